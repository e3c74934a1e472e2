/*
 * Returns true only when the whole string consists of one or more digits.
 */
package ecr.utils;

import java.util.regex.Pattern;

public class NumberValidator {

	private static String pattern = "\\d+";

	public static boolean isNumber(String value) {

		return Pattern.matches(pattern, value);

	}

}
