/*
 * Builds the MANUAL_SERVER_CONNECTION_D35 command, whose data depends on the cloud flag fixed at
 * construction: when it is set, toIntList returns the list for "1" followed by the list for a tab.
 */
package ecr.ecrcommunication.commands.server;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ManualServerConnectionCashRegister extends AEcrCommand {
    private boolean cloud = false;

    /**
     * A Constructor
     * 
     * @param cloud true to send the cloud connection parameter
     */
    public ManualServerConnectionCashRegister(boolean cloud) {
        super(CommandsEnum.MANUAL_SERVER_CONNECTION_D35);
        this.cloud = cloud;
    }

    @Override
    public List<Integer> toIntList() {
        if (cloud) {
            List<Integer> list = new ArrayList<Integer>();
            list.addAll(Utils.getIntListFromString("1"));
            list.addAll(Utils.getIntListFromString("\t"));
            return list;
        }

        // Without the cloud flag no data list is built, so the result is null.
        return null;
    }
}
