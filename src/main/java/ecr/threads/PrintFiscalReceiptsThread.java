/*
 * Prints test fiscal receipts in a loop until another thread calls setEnd(true), pausing
 * Constants.PRINT_FISCAL_TIMEOUT milliseconds between receipts. Each cycle sends the payment,
 * close and cancel commands, opens a fiscal receipt with one item, pays in cash and closes it.
 * When the loop stops, ended becomes true, the main window's fields are re-enabled and the given
 * button's text is reset.
 */
package ecr.threads;

import ecr.ecrcommunication.commands.fiscalreceipt.CancelFiscalReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.CloseFiscalReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.CloseVoidReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.OpenFiscalReceipt;
import ecr.ecrcommunication.commands.fiscalreceipt.PaymentMethod;
import ecr.ecrcommunication.commands.fiscalreceipt.ReceiptItem;
import ecr.ecrcommunication.enums.PaymentMethodEnum;
import ecr.ecrcommunication.enums.VatGroupEnum;
import ecr.utils.Constants;

import javax.swing.JButton;

public class PrintFiscalReceiptsThread extends Thread {
    private double price = 0;
    private double quantity = 0;
    /**
     * volatile because setEnd is called from another thread while run polls this field.
     */
    private volatile boolean end = false;
    private boolean ended = false;
    private JButton btnTestPrintThread = null;

    public PrintFiscalReceiptsThread(JButton btnTestPrintThread) {
        this.btnTestPrintThread = btnTestPrintThread;
    }

    public void run() {
        // The try wraps the whole loop, so one failing command stops all further receipts, not
        // only the current one.
        try {
            while (!end) {

                PaymentMethod PM = new PaymentMethod(PaymentMethodEnum.CASH);
                Constants.ECR.sendReceive(PM);

                CloseFiscalReceipt cfr = new CloseFiscalReceipt();
                Constants.ECR.sendReceive(cfr);

                CloseVoidReceipt cvr = new CloseVoidReceipt();
                Constants.ECR.sendReceive(cvr);

                CancelFiscalReceipt cancelFR = new CancelFiscalReceipt();
                Constants.ECR.sendReceive(cancelFR);

                OpenFiscalReceipt ofr = new OpenFiscalReceipt();
                Constants.ECR.sendReceive(ofr);

                // Reassigned every cycle to the fixed test values: price 1 and quantity 2.
                price = 1D;
                quantity = 2D;
                ReceiptItem ri = new ReceiptItem("Смоки", VatGroupEnum.VAT_GROUP_A, price, quantity, true);
                Constants.ECR.sendReceive(ri);

                PM = new PaymentMethod();
                PM.setPaymentMethod(PaymentMethodEnum.CASH);
                Constants.ECR.sendReceive(PM);

                Constants.ECR.sendReceive(PM);

                cfr = new CloseFiscalReceipt();
                Constants.ECR.sendReceive(cfr);

                long startTime = System.currentTimeMillis();
                // Polls end for up to PRINT_FISCAL_TIMEOUT ms, so a stop request cuts the pause
                // short instead of waiting it out.
                while (System.currentTimeMillis() - startTime < Constants.PRINT_FISCAL_TIMEOUT) {
                    if (end)
                        break;
                }
            }

        } catch (Exception e) {
            Constants.APPLICATION_LOGGER.error("PrintFiscalReceiptsThread.run()", e);
        }
        // Reached after both a normal stop and an exception, so callers can poll isEnded to learn
        // that run has finished.
        ended = true;
        Constants.MAIN_FRAME.enableFields();
        btnTestPrintThread.setText("Тест фискални");
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public boolean isEnded() {
        return ended;
    }

}
