/*
 * Lists fifteen kinds of fiscal entry information, each tied to an int code from 0 to 14, with a
 * Macedonian display label from toString. Unlike the other enums here, the code field can be
 * changed through setValue, so getValue and getEnumByInt depend on whatever codes were set last. A
 * lookup with no match falls back to SUMS_BY_VAT_GROUPS rather than to an unknown marker.
 */
package ecr.ecrcommunication.enums;

public enum FiscalEntryInformationTypeEnum {
	SUMS_BY_VAT_GROUPS(0),
	NETO_SUMS_BY_VAT_GROUPS(1),
	TAX_SUMS_BY_VAT_GROUPS(2),
	VAT_GROUPS(3),
	SUMS_BY_VAT_GROUPS_FOR_PERIOD(4),
	NETO_SUMS_BY_VAT_GROUPS_FOR_PERIOD(5),
	TAX_SUMS_BY_VAT_GROUPS_FOR_PERIOD(6),
	SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS(7),
	NETO_SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS(8),
	TAX_SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS(9),
	VAT_GROUPS_2(10),
	SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS_FOR_PERIOD(11),
	NETO_SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS_FOR_PERIOD(12),
	TAX_SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS_FOR_PERIOD(13),
	TOTAL_RECEIPTS(14);
	private int value;

	private FiscalEntryInformationTypeEnum(int value) {
		this.value = value;
	}
	
	/**
	 * Enum constants are singletons, so this changes the code for every user in the JVM; after a
	 * call, two constants could share a code, and getEnumByInt would return the first one in
	 * declaration order.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	public int getValue(){
		return value;
	}
	
	public static FiscalEntryInformationTypeEnum getEnumByInt(int value){
		// The fallback makes an unmatched code, such as 15, look the same as a real 0.
		FiscalEntryInformationTypeEnum result = SUMS_BY_VAT_GROUPS;
		for (FiscalEntryInformationTypeEnum fiscalEntryInformationTypeEnum : FiscalEntryInformationTypeEnum.values()) {
			if(fiscalEntryInformationTypeEnum.value == value){
				result = fiscalEntryInformationTypeEnum;
				break;
			}
		}
		return result;
	}
	
	@Override
	public String toString() {
		// This default label is reached only if a constant has no case below, and at present every
		// constant has one.
		String result = "Непознато";
		switch (this) {
		case SUMS_BY_VAT_GROUPS:
			result = "Суми по даночни групи";
			break;
		case NETO_SUMS_BY_VAT_GROUPS:
			result = "Нето суми по даночни групи";
			break;
		case TAX_SUMS_BY_VAT_GROUPS:
			result = "Акумулирани даноци по даночни групи";
			break;
		case VAT_GROUPS:
			result = "Даночни групи";
			break;
		case SUMS_BY_VAT_GROUPS_FOR_PERIOD:
			result = "Суми по даночни групи во ранг";
			break;
		case NETO_SUMS_BY_VAT_GROUPS_FOR_PERIOD:
			result = "Нето суми по даночни групи во ранг";
			break;
		case TAX_SUMS_BY_VAT_GROUPS_FOR_PERIOD:
			result = "Акумулирани даноци по даночни групи во ранг";
			break;
		case SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS:
			result = "Суми по даночни групи (на сторни сметки)";
			break;
		case NETO_SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS:
			result = "Нето суми по даночни групи (на сторни сметки)";
			break;
		case TAX_SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS:
			result = "Акумулирани даноци по даночни групи (на сторни сметки)";
			break;
		case VAT_GROUPS_2:
			result = "Даночни групи 2";
			break;
		case SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS_FOR_PERIOD:
			result = "Суми по даночни групи (на сторни сметки) во ранг";
			break;
		case NETO_SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS_FOR_PERIOD:
			result = "Нето суми по даночни групи (на сторни сметки) во ранг";
			break;
		case TAX_SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS_FOR_PERIOD:
			result = "Акумулирани даноци по даночни групи (на сторни сметки) во ранг";
			break;
		case TOTAL_RECEIPTS:
			result = "Вкупен број на фискални и сторни сметки во ранг";
			break;
		default:
			break;
		}
		return result;
	}
}
