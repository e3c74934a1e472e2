/*
 * Checked exception that carries a caller-supplied warning message.
 */
package ecr.exceptions;

public class WarningException extends Exception{

	private static final long serialVersionUID = 7555129757753964627L;
	
	public WarningException(String message){
		super(message);
	}

}
