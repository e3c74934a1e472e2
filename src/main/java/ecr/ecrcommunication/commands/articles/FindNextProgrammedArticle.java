/*
 * Builds the "N" request of SET_AND_READ_ITEMS, with one trailing tab for a CASH_REGISTER.
 * Printers receive "N" alone, matching the "F" request's per-device framing.
 */
package ecr.ecrcommunication.commands.articles;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

public class FindNextProgrammedArticle extends AEcrCommand
{

	public FindNextProgrammedArticle()
	{
		super(CommandsEnum.SET_AND_READ_ITEMS);
	}

	@Override
	public List<Integer> toIntList()
	{
		List<Integer> result = Utils.getIntListFromString("N");

		// It appends to the list in place, which requires a mutable list from
		// getIntListFromString.
		if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
			result.addAll(Utils.getIntListFromString("\t"));

		return result;
	}

}
