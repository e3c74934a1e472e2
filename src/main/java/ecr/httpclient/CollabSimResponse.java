/*
 * Holds the fields parsed from a collab SIM service reply: ICCID, SIM number, expiration date,
 * result code, message and operator. EcrHttpClient.getSimDataFromSimResponse fills every field
 * except the operator, so operatorEnum stays null unless a caller sets it.
 */
package ecr.httpclient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CollabSimResponse {

	private String iccid = null;
	private String simNumber = null;
	private Date expirationDate = null;
	/**
	 * Starts as UNKNOWN rather than null, so an unfilled instance still has a code to compare
	 * against.
	 */
	private CollabSimResponseCodeEnum codeEnum = CollabSimResponseCodeEnum.UNKNOWN;
	private String responseMessage = null;
	private OperatorEnum operatorEnum = null;
	
	public String getIccid() {
		return iccid;
	}
	public void setIccid(String iccid) {
		this.iccid = iccid;
	}
	public String getSimNumber() {
		return simNumber;
	}
	public void setSimNumber(String simNumber) {
		this.simNumber = simNumber;
	}
	public Date getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}
	public CollabSimResponseCodeEnum getCodeEnum() {
		return codeEnum;
	}
	public void setCodeEnum(CollabSimResponseCodeEnum codeEnum) {
		this.codeEnum = codeEnum;
	}
	public String getResponseMessage() {
		return responseMessage;
	}
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	public OperatorEnum getOperatorEnum() {
		return operatorEnum;
	}
	public void setOperatorEnum(OperatorEnum operatorEnum) {
		this.operatorEnum = operatorEnum;
	}
	@Override
	public String toString() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		return "CollabSimResponse [iccid=" + iccid + ", simNumber=" + simNumber + ", expirationDate=" + (expirationDate!=null?sdf.format(expirationDate):"") + ", codeEnum=" + codeEnum
				+ ", responseMessage=" + responseMessage + ", operatorEnum=" + operatorEnum + "]";
	} 
	
	
}
