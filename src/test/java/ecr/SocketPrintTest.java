/*
 * Starts the program in mode 6 with a written ini that sets service port 9871 and the FakeDevice's
 * serial port, then talks to it over TCP. request() frames commands, raw() sends bytes and reads
 * until the server closes, and status() checks the four-byte length and returns the four-byte
 * status. The test checks a receipt, an unknown command, a last command without CR LF, paper out
 * and a switched-off device, each by its status code and reply text.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.text.JTextComponent;

import org.junit.Test;

import ecr.utils.Constants;

/** Socket print relays a client's commands to the device and answers with status and data. */
public class SocketPrintTest {

	/** Sends a request (5 header bytes, then SEQ CMD DATA CR LF per command) and returns the reply. */
	static byte[] request(int port, String... commands) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Five zero bytes of header, which this test never fills in.
		out.write(new byte[5]);
		for (String command : commands) {
			// 0x20 is the sequence byte placed before each command.
			out.write(0x20);
			// Cp1251 encodes Cyrillic letters, such as the tax group А in the receipt line, as
			// single bytes.
			out.write(command.getBytes("Cp1251"));
			out.write(new byte[] { 0x0D, 0x0A });
		}
		return raw(port, out.toByteArray());
	}

	static byte[] raw(int port, byte[] request) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			socket.getOutputStream().write(request);
			InputStream in = socket.getInputStream();
			// readAllBytes returns only when the server closes the connection, so each request
			// uses its own socket.
			return in.readAllBytes();
		}
	}

	static int status(byte[] reply) throws Exception {
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(reply));
		// DataInputStream reads big-endian; the first int must equal all bytes after the first
		// five, so a 20-byte reply must declare 15.
		int length = in.readInt();
		assertEquals(reply.length - 5, length);
		return in.readInt();
	}

	@Test
	public void printsAReceiptSentOverTcpAndReportsRefusals() throws Exception {
		try (FakeDevice printer = new FakeDevice(103, "FP-550")) {
			File ini = new File("target/synetprint-test.ini");
			Files.write(ini.toPath(), "[FISCAL_PRINTER]\nservice_port=9871\nport_name=/dev/ttyS103\n".getBytes("UTF-8"));
			System.setProperty("mode", "6");
			Main.main(new String[] { ini.getPath() });
			assertTrue("tray and window", Gui.waitFor(() -> Constants.SOCKET_FRAME != null && Constants.SOCKET_FRAME.isShowing(), 10000));

			byte[] reply = request(9871, "01,0000,1", "1kafe\tА60.00*1.000", "5\tP60.00", "8");
			assertEquals(1, status(reply));
			// The text starts at byte 8, after the length and status ints.
			String text = new String(reply, 8, reply.length - 8, "Cp1251");
			assertTrue(text, text.startsWith("Successful print.\r\n"));
			// The text must hold exactly four CR LF endings; the split limit of -1 keeps the
			// trailing empty part so that it counts.
			assertEquals(text, 4, text.split("\r\n", -1).length - 1);
			// The reply ends with the byte 4.
			assertEquals(4, reply[reply.length - 1]);
			assertTrue(printer.printed().contains("kafe 60.00*1.000 60.00 А"));
			JTextComponent log = Gui.all(Constants.SOCKET_FRAME, JTextComponent.class).get(0);
			assertTrue(Gui.waitFor(() -> log.getText().contains("Successful print."), 5000));

			// a command code the device does not know
			reply = request(9871, "И");
			assertEquals(-3, status(reply));
			// reply.length - 9 leaves out that final byte.
			assertTrue(new String(reply, 8, reply.length - 9, "Cp1251").startsWith("Printer incoming data not valid!"));

			// a last command without CR LF is sent too
			int diagnostics = printer.printed().split("\\(diagnostic\\)").length;
			// Five header zeros, the sequence byte and command G, with no CR LF after it.
			reply = raw(9871, new byte[] { 0, 0, 0, 0, 0, 0x20, 'G' });
			assertEquals(1, status(reply));
			assertTrue(new String(reply, 8, reply.length - 8, "Cp1251").startsWith("Successful print.\r\n"));
			// The diagnostic count rises by one, so the unterminated command reached the printer.
			assertEquals(diagnostics + 1, printer.printed().split("\\(diagnostic\\)").length);

			printer.togglePaper();
			reply = request(9871, "G");
			assertEquals(-11, status(reply));

			printer.switchOff();
			reply = request(9871, "G");
			assertEquals(-1, status(reply));
			assertTrue(new String(reply, 8, reply.length - 9, "Cp1251").startsWith("Нема комуникација"));
		}
	}
}
