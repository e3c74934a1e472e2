/*
 * Maps the numeric deregistration reason codes to constants, each with a manual flag and a
 * Cyrillic display label; getEnumByInt turns a received code into a constant and toString gives
 * its label.
 */
package ecr.ecrcommunication.enums;

public enum ServerDeregistrationReasonsEnum {
	UNKNOWN(-1,true), FM_OVERFLOW(1,false), CHANGE_OD_OWNER(2,false), OWNERS_REQUEST(3,false),
	ERROR_DURRING_FD_REGISTRATION(7,false), END_OF_FD_TEST(8,false), OWNER_CEASE_OPERATION(9,false),
	OTHER(10,false), OTHER_KEEP_CC(11,false);

	private final int value;
	/**
	 * True only for UNKNOWN among the declared constants.
	 */
	private final boolean manual;

	private ServerDeregistrationReasonsEnum(int value, boolean manual) {
		this.value = value;
		this.manual = manual;
	}

	public int getValue() {
		return value;
	}

	public boolean isManual() {
		return manual;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose value matches; codes
	 * with no constant, such as 0, 4, 5 or 6, fall back to UNKNOWN.
	 */
	public static ServerDeregistrationReasonsEnum getEnumByInt(int value) {
		for (ServerDeregistrationReasonsEnum e : ServerDeregistrationReasonsEnum.values()) {
			if (e.value == value)
				return e;
		}
		return UNKNOWN;
	}

	@Override
	public String toString() {
		switch (this) {
		case FM_OVERFLOW:
			return "Преполна ФМ";
		case CHANGE_OD_OWNER:
			return "Промена на сопственик";
		case OWNERS_REQUEST:
			return "По барање на сопственикот";
		case ERROR_DURRING_FD_REGISTRATION:
			return "Грешка при регистрација";
		case END_OF_FD_TEST:
			return "Крај на тест на фискален апарат";
		case OWNER_CEASE_OPERATION:
			return "Прекин на користење од сопственикот";
		case OTHER:
			return "Друго";
		case OTHER_KEEP_CC:
			return "Друго, со зачувување на крипто карта";
		default:
			return "Непозната";
		}
	}

}
