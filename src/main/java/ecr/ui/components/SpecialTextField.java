/*
 * Text field whose edits pass through a SpecialTextFieldDocumentFilter. setEnabled only switches
 * the filter's editable flag and the colors; it does not call the superclass. setText opens the
 * filter for a moment, so code can still fill a locked field.
 */
package ecr.ui.components;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class SpecialTextField extends JTextField {

	private static final long serialVersionUID = 8149587732933810411L;

	
	private SpecialTextFieldDocumentFilter filter = null;
	
	private EditableFontColor editableFontColor = null;
	
	private NotEditableColor notEditableColor = null;
	
	public SpecialTextField() {
		super();
		
		editableFontColor = new EditableFontColor();
		notEditableColor = new NotEditableColor();
		
		filter = new SpecialTextFieldDocumentFilter();
		((AbstractDocument)this.getDocument()).setDocumentFilter(filter);
	}
	
	public void setEnabled(boolean b) {
		filter.setEditable(b);
		
		if (b) {
			this.setForeground(editableFontColor);
			this.setBackground(Color.WHITE);
		} else {
			this.setBackground(notEditableColor);
			this.setForeground(Color.BLACK);
		}
	}

	public void setText(String t) {
		boolean editable = filter.isEditable();
		filter.setEditable(true);
		// The earlier flag is restored afterwards, so a setText call leaves a locked field locked.
		super.setText(t);
		filter.setEditable(editable);
	}
}
