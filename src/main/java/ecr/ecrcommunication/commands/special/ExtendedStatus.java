/*
 * Holds one set of device status conditions as independent boolean flags, plus a successRead
 * marker. The class only stores and exposes values. Each flag starts false and changes only
 * through its own setter, and no method derives one flag from another. toString renders every
 * field as text for diagnostics.
 */
package ecr.ecrcommunication.commands.special;

public class ExtendedStatus {

	/**
	 * ################################
	 * Status information.
	 * ################################
	 */
	private boolean journalNotResponding 			= false;
	private boolean journalFormatted 				= false;
	private boolean journalReadOnly 				= false;
	private boolean serviceContractPeriodExpired 	= false;
	
	/**
	 * The two blocking-date flags are separate fields from noCryptoModuleFound below. Nothing in
	 * this class ties their values together.
	 */
	private boolean noCryptoModuleFoundAfterBlockingDate 		= false;
	private boolean noSuccessfulConnectionAfterBlockingDate 	= false;
	
	private boolean noCryptoModuleFound		 	= false;
	/**
	 * printerRegistered and printerDeregistered are two unrelated booleans, so both can be true,
	 * or both false, at the same time.
	 */
	private boolean printerRegistered 			= false;
	private boolean printerDeregistered 		= false;
	
	private boolean hours240NotSentToServer		 	= false;
	
	private boolean zReportShouldBePrinted		 	= false;
	
	// read success
	private boolean successRead = false;
	
	
	/**
	 * ################################
	 * Public getters and setters.
	 * ################################
	 */
	public boolean isJournalNotResponding() {
		return journalNotResponding;
	}
	public void setJournalNotResponding(boolean journalNotResponding) {
		this.journalNotResponding = journalNotResponding;
	}
	public boolean isJournalFormatted() {
		return journalFormatted;
	}
	public void setJournalFormatted(boolean journalFormatted) {
		this.journalFormatted = journalFormatted;
	}
	public boolean isJournalReadOnly() {
		return journalReadOnly;
	}
	public void setJournalReadOnly(boolean journalReadOnly) {
		this.journalReadOnly = journalReadOnly;
	}
	public boolean isServiceContractPeriodExpired() {
		return serviceContractPeriodExpired;
	}
	public void setServiceContractPeriodExpired(boolean serviceContractPeriodExpired) {
		this.serviceContractPeriodExpired = serviceContractPeriodExpired;
	}
	public boolean isNoCryptoModuleFoundAfterBlockingDate() {
		return noCryptoModuleFoundAfterBlockingDate;
	}
	public void setNoCryptoModuleFoundAfterBlockingDate(boolean noCryptoModuleFoundAfterBlockingDate) {
		this.noCryptoModuleFoundAfterBlockingDate = noCryptoModuleFoundAfterBlockingDate;
	}
	public boolean isNoSuccessfulConnectionAfterBlockingDate() {
		return noSuccessfulConnectionAfterBlockingDate;
	}
	public void setNoSuccessfulConnectionAfterBlockingDate(boolean noSuccessfulConnectionAfterBlockingDate) {
		this.noSuccessfulConnectionAfterBlockingDate = noSuccessfulConnectionAfterBlockingDate;
	}
	public boolean isNoCryptoModuleFound() {
		return noCryptoModuleFound;
	}
	public void setNoCryptoModuleFound(boolean noCryptoModuleFound) {
		this.noCryptoModuleFound = noCryptoModuleFound;
	}
	public boolean isPrinterRegistered() {
		return printerRegistered;
	}
	public void setPrinterRegistered(boolean printerRegistered) {
		this.printerRegistered = printerRegistered;
	}
	public boolean isPrinterDeregistered() {
		return printerDeregistered;
	}
	public void setPrinterDeregistered(boolean printerDeregistered) {
		this.printerDeregistered = printerDeregistered;
	}
	/**
	 * An instance whose setters were never called reports every condition as false, exactly like a
	 * read that found no conditions. Checking this flag first is the only way to tell the two
	 * apart.
	 */
	public boolean isSuccessRead() {
		return successRead;
	}
	public void setSuccessRead(boolean successRead) {
		this.successRead = successRead;
	}
    
    public boolean isHours240NotSentToServer() {
		return hours240NotSentToServer;
	}
	public void setHours240NotSentToServer(boolean hours240NotSentToServer) {
		this.hours240NotSentToServer = hours240NotSentToServer;
	}
    
    /**
     * The accessor names for this flag keep a lower-case z after is and set, so callers must use
     * these exact names.
     */
    public boolean iszReportShouldBePrinted() {
		return zReportShouldBePrinted;
	}
	public void setzReportShouldBePrinted(boolean zReportShouldBePrinted) {
		this.zReportShouldBePrinted = zReportShouldBePrinted;
	}
	
	/**
	 * Prints all twelve fields in declaration order, with successRead last. A newly added flag
	 * does not appear here unless it is appended to this text by hand.
	 */
	@Override
	public String toString() {
		return "ExtendedStatus [journalNotResponding=" + journalNotResponding + ", journalFormatted="
				+ journalFormatted + ", journalReadOnly=" + journalReadOnly + ", serviceContractPeriodExpired="
				+ serviceContractPeriodExpired + ", noCryptoModuleFoundAfterBlockingDate="
				+ noCryptoModuleFoundAfterBlockingDate + ", noSuccessfulConnectionAfterBlockingDate="
				+ noSuccessfulConnectionAfterBlockingDate + ", noCryptoModuleFound=" + noCryptoModuleFound
				+ ", printerRegistered=" + printerRegistered + ", printerDeregistered=" + printerDeregistered
				+ ", hours240NotSentToServer=" + hours240NotSentToServer + ", zReportShouldBePrinted="
				+ zReportShouldBePrinted + ", successRead=" + successRead + "]";
	}
	
}
