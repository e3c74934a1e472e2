/*
 * Pairs each result code string from the collab SIM service with an English description, and maps
 * a received code string back to its constant.
 */
package ecr.httpclient;

public enum CollabSimResponseCodeEnum {

	UNKNOWN("", "UNKNOWN"),
	OK("0", "OK"),
	INVALID_USERNAME_PASSWORD("1", "Invalid username/password"), 
	DOES_NOT_EXIST("2", "Does not exist"),
	INVALID_INPUT_PARAMETER("3", "Invalid input parameter"), 
	ALREADY_ACTIVE("4", "Already active"),
	NOT_ACTIVATED("5", "Not activated (not even once)"), 
	DEACTIVATED("6", "Deactivated"), 
	GENERAL_ERROR("7", "General error (description in message)");
	
	private String code;
	private String description;
	
	private CollabSimResponseCodeEnum(String code, String description){
		this.code = code;
		this.description = description;
	}
	public String getCode() {
		return code;
	}
	public String getDescription() {
		return description;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * The match is exact and case-sensitive: "3" gives INVALID_INPUT_PARAMETER, while "03", " 3"
	 * or null give UNKNOWN, so the input needs to be trimmed first.
	 */
	public static CollabSimResponseCodeEnum getEnumByValue(String code){
		for(CollabSimResponseCodeEnum e : values()){
			if(e.code.equals(code)) return e;
		}
		return CollabSimResponseCodeEnum.UNKNOWN;
	}
}
