package ecr.ui.components;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;

public class IntegerTextField extends JFormattedTextField {

	private static final long serialVersionUID = 6267471314536135251L;
	
	public IntegerTextField() {
		// Formats and parses with the default locale's integer number format.
		super(NumberFormat.getIntegerInstance());
	}
}
