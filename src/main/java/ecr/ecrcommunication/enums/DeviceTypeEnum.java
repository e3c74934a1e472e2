package ecr.ecrcommunication.enums;

/**
 * The family of the connected device: a fiscal printer or a fiscal cash register.
 */
public enum DeviceTypeEnum {

	UNKNOWN, PRINTER, CASH_REGISTER;

}
