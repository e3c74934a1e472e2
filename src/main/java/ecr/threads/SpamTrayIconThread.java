/*
 * Connects over and over to the net-print port on the local host and sends a batch of
 * electronic-journal read commands. It then waits, reads the reply and prints it decoded as
 * CP1251, pauses, and starts again without end. Each pass opens a new socket and closes it in
 * finally; any error is printed and the next pass follows. Reads poll with short sleeps, stop
 * after a quiet period, and abort on limits of total time and size.
 */
package ecr.threads;

import ecr.ecrcommunication.commands.readEJ.EJReadFirstLine;
import ecr.ecrcommunication.commands.readEJ.EJReadNextLine;
import ecr.ecrcommunication.core.AEcrCommand;
import ecr.exceptions.TooManyBytesReadSocketException;
import ecr.exceptions.TooSlowConnectionException;
import ecr.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SpamTrayIconThread extends Thread {
	private Socket socket;
	private InputStream in;
	private OutputStream out;
	private List<Integer> buffer = new ArrayList<Integer>();

	@Override
	public void run() {
		while (true) {
			try {
				socket = new Socket();
				// The read timeout and the connect timeout below are both ten seconds.
				socket.setSoTimeout(10000);
				socket.connect(new InetSocketAddress(InetAddress.getLocalHost(), Constants.SOCKET_NETPRINT_PORT), 10000);
				in = socket.getInputStream();
				out = socket.getOutputStream();
				List<Integer> message = new ArrayList<Integer>();
				List<Integer> tmpMessage;
				// One EJReadFirstLine, then 50 EJReadNextLine each followed by CR LF, then a 51st
				// EJReadNextLine with no CR LF: 52 commands in a single write.
				tmpMessage = getMessageFromCommand(new EJReadFirstLine(1, 1, -1));
				message.addAll(tmpMessage);
				message.add(13);
				message.add(10);
				tmpMessage = getMessageFromCommand(new EJReadNextLine());
				for (int i = 0; i < 50; i++) {
					message.addAll(tmpMessage);
					message.add(13);
					message.add(10);
				}
				message.addAll(tmpMessage);
				writeToSocket(message);
				try {
					// Waits ten seconds after sending before reading begins.
					Thread.sleep(10000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				readFromSocket();
				System.out.println("SpamTrayIconThread received " + buffer.size() + " bytes");
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * Polls available() and sleeps 100 ms after each empty check; tries runs from 1 to 11, so with
	 * no data it returns -1 after about 1.1 seconds, and any exception also gives -1.
	 */
	private int readByte() {
		int b = -1, tries = 0;
		try {
			do {
				tries++;
				if (in.available() > 0) {
					b = in.read();
				}
				if (b != -1)
					return b;
				else {
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} while (b == -1 && tries <= 10);
		} catch (Exception e) {
			b = -1;
		}
		return b;
	}

	private void readFromSocket() throws Exception {
	    this.resetBuffer();
	    int b = -1;
	    long time = System.currentTimeMillis();
	    // Reading stops at the first -1 from readByte, which comes after about 1.1 seconds without
	    // data.
	    while ((b = readByte()) != -1) {
	    	// More than ten seconds of total reading, or more than 1000 bytes, aborts the pass
	    	// with an exception that run catches.
	    	if(System.currentTimeMillis() - time > 10000) {
	    		throw new TooSlowConnectionException();
	    	}
	        buffer.add(b);
	        if (buffer.size() > 1000) {
	            System.err.println("Invalid Message : More than 1000 bytes");
	            this.resetBuffer();
	            throw new TooManyBytesReadSocketException();
	        }
	    }
	    byte[] bytes = new byte[buffer.size()];
	    for (int i = 0; i < buffer.size(); i++) {
			// read yields values from 0 to 255, and byteValue turns them back into raw bytes for
			// CP1251 decoding.
			bytes[i] = buffer.get(i).byteValue();
		}
	    System.out.println("SpamTrayIconThread received message: " + new String(bytes, Charset.forName("CP1251")));
	}

	private void writeToSocket(List<Integer> bytes) throws Exception {
		// Four zero bytes go out before the commands, and write(int) sends only the low eight bits
		// of each value.
		for (int i = 0; i < 4; i++) {
			out.write(0);
		}
		for (Integer b : bytes) {
			out.write(b);
		}
		out.flush();
	}

	private void resetBuffer() {
		this.buffer.clear();
	}

	private List<Integer> getMessageFromCommand(AEcrCommand command) {
		List<Integer> result = new ArrayList<Integer>();
		result.add(command.getCommandEnum().getValue());
		if (command.toIntList() != null) {
			result.addAll(command.toIntList());
		}
		return result;
	}
}
