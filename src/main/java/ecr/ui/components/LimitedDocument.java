package ecr.ui.components;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps the text of a document to at most maxLines lines. An edit that would give more lines is
 * dropped.
 */
public class LimitedDocument extends DocumentFilter {

	private int maxLines;

	public LimitedDocument(int maxLines) {
		this.maxLines = maxLines;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
		replace(fb, offset, 0, string, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		String current = fb.getDocument().getText(0, fb.getDocument().getLength());
		String result = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
		if (result.split("\n", -1).length <= maxLines) {
			super.replace(fb, offset, length, text, attrs);
		}
	}
}
