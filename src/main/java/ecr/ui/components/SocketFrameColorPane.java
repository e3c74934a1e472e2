package ecr.ui.components;

import ecr.utils.Constants;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * A custom implementation of the <code>JTextPane</code> object for debugging
 * TCP/IP socket clients and servers activities
 * 
 *
 */
public class SocketFrameColorPane extends JTextPane {

	private static final long serialVersionUID = 4841872675629540520L;
	
	private DefaultStyledDocument document = null;
	
	private Style goodStyle = null;
	
	private Style badStyle = null;
	
	/**
	 * The maximum number of lines kept in the pane
	 */
	private int rows = 100;
	
	/**
	 * Main constructor
	 * 
	 * @param rows		the maximum number of lines kept in the pane
	 */
	public SocketFrameColorPane(int rows) {
		this.rows = rows;
		
		document = new DefaultStyledDocument();
		setStyledDocument(document);

		// Each style gets its own StyleContext. Only the foreground attribute is applied on
		// insert.
		StyleContext goodContext = new StyleContext();
		goodStyle = goodContext.addStyle("goodStyle", null);
		StyleConstants.setForeground(goodStyle, Color.BLACK);
		
		StyleContext badContext = new StyleContext();
		badStyle = badContext.addStyle("badStyle", null);
		StyleConstants.setForeground(badStyle, Color.RED);
	}
	
	/**
	 * Appends a text with black color to the end of the text pane
	 * 
	 * @param s		the text to be appended
	 */
	public synchronized void appendGoodText(String s){
		
		try
		{
			String str = document.getText(0, document.getLength());
			
			// The separator is prepended for every text except the first, so the document never
			// starts with an empty line.
			if(!str.equals(""))
			{
				s = Constants.NEW_LINE + s;
			}
			
			// A limit of -1 keeps trailing empty parts, so the count is separators plus one. One
			// leading line is dropped per append. With rows 100, the pane settles at 101 lines.
			if(str.split(Constants.NEW_LINE, -1).length > rows)
			{
				// The removed length includes the separator, so the next line becomes the first.
				int firstOccurence = str.indexOf(Constants.NEW_LINE) + Constants.NEW_LINE.length();
				document.remove(0, firstOccurence);
			}
			
			document.insertString(document.getLength(), s, goodStyle);
			// Moving the caret to the end keeps the newest text in view.
			setCaretPosition(document.getLength());
		}
		catch(Exception e)
		{
			// On failure the text is not appended.
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends a text with red color to the end of the text pane
	 * 
	 * @param s		the text to be appended
	 */
	public synchronized void appendBadText(String s){
		
		try
		{
			String str = document.getText(0, document.getLength());
			
			if(!str.equals(""))
			{
				s = Constants.NEW_LINE + s;
			}
			
			if(str.split(Constants.NEW_LINE, -1).length > rows)
			{
				int firstOccurence = str.indexOf(Constants.NEW_LINE) + Constants.NEW_LINE.length();
				document.remove(0, firstOccurence);
			}
			
			document.insertString(document.getLength(), s, badStyle);
			setCaretPosition(document.getLength());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
