/*
 * Serializes an Article into a SET_AND_READ_ITEMS "P" record. The layout is chosen by
 * Constants.deviceType when toIntList runs. A PRINTER gets a compact comma form with the VAT value
 * glued to the code. A CASH_REGISTER gets a tab-framed record that includes department, group,
 * price type, quantity and four barcodes, with the name converted to Cyrillic.
 */
package ecr.ecrcommunication.commands.articles;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.VatGroupEnum;
import ecr.utils.Constants;
import ecr.utils.CyrillicConverter;
import ecr.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class ProgramArticle extends AEcrCommand
{
	private Article article = null;

	public ProgramArticle(Article article)
	{
		super(CommandsEnum.SET_AND_READ_ITEMS);
		this.article = article;
	}

	@Override
	public List<Integer> toIntList()
	{
		DecimalFormat df = new DecimalFormat("0.00");

		List<Integer> result = Utils.getIntListFromString("P");

		String str = null;

		if (Constants.deviceType == DeviceTypeEnum.PRINTER)
		{
			// Produces "P", the VAT enum value, the code, a comma, the price to two decimals, a
			// comma, then the uppercased name. For example, code 12, price 3.5 and name "milk"
			// give the VAT value followed by "12,3.50,MILK", with the decimal character as left by
			// Utils.replaceAllDecimalSeparators.
			str = article.getVatGroup().getValue() + "" + article.getCode() + "," + Utils.replaceAllDecimalSeparators(df.format(article.getPrice())) + ","
					+ article.getName().toUpperCase();
		}
		else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
		{
			String taxGroup = "1";
			String addQty = "";

			// This is the same group-to-digit mapping as Article.getVatGroupNumberAsString: B 2, V
			// 3, G 4, and anything else 1.
			if (article.getVatGroup() == VatGroupEnum.VAT_GROUP_B)
				taxGroup = "2";
			else if (article.getVatGroup() == VatGroupEnum.VAT_GROUP_V)
				taxGroup = "3";
			else if (article.getVatGroup() == VatGroupEnum.VAT_GROUP_G)
				taxGroup = "4";

			String articleName = article.getName().toUpperCase();
			// The name is uppercased before Cyrillic translation, so the converter only ever sees
			// uppercase input.
			articleName = CyrillicConverter.translateToCyrillic(articleName);

			// The field order after the leading tab is: code, tax digit, department, group, price
			// type, price, an always-empty field, quantity, barcodes 1 to 4, and name. Each field
			// is followed by a tab.
			str = "\t" + article.getCode() + "\t" + taxGroup + "\t" + Integer.toString(article.getDepartment()) + "\t" + Integer.toString(article.getGroup())
					+ "\t" + Integer.toString(article.getPriceType()) + "\t" + Utils.replaceAllDecimalSeparators(df.format(article.getPrice())) + "\t"
					+ addQty + "\t" + Utils.replaceAllDecimalSeparators(df.format(article.getQuantity())) + "\t" + article.getBarcode1() + "\t"
					+ article.getBarcode2() + "\t" + article.getBarcode3() + "\t" + article.getBarcode4() + "\t" + articleName + "\t";
			
			Constants.APPLICATION_LOGGER.error("Artikl:" + str);
		}
		
		result.addAll(Utils.getIntListFromString(str));		
		return result;
	}
}
