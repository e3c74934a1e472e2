/*
 * Puts a printer icon in the system tray that controls whether the socket print window is visible.
 * setSystemTrayForSocketPrint builds the icon and its menu. show, hide and displayMessage then use
 * the stored icon and checkbox, so they need a successful setup first.
 */
package ecr.utils;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class SystemTraySocketPrintUtils {

	private static TrayIcon trayIcon = null;
	private static CheckboxMenuItem status = null;

	/**
	 * Returns true only when the tray is supported and the icon was added; an AWTException on add
	 * is logged and gives false.
	 */
	public static boolean setSystemTrayForSocketPrint() throws Exception {

		boolean result = false;

		// Check the SystemTray is supported
		if (SystemTray.isSupported()) {

			SystemTray tray = SystemTray.getSystemTray();
			Image image = Utils.getImage("printer.png", 15, 15);

			PopupMenu popup = new PopupMenu();

			status = new CheckboxMenuItem("Статус");
			status.setState(true);

			status.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					// Ticking or unticking the checkbox shows or hides the window.
					Constants.SOCKET_FRAME.setVisible(e.getStateChange() == ItemEvent.SELECTED);
				}

			});
			popup.add(status);

			MenuItem close = new MenuItem("Излез");
			close.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Ends the whole program.
					System.exit(0);
				}
			});

			popup.add(close);

			trayIcon = new TrayIcon(image, "SyNetPrint", popup);

			trayIcon.addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {

					// A double-click opens the window through show(), which also ticks the
					// checkbox.
					if (e.getClickCount() >= 2) {

						SystemTraySocketPrintUtils.show();
					}
				}

			});

			try {
				tray.add(trayIcon);
				result = true;
			} catch (AWTException e) {
				Constants.APPLICATION_LOGGER.error(e);
			}
		}

		return result;
	}

	public static void displayMessage(String message) {
		trayIcon.displayMessage("Caption", message, TrayIcon.MessageType.INFO);
	}

	public static void hide() {
		// The checkbox is updated first and the window takes its state from it, so the two stay in
		// step.
		status.setState(false);
		Constants.SOCKET_FRAME.setVisible(status.getState());
	}

	public static void show() {
		status.setState(true);
		Constants.SOCKET_FRAME.setVisible(status.getState());
	}
}
