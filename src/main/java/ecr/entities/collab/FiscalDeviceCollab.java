/*
 * Maps one row of fiscal_device_serials, the record of a single fiscal device: hardware and crypto
 * identifiers, SIM and network settings, server endpoints, dates, receipt and closure counters,
 * and status flags. Four transient fields hold values that live only in memory and are never
 * persisted. readFromFiscalization copies a Fiscalization's values onto an existing record and
 * marks it active. cloneFiscalDeviceSerials builds a new, unpersisted record from another one.
 * isNeverReallyRealized checks whether the device and network fields are all empty. The clone path
 * and the Fiscalization path both pass the SIM number through Utils.fixSimNumber, so stored SIM
 * numbers are normalized the same way on either path.
 */
package ecr.entities.collab;

import ecr.entities.FiscalizationOperation;
import ecr.entities.ecr.Fiscalization;
import ecr.utils.Utils;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "fiscal_device_serials")
public class FiscalDeviceCollab implements Serializable {

	private static final long serialVersionUID = -6253742274355440894L;

	/**
	 * The database identity column assigns the key. cloneFiscalDeviceSerials never copies it, so a
	 * clone gets a new id when it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true)
	private Integer id;

	@Column(name = "dokbroj")
	private Integer documentNumber = null;
	
	/**
	 * clientId, articleId, serialNumber and fiscalMemoryNumber are updatable = false. They reach
	 * the table only on insert, and later changes to a managed instance are not written.
	 */
	@Column(name = "idkom", updatable = false)
	private Integer clientId = null;
	
	@Column(name = "danocenbroj")
	private String taxNumber = null;
	
	@Column(name = "lokbroj")
	private Integer locationId = null;
	
	@Column(name = "idart", updatable = false)
	private Integer articleId = null;
	
	@Column(name = "fiscal_device", updatable = false)
	private String serialNumber = null;
	
	@Column(name = "fiscal_memory", updatable = false)
	private String fiscalMemoryNumber = null;
	
	@Column(name = "cripto_card")
	private String ccid = null;
	
	@Column(name = "cripto_modul")
	private String criptoModule = null;
	
	@Column(name = "gprs_number")
	private String gprsNumber = null;
	
	@Column(name = "imei_gprs")
	private String imei = null;
	
	@Column(name = "sim_number")
	private String simNumber = null;
	
	@Column(name = "iccid_sim")
	private String iccid = null;
	
	@Column(name = "memory_card")
	private String ectId = null;
	
	@Column(name = "date_fiskalizcacija")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fiscalizationDate = null;
	
	@Column(name = "date_odjava")
	@Temporal(TemporalType.TIMESTAMP)
	private Date expirationDate = null;
	
	/**
	 * The two counters start at 0 rather than null. readFromFiscalization replaces them with
	 * whatever the Fiscalization reports, which may include null.
	 */
	@Column(name = "posledna_smetka")
	private Integer lastReceipt = 0;
	
	@Column(name = "posledno_zatvoranje")
	private Integer lastClosure = 0;
	
	/**
	 * A new instance starts inactive. readFromFiscalization always sets active to true, even when
	 * the source carries a deregistration date.
	 */
	@Column(name = "active")
	private Boolean active = false;
	
	/**
	 * This column is neither insertable nor updatable, so only the database fills it. Its value
	 * reaches Java only when the row is loaded.
	 */
	@Column(name = "timestamp", insertable = false, updatable=false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date timeStamp = null;
	
	/**
	 * The string fields from here down start as empty strings, not null. isNeverReallyRealized
	 * tests most of them with == null, so a freshly built instance makes that method return false.
	 */
	@Column(name = "header_line0")
	private String headerLine0 = "";
	
	@Column(name = "header_line1")
	private String headerLine1 = "";
	
	@Column(name = "vat_number")
	private String vatNumber = "";
	
	@Column(name = "apn")
	private String apn = "";
	
	@Column(name = "apn_username")
	private String apnUsername = "";
	
	@Column(name = "apn_password")
	private String apnPassword = "";
	
	@Column(name = "reg_server_address")
	private String registrationServerAddress = "";

	@Column(name = "reg_server_port")
	private String registrationServerPort = "";	

	@Column(name = "server_address")
	private String communicationServerAddress = "";
	
	@Column(name = "server_port")
	private String communicationServerPort = "";	
	
	@Column(name = "service_id_tax_number")
	private String serviceIDTaxNumber = "";
	
	@Column(name = "crypto_card_exp_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date cryptoCardExpirationDate = null;
	
	@Column(name = "service_contract_exp_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date serviceContractExpirationDate = null;
	
	@Column(name = "last_fis_closure_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date lastClosureDate = null;
	
	@Column(name = "last_fis_receipt_date")
	@Temporal(TemporalType.TIMESTAMP)
	private Date lastReceiptDate = null;
	
	@Column(name = "nalog_dokbroj")
	private String orderDocumentNumber = "";
	
	@Column(name = "date_promena")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateChanged = null;

	@Column(name = "date_deregistracija")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateDeregistered = null;
	
	@Column(name = "realiziran")
	private Boolean finished = false;
	
	@Column(name = "synchronized")
	private Boolean synced = false;
	
	@Column(name = "date_sync")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateSynced = null;

	@Column(name = "firmware")
	private String firmware = null;

	
	/**
	 * The enum is stored by ordinal position, so reordering or inserting FiscalizationOperation
	 * constants changes how existing rows are read. A new instance starts as UNKNOWN.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "operation")
	private FiscalizationOperation operation = FiscalizationOperation.UNKNOWN;

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day on simExpireDate is lost
	 * on a round trip through the database.
	 */
	@Column(name = "datum_sim")
	@Temporal(TemporalType.DATE)
	private Date simExpireDate = null;

	/**
	 * The four transient fields are never persisted and are lost when the entity is reloaded.
	 * readFromFiscalization fills only the two business-unit numbers; header and
	 * canExecuteFiscalization are set by callers and copied by the clone method.
	 */
	@Transient
	private String businessUnitNumber = "";
	
	@Transient
	private String businessUnitNumberCR = "";
	
	@Transient
	private String header = "";

	@Transient
	private boolean canExecuteFiscalization = false;


	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the documentNumber
	 */
	public Integer getDocumentNumber() {
		return documentNumber;
	}

	/**
	 * @param documentNumber
	 *            the documentNumber to set
	 */
	public void setDocumentNumber(Integer documentNumber) {
		this.documentNumber = documentNumber;
	}

	/**
	 * @return the clientId
	 */
	public Integer getClientId() {
		return clientId;
	}

	/**
	 * @param clientId
	 *            the clientId to set
	 */
	public void setClientId(Integer clientId) {
		this.clientId = clientId;
	}

	/**
	 * @return the taxNumber
	 */
	public String getTaxNumber() {
		return taxNumber;
	}

	/**
	 * @param taxNumber
	 *            the taxNumber to set
	 */
	public void setTaxNumber(String taxNumber) {
		this.taxNumber = taxNumber;
	}

	/**
	 * @return the locationId
	 */
	public Integer getLocationId() {
		return locationId;
	}

	/**
	 * @param locationId
	 *            the locationId to set
	 */
	public void setLocationId(Integer locationId) {
		this.locationId = locationId;
	}

	/**
	 * @return the articleId
	 */
	public Integer getArticleId() {
		return articleId;
	}

	/**
	 * @param articleId
	 *            the articleId to set
	 */
	public void setArticleId(Integer articleId) {
		this.articleId = articleId;
	}

	/**
	 * @return the serialNumber
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * @param serialNumber
	 *            the serialNumber to set
	 */
	public void setSerialNumber(String serialNumber) {
		// serialNumber is updatable = false, so a changed value on a managed instance never
		// reaches the table. Only the value present at insert is stored.
		this.serialNumber = serialNumber;
	}

	/**
	 * @return the fiscalMemoryNumber
	 */
	public String getFiscalMemoryNumber() {
		return fiscalMemoryNumber;
	}

	/**
	 * @param fiscalMemoryNumber
	 *            the fiscalMemoryNumber to set
	 */
	public void setFiscalMemoryNumber(String fiscalMemoryNumber) {
		this.fiscalMemoryNumber = fiscalMemoryNumber;
	}

	/**
	 * @return the ccid
	 */
	public String getCcid() {
		return ccid;
	}

	/**
	 * @param ccid
	 *            the ccid to set
	 */
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	/**
	 * @return the criptoModule
	 */
	public String getCriptoModule() {
		return criptoModule;
	}

	/**
	 * @param criptoModule
	 *            the criptoModule to set
	 */
	public void setCriptoModule(String criptoModule) {
		this.criptoModule = criptoModule;
	}

	/**
	 * @return the gprsNumber
	 */
	public String getGprsNumber() {
		return gprsNumber;
	}

	/**
	 * @param gprsNumber
	 *            the gprsNumber to set
	 */
	public void setGprsNumber(String gprsNumber) {
		this.gprsNumber = gprsNumber;
	}

	/**
	 * @return the imei
	 */
	public String getImei() {
		return imei;
	}

	/**
	 * @param imei
	 *            the imei to set
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * @return the simNumber
	 */
	public String getSimNumber() {
		return simNumber;
	}

	/**
	 * @param simNumber
	 *            the simNumber to set
	 */
	public void setSimNumber(String simNumber) {
		// This setter stores the value as given. Only readFromFiscalization and
		// cloneFiscalDeviceSerials apply Utils.fixSimNumber.
		this.simNumber = simNumber;
	}

	/**
	 * @return the iccid
	 */
	public String getIccid() {
		return iccid;
	}

	/**
	 * @param iccid
	 *            the iccid to set
	 */
	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	/**
	 * @return the ectId
	 */
	public String getEctId() {
		return ectId;
	}

	/**
	 * @param ectId
	 *            the ectId to set
	 */
	public void setEctId(String ectId) {
		this.ectId = ectId;
	}

	/**
	 * @return the fiscalizationDate
	 */
	public Date getFiscalizationDate() {
		return fiscalizationDate;
	}

	/**
	 * @param fiscalizationDate
	 *            the fiscalizationDate to set
	 */
	public void setFiscalizationDate(Date fiscalizationDate) {
		this.fiscalizationDate = fiscalizationDate;
	}

	/**
	 * @return the expirationDate
	 */
	public Date getExpirationDate() {
		return expirationDate;
	}

	/**
	 * @param expirationDate
	 *            the expirationDate to set
	 */
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	/**
	 * @return the lastReceipt
	 */
	public Integer getLastReceipt() {
		return lastReceipt;
	}

	/**
	 * @param lastReceipt
	 *            the lastReceipt to set
	 */
	public void setLastReceipt(Integer lastReceipt) {
		this.lastReceipt = lastReceipt;
	}

	/**
	 * @return the lastClosure
	 */
	public Integer getLastClosure() {
		return lastClosure;
	}

	/**
	 * @param lastClosure
	 *            the lastClosure to set
	 */
	public void setLastClosure(Integer lastClosure) {
		this.lastClosure = lastClosure;
	}

	/**
	 * @return the active
	 */
	public Boolean getActive() {
		return active;
	}

	/**
	 * @param active
	 *            the active to set
	 */
	public void setActive(Boolean active) {
		this.active = active;
	}

	/**
	 * @return the timeStamp
	 */
	public Date getTimeStamp() {
		return timeStamp;
	}

	/**
	 * @param timeStamp
	 *            the timeStamp to set
	 */
	public void setTimeStamp(Date timeStamp) {
		// Whatever is set here stays in memory only, because the mapped column is excluded from
		// both INSERT and UPDATE.
		this.timeStamp = timeStamp;
	}

	/**
	 * @return the headerLine0
	 */
	public String getHeaderLine0() {
		return headerLine0;
	}

	/**
	 * @param headerLine0
	 *            the headerLine0 to set
	 */
	public void setHeaderLine0(String headerLine0) {
		this.headerLine0 = headerLine0;
	}

	/**
	 * @return the headerLine1
	 */
	public String getHeaderLine1() {
		return headerLine1;
	}

	/**
	 * @param headerLine1
	 *            the headerLine1 to set
	 */
	public void setHeaderLine1(String headerLine1) {
		this.headerLine1 = headerLine1;
	}

	/**
	 * @return the vatNumber
	 */
	public String getVatNumber() {
		return vatNumber;
	}

	/**
	 * @param vatNumber
	 *            the vatNumber to set
	 */
	public void setVatNumber(String vatNumber) {
		this.vatNumber = vatNumber;
	}

	/**
	 * @return the apn
	 */
	public String getApn() {
		return apn;
	}

	/**
	 * @param apn
	 *            the apn to set
	 */
	public void setApn(String apn) {
		this.apn = apn;
	}

	/**
	 * @return the apnUsername
	 */
	public String getApnUsername() {
		return apnUsername;
	}

	/**
	 * @param apnUsername
	 *            the apnUsername to set
	 */
	public void setApnUsername(String apnUsername) {
		this.apnUsername = apnUsername;
	}

	/**
	 * @return the apnPassword
	 */
	public String getApnPassword() {
		return apnPassword;
	}

	/**
	 * @param apnPassword
	 *            the apnPassword to set
	 */
	public void setApnPassword(String apnPassword) {
		this.apnPassword = apnPassword;
	}

	/**
	 * @return the registrationServerAddress
	 */
	public String getRegistrationServerAddress() {
		return registrationServerAddress;
	}

	/**
	 * @param registrationServerAddress
	 *            the registrationServerAddress to set
	 */
	public void setRegistrationServerAddress(String registrationServerAddress) {
		this.registrationServerAddress = registrationServerAddress;
	}

	/**
	 * @return the registrationServerPort
	 */
	public String getRegistrationServerPort() {
		return registrationServerPort;
	}

	/**
	 * @param registrationServerPort
	 *            the registrationServerPort to set
	 */
	public void setRegistrationServerPort(String registrationServerPort) {
		this.registrationServerPort = registrationServerPort;
	}

	/**
	 * @return the communicationServerAddress
	 */
	public String getCommunicationServerAddress() {
		return communicationServerAddress;
	}

	/**
	 * @param serverAddress
	 *            the communicationServerAddress to set
	 */
	public void setCommunicationServerAddress(String serverAddress) {
		this.communicationServerAddress = serverAddress;
	}

	/**
	 * @return the communicationServerPort
	 */
	public String getCommunicationServerPort() {
		return communicationServerPort;
	}

	/**
	 * @param serverPort
	 *            the communicationServerPort to set
	 */
	public void setCommunicationServerPort(String serverPort) {
		this.communicationServerPort = serverPort;
	}

	/**
	 * @return the serviceIDTaxNumber
	 */
	public String getServiceIDTaxNumber() {
		return serviceIDTaxNumber;
	}

	/**
	 * @param serviceIDTaxNumber
	 *            the serviceIDTaxNumber to set
	 */
	public void setServiceIDTaxNumber(String serviceIDTaxNumber) {
		this.serviceIDTaxNumber = serviceIDTaxNumber;
	}

	/**
	 * @return the cryptoCardExpirationDate
	 */
	public Date getCryptoCardExpirationDate() {
		return cryptoCardExpirationDate;
	}

	/**
	 * @param cryptoCardExpirationDate
	 *            the cryptoCardExpirationDate to set
	 */
	public void setCryptoCardExpirationDate(Date cryptoCardExpirationDate) {
		this.cryptoCardExpirationDate = cryptoCardExpirationDate;
	}

	/**
	 * @return the serviceContractExpirationDate
	 */
	public Date getServiceContractExpirationDate() {
		return serviceContractExpirationDate;
	}

	/**
	 * @param serviceContractExpirationDate
	 *            the serviceContractExpirationDate to set
	 */
	public void setServiceContractExpirationDate(Date serviceContractExpirationDate) {
		this.serviceContractExpirationDate = serviceContractExpirationDate;
	}

	/**
	 * @return the lastClosureDate
	 */
	public Date getLastClosureDate() {
		return lastClosureDate;
	}

	/**
	 * @param lastClosureDate
	 *            the lastClosureDate to set
	 */
	public void setLastClosureDate(Date lastClosureDate) {
		this.lastClosureDate = lastClosureDate;
	}

	/**
	 * @return the lastReceiptDate
	 */
	public Date getLastReceiptDate() {
		return lastReceiptDate;
	}

	/**
	 * @param lastFiscalReceiptDate
	 *            the lastReceiptDate to set
	 */
	public void setLastReceiptDate(Date lastFiscalReceiptDate) {
		this.lastReceiptDate = lastFiscalReceiptDate;
	}

	/**
	 * @return the orderDocumentNumber
	 */
	public String getOrderDocumentNumber() {
		return orderDocumentNumber;
	}

	/**
	 * @param orderDocumentNumber
	 *            the orderDocumentNumber to set
	 */
	public void setOrderDocumentNumber(String orderDocumentNumber) {
		this.orderDocumentNumber = orderDocumentNumber;
	}

	/**
	 * @return the dateChanged
	 */
	public Date getDateChanged() {
		return dateChanged;
	}

	/**
	 * @param dateChanged
	 *            the dateChanged to set
	 */
	public void setDateChanged(Date dateChanged) {
		this.dateChanged = dateChanged;
	}

	/**
	 * @return the dateDeregistered
	 */
	public Date getDateDeregistered() {
		return dateDeregistered;
	}

	/**
	 * @param dateDeregistered
	 *            the dateDeregistered to set
	 */
	public void setDateDeregistered(Date dateDeregistered) {
		this.dateDeregistered = dateDeregistered;
	}

	/**
	 * @return the finished
	 */
	public Boolean getFinished() {
		return finished;
	}

	/**
	 * @param finished
	 *            the finished to set
	 */
	public void setFinished(Boolean finished) {
		this.finished = finished;
	}

	/**
	 * @return the synced
	 */
	public Boolean getSynced() {
		return synced;
	}

	/**
	 * @param synced
	 *            the synced to set
	 */
	public void setSynced(Boolean synced) {
		this.synced = synced;
	}

	/**
	 * @return the dateSynced
	 */
	public Date getDateSynced() {
		return dateSynced;
	}

	/**
	 * @param dateSynced
	 *            the dateSynced to set
	 */
	public void setDateSynced(Date dateSynced) {
		this.dateSynced = dateSynced;
	}

	/**
	 * @return the businessUnitNumber
	 */
	public String getBusinessUnitNumber() {
		return businessUnitNumber;
	}

	/**
	 * @param businessUnitNumber
	 *            the businessUnitNumber to set
	 */
	public void setBusinessUnitNumber(String businessUnitNumber) {
		this.businessUnitNumber = businessUnitNumber;
	}

	/**
	 * @return the businessUnitNumberCR
	 */
	public String getBusinessUnitNumberCR() {
		return businessUnitNumberCR;
	}

	/**
	 * @param businessUnitNumberCR
	 *            the businessUnitNumberCR to set
	 */
	public void setBusinessUnitNumberCR(String businessUnitNumberCR) {
		this.businessUnitNumberCR = businessUnitNumberCR;
	}

	/**
	 * @return the header
	 */
	public String getHeader() {
		return header;
	}

	/**
	 * @param header
	 *            the header to set
	 */
	public void setHeader(String header) {
		// header is a transient field, separate from the persisted headerLine0 and headerLine1
		// columns.
		this.header = header;
	}

	/**
	 * @return the canExecuteFiscalization
	 */
	public boolean isCanExecuteFiscalization() {
		// This flag is transient and primitive, so it reads false after every load from the
		// database until a caller sets it.
		return canExecuteFiscalization;
	}

	/**
	 * @param canExecuteFiscalization
	 *            the canExecuteFiscalization to set
	 */
	public void setCanExecuteFiscalization(boolean canExecuteFiscalization) {
		this.canExecuteFiscalization = canExecuteFiscalization;
	}

	/**
	 * @return the firmware
	 */
	public String getFirmware() {
		return firmware;
	}

	/**
	 * @param firmware the firmware to set
	 */
	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}
	
	/**
	 * @return the operation
	 */
	public FiscalizationOperation getOperation() {
		return operation;
	}

	/**
	 * @param operation the operation to set
	 */
	public void setOperation(FiscalizationOperation operation) {
		// The stored value is the constant's ordinal, so the enum's declaration order must stay
		// stable for existing rows to keep their meaning.
		this.operation = operation;
	}

	/**
	 * @return the simExpireDate
	 */
	public Date getSimExpireDate() {
		return simExpireDate;
	}

	/**
	 * @param simExpireDate the simExpireDate to set
	 */
	public void setSimExpireDate(Date simExpireDate) {
		this.simExpireDate = simExpireDate;
	}


	@Override
	public String toString() {
        // timeStamp does not appear in this text. Every other field, including apnUsername and
        // apnPassword, is printed as concatenated text.
        return "FiscalDeviceCollab [id=" + id + ", documentNumber=" + documentNumber + ", clientId="
                + clientId + ", taxNumber=" + taxNumber + ", locationId=" + locationId + ", articleId=" + articleId
                + ", serialNumber=" + serialNumber + ", fiscalMemoryNumber=" + fiscalMemoryNumber + ", ccid=" + ccid
                + ", criptoModule=" + criptoModule + ", gprsNumber=" + gprsNumber + ", imei=" + imei + ", simNumber="
                + simNumber + ", iccid=" + iccid + ", ectId=" + ectId + ", fiscalizationDate="
                + fiscalizationDate + ", expirationDate=" + expirationDate + ", lastReceipt=" + lastReceipt
                + ", lastClosure=" + lastClosure + ", active=" + active + ", headerLine0=" + headerLine0
                + ", headerLine1=" + headerLine1 + ", vatNumber=" + vatNumber + ", apn=" + apn + ", apnUsername="
                + apnUsername + ", apnPassword=" + apnPassword + ", registrationServerAddress="
                + registrationServerAddress + ", registrationServerPort=" + registrationServerPort
                + ", communicationServerAddress=" + communicationServerAddress + ", communicationServerPort="
                + communicationServerPort + ", serviceIDTaxNumber=" + serviceIDTaxNumber
                + ", cryptoCardExpirationDate=" + cryptoCardExpirationDate + ", serviceContractExpirationDate="
                + serviceContractExpirationDate + ", lastClosureDate=" + lastClosureDate + ", lastReceiptDate="
                + lastReceiptDate + ", orderDocumentNumber=" + orderDocumentNumber + ", dateChanged=" + dateChanged
                + ", dateDeregistered=" + dateDeregistered + ", finished=" + finished + ", synced=" + synced
                + ", dateSynced=" + dateSynced + ", firmware=" + firmware + ", operation="
                + operation + ", simExpireDate=" + simExpireDate + ", businessUnitNumber=" + businessUnitNumber
                + ", businessUnitNumberCR=" + businessUnitNumberCR + ", header=" + header + ", canExecuteFiscalization="
                + canExecuteFiscalization + ", cryptoCardExpirationDate=" + cryptoCardExpirationDate + "]";
    }

	/**
	 * Read values from a Fiscalization
	 * 
	 * @param fiscalization
	 *            - source of the values
	 * @return boolean value indicating success
	 */
	public boolean readFromFiscalization(Fiscalization fiscalization) {
		// The method returns true exactly when fiscalization is non-null. No field is read or
		// written on the null path.
		boolean result = false;

		if (fiscalization != null) {
			// fill the data

			this.serialNumber = fiscalization.getSerialNumber();
			// Some fields are left as they were: id, documentNumber, clientId, locationId,
			// articleId, orderDocumentNumber, dateChanged, finished, synced, dateSynced, header
			// and canExecuteFiscalization. A caller that needs them must set them separately.
			this.fiscalMemoryNumber = fiscalization.getFMNumber();
			this.vatNumber = fiscalization.getVatNumber();
			this.taxNumber = fiscalization.getTaxNumber();
			this.ccid = fiscalization.getCryptoCardSerialNumber();
			this.criptoModule = fiscalization.getCryptoModuleSerialNumber();
			// gprsNumber and imei are both taken from getGprsIMEI, so after this call the two
			// fields hold the same value.
			this.gprsNumber = fiscalization.getGprsIMEI();
			this.imei = fiscalization.getGprsIMEI();
			// The SIM number goes through Utils.fixSimNumber, the same step the clone method
			// applies, so both paths store it in the same form.
			this.simNumber = Utils.fixSimNumber(fiscalization.getSimPhoneNumber());
			this.iccid = fiscalization.getSimICCID();
			this.ectId = fiscalization.getSdCardSerialNumber();
			this.fiscalizationDate = fiscalization.getDateFiscalized();
			// expirationDate and serviceContractExpirationDate both come from
			// getExpirationDateOfServiceContract, so they end up equal here.
			this.expirationDate = fiscalization.getExpirationDateOfServiceContract();
			this.lastReceipt = fiscalization.getLastFiscalReceiptNumber();
			this.lastClosure = fiscalization.getLastFiscalClosureNumber();
			// active is forced to true on every successful read, whatever the Fiscalization
			// reports about deregistration.
			this.active = true;
			this.headerLine0 = fiscalization.getCompanyName();
			this.headerLine1 = fiscalization.getCompanyAddress();
			this.vatNumber = fiscalization.getVatNumber();
			this.apn = fiscalization.getApn();
			this.apnUsername = fiscalization.getApnUsername();
			this.apnPassword = fiscalization.getApnPassword();
			this.registrationServerAddress = fiscalization.getRegistrationServerAddress();
			this.registrationServerPort = fiscalization.getRegistrationServerPort();
			this.communicationServerAddress = fiscalization.getCommunicationServerAddress();
			this.communicationServerPort = fiscalization.getCommunicationServerPort();
			this.serviceIDTaxNumber = fiscalization.getServiceIDTaxNumber();
			this.cryptoCardExpirationDate = fiscalization.getExpirationDateOfCryptoCard();
			this.serviceContractExpirationDate = fiscalization.getExpirationDateOfServiceContract();
			this.lastClosureDate = fiscalization.getLastFiscalClosureDate();
			this.lastReceiptDate = fiscalization.getLastFiscalReceiptDate();
			this.dateDeregistered = fiscalization.getDateDeregistered();
			// These two business-unit numbers land in transient fields, so they are kept only
			// while this object lives.
			this.businessUnitNumber = fiscalization.getBusinessUnitNo();
			this.businessUnitNumberCR = fiscalization.getBusinessUnitNoCr();
			this.operation = fiscalization.getOperation();
			this.firmware = fiscalization.getFirmware();
			this.simExpireDate = fiscalization.getSimExpireDate();
			this.cryptoCardExpirationDate = fiscalization.getExpirationDateOfCryptoCard();

			result = true;
		}

		return result;
	}

	/**
	 * Clones parameter object
	 * 
	 * @param input
	 *            - object to clone
	 * @return cloned object
	 */
	public static FiscalDeviceCollab cloneFiscalDeviceSerials(FiscalDeviceCollab input) {
		// A null input throws NullPointerException at the first getter call. The new object has no
		// id and no timeStamp, so persisting it inserts a separate row.
		FiscalDeviceCollab result = new FiscalDeviceCollab();

		// assign data
		result.setActive(input.getActive());
		result.setApn(input.getApn());
		result.setApnPassword(input.getApnPassword());
		result.setApnUsername(input.getApnUsername());
		result.setCcid(input.getCcid());
		result.setCriptoModule(input.getCriptoModule());
		result.setCryptoCardExpirationDate(input.getCryptoCardExpirationDate());
		result.setTaxNumber(input.getTaxNumber());
		// The Date fields are passed by reference through plain setters, so the clone and the
		// input share the same mutable Date objects. Changing one with setTime changes the other
		// as well.
		result.setDateChanged(input.getDateChanged());
		result.setDateDeregistered(input.getDateDeregistered());
		result.setFiscalizationDate(input.getFiscalizationDate());
		result.setExpirationDate(input.getExpirationDate());
		result.setDocumentNumber(input.getDocumentNumber());
		// synced and dateSynced are not copied, so every clone starts with synced false and
		// dateSynced null whatever the input holds.
		result.setFinished(input.getFinished());
		result.setSerialNumber(input.getSerialNumber());
		result.setFiscalMemoryNumber(input.getFiscalMemoryNumber());
		result.setGprsNumber(input.getGprsNumber());
		result.setHeaderLine0(input.getHeaderLine0());
		result.setHeaderLine1(input.getHeaderLine1());
		result.setIccid(input.getIccid());
		result.setArticleId(input.getArticleId());
		result.setClientId(input.getClientId());
		result.setImei(input.getImei());
		result.setLastClosureDate(input.getLastClosureDate());
		result.setLastReceiptDate(input.getLastReceiptDate());
		result.setLocationId(input.getLocationId());
		result.setEctId(input.getEctId());
		result.setOrderDocumentNumber(input.getOrderDocumentNumber());
		result.setLastReceipt(input.getLastReceipt());
		result.setLastClosure(input.getLastClosure());
		result.setRegistrationServerAddress(input.getRegistrationServerAddress());
		result.setRegistrationServerPort(input.getRegistrationServerPort());
		result.setCommunicationServerAddress(input.getCommunicationServerAddress());
		result.setCommunicationServerPort(input.getCommunicationServerPort());
		result.setServiceContractExpirationDate(input.getServiceContractExpirationDate());
		result.setServiceIDTaxNumber(input.getServiceIDTaxNumber());
		// This is the only transformed value. The clone holds fixSimNumber's result, which may
		// differ from the input's simNumber.
		result.setSimNumber(Utils.fixSimNumber(input.getSimNumber()));
		result.setVatNumber(input.getVatNumber());
		result.setBusinessUnitNumber(input.getBusinessUnitNumber());
		result.setBusinessUnitNumberCR(input.getBusinessUnitNumberCR());
		result.setHeader(input.getHeader());
		// The transient fields are copied too, so the in-memory business-unit numbers, header and
		// fiscalization flag carry over to the new instance.
		result.setCanExecuteFiscalization(input.isCanExecuteFiscalization());
		result.setOperation(input.getOperation());
		result.setFirmware(input.getFirmware());
		result.setSimExpireDate(input.getSimExpireDate());
		result.setCryptoCardExpirationDate(input.getCryptoCardExpirationDate());
		return result;
	}
	
	public boolean isNeverReallyRealized() {
		// result turns true only when all 25 conditions below hold. Because && short-circuits, the
		// first non-empty field ends the check.
		boolean result = false;
		
		// Only simNumber and iccid are tested with Utils.safeStringIsEmpty; every other field must
		// be strictly null, so an empty string fails the test. Example: a new instance has
		// headerLine0 equal to "" and returns false. A row loaded with all these columns null and
		// simNumber empty returns true. The identifier fields serialNumber and fiscalMemoryNumber,
		// the counters and the flags are not checked at all.
		if(
		( this.ccid == null &&
		this.criptoModule == null &&
		this.gprsNumber == null &&
		this.imei == null &&
		Utils.safeStringIsEmpty(this.simNumber) &&
		Utils.safeStringIsEmpty(this.iccid) &&
		this.ectId == null &&
		this.fiscalizationDate == null &&
		this.expirationDate == null &&
		this.headerLine0 == null &&
		this.headerLine1 == null &&
		this.vatNumber == null &&
		this.apn == null &&
		this.apnUsername == null &&
		this.apnPassword == null &&
		this.registrationServerAddress == null &&
		this.registrationServerPort == null &&
		this.communicationServerAddress == null &&
		this.communicationServerPort == null &&
		this.serviceIDTaxNumber == null &&
		this.cryptoCardExpirationDate == null &&
		this.serviceContractExpirationDate == null &&
		this.lastClosureDate == null &&
		this.lastReceiptDate == null &&
		this.dateDeregistered == null)) {
		result = true;
		}
		  
			// Returns false by default, including for any record that received non-null values
			// from readFromFiscalization for any of the checked fields.
			return result;
	}

}
