/*
 * Repeatedly prints diagnostic information on one serial port and reports each attempt to a
 * DeviceTestPanel and through deviceStatusEnum. The caller stops it with setStop and then polls
 * isStopped. When the port is the application's printer port, it reuses the shared Constants.ECR
 * connection and leaves it open. Any other port gets its own Ecr, which is closed when the loop
 * ends.
 */
package ecr.threads;

import ecr.ecrcommunication.Ecr;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.ui.components.DeviceStatusEnum;
import ecr.ui.panels.DeviceTestPanel;
import ecr.utils.Constants;

import jssc.SerialPortException;

public class DeviceTestThread extends Thread {

    private String serialPortName = null;
    private int baudrate = 9600;
    private String status = "";
    private DeviceStatusEnum deviceStatusEnum = DeviceStatusEnum.UNKNOWN;
    /**
     * Both flags are volatile because setStop and isStopped are called from another thread than
     * run.
     */
    private volatile boolean stop = false;
    private volatile boolean stopped = false;
    private DeviceTestPanel deviceTestPanel = null;
    /**
     * Built once in the constructor. Later calls to setSerialPortName or setBaudrate do not change
     * this prefix or an already opened connection.
     */
    private String identificationString = "";
    /**
     * Makes the Ecr get chosen or created only on the first loop pass. Later passes reuse it.
     */
    private boolean initialized = false;
    private boolean usingDefaultSerialPort = false;

    public DeviceTestThread(String serialPortName, int baudrate, DeviceTestPanel deviceTestPanel) {
        this.serialPortName = serialPortName;
        this.baudrate = baudrate;
        this.deviceTestPanel = deviceTestPanel;
        identificationString = "[port: " + serialPortName + ", baudrate: " + Integer.toString(baudrate) + "]";
    }

    public String getSerialPortName() {
        return serialPortName;
    }

    public void setSerialPortName(String serialPortName) {
        this.serialPortName = serialPortName;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    public DeviceStatusEnum getDeviceStatusEnum() {
        return deviceStatusEnum;
    }

    public void setDeviceStatusEnum(DeviceStatusEnum deviceStatusEnum) {
        this.deviceStatusEnum = deviceStatusEnum;
    }

    public void setStop() {
        stop = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void run() {
        Ecr ecr = null;

        try {
            while (true && !stop) {
                try {
                    if (!initialized) {
                        // Reusing Constants.ECR avoids opening a second connection on the
                        // printer's own port. usingDefaultSerialPort then keeps the finally block
                        // from closing that shared connection.
                        if (serialPortName.equals(Constants.PRINTER_COM)) {
                            usingDefaultSerialPort = true;
                            ecr = Constants.ECR;
                        } else {
                            usingDefaultSerialPort = false;
                            ecr = new Ecr(serialPortName, baudrate);
                        }
                        initialized = true;
                    }

                    deviceStatusEnum = DeviceStatusEnum.OK;
                    addInfoStatus("Printing diagnostic");
                    ecr.printDiagnosticInformation();
                    deviceStatusEnum = DeviceStatusEnum.OK;
                    Thread.sleep(Constants.DEVICE_TEST_THREAD_SLEEP);

                } catch (EcrOfflineException e) {
                    deviceStatusEnum = DeviceStatusEnum.WARNING;
                    addWarningStatus(e.getMessage());
                    e.printStackTrace();
                    Thread.sleep(Constants.DEVICE_TEST_THREAD_SLEEP);
                } catch (Exception e) {
                    deviceStatusEnum = DeviceStatusEnum.ERROR;
                    addErrorStatus(e.getMessage());
                    e.printStackTrace();
                    Thread.sleep(Constants.DEVICE_TEST_THREAD_SLEEP);
                }

                // Checked again after the sleep, so a stop requested during the pause does not
                // trigger one more diagnostic print.
                if (stop) {
                    break;
                }
            }

            // UNKNOWN marks a normal stop. The outer catch below handles an InterruptedException
            // raised by a sleep inside the inner catch blocks, among others.
            deviceStatusEnum = DeviceStatusEnum.UNKNOWN;
        } catch (Exception e) {
            deviceStatusEnum = DeviceStatusEnum.ERROR;
            addErrorStatus(e.getMessage());
            e.printStackTrace();
        } finally {
            // stopped is set last, so once isStopped returns true, any port this thread opened has
            // already been closed.
            if (!usingDefaultSerialPort) {
                closePort(ecr);
            }
            stopped = true;
        }
    }

    /**
     * Close failures are ignored so the finally block always reaches stopped = true.
     */
    private void closePort(Ecr ecr) {
        if (ecr != null) {
            try {
                ecr.closePort();
            } catch (SerialPortException e) {

            }
        }
    }

    /**
     * Each status helper overwrites status with the port and baud prefix before forwarding it to
     * the panel.
     */
    private void addErrorStatus(String msg) {
        status = identificationString + " - " + msg;
        deviceTestPanel.addErrorStatus(status);
    }

    private void addWarningStatus(String msg) {
        status = identificationString + " - " + msg;
        deviceTestPanel.addWarningStatus(status);
    }

    private void addInfoStatus(String msg) {
        status = identificationString + " - " + msg;
        deviceTestPanel.addInfoStatus(status);
    }
}
