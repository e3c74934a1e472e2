/*
 * Checked exception with a fixed Cyrillic message and no other state.
 */
package ecr.ecrcommunication.exceptions;

public class EcrOfflineException extends Exception {
	private static final long serialVersionUID = 3628327611282352748L;

	public EcrOfflineException() {
		super("Нема комуникација");
	}

}
