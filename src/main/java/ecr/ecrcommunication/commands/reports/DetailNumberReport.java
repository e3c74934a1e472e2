package ecr.ecrcommunication.commands.reports;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

/**
 * Printer: - Command DetailedReportInternalFMRNumber (0x4D) - Report according
 * NUMBER (detailed) Cash register: - Command FullShortReportShiftNumber (0x31)
 * Short Report according to Invoice Number
 * 
 */
public class DetailNumberReport extends AEcrCommand {
    private int startNumber = 0;
    private int endNumber = 0;

    /**
     * A Constructor
     * 
     * @param startDate start number
     * @param endDate end number
     */
    public DetailNumberReport(int startDate, int endDate) {
        super(CommandsEnum.DETAILED_FM_REPORT_NUMBER);

        // The command is chosen here from the device type at construction, while toIntList reads
        // it again, so both must see the same setting.
        if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            setCommandEnum(CommandsEnum.SHORT_FM_REPORT_NUMBER);
        }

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
            // Same command and layout as ShortNumberReport on a cash register; only the leading
            // "1" instead of "0" differs. Other device types return null.
            result = Utils.getIntListFromString("1" + "\t" + Utils.formatToPlaces(startNumber, 4) + "\t"
                    + Utils.formatToPlaces(endNumber, 4) + "\t");
        }

        return result;
    }
}
