/*
 * Builds the request for the number of free fiscal memory entries:
 * GET_NUMBER_OF_FREE_ENTRIES_IN_FM, with data that Utils converts from an empty string, not null.
 */
package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Команда : получаване броя на свободните записи във Фискалната памет
 * 
 * 
 */
public class GetNumberOfFreeEntriesInFM extends AEcrCommand{
	public GetNumberOfFreeEntriesInFM(){
		super(CommandsEnum.GET_NUMBER_OF_FREE_ENTRIES_IN_FM);
	}

	@Override
	public List<Integer> toIntList() {
		return Utils.getIntListFromString("");
	}
}
