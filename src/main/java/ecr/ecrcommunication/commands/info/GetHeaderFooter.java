/*
 * Builds a request to read one header or footer line under the SET_HEADER_FOOTER code, sending "I"
 * followed by the line number.
 */
package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Команда : получаване информация за конкретен хедър или футър
 * 
 * 
 */
public class GetHeaderFooter extends AEcrCommand{
    /**
     * Starts at -1, but the only constructor overwrites it; a line of 3 produces "I3".
     */
    int line = -1;
	public GetHeaderFooter(int line){
		super(CommandsEnum.SET_HEADER_FOOTER);
		this.line = line;
	}

	@Override
	public List<Integer> toIntList() {
		return Utils.getIntListFromString("I" + Integer.toString(this.line));
	}
}
