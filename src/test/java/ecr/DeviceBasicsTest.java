/*
 * Runs three tests against one printer that @BeforeClass connects once and @AfterClass shuts down.
 * They set and read back the clock, send a raw command from the console, and raise and clear the
 * no-paper state in both the status tab and the frame's banner.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ecr.ui.Mainframe;
import ecr.ui.dialogs.CommandDialog;
import ecr.ui.panels.ConnectionPanel;
import ecr.ui.panels.StatusPanel;
import ecr.utils.Constants;

/** The clock, the command console, the status tab and the no-paper banner, on a printer. */
public class DeviceBasicsTest {

	static FakeDevice device;
	static Mainframe frame;

	@BeforeClass
	public static void connect() throws Exception {
		device = new FakeDevice(83, "FP-550");
		frame = Gui.start(4);
		Gui.connect(frame, device.port);
	}

	@AfterClass
	public static void stop() {
		device.close();
	}

	@Test
	public void setsAndReadsTheDeviceClock() throws Exception {
		ConnectionPanel panel = Gui.all(frame, ConnectionPanel.class).get(0);
		com.toedter.calendar.JDateChooser chooser = Gui.field(panel, "setChooseDate");
		// set(year, month, day) keeps the current time of day, so only the date part is compared
		// after reading back.
		Calendar wanted = Calendar.getInstance();
		wanted.set(2027, Calendar.MARCH, 4);
		chooser.setCalendar(wanted);
		Gui.press(Gui.button(frame, "Подеси време"));
		assertEquals("Времето е подесено", Gui.dialog(5000));

		Gui.press(Gui.button(frame, "Превземи време"));
		JTextField date = Gui.field(panel, "txtPrinterDate");
		assertEquals("04.03.2027", date.getText());
	}

	@Test
	public void commandConsoleSendsARawCommand() throws Exception {
		Gui.menu(frame, "Команда");
		CommandDialog console = Gui.shown(CommandDialog.class, 5000);
		JTextField command = Gui.field(console, "txtCommand");
		JTextField data = Gui.field(console, "txtData");
		// Both fields are set on the event thread: command 99, with no data.
		SwingUtilities.invokeAndWait(() -> {
			command.setText("99");
			data.setText("");
		});
		Gui.press(Gui.button(console, "Прати"));
		JTextField result = Gui.field(console, "txtResult");
		// The result field stays empty until the reply arrives, so the wait returns its first
		// non-empty text.
		assertEquals("0000000000,", Gui.waitFor(() -> result.getText().isEmpty() ? null : result.getText(), 5000));
		SwingUtilities.invokeAndWait(console::dispose);
	}

	@Test
	public void statusTabAndNoPaperBanner() throws Exception {
		StatusPanel status = Gui.all(frame, StatusPanel.class).get(0);
		JCheckBox noPaper = Gui.all(status, JCheckBox.class).stream().filter(c -> c.getText().equals("Нема хартија")).findFirst().get();
		JLabel banner = Gui.field(frame, "lblError");
		assertFalse(noPaper.isSelected());

		// togglePaper sends SIGUSR1 to the device process, which flips its paper state; the status
		// check must then tick the box and show the banner.
		device.togglePaper();
		Gui.press(Gui.button(frame, "Провери статус"));
		assertTrue(Gui.waitFor(() -> noPaper.isSelected() && banner.isShowing(), 10000));
		assertEquals("Нема хартија", banner.getText());

		// The second toggle puts the paper back, and here the paper check alone must clear both
		// the banner and the box.
		device.togglePaper();
		Gui.press(Gui.button(frame, "Провери хартија"));
		assertTrue(Gui.waitFor(() -> !banner.isShowing() && !noPaper.isSelected(), 5000));
	}
}
