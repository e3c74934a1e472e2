/*
 * A three-state outcome code that converts to and from an int; getEnumByInt maps any int other
 * than -1, 1 or 2 to UNKNOWN.
 */
package ecr.ecrcommunication.enums;

public enum EcrResponseExecutionStatusEnum {
	UNKNOWN(-1),
	SUCCESS(1),
	ERROR(2);
	
	private final int value;
	private EcrResponseExecutionStatusEnum(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
	
	public static EcrResponseExecutionStatusEnum getEnumByInt(int value){
		for(EcrResponseExecutionStatusEnum element : EcrResponseExecutionStatusEnum.values()){
			if(element.value == value){
				return element;
			}
		}
		return UNKNOWN;
	}
	
	
}
