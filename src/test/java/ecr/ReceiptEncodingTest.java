/*
 * Encodes receipt items, payments and daily-closure reports for both device families and compares
 * the text each command puts on the wire. wire() sets the global Constants.deviceType before
 * encoding, so the same command object gives printer or cash-register output depending on the
 * call.
 */
package ecr;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import ecr.ecrcommunication.commands.fiscalreceipt.PaymentMethod;
import ecr.ecrcommunication.commands.fiscalreceipt.ReceiptItem;
import ecr.ecrcommunication.commands.reports.DailyClosureReport;
import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.DailyClosureReportOptionEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.PaymentMethodEnum;
import ecr.ecrcommunication.enums.PriceCorrectionTypeEnum;
import ecr.ecrcommunication.enums.VatGroupEnum;
import ecr.loggers.EcrLoggerUtils;
import ecr.utils.Constants;
import ecr.utils.Utils;

/** The data that receipt items, payments and daily reports put on the wire, per device family. */
public class ReceiptEncodingTest {

	@BeforeClass
	public static void loggers() throws Exception {
		EcrLoggerUtils.initializeLoggers();
	}

	private static String wire(DeviceTypeEnum device, AEcrCommand command) {
		// Left set after each call; every assertion sets it again before it encodes.
		Constants.deviceType = device;
		return Utils.getStringFromIntList(command.toIntList());
	}

	@Test
	public void receiptItemsOnPrinterAndCashRegister() {
		ReceiptItem plain = new ReceiptItem("kafe", VatGroupEnum.VAT_GROUP_B, 60, 2, true);
		// On a printer the name stays as given and the group is a letter (Б for VAT_GROUP_B). On
		// the register the name is written in uppercase Cyrillic, the group is a number (2) and
		// the true flag becomes the 1 field. Quantity 2 is written as 2.000 on both.
		assertEquals("kafe\t@Б60.00*2.000", wire(DeviceTypeEnum.PRINTER, plain));
		assertEquals("КАФЕ\t2\t60.00\t2.000\t1\t\t\t", wire(DeviceTypeEnum.CASH_REGISTER, plain));

		ReceiptItem discount = new ReceiptItem("kafe", VatGroupEnum.VAT_GROUP_G, 60, 1, false, PriceCorrectionTypeEnum.DISCOUNT_PERCENT, 10);
		// A 10 percent discount shows as ",-10.00" on the printer and as correction type 2 with
		// 10.00 on the register.
		assertEquals("kafe\tГ60.00*1.000,-10.00", wire(DeviceTypeEnum.PRINTER, discount));
		assertEquals("КАФЕ\t4\t60.00\t1.000\t0\t2\t10.00\t", wire(DeviceTypeEnum.CASH_REGISTER, discount));

		ReceiptItem surcharge = new ReceiptItem("kafe", VatGroupEnum.VAT_GROUP_A, 60, 1, false, PriceCorrectionTypeEnum.SURCHARGE_VALUE, 5);
		// A value surcharge of 5 is ";+5.00" on the printer and correction type 3 on the register.
		assertEquals("kafe\tА60.00*1.000;+5.00", wire(DeviceTypeEnum.PRINTER, surcharge));
		assertEquals("КАФЕ\t1\t60.00\t1.000\t0\t3\t5.00\t", wire(DeviceTypeEnum.CASH_REGISTER, surcharge));
	}

	@Test
	public void paymentsOnPrinterAndCashRegister() {
		assertEquals("\tD5.50", wire(DeviceTypeEnum.PRINTER, new PaymentMethod(PaymentMethodEnum.DEBIT, 5.5)));
		assertEquals("1\t5.50\t", wire(DeviceTypeEnum.CASH_REGISTER, new PaymentMethod(PaymentMethodEnum.DEBIT, 5.5)));
		// no amount: the whole rest in cash
		assertEquals("\t", wire(DeviceTypeEnum.PRINTER, new PaymentMethod(PaymentMethodEnum.CASH)));
		assertEquals("0\t\t", wire(DeviceTypeEnum.CASH_REGISTER, new PaymentMethod(PaymentMethodEnum.CASH)));
		// Credit is method 2 on the register, after cash 0 and debit 1.
		assertEquals("2\t1.00\t", wire(DeviceTypeEnum.CASH_REGISTER, new PaymentMethod(PaymentMethodEnum.CREDIT, 1)));
	}

	@Test
	public void dailyReportOptionsPerDevice() {
		for (DailyClosureReportOptionEnum option : DailyClosureReportOptionEnum.values()) {
			// The printer sends the option's own character; the register only knows Z for the two
			// fiscal closures and X for every other option.
			boolean closes = option == DailyClosureReportOptionEnum.FISCAL_CLOSURE_WITH_REGISTERS
					|| option == DailyClosureReportOptionEnum.FISCAL_CLOSURE_WO_REGISTERS;
			assertEquals(Character.toString(option.getValue()), wire(DeviceTypeEnum.PRINTER, new DailyClosureReport(option)));
			assertEquals(closes ? "Z\t" : "X\t", wire(DeviceTypeEnum.CASH_REGISTER, new DailyClosureReport(option)));
		}
	}
}
