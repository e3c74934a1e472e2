/*
 * Checks Article.createArticleFromString on the two line formats and CyrillicConverter's mapping
 * from Latin keys to Macedonian letters. The parse format follows the global Constants.deviceType,
 * so each parsing test sets it first instead of relying on the other test's setting. Loggers are
 * set up once for the class, before any test runs.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import ecr.ecrcommunication.commands.articles.Article;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.VatGroupEnum;
import ecr.loggers.EcrLoggerUtils;
import ecr.utils.Constants;
import ecr.utils.CyrillicConverter;

/** How articles read back from the device are parsed, and how names turn Cyrillic. */
public class ArticleParsingTest {

	@BeforeClass
	public static void loggers() throws Exception {
		EcrLoggerUtils.initializeLoggers();
	}

	@Test
	public void printerArticleHasCodeVatPriceAndName() {
		// A printer line is split on commas. The Cyrillic Б in the fourth field gives VAT group B.
		// A line cut off before the name, such as the five-field line at the end, makes the parser
		// return null.
		Constants.deviceType = DeviceTypeEnum.PRINTER;
		Article article = Article.createArticleFromString("P,12,0,Б,45.50,0,0,MLEKO");
		assertEquals(12, article.getCode());
		assertEquals(VatGroupEnum.VAT_GROUP_B, article.getVatGroup());
		assertEquals(45.5, article.getPrice(), 0);
		assertEquals("MLEKO", article.getName());
		assertTrue(article.isProgrammed());
		assertNull(Article.createArticleFromString("P,12,0,Б,45.50"));
	}

	@Test
	public void cashRegisterArticleHasEveryColumn() {
		// A cash register line is split on tabs: code 7, VAT 4 (group G), department 2, group 3,
		// price type 1, price 60.00, quantity 5.00 and second barcode 222. The name comes back
		// upper-cased as КАФЕ. A line that stops at the price gives null.
		Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
		Article article = Article.createArticleFromString("P\t7\t4\t2\t3\t1\t60.00\t0\t0\t5.00\t111\t222\t\t\tкафе\t");
		assertEquals(7, article.getCode());
		assertEquals(VatGroupEnum.VAT_GROUP_G, article.getVatGroup());
		assertEquals(2, article.getDepartment());
		assertEquals(3, article.getGroup());
		assertEquals(1, article.getPriceType());
		assertEquals(5.0, article.getQuantity(), 0);
		assertEquals("222", article.getBarcode2());
		assertEquals("КАФЕ", article.getName());
		assertNull(Article.createArticleFromString("P\t7\t4\t2\t3\t1\t60.00"));
	}

	@Test
	public void latinKeysTurnIntoMacedonianLetters() {
		// punctuation keys have no upper case: they always give the small letter
		assertEquals("ЉЊЕРТЅУИОПшѓ", CyrillicConverter.translateToCyrillic("QWERTYUIOP[]"));
		// The semicolon, quote and backslash keys give ч, ќ and ж.
		assertEquals("чќж", CyrillicConverter.translateToCyrillic(";'\\"));
		// Digits, the space and the dot pass through unchanged, while letters become Cyrillic
		// capitals.
		assertEquals("КАФЕ 1.5", CyrillicConverter.translateToCyrillic("KAFE 1.5"));
		// A single Cyrillic letter is enough for containsCyrillic to return true.
		assertTrue(CyrillicConverter.containsCyrillic("AC4150ж"));
		assertFalse(CyrillicConverter.containsCyrillic("AC41500001"));
	}
}
