/*
 * Reads a version number from an FTP file's name by passing the name to UpdateUtils.
 */
package ecr.utils;

import org.apache.commons.net.ftp.FTPFile;

public class EcrFtpClientUtils {

	public static int getVersionNumberFromFTPFile(FTPFile ftpFile) throws Exception {

		String fileName = ftpFile.getName();

		int version = UpdateUtils.getVersionNumberFromUpdateFileName(fileName);

		return version;

	}

}
