/*
 * Static helpers that drive a fiscal printer or cash register through registration, change and
 * deregistration, and that prepare the data those steps need. The getFiscalDeviceCollabFor*
 * methods fetch Spring service beans from Constants.APPLICATION_CONTEXT. They look up an order
 * record by serial and fiscal memory number, correct its document number, and fill in the VAT
 * number, header and business unit codes before returning it. The check* and validate* methods
 * gate the procedure by throwing an Exception whose message is the text shown to the user. The
 * device methods send commands through Constants.ECR and, on success, copy the values into the
 * shared Constants.FISCALIZATION object and advance its procedure status.
 * readFiscalizationFromDevice replaces that shared object, so it has to run before the methods
 * that write to it. The SIM helpers map a number's prefix to an operator, then validate and
 * complete SIM data fetched from a remote servlet.
 */
package ecr.utils;

import ecr.ecrcommunication.EcrResponse;
import ecr.ecrcommunication.commands.SetHeaderFooter;
import ecr.ecrcommunication.commands.special.RamResetPF550;
import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrResponseEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.FiscalizationStatusEnum;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.entities.FiscalizationProcedureStatusEnum;
import ecr.entities.Operator;
import ecr.entities.collab.Client;
import ecr.entities.collab.FiscalDeviceCollab;
import ecr.entities.collab.Location;
import ecr.entities.ecr.Fiscalization;
import ecr.enums.DeviceTypePrefixEnum;
import ecr.exceptions.CanNotFiscalizeException;
import ecr.httpclient.CollabSimResponse;
import ecr.httpclient.OperatorEnum;
import ecr.services.collab.ClientDetailsService;
import ecr.services.collab.ClientService;
import ecr.services.collab.CustomSqlService;
import ecr.services.collab.FiscalDeviceCollabService;
import ecr.services.collab.LocationService;
import ecr.ui.components.EcrConfirmationDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeansException;

/**
 * Has no fields of its own. Every method reads or writes shared static state in Constants
 * (deviceType, ECR, FISCALIZATION, the PRINTER_* status flags, the operator settings), so the
 * results depend on that state having been loaded first.
 */
public class FiscalizationUtils {	
	
	/**
	 * Builds the order record for a first registration. Only an active, unfinished order allows
	 * fiscalization. An active but finished order is still returned, with canExecuteFiscalization
	 * set to false. A missing or inactive order, a missing location or a missing client throws.
	 * The method can also persist a corrected document number as a side effect.
	 */
	public static FiscalDeviceCollab getFiscalDeviceCollabForRegistration(String serialNumber, String fiscalMemoryNumber) throws Exception {
		// Beans are fetched from the static application context on every call, so that context
		// must be initialised before any lookup method here is used.
		FiscalDeviceCollabService fiscalDeviceCollabService = Constants.APPLICATION_CONTEXT.getBean(FiscalDeviceCollabService.class);
		LocationService locationService = Constants.APPLICATION_CONTEXT.getBean(LocationService.class);
		ClientService clientService = Constants.APPLICATION_CONTEXT.getBean(ClientService.class);
		CustomSqlService customSqlService = Constants.APPLICATION_CONTEXT.getBean(CustomSqlService.class);
		ClientDetailsService clientDetailsService = Constants.APPLICATION_CONTEXT.getBean(ClientDetailsService.class);
		
		FiscalDeviceCollab fiscalDeviceCollab = null;
		Location location = null;
		Client client = null;
		boolean canNotFiscalize = false;
		
		// The three lookups are tried in a fixed order. The first non-null result decides both the
		// record used and whether fiscalization is allowed. The inactive lookup serves only to
		// pick the more specific error message.
		fiscalDeviceCollab = fiscalDeviceCollabService.getActiveNotFinishedFiscalDeviceBySerialAndFMNo(serialNumber, fiscalMemoryNumber);
		if (fiscalDeviceCollab == null) {
			fiscalDeviceCollab = fiscalDeviceCollabService.getActiveFinishedFiscalDeviceBySerialAndFMNo(serialNumber, fiscalMemoryNumber);
			if (fiscalDeviceCollab == null) {
				fiscalDeviceCollab = fiscalDeviceCollabService.getNotActiveFiscalDeviceBySerialAndFMNo(serialNumber, fiscalMemoryNumber);
				if (fiscalDeviceCollab == null) {
					throw new Exception("Не постои налог за FA=\"" + serialNumber + "\", FM=\"" + fiscalMemoryNumber + "\" во collab");
				} else {
					throw new Exception("Налогот за FA=\"" + serialNumber + "\", FM=\"" + fiscalMemoryNumber + "\" е избришан/неактивен во collab");
				}
			} else {
				// A finished order is not an error here. The record continues through the same
				// enrichment, and the flag is turned into canExecuteFiscalization=false at the
				// end.
				canNotFiscalize = true;
			}
		} 
		
		// Location and client ids come from the order record. A missing row on either side stops
		// the procedure with a message naming the id.
		location = locationService.getLocation(fiscalDeviceCollab.getLocationId());
		if (location == null) {
			throw new Exception("Не постои локација со id=\"" + Integer.toString(fiscalDeviceCollab.getLocationId()) + "\" во collab");
		}
		client = clientService.getClient(fiscalDeviceCollab.getClientId());
		if (client == null) {
			throw new Exception("Не постои комитент со id=\"" + Integer.toString(fiscalDeviceCollab.getClientId()) + "\" во collab");
		}
		
		// Asks for the latest valid document number linked to the stored one. A null or empty
		// answer falls back to the stored number. For example, stored "1234" with an empty lookup
		// result keeps "1234".
		String nalogDokBroj = customSqlService.getLastValidDokBroj(fiscalDeviceCollab.getOrderDocumentNumber());
		if (nalogDokBroj == null) {
			nalogDokBroj = fiscalDeviceCollab.getOrderDocumentNumber();
		} else {
			if (nalogDokBroj.equals("")) {
				nalogDokBroj = fiscalDeviceCollab.getOrderDocumentNumber();
			}
		}
		// After the fallback, null is only possible when the stored number is null as well. The
		// number must parse as an int: "00123" passes, while "12a" or "1234 " throws with the
		// invalid document number message.
		if (nalogDokBroj == null) {
			throw new Exception("nalogDokBroj == null");
		} else {
			try {
				Integer.parseInt(nalogDokBroj);	
			} catch (java.lang.NumberFormatException e) {
				throw new Exception("Невалиден број на документ: \"" + nalogDokBroj + "\"");
			}
		}
		// When the lookup produced a different number, it is written into the record and persisted
		// at once. This happens before the remaining steps, so the update stays in place even if a
		// later step throws.
		if (!nalogDokBroj.equals(fiscalDeviceCollab.getOrderDocumentNumber())) {
			fiscalDeviceCollab.setOrderDocumentNumber(nalogDokBroj.trim());
			fiscalDeviceCollabService.updateFiscalDeviceCollabNalogDokBroj(fiscalDeviceCollab);
		}
		
		// Any exception from the VAT lookup is swallowed and leaves "" in place. A trimmed value
		// longer than 3 characters has its first two characters replaced by "MK". For example,
		// "mk4030001234567" becomes "MK4030001234567". Values of 3 characters or fewer are kept as
		// they are.
		String vatNumber = "";
		try {
			vatNumber = clientDetailsService.getKomintentVatNumber(fiscalDeviceCollab.getClientId());
			if (vatNumber != null) {
				vatNumber = vatNumber.trim();
				if (vatNumber.length() > 3) {
					vatNumber = "MK" + vatNumber.substring(2);
				}
			} else {
				vatNumber = "";
			}
		} catch (Exception e) {}		
		fiscalDeviceCollab.setVatNumber(vatNumber);
		
		// A null business unit number becomes "", so the setter never receives null from this
		// step.
		String businessUnitNumber = location.getBusinessUnitNumber();
		if (businessUnitNumber != null) {
			businessUnitNumber = businessUnitNumber.trim();
		} else {
			businessUnitNumber = "";
		}		
		fiscalDeviceCollab.setBusinessUnitNumber(businessUnitNumber);

		// The header is built only when the client has both a name and a first address line;
		// otherwise it stays "". Client name, client address, location name and location address
		// are joined with the platform line separator. The result is uppercased, and every
		// occurrence of the settings separator character is removed.
		String header = "";
		if (client.getName() != null && client.getAddress1() != null) {
			header = client.getName() + 
					System.lineSeparator() + 
					client.getAddress1() +
					System.lineSeparator() + 
					location.getName() + 
					System.lineSeparator() + 
					location.getAddress();
			header = header.toUpperCase();
			header = header.replaceAll(Constants.SETTINGS_SEPARATOR + "", "");
		}
		fiscalDeviceCollab.setHeader(header);	
		
		// Document number "0" takes the CR code from the location row. Any other number asks the
		// custom SQL service for the code tied to that document. A null result becomes "".
		String businessUnitNumberCR = "";
		if (nalogDokBroj.equals("0")) {
			businessUnitNumberCR = location.getBusinessUnitNumberCr();
		} else {
			businessUnitNumberCR = customSqlService.getCodeCRByDokbroj(nalogDokBroj);
		}
		if (businessUnitNumberCR != null) {
			businessUnitNumberCR = businessUnitNumberCR.trim();
		} else {
			businessUnitNumberCR = "";
		}
		fiscalDeviceCollab.setBusinessUnitNumberCR(businessUnitNumberCR);
		
		// Final gate read by the caller: false only when the order was found among the finished
		// ones.
		fiscalDeviceCollab.setCanExecuteFiscalization(!canNotFiscalize);
			
		return fiscalDeviceCollab;	
	}
	
	/**
	 * Builds the order record for a change of an already registered device. A finished order must
	 * exist. If no active, unfinished order exists, the user is asked whether to continue using
	 * the finished one; declining throws CanNotFiscalizeException. The remaining enrichment
	 * matches the registration lookup. canNotFiscalize is set to true only right before a throw,
	 * so a returned record always has canExecuteFiscalization true.
	 */
	public static FiscalDeviceCollab getFiscalDeviceCollabForChange(String serialNumber, String fiscalMemoryNumber) throws Exception {
		FiscalDeviceCollabService fiscalDeviceCollabService = Constants.APPLICATION_CONTEXT.getBean(FiscalDeviceCollabService.class);
		LocationService locationService = Constants.APPLICATION_CONTEXT.getBean(LocationService.class);
		ClientService clientService = Constants.APPLICATION_CONTEXT.getBean(ClientService.class);
		CustomSqlService customSqlService = Constants.APPLICATION_CONTEXT.getBean(CustomSqlService.class);
		ClientDetailsService clientDetailsService = Constants.APPLICATION_CONTEXT.getBean(ClientDetailsService.class);
		
		FiscalDeviceCollab fiscalDeviceCollab = null;
		Location location = null;
		Client client = null;
		boolean canNotFiscalize = false;
		
		// The finished order is fetched first and kept. It both proves a completed registration
		// exists and serves as the fallback record when the user agrees to continue.
		FiscalDeviceCollab finishedFiscalDeviceCollab = fiscalDeviceCollabService.getFinishedFiscalDeviceBySerialAndFMNo(serialNumber, fiscalMemoryNumber);
		if (finishedFiscalDeviceCollab == null) {
			throw new Exception("Не постои реализиран налог за промена за FA=\"" + serialNumber + "\", FM=\"" + fiscalMemoryNumber + "\" во collab");
		}
		
		fiscalDeviceCollab = fiscalDeviceCollabService.getActiveNotFinishedFiscalDeviceBySerialAndFMNo(serialNumber, fiscalMemoryNumber);
		if (fiscalDeviceCollab == null) {
			// Blocking dialog. A result of 0 is the first (yes) option; any other result ends the
			// change.
			int res = EcrConfirmationDialog.showConfirmationDialog("Не постои нереализиран налог за промена во collab",
					"Не постои нереализиран налог за промена во collab" +
							System.lineSeparator() + "Сакате ли да продолжите (налогот автоматски ќе се креира после промената) ?",
					EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
			if (res != 0) {
				canNotFiscalize = true;
				throw new CanNotFiscalizeException("Не постои нереализиран налог за промена во collab");
			} else {
				canNotFiscalize = false;
				fiscalDeviceCollab = finishedFiscalDeviceCollab;
			}
		}
		
		// Same location and client checks, document number correction, VAT, header and CR code
		// rules as in getFiscalDeviceCollabForRegistration. A change to one of these copies needs
		// the same change in the others.
		location = locationService.getLocation(fiscalDeviceCollab.getLocationId());
		if (location == null) {
			throw new Exception("Не постои локација со id=\"" + Integer.toString(fiscalDeviceCollab.getLocationId()) + "\" во collab");
		}
		client = clientService.getClient(fiscalDeviceCollab.getClientId());
		if (client == null) {
			throw new Exception("Не постои комитент со id=\"" + Integer.toString(fiscalDeviceCollab.getClientId()) + "\" во collab");
		}
		
		String nalogDokBroj = customSqlService.getLastValidDokBroj(fiscalDeviceCollab.getOrderDocumentNumber());
		if (nalogDokBroj == null) {
			nalogDokBroj = fiscalDeviceCollab.getOrderDocumentNumber();
		} else {
			if (nalogDokBroj.equals("")) {
				nalogDokBroj = fiscalDeviceCollab.getOrderDocumentNumber();
			}
		}
		if (nalogDokBroj == null) {
			throw new Exception("nalogDokBroj == null");
		} else {
			try {
				Integer.parseInt(nalogDokBroj);	
			} catch (java.lang.NumberFormatException e) {
				throw new Exception("Невалиден број на документ: \"" + nalogDokBroj + "\"");
			}
		}
		if (!nalogDokBroj.equals(fiscalDeviceCollab.getOrderDocumentNumber())) {
			fiscalDeviceCollab.setOrderDocumentNumber(nalogDokBroj.trim());
			fiscalDeviceCollabService.updateFiscalDeviceCollabNalogDokBroj(fiscalDeviceCollab);
		}
		
		String vatNumber = "";
		try {
			vatNumber = clientDetailsService.getKomintentVatNumber(fiscalDeviceCollab.getClientId());
			if (vatNumber != null) {
				vatNumber = vatNumber.trim();
				if (vatNumber.length() > 3) {
					vatNumber = "MK" + vatNumber.substring(2);
				}
			} else {
				vatNumber = "";
			}
		} catch (Exception e) {}		
		fiscalDeviceCollab.setVatNumber(vatNumber);
		
		String businessUnitNumber = location.getBusinessUnitNumber();
		if (businessUnitNumber != null) {
			businessUnitNumber = businessUnitNumber.trim();
		} else {
			businessUnitNumber = "";
		}		
		fiscalDeviceCollab.setBusinessUnitNumber(businessUnitNumber);

		String header = "";
		if (client.getName() != null && client.getAddress1() != null) {
			header = client.getName() + 
					System.lineSeparator() + 
					client.getAddress1() +
					System.lineSeparator() + 
					location.getName() + 
					System.lineSeparator() + 
					location.getAddress();
			header = header.toUpperCase();
			header = header.replaceAll(Constants.SETTINGS_SEPARATOR + "", "");
		}
		fiscalDeviceCollab.setHeader(header);	
		
		String businessUnitNumberCR = "";
		if (nalogDokBroj.equals("0")) {
			businessUnitNumberCR = location.getBusinessUnitNumberCr();
		} else {
			businessUnitNumberCR = customSqlService.getCodeCRByDokbroj(nalogDokBroj);
		}
		if (businessUnitNumberCR != null) {
			businessUnitNumberCR = businessUnitNumberCR.trim();
		} else {
			businessUnitNumberCR = "";
		}
		fiscalDeviceCollab.setBusinessUnitNumberCR(businessUnitNumberCR);
		
		fiscalDeviceCollab.setCanExecuteFiscalization(!canNotFiscalize);
			
		return fiscalDeviceCollab;	
	}

	/**
	 * Builds the order record for deregistration. A single lookup accepts the order whatever its
	 * state. The method checks the location and client, corrects the document number and sets only
	 * the VAT number. Header, business unit numbers and canExecuteFiscalization are left as the
	 * service returned them.
	 */
	public static FiscalDeviceCollab getFiscalDeviceCollabForDeregistration(String serialNumber, String fiscalMemoryNumber) throws Exception {
		FiscalDeviceCollabService fiscalDeviceCollabService = Constants.APPLICATION_CONTEXT.getBean(FiscalDeviceCollabService.class);
		LocationService locationService = Constants.APPLICATION_CONTEXT.getBean(LocationService.class);
		ClientService clientService = Constants.APPLICATION_CONTEXT.getBean(ClientService.class);
		CustomSqlService customSqlService = Constants.APPLICATION_CONTEXT.getBean(CustomSqlService.class);
		ClientDetailsService clientDetailsService = Constants.APPLICATION_CONTEXT.getBean(ClientDetailsService.class);
		
		FiscalDeviceCollab fiscalDeviceCollab = null;
		Location location = null;
		Client client = null;
		
		// No active or finished distinction here. Any record for the pair is enough, and only a
		// missing one throws.
		fiscalDeviceCollab = fiscalDeviceCollabService.getFiscalDeviceBySerialAndFMNo(serialNumber, fiscalMemoryNumber);
		if (fiscalDeviceCollab == null) {
			throw new Exception("Не постои налог за FA=\"" + serialNumber + "\", FM=\"" + fiscalMemoryNumber + "\" во collab");
		} 
		
		location = locationService.getLocation(fiscalDeviceCollab.getLocationId());
		if (location == null) {
			throw new Exception("Не постои локација со id=\"" + Integer.toString(fiscalDeviceCollab.getLocationId()) + "\" во collab");
		}
		client = clientService.getClient(fiscalDeviceCollab.getClientId());
		if (client == null) {
			throw new Exception("Не постои комитент со id=\"" + Integer.toString(fiscalDeviceCollab.getClientId()) + "\" во collab");
		}
		
		// Document number fallback, int check and write-back follow the same rules as the other
		// two lookup methods.
		String nalogDokBroj = customSqlService.getLastValidDokBroj(fiscalDeviceCollab.getOrderDocumentNumber());
		if (nalogDokBroj == null) {
			nalogDokBroj = fiscalDeviceCollab.getOrderDocumentNumber();
		} else {
			if (nalogDokBroj.equals("")) {
				nalogDokBroj = fiscalDeviceCollab.getOrderDocumentNumber();
			}
		}
		if (nalogDokBroj == null) {
			throw new Exception("nalogDokBroj == null");
		} else {
			try {
				Integer.parseInt(nalogDokBroj);	
			} catch (java.lang.NumberFormatException e) {
				throw new Exception("Невалиден број на документ: \"" + nalogDokBroj + "\"");
			}
		}
		if (!nalogDokBroj.equals(fiscalDeviceCollab.getOrderDocumentNumber())) {
			fiscalDeviceCollab.setOrderDocumentNumber(nalogDokBroj.trim());
			fiscalDeviceCollabService.updateFiscalDeviceCollabNalogDokBroj(fiscalDeviceCollab);
		}
		
		String vatNumber = "";
		try {
			vatNumber = clientDetailsService.getKomintentVatNumber(fiscalDeviceCollab.getClientId());
			if (vatNumber != null) {
				vatNumber = vatNumber.trim();
				if (vatNumber.length() > 3) {
					vatNumber = "MK" + vatNumber.substring(2);
				}
			} else {
				vatNumber = "";
			}
		} catch (Exception e) {}
		fiscalDeviceCollab.setVatNumber(vatNumber);
			
		return fiscalDeviceCollab;	
	}

	/**
	 * проверува грешки на печатачот/каса и баца исклучок при прва пронајдена грешка
	 * 
	 * @throws Exception
	 */
	public static void checkForDeviceErrors() throws Exception {
		// Errors are checked in priority order, and the first match throws: memory error, then
		// read-only memory, then the printer-only journal and crypto module flags. Paper is
		// checked outside that chain, so it is reached for every device type once no earlier flag
		// is set.
		if (Constants.PRINTER_MEMORY_ERROR) {
			throw new Exception("Грешка во меморија");
		} else if (Constants.PRINTER_MEMORY_READ_ONLY) {
			throw new Exception("Забранет запис во меморија");
		} else {
			if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
				if (Constants.PRINTER_JOURNAL_NOT_RESPONDING) {
					throw new Exception("ЕКТ не е во ред");
				} else if (Constants.PRINTER_JOURNAL_READ_ONLY) {
					throw new Exception("Забранет запис во ЕКТ");
				} else if (Constants.PRINTER_NO_CRYPTO_MODULE) {
					throw new Exception("Нема крипто модул");
				}
			}
		}
		
		if (Constants.PRINTER_NO_PAPER) {
			throw new Exception("Нема хартија");
		}
	}

	/**
	 * Uses the same flags as checkForDeviceErrors but collects every active one instead of
	 * stopping at the first, so deregistration can show all problems together. Returns an empty
	 * list when no flag is set.
	 */
	public static List<String> checkForDeviceErrorsForDeregistration() {
		List<String> result = new ArrayList<String>();
		
		if (Constants.PRINTER_MEMORY_ERROR) {
			result.add("Грешка во меморија");
		}
		if (Constants.PRINTER_MEMORY_READ_ONLY) {
			result.add("Забранет запис во меморија");
		}
		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			if (Constants.PRINTER_JOURNAL_NOT_RESPONDING) {
				result.add("ЕКТ не е во ред");
			}
			if (Constants.PRINTER_JOURNAL_READ_ONLY) {
				result.add("Забранет запис во ЕКТ");
			}
			if (Constants.PRINTER_NO_CRYPTO_MODULE) {
				result.add("Нема крипто модул");
			}
		}
		if (Constants.PRINTER_NO_PAPER) {
			result.add("Нема хартија");
		}
		
		return result;
	}
	
	/**
	 * проверува дали е фискален печатач или каса, и доколку не е - баца исклучок со соодветна порака
	 * 
	 * @throws Exception
	 */
	public static void checkDeviceType() throws Exception {
		// Only UNKNOWN is rejected; every other device type passes.
		if (Constants.deviceType == DeviceTypeEnum.UNKNOWN) {
			throw new Exception("Непознат уред");
		}
	}
	
	/**
	 * проверува дали печатачот е во сервисен режим, и доколку не е - баца исклучок со соодветна порака
	 * 
	 * @throws Exception
	 */
	public static void checkServiceMode() throws Exception {
		// Starts as true, so devices other than printers pass without a query. Only a printer is
		// asked about service mode.
		boolean isInServiceMode = true;
		
		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			isInServiceMode = Constants.ECR.isPrinterInServiceModePrinter();			
		}
		
		if (!isInServiceMode) {
			throw new Exception("Принтерот не е во сервисен мод");
		}
	}

	/**
	 * Thin wrapper, so that callers go through this class for every device step.
	 */
	public static void setDeviceSettings() throws Exception {
		Constants.ECR.setDeviceSettings();
	}
	
	/**
	 * ги чита тековните податоци за фискализација од уредот
	 * 
	 * @throws Exception
	 */
	public static void readFiscalizationFromDevice() throws Exception {
		// A fresh Fiscalization replaces the shared one before the read. Values held earlier are
		// gone even when the read fails, because the new object stays in Constants.FISCALIZATION.
		Constants.FISCALIZATION = new Fiscalization();
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.FISCALIZATION.readFromDevice();
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
			throw new Exception("Неуспешно читање на податоците од принтерот");
		} 
	}
	
	/**
	 * валидира влезни полиња
	 * 
	 * @param serialNumber
	 * @param fiscalMemoryNumber
	 * @param taxNumber
	 * @param vatNumber
	 * @param header
	 * @param shouldCheckHeader
	 * @throws Exception
	 */
	public static void validateInputFields(String serialNumber, String fiscalMemoryNumber, String taxNumber, String vatNumber, String header, boolean shouldCheckHeader) throws Exception {
		// String.matches needs the whole string to match. "^AC(\\d*)" therefore accepts "AC"
		// followed by zero or more digits, so "AC" alone passes and "AC12X" fails. The tax number
		// must be exactly 13 digits. The VAT number must be "MK" followed by exactly 13 digits.
		final String SERIAL_NUMBER_MATCHER = "^AC(\\d*)";
		final String FM_NUMBER_MATCHER = "^AC(\\d*)";
		final String TAX_NUMBER_MATCHER = "\\d{13}";
		final String VAT_NUMBER_MATCHER = "^MK(\\d{13})";
		
		if (!serialNumber.matches(SERIAL_NUMBER_MATCHER)) {
			throw new Exception("Невалиден сериски број: " + serialNumber);
		}

		if (!fiscalMemoryNumber.matches(FM_NUMBER_MATCHER)) {
			throw new Exception("Невалиден број на фискална меморија: " + fiscalMemoryNumber);
		}

		if (!taxNumber.matches(TAX_NUMBER_MATCHER)) {
			throw new Exception("Невалиден Дан. број: " + taxNumber);
		}
 
		// The value equal to Constants.TAX_FREE_VAT_NUMBER skips the VAT pattern entirely.
		if (!vatNumber.equals(Constants.TAX_FREE_VAT_NUMBER)) {
			if (!vatNumber.matches(VAT_NUMBER_MATCHER)) {
				throw new Exception("Невалиден ДДВ број: " + vatNumber);
			}
		}
		
		if (shouldCheckHeader) {
			int nonEmptyHeaderRows = 0;
			int errorLineNumber = -1;
			
			// Carriage returns and separator characters are removed before splitting on line
			// feeds. A limit of -1 keeps trailing empty lines, so "A\nB\n" gives ["A", "B", ""].
			// The setters below apply the same normalisation, so the lines checked here match the
			// lines sent to the device.
			header = header.replaceAll("\r", "").replaceAll(Constants.SETTINGS_SEPARATOR + "", "");
			String[] headerLines = header.split("\n", -1);
			
			// Line length limit is 36 characters, or 42 for a cash register.
			int maxHeaderCharacters = 36;
			
			if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
				maxHeaderCharacters = 42;
			}
			
			for (int i = 0; i < headerLines.length; i++) {
				if (headerLines[i].trim().length() > 0) {
					nonEmptyHeaderRows++;
				}
				if (headerLines[i].length() > maxHeaderCharacters) {
					errorLineNumber = i + 1;
				}
			}
			
			if (nonEmptyHeaderRows < 2) {
				throw new Exception("HEADER-от треба да има најмалку 2 реда");
			}
			if (errorLineNumber > 0) {
				throw new Exception("Грешка во HEADER: Не се дозволени повеќе од " + maxHeaderCharacters + " карактери во линија - линија " + errorLineNumber);
			}
		}
	}

	/**
	 * валидира дали е валиден sim број
	 * 
	 * @param simNumber
	 * @throws Exception
	 */
	public static void validateSimNumber(String simNumber) throws Exception {
		// The SIM number must be one or more digits. Null and empty get separate messages, and
		// they are checked before the pattern so that matches is never called on null.
		final String SIM_TEL_NUMBER_MATCHER = "\\d+";
		
		if (simNumber == null) {
			throw new Exception("Невалиден SIM број!");
		} 
		
		if (simNumber.equals("")) {
			throw new Exception("Не е пронајден SIM број");
		} 
		
		if (!simNumber.matches(SIM_TEL_NUMBER_MATCHER)) {
			throw new Exception("Невалиден SIM број: " + simNumber);
		}
	}

	/**
	 * нуди подесување на часовникот на тековното време; ако часовникот не е подесен,
	 * одбивањето баца исклучок
	 * 
	 * @return
	 * @throws Exception
	 */
	public static boolean checkTime() throws Exception {
		// With the clock flag set, the user must accept setting the clock, and declining throws.
		// Without it, a yes/no/cancel dialog is shown: 0 sets the clock, 2 cancels the procedure,
		// and any other answer returns false and leaves the clock unchanged. The returned value is
		// true only when the clock was set. The date is captured before the dialog, so the device
		// gets the time shown in the question, not the time of the answer.
		boolean timeIsSet = false;
		
		if (Constants.PRINTER_CLOCK_NOT_SET) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
			int res = EcrConfirmationDialog.showConfirmationDialog("Часовникот не е подесен",
					"Да го подесам часовникот со време " + sdf.format(date) + " ?",
					EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
			if (res == 0) {
				// A failed time write throws even after the user agreed, so a true return always
				// means the device confirmed the new time.
				EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setDateTime(date);
				if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
					throw new Exception("Грешка при подесување на часовникот");
				} 
				timeIsSet = true;
			} else {
				throw new Exception("Часовникот не е подесен");				
			}
		} else {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
			int res = EcrConfirmationDialog.showConfirmationDialog("Часовникот не е подесен",
					"Да го подесам часовникот со време " + sdf.format(date) + " ?",
					EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_CANCEL_OPTION);
			if (res == 0) {
				EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setDateTime(date);
				if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
					throw new Exception("Грешка при подесување на часовникот");
				} 
				timeIsSet = true;
			} else if (res == 2) {
				throw new Exception("Откажана фискализација/регистрација");								
			}
		}
		
		return timeIsSet;
	}

	/**
	 * програмира HEADER
	 * 
	 * @param header
	 * @throws Exception
	 */
	public static void setDeviceHeader(String header) throws Exception {
		// Device types other than PRINTER and CASH_REGISTER get no header and no error.
		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			setPrinterHeader(header);			
		} else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			setCashRegisterHeader(header);			
		}
	}

	/**
	 * Each line is uppercased and passed through CyrillicConverter.translateToCyrillic; an empty
	 * line is sent as a single space. Each line is written as HEADER parameter index i. The
	 * indexes after the last line, up to 9, are then filled with a space. With 3 lines, indexes 0
	 * to 2 get text and 3 to 9 get " ". With more than 10 lines, all of them are sent and the
	 * padding loop does nothing.
	 */
	private static void setCashRegisterHeader(String header) throws Exception {
		header = header.replaceAll("\r", "").replaceAll(Constants.SETTINGS_SEPARATOR + "", "");
		String[] headerLines = header.split("\n", -1);
		String errorString = "";
		String line = "";
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.SUCCESS);
		
		for (int i = 0; i < headerLines.length; i++) {
			line = headerLines[i];
			if (headerLines[i].equals("")) {
				line = " "; 
			}
			line = CyrillicConverter.translateToCyrillic(line.toUpperCase());
			
			ecrResponseExecutionStatus = Constants.ECR.programD35Parametar(CashRegisterParameterNameEnum.HEADER, i, line);
			if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
				// The device's error text is appended when there is one; an empty text gives the
				// short message.
				errorString = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());
				if (errorString.equals("")) {
					throw new Exception("Неуспешно подесен HEADER");
				} else {
					throw new Exception("Неуспешно подесен HEADER - " + errorString);					
				}
			}
			
			if (i == 0) {
				if (headerLines[i].equals("")) {
					Constants.FISCALIZATION.setCompanyName("");					
				} else {
					Constants.FISCALIZATION.setCompanyName(line);
				}
			} else if (i == 1) {
				if (headerLines[i].equals("")) {
					Constants.FISCALIZATION.setCompanyAddress("");					
				} else {
					Constants.FISCALIZATION.setCompanyAddress(line);
				}
			}
		}	
		
		// Padding clears header slots left from an earlier, longer header.
		for (int i = headerLines.length; i < 10; i++) {	
			ecrResponseExecutionStatus = Constants.ECR.programD35Parametar(CashRegisterParameterNameEnum.HEADER, i, " ");
			if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
				errorString = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());
				if (errorString.equals("")) {
					throw new Exception("Неуспешно подесен HEADER");
				} else {
					throw new Exception("Неуспешно подесен HEADER - " + errorString);					
				}
			}			
		}	
	}
	
	/**
	 * Unlike the cash register path, lines are sent unconverted and not uppercased here. An empty
	 * line is sent as " ", while the padding slots up to index 5 get "". Any non-OK response
	 * throws on the first failing line, and lines written before it stay on the device.
	 */
	private static void setPrinterHeader(String header) throws Exception {
		header = header.replaceAll("\r", "").replaceAll(Constants.SETTINGS_SEPARATOR + "", "");
		String[] headerLines = header.split("\n", -1);
		String line = "";
		
		for (int i = 0; i < headerLines.length; i++) {
			line = headerLines[i];
			if (line.equals("")) {
				line = " ";
			}
			
			EcrResponse result = Constants.ECR.sendReceive(new SetHeaderFooter(i, line));
			if (result.getResult() != EcrResponseEnum.OK) {
				throw new Exception("Грешка при подесување на HEADER");					
			}
			
			// Company name and address are stored as the raw header lines, so an empty line is
			// stored as "".
			if (i == 0) {
				Constants.FISCALIZATION.setCompanyName(headerLines[i]);
			} else if (i == 1) {
				Constants.FISCALIZATION.setCompanyAddress(headerLines[i]);
			}
		}		
		
		// Fills printer header indexes after the last line, up to 5, so that no text from a longer
		// earlier header remains.
		for (int i = headerLines.length; i < 6; i++) {	
			EcrResponse result = Constants.ECR.sendReceive(new SetHeaderFooter(i, ""));
			if (result.getResult() != EcrResponseEnum.OK) {
				throw new Exception("Грешка при подесување на HEADER");					
			}
		}	
	}
	
	/**
	 * го иницијализира уредот со серискиот број и бројот на фискалната меморија
	 * 
	 * @param serialNumber
	 * @param fiscalMemoryNumber
	 * @throws Exception
	 */
	public static void initializeDevice(String serialNumber, String fiscalMemoryNumber) throws Exception {
		// On success, records the serial and fiscal memory numbers on the shared Fiscalization and
		// marks it INITIALIZED. On failure, the message includes the device's response object cast
		// to String.
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.initializePrinter(serialNumber, fiscalMemoryNumber);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
			Constants.FISCALIZATION.setSerialNumber(serialNumber);
			Constants.FISCALIZATION.setFMNumber(fiscalMemoryNumber);
			Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.INITIALIZED);
		} else {
			String errorResponse = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());
			throw new Exception("Неуспешно подесување сериски и број на меморија: " + errorResponse);
		}
	}

	/**
	 * форматира ЕКТ на принтерот
	 * 
	 * @throws Exception
	 */
	public static void formatPrinterEJ() throws Exception {
		// On success the procedure status moves to FORMATTED; on failure nothing on the shared
		// object changes.
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.formatEJ();
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
			Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.FORMATTED);
		} else {
			throw new Exception("Неуспешно форматирање на ЕКТ");
		}
	}

	/**
	 * ресетира меморија на принтерот
	 * 
	 * @throws EcrOfflineException
	 */
	public static void ramResetPrinter() throws EcrOfflineException {
		// Acts only on printers. Exceptions from the reset command and the first 1000 ms pause are
		// ignored. The status poll then loops with no limit until a full status read leaves
		// Constants.PRINTER_OFFLINE false, blocking the calling thread. When readFullStatus
		// throws, the 500 ms pause is skipped and the next read follows at once.
		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			try {
				Constants.ECR.sendReceive(new RamResetPF550());
				Thread.sleep(1000);
			} catch (Exception e1) {
			}
			
			boolean online = false;
			while (!online) {
				try {
					Constants.ECR.readFullStatus();
					online = !Constants.PRINTER_OFFLINE;
					Thread.sleep(500);
				} catch (Exception e2) {
				}
			}
		}
	}
	
	/**
	 * го вклучува/исклучува крипто модулот на принтерот и чека принтерот да биде онлајн
	 * 
	 * @throws EcrOfflineException
	 */
	public static void setUseCryptoModulePrinter(boolean use) throws EcrOfflineException {
		// Same send-then-poll pattern as ramResetPrinter. Devices with the PF700 prefix wait 3000
		// ms after the command and 1500 ms between polls; others wait 1000 ms and 500 ms.
		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			try {
				Constants.ECR.setUseCryptoModulePrinter(use);
				if (Constants.PREFIX == DeviceTypePrefixEnum.PF700) {
					Thread.sleep(3000);
				} else {
					Thread.sleep(1000);
				}
			} catch (Exception e1) {
			}

			boolean online = false;
			while (!online) {
				try {
					Constants.ECR.readFullStatus();
					online = !Constants.PRINTER_OFFLINE;
					if (Constants.PREFIX == DeviceTypePrefixEnum.PF700) {
						Thread.sleep(1500);
					} else {
						Thread.sleep(500);
					}
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * се рестартира принтерот на тој начин што го исклучуваме модулот, потоа го вклучуваме.
	 * 
	 * @throws EcrOfflineException
	 */
	public static void restartPrinter() throws EcrOfflineException {
		// The first call returns only once the printer is back online, so the module is re-enabled
		// on a responsive device.
		setUseCryptoModulePrinter(false);
		setUseCryptoModulePrinter(true);
	}

	/**
	 * го вклучува крипто модулот на принтерот и чека принтерот да биде онлајн
	 * 
	 * @throws EcrOfflineException
	 */
	public static void startPrinterModem() throws EcrOfflineException {
		// Equivalent to setUseCryptoModulePrinter(true), but with fixed 1000 ms and 500 ms waits
		// whatever the device prefix.
		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			try {
				Constants.ECR.setUseCryptoModulePrinter(true);
				Thread.sleep(1000);
			} catch (Exception e1) {
			}
			
			boolean online = false;
			while (!online) {
				try {
					Constants.ECR.readFullStatus();
					online = !Constants.PRINTER_OFFLINE;
					Thread.sleep(500);
				} catch (Exception e2) {
				}
			}
		}
	}
	
	/**
	 * ги подесуваме даночниот и ДДВ бројот
	 * 
	 * @param taxNumber
	 * @param vatNumber
	 * @throws Exception
	 */
	public static void setDeviceTaxAndVatNumbers(String taxNumber, String vatNumber) throws Exception {
		// success stays false for device types other than printer and cash register, so those
		// always throw. Only on success are both numbers stored and the status set to
		// VAT_TAX_NUMBERS_SET.
		boolean success = false;
		
		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			success = Constants.ECR.setPrinterTaxAndVATNumber(taxNumber, vatNumber);
		} else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setCashRegisterTaxAndVATNumber(taxNumber, vatNumber);
			success = (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS); 
		}
		
		if (success == true) {
			Constants.FISCALIZATION.setTaxNumber(taxNumber);
			Constants.FISCALIZATION.setVatNumber(vatNumber);
			Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.VAT_TAX_NUMBERS_SET);				
		} else {
			throw new Exception("Неуспешно подесени даночен и ддв број");
		}	
	}

	/**
	 * ги подесуваме ддв групите на уредот
	 * 
	 * @param isTaxPayer
	 * @throws Exception
	 */
	public static String setDeviceVatGroups(boolean isTaxPayer) throws Exception {
		// Tax payers use groups A, B and V; non-payers use only G. Printers receive rounding,
		// decimals and currency from the PF550 settings together with the rates and usage flags.
		// Any exception inside the printer try block, including the one thrown on a non-success
		// status, surfaces with the "wrong parameters" message. The return value is null except on
		// the cash register path described below.
		String left = null;
		boolean success = false;
		
		double vatA = Constants.vatA;
		double vatB = Constants.vatB;
		double vatV = Constants.vatV;
		double vatG = Constants.vatG;
		boolean useVatA = true;
		boolean useVatB = true;
		boolean useVatV = true;
		boolean useVatG = true;
		
		if (isTaxPayer) {
			useVatA = true;
			useVatB = true;
			useVatV = true;
			useVatG = false;
		} else {
			useVatA = false;
			useVatB = false;
			useVatV = false;
			useVatG = true;
		}
		
		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			int rounding = Constants.SETTINGS_PF550_ROUNDING;
			int decimals = Constants.SETTINGS_PF550_DECIMALS;
			String currency = Constants.SETTINGS_PF550_CURRENCY;
			try {
				EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setDecimalsAndVatsPF550(rounding, decimals, currency, 
						useVatA, useVatB, useVatV, useVatG, vatA, vatB, vatV, vatG);
				success = (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS);
				if (success) {
					Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.VAT_RATES_SET);
				} else {
					throw new Exception("Неуспешно подесени даночни групи");
				}
			} catch (Exception e) {	
				throw new Exception("Неуспешно подесени даночни групи - погрешни параметри");
			}
		} else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			
			// неискористените групи се означуваат со невалидна стапка
			if (!useVatA) vatA = 100.01;
			if (!useVatB) vatB = 100.01;
			if (!useVatV) vatV = 100.01;
			if (!useVatG) vatG = 100.01;	
			
			// The four rates, with unused ones already replaced, are passed twice in the same
			// order. A result of 0 or more sets VAT_RATES_SET and is returned as text, for example
			// 5 gives "5". -1 sets the status and returns null. -2 and -3 throw. A value below -3
			// returns null without a status change.
			int res = Constants.ECR.setTaxRatesD35(vatA, vatB, vatV, vatG, vatA, vatB, vatV, vatG);
			if (res >= 0) {
				Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.VAT_RATES_SET);
				left = Integer.toString(res);				
			} else {
				if (res == -1) {
					Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.VAT_RATES_SET);
				} else if (res == -2) {
					throw new Exception("Неуспешно подесени даночни групи - Претходно пуштете Z извештај");					
				} else if (res == -3) {
					throw new Exception("Неуспешно подесени даночни групи");					
				}
			}
		}
		
		return left;
	}

	/**
	 * го фискализира уредот
	 * 
	 * @param serialNumber
	 * @param taxNumber
	 * @param vatNumber
	 * @throws Exception
	 */
	public static void fiscalizeDevice(String serialNumber, String taxNumber, String vatNumber) throws Exception {
		// Printers are fiscalized with the serial number only, and the tax and VAT arguments are
		// not used on that path. Cash registers receive all three. Both paths stamp the current
		// date and set FISCALIZED. Other device types return without doing anything.
		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			FiscalizationStatusEnum fiscalizationStatus = Constants.ECR.fiscalize(serialNumber);
			if (fiscalizationStatus == FiscalizationStatusEnum.FISCALIZED) {
				Constants.FISCALIZATION.setDateFiscalized(new Date());
				Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.FISCALIZED);
			} else {
				throw new Exception("Неуспешна фискализација - Статус: " + fiscalizationStatus.toString());
			}
		} else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.fiscalizeCashRegister(serialNumber, taxNumber, vatNumber);
			if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
				Constants.FISCALIZATION.setDateFiscalized(new Date());
				Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.FISCALIZED);
			} else {
				throw new Exception("Неуспешна фискализација");
			}
		}
	}

	/**
	 * ги подесува адресите и портите на серверите и APN параметрите на операторот
	 * 
	 * @param operator
	 * @param simNumber
	 * @param businessUnitNumber
	 * @param businessUnitNumberCR
	 * @param registrationServerAddress
	 * @param registrationServerPort
	 * @param communicationServerAddress
	 * @param communicationServerPort
	 * @throws Exception
	 */
	public static void setPrinterServerParameters(Operator operator, String simNumber, String businessUnitNumber, String businessUnitNumberCR,
			String registrationServerAddress, String registrationServerPort,
			String communicationServerAddress, String communicationServerPort) throws Exception {
		// The server addresses and ports, plus the operator's APN name, credentials and PIN, are
		// written in one command. On success the shared object stores everything except the PIN.
		// It also stores the SIM and business unit numbers, which are not part of this command,
		// and the status becomes SERVER_PARAMETERS_SET.
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.programPrinterServerParameters(
				registrationServerAddress, 
				registrationServerPort, 
				communicationServerAddress, 
				communicationServerPort, 
				operator.getApn(),
				operator.getApnUsername(),
				operator.getApnPassword(),
				operator.getPin());
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
			Constants.FISCALIZATION.setApn(operator.getApn());
			Constants.FISCALIZATION.setApnUsername(operator.getApnUsername());
			Constants.FISCALIZATION.setApnPassword(operator.getApnPassword());
			Constants.FISCALIZATION.setCommunicationServerAddress(communicationServerAddress);
			Constants.FISCALIZATION.setCommunicationServerPort(communicationServerPort);
			Constants.FISCALIZATION.setRegistrationServerAddress(registrationServerAddress);
			Constants.FISCALIZATION.setRegistrationServerPort(registrationServerPort);
			Constants.FISCALIZATION.setSimPhoneNumber(simNumber);
			Constants.FISCALIZATION.setBusinessUnitNo(businessUnitNumber);
			Constants.FISCALIZATION.setBusinessUnitNoCr(businessUnitNumberCR);
			Constants.FISCALIZATION.setFiscalizationStatus(FiscalizationProcedureStatusEnum.SERVER_PARAMETERS_SET);
		} else {
			throw new Exception("Грешка при подесување на параметрите за серверот");
		}
	}

	/**
	 * се праќа ид и датумот на траење на договорот
	 * 
	 * @param contractTo
	 * @param serviceCodeId
	 * @throws Exception
	 */
	public static void setPrinterContractAndServiceCodeId(Date contractTo, String serviceCodeId) throws Exception {
		// On success the contract end date and the service code id are stored; the id goes into
		// the field named ServiceIDTaxNumber.
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setContractDuration(contractTo, serviceCodeId);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
			Constants.FISCALIZATION.setExpirationDateOfServiceContract(contractTo);
			Constants.FISCALIZATION.setServiceIDTaxNumber(serviceCodeId);
		} else {
			throw new Exception("Грешка при подесување на датумот на траење на договор");
		}
	}

	/**
	 * го наоѓа операторот според префиксот на SIM бројот
	 * 
	 * @param simNumber
	 * @return
	 * @throws Exception
	 */
	public static Operator getOperatorBySimNumber(String simNumber) throws Exception {
		// The prefix is the two characters ending six places from the end. For "12345678901" (11
		// characters), substring(3, 5) gives "45", and an 8-character number uses its first two
		// characters. Enabled operator lists are searched in a fixed order: VIP, then TELEKOM,
		// then ONE. The first match wins, so a prefix listed under two enabled operators resolves
		// to the earlier one.
		if (simNumber.length() < 8) {
			throw new Exception("Не е пронајден оператор за SIM број - \"" + simNumber + "\"");
		}

		String prefix = simNumber.substring(simNumber.length() - 8, simNumber.length() - 6);
		if (Constants.USE_VIP_OPERATOR) {
			for (String knownPrefix : Constants.VIP_PREFIXES) {
				if (knownPrefix.equals(prefix)) {
					return Constants.VIP_OPERATOR;
				}
			}
		}
		if (Constants.USE_TELEKOM_OPERATOR) {
			for (String knownPrefix : Constants.TELEKOM_PREFIXES) {
				if (knownPrefix.equals(prefix)) {
					return Constants.TELEKOM_OPERATOR;
				}
			}
		}
		if (Constants.USE_ONE_OPERATOR) {
			for (String knownPrefix : Constants.ONE_PREFIXES) {
				if (knownPrefix.equals(prefix)) {
					return Constants.ONE_OPERATOR;
				}
			}
		}

		throw new Exception("Не е пронајден оператор за SIM број - \"" + simNumber + "\"");
	}
	
	/**
	 * Same prefix rule and search order as getOperatorBySimNumber but returns the enum.
	 * calculateCollabSimResponse relies on this variant, so the two must stay in step.
	 */
	public static OperatorEnum getOperatorEnumBySimNumber(String simNumber) throws Exception {
		if (simNumber.length() < 8) {
			throw new Exception("Не е пронајден оператор за SIM број - \"" + simNumber + "\"");
		}

		String prefix = simNumber.substring(simNumber.length() - 8, simNumber.length() - 6);
		if (Constants.USE_VIP_OPERATOR) {
			for (String knownPrefix : Constants.VIP_PREFIXES) {
				if (knownPrefix.equals(prefix)) {
					return OperatorEnum.VIP;
				}
			}
		}
		if (Constants.USE_TELEKOM_OPERATOR) {
			for (String prefixNo : Constants.TELEKOM_PREFIXES) {
				if (prefixNo.equals(prefix)) {
					return OperatorEnum.TELEKOM;
				}
			}
		}
		if (Constants.USE_ONE_OPERATOR) {
			for (String prefixNo : Constants.ONE_PREFIXES) {
				if (prefixNo.equals(prefix)) {
					return OperatorEnum.ONE;
				}
			}
		}

		throw new Exception("Не е пронајден оператор за SIM број - \"" + simNumber + "\"");
	}

	/**
	 * Replaces the time of day with hour 9 to 12 and minute and second 1 to 59, each drawn with
	 * Utils.randInt. The date part and the milliseconds are kept. A null argument uses now. The
	 * Date passed in is modified in place and returned as the same object, so the caller's
	 * reference changes too.
	 */
	public static Date randomizeTimeForServiceContractTo(Date contractTo) {
		if (contractTo == null) {
			contractTo = new Date();
		}
		Date result = contractTo;
		Calendar c = Calendar.getInstance(); 
		c.setTime(result);
		c.set(Calendar.HOUR_OF_DAY, Utils.randInt(9, 12));
		c.set(Calendar.MINUTE, Utils.randInt(1, 59));
		c.set(Calendar.SECOND, Utils.randInt(1, 59));
		result.setTime(c.getTime().getTime());
		return result;
	}

	/**
	 * Fetches the SIM data and completes it through calculateCollabSimResponse. Any exception,
	 * including that method's validation errors, is rethrown with a common prefix plus the
	 * original message.
	 */
	public static CollabSimResponse getSimDataFromCollab(String simICCID) throws Exception {
		CollabSimResponse collabSimResponse = null;
		try {
			collabSimResponse = Constants.COLLAB_SIM_SERVLET.getSimData(simICCID);
			calculateCollabSimResponse(simICCID, collabSimResponse);
			return collabSimResponse;
		} catch (Exception e) {
			throw new Exception("Грешка при читање на податоци за SIM бројот од collab - " + e.getMessage());
		}
	}

	/**
	 * Validates a SIM response and fills in the operator and, when missing, the expiration date.
	 * The response must exist and be for the requested ICCID. It must carry a SIM number of at
	 * least 8 characters, the length getOperatorEnumBySimNumber needs. It must also have a
	 * response code or message accepted for its operator, or the method throws.
	 */
	public static void calculateCollabSimResponse(String simICCID, CollabSimResponse collabSimResponse) throws Exception, BeansException {
		if (collabSimResponse == null) {
			throw new Exception("Грешка при преземање на податоци за SIM бројот од collab");
		}

		if (simICCID.equals("")) {
			throw new Exception("Грешка од collab SIM сервисот, нема iccid  - \"" + collabSimResponse.toString() + "\"");
		} else if (!(simICCID.replaceAll("F", "").equals(collabSimResponse.getIccid().replaceAll("F", "")))) {
			throw new Exception("Грешка од collab SIM сервисот, побарани се податоци за iccid = \"" + simICCID + 
					"\", добиени се податоци за iccid = \"" + collabSimResponse.getIccid() + "\"");
		}
		
		if (collabSimResponse.getSimNumber().equals("")) {
			throw new Exception("Грешка од collab SIM сервисот, нема SIM број  - \"" + collabSimResponse.toString() + "\"");
		} else if (collabSimResponse.getSimNumber().length() < 8) {
			throw new Exception("Грешка од collab SIM сервисот, невалиден SIM број  - \"" + collabSimResponse.toString() + "\"");			
		}		
		OperatorEnum operatorEnum = getOperatorEnumBySimNumber(collabSimResponse.getSimNumber());
		collabSimResponse.setOperatorEnum(operatorEnum);

		boolean validResponse = false;
		boolean firstActivation = false;
		
		// A response is valid when its code is in the operator's valid-code list or its message is
		// in the valid-message list. First activation is read from the code list only for TELEKOM
		// and VIP, and is always false for ONE.
		if (collabSimResponse.getOperatorEnum() == OperatorEnum.TELEKOM) {
			if (Constants.VALID_SIM_RESPONSE_CODE_TELEKOM.contains(collabSimResponse.getCodeEnum().getCode())) {
				validResponse = true;
			} else if (Constants.VALID_SIM_RESPONSE_MESSAGE_TELEKOM.contains(collabSimResponse.getResponseMessage())) {
				validResponse = true;
			} else {
				validResponse = false;
			}
			if (validResponse) {
				if (Constants.FIRST_ACTIVATION_RESPONSE_CODE_TELEKOM.contains(collabSimResponse.getCodeEnum().getCode())) {
					firstActivation = true;
				} else {
					firstActivation = false;
				}
			}
		} else if (collabSimResponse.getOperatorEnum() == OperatorEnum.VIP) {
			if (Constants.VALID_SIM_RESPONSE_CODE_VIP.contains(collabSimResponse.getCodeEnum().getCode())) {
				validResponse = true;
			} else if (Constants.VALID_SIM_RESPONSE_MESSAGE_VIP.contains(collabSimResponse.getResponseMessage())) {
				validResponse = true;
			} else {
				validResponse = false;
			}
			if (validResponse) {
				if (Constants.FIRST_ACTIVATION_RESPONSE_CODE_VIP.contains(collabSimResponse.getCodeEnum().getCode())) {
					firstActivation = true;
				} else {
					firstActivation = false;
				}
			}
		} 
		if (collabSimResponse.getOperatorEnum() == OperatorEnum.ONE) {
			if (Constants.VALID_SIM_RESPONSE_CODE_ONE.contains(collabSimResponse.getCodeEnum().getCode())) {
				validResponse = true;
			} else if (Constants.VALID_SIM_RESPONSE_MESSAGE_ONE.contains(collabSimResponse.getResponseMessage())) {
				validResponse = true;
			} else {
				validResponse = false;
			}
			if (validResponse) {
				firstActivation = false;
			}
		} 
		
		if (!validResponse) {
			throw new Exception("Грешка при преземање на податоци за SIM бројот од collab - Грешка - " + collabSimResponse.getCodeEnum() + ", code=\"" + 
					collabSimResponse.getCodeEnum().getCode() + "\", description=\"" + collabSimResponse.getCodeEnum().getDescription() + 
					"\", Оператор - \"" + operatorEnum + "\"");
		}
		
		// An expiration date outside the years 2000 to 2100 is cleared, so it is then handled like
		// a missing date.
		if (collabSimResponse.getExpirationDate() != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(collabSimResponse.getExpirationDate());
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			if (year < 2000 || year > 2100 || month < 0 || month > 11 || day < 1 || day > 31) {
				collabSimResponse.setExpirationDate(null);
			}
		}

		// A missing date is an error only for ONE. For the other operators, the base is the latest
		// known SIM expiry for this ICCID when that is still in the future, otherwise now. The
		// base is then moved forward by the operator's day count. For example, a stored expiry 10
		// days ahead with 30 configured days gives a date 40 days from now.
		if (collabSimResponse.getExpirationDate() == null) {
			if (operatorEnum == OperatorEnum.ONE) {
				throw new Exception("Нема датум од collab SIM сервисот - за ONE картици мора да постои");
			}
			
			Date expirationDate = null;
			FiscalDeviceCollabService fiscalDeviceCollabService = Constants.APPLICATION_CONTEXT.getBean(FiscalDeviceCollabService.class);
			FiscalDeviceCollab fiscalDeviceCollab = fiscalDeviceCollabService.getLastBySimIcc(simICCID);
			int plusDays = 0;
			Date fromExpirationDate = new Date();
			if (fiscalDeviceCollab != null) {
				fromExpirationDate = fiscalDeviceCollab.getSimExpireDate();
				if (fromExpirationDate == null) {
					fromExpirationDate = new Date();
				}
			}
			
			Date today = new Date();
			// When no record exists, the base was set to now before today was taken, so this
			// comparison is true. As a result, the else branch runs only with a record whose
			// expiry lies in the future.
			if (today.compareTo(fromExpirationDate) >= 0) {
				fromExpirationDate = new Date();
			} else {
				fromExpirationDate = fiscalDeviceCollab.getSimExpireDate();
			}
			
			// TELEKOM picks different day counts for first activation; VIP uses
			// VIP_DEFAULT_SIM_DAYS in both cases. Any other operator keeps plusDays at 0.
			if (operatorEnum == OperatorEnum.TELEKOM) {
				if (firstActivation) {
					plusDays = Constants.TELEKOM_NOT_ACTIVE_SIM_DAYS;
				} else {
					plusDays = Constants.TELEKOM_DEFAULT_SIM_DAYS;
				}
			} else if (operatorEnum == OperatorEnum.VIP) {
				if (firstActivation) {
					plusDays = Constants.VIP_DEFAULT_SIM_DAYS;
				} else {
					plusDays = Constants.VIP_DEFAULT_SIM_DAYS;
				}
			}
			expirationDate = Utils.getDatePlusDays(fromExpirationDate, plusDays);
			collabSimResponse.setExpirationDate(expirationDate);
		}
	}

	/**
	 * чека додека уредот не стане онлајн (Constants.FISCALIZATION.readFromDevice() не баца EcrOfflineException)
	 * 
	 * @throws Exception
	 */
	public static void waitForDeviceToComeOnline() throws Exception {
		// Retries every 100 ms with no limit while readFromDevice throws EcrOfflineException; any
		// other exception propagates at once. The returned status is ignored, so a completed read
		// that is not a success still ends the wait.
		while (true) {
			try {
				Constants.FISCALIZATION.readFromDevice();
				break;
			} catch (EcrOfflineException e) {
				Thread.sleep(100);
			}
		}
	}

	/**
	 * го враќа датумот на фискализација од првиот запис за ccid
	 * 
	 * @param ccid
	 * @return
	 * @throws Exception
	 */
	public static Date getCcidActivationDate(String ccid) throws Exception {
		// Takes the first record for the ICCID by id and returns its fiscalization date, or null
		// when no record exists.
		FiscalDeviceCollabService fiscalDeviceCollabService = Constants.APPLICATION_CONTEXT.getBean(FiscalDeviceCollabService.class);
		FiscalDeviceCollab fiscalDeviceCollab = fiscalDeviceCollabService.getFirstRowForCcidAndSortById(ccid);
		if (fiscalDeviceCollab != null) {
			return fiscalDeviceCollab.getFiscalizationDate();
		}
		return null;
	}
	
	/**
	 * го подесува датумот на блокирање на уредот
	 * 
	 * @param date
	 * @param serviceCodeId
	 * @return
	 * @throws Exception
	 */
	public static boolean setDateForBlocking(Date date, String serviceCodeId) throws Exception {
		// Printers use the same contract-duration command as setPrinterContractAndServiceCodeId,
		// but this method leaves the shared Fiscalization unchanged. Cash registers get
		// SERVICE_BLOCK_DATE at index 0 as "dd-MM-yy HH:mm:ss" text and do not use serviceCodeId.
		// Other device types return false without sending anything.
		boolean result = false;
		
		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setContractDuration(date, serviceCodeId);
			if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
				result = true;
			} else {
				throw new Exception("Неуспешно подесување датум на истекување - " + (String) ecrResponseExecutionStatus.getResponseObject());
			}
		} else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
			EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.programD35Parametar(CashRegisterParameterNameEnum.SERVICE_BLOCK_DATE, 0, sdf.format(date));
			if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
				result = true;
			} else {
				String errorText = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());
				if (errorText.equals("")) {
					throw new Exception("Неуспешно подесување " + CashRegisterParameterNameEnum.SERVICE_BLOCK_DATE);
				} else {
					throw new Exception("Неуспешно подесување " + CashRegisterParameterNameEnum.SERVICE_BLOCK_DATE + " - " + errorText);					
				}
			}
		}
		
		return result;
	}

}
