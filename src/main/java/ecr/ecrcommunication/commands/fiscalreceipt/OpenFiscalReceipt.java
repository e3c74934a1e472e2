/*
 * Opens a fiscal receipt with a fixed payload chosen by the global Constants.deviceType when
 * toIntList runs. PRINTER gets a comma-separated string and CASH_REGISTER a tab-separated one. Any
 * other device type yields null.
 */
package ecr.ecrcommunication.commands.fiscalreceipt;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

public class OpenFiscalReceipt extends AEcrCommand {
    
    boolean testSale = false;

    public OpenFiscalReceipt() {
        super(CommandsEnum.OPEN_FISCAL_RECEIPT);
    }
    
    public OpenFiscalReceipt(boolean testSale) {
        super(CommandsEnum.OPEN_FISCAL_RECEIPT);
        this.testSale = testSale;
    }
    
    @Override
    public List<Integer> toIntList() {
        List<Integer> result = null;
        if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
            String str  = "1,0000,1";
            result = Utils.getIntListFromString(str);
        } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            // The fourth tab field is 0 here, while the void-receipt command sends 1 in the same
            // place.
            String str = "1\t1\t\t0\t";
            result = Utils.getIntListFromString(str);
        }
        return result;
    }
    
}
