/*
 * Starts the program with the mode property cleared and checks that Constants.MODE is MIN_VERSION
 * and that, once connected to a FakeDevice, the frame shows exactly this mode's tabs and title.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ecr.enums.AppModeEnum;
import ecr.ui.Mainframe;
import ecr.utils.Constants;

/** The start in the default mode: without a mode setting the program starts in MIN_VERSION. */
public class MinVersionModeTest {

	@Test
	public void startsInMinVersionWithItsTabs() throws Exception {
		try (FakeDevice register = new FakeDevice(106, "SY55")) {
			// Cleared before Main.main runs, so a mode value set earlier in the same JVM cannot
			// choose the mode.
			System.clearProperty("mode");
			Main.main(new String[0]);
			Mainframe frame = Gui.mainframe();
			assertEquals(AppModeEnum.MIN_VERSION, Constants.MODE);
			Gui.connect(frame, register.port);
			assertEquals("[Поврзување, Извештаи, Читање ЕКТ, Артикли, Фискални сметки]", Gui.tabs(frame).toString());
			assertTrue(frame.getTitle(), frame.getTitle().startsWith("Подесување време/Печатење извештаи/Читање ЕКТ/Артикли/Одблокирање"));
		}
	}
}
