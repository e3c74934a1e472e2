/*
 * Builds the "F" request of SET_AND_READ_ITEMS, adding two tabs when Constants.deviceType is
 * CASH_REGISTER. Printers receive the bare letter.
 */
package ecr.ecrcommunication.commands.articles;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

public class FindFirstProgrammedArticle extends AEcrCommand
{
	public FindFirstProgrammedArticle()
	{
		super(CommandsEnum.SET_AND_READ_ITEMS);
	}

	@Override
	public List<Integer> toIntList()
	{
		List<Integer> result = null;

		result = Utils.getIntListFromString("F");

		// The tabs are appended in place, so getIntListFromString must return a mutable list.
		if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
			result.addAll(Utils.getIntListFromString("\t\t"));

		return result;
	}
}
