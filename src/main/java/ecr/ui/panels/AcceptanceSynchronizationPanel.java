/*
 * Compares the data read from a fiscal device with its active record in the collab database, and
 * then updates or replaces that record. A button click starts a worker thread. The thread reads
 * the device into the shared Constants.FISCALIZATION, loads the matching collab record, location
 * and client, and writes one colored status line per compared field into a read-only pane. The set
 * of fields that differ chooses the save path: a counters-only update, an in-place rewrite, or a
 * new change record that deactivates the old one. A guard flag lets only one run go at a time, and
 * a finally block re-enables the main frame. generateReport fills a Jasper report from the record
 * the last run loaded.
 */
package ecr.ui.panels;

import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.entities.collab.Client;
import ecr.entities.collab.FiscalDeviceCollab;
import ecr.entities.collab.Location;
import ecr.entities.ecr.Fiscalization;
import ecr.services.collab.ClientService;
import ecr.services.collab.FiscalDeviceCollabService;
import ecr.services.collab.LocationService;
import ecr.ui.components.ColorPane;
import ecr.ui.dialogs.ReportDialog;
import ecr.utils.ASCIIValidity;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JScrollPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Panel with absolute layout: a sync button in a 50 px top strip and a scrolling log pane below it
 * that fills the rest of the panel.
 */
public class AcceptanceSynchronizationPanel extends CustomPanel {

    /**
     * Looked up from the application context on each run rather than injected, so it is null until
     * the first sync reaches the lookup.
     */
    private FiscalDeviceCollabService fiscalDeviceCollabService;
    /**
     * The collab record found by the most recent run; generateReport reads it, so it stays null
     * until a run gets past the device read.
     */
    private FiscalDeviceCollab fiscalDeviceCollab = null;
    private LocationService locationService = null;
    private ClientService komintentService = null;
    /**
     * Date-only format used by the crypto card expiry line; the local of the same name declared
     * later in the run method shadows it only from that declaration onward.
     */
    private SimpleDateFormat sdf = null;

    private static final long serialVersionUID = 4174705367578740185L;

    /**
     * Builds the scroll pane and button through their lazy getters, so both exist before the
     * resize listener can fire and refer to scrollPane.
     */
    public AcceptanceSynchronizationPanel() {
        sdf = new SimpleDateFormat("dd.MM.yyyy");
        setLayout(null);
        add(getScrollPane());
        add(getBtnAcceptanceNote());
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Keeps the log pane below the 50 px strip that holds the button (y=10, height
                // 23). For example, resizing the panel to 931x400 gives bounds 0,50,931,350, which
                // replace the initial bounds set in getScrollPane.
                scrollPane.setBounds(0, 50, e.getComponent().getWidth(), e.getComponent().getHeight() - 50);
            }
        });
    }

    private ColorPane txtResult = null;
    private JButton btnAcceptanceNote;
    /**
     * Set on the Swing event thread when a click starts a run and cleared by the worker in its
     * finally block; volatile makes that clear visible to the next click.
     */
    private volatile boolean syncRunning = false;

    /**
     * Toggles only the sync button; the log pane is always read-only.
     */
    public void enableComponents() {
        btnAcceptanceNote.setEnabled(true);
    }

    public void disableComponents() {
        btnAcceptanceNote.setEnabled(false);
    }

    /**
     * Left empty because the component listener in the constructor handles resizing.
     */
    public void resizeComponents() {

    }

    private JScrollPane scrollPane;

    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            // Wraps the lazily built result pane; the bounds below apply only until the first
            // resize event.
            scrollPane = new JScrollPane(getTxtResult());
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            scrollPane.setBounds(0, 141, 931, 242);
        }

        return scrollPane;
    }

    private ColorPane getTxtResult() {
        if (txtResult == null) {

            txtResult = new ColorPane(500, true);

        }

        // Runs on every call, not only on creation, so the pane is read-only whichever getter call
        // comes first.
        txtResult.setEditable(false);
        return txtResult;
    }

    /**
     * Each status helper appends to the pane and then pauses the calling thread for 50 ms, spacing
     * out the lines during a run. The catch swallows an interrupt, which clears the thread's
     * interrupt flag, and the caller carries on.
     */
    private void addErrorStatus(String msg) {
        txtResult.appendError(msg);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
        }
    }

    private void addInfoStatus(String msg) {
        txtResult.appendInfo(msg);

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
        }
    }

    private void addWarningStatus(String msg) {
        txtResult.appendWarning(msg);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Used for each field comparison: a mismatch (error=true) is shown as an error line, a match
     * as an info line.
     */
    private void addStatus(String msg, boolean error) {
        if (error) {
            addErrorStatus(msg);
        } else {
            addInfoStatus(msg);
        }
    }

    /**
     * Green lines mark the outcome of a save, both the all-fields-equal notice and a successful
     * update.
     */
    private void addGreenStatus(String msg) {
        txtResult.appendGreen(msg);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Creates the button once and attaches the sync handler; the constructor calls this getter a
     * single time.
     */
    private JButton getBtnAcceptanceNote() {
        if (btnAcceptanceNote == null) {
            btnAcceptanceNote = new JButton("Синхронизирај");
            btnAcceptanceNote.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    // The work runs on its own thread so the Swing event thread is not held while
                    // the device is read and collab is updated. A click starts a new thread only
                    // when no earlier run is still in progress.
                    if (syncRunning) {
                        return;
                    }
                    syncRunning = true;
                    // Everything below runs off the event thread. Every exit path, including the
                    // early return after a failed device read and any thrown exception, passes
                    // through the finally block that resets syncRunning and re-enables the main
                    // frame.
                    new Thread(new Runnable() {

                        public void run() {

                            try {

                                // Clears the previous run's log, then disables the main frame's
                                // fields until the finally block enables them again.
                                txtResult.setText("");
                                Constants.MAIN_FRAME.disableFields();
                                addInfoStatus("Читање на податоци од принтерот");
                                // Replaces the application-wide fiscalization object, so other
                                // code that reads Constants.FISCALIZATION sees this run's device
                                // data from here on.
                                Constants.FISCALIZATION = new Fiscalization();
                                EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.FISCALIZATION.readFromDevice();
                                // A failed read ends the run before any collab lookup, so
                                // fiscalDeviceCollab keeps whatever the previous run left in it.
                                if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
                                    addErrorStatus("Грешка при читање на податоците од принтерот");
                                    Constants.APPLICATION_LOGGER.error("Грешка при читање на податоците од принтерот");
                                    return;
                                }

                                addInfoStatus("Податоците се успешно прочитани од принтерот/касата");

                                fiscalDeviceCollabService = Constants.APPLICATION_CONTEXT.getBean(FiscalDeviceCollabService.class);

                                // Finds the active record for the serial and fiscal memory numbers
                                // just read. If none exists, the exception below reaches the outer
                                // catch, which shows its message as the last log line.
                                fiscalDeviceCollab = fiscalDeviceCollabService
                                        .getActiveFiscalDeviceBySerialAndFMno(Constants.FISCALIZATION.getSerialNumber(), Constants.FISCALIZATION.getFMNumber());
                                Location location = null;
                                Client komitent = null;

                                if (fiscalDeviceCollab == null) {
                                    throw new Exception("Не постои активен налог во collab за сериски број=" + Constants.FISCALIZATION.getSerialNumber() + ", број на меморија=" + Constants.FISCALIZATION.getFMNumber());
                                }

                                locationService = Constants.APPLICATION_CONTEXT.getBean(LocationService.class);
                                // The location found here is used later only for the cash register
                                // business unit comparison; a missing location still stops the
                                // run.
                                location = locationService.getLocation(fiscalDeviceCollab.getLocationId());
                                if (location == null) {
                                    throw new Exception("Не е пронајдена локација во collab со id=" + fiscalDeviceCollab.getLocationId());
                                }

                                komintentService = Constants.APPLICATION_CONTEXT.getBean(ClientService.class);
                                // The client is only checked for existence: a missing client stops
                                // the run before any field is compared.
                                komitent = komintentService.getClient(fiscalDeviceCollab.getClientId());
                                if (komitent == null) {
                                    throw new Exception("Не е пронајден коминтент во collab со id=" + fiscalDeviceCollab.getClientId());
                                }

                                // Each comparison that follows converts both sides with
                                // Utils.safeCastString and compares them as strings. The result is
                                // kept as a flag for the branch choice below and is also shown as
                                // an error or info line with both values.
                                boolean equalsSerialNumber = Utils.safeCastString(Constants.FISCALIZATION.getSerialNumber())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getSerialNumber()));
                                addStatus("Сериски број: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getSerialNumber()) + ", collab - " + Utils.safeCastString(fiscalDeviceCollab.getSerialNumber()), !equalsSerialNumber);

                                boolean equalsFM = Utils.safeCastString(Constants.FISCALIZATION.getFMNumber())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getFiscalMemoryNumber()));
                                addStatus("ФМ број: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getFMNumber()) + ", collab - " + Utils.safeCastString(fiscalDeviceCollab.getFiscalMemoryNumber()), !equalsFM);

                                // company name and address are not compared
                                boolean equalsCompanyName = true;

                                boolean equalsCompanyAdress = true;

                                boolean equalsTaxNumber = Utils.safeCastString(Constants.FISCALIZATION.getTaxNumber())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getTaxNumber()));
                                addStatus("Даночен број: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getTaxNumber()) + ", collab - " + Utils.safeCastString(fiscalDeviceCollab.getTaxNumber()), !equalsTaxNumber);

                                boolean equalsVatNumber = Utils.safeCastString(Constants.FISCALIZATION.getVatNumber())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getVatNumber()));
                                addStatus("ДДВ број: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getVatNumber()) + ", collab - " + Utils.safeCastString(fiscalDeviceCollab.getVatNumber()), !equalsVatNumber);

                                // For printers only, the SIM ICCID and IMEI read from the device
                                // must be non-empty and ASCII-printable. Otherwise the run stops
                                // with a message asking for a printer restart, before any save is
                                // attempted.
                                if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
                                    if (Utils.safeCastString(Constants.FISCALIZATION.getSimICCID()).equals("") || !ASCIIValidity.isAsciiPrintable(Utils.safeCastString(Constants.FISCALIZATION.getSimICCID()))) {
                                        throw new Exception("Невалиден SIM ICCID број: \"" + Utils.safeCastString(Constants.FISCALIZATION.getSimICCID())
                                                + "\", рестартирајте го принтерот и пробајте од ново");
                                    }

                                    if (Utils.safeCastString(Constants.FISCALIZATION.getGprsIMEI()).equals("") || !ASCIIValidity.isAsciiPrintable(Utils.safeCastString(Constants.FISCALIZATION.getGprsIMEI()))) {
                                        throw new Exception("Невалиден SIM IMEI број: " + Utils.safeCastString(Constants.FISCALIZATION.getGprsIMEI()) + ", рестартирајте го принтерот и пробајте од ново");
                                    }
                                }

                                // Fixed to true, so in the SIM-only test further down, the clause
                                // !equalsSimPhoneNumber is always false and only an ICCID or IMEI
                                // difference counts.
                                boolean equalsSimPhoneNumber = true;

                                boolean equalsGprsIMEI = Utils.safeCastString(Constants.FISCALIZATION.getGprsIMEI())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getImei()));
                                addStatus("SIM IMSI: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getGprsIMEI()) + ", collab - " + Utils.safeCastString(fiscalDeviceCollab.getImei()), !equalsGprsIMEI);

                                boolean equalsSimICCID = Utils.safeCastString(Constants.FISCALIZATION.getSimICCID())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getIccid()));
                                addStatus("SIM ICCID: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getSimICCID()) + ", collab - " + Utils.safeCastString(fiscalDeviceCollab.getIccid()), !equalsSimICCID);

                                boolean equalsApn = Utils.safeCastString(Constants.FISCALIZATION.getApn())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getApn()));
                                addStatus("АПН: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getApn()) + ", collab - " + Utils.safeCastString(fiscalDeviceCollab.getApn()), !equalsApn);

                                boolean equalsApnUsername = Utils.safeCastString(Constants.FISCALIZATION.getApnUsername())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getApnUsername()));
                                addStatus("Корисничко име за АПН: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getApnUsername()) + ", collab - " + Utils.safeCastString(fiscalDeviceCollab.getApnUsername()), !equalsApnUsername);

                                boolean equalsApnPassword = Utils.safeCastString(Constants.FISCALIZATION.getApnPassword())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getApnPassword()));
                                addStatus("Лозинка за АПН: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getApnPassword()) + ", collab -" + Utils.safeCastString(fiscalDeviceCollab.getApnPassword()), !equalsApnPassword);

                                boolean equalsRegistrationServerAddress = Utils.safeCastString(Constants.FISCALIZATION.getRegistrationServerAddress())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getRegistrationServerAddress()));
                                addStatus("Адреса на регистрација: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getRegistrationServerAddress())
                                        + ", collab - " + Utils.safeCastString(fiscalDeviceCollab.getRegistrationServerAddress()), !equalsRegistrationServerAddress);

                                boolean equalsRegistrationServerPort = Utils.safeCastString(Constants.FISCALIZATION.getRegistrationServerPort())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getRegistrationServerPort()));
                                addStatus("Порт на регистрација: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getRegistrationServerPort())
                                        + ", collab -" + Utils.safeCastString(fiscalDeviceCollab.getRegistrationServerPort()), !equalsRegistrationServerPort);

                                boolean equalsServerAddress = Utils.safeCastString(Constants.FISCALIZATION.getCommunicationServerAddress())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getCommunicationServerAddress()));
                                addStatus("Адреса на сервер: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getCommunicationServerAddress())
                                        + ", collab - " + Utils.safeCastString(fiscalDeviceCollab.getCommunicationServerAddress()), !equalsServerAddress);

                                boolean equalsServerPort = Utils.safeCastString(Constants.FISCALIZATION.getCommunicationServerPort())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getCommunicationServerPort()));
                                addStatus("Порт на сервер: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getCommunicationServerPort()) + ", collab -"
                                        + Utils.safeCastString(fiscalDeviceCollab.getCommunicationServerPort()), !equalsServerPort);

                                boolean equalsServiceIDTaxNumber = Utils.safeCastString(Constants.FISCALIZATION.getServiceIDTaxNumber())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getServiceIDTaxNumber()));
                                addStatus("Сервис даночен број: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getServiceIDTaxNumber()) + ", collab - "
                                        + Utils.safeCastString(fiscalDeviceCollab.getServiceIDTaxNumber()), !equalsServiceIDTaxNumber);

                                // The device's SD card serial is compared with the record's ectId,
                                // and below the crypto module and crypto card serials with the
                                // record's criptoModule and ccid fields.
                                boolean equalsSdCardSerialNumber = Utils.safeCastString(Constants.FISCALIZATION.getSdCardSerialNumber())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getEctId()));
                                addStatus("Сериски број на EKT: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getSdCardSerialNumber()) + ", collab - "
                                        + Utils.safeCastString(fiscalDeviceCollab.getEctId()), !equalsSdCardSerialNumber);

                                boolean equalsCryptoModuleSerialNumber = Utils
                                        .safeCastString(Constants.FISCALIZATION.getCryptoModuleSerialNumber()).equals(Utils.safeCastString(fiscalDeviceCollab.getCriptoModule()));
                                addStatus("Сериски број на крипто модул: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getCryptoModuleSerialNumber()) + ", collab - "
                                        + Utils.safeCastString(fiscalDeviceCollab.getCriptoModule()), !equalsCryptoModuleSerialNumber);

                                boolean equalsCryptoCardSerialNumber = Utils.safeCastString(Constants.FISCALIZATION.getCryptoCardSerialNumber())
                                        .equals(Utils.safeCastString(fiscalDeviceCollab.getCcid()));
                                addStatus("Сериски број на крипто карта: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getCryptoCardSerialNumber()) + ", collab - "
                                        + Utils.safeCastString(fiscalDeviceCollab.getCcid()), !equalsCryptoCardSerialNumber);

                                // Formats the device's crypto card expiry for the zero-date check
                                // below; a formatting failure is swallowed and leaves tmpDate
                                // null.
                                SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
                                String tmpDate = null;
                                try {
                                    tmpDate = sdff.format(Constants.FISCALIZATION.getExpirationDateOfCryptoCard());
                                } catch (Exception e) {

                                }

                                Constants.APPLICATION_LOGGER.error("Pred IF Device CryptoCardExp:" + Constants.FISCALIZATION.getExpirationDateOfCryptoCard());
                                Constants.APPLICATION_LOGGER.error("Pred IF CollabDevice CryptoCardExp:" + fiscalDeviceCollab.getCryptoCardExpirationDate());

                                // a missing or zeroed expiration date on the device is taken from collab
                                if (Constants.FISCALIZATION.getExpirationDateOfCryptoCard() == null || "00-00-00 00:00:00".equals(tmpDate)) {
                                    // Overwrites the date in the shared fiscalization object, so
                                    // the comparison, the status line and any later
                                    // readFromFiscalization all see the collab date.
                                    Constants.FISCALIZATION.setExpirationDateOfCryptoCard(fiscalDeviceCollab.getCryptoCardExpirationDate());
                                    Constants.APPLICATION_LOGGER.error("AcceptanceSynchronizationPanel !!!!!!!!!!!!! Constants.FISCALIZATION.getExpirationDateOfCryptoCard() == null !!!!!!!!!!!!!!!!!! fiscalDeviceCollab.getCryptoCardExpirationDate()=" + fiscalDeviceCollab.getCryptoCardExpirationDate());
                                }

                                Constants.APPLICATION_LOGGER.error("fiscal_device_serials=" + fiscalDeviceCollab.toString());
                                Constants.APPLICATION_LOGGER.error("fiscalization=" + Constants.FISCALIZATION.toString());

                                // At this point sdf still means the date-only field format,
                                // because the local sdf with a time part is declared further down.
                                boolean equalsExpirationDateOfCryptoCard = Utils.equalDatesSafe(Constants.FISCALIZATION.getExpirationDateOfCryptoCard(),
                                        fiscalDeviceCollab.getCryptoCardExpirationDate());
                                addStatus("Датум на истекување на крипто карта: фискален уред - "
                                        + Utils.safeToString(Constants.FISCALIZATION.getExpirationDateOfCryptoCard(), sdf) + ", collab - "
                                        + Utils.safeToString(fiscalDeviceCollab.getCryptoCardExpirationDate(), sdf), !equalsExpirationDateOfCryptoCard);

                                Constants.APPLICATION_LOGGER.error("AcceptanceSynchronizationPanel sporedi Constants.FISCALIZATION.getExpirationDateOfCryptoCard()="
                                        + Constants.FISCALIZATION.getExpirationDateOfCryptoCard() + "  fiscalDeviceCollab.getCryptoCardExpirationDate()=" + fiscalDeviceCollab.getCryptoCardExpirationDate());
                                
                                
                                // Starts as true, so for printers the business unit never counts
                                // as a difference; only cash registers compare the device value
                                // with the location's business unit number.
                                boolean equalsBusinessUnitNo = true;
                                if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
                                    equalsBusinessUnitNo = Utils.safeCastString(Constants.FISCALIZATION.getBusinessUnitNo())
                                            .equals(Utils.safeCastString(location.getBusinessUnitNumber()));
                                    addStatus("Број на деловна единица: фискален уред - " + Utils.safeCastString(Constants.FISCALIZATION.getBusinessUnitNo()) + ", collab - " + Utils.safeCastString(location.getBusinessUnitNumber()),
                                            !equalsBusinessUnitNo);
                                }
                                
                                
                                // Compared with Utils.equalsSafe rather than as strings. Either
                                // side that is null is displayed with the placeholder text set
                                // just below.
                                boolean equalsSimExpireDate = Utils.equalsSafe(fiscalDeviceCollab.getSimExpireDate(), Constants.FISCALIZATION.getSimExpireDate());
                                String deviceSimExpireDate = "нема";
                                String collabSimExpireDate = "нема";
                                // From here to the end of the method, sdf is this local
                                // day-month-year-with-time format, not the field.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                                if (Constants.FISCALIZATION.getSimExpireDate() != null) {
                                    deviceSimExpireDate = sdf.format(Constants.FISCALIZATION.getSimExpireDate());
                                }
                                if (fiscalDeviceCollab.getSimExpireDate() != null) {
                                    collabSimExpireDate = sdf.format(fiscalDeviceCollab.getSimExpireDate());
                                }
                                addStatus("Датум на истекување на SIM: фискален уред - " + deviceSimExpireDate + ", collab - " + collabSimExpireDate, !equalsSimExpireDate);
                                

                                // Every flag is true, including the three fixed ones. Only the
                                // last closure and receipt numbers and dates are copied onto the
                                // existing record, which is then marked synced, finished and
                                // active and saved by the service, which also deactivates earlier
                                // records for that serial.
                                if (equalsSerialNumber 
                                        && equalsFM 
                                        && equalsCompanyName 
                                        && equalsCompanyAdress 
                                        && equalsTaxNumber 
                                        && equalsVatNumber 
                                        && equalsSimPhoneNumber 
                                        && equalsGprsIMEI 
                                        && equalsSimICCID 
                                        && equalsApn
                                        && equalsApnUsername 
                                        && equalsApnPassword 
                                        && equalsRegistrationServerAddress 
                                        && equalsRegistrationServerPort 
                                        && equalsServerAddress 
                                        && equalsServerPort
                                        && equalsServiceIDTaxNumber 
                                        && equalsSdCardSerialNumber 
                                        && equalsCryptoModuleSerialNumber 
                                        && equalsCryptoCardSerialNumber
                                        && equalsBusinessUnitNo
                                        && equalsSimExpireDate
                                        && equalsExpirationDateOfCryptoCard) {
                                    addGreenStatus(" Нема разлики во податоците во принтерот и collab - ажурирање на налогот");
                                    // Save failures here are reported in the log and do not reach
                                    // the outer catch; the finally block still runs.
                                    try {

                                        // Unlike readFromFiscalization in the other branches, this
                                        // path copies only the four closure and receipt values
                                        // from the device.
                                        fiscalDeviceCollab.setLastClosure(Constants.FISCALIZATION.getLastFiscalClosureNumber());
                                        fiscalDeviceCollab.setLastClosureDate(Constants.FISCALIZATION.getLastFiscalClosureDate());
                                        fiscalDeviceCollab.setLastReceipt(Constants.FISCALIZATION.getLastFiscalReceiptNumber());
                                        fiscalDeviceCollab.setLastReceiptDate(Constants.FISCALIZATION.getLastFiscalReceiptDate());

                                        fiscalDeviceCollab.setDateSynced(new Date());
                                        fiscalDeviceCollab.setSynced(true);
                                        fiscalDeviceCollab.setFinished(true);
                                        fiscalDeviceCollab.setActive(true);
                                        fiscalDeviceCollabService
                                                .updateAndDeactivateAllPreviousForThatSerialNumber(fiscalDeviceCollab);

                                        addGreenStatus(" Ажурирањето на податоците е успешно ");
                                    } catch (Exception e) {
                                        addErrorStatus(" Грешка при ажурирање на податоците во collab - " + e.getMessage());
                                        Constants.APPLICATION_LOGGER.error(" Грешка при ажурирање на податоците во collab", e);

                                    }
                                } else {
                                    // At least one flag is false. A record never really realized
                                    // is rewritten in place from the device whatever differs.
                                    // Otherwise a difference limited to SIM data is also written
                                    // in place, and any other difference creates a change record.
                                    try {
                                        addInfoStatus("Ажурирање на податоците во collab");

                                        // For such a record, the device data goes into the same
                                        // row, with no clone and no change of location.
                                        if (fiscalDeviceCollab.isNeverReallyRealized()) {
                                            addInfoStatus("Ажурирање на постоечки налог во collab");
                                            fiscalDeviceCollab.readFromFiscalization(Constants.FISCALIZATION);
                                            fiscalDeviceCollab.setFinished(true);
                                            fiscalDeviceCollab.setSynced(true);
                                            fiscalDeviceCollab.setDateSynced(new Date());
                                            fiscalDeviceCollab.setActive(true);
                                            fiscalDeviceCollabService.updateAndDeactivateAllPreviousForThatSerialNumber(fiscalDeviceCollab);
                                            
                                        } else {
                                            
                                            // Same test as the all-equal branch but without the
                                            // three SIM flags, plus a requirement that ICCID or
                                            // IMEI differs. For example, a new SIM card with
                                            // everything else equal takes this branch; a new SIM
                                            // together with a different APN does not.
                                            if (equalsSerialNumber 
                                                    && equalsFM 
                                                    && equalsCompanyName 
                                                    && equalsCompanyAdress 
                                                    && equalsTaxNumber 
                                                    && equalsVatNumber 
                                                    && equalsApn
                                                    && equalsApnUsername 
                                                    && equalsApnPassword 
                                                    && equalsRegistrationServerAddress 
                                                    && equalsRegistrationServerPort
                                                    && equalsServerAddress 
                                                    && equalsServerPort 
                                                    && equalsServiceIDTaxNumber 
                                                    && equalsSdCardSerialNumber 
                                                    && equalsCryptoModuleSerialNumber
                                                    && equalsCryptoCardSerialNumber
                                                    && equalsBusinessUnitNo
                                                    && equalsSimExpireDate
                                                    && equalsExpirationDateOfCryptoCard
                                                    && (!equalsSimICCID || !equalsSimPhoneNumber
                                                    || !equalsGprsIMEI)) {
                                                // only the SIM data differs, so the existing record is updated
                                                addInfoStatus("Ажурирање на постоечки налог во collab");
                                                fiscalDeviceCollab.readFromFiscalization(Constants.FISCALIZATION);
                                                fiscalDeviceCollab.setFinished(true);
                                                fiscalDeviceCollab.setSynced(true);
                                                fiscalDeviceCollab.setDateSynced(new Date());
                                                fiscalDeviceCollab.setActive(true);
                                                fiscalDeviceCollabService.updateAndDeactivateAllPreviousForThatSerialNumber(fiscalDeviceCollab);
                                                
                                            } else {

                                                // Change-record path. The new record takes the old
                                                // record's location unless the business unit differs
                                                // (cash registers only). In that case it takes the
                                                // location that belongs to the same client with the
                                                // device's business unit number.
                                                addWarningStatus("Креирање на налог за промена во collab");
                                                Location tmpLocation = null;
                                                int locationId = fiscalDeviceCollab.getLocationId();
                                                if (!equalsBusinessUnitNo) {
                                                    tmpLocation = locationService
                                                            .getLocationByClientAndBusinessUnitNo(fiscalDeviceCollab.getClientId(),
                                                                    Constants.FISCALIZATION.getBusinessUnitNo());

                                                    // If that location is missing, the exception goes to
                                                    // the inner catch before anything is saved, so both
                                                    // the old and the new record stay unchanged.
                                                    if (tmpLocation == null) {
                                                        throw new Exception(
                                                                "Не е пронајдена локација во collab за коминтент id=" + fiscalDeviceCollab.getClientId()
                                                                + ", код ујп=" + Constants.FISCALIZATION.getBusinessUnitNo());
                                                    }
                                                    locationId = tmpLocation.getId();
                                                }

                                                /* kreira ispraka za promena */

                                                FiscalDeviceCollab newFiscalDeviceCollab = FiscalDeviceCollab
                                                        .cloneFiscalDeviceSerials(fiscalDeviceCollab);
                                                newFiscalDeviceCollab.readFromFiscalization(Constants.FISCALIZATION);
                                                newFiscalDeviceCollab.setLocationId(locationId);
                                                newFiscalDeviceCollab.setFinished(true);
                                                newFiscalDeviceCollab.setSynced(true);
                                                newFiscalDeviceCollab.setDateSynced(new Date());
                                                newFiscalDeviceCollab.setActive(true);
                                            	newFiscalDeviceCollab.setFinished(true);
                                            	// The new record starts with order document number
                                            	// "0", document number 0 and no change date; the
                                            	// change date is stamped on the old record instead.
                                            	newFiscalDeviceCollab.setOrderDocumentNumber("0");
                                            	newFiscalDeviceCollab.setDocumentNumber(0);
                                            	newFiscalDeviceCollab.setDateChanged(null);
                                            	
                                                // The old record is closed as finished, dated now
                                                // and made inactive. The service then updates it,
                                                // inserts the new active record and deactivates any
                                                // earlier records for the serial.
                                                fiscalDeviceCollab.setFinished(true);
                                                fiscalDeviceCollab.setDateChanged(new Date());
                                                fiscalDeviceCollab.setActive(false);

                                                fiscalDeviceCollabService
                                                        .updateOldAndInsertNewFiscalDeviceCollabAndDeactivateAllPreviousForThatSerialNumber(
                                                                fiscalDeviceCollab, newFiscalDeviceCollab);

                                            }
                                        }
                                        // Reached after any of the three save paths in this branch
                                        // returns without an exception.
                                        addGreenStatus(" Ажурирањето на податоците е успешно ");
                                    } catch (Exception e) {
                                        addErrorStatus(" Грешка при ажурирање на податоците во collab - " + e.getMessage());
                                        Constants.APPLICATION_LOGGER.error(" Грешка при ажурирање на податоците во collab", e);

                                    }
                                }

                            } catch (Exception e) {
                                // Catches the lookup and validation exceptions thrown above and
                                // shows their message in the pane; save errors are handled by the
                                // inner catches instead.
                                addErrorStatus(e.getMessage());
                                Constants.APPLICATION_LOGGER.error(e);
                            } finally {
                                // Cleared first so that another click is accepted once the fields
                                // are enabled again.
                                syncRunning = false;
                                Constants.MAIN_FRAME.enableFields();
                            }

                        }
                    }).start();
                }
            });
            // Sits inside the 50 px strip that the resize listener keeps clear above the log pane.
            btnAcceptanceNote.setBounds(10, 10, 150, 23);
        }
        return btnAcceptanceNote;
    }

    /**
     * Builds report parameters, fills the compiled priemnica.jasper from the reports folder under
     * the working directory, exports a PDF and shows it in a ReportDialog. Serial number, header
     * lines, tax number and VAT number come from fiscalDeviceCollab, so a run must have loaded a
     * record first.
     */
    private void generateReport() throws Exception {
        addInfoStatus("Генерирање на извештајот");
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("fiscal_device_number", "test");
            params.put("company_name", "Пример");
            params.put("company_service", "01 SYNERGY Продажба на каси");
            params.put("company_warehouse", "Вл. магацин:");
            params.put("date", "test");
            params.put("article", "со сериски број: " + fiscalDeviceCollab.getSerialNumber());
            params.put("client", fiscalDeviceCollab.getHeaderLine0());
            params.put("tax_number", fiscalDeviceCollab.getTaxNumber());
            params.put("ddv_number", fiscalDeviceCollab.getVatNumber());
            params.put("address", fiscalDeviceCollab.getHeaderLine1());
            params.put("remark", "test");
            params.put("intervention", "test");
            params.put("company_details", "Пример - дооел, ул.Примерна 1, 1000 Скопје, тел.: 02/0000000, факс: 02/0000000");
            params.put("company_emails", "email: fiscal.info@company.example, info@company.example, http://www.company.example");
            params.put("company_bank_details", "ДДВ бр. МК0000000000000, ж-ска 000-0000000000-00, Охридска Банка");
            params.put("document_number", "test");
            params.put("serial_number", "test");
            params.put("recipient", "test");

            // Compiled report plus parameter map, with no data source argument; the report gets
            // its content from the parameters.
            JasperPrint jasperPrint = JasperFillManager.fillReport(
                    System.getProperty("user.dir") + File.separator + "reports" + File.separator + "priemnica.jasper",
                    params);
            // The random int, which can be negative, is appended to the PDF file name so repeated
            // exports get distinct names.
            Random random = new Random();
            ReportDialog reportDialog = new ReportDialog(jasperPrint);
            JasperExportManager.exportReportToPdfFile(jasperPrint, "C:\\Users\\PC\\Desktop\\2951\\tmp" + random.nextInt() + ".pdf");

            addInfoStatus("Извештајот е успешно изгенериран");
            // The dialog is shown only after the PDF export succeeds; a JRException from filling
            // or exporting is logged and reported, while other exceptions propagate to the caller.
            reportDialog.setVisible(true);

        } catch (JRException e) {
            Constants.APPLICATION_LOGGER.error(e);
            addErrorStatus("Грешка при генерирање на извештајот");
        }
    }

    /**
     * Left empty: this panel does not take a fiscalization from outside and instead reads its own
     * into Constants.FISCALIZATION on each sync run.
     */
    @Override
    public void setFiscalization(Fiscalization fiscalization) {
    }
}
