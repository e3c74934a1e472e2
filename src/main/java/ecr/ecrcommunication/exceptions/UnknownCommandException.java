/*
 * Checked exception with a fixed Cyrillic message; its constructor takes no arguments.
 */
package ecr.ecrcommunication.exceptions;

public class UnknownCommandException extends Exception {
	private static final long serialVersionUID = -6322024300387292514L;

	public UnknownCommandException() {
		super("Непозната команда");
	}

}
