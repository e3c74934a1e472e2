/*
 * Keeps one shared FTP session for downloading files, with all state held in static fields.
 * setParameters stores the host, port and credentials; getFtpClient then connects and logs in as
 * needed and returns the single instance. That instance's methods all work through the same
 * FTPClient. changeIfDirectoryExists sets the working directory that downloadFile reads, so
 * callers change into a directory before downloading from it. logout clears the connected and
 * logged-in flags so that the next getFtpClient call starts a fresh session.
 */
package ecr.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;
import org.apache.commons.net.ftp.FTPReply;

public class EcrFtpClient {

	private static EcrFtpClient ecrFtpClient = null;

	/**
	 * Created once and reused across logout and reconnect.
	 */
	private static FTPClient ftpClient = null;

	private static String hostname = "";

	private static int port = 21;

	private static String username = "";

	private static String password = "";

	/**
	 * Is client tried to connect to server
	 */
	private static boolean connected = false;

	private static boolean loggedIn = false;

	/**
	 * Client is initialised
	 */
	private EcrFtpClient() {

	}

	/**
	 * Connects and logs in only when the flags say it has not yet done so. logout() resets both
	 * flags.
	 */
	public static EcrFtpClient getFtpClient() throws Exception {

		int returnCode;

		try {
			if (ecrFtpClient == null) {
				ecrFtpClient = new EcrFtpClient();
			}

			if (ftpClient == null) {
				ftpClient = new FTPClient();
			}

			// After connect, any reply other than 2xx disconnects and fails with a message naming
			// the host, port and code.
			if (!connected) {
				loggedIn = false;
				ftpClient.connect(hostname, port);
				returnCode = ftpClient.getReplyCode();

				if (!FTPReply.isPositiveCompletion(returnCode)) {
					ftpClient.disconnect();
					throw new IOException("Не може да се конектира до - \"" + hostname + ":" + Integer.toString(port) + "\", returnCode = \""
					        + Integer.toString(returnCode) + "\"");
				}

				connected = true;
			}

			if (!loggedIn) {
				// login returns false when the credentials are rejected; the error text masks the
				// password.
				loggedIn = ftpClient.login(username, password);
				returnCode = ftpClient.getReplyCode();

				if (!loggedIn) {
					throw new IOException("Не може да се најави до - \"" + hostname + ":" + Integer.toString(port) + "\", returnCode = \""
					        + Integer.toString(returnCode) + "\", со username - \"" + username + "\" и password - \"****\"");
				}

				// Passive mode and binary transfer are set on every new login, so files are copied
				// byte for byte.
				ftpClient.enterLocalPassiveMode();
				ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
			}

		} catch (Exception e) {
			// Every failure is rewrapped in a plain Exception that carries the original class and
			// message but not the cause.
			throw new Exception("Грешка во getFtpClient - " + e.getClass() + " - " + e.getMessage());
		}

		return ecrFtpClient;
	}

	public void logout() throws IOException {
		if (ftpClient != null) {
			// Logout and disconnect are sent only when the socket is open and a connect succeeded;
			// the flags are cleared either way.
			if (ftpClient.isConnected() && connected) {
				// logout the user, returned true if logout
				// successfully
				ftpClient.logout();
				ftpClient.disconnect();
			}
			connected = false;
			loggedIn = false;
		}
	}

	/**
	 * Takes effect on the next connect only; an open session keeps its old host and credentials
	 * until logout.
	 */
	public static void setParameters(String hostname, int port, String username, String password) {
		EcrFtpClient.hostname = hostname;
		EcrFtpClient.port = port;
		EcrFtpClient.username = username;
		EcrFtpClient.password = password;
	}

	public boolean checkIfFileExists(String filePath) throws IOException {

		// Tests existence by starting a download: a non-null stream means the server opened the
		// transfer.
		InputStream inputStream = ftpClient.retrieveFileStream(filePath);
		int returnCode = ftpClient.getReplyCode();
		if (inputStream != null) {
			inputStream.close();
			// The stream is closed and the transfer finished with completePendingCommand before
			// the client sends another command.
			ftpClient.completePendingCommand();
		}

		// 550 is the FTP reply for an unavailable file.
		if (inputStream == null || returnCode == 550) {
			return false;
		}
		return true;

	}

	public boolean changeIfDirectoryExists(String dirPath) throws IOException {

		// Changes the working directory as a side effect. Only a 550 reply counts as missing; any
		// other reply returns true.
		ftpClient.changeWorkingDirectory(dirPath);
		int returnCode = ftpClient.getReplyCode();

		if (returnCode == 550) {
			return false;
		}
		return true;
	}

	private List<FTPFile> listFilesInDirectory(String dirPath) throws IOException {

		// Only plain files are kept; directories and links are filtered out.
		FTPFile[] ftpFiles = ftpClient.listFiles(dirPath, new FTPFileFilter() {

			@Override
			public boolean accept(FTPFile file) {
				return file.isFile();
			}
		});

		List<FTPFile> ftpFilesList = null;

		if (ftpFiles.length == 0) {
			ftpFilesList = new ArrayList<FTPFile>();
		} else {
			ftpFilesList = Arrays.asList(ftpFiles);
		}

		// Reversed timestamp order puts the newest file first, which getLastModifiedFromDirectory
		// relies on.
		Collections.sort(ftpFilesList, Collections.reverseOrder(new Comparator<FTPFile>() {

			@Override
			public int compare(FTPFile o1, FTPFile o2) {

				return o1.getTimestamp().compareTo(o2.getTimestamp());

			}
		}));

		return ftpFilesList;
	}

	public FTPFile getLastModifiedFromDirectory(String dirPath) throws IOException {

		List<FTPFile> ftpFilesList = listFilesInDirectory(dirPath);

		if (ftpFilesList.size() > 0) {
			// After the sort, index 0 is the newest file; null is returned when the directory
			// holds no files.
			return ftpFilesList.get(0);
		} else {
			return null;
		}

	}

	public File downloadFile(FTPFile sourceFile, String localFilePath) throws Exception {

		// The working directory and the name are joined with a separator where one is missing.
		String workingDir = ftpClient.printWorkingDirectory();
		// For example, working directory /updates and name app.jar give /updates/app.jar, while
		// the root / gives /app.jar.
		String sourcePath = workingDir + (workingDir.endsWith("/") ? "" : "/") + sourceFile.getName();
		File localFile = new File(localFilePath);

		// Creates or truncates the local file before the transfer, so the file exists even when
		// retrieval fails.
		OutputStream os = new BufferedOutputStream(new FileOutputStream(localFile));
		boolean success;
		try {
			success = ftpClient.retrieveFile(sourcePath, os);
		} finally {
			// Closed in finally so the local file is flushed and released before success is
			// checked.
			os.close();
		}

		if (!success) {
			throw new Exception("Unable to retrieve file from FTP, location - \"" + sourcePath + "\"");
		}

		return localFile;
	}

}
