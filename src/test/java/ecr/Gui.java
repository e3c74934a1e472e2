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

	/** Starts the program the way its users do, in the given mode, and waits for Mainframe. */
	public static ecr.ui.Mainframe start(int mode) throws Exception {
		System.setProperty("mode", Integer.toString(mode));
		Main.main(new String[0]);
		return mainframe();
	}

	/** Waits for the program's main window to show. */
	public static ecr.ui.Mainframe mainframe() throws Exception {
		return waitFor(new Callable<ecr.ui.Mainframe>() {
			public ecr.ui.Mainframe call() {
				return ecr.utils.Constants.MAIN_FRAME != null && ecr.utils.Constants.MAIN_FRAME.isShowing() ? ecr.utils.Constants.MAIN_FRAME : null;
			}
		}, 30000);
	}

	/** Picks the port in "Поврзување", presses "Отвори порта" and waits until the device is on and the handshake has ended. */
	@SuppressWarnings("unchecked")
	public static void connect(final Container frame, final String port) throws Exception {
		for (final javax.swing.JComboBox<Object> box : all(frame, javax.swing.JComboBox.class)) {
			for (int i = 0; i < box.getItemCount(); i++) {
				if (port.equals(box.getItemAt(i))) {
					box.setSelectedItem(port);
				}
			}
		}
		AbstractButton open = button(frame, "Отвори порта");
		press(open);
		final javax.swing.JTextField state = field(all(frame, ecr.ui.panels.ConnectionPanel.class).get(0), "txtStatus");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !"ПОЧЕКАЈТЕ".equals(state.getText()) && state.getText().length() > 0;
			}
		}, 20000);
		if (!"ВКЛУЧЕН".equals(state.getText())) {
			throw new AssertionError("device not on: " + state.getText() + " " + dialogs());
		}
		// the handshake goes on after the status shows (warnings, clock); it has ended when the button is enabled again
		idle(open);
	}

	/** Clicks a menu item of the frame's menu bar, e.g. "Команда", without waiting for its handler. */
	public static void menu(javax.swing.JFrame frame, String text) throws Exception {
		javax.swing.JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
				javax.swing.JMenuItem item = bar.getMenu(i).getItem(j);
				if (item != null && text.equals(item.getText())) {
					press(item);
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** The showing window of the given class. */
	public static <T extends Window> T shown(final Class<T> type, long millis) throws Exception {
		return waitFor(new Callable<T>() {
			public T call() {
				for (Window w : Window.getWindows()) {
					if (type.isInstance(w) && w.isShowing()) {
						return type.cast(w);
					}
				}
				return null;
			}
		}, millis);
	}

	/** The first component of the given class in a showing window, waited for. */
	private static <T extends Component> T inShownWindow(final Class<T> type, long millis) throws Exception {
		return waitFor(new Callable<T>() {
			public T call() {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && !all(w, type).isEmpty()) {
						return all(w, type).get(0);
					}
				}
				return null;
			}
		}, millis);
	}

	/** Sets the text of a field, or selects the index of a combo box, on the event thread. */
	public static void set(final Component component, final Object value) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (component instanceof javax.swing.JComboBox && value instanceof Integer) {
					((javax.swing.JComboBox<?>) component).setSelectedIndex((Integer) value);
				} else if (component instanceof javax.swing.JComboBox) {
					((javax.swing.JComboBox<?>) component).setSelectedItem(value);
				} else if (component instanceof AbstractButton) {
					((AbstractButton) component).setSelected((Boolean) value);
				} else {
					// cleared first, then typed in, as a user does
					((javax.swing.text.JTextComponent) component).setText("");
					((javax.swing.text.JTextComponent) component).setText(value.toString());
				}
			}
		});
	}

	/** A private field of a panel, e.g. a text field the panel fills. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** The texts of the option panes showing now; each is closed. */
	public static List<String> dialogs() throws Exception {
		final List<String> texts = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					if (w instanceof javax.swing.JDialog && w.isShowing()) {
						for (javax.swing.JOptionPane pane : all((Container) w, javax.swing.JOptionPane.class)) {
							texts.add(String.valueOf(pane.getMessage()));
						}
						w.dispose();
					}
				}
			}
		});
		return texts;
	}

	/** Picks the file in the file chooser that the program shows, and approves it. */
	public static void choose(final java.io.File file) throws Exception {
		final javax.swing.JFileChooser chooser = inShownWindow(javax.swing.JFileChooser.class, 30000);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	/** Edits a table cell the way a user does: start editing, type, press Enter. */
	public static void edit(final javax.swing.JTable table, final int row, final int column, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table.editCellAt(row, column);
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((javax.swing.text.JTextComponent) table.getEditorComponent()).setText(text);
				table.getCellEditor().stopCellEditing();
			}
		});
	}

	/** Waits until the panel's action has ended and the button is enabled again. */
	public static void idle(final Component button) throws Exception {
		// the clicks queued before have started (and disabled what they disable)
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return button.isEnabled();
			}
		}, 10000);
	}

	/** Waits for an option pane, answers it with the button of the given text and returns its message. */
	public static String answer(final String choice, long millis) throws Exception {
		final javax.swing.JOptionPane pane = inShownWindow(javax.swing.JOptionPane.class, millis);
		if (pane == null) {
			throw new AssertionError("no dialog to answer " + choice);
		}
		press(button(pane, choice));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !pane.isShowing();
			}
		}, 5000);
		return String.valueOf(pane.getMessage());
	}

	/**
	 * Answers every option pane with its first button ("Да" or OK) until the condition holds, as a
	 * user who goes along with the program does; returns the messages seen.
	 */
	public static List<String> agreeUntil(Callable<Boolean> done, long millis) throws Exception {
		List<String> seen = new ArrayList<String>();
		long end = System.currentTimeMillis() + millis;
		while (!Boolean.TRUE.equals(done.call()) && System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof javax.swing.JDialog && w.isShowing()) {
					for (javax.swing.JOptionPane pane : all((Container) w, javax.swing.JOptionPane.class)) {
						seen.add(String.valueOf(pane.getMessage()));
						final AbstractButton first = all(pane, javax.swing.JButton.class).get(0);
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								first.doClick();
							}
						});
					}
				}
			}
			Thread.sleep(200);
		}
		return seen;
	}

	/** Waits for an option pane to show and returns its text after closing it. */
	public static String dialog(long millis) throws Exception {
		return waitFor(new Callable<String>() {
			public String call() throws Exception {
				List<String> texts = dialogs();
				return texts.isEmpty() ? null : String.join("\n", texts);
			}
		}, millis);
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
		for (AbstractButton b : all(root, javax.swing.JButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Presses a button on the event thread, the way a click does. It does not wait for the click to
	 * be handled, since a handler may open a modal dialog.
	 */
	public static void press(final AbstractButton button) throws Exception {
		idle(button);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

}
