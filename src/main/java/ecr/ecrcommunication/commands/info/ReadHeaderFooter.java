package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Command: read a header or footer line
 *          Data: "I" HeaderFooterLine
 * 
 */
public class ReadHeaderFooter extends AEcrCommand{

	private int line = 0;
	 
	public ReadHeaderFooter(int line){
		super(CommandsEnum.SET_HEADER_FOOTER);
		this.line = line;
	}
	
	/**
	 * Line 5 gives "I5". There is no range check, so a negative line is sent as is, e.g. "I-1".
	 */
	@Override
	public List<Integer> toIntList() {
		return Utils.getIntListFromString("I" + Integer.toString(line));
	}

}
