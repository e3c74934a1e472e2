/*
 * Sends CUT_PAPER with an empty data part, so only the command code itself reaches the device.
 */
package ecr.ecrcommunication.commands;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class CutPaper extends AEcrCommand
{
	public CutPaper()
	{
		super(CommandsEnum.CUT_PAPER);
	}

	@Override
	public List<Integer> toIntList()
	{
		return Utils.getIntListFromString("");
	}
}
