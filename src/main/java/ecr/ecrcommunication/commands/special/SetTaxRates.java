/*
 * Formats four tax rates as a comma-separated payload for the set-tax-rates command and converts
 * it to an integer list.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class SetTaxRates extends AEcrCommand {

	private double taxA = 0;
	private double taxB = 0;
	private double taxV = 0;
	private double taxG = 0;
	
	public SetTaxRates(double taxA, double taxB, double taxV, double taxG) {
		
		super(CommandsEnum.SET_TAX_RATES);
		
		this.taxA = taxA;
		this.taxB = taxB;
		this.taxV = taxV;
		this.taxG = taxG;
	}

	@Override
	public List<Integer> toIntList() {
		
		// Always two decimals, so 18 becomes "18.00" and 5.5 becomes "5.50"; the separator follows
		// the default locale, so each value passes through replaceAllDecimalSeparators before the
		// commas between rates are added.
		DecimalFormat df = new DecimalFormat("0.00");

		List<Integer> result = null;
		
		// Rates are sent in the fixed order A, B, V, G.
		result = Utils.getIntListFromString(
			Utils.replaceAllDecimalSeparators(df.format(taxA)) + "," 
			+ Utils.replaceAllDecimalSeparators(df.format(taxB)) + "," 
			+ Utils.replaceAllDecimalSeparators(df.format(taxV)) + "," 
			+ Utils.replaceAllDecimalSeparators(df.format(taxG)) 
		);
		
		return result;
	}

}
