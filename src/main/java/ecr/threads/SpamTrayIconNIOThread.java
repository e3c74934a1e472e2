/*
 * Opens one NIO connection to the net-print port, sends a single DiagnosticInformationReport
 * command, reads the reply until the peer closes the stream, and prints how many bytes arrived.
 * The socket is closed in finally whatever happens, and run does not repeat.
 */
package ecr.threads;

import ecr.ecrcommunication.commands.reports.DiagnosticInformationReport;
import ecr.ecrcommunication.core.AEcrCommand;
import ecr.utils.Constants;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.List;

public class SpamTrayIconNIOThread extends Thread {
	private SocketChannel socket = null;
	private List<Integer> buffer = new ArrayList<Integer>();

	@Override
	public void run() {
        try {
        	socket = SocketChannel.open();
        	// The channel is blocking, so connect returns only once it is connected, and the
        	// finishConnect loop normally exits on its first check.
        	socket.connect(new InetSocketAddress(Constants.SOCKET_NETPRINT_PORT));

        	while(!socket.finishConnect()) {
        		try {
        			Thread.sleep(3000);
        		} catch (InterruptedException e) {
        			e.printStackTrace();
        		}
        	}
            // The message is the command code followed by the command's int list, written without
            // the four zero bytes that SpamTrayIconThread puts in front.
            List<Integer> message = getMessageFromCommand(new DiagnosticInformationReport());
            writeToSocket(message);
            readFromSocket();
            System.out.println("received " + buffer.size() + " bytes");
        	try {
        		// Holds the thread for ten seconds before the finally block closes the socket.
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
				} catch (IOException e) {}
        	}
        }
	}

    private void readFromSocket() throws Exception {
    	this.resetBuffer();
    	ReadableByteChannel rbc = Channels.newChannel(socket.socket().getInputStream());
    	ByteBuffer b = ByteBuffer.allocate(8);
    	// read returns -1 only at end of stream, so this loop runs until the server closes the
    	// connection; the 8-byte buffer is filled, drained and cleared on each pass.
    	while (rbc.read(b) != -1) {
    		b.flip();
    		while (b.hasRemaining()) {
    		    // The byte is widened with its sign, so 0xFF is stored as -1.
    		    buffer.add((int) b.get());
    		}
    		b.clear();
    	}
    }

    private void writeToSocket(List<Integer> bytes) throws Exception {
    	WritableByteChannel wbc = Channels.newChannel(socket.socket().getOutputStream());
    	// Sized exactly to the message and flipped before writing, so the whole list is handed
    	// over in one write call.
    	ByteBuffer bb = ByteBuffer.allocate(bytes.size());
    	for (Integer integer : bytes) {
			bb.put((byte) integer.intValue());
		}
    	bb.flip();
    	wbc.write(bb);
    }

    private void resetBuffer() {
        this.buffer.clear();
    }

    private List<Integer> getMessageFromCommand(AEcrCommand command) {
        List<Integer> result = new ArrayList<Integer>();
        // The command code comes first, then the command's own values; a null list gives a message
        // of one element.
        result.add(command.getCommandEnum().getValue());
        if (command.toIntList() != null) {
            result.addAll(command.toIntList());
        }
        return result;
    }
}
