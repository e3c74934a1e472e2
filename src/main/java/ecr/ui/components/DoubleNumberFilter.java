package ecr.ui.components;

import java.text.DecimalFormatSymbols;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Document filter for the <code>DoubleTextField</code>
 * <p>
 * This class provides filtering of the Double numeric values put into the
 * respective text field according to this parameters :
 * <ul>
 *        <li>The maximum number of decimal places</li>
 *        <li>The minimum value (range)</li>
 *        <li>The max value (range)</li>
 * </ul>
 * 
 *
 */
public class DoubleNumberFilter extends DocumentFilter {
	
	/**
	 * The maximum number of decimals allowed. The default value is 2
	 */
	private int decimals = 2;
	
	/**
	 * The decimal separator. The default vlue is the dot character.
	 */
	private char decimalSeparator = '.';
	
	/**
	 * The minimum allowed value. Null means no lower limit
	 */
	private Double min = null;
	
	/**
	 * The maximum allowed value. Null means no upper limit
	 */
	private Double max = null;
	
	/**
	 * Main constructor
	 * 
	 * @param decimals		the maximum number of decimal places
	 * @param min			the minimum value or null to indicate no min value
	 * @param max			the maximum value or null to indicate no max value
	 */
	public DoubleNumberFilter(int decimals, Double min, Double max) {
		super();
		this.decimals = decimals;
		this.min = min;
		this.max = max;
		// The separator comes from the default locale and replaces the '.' default.
		decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
	}
	
	/**
	 * Each time the user puts a character into a textfield
	 * this method is invoked. The text is put if it meets this conditions:
	 * <ul>
	 * 		<li>It starts with a digit or with the decimal separator</li>
	 * 		<li>The decimal separator character appears only once and after it there are at most <code>decimals</code> decimals</li>
	 * 		<li>The value is not smaller then the <code>min</code> value</li>
	 * 		<li>The value is not bigger then the <code>max</code> value</li>
	 * </ul>
	 */
	@Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String string,
			AttributeSet attr) throws BadLocationException {
		
		if (isValid(fb, offset, string, attr)) {
			super.insertString(fb, offset, string, attr);
		}
	}
	
	/**
	 * Invoked when text in the document is replaced, for example when there
	 * is a highlighted text and the new character put in is replacing this
	 * highlighted text. Same business logic is applied as with the
	 * <code>insertString</code> method by invoking the <code>isValid</code> method
	 * so that we stay consistent
	 */
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {

		if (isValid(fb, offset, length, text, attrs)) {
			super.replace(fb, offset, length, text, attrs);
		}
	}

	/**
	 * Removal of text is always allowed
	 */
	public void remove(DocumentFilter.FilterBypass fb, int offset, int length) throws BadLocationException {
		super.remove(fb, offset, length);
	}
	
	/**
	 * All of the data control is done here. This method is invoked from the
	 * <code>insertString</code> and <code>replace</code> methods
	 * 
	 * @return	true if the request is valid or false otherwise
	 * @throws BadLocationException
	 */
	private boolean isValid(FilterBypass fb, int offset, String text, AttributeSet attrs) throws BadLocationException {
		return isValid(fb, offset, 0, text, attrs);
	}

	private boolean isValid(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		// replacing with no text only removes, which is always allowed
		if (text == null || text.isEmpty()) {
			return true;
		}
		boolean result = true;
		// Validation runs on the text as it would read after the insert. For example, inserting
		// "5" at offset 3 of "1.2" checks "1.25".
		String txt = fb.getDocument().getText(0, fb.getDocument().getLength());
		StringBuilder sb = new StringBuilder( txt );
        txt = sb.replace(offset, offset + length, text).toString();
        
        // Only the first inserted character is checked. The separator is accepted only if the
        // resulting text holds at most one. A leading '-' or any other character is refused.
        if (!Character.isDigit(text.charAt(0)) &&
        		!(text.charAt(0) == decimalSeparator && countCharOccurences(txt, decimalSeparator) <= 1)) {
        	result = false;
		} else {
			// -1 marks a failed parse, so any text that parses to exactly -1 is refused as well.
			double d = -1;
			try {
				// A lone separator throws NumberFormatException and is refused, while "1." parses
				// as 1.0. The range is checked before the decimals.
				d = Double.parseDouble(txt.replace(decimalSeparator, '.'));
				if (isNumberInRange(d)) {
					if (!checkNumberForDecimals(txt, d)) {
						result = false;
					}
				} else {
					result = false;
				}
			} catch (NumberFormatException e){
				d = -1;
			}
			
			if (d == -1) {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Checks that a positive number has no more than the allowed number of decimals
	 * 
	 * @param txt	the text of the number
	 * @param d		the parsed number
	 * @return		false if there are too many decimals or true otherwise
	 */
	private boolean checkNumberForDecimals(String txt, double d) {
		boolean result = true;
		// Decimals are counted only for values above zero. With decimals 2, "3.14" passes and
		// "3.141" is refused, but "0.000" passes because it parses to 0.
		if (d > 0) {
			int index = txt.indexOf(decimalSeparator + "");
			if (index > -1) {
				String sub = txt.substring(index + 1);
				
				if (sub.length() > decimals) {
					result = false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Counts how many times a character appears in a text
	 * 
	 * @param txt	the text to search
	 * @param c		the character to count
	 * @return		the number of occurences
	 */
	private int countCharOccurences(String txt, char c) {
		int result = 0;
		
		for (int i=0;i<txt.length();i++) {
			char ch = txt.charAt(i);
			if (ch == c) {
				result++;
			}
		}
		
		return result;
	}
	
	/**
	 * Checks whether the entered number meets all the configured range
	 * restrictions set in the constructor
	 * 
	 * @param number
	 * @return	true if all the configured range restrictions are met
	 * 			or false otherwise
	 */
	private boolean isNumberInRange(double number) {
		boolean result = false;
		
		// A null bound leaves that side open, and both bounds are inclusive. With min 0 and max
		// 10, "10" passes and "10.01" is refused.
		if (min == null && max == null) {
			result = true;
			return result;
		} else {
			if (min != null) {
				if (number >= min) {
					result = true;
				} else {
					result = false;
					return result;
				}
			}
			
			if (max != null) {
				if (number <= max) {
					result = true;
				} else {
					result = false;
					return result;
				}
			}
		}
		
		return result;
	}
}
