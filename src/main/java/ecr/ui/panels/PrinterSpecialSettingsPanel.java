/*
 * Builds a printer settings screen from lazily created sub-panels at fixed pixel positions, each
 * pairing an input with a button that sends one setting to the device through Constants.ECR. Each
 * button handler disables the main frame's fields, runs the device call on a new thread, turns a
 * non-SUCCESS status into an exception reported in an error dialog, and re-enables the fields in a
 * finally block. The modem test instead reports into a scrolling result pane and brackets the test
 * by switching the crypto module off and back on. The CCID read fills a text field from one field
 * of a split settings string.
 */
package ecr.ui.panels;

import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.SettingsTypeEnum;
import ecr.entities.ecr.Fiscalization;
import ecr.ui.components.ColorPane;
import ecr.ui.components.EcrConfirmationDialog;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Extends CustomPanel, whose enable, disable, resize and fiscalization hooks are overridden below.
 */
public class PrinterSpecialSettingsPanel extends CustomPanel {

	/**
	 * Component fields stay null until their getter first runs; each getter builds its component
	 * once and returns the cached instance on later calls.
	 */
	private JPanel panelBlockHours;
	private EcrTextField txtHours;
	private JLabel lblHours;
	private JButton btnBlockHours;
	private JPanel panelDisplay;
	private JButton btnConfirmDisplay;
	private JComboBox<String> cmbDisplay;
	private JPanel panelModem;
	private EcrTextField txtPin;
	private JLabel lblPin;
	private JButton btnTestModem;
	/**
	 * Shared output of the modem test; the test handler, testModem and both status helpers all
	 * write into it.
	 */
	private ColorPane txtTestModemResult;
	private JScrollPane scrollPane;
	private JPanel panelCryptoModule;
	private JButton btnUseCryptoModule;
	private JComboBox<String> cmbUseCryptoModule;
	private JPanel panelPrintLogo;
	private JButton btnPrintLogo;
	private JComboBox<String> cmbPrintLogo;
	private JPanel panelPrintFMNumber;
	private JButton btnPrintFMNumber;
	private JComboBox<String> cmbPrintFMNumber;
	private JPanel panelZReportRestrictions;
	private JButton btnZReportRestrictions;
	private JComboBox<String> cmbZReportRestrictions;
	private JPanel panelCCID;
	private JButton btnGetCCID;
	private EcrTextField txtCCID;

	private static final long serialVersionUID = 2691768308610545365L;

	/**
	 * Create the panel.
	 */
	public PrinterSpecialSettingsPanel() {
		// With a null layout every child keeps the exact bounds set in its getter. The panels sit
		// in two columns 258 pixels wide, and the modem panel spans both columns at the top.
		setLayout(null);

		// Calling each panel getter here creates every component, so the fields used by
		// setComponentsEnabled and by the button handlers are non-null from construction on.
		add(getPanelBlockHours());
		add(getPanelDisplay());
		add(getPanelModem());
		add(getPanelCryptoModule());
		add(getPanelPrintLogo());
		add(getPanelPrintFMNumber());
		add(getPanelZReportRestrictions());
		add(getPanelCCID());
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
	 * Applies one flag to every interactive control. The hours field is switched through
	 * editability rather than the enabled state, so when disabled it stays enabled but read-only.
	 */
	private void setComponentsEnabled(boolean enable) {
		txtHours.setEditable(enable);
		btnBlockHours.setEnabled(enable);
		cmbDisplay.setEnabled(enable);
		btnConfirmDisplay.setEnabled(enable);
		txtPin.setEnabled(enable);
		btnTestModem.setEnabled(enable);
		txtTestModemResult.setEnabled(enable);
		btnUseCryptoModule.setEnabled(enable);
		cmbUseCryptoModule.setEnabled(enable);
		btnPrintLogo.setEnabled(enable);
		cmbPrintLogo.setEnabled(enable);
		btnPrintFMNumber.setEnabled(enable);
		cmbPrintFMNumber.setEnabled(enable);
		btnZReportRestrictions.setEnabled(enable);
		cmbZReportRestrictions.setEnabled(enable);
		txtCCID.setEnabled(enable);
		btnGetCCID.setEnabled(enable);
	}

	private JPanel getPanelBlockHours() {
		if (panelBlockHours == null) {
			panelBlockHours = new JPanel();
			panelBlockHours.setBorder(new TitledBorder(null, "Блокирање", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panelBlockHours.setBounds(258, 246, 258, 53);
			panelBlockHours.setLayout(null);
			panelBlockHours.add(getTxtHours());
			panelBlockHours.add(getLblHours());
			panelBlockHours.add(getBtnBlockHours());
		}
		return panelBlockHours;
	}

	private EcrTextField getTxtHours() {
		if (txtHours == null) {
			txtHours = new EcrTextField();
			// Default block period shown to the user; the handler parses whatever text is in the
			// field at the moment the button is pressed.
			txtHours.setText("240");
			txtHours.setHorizontalAlignment(SwingConstants.TRAILING);
			txtHours.setBounds(10, 21, 83, 20);
		}
		return txtHours;
	}

	private JLabel getLblHours() {
		if (lblHours == null) {
			lblHours = new JLabel("Часа");
			lblHours.setBounds(103, 24, 46, 14);
		}
		return lblHours;
	}

	private JButton getBtnBlockHours() {
		if (btnBlockHours == null) {
			btnBlockHours = new JButton("Потврди");
			btnBlockHours.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Fields are disabled before the worker thread starts and re-enabled in its
					// finally block, so they come back after success, after a device failure and
					// after a thrown exception alike.
					Constants.MAIN_FRAME.disableFields();
					// The device call runs on a new thread so the event thread stays free while
					// the printer answers; the result dialogs are shown from that worker thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The -1 never reaches the device: if parsing fails, the exception
							// skips the device call entirely.
							int hours = -1;
							try {
								// Example: "240" sends 240, while empty text or "12h" throws
								// NumberFormatException, whose message reaches the error dialog
								// through the generic catch below.
								hours = Integer.parseInt(txtHours.getText());

								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setTimeToBlockPrinter(hours);

								// A non-SUCCESS status is turned into an exception so device
								// failures share the logging and error-dialog path with parse
								// errors.
								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
									throw new Exception("Неуспешно");
								}

								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно", "", JOptionPane.INFORMATION_MESSAGE);

							} catch (Exception ex) {
								Constants.APPLICATION_LOGGER.error(ex);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, ex.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}

					}).start();
				}
			});
			btnBlockHours.setBounds(159, 20, 89, 23);
		}
		return btnBlockHours;
	}

	private JPanel getPanelDisplay() {
		if (panelDisplay == null) {
			panelDisplay = new JPanel();
			panelDisplay.setLayout(null);
			panelDisplay
			.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Дисплеј", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panelDisplay.setBounds(0, 142, 258, 53);
			panelDisplay.add(getBtnConfirmDisplay());
			panelDisplay.add(getCmbDisplay());
		}
		return panelDisplay;
	}

	private JButton getBtnConfirmDisplay() {
		if (btnConfirmDisplay == null) {
			btnConfirmDisplay = new JButton("Потврди");
			btnConfirmDisplay.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								boolean block = false;
								// Index 0 ("Мора") maps to true and index 1 ("Не мора") to false;
								// with no selection (-1) the initial false is kept.
								if (cmbDisplay.getSelectedIndex() == 0) {
									block = true;
								} else if (cmbDisplay.getSelectedIndex() == 1) {
									block = false;
								}
								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setBlockWithoutDisplay(block);

								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
									throw new Exception("Неуспешно");
								}

								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно", "", JOptionPane.INFORMATION_MESSAGE);

							} catch (Exception ex) {
								Constants.APPLICATION_LOGGER.error(ex);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, ex.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}

					}).start();
				}
			});
			btnConfirmDisplay.setBounds(159, 22, 89, 23);
		}
		return btnConfirmDisplay;
	}

	private JComboBox<String> getCmbDisplay() {
		if (cmbDisplay == null) {
			cmbDisplay = new JComboBox<String>();
			// The handler reads positions, not text, so reordering these items changes what each
			// label sends.
			cmbDisplay.setModel(new DefaultComboBoxModel<String>(new String[] { "Мора", "Не мора" }));
			cmbDisplay.setSelectedIndex(0);
			cmbDisplay.setBounds(10, 23, 139, 20);
		}
		return cmbDisplay;
	}

	/**
	 * All components use fixed bounds, so there is nothing to recompute on resize.
	 */
	@Override
	public void resizeComponents() {
	}

	private JPanel getPanelModem() {
		if (panelModem == null) {
			panelModem = new JPanel();
			panelModem.setLayout(null);
			panelModem.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Тест на модем", TitledBorder.LEADING, TitledBorder.TOP,
					null, null));
			panelModem.setBounds(0, 0, 516, 142);
			panelModem.add(getTxtPin());
			panelModem.add(getLblPin());
			panelModem.add(getBtnTestModem());
			panelModem.add(getScrollPane());
		}
		return panelModem;
	}

	private EcrTextField getTxtPin() {
		if (txtPin == null) {
			txtPin = new EcrTextField();
			txtPin.setBounds(10, 40, 46, 20);
			// Pressing Enter in the PIN field runs the same handler as clicking the test button.
			txtPin.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						btnTestModem.doClick();
					}
				}
			});
		}
		return txtPin;
	}

	private JLabel getLblPin() {
		if (lblPin == null) {
			lblPin = new JLabel("ПИН");
			lblPin.setBounds(10, 23, 46, 14);
		}
		return lblPin;
	}

	private JButton getBtnTestModem() {
		if (btnTestModem == null) {
			btnTestModem = new JButton("Потврди");
			btnTestModem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Clears the previous run's output before the confirmation dialog,
								// so the pane holds only the current test's messages.
								txtTestModemResult.setText("");

								int res = EcrConfirmationDialog
										.showConfirmationDialog(
												"",
												"Оваа операција привремено ќе ја исклучи комуникацијата на принтерот со крипто модулот"
														+ System.lineSeparator()
														+ "Да продолжам ?",
														EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);

								// Only a result of 0 continues; any other result ends the worker
								// without contacting the device, and the finally block still
								// re-enables the fields.
								if (res == 0) {
									JOptionPane
									.showMessageDialog(
											Constants.MAIN_FRAME,
											"Оваа операција ќе ја исклучи комуникацијата на принтерот со крипто модулот\r\n"
													+ "Ако случајно се прекине на среде работа не заборавајте повторно да ја активирате",
													"", JOptionPane.INFORMATION_MESSAGE);

									// Parsing only validates the PIN: the number is discarded and
									// testModem sends the raw text. An empty PIN skips validation
									// and is sent as an empty string, while "12a4" throws and
									// lands in the NumberFormatException catch.
									if (!txtPin.getText().equals("")) {
										Integer.parseInt(txtPin.getText());
									}

									testModem();
								}
							} catch (NumberFormatException ex) {
								// Caught before the generic handler, so a bad PIN gets this fixed
								// message in the result pane instead of the exception text.
								addErrorStatus("Невалиден ПИН код, обидете се повторно");
							} catch (Exception ex) {
								// Other errors, including those thrown out of testModem, go to the
								// result pane rather than to a dialog, and are not passed to the
								// application logger.
								addErrorStatus(ex.getMessage());
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
			btnTestModem.setBounds(66, 39, 89, 23);
		}
		return btnTestModem;
	}

	private ColorPane getTxtTestModemResult() {
		if (txtTestModemResult == null) {
			txtTestModemResult = new ColorPane(100, true);
			txtTestModemResult.setEditable(false);
		}
		return txtTestModemResult;
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(10, 71, 496, 60);
			scrollPane.setViewportView(getTxtTestModemResult());
		}
		return scrollPane;
	}

	private JPanel getPanelCryptoModule() {
		if (panelCryptoModule == null) {
			panelCryptoModule = new JPanel();
			panelCryptoModule.setLayout(null);
			panelCryptoModule.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Крипто модул", TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			panelCryptoModule.setBounds(258, 142, 258, 53);
			panelCryptoModule.add(getBtnUseCryptoModule());
			panelCryptoModule.add(getCmbUseCryptoModule());
		}
		return panelCryptoModule;
	}

	private JButton getBtnUseCryptoModule() {
		if (btnUseCryptoModule == null) {
			btnUseCryptoModule = new JButton("Потврди");
			btnUseCryptoModule.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								boolean useCryptoModule = false;
								// Index 0 ("Се користи") sends true, meaning the printer uses the
								// crypto module.
								if (cmbUseCryptoModule.getSelectedIndex() == 0) {
									useCryptoModule = true;
								} else if (cmbDisplay.getSelectedIndex() == 1) {
									useCryptoModule = false;
								}
								// testModem uses this same device call to switch the module off
								// and back on around the modem test.
								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setUseCryptoModulePrinter(useCryptoModule);

								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
									throw new Exception("Неуспешно");
								}

								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно", "", JOptionPane.INFORMATION_MESSAGE);

							} catch (Exception ex) {
								Constants.APPLICATION_LOGGER.error(ex);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, ex.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}

					}).start();
				}
			});
			btnUseCryptoModule.setBounds(159, 22, 89, 23);
		}
		return btnUseCryptoModule;
	}

	private JComboBox<String> getCmbUseCryptoModule() {
		if (cmbUseCryptoModule == null) {
			cmbUseCryptoModule = new JComboBox<String>();
			cmbUseCryptoModule.setModel(new DefaultComboBoxModel<String>(new String[] { "Се користи", "Не се користи" }));
			cmbUseCryptoModule.setSelectedIndex(0);
			cmbUseCryptoModule.setBounds(10, 23, 139, 20);
		}
		return cmbUseCryptoModule;
	}

	private JPanel getPanelPrintLogo() {
		if (panelPrintLogo == null) {
			panelPrintLogo = new JPanel();
			panelPrintLogo.setLayout(null);
			panelPrintLogo
			.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Печати лого", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panelPrintLogo.setBounds(0, 194, 258, 53);
			panelPrintLogo.add(getBtnPrintLogo());
			panelPrintLogo.add(getCmbPrintLogo());
		}
		return panelPrintLogo;
	}

	private JButton getBtnPrintLogo() {
		if (btnPrintLogo == null) {
			btnPrintLogo = new JButton("Потврди");
			btnPrintLogo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								boolean print = false;
								// Index 0 ("Да") sends true and index 1 ("Не") false; the FM
								// number setting below uses the same mapping.
								if (cmbPrintLogo.getSelectedIndex() == 0) {
									print = true;
								} else if (cmbPrintLogo.getSelectedIndex() == 1) {
									print = false;
								}
								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setPrintLogoPrinter(print);

								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
									throw new Exception("Неуспешно");
								}

								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно", "", JOptionPane.INFORMATION_MESSAGE);

							} catch (Exception ex) {
								Constants.APPLICATION_LOGGER.error(ex);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, ex.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}

					}).start();
				}
			});
			btnPrintLogo.setBounds(159, 22, 89, 23);
		}
		return btnPrintLogo;
	}

	private JComboBox<String> getCmbPrintLogo() {
		if (cmbPrintLogo == null) {
			cmbPrintLogo = new JComboBox<String>();
			cmbPrintLogo.setModel(new DefaultComboBoxModel<String>(new String[] { "Да", "Не" }));
			cmbPrintLogo.setSelectedIndex(0);
			cmbPrintLogo.setBounds(10, 23, 139, 20);
		}
		return cmbPrintLogo;
	}

	private JPanel getPanelPrintFMNumber() {
		if (panelPrintFMNumber == null) {
			panelPrintFMNumber = new JPanel();
			panelPrintFMNumber.setLayout(null);
			panelPrintFMNumber.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Печати ФМ број", TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			panelPrintFMNumber.setBounds(258, 194, 258, 53);
			panelPrintFMNumber.add(getBtnPrintFMNumber());
			panelPrintFMNumber.add(getCmbPrintFMNumber());
		}
		return panelPrintFMNumber;
	}

	private JButton getBtnPrintFMNumber() {
		if (btnPrintFMNumber == null) {
			btnPrintFMNumber = new JButton("Потврди");
			btnPrintFMNumber.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								boolean print = false;
								if (cmbPrintFMNumber.getSelectedIndex() == 0) {
									print = true;
								} else if (cmbPrintFMNumber.getSelectedIndex() == 1) {
									print = false;
								}
								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setPrintFMNumberPrinter(print);

								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
									throw new Exception("Неуспешно");
								}

								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно", "", JOptionPane.INFORMATION_MESSAGE);

							} catch (Exception ex) {
								Constants.APPLICATION_LOGGER.error(ex);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, ex.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}

					}).start();
				}
			});
			btnPrintFMNumber.setBounds(159, 22, 89, 23);
		}
		return btnPrintFMNumber;
	}

	private JComboBox<String> getCmbPrintFMNumber() {
		if (cmbPrintFMNumber == null) {
			cmbPrintFMNumber = new JComboBox<String>();
			cmbPrintFMNumber.setModel(new DefaultComboBoxModel<String>(new String[] { "Да", "Не" }));
			cmbPrintFMNumber.setSelectedIndex(0);
			cmbPrintFMNumber.setBounds(10, 23, 139, 20);
		}
		return cmbPrintFMNumber;
	}

	private JPanel getPanelZReportRestrictions() {
		if (panelZReportRestrictions == null) {
			panelZReportRestrictions = new JPanel();
			panelZReportRestrictions.setLayout(null);
			panelZReportRestrictions.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Ограничувања на дневно затворање",
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panelZReportRestrictions.setBounds(0, 246, 258, 53);
			panelZReportRestrictions.add(getBtnZReportRestrictions());
			panelZReportRestrictions.add(getCmbZReportRestrictions());
		}
		return panelZReportRestrictions;
	}

	private JButton getBtnZReportRestrictions() {
		if (btnZReportRestrictions == null) {
			btnZReportRestrictions = new JButton("Потврди");
			btnZReportRestrictions.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The selected index is sent unchanged as the restriction code: 0 for
							// "Нема", 1 for "Еден дневно", 2 for "Еден во 24 часа". It is read
							// before the try, outside the error handling.
							int restriction = cmbZReportRestrictions.getSelectedIndex();
							try {
								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setZReportRestrictionsPrinter(restriction);

								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
									throw new Exception("Неуспешно");
								}

								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно", "", JOptionPane.INFORMATION_MESSAGE);

							} catch (Exception ex) {
								Constants.APPLICATION_LOGGER.error(ex);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, ex.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}

					}).start();
				}
			});
			btnZReportRestrictions.setBounds(159, 22, 89, 23);
		}
		return btnZReportRestrictions;
	}

	private JComboBox<String> getCmbZReportRestrictions() {
		if (cmbZReportRestrictions == null) {
			cmbZReportRestrictions = new JComboBox<String>();
			// Because the handler sends the index, this item order fixes the code sent for each
			// label.
			cmbZReportRestrictions.setModel(new DefaultComboBoxModel<String>(new String[] { "Нема", "Еден дневно", "Еден во 24 часа" }));
			cmbZReportRestrictions.setSelectedIndex(0);
			cmbZReportRestrictions.setBounds(10, 23, 139, 20);
		}
		return cmbZReportRestrictions;
	}

	/**
	 * Thin wrappers that route status text to the modem result pane through its error and info
	 * append methods.
	 */
	private void addErrorStatus(String msg) {
		txtTestModemResult.appendError(msg);
	}

	private void addInfoStatus(String msg) {
		txtTestModemResult.appendInfo(msg);
	}

	private JPanel getPanelCCID() {
		if (panelCCID == null) {
			panelCCID = new JPanel();
			panelCCID.setLayout(null);
			panelCCID.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Крипто карта", TitledBorder.LEADING, TitledBorder.TOP, null,
					null));
			panelCCID.setBounds(0, 296, 258, 53);
			panelCCID.add(getBtnGetCCID());
			panelCCID.add(getTxtCCID());
		}
		return panelCCID;
	}

	private JButton getBtnGetCCID() {
		if (btnGetCCID == null) {
			btnGetCCID = new JButton("Прочитај");
			btnGetCCID.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					// Cleared on the event thread before the read starts, so a failed read leaves
					// the field empty.
					txtCCID.setText("");
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {

								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readSettings(SettingsTypeEnum.THIRD_SN);
								String CCID = "";

								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
									throw new Exception("Неуспешно");
								} else {
									// The response object is cast to String before safeCastString;
									// a non-String object throws ClassCastException, which is
									// logged and shown by the catch below.
									String s = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());

									// split treats the separator as a regular expression, and the
									// -1 limit keeps trailing empty fields so positions stay
									// fixed. With separator S, "a S b S c S d" yields four fields
									// and the fourth, "d", becomes the CCID; fewer than four
									// fields leave it empty.
									String[] splitString = s.split(Constants.SETTINGS_SEPARATOR + "", -1);
									if (splitString.length >= 4) {
										CCID = splitString[3];
									}
								}

								txtCCID.setText(CCID);
							} catch (Exception ex) {
								Constants.APPLICATION_LOGGER.error(ex);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, ex.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
			btnGetCCID.setBounds(159, 22, 89, 23);
		}
		return btnGetCCID;
	}

	private EcrTextField getTxtCCID() {
		if (txtCCID == null) {
			txtCCID = new EcrTextField();
			txtCCID.setBounds(10, 23, 139, 20);
		}
		return txtCCID;
	}

	/**
	 * This panel does not use fiscalization data, so the hook does nothing.
	 */
	@Override
	public void setFiscalization(Fiscalization fiscalization) {
	}

	/**
	 * Runs only when the device type is PRINTER; for any other device it returns without writing
	 * anything to the pane, not even the end message.
	 */
	private void testModem() throws Exception {

		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			// Turning the crypto module off is best effort: failures are swallowed and the
			// sequence continues. The one-second pause follows the call inside the same try, so it
			// is skipped if the call throws.
			try {
				Constants.ECR.setUseCryptoModulePrinter(false);
				Thread.sleep(1000);
			} catch (Exception e) {

			}
			boolean online = false;

			// Polls until the printer is online: each pass reads the full status, then checks the
			// shared PRINTER_OFFLINE flag and sleeps one second. Exceptions during a pass are
			// ignored and polling continues.
			while (!online) {
				try {
					Constants.ECR.readFullStatus();
					online = !Constants.PRINTER_OFFLINE;
					Thread.sleep(1000);
				} catch (Exception e) {

				}
			}
			// The raw PIN text is sent. A SUCCESS reply's response object is shown as info, and
			// any other status gives a fixed error message. An exception here propagates to the
			// caller and skips every step below.
			EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.testModemPrinter(txtPin.getText());
			if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
				addInfoStatus(Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject()));
			} else {
				addErrorStatus("Настана грешка, обидете се повторно");

			}

			// The module is switched back on whatever the test result was, followed by the same
			// wait for the printer to report online.
			try {
				Constants.ECR.setUseCryptoModulePrinter(true);
				Thread.sleep(1000);
			} catch (Exception e) {

			}
			online = false;

			while (!online) {
				try {
					Constants.ECR.readFullStatus();
					online = !Constants.PRINTER_OFFLINE;
					Thread.sleep(1000);
				} catch (Exception e) {

				}
			}
			// Written only after the second wait loop ends, marking the end of the whole sequence.
			addInfoStatus("Крај на проверка");
		}

	}
}
