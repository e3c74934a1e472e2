/*
 * Names rounding steps by int code, with a Macedonian label that gives the step size; getEnumByInt
 * scans by value and returns UNKNOWN when nothing matches.
 */
package ecr.ecrcommunication.enums;

public enum RoundingEnum {
	UNKNOWN(-1),
	NO_ROUNDING(0),
	/**
	 * The codes do not follow step size: codes 1 to 4 go down from 0.50 to 0.05, then codes 5, 7,
	 * 8 and 9 go up from 1.00 to 10.00, as the labels show.
	 */
	ROUNDING_050(1),
	ROUNDING_020(2),
	ROUNDING_010(3),
	ROUNDING_005(4),
	ROUNDING_100(5),
	/**
	 * Code 6 is skipped, so getEnumByInt(6) returns UNKNOWN rather than a rounding step.
	 */
	ROUNDING_200(7),
	ROUNDING_500(8),
	ROUNDING_1000(9);
	
	private final int value;
	private RoundingEnum(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
	
	public static RoundingEnum getEnumByInt(int value){
		for(RoundingEnum element : RoundingEnum.values()){
			if(element.value == value){
				return element;
			}
		}
		return UNKNOWN;
	}
	
	@Override
	public String toString() {
		String result = "Непознато";
		switch(this){
		case NO_ROUNDING:
			result = "Нема заокружување";
			break;
		case ROUNDING_050:
			result = "Заокружување до 0.50";
			break;
		case ROUNDING_020:
			result = "Заокружување до 0.20";
			break;
		case ROUNDING_010:
			result = "Заокружување до 0.10";
			break;
		case ROUNDING_005:
			result = "Заокружување до 0.05";
			break;
		case ROUNDING_100:
			result = "Заокружување до 1.00";
			break;
		case ROUNDING_200:
			result = "Заокружување до 2.00";
			break;
		case ROUNDING_500:
			result = "Заокружување до 5.00";
			break;
		case ROUNDING_1000:
			result = "Заокружување до 10.00";
			break;
		default:
			result = "Непознато";
		}
		return result;
	}
}
