/*
 * Builds the get-date-and-time request, which sends only its CommandsEnum code; toIntList supplies
 * no data and returns null.
 */
package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

/**
 * Команда : получаване на дата и час
 * 
 * 
 */
public class GetDateTime extends AEcrCommand{
	
	public GetDateTime(){
		super(CommandsEnum.GET_DATE_TIME);
	}

	@Override
	public List<Integer> toIntList() {
	    return null;
	}
}
