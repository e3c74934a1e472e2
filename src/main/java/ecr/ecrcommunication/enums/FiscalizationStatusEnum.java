/*
 * Names fiscalization status codes and gives each a Macedonian message. The codes are not
 * contiguous (49 to 57, then 70, 75 and 80), so lookup scans by value and returns UNKNOWN when
 * nothing matches.
 */
package ecr.ecrcommunication.enums;

public enum FiscalizationStatusEnum {
	UNKNOWN(-1),
	INVALID_SERIAL(49),
	ALREADY_FISCALIZED(50),
	NO_SERIAL_NUMBER_PROGRAMMED(51),
	SERIAL_NUMBER_DIFFERENT_FROM_PROGRAMMED(52),
	OPENED_FISCAL_RECEIPT(53),
	THERE_ARE_ISSUED_FISCAL_RECEIPTS(54),
	NO_TAX_RATES(55),
	TAX_REGISTRATION_NUMBER_CONSIST_ONLY_OF_THREE_ZEROS(56),
	CLOCK_NOT_SET(57),
	JOURNAL_ERROR(75),
	FISCALIZED(80),
	/**
	 * ERROR has no case in toString, so it prints the same generic label as UNKNOWN.
	 */
	ERROR(70);
	
	private final int value;
	private FiscalizationStatusEnum(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
	
	/**
	 * For example, 58 falls between CLOCK_NOT_SET and ERROR and returns UNKNOWN.
	 */
	public static FiscalizationStatusEnum getEnumByInt(int value){
		for(FiscalizationStatusEnum element : FiscalizationStatusEnum.values()){
			if(element.value == value){
				return element;
			}
		}
		return UNKNOWN;
	}
	
	@Override
	public String toString() {
		String result = "Непознат";
		switch(this){
		case INVALID_SERIAL:
			result = "Невалиден сериски број";
			break;
		case ALREADY_FISCALIZED:
			result = "Веќе фискализиран принтер";
			break;
		case NO_SERIAL_NUMBER_PROGRAMMED:
			result = "Нема програмиран сериски број";
			break;
		case SERIAL_NUMBER_DIFFERENT_FROM_PROGRAMMED:
			result = "Серискиот број е поразличен од програмираниот";
			break;
		case OPENED_FISCAL_RECEIPT:
			result = "Има отворена сметка";
			break;
		case THERE_ARE_ISSUED_FISCAL_RECEIPTS:
			result = "Има веќе издавано сметки";
			break;
		case NO_TAX_RATES:
			result = "Не се подесени даноци";
			break;
		case TAX_REGISTRATION_NUMBER_CONSIST_ONLY_OF_THREE_ZEROS:
			result = "Регистерскиот број се состои само од 3 нули";
			break;
		case CLOCK_NOT_SET:
			result = "Часовникот не е подесен";
			break;
		case FISCALIZED:
			result = "Успешно фискализиран";
			break;
		case JOURNAL_ERROR:
			// This is the only status whose label is its constant name rather than a Macedonian
			// message.
			result = "JOURNAL_ERROR";
			break;
		default:
			result = "Непознат";
		}
		return result;
	}
	
}
