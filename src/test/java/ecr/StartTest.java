package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import ecr.enums.AppModeEnum;
import ecr.ui.Mainframe;
import ecr.utils.Constants;

public class StartTest {

	@Test
	public void allSettingsModeOpensMainframeWithConnectionTab() throws Exception {
		System.setProperty("mode", "4");
		Main.main(new String[0]);

		Mainframe frame = Gui.waitFor(new Callable<Mainframe>() {
			public Mainframe call() {
				return Constants.MAIN_FRAME != null && Constants.MAIN_FRAME.isShowing() ? Constants.MAIN_FRAME : null;
			}
		}, 20000);

		assertEquals(AppModeEnum.ALL_SETTINGS, Constants.MODE);
		assertNotNull("Mainframe did not show", frame);
		assertTrue(Gui.tabs(frame).contains("Поврзување"));
		frame.dispose();
	}
}
