/*
 * Shows a small log window of fixed size that stays on top of other windows and sits in the
 * bottom-right corner of the default screen, just above the taskbar. addMessage appends each
 * message in the pane's "good" style and also writes it to Constants.SOCKET_LOGGER, so the window
 * and the log record the same text. Closing the window does not dispose of it. The close event
 * goes to SystemTraySocketPrintUtils.hide instead.
 */
package ecr.ui;

import ecr.ui.components.SocketFrameColorPane;
import ecr.utils.Constants;
import ecr.utils.SystemTraySocketPrintUtils;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

public class SocketFrame extends JFrame {

	private static final long serialVersionUID = 4952574325847504130L;

	private final int WIDTH = 350; // ширина на фрејмот
	private final int HEIGHT = 250; // висина на фрејмот

	private JScrollPane scrollPane = null;
	private SocketFrameColorPane colorPane = null;

	public SocketFrame() {
		super();

		setTitle("SyNetPrint");

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// за да се добие локацијата на фрејмот (во долниот десен агол) потребно е:
		// да се пронајде висина на таскбарот
		GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		// The maximum window bounds leave out the taskbar, so their height subtracted from the
		// display height gives the taskbar height. For example, on a 1920x1080 display with bounds
		// 1040 high, taskBarHeight is 40 and the frame goes to x = 1920 - 350 = 1570, y = 1080 -
		// 250 - 40 = 790.
		Rectangle winSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

		int screenWidth = gd.getDisplayMode().getWidth();
		int screenHeight = gd.getDisplayMode().getHeight();

		int taskBarHeight = screenHeight - winSize.height;

		setBounds(screenWidth - WIDTH, (screenHeight - HEIGHT - taskBarHeight), WIDTH, HEIGHT);

		setResizable(false);
		setAlwaysOnTop(true);

		// With a null layout every child needs explicit bounds, which getScrollPane sets.
		getContentPane().setLayout(null);

		getContentPane().add(getScrollPane());

		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				SystemTraySocketPrintUtils.hide();
			}
		});
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			// colorPane is only created here, and the constructor calls getScrollPane, so
			// addMessage can use it straight after construction.
			colorPane = new SocketFrameColorPane(100);
			colorPane.setEditable(false);
			colorPane.setText("");

			scrollPane = new JScrollPane(colorPane);
			scrollPane.setBounds(0, 0, 334, 212);

			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		}
		return scrollPane;
	}

	public void addMessage(String message) {
		colorPane.appendGoodText(message);
		Constants.SOCKET_LOGGER.info(message);
	}

}
