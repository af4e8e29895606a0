/*
 * Builds a folder a/b in a temporary directory and checks CustomFileFilter with the mask *.txt and
 * a depth argument of 1. Folder a one level down passes, a/b two levels down does not, and x.TXT
 * passes while y.png fails.
 */
package solmevik.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomFileFilterTest {

	@TempDir
	Path dir;

	@Test
	void appliesMasksAndTheNestingDepthLimit() throws Exception {
		File root = dir.toFile();
		FileSystemUtil.createDir(root + "/a/b");
		CustomFileFilter filter = new CustomFileFilter(root, "a/b", "*.txt", false, 1);
		assertTrue(filter.accept(new File(root, "a")));
		assertFalse(filter.accept(new File(root, "a/b")), "below the depth limit");
		FileSystemUtil.saveFile(root + "/x.TXT", new byte[0]);
		FileSystemUtil.saveFile(root + "/y.png", new byte[0]);
		// The mask matches even though the file's extension is in upper case.
		assertTrue(filter.accept(new File(root, "x.TXT")));
		assertFalse(filter.accept(new File(root, "y.png")));
	}
}
