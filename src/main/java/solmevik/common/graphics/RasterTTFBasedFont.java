/*
 * Rasterizes every displayable character of an AWT font into cropped images once, then draws and
 * measures single lines of text from that cache. init makes two passes over all 65536 char codes.
 * The first pass unions the pixel bounds of every glyph to size a staging image. The second pass
 * draws each glyph into that image, finds its inked box and copies the box into a RasterSymbol
 * stored at the char's index in symbols. The drawing and width methods read symbols, height and
 * spaceWidth, so init must finish before any of them is called.
 */
package solmevik.common.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.InputStream;

import solmevik.common.data._2d.Point2I;
import solmevik.common.data._2d.Rect2I;
import solmevik.common.data.mt.VectorMT;
import solmevik.common.util.TimeUtil;

public class RasterTTFBasedFont
	{
	public static final String PATH_FONTS = "/solmevik/common/fonts/";
	public static final String FONT_ARIAL = "Arial.ttf";
	public static final String FONT_ARIAL_BOLD = "Arial bold.ttf";
	public static final String FONT_CORIER_NEW_BOLD = "Courier New bold.ttf";
	public static final String FONT_MICROSOFT_SANS_SERIF = "Microsoft Sans Serif.ttf";
	public static final String FONT_TIMES_NEW_ROMAN = "Times New Roman.ttf";
	public static final String FONT_TIMES_NEW_ROMAN_BOLD = "Times New Roman bold.ttf";
	public static final String FONT_VERDANA = "Verdana.ttf";
	public static final String FONT_VERDANA_BOLD = "Verdana bold.ttf";

	/**
	 * Fully transparent white fills the staging image before each glyph; any pixel whose ARGB
	 * value differs from it counts as ink.
	 */
	public static final Color COLOR_WHITE_TRANSPARENT = new Color(0x00FFFFFF, true);
	public static final int COLOR_WHITE_TRANSPARENT_ARGB = COLOR_WHITE_TRANSPARENT.getRGB();

	public static final boolean DEBUG_SHOW_INFO = false;
	public static final boolean DEBUG_DRAW_CHAR_BORDER = false;
	public static final boolean DEBUG_USE_IMAGE_TEMP = false;

	/**
	 * Margin in pixels around the union glyph box in the staging image; with a zero margin, a
	 * glyph reaching the union bounds would touch the image edge and make init throw.
	 */
	public static final int INDENT_OUTER = 1;
	/**
	 * Line height in pixels: the union glyph height from the first pass, raised if any cropped
	 * symbol is taller; drawing places symbols relative to y minus this value.
	 */
	public int height;
	/**
	 * Advance used for a space whose slot is null, as happens when its glyph draws no pixels.
	 */
	public int spaceWidth;
	/**
	 * Staging image reused by init; after init it holds the last glyph drawn.
	 */
	public BufferedImage imageTemp;
	/**
	 * One slot per char code, filled by init; a null slot means the font cannot display the char
	 * or its glyph has no visible pixels.
	 */
	public VectorMT symbols = new VectorMT(VectorMT.TYPE_OBJECT, 65536);

	/**
	 * Builds the symbol cache for _font drawn in _color; _isAntialias selects the antialiasing
	 * hint, which changes which pixels count as ink.
	 */
	public void init(Font _font, boolean _isAntialias, Color _color)
		{
		long time1 = System.nanoTime();
		this.height = 0;
		// Pads the vector with nulls so every char code indexes a slot; on a second call it
		// already has 65536 entries and adds nothing.
		while (symbols.sizeCurrent < 65536)
			symbols.put(null);

		int totalWidth = 0;
		int totalCount = 0;
		Point2I charBoundsMin = null;
		Point2I charBoundsMax = null;
		int imageTempW;
		int imageTempH;

		// First pass: common pixel bounds of all displayable glyphs
		{
		// This small image only supplies a Graphics2D whose render context and antialias hint
		// match the second pass, so measured bounds agree with drawn pixels.
		imageTemp = new BufferedImage(
			16,
			16,
			BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = (Graphics2D)imageTemp.getGraphics();
		if (_isAntialias)
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		else
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setFont(_font);

		FontRenderContext fontRenderContext = g2.getFontRenderContext();
		_font.getMaxCharBounds(fontRenderContext);

		char[] chars = new char[1];

		for (int i=0; i<=0xFFFF; i++)
			{
			chars[0] = (char)i;
			if (_font.canDisplay(chars[0]))
				{
				GlyphVector glyphVector = _font.createGlyphVector(
					fontRenderContext,
					chars);
				// Bounds are relative to the baseline origin, so y is usually negative for parts
				// above the baseline.
				Rectangle rect = glyphVector.getPixelBounds(fontRenderContext, 0, 0);

				// The first displayable glyph seeds both corners; later glyphs widen them into the
				// union box.
				if (charBoundsMin == null)
					{
					charBoundsMin = new Point2I();
					charBoundsMin.x = rect.x;
					charBoundsMin.y = rect.y;
					}
				if (charBoundsMax == null)
					{
					charBoundsMax = new Point2I();
					charBoundsMax.x = rect.x +rect.width -1;
					charBoundsMax.y = rect.y +rect.height -1;
					}

				if (charBoundsMin.x > rect.x)
					charBoundsMin.x = rect.x;
				if (charBoundsMin.y > rect.y)
					charBoundsMin.y = rect.y;

				if (charBoundsMax.x < rect.x +rect.width -1)
					charBoundsMax.x = rect.x +rect.width -1;
				if (charBoundsMax.y < rect.y +rect.height -1)
					charBoundsMax.y = rect.y +rect.height -1;
				}
			}

		// Example: a union min of (-1,-13) and max of (10,3) give a 12 by 17 box, so the staging
		// image is 14 by 19.
		int charWidthMax = charBoundsMax.x -charBoundsMin.x +1;
		int charHeightMax = charBoundsMax.y -charBoundsMin.y +1;

		imageTempW = charWidthMax +INDENT_OUTER * 2;
		imageTempH = charHeightMax +INDENT_OUTER * 2;

		this.height = charHeightMax;

		g2.dispose();
		imageTemp.flush();
		}

		// Second pass: draw each glyph and crop it to its non-transparent pixels
		{
		imageTemp = new BufferedImage(
			imageTempW,
			imageTempH,
			BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = (Graphics2D)imageTemp.getGraphics();
		if (_isAntialias)
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		else
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setFont(_font);

		FontRenderContext fontRenderContext = g2.getFontRenderContext();

		char[] chars = new char[1];

		for (int i=0; i<=0xFFFF; i++)
			{
			chars[0] = (char)i;
			if (_font.canDisplay(chars[0]))
				{
				// getData returns the raster's backing array, so pixels written by drawChars are
				// read here without copying; clearing it each time keeps the previous glyph from
				// leaking into this one.
				int[] rgbArray = ((DataBufferInt)imageTemp.getRaster().getDataBuffer())
					.getData();
				for (int j=0; j<rgbArray.length; j++)
					rgbArray[j] = COLOR_WHITE_TRANSPARENT_ARGB;

				GlyphVector glyphVector = _font.createGlyphVector(
					fontRenderContext,
					chars);
				glyphVector.getPixelBounds(fontRenderContext, 0, 0);

				// Shifts the origin so the union box starts at (INDENT_OUTER, INDENT_OUTER); with
				// a min of (-1,-13) the glyph is drawn at (2,14).
				int x = INDENT_OUTER -charBoundsMin.x;
				int y = INDENT_OUTER -charBoundsMin.y;

				g2.setColor(_color);
				g2.drawChars(
					chars,
					0,
					chars.length,
					x,
					y);

				int xMin = -1;
				int xMax = -1;
				int yMin = -1;
				int yMax = -1;
				int xIterations = imageTempW;
				int yIterations = imageTempH;

				// Each pass checks one column from the left and one from the right, and each
				// search stops once it finds ink; for a 10-wide image with ink in columns 3 to 6,
				// both are found at x2 = 3, giving xMin 3 and xMax 6.
				for (int x2=0; x2<xIterations; x2++)
					{
					if (xMin == -1)
						{
						for (int y2=0; y2<imageTempH; y2++)
							{
							int argb = rgbArray[x2 +imageTempW * y2];
							if (argb != COLOR_WHITE_TRANSPARENT_ARGB)
								{
								xMin = x2;
								break;
								}
							}
						}

					if (xMax == -1)
						{
						int xRight = imageTempW -1 -x2;
						for (int y2=0; y2<imageTempH; y2++)
							{
							int argb = rgbArray[xRight +imageTempW * y2];
							if (argb != COLOR_WHITE_TRANSPARENT_ARGB)
								{
								xMax = xRight;
								break;
								}
							}
						}
					}

				// Rows are scanned the same way from top and bottom to get yMin and yMax.
				for (int y2=0; y2<yIterations; y2++)
					{
					if (yMin == -1)
						{
						for (int x2=0; x2<imageTempW; x2++)
							{
							int argb = rgbArray[x2 +imageTempW * y2];
							if (argb != COLOR_WHITE_TRANSPARENT_ARGB)
								{
								yMin = y2;
								break;
								}
							}
						}

					if (yMax == -1)
						{
						int yBottom = imageTempH -1 -y2;
						for (int x2=0; x2<imageTempW; x2++)
							{
							int argb = rgbArray[x2 +imageTempW * yBottom];
							if (argb != COLOR_WHITE_TRANSPARENT_ARGB)
								{
								yMax = yBottom;
								break;
								}
							}
						}
					}

				// A glyph with no inked pixel gets no symbol, and its slot stays null.
				if ((xMin == -1) || (xMax == -1) || (yMin == -1) || (yMax == -1))
					continue;

				RasterSymbol symbol = new RasterSymbol();
				// rect keeps the crop's offset inside the staging image; rect.y is later used to
				// place the symbol vertically against height.
				symbol.rect.x = xMin;
				symbol.rect.y = yMin;
				symbol.rect.w = (xMax -xMin +1);
				symbol.rect.h = (yMax -yMin +1);

				symbol.image = new BufferedImage(
					symbol.rect.w,
					symbol.rect.h,
					BufferedImage.TYPE_INT_ARGB);

				Graphics2D rasterSymbolG2 = (Graphics2D)symbol.image.getGraphics();
				// Copies the source box from (xMin,yMin) to (xMax+1,yMax+1), whose ends are
				// exclusive, one to one into the symbol image.
				rasterSymbolG2.drawImage(
					imageTemp,
					0,
					0,
					symbol.rect.w,
					symbol.rect.h,
					xMin,
					yMin,
					xMax +1,
					yMax +1,
					null);
				rasterSymbolG2.dispose();

				symbols.getValuesObject()[i] = symbol;

				if (this.height < symbol.rect.h)
					this.height = symbol.rect.h;

				totalWidth += symbol.rect.w;
				totalCount++;

				// Ink on the outer border means the glyph may have been clipped by the staging
				// image, so init fails instead of storing a cut glyph.
				if (xMin == 0)
					throw new RuntimeException("Symbol at left edge.");
				if (yMin == 0)
					throw new RuntimeException("Symbol at top edge.");

				if (xMax == imageTempW -1)
					throw new RuntimeException("Symbol at right edge.");
				if (yMax == imageTempH -1)
					throw new RuntimeException("Symbol at bottom edge.");
				}
			}
		g2.dispose();
		}

		// Space is half the average symbol width
		this.spaceWidth = totalWidth / totalCount / 2;

		long time2 = System.nanoTime();
		long timeDiff = time2 -time1;
		System.out.println("Font initialization time = " + TimeUtil.timeNanosecondsToString(timeDiff) +".");
		}

	public static void main(String[] _args)
		{
		test2();
		}

	/**
	 * Loads a bundled TrueType font from the classpath, derives a bold 14-point size and prints
	 * the crop rectangle of a few chars, reporting null slots.
	 */
	public static void test1()
		{
		Font font = null;
		int h = 14;
		try (InputStream inputStream = RasterTTFBasedFont.class.getResourceAsStream(PATH_FONTS +FONT_TIMES_NEW_ROMAN))
			{
			font = Font.createFont(Font.TRUETYPE_FONT, inputStream);
			font = font.deriveFont(Font.BOLD, h);
			}
		catch (Exception ex)
			{
			ex.printStackTrace();
			throw new RuntimeException(ex);
			}

		RasterTTFBasedFont rasterFont = new RasterTTFBasedFont();
		rasterFont.init(font, false, Color.BLACK);

		char[] chars =
			{
			'a',
			'A',
			'b',
			'B',
			' ',
			'0', '1',
			};

		for (int i=0; i<chars.length; i++)
			{
			char c = chars[i];

			RasterSymbol symbol = (RasterSymbol)rasterFont.symbols.getValuesObject()[c];
			if (symbol != null)
				{
				Rect2I rect = symbol.rect;
				System.out.println("'" +c +"', " +(int)c +", rect = " +rect + ".");
				}
			else
				{
				System.out.println("'" +c +"', " +(int)c +" is null" +".");
				}
			}
		}

	/**
	 * Prints the widest symbol and the width of a digit string measured by both overloads, with
	 * and without monospacing.
	 */
	public static void test2()
		{
		Font font = null;
		int h = 14;
		try (InputStream inputStream = RasterTTFBasedFont.class.getResourceAsStream(PATH_FONTS +FONT_TIMES_NEW_ROMAN))
			{
			font = Font.createFont(Font.TRUETYPE_FONT, inputStream);
			font = font.deriveFont(Font.BOLD, h);
			}
		catch (Exception ex)
			{
			ex.printStackTrace();
			throw new RuntimeException(ex);
			}

		RasterTTFBasedFont rasterFont = new RasterTTFBasedFont();
		rasterFont.init(font, false, Color.BLACK);

		String singleLine = "0123456789";

		int mw = rasterFont.getSymbolMaxWidth(singleLine);
		int w1 = rasterFont.getSingleLineWidth(singleLine);
		int w2 = rasterFont.getSingleLineWidth(singleLine, false);
		int w3 = rasterFont.getSingleLineWidth(singleLine, true);

		System.out.println("mw = " + mw + ".");
		System.out.println("w1 = " + w1 + ".");
		System.out.println("w2 = " + w2 + ".");
		System.out.println("w3 = " + w3 + ".");
		}

	/**
	 * Draws one cached symbol; y - height is the line top, and the image sits rect.y below it. For
	 * example, height 17, rect.y 4 and y 100 draw the symbol at 87. The slot for c must not be
	 * null.
	 */
	public void drawChar(Graphics2D g, char c, int x, int y)
		{
		RasterSymbol symbol = (RasterSymbol)symbols.getValuesObject()[c];
		g.drawImage(symbol.image, x, y - (this.height -symbol.rect.y), null);
		}

	/**
	 * Draws glyphs left to right from x, advancing rect.w + 1 per symbol and spaceWidth + 1 per
	 * space; CR and LF are skipped without advancing, and any other char with no symbol throws.
	 */
	public void drawSingleLine(Graphics2D g, String singleLine, int x, int y)
		{
		RasterSymbol symbol;
		char c;
		int len = singleLine.length();
		for (int i=0; i<len; i++)
			{
			c = singleLine.charAt(i);
			symbol = (RasterSymbol)symbols.getValuesObject()[c];
			if (symbol != null)
				{
				g.drawImage(symbol.image, x, y - (this.height -symbol.rect.y), null);
				x += symbol.rect.w +1;
				}
			else if (c == ' ')
				{
				x += this.spaceWidth +1;
				}
			else if ((c == '\n') || (c == '\r'))
				{
				}
			else
				throw new RuntimeException("Unknown symbol. Index = " +i +", code = " +(int)c +".");
			}
		}

	/**
	 * Returns the widest symbol in the line, counting spaces as spaceWidth, or 0 for an empty
	 * string; the monospaced overloads use it as the cell width.
	 */
	public int getSymbolMaxWidth(String singleLine)
		{
		RasterSymbol symbol;
		char c;
		int len = singleLine.length();
		int max = 0;
		for (int i=0; i<len; i++)
			{
			c = singleLine.charAt(i);
			symbol = (RasterSymbol)symbols.getValuesObject()[c];
			if (symbol != null)
				{
				if (max < symbol.rect.w)
					max = symbol.rect.w;
				}
			else if (c == ' ')
				{
				if (max < this.spaceWidth)
					max = this.spaceWidth;
				}
			else if ((c == '\n') || (c == '\r'))
				{
				}
			else
				throw new RuntimeException("Unknown symbol. Index = " +i +", code = " +(int)c +".");
			}
		return max;
		}

	/**
	 * Like the plain overload, but returns on null. In monospaced mode every symbol gets a cell as
	 * wide as the line's widest symbol and is centered in it, so widthMax 8 and rect.w 5 give an
	 * offset of 1. Spaces still advance spaceWidth + 1.
	 */
	public void drawSingleLine(Graphics2D g, String singleLine, int x, int y, boolean isMonoWidthFont)
		{
		if (singleLine == null)
			return;
		RasterSymbol symbol;
		char c;
		int len = singleLine.length();
		int widthMax = 0;
		if (isMonoWidthFont)
			widthMax = getSymbolMaxWidth(singleLine);
		for (int i=0; i<len; i++)
			{
			c = singleLine.charAt(i);
			symbol = (RasterSymbol)symbols.getValuesObject()[c];
			if (symbol != null)
				{
				int xOffset = 0;
				if (isMonoWidthFont)
					xOffset = (widthMax -symbol.rect.w)/2;
				g.drawImage(symbol.image, x +xOffset, y - (this.height -symbol.rect.y), null);
				if (isMonoWidthFont)
					x += widthMax +1;
				else
					x += symbol.rect.w +1;
				}
			else if (c == ' ')
				{
				x += this.spaceWidth +1;
				}
			else if ((c == '\n') || (c == '\r'))
				{
				}
			else
				throw new RuntimeException("Unknown symbol. Index = " +i +", code = " +(int)c +".");
			}
		}

	/**
	 * Sums the same advances drawSingleLine uses, then drops the trailing one-pixel gap, so widths
	 * 5 and 6 give 6 + 7 - 1 = 12.
	 */
	public int getSingleLineWidth(String singleLine)
		{
		RasterSymbol symbol;
		char c;
		int len = singleLine.length();
		int w = 0;
		for (int i=0; i<len; i++)
			{
			c = singleLine.charAt(i);
			symbol = (RasterSymbol)symbols.getValuesObject()[c];
			if (symbol != null)
				{
				w += symbol.rect.w +1;
				}
			else if (c == ' ')
				{
				w += this.spaceWidth +1;
				}
			else if ((c == '\n') || (c == '\r'))
				{
				}
			else
				throw new RuntimeException("Unknown symbol. Index = " +i +", code = " +(int)c +".");
			}
		// An empty line, or one holding only CR and LF, stays 0 instead of becoming -1.
		if (w > 0)
			w--;
		return w;
		}

	/**
	 * Matches drawSingleLine called with the same flag: in monospaced mode each symbol counts
	 * widthMax + 1, and a null line measures 0.
	 */
	public int getSingleLineWidth(String singleLine, boolean isMonoWidthFont)
		{
		if (singleLine == null)
			return 0;
		RasterSymbol symbol;
		char c;
		int len = singleLine.length();
		int w = 0;
		int widthMax = 0;
		if (isMonoWidthFont)
			widthMax = getSymbolMaxWidth(singleLine);
		for (int i=0; i<len; i++)
			{
			c = singleLine.charAt(i);
			symbol = (RasterSymbol)symbols.getValuesObject()[c];
			if (symbol != null)
				{
				if (isMonoWidthFont)
					w += widthMax +1;
				else
					w += symbol.rect.w +1;
				}
			else if (c == ' ')
				{
				w += this.spaceWidth +1;
				}
			else if ((c == '\n') || (c == '\r'))
				{
				}
			else
				throw new RuntimeException("Unknown symbol. Index = " +i +", code = " +(int)c +".");
			}
		if (w > 0)
			w--;
		return w;
		}
	}
