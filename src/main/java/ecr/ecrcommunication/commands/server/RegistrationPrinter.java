package ecr.ecrcommunication.commands.server;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.RegistrationPrinterEnum;
import ecr.ecrcommunication.enums.ServerDeregistrationReasonsEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

/**
 * Printer registration, info, change and deregistration on the server
 * - Command REGISTER_PRINTER
 * 
 */
public class RegistrationPrinter extends AEcrCommand {
    private RegistrationPrinterEnum registrationPF550Enum = RegistrationPrinterEnum.UNKNOWN;
    private String businessUnitNo = "";
    private String businessUnitNoCR = "";
    private String MSISDN = "";
    private ServerDeregistrationReasonsEnum deregistrationReason = ServerDeregistrationReasonsEnum.UNKNOWN;

    /**
     * A Constructor
     * 
     * @param registrationPF550Enum registration operation
     * @param businessUnitNo business unit number
     * @param businessUnitNoCR business unit number of the cash register
     * @param MSISDN SIM card phone number
     * @param deregistrationReason reason used for deregistration
     */
    public RegistrationPrinter(RegistrationPrinterEnum registrationPF550Enum, String businessUnitNo, String businessUnitNoCR, String MSISDN,
            ServerDeregistrationReasonsEnum deregistrationReason) {
        super(CommandsEnum.REGISTER_PRINTER);

        this.registrationPF550Enum = registrationPF550Enum;
        // trim throws on null, so all three strings must be non-null, even for deregistration,
        // which does not use them.
        this.businessUnitNo = businessUnitNo.trim();
        this.businessUnitNoCR = businessUnitNoCR.trim();
        this.MSISDN = MSISDN.trim();
        this.deregistrationReason = deregistrationReason;
    }

    /**
     * Converts the class to Array of int
     * 
     * @return Array of int format
     */
    @Override
    public List<Integer> toIntList() {
        List<Integer> result = null;

        // Each branch writes a letter, a digit, then the unit number, the cash register unit
        // number and the MSISDN separated by commas, e.g. "R0,<unit>,<unitCR>,<msisdn>". A comma
        // inside a value shifts the later fields.
        String str = "";

        // where X1 - Change C/C
        if (registrationPF550Enum == RegistrationPrinterEnum.REGISTRATION) {
            str = str + "R" + Integer.toString(0) + "," + businessUnitNo + "," + businessUnitNoCR + "," + MSISDN;
        } else if (registrationPF550Enum == RegistrationPrinterEnum.INFO) {
            str = str + "I" + Integer.toString(0) + "," + businessUnitNo + "," + businessUnitNoCR + "," + MSISDN;
        } else if (registrationPF550Enum == RegistrationPrinterEnum.CHANGE) {
            str = str + "C" + Integer.toString(1) + "," + businessUnitNo + "," + businessUnitNoCR + "," + MSISDN;
        } else if (registrationPF550Enum == RegistrationPrinterEnum.DEREGISTRATION) {
            // Only the reason value follows the letter, e.g. "D2" for a reason whose value is 2;
            // the reason must be non-null here.
            str = str + "D" + Integer.toString(deregistrationReason.getValue());
        } else if (registrationPF550Enum == RegistrationPrinterEnum.CHANGE_CC) {
            str = str + "X" + Integer.toString(1) + "," + businessUnitNo + "," + businessUnitNoCR + "," + MSISDN;
        }

        // For UNKNOWN or any unlisted operation str stays empty, so an empty payload is logged and
        // converted.
        Constants.APPLICATION_LOGGER.error("REGISTER_PRINTER((int) 0x4B) podatocno pole=/" + str + "/");
        result = Utils.getIntListFromString(str);

        return result;
    }
}
