/*
 * Builds a settings panel of three fixed-position sections: a generic parameter read/write row, a
 * language selector and a selector that sends the MAK_CRYPTO_MODULE parameter. Each button handler
 * first disables the main frame's fields. It then starts a new thread that makes the cash-register
 * call through Constants.ECR, so the event thread is not held while the device answers. Each call
 * returns an EcrResponseExecutionStatus, and a non-success status is turned into an exception that
 * is logged and shown in an error dialog. A finally block re-enables the main frame's fields, and
 * colour and text updates are posted back to the event thread with SwingUtilities.invokeLater.
 */
package ecr.ui.panels;

import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.entities.ecr.Fiscalization;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Extends CustomPanel so the main frame can lock and unlock it through enableComponents and
 * disableComponents. Components are created lazily by the private getters, which the constructor
 * triggers once through the three section panels.
 */
public class CashRegisterSpecialSettingsPanel extends CustomPanel{
    private static final long serialVersionUID = 2691768308610545365L;
    /**
     * Read/write section; the index field and parameter combo feed both the read and the write
     * button, and the value field is input for writes and output for reads.
     */
    private JPanel panelWrite;
    private JLabel lblIndex;
    private EcrTextField txtIndexWrite;
    private JButton btnParameterWrite;
    private JComboBox<CashRegisterParameterNameEnum> cmbParameterWrite;
    private JLabel lblParameter;
    private EcrTextField txtValueWrite;
    private JLabel lblValue;
    private JButton btnParameterRead;
    /**
     * Status cell whose background turns green or red after a read or write; its text is cleared
     * at the start of each of those operations.
     */
    private JLabel lblWriteStatus;
    private JPanel panelLanguage;
    private JButton btnSetLanguage;
    private JComboBox<String> cmbLanguage;
    /**
     * Block-crypto section: one combo and one button, laid out like the language section.
     */
    private JPanel panelBlockCrypto;
    private JButton btnSetBlockCrypto;
    private JComboBox<String> cmbBlockCrypto;


    /**
     * Create the panel.
     */
    public CashRegisterSpecialSettingsPanel() {
        // With a null layout every child positions itself with setBounds, so the sections sit at y
        // = 0, 100 and 151 and nothing reflows on resize.
        setLayout(null);
        add(getPanelWrite());
        add(getPanelLanguage());
        add(getPanelBlockCrypto());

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
     * Shared by enableComponents and disableComponents so both toggle the same nine controls; the
     * two text fields use setEditable instead of setEnabled, so their text stays readable while
     * locked.
     */
    private void setComponentsEnabled(boolean enabled)
    {
        cmbParameterWrite.setEnabled(enabled);
        txtIndexWrite.setEditable(enabled);
        txtValueWrite.setEditable(enabled);
        btnParameterWrite.setEnabled(enabled);
        btnParameterRead.setEnabled(enabled);
        cmbLanguage.setEnabled(enabled);
        cmbBlockCrypto.setEnabled(enabled);
        btnSetLanguage.setEnabled(enabled);
        btnSetBlockCrypto.setEnabled(enabled);

    }

    /**
     * Builds the section on the first call and returns the same instance afterwards; every getter
     * below follows this null-check pattern.
     */
    private JPanel getPanelWrite() {
        if (panelWrite == null) {
            panelWrite = new JPanel();
            panelWrite.setLayout(null);
            // The title colour is set to black here, while the other two sections pass null and
            // get the look-and-feel default.
            panelWrite.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "\u0427\u0438\u0442\u0430\u045A\u0435/\u041F\u043E\u0434\u0435\u0441\u0443\u0432\u0430\u045A\u0435 \u043F\u0430\u0440\u0430\u043C\u0435\u0442\u0440\u0438", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
            panelWrite.setBounds(0, 0, 864, 87);
            panelWrite.add(getLblIndex());
            panelWrite.add(getTxtIndexWrite());
            panelWrite.add(getBtnParameterWrite());
            panelWrite.add(getCmbParameterWrite());
            panelWrite.add(getLblParameter());
            panelWrite.add(getTxtValueWrite());
            panelWrite.add(getLblValue());
            // Adding the status label assigns the lblWriteStatus field during construction, before
            // any button can be clicked, so the listeners that read that field directly find it
            // set.
            panelWrite.add(getLblWriteStatus());
            panelWrite.add(getBtnParameterRead());

        }
        return panelWrite;
    }

    private JLabel getLblIndex() {
        if (lblIndex == null) {
            lblIndex = new JLabel("\u0418\u043D\u0434\u0435\u043A\u0441");
            lblIndex.setBounds(316, 20, 56, 14);
        }
        return lblIndex;
    }

    private EcrTextField getTxtIndexWrite() {
        if (txtIndexWrite == null) {
            txtIndexWrite = new EcrTextField();
            txtIndexWrite.setBounds(316, 45, 56, 22);
        }
        return txtIndexWrite;
    }

    private JButton getBtnParameterWrite() {
        if (btnParameterWrite == null) {
            btnParameterWrite = new JButton("\u041F\u043E\u0442\u0432\u0440\u0434\u0438");
            btnParameterWrite.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    // Locks the main frame's fields; the worker's finally block is the only place
                    // in this handler that unlocks them.
                    Constants.MAIN_FRAME.disableFields();
                    // Clears the status text; the previous run's colour remains until this one
                    // sets a new one.
                    lblWriteStatus.setText("");
                    // The index, parameter and value are copied into final locals on the event
                    // thread before the worker starts, so the worker does not read these Swing
                    // fields itself.
                    final String indexText = txtIndexWrite.getText();
                    // The combo holds only enum constants and the model preselects the first one,
                    // so this cast succeeds and the selection is not null.
                    final CashRegisterParameterNameEnum parameter = (CashRegisterParameterNameEnum)cmbParameterWrite.getSelectedItem();
                    final String value = txtValueWrite.getText();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try
                            {
                                // A blank index defaults to 0: "   " trims to "" and is sent as 0,
                                // while " 12 " becomes 12. Non-numeric text makes Integer.parseInt
                                // throw NumberFormatException, which the catch reports without
                                // changing the status colour.
                                String index = indexText.trim();
                                if(index.equals(""))
                                {
                                    index = "0";
                                }
                                
                                // Sends the parameter, the parsed index and the raw value text;
                                // only the index is trimmed, and the value is passed as typed.
                                EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.programD35Parametar(parameter, Integer.parseInt(index), value);
                                if(ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
                                {
                                    setWriteStatusColor(Color.RED);
                                    // On failure the response object is used as the error text;
                                    // when it is null only the generic failure line is shown,
                                    // otherwise it is prefixed and appended on a new line.
                                    String sError = Utils.safeCastString(((String)ecrResponseExecutionStatus.getResponseObject()));
                                    if(sError != null)
                                    {
                                        sError = "Грешка: "+sError;
                                    }
                                    else
                                    {
                                        sError = "";
                                    }
                                    // Throwing sends device failures through the same catch as
                                    // parse errors, so logging and the error dialog are handled in
                                    // one place.
                                    throw new Exception("Неуспешно подесување\r\n" +  sError);
                                }
                                // Reached only on SUCCESS; a successful write shows no dialog, and
                                // the green cell is the only feedback.
                                setWriteStatusColor(Color.GREEN);
                            }
                            catch(Exception e)
                            {
                                Constants.APPLICATION_LOGGER.error(e);
                                // Shows the exception message, which for a device failure is the
                                // generic line plus any returned error text.
                                JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
                            }
                            finally
                            {
                                // Runs after success and after any exception, so the frame is
                                // unlocked in both cases.
                                Constants.MAIN_FRAME.enableFields();
                            }
                        }
                    }).start();
                    

                }
            });
            btnParameterWrite.setBounds(765, 45, 89, 23);
        }
        return btnParameterWrite;
    }

    private JComboBox<CashRegisterParameterNameEnum> getCmbParameterWrite() {
        if (cmbParameterWrite == null) {
            cmbParameterWrite = new JComboBox<CashRegisterParameterNameEnum>();
            cmbParameterWrite.setModel(new DefaultComboBoxModel<CashRegisterParameterNameEnum>(CashRegisterParameterNameEnum.values()));
            cmbParameterWrite.setBounds(10, 45, 296, 20);
        }
        return cmbParameterWrite;
    }

    private JLabel getLblParameter() {
        if (lblParameter == null) {
            lblParameter = new JLabel("\u041F\u0430\u0440\u0430\u043C\u0435\u0442\u0430\u0440");
            lblParameter.setBounds(10, 20, 67, 14);
        }
        return lblParameter;
    }

    private EcrTextField getTxtValueWrite() {
        if (txtValueWrite == null) {
            txtValueWrite = new EcrTextField();
            txtValueWrite.setBounds(382, 45, 175, 22);
        }
        return txtValueWrite;
    }

    private JLabel getLblValue() {
        if (lblValue == null) {
            lblValue = new JLabel("\u0412\u0440\u0435\u0434\u043D\u043E\u0441\u0442");
            lblValue.setBounds(382, 20, 67, 14);
        }
        return lblValue;
    }

    private JButton getBtnParameterRead() {
        if (btnParameterRead == null) {
            btnParameterRead = new JButton("\u041F\u0440\u043E\u0447\u0438\u0442\u0430\u0458");
            btnParameterRead.setBounds(666, 45, 89, 23);
            btnParameterRead.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Constants.MAIN_FRAME.disableFields();
                    lblWriteStatus.setText("");
                    // Only the index and parameter are captured, because the value field is where
                    // this operation writes its result.
                    final String indexText = txtIndexWrite.getText();
                    final CashRegisterParameterNameEnum parameter = (CashRegisterParameterNameEnum)cmbParameterWrite.getSelectedItem();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try
                            {
                                String index = indexText.trim();
                                if(index.equals(""))
                                {
                                    index = "0";
                                }
                                
                                // Uses the same index rule as the write handler: blank becomes 0
                                // before parsing.
                                EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(parameter,  Integer.parseInt(index));
                                if(ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
                                {
                                    setWriteStatusColor(Color.RED);
                                    // Unlike the write path, the device's error text is not
                                    // included; the dialog shows only the fixed failure text.
                                    throw new Exception("Неуспешно читање");
                                }
                                
                                // The response object is cast to String before
                                // Utils.safeCastString sees it, so a non-String response raises
                                // ClassCastException into the catch below.
                                final String readValue = Utils.safeCastString(((String)ecrResponseExecutionStatus.getResponseObject()));
                                // The update is posted to the event thread. The read value
                                // replaces whatever was typed and can then be edited and written
                                // back with the same parameter and index.
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        txtValueWrite.setText(readValue);
                                    }
                                });
                                // Queued after the text update, so on the event thread the text
                                // changes first and then the cell turns green.
                                setWriteStatusColor(Color.GREEN);
                                
                            }
                            catch(Exception e1)
                            {
                                Constants.APPLICATION_LOGGER.error(e1);
                                JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
                            }
                            finally
                            {
                                Constants.MAIN_FRAME.enableFields();
                            }
                        }
                    }).start();
                }
            });
        }
        return btnParameterRead;
    }

    private JLabel getLblWriteStatus() {
        if (lblWriteStatus == null) {
            lblWriteStatus = new JLabel("\u0421\u0422\u0410\u0422\u0423\u0421");
            lblWriteStatus.setHorizontalAlignment(SwingConstants.CENTER);
            lblWriteStatus.setBackground(Color.WHITE);
            lblWriteStatus.setOpaque(true);
            lblWriteStatus.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
            lblWriteStatus.setBounds(567, 45, 89, 22);
        }
        return lblWriteStatus;
    }

    private JPanel getPanelLanguage() {
        if (panelLanguage == null) {
            panelLanguage = new JPanel();
            panelLanguage.setLayout(null);
            panelLanguage.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "\u0408\u0430\u0437\u0438\u043A", TitledBorder.LEADING, TitledBorder.TOP, null, null));
            panelLanguage.setBounds(0, 100, 864, 53);
            panelLanguage.add(getBtnSetLanguage());
            panelLanguage.add(getCmbLanguage());
        }
        return panelLanguage;
    }

    private JButton getBtnSetLanguage() {
        if (btnSetLanguage == null) {
            btnSetLanguage = new JButton("\u041F\u043E\u0434\u0435\u0441\u0438");
            btnSetLanguage.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    Constants.MAIN_FRAME.disableFields();
                    // The combo selection is read on this worker thread when it runs, not captured
                    // beforehand as in the read/write handlers.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {

                                // Maps the selection to the value sent: index 1 sends "1", and any
                                // other index, including the default 0, sends "2".
                                String language = "2";
                                if(cmbLanguage.getSelectedIndex() == 1)
                                {
                                    language = "1";
                                }
                                // Always written as LANGUAGE at index 0, independent of the
                                // read/write section's fields.
                                EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.programD35Parametar(CashRegisterParameterNameEnum.LANGUAGE, 0, language);
                                if(ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
                                {
                                    // An empty error text gives the bare failure message;
                                    // otherwise the text is appended on a new line.
                                    String errorString = Utils.safeCastString(((String)ecrResponseExecutionStatus.getResponseObject()));
                                    if(errorString.equals(""))
                                    {
                                        throw new Exception("Неуспешно подесување");
                                    }
                                    else
                                    {
                                        throw new Exception("Неуспешно подесување\r\n" + errorString);
                                    }
                                }
                                
                                // Unlike the read/write row, success here is reported by an
                                // information dialog, and the status cell is left unchanged.
                                JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно подесување", "", JOptionPane.INFORMATION_MESSAGE);
                            }
                            catch(Exception e1)
                            {
                                Constants.APPLICATION_LOGGER.error(e1);
                                JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
                            }
                            finally
                            {
                                Constants.MAIN_FRAME.enableFields();
                            }
                        }
                    }).start();
                    

                    
                }
            });
            btnSetLanguage.setBounds(316, 20, 89, 23);
        }
        return btnSetLanguage;
    }

    private JComboBox<String> getCmbLanguage() {
        if (cmbLanguage == null) {
            cmbLanguage = new JComboBox<String>();
            cmbLanguage.setModel(new DefaultComboBoxModel<String>(new String[] {"\u041C\u0430\u043A\u0435\u0434\u043E\u043D\u0441\u043A\u0438", "\u0410\u043D\u0433\u043B\u0438\u0441\u043A\u0438"}));
            // Starts on the first entry, which the handler sends as "2".
            cmbLanguage.setSelectedIndex(0);
            cmbLanguage.setBounds(10, 21, 296, 20);
        }
        return cmbLanguage;
    }

    private JPanel getPanelBlockCrypto() {
        if (panelBlockCrypto == null) {
            panelBlockCrypto = new JPanel();
            panelBlockCrypto.setLayout(null);
            panelBlockCrypto.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "\u0411\u043B\u043E\u043A\u0438\u0440\u0430\u0458 \u043A\u043E\u0433\u0430 \u043D\u0435\u043C\u0430 \u043A\u0440\u0438\u043F\u0442\u043E \u043C\u043E\u0434\u0443\u043B", TitledBorder.LEADING, TitledBorder.TOP, null, null));
            panelBlockCrypto.setBounds(0, 151, 864, 53);
            panelBlockCrypto.add(getBtnSetBlockCrypto());
            panelBlockCrypto.add(getCmbBlockCrypto());
        }
        return panelBlockCrypto;
    }

    private JButton getBtnSetBlockCrypto() {
        if (btnSetBlockCrypto == null) {
            btnSetBlockCrypto = new JButton("\u041F\u043E\u0434\u0435\u0441\u0438");
            btnSetBlockCrypto.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Constants.MAIN_FRAME.disableFields();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try
                            {

                                // The mapping runs the other way from the language handler: index
                                // 1 sends "0", and index 0, the default, sends "1".
                                String block = "1";
                                if(cmbBlockCrypto.getSelectedIndex() == 1)
                                {
                                    block = "0";
                                }
                                // Written as MAK_CRYPTO_MODULE at index 0; the failure and success
                                // reporting below matches the language handler.
                                EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.programD35Parametar(CashRegisterParameterNameEnum.MAK_CRYPTO_MODULE, 0, block);
                                if(ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
                                {
                                    String errorString = Utils.safeCastString(((String)ecrResponseExecutionStatus.getResponseObject()));
                                    if(errorString.equals(""))
                                    {
                                        throw new Exception("Неуспешно подесување");
                                    }
                                    else
                                    {
                                        throw new Exception("Неуспешно подесување\r\n" + errorString);
                                    }
                                }
                                
                                JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно подесување", "", JOptionPane.INFORMATION_MESSAGE);
                            }
                            catch(Exception e1)
                            {
                                Constants.APPLICATION_LOGGER.error(e1);
                                JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
                            }
                            finally
                            {
                                Constants.MAIN_FRAME.enableFields();
                            }
                        }
                    }).start();
                    
                    

                }
            });
            btnSetBlockCrypto.setBounds(316, 20, 89, 23);
        }
        return btnSetBlockCrypto;
    }

    private JComboBox<String> getCmbBlockCrypto() {
        if (cmbBlockCrypto == null) {
            cmbBlockCrypto = new JComboBox<String>();
            cmbBlockCrypto.setModel(new DefaultComboBoxModel<String>(new String[] {"\u0411\u043B\u043E\u043A\u0438\u0440\u0430\u0458", "\u041D\u0435 \u0431\u043B\u043E\u043A\u0438\u0440\u0430\u0458"}));
            // Starts on the first entry, which the handler sends as "1".
            cmbBlockCrypto.setSelectedIndex(0);
            cmbBlockCrypto.setBounds(10, 21, 296, 20);
        }
        return cmbBlockCrypto;
    }

    /**
     * Lets worker threads change the status colour by posting the change to the event thread.
     * Because it is queued, the colour may update after the worker has already moved on to its
     * dialog or finally block.
     */
    private void setWriteStatusColor(final Color color) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                lblWriteStatus.setBackground(color);
            }
        });
    }

    /**
     * Empty: with the null layout and fixed bounds, this panel has nothing to recompute.
     */
    @Override
    public void resizeComponents() {
        
    }

    /**
     * Empty: this panel shows no fiscalization data, so the argument is ignored.
     */
    @Override
    public void setFiscalization(Fiscalization fiscalization) {
        
    }

}
