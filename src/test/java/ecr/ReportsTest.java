/*
 * Drives the reports tab of the running GUI against two FakeDevice instances, a printer model and
 * then a register model. For each device it connects and runs every entry of the report combo
 * through print(). It then checks the printed log for the daily Z and X report text and reads one
 * value into the status field. It also runs reports 6 and 7 with number and date ranges narrowed
 * to 2 and to yesterday. The port is closed and the test waits for Constants.ECR to be null before
 * the next device connects.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import ecr.ui.Mainframe;
import ecr.ui.panels.ReportsPanel;

/** Every report of the "Извештаи" tab, on a printer and on a cash register. */
public class ReportsTest {

	@Test
	public void printsEveryReportAndReadsTheFiscalMemory() throws Exception {
		try (FakeDevice printer = new FakeDevice(84, "FP-550"); FakeDevice register = new FakeDevice(85, "SY55")) {
			Mainframe frame = Gui.start(4);
			for (FakeDevice device : new FakeDevice[] { printer, register }) {
				Gui.connect(frame, device.port);
				ReportsPanel panel = Gui.all(frame, ReportsPanel.class).get(0);
				JComboBox<?> reports = Gui.field(panel, "cmbReportType");
				for (int i = 0; i < reports.getItemCount(); i++) {
					print(panel, device, i);
				}
				String log = device.printed();
				assertTrue(log, log.contains("(Z)") && log.contains("ДНЕВЕН ИЗВЕШТАЈ БР. 1") && log.contains("(X)"));

				JComboBox<?> reads = Gui.field(panel, "cmbReadStatus");
				JTextField result = Gui.field(panel, "txtPrinterStatus");
				Gui.set(reads, 0);
				Gui.press(Gui.button(panel, "Прочитај"));
				// The printer is expected to answer with today's date as dd.MM.yyyy, and the
				// register with the fixed number 1829.
				String expected = device == printer ? new SimpleDateFormat("dd.MM.yyyy").format(new Date()) : "1829";
				assertEquals(expected, Gui.waitFor(() -> result.getText().isEmpty() ? null : result.getText(), 5000));
				// Emptying the field is needed so that the same waitFor, on the next device, waits
				// for a new answer instead of returning the old text at once.
				Gui.set(result, "");

				// the fiscal memory reports list the Z reports of their range only
				assertTrue(log, log.contains("\nZ 1 "));
				// Only log text after this length is checked below, so the Z 1 line printed by the
				// full run above doesn't count against the ranged reports.
				int before = log.length();
				javax.swing.JSpinner from = Gui.field(panel, "txtFromNumber");
				javax.swing.JSpinner to = Gui.field(panel, "txtToNumber");
				com.toedter.calendar.JDateChooser fromDate = Gui.field(panel, "fromDate");
				com.toedter.calendar.JDateChooser toDate = Gui.field(panel, "toDate");
				Date yesterday = new Date(System.currentTimeMillis() - 24L * 3600 * 1000);
				// The spinners and date choosers are Swing components, so they are set on the
				// event thread, and the test waits until that is done before printing.
				javax.swing.SwingUtilities.invokeAndWait(() -> {
					from.setValue(2);
					to.setValue(2);
					fromDate.setDate(yesterday);
					toDate.setDate(yesterday);
				});
				print(panel, device, 6);
				print(panel, device, 7);
				String ranged = device.printed().substring(before);
				assertTrue(ranged, ranged.contains("ИЗВЕШТАЈ") && !ranged.contains("\nZ 1 "));
				Gui.press(Gui.button(frame, "Затвори порта"));
				Gui.waitFor(() -> ecr.utils.Constants.ECR == null, 5000);
			}
			assertTrue(Gui.dialogs().isEmpty());
		}
	}

	/** Runs the report of the given index and waits until the device has printed it. */
	private static void print(ReportsPanel panel, FakeDevice device, int report) throws Exception {
		// The number of parts after splitting on the marker is the baseline; the wait succeeds
		// once the log splits into more parts, that is, once another marked print has been logged.
		int printed = device.printed().split("---- printed").length;
		Gui.set(Gui.field(panel, "cmbReportType"), report);
		Gui.press(Gui.button(panel, "Изврши"));
		assertTrue("report " + report, Gui.waitFor(() -> device.printed().split("---- printed").length > printed, 5000));
	}
}
