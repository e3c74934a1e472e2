/*
 * Adds three ports to the device test panel, two with live devices and one with none, and starts
 * the periodic diagnostic. It checks that both devices print a diagnostic, that the rows turn OK,
 * OK and ERROR with matching colours, and that a second press stops the run.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

import ecr.ui.Mainframe;
import ecr.ui.components.DeviceStatusEnum;
import ecr.ui.components.DeviceTestThreadTable;
import ecr.ui.panels.DeviceTestPanel;

/** The periodic diagnostic of "DeviceTestPanel" on a list of ports. */
public class DeviceTestPanelTest {

	@Test
	public void printsDiagnosticsOnEveryPortAndColoursTheRows() throws Exception {
		try (FakeDevice printer = new FakeDevice(98, "FP-550"); FakeDevice second = new FakeDevice(99, "SY55")) {
			Mainframe frame = Gui.start(4);
			Gui.connect(frame, printer.port);
			DeviceTestPanel panel = Gui.all(frame, DeviceTestPanel.class).get(0);
			DeviceTestThreadTable table = Gui.field(panel, "deviceTestThreadTable");
			// No device is linked to /dev/ttyS199, so its row is the one that must turn ERROR.
			for (String port : new String[] { printer.port, second.port, "/dev/ttyS199" }) {
				Gui.set(Gui.field(panel, "txtSerialPort"), port);
				Gui.set(Gui.field(panel, "txtbaudrate"), "9600");
				Gui.press(Gui.field(panel, "btnAdd"));
			}
			assertTrue(Gui.waitFor(() -> table.getRowCount() == 3, 5000));

			Gui.press(Gui.field(panel, "btnStart"));
			assertTrue(Gui.waitFor(() -> printer.printed().contains("(diagnostic)") && second.printed().contains("(diagnostic)")
					&& table.getObjectAtRow(2).getDeviceStatusEnum() == DeviceStatusEnum.ERROR, 10000));
			assertEquals(DeviceStatusEnum.OK, table.getObjectAtRow(0).getDeviceStatusEnum());
			assertEquals(DeviceStatusEnum.OK, table.getObjectAtRow(1).getDeviceStatusEnum());
			// one label paints every row
			assertEquals(new Color(0, 135, 0), table.prepareRenderer(table.getCellRenderer(1, 2), 1, 2).getForeground());
			assertEquals(Color.RED, table.prepareRenderer(table.getCellRenderer(2, 2), 2, 2).getForeground());

			Gui.press(Gui.field(panel, "btnStart"));
			// A second press of the same button stops the run; its label returns to the start text
			// once the threads have ended.
			assertTrue(Gui.waitFor(() -> "Започни".equals(((javax.swing.JButton) Gui.field(panel, "btnStart")).getText()), 15000));
		}
	}
}
