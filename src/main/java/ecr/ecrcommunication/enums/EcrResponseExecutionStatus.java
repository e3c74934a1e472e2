/*
 * Pairs an execution status with an optional result object, so one call can return both. Both
 * fields can be changed through setters. A new instance starts as UNKNOWN with a null object, and
 * the one-argument constructor also leaves the object null.
 */
package ecr.ecrcommunication.enums;

public class EcrResponseExecutionStatus {

	private EcrResponseExecutionStatusEnum ecrResponseExecutionStatusEnum = EcrResponseExecutionStatusEnum.UNKNOWN;
	/**
	 * The payload is untyped, so a caller has to know which type to cast it to for a given status.
	 */
	private Object responseObject = null;
	
	public EcrResponseExecutionStatus() {
	}

	public EcrResponseExecutionStatus(
			EcrResponseExecutionStatusEnum ecrResponseExecutionStatusEnum) {
		super();
		this.ecrResponseExecutionStatusEnum = ecrResponseExecutionStatusEnum;
	}

	public EcrResponseExecutionStatus(
			EcrResponseExecutionStatusEnum ecrResponseExecutionStatusEnum,
			Object responseObject) {
		super();
		this.ecrResponseExecutionStatusEnum = ecrResponseExecutionStatusEnum;
		this.responseObject = responseObject;
	}

	public EcrResponseExecutionStatusEnum getEcrResponseExecutionStatusEnum() {
		return ecrResponseExecutionStatusEnum;
	}

	public void setEcrResponseExecutionStatusEnum(
			EcrResponseExecutionStatusEnum ecrResponseExecutionStatusEnum) {
		this.ecrResponseExecutionStatusEnum = ecrResponseExecutionStatusEnum;
	}

	public Object getResponseObject() {
		return responseObject;
	}

	public void setResponseObject(Object responseObject) {
		this.responseObject = responseObject;
	}

	@Override
	public String toString() {
		return "EcrResponseExecutionStatus [ecrResponseExecutionStatusEnum="
				+ ecrResponseExecutionStatusEnum + ", responseObject="
				+ responseObject + "]";
	}
	
	
	
}
