/*
 * Wraps the DISPLAY_SHOW_DATE_TIME command code with no payload; toIntList returns null, so only
 * the code is set here.
 */
package ecr.ecrcommunication.commands.display;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

public class DisplayDateTime extends AEcrCommand {

    public DisplayDateTime() {
        super(CommandsEnum.DISPLAY_SHOW_DATE_TIME);
    }

    @Override
    public List<Integer> toIntList() {
        return null;
    }

}
