/*
 * Swing formatter for non-negative amounts with at most two decimals. The English symbols fix the
 * decimal separator to a point, and setAllowsInvalid(false) makes the field reject any edit that
 * does not parse.
 */
package ecr.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.text.InternationalFormatter;

public class DoubleFormatter extends InternationalFormatter {

    private static final long serialVersionUID = 2651454953743060329L;

    public DoubleFormatter() {

        DecimalFormat decimalFormatDouble = new DecimalFormat("0.00");
        decimalFormatDouble.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));

        NumberFormat formatDouble = decimalFormatDouble;
        formatDouble.setMaximumFractionDigits(2);
        
        this.setFormat(formatDouble);
        this.setAllowsInvalid(false);
        this.setMinimum(0.00d);
    }

}
