package ecr.ecrcommunication.commands;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class SetFooter extends AEcrCommand
{
	private String subCommand = "H";
	private int line = 0;
	private char flags = ' ';
	private String text = "";

	/**
	 * Set header or footer.
	 * 
	 * @param line
	 *            - 0 - main ticket header 11 - reciver right side 12 - reciver
	 *            left side
	 * @param flags
	 *            - flags 0 - centered 1 - right aligned
	 * @param text
	 *            - text
	 */
	public SetFooter(int line, char flags, String text)
	{
		super(CommandsEnum.SET_HEADER_FOOTER);
		this.line = line;
		this.flags = flags;
		this.text = text;
	}

	@Override
	public List<Integer> toIntList()
	{
		// The line number is not zero-padded and only the comma separates the text, e.g. line 11,
		// flags '1', text "ABC" gives "H111,ABC".
		String str = subCommand + Integer.toString(line) + flags + "," + text;

		List<Integer> result = Utils.getIntListFromString(str);
		return result;
	}

}
