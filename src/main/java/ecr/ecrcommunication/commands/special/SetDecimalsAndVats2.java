/*
 * Builds the printer payload for rounding, decimals, currency, four VAT-usage flags and four VAT
 * rates, with each flag given directly as a boolean. Only the printer device type gets a payload;
 * any other device type gets null.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class SetDecimalsAndVats2 extends AEcrCommand {

	/**
	 * Every default below is overwritten by the single constructor, which sets all eleven fields.
	 */
	private int rounding = 5;
	private int decimals = 2;
	private String currency = "Ден";
	
	// for PF550
	private boolean useVatA = true;
	private boolean useVatB = true;
	private boolean useVatV = true;
	private boolean useVatG = false;
	
	private double vatA = 0, vatB = 0, vatV = 0, vatG = 0;
	
	public SetDecimalsAndVats2(final int rounding, final int decimals, final String currency,
			final boolean useVatA, final boolean useVatB, final boolean useVatV, final boolean useVatG,
			final double vatA, final double vatB, final double vatV, final double vatG) {
		super(CommandsEnum.SET_MULTIPLIER_DECIMALS_ETC);
		this.rounding 	= rounding;
		this.decimals 	= decimals;
		this.currency 	= currency;
		this.useVatA	= useVatA;
		this.useVatB	= useVatB;
		this.useVatV	= useVatV;
		this.useVatG	= useVatG;
		this.vatA 		= vatA;
		this.vatB 		= vatB;
		this.vatV 		= vatV;
		this.vatG 		= vatG;
	}

	@Override
	public List<Integer> toIntList() {
		List<Integer> result = null;
		
		if(Constants.deviceType == DeviceTypeEnum.PRINTER) {
			DecimalFormat df2 = new DecimalFormat("00.00");
			// These starting strings are always replaced by the four if/else blocks below, which
			// map true to 1 and false to 0.
			String useVatAStr = "1";
			String useVatBStr = "1";
			String useVatVStr = "1";
			String useVatGStr = "0";
			
			if (this.useVatA) {
				useVatAStr = "1";
			}
			else {
				useVatAStr = "0";
			}
			
			if (this.useVatB) {
				useVatBStr = "1";
			}
			else {
				useVatBStr = "0";
			}
			
			if (this.useVatV) {
				useVatVStr = "1";
			}
			else {
				useVatVStr = "0";
			}
			
			if (this.useVatG) {
				useVatGStr = "1";
			}
			else {
				useVatGStr = "0";
			}
			
			// E.g. rounding 5, decimals 2, flags true, false, true, false and vatA 18 give
			// 5,2,<currency> ,1010,18.00,00.00,00.00,00.00 when the locale's decimal separator is
			// a point.
			String str = Integer.toString(this.rounding) + "," + Integer.toString(this.decimals) + "," + 
					Utils.formatStringLength(this.currency, 5)  + " ," + 
					useVatAStr + useVatBStr + useVatVStr + useVatGStr + 
					"," + Utils.replaceAllDecimalSeparators(df2.format(this.vatA)) + "," + 
					Utils.replaceAllDecimalSeparators(df2.format(this.vatB)) + "," + 
					Utils.replaceAllDecimalSeparators(df2.format(this.vatV)) + "," + 
					Utils.replaceAllDecimalSeparators(df2.format(this.vatG));
			
			result = Utils.getIntListFromString(str);
		}
		
		return result;
	}

}
