package ecr.ui.components;

/**
 * Four statuses declared in this order, which sets their ordinal() values.
 */
public enum DeviceStatusEnum {

	UNKNOWN,
	OK,
	WARNING,
	ERROR;

}
