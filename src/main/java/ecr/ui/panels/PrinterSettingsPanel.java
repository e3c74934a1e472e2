/*
 * Builds a settings screen for a fiscal printer reached through Constants.ECR, covering
 * initialisation of serial and FM numbers, SD journal formatting, tax and VAT numbers, VAT rates
 * and decimals, fiscalisation, and reading or writing receipt header and footer lines. Every
 * button follows one path: on the event thread it calls Constants.MAIN_FRAME.disableFields, then
 * starts a new thread that runs the device exchange, logs any exception and shows it in an error
 * dialog, and calls enableFields in a finally block. Components are built by lazy getters that the
 * constructor calls once, so the fields are non-null only after construction. setComponentsEnabled
 * then opens or locks controls according to the global fiscalization flags and the selected VAT
 * states.
 */
package ecr.ui.panels;

import ecr.ecrcommunication.EcrResponse;
import ecr.ecrcommunication.commands.SetFooter;
import ecr.ecrcommunication.commands.SetHeaderFooter;
import ecr.ecrcommunication.commands.info.ReadFooter;
import ecr.ecrcommunication.commands.info.ReadHeaderFooter;
import ecr.ecrcommunication.enums.EcrResponseEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.FiscalizationStatusEnum;
import ecr.ecrcommunication.enums.SettingsTypeEnum;
import ecr.ecrcommunication.enums.VatStateEnum;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.entities.FiscalizationProcedureStatusEnum;
import ecr.entities.ecr.Fiscalization;
import ecr.ui.components.DoubleTextField;
import ecr.ui.components.EcrConfirmationDialog;
import ecr.ui.components.LimitedDocument;
import ecr.ui.components.SpecialTextField;
import ecr.utils.Constants;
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
 * Panel - Settings for PF550
 * 
 */
public class PrinterSettingsPanel extends CustomPanel {

  private static final long serialVersionUID = 6213323817952506491L;

  private JPanel panelInit;
  private JLabel lblSerial;
  private SpecialTextField txtSerial;
  private JLabel lblFMNumber;
  private SpecialTextField txtFMNumber;
  private JButton btnInitialize;
  private JPanel panelTaxVat;
  private JLabel lblTaxNumber;
  private SpecialTextField txtTaxNumber;
  private JLabel lblVatNumber;
  private SpecialTextField txtVatNumber;
  private JButton btnConfirmTaxAndVatNumbers;
  private JPanel panelVats;
  private JLabel lblVatA;
  private JButton btnConfirmDecimals;
  private DoubleTextField txtVatA;
  private JLabel lblVatB;
  private JLabel lblVatV;
  private DoubleTextField txtVatB;
  private DoubleTextField txtVatV;
  private DoubleTextField txtVatG;
  private JPanel panelFiscalize;
  private JButton btnFiscalize;
  private JPanel panelHeader;
  /**
   * Header text area; its getter installs a LimitedDocument(6) filter and a key listener that cuts
   * the text at the sixth newline.
   */
  private JTextArea txtHeader;
  private JButton btnReadHeader;
  private JButton btnConfirmHeader;
  /**
   * Per-rate state selectors; each decides whether its matching rate field is editable, both in
   * its item listener and in setComponentsEnabled.
   */
  private JComboBox<VatStateEnum> cmbUseVatA;
  private JComboBox<VatStateEnum> cmbUseVatB;
  private JComboBox<VatStateEnum> cmbUseVatV;
  private JLabel lblVatG;
  private JComboBox<VatStateEnum> cmbUseVatG;
  private JPanel panelFormatSD;
  private JButton btnFormatSD;
  /**
   * Footer text area, created directly in the constructor instead of through a getter like the
   * other components.
   */
  private JTextArea txtFooter;

  /**
   * Constructor
   */
  public PrinterSettingsPanel() {

    // Absolute positioning
    setLayout(null);

    // Add components
    add(getPanelInit());
    // Each getter builds its panel and children on first call, so these calls are what create the
    // fields that setComponentsEnabled and the worker methods read later.
    add(getPanelTaxVat());
    add(getPanelVats());
    add(getPanelFiscalize());
    add(getPanelHeader());
    add(getPanelFormatSD());

    // The footer buttons are built inline here rather than through getters, and
    // setComponentsEnabled does not include them.
    JButton btnReadFooter = new JButton("Прочитај footer");
    btnReadFooter.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {

        // Fields are disabled on the event thread before the worker starts; the worker's finally
        // block re-enables them whatever the outcome.
        Constants.MAIN_FRAME.disableFields();

        // Run thread so fields can be updated
        new Thread(new Runnable() {

          @Override
          public void run() {
            try {
              boolean error = false;

              // The area is cleared first, so a failed read leaves only the lines fetched before
              // the failing slot.
              txtFooter.setText("");

              // Footer slots are numbered 1 to 16. After the first non-OK response the error flag
              // stops further requests, and the exception thrown after the loop reports the
              // failure. Example: if slot 4 fails, the area holds slots 1 to 3 and slots 5 to 16
              // are never requested.
              for (int i = 1; i <= 16; i++) {
                if (!error) {
                  EcrResponse result = Constants.ECR.sendReceive(new ReadFooter(i));

                  if (result.getResult() == EcrResponseEnum.OK) {

                    // Slot 1 replaces the text and each later slot is appended after a newline, so
                    // 16 successful reads give 16 lines with 15 newlines between them.
                    if (i == 1) {
                      txtFooter.setText(Utils.getStringFromIntList(result.getData()));
                    } else {
                      txtFooter.setText(txtFooter.getText() + "\n" + Utils.getStringFromIntList(result.getData()));
                    }

                  } else {
                    error = true;
                  }
                }
              }

              if (error) {
                // Thrown inside the try so the shared catch logs it and shows the error dialog.
                throw new Exception("Настана грешка");
              }

            } catch (Exception e) {
              Constants.APPLICATION_LOGGER.error(e);
              JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
              // The finally block still runs after this return, so the fields are re-enabled on
              // failure as well.
              return;
            } finally {
              Constants.MAIN_FRAME.enableFields();
            }

          }
        }).start();
      }
    });
    btnReadFooter.setBounds(700, 251, 150, 23);
    add(btnReadFooter);

    JButton btnConfirmFooter = new JButton("Подеси footer");
    btnConfirmFooter.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {

        Constants.MAIN_FRAME.disableFields();

        // Run thread so fields can be updated
        new Thread(new Runnable() {

          @Override
          public void run() {
            try {
              boolean error = false;

              // Carriage returns and every SETTINGS_SEPARATOR character are removed, so no line
              // sent to the device contains the character that settings responses are split on.
              String header = txtFooter.getText().replaceAll("\r", "").replaceAll(Constants.SETTINGS_SEPARATOR + "", "");

              // A negative limit keeps trailing empty strings, so text ending in a newline yields
              // a final empty line.
              String[] lines = header.split("\n", -1);

              int counter = 1;
              int errorLineNumber = 0;

              // Validate if there are more than 36 characters in one
              // line
              for (int i = 0; i < lines.length; i++) {
                if (lines[i].length() > 36) {
                  error = true;
                  errorLineNumber = i + 1;
                  break;
                }
              }

              if (error) {
                throw new Exception("Не се дозволени повеќе од 36 карактери во линија - линија " + errorLineNumber);
              }

              // Empty lines are skipped rather than sent, and counter, the next device slot
              // starting at 1, advances only after an OK response, so text lines fill consecutive
              // slots. Example: lines "A", "", "B" go to slots 1 and 2.
              for (int i = 0; i < lines.length; i++) {
                if (!error) {

                  char flags = ' ';

                  // The slot number chooses the flag: slots 1 to 5 get 'N', 6 to 15 get 'X', and
                  // 16 or above get 'B'. Slot 3 gives 'N', slot 10 gives 'X', slot 16 gives 'B'.
                  if (counter < 6) {
                    flags = 'N';
                  } else if (counter > 5 && counter < 16) {
                    flags = 'X';
                  } else {
                    flags = 'B';
                  }

                  if (!lines[i].equals("")) {
                    EcrResponse result = Constants.ECR.sendReceive(new SetFooter(counter, flags, lines[i]));

                    if (result.getResult() == EcrResponseEnum.OK) {
                      counter++;
                    }
                  }
                }
              }

              // Every slot from the first unused one through 16 is cleared with empty text under
              // the same flag rule, so lines left from a longer earlier footer are erased.
              // Example: two lines written leave counter at 3, so slots 3 to 16 are cleared; a
              // non-OK response stops the remaining clears and raises the error.
              for (int i = counter; i <= 16; i++) {
                if (!error) {

                  char flags = ' ';

                  if (i < 6) {
                    flags = 'N';
                  } else if (i > 5 && i < 16) {
                    flags = 'X';
                  } else {
                    flags = 'B';
                  }

                  EcrResponse result = Constants.ECR.sendReceive(new SetFooter(i, flags, ""));

                  if (result.getResult() != EcrResponseEnum.OK) {
                    error = true;
                  }
                }
              }

              if (error) {
                throw new Exception("Неуспешно подесување");
              }

            } catch (Exception e) {
              Constants.APPLICATION_LOGGER.error(e);
              JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
              return;
            } finally {
              Constants.MAIN_FRAME.enableFields();
            }
          }
        }).start();

      }
    });
    btnConfirmFooter.setBounds(860, 251, 150, 23);
    add(btnConfirmFooter);

    // The footer listeners read this field only when clicked, which is after the constructor has
    // assigned it here.
    txtFooter = new JTextArea();
    ((PlainDocument) txtFooter.getDocument()).setDocumentFilter(new LimitedDocument(16));
    txtFooter.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
    txtFooter.setBounds(665, 286, 377, 343);
    add(txtFooter);
  }

  /**
   * Get {@link #panelInit}
   * 
   * @return the panelInit
   */
  private JPanel getPanelInit() {
    // Lazy getters: each builds its component once and returns the same instance afterwards. The
    // panel uses absolute positioning, so every child gets fixed bounds.
    if (panelInit == null) {
      panelInit = new JPanel();
      panelInit.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Иницијализација", TitledBorder.LEADING, TitledBorder.TOP, null, null));
      panelInit.setBounds(0, 0, 655, 85);
      panelInit.setLayout(null);
      panelInit.add(getLblSerial());
      panelInit.add(getTxtSerial());
      panelInit.add(getLblFMNumber());
      panelInit.add(getTxtFMNumber());
      panelInit.add(getBtnInitialize());
    }
    return panelInit;
  }

  /**
   * Get {@link #lblSerial}
   * 
   * @return the lblSerial
   */
  private JLabel getLblSerial() {
    if (lblSerial == null) {
      lblSerial = new JLabel("Сериски:");
      lblSerial.setBounds(10, 32, 150, 14);
    }
    return lblSerial;
  }

  /**
   * Get {@link #txtSerial}
   * 
   * @return the txtSerial
   */
  private SpecialTextField getTxtSerial() {
    if (txtSerial == null) {
      txtSerial = new SpecialTextField();
      // Prefilled text the user completes; initialize and fiscalize both require this value to be
      // at most 20 characters.
      txtSerial.setText("AC");
      txtSerial.setBounds(10, 51, 150, 20);
    }
    return txtSerial;
  }

  /**
   * Get {@link #lblFMNumber}
   * 
   * @return the lblFMNumber
   */
  private JLabel getLblFMNumber() {
    if (lblFMNumber == null) {
      lblFMNumber = new JLabel("ФМ број:");
      lblFMNumber.setBounds(170, 32, 150, 14);
    }
    return lblFMNumber;
  }

  /**
   * Get {@link #txtFMNumber}
   * 
   * @return the txtFMNumber
   */
  private SpecialTextField getTxtFMNumber() {
    if (txtFMNumber == null) {
      txtFMNumber = new SpecialTextField();
      // Same prefilled text and 20-character limit as the serial field; initialize sends both
      // values to the printer together.
      txtFMNumber.setText("AC");
      txtFMNumber.setBounds(170, 51, 150, 20);
    }
    return txtFMNumber;
  }

  /**
   * Get {@link #btnInitialize}
   * 
   * @return the btnInitialize
   */
  private JButton getBtnInitialize() {
    if (btnInitialize == null) {
      btnInitialize = new JButton("Иницијализирај");
      btnInitialize.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent arg0) {

          // Same pattern as the footer buttons: lock the frame, run initialize on a worker thread,
          // report any exception in an error dialog, then re-enable.
          Constants.MAIN_FRAME.disableFields();

          // Run thread so fields can be updated
          new Thread(new Runnable() {

            @Override
            public void run() {
              try {
                initialize();
              } catch (Exception e) {
                Constants.APPLICATION_LOGGER.error(e);
                JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
                return;
              } finally {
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

  /**
   * Get {@link #panelTaxVat}
   * 
   * @return the panelTaxVat
   */
  private JPanel getPanelTaxVat() {
    if (panelTaxVat == null) {
      panelTaxVat = new JPanel();
      panelTaxVat.setLayout(null);
      panelTaxVat.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Подесување даночен и ддв број", TitledBorder.LEADING, TitledBorder.TOP, null, null));
      panelTaxVat.setBounds(0, 143, 655, 85);
      panelTaxVat.add(getLblTaxNumber());
      panelTaxVat.add(getTxtTaxNumber());
      panelTaxVat.add(getLblVatNumber());
      panelTaxVat.add(getTxtVatNumber());
      panelTaxVat.add(getBtnConfirmTaxAndVatNumbers());
    }
    return panelTaxVat;
  }

  /**
   * Get {@link #lblTaxNumber}
   * 
   * @return the lblTaxNumber
   */
  private JLabel getLblTaxNumber() {
    if (lblTaxNumber == null) {
      lblTaxNumber = new JLabel("Дан. Број:");
      lblTaxNumber.setBounds(10, 32, 78, 14);
    }
    return lblTaxNumber;
  }

  /**
   * Get {@link #txtTaxNumber}
   * 
   * @return the txtTaxNumber
   */
  private SpecialTextField getTxtTaxNumber() {
    if (txtTaxNumber == null) {
      txtTaxNumber = new SpecialTextField();
      txtTaxNumber.setBounds(10, 51, 150, 20);
    }
    return txtTaxNumber;
  }

  /**
   * Get {@link #lblVatNumber}
   * 
   * @return the lblVatNumber
   */
  private JLabel getLblVatNumber() {
    if (lblVatNumber == null) {
      lblVatNumber = new JLabel("ДДВ Број:");
      lblVatNumber.setBounds(170, 32, 150, 14);
    }
    return lblVatNumber;
  }

  /**
   * Get {@link #txtVatNumber}
   * 
   * @return the txtVatNumber
   */
  private SpecialTextField getTxtVatNumber() {
    if (txtVatNumber == null) {
      txtVatNumber = new SpecialTextField();
      // Prefilled text; setTaxAndVatNumbers limits both the tax and the VAT value to 20
      // characters.
      txtVatNumber.setText("MK");
      txtVatNumber.setBounds(170, 51, 150, 20);
    }
    return txtVatNumber;
  }

  /**
   * Get {@link #btnConfirmTaxAndVatNumbers}
   * 
   * @return the btnConfirmTaxAndVatNumbers
   */
  private JButton getBtnConfirmTaxAndVatNumbers() {
    if (btnConfirmTaxAndVatNumbers == null) {
      btnConfirmTaxAndVatNumbers = new JButton("Подеси");
      btnConfirmTaxAndVatNumbers.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {

          Constants.MAIN_FRAME.disableFields();

          // Run thread so fields can be updated
          new Thread(new Runnable() {

            @Override
            public void run() {
              try {
                setTaxAndVatNumbers();
              } catch (Exception e) {
                Constants.APPLICATION_LOGGER.error(e);
                JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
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

  /**
   * Get {@link #panelVats}
   * 
   * @return the panelVats
   */
  private JPanel getPanelVats() {
    if (panelVats == null) {
      panelVats = new JPanel();
      panelVats.setLayout(null);
      panelVats.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Подесување децимали", TitledBorder.LEADING, TitledBorder.TOP, null, null));
      panelVats.setBounds(0, 225, 655, 125);
      panelVats.add(getLblVatA());
      panelVats.add(getBtnConfirmDecimals());
      panelVats.add(getTxtVatA());
      panelVats.add(getLblVatB());
      panelVats.add(getLblVatV());
      panelVats.add(getTxtVatB());
      panelVats.add(getTxtVatV());
      panelVats.add(getTxtVatG());
      panelVats.add(getCmbUseVatA());
      panelVats.add(getCmbUseVatB());
      panelVats.add(getCmbUseVatV());
      panelVats.add(getLblVatG());
      panelVats.add(getCmbUseVatG());
    }
    return panelVats;
  }

  /**
   * Get {@link #lblVatA}
   * 
   * @return the lblVatA
   */
  private JLabel getLblVatA() {
    if (lblVatA == null) {
      lblVatA = new JLabel("Данок А:");
      lblVatA.setBounds(10, 21, 150, 14);
    }
    return lblVatA;
  }

  /**
   * Get {@link #btnConfirmDecimals}
   * 
   * @return the btnConfirmDecimals
   */
  private JButton getBtnConfirmDecimals() {
    if (btnConfirmDecimals == null) {
      btnConfirmDecimals = new JButton("Подеси");
      btnConfirmDecimals.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {

          Constants.MAIN_FRAME.disableFields();

          // Run thread so fields can be updated
          new Thread(new Runnable() {

            @Override
            public void run() {
              try {
                // Parsing errors from the rate fields arrive here as NumberFormatException and are
                // shown in the same dialog as device errors.
                setVats();
              } catch (Exception e) {
                Constants.APPLICATION_LOGGER.error(e);
                JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
                return;
              } finally {
                Constants.MAIN_FRAME.enableFields();
              }
            }
          }).start();
        }
      });
      btnConfirmDecimals.setBounds(238, 94, 156, 23);
    }
    return btnConfirmDecimals;
  }

  /**
   * Get {@link #txtVatA}
   * 
   * @return the txtVatA
   */
  private DoubleTextField getTxtVatA() {
    if (txtVatA == null) {
      // Default rate text; whether it can be edited is decided by setComponentsEnabled and the
      // matching selector.
      txtVatA = new DoubleTextField(2, new Double(0.0), new Double(100.0));
      txtVatA.setHorizontalAlignment(SwingConstants.TRAILING);
      txtVatA.setText("18");
      txtVatA.setBounds(10, 67, 150, 20);
    }
    return txtVatA;
  }

  /**
   * Get {@link #lblVatB}
   * 
   * @return the lblVatB
   */
  private JLabel getLblVatB() {
    if (lblVatB == null) {
      lblVatB = new JLabel("Данок Б:");
      lblVatB.setBounds(170, 21, 150, 14);
    }
    return lblVatB;
  }

  /**
   * Get {@link #lblVatV}
   * 
   * @return the lblVatV
   */
  private JLabel getLblVatV() {
    if (lblVatV == null) {
      lblVatV = new JLabel("Данок В:");
      lblVatV.setBounds(330, 21, 150, 14);
    }
    return lblVatV;
  }

  /**
   * Get {@link #txtVatB}
   * 
   * @return the txtVatB
   */
  private DoubleTextField getTxtVatB() {
    if (txtVatB == null) {
      txtVatB = new DoubleTextField(2, new Double(0.0), new Double(100.0));
      txtVatB.setHorizontalAlignment(SwingConstants.TRAILING);
      txtVatB.setText("5");
      txtVatB.setBounds(170, 67, 150, 20);
    }
    return txtVatB;
  }

  /**
   * Get {@link #txtVatV}
   * 
   * @return the txtVatV
   */
  private DoubleTextField getTxtVatV() {
    if (txtVatV == null) {
      txtVatV = new DoubleTextField(2, new Double(0.0), new Double(100.0));
      txtVatV.setHorizontalAlignment(SwingConstants.TRAILING);
      txtVatV.setText("0");
      txtVatV.setBounds(330, 67, 150, 20);
    }
    return txtVatV;
  }

  /**
   * Get {@link #txtVatG}
   * 
   * @return the txtVatG
   */
  private DoubleTextField getTxtVatG() {
    if (txtVatG == null) {
      txtVatG = new DoubleTextField(2, new Double(0.0), new Double(100.0));
      // Starts read-only because its selector defaults to index 1, and the selector's listener
      // makes the field editable only for index 0.
      txtVatG.setEditable(false);
      txtVatG.setHorizontalAlignment(SwingConstants.TRAILING);
      txtVatG.setText("0");
      txtVatG.setBounds(490, 67, 150, 20);
    }
    return txtVatG;
  }

  /**
   * Get {@link #panelFiscalize}
   * 
   * @return the panelFiscalize
   */
  private JPanel getPanelFiscalize() {
    if (panelFiscalize == null) {
      panelFiscalize = new JPanel();
      panelFiscalize.setLayout(null);
      panelFiscalize.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Фискализација", TitledBorder.LEADING, TitledBorder.TOP, null, null));
      panelFiscalize.setBounds(0, 348, 655, 74);
      panelFiscalize.add(getBtnFiscalize());
    }
    return panelFiscalize;
  }

  /**
   * Get {@link #btnFiscalize}
   * 
   * @return the btnFiscalize
   */
  private JButton getBtnFiscalize() {
    if (btnFiscalize == null) {
      btnFiscalize = new JButton("Фискализирај");
      btnFiscalize.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {

          Constants.MAIN_FRAME.disableFields();

          // Run thread so fields can be updated
          new Thread(new Runnable() {

            @Override
            public void run() {
              try {
                fiscalize();
              } catch (Exception e) {
                Constants.APPLICATION_LOGGER.error(e);
                JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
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

  /**
   * Both overrides go through setComponentsEnabled, so the fiscalization rules are applied again
   * on every enable.
   */
  @Override
  public void enableComponents() {
    setComponentsEnabled(true);
  }

  @Override
  public void disableComponents() {
    setComponentsEnabled(false);
  }

  /**
   * Left empty; every component keeps the fixed bounds set when it was created.
   */
  @Override
  public void resizeComponents() {
  }

  /**
   * Method to enable or disable controls on this panel reflecting the value of
   * enabled
   * 
   * @param enabled
   *          value true enables the controls and false disables them
   */
  private void setComponentsEnabled(boolean enabled) {

    // validate if printer is already fiscalized
    if (enabled) {
      // Initialisation controls open only while the printer is not fiscalized and the stored
      // procedure status is numerically below INITIALIZED; once the printer is fiscalized, every
      // identity control stays disabled.
      if (!Constants.PRINTER_FISCALIZED) {
        if (Constants.FISCALIZATION.getFiscalizationStatus().getValue() < FiscalizationProcedureStatusEnum.INITIALIZED.getValue()) {
          txtSerial.setEnabled(true);
          txtFMNumber.setEnabled(true);
          btnInitialize.setEnabled(true);
        } else {
          txtSerial.setEnabled(false);
          txtFMNumber.setEnabled(false);
          btnInitialize.setEnabled(false);
        }

        // In this branch enabled is true, so fiscalize and the tax and VAT controls open whenever
        // the printer is not yet fiscalized.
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
      // Disabling locks every identity control regardless of fiscalization state.
      btnInitialize.setEnabled(false);
      btnFiscalize.setEnabled(false);
      btnConfirmTaxAndVatNumbers.setEnabled(false);

      txtSerial.setEnabled(false);
      txtFMNumber.setEnabled(false);
      txtTaxNumber.setEnabled(false);
      txtVatNumber.setEnabled(false);
    }

    // When enabling, each rate field becomes editable only if its selector shows ENABLED_TAXABLE;
    // otherwise it stays read-only even though the panel is enabled.
    if (enabled) {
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

    // These controls follow enabled directly, with no fiscalization check.
    btnFormatSD.setEnabled(enabled);

    btnConfirmDecimals.setEnabled(enabled);

    cmbUseVatA.setEnabled(enabled);
    cmbUseVatB.setEnabled(enabled);
    cmbUseVatV.setEnabled(enabled);
    cmbUseVatG.setEnabled(enabled);

    txtHeader.setEditable(enabled);
    btnReadHeader.setEnabled(enabled);
    btnConfirmHeader.setEnabled(enabled);
  }

  /**
   * Get {@link #panelHeader}
   * 
   * @return the panelHeader
   */
  private JPanel getPanelHeader() {
    if (panelHeader == null) {
      panelHeader = new JPanel();
      panelHeader.setLayout(null);
      panelHeader.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Header", TitledBorder.LEADING, TitledBorder.TOP, null, null));
      panelHeader.setBounds(655, 0, 397, 240);
      panelHeader.add(getTxtHeader());
      panelHeader.add(getBtnReadHeader());
      panelHeader.add(getBtnConfirmHeader());
    }
    return panelHeader;
  }

  /**
   * Get {@link #txtHeader}
   * 
   * @return the txtHeader
   */
  private JTextArea getTxtHeader() {
    if (txtHeader == null) {
      txtHeader = new JTextArea();
      ((PlainDocument) txtHeader.getDocument()).setDocumentFilter(new LimitedDocument(6));
      txtHeader.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
      txtHeader.setBounds(10, 22, 377, 173);
    }

    txtHeader.addKeyListener(new KeyListener() {

      @Override
      public void keyTyped(KeyEvent arg0) {
      }

      @Override
      public void keyReleased(KeyEvent arg0) {

        // if there are 6 or more newlines then cut the text at the sixth one
        if (txtHeader.getText().length() > 1) {

          // Newlines are counted after each key release; more than five means a seventh line has
          // started.
          int numberOfMatches = StringUtils.countMatches(txtHeader.getText(), "\n");

          if (numberOfMatches > 5) {

            // Get caret position before setting text
            int caret = txtHeader.getCaretPosition();
            int index = -1;
            int indextemp = 0;

            // Finds the sixth newline by searching from just past the previous one, six times.
            // Example: "a\nb\nc\nd\ne\nf\ng" has its sixth newline at index 11, and the substring
            // keeps "a" through "f", six lines.
            for (int i = 0; i < 6; i++) {
              index = txtHeader.getText().indexOf("\n", indextemp);
              indextemp = index + 1;
            }

            if (index > 0) {
              String result = txtHeader.getText().substring(0, index);
              txtHeader.setText(result);
            }

            // The caret is clamped because setText may have shortened the text, and
            // setCaretPosition throws IllegalArgumentException for an offset past the end.
            if (caret > txtHeader.getText().length()) {
              txtHeader.setCaretPosition(txtHeader.getText().length());
            } else {
              txtHeader.setCaretPosition(caret);
            }

          }
        }

      }

      @Override
      public void keyPressed(KeyEvent arg0) {
      }
    });
    return txtHeader;
  }

  /**
   * Get {@link #btnReadHeader}
   * 
   * @return the btnReadHeader
   */
  private JButton getBtnReadHeader() {
    if (btnReadHeader == null) {
      btnReadHeader = new JButton("Прочитај");
      btnReadHeader.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {

          Constants.MAIN_FRAME.disableFields();

          // Run thread so fields can be updated
          new Thread(new Runnable() {

            @Override
            public void run() {
              try {
                boolean error = false;

                txtHeader.setText("");

                String data = null;
                String extraRow = null;

                // Header rows 0 to 8 are requested; rows below 6 fill the six editable lines, and
                // rows 6 to 8 add nothing to the text unless they hold the marker. Reading stops
                // after the first non-OK response.
                for (int i = 0; i < 9; i++) {
                  if (!error) {
                    EcrResponse result = Constants.ECR.sendReceive(new ReadHeaderFooter(i));

                    if (result.getResult() == EcrResponseEnum.OK) {
                      data = Utils.getStringFromIntList(result.getData());

                      // A row containing the fixed marker text is held in extraRow instead of
                      // being placed in sequence; for rows below 6 an empty line is left in its
                      // place, which the reinsertion below looks for.
                      if ((data != null) && data.contains("П О В Е Л Е Т Е  П О В Т О Р Н О")) {
                        extraRow = data;

                        if (i < 6) {
                          txtHeader.setText(txtHeader.getText() + "\n");
                        }
                      } else {
                        // Row 0 replaces the text and each later row below 6 is appended after a
                        // newline, so six ordinary rows give six lines.
                        if (i == 0) {
                          txtHeader.setText(Utils.getStringFromIntList(result.getData()));
                        } else {
                          // add new line only to the first 6 rows
                          if (i < 6) {
                            txtHeader.setText(txtHeader.getText() + "\n" + data);
                          }
                        }
                      }

                    } else {
                      // A failed row sets the flag, which skips the remaining rows but still lets
                      // the marker reinsertion below run on what was read.
                      error = true;
                    }
                  }
                }

                // if extra row was detected then add it afterwards
                if (extraRow != null) {
                  // Reinsertion of the marker row, with header holding the first character. If the
                  // text is empty or starts with a newline, meaning row 0 was the marker, the row
                  // is prepended. Example: rows marker, "L1", "L2" give "\nL1\nL2", which becomes
                  // the marker followed by "\nL1\nL2".
                  String header = txtHeader.getText().length() > 0 ? txtHeader.getText().substring(0, 1) : "";

                  // if text is empty or starts with an empty line then put
                  // extra row at the beginning
                  if (txtHeader.getText().equals("") || ((txtHeader.getText().length() > 2) && "\n".equalsIgnoreCase(header))) {
                    txtHeader.setText(extraRow + txtHeader.getText());
                  } else {
                    // Otherwise the first empty line, the gap left where the marker was read, is
                    // replaced by the marker row. Example: "L0\n\nL2" becomes "L0\n" plus the
                    // marker plus "\nL2".
                    if (txtHeader.getText().contains("\n\n")) {
                      String headerChanged = txtHeader.getText().replaceFirst("\n\n", "\n" + extraRow + "\n");
                      txtHeader.setText(headerChanged);
                    } else {
                      // no empty line found, append only if there are
                      // fewer than 5 newlines
                      if (StringUtils.countMatches(txtHeader.getText(), "\n") < 5) {
                        txtHeader.setText(txtHeader.getText() + extraRow);
                      }
                    }
                  }
                }

                // The error is checked after reinsertion, so text read before a failure stays in
                // the area when the dialog appears.
                if (error) {
                  throw new Exception("Настана грешка");
                }

              } catch (Exception e) {
                Constants.APPLICATION_LOGGER.error(e);
                JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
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

  /**
   * Get {@link #btnConfirmHeader}
   * 
   * @return the btnConfirmHeader
   */
  private JButton getBtnConfirmHeader() {
    if (btnConfirmHeader == null) {
      btnConfirmHeader = new JButton("Подеси");
      btnConfirmHeader.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent arg0) {

          Constants.MAIN_FRAME.disableFields();

          // Run thread so fields can be updated
          new Thread(new Runnable() {

            @Override
            public void run() {
              try {
                boolean error = false;

                // Remove all \r and all settings separator
                String header = txtHeader.getText().replaceAll("\r", "").replaceAll(Constants.SETTINGS_SEPARATOR + "", "");

                // Same cleaning and negative-limit split as the footer, so trailing empty lines
                // are kept and sent.
                String[] lines = header.split("\n", -1);

                // Header slots start at 0, unlike footer slots, which start at 1.
                int counter = 0;
                int errorLineNumber = 0;

                // Validate if there are more than 36 characters in one
                // line
                for (int i = 0; i < lines.length; i++) {
                  if (lines[i].length() > 36) {
                    error = true;
                    errorLineNumber = i + 1;
                    break;
                  }
                }

                if (error) {
                  throw new Exception("Не се дозволени повеќе од 36 карактери во линија - линија " + errorLineNumber);
                }

                // Every line, empty ones included, is sent to the next slot in order, and the
                // first non-OK response stops further writes. Example: text "A\n\nB" writes slots
                // 0, 1 and 2 with "A", "" and "B".
                for (int i = 0; i < lines.length; i++) {
                  if (!error) {
                    EcrResponse result = Constants.ECR.sendReceive(new SetHeaderFooter(counter, lines[i]));

                    if (result.getResult() == EcrResponseEnum.OK) {
                      counter++;
                    } else {
                      error = true;
                    }
                  }
                }

                // Slots from counter up to 5 are then cleared, so a shorter header erases older
                // lines; with three lines written, slots 3, 4 and 5 get empty text.
                for (int i = counter; i < 6; i++) {
                  if (!error) {
                    EcrResponse result = Constants.ECR.sendReceive(new SetHeaderFooter(i, ""));

                    if (result.getResult() != EcrResponseEnum.OK) {
                      error = true;
                    }
                  }
                }

                if (error) {
                  throw new Exception("Неуспешно подесување");
                }

              } catch (Exception e) {
                Constants.APPLICATION_LOGGER.error(e);
                JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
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
    // Copies the stored identity values into the four text fields and relies on the constructor
    // having created them.
    txtSerial.setText(fiscalization.getSerialNumber());
    txtFMNumber.setText(fiscalization.getFMNumber());

    txtTaxNumber.setText(fiscalization.getTaxNumber());
    txtVatNumber.setText(fiscalization.getVatNumber());
  }

  /**
   * Get {@link #cmbUseVatA}
   * 
   * @return the cmbUseVatA
   */
  private JComboBox<VatStateEnum> getCmbUseVatA() {
    if (cmbUseVatA == null) {
      cmbUseVatA = new JComboBox<VatStateEnum>();
      // The model holds every VatStateEnum value in declaration order, so index 0 is the first
      // declared constant.
      cmbUseVatA.setModel(new DefaultComboBoxModel<VatStateEnum>(VatStateEnum.values()));
      cmbUseVatA.setSelectedIndex(0);
      cmbUseVatA.setBounds(10, 39, 150, 20);
      cmbUseVatA.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          // Only SELECTED events act, so the DESELECTED event for the previous item is ignored.
          // Index 0 makes the rate field editable and any other index locks it.
          if (e.getStateChange() == ItemEvent.SELECTED) {
            if (cmbUseVatA.getSelectedIndex() != 0) {
              txtVatA.setEditable(false);
            } else {
              txtVatA.setEditable(true);
            }
          }
        }
      });
    }
    return cmbUseVatA;
  }

  /**
   * Get {@link #cmbUseVatB}
   * 
   * @return the cmbUseVatB
   */
  private JComboBox<VatStateEnum> getCmbUseVatB() {
    if (cmbUseVatB == null) {
      cmbUseVatB = new JComboBox<VatStateEnum>();
      cmbUseVatB.setModel(new DefaultComboBoxModel<VatStateEnum>(VatStateEnum.values()));
      cmbUseVatB.setSelectedIndex(0);
      cmbUseVatB.setBounds(170, 39, 150, 20);
      cmbUseVatB.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            if (cmbUseVatB.getSelectedIndex() != 0) {
              txtVatB.setEditable(false);
            } else {
              txtVatB.setEditable(true);
            }
          }
        }
      });
    }
    return cmbUseVatB;
  }

  /**
   * Get {@link #cmbUseVatV}
   * 
   * @return the cmbUseVatV
   */
  private JComboBox<VatStateEnum> getCmbUseVatV() {
    if (cmbUseVatV == null) {
      cmbUseVatV = new JComboBox<VatStateEnum>();
      cmbUseVatV.setModel(new DefaultComboBoxModel<VatStateEnum>(VatStateEnum.values()));
      cmbUseVatV.setSelectedIndex(0);
      cmbUseVatV.setBounds(330, 39, 150, 20);
      cmbUseVatV.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            if (cmbUseVatV.getSelectedIndex() != 0) {
              txtVatV.setEditable(false);
            } else {
              txtVatV.setEditable(true);
            }
          }
        }
      });
    }
    return cmbUseVatV;
  }

  /**
   * Get {@link #lblVatG}
   * 
   * @return the lblVatG
   */
  private JLabel getLblVatG() {
    if (lblVatG == null) {
      lblVatG = new JLabel("Данок Г:");
      lblVatG.setBounds(490, 21, 150, 14);
    }
    return lblVatG;
  }

  /**
   * Get {@link #cmbUseVatG}
   * 
   * @return the cmbUseVatG
   */
  private JComboBox<VatStateEnum> getCmbUseVatG() {
    if (cmbUseVatG == null) {
      cmbUseVatG = new JComboBox<VatStateEnum>();
      cmbUseVatG.setModel(new DefaultComboBoxModel<VatStateEnum>(VatStateEnum.values()));
      // Rate G starts at index 1, which matches its field being created read-only.
      cmbUseVatG.setSelectedIndex(1);
      cmbUseVatG.setBounds(490, 39, 150, 20);
      cmbUseVatG.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            if (cmbUseVatG.getSelectedIndex() != 0) {
              txtVatG.setEditable(false);
            } else {
              txtVatG.setEditable(true);
            }
          }
        }
      });
    }
    return cmbUseVatG;
  }

  /**
   * Method to format SD card
   * 
   * @throws Exception
   */
  private void formatSD() throws Exception {
    boolean shouldExecute = false;

    // FIRST - Validate the Printer status
    EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readFullStatus();

    // A full status read must succeed before formatting; the later wait loops also call
    // readFullStatus before checking Constants.PRINTER_OFFLINE.
    if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
      throw new Exception("Грешка при читање статус");
    }

    // If journal is already formatted then show dialog
    if (!Constants.PRINTER_JOURNAL_FORMATTED) {
      shouldExecute = true;
    } else {
      // When PRINTER_JOURNAL_FORMATTED is already set the user must confirm; any result other than
      // JOptionPane.YES_OPTION skips the format and the method returns without a message.
      int res = EcrConfirmationDialog.showConfirmationDialog("ЕКТ е веќе форматирана", "Дали сепак да се обидам да ја форматирам ?",
          EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);

      if (res == JOptionPane.YES_OPTION) {
        shouldExecute = true;
      } else {
        shouldExecute = false;
      }
    }

    if (shouldExecute) {

      // Format SD
      ecrResponseExecutionStatus = Constants.ECR.formatEJ();

      // A failed format throws before the crypto module setting is changed.
      if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
        throw new Exception("Неуспешно форматирање");
      }

      // Disable printer crypto module
      Constants.ECR.setUseCryptoModulePrinter(false);

      // The next steps switch the printer crypto module off and then on, each followed by a
      // one-second pause and a loop that calls readFullStatus every 500 ms until
      // Constants.PRINTER_OFFLINE reads false. The loops end only on that flag, so the worker
      // thread and the disabled frame wait until the printer reports online.
      try {
        Thread.sleep(1000);
      } catch (Exception e) {
        // Do nothing
      }

      // Validate Printer online / offline status
      boolean online = false;
      while (!online) {

        Constants.ECR.readFullStatus();

        online = !Constants.PRINTER_OFFLINE;

        // InterruptedException from the sleep is swallowed, so an interrupt does not end the wait.
        try {
          Thread.sleep(500);
        } catch (Exception e) {
          // Do nothing
        }
      }

      // Enable printer crypto module
      Constants.ECR.setUseCryptoModulePrinter(true);

      try {
        Thread.sleep(1000);
      } catch (Exception e) {
        // Do nothing
      }

      // Validate Printer online / offline status
      online = false;
      // Second wait, after the crypto module is enabled again; the success dialog appears only
      // once the printer is online again.
      while (!online) {

        Constants.ECR.readFullStatus();

        online = !Constants.PRINTER_OFFLINE;

        try {
          Thread.sleep(500);
        } catch (Exception e) {
          // Do nothing
        }
      }

      // Confirm format success
      JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно форматирање", "", JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * Get {@link #panelFormatSD}
   * 
   * @return the panelFormatSD
   */
  private JPanel getPanelFormatSD() {
    if (panelFormatSD == null) {
      panelFormatSD = new JPanel();
      panelFormatSD.setLayout(null);
      panelFormatSD.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Форматирање SD", TitledBorder.LEADING, TitledBorder.TOP, null, null));
      panelFormatSD.setBounds(0, 83, 655, 63);
      panelFormatSD.add(getBtnFormatSD());
    }
    return panelFormatSD;
  }

  /**
   * Get {@link #btnFormatSD}
   * 
   * @return the btnFormatSD
   */
  private JButton getBtnFormatSD() {
    if (btnFormatSD == null) {
      btnFormatSD = new JButton("Форматирај");
      btnFormatSD.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {

          Constants.MAIN_FRAME.disableFields();

          // Run thread so fields can be updated
          new Thread(new Runnable() {

            @Override
            public void run() {
              try {
                formatSD();
              } catch (Exception e) {
                Constants.APPLICATION_LOGGER.error(e);
                JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
                return;
              } finally {
                Constants.MAIN_FRAME.enableFields();
              }
            }
          }).start();
        }
      });
      btnFormatSD.setBounds(10, 24, 150, 23);
    }
    return btnFormatSD;
  }

  /**
   * Method to initialize the Printer
   */
  private void initialize() throws Exception {
    // Initialisation runs only in service mode; this check comes before any field validation or
    // settings read.
    boolean isInServiceMode = Constants.ECR.isPrinterInServiceModePrinter();

    if (!isInServiceMode) {
      throw new Exception("Принтерот не е во сервисен мод");
    }

    // Each value may be up to 20 characters inclusive; 21 characters aborts before the settings
    // are read.
    boolean canExecute = ((txtSerial.getText().length() <= 20) && (txtFMNumber.getText().length() <= 20));

    if (!canExecute) {
      throw new Exception("Серискиот и ФМ бројот треба да се со по помалку од 20 карактери");
    }

    EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readSettings(SettingsTypeEnum.FIRST_MAIN);

    if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
      throw new Exception("Грешка при читање");
    }

    // The FIRST_MAIN settings response is one string split on SETTINGS_SEPARATOR with a negative
    // limit, so empty trailing fields still count; the first field is shown as the stored serial
    // and the second as the stored FM number.
    String settings = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());
    String[] parts = settings.split(Constants.SETTINGS_SEPARATOR + "", -1);

    if ((parts != null) && (parts.length >= 2)) {
      int res = JOptionPane.YES_OPTION;
      // A first field other than Constants.EMPTY_SERIAL_NUMBER_PRINTER means values are already
      // stored, so the user must answer YES before anything is written; with the empty value no
      // question is asked.
      if (!parts[0].equals(Constants.EMPTY_SERIAL_NUMBER_PRINTER)) {
        res = JOptionPane.showConfirmDialog(Constants.MAIN_FRAME,
            "Веќе се внесени сериски број: " + parts[0] + " и број на ФМ: " + parts[1] + "\r\n" + "Дали сепак да се обидам да подесам ?", "Грешка",
            JOptionPane.YES_NO_OPTION);
      }

      // Device settings are written before initializePrinter sends the serial and FM number; any
      // status other than SUCCESS throws, with the response text appended when it is not empty.
      if (res == JOptionPane.YES_OPTION) {

        // Set ECR device settings
        Constants.ECR.setDeviceSettings();

        // Initialize PF550
        ecrResponseExecutionStatus = Constants.ECR.initializePrinter(txtSerial.getText(), txtFMNumber.getText());

        if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
          String str = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());

          if (str.equals("")) {
            throw new Exception("Неуспешна иницијализација");
          } else {
            throw new Exception("Неуспешна иницијализација - " + str);
          }
        }

        // Reached only after a SUCCESS status from initializePrinter.
        JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешна иницијализација", "", JOptionPane.INFORMATION_MESSAGE);
      }

    } else {
      // A response with fewer than two fields is reported as a read error.
      throw new Exception("Грешка при читање");
    }
  }

  /**
   * Method to set TAX and VAT number for PF550
   */
  private void setTaxAndVatNumbers() throws Exception {

    // Same 20-character inclusive limit as initialisation, checked before the printer is read.
    boolean canExecute = ((txtTaxNumber.getText().length() <= 20) && (txtVatNumber.getText().length() <= 20));

    if (!canExecute) {
      throw new Exception("Даночниот и ДДВ бројот треба да се по помалку од 20 карактери");
    }

    EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readSettings(SettingsTypeEnum.FIRST_MAIN);

    if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
      throw new Exception("Грешка при читање");
    }

    String settings = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());
    String[] parts = settings.split(Constants.SETTINGS_SEPARATOR + "", -1);

    // Needs at least six fields: the fifth is shown as the stored tax number and the sixth as the
    // stored VAT number, and a fifth field other than Constants.EMPTY_TAX_NUMBER_PRINTER triggers
    // the overwrite question.
    if ((parts != null) && (parts.length >= 6)) {
      int res = JOptionPane.YES_OPTION;

      if (!parts[4].equals(Constants.EMPTY_TAX_NUMBER_PRINTER)) {
        res = JOptionPane.showConfirmDialog(Constants.MAIN_FRAME, "Веќе се внесени даночен број: " + parts[4] + " и ДДВ број: " + parts[5] + "\r\n"
            + "Дали сепак да се обидам да подесам ?", "Грешка", JOptionPane.YES_NO_OPTION);
      }

      if (res == JOptionPane.YES_OPTION) {

        // setPrinterTaxAndVATNumber reports success as a boolean rather than a status object;
        // false throws.
        if (!Constants.ECR.setPrinterTaxAndVATNumber(txtTaxNumber.getText(), txtVatNumber.getText())) {
          throw new Exception("Неуспешно подесување");
        }

        JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно подесени", "", JOptionPane.INFORMATION_MESSAGE);
      }

    } else {
      throw new Exception("Грешка при читање");
    }
  }

  /**
   * Method to set rounding, decimals, currency and VAT rates
   */
  private void setVats() throws NumberFormatException, EcrOfflineException, HeadlessException, Exception {

    // Set Rounding, Decimals and Currency from settings constants
    int rounding = Constants.SETTINGS_PF550_ROUNDING;
    // Rounding, decimals and currency come from constants, not from this panel; only the four
    // rates and their states come from the UI.
    int decimals = Constants.SETTINGS_PF550_DECIMALS;
    String currency = Constants.SETTINGS_PF550_CURRENCY;

    // Set the VAT numbers from UI fields
    double vatA = Double.parseDouble(Utils.replaceAllDecimalSeparators(txtVatA.getText().trim()));
    // Each of the four rate fields is trimmed and passed through Utils.replaceAllDecimalSeparators
    // before Double.parseDouble; text that still does not parse throws NumberFormatException
    // before anything is sent.
    double vatB = Double.parseDouble(Utils.replaceAllDecimalSeparators(txtVatB.getText().trim()));
    double vatV = Double.parseDouble(Utils.replaceAllDecimalSeparators(txtVatV.getText().trim()));
    double vatG = Double.parseDouble(Utils.replaceAllDecimalSeparators(txtVatG.getText().trim()));

    // Set the VAT state values from UI fields
    VatStateEnum useVatAEnum = (VatStateEnum) cmbUseVatA.getSelectedItem();
    VatStateEnum useVatBEnum = (VatStateEnum) cmbUseVatB.getSelectedItem();
    VatStateEnum useVatVEnum = (VatStateEnum) cmbUseVatV.getSelectedItem();
    VatStateEnum useVatGEnum = (VatStateEnum) cmbUseVatG.getSelectedItem();

    // A rate is flagged as used only when its state is ENABLED_TAXABLE; every other state sends
    // false, while the rate value itself is still passed.
    boolean useVatA = (useVatAEnum == VatStateEnum.ENABLED_TAXABLE);
    boolean useVatB = (useVatBEnum == VatStateEnum.ENABLED_TAXABLE);
    boolean useVatV = (useVatVEnum == VatStateEnum.ENABLED_TAXABLE);
    boolean useVatG = (useVatGEnum == VatStateEnum.ENABLED_TAXABLE);

    EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setDecimalsAndVatsPF550(rounding, decimals, currency, useVatA, useVatB, useVatV, useVatG, vatA,
        vatB, vatV, vatG);

    // Any status other than SUCCESS throws; the message is HTML, so the Swing error dialog shows
    // its two parts on separate lines.
    if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
      JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно", "", JOptionPane.INFORMATION_MESSAGE);
    } else {
      throw new Exception("<html>" + "Неуспешно" + "<br/>" + "Потребно е дневно затворање" + "</html>");
    }
  }

  /**
   * Method to fiscalize the PF550
   * 
   * @throws HeadlessException
   * @throws Exception
   * @throws EcrOfflineException
   */
  private void fiscalize() throws HeadlessException, Exception, EcrOfflineException {

    // ask for confirmation if the printer is already fiscalized
    int confirmResult = JOptionPane.YES_OPTION;

    // If PRINTER_FISCALIZED is already set, continuing needs a YES in the confirmation dialog;
    // otherwise the method ends with nothing sent.
    if (Constants.PRINTER_FISCALIZED) {
      confirmResult = EcrConfirmationDialog.showConfirmationDialog("Грешка",
          "Принтерот е веќе фискализиран!" + System.lineSeparator() + "Дали сакате да продолжите ?",
          EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
    }

    if (confirmResult == JOptionPane.YES_OPTION) {

      // validate serial number length
      boolean canExecute = (txtSerial.getText().length() <= 20);

      String serialNumber = "";

      // Only the typed serial's length is checked here; the serial actually sent is the one read
      // from the printer.
      if (!canExecute) {
        throw new Exception("Серискиот број треба да биде со помалку од 20 карактери");
      }

      // read serial number from printer and compare
      EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readSettings(SettingsTypeEnum.FIRST_MAIN);

      if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
        throw new Exception("Грешка при читање на серискиот број");
      }

      String settings = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());
      String[] parts = settings.split(Constants.SETTINGS_SEPARATOR + "", -1);

      // At least nine settings fields are required, though only the first, the device serial, is
      // used here.
      if (parts.length < 9) {
        throw new Exception("Грешка при читање на серискиот број");
      }

      serialNumber = parts[0];

      boolean fiscalize = false;

      // The device serial is used: if it differs from the typed one the user is asked whether to
      // fiscalize with the device value, and YES fiscalizes with that serial. Example: typed AC100
      // and device AC101 with YES calls fiscalize("AC101").
      if (serialNumber.equals(txtSerial.getText())) {
        fiscalize = true;
      } else {
        int res = EcrConfirmationDialog.showConfirmationDialog("Серискиот број на апаратот е поразличен од внесениот",
            "Серискиот број на апаратот е поразличен од внесениот" + "\r\n" + "Дали да фискализирам со серискиот: " + serialNumber,
            EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);

        if (res == JOptionPane.YES_OPTION) {
          fiscalize = true;
        } else {
          fiscalize = false;
        }
      }

      if (fiscalize) {
        // set fiscalization
        FiscalizationStatusEnum fiscalizationStatus = Constants.ECR.fiscalize(serialNumber);

        // Any result other than FISCALIZED throws with the status name in the message.
        if (fiscalizationStatus != FiscalizationStatusEnum.FISCALIZED) {
          throw new Exception("Грешка - Статус: " + fiscalizationStatus.toString());
        }

        JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно фискализиран", "", JOptionPane.INFORMATION_MESSAGE);
      }

    }
  }
}
