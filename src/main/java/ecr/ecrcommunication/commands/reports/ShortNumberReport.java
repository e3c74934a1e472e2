package ecr.ecrcommunication.commands.reports;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

/**
 * Printer: - Command ShortReportInternalFMRNumber (0x5D) - Report according to
 * NUMBER Cash register: - Short Report according to Invoice Number
 * 
 */
public class ShortNumberReport extends AEcrCommand {
    private int startNumber = 0;
    private int endNumber = 0;

    /**
     * A Constructor
     * 
     * @param startDate start number
     * @param endDate end number
     */
    public ShortNumberReport(int startDate, int endDate) {
        // No device switch here: both printer and cash register use SHORT_FM_REPORT_NUMBER.
        super(CommandsEnum.SHORT_FM_REPORT_NUMBER);
        startNumber = startDate;
        endNumber = endDate;
    }

    /**
     * Converts the class to Array of int
     * 
     * @return Array of int format
     */
    @Override
    public List<Integer> toIntList() {
        List<Integer> result = null;

        if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
            result = Utils.getIntListFromString(Utils.formatToPlaces(startNumber, 4) + "," + Utils.formatToPlaces(endNumber, 4));
        } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            // The leading "0" is what differs from DetailNumberReport, which sends the same
            // command with "1". Fields end in tabs; other device types return null.
            result = Utils.getIntListFromString("0" + "\t" + Utils.formatToPlaces(startNumber, 4) + "\t"
                    + Utils.formatToPlaces(endNumber, 4) + "\t");
        }

        return result;
    }
}
