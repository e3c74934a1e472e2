/*
 * A Swing panel for driving a fiscal device (printer or cash register) by hand. An eight-row item
 * grid builds a fiscal or void receipt, the cash box sends service cash in and cash out, and the
 * unblock box reads the device status and finishes a receipt the device reports as open. Each
 * device action runs on a background thread between Constants.MAIN_FRAME.disableFields and an
 * enableFields call in a finally block, so the frame stays locked for the whole command sequence.
 * Receipts go out through Constants.ECR.sendReceive in a fixed order: open, items, payments,
 * close. Application mode and device type decide which boxes and buttons are shown or enabled.
 */
package ecr.ui.panels;

import ecr.ecrcommunication.EcrResponse;
import ecr.ecrcommunication.commands.CutPaper;
import ecr.ecrcommunication.commands.MovePaper;
import ecr.ecrcommunication.commands.OpenDrawer;
import ecr.ecrcommunication.commands.fiscalreceipt.CloseFiscalReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.CloseVoidReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.GetFiscalReceiptStatus;
import ecr.ecrcommunication.commands.fiscalreceipt.OpenFiscalReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.OpenVoidReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.PaymentMethod;
import ecr.ecrcommunication.commands.fiscalreceipt.ReceiptItem;
import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrResponseEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.PaymentMethodEnum;
import ecr.ecrcommunication.enums.PriceCorrectionTypeEnum;
import ecr.ecrcommunication.enums.VatGroupEnum;
import ecr.entities.ecr.Fiscalization;
import ecr.enums.AppModeEnum;
import ecr.threads.PrintFiscalReceiptThread;
import ecr.threads.PrintFiscalReceiptsThread;
import ecr.ui.components.DoubleTextField;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Overrides four CustomPanel hooks: enableComponents, disableComponents, resizeComponents and
 * setFiscalization. Layout is absolute throughout, so each component's place and size come only
 * from its own setBounds call, and moving one row means editing every control in that row.
 */
public class FiscalReceiptPanel extends CustomPanel {
	
	private static final long serialVersionUID = -668319759799263363L;
	private JButton btnUnBlock;
	private JButton btnFiscalReceipt;
	private JButton btnStorna;
	/**
	 * Picks one of the two unblock paths. Unticked, Unblock finishes a fiscal receipt with a cash
	 * payment that has no value set. Ticked, Unblock finishes a void receipt with the amount typed
	 * in txtStornaCashNumber. The check button also ticks or unticks it from the device status.
	 */
	private JCheckBox chkIsStorna;
	/**
	 * Cash amount used to close an open void receipt. It is enabled only while chkIsStorna is
	 * ticked, and the check button fills it with amount minus tender in 0.00 form.
	 */
	private EcrTextField txtStornaCashNumber;
	private JButton btnCashIn;
	private JButton btnCashOut;
	private JButton btnMovePaper;
	private JButton btnCutPaper;
	private JButton btnOpenDrawer;
	/**
	 * One positive value serves both cash buttons. Cash In sends it as typed and Cash Out sends it
	 * negated.
	 */
	private DoubleTextField txtCashInOrOut;
	/**
	 * Read and written only through its getter and setter. The receipt thread takes each row's
	 * correction type from that row's own combo box instead.
	 */
	private PriceCorrectionTypeEnum priceCorrectionType = PriceCorrectionTypeEnum.NONE;
	
	/**
	 * Kept as fields so the end of the constructor can retitle their borders and hide them in the
	 * reduced modes.
	 */
	private JPanel pnlCash = null;
	private JPanel pnlCommands = null;
	private JPanel pnlPrintCommands = null;
	private JPanel pnlUnblock = null;
	
	private JButton btnTestPrint;
	
	/**
	 * Last single test receipt thread, started by either the test fiscal or the test void button
	 * and replaced on each click.
	 */
	private PrintFiscalReceiptThread thread = null;
	/**
	 * Batch test thread. It stays null until the first run, and isThreadForPrintingEnded checks it
	 * to decide whether the batch button starts a new run or cancels the current one.
	 */
	private PrintFiscalReceiptsThread moreReceiptsThread = null;
	/**
	 * Rows one to eight each have a name, quantity, price, VAT combo, correction type and value, a
	 * use box and an Mk box. The receipt thread always reads matching indices together, so a
	 * control added to one row must be added to all eight and wired into each per-row block.
	 */
	private EcrTextField txtName1;
	private DoubleTextField txtPrice1;
	private DoubleTextField txtQuantity1;
	private EcrTextField txtName2;
	private DoubleTextField txtPrice2;
	private DoubleTextField txtQuantity2;
	private EcrTextField txtName3;
	private DoubleTextField txtPrice3;
	private DoubleTextField txtQuantity3;
	private JLabel label_4;
	private EcrTextField txtName4;
	private DoubleTextField txtPrice4;
	private DoubleTextField txtQuantity4;
	
	/**
	 * A row reaches the device only when its use box is ticked. Unticked rows are never parsed, so
	 * leftover text in them can't fail the receipt.
	 */
	private JCheckBox chkUse1 = null;
	private JCheckBox chkUse2 = null;
	private JCheckBox chkUse3 = null;
	private JCheckBox chkUse4 = null;
	/**
	 * Passed per row as the boolean argument of ReceiptItem. Rows 1 to 4 start unticked and rows 5
	 * to 8 start ticked.
	 */
	private JCheckBox chkMk1;
	private JCheckBox chkMk2;
	private JCheckBox chkMk3;
	private JCheckBox chkMk4;
	/**
	 * VAT combos are mapped by selected index, not by text. Index 0 gives group A, 1 gives B, 2
	 * gives V and 3 gives G, and any other index, such as -1 for no selection, falls back to A in
	 * the receipt thread.
	 */
	private JComboBox<String> cmbVat1;
	private JComboBox<String> cmbVat2;
	private JComboBox<String> cmbVat3;
	private JComboBox<String> cmbVat4;
	private JLabel lblNewLabel;
	private JLabel label_3;
	private JLabel label_5;
	private JLabel label_6;
	private EcrTextField txtName5;
	private DoubleTextField txtQuantity5;
	private DoubleTextField txtPrice5;
	private JComboBox<String> cmbVat5;
	private JCheckBox chkUse5;
	private JCheckBox chkMk5;
	private JLabel label_7;
	private EcrTextField txtName6;
	private DoubleTextField txtQuantity6;
	private DoubleTextField txtPrice6;
	private JComboBox<String> cmbVat6;
	private JCheckBox chkUse6;
	private JCheckBox chkMk6;
	private JLabel label_8;
	private EcrTextField txtName7;
	private DoubleTextField txtQuantity7;
	private DoubleTextField txtPrice7;
	private JComboBox<String> cmbVat7;
	private JCheckBox chkUse7;
	private JCheckBox chkMk7;
	private JLabel label_9;
	private EcrTextField txtName8;
	private DoubleTextField txtQuantity8;
	private DoubleTextField txtPrice8;
	private JComboBox<String> cmbVat8;
	private JCheckBox chkUse8;
	private JCheckBox chkMk8;
	private JButton btnTestPrintThread;
	
	/**
	 * Create the panel.
	 */
	public FiscalReceiptPanel() {
		// The later setSize call replaces the size given here, so only the 100,100 position from
		// this call remains.
		setBounds(100, 100, 1090, 600);
		setBorder(new EmptyBorder(5, 5, 5, 5));
		// With a null layout, every child below needs its own setBounds call. Without it, a child
		// stays at zero size and never shows.
		setLayout(null);
		
		// The unblock box sits below the item grid. In the reduced modes it is moved to the
		// top-left corner at the end of the constructor, keeping its size.
		pnlUnblock = new JPanel(null);
		pnlUnblock.setBounds(0, 289, 419, 160);
		pnlUnblock.setBorder(BorderFactory.createTitledBorder("Unblock"));
		add(pnlUnblock);
		
		btnUnBlock = new JButton("Unblock");
		btnUnBlock.setFont(new Font("Calibri", Font.PLAIN, 14));
		btnUnBlock.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The frame is locked on the event thread before the worker starts. The finally
				// block in the worker is the only place this handler unlocks it.
				Constants.MAIN_FRAME.disableFields();
				new Thread(new Runnable()  {
					public void run() {
						try {
							// Unticked path: a cash payment with no value set, then a fiscal
							// close, sent in that order.
							if (!chkIsStorna.isSelected()){
								PaymentMethod pm = new PaymentMethod();
								pm.setPaymentMethod(PaymentMethodEnum.CASH);
								Constants.ECR.sendReceive(pm);
								Constants.ECR.sendReceive(new CloseFiscalReceipt());
							} else {
								// Ticked path: the payment needs an explicit positive amount.
								// Zero, negative numbers and text that isn't a number all end in
								// the invalid-value dialog, and nothing is sent.
								PaymentMethod pm = new PaymentMethod();
								pm.setPaymentMethod(PaymentMethodEnum.CASH);
								try {
									double value = Double.parseDouble(txtStornaCashNumber.getText());
									// For example, "0" or "-3" throw here and reach the dialog,
									// while "7.50" sends a cash payment of 7.5 and then the void
									// close.
									if (value <= 0){
										throw new NumberFormatException();
									}
									pm.setValue(value);
									Constants.ECR.sendReceive(pm);
									Constants.ECR.sendReceive(new CloseVoidReceipt());
								} catch (NumberFormatException e1){
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Невалидна вредност", "", JOptionPane.ERROR_MESSAGE);
								}
							}
						} catch (Exception e) {
							Constants.APPLICATION_LOGGER.error(e);
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							return;
						} finally {
							Constants.MAIN_FRAME.enableFields();
						}
						// On a printer the status check is run again, so the indicator and the
						// remaining amount show the result of the unblock. It runs after the
						// fields are enabled again, as a click on a disabled button does nothing.
						if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
							btnCheck.doClick();
						}
					}
				}).start();
				
			}
		});
		btnUnBlock.setBounds(195, 45, 140, 30);
		pnlUnblock.add(btnUnBlock);
		
		// Receipt and test buttons. The whole box is hidden in UNBLOCK and MIN_VERSION modes.
		pnlCommands = new JPanel(null);
		pnlCommands.setBounds(810, 0, 200, 288);
		pnlCommands.setBorder(BorderFactory.createTitledBorder("Commands"));
		add(pnlCommands);
		pnlCommands.setVisible(true);
		
		btnFiscalReceipt = new JButton("Full Payment");
		btnFiscalReceipt.setFont(new Font("Calibri", Font.PLAIN, 14));
		btnFiscalReceipt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The worker reads the grid itself, so only the void flag is passed. False opens
				// and closes a fiscal receipt.
				Constants.MAIN_FRAME.disableFields();
				PrintReceiptThread printReceiptThread = new PrintReceiptThread(false);
				printReceiptThread.start();				
			}
		});
		
		btnFiscalReceipt.setBounds(20, 30, 160, 30);
		pnlCommands.add(btnFiscalReceipt);
		
		btnStorna = new JButton("Canceled");
		btnStorna.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Constants.MAIN_FRAME.disableFields();
				// Same worker with true, which swaps the open and close commands for the void
				// ones. Items and payments are sent exactly as for a fiscal receipt.
				PrintReceiptThread printReceiptThread = new PrintReceiptThread(true);
				printReceiptThread.start();				
			}
		});
		btnStorna.setFont(new Font("Calibri", Font.PLAIN, 14));
		btnStorna.setBounds(20, 70, 160, 30);
		pnlCommands.add(btnStorna);
		
		btnTestPrint = new JButton("Тест фискална");
		btnTestPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both single test buttons are disabled directly, on top of the frame-wide lock,
				// before the test thread starts. setComponentsEnabled turns them back on when the
				// panel is enabled again.
				btnTestPrint.setEnabled(false);
				btnVoidReceipt.setEnabled(false);
				Constants.MAIN_FRAME.disableFields();
				thread = new PrintFiscalReceiptThread(false);
				thread.start();  
			}
		});
		btnTestPrint.setFont(new Font("Dialog", Font.PLAIN, 14));
		btnTestPrint.setBounds(20, 110, 160, 30);
		pnlCommands.add(btnTestPrint);
		// The batch test button and the test void button come from their lazy getters here. This
		// means btnVoidReceipt exists before any click handler that touches it can run.
		pnlCommands.add(getBtnTestPrintThread());
		
		
		pnlCommands.add(getButton_1());
		
		chkIsStorna = new JCheckBox("Canceled");
		// Ties the amount field to the box. setComponentsEnabled and the check button keep the
		// same pairing when they change either one.
		chkIsStorna.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (chkIsStorna.isSelected()){
					txtStornaCashNumber.setEnabled(true);
				} else {
					txtStornaCashNumber.setEnabled(false);
				}
			}
		});
		chkIsStorna.setBounds(92, 18, 108, 20);
		pnlUnblock.add(chkIsStorna);
		
		pnlCash = new JPanel(null);
		pnlCash.setBounds(428, 289, 372, 160);
		pnlCash.setBorder(BorderFactory.createTitledBorder("Cash"));
		add(pnlCash);
		pnlCash.setVisible(true);
		
		pnlPrintCommands = new JPanel(null);
		pnlPrintCommands.setBounds(810, 289, 200, 160);
		pnlPrintCommands.setBorder(BorderFactory.createTitledBorder("Cash"));
		pnlPrintCommands.setVisible(true);
		
		// Starts at "0" and disabled. The amount is only entered after ticking chkIsStorna or
		// filled in by the check button.
		txtStornaCashNumber = new EcrTextField();
		txtStornaCashNumber.setHorizontalAlignment(SwingConstants.TRAILING);
		txtStornaCashNumber.setText("0");
		txtStornaCashNumber.setBounds(206, 18, 94, 20);
		pnlUnblock.add(txtStornaCashNumber);
		txtStornaCashNumber.setEnabled(false);
		
		// getButton builds btnCheck and getTxtReceiptStatus builds the status swatch. Both must
		// exist before the unblock handler or setComponentsEnabled can run.
		pnlUnblock.add(getButton());
		
		pnlUnblock.add(getTxtReceiptStatus());
		
		btnCashIn = new JButton("Cash In");
		btnCashIn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						// Unlike the receipt buttons, the lock is taken inside the worker, so it
						// happens just after the click rather than before the thread starts.
						Constants.MAIN_FRAME.disableFields();
						try {
							// The typed amount goes out positive. A parse failure shows the
							// invalid-value dialog, and device errors show their own message.
							Constants.ECR.cashInCashOut(Double.parseDouble(txtCashInOrOut.getText()));
						} catch (NumberFormatException e1){
							Constants.APPLICATION_LOGGER.error(e1.getMessage());
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Невалидна вредност", "Грешка", JOptionPane.ERROR_MESSAGE);
							return;
						}	catch (Exception e1) {
							Constants.APPLICATION_LOGGER.error(e1.getMessage());
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							return;
						} finally {
							Constants.MAIN_FRAME.enableFields();
						}
					}
				}).start();
			}
		});
		btnCashIn.setFont(new Font("Calibri", Font.PLAIN, 14));
		btnCashIn.setBounds(20, 70, 160, 30);
		pnlCash.add(btnCashIn);
		
		btnCashOut = new JButton("Cash Out");
		btnCashOut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						Constants.MAIN_FRAME.disableFields();
						try {
							// The same field is sent negated: typing 50 sends -50, and typing -50
							// would send 50.
							Constants.ECR.cashInCashOut(-Double.parseDouble(txtCashInOrOut.getText()));
						} catch (NumberFormatException e1){
							Constants.APPLICATION_LOGGER.error(e1.getMessage());
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Невалидна вредност", "Грешка", JOptionPane.ERROR_MESSAGE);
							return;
						} catch (Exception e1) {
							Constants.APPLICATION_LOGGER.error(e1.getMessage());
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							return;
						} finally {
							Constants.MAIN_FRAME.enableFields();
						}
					}
				}).start();
			}
		});
		btnCashOut.setFont(new Font("Calibri", Font.PLAIN, 14));
		btnCashOut.setBounds(20, 110, 160, 30);
		pnlCash.add(btnCashOut);
		
		btnMovePaper = new JButton("Придвижи хартија");
		btnMovePaper.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						Constants.MAIN_FRAME.disableFields();
						try {
							// The result is only logged, with no dialog. A null response logs
							// nothing, an OK result logs the success text and anything else logs
							// the failure text.
							EcrResponse printResult = Constants.ECR.sendReceive(new MovePaper());
							if (printResult != null){
								if (printResult.getResult() == EcrResponseEnum.OK){
									Constants.APPLICATION_LOGGER.error("Успешно поместување на хартија!");
								} else {
									Constants.APPLICATION_LOGGER.error("Неуспешно поместување на хартија!");
								}
							}
						} catch (NumberFormatException e1){
							Constants.APPLICATION_LOGGER.error(e1.getMessage());
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Невалидна вредност", "Грешка", JOptionPane.ERROR_MESSAGE);
							return;
						} catch (Exception e1) {
							Constants.APPLICATION_LOGGER.error(e1.getMessage());
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							return;
						} finally {
							Constants.MAIN_FRAME.enableFields();
						}
					}
				}).start();   
				
			}
		});
		btnMovePaper.setFont(new Font("Calibri", Font.PLAIN, 14));
		btnMovePaper.setBounds(20, 30, 160, 30);
		pnlPrintCommands.add(btnMovePaper);
		
		btnCutPaper = new JButton("Сечи хартија");
		btnCutPaper.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						Constants.MAIN_FRAME.disableFields();
						try {
							// Same response handling as moving paper, but with the cut command.
							EcrResponse printResult = Constants.ECR.sendReceive(new CutPaper());
							if (printResult != null){
								if (printResult.getResult() == EcrResponseEnum.OK){
									Constants.APPLICATION_LOGGER.error("Успешно сечење на хартија!");
								} else {
									Constants.APPLICATION_LOGGER.error("Неуспешно сечење на хартија!");
								}
							}
						} catch (NumberFormatException e1){
							Constants.APPLICATION_LOGGER.error(e1.getMessage());
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Невалидна вредност", "Грешка", JOptionPane.ERROR_MESSAGE);
							return;
						} catch (Exception e1) {
							Constants.APPLICATION_LOGGER.error(e1.getMessage());
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							return;
						} finally {
							Constants.MAIN_FRAME.enableFields();
						}
					}
				}).start();  
				
			}
		});
		btnCutPaper.setFont(new Font("Calibri", Font.PLAIN, 14));
		btnCutPaper.setBounds(20, 70, 160, 30);
		pnlPrintCommands.add(btnCutPaper);
		
		btnOpenDrawer = new JButton("Отвори Фиока");
		btnOpenDrawer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						Constants.MAIN_FRAME.disableFields();
						try {
							// Same response handling again, for the drawer command.
							EcrResponse printResult = Constants.ECR.sendReceive(new OpenDrawer());
							if (printResult != null){
								if (printResult.getResult() == EcrResponseEnum.OK){
									Constants.APPLICATION_LOGGER.error("Успешно отварање на фиоката!");
								} else {
									Constants.APPLICATION_LOGGER.error("Неуспешно отварање на фиоката!");
								}
							}
						} catch (NumberFormatException e1){
							Constants.APPLICATION_LOGGER.error(e1.getMessage());
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Невалидна вредност", "Грешка", JOptionPane.ERROR_MESSAGE);
							return;
						} catch (Exception e1) {
							Constants.APPLICATION_LOGGER.error(e1.getMessage());
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							return;
						} finally {
							Constants.MAIN_FRAME.enableFields();
						}
					}
				}).start();  
			}
		});
		btnOpenDrawer.setFont(new Font("Calibri", Font.PLAIN, 14));
		btnOpenDrawer.setBounds(20, 110, 160, 30);
		pnlPrintCommands.add(btnOpenDrawer);
		
		// Starts at 1, so clicking Cash In or Cash Out without typing moves one unit.
		txtCashInOrOut = new DoubleTextField(2,null,null);
		txtCashInOrOut.setText("1");
		txtCashInOrOut.setBounds(20, 30, 160, 30);
		txtCashInOrOut.setFocusable(true);
		pnlCash.add(txtCashInOrOut);
		
		// Item grid. Rows sit 25 pixels apart from row 2 on, and the payment fields share the
		// bottom line at y 258.
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, "Артикли", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setBounds(0, 0, 800, 288);
		add(panel);
		panel.setLayout(null);
		
		JLabel label = new JLabel("1.");
		label.setBounds(10, 41, 21, 14);
		panel.add(label);
		
		JLabel label_1 = new JLabel("2.");
		label_1.setBounds(10, 66, 21, 14);
		panel.add(label_1);
		
		JLabel label_2 = new JLabel("3.");
		label_2.setBounds(10, 91, 21, 14);
		panel.add(label_2);
		
		txtName1 = new EcrTextField();
		txtName1.setBounds(31, 38, 119, 20);
		panel.add(txtName1);
		
		txtPrice1 = new DoubleTextField(2,null,null);
		txtPrice1.setBounds(225, 38, 60, 20);
		panel.add(txtPrice1);
		
		txtQuantity1 = new DoubleTextField(3,null,null);
		txtQuantity1.setBounds(160, 38, 60, 20);
		panel.add(txtQuantity1);
		
		txtName2 = new EcrTextField();
		txtName2.setBounds(31, 66, 119, 20);
		panel.add(txtName2);
		
		txtPrice2 = new DoubleTextField(2,null,null);
		txtPrice2.setBounds(225, 66, 60, 20);
		panel.add(txtPrice2);
		
		txtQuantity2 = new DoubleTextField(3,null,null);
		txtQuantity2.setBounds(160, 66, 60, 20);
		panel.add(txtQuantity2);
		
		txtName3 = new EcrTextField();
		txtName3.setBounds(31, 91, 119, 20);
		panel.add(txtName3);
		
		txtPrice3 = new DoubleTextField(2,null,null);
		txtPrice3.setBounds(225, 91, 60, 20);
		panel.add(txtPrice3);
		
		txtQuantity3 = new DoubleTextField(3,null,null);
		txtQuantity3.setBounds(160, 91, 60, 20);
		panel.add(txtQuantity3);
		
		label_4 = new JLabel("4.");
		label_4.setBounds(10, 116, 21, 14);
		panel.add(label_4);
		
		txtName4 = new EcrTextField();
		txtName4.setBounds(31, 116, 119, 20);
		panel.add(txtName4);
		
		txtPrice4 = new DoubleTextField(2,null,null);
		txtPrice4.setBounds(225, 116, 60, 20);
		panel.add(txtPrice4);
		
		txtQuantity4 = new DoubleTextField(3,null,null);
		txtQuantity4.setBounds(160, 116, 60, 20);
		panel.add(txtQuantity4);
		
		chkUse1 = new JCheckBox("Се користи");
		chkUse1.setBounds(591, 38, 97, 23);
		panel.add(chkUse1);
		
		chkUse2 = new JCheckBox("Се користи");
		chkUse2.setBounds(591, 63, 97, 23);
		panel.add(chkUse2);
		
		chkUse3 = new JCheckBox("Се користи");
		chkUse3.setBounds(591, 88, 97, 23);
		panel.add(chkUse3);
		
		chkUse4 = new JCheckBox("Се користи");
		chkUse4.setBounds(591, 113, 97, 23);
		panel.add(chkUse4);
		panel.add(getChMk1());
		panel.add(getChMk2());
		panel.add(getChMk3());
		panel.add(getChMk4());
		
		cmbVat1 = new JComboBox<String>();
		// Rows 1 to 4 default to indices 0 to 3 in turn, and the getters for rows 5 to 8 repeat
		// that cycle.
		cmbVat1.setModel(new DefaultComboBoxModel<String>(new String[] {"А", "Б", "В", "Г"}));
		cmbVat1.setSelectedIndex(0);
		cmbVat1.setBounds(295, 38, 50, 20);
		panel.add(cmbVat1);
		
		cmbVat2 = new JComboBox<String>();
		cmbVat2.setModel(new DefaultComboBoxModel<String>(new String[] {"А", "Б", "В", "Г"}));
		cmbVat2.setSelectedIndex(1);
		cmbVat2.setBounds(295, 66, 50, 20);
		panel.add(cmbVat2);
		
		cmbVat3 = new JComboBox<String>();
		cmbVat3.setModel(new DefaultComboBoxModel<String>(new String[] {"А", "Б", "В", "Г"}));
		cmbVat3.setSelectedIndex(2);
		cmbVat3.setBounds(295, 91, 50, 20);
		panel.add(cmbVat3);
		
		cmbVat4 = new JComboBox<String>();
		cmbVat4.setModel(new DefaultComboBoxModel<String>(new String[] {"А", "Б", "В", "Г"}));
		cmbVat4.setSelectedIndex(3);
		cmbVat4.setBounds(295, 116, 50, 20);
		panel.add(cmbVat4);
		// Rows 5 to 8, the payment fields and the correction controls come from lazy getters. Each
		// getter runs for the first time here, and that first call is what builds its component.
		panel.add(getLblNewLabel());
		panel.add(getLabel_3());
		panel.add(getLabel_5());
		panel.add(getLabel_6());
		panel.add(getTxtName5());
		panel.add(getTxtQuantity5());
		panel.add(getTxtPrice5());
		panel.add(getCmbVat5());
		panel.add(getChkUse5());
		panel.add(getChkMk5());
		panel.add(getLabel_7());
		panel.add(getTxtName6());
		panel.add(getTxtQuantity6());
		panel.add(getTxtPrice6());
		panel.add(getCmbVat6());
		panel.add(getChkUse6());
		panel.add(getChkMk6());
		panel.add(getLabel_8());
		panel.add(getTxtName7());
		panel.add(getTxtQuantity7());
		panel.add(getTxtPrice7());
		panel.add(getCmbVat7());
		panel.add(getChkUse7());
		panel.add(getChkMk7());
		panel.add(getLabel_9());
		panel.add(getTxtName8());
		panel.add(getTxtQuantity8());
		panel.add(getTxtPrice8());
		panel.add(getCmbVat8());
		panel.add(getChkUse8());
		panel.add(getChkMk8());
		panel.add(getTxtCashPayment());
		panel.add(getLabel_10());
		panel.add(getLabel_11());
		panel.add(getTxtCreditPayment());
		panel.add(getLabel_12());
		panel.add(getTxtCheckPayment());
		panel.add(getLabel_13());
		panel.add(getTxtDebitPayment());
		panel.add(getCmbPriceCorrectionType8());
		panel.add(getCmbPriceCorrectionType7());
		panel.add(getCmbPriceCorrectionType6());
		panel.add(getCmbPriceCorrectionType5());
		panel.add(getCmbPriceCorrectionType4());
		panel.add(getCmbPriceCorrectionType3());
		panel.add(getCmbPriceCorrectionType2());
		panel.add(getCmbPriceCorrectionType1());
		panel.add(getTxtPriceCorrectionValue8());
		panel.add(getTxtPriceCorrectionValue7());
		panel.add(getTxtPriceCorrectionValue6());
		panel.add(getTxtPriceCorrectionValue5());
		panel.add(getTxtPriceCorrectionValue4());
		panel.add(getTxtPriceCorrectionValue3());
		panel.add(getTxtPriceCorrectionValue2());
		panel.add(getTxtPriceCorrectionValue1());
		panel.add(getLabel_15());
		panel.add(getLabel_16());
		
		
		// Final size. Together with the position from the first setBounds call, the panel is 1016
		// by 573 at 100,100.
		setSize(1016, 573);
		
		// Visible texts are replaced after construction, so the English labels given to these
		// constructors never appear.
		btnFiscalReceipt.setText("Фискална сметка");
		btnStorna.setText("Сторна");
		chkIsStorna.setText("Сторна");
		btnUnBlock.setText("Одблокирај");
		btnCashIn.setText("Внеси");
		btnCashOut.setText("Извади");
		
		// The cast matches because each retitled border was made by
		// BorderFactory.createTitledBorder.
		TitledBorder tb = (TitledBorder) pnlUnblock.getBorder();
		tb.setTitle("Одблокирај");
		
		tb = (TitledBorder) pnlCommands.getBorder();
		tb.setTitle("Команди");
		
		tb = (TitledBorder) pnlCash.getBorder();
		tb.setTitle("Служебен внес на пари");
		
		// The reduced modes keep only the unblock box, moved to the origin with its size
		// unchanged. The batch test button has its own mode check in its getter.
		if (Constants.MODE == AppModeEnum.UNBLOCK || Constants.MODE == AppModeEnum.MIN_VERSION){
			pnlCash.setVisible(false);
			pnlCommands.setVisible(false);
			panel.setVisible(false);
			
			pnlUnblock.setBounds(0, 0, this.pnlUnblock.getWidth(), this.pnlUnblock.getHeight());
		}
		
	}
	
	public PriceCorrectionTypeEnum getPriceCorrectionType() {
		return priceCorrectionType;
	}

	public void setPriceCorrectionType(PriceCorrectionTypeEnum priceCorrectionType) {
		this.priceCorrectionType = priceCorrectionType;
	}

	/**
	 * Both overrides go through setComponentsEnabled, so the enabled and disabled states always
	 * cover the same set of components.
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
	 * Toggles the whole panel. Name, price and quantity fields become read-only rather than
	 * disabled, while buttons, boxes, combos, payment fields and correction fields are disabled.
	 * It reads every component field, so it must not run before the constructor has built them
	 * all.
	 */
	private void setComponentsEnabled(boolean enabled){
		txtName1.setEditable(enabled);
		txtName2.setEditable(enabled);
		txtName3.setEditable(enabled);
		txtName4.setEditable(enabled);
		txtName5.setEditable(enabled);
		txtName6.setEditable(enabled);
		txtName7.setEditable(enabled);
		txtName8.setEditable(enabled);
		
		txtPrice1.setEditable(enabled);
		txtPrice2.setEditable(enabled);
		txtPrice3.setEditable(enabled);
		txtPrice4.setEditable(enabled);
		txtPrice5.setEditable(enabled);
		txtPrice6.setEditable(enabled);
		txtPrice7.setEditable(enabled);
		txtPrice8.setEditable(enabled);
		
		txtQuantity1.setEditable(enabled);
		txtQuantity2.setEditable(enabled);
		txtQuantity3.setEditable(enabled);
		txtQuantity4.setEditable(enabled);
		txtQuantity5.setEditable(enabled);
		txtQuantity6.setEditable(enabled);
		txtQuantity7.setEditable(enabled);
		txtQuantity8.setEditable(enabled);
		
		chkUse1.setEnabled(enabled);
		chkUse2.setEnabled(enabled);
		chkUse3.setEnabled(enabled);
		chkUse4.setEnabled(enabled);
		chkUse5.setEnabled(enabled);
		chkUse6.setEnabled(enabled);
		chkUse7.setEnabled(enabled);
		chkUse8.setEnabled(enabled);
		
		btnFiscalReceipt.setEnabled(enabled);
		btnStorna.setEnabled(enabled);
		btnTestPrint.setEnabled(enabled);
		btnVoidReceipt.setEnabled(enabled);
		btnUnBlock.setEnabled(enabled);
		
		btnCashIn.setEnabled(enabled);
		btnCashOut.setEnabled(enabled);
		
		txtCashInOrOut.setEnabled(enabled);
		
		btnTestPrintThread.setEnabled(enabled);
		
		// The void amount field follows chkIsStorna in both states rather than the enabled flag,
		// which matches the checkbox's own listener.
		if (chkIsStorna.isSelected()){
			txtStornaCashNumber.setEnabled(true);
		}
		else{
			txtStornaCashNumber.setEnabled(false);
		}
		
		chkMk1.setEnabled(enabled);
		chkMk2.setEnabled(enabled);
		chkMk3.setEnabled(enabled);
		chkMk4.setEnabled(enabled);
		chkMk5.setEnabled(enabled);
		chkMk6.setEnabled(enabled);
		chkMk7.setEnabled(enabled);
		chkMk8.setEnabled(enabled);
		cmbVat1.setEnabled(enabled);
		cmbVat2.setEnabled(enabled);
		cmbVat3.setEnabled(enabled);
		cmbVat4.setEnabled(enabled);
		
		cmbVat5.setEnabled(enabled);
		cmbVat6.setEnabled(enabled);
		cmbVat7.setEnabled(enabled);
		cmbVat8.setEnabled(enabled);
		
		// This is the only place, besides its getter, where btnCheck's enabled state changes, and
		// both apply only to printers. On other device types it keeps the disabled state it was
		// built with.
		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			btnCheck.setEnabled(enabled);
		}
		
		txtCashPayment.setEnabled(enabled);
		txtCheckPayment.setEnabled(enabled);
		txtCreditPayment.setEnabled(enabled);
		txtDebitPayment.setEnabled(enabled);
		
		chkIsStorna.setEnabled(enabled);
		
		txtPriceCorrectionValue1.setEnabled(enabled);
		txtPriceCorrectionValue2.setEnabled(enabled);
		txtPriceCorrectionValue3.setEnabled(enabled);
		txtPriceCorrectionValue4.setEnabled(enabled);
		txtPriceCorrectionValue5.setEnabled(enabled);
		txtPriceCorrectionValue6.setEnabled(enabled);
		txtPriceCorrectionValue7.setEnabled(enabled);
		txtPriceCorrectionValue8.setEnabled(enabled);
		
		cmbPriceCorrectionType1.setEnabled(enabled);
		cmbPriceCorrectionType2.setEnabled(enabled);
		cmbPriceCorrectionType3.setEnabled(enabled);
		cmbPriceCorrectionType4.setEnabled(enabled);
		cmbPriceCorrectionType5.setEnabled(enabled);
		cmbPriceCorrectionType6.setEnabled(enabled);
		cmbPriceCorrectionType7.setEnabled(enabled);
		cmbPriceCorrectionType8.setEnabled(enabled);
	}
	/**
	 * Worker for the Full Payment and Canceled buttons. It checks every ticked row first and sends
	 * nothing unless all of them pass. It then sends the open command, one ReceiptItem per ticked
	 * row in row order, the payments and the close command. Any exception is logged and shown in a
	 * dialog, and the frame is unlocked on every path.
	 */
	class PrintReceiptThread extends Thread {
		
		/**
		 * True selects OpenVoidReceipt and CloseVoidReceipt; false selects the fiscal pair.
		 */
		private boolean isCanceled = false;
		
		public PrintReceiptThread(boolean isCanceled){
			this.isCanceled = isCanceled;
		}
		
		public void run(){
			try {
				double price1 = 0;
				double price2 = 0;
				double price3 = 0;
				double price4 = 0;
				double price5 = 0;
				double price6 = 0;
				double price7 = 0;
				double price8 = 0;
				double quantity1 = 0;
				double quantity2 = 0;
				double quantity3 = 0;
				double quantity4 = 0;
				double quantity5 = 0;
				double quantity6 = 0;
				double quantity7 = 0;
				double quantity8 = 0;
				boolean error1 = false;
				boolean error2 = false;
				boolean error3 = false;
				boolean error4 = false;
				boolean error5 = false;
				boolean error6 = false;
				boolean error7 = false;
				boolean error8 = false;
				
				// The use and Mk boxes are read once, here. Item names are read again later, when
				// each item is built.
				boolean use1 = chkUse1.isSelected();
				boolean use2 = chkUse2.isSelected();
				boolean use3 = chkUse3.isSelected();
				boolean use4 = chkUse4.isSelected();
				boolean use5 = chkUse5.isSelected();
				boolean use6 = chkUse6.isSelected();
				boolean use7 = chkUse7.isSelected();
				boolean use8 = chkUse8.isSelected();
				
				boolean usemk1 = chkMk1.isSelected();
				boolean usemk2 = chkMk2.isSelected();
				boolean usemk3 = chkMk3.isSelected();
				boolean usemk4 = chkMk4.isSelected();
				boolean usemk5 = chkMk5.isSelected();
				boolean usemk6 = chkMk6.isSelected();
				boolean usemk7 = chkMk7.isSelected();
				boolean usemk8 = chkMk8.isSelected();
				
				// For every ticked row these defaults are replaced from that row's combo. Unticked
				// rows are never sent, so for them the defaults have no effect.
				VatGroupEnum vat1 = VatGroupEnum.VAT_GROUP_A;
				VatGroupEnum vat2 = VatGroupEnum.VAT_GROUP_B;
				VatGroupEnum vat3 = VatGroupEnum.VAT_GROUP_V;
				VatGroupEnum vat4 = VatGroupEnum.VAT_GROUP_G;
				VatGroupEnum vat5 = VatGroupEnum.VAT_GROUP_A;
				VatGroupEnum vat6 = VatGroupEnum.VAT_GROUP_B;
				VatGroupEnum vat7 = VatGroupEnum.VAT_GROUP_V;
				VatGroupEnum vat8 = VatGroupEnum.VAT_GROUP_G;
				
				// Unticked rows keep NONE and 0. A ticked row with an empty correction value also
				// keeps 0.
				PriceCorrectionTypeEnum priceCorrectionType1 = PriceCorrectionTypeEnum.NONE;
				PriceCorrectionTypeEnum priceCorrectionType2 = PriceCorrectionTypeEnum.NONE;
				PriceCorrectionTypeEnum priceCorrectionType3 = PriceCorrectionTypeEnum.NONE;
				PriceCorrectionTypeEnum priceCorrectionType4 = PriceCorrectionTypeEnum.NONE;
				PriceCorrectionTypeEnum priceCorrectionType5 = PriceCorrectionTypeEnum.NONE;
				PriceCorrectionTypeEnum priceCorrectionType6 = PriceCorrectionTypeEnum.NONE;
				PriceCorrectionTypeEnum priceCorrectionType7 = PriceCorrectionTypeEnum.NONE;
				PriceCorrectionTypeEnum priceCorrectionType8 = PriceCorrectionTypeEnum.NONE;
				
				double priceCorrectionValue1 = 0;
				double priceCorrectionValue2 = 0;
				double priceCorrectionValue3 = 0;
				double priceCorrectionValue4 = 0;
				double priceCorrectionValue5 = 0;
				double priceCorrectionValue6 = 0;
				double priceCorrectionValue7 = 0;
				double priceCorrectionValue8 = 0;
				
				// Payment totals start at 0. A payment field that fails to parse leaves its total
				// at 0.
				double paymentCash = 0;
				double paymentCredit = 0;
				double paymentCheck = 0;
				double paymentDebit = 0;
				
				// With no row ticked, the thread only shows the no-item dialog and ends. The
				// finally block still unlocks the fields.
				if (!(use1 || use2 || use3 || use4 || use5 || use6 || use7 || use8)) {
					JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Немате избрано артикал", "Немате избрано артикал", JOptionPane.ERROR_MESSAGE);
				} else {
					// Row check: price and quantity must parse, a non-empty correction value must
					// parse, and the name must not be blank. Any failure sets error1, and the
					// later rows are still checked.
					if (use1){
						try{
							price1 = Double.parseDouble(txtPrice1.getText().trim());
							quantity1 = Double.parseDouble(txtQuantity1.getText().trim());
							
							// For example, an empty value keeps 0, "5" gives 5.0, and "abc" throws
							// and marks the row as an error.
							if (!txtPriceCorrectionValue1.getText().trim().equals("")){
								priceCorrectionValue1 = Double.parseDouble(txtPriceCorrectionValue1.getText().trim());
							}
							
							// The combo model holds only PriceCorrectionTypeEnum values, so the
							// cast matches the selected item.
							priceCorrectionType1 = (PriceCorrectionTypeEnum)cmbPriceCorrectionType1.getSelectedItem();
							
							// Index 1 gives B, 2 gives V and 3 gives G. Index 0 and no selection
							// (-1) both give A.
							if (cmbVat1.getSelectedIndex() == 1){
								vat1 = VatGroupEnum.VAT_GROUP_B;
							} else if (cmbVat1.getSelectedIndex() == 2){
								vat1 = VatGroupEnum.VAT_GROUP_V;
							} else if (cmbVat1.getSelectedIndex() == 3){
								vat1 = VatGroupEnum.VAT_GROUP_G;
							} else {
								vat1 = VatGroupEnum.VAT_GROUP_A;
							}
							// A blank name fails the row even when all the numbers parse.
							if (txtName1.getText().trim().equals("")) {
								error1 = true;
							}
						} catch (NumberFormatException e1){
							error1 = true;
						}
					}
					// Rows 2 to 8 repeat the row 1 checks, each using only its own fields and its
					// own error flag.
					if (use2){
						try{
							price2 = Double.parseDouble(txtPrice2.getText().trim());
							quantity2 = Double.parseDouble(txtQuantity2.getText().trim());
							
							if (!txtPriceCorrectionValue2.getText().trim().equals("")){
								priceCorrectionValue2 = Double.parseDouble(txtPriceCorrectionValue2.getText().trim());
							}
							
							priceCorrectionType2 = (PriceCorrectionTypeEnum)cmbPriceCorrectionType2.getSelectedItem();
							
							if (cmbVat2.getSelectedIndex() == 1){
								vat2 = VatGroupEnum.VAT_GROUP_B;
							} else if (cmbVat2.getSelectedIndex() == 2){
								vat2 = VatGroupEnum.VAT_GROUP_V;
							} else if (cmbVat2.getSelectedIndex() == 3){
								vat2 = VatGroupEnum.VAT_GROUP_G;
							} else {
								vat2 = VatGroupEnum.VAT_GROUP_A;
							}
							if (txtName2.getText().trim().equals("")) {
								error2 = true;
							}
						} catch (NumberFormatException e1){
							error2 = true;
						}
					}
					if (use3){
						try{
							price3 = Double.parseDouble(txtPrice3.getText().trim());
							quantity3 = Double.parseDouble(txtQuantity3.getText().trim());
							
							if (!txtPriceCorrectionValue3.getText().trim().equals("")){
								priceCorrectionValue3 = Double.parseDouble(txtPriceCorrectionValue3.getText().trim());
							}
							
							priceCorrectionType3 = (PriceCorrectionTypeEnum)cmbPriceCorrectionType3.getSelectedItem();
							
							if (cmbVat3.getSelectedIndex() == 1){
								vat3 = VatGroupEnum.VAT_GROUP_B;
							} else if (cmbVat3.getSelectedIndex() == 2){
								vat3 = VatGroupEnum.VAT_GROUP_V;
							} else if (cmbVat3.getSelectedIndex() == 3){
								vat3 = VatGroupEnum.VAT_GROUP_G;
							} else {
								vat3 = VatGroupEnum.VAT_GROUP_A;
							}
							if (txtName3.getText().trim().equals("")) {
								error3 = true;
							}
						} catch (NumberFormatException e1){
							error3 = true;
						}
					}
					if (use4){
						try{
							price4 = Double.parseDouble(txtPrice4.getText().trim());
							quantity4 = Double.parseDouble(txtQuantity4.getText().trim());
							
							if (!txtPriceCorrectionValue4.getText().trim().equals("")){
								priceCorrectionValue4 = Double.parseDouble(txtPriceCorrectionValue4.getText().trim());
							}
							
							priceCorrectionType4 = (PriceCorrectionTypeEnum)cmbPriceCorrectionType4.getSelectedItem();
							
							if (cmbVat4.getSelectedIndex() == 1){
								vat4 = VatGroupEnum.VAT_GROUP_B;
							} else if (cmbVat4.getSelectedIndex() == 2){
								vat4 = VatGroupEnum.VAT_GROUP_V;
							} else if (cmbVat4.getSelectedIndex() == 3){
								vat4 = VatGroupEnum.VAT_GROUP_G;
							} else {
								vat4 = VatGroupEnum.VAT_GROUP_A;
							}
							if (txtName4.getText().trim().equals("")) {
								error4 = true;
							}
						} catch (NumberFormatException e1){
							error4 = true;
						}
					}
					if (use5){
						try{
							price5 = Double.parseDouble(txtPrice5.getText().trim());
							quantity5 = Double.parseDouble(txtQuantity5.getText().trim());
							
							if (!txtPriceCorrectionValue5.getText().trim().equals("")){
								priceCorrectionValue5 = Double.parseDouble(txtPriceCorrectionValue5.getText().trim());
							}
							
							priceCorrectionType5 = (PriceCorrectionTypeEnum)cmbPriceCorrectionType5.getSelectedItem();
							
							if (cmbVat5.getSelectedIndex() == 1){
								vat5 = VatGroupEnum.VAT_GROUP_B;
							} else if (cmbVat5.getSelectedIndex() == 2){
								vat5 = VatGroupEnum.VAT_GROUP_V;
							} else if (cmbVat5.getSelectedIndex() == 3){
								vat5 = VatGroupEnum.VAT_GROUP_G;
							} else {
								vat5 = VatGroupEnum.VAT_GROUP_A;
							}
							if (txtName5.getText().trim().equals("")) {
								error5 = true;
							}
						} catch (NumberFormatException e1){
							error5 = true;
						}
					}
					if (use6){
						try{
							price6 = Double.parseDouble(txtPrice6.getText().trim());
							quantity6 = Double.parseDouble(txtQuantity6.getText().trim());
							
							if (!txtPriceCorrectionValue6.getText().trim().equals("")){
								priceCorrectionValue6 = Double.parseDouble(txtPriceCorrectionValue6.getText().trim());
							}
							
							priceCorrectionType6 = (PriceCorrectionTypeEnum)cmbPriceCorrectionType6.getSelectedItem();
							
							if (cmbVat6.getSelectedIndex() == 1){
								vat6 = VatGroupEnum.VAT_GROUP_B;
							} else if (cmbVat6.getSelectedIndex() == 2){
								vat6 = VatGroupEnum.VAT_GROUP_V;
							} else if (cmbVat6.getSelectedIndex() == 3){
								vat6 = VatGroupEnum.VAT_GROUP_G;
							} else {
								vat6 = VatGroupEnum.VAT_GROUP_A;
							}
							if (txtName6.getText().trim().equals("")) {
								error6 = true;
							}
						} catch (NumberFormatException e1){
							error6 = true;
						}
					}
					if (use7){
						try{
							price7 = Double.parseDouble(txtPrice7.getText().trim());
							quantity7 = Double.parseDouble(txtQuantity7.getText().trim());
							
							if (!txtPriceCorrectionValue7.getText().trim().equals("")){
								priceCorrectionValue7 = Double.parseDouble(txtPriceCorrectionValue7.getText().trim());
							}
							
							priceCorrectionType7 = (PriceCorrectionTypeEnum)cmbPriceCorrectionType7.getSelectedItem();
							
							if (cmbVat7.getSelectedIndex() == 1){
								vat7 = VatGroupEnum.VAT_GROUP_B;
							} else if (cmbVat7.getSelectedIndex() == 2){
								vat7 = VatGroupEnum.VAT_GROUP_V;
							} else if (cmbVat7.getSelectedIndex() == 3){
								vat7 = VatGroupEnum.VAT_GROUP_G;
							} else {
								vat7 = VatGroupEnum.VAT_GROUP_A;
							}
							if (txtName7.getText().trim().equals("")) {
								error7 = true;
							}
						} catch (NumberFormatException e1){
							error7 = true;
						}
					}
					if (use8){
						try{
							price8 = Double.parseDouble(txtPrice8.getText().trim());
							quantity8 = Double.parseDouble(txtQuantity8.getText().trim());
							
							if (!txtPriceCorrectionValue8.getText().trim().equals("")){
								priceCorrectionValue8 = Double.parseDouble(txtPriceCorrectionValue8.getText().trim());
							}
							
							priceCorrectionType8 = (PriceCorrectionTypeEnum)cmbPriceCorrectionType8.getSelectedItem();
							
							if (cmbVat8.getSelectedIndex() == 1){
								vat8 = VatGroupEnum.VAT_GROUP_B;
							} else if (cmbVat8.getSelectedIndex() == 2){
								vat8 = VatGroupEnum.VAT_GROUP_V;
							} else if (cmbVat8.getSelectedIndex() == 3){
								vat8 = VatGroupEnum.VAT_GROUP_G;
							} else {
								vat8 = VatGroupEnum.VAT_GROUP_A;
							}
							if (txtName8.getText().trim().equals("")) {
								error8 = true;
							}
						} catch (NumberFormatException e1){
							error8 = true;
						}
					}				
					
					// All eight flags must be clear. A single bad ticked row blocks the whole
					// receipt, and nothing reaches the device.
					if (!error1 && !error2 && !error3 && !error4 && !error5 && !error6 && !error7 && !error8){
							
						try {
							AEcrCommand openCommand = null;
							
							if (isCanceled){
								openCommand = new OpenVoidReceipt();
							} else {
								openCommand = new OpenFiscalReceipt();
							}
							// The open command goes first. If any later command throws, the catch
							// below rethrows, and the remaining commands, the close included, are
							// not sent.
							Constants.ECR.sendReceive(openCommand);
							
							ReceiptItem receiptItem = null;
							// Items go out in row order 1 to 8, skipping unticked rows.
							if (use1){
								// Arguments are name, VAT, price, quantity, Mk flag, correction
								// type and correction value. Price comes before quantity here,
								// although the grid shows quantity to the left of price.
								receiptItem = new ReceiptItem(txtName1.getText().trim(), vat1, price1, quantity1, usemk1, priceCorrectionType1, priceCorrectionValue1);	
								Constants.ECR.sendReceive(receiptItem);
							}
							if (use2){
								receiptItem = new ReceiptItem(txtName2.getText().trim(), vat2, price2, quantity2, usemk2, priceCorrectionType2, priceCorrectionValue2);
								Constants.ECR.sendReceive(receiptItem);
							}
							if (use3){
								receiptItem = new ReceiptItem(txtName3.getText().trim(), vat3, price3, quantity3, usemk3, priceCorrectionType3, priceCorrectionValue3);
								Constants.ECR.sendReceive(receiptItem);
							}
							if (use4){
								receiptItem = new ReceiptItem(txtName4.getText().trim(), vat4, price4, quantity4, usemk4, priceCorrectionType4, priceCorrectionValue4);
								Constants.ECR.sendReceive(receiptItem);
							}
							if (use5){
								receiptItem = new ReceiptItem(txtName5.getText().trim(), vat5, price5, quantity5, usemk5, priceCorrectionType5, priceCorrectionValue5);	
								Constants.ECR.sendReceive(receiptItem);
							}
							if (use6){
								receiptItem = new ReceiptItem(txtName6.getText().trim(), vat6, price6, quantity6, usemk6, priceCorrectionType6, priceCorrectionValue6);
								Constants.ECR.sendReceive(receiptItem);
							}
							if (use7){
								receiptItem = new ReceiptItem(txtName7.getText().trim(), vat7, price7, quantity7, usemk7, priceCorrectionType7, priceCorrectionValue7);
								Constants.ECR.sendReceive(receiptItem);
							}
							if (use8){
								receiptItem = new ReceiptItem(txtName8.getText().trim(), vat8, price8, quantity8, usemk8, priceCorrectionType8, priceCorrectionValue8);
								Constants.ECR.sendReceive(receiptItem);
							}
							
							// Each payment field is parsed separately. Empty or invalid text
							// leaves that total at 0 without any message.
							try{
								paymentCash = Double.parseDouble(txtCashPayment.getText());
							} catch (Exception e){
								
							}
							try{
								paymentCredit = Double.parseDouble(txtCreditPayment.getText());
							} catch (Exception e){
								
							}
							try{
								paymentCheck = Double.parseDouble(txtCheckPayment.getText());
							} catch (Exception e){
								
							}
							try{
								paymentDebit = Double.parseDouble(txtDebitPayment.getText());
							} catch (Exception e){
								
							}
							
							// When the totals sum to 0, a single cash payment with no value is
							// sent. Otherwise each positive total is sent in the order cash,
							// credit, check, debit. For example, cash 20 with debit 5 sends 20
							// cash and then 5 debit, while cash 10 with credit -10 sums to 0 and
							// takes the valueless cash branch.
							if (paymentCash + paymentCheck + paymentCredit + paymentDebit == 0){
								PaymentMethod pm = new PaymentMethod();
								pm.setPaymentMethod(PaymentMethodEnum.CASH);
								Constants.ECR.sendReceive(pm);
							} else {
								// Zero and negative totals are skipped in this branch.
								if (paymentCash > 0){
									PaymentMethod pm = new PaymentMethod();
									pm.setPaymentMethod(PaymentMethodEnum.CASH);
									pm.setValue(paymentCash);
									Constants.ECR.sendReceive(pm);
								}
								
								if (paymentCredit > 0){
									PaymentMethod pm = new PaymentMethod();
									pm.setPaymentMethod(PaymentMethodEnum.CREDIT);
									pm.setValue(paymentCredit);
									Constants.ECR.sendReceive(pm);
								}
								
								if (paymentCheck > 0){
									PaymentMethod pm = new PaymentMethod();
									pm.setPaymentMethod(PaymentMethodEnum.CHECK);
									pm.setValue(paymentCheck);
									Constants.ECR.sendReceive(pm);
								}
								
								if (paymentDebit > 0){
									PaymentMethod pm = new PaymentMethod();
									pm.setPaymentMethod(PaymentMethodEnum.DEBIT);
									pm.setValue(paymentDebit);
									Constants.ECR.sendReceive(pm);
								}
							}
							
							// The close command matches the open command through the same
							// isCanceled flag.
							AEcrCommand closeCommand = null;
							
							if (isCanceled){
								closeCommand = new CloseVoidReceipt();
							} else {
								closeCommand = new CloseFiscalReceipt();
							}
							Constants.ECR.sendReceive(closeCommand);
						} catch (Exception e){
							// Rethrown unchanged, so device errors reach the outer catch and its
							// dialog.
							throw e;
						}
					} else {
						// Reached when any ticked row failed its check. The dialog doesn't say
						// which row failed.
						JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Погрешни параметри", "Погрешни параметри", JOptionPane.ERROR_MESSAGE);
					}
				}
				
			} catch (Exception e) {
				// Device errors and any other exception from the worker end here, where they are
				// logged and their message is shown.
				Constants.APPLICATION_LOGGER.error(e);
				JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
				return;
			} finally {
				// Runs on every path, including the no-item and bad-parameter dialogs, so this
				// thread always unlocks the frame.
				Constants.MAIN_FRAME.enableFields();
			}
		}
	}
	/**
	 * Lazy getters for the grid. Each builds its component on the first call and returns the same
	 * instance afterwards, and the constructor makes that first call.
	 */
	private JCheckBox getChMk1() {
		if(chkMk1 == null) {
			chkMk1 = new JCheckBox("Македонски");
			chkMk1.setBounds(690, 38, 97, 23);
		}
		return chkMk1;
	}
	private JCheckBox getChMk2() {
		if(chkMk2 == null) {
			chkMk2 = new JCheckBox("Македонски");
			chkMk2.setBounds(690, 63, 97, 23);
		}
		return chkMk2;
	}
	private JCheckBox getChMk3() {
		if(chkMk3 == null) {
			chkMk3 = new JCheckBox("Македонски");
			chkMk3.setBounds(690, 88, 97, 23);
		}
		return chkMk3;
	}
	private JCheckBox getChMk4() {
		if(chkMk4 == null) {
			chkMk4 = new JCheckBox("Македонски");
			chkMk4.setBounds(690, 113, 97, 23);
		}
		return chkMk4;
	}
	private JLabel getLblNewLabel() {
		if(lblNewLabel == null) {
			lblNewLabel = new JLabel("Име на артикл");
			lblNewLabel.setBounds(31, 16, 119, 14);
		}
		return lblNewLabel;
	}
	private JLabel getLabel_3() {
		if(label_3 == null) {
			label_3 = new JLabel("Цена");
			label_3.setBounds(225, 16, 55, 14);
		}
		return label_3;
	}
	private JLabel getLabel_5() {
		if(label_5 == null) {
			label_5 = new JLabel("Количина");
			label_5.setBounds(160, 16, 60, 14);
		}
		return label_5;
	}
	private JLabel getLabel_6() {
		if(label_6 == null) {
			label_6 = new JLabel("5.");
			label_6.setBounds(10, 141, 21, 14);
		}
		return label_6;
	}
	private EcrTextField getTxtName5() {
		if(txtName5 == null) {
			txtName5 = new EcrTextField();
			txtName5.setBounds(31, 141, 119, 20);
		}
		return txtName5;
	}
	private DoubleTextField getTxtQuantity5() {
		if(txtQuantity5 == null) {
			txtQuantity5 = new DoubleTextField(3,null,null);
			txtQuantity5.setBounds(160, 141, 60, 20);
		}
		return txtQuantity5;
	}
	private DoubleTextField getTxtPrice5() {
		if(txtPrice5 == null) {
			txtPrice5 = new DoubleTextField(2,null,null);
			txtPrice5.setBounds(225, 141, 60, 20);
		}
		return txtPrice5;
	}
	private JComboBox<String> getCmbVat5() {
		if(cmbVat5 == null) {
			cmbVat5 = new JComboBox<String>();
			cmbVat5.setModel(new DefaultComboBoxModel<String>(new String[] {"А", "Б", "В", "Г"}));
			cmbVat5.setSelectedIndex(0);
			cmbVat5.setBounds(295, 141, 50, 20);
		}
		return cmbVat5;
	}
	private JCheckBox getChkUse5() {
		if(chkUse5 == null) {
			chkUse5 = new JCheckBox("Се користи");
			chkUse5.setBounds(591, 141, 97, 23);
		}
		return chkUse5;
	}
	/**
	 * Mk boxes for rows 5 to 8 start ticked, unlike rows 1 to 4.
	 */
	private JCheckBox getChkMk5() {
		if(chkMk5 == null) {
			chkMk5 = new JCheckBox("Македонски");
			chkMk5.setSelected(true);
			chkMk5.setBounds(690, 141, 97, 23);
		}
		return chkMk5;
	}
	private JLabel getLabel_7() {
		if(label_7 == null) {
			label_7 = new JLabel("6.");
			label_7.setBounds(10, 166, 21, 14);
		}
		return label_7;
	}
	private EcrTextField getTxtName6() {
		if(txtName6 == null) {
			txtName6 = new EcrTextField();
			txtName6.setBounds(31, 166, 119, 20);
		}
		return txtName6;
	}
	private DoubleTextField getTxtQuantity6() {
		if(txtQuantity6 == null) {
			txtQuantity6 = new DoubleTextField(3,null,null);
			txtQuantity6.setBounds(160, 166, 60, 20);
		}
		return txtQuantity6;
	}
	private DoubleTextField getTxtPrice6() {
		if(txtPrice6 == null) {
			txtPrice6 = new DoubleTextField(2,null,null);
			txtPrice6.setBounds(225, 166, 60, 20);
		}
		return txtPrice6;
	}
	private JComboBox<String> getCmbVat6() {
		if(cmbVat6 == null) {
			cmbVat6 = new JComboBox<String>();
			cmbVat6.setModel(new DefaultComboBoxModel<String>(new String[] {"А", "Б", "В", "Г"}));
			cmbVat6.setSelectedIndex(1);
			cmbVat6.setBounds(295, 166, 50, 20);
		}
		return cmbVat6;
	}
	private JCheckBox getChkUse6() {
		if(chkUse6 == null) {
			chkUse6 = new JCheckBox("Се користи");
			chkUse6.setBounds(591, 166, 97, 23);
		}
		return chkUse6;
	}
	private JCheckBox getChkMk6() {
		if(chkMk6 == null) {
			chkMk6 = new JCheckBox("Македонски");
			chkMk6.setSelected(true);
			chkMk6.setBounds(690, 166, 97, 23);
		}
		return chkMk6;
	}
	private JLabel getLabel_8() {
		if(label_8 == null) {
			label_8 = new JLabel("7.");
			label_8.setBounds(10, 191, 21, 14);
		}
		return label_8;
	}
	private EcrTextField getTxtName7() {
		if(txtName7 == null) {
			txtName7 = new EcrTextField();
			txtName7.setBounds(31, 191, 119, 20);
		}
		return txtName7;
	}
	private DoubleTextField getTxtQuantity7() {
		if(txtQuantity7 == null) {
			txtQuantity7 = new DoubleTextField(3,null,null);
			txtQuantity7.setBounds(160, 191, 60, 20);
		}
		return txtQuantity7;
	}
	private DoubleTextField getTxtPrice7() {
		if(txtPrice7 == null) {
			txtPrice7 = new DoubleTextField(2,null,null);
			txtPrice7.setBounds(225, 191, 60, 20);
		}
		return txtPrice7;
	}
	private JComboBox<String> getCmbVat7() {
		if(cmbVat7 == null) {
			cmbVat7 = new JComboBox<String>();
			cmbVat7.setModel(new DefaultComboBoxModel<String>(new String[] {"А", "Б", "В", "Г"}));
			cmbVat7.setSelectedIndex(2);
			cmbVat7.setBounds(295, 191, 50, 20);
		}
		return cmbVat7;
	}
	private JCheckBox getChkUse7() {
		if(chkUse7 == null) {
			chkUse7 = new JCheckBox("Се користи");
			chkUse7.setBounds(591, 191, 97, 23);
		}
		return chkUse7;
	}
	private JCheckBox getChkMk7() {
		if(chkMk7 == null) {
			chkMk7 = new JCheckBox("Македонски");
			chkMk7.setSelected(true);
			chkMk7.setBounds(690, 191, 97, 23);
		}
		return chkMk7;
	}
	private JLabel getLabel_9() {
		if(label_9 == null) {
			label_9 = new JLabel("8.");
			label_9.setBounds(10, 216, 21, 14);
		}
		return label_9;
	}
	private EcrTextField getTxtName8() {
		if(txtName8 == null) {
			txtName8 = new EcrTextField();
			txtName8.setBounds(31, 216, 119, 20);
		}
		return txtName8;
	}
	private DoubleTextField getTxtQuantity8() {
		if(txtQuantity8 == null) {
			txtQuantity8 = new DoubleTextField(3,null,null);
			txtQuantity8.setBounds(160, 216, 60, 20);
		}
		return txtQuantity8;
	}
	private DoubleTextField getTxtPrice8() {
		if(txtPrice8 == null) {
			txtPrice8 = new DoubleTextField(2,null,null);
			txtPrice8.setBounds(225, 216, 60, 20);
		}
		return txtPrice8;
	}
	private JComboBox<String> getCmbVat8() {
		if(cmbVat8 == null) {
			cmbVat8 = new JComboBox<String>();
			cmbVat8.setModel(new DefaultComboBoxModel<String>(new String[] {"А", "Б", "В", "Г"}));
			cmbVat8.setSelectedIndex(3);
			cmbVat8.setBounds(295, 216, 50, 20);
		}
		return cmbVat8;
	}
	private JCheckBox getChkUse8() {
		if(chkUse8 == null) {
			chkUse8 = new JCheckBox("Се користи");
			chkUse8.setBounds(591, 216, 97, 23);
		}
		return chkUse8;
	}
	private JCheckBox getChkMk8() {
		if(chkMk8 == null) {
			chkMk8 = new JCheckBox("Македонски");
			chkMk8.setSelected(true);
			chkMk8.setBounds(690, 216, 97, 23);
		}
		return chkMk8;
	}
	
	/**
	 * Components keep the absolute bounds set at construction, so nothing is recomputed here.
	 */
	@Override
	public void resizeComponents() {
	}
	/**
	 * Toggle button for the batch test. One click starts PrintFiscalReceiptsThread, and a click
	 * while that thread runs asks it to stop.
	 */
	private JButton getBtnTestPrintThread() {
		if (btnTestPrintThread == null) {
			btnTestPrintThread = new JButton("Тест фискални");
			btnTestPrintThread.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (isThreadForPrintingEnded()) {
						// The button is relabelled with the cancel text before starting, and the
						// thread receives the button itself.
						btnTestPrintThread.setText("Откажи");
						Constants.MAIN_FRAME.disableFields();
						// Re-enabled right after the frame-wide lock, so it stays clickable as the
						// cancel control while everything else is locked.
						btnTestPrintThread.setEnabled(true);
						moreReceiptsThread = new PrintFiscalReceiptsThread(btnTestPrintThread);
						moreReceiptsThread.start();
					} else {
						// Only sets the end flag. The click doesn't wait for the thread to finish.
						moreReceiptsThread.setEnd(true);
					}
				}
			});
			btnTestPrintThread.setFont(new Font("Dialog", Font.PLAIN, 14));
			btnTestPrintThread.setBounds(20, 192, 160, 30);
			
			// Shown only in ALL_SETTINGS mode. In every other mode it is still built and added,
			// but hidden.
			if (Constants.MODE == AppModeEnum.ALL_SETTINGS) {
				btnTestPrintThread.setVisible(true);
			} else {
				btnTestPrintThread.setVisible(false);
			}
		}
		return btnTestPrintThread;
	}
	
	/**
	 * True when no batch thread has been started or the last one reports it has ended. False only
	 * while a started one has not yet ended.
	 */
	private boolean isThreadForPrintingEnded() {
		boolean result = false;
		if (moreReceiptsThread == null) {
			result = true;
		} else {
			if (moreReceiptsThread.isEnded()) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Status check button. Besides user clicks, the unblock worker clicks it in code on printers
	 * once its own commands are done.
	 */
	private JButton btnCheck;
	private JButton getButton() {
		if (btnCheck == null) {
			btnCheck = new JButton("Провери");
			// Enabled at creation only for printers. Other device types never get it enabled.
			if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
				btnCheck.setEnabled(true);
			} else {
				btnCheck.setEnabled(false);
			}
			
			btnCheck.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The lock is taken before the worker starts, and the finally below releases
					// it. When the unblock worker calls doClick, this second round locks the frame
					// again until the status read ends.
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						public void run() {
							try {
								// The status is read first. Only a SUCCESS result changes anything
								// on screen; any other result leaves the swatch and fields as they
								// were.
								EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readStatus(); 
								if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
									// A red swatch marks an open fiscal or void receipt, and a
									// green one marks no open receipt.
									if (Constants.OPENED_FISCAL__OR_VOID_RECEIPT) {
										txtReceiptStatus.setBackground(Color.RED);
										
										// An open void receipt ticks chkIsStorna and enables the
										// amount, so Unblock then takes the void path.
										if (Constants.OPENED_VOID_RECEIPT) {
											chkIsStorna.setSelected(true);
											txtStornaCashNumber.setEnabled(true);
										} else {
											chkIsStorna.setSelected(false);
											txtStornaCashNumber.setEnabled(false);
										}
										
										// read the open receipt's amount and tender to fill in the remaining value
										try {
											// Fields are separated by commas unless the device is
											// a cash register, in which case they are separated by
											// tabs. Neither separator has a special meaning in the
											// regular expression that split uses.
											String separator = ",";
											if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
												separator = "\t";
											}
											EcrResponse printResult = Constants.ECR.sendReceive(new GetFiscalReceiptStatus());
											// Each failed check throws a bare exception into the
											// catch below. That catch shows the read-error dialog
											// and leaves the amount field unchanged.
											if (printResult == null) {
												throw new Exception();
											}
											if (printResult.getResult() != EcrResponseEnum.OK) {
												throw new Exception();
											}
											
											if (printResult.getData() == null) {
												throw new Exception();
											}
											// The response data becomes text that is split into
											// fields. Amount and tender are the third and fourth
											// fields, so at least four are needed.
											String statusText = Utils.getStringFromIntList(printResult.getData());
											String[] fields = statusText.split(separator);
											if (fields == null) {
												throw new Exception();
											}
											if (fields.length < 4) {
												throw new Exception();
											}
											
											// For example, on a printer the values "1250" and
											// "500" become 12.50 and 5.00. Zero and negative
											// values are not divided.
											double amount = 0;
											double tender = 0;
											try {
												amount = Double.parseDouble(fields[2]);
												// the printer reports amounts in hundredths
												if (Constants.deviceType == DeviceTypeEnum.PRINTER && amount > 0) {
													amount = amount / 100;
												}
												tender = Double.parseDouble(fields[3]);
												if (Constants.deviceType == DeviceTypeEnum.PRINTER && tender > 0) {
													tender = tender / 100;
												}
											} catch (Exception e1) {
												throw e1;
											}
											
											// The remaining amount is shown with two decimals.
											// Amount 12.50 and tender 5.00 put 7.50 in the field,
											// ready for a void Unblock.
											DecimalFormat df = new DecimalFormat("0.00");
											txtStornaCashNumber.setText(df.format(amount - tender));
										} catch (Exception e1) {
											JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Грешка при читање", "", JOptionPane.ERROR_MESSAGE);
										}
									} else {
										// No open receipt: green swatch, box unticked and amount
										// reset to 0.00. The amount field's enabled state is left
										// as it was.
										txtReceiptStatus.setBackground(Color.GREEN);
										chkIsStorna.setSelected(false);
										txtStornaCashNumber.setText("0.00");
									}
								}
							} catch (Exception e) {
								// Errors from readStatus or from the status handling end here.
								// Read errors from the receipt-status request do not, because they
								// have their own dialog.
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
			btnCheck.setFont(new Font("Dialog", Font.PLAIN, 14));
			btnCheck.setBounds(45, 45, 140, 30);
		}
		return btnCheck;
	}
	/**
	 * Non-editable swatch whose background the check button sets.
	 */
	private EcrTextField txtReceiptStatus;
	
	private EcrTextField getTxtReceiptStatus() {
		if (txtReceiptStatus == null) {
			txtReceiptStatus = new EcrTextField();
			txtReceiptStatus.setEditable(false);
			txtReceiptStatus.setBounds(10, 18, 76, 20);
		}
		return txtReceiptStatus;
	}
	/**
	 * Payment fields on the grid's bottom line. The receipt thread parses each one and sends only
	 * positive totals, unless they all sum to 0.
	 */
	private DoubleTextField txtCashPayment;
	private JLabel label_10;
	private JLabel label_11;
	private DoubleTextField txtCreditPayment;
	private JLabel label_12;
	private DoubleTextField txtCheckPayment;
	private JLabel label_13;
	private DoubleTextField txtDebitPayment;
	/**
	 * Test void button, built by getButton_1. The test fiscal handler also disables it directly.
	 */
	private JButton btnVoidReceipt;
	
	private DoubleTextField getTxtCashPayment() {
		if (txtCashPayment == null) {
			txtCashPayment = new DoubleTextField(2,null,null);
			txtCashPayment.setHorizontalAlignment(SwingConstants.TRAILING);
			txtCashPayment.setBounds(31, 258, 79, 20);
		}
		return txtCashPayment;
	}
	private JLabel getLabel_10() {
		if (label_10 == null) {
			label_10 = new JLabel("Во готово:");
			label_10.setBounds(31, 241, 79, 14);
		}
		return label_10;
	}
	private JLabel getLabel_11() {
		if (label_11 == null) {
			label_11 = new JLabel("На кредит:");
			label_11.setBounds(120, 241, 79, 14);
		}
		return label_11;
	}
	private DoubleTextField getTxtCreditPayment() {
		if (txtCreditPayment == null) {
			txtCreditPayment = new DoubleTextField(2,null,null);
			txtCreditPayment.setHorizontalAlignment(SwingConstants.TRAILING);
			txtCreditPayment.setBounds(120, 258, 79, 20);
		}
		return txtCreditPayment;
	}
	private JLabel getLabel_12() {
		if (label_12 == null) {
			label_12 = new JLabel("Со чек:");
			label_12.setBounds(209, 241, 79, 14);
		}
		return label_12;
	}
	private DoubleTextField getTxtCheckPayment() {
		if (txtCheckPayment == null) {
			txtCheckPayment = new DoubleTextField(2,null,null);
			txtCheckPayment.setHorizontalAlignment(SwingConstants.TRAILING);
			txtCheckPayment.setBounds(209, 258, 79, 20);
		}
		return txtCheckPayment;
	}
	private JLabel getLabel_13() {
		if (label_13 == null) {
			label_13 = new JLabel("Со дебитна:");
			label_13.setBounds(295, 241, 79, 14);
		}
		return label_13;
	}
	private DoubleTextField getTxtDebitPayment() {
		if (txtDebitPayment == null) {
			txtDebitPayment = new DoubleTextField(2,null,null);
			txtDebitPayment.setHorizontalAlignment(SwingConstants.TRAILING);
			txtDebitPayment.setBounds(295, 258, 79, 20);
		}
		return txtDebitPayment;
	}
	/**
	 * Test void button. It takes the same steps as the test fiscal button, passing true to
	 * PrintFiscalReceiptThread.
	 */
	private JButton getButton_1() {
		if (btnVoidReceipt == null) {
			btnVoidReceipt = new JButton("Тест сторна");
			btnVoidReceipt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnTestPrint.setEnabled(false);
					btnVoidReceipt.setEnabled(false);
					Constants.MAIN_FRAME.disableFields();
					thread = new PrintFiscalReceiptThread(true);
					thread.start(); 
				}
			});
			btnVoidReceipt.setFont(new Font("Dialog", Font.PLAIN, 14));
			btnVoidReceipt.setBounds(20, 151, 160, 30);
		}
		return btnVoidReceipt;
	}
	/**
	 * Ignored: no field of this panel holds fiscalization data.
	 */
	@Override
	public void setFiscalization(Fiscalization fiscalization) {
		
	}
	/**
	 * Correction type and value controls per row, built by lazy getters. The value fields are
	 * plain text fields, so the receipt thread's parse is the only check on what they hold.
	 */
	private JComboBox<PriceCorrectionTypeEnum> cmbPriceCorrectionType8;
	private JComboBox<PriceCorrectionTypeEnum> cmbPriceCorrectionType7;
	private JComboBox<PriceCorrectionTypeEnum> cmbPriceCorrectionType6;
	private JComboBox<PriceCorrectionTypeEnum> cmbPriceCorrectionType5;
	private JComboBox<PriceCorrectionTypeEnum> cmbPriceCorrectionType4;
	private JComboBox<PriceCorrectionTypeEnum> cmbPriceCorrectionType3;
	private JComboBox<PriceCorrectionTypeEnum> cmbPriceCorrectionType2;
	private JComboBox<PriceCorrectionTypeEnum> cmbPriceCorrectionType1;
	private EcrTextField txtPriceCorrectionValue8;
	private EcrTextField txtPriceCorrectionValue7;
	private EcrTextField txtPriceCorrectionValue6;
	private EcrTextField txtPriceCorrectionValue5;
	private EcrTextField txtPriceCorrectionValue4;
	private EcrTextField txtPriceCorrectionValue3;
	private EcrTextField txtPriceCorrectionValue2;
	private EcrTextField txtPriceCorrectionValue1;
	private JLabel label_15;
	private JLabel label_16;
	/**
	 * Each correction combo lists every PriceCorrectionTypeEnum value in declaration order and
	 * starts on the first one. The receipt thread casts the selected item back to the enum.
	 */
	private JComboBox<PriceCorrectionTypeEnum> getCmbPriceCorrectionType8() {
		if (cmbPriceCorrectionType8 == null) {
			cmbPriceCorrectionType8 = new JComboBox<PriceCorrectionTypeEnum>();
			cmbPriceCorrectionType8.setModel(new DefaultComboBoxModel<PriceCorrectionTypeEnum>(PriceCorrectionTypeEnum.values()));
			cmbPriceCorrectionType8.setSelectedIndex(0);
			cmbPriceCorrectionType8.setBounds(351, 216, 164, 20);
		}
		return cmbPriceCorrectionType8;
	}
	private JComboBox<PriceCorrectionTypeEnum> getCmbPriceCorrectionType7() {
		if (cmbPriceCorrectionType7 == null) {
			cmbPriceCorrectionType7 = new JComboBox<PriceCorrectionTypeEnum>();
			cmbPriceCorrectionType7.setModel(new DefaultComboBoxModel<PriceCorrectionTypeEnum>(PriceCorrectionTypeEnum.values()));
			cmbPriceCorrectionType7.setSelectedIndex(0);
			cmbPriceCorrectionType7.setBounds(351, 191, 164, 20);
		}
		return cmbPriceCorrectionType7;
	}
	private JComboBox<PriceCorrectionTypeEnum> getCmbPriceCorrectionType6() {
		if (cmbPriceCorrectionType6 == null) {
			cmbPriceCorrectionType6 = new JComboBox<PriceCorrectionTypeEnum>();
			cmbPriceCorrectionType6.setModel(new DefaultComboBoxModel<PriceCorrectionTypeEnum>(PriceCorrectionTypeEnum.values()));
			cmbPriceCorrectionType6.setSelectedIndex(0);
			cmbPriceCorrectionType6.setBounds(351, 166, 164, 20);
		}
		return cmbPriceCorrectionType6;
	}
	private JComboBox<PriceCorrectionTypeEnum> getCmbPriceCorrectionType5() {
		if (cmbPriceCorrectionType5 == null) {
			cmbPriceCorrectionType5 = new JComboBox<PriceCorrectionTypeEnum>();
			cmbPriceCorrectionType5.setModel(new DefaultComboBoxModel<PriceCorrectionTypeEnum>(PriceCorrectionTypeEnum.values()));
			cmbPriceCorrectionType5.setSelectedIndex(0);
			cmbPriceCorrectionType5.setBounds(351, 141, 164, 20);
		}
		return cmbPriceCorrectionType5;
	}
	private JComboBox<PriceCorrectionTypeEnum> getCmbPriceCorrectionType4() {
		if (cmbPriceCorrectionType4 == null) {
			cmbPriceCorrectionType4 = new JComboBox<PriceCorrectionTypeEnum>();
			cmbPriceCorrectionType4.setModel(new DefaultComboBoxModel<PriceCorrectionTypeEnum>(PriceCorrectionTypeEnum.values()));
			cmbPriceCorrectionType4.setSelectedIndex(0);
			cmbPriceCorrectionType4.setBounds(351, 116, 164, 20);
		}
		return cmbPriceCorrectionType4;
	}
	private JComboBox<PriceCorrectionTypeEnum> getCmbPriceCorrectionType3() {
		if (cmbPriceCorrectionType3 == null) {
			cmbPriceCorrectionType3 = new JComboBox<PriceCorrectionTypeEnum>();
			cmbPriceCorrectionType3.setModel(new DefaultComboBoxModel<PriceCorrectionTypeEnum>(PriceCorrectionTypeEnum.values()));
			cmbPriceCorrectionType3.setSelectedIndex(0);
			cmbPriceCorrectionType3.setBounds(351, 91, 164, 20);
		}
		return cmbPriceCorrectionType3;
	}
	private JComboBox<PriceCorrectionTypeEnum> getCmbPriceCorrectionType2() {
		if (cmbPriceCorrectionType2 == null) {
			cmbPriceCorrectionType2 = new JComboBox<PriceCorrectionTypeEnum>();
			cmbPriceCorrectionType2.setModel(new DefaultComboBoxModel<PriceCorrectionTypeEnum>(PriceCorrectionTypeEnum.values()));
			cmbPriceCorrectionType2.setSelectedIndex(0);
			cmbPriceCorrectionType2.setBounds(351, 66, 164, 20);
		}
		return cmbPriceCorrectionType2;
	}
	private JComboBox<PriceCorrectionTypeEnum> getCmbPriceCorrectionType1() {
		if (cmbPriceCorrectionType1 == null) {
			cmbPriceCorrectionType1 = new JComboBox<PriceCorrectionTypeEnum>();
			cmbPriceCorrectionType1.setModel(new DefaultComboBoxModel<PriceCorrectionTypeEnum>(PriceCorrectionTypeEnum.values()));
			cmbPriceCorrectionType1.setSelectedIndex(0);
			cmbPriceCorrectionType1.setBounds(351, 38, 164, 20);
		}
		return cmbPriceCorrectionType1;
	}
	/**
	 * Correction value fields sit beside the type combos. The receipt thread counts an empty value
	 * as 0 and treats text that isn't a number as a row error.
	 */
	private EcrTextField getTxtPriceCorrectionValue8() {
		if (txtPriceCorrectionValue8 == null) {
			txtPriceCorrectionValue8 = new EcrTextField();
			txtPriceCorrectionValue8.setBounds(520, 216, 70, 20);
			txtPriceCorrectionValue8.setColumns(10);
		}
		return txtPriceCorrectionValue8;
	}
	private EcrTextField getTxtPriceCorrectionValue7() {
		if (txtPriceCorrectionValue7 == null) {
			txtPriceCorrectionValue7 = new EcrTextField();
			txtPriceCorrectionValue7.setColumns(10);
			txtPriceCorrectionValue7.setBounds(520, 188, 70, 20);
		}
		return txtPriceCorrectionValue7;
	}
	private EcrTextField getTxtPriceCorrectionValue6() {
		if (txtPriceCorrectionValue6 == null) {
			txtPriceCorrectionValue6 = new EcrTextField();
			txtPriceCorrectionValue6.setColumns(10);
			txtPriceCorrectionValue6.setBounds(520, 163, 70, 20);
		}
		return txtPriceCorrectionValue6;
	}
	private EcrTextField getTxtPriceCorrectionValue5() {
		if (txtPriceCorrectionValue5 == null) {
			txtPriceCorrectionValue5 = new EcrTextField();
			txtPriceCorrectionValue5.setColumns(10);
			txtPriceCorrectionValue5.setBounds(520, 138, 70, 20);
		}
		return txtPriceCorrectionValue5;
	}
	private EcrTextField getTxtPriceCorrectionValue4() {
		if (txtPriceCorrectionValue4 == null) {
			txtPriceCorrectionValue4 = new EcrTextField();
			txtPriceCorrectionValue4.setColumns(10);
			txtPriceCorrectionValue4.setBounds(520, 113, 70, 20);
		}
		return txtPriceCorrectionValue4;
	}
	private EcrTextField getTxtPriceCorrectionValue3() {
		if (txtPriceCorrectionValue3 == null) {
			txtPriceCorrectionValue3 = new EcrTextField();
			txtPriceCorrectionValue3.setColumns(10);
			txtPriceCorrectionValue3.setBounds(520, 88, 70, 20);
		}
		return txtPriceCorrectionValue3;
	}
	private EcrTextField getTxtPriceCorrectionValue2() {
		if (txtPriceCorrectionValue2 == null) {
			txtPriceCorrectionValue2 = new EcrTextField();
			txtPriceCorrectionValue2.setColumns(10);
			txtPriceCorrectionValue2.setBounds(520, 63, 70, 20);
		}
		return txtPriceCorrectionValue2;
	}
	private EcrTextField getTxtPriceCorrectionValue1() {
		if (txtPriceCorrectionValue1 == null) {
			txtPriceCorrectionValue1 = new EcrTextField();
			txtPriceCorrectionValue1.setColumns(10);
			txtPriceCorrectionValue1.setBounds(520, 38, 70, 20);
		}
		return txtPriceCorrectionValue1;
	}
	private JLabel getLabel_15() {
		if (label_15 == null) {
			label_15 = new JLabel("Тип на попуст");
			label_15.setBounds(351, 16, 90, 14);
		}
		return label_15;
	}
	private JLabel getLabel_16() {
		if (label_16 == null) {
			label_16 = new JLabel("Вре. попуст");
			label_16.setBounds(520, 16, 74, 14);
		}
		return label_16;
	}
}
