/*
 * Runs an update on demand and shows its progress in a colored log. The button clears the log,
 * disables itself, raises Constants.UPDATE and FORCE_UPDATE and starts an UpdaterThread. Progress
 * comes in through addInfoMessage and addErrorMessage. end(success) closes a run: it lowers both
 * flags, re-enables the button and, on success, relabels it "OK". Pressing the button after a
 * success shows a notice, opens the working directory and exits. Closing the window also exits the
 * JVM.
 */
package ecr.ui;

import ecr.threads.UpdaterThread;
import ecr.ui.components.ColorPane;
import ecr.utils.Constants;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class UpdateFrame extends JFrame {

	private static final long serialVersionUID = 8637680620371732899L;

	private ColorPane txtPane;
	private JButton btnUpdate;

	private JScrollPane scrollPane;

	private UpdaterThread updaterThread = null;

	/**
	 * Switches the button from starting an update to the final notice-and-exit path. Only
	 * end(true) sets it, and nothing resets it.
	 */
	private boolean updateSuccess = false;

	public UpdateFrame() {
		super("Update");

		setResizable(false);
		getContentPane().setLayout(null);

		getContentPane().add(getBtnUpdate());
		getContentPane().add(getScrollPane());

		setSize(725, 459);
		setLocationRelativeTo(null);

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	}

	private JTextPane getTextPane() {
		if (txtPane == null) {
			// The log keeps about 300 lines, and each line starts with a timestamp.
			txtPane = new ColorPane(300, true);
			txtPane.setEditable(false);
		}
		return txtPane;
	}

	private JButton getBtnUpdate() {
		if (btnUpdate == null) {
			btnUpdate = new JButton("Update");
			btnUpdate.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent event) {
					if (updateSuccess == false) {
						txtPane.setText("");
						btnUpdate.setEnabled(false);
						Constants.UPDATE = true;
						Constants.FORCE_UPDATE = true;

						updaterThread = new UpdaterThread();
						updaterThread.start();
					} else {
						// Modal warning built from Constants.UPDATE_VERSION and the working
						// directory. It blocks until dismissed, so the folder opens only
						// afterwards.
						JOptionPane.showMessageDialog(getThis(), "\u0421\u0438\u043c\u043d\u0430\u0442\u0430 \u0435 \u0432\u0435\u0440\u0437\u0438\u0458\u0430 " + Constants.UPDATE_VERSION + ", \u043f\u043e\u0431\u0430\u0440\u0430\u0458\u0442\u0435 \u0458\u0430 \u0432\u043e: " + System.lineSeparator() + System.getProperty("user.dir") + System.lineSeparator() + "\u0412\u0435\u0440\u0437\u0438\u0458\u0430 - " + Constants.UPDATE_VERSION + System.lineSeparator() + "\u041a\u0440\u0435\u0438\u0440\u0430\u0458\u0442\u0435 \u0441\u0438 shortcut", "", JOptionPane.WARNING_MESSAGE);

						// An IOException from opening the folder is ignored, and the program exits
						// either way.
						try {
							Desktop.getDesktop().open(new File(System.getProperty("user.dir")));
						} catch (IOException e) {
						}
						System.exit(0);
					}
				}
			});
			btnUpdate.setBounds(288, 390, 150, 30);
		}
		return btnUpdate;
	}

	/**
	 * The 50 ms sleep pauses whichever thread calls this method after each message. An interrupt
	 * is swallowed and the method returns normally.
	 */
	public void addInfoMessage(String message) {
		txtPane.appendInfo(message);

		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
	}

	public void addErrorMessage(String message) {
		txtPane.appendError(message);

		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Expected once per run. If no thread was started from this frame, only the flags and the
	 * button are reset. A failed run leaves updateSuccess as it was, so the button still starts a
	 * new update.
	 */
	public void end(boolean success) {
		Constants.UPDATE = false;
		Constants.FORCE_UPDATE = false;
		btnUpdate.setEnabled(true);

		if (updaterThread != null) {
			updaterThread.end();
		}

		if (success) {
			updateSuccess = true;
			btnUpdate.setText("OK");
		}
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(10, 11, 699, 368);
			scrollPane.setViewportView(getTextPane());
		}
		return scrollPane;
	}

	private UpdateFrame getThis() {
		return this;
	}
}
