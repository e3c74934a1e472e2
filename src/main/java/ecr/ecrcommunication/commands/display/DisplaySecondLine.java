/*
 * Sends caller text under the SHOW_TEXT_LOWER_LINE code. The text is kept from construction. On
 * every toIntList call it is converted by Utils.getIntListFromString and copied into a new
 * ArrayList that becomes the payload.
 */
package ecr.ecrcommunication.commands.display;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DisplaySecondLine extends AEcrCommand {
    
    private String text = null;
    
    public DisplaySecondLine(String text) {
        super(CommandsEnum.SHOW_TEXT_LOWER_LINE);
        this.text = text;
    }

    @Override
    public List<Integer> toIntList() {
        List<Integer> result = new ArrayList<>();
        result.addAll(Utils.getIntListFromString(text));
        return result;
    }

}
