package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.SystemTray;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuItem;

import org.junit.Test;

import ecr.ui.Mainframe;
import ecr.utils.Constants;

/** A newer build on the FTP server is offered in the tray and the menu, then downloaded and extracted. */
public class UpdateTest {

	@Test
	public void offersDownloadsAndExtractsANewerBuild() throws Exception {
		Database.reset();
		File build = new File("/tmp/ecr-updates/2.rar");
		File extracted = new File("ecr-update-2.txt");
		extracted.delete();
		Files.write(build.toPath(), "no archive".getBytes("UTF-8"));
		try {
			System.setProperty("mode", "1");
			new Thread(() -> Main.main(new String[0])).start();
			assertEquals("Постои понова верзија од апликацијата\nАжурирајте ја", Gui.dialog(20000));
			Mainframe frame = Gui.mainframe();

			JMenuItem update = Gui.field(frame, "miUpdate");
			assertTrue(Gui.waitFor(() -> update.isEnabled() && SystemTray.getSystemTray().getTrayIcons().length == 1, 10000));
			// a build that can't be extracted ends the update without a message, so it can be tried again
			Gui.menu(frame, "Ажурирај");
			assertTrue(Gui.waitFor(() -> new File("update.rar").exists() && !Constants.UPDATE, 10000));
			Rar.write(build, extracted.getName(), "build 2".getBytes("UTF-8"));
			Gui.menu(frame, "Ажурирај");
			String done = Gui.dialog(15000);
			assertTrue(done, done.startsWith("Симната е верзија 2, побарајте ја во:"));
			assertEquals("build 2", new String(Files.readAllBytes(extracted.toPath()), "UTF-8"));
			assertFalse(new File("update.rar").exists());
			assertFalse(update.isEnabled());
		} finally {
			build.delete();
			extracted.delete();
			new File("update.rar").delete();
		}
	}
}
