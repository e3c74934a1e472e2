package ecr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/** Finds and drives the Swing components of the running program from the tests. */
public class Gui {

	public static <T> T waitFor(Callable<T> probe, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			T value = probe.call();
			if ((value != null && !Boolean.FALSE.equals(value)) || System.currentTimeMillis() > end) {
				return value;
			}
			Thread.sleep(100);
		}
	}

	public static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				result.add(type.cast(c));
			}
			if (c instanceof Container) {
				result.addAll(all((Container) c, type));
			}
		}
		return result;
	}

	public static List<String> tabs(Container root) {
		List<String> titles = new ArrayList<String>();
		for (JTabbedPane pane : all(root, JTabbedPane.class)) {
			for (int i = 0; i < pane.getTabCount(); i++) {
				titles.add(pane.getTitleAt(i));
			}
		}
		return titles;
	}

	public static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Presses a button on the event thread, the way a click does. */
	public static void press(final AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	public static Window window(final String titlePart, long millis) throws Exception {
		return waitFor(new Callable<Window>() {
			public Window call() {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof java.awt.Frame && ((java.awt.Frame) w).getTitle().contains(titlePart)) {
						return w;
					}
				}
				return null;
			}
		}, millis);
	}
}
