/*
 * Two VAT states with Cyrillic labels from toString; neither constant gets the empty initial
 * string.
 */
package ecr.ecrcommunication.enums;

public enum VatStateEnum {

	ENABLED_TAXABLE, DISABLED;

	@Override
	public String toString() {
		String str = "";
		if (this == VatStateEnum.DISABLED) {
			str = "Неактивен";
		} else if (this == VatStateEnum.ENABLED_TAXABLE) {
			str = "Се користи";
		}

		return str;
	}

}
