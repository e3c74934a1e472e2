/*
 * Dark green (RGB 0, 102, 0) that SpecialTextField uses for enabled text.
 */
package ecr.ui.components;

import java.awt.Color;

public class EditableFontColor extends Color {

	private static final long serialVersionUID = -3675855917884168223L;

	public EditableFontColor() {
		super(0, 102, 0);
	}
	
}
