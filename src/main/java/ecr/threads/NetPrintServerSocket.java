/*
 * Accepts TCP clients on a fixed port and gives each one its own NetPrintClientSocket thread, up
 * to Constants.SOCKET_MAX_CONNECTIONS as counted in the shared
 * Constants.SOCKET_CONNECTIONS_NUMBER. The constructor binds the port, run loops on accept, and
 * shutdown closes the listener to stop the loop.
 */
package ecr.threads;

import ecr.utils.Constants;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class NetPrintServerSocket extends Thread {
    private ServerSocket serverSocket;

    /**
     * Binding happens here, so a port that is already in use fails in the constructor, before the
     * thread starts.
     */
    public NetPrintServerSocket(int port) throws Exception {
        this.serverSocket = new ServerSocket(port);
    }

    public void run() {
        Thread.currentThread().setName("NetPrintServerSocket");
        // After shutdown, the blocked accept throws, the error is logged, and this check then ends
        // the loop.
        while (!serverSocket.isClosed()) {
            try {
                Socket clientSocket = serverSocket.accept();
                // A client over the limit is closed at once, and the counter is raised only for
                // clients that are accepted.
                if (Constants.SOCKET_CONNECTIONS_NUMBER.getValue() < Constants.SOCKET_MAX_CONNECTIONS) {
                    Constants.SOCKET_CONNECTIONS_NUMBER.add(1);
                    Constants.SOCKET_FRAME.addMessage("Connections active: " + Integer.toString(Constants.SOCKET_CONNECTIONS_NUMBER.getValue()) );
                    NetPrintClientSocket netPrintClientSocket = new NetPrintClientSocket(clientSocket);
                    new Thread(netPrintClientSocket).start();
                } else {
                    Constants.APPLICATION_LOGGER.error("Too many connections: " + Integer.toString(Constants.SOCKET_CONNECTIONS_NUMBER.getValue()) );
                    try {
                        clientSocket.close();
                    } catch (Exception e) {
                        Constants.APPLICATION_LOGGER.error(e);
                    }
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
        this.serverSocket.close();
    }
}
