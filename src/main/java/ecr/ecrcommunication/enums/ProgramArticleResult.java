/*
 * The outcome of programming an article; the constants carry no codes, so only their names
 * identify them.
 */
package ecr.ecrcommunication.enums;

public enum ProgramArticleResult {

	SUCCESS,

	FAIL,

	NO_COMMUNICATION;
}
