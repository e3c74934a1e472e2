/*
 * Checked exception that carries a caller-supplied message about failed fiscalization.
 */
package ecr.exceptions;

public class CanNotFiscalizeException extends Exception{

	private static final long serialVersionUID = -4096495029691959816L;

	public CanNotFiscalizeException(String message){
		super(message);
	}
}
