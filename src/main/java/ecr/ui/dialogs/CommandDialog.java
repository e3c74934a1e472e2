package ecr.ui.dialogs;

import ecr.ecrcommunication.EcrResponse;
import ecr.ecrcommunication.commands.special.CustomCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.EcrResponseEnum;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * A dialog for sending a custom command to the ECR device
 * and displaying the response
 * 
 *
 */
public class CommandDialog extends JDialog {

	private static final long serialVersionUID = 2466210870641942433L;
	
	private JRadioButton rbFiscalPrinter = null;
	
	private JRadioButton rbCashRegister = null;
	
	private JButton btnOk = null;
	private EcrTextField txtCommand;
	private EcrTextField txtData;
	private JButton btnSend;
	private JLabel label;
	private JLabel lblascii;
	private JLabel lblNewLabel;
	private EcrTextField txtResult;
	private JLabel label_2;
	private JScrollPane scrollPane;
	private JTextArea txtResultBytes;
	private JLabel label_1;
	private JLabel lblResult;
	
	public CommandDialog() {
		super();
		
		setResizable(false);
		setModal(true);
		getContentPane().setLayout(null);
		
		ButtonGroup group = new ButtonGroup();
        
		btnOk = new JButton("Откажи");
        btnOk.setBounds(248, 292, 89, 23);
        getContentPane().add(btnOk);
        getContentPane().add(getTxtCommand());
        getContentPane().add(getTxtData());
        getContentPane().add(getBtnSend());
        getContentPane().add(getLabel());
        getContentPane().add(getLblascii());
        getContentPane().add(getLblNewLabel());
        getContentPane().add(getTxtResult());
        getContentPane().add(getLabel_2());
        getContentPane().add(getScrollPane());
        getContentPane().add(getLabel_1());
        getContentPane().add(getLblResult());
		
        btnOk.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				
				getThis().dispose();
			}
		});
        
		setSize(601, 351);
		setLocationRelativeTo(null);
	}
	
	/**
	 * @return		return a reference to this object
	 */
	private CommandDialog getThis() {
		return this;
	}
	private EcrTextField getTxtCommand() {
		if (txtCommand == null) {
			txtCommand = new EcrTextField();
			txtCommand.setHorizontalAlignment(SwingConstants.TRAILING);
			txtCommand.setBounds(9, 30, 86, 20);			
			txtCommand.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						btnSend.doClick();
					} 

				}
			});
		}
		return txtCommand;
	}
	private EcrTextField getTxtData() {
		if (txtData == null) {
			txtData = new EcrTextField();
			txtData.setBounds(105, 30, 381, 20);
			txtData.setFocusTraversalKeys(
					KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
					Collections.EMPTY_SET);		
			txtData.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						btnSend.doClick();
					} else if (e.getKeyCode() == KeyEvent.VK_TAB) {
						// the tab key inserts a tab character instead of moving the focus
						e.consume();
						txtData.setText(txtData.getText() + "" + '\u0009');
					}

				}
				
				
			});
		}
		return txtData;
	}
	private JButton getBtnSend() {
		if (btnSend == null) {
			btnSend = new JButton("Прати");
			btnSend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
						int command = -1;
						try {
							command = Integer.parseInt(txtCommand.getText());	
							CommandsEnum ce = CommandsEnum.UNKNOWN;
							
							ce = CommandsEnum.getEnumByInt(command);
							Constants.APPLICATION_LOGGER.error("CommandDialog command="
									+ "/" + command + "/ CommandsEnum=" + "/" + ce + "/ txtData.getText()=" + txtData.getText());
							
							if (ce == CommandsEnum.UNKNOWN) {
								ce.setValue(command);
							}
							
							EcrResponse response = Constants.ECR.sendReceive(new CustomCommand(ce, txtData.getText()));
							Constants.APPLICATION_LOGGER.error("CommandDialog response=" + response);
							
							lblResult.setText(response.getResult().toString());
							
							if (response.getResult() == EcrResponseEnum.OK) {
								lblResult.setForeground(Color.GREEN);
							} else {
								lblResult.setForeground(Color.RED);
							}
							
							if (response.getData() != null) {
								txtResult.setText(Utils.getStringFromIntList(response.getData()));
								txtResultBytes.setText(Utils.toByteArrayString(response.getData()));
							} else {
								txtResult.setText("");
								txtResultBytes.setText("");
							}

							
						} catch (NumberFormatException e) {
							JOptionPane.showMessageDialog(getThis(), "Невалидна команда", "", JOptionPane.ERROR_MESSAGE);
						}
					} catch (Exception e) {	
						Constants.APPLICATION_LOGGER.error(e);
						lblResult.setText(e.toString());
						lblResult.setForeground(Color.RED);
					}
				}
			});
			btnSend.setBounds(495, 29, 89, 23);
		}
		return btnSend;
	}
	private JLabel getLabel() {
		if (label == null) {
			label = new JLabel("Команда:");
			label.setBounds(9, 14, 86, 14);
		}
		return label;
	}
	private JLabel getLblascii() {
		if (lblascii == null) {
			lblascii = new JLabel("Податоци (ASCII):");
			lblascii.setBounds(105, 14, 381, 14);
		}
		return lblascii;
	}
	private JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Резултат (ASCII):");
			lblNewLabel.setBounds(9, 86, 575, 14);
		}
		return lblNewLabel;
	}
	private EcrTextField getTxtResult() {
		if (txtResult == null) {
			txtResult = new EcrTextField();
			txtResult.setEditable(false);
			txtResult.setBounds(9, 103, 575, 20);
			txtResult.setBackground(Color.WHITE);
			txtResult.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
			
		}
		return txtResult;
	}
	private JLabel getLabel_2() {
		if (label_2 == null) {
			label_2 = new JLabel("Резултат (бајти):");
			label_2.setBounds(9, 135, 575, 14);
		}
		return label_2;
	}
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane.setBounds(9, 153, 575, 128);
			scrollPane.setViewportView(getTxtResultBytes());
		}
		return scrollPane;
	}
	private JTextArea getTxtResultBytes() {
		if (txtResultBytes == null) {
			txtResultBytes = new JTextArea();
			txtResultBytes.setLineWrap(true);
			txtResultBytes.setEditable(false);
			
		}
		return txtResultBytes;
	}
	private JLabel getLabel_1() {
		if (label_1 == null) {
			label_1 = new JLabel("Резултат:");
			label_1.setBounds(9, 61, 65, 14);
		}
		return label_1;
	}
	private JLabel getLblResult() {
		if (lblResult == null) {
			lblResult = new JLabel("");
			lblResult.setBounds(84, 61, 500, 14);
		}
		return lblResult;
	}
}
