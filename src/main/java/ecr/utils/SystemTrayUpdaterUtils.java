/*
 * Puts an icon with a popup menu into the desktop system tray and shows balloon messages through
 * it, keeping the tray, icon and Update item in static fields. setSystemTray must have returned
 * true before any display method is called, since those methods use trayIcon without a null check.
 * The Update item only sets Constants.UPDATE and leaves other code to act on that flag. Close runs
 * closeTray, which resets the update flags and removes the icon. Activating the icon opens the
 * working directory in the desktop file browser.
 */
package ecr.utils;

import java.awt.AWTException;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

public class SystemTrayUpdaterUtils {
	
	private static SystemTray tray = null;
	private static TrayIcon trayIcon = null;
	private static MenuItem update = null;
	
	/**
	 * Returns false without touching the fields when the platform has no tray; when tray.add
	 * throws AWTException it logs the error and returns false, with tray and trayIcon already
	 * assigned.
	 */
	public static boolean setSystemTray() throws Exception {
		boolean result = false;
		if (SystemTray.isSupported()) {

			tray = SystemTray.getSystemTray();

			Image image = Utils.getImage("printer.png", 15, 15);

			ActionListener exitListener = null;
			ActionListener updateListener = null;
			ActionListener trayListener = null;
			PopupMenu popup = new PopupMenu();

			update = new MenuItem("Update");
			updateListener = new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					Constants.UPDATE = true;
				}
			};

			update.addActionListener(updateListener);
			popup.add(update);

			MenuItem close = new MenuItem("Close");
			exitListener = new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					closeTray();
				}
			};

			close.addActionListener(exitListener);
			popup.add(close);

			trayIcon = new TrayIcon(image, "EcrFiscalizationUpdater", popup);
			trayListener = new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						Desktop.getDesktop().open(new File(System.getProperty("user.dir")));
					} catch (IOException ex) {
					}
				}
			};

			trayIcon.addActionListener(trayListener);
			try {
				tray.add(trayIcon);
				result = true;
			} catch (AWTException e) {
				Constants.APPLICATION_LOGGER.error(e);
			}
		}
		return result;
	}
	
	public static void displayInfoMessage(String message) {
		trayIcon.displayMessage("EcrFiscalizationUpdater", message, TrayIcon.MessageType.INFO);
	}
	
	public static void displayWarningMessage(String message) {
		trayIcon.displayMessage("EcrFiscalizationUpdater", message, TrayIcon.MessageType.WARNING);
	}
	
	public static void displayErrorMessage(String message) {
		trayIcon.displayMessage("EcrFiscalizationUpdater", message, TrayIcon.MessageType.ERROR);
	}
	
	/**
	 * The update flags are reset before the null check, so they change even when setSystemTray
	 * never ran and there is no icon to remove.
	 */
	public static void closeTray() {
		Constants.UPDATE_CHECKED = true;
		Constants.UPDATE_AVAILABLE = false;
		if (tray != null && trayIcon != null) {
			tray.remove(trayIcon);
		}
		Constants.UPDATE_STARTED_SYSTEM_TRAY = false;
	}

}
