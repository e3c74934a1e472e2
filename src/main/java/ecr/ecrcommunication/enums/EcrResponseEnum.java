/*
 * Names integer response codes and converts them back from an int; getEnumByInt scans values() in
 * declaration order and returns UNKNOWN for any code not listed, such as 9.
 */
package ecr.ecrcommunication.enums;

public enum EcrResponseEnum {
	UNKNOWN(-1),
	OK(1),
	NAK_RECEIVED(2),
	SYN_TIMEOUT(3),
	TIMEOUT_READING(4),
	WRONG_COMMAND_RESPONSE(5),
	GENERAL_ERROR(6),
	SYNTAX_ERROR(7),
	INVALID_RESPONSE(8);
	
	private final int value;
	private EcrResponseEnum(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
	
	public static EcrResponseEnum getEnumByInt(int value){
		for(EcrResponseEnum element : EcrResponseEnum.values()){
			if(element.value == value){
				return element;
			}
		}
		return UNKNOWN;
	}
	
}
