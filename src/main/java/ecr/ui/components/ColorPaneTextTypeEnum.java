package ecr.ui.components;

/**
 * Three text kinds, matching the error, info and warning styles of ColorPane.
 */
public enum ColorPaneTextTypeEnum {

	ERROR, INFO, WARNING,

}
