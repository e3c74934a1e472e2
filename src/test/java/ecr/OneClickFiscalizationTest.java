/*
 * Runs one printer through FISCALIZATION mode as a chain of tests that share the static printer
 * and frame and depend on each other's saved rows. NAME_ASCENDING together with the a, b, c and d
 * prefixes fixes the order: fiscalize, change, deregister, then the SIM dialog, which is written
 * first but runs last. Each declined dialog is checked to leave nothing saved before the same step
 * is run again to completion.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import ecr.ecrcommunication.enums.ServerDeregistrationReasonsEnum;
import ecr.ui.Mainframe;
import ecr.ui.components.ColorPane;
import ecr.ui.dialogs.SimDataDialog;
import ecr.ui.panels.OneClickChangePanel;
import ecr.ui.panels.OneClickDeregistrationPanel;
import ecr.ui.panels.OneClickFiscalizationPanel;
import ecr.utils.Constants;

/**
 * FISCALIZATION mode on a printer, in the order the steps run: one-click fiscalization of a new
 * printer, a change with a new crypto card and a longer contract, the deregistration, and the SIM
 * dialog.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OneClickFiscalizationTest {

	/**
	 * Shared by every test: both are created once in start(), and the printer is closed in stop()
	 * after the last test.
	 */
	static FakeDevice printer;
	static Mainframe frame;

	@BeforeClass
	public static void start() throws Exception {
		Database.reset();
		// Started once for the class, so the device keeps its state from test to test; the --iccid
		// value is the SIM that the fiscalization test relies on.
		printer = new FakeDevice(104, "FP-550", "--iccid", "8938903000000000001");
		frame = Gui.start(1);
	}

	@AfterClass
	public static void stop() {
		printer.close();
	}

	@Test
	public void dSimDialogShowsTheServletReplyAndTheResult() throws Exception {
		// Runs last by name order. The first ICCID must bring back a reply that contains VIP and
		// the two numbers checked below; the second must make the result pane show "Грешка".
		Gui.menu(frame, "SIM");
		SimDataDialog dialog = Gui.shown(SimDataDialog.class, 5000);
		Gui.set(Gui.field(dialog, "txtIcc"), "8938903000000123457");
		Gui.press(Gui.field(dialog, "btnCheck"));
		ColorPane result = Gui.field(dialog, "txtResult");
		assertTrue(Gui.waitFor(() -> result.getText().contains("VIP"), 5000));
		assertTrue(result.getText(), result.getText().contains("\"sim\":\"077123457\"") && result.getText().contains("38977123457"));
		Gui.set(Gui.field(dialog, "txtIcc"), "8944100000000123457");
		Gui.press(Gui.field(dialog, "btnCheck"));
		assertTrue(Gui.waitFor(() -> result.getText().contains("Грешка"), 5000));
		javax.swing.SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	public void aFiscalizesAndRegistersANewPrinter() throws Exception {
		// Connects the shared printer once; the later tests rely on this connection and on the
		// printer that this test registers.
		Gui.connect(frame, printer.port);
		OneClickFiscalizationPanel panel = Gui.all(frame, OneClickFiscalizationPanel.class).get(0);
		ColorPane result = Gui.field(panel, "txtResult");
		Gui.set(Gui.field(panel, "txtSerial"), "AC41500123");
		Gui.set(Gui.field(panel, "txtFMNumber"), "AC41500123");
		Gui.press(Gui.field(panel, "btnCollab"));
		// Waits up to 30 s after the collab button for the fiscalize button to turn on; if it
		// never does, the assertion below reports the collected texts.
		List<String> seen = Gui.agreeUntil(() -> Gui.<javax.swing.JButton>field(panel, "btnFiscalize").isEnabled(), 30000);
		assertTrue(seen + result.getText(), Gui.<javax.swing.JButton>field(panel, "btnFiscalize").isEnabled());
		JTextArea header = Gui.field(panel, "txtHeader");
		assertTrue(header.getText(), header.getText().startsWith("MARKET CENTAR DOOEL"));

		Gui.press(Gui.field(panel, "btnFiscalize"));
		seen = Gui.agreeUntil(() -> Long.valueOf(1).equals(Database.value("ecr",
				"SELECT COUNT(*) FROM fiscalization WHERE serial_number = ? AND fiscalization_status = 8 AND operation = 1", "AC41500123")), 60000);
		assertTrue(seen + result.getText(), Constants.PRINTER_REGISTERED);
		String log = printer.printed();
		assertTrue(log.contains("ФИСКАЛИЗАЦИЈА") && log.contains("СЕРВЕР РЕГИСТРАЦИЈА"));
		// the printer's SIM is a VIP one, so the device gets VIP's APN
		assertEquals("UJP.VO", Database.value("ecr", "SELECT apn FROM fiscalization WHERE operation = 1"));
	}

	/** Waits until the upload thread has written the last result to collab. */
	private static void uploaded() throws Exception {
		assertTrue(Gui.waitFor(() -> Long.valueOf(0).equals(Database.value("ecr", "SELECT COUNT(*) FROM fiscalization WHERE updated_in_collab = 0")), 15000));
	}

	@Test
	public void bChangesTheCryptoCardAndExtendsTheContract() throws Exception {
		uploaded();
		OneClickChangePanel panel = Gui.all(frame, OneClickChangePanel.class).get(0);
		ColorPane result = Gui.field(panel, "txtResult");
		Gui.press(Gui.field(panel, "btnCollab"));
		List<String> seen = Gui.agreeUntil(() -> Gui.<javax.swing.JButton>field(panel, "btnChange").isEnabled(), 30000);
		assertTrue(seen + result.getText(), Gui.<javax.swing.JButton>field(panel, "btnChange").isEnabled());
		// The crypto-card box stays ticked through the declined attempt and is still ticked for
		// the second one, where the extend box is added.
		Gui.set(Gui.field(panel, "chkCryptoCard"), true);

		// the user declines the old-card step: the change stops there, with nothing saved
		Gui.press(Gui.field(panel, "btnChange"));
		// The first dialog, about the clock, is accepted; the second, about leaving the old crypto
		// card, is declined, and that stops the change.
		assertTrue(Gui.answer("Да", 10000).startsWith("Да го подесам часовникот"));
		assertTrue(Gui.answer("Не", 20000).contains("Оставете ја старата крипто карта"));
		assertTrue(result.getText(), Gui.waitFor(() -> Gui.<javax.swing.JButton>field(panel, "btnCollab").isEnabled(), 10000));
		assertTrue(result.getText().contains("Отказана промена") && Gui.<javax.swing.JCheckBox>field(panel, "chkCryptoCard").isSelected());
		assertEquals(0L, Database.value("ecr", "SELECT COUNT(*) FROM fiscalization WHERE operation = 2"));
		Gui.press(Gui.field(panel, "btnCollab"));
		// After the cancel, the collab data is loaded again, and the change button must come back
		// on before the next attempt.
		Gui.agreeUntil(() -> Gui.<javax.swing.JButton>field(panel, "btnChange").isEnabled(), 30000);

		Gui.set(Gui.field(panel, "chkExtend"), true);
		Gui.press(Gui.field(panel, "btnChange"));
		// Needs both the change button off again and one operation 2 row, within 60 s.
		seen = Gui.agreeUntil(() -> !Gui.<javax.swing.JButton>field(panel, "btnChange").isEnabled()
				&& Long.valueOf(1).equals(Database.value("ecr", "SELECT COUNT(*) FROM fiscalization WHERE operation = 2")), 60000);
		String log = printer.printed();
		// The trailing newline tells the plain change line apart from the "СЕРВЕР ПРОМЕНА КК"
		// line, so both operations must have printed.
		assertTrue(seen + result.getText(), log.contains("СЕРВЕР ПРОМЕНА КК") && log.contains("СЕРВЕР ПРОМЕНА\n"));
		assertEquals("CC550002", Constants.FISCALIZATION.getCryptoCardSerialNumber());
		assertEquals(1L, Database.value("ecr", "SELECT COUNT(*) FROM fiscalization WHERE operation = 2 AND fiscalization_status = 8"));
	}

	@Test
	public void cDeregistersThePrinter() throws Exception {
		uploaded();
		OneClickDeregistrationPanel panel = Gui.all(frame, OneClickDeregistrationPanel.class).get(0);
		ColorPane result = Gui.field(panel, "txtResult");
		Gui.press(Gui.field(panel, "btnCollab"));
		assertTrue(Gui.waitFor(() -> Gui.<javax.swing.JButton>field(panel, "btnDeregister").isEnabled(), 10000));

		// the user declines: nothing is sent and nothing is saved
		Gui.set(Gui.field(panel, "cmbDeregReason"), ServerDeregistrationReasonsEnum.values()[1]);
		Gui.press(Gui.field(panel, "btnDeregister"));
		// Both dialogs, the clock question and the deregistration confirmation, are answered no.
		assertTrue(Gui.answer("Не", 10000).startsWith("Да го подесам часовникот"));
		assertEquals("Да продолжам со дерегистрација ?", Gui.answer("Не", 10000));
		assertTrue(result.getText(), Gui.waitFor(() -> result.getText().contains("Откажана дерегистрација"), 10000));
		assertEquals(0L, Database.value("ecr", "SELECT COUNT(*) FROM fiscalization WHERE operation = 3"));

		// Pressed again, this time followed by agreeUntil instead of explicit answers, until one
		// operation 3 row appears.
		Gui.press(Gui.field(panel, "btnDeregister"));
		List<String> seen = Gui.agreeUntil(() -> Long.valueOf(1).equals(Database.value("ecr", "SELECT COUNT(*) FROM fiscalization WHERE operation = 3")), 30000);
		assertTrue(seen + result.getText(), printer.printed().contains("СЕРВЕР ДЕРЕГИСТРАЦИЈА"));
		// The full status read comes first, so PRINTER_DEREGISTERED is checked against the
		// printer's state after deregistration.
		Constants.ECR.readFullStatus();
		assertTrue(Constants.PRINTER_DEREGISTERED);
		// Waits for the upload again, so the collab table holds the operation 3 row before it is
		// queried.
		uploaded();
		assertEquals(1L, Database.value("collab", "SELECT COUNT(*) FROM fiscal_device_serials WHERE fiscal_device = ? AND operation = 3", "AC41500123"));
	}
}
