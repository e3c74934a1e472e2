/*
 * Drives a request/response exchange with a device on a serial line through jssc. sendReceive is
 * the public entry: before the first command on the port it sends one GetStatus. Then
 * sendReceiveCommand drains stale input and retries writeAndRead, which frames the command in
 * packageCommand, writes it byte by byte and hands over to readFromSerialPort to parse the reply
 * into an EcrResponse. The open port and the first-command flag are shared state, and sendReceive
 * and openSerialPort are synchronized on the instance. The constructor opens the port, which must
 * be open before anything is sent.
 */
package ecr.ecrcommunication;

import static ecr.utils.Constants.APPLICATION_LOGGER;
import static ecr.utils.Constants.COMMUNICATION_LOGGER;
import static ecr.utils.Constants.MAIN_FRAME;
import static ecr.utils.Constants.PRINTER_RETRIES_COUNT;
import static ecr.utils.Constants.PRINTER_TIMEOUT_RETRIES_COUNT;

import ecr.ecrcommunication.commands.info.GetStatus;
import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.EcrErrorEnum;
import ecr.ecrcommunication.enums.EcrResponseEnum;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.utils.Constants;
import ecr.utils.Globals;
import ecr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

public class EcrSerialPort {

	private String commPort = "COM1";
	private int bps = 9600;
	private SerialPort serialPort = null;
	/**
	 * ASCII NAK (21) and SYN (22) control bytes, compared against each value read from the port.
	 */
	private final int NAK = 21;
	private final int SYN = 22;
	/**
	 * Set by the first sendReceive and cleared by closePort, so the GetStatus preamble runs once
	 * per open period.
	 */
	private boolean isFirstCommandExecuted = false;

	// time parameters
	private final int readByteTimeout = 50; // ms
	private final int waitSynTimeout = 10; // ms
	/**
	 * Used both as the pause between writing and reading and as the pause after each empty poll.
	 * The read timeout is therefore roughly this value times PRINTER_TIMEOUT_RETRIES_COUNT.
	 */
	private final int waitBeforeRetryReadByteTimeout = 10; // ms

	public EcrSerialPort(String commPortNumber, int bps) throws SerialPortException {
		this.commPort = commPortNumber;
		this.bps = bps;
		serialPort = openSerialPort();
	}

	public void closePort() throws SerialPortException{
		isFirstCommandExecuted = false;
		serialPort.closePort();
	}

	public synchronized SerialPort openSerialPort() throws SerialPortException {
		serialPort = new SerialPort(commPort);
		serialPort.openPort();
		// 8 data bits, 1 stop bit and no parity (jssc parity code 0), at the configured speed.
		serialPort.setParams(bps, 8, 1, 0);
		return serialPort;
	}

	private int[] readByte() {
		int[] fromSerial = null;
		try {
			fromSerial = serialPort.readIntArray(1, readByteTimeout);
		} catch (SerialPortException e) {
			fromSerial = null;
			COMMUNICATION_LOGGER.error(e);
		} catch (SerialPortTimeoutException e) {
			fromSerial = null;
			COMMUNICATION_LOGGER.error(e);
		}
		return fromSerial;
	}

	private int[] readBytes() {
		int[] fromSerial = null;
		try {
			// A null return, including the one after a logged exception, is treated by
			// readFromSerialPort as an empty poll.
			fromSerial = serialPort.readIntArray();
		} catch (SerialPortException e) {
			fromSerial = null;
			COMMUNICATION_LOGGER
					.error("EcrSerialPort.readBytes() Exception thrown=" + e.getMessage(), e);
		}
		return fromSerial;
	}

	/**
	 * Drains bytes left over from an earlier exchange so they are not parsed as part of the next
	 * reply. Drained bytes are logged and exceptions are ignored.
	 */
	private void clearSerialPortBuffer() {
		try {
			byte[] r = serialPort.readBytes();
			if (r != null) {
				COMMUNICATION_LOGGER.error("forgotten bytes: " + r.length + ", [" + Utils.toByteArrayString(r) + "]");
			}
		} catch (SerialPortException e) {
		}
	}

	/**
	 * Parses the reply frame: byte 1 starts or restarts a frame, bytes are collected until byte 3
	 * ends it, and index 3 of the frame must echo the command code. Returns OK with bytes, data
	 * and status split out, or one of NAK_RECEIVED, WRONG_COMMAND_RESPONSE, GENERAL_ERROR,
	 * INVALID_RESPONSE or TIMEOUT_READING.
	 */
	private EcrResponse readFromSerialPort(AEcrCommand command) {
		EcrResponse result = new EcrResponse();
		List<Integer> response = null;
		int readCount = 0;
		boolean exit = false;
		int retriesCount = 0;
		int synRetriesCount = 0;
		boolean messageStarted = false;

		// garbage
		int garbageCount = 0;
		while (!exit) {
			readCount = -1;
			int[] readen = readBytes();
			if (readen != null) {
				readCount = readen.length;
			} else {
				readCount = -1;
			}
			// Any bytes read reset the empty-poll counter, so the timeout counts only consecutive
			// empty polls.
			if (readCount >= 1) {
				retriesCount = 0;
				for (int i = 0; i < readen.length; i++) {
					switch (readen[i]) {
					case NAK:
						COMMUNICATION_LOGGER.error("NAK received!!!");
						// For READ_SETTINGS_PRINTER, a 21 inside a started frame is kept as data.
						// Anywhere else it ends the read with NAK_RECEIVED.
						if (messageStarted && command.getCommandEnum() == CommandsEnum.READ_SETTINGS_PRINTER) {
							response.add(readen[i]);
						} else {
							exit = true;
							result.setResult(EcrResponseEnum.NAK_RECEIVED);
							return result;
						}
						// falls through to the SYN wait
					case SYN:
						// Each SYN costs a 10 ms pause and does not end the read. The counter only
						// wraps at 20 to print a console message.
						synRetriesCount++;
						if (synRetriesCount > 19) {
							synRetriesCount = 0;
							System.out.println("20 x syn");
						}
						try {
							Thread.sleep(waitSynTimeout);
						} catch (Exception e) {

						}
						break;
					case 1:
						garbageCount = 0;
						messageStarted = true;
						if (response == null) {
							response = new ArrayList<Integer>();
						}
						// A new start byte discards any partial frame, so the reply is taken from
						// the last start byte seen.
						response.clear();
						response.add(readen[i]);
						break;
					default:
						if (messageStarted) {

							// The check runs before appending, once four values are in, in the
							// order packageCommand writes them: start, length, sequence code,
							// command. A fourth value that differs from the request's command
							// value ends the read with WRONG_COMMAND_RESPONSE and no bytes.
							if ((response.size() >= 4) && (response.get(3) != command.getCommandEnum().getValue())) {
								exit = true;
								result.setResult(EcrResponseEnum.WRONG_COMMAND_RESPONSE);
								result.setResponseBytes(null);
								COMMUNICATION_LOGGER.error(
										"WRONG_COMMAND_RESPONSE " + 
												"[Expected: "
										+ Integer.toString(command.getCommandEnum().getValue()) + " ("
										+ command.getCommandEnum().toString() + "), Incoming: "
										+ Integer.toString(response.get(3)) + " ("+
												CommandsEnum.getEnumByInt(response.get(3))+")"
										+ "]");
								return result;
							}

							response.add(readen[i]);
							if (readen[i] == 3) {
								exit = true;
								COMMUNICATION_LOGGER.info("Response [" + command.getCommandEnum() + "]: ["
										+ Utils.toByteArrayString(response) + "]");
								result.setResult(EcrResponseEnum.OK);
								result.setResponseBytes(response);
								result.setData(Utils.getDataFromMessage(response));
								result.setStatus(Utils.getStatusFromMessage(response));
								// Status flags are taken from the text that Utils.formatText makes
								// of the binary form of status bytes 0 and 2. Only a 6-byte status
								// is inspected; other sizes return OK unchecked.
								if (result.getStatus().size() == 6) {
									String byte0 = Utils.formatText(
											Integer.toBinaryString((result.getStatus().get(0) & 0xFF)));
									String byte2 = Utils.formatText(
											Integer.toBinaryString((result.getStatus().get(2) & 0xFF)));
									// When character 7 of status byte 0 is '1', the result keeps
									// OK but is flagged as a command error and returned before any
									// printer error is reported.
									result.setCommandError(byte0.charAt(7) == '1' ? true : false);
									if (result.isCommandError()) {
										COMMUNICATION_LOGGER.error("COMMAND ERROR!!! - " + command.getCommandEnum() + "!!!");
										return result;
									}
									// Character 2 of byte 0 set without character 7 of byte 2
									// gives GENERAL_ERROR. With both set, the reply stays OK and
									// NO_PAPER is reported to the main frame.
									if ((byte0.charAt(2) == '1') && (byte2.charAt(7) != '1')) {
										exit = true;
										result.setResult(EcrResponseEnum.GENERAL_ERROR);
										result.setResponseBytes(null);
										return result;
									}

									EcrErrorEnum printerError = EcrErrorEnum.NO_ERROR;
									if (byte2.charAt(7) == '1') {
										printerError = EcrErrorEnum.NO_PAPER;
									}
									if (MAIN_FRAME != null) {
										MAIN_FRAME.setError(printerError);
									}
								}
								return result;
							}

						} else {
							// Bytes before any start byte are counted, and 1000 of them end the
							// read as INVALID_RESPONSE. A start byte resets the count.
							if (++garbageCount >= 1000) {
								COMMUNICATION_LOGGER.error("garbage - invalid response");
								exit = true;
								result.setResult(EcrResponseEnum.INVALID_RESPONSE);
								return result;
							}
						}
					}
				}
			} else {
				try {
					Thread.sleep(waitBeforeRetryReadByteTimeout);
				} catch (Exception e) {

				}
				retriesCount++;
				// More than PRINTER_TIMEOUT_RETRIES_COUNT consecutive empty polls, each followed
				// by a 10 ms sleep, end the loop with TIMEOUT_READING.
				if (retriesCount > PRINTER_TIMEOUT_RETRIES_COUNT) {
					APPLICATION_LOGGER
							.error("EcrSerialPort.readFromSerialPort()  T I M E O U T _ R E A D I N G    I S   S E T  retriesCount="
									+ retriesCount);
					result.setResult(EcrResponseEnum.TIMEOUT_READING);
					result.setResponseBytes(null);
					exit = true;
				}
			}
		}

		return result;
	}

	
	/**
	 * Sends one framed command and reads its reply. With a null port it returns a default result
	 * of UNKNOWN. Exceptions are logged and rethrown to the caller.
	 */
	private EcrResponse writeAndRead(AEcrCommand command, boolean newSequenceCode) throws Exception {
		EcrResponse result = new EcrResponse();
		try {
			if (serialPort != null) {

				List<Integer> bytesToSend = packageCommand(command, newSequenceCode);
				COMMUNICATION_LOGGER.info("Request[" + command.getCommandEnum() + "]: [" + Utils.toByteArrayString(bytesToSend) + "]");
				for (int j = 0; j < bytesToSend.size(); j++) {
					// Each value is masked to its low 8 bits before writing.
					serialPort.writeInt(bytesToSend.get(j) & 0xFF);
				}
				try {
					Thread.sleep(waitBeforeRetryReadByteTimeout);
				} catch (Exception e) {

				}
				result = readFromSerialPort(command);
			}
		} 
		catch (Exception e) {
			APPLICATION_LOGGER
					.error("Ecr.writeAndRead(...) Exception message: /" + e.getMessage() + "/ Exception cause: /"
							+ e.getCause() + "/ ", e);
			throw e;
		}
		return result;
	}

	/**
	 * Frames a command as 1, length, sequence code, command value, data, 5, four checksum
	 * characters and 3. Length is 36 plus the data size. The checksum is the sum of length,
	 * sequence code, command value, data and 5, written as four 4-bit digits each plus 48. For
	 * example, with no data, sequence 32 and command 74, the sum is 36+32+74+5 = 147, giving 48,
	 * 48, 57 (9+48) and 51 (3+48).
	 */
	private List<Integer> packageCommand(AEcrCommand command, boolean newSequenceCode) {
		List<Integer> bytesToSend = new ArrayList<Integer>();
		List<Integer> data = null;
		int len = 36;
		int sum = 0;

		data = command.toIntList();
		if (data != null) {
			len += data.size();
		}
		bytesToSend.add(1);
		bytesToSend.add(len);
		sum += len;
		if (newSequenceCode) {
			// Only a first attempt takes a fresh sequence code from Globals; retries resend the
			// previous one.
			command.setSequenceCode(Globals.getSequenceCode());
		}
		command.setSequenceCode(command.getSequenceCode());
		bytesToSend.add(command.getSequenceCode());
		sum += command.getSequenceCode();

		bytesToSend.add(command.getCommandEnum().getValue());
		sum += command.getCommandEnum().getValue();

		if (data != null) {
			for (Integer integer : data) {
				bytesToSend.add(integer);
				sum += integer;
			}
		}
		sum += 5;
		bytesToSend.add(5);
		bytesToSend.add(sum / 256 / 16 + 48);
		bytesToSend.add(sum / 256 % 16 + 48);
		bytesToSend.add(sum % 256 / 16 + 48);
		bytesToSend.add(sum % 256 % 16 + 48);
		bytesToSend.add(3);

		return bytesToSend;
	}

	/**
	 * Before the first command after opening, a GetStatus is exchanged and its result discarded.
	 */
	public synchronized EcrResponse sendReceive(AEcrCommand command) throws Exception {
		APPLICATION_LOGGER.error("EcrSerialPort.sendReceive() command=" + command.getCommandEnum());
		if (isFirstCommandExecuted == false) {
			isFirstCommandExecuted = true;
			sendReceiveCommand(new GetStatus());
		}
		return sendReceiveCommand(command);
	}

	/**
	 * Retries on NAK_RECEIVED, TIMEOUT_READING, WRONG_COMMAND_RESPONSE, SYN_TIMEOUT and
	 * INVALID_RESPONSE with the same sequence code, up to PRINTER_RETRIES_COUNT + 1 attempts. For
	 * example, with a count of 3 the fourth failure stops the loop. Other results are returned as
	 * they are.
	 */
	private EcrResponse sendReceiveCommand(AEcrCommand command) throws Exception {
		EcrResponse result = new EcrResponse();
		clearSerialPortBuffer();

		boolean repeatCommand = false;
		int repeatCommandCounter = 0;
		boolean exit = false;

		boolean newSequenceCode = true;
		try {
			if (serialPort != null) {
				while (!exit) {
					repeatCommand = false;
					result = writeAndRead(command, newSequenceCode);

					repeatCommand = ((result.getResult() == EcrResponseEnum.NAK_RECEIVED)
							|| (result.getResult() == EcrResponseEnum.TIMEOUT_READING)
							|| (result.getResult() == EcrResponseEnum.WRONG_COMMAND_RESPONSE)
							|| (result.getResult() == EcrResponseEnum.SYN_TIMEOUT)
							|| (result.getResult() == EcrResponseEnum.INVALID_RESPONSE));
					
					
					if (repeatCommand) {
						COMMUNICATION_LOGGER
								.error("EcrSerialPort.sendReceiveCommand(...) result.toString()= /" + result.toString() + "/ ");

						newSequenceCode = false;
						repeatCommandCounter++;
						if (repeatCommandCounter > PRINTER_RETRIES_COUNT) {
							exit = true;
						} else {
							exit = false;
						}
					} else {
						exit = true;
					}

				}
				// A timeout on the last attempt marks the printer offline globally and is raised
				// as EcrOfflineException instead of being returned.
				if (result.getResult() == EcrResponseEnum.TIMEOUT_READING) {
					Constants.PRINTER_OFFLINE = true;
					throw new EcrOfflineException();
				}
				repeatCommandCounter = 0;
			}
		} catch (Exception e) {
			APPLICATION_LOGGER
					.error("EcrSerialPort.sendReceiveCommand(...) result.toString()= /" + result.toString()
							+ "/ Exception thrown:" + e.getMessage(), e);
			throw e;
		}

		return result;
	}

	/**
	 * True only when a port object exists and jssc reports it open.
	 */
	public boolean isPortOpened() {
		if ((serialPort != null) && (serialPort.isOpened())) {
			return true;
		} else {
			return false;
		}
	}

}
