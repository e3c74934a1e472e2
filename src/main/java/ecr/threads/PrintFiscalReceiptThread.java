/*
 * Prints one test receipt on the fiscal device while the main window's fields are disabled; the
 * constructor flag chooses a fiscal or a void receipt. Commands go one at a time through
 * Constants.ECR.sendReceive. The first exception skips the remaining commands and is logged, and
 * the fields are re-enabled in every case.
 */
package ecr.threads;

import ecr.ecrcommunication.commands.fiscalreceipt.CancelFiscalReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.CloseFiscalReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.CloseVoidReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.OpenFiscalReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.OpenVoidReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.PaymentMethod;
import ecr.ecrcommunication.commands.fiscalreceipt.ReceiptItem;
import ecr.ecrcommunication.enums.PaymentMethodEnum;
import ecr.ecrcommunication.enums.VatGroupEnum;
import ecr.utils.Constants;

public class PrintFiscalReceiptThread extends Thread {
    private boolean voidReceipt = false;

    public PrintFiscalReceiptThread(boolean voidReceipt) {
        this.voidReceipt = voidReceipt;
    }

    @Override
    public void run() {
        try {
			// Disabled before any command is sent, and the finally block below re-enables them
			// even when a command throws.
			Constants.MAIN_FRAME.disableFields();
            // Payment, close, close-void and cancel are sent before opening, so that a receipt
            // left open earlier is finished first and the open below starts from a known state.
            PaymentMethod PM = new PaymentMethod(PaymentMethodEnum.CASH);
            Constants.ECR.sendReceive(PM);

            CloseFiscalReceipt cfr = new CloseFiscalReceipt();
            Constants.ECR.sendReceive(cfr);

            CloseVoidReceipt cvr = new CloseVoidReceipt();
            Constants.ECR.sendReceive(cvr);

            CancelFiscalReceipt cancelFR = new CancelFiscalReceipt();
            Constants.ECR.sendReceive(cancelFR);

            // The same flag picks the closing command further down, so a void receipt is closed
            // with CloseVoidReceipt and a fiscal one with CloseFiscalReceipt.
            if (!voidReceipt) {
                OpenFiscalReceipt ofr = new OpenFiscalReceipt();
                Constants.ECR.sendReceive(ofr);
            } else {
                OpenVoidReceipt ovr = new OpenVoidReceipt();
                Constants.ECR.sendReceive(ovr);
            }

            // Three items, each with price 1 and quantity 1: only the first passes true as its
            // last argument, and the third uses VAT group G.
            ReceiptItem ri = new ReceiptItem("Смоки", VatGroupEnum.VAT_GROUP_A, 1D, 1D, true);
            Constants.ECR.sendReceive(ri);
            ri = new ReceiptItem("Млеко", VatGroupEnum.VAT_GROUP_A, 1D, 1D, false);
            Constants.ECR.sendReceive(ri);
            ri = new ReceiptItem("Млеко", VatGroupEnum.VAT_GROUP_G, 1D, 1D, false);
            Constants.ECR.sendReceive(ri);
            PM = new PaymentMethod();
            PM.setPaymentMethod(PaymentMethodEnum.CASH);
            Constants.ECR.sendReceive(PM);

            if (!voidReceipt) {
                cfr = new CloseFiscalReceipt();
                Constants.ECR.sendReceive(cfr);
            } else {
                cvr = new CloseVoidReceipt();
                Constants.ECR.sendReceive(cvr);
            }

        } catch (Exception e) {
            Constants.APPLICATION_LOGGER.error("PrintFiscalReceiptsThread.run()", e);
        } finally {
			Constants.MAIN_FRAME.enableFields();
		}
    }

}
