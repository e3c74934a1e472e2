/*
 * Starts the program in mode 1 on a freshly reset database holding one finished, not yet uploaded
 * fiscalization. The synchronization panel must report the upload, the row must be flagged
 * uploaded, and its SIM ICCID must reach collab. The test then opens and closes the Log dialog and
 * connects a fiscalized printer with the same serial. It checks the fiscalization tabs and that
 * the chosen port index is saved and restored.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

import ecr.enums.AppModeEnum;
import ecr.loggers.EcrLoggerUtils;
import ecr.ui.Mainframe;
import ecr.ui.components.ColorPane;
import ecr.ui.dialogs.LogDialog;
import ecr.utils.Constants;
import ecr.utils.DBChecker;
import ecr.utils.Utils;

/**
 * The start in FISCALIZATION mode: the local database is made, the collab settings are read,
 * a finished fiscalization waiting in the local table is uploaded to collab, the Log dialog opens,
 * and the chosen port is remembered.
 */
public class FiscalizationModeTest {

	@Test
	public void startsUploadsShowsTheLogAndRemembersThePort() throws Exception {
		Database.reset();
		Constants.MODE = AppModeEnum.FISCALIZATION;
		EcrLoggerUtils.initializeLoggers();
		Utils.readIniFile(null);
		// Reset dropped the local database, so the check must create it here; the insert below
		// needs its tables.
		assertTrue(new DBChecker().check());
		// Status 8, upload flag 0 and try count 0 are the values the upload queue selects.
		Database.update("ecr", "INSERT INTO fiscalization (serial_number, fm_number, fiscalization_status, updated_in_collab,"
				+ " operation, try_count, last_fiscal_receipt_number, last_fiscal_closure_number, sim_iccid, date_registered)"
				+ " VALUES (?, ?, 8, 0, 1, 0, 3, 1, ?, NOW())", "AC41500123", "AC41500123", "8938901000000000000");

		try (FakeDevice printer = new FakeDevice(101, "FP-550", "--fiscalized", "--serial", "AC41500123")) {
			Mainframe frame = Gui.start(1);
			ColorPane upload = Gui.field(frame.getSynchronizationPanel(), "txtSynchronization");
			assertTrue(Gui.waitFor(() -> upload.getText().contains("се успешно ажурирани"), 15000));
			assertEquals(1L, Database.value("ecr", "SELECT COUNT(*) FROM fiscalization WHERE serial_number = ? AND updated_in_collab = 1", "AC41500123"));
			assertEquals("8938901000000000000", Database.value("collab", "SELECT iccid_sim FROM fiscal_device_serials WHERE fiscal_device = ?", "AC41500123"));

			Gui.menu(frame, "Log");
			LogDialog log = Gui.shown(LogDialog.class, 5000);
			javax.swing.SwingUtilities.invokeAndWait(log::dispose);
			assertTrue(new File("logs/application.log").length() > 0);

			Gui.connect(frame, printer.port);
			List<String> tabs = Gui.tabs(frame);
			assertTrue(tabs.toString(), tabs.contains("Фискализација") && tabs.contains("Промена") && tabs.contains("Дерегистрација")
					&& tabs.contains("Синхронизација (фискализација)"));
			// The port's position in the program's port list is what is stored under
			// com_port_index, as text.
			int index = Constants.comPortList.indexOf(printer.port);
			assertEquals(Integer.toString(index), Gui.waitFor(() -> Database.value("ecr", "SELECT value FROM setting WHERE `key` = 'com_port_index'"), 5000));
			// the next start selects the same port
			javax.swing.JComboBox<?> restored = Gui.field(new ecr.ui.panels.ConnectionPanel(), "comPortListComboBox");
			assertEquals(index, restored.getSelectedIndex());
			// No message may remain open; dialogs() also closes any it finds.
			assertTrue(Gui.dialogs().isEmpty());
		}
	}
}
