/*
 * Modal, fixed-size log window registered as a Spring singleton bean, so every injection point
 * gets the same instance and the same accumulated text. Callers report through the three
 * add*Status methods, each of which appends to a read-only ColorPane inside a scroll pane and then
 * pauses the calling thread for one millisecond. The close button only disposes the window and
 * never clears the pane, so a later show still holds the earlier messages.
 */
package ecr.ui.dialogs;

import ecr.ui.components.ColorPane;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(value = "singleton")
public class LogDialog extends JDialog {

	private static final long serialVersionUID = 6015872282823077287L;

	private JButton btnClose;
	private JScrollPane scrollPane;
	private ColorPane txtResult;
	private JLabel lblResult;

	/**
	 * Create the dialog.
	 */
	public LogDialog() {	
		setResizable(false);
	    // Because the dialog is modal, setVisible(true) blocks its caller until the dialog is
	    // closed.
	    setModal(true);
	    	    
		getContentPane().setLayout(null);		
		
		btnClose = new JButton("Откажи");
		btnClose.setBounds(332, 299, 89, 23);
		getContentPane().add(btnClose);
		getContentPane().add(getScrollPane());
		
		getContentPane().add(getLblResult());
							
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Inside the anonymous listener, this means the listener, so getThis is used to
				// reach the dialog.
				getThis().dispose();
			}
		});
		
		setSize(758, 362);
		
		setLocationRelativeTo(null);
	}
	
	private LogDialog getThis(){
		return this;
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane.setBounds(9, 11, 733, 277);
			scrollPane.setViewportView(getTxtResult());
		}
		return scrollPane;
	}
	private ColorPane getTxtResult() {
		if (txtResult == null) {
			txtResult = new ColorPane(300, true, Color.BLACK, Color.BLUE, Color.RED);
			txtResult.setEditable(false);
		}
		return txtResult;
	}
	private JLabel getLblResult() {
		if (lblResult == null) {
			lblResult = new JLabel("");
			lblResult.setBounds(84, 61, 500, 14);
		}
		return lblResult;
	}
	
	public void addErrorStatus(String msg){
		// txtResult is never null here, because the constructor builds it through getScrollPane.
		txtResult.appendError(msg);
		
		try {
			// An interrupt during the pause is caught and dropped, and the message is already
			// appended by then.
			Thread.sleep(1);
		} catch (InterruptedException e) {}
	}
	
	public void addInfoStatus(String msg){
		txtResult.appendInfo(msg);
		
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {}
	}
	
	public void addWarningStatus(String msg){
		txtResult.appendWarning(msg);
		
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {}
	}	
}
