/*
 * Loads a bitmap font from a PNG atlas and a binary .font2 index, and draws text by copying each
 * glyph's rectangle out of the atlas. reinitGL must run before any draw or measure call, because
 * it creates glImage and fills the per-glyph arrays; its GLGraphics and GLI overloads do the same
 * work. Drawing and measuring walk the string and advance by spaceWidth for a space or by the
 * glyph width for a found character, skipping newlines. Characters missing from the font are
 * dropped silently there, while getCharIndex throws for them. main merges .font1 sets into .font2
 * files through Font2Util.
 */
package solmevik.common.graphics.opengl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;

import solmevik.common.graphics.frames.GLI;
import solmevik.common.util.FileSystemUtil;
import solmevik.common.util.Font2Util;
import solmevik.common.util.ImageManager;

public class GLFont2 {
	
	public static final String PATH_FONT1 = "Files/Common/Font1/";
	public static final String PATH_FONT2 = "Files/Common/Font2/";
	
	/**
	 * Sentinels returned by getCharIndex for space and newline. They stay distinct from real glyph
	 * indices only while a font holds at most 254 glyphs.
	 */
	public static final int INDEX_SPACE = 0xFF;
	public static final int INDEX_NEXT_LINE = 0xFE;
	
	public String pathFont2;
	public GLImage glImage;
	/**
	 * Set in reinitGL as half, a quarter and (for spaceWidth) a third of the height; for example,
	 * height 13 gives 6, 3 and 4.
	 */
	public byte fontHeight, fontHeightHalf, fontHeightQuarter;
	public char charCount;
	/**
	 * Parallel arrays of length charCount, one entry per glyph: its character, the top-left x and
	 * y of its atlas cell, and its pixel width.
	 */
	public char chars[], x[], y[];
	public byte w[];
	public byte spaceWidth;
	/**
	 * Starts at spaceWidth and grows to the widest glyph read.
	 */
	public byte maxCharWidth;
	
	/**
	 * Builds two .font2 files, each from three .font1 inputs. Both merges share one try, so if the
	 * first throws, the trace is printed and the second is skipped.
	 */
	public static void main(String[] args) {
		try {
			Font2Util.mixFonts(
				"d:/Projects/MobileBuilderTools/OptiPNG-0.7.4-win32",
				new String[]{
					PATH_FONT1 + "Verdana_10_bold_black_en.font1",
					PATH_FONT1 + "Verdana_10_bold_black_ru.font1",
					PATH_FONT1 + "Verdana_10_bold_black_symbols.font1"
				},
				PATH_FONT2 + "Verdana_10_bold_black.font2", "");
			Font2Util.mixFonts(
				"d:/Projects/MobileBuilderTools/OptiPNG-0.7.4-win32",
				new String[]{
					PATH_FONT1 + "Verdana_10_bold_white_en.font1",
					PATH_FONT1 + "Verdana_10_bold_white_ru.font1",
					PATH_FONT1 + "Verdana_10_bold_white_symbols.font1"
				},
				PATH_FONT2 + "Verdana_10_bold_white.font2", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public GLFont2(String pathFont2) {
		this.pathFont2 = pathFont2;
	}
	
	/**
	 * Linear search. Space and newline get their sentinels only inside the loop, so with an empty
	 * table every character, space included, throws.
	 */
	public int getCharIndex(char c) {
		for (int i = 0; i < charCount; ++i) {
			if (c == ' ') return INDEX_SPACE;
			if (c == '\n') return INDEX_NEXT_LINE;
			if (c == chars[i]) return i;
		}
		throw new RuntimeException("Char \"" + c + "\" with code " + (int)c + " not found in font2 \"" + pathFont2 + "\".");
	}

	public void reinitGL(GLGraphics g) {
		// Builds the PNG path by swapping the last .font2 suffix for .png under PATH_FONT2 plus a
		// separator. For example, "a.font2" becomes PATH_FONT2 + separator + "a.png".
		int i = pathFont2.lastIndexOf(".font2");
		if (i == -1) throw new RuntimeException("Fragment \".font2\" not found in pathFont2");
		String pathPNG = new StringBuilder(PATH_FONT2).append(File.separator).append(pathFont2.substring(0, i)).append(".png").toString();
		glImage = new GLImage(g, ImageManager.readImageAbsolutePath(pathPNG));
		
		byte data1[] = null;
		try {
			data1 = FileSystemUtil.loadFile(new StringBuilder(PATH_FONT2).append(File.separator).append(pathFont2).toString());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Loading font2 \"" + pathFont2 + "\" failed.");
		}
		
		if (data1 != null) {
			ByteArrayInputStream stream = new ByteArrayInputStream(data1);
			DataInputStream dis = new DataInputStream(stream);
			try {
				// Version 1 layout, read big-endian: a height byte, a 16-bit glyph count, then for
				// each glyph a 16-bit char, x and y and a width byte. Ten glyphs therefore take
				// 1+1+2+70 = 74 bytes.
				int version = dis.readByte();
				if (version == 1) {
					fontHeight = dis.readByte();
					fontHeightHalf = (byte) (fontHeight / 2);
					fontHeightQuarter = (byte) (fontHeight / 4);
					spaceWidth = (byte) (fontHeight / 3);
					maxCharWidth = spaceWidth;
					
					charCount = dis.readChar();
					chars = new char[charCount];
					x = new char[charCount];
					y = new char[charCount];
					w = new byte[charCount];
					for (char ci = 0; ci < charCount; ++ci) {
						chars[ci] = dis.readChar();
						x[ci] = dis.readChar();
						y[ci] = dis.readChar();
						w[ci] = dis.readByte();
						if (maxCharWidth < w[ci]) {
							maxCharWidth = w[ci];
						}
					}
					
					dis.close();
				} else {
					throw new RuntimeException("Unknown version " + version + ".");
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Loading font2 \"" + pathFont2 + "\" failed.");
			}
		}
	}
	
	/**
	 * Does the same as the GLGraphics overload but builds the atlas for the GLI interface, so a
	 * change to the format must go into both.
	 */
	public void reinitGL(GLI gl) {
		int i = pathFont2.lastIndexOf(".font2");
		if (i == -1) throw new RuntimeException("Fragment \".font2\" not found in pathFont2");
		String pathPNG = new StringBuilder(PATH_FONT2).append(File.separator).append(pathFont2.substring(0, i)).append(".png").toString();
		glImage = new GLImage(gl, ImageManager.readImageAbsolutePath(pathPNG));
		
		byte data1[] = null;
		try {
			data1 = FileSystemUtil.loadFile(new StringBuilder(PATH_FONT2).append(File.separator).append(pathFont2).toString());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Loading font2 \"" + pathFont2 + "\" failed.");
		}
		
		if (data1 != null) {
			ByteArrayInputStream stream = new ByteArrayInputStream(data1);
			DataInputStream dis = new DataInputStream(stream);
			try {
				int version = dis.readByte();
				if (version == 1) {
					fontHeight = dis.readByte();
					fontHeightHalf = (byte) (fontHeight / 2);
					fontHeightQuarter = (byte) (fontHeight / 4);
					spaceWidth = (byte) (fontHeight / 3);
					maxCharWidth = spaceWidth;
					
					charCount = dis.readChar();
					chars = new char[charCount];
					x = new char[charCount];
					y = new char[charCount];
					w = new byte[charCount];
					for (char ci = 0; ci < charCount; ++ci) {
						chars[ci] = dis.readChar();
						x[ci] = dis.readChar();
						y[ci] = dis.readChar();
						w[ci] = dis.readByte();
						if (maxCharWidth < w[ci]) {
							maxCharWidth = w[ci];
						}
					}
					
					dis.close();
				} else {
					throw new RuntimeException("Unknown version " + version + ".");
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Loading font2 \"" + pathFont2 + "\" failed.");
			}
		}
	}
	
	public void drawTexture(GLGraphics gl, int px, int py) {
		glImage.paint(gl, px, py);
	}
	
	/**
	 * Paints the first glyph whose character matches; a character not in the font draws nothing.
	 */
	public void drawChar(GLGraphics gl, char c, int px, int py) {
		for (int i = 0; i < charCount; ++i) {
			if (chars[i] == c) {
				glImage.paintFragment(gl, px, py, x[i], y[i], w[i], fontHeight);
				break;
			}
		}
	}
	
	/**
	 * Neither index overload checks the index. Pass a real glyph index, because the space and
	 * newline sentinels lie past the end of any smaller table.
	 */
	public void drawIndex(GLGraphics gl, int index, int px, int py) {
		glImage.paintFragment(gl, px, py, x[index], y[index], w[index], fontHeight);
	}

	public void drawIndex(GLI gl, int index, int px, int py) {
		glImage.paintFragment(gl, px, py, x[index], y[index], w[index], fontHeight);
	}
	
	/**
	 * Draws a single line: a newline is skipped without moving down. For example, "a b" with
	 * widths 6 and 7 and spaceWidth 4 places b at px+10.
	 */
	public void drawString(GLGraphics gl, String s, int px, int py) {
		int l = s.length();
		char c;
		int ofsX = 0;
		
		for (int k = 0; k < l; ++k) {
			c = s.charAt(k);
			if (c == ' ') {
				ofsX += spaceWidth;
			} else if (c == '\n') {
				continue;
			} else {
				for (int i = 0; i < charCount; ++i) {
					if (chars[i] == c) {
						glImage.paintFragment(gl, px + ofsX, py, x[i], y[i], w[i], fontHeight);
						ofsX += w[i];
						break;
					}
				}
			}
		}
	}
	
	public void drawString(GLI gl, String s, int px, int py) {
		int l = s.length();
		char c;
		int ofsX = 0;
		
		for (int k = 0; k < l; ++k) {
			c = s.charAt(k);
			if (c == ' ') {
				ofsX += spaceWidth;
			} else if (c == '\n') {
				continue;
			} else {
				for (int i = 0; i < charCount; ++i) {
					if (chars[i] == c) {
						glImage.paintFragment(gl, px + ofsX, py, x[i], y[i], w[i], fontHeight);
						ofsX += w[i];
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same advance rule as drawString, so the result equals the final pen offset; "a b"
	 * above gives 17. GLCounterFPS sizes its background box with it.
	 */
	public int getStringWidth(String str) {
		int width = 0;
		for (int k = 0, length = str.length(); k < length; ++k) {
			char c = str.charAt(k);
			if (c == ' ') {
				width += spaceWidth;
			} else if (c != '\n') {
				for (int i = 0; i < charCount; ++i) {
					if (chars[i] == c) {
						width += w[i];
						break;
					}
				}
			}
		}

		return width;
	}
}
