/*
 * Reads the electronic journal back from a printer and from a cash register, both started under
 * one mode-5 program. Each test connects its device, prints a receipt and a daily closure, then
 * reads document 1 to the screen and today's documents to a file. readBack serves both panels,
 * switching on the panel class for the date-chooser names and for the register-only header and
 * closure-only read.
 */
package ecr;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.toedter.calendar.JDateChooser;

import ecr.ecrcommunication.commands.fiscalreceipt.CloseFiscalReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.OpenFiscalReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.PaymentMethod;
import ecr.ecrcommunication.commands.fiscalreceipt.ReceiptItem;
import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.DailyClosureReportOptionEnum;
import ecr.ecrcommunication.enums.PaymentMethodEnum;
import ecr.ecrcommunication.enums.VatGroupEnum;
import ecr.ui.Mainframe;
import ecr.ui.components.ColorPane;
import ecr.ui.panels.ReadCashRegisterEJPanel;
import ecr.ui.panels.ReadPrinterEJPanel;
import ecr.utils.Constants;

/** The "Читање ЕКТ" tab, by number to the screen and by date to a file, in READ_SD mode. */
public class ElectronicJournalTest {

	static FakeDevice printer;
	static FakeDevice register;
	static Mainframe frame;

	@BeforeClass
	public static void start() throws Exception {
		printer = new FakeDevice(96, "FP-550");
		register = new FakeDevice(97, "SY55");
		frame = Gui.start(5);
	}

	@AfterClass
	public static void stop() {
		printer.close();
		register.close();
	}

	/** A receipt and a daily report, so that the journal holds what the test reads back. */
	private static void printReceiptAndDailyReport() throws Exception {
		// One item at 60 in VAT group A, paid in cash, so the closure carries the A turnover of
		// 60.00 that the reads look for.
		Constants.ECR.sendReceive(new OpenFiscalReceipt());
		Constants.ECR.sendReceive(new ReceiptItem("kafe", VatGroupEnum.VAT_GROUP_A, 60, 1, false));
		Constants.ECR.sendReceive(new PaymentMethod(PaymentMethodEnum.CASH));
		Constants.ECR.sendReceive(new CloseFiscalReceipt());
		Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.FISCAL_CLOSURE_WITH_REGISTERS);
	}

	private static void readBack(FakeDevice device, Class<? extends JPanel> type, String readButton, String kafe) throws Exception {
		Gui.connect(frame, device.port);
		if (type == ReadCashRegisterEJPanel.class) {
			// a header line, which the device prints above a daily closure's title
			Constants.ECR.programD35Parametar(CashRegisterParameterNameEnum.HEADER, 0, "ФИРМА");
		}
		printReceiptAndDailyReport();
		JPanel panel = Gui.all(frame, type).get(0);
		ColorPane screen = Gui.field(panel, "txtResult");

		// a number that is not one leaves the tab usable
		Gui.set(Gui.field(panel, "txtDocNumber"), "x");
		Gui.press(Gui.field(panel, "btnReadDocument"));
		// Document 1 is the receipt; the screen read is over when the end-of-read marker appears.
		Gui.set(Gui.field(panel, "txtDocNumber"), "1");
		Gui.press(Gui.field(panel, "btnReadDocument"));
		assertTrue(Gui.waitFor(() -> screen.getText().contains("Крај на читање"), 5000));
		assertTrue(screen.getText(), screen.getText().contains(kafe + " 60.00*1.000 60.00 А"));

		String[] dates = type == ReadPrinterEJPanel.class ? new String[] { "dcFrom", "dcTo" } : new String[] { "fromDate", "toDate" };
		for (String date : dates) {
			((JDateChooser) Gui.field(panel, date)).setDate(new Date());
		}
		// substring(5) drops "/dev/", so each device gets its own file, such as
		// target/ej-ttyS97.txt.
		File file = new File("target/ej-" + device.port.substring(5) + ".txt").getAbsoluteFile();
		String journal = readToFile(panel, readButton, file);
		assertTrue(journal, journal.contains(kafe + " 60.00*1.000 60.00 А") && journal.contains("ПРОМЕТ А 60.00"));

		if (type == ReadCashRegisterEJPanel.class) {
			// daily closures alone: the whole closure, header included, and no receipt
			Gui.set(Gui.field(panel, "cmbDocTypeByDate"), 1);
			journal = readToFile(panel, readButton, file);
			assertTrue(journal, journal.contains("ФИРМА\r\nД^Н^Е^В^Е^Н") && journal.contains("ПРОМЕТ А 60.00") && !journal.contains(kafe));
		}

		// Closing the port lets the other test connect its own device on the same frame.
		Gui.press(Gui.button(frame, "Затвори порта"));
		Gui.waitFor(() -> Constants.ECR == null, 5000);
	}

	private static String readToFile(JPanel panel, String readButton, File file) throws Exception {
		// The old file is removed so the wait cannot pass on an earlier output; the chooser is
		// answered after the press, since the read asks for a path.
		file.delete();
		Gui.press(Gui.field(panel, readButton));
		Gui.choose(file);
		// The file is polled until it holds the end marker, since the read writes it while the
		// test waits.
		assertTrue(Gui.waitFor(() -> file.exists() && new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Крај на читање"), 10000));
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void cashRegisterJournal() throws Exception {
		// The expected item text differs by device: the register's journal shows КАФЕ for the item
		// sold as kafe.
		readBack(register, ReadCashRegisterEJPanel.class, "btnReadWrite", "КАФЕ");
	}

	@Test
	public void printerJournal() throws Exception {
		readBack(printer, ReadPrinterEJPanel.class, "btnReadEJ", "kafe");
	}
}
