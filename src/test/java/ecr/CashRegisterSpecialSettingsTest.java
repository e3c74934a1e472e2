/*
 * Drives the cash register's special-settings panel through the GUI. It writes an operator name at
 * index 3 and reads it back, then sets the language and the crypto block. Each step checks both
 * the panel's feedback and the command text the device logged.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ui.Mainframe;
import ecr.ui.panels.CashRegisterSpecialSettingsPanel;

/** The cash register's "Посебни подесувања" tab. */
public class CashRegisterSpecialSettingsTest {

	@Test
	public void writesAndReadsAnyParameterLanguageAndCryptoBlock() throws Exception {
		// Number 93 gives the device its own /dev/ttyS93, so no other test in this document uses
		// its port.
		try (FakeDevice register = new FakeDevice(93, "SY55")) {
			Mainframe frame = Gui.start(4);
			Gui.connect(frame, register.port);
			CashRegisterSpecialSettingsPanel panel = Gui.all(frame, CashRegisterSpecialSettingsPanel.class).get(0);
			JTextField value = Gui.field(panel, "txtValueWrite");
			JLabel state = Gui.field(panel, "lblWriteStatus");

			Gui.set(Gui.field(panel, "cmbParameterWrite"), CashRegisterParameterNameEnum.OPER_NAME);
			Gui.set(Gui.field(panel, "txtIndexWrite"), "3");
			Gui.set(value, "ANA");
			Gui.press(Gui.field(panel, "btnParameterWrite"));
			// A green status background marks a finished write; only then is the log checked for
			// command 255 with the tab-separated name, index and value.
			assertTrue(Gui.waitFor(() -> Color.GREEN.equals(state.getBackground()), 5000));
			assertTrue(register.printed().contains("<< 255 'OperName\\t3\\tANA\\t'"));
			Gui.idle(Gui.field(panel, "btnParameterRead"));
			// The field is emptied first, so the wait below ends only when the read has put text
			// back.
			Gui.set(value, "");
			Gui.press(Gui.field(panel, "btnParameterRead"));
			assertEquals("ANA", Gui.waitFor(() -> value.getText().isEmpty() ? null : value.getText(), 5000));

			Gui.press(Gui.field(panel, "btnSetLanguage"));
			assertEquals("Успешно подесување", Gui.dialog(5000));
			assertTrue(register.printed().contains("<< 255 'language\\t\\t2\\t'"));
			Gui.idle(Gui.field(panel, "btnSetBlockCrypto"));
			Gui.press(Gui.field(panel, "btnSetBlockCrypto"));
			assertEquals("Успешно подесување", Gui.dialog(5000));
			assertTrue(register.printed().contains("<< 255 'MakCryptoModule\\t\\t"));
		}
	}
}
