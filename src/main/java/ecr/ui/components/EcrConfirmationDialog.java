package ecr.ui.components;

import ecr.utils.Constants;

import javax.swing.JOptionPane;

/**
 * This is a wrapper class for the <code>JOptionPane.showOptionDialog</code>
 * method. The reason this class exists is to centralize the usages of the
 * confirmation dialog in the EKR application and
 * enforce specific rules for how the dialog should be displayed and the language
 * of the dialog buttons
 * 
 *
 */
public class EcrConfirmationDialog {
	
	/**
	 * The possible options for the dialog
	 */
	public static enum EcrConfirmationDialogOptionEnum {
		YES_NO_OPTION,
		YES_NO_CANCEL_OPTION
	}
	
	/**
	 * Shows a confirmation dialog with custom button texts
	 * 
	 * @param message		the message to be shown in the confirmation dialog
	 * 
	 * @return		the index of the chosen option
	 */
	public static int showConfirmationDialog(String title, String message, EcrConfirmationDialogOptionEnum options, String yesString, String noString, String cancelString) {
		
		if (options == EcrConfirmationDialogOptionEnum.YES_NO_OPTION) {
			// Returns the index of the chosen button: 0 yes, 1 no, 2 cancel. It returns
			// JOptionPane.CLOSED_OPTION (-1) if the dialog is closed without a choice.
			return JOptionPane.showOptionDialog(Constants.MAIN_FRAME, message, title,
	                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, 
	                null, new String[] {yesString, noString}, yesString);
		} else if (options == EcrConfirmationDialogOptionEnum.YES_NO_CANCEL_OPTION) {
			return JOptionPane.showOptionDialog(Constants.MAIN_FRAME, message, title,
	                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, 
	                null, new String[] {yesString, noString, cancelString}, yesString);
		} else {
			// Both enum values are handled above, so this branch is reached only when options is
			// null. It then reports NO_OPTION.
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Invalid showConfirmationDialog options value");
			return JOptionPane.NO_OPTION;
		}
	}
	
	/**
	 * Shows a confirmation dialog with the default button texts
	 * 
	 * @return		the index of the chosen option
	 */
	public static int showConfirmationDialog(String title, String message, EcrConfirmationDialogOptionEnum options) {
		
		// These are the default yes, no and cancel button texts.
		return showConfirmationDialog(title, message, options, "Да", "Не", "Откажи");
	}
}
