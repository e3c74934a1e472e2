/*
 * Lists the kinds of change and gives each one a Cyrillic display label through toString instead
 * of its constant name.
 */
package ecr.enums;

public enum ChangeTypeEnum {
	
	ORDINARY, SD_CARD, CRYPTO_CARD, EXTEND_CONTRACT;
	
	@Override
	public String toString(){
		String result = "Вообичаена";
		switch (this) {
		case ORDINARY:
			result = "Вообичаена";
			break;
		case SD_CARD:
			result = "SD карта";
			break;
		case CRYPTO_CARD:
			result = "Крипто карта";
			break;
		case EXTEND_CONTRACT:
			result = "Продолжување договор";
			break;
		default:
			result = "";
			break;
		}
		return result;
	}
}
