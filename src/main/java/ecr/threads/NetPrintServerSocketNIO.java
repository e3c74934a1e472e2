/*
 * Runs the same accept loop as the blocking server but over a ServerSocketChannel and with no
 * connection limit: each accepted SocketChannel gets a new NetPrintClientSocketNIO thread until
 * shutdown closes the channel.
 */
package ecr.threads;

import ecr.utils.Constants;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public class NetPrintServerSocketNIO extends Thread {
    private ServerSocketChannel serverSocket;

    public NetPrintServerSocketNIO(int port) throws Exception {
        this.serverSocket = ServerSocketChannel.open();
        // Binding in the constructor makes a busy port fail before the thread starts.
        this.serverSocket.socket().bind(new InetSocketAddress(port));
    }

    public void run() {
        Thread.currentThread().setName("NetPrintServerSocketNIO");
        while (serverSocket.isOpen()) {
            try {
                SocketChannel clientSocket = serverSocket.accept();
                // accept returns null only in non-blocking mode, and the channel is never switched
                // out of blocking mode here.
                if (clientSocket != null && clientSocket.isConnected()) {
                    NetPrintClientSocketNIO netPrintClientSocketNIO = new NetPrintClientSocketNIO(clientSocket);
                    new Thread(netPrintClientSocketNIO).start();
                }
            } catch (Exception e) {
                Constants.APPLICATION_LOGGER.error("Unable to process client request", e);
            }
        }
    }

    /**
     * Thread shutdown
     * @throws IOException
     */
    public void shutdown() throws IOException {
        // Closing the channel makes the pending accept throw; the error is logged and the isOpen
        // check then ends run.
        this.serverSocket.close();
    }
}
