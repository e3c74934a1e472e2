/*
 * Builds the payload that sets rounding, decimals, currency and VAT rates, in a printer or
 * cash-register layout chosen from the device type when toIntList runs. The eight-argument
 * constructor fills only the printer fields, and the list constructor fills only vats. Whichever
 * layout runs, it falls back to defaults for the fields its constructor did not set. Any other
 * device type yields null.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class SetDecimalsAndVats extends AEcrCommand {

	private int rounding = 5;
	private int decimals = 2;
	private String currency = "Ден";
	
	// for PF550
	private int numTaxes = 0;
	
	private double vatA = 0, vatB = 0, vatV = 0, vatG = 0;
	/**
	 * No constructor or setter changes this, so the cash-register payload always starts with a
	 * point and a tab.
	 */
	private char decimalPoint = '.';
	
	// for D35
	private List<VATObject> vats = null;
	
	
	public SetDecimalsAndVats(final int rounding, final int decimals, final String currency,
			final int numTaxes, final double vatA, final double vatB, final double vatV, final double vatG) {
		super(CommandsEnum.SET_MULTIPLIER_DECIMALS_ETC);
		this.rounding 	= rounding;
		this.decimals 	= decimals;
		this.currency 	= currency;
		this.numTaxes	= numTaxes;
		this.vatA 		= vatA;
		this.vatB 		= vatB;
		this.vatV 		= vatV;
		this.vatG 		= vatG;
	}
	
	public SetDecimalsAndVats(final List<VATObject> vats) {
		super(CommandsEnum.SET_MULTIPLIER_DECIMALS_ETC);
		this.vats 		= vats;
	}

	@Override
	public List<Integer> toIntList() {
		List<Integer> result = null;
		
		// format number in a proper format
		DecimalFormat df = new DecimalFormat("0.00");
		
		if(Constants.deviceType == DeviceTypeEnum.PRINTER) {
			DecimalFormat df2 = new DecimalFormat("00.00");
			String useTaxA = "1";
			String useTaxB = "1";
			String useTaxV = "1";
			String useTaxG = "1";
			
			// numTaxes sets how many of A, B, V and G are flagged on: 0 gives 0000, 1 gives 1000,
			// 2 gives 1100 and 3 gives 1110. Any other value keeps the 1111 defaults.
			if (this.numTaxes == 0) {
				useTaxA = "0";
				useTaxB = "0";
				useTaxV = "0";
				useTaxG = "0";
			}
			else if (this.numTaxes == 1) {
				useTaxA = "1";
				useTaxB = "0";
				useTaxV = "0";
				useTaxG = "0";
			}
			else if (this.numTaxes == 2) {
				useTaxA = "1";
				useTaxB = "1";
				useTaxV = "0";
				useTaxG = "0";
			}
			else if (this.numTaxes == 3) {
				useTaxA = "1";
				useTaxB = "1";
				useTaxV = "1";
				useTaxG = "0";
			}
			else if (this.numTaxes == 0) {
				useTaxA = "1";
				useTaxB = "1";
				useTaxV = "1";
				useTaxG = "1";
			}
			
			// E.g. rounding 5, decimals 2, numTaxes 2, vatA 18 and vatB 5 give 5,2,<currency>
			// ,1100,18.00,05.00,00.00,00.00 in a locale whose decimal separator is a point. The
			// currency passes through formatStringLength at width 5.
			String str = Integer.toString(this.rounding) + "," + Integer.toString(this.decimals) + "," + 
					Utils.formatStringLength(this.currency, 5)  + " ," + 
					useTaxA + useTaxB + useTaxV + useTaxG + 
					"," + Utils.replaceAllDecimalSeparators(df2.format(this.vatA)) + "," + 
					Utils.replaceAllDecimalSeparators(df2.format(this.vatB)) + "," + 
					Utils.replaceAllDecimalSeparators(df2.format(this.vatV)) + "," + 
					Utils.replaceAllDecimalSeparators(df2.format(this.vatG));
			
			result = Utils.getIntListFromString(str);
		}
		else if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			String str = "";
			
			str = Character.toString(this.decimalPoint) + "\t";
			
			int numbVats = 0;
			if(this.vats != null) {
				numbVats = vats.size();
			}

			// A null entry still fills a slot as 0\t0\t0\t. Each real entry sends its type value,
			// then VAT and zbir with two decimals.
			for(int i = 0; i < numbVats; i++) {
				if(vats.get(i) != null) {
					str += Integer.toString(vats.get(i).getType().getValue()) + "\t" 
							+ Utils.replaceAllDecimalSeparators(df.format(vats.get(i).getVat() )) + "\t" 
							+ Utils.replaceAllDecimalSeparators(df.format(vats.get(i).getZbir() )) + "\t" ;
				}
				else {
					str += "0\t0\t0\t" ;
				}
			}
			
			// remaining VAT slots up to 8 that are not in the list are sent as zeros
			for(int i = numbVats; i < 8; i++) {
				str += "0\t0\t0\t";
			}
			
			// A list longer than eight is sent in full with no padding. A null vats list, as the
			// eight-argument constructor leaves it, sends eight zero triples.
			result = Utils.getIntListFromString(str);
		}
		
		return result;
	}

}
