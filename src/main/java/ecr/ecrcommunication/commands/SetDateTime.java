/*
 * Sends SET_DATE_TIME with the given Date formatted as a two-digit day, month and year, a space,
 * and a 24-hour time with seconds. Constants.deviceType, read when toIntList runs, decides whether
 * a trailing tab is added.
 */
package ecr.ecrcommunication.commands;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Globals;
import ecr.utils.Utils;

import java.util.Date;
import java.util.List;

public class SetDateTime extends AEcrCommand
{
	private Date date = null;

	public SetDateTime(Date date)
	{
		super(CommandsEnum.SET_DATE_TIME);
		this.date = date;
	}

	@Override
	public List<Integer> toIntList()
	{

		List<Integer> result = null;

		// The date and time are formatted in two separate Globals.GetDate calls and joined with
		// one space.
		if (Constants.deviceType == DeviceTypeEnum.PRINTER)
		{
			result = Utils.getIntListFromString(Globals.GetDate(date, "dd-MM-yy") + " " + Globals.GetDate(date, "HH:mm:ss"));
		}
		else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
		{
			// This matches the printer text with one tab appended.
			result = Utils.getIntListFromString(Globals.GetDate(date, "dd-MM-yy") + " " + Globals.GetDate(date, "HH:mm:ss") + "\t");
		}
		// Null for any device type other than PRINTER or CASH_REGISTER.
		return result;
	}

}
