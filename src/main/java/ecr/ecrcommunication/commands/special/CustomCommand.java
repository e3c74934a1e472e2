/*
 * Wraps any command code with a caller-supplied payload, given either as a string converted
 * through Utils.getIntListFromString or as a ready list of integers.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class CustomCommand extends AEcrCommand {
	private List<Integer> data = null;
	
	public CustomCommand(final CommandsEnum command, final String data) {
		super(command);
		this.data = Utils.getIntListFromString(data);
	}
	
	public CustomCommand(final CommandsEnum command, final List<Integer> data) {
		super(command);
		this.data = data;
	}

	/**
	 * Returns the stored list reference itself, or null when the object was built with a null
	 * list.
	 */
	@Override
	public List<Integer> toIntList() {
		List<Integer> result = null;
		if (this.data != null) {
			result = this.data;
		}
		return result;
	}

}
