/*
 * Builds REGISTER_SERVICE_CONTRACT with no data: toIntList returns null, whereas
 * SetContractDurationPrinter uses the same command code with a date and code.
 */
package ecr.ecrcommunication.commands.server;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

public class GetContractDurationPrinter extends AEcrCommand {

    /**
     * A Constructor
     */
    public GetContractDurationPrinter() {
        super(CommandsEnum.REGISTER_SERVICE_CONTRACT);
    }

    @Override
    public List<Integer> toIntList() {
        return null;
    }
}
