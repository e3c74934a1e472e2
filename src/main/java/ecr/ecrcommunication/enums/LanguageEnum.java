/*
 * Maps languages to the character codes '0' to '3'; getByValue returns ALBANIAN both for '1' and
 * for any unrecognised character, so a bad code never fails.
 */
package ecr.ecrcommunication.enums;

public enum LanguageEnum {

	ENGLISH('0'), ALBANIAN('1'), SERBIAN('2'), MACEDONIAN('3');
	private char value = '1';

	private LanguageEnum(char value) {
		this.value = value;
	}

	public char getValue() {
		return this.value;
	}

	public static LanguageEnum getByValue(char value) {

		switch (value) {
		case '0':
			return LanguageEnum.ENGLISH;
		case '2':
			return LanguageEnum.SERBIAN;
		case '3':
			return LanguageEnum.MACEDONIAN;
		default:
			return LanguageEnum.ALBANIAN;
		}

	}
}
