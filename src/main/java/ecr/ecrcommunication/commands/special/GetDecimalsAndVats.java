/*
 * Uses the same command code as SetDecimalsAndVats, but with a null payload instead of a data
 * list.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

public class GetDecimalsAndVats extends AEcrCommand {
	
	public GetDecimalsAndVats() {
		super(CommandsEnum.SET_MULTIPLIER_DECIMALS_ETC);
	}
	
	@Override
	public List<Integer> toIntList() {
		return null;
	}
}
