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
 * Printer: - Report according Dates (detailed) Cash register: - FullShortFMR
 * according to Date
 * 
 */
public class DetailPeriodReport extends AEcrCommand {
    private Date startDate = null;
    private Date endDate = null;

    /**
     * A Constructor
     * 
     * @param startDate start date
     * @param endDate end date
     */
    public DetailPeriodReport(Date startDate, Date endDate) {
        super(CommandsEnum.DETAILED_FM_REPORT_DATE);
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
            // Printer: both dates in the ddMMyy pattern, joined by a comma.
            result = Utils.getIntListFromString(Globals.GetDate(startDate, "ddMMyy") + "," + Globals.GetDate(endDate, "ddMMyy"));
        } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            // Cash register: a leading "1", then the dates in the dd-MM-yy pattern, each field
            // ending in a tab. ShortPeriodReport sends the same command with "0" instead. Other
            // device types return null.
            result = Utils.getIntListFromString("1" + "\t" + Globals.GetDate(startDate, "dd-MM-yy") + "\t"
                    + Globals.GetDate(endDate, "dd-MM-yy") + "\t");
        }

        return result;
    }

}
