package ecr.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Globals {

    /**
     * The counter starts at 33, so the first code returned is 34.
     */
    private static int seq = 33;

    public static String GetDate(Date cDate, String format) {
        if (cDate == null) {
            return "";
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format);

        String datenewformat = formatter.format(cDate);

        return datenewformat;
    }

    /**
     * Generate new transaction number Is expecting a value between 33 - 127<br>
     * if it try to get above 127 it is reset back to 33<br>
     * 
     * @return
     */
    public static int getSequenceCode() {
        // Not synchronized. For example, 127 followed by a call gives 33.
        seq++;
        if (seq > 127) {
            seq = 33;
        }
        return seq;
    }

    public static String newLine() {
        return "\r\n";
    }

    /**
     * A null input is returned as null.
     */
    public static String truncateTo21Characters(String text) {
        if (text != null) {
            if (text.length() <= 21) {
                return text;
            } else {
                return text.substring(0, 21);
            }
        } else {
            return text;
        }
    }

    /**
     * Value 2 rounds to the nearest whole number and 1 to the nearest half. Any other value
     * returns the input unchanged.
     */
    public static double fiscalRoundGeneral(double value, int roundToValue) {

        double res = value;
        if (roundToValue == 2) {
            res = Globals.fiscalRoundNew(value);

        } else if (roundToValue == 1) {
            res = Globals.fiscalRound(value);
        }
        return res;
    }

    public static double fiscalRound(double value) {

        // For negatives the remainder is negative, so the value is truncated toward zero: -2.7
        // gives -2.0. Examples: 3.30 gives 3.5, 3.80 gives 4.0, 3.745 gives 4.0.
        double decimals = value % 1;
        double res = (value - decimals);

        if (decimals < 0.25d) {
            return res;
        } else if (decimals >= 0.25d && decimals <= 0.74d) {
            return res + 0.5d;
        } else {
            return res + 1.0d;
        }
    }

    public static double fiscalRoundNew(double value) {

        // 2.5 gives 3.0 and 2.49 gives 2.0. Negative values truncate toward zero.
        double decimals = value % 1;
        double res = (value - decimals);

        if (decimals < 0.50d) {
            return res;
        } else {
            return res + 1.0d;
        }
    }

    /**
     * Gets the first zero('\0') character position in byte array
     * 
     * @param data - array for search
     * @return first zero('\0') character index in array, if not found, the length of array
     */
    public static int findFirstZero(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0) {
                return i;
            }
        }

        return data.length;
    }

    /**
     * Copies all the byte from <i>source</i> array to <i>target</i> array, stating from given index
     * 
     * @param source
     * @param target
     * @param startTargetIndex index in the target array from which to start copying the bytes from source
     */
    public static void copyArrayToArray(byte[] source, byte[] target, int startTargetIndex) {
        for (int i = 0; i < source.length; i++) {
            // Throws ArrayIndexOutOfBoundsException if target is too short from startTargetIndex
            // onward.
            target[startTargetIndex + i] = source[i];
        }
    }

    /**
     * Most significant bit first. For example, 5 gives "00000101".
     */
    public static String byteToBinary(byte val) {
        StringBuilder binary = new StringBuilder();

        for (int i = 0; i < 8; i++) {
            binary.append((val & 128) == 0 ? 0 : 1);
            val <<= 1;
        }
        return binary.toString();
    }

}
