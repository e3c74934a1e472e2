package ecr.utils;

import java.io.File;

import com.github.junrar.Junrar;

/**
 * Extracts a downloaded update archive (RAR) into a folder, creating folders and overwriting
 * files. Any failure is thrown to the caller.
 */
public class MyExtractArchive {

	public void extractArchive(File archive, File destination) throws Exception {
		Junrar.extract(archive, destination);
	}
}
