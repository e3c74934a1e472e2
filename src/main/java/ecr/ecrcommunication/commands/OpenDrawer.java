/*
 * Builds the DRAWER_KICKOUT payload: the character "6", followed by a tab for a CASH_REGISTER. It
 * has the same shape as the paper-feed payload.
 */
package ecr.ecrcommunication.commands;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

public class OpenDrawer extends AEcrCommand
{
	public OpenDrawer()
	{
		super(CommandsEnum.DRAWER_KICKOUT);
	}

	@Override
	public List<Integer> toIntList()
	{
		List<Integer> result = Utils.getIntListFromString(String.valueOf(6));

		// Appending in place needs the list from getIntListFromString to accept addAll.
		if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
			result.addAll(Utils.getIntListFromString("\t"));

		return result;
	}

}
