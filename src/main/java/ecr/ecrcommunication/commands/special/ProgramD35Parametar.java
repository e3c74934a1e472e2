/*
 * Builds a programming command that reads or writes one named cash-register parameter, optionally
 * at an index. A payload is produced only when the configured device is a cash register; otherwise
 * toIntList returns null.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

public class ProgramD35Parametar extends AEcrCommand {
	
	private CashRegisterParameterNameEnum paramName = CashRegisterParameterNameEnum.UNKNOWN;
	/**
	 * These defaults apply when a constructor omits a value. Index 0 sends no index, and the
	 * index-only constructor leaves value empty.
	 */
	private boolean read = true;
	private int index = 0;
	private String value = "";
	
	public ProgramD35Parametar(final CashRegisterParameterNameEnum paramName,
			final boolean read, final String value) {
		super(CommandsEnum.PROGRAMMING);
		
		this.paramName = paramName;
		this.read = read;
		this.value = value;
	}
	
	public ProgramD35Parametar(final CashRegisterParameterNameEnum paramName,
			final boolean read, final int index, final String value) {
		super(CommandsEnum.PROGRAMMING);
		
		this.paramName = paramName;
		this.read = read;
		this.index = index;
		this.value = value;
	}
	
	public ProgramD35Parametar(final CashRegisterParameterNameEnum paramName,
			final boolean read, final int index) {
		super(CommandsEnum.PROGRAMMING);
		
		this.paramName = paramName;
		this.read = read;
		this.index = index;
	}

	@Override
	public List<Integer> toIntList() {
		List<Integer> result = null;
		String str = "";
		if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			str = paramName.getValue() + "\t";
			
			// An index of 0 or below leaves the index field empty, and reads omit the value. E.g.
			// a read at index 0 yields name\t\t\t, and a write at index 2 with value X yields
			// name\t2\tX\t.
			if(index > 0) {
				str += Integer.toString(index);
			}
			
			str += "\t";
			
			// if write
			if(!read) {
				str += value;
			}
			
			str += "\t";
			
			result = Utils.getIntListFromString(str);
		}
		// This is logged on every call, whatever the device type.
		Constants.APPLICATION_LOGGER.error("CommandsEnum.PROGRAMMING: " + paramName + 
				"  read: " + read +
				"  index: " + index);
		return result;
	}
}
