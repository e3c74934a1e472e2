/*
 * Modal tool that takes an ICC typed by the user, queries Constants.COLLAB_SIM_SERVLET for the SIM
 * reply and shows that raw reply in a coloured, read-only log. It then parses the reply, passes it
 * with the ICC to FiscalizationUtils.calculateCollabSimResponse and logs the result. Enter in the
 * field and the check button share one handler, which locks the controls, clears the log and runs
 * the lookup on a new thread. The worker posts log lines to the event thread and unlocks the
 * controls in a finally block, so they return whether the lookup succeeds or throws.
 */
package ecr.ui.dialogs;

import ecr.httpclient.CollabSimResponse;
import ecr.ui.components.ColorPane;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;
import ecr.utils.FiscalizationUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class SimDataDialog extends JDialog {

	private static final long serialVersionUID = 2466210870641942433L;
		
	private JRadioButton rbFiscalPrinter = null;
	private JRadioButton rbCashRegister = null;
	private JButton btnOk = null;
	private JButton btnClose;
	private EcrTextField txtIcc;
	private JButton btnCheck;
	private JLabel lblIcc;
	private JScrollPane scrollPane;
	private ColorPane txtResult;
	private JLabel label_1;
	private JLabel lblResult;

	/**
	 * Create the dialog.
	 */
	public SimDataDialog() {		
		setResizable(false);
	    setModal(true);
	    	    
		getContentPane().setLayout(null);
		
		ButtonGroup buttonGroup = new ButtonGroup();
		
		btnClose = new JButton("Откажи");
		btnClose.setBounds(332, 299, 89, 23);
		getContentPane().add(btnClose);
		getContentPane().add(getTxtIcc());
		getContentPane().add(getBtnCheck());
		getContentPane().add(getLblIcc());
		getContentPane().add(getScrollPane());
		
		getContentPane().add(getLabel_1());
		getContentPane().add(getLblResult());
		
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				getThis().dispose();
			}
		});
		
		setSize(758, 362);
		
		setLocationRelativeTo(null);
	}
	
	private SimDataDialog getThis(){
		return this;
	}
	private EcrTextField getTxtIcc() {
		if (txtIcc == null) {
			txtIcc = new EcrTextField();
			txtIcc.setBounds(9, 30, 634, 20);
			
			txtIcc.addKeyListener(new KeyAdapter() {
				
				@Override
				public void keyPressed(KeyEvent e) {
					// doClick fires the check button's listener, so Enter takes the same path as a
					// mouse click. While the button is disabled during a lookup, its model ignores
					// the press, so Enter does nothing.
					if(e.getKeyCode() == KeyEvent.VK_ENTER){					
						btnCheck.doClick();
					}
				}
			});
		}
		return txtIcc;
	}
	private JButton getBtnCheck() {
		if (btnCheck == null) {
			btnCheck = new JButton("Провери");
			btnCheck.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {		
					// The field and button are locked before the worker starts, so a second lookup
					// cannot begin until the finally block re-enables them.
					txtIcc.setEditable(false);					
					btnCheck.setEnabled(false);	
					
					txtResult.setText("");
					// The text is read on the event thread and held in a final local, so the
					// worker never touches the text field.
					final String icc = txtIcc.getText();
					Thread task = new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								
								// An empty ICC is raised as an exception so it reaches the same
								// catch and shows as an error line.
								if(icc.equals("")){
									throw new Exception("Внесете ICC");
								}
								
								String simResponse = Constants.COLLAB_SIM_SERVLET.getSimResponse(icc);
								addInfoStatus("Одговор од SIM сервисот на collab: " + System.lineSeparator() + simResponse);
								// An empty append leaves a blank line between the raw reply and
								// the computed response.
								addInfoStatus("");

								CollabSimResponse collabSimResponse = Constants.COLLAB_SIM_SERVLET.getSimDataFromSimResponse(simResponse);
								FiscalizationUtils.calculateCollabSimResponse(icc, collabSimResponse);
								addInfoStatus("Пресметан одговор: " + System.lineSeparator() + collabSimResponse.toString());
								
							} catch (Exception e) {
								// Any failure in the lookup, parsing or calculation ends up here.
								// An exception without a message is shown as Грешка: null, because
								// a null message concatenates as "null".
								addErrorStatus("Грешка: " + e.getMessage());
							}finally{
								// Swing components must be changed on the event thread, so
								// re-enabling is queued there instead of done on the worker.
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										txtIcc.setEditable(true);
										btnCheck.setEnabled(true);
									}
								});
							}
						}
					});
					
					task.start();
				}
			});
			btnCheck.setBounds(653, 29, 89, 23);
		}
		return btnCheck;
	}
	private JLabel getLblIcc() {
		if (lblIcc == null) {
			lblIcc = new JLabel("ICC:");
			lblIcc.setBounds(9, 14, 86, 14);
		}
		return lblIcc;
	}
	
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane.setBounds(9, 78, 733, 210);
			scrollPane.setViewportView(getTxtResult());
		}
		return scrollPane;
	}
	private ColorPane getTxtResult() {
		if (txtResult == null) {
			txtResult = new ColorPane(100, false, Color.BLACK, Color.BLUE, Color.RED);
			txtResult.setEditable(false);
		}
		return txtResult;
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
	
	/**
	 * Safe to call from the worker, because the append is queued on the event thread. invokeLater
	 * runs tasks in posting order, so lines appear in call order. The sleep of 10 ms pauses the
	 * calling thread, not the UI.
	 */
	private void addErrorStatus(final String msg){
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				txtResult.appendError(msg);
			}
		});
		
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {}
	}
	
	/**
	 * Same as addErrorStatus, but in the info style. The lookup thread uses it for the raw reply,
	 * the blank separator and the computed response.
	 */
	private void addInfoStatus(final String msg){
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				txtResult.appendInfo(msg);
			}
		});
		
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {}
	}
	
	private void addWarningStatus(String msg){
		txtResult.appendWarning(msg);
		
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {}
	}	
}
