/*
 * Runs a one-click deregistration of the connected fiscal device from a Swing panel. The collab
 * button first loads a FiscalDeviceCollab record on a worker thread for the serial and fiscal
 * memory numbers shown in the panel, and only a successful load enables the deregister button. The
 * deregister button then starts a second worker thread, which checks that record against the
 * device data held in Constants.FISCALIZATION and runs the device checks. It then asks for
 * confirmation and sends the deregistration command through the printer or cash-register path,
 * offering a retry after each failed send. On success the shared Constants.FISCALIZATION is
 * updated, a copy is saved through FiscalizationService and queued for upload to collab, and
 * progress is written both to the colored result pane and to the deregistration logger.
 */
package ecr.ui.panels;

import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.RegistrationPrinterEnum;
import ecr.ecrcommunication.enums.ServerDeregistrationReasonsEnum;
import ecr.ecrcommunication.enums.ServerOperationsEnum;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.entities.FiscalizationOperation;
import ecr.entities.FiscalizationProcedureStatusEnum;
import ecr.entities.RegistrationResponse;
import ecr.entities.collab.FiscalDeviceCollab;
import ecr.entities.ecr.Fiscalization;
import ecr.exceptions.CanNotFiscalizeException;
import ecr.exceptions.WarningException;
import ecr.services.ecr.FiscalizationService;
import ecr.ui.components.ColorPane;
import ecr.ui.components.CustomGreenColor;
import ecr.ui.components.EcrConfirmationDialog;
import ecr.ui.components.SpecialTextField;
import ecr.utils.Constants;
import ecr.utils.FiscalizationUtils;
import ecr.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.hibernate.exception.JDBCConnectionException;

public class OneClickDeregistrationPanel extends CustomPanel {

    private static final long serialVersionUID = 7333604496551140752L;

    private JPanel panel_6;
    private JLabel label_12;
    private SpecialTextField txtSerial;
    private JLabel label_13;
    private SpecialTextField txtFMNumber;
    private JLabel label_14;
    private SpecialTextField txtTaxNumber;
    private JLabel label_15;
    private SpecialTextField txtVatNumber;
    private JButton btnDeregister;
    private JScrollPane scPane;
    private ColorPane txtResult;
    private FiscalizationService fiscalizationService;
    private JButton btnCollab;

    private JComboBox<ServerDeregistrationReasonsEnum> cmbDeregReason;
    /**
     * Selected reason for the current run. It is read from the combo box at the start of each
     * deregister run, then passed to the device command by deregisterCashRegister or
     * deregisterPrinter, so those methods depend on the run having set it first.
     */
    private ServerDeregistrationReasonsEnum deregistrationReason = null;
    private JLabel label;

    /**
     * Record loaded by the collab button. It is reset to null at the start of every load, so a
     * failed load leaves it null and the deregister run stops at its first check. The record is
     * also attached to every Fiscalization this panel saves.
     */
    private FiscalDeviceCollab fiscalDeviceCollab = null;

    /**
     * Create the panel.
     */
    public OneClickDeregistrationPanel() {
        // With a null layout every child is placed by its setBounds call, and the resize listener
        // below moves the result pane by hand.
        setLayout(null);
        add(getPanel_6());
        add(getPanel_7());

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Keeps the result pane filling the area below the 90-pixel top panel. For
                // example, a 931x332 panel gives the pane bounds 0,90,931,242, which match its
                // initial bounds.
                scPane.setBounds(0, 90, e.getComponent().getWidth(), e.getComponent().getHeight() - 90);
            }
        });

        // The service is taken from Constants.APPLICATION_CONTEXT, so that context must be set
        // before this panel is constructed.
        fiscalizationService = Constants.APPLICATION_CONTEXT.getBean(FiscalizationService.class);
    }

    @Override
    public void enableComponents() {
        setComponentsEnabled(true);
    }

    @Override
    public void disableComponents() {
        setComponentsEnabled(false);
    }

    /**
     * Only the collab button and the reason combo follow enable and disable. The deregister
     * button's state is set separately by the two worker flows and by disableDeregisterButton.
     */
    private void setComponentsEnabled(boolean enabled) {
        btnCollab.setEnabled(enabled);
        cmbDeregReason.setEnabled(enabled);
    }

    private JPanel getPanel_6() {
        if (panel_6 == null) {
            panel_6 = new JPanel();
            // Fixed 931x90 header. Its height is the same 90 used for the result pane's offset in
            // the resize listener.
            panel_6.setBounds(0, 0, 931, 90);
            panel_6.setLayout(null);
            panel_6.add(getLabel_12());
            panel_6.add(getTxtSerial());
            panel_6.add(getLabel_13());
            panel_6.add(getTxtFMNumber());
            panel_6.add(getLabel_14());
            panel_6.add(getTxtTaxNumber());
            panel_6.add(getLabel_15());
            panel_6.add(getTxtVatNumber());
            panel_6.add(getButton_1());
            panel_6.add(getBtnCollab());
            panel_6.add(getCmbDeregReason());
            panel_6.add(getLabel());
        }
        return panel_6;
    }

    private JLabel getLabel_12() {
        if (label_12 == null) {
            label_12 = new JLabel("Сериски:");
            label_12.setBounds(10, 10, 140, 15);
        }
        return label_12;
    }

    private SpecialTextField getTxtSerial() {
        if (txtSerial == null) {
            txtSerial = new SpecialTextField();
            // Placeholder text until setFiscalization fills in the device values.
            txtSerial.setText("AC");
            txtSerial.setBounds(10, 30, 140, 20);
            // The identity fields are disabled, so their values come only from setFiscalization
            // and from the collab load, never from typing.
            txtSerial.setEnabled(false);
        }
        return txtSerial;
    }

    private JLabel getLabel_13() {
        if (label_13 == null) {
            label_13 = new JLabel("ФМ број:");
            label_13.setBounds(160, 10, 140, 15);
        }
        return label_13;
    }

    private SpecialTextField getTxtFMNumber() {
        if (txtFMNumber == null) {
            txtFMNumber = new SpecialTextField();
            txtFMNumber.setText("AC");
            txtFMNumber.setBounds(160, 30, 140, 20);
            txtFMNumber.setEnabled(false);
        }
        return txtFMNumber;
    }

    private JLabel getLabel_14() {
        if (label_14 == null) {
            label_14 = new JLabel("Дан. Број:");
            label_14.setBounds(310, 10, 140, 15);
        }
        return label_14;
    }

    private SpecialTextField getTxtTaxNumber() {
        if (txtTaxNumber == null) {
            txtTaxNumber = new SpecialTextField();
            txtTaxNumber.setBounds(310, 30, 140, 20);
            txtTaxNumber.setEnabled(false);
        }
        return txtTaxNumber;
    }

    private JLabel getLabel_15() {
        if (label_15 == null) {
            label_15 = new JLabel("ДДВ Број:");
            label_15.setBounds(460, 10, 140, 15);
        }
        return label_15;
    }

    private SpecialTextField getTxtVatNumber() {
        if (txtVatNumber == null) {
            txtVatNumber = new SpecialTextField();
            txtVatNumber.setText("MK");
            txtVatNumber.setBounds(460, 30, 140, 20);
            txtVatNumber.setEnabled(false);
        }
        return txtVatNumber;
    }

    private JButton getButton_1() {
        if (btnDeregister == null) {
            btnDeregister = new JButton("Дерегистрирај");
            // Starts disabled. It is enabled by a successful collab load, or again after a run
            // that failed with a general exception.
            btnDeregister.setEnabled(false);
            btnDeregister.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    // Within this class the collab button is switched back on only through
                    // enableComponents, so it stays off for the rest of the run.
                    btnCollab.setEnabled(false);

                    Constants.MAIN_FRAME.disableFields();
                    Constants.MAIN_FRAME.disableSpecialButtons();

                    txtResult.setText("");
                    // Device, database and dialog calls run on this separate thread. Each step
                    // writes its progress to the result pane as it goes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Precondition: a collab record must have been loaded. If it is
                                // missing, the run ends in the general catch, which re-enables the
                                // deregister button.
                                if (fiscalDeviceCollab == null) {
                                    throw new Exception("Не е прочитан налог од collab");
                                }

                                // The UNKNOWN reason is rejected here, before any device
                                // communication takes place.
                                deregistrationReason = (ServerDeregistrationReasonsEnum) cmbDeregReason.getSelectedItem();
                                if (deregistrationReason == ServerDeregistrationReasonsEnum.UNKNOWN) {
                                    throw new Exception("Непозната причина за дерегистрација");
                                }

                                // These collab values are captured once and passed down to the
                                // check and deregistration methods.
                                String businessUnitNumber = fiscalDeviceCollab.getBusinessUnitNumber();
                                String businessUnitNumberCR = fiscalDeviceCollab.getBusinessUnitNumberCR();
                                String simNumber = fiscalDeviceCollab.getSimNumber();
                                String imei = fiscalDeviceCollab.getImei();
                                String iccid = fiscalDeviceCollab.getIccid();

                                addInfoStatus("Проверка на тип на уред...", true);
                                FiscalizationUtils.checkDeviceType();
                                addInfoStatus("успешно", false);

                                addInfoStatus("Читање на податоци од уредот...", true);
                                FiscalizationUtils.readFiscalizationFromDevice();
                                addInfoStatus("успешно", false);

                                String serialNumber = txtSerial.getText().trim();
                                String fiscalMemoryNumber = txtFMNumber.getText().trim();
                                String serialNumberFromCollab = fiscalDeviceCollab.getSerialNumber().trim();
                                String fiscalMemoryNumberFromCollab = fiscalDeviceCollab.getFiscalMemoryNumber().trim();
                                // The crypto card number is taken from Constants.FISCALIZATION
                                // after readFiscalizationFromDevice has run.
                                String ccid = Constants.FISCALIZATION.getCryptoCardSerialNumber();

                                // Both values are trimmed and compared with exact, case-sensitive
                                // equals. A collab record for another device therefore stops the
                                // run before anything is sent to it.
                                if (!serialNumberFromCollab.equals(serialNumber)) {
                                    throw new Exception("Налогот не е за овој сериски број - \"" + serialNumber + "\", collab - \"" + serialNumberFromCollab + "\"");
                                }
                                if (!fiscalMemoryNumberFromCollab.equals(fiscalMemoryNumber)) {
                                    throw new Exception("Налогот не е за овој број на фискална меморија - \"" + fiscalMemoryNumber + "\", collab - \"" + fiscalMemoryNumberFromCollab + "\"");
                                }
                                if (!Utils.isAllowedFirmware(Constants.PREFIX, Constants.FW)) {
                                    throw new Exception("Недозволена верзија на firmware на уред - " + Constants.FW);
                                }

                                // A second "success" closes the data-read line only once the
                                // serial, fiscal memory and firmware checks have passed.
                                addInfoStatus("успешно", false);

                                addInfoStatus("Проверка за грешки во уредот...", true);
                                // Device warnings do not stop the run. Each one is printed on its
                                // own line, and the following "success" then starts a new line
                                // whenever at least one warning was printed.
                                List<String> warnings = FiscalizationUtils.checkForDeviceErrorsForDeregistration();
                                for (String msg : warnings) {
                                    addWarningStatus(msg);
                                }
                                // The service tax ID may be at most 20 characters long. A length
                                // of exactly 20 passes, while 21 fails.
                                if (Constants.FISCALIZATION.getServiceIDTaxNumber().length() > 20) {
                                    throw new Exception("Невалиден сервисен код - \"" + Constants.FISCALIZATION.getServiceIDTaxNumber() + "\", содржи повеќе од 20 карактери");
                                }

                                addInfoStatus("успешно", warnings.size() > 0);

                                addInfoStatus("Проверка дали уредот е веќе дерегистриран...", true);
                                // If the device is already deregistered, this saves and queues the
                                // record and then throws WarningException, which skips every
                                // remaining step and lands in the catch below.
                                checkIfAlreadyDeregistered(businessUnitNumber, businessUnitNumberCR);

                                addInfoStatus("Проверка на часовникот на уредот...", true);
                                // checkTime returning true is reported as the clock having been
                                // adjusted. A false result is reported as plain success.
                                if (FiscalizationUtils.checkTime()) {
                                    addInfoStatus("часовникот е успешно подесен", false);
                                } else {
                                    addInfoStatus("успешно", false);
                                }

                                addInfoStatus("Проверка на сервисен режим...", true);
                                FiscalizationUtils.checkServiceMode();
                                addInfoStatus("успешно", false);

                                // Every cancellation, failed command or failed status read inside
                                // this call throws, so the two lines below run only after a
                                // completed deregistration or after a device type that neither
                                // branch handles.
                                deregisterDevice(businessUnitNumber, businessUnitNumberCR, simNumber, imei, iccid, ccid);


                                // Pushes the updated shared fiscalization back to the main frame.
                                Constants.MAIN_FRAME.setFiscalization(Constants.FISCALIZATION);

                                btnDeregister.setEnabled(false);

                            } catch (WarningException e) {
                                // The already-deregistered path is shown as a warning rather than
                                // an error, and the button stays disabled.
                                addWarningStatus(e.getMessage());
                                Constants.APPLICATION_LOGGER.error("Дерегистрација на еден клик", e);

                                btnDeregister.setEnabled(false);

                            } catch (Exception e) {
                                addErrorStatus("Настана грешка: " + e.getMessage());
                                Constants.APPLICATION_LOGGER.error("Дерегистрација на еден клик", e);

                                // Any other failure re-enables the button, so the user can retry
                                // with the same collab record.
                                btnDeregister.setEnabled(true);

                            } finally {
                                // Re-enables the main-frame fields on every outcome. The special
                                // buttons disabled at the start are not re-enabled here.
                                Constants.MAIN_FRAME.enableFields();
                            }
                        }
                    }).start();
                }
            });
            btnDeregister.setBounds(342, 60, 217, 23);
        }
        return btnDeregister;
    }

    private JScrollPane getPanel_7() {
        if (scPane == null) {
            scPane = new JScrollPane(getTxtResult());
            scPane.setBounds(0, 90, 931, 242);
            // The vertical scrollbar is always shown, so adding log lines does not change the
            // pane's width.
            scPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        }
        return scPane;
    }

    private ColorPane getTxtResult() {
        if (txtResult == null) {
            txtResult = new ColorPane(500, true, new CustomGreenColor(), null, null);
        }
        txtResult.setEditable(false);
        return txtResult;
    }

    /**
     * Logs the message at error level, appends it in error style, and then pauses the calling
     * thread for 10 ms. An interruption during the pause is ignored.
     */
    private void addErrorStatus(String msg) {
        Constants.DEREGISTRATION_LOGGER.error(msg);
        txtResult.appendError(msg);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
        }
    }

    /**
     * With newLine true the message starts a new line. With false it is appended to the current
     * line, so a "check..." message and its following "success" appear together on one line.
     */
    private void addInfoStatus(String msg, boolean newLine) {
        Constants.DEREGISTRATION_LOGGER.info(msg);
        if (newLine) {
            txtResult.appendInfo(msg);
        } else {
            txtResult.appendInfoNoNewLine(msg);
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Same pattern as addErrorStatus, but logged at warning level and appended in warning style.
     */
    private void addWarningStatus(String msg) {
        Constants.DEREGISTRATION_LOGGER.warning(msg);
        txtResult.appendWarning(msg);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void setFiscalization(Fiscalization fiscalization) {
        txtSerial.setText(fiscalization.getSerialNumber());
        txtFMNumber.setText(fiscalization.getFMNumber());

        txtTaxNumber.setText(fiscalization.getTaxNumber());
        txtVatNumber.setText(fiscalization.getVatNumber());

        if (fiscalization.getFiscalizationStatus().getValue() < FiscalizationProcedureStatusEnum.INITIALIZED.getValue()) {
            txtSerial.setText("AC" + Constants.PREFIX.getValue() + "000000");
            txtFMNumber.setText("AC" + Constants.PREFIX.getValue() + "000000");
        }
        if (fiscalization.getFiscalizationStatus().getValue() < FiscalizationProcedureStatusEnum.VAT_TAX_NUMBERS_SET.getValue()) {
        }
    }

    @Override
    public void resizeComponents() {
    }

    private JButton getBtnCollab() {
        if (btnCollab == null) {
            btnCollab = new JButton("Прочитај од collab");
            btnCollab.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    // Disables the main-frame fields while the lookup runs. The worker's finally
                    // block turns them back on.
                    Constants.MAIN_FRAME.disableFields();
                    txtResult.setText("");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            fiscalDeviceCollab = null;
                            try {
                                txtResult.setText("");
                                // Looks up the collab record by the trimmed serial and fiscal
                                // memory numbers currently shown in the panel.
                                fiscalDeviceCollab = FiscalizationUtils.getFiscalDeviceCollabForDeregistration(txtSerial.getText().trim(), txtFMNumber.getText().trim());
                                txtTaxNumber.setText(fiscalDeviceCollab.getTaxNumber());
                                txtVatNumber.setText(fiscalDeviceCollab.getVatNumber());

                                // The deregister button is enabled only after the record loaded
                                // and its tax and VAT numbers were shown.
                                btnDeregister.setEnabled(true);

                            } catch (CanNotFiscalizeException e1) {
                                // A CanNotFiscalizeException is shown as a warning. The record
                                // stays null, so a later deregister run stops at its first check.
                                addWarningStatus(e1.getMessage());
                            } catch (Exception e1) {
                                String error = e1.getMessage();
                                // When Utils.isCause matches JDBCConnectionException for this
                                // exception, its message is replaced with a fixed no-connection
                                // text before being shown and logged.
                                if (Utils.isCause(JDBCConnectionException.class, e1)) {
                                    error = "Нема конекција со collab";
                                }
                                addErrorStatus(error);
                                Constants.APPLICATION_LOGGER.error(error, e1);

                            } finally {
                                Constants.MAIN_FRAME.enableFields();
                            }
                        }
                    }).start();
                }
            });
            btnCollab.setBounds(115, 60, 217, 23);
        }
        return btnCollab;
    }

    private JComboBox<ServerDeregistrationReasonsEnum> getCmbDeregReason() {
        if (cmbDeregReason == null) {
            cmbDeregReason = new JComboBox<>();
            // The model lists every ServerDeregistrationReasonsEnum value, with the first one
            // selected. The deregister run refuses UNKNOWN, whatever its position in the list.
            cmbDeregReason.setModel(new DefaultComboBoxModel<ServerDeregistrationReasonsEnum>(ServerDeregistrationReasonsEnum.values()));
            cmbDeregReason.setSelectedIndex(0);
            cmbDeregReason.setBounds(610, 30, 252, 20);
        }
        return cmbDeregReason;
    }

    /** get fiscalization for save in database and sending to collab **/
    private Fiscalization getFiscalizationForSave(Fiscalization fiscalization, String businessUnitNumber, String businessUnitNumberCR) {
        // Reuses the stored DEREGISTRATION record for the device's serial and fiscal memory
        // numbers if one exists, otherwise it starts a new Fiscalization. The given
        // fiscalization's fields are copied into it, and the business units, the collab update
        // flag (cleared), the operation and the collab record are then set on top.
        Fiscalization fiscalizationFromDb = fiscalizationService.getFiscalizationByFAAndFMNumberAndOperation(Constants.FISCALIZATION.getSerialNumber(), Constants.FISCALIZATION.getFMNumber(), FiscalizationOperation.DEREGISTRATION);
        if (fiscalizationFromDb == null) {
            fiscalizationFromDb = new Fiscalization();
        }
        fiscalizationFromDb.readFromFiscalization(fiscalization);

        /** set the deregistration date only if it is missing **/
        if (fiscalizationFromDb.getDateDeregistered() == null) {
            fiscalizationFromDb.setDateDeregistered(new Date());
        }
        fiscalizationFromDb.setBusinessUnitNo(businessUnitNumber);
        fiscalizationFromDb.setBusinessUnitNoCr(businessUnitNumberCR);
        fiscalizationFromDb.setUpdatedInCollab(false);
        fiscalizationFromDb.setOperation(FiscalizationOperation.DEREGISTRATION);
        fiscalizationFromDb.setFiscalDeviceCollab(fiscalDeviceCollab);
        return fiscalizationFromDb;
    }

    /** if the printer is already deregistered, save the data, send it to collab and stop with a warning **/
    private void checkIfAlreadyDeregistered(String businessUnitNumber, String businessUnitNumberCR) throws WarningException {
        // The check is driven only by the global PRINTER_DEREGISTERED flag, which is applied the
        // same way to both device types.
        if (Constants.PRINTER_DEREGISTERED) {

            /** set fiscalization properties and save in database and send to collab **/
            Fiscalization fiscalization = getFiscalizationForSave(Constants.FISCALIZATION, businessUnitNumber, businessUnitNumberCR);
            // The record is marked FINISHED before being saved, then queued for upload, so the
            // stored data reflects the completed deregistration.
            fiscalization.setFiscalizationStatus(FiscalizationProcedureStatusEnum.FINISHED);

            fiscalizationService.saveOrUpdateFiscalization(fiscalization);
            Constants.synchonizedUploadInCollab.addFiscalization(fiscalization);

            Constants.MAIN_FRAME.disableSpecialButtons();

            // The message holds a line break, so it is shown as two lines in the warning output.
            throw new WarningException("Податоците за принтерот се ажурирани\nПринтерот е веќе дерегистриран");
        }
    }

    /** dereg device **/
    private void deregisterDevice(String businessUnitNumber, String businessUnitNumberCR, String simNumber, String imei, String iccid, String ccid) throws Exception {
        // A device type other than PRINTER or CASH_REGISTER falls through with nothing sent. The
        // caller then goes on as if the deregistration had finished.
        if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
            deregisterPrinter(businessUnitNumber, businessUnitNumberCR, simNumber, imei, iccid, ccid);
        } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            deregisterCashRegister(imei, iccid, ccid);
        }
    }

    /** dereg for fiscal cash register **/
    private void deregisterCashRegister(String imei, String iccid, String ccid) throws Exception {
        boolean exit = false;
        int res = 0;
        // A dialog result of 0 is taken as consent. Any other result throws the cancellation
        // exception.
        res = EcrConfirmationDialog.showConfirmationDialog("Дерегистрација", "Да продолжам со дерегистрација ?", EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);

        if (res == 0) {
            // Each pass sends one deregistration command. The loop ends by setting exit after a
            // successful send and status read; every other way out throws.
            while (!exit) {
                addInfoStatus("Дерегистрација на принтерот...", true);

                ServerOperationsEnum serverOperation = ServerOperationsEnum.DEREGISTRATION;
                boolean success = false;
                RegistrationResponse registrationResponse;
                try {
                    registrationResponse = Constants.ECR.serverOperations(serverOperation, deregistrationReason);
                    success = registrationResponse.isSuccess();
                } catch (EcrOfflineException e) {
                    // Turns the offline exception into a failed response carrying its message, so
                    // it goes through the same retry prompt as a rejected command.
                    registrationResponse = new RegistrationResponse();
                    registrationResponse.setSuccess(false);
                    registrationResponse.setErrorString(e.getMessage());
                    success = false;
                }

                if (success) {
                    /** read fiscalization from device */
                    EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.FISCALIZATION.readFromDevice();
                    success = ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS;
                    if (success) {
                        exit = true;
                        Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.FINISHED);
                        Constants.FISCALIZATION.setOperation(FiscalizationOperation.DEREGISTRATION);
                        Constants.FISCALIZATION.setDateDeregistered(new Date());
                        // The cash-register path records only the IMEI, ICCID and crypto card
                        // number. The business unit and SIM phone values are left as read from the
                        // device.
                        Constants.FISCALIZATION.setGprsIMEI(imei);
                        Constants.FISCALIZATION.setSimICCID(iccid);
                        Constants.FISCALIZATION.setCryptoCardSerialNumber(ccid);
                        /** save in database and send to collab **/
                        Fiscalization fiscalization = new Fiscalization();
                        fiscalization.readFromFiscalization(Constants.FISCALIZATION);
                        fiscalization.setFiscalDeviceCollab(fiscalDeviceCollab);
                        fiscalizationService.saveOrUpdateFiscalization(fiscalization);
                        Constants.synchonizedUploadInCollab.addFiscalization(fiscalization);
                        addInfoStatus("успешно", false);
                    } else {
                        exit = true;
                        success = false;
                        throw new Exception("Неуспешно читање на статусот");
                    }

                } else {
                    exit = false;
                    addErrorStatus("Неуспешна дерегистрација - " + registrationResponse.getErrorString());
                    // A result of 0 retries the command on the next pass. Any other answer throws
                    // and ends the run as cancelled.
                    int res2 = EcrConfirmationDialog.showConfirmationDialog("Неуспешна дерегистрација", "Неуспешна дерегистрација" + System.lineSeparator() + "Да се обидам повторно ?", EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
                    if (res2 == 0) {
                        exit = false;
                    } else {
                        exit = true;
                        throw new Exception("Откажана дерегистрација");
                    }
                }
            }
        } else {
            throw new Exception("Откажана дерегистрација");
        }
    }

    /** dereg for fiscal printer **/
    private void deregisterPrinter(String businessUnitNumber, String businessUnitNumberCR, String simNumber, String imei, String iccid, String ccid) throws Exception {
        boolean exit = false;
        int res = EcrConfirmationDialog.showConfirmationDialog("Дерегистрација", "Да продолжам со дерегистрација ?", EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);

        if (res == 0) {
            while (!exit) {
                addInfoStatus("Дерегистрација на принтерот...", true);

                RegistrationPrinterEnum registrationPF550Enum = RegistrationPrinterEnum.DEREGISTRATION;
                boolean success = false;
                RegistrationResponse registrationResponse;
                try {
                    // The printer command receives three empty strings along with the
                    // DEREGISTRATION operation and the selected reason.
                    registrationResponse = Constants.ECR.registrationPrinter(registrationPF550Enum, "", "", "", deregistrationReason);
                    success = registrationResponse.isSuccess();
                } catch (EcrOfflineException e) {
                    // As in the cash-register path, an offline device is treated as a failed
                    // response with retry offered.
                    registrationResponse = new RegistrationResponse();
                    registrationResponse.setSuccess(false);
                    registrationResponse.setErrorString(e.getMessage());
                    success = false;
                }

                if (success) {
                    /** read fiscalization from device */
                    EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.FISCALIZATION.readFromDevice();
                    success = ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS;
                    if (success) {
                        exit = true;
                        Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.FINISHED);
                        Constants.FISCALIZATION.setOperation(FiscalizationOperation.DEREGISTRATION);
                        Constants.FISCALIZATION.setDateDeregistered(new Date());
                        // Unlike the cash-register path, the printer path also stores both
                        // business unit numbers and the SIM phone number from the collab record.
                        Constants.FISCALIZATION.setBusinessUnitNo(businessUnitNumber);
                        Constants.FISCALIZATION.setBusinessUnitNoCr(businessUnitNumberCR);
                        Constants.FISCALIZATION.setSimPhoneNumber(simNumber);
                        Constants.FISCALIZATION.setGprsIMEI(imei);
                        Constants.FISCALIZATION.setSimICCID(iccid);
                        Constants.FISCALIZATION.setCryptoCardSerialNumber(ccid);
                        /** save in database and send to collab **/
                        Fiscalization fiscalization = new Fiscalization();
                        fiscalization.readFromFiscalization(Constants.FISCALIZATION);
                        fiscalization.setFiscalDeviceCollab(fiscalDeviceCollab);
                        fiscalizationService.saveOrUpdateFiscalization(fiscalization);
                        Constants.synchonizedUploadInCollab.addFiscalization(fiscalization);
                        addInfoStatus("успешно", false);
                    } else {
                        exit = true;
                        throw new Exception("Неуспешно читање на статусот");
                    }

                } else {
                    exit = false;
                    addErrorStatus("Неуспешна дерегистрација - " + registrationResponse.getErrorString());
                    // A result of 0 loops and sends the command again. Any other answer throws the
                    // cancellation exception.
                    int res2 = EcrConfirmationDialog.showConfirmationDialog("Неуспешна дерегистрација", "Неуспешна дерегистрација" + System.lineSeparator() + "Да се обидам повторно ?", EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
                    if (res2 == 0) {
                        exit = false;
                    } else {
                        exit = true;
                        throw new Exception("Откажана дерегистрација");
                    }
                }
            }
        } else {
            throw new Exception("Откажана дерегистрација");
        }
    }

    private JLabel getLabel() {
        if (label == null) {
            label = new JLabel("Причина за дерегистрација:");
            label.setBounds(610, 10, 210, 15);
        }
        return label;
    }

    /**
     * Turns off only the deregister button. The collab button and the reason combo are left
     * unchanged.
     */
    public void disableDeregisterButton() {
        btnDeregister.setEnabled(false);
    }
}
