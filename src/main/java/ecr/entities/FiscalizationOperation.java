/*
 * Maps integer fiscalization operation codes 1 to 3 to constants; getEnumByInt scans them and
 * returns UNKNOWN, code 0, for anything else, such as 4.
 */
package ecr.entities;

public enum FiscalizationOperation {
	UNKNOWN(0), REGISTRATION(1), CHANGE(2), DEREGISTRATION(3) ;

	private final int value;

	private FiscalizationOperation(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static FiscalizationOperation getEnumByInt(int value) {

		for (FiscalizationOperation e : FiscalizationOperation.values()) {
			if (e.value == value)
				return e;
		}
		return UNKNOWN;
	}
}
