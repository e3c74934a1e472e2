/*
 * Drives the articles tab of a FakeDevice register from start to end. It types two articles and
 * programs them, reads them back and exports them to CSV. It then deletes one programmed row, one
 * unprogrammed row and finally all articles, and imports the CSV with extra rows and programs the
 * result. Each step works on the register and table state the previous step left, so the order
 * cannot change. Gui.idle is called on a button before it or the next one is pressed.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;


import org.junit.Test;

import ecr.ui.Mainframe;
import ecr.ui.components.ArticlesTable;
import ecr.ui.panels.ArticlesPanel;
import ecr.utils.Constants;

/** The "Артикли" tab of a cash register, in ARTICLES mode. */
public class ArticlesTest {

	@Test
	public void programsReadsExportsDeletesAndImportsArticles() throws Exception {
		// in the users' locale, whose decimal separator is a comma
		Locale locale = Locale.getDefault();
		// The default locale is changed for the whole JVM and restored in finally, so other tests
		// see the old one even when an assertion fails.
		Locale.setDefault(new Locale("mk", "MK"));
		// try-with-resources closes the fake register when the test ends.
		try (FakeDevice register = new FakeDevice(95, "SY55")) {
			Mainframe frame = Gui.start(2);
			Gui.connect(frame, register.port);
			ArticlesPanel panel = Gui.all(frame, ArticlesPanel.class).get(0);
			ArticlesTable table = Constants.articlesTable;

			// Each row is code, name and price, typed in lower-case Latin; the register is
			// expected to receive the names in Cyrillic capitals.
			String[][] rows = { { "5", "mleko", "45" }, { "6", "leb", "30" } };
			for (int row = 0; row < rows.length; row++) {
				addRow(panel, table, row, rows[row]);
			}
			Gui.press(Gui.field(panel, "btnConfirm"));
			// The program command 107 for article 6 carries the price as 30.00, with a dot, even
			// though the locale uses a comma.
			assertTrue(Gui.waitFor(() -> register.printed().contains("<< 107 'P\\t6\\t1\\t1\\t1\\t3\\t30.00"), 5000));
			assertTrue(register.printed().contains("ЛЕБ\\t'"));

			Gui.press(Gui.field(panel, "btnRead"));
			Gui.idle(Gui.field(panel, "btnRead"));
			// Reading back fills the table with the two programmed rows, the names now in
			// Cyrillic.
			assertEquals(2, table.getRowCount());
			assertEquals("ЛЕБ", table.getValueAt(1, 1));

			// The old file is deleted first so the export writes a fresh one.
			File csv = new File("target/articles.csv");
			csv.delete();
			Gui.press(Gui.field(panel, "btnExport"));
			Gui.choose(csv.getAbsoluteFile());
			assertEquals("Успешно", Gui.dialog(5000));
			// The export is read as Cp1251 because the Cyrillic names are written in that
			// encoding. Fields are quoted and separated by semicolons, and rows end in CRLF.
			String exported = new String(Files.readAllBytes(csv.toPath()), "Cp1251");
			// The price is exported as 45.0 with a dot, again regardless of the comma locale.
			assertTrue(exported, exported.startsWith("\"Plu\";\"Name\";\"Vat\";") && exported.contains("\"5\";\"МЛЕКО\";\"1\";\"0\";\"45.0\";\"3\";\"1\";\"1\";\"0\";\"0\";\"0\";\r\n"));

			table.setRowSelectionInterval(0, 0);
			Gui.press(Gui.field(panel, "btnDelete"));
			Gui.answer("Да", 5000);
			// Deleting the selected programmed row sends a D command that names code 5 twice, and
			// removes the row from the table.
			assertTrue(Gui.waitFor(() -> register.printed().contains("<< 107 'D\\t5\\t5\\t'") && table.getRowCount() == 1, 5000));

			// rows not programmed yet leave only the table: the selected one goes
			Gui.idle(Gui.field(panel, "btnNew"));
			addRow(panel, table, 1, new String[] { "204", "kafe", "60" });
			addRow(panel, table, 2, new String[] { "205", "kafe", "60" });
			table.setRowSelectionInterval(1, 1);
			Gui.press(Gui.field(panel, "btnDelete"));
			Gui.answer("Да", 5000);
			Gui.idle(Gui.field(panel, "btnDelete"));
			// Of the three rows, only the selected unprogrammed one (code 204) goes, and 205 moves
			// up to row 1.
			assertEquals(2, table.getRowCount());
			assertEquals("205", table.getValueAt(1, 0).toString());
			// The label that counts table rows follows the removal.
			assertEquals("2", Gui.<javax.swing.JLabel>field(panel, "lblNumArticlesInTable").getText());

			Gui.idle(Gui.field(panel, "btnDeleteAll"));
			Gui.press(Gui.field(panel, "btnDeleteAll"));
			Gui.answer("Да", 5000);
			assertEquals("Успешно бришење на сите артикли", Gui.dialog(5000));
			Gui.idle(Gui.field(panel, "btnImport"));
			assertEquals(0, table.getRowCount());

			// The re-import file is the export plus two rows that both use code 7. These rows have
			// eight fields, fewer than the exported ones.
			Files.write(csv.toPath(), (exported + "\"7\";\"KAFE\";\"2\";\"111\";\"60.0\";\"3\";\"1\";\"1\"\r\n\"7\";\"CAJ\";\"2\";\"\";\"50.0\";\"3\";\"1\";\"1\"\r\n")
					.getBytes("Cp1251"));
			Gui.press(Gui.field(panel, "btnImport"));
			Gui.choose(csv.getAbsoluteFile());
			// Only one of the two code-7 rows reaches the table: the message reports one taken
			// code, and the table ends with three rows.
			assertEquals("Има 1 артикли во касата за кои е зафатена шифрата.", Gui.dialog(5000));
			Gui.waitFor(() -> table.getRowCount() == 3, 5000);
			Gui.idle(Gui.field(panel, "btnConfirm"));
			Gui.press(Gui.field(panel, "btnConfirm"));
			// The code-7 row that was kept is the first one, KAFE with VAT 2 and price 60.00, and
			// its barcode 111 is sent with it.
			assertTrue(Gui.waitFor(() -> register.printed().contains("<< 107 'P\\t7\\t2\\t1\\t1\\t3\\t60.00\\t\\t"), 5000));
			assertTrue(register.printed().contains("\\t111\\t"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** Adds a new row with "Нов" and types its code, name and price, as a user does. */
	private static void addRow(ArticlesPanel panel, ArticlesTable table, int row, String[] values) throws Exception {
		// Each press of the new button adds one row; the wait makes sure that row exists before
		// anything is typed into it.
		Gui.press(Gui.field(panel, "btnNew"));
		Gui.waitFor(() -> table.getRowCount() == row + 1, 5000);
		// Only code, name and price are typed; the other columns stay as the new row set them.
		for (int column = 0; column < 3; column++) {
			Gui.edit(table, row, column, values[column]);
		}
	}
}
