/*
 * Sends the PRINT_DUPLICATE code. The payload is always the string "1", converted by
 * Utils.getIntListFromString.
 */
package ecr.ecrcommunication.commands.fiscalreceipt;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class PrintDuplicateFiscalReceipt extends AEcrCommand {
    
    public PrintDuplicateFiscalReceipt() {
        super(CommandsEnum.PRINT_DUPLICATE);
    }

    @Override
    public List<Integer> toIntList() {
        return Utils.getIntListFromString("1");
    }

}
