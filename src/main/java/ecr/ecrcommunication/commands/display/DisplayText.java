/*
 * Sends caller text under the DISPLAY_FULL_CONTROL code. The text is stored at construction. Each
 * toIntList call converts it with Utils.getIntListFromString and copies the result into a new
 * ArrayList for the payload.
 */
package ecr.ecrcommunication.commands.display;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DisplayText extends AEcrCommand {

    private String text = null;

    public DisplayText(String text) {
        super(CommandsEnum.DISPLAY_FULL_CONTROL);
        this.text = text;
    }

    @Override
    public List<Integer> toIntList() {
        List<Integer> result = new ArrayList<>();
        result.addAll(Utils.getIntListFromString(text));
        return result;
    }

}
