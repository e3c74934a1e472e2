/*
 * Checked exception with a fixed message that reports a connection as too slow.
 */
package ecr.exceptions;

public class TooSlowConnectionException extends Exception {

	private static final long serialVersionUID = 355687410932931921L;

	public TooSlowConnectionException(){
		super("Too slow connection");
	}
	
}
