/*
 * Opens a void receipt. Constants.deviceType is read twice. The constructor switches the code to
 * OPEN_FISCAL_RECEIPT for CASH_REGISTER, and toIntList uses it to pick the payload. The device
 * type must therefore be set before construction and stay the same until sending.
 */
package ecr.ecrcommunication.commands.fiscalreceipt;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

public class OpenVoidReceipt extends AEcrCommand {

    public OpenVoidReceipt() {
        super(CommandsEnum.OPEN_VOID_RECEIPT);
        
        if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
            setCommandEnum(CommandsEnum.OPEN_FISCAL_RECEIPT);
    }
    
    @Override
    public List<Integer> toIntList() {
        List<Integer> result = null;
        if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
            String str  = "1,0000,1";
            result = Utils.getIntListFromString(str);
        } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            String str = "1\t1\t\t1\t";
            result = Utils.getIntListFromString(str);
        }
        return result;
    }

}
