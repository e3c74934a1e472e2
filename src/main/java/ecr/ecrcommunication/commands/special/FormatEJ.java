/*
 * Builds the format command with the fixed payload "F" and refuses construction when the
 * configured device is a cash register.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.exceptions.CommandCannotBeUsedForCashRegisterExeption;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

public class FormatEJ extends AEcrCommand {
	
	public FormatEJ() throws CommandCannotBeUsedForCashRegisterExeption {
		super(CommandsEnum.FORMAT);
		
		// The device type is checked only here, at construction. toIntList does not check it
		// again.
		if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			throw new CommandCannotBeUsedForCashRegisterExeption();
		}
	}
	
	@Override
	public List<Integer> toIntList() {
		return Utils.getIntListFromString("F");
	}
}
