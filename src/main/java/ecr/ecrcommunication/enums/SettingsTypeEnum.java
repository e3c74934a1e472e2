/*
 * Maps integer settings-type codes 1 to 3 to constants and returns UNKNOWN for any other code.
 */
package ecr.ecrcommunication.enums;

public enum SettingsTypeEnum {
	UNKNOWN(-1), FIRST_MAIN(1), SECOND_SERVER(2), THIRD_SN(3);

	private final int value;

	private SettingsTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Linear scan in which both 0 and -1 give UNKNOWN.
	 */
	public static SettingsTypeEnum getEnumByInt(int value) {
		for (SettingsTypeEnum e : SettingsTypeEnum.values()) {
			if (e.value == value)
				return e;
		}
		return UNKNOWN;
	}

}
