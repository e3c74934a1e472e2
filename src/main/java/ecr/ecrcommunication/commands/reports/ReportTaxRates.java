package ecr.ecrcommunication.commands.reports;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Printer:- Report Changed Tax Rates (0x70)
 * 
 */
public class ReportTaxRates extends AEcrCommand {
    private Date fromDate = null;
    private Date toDate = null;

    /**
     * A Constructor
     * 
     * @param fromDate start date
     * @param toDate end date
     */
    public ReportTaxRates(Date fromDate, Date toDate) {
        super(CommandsEnum.REPORT_CHANGED_TAX_RATES);
        this.fromDate = fromDate;
        this.toDate = toDate;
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
            // Two-digit day, month and year in the JVM's default time zone; both dates must be
            // non-null, since format throws on null.
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy");
            result = Utils.getIntListFromString(sdf.format(fromDate) + "," + sdf.format(toDate));
        } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            // The cash register, like any other device type, gets null.
            result = null;
        }
        return result;
    }
}
