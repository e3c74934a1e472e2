/*
 * Handles one print request over a SocketChannel in a simpler way than the framed handler. It
 * reads the whole request until the client closes its side, sends it to the fiscal printer as a
 * single command, and writes the printer's raw response bytes back. The reply has no text, status
 * code or length header. Printer errors end up only in the log, with no reply sent, and the socket
 * is closed in every case.
 */
package ecr.threads;

import ecr.ecrcommunication.Ecr;
import ecr.ecrcommunication.EcrResponse;
import ecr.ecrcommunication.commands.special.CustomCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.exceptions.TooManyBytesReadSocketException;
import ecr.utils.Constants;

import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.List;

import jssc.SerialPortException;

public class NetPrintClientSocketNIO implements Runnable {

    private SocketChannel clientSocket;
    private List<Integer> buffer = new ArrayList<Integer>();

    public NetPrintClientSocketNIO(SocketChannel clientSocket) {
        this.clientSocket = clientSocket;
    }

    @Override
    public void run() {

        try {
            readFromSocket();
            List<Integer> processedMessage = processAndGetResult(buffer);
            writeToSocket(processedMessage);
        } catch (Exception e) {
            Constants.APPLICATION_LOGGER.error("Unable to process client request", e);
        } finally {
            try {
                clientSocket.close();
            } catch (Exception e) {
            }
        }
    }

    private List<Integer> processAndGetResult(List<Integer> readenMessage) throws Exception {
        List<Integer> result = new ArrayList<Integer>();

        result = sendReceiveFiscalPrinter(readenMessage);

        return result;
    }

    /**
     * Each read blocks for up to 10 s because of the socket timeout and throws if nothing arrives.
     * Reading continues until end of stream, in 8-byte chunks. More than 1000 bytes aborts the
     * request.
     */
    private void readFromSocket() throws Exception {
        resetBuffer();

        //Wait for a client question only 10 sec
        clientSocket.socket().setSoTimeout(10000);
        ReadableByteChannel rbc = Channels.newChannel(clientSocket.socket().getInputStream());
        ByteBuffer b = ByteBuffer.allocate(8);
        while ((rbc.read(b)) != -1) {
            b.flip();

            while (b.hasRemaining()) {
                // The cast sign-extends, so a byte 0xC8 is stored as -56. The stream-based handler
                // would store it as 200.
                buffer.add((int) b.get());
            }

            if (buffer.size() > 1000) {
                resetBuffer();
                throw new TooManyBytesReadSocketException();
            }

            b.clear();
        }
    }

    private void writeToSocket(List<Integer> bytes) throws Exception {
        WritableByteChannel wbc = Channels.newChannel(clientSocket.socket().getOutputStream());
        ByteBuffer bb = ByteBuffer.allocate(bytes.size());
        for (Integer integer : bytes) {
            // The (byte) cast keeps the low 8 bits of each value, whether it is stored in the
            // 0..255 or the -128..127 form.
            bb.put((byte) ((int) integer));
        }
        // switch the buffer to reading so the written bytes are sent
        bb.flip();
        wbc.write(bb);


    }

    private void resetBuffer() {
        buffer.clear();
    }

    /**
     * Unlike the stream-based handler, an opening failure is simply rethrown. It is called under
     * SOCKET_LOCKER, so the shared Constants.ECR is not replaced concurrently.
     */
    private Ecr getPrinter() throws SerialPortException {
        if (Constants.ECR == null) {
            Constants.ECR = new Ecr(Constants.PRINTER_COM, Constants.PRINTER_BAUD);
        } else if (Constants.ECR != null && !Constants.ECR.isPortOpened()) {
            Constants.ECR = new Ecr(Constants.PRINTER_COM, Constants.PRINTER_BAUD);
        }

        return Constants.ECR;
    }

    /**
     * Byte 0 is the command code and the remaining bytes are the data, which is an empty list
     * rather than null for a one-byte request. An empty request returns an empty reply without
     * touching the printer. The response result is not checked, and its raw bytes are returned as
     * they are.
     */
    private List<Integer> sendReceiveFiscalPrinter(List<Integer> readenMessage) throws Exception {
        List<Integer> result = new ArrayList<Integer>();

        if (readenMessage.size() > 0) {
            CommandsEnum ce = CommandsEnum.UNKNOWN;
            ce = CommandsEnum.getEnumByInt(readenMessage.get(0));
            synchronized (Constants.SOCKET_LOCKER) {
                // The raw code is stored on the shared UNKNOWN constant inside the lock, so two
                // connections cannot overwrite it while a command is being built.
                if (ce == CommandsEnum.UNKNOWN) {
                    ce.setValue(readenMessage.get(0));
                }

                CustomCommand command = new CustomCommand(ce, new ArrayList<Integer>(readenMessage.subList(1, readenMessage.size())));

                Ecr printer = getPrinter();

                EcrResponse response = printer.sendReceive(command);

                result = response.getResponseBytes();
            }
        }

        return result;
    }
}
