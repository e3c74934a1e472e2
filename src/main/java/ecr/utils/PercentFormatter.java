/*
 * Swing formatter for percentages between 0.00 and 99.00, shown with up to two decimals and a
 * point as separator. setAllowsInvalid(false) makes the field reject any edit that would not
 * parse.
 */
package ecr.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.text.InternationalFormatter;

public class PercentFormatter extends InternationalFormatter {

    private static final long serialVersionUID = 3002021634163042952L;

    public PercentFormatter() {

        DecimalFormat decimalFormatDouble = new DecimalFormat("0.00");
        decimalFormatDouble.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));

        NumberFormat formatDouble = decimalFormatDouble;
        formatDouble.setMaximumFractionDigits(2);
        
        this.setFormat(formatDouble);
        this.setAllowsInvalid(false);
        this.setMinimum(0.00d);
        this.setMaximum(99.00d);
    }

}
