/*
 * Builds a payload of eight tax rates for the SET_MULTIPLIER_DECIMALS_ETC command: taxA to taxG,
 * then their four mk counterparts. Only a cash register gets a payload; other device types get
 * null.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class ProgramVATRatesD35 extends AEcrCommand {

	private double taxA = 0;
	private double taxB = 0;
	private double taxV = 0;
	private double taxG = 0;
	
	private double taxAmk = 0;
	private double taxBmk = 0;
	private double taxVmk = 0;
	private double taxGmk = 0;
	
	
	public ProgramVATRatesD35(
			final double taxA, final double taxB, final double taxV, final double taxG,
			final double taxAmk, final double taxBmk, final double taxVmk, final double taxGmk) {
		super(CommandsEnum.SET_MULTIPLIER_DECIMALS_ETC);
		
		this.taxA = taxA;
		this.taxB = taxB;
		this.taxV = taxV;
		this.taxG = taxG;

		this.taxAmk = taxAmk;
		this.taxBmk = taxBmk;
		this.taxVmk = taxVmk;
		this.taxGmk = taxGmk;
	}

	@Override
	public List<Integer> toIntList() {
		// format number in a proper format
		DecimalFormat df = new DecimalFormat("0.00");
		
		// The DecimalFormat above follows the default locale's decimal separator. Each formatted
		// rate then passes through replaceAllDecimalSeparators before being joined.
		List<Integer> result = null;

		if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			// Each rate is rendered with exactly two decimals and followed by a tab, e.g. 18
			// becomes 18.00 and 0 becomes 0.00. This gives eight tab-terminated fields: A, B, V,
			// G, then the four mk values.
			String str = "";

			// all taxes
			str = Utils.replaceAllDecimalSeparators(df.format(this.taxA)) + "\t" 
					+ Utils.replaceAllDecimalSeparators(df.format(this.taxB)) + "\t" 
					+ Utils.replaceAllDecimalSeparators(df.format(this.taxV)) + "\t" 
					+ Utils.replaceAllDecimalSeparators(df.format(this.taxG)) + "\t" 

					+ Utils.replaceAllDecimalSeparators(df.format(this.taxAmk)) + "\t" 
					+ Utils.replaceAllDecimalSeparators(df.format(this.taxBmk)) + "\t" 
					+ Utils.replaceAllDecimalSeparators(df.format(this.taxVmk)) + "\t" 
					+ Utils.replaceAllDecimalSeparators(df.format(this.taxGmk)) + "\t" ;
			
			result = Utils.getIntListFromString(str);
		}
		return result;
	}

}
