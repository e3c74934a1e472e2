/*
 * Maps integer codes 0 to 4 to VAT object types, with UNKNOWN holding -1.
 */
package ecr.ecrcommunication.commands.special;

public enum VATObjectTypeEnum {
	UNKNOWN(-1),
	DISABLE(0),
	TAXABLE(1),
	TAXABLE_PLUS_ZBIR(2),
	TAXABLE_MULTIPLY_ZBIR(3),
	EXEMPT(4);
	
	private final int value;	
	
	private VATObjectTypeEnum(int value) { 
		this.value = value; 
	}	
	
	public int getValue() { 
		return value; 
	} 

	/**
	 * Linear scan over values(); an unmatched code such as 7 yields UNKNOWN, never null.
	 */
	public static VATObjectTypeEnum getEnumByInt(int value) {
		for (VATObjectTypeEnum e : VATObjectTypeEnum.values()) {
			if(e.value == value)
				return e;
		}

		return VATObjectTypeEnum.UNKNOWN;
	}	
	
	
}
