/*
 * Checked exception with a fixed English message; its constructor takes no arguments.
 */
package ecr.exceptions;

public class ServiceNotAvailableException extends Exception{

	private static final long serialVersionUID = 4020472784616343677L;

	@SuppressWarnings("serial")
	public ServiceNotAvailableException(){
		super("Service is not available");
	}
	
}
