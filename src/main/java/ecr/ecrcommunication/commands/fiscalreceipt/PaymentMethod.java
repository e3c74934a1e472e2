/*
 * Encodes a payment step sent under CALCULATE_TOTAL, with optional info lines, a payment kind and
 * an amount. toIntList reads the global Constants.deviceType and builds one of two layouts; any
 * other device type returns null. In both layouts the amount is formatted with two decimals and
 * passed through Utils.replaceAllDecimalSeparators.
 */
package ecr.ecrcommunication.commands.fiscalreceipt;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.PaymentMethodEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PaymentMethod extends AEcrCommand {

    private String infoLine1 = null;
    private String infoLine2 = null;
    private PaymentMethodEnum paymentMethod = PaymentMethodEnum.CASH;
    /**
     * Zero or a negative amount counts as no amount, and neither layout then sends a figure.
     */
    private double value = 0;

    public PaymentMethod() {
        super(CommandsEnum.CALCULATE_TOTAL);
    }

    public PaymentMethod(PaymentMethodEnum paymentMethod, double value) {
        super(CommandsEnum.CALCULATE_TOTAL);
        this.paymentMethod = paymentMethod;
        this.value = value;
    }
    
    public PaymentMethod(PaymentMethodEnum paymentMethod) {
        super(CommandsEnum.CALCULATE_TOTAL);
        this.paymentMethod = paymentMethod;
    }
    
    public String getInfoLine1() {
        return infoLine1;
    }

    public void setInfoLine1(String infoLine1) {
        this.infoLine1 = infoLine1;
    }

    public String getInfoLine2() {
        return infoLine2;
    }

    public void setInfoLine2(String infoLine2) {
        this.infoLine2 = infoLine2;
    }

    public PaymentMethodEnum getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethodEnum paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public List<Integer> toIntList() {
        List<Integer> result = null;
        DecimalFormat df = new DecimalFormat("0.00");
        if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
            result = new ArrayList<>();
            if (infoLine1 != null && !"".equals(infoLine1.trim())) {
                result.addAll(Utils.getIntListFromString(infoLine1.trim()));
            }

            if (infoLine2 != null && !"".equals(infoLine2.trim())) {
                // Code 10 separates the second info line from the first. It is added even when the
                // first line was blank.
                result.add(10);
                result.addAll(Utils.getIntListFromString(infoLine2.trim()));
            }

            // Code 9 ends the text part and is always written on printers.
            result.add(9);
            if (paymentMethod != null) {
                // With a kind set but no positive amount, nothing follows the 9.
                if (value > 0) {
                    result.add((int) paymentMethod.GetValue());
                    
                    String val = Utils.replaceAllDecimalSeparators(df.format(value));
                    result.addAll(Utils.getIntListFromString(val));
                }
            } else {
                // A null kind adds a second 9, so the printer payload ends with 9, 9.
                result.add(9);
            }
        } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {

            // Cash register kind codes are 1 for DEBIT and 2 for CREDIT. CASH, any other value and
            // null all stay 0.
            String type = "0";
            if (paymentMethod == PaymentMethodEnum.DEBIT) {
                type = "1";
            } else if (paymentMethod == PaymentMethodEnum.CREDIT) {
                type = "2";
            }
            
            String val = "";
            if (value > 0) {
                val = Utils.replaceAllDecimalSeparators(df.format(value));
            }
            
            // For example, cash with value 0 yields "0\t\t", since each field is tab-terminated.
            String str = type + "\t" + val + "\t";
            result = Utils.getIntListFromString(str);
        }
        return result;
    }

}
