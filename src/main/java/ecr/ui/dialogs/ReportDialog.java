/*
 * Modal dialog sized to the screen's maximum window bounds, the usable area excluding panels such
 * as a taskbar. It embeds a JasperReports JRViewer for the given print, and closing it disposes
 * the dialog.
 */
package ecr.ui.dialogs;

import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;

public class ReportDialog extends JDialog {

	private static final long serialVersionUID = 3647924323712976901L;
	
	private JasperPrint jasperPrint = null;
	
	public ReportDialog(JasperPrint jasperPrint) {
		this.jasperPrint = jasperPrint;
		
		this.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setModal(true);

		JRViewer viewer = new JRViewer(jasperPrint);

		Container c = this.getContentPane();
		c.add(viewer);
	}
}
