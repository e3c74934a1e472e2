/*
 * Starts mode 7 with a FakeDevice printer on port 107 and connects to it. It checks that only the
 * Поврзување and Фискални сметки tabs exist and that the receipt panel's pnlCommands and pnlCash
 * panels are hidden.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JPanel;

import org.junit.Test;

import ecr.ui.Mainframe;
import ecr.ui.panels.FiscalReceiptPanel;

/** The start in UNBLOCK mode: only the unblock box of the receipts tab. */
public class UnblockModeTest {

	@Test
	public void startsInUnblockWithTheUnblockBoxOnly() throws Exception {
		try (FakeDevice printer = new FakeDevice(107, "FP-550")) {
			Mainframe frame = Gui.start(7);
			Gui.connect(frame, printer.port);
			assertEquals("[Поврзување, Фискални сметки]", Gui.tabs(frame).toString());
			FiscalReceiptPanel panel = Gui.all(frame, FiscalReceiptPanel.class).get(0);
			assertFalse(Gui.<JPanel>field(panel, "pnlCommands").isVisible());
			assertFalse(Gui.<JPanel>field(panel, "pnlCash").isVisible());
		}
	}
}
