/*
 * Chooses whether a read starts at the first fuel ('F') or goes on to the next one ('N'); any
 * other character maps to FIRST_FUEL.
 */
package ecr.ecrcommunication.enums;

public enum ReadFuelOptionEnum {

	FIRST_FUEL('F'), NEXT_FUEL('N');
	
	private char value = 'F';

	private ReadFuelOptionEnum(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}

	public static ReadFuelOptionEnum getByValue(char value) {
		switch (value) {
		case 'N':
			return ReadFuelOptionEnum.NEXT_FUEL;
		default:
			return ReadFuelOptionEnum.FIRST_FUEL;
		}
	}
}
