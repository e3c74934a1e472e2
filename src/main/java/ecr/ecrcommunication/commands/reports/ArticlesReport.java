package ecr.ecrcommunication.commands.reports;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

/**
 * ReportArticles Command ITEMS_REPORT Printer: - Displays and/or prints
 * List of the all article and the sales data Cash Register: - Displays and/or
 * prints List of the all article
 * 
 */
public class ArticlesReport extends AEcrCommand {
    private boolean quantityReport = false;

    /**
     * Constructor
     * 
     * @param quantityReport true for the quantity report, false for the catalog report
     */
    public ArticlesReport(boolean quantityReport) {
        super(CommandsEnum.ITEMS_REPORT);
        this.quantityReport = quantityReport;
    }

    @Override
    public List<Integer> toIntList() {
        List<Integer> result = null;

        // The printer always gets the single field "0", whatever quantityReport says; only the
        // cash register uses the flag.
        if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
            result = Utils.getIntListFromString("0");
        } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            String type = "2"; // Catalog Report

            if (quantityReport) {
                type = "3";
            }

            // The type code is followed by three tab-terminated empty fields, e.g. "3\t\t\t" for
            // the quantity report. Any other device type returns null.
            String str = type + "\t" + "\t" + "\t";
            result = Utils.getIntListFromString(str);
        }

        return result;
    }
}
