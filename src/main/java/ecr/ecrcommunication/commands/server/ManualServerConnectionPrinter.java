/*
 * Builds the printer's MANUAL_SERVER_CONNECTION_PF550 command; it takes no arguments, and
 * toIntList returns null instead of a data list.
 */
package ecr.ecrcommunication.commands.server;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

public class ManualServerConnectionPrinter extends AEcrCommand {

    /**
     * A Constructor
     */
    public ManualServerConnectionPrinter() {
        super(CommandsEnum.MANUAL_SERVER_CONNECTION_PF550);
    }

    @Override
    public List<Integer> toIntList() {
        return null;
    }
}
