/*
 * Builds the data part of the CASH_IN_OUT command for a cash deposit or withdrawal. The sign of
 * value picks the direction, and Constants.deviceType picks the layout; that type is read when
 * toIntList runs, not when the object is built. A PRINTER gets a signed amount, and a
 * CASH_REGISTER gets a type digit and the absolute amount, each followed by a tab.
 */
package ecr.ecrcommunication.commands;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CashRegisterFunds extends AEcrCommand
{
	private double value = 0;

	public CashRegisterFunds(double value)
	{
		super(CommandsEnum.CASH_IN_OUT);
		this.value = value;
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}

	@Override
	public List<Integer> toIntList()
	{
		List<Integer> result = null;
		// "0.00" always gives two decimals using the default half-even rounding, e.g. 12.5 gives
		// 12.50. The decimal character follows the default locale before
		// Utils.replaceAllDecimalSeparators is applied.
		DecimalFormat df = new DecimalFormat("0.00");

		if (Constants.deviceType == DeviceTypeEnum.PRINTER)
		{
			result = new ArrayList<Integer>();
			String dummy = "";

			// Zero is not greater than zero, so it takes the minus branch and is sent as -0.00.
			if (value > 0)
			{
				dummy += "+";
				dummy += Utils.replaceAllDecimalSeparators(df.format(value));
			}
			else
			{
				dummy += "-";
				dummy += Utils.replaceAllDecimalSeparators(df.format(Math.abs(value)));
			}

			List<Integer> list = Utils.getIntListFromString(dummy);
			for (int b : list)
			{
				result.add(b);
			}
		}
		else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
		{
			String type = "0"; // 0 is for IN, 1 for OUT
			double amount = value;
			// Negative values select type 1 and send their magnitude, e.g. -20 becomes "1", a tab,
			// "20.00" and a tab. Zero or positive values keep type 0.
			if (amount < 0)
			{
				type = "1";
				amount = Math.abs(amount);
			}

			result = Utils.getIntListFromString(type + "\t" + Utils.replaceAllDecimalSeparators(df.format(amount)) + "\t");
		}

		// Returns null when deviceType is neither PRINTER nor CASH_REGISTER.
		return result;
	}

}
