/*
 * Builds the last-fiscal-entry request: GET_LAST_FISCAL_ENTRY, with data converted from an empty
 * string by Utils rather than a null list.
 */
package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Команда : получаване информация за последния фискален запис
 * 
 * 
 */
public class GetLastFiscalEntry extends AEcrCommand{
	public GetLastFiscalEntry(){
		super(CommandsEnum.GET_LAST_FISCAL_ENTRY);
	}

	@Override
	public List<Integer> toIntList() {
		return Utils.getIntListFromString("");
	}
}
