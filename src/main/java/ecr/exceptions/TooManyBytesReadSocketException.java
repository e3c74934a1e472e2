/*
 * Checked exception with a fixed message about reading too many bytes from a socket.
 */
package ecr.exceptions;

public class TooManyBytesReadSocketException extends Exception{
	
	private static final long serialVersionUID = 1088948836482006840L;

	public TooManyBytesReadSocketException(){
		super("Too many bytes readen");
	}

}
