/*
 * Checks two rules for update files. A name whose base isn't a number is refused with a message
 * that quotes that base. Among the files in the FTP folder, the client picks the one with the
 * latest modification time.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

import ecr.utils.EcrFtpClient;
import ecr.utils.UpdateUtils;

/** The rules the updates rest on: the build number in a file name, and which file is the newest. */
public class UpdateRulesTest {

	@Test
	public void buildNumberComesFromTheFileName() throws Exception {
		assertEquals(125, UpdateUtils.getVersionNumberFromUpdateFileName("125.rar"));
		try {
			UpdateUtils.getVersionNumberFromUpdateFileName("v125.rar");
			fail();
		} catch (Exception e) {
			assertEquals("Invalid version number - v125", e.getMessage());
		}
	}

	@Test
	public void theNewestFileByTimeIsTheUpdateNotTheHighestNumber() throws Exception {
		File older = new File("/tmp/ecr-updates/3.rar");
		File newer = new File("/tmp/ecr-updates/2.rar");
		try {
			older.createNewFile();
			// 3.rar is dated two days back, so 2.rar, created just now, is the newest despite its
			// lower number.
			older.setLastModified(System.currentTimeMillis() - 2 * 86400000L);
			newer.createNewFile();
			EcrFtpClient.setParameters("127.0.0.1", 2121, "ecr", "ecr");
			assertEquals("2.rar", EcrFtpClient.getFtpClient().getLastModifiedFromDirectory("/").getName());
		} finally {
			older.delete();
			newer.delete();
		}
	}
}
