/*
 * Gives printer activity types integer codes, resolves a code back with DEFAULT as the fallback,
 * and supplies Cyrillic labels through toString.
 */
package ecr.enums;

public enum PrinterActivityTypeEnum {

	DEFAULT(1),
	GAS_STATION(2),;
	
	private int value;
	
	private PrinterActivityTypeEnum(int val){
		this.value = val;
	}
	
	public void setValue(int val){
		this.value = val;
	}
	
	public int getValue(){
		return value;
	}

	public static PrinterActivityTypeEnum getEnumByInt(int value){
		for(PrinterActivityTypeEnum e : values()){
			if(e.value == value) return e;
		}
		return DEFAULT;
	}
	
	@Override
	public String toString(){
		String result = "Непозната";
		switch (this) {
		case GAS_STATION:
			result = "Бензинска";
			break;
		default:
			result = "Непозната";
			break;
		}
		return result;
	}
	
}
