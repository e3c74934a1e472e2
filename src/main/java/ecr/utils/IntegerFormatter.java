/*
 * Swing formatter for whole numbers from 1 to 1,000,000, using the plain pattern 0 with English
 * symbols. setAllowsInvalid(false) makes the field reject any edit that does not parse.
 */
package ecr.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.text.InternationalFormatter;

public class IntegerFormatter extends InternationalFormatter {

    private static final long serialVersionUID = 2651454953743060329L;

    public IntegerFormatter() {

        DecimalFormat integerFormat = new DecimalFormat("0");
        integerFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));

        NumberFormat formatInteger = integerFormat;
        formatInteger.setMaximumFractionDigits(0);

        this.setFormat(formatInteger);
        this.setAllowsInvalid(false);
        this.setMinimum(1);
        this.setMaximum(1000000);
    }

}
