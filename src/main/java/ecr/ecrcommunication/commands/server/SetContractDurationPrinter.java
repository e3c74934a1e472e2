/*
 * Sets the printer's service contract end date and service code ID through
 * REGISTER_SERVICE_CONTRACT; the constructor stores both as given, and toIntList joins them into
 * one comma-separated data string.
 */
package ecr.ecrcommunication.commands.server;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SetContractDurationPrinter extends AEcrCommand {
    private Date endDate = null;
    private String serviceCodeID = "";

    /**
     * A Constructor
     * 
     * @param endDate end date of the service contract
     * @param serviceCodeID service code ID
     */
    public SetContractDurationPrinter(Date endDate, String serviceCodeID) {
        super(CommandsEnum.REGISTER_SERVICE_CONTRACT);
        this.endDate = endDate;
        this.serviceCodeID = serviceCodeID;
    }

    @Override
    public List<Integer> toIntList() {
        List<Integer> result = null;

        // The pattern gives twelve digits: day, month, two-digit year, then hours (0-23), minutes
        // and seconds, taken in the JVM default time zone.
        SimpleDateFormat df = new SimpleDateFormat("ddMMyyHHmmss");

        String str = df.format(endDate) + "," + serviceCodeID;

        result = Utils.getIntListFromString(str);

        return result;
    }
}
