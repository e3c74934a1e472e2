/*
 * Checks, against the MariaDB seed, the services the database modes depend on: typed reading of
 * collab settings and their error messages, the query that picks fiscalizations to upload, and the
 * lookup of open orders. One Spring context, built once, serves every test, and the tests change
 * the shared rows directly through Database.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import ecr.enums.AppModeEnum;
import ecr.loggers.EcrLoggerUtils;
import ecr.services.collab.EcrSettingService;
import ecr.services.collab.FiscalDeviceCollabService;
import ecr.services.ecr.FiscalizationService;
import ecr.utils.Constants;
import ecr.utils.DBChecker;
import ecr.utils.Utils;

/** The rules the database modes rest on: collab settings, the upload queue and the order lookups. */
public class CollabSettingsTest {

	static AnnotationConfigApplicationContext context;

	@BeforeClass
	public static void context() throws Exception {
		// The seed is loaded again and the local ecr database dropped, so the check below starts
		// with no local database.
		Database.reset();
		Constants.MODE = AppModeEnum.FISCALIZATION;
		EcrLoggerUtils.initializeLoggers();
		Utils.readIniFile(null);
		new DBChecker().check();
		// as Main builds it
		context = new AnnotationConfigApplicationContext(ApplicationConfiguration.class);
		Constants.APPLICATION_CONTEXT = context;
	}

	@Test
	public void settingsAreReadWithTheirTypesAndEveryRequiredKey() throws Exception {
		EcrSettingService settings = context.getBean(EcrSettingService.class);
		// readSettings fills Constants from the collab table; the asserts that follow check one
		// value of each kind: a boolean, a list, firmware lists keyed by model, and a text.
		settings.readSettings();
		assertTrue(Constants.USE_ONE_OPERATOR);
		assertEquals(Arrays.asList("OK"), Constants.VALID_SIM_RESPONSE_MESSAGE_ONE);
		assertEquals(Arrays.asList("2.00.18"), Constants.ALLOWED_FIRMWARES.get("415"));
		assertEquals("http://127.0.0.1:8089/collab/sim", Constants.COLLAB_SIM_SERVLET_LOCATION);

		Database.update("collab", "UPDATE ecr_setting SET value = ? WHERE `key` = ?", "true", "use_vip");
		assertFalse(settings.getBooleanValueByKey("use_vip"));
		// 12.0 is not a whole number, so the integer lookup must throw with a message naming the
		// key, the database and the text entered.
		Database.update("collab", "UPDATE ecr_setting SET value = ? WHERE `key` = ?", "12.0", "collab_upload_timeout");
		try {
			settings.getIntValueByKey("collab_upload_timeout");
			fail();
		} catch (Exception e) {
			assertEquals("Невалидно подесување за key=\"collab_upload_timeout\" во collab, се очекува број, внесено е \"12.0\"", e.getMessage());
		}
		// With a required key removed, a full read fails on it and names the missing key.
		Database.update("collab", "DELETE FROM ecr_setting WHERE `key` = ?", "vip_sim_pin");
		try {
			settings.readSettings();
			fail();
		} catch (Exception e) {
			assertEquals("Не е пронајдено подесување за key=\"vip_sim_pin\" во collab", e.getMessage());
		}
		// The lookup yields an empty list rather than null.
		assertTrue(settings.getListByKey("240_allowed_firmware").isEmpty());
	}

	@Test
	public void onlyFinishedNotUploadedFiscalizationsUnderThreeTriesAreQueued() throws Exception {
		// Each row differs from AC1 in one column: AC2 has three tries, AC3 is already uploaded
		// and AC4 has status 7 instead of 8, so only AC1 must come back.
		String insert = "INSERT INTO fiscalization (serial_number, fm_number, fiscalization_status, updated_in_collab, try_count,"
				+ " last_fiscal_receipt_number, last_fiscal_closure_number) VALUES (?, ?, ?, ?, ?, 0, 0)";
		Database.update("ecr", insert, "AC1", "AC1", 8, 0, 2);
		Database.update("ecr", insert, "AC2", "AC2", 8, 0, 3);
		Database.update("ecr", insert, "AC3", "AC3", 8, 1, 0);
		Database.update("ecr", insert, "AC4", "AC4", 7, 0, 0);
		java.util.List<ecr.entities.ecr.Fiscalization> queued = context.getBean(FiscalizationService.class).getAllFinishedFiscalizationsNotUploadedInCollab();
		assertEquals(1, queued.size());
		assertEquals("AC1", queued.get(0).getSerialNumber());
	}

	@Test
	public void anOpenOrderIsOneNotYetRealized() throws Exception {
		FiscalDeviceCollabService orders = context.getBean(FiscalDeviceCollabService.class);
		// The seeded order is open; setting realiziran to NULL keeps it open, and only 1 makes the
		// lookup return null.
		assertNotNull(orders.getActiveNotFinishedFiscalDeviceBySerialAndFMNo("AC21500123", "AC21500123"));
		Database.update("collab", "UPDATE fiscal_device_serials SET realiziran = NULL WHERE fiscal_device = ?", "AC21500123");
		assertNotNull(orders.getActiveNotFinishedFiscalDeviceBySerialAndFMNo("AC21500123", "AC21500123"));
		Database.update("collab", "UPDATE fiscal_device_serials SET realiziran = 1 WHERE fiscal_device = ?", "AC21500123");
		assertNull(orders.getActiveNotFinishedFiscalDeviceBySerialAndFMNo("AC21500123", "AC21500123"));
	}
}
