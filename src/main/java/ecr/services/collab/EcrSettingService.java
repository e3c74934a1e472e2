/*
 * Loads key/value settings from the collab database and copies them into static fields of
 * Constants. Single lookups go through getValueByKey, which throws when a key has no row or a null
 * value. getIntValueByKey and getBooleanValueByKey convert that string, and getListByKey collects
 * every value stored under a key without failing when there are none. readSettings calls these in
 * a fixed sequence, so the Constants fields it sets are shared state for the rest of the program
 * and are only as current as its last call. Every public method runs inside a transaction of the
 * collab transaction manager.
 */
package ecr.services.collab;

import ecr.entities.collab.EcrSetting;
import ecr.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional("transactionManagerCollab")
public class EcrSettingService {

	/**
	 * Session factory for the collab database, chosen by qualifier; the class-level transaction
	 * binds the session that getCurrentSession returns.
	 */
	@Autowired
	@Qualifier("localSessionFactoryCollab")
	private SessionFactory sessionFactory;

	private Session getCurrentSession() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Primary-key lookup that returns null when no row has this id.
	 */
	public EcrSetting getById(int id) {
		EcrSetting ecrSetting = (EcrSetting) getCurrentSession().get(EcrSetting.class, id);
		
		return ecrSetting;
	}
	
	public String getValueByKey(String key) throws Exception {
		String result = null;
		
		// No ordering is applied, so when several rows share a key, the database decides which one
		// comes first.
		List<EcrSetting> list = getCurrentSession().createCriteria(EcrSetting.class)
				.add(Restrictions.eq("key", key))
				.list();
	
		// Only the first row is read. If its value is null the method throws, even when a later
		// row with the same key has a value.
		if (list != null && list.size() > 0) {
			EcrSetting ecrSetting = list.get(0);
			if (ecrSetting != null) {
				result = ecrSetting.getValue();
			}
		}
		
		// A missing key and a null value end the same way, in an exception whose message quotes
		// the key, so callers never receive null.
		if (result == null) {
			throw new Exception("Не е пронајдено подесување за key=\"" + key + "\" во collab");
		}
		
		return result;
	}
	
	/**
	 * Collects the value of every row with this key. It returns an empty list, not an exception,
	 * when there are none, and a null value becomes a null element.
	 */
	public List<String> getListByKey(String key) throws Exception {
		List<String> result = new ArrayList<>();
		
		List<EcrSetting> list = getCurrentSession().createCriteria(EcrSetting.class)
				.add(Restrictions.eq("key", key))
				.list();
	
		for (EcrSetting ecrSetting : list) {
			result.add(ecrSetting.getValue());
		}
		
		return result;
	}

	/**
	 * A missing key throws from getValueByKey with that method's message before any parsing
	 * starts.
	 */
	public Integer getIntValueByKey(String key) throws Exception {
		String value = getValueByKey(key);
		Integer intValue = null;
		
		try {
			// Integer.parseInt accepts only an optional sign and digits, so "30" gives 30 while "
			// 30" or "30s" fail and are rethrown with the stored value quoted.
			intValue = Integer.parseInt(value);
		}
		catch (Exception e) {
			throw new Exception("Невалидно подесување за key=\"" + key + "\" во collab, се очекува број, внесено е \"" + value + "\"");
		}
		
		return intValue;
	}
	
	/**
	 * Only the exact string "1" counts as true, so "0", "true" or "yes" all give false. A missing
	 * key throws rather than returning false.
	 */
	public Boolean getBooleanValueByKey(String key) throws Exception {
		String value = getValueByKey(key);
		return value.equals("1");
	}
	
	/**
	 * These calls do not pass through the Spring proxy, so they share readSettings' single
	 * transaction. Steps run in order and the first missing or non-numeric required setting
	 * throws. Fields assigned before that point keep their new values, and fields after it keep
	 * their previous values.
	 */
	public void readSettings() throws Exception {
		Constants.APN_TMOBILE = getValueByKey("telekom_apn");
		Constants.APN_TMOBILE_USERNAME = getValueByKey("telekom_apn_username");
		Constants.APN_TMOBILE_PASSWORD = getValueByKey("telekom_apn_password");
		Constants.SIM_PIN_T_MOBILE = getValueByKey("telekom_sim_pin");
		Constants.APN_ONE = getValueByKey("one_apn");
		Constants.APN_ONE_USERNAME = getValueByKey("one_apn_username");
		Constants.APN_ONE_PASSWORD = getValueByKey("one_apn_password");
		Constants.SIM_PIN_ONE = getValueByKey("one_sim_pin");
		Constants.APN_VIP = getValueByKey("vip_apn");
		Constants.APN_VIP_USERNAME = getValueByKey("vip_apn_username");
		Constants.APN_VIP_PASSWORD = getValueByKey("vip_apn_password");
		Constants.SIM_PIN_VIP = getValueByKey("vip_sim_pin");
		Constants.EMPTY_SERIAL_NUMBER_PRINTER = getValueByKey("printer_empty_serial_number");
		Constants.EMPTY_TAX_NUMBER_PRINTER = getValueByKey("printer_empty_tax_number");
		Constants.EMPTY_SERIAL_NUMBER_CASH_REGISTER = getValueByKey("cash_register_empty_serial_number");
		Constants.EMPTY_TAX_NUMBER_CASH_REGISTER = getValueByKey("cash_register_empty_tax_number");
		Constants.Z_REPORT_RESTRICTIONS = getIntValueByKey("z_report_restrictions");
		Constants.HOURS_TO_BLOCK_NO_CONNECTION = getIntValueByKey("hours_to_block_no_connection");
		Constants.BLOCK_WITHOUT_DISPLAY = getBooleanValueByKey("block_without_display");
		Constants.BLOCK_WITHOUT_DISPLAY_PF700 = getBooleanValueByKey("block_without_display_pf700");
		Constants.PRINT_FM_NUMBER = getBooleanValueByKey("print_fm_number");
		Constants.TAX_FREE_VAT_NUMBER = getValueByKey("tax_free_vat_number");
		Constants.COLLAB_UPLOAD_TIMEOUT = getIntValueByKey("collab_upload_timeout");
		Constants.REGISTRATION_SERVER_ADDRESS = getValueByKey("registration_server_address");
		Constants.REGISTRATION_SERVER_PORT = getValueByKey("registration_server_port");
		Constants.COMMUNICATION_SERVER_ADDRESS = getValueByKey("communication_server_address");
		Constants.COMMUNICATION_SERVER_PORT = getValueByKey("communication_server_port");
		Constants.SERVICE_CONTRACT_EXTEND_PERIOD_CASH_REGISTER = getIntValueByKey("cash_register_service_contract_period");
		Constants.SERVICE_CONTRACT_EXTEND_PERIOD_PRINTER = getIntValueByKey("printer_service_contract_period");
		Constants.USE_TELEKOM_OPERATOR = getBooleanValueByKey("use_telekom");
		Constants.USE_VIP_OPERATOR = getBooleanValueByKey("use_vip");
		Constants.USE_ONE_OPERATOR = getBooleanValueByKey("use_one");
		Constants.COLLAB_SIM_SERVLET_LOCATION = getValueByKey("collab_sim_servlet_location");
		Constants.COLLAB_SIM_SERVLET_SOCKET_TIMEOUT = getIntValueByKey("collab_sim_servlet_socket_timeout");
		Constants.COLLAB_SIM_SERVLET_CONNECTION_TIMEOUT = getIntValueByKey("collab_sim_servlet_connection_timeout");
		Constants.FAKE_REGISTRATION_SERVER_IP = getValueByKey("fake_registration_server_ip");
		Constants.CRYPTO_CARD_EXPIRATION_YEARS = getIntValueByKey("crypto_card_expiration_years");
		Constants.CRYPTO_CARD_WARNING_DAYS = getIntValueByKey("crypto_card_warning_days");
		Constants.CRYPTO_CARD_ERROR_DAYS = getIntValueByKey("crypto_card_error_days");
		Constants.TELEKOM_NOT_ACTIVE_SIM_DAYS = getIntValueByKey("telekom_not_active_sim_days");
		Constants.TELEKOM_DEFAULT_SIM_DAYS =  getIntValueByKey("telekom_default_sim_days");
		Constants.VIP_DEFAULT_SIM_DAYS = getIntValueByKey("vip_default_sim_days");
		Constants.SIM_EXPIRATION_WARNING_DAYS = getIntValueByKey("sim_expiration_warning_days");
		Constants.SIM_CONTRACT_DIFFERENCE_WARNING = getIntValueByKey("sim_contract_difference_warning");
		Constants.SIM_CONTRACT_DIFFERENCE_ERROR = getIntValueByKey("sim_contract_difference_error");
		
		// The map is replaced before it is filled, so readers see a new, partly filled map until
		// the last put. Each firmware list may be empty because getListByKey does not require
		// rows.
		Constants.ALLOWED_FIRMWARES = new HashMap<>();
		
		List<String> allowedFirmwares215 = getListByKey("215_allowed_firmware");
		Constants.ALLOWED_FIRMWARES.put("215", allowedFirmwares215);
		
		List<String> allowedFirmwares240 = getListByKey("240_allowed_firmware");
		Constants.ALLOWED_FIRMWARES.put("240", allowedFirmwares240);
		
		List<String> allowedFirmwares345 = getListByKey("345_allowed_firmware");
		Constants.ALLOWED_FIRMWARES.put("345", allowedFirmwares345);
		
		List<String> allowedFirmwares415 = getListByKey("415_allowed_firmware");
		Constants.ALLOWED_FIRMWARES.put("415", allowedFirmwares415);
		
		List<String> allowedFirmwares455 = getListByKey("455_allowed_firmware");
		Constants.ALLOWED_FIRMWARES.put("455", allowedFirmwares455);

		List<String> allowedFirmwares150 = getListByKey("150_allowed_firmware");
		Constants.ALLOWED_FIRMWARES.put("150", allowedFirmwares150);

		List<String> allowedFirmwares715 = getListByKey("715_allowed_firmware");
		Constants.ALLOWED_FIRMWARES.put("715", allowedFirmwares715);

		List<String> allowedFirmwares370 = getListByKey("370_allowed_firmware");
		Constants.ALLOWED_FIRMWARES.put("370", allowedFirmwares370);

		// The response-code and response-message lists are optional in the same way: a key with no
		// rows yields an empty list.
		Constants.VALID_SIM_RESPONSE_CODE_TELEKOM = getListByKey("success_response_code_telekom");
		
		Constants.VALID_SIM_RESPONSE_CODE_VIP = getListByKey("success_response_code_vip");
		
		Constants.VALID_SIM_RESPONSE_CODE_ONE = getListByKey("success_response_code_one");
		
		Constants.VALID_SIM_RESPONSE_MESSAGE_TELEKOM = getListByKey("success_response_telekom");
		
		Constants.VALID_SIM_RESPONSE_MESSAGE_VIP = getListByKey("success_response_vip");
		
		Constants.VALID_SIM_RESPONSE_MESSAGE_ONE = getListByKey("success_response_one");
		
		Constants.FIRST_ACTIVATION_RESPONSE_CODE_TELEKOM = getListByKey("first_activation_response_code_telekom");
		
		Constants.FIRST_ACTIVATION_RESPONSE_CODE_VIP = getListByKey("first_activation_response_code_vip");
	}

}
