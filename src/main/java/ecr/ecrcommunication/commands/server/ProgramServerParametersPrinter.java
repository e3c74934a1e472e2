package ecr.ecrcommunication.commands.server;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

/**
 * Program Server parameters to printer
 * - Command ServerOperations(0X90)
 * 
 */
public class ProgramServerParametersPrinter extends AEcrCommand {
    private String registrationServerAddress = "";
    private String registrationServerPort = "";
    private String dataServerAddress = "";
    private String dataServerPort = "";
    private String apn = "";
    private String apnUsername = "";
    private String apnPassword = "";
    private String pin = "";

    /**
     * A Constructor
     * 
     * @param registrationServerAddress domain
     * @param registrationServerPort port
     * @param dataServerAddress domain
     * @param dataServerPort port
     * @param apn access point name
     * @param apnUsername access point username
     * @param apnPassword access point password
     * @param pin GSM card pin
     */
    public ProgramServerParametersPrinter(String registrationServerAddress, String registrationServerPort, String dataServerAddress, String dataServerPort,
            String apn, String apnUsername, String apnPassword, String pin) {
        // Uses the same SERVER_OPERATIONS command as ReadServerParametersPrinter; the leading "P"
        // in the payload is what tells them apart.
        super(CommandsEnum.SERVER_OPERATIONS);

        this.registrationServerAddress = registrationServerAddress;
        this.registrationServerPort = registrationServerPort;
        this.dataServerAddress = dataServerAddress;
        this.dataServerPort = dataServerPort;
        this.apn = apn;
        this.apnUsername = apnUsername;
        this.apnPassword = apnPassword;
        this.pin = pin;
    }

    /**
     * Converts the class to Array of int
     * 
     * @return Array of int format
     */
    @Override
    public List<Integer> toIntList() {
        List<Integer> result = null;

        // "P" followed by eight tab-separated fields, with no tab after the PIN. A tab inside any
        // value shifts the later fields, and a null value becomes the text "null".
        String str = "P" + registrationServerAddress + "\t" + registrationServerPort + "\t" + dataServerAddress + "\t" + dataServerPort + "\t" + apn + "\t"
                + apnUsername + "\t" + apnPassword + "\t" + pin;
        // password and PIN are left out of the log
        Constants.APPLICATION_LOGGER.error("CommandsEnum.SERVER_OPERATIONS: P" + registrationServerAddress + "\t" + registrationServerPort + "\t"
                + dataServerAddress + "\t" + dataServerPort + "\t" + apn + "\t" + apnUsername);
        result = Utils.getIntListFromString(str);

        return result;
    }
}
