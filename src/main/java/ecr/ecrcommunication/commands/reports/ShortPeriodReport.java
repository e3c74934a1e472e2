package ecr.ecrcommunication.commands.reports;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Globals;
import ecr.utils.Utils;

import java.util.Date;
import java.util.List;

/**
 * Printer: - Report according Dates (short) Cash register: - Detailed FMR
 * according to Date
 * 
 */
public class ShortPeriodReport extends AEcrCommand {
    private Date startDate = null;
    private Date endDate = null;

    /**
     * A Constructor
     * 
     * @param startDate start date
     * @param endDate end date
     */
    public ShortPeriodReport(Date startDate, Date endDate) {
        super(CommandsEnum.SHORT_FM_REPORT_DATE);

        // On a cash register this uses the same command as DetailPeriodReport; the leading "0" in
        // toIntList is what differs. The device type is read here and again in toIntList, so both
        // must agree.
        if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            setCommandEnum(CommandsEnum.DETAILED_FM_REPORT_DATE);
        }

        this.startDate = startDate;
        this.endDate = endDate;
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
            result = Utils.getIntListFromString(Globals.GetDate(startDate, "ddMMyy") + "," + Globals.GetDate(endDate, "ddMMyy"));
        } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            // Each field ends in a tab; other device types return null.
            result = Utils.getIntListFromString("0" + "\t" + Globals.GetDate(startDate, "dd-MM-yy") + "\t"
                    + Globals.GetDate(endDate, "dd-MM-yy") + "\t");
        }

        return result;
    }

}
