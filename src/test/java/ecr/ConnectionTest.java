/*
 * Connects a printer, closes the port, then connects a cash register on the same frame. After each
 * connection it checks how the program recognised the device: its type, title, tabs, serial
 * number, firmware minor and clock.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ui.Mainframe;
import ecr.utils.Constants;

/** Connect to a printer and to a cash register, check the status, close the port. */
public class ConnectionTest {

	@Test
	public void connectsPrinterAndCashRegisterAndBuildsTheirTabs() throws Exception {
		try (FakeDevice printer = new FakeDevice(81, "FP-550"); FakeDevice register = new FakeDevice(82, "SY55")) {
			Mainframe frame = Gui.start(4);

			Gui.connect(frame, printer.port);
			assertEquals(DeviceTypeEnum.PRINTER, Constants.deviceType);
			assertTrue(frame.getTitle(), frame.getTitle().contains("PF550"));
			List<String> tabs = Gui.tabs(frame);
			assertTrue(tabs.toString(), tabs.contains("Извештаи") && tabs.contains("FM vs SD"));
			assertEquals("XX00000000", Constants.FISCALIZATION.getSerialNumber());

			// Counts the status requests (command 74) logged so far; splitting on the marker gives
			// one more part per request, so the button must add more than three.
			int asked = printer.printed().split("<< 74 ''").length;
			Gui.press(Gui.button(frame, "Провери статус"));
			assertTrue(Gui.waitFor(() -> printer.printed().split("<< 74 ''").length > asked + 3, 5000));
			Thread.sleep(1000);

			Gui.press(Gui.button(frame, "Затвори порта"));
			assertTrue(Gui.waitFor(() -> Constants.ECR == null && Constants.deviceType == DeviceTypeEnum.UNKNOWN, 5000));

			Gui.connect(frame, register.port);
			assertEquals(DeviceTypeEnum.CASH_REGISTER, Constants.deviceType);
			assertEquals(18, Constants.FW_MINOR);
			javax.swing.JTextField date = Gui.field(Gui.all(frame, ecr.ui.panels.ConnectionPanel.class).get(0), "txtPrinterDate");
			String today = new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date());
			// The date field fills after connecting, so the test waits for its first non-empty
			// text and compares it with today in dd.MM.yyyy.
			assertEquals(today, Gui.waitFor(() -> date.getText().isEmpty() ? null : date.getText(), 5000));
			tabs = Gui.tabs(frame);
			assertTrue(tabs.toString(), tabs.contains("Артикли") && !tabs.contains("FM vs SD"));
		}
	}
}
