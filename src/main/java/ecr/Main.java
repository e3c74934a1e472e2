/*
 * Starts the program in the mode chosen by the JVM property mode. Fiscalization and
 * synchronization modes read an ini file, check the database, build the Spring context, then check
 * the version against settings and an FTP update folder before handing over to StartApp. Socket
 * print mode sets up the tray, a window and a print server socket, and the other modes just open
 * the main window. Steps pass results through static Constants fields, so they must run in this
 * order.
 */
package ecr;

import ecr.enums.AppModeEnum;
import ecr.loggers.EcrLoggerUtils;
import ecr.services.collab.EcrSettingService;
import ecr.threads.NetPrintServerSocket;
import ecr.ui.Mainframe;
import ecr.ui.SocketFrame;
import ecr.ui.UpdateFrame;
import ecr.utils.Constants;
import ecr.utils.DBChecker;
import ecr.utils.EcrFtpClient;
import ecr.utils.EcrFtpClientUtils;
import ecr.utils.SystemTraySocketPrintUtils;
import ecr.utils.Utils;
import ecr.utils.Version;

import java.awt.EventQueue;
import java.net.BindException;

import javax.swing.JOptionPane;

import org.apache.commons.net.ftp.FTPFile;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class Main {

	public static void main(String[] args) {

		try {
			// Integer.getInteger reads a -Dmode=N system property and falls back to the current
			// mode's own value, so without the flag the default in Constants stands.
			Constants.MODE = AppModeEnum.getEnumByInt(Integer.getInteger("mode", Constants.MODE.getValue()));

			// Set before the loggers are initialized, so the property is already defined when they
			// start.
			System.setProperty("rootPath", System.getProperty("user.dir"));
			Utils.setDecimalSymbols();
			EcrLoggerUtils.initializeLoggers();
			
			try {
				Version.PATCH = Utils.getSvnVersion();
			} catch (Exception e) {
				// A failed version read leaves PATCH at 0. checkVersion then treats any positive
				// ecr_min_version as too new and blocks the start unless debugging.
				Version.PATCH = 0;
			}

			if (Constants.MODE == AppModeEnum.FISCALIZATION || Constants.MODE == AppModeEnum.SYNCHRONIZATION) {
				Utils.readIniFile(args);
				checkAndStartFiscalizationMode();
			} else {
				if (Constants.MODE == AppModeEnum.SOCKET_PRINT) {
					Utils.readSocketServerIniFile(args);
				}
				startSomeOfTheNonFiscalizationModes();
			}

		} catch (Exception e) {
			// Setup errors that reach here are shown in a dialog, but the process is not exited
			// explicitly.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
		}
	}

	private static void startSomeOfTheNonFiscalizationModes() {
		// in the other modes
		// 1. starting the GUI
		if (Constants.MODE != AppModeEnum.SOCKET_PRINT) {
			// The non-socket modes open Mainframe on the Swing event thread without creating the
			// Spring context.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						Constants.MAIN_FRAME = new Mainframe();
						Constants.MAIN_FRAME.setVisible(true);
					} catch (Exception e) {
						Constants.APPLICATION_LOGGER.error("Main.main(String[] args)", e);
					}
				}
			});
		}
		// in SocketPrint mode
		// 1. set the System Tray
		// 2. starting the Server
		else {

			try {
				// The window and server socket are created only after the tray is set up; a false
				// result exits with status 0.
				if (SystemTraySocketPrintUtils.setSystemTrayForSocketPrint()) {

					Constants.SOCKET_FRAME = new SocketFrame();
					Constants.SOCKET_FRAME.setVisible(true);

					NetPrintServerSocket netPrintServerSocket = new NetPrintServerSocket(Constants.SOCKET_NETPRINT_PORT);
					netPrintServerSocket.start();
				} else {
					Constants.APPLICATION_LOGGER.error("Error setting system tray");
					JOptionPane.showMessageDialog(null, "Error setting system tray", "", JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}

			} catch (BindException e) {
				// A BindException means the print port is already taken, so the dialog names the
				// port and the process exits.
				Constants.APPLICATION_LOGGER.error("Main.main(String[] args)", e);
				JOptionPane.showMessageDialog(null,
						"Апликацијата е веќе пуштена на порта: "
								+ Integer.toString(Constants.SOCKET_NETPRINT_PORT),
						"", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			} catch (Exception e) {
				Constants.APPLICATION_LOGGER.error("Main.main(String[] args)", e);
				JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
		}
	}

	private static void checkAndStartFiscalizationMode() {

		try {

			DBChecker dbChecker = new DBChecker();
			// The database is checked before the context is built; a failed check shows what to
			// verify and exits with status 0.
			if (dbChecker.check() == false) {

				JOptionPane.showMessageDialog(null,
						"1. Инсталиран е mysql ?\r\n" + "2.Подесени се точните параметри ?", "Грешка при поврзување со базата",
						JOptionPane.ERROR_MESSAGE);

				Constants.APPLICATION_LOGGER.error("Грешка при поврзување со базата - " + 
												   "1. Инсталиран е mysql ? " + 
												   "2.Подесени се точните параметри ?");

				System.exit(0);
			}

			// starting the IOC
			Constants.APPLICATION_CONTEXT = new AnnotationConfigApplicationContext();
			// register must come before refresh, and refresh must finish before any getBean call,
			// including those in checkVersion.
			Constants.APPLICATION_CONTEXT.register(ApplicationConfiguration.class);
			Constants.APPLICATION_CONTEXT.refresh();

			boolean isValidVersion = checkVersion();
			if (isValidVersion) {

				// setting up the system
				// in fiscalization application
				StartApp start = Constants.APPLICATION_CONTEXT.getBean(StartApp.class);
				start.start();

				// The hook closes the context, and with it the pools and session factories, when
				// the JVM shuts down.
				Constants.APPLICATION_CONTEXT.registerShutdownHook();
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
			Constants.APPLICATION_LOGGER.error("Main.main(String[] args)", e);
			e.printStackTrace();
			System.exit(0);
		}
	}

	/**
	 * Returns false only when ecr_min_version is above PATCH and debugging is off; a newer server
	 * file gives only a warning. For example, PATCH 120 with minimum 118 and newest 125 warns and
	 * returns true, while minimum 121 opens UpdateFrame and returns false.
	 */
	private static boolean checkVersion() throws Exception {

		boolean result = true;
		try {
			EcrSettingService ecrSettingService = Constants.APPLICATION_CONTEXT.getBean(EcrSettingService.class);

			Constants.UPDATE_FTP_HOSTNAME = ecrSettingService.getValueByKey("update_ftp_hostname");
			Constants.UPDATE_FTP_PORT = ecrSettingService.getIntValueByKey("update_ftp_port");
			Constants.UPDATE_FTP_USERNAME = ecrSettingService.getValueByKey("update_ftp_username");
			Constants.UPDATE_FTP_PASSWORD = ecrSettingService.getValueByKey("update_ftp_password");
			Constants.UPDATE_FILE_LOCATION = ecrSettingService.getValueByKey("update_ftp_file_location");

			// The FTP settings are copied into Constants and passed to EcrFtpClient before
			// getFtpClient is called.
			EcrFtpClient.setParameters(Constants.UPDATE_FTP_HOSTNAME, Constants.UPDATE_FTP_PORT, Constants.UPDATE_FTP_USERNAME,
					Constants.UPDATE_FTP_PASSWORD);

			int minVersion = ecrSettingService.getIntValueByKey("ecr_min_version");

			EcrFtpClient ecrFtpClient = EcrFtpClient.getFtpClient();
			// This FTP lookup runs even when debugging, so a missing update file throws here in
			// every case.
			FTPFile updateFile = ecrFtpClient.getLastModifiedFromDirectory(Constants.UPDATE_FILE_LOCATION);
			if (updateFile == null) {
				throw new Exception("Не постои последна верзија на сервер");
			}

			int lastVersion = EcrFtpClientUtils.getVersionNumberFromFTPFile(updateFile);

			if (Utils.isDebugging() == false) {

				if (minVersion > Version.PATCH) {
					JOptionPane.showMessageDialog(null, "Користите стара верзија на апликацијата - "
							+ Integer.toString(Version.PATCH) + "\n" + "Ажурирајте ја", "", JOptionPane.ERROR_MESSAGE);

					Constants.UPDATE_FRAME = new UpdateFrame();
					Constants.UPDATE_FRAME.setVisible(true);

					result = false;
				} else if (lastVersion > Version.PATCH) {
					JOptionPane.showMessageDialog(null, "Постои понова верзија од апликацијата\n" + "Ажурирајте ја", "",
							JOptionPane.WARNING_MESSAGE);
				}
			}

			return result;
		} catch (Exception e) {
			// A JDBC connection failure is re-thrown as an error about having no connection to
			// collab. Anything else propagates unchanged to checkAndStartFiscalizationMode, which
			// shows it and exits.
			if (Utils.isCause(JDBCConnectionException.class, e)) {
				throw new Exception("Нема конекција со collab");
			} else {
				throw e;
			}
		}
	}
}
