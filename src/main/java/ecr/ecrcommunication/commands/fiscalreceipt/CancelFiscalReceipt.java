/*
 * Defines the command with the CANCEL_FISCAL_RECEIPT code and no payload, since toIntList returns
 * null.
 */
package ecr.ecrcommunication.commands.fiscalreceipt;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

public class CancelFiscalReceipt extends AEcrCommand {
 
    public CancelFiscalReceipt() {
        super(CommandsEnum.CANCEL_FISCAL_RECEIPT);
    }

    @Override
    public List<Integer> toIntList() {
        return null;
    }
    
}
