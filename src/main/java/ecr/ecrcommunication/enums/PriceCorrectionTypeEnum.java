/*
 * Codes 0 to 4 for how a price is adjusted: as a discount or a surcharge, by percentage or by
 * fixed value. getEnumByInt maps unknown codes to NONE, meaning no correction.
 */
package ecr.ecrcommunication.enums;

public enum PriceCorrectionTypeEnum {
	NONE(0),
	DISCOUNT_PERCENT(1),
	DISCOUNT_VALUE(2),
	SURCHARGE_PERCENT(3),
	SURCHARGE_VALUE(4);
	
	private final int value;
	private PriceCorrectionTypeEnum(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
	
	public static PriceCorrectionTypeEnum getEnumByInt(int value){
		for(PriceCorrectionTypeEnum element : PriceCorrectionTypeEnum.values()){
			if(element.value == value){
				return element;
			}
		}
		return NONE;
	}
	
	
}
