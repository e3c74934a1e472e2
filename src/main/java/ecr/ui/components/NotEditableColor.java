/*
 * Light gray (RGB 224, 224, 224) that SpecialTextField uses as its disabled background.
 */
package ecr.ui.components;

import java.awt.Color;

public class NotEditableColor extends Color {
	
	private static final long serialVersionUID = 2749102042716464888L;

	public NotEditableColor() {
		super(224, 224, 224);
	}
	
}
