/*
 * Finishes start-up for the fiscalization modes once the Spring context and the version check have
 * succeeded. On the Swing event thread it loads settings, builds the operator and HTTP client
 * objects into Constants, and starts the collab upload thread and two updater threads. Only after
 * all of that does it show the main window.
 */
package ecr;

import ecr.entities.Operator;
import ecr.entities.ecr.Fiscalization;
import ecr.httpclient.EcrHttpClient;
import ecr.services.collab.EcrSettingService;
import ecr.services.ecr.FiscalizationService;
import ecr.threads.CheckForUpdatesThread;
import ecr.threads.UpdateInCollabThread;
import ecr.threads.UpdaterThread;
import ecr.ui.Mainframe;
import ecr.ui.dialogs.LogDialog;
import ecr.utils.Constants;
import ecr.utils.SynchonizedUploadInCollab;

import java.awt.EventQueue;
import java.util.List;

import javax.swing.JOptionPane;

import org.springframework.stereotype.Component;

@Component
public class StartApp {

	public void start() {

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// A failure in any of these steps is logged, shown and ends the process with
					// status 0, so the main window is created only when all of them succeed.
					try {
						init();
						startCollabSynchronizationThread();
						startUpdater();
					} catch (Exception e) {

						Constants.APPLICATION_LOGGER.error(e);

						JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка",
								JOptionPane.ERROR_MESSAGE);

						System.exit(0);
					}

					Constants.MAIN_FRAME = new Mainframe();
					Constants.MAIN_FRAME.setVisible(true);

				} catch (Exception e) {
					Constants.APPLICATION_LOGGER.error("StartApp.start()", e);
				}
			}
		});
	}

	/**
	 * readSettings runs before the operator and servlet client steps read their Constants fields;
	 * LogDialog is taken from the context last.
	 */
	private void init() throws Exception {

		initEcrSettings();
		initOperators();
		initCollabSimServlet();

		Constants.LOG_DIALOG = Constants.APPLICATION_CONTEXT.getBean(LogDialog.class);
	}

	private void initEcrSettings() throws Exception {

		EcrSettingService ecrSettingService = Constants.APPLICATION_CONTEXT.getBean(EcrSettingService.class);
		ecrSettingService.readSettings();
	}

	private void initOperators() {

		// Each operator is built only when its flag is set; otherwise its Constants field keeps
		// whatever it already held.
		if (Constants.USE_VIP_OPERATOR) {
			Constants.VIP_OPERATOR = new Operator("Vip", Constants.APN_VIP, Constants.APN_VIP_USERNAME,
					Constants.APN_VIP_PASSWORD, Constants.SIM_PIN_VIP);
		}

		if (Constants.USE_TELEKOM_OPERATOR) {
			Constants.TELEKOM_OPERATOR = new Operator("Telekom", Constants.APN_TMOBILE, Constants.APN_TMOBILE_USERNAME,
					Constants.APN_TMOBILE_PASSWORD, Constants.SIM_PIN_T_MOBILE);
		}

		if (Constants.USE_ONE_OPERATOR) {
			Constants.ONE_OPERATOR = new Operator("One", Constants.APN_ONE, Constants.APN_ONE_USERNAME,
					Constants.APN_ONE_PASSWORD, Constants.SIM_PIN_ONE);
		}
	}

	private void initCollabSimServlet() {

		Constants.COLLAB_SIM_SERVLET = new EcrHttpClient(
				Constants.COLLAB_SIM_SERVLET_LOCATION, 
				Constants.COLLAB_SIM_SERVLET_SOCKET_TIMEOUT,
				Constants.COLLAB_SIM_SERVLET_CONNECTION_TIMEOUT);
	}

	private void startCollabSynchronizationThread() {

		FiscalizationService fiscalizationService = Constants.APPLICATION_CONTEXT.getBean(FiscalizationService.class);

		List<Fiscalization> fiscalizations = fiscalizationService.getAllFinishedFiscalizationsNotUploadedInCollab();
		// The pending list is assigned before the thread starts, and Thread.start guarantees that
		// the new thread sees this assignment.
		Constants.synchonizedUploadInCollab = new SynchonizedUploadInCollab(fiscalizations);

		UpdateInCollabThread updateInCollabThread = Constants.APPLICATION_CONTEXT.getBean(UpdateInCollabThread.class);
		updateInCollabThread.start();
	}

	private void startUpdater() {

		// Unlike the upload thread taken from the context, both updater threads are created with
		// new and so get no Spring injection.
		CheckForUpdatesThread checkForUpdatesThread = new CheckForUpdatesThread();
		checkForUpdatesThread.start();

		UpdaterThread updaterThread = new UpdaterThread();
		updaterThread.start();
	}
}
