/*
 * Builds a one-line font1 source, a PNG strip plus a text file of its characters, and runs
 * Font2Util.mixFonts on it. It then reads the font2 index and the PNG atlas written beside it. For
 * each glyph, the test finds the position the index gives and checks that every glyph pixel was
 * copied exactly from the strip.
 */
package solmevik.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Font2UtilTest {

	@TempDir
	Path dir;

	@Test
	void mixFontsKeepsEveryPixelOfEachGlyph() throws Exception {
		// A font1 strip: row 0 marks glyph widths (A = 2 black, B = 3 white), rows 1 to 3 hold the
		// glyphs, every pixel a colour of its own.
		BufferedImage strip = new BufferedImage(5, 4, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 5; x++) {
			// Row 0 marks the glyph widths: columns 0 and 1 are black for A, and columns 2 to 4
			// are white for B.
			strip.setRGB(x, 0, x < 2 ? 0xFF000000 : 0xFFFFFFFF);
			// Red is x*40, green is y*60 and blue is 7, so no two glyph pixels share a colour and
			// any move or mix-up shows.
			for (int y = 1; y < 4; y++) strip.setRGB(x, y, 0xFF000000 | (x * 40) << 16 | (y * 60) << 8 | 7);
		}
		ImageIO.write(strip, "png", dir.resolve("t.png").toFile());
		Files.write(dir.resolve("t.font1"), "AB\n".getBytes("UTF-8"));
		Path optiPng = Files.createDirectory(dir.resolve("OptiPNG"));
		// mixFonts is given this folder as its OptiPNG location. The link inside points at the
		// system optipng program.
		Files.createSymbolicLink(optiPng.resolve("optipng.exe"), Paths.get("/usr/bin/optipng"));

		String font2 = dir.resolve("t2.font2").toString();
		Font2Util.mixFonts(optiPng.toString(), new String[] {dir.resolve("t.font1").toString()}, font2, "");

		BufferedImage atlas = ImageIO.read(new File(font2.replace(".font2", ".png")));
		DataInputStream index = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(Paths.get(font2))));
		// The header should read bytes 1 and 3, where 3 equals the three glyph rows, and then a
		// char of 2 for the two characters.
		assertEquals(1, index.readByte());
		assertEquals(3, index.readByte());
		assertEquals(2, index.readChar());
		int stripX = 0;
		for (char expected : new char[] {'A', 'B'}) {
			assertEquals(expected, index.readChar());
			// Each entry holds the character, then its atlas x and y as chars, then its width as a
			// byte.
			int x = index.readChar(), y = index.readChar(), w = index.readByte();
			for (int dx = 0; dx < w; dx++) {
				for (int dy = 0; dy < 3; dy++) {
					assertEquals(strip.getRGB(stripX + dx, dy + 1), atlas.getRGB(x + dx, y + dy), expected + " at " + dx + "," + dy);
				}
			}
			// The next glyph starts in the strip where this one ended: A covers columns 0 and 1,
			// and B starts at 2.
			stripX += w;
		}
	}
}
