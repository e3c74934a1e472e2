package ecr.utils;

public class ASCIIValidity {

	/**
	 * True when every character is printable ASCII (0x20..0x7E); false for null.
	 */
	public static boolean isAsciiPrintable(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < 32 || c > 126) {
				return false;
			}
		}
		return true;
	}
}
