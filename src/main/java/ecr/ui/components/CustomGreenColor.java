package ecr.ui.components;

import java.awt.Color;

/**
 * Takes no arguments, so every instance is the same green, RGB (0, 153, 51).
 */
public class CustomGreenColor extends Color {

	private static final long serialVersionUID = 7095326843694507327L;

	public CustomGreenColor() {
		super(0, 153, 51);
	}
}
