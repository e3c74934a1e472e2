/*
 * Takes a new FakeDevice register through the settings tab in sequence. The steps are: initialize
 * with serial and fiscal memory numbers, set the tax and VAT numbers, set tax rates, fiscalize,
 * then write and read the header. Each step relies on the state the previous one left.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextArea;

import org.junit.Test;

import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ui.Mainframe;
import ecr.ui.panels.CashRegisterSettingsPanel;
import ecr.utils.Constants;

/** The cash register's "Подесувања" tab, from a new register to a fiscalized one. */
public class CashRegisterSettingsTest {

	@Test
	public void initializesSetsNumbersRatesFiscalizesAndWritesHeader() throws Exception {
		try (FakeDevice register = new FakeDevice(89, "SY55")) {
			Mainframe frame = Gui.start(4);
			Gui.connect(frame, register.port);
			CashRegisterSettingsPanel panel = Gui.all(frame, CashRegisterSettingsPanel.class).get(0);

			Gui.set(Gui.field(panel, "txtSerial"), "AC21500001");
			Gui.set(Gui.field(panel, "txtFMNumber"), "AC21500002");
			Gui.press(Gui.field(panel, "btnInitialize"));
			assertEquals("Успешна иницијализација", Gui.dialog(5000));
			Gui.idle(Gui.field(panel, "btnConfirmTaxAndVatNumbers"));
			// Initializing also writes CryptoBlockHours as 240, as the device output shows.
			assertTrue(register.printed().contains("<< 255 'CryptoBlockHours\\t\\t240\\t'"));

			Gui.set(Gui.field(panel, "txtTaxNumber"), "4030990123456");
			Gui.set(Gui.field(panel, "txtVatNumber"), "MK4030990123456");
			Gui.press(Gui.field(panel, "btnConfirmTaxAndVatNumbers"));
			assertEquals("Успешно подесени", Gui.dialog(5000));
			Gui.idle(Gui.field(panel, "btnSetTaxes"));

			Gui.press(Gui.field(panel, "btnSetTaxes"));
			// The tax rate dialog also reports how many settings remain, 29 here.
			assertEquals("Успешно подесени\r\nОстанати уште 29 подесувања", Gui.dialog(5000));

			Gui.press(Gui.field(panel, "btnFiscalize"));
			assertEquals("Успешно фискализиран", Gui.dialog(5000));
			// Once the register is fiscalized, a second initialization with new numbers returns
			// ERROR.
			assertEquals(EcrResponseExecutionStatusEnum.ERROR, Constants.ECR.initializePrinter("AC21500009", "AC21500009").getEcrResponseExecutionStatusEnum());

			JTextArea header = Gui.field(panel, "txtHeader");
			Gui.set(header, "Firma\nAdresa");
			Gui.press(Gui.field(panel, "btnConfirmHeader"));
			assertTrue(Gui.waitFor(() -> register.printed().contains("<< 255 'Header\\t9\\t \\t'"), 5000));
			Gui.set(header, "");
			Gui.press(Gui.field(panel, "btnReadHeader"));
			// The header comes back in Cyrillic capitals, and more text may follow the two lines.
			assertTrue(Gui.waitFor(() -> header.getText().startsWith("ФИРМА\nАДРЕСА"), 5000));
			// Reading the header also sets the company name held by Constants.FISCALIZATION to the
			// first header line.
			assertEquals("ФИРМА", Constants.FISCALIZATION.getCompanyName());
			// No dialog is left open after the header read.
			assertTrue(Gui.dialogs().isEmpty());
		}
	}
}
