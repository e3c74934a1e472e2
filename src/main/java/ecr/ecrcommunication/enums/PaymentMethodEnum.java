/*
 * Converts payment methods to and from their one-letter codes in both directions, with CASH ('P')
 * as the fallback for any unmatched input.
 */
package ecr.ecrcommunication.enums;

public enum PaymentMethodEnum {
	CASH('P'), CREDIT('N'), CHECK('C'), DEBIT('D');

	private char value = 'P';

	private PaymentMethodEnum(char value) {
		this.value = value;
	}

	public char GetValue() {
		return value;
	}
	
	/**
	 * Whole strings are compared, so lowercase or padded input such as "n " becomes CASH, and a
	 * null value throws NullPointerException.
	 */
	public static PaymentMethodEnum getByValue(String value){
		
		if (value.compareTo("N") == 0)
			return PaymentMethodEnum.CREDIT;
		if (value.compareTo("C") == 0)
			return PaymentMethodEnum.CHECK;
		if (value.compareTo("D") == 0)
			return PaymentMethodEnum.DEBIT;
		return PaymentMethodEnum.CASH;
	
	}
	
	
	public static String getByEnum(PaymentMethodEnum value){
		
		switch(value){
		
		case CREDIT :
			return "N";
		
		case CHECK :
			return "C";
		
		case DEBIT :
			return "D";
		
		default:  
			return "P";
		
		}
	
	}

}
