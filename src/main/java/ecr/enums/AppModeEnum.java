/*
 * Gives each application mode an integer code and a collab flag, which is true only for
 * FISCALIZATION and SYNCHRONIZATION; getEnumByInt turns a code back into a mode.
 */
package ecr.enums;

public enum AppModeEnum {

	FISCALIZATION(1,true),
	ARTICLES(2,false),
	SYNCHRONIZATION(3,true),
	ALL_SETTINGS(4,false),
	READ_SD(5,false),
	SOCKET_PRINT(6,false),
	UNBLOCK(7,false),
	MIN_VERSION(8,false);
	
	private int value;
	private boolean useCollab = false;
	
	AppModeEnum(int val,boolean collab){
		this.value = val;
		this.useCollab = collab;
	}
	
	public void setValue(int val){
		this.value = val;
	}
	
	public int getValue(){
		return value;
	}

	public boolean isUseCollab() {
		return useCollab;
	}

	public void setUseCollab(boolean useCollab) {
		this.useCollab = useCollab;
	}
	
	/**
	 * Scans values() in order, so any code that matches no mode, such as 9, gives READ_SD rather
	 * than null.
	 */
	public static AppModeEnum getEnumByInt(int value){
		for(AppModeEnum e : values()){
			if(e.value == value) return e;
		}
		return READ_SD;
	}
}
