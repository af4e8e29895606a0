package solmevik.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSystemUtilTest {

	@TempDir
	Path dir;

	@Test
	void removesAFolderTreeAndMissingPathsWithoutError() throws Exception {
		String root = dir.resolve("tree").toString();
		FileSystemUtil.createDir(root + "/a/b");
		FileSystemUtil.saveFile(root + "/a/b/f.txt", new byte[] {1, 2});
		FileSystemUtil.saveFile(root + "/g.txt", new byte[] {3});
		assertArrayEquals(new byte[] {1, 2}, FileSystemUtil.loadFile(root + "/a/b/f.txt"));

		FileSystemUtil.removeDir(root);
		assertFalse(new File(root).exists());
		FileSystemUtil.removeDir(root);
		FileSystemUtil.removeFile(root + "/missing.txt");
	}
}
