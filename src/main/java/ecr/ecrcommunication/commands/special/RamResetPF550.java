/*
 * Issues the RAM_RESET command code with a null payload, so no data list accompanies it.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

public class RamResetPF550 extends AEcrCommand {

	public RamResetPF550() {
		super(CommandsEnum.RAM_RESET);
	}
	
	@Override
	public List<Integer> toIntList() {
		return null;
	}
}
