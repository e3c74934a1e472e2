/*
 * Builds a SET_HEADER_FOOTER payload made of "^" followed directly by the given status character.
 * For example, status '1' gives "^1". No device-type check is made.
 */
package ecr.ecrcommunication.commands;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class EnableFooter extends AEcrCommand
{
	private String subCommand = "^";
	private char status = ' ';

	public EnableFooter(char status)
	{
		super(CommandsEnum.SET_HEADER_FOOTER);
		this.status = status;
	}

	@Override
	public List<Integer> toIntList()
	{
		String str = subCommand + status;

		List<Integer> result = Utils.getIntListFromString(str);
		return result;
	}

}
