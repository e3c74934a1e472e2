/*
 * Checks that the settings and server panels refuse bad input with a dialog before anything
 * reaches the register. VAT rates summing over 100 (60 + 45 = 105), the pair 100 and 0, a
 * 21-character tax number, ports 0 and 61000, and IP addresses with three parts or with a part of
 * 256 must each give their exact message. Finally the register's log must hold none of the
 * fragments that the refused requests would leave.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import ecr.ui.Mainframe;
import ecr.ui.panels.CashRegisterServerPanel;
import ecr.ui.panels.CashRegisterSettingsPanel;

/** The input checks of the settings and server tabs: refused before anything is sent. */
public class SettingsChecksTest {

	@Test
	public void refusesBadRatesNumbersAddressesAndPorts() throws Exception {
		try (FakeDevice register = new FakeDevice(94, "SY55")) {
			Mainframe frame = Gui.start(4);
			Gui.connect(frame, register.port);
			CashRegisterSettingsPanel settings = Gui.all(frame, CashRegisterSettingsPanel.class).get(0);
			CashRegisterServerPanel server = Gui.all(frame, CashRegisterServerPanel.class).get(0);

			Gui.set(Gui.field(settings, "txtVatA"), "60");
			Gui.set(Gui.field(settings, "txtVatB"), "45");
			Gui.press(Gui.field(settings, "btnSetTaxes"));
			assertEquals("Сумата на даночните групи не смее да е поголема од 100", Gui.dialog(5000));
			Gui.idle(Gui.field(settings, "btnSetTaxes"));
			Gui.set(Gui.field(settings, "txtVatA"), "100");
			Gui.set(Gui.field(settings, "txtVatB"), "0");
			Gui.press(Gui.field(settings, "btnSetTaxes"));
			assertEquals("Невалидни параметри за данок", Gui.dialog(5000));
			Gui.idle(Gui.field(settings, "btnConfirmTaxAndVatNumbers"));

			// 21 characters, one more than the 20 the message allows.
			Gui.set(Gui.field(settings, "txtTaxNumber"), "123456789012345678901");
			Gui.press(Gui.field(settings, "btnConfirmTaxAndVatNumbers"));
			assertEquals("Даночниот и ДДВ бројот не треба да се со повеќе од 20 карактери", Gui.dialog(5000));

			String[][] bad = { { "txtDtServerPort", "0", "btnDtServerPort", "Невалидна порта - \"0\"" },
					{ "txtDtServerPort", "61000", "btnDtServerPort", "Невалидна порта - \"61000\"" },
					{ "txtDtRegistrationServerAddress", "127.0.1", "btnDtRegistrationServerAddress", "Невалидна IP адреса - \"127.0.1\"" },
					{ "txtDtRegistrationServerAddress", "127.0.0.256", "btnDtRegistrationServerAddress", "Невалидна IP адреса - \"127.0.0.256\"" } };
			// Each row holds the field, the bad value, the button and the expected message, in
			// that order.
			for (String[] check : bad) {
				Gui.idle(Gui.field(server, check[2]));
				Gui.set(Gui.field(server, check[0]), check[1]);
				Gui.press(Gui.field(server, check[2]));
				assertEquals(check[3], Gui.dialog(5000));
			}
			String log = register.printed();
			// None of these fragments may appear in the device log, which shows that no refused
			// value was sent.
			assertFalse(log, log.contains("<< 83 ") || log.contains("<< 98 ") || log.contains("\\t\\t127.0") || log.contains("Port\\t\\t0"));
		}
	}
}
