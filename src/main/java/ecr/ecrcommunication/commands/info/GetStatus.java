/*
 * Builds the status request, which sends only the GET_STATUS_BYTES code; toIntList returns null,
 * so no data list is built.
 */
package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

/**
 * Команда : получаване на статуса на касовия апарат
 * 
 * 
 */
public class GetStatus extends AEcrCommand{
	
	public GetStatus(){
		super(CommandsEnum.GET_STATUS_BYTES);
	}

	@Override
	public List<Integer> toIntList() {
		
	    return null;
	}
}
