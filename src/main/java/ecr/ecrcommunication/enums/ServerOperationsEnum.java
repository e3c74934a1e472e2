/*
 * Maps single-character server operation codes to constants with Cyrillic display labels, and
 * looks up a received character with getEnumByInt.
 */
package ecr.ecrcommunication.enums;

public enum ServerOperationsEnum {
	UNKNOWN('-'), REGISTRATION('0'), GET_INFO('1'), CHANGE_REGISTRATION_DATA('2'), DEREGISTRATION('3'),
	CC_CHANGE('4'), CLOUD_REGISTRATION('5'), CLOUD_CHANGE('6'), CLOUD_DEREGISTRATION('7');

	/**
	 * The '0' initializer is always overwritten by the constructor.
	 */
	private char value = '0';

	private ServerOperationsEnum(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}

	/**
	 * Despite the name, takes a char and compares it with each constant's character; '8', '9' or
	 * any other unmapped char returns UNKNOWN.
	 */
	public static ServerOperationsEnum getEnumByInt(char value) {
		for (ServerOperationsEnum e : ServerOperationsEnum.values()) {
			if (e.value == value)
				return e;
		}
		return UNKNOWN;
	}

	@Override
	public String toString() {
		switch (this) {
		case REGISTRATION:
			return "Регистрација";
		case GET_INFO:
			return "Информација за регистрација";
		case CHANGE_REGISTRATION_DATA:
			return "Промена на податоци за регистрација";
		case DEREGISTRATION:
			return "Дерегистрација";
		case CC_CHANGE:
			return "Промена на КК";
		case CLOUD_REGISTRATION:
			return "Cloud регистрација";
		case CLOUD_CHANGE:
			return "Cloud промена";
		case CLOUD_DEREGISTRATION:
			return "Cloud дерегистрација";
		// Reached only by UNKNOWN, which therefore prints as an empty string.
		default:
			return "";
		}
	}

}
