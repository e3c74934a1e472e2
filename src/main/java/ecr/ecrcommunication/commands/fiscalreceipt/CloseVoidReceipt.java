/*
 * Carries no payload. Its code is CLOSE_VOID_RECEIPT, unless Constants.deviceType is CASH_REGISTER
 * when the constructor runs; in that case the code becomes CLOSE_FISCAL_RECEIPT.
 */
package ecr.ecrcommunication.commands.fiscalreceipt;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;

import java.util.List;

public class CloseVoidReceipt extends AEcrCommand {
    
    public CloseVoidReceipt() {
        super(CommandsEnum.CLOSE_VOID_RECEIPT);
        if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
            setCommandEnum(CommandsEnum.CLOSE_FISCAL_RECEIPT);
    }

    @Override
    public List<Integer> toIntList() {
        return null;
    } 
}
