/*
 * Defines the command with the CLOSE_FISCAL_RECEIPT code and no payload, since toIntList returns
 * null.
 */
package ecr.ecrcommunication.commands.fiscalreceipt;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

public class CloseFiscalReceipt extends AEcrCommand {
 
    public CloseFiscalReceipt() {
        super(CommandsEnum.CLOSE_FISCAL_RECEIPT);
    }

    @Override
    public List<Integer> toIntList() {
        return null;
    }
    
}
