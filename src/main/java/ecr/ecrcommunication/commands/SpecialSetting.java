/*
 * Sends the caller's text unchanged as a SET_HEADER_FOOTER payload, so the caller must supply any
 * sub-command prefix itself.
 */
package ecr.ecrcommunication.commands;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class SpecialSetting extends AEcrCommand
{
	private String text = "";

	public SpecialSetting(String text)
	{
		super(CommandsEnum.SET_HEADER_FOOTER);
		this.text = text;
	}

	@Override
	public List<Integer> toIntList()
	{
		List<Integer> result = Utils.getIntListFromString(text);
		return result;
	}

}
