/*
 * Base for commands: each instance records which CommandsEnum it represents and a sequence code,
 * while subclasses build the payload in toIntList.
 */
package ecr.ecrcommunication.core;

import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

public abstract class AEcrCommand implements IEcrCommand {

	private CommandsEnum commandEnum;

	/**
	 * Stays 0 until setSequenceCode is called; the constructor does not set it.
	 */
	private int sequenceCode;
	
	public AEcrCommand(CommandsEnum commandEnum) {

		this.commandEnum = commandEnum;
	}
	
	public abstract List<Integer> toIntList();
	
	public CommandsEnum getCommandEnum() {
		return this.commandEnum;
	}
	
	public void setCommandEnum(CommandsEnum commandEnum) {
		this.commandEnum = commandEnum;
	}

	public int getSequenceCode() {
		return sequenceCode;
	}

	public void setSequenceCode(int sequenceCode) {
		this.sequenceCode = sequenceCode;
	}
}
