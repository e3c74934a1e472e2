/*
 * Re-registers a fiscal device, either a printer or a cash register, with changed data from a
 * Swing panel. The collab button runs a background thread. It reads the device and the matching
 * collab order, fills the form, captures the SIM number and its expiry, and only then enables the
 * change button. The change button runs doChange on another thread. doChange re-reads and
 * re-checks the device, works out the service contract end from the SIM and crypto card expiries,
 * and hands off to change, which writes server parameters and drives the registration loops
 * through confirmation dialogs. State is shared through the static Constants.FISCALIZATION record,
 * the panel's fiscalDeviceCollab and the repeatChangeOperation flag, which splits a crypto card
 * change into two passes.
 */
package ecr.ui.panels;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JTextFieldDateEditor;

import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

import org.hibernate.exception.JDBCConnectionException;

/**
 * Swing panel laid out with absolute bounds. Each component is created on the first call of its
 * getter and cached in its field, so a getter can be called again without building a second copy.
 */
public class OneClickChangePanel extends CustomPanel {
	private static final long serialVersionUID = 6213323817952506491L;
	private JPanel panelTop;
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
	private JButton btnChange;
	private JScrollPane scPane;
	private ColorPane txtResult;
	private JComboBox<Operator> cmbOperator;
	private JLabel lblOperator;
	private JComboBox<String> cmbTaxPayer;
	private JLabel lblTaxPayer;
	/**
	 * Fetched from the Spring application context in the constructor and used only to save the
	 * finished change record.
	 */
	private FiscalizationService fiscalizationService;
	private JButton btnCollab;
	/**
	 * Collab order read by the collab button. It is reset to null at the start of every read,
	 * doChange refuses to run while it is null, and it is attached to the record that gets saved.
	 */
	private FiscalDeviceCollab fiscalDeviceCollab=null;
	private JCheckBox chkSetHeader;
	private JCheckBox chkUsual;
	private JPanel panelChangeType;
	private JCheckBox chkSDCard;
	private JCheckBox chkSIM;
	private JCheckBox chkCryptoCard;
	private JCheckBox chkExtend;
	private JDateChooser txtSimExpireDate;
	private JLabel lblSim;
	/**
	 * True during the first pass of a crypto card change. While it is set, doChange's finally
	 * block leaves the main frame fields locked and the registration methods skip saving the
	 * record, so only the later pass saves.
	 */
	boolean repeatChangeOperation=false;
	/**
	 * True only when the last doChange pass reached its end without an error or a cancel.
	 */
	private boolean lastChangeSucceeded=false;
	/**
	 * Create the panel.
	 */
	public OneClickChangePanel() {
		// Absolute positioning: every child carries fixed bounds, and only the result pane is
		// resized by the listener below.
		setLayout(null);
		add(getPanelTop());
		add(getScPane());
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// The result pane starts at y 278, just under the 276-high top panel, and takes
				// the remaining height; for example a panel 533 high gives it 255.
				scPane.setBounds(0, 278, e.getComponent().getWidth(), e.getComponent().getHeight() - 278);
			}
		});
		// Selects the second tax payer entry and then the first, which leaves the first entry, Да,
		// selected.
		cmbTaxPayer.setSelectedIndex(1);
		cmbTaxPayer.setSelectedIndex(0);
				
		// The service bean is looked up here rather than injected, so the Spring context held in
		// Constants must exist before this panel is built.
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
	 * Toggles editability of the text inputs and the enabled state of the collab button and the
	 * option checkboxes. The change button is left alone: it is enabled only after a successful
	 * collab read and disabled again after a completed change.
	 */
	private void setComponentsEnabled(boolean enabled) {
		txtSerial.setEditable(enabled);
		txtFMNumber.setEditable(enabled);
		txtTaxNumber.setEditable(enabled);
		txtVatNumber.setEditable(enabled);
		txtHeader.setEditable(enabled);
		btnCollab.setEnabled(enabled);
		chkSetHeader.setEnabled(enabled);
		chkCryptoCard.setEnabled(enabled);
		chkExtend.setEnabled(enabled);
		chkSDCard.setEnabled(enabled);
		chkSIM.setEnabled(enabled);
	}

	/**
	 * Builds the top form once; its 276-pixel height leaves y 278 onward for the result pane.
	 */
	private JPanel getPanelTop() {
		if (panelTop == null) {
			panelTop = new JPanel();
			panelTop.setToolTipText("");
			panelTop.setBounds(0, 0, 931, 276);
			panelTop.setLayout(null);
			panelTop.add(getLblSerial());
			panelTop.add(getTxtSerial());
			panelTop.add(getLblFMNumber());
			panelTop.add(getTxtFMNumber());
			panelTop.add(getLblTaxNumber());
			panelTop.add(getTxtTaxNumber());
			panelTop.add(getLblVatNumber());
			panelTop.add(getTxtVatNumber());
			panelTop.add(getLblContractTo());
			panelTop.add(getDtContractTo());
			panelTop.add(getLblBusinessUnitNo());
			panelTop.add(getTxtBusinessUnitNo());
			panelTop.add(getLblBusinessunitnocr());
			panelTop.add(getTxtBusinessUnitNoCR());
			panelTop.add(getLblSimtelnumber());
			panelTop.add(getTxtSimTelNumber());
			panelTop.add(getScHeader());
			panelTop.add(getBtnChange());
			panelTop.add(getCmbOperator());
			panelTop.add(getLblOperator());
			panelTop.add(getCmbTaxPayer());
			panelTop.add(getLblTaxPayer());
			panelTop.add(getBtnCollab());
			panelTop.add(getChkSetHeader());
			panelTop.add(getPanelChangeType());
			panelTop.add(getTxtSimExpireDate());
			panelTop.add(getLblSim());
		}
		return panelTop;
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
			txtSerial.setText("AC");
			txtSerial.setBounds(10, 30, 140, 20);
			// Every edit of the serial number, including programmatic setText calls, is copied
			// into the fiscal memory field. So whenever both are written, the FM number must be
			// set after the serial, as setFiscalization does.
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
			dtContractTo = new JDateChooser((Date) null);
			dtContractTo.setDateFormatString("dd.MM.yyyy");
			dtContractTo.setBounds(10, 131, 140, 20);
			// Display only. It is filled by checkAndSetCryptoCardExpirationDate once the device
			// accepts the blocking date, and the black disabled text keeps the value readable.
			dtContractTo.setEnabled(false);
			dtContractTo.setToolTipText("Се чита од collab при промена");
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
			txtBusinessUnitNoCR =  new SpecialTextField();
			txtBusinessUnitNoCR.setBounds(310, 131, 140, 20);
			txtBusinessUnitNoCR.setEnabled(false);
		}
		return txtBusinessUnitNoCR;
	}

	private JLabel getLblSimtelnumber() {
		if (lblSimtelnumber == null) {
			lblSimtelnumber = new JLabel("Тел. број:");
			lblSimtelnumber.setToolTipText("Се чита од collab");
			lblSimtelnumber.setBounds(310, 61, 140, 15);
		}
		return lblSimtelnumber;
	}

	private EcrTextField getTxtSimTelNumber() {
		if (txtSimTelNumber == null) {
			txtSimTelNumber = new EcrTextField();
			txtSimTelNumber.setToolTipText("Се чита од collab при промена");
			txtSimTelNumber.setEditable(false);
			txtSimTelNumber.setBounds(310, 80, 140, 20);
			// Whenever the SIM number text changes, the operator combo follows it: the number is
			// looked up by FiscalizationUtils.getOperatorBySimNumber, and any exception clears the
			// selection. change later refuses to run with no operator selected, so an unrecognised
			// number stops a change there.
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
				private void doStuff() {
					try {
						Operator operator = FiscalizationUtils.getOperatorBySimNumber(txtSimTelNumber.getText().trim());
						cmbOperator.setSelectedItem(operator);
					} catch (Exception e) {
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
			scHeader.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			scHeader.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
			scHeader.setBounds(610, 34, 300, 151);
		}
		return scHeader;
	}

	private JButton getBtnChange() {
		if (btnChange == null) {
			btnChange = new JButton("Промени");
			// Starts disabled; only the collab button's thread enables it, after every check
			// passes and the SIM data has been read.
			btnChange.setEnabled(false);
			btnChange.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
							
					// Locks the collab button and the main frame while a change runs and clears
					// the log. The work then runs on its own thread, so the listener returns at
					// once.
					btnCollab.setEnabled(false);	
					Constants.MAIN_FRAME.disableFields();		
					Constants.MAIN_FRAME.disableSpecialButtons();	
					txtResult.setText("");
					new Thread(new Runnable() {
						
						@Override
						public void run() {
										Constants.APPLICATION_LOGGER.error("Prv Change");
										// The crypto card box decides the two-pass flow. The first
										// pass changes the card with repeatChangeOperation set, so
										// it neither saves the record nor unlocks the main frame.
										if(chkCryptoCard.isSelected())
										{
											repeatChangeOperation=true;
										}
										else
										{
											repeatChangeOperation=false;
										}
										// doChange catches every exception itself, so the second
										// pass below runs only when the first pass succeeded.
										doChange();
										// After a successful first pass the box is cleared and
										// repeatChangeOperation is reset. The second doChange then
										// runs as a plain change: it writes the contract, saves
										// the record and unlocks the fields in its finally block.
										if(chkCryptoCard.isSelected() && lastChangeSucceeded)
										{
											Constants.APPLICATION_LOGGER.error("DeSelektirana kriptokarta");
											chkCryptoCard.setSelected(false);
											Constants.APPLICATION_LOGGER.error("Vtor Change");
											repeatChangeOperation=false;
											doChange();
										}
										else if(repeatChangeOperation)
										{
											// Reached when a first crypto pass failed. doChange's
											// finally skipped enableFields because
											// repeatChangeOperation was set, so the fields are
											// unlocked here. Without the crypto box the flag is
											// false and doChange has already unlocked them.
											Constants.MAIN_FRAME.enableFields();
										}
										
						}
					}).start();
				}
			});
			btnChange.setBounds(334, 244, 217, 23);
		}
		return btnChange;
	}
	private void doChange() {
		// Cleared first so that any early throw leaves it false for the button thread's
		// second-pass check.
		lastChangeSucceeded = false;
		try {
			// Both preconditions are produced by the collab button: the collab order and the SIM
			// expiry date it captured. Either one missing means that read has not completed
			// successfully.
			if (fiscalDeviceCollab == null) {
				throw new Exception("Не е прочитан налог од collab");
			}
			
			if (txtSimExpireDate.getDate() == null) {
				throw new Exception("Не е прочитан датумот на истекување на SIM-от");
			}
			
			// The option boxes are read into locals here, before any dialog appears;
			// checkAndSetCryptoCardExpirationDate still reads the crypto card box directly.
			boolean changeSDCard=chkSDCard.isSelected();
			
			boolean changeSIM=chkSIM.isSelected();
			boolean changeCryptoCard=chkCryptoCard.isSelected();
			boolean changeExtendContract=chkExtend.isSelected();
			
			String serialNumber = txtSerial.getText().trim();
			String fiscalMemoryNumber = txtFMNumber.getText().trim();
			String taxNumber = txtTaxNumber.getText().trim();
			String vatNumber = txtVatNumber.getText().trim();
			String simNumber = txtSimTelNumber.getText().trim();
			String businessUnitNumber = txtBusinessUnitNo.getText().trim();
			String businessUnitNumberCR = txtBusinessUnitNoCR.getText().trim();
			String header = txtHeader.getText();
			// Server addresses and ports come from configuration held in Constants, not from the
			// form.
			String registrationServerAddress = Constants.REGISTRATION_SERVER_ADDRESS;
			String registrationServerPort = Constants.REGISTRATION_SERVER_PORT;
			String communicationServerAddress = Constants.COMMUNICATION_SERVER_ADDRESS;
			String communicationServerPort = Constants.COMMUNICATION_SERVER_PORT;
			
			// Each step opens a log line with addInfoStatus(..., true) and completes it with a
			// same-line успешно. A throw leaves the line unfinished, and the catch block appends
			// the error.
			addInfoStatus("Проверка на тип на уред...", true);
			FiscalizationUtils.checkDeviceType();
			addInfoStatus("успешно", false);
			
			addInfoStatus("Читање на податоци од уредот...", true);
			// Refreshes Constants.FISCALIZATION from the device, so the serial and FM comparisons
			// below check the live device against the form.
			FiscalizationUtils.readFiscalizationFromDevice();
			addInfoStatus("успешно", false);
			
			String serialNumberFromDevice = Constants.FISCALIZATION.getSerialNumber().trim();
			String fiscalMemoryNumberFromDevice = Constants.FISCALIZATION.getFMNumber().trim();			
			
			// The device must still be the one the collab order was read for. For example, a
			// device swapped for one with another serial stops here, before anything is written.
			if (!serialNumberFromDevice.equals(serialNumber)) {
				throw new Exception("Налогот не е за овој сериски број - \"" + serialNumberFromDevice + "\", collab - \"" + serialNumber + "\"");
			}
			
			if (!fiscalMemoryNumberFromDevice.equals(fiscalMemoryNumber)) {
				throw new Exception("Налогот не е за овој број на фискална меморија - \"" + fiscalMemoryNumberFromDevice + "\", collab - \"" + fiscalMemoryNumber + "\"");
			}
			
			if (!Utils.isAllowedFirmware(Constants.PREFIX, Constants.FW)) {
				throw new Exception("Недозволена верзија на firmware на уред - \"" + Constants.FW + "\"");
			}
			
			addInfoStatus("Проверка за грешки во уредот...", true);
			FiscalizationUtils.checkForDeviceErrors();
			addInfoStatus("успешно", false);
			
			addInfoStatus("Проверка на внесените податоци...", true);
			FiscalizationUtils.validateInputFields(serialNumber, fiscalMemoryNumber, taxNumber, vatNumber, header, chkSetHeader.isSelected());
			addInfoStatus("успешно", false);
			
			addInfoStatus("Проверка на часовникот на уредот...", true);
			// checkTime returns true when it had to adjust the device clock, which only changes
			// the logged message.
			if (FiscalizationUtils.checkTime()) {
				addInfoStatus("часовникот е успешно подесен", false);
			} else {
				addInfoStatus("успешно", false);
			}
			
			// On a printer the SIM ICCID is read through the crypto module, so the flag is set and
			// the device is read again.
			if (Constants.deviceType == DeviceTypeEnum.PRINTER ) {
				addInfoStatus("Читање SIM ICC...", true);
				FiscalizationUtils.setUseCryptoModulePrinter(true);				
				FiscalizationUtils.readFiscalizationFromDevice();
				addInfoStatus("успешно", false);
			}
			
			String simICCID = Constants.FISCALIZATION.getSimICCID();

			// A cash register is first given the FAKE_REGISTRATION_SERVER_IP address and asked for
			// a CHANGE_REGISTRATION_DATA operation. The device is then read again and the ICCID
			// taken from the refreshed record. The успешно completes the line writeFakeParameter
			// opened, and setCashRegisterServerParameters writes the configured address later.
			if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER ) {
				writeFakeParameter(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_ADDRESS, Constants.FAKE_REGISTRATION_SERVER_IP);
				Constants.ECR.serverOperations(ServerOperationsEnum.CHANGE_REGISTRATION_DATA, null);
				FiscalizationUtils.readFiscalizationFromDevice();
				
				addInfoStatus("успешно", false);
				simICCID = Constants.FISCALIZATION.getSimICCID();
			}
			
			
			// An ICCID is accepted only when it is non-empty, printable ASCII and 19 or 20
			// characters long; for example, an 18-character value fails the length check. The
			// collab button's thread runs the same three checks.
			if (simICCID.equals("")) {
				throw new Exception("Невалиден SIM ICC = \"" + simICCID + "\", рестартирајте го принтерот и пробајте од ново");
			}
			
			if (!ASCIIValidity.isAsciiPrintable(Constants.FISCALIZATION.getSimICCID())) {
				throw new Exception("Невалиден SIM ICC = \"" + simICCID + "\", рестартирајте го принтерот и пробајте од ново");
			}
			
			if (simICCID.length() != 20 && simICCID.length() != 19) {
				throw new Exception("Неточен број на карактери на SIM ICC (" + simICCID.length() + ") - \"" + simICCID + "\"");
			}
			
			addInfoStatus("Превземање податоци за SIM бројот (ICC = \"" + simICCID + "\") од collab...", true);
			CollabSimResponse collabSimResponse = FiscalizationUtils.getSimDataFromCollab(simICCID);
			addInfoStatus("успешно", false);
			
			// The collab number is normalised by Utils.fixSimNumber and validated before it is
			// shown. Setting the field also reselects the operator through its document listener.
			simNumber = collabSimResponse.getSimNumber();
			simNumber = Utils.fixSimNumber(simNumber);
			FiscalizationUtils.validateSimNumber(simNumber);
			txtSimTelNumber.setText(simNumber);
			
			// The service code id is the SIM expiry date as eight digits, yyyyMMdd. It is passed
			// to every service contract write that follows.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String serviceCodeId = sdf.format(collabSimResponse.getExpirationDate());
			
			SimpleDateFormat visibleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
			
			addInfoStatus("Датум на истекување на сообраќајот на SIM картицата - \"" + visibleDateFormat.format(collabSimResponse.getExpirationDate()), true);
			
			// The expiry just fetched must fall on the same day as the one captured by the collab
			// read. Any day difference aborts, so the operator repeats the read.
			if (Utils.getDaysDifference(collabSimResponse.getExpirationDate(), txtSimExpireDate.getDate()) != 0) {
				throw new Exception("Датумот на SIM - " + visibleDateFormat.format(collabSimResponse.getExpirationDate()) + " се разликува со претходно преземениот - " + visibleDateFormat.format(txtSimExpireDate.getDate()) + ", пробајте повторно");
			}
			
			long expirationDays = Utils.getDaysFromToday(collabSimResponse.getExpirationDate());
			
			// Below SIM_EXPIRATION_WARNING_DAYS the user must confirm. Zero or fewer days shows
			// the already-expired text, otherwise the remaining days are shown. Any answer other
			// than 0 cancels; for example, 5 days left under a larger threshold asks once with 5
			// in the text.
			if (expirationDays < Constants.SIM_EXPIRATION_WARNING_DAYS) {
				int res = 1;
				if (expirationDays <= 0) {
					res = EcrConfirmationDialog.showConfirmationDialog("Предупредување",
							"Сообраќајот на SIM картицата е веќе истечен." + System.lineSeparator() + "Да продолжам ?",
							EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
				} else {
					res = EcrConfirmationDialog.showConfirmationDialog("Предупредување",
							"Сообраќајот на SIM картицата истекува за " + Long.toString(expirationDays) + " дена." + System.lineSeparator()+ "Да продолжам ?",
							EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
				}
				
				if (res != 0) {
					throw new Exception("Отказана фискализација/регистрација");
				}
			}
			
			// Stored before the crypto card check, because checkAndSetCryptoCardExpirationDate
			// reads the SIM expiry from Constants.FISCALIZATION to cap the contract date.
			Constants.FISCALIZATION.setSimExpireDate(collabSimResponse.getExpirationDate());
			// When the card itself is being changed, its expiry and the contract are set inside
			// change, after the card change.
			if(!changeCryptoCard)
			{
				checkAndSetCryptoCardExpirationDate(serviceCodeId);
			}
	
			if (chkSetHeader.isSelected()) {
				addInfoStatus("Подесување HEADER...", true);
				FiscalizationUtils.setDeviceHeader(header);
				addInfoStatus("успешно", false);
			}
					
			// Extending the contract needs service mode and fresh device settings. A printer whose
			// journal is not yet formatted also gets a RAM reset, the current date and time, and a
			// journal format, in that order, before the modem is started.
			if (changeExtendContract) {
				addInfoStatus("Проверка на сервисен режим...", true);
				FiscalizationUtils.checkServiceMode();
				addInfoStatus("успешно", false);
				
				addInfoStatus("Подесување параметри...", true);
				FiscalizationUtils.setDeviceSettings();
				addInfoStatus("успешно", false);
				
				if (Constants.deviceType == DeviceTypeEnum.PRINTER  && !Constants.PRINTER_JOURNAL_FORMATTED) {
					addInfoStatus("РАМ ресет..", true);
					FiscalizationUtils.ramResetPrinter();
					addInfoStatus("успешно", false);
					
					addInfoStatus("Подесување датум и час..", true);
					EcrResponseExecutionStatus ecrResponseExecutionStatus = null;
					// This call reports failure through its returned status instead of throwing,
					// so the status is checked here.
					ecrResponseExecutionStatus = Constants.ECR.setDateTime(new Date());
					if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
						throw new Exception("Неуспешно подесување датум и час");
					}
					addInfoStatus("успешно", false);
					
					addInfoStatus("Форматирање на ЕКТ..", true);
					FiscalizationUtils.formatPrinterEJ();
					addInfoStatus("успешно", false);
				}
				
				addInfoStatus("Стартување на модемот...", true);
				FiscalizationUtils.startPrinterModem();
				addInfoStatus("успешно", false);
			}
			
			Date contractTo=null;
			Date simExpireDate=Constants.FISCALIZATION.getSimExpireDate();
			Date cryptoCardExpirationDate=Constants.FISCALIZATION.getExpirationDateOfCryptoCard();
			String ccid=Constants.FISCALIZATION.getCryptoCardSerialNumber();
			// With no stored card expiry, one is assumed: now plus CRYPTO_CARD_EXPIRATION_YEARS,
			// with the time of day set by randomizeTimeForServiceContractTo.
			if(cryptoCardExpirationDate==null)
			{
	            Date cryptoCardActivationDate = new Date();
	            Calendar c = Calendar.getInstance(); 
	            c.setTime(cryptoCardActivationDate); 
	            c.set(Calendar.YEAR, c.get(Calendar.YEAR) + Constants.CRYPTO_CARD_EXPIRATION_YEARS);
	            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR));
	            
	            cryptoCardExpirationDate = c.getTime();
	            cryptoCardExpirationDate = FiscalizationUtils.randomizeTimeForServiceContractTo(cryptoCardExpirationDate);
	            Constants.APPLICATION_LOGGER.error("cryptoCardExpirationDate = null =("+ cryptoCardExpirationDate +")");
			}
				
			
			
            // The contract end is the earlier of the card expiry and the SIM expiry plus 12 days.
            // When the card is not after the SIM, or no SIM expiry is stored, it is the card
            // expiry. For example, with the SIM ending on day 100 and the card on day 300, the
            // contract ends on day 112; with the card on day 105 it ends on day 105.
            if(simExpireDate!=null&&!"".equals(simExpireDate)&&cryptoCardExpirationDate.compareTo(simExpireDate)>0)
			{
				    Calendar cal = Calendar.getInstance(); 
				    cal.setTime(simExpireDate);
				    // Calendar is lenient by default, so adding 12 to the day of year rolls over
				    // into the next year near year end.
				    cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 12);  
				    simExpireDate = cal.getTime();
				    if(cryptoCardExpirationDate.compareTo(simExpireDate)>0)
				    	contractTo=simExpireDate;
				    else
				    	contractTo =cryptoCardExpirationDate;
				    Constants.APPLICATION_LOGGER.error("OneClickChangePanel: ccid="+ccid+" cryptoCardExpirationDate("+cryptoCardExpirationDate+") is after simExpireDate(" + simExpireDate + ") contractTo="+contractTo.toString());
			}
			else
			{
				 	contractTo=cryptoCardExpirationDate;
				    Constants.APPLICATION_LOGGER.error("OneClickChangePanel: ccid="+ccid+" simExpireDate("+simExpireDate+") is after cryptoCardExpirationDate(" + cryptoCardExpirationDate + ") contractTo="+contractTo.toString());
			}
			
            // For a cash register this contractTo is written as a server parameter; for a printer,
            // change replaces it with the value stored in Constants.FISCALIZATION.
            change(changeCryptoCard,simNumber,businessUnitNumber,businessUnitNumberCR, contractTo, serviceCodeId, registrationServerAddress, registrationServerPort, communicationServerAddress, communicationServerPort);
			
			// Reached only when change returned normally. The main frame is refreshed, the change
			// button is locked until a later collab read enables it, and the success flag is set.
			Constants.MAIN_FRAME.setFiscalization(Constants.FISCALIZATION);
			btnChange.setEnabled(false);
			lastChangeSucceeded = true;
			
		} catch (WarningException e) {
			// A warning ends the pass without the error prefix and locks the change button; the
			// return still runs the finally block.
			addWarningStatus(e.getMessage());
			Constants.APPLICATION_LOGGER.error("Промена на еден клик",e);
			btnChange.setEnabled(false);
			return;
		} catch (Exception e) {
			// Other failures leave the change button enabled, so the same collab order can be
			// tried again without a new read.
			addErrorStatus("Настана грешка: " + e.getMessage());
			Constants.APPLICATION_LOGGER.error("Промена на еден клик",e);
		} finally {
			// The fields stay locked during the first pass of a crypto card change; the button's
			// thread unlocks them after both passes or after a failed first pass.
			if(!repeatChangeOperation)
			Constants.MAIN_FRAME.enableFields();
		}
	}
	private JScrollPane getScPane() {
		if (scPane == null) {
			scPane = new JScrollPane(getTxtResult());
			scPane.setBounds(0, 278, 931, 255);
			scPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return scPane;
	}
	
	private ColorPane getTxtResult() {
		if (txtResult == null) {
			txtResult = new ColorPane(500, true, new CustomGreenColor(), null, null);
		}
		// Runs on every call, not only when the pane is created, so the log always stays
		// read-only.
		txtResult.setEditable(false);
		return txtResult;
	}
	
	/**
	 * Each status helper writes to the fiscalization log and to the result pane, then pauses 10
	 * ms; an interrupt during the pause is ignored.
	 */
	private void addErrorStatus(String msg) {
		Constants.FISCALIZATION_LOGGER.error(msg);
		txtResult.appendError(msg);
		try {
			Thread.sleep(10L);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * With newLine false the text continues the current line, which is how each step's успешно
	 * lands beside its description.
	 */
	private void addInfoStatus(String msg, boolean newLine) {
		Constants.FISCALIZATION_LOGGER.info(msg);
		if (newLine) {
			txtResult.appendInfo(msg);
		} else {
			txtResult.appendInfoNoNewLine(msg);
		}
		try {
			Thread.sleep(10L);
		} catch (InterruptedException e) {
		}
	}
	
	private void addWarningStatus(String msg) {
		Constants.FISCALIZATION_LOGGER.warning(msg);
		txtResult.appendWarning(msg);
		try {
			Thread.sleep(10L);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void setFiscalization(Fiscalization fiscalization) {
		txtSerial.setText(fiscalization.getSerialNumber());
		txtFMNumber.setText(fiscalization.getFMNumber());
		txtTaxNumber.setText(fiscalization.getTaxNumber());
		txtVatNumber.setText(fiscalization.getVatNumber());
		
		// Before INITIALIZED, the serial and FM fields are editable and reset to a template of AC,
		// the prefix value and six zeros. The FM is written last because the serial field's
		// listener copies into it.
		if (fiscalization.getFiscalizationStatus().getValue() < FiscalizationProcedureStatusEnum.INITIALIZED.getValue()) {
			txtSerial.setEnabled(true);
			txtFMNumber.setEnabled(true);
			txtSerial.setText("AC" + Constants.PREFIX.getValue() + "000000");
			txtFMNumber.setText("AC" + Constants.PREFIX.getValue() + "000000");
		} else {
			txtSerial.setEnabled(false);
			txtFMNumber.setEnabled(false);
		}
		
		// Tax and VAT numbers stay editable until VAT_TAX_NUMBERS_SET. After that, the tax payer
		// combo is derived from the VAT number: index 1, Не, for TAX_FREE_VAT_NUMBER, and index 0,
		// Да, otherwise.
		if (fiscalization.getFiscalizationStatus().getValue() < FiscalizationProcedureStatusEnum.VAT_TAX_NUMBERS_SET.getValue()) {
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
		
		// Setting the SIM number also updates the operator combo through the field's listener.
		txtSimTelNumber.setText(fiscalization.getSimPhoneNumber());
	}

	@Override
	public void resizeComponents() {
	}
	private JComboBox<Operator> getCmbOperator() {
		if (cmbOperator == null) {
			cmbOperator = new JComboBox<Operator>();
			cmbOperator.setToolTipText("Се чита од collab при промена");
			cmbOperator.setEnabled(false);
			// Only operators enabled in configuration are listed, in the order VIP, Telekom, One.
			// The first listed is preselected until a SIM number selects another.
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
			// The combo is disabled, so the renderer forces plain black, non-bold text to keep the
			// value readable.
			cmbOperator.setRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = -4133273624901179462L;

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
			lblOperator.setToolTipText("Се чита од collab");
			lblOperator.setBounds(160, 61, 140, 15);
		}
		return lblOperator;
	}
	private JComboBox<String> getCmbTaxPayer() {
		if (cmbTaxPayer == null) {
			cmbTaxPayer = new JComboBox<>();
			cmbTaxPayer.setModel(new DefaultComboBoxModel<String>(new String[] 
					{ "Да", 
					  "Не"}));
			cmbTaxPayer.setBounds(10, 80, 140, 20);
			// Display only: its value is set from the VAT number by setFiscalization and by the
			// collab read.
			cmbTaxPayer.setEnabled(false);
			cmbTaxPayer.setRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = -4133273624901179462L;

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
				public void actionPerformed(ActionEvent e) {
					// The collab read runs on its own thread after locking the main frame,
					// clearing the log and disabling the change button.
					Constants.MAIN_FRAME.disableFields();
					txtResult.setText("");
					btnChange.setEnabled(false);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// Cleared first so that a failed read leaves doChange's precondition
							// unmet.
							fiscalDeviceCollab = null;
							try {
								txtResult.setText("");
			
								addInfoStatus("Проверка на тип на уред...", true);
								FiscalizationUtils.checkDeviceType();
								addInfoStatus("успешно", false);
								
								addInfoStatus("Читање на податоци од уредот...", true);
								FiscalizationUtils.readFiscalizationFromDevice();
								addInfoStatus("успешно", false);
								
								if (!Utils.isAllowedFirmware(Constants.PREFIX, Constants.FW)) {
									throw new Exception("Недозволена верзија на firmware на уред - \"" + Constants.FW + "\"");
								}
								
								addInfoStatus("Проверка за грешки во уредот...", true);
								FiscalizationUtils.checkForDeviceErrors();
								addInfoStatus("успешно", false);
								
								// The device record is pushed to the main frame before the collab
								// lookup, which uses the serial and FM numbers from this panel's
								// fields.
								Constants.MAIN_FRAME.setFiscalization(Constants.FISCALIZATION);
								
								// The change order is fetched by serial and FM number, and its
								// tax, VAT, business unit and header values overwrite the form.
								fiscalDeviceCollab = FiscalizationUtils.getFiscalDeviceCollabForChange(txtSerial.getText().trim(), txtFMNumber.getText().trim());
								txtTaxNumber.setText(fiscalDeviceCollab.getTaxNumber());
								txtVatNumber.setText(fiscalDeviceCollab.getVatNumber());
								txtBusinessUnitNo.setText(fiscalDeviceCollab.getBusinessUnitNumber());
								txtBusinessUnitNoCR.setText(fiscalDeviceCollab.getBusinessUnitNumberCR());
								txtHeader.setText(fiscalDeviceCollab.getHeader());
								
								if(fiscalDeviceCollab.getVatNumber().equals(Constants.TAX_FREE_VAT_NUMBER)) {
									cmbTaxPayer.setSelectedIndex(1);
								} else {
									cmbTaxPayer.setSelectedIndex(0);
								}
								
								// An order that was already executed ends the read with a warning.
								// The change button stays disabled, because the line that enables
								// it is not reached.
								if (!fiscalDeviceCollab.isCanExecuteFiscalization()) {
									throw new CanNotFiscalizeException("Налогот за FA=" + fiscalDeviceCollab.getSerialNumber() + ", FM=" + fiscalDeviceCollab.getFiscalMemoryNumber() + " во collab е веќе реализиран");
								}
								
								if (Constants.deviceType == DeviceTypeEnum.PRINTER ) {
									addInfoStatus("Читање SIM ICC...", true);
									FiscalizationUtils.setUseCryptoModulePrinter(true);				
									FiscalizationUtils.readFiscalizationFromDevice();
									addInfoStatus("успешно", false);
								}
								
								String simICCID = Constants.FISCALIZATION.getSimICCID();
					
								if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER ) {
									writeFakeParameter(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_ADDRESS, Constants.FAKE_REGISTRATION_SERVER_IP);
									Constants.ECR.serverOperations(ServerOperationsEnum.CHANGE_REGISTRATION_DATA, null);
									FiscalizationUtils.readFiscalizationFromDevice();
									
									addInfoStatus("успешно", false);
									simICCID = Constants.FISCALIZATION.getSimICCID();				
								}
								
								
								if (simICCID.equals("")) {
									throw new Exception("Невалиден SIM ICC = \"" + simICCID + "\", рестартирајте го принтерот и пробајте од ново");
								}
								
								if (!ASCIIValidity.isAsciiPrintable(Constants.FISCALIZATION.getSimICCID())) {
									throw new Exception("Невалиден SIM ICC = \"" + simICCID + "\", рестартирајте го принтерот и пробајте од ново");
								}
								
								if (simICCID.length() != 20 && simICCID.length() != 19) {
									throw new Exception("Неточен број на карактери на SIM ICC (" + simICCID.length() + ") - \"" + simICCID + "\"");
								}
								
								addInfoStatus("Превземање податоци за SIM бројот (ICC = \"" + simICCID + "\") од collab...", true);
								CollabSimResponse collabSimResponse = FiscalizationUtils.getSimDataFromCollab(simICCID);
								addInfoStatus("успешно", false);
								
								String simNumber = collabSimResponse.getSimNumber();
								simNumber = Utils.fixSimNumber(simNumber);
								FiscalizationUtils.validateSimNumber(simNumber);
								txtSimTelNumber.setText(simNumber);
								// doChange later requires this captured expiry and compares it
								// with a fresh collab read.
								txtSimExpireDate.setDate(collabSimResponse.getExpirationDate());
								addInfoStatus("Можете да продолжите со промена", true);
								// The change button is enabled only on this fully successful path.
								btnChange.setEnabled(true);
							} catch (CanNotFiscalizeException e1) {
								addWarningStatus(e1.getMessage());
								Constants.CHANGE_LOGGER.error(e1);
							} catch (Exception e1) {
								String error = e1.getMessage();
								// A JDBCConnectionException anywhere in the cause chain is
								// reported as no connection to collab instead of with its own
								// message.
								if (Utils.isCause(JDBCConnectionException.class, e1)) {
									error = "Нема конекција со collab";
								}
								addErrorStatus(error);
								Constants.CHANGE_LOGGER.error(error, e1);
							} finally {
								// Unlike doChange, this finally block always unlocks the main
								// frame.
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();	
				}
			});
			btnCollab.setBounds(107, 245, 217, 23);
		}
		return btnCollab;
	}
	/**
	 * Registers the crypto card change on a cash register while the old card is still inserted.
	 * After a confirming answer it repeats the CC_CHANGE server operation. A success ends both
	 * loops. A failure response asks whether to retry and cancels with an exception on no. An
	 * EcrOfflineException asks whether the change went through, ending the loops on yes and
	 * resending on no. counter numbers every attempt for the log.
	 */
	private void changeCashRegisterCCRegistration() throws Exception {
		boolean exit = false;
		int res = EcrConfirmationDialog.showConfirmationDialog("Промена",
				"Подесувањето е успешно"
						+ "\r\n"
						+ "Оставете ја старата крипто карта засега (истата ќе треба да се смени во наредниот чекор)"
						+ System.lineSeparator()
						+ "За да продолжете со промена проверете дали касата е ВКЛУЧЕНА",
						EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
		int counter = 0;
		if (res == 0) {
			while (!exit) {
				addInfoStatus("Промена на регистрација на касата (стара крипто карта)...", true);
				ServerOperationsEnum serverOperation = ServerOperationsEnum.CC_CHANGE;
				
				RegistrationResponse registrationResponse = null;
				boolean success = false;
				while (!success) {
					counter++;
					try {
						Constants.APPLICATION_LOGGER.error("Проба бр." + counter);	
					registrationResponse = Constants.ECR.serverOperations(serverOperation, null);
					Constants.APPLICATION_LOGGER.error("RegistratioResponse:" + registrationResponse.toString());	
					success = registrationResponse.isSuccess();
					if (success) {
						exit=true;
						addInfoStatus("успешно", false);
						
						Constants.APPLICATION_LOGGER.error("Бројач кога е успешно:" + counter);	
						Constants.APPLICATION_LOGGER.error("Успешно");	
						break;
					}
						
						addErrorStatus("Неуспешна промена - " + registrationResponse.getErrorString());	
				
						int res2= EcrConfirmationDialog.showConfirmationDialog("Неуспешна промена",
								"Да се обидам повторно, проверете дали касата е вклучена ?",
								EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
						
						Constants.APPLICATION_LOGGER.error("Неуспешна промена кога registrationResponse e failed ако стисне Yes ке проба пак");	
						if(res2==0) {
							exit=false;
						} else {
							success = false;
							exit = true;
							throw new Exception("Отказана промена");
						}
					} catch (EcrOfflineException e) {
						int res2 = EcrConfirmationDialog.showConfirmationDialog("Успешна промена ?",
								"За да продолжете со промена проверете дали касата е ВКЛУЧЕНА"
										+ "\r\n"
										+ "Ако е успешна промената изберете Да",
										EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
						
						Constants.APPLICATION_LOGGER.error("Бројач во catch block:" + counter);
						Constants.APPLICATION_LOGGER.error("Успешно во catch block");
						if(res2==0) {
							success = true;
							exit=true;
						}
					}
				}
			}
		} else {
			throw new Exception("Отказана промена");
		}
	}
	/**
	 * Finishes a cash register change. With changeCryptoCard it only asks for the new card: yes
	 * returns without sending anything, and no cancels. Otherwise, after confirmation, it repeats
	 * CHANGE_REGISTRATION_DATA until a success or a declined retry; an offline device counts as a
	 * failed attempt.
	 */
	private void changeCashRegisterRegistration(boolean changeCryptoCard) throws Exception {
		boolean exit = false;
		boolean execute=false;
		boolean throwExp=true;
		
		if(changeCryptoCard)
		{
			int res = EcrConfirmationDialog.showConfirmationDialog("Промена",
					"Ставете ја новата крипто карта и притиснете Да",
					EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
			if(res==0)
			{
				execute=false;
				throwExp=false;
			}
		}
		else
		{
			int res = EcrConfirmationDialog.showConfirmationDialog("Промена",
					"Подесувањето е успешно\r\nДа продолжам со промена ?",
					EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
			if(res==0)
				execute=true;
		}
		if(execute)
		{
			while (!exit) {
				addInfoStatus("Промена на регистрација на касата...", true);
				ServerOperationsEnum serverOperation = ServerOperationsEnum.CHANGE_REGISTRATION_DATA;
				
				RegistrationResponse registrationResponse = null;
				boolean success = false;
				
					try
					{
						registrationResponse = Constants.ECR.serverOperations(serverOperation, null);
						
						success = registrationResponse.isSuccess();
						Constants.APPLICATION_LOGGER.error("Proveri dali e vklucena kasata");
					} catch (EcrOfflineException e) {
						registrationResponse = new RegistrationResponse();
						registrationResponse.setSuccess(false);
						registrationResponse.setErrorString(e.getMessage());
						success = false;
					}
				if (success) {
					EcrResponseExecutionStatus ecrResponseExecutionStatus = null;
					
						// After a successful registration the device is read back. Only a
						// successful read marks the record FINISHED as a CHANGE and recomputes and
						// stores the contract end, using the same SIM plus 12 days rule as
						// doChange.
						ecrResponseExecutionStatus = Constants.FISCALIZATION.readFromDevice();
				
					
					success = ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS;
					if (success) {
						exit = true;
						Constants.FISCALIZATION.setDateRegistered(new Date());
						Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.FINISHED);
						Constants.FISCALIZATION.setOperation(FiscalizationOperation.CHANGE);
						Date contractTo=null;
						String serialNumber=Constants.FISCALIZATION.getSerialNumber();
						Date simExpireDate=Constants.FISCALIZATION.getSimExpireDate();
						Date cryptoCardExpirationDate=Constants.FISCALIZATION.getExpirationDateOfCryptoCard();
						String ccid=Constants.FISCALIZATION.getCryptoCardSerialNumber();
						if(simExpireDate!=null&&!"".equals(simExpireDate)&&cryptoCardExpirationDate.compareTo(simExpireDate)>0)
						{
							Calendar cal = Calendar.getInstance();
							cal.setTime(simExpireDate);
							int oldDate=cal.get(Calendar.DAY_OF_YEAR);
							int newDate=oldDate+12;
					        cal.set(Calendar.DAY_OF_YEAR, newDate);  
					        simExpireDate= cal.getTime();
					        Constants.APPLICATION_LOGGER.error("oldDate=" + oldDate+ " newDate=" + newDate + " simExpireDate=" + simExpireDate);
						    if(cryptoCardExpirationDate.compareTo(simExpireDate)>0)
						    	contractTo=simExpireDate;
						    else
						    	contractTo =cryptoCardExpirationDate;
						    Constants.APPLICATION_LOGGER.error("/////////F I N A L KASA//////////// serialNumber="+serialNumber+" ccid="+ ccid+" cryptoCardExpirationDate("+cryptoCardExpirationDate+") "+" simExpireDate(" + simExpireDate + ")--POMALO contractTo="+contractTo);
						}
						else
						{
							 	contractTo=cryptoCardExpirationDate;
							    Constants.APPLICATION_LOGGER.error("/////////F I N A L KASA//////////// serialNumber="+serialNumber+" ccid="+ ccid+" simExpireDate("+simExpireDate+") cryptoCardExpirationDate(" + cryptoCardExpirationDate + ")--POMALO contractTo="+contractTo);
						}
						Constants.FISCALIZATION.setExpirationDateOfServiceContract(contractTo);
						Constants.APPLICATION_LOGGER.error("/////////F I N A L KASA////////////  FISCALIZATION "+Constants.FISCALIZATION.toString());
						
						// The first pass of a crypto card change skips saving. Any other pass
						// saves a copy of the record with the collab order attached and queues it
						// for upload to collab.
						if(!repeatChangeOperation)
						{
							Fiscalization fiscalization = new Fiscalization();
							fiscalization.readFromFiscalization(Constants.FISCALIZATION);
							fiscalization.setFiscalDeviceCollab(fiscalDeviceCollab);
							fiscalizationService.saveOrUpdateFiscalization(fiscalization);
							Constants.synchonizedUploadInCollab.addFiscalization(fiscalization);
						}
						
						addInfoStatus("успешно", false);
					} else {
						// A failed read-back is not retried; it aborts the change.
						exit=true;
						success = false;
						throw new Exception("Неуспешно читање на статусот");
					}
					
				} else {
					// A failed registration is logged with the device's error text and retried
					// only if the user confirms.
					exit=false;
					addErrorStatus("Неуспешна промена - " + registrationResponse.getErrorString());				
					int res2= EcrConfirmationDialog.showConfirmationDialog("Неуспешна промена",
							"Да се обидам повторно ?",
							EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
					if(res2!=0) {
						exit=true;
						throw new Exception("Отказана промена");
					}
					exit=false;
				}
			}
		}
		else
		{
			// throwExp is cleared only when the new card was confirmed, so every declined first
			// dialog ends in a cancel exception.
			if(throwExp)
			{
				throw new Exception("Отказана промена");
			}
		}
	}
	/**
	 * Writes the change parameters to the cash register one at a time, stopping at the first
	 * failed write. It then mirrors the same values into Constants.FISCALIZATION and marks it
	 * SERVER_PARAMETERS_SET, so that status is reached only after every write has succeeded. The
	 * contract end is sent as dd-MM-yy HH:mm:ss text.
	 */
	private void setCashRegisterServerParameters(Operator operator, String businessUnitNumber, String businessUnitNumberCR, String simNumber, Date contractTo, String serviceCodeId, String registrationServerAddress, String registrationServerPort, String communicationServerAddress, String communicationServerPort) throws Exception {
		writeParameter(CashRegisterParameterNameEnum.BUSINESS_UNIT_NO, businessUnitNumber);
		writeParameter(CashRegisterParameterNameEnum.BUSINESS_UNIT_NO_CR, businessUnitNumberCR);
		// Firmware with minor version FW_MINOR_MIN_FOR_SERVICE_CODE20 or higher, and a TA505, takes
		// the service code in SERVICE_CODE_ID_20 instead of SERVICE_CODE_ID.
		if (Constants.FW_MINOR >= Constants.FW_MINOR_MIN_FOR_SERVICE_CODE20 || Constants.PREFIX == DeviceTypePrefixEnum.TA505) {
			writeParameter(CashRegisterParameterNameEnum.SERVICE_CODE_ID_20, serviceCodeId);
		} else {
			writeParameter(CashRegisterParameterNameEnum.SERVICE_CODE_ID, serviceCodeId);
		}
		String dateStr = Globals.GetDate(contractTo, "dd-MM-yy HH:mm:ss");
		writeParameter(CashRegisterParameterNameEnum.SERVICE_CONTRACT_TO, dateStr);
		// The PIN, APN and APN credentials come from the operator the SIM number selected.
		writeParameter(CashRegisterParameterNameEnum.SIM_PIN, operator.getPin());
		writeParameter(CashRegisterParameterNameEnum.APN, operator.getApn());
		writeParameter(CashRegisterParameterNameEnum.APN_USER, operator.getApnUsername());
		writeParameter(CashRegisterParameterNameEnum.APN_PASS, operator.getApnPassword());
		writeParameter(CashRegisterParameterNameEnum.SIM_TEL_NUMBER, simNumber);
		writeParameter(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_ADDRESS, registrationServerAddress);
		writeParameter(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_PORT, registrationServerPort);
		writeParameter(CashRegisterParameterNameEnum.DT_SERVER_ADDRESS, communicationServerAddress);
		writeParameter(CashRegisterParameterNameEnum.DT_SERVER_PORT, communicationServerPort);
		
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
		// The log masks the APN password with asterisks.
		Constants.APPLICATION_LOGGER.error("Zapisuvanje na kasa i zapisuvanje vo baza(parametri): Apn:" + operator.getApn() + 
				", ApnUserName:" + operator.getApnUsername() + ", ApnPassword:" + "****" 
				+ " ,CommunicationServerAddress:" + communicationServerAddress + " ,CommunicationServerPort:" + communicationServerPort
				+" ,RegistrationServerAddress:" + registrationServerAddress + " ,RegistrationServerPort:" + registrationServerPort
				+" ,SimPhoneNumber:" + simNumber + " ,ServiceIDTaxNumber:" + serviceCodeId + " ,ExpirationDateOfServiceContract:"+ contractTo
				+ ",BusinessUnitNo:" + businessUnitNumber + " ,BusinessUnitNoCr:" + businessUnitNumberCR
				+" ,FiscalizationStatus:" + "FiscalizationProcedureStatusEnum.SERVER_PARAMETERS_SET" );
	}
	/**
	 * This method and disableChangeButton both lock the change button for callers outside the
	 * panel.
	 */
	public void disableFiscalizeButton() {
		btnChange.setEnabled(false);
	}
	/**
	 * Writes one parameter at index 0 through programD35Parametar, sending an empty value as a
	 * single space. A non-success status throws, with the device's response text added when it is
	 * not empty, so callers stop at the first failed write.
	 */
	private void writeParameter(CashRegisterParameterNameEnum parameterNameEnum, String txt) throws Exception {
		if (txt.length() == 0) {
			txt = " ";
		}
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.programD35Parametar(parameterNameEnum, 0, txt);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
			String s = Utils.safeCastString((String)ecrResponseExecutionStatus.getResponseObject());
			if (s.equals("")) {
				throw new Exception("Неуспешно подесување - " + parameterNameEnum);
			} else {
				throw new Exception("Неуспешно подесување - " +  parameterNameEnum + " - \"" + s + "\"");
			}
		}
		addInfoStatus("Успешно подесување - " +  parameterNameEnum + " - \"" + txt + "\"", true);
	}
	/**
	 * Same write as writeParameter, but with SIM ICCID reading error texts. On success it opens a
	 * Читање SIM ICC line that the caller completes with успешно after the device read.
	 */
	private void writeFakeParameter(CashRegisterParameterNameEnum parameterNameEnum, String txt) throws Exception {
		if (txt.length() == 0) {
			txt = " ";
		}
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.programD35Parametar(parameterNameEnum, 0, txt);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
			String s = Utils.safeCastString((String)ecrResponseExecutionStatus.getResponseObject());
			if (s.equals("")) {
				throw new Exception("Неуспешно подесување за читање SIM ICC - " + parameterNameEnum);
			} else {
				throw new Exception("Неуспешно подесување за читање SIM ICC - " +  parameterNameEnum + " - \"" + s + "\"");
			}
		}
		addInfoStatus("Читање SIM ICC...", true);
	}
	/**
	 * Dispatches on device type after checking that the SIM number selected an operator. For a
	 * printer it writes server parameters, optionally changes the crypto card, registers the
	 * change, then writes the contract end taken from Constants.FISCALIZATION. For a cash register
	 * it writes server parameters with the given contractTo, optionally changes the card, then
	 * registers the change. Other device types get only the operator check.
	 */
	private void change(boolean changeCryptoCard,String simNumber, String businessUnitNumber, String businessUnitNumberCR,Date contractTo,
			String serviceCodeId,String registrationServerAddress,String registrationServerPort,String communicationServerAddress,
			String communicationServerPort) throws Exception {
		Constants.APPLICATION_LOGGER.error("0 change PRINTER contractTo="+contractTo);
		Operator operator = (Operator) cmbOperator.getSelectedItem();
		if (operator == null) {
			throw new Exception("Невалиден оператор за SIM број - " + txtSimTelNumber.getText().trim());
		}
		
		if (Constants.deviceType == DeviceTypeEnum.PRINTER ) {
			Constants.APPLICATION_LOGGER.error("Prakanje Parametri PRINTER");	
			addInfoStatus("Подесување серверски параметри..", true);
			FiscalizationUtils.setPrinterServerParameters(operator, simNumber, businessUnitNumber, businessUnitNumberCR, 
					registrationServerAddress, registrationServerPort, communicationServerAddress, communicationServerPort);
			addInfoStatus("успешно", false);
			
			// A card change is registered with the old card first. The record is then read back,
			// and checkAndSetCryptoCardExpirationDate sets the new card expiry and stores the
			// contract in Constants.FISCALIZATION.
			if (changeCryptoCard) {
				executeChangePrinterCC();
				EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.FISCALIZATION.readFromDevice();
				boolean success = ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS;
				if (!success) {
					throw new Exception("Грешка при читање од уредот");
				}
				Constants.APPLICATION_LOGGER.error("1 change PRINTER contractTo="+contractTo);
				checkAndSetCryptoCardExpirationDate(serviceCodeId);
				contractTo=Constants.FISCALIZATION.getExpirationDateOfServiceContract();
				Constants.APPLICATION_LOGGER.error("2 change PRINTER contractTo="+contractTo);
			}
				executeChangePrinter(changeCryptoCard,businessUnitNumber, businessUnitNumberCR, simNumber);
			
			addInfoStatus("Подесување датум на сервисен договор...", true);
			
			Constants.APPLICATION_LOGGER.error("3 change PRINTER contractTo="+contractTo);
			
			// The contract is always taken from Constants.FISCALIZATION at this point, not from
			// the argument doChange computed.
			contractTo=Constants.FISCALIZATION.getExpirationDateOfServiceContract();
			
			Constants.APPLICATION_LOGGER.error("4 change PRINTER contractTo="+contractTo);
			// A PF700 gets a 2-second pause before the contract write.
			if (Constants.PREFIX == DeviceTypePrefixEnum.PF700) {
				Thread.sleep(2000L);
			}
			
			FiscalizationUtils.setPrinterContractAndServiceCodeId(contractTo, serviceCodeId);
			Constants.APPLICATION_LOGGER.error("5 change PRINTER contractTo="+contractTo);
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
			addInfoStatus("успешно подесен до: " + sdf.format(contractTo), false);
			
			// The printer registration already happened in executeChangePrinter; these lines only
			// report it.
			addInfoStatus("Промена на регистрација на принтерот...", true);
			addInfoStatus("успешно", false);
		
		} else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER ) {
			Constants.APPLICATION_LOGGER.error("Prakanje Parametri KASA");
			addInfoStatus("Подесување серверски параметри..", true);
			setCashRegisterServerParameters(operator, businessUnitNumber, businessUnitNumberCR, simNumber, contractTo, serviceCodeId, registrationServerAddress, registrationServerPort, communicationServerAddress, communicationServerPort);
			addInfoStatus("Успешно подесени серверски параметри", true);
			
			// The cash register follows the same order: old-card registration, read-back, new
			// expiry and contract through checkAndSetCryptoCardExpirationDate, then the final
			// registration prompt.
			if (changeCryptoCard) {
				changeCashRegisterCCRegistration();
				EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.FISCALIZATION.readFromDevice();
				boolean success = ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS;
				if (!success) {
					throw new Exception("Грешка при читање од уредот");
				}
				Constants.APPLICATION_LOGGER.error("1 change KASA contractTo="+contractTo);
				checkAndSetCryptoCardExpirationDate(serviceCodeId);
				contractTo=Constants.FISCALIZATION.getExpirationDateOfServiceContract();
				Constants.APPLICATION_LOGGER.error("2 change KASA contractTo="+contractTo);
			}
			
			changeCashRegisterRegistration(changeCryptoCard);
		
		} 
		if(repeatChangeOperation)
			return;
	}
	/**
	 * Registers the crypto card change on a printer with the old card still inserted, using
	 * CHANGE_CC and the business unit and SIM values as shown in the form. Each failure, including
	 * an offline device, is logged and retried only after confirmation. Declining the retry or the
	 * first dialog cancels with an exception.
	 */
	private void executeChangePrinterCC() throws Exception {
		boolean exit = false;
		int res = EcrConfirmationDialog.showConfirmationDialog("Промена",
										"Подесувањето е успешно"
												+ "\r\n"
												+ "Оставете ја старата крипто карта засега (истата ќе треба да се смени во наредниот чекор)"
												+ System.lineSeparator()
												+ "Да продолжам со промена ?",
										EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
		if (res == 0) {
			while (!exit) {
				addInfoStatus("Промена на регистрација на принтерот (промена на крипто карта)...", true);
				RegistrationPrinterEnum registrationPF550Enum = RegistrationPrinterEnum.CHANGE_CC;
				
				RegistrationResponse registrationResponse;
				boolean success = false;
				try {
					registrationResponse = Constants.ECR.registrationPrinter(registrationPF550Enum, txtBusinessUnitNo.getText(), txtBusinessUnitNoCR.getText(), txtSimTelNumber.getText(), null);
					
					success = registrationResponse.isSuccess();
				} catch (EcrOfflineException e) {
					registrationResponse = new RegistrationResponse();
					registrationResponse.setSuccess(false);
					registrationResponse.setErrorString(e.getMessage());
					success = false;
				}
				if (success) {
					exit = true;
					addInfoStatus("успешно", false);
				} else {
					exit = false;
					addErrorStatus("Неуспешна промена - " + registrationResponse.getErrorString());	
					int res2= EcrConfirmationDialog.showConfirmationDialog("Неуспешна промена",
							"Да се обидам повторно ?",
							EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
					if (res2 != 0) {
						exit = true;
						throw new Exception("Отказана промена");
					}
					exit = false;
				}
			}
		} else {
			throw new Exception("Отказана промена");
		}
	}
	/**
	 * Printer counterpart of changeCashRegisterRegistration. With changeCryptoCard it only asks
	 * for the new card and returns on yes. Otherwise it repeats the CHANGE registration with the
	 * given business units and SIM number until a success or a declined retry.
	 */
	private void executeChangePrinter(boolean changeCryptoCard,String businessUnitNumber, String businessUnitNumberCR, String simNumber) throws Exception {
		boolean exit = false;
		boolean execute=false;
		boolean throwExp=true;
		
		
		if(changeCryptoCard)
		{
			int res = EcrConfirmationDialog.showConfirmationDialog("Промена",
					"Ставете ја новата крипто карта и притиснете Да",
					EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
			if(res==0)
			{
				execute=false;
				throwExp=false;
			}
		}
		else
		{
			int res = EcrConfirmationDialog.showConfirmationDialog("Промена",
					"Подесувањето е успешно" + System.lineSeparator() + "Да продолжам со промена ?",
					EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
			if(res==0)
				execute=true;
		}
		if(execute)
		{
			while (!exit) {
				addInfoStatus("Промена на регистрација на принтерот...", true);
				
				RegistrationPrinterEnum  registrationPF550Enum = RegistrationPrinterEnum.CHANGE;
				RegistrationResponse registrationResponse;
				boolean success = false;
				try {
					Constants.APPLICATION_LOGGER.error("executeChangePrinter() registrationPF550Enum=/" + registrationPF550Enum+"/ businessUnitNumber=/" + businessUnitNumber+"/ businessUnitNumberCR=/"+ businessUnitNumberCR+"/ simNumber=/"+ simNumber+"/" );
					registrationResponse = Constants.ECR.registrationPrinter(registrationPF550Enum, businessUnitNumber, businessUnitNumberCR, simNumber, null);
					success = registrationResponse.isSuccess();
				} catch (EcrOfflineException e) {
					Constants.APPLICATION_LOGGER.error("EcrOfflineException=" + e.getMessage());
					registrationResponse = new RegistrationResponse();
					registrationResponse.setSuccess(false);
					registrationResponse.setErrorString(e.getMessage());
					success = false;
				}
				if (success) {
					EcrResponseExecutionStatus ecrResponseExecutionStatus= Constants.FISCALIZATION.readFromDevice();
					success = ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS;
					// A successful read-back stores the registration date, business units, SIM
					// number, FINISHED status and CHANGE operation.
					if (success) {
						exit = true;
						Constants.FISCALIZATION.setDateRegistered(new Date());
						Constants.FISCALIZATION.setBusinessUnitNo(businessUnitNumber);
						Constants.FISCALIZATION.setBusinessUnitNoCr(businessUnitNumberCR);
						Constants.FISCALIZATION.setSimPhoneNumber(simNumber);
						Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.FINISHED);
						Constants.FISCALIZATION.setOperation(FiscalizationOperation.CHANGE);
						if(changeCryptoCard)
							Constants.FISCALIZATION.setDateFiscalized(new Date());
					
						if(changeCryptoCard)
						{
				            Calendar c = Calendar.getInstance(); 
				            c.setTime(new Date()); 
				            c.set(Calendar.YEAR, c.get(Calendar.YEAR) + Constants.CRYPTO_CARD_EXPIRATION_YEARS);
				            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR));
				            
				            Date expirationDateOfCryptoCard = c.getTime();
				            expirationDateOfCryptoCard = FiscalizationUtils.randomizeTimeForServiceContractTo(expirationDateOfCryptoCard);
				            Constants.FISCALIZATION.setExpirationDateOfCryptoCard(expirationDateOfCryptoCard);
				            
							Date contractTo=null;
							String serialNumber=Constants.FISCALIZATION.getSerialNumber();
							Date simExpireDate=Constants.FISCALIZATION.getSimExpireDate();
							Date cryptoCardExpirationDate=Constants.FISCALIZATION.getExpirationDateOfCryptoCard();
							String ccid=Constants.FISCALIZATION.getCryptoCardSerialNumber();
							if(simExpireDate!=null&&!"".equals(simExpireDate)&&cryptoCardExpirationDate.compareTo(simExpireDate)>0)
							{
								Calendar cal = Calendar.getInstance();
								cal.setTime(simExpireDate);
								int oldDate=cal.get(Calendar.DAY_OF_YEAR);
								int newDate=oldDate+12;
						        cal.set(Calendar.DAY_OF_YEAR, newDate);  
						        simExpireDate= cal.getTime();
						        Constants.APPLICATION_LOGGER.error("oldDate=" + oldDate+ " newDate=" + newDate + " simExpireDate=" + simExpireDate);
							    if(cryptoCardExpirationDate.compareTo(simExpireDate)>0)
							    	contractTo=simExpireDate;
							    else
							    	contractTo =cryptoCardExpirationDate;
							    Constants.APPLICATION_LOGGER.error("Change serialNumber="+serialNumber+" ccid="+ ccid+" cryptoCardExpirationDate("+cryptoCardExpirationDate+")  simExpireDate(" + simExpireDate + ")--POMALO contractTo="+contractTo);
							}
							else
							{
								 	contractTo=cryptoCardExpirationDate;
								    Constants.APPLICATION_LOGGER.error("Change serialNumber="+serialNumber+" ccid="+ ccid+" simExpireDate("+simExpireDate+") cryptoCardExpirationDate(" + cryptoCardExpirationDate + ")--POMALO contractTo="+contractTo);
							}
							Constants.FISCALIZATION.setExpirationDateOfServiceContract(contractTo);
						}
						Constants.APPLICATION_LOGGER.error("/////////F I N A L PRINTER////////////  FISCALIZATION "+Constants.FISCALIZATION.toString());
						
						Constants.APPLICATION_LOGGER.error("Constants.FISCALIZATION.getSimICCID() - "+Constants.FISCALIZATION.getSimICCID());
						// As with the cash register, only a pass outside the first crypto card
						// pass saves the record and queues it for upload to collab.
						if(!repeatChangeOperation)
						{
							Constants.APPLICATION_LOGGER.error("/////////F I N A L PRINTER UPDATE on COLLAB BEAN////////////  FISCALIZATION "+Constants.FISCALIZATION.toString());
							Fiscalization fiscalization = new Fiscalization();
							fiscalization.readFromFiscalization(Constants.FISCALIZATION);
							fiscalization.setFiscalDeviceCollab(fiscalDeviceCollab);
							fiscalizationService.saveOrUpdateFiscalization(fiscalization);
							Constants.synchonizedUploadInCollab.addFiscalization(fiscalization);
						}
						addInfoStatus("успешно", false);
					} else {
						Constants.APPLICATION_LOGGER.error("Неуспешно читање на статусот Constants.FISCALIZATION.getSimICCID()="+Constants.FISCALIZATION.getSimICCID());
						// A failed read-back after a successful registration aborts instead of
						// retrying.
						exit=true;
						success = false;
						throw new Exception("Неуспешно читање на статусот");
					}
					
				} else {
					// Offline devices and failure responses take this branch alike; the user
					// decides whether to resend.
					Constants.APPLICATION_LOGGER.error("success=false Неуспешна промена - " + registrationResponse.getErrorString() );	
					exit=false;
					addErrorStatus("Неуспешна промена - " + registrationResponse.getErrorString());	
					int res2= EcrConfirmationDialog.showConfirmationDialog("Неуспешна промена",
							"Да се обидам повторно ?",
							EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
					if(res2!=0) {
						exit=true;
						throw new Exception("Отказана промена");
					}
					exit=false;
				}
			}
		}
		else
		{
			// throwExp is cleared only when the new card was confirmed, so every declined first
			// dialog ends in a cancel exception.
			if(throwExp)
			{
				Constants.APPLICATION_LOGGER.error("Отказана промена");
				throw new Exception("Отказана промена");
			}
		}
	}
	private JCheckBox getChkSetHeader() {
		if (chkSetHeader == null) {
			chkSetHeader = new JCheckBox("Подеси информации за фирма (HEADER):");
			// Header writing is on by default. When unchecked, doChange skips setDeviceHeader, and
			// validateInputFields receives the flag.
			chkSetHeader.setSelected(true);
			chkSetHeader.setBounds(606, 10, 295, 15);
		}
		return chkSetHeader;
	}
	public void disableChangeButton() {
		btnChange.setEnabled(false);
		
	}
	private JCheckBox getChkUsual() {
		if (chkUsual == null) {
			chkUsual = new JCheckBox("Вообичаена");
			chkUsual.setBounds(6, 18, 169, 23);
			chkUsual.setEnabled(false);
			chkUsual.setSelected(true);
		}
		return chkUsual;
	}
	private JPanel getPanelChangeType() {
		if (panelChangeType == null) {
			panelChangeType = new JPanel();
			panelChangeType.setBorder(new TitledBorder(null, "Тип на промена", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panelChangeType.setBounds(10, 162, 590, 71);
			panelChangeType.setLayout(null);
			panelChangeType.add(getChkUsual());
			panelChangeType.add(getChkSDCard());
			panelChangeType.add(getChkSIM());
			panelChangeType.add(getChkCryptoCard());
			panelChangeType.add(getChkExtend());
		}
		return panelChangeType;
	}
	private JCheckBox getChkSDCard() {
		if (chkSDCard == null) {
			chkSDCard = new JCheckBox("SD карта");
			chkSDCard.setBounds(6, 44, 169, 23);
		}
		return chkSDCard;
	}
	private JCheckBox getChkSIM() {
		if (chkSIM == null) {
			chkSIM = new JCheckBox("SIM");
			chkSIM.setBounds(177, 18, 169, 23);
		}
		return chkSIM;
	}
	private JCheckBox getChkCryptoCard() {
		if (chkCryptoCard == null) {
			chkCryptoCard = new JCheckBox("Крипто карта");
			chkCryptoCard.setBounds(177, 44, 169, 23);
		}
		return chkCryptoCard;
	}
	private JCheckBox getChkExtend() {
		if (chkExtend == null) {
			chkExtend = new JCheckBox("Продолжување договор");
			chkExtend.setBounds(348, 18, 169, 23);
		}
		return chkExtend;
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
	private JLabel getLblSim() {
		if (lblSim == null) {
			lblSim = new JLabel("SIM истекува на:");
			lblSim.setToolTipText("Се чита од collab");
			lblSim.setBounds(460, 61, 140, 15);
		}
		return lblSim;
	}
	/**
	 * Works out the card expiry and the contract end, then asks the device to block at that date.
	 * The current card's activation date comes from FiscalizationUtils.getCcidActivationDate; a
	 * card without one is treated as new and activated today. The expiry is activation plus
	 * CRYPTO_CARD_EXPIRATION_YEARS, with a randomized time. Called from doChange when the card is
	 * kept, and from change after a card change.
	 */
	private void checkAndSetCryptoCardExpirationDate(String serviceCodeId) throws Exception {
		String ccid = Constants.FISCALIZATION.getCryptoCardSerialNumber();
		Date cryptoCardActivationDate = FiscalizationUtils.getCcidActivationDate(ccid);
		if (cryptoCardActivationDate == null) {
			addInfoStatus("Нова крипто карта", true);
			cryptoCardActivationDate = new Date();
		} 
		
		Calendar c = Calendar.getInstance(); 
        c.setTime(cryptoCardActivationDate); 
        c.set(Calendar.YEAR, c.get(Calendar.YEAR) + Constants.CRYPTO_CARD_EXPIRATION_YEARS);
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR));
        
        Date cryptoCardExpirationDate = c.getTime();
        cryptoCardExpirationDate = FiscalizationUtils.randomizeTimeForServiceContractTo(cryptoCardExpirationDate);
        // A negative difference is treated as an expired card, which aborts unless the card is
        // being changed. Below CRYPTO_CARD_WARNING_DAYS the user must confirm: with a warning when
        // the card is kept, with a deregistered message when it is changed. For example, 10 days
        // left under a larger threshold asks once.
        long daysDifference = Utils.getDaysDifference(cryptoCardExpirationDate, new Date());
		
		if (daysDifference < 0l) { // негативни денови
			if (!chkCryptoCard.isSelected()) {
				throw new Exception("Крипто картата е истечена, мора да се промени");
			}
		} else if (daysDifference < Constants.CRYPTO_CARD_WARNING_DAYS){
			String str = "Крипто картата истекува за " + daysDifference + " дена.";
			if (!chkCryptoCard.isSelected()) {
				addWarningStatus(str);
			} else {
				str = "Крипто картата е успешно одјавена.";
			}
			int res = EcrConfirmationDialog.showConfirmationDialog("Крипто карта",
					str + System.lineSeparator() + "Да продолжам со промена ?",
					EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
			if (res != 0) {
				throw new Exception("Отказана промена");
			}
			
		}
		
		SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yyyy");
		// The expiry line is logged only when the card is kept.
		if (!chkCryptoCard.isSelected()) {
			addInfoStatus("Подесување датум на истекување на крипто карта - " + sdf2.format(cryptoCardExpirationDate) + "...", true);
		}
		
		Date contractTo=null;
		String serialNumber=Constants.FISCALIZATION.getSerialNumber();
		Date simExpireDate=Constants.FISCALIZATION.getSimExpireDate();
		// Same contract rule as doChange: the earlier of the card expiry and the SIM expiry plus
		// 12 days. It is the card expiry when the card is not after the SIM or no SIM expiry is
		// stored.
		if(simExpireDate!=null&&!"".equals(simExpireDate)&&cryptoCardExpirationDate.compareTo(simExpireDate)>0)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(simExpireDate);
			int oldDate=cal.get(Calendar.DAY_OF_YEAR);
			int newDate=oldDate+12;
	        cal.set(Calendar.DAY_OF_YEAR, newDate);  
	        simExpireDate= cal.getTime();
	        if(cryptoCardExpirationDate.compareTo(simExpireDate)>0)
	    	contractTo=simExpireDate;
	        else
	        contractTo =cryptoCardExpirationDate;
	        Constants.APPLICATION_LOGGER.error("Change serialNumber="+serialNumber+" ccid="+ ccid+" cryptoCardExpirationDate("+cryptoCardExpirationDate+")  simExpireDate(" + simExpireDate + ")--POMALO contractTo="+contractTo.toString());
		}
		else
		{
		 	contractTo=cryptoCardExpirationDate;
		    Constants.APPLICATION_LOGGER.error("Change serialNumber="+serialNumber+" ccid="+ ccid+" simExpireDate("+simExpireDate+") cryptoCardExpirationDate(" + cryptoCardExpirationDate + ")--POMALO contractTo="+contractTo.toString());
		}
		// Only when setDateForBlocking accepts the date are the panel's contract date and the
		// stored card expiry, contract expiry and service contract end updated; a refusal throws a
		// generic error.
		if(FiscalizationUtils.setDateForBlocking(contractTo, serviceCodeId)) {
			dtContractTo.setDate(contractTo);
			Constants.FISCALIZATION.setExpirationDateOfCryptoCard(cryptoCardExpirationDate);
			Constants.FISCALIZATION.setExpirationDateOfServiceContract(contractTo);
			Constants.FISCALIZATION.setServiceContractTo(contractTo);
			addInfoStatus("успешно", false);
		} else {
			throw new Exception("Настана грешка");
		}
	}
}
