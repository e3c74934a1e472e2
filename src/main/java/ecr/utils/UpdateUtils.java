/*
 * Picks the most recently modified entry in Constants.UPDATE_FILE_LOCATION and reads a version
 * number from a file name whose base part is a plain integer. Both methods report failure by
 * throwing a plain Exception with a message.
 */
package ecr.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class UpdateUtils {

	public static File getUpdateFile() throws Exception {
		File updateDirectory = new File(Constants.UPDATE_FILE_LOCATION);
		if (!updateDirectory.exists()) {
			throw new Exception("Update location - " + updateDirectory.getAbsolutePath() + " does not exists");
		}
		List<File> localFiles = Arrays.asList(updateDirectory.listFiles());
		if (localFiles.size() > 0) {
			// Reversing the lastModified comparison puts the newest entry first, and get(0) takes
			// it; listFiles also returns subdirectories, so a newer folder would be picked too.
			Collections.sort(localFiles, Collections.reverseOrder(new Comparator<File>() {
				@Override
				public int compare(File o1, File o2) {
					Date o1Date = new Date(o1.lastModified());
					Date o2Date = new Date(o2.lastModified());
					return o1Date.compareTo(o2Date);
				}
			}));
			File updateFile = localFiles.get(0);
			return updateFile;
		} else {
			throw new Exception("No update file found on the server");
		}
	}

	/**
	 * "42.jar" gives 42, while "1.2.jar" leaves "1.2" after the extension is removed and throws
	 * "Invalid version number - 1.2".
	 */
	public static int getVersionNumberFromUpdateFileName(String fileName) throws Exception {
		String tmpFileName = FilenameUtils.removeExtension(fileName);
		Integer updateFileVersion = 0;
		try {
			updateFileVersion = Integer.parseInt(tmpFileName);
		} catch (NumberFormatException e) {
			throw new Exception("Invalid version number - " + tmpFileName);
		}
		return updateFileVersion;
	}

}
