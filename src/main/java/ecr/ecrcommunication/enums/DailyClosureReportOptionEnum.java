/*
 * Lists daily closure report options, each with the character '0' to '4' that identifies it, and
 * maps a character back to an option.
 */
package ecr.ecrcommunication.enums;

public enum DailyClosureReportOptionEnum {

	FISCAL_CLOSURE_WO_REGISTERS('0'),
	FISCAL_CLOSURE_WITH_REGISTERS('1'),
	REPORT_WO_FISCAL_CLOSURE_WO_REGISTERS('2'),
	REPORT_WO_FISCAL_CLOSURE_WITH_REGISTERS('3'),
	CASH_REGISTER_REPORT('4');
	
	/**
	 * The initializer is '1' (0x31), but each constructor call replaces it.
	 */
	private char value = 0x31;
	
	private DailyClosureReportOptionEnum(char value) {
		this.value = value;
	} 
	
	public char getValue() {
		return value;
	}

	/**
	 * Any character not listed, including '1' itself and unexpected ones such as 'x', yields
	 * FISCAL_CLOSURE_WITH_REGISTERS, so this never fails.
	 */
	public static DailyClosureReportOptionEnum getByValue(char value) {
		switch (value) {
			case '0':
				return DailyClosureReportOptionEnum.FISCAL_CLOSURE_WO_REGISTERS;
			case '2':
				return DailyClosureReportOptionEnum.REPORT_WO_FISCAL_CLOSURE_WO_REGISTERS;
			case '3':
				return DailyClosureReportOptionEnum.REPORT_WO_FISCAL_CLOSURE_WITH_REGISTERS;
			case '4':
				return DailyClosureReportOptionEnum.CASH_REGISTER_REPORT;
			default:
				return DailyClosureReportOptionEnum.FISCAL_CLOSURE_WITH_REGISTERS;
		}
	}
	
}
