/*
 * Shows synchronization status messages in a read-only colored text pane that fills the panel.
 * Each message is written to Constants.SYNCHRONIZATION_LOGGER at the matching level before it is
 * appended. The three public add methods are the way text enters the pane. The enable, disable,
 * fiscalization and resize overrides are empty, so the pane is unchanged by those calls.
 */
package ecr.ui.panels;

import ecr.entities.ecr.Fiscalization;
import ecr.ui.components.ColorPane;
import ecr.ui.components.CustomGreenColor;
import ecr.utils.Constants;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class SynchronizationPanel extends CustomPanel {

	private static final long serialVersionUID = 4174705367578740185L;
	private JScrollPane scrollPane;

	/**
	 * Create the panel.
	 */
	public SynchronizationPanel() {

		setLayout(null);
		add(getScrollPane());
		
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Overrides the initial bounds set in getScrollPane, so the pane starts at 0,0 and
				// covers the whole panel.
				scrollPane.setBounds(0, 0, e.getComponent().getWidth(), e.getComponent().getHeight());
			}
		});	

	}
	
	/**
	 * Assigned inside getScrollPane, which the constructor calls. It is therefore non-null once
	 * construction finishes, and the add methods rely on that.
	 */
	private ColorPane txtSynchronization = null;

	@Override
	public void enableComponents() {
	}

	@Override
	public void disableComponents() {
	}
	@Override
	public void setFiscalization(Fiscalization fiscalization) {
	}

	@Override
	public void resizeComponents() {
	}
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			txtSynchronization =  new ColorPane(100, true, new CustomGreenColor(), null, null);
			txtSynchronization.setEditable(false);
			scrollPane = new JScrollPane(txtSynchronization);
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane.setBounds(0, 141, 931, 242);
			scrollPane.setEnabled(false);
		}
		return scrollPane;
	}
	/**
	 * Logs first and then appends, so the log has the message even if appending fails.
	 */
	public void addErrorStatus(String msg){
		Constants.SYNCHRONIZATION_LOGGER.error(msg);
		txtSynchronization.appendError(msg);
	}
	public void addInfoStatus(String msg){
		Constants.SYNCHRONIZATION_LOGGER.info(msg);
		txtSynchronization.appendInfo(msg);
	}
	public void addWarningStatus(String msg){
		Constants.SYNCHRONIZATION_LOGGER.warning(msg);
		txtSynchronization.appendWarning(msg);
	}
}
