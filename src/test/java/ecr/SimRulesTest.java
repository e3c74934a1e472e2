/*
 * Exercises FiscalizationUtils directly, without the GUI. settings() resets the database, sets
 * FISCALIZATION mode, initializes the loggers, reads the ini file, builds the Spring context and
 * reads the settings, once for the whole class. reply() builds a CollabSimResponse, and refused()
 * expects calculateCollabSimResponse to throw and returns its message. The tests cover matching
 * the ICCID and operator, the accepted codes, expiry dates computed from the Constants day counts
 * and the collab table, and crypto-card activation dates. Some tests change collab rows through
 * Database.update, which later tests in the class then see.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import ecr.enums.AppModeEnum;
import ecr.httpclient.CollabSimResponse;
import ecr.httpclient.CollabSimResponseCodeEnum;
import ecr.httpclient.OperatorEnum;
import ecr.loggers.EcrLoggerUtils;
import ecr.services.collab.EcrSettingService;
import ecr.utils.Constants;
import ecr.utils.FiscalizationUtils;
import ecr.utils.Utils;

/** The rules of the one-click flows: how a SIM servlet reply is judged, and the crypto-card dates. */
public class SimRulesTest {

	@BeforeClass
	public static void settings() throws Exception {
		Database.reset();
		Constants.MODE = AppModeEnum.FISCALIZATION;
		EcrLoggerUtils.initializeLoggers();
		Utils.readIniFile(null);
		// The context has to exist before the next line, because the settings service is taken
		// from it.
		Constants.APPLICATION_CONTEXT = new AnnotationConfigApplicationContext(ApplicationConfiguration.class);
		Constants.APPLICATION_CONTEXT.getBean(EcrSettingService.class).readSettings();
	}

	private static CollabSimResponse reply(String iccid, String code, String sim, String message, String date) throws Exception {
		CollabSimResponse response = new CollabSimResponse();
		response.setIccid(iccid);
		response.setCodeEnum(CollabSimResponseCodeEnum.getEnumByValue(code));
		response.setSimNumber(sim);
		response.setResponseMessage(message);
		// An empty date string means no expiry and gives null; any other string must be
		// dd.MM.yyyy, or parse throws and the test fails.
		response.setExpirationDate(date.isEmpty() ? null : new SimpleDateFormat("dd.MM.yyyy").parse(date));
		return response;
	}

	private static String refused(String iccid, CollabSimResponse response) {
		try {
			FiscalizationUtils.calculateCollabSimResponse(iccid, response);
		} catch (Exception e) {
			return e.getMessage();
		}
		// Reached only when the call returned normally; the null return is never used.
		fail("accepted " + response);
		return null;
	}

	private static String day(Date date) {
		return new SimpleDateFormat("dd.MM.yyyy").format(date);
	}

	@Test
	public void theReplyMustBeForTheIccidWithAKnownEnabledOperator() throws Exception {
		CollabSimResponse vip = reply("8938903000000123456", "0", "38977123456", "OK", "31.12.2027");
		// Accepted although the requested ICCID ends in an F that the reply's ICCID lacks, and the
		// number 38977... is resolved to VIP.
		FiscalizationUtils.calculateCollabSimResponse("8938903000000123456F", vip);
		assertEquals(OperatorEnum.VIP, vip.getOperatorEnum());

		// A reply whose ICCID differs from the requested one is refused with a message about the
		// requested ICCID.
		assertTrue(refused("8938903000000999999", reply("8938903000000123456", "0", "38977123456", "OK", "")).contains("побарани се податоци за iccid"));
		// The number 38979... matches no operator.
		assertTrue(refused("8938903000000123456", reply("8938903000000123456", "0", "38979123456", "OK", "")).startsWith("Не е пронајден оператор"));
		// With USE_VIP_OPERATOR off, the same VIP number that was accepted above has no operator;
		// the finally restores the flag so later tests see it on.
		Constants.USE_VIP_OPERATOR = false;
		try {
			assertTrue(refused("8938903000000123456", reply("8938903000000123456", "0", "38977123456", "OK", "")).startsWith("Не е пронајден оператор"));
		} finally {
			Constants.USE_VIP_OPERATOR = true;
		}
	}

	@Test
	public void aCodeOrAMessageOfTheSuccessListsIsAccepted() throws Exception {
		// Code 4 with message OK passes; code 7 with message Busy is refused, and the message
		// quotes the code.
		FiscalizationUtils.calculateCollabSimResponse("8938902000000123456", reply("8938902000000123456", "4", "38975123456", "OK", "31.12.2027"));
		assertTrue(refused("8938902000000123456", reply("8938902000000123456", "7", "38975123456", "Busy", "31.12.2027")).contains("code=\"7\""));
	}

	@Test
	public void aMissingExpiryIsRefusedForOneAndComputedForTheOthers() throws Exception {
		// a year out of range counts as no date
		assertEquals("Нема датум од collab SIM сервисот - за ONE картици мора да постои",
				refused("8938902000000123456", reply("8938902000000123456", "0", "38975123456", "OK", "31.12.2200")));

		// Telekom, first activation: today plus the days for a SIM not yet active
		CollabSimResponse telekom = reply("8938901000000123456", "5", "38970123456", "OK", "");
		// Both sides are compared as dd.MM.yyyy, so the time of day in either date doesn't matter.
		FiscalizationUtils.calculateCollabSimResponse("8938901000000123456", telekom);
		Calendar expected = Calendar.getInstance();
		expected.add(Calendar.DAY_OF_MONTH, Constants.TELEKOM_NOT_ACTIVE_SIM_DAYS);
		assertEquals(day(expected.getTime()), day(telekom.getExpirationDate()));

		// a later expiry already in collab for that ICCID is the start
		Database.update("collab", "UPDATE fiscal_device_serials SET iccid_sim = ?, datum_sim = '2030-01-01' WHERE fiscal_device = ?",
				"8938901000000123456", "AC41500123");
		// With datum_sim 2030-01-01 stored for this ICCID, the expected expiry is that date plus
		// TELEKOM_DEFAULT_SIM_DAYS, not today plus a count.
		CollabSimResponse renewed = reply("8938901000000123456", "0", "38970123456", "OK", "");
		FiscalizationUtils.calculateCollabSimResponse("8938901000000123456", renewed);
		expected.setTime(new SimpleDateFormat("dd.MM.yyyy").parse("01.01.2030"));
		expected.add(Calendar.DAY_OF_MONTH, Constants.TELEKOM_DEFAULT_SIM_DAYS);
		assertEquals(day(expected.getTime()), day(renewed.getExpirationDate()));
	}

	@Test
	public void cryptoCardDatesComeFromTheFirstCollabRowOfTheCard() throws Exception {
		// The update has no WHERE clause, so every row gets this card and the date 2025-03-04, and
		// the lookup must give 04.03.2025.
		Database.update("collab", "UPDATE fiscal_device_serials SET cripto_card = ?, date_fiskalizcacija = '2025-03-04 10:00:00'", "CC550777");
		assertEquals("04.03.2025", day(FiscalizationUtils.getCcidActivationDate("CC550777")));
		// A card on no row gives null instead of an exception.
		assertEquals(null, FiscalizationUtils.getCcidActivationDate("CC000000"));
		// with no fiscalization date on its rows the first row's time stands in, and is not stored
		Database.update("collab", "UPDATE fiscal_device_serials SET cripto_card = ?, date_fiskalizcacija = NULL, `timestamp` = '2025-05-06 10:00:00' WHERE fiscal_device = ?",
				"CC550888", "AC21500123");
		assertEquals("06.05.2025", day(FiscalizationUtils.getCcidActivationDate("CC550888")));
		// The column is still NULL after the lookup, which shows the date was read but not written
		// back.
		assertEquals(null, Database.value("collab", "SELECT date_fiskalizcacija FROM fiscal_device_serials WHERE cripto_card = ?", "CC550888"));

		// The day is kept and only the time changes; the check below allows hours 9 through 12
		// inclusive.
		Date contractTo = FiscalizationUtils.randomizeTimeForServiceContractTo(new SimpleDateFormat("dd.MM.yyyy").parse("04.03.2028"));
		Calendar time = Calendar.getInstance();
		time.setTime(contractTo);
		assertEquals("04.03.2028", day(contractTo));
		assertTrue(time.get(Calendar.HOUR_OF_DAY) >= 9 && time.get(Calendar.HOUR_OF_DAY) <= 12);
	}
}
