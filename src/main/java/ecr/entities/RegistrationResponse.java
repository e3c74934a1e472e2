package ecr.entities;

/**
 * The outcome of a server operation on the device: failed until the device reports success.
 */
public class RegistrationResponse {

	private boolean success = false;

	private String errorString = "";

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorString() {
		return errorString;
	}

	public void setErrorString(String errorString) {
		this.errorString = errorString;
	}

	@Override
	public String toString() {
		return "RegistrationResponse [success=" + success + ", errorString=" + errorString + "]";
	}
}
