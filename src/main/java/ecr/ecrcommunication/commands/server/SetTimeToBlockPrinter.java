/*
 * Tells the printer how many hours remain before it blocks: toIntList puts "S" before the hour
 * count as formatted by Utils.formatToPlaces to four places.
 */
package ecr.ecrcommunication.commands.server;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class SetTimeToBlockPrinter extends AEcrCommand {

    private int hours = 0;

    /**
     * A Constructor
     * 
     * @param hours hours until the printer blocks
     */
    public SetTimeToBlockPrinter(int hours) {
        super(CommandsEnum.SET_HEADER_FOOTER);
        this.hours = hours;
    }

    @Override
    public List<Integer> toIntList() {
        List<Integer> result = null;

        // The formatted count follows the "S" directly, with no separator between them.
        String str = "S" + Utils.formatToPlaces(hours, 4);
        result = Utils.getIntListFromString(str);

        return result;
    }
}
