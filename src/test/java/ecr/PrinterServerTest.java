/*
 * Drives the printer's server tab on a FakeDevice started as fiscalized. Each setting is written,
 * its field is cleared and the value is read back into it; then the three server operations run in
 * turn. Every write waits for its confirmation dialog and then for the next button to be idle
 * before the following step.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.swing.JTextField;

import org.junit.Test;

import com.toedter.calendar.JDateChooser;

import ecr.ecrcommunication.enums.RegistrationPrinterEnum;
import ecr.ui.Mainframe;
import ecr.ui.panels.PrinterServerPanel;
import ecr.utils.Constants;

/** The printer's "Сервер" tab on a fiscalized printer. */
public class PrinterServerTest {

	@Test
	public void writesParametersAndContractRegistersChangesCardAndDeregisters() throws Exception {
		try (FakeDevice printer = new FakeDevice(90, "FP-550", "--fiscalized")) {
			Mainframe frame = Gui.start(4);
			Gui.connect(frame, printer.port);
			PrinterServerPanel panel = Gui.all(frame, PrinterServerPanel.class).get(0);

			JTextField address = Gui.field(panel, "txtDtServerAddress");
			Gui.set(address, "127.0.0.1");
			Gui.set(Gui.field(panel, "txtDtServerPort"), "4545");
			Gui.set(Gui.field(panel, "txtAPN"), "UJP");
			Gui.press(Gui.field(panel, "btnSetParameters"));
			assertEquals("Успешно подесување", Gui.dialog(5000));
			Gui.idle(Gui.field(panel, "btnReadParameters"));
			// Cleared so the read-back is visible: the waitFor lambda returns null while the field
			// is empty, which keeps it polling until the read fills the field, and then it yields
			// the text to compare.
			Gui.set(address, "");
			Gui.press(Gui.field(panel, "btnReadParameters"));
			assertEquals("127.0.0.1", Gui.waitFor(() -> address.getText().isEmpty() ? null : address.getText(), 5000));

			JDateChooser contract = Gui.field(panel, "txtServiceContractTo");
			Calendar end = Calendar.getInstance();
			// Only the year of this end date is checked after the contract is read back.
			end.set(2028, Calendar.JANUARY, 31);
			contract.setCalendar(end);
			JTextField code = Gui.field(panel, "txtServiceCodeId");
			Gui.set(code, "1234");
			Gui.press(Gui.field(panel, "btnSetContract"));
			assertEquals("Успешно подесување", Gui.dialog(5000));
			Gui.idle(Gui.field(panel, "btnGetContract"));
			Gui.set(code, "");
			Gui.press(Gui.field(panel, "btnGetContract"));
			assertEquals("1234", Gui.waitFor(() -> code.getText().isEmpty() ? null : code.getText(), 5000));
			assertEquals(2028, contract.getCalendar().get(Calendar.YEAR));

			Gui.set(Gui.field(panel, "txtBusinessUnitNo"), "0001");
			Gui.set(Gui.field(panel, "txtBusinessUnitNoCR"), "1");
			Gui.set(Gui.field(panel, "txtSimTelNumber"), "070123456");
			// Runs in this order on one printer: registration, then a crypto-card change, then
			// deregistration; communication is started only after the registration.
			for (RegistrationPrinterEnum operation : new RegistrationPrinterEnum[] { RegistrationPrinterEnum.REGISTRATION,
					RegistrationPrinterEnum.CHANGE_CC, RegistrationPrinterEnum.DEREGISTRATION }) {
				Gui.set(Gui.field(panel, "cmbServerCommand"), operation);
				Gui.press(Gui.field(panel, "btnRegister"));
				assertEquals(operation.toString(), "Успешно", Gui.dialog(5000));
				Gui.idle(Gui.field(panel, "btnRegister"));
				if (operation == RegistrationPrinterEnum.REGISTRATION) {
					Gui.press(Gui.field(panel, "btnStartCommunication"));
					assertEquals("Успешна комуникација", Gui.dialog(5000));
					Gui.idle(Gui.field(panel, "btnRegister"));
				}
			}
			// After the loop the printer must have printed the card change and, after a full
			// status read, must report itself deregistered.
			assertTrue(printer.printed().contains("ПРОМЕНА КК"));
			Constants.ECR.readFullStatus();
			assertTrue(Constants.PRINTER_DEREGISTERED);
		}
	}
}
