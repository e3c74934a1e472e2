/*
 * Drives the server tab of a fiscalized FakeDevice register. It writes and reads back the server
 * address, confirms all settings and reads them again. It then runs registration, CC change and
 * deregistration, followed by cloud registration and cloud communication. Every step checks either
 * the command text the register printed or the dialog the panel showed. Fields are cleared before
 * each read, so a passing check shows that the read itself refilled them.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

import ecr.ecrcommunication.enums.ServerOperationsEnum;
import ecr.ui.Mainframe;
import ecr.ui.panels.CashRegisterServerPanel;

/** The cash register's "Сервер" tab on a fiscalized register. */
public class CashRegisterServerTest {

	@Test
	public void readsAndWritesParametersAndRunsServerOperations() throws Exception {
		try (FakeDevice register = new FakeDevice(91, "SY55", "--fiscalized")) {
			Mainframe frame = Gui.start(4);
			Gui.connect(frame, register.port);
			CashRegisterServerPanel panel = Gui.all(frame, CashRegisterServerPanel.class).get(0);

			JTextField address = Gui.field(panel, "txtDtServerAddress");
			// An address that is not an IP address is rejected with a dialog that quotes the text
			// as typed.
			Gui.set(address, "abc");
			Gui.press(Gui.field(panel, "btnDtServerAddress"));
			assertEquals("Невалидна IP адреса - \"abc\"", Gui.dialog(5000));
			Gui.set(address, "127.0.0.1");
			Gui.press(Gui.field(panel, "btnDtServerAddress"));
			// A valid address is written as the DtServerAddress parameter through command 255.
			assertTrue(Gui.waitFor(() -> register.printed().contains("<< 255 'DtServerAddress\\t\\t127.0.0.1\\t'"), 5000));
			Gui.idle(Gui.field(panel, "btnDtServerAddressRead"));
			Gui.set(address, "");
			Gui.press(Gui.field(panel, "btnDtServerAddressRead"));
			// The lambda yields null while the field is empty, so the wait lasts until the read
			// has filled it.
			assertEquals("127.0.0.1", Gui.waitFor(() -> address.getText().isEmpty() ? null : address.getText(), 5000));

			JTextField unit = Gui.field(panel, "txtBusinessUnitNo");
			Gui.press(Gui.field(panel, "btnReadAllSettings"));
			// Waiting for the unit number ensures the settings have arrived before they are
			// edited.
			Gui.waitFor(() -> !unit.getText().isEmpty(), 5000);
			Gui.idle(Gui.field(panel, "btnConfirmAllSettings"));
			Gui.set(unit, "0007");
			JTextField phone = Gui.field(panel, "txtSimTelNumber");
			Gui.set(phone, "070123456");
			com.toedter.calendar.JDateChooser contractTo = Gui.field(panel, "txtServiceContractTo");
			// The contract end is set about 400 days ahead. The device keeps it with a time of
			// 10:00:00, which the later read must show.
			contractTo.setDate(new java.util.Date(System.currentTimeMillis() + 400L * 24 * 3600 * 1000));
			String end = new java.text.SimpleDateFormat("dd-MM-yy").format(contractTo.getDate()) + " 10:00:00";
			// The length of the output so far marks where counting of the commands sent by this
			// confirm begins.
			int before = register.printed().length();
			Gui.press(Gui.field(panel, "btnConfirmAllSettings"));
			// each of the 21 parameters is written by a thread of its own
			assertTrue(Gui.waitFor(() -> register.printed().substring(before).split("<< 255 '\\w+\\\\t\\\\t[^\\\\]").length > 21, 5000));
			// The unit number is written as typed, leading zeros included.
			assertTrue(register.printed().contains("<< 255 'BusinessUnitNo\\t\\t0007\\t'"));
			// An empty dialog list shows the confirm raised no message.
			assertTrue(Gui.dialogs().isEmpty());
			// The fields are cleared so the read that follows must refill each one.
			Gui.set(unit, "");
			Gui.set(phone, "");
			contractTo.setDate(null);
			Gui.press(Gui.field(panel, "btnReadAllSettings"));
			assertEquals("0007", Gui.waitFor(() -> unit.getText().isEmpty() ? null : unit.getText(), 5000));
			// the SIM number comes from the first settings block, the contract end from ServiceBlockDate
			Gui.idle(Gui.field(panel, "btnReadAllSettings"));
			assertEquals("070123456", phone.getText());
			// The date read back must match to the second, including the 10:00:00 time.
			assertEquals(end, new java.text.SimpleDateFormat("dd-MM-yy HH:mm:ss").format(contractTo.getDate()));

			// Registration, CC change and deregistration run in this order, and each expects a
			// success dialog named after the operation. Right after registration, communication is
			// also started and must succeed.
			for (ServerOperationsEnum operation : new ServerOperationsEnum[] { ServerOperationsEnum.REGISTRATION,
					ServerOperationsEnum.CC_CHANGE, ServerOperationsEnum.DEREGISTRATION }) {
				Gui.set(Gui.field(panel, "cmbServerCommand"), operation);
				Gui.press(Gui.field(panel, "btnRegister"));
				assertEquals("Успешна " + operation, Gui.dialog(5000));
				Gui.idle(Gui.field(panel, "btnRegister"));
				if (operation == ServerOperationsEnum.REGISTRATION) {
					Gui.press(Gui.field(panel, "btnStartCommunication"));
					assertEquals("Успешна комуникација", Gui.dialog(5000));
					Gui.idle(Gui.field(panel, "btnRegister"));
				}
			}
			// After deregistration, the DT_REGISTRATION_STATE parameter read directly through
			// Constants.ECR is "2".
			assertEquals("2", ecr.utils.Constants.ECR.readCashRegisterParametar(
					ecr.ecrcommunication.enums.CashRegisterParameterNameEnum.DT_REGISTRATION_STATE, 0).getResponseObject());

			// The cloud operations have their own combo box and buttons, separate from the ones
			// used above.
			Gui.set(Gui.field(panel, "cmbCloudServerCommand"), ServerOperationsEnum.CLOUD_REGISTRATION);
			Gui.press(Gui.field(panel, "btnCloudRegister"));
			assertEquals("Успешна " + ServerOperationsEnum.CLOUD_REGISTRATION, Gui.dialog(5000));
			Gui.idle(Gui.field(panel, "btnStartCloudCommunication"));
			Gui.press(Gui.field(panel, "btnStartCloudCommunication"));
			assertEquals("Успешна комуникација", Gui.dialog(5000));
		}
	}
}
