/*
 * Builds the request for additional daily information, which sends only its CommandsEnum code:
 * toIntList builds no data and returns null.
 */
package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

/**
 * Команда : получаване на допълнителна дневна информация
 * 
 * 
 */
public class AdditionalDailyInfo extends AEcrCommand {
	
	public AdditionalDailyInfo(){
		super(CommandsEnum.GET_ADDITIONAL_DAILY_INFO);
	}

	@Override
	public List<Integer> toIntList() {
		
	    return null;
	}
}
