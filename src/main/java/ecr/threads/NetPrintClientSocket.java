/*
 * Serves one client connection for printing on the fiscal printer. It reads the request bytes
 * until the client goes quiet, splits them into CR LF separated commands, and sends each to the
 * printer over serial. It then writes back one framed reply carrying a length, the printingStatus
 * code, a text message and the printer's data. Printer access goes through the shared
 * Constants.ECR under Constants.SOCKET_LOCKER, so concurrent connections take turns. The finally
 * block closes the socket and decrements Constants.SOCKET_CONNECTIONS_NUMBER on every outcome.
 */
package ecr.threads;

import ecr.ecrcommunication.Ecr;
import ecr.ecrcommunication.EcrResponse;
import ecr.ecrcommunication.commands.special.CustomCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.EcrResponseEnum;
import ecr.exceptions.TooManyBytesReadSocketException;
import ecr.exceptions.TooSlowConnectionException;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import jssc.SerialPortException;

public class NetPrintClientSocket implements Runnable {

    /**
     * These codes are written into each reply's header through printingStatus. -1 is both the
     * initial value and the printer-offline value.
     */
    public static int PRINT_SUCCESS = 1;
    public static int PRINTER_OFF_LINE = -1;
    public static int COM_PORT_INIT_ERROR = -2;
    public static int PRINTER_OUT_OF_PAPER = -11;
    public static int PRINT_ERROR = -3;

    private Socket clientSocket;
    private InputStream in;
    private OutputStream out;
    private List<Integer> buffer = new ArrayList<Integer>();
    /**
     * Failing steps set this before throwing, so the error reply built in run carries the cause.
     */
    private int printingStatus = -1;


    public NetPrintClientSocket(Socket clientSocket) {
        this.clientSocket = clientSocket;
    }

    @Override
    public void run() {

        try {
            //Wait for a client question only 10 sec
            clientSocket.setSoTimeout(10000);
            in = clientSocket.getInputStream();
            out = clientSocket.getOutputStream();

            printingStatus = -1;

            // readFromSocket fills the buffer field, and processAndGetResult then consumes it. The
            // calls must stay in this order.
            readFromSocket();
            List<Integer> processedMessage = processAndGetResult();

            // if no exception
            printingStatus = PRINT_SUCCESS;
            // The success reply carries the text followed by all printer data gathered from the
            // commands.
            writeStringAndBytesToSocket("Successful print.", processedMessage);
        } catch (InterruptedException e) {
            printingStatus = -1;
            writeStringAndBytesToSocket("Printing was interuped!", null);
        } catch (Exception e) {
            Constants.APPLICATION_LOGGER.error("Unable to process client request", e);
            // The status sent here is whatever the failing step set, or -1 if no step set one.
            writeStringAndBytesToSocket(e.getMessage(), null);
        } finally {
            try {
                clientSocket.close();
            } catch (Exception e) {
            }

            Constants.SOCKET_CONNECTIONS_NUMBER.substract(1);
        }
    }

    /**
     * Each command's printer reply is preceded by CR LF. For example, two commands produce
     * 13,10,reply1,13,10,reply2.
     */
    private List<Integer> processAndGetResult() throws Exception {

        List<Integer> result = new ArrayList<Integer>();

        List<List<Integer>> commands = splitMessage(buffer);
        for (List<Integer> list : commands) {
            result.add(13);
            result.add(10);
            result.addAll(sendReceiveFiscalPrinter(list));
        }

        return result;
    }

    /**
     * readByte returns -1 after a quiet spell, so the loop ends when the client stops sending
     * rather than at a blocking end of stream. A read taking more than 10000 ms in total fails
     * with TooSlowConnectionException. A buffer over 1000 bytes fails with
     * TooManyBytesReadSocketException.
     */
    private void readFromSocket() throws Exception {
        resetBuffer();
        int b = -1;
        int counter = 0;
        long time = System.currentTimeMillis();
        while ((b = readByte()) != -1) {
            counter++;

            long checkTime = System.currentTimeMillis();

            if (checkTime - time > 10000) {
                throw new TooSlowConnectionException();
            }

            // The first five received bytes are dropped. For example, an 8-byte request leaves 3
            // bytes in the buffer.
            if (counter > 5) {
                buffer.add(b);
            }

            if (buffer.size() > 1000) {
                resetBuffer();
                throw new TooManyBytesReadSocketException();
            }
        }

        Constants.SOCKET_LOGGER.info("Request from collab (bytes): " + Utils.toByteArrayString(buffer));
        String str = getCP1251StringFromIntList(buffer);
        Constants.SOCKET_FRAME.addMessage("Request from collab:" + Constants.NEW_LINE + str);
    }

    /**
     * Reads only when available() reports data, polling up to 11 times with 100 ms sleeps, since
     * tries runs from 1 to 11. It returns -1 after roughly 1.1 s of silence, and also when the
     * stream throws.
     */
    private int readByte() {
        int b = -1;
        int tries = 0;
        try {
            while (b == -1 && tries <= 10) {
                tries++;

                if (in.available() > 0)
                    b = in.read();

                if (b != -1) {
                    break;
                }
                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return b;
        } catch (Exception e) {
            b = -1;
        }
        return b;
    }

    /**
     * Write failures are swallowed, so a client that has gone away does not affect run's cleanup.
     */
    private void writeToSocket(List<Integer> bytes) throws Exception {
        try {
            for (Integer b : bytes) {
                out.write(b);
            }
            out.flush();
        } catch (Exception e) {
        }
    }

    /**
     * Frame layout: the Utils.intToByteArray bytes of (text plus data length + 4), then those of
     * printingStatus, then the CP1251 text, the data, and a final byte 4. For example, "Successful
     * print." (17 bytes) with 3 data bytes gives a length value of 24.
     */
    private void writeStringAndBytesToSocket(String str, List<Integer> bytes) {
        try {
            List<Integer> intList = new ArrayList<Integer>();

            byte[] strBytes = str.getBytes("CP1251");
            for (byte b : strBytes) {
                intList.add(b & 0xFF);
            }

            if (bytes != null) {
                intList.addAll(bytes);
            }

            List<Integer> tmpList = new ArrayList<Integer>();
            byte[] bytesForSum = Utils.intToByteArray(intList.size() + 4);
            for (byte b : bytesForSum) {
                // The cast sign-extends bytes at 0x80 and above into negative ints. out.write
                // sends only the low 8 bits, so the bytes on the wire are unchanged.
                tmpList.add((int) b);
            }
            bytesForSum = Utils.intToByteArray(printingStatus);
            for (byte b : bytesForSum) {
                tmpList.add((int) b);
            }

            intList.addAll(0, tmpList);

            intList.add(4);

            String responseString = getCP1251StringFromIntList(intList);

            Constants.SOCKET_LOGGER.info("Response to collab (bytes): " + Utils.toByteArrayString(intList));
            Constants.SOCKET_FRAME.addMessage("Response to collab:" + Constants.NEW_LINE + responseString);

            writeToSocket(intList);
        } catch (Exception e) {
            Constants.APPLICATION_LOGGER.error(e);
        }
    }

    private void resetBuffer() {
        buffer.clear();
    }

    /**
     * Recreates the shared Constants.ECR when it is missing or its port is closed. It is only
     * called under SOCKET_LOCKER, so two handlers do not open the port at once. An opening failure
     * is reported to the client as COM_PORT_INIT_ERROR.
     */
    private Ecr getPrinter() throws SerialPortException {
        try {
            if (Constants.ECR == null) {
                Constants.ECR = new Ecr(Constants.PRINTER_COM, Constants.PRINTER_BAUD);
            } else if (Constants.ECR != null && !Constants.ECR.isPortOpened()) {
                Constants.ECR = new Ecr(Constants.PRINTER_COM, Constants.PRINTER_BAUD);
            }
        } catch (Exception e) {
            printingStatus = COM_PORT_INIT_ERROR;
            throw e;
        }

        return Constants.ECR;
    }

    /**
     * Expected layout: byte 0 is the sequence code, byte 1 the command code, and any further bytes
     * the data. A command of one byte or fewer returns an empty result without contacting the
     * printer. With exactly two bytes, data stays null.
     */
    private List<Integer> sendReceiveFiscalPrinter(List<Integer> readenMessage) throws Exception {
        synchronized (Constants.SOCKET_LOCKER) {
            List<Integer> result = new ArrayList<Integer>();

            if (readenMessage.size() > 1) {
                CommandsEnum ce = CommandsEnum.UNKNOWN;
                ce = CommandsEnum.getEnumByInt(readenMessage.get(1));
                if (ce == CommandsEnum.UNKNOWN) {
                    // An unlisted code is stored on the UNKNOWN constant so the CustomCommand
                    // carries the raw value. This happens under the lock, because that constant is
                    // shared.
                    ce.setValue(readenMessage.get(1));
                }
                List<Integer> data = null;
                if (readenMessage.size() > 2) {
                    data = new ArrayList<Integer>();

                    for (int i = 2; i < readenMessage.size(); i++) {
                        data.add(readenMessage.get(i));
                    }
                }

                CustomCommand command = new CustomCommand(ce, data);
                command.setSequenceCode(readenMessage.get(0));

                Ecr printer = getPrinter();

                EcrResponse response = printer.sendReceive(command);
                // Transport results map to status codes: syntax, invalid, NAK and wrong-command
                // results give PRINT_ERROR, and a read timeout gives PRINTER_OFF_LINE. Each check
                // throws, so the first failing check decides the status.
                if (response.getResult() == EcrResponseEnum.SYNTAX_ERROR) {
                    printingStatus = PRINT_ERROR;
                    throw new Exception("Computer can not print with this command on serial port!");
                }
                if (response.getResult() == EcrResponseEnum.INVALID_RESPONSE) {
                    printingStatus = PRINT_ERROR;
                    throw new Exception("Computer can not print with this command on serial port!");
                }
                if (response.getResult() == EcrResponseEnum.NAK_RECEIVED) {
                    printingStatus = PRINT_ERROR;
                    throw new Exception("Computer can not print with this command on serial port!");
                }

                if (response.getResult() == EcrResponseEnum.WRONG_COMMAND_RESPONSE) {
                    printingStatus = PRINT_ERROR;
                    throw new Exception("Wrong command response!");
                }

                if (response.getResult() == EcrResponseEnum.TIMEOUT_READING) {
                    printingStatus = PRINTER_OFF_LINE;
                    throw new Exception("Printer is offline!");
                }

                if (response.isCommandError()) {
                    printingStatus = PRINT_ERROR;
                    throw new Exception("Command error!");
                }

                // The flags checked next are shared Constants fields, read right after decoding
                // this response's status bytes. Missing paper gives PRINTER_OUT_OF_PAPER, and the
                // other flags give PRINT_ERROR.
                Ecr.readStatusFromStatusBytes(response.getStatus());
                if (Constants.PRINTER_FAILURE_IN_PRINTING_MECHANISM) {
                    printingStatus = PRINT_ERROR;
                    throw new Exception("Printer failure in printing mechanism!");
                }
                if (Constants.PRINTER_CLOCK_NOT_SET) {
                    printingStatus = PRINT_ERROR;
                    throw new Exception("Printer clock not set!");
                }
                if (Constants.PRINTER_INCOMING_DATA_NOT_VALID) {
                    printingStatus = PRINT_ERROR;
                    throw new Exception("Printer incoming data not valid!");
                }
                if (Constants.PRINTER_NO_PAPER) {
                    printingStatus = PRINTER_OUT_OF_PAPER;
                    throw new Exception("Printer no paper!");
                }
                if (Constants.PRINTER_MEMORY_ERROR) {
                    printingStatus = PRINT_ERROR;
                    throw new Exception("Printer memory error!");
                }

                result = response.getData();
            }

            return result;
        }
    }

    /**
     * A CR followed by LF closes the current command. Every CR and LF byte is dropped, even a lone
     * one, and empty commands are never emitted. For example, [65,66,13,10,67] gives
     * [[65,66],[67]], while [65,13,66] gives [[65,66]].
     */
    private List<List<Integer>> splitMessage(List<Integer> message) {
        List<List<Integer>> result = new ArrayList<List<Integer>>();
        List<Integer> tmpList = new ArrayList<Integer>();
        Integer previousByte = 0;
        Integer tmpByte = 0;
        for (int i = 0; i < message.size(); i++) {
            if (i > 0) {
                previousByte = message.get(i - 1);
            }
            tmpByte = message.get(i);

            if (tmpByte == 10 && previousByte == 13 && tmpList.size() > 0) {
                result.add(tmpList);
                tmpList = new ArrayList<Integer>();
            }

            if (tmpByte == 10 || tmpByte == 13) {
                continue;
            }
            tmpList.add(tmpByte);
        }

        if (tmpList.size() > 0) {
            result.add(tmpList);
        }

        return result;
    }

    /**
     * Only the low 8 bits of each int are kept, so 200 and -56 decode to the same character.
     */
    private String getCP1251StringFromIntList(List<Integer> data) throws Exception {
        String result = "";

        byte[] bytes = new byte[data.size()];

        for (int i = 0; i < data.size(); i++) {
            bytes[i] = (byte) data.get(i).intValue();
        }

        result = new String(bytes, "CP1251");

        return result;
    }
}
