/*
 * Checks FileSystemUtil and ImageManager on real files in a JUnit temporary folder. The tests
 * cover removing a folder tree, converting images and text, listing and sorting images by size,
 * and cutting tile sets.
 */
package solmevik.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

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
		// Removing the folder a second time, and removing a file that does not exist, must both
		// finish without an exception.
		FileSystemUtil.removeDir(root);
		FileSystemUtil.removeFile(root + "/missing.txt");
	}

	private File image(String name, int w, int h, String format) throws Exception {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// Red is x*16 and blue is y*16, so each pixel of an image up to 16x16 has its own colour.
		for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) image.setRGB(x, y, x * 16 << 16 | y * 16);
		File file = dir.resolve(name).toFile();
		// Names such as from/a.bmp need their subfolder made before ImageIO writes the file.
		file.getParentFile().mkdirs();
		ImageIO.write(image, format, file);
		return file;
	}

	@Test
	void convertsImagesTo32BitPngAndTextToUtf8() throws Exception {
		image("from/a.bmp", 4, 3, "bmp");
		// Saves the Cyrillic word as windows-1251 bytes, so the later UTF-8 read passes only if
		// the bytes were really recoded.
		FileSystemUtil.saveFile(dir.resolve("from/notes.txt").toString(), "Привет".getBytes("windows-1251"));
		FileSystemUtil.createDir(dir.resolve("png").toString());
		FileSystemUtil.convertDirImagesToPNG32(dir.resolve("from").toString(), dir.resolve("png").toString());
		BufferedImage png = ImageIO.read(dir.resolve("png/a.png").toFile());
		assertTrue(png.getColorModel().hasAlpha());
		// Pixel (3, 2) has red 48 and blue 32, with opaque alpha added by the conversion:
		// 0xFF300020.
		assertEquals(0xFF000000 | 3 * 16 << 16 | 2 * 16, png.getRGB(3, 2));
		// The text file in the same folder is not turned into a PNG.
		assertFalse(new File(dir.toFile(), "png/notes.png").exists());

		FileSystemUtil.createDir(dir.resolve("utf8").toString());
		FileSystemUtil.convertDirEncoding(dir.resolve("from").toString(), dir.resolve("utf8").toString(), "windows-1251", "UTF-8");
		assertEquals("Привет", new String(FileSystemUtil.loadFile(dir.resolve("utf8/notes.txt").toString()), "UTF-8"));
	}

	@Test
	void sortsImagesIntoSizeFoldersAndShowsTheirSizes() throws Exception {
		image("sort/a.png", 4, 3, "png");
		image("sort/b.JPG", 2, 2, "jpg");
		FileSystemUtil.saveFile(dir.resolve("sort/readme.txt").toString(), new byte[] {1});
		String sort = dir.resolve("sort").toString();

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Sends System.out to a buffer while the method runs. The finally block restores the old
		// stream even if the call throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			FileSystemUtil.showSizesOfImages(sort);
		} finally {
			System.setOut(out);
		}
		// The \r is removed so the check holds for both LF and CRLF line endings. The text file is
		// not listed.
		assertEquals("a.png: 4x3\nb.JPG: 2x2\n", printed.toString("UTF-8").replace("\r", ""));

		// Expects each image moved into a folder named width x height, while readme.txt stays
		// where it was.
		FileSystemUtil.sortImagesBySize(sort);
		assertTrue(new File(sort, "4x3/a.png").isFile());
		assertTrue(new File(sort, "2x2/b.JPG").isFile());
		assertTrue(new File(sort, "readme.txt").isFile());
		assertFalse(new File(sort, "a.png").exists());
	}

	@Test
	void tileSetSplitCutsRowByRowTiles() throws Exception {
		File tileSet = image("set.png", 64, 40, "png");
		// A 64x40 image cut into 32x32 tiles gives two full tiles in the first row. The second row
		// is only 8 pixels high.
		ImageManager.tileSetSplit(tileSet.getPath(), 32, 32);
		BufferedImage second = ImageIO.read(dir.resolve("set_00001.png").toFile());
		assertEquals(32, second.getWidth());
		// The second tile starts at source x 32, so its pixel (1, 5) comes from (33, 5). 33*16 is
		// 528, and only its low byte, 16, stays in red, because the higher bits fall into the
		// alpha byte that an RGB image drops. Blue is 80.
		assertEquals(0xFF000000 | 33 * 16 % 256 << 16 | 5 * 16, second.getRGB(1, 5));
		assertFalse(dir.resolve("set_00002.png").toFile().exists(), "partial tiles are dropped");
	}
}
