/*
 * Reads the printer's server parameters through SERVER_OPERATIONS, the same command
 * ProgramServerParametersPrinter uses to write them; here the data is the single letter "I"
 * instead of "P" plus values.
 */
package ecr.ecrcommunication.commands.server;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class ReadServerParametersPrinter extends AEcrCommand {

    /**
     * Constructor
     */
    public ReadServerParametersPrinter() {
        super(CommandsEnum.SERVER_OPERATIONS);
    }

    @Override
    public List<Integer> toIntList() {
        List<Integer> result = null;

        result = Utils.getIntListFromString("I");

        return result;
    }
}
