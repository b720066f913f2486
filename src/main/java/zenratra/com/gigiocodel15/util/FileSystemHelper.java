/*
 * Appends the platform separator to a path unless it already ends with one.
 */
package zenratra.com.gigiocodel15.util;

import java.io.File;

public class FileSystemHelper {

	public static String addDirSep(String path) {
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

}
