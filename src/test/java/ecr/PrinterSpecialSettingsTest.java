/*
 * Presses each special-setting button on a fiscalized printer and checks its success dialog and
 * the command it logs. It then runs the modem test with a PIN and reads the crypto card number.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

import ecr.ui.Mainframe;
import ecr.ui.components.ColorPane;
import ecr.ui.panels.PrinterSpecialSettingsPanel;

/** The printer's "Посебни подесувања" tab. */
public class PrinterSpecialSettingsTest {

	@Test
	public void writesEverySpecialSettingTestsTheModemAndReadsTheCard() throws Exception {
		try (FakeDevice printer = new FakeDevice(92, "FP-550", "--fiscalized")) {
			Mainframe frame = Gui.start(4);
			Gui.connect(frame, printer.port);
			PrinterSpecialSettingsPanel panel = Gui.all(frame, PrinterSpecialSettingsPanel.class).get(0);

			// Pairs a button field with the text that must follow "<< 43 '" in the printer log;
			// for btnBlockHours the log must contain "<< 43 'S0240".
			String[][] settings = { { "btnBlockHours", "S0240" }, { "btnConfirmDisplay", "Q" }, { "btnUseCryptoModule", "M" },
					{ "btnPrintLogo", "U" }, { "btnPrintFMNumber", "F" }, { "btnZReportRestrictions", "Y" } };
			for (String[] setting : settings) {
				Gui.press(Gui.field(panel, setting[0]));
				assertEquals(setting[0], "Успешно", Gui.dialog(5000));
				assertTrue(setting[0], printer.printed().contains("<< 43 '" + setting[1]));
				Gui.idle(Gui.field(panel, setting[0]));
			}

			Gui.set(Gui.field(panel, "txtPin"), "1234");
			Gui.press(Gui.field(panel, "btnTestModem"));
			// The modem test first asks for confirmation and then shows one more dialog, which
			// Gui.dialog takes before the result pane is checked.
			Gui.answer("Да", 5000);
			Gui.dialog(5000);
			ColorPane result = Gui.field(panel, "txtTestModemResult");
			assertTrue(Gui.waitFor(() -> result.getText().contains("Крај на проверка"), 15000));
			// With PIN 1234 the result must list the card's ICCID followed by PIN ERROR.
			assertTrue(result.getText(), result.getText().contains("8938901000000000000,PIN ERROR"));
			Gui.idle(Gui.field(panel, "btnGetCCID"));

			Gui.press(Gui.field(panel, "btnGetCCID"));
			JTextField card = Gui.field(panel, "txtCCID");
			assertEquals("CC550001", Gui.waitFor(() -> card.getText().isEmpty() ? null : card.getText(), 5000));
		}
	}
}
