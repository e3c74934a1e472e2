/*
 * Ties four VAT groups to Cyrillic letter escapes and to codes 1 to 4, with lookups from a letter
 * or from a rate.
 */
package ecr.ecrcommunication.enums;

public enum VatGroupEnum {

	VAT_GROUP_A('\u0410'), VAT_GROUP_B('\u0411'), VAT_GROUP_V('\u0412'), VAT_GROUP_G('\u0413');

	private char value = '\u0410';

	private VatGroupEnum(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}

	public int getCode() {
		switch (this) {
			case VAT_GROUP_A:
				return 1;
			case VAT_GROUP_B:
				return 2;
			case VAT_GROUP_V:
				return 3;
			case VAT_GROUP_G:
				return 4;
			default:
				return 1;
		}
	}

	public static VatGroupEnum getByValue(char value) {
		switch (value) {
			case '\u0411':
				return VatGroupEnum.VAT_GROUP_B;
			case '\u0412':
				return VatGroupEnum.VAT_GROUP_V;
			case '\u0413':
				return VatGroupEnum.VAT_GROUP_G;
			default:
				return VatGroupEnum.VAT_GROUP_A;
		}
	}

	/**
	 * Uses exact equality, so 18.0 gives A, 5.0 gives B, and every other value, including 0.0,
	 * gives V; G is never returned here.
	 */
	public static VatGroupEnum getByValue(double value) {
		if (value == 18.0)
			return VatGroupEnum.VAT_GROUP_A;
		else if (value == 5.0)
			return VatGroupEnum.VAT_GROUP_B;
		else
			return VatGroupEnum.VAT_GROUP_V;
	}

}
