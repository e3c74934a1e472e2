/*
 * Text pane that appends log lines in four colors (info, warning, error, green) to its own
 * DefaultStyledDocument. Each append method reads the current text, then prefixes a separator when
 * the text isn't empty and, with useDate, a timestamp. It drops the oldest line once the line
 * count exceeds rows, inserts the text in its style and moves the caret to the end so the view
 * follows the newest line. The methods are synchronized on the pane, so the read-trim-insert steps
 * of two callers don't interleave. Exceptions are printed and swallowed.
 */
package ecr.ui.components;

import ecr.utils.Constants;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class ColorPane extends JTextPane {

	private static final long serialVersionUID = -3594238667035320526L;

	private DefaultStyledDocument document = null;

	private Style greenStyle = null;
	private Style infoStyle = null;
	private Style warningStyle = null;
	private Style errorStyle = null;

	/**
	 * Line cap. Each call removes at most one line before adding one, so the count levels off at
	 * rows + 1. With rows = 2: "a", then "a\nb", then "a\nb\nc" (3 > 2 is false when counted),
	 * then "b\nc\nd" stays at 3.
	 */
	private int rows = 100;
	private SimpleDateFormat simpleDateFormat = null;

	private boolean useDate = false;

	public ColorPane(int rows, boolean useDate) {
		this(rows, useDate, null, null, null);
	}

	/**
	 * Null colors fall back to black for info, blue for warning and red for error.
	 */
	public ColorPane(int rows, boolean useDate, Color infoColor, Color warningColor, Color errorColor) {
		super();

		this.rows = rows;
		this.useDate = useDate;

		if (infoColor == null) {
			infoColor = Color.BLACK;
		}
		if (warningColor == null) {
			warningColor = Color.BLUE;
		}
		if (errorColor == null) {
			errorColor = Color.RED;
		}

		document = new DefaultStyledDocument();
		setStyledDocument(document);

		StyleContext infoContext = new StyleContext();
		infoStyle = infoContext.addStyle("infoStyle", null);
		StyleConstants.setForeground(infoStyle, infoColor);

		StyleContext warningContext = new StyleContext();
		warningStyle = warningContext.addStyle("warningStyle", null);
		StyleConstants.setForeground(warningStyle, warningColor);

		StyleContext errorContext = new StyleContext();
		errorStyle = errorContext.addStyle("errorStyle", null);
		StyleConstants.setForeground(errorStyle, errorColor);

		// Green has no parameter and is always RGB (0, 135, 0).
		Color greenColor = new Color(0, 135, 0);
		StyleContext greenContext = new StyleContext();
		greenStyle = greenContext.addStyle("greenStyle", null);
		StyleConstants.setForeground(greenStyle, greenColor);

		// The timestamp is day.month.year with 24-hour time, followed by ": " before the message.
		simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	}

	public synchronized void appendInfo(String text) {
		try {
			String currentText = document.getText(0, document.getLength());

			if (useDate) {
				// Only a non-empty document gets the leading separator, so the text never starts
				// with a blank line.
				if (!currentText.equals("")) {
					text = Constants.NEW_LINE + simpleDateFormat.format(new Date()) + ": " + text;
				} else {
					text = simpleDateFormat.format(new Date()) + ": " + text;
				}
			} else {
				if (!currentText.equals("")) {
					text = Constants.NEW_LINE + text;
				}
			}

			// The count is taken before the insert. A limit of -1 keeps trailing empty strings, so
			// text ending in the separator counts its empty last line.
			if (currentText.split(Constants.NEW_LINE, -1).length > rows) {
				// Adding the separator length removes the first line together with its separator.
				int firstOccurence = currentText.indexOf(Constants.NEW_LINE) + Constants.NEW_LINE.length();
				document.remove(0, firstOccurence);
			}
			document.insertString(document.getLength(), text, infoStyle);

			setCaretPosition(document.getLength());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Continues the last line: no separator, no timestamp even with useDate, but the same
	 * trimming.
	 */
	public synchronized void appendInfoNoNewLine(String text) {
		try {
			String currentText = document.getText(0, document.getLength());

			if (!currentText.equals("")) {
			}

			if (currentText.split(Constants.NEW_LINE, -1).length > rows) {
				int firstOccurence = currentText.indexOf(Constants.NEW_LINE) + Constants.NEW_LINE.length();
				document.remove(0, firstOccurence);
			}
			document.insertString(document.getLength(), text, infoStyle);

			setCaretPosition(document.getLength());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same steps as appendInfo, but in warningStyle.
	 */
	public synchronized void appendWarning(String text) {
		try {
			String currentText = document.getText(0, document.getLength());

			if (useDate) {
				if (!currentText.equals("")) {
					text = Constants.NEW_LINE + simpleDateFormat.format(new Date()) + ": " + text;
				} else {
					text = simpleDateFormat.format(new Date()) + ": " + text;
				}
			} else {
				if (!currentText.equals("")) {
					text = Constants.NEW_LINE + text;
				}
			}

			if (currentText.split(Constants.NEW_LINE, -1).length > rows) {
				int firstOccurence = currentText.indexOf(Constants.NEW_LINE) + Constants.NEW_LINE.length();
				document.remove(0, firstOccurence);
			}
			document.insertString(document.getLength(), text, warningStyle);

			setCaretPosition(document.getLength());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same steps as appendInfo, but in errorStyle.
	 */
	public synchronized void appendError(String text) {
		try {
			String currentText = document.getText(0, document.getLength());

			if (useDate) {
				if (!currentText.equals("")) {
					text = Constants.NEW_LINE + simpleDateFormat.format(new Date()) + ": " + text;
				} else {
					text = simpleDateFormat.format(new Date()) + ": " + text;
				}
			} else {
				if (!currentText.equals("")) {
					text = Constants.NEW_LINE + text;
				}
			}

			if (currentText.split(Constants.NEW_LINE, -1).length > rows) {
				int firstOccurence = currentText.indexOf(Constants.NEW_LINE) + Constants.NEW_LINE.length();
				document.remove(0, firstOccurence);
			}
			document.insertString(document.getLength(), text, errorStyle);

			setCaretPosition(document.getLength());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same steps as appendInfo, but in the fixed greenStyle.
	 */
	public synchronized void appendGreen(String text) {
		try {
			String currentText = document.getText(0, document.getLength());

			if (useDate) {
				if (!currentText.equals("")) {
					text = Constants.NEW_LINE + simpleDateFormat.format(new Date()) + ": " + text;
				} else {
					text = simpleDateFormat.format(new Date()) + ": " + text;
				}
			} else {
				if (!currentText.equals("")) {
					text = Constants.NEW_LINE + text;
				}
			}

			if (currentText.split(Constants.NEW_LINE, -1).length > rows) {
				int firstOccurence = currentText.indexOf(Constants.NEW_LINE) + Constants.NEW_LINE.length();
				document.remove(0, firstOccurence);
			}
			document.insertString(document.getLength(), text, greenStyle);

			setCaretPosition(document.getLength());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
