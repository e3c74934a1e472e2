/*
 * A Swing panel that picks a serial port and baud rate, opens or closes the link to the fiscal
 * device, rechecks its status, and reads or sets the device clock. Opening runs on a worker
 * thread. openPort builds an Ecr, publishes it and the port details into Constants, then queries
 * device, full status, firmware version and fiscalization data in that order, throwing on the
 * first non-success so the caller's catch runs closePort. State is shared through Constants (ECR,
 * deviceType, FW, the PRINTER_* flags, MAIN_FRAME) and the portOpened flag. In FISCALIZATION mode,
 * the port and baud selections are restored from the settings service at construction and saved
 * after each successful open.
 */
package ecr.ui.panels;

import com.toedter.calendar.JDateChooser;

import ecr.ecrcommunication.Ecr;
import ecr.ecrcommunication.commands.articles.Article;
import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrErrorEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.entities.ecr.Fiscalization;
import ecr.entities.ecr.Setting;
import ecr.enums.AppModeEnum;
import ecr.services.ecr.SettingService;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;

import jssc.SerialPortException;
import jssc.SerialPortList;

/**
 * Every component is placed with absolute bounds inside null layouts, so any new component needs
 * explicit setBounds or it will not show.
 */
public class ConnectionPanel extends CustomPanel {
	
	private static final long serialVersionUID = 5729237164280278703L;
	
	private JPanel pnlPort;
	private JComboBox<String> comPortListComboBox;
	private JButton btnOpenClosePort;
	private EcrTextField txtStatus;
	private JButton btnGetStatus;
	private JComboBox<String> cmbBaudRate;
	/**
	 * Picks the toggle button's action. openPort sets it true before the device queries run, so it
	 * stays true after a failed query until closePort resets it.
	 */
	private boolean portOpened = false;
	
	private JPanel pnlTime;
	private com.toedter.calendar.JDateChooser setChooseDate;
	private JSpinner setChooseTime;
	private JButton btnSetPrinterTime;
	private JButton btnGetPrinterTime;
	private EcrTextField txtPrinterDate;
	private EcrTextField txtPrinterTime;
	private JButton btnRefreshTime;
	
	/**
	 * Assigned only in readSettingsFromDB, which runs only in FISCALIZATION mode.
	 * writeSettingsToDB is called only in that mode too; if the lookup failed, the resulting
	 * NullPointerException is caught and logged there.
	 */
	private SettingService settingService = null;
	
	public ConnectionPanel() {
		setLayout(null);
		
		// The port panel must be built before readSettingsFromDB, because that method writes to
		// comPortListComboBox and cmbBaudRate through the fields, not through the lazy getters.
		add(getPnlPort());
		
		add(getPnlTime());
		
		if (Constants.MODE == AppModeEnum.FISCALIZATION) {
			readSettingsFromDB();
		}
	}
	
	/**
	 * Each getX builds its component on first call and returns the same instance afterwards. The
	 * handlers and openPort/closePort use the fields directly, so the constructor must have called
	 * these getters before any handler fires.
	 */
	private JPanel getPnlPort() {
		if (pnlPort == null) {
			pnlPort = new JPanel((LayoutManager) null);
			pnlPort.setBorder(BorderFactory.createTitledBorder("Порта"));
			pnlPort.setBounds(10, 11, 430, 120);
			pnlPort.add(getComPortListComboBox());
			pnlPort.add(getBtnOpenClosePort());
			pnlPort.add(getTxtStatus());
			pnlPort.add(getBtnGetStatus());
			pnlPort.add(getCmbBaudRate());
		}
		return pnlPort;
	}
	
	private JComboBox<String> getComPortListComboBox() {
		if (comPortListComboBox == null) {
			comPortListComboBox = new JComboBox<String>();
			comPortListComboBox.setFont(new Font("Dialog", Font.PLAIN, 14));
			comPortListComboBox.setBounds(20, 30, 100, 30);
			
			// Constants.comPortList is replaced with a new list each time this box is built.
			// Because it is assigned before enumeration, a failure in getPortNames leaves it empty
			// and the combo box gets no items.
			try {
				Constants.comPortList = new ArrayList<String>();
				String[] list = SerialPortList.getPortNames();
				for (int i = 0; i < list.length; i++) {
					Constants.comPortList.add(list[i]);
				}
			} catch (Exception e) {
				Constants.APPLICATION_LOGGER.error("getComPortListComboBox()", e);
			}
			
			for (int i = 0; i < Constants.comPortList.size(); i++) {
				comPortListComboBox.addItem(Constants.comPortList.get(i));
			}
		}
		return comPortListComboBox;
	}
	
	private JButton getBtnOpenClosePort() {
		if (btnOpenClosePort == null) {
			btnOpenClosePort = new JButton("Отвори порта");
			// portOpened is still false when the constructor reaches this, so the button starts
			// with the open label.
			if (portOpened) {
				btnOpenClosePort.setText("Затвори порта");
			} else {
				btnOpenClosePort.setText("Отвори порта");
			}
			btnOpenClosePort.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					// The open or close work runs on a new thread so the serial handshake does not
					// block the event thread. The Swing calls in this Runnable therefore run on
					// that worker thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// All main-frame fields stay disabled during the attempt; openPort
							// re-enables them only when the handshake succeeds.
							Constants.MAIN_FRAME.disableFields();
							
							try {
								
								// This blocks a second click from starting a parallel attempt. The
								// success path re-enables it below, and both failure paths
								// re-enable it through closePort.
								btnOpenClosePort.setEnabled(false);
								
								// When false, the port is opened. When true, it is closed with
								// failedCommunication=false, which also clears the status field.
								if (portOpened == false) {
									openPort();
									
								} else {
									closePort(false);
								}
								
								btnOpenClosePort.setEnabled(true);
								
							} catch (EcrOfflineException e1) {
								
								// The red text survives because closePort(true) skips clearing
								// txtStatus.
								txtStatus.setText("НЕМА КОМУНИКАЦИЈА");
								txtStatus.setForeground(Color.WHITE);
								txtStatus.setBackground(Color.RED);
								
								closePort(true);
								
								Constants.MAIN_FRAME.disableFields();
								
							} catch (Exception e) {
								// Any other failure, such as one of the step messages thrown by
								// openPort, is logged. The port is then closed with the status
								// cleared, and the exception's message is shown to the user.
								Constants.APPLICATION_LOGGER.error(e);
								
								closePort(false);
								
								// Inside the anonymous Runnable, this refers to the Runnable, so
								// getThis supplies the panel as the dialog parent.
								JOptionPane.showMessageDialog(getThis(), e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
								
							}
						}
					}).start();
				}
				
			});
			
			btnOpenClosePort.setFont(new Font("Dialog", Font.PLAIN, 14));
			btnOpenClosePort.setBounds(240, 30, 180, 30);
		}
		return btnOpenClosePort;
	}
	
	private EcrTextField getTxtStatus() {
		if (txtStatus == null) {
			txtStatus = new EcrTextField();
			txtStatus.setHorizontalAlignment(SwingConstants.CENTER);
			txtStatus.setFont(new Font("Dialog", Font.BOLD, 17));
			txtStatus.setEditable(false);
			txtStatus.setHighlighter(null);
			txtStatus.setBounds(20, 70, 210, 30);
		}
		return txtStatus;
	}
	
	private JButton getBtnGetStatus() {
		if (btnGetStatus == null) {
			btnGetStatus = new JButton("Провери статус");
			btnGetStatus.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					// Disabled so open/close cannot run while the status check repeats the
					// handshake. It is re-enabled on a normal return; on failure closePort
					// re-enables it.
					btnOpenClosePort.setEnabled(false);
					new Thread(new Runnable() {
						@Override
						public void run() {
							Constants.MAIN_FRAME.disableFields();
							try {
								// An open port is closed first so openPort can build a new Ecr on
								// the same port. A SerialPortException here is only logged, and
								// the reopen still goes ahead.
								if (Constants.ECR != null) {
									if (Constants.ECR.isPortOpened()) {
										Constants.ECR.closePort();
									}
								}
							} catch (SerialPortException e1) {
								Constants.APPLICATION_LOGGER.error(e1);
							}
							
							try {
								// This repeats the whole openPort handshake. It refreshes the
								// status field, the device globals and the time fields, and in
								// FISCALIZATION mode it also saves the settings again.
								openPort();
								Constants.MAIN_FRAME.enableFields();
								btnOpenClosePort.setEnabled(true);
							} catch (EcrOfflineException e1) {
								
								txtStatus.setText("НЕМА КОМУНИКАЦИЈА");
								txtStatus.setForeground(Color.WHITE);
								txtStatus.setBackground(Color.RED);
								
								closePort(true);
								
								Constants.MAIN_FRAME.disableFields();
								
							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								
								closePort(false);
								
								JOptionPane.showMessageDialog(getThis(), e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
								
							}
						}
					}).start();
				}
			});
			
			btnGetStatus.setFont(new Font("Dialog", Font.PLAIN, 14));
			// Stays disabled until openPort succeeds or enableComponents is called.
			btnGetStatus.setEnabled(false);
			btnGetStatus.setBounds(240, 70, 180, 30);
		}
		return btnGetStatus;
	}
	
	private JComboBox<String> getCmbBaudRate() {
		if (cmbBaudRate == null) {
			cmbBaudRate = new JComboBox<String>();
			// The saved baud setting is an index into this array, not the rate. With stored "3"
			// you get 9600; if "1200" were removed, the same "3" would mean 19200.
			cmbBaudRate.setModel(new DefaultComboBoxModel<String>(new String[] { "1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200", "230400" }));
			// Index 3 selects "9600" as the default. readSettingsFromDB may override it.
			cmbBaudRate.setSelectedIndex(3);
			cmbBaudRate.setFont(new Font("Dialog", Font.PLAIN, 14));
			cmbBaudRate.setBounds(130, 30, 100, 30);
		}
		return cmbBaudRate;
	}
	
	private JPanel getPnlTime() {
		if (pnlTime == null) {
			pnlTime = new JPanel((LayoutManager) null);
			pnlTime.setBorder(BorderFactory.createTitledBorder("Подесување време"));
			pnlTime.setBounds(10, 134, 430, 120);
			pnlTime.add(getSetChooseDate());
			pnlTime.add(getSetChooseTime());
			pnlTime.add(getBtnSetPrinterTime());
			pnlTime.add(getBtnGetPrinterTime());
			pnlTime.add(getTxtPrinterDate());
			pnlTime.add(getTxtPrinterTime());
			pnlTime.add(getBtnRefreshTime());
			
			// The time panel is hidden in every other mode. Its components are still built, and
			// openPort still enables them and calls btnGetPrinterTime.doClick.
			if (Constants.MODE != AppModeEnum.FISCALIZATION && Constants.MODE != AppModeEnum.ALL_SETTINGS &&
					Constants.MODE != AppModeEnum.MIN_VERSION) {
				pnlTime.setVisible(false);
			}
		}
		return pnlTime;
	}
	
	private JDateChooser getSetChooseDate() {
		if (setChooseDate == null) {
			setChooseDate = new JDateChooser();
			setChooseDate.setDateFormatString("dd.MM.yyyy");
			// The date chooser starts at the current date and time. The set-time handler later
			// overwrites its hour, minute and second from the spinner.
			setChooseDate.setCalendar(Calendar.getInstance());
			setChooseDate.setEnabled(false);
			setChooseDate.setBounds(20, 70, 95, 30);
		}
		return setChooseDate;
	}
	
	private JSpinner getSetChooseTime() {
		if (setChooseTime == null) {
			setChooseTime = new JSpinner(new SpinnerDateModel());
			// The spinner holds a full Date but shows only the time. The set-time handler reads
			// only its hour, minute and second.
			JSpinner.DateEditor de_setChooseTime = new JSpinner.DateEditor(setChooseTime, "HH:mm:ss");
			setChooseTime.setEditor(de_setChooseTime);
			setChooseTime.setValue(new java.util.Date());
			setChooseTime.setEnabled(false);
			setChooseTime.setBounds(125, 70, 95, 30);
		}
		return setChooseTime;
	}
	
	private JButton getBtnSetPrinterTime() {
		if (btnSetPrinterTime == null) {
			btnSetPrinterTime = new JButton("Подеси време");
			// Unlike open/close, this handler calls the device directly inside the listener, so
			// the window waits for each reply.
			btnSetPrinterTime.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Date date = null;
					Calendar calendar = null;
					Calendar calendar2 = null;
					try {
						// The status must read as SUCCESS before any input is combined. Otherwise
						// date stays null and nothing is sent to the device.
						EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readStatus();
						if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
							// This takes the day from the chooser and the time of day from the
							// spinner. A chooser day plus a spinner value of 14:30:15 gives that
							// day at 14:30:15; milliseconds keep whatever the chooser's calendar
							// held.
							calendar = setChooseDate.getCalendar();
							Date date2 = (Date) setChooseTime.getValue();
							calendar2 = Calendar.getInstance();
							calendar2.setTime(date2);
							calendar.set(Calendar.HOUR_OF_DAY, calendar2.get(Calendar.HOUR_OF_DAY));
							calendar.set(Calendar.MINUTE, calendar2.get(Calendar.MINUTE));
							calendar.set(Calendar.SECOND, calendar2.get(Calendar.SECOND));
							date = calendar.getTime();
						} else {
							Constants.APPLICATION_LOGGER.error("Грешка при читање на статусот");
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Грешка при читање на статусот", "Грешка", JOptionPane.ERROR_MESSAGE);
						}
					} catch (EcrOfflineException e1) {
						Constants.APPLICATION_LOGGER.error(e1);
						JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
					} catch (Exception e1) {
						String err = "Внесете датум и час во правилен формат";
						JOptionPane.showMessageDialog(Constants.MAIN_FRAME, err, "", JOptionPane.ERROR_MESSAGE);
					}
					
					// Proceeds only when the combined date was built in the first step.
					if (date != null) {
						try {
							EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setDateTime(date);
							if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
								ecrResponseExecutionStatus = Constants.ECR.getCalendar();
								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
									Calendar calendarPrinter = (Calendar) ecrResponseExecutionStatus.getResponseObject();
									Date dateCalendar = calendarPrinter.getTime();
									// The clock is read back and the set is accepted only if it is
									// within 60 seconds of the request. The millisecond gap is
									// truncated to whole seconds before taking the absolute value.
									// Requested 14:30:15 and read 14:30:40 gives 25, a success; a
									// read of 14:31:20 gives 65, an error.
									int diffInSeconds = Math.abs((int) ((dateCalendar.getTime() - date.getTime()) / 1000));
									if (diffInSeconds < 60) {
										String dateTimeString = new SimpleDateFormat("dd.MM.yyyy").format(dateCalendar);
										txtPrinterDate.setText(dateTimeString);
										dateTimeString = new SimpleDateFormat("HH:mm:ss").format(dateCalendar);
										txtPrinterTime.setText(dateTimeString);
										String st = "Времето е подесено";
										JOptionPane.showMessageDialog(Constants.MAIN_FRAME, st, "", JOptionPane.INFORMATION_MESSAGE);
									} else {
										JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Грешка при подесување на времето", "Грешка", JOptionPane.ERROR_MESSAGE);
									}
								} else {
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Грешка при подесување на времето", "Грешка", JOptionPane.ERROR_MESSAGE);
								}
							} else {
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Грешка при подесување на времето", "Грешка", JOptionPane.ERROR_MESSAGE);
							}
						} catch (EcrOfflineException e1) {
							Constants.APPLICATION_LOGGER.error(e1.getMessage());
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
						} catch (Exception e1) {
							Constants.APPLICATION_LOGGER.error(e1);
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Грешка при подесување на времето", "Грешка", JOptionPane.ERROR_MESSAGE);
						}
					}
					
					// Runs on every outcome, including the failures above, so the main-frame
					// fields end up enabled after any click.
					Constants.MAIN_FRAME.enableFields();
				}
			});
			
			btnSetPrinterTime.setFont(new Font("Dialog", Font.PLAIN, 14));
			btnSetPrinterTime.setEnabled(false);
			btnSetPrinterTime.setBounds(278, 70, 142, 30);
		}
		return btnSetPrinterTime;
	}
	
	private JButton getBtnGetPrinterTime() {
		if (btnGetPrinterTime == null) {
			btnGetPrinterTime = new JButton("Превземи време");
			btnGetPrinterTime.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readStatus();
						if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
							// When this flag is set after readStatus, the clock is not queried and
							// a clock-not-set error is shown instead.
							if (!Constants.PRINTER_CLOCK_NOT_SET) {
								ecrResponseExecutionStatus = Constants.ECR.getCalendar();
								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
									Calendar printerTime = (Calendar) ecrResponseExecutionStatus.getResponseObject();
									Date date = printerTime.getTime();
									String dateTimeString = new SimpleDateFormat("dd.MM.yyyy").format(date);
									txtPrinterDate.setText(dateTimeString);
									dateTimeString = new SimpleDateFormat("HH:mm:ss").format(date);
									txtPrinterTime.setText(dateTimeString);
								} else {
									Constants.APPLICATION_LOGGER.error("Грешка при превземање на времето");
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Грешка при превземање на времето", "Грешка", JOptionPane.ERROR_MESSAGE);
								}
							} else {
								Constants.APPLICATION_LOGGER.error("Времето не е подесено");
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Времето не е подесено", "Грешка", JOptionPane.ERROR_MESSAGE);
							}
						} else {
							Constants.APPLICATION_LOGGER.error("Грешка при читање на статусот");
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Грешка при читање на статусот", "Грешка", JOptionPane.ERROR_MESSAGE);
						}
					} catch (EcrOfflineException e1) {
						Constants.APPLICATION_LOGGER.error(e1.getMessage());
						JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
					} catch (Exception e1) {
						Constants.APPLICATION_LOGGER.error(e1.getMessage());
						JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Грешка при превземање на времето", "Грешка", JOptionPane.ERROR_MESSAGE);
					} finally {
						// Runs on every outcome. openPort relies on this, because its doClick call
						// ends with the main-frame fields enabled.
						Constants.MAIN_FRAME.enableFields();
					}
				}
			});
			
			btnGetPrinterTime.setFont(new Font("Dialog", Font.PLAIN, 14));
			btnGetPrinterTime.setEnabled(false);
			btnGetPrinterTime.setBounds(230, 30, 190, 30);
		}
		return btnGetPrinterTime;
	}
	
	/**
	 * A read-only display of the device date in dd.MM.yyyy. Only the get-time and set-time
	 * handlers fill it.
	 */
	private EcrTextField getTxtPrinterDate() {
		if (txtPrinterDate == null) {
			txtPrinterDate = new EcrTextField();
			txtPrinterDate.setFont(new Font("Dialog", Font.PLAIN, 14));
			txtPrinterDate.setEnabled(false);
			txtPrinterDate.setEditable(false);
			txtPrinterDate.setColumns(10);
			txtPrinterDate.setBounds(20, 30, 95, 30);
		}
		return txtPrinterDate;
	}
	
	/**
	 * A read-only display of the device time in HH:mm:ss, filled together with txtPrinterDate.
	 */
	private EcrTextField getTxtPrinterTime() {
		if (txtPrinterTime == null) {
			txtPrinterTime = new EcrTextField();
			txtPrinterTime.setFont(new Font("Dialog", Font.PLAIN, 14));
			txtPrinterTime.setEnabled(false);
			txtPrinterTime.setEditable(false);
			txtPrinterTime.setColumns(10);
			txtPrinterTime.setBounds(125, 30, 95, 30);
		}
		return txtPrinterTime;
	}
	
	@Override
	public void disableComponents() {
		setComponentsEnabled(false);
	}
	
	@Override
	public void enableComponents() {
		setComponentsEnabled(true);
	}
	
	/**
	 * Covers only the time controls and the status button. The port combo boxes and the open/close
	 * button are managed by openPort and closePort instead.
	 */
	private void setComponentsEnabled(boolean enabled) {
		txtPrinterDate.setEnabled(enabled);
		txtPrinterTime.setEnabled(enabled);
		setChooseDate.setEnabled(enabled);
		setChooseTime.setEnabled(enabled);
		btnSetPrinterTime.setEnabled(enabled);
		btnGetPrinterTime.setEnabled(enabled);
		btnRefreshTime.setEnabled(enabled);
		btnGetStatus.setEnabled(enabled);
	}
	
	private void openPort() throws Exception {
		// Raised before any step, so it is already set if the Ecr constructor or any query below
		// throws.
		Constants.PRINTER_OFFLINE = true;
		Ecr printer = null;
		try {
			Constants.APPLICATION_LOGGER.error(" VLEZE VO openPort()");
			// The selected string is parsed and stored globally before the Ecr is built; for
			// example, "9600" becomes 9600.
			Constants.PRINTER_BAUD = Integer.parseInt(cmbBaudRate.getSelectedItem().toString());
			printer = new Ecr((String) comPortListComboBox.getSelectedItem(), Constants.PRINTER_BAUD);
			if (printer != null) {
								
				txtStatus.setText("ПОЧЕКАЈТЕ");
				txtStatus.setForeground(Color.WHITE);
				txtStatus.setBackground(Color.BLUE);
				
				// The Ecr and port are published, and the selectors locked, before any query runs.
				// A failed query must therefore be undone by closePort, which both button handlers
				// do in their catch blocks.
				Constants.PRINTER_COM = (String) comPortListComboBox.getSelectedItem();
				Constants.ECR = printer;
				comPortListComboBox.setEnabled(false);
				cmbBaudRate.setEnabled(false);
				btnOpenClosePort.setText("Затвори порта");
				portOpened = true;
				
				EcrResponseExecutionStatus ecrResponseExecutionStatus = null;
				// The queries run in a fixed order: device, full status, firmware version,
				// device-type check, then fiscalization data. Each non-success throws an Exception
				// whose message becomes the dialog text shown by the caller.
				ecrResponseExecutionStatus = Constants.ECR.getDevice();
				Constants.APPLICATION_LOGGER.error(" openPort() getDevice()=" + ecrResponseExecutionStatus);
				if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
					Constants.APPLICATION_LOGGER.error(" openPort() Неуспешно читање уред");
					throw new Exception("Неуспешно читање уред");
				} else {
					String device = (String) ecrResponseExecutionStatus.getResponseObject();
					
					Constants.APPLICATION_LOGGER.error(" openPort() VLEGUVA VO readFullStatus() PRV PAT");
					
					ecrResponseExecutionStatus = Constants.ECR.readFullStatus();
					
					Constants.APPLICATION_LOGGER.error(" openPort() readFullStatus()=" + ecrResponseExecutionStatus);
					
					if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
						Constants.APPLICATION_LOGGER.error(" openPort() Грешка при читање на статусот");
						throw new Exception("Грешка при читање на статусот");
					} else {
						
						ecrResponseExecutionStatus = Constants.ECR.readFwVersion();
						if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
							Constants.APPLICATION_LOGGER.error(" openPort() Грешка при читање на верзија");
							throw new Exception("Грешка при читање на верзија");
						} else {
							
							// Check device
							if (Constants.deviceType == DeviceTypeEnum.UNKNOWN) {
								Constants.APPLICATION_LOGGER.error(" openPort() Непознат уред");
								throw new Exception("Непознат уред");
							} else {
								Constants.FW = (String) ecrResponseExecutionStatus.getResponseObject();
								if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
									// Cash-register firmware must have exactly three dot-separated
									// parts, and the third becomes FW_MINOR. "1.2.15" gives 15.
									// "1.2" has two parts and fails. "1.2." keeps an empty third
									// part because of the -1 limit, so it fails at parseInt.
									String tmpFwVersion[] = Constants.FW.split("\\.", -1);
									if (tmpFwVersion.length != 3) {
										throw new Exception("Грешка при читање на верзија - " + Constants.FW);
									} else {
										try {
											Constants.FW_MINOR = Integer.parseInt(tmpFwVersion[2]);
										} catch (Exception e) {
											throw new Exception("Грешка при читање на верзија - " +
													Constants.FW + ", minor: " + tmpFwVersion[2]);
										}
									}
								}
								
								// The device string from getDevice goes into the application
								// title.
								setApplicationName(device);
								
								if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
									
									// Set to 5 for a printer and 12 for a cash register, before
									// setDevice and the fiscalization read.
									Article.COLUMN_COUNT = 5;
									
									Constants.MAIN_FRAME.setDevice();
									
									// A new Fiscalization is made on every open and published in
									// Constants before it is read. The main frame receives it only
									// after readFromDevice succeeds.
									Constants.FISCALIZATION = new Fiscalization();
									
									Constants.APPLICATION_LOGGER.error(" openPort() V L E G U V A " +
											" V O readFromDevice() " +
											" P R V   P A T   V A Z N O");
									
									ecrResponseExecutionStatus = Constants.FISCALIZATION.readFromDevice();
									
									Constants.APPLICATION_LOGGER.error(" openPort() I Z L E Z E   " +
											"O D  readFromDevice()=" + ecrResponseExecutionStatus);
									
									if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
										Constants.APPLICATION_LOGGER.error(" openPort() Грешка при читање на статусот");
										throw new Exception("Грешка при читање на статусот");
									} else {
										
										Constants.MAIN_FRAME.setFiscalization(Constants.FISCALIZATION);
										
									}
									
								} else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
									
									Article.COLUMN_COUNT = 12;
									
									Constants.MAIN_FRAME.setDevice();
									
									Constants.FISCALIZATION = new Fiscalization();
									
									ecrResponseExecutionStatus = Constants.FISCALIZATION.readFromDevice();
									
									if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
										throw new Exception("Грешка при читање на статусот");
									} else {
										
										Constants.MAIN_FRAME.setFiscalization(Constants.FISCALIZATION);
										
									}
									
									// Registration state is read with index 0; "1" means
									// registered and any other value means not. A failed read
									// shows a dialog, leaves PRINTER_REGISTERED unchanged and does
									// not abort the open.
									ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(
											CashRegisterParameterNameEnum.DT_REGISTRATION_STATE, 0);
									if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
										JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Грешка", "", JOptionPane.ERROR_MESSAGE);
									} else {
										String s = (String) ecrResponseExecutionStatus.getResponseObject();
										
										if (s.equals("1")) {
											Constants.PRINTER_REGISTERED = true;
										} else {
											Constants.PRINTER_REGISTERED = false;
										}
									}
									
								}
								
								// The success path sets the green status and enables the time
								// controls and the status button, the same set that
								// setComponentsEnabled handles.
								txtStatus.setText("ВКЛУЧЕН");
								txtStatus.setForeground(Color.WHITE);
								txtStatus.setBackground(Color.GREEN);
								
								Constants.MAIN_FRAME.enableFields();
								btnSetPrinterTime.setEnabled(true);
								btnGetPrinterTime.setEnabled(true);
								btnRefreshTime.setEnabled(true);
								btnGetStatus.setEnabled(true);
								txtPrinterDate.setEnabled(true);
								txtPrinterTime.setEnabled(true);
								setChooseDate.setEnabled(true);
								setChooseTime.setEnabled(true);
								
								// These flags only raise warning dialogs; the connection stays
								// open. The journal and crypto checks below apply only to a
								// printer.
								if (Constants.PRINTER_MEMORY_READ_ONLY) {
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Забранет е запис во фискалната меморија", "Грешка", JOptionPane.ERROR_MESSAGE);
								}
								
								if (Constants.PRINTER_MEMORY_ERROR) {
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Грешка во фискалната меморија", "Грешка", JOptionPane.ERROR_MESSAGE);
								}
								
								if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
									
									if (Constants.PRINTER_JOURNAL_NOT_RESPONDING) {
										JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "ЕКТ не е во ред", "Грешка", JOptionPane.ERROR_MESSAGE);
									}
									
									if (Constants.PRINTER_JOURNAL_READ_ONLY) {
										JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Забранет запис во ЕКТ", "Грешка", JOptionPane.ERROR_MESSAGE);
									}
									
									if (Constants.PRINTER_NO_CRYPTO_MODULE) {
										JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Нема крипто модул", "Грешка", JOptionPane.ERROR_MESSAGE);
									}
								}
								
								// The get-time handler runs at once to fill the date and time
								// fields. It shows its own dialogs on failure and ends with
								// enableFields.
								btnGetPrinterTime.doClick();
								
								// Saving happens only after every step above has passed, so a
								// failed open never stores its selections.
								if (Constants.MODE == AppModeEnum.FISCALIZATION) {
									writeSettingsToDB();
								}
							}
						}
					}
				}
			}
			
			Constants.MAIN_FRAME.enableFields();
		} catch (Exception e1) {
			// The exception is logged and rethrown so the button handlers' catch blocks run
			// closePort and show the message.
			Constants.APPLICATION_LOGGER.error(
					"Ecr.openPort() Exception message:" +
					e1.getMessage(), e1);
			throw e1;
		}
	}
	
	private JButton getBtnRefreshTime() {
		if (btnRefreshTime == null) {
			// The button's one-character label is built from a hexadecimal code point.
			int t = Integer.parseInt("21bb", 16);
			String text = ((char) t) + "";
			
			btnRefreshTime = new JButton(text);
			btnRefreshTime.setEnabled(false);
			btnRefreshTime.setMargin(new Insets(0, 0, 0, 0));
			// Resets the chooser and spinner to the local clock without any device call, as input
			// for the set-time handler.
			btnRefreshTime.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					Calendar printerTime = Calendar.getInstance();
					Date date = printerTime.getTime();
					setChooseDate.setDate(date);
					setChooseTime.setValue(date);
				}
			});
			
			btnRefreshTime.setBounds(230, 70, 43, 30);
		}
		return btnRefreshTime;
	}
	
	@Override
	public void resizeComponents() {
		
	}
	
	@Override
	public void setFiscalization(Fiscalization fiscalization) {
		
	}
	
	/**
	 * Used from anonymous inner classes, where this refers to the inner object rather than the
	 * panel.
	 */
	private ConnectionPanel getThis() {
		return this;
	}
	
	/**
	 * Undoes everything openPort publishes: the button label and state, portOpened, the selector
	 * locks, deviceType, the title, the global Ecr and the main-frame error. With
	 * failedCommunication true, txtStatus keeps whatever red message the caller set.
	 */
	private void closePort(boolean failedCommunication) {
		btnOpenClosePort.setText("Отвори порта");
		btnOpenClosePort.setEnabled(true);
		portOpened = false;
		comPortListComboBox.setEnabled(true);
		cmbBaudRate.setEnabled(true);

		if (!failedCommunication) {
			txtStatus.setText("");
			txtStatus.setBackground(Color.WHITE);
		}
		
		// Reset before setApplicationName and setDevice run, so both see no known device.
		Constants.deviceType = DeviceTypeEnum.UNKNOWN;
		
		setApplicationName(null);
		
		Constants.MAIN_FRAME.disableFields();
		Constants.MAIN_FRAME.setDevice();
		
		// A SerialPortException is only logged, and the global Ecr is cleared either way.
		try {
			if (Constants.ECR != null) {
				Constants.ECR.closePort();
			}
		} catch (SerialPortException e1) {
			Constants.APPLICATION_LOGGER.error("ConnectionPanel.closePort() " +
					"SerialPortException thrown" + e1.getMessage(), e1);
		}
		
		Constants.ECR = null;
		Constants.MAIN_FRAME.setError(EcrErrorEnum.NO_ERROR);
	}
	
	/**
	 * Maps Constants.MODE to the title text. UNBLOCK and the initial value give the same text, and
	 * any mode not listed, such as FISCALIZATION, takes the final branch. deviceName is null when
	 * called from closePort.
	 */
	private void setApplicationName(String deviceName) {
		String appName = "Одблокирање";
		
		if (Constants.MODE == AppModeEnum.ARTICLES) {
			appName = "Артикли";
		} else if (Constants.MODE == AppModeEnum.READ_SD) {
			appName = "Читање ЕКТ";
		} else if (Constants.MODE == AppModeEnum.SYNCHRONIZATION) {
			appName = "Синхронизација";
		} else if (Constants.MODE == AppModeEnum.UNBLOCK) {
			appName = "Одблокирање";
		} else if (Constants.MODE == AppModeEnum.MIN_VERSION) {
			appName = "Подесување време/Печатење извештаи/Читање ЕКТ/" +
					"Артикли/Одблокирање";
		} else if (Constants.MODE == AppModeEnum.ALL_SETTINGS) {
			appName = "Подесувања";
		} else {
			appName = "Фискализација";
		}
		
		Constants.MAIN_FRAME.setApplicationName(appName, deviceName);
	}
	
	/**
	 * Restores two indexes stored as strings; a missing, null or empty value keeps the current
	 * selection. Both steps share one try, so a bad port index skips the baud step. For example,
	 * stored "4" with two ports makes setSelectedIndex throw, which is logged.
	 */
	private void readSettingsFromDB() {
		try {
			settingService = Constants.APPLICATION_CONTEXT.getBean(SettingService.class);
			
			Setting comPortIndex = settingService.getSetting("com_port_index");
			if (comPortIndex == null || comPortIndex.getValue() == null
					|| comPortIndex.getValue().equals("")) {
			} else {
				int comPortIndexInt = Integer.parseInt(comPortIndex.getValue());
				comPortListComboBox.setSelectedIndex(comPortIndexInt);
			}
			
			Setting comPortBaudIndex = settingService.getSetting("com_port_baud_index");
			if (comPortBaudIndex == null || comPortBaudIndex.getValue() == null
					|| comPortBaudIndex.getValue().equals("")) {
			} else {
				int comPortBaudIndexInt = Integer.parseInt(comPortBaudIndex.getValue());
				cmbBaudRate.setSelectedIndex(comPortBaudIndexInt);
			}
			
		} catch (Exception e) {
			Constants.APPLICATION_LOGGER.error(e);
		}
	}
	
	/**
	 * Stores the current selection indexes as strings, adding each key if it is absent and
	 * updating it otherwise. The port value is a position in the port list at save time, so it
	 * refers to a different port if the list order changes between runs.
	 */
	private void writeSettingsToDB() {
		try {
			Setting setting = settingService.getSetting("com_port_index");
			if (setting == null) {
				setting = new Setting();
				setting.setKey("com_port_index");
				setting.setValue(Integer.toString(comPortListComboBox.getSelectedIndex()));
				settingService.addSetting(setting);
			} else {
				setting.setValue(Integer.toString(comPortListComboBox.getSelectedIndex()));
				settingService.updateSetting(setting);
			}
			
			setting = settingService.getSetting("com_port_baud_index");
			if (setting == null) {
				setting = new Setting();
				setting.setKey("com_port_baud_index");
				setting.setValue(Integer.toString(cmbBaudRate.getSelectedIndex()));
				settingService.addSetting(setting);
			} else {
				setting.setValue(Integer.toString(cmbBaudRate.getSelectedIndex()));
				settingService.updateSetting(setting);
			}
			
		} catch (Exception e) {
			Constants.APPLICATION_LOGGER.error(e);
		}
	}
}
