/*
 * Builds the command that sets a serial number and a fiscal memory number, and rejects either
 * value if it contains Cyrillic characters. The payload layout depends on the device type read
 * when toIntList runs.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.exceptions.ContainsCyrillicException;
import ecr.utils.Constants;
import ecr.utils.CyrillicConverter;
import ecr.utils.Utils;

import java.util.List;

public class InitializePrinter extends AEcrCommand {
	/**
	 * Both defaults are always overwritten by the only constructor.
	 */
	private String serial 	= "00000000";
	private String fMnumber = "00000000";
	
	public InitializePrinter(final String serial, final String fMnumber) throws ContainsCyrillicException {
		super(CommandsEnum.SET_SERIALNUMBER_FMNUMBER);
		
		// The checks run after assignment, and serial is checked first, so the exception names
		// serial when both values contain Cyrillic.
		this.serial 	= serial;
		this.fMnumber 	= fMnumber;
		
		// Check for cyrillic symbols
		if (CyrillicConverter.containsCyrillic(serial)) {
			throw new ContainsCyrillicException(serial);
		}
		if (CyrillicConverter.containsCyrillic(fMnumber)) {
			throw new ContainsCyrillicException(fMnumber);
		}
	}

	@Override
	public List<Integer> toIntList() {
		String str = "";
		List<Integer> result = null;

		// A printer gets 6,serial,fM, e.g. 6,12345678,87654321. A cash register gets each value
		// followed by a tab. Any other device type converts an empty string.
		if(Constants.deviceType == DeviceTypeEnum.PRINTER) {
			str = "6," + serial + "," + fMnumber;
		}
		else if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			str = serial + "\t" + fMnumber + "\t";
		}
		
		result = Utils.getIntListFromString(str);
		return result;
	}

}
