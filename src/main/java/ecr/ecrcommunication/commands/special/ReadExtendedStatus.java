/*
 * Issues the GET_STATUS_BYTES command code with the one-character payload "E", converted through
 * Utils.getIntListFromString on each toIntList call.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class ReadExtendedStatus extends AEcrCommand {
	
	public ReadExtendedStatus() {
		super(CommandsEnum.GET_STATUS_BYTES);
	}
	
	@Override
	public List<Integer> toIntList() {
		List<Integer> result = Utils.getIntListFromString("E");
		
		return result;
	}
}
