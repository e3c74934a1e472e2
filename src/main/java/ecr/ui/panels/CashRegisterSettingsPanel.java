/*
 * A Swing settings panel drives one-time setup of a cash register: entering serial and FM numbers,
 * tax and VAT numbers, four tax-group rates, fiscalization, and reading or writing the receipt
 * header. Each button disables the main frame's fields, runs its device call on a new thread, and
 * re-enables the fields in a finally block. After initialization, number setup, rate setup or
 * fiscalization succeeds, the panel re-reads the shared Constants.FISCALIZATION object and copies
 * its values back into the text fields. Which controls are usable comes from
 * Constants.PRINTER_FISCALIZED and the fiscalization status, applied in setComponentsEnabled.
 */
package ecr.ui.panels;

import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.SettingsTypeEnum;
import ecr.ecrcommunication.enums.VatStateEnum;
import ecr.ecrcommunication.exceptions.ContainsCyrillicException;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.entities.FiscalizationProcedureStatusEnum;
import ecr.entities.ecr.Fiscalization;
import ecr.ui.components.DoubleTextField;
import ecr.ui.components.EcrConfirmationDialog;
import ecr.ui.components.LimitedDocument;
import ecr.ui.components.SpecialTextField;
import ecr.utils.Constants;
import ecr.utils.FiscalizationUtils;
import ecr.utils.Utils;

import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang.StringUtils;

/**
 * The panel is built on a null layout with hard-coded bounds, so any resize or new control means
 * editing setBounds values by hand; resizeComponents does nothing.
 */
public class CashRegisterSettingsPanel extends CustomPanel {

	private static final long serialVersionUID = 6213323817952506491L;
	/**
	 * Each widget field is created on first use by its getter and reused afterwards, so every
	 * getter returns the same instance.
	 */
	private JPanel panelInitialization;
	private JLabel lblSerial;
	private SpecialTextField txtSerial;
	private JLabel lblFmNumber;
	private SpecialTextField txtFMNumber;
	private JButton btnInitialize;
	private JPanel panelTaxAndVatNumbers;
	private JLabel lblTaxNumber;
	private SpecialTextField txtTaxNumber;
	private JLabel lblVatNumber;
	private SpecialTextField txtVatNumber;
	private JButton btnConfirmTaxAndVatNumbers;
	private JPanel panelTaxes;
	private JLabel lblTaxA;
	private DoubleTextField txtVatA;
	private JLabel lblTaxB;
	private JLabel lblTaxV;
	private JLabel lblTaxG;
	private JButton btnSetTaxes;
	private DoubleTextField txtVatB;
	private DoubleTextField txtVatV;
	private DoubleTextField txtVatG;
	private JPanel panelFiscalization;
	private JButton btnFiscalize;
	private JComboBox<VatStateEnum> cmbUseVatA;
	private JComboBox<VatStateEnum> cmbUseVatB;
	private JComboBox<VatStateEnum> cmbUseVatV;
	private JComboBox<VatStateEnum> cmbUseVatG;
	private JPanel panelHeader;
	private JTextArea txtHeader;
	private JButton btnReadHeader;
	private JButton btnConfirmHeader;

	/**
	 * Create the panel.
	 */
	public CashRegisterSettingsPanel() {
		// The constructor calls every getter through the five panel getters, so all widget fields
		// are non-null before setComponentsEnabled or setFiscalization dereference them. The
		// sections sit at y = 0, 83, 167 and 302, with the header section to the right at x = 662.
		setLayout(null);
		add(getPanelInitialization());
		add(getPanelTaxAndVatNumbers());
		add(getPanelTaxes());
		add(getPanelFiscalization());
		add(getPanelHeader());
	}

	/**
	 * Builds the initialization section holding the serial field, the FM number field and the
	 * initialize button.
	 */
	private JPanel getPanelInitialization() {
		if (panelInitialization == null) {
			panelInitialization = new JPanel();
			panelInitialization.setBorder(new TitledBorder(
					UIManager.getBorder("TitledBorder.border"),
					"Иницијализација", TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			panelInitialization.setBounds(0, 0, 655, 85);
			panelInitialization.setLayout(null);
			panelInitialization.add(getLblSerial());
			panelInitialization.add(getTxtSerial());
			panelInitialization.add(getLblFmNumber());
			panelInitialization.add(getTxtFMNumber());
			panelInitialization.add(getButton());
		}
		return panelInitialization;
	}

	private JLabel getLblSerial() {
		if (lblSerial == null) {
			lblSerial = new JLabel("Сериски:");
			lblSerial.setBounds(10, 32, 150, 14);
		}
		return lblSerial;
	}

	private SpecialTextField getTxtSerial() {
		if (txtSerial == null) {
			txtSerial = new SpecialTextField();
			txtSerial.setText("");
			txtSerial.setBounds(10, 51, 150, 20);
		}
		return txtSerial;
	}

	private JLabel getLblFmNumber() {
		if (lblFmNumber == null) {
			lblFmNumber = new JLabel("ФМ број:");
			lblFmNumber.setBounds(170, 32, 150, 14);
		}
		return lblFmNumber;
	}

	private SpecialTextField getTxtFMNumber() {
		if (txtFMNumber == null) {
			txtFMNumber = new SpecialTextField();
			txtFMNumber.setText("");
			txtFMNumber.setBounds(170, 51, 150, 20);
		}
		return txtFMNumber;
	}

	/**
	 * The handler runs initialize() and then readFiscalization() off the event thread, because
	 * both wait on the device.
	 */
	private JButton getButton() {
		if (btnInitialize == null) {
			btnInitialize = new JButton("Иницијализирај");
			btnInitialize.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Disabling happens on the event thread before the worker starts, so the user
					// cannot fire a second device command while this one runs.
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								initialize();
								// This refresh runs only when initialize() did not throw. After a
								// failure the fields keep whatever the user typed.
								readFiscalization();
							} catch (Exception e) {
								// Any exception is logged and its message is shown as the error
								// dialog text. The return still passes through the finally block
								// below.
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(
										Constants.MAIN_FRAME, e.getMessage(),
										"Грешка", JOptionPane.ERROR_MESSAGE);
								return;
							} finally {
								// The finally block re-enables fields on success and on failure
								// alike, so a thrown device error cannot leave the frame locked.
								Constants.MAIN_FRAME.enableFields();
							}

						}

					}).start();
				}
			});
			btnInitialize.setBounds(330, 50, 150, 23);
		}
		return btnInitialize;
	}

	private JPanel getPanelTaxAndVatNumbers() {
		if (panelTaxAndVatNumbers == null) {
			panelTaxAndVatNumbers = new JPanel();
			panelTaxAndVatNumbers.setLayout(null);
			panelTaxAndVatNumbers.setBorder(new TitledBorder(
					UIManager.getBorder("TitledBorder.border"),
					"Подесување даночен и ддв број", TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			panelTaxAndVatNumbers.setBounds(0, 83, 655, 85);
			panelTaxAndVatNumbers.add(getLblTaxNumber());
			panelTaxAndVatNumbers.add(getTxtTaxNumber());
			panelTaxAndVatNumbers.add(getLblVatNumber());
			panelTaxAndVatNumbers.add(getTxtVatNumber());
			panelTaxAndVatNumbers.add(getBtnConfirmTaxAndVatNumbers());
		}
		return panelTaxAndVatNumbers;
	}

	private JLabel getLblTaxNumber() {
		if (lblTaxNumber == null) {
			lblTaxNumber = new JLabel("Дан. Број:");
			lblTaxNumber.setBounds(10, 32, 150, 14);
		}
		return lblTaxNumber;
	}

	private SpecialTextField getTxtTaxNumber() {
		if (txtTaxNumber == null) {
			txtTaxNumber = new SpecialTextField();
			txtTaxNumber.setBounds(10, 51, 150, 20);
		}
		return txtTaxNumber;
	}

	private JLabel getLblVatNumber() {
		if (lblVatNumber == null) {
			lblVatNumber = new JLabel("ДДВ Број:");
			lblVatNumber.setBounds(170, 32, 150, 14);
		}
		return lblVatNumber;
	}

	private SpecialTextField getTxtVatNumber() {
		if (txtVatNumber == null) {
			txtVatNumber = new SpecialTextField();
			// The VAT number starts out pre-filled with the prefix "MK". It still counts toward
			// the 20-character limit checked in setTaxAndVatNumbers.
			txtVatNumber.setText("MK");
			txtVatNumber.setBounds(170, 51, 150, 20);
		}
		return txtVatNumber;
	}

	private JButton getBtnConfirmTaxAndVatNumbers() {
		if (btnConfirmTaxAndVatNumbers == null) {
			btnConfirmTaxAndVatNumbers = new JButton("Подеси");
			btnConfirmTaxAndVatNumbers.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// The numbers are written first, then fiscalization data is
								// re-read so the fields show what the device actually stored.
								setTaxAndVatNumbers();
								readFiscalization();
							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(
										Constants.MAIN_FRAME, e.getMessage(),
										"Грешка", JOptionPane.ERROR_MESSAGE);
								return;
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}

					}).start();

				}
			});
			btnConfirmTaxAndVatNumbers.setBounds(330, 50, 150, 23);
		}
		return btnConfirmTaxAndVatNumbers;
	}

	private JPanel getPanelTaxes() {
		if (panelTaxes == null) {
			panelTaxes = new JPanel();
			panelTaxes.setLayout(null);
			panelTaxes.setBorder(new TitledBorder(
					UIManager.getBorder("TitledBorder.border"),
					"Подесување даноци", TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			// Tax group order across the row is A, B, V, G at x = 10, 170, 330 and 490. Each
			// column has a label, a state combo box and a rate field.
			panelTaxes.setBounds(0, 167, 655, 135);
			panelTaxes.add(getLblTaxA());
			panelTaxes.add(getTxtTaxA());
			panelTaxes.add(getLblTaxB());
			panelTaxes.add(getLblTaxV());
			panelTaxes.add(getLblTaxG());
			panelTaxes.add(getBtnSetTaxes());
			panelTaxes.add(getTxtTaxB());
			panelTaxes.add(getTxtTaxV());
			panelTaxes.add(getTxtTaxG());
			panelTaxes.add(getCmbUseTaxA());
			panelTaxes.add(getCmbUseTaxB());
			panelTaxes.add(getCmbUseTaxV());
			panelTaxes.add(getCmbUseTaxG());
		}
		return panelTaxes;
	}

	private JLabel getLblTaxA() {
		if (lblTaxA == null) {
			lblTaxA = new JLabel("Данок А:");
			lblTaxA.setBounds(10, 25, 150, 14);
		}
		return lblTaxA;
	}

	private DoubleTextField getTxtTaxA() {
		if (txtVatA == null) {
			// Group A starts at "18", B at "5", and V and G at "0". These are only initial texts
			// and are checked again in setVats.
			txtVatA = new DoubleTextField(2, new Double(0), new Double(100.00));
			txtVatA.setHorizontalAlignment(SwingConstants.TRAILING);
			txtVatA.setText("18");
			txtVatA.setBounds(10, 70, 150, 20);
		}
		return txtVatA;
	}

	private JLabel getLblTaxB() {
		if (lblTaxB == null) {
			lblTaxB = new JLabel("Данок Б:");
			lblTaxB.setBounds(170, 25, 150, 14);
		}
		return lblTaxB;
	}

	private JLabel getLblTaxV() {
		if (lblTaxV == null) {
			lblTaxV = new JLabel("Данок В:");
			lblTaxV.setBounds(330, 25, 150, 14);
		}
		return lblTaxV;
	}

	private JLabel getLblTaxG() {
		if (lblTaxG == null) {
			lblTaxG = new JLabel("Данок Г:");
			lblTaxG.setBounds(490, 25, 150, 14);
		}
		return lblTaxG;
	}

	private JButton getBtnSetTaxes() {
		if (btnSetTaxes == null) {
			btnSetTaxes = new JButton("Подеси");
			btnSetTaxes.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// setVats validates the rates and sends them. Fiscalization data
								// is re-read afterwards to refresh the number fields.
								setVats();
								readFiscalization();
							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(
										Constants.MAIN_FRAME, e.getMessage(),
										"Грешка", JOptionPane.ERROR_MESSAGE);
								return;
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}

					}).start();
				}
			});
			btnSetTaxes.setBounds(231, 101, 170, 23);
		}
		return btnSetTaxes;
	}

	private DoubleTextField getTxtTaxB() {
		if (txtVatB == null) {
			txtVatB = new DoubleTextField(2, new Double(0), new Double(100.00));
			txtVatB.setHorizontalAlignment(SwingConstants.TRAILING);
			txtVatB.setText("5");
			txtVatB.setBounds(170, 70, 150, 20);
		}
		return txtVatB;
	}

	private DoubleTextField getTxtTaxV() {
		if (txtVatV == null) {
			txtVatV = new DoubleTextField(2, new Double(0), new Double(100.00));
			txtVatV.setHorizontalAlignment(SwingConstants.TRAILING);
			txtVatV.setText("0");
			txtVatV.setBounds(330, 70, 150, 20);
		}
		return txtVatV;
	}

	private DoubleTextField getTxtTaxG() {
		if (txtVatG == null) {
			txtVatG = new DoubleTextField(2, new Double(0), new Double(100.00));
			// G starts read-only because its combo box selects index 1 at creation, and the item
			// listener fires only on later changes.
			txtVatG.setEditable(false);
			txtVatG.setHorizontalAlignment(SwingConstants.TRAILING);
			txtVatG.setText("0");
			txtVatG.setBounds(490, 70, 150, 20);
		}
		return txtVatG;
	}

	private JPanel getPanelFiscalization() {
		if (panelFiscalization == null) {
			panelFiscalization = new JPanel();
			panelFiscalization.setLayout(null);
			panelFiscalization.setBorder(new TitledBorder(
					UIManager.getBorder("TitledBorder.border"),
					"Фискализација", TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			panelFiscalization.setBounds(0, 302, 655, 74);
			panelFiscalization.add(getBtnFiscalize());
		}
		return panelFiscalization;
	}

	private JButton getBtnFiscalize() {
		if (btnFiscalize == null) {
			btnFiscalize = new JButton("Фискализирај");
			btnFiscalize.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// fiscalize() may show several confirmation dialogs before it
								// sends anything. readFiscalization() then refreshes the fields
								// either way, unless an exception was thrown.
								fiscalize();
								readFiscalization();
							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(
										Constants.MAIN_FRAME, e.getMessage(),
										"Грешка", JOptionPane.ERROR_MESSAGE);
								return;
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}

					}).start();
				}
			});
			btnFiscalize.setBounds(21, 28, 136, 23);
		}
		return btnFiscalize;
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
	 * Applies one enable/disable pass to every control. With enabled = false, all device-action
	 * controls are switched off and all rate fields become read-only.
	 */
	private void setComponentsEnabled(boolean enabled) {
		if (enabled) {
			// When the printer is not yet fiscalized, serial, FM number and initialize stay usable
			// only while the status value is below INITIALIZED. Fiscalize and the tax/VAT number
			// controls follow the enabled flag. Once fiscalized, all of these stay disabled, even
			// when enabled is true.
			if (!Constants.PRINTER_FISCALIZED) {
				// The check compares the numeric values of the statuses, so it relies on
				// FiscalizationProcedureStatusEnum values rising as the procedure advances.
				if (Constants.FISCALIZATION.getFiscalizationStatus().getValue() < FiscalizationProcedureStatusEnum.INITIALIZED
						.getValue()) {
					txtSerial.setEnabled(true);
					txtFMNumber.setEnabled(true);
					btnInitialize.setEnabled(true);
				} else {
					txtSerial.setEnabled(false);
					txtFMNumber.setEnabled(false);
					btnInitialize.setEnabled(false);
				}
				btnFiscalize.setEnabled(enabled);
				btnConfirmTaxAndVatNumbers.setEnabled(enabled);
				txtTaxNumber.setEnabled(enabled);
				txtVatNumber.setEnabled(enabled);
			} else {
				btnInitialize.setEnabled(false);
				btnFiscalize.setEnabled(false);
				btnConfirmTaxAndVatNumbers.setEnabled(false);
				txtSerial.setEnabled(false);
				txtFMNumber.setEnabled(false);
				txtTaxNumber.setEnabled(false);
				txtVatNumber.setEnabled(false);
			}

		} else {
			btnInitialize.setEnabled(false);
			btnFiscalize.setEnabled(false);
			btnConfirmTaxAndVatNumbers.setEnabled(false);
			txtSerial.setEnabled(false);
			txtFMNumber.setEnabled(false);
			txtTaxNumber.setEnabled(false);
			txtVatNumber.setEnabled(false);
		}

		if (enabled) {
			// On enabling, each rate field is editable only when its combo box currently holds
			// ENABLED_TAXABLE. This keeps editability in step with the chosen state after the
			// fields were locked.
			if ((VatStateEnum) cmbUseVatA.getSelectedItem() == VatStateEnum.ENABLED_TAXABLE) {
				txtVatA.setEditable(true);
			} else {
				txtVatA.setEditable(false);
			}
			if ((VatStateEnum) cmbUseVatB.getSelectedItem() == VatStateEnum.ENABLED_TAXABLE) {
				txtVatB.setEditable(true);
			} else {
				txtVatB.setEditable(false);
			}
			if ((VatStateEnum) cmbUseVatV.getSelectedItem() == VatStateEnum.ENABLED_TAXABLE) {
				txtVatV.setEditable(true);
			} else {
				txtVatV.setEditable(false);
			}
			if ((VatStateEnum) cmbUseVatG.getSelectedItem() == VatStateEnum.ENABLED_TAXABLE) {
				txtVatG.setEditable(true);
			} else {
				txtVatG.setEditable(false);
			}

		} else {
			txtVatA.setEditable(enabled);
			txtVatB.setEditable(enabled);
			txtVatV.setEditable(enabled);
			txtVatG.setEditable(enabled);
		}
		// The rate button, the four combo boxes and the header controls follow the flag directly,
		// whatever the fiscalization state.
		btnSetTaxes.setEnabled(enabled);
		cmbUseVatA.setEnabled(enabled);
		cmbUseVatB.setEnabled(enabled);
		cmbUseVatV.setEnabled(enabled);
		cmbUseVatG.setEnabled(enabled);
		txtHeader.setEditable(enabled);
		btnReadHeader.setEnabled(enabled);
		btnConfirmHeader.setEnabled(enabled);
	}

	private JComboBox<VatStateEnum> getCmbUseTaxA() {
		if (cmbUseVatA == null) {
			cmbUseVatA = new JComboBox<VatStateEnum>();
			cmbUseVatA.setModel(new DefaultComboBoxModel<VatStateEnum>(VatStateEnum.values()));
			cmbUseVatA.setSelectedIndex(0);
			// Only SELECTED events are handled, so the DESELECTED event that Swing also fires on a
			// change is ignored. Index 0 makes the rate field editable and any other index locks
			// it.
			cmbUseVatA.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						if (cmbUseVatA.getSelectedIndex() == 0) {
							txtVatA.setEditable(true);
						} else {
							txtVatA.setEditable(false);
						}
					}
				}
			});
			cmbUseVatA.setBounds(10, 44, 150, 20);
		}
		return cmbUseVatA;
	}

	private JComboBox<VatStateEnum> getCmbUseTaxB() {
		if (cmbUseVatB == null) {
			cmbUseVatB = new JComboBox<VatStateEnum>();
			cmbUseVatB.setModel(new DefaultComboBoxModel<VatStateEnum>(VatStateEnum.values()));
			cmbUseVatB.setSelectedIndex(0);
			cmbUseVatB.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						if (cmbUseVatB.getSelectedIndex() == 0) {
							txtVatB.setEditable(true);
						} else {
							txtVatB.setEditable(false);
						}
					}
				}
			});
			cmbUseVatB.setBounds(170, 44, 150, 20);
		}
		return cmbUseVatB;
	}

	private JComboBox<VatStateEnum> getCmbUseTaxV() {
		if (cmbUseVatV == null) {
			cmbUseVatV = new JComboBox<VatStateEnum>();
			cmbUseVatV.setModel(new DefaultComboBoxModel<VatStateEnum>(VatStateEnum.values()));
			cmbUseVatV.setSelectedIndex(0);
			cmbUseVatV.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						if (cmbUseVatV.getSelectedIndex() == 0) {
							txtVatV.setEditable(true);
						} else {
							txtVatV.setEditable(false);
						}
					}
				}
			});
			cmbUseVatV.setBounds(330, 44, 150, 20);
		}
		return cmbUseVatV;
	}

	private JComboBox<VatStateEnum> getCmbUseTaxG() {
		if (cmbUseVatG == null) {
			cmbUseVatG = new JComboBox<VatStateEnum>();
			cmbUseVatG.setModel(new DefaultComboBoxModel<VatStateEnum>(VatStateEnum.values()));
			// Group G starts at index 1, unlike A, B and V, which start at index 0. That is why
			// txtVatG is created read-only.
			cmbUseVatG.setSelectedIndex(1);
			cmbUseVatG.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						if (cmbUseVatG.getSelectedIndex() == 0) {
							txtVatG.setEditable(true);
						} else {
							txtVatG.setEditable(false);
						}
					}
				}
			});
			cmbUseVatG.setBounds(490, 44, 150, 20);
		}
		return cmbUseVatG;
	}

	private JPanel getPanelHeader() {
		if (panelHeader == null) {
			panelHeader = new JPanel();
			panelHeader.setLayout(null);
			panelHeader.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
					"Header", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			// The header section sits to the right of the stacked sections, at x = 662.
			panelHeader.setBounds(662, 0, 397, 240);
			panelHeader.add(getTxtHeader());
			panelHeader.add(getBtnReadHeader());
			panelHeader.add(getBtnConfirmHeader());
		}
		return panelHeader;
	}

	private JTextArea getTxtHeader() {
		if (txtHeader == null) {
			txtHeader = new JTextArea();
			txtHeader.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
			((PlainDocument) txtHeader.getDocument()).setDocumentFilter(new LimitedDocument(
					10));
			txtHeader.setBounds(10, 22, 377, 173);
		}
		// The key listener enforces a limit of six header lines after each key release.
		txtHeader.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent event) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Text of length 0 or 1 cannot contain six newlines, so it is skipped.
				if (txtHeader.getText().length() > 1) {
					int numberOfMatches = StringUtils.countMatches(
							txtHeader.getText(), "\n");
					// keep at most six header lines
					if (numberOfMatches > 5) {
						int caret = txtHeader.getCaretPosition();
						int index = -1;
						int indextemp = 0;

						// Each pass finds the next newline after the previous one, so after six
						// passes index points at the sixth newline. For "a\nb\nc\nd\ne\nf\ng" it
						// cuts at the newline before "g", which leaves the six lines a through f.
						for (int i = 0; i < 6; i++) {
							index = txtHeader.getText().indexOf("\n", indextemp);
							indextemp = index + 1;
						}
						if (index > 0) {
							String result = txtHeader.getText().substring(0, index);
							txtHeader.setText(result);
						}
						// Truncation can leave the old caret past the end of the text, so the
						// caret is clamped to the new length. Otherwise the saved position is
						// restored.
						if (caret > txtHeader.getText().length()) {
							txtHeader.setCaretPosition(txtHeader.getText().length());
						} else {
							txtHeader.setCaretPosition(caret);
						}
					}
				}
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}

		});
		return txtHeader;
	}

	private JButton getBtnReadHeader() {
		if (btnReadHeader == null) {
			btnReadHeader = new JButton("Прочитај");
			btnReadHeader.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Only the header is read here. Fiscalization data is not
								// refreshed, because nothing it holds changes.
								readHeader();
							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(
										Constants.MAIN_FRAME, e.getMessage(),
										"Грешка", JOptionPane.ERROR_MESSAGE);
								return;
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}

					}).start();
				}
			});
			btnReadHeader.setBounds(45, 206, 150, 23);
		}
		return btnReadHeader;
	}

	private JButton getBtnConfirmHeader() {
		if (btnConfirmHeader == null) {
			btnConfirmHeader = new JButton("Подеси");
			btnConfirmHeader.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Carriage returns and every occurrence of
								// Constants.SETTINGS_SEPARATOR are stripped before sending. That
								// separator is the same character this panel splits device
								// settings responses on.
								String header = txtHeader.getText().replaceAll("\r",
										"").replaceAll(
										Constants.SETTINGS_SEPARATOR + "", "");
								FiscalizationUtils.setDeviceHeader(header);
							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(
										Constants.MAIN_FRAME,
										"Неуспешно подесување\r\n"
												+ e.getMessage(), "Грешка",
										JOptionPane.ERROR_MESSAGE);
								return;
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
			btnConfirmHeader.setBounds(205, 206, 150, 23);
		}
		return btnConfirmHeader;
	}

	@Override
	public void setFiscalization(Fiscalization fiscalization) {
		// Only serial, FM, tax and VAT numbers are copied into the fields. Rates and header are
		// not touched by this method.
		txtSerial.setText(fiscalization.getSerialNumber());
		txtFMNumber.setText(fiscalization.getFMNumber());
		txtTaxNumber.setText(fiscalization.getTaxNumber());
		txtVatNumber.setText(fiscalization.getVatNumber());
	}

	@Override
	public void resizeComponents() {

	}

	/**
	 * Initialization first checks field lengths, then reads the FIRST_MAIN settings. If the device
	 * already reports a serial number, the user must confirm before setDeviceSettings and
	 * initializePrinter are sent.
	 */
	private void initialize() throws EcrOfflineException, Exception,
			HeadlessException, ContainsCyrillicException {
		boolean canExecute = true;
		// Either value longer than 20 characters rejects the whole operation with the message at
		// the end of this method, before any device call.
		if (txtSerial.getText().length() > 20
				|| txtFMNumber.getText().length() > 20) {
			canExecute = false;
		}
		if (canExecute) {
			EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR
					.readSettings(SettingsTypeEnum.FIRST_MAIN);
			// The read counts as failed when the status is not SUCCESS or the response object is
			// null. Both cases throw the same generic read error.
			if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
				throw new Exception("Грешка при читање");
			} else {
				if (ecrResponseExecutionStatus.getResponseObject() == null) {
					throw new Exception("Грешка при читање");
				} else {
					final String s = (String) ecrResponseExecutionStatus.getResponseObject();
					// The -1 limit keeps trailing empty fields, so empty settings values still
					// hold their positions in the array.
					String[] d = s.split(Constants.SETTINGS_SEPARATOR + "", -1);
					if (d == null) {
						throw new Exception("Грешка при читање");
					} else if (d.length < 2) {
						throw new Exception("Грешка при читање");
					} else {
						int res = 0;
						// Field 0 is compared against Constants.EMPTY_SERIAL_NUMBER_CASH_REGISTER.
						// Any other value prompts the user, and res keeps its default of 0 when no
						// prompt is needed.
						if (!d[0].equals(Constants.EMPTY_SERIAL_NUMBER_CASH_REGISTER)) {
							res = JOptionPane
									.showConfirmDialog(Constants.MAIN_FRAME,
											"Веќе се внесени серис"
													+ "ки број: " + d[0]
													+ " и бр"
													+ "ој на ФМ: " + d[1]
													+ "\r\nДали сепак да се оби"
													+ "дам да подесам ?", "Грешка",
											JOptionPane.YES_NO_OPTION);

						}

						// 0 is JOptionPane.YES_OPTION. Answering No, or closing the dialog (which
						// returns -1), ends the method quietly without an error.
						if (res == 0) {
							// Device settings are sent before initializePrinter, and this call's
							// own result is not checked.
							Constants.ECR.setDeviceSettings();
							ecrResponseExecutionStatus = Constants.ECR
									.initializePrinter(txtSerial.getText(),
											txtFMNumber.getText());
							if (ecrResponseExecutionStatus
									.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
								String errorMessage = null;
								if (ecrResponseExecutionStatus
										.getResponseObject() != null) {
									errorMessage = (String) ecrResponseExecutionStatus
											.getResponseObject();
								}

								// The device's own error text is preferred when the response
								// carries one. Otherwise a generic initialization failure is
								// thrown.
								if (errorMessage == null) {
									throw new Exception(
											"Неуспешна иницијализација");
								}
								throw new Exception(errorMessage);
							}
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
									"Успешна иницијализација", "",
									JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
			}
		} else {
			throw new Exception(
					"Серискиот и ФМ бројот не треба да се со повеќе од 20 карактери");
		}

	}

	/**
	 * Reads the fiscalization record from the device into the shared Constants.FISCALIZATION
	 * instance. On success it passes that same instance to setFiscalization. A non-SUCCESS status
	 * throws a generic read error and leaves the fields unchanged.
	 */
	private void readFiscalization() throws EcrOfflineException, Exception {
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.FISCALIZATION
				.readFromDevice();
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
			throw new Exception("Грешка при читање");
		} else {
			setFiscalization(Constants.FISCALIZATION);
		}
	}

	/**
	 * Rebuilds the header text from up to ten device rows, requested with indices 0 to 9. The
	 * first non-SUCCESS read stops the loop.
	 */
	private void readHeader() throws Exception {
		// The area is cleared first, so rows are appended to an empty text rather than to whatever
		// was shown before.
		txtHeader.setText("");
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(
				EcrResponseExecutionStatusEnum.SUCCESS);
		String s = null;
		String extraRow = null;
		int i = 0;
		while (i <= 9
				&& ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
			ecrResponseExecutionStatus = Constants.ECR
					.readCashRegisterParametar(CashRegisterParameterNameEnum.HEADER, i);
			if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
				s = Utils.safeCastString(
						(String) ecrResponseExecutionStatus.getResponseObject());
				// A row containing the fixed phrase is held back in extraRow rather than shown in
				// place. For indices below 6 a lone newline keeps its slot, so the following rows
				// stay on their line positions.
				if (s != null
						&& s.contains("П О В Е Л Е Т Е  П О В Т О Р Н О")) {
					extraRow = s;
					if (i < 6) {
						txtHeader.setText(txtHeader.getText() + "\n");
					}
				} else if (i == 0) {
					txtHeader.setText(s);
				} else {
					txtHeader.setText(txtHeader.getText() + "\n" + s);
				}
			}
			i++;
		}
		// The first character is captured so the next check can tell whether the text begins with
		// a blank line left by a held-back row at index 0.
		String header = txtHeader.getText().length() > 0 ? txtHeader.getText().substring(0, 1) : "";

		if (extraRow != null) {
			// The held-back row is placed back into the text. It is prepended when the text is
			// empty or starts with a newline. Otherwise it replaces the first blank line ("\n\n"
			// becomes "\n" + row + "\n"). Failing both, it is appended only when the text has
			// fewer than five newlines; if none of these apply, it is dropped.
			if (txtHeader.getText().equals("") || (txtHeader.getText().length() > 2 && "\n".equalsIgnoreCase(header))) {
				txtHeader.setText(extraRow + txtHeader.getText());
			} else if (txtHeader.getText().contains("\n\n")) {
				String headerChanged = txtHeader.getText().replaceFirst(
						"\n\n", "\n" + extraRow + "\n");
				txtHeader.setText(headerChanged);
			} else if (StringUtils.countMatches(txtHeader.getText(), "\n") < 5) {
				txtHeader.setText(txtHeader.getText() + extraRow);
			}
		}
		// The status is the one from the last loop pass. If the loop stopped on a failed read, an
		// error dialog is shown even though rows read before the failure stay in the text area.
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
					"Неуспешно читање", "Грешка", JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Uses the same pattern as initialize: a 20-character length check, then a FIRST_MAIN settings
	 * read, then a confirmation if numbers are already present, then
	 * setCashRegisterTaxAndVATNumber.
	 */
	private void setTaxAndVatNumbers() throws Exception, EcrOfflineException,
			HeadlessException, ContainsCyrillicException {
		boolean canExecute = true;
		if (txtTaxNumber.getText().length() > 20
				|| txtVatNumber.getText().length() > 20) {
			canExecute = false;
		}
		if (!canExecute) {
			throw new Exception(
					"Даночниот и ДДВ бројот не треба да се со повеќе од 20 карактери");
		}
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR
				.readSettings(SettingsTypeEnum.FIRST_MAIN);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
			throw new Exception("Грешка при читање");
		} else {
			String s = (String) ecrResponseExecutionStatus.getResponseObject();
			String[] d = s.split(Constants.SETTINGS_SEPARATOR + "", -1);
			if (d == null) {
				throw new Exception("Грешка при читање");
			} else if (d.length < 6) {
				throw new Exception("Грешка при читање");
			} else {
				int res = 0;
				// Field 4 is compared against Constants.EMPTY_TAX_NUMBER_CASH_REGISTER. A mismatch
				// means numbers are already stored, so the user is asked. Answering No, or closing
				// the dialog, skips the write without an error.
				if (!d[4].equals(Constants.EMPTY_TAX_NUMBER_CASH_REGISTER)) {
					res = JOptionPane.showConfirmDialog(Constants.MAIN_FRAME,
							"Веќе се внесени даночен "
							+ "број: " + d[4]
							+ " и ДДВ број: " + d[5]
							+ "\r\nДали сепак да се оби"
							+ "дам да подесам ?", "Грешка",
							JOptionPane.YES_NO_OPTION);

				}
				if (res == 0) {
					ecrResponseExecutionStatus = Constants.ECR
							.setCashRegisterTaxAndVATNumber(txtTaxNumber.getText(),
									txtVatNumber.getText());
					if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
						throw new Exception("Неуспешно подесување");
					} else {
						JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
								"Успешно подесени", "",
								JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		}
	}

	/**
	 * Turns the four combo box states and rate fields into four numbers. It rejects bad or
	 * over-budget rates, then sends them with setTaxRatesD35 and reports by the returned code.
	 */
	private void setVats() throws Exception, EcrOfflineException,
			HeadlessException {
		VatStateEnum useTaxA = (VatStateEnum) cmbUseVatA.getSelectedItem();
		VatStateEnum useTaxB = (VatStateEnum) cmbUseVatB.getSelectedItem();
		VatStateEnum useTaxV = (VatStateEnum) cmbUseVatV.getSelectedItem();
		VatStateEnum useTaxG = (VatStateEnum) cmbUseVatG.getSelectedItem();

		double taxA = 0.0;
		double taxB = 0.0;
		double taxV = 0.0;
		double taxG = 0.0;
		boolean error = false;

		// For ENABLED_TAXABLE, the trimmed text must parse and lie between 0.0 and 99.99
		// inclusive. A parse failure sets error just as an out-of-range value does. Other states
		// leave the field text unread.
		if (useTaxA == VatStateEnum.ENABLED_TAXABLE) {
			try {
				taxA = Double.parseDouble(txtVatA.getText().trim());
				if (taxA < 0.0 || taxA > 99.99) {
					error = true;
				}
			} catch (Exception e1) {
				error = true;
			}
		} else if (useTaxA == VatStateEnum.DISABLED) {
			// DISABLED groups are sent as 100.01. Any other state leaves the rate at 0.0.
			taxA = 100.01;
		}

		if (useTaxB == VatStateEnum.ENABLED_TAXABLE) {

			try {
				taxB = Double.parseDouble(txtVatB.getText().trim());
				if (taxB < 0.0 || taxB > 99.99) {
					error = true;
				}
			} catch (Exception e1) {
				error = true;
			}
		} else if (useTaxB == VatStateEnum.DISABLED) {
			taxB = 100.01;
		}
		if (useTaxV == VatStateEnum.ENABLED_TAXABLE) {
			try {
				taxV = Double.parseDouble(txtVatV.getText().trim());
				if (taxV < 0.0 || taxV > 99.99) {
					error = true;
				}
			} catch (Exception e1) {
				error = true;
			}
		} else if (useTaxV == VatStateEnum.DISABLED) {
			taxV = 100.01;
		}
		if (useTaxG == VatStateEnum.ENABLED_TAXABLE) {
			try {
				taxG = Double.parseDouble(txtVatG.getText().trim());
				if (taxG < 0.0 || taxG > 99.99) {
					error = true;
				}
			} catch (Exception e1) {
				error = true;
			}
		} else if (useTaxG == VatStateEnum.DISABLED) {
			taxG = 100.01;
		}
		if (!error) {
			// Only rates below 100 are summed, so DISABLED groups (100.01) are left out. For
			// example, A = 18, B = 5, V = 0 with G disabled gives 23 and passes, while A = 60 with
			// B = 50 gives 110 and is rejected.
			double sumTax = 0.0;
			if (taxA < 100) {
				sumTax = sumTax + taxA;
			}
			if (taxB < 100) {
				sumTax = sumTax + taxB;
			}
			if (taxV < 100) {
				sumTax = sumTax + taxV;
			}
			if (taxG < 100) {
				sumTax = sumTax + taxG;
			}
			if (sumTax > 100) {
				error = true;
			}

			if (error) {
				// The sum message is thrown from inside this block. So when the parsed rates are
				// valid but too large, the user sees this message rather than the generic
				// invalid-parameters one below.
				throw new Exception(
						"Сумата на даночните групи не смее да е поголема од 100");
			}
		}

		if (error) {
			throw new Exception("Невалидни параметри за данок");
		} else {
			// The same four rates are passed twice, in the same A, B, V, G order.
			int res = Constants.ECR.setTaxRatesD35(taxA, taxB, taxV, taxG, taxA, taxB, taxV, taxG);
			// A non-negative result is shown as the number of changes still allowed. -1 is success
			// with no count, -2 means a Z report must be run first, and -3 is a failure. Other
			// negative values end without a message.
			if (res >= 0) {
				JOptionPane.showMessageDialog(
						Constants.MAIN_FRAME,
						"Успешно подесени\r\nОстанати уште " + res
								+ " подесувања", "",
						JOptionPane.INFORMATION_MESSAGE);
			} else if (res == -1) {
				JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
						"Успешно подесени", "",
						JOptionPane.INFORMATION_MESSAGE);
			} else if (res == -2) {
				throw new Exception("Претходно пуштете Z извештај");
			} else if (res == -3) {
				throw new Exception("Неуспешно подесување");
			}
		}
	}

	/**
	 * Optionally confirms re-fiscalization, then reads the FIRST_MAIN settings and compares the
	 * device's serial, tax and VAT numbers with the typed ones. Each mismatch needs a Yes before
	 * fiscalizeCashRegister is sent.
	 */
	private void fiscalize() throws HeadlessException, EcrOfflineException,
			Exception {
		int res2 = 0;
		// The warning appears only when Constants.PRINTER_FISCALIZED is set. res2 stays 0
		// otherwise, so the normal path continues without a prompt.
		if (Constants.PRINTER_FISCALIZED) {
			res2 = EcrConfirmationDialog.showConfirmationDialog("Грешка",
					"Принтерот е веќе фискализиран!\r\nДали сакате да продо"
					+ "лжите ?", EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
		}
		if (res2 == 0) {
			EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR
					.readSettings(SettingsTypeEnum.FIRST_MAIN);
			if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
				throw new Exception("Грешка при читање");
			} else {
				String s = (String) ecrResponseExecutionStatus.getResponseObject();

				// The -1 limit keeps trailing empty fields. Six fields are needed because serial,
				// tax and VAT numbers come from fields 0, 4 and 5.
				String[] d = s.split(Constants.SETTINGS_SEPARATOR + "", -1);

				if (d == null) {
					throw new Exception("Грешка при читање");
				} else if (d.length < 6) {
					throw new Exception("Грешка при читање");
				}

				String serialNumber = d[0];
				String taxNumber = d[4];
				String vatNumber = d[5];
				// The three checks run in order (serial, then tax, then VAT). Each resets the flag
				// first, so declining any one mismatch dialog stops the remaining checks and skips
				// fiscalization.
				boolean fiscalize = false;
				if (serialNumber.equals(txtSerial.getText())) {
					fiscalize = true;
				} else {
					int res = EcrConfirmationDialog
							.showConfirmationDialog(
									"Серискиот број на апаратот е поразличен од внесениот",
									"Серискиот број на апаратот е поразличен од внесениот\r\n"
									+ "Дали да фискализирам со серискиот: "
									+ serialNumber,
									EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
					if (res == 0) {
						fiscalize = true;
					} else {
						fiscalize = false;
					}
				}
				if (fiscalize) {
					fiscalize = false;
					if (taxNumber.equals(txtTaxNumber.getText())) {
						fiscalize = true;
					} else {
						int res = EcrConfirmationDialog
								.showConfirmationDialog(
										"Даночниот број на апаратот е поразличен од внесениот",
										"Даночниот број на апаратот е поразличен од внесениот\r\n"
										+ "Дали да фискализирам со даночниот број: "
										+ taxNumber,
										EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
						if (res == 0) {
							fiscalize = true;
						} else {
							fiscalize = false;
						}
					}
				}
				if (fiscalize) {
					fiscalize = false;
					if (vatNumber.equals(txtVatNumber.getText())) {
						fiscalize = true;
					} else {
						int res = EcrConfirmationDialog
								.showConfirmationDialog(
										"ДДВ бројот на апаратот е поразличен од внесениот",
										"ДДВ бројот на апаратот е поразличен од внесениот\r\n"
										+ "Дали да фискализирам со ДДВ бројот: "
										+ vatNumber,
										EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
						if (res == 0) {
							fiscalize = true;
						} else {
							fiscalize = false;
						}
					}
				}
				// The values sent are the typed field values, even when the user confirmed a
				// mismatch dialog that named the device's value.
				if (fiscalize) {
					ecrResponseExecutionStatus = Constants.ECR
							.fiscalizeCashRegister(txtSerial.getText(),
									txtTaxNumber.getText(),
									txtVatNumber.getText());
					// A non-SUCCESS status throws. The caller logs it, shows it, and skips the
					// readFiscalization refresh.
					if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
						throw new Exception("Неуспешна фискализација");
					} else {
						JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
								"Успешно фискализиран", "",
								JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		}
	}
}
