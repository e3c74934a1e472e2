/*
 * Maps cash register parameter names to constants: each constant holds the exact name string,
 * getEnumByInt finds a constant from that string, and toString gives a display label. Lookups that
 * match nothing return UNKNOWN instead of failing, so callers must check for UNKNOWN rather than
 * null.
 */
package ecr.ecrcommunication.enums;

public enum CashRegisterParameterNameEnum {
	/**
	 * Fallback returned by getEnumByInt when no name matches.
	 */
	UNKNOWN(""),
	LANGUAGE("language"),
	FP_COM_PORT("FpComPort"),
	FP_COM_BAUD_RATE("FpComBaudRate"),
	COM_PORT_DEVICE("ComPortDevice"),
	COM_PORT_BAUD_RATE("ComPortBaudRate"),
	COM_PORT_PROTOCOL("ComPortProtocol"),
	CUST_DISPLAY_TYPE("CustDisplayType"),
	MAK_CRYPTO_MODULE("MakCryptoModule"),
	ECR_LOG_NUMBER("EcrLogNumber"),
	ECR_WITHOUT_PASSWORDS("EcrWithoutPasswords"),
	ECR_ASK_FOR_PASSWORD("EcrAskForPassword"),
	ECR_CONNECTED_OPER_REPORT("EcrConnectedOperReport"),
	ECR_CONNECTED_DEPT_REPORT("EcrConnectedDeptReport"),
	ECR_CONNECTED_PLU_SALES_REPORT("EcrConnectedPluSalesReport"),
	ECR_PLU_DAILY_CLEARING("EcrPluDailyClearing"),
	ECR_SAFE_OPENING("EcrSafeOpening"),
	ECR_SCALE_BAR_MASK("EcrScaleBarMask"),
	ECR_NUMBER_BARCODE("EcrNumberBarcode"),
	ECR_PRINT_FM("EcrPrintFM"),
	AUTO_POWER_OFF("AutoPowerOff"),
	/**
	 * The string places the underscore differently from the constant name, "BkLight_AutoOff", so
	 * build lookups from the string.
	 */
	BKLIGHT_AUTOOFF("BkLight_AutoOff"),
	F_HAVE_ROUNDING("fHaveRounding"),
	HEADER("Header"),
	FOOTER("Footer"),
	OPER_NAME("OperName"),
	OPER_PASW("OperPasw"),
	PAY_NAME("PayName"),
	DPXX_PLUCODE("DPxx_PluCode"),
	KEYNDB_VALUE("KeyNDB_value"),
	KEYNDB_PERCENTAGE("KeyNDB_percentage"),
	KEYOTS_VALUE("KeyOTS_value"),
	KEYOTS_PERCENTAGE("KeyOTS_percentage"),
	SERV_PASW("ServPasw"),
	SERV_MESSAGE("ServMessage"),
	PRN_QUALITY("PrnQuality"),
	SIM_PIN("SimPin"),
	APN("APN"),
	APN_USER("APN_User"),
	APN_PASS("APN_Pass"),
	CLOUD_APN("CloudAPN"),
	CLOUD_APN_USER("CloudAPN_User"),
	CLOUD_APN_PASS("CloudAPN_Pass"),
	DATECS_UPDATE_SERVER_PORT("DatecsUpdateServerPort"),
	SIM_ICCID("SimICCID"),
	SIM_IMSI("SimIMSI"),
	SIM_TEL_NUMBER("SimTelNumber"),
	DT_REGISTRATION_SERVER_ADDRESS("DtRegistrationServerAddress"),
	DT_REGISTRATION_SERVER_PORT("DtRegistrationServerPort"),
	DT_SERVER_ADDRESS("DtServerAddress"),
	DT_SERVER_PORT("DtServerPort"),
	CLOUD_REGISTRATION_SERVER_ADDRESS("CloudRegistrationServerAddress"),
	CLOUD_REGISTRATION_SERVER_PORT("CloudRegistrationServerPort"),
	CLOUD_SERVER_ADDRESS("CloudServerAddress"),
	CLOUD_SERVER_PORT("CloudServerPort"),
	CLOUD_REGISTRATION_STATE("CloudRegistrationState"),
	CLOUD_PUBLIC_KEY_EXPONENT("CloudPublicKeyExponent"),
	TIME_TO_SLEEP_ON_POWER("TimeToSleepOnPower"),
	TIME_TO_SLEEP_ON_BATTERY("TimeToSleepOnBattery"),
	DT_REGISTRATION_STATE("DtRegistrationState"),
	BUSINESS_UNIT_NO("BusinessUnitNo"),
	BUSINESS_UNIT_NO_CR("BusinessUnitNoCR"),
	SERVICE_CODE_ID("ServiceCodeID"),
	SERVICE_CODE_ID_20("ServiceCodeID_20"),
	SERVICE_CONTRACT_FROM("ServiceContractFrom"),
	SERVICE_CONTRACT_TO("ServiceContractTo"),
	N_ZREPORT("nZreport"),
	N_RESET("nReset"),
	N_VAT_CHANGES("nVatChanges"),
	N_IDNUMBER_CHANGES("nIDnumberChanges"),
	N_FMNUMBER_CHANGES("nFMnumberChanges"),
	N_TAXNUMBER_CHANGES("nTAXnumberChanges"),
	N_TAXNUMBER2_CHANGES("nTAXnumber2Changes"),
	F_MAKEDONSKI_PROIZVODI("fMakedonskiProizvodi"),
	F_MAKEDONSKO_LOGO("fMakedonskoLogo"),
	VAL_VAT("valVat"),
	VAL_VAT2("valVat2"),
	IDNUMBER("IDnumber"),
	FMNUMBER("FMnumber"),
	TAXNUMBER("TAXnumber"),
	TAXNUMBER2("TAXnumber2"),
	FM_WRITE_DATETIME("FmWriteDateTime"),
	/**
	 * The string ends in a lowercase "date"; lookup is case-sensitive, so "LastValidDate" would
	 * return UNKNOWN.
	 */
	LAST_VALID_DATE("LastValiddate"),
	CRYPTO_CARD_ID("CryptoCardID"),
	CRYPTO_CARD_EXPIRY_DATE("CryptoCardExpiryDate"),
	FISCALIZED("Fiscalized"),
	DFR_NEEDED("DFR_needed"),
	DECIMAL_POINT("DecimalPoint"),
	N_BON("nBon"),
	N_FBON("nFBon"),
	N_RBON("nRBon"),
	N_FBON_DAILY_COUNT("nFBonDailyCount"),
	N_RBON_DAILY_COUNT("nRBonDailyCount"),
	BLOCK_24H("Block24h"),
	CURR_CLERK("CurrClerk"),
	ITEM_GROUPS_NAME("ItemGroups_name"),
	CRYPTO_BLOCK_HOURS("CryptoBlockHours"),
	/**
	 * Here and in the next two constants the string differs from the constant name, for example
	 * PRINT_LOGO is "LogoPrint", so look up by the string.
	 */
	PRINT_LOGO("LogoPrint"),
	Z_REPORTS_RESTRICTIONS("ZRepRestrictionFlag"),
	NOT_PRINT_PLU("NotPrintPluParameters107cmd"),
	SERVICE_BLOCK_DATE("ServiceBlockDate");

	/**
	 * The exact name matched by getEnumByInt and the label toString falls back to.
	 */
	private final String value;
	
	private CashRegisterParameterNameEnum(String value) {
		this.value = value;
	}  
	
	public String getValue() {
		return value;
	}

	/**
	 * Looks up by string name with equals, so matching is case-sensitive: "language" finds
	 * LANGUAGE while "Language" returns UNKNOWN. A null argument also returns UNKNOWN, since every
	 * stored name is a non-null literal and equals(null) is false.
	 */
	public static CashRegisterParameterNameEnum getEnumByInt(String value) {
		for (CashRegisterParameterNameEnum e : CashRegisterParameterNameEnum.values()) {
			if(e.value.equals(value)) return e;
		}
		
		return CashRegisterParameterNameEnum.UNKNOWN;
	}
	
	@Override
	public String toString() {
		
		// Seventeen constants get a custom label, some in English and some in Cyrillic; all the
		// rest return their raw name, so LANGUAGE prints "language" and UNKNOWN prints an empty
		// string.
		switch (this) {
			case APN:
				return "APN";
			case APN_USER:
				return "APN Username";
			case APN_PASS:
				return "APN Password";
			case CLOUD_APN:
				return "Cloud APN";
			case CLOUD_APN_USER:
				return "Cloud APN Username";
			case CLOUD_APN_PASS:
				return "Cloud APN Password";
			case DT_REGISTRATION_SERVER_ADDRESS:
				return "Адреса на регистрациски сервер";
			case DT_REGISTRATION_SERVER_PORT:
				return "Порта на регистрациски сервер";
			case DT_SERVER_ADDRESS:
				return "Адреса на комуникациски сервер";
			case DT_SERVER_PORT:
				return "Порта на комуникациски сервер";
			// Only the _20 variant has a label; SERVICE_CODE_ID falls through to its raw name.
			case SERVICE_CODE_ID_20:
				return "Сервисен код";
			case SIM_TEL_NUMBER:
				return "Телефонски број";
			case SIM_PIN:
				return "PIN на телефонски број";
			case BUSINESS_UNIT_NO:
				return "Деловна единица";
			case BUSINESS_UNIT_NO_CR:
				return "Деловна единица (ЦР)";
			case SERVICE_CONTRACT_FROM:
				return "Почеток на сервисен договор";
			case SERVICE_CONTRACT_TO:
				return "Крај на сервисен договор";
			// Raw name for every constant not listed above.
			default:
				return value;
		}
	}
}
