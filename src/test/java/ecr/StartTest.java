/*
 * Starts the GUI in mode 4 and checks that the mode becomes ALL_SETTINGS, that a Mainframe is
 * returned and that its tabs include Поврзување.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ecr.enums.AppModeEnum;
import ecr.ui.Mainframe;
import ecr.utils.Constants;

public class StartTest {

	@Test
	public void allSettingsModeOpensMainframeWithConnectionTab() throws Exception {
		Mainframe frame = Gui.start(4);
		assertEquals(AppModeEnum.ALL_SETTINGS, Constants.MODE);
		assertNotNull("Mainframe did not show", frame);
		assertTrue(Gui.tabs(frame).contains("Поврзување"));
	}
}
