package ecr.ecrcommunication.commands.server;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.ServerDeregistrationReasonsEnum;
import ecr.ecrcommunication.enums.ServerOperationsEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

/**
 * Server operations on the cash register - Command ServerOperations(0X90)
 * 
 */
public class ServerOperationsCashRegister extends AEcrCommand {
    private ServerOperationsEnum serverOperation = ServerOperationsEnum.UNKNOWN;
    /**
     * Stays UNKNOWN when the one-argument constructor is used, so a deregistration built that way
     * sends UNKNOWN's value, not an empty field.
     */
    private ServerDeregistrationReasonsEnum deregistrationReason = ServerDeregistrationReasonsEnum.UNKNOWN;

    /**
     * A Constructor
     * 
     * @param value the server operation
     */
    public ServerOperationsCashRegister(ServerOperationsEnum value) {
        super(CommandsEnum.SERVER_OPERATIONS);
        this.serverOperation = value;
    }

    /**
     * A Constructor
     * 
     * @param value the server operation
     * @param deregistrationReason reason used for deregistration
     */
    public ServerOperationsCashRegister(ServerOperationsEnum value, ServerDeregistrationReasonsEnum deregistrationReason) {
        super(CommandsEnum.SERVER_OPERATIONS);
        this.serverOperation = value;
        this.deregistrationReason = deregistrationReason;
    }

    /**
     * Gets the Server Operation
     *
     * @return the Server Operation
     */
    public ServerOperationsEnum getValue() {
        return this.serverOperation;
    }

    /**
     * Sets the Server Operation
     *
     * @param value the Server Operation
     */
    public void setValue(ServerOperationsEnum value) {
        // Changes only the operation; the deregistration reason from the constructor is kept.
        this.serverOperation = value;
    }

    /**
     * Converts the class to Array of int
     * 
     * @return Array of int format
     */
    @Override
    public List<Integer> toIntList() {
        List<Integer> result = null;

        // A printer gets null; a payload is built only for the cash register.
        if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
        } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            String deregReason = "";

            if (serverOperation == ServerOperationsEnum.DEREGISTRATION && deregistrationReason != null) {
                deregReason = Integer.toString(deregistrationReason.getValue());
            }

            // Always two tab-terminated fields; the second is empty unless the operation is
            // DEREGISTRATION with a non-null reason, as in "<op>\t\t". serverOperation must be
            // non-null.
            String str = serverOperation.getValue() + "\t" + deregReason + "\t";
            Constants.APPLICATION_LOGGER.error("Command.ServerOperations(90h)" + str);
            result = Utils.getIntListFromString(str);
        }

        return result;
    }
}
