/*
 * Sends caller text under the SHOW_TEXT_UPPER_LINE code. The text is stored at construction. Each
 * toIntList call turns it into the payload through Utils.getIntListFromString and copies the
 * result into a new ArrayList.
 */
package ecr.ecrcommunication.commands.display;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DisplayFirstLine extends AEcrCommand {

    private String text = null;

    public DisplayFirstLine(String text) {
        super(CommandsEnum.SHOW_TEXT_UPPER_LINE);
        this.text = text;
    }

    @Override
    public List<Integer> toIntList() {
        List<Integer> result = new ArrayList<>();
        result.addAll(Utils.getIntListFromString(text));
        return result;
    }
    
}
