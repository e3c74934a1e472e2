/*
 * Builds the diagnostic printout command: the constructor fixes CommandsEnum.PRINT_DIAGNOSTIC, and
 * toIntList returns null rather than a data list.
 */
package ecr.ecrcommunication.commands.reports;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

public class DiagnosticInformationReport extends AEcrCommand {

    /**
     * Constructor
     */
    public DiagnosticInformationReport() {
        super(CommandsEnum.PRINT_DIAGNOSTIC);
    }

    @Override
    public List<Integer> toIntList() {
        return null;
    }
}
