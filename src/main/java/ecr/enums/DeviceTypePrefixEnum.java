/*
 * Links device models to three-character string prefixes and resolves a prefix back to its model.
 */
package ecr.enums;

public enum DeviceTypePrefixEnum {

	UNKNOWN(""),
	FMP350("000"),
	PF400("400"),
	PF550("415"),
	PF700("455"),
	SY50("110"),
	SY47("370"),
	SY55("215"),
	SY46("345"),
	SY250("240"),
	SY150("150"),
	TA505("715");
	
	private final String value;
	
	DeviceTypePrefixEnum(String value){
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * Uses an exact equals match, so a null or unmatched prefix gives UNKNOWN.
	 */
	public static DeviceTypePrefixEnum getEnumByValue(String value){
		for (DeviceTypePrefixEnum p : values()) {
			if(p.value.equals(value)){
				return p;
			}
		}
		return UNKNOWN;
	}
	
}
