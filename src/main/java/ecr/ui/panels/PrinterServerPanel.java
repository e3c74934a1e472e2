/*
 * Swing panel that configures a fiscal printer's link to its registration and communication
 * servers. It is laid out as four fixed-position sections: server and mobile-network parameters,
 * service contract, registration, and manual communication. Each sub-component is built lazily by
 * its own getter, and the constructor assembles the sections, so every field exists before any
 * listener or enable/disable override touches it. Each button follows one pattern: it disables the
 * main frame's fields, calls the device through Constants.ECR on a new thread, shows the outcome
 * in a dialog or logs it, and re-enables the fields in a finally block. Values can also be pushed
 * in from a Fiscalization object or read back from the device into the text fields.
 */
package ecr.ui.panels;

import com.toedter.calendar.JDateChooser;

import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.RegistrationPrinterEnum;
import ecr.ecrcommunication.enums.ServerDeregistrationReasonsEnum;
import ecr.entities.RegistrationResponse;
import ecr.entities.ecr.Fiscalization;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class PrinterServerPanel extends CustomPanel {

	private static final long serialVersionUID = 2691768308610545365L;

	private JPanel pnlRegistration;
	private JComboBox<RegistrationPrinterEnum> cmbServerCommand;
	private JButton btnRegister;

	private JPanel pnlManual;
	private JButton btnStartCommunication;

	private JPanel pnlParameters;
	private JLabel lblSimpin;
	private EcrTextField txtSimPin;
	private JLabel lblApn;
	private EcrTextField txtAPN;
	private JLabel lblApnuser;
	private EcrTextField txtAPNUser;
	private JLabel lblApnpass;
	private EcrTextField txtAPNPass;
	private JLabel lblDtregistrationserveraddress;
	private EcrTextField txtDtRegistrationServerAddress;
	private JLabel lblDtregistrationserverport;
	private EcrTextField txtDtRegistrationServerPort;
	private JLabel lblDtserveraddress;
	private EcrTextField txtDtServerAddress;
	private JLabel lblDtServerPort;
	private EcrTextField txtDtServerPort;
	/**
	 * Base for the default contract end date. The constructor sets it to the current time and
	 * getTxtServiceContractTo moves it one year ahead, so it must be initialised before the
	 * contract section is built.
	 */
	private Calendar contractCalendar = null;

	private JPanel pnlContract;
	private JLabel lblServiceContractTo;
	private JDateChooser txtServiceContractTo;
	private JButton btnSetParameters;
	private JButton btnSetContract;
	private JLabel lblBusinessUnitNo;
	private EcrTextField txtBusinessUnitNo;
	private JLabel lblBusinessUnitNoCR;
	private EcrTextField txtBusinessUnitNoCR;
	private JLabel lblSim;
	private EcrTextField txtSimTelNumber;
	private JButton btnReadParameters;
	private JButton btnGetContract;
	private EcrTextField txtServiceCodeId;

	private JLabel lblServiceCodeId;
	/**
	 * Deregistration reason list. It is shown only while DEREGISTRATION is the selected server
	 * command, and its value is sent only for that command.
	 */
	private JComboBox<ServerDeregistrationReasonsEnum> cmbDeregistrationReason;

	public PrinterServerPanel() {
		// Must run before getPnlContract below, because the date chooser created there reads this
		// calendar.
		contractCalendar = Calendar.getInstance();

		// Absolute layout with sections stacked by their bounds: parameters at y 0, contract at
		// 274, registration at 389 and manual communication at 570, each 634 pixels wide.
		setLayout(null);
		// The server command listener built inside this section refers to fields created later in
		// the same getter. This works only because that listener does not fire while the section
		// is being built.
		add(getPnlRegistration());
		add(getPnlParameters());
		add(getPnlManual());

		add(getPnlContract());
	}

	/**
	 * Turns every control back on, then reapplies the server command rule so business unit numbers
	 * and SIM number stay read-only while DEREGISTRATION is selected. Without this second step,
	 * re-enabling after any operation would leave those three fields editable during
	 * deregistration.
	 */
	@Override
	public void enableComponents() {
		setComponentsEnabled(true);

		if ((RegistrationPrinterEnum) cmbServerCommand.getSelectedItem() == RegistrationPrinterEnum.DEREGISTRATION) {
			txtBusinessUnitNo.setEditable(false);
			txtBusinessUnitNoCR.setEditable(false);
			txtSimTelNumber.setEditable(false);
		} else {
			txtBusinessUnitNo.setEditable(true);
			txtBusinessUnitNoCR.setEditable(true);
			txtSimTelNumber.setEditable(true);
		}
	}

	@Override
	public void disableComponents() {
		// Used while a device call runs. Labels and the visibility of the reason list are left as
		// they are.
		setComponentsEnabled(false);
	}

	/**
	 * Shared switch for both overrides. Buttons, combo boxes and the date chooser use setEnabled,
	 * while the text fields are only made read-only or editable through setEditable.
	 */
	private void setComponentsEnabled(boolean enabled) {

		cmbDeregistrationReason.setEnabled(enabled);
		cmbServerCommand.setEnabled(enabled);
		btnRegister.setEnabled(enabled);

		// Start communication
		btnStartCommunication.setEnabled(enabled);

		txtBusinessUnitNo.setEditable(enabled);
		txtBusinessUnitNoCR.setEditable(enabled);
		txtServiceContractTo.setEnabled(enabled);
		txtSimPin.setEditable(enabled);
		txtAPN.setEditable(enabled);
		txtAPNUser.setEditable(enabled);
		txtAPNPass.setEditable(enabled);
		txtSimTelNumber.setEditable(enabled);
		txtDtRegistrationServerAddress.setEditable(enabled);
		txtDtRegistrationServerPort.setEditable(enabled);
		txtDtServerAddress.setEditable(enabled);
		txtDtServerPort.setEditable(enabled);
		btnSetContract.setEnabled(enabled);
		btnSetParameters.setEnabled(enabled);
		btnReadParameters.setEnabled(enabled);
		btnGetContract.setEnabled(enabled);
		txtServiceCodeId.setEditable(enabled);
	}

	private JPanel getPnlRegistration() {
		if (pnlRegistration == null) {
			pnlRegistration = new JPanel();
			pnlRegistration.setBorder(
					new TitledBorder(null, "Регистрација", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			// Registration section: the command list and reason list share the top row at y 24,
			// followed by the business unit, business unit in CR and SIM number rows, and the
			// confirm button at y 145.
			pnlRegistration.setBounds(0, 389, 634, 183);
			pnlRegistration.setLayout(null);
			pnlRegistration.add(getBtnRegister());
			pnlRegistration.add(getCmbServerCommand());
			pnlRegistration.add(getLblBusinessUnitNo());
			pnlRegistration.add(getTxtBusinessUnitNo());
			pnlRegistration.add(getLblBusinessUnitNoCR());
			pnlRegistration.add(getTxtBusinessUnitNoCR());
			pnlRegistration.add(getLblSim());
			pnlRegistration.add(getTxtSimTelNumber());
			pnlRegistration.add(getCmbDeregistrationReason());
		}
		return pnlRegistration;
	}

	private JComboBox<RegistrationPrinterEnum> getCmbServerCommand() {
		if (cmbServerCommand == null) {
			cmbServerCommand = new JComboBox<RegistrationPrinterEnum>();
			// Items are added before the listener is attached. The model's automatic selection of
			// the first added item, REGISTRATION, therefore never reaches a listener whose fields
			// are still null at this point.
			cmbServerCommand.addItem(RegistrationPrinterEnum.REGISTRATION);
			cmbServerCommand.addItem(RegistrationPrinterEnum.CHANGE);
			cmbServerCommand.addItem(RegistrationPrinterEnum.DEREGISTRATION);
			cmbServerCommand.addItem(RegistrationPrinterEnum.CHANGE_CC);
			cmbServerCommand.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {

					// 1 is ItemEvent.SELECTED. The DESELECTED event for the previous item is
					// ignored, so the fields are updated once per change of command.
					if (e.getStateChange() == 1) {
						// DEREGISTRATION shows the reason list and makes the three identity fields
						// read-only. Any other command hides the list and makes them editable
						// again, matching the rule repeated in enableComponents.
						if ((RegistrationPrinterEnum) cmbServerCommand.getSelectedItem() == RegistrationPrinterEnum.DEREGISTRATION) {
							cmbDeregistrationReason.setVisible(true);
							txtBusinessUnitNo.setEditable(false);
							txtBusinessUnitNoCR.setEditable(false);
							txtSimTelNumber.setEditable(false);
						} else {
							cmbDeregistrationReason.setVisible(false);
							txtBusinessUnitNo.setEditable(true);
							txtBusinessUnitNoCR.setEditable(true);
							txtSimTelNumber.setEditable(true);
						}
					}
				}
			});
			// REGISTRATION is already selected as the first added item, so this fires no item
			// event. The reason list stays hidden as set in its own getter.
			cmbServerCommand.setSelectedIndex(0);
			cmbServerCommand.setBounds(10, 24, 339, 23);
		}
		return cmbServerCommand;
	}

	private JButton getBtnRegister() {
		if (btnRegister == null) {
			btnRegister = new JButton("Потврди");
			btnRegister.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					// Fields are disabled on the event thread before the worker starts. The
					// worker's finally block re-enables them whether the call succeeds, the device
					// refuses, or an exception is thrown.
					Constants.MAIN_FRAME.disableFields();
					Thread waitThread = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// The command is read inside the worker thread, at the moment the
								// request is built, not when the button was pressed.
								RegistrationPrinterEnum registrationPrinterEnum = (RegistrationPrinterEnum) cmbServerCommand.getSelectedItem();

								if (registrationPrinterEnum == null)
									throw new Exception("Не е избрана опција");

								// Stays null for every command other than DEREGISTRATION, so only
								// a deregistration carries a reason.
								ServerDeregistrationReasonsEnum deregistrationReason = null;

								if (registrationPrinterEnum == RegistrationPrinterEnum.DEREGISTRATION) {

									deregistrationReason = (ServerDeregistrationReasonsEnum) cmbDeregistrationReason.getSelectedItem();

									// UNKNOWN counts as no reason chosen and stops the request
									// before any device call.
									if (deregistrationReason == ServerDeregistrationReasonsEnum.UNKNOWN)
										throw new Exception("Не е избрана причина за дерегистрација");

								}
								// The three text fields are sent for every command, including
								// deregistration where they are read-only. They then carry
								// whatever was last typed or loaded by setFiscalization.
								RegistrationResponse registrationResponse = Constants.ECR.registrationPrinter(registrationPrinterEnum, txtBusinessUnitNo.getText(), txtBusinessUnitNoCR.getText(), txtSimTelNumber.getText(), deregistrationReason);

								if (registrationResponse.isSuccess()) {
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно", "", JOptionPane.INFORMATION_MESSAGE);
								} else {
									// A refused registration is turned into an exception carrying
									// the device's error text, so it goes through the same logging
									// and error dialog as any other failure.
									throw new Exception("Неуспешно - " + registrationResponse.getErrorString());
								}

							} catch (Exception e) {
								// Validation errors, device refusals and exceptions from the call
								// all end here: each is logged, and its message is shown in an
								// error dialog.
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);

							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					});

					waitThread.start();
				}
			});
			btnRegister.setBounds(110, 145, 89, 23);
		}
		return btnRegister;
	}

	private JPanel getPnlManual() {
		if (pnlManual == null) {
			pnlManual = new JPanel();
			pnlManual.setBounds(0, 570, 634, 62);
			pnlManual.setLayout(null);
			pnlManual.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Мануелна комуникација", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			pnlManual.add(getBtnStartCommunication());
		}
		return pnlManual;
	}

	private JButton getBtnStartCommunication() {
		if (btnStartCommunication == null) {
			btnStartCommunication = new JButton("Започни комуникација");
			btnStartCommunication.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent arg0) {
					Constants.MAIN_FRAME.disableFields();
					Thread waitThread = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// Asks the device to contact its server now. Only the SUCCESS
								// status counts as success; any other status is reported with
								// detail taken from the response object.
								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.manualPrinterServerConnection();
								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS)
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешна комуникација", "", JOptionPane.INFORMATION_MESSAGE);
								else {
									// The response object is cast to String and passed through
									// Utils.safeCastString, and the result is appended to the
									// failure message.
									String errorDetail = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());

									throw new Exception("Неуспешна комуникација - " + errorDetail);
								}

							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);

							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					});

					waitThread.start();
				}
			});
			btnStartCommunication.setBounds(10, 22, 210, 23);
		}
		return btnStartCommunication;
	}

	private JPanel getPnlParameters() {
		if (pnlParameters == null) {
			pnlParameters = new JPanel();
			pnlParameters.setLayout(null);
			pnlParameters.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Подесување", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			// Rows sit at 28-pixel steps from y 22 to 218 in the same order the device uses:
			// registration address, registration port, communication address, communication port,
			// APN, APN user, APN password, SIM PIN. Labels are at x 10 and fields at x 223.
			pnlParameters.setBounds(0, 0, 634, 275);
			pnlParameters.add(getLblSimpin());
			pnlParameters.add(getTxtSimPin());
			pnlParameters.add(getLblApn());
			pnlParameters.add(getTxtAPN());
			pnlParameters.add(getLblApnuser());
			pnlParameters.add(getTxtAPNUser());
			pnlParameters.add(getLblApnpass());
			pnlParameters.add(getTxtAPNPass());
			pnlParameters.add(getLblDtregistrationserveraddress());
			pnlParameters.add(getTxtDtRegistrationServerAddress());
			pnlParameters.add(getLblDtregistrationserverport());
			pnlParameters.add(getTxtDtRegistrationServerPort());
			pnlParameters.add(getLblDtserveraddress());
			pnlParameters.add(getTxtDtServerAddress());
			pnlParameters.add(getLblDtServerPort());
			pnlParameters.add(getTxtDtServerPort());
			pnlParameters.add(getBtnSetParameters());
			pnlParameters.add(getBtnReadParameters());
		}
		return pnlParameters;
	}

	private JLabel getLblSimpin() {
		if (lblSimpin == null) {
			lblSimpin = new JLabel("SIM ПИН код");
			lblSimpin.setBounds(10, 218, 211, 20);
		}
		return lblSimpin;
	}

	private EcrTextField getTxtSimPin() {
		if (txtSimPin == null) {
			txtSimPin = new EcrTextField();
			txtSimPin.setColumns(10);
			txtSimPin.setBounds(223, 218, 163, 20);
		}
		return txtSimPin;
	}

	private JLabel getLblApn() {
		if (lblApn == null) {
			lblApn = new JLabel("APN");
			lblApn.setBounds(10, 134, 186, 20);
		}
		return lblApn;
	}

	private EcrTextField getTxtAPN() {
		if (txtAPN == null) {
			txtAPN = new EcrTextField();
			txtAPN.setColumns(10);
			txtAPN.setBounds(223, 134, 163, 20);
		}
		return txtAPN;
	}

	private JLabel getLblApnuser() {
		if (lblApnuser == null) {
			lblApnuser = new JLabel("APN Username");
			lblApnuser.setBounds(10, 162, 211, 20);
		}
		return lblApnuser;
	}

	private EcrTextField getTxtAPNUser() {
		if (txtAPNUser == null) {
			txtAPNUser = new EcrTextField();
			txtAPNUser.setColumns(10);
			txtAPNUser.setBounds(223, 162, 163, 20);
		}
		return txtAPNUser;
	}

	private JLabel getLblApnpass() {
		if (lblApnpass == null) {
			lblApnpass = new JLabel("APN Password");
			lblApnpass.setBounds(10, 190, 211, 20);
		}
		return lblApnpass;
	}

	private EcrTextField getTxtAPNPass() {
		if (txtAPNPass == null) {
			txtAPNPass = new EcrTextField();
			txtAPNPass.setColumns(10);
			txtAPNPass.setBounds(223, 190, 163, 20);
		}
		return txtAPNPass;
	}

	private JLabel getLblDtregistrationserveraddress() {
		if (lblDtregistrationserveraddress == null) {
			lblDtregistrationserveraddress = new JLabel("Адреса на регистрациски сервер");
			lblDtregistrationserveraddress.setBounds(10, 22, 211, 20);
		}
		return lblDtregistrationserveraddress;
	}

	private EcrTextField getTxtDtRegistrationServerAddress() {
		if (txtDtRegistrationServerAddress == null) {
			txtDtRegistrationServerAddress = new EcrTextField();
			txtDtRegistrationServerAddress.setColumns(10);
			txtDtRegistrationServerAddress.setBounds(223, 22, 163, 20);
		}
		return txtDtRegistrationServerAddress;
	}

	private JLabel getLblDtregistrationserverport() {
		if (lblDtregistrationserverport == null) {
			lblDtregistrationserverport = new JLabel("Порта на регистрациски сервер");
			lblDtregistrationserverport.setBounds(10, 50, 211, 20);
		}
		return lblDtregistrationserverport;
	}

	private EcrTextField getTxtDtRegistrationServerPort() {
		if (txtDtRegistrationServerPort == null) {
			txtDtRegistrationServerPort = new EcrTextField();
			txtDtRegistrationServerPort.setColumns(10);
			txtDtRegistrationServerPort.setBounds(223, 50, 163, 20);
		}
		return txtDtRegistrationServerPort;
	}

	private JLabel getLblDtserveraddress() {
		if (lblDtserveraddress == null) {
			lblDtserveraddress = new JLabel("Адреса на комуникациски сервер");
			lblDtserveraddress.setBounds(10, 78, 211, 20);
		}
		return lblDtserveraddress;
	}

	private EcrTextField getTxtDtServerAddress() {
		if (txtDtServerAddress == null) {
			txtDtServerAddress = new EcrTextField();
			txtDtServerAddress.setColumns(10);
			txtDtServerAddress.setBounds(223, 78, 163, 20);
		}
		return txtDtServerAddress;
	}

	private JLabel getLblDtServerPort() {
		if (lblDtServerPort == null) {
			lblDtServerPort = new JLabel("Порта на комуникациски сервер");
			lblDtServerPort.setBounds(10, 106, 211, 20);
		}
		return lblDtServerPort;
	}

	private EcrTextField getTxtDtServerPort() {
		if (txtDtServerPort == null) {
			txtDtServerPort = new EcrTextField();
			txtDtServerPort.setColumns(10);
			txtDtServerPort.setBounds(223, 106, 163, 20);
		}
		return txtDtServerPort;
	}

	private JPanel getPnlContract() {
		if (pnlContract == null) {
			pnlContract = new JPanel();
			pnlContract.setBorder(
					new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Времетраење на договор", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			// Contract section sits between parameters and registration. The service contract date
			// and service code rows are followed by the read and set buttons at y 86.
			pnlContract.setBounds(0, 274, 634, 118);
			pnlContract.setLayout(null);
			pnlContract.add(getLblServiceContractTo());
			pnlContract.add(getTxtServiceContractTo());
			pnlContract.add(getBtnSetContract());
			pnlContract.add(getBtnGetContract());
			pnlContract.add(getTxtServiceCodeId());
			pnlContract.add(getLblServiceCodeId());
		}
		return pnlContract;
	}

	private JLabel getLblServiceContractTo() {
		if (lblServiceContractTo == null) {
			lblServiceContractTo = new JLabel("Сервисен договор до");
			lblServiceContractTo.setBounds(10, 30, 170, 14);
		}
		return lblServiceContractTo;
	}

	private JDateChooser getTxtServiceContractTo() {
		if (txtServiceContractTo == null) {
			// Moves the shared calendar one year forward. For example, if the panel is created
			// during year Y, the chooser starts on the same day and month in year Y+1. The lazy
			// guard ensures the year is added only once.
			contractCalendar.set(Calendar.YEAR, contractCalendar.get(Calendar.YEAR) + 1);
			txtServiceContractTo = new JDateChooser(contractCalendar.getTime());
			// Displayed as day.month.year. setFiscalization and the read-contract button replace
			// this default later.
			txtServiceContractTo.setDateFormatString("dd.MM.yyyy");
			txtServiceContractTo.setBounds(224, 24, 163, 20);
		}
		return txtServiceContractTo;
	}

	private JButton getBtnSetParameters() {
		if (btnSetParameters == null) {
			btnSetParameters = new JButton("Подеси");
			btnSetParameters.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					Thread waitThread = new Thread(new Runnable() {

						@Override
						public void run() {

							EcrResponseExecutionStatus ecrResponseExecutionStatus = null;
							try {
								// All eight values are sent as the text typed, with no checks
								// here. Their order matches the tab-separated order the read
								// button parses, so programming and reading stay aligned field by
								// field.
								ecrResponseExecutionStatus = Constants.ECR.programPrinterServerParameters(txtDtRegistrationServerAddress.getText(),
										txtDtRegistrationServerPort.getText(), txtDtServerAddress.getText(), txtDtServerPort.getText(), txtAPN.getText(),
										txtAPNUser.getText(), txtAPNPass.getText(), txtSimPin.getText());

								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS)
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно подесување", "", JOptionPane.INFORMATION_MESSAGE);
								else
									throw new Exception("Неуспешно подесување");

							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);

							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					});
					waitThread.start();

				}
			});
			btnSetParameters.setBounds(196, 241, 89, 23);
		}
		return btnSetParameters;
	}

	private JButton getBtnSetContract() {
		if (btnSetContract == null) {
			btnSetContract = new JButton("Подеси");
			btnSetContract.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					Thread waitThread = new Thread(new Runnable() {

						@Override
						public void run() {

							try {

								// Sends the chooser's current Date together with the service code
								// text as typed.
								String serviceCodeId = txtServiceCodeId.getText();
								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setContractDuration(txtServiceContractTo.getDate(),
										serviceCodeId);

								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS)
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно подесување", "", JOptionPane.INFORMATION_MESSAGE);
								else
									throw new Exception("Неуспешно подесување");

							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);

							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					});
					waitThread.start();

				}
			});
			btnSetContract.setBounds(195, 86, 89, 23);
		}
		return btnSetContract;
	}

	private JLabel getLblBusinessUnitNo() {
		if (lblBusinessUnitNo == null) {
			lblBusinessUnitNo = new JLabel("Број на деловна единица");
			lblBusinessUnitNo.setBounds(10, 61, 211, 20);
		}
		return lblBusinessUnitNo;
	}

	private EcrTextField getTxtBusinessUnitNo() {
		if (txtBusinessUnitNo == null) {
			txtBusinessUnitNo = new EcrTextField();
			txtBusinessUnitNo.setColumns(10);
			txtBusinessUnitNo.setBounds(223, 58, 163, 20);
		}
		return txtBusinessUnitNo;
	}

	private JLabel getLblBusinessUnitNoCR() {
		if (lblBusinessUnitNoCR == null) {
			lblBusinessUnitNoCR = new JLabel("Број на деловна единица во ЦР");
			lblBusinessUnitNoCR.setBounds(10, 89, 211, 20);
		}
		return lblBusinessUnitNoCR;
	}

	private EcrTextField getTxtBusinessUnitNoCR() {
		if (txtBusinessUnitNoCR == null) {
			txtBusinessUnitNoCR = new EcrTextField();
			txtBusinessUnitNoCR.setColumns(10);
			txtBusinessUnitNoCR.setBounds(223, 86, 163, 20);
		}
		return txtBusinessUnitNoCR;
	}

	private JLabel getLblSim() {
		if (lblSim == null) {
			lblSim = new JLabel("SIM Телефонски број");
			lblSim.setBounds(10, 117, 211, 20);
		}
		return lblSim;
	}

	private EcrTextField getTxtSimTelNumber() {
		if (txtSimTelNumber == null) {
			txtSimTelNumber = new EcrTextField();
			// Prefilled with "3897" as the starting text of the SIM number. setFiscalization
			// overwrites it when it is called with a Fiscalization.
			txtSimTelNumber.setText("3897");
			txtSimTelNumber.setColumns(10);
			txtSimTelNumber.setBounds(223, 114, 163, 20);
		}
		return txtSimTelNumber;
	}

	private JButton getBtnReadParameters() {
		if (btnReadParameters == null) {
			btnReadParameters = new JButton("Прочитај");
			btnReadParameters.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent arg0) {
					Constants.MAIN_FRAME.disableFields();
					Thread waitThread = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readPrinterServerParameters();

								// A non-SUCCESS status stops here, before any field is touched, so
								// the previous values remain on screen.
								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
									throw new Exception("Грешка при читање");
								}

								String responseText = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());
								// Limit -1 keeps trailing empty entries. For example, "a\tb\t"
								// splits into three entries, the last one empty, so a blank device
								// value still lines up with its own field.
								String[] params = responseText.split("\t", -1);
								if (params != null) {

									// Position i fills the i-th field in device order, and every
									// position beyond the array's length clears its field. A
									// four-entry response fills both addresses and ports and
									// empties APN, user, password and SIM PIN. Each value is
									// trimmed before display.
									if (params.length >= 1) {
										txtDtRegistrationServerAddress.setText(params[0].trim());
									} else {
										txtDtRegistrationServerAddress.setText("");
									}

									if (params.length >= 2) {
										txtDtRegistrationServerPort.setText(params[1].trim());
									} else {
										txtDtRegistrationServerPort.setText("");
									}

									if (params.length >= 3) {
										txtDtServerAddress.setText(params[2].trim());
									} else {
										txtDtServerAddress.setText("");
									}

									if (params.length >= 4) {
										txtDtServerPort.setText(params[3].trim());
									} else {
										txtDtServerPort.setText("");
									}

									if (params.length >= 5) {
										txtAPN.setText(params[4].trim());
									} else {
										txtAPN.setText("");
									}

									if (params.length >= 6) {
										txtAPNUser.setText(params[5].trim());
									} else {
										txtAPNUser.setText("");
									}

									if (params.length >= 7) {
										txtAPNPass.setText(params[6].trim());
									} else {
										txtAPNPass.setText("");
									}

									if (params.length >= 8) {
										txtSimPin.setText(params[7].trim());
									} else {
										txtSimPin.setText("");
									}

								}

							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);

							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					});

					waitThread.start();
				}
			});
			btnReadParameters.setBounds(102, 241, 89, 23);
		}
		return btnReadParameters;
	}

	@Override
	public void setFiscalization(Fiscalization fiscalization) {
		// A null Fiscalization leaves every field unchanged. Otherwise all parameter, contract and
		// registration fields are replaced, while the selected server command and deregistration
		// reason are left alone.
		if (fiscalization != null) {

			txtDtRegistrationServerAddress.setText(fiscalization.getRegistrationServerAddress());
			txtDtRegistrationServerPort.setText(fiscalization.getRegistrationServerPort());
			txtDtServerAddress.setText(fiscalization.getCommunicationServerAddress());
			txtDtServerPort.setText(fiscalization.getCommunicationServerPort());

			txtAPN.setText(fiscalization.getApn());
			txtAPNUser.setText(fiscalization.getApnUsername());
			txtAPNPass.setText(fiscalization.getApnPassword());
			txtSimPin.setText(fiscalization.getSimPin());
			// The contract date from the Fiscalization replaces the one-year default set when the
			// chooser was created.
			txtServiceContractTo.setDate(fiscalization.getExpirationDateOfServiceContract());
			txtBusinessUnitNo.setText(fiscalization.getBusinessUnitNo());
			txtBusinessUnitNoCR.setText(fiscalization.getBusinessUnitNoCr());
			txtSimTelNumber.setText(fiscalization.getSimPhoneNumber());

			txtServiceCodeId.setText(fiscalization.getServiceIDTaxNumber());
		}

	}

	@Override
	public void resizeComponents() {

	}

	private JButton getBtnGetContract() {
		if (btnGetContract == null) {
			btnGetContract = new JButton("Прочитај");
			btnGetContract.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {

					Constants.MAIN_FRAME.disableFields();
					Thread waitThread = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								EcrResponseExecutionStatus ecrResponseExecutionStatus = null;

								// The response text is expected to be comma-separated. Any status
								// other than SUCCESS aborts with a read error before anything is
								// parsed.
								ecrResponseExecutionStatus = Constants.ECR.getContractInfo();

								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
									throw new Exception("Грешка при читање");
								}

								String responseText = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());

								// Limit -1 keeps empty parts. At least three are required: index 1
								// holds the end date and index 2 the service code, while index 0
								// is not used here.
								String[] parts = responseText.split(",", -1);

								if (parts.length < 3)
									throw new Exception("Грешка при читање");

								// The service code is written before the date is parsed. If
								// parsing fails, the code field is already updated while the date
								// chooser keeps its previous value.
								String serviceCodeId = parts[2];
								txtServiceCodeId.setText(serviceCodeId);

								// The device sends day-month-year with dashes plus a time of day.
								// The parsed Date keeps the time, but the chooser shows only the
								// dd.MM.yyyy part.
								SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
								Date contractTo = sdf.parse(parts[1]);

								txtServiceContractTo.setDate(contractTo);
							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);

							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					});

					waitThread.start();

				}
			});
			btnGetContract.setBounds(100, 86, 89, 23);
		}
		return btnGetContract;
	}

	private EcrTextField getTxtServiceCodeId() {
		if (txtServiceCodeId == null) {
			txtServiceCodeId = new EcrTextField();
			txtServiceCodeId.setColumns(10);
			txtServiceCodeId.setBounds(224, 55, 163, 20);
		}
		return txtServiceCodeId;
	}

	private JLabel getLblServiceCodeId() {
		if (lblServiceCodeId == null) {
			lblServiceCodeId = new JLabel("Сервисен код");
			lblServiceCodeId.setBounds(10, 58, 170, 14);
		}
		return lblServiceCodeId;
	}

	private JComboBox<ServerDeregistrationReasonsEnum> getCmbDeregistrationReason() {
		if (cmbDeregistrationReason == null) {
			cmbDeregistrationReason = new JComboBox<ServerDeregistrationReasonsEnum>();
			// The model holds every ServerDeregistrationReasonsEnum constant in declaration order.
			cmbDeregistrationReason.setModel(new DefaultComboBoxModel<ServerDeregistrationReasonsEnum>(ServerDeregistrationReasonsEnum.values()));
			// Starts on the second constant, index 1. The register button rejects UNKNOWN, so the
			// initial selection matters if the user never touches this list.
			cmbDeregistrationReason.setSelectedIndex(1);
			cmbDeregistrationReason.setBounds(359, 24, 265, 23);
			// Hidden until DEREGISTRATION is chosen in the server command list, whose listener
			// toggles this visibility.
			cmbDeregistrationReason.setVisible(false);
		}
		return cmbDeregistrationReason;
	}
}
