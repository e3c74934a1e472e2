/*
 * Requests one group of device settings. The constructor picks the printer or cash-register
 * read-settings command code from the device type configured at that moment.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.SettingsTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

public class ReadSettingsPF550 extends AEcrCommand {
	private SettingsTypeEnum settingsTypeEnum = SettingsTypeEnum.UNKNOWN;
	
	public ReadSettingsPF550(final SettingsTypeEnum settingsTypeEnum) {
		super(CommandsEnum.READ_SETTINGS_PRINTER);
		
		if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			this.setCommandEnum(CommandsEnum.READ_SETTINGS_CASH_REGISTER);
		}
		
		this.settingsTypeEnum = settingsTypeEnum;
	}
	
	@Override
	public List<Integer> toIntList() {
		// The payload is the settings type's numeric value followed by SETTINGS_SEPARATOR, e.g. a
		// value of 3 gives 3 and then the separator. A null settings type throws
		// NullPointerException here.
		List<Integer> result = Utils.getIntListFromString(Integer.toString(
						this.settingsTypeEnum.getValue()) + 
						Constants.SETTINGS_SEPARATOR);
		
		return result;
	}
}
