package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ecr.ui.Mainframe;
import ecr.ui.components.ColorPane;
import ecr.ui.dialogs.SimDataDialog;
import ecr.ui.panels.OneClickFiscalizationPanel;
import ecr.utils.Constants;
import stubs.SimServlet;

/** J24 and J27 in FISCALIZATION mode: one-click fiscalization of a new printer, and the SIM dialog. */
public class OneClickFiscalizationTest {

	static FakeDevice printer;
	static Mainframe frame;

	@BeforeClass
	public static void start() throws Exception {
		Database.reset();
		SimServlet.start();
		printer = new FakeDevice(104, "FP-550");
		frame = Gui.start(1);
	}

	@AfterClass
	public static void stop() {
		printer.close();
	}

	@Test
	public void simDialogShowsTheServletReplyAndTheResult() throws Exception {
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
	public void fiscalizesAndRegistersANewPrinter() throws Exception {
		Gui.connect(frame, printer.port);
		OneClickFiscalizationPanel panel = Gui.all(frame, OneClickFiscalizationPanel.class).get(0);
		ColorPane result = Gui.field(panel, "txtResult");
		Gui.set(Gui.field(panel, "txtSerial"), "AC41500123");
		Gui.set(Gui.field(panel, "txtFMNumber"), "AC41500123");
		Gui.press(Gui.field(panel, "btnCollab"));
		List<String> seen = Gui.agreeUntil(() -> Gui.<javax.swing.JButton>field(panel, "btnFiscalize").isEnabled(), 30000);
		assertTrue(seen + result.getText(), Gui.<javax.swing.JButton>field(panel, "btnFiscalize").isEnabled());
		JTextArea header = Gui.field(panel, "txtHeader");
		assertTrue(header.getText(), header.getText().startsWith("MARKET CENTAR DOOEL"));

		Gui.press(Gui.field(panel, "btnFiscalize"));
		seen = Gui.agreeUntil(() -> Constants.PRINTER_REGISTERED && !Gui.<javax.swing.JButton>field(panel, "btnFiscalize").isEnabled(), 60000);
		assertTrue(seen + result.getText(), Constants.PRINTER_REGISTERED);
		assertEquals(1L, Database.value("ecr", "SELECT COUNT(*) FROM fiscalization WHERE serial_number = ? AND fiscalization_status = 8 AND operation = 1", "AC41500123"));
		String log = printer.printed();
		assertTrue(log.contains("ФИСКАЛИЗАЦИЈА") && log.contains("СЕРВЕР РЕГИСТРАЦИЈА"));
	}
}
