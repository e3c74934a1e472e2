/*
 * Takes a new printer through the settings tab in order: initialize with serial and FM number, tax
 * and VAT numbers, decimals, fiscalization and SD format, then writes the header and footer and
 * reads them back. Each button is judged by its dialog text or by a command line that appears in
 * the printer's log.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextArea;

import org.junit.Test;

import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ui.Mainframe;
import ecr.ui.panels.PrinterSettingsPanel;
import ecr.utils.Constants;

/** The printer's "Подесувања" tab, from a new printer to a fiscalized one. */
public class PrinterSettingsTest {

	@Test
	public void initializesSetsNumbersRatesFiscalizesFormatsAndWritesHeaderAndFooter() throws Exception {
		try (FakeDevice printer = new FakeDevice(88, "FP-550")) {
			Mainframe frame = Gui.start(4);
			Gui.connect(frame, printer.port);
			PrinterSettingsPanel panel = Gui.all(frame, PrinterSettingsPanel.class).get(0);

			Gui.set(Gui.field(panel, "txtSerial"), "AC41500001");
			Gui.set(Gui.field(panel, "txtFMNumber"), "AC41500002");
			Gui.press(Gui.field(panel, "btnInitialize"));
			assertEquals("Успешна иницијализација", Gui.dialog(5000));
			// Waits for the tax-number button to be idle before its fields are filled.
			Gui.idle(Gui.field(panel, "btnConfirmTaxAndVatNumbers"));

			Gui.set(Gui.field(panel, "txtTaxNumber"), "4030990123456");
			Gui.set(Gui.field(panel, "txtVatNumber"), "MK4030990123456");
			Gui.press(Gui.field(panel, "btnConfirmTaxAndVatNumbers"));
			assertEquals("Успешно подесени", Gui.dialog(5000));

			Gui.press(Gui.field(panel, "btnConfirmDecimals"));
			assertEquals("Успешно", Gui.dialog(5000));

			Gui.press(Gui.field(panel, "btnFiscalize"));
			assertEquals("Успешно фискализиран", Gui.dialog(5000));
			// The fiscalized flag is checked only after an explicit status read.
			Constants.ECR.readStatus();
			assertTrue(Constants.PRINTER_FISCALIZED);
			// a fiscalized printer keeps its numbers
			assertEquals(EcrResponseExecutionStatusEnum.ERROR, Constants.ECR.initializePrinter("AC41500009", "AC41500009").getEcrResponseExecutionStatusEnum());

			Gui.press(Gui.field(panel, "btnFormatSD"));
			// The format is given 15 s, three times what the other dialogs get.
			assertEquals("Успешно форматирање", Gui.dialog(15000));

			JTextArea header = Gui.field(panel, "txtHeader");
			Gui.set(header, "FIRMA DOOEL\nADRESA 1");
			Gui.press(Gui.field(panel, "btnConfirmHeader"));
			// The header counts as written once the printer's log shows this command line; the
			// field is then cleared, so the read-back is seen to refill it.
			assertTrue(Gui.waitFor(() -> printer.printed().contains("<< 43 '5'"), 5000));
			Gui.set(header, "");
			Gui.press(Gui.field(panel, "btnReadHeader"));
			assertTrue(Gui.waitFor(() -> header.getText().startsWith("FIRMA DOOEL\nADRESA 1"), 5000));

			JTextArea footer = Gui.field(panel, "txtFooter");
			Gui.set(footer, "VI BLAGODARIME");
			// The footer buttons are found by caption, not by field name.
			Gui.press(Gui.button(panel, "Подеси footer"));
			assertTrue(Gui.waitFor(() -> printer.printed().contains("<< 43 'H16B,'"), 5000));
			Gui.set(footer, "");
			Gui.press(Gui.button(panel, "Прочитај footer"));
			assertTrue(Gui.waitFor(() -> footer.getText().startsWith("VI BLAGODARIME"), 5000));
			// No dialog may be left open at the end.
			assertTrue(Gui.dialogs().isEmpty());
		}
	}
}
