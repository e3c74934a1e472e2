/*
 * Names registration operations by the codes 0 to 4, with UNKNOWN (-1) as the lookup fallback, and
 * gives each operation a Macedonian label.
 */
package ecr.ecrcommunication.enums;

public enum RegistrationPrinterEnum {
	UNKNOWN(-1),	
	INFO(0),REGISTRATION(1),CHANGE(2),CHANGE_CC(3),DEREGISTRATION(4);
	
	private final int value;
	private RegistrationPrinterEnum(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
	
	public static RegistrationPrinterEnum getEnumByInt(int value){
		for(RegistrationPrinterEnum element : RegistrationPrinterEnum.values()){
			if(element.value == value){
				return element;
			}
		}
		return UNKNOWN;
	}
	
	@Override
	public String toString() {
		// UNKNOWN has no label and prints as an empty string, unlike the other enums here, which
		// print an explicit unknown text.
		String result = "";
		switch(this){
		case REGISTRATION:
			result = "Регистрација";
			break;
		case INFO:
			result = "Информација за регистрација";
			break;
		case CHANGE:
			result = "Промена на податоци за регистрација";
			break;
		case DEREGISTRATION:
			result = "Дерегистрација";
			break;
		case CHANGE_CC:
			result = "Промена на КК";
			break;
		default:
			result = "";
		}
		return result;
	}
	
}
