/*
 * Sends the GET_FISCAL_TRANSACTION_STATUS code. The payload is always the one-character string
 * "T", converted by Utils.getIntListFromString.
 */
package ecr.ecrcommunication.commands.fiscalreceipt;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class GetFiscalReceiptStatus extends AEcrCommand {
 
    public GetFiscalReceiptStatus() {
        super(CommandsEnum.GET_FISCAL_TRANSACTION_STATUS);
    }

    @Override
    public List<Integer> toIntList() {
        return Utils.getIntListFromString("T");
    }
    
}
