/*
 * A JTextField subclass that adds no behaviour beyond its parent's.
 */
package ecr.ui.components;

import javax.swing.JTextField;

public class EcrTextField extends JTextField {

	private static final long serialVersionUID = -2398415862947163470L;

	public EcrTextField() {
		super();
	}
}
