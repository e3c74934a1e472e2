/*
 * Checked exception whose message puts a fixed label before the rejected number.
 */
package webservices.oneservice.exceptions;

public class InvalidMsisdnException extends Exception {

	private static final long serialVersionUID = 6791845485119186959L;

	public InvalidMsisdnException(String msisdn) {
		super("Invalid MSISDN: " + msisdn);
	}

}
