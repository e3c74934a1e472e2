/*
 * Plain set of three device error states, carrying no codes or methods.
 */
package ecr.ecrcommunication.enums;

public enum EcrErrorEnum {
	NO_ERROR, NO_PAPER, PRINTER_OFFLINE
}
