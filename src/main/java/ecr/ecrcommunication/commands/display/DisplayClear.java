/*
 * Defines the command with the CLEAR_DISPLAY code and no payload, since toIntList returns null.
 */
package ecr.ecrcommunication.commands.display;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

public class DisplayClear extends AEcrCommand {

    public DisplayClear() {
        super(CommandsEnum.CLEAR_DISPLAY);
    }

    @Override
    public List<Integer> toIntList() {
        return null;
    }

}
