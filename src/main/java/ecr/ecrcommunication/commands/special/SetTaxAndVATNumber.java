/*
 * Builds the payload of the set-tax-registration-number command: a tax number and a VAT number are
 * joined in a layout chosen by the shared Constants.deviceType, then turned into an integer list
 * by Utils.getIntListFromString. The constructor throws if either number contains Cyrillic, so
 * toIntList never sees such a value.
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

public class SetTaxAndVATNumber extends AEcrCommand {
	
	private String taxNumber = "0000000000";
	private String vatNumber = "0000000000";
	
	public SetTaxAndVATNumber(String taxNumber, String vatNumber ) throws ContainsCyrillicException {
		
		super(CommandsEnum.SET_TAX_REGISTRATION_NUMBER);
		
		this.taxNumber = taxNumber;
		this.vatNumber = vatNumber;
		
		// The VAT number is checked first, so when both contain Cyrillic the exception carries the
		// VAT number.
		if (CyrillicConverter.containsCyrillic(vatNumber)) {
			throw new ContainsCyrillicException(vatNumber);
		}
		
		if (CyrillicConverter.containsCyrillic(taxNumber)) {
			throw new ContainsCyrillicException(taxNumber);
		}
	}

	@Override
	public List<Integer> toIntList() { 
		
		// Stays empty when the device type is neither printer nor cash register.
		String str = "";

		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			// Example: tax "123" and VAT "456" give "123,456" here and "123\t456\t" in the cash
			// register branch.
			str = taxNumber + "," + vatNumber;
		}
		else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			String tmpVatNumber = vatNumber;
			if (tmpVatNumber.equals("")) tmpVatNumber = " "; //An empty VAT number is sent as a single space
		    str = taxNumber + "\t" + tmpVatNumber +"\t";
		}

		List<Integer> result = Utils.getIntListFromString(str);
		return result;
	}
	
}
