package ecr.ecrcommunication.commands.reports;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DailyClosureReportOptionEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Printer: - One of the options is possible to choose from [EXAMPLE: A<16 byte
 * string> - Closing the Day with Department Reports and PLU OR K<16 byte string>
 * - Closing the Day w/o Reports Cash register: - The parameter defines which
 * type fiscal closing or X report will be executed Command DailyClosureX/Z
 * (0x45) - Fiscal Closing or Periodical Account
 * 
 */
public class DailyClosureReport extends AEcrCommand {
    /**
     * Used when the no-argument constructor is called.
     */
    private DailyClosureReportOptionEnum option = DailyClosureReportOptionEnum.FISCAL_CLOSURE_WITH_REGISTERS;

    /**
     * Constructor
     */
    public DailyClosureReport() {
        super(CommandsEnum.DAILY_FINANCIAL_REPORT);
    }

    /**
     * Constructor
     */
    public DailyClosureReport(DailyClosureReportOptionEnum option) {
        super(CommandsEnum.DAILY_FINANCIAL_REPORT);
        // A null option is stored as given; toIntList then throws on a printer and sends "X" on a
        // cash register.
        this.option = option;
    }

    /**
     * Gets the fiscal closure format
     * 
     * @return the fiscal closure format
     */
    public DailyClosureReportOptionEnum getOption() {
        return option;
    }

    /**
     * Sets the fiscal closure format
     * 
     * @param option the fiscal closure format
     * @throws Exception if option is null
     */
    public void setOption(DailyClosureReportOptionEnum option) throws Exception {
        if (option != null) {
            this.option = option;
        } else {
            throw new Exception("NULL value is not allwoed");
        }
    }

    /**
     * Converts the class to Array of int
     * 
     * @return Array of int format
     */
    @Override
    public List<Integer> toIntList() {
        // Starts empty, so a device type other than printer or cash register yields an empty list,
        // not null.
        List<Integer> result = new ArrayList<Integer>();

        if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
            // The printer receives the option's value as one element, not as characters.
            result.add((int) option.getValue());
        } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            String closureType;

            // Only the two fiscal closure options map to "Z"; every other option, null included,
            // maps to "X".
            if (option == DailyClosureReportOptionEnum.FISCAL_CLOSURE_WITH_REGISTERS
                    || option == DailyClosureReportOptionEnum.FISCAL_CLOSURE_WO_REGISTERS) {
                closureType = "Z";
            } else {
                closureType = "X";
            }

            result.addAll(Utils.getIntListFromString(closureType + "\t"));
        }

        return result;
    }
}
