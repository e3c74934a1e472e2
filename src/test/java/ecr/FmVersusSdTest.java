/*
 * Sells three items on a fiscalized printer across two daily closures. It then reads, for closures
 * 1 to 2, the fiscal memory sums and the journal's daily reports in the comparison panel, and
 * checks that both show the same totals. The sell helper opens, fills, pays and closes one receipt
 * through Constants.ECR, which is set once connected.
 */
package ecr;

import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

import ecr.ecrcommunication.commands.fiscalreceipt.CloseFiscalReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.OpenFiscalReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.PaymentMethod;
import ecr.ecrcommunication.commands.fiscalreceipt.ReceiptItem;
import ecr.ecrcommunication.enums.DailyClosureReportOptionEnum;
import ecr.ecrcommunication.enums.FiscalEntryInformationTypeEnum;
import ecr.ecrcommunication.enums.PaymentMethodEnum;
import ecr.ecrcommunication.enums.VatGroupEnum;
import ecr.ui.Mainframe;
import ecr.ui.components.ColorPane;
import ecr.ui.panels.CheckFMSDPrinterPanel;
import ecr.utils.Constants;

/** Fiscal memory totals against the journal's daily reports, on a printer. */
public class FmVersusSdTest {

	private static void sell(String name, VatGroupEnum group, double price) throws Exception {
		Constants.ECR.sendReceive(new OpenFiscalReceipt());
		Constants.ECR.sendReceive(new ReceiptItem(name, group, price, 1, false));
		Constants.ECR.sendReceive(new PaymentMethod(PaymentMethodEnum.CASH));
		Constants.ECR.sendReceive(new CloseFiscalReceipt());
	}

	@Test
	public void comparesFiscalMemoryWithTheJournalsDailyReports() throws Exception {
		// in the users' locale, whose decimal separator is a comma: the program shows sums with a dot
		Locale locale = Locale.getDefault();
		Locale.setDefault(new Locale("mk", "MK"));
		try (FakeDevice printer = new FakeDevice(100, "FP-550", "--fiscalized")) {
			Mainframe frame = Gui.start(4);
			Gui.connect(frame, printer.port);
			sell("kafe", VatGroupEnum.VAT_GROUP_A, 60);
			sell("mleko", VatGroupEnum.VAT_GROUP_B, 10);
			// First closure: A 60.00, B 10.00; second: A 5.00. Together, A totals 65.00 and B
			// 10.00, the first two of the four sums the fiscal memory read shows.
			Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.FISCAL_CLOSURE_WITH_REGISTERS);
			sell("voda", VatGroupEnum.VAT_GROUP_A, 5);
			Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.FISCAL_CLOSURE_WITH_REGISTERS);
			CheckFMSDPrinterPanel panel = Gui.all(frame, CheckFMSDPrinterPanel.class).get(0);

			Gui.set(Gui.field(panel, "txtDocNumberFrom"), "1");
			Gui.set(Gui.field(panel, "txtDocNumberTo"), "2");
			Gui.set(Gui.field(panel, "cmbReadType"), FiscalEntryInformationTypeEnum.SUMS_BY_VAT_GROUPS_FOR_PERIOD);
			Gui.press(Gui.field(panel, "btnReadFM"));
			ColorPane fm = Gui.field(panel, "txtResultFM");
			assertTrue(Gui.waitFor(() -> fm.getText().contains("65.00,10.00,0.00,0.00"), 5000));

			// Switches the journal read to by-number mode before its range is set.
			Gui.set(Gui.field(panel, "rdbtnByNumberSD"), true);
			Gui.set(Gui.field(panel, "txtDocNumberFromSD"), "1");
			Gui.set(Gui.field(panel, "txtDocNumberToSD"), "2");
			Gui.press(Gui.field(panel, "btnReadDocument"));
			// Any option pane the read shows is closed here, waiting up to five seconds.
			Gui.dialog(5000);
			ColorPane sd = Gui.field(panel, "txtResultSD");
			assertTrue(Gui.waitFor(() -> sd.getText().contains("Резултат"), 10000));
			String text = sd.getText();
			// The result must count 2 closures, show the last closure's A turnover of 5.00 and the
			// 65.00 total.
			assertTrue(text, text.contains("бројач = 2") && text.contains("Промет А - фискални: 5.00") && text.contains("65.00"));
		} finally {
			// The default locale is restored even on failure, since later tests in the same JVM
			// would otherwise run under the comma locale.
			Locale.setDefault(locale);
		}
	}
}
