/*
 * Checked exception carrying a fixed Cyrillic message, so callers must catch or declare it; it
 * stores no other data.
 */
package ecr.ecrcommunication.exceptions;

public class CommandCannotBeUsedForCashRegisterExeption extends Exception {

	private static final long serialVersionUID = -924424925563475112L;

	public CommandCannotBeUsedForCashRegisterExeption() {
		super("Командата не може да се користи на каса!!!");
	}

}
