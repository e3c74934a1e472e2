/*
 * Runs a one-click fiscalization and registration screen for a fiscal printer or cash register, in
 * two steps. The collab button reads the device and the matching collab order on a background
 * thread, fills the form, keeps the order in fiscalDeviceCollab and the SIM expiry in
 * txtSimExpireDate, and only then enables the fiscalize button. The fiscalize button, also on a
 * background thread, reads the device again and checks it against that order and SIM date. It then
 * walks the *IfNeeded steps and ends in registerPrinter or registerCashRegister. The device status
 * read before any write is kept in fiscalizationProcedureStatusBeforeEnum and decides which steps
 * are skipped, while device data and settings travel through shared Constants fields such as
 * FISCALIZATION and ECR.
 */
package ecr.ui.panels;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JTextFieldDateEditor;

import ecr.ecrcommunication.EcrResponse;
import ecr.ecrcommunication.commands.special.CustomCommand;
import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrResponseEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.RegistrationPrinterEnum;
import ecr.ecrcommunication.enums.ServerOperationsEnum;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.entities.FiscalizationOperation;
import ecr.entities.FiscalizationProcedureStatusEnum;
import ecr.entities.Operator;
import ecr.entities.RegistrationResponse;
import ecr.entities.collab.FiscalDeviceCollab;
import ecr.entities.ecr.Fiscalization;
import ecr.enums.DeviceTypePrefixEnum;
import ecr.exceptions.CanNotFiscalizeException;
import ecr.exceptions.WarningException;
import ecr.httpclient.CollabSimResponse;
import ecr.services.ecr.FiscalizationService;
import ecr.ui.components.ColorPane;
import ecr.ui.components.CustomGreenColor;
import ecr.ui.components.EcrConfirmationDialog;
import ecr.ui.components.EcrConfirmationDialog.EcrConfirmationDialogOptionEnum;
import ecr.ui.components.EcrTextField;
import ecr.ui.components.LimitedDocument;
import ecr.ui.components.SpecialTextField;
import ecr.utils.ASCIIValidity;
import ecr.utils.Constants;
import ecr.utils.FiscalizationUtils;
import ecr.utils.Globals;
import ecr.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

import org.hibernate.exception.JDBCConnectionException;

/**
 * Uses absolute bounds throughout: a 931 by 193 input panel sits on top, and the result scroll
 * pane starts at y 197 under it.
 */
public class OneClickFiscalizationPanel extends CustomPanel {
	private static final long serialVersionUID = 6213323817952506491L;

	private JPanel pnlInput;
	private JLabel lblSerial;
	private SpecialTextField txtSerial;

	private JLabel lblFMNumber;
	private SpecialTextField txtFMNumber;

	private JLabel lblTaxNumber;
	private SpecialTextField txtTaxNumber;
	private JLabel lblVatNumber;
	private SpecialTextField txtVatNumber;

	private JLabel lblContractTo;
	private JDateChooser dtContractTo;

	private JLabel lblBusinessUnitNo;
	private SpecialTextField txtBusinessUnitNo;

	private JLabel lblBusinessunitnocr;
	private SpecialTextField txtBusinessUnitNoCR;

	private JLabel lblSimtelnumber;
	private EcrTextField txtSimTelNumber;

	private JTextArea txtHeader;
	private JScrollPane scHeader;
	private JLabel lblHeader;
	private JButton btnFiscalize;
	private JScrollPane scPane;

	private ColorPane txtResult;
	private JComboBox<Operator> cmbOperator;
	private JLabel lblOperator;
	private JComboBox<String> cmbTaxPayer;
	private JLabel lblTaxPayer;
	/**
	 * Fetched from the application context in the constructor; it saves the Fiscalization records
	 * built after an update-only choice or after a successful registration.
	 */
	private FiscalizationService fiscalizationService;
	private JButton btnCollab;
	/**
	 * The order read from collab. It is null until a collab read succeeds and is reset to null at
	 * the start of every read, and the fiscalize flow refuses to start while it is null. The same
	 * object is attached to every Fiscalization saved by this panel.
	 */
	private FiscalDeviceCollab fiscalDeviceCollab = null;
	/**
	 * The fiscalization status the device reported before this run wrote anything. Both flows set
	 * it right after readFiscalizationFromDevice, and setSerialAndFMNumberIfNeeded,
	 * setTaxAndVatNumberIfNeeded and fiscalizeIfNeeded compare it with enum values to skip steps
	 * the device has already passed.
	 */
	private FiscalizationProcedureStatusEnum fiscalizationProcedureStatusBeforeEnum = null;
	/**
	 * Filled only from the collab SIM data at the end of a successful collab read. The fiscalize
	 * flow requires it and aborts if the SIM date it fetches again differs from it by any whole
	 * day.
	 */
	private JDateChooser txtSimExpireDate;
	private JLabel lblSimExpireDate;

	/**
	 * Create the panel.
	 */
	public OneClickFiscalizationPanel() {
		// With a null layout every child needs fixed bounds, so only the result pane is resized,
		// by the listener below.
		setLayout(null);
		// The getters create each component lazily; getPnlInput must run before the lines below,
		// because they use cmbTaxPayer and the listeners use fields it creates.
		add(getPnlInput());
		add(getScPane());

		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Keeps the result pane filling the space under the input panel: a panel 700
				// pixels high gives the pane y 197 and height 503.
				scPane.setBounds(0, 197, e.getComponent().getWidth(), e.getComponent().getHeight() - 197);
			}
		});
		// Switching to index 1 and back changes the selection twice and leaves index 0 ("Да")
		// selected, which the fiscalize flow reads as a tax payer.
		cmbTaxPayer.setSelectedIndex(1);
		cmbTaxPayer.setSelectedIndex(0);

		// init services
		this.fiscalizationService = Constants.APPLICATION_CONTEXT.getBean(FiscalizationService.class);
	}

	@Override
	public void enableComponents() {
		this.setComponentsEnabled(true);
	}

	@Override
	public void disableComponents() {
		this.setComponentsEnabled(false);
	}

	/**
	 * Only the identity fields, the header and the collab button are toggled; the fiscalize
	 * button, date choosers and combo boxes keep whatever state they already have.
	 */
	private void setComponentsEnabled(boolean enabled) {
		// info
		txtSerial.setEditable(enabled);
		txtFMNumber.setEditable(enabled);
		txtTaxNumber.setEditable(enabled);
		txtVatNumber.setEditable(enabled);

		// header
		txtHeader.setEditable(enabled);

		// buttons
		btnCollab.setEnabled(enabled);
	}

	private JPanel getPnlInput() {
		if (pnlInput == null) {
			pnlInput = new JPanel();
			pnlInput.setToolTipText("");
			pnlInput.setBounds(0, 0, 931, 193);
			pnlInput.setLayout(null);
			// The serial field is created before the FM field; getTxtSerial relies on that order
			// when it sets its first text before attaching its listener.
			pnlInput.add(getLblSerial());
			pnlInput.add(getTxtSerial());
			pnlInput.add(getLblFMNumber());
			pnlInput.add(getTxtFMNumber());
			pnlInput.add(getLblTaxNumber());
			pnlInput.add(getTxtTaxNumber());
			pnlInput.add(getLblVatNumber());
			pnlInput.add(getTxtVatNumber());
			pnlInput.add(getLblContractTo());
			pnlInput.add(getDtContractTo());
			pnlInput.add(getLblBusinessUnitNo());
			pnlInput.add(getTxtBusinessUnitNo());
			pnlInput.add(getLblBusinessunitnocr());
			pnlInput.add(getTxtBusinessUnitNoCR());
			pnlInput.add(getLblSimtelnumber());
			pnlInput.add(getTxtSimTelNumber());
			pnlInput.add(getScHeader());
			pnlInput.add(getLblHeader());
			pnlInput.add(getBtnFiscalize());
			pnlInput.add(getCmbOperator());
			pnlInput.add(getLblOperator());
			pnlInput.add(getCmbTaxPayer());
			pnlInput.add(getLblTaxPayer());
			pnlInput.add(getBtnCollab());
			pnlInput.add(getTxtSimExpireDate());
			pnlInput.add(getLblSimExpireDate());
		}
		return pnlInput;
	}

	private JLabel getLblSerial() {
		if (lblSerial == null) {
			lblSerial = new JLabel("Сериски:");
			lblSerial.setBounds(10, 10, 140, 15);
		}
		return lblSerial;
	}

	private SpecialTextField getTxtSerial() {
		if (txtSerial == null) {
			txtSerial = new SpecialTextField();
			// The first text goes in before the listener is attached; txtFMNumber is only created
			// later in getPnlInput, so a listener firing now would find it null.
			txtSerial.setText("AC");
			txtSerial.setBounds(10, 30, 140, 20);
			// Every change to the serial, including setText calls from setFiscalization,
			// overwrites the FM number with the same text. The FM field therefore mirrors the
			// serial unless it is set or edited after the serial.
			txtSerial.getDocument().addDocumentListener(new DocumentListener() {

				@Override
				public void removeUpdate(DocumentEvent e) {
					copyText();
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					copyText();
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					copyText();
				}

				private void copyText() {
					txtFMNumber.setText(txtSerial.getText());
				}
			});
		}
		return txtSerial;
	}

	private JLabel getLblFMNumber() {
		if (lblFMNumber == null) {
			lblFMNumber = new JLabel("ФМ број:");
			lblFMNumber.setBounds(160, 10, 140, 15);
		}
		return lblFMNumber;
	}

	private SpecialTextField getTxtFMNumber() {
		if (txtFMNumber == null) {
			txtFMNumber = new SpecialTextField();
			// Starts with the same "AC" text as the serial field, so the two agree before any
			// edit.
			txtFMNumber.setText("AC");
			txtFMNumber.setBounds(160, 30, 140, 20);
		}
		return txtFMNumber;
	}

	private JLabel getLblTaxNumber() {
		if (lblTaxNumber == null) {
			lblTaxNumber = new JLabel("Дан. Број:");
			lblTaxNumber.setBounds(310, 10, 140, 15);
		}
		return lblTaxNumber;
	}

	private SpecialTextField getTxtTaxNumber() {
		if (txtTaxNumber == null) {
			txtTaxNumber = new SpecialTextField();
			txtTaxNumber.setBounds(310, 30, 140, 20);
		}
		return txtTaxNumber;
	}

	private JLabel getLblVatNumber() {
		if (lblVatNumber == null) {
			lblVatNumber = new JLabel("ДДВ Број:");
			lblVatNumber.setBounds(460, 10, 140, 15);
		}
		return lblVatNumber;
	}

	private SpecialTextField getTxtVatNumber() {
		if (txtVatNumber == null) {
			txtVatNumber = new SpecialTextField();
			txtVatNumber.setText("MK");
			txtVatNumber.setBounds(460, 30, 140, 20);
		}
		return txtVatNumber;
	}

	private JLabel getLblContractTo() {
		if (lblContractTo == null) {
			lblContractTo = new JLabel("Договор до:");
			lblContractTo.setBounds(10, 111, 140, 15);
		}
		return lblContractTo;
	}

	private JDateChooser getDtContractTo() {
		if (dtContractTo == null) {
			// Read-only. checkAndSetCryptoCardExpirationDate fills it once the device accepts the
			// blocking date, and the black disabled text colour keeps the date readable while the
			// chooser is disabled.
			dtContractTo = new JDateChooser((Date) null);
			dtContractTo.setDateFormatString("dd.MM.yyyy");
			dtContractTo.setBounds(10, 131, 140, 20);
			dtContractTo.setEnabled(false);
			dtContractTo.setToolTipText("Се чита од collab при фискализација");
			((JTextFieldDateEditor) dtContractTo.getDateEditor()).setDisabledTextColor(Color.BLACK);
		}
		return dtContractTo;
	}

	private JLabel getLblBusinessUnitNo() {
		if (lblBusinessUnitNo == null) {
			lblBusinessUnitNo = new JLabel("Дел. единица:");
			lblBusinessUnitNo.setBounds(160, 111, 140, 15);
		}
		return lblBusinessUnitNo;
	}

	private SpecialTextField getTxtBusinessUnitNo() {
		if (txtBusinessUnitNo == null) {
			txtBusinessUnitNo = new SpecialTextField();
			// Disabled; its text comes from the collab order or from setFiscalization and is
			// passed unchanged to registration.
			txtBusinessUnitNo.setEnabled(false);
			txtBusinessUnitNo.setBounds(160, 131, 140, 20);
		}
		return txtBusinessUnitNo;
	}

	private JLabel getLblBusinessunitnocr() {
		if (lblBusinessunitnocr == null) {
			lblBusinessunitnocr = new JLabel("Дел. единица (ЦР):");
			lblBusinessunitnocr.setBounds(310, 111, 140, 15);
			lblBusinessunitnocr.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}
		return lblBusinessunitnocr;
	}

	private SpecialTextField getTxtBusinessUnitNoCR() {
		if (txtBusinessUnitNoCR == null) {
			txtBusinessUnitNoCR = new SpecialTextField();
			txtBusinessUnitNoCR.setBounds(310, 131, 140, 20);
			// Disabled like the plain business unit field and filled from the same sources.
			txtBusinessUnitNoCR.setEnabled(false);
		}
		return txtBusinessUnitNoCR;
	}

	private JLabel getLblSimtelnumber() {
		if (lblSimtelnumber == null) {
			lblSimtelnumber = new JLabel("Тел. број:");
			lblSimtelnumber.setToolTipText("Се чита од collab при фискализација");
			lblSimtelnumber.setBounds(310, 61, 124, 15);
		}
		return lblSimtelnumber;
	}

	private EcrTextField getTxtSimTelNumber() {
		if (txtSimTelNumber == null) {
			txtSimTelNumber = new EcrTextField();
			txtSimTelNumber.setToolTipText("Се чита од collab при фискализација");
			// Not editable by hand. Only the collab SIM data and setFiscalization set it, and
			// every change selects the operator again through the listener below.
			txtSimTelNumber.setEditable(false);
			txtSimTelNumber.setBounds(310, 80, 140, 20);
			txtSimTelNumber.getDocument().addDocumentListener(new DocumentListener() {

				@Override
				public void removeUpdate(DocumentEvent e) {
					doStuff();
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					doStuff();
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					doStuff();
				}

				// Looks up the operator for the trimmed SIM number and selects it. If the lookup
				// throws, the selection is set to null, and registerIfNeeded later stops with an
				// invalid-operator error for that number.
				private void doStuff() {
					try {
						Operator operator = FiscalizationUtils
								.getOperatorBySimNumber(txtSimTelNumber.getText().trim());
						cmbOperator.setSelectedItem(operator);
					} catch (Exception exception) {
						cmbOperator.setSelectedItem(null);
					}
				}
			});
		}
		return txtSimTelNumber;
	}

	private JTextArea getTxtHeader() {
		if (txtHeader == null) {
			txtHeader = new JTextArea();
			((PlainDocument) txtHeader.getDocument()).setDocumentFilter(new LimitedDocument(6));
		}
		return txtHeader;
	}

	private JScrollPane getScHeader() {
		if (scHeader == null) {
			scHeader = new JScrollPane(getTxtHeader());
			scHeader.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			scHeader.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
			// Shows the header area to the right of the fields, with a black one-pixel border and
			// an always-visible horizontal scroll bar.
			scHeader.setBounds(610, 34, 300, 151);
		}
		return scHeader;
	}

	private JLabel getLblHeader() {
		if (lblHeader == null) {
			lblHeader = new JLabel("Информации за фирма (HEADER):");
			lblHeader.setBounds(610, 10, 295, 15);
		}
		return lblHeader;
	}

	private JButton getBtnFiscalize() {
		if (btnFiscalize == null) {
			btnFiscalize = new JButton("Фискализирај/Регистрирај");
			// Starts disabled; the only enabling call is at the end of a successful collab read.
			btnFiscalize.setEnabled(false);
			btnFiscalize.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// The collab button and the main frame fields are disabled before the worker
					// starts. The finally block re-enables only the main frame fields.
					btnCollab.setEnabled(false);
					Constants.MAIN_FRAME.disableFields();
					Constants.MAIN_FRAME.disableSpecialButtons();
					txtResult.setText("");
					// Runs on its own thread so the device and collab calls, the pauses and the
					// confirmation dialogs do not block the Swing event thread.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// only fiscalize if there are data from collab
								if (fiscalDeviceCollab == null) {
									// A successful collab read is the only path that sets this
									// field and also the only one that enables this button.
									throw new Exception("Не е прочитан налог од collab");
								}

								// check if SIM date is chosen (it's got to be because it has come from collab)
								if (txtSimExpireDate.getDate() == null) {
									throw new Exception("Не е прочитан датумот на истекување на SIM-от");
								}

								// set the intensity to minimum before fiscalization/registration for D1 - min
								// intensity
								if (Constants.PREFIX == DeviceTypePrefixEnum.PF700) {
									// On a PF700 the print intensity is lowered first; a failure
									// only adds a warning and the run goes on.
									if (setIntensity("D1")) {
										addWarningStatus("Интензитетот на печатење е сетиран на минимум");
									} else {
										addWarningStatus(
												"Неуспешно сетирање на интензитетот на печатење на минимум");
									}
								}

								//
								// get values from GUI
								//
								String serialNumber = txtSerial.getText().trim();
								String fiscalMemoryNumber = txtFMNumber.getText().trim();
								String taxNumber = txtTaxNumber.getText().trim();
								String vatNumber = txtVatNumber.getText().trim();
								String simNumber = txtSimTelNumber.getText().trim();
								String businessUnitNumber = txtBusinessUnitNo.getText().trim();
								String businessUnitNumberCR = txtBusinessUnitNoCR.getText().trim();
								String header = txtHeader.getText();
								// Index 0 is "Да" and index 1 is "Не"; only index 0 counts as a
								// tax payer, and setVatsIfNeeded receives that flag.
								boolean isTaxPayer = cmbTaxPayer.getSelectedIndex() == 0;

								// get registration and communication servers
								String registrationServerAddress = Constants.REGISTRATION_SERVER_ADDRESS;
								String registrationServerPort = Constants.REGISTRATION_SERVER_PORT;
								String communicationServerAddress = Constants.COMMUNICATION_SERVER_ADDRESS;
								String communicationServerPort = Constants.COMMUNICATION_SERVER_PORT;

								//
								// check device type
								//
								addInfoStatus("Проверка на тип на уред...", true);
								FiscalizationUtils.checkDeviceType();
								addInfoStatus("успешно", false);

								//
								// read data from device
								//
								addInfoStatus("Читање на податоци од уредот...", true);
								FiscalizationUtils.readFiscalizationFromDevice();
								// Taken before anything is written, so the later *IfNeeded steps
								// judge progress by this snapshot and not by the changes this run
								// makes.
								fiscalizationProcedureStatusBeforeEnum = Constants.FISCALIZATION
										.getFiscalizationStatus();
								addInfoStatus("успешно", false);

								//
								// checks with data from collab
								//
								String serialNumberFromCollab = fiscalDeviceCollab.getSerialNumber().trim();
								String fiscalMemoryNumberFromCollab = fiscalDeviceCollab.getFiscalMemoryNumber()
										.trim();

								//
								// check for serial correctness
								//
								if (!serialNumberFromCollab.equals(serialNumber)) {
									throw new Exception(
											"Налогот не е за овој сериски број - \""
													+ serialNumber
													+ "\", collab - \"" + serialNumberFromCollab + "\"");
								}

								//
								// check for FM correctness
								//
								if (!fiscalMemoryNumberFromCollab.equals(fiscalMemoryNumber)) {
									throw new Exception(
											"Налогот не е за овој број на фискална меморија - \""
													+ fiscalMemoryNumber
													+ "\", collab - \"" + fiscalMemoryNumberFromCollab + "\"");
								}

								//
								// check if firmware is too old
								//
								if (!Utils.isAllowedFirmware(Constants.PREFIX,
										Constants.FW)) {
									throw new Exception(
											"Недозволена верзија на firmware на уред - \""
													+ Constants.FW + "\"");
								}

								//
								// check if the device is already registered
								//
								addInfoStatus("Проверка дали уредот е веќе регистриран...", true);
								// May end the run. If the device is already registered, the user
								// either re-registers and the run continues, updates the stored
								// data, which ends with a WarningException, or cancels.
								checkIfAlreadyRegistered(businessUnitNumber, businessUnitNumberCR);
								addInfoStatus("успешно", false);

								//
								// check for device errors
								//
								addInfoStatus("Проверка за грешки во уредот...", true);
								FiscalizationUtils.checkForDeviceErrors();
								addInfoStatus("успешно", false);

								//
								// validate GUI data
								//
								addInfoStatus("Проверка на внесените податоци...", true);
								// The form values are validated only after the device checks, so a
								// bad header or number fails before any setting is written.
								FiscalizationUtils
										.validateInputFields(serialNumber, fiscalMemoryNumber,
												taxNumber,
												vatNumber, header, true);
								addInfoStatus("успешно", false);

								//
								// check device time
								//
								addInfoStatus("Проверка на часовникот на уредот...", true);
								// checkTime returns true when it had to set the device clock and
								// false when the clock needed no change; both count as success.
								if (FiscalizationUtils.checkTime()) {
									addInfoStatus("часовникот е успешно подесен", false);
								} else {
									addInfoStatus("успешно", false);
								}

								//
								// check device mode - normal or service
								//
								addInfoStatus("Проверка на сервисен режим...", true);
								FiscalizationUtils.checkServiceMode();
								addInfoStatus("успешно", false);

								//
								// if printer then read SIM
								//
								if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
									addInfoStatus("Читање SIM ICC...", true);
									FiscalizationUtils.setUseCryptoModulePrinter(true);
									FiscalizationUtils.readFiscalizationFromDevice();
									addInfoStatus("успешно", false);
								}
								// For a printer this is the ICC from the second read; for a cash
								// register it is replaced below after the SIM read.
								String simICCID = Constants.FISCALIZATION.getSimICCID();

								//
								// if cash register read SIM
								//
								if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
									// For a cash register the ICC is obtained by writing the fake
									// registration address, starting a REGISTRATION server
									// operation and reading the device again. The real
									// registration address is written later by
									// setCashRegisterServerParameters.
									writeFakeParameter(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_ADDRESS,
											Constants.FAKE_REGISTRATION_SERVER_IP);
									Constants.ECR.serverOperations(ServerOperationsEnum.REGISTRATION, null);
									FiscalizationUtils.readFiscalizationFromDevice();
									addInfoStatus("успешно", false);
									simICCID = Constants.FISCALIZATION.getSimICCID();
								}

								// check if SIM is correct
								if (simICCID.equals("")) {
									throw new Exception(
											"Невалиден SIM ICC = \"" + simICCID
													+ "\", рестартирајте го принтерот и пробајте од ново");
								}
								if (!ASCIIValidity.isAsciiPrintable(Constants.FISCALIZATION
										.getSimICCID())) {
									throw new Exception(
											"Невалиден SIM ICC = \"" + simICCID
													+ "\", рестартирајте го принтерот и пробајте од ново");
								}
								if (simICCID.length() != 20 && simICCID.length() != 19) {
									throw new Exception(
											"Неточен број на карактери на SIM ICC ("
													+ simICCID.length() + ") - \""
													+ simICCID + "\"");
								}

								//
								// get data from SIM from collab
								//
								addInfoStatus("Превземање податоци за SIM бројот (ICC = \""
										+ simICCID + "\") од collab...", true);
								// Fetches the SIM number and expiry for this ICC; a failure here
								// ends the run through the generic catch.
								CollabSimResponse collabSimResponse = FiscalizationUtils
										.getSimDataFromCollab(simICCID);
								addInfoStatus("успешно", false);

								//
								// put the new SIM in the corresponding field, override if textbox was populated
								// from collab
								//
								simNumber = collabSimResponse.getSimNumber();
								// The number stored in the field and used for registration is the
								// normalized form, as in the collab read.
								simNumber = Utils.fixSimNumber(simNumber);
								FiscalizationUtils.validateSimNumber(simNumber);
								// Setting the field also makes the listener select the operator
								// that registerIfNeeded will use.
								txtSimTelNumber.setText(simNumber);

								//
								// the service code id is built from the SIM expiration date
								//
								SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
								String serviceCodeId = sdf.format(collabSimResponse.getExpirationDate());
								SimpleDateFormat visibleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
								addInfoStatus(
										"Датум на истекување на сообраќајот на SIM картицата - \""
												+ visibleDateFormat.format(collabSimResponse
														.getExpirationDate()),
										true);
								//
								// stop if the SIM date differs from the one read earlier from collab
								//
								if (Utils.getDaysDifference(collabSimResponse.getExpirationDate(),
										txtSimExpireDate.getDate()) != 0) {
									throw new Exception(
											"Датумот на SIM - "
													+ visibleDateFormat.format(collabSimResponse
															.getExpirationDate())
													+ " се разликува со претходно преземениот - "
													+ visibleDateFormat.format(txtSimExpireDate.getDate())
													+ ", пробајте повторно");
								}

								// Below SIM_EXPIRATION_WARNING_DAYS the user must confirm. Zero or
								// fewer days uses the already-expired text, and any answer other
								// than Yes cancels the run.
								long expirationDays = Utils.getDaysFromToday(collabSimResponse
										.getExpirationDate());
								if (expirationDays < Constants.SIM_EXPIRATION_WARNING_DAYS) {
									int res = 1;
									if (expirationDays <= 0) {
										res = EcrConfirmationDialog
												.showConfirmationDialog(
														"Предупредување",
														"Сообраќајот на SIM картицата е веќе истечен."
																+ System.lineSeparator() + "Да продолжам ?",
														EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
									} else {
										res = EcrConfirmationDialog
												.showConfirmationDialog(
														"Предупредување",
														"Сообраќајот на SIM картицата истекува за "
																+ Long.toString(expirationDays) + " дена."
																+ System.lineSeparator()
																+ "Да продолжам ?",
														EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
									}

									if (res != JOptionPane.YES_OPTION) {
										throw new Exception("Откажана фискализација/регистрација");
									}
								}
								// Saved on the shared Fiscalization because
								// checkAndSetCryptoCardExpirationDate reads it there to cap the
								// contract date.
								Constants.FISCALIZATION.setSimExpireDate(collabSimResponse
										.getExpirationDate());

								//
								// write device settings
								//
								addInfoStatus("Подесување параметри...", true);
								FiscalizationUtils.setDeviceSettings();
								addInfoStatus("успешно", false);

								//
								// write header
								//
								addInfoStatus("Подесување HEADER...", true);
								// The header is written before the serial step; for a printer it
								// is written once more after that step.
								FiscalizationUtils.setDeviceHeader(header);
								addInfoStatus("успешно", false);

								//
								// write serial and FM number, initialize and restart only if needed
								//
								setSerialAndFMNumberIfNeeded(serialNumber, fiscalMemoryNumber);

								//
								// resend header - printer
								//
								if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
									addInfoStatus("Потврдување HEADER...", true);
									FiscalizationUtils.setDeviceHeader(header);
									addInfoStatus("успешно", false);
								}

								//
								// write taxnumber and vatnumber, only if needed
								//
								setTaxAndVatNumberIfNeeded(taxNumber, vatNumber);

								//
								// write vats, only if needed
								//
								setVatsIfNeeded(isTaxPayer);

								//
								// fiscalize device, only if needed
								//
								fiscalizeIfNeeded(serialNumber, taxNumber, vatNumber);

								//
								// check if crypto card is expired and set expiration of crypto card to device
								//
								checkAndSetCryptoCardExpirationDate(serviceCodeId);

								//
								// do registration either by printer or cashregistar
								//
								Date contractTo = Constants.FISCALIZATION.getExpirationDateOfServiceContract();
								// Logs the registration inputs before the call so a failed
								// registration can be matched with them.
								Constants.APPLICATION_LOGGER.error("OneClickFiscalizationPanel: simNumber=/" + simNumber + "/ businessUnitNumber=/" + businessUnitNumber + "/ businessUnitNumberCR=/" + businessUnitNumberCR + "/");
								Constants.APPLICATION_LOGGER.error("OneClickFiscalizationPanel: expirationDateOfCryptoCard=/" +
										contractTo + "/ serviceCodeId=/" + serviceCodeId + "/ registrationServerAddress=/" +
										registrationServerAddress + "/");
								Constants.APPLICATION_LOGGER.error("OneClickFiscalizationPanel: registrationServerPort=/" +
										registrationServerPort + "/ communicationServerAddress=/" + communicationServerAddress + "/ communicationServerPort=/" + communicationServerPort + "/");
								// Registers through the printer or cash register path; the user
								// can retry a failed registration until it succeeds or is
								// cancelled.
								registerIfNeeded(simNumber, businessUnitNumber, businessUnitNumberCR, contractTo, serviceCodeId,
										registrationServerAddress, registrationServerPort, communicationServerAddress,
										communicationServerPort);

								// After the fiscalization and registration was successfully completed,
								// set default intensity D3 again
								if (Constants.PREFIX == DeviceTypePrefixEnum.PF700) {
									// On a PF700 the default intensity is restored; if that fails,
									// the warning tells the user to set it by hand.
									if (setIntensity("D3")) {
										addWarningStatus("Интензитетот на печатење е сетиран на default вредност");
									} else {
										addWarningStatus("Сетирајте го интензитетот за печатење рачно. (команда: 43; податочно поле: D3)");
									}
								}

								//
								// fill in corresponding values back to main frame
								//
								Constants.MAIN_FRAME.setFiscalization(Constants.FISCALIZATION);

								// disable the fiscalize button after successful fiscalization
								btnFiscalize.setEnabled(false);

							} catch (WarningException e1) {
								// warning
								addWarningStatus(e1.getMessage());
								// A WarningException, such as the update-only choice in
								// checkIfAlreadyRegistered, is shown as a warning and also
								// disables the fiscalize button.
								Constants.APPLICATION_LOGGER.error("Фискализација на еден клик", e1);
								// disable the fiscalize button
								btnFiscalize.setEnabled(false);
							} catch (Exception e1) {
								// error
								addErrorStatus("Настана грешка: " + e1.getMessage());
								// Other errors, including the cancellations thrown as plain
								// exceptions, leave the fiscalize button enabled, so the run can
								// be started again without a new collab read.
								Constants.APPLICATION_LOGGER.error("Фискализација на еден клик", e1);
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
			btnFiscalize.setBounds(336, 162, 217, 23);
		}
		return btnFiscalize;
	}

	private JScrollPane getScPane() {
		if (scPane == null) {
			scPane = new JScrollPane(getTxtResult());
			// The starting height of 336 is replaced by the resize listener as soon as the panel
			// gets its real size.
			scPane.setBounds(0, 197, 931, 336);
			scPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return scPane;
	}

	private ColorPane getTxtResult() {
		if (txtResult == null) {
			txtResult = new ColorPane(500, true, new CustomGreenColor(),
					null, null);
		}
		// setEditable(false) runs on every call, not only when the pane is created.
		txtResult.setEditable(false);
		return txtResult;
	}

	private void addErrorStatus(String msg) {
		// Each status helper writes to the fiscalization log, appends to the result pane, then
		// sleeps 10 ms; an interrupt during the sleep is swallowed.
		Constants.FISCALIZATION_LOGGER.error(msg);
		txtResult.appendError(msg);
		// keep the GUI responsive
		try {
			Thread.sleep(10L);
		} catch (InterruptedException e) {
			// ignored
		}
	}

	private void addInfoStatus(String msg, boolean newLine) {
		Constants.FISCALIZATION_LOGGER.info(msg);
		// True starts a new status line. False appends to the current one, which is how "успешно"
		// ends up after the message of its step.
		if (newLine) {
			txtResult.appendInfo(msg);
		} else {
			txtResult.appendInfoNoNewLine(msg);
		}
		// keep the GUI responsive
		try {
			Thread.sleep(10L);
		} catch (InterruptedException e) {
			// ignored
		}
	}

	private void addWarningStatus(String msg) {
		Constants.FISCALIZATION_LOGGER.warning(msg);
		txtResult.appendWarning(msg);
		// keep the GUI responsive
		try {
			Thread.sleep(10L);
		} catch (InterruptedException e) {
			// ignored
		}
	}

	@Override
	public void setFiscalization(Fiscalization fiscalization) {
		// The serial is set before the FM number because the serial listener copies into the FM
		// field; setting the FM afterwards keeps the device's own value.
		txtSerial.setText(fiscalization.getSerialNumber());
		txtFMNumber.setText(fiscalization.getFMNumber());
		txtTaxNumber.setText(fiscalization.getTaxNumber());
		txtVatNumber.setText(fiscalization.getVatNumber());

		// Below INITIALIZED the identity can still be written, so both fields are enabled and
		// reset to "AC", the device prefix value and six zeros.
		if (fiscalization.getFiscalizationStatus().getValue() < FiscalizationProcedureStatusEnum.INITIALIZED
				.getValue()) {
			txtSerial.setEnabled(true);
			txtFMNumber.setEnabled(true);
			txtSerial.setText("AC" + Constants.PREFIX.getValue() + "000000");
			txtFMNumber.setText("AC" + Constants.PREFIX.getValue() + "000000");
		} else {
			txtSerial.setEnabled(false);
			txtFMNumber.setEnabled(false);
		}

		// Below VAT_TAX_NUMBERS_SET the numbers stay editable. Otherwise they are locked and the
		// tax payer choice follows the VAT number: index 1 ("Не") only when it equals
		// TAX_FREE_VAT_NUMBER.
		if (fiscalization.getFiscalizationStatus().getValue() < FiscalizationProcedureStatusEnum.VAT_TAX_NUMBERS_SET
				.getValue()) {
			txtTaxNumber.setEnabled(true);
			txtVatNumber.setEnabled(true);
		} else {
			txtTaxNumber.setEnabled(false);
			txtVatNumber.setEnabled(false);
			if (fiscalization.getVatNumber().equals(Constants.TAX_FREE_VAT_NUMBER)) {
				cmbTaxPayer.setSelectedIndex(1);
			} else {
				cmbTaxPayer.setSelectedIndex(0);
			}
		}

		txtBusinessUnitNo.setText(fiscalization.getBusinessUnitNo());
		txtBusinessUnitNoCR.setText(fiscalization.getBusinessUnitNoCr());
		// These setText calls fire the SIM number listener, which selects the operator for the
		// stored number.
		txtSimTelNumber.setText(fiscalization.getSimPhoneNumber()); // previous sim phone number
	}

	@Override
	public void resizeComponents() {

	}

	private JComboBox<Operator> getCmbOperator() {
		if (cmbOperator == null) {
			cmbOperator = new JComboBox<Operator>();
			cmbOperator.setToolTipText("Се чита од collab при фискализација");
			cmbOperator.setEnabled(false);
			// Only operators turned on in configuration are listed, in this fixed order; the first
			// is selected until the SIM number listener picks another.
			if (Constants.USE_VIP_OPERATOR) {
				cmbOperator.addItem(Constants.VIP_OPERATOR);
			}
			if (Constants.USE_TELEKOM_OPERATOR) {
				cmbOperator.addItem(Constants.TELEKOM_OPERATOR);
			}
			if (Constants.USE_ONE_OPERATOR) {
				cmbOperator.addItem(Constants.ONE_OPERATOR);
			}
			cmbOperator.setBounds(160, 80, 140, 20);
			cmbOperator.setSelectedIndex(0);
			// Set Black Font
			cmbOperator.setRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = -4133273624901179462L;

				@Override
				public void paint(Graphics g) {
					setForeground(Color.BLACK);
					setFont(getFont().deriveFont(getFont().getStyle() & ~Font.BOLD));
					super.paint(g);
				}
			});
		}
		return cmbOperator;
	}

	private JLabel getLblOperator() {
		if (lblOperator == null) {
			lblOperator = new JLabel("Оператор:");
			lblOperator.setToolTipText("Се чита од collab при фискализација");
			lblOperator.setBounds(160, 61, 140, 15);
		}
		return lblOperator;
	}

	private JComboBox<String> getCmbTaxPayer() {
		if (cmbTaxPayer == null) {
			cmbTaxPayer = new JComboBox<>();
			// Index 0 "Да" means tax payer. Index 1 "Не" is chosen by code when the VAT number
			// equals TAX_FREE_VAT_NUMBER.
			cmbTaxPayer.setModel(new DefaultComboBoxModel<String>(new String[]{"Да", "Не"
			}));
			cmbTaxPayer.setBounds(10, 80, 140, 20);
			// Disabled; the choice is set from the VAT number by the collab read and by
			// setFiscalization.
			cmbTaxPayer.setEnabled(false);
			// Set Black Font
			cmbTaxPayer.setRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = -4133273624901179462L;

				@Override
				public void paint(Graphics g) {
					setForeground(Color.BLACK);
					setFont(getFont().deriveFont(getFont().getStyle() & ~Font.BOLD));
					super.paint(g);
				}
			});
		}
		return cmbTaxPayer;
	}

	private JLabel getLblTaxPayer() {
		if (lblTaxPayer == null) {
			lblTaxPayer = new JLabel("Даночен обврзник");
			lblTaxPayer.setBounds(10, 61, 140, 15);
		}
		return lblTaxPayer;
	}

	private JButton getBtnCollab() {
		if (btnCollab == null) {
			btnCollab = new JButton("Прочитај од collab");
			btnCollab.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The result pane is cleared and the fiscalize button disabled, so only a
					// successful read below can enable it again.
					Constants.MAIN_FRAME.disableFields();
					txtResult.setText("");
					btnFiscalize.setEnabled(false);
					new Thread(new Runnable() {

						@Override
						public void run() {
							// clear selected fiscal device from Collab
							fiscalDeviceCollab = null;
							try {
								//
								// clear info
								//
								txtResult.setText("");

								//
								// check device type
								//
								addInfoStatus("Проверка на тип на уред...", true);
								// Runs the same device-type, device-read, firmware and error
								// checks as the fiscalize flow, so a device that fails here never
								// gets the fiscalize button.
								FiscalizationUtils.checkDeviceType();
								addInfoStatus("успешно", false);

								//
								// read data from device
								//
								addInfoStatus("Читање на податоци од уредот...", true);
								FiscalizationUtils.readFiscalizationFromDevice();
								// The snapshot is also taken here, and the fiscalize flow takes it
								// again before any write.
								fiscalizationProcedureStatusBeforeEnum = Constants.FISCALIZATION
										.getFiscalizationStatus();
								addInfoStatus("успешно", false);

								//
								// check if firmware is too old
								//
								if (!Utils.isAllowedFirmware(Constants.PREFIX,
										Constants.FW)) {
									throw new Exception(
											"Недозволена верзија на firmware на уред - \""
													+ Constants.FW + "\"");
								}

								//
								// check for device errors
								//
								addInfoStatus("Проверка за грешки во уредот...", true);
								FiscalizationUtils.checkForDeviceErrors();
								addInfoStatus("успешно", false);

								//
								// fetch data from Collab for device
								//
								fiscalDeviceCollab = FiscalizationUtils
										.getFiscalDeviceCollabForRegistration(
												txtSerial.getText().trim(), txtFMNumber.getText().trim());

								//
								// just fill in the components with data from collab
								// the same data will be validated through the algorithm
								//
								txtTaxNumber.setText(fiscalDeviceCollab.getTaxNumber());
								txtVatNumber.setText(fiscalDeviceCollab.getVatNumber());
								txtBusinessUnitNo.setText(fiscalDeviceCollab.getBusinessUnitNumber());
								txtBusinessUnitNoCR.setText(fiscalDeviceCollab.getBusinessUnitNumberCR());
								txtHeader.setText(fiscalDeviceCollab.getHeader());
								// Tax payer "Не" only for TAX_FREE_VAT_NUMBER, otherwise "Да".
								if (fiscalDeviceCollab.getVatNumber().equals(Constants.TAX_FREE_VAT_NUMBER)) {
									cmbTaxPayer.setSelectedIndex(1);
								} else {
									cmbTaxPayer.setSelectedIndex(0);
								}

								// Shows the SIM number from the order for now. It is replaced
								// below by the number fetched for the SIM's ICC, and each change
								// selects the operator again.
								txtSimTelNumber.setText(fiscalDeviceCollab.getSimNumber());

								//
								// check if the order in collab can still be executed
								//
								if (!fiscalDeviceCollab.isCanExecuteFiscalization()) {
									throw new CanNotFiscalizeException(
											"Налогот за FA=" + fiscalDeviceCollab.getSerialNumber() + ", FM="
													+ fiscalDeviceCollab.getFiscalMemoryNumber()
													+ " во collab е веќе реализиран");
								}

								//
								// if printer then read SIM
								//
								if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
									addInfoStatus("Читање SIM ICC...", true);
									FiscalizationUtils.setUseCryptoModulePrinter(true);
									FiscalizationUtils.readFiscalizationFromDevice();
									addInfoStatus("успешно", false);
								}
								// For a cash register this value is replaced after the SIM read
								// below.
								String simICCID = Constants.FISCALIZATION.getSimICCID();

								//
								// if cash register read SIM
								//
								if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
									// Same SIM read as in the fiscalize flow: fake registration
									// address, a REGISTRATION server operation, then another
									// device read.
									writeFakeParameter(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_ADDRESS,
											Constants.FAKE_REGISTRATION_SERVER_IP);
									Constants.ECR.serverOperations(ServerOperationsEnum.REGISTRATION, null);
									FiscalizationUtils.readFiscalizationFromDevice();
									addInfoStatus("успешно", false);
									simICCID = Constants.FISCALIZATION.getSimICCID();
								}

								// check if SIM is correct
								if (simICCID.equals("")) {
									throw new Exception(
											"Невалиден SIM ICC = \"" + simICCID
													+ "\", рестартирајте го принтерот и пробајте од ново");
								}
								if (!ASCIIValidity.isAsciiPrintable(Constants.FISCALIZATION
										.getSimICCID())) {
									throw new Exception(
											"Невалиден SIM ICC = \"" + simICCID
													+ "\", рестартирајте го принтерот и пробајте од ново");
								}
								if (simICCID.length() != 20 && simICCID.length() != 19) {
									throw new Exception(
											"Неточен број на карактери на SIM ICC ("
													+ simICCID.length() + ") - \""
													+ simICCID + "\"");
								}

								//
								// get data from SIM from collab
								//
								addInfoStatus("Превземање податоци за SIM бројот (ICC = \""
										+ simICCID + "\") од collab...", true);
								CollabSimResponse collabSimResponse = FiscalizationUtils
										.getSimDataFromCollab(simICCID);
								addInfoStatus("успешно", false);

								//
								// put the new SIM in the corresponding field
								//
								String simNumber = collabSimResponse.getSimNumber();
								simNumber = Utils.fixSimNumber(simNumber);
								FiscalizationUtils.validateSimNumber(simNumber);
								txtSimTelNumber.setText(simNumber);
								// The fiscalize flow requires this date and compares it with the
								// date it fetches again.
								txtSimExpireDate.setDate(collabSimResponse.getExpirationDate());

								addInfoStatus("Можете да продолжите со фискализација/регистрација", true);
								// Reached only when every check passed, so fiscalDeviceCollab is
								// non-null whenever this button becomes enabled here.
								btnFiscalize.setEnabled(true);
							} catch (CanNotFiscalizeException e1) {
								// An executed order is reported as a warning. fiscalDeviceCollab
								// stays set, but the fiscalize button stays disabled.
								addWarningStatus(e1.getMessage());
								Constants.FISCALIZATION_LOGGER.error(e1);
							} catch (Exception e1) {
								String error = e1.getMessage();
								// A JDBC connection failure anywhere in the cause chain is shown
								// as no connection to collab instead of the raw message.
								if (Utils.isCause(JDBCConnectionException.class, e1)) {
									error = "Нема конекција со collab";
								}

								addErrorStatus(error);
								Constants.FISCALIZATION_LOGGER.error(error, e1);
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
			btnCollab.setBounds(109, 163, 217, 23);
		}
		return btnCollab;
	}

	/**
	 * Check if the printer is already registered.
	 *
	 * @throws Exception
	 */
	private void checkIfAlreadyRegistered(String businessUnitNumber, String businessUnitNumberCR)
			throws Exception {
		// Acts only when the device reports it is registered. The first button, re-register, lets
		// the run continue; the second saves what the device holds and ends the run with a
		// WarningException; anything else cancels.
		if (Constants.PRINTER_REGISTERED) {
			int res = EcrConfirmationDialog
					.showConfirmationDialog(
							"Принтерот е веќе регистриран",
							"Принтерот е веќе регистриран",
							EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_CANCEL_OPTION,
							"Регистрирај од ново",
							"Ажурирај ги податоците",
							"Откажи");

			if (res != JOptionPane.YES_OPTION) {
				if (res == JOptionPane.NO_OPTION) {
					// printer is already fiscalized and registered
					// just update the data with what is on the printer
					Fiscalization fiscalization = getFiscalizationForSave(
							Constants.FISCALIZATION,
							businessUnitNumber, businessUnitNumberCR);
					// Saved locally, then queued for upload to collab; the special buttons are
					// disabled before the warning ends the run.
					fiscalizationService.saveOrUpdateFiscalization(fiscalization);
					Constants.synchonizedUploadInCollab.addFiscalization(fiscalization);

					// disable options
					Constants.MAIN_FRAME.disableSpecialButtons();

					throw new WarningException("Податоците за принтерот се ажурирани" + System.lineSeparator()
							+ "Принтерот е веќе фискализиран и регистриран");
				}
				// cancelled by the user
				throw new Exception("Откажана фискализација/регистрација");
			}
		}
	}

	private Fiscalization getFiscalizationForSave(Fiscalization fiscalization, String businessUnitNumber,
			String businessUnitNumberCR) {
		// Reuses the stored REGISTRATION record for the device's serial and FM number if one
		// exists, keeping its values. The passed Fiscalization is copied only when no record
		// exists.
		Fiscalization fiscalizationFromDb = fiscalizationService
				.getFiscalizationByFAAndFMNumberAndOperation(Constants.FISCALIZATION.getSerialNumber(),
						Constants.FISCALIZATION.getFMNumber(), FiscalizationOperation.REGISTRATION);

		if (fiscalizationFromDb == null) {
			// get new data from fiscalization object
			// and set fiscalized data
			fiscalizationFromDb = new Fiscalization();
			fiscalizationFromDb.readFromFiscalization(fiscalization);
			if (fiscalizationFromDb.getDateFiscalized() == null) {
				fiscalizationFromDb.setDateFiscalized(new Date());
			}
			if (fiscalizationFromDb.getDateRegistered() == null) {
				fiscalizationFromDb.setDateRegistered(new Date());
			}

			// for printer, set the business unit numbers from the input
			if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
				fiscalizationFromDb.setBusinessUnitNo(businessUnitNumber);
				fiscalizationFromDb.setBusinessUnitNoCr(businessUnitNumberCR);
			}
		}

		// mark as a finished registration not yet updated in collab
		fiscalizationFromDb.setUpdatedInCollab(false);
		fiscalizationFromDb.setFiscalizationStatus(FiscalizationProcedureStatusEnum.FINISHED);
		fiscalizationFromDb.setOperation(FiscalizationOperation.REGISTRATION);
		// Every path marks the record FINISHED, as a REGISTRATION not yet updated in collab, and
		// links the current collab order.
		fiscalizationFromDb.setFiscalDeviceCollab(fiscalDeviceCollab);
		return fiscalizationFromDb;
	}

	private Fiscalization getFiscalizationForSaveAfterRegistration(Fiscalization fiscalization) {
		// A new object is built each time, so the saved record is separate from
		// Constants.FISCALIZATION; any missing date becomes the current time.
		Fiscalization result = new Fiscalization();
		result.readFromFiscalization(fiscalization);

		// fill in missing dates with the current date
		if (result.getDateFiscalized() == null) {
			result.setDateFiscalized(new Date());
		}
		if (result.getDateRegistered() == null) {
			result.setDateRegistered(new Date());
		}
		result.setFiscalDeviceCollab(fiscalDeviceCollab);
		return result;
	}

	/**
	 * Asks once for confirmation, then loops. Each try sends a REGISTRATION server operation, and
	 * an offline device counts as a failed try with its message. After a successful try the device
	 * is read back: a SUCCESS status marks FISCALIZATION finished, saves a copy and queues it for
	 * collab, while any other status stops with an exception. After a failed try the user retries
	 * or cancels, so the loop can run any number of times.
	 */
	private void registerCashRegister() throws Exception {
		boolean exit = false;
		int res = 0;
		res = EcrConfirmationDialog
				.showConfirmationDialog(
						"Регистрација",
						"Подесувањето е успешно" + System.lineSeparator() + "Да продолжам со регистрација ?",
						EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
		if (res != JOptionPane.YES_OPTION) {
			throw new Exception("Откажана фискализација/регистрација");
		}

		RegistrationResponse registrationResponse;
		while (!exit) {
			addInfoStatus("Регистрирање на касата...", true);
			ServerOperationsEnum serverOperation = ServerOperationsEnum.REGISTRATION;
			boolean success = false;
			try {
				registrationResponse = Constants.ECR.serverOperations(serverOperation, null);
				success = registrationResponse.isSuccess();
			} catch (EcrOfflineException e) {
				registrationResponse = new RegistrationResponse();
				registrationResponse.setSuccess(false);
				registrationResponse.setErrorString(e.getMessage());
				success = false;
			}

			if (success) {
				EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.FISCALIZATION
						.readFromDevice();
				success = ecrResponseExecutionStatus
						.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS;

				if (success) {
					exit = true;
					Constants.FISCALIZATION.setDateRegistered(new Date());
					Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.FINISHED);
					Constants.FISCALIZATION.setOperation(FiscalizationOperation.REGISTRATION);

					Fiscalization fiscalization = getFiscalizationForSaveAfterRegistration(Constants.FISCALIZATION);
					fiscalizationService.saveOrUpdateFiscalization(fiscalization);
					Constants.synchonizedUploadInCollab.addFiscalization(fiscalization);

					// finish the procedure
					addInfoStatus("успешно", false);
					Constants.MAIN_FRAME.disableSpecialButtons();
				} else {
					exit = true;
					throw new Exception("Неуспешно читање на статусот");
				}
			} else {
				exit = false;
				addErrorStatus("Неуспешна регистрација - " + registrationResponse.getErrorString());
				int res2 = EcrConfirmationDialog
						.showConfirmationDialog(
								"Неуспешна регистрација",
								"Неуспешна регистрација" + System.lineSeparator() + "Да се обидам повторно ?",
								EcrConfirmationDialogOptionEnum.YES_NO_OPTION);

				if (res2 != JOptionPane.YES_OPTION) {
					exit = true;
					throw new Exception("Откажана фискализација/регистрација");
				}
				exit = false;
			}
		}
	}

	/**
	 * Writes each cash register parameter through writeParameter, which throws on the first
	 * rejected value, then copies the same values into the shared Fiscalization and marks it
	 * SERVER_PARAMETERS_SET. If any write fails, the Fiscalization is not updated.
	 */
	private void setCashRegisterServerParameters(Operator operator, String businessUnitNumber,
			String businessUnitNumberCR, String simNumber, Date contractTo, String serviceCodeId,
			String registrationServerAddress, String registrationServerPort, String communicationServerAddress,
			String communicationServerPort) throws Exception {
		writeParameter(CashRegisterParameterNameEnum.BUSINESS_UNIT_NO, businessUnitNumber);
		writeParameter(CashRegisterParameterNameEnum.BUSINESS_UNIT_NO_CR, businessUnitNumberCR);

		// Firmware minor versions at or above FW_MINOR_MIN_FOR_SERVICE_CODE20, and a TA505, use
		// the _20 parameter for the service code id. Older ones use the plain parameter.
		if (Constants.FW_MINOR >= Constants.FW_MINOR_MIN_FOR_SERVICE_CODE20 || Constants.PREFIX == DeviceTypePrefixEnum.TA505) {
			writeParameter(CashRegisterParameterNameEnum.SERVICE_CODE_ID_20, serviceCodeId);
		} else {
			writeParameter(CashRegisterParameterNameEnum.SERVICE_CODE_ID, serviceCodeId);
		}
		// The contract starts today at a fixed 10:00:00 in dd-MM-yy form, while the end keeps
		// contractTo's own time.
		String dateStr = Globals.GetDate(new Date(), "dd-MM-yy") + " 10:00:00";
		writeParameter(CashRegisterParameterNameEnum.SERVICE_CONTRACT_FROM, dateStr);
		dateStr = Globals.GetDate(contractTo, "dd-MM-yy HH:mm:ss");
		writeParameter(CashRegisterParameterNameEnum.SERVICE_CONTRACT_TO, dateStr);

		// The operator selected from the SIM number supplies the PIN, APN and APN credentials;
		// writeParameter masks the PIN and password in the status.
		writeParameter(CashRegisterParameterNameEnum.SIM_PIN, operator.getPin());
		writeParameter(CashRegisterParameterNameEnum.APN, operator.getApn());
		writeParameter(CashRegisterParameterNameEnum.APN_USER, operator.getApnUsername());
		writeParameter(CashRegisterParameterNameEnum.APN_PASS, operator.getApnPassword());
		writeParameter(CashRegisterParameterNameEnum.SIM_TEL_NUMBER, simNumber);
		writeParameter(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_ADDRESS, registrationServerAddress);
		writeParameter(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_PORT, registrationServerPort);
		writeParameter(CashRegisterParameterNameEnum.DT_SERVER_ADDRESS, communicationServerAddress);
		writeParameter(CashRegisterParameterNameEnum.DT_SERVER_PORT, communicationServerPort);

		// update fiscalization
		Constants.FISCALIZATION.setApn(operator.getApn());
		Constants.FISCALIZATION.setApnUsername(operator.getApnUsername());
		Constants.FISCALIZATION.setApnPassword(operator.getApnPassword());
		Constants.FISCALIZATION.setCommunicationServerAddress(communicationServerAddress);
		Constants.FISCALIZATION.setCommunicationServerPort(communicationServerPort);
		Constants.FISCALIZATION.setRegistrationServerAddress(registrationServerAddress);
		Constants.FISCALIZATION.setRegistrationServerPort(registrationServerPort);
		Constants.FISCALIZATION.setSimPhoneNumber(simNumber);

		Constants.FISCALIZATION.setServiceIDTaxNumber(serviceCodeId);
		Constants.FISCALIZATION.setExpirationDateOfServiceContract(contractTo);
		Constants.FISCALIZATION.setBusinessUnitNo(businessUnitNumber);
		Constants.FISCALIZATION.setBusinessUnitNoCr(businessUnitNumberCR);
		Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.SERVER_PARAMETERS_SET);
	}

	/**
	 * Same confirm-then-retry loop as registerCashRegister, but each try calls registrationPrinter
	 * with the business unit numbers and SIM number. After a SUCCESS status read those values are
	 * also stored on the shared Fiscalization before the copy is saved and queued.
	 */
	private void registerPrinter(String businessUnitNumber, String businessUnitNumberCR, String simNumber)
			throws Exception {
		boolean exit = false;
		RegistrationResponse registrationResponse;
		int res = EcrConfirmationDialog
				.showConfirmationDialog("Регистрација",
						"Подесувањето е успешно" + System.lineSeparator()
								+ "Да продолжам со регистрација ?",
						EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
		if (res != JOptionPane.YES_OPTION) {
			throw new Exception("Откажана фискализација/регистрација");
		}

		while (!exit) {
			addInfoStatus("Регистрирање на принтерот...", true);
			RegistrationPrinterEnum registrationPF550Enum = RegistrationPrinterEnum.REGISTRATION;
			boolean success = false;
			try {
				registrationResponse = Constants.ECR.registrationPrinter(registrationPF550Enum,
						businessUnitNumber, businessUnitNumberCR, simNumber, null);
				success = registrationResponse.isSuccess();
			} catch (EcrOfflineException e) {
				registrationResponse = new RegistrationResponse();
				registrationResponse.setSuccess(false);
				registrationResponse.setErrorString(e.getMessage());
				success = false;
			}

			if (success) {
				EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.FISCALIZATION
						.readFromDevice();
				if (ecrResponseExecutionStatus
						.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
					exit = true;
					Constants.FISCALIZATION.setBusinessUnitNo(businessUnitNumber);
					Constants.FISCALIZATION.setBusinessUnitNoCr(businessUnitNumberCR);
					Constants.FISCALIZATION.setSimPhoneNumber(simNumber);
					Constants.FISCALIZATION.setDateRegistered(new Date());
					Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.FINISHED);
					Constants.FISCALIZATION.setOperation(FiscalizationOperation.REGISTRATION);

					Fiscalization fiscalization = getFiscalizationForSaveAfterRegistration(Constants.FISCALIZATION);
					fiscalizationService.saveOrUpdateFiscalization(fiscalization);
					Constants.synchonizedUploadInCollab.addFiscalization(fiscalization);

					// finish the procedure
					addInfoStatus("успешно", false);
					Constants.MAIN_FRAME.disableSpecialButtons();
				} else {
					exit = true;
					// A failed status read after a successful registration is not retried; it ends
					// the whole run.
					throw new Exception("Неуспешно читање на статусот");
				}

			} else {
				exit = false;
				addErrorStatus("Неуспешна регистрација - " + registrationResponse.getErrorString());
				int res2 = EcrConfirmationDialog
						.showConfirmationDialog(
								"Неуспешна регистрација",
								"Неуспешна регистрација" + System.lineSeparator() + "Да се обидам повторно ?",
								EcrConfirmationDialogOptionEnum.YES_NO_OPTION);

				if (res2 != JOptionPane.YES_OPTION) {
					exit = true;
					throw new Exception("Откажана фискализација/регистрација");
				}
				exit = false;
			}
		}
	}

	/**
	 * Public way to disable the fiscalize button from outside this panel; only a later successful
	 * collab read enables it again.
	 */
	public void disableFiscalizeButton() {
		btnFiscalize.setEnabled(false);
	}

	/**
	 * Writes one parameter through programD35Parametar at index 0 and throws when the status is
	 * not SUCCESS, adding the device's response text when there is any. An empty value is sent as
	 * a single space. On success the written value is shown in the status pane.
	 */
	private void writeParameter(CashRegisterParameterNameEnum parameterNameEnum, String txt) throws Exception {
		if (txt.length() == 0) {
			txt = " ";
		}
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.programD35Parametar(
				parameterNameEnum, 0, txt);
		if (ecrResponseExecutionStatus
				.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
			String responseText = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());
			if (responseText.equals("")) {
				throw new Exception("Неуспешно подесување - " + parameterNameEnum);
			}
			throw new Exception("Неуспешно подесување - " + parameterNameEnum + " - \""
					+ responseText + "\"");
		}

		// keep the SIM PIN and the APN password out of the status and the log
		String shownTxt = parameterNameEnum == CashRegisterParameterNameEnum.SIM_PIN
				|| parameterNameEnum == CashRegisterParameterNameEnum.APN_PASS ? "****" : txt;
		addInfoStatus("Успешно подесување - " + parameterNameEnum + " - \""
				+ shownTxt + "\"", true);
	}

	/**
	 * Writes serial and FM only when the snapshot is below INITIALIZED. A printer then formats its
	 * electronic journal, unless it is already formatted, and restarts. A PF700 gets 1 s pauses
	 * around the write, and 1 s before plus 5 s after formatting.
	 */
	private void setSerialAndFMNumberIfNeeded(String serialNumber, String fiscalMemoryNumber)
			throws Exception, EcrOfflineException {
		// Relies on the snapshot taken in the fiscalize flow, which is always set before this
		// method runs.
		boolean isInitialized = fiscalizationProcedureStatusBeforeEnum
				.getValue() >= FiscalizationProcedureStatusEnum.INITIALIZED.getValue();
		if (!isInitialized) {
			// write serial and FM number
			if (Constants.PREFIX == DeviceTypePrefixEnum.PF700) {
				Thread.sleep(1000);
			}
			addInfoStatus(
					"Подесување сериски и број на меморија на уредот...", true);
			FiscalizationUtils.initializeDevice(serialNumber, fiscalMemoryNumber);

			addInfoStatus("успешно", false);
			if (Constants.PREFIX == DeviceTypePrefixEnum.PF700) {
				Thread.sleep(1000);
			}

			if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
				// format journal before restarting
				if (!Constants.PRINTER_JOURNAL_FORMATTED) {
					addInfoStatus("Форматирање на ЕКТ..", true);
					if (Constants.PREFIX == DeviceTypePrefixEnum.PF700) {
						// short pause before formatting
						Thread.sleep(1000);
						FiscalizationUtils.formatPrinterEJ();
						// wait for the formatting to finish
						Thread.sleep(5000);
					} else {
						FiscalizationUtils.formatPrinterEJ();
					}
					addInfoStatus("успешно", false);
				}

				addInfoStatus("Рестартирање на принтерот...", true);
				// The restart should not be done too quickly
				Thread.sleep(1000);
				FiscalizationUtils.restartPrinter();
				addInfoStatus("успешно", false);
			}

		} else {
			addWarningStatus("Веќе се подесени сериски и број на меморија на уредот");
		}
	}

	/**
	 * A fiscalized printer never gets the numbers. Otherwise they are written when the snapshot is
	 * below VAT_TAX_NUMBERS_SET, or when they are already set and the user confirms writing them
	 * again after seeing the values from FISCALIZATION. Once written, both fields become
	 * read-only.
	 */
	private void setTaxAndVatNumberIfNeeded(String taxNumber, String vatNumber) throws HeadlessException, Exception {
		// check if numbers are already set
		boolean alreadySetTaxAndVatNumbers = fiscalizationProcedureStatusBeforeEnum
				.getValue() >= FiscalizationProcedureStatusEnum.VAT_TAX_NUMBERS_SET.getValue();
		boolean shouldSetTaxAndVatNumbers = !alreadySetTaxAndVatNumbers;

		// a fiscalized printer must not get the numbers again
		if (!Constants.PRINTER_FISCALIZED) {
			if (alreadySetTaxAndVatNumbers) {
				int executeSetTaxAndVatNumbers = EcrConfirmationDialog
						.showConfirmationDialog(
								"",
								"Веќе се внесени Дан. број:" + Constants.FISCALIZATION.getTaxNumber()
										+ " и ДДВ број:" + Constants.FISCALIZATION.getVatNumber()
										+ System.lineSeparator() + "Да ги потврдам ?",
								EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
				if (executeSetTaxAndVatNumbers == JOptionPane.YES_OPTION) {
					shouldSetTaxAndVatNumbers = true;
				}
			}
		} else { // Constants.PRINTER_FISCALIZED
			shouldSetTaxAndVatNumbers = false;
		}

		if (shouldSetTaxAndVatNumbers) {
			addInfoStatus("Подесување на даночен и ддв број..", true);
			FiscalizationUtils.setDeviceTaxAndVatNumbers(taxNumber, vatNumber);
			addInfoStatus("успешно", false);

			// lock the fields after the numbers are written
			txtTaxNumber.setEditable(false);
			txtVatNumber.setEditable(false);
		} else {
			addWarningStatus("Веќе подесени даночен и ддв број");
		}
	}

	/**
	 * Writes VAT groups unless the device already has them and the user declines. A non-null
	 * result from setDeviceVatGroups is shown as the number of settings still left.
	 */
	private void setVatsIfNeeded(boolean isTaxPayer) throws HeadlessException, Exception {
		int executeSetVats = JOptionPane.YES_OPTION;

		//
		// set vat groups
		//
		if (Constants.PRINTER_HAS_SET_VATS) {
			executeSetVats = EcrConfirmationDialog
					.showConfirmationDialog(
							"",
							"Даночните ставки се веќе подесени.\r\nДа ги подесам повторно ?",
							EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
		}

		if (executeSetVats == JOptionPane.YES_OPTION) {
			addInfoStatus("Подесување даночни ставки..", true);
			String left = FiscalizationUtils.setDeviceVatGroups(isTaxPayer);
			if (left != null) {
				addInfoStatus("успешно, останати се уште " + left + " подесувања",
						false);
			} else {
				addInfoStatus("успешно", false);
			}
		} else {
			addWarningStatus("Даночните ставки се веќе подесени.");
		}
	}

	/**
	 * Runs only when the snapshot is below FISCALIZED. It prints diagnostic information, asks the
	 * user to check the printout and fiscalizes on Yes; any other answer cancels the whole run. A
	 * PF700 waits 1 s before and 4 s after the command.
	 */
	private void fiscalizeIfNeeded(String serialNumber, String taxNumber, String vatNumber)
			throws Exception, HeadlessException {
		if (fiscalizationProcedureStatusBeforeEnum.getValue() < FiscalizationProcedureStatusEnum.FISCALIZED
				.getValue()) {
			// fiscalize device
			int executeFiscalize = JOptionPane.YES_OPTION;

			// print the diagnostic information before fiscalizing
			Constants.ECR.printDiagnosticInformation();

			executeFiscalize = EcrConfirmationDialog
					.showConfirmationDialog(
							"",
							"Проверете ги испечатените податоци\r\nДа продолжам со фискализација?",
							EcrConfirmationDialogOptionEnum.YES_NO_OPTION);

			if (executeFiscalize == JOptionPane.YES_OPTION) {
				addInfoStatus("Фискализирање на уредот...", true);
				// wait a second before sending fiscalization command
				if (Constants.PREFIX == DeviceTypePrefixEnum.PF700) {
					Thread.sleep(1000);
				}

				FiscalizationUtils.fiscalizeDevice(serialNumber, taxNumber, vatNumber);

				// wait 4 seconds for processing before proceeding
				if (Constants.PREFIX == DeviceTypePrefixEnum.PF700) {
					Thread.sleep(4000);
				}

				addInfoStatus("успешно", false);
			} else {
				throw new Exception("Откажана фискализација/регистрација");
			}
		} else {
			addWarningStatus("Принтерот е веќе фискализиран");
		}
	}

	private void registerIfNeeded(String simNumber, String businessUnitNumber, String businessUnitNumberCR,
			Date contractTo, String serviceCodeId, String registrationServerAddress,
			String registrationServerPort, String communicationServerAddress,
			String communicationServerPort) throws Exception {
		// The operator comes from the SIM number listener. It is null when the lookup failed, and
		// then nothing is written.
		Operator operator = (Operator) cmbOperator.getSelectedItem();
		if (operator == null) {
			throw new Exception("Невалиден оператор за SIM број - "
					+ txtSimTelNumber.getText().trim());

		}

		// Printer and cash register paths differ in how parameters are written; for any other
		// device type this method writes and registers nothing.
		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			addInfoStatus("Подесување серверски параметри..", true);
			FiscalizationUtils.setPrinterServerParameters(operator, simNumber, businessUnitNumber,
					businessUnitNumberCR, registrationServerAddress, registrationServerPort,
					communicationServerAddress, communicationServerPort);
			addInfoStatus("успешно", false);

			addInfoStatus("Подесување датум на сервисен договор...", true);
			FiscalizationUtils.setPrinterContractAndServiceCodeId(contractTo, serviceCodeId);

			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
			// Shows the contract date with its time of day, in the dd.MM.yyyy HH:mm:ss pattern.
			addInfoStatus("успешно подесен до: " + sdf.format(contractTo), false);

			registerPrinter(businessUnitNumber, businessUnitNumberCR, simNumber);
		} else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			addInfoStatus("Подесување серверски параметри..", true);
			setCashRegisterServerParameters(operator, businessUnitNumber, businessUnitNumberCR, simNumber,
					contractTo, serviceCodeId, registrationServerAddress, registrationServerPort,
					communicationServerAddress, communicationServerPort);
			addInfoStatus("Успешно подесени серверски параметри", true);
			registerCashRegister();
		}
	}

	// writes deliberate fake IP address for registration server in order to read the SIM data ICC
	private void writeFakeParameter(CashRegisterParameterNameEnum parameterNameEnum, String txt)
			throws Exception {
		// Writes the same way as writeParameter but uses its own failure message, and on success
		// it announces the SIM ICC read instead of echoing the value.
		if (txt.length() == 0) {
			txt = " ";
		}
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.programD35Parametar(
				parameterNameEnum, 0, txt);
		if (ecrResponseExecutionStatus
				.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
			String responseText = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());
			if (responseText.equals("")) {
				throw new Exception(
						"Неуспешно подесување за читање SIM ICC - " + parameterNameEnum);
			}
			throw new Exception("Неуспешно подесување за читање SIM ICC - "
					+ parameterNameEnum + " - \"" + responseText + "\"");
		}

		addInfoStatus("Читање SIM ICC...", true);
	}

	private JDateChooser getTxtSimExpireDate() {
		if (txtSimExpireDate == null) {
			txtSimExpireDate = new JDateChooser((Date) null);
			txtSimExpireDate.setEnabled(false);
			txtSimExpireDate.setDateFormatString("dd.MM.yyyy");
			txtSimExpireDate.setBounds(460, 80, 140, 20);
			((JTextFieldDateEditor) txtSimExpireDate.getDateEditor()).setDisabledTextColor(Color.BLACK);
		}
		return txtSimExpireDate;
	}

	private JLabel getLblSimExpireDate() {
		if (lblSimExpireDate == null) {
			lblSimExpireDate = new JLabel("SIM истекува на:");
			lblSimExpireDate.setToolTipText("Се чита од collab");
			lblSimExpireDate.setBounds(460, 61, 140, 15);
		}
		return lblSimExpireDate;
	}

	private void checkAndSetCryptoCardExpirationDate(String serviceCodeId) throws Exception {
		// The card's expiration is its activation date, or today for a card never activated, plus
		// CRYPTO_CARD_EXPIRATION_YEARS. A date already past stops the run, and fewer than
		// CRYPTO_CARD_WARNING_DAYS left needs confirmation.
		String ccid = Constants.FISCALIZATION.getCryptoCardSerialNumber();

		Date cryptoCardActivationDate = FiscalizationUtils.getCcidActivationDate(ccid);

		// if the crypto card is never activated, use todays date as activation date
		if (cryptoCardActivationDate == null) {
			addInfoStatus("Нова крипто карта", true);
			cryptoCardActivationDate = new Date();
		}

		// add the crypto card validity in years to the activation date
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(cryptoCardActivationDate);
		// Only the year moves, so the expiration falls on the activation's month and day that many
		// years later.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
				+ Constants.CRYPTO_CARD_EXPIRATION_YEARS);
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
		Date cryptoCardExpirationDate = calendar.getTime();

		// randomize the time of the expiration date
		cryptoCardExpirationDate = FiscalizationUtils.randomizeTimeForServiceContractTo(cryptoCardExpirationDate);
		// The difference is taken against now; a negative value means the card has already
		// expired.
		long daysDifference = Utils.getDaysDifference(cryptoCardExpirationDate, new Date());
		if (daysDifference < 0) {
			throw new Exception("Крипто картата е истечена, мора да се промени");
		}
		if (daysDifference < Constants.CRYPTO_CARD_WARNING_DAYS) {
			String warningText = "Крипто картата истекува за " + daysDifference + " дена.";
			addWarningStatus(warningText);
			int res = EcrConfirmationDialog.showConfirmationDialog("Крипто карта",
					warningText + System.lineSeparator() + "Да продолжам со промена ?",
					EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
			if (res != JOptionPane.YES_OPTION) {
				throw new Exception("Откажана промена");
			}
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		addInfoStatus("Подесување датум на истекување на крипто карта - "
				+ dateFormat.format(cryptoCardExpirationDate) + "...", true);

		//
		// contractTo is the crypto card expiration date, unless it is after the
		// SIM expiration date; then the earlier of the crypto card expiration date
		// and the SIM expiration date plus 12 days is used
		//
		Date contractTo = null;
		// With the SIM expiring on day 100 and the card on day 130 of one year, the card is later,
		// so SIM plus 12 gives day 112, which becomes contractTo. With the card on day 105,
		// contractTo is day 105. A missing SIM date leaves the card's date.
		Date simExpireDate = Constants.FISCALIZATION.getSimExpireDate();
		if (simExpireDate == null || "".equals(simExpireDate)
				|| cryptoCardExpirationDate.compareTo(simExpireDate) <= 0) {
			//
			// cryptoCardExpirationDate is not after simExpireDate or simExpireDate is empty
			//
			contractTo = cryptoCardExpirationDate;
			Constants.APPLICATION_LOGGER.error("checkAndSetCryptoCardExpirationDate Fiscalization ccid=" + ccid +
					" simExpireDate(" +  simExpireDate + ") is after cryptoCardExpirationDate(" + cryptoCardExpirationDate +
					") contractTo=" + contractTo.toString());
		} else {
			//
			// add 12 days to the SIM expiration date
			//
			Calendar cal = Calendar.getInstance();
			cal.setTime(simExpireDate);
			// Calendar is lenient by default, so passing the end of the year rolls over: day 360
			// plus 12 in a 365-day year becomes day 7 of the next year.
			cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 12);
			simExpireDate = cal.getTime();

			//
			// take the earlier of the two dates
			//
			if (cryptoCardExpirationDate.compareTo(simExpireDate) > 0) {
				contractTo = simExpireDate;
			} else {
				contractTo = cryptoCardExpirationDate;
			}
			Constants.APPLICATION_LOGGER.error("checkAndSetCryptoCardExpirationDate Fiscalization ccid=" + ccid +
					" cryptoCardExpirationDate(" + cryptoCardExpirationDate + ") is after simExpireDate(" + simExpireDate +
					") contractTo=" + contractTo.toString());
		}

		// add contractDate, serviceCodeId and 'SET'
		if (FiscalizationUtils.setDateForBlocking(contractTo, serviceCodeId)) {
			// put in the date field
			this.dtContractTo.setDate(contractTo);

			// set contract date and crypto card date
			Constants.FISCALIZATION.setExpirationDateOfCryptoCard(cryptoCardExpirationDate);
			Constants.FISCALIZATION.setExpirationDateOfServiceContract(contractTo);
			Constants.FISCALIZATION.setServiceContractTo(contractTo);

			addInfoStatus("успешно", false);
		} else {
			throw new Exception("Настана грешка");
		}
	}

	// sends the print intensity (e.g. D1 minimum, D3 default) to the device
	private boolean setIntensity(String data) {
		// Never throws. Any exception, a non-OK result, or null or empty data gives false, which
		// the caller turns into a warning.
		try {
			if (data != null && !"".equals(data)) {
				// The intensity value, such as D1 or D3, is sent as the data of a
				// SET_HEADER_FOOTER custom command.
				CommandsEnum commandEnum = CommandsEnum.SET_HEADER_FOOTER;
				EcrResponse response = Constants.ECR.sendReceive(new CustomCommand(commandEnum, data));
				if (response.getResult() == EcrResponseEnum.OK) {
					Constants.APPLICATION_LOGGER.error("OneClickFiscalizationPanel.setIntensity() " +
							"setirana komanda response=" + response);
					return true;
				} else {
					Constants.APPLICATION_LOGGER.error("OneClickFiscalizationPanel.setIntensity() " +
							"nesetirana komanda response=" + response);
					return false;
				}
			} else {
				Constants.APPLICATION_LOGGER.error("OneClickFiscalizationPanel.setIntensity() " +
						"data=null or empty");
				return false;
			}
		} catch (Exception e) {
			Constants.APPLICATION_LOGGER.error("OneClickFiscalizationPanel.setIntensity() " +
					"Exception=" + e.getMessage());
			return false;
		}
	}
}
