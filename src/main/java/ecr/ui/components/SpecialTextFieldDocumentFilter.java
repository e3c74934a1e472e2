/*
 * A document filter that passes edits to the document only while its editable flag is true.
 * insertString, replace and remove each check the flag before delegating to DocumentFilter, so a
 * field can be made read-only at the document level with setEditable.
 */
package ecr.ui.components;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * While not editable, every insert, replace and remove is dropped.
 */
public class SpecialTextFieldDocumentFilter extends DocumentFilter {

	/**
	 * Starts true, so a newly attached filter blocks nothing until it is switched off.
	 */
	private boolean editable = true;

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
		if (editable) {
			super.insertString(fb, offset, string, attr);
		}
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		if (editable) {
			super.replace(fb, offset, length, text, attrs);
		}
	}

	@Override
	public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
		if (editable) {
			super.remove(fb, offset, length);
		}
	}
}
