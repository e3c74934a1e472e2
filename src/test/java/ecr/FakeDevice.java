package ecr;

import java.io.File;

/**
 * Starts the stand-in device of stubs/ behind /dev/ttyS<n> (socat links the name to a pty), so that
 * the program lists and opens it like a serial port.
 */
public class FakeDevice implements AutoCloseable {

	public final String port;
	public final File log;
	private final Process socat;
	private final Process device;

	public FakeDevice(int n, String model, String... options) throws Exception {
		port = "/dev/ttyS" + n;
		String end = "/tmp/ecr-device-" + n;
		log = new File("target/device-" + n + ".log");
		log.delete();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + end).start();
		for (int i = 0; i < 50 && !(new File(port).exists() && new File(end).exists()); i++) {
			Thread.sleep(100);
		}
		java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList("python3", "stubs/fiscal_device.py", end, model, "--log", log.getPath()));
		command.addAll(java.util.Arrays.asList(options));
		device = new ProcessBuilder(command).inheritIO().start();
		Thread.sleep(300);
	}

	/** Takes the paper out of the device, or puts it back. */
	public void togglePaper() throws Exception {
		new ProcessBuilder("kill", "-USR1", Long.toString(device.pid())).start().waitFor();
	}

	/** Switches the device off; its port stays. */
	public void switchOff() throws Exception {
		device.destroy();
		device.waitFor();
	}

	public String printed() throws Exception {
		return new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8");
	}

	@Override
	public void close() {
		device.destroy();
		socat.destroy();
	}
}
