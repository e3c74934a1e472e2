package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Start failures in the database modes: a missing ecr.ini and an unreachable database end in the program's own messages. */
public class StartErrorsTest {

	@SuppressWarnings("removal")
	@Test
	public void missingIniAndUnreachableDatabase() throws Exception {
		System.setProperty("mode", "1");
		// the program exits after its message; the test keeps running
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			new Thread(() -> Main.main(new String[] { "target/none.ini" })).start();
			assertEquals("Датотеката target/none.ini не постои", Gui.dialog(10000));

			File ini = new File("target/unreachable.ini");
			Files.write(ini.toPath(), new String(Files.readAllBytes(new File("ecr.ini").toPath()), "UTF-8")
					.replaceFirst("port=3306", "port=1").getBytes("UTF-8"));
			Thread start = new Thread(() -> Main.main(new String[] { ini.getPath() }));
			start.start();
			String message = Gui.dialog(10000);
			assertTrue(message, message.startsWith("Can not open connection to local DB - "));
			start.join(5000);
		} finally {
			System.setSecurityManager(null);
		}
	}
}
