/*
 * Builds the fiscalization payload from a serial number. When the configured device is a cash
 * register, a tax number and a VAT number are added as tab-terminated fields.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

public class Fiscalization extends AEcrCommand {
	private String serial	  = "";
	
	// for cash register
	private String taxNumber  = "";
	private String vatNumber  = "";
	
	public Fiscalization(final String serial) {
		super(CommandsEnum.FISCALIZATION);
		this.serial = serial;
	}
	
	public Fiscalization(final String serial, final String taxNumber, final String vatNumber) {
		super(CommandsEnum.FISCALIZATION);
		this.serial = serial;
		this.vatNumber 	= vatNumber;
		this.taxNumber 	= taxNumber;
	}
	
	@Override
	public List<Integer> toIntList() {
		String str = this.serial;
		List<Integer> result = null;

		// Other device types send the bare serial. A cash register gets three tab-terminated
		// fields, e.g. serial AB1, tax 123 and an empty VAT give AB1\t123\t \t.
		if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			String tmpVATNumber = this.vatNumber;
			// An empty VAT number is sent as one space so that field is never blank. A null VAT
			// number throws NullPointerException here.
			if(tmpVATNumber.equals("")) {
				tmpVATNumber = " ";
			}
			str = this.serial + "\t" +
					this.taxNumber + "\t" +
					tmpVATNumber + "\t";
		}
		
		result = Utils.getIntListFromString(str);
		return result;
	}
}
