package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ecr.ui.Mainframe;
import ecr.ui.components.ColorPane;
import ecr.ui.panels.AcceptanceSynchronizationPanel;

/** The start in SYNCHRONIZATION mode and its synchronization: the device's data is compared with its collab order and written back. */
public class SynchronizationModeTest {

	@Test
	public void synchronizesTheDeviceWithItsCollabOrder() throws Exception {
		Database.reset();
		try (FakeDevice printer = new FakeDevice(102, "FP-550", "--fiscalized", "--serial", "AC41500123")) {
			Mainframe frame = Gui.start(3);
			Gui.connect(frame, printer.port);
			assertEquals("[Поврзување, Синхронизација]", Gui.tabs(frame).toString());

			AcceptanceSynchronizationPanel panel = Gui.all(frame, AcceptanceSynchronizationPanel.class).get(0);
			ColorPane result = Gui.field(panel, "txtResult");
			// an order never really realized is filled in place from the device
			Database.update("collab", "UPDATE fiscal_device_serials SET vat_number = NULL WHERE fiscal_device = ?", "AC41500123");
			Gui.press(Gui.button(panel, "Синхронизирај"));
			assertTrue(Gui.waitFor(() -> result.getText().contains("Ажурирањето на податоците е успешно"), 10000));
			assertTrue(result.getText().contains("Ажурирање на постоечки налог во collab"));
			assertEquals(1L, Database.value("collab", "SELECT COUNT(*) FROM fiscal_device_serials WHERE fiscal_device = ?"
					+ " AND `synchronized` = 1 AND realiziran = 1 AND active = 1 AND imei_gprs = '3546502D353530'", "AC41500123"));

			// a second run finds nothing to change
			Gui.set(result, "");
			Gui.press(Gui.button(panel, "Синхронизирај"));
			assertTrue(Gui.waitFor(() -> result.getText().contains("Нема разлики") && result.getText().contains("Ажурирањето на податоците е успешно"), 10000));

			// another crypto card in collab: the order is closed and a new one made from the device
			Database.update("collab", "UPDATE fiscal_device_serials SET cripto_card = ? WHERE fiscal_device = ?", "CC000999", "AC41500123");
			Gui.set(result, "");
			Gui.press(Gui.button(panel, "Синхронизирај"));
			assertTrue(Gui.waitFor(() -> result.getText().contains("Ажурирањето на податоците е успешно"), 10000));
			assertEquals(2L, Database.value("collab", "SELECT COUNT(*) FROM fiscal_device_serials WHERE fiscal_device = ?", "AC41500123"));
			assertEquals("CC550001", Database.value("collab", "SELECT cripto_card FROM fiscal_device_serials WHERE fiscal_device = ? AND active = 1", "AC41500123"));
		}
	}
}
