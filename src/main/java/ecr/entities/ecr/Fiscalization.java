package ecr.entities.ecr;

import ecr.ecrcommunication.commands.special.ExtendedStatus;
import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.SettingsTypeEnum;
import ecr.entities.FiscalizationOperation;
import ecr.entities.FiscalizationProcedureStatusEnum;
import ecr.entities.collab.FiscalDeviceCollab;
import ecr.enums.DeviceTypePrefixEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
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
@Table(name = "fiscalization")
public class Fiscalization implements Serializable {

  /**
   * Changing this value makes instances serialized under the old value unreadable.
   */
  private static final long serialVersionUID = -6253742274355440894L;

  /**
   * Generated by the database identity column, so it stays null until the entity is first
   * inserted; readFromFiscalization never copies it, so a copied-into object keeps its own id.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "id", unique = true, nullable = false)
  private Integer id;

  /**
   * Non-null column, initialised to the empty string so a new entity can be persisted before any
   * device read; readBasicsFromDevice compares it with the Constants empty-serial values to decide
   * the procedure stage.
   */
  @Column(name = "serial_number", nullable = false)
  private String serialNumber = "";

  /**
   * Second field (index 1) of the FIRST_MAIN settings block.
   */
  @Column(name = "fm_number", nullable = false)
  private String FMNumber = "";

  /**
   * This and the fields down to simICCID (except simPin) are filled from FIRST_MAIN indexes 2 to
   * 8, in declaration order.
   */
  @Column(name = "company_name", nullable = true)
  private String companyName = "";

  @Column(name = "company_address", nullable = true)
  private String companyAddress = "";

  /**
   * Compared with Constants.EMPTY_TAX_NUMBER_PRINTER or EMPTY_TAX_NUMBER_CASH_REGISTER; any other
   * value moves the computed stage to VAT_TAX_NUMBERS_SET.
   */
  @Column(name = "tax_number", nullable = true)
  private String taxNumber = "";

  @Column(name = "vat_number", nullable = true)
  private String vatNumber = "";

  @Column(name = "sim_phone_number", nullable = true)
  private String simPhoneNumber = "";
  
  /**
   * Not part of FIRST_MAIN; filled from the eighth tab-separated field of the printer server
   * parameters or from the cash register SIM_PIN parameter.
   */
  @Column(name = "sim_pin", nullable = true)
  private String simPin = "";

  @Column(name = "gprs_imei", nullable = true)
  private String gprsIMEI = "";

  @Column(name = "sim_iccid", nullable = true)
  private String simICCID = "";

  /**
   * This and the following six network fields are first set from the SECOND_SERVER block, then
   * overwritten by the device-type specific reader that readFromDevice calls afterwards, so the
   * later read wins.
   */
  @Column(name = "apn", nullable = true)
  private String apn = "";

  @Column(name = "apn_username", nullable = true)
  private String apnUsername = "";

  @Column(name = "apn_password", nullable = true)
  private String apnPassword = "";

  @Column(name = "registration_server_address", nullable = true)
  private String registrationServerAddress = "";

  /**
   * Kept as the text the device returned; no numeric check is made on any port value.
   */
  @Column(name = "registration_server_port", nullable = true)
  private String registrationServerPort = "";

  @Column(name = "server_address", nullable = true)
  private String communicationServerAddress = "";

  @Column(name = "server_address_port", nullable = true)
  private String communicationServerPort = "";

  /**
   * THIRD_SN index 0; for cash registers it is replaced by the SERVICE_CODE_ID or
   * SERVICE_CODE_ID_20 parameter.
   */
  @Column(name = "service_id_tax_number", nullable = true)
  private String serviceIDTaxNumber = "";

  /**
   * THIRD_SN indexes 1, 2 and 3 fill this field and the two crypto serial numbers below.
   */
  @Column(name = "sd_card_serial_number", nullable = true)
  private String sdCardSerialNumber = "";

  @Column(name = "crypto_module_serial_number", nullable = true)
  private String cryptoModuleSerialNumber = "";

  @Column(name = "crypto_card_serial_number", nullable = true)
  private String cryptoCardSerialNumber = "";

  /**
   * readBasicsFromDevice only logs this field; the cash register reader sets it from
   * CRYPTO_CARD_EXPIRY_DATE, and only while it is still null.
   */
  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "crypto_card_expiration_date", nullable = true)
  private Date expirationDateOfCryptoCard = null;

  /**
   * THIRD_SN index 5, parsed as a date for printers and as a date-time for cash registers; left
   * unchanged for any other device type.
   */
  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "service_contract_expiration_date", nullable = true)
  private Date expirationDateOfServiceContract = null;

  /**
   * Primitive counter, 0 by default; readBasicsFromDevice updates it only when
   * Constants.PRINTER_FISCALIZED is true.
   */
  @Column(name = "last_fiscal_receipt_number", nullable = true)
  private int lastFiscalReceiptNumber = 0;

  /**
   * Set to null when the device text cannot be parsed.
   */
  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "last_fiscal_receipt_date", nullable = true)
  private Date lastFiscalReceiptDate = null;

  @Column(name = "last_fiscal_closure_number", nullable = true)
  private int lastFiscalClosureNumber = 0;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "last_fiscal_closure_date", nullable = true)
  private Date lastFiscalClosureDate = null;

  /**
   * Written only by readCashRegisterServerParameters, together with businessUnitNoCr.
   */
  @Column(name = "business_unit_no", nullable = true)
  private String businessUnitNo = "";

  @Column(name = "business_unit_no_cr", nullable = true)
  private String businessUnitNoCr = "";
  
  /**
   * Stored by ordinal, so reordering the enum constants changes the meaning of rows already saved;
   * readBasicsFromDevice recomputes it on every call.
   */
  @Column(name = "fiscalization_status", nullable = true)
  @Enumerated(EnumType.ORDINAL)
  private FiscalizationProcedureStatusEnum fiscalizationStatus = FiscalizationProcedureStatusEnum.UNKNOWN;

  /**
   * Only stored, copied and printed in this class.
   */
  @Column(name = "updated_in_collab", nullable = true)
  private boolean updatedInCollab = false;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "date_fiscalized", nullable = true)
  private Date dateFiscalized = null;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "date_registered", nullable = true)
  private Date dateRegistered = null;

  /**
   * updatable = false makes JPA write this column on insert only; later setTimestamp calls change
   * the object but not the stored row.
   */
  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "timestamp", nullable = true, updatable = false)
  private Date timestamp = null;
  
  /**
   * Null until readBasicsFromDevice stores the response of the firmware-version read.
   */
  @Column(name = "firmware")
  private String firmware = null;

  /**
   * Also stored by ordinal, with the same reordering constraint as fiscalizationStatus.
   */
  @Enumerated(EnumType.ORDINAL)
  @Column(name = "operation")
  private FiscalizationOperation operation = FiscalizationOperation.UNKNOWN;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "date_deregistered")
  private Date dateDeregistered = null;

  /**
   * Boxed, so it can be null if set that way, although it starts at 0.
   */
  @Column(name = "try_count")
  private Integer tryCount = 0;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "sim_expire_date")
  private Date simExpireDate = null;
  
  /** ********************************TRANSIENT******************************************/
  @Transient
  private Date serviceContractFrom = null;

  /**
   * Filled from SERVICE_BLOCK_DATE, and only while still null.
   */
  @Transient
  private Date serviceContractTo = null;

  /**
   * No device reader in this class writes it; it arrives through the setter or
   * readFromFiscalization.
   */
  @Transient
  private ExtendedStatus extendedStatus = null;

  /**
   * Set only through the setter or readFromFiscalization.
   */
  @Transient
  private FiscalDeviceCollab fiscalDeviceCollab = null;
  
  /** Cloud parameters. */  
  @Transient
  private String cloudApn = "";

  @Transient
  private String cloudApnUser = "";
  
  @Transient
  private String cloudApnPass = "";
  
  @Transient
  private String cloudRegistrationServerAddress = "";
  
  @Transient
  private String cloudRegistrationServerPort = "";
  
  @Transient
  private String cloudCommunicationServerAddress = "";
  
  @Transient
  private String cloudCommunicationServerPort = "";

  public Integer getId() {
    return id;
  }

  /**
   * Replacing the id of an entity already managed by JPA changes which row it refers to.
   */
  public void setId(Integer id) {
    this.id = id;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public String getFMNumber() {
    return FMNumber;
  }

  /**
   * The parameter differs from the field only in letter case, so the field is assigned without
   * this.
   */
  public void setFMNumber(String fMNumber) {
    FMNumber = fMNumber;
  }

  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public String getCompanyAddress() {
    return companyAddress;
  }

  public void setCompanyAddress(String companyAddress) {
    this.companyAddress = companyAddress;
  }

  public String getTaxNumber() {
    return taxNumber;
  }

  public void setTaxNumber(String taxNumber) {
    this.taxNumber = taxNumber;
  }

  public String getVatNumber() {
    return vatNumber;
  }

  public void setVatNumber(String vatNumber) {
    this.vatNumber = vatNumber;
  }

  public String getSimPhoneNumber() {
    return simPhoneNumber;
  }

  public void setSimPhoneNumber(String simPhoneNumber) {
    this.simPhoneNumber = simPhoneNumber;
  }

  public String getGprsIMEI() {
    return gprsIMEI;
  }

  public void setGprsIMEI(String gprsIMEI) {
    this.gprsIMEI = gprsIMEI;
  }

  public String getSimICCID() {
    return simICCID;
  }

  public void setSimICCID(String simICCID) {
    this.simICCID = simICCID;
  }

  public String getApn() {
    return apn;
  }

  public void setApn(String apn) {
    this.apn = apn;
  }

  public String getApnUsername() {
    return apnUsername;
  }

  public void setApnUsername(String apnUsername) {
    this.apnUsername = apnUsername;
  }

  public String getApnPassword() {
    return apnPassword;
  }

  public void setApnPassword(String apnPassword) {
    this.apnPassword = apnPassword;
  }

  public String getRegistrationServerAddress() {
    return registrationServerAddress;
  }

  public void setRegistrationServerAddress(String registrationServerAddress) {
    this.registrationServerAddress = registrationServerAddress;
  }

  public String getRegistrationServerPort() {
    return registrationServerPort;
  }

  public void setRegistrationServerPort(String registrationServerPort) {
    this.registrationServerPort = registrationServerPort;
  }

  public String getCommunicationServerAddress() {
    return communicationServerAddress;
  }

  public void setCommunicationServerAddress(String serverAddress) {
    this.communicationServerAddress = serverAddress;
  }

  public String getCommunicationServerPort() {
    return communicationServerPort;
  }

  public void setCommunicationServerPort(String serverPort) {
    this.communicationServerPort = serverPort;
  }

  public String getServiceIDTaxNumber() {
    return serviceIDTaxNumber;
  }

  public void setServiceIDTaxNumber(String serviceIDTaxNumber) {
    this.serviceIDTaxNumber = serviceIDTaxNumber;
  }

  public String getSdCardSerialNumber() {
    return sdCardSerialNumber;
  }

  public void setSdCardSerialNumber(String sdCardSerialNumber) {
    this.sdCardSerialNumber = sdCardSerialNumber;
  }

  public String getCryptoModuleSerialNumber() {
    return cryptoModuleSerialNumber;
  }

  public void setCryptoModuleSerialNumber(String cryptoModuleSerialNumber) {
    this.cryptoModuleSerialNumber = cryptoModuleSerialNumber;
  }

  public String getCryptoCardSerialNumber() {
    return cryptoCardSerialNumber;
  }

  public void setCryptoCardSerialNumber(String cryptoCardSerialNumber) {
    this.cryptoCardSerialNumber = cryptoCardSerialNumber;
  }

  public Date getExpirationDateOfCryptoCard() {
    return expirationDateOfCryptoCard;
  }

  public void setExpirationDateOfCryptoCard(Date expirationDateOfCryptoCard) {
    this.expirationDateOfCryptoCard = expirationDateOfCryptoCard;
  }

  public Date getExpirationDateOfServiceContract() {
    return expirationDateOfServiceContract;
  }

  public void setExpirationDateOfServiceContract(Date expirationDateOfServiceContract) {
    this.expirationDateOfServiceContract = expirationDateOfServiceContract;
  }

  public int getLastFiscalReceiptNumber() {
    return lastFiscalReceiptNumber;
  }

  public void setLastFiscalReceiptNumber(int lastFiscalReceiptNumber) {
    this.lastFiscalReceiptNumber = lastFiscalReceiptNumber;
  }

  public Date getLastFiscalReceiptDate() {
    return lastFiscalReceiptDate;
  }

  public void setLastFiscalReceiptDate(Date lastFiscalReceiptDate) {
    this.lastFiscalReceiptDate = lastFiscalReceiptDate;
  }

  public int getLastFiscalClosureNumber() {
    return lastFiscalClosureNumber;
  }

  public void setLastFiscalClosureNumber(int lastFiscalClosureNumber) {
    this.lastFiscalClosureNumber = lastFiscalClosureNumber;
  }

  public Date getLastFiscalClosureDate() {
    return lastFiscalClosureDate;
  }

  public void setLastFiscalClosureDate(Date lastFiscalClosureDate) {
    this.lastFiscalClosureDate = lastFiscalClosureDate;
  }

  public FiscalizationProcedureStatusEnum getFiscalizationStatus() {
    return fiscalizationStatus;
  }

  /**
   * Overwritten by the next readBasicsFromDevice call, which derives the stage from device data
   * and Constants flags.
   */
  public void setFiscalizationStatus(FiscalizationProcedureStatusEnum fiscalizationStatus) {
    this.fiscalizationStatus = fiscalizationStatus;
  }

  public boolean isUpdatedInCollab() {
    return updatedInCollab;
  }

  public void setUpdatedInCollab(boolean updatedInCollab) {
    this.updatedInCollab = updatedInCollab;
  }

  public String getBusinessUnitNo() {
    return businessUnitNo;
  }

  public void setBusinessUnitNo(String businessUnitNo) {
    this.businessUnitNo = businessUnitNo;
  }

  public String getBusinessUnitNoCr() {
    return businessUnitNoCr;
  }

  public void setBusinessUnitNoCr(String businessUnitNoCr) {
    this.businessUnitNoCr = businessUnitNoCr;
  }

  public String getSimPin() {
    return simPin;
  }

  public void setSimPin(String simPin) {
    this.simPin = simPin;
  }

  public Date getDateFiscalized() {
    return dateFiscalized;
  }

  public void setDateFiscalized(Date dateFiscalized) {
    this.dateFiscalized = dateFiscalized;
  }

  public Date getDateRegistered() {
    return dateRegistered;
  }

  public void setDateRegistered(Date dateRegistered) {
    this.dateRegistered = dateRegistered;
  }

  public ExtendedStatus getExtendedStatus() {
    return extendedStatus;
  }

  public void setExtendedStatus(ExtendedStatus extendedStatus) {
    this.extendedStatus = extendedStatus;
  }

  public Date getTimestamp() {
    return timestamp;
  }

  /**
   * Because the column is not updatable, a new value set here is persisted only if the entity has
   * not been inserted yet.
   */
  public void setTimestamp(Date timestamp) {
    this.timestamp = timestamp;
  }

  public Date getSimExpireDate() {
    return simExpireDate;
  }

  public void setSimExpireDate(Date simExpireDate) {
    this.simExpireDate = simExpireDate;
  }

  /**
   * Reads firmware, then the FIRST_MAIN, SECOND_SERVER and THIRD_SN settings blocks in that order,
   * assigning fields from each before the next read; a failed firmware read throws, any other
   * failed block returns an ERROR status with earlier fields already changed. On success it
   * derives fiscalizationStatus from the read values and the Constants flags and returns the
   * THIRD_SN status marked SUCCESS.
   */
  private EcrResponseExecutionStatus readBasicsFromDevice() throws Exception {
    EcrResponseExecutionStatus ecrResponseExecutionStatus = null;
    // A failure here throws an Exception with a fixed message instead of returning a status, so
    // callers of readFromDevice must handle both.
    ecrResponseExecutionStatus = Constants.ECR.readFwVersion();

    if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
      throw new Exception("Не може да се прочита верзија на firmware");
    }

    // The response object of a successful firmware read is expected to be a String; any other type
    // fails this cast.
    firmware = (String)ecrResponseExecutionStatus.getResponseObject();
    
    // Error-level logging is used for these trace lines throughout the method.
    ecrResponseExecutionStatus = Constants.ECR.readSettings(SettingsTypeEnum.FIRST_MAIN);
    Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice FIRST_MAIN ecrResponseExecutionStatus="+ecrResponseExecutionStatus);
    String[] splitString = null;
    if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
      String s = (String) ecrResponseExecutionStatus.getResponseObject();
      // The separator is turned into a String and used as a regular expression; limit -1 keeps
      // trailing empty fields, so positions stay aligned, e.g. with a separator ',' the text
      // "a,b,," gives four elements, not two.
      splitString = s.split(Constants.SETTINGS_SEPARATOR + "", -1);
      // Fewer than 9 fields means no field of this block is assigned and the method returns ERROR.
      if (splitString.length >= 9) {
        serialNumber = splitString[0];
        FMNumber = splitString[1];
        companyName = splitString[2];
        companyAddress = splitString[3];
        taxNumber = splitString[4];
        vatNumber = splitString[5];
        simPhoneNumber = splitString[6];
        gprsIMEI = splitString[7];
        simICCID = splitString[8];
        Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice() serialNumber=/"+serialNumber
            +"/ FMNumber=/"+FMNumber
            +"/ companyName=/"+companyName
            +"/ companyAddress=/"+companyAddress+"/"
            +"/ taxNumber=/"+taxNumber
            +"/ vatNumber=/"+vatNumber
            +"/ simPhoneNumber=/"+simPhoneNumber
            +"/ gprsIMEI=/"+gprsIMEI
            +"/ simICCID=/"+simICCID+"/");
        // Marks the status explicitly, though the branch is only entered when it already reports
        // SUCCESS.
        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
        Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice FIRST_MAIN ResponseExecutionStatus="+ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum());
      } else {
        Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice NE POMINA OD FIRST_MAIN");
        // The status is downgraded to ERROR while its response object still holds the raw settings
        // text.
        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
        return ecrResponseExecutionStatus;
      }
    } else {
      Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice NE PROCITA OD FIRST_MAIN");
      ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
      return ecrResponseExecutionStatus;
    }

    // Each SECOND_SERVER field is optional; with only 3 elements, apn, apnUsername and apnPassword
    // are set and the four server fields keep their previous values.
    ecrResponseExecutionStatus = Constants.ECR.readSettings(SettingsTypeEnum.SECOND_SERVER);
    Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice SECOND_SERVER ecrResponseExecutionStatus="+ecrResponseExecutionStatus);
    if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
      String s = (String) ecrResponseExecutionStatus.getResponseObject();
      splitString = s.split(Constants.SETTINGS_SEPARATOR + "", -1);
      if (splitString.length >= 1) {
        apn = splitString[0];
      }
      if (splitString.length >= 2) {
        apnUsername = splitString[1];
      }
      if (splitString.length >= 3) {
        apnPassword = splitString[2];
      }
      if (splitString.length >= 4) {
        registrationServerAddress = splitString[3];
      }
      if (splitString.length >= 5) {
        registrationServerPort = splitString[4];
      }
      if (splitString.length >= 6) {
        communicationServerAddress = splitString[5];
      }
      if (splitString.length >= 7) {
        communicationServerPort = splitString[6];
      }
      // The password is masked in this log line, unlike the other values.
      Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice() SECOND_SERVER "
          + " apn=/"+apn
          + "/ "
          + " apnPassword=/***"
          + "/ "
          + " registrationServerAddress=/"+registrationServerAddress
          + "/ "
          + " registrationServerPort=/"+registrationServerPort
          + "/ "
          + " communicationServerAddress=/"+communicationServerAddress
          + "/ "
          + " communicationServerPort=/"+communicationServerPort+"/");
      ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
      Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice from SECOND_SERVER ResponseExecutionStatus)="+ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum());
    } else {
      Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice NE PROCITA OD SECOND_SERVER");
      ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
      return ecrResponseExecutionStatus;
    }

    // THIRD_SN must have at least 10 fields; index 4 is only logged, never stored.
    ecrResponseExecutionStatus = Constants.ECR.readSettings(SettingsTypeEnum.THIRD_SN);
    Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice THIRD_SN ecrResponseExecutionStatus="+ecrResponseExecutionStatus);
    if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
      String s = (String) ecrResponseExecutionStatus.getResponseObject();
      splitString = s.split(Constants.SETTINGS_SEPARATOR + "", -1);
      if (splitString.length >= 10) {
        serviceIDTaxNumber = splitString[0];
        sdCardSerialNumber = splitString[1];
        cryptoModuleSerialNumber = splitString[2];
        cryptoCardSerialNumber = splitString[3];
        Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice() splitString[4]="+splitString[4]
                  + "  serviceIDTaxNumber=/"+serviceIDTaxNumber
                  + "/  sdCardSerialNumber=/"+sdCardSerialNumber
                  + "/  cryptoModuleSerialNumber=/"+cryptoModuleSerialNumber
                  + "/  cryptoCardSerialNumber=/"+cryptoCardSerialNumber
                  + "/");
        // Decides below whether the receipt and closure counters are taken from this block.
        boolean takeNumbers = false;
        // Printers store only a date at index 5, cash registers a date-time; for any other device
        // type the expiration date is left as it was.
        if(Constants.deviceType == DeviceTypeEnum.PRINTER) {
          expirationDateOfServiceContract = Utils.printerStringToDate(splitString[5]);
          Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice from THIRD_SN PRINTER"
              + " expirationDateOfCryptoCard=/"+expirationDateOfCryptoCard
              + "/ expirationDateOfServiceContract=/"+expirationDateOfServiceContract
              + "/ serialNumber=/"+serialNumber
              + "/");
          if (serialNumber.equals(Constants.EMPTY_SERIAL_NUMBER_PRINTER)) {
            takeNumbers = false;
          }else {
            takeNumbers = true;
          }
        } else if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
          expirationDateOfServiceContract = Utils.printerStringToDateTime(splitString[5]);
          if (serialNumber.equals(Constants.EMPTY_SERIAL_NUMBER_CASH_REGISTER)) {
            takeNumbers = false;
          }else {
            takeNumbers = true;
          }

          Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice from THIRD_SN CASH_REGISTER"
              + " splitString[4]="+splitString[4]
              + " expirationDateOfCryptoCard=/"+expirationDateOfCryptoCard
              + "/ expirationDateOfServiceContract=/"+expirationDateOfServiceContract
              + "/ serialNumber=/"+serialNumber
              + "/");
        }
        // The value set here is the one used below, so the counters are read only when
        // Constants.PRINTER_FISCALIZED is true.
        if(Constants.PRINTER_FISCALIZED) {
          takeNumbers = true;
        }else {
          takeNumbers = false;
        }
        if(takeNumbers) {
          // An empty field keeps the previous counter and a non-numeric one resets it to 0, e.g.
          // "" leaves 57 as 57, "12a" gives 0, "58" gives 58.
          if(!(splitString[6].equals(""))){
            try {
              lastFiscalReceiptNumber = Integer.parseInt(splitString[6]);
            } catch (NumberFormatException e) {
              lastFiscalReceiptNumber = 0;
            }
          }

          // Any exception from the date conversion clears the stored date to null rather than
          // failing the whole read.
          try {
            lastFiscalReceiptDate = Utils.printerStringToDateTime(splitString[7]);
          } catch (Exception e) {
            lastFiscalReceiptDate = null;
          }

          // Same rule as the receipt counter: empty keeps the old value, unparsable gives 0.
          if(!(splitString[8].equals(""))){
            try {
              lastFiscalClosureNumber = Integer.parseInt(splitString[8]);
            } catch (NumberFormatException e) {
              lastFiscalClosureNumber = 0;
            }
          }

          try {
            lastFiscalClosureDate = Utils.printerStringToDateTime(splitString[9]);
          } catch (Exception e) {
            lastFiscalClosureDate = null;
          }
        }
        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
        Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice from THIRD_SN ResponseExecutionStatus="+ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum());
        // Reset to UNKNOWN, then every condition is checked in ascending stage order and each true
        // one overwrites the last, so the highest true stage wins; e.g. a printer with a serial
        // number, formatted journal and tax number set but not fiscalized ends at
        // VAT_TAX_NUMBERS_SET, and PRINTER_REGISTERED alone gives FINISHED.
        fiscalizationStatus = FiscalizationProcedureStatusEnum.UNKNOWN;
        if(Constants.deviceType == DeviceTypeEnum.PRINTER) {
          if (!serialNumber.equals(Constants.EMPTY_SERIAL_NUMBER_PRINTER))
            fiscalizationStatus= FiscalizationProcedureStatusEnum.INITIALIZED;
          if (Constants.PRINTER_JOURNAL_FORMATTED)
            fiscalizationStatus= FiscalizationProcedureStatusEnum.FORMATTED;

          if (!taxNumber.equals(Constants.EMPTY_TAX_NUMBER_PRINTER))
            fiscalizationStatus= FiscalizationProcedureStatusEnum.VAT_TAX_NUMBERS_SET;
          if (Constants.PRINTER_FISCALIZED)
            fiscalizationStatus= FiscalizationProcedureStatusEnum.FISCALIZED;

          if (Constants.PRINTER_REGISTERED)
            fiscalizationStatus= FiscalizationProcedureStatusEnum.FINISHED;
          Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice fiscalizationStatus=/"+fiscalizationStatus);
        }else if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
          if (!serialNumber.equals(Constants.EMPTY_SERIAL_NUMBER_CASH_REGISTER))
            fiscalizationStatus= FiscalizationProcedureStatusEnum.INITIALIZED;

          if (!taxNumber.equals(Constants.EMPTY_TAX_NUMBER_CASH_REGISTER))
            fiscalizationStatus= FiscalizationProcedureStatusEnum.VAT_TAX_NUMBERS_SET;
          if (Constants.PRINTER_FISCALIZED)
            fiscalizationStatus= FiscalizationProcedureStatusEnum.FISCALIZED;

          if (Constants.PRINTER_REGISTERED)
            fiscalizationStatus= FiscalizationProcedureStatusEnum.FINISHED;
        }
        Constants.APPLICATION_LOGGER.error("END OF readBasicsFromDevice ecrResponseExecutionStatus=/"+ecrResponseExecutionStatus);
        // Returns the THIRD_SN status, whose response object is the raw settings text.
        return ecrResponseExecutionStatus;
      } else {
        // Fewer than 10 fields: none of the THIRD_SN fields or the stage are changed.
        Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice NE POMINA ZA THIRD_SN ");
        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
        return ecrResponseExecutionStatus;
      }
    } else {
      Constants.APPLICATION_LOGGER.error("Fiscalization.readBasicsFromDevice NE CITA ZA THIRD_SN");
      ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
      return ecrResponseExecutionStatus;
    }

  }

  /**
   * Reads one tab-separated record whose order differs from SECOND_SERVER: registration address,
   * registration port, communication address, communication port, apn, apn user, apn password, SIM
   * PIN; missing trailing fields keep their values, and a non-SUCCESS status is returned unchanged
   * with no field touched.
   */
  public EcrResponseExecutionStatus readPrinterServerParameters() throws Exception {
    EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readPrinterServerParameters();
    if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
      String s = (String) ecrResponseExecutionStatus.getResponseObject();
      // Limit -1 keeps empty trailing fields, so an empty eighth field sets simPin to "" instead
      // of leaving it.
      String[] d = s.split("\t", -1);

      if (d != null) {
        if (d.length >= 1) {
          registrationServerAddress = d[0];
        }
        if (d.length >= 2) {
          registrationServerPort = d[1];
        }
        if (d.length >= 3) {
          communicationServerAddress = d[2];
        }
        if (d.length >= 4) {
          communicationServerPort = d[3];
        }
        if (d.length >= 5) {
          apn = d[4];
        }
        if (d.length >= 6) {
          apnUsername = d[5];
        }
        if (d.length >= 7) {
          apnPassword = d[6];
        }
        if (d.length >= 8) {
          simPin = d[7];
        }
      } else {
        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
      }
    }
    return ecrResponseExecutionStatus;
  }

  /**
   * Reads the required parameters one at a time, always at index 0, in a fixed order; the first
   * non-SUCCESS read is returned at once, so fields read before it hold new values and later ones
   * keep old values. Cloud values are optional, the three dates are parsed from "dd-MM-yy
   * HH:mm:ss", and the result on success is the status of the final SIM_PIN read.
   */
  public EcrResponseExecutionStatus readCashRegisterServerParameters() throws Exception {
    EcrResponseExecutionStatus ecrResponseExecutionStatus = null;

    // The response object of each successful read is cast to String and stored as delivered.
    ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_ADDRESS, 0);
    if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
      registrationServerAddress = (String) ecrResponseExecutionStatus.getResponseObject();

      ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.DT_REGISTRATION_SERVER_PORT, 0);
      if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
        registrationServerPort = (String) ecrResponseExecutionStatus.getResponseObject();

        ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.DT_SERVER_ADDRESS, 0);
        if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
          communicationServerAddress = (String) ecrResponseExecutionStatus.getResponseObject();

          ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.DT_SERVER_PORT, 0);
          if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
            communicationServerPort = (String) ecrResponseExecutionStatus.getResponseObject();

            // Business unit numbers are read only on this path; the printer reader never sets
            // them.
            ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.BUSINESS_UNIT_NO, 0);
            if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
              businessUnitNo = (String) ecrResponseExecutionStatus.getResponseObject();

              ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.BUSINESS_UNIT_NO_CR, 0);
              if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                businessUnitNoCr = (String) ecrResponseExecutionStatus.getResponseObject();

                ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.APN, 0);
                if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                  apn = (String) ecrResponseExecutionStatus.getResponseObject();

                  ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.APN_USER, 0);
                  if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                    apnUsername = (String) ecrResponseExecutionStatus.getResponseObject();

                    ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.APN_PASS, 0);
                    if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                      apnPassword = (String) ecrResponseExecutionStatus.getResponseObject();

                      // cloud params
                      EcrResponseExecutionStatus tmpEcrResponseExecutionStatus = null;
                      // A separate status variable keeps a failed optional cloud read from
                      // replacing ecrResponseExecutionStatus, so cloud failures never stop the
                      // chain.
                      tmpEcrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.CLOUD_APN, 0);
                      if (tmpEcrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                        cloudApn = (String) tmpEcrResponseExecutionStatus.getResponseObject();
                      }
                      tmpEcrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.CLOUD_APN_USER, 0);
                      if (tmpEcrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                        cloudApnUser = (String) tmpEcrResponseExecutionStatus.getResponseObject();
                      }
                      tmpEcrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.CLOUD_APN_PASS, 0);
                      if (tmpEcrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                        cloudApnPass = (String) tmpEcrResponseExecutionStatus.getResponseObject();
                      }

                      tmpEcrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.CLOUD_REGISTRATION_SERVER_ADDRESS, 0);
                      if (tmpEcrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                        cloudRegistrationServerAddress = (String) tmpEcrResponseExecutionStatus.getResponseObject();
                      }

                      tmpEcrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.CLOUD_REGISTRATION_SERVER_PORT, 0);
                      if (tmpEcrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                        cloudRegistrationServerPort = (String) tmpEcrResponseExecutionStatus.getResponseObject();
                      }

                      tmpEcrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.CLOUD_SERVER_ADDRESS, 0);
                      if (tmpEcrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                        cloudCommunicationServerAddress = (String) tmpEcrResponseExecutionStatus.getResponseObject();
                      }
                      tmpEcrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.CLOUD_SERVER_PORT, 0);
                      if (tmpEcrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                        cloudCommunicationServerPort = (String) tmpEcrResponseExecutionStatus.getResponseObject();
                      }

                      // newer firmware and a TA505 keep the service code under a different parameter
                      if(Constants.FW_MINOR >= Constants.FW_MINOR_MIN_FOR_SERVICE_CODE20 || Constants.PREFIX == DeviceTypePrefixEnum.TA505) {
                        ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.SERVICE_CODE_ID_20, 0);
                      }else {
                        ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.SERVICE_CODE_ID, 0);
                      }
                      // If the service code read fails, none of the date parameters or the SIM PIN
                      // are read.
                      if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                        serviceIDTaxNumber = (String) ecrResponseExecutionStatus.getResponseObject();

                        String tmpDateString = null;
                        ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.SERVICE_CONTRACT_FROM, 0);
                        if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                          tmpDateString = (String) ecrResponseExecutionStatus.getResponseObject();
                          // Two-digit year pattern; an empty value or the all-zero placeholder is
                          // skipped, since the default lenient SimpleDateFormat would turn
                          // "00-00-00 00:00:00" into a real date instead of failing.
                          SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");

                          try {
                            // Unlike serviceContractTo and the crypto card date, this field is
                            // overwritten on every successful read.
                            if (tmpDateString != null && !"".equals(tmpDateString) && !tmpDateString.equals("00-00-00 00:00:00"))
                              serviceContractFrom = sdf.parse(tmpDateString);
                          } catch (Exception e) {
                            // A parse failure ends the method with ERROR and the exception message
                            // as the response object; fields read before stay changed.
                            ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
                            ecrResponseExecutionStatus.setResponseObject(e.getMessage());
                            return ecrResponseExecutionStatus;
                          }
                        } else {
                          // The failed read status is returned as is, and no later parameter is
                          // read.
                          return ecrResponseExecutionStatus;
                        }

                        tmpDateString = null;
                        ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.SERVICE_BLOCK_DATE, 0);
                        if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                          tmpDateString = (String) ecrResponseExecutionStatus.getResponseObject();
                          SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");

                          try {
                            // Filled only while null, so a value set earlier, by a previous call
                            // or readFromFiscalization, is kept and not refreshed from the device.
                            if (serviceContractTo == null)
                              if (tmpDateString != null && !"".equals(tmpDateString) && !tmpDateString.equals("00-00-00 00:00:00"))
                                serviceContractTo = sdf.parse(tmpDateString);
                          } catch (Exception e) {
                            ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
                            ecrResponseExecutionStatus.setResponseObject(e.getMessage());
                            return ecrResponseExecutionStatus;
                          }
                        } else {
                          return ecrResponseExecutionStatus;
                        }

                        tmpDateString = null;
                        ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.CRYPTO_CARD_EXPIRY_DATE, 0);
                        if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                          tmpDateString = (String) ecrResponseExecutionStatus.getResponseObject();
                          SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");

                          try {
                            // Same rule: only a null crypto card date is filled from the device.
                            if (expirationDateOfCryptoCard == null) {
                              if (tmpDateString != null && !"".equals(tmpDateString) && !tmpDateString.equals("00-00-00 00:00:00")) {
                                expirationDateOfCryptoCard = sdf.parse(tmpDateString);
                              }
                            }
                          } catch (Exception e) {
                            ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
                            ecrResponseExecutionStatus.setResponseObject(e.getMessage());
                            return ecrResponseExecutionStatus;
                          }

                          // The returned status is this read's status, so a failed SIM_PIN read
                          // makes the method report that status even though every earlier value
                          // was stored.
                          ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.SIM_PIN, 0);
                          if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
                            simPin = (String) ecrResponseExecutionStatus.getResponseObject();
                          }
                          return ecrResponseExecutionStatus;
                        } else {
                          return ecrResponseExecutionStatus;
                        }
                      } else {
                        return ecrResponseExecutionStatus;
                      }
                    } else {
                      return ecrResponseExecutionStatus;
                    }
                  } else {
                    return ecrResponseExecutionStatus;
                  }
                } else {
                  return ecrResponseExecutionStatus;
                }
              } else {
                return ecrResponseExecutionStatus;
              }
            } else {
              return ecrResponseExecutionStatus;
            }
          } else {
            return ecrResponseExecutionStatus;
          }
        } else {
          return ecrResponseExecutionStatus;
        }
      } else {
        return ecrResponseExecutionStatus;
      }
    } else {
      return ecrResponseExecutionStatus;
    }

  }// end of readCashRegisterServerParameters()

  /**
   * Runs the full read sequence and returns the status of the last step performed; any non-SUCCESS
   * status returns at once with fields set by earlier steps left in place, and a failed firmware
   * read inside readBasicsFromDevice propagates as an exception.
   */
  public EcrResponseExecutionStatus readFromDevice() throws Exception {
    EcrResponseExecutionStatus ecrResponseExecutionStatus = null;

    // The full status result is used only for its success flag; its response object is not stored
    // here.
    ecrResponseExecutionStatus = Constants.ECR.readFullStatus();
    if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
      
      // Pauses one second for this prefix before the next command; the same pause is repeated
      // before the printer parameter read.
      if (Constants.PREFIX == DeviceTypePrefixEnum.PF700) Thread.sleep(1000); 
      
    } else {
      return ecrResponseExecutionStatus;
    }

    // Must run before the server-parameter readers, which overwrite the network fields this step
    // sets from SECOND_SERVER.
    ecrResponseExecutionStatus = readBasicsFromDevice();
    if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
      
    } else {
      return ecrResponseExecutionStatus;
    }

    // read settings
    if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
      
      // Same one-second pause for this prefix, before the printer parameter read.
      if (Constants.PREFIX == DeviceTypePrefixEnum.PF700) Thread.sleep(1000);
      
      // Replaces apn, credentials and server fields with the values of the printer parameter
      // record.
      ecrResponseExecutionStatus = readPrinterServerParameters();
      if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {

      } else {
        return ecrResponseExecutionStatus;
      }
    } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {

      // May leave serviceContractTo and the crypto card date unchanged if they were already set.
      ecrResponseExecutionStatus = readCashRegisterServerParameters();
      if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {

      } else {
        return ecrResponseExecutionStatus;
      }
    }

    // For a device type that is neither printer nor cash register, this is the SUCCESS status from
    // readBasicsFromDevice.
    return ecrResponseExecutionStatus;
  }// end of readFromDevice()

  public FiscalizationOperation getOperation() {
    return operation;
  }

  public void setOperation(FiscalizationOperation operation) {
    this.operation = operation;
  }

  public FiscalDeviceCollab getFiscalDeviceCollab() {
    return fiscalDeviceCollab;
  }

  public void setFiscalDeviceCollab(FiscalDeviceCollab fiscalDeviceCollab) {
    this.fiscalDeviceCollab = fiscalDeviceCollab;
  }

  public Date getServiceContractFrom() {
    return serviceContractFrom;
  }

  public void setServiceContractFrom(Date serviceContractFrom) {
    this.serviceContractFrom = serviceContractFrom;
  }

  public Date getServiceContractTo() {
    return serviceContractTo;
  }

  public void setServiceContractTo(Date serviceContractTo) {
    this.serviceContractTo = serviceContractTo;
  }

  public Date getDateDeregistered() {
    return dateDeregistered;
  }

  public void setDateDeregistered(Date dateDeregistered) {
    this.dateDeregistered = dateDeregistered;
  }

  public Integer getTryCount() {
    return tryCount;
  }

  public void setTryCount(Integer tryCount) {
    this.tryCount = tryCount;
  }

  public String getCloudApn() {
    return cloudApn;
  }

  public void setCloudApn(String cloudApn) {
    this.cloudApn = cloudApn;
  }

  public String getCloudApnUser() {
    return cloudApnUser;
  }

  public void setCloudApnUser(String cloudApnUser) {
    this.cloudApnUser = cloudApnUser;
  }

  public String getCloudApnPass() {
    return cloudApnPass;
  }

  public void setCloudApnPass(String cloudApnPass) {
    this.cloudApnPass = cloudApnPass;
  }

  public String getCloudRegistrationServerAddress() {
    return cloudRegistrationServerAddress;
  }

  public void setCloudRegistrationServerAddress(String cloudRegistrationServerAddress) {
    this.cloudRegistrationServerAddress = cloudRegistrationServerAddress;
  }

  public String getCloudRegistrationServerPort() {
    return cloudRegistrationServerPort;
  }

  public void setCloudRegistrationServerPort(String cloudRegistrationServerPort) {
    this.cloudRegistrationServerPort = cloudRegistrationServerPort;
  }

  public String getCloudCommunicationServerAddress() {
    return cloudCommunicationServerAddress;
  }

  public void setCloudCommunicationServerAddress(String cloudServerAddress) {
    this.cloudCommunicationServerAddress = cloudServerAddress;
  }

  public String getCloudCommunicationServerPort() {
    return cloudCommunicationServerPort;
  }

  public void setCloudCommunicationServerPort(String cloudServerPort) {
    this.cloudCommunicationServerPort = cloudServerPort;
  }

  public String getFirmware() {
    return firmware;
  }

  public void setFirmware(String firmware) {
    this.firmware = firmware;
  }

  /**
   * Copies every field except id from the argument, transient ones included; Date and related
   * objects are shared by reference, since the getters return the fields themselves, so mutating
   * one afterwards affects both objects, and a null argument throws NullPointerException.
   */
  public void readFromFiscalization(Fiscalization fiscalization) {
    this.apn = fiscalization.getApn();
    this.apnPassword = fiscalization.getApnPassword();
    this.apnUsername = fiscalization.getApnUsername();
    this.businessUnitNo = fiscalization.getBusinessUnitNo();
    this.businessUnitNoCr = fiscalization.getBusinessUnitNoCr();
    this.companyAddress = fiscalization.getCompanyAddress();
    this.companyName = fiscalization.getCompanyName();
    this.cryptoCardSerialNumber = fiscalization.getCryptoCardSerialNumber();
    this.cryptoModuleSerialNumber = fiscalization.getCryptoModuleSerialNumber();
    this.dateFiscalized = fiscalization.getDateFiscalized();
    this.dateRegistered = fiscalization.getDateRegistered();
    this.expirationDateOfCryptoCard = fiscalization.getExpirationDateOfCryptoCard();
    this.expirationDateOfServiceContract = fiscalization.getExpirationDateOfServiceContract();
    this.extendedStatus = fiscalization.getExtendedStatus();
    this.fiscalDeviceCollab = fiscalization.getFiscalDeviceCollab();
    this.fiscalizationStatus = fiscalization.getFiscalizationStatus();
    this.FMNumber = fiscalization.getFMNumber();
    this.gprsIMEI = fiscalization.getGprsIMEI();
    this.lastFiscalClosureDate = fiscalization.getLastFiscalClosureDate();
    this.lastFiscalClosureNumber = fiscalization.getLastFiscalClosureNumber();
    this.lastFiscalReceiptDate = fiscalization.getLastFiscalReceiptDate();
    this.lastFiscalReceiptNumber = fiscalization.getLastFiscalReceiptNumber();
    this.operation = fiscalization.getOperation();
    this.registrationServerAddress = fiscalization.getRegistrationServerAddress();
    this.registrationServerPort = fiscalization.getRegistrationServerPort();
    this.sdCardSerialNumber = fiscalization.getSdCardSerialNumber();
    this.serialNumber = fiscalization.getSerialNumber();
    this.communicationServerAddress = fiscalization.getCommunicationServerAddress();
    this.communicationServerPort = fiscalization.getCommunicationServerPort();
    this.serviceIDTaxNumber = fiscalization.getServiceIDTaxNumber();
    this.simICCID = fiscalization.getSimICCID();
    this.simPhoneNumber = fiscalization.getSimPhoneNumber();
    this.simPin = fiscalization.getSimPin();
    this.taxNumber = fiscalization.getTaxNumber();
    this.updatedInCollab = fiscalization.isUpdatedInCollab();
    // Copying the timestamp onto an entity that has not been inserted yet lets that value be
    // written on insert.
    this.timestamp = fiscalization.getTimestamp();
    this.vatNumber = fiscalization.getVatNumber();
    
    this.dateDeregistered = fiscalization.getDateDeregistered();
    this.tryCount = fiscalization.getTryCount();
    
    this.cloudApn = fiscalization.getCloudApn();
    this.cloudApnUser = fiscalization.getCloudApnUser();
    this.cloudApnPass = fiscalization.getCloudApnPass();
    this.cloudRegistrationServerAddress = fiscalization.getCloudRegistrationServerAddress();
    this.cloudRegistrationServerPort = fiscalization.getCloudRegistrationServerPort();
    this.cloudCommunicationServerAddress = fiscalization.getCloudCommunicationServerAddress();
    this.cloudCommunicationServerPort = fiscalization.getCloudCommunicationServerPort();
    this.updatedInCollab = fiscalization.isUpdatedInCollab();
    this.operation = fiscalization.getOperation();
    this.serviceContractFrom = fiscalization.getServiceContractFrom();
    this.serviceContractTo = fiscalization.getServiceContractTo();
    
    this.firmware = fiscalization.getFirmware();

    this.simExpireDate = fiscalization.getSimExpireDate();

  }

  /**
   * Lists every field, persistent and transient; unset dates and related objects print as null,
   * and extendedStatus and fiscalDeviceCollab appear through their own toString.
   */
  @Override
  public String toString() {
    return "Fiscalization [id=" + id + ", serialNumber=" + serialNumber + ", FMNumber=" + FMNumber + ", companyName=" + companyName
        + ", companyAddress=" + companyAddress + ", taxNumber=" + taxNumber + ", vatNumber=" + vatNumber + ", simPhoneNumber=" + simPhoneNumber
        + ", simPin=" + simPin + ", gprsIMEI=" + gprsIMEI + ", simICCID=" + simICCID + ", apn=" + apn + ", apnUsername=" + apnUsername + ", apnPassword="
        + apnPassword + ", registrationServerAddress=" + registrationServerAddress + ", registrationServerPort=" + registrationServerPort
        + ", communicationServerAddress=" + communicationServerAddress + ", communicationServerPort=" + communicationServerPort + ", serviceIDTaxNumber="
        + serviceIDTaxNumber + ", sdCardSerialNumber=" + sdCardSerialNumber + ", cryptoModuleSerialNumber=" + cryptoModuleSerialNumber
        + ", cryptoCardSerialNumber=" + cryptoCardSerialNumber + ", expirationDateOfCryptoCard=" + expirationDateOfCryptoCard
        + ", expirationDateOfServiceContract=" + expirationDateOfServiceContract + ", lastFiscalReceiptNumber=" + lastFiscalReceiptNumber
        + ", lastFiscalReceiptDate=" + lastFiscalReceiptDate + ", lastFiscalClosureNumber=" + lastFiscalClosureNumber + ", lastFiscalClosureDate="
        + lastFiscalClosureDate + ", businessUnitNo=" + businessUnitNo + ", businessUnitNoCr=" + businessUnitNoCr + ", fiscalizationStatus="
        + fiscalizationStatus + ", updatedInCollab=" + updatedInCollab + ", dateFiscalized=" + dateFiscalized + ", dateRegistered=" + dateRegistered
        + ", timestamp=" + timestamp + ", firmware=" + firmware + ", operation=" + operation + ", dateDeregistered=" + dateDeregistered + ", tryCount="
        + tryCount + ", simExpireDate=" + simExpireDate + ", serviceContractFrom=" + serviceContractFrom + ", serviceContractTo=" + serviceContractTo
        + ", extendedStatus=" + extendedStatus + ", fiscalDeviceCollab=" + fiscalDeviceCollab + ", cloudApn=" + cloudApn + ", cloudApnUser=" + cloudApnUser
        + ", cloudApnPass=" + cloudApnPass + ", cloudRegistrationServerAddress=" + cloudRegistrationServerAddress + ", cloudRegistrationServerPort="
        + cloudRegistrationServerPort + ", cloudCommunicationServerAddress=" + cloudCommunicationServerAddress + ", cloudCommunicationServerPort="
        + cloudCommunicationServerPort + "]";
  }

}
