/*
 * Holds one item: code, VAT group, price and name, plus cash-register fields.
 * createArticleFromString turns a device reply line into an Article. It picks the layout from
 * Constants.deviceType: comma-separated for PRINTER, tab-separated for CASH_REGISTER. It returns
 * null when the line has too few fields or a number fails to parse. ProgramArticle reads these
 * getters to build its outgoing record. The defaults below are therefore what gets sent when a
 * caller never sets a field.
 */
package ecr.ecrcommunication.commands.articles;

import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.VatGroupEnum;
import ecr.utils.Constants;

public class Article
{
	/**
	 * Starts at -1 until the constructor sets it. ProgramArticle writes it unchanged into both
	 * record layouts.
	 */
	private int code = -1;
	/**
	 * VAT_GROUP_A is also the fallback of every group mapping in this class and in ProgramArticle.
	 */
	private VatGroupEnum vatGroup = VatGroupEnum.VAT_GROUP_A;
	private double price = 0;
	private String name = "";
	private boolean programmed = false;
	private String oldCode = "";
	private boolean newArticle = false;

	// for cash register
	public static int COLUMN_COUNT = 12;
	/**
	 * The fields from here on matter only for CASH_REGISTER. ProgramArticle sends them, and
	 * createArticleFromString fills them only from tab-separated replies; printer parsing leaves
	 * these defaults.
	 */
	private int department = 1; // the department of the article.
	private int group = 1; // the group of the article.
	private int priceType = 3; // the price type of the article.
	private double quantity = 0; // the quantity of the article.
	/**
	 * Defaults to "0", so an unset barcode is sent as 0 rather than as an empty tab field.
	 */
	private String barcode1 = "0";
	private String barcode2 = "0";
	private String barcode3 = "0";
	private String barcode4 = "0";
	
	private int row = -1;

	public Article(int code, VatGroupEnum vatGroup, double price, String name)
	{
		super();

		this.code = code;
		this.vatGroup = vatGroup;
		this.price = price;
		this.name = name;
	}

	public int getCode()
	{
		return code;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public VatGroupEnum getVatGroup()
	{
		return vatGroup;
	}

	/**
	 * Maps A to 1, B to 2, V to 3 and G to 4. Any other value, including null, falls back to "1".
	 * ProgramArticle repeats this mapping inline, and the cash-register branch of
	 * createArticleFromString applies its inverse.
	 */
	public String getVatGroupNumberAsString()
	{
		String result = "1";
		if (vatGroup == VatGroupEnum.VAT_GROUP_B)
			result = "2";
		else if (vatGroup == VatGroupEnum.VAT_GROUP_V)
			result = "3";
		else if (vatGroup == VatGroupEnum.VAT_GROUP_G)
			result = "4";

		return result;
	}

	public void setVatGroup(VatGroupEnum vatGroup)
	{
		this.vatGroup = vatGroup;
	}

	public double getPrice()
	{
		return price;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isProgrammed()
	{
		return programmed;
	}

	public void setProgrammed(boolean programmed)
	{
		this.programmed = programmed;
	}

	public String getOldCode()
	{
		return oldCode;
	}

	public void setOldCode(String oldCode)
	{
		this.oldCode = oldCode;
	}

	public boolean isNewArticle()
	{
		return newArticle;
	}

	public void setNewArticle(boolean newArticle)
	{
		this.newArticle = newArticle;
	}

	public int getDepartment()
	{
		return department;
	}

	public void setDepartment(int department)
	{
		this.department = department;
	}

	public int getGroup()
	{
		return group;
	}

	public void setGroup(int group)
	{
		this.group = group;
	}

	public int getPriceType()
	{
		return priceType;
	}

	public void setPriceType(int priceType)
	{
		this.priceType = priceType;
	}

	public double getQuantity()
	{
		return quantity;
	}

	public void setQuantity(double quantity)
	{
		this.quantity = quantity;
	}

	public String getBarcode1()
	{
		return barcode1;
	}

	public void setBarcode1(String barcode1)
	{
		this.barcode1 = barcode1;
	}

	public String getBarcode2()
	{
		return barcode2;
	}

	public void setBarcode2(String barcode2)
	{
		this.barcode2 = barcode2;
	}

	public String getBarcode3()
	{
		return barcode3;
	}

	public void setBarcode3(String barcode3)
	{
		this.barcode3 = barcode3;
	}

	public String getBarcode4()
	{
		return barcode4;
	}

	public void setBarcode4(String barcode4)
	{
		this.barcode4 = barcode4;
	}

	@Override
	public String toString()
	{
		return "Article [code=" + code + ", vatGroup=" + vatGroup + ", price=" + price + ", name=" + name + "]";
	}

	public static Article createArticleFromString(String str)
	{
		Article article = null;
		String[] txtFields = null;

		try
		{
			if (Constants.deviceType == DeviceTypeEnum.PRINTER)
			{
				// String.split drops trailing empty fields, so the length checks count only up to
				// the last non-empty field of the reply.
				txtFields = str.split(",");

				// Reads field 1 as the code, field 3 as the VAT group, field 4 as the price and
				// field 7 as the name. Fields 0, 2, 5 and 6 are ignored.
				if (txtFields.length >= 8)
				{
					int code = Integer.parseInt(txtFields[1]);
					// Only the first character of field 3 is matched against the VatGroupEnum
					// values.
					VatGroupEnum vat = VatGroupEnum.getByValue(txtFields[3].charAt(0));
					double price = Double.parseDouble(txtFields[4]);
					String name = txtFields[7];

					article = new Article(code, vat, price, name);
					// Each article parsed here is flagged as programmed; the constructor alone
					// leaves the flag false.
					article.setProgrammed(true);
				}
				else
					Constants.APPLICATION_LOGGER
							.error("Article.createArticleFromString(String str) - unknown size: " + txtFields.length + " expected " + 8);

			}
			else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
			{
				txtFields = str.split("\t");

				// Field layout: 1 code, 2 VAT number, 3 department, 4 group, 5 price type, 6
				// price, 9 quantity, 10 to 13 barcodes, 14 name. Fields 0, 7 and 8 are not read.
				if (txtFields.length >= 15)
				{
					try
					{
						int code = Integer.parseInt(txtFields[1]);
						VatGroupEnum vat = VatGroupEnum.VAT_GROUP_A;
						int vatType = Integer.parseInt(txtFields[2]);

						// Inverse of getVatGroupNumberAsString: 2, 3 and 4 give B, V and G, and
						// any other number, e.g. 0 or 7, keeps A.
						if (vatType == 2)
							vat = VatGroupEnum.VAT_GROUP_B;
						else if (vatType == 3)
							vat = VatGroupEnum.VAT_GROUP_V;
						else if (vatType == 4)
							vat = VatGroupEnum.VAT_GROUP_G;

						int department = Integer.parseInt(txtFields[3]);
						int group = Integer.parseInt(txtFields[4]);
						int priceType = Integer.parseInt(txtFields[5]);
						double price = Double.parseDouble(txtFields[6]);

						double quantity = Double.parseDouble(txtFields[9]);
						String barcode1 = txtFields[10];
						String barcode2 = txtFields[11];
						String barcode3 = txtFields[12];
						String barcode4 = txtFields[13];
						String name = txtFields[14];

						// The name is uppercased only in this branch; printer names are kept as
						// received.
						article = new Article(code, vat, price, name.toUpperCase());
						article.setProgrammed(true);
						article.setDepartment(department);
						article.setGroup(group);
						article.setPriceType(priceType);
						article.setQuantity(quantity);
						article.setBarcode1(barcode1);
						article.setBarcode2(barcode2);
						article.setBarcode3(barcode3);
						article.setBarcode4(barcode4);
					}
					catch (NumberFormatException e)
					{
						// article is assigned only after every number has parsed, so a bad field
						// leaves it null and the method returns null after logging.
						Constants.APPLICATION_LOGGER.error("Article.createArticleFromString" + e);
					}
				}
				else
					Constants.APPLICATION_LOGGER
							.error("Article.createArticleFromString(String str) - unknown size: " + txtFields.length + " expected " + 15);
			}
		}
		catch (NumberFormatException e)
		{
			// Catches parse failures from the printer branch, which has no inner try, and also
			// returns null.
			Constants.APPLICATION_LOGGER.error("Article.createArticleFromString(String str)", e);
		}
		return article;
	}

	public int getRow()
	{
		return row;
	}

	public void setRow(int row)
	{
		this.row = row;
	}
}
