/*
 * Builds a Swing panel, placed with absolute coordinates, that reads, writes and registers a cash
 * register's server settings. The left block has one row per device parameter: a text field or
 * date chooser, a read button that fills it through readParameter or readDateParameter, and a
 * confirm button that sends it through a set method and writeParameter. Two bulk buttons read
 * every value at once through Constants.FISCALIZATION or write every value at once. The right side
 * holds two parallel blocks, titled УЈП сервер and Cloud сервер, each with a registration combo
 * and a manual-communication button. Every device call runs on a new Thread, bracketed by
 * disableFields and enableFields on Constants.MAIN_FRAME. The shared Calendar c seeds both
 * contract date choosers, so they must be built in order.
 */
package ecr.ui.panels;

import com.toedter.calendar.JDateChooser;

import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.ServerDeregistrationReasonsEnum;
import ecr.ecrcommunication.enums.ServerOperationsEnum;
import ecr.entities.RegistrationResponse;
import ecr.entities.ecr.Fiscalization;
import ecr.enums.DeviceTypePrefixEnum;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;
import ecr.utils.Globals;
import ecr.utils.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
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

/**
 * Пенел за команди од тип "Сервер" - Регистрација, Манулна комуникација и Подесувања
 * 
 */
public class CashRegisterServerPanel extends CustomPanel {
	
	private static final long serialVersionUID = 2691768308610545365L;
	private JPanel panel;
	private JComboBox<ServerOperationsEnum> cmbServerCommand;
	private JButton btnRegister;
	private JComboBox<ServerDeregistrationReasonsEnum> cmbDeregReason;
	private JPanel panel_1;
	private JButton btnStartCommunication;
	private JPanel panel_2;
	private JLabel lblBusinessunitno;
	private EcrTextField txtBusinessUnitNo;
	private JLabel lblBusinessunitnocr;
	private EcrTextField txtBusinessUnitNoCR;
	private JLabel lblServicecodeid;
	private EcrTextField txtServiceCodeID;
	private JLabel lblServicecontractfrom;
	private JDateChooser txtServiceContractFrom;
	private JLabel lblServicecontractto;
	private JDateChooser txtServiceContractTo;
	private JLabel lblSimpin;
	private EcrTextField txtSimPin;
	private JLabel lblApn;
	private EcrTextField txtAPN;
	private JLabel lblApnuser;
	private EcrTextField txtAPNUser;
	private JLabel lblApnpass;
	private EcrTextField txtAPNPass;
	private JLabel lblSimtelnumber;
	private EcrTextField txtSimTelNumber;
	private JLabel lblDtregistrationserveraddress;
	private EcrTextField txtDtRegistrationServerAddress;
	private JLabel lblDtregistrationserverport;
	private EcrTextField txtDtRegistrationServerPort;
	private JLabel lblDtserveraddress;
	private EcrTextField txtDtServerAddress;
	private JLabel lblDtregistrationserverport_1;
	private EcrTextField txtDtServerPort;
	/**
	 * Confirm buttons, one per settings row; each listener calls the matching set method with
	 * true, so that single write disables and re-enables the frame itself.
	 */
	private JButton btnBusinessUnitNo;
	private JButton btnBusinessUnitNoCR;
	private JButton btnServiceCodeID;
	private JButton btnServiceContractFrom;
	private JButton btnServiceContractTo;
	private JButton btnSimPin;
	private JButton btnAPN;
	private JButton btnAPN_User;
	private JButton btnAPN_Pass;
	private JButton btnSimTelNumber;
	private JButton btnDtRegistrationServerAddress;
	private JButton btnDtRegistrationServerPort;
	private JButton btnDtServerAddress;
	private JButton btnDtServerPort;
	private JButton btnConfirmAllSettings;
	/**
	 * Set to the current time in the constructor, then read by getTxtServiceContractFrom as it is.
	 * getTxtServiceContractTo then moves it forward one year in place, so the To chooser starts
	 * exactly one year after the From chooser. If the To chooser were built first, both would
	 * start a year ahead.
	 */
	private Calendar c = null;
	/**
	 * Read buttons, one per settings row; each fills its field from the device through
	 * readParameter, or readDateParameter for the two dates.
	 */
	private JButton btnBusinessUnitNoRead;
	private JButton btnBusinessUnitNoCRRead;
	private JButton btnServiceCodeIDRead;
	private JButton btnServiceContractFromRead;
	private JButton btnServiceContractToRead;
	private JButton btnSimPinRead;
	private JButton btnAPNRead;
	private JButton btnAPN_UserRead;
	private JButton btnAPN_PassRead;
	private JButton btnSimTelNumberRead;
	private JButton btnDtRegistrationServerAddressRead;
	private JButton btnDtRegistrationServerPortRead;
	private JButton btnDtServerAddressRead;
	private JButton btnDtServerPortRead;
	/**
	 * Bulk counterpart of the read buttons; it loads every field from one Fiscalization read
	 * instead of one parameter at a time.
	 */
	private JButton btnReadAllSettings;
	private JLabel lblCloudregistrationserveraddress;
	private EcrTextField txtCloudRegistrationServerAddress;
	private JButton btnCloudRegistrationServerAddressRead;
	private JButton btnCloudRegistrationServerAddress;
	private JLabel lblCloudregistrationserverport;
	private EcrTextField txtCloudRegistrationServerPort;
	private JButton btnCloudRegistrationServerPortRead;
	private JButton btnCloudRegistrationServerPort;
	private JLabel lblCloudserveraddress;
	private EcrTextField txtCloudServerAddress;
	private JButton btnCloudServerAddressRead;
	private JButton btnCloudServerAddress;
	private JLabel lblCloudserverport;
	private EcrTextField txtCloudServerPort;
	private JButton btnCloudServerPortRead;
	private JButton btnCloudServerPort;
	private JPanel panel_3;
	private JPanel panel_4;
	private JPanel panel_5;
	private JButton btnCloudRegister;
	private JComboBox<ServerDeregistrationReasonsEnum> cmbCloudDeregReason;
	private JComboBox<ServerOperationsEnum> cmbCloudServerCommand;
	private JPanel panel_6;
	private JButton btnStartCloudCommunication;
	private EcrTextField txtCloudApn;
	private EcrTextField txtCloudApnUser;
	private EcrTextField txtCloudApnPass;
	private JButton btnCloudApnRead;
	private JButton btnCloudApn;
	private JButton btnCloudApnUserRead;
	private JButton btnCloudApnUser;
	private JButton btnCloudApnPassRead;
	private JButton btnCloudApnPass;	
	
	/**
	 * Креирај нов CashRegisterServerPanel
	 */
	public CashRegisterServerPanel() {
		// c has to be set before the panels are built, because the date chooser getters reached
		// from getPanel_2 read it and would otherwise dereference null.
		c = Calendar.getInstance();
		// With a null layout every child keeps the bounds given by its setBounds call. The
		// preferred size of 10000 by 10000 does not come from those bounds, which end near x 969
		// and y 658.
		setLayout(null);
		setPreferredSize(new Dimension(10000, 10000));

		// Each getter builds its subtree lazily on its first call. These three calls create every
		// control that setComponentsEnabled and the listeners later dereference, so none of them
		// can be dropped without causing a NullPointerException there.
		add(getPanel_2());
		add(getPanel_3());
		add(getPanel_4());
	}
	
	@Override
	public void enableComponents() {
		// Both overrides go through setComponentsEnabled with one flag, so the enabled and
		// disabled states always cover the same set of controls.
		setComponentsEnabled(true);
	}
	
	@Override
	public void disableComponents() {
		setComponentsEnabled(false);
	}
	
	/**
	 * Toggles every interactive control of the three blocks and leaves labels alone. A control
	 * added to the panel must also be listed here, or it will not follow enableComponents and
	 * disableComponents.
	 */
	private void setComponentsEnabled(boolean enabled) {
		cmbServerCommand.setEnabled(enabled);
		cmbDeregReason.setEnabled(enabled);
		cmbCloudServerCommand.setEnabled(enabled);
		cmbCloudDeregReason.setEnabled(enabled);
		btnRegister.setEnabled(enabled);
		btnCloudRegister.setEnabled(enabled);
		btnStartCommunication.setEnabled(enabled);
		btnStartCloudCommunication.setEnabled(enabled);
		// Text fields use setEditable rather than setEnabled, so while disabled their contents
		// stay visible and selectable but cannot be changed.
		txtBusinessUnitNo.setEditable(enabled);
		txtBusinessUnitNoCR.setEditable(enabled);
		txtServiceCodeID.setEditable(enabled);
		// The two JDateChooser controls are toggled with setEnabled as a whole, which also blocks
		// their calendar pop-up button.
		txtServiceContractFrom.setEnabled(enabled);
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
		txtCloudApn.setEditable(enabled);
		txtCloudApnUser.setEditable(enabled);
		txtCloudApnPass.setEditable(enabled);
		txtCloudRegistrationServerAddress.setEditable(enabled);
		txtCloudRegistrationServerPort.setEditable(enabled);
		txtCloudServerAddress.setEditable(enabled);
		txtCloudServerPort.setEditable(enabled);
		btnBusinessUnitNo.setEnabled(enabled);
		btnBusinessUnitNoCR.setEnabled(enabled);
		btnServiceCodeID.setEnabled(enabled);
		btnServiceContractFrom.setEnabled(enabled);
		btnServiceContractTo.setEnabled(enabled);
		btnSimPin.setEnabled(enabled);
		btnAPN.setEnabled(enabled);
		btnAPN_User.setEnabled(enabled);
		btnAPN_Pass.setEnabled(enabled);
		btnCloudApn.setEnabled(enabled);
		btnCloudApnUser.setEnabled(enabled);
		btnCloudApnPass.setEnabled(enabled);		
		btnSimTelNumber.setEnabled(enabled);
		btnDtRegistrationServerAddress.setEnabled(enabled);
		btnDtRegistrationServerPort.setEnabled(enabled);
		btnDtServerAddress.setEnabled(enabled);
		btnDtServerPort.setEnabled(enabled);
		btnConfirmAllSettings.setEnabled(enabled);
		btnBusinessUnitNoRead.setEnabled(enabled);
		btnBusinessUnitNoCRRead.setEnabled(enabled);
		btnServiceCodeIDRead.setEnabled(enabled);
		btnServiceContractFromRead.setEnabled(enabled);
		btnServiceContractToRead.setEnabled(enabled);
		btnSimPinRead.setEnabled(enabled);
		btnAPNRead.setEnabled(enabled);
		btnAPN_UserRead.setEnabled(enabled);
		btnAPN_PassRead.setEnabled(enabled);	
		btnCloudApnRead.setEnabled(enabled);
		btnCloudApnUserRead.setEnabled(enabled);
		btnCloudApnPassRead.setEnabled(enabled);	
		btnSimTelNumberRead.setEnabled(enabled);
		btnDtRegistrationServerAddressRead.setEnabled(enabled);
		btnDtRegistrationServerPortRead.setEnabled(enabled);
		btnDtServerAddressRead.setEnabled(enabled);
		btnDtServerPortRead.setEnabled(enabled);
		btnReadAllSettings.setEnabled(enabled);
		btnCloudRegistrationServerAddress.setEnabled(enabled);
		btnCloudRegistrationServerPort.setEnabled(enabled);
		btnCloudServerAddress.setEnabled(enabled);
		btnCloudServerPort.setEnabled(enabled);
		btnCloudRegistrationServerAddressRead.setEnabled(enabled);
		btnCloudRegistrationServerPortRead.setEnabled(enabled);
		btnCloudServerAddressRead.setEnabled(enabled);
		btnCloudServerPortRead.setEnabled(enabled);
	}
	
	/**
	 * Registration box inside panel_3 at (10, 21). getBtnRegister is added before the combos, but
	 * its listener reads cmbServerCommand and cmbDeregReason only when clicked, and by then
	 * getPanel has created both.
	 */
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setBounds(10, 21, 379, 93);
			panel.setBorder(new TitledBorder(null, "Регистрација", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel.setLayout(null);
			panel.add(getBtnRegister());
			panel.add(getCmbDeregReason());
			panel.add(getCmbServerCommand());
		}
		return panel;
	}
	
	/**
	 * Offers four operations, and UNKNOWN is not among them. The first addItem already selects
	 * REGISTRATION, and the listener is attached only after all items are added, so setup fires no
	 * event. cmbDeregReason therefore stays hidden by its own setVisible(false).
	 */
	private JComboBox<ServerOperationsEnum> getCmbServerCommand() {
		if (cmbServerCommand == null) {
			cmbServerCommand = new JComboBox<ServerOperationsEnum>();
			cmbServerCommand.addItem(ServerOperationsEnum.REGISTRATION);
			cmbServerCommand.addItem(ServerOperationsEnum.CHANGE_REGISTRATION_DATA);
			cmbServerCommand.addItem(ServerOperationsEnum.DEREGISTRATION);
			cmbServerCommand.addItem(ServerOperationsEnum.CC_CHANGE);
			
			cmbServerCommand.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent arg0) {
					// A combo selection change delivers both a DESELECTED and a SELECTED event,
					// and acting only on SELECTED runs the update once. The reason combo is
					// visible only while DEREGISTRATION is chosen.
					if ( arg0.getStateChange() == ItemEvent.SELECTED) {
						ServerOperationsEnum selectedOper = (ServerOperationsEnum) cmbServerCommand.getSelectedItem();
						if (selectedOper == ServerOperationsEnum.DEREGISTRATION) 
							cmbDeregReason.setVisible(true);
						 else 
							cmbDeregReason.setVisible(false);
					}
				}
			});
			
			cmbServerCommand.setBounds(10, 24, 252, 23);
		}
		return cmbServerCommand;
	}
	
	/**
	 * The listener disables the frame on the event thread and then runs serverOperations on a new
	 * thread, which keeps the event thread free while the device call is in progress.
	 */
	private JButton getBtnRegister() {
		if (btnRegister == null) {
			btnRegister = new JButton("Потврди");
			btnRegister.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {						
						@Override
						public void run() {							
							try {
								// The combos are read on the worker thread when it runs, so they
								// hold whatever was selected at the moment of the click, because
								// the frame was disabled just before.
								ServerOperationsEnum serverOperation = (ServerOperationsEnum) cmbServerCommand.getSelectedItem();
								// deregistrationReason stays null for every operation except
								// DEREGISTRATION, so serverOperations receives a reason only for
								// that one.
								ServerDeregistrationReasonsEnum deregistrationReason = null;
								
								// An UNKNOWN operation or an UNKNOWN reason becomes an exception
								// before any device call. The catch below logs it and shows its
								// message in an error dialog.
								if (serverOperation == ServerOperationsEnum.UNKNOWN)
									throw new Exception("Не е избрана опција");
								else if (serverOperation == ServerOperationsEnum.DEREGISTRATION) {
									deregistrationReason = (ServerDeregistrationReasonsEnum) cmbDeregReason.getSelectedItem();
									if (deregistrationReason == ServerDeregistrationReasonsEnum.UNKNOWN)
											throw new Exception("Не е избрана причина за дерегистрација");
								}					
								
								// A response whose isSuccess is false is converted into an
								// exception. Its message names the operation through toString and
								// appends getErrorString, so success and failure each end in
								// exactly one dialog.
								RegistrationResponse registrationResponse = Constants.ECR.serverOperations(serverOperation, deregistrationReason);								
								
								if (!registrationResponse.isSuccess()) 
									throw new Exception("Неуспешна " + serverOperation.toString() + ", грешка: " + registrationResponse.getErrorString());
								
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешна " + serverOperation.toString(), "", JOptionPane.INFORMATION_MESSAGE);
							} catch (Exception ex) {
								Constants.APPLICATION_LOGGER.error(ex);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, ex.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							} finally {
								// finally re-enables the frame on every path, including an
								// exception thrown by serverOperations itself or by the success
								// dialog.
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();					
				}
			});
			
			btnRegister.setBounds(272, 24, 89, 23);
		}
		return btnRegister;
	}
	
	/**
	 * Holds every constant of ServerDeregistrationReasonsEnum in declaration order and preselects
	 * index 1, the second constant. It starts hidden and becomes visible only through the command
	 * combo's listener.
	 */
	private JComboBox<ServerDeregistrationReasonsEnum> getCmbDeregReason() {
		if (cmbDeregReason == null) {
			cmbDeregReason = new JComboBox<ServerDeregistrationReasonsEnum>();
			cmbDeregReason.setModel(new DefaultComboBoxModel<ServerDeregistrationReasonsEnum>(ServerDeregistrationReasonsEnum.values()));
			cmbDeregReason.setSelectedIndex(1);
			cmbDeregReason.setBounds(10, 58, 252, 23);
			cmbDeregReason.setVisible(false);
		}
		return cmbDeregReason;
	}
	
	/**
	 * Manual-communication box placed directly under the registration box: y 114 equals 21 plus
	 * the registration box's height of 93.
	 */
	private JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setBounds(10, 114, 379, 62);
			panel_1.setLayout(null);
			panel_1.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Мануелна комуникација", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_1.add(getBtnStartCommunication());
		}
		return panel_1;
	}
	
	private JButton getBtnStartCommunication() {
		if (btnStartCommunication == null) {
			btnStartCommunication = new JButton("Започни комуникација");
			btnStartCommunication.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					Constants.MAIN_FRAME.disableFields();
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// This button passes false and the cloud button passes true to the
								// same manualServerConnectionCashRegister call; nothing else
								// differs between the two handlers.
								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.manualServerConnectionCashRegister(false);
								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
									// On failure the response object is cast to String, run
									// through Utils.safeCastString and appended to the message. A
									// response object that is not a String raises
									// ClassCastException, which the same catch reports.
									String s = Utils.safeCastString((String)ecrResponseExecutionStatus.getResponseObject());									
									throw new Exception("Неуспешна комуникација - " + s);
								}
								
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешна комуникација", "", JOptionPane.INFORMATION_MESSAGE);
							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
			
			btnStartCommunication.setBounds(10, 22, 210, 23);
		}
		return btnStartCommunication;
	}
	
	/**
	 * Settings block at the panel's left edge, 571 by 658. Rows run from y 22 in steps of about 28
	 * px: label at x 10, value at x 197, read button at x 370, confirm button at x 469. Each
	 * button sits one pixel above its field so that the 23 px button and the 20 px field share a
	 * centre line.
	 */
	private JPanel getPanel_2() {
		if (panel_2 == null) {
			panel_2 = new JPanel();
			panel_2.setLayout(null);
			panel_2.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Подесувања", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_2.setBounds(0, 0, 571, 658);
			panel_2.add(getLblBusinessunitno());
			panel_2.add(getTxtBusinessUnitNo());
			panel_2.add(getLblBusinessunitnocr());
			panel_2.add(getTxtBusinessUnitNoCR());
			panel_2.add(getLblServicecodeid());
			panel_2.add(getTxtServiceCodeID());
			panel_2.add(getLblServicecontractfrom());
			panel_2.add(getTxtServiceContractFrom());
			panel_2.add(getLblServicecontractto());
			panel_2.add(getTxtServiceContractTo());
			panel_2.add(getLblSimpin());
			panel_2.add(getTxtSimPin());
			panel_2.add(getLblApn());
			panel_2.add(getTxtAPN());
			panel_2.add(getLblApnuser());
			panel_2.add(getTxtAPN_User());
			panel_2.add(getLblApnpass());
			panel_2.add(getTxtAPN_Pass());
			panel_2.add(getLblSimtelnumber());
			panel_2.add(getTxtSimTelNumber());
			panel_2.add(getLblDtregistrationserveraddress());
			panel_2.add(getTxtDtRegistrationServerAddress());
			panel_2.add(getLblDtregistrationserverport());
			panel_2.add(getTxtDtRegistrationServerPort());
			panel_2.add(getLblDtserveraddress());
			panel_2.add(getTxtDtServerAddress());
			panel_2.add(getLblDtregistrationserverport_1());
			panel_2.add(getTxtDtServerPort());
			panel_2.add(getBtnBusinessUnitNo());
			panel_2.add(getBtnBusinessUnitNoCR());
			panel_2.add(getBtnServiceCodeID());
			panel_2.add(getBtnServiceContractFrom());
			panel_2.add(getBtnServiceContractTo());
			panel_2.add(getBtnSimPin());
			panel_2.add(getBtnAPN());
			panel_2.add(getBtnAPN_User());
			panel_2.add(getBtnAPN_Pass());
			panel_2.add(getBtnSimTelNumber());
			panel_2.add(getBtnDtRegistrationServerAddress());
			panel_2.add(getBtnDtRegistrationServerPort());
			panel_2.add(getBtnDtServerAddress());
			panel_2.add(getBtnDtServerPort());
			// The two bulk buttons share the bottom row at y 624: read all at x 49, confirm all at
			// x 270.
			panel_2.add(getBtnConfirmAllSettings());
			panel_2.add(getBtnBusinessUnitNoRead());
			panel_2.add(getBtnBusinessUnitNoCRRead());
			panel_2.add(getBtnServiceCodeIDRead());
			panel_2.add(getBtnServiceContractFromRead());
			panel_2.add(getBtnServiceContractToRead());
			panel_2.add(getBtnSimPinRead());
			panel_2.add(getBtnAPNRead());
			panel_2.add(getBtnAPN_UserRead());
			panel_2.add(getBtnAPN_PassRead());
			panel_2.add(getBtnSimTelNumberRead());
			panel_2.add(getBtnDtRegistrationServerAddressRead());
			panel_2.add(getBtnDtRegistrationServerPortRead());
			panel_2.add(getBtnDtServerAddressRead());
			panel_2.add(getBtnDtServerPortRead());
			panel_2.add(getBtnReadAllSettings());
			panel_2.add(getLblCloudregistrationserveraddress());
			panel_2.add(getTxtCloudRegistrationServerAddress());
			panel_2.add(getBtnCloudRegistrationServerAddressRead());
			panel_2.add(getBtnCloudRegistrationServerAddress());
			panel_2.add(getLblCloudregistrationserverport());
			panel_2.add(getTxtCloudRegistrationServerPort());
			panel_2.add(getBtnCloudRegistrationServerPortRead());
			panel_2.add(getBtnCloudRegistrationServerPort());
			panel_2.add(getLblCloudserveraddress());
			panel_2.add(getTxtCloudServerAddress());
			panel_2.add(getBtnCloudServerAddressRead());
			panel_2.add(getBtnCloudServerAddress());
			panel_2.add(getLblCloudserverport());
			panel_2.add(getTxtCloudServerPort());
			panel_2.add(getBtnCloudServerPortRead());
			panel_2.add(getBtnCloudServerPort());
			
			// The three cloud APN rows are built inline instead of through getters, at y 419, 447
			// and 475, filling the grid between DtServerPort at 387 and
			// CloudRegistrationServerAddress at 507. Their fields are assigned only here, so they
			// exist only after getPanel_2 has run.
			JLabel lblCloudApn = new JLabel("Cloud APN");
			lblCloudApn.setBounds(10, 419, 183, 20);
			panel_2.add(lblCloudApn);
			
			txtCloudApn = new EcrTextField();
			txtCloudApn.setBounds(197, 419, 163, 20);
			panel_2.add(txtCloudApn);
			
			btnCloudApnRead = new JButton("Прочитај");
			btnCloudApnRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same read helper as the getter-built rows; it clears txtCloudApn and refills
					// it from the CLOUD_APN parameter on a worker thread.
					readParameter(CashRegisterParameterNameEnum.CLOUD_APN, txtCloudApn);
				}
			});
			btnCloudApnRead.setBounds(370, 418, 89, 23);
			panel_2.add(btnCloudApnRead);
			
			btnCloudApn = new JButton("Потврди");
			btnCloudApn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Passes true so setCloudApn's single write brackets itself with disableFields
					// and enableFields; the bulk confirm passes false instead.
					setCloudApn(true);
				}
			});
			btnCloudApn.setBounds(469, 418, 89, 23);
			panel_2.add(btnCloudApn);
			
			btnCloudApnUser = new JButton("Потврди");
			btnCloudApnUser.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setCloudApnUsername(true);
				}
			});
			btnCloudApnUser.setBounds(469, 446, 89, 23);
			panel_2.add(btnCloudApnUser);
			
			btnCloudApnPass = new JButton("Потврди");
			btnCloudApnPass.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setCloudApnPass(true);
				}
			});
			btnCloudApnPass.setBounds(469, 474, 89, 23);
			panel_2.add(btnCloudApnPass);
			
			btnCloudApnPassRead = new JButton("Прочитај");
			btnCloudApnPassRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The listener refers to txtCloudApnPass, which is assigned a few statements
					// below. That works because the field is read through the enclosing instance
					// when the button is clicked, after getPanel_2 has finished.
					readParameter(CashRegisterParameterNameEnum.CLOUD_APN_PASS, txtCloudApnPass);
				}
			});
			btnCloudApnPassRead.setBounds(370, 474, 89, 23);
			panel_2.add(btnCloudApnPassRead);
			
			btnCloudApnUserRead = new JButton("Прочитај");
			btnCloudApnUserRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The same deferred lookup applies to txtCloudApnUser, which is also assigned
					// only after this listener is created.
					readParameter(CashRegisterParameterNameEnum.CLOUD_APN_USER, txtCloudApnUser);
				}
			});
			btnCloudApnUserRead.setBounds(370, 446, 89, 23);
			panel_2.add(btnCloudApnUserRead);
			
			txtCloudApnUser = new EcrTextField();
			txtCloudApnUser.setBounds(197, 447, 163, 20);
			panel_2.add(txtCloudApnUser);
			
			txtCloudApnPass = new EcrTextField();
			txtCloudApnPass.setBounds(197, 475, 163, 20);
			panel_2.add(txtCloudApnPass);
			
			JLabel lblCloudApnPass = new JLabel("Cloud APN Password");
			lblCloudApnPass.setBounds(10, 475, 183, 20);
			panel_2.add(lblCloudApnPass);
			
			JLabel lblCloudApnUser = new JLabel("Cloud APN Username");
			lblCloudApnUser.setBounds(10, 447, 183, 20);
			panel_2.add(lblCloudApnUser);
		}
		return panel_2;
	}
	private JLabel getLblBusinessunitno() {
		if (lblBusinessunitno == null) {
			lblBusinessunitno = new JLabel("BusinessUnitNo");
			lblBusinessunitno.setBounds(10, 22, 183, 20);
		}
		return lblBusinessunitno;
	}
	/**
	 * Field getters only create and position their EcrTextField. Values arrive later from
	 * readParameter, setFiscalization or the user.
	 */
	private EcrTextField getTxtBusinessUnitNo() {
		if (txtBusinessUnitNo == null) {
			txtBusinessUnitNo = new EcrTextField();
			txtBusinessUnitNo.setBounds(197, 22, 163, 20);
		}
		return txtBusinessUnitNo;
	}
	private JLabel getLblBusinessunitnocr() {
		if (lblBusinessunitnocr == null) {
			lblBusinessunitnocr = new JLabel("BusinessUnitNoCR");
			lblBusinessunitnocr.setBounds(10, 50, 183, 20);
		}
		return lblBusinessunitnocr;
	}
	private EcrTextField getTxtBusinessUnitNoCR() {
		if (txtBusinessUnitNoCR == null) {
			txtBusinessUnitNoCR = new EcrTextField();
			txtBusinessUnitNoCR.setBounds(197, 50, 163, 20);
		}
		return txtBusinessUnitNoCR;
	}
	private JLabel getLblServicecodeid() {
		if (lblServicecodeid == null) {
			lblServicecodeid = new JLabel("ServiceCodeID");
			lblServicecodeid.setBounds(10, 78, 183, 20);
		}
		return lblServicecodeid;
	}
	private EcrTextField getTxtServiceCodeID() {
		if (txtServiceCodeID == null) {
			txtServiceCodeID = new EcrTextField();
			txtServiceCodeID.setBounds(197, 78, 163, 20);
		}
		return txtServiceCodeID;
	}
	private JLabel getLblServicecontractfrom() {
		if (lblServicecontractfrom == null) {
			lblServicecontractfrom = new JLabel("ServiceContractFrom");
			lblServicecontractfrom.setBounds(10, 106, 183, 20);
		}
		return lblServicecontractfrom;
	}
	private JDateChooser getTxtServiceContractFrom() {
		if (txtServiceContractFrom == null) {
			// Starts at c's current value, the moment of construction, and displays it as
			// dd.MM.yyyy. Only the display pattern differs from the dd-MM-yy form that the setters
			// send and readDateParameter parses.
			txtServiceContractFrom = new JDateChooser(c.getTime());
			txtServiceContractFrom.setDateFormatString("dd.MM.yyyy");
			txtServiceContractFrom.setBounds(197, 106, 163, 20);
		}
		return txtServiceContractFrom;
	}
	private JLabel getLblServicecontractto() {
		if (lblServicecontractto == null) {
			lblServicecontractto = new JLabel("ServiceContractTo");
			lblServicecontractto.setBounds(10, 134, 183, 20);
		}
		return lblServicecontractto;
	}
	private JDateChooser getTxtServiceContractTo() {
		if (txtServiceContractTo == null) {		
			// Advances the shared calendar by one year in place before the chooser is built. The
			// null check limits this to one run per panel, so the year is added only once.
			c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
			
			txtServiceContractTo = new JDateChooser(c.getTime());
			txtServiceContractTo.setDateFormatString("dd.MM.yyyy");
			txtServiceContractTo.setBounds(197, 134, 163, 20);
		}
		return txtServiceContractTo;
	}
	private JLabel getLblSimpin() {
		if (lblSimpin == null) {
			lblSimpin = new JLabel("SimPin");
			lblSimpin.setBounds(10, 162, 183, 20);
		}
		return lblSimpin;
	}
	private EcrTextField getTxtSimPin() {
		if (txtSimPin == null) {
			txtSimPin = new EcrTextField();
			txtSimPin.setBounds(197, 162, 163, 20);
		}
		return txtSimPin;
	}
	private JLabel getLblApn() {
		if (lblApn == null) {
			lblApn = new JLabel("APN");
			lblApn.setBounds(10, 190, 183, 20);
		}
		return lblApn;
	}
	private EcrTextField getTxtAPN() {
		if (txtAPN == null) {
			txtAPN = new EcrTextField();
			txtAPN.setBounds(197, 190, 163, 20);
		}
		return txtAPN;
	}
	private JLabel getLblApnuser() {
		if (lblApnuser == null) {
			lblApnuser = new JLabel("APN Username");
			lblApnuser.setBounds(10, 218, 183, 20);
		}
		return lblApnuser;
	}
	private EcrTextField getTxtAPN_User() {
		if (txtAPNUser == null) {
			txtAPNUser = new EcrTextField();
			txtAPNUser.setBounds(197, 218, 163, 20);
		}
		return txtAPNUser;
	}
	private JLabel getLblApnpass() {
		if (lblApnpass == null) {
			lblApnpass = new JLabel("APN Password");
			lblApnpass.setBounds(10, 246, 183, 20);
		}
		return lblApnpass;
	}
	private EcrTextField getTxtAPN_Pass() {
		if (txtAPNPass == null) {
			txtAPNPass = new EcrTextField();
			txtAPNPass.setBounds(197, 246, 163, 20);
		}
		return txtAPNPass;
	}
	private JLabel getLblSimtelnumber() {
		if (lblSimtelnumber == null) {
			lblSimtelnumber = new JLabel("SimTelNumber");
			lblSimtelnumber.setBounds(10, 275, 183, 20);
		}
		return lblSimtelnumber;
	}
	private EcrTextField getTxtSimTelNumber() {
		if (txtSimTelNumber == null) {
			txtSimTelNumber = new EcrTextField();
			txtSimTelNumber.setBounds(197, 275, 163, 20);
		}
		return txtSimTelNumber;
	}
	private JLabel getLblDtregistrationserveraddress() {
		if (lblDtregistrationserveraddress == null) {
			lblDtregistrationserveraddress = new JLabel("DtRegistrationServerAddress");
			lblDtregistrationserveraddress.setBounds(10, 303, 183, 20);
		}
		return lblDtregistrationserveraddress;
	}
	private EcrTextField getTxtDtRegistrationServerAddress() {
		if (txtDtRegistrationServerAddress == null) {
			txtDtRegistrationServerAddress = new EcrTextField();
			txtDtRegistrationServerAddress.setBounds(197, 303, 163, 20);
		}
		return txtDtRegistrationServerAddress;
	}
	private JLabel getLblDtregistrationserverport() {
		if (lblDtregistrationserverport == null) {
			lblDtregistrationserverport = new JLabel("DtRegistrationServerPort");
			lblDtregistrationserverport.setBounds(10, 331, 183, 20);
		}
		return lblDtregistrationserverport;
	}
	private EcrTextField getTxtDtRegistrationServerPort() {
		if (txtDtRegistrationServerPort == null) {
			txtDtRegistrationServerPort = new EcrTextField();
			txtDtRegistrationServerPort.setBounds(197, 331, 163, 20);
		}
		return txtDtRegistrationServerPort;
	}
	private JLabel getLblDtserveraddress() {
		if (lblDtserveraddress == null) {
			lblDtserveraddress = new JLabel("DtServerAddress");
			lblDtserveraddress.setBounds(10, 359, 183, 20);
		}
		return lblDtserveraddress;
	}
	private EcrTextField getTxtDtServerAddress() {
		if (txtDtServerAddress == null) {
			txtDtServerAddress = new EcrTextField();
			txtDtServerAddress.setBounds(197, 359, 163, 20);
		}
		return txtDtServerAddress;
	}
	private JLabel getLblDtregistrationserverport_1() {
		if (lblDtregistrationserverport_1 == null) {
			lblDtregistrationserverport_1 = new JLabel("DtServerPort");
			lblDtregistrationserverport_1.setBounds(10, 387, 183, 20);
		}
		return lblDtregistrationserverport_1;
	}
	private EcrTextField getTxtDtServerPort() {
		if (txtDtServerPort == null) {
			txtDtServerPort = new EcrTextField();
			txtDtServerPort.setBounds(197, 387, 163, 20);
		}
		return txtDtServerPort;
	}
	private JButton getBtnBusinessUnitNo() {
		if (btnBusinessUnitNo == null) {
			btnBusinessUnitNo = new JButton("Потврди");
			btnBusinessUnitNo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Each confirm button follows this shape: the setter reads the field's current
					// text at click time and hands it to writeParameter, or validates it first for
					// addresses and ports.
					setBusinessUnitNo(true);
				}
			});
			btnBusinessUnitNo.setBounds(469, 21, 89, 23);
		}
		return btnBusinessUnitNo;
	}
	private JButton getBtnBusinessUnitNoCR() {
		if (btnBusinessUnitNoCR == null) {
			btnBusinessUnitNoCR = new JButton("Потврди");
			btnBusinessUnitNoCR.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setBusinessUnitNoCR(true);
				}
			});
			btnBusinessUnitNoCR.setBounds(469, 49, 89, 23);
		}
		return btnBusinessUnitNoCR;
	}
	private JButton getBtnServiceCodeID() {
		if (btnServiceCodeID == null) {
			btnServiceCodeID = new JButton("Потврди");
			btnServiceCodeID.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setServiceCodeId(true);
				}
			});
			btnServiceCodeID.setBounds(469, 77, 89, 23);
		}
		return btnServiceCodeID;
	}
	private JButton getBtnServiceContractFrom() {
		if (btnServiceContractFrom == null) {
			btnServiceContractFrom = new JButton("Потврди");
			btnServiceContractFrom.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setServiceContractFrom(true);
				}
			});
			btnServiceContractFrom.setBounds(469, 105, 89, 23);
		}
		return btnServiceContractFrom;
	}
	private JButton getBtnServiceContractTo() {
		if (btnServiceContractTo == null) {
			btnServiceContractTo = new JButton("Потврди");
			btnServiceContractTo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setServiceContractTo(true);
				}
			});
			btnServiceContractTo.setBounds(469, 133, 89, 23);
		}
		return btnServiceContractTo;
	}
	private JButton getBtnSimPin() {
		if (btnSimPin == null) {
			btnSimPin = new JButton("Потврди");
			btnSimPin.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setSimPin(true);
				}
			});
			btnSimPin.setBounds(469, 161, 89, 23);
		}
		return btnSimPin;
	}
	private JButton getBtnAPN() {
		if (btnAPN == null) {
			btnAPN = new JButton("Потврди");
			btnAPN.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setApn(true);
				}
			});
			btnAPN.setBounds(469, 189, 89, 23);
		}
		return btnAPN;
	}
	private JButton getBtnAPN_User() {
		if (btnAPN_User == null) {
			btnAPN_User = new JButton("Потврди");
			btnAPN_User.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setApnUsername(true);
				}
			});
			btnAPN_User.setBounds(469, 217, 89, 23);
		}
		return btnAPN_User;
	}
	private JButton getBtnAPN_Pass() {
		if (btnAPN_Pass == null) {
			btnAPN_Pass = new JButton("Потврди");
			btnAPN_Pass.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setApnPass(true);
				}
			});
			btnAPN_Pass.setBounds(469, 245, 89, 23);
		}
		return btnAPN_Pass;
	}
	private JButton getBtnSimTelNumber() {
		if (btnSimTelNumber == null) {
			btnSimTelNumber = new JButton("Потврди");
			btnSimTelNumber.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setSimTelNumber(true);
				}
			});
			btnSimTelNumber.setBounds(469, 274, 89, 23);
		}
		return btnSimTelNumber;
	}
	private JButton getBtnDtRegistrationServerAddress() {
		if (btnDtRegistrationServerAddress == null) {
			btnDtRegistrationServerAddress = new JButton("Потврди");
			btnDtRegistrationServerAddress.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setRegistrationServerAddress(true);
				}
			});
			btnDtRegistrationServerAddress.setBounds(469, 302, 89, 23);
		}
		return btnDtRegistrationServerAddress;
	}
	private JButton getBtnDtRegistrationServerPort() {
		if (btnDtRegistrationServerPort == null) {
			btnDtRegistrationServerPort = new JButton("Потврди");
			btnDtRegistrationServerPort.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setRegistrationServerPort(true);
				}
			});
			btnDtRegistrationServerPort.setBounds(469, 330, 89, 23);
		}
		return btnDtRegistrationServerPort;
	}
	private JButton getBtnDtServerAddress() {
		if (btnDtServerAddress == null) {
			btnDtServerAddress = new JButton("Потврди");
			btnDtServerAddress.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setCommunicationServerAddress(true);
				}
			});
			btnDtServerAddress.setBounds(469, 358, 89, 23);
		}
		return btnDtServerAddress;
	}
	private JButton getBtnDtServerPort() {
		if (btnDtServerPort == null) {
			btnDtServerPort = new JButton("Потврди");
			btnDtServerPort.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setCommunicationServerPort(true);
				}
			});
			btnDtServerPort.setBounds(469, 386, 89, 23);
		}
		return btnDtServerPort;
	}
	/**
	 * Confirm-all disables the frame once and calls every setter with false, so none of the
	 * individual writes touches the frame state.
	 */
	private JButton getBtnConfirmAllSettings() {
		if (btnConfirmAllSettings == null) {
			btnConfirmAllSettings = new JButton("Потврди ги сите подесувања");
			btnConfirmAllSettings.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();			
					new Thread(new Runnable() {
						@Override
						public void run() {						
							try {
								// Each setter returns once it has validated its input and started
								// its write thread, so these 21 calls launch up to 21 writes
								// without waiting for any of them. The writes may finish in any
								// order. A failed validation in an address, port or date setter
								// shows its own dialog and does not stop the remaining calls.
								setBusinessUnitNo(false);
								setBusinessUnitNoCR(false);
								setServiceCodeId(false);
								setServiceContractFrom(false);
								setServiceContractTo(false);
								setSimPin(false);
								setApn(false);
								setApnUsername(false);
								setApnPass(false);
								setSimTelNumber(false);
								setRegistrationServerAddress(false);
								setRegistrationServerPort(false);
								setCommunicationServerAddress(false);
								setCommunicationServerPort(false);
								setCloudApn(false);
								setCloudApnUsername(false);
								setCloudApnPass(false);
								setCloudRegistrationServerAddress(false);
								setCloudRegistrationServerPort(false);
								setCloudCommunicationServerAddress(false);
								setCloudCommunicationServerPort(false);
							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							} finally {
								// Runs once all setters have returned, which means once the write
								// threads have been started, not once the writes have finished.
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();														
				}
			});
			btnConfirmAllSettings.setBounds(270, 624, 211, 23);
		}
		return btnConfirmAllSettings;
	}
	private JButton getBtnBusinessUnitNoRead() {
		if (btnBusinessUnitNoRead == null) {
			btnBusinessUnitNoRead = new JButton("Прочитај");
			btnBusinessUnitNoRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// readParameter empties the field before reading, so a failed read leaves it
					// blank instead of showing the previous value.
					readParameter(CashRegisterParameterNameEnum.BUSINESS_UNIT_NO, txtBusinessUnitNo);
				}
			});
			btnBusinessUnitNoRead.setBounds(370, 21, 89, 23);
		}
		return btnBusinessUnitNoRead;
	}
	private JButton getBtnBusinessUnitNoCRRead() {
		if (btnBusinessUnitNoCRRead == null) {
			btnBusinessUnitNoCRRead = new JButton("Прочитај");
			btnBusinessUnitNoCRRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readParameter(CashRegisterParameterNameEnum.BUSINESS_UNIT_NO_CR, txtBusinessUnitNoCR);
				}
			});
			btnBusinessUnitNoCRRead.setBounds(370, 49, 89, 23);
		}
		return btnBusinessUnitNoCRRead;
	}
	private JButton getBtnServiceCodeIDRead() {
		if (btnServiceCodeIDRead == null) {
			btnServiceCodeIDRead = new JButton("Прочитај");
			btnServiceCodeIDRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Uses the legacy SERVICE_CODE_ID only when the firmware minor is below
					// FW_MINOR_MIN_FOR_SERVICE_CODE20 and the prefix is not TA505. If either
					// condition fails, the read goes to SERVICE_CODE_ID_20, matching
					// setServiceCodeId's choice for writes.
					if (Constants.FW_MINOR < Constants.FW_MINOR_MIN_FOR_SERVICE_CODE20 && Constants.PREFIX != DeviceTypePrefixEnum.TA505) 
						readParameter(CashRegisterParameterNameEnum.SERVICE_CODE_ID, txtServiceCodeID);
					 else 
						readParameter(CashRegisterParameterNameEnum.SERVICE_CODE_ID_20, txtServiceCodeID);
				}
			});
			btnServiceCodeIDRead.setBounds(370, 77, 89, 23);
		}
		return btnServiceCodeIDRead;
	}
	private JButton getBtnServiceContractFromRead() {
		if (btnServiceContractFromRead == null) {
			btnServiceContractFromRead = new JButton("Прочитај");
			btnServiceContractFromRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Date rows use readDateParameter, which parses the device string into the
					// chooser instead of placing it as text.
					readDateParameter(CashRegisterParameterNameEnum.SERVICE_CONTRACT_FROM, txtServiceContractFrom);
				}
			});
			btnServiceContractFromRead.setBounds(370, 105, 89, 23);
		}
		return btnServiceContractFromRead;
	}
	private JButton getBtnServiceContractToRead() {
		if (btnServiceContractToRead == null) {
			btnServiceContractToRead = new JButton("Прочитај");
			btnServiceContractToRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readDateParameter(CashRegisterParameterNameEnum.SERVICE_CONTRACT_TO, txtServiceContractTo);
				}
			});
			btnServiceContractToRead.setBounds(370, 133, 89, 23);
		}
		return btnServiceContractToRead;
	}
	private JButton getBtnSimPinRead() {
		if (btnSimPinRead == null) {
			btnSimPinRead = new JButton("Прочитај");
			btnSimPinRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readParameter(CashRegisterParameterNameEnum.SIM_PIN, txtSimPin);
				}
			});
			btnSimPinRead.setBounds(370, 161, 89, 23);
		}
		return btnSimPinRead;
	}
	private JButton getBtnAPNRead() {
		if (btnAPNRead == null) {
			btnAPNRead = new JButton("Прочитај");
			btnAPNRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readParameter(CashRegisterParameterNameEnum.APN, txtAPN);
				}
			});
			btnAPNRead.setBounds(370, 189, 89, 23);
		}
		return btnAPNRead;
	}
	private JButton getBtnAPN_UserRead() {
		if (btnAPN_UserRead == null) {
			btnAPN_UserRead = new JButton("Прочитај");
			btnAPN_UserRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readParameter(CashRegisterParameterNameEnum.APN_USER, txtAPNUser);
				}
			});
			btnAPN_UserRead.setBounds(370, 217, 89, 23);
		}
		return btnAPN_UserRead;
	}
	private JButton getBtnAPN_PassRead() {
		if (btnAPN_PassRead == null) {
			btnAPN_PassRead = new JButton("Прочитај");
			btnAPN_PassRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readParameter(CashRegisterParameterNameEnum.APN_PASS, txtAPNPass);
				}
			});
			btnAPN_PassRead.setBounds(370, 245, 89, 23);
		}
		return btnAPN_PassRead;
	}
	private JButton getBtnSimTelNumberRead() {
		if (btnSimTelNumberRead == null) {
			btnSimTelNumberRead = new JButton("Прочитај");
			btnSimTelNumberRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readParameter(CashRegisterParameterNameEnum.SIM_TEL_NUMBER, txtSimTelNumber);
				}
			});
			btnSimTelNumberRead.setBounds(370, 274, 89, 23);
		}
		return btnSimTelNumberRead;
	}
	private JButton getBtnDtRegistrationServerAddressRead() {
		if (btnDtRegistrationServerAddressRead == null) {
			btnDtRegistrationServerAddressRead = new JButton("Прочитај");
			btnDtRegistrationServerAddressRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readParameter(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_ADDRESS, txtDtRegistrationServerAddress);
				}
			});
			btnDtRegistrationServerAddressRead.setBounds(370, 302, 89, 23);
		}
		return btnDtRegistrationServerAddressRead;
	}
	private JButton getBtnDtRegistrationServerPortRead() {
		if (btnDtRegistrationServerPortRead == null) {
			btnDtRegistrationServerPortRead = new JButton("Прочитај");
			btnDtRegistrationServerPortRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readParameter(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_PORT, txtDtRegistrationServerPort);
				}
			});
			btnDtRegistrationServerPortRead.setBounds(370, 330, 89, 23);
		}
		return btnDtRegistrationServerPortRead;
	}
	private JButton getBtnDtServerAddressRead() {
		if (btnDtServerAddressRead == null) {
			btnDtServerAddressRead = new JButton("Прочитај");
			btnDtServerAddressRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readParameter(CashRegisterParameterNameEnum.DT_SERVER_ADDRESS, txtDtServerAddress);
				}
			});
			btnDtServerAddressRead.setBounds(370, 358, 89, 23);
		}
		return btnDtServerAddressRead;
	}
	private JButton getBtnDtServerPortRead() {
		if (btnDtServerPortRead == null) {
			btnDtServerPortRead = new JButton("Прочитај");
			btnDtServerPortRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readParameter(CashRegisterParameterNameEnum.DT_SERVER_PORT, txtDtServerPort);
				}
			});
			btnDtServerPortRead.setBounds(370, 386, 89, 23);
		}
		return btnDtServerPortRead;
	}
	private JButton getBtnReadAllSettings() {
		if (btnReadAllSettings == null) {
			btnReadAllSettings = new JButton("Прочитај ги сите подесувања");
			btnReadAllSettings.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();	
					
					// Every field is cleared on the event thread before the read starts. If the
					// status is not SUCCESS, all fields stay empty and no dialog appears; only an
					// exception produces one.
					txtBusinessUnitNo.setText("");
					txtBusinessUnitNoCR.setText("");
					txtServiceCodeID.setText("");
					txtServiceContractFrom.setDate(null);
					txtServiceContractTo.setDate(null);
					txtSimPin.setText("");
					txtAPN.setText("");
					txtAPNUser.setText("");
					txtAPNPass.setText("");
					txtSimTelNumber.setText("");
					txtDtRegistrationServerAddress.setText("");
					txtDtRegistrationServerPort.setText("");
					txtDtServerAddress.setText("");
					txtDtServerPort.setText("");					
					
					txtCloudApn.setText("");
					txtCloudApnUser.setText("");
					txtCloudApnPass.setText("");
					txtCloudRegistrationServerAddress.setText("");
					txtCloudRegistrationServerPort.setText("");
					txtCloudServerAddress.setText("");
					txtCloudServerPort.setText("");	
					
					new Thread(new Runnable() {						
						@Override
						public void run() {							
							try {
								// setFiscalization receives the same Constants.FISCALIZATION
								// object that readFromDevice was called on, so it shows whatever
								// that object holds after the read. Nothing is read parameter by
								// parameter here.
								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.FISCALIZATION.readFromDevice();
								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS)
									setFiscalization(Constants.FISCALIZATION);
							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();														
				}
			});
			btnReadAllSettings.setBounds(49, 624, 211, 23);
		}
		return btnReadAllSettings;
	}
	/**
	 * Accepts exactly four dot-separated integer tokens, each from 0 to 255. For example, tokens
	 * 10, 0, 0, 1 pass, while three tokens, or a token of 256 or -1, return false. A token that is
	 * not an integer, including an empty one between two dots, makes parseInt throw
	 * NumberFormatException, which the calling setter's catch shows as an error dialog.
	 */
	private boolean isValidIPAddress(String ipAddress) {
	   // split takes a regular expression, so the dot is escaped. An unescaped dot would match
	   // every character and leave no tokens.
	   String[] tokens = ipAddress.split("\\.");
	   if (tokens.length != 4)
	       return false;

	   for (String str : tokens) {
	       int i = Integer.parseInt(str);
	       if((i < 0) || (i > 255)) 
	           return false;	       
	   }
	   return true;
	}
	
	/**
	 * Turns a false result into an exception that carries the input in quotes; the calling setter
	 * logs it and shows it, and no write is started.
	 */
	private void validateIPAddress(String ipAddress) throws Exception {
		if (!isValidIPAddress(ipAddress))
			throw new Exception("Невалидна IP адреса - " + "\"" + ipAddress + "\"");
	}
	
	/**
	 * Accepts integers from 1 to 60999. "0" and "61000" fail the range check, and "abc" or an
	 * empty field fail inside parseInt, whose NumberFormatException is swallowed so the method
	 * returns false.
	 */
	private boolean isValidPort(String strPort) {
		Integer port = -1;
		try {
			port = Integer.parseInt(strPort);	
			if (port <= 0 || port >= 61000) 
				return false;
			return true;
		} catch (NumberFormatException ex) {}
		return false;
	}
	
	/**
	 * Same pattern as validateIPAddress: a failed check becomes an exception with the quoted text,
	 * and writeParameter is skipped.
	 */
	private void validatePort(String strPort) throws Exception {
		if (!isValidPort(strPort))
			throw new Exception("Невалидна порта - " + "\"" + strPort + "\"");
	}

	/**
	 * Иницијализирај UI со вредностите во fiscalization.
	 * 
	 * @param fiscalization Фискализациони податоци
	 */
	@Override
	public void setFiscalization(Fiscalization fiscalization) {
		// A null argument leaves every field unchanged. Otherwise all 21 value controls are
		// overwritten, and a getter that returns null is passed straight to setText or setDate.
		if (fiscalization != null) {
			txtBusinessUnitNo.setText(fiscalization.getBusinessUnitNo());
			txtBusinessUnitNoCR.setText(fiscalization.getBusinessUnitNoCr());
			txtServiceCodeID.setText(fiscalization.getServiceIDTaxNumber());
			txtServiceContractFrom.setDate(fiscalization.getDateRegistered());
			txtServiceContractTo.setDate(fiscalization.getExpirationDateOfServiceContract());			
			txtSimPin.setText(fiscalization.getSimPin());
			txtAPN.setText(fiscalization.getApn());
			txtAPNUser.setText(fiscalization.getApnUsername());
			txtAPNPass.setText(fiscalization.getApnPassword());
			txtSimTelNumber.setText(fiscalization.getSimPhoneNumber());
			txtDtRegistrationServerAddress.setText(fiscalization.getRegistrationServerAddress());
			txtDtRegistrationServerPort.setText(fiscalization.getRegistrationServerPort());
			txtDtServerAddress.setText(fiscalization.getCommunicationServerAddress());
			txtDtServerPort.setText(fiscalization.getCommunicationServerPort());
			
			// The date choosers are set a second time here, so getServiceContractFrom and
			// getServiceContractTo determine what they show. The getDateRegistered and
			// getExpirationDateOfServiceContract values set above are replaced.
			txtServiceContractFrom.setDate(fiscalization.getServiceContractFrom());
			txtServiceContractTo.setDate(fiscalization.getServiceContractTo());
			
			txtCloudApn.setText(fiscalization.getCloudApn());
			txtCloudApnUser.setText(fiscalization.getCloudApnUser());
			txtCloudApnPass.setText(fiscalization.getCloudApnPass());
			txtCloudRegistrationServerAddress.setText(fiscalization.getCloudRegistrationServerAddress());
			txtCloudRegistrationServerPort.setText(fiscalization.getCloudRegistrationServerPort());
			txtCloudServerAddress.setText(fiscalization.getCloudCommunicationServerAddress());
			txtCloudServerPort.setText(fiscalization.getCloudCommunicationServerPort());				
		}
	}

	/**
	 * No resizing happens here; every child keeps the fixed bounds it received at creation.
	 */
	@Override
	public void resizeComponents() {

	}
	/**
	 * The cloud address and port rows continue the settings grid below the cloud APN rows, at y
	 * 507, 535, 563 and 591.
	 */
	private JLabel getLblCloudregistrationserveraddress() {
		if (lblCloudregistrationserveraddress == null) {
			lblCloudregistrationserveraddress = new JLabel("CloudRegistrationServerAddress");
			lblCloudregistrationserveraddress.setBounds(10, 507, 183, 20);
		}
		return lblCloudregistrationserveraddress;
	}
	private EcrTextField getTxtCloudRegistrationServerAddress() {
		if (txtCloudRegistrationServerAddress == null) {
			txtCloudRegistrationServerAddress = new EcrTextField();
			txtCloudRegistrationServerAddress.setBounds(197, 507, 163, 20);
		}
		return txtCloudRegistrationServerAddress;
	}
	private JButton getBtnCloudRegistrationServerAddressRead() {
		if (btnCloudRegistrationServerAddressRead == null) {
			btnCloudRegistrationServerAddressRead = new JButton("Прочитај");
			btnCloudRegistrationServerAddressRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reads the cloud registration address into its field, using the same
					// readParameter path as the non-cloud address row.
					readParameter(CashRegisterParameterNameEnum.CLOUD_REGISTRATION_SERVER_ADDRESS, txtCloudRegistrationServerAddress);
				}
			});
			btnCloudRegistrationServerAddressRead.setBounds(370, 506, 89, 23);
		}
		return btnCloudRegistrationServerAddressRead;
	}
	private JButton getBtnCloudRegistrationServerAddress() {
		if (btnCloudRegistrationServerAddress == null) {
			btnCloudRegistrationServerAddress = new JButton("Потврди");
			btnCloudRegistrationServerAddress.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Validates the text as an IP address before writing, exactly like the
					// non-cloud address confirm button.
					setCloudRegistrationServerAddress(true);
				}
			});
			btnCloudRegistrationServerAddress.setBounds(469, 506, 89, 23);
		}
		return btnCloudRegistrationServerAddress;
	}
	private JLabel getLblCloudregistrationserverport() {
		if (lblCloudregistrationserverport == null) {
			lblCloudregistrationserverport = new JLabel("CloudRegistrationServerPort");
			lblCloudregistrationserverport.setBounds(10, 535, 183, 20);
		}
		return lblCloudregistrationserverport;
	}
	private EcrTextField getTxtCloudRegistrationServerPort() {
		if (txtCloudRegistrationServerPort == null) {
			txtCloudRegistrationServerPort = new EcrTextField();
			txtCloudRegistrationServerPort.setBounds(197, 535, 163, 20);
		}
		return txtCloudRegistrationServerPort;
	}
	private JButton getBtnCloudRegistrationServerPortRead() {
		if (btnCloudRegistrationServerPortRead == null) {
			btnCloudRegistrationServerPortRead = new JButton("Прочитај");
			btnCloudRegistrationServerPortRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readParameter(CashRegisterParameterNameEnum.CLOUD_REGISTRATION_SERVER_PORT, txtCloudRegistrationServerPort);
				}
			});
			btnCloudRegistrationServerPortRead.setBounds(370, 534, 89, 23);
		}
		return btnCloudRegistrationServerPortRead;
	}
	private JButton getBtnCloudRegistrationServerPort() {
		if (btnCloudRegistrationServerPort == null) {
			btnCloudRegistrationServerPort = new JButton("Потврди");
			btnCloudRegistrationServerPort.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setCloudRegistrationServerPort(true);
				}
			});
			btnCloudRegistrationServerPort.setBounds(469, 534, 89, 23);
		}
		return btnCloudRegistrationServerPort;
	}
	private JLabel getLblCloudserveraddress() {
		if (lblCloudserveraddress == null) {
			lblCloudserveraddress = new JLabel("CloudServerAddress");
			lblCloudserveraddress.setBounds(10, 563, 183, 20);
		}
		return lblCloudserveraddress;
	}
	private EcrTextField getTxtCloudServerAddress() {
		if (txtCloudServerAddress == null) {
			txtCloudServerAddress = new EcrTextField();
			txtCloudServerAddress.setBounds(197, 563, 163, 20);
		}
		return txtCloudServerAddress;
	}
	private JButton getBtnCloudServerAddressRead() {
		if (btnCloudServerAddressRead == null) {
			btnCloudServerAddressRead = new JButton("Прочитај");
			btnCloudServerAddressRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readParameter(CashRegisterParameterNameEnum.CLOUD_SERVER_ADDRESS, txtCloudServerAddress);
				}
			});
			btnCloudServerAddressRead.setBounds(370, 562, 89, 23);
		}
		return btnCloudServerAddressRead;
	}
	private JButton getBtnCloudServerAddress() {
		if (btnCloudServerAddress == null) {
			btnCloudServerAddress = new JButton("Потврди");
			btnCloudServerAddress.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setCloudCommunicationServerAddress(true);
				}
			});
			btnCloudServerAddress.setBounds(469, 562, 89, 23);
		}
		return btnCloudServerAddress;
	}
	private JLabel getLblCloudserverport() {
		if (lblCloudserverport == null) {
			lblCloudserverport = new JLabel("CloudServerPort");
			lblCloudserverport.setBounds(10, 591, 183, 20);
		}
		return lblCloudserverport;
	}
	private EcrTextField getTxtCloudServerPort() {
		if (txtCloudServerPort == null) {
			txtCloudServerPort = new EcrTextField();
			txtCloudServerPort.setBounds(197, 591, 163, 20);
		}
		return txtCloudServerPort;
	}
	private JButton getBtnCloudServerPortRead() {
		if (btnCloudServerPortRead == null) {
			btnCloudServerPortRead = new JButton("Прочитај");
			btnCloudServerPortRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					readParameter(CashRegisterParameterNameEnum.CLOUD_SERVER_PORT, txtCloudServerPort);
				}
			});
			btnCloudServerPortRead.setBounds(370, 590, 89, 23);
		}
		return btnCloudServerPortRead;
	}
	private JButton getBtnCloudServerPort() {
		if (btnCloudServerPort == null) {
			btnCloudServerPort = new JButton("Потврди");
			btnCloudServerPort.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setCloudCommunicationServerPort(true);
				}
			});
			btnCloudServerPort.setBounds(469, 590, 89, 23);
		}
		return btnCloudServerPort;
	}
	/**
	 * Right-hand block at x 573, two pixels past the 571 px settings block. It holds the
	 * registration box and the manual-communication box built by getPanel and getPanel_1.
	 */
	private JPanel getPanel_3() {
		if (panel_3 == null) {
			panel_3 = new JPanel();
			panel_3.setLayout(null);
			panel_3.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "УЈП сервер", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
			panel_3.setBounds(573, 0, 396, 181);
			panel_3.add(getPanel());
			panel_3.add(getPanel_1());
		}
		return panel_3;
	}
	/**
	 * The cloud counterpart of panel_3 starts at y 186, five pixels below panel_3's 181 px height,
	 * with the same inner bounds for its two boxes.
	 */
	private JPanel getPanel_4() {
		if (panel_4 == null) {
			panel_4 = new JPanel();
			panel_4.setLayout(null);
			panel_4.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Cloud сервер", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
			panel_4.setBounds(573, 186, 396, 181);
			panel_4.add(getPanel_5());
			panel_4.add(getPanel_6());
		}
		return panel_4;
	}
	/**
	 * Same bounds and child order as getPanel, but holding the cloud button and combos.
	 */
	private JPanel getPanel_5() {
		if (panel_5 == null) {
			panel_5 = new JPanel();
			panel_5.setLayout(null);
			panel_5.setBorder(new TitledBorder(null, "Регистрација", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_5.setBounds(10, 21, 379, 93);
			panel_5.add(getBtnCloudRegister());
			panel_5.add(getCmbCloudDeregReason());
			panel_5.add(getCmbCloudServerCommand());
		}
		return panel_5;
	}
	/**
	 * Mirrors getBtnRegister, except that it reads the cloud combos and asks for a reason only for
	 * CLOUD_DEREGISTRATION. Both buttons call the same serverOperations, and the operation
	 * constant alone tells the two server kinds apart.
	 */
	private JButton getBtnCloudRegister() {
		if (btnCloudRegister == null) {
			btnCloudRegister = new JButton("Потврди");
			btnCloudRegister.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					
					new Thread(new Runnable() {						
						@Override
						public void run() {							
							try {
								ServerOperationsEnum serverOperation = (ServerOperationsEnum) cmbCloudServerCommand.getSelectedItem();					
								// The reason stays null unless CLOUD_DEREGISTRATION is chosen; a
								// plain DEREGISTRATION cannot be chosen here because this combo
								// never offers it.
								ServerDeregistrationReasonsEnum deregistrationReason = null;
								
								if (serverOperation == ServerOperationsEnum.UNKNOWN)
									throw new Exception("Не е избрана опција");
								else if (serverOperation == ServerOperationsEnum.CLOUD_DEREGISTRATION) {
									deregistrationReason = (ServerDeregistrationReasonsEnum) cmbCloudDeregReason.getSelectedItem();
									if (deregistrationReason == ServerDeregistrationReasonsEnum.UNKNOWN)
											throw new Exception("Не е избрана причина за дерегистрација");										
								}											
									
								// Failure handling matches the other registration button: an
								// unsuccessful response becomes an exception naming the operation
								// and its error string.
								RegistrationResponse registrationResponse = Constants.ECR.serverOperations(serverOperation, deregistrationReason);									
								if (!registrationResponse.isSuccess()) 
									throw new Exception("Неуспешна " + serverOperation.toString() + ", грешка: " + registrationResponse.getErrorString());
								
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешна " + serverOperation.toString(), "", JOptionPane.INFORMATION_MESSAGE);
							} catch(Exception ex) {
								Constants.APPLICATION_LOGGER.error(ex);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, ex.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							} finally {
								// Re-enables the frame on every path, as in the other registration
								// button.
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
			btnCloudRegister.setBounds(272, 24, 89, 23);
		}
		return btnCloudRegister;
	}
	/**
	 * Built exactly like cmbDeregReason: all enum constants, index 1 preselected, hidden until its
	 * command combo selects deregistration.
	 */
	private JComboBox<ServerDeregistrationReasonsEnum> getCmbCloudDeregReason() {
		if (cmbCloudDeregReason == null) {
			cmbCloudDeregReason = new JComboBox<ServerDeregistrationReasonsEnum>();
			cmbCloudDeregReason.setModel(new DefaultComboBoxModel<ServerDeregistrationReasonsEnum>(ServerDeregistrationReasonsEnum.values()));
			cmbCloudDeregReason.setSelectedIndex(1);
			cmbCloudDeregReason.setBounds(10, 58, 252, 23);
			cmbCloudDeregReason.setVisible(false);
		}
		return cmbCloudDeregReason;
	}
	/**
	 * Offers three cloud operations. Whether or not setSelectedIndex(0) fires the listener, the
	 * selected item is CLOUD_REGISTRATION, not CLOUD_DEREGISTRATION, so the reason combo stays
	 * hidden at start.
	 */
	private JComboBox<ServerOperationsEnum> getCmbCloudServerCommand() {
		if (cmbCloudServerCommand == null) {
			cmbCloudServerCommand = new JComboBox<ServerOperationsEnum>();
			cmbCloudServerCommand.addItem(ServerOperationsEnum.CLOUD_REGISTRATION);
			cmbCloudServerCommand.addItem(ServerOperationsEnum.CLOUD_CHANGE);
			cmbCloudServerCommand.addItem(ServerOperationsEnum.CLOUD_DEREGISTRATION);
			cmbCloudServerCommand.setBounds(10, 24, 252, 23);
			
			cmbCloudServerCommand.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent arg0) {
					// As in the other command combo, only SELECTED events change visibility; the
					// reason combo shows only for CLOUD_DEREGISTRATION.
					if ( arg0.getStateChange() == ItemEvent.SELECTED) {
						ServerOperationsEnum selectedOper = (ServerOperationsEnum) cmbCloudServerCommand.getSelectedItem();
						if (selectedOper == ServerOperationsEnum.CLOUD_DEREGISTRATION) 
							cmbCloudDeregReason.setVisible(true);
						 else 
							cmbCloudDeregReason.setVisible(false);					
					}
				}
			});		
			cmbCloudServerCommand.setSelectedIndex(0);
		}
		return cmbCloudServerCommand;
	}
	/**
	 * Manual-communication box for the cloud block, at the same offset as panel_1: y 114, directly
	 * below panel_5.
	 */
	private JPanel getPanel_6() {
		if (panel_6 == null) {
			panel_6 = new JPanel();
			panel_6.setLayout(null);
			panel_6.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Мануелна комуникација", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_6.setBounds(10, 114, 379, 62);
			panel_6.add(getBtnStartCloudCommunication());
		}
		return panel_6;
	}
	private JButton getBtnStartCloudCommunication() {
		if (btnStartCloudCommunication == null) {
			btnStartCloudCommunication = new JButton("Започни комуникација");
			btnStartCloudCommunication.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();	
					
					new Thread(new Runnable() {					
						@Override
						public void run() {
							try {
								// Passes true where the other manual-communication button passes
								// false; the status check and error message are otherwise
								// identical.
								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.manualServerConnectionCashRegister(true);
								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
									String s = Utils.safeCastString((String)ecrResponseExecutionStatus.getResponseObject());									
									throw new Exception("Неуспешна комуникација - " + s);
								}
								
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешна комуникација", "", JOptionPane.INFORMATION_MESSAGE);	
							} catch (Exception ex) {
								Constants.APPLICATION_LOGGER.error(ex);
								// The dialog shows the exception message, which here includes the
								// device's response text appended after the dash.
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, ex.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);								
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();									
				}
			});
			btnStartCloudCommunication.setBounds(10, 22, 210, 23);
		}
		return btnStartCloudCommunication;
	}
	
	/**
	 * Disables the frame and empties the target field on the calling thread, then reads the
	 * parameter on a new thread and writes the response string into the field. The response object
	 * is cast to String before Utils.safeCastString, so a payload of another type ends in the
	 * catch as ClassCastException.
	 */
	private void readParameter(final CashRegisterParameterNameEnum parameterNameEnum, final EcrTextField txtField) {
		Constants.MAIN_FRAME.disableFields();						
		txtField.setText("");
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {					
					EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(parameterNameEnum, 0);
					// Any status other than SUCCESS is reported without the device's response
					// text, unlike writeParameter, which appends it.
					if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
						throw new Exception("Неуспешно читање");
					
					txtField.setText(Utils.safeCastString((String)ecrResponseExecutionStatus.getResponseObject()));
				} catch (Exception e) {
					Constants.APPLICATION_LOGGER.error(e);
					// The exception object itself is passed as the dialog message, so the dialog
					// shows its toString, for example the class name java.lang.Exception followed
					// by the message, rather than the bare message.
					JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e, "Грешка", JOptionPane.ERROR_MESSAGE);
				} finally {
					// Re-enables the frame after both success and failure; a read never leaves the
					// frame disabled.
					Constants.MAIN_FRAME.enableFields();
				}
			}
		}).start();
	}
	
	/**
	 * Same flow as readParameter, but for a date chooser: the chooser is cleared first, and on
	 * success the device string is parsed into a Date. Any failure leaves the chooser empty.
	 */
	private void readDateParameter(final CashRegisterParameterNameEnum parameterNameEnum, final JDateChooser dtChooser) {
		Constants.MAIN_FRAME.disableFields();
		dtChooser.setDate(null);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(parameterNameEnum, 0);
					if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
						throw new Exception("Неуспешно читање");
					
					String s = Utils.safeCastString((String)ecrResponseExecutionStatus.getResponseObject());
					// The all-zero string is treated as a date that has not been set and is
					// reported as such, instead of being passed to the parser.
					if (s.equals("00-00-00 00:00:00"))
						throw new Exception("Не е подесен датумот");

					// The pattern matches what setServiceContractFrom and setServiceContractTo
					// send, so a written date reads back unchanged. A two-digit yy is resolved by
					// SimpleDateFormat into the century window from 80 years before to 20 years
					// after the current date. A new formatter is made per call, so each worker
					// thread has its own.
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
					try {
						dtChooser.setDate(sdf.parse(s));
					} catch (ParseException pe) {
						// A string the pattern cannot parse is rethrown with the raw device text
						// on a new line, so the dialog shows what was received.
						throw new Exception("Неуспешно читање\r\n" + s);
					}				
				} catch(Exception e) {
					Constants.APPLICATION_LOGGER.error(e);
					JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e, "Грешка", JOptionPane.ERROR_MESSAGE);
				} finally {
					Constants.MAIN_FRAME.enableFields();
				}
			}
		}).start();
	}
	
	/**
	 * Sends one value on a new thread and returns at once. Success shows nothing, and failure
	 * shows a dialog. When enableDisable is true the thread brackets the write with disableFields
	 * and enableFields; when false, as in the bulk confirm, the frame state is left to the caller.
	 */
	private void writeParameter(final CashRegisterParameterNameEnum parameterNameEnum, final String text, boolean enableDisable) {
		if (enableDisable)
			Constants.MAIN_FRAME.disableFields();						
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {	
					// Copies the final parameter into a local so the empty-value substitution
					// below can reassign it.
					String txt = text;
					if (txt.length() == 0) //an empty value is sent as a single space
						txt = " ";
					
					// Writes go through programD35Parametar, while reads use
					// readCashRegisterParametar with the same enum constant and the same 0
					// argument.
					EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.programD35Parametar(parameterNameEnum, 0, txt);
					if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
						String s = Utils.safeCastString((String)ecrResponseExecutionStatus.getResponseObject());
						
						// The failure message names the parameter by its enum toString and appends
						// the device's response text only when that text is not empty.
						if (s.equals(""))
							throw new Exception("Неуспешно подесување " + parameterNameEnum);
						else 
							throw new Exception("Неуспешно подесување " + parameterNameEnum + " - " + s);	
					}
				} catch (Exception e1) {
					Constants.APPLICATION_LOGGER.error(e1);
					JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
				} finally {
					// Only the writes that disabled the frame re-enable it, so a bulk write cannot
					// re-enable the frame while confirm-all's own bracket is still open.
					if (enableDisable)
						Constants.MAIN_FRAME.enableFields();
				}
			}
		}).start();
	}

	private void setBusinessUnitNo(boolean enableDisable) {
		// Plain setters send the field text without checks. An empty field still reaches the
		// device, converted by writeParameter as its comment describes.
		writeParameter(CashRegisterParameterNameEnum.BUSINESS_UNIT_NO, txtBusinessUnitNo.getText(), enableDisable);
	}
	private void setBusinessUnitNoCR(boolean enableDisable) {
		writeParameter(CashRegisterParameterNameEnum.BUSINESS_UNIT_NO_CR, txtBusinessUnitNoCR.getText(), enableDisable);
	}
	private void setServiceCodeId(boolean enableDisable) {		
		// The parameter is chosen as in the read action. At or above
		// FW_MINOR_MIN_FOR_SERVICE_CODE20, or on a TA505, the value goes to SERVICE_CODE_ID_20,
		// otherwise to SERVICE_CODE_ID.
		if (Constants.FW_MINOR >= Constants.FW_MINOR_MIN_FOR_SERVICE_CODE20 || Constants.PREFIX == DeviceTypePrefixEnum.TA505)
			writeParameter(CashRegisterParameterNameEnum.SERVICE_CODE_ID_20, txtServiceCodeID.getText(), enableDisable);
		else 
			writeParameter(CashRegisterParameterNameEnum.SERVICE_CODE_ID, txtServiceCodeID.getText(), enableDisable);
	}
	/**
	 * A null calendar or date becomes an exception that is logged and shown here, before
	 * writeParameter is called, so no write thread starts.
	 */
	private void setServiceContractFrom(boolean enableDisable) {
		try {
			Calendar cFrom = txtServiceContractFrom.getCalendar();
			if (cFrom == null) 
				throw new Exception("Невалиден \"ОД ДАТУМ\"");
			
			Date date = cFrom.getTime();
			if (date == null)
				throw new Exception("Невалиден \"ОД ДАТУМ\"");
			
			// The chosen day is formatted by Globals.GetDate with dd-MM-yy, and a fixed time of
			// 07:00:00 is appended. This gives the dd-MM-yy HH:mm:ss layout that readDateParameter
			// parses. Whatever time of day the chooser holds is not sent.
			writeParameter(CashRegisterParameterNameEnum.SERVICE_CONTRACT_FROM, Globals.GetDate(date, "dd-MM-yy") + " 07:00:00", enableDisable);			
		} catch(Exception e) {
			Constants.APPLICATION_LOGGER.error(e);
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
		}
	}
	private void setServiceContractTo(boolean enableDisable) {
		try {
			Calendar cTo = txtServiceContractTo.getCalendar();
			if (cTo == null) 
				throw new Exception("Невалиден \"ДО ДАТУМ\"");
			
			Date date = cTo.getTime();
			if (date == null) 
				throw new Exception("Невалиден \"ДО ДАТУМ\"");
			
			// Same as the From setter, but with 10:00:00 appended. The two setters differ only in
			// this time, the parameter constant and the error text.
			writeParameter(CashRegisterParameterNameEnum.SERVICE_CONTRACT_TO, Globals.GetDate(date, "dd-MM-yy") + " 10:00:00", enableDisable);
		} catch(Exception e) {
			Constants.APPLICATION_LOGGER.error(e);
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
		}
	}
	private void setApnPass(boolean enableDisable) {
		// The password is sent as plain field text, like the other APN values.
		writeParameter(CashRegisterParameterNameEnum.APN_PASS, txtAPNPass.getText(), enableDisable);
	}
	private void setSimTelNumber(boolean enableDisable) {
		writeParameter(CashRegisterParameterNameEnum.SIM_TEL_NUMBER, txtSimTelNumber.getText(), enableDisable);
	}
	private void setApnUsername(boolean enableDisable) {
		writeParameter(CashRegisterParameterNameEnum.APN_USER, txtAPNUser.getText(), enableDisable);
	}
	private void setApn(boolean enableDisable) {
		writeParameter(CashRegisterParameterNameEnum.APN, txtAPN.getText(), enableDisable);
	}
	private void setSimPin(boolean enableDisable) {
		writeParameter(CashRegisterParameterNameEnum.SIM_PIN, txtSimPin.getText(), enableDisable);
	}
	/**
	 * Address setters validate before writing; a failed check throws before writeParameter, so
	 * nothing is sent. HeadlessException, which the JOptionPane in the catch can raise, is
	 * unchecked, so callers need not handle the clause.
	 */
	private void setRegistrationServerAddress(boolean enableDisable) throws HeadlessException {
		try {
			validateIPAddress(txtDtRegistrationServerAddress.getText());
			writeParameter(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_ADDRESS, txtDtRegistrationServerAddress.getText(), enableDisable);
		} catch (Exception e) {
			Constants.APPLICATION_LOGGER.error(e);
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * Port setters accept only 1 to 60999 through validatePort; for example "8080" is written,
	 * while "0" shows the invalid-port dialog.
	 */
	private void setRegistrationServerPort(boolean enableDisable) throws HeadlessException {
		try {
			validatePort(txtDtRegistrationServerPort.getText());
			writeParameter(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_PORT, txtDtRegistrationServerPort.getText(), enableDisable);
		} catch (Exception e) {
			Constants.APPLICATION_LOGGER.error(e);
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private void setCommunicationServerAddress(boolean enableDisable) throws HeadlessException {
		try {
			// The same IP check as the registration address. The value written is the field text
			// read again after validation, which stays the same while the call runs on the event
			// thread.
			validateIPAddress(txtDtServerAddress.getText());
			writeParameter(CashRegisterParameterNameEnum.DT_SERVER_ADDRESS, txtDtServerAddress.getText(), enableDisable);
		} catch (Exception e) {
			Constants.APPLICATION_LOGGER.error(e);
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
		}
	}
	private void setCommunicationServerPort(boolean enableDisable) throws HeadlessException {
		try {
			// The same port range applies to the communication port as to the registration port.
			validatePort(txtDtServerPort.getText());
			writeParameter(CashRegisterParameterNameEnum.DT_SERVER_PORT, txtDtServerPort.getText(), enableDisable);			
		} catch (Exception e) {
			Constants.APPLICATION_LOGGER.error(e);
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * The cloud address and port setters repeat the validate-then-write shape for the four cloud
	 * server parameters.
	 */
	private void setCloudRegistrationServerAddress(boolean enableDisable) throws HeadlessException {
		try {
			validateIPAddress(txtCloudRegistrationServerAddress.getText());
			writeParameter(CashRegisterParameterNameEnum.CLOUD_REGISTRATION_SERVER_ADDRESS, txtCloudRegistrationServerAddress.getText(), enableDisable);
		} catch (Exception e) {
			Constants.APPLICATION_LOGGER.error(e);
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
		}
	}
	private void setCloudRegistrationServerPort(boolean enableDisable) throws HeadlessException {
		try {
			validatePort(txtCloudRegistrationServerPort.getText());
			writeParameter(CashRegisterParameterNameEnum.CLOUD_REGISTRATION_SERVER_PORT, txtCloudRegistrationServerPort.getText(), enableDisable);
		} catch (Exception e) {
			Constants.APPLICATION_LOGGER.error(e);
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
		}
	}	
	private void setCloudCommunicationServerAddress(boolean enableDisable) throws HeadlessException {
		try {
			validateIPAddress(txtCloudServerAddress.getText());
			writeParameter(CashRegisterParameterNameEnum.CLOUD_SERVER_ADDRESS, txtCloudServerAddress.getText(), enableDisable);
		} catch (Exception e) {
			Constants.APPLICATION_LOGGER.error(e);
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
		}
	}
	private void setCloudCommunicationServerPort(boolean enableDisable) throws HeadlessException {
		try {
			validatePort(txtCloudServerPort.getText());
			writeParameter(CashRegisterParameterNameEnum.CLOUD_SERVER_PORT, txtCloudServerPort.getText(), enableDisable);			
		} catch (Exception e) {
			Constants.APPLICATION_LOGGER.error(e);
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
		}		
	}
	private void setCloudApn(boolean enableDisable) {
		// The cloud APN setters, like the plain ones, send their text without validation.
		writeParameter(CashRegisterParameterNameEnum.CLOUD_APN, txtCloudApn.getText(), enableDisable);
	}
	private void setCloudApnUsername(boolean enableDisable) {
		writeParameter(CashRegisterParameterNameEnum.CLOUD_APN_USER, txtCloudApnUser.getText(), enableDisable);
	}	
	private void setCloudApnPass(boolean enableDisable) {
		writeParameter(CashRegisterParameterNameEnum.CLOUD_APN_PASS, txtCloudApnPass.getText(), enableDisable);
	}	
}
