/*
 * Holds the connection parameters of one mobile operator, set once in the constructor and read
 * through getters. toString returns only the name, so a list or combo box of operators displays
 * the name.
 */
package ecr.entities;

/**
 * A mobile operator whose SIM the device uses, with its connection parameters.
 */
public class Operator {

	private String name;
	private String apn;
	private String apnUsername;
	private String apnPassword;
	private String pin;

	public Operator(String name, String apn, String apnUsername, String apnPassword, String pin) {
		this.name = name;
		this.apn = apn;
		this.apnUsername = apnUsername;
		this.apnPassword = apnPassword;
		this.pin = pin;
	}

	public String getApn() {
		return apn;
	}

	public String getApnUsername() {
		return apnUsername;
	}

	public String getApnPassword() {
		return apnPassword;
	}

	public String getPin() {
		return pin;
	}

	/**
	 * The name has no getter of its own, so this is the only place it is read.
	 */
	@Override
	public String toString() {
		return name;
	}
}
