/*
 * Lists EJ document types, each keyed by a single character, with a reverse lookup from that
 * character and Cyrillic display labels from toString.
 */
package ecr.ecrcommunication.enums;

public enum EJDocumentTypesEnum {
	UNKNOWN('-'),
	ALL_TYPES('A'),
	FISCAL_RECEIPTS('F'),
	CONTROL_REPORTS('N'),
	CONTROL_REPORTS_ROTATED('R'),
	SERVICE_RECEIPTS('S'),
	X_REPORTS('X'),
	Z_REPORTS('Z');
	
	private char value = '-';
	
	private EJDocumentTypesEnum(char value) {
		this.value = value;
	} 
	
	public char getValue() {
		return value;
	}

	/**
	 * Exact char match, so 'z' gives UNKNOWN while 'Z' gives Z_REPORTS; '-' also yields UNKNOWN,
	 * the constant holding it.
	 */
	public static EJDocumentTypesEnum getEnumByInt(char value) {
		for (EJDocumentTypesEnum e : EJDocumentTypesEnum.values()) {
			if(e.value == value)
				return e;
		}

		return EJDocumentTypesEnum.UNKNOWN;
	}	
	
	@Override
	public String toString() {
		
		// UNKNOWN reaches the default and displays as an empty string, not as its '-' code.
		switch (this) {
			case ALL_TYPES:
				return "Сите типови документи";
			case FISCAL_RECEIPTS:
				return "Фискални (клиентски) сметки";
			case CONTROL_REPORTS:
				return "Контролни сметки";
			case CONTROL_REPORTS_ROTATED:
				return "Контролни сметки испечатени ротирани за 90 степени";
			case SERVICE_RECEIPTS:
				return "Сметки од сервисни операции";
			case X_REPORTS:
				return "X-извештаи";
			case Z_REPORTS:
				return "Z-извештаи";
			default:
				return "";
		}
	}
}
