package ecr.ui.components;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Input text field component that allows only Double type of numeric data
 * 
 *
 */
public class DoubleTextField extends JTextField {

	private static final long serialVersionUID = 6267471314536135251L;
	
	/**
	 * Main constructor.
	 * 
	 * @param decimals		the max number of decimals after the decimal separator
	 * @param min			the minimum positive or negative value or null to indicate no min value
	 * @param max			the maximum positive or negative value or null to indicate no max value
	 */
	public DoubleTextField(int decimals, Double min, Double max) {
		super();
		
		setTransferHandler(null);	// this is for the text paste to be disabled. The input is controlled by the DoubleNumberFilter document filter
		
		// This cast relies on JTextField's default document being an AbstractDocument.
		AbstractDocument document = (AbstractDocument) getDocument();
		
		// The filter belongs to this document. Calling setDocument later would leave the field
		// unfiltered.
		document.setDocumentFilter(new DoubleNumberFilter(decimals, min, max));
	}
}
