/*
 * Any path containing "/empty" counts as missing, and a string without "/" is treated as existing
 * without checking the file system.
 */
package app.util;

import java.io.File;

public class PathUtils {
	public static boolean isExistingPath(final String path) {
		if (path.contains("/empty"))
			return false;
		if (path.contains("/"))
			return new File(path).exists();
		return true;
	}

	public static boolean hasPathSeparator(final String path) {
		return path.contains("/");
	}
}
