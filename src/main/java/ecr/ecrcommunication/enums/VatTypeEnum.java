/*
 * Three VAT types, each printed by toString as a Cyrillic label; no declared constant gets the
 * empty default.
 */
package ecr.ecrcommunication.enums;

public enum VatTypeEnum {

	ENABLED_TAXABLE, ENABLED_EXEMPT, DISABLED;

	@Override
	public String toString() {
		String str = "";
		if (this == VatTypeEnum.DISABLED) {
			str = "Неактивен";
		} else if (this == VatTypeEnum.ENABLED_EXEMPT) {
			str = "Ослободен";
		} else if (this == VatTypeEnum.ENABLED_TAXABLE) {
			str = "Се користи";
		}
		return str;
	}

}
