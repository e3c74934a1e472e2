package ecr.ecrcommunication.commands;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class SetHeaderFooter extends AEcrCommand
{
	private int line = 0;
	private String text = "";

	public SetHeaderFooter(int line, String text)
	{
		super(CommandsEnum.SET_HEADER_FOOTER);
		this.line = line;
		this.text = text;
	}

	@Override
	public List<Integer> toIntList()
	{
		// No separator between line and text, e.g. line 2 and "SHOP" give "2SHOP". Lines of 10 or
		// more take two digits.
		String str = Integer.toString(line) + text;

		List<Integer> result = Utils.getIntListFromString(str);
		return result;
	}

}
