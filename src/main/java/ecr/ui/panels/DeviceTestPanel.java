/*
 * Builds a panel, laid out by fixed positions, where the user lists serial ports with baud rates
 * as DeviceTestThread rows in a table, then runs or halts them all with one toggle button. The add
 * button checks the two text fields and appends a row. The start button flips the shared started
 * flag on a background thread: on start it rebuilds and starts each row, and on stop it signals
 * each row and waits until all report stopped. Messages reach the status pane through the
 * synchronized status methods, which also refresh the table.
 */
package ecr.ui.panels;

import ecr.entities.ecr.Fiscalization;
import ecr.threads.DeviceTestThread;
import ecr.ui.components.ColorPane;
import ecr.ui.components.CustomGreenColor;
import ecr.ui.components.DeviceTestThreadTable;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class DeviceTestPanel extends CustomPanel 
{
	private static final long serialVersionUID = 6423783159369175268L;
	
	private JScrollPane scThreads;
	private DeviceTestThreadTable deviceTestThreadTable = null;
	private JLabel lblNewLabel;
	private EcrTextField txtSerialPort;
	private JLabel label;
	private EcrTextField txtbaudrate;
	private JButton btnAdd;
	private JButton btnStart;
	private JScrollPane scStatus;
	private ColorPane txtStatus = null;
	/**
	 * Set only by the start button's background pass, and it chooses whether the next click starts
	 * or stops the rows.
	 */
	private boolean started = false;
	
	public DeviceTestPanel() 
	{
		// With a null layout, each component's position and size come only from the setBounds call
		// in its getter.
		setLayout(null);
		add(getScThreads());
		add(getLblNewLabel());
		add(getTxtSerialPort());
		add(getLabel());
		add(getTxtbaudrate());
		add(getBtnAdd());
		add(getBtnStart());
		add(getScrollPane_1());
	}
	
	@Override
	public void enableComponents() {
		setComponentsEnabled(true);
	}
	
	@Override
	public void disableComponents() {
		setComponentsEnabled(false);
	}
	
	private void setComponentsEnabled(boolean b)
	{

	}
	
	@Override
	public void setFiscalization(Fiscalization fiscalization) 
	{
		
	}
	
	@Override
	public void resizeComponents()
	{	

	}
	
	private JScrollPane getScThreads() 
	{
		if (scThreads == null) 
		{
			// The table is created here as a side effect, so the add, start and status code rely
			// on the constructor having called this getter first.
			deviceTestThreadTable = new DeviceTestThreadTable();
			scThreads = new JScrollPane(deviceTestThreadTable);
			scThreads.setBounds(10, 68, 900, 243);
		}
		return scThreads;
	}
	
	private JLabel getLblNewLabel() 
	{
		if (lblNewLabel == null) 
		{
			lblNewLabel = new JLabel("Сериска порта:");
			lblNewLabel.setBounds(10, 37, 99, 20);
		}
		return lblNewLabel;
	}
	
	private EcrTextField getTxtSerialPort() 
	{
		if (txtSerialPort == null) {
			txtSerialPort = new EcrTextField();
			txtSerialPort.setBounds(119, 37, 99, 20);
			txtSerialPort.setColumns(10);
		}
		return txtSerialPort;
	}
	
	private JLabel getLabel() 
	{
		if (label == null) 
		{
			label = new JLabel("Брзина:");
			label.setBounds(228, 37, 58, 20);
		}
		return label;
	}
	
	private EcrTextField getTxtbaudrate() 
	{
		if (txtbaudrate == null) {
			txtbaudrate = new EcrTextField();
			txtbaudrate.setColumns(10);
			txtbaudrate.setBounds(296, 37, 99, 20);
		}
		return txtbaudrate;
	}
	
	private JButton getBtnAdd() 
	{
		if (btnAdd == null) 
		{
			btnAdd = new JButton("Додај");
			btnAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) 
				{
					try
					{
						String serialPort = txtSerialPort.getText();
						// An empty port name is rejected before the baud rate is read, and the
						// thrown message is what the catch below shows in the dialog.
						if (serialPort.equals("")) {
							throw new Exception("Внесете сериска порта");
						}
						int baudrate = 0;
						try {
							 // For example "9600" gives 9600, while "" or "96k" raises
							 // NumberFormatException, which becomes the dialog message. Any
							 // integer, including 0 or a negative one, passes.
							 baudrate = Integer.parseInt(txtbaudrate.getText());
						}
						catch(NumberFormatException e) {
							throw new Exception("Invalid baudrate");
						}
						// getThis supplies the panel, because inside this listener the keyword
						// this refers to the listener.
						DeviceTestThread deviceTestThread = new DeviceTestThread(serialPort, baudrate, getThis());
						deviceTestThreadTable.addObject(deviceTestThread);
						// The fields are cleared only after the row is added, so a failed entry
						// keeps the typed text for correction.
						txtSerialPort.setText("");
						txtbaudrate.setText("");
					}
					catch(Exception e) 
			    	{
			    		JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
			    	}
				}
			});
			btnAdd.setBounds(405, 36, 89, 23);
		}
		return btnAdd;
	}
	
	private JButton getBtnStart() 
	{
		if (btnStart == null) 
		{
			btnStart = new JButton("Започни");
			btnStart.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) 
				{
					// The start or stop work runs on a new thread so the stop wait below does not
					// hold the button's listener. The button stays disabled until that start or stop
					// pass ends, so a second click cannot start another.
					btnStart.setEnabled(false);
					new Thread(new Runnable() {
						public void run() 
						{
							try 
							{
								if (!started) 
								{
									if (deviceTestThreadTable.getAllObjects().size() == 0) {
										throw new Exception("Нема ниеден уред");
									}
									// Adding and editing are locked while rows run, so the row
									// count stays fixed until the stop pass.
									txtStatus.setText("");
									txtSerialPort.setEditable(false);
									txtbaudrate.setEditable(false);
									btnAdd.setEnabled(false);
									for (int i = 0; i < deviceTestThreadTable.getAllObjects().size(); i++) {
										DeviceTestThread deviceTestThread = deviceTestThreadTable.getObjectAtRow(i);
										// Each row is replaced by a fresh object built from its
										// port name and baud rate, so every start pass runs new
										// instances rather than those from the previous run.
										deviceTestThread = new DeviceTestThread(deviceTestThread.getSerialPortName(), deviceTestThread.getBaudrate(), getThis());
										deviceTestThreadTable.setObjectAtRow(i, deviceTestThread);
										deviceTestThread.start();
									}
									started = true;
									btnStart.setText("Сопри");
								}
								else 
								{
									// Every row is asked to stop before any waiting begins, so all
									// rows wind down together.
									for (int i = 0; i < deviceTestThreadTable.getAllObjects().size(); i++) {
										DeviceTestThread deviceTestThread = deviceTestThreadTable.getObjectAtRow(i);
										deviceTestThread.setStop();
									}
									boolean end = false;
									// Each scan breaks at the first row not yet stopped and then
									// rescans from row 0. The loop ends only when a full scan
									// finds every row stopped. With rows A, B and C where only B
									// is still running, each scan halts at B until B reports
									// stopped.
									while (!end) 
									{
										for (int i = 0; i < deviceTestThreadTable.getAllObjects().size(); i++) 
										{
											DeviceTestThread deviceTestThread = deviceTestThreadTable.getObjectAtRow(i);
											end = deviceTestThread.isStopped();
											if (!end) {
												break;
											}
										}
									}
									started = false;
									btnStart.setText("Започни");
									txtSerialPort.setEditable(true);
									txtbaudrate.setEditable(true);
									btnAdd.setEnabled(true);
								}
							}
							catch(Exception e) {
								// A failure on start, such as an empty table, is written to the
								// status pane instead of a dialog.
								addErrorStatus(e.getMessage());
							}
							finally {
								// This runs on success and failure alike, so the button is
								// re-enabled whenever a pass ends.
								btnStart.setEnabled(true);
							}
						}
					}).start();
				}
			});
			btnStart.setBounds(10, 322, 89, 23);
		}
		return btnStart;
	}

	
	private JScrollPane getScrollPane_1() 
	{
		if (scStatus == null) 
		{
			scStatus = new JScrollPane(getTxtStatus());
			scStatus.setBounds(10, 356, 900, 333);
		}
		return scStatus;
	}
	
	private ColorPane getTxtStatus() 
	{
		if (txtStatus == null) 
		{
			 txtStatus = new ColorPane(500, true, new CustomGreenColor(), null, null);
		}
		// Editability is reset on every call, not only when the pane is created.
		txtStatus.setEditable(false);
		return txtStatus;
	}

	/**
	 * Synchronized on the panel, so messages from several rows append one at a time. The 10 ms
	 * sleep happens while the lock is held, which spaces consecutive messages at least that far
	 * apart. An interrupt during the sleep is ignored.
	 */
	public synchronized void addErrorStatus(String msg) 
	{
		txtStatus.appendError(msg);
		deviceTestThreadTable.fireTableDataChanged();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {}
	}
	
	/**
	 * Follows the same pattern as addErrorStatus, but appends the message as info.
	 */
	public synchronized void addInfoStatus(String msg) 
	{
		txtStatus.appendInfo(msg);
		deviceTestThreadTable.fireTableDataChanged();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {}
	}
	
	/**
	 * Follows the same pattern as addErrorStatus, but appends the message as a warning.
	 */
	public synchronized void addWarningStatus(String msg) 
	{
		txtStatus.appendWarning(msg);
		deviceTestThreadTable.fireTableDataChanged();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {}
	}
	
	/**
	 * Lets the anonymous listener and runnable pass the panel itself, since this inside them
	 * refers to the inner object.
	 */
	private DeviceTestPanel getThis() 
	{
		return this;
	}
}
