/*
 * Undecorated modal prompt shown when the printer has no paper, with a large centred label and a
 * retry button. The retry button closes the dialog only when the shared Constants.PRINTER_NO_PAPER
 * flag reads false. Otherwise the click does nothing and the modal dialog keeps blocking, so the
 * flag has to be cleared elsewhere first.
 */
package ecr.ui.dialogs;

import ecr.utils.Constants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class NoPaperDialog extends JDialog {

	private static final long serialVersionUID = 4285173481505638180L;
	
	private JButton btnRetryCheckPaper;
	private JLabel label;
	public NoPaperDialog() {
		setTitle("Нема хартија");
		setModal(true);
		setSize(440, 120);
		getContentPane().setLayout(null);
		getContentPane().add(getBtnRetryCheckPaper());
		getContentPane().add(getLabel());
		
		// With no title bar there is no close box, so the retry button is the dialog's own way
		// out.
		setUndecorated(true);
		setLocationRelativeTo(null);
	}
	private JButton getBtnRetryCheckPaper() {
		if (btnRetryCheckPaper == null) {
			btnRetryCheckPaper = new JButton("Провери повторно");
			btnRetryCheckPaper.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					// The flag is read at each click, so pressing again after paper is loaded and
					// the flag is cleared closes the dialog.
					if(!Constants.PRINTER_NO_PAPER){
						getThis().dispose();
					}
				}
			});
			btnRetryCheckPaper.setBounds(140, 54, 152, 23);
		}
		return btnRetryCheckPaper;
	}
	
	private JLabel getLabel() {
		if (label == null) {
			label = new JLabel("Нема хартија");			
			label.setHorizontalAlignment(SwingConstants.CENTER);			
			label.setFont(new Font("Tahoma", Font.PLAIN, 24));
			label.setBounds(0, 0, 432, 43);
		}
		return label;
	}		
	
	/**
	 * Lets the anonymous listener reach the dialog, since this inside it is the listener.
	 */
	private NoPaperDialog getThis(){
		return this;
	}
}
