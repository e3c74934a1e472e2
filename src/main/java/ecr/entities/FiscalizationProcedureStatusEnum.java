/*
 * Maps integer procedure status codes to constants; code 3 has none, so getEnumByInt(3) returns
 * UNKNOWN.
 */
package ecr.entities;

public enum FiscalizationProcedureStatusEnum {
	UNKNOWN(-1), STARTED(0), INITIALIZED(1), FORMATTED(2), VAT_TAX_NUMBERS_SET(4), VAT_RATES_SET(
			5), FISCALIZED(6), SERVER_PARAMETERS_SET(7), FINISHED(8);

	private int value;

	private FiscalizationProcedureStatusEnum(int value) {
		this.value = value;
	}

	/**
	 * Changes the code on the JVM-wide constant, which affects later getEnumByInt lookups; when
	 * two codes match, the earlier declared constant wins.
	 */
	public void setValue(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}

	public static FiscalizationProcedureStatusEnum getEnumByInt(int value) {

		for (FiscalizationProcedureStatusEnum e : FiscalizationProcedureStatusEnum.values()) {
			if (e.value == value)
				return e;
		}
		return UNKNOWN;
	}
}
