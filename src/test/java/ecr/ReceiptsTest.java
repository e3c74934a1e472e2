/*
 * Runs the same receipt flow on a printer and then on a cash register, connecting each in turn on
 * one frame. The flow prints a two-line receipt, a void and test receipts, unblocks a receipt left
 * open, and moves cash in and out. Results are read from each device's printed log. The port is
 * closed at the end of each pass so the next device can connect.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.JTextField;

import org.junit.Test;

import ecr.ecrcommunication.commands.fiscalreceipt.OpenFiscalReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.ReceiptItem;
import ecr.ecrcommunication.enums.PriceCorrectionTypeEnum;
import ecr.ecrcommunication.enums.VatGroupEnum;
import ecr.ui.Mainframe;
import ecr.ui.panels.FiscalReceiptPanel;
import ecr.utils.Constants;

/** The "Фискални сметки" tab on a printer and on a cash register. */
public class ReceiptsTest {

	@Test
	public void printsReceiptsVoidsTestsUnblocksAndMovesCash() throws Exception {
		try (FakeDevice printer = new FakeDevice(86, "FP-550"); FakeDevice register = new FakeDevice(87, "SY55")) {
			Mainframe frame = Gui.start(4);
			for (FakeDevice device : new FakeDevice[] { printer, register }) {
				boolean isPrinter = device == printer;
				Gui.connect(frame, device.port);
				FiscalReceiptPanel panel = Gui.all(frame, FiscalReceiptPanel.class).get(0);
				for (int row = 1; row <= 2; row++) {
					Gui.set(Gui.field(panel, "txtName" + row), row == 1 ? "Leb" : "Mleko");
					Gui.set(Gui.field(panel, "txtQuantity" + row), row == 1 ? "2" : "1");
					Gui.set(Gui.field(panel, "txtPrice" + row), row == 1 ? "30" : "45.50");
					// Row 1 takes the first VAT group and row 2 the second; row 1 is 2 × 30 =
					// 60.00 in group А, and with 45.50 added the total is 105.50.
					Gui.set(Gui.field(panel, "cmbVat" + row), row - 1);
					Gui.set(Gui.field(panel, "chkUse" + row), true);
				}
				Gui.set(Gui.field(panel, "txtCashPayment"), "100");
				Gui.set(Gui.field(panel, "txtDebitPayment"), "5.50");

				Gui.press(Gui.button(panel, "Фискална сметка"));
				assertTrue(Gui.waitFor(() -> device.printed().contains("(receipt)"), 5000));
				String log = device.printed();
				assertTrue(log, log.contains(isPrinter ? "Leb 30.00*2.000 60.00 А" : "ЛЕБ 30.00*2.000 60.00 А"));
				assertTrue(log, log.contains("ВКУПНО 105.50   D 5.50"));

				Gui.press(Gui.button(panel, "Сторна"));
				assertTrue(Gui.waitFor(() -> device.printed().contains("(void)"), 5000));

				Gui.press(Gui.button(panel, "Тест фискална"));
				assertTrue(Gui.waitFor(() -> device.printed().toUpperCase().contains("СМОКИ"), 5000));

				Gui.press(Gui.button(panel, "Тест фискални"));
				// Yields 1 once the log splits on "(receipt)" into more than three pieces, while
				// null keeps it polling; Откажи then stops the test receipts.
				int receipts = Gui.waitFor(() -> device.printed().split("\\(receipt\\)").length > 3 ? 1 : null, 5000);
				Gui.press(Gui.button(panel, "Откажи"));
				assertEquals(1, receipts);

				// a receipt left open, as after a crash
				Constants.ECR.sendReceive(new OpenFiscalReceipt());
				Constants.ECR.sendReceive(new ReceiptItem("Kafe", VatGroupEnum.VAT_GROUP_A, 60, 1, false, PriceCorrectionTypeEnum.NONE, 0));
				JTextField open = Gui.field(panel, "txtReceiptStatus");
				// Only on the printer is the open receipt checked first, and its status field must
				// turn red.
				if (isPrinter) {
					Gui.press(Gui.button(panel, "Провери"));
					assertTrue(Gui.waitFor(() -> Color.RED.equals(open.getBackground()), 5000));
				}
				Gui.press(Gui.button(panel, "Одблокирај"));
				// The item name is logged as given on the printer and in uppercase on the
				// register, so either form ends the wait.
				Gui.waitFor(() -> device.printed().contains("Kafe 60.00") || device.printed().contains("КАФЕ 60.00"), 5000);
				if (isPrinter) {
					// the unblock checks the status again
					assertTrue(Gui.waitFor(() -> Color.GREEN.equals(open.getBackground()), 5000));
				}
				Constants.ECR.readStatus();
				assertFalse(Constants.OPENED_FISCAL__OR_VOID_RECEIPT);

				// Cash in and cash out both use the 25 entered in txtCashInOrOut.
				Gui.set(Gui.field(panel, "txtCashInOrOut"), "25");
				Gui.press(Gui.button(panel, "Внеси"));
				assertTrue(Gui.waitFor(() -> device.printed().contains("ВНЕС\n25.00"), 5000));
				Gui.press(Gui.button(panel, "Извади"));
				assertTrue(Gui.waitFor(() -> device.printed().contains("ИЗНОС\n25.00"), 5000));

				Gui.press(Gui.button(frame, "Затвори порта"));
				// Waits until the closed port clears Constants.ECR before the next device
				// connects.
				Gui.waitFor(() -> Constants.ECR == null, 5000);
			}
			assertTrue(Gui.dialogs().isEmpty());
		}
	}
}
