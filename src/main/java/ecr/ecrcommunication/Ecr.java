/*
 * Talks to a printer or cash register over a serial port. Each public method builds one command
 * object and passes it to EcrSerialPort.sendReceive. It then turns the EcrResponse into an
 * EcrResponseExecutionStatus, which starts as ERROR and is switched to SUCCESS only when the reply
 * passes that method's checks, or into a boolean, enum, string or entity. Replies are judged by
 * the result code and usually by whether the first data element is the character 'P'. getDevice
 * sets Constants.deviceType and PREFIX, which later decide how replies are parsed, and the status
 * readers publish device flags on Constants for the rest of the program. In most methods
 * EcrOfflineException goes straight to the caller, while other exceptions are logged and rethrown.
 */
package ecr.ecrcommunication;

import ecr.ecrcommunication.commands.CashRegisterFunds;
import ecr.ecrcommunication.commands.FiscalEntryInformationForPeriod;
import ecr.ecrcommunication.commands.SetDateTime;
import ecr.ecrcommunication.commands.SpecialSetting;
import ecr.ecrcommunication.commands.articles.Article;
import ecr.ecrcommunication.commands.articles.DeleteArticles;
import ecr.ecrcommunication.commands.articles.FindFirstProgrammedArticle;
import ecr.ecrcommunication.commands.articles.FindNextProgrammedArticle;
import ecr.ecrcommunication.commands.articles.ProgramArticle;
import ecr.ecrcommunication.commands.info.FiscalEntryInformation;
import ecr.ecrcommunication.commands.info.GetDateTime;
import ecr.ecrcommunication.commands.info.GetDiagnosticInformationCashRegister;
import ecr.ecrcommunication.commands.info.GetDiagnosticInformationPrinter;
import ecr.ecrcommunication.commands.info.GetLastFiscalEntry;
import ecr.ecrcommunication.commands.info.GetLastPrintedDocumentInfo;
import ecr.ecrcommunication.commands.info.GetNumberOfFreeEntriesInFM;
import ecr.ecrcommunication.commands.info.GetStatus;
import ecr.ecrcommunication.commands.info.GetTaxAndVatNumbers;
import ecr.ecrcommunication.commands.readEJ.EJPrint;
import ecr.ecrcommunication.commands.readEJ.EJReadFirstLine;
import ecr.ecrcommunication.commands.readEJ.EJReadNextLine;
import ecr.ecrcommunication.commands.readEJ.NumberPair;
import ecr.ecrcommunication.commands.readEJ.ReadD35EJ;
import ecr.ecrcommunication.commands.readEJ.ReadD35EJSetDate;
import ecr.ecrcommunication.commands.reports.ArticlesReport;
import ecr.ecrcommunication.commands.reports.DailyClosureReport;
import ecr.ecrcommunication.commands.reports.DetailNumberReport;
import ecr.ecrcommunication.commands.reports.DetailPeriodReport;
import ecr.ecrcommunication.commands.reports.DiagnosticInformationReport;
import ecr.ecrcommunication.commands.reports.ReportTaxRates;
import ecr.ecrcommunication.commands.reports.ShortNumberReport;
import ecr.ecrcommunication.commands.reports.ShortPeriodReport;
import ecr.ecrcommunication.commands.server.GetContractDurationPrinter;
import ecr.ecrcommunication.commands.server.ManualServerConnectionCashRegister;
import ecr.ecrcommunication.commands.server.ManualServerConnectionPrinter;
import ecr.ecrcommunication.commands.server.ProgramServerParametersPrinter;
import ecr.ecrcommunication.commands.server.ReadServerParametersPrinter;
import ecr.ecrcommunication.commands.server.RegistrationPrinter;
import ecr.ecrcommunication.commands.server.ServerOperationsCashRegister;
import ecr.ecrcommunication.commands.server.SetContractDurationPrinter;
import ecr.ecrcommunication.commands.server.SetTimeToBlockPrinter;
import ecr.ecrcommunication.commands.server.TestModemPrinter;
import ecr.ecrcommunication.commands.special.ExtendedStatus;
import ecr.ecrcommunication.commands.special.Fiscalization;
import ecr.ecrcommunication.commands.special.FormatEJ;
import ecr.ecrcommunication.commands.special.GetSpecialDiagnosticInformationPF550;
import ecr.ecrcommunication.commands.special.InitializePrinter;
import ecr.ecrcommunication.commands.special.ProgramD35Parametar;
import ecr.ecrcommunication.commands.special.ProgramVATRatesD35;
import ecr.ecrcommunication.commands.special.ReadExtendedStatus;
import ecr.ecrcommunication.commands.special.ReadSettingsPF550;
import ecr.ecrcommunication.commands.special.SetDecimalsAndVats;
import ecr.ecrcommunication.commands.special.SetDecimalsAndVats2;
import ecr.ecrcommunication.commands.special.SetTaxAndVATNumber;
import ecr.ecrcommunication.commands.special.SetTaxRates;
import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.DailyClosureReportOptionEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EJDocumentTypesEnum;
import ecr.ecrcommunication.enums.EcrResponseEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.FiscalEntryInformationTypeEnum;
import ecr.ecrcommunication.enums.FiscalizationStatusEnum;
import ecr.ecrcommunication.enums.ProgramArticleResult;
import ecr.ecrcommunication.enums.RegistrationPrinterEnum;
import ecr.ecrcommunication.enums.ServerDeregistrationReasonsEnum;
import ecr.ecrcommunication.enums.ServerOperationsEnum;
import ecr.ecrcommunication.enums.SettingsTypeEnum;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.entities.RegistrationResponse;
import ecr.enums.DeviceTypePrefixEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jssc.SerialPortException;

/**
 * Only readStatus, readFullStatus and the static readStatusFromStatusBytes are synchronized. The
 * two instance methods lock this object and the static one locks the class, so the static parser
 * is not excluded while an instance status read runs. The remaining methods take no lock here.
 */
public class Ecr
{
	/**
	 * The one port wrapper that every command in this class is sent through; the constructor sets
	 * it and no other code here replaces it.
	 */
	private EcrSerialPort ecrSerialPort = null;
	/**
	 * Raw text of the last identification reply stored by getDevice. Only getDevice's closing log
	 * line reads it. It is never cleared, so a failed probe logs the text of an earlier call, or
	 * null.
	 */
	private String deviceResponse = null;

	/**
	 * Builds the port wrapper from the port name and speed. A SerialPortException thrown there
	 * reaches the caller, so no Ecr exists without its wrapper.
	 */
	public Ecr(String commPortNumber, int bps) throws SerialPortException
	{
		this.ecrSerialPort = new EcrSerialPort(commPortNumber, bps);
	}

	/**
	 * Sends a cash-in or cash-out of the given amount. It reports SUCCESS only when the result is
	 * OK and the raw response frame, taken from getResponseBytes rather than the parsed data,
	 * holds 'P' at index 4. There is no try block, so every exception, offline ones included,
	 * reaches the caller unlogged.
	 */
	public EcrResponseExecutionStatus cashInCashOut(double value) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		EcrResponse res = ecrSerialPort.sendReceive(new CashRegisterFunds(value));
		List<Integer> resultFromPrinter = res.getResponseBytes();
		if (res.getResult() == EcrResponseEnum.OK)
		{
			// The size check guards get(4): a frame of four or fewer bytes, or none at all, leaves
			// the status at ERROR instead of throwing.
			if (resultFromPrinter != null && resultFromPrinter.size() >= 5)
			{
				if (resultFromPrinter.get(4) == 'P')
				{
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			}
		}
		return ecrResponseExecutionStatus;
	}

	/**
	 * Reads the device clock and returns it as a Calendar in the response object. The reply
	 * carries two-digit text fields at fixed positions, which are sliced out by index and parsed
	 * as decimals. The positions differ by device type: printers are read from the raw frame, cash
	 * registers from the data after a leading 'P'.
	 */
	public EcrResponseExecutionStatus getCalendar() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		Calendar result = null;
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new GetDateTime());
			List<Integer> resultFromPrinter = res.getResponseBytes();
			// Constants.deviceType, set by getDevice, chooses the layout; any value other than
			// PRINTER takes the cash register path.
			if (Constants.deviceType == DeviceTypeEnum.PRINTER)
			{
				// Index 20 is the last character read, so 21 bytes is the minimum; a shorter frame
				// leaves the status at ERROR with no Calendar.
				if (resultFromPrinter.size() >= 21)
				{
					// Each field is two single-byte characters joined and parsed; for example '0'
					// and '9' at indices 4 and 5 give day 9. Every third position (6, 9, 12 and so
					// on) is skipped as a separator. A non-digit character makes parseInt throw
					// NumberFormatException, which is logged and rethrown below.
					int day = Integer.parseInt(((char) resultFromPrinter.get(4).byteValue()) + "" + ((char) resultFromPrinter.get(5).byteValue()) + "");
					int month = Integer.parseInt(((char) resultFromPrinter.get(7).byteValue()) + "" + ((char) resultFromPrinter.get(8).byteValue()) + "");
					int year = Integer.parseInt(((char) resultFromPrinter.get(10).byteValue()) + "" + ((char) resultFromPrinter.get(11).byteValue()) + "");
					// The device sends only two year digits, so the value is placed in the 2000s:
					// digits that parse to n become 2000 + n.
					year = 2000 + year;
					int hour = Integer.parseInt(((char) resultFromPrinter.get(13).byteValue()) + "" + ((char) resultFromPrinter.get(14).byteValue()) + "");
					int minutes = Integer.parseInt(((char) resultFromPrinter.get(16).byteValue()) + "" + ((char) resultFromPrinter.get(17).byteValue()) + "");
					int seconds = Integer.parseInt(((char) resultFromPrinter.get(19).byteValue()) + "" + ((char) resultFromPrinter.get(20).byteValue()) + "");
					// getInstance starts from the current time and only the six fields below are
					// overwritten, so the millisecond field keeps the value it had when this line
					// ran.
					result = Calendar.getInstance();
					result.set(Calendar.DAY_OF_MONTH, day);
					// Calendar months count from zero, so a reply month of 03 is stored as 2.
					result.set(Calendar.MONTH, month - 1);
					result.set(Calendar.YEAR, year);
					result.set(Calendar.HOUR_OF_DAY, hour);
					result.set(Calendar.MINUTE, minutes);
					result.set(Calendar.SECOND, seconds);
					ecrResponseExecutionStatus.setResponseObject(result);
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			} else
			{
				// For cash registers the data list must hold at least 20 elements and start with
				// 'P'. The fields then sit two positions earlier than in the printer frame: the
				// day is at indices 2 and 3 and the seconds at 17 and 18.
				if (res.getData() != null && res.getData().size() >= 20)
				{
					if (res.getData().get(0) == 'P')
					{
						int day = Integer.parseInt(((char) res.getData().get(2).byteValue()) + "" + ((char) res.getData().get(3).byteValue()) + "");
						int month = Integer.parseInt(((char) res.getData().get(5).byteValue()) + "" + ((char) res.getData().get(6).byteValue()) + "");
						int year = Integer.parseInt(((char) res.getData().get(8).byteValue()) + "" + ((char) res.getData().get(9).byteValue()) + "");
						year = 2000 + year;
						int hour = Integer.parseInt(((char) res.getData().get(11).byteValue()) + "" + ((char) res.getData().get(12).byteValue()) + "");
						int minutes = Integer.parseInt(((char) res.getData().get(14).byteValue()) + "" + ((char) res.getData().get(15).byteValue()) + "");
						int seconds = Integer.parseInt(((char) res.getData().get(17).byteValue()) + "" + ((char) res.getData().get(18).byteValue()) + "");
						result = Calendar.getInstance();
						result.set(Calendar.DAY_OF_MONTH, day);
						result.set(Calendar.MONTH, month - 1);
						result.set(Calendar.YEAR, year);
						result.set(Calendar.HOUR_OF_DAY, hour);
						result.set(Calendar.MINUTE, minutes);
						result.set(Calendar.SECOND, seconds);
						ecrResponseExecutionStatus.setResponseObject(result);
						ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.getCalendar()", e);
			throw e;
		}
	}

	/**
	 * Sets the device clock from the given Date, with success depending on the device type. A cash
	 * register must answer with data whose first element is 'P'. A printer only needs an OK result
	 * with non-null data. Any other deviceType value, including an unset one, leaves ERROR.
	 */
	public EcrResponseExecutionStatus setDateTime(Date date) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new SetDateTime(date));
			List<Integer> resultFromPrinter = res.getData();
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (resultFromPrinter != null)
				{
					if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
					{
						if (resultFromPrinter.size() > 0 && resultFromPrinter.get(0) == 'P')
						{
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						}
					} else if (Constants.deviceType == DeviceTypeEnum.PRINTER)
					{
						// Printer replies are not inspected further; the OK result plus non-null
						// data is taken as enough.
						ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setDateTime(Date date)", e);
			throw e;
		}
	}

	/**
	 * Runs readStatus first and, only if that succeeds, adds a second query for the device type.
	 * Printers get extended status flags copied into Constants, and cash registers get their
	 * registration state. Both methods lock the same object and Java monitors are reentrant, so
	 * the nested readStatus call does not block. A failed readStatus result is returned as it
	 * came.
	 */
	public synchronized EcrResponseExecutionStatus readFullStatus() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = this.readStatus();
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS)
		{
			// The status is reset so the outcome now depends on the second query. When deviceType
			// is neither PRINTER nor CASH_REGISTER, the method returns this ERROR even though
			// readStatus succeeded.
			ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
			if (Constants.deviceType == DeviceTypeEnum.PRINTER)
			{
				// A null ExtendedStatus means the reply was missing or shorter than 32 characters;
				// that case throws below rather than returning ERROR.
				ExtendedStatus extendedStatus = this.readExtendedStatusPrinter();
				if (extendedStatus != null)
				{
					// Each flag is copied as read, so any earlier value in Constants is
					// overwritten on every successful pass.
					Constants.PRINTER_JOURNAL_NOT_RESPONDING = extendedStatus.isJournalNotResponding();
					Constants.PRINTER_JOURNAL_FORMATTED = extendedStatus.isJournalFormatted();
					Constants.PRINTER_JOURNAL_READ_ONLY = extendedStatus.isJournalReadOnly();
					Constants.PRINTER_SERVICE_CONTRACT_EXPIRED = extendedStatus.isServiceContractPeriodExpired();
					Constants.PRINTER_NO_CRYPTO_MODULE_AFTER_BLOCKING_DATE = extendedStatus.isNoCryptoModuleFoundAfterBlockingDate();
					Constants.PRINTER_NO_SUCCESSFULL_CONNECTION_AFTER_BLOCKING_DATE = extendedStatus.isNoSuccessfulConnectionAfterBlockingDate();
					Constants.PRINTER_NO_CRYPTO_MODULE = extendedStatus.isNoCryptoModuleFound();
					Constants.PRINTER_REGISTERED = extendedStatus.isPrinterRegistered();
					Constants.PRINTER_DEREGISTERED = extendedStatus.isPrinterDeregistered();
					Constants.PRINTER_PRINTER_DEREGISTERED = extendedStatus.isPrinterDeregistered();
					Constants.PRINTER_240_HOURS_NOT_SENT_TO_SERVER = extendedStatus.isHours240NotSentToServer();
					Constants.PRINTER_Z_REPORT_SHOULD_BE_PRINTED = extendedStatus.iszReportShouldBePrinted();
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				} else
				{
					throw new Exception("Грешка при читање статус");
				}
			} else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
			{
				// The registration state is read as a cash register parameter at index 0, through
				// the shared Constants.ECR instance rather than this object.
				ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.DT_REGISTRATION_STATE, 0);
				if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS)
				{
					String s = (String) ecrResponseExecutionStatus.getResponseObject();
					// Only the exact texts "1" and "2" set a flag; any other value, such as "0" or
					// an empty string, leaves both registered and deregistered false.
					Constants.PRINTER_REGISTERED = s.equals("1");
					Constants.PRINTER_DEREGISTERED = s.equals("2");
				} else
				{
					throw new Exception("Грешка при читање статус");
				}
			}
		}
		return ecrResponseExecutionStatus;
	}

	/**
	 * Queries the six device status bytes, converts each to a binary string and writes individual
	 * bits to Constants flags, then hands the six strings to the main window. The result is
	 * SUCCESS only when the reply is well formed and, for printers, a follow-up query does not
	 * come back as GENERAL_ERROR. Every other returning path gives ERROR with PRINTER_OFFLINE left
	 * true.
	 */
	public synchronized EcrResponseExecutionStatus readStatus() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			// Marking the device offline before sending means any early exit, short reply or
			// exception leaves it offline; only the success paths below clear the flag.
			Constants.PRINTER_OFFLINE = true;
			EcrResponse res = ecrSerialPort.sendReceive(new GetStatus());
			// A result other than OK skips all parsing and returns ERROR with the offline flag
			// still set.
			if (res.getResult() == EcrResponseEnum.OK)
			{
				List<Integer> resultFromPrinter = res.getResponseBytes();
				String byte0, byte1, byte2, byte3, byte4, byte5;
				if (resultFromPrinter != null)
				{
					if (Constants.deviceType == DeviceTypeEnum.PRINTER)
					{
						// Printer frames need at least 23 bytes, and the values 4 at index 10 and
						// 5 at index 17 bracket the six status bytes at indices 11 to 16. A frame
						// that fails either test counts as offline.
						if (resultFromPrinter.size() >= 23)
						{
							if (resultFromPrinter.get(10) == 4 && resultFromPrinter.get(17) == 5)
							{
								// Masking with 0xff keeps only the low eight bits, so a negative
								// stored value such as -1 becomes "11111111" instead of a 32-digit
								// string. A small value such as 5 gives "101", which
								// Utils.formatText receives before the characters are indexed.
								byte0 = Utils.formatText(Integer.toBinaryString(resultFromPrinter.get(11) & 0x000000ff));
								byte1 = Utils.formatText(Integer.toBinaryString(resultFromPrinter.get(12) & 0x000000ff));
								byte2 = Utils.formatText(Integer.toBinaryString(resultFromPrinter.get(13) & 0x000000ff));
								byte3 = Utils.formatText(Integer.toBinaryString(resultFromPrinter.get(14) & 0x000000ff));
								byte4 = Utils.formatText(Integer.toBinaryString(resultFromPrinter.get(15) & 0x000000ff));
								byte5 = Utils.formatText(Integer.toBinaryString(resultFromPrinter.get(16) & 0x000000ff));
								// Bit positions are character indexes counted from the left of
								// each formatted string, so charAt(7) is the eighth character.
								// These printer positions differ from the cash register ones
								// further down.
								Constants.PRINTER_FAILURE_IN_PRINTING_MECHANISM = byte0.charAt(3) == '1';
								Constants.PRINTER_CLOCK_NOT_SET = byte0.charAt(5) == '1';
								Constants.PRINTER_INCOMING_DATA_NOT_VALID = byte0.charAt(6) == '1' || byte0.charAt(7) == '1';
								Constants.PRINTER_NO_PAPER = byte2.charAt(7) == '1';
								Constants.PRINTER_MEMORY_ERROR = byte4.charAt(3) == '1' || byte4.charAt(7) == '1';
								Constants.PRINTER_MEMORY_READ_ONLY = byte5.charAt(7) == '1';
								Constants.PRINTER_HAS_SET_VATS = byte5.charAt(3) == '1';
								Constants.PRINTER_FISCALIZED = byte5.charAt(4) == '1';
								// The void-receipt flag is updated only while a fiscal or void
								// receipt is open; when none is open it keeps whatever value a
								// previous call left.
								Constants.OPENED_FISCAL__OR_VOID_RECEIPT = byte2.charAt(4) == '1';
								if (Constants.OPENED_FISCAL__OR_VOID_RECEIPT == true)
								{
									Constants.OPENED_VOID_RECEIPT = byte1.charAt(4) == '1';
								}
								Constants.APPLICATION_LOGGER.error("Ecr.readStatus() PRINTER_FAILURE_IN_PRINTING_MECHANISM=" + Constants.PRINTER_FAILURE_IN_PRINTING_MECHANISM + " PRINTER_CLOCK_NOT_SET=" + Constants.PRINTER_CLOCK_NOT_SET + " Constants.PRINTER_INCOMING_DATA_NOT_VALID=" + Constants.PRINTER_INCOMING_DATA_NOT_VALID + " Constants.PRINTER_NO_PAPER=" + Constants.PRINTER_NO_PAPER + " Constants.PRINTER_MEMORY_ERROR=" + Constants.PRINTER_MEMORY_ERROR);
								Constants.APPLICATION_LOGGER.error(" Constants.PRINTER_MEMORY_READ_ONLY=" + Constants.PRINTER_MEMORY_READ_ONLY + " Constants.PRINTER_HAS_SET_VATS=" + Constants.PRINTER_HAS_SET_VATS + " Constants.PRINTER_FISCALIZED=" + Constants.PRINTER_FISCALIZED + " Constants.OPENED_FISCAL__OR_VOID_RECEIPT=" + Constants.OPENED_FISCAL__OR_VOID_RECEIPT + " Constants.OPENED_VOID_RECEIPT=" + Constants.OPENED_VOID_RECEIPT);

								// A second query serves as the liveness test. A GENERAL_ERROR
								// result keeps the device offline and the method returns ERROR,
								// even though the status bits above were already written.
								res = ecrSerialPort.sendReceive(new GetTaxAndVatNumbers());
								if (res.getResult() == EcrResponseEnum.GENERAL_ERROR)
								{
									Constants.APPLICATION_LOGGER.error("Ecr.readStatus()  Constants.PRINTER_OFFLINE = true;");
									Constants.PRINTER_OFFLINE = true;
								} else
								{
									Constants.APPLICATION_LOGGER.error("Ecr.readStatus()  Constants.PRINTER_OFFLINE = false;");
									Constants.PRINTER_OFFLINE = false;
									ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
								}

								// The main window receives the six binary strings whether or not
								// the follow-up query succeeded.
								Constants.MAIN_FRAME.setStatus(byte0, byte1, byte2, byte3, byte4, byte5);
							} else
							{
								Constants.APPLICATION_LOGGER.error("Ecr.readStatus()  Constants.PRINTER_OFFLINE = true;");
								System.out.println("DAMN IT !!!");
								Constants.PRINTER_OFFLINE = true;
							}
						} else
						{
							Constants.APPLICATION_LOGGER.error("Ecr.readStatus()  Constants.PRINTER_OFFLINE = true;");
							System.out.println("DAMN IT !!!");
							Constants.PRINTER_OFFLINE = true;
						}
					} else
					{
						// Cash registers return the status in the parsed data after a leading 'P',
						// with the six bytes at indices 2 to 7, so nine elements are required.
						if (res.getData() != null && res.getData().size() >= 9)
						{
							if (res.getData().get(0) == 'P')
							{
								byte0 = Utils.formatText(Integer.toBinaryString(res.getData().get(2) & 0x000000ff));
								byte1 = Utils.formatText(Integer.toBinaryString(res.getData().get(3) & 0x000000ff));
								byte2 = Utils.formatText(Integer.toBinaryString(res.getData().get(4) & 0x000000ff));
								byte3 = Utils.formatText(Integer.toBinaryString(res.getData().get(5) & 0x000000ff));
								byte4 = Utils.formatText(Integer.toBinaryString(res.getData().get(6) & 0x000000ff));
								byte5 = Utils.formatText(Integer.toBinaryString(res.getData().get(7) & 0x000000ff));
								// The cash register layout differs from the printer one. Memory
								// read-only comes from byte 4 position 3 rather than byte 5
								// position 7, an open receipt is signalled at byte 2 position 2 or
								// 4, and the void flag is at byte 1 position 2. The
								// printing-mechanism and clock flags are not touched in this
								// branch and keep earlier values.
								Constants.PRINTER_INCOMING_DATA_NOT_VALID = byte0.charAt(6) == '1' || byte0.charAt(7) == '1';
								Constants.PRINTER_NO_PAPER = byte2.charAt(7) == '1';
								Constants.PRINTER_MEMORY_ERROR = byte4.charAt(7) == '1';
								Constants.PRINTER_MEMORY_READ_ONLY = byte4.charAt(3) == '1';
								Constants.PRINTER_HAS_SET_VATS = byte5.charAt(3) == '1';
								Constants.PRINTER_FISCALIZED = byte5.charAt(4) == '1';
								Constants.OPENED_FISCAL__OR_VOID_RECEIPT = byte2.charAt(2) == '1' || byte2.charAt(4) == '1';
								if (Constants.OPENED_FISCAL__OR_VOID_RECEIPT == true)
									Constants.OPENED_VOID_RECEIPT = byte1.charAt(2) == '1';
								// No follow-up query is made for cash registers; a well-formed 'P'
								// reply alone marks the device online.
								Constants.PRINTER_OFFLINE = false;
								ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);

								Constants.MAIN_FRAME.setStatus(byte0, byte1, byte2, byte3, byte4, byte5);
							} else
							{
								Constants.PRINTER_OFFLINE = true;
							}
						} else
						{
							Constants.PRINTER_OFFLINE = true;
						}
					}
				} else
				{
					Constants.PRINTER_OFFLINE = true;
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readStatus() Exeption thrown:" + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Prints the tax-rate report for the date range. It reports SUCCESS only for an OK result
	 * whose first data element is 'P'; empty or null data leaves ERROR.
	 */
	public EcrResponseExecutionStatus printTaxRatesReport(Date from, Date to) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ReportTaxRates(from, to));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() > 0)
					{
						if (res.getData().get(0) == 'P')
						{
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.printTaxRatesReport(Date from, Date to)", e);
			throw e;
		}
	}

	/**
	 * Prints the detailed report for a date range; unlike printTaxRatesReport, it treats an OK
	 * result as success without looking at the data at all.
	 */
	public EcrResponseExecutionStatus printDetailPeriodicReport(Date from, Date to) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new DetailPeriodReport(from, to));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.printDetailPeriodicReport(Date from, Date to)", e);
			throw e;
		}
	}

	/**
	 * Passes the two numbers to DetailNumberReport unchanged; no order or range check is made in
	 * this method, and success follows the result code alone.
	 */
	public EcrResponseExecutionStatus printDetailNumberReport(int from, int to) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new DetailNumberReport(from, to));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.printDetailNumberReport(int from, int to)", e);
			throw e;
		}
	}

	/**
	 * Short report over a date range; success follows the result code alone, as in the detailed
	 * variants.
	 */
	public EcrResponseExecutionStatus printShortPeriodicReport(Date from, Date to) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ShortPeriodReport(from, to));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.printShortPeriodicReport(Date from, Date to)", e);
			throw e;
		}
	}

	/**
	 * Short report over a number range; the bounds go to ShortNumberReport without any check in
	 * this method.
	 */
	public EcrResponseExecutionStatus printShortNumberReport(int from, int to) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ShortNumberReport(from, to));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.printShortNumberReport(int from, int to)", e);
			throw e;
		}
	}

	/**
	 * The flag is handed to ArticlesReport as is, and success again rests only on an OK result.
	 */
	public EcrResponseExecutionStatus printArticlesReport(boolean quantityReport) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ArticlesReport(quantityReport));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.printArticlesReport(boolean quantityReport)", e);
			throw e;
		}
	}

	/**
	 * Sends rounding, decimal places, currency, the count of disabled taxes and four VAT rates. A
	 * reply that splits into at least eight comma-separated fields counts as success; the field
	 * values themselves are not read. String.split drops trailing empty strings, so
	 * "1,2,3,4,5,6,7," yields seven fields and leaves ERROR, while "1,2,3,4,5,6,7,8" succeeds.
	 */
	public EcrResponseExecutionStatus setDecimalsEtc(int rounding, int decimals, String currency, int numDisabledTaxes, double vatA, double vatB, double vatV, double vatG) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new SetDecimalsAndVats(rounding, decimals, currency, numDisabledTaxes, vatA, vatB, vatV, vatG));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					String str = Utils.getStringFromIntList(res.getData());
					String[] s = str.split(",");
					if (s != null && s.length >= 8)
					{
						ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setDecimalsEtc(int rounding, int decimals, String currency, int numDisabledTaxes)", e);
			throw e;
		}
	}

	/**
	 * Uses the same eight-field reply test as setDecimalsEtc. Here each of the four rates is
	 * enabled by its own boolean instead of a count of disabled taxes, and SetDecimalsAndVats2
	 * builds the request.
	 */
	public EcrResponseExecutionStatus setDecimalsAndVatsPF550(int rounding, int decimals, String currency, boolean useVatA, boolean useVatB, boolean useVatV, boolean useVatG, double vatA, double vatB, double vatV, double vatG) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new SetDecimalsAndVats2(rounding, decimals, currency, useVatA, useVatB, useVatV, useVatG, vatA, vatB, vatV, vatG));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					String str = Utils.getStringFromIntList(res.getData());
					String[] s = str.split(",");
					if (s != null && s.length >= 8)
					{
						ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setDecimalsAndVatsPF550(int rounding, int decimals, String currency, int numDisabledTaxes)", e);
			throw e;
		}
	}

	/**
	 * Sets four tax rates. The first data element is compared with 80, the character code of 'P',
	 * so the test matches the 'P' checks elsewhere.
	 */
	public EcrResponseExecutionStatus setTaxRates(double taxA, double taxB, double taxV, double taxG) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new SetTaxRates(taxA, taxB, taxV, taxG));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 80)
						{
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setTaxRates(double taxA, double taxB, double taxV, double taxG)", e);
			throw e;
		}
	}

	/**
	 * Runs the daily closure with the chosen option. A cash register must answer 'P' and then gets
	 * the whole reply text as the response object. For any other device type an OK result is
	 * enough, and the reply text is attached only when data is present, so a printer can succeed
	 * with no response object.
	 */
	public EcrResponseExecutionStatus dailyClosure(DailyClosureReportOptionEnum closureReportOptionEnum) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new DailyClosureReport(closureReportOptionEnum));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
				{
					if (res.getData() != null)
					{
						if (res.getData().size() > 0)
						{
							if (res.getData().get(0) == 'P')
							{
								ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
								ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(res.getData()));
							}
						}
					}
				} else
				{
					if (res.getData() != null)
					{
						if (res.getData().size() > 0)
						{
							ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(res.getData()));
						}
					}
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.dailyClosure(DailyClosureReportOptionEnum closureReportOptionEnum)", e);
			throw e;
		}
	}

	/**
	 * Prints the device's diagnostic report; an OK result is the only condition for SUCCESS.
	 */
	public EcrResponseExecutionStatus printDiagnosticInformation() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new DiagnosticInformationReport());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.printDiagnosticInformation()", e);
			throw e;
		}
	}

	/**
	 * Initializes the device with a serial and fiscal-memory number, and a 'P' reply gives
	 * SUCCESS. Any other non-empty reply stays ERROR but carries the device's reply text as the
	 * response object, so callers can show it. The command object is built before the try, so an
	 * exception from its constructor is not logged here.
	 */
	public EcrResponseExecutionStatus initializePrinter(String serial, String fMnumber) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		InitializePrinter initializePrinter = new InitializePrinter(serial, fMnumber);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(initializePrinter);
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 'P')
						{
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						} else
						{
							String result = Utils.getStringFromIntList(res.getData());
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
							ecrResponseExecutionStatus.setResponseObject(result);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.initializePrinter(String serial, String fMnumber)", e);
			throw e;
		}
	}

	/**
	 * Sends the same request as setCashRegisterTaxAndVATNumber, reduced to a boolean: true only
	 * for an OK result whose first data element is 'P'.
	 */
	public boolean setPrinterTaxAndVATNumber(String taxNumber, String vatNumber) throws Exception
	{
		boolean result = false;
		SetTaxAndVATNumber initializePrinter = new SetTaxAndVATNumber(taxNumber, vatNumber);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(initializePrinter);
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 'P')
						{
							result = true;
						}
					}
				}
			}
			return result;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setPrinterTaxAndVATNumber(String taxNumber, String vatNumber)", e);
			throw e;
		}
	}

	/**
	 * Returns the result as an EcrResponseExecutionStatus rather than a boolean. The request and
	 * the 'P' test match setPrinterTaxAndVATNumber, and no reply text is kept on failure.
	 */
	public EcrResponseExecutionStatus setCashRegisterTaxAndVATNumber(String taxNumber, String vatNumber) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		SetTaxAndVATNumber initializePrinter = new SetTaxAndVATNumber(taxNumber, vatNumber);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(initializePrinter);
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 'P')
						{
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setCashRegisterTaxAndVATNumber(String taxNumber, String vatNumber)", e);
			throw e;
		}
	}

	/**
	 * Fiscalizes using the three-argument Fiscalization command, which also carries tax and VAT
	 * numbers; SUCCESS needs an OK result whose first data element is 'P'.
	 */
	public EcrResponseExecutionStatus fiscalizeCashRegister(String serial, String taxNumber, String vatNumber) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new Fiscalization(serial, taxNumber, vatNumber));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 'P')
						{
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.fiscalizeCashRegister(String serial, String taxNumber, String vatNumber)", e);
			throw e;
		}
	}

	/**
	 * Uses the one-argument Fiscalization command and maps the first data element through
	 * FiscalizationStatusEnum.getEnumByInt, so the device's code itself becomes the result. A
	 * non-OK result, null data or an empty list returns UNKNOWN.
	 */
	public FiscalizationStatusEnum fiscalize(String serial) throws Exception
	{
		FiscalizationStatusEnum result = FiscalizationStatusEnum.UNKNOWN;
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new Fiscalization(serial));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						result = FiscalizationStatusEnum.getEnumByInt(res.getData().get(0));
					}
				}
			}
			return result;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("PF550Printer.fiscalize(String serial)", e);
			throw e;
		}
	}

	/**
	 * Sends the journal-format command; SUCCESS needs an OK result whose first data element is
	 * 'P'.
	 */
	public EcrResponseExecutionStatus formatEJ() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new FormatEJ());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 'P')
						{
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.formatEJ()", e);
			throw e;
		}
	}

	/**
	 * Writes one article to the device and reports SUCCESS, FAIL or NO_COMMUNICATION. Unlike most
	 * methods, an EcrOfflineException is caught and turned into NO_COMMUNICATION instead of being
	 * rethrown, and a read timeout maps to the same value. That lets a caller tell a lost link
	 * from a rejected article.
	 */
	public ProgramArticleResult programArticle(Article article) throws Exception
	{
		ProgramArticleResult result = ProgramArticleResult.FAIL;
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ProgramArticle(article));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						if (Constants.deviceType == DeviceTypeEnum.PRINTER)
						{
							// For printers the whole reply text must parse as an integer of zero
							// or more. "12" gives SUCCESS and "-1" stays FAIL. Text such as "P"
							// throws NumberFormatException, which is logged here and also leaves
							// FAIL.
							String str = Utils.getStringFromIntList(res.getData());
							int i = -1;
							try
							{
								i = Integer.parseInt(str);
								if (i > -1)
								{
									result = ProgramArticleResult.SUCCESS;
								}
							} catch (Exception e)
							{
								Constants.APPLICATION_LOGGER.error("PF550Printer.programArticle(Article article)", e);
							}
						} else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
						{
							// Cash registers answer with a leading 'P'. The article code and the
							// reply text are logged at info level on success and at error level
							// otherwise.
							if (res.getData().get(0) == 'P')
							{
								result = ProgramArticleResult.SUCCESS;
								Constants.APPLICATION_LOGGER.info("Шифра: \"" + Integer.toString(article.getCode()) + "\" - " + Utils.getStringFromIntList(res.getData()));
							} else
							{
								Constants.APPLICATION_LOGGER.error("Шифра: \"" + Integer.toString(article.getCode()) + "\" - " + Utils.getStringFromIntList(res.getData()));
							}
						}
					}
				}
			} else if (res.getResult() == EcrResponseEnum.TIMEOUT_READING)
			{
				result = ProgramArticleResult.NO_COMMUNICATION;
			}
		} catch (EcrOfflineException e)
		{
			result = ProgramArticleResult.NO_COMMUNICATION;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.programArticle(Article article)", e);
			throw e;
		}
		return result;
	}

	/**
	 * Clears every article. A cash register must answer 'P', while a printer succeeds on any OK
	 * result with non-null data, even an empty list. Other device types return false.
	 */
	public boolean deleteAllArticles() throws Exception
	{
		boolean result = false;
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new DeleteArticles());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
					{
						if (res.getData().size() >= 1)
						{
							if (res.getData().get(0) == 'P')
								result = true;
						}
					} else if (Constants.deviceType == DeviceTypeEnum.PRINTER)
						result = true;
				}
			}
			return result;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.deleteAllArticles()", e);
			throw e;
		}
	}

	/**
	 * Deletes one article by the given plu text, with the same per-device success rules as
	 * deleteAllArticles.
	 */
	public boolean deleteArticle(String plu) throws Exception
	{
		boolean result = false;
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new DeleteArticles(plu));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
					{
						if (res.getData().size() >= 1)
						{
							if (res.getData().get(0) == 'P')
								result = true;
						}
					} else if (Constants.deviceType == DeviceTypeEnum.PRINTER)
						result = true;
				}
			}
			return result;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.deleteArticle(String plu)", e);
			throw e;
		}
	}

	/**
	 * Reads the article table with a find-first command followed by find-next commands, until the
	 * device stops answering with a leading 'P' (code 80). Each accepted reply, including its
	 * leading character, goes to Article.createArticleFromString. The list comes back empty when
	 * the first reply is not accepted.
	 */
	public List<Article> readAllArticles() throws Exception
	{
		List<Article> result = new ArrayList<Article>();
		try
		{
			boolean articleFound = false;
			EcrResponse res = ecrSerialPort.sendReceive(new FindFirstProgrammedArticle());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 80)
						{
							articleFound = true;
							String str = Utils.getStringFromIntList(res.getData());
							result.add(Article.createArticleFromString(str));
						}
					}
				}
			}
			// The loop ends on the first reply that is not OK, has null or empty data, or does not
			// start with 80. An exception from parsing or sending aborts the whole read, and the
			// articles gathered so far are discarded with it.
			while (articleFound)
			{
				res = ecrSerialPort.sendReceive(new FindNextProgrammedArticle());
				if (res.getResult() == EcrResponseEnum.OK)
				{
					if (res.getData() != null)
					{
						if (res.getData().size() >= 1)
						{
							if (res.getData().get(0) == 80)
							{
								articleFound = true;
								String str = Utils.getStringFromIntList(res.getData());
								result.add(Article.createArticleFromString(str));
							} else
								articleFound = false;
						} else
							articleFound = false;
					} else
						articleFound = false;
				} else
					articleFound = false;
			}
			return result;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readAllArticles()", e);
			throw e;
		}
	}

	/**
	 * Identifies the connected model in up to two probes. It sets Constants.deviceType and
	 * Constants.PREFIX, which many other methods read, and returns a short model tag as the
	 * response object. The first probe splits its reply on commas and tests field 0: six fields
	 * against printer markers, five against cash register markers. If nothing matches, a second
	 * probe splits its reply on tabs and needs eleven fields with the marker in field 3.
	 */
	public EcrResponseExecutionStatus getDevice() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new GetDiagnosticInformationPrinter());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					String str = Utils.getStringFromIntList(res.getData());
					deviceResponse = str;
					// The field count picks the family before any marker is tested, so a model
					// marker in a reply of the wrong length is not recognised here.
					String[] d = str.split(",");
					Constants.APPLICATION_LOGGER.error("Ecr.getDevice() response from GetDiagnosticInformationPrinter()");
					if (d.length == 6)
					{
						// contains() is used, so the first listed marker that appears anywhere in
						// the trimmed field wins. The order of these branches decides which tag a
						// field carrying two markers gets.
						if (d[0].trim().contains("FP-550"))
						{
							Constants.deviceType = DeviceTypeEnum.PRINTER;
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject("PF550");
							Constants.PREFIX = DeviceTypePrefixEnum.PF550;
							return ecrResponseExecutionStatus;
						} else if (d[0].trim().contains("FP-700"))
						{
							Constants.deviceType = DeviceTypeEnum.PRINTER;
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject("PF700");
							Constants.PREFIX = DeviceTypePrefixEnum.PF700;
							return ecrResponseExecutionStatus;
						} else if (d[0].trim().contains("PF400"))
						{
							Constants.deviceType = DeviceTypeEnum.PRINTER;
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject("PF400");
							Constants.PREFIX = DeviceTypePrefixEnum.PF400;
							return ecrResponseExecutionStatus;
						} else if (d[0].trim().contains("FMP350"))
						{
							Constants.deviceType = DeviceTypeEnum.PRINTER;
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject("PMF350");
							Constants.PREFIX = DeviceTypePrefixEnum.FMP350;
							return ecrResponseExecutionStatus;
						}
					} else if (d.length == 5)
					{
						if (d[0].trim().contains("SY55"))
						{
							Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject("SY55");
							Constants.PREFIX = DeviceTypePrefixEnum.SY55;
							return ecrResponseExecutionStatus;
						} else if (d[0].trim().contains("SY46"))
						{
							Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject("SY46");
							Constants.PREFIX = DeviceTypePrefixEnum.SY46;
							return ecrResponseExecutionStatus;
						}else if (d[0].trim().contains("SY250"))
						{
							Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject("SY250");
							Constants.PREFIX = DeviceTypePrefixEnum.SY250;
							return ecrResponseExecutionStatus;
						}else if (d[0].trim().contains("SY150"))
						{
							Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject("SY150");
							Constants.PREFIX = DeviceTypePrefixEnum.SY150;
							return ecrResponseExecutionStatus;
						}else if (d[0].trim().contains("TA505") || d[0].trim().contains("TA-505"))
						{
							Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject("TA505");
							Constants.PREFIX = DeviceTypePrefixEnum.TA505;
							return ecrResponseExecutionStatus;
						}else if (d[0].trim().contains("SY715"))
						{
							Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject("SY715");
							Constants.PREFIX = DeviceTypePrefixEnum.TA505;
							return ecrResponseExecutionStatus;
						}else if (d[0].trim().contains("SY50"))
						{
							Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject("SY50");
							Constants.PREFIX = DeviceTypePrefixEnum.SY50;
							return ecrResponseExecutionStatus;
						}else if (d[0].trim().contains("SY47"))
						{
							Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject("SY47");
							Constants.PREFIX = DeviceTypePrefixEnum.SY47;
							return ecrResponseExecutionStatus;
						}
					}
				}
				// The second probe is sent only when the first one came back OK but matched no
				// marker; a first result other than OK skips it and returns ERROR.
				res = ecrSerialPort.sendReceive(new GetDiagnosticInformationCashRegister());
				if (res.getResult() == EcrResponseEnum.OK)
				{
					if (res.getData() != null)
					{
						if (res.getData().size() >= 1)
						{
							if (res.getData().get(0) == 80)
							{
								String str = Utils.getStringFromIntList(res.getData());
								deviceResponse = str;
								// This reply is tab-separated and must have exactly eleven fields,
								// with the model marker in field 3.
								String[] d = str.split("\t");
								if (d.length == 11)
								{
									// The first three markers must equal the trimmed field
									// exactly, while the later ones only need to appear within it.
									if (d[3].trim().equals("SY55"))
									{
										Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
										ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
										ecrResponseExecutionStatus.setResponseObject("SY55");
										Constants.PREFIX = DeviceTypePrefixEnum.SY55;
										return ecrResponseExecutionStatus;
									} else if (d[3].trim().equals("SY46"))
									{
										Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
										ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
										ecrResponseExecutionStatus.setResponseObject("SY46");
										Constants.PREFIX = DeviceTypePrefixEnum.SY46;
										return ecrResponseExecutionStatus;
									}else if (d[3].trim().equals("SY250"))
									{
										Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
										ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
										ecrResponseExecutionStatus.setResponseObject("SY250");
										Constants.PREFIX = DeviceTypePrefixEnum.SY250;
										return ecrResponseExecutionStatus;
									}else if (d[3].trim().contains("SY150"))
									{
										Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
										ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
										ecrResponseExecutionStatus.setResponseObject("SY150");
										Constants.PREFIX = DeviceTypePrefixEnum.SY150;
										return ecrResponseExecutionStatus;
									}else if (d[3].trim().contains("TA505") || d[3].trim().contains("TA-505"))
									{
										Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
										ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
										ecrResponseExecutionStatus.setResponseObject("TA505");
										Constants.PREFIX = DeviceTypePrefixEnum.TA505;
										return ecrResponseExecutionStatus;
									}else if (d[3].trim().contains("SY715"))
									{
										Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
										ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
										ecrResponseExecutionStatus.setResponseObject("SY715");
										Constants.PREFIX = DeviceTypePrefixEnum.TA505;
										return ecrResponseExecutionStatus;
									}else if (d[3].trim().contains("SY50"))
									{
										Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
										ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
										ecrResponseExecutionStatus.setResponseObject("SY50");
										Constants.PREFIX = DeviceTypePrefixEnum.SY50;
										return ecrResponseExecutionStatus;
									}else if (d[3].trim().contains("SY47"))
									{
										Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
										ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
										ecrResponseExecutionStatus.setResponseObject("SY47");
										Constants.PREFIX = DeviceTypePrefixEnum.SY47;
										return ecrResponseExecutionStatus;
									}
								}
							}
						}
					}
				}
			}
			// Reached only when no marker matched: deviceType and PREFIX keep their previous
			// values and the status stays ERROR.
			Constants.APPLICATION_LOGGER.error("Ecr.getDevice() D E V I C E   T O   C O N N E C T  DeviceResponse = /" + deviceResponse + "/");
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.getDevice() EcrOfflineException thrown:" + e.getMessage(), e);
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.getDevice() Exception thrown:" + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Writes one parameter at the given index; the false flag selects write mode in
	 * ProgramD35Parametar. The reply is split on tabs. A first field of "P" gives SUCCESS, and "F"
	 * gives ERROR with any following fields joined by spaces as the response object. An empty
	 * reply splits to one empty field and matches neither, so it stays ERROR without text.
	 */
	public EcrResponseExecutionStatus programD35Parametar(CashRegisterParameterNameEnum paramName, int index, String value) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ProgramD35Parametar(paramName, false, index, value));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					String str = Utils.getStringFromIntList(res.getData());
					String[] res1 = str.split("\t");
					Constants.APPLICATION_LOGGER.error("res od zapisuvanje vo kasa" + res1.toString());
					if (res1 != null)
					{
						if (res1.length >= 2)
						{
							if (res1[0].equals("P"))
							{
								ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							} else if (res1[0].equals("F"))
							{
								ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
								String s = "";
								// Each field after the first is appended with a trailing space, so
								// "F\t-12\tbad value" gives "-12 bad value ". A reply of "F\t"
								// never gets here, because split drops the trailing empty field
								// and leaves length 1.
								for (int i = 1; i <= res1.length - 1; i++)
								{
									s += res1[i] + " ";
								}
								if (s.length() > 0)
								{
									ecrResponseExecutionStatus.setResponseObject(s);
								}
							}
						} else if (res1.length == 1)
						{
							if (res1[0].equals("P"))
							{
								ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							} else if (res1[0].equals("F"))
							{
								ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
							}
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.programD35Parametar(D35ParameterNameEnum paramName, int index, String value)", e);
			throw e;
		}
	}

	/**
	 * Reads one parameter at the given index; the true flag selects read mode. A tab-split reply
	 * starting with "P" returns field 1, so "P\t1" yields "1" and further fields are ignored. A
	 * bare "P" yields an empty string, and "F" or anything else leaves ERROR with no value.
	 * readFullStatus relies on this to read the registration state.
	 */
	public EcrResponseExecutionStatus readCashRegisterParametar(CashRegisterParameterNameEnum paramName, int index) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ProgramD35Parametar(paramName, true, index));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					String str = Utils.getStringFromIntList(res.getData());
					String[] res1 = str.split("\t");
					if (res1 != null)
					{
						if (res1.length >= 2)
						{
							if (res1[0].equals("P"))
							{
								ecrResponseExecutionStatus.setResponseObject(res1[1]);
								ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							} else if (res1[0].equals("F"))
							{
								ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
							}
						} else if (res1.length == 1)
						{
							if (res1[0].equals("P"))
							{
								ecrResponseExecutionStatus.setResponseObject("");
								ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							} else if (res1[0].equals("F"))
							{
								ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
							}
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readCashRegisterParametar(D35ParameterNameEnum paramName, int index)", e);
			throw e;
		}
	}

	/**
	 * Sets four rates and four further rates and returns an int code rather than a status. -3
	 * means no usable reply. -1 means a 'P' reply whose second tab field is missing or not a
	 * number. -2 means an 'F' reply (code 70) of at least three fields whose second field is
	 * "-4000". Otherwise the result is the number parsed from the second field of a 'P' reply.
	 */
	public int setTaxRatesD35(double taxA, double taxB, double taxV, double taxG, double taxAmk, double taxBmk, double taxVmk, double taxGmk) throws Exception
	{
		int result = -3;
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ProgramVATRatesD35(taxA, taxB, taxV, taxG, taxAmk, taxBmk, taxVmk, taxGmk));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 80)
						{
							// Worked cases: "P\t5" returns 5, "P" returns -1, and "P\tx" returns
							// -1 after the caught parse error.
							result = -1;
							String str = Utils.getStringFromIntList(res.getData());
							String[] s = str.split("\t");
							if (s.length >= 2)
							{
								try
								{
									result = Integer.parseInt(s[1]);
								} catch (Exception e)
								{
									result = -1;
								}
							}
						} else if (res.getData().get(0) == 70)
						{
							// An 'F' reply with only two fields, such as "F\t-4000", never reaches
							// the -4000 test and returns -3; other codes in the second field also
							// return -3.
							String str = Utils.getStringFromIntList(res.getData());
							String[] s = str.split("\t");
							if (s.length >= 3)
							{
								if (s[1].equals("-4000"))
									result = -2;
							}
						}
					}
				}
			}
			return result;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("PF550Printer.setTaxRatesD35(double taxA, double taxB, double taxV, double taxG, double taxAmk, double taxBmk, double taxVmk, double taxGmk)", e);
			throw e;
		}
	}

	/**
	 * Sends a server operation with a deregistration reason and fills a RegistrationResponse. Only
	 * cash registers are handled; for any other deviceType the response is returned as newly
	 * constructed. In every handled case the reply text is stored as the error string, success
	 * included, and success follows the leading 'P'.
	 */
	public RegistrationResponse serverOperations(ServerOperationsEnum serverOperation, ServerDeregistrationReasonsEnum deregistrationReason) throws Exception
	{
		RegistrationResponse result = new RegistrationResponse();
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ServerOperationsCashRegister(serverOperation, deregistrationReason));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
					{
						if (res.getData().size() >= 1)
						{
							Constants.APPLICATION_LOGGER.error("Response Data:" + res.getData().toString());
							String str = Utils.getStringFromIntList(res.getData());
							result.setErrorString(str);
							if (res.getData().get(0) == 'P')
							{
								Constants.APPLICATION_LOGGER.error("result: success");
								result.setSuccess(true);
							} else
							{
								Constants.APPLICATION_LOGGER.error("result: failed");
								result.setSuccess(false);
							}
						}
					}
				}
			}
			return result;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("PF550Printer.serverOperations(ServerOperationsEnum value, ServerDeregistrationReasonsEnum deregistrationReason)", e);
			throw e;
		}
	}

	/**
	 * Starts a manual server connection, passing the cloud flag to the command. SUCCESS carries an
	 * empty string, while any other non-empty reply stays ERROR and carries the reply text for
	 * display.
	 */
	public EcrResponseExecutionStatus manualServerConnectionCashRegister(boolean cloud) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ManualServerConnectionCashRegister(cloud));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 'P')
						{
							ecrResponseExecutionStatus.setResponseObject("");
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						} else
						{
							ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(res.getData()));
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.manualServerConnectionCashRegister()", e);
			throw e;
		}
	}

	/**
	 * Reports the port wrapper's own open state; no command is sent.
	 */
	public boolean isPortOpened()
	{
		return this.ecrSerialPort.isPortOpened();
	}

	/**
	 * Closes the underlying port; a SerialPortException propagates to the caller.
	 */
	public void closePort() throws SerialPortException
	{
		this.ecrSerialPort.closePort();
	}

	/**
	 * Direct access for commands with no wrapper method here. The raw EcrResponse is returned with
	 * no result check, no status parsing and no logging.
	 */
	public EcrResponse sendReceive(AEcrCommand ecrCommand) throws Exception
	{
		return this.ecrSerialPort.sendReceive(ecrCommand);
	}

	/**
	 * Programs the printer's server addresses, ports, access-point credentials and PIN in one
	 * command, and SUCCESS needs a leading 'P'. Both catch blocks log before rethrowing, unlike
	 * most methods, which pass offline errors on silently.
	 */
	public EcrResponseExecutionStatus programPrinterServerParameters(String registrationServerAddress, String registrationServerPort, String dataServerAddress, String dataServerPort, String apn, String apnUsername, String apnPassword, String pin) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ProgramServerParametersPrinter(registrationServerAddress, registrationServerPort, dataServerAddress, dataServerPort, apn, apnUsername, apnPassword, pin));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 'P')
						{
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.programPrinterServerParameters(...) EcrOfflineException thrown:" + e.getMessage(), e);
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.programPrinterServerParameters(...) Exception thrown:" + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Returns the printer's server parameters as raw reply text, unparsed. Any OK result with
	 * non-null data counts as SUCCESS, even empty data.
	 */
	public EcrResponseExecutionStatus readPrinterServerParameters() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ReadServerParametersPrinter());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(res.getData()));
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readPrinterServerParameters()", e);
			throw e;
		}
	}

	/**
	 * Sends the contract end date and service code. An OK result with data returns SUCCESS and the
	 * reply text. Any other result except a read timeout still returns the reply text, but with
	 * ERROR. A timeout, or a non-OK result without data, returns ERROR with an empty string; an OK
	 * result with null data returns ERROR with no response object.
	 */
	public EcrResponseExecutionStatus setContractDuration(Date endDate, String serviceCodeId) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new SetContractDurationPrinter(endDate, serviceCodeId));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(res.getData()));
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			} else if (res.getResult() != EcrResponseEnum.TIMEOUT_READING && res.getData() != null)
			{
				ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(res.getData()));
			} else
			{
				ecrResponseExecutionStatus.setResponseObject("");
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setContractDuration(Date endDate, String serviceCodeID)", e);
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setContractDuration(Date endDate, String serviceCodeID)", e);
			throw e;
		}
	}

	/**
	 * Reads contract information as raw reply text; SUCCESS needs only an OK result with non-null
	 * data.
	 */
	public EcrResponseExecutionStatus getContractInfo() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new GetContractDurationPrinter());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(res.getData()));
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setContractDuration(Date endDate, String serviceCodeID)", e);
			throw e;
		}
	}

	/**
	 * Registers or deregisters the printer according to the enum, passing the business unit
	 * numbers, the subscriber number and the reason. The flow matches serverOperations except that
	 * no device-type check is made. Any non-empty OK reply becomes the error string, and success
	 * follows the leading 'P'.
	 */
	public RegistrationResponse registrationPrinter(RegistrationPrinterEnum registrationPrinterEnum, String businessUnitNo, String businessUnitNoCR, String mSISDN,  ServerDeregistrationReasonsEnum deregistrationReason) throws Exception
	{
		RegistrationResponse result = new RegistrationResponse();
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new RegistrationPrinter(registrationPrinterEnum, businessUnitNo, businessUnitNoCR, mSISDN,  deregistrationReason));
			Constants.APPLICATION_LOGGER.error("Ecr.registrationPrinter(...) responsе=" + res);
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						String str = Utils.getStringFromIntList(res.getData());
						Constants.APPLICATION_LOGGER.error("Ecr.registrationPrinter(...) response.getData()=" + str);
						result.setErrorString(str);
						if (res.getData().get(0) == 'P')
						{
							Constants.APPLICATION_LOGGER.error("Ecr.registrationPrinter(...) result.setSuccess(true);");
							result.setSuccess(true);
						} else
						{
							Constants.APPLICATION_LOGGER.error("Ecr.registrationPrinter(...) result.setSuccess(false);");
							result.setSuccess(false);
						}
					}
				}
			}
			return result;
		} catch (EcrOfflineException e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.registrationPrinter() e.getMessage()=" + e.getMessage());
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.registrationPrinter() e.getMessage()=" + e.getMessage());
			throw e;
		}
	}

	/**
	 * Printer counterpart of manualServerConnectionCashRegister, taking no arguments: an empty
	 * string on SUCCESS, the reply text on a non-'P' reply.
	 */
	public EcrResponseExecutionStatus manualPrinterServerConnection() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ManualServerConnectionPrinter());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 'P')
						{
							ecrResponseExecutionStatus.setResponseObject("");
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						} else
						{
							ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(res.getData()));
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.manualPrinterServerConnection()", e);
			throw e;
		}
	}

	/**
	 * Prints journal documents for the given number range and returns true only for a leading 'P'.
	 * The raw reply text is also written to standard output whenever data is present.
	 */
	public boolean EJPrintForDocumentNumber(int document1, int document2) throws Exception
	{
		boolean result = false;
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new EJPrint(document1, document2));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					System.out.println(Utils.getStringFromIntList(res.getData()));
					if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 'P')
							result = true;
					}
				}
			}
			return result;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.EJPrintForDocumentNumber(int document1, int document2)", e);
			throw e;
		}
	}

	/**
	 * Sends a free-form setting string and returns true only for a leading 'P'. The setters
	 * further down build short codes of a letter plus a value and send them through SpecialSetting
	 * themselves, with a looser success rule than this method's.
	 */
	public boolean specialSetting(String text) throws Exception
	{
		boolean result = false;
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new SpecialSetting(text));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					System.out.println(Utils.getStringFromIntList(res.getData()));
					if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 'P')
							result = true;
					}
				}
			}
			return result;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.specialSetting(String text)", e);
			throw e;
		}
	}

	/**
	 * Sets the hours before the printer blocks; any OK result with non-null data counts as
	 * SUCCESS, and the data is not inspected.
	 */
	public EcrResponseExecutionStatus setTimeToBlockPrinter(int hours) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new SetTimeToBlockPrinter(hours));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setTimeToBlockPrinter(int hours)", e);
			throw e;
		}
	}

	/**
	 * Starts a journal read for a document range and a closure number and returns the first line.
	 * A reply of three or more elements starting with 'P' (code 80) yields the text from index 2
	 * onward. A reply of one or two elements starting with 'F' (code 70) is SUCCESS with no text.
	 * Anything else, including a longer 'F' reply, stays ERROR.
	 */
	public EcrResponseExecutionStatus readPrinterFirstLineFromEJ(int document1, int document2, int zReport) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new EJReadFirstLine(document1, document2, zReport));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 3)
					{
						if (res.getData().get(0) == 80)
						{
							ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(res.getData().subList(2, res.getData().size())));
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						}
					} else if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 70)
						{
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readPrinterFirstLineFromEJ(int document1, int document2, int zReport)", e);
			throw e;
		}
	}

	/**
	 * Date-range and document-type variant of readPrinterFirstLineFromEJ. It has no try block, so
	 * exceptions pass unlogged. A short 'F' reply throws an Exception with a message instead of
	 * returning SUCCESS, so callers must catch it to detect an empty range.
	 */
	public EcrResponseExecutionStatus readFirstLineFromPrinterEJ(EJDocumentTypesEnum type, Date fromDate, Date toDate) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		EcrResponse res = ecrSerialPort.sendReceive(new EJReadFirstLine(type, fromDate, toDate));
		if (res.getResult() == EcrResponseEnum.OK)
		{
			if (res.getData() != null)
			{
				if (res.getData().size() >= 3)
				{
					if (res.getData().get(0) == 80)
					{
						ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(res.getData().subList(2, res.getData().size())));
						ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
					}
				} else if (res.getData().size() > 0)
				{
					if (res.getData().get(0) == 70)
					{
						throw new Exception("Нема податоци за читање за дадениот ранг");
					}
				}
			}
		}
		return ecrResponseExecutionStatus;
	}

	/**
	 * Fetches the next journal line after one of the first-line reads, with three outcomes that
	 * count as SUCCESS. A 'P' reply of three or more elements gives the text from index 2. A
	 * two-element reply with codes 42 and 44 gives an empty string. A single 'F' element gives
	 * null. Callers tell these apart by checking for null before checking for an empty string.
	 */
	public EcrResponseExecutionStatus readPrinterNextLineFromEJ() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new EJReadNextLine());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() >= 3)
					{
						if (res.getData().get(0) == 80)
						{
							ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(res.getData().subList(2, res.getData().size())));
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						}
					} else if (res.getData().size() >= 2)
					{
						if (res.getData().get(0) == 42 && res.getData().get(1) == 44)
						{
							ecrResponseExecutionStatus.setResponseObject("");
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						}
					} else if (res.getData().size() >= 1)
					{
						if (res.getData().get(0) == 70)
						{
							ecrResponseExecutionStatus.setResponseObject(null);
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readPrinterNextLineFromEJ()", e);
			throw e;
		}
	}

	/**
	 * Sends "Q1" when block is true and "Q0" otherwise; any OK result with non-null data counts as
	 * SUCCESS.
	 */
	public EcrResponseExecutionStatus setBlockWithoutDisplay(boolean block) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			String s = "Q0";
			if (block)
				s = "Q1";
			EcrResponse res = ecrSerialPort.sendReceive(new SpecialSetting(s));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setBlockWithoutDisplay(boolean block)", e);
			throw e;
		}
	}

	/**
	 * Reads the settings group named by the enum and returns the raw reply text; both the raw
	 * response and the text are logged.
	 */
	public EcrResponseExecutionStatus readSettings(SettingsTypeEnum settingsTypeEnum) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ReadSettingsPF550(settingsTypeEnum));
			Constants.APPLICATION_LOGGER.error("Ecr.readSettings() response = /" + res + "/");
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					String result = Utils.getStringFromIntList(res.getData());
					Constants.APPLICATION_LOGGER.error("Ecr.readSettings() result = /" + result + "/");
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
					ecrResponseExecutionStatus.setResponseObject(result);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readSettings() EcrOfflineException thrown=" + e.getMessage(), e);
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readSettings() Exception thrown=" + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Sends "M1" to use the crypto module or "M0" not to, with the same loose success test as the
	 * other special-setting wrappers.
	 */
	public EcrResponseExecutionStatus setUseCryptoModulePrinter(boolean use) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			String s = "M1";
			if (use == false)
				s = "M0";
			EcrResponse res = ecrSerialPort.sendReceive(new SpecialSetting(s));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setUseCryptoModulePrinter() EcrOfflineException thrown=" + e.getMessage(), e);
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setUseCryptoModulePrinter() Exception thrown=" + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Sends "U1" to print the logo or "U0" not to; isPrinterInServiceModePrinter sends the same
	 * "U1" code.
	 */
	public EcrResponseExecutionStatus setPrintLogoPrinter(boolean print) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			String s = "U1";
			if (print == false)
				s = "U0";
			EcrResponse res = ecrSerialPort.sendReceive(new SpecialSetting(s));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setPrintLogoPrinter(boolean print)", e);
			throw e;
		}
	}

	/**
	 * Sends "F1" or "F0" to turn printing of the fiscal memory number on or off.
	 */
	public EcrResponseExecutionStatus setPrintFMNumberPrinter(boolean print) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			String s = "F1";
			if (print == false)
				s = "F0";
			EcrResponse res = ecrSerialPort.sendReceive(new SpecialSetting(s));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setPrintFMNumberPrinter(boolean print)", e);
			throw e;
		}
	}

	/**
	 * Appends the hour count to "S" in decimal, so 72 becomes "S72" and -5 becomes "S-5"; no range
	 * check is made here.
	 */
	public EcrResponseExecutionStatus setBlockAfterHoursOfNoConnectionPrinter(int hours) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			String s = "S" + Integer.toString(hours);
			EcrResponse res = ecrSerialPort.sendReceive(new SpecialSetting(s));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setBlockAfterHoursOfNoConnectionPrinter(int hours)", e);
			throw e;
		}
	}

	/**
	 * Appends the restriction value to "Y" in decimal, so 3 becomes "Y3".
	 */
	public EcrResponseExecutionStatus setZReportRestrictionsPrinter(int restrictions) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			String s = "Y" + Integer.toString(restrictions);
			EcrResponse res = ecrSerialPort.sendReceive(new SpecialSetting(s));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setZReportRestrictionsPrinter(int restrictions)", e);
			throw e;
		}
	}

	/**
	 * Cash register version of setPrintFMNumberPrinter. It writes parameter ECR_PRINT_FM at index
	 * 0 with "1" or "0" and returns the status from programD35Parametar as is, including any
	 * failure text.
	 */
	public EcrResponseExecutionStatus setPrintFMNumberCashRegister(boolean print) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			String s = "0";
			if (print)
				s = "1";
			ecrResponseExecutionStatus = programD35Parametar(CashRegisterParameterNameEnum.ECR_PRINT_FM, 0, s);
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setPrintFMNumberCashRegister(boolean print)", e);
			throw e;
		}
	}

	/**
	 * Writes the hours to parameter CRYPTO_BLOCK_HOURS at index 0 as decimal text; the status from
	 * programD35Parametar is passed back unchanged.
	 */
	public EcrResponseExecutionStatus setCryptoBlockHoursCashRegister(int hours) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			ecrResponseExecutionStatus = programD35Parametar(CashRegisterParameterNameEnum.CRYPTO_BLOCK_HOURS, 0, Integer.toString(hours));
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setCryptoBlockHoursCashRegister(int hours)", e);
			throw e;
		}
	}

	/**
	 * Writes the restriction value to parameter Z_REPORTS_RESTRICTIONS at index 0 as decimal text.
	 */
	public EcrResponseExecutionStatus setZReportRestrictionsCashRegister(int restrictions) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			ecrResponseExecutionStatus = programD35Parametar(CashRegisterParameterNameEnum.Z_REPORTS_RESTRICTIONS, 0, Integer.toString(restrictions));
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setZReportRestrictionsCashRegister(int restrictions)", e);
			throw e;
		}
	}

	/**
	 * Probes the mode by sending "U1", the same code setPrintLogoPrinter(true) sends. Every result
	 * other than GENERAL_ERROR, timeouts included, gives true, and the reply data is not
	 * inspected.
	 */
	public boolean isPrinterInServiceModePrinter() throws Exception
	{
		boolean result = false;
		try
		{
			String s = "U1";
			EcrResponse res = ecrSerialPort.sendReceive(new SpecialSetting(s));
			if (res.getResult() == EcrResponseEnum.GENERAL_ERROR)
			{
				result = false;
			} else
			{
				result = true;
			}
			return result;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.isPrinterInServiceModePrinter()", e);
			throw e;
		}
	}

	/**
	 * Reads the extended status as text and builds an ExtendedStatus from its first eleven
	 * characters. It returns null when the result is not OK, data is missing or the text is
	 * shorter than 32 characters. Each flag is true when its character is '1', so '0' or anything
	 * else gives false.
	 */
	public ExtendedStatus readExtendedStatusPrinter() throws Exception
	{
		ExtendedStatus extendedStatus = null;
		String result = null;
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ReadExtendedStatus());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					result = Utils.getStringFromIntList(res.getData());
					if (result.length() >= 32)
					{
						extendedStatus = new ExtendedStatus();

						extendedStatus.setJournalNotResponding(result.charAt(0) == '1');
						extendedStatus.setJournalFormatted(result.charAt(1) == '1');
						extendedStatus.setJournalReadOnly(result.charAt(2) == '1');
						extendedStatus.setServiceContractPeriodExpired(result.charAt(3) == '1');
						extendedStatus.setNoCryptoModuleFoundAfterBlockingDate(result.charAt(4) == '1');
						extendedStatus.setNoSuccessfulConnectionAfterBlockingDate(result.charAt(5) == '1');
						extendedStatus.setNoCryptoModuleFound(result.charAt(6) == '1');
						extendedStatus.setPrinterRegistered(result.charAt(7) == '1');
						extendedStatus.setPrinterDeregistered(result.charAt(8) == '1');
						extendedStatus.setHours240NotSentToServer(result.charAt(9) == '1');
						// This flag reverses the rule above: it is set when character 10 is '0',
						// so a '1' there gives false.
						extendedStatus.setzReportShouldBePrinted(result.charAt(10) == '0');
					}
				}
			}
			return extendedStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readExtendedStatusPrinter()", e);
			throw e;
		}
	}

	/**
	 * Tests the modem with the given PIN and returns the raw reply text; any OK result with
	 * non-null data is SUCCESS.
	 */
	public EcrResponseExecutionStatus testModemPrinter(String pin) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new TestModemPrinter(pin));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(res.getData()));
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.testModemPrinter(String pin)", e);
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.testModemPrinter(String pin)", e);
			throw e;
		}
	}

	/**
	 * First step of reading a cash register journal document. ReadD35EJ in setup mode (true)
	 * selects the document number and type, and SUCCESS needs a leading 'P' (code 80).
	 * readEJLineForCashRegister then returns the lines one at a time.
	 */
	public EcrResponseExecutionStatus setDocNumberForCashRegisterReadEJ(int docNumber, int docType) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ReadD35EJ(true, docNumber, docType));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() > 0)
						if (res.getData().get(0) == 80)
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.setDocNumberForCashRegisterReadEJ(int docNumber, int docType)", e);
			throw e;
		}
	}

	/**
	 * Reads the next line of the document chosen by setDocNumberForCashRegisterReadEJ, with the -1
	 * arguments sent alongside read mode (false). A 'P' reply gives SUCCESS with the text between
	 * the first and last elements. Any other non-empty reply is also SUCCESS but sets no response
	 * object; readDocumentByNumberFromCashRegister stops reading once it sees a null line.
	 */
	public EcrResponseExecutionStatus readEJLineForCashRegister() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ReadD35EJ(false, -1, -1));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() > 0)
					{
						if (res.getData().get(0) == 80)
						{
							// subList(1, size - 1) drops the leading 'P' and the final element, so
							// a five-element reply yields elements 1 to 3.
							ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(res.getData().subList(1, res.getData().size() - 1)));
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						} else
						{
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readEJLineForCashRegister()", e);
			throw e;
		}
	}

	/**
	 * Reads a whole cash register journal document: the number is selected with document type 0,
	 * then lines are read until a null line appears. Each line is followed by "\r\n", so lines "A"
	 * and "B" give "A\r\nB\r\n". A failed read returns its ERROR status at once and drops the text
	 * read so far. A failed selection returns its status without reading.
	 */
	public EcrResponseExecutionStatus readDocumentByNumberFromCashRegister(int docNumber) throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = this.setDocNumberForCashRegisterReadEJ(docNumber, 0);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS)
		{
			String line = "";
			String result = new String();
			while (true)
			{
				// Line reads go through the shared Constants.ECR instance while the selection
				// above used this object, so both must address the same device for the reads to
				// follow the selected document.
				ecrResponseExecutionStatus = Constants.ECR.readEJLineForCashRegister();
				if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS)
				{
					// A null line ends the loop and an empty string is kept as an empty line, so
					// only a missing response object marks the end.
					line = (String) ecrResponseExecutionStatus.getResponseObject();
					if (line != null)
						result += (line + "\r\n");
					else
						break;
				} else
				{
					return ecrResponseExecutionStatus;
				}
			}
			ecrResponseExecutionStatus.setResponseObject(result);
		}
		return ecrResponseExecutionStatus;
	}

	/**
	 * Reads special diagnostic information and splits it on commas with limit -1, so trailing
	 * empty fields still count; at least ten fields are needed. The version is fields 4, 5 and 6
	 * joined by dots, so "1", "2" and "3" give "1.2.3".
	 */
	public EcrResponseExecutionStatus readFwVersion() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new GetSpecialDiagnosticInformationPF550());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() > 0)
					{
						String str = Utils.getStringFromIntList(res.getData());
						String[] s = str.split(",", -1);
						if (s != null && s.length >= 10)
						{
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject(s[4] + "." + s[5] + "." + s[6]);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readFwVersion() EcrOfflineException thrown:" + e.getMessage(), e);
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readFwVersion() Exeption thrown:" + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Returns field 5 of the comma-separated reply. Limit -1 keeps trailing empty fields, so a
	 * reply of five values ending in a comma still has six fields and yields an empty string.
	 */
	public EcrResponseExecutionStatus getLastFiscalEntry() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new GetLastFiscalEntry());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() > 0)
					{
						String str = Utils.getStringFromIntList(res.getData());
						String[] s = str.split(",", -1);
						if (s != null && s.length >= 6)
						{
							ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
							ecrResponseExecutionStatus.setResponseObject(s[5]);
						}
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.getLastFiscalEntry() EcrOfflineException thrown:" + e.getMessage(), e);
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.getLastFiscalEntry() Exeption thrown:" + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Returns the free-entry count as text after removing every newline, tab and 'P' character
	 * anywhere in the reply, not only the leading one; "P\t123\n" becomes "123". Any OK result
	 * with non-null data counts as SUCCESS, even when nothing remains after stripping.
	 */
	public EcrResponseExecutionStatus getNumberOfFreeEntriesInFM() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new GetNumberOfFreeEntriesInFM());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					String str = Utils.getStringFromIntList(res.getData());
					if (str != null)
					{
						str = str.replaceAll("\n", "");
						str = str.replaceAll("\t", "");
						str = str.replaceAll("P", "");
					}
					ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
					ecrResponseExecutionStatus.setResponseObject(str);
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.getNumberOfFreeEntriesInFM() EcrOfflineException thrown:" + e.getMessage(), e);
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.getNumberOfFreeEntriesInFM() Exeption thrown:" + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Returns the reply text unparsed; SUCCESS needs an OK result with at least one data element.
	 */
	public EcrResponseExecutionStatus getLastPrintedDocumentInfo() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new GetLastPrintedDocumentInfo());
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() > 0)
					{
						String str = Utils.getStringFromIntList(res.getData());
						ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
						ecrResponseExecutionStatus.setResponseObject(str);
					}
				}
			}
			return ecrResponseExecutionStatus;
		} catch (EcrOfflineException e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.getLastPrintedDocumentInfo() EcrOfflineException thrown:" + e.getMessage(), e);
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.getLastPrintedDocumentInfo() Exeption thrown:" + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Finds the first and last cash register journal document numbers for a date range and type. A
	 * 'P' reply with at least five tab fields gives a pair from fields 3 and 4, so
	 * "P\ta\tb\t10\t25" becomes (10, 25). An 'F' reply gives (0, 0) flagged as having no
	 * documents, and any other outcome returns null. Non-numeric fields throw
	 * NumberFormatException, which is logged and rethrown.
	 */
	public NumberPair getDocNumbersForD35ReadEJForDates(Date fromDate, Date toDate, int docType) throws Exception
	{
		NumberPair numberPair = null;
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new ReadD35EJSetDate(fromDate, toDate, docType));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() > 0)
					{
						if (res.getData().get(0) == 80)
						{
							String str = Utils.getStringFromIntList(res.getData());
							Constants.APPLICATION_LOGGER.error("Ecr.getDocNumbersForD35ReadEJForDates fromDate=" + fromDate + " toDate=" + toDate + " docType=" + docType);
							Constants.APPLICATION_LOGGER.error("Ecr.getDocNumbersForD35ReadEJForDates response=" + str);
							String[] s = str.split("\t", -1);
							if (s.length >= 5)
							{
								String from = s[3];
								String to = s[4];
								numberPair = new NumberPair(Integer.parseInt(from), Integer.parseInt(to));
							}
						} else if (res.getData().get(0) == 70)
						{
							numberPair = new NumberPair(0, 0);
							numberPair.setNoDocumentsForPeriod(true);
						}
					}
				}
			}
			return numberPair;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("getDocNumbersForD35ReadEJForDates(Date fromDate, Date toDate, int docType)", e);
			throw e;
		}
	}

	/**
	 * Returns the fiscal entry information for the closure numbers and option as raw text, or null
	 * when the result is not OK or there is no data.
	 */
	public String readFiscalEntryInfoPF550(String closureNumber1, FiscalEntryInformationTypeEnum option, String closureNumber2) throws Exception
	{
		String result = null;
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new FiscalEntryInformation(closureNumber1, option, closureNumber2));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() > 0)
					{
						result = Utils.getStringFromIntList(res.getData());
					}
				}
			}
			return result;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readFiscalEntryInfoPF550()", e);
			throw e;
		}
	}

	/**
	 * Date-range counterpart of readFiscalEntryInfoPF550, with the same null-on-failure rule.
	 */
	public String readFiscalEntryInfoForPeriodPF550(Date date, FiscalEntryInformationTypeEnum option, Date toDate) throws Exception
	{
		String result = null;
		try
		{
			EcrResponse res = ecrSerialPort.sendReceive(new FiscalEntryInformationForPeriod(date, option, toDate));
			if (res.getResult() == EcrResponseEnum.OK)
			{
				if (res.getData() != null)
				{
					if (res.getData().size() > 0)
					{
						result = Utils.getStringFromIntList(res.getData());
					}
				}
			}
			return result;
		} catch (EcrOfflineException e)
		{
			throw e;
		} catch (Exception e)
		{
			Constants.APPLICATION_LOGGER.error("Ecr.readFiscalEntryInfoForPeriodPF550()", e);
			throw e;
		}
	}

	/**
	 * Applies the configured device settings; any deviceType other than CASH_REGISTER, an unset
	 * one included, takes the printer path.
	 */
	public void setDeviceSettings() throws Exception
	{
		if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER)
			this.setDeviceSettingsCashRegister();
		else
			this.setDeviceSettingsPrinter();
	}

	/**
	 * Applies three cash register parameters in order through Constants.ECR and throws an
	 * Exception on the first one that does not succeed. Settings applied before the failure stay
	 * applied, and the later ones are not sent.
	 */
	private void setDeviceSettingsCashRegister() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = null;
		ecrResponseExecutionStatus = Constants.ECR.setCryptoBlockHoursCashRegister(Constants.HOURS_TO_BLOCK_NO_CONNECTION);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
			throw new Exception("Неуспешно подесување часови за блокирање");
		ecrResponseExecutionStatus = Constants.ECR.setZReportRestrictionsCashRegister(Constants.Z_REPORT_RESTRICTIONS);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
			throw new Exception("Неуспешно подесување за печатење на дневни затварања");
		ecrResponseExecutionStatus = Constants.ECR.setPrintFMNumberCashRegister(Constants.PRINT_FM_NUMBER);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
			throw new Exception("Неуспешно подесување печатење на број на фискална меморија");
	}

	/**
	 * Applies five printer special settings in order and throws on the first failure, leaving
	 * earlier settings in place.
	 */
	private void setDeviceSettingsPrinter() throws Exception
	{
		EcrResponseExecutionStatus ecrResponseExecutionStatus = null;
		boolean blockWithoutDisplay = Constants.BLOCK_WITHOUT_DISPLAY;
		if (Constants.PREFIX == DeviceTypePrefixEnum.PF700)
		{
			// A separate block-without-display constant replaces the general one for one PREFIX
			// value, which getDevice sets while identifying the model.
			blockWithoutDisplay = Constants.BLOCK_WITHOUT_DISPLAY_PF700;
		}
		ecrResponseExecutionStatus = Constants.ECR.setBlockWithoutDisplay(blockWithoutDisplay);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
			throw new Exception("Неуспешно подесување блокирање без дисплеј");
		ecrResponseExecutionStatus = Constants.ECR.setBlockAfterHoursOfNoConnectionPrinter(Constants.HOURS_TO_BLOCK_NO_CONNECTION);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
			throw new Exception("Неуспешно подесување часови за блокирање");
		ecrResponseExecutionStatus = Constants.ECR.setZReportRestrictionsPrinter(Constants.Z_REPORT_RESTRICTIONS);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
			throw new Exception("Неуспешно подесување за печатење на дневни затварања");
		ecrResponseExecutionStatus = Constants.ECR.setPrintFMNumberPrinter(Constants.PRINT_FM_NUMBER);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
			throw new Exception("Неуспешно подесување печатење на број на фискална меморија");
		ecrResponseExecutionStatus = Constants.ECR.setPrintLogoPrinter(Constants.PRINT_LOGO);
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS)
			throw new Exception("Неуспешно подесување печатење на лого");
	}

	/**
	 * Parses six status bytes a caller already holds, setting the same printer flags as readStatus
	 * with the printer bit positions. It sends no device query and does not update the main
	 * window. It is static and locks the class, not an instance.
	 */
	public static synchronized void readStatusFromStatusBytes(List<Integer> statusBytes) throws Exception
	{
		// It is set back to false once six status bytes have been parsed.
		Constants.PRINTER_OFFLINE = true;

		// Any count other than six throws, and PRINTER_OFFLINE stays true from the line above.
		if (statusBytes.size() == 6)
		{
			Constants.PRINTER_FAILURE_IN_PRINTING_MECHANISM = false;
			Constants.PRINTER_CLOCK_NOT_SET = false;
			Constants.PRINTER_INCOMING_DATA_NOT_VALID = false;
			Constants.PRINTER_NO_PAPER = false;
			Constants.PRINTER_MEMORY_ERROR = false;
			// Each byte is masked to eight bits and turned into a binary string before
			// Utils.formatText, as in readStatus. Only five flags and the offline flag are set
			// here, so the fiscal, VAT, memory read-only and receipt flags keep their earlier
			// values.
			String binString0 = Utils.formatText(Integer.toBinaryString(statusBytes.get(0) & 0xFF));
			String binString1 = Utils.formatText(Integer.toBinaryString(statusBytes.get(1) & 0xFF));
			String binString2 = Utils.formatText(Integer.toBinaryString(statusBytes.get(2) & 0xFF));
			String binString3 = Utils.formatText(Integer.toBinaryString(statusBytes.get(3) & 0xFF));
			String binString4 = Utils.formatText(Integer.toBinaryString(statusBytes.get(4) & 0xFF));
			String binString5 = Utils.formatText(Integer.toBinaryString(statusBytes.get(5) & 0xFF));
			Constants.PRINTER_FAILURE_IN_PRINTING_MECHANISM = binString0.charAt(3) == '1';
			Constants.PRINTER_CLOCK_NOT_SET = binString0.charAt(5) == '1';
			Constants.PRINTER_INCOMING_DATA_NOT_VALID = binString0.charAt(6) == '1' || binString0.charAt(7) == '1';
			Constants.PRINTER_NO_PAPER = binString2.charAt(7) == '1';
			Constants.PRINTER_MEMORY_ERROR = binString4.charAt(3) == '1' || binString4.charAt(7) == '1';
			// Reached only after all six strings were read, so a failure in the conversions above
			// leaves the device marked offline.
			Constants.PRINTER_OFFLINE = false;
		} else
		{
			throw new Exception("Invalid number of status bytes: " + Integer.toString(statusBytes.size()));
		}
	}
}
