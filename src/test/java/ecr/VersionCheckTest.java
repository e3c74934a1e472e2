/*
 * Runs Main's private checkVersion, with build 1 running, in three cases: nothing newer, a newer
 * 2.rar in the update folder, and a minimum version raised to 2 in collab's ecr_setting.
 * checkVersion() calls it by reflection on its own thread, so the test thread stays free to read
 * the dialog it shows. The last case must open UpdateFrame, whose button downloads and extracts
 * 2.rar. The finally removes the files and sets the minimum back to 1.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

import ecr.ui.UpdateFrame;

/** The version check against the FTP update folder, in its three outcomes. */
public class VersionCheckTest {

	private static Future<Object> checkVersion() throws Exception {
		final Method check = Main.class.getDeclaredMethod("checkVersion");
		// setAccessible is needed because the method is private.
		check.setAccessible(true);
		ExecutorService thread = Executors.newSingleThreadExecutor();
		// The method is static, so invoke gets null as its target.
		return thread.submit((Callable<Object>) () -> check.invoke(null));
	}

	@Test
	public void passesWarnsOfANewerBuildAndForcesAnUpdateWhenTooOld() throws Exception {
		Database.reset();
		File newer = new File("/tmp/ecr-updates/2.rar");
		File extracted = new File("ecr-forced-2.txt");
		try {
			// build 1 on the server, minimum 1: the program starts without a word
			Gui.start(1);
			assertTrue(Gui.dialogs().isEmpty());

			Rar.write(newer, extracted.getName(), "build 2".getBytes("UTF-8"));
			Future<Object> result = checkVersion();
			assertEquals("Постои понова верзија од апликацијата\nАжурирајте ја", Gui.dialog(10000));
			// A newer build only warns, and the check returns true.
			assertEquals(true, result.get());

			Database.update("collab", "UPDATE ecr_setting SET value = ? WHERE `key` = 'ecr_min_version'", "2");
			result = checkVersion();
			assertEquals("Користите стара верзија на апликацијата - 1\nАжурирајте ја", Gui.dialog(10000));
			// Below the minimum the check returns false.
			assertFalse((Boolean) result.get());
			// the forced update: the frame's button fetches and extracts the newest build
			UpdateFrame frame = Gui.shown(UpdateFrame.class, 5000);
			javax.swing.JButton button = Gui.field(frame, "btnUpdate");
			Gui.press(button);
			// The button's text turns to OK when the update ends.
			assertTrue(Gui.waitFor(() -> "OK".equals(button.getText()), 15000));
			String shown = ((javax.swing.JTextPane) Gui.field(frame, "txtPane")).getText();
			assertTrue(shown, shown.contains("Downloading update \"2\"") && shown.contains("Update success"));
			assertTrue(extracted.exists());
		} finally {
			newer.delete();
			extracted.delete();
			Database.update("collab", "UPDATE ecr_setting SET value = ? WHERE `key` = 'ecr_min_version'", "1");
		}
	}
}
