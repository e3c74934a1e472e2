/*
 * Builds the TEST_MODEM_PRINTER command, whose data is the letter "M", a comma, and then the PIN
 * as given to the constructor.
 */
package ecr.ecrcommunication.commands.server;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.List;

public class TestModemPrinter extends AEcrCommand {
    private String pin = "";

    /**
     * Constructor
     */
    public TestModemPrinter(String pin) {
        super(CommandsEnum.TEST_MODEM_PRINTER);
        this.pin = pin;
    }

    @Override
    public List<Integer> toIntList() {
        // An empty PIN still sends "M,".
        List<Integer> result = Utils.getIntListFromString("M" + "," + pin);
        return result;
    }
}
