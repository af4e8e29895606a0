/*
 * Converts a string into per-character GLFont2 glyph indices and draws them, either as one line or
 * word-wrapped to a pixel width. For multi-line text the constructor converts characters, then
 * splitToLines records the starting offset of every wrapped line in lineAddresses, then
 * countLineWidthMax measures the widest line. The draw methods walk those line ranges, stepping
 * down by fontHeight and skipping glyphs that miss the current clip rectangle. The space and
 * next-line indices advance or break the line instead of drawing a glyph.
 */
package solmevik.common.graphics.opengl;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Rect2I;
import solmevik.common.data.mt.VectorMT;
import solmevik.common.graphics.frames.GLI;

public class GLText
{
	/**
	 * These type tags choose the branch taken by draw and the answer given by getLineCount.
	 */
	public static final byte SINGLE_LINE_STRING = 3;
	public static final byte MULTI_LINE_STRING = 4;

	public byte type = -1;
	protected GLFont2 font2;
	/**
	 * Holds one glyph index per character of the source string. Unmapped characters are stored as
	 * -1, which reads back as 255 once masked with 0xff.
	 */
	protected byte[] indices;
	private int areaWidth;
	/**
	 * Holds the offset into indices where each wrapped line starts. The first entry is always the
	 * text start, and a line ends where the next one begins, or at indices.length.
	 */
	protected VectorMT lineAddresses;
	/**
	 * The widest wrapped line in pixels, not counting trailing spaces. It stays 0 for single-line
	 * text.
	 */
	public int lineWidthMax;

	public GLText(GLFont2 font2, String singleLine) throws Exception
	{
		this.font2 = font2;
		type = SINGLE_LINE_STRING;
		convertCharsToIndices(singleLine);
	}
	public GLText(GLFont2 font2, String multiLine, int areaWidth)
	{
		this.font2 = font2;
		type = MULTI_LINE_STRING;
		this.areaWidth = areaWidth;

		// Requiring areaWidth to be at least maxCharWidth means a glyph no wider than that fits on
		// an empty line, so char-by-char wrapping can always place the next glyph.
		if (areaWidth < font2.maxCharWidth)
			throw new RuntimeException("Area width = " + areaWidth + " can't be less than font2.maxCharWidth = " + font2.maxCharWidth + ".");

		int addressStart = 0;
		int addressEnd;

		convertCharsToIndices(multiLine);
		addressEnd = multiLine.length();

		splitToLines(indices, addressStart, addressEnd);

		countLineWidthMax();
	}

	private void convertCharsToIndices(String line)
	{
		int lineLength = line.length();
		indices = new byte[lineLength];
		for (int k = 0; k < lineLength; k++)
		{
			char c = line.charAt(k);
			int index = font2.getCharIndex(c);
			// Indices outside 0..255 do not fit in the byte array and fall back to -1.
			if (index < 0 || index > 255)
			{
				//По умолчанию: не-буква — knownCharNoLetter
				indices[k] = -1;
			}
			else
			{
				indices[k] = (byte)index;
			}
		}
	}
	// Index 255 is a space (non-letter), index 254 is a line break.
	private void splitToLines(byte[] indices, int addressStart, int addressEnd)
	{
		int lineIndex = 0;

		//Single line width
		int lineWidth = 0;

		//Start line: skip spaces
		boolean lineStartSpaces = true;

		//Char-by-char mode
		boolean hyphenationCharByChar = false;

		//Перенос по слову
		lineAddresses = new VectorMT(VectorMT.TYPE_CHAR, 10);
		lineAddresses.put(addressStart);
		// Several branches decrement addressCur before continue, so the same character is examined
		// again under the new state. Each such step first changes the state, for example by
		// starting a new line or switching mode.
		for (int addressCur = addressStart; addressCur < addressEnd; addressCur++)
		{
			int index = indices[addressCur] & 0xff;
			{
				//Ширина одного символа
				int charWidth;
				if (index == GLFont2.INDEX_SPACE)
				{
					charWidth = font2.spaceWidth;
				}
				//Next line
				else if (index == GLFont2.INDEX_NEXT_LINE)
				{
					charWidth = 0;
				}
				else
				{
					charWidth = font2.w[index];
				}

				// Leading spaces only add to the width. If they alone overflow the area, a new
				// line starts at the first non-space character.
				if (lineStartSpaces)
				{
					if (index == GLFont2.INDEX_SPACE)
					{
						lineWidth += charWidth;
						continue;
					}
					else
					{
						lineStartSpaces = false;

						if (lineWidth > areaWidth)
						{
							lineIndex++;
							lineWidth = 0;
							lineAddresses.put(addressCur);
							lineStartSpaces = true;
							hyphenationCharByChar = false;
							addressCur--;
							continue;
						}
						//NO "continue;"
					}
				}

				//Per word mode
				if (!hyphenationCharByChar)
				{
					if (index == GLFont2.INDEX_SPACE)
					{
						lineWidth += charWidth;
					}
					else if (index == GLFont2.INDEX_NEXT_LINE || lineWidth >= areaWidth)
					{
						lineIndex++;
						lineWidth = 0;
						lineAddresses.put(addressCur);
						lineStartSpaces = true;
						hyphenationCharByChar = false;

						if (index != GLFont2.INDEX_NEXT_LINE)
						{
							addressCur--;
							continue;
						}
					}
					else
					{
						// Measures the word from here up to the next space or break. The end of
						// the text counts as a break.
						int wordWidth2 = 0;
						int addressWord2;
						for (addressWord2 = addressCur; addressWord2 <= addressEnd; addressWord2++)
						{
							if (addressWord2 == addressEnd)
								index = GLFont2.INDEX_NEXT_LINE;
							else
								index = indices[addressWord2] & 0xff;

							if (index == GLFont2.INDEX_SPACE || index == GLFont2.INDEX_NEXT_LINE)
								break;
							else
							{
								charWidth = font2.w[index];
								wordWidth2 += charWidth;
							}
						}
						// With areaWidth 100 and lineWidth 60, a 30 px word fits and the width
						// becomes 90. A 50 px word instead starts a new line whose width is 50. A
						// 120 px word switches to char-by-char mode.
						if (lineWidth + wordWidth2 <= areaWidth)
						{
							lineWidth += wordWidth2;
							// This jumps to the word's end, minus one so the loop increment lands
							// on the delimiter.
							addressCur = addressWord2;
							addressCur--;
							continue;
						}
						else if (wordWidth2 <= areaWidth)
						{
							lineIndex++;
							lineWidth = wordWidth2;
							lineAddresses.put(addressCur);
							lineStartSpaces = false;
							hyphenationCharByChar = false;
							addressCur = addressWord2;
							addressCur--;
							continue;
						}
						else
						{
							hyphenationCharByChar = true;
							addressCur--;
							continue;
						}
					}
				}
				else//Char-by-char mode
				{
					// A space ends char-by-char mode. The space is then re-examined in word mode.
					if (index == GLFont2.INDEX_SPACE)
					{
						hyphenationCharByChar = false;
						addressCur--;
						continue;
					}
					else if (index == GLFont2.INDEX_NEXT_LINE || lineWidth >= areaWidth)
					{
						lineIndex++;
						lineWidth = 0;
						lineAddresses.put(addressCur);
						lineStartSpaces = false;
						hyphenationCharByChar = true;

						if (index != GLFont2.INDEX_NEXT_LINE)
						{
							addressCur--;
							continue;
						}
					}
					else
					{
						// With areaWidth 100 and lineWidth 95, an 8 px glyph opens a new line that
						// starts at this character, which is then examined again.
						if (lineWidth + charWidth <= areaWidth)
						{
							lineWidth += charWidth;
							continue;
						}
						else
						{
							lineIndex++;
							lineWidth = 0;
							lineAddresses.put(addressCur);
							addressCur--;
							continue;
						}
					}
				}
			}
		}
	}

	public void draw(GLGraphics g, Environment e, int x, int y)
	{
		// The clip rectangle is used only by the multi-line branch. Single-line text draws every
		// glyph.
		Rect2I rectScissor = new Rect2I();
		Rect2I rectChar = new Rect2I();
		g.getClip(e, rectScissor);

		{
			if (type == SINGLE_LINE_STRING)
			{
				int addressEnd = 0;
				byte[] indices = null;

				int addressStart = 0;
				if (type == SINGLE_LINE_STRING)
				{
					addressStart = 0;
					addressEnd = this.indices.length;
					indices = this.indices;
				}

				int xo = 0;
				for (int a = addressStart; a < addressEnd; a++)
				{
					int charIndex = indices[a] & 0xff;
					if (charIndex == GLFont2.INDEX_SPACE)
					{
						xo += font2.spaceWidth;
					}
					else if (charIndex == GLFont2.INDEX_NEXT_LINE)
					{
						continue;
					}
					else
					{
						font2.drawIndex(g, (char)charIndex, x + xo, y);
						xo += font2.w[charIndex];
					}
				}
			}
			else if (type == MULTI_LINE_STRING)
			{
				int addressEnd = 0;
				byte[] indices = null;

				if (type == MULTI_LINE_STRING)
				{
					addressEnd = this.indices.length;
					indices = this.indices;
				}


				for (int lineIndex = 0; lineIndex < lineAddresses.sizeCurrent; lineIndex++)
				{
					int a2 = lineAddresses.getValuesChar()[lineIndex];

					int a2Next = 0;
					if (lineIndex + 1 < lineAddresses.sizeCurrent)
						a2Next = lineAddresses.getValuesChar()[lineIndex + 1];
					else
						a2Next = addressEnd;


					int xo = 0;
					int yo = font2.fontHeight * lineIndex;
					for (int a = a2; a < a2Next; a++)
					{
						int charIndex = indices[a] & 0xff;
						if (charIndex == GLFont2.INDEX_SPACE)
						{
							xo += font2.spaceWidth;
							continue;
						}
						else if (charIndex == GLFont2.INDEX_NEXT_LINE)
						{
							continue;
						}
						else
						{
							rectChar.x = x + xo;
							rectChar.y = y + yo;
							rectChar.w = font2.w[charIndex];
							rectChar.h = font2.fontHeight;

							// Glyphs entirely outside the clip are not drawn, but the pen position
							// still advances past them.
							if (rectChar.isIntersect(rectScissor))
								font2.drawIndex(g, (char)charIndex, rectChar.x, rectChar.y);

							xo += font2.w[charIndex];
						}
					}
				}
			}
		}
	}

	/**
	 * Draws the same layout as the GLGraphics overload, through a GLI target.
	 */
	public void draw(GLI gl, Environment e, int x, int y)
	{
		Rect2I rectScissor = new Rect2I();
		Rect2I rectChar = new Rect2I();
		gl.getClip(e, rectScissor);

		{
			if (type == SINGLE_LINE_STRING)
			{
				int addressEnd = 0;
				byte[] indices = null;

				int addressStart = 0;
				if (type == SINGLE_LINE_STRING)
				{
					addressStart = 0;
					addressEnd = this.indices.length;
					indices = this.indices;
				}

				int xo = 0;
				for (int a = addressStart; a < addressEnd; a++)
				{
					int charIndex = indices[a] & 0xff;
					if (charIndex == GLFont2.INDEX_SPACE)
					{
						xo += font2.spaceWidth;
					}
					else if (charIndex == GLFont2.INDEX_NEXT_LINE)
					{
						continue;
					}
					else
					{
						font2.drawIndex(gl, (char)charIndex, x + xo, y);
						xo += font2.w[charIndex];
					}
				}
			}
			else if (type == MULTI_LINE_STRING)
			{
				int addressEnd = 0;
				byte[] indices = null;

				if (type == MULTI_LINE_STRING)
				{
					addressEnd = this.indices.length;
					indices = this.indices;
				}


				for (int lineIndex = 0; lineIndex < lineAddresses.sizeCurrent; lineIndex++)
				{
					int a2 = lineAddresses.getValuesChar()[lineIndex];

					int a2Next = 0;
					if (lineIndex + 1 < lineAddresses.sizeCurrent)
						a2Next = lineAddresses.getValuesChar()[lineIndex + 1];
					else
						a2Next = addressEnd;


					int xo = 0;
					int yo = font2.fontHeight * lineIndex;
					for (int a = a2; a < a2Next; a++)
					{
						int charIndex = indices[a] & 0xff;
						if (charIndex == GLFont2.INDEX_SPACE)
						{
							xo += font2.spaceWidth;
							continue;
						}
						else if (charIndex == GLFont2.INDEX_NEXT_LINE)
						{
							continue;
						}
						else
						{
							rectChar.x = x + xo;
							rectChar.y = y + yo;
							rectChar.w = font2.w[charIndex];
							rectChar.h = font2.fontHeight;

							if (rectChar.isIntersect(rectScissor))
								font2.drawIndex(gl, (char)charIndex, rectChar.x, rectChar.y);

							xo += font2.w[charIndex];
						}
					}
				}
			}
		}
	}

	public int getLineCount()
	{
		if (type == SINGLE_LINE_STRING)
			return 1;
		else if (type == MULTI_LINE_STRING)
			return lineAddresses.sizeCurrent;
		else
			throw new RuntimeException("Text type wrong.");
	}

	/**
	 * Runs only for multi-line text and uses the same line ranges as draw.
	 */
	private void countLineWidthMax()
	{
		lineWidthMax = 0;

		if (type == MULTI_LINE_STRING)
		{
			int addressEnd = 0;
			byte[] indices = null;

			if (type == MULTI_LINE_STRING)
			{
				addressEnd = this.indices.length;
				indices = this.indices;
			}


			for (int lineIndex = 0; lineIndex < lineAddresses.sizeCurrent; lineIndex++)
			{
				int a2 = lineAddresses.getValuesChar()[lineIndex];

				int a2Next = 0;
				if (lineIndex + 1 < lineAddresses.sizeCurrent)
					a2Next = lineAddresses.getValuesChar()[lineIndex + 1];
				else
					a2Next = addressEnd;

				//Подсчет lineWidth
				{
					int lineWidth = 0;
					boolean skipLastSpaces = true;
					// The line is scanned backward so that trailing spaces are skipped until the
					// first glyph is seen. For example, "ab  " with 10 px glyphs measures 20,
					// while spaces between words still count.
					for (int a = a2Next - 1; a >= a2; a--)
					{
						int charIndex = indices[a] & 0xff;
						if (charIndex == GLFont2.INDEX_SPACE)
						{
							if (!skipLastSpaces)
							{
								lineWidth += font2.spaceWidth;
							}
						}
						else if (charIndex == GLFont2.INDEX_NEXT_LINE)
						{

						}
						else
						{
							skipLastSpaces = false;
							lineWidth += font2.w[charIndex];
						}
					}
					if (lineWidthMax < lineWidth)
					{
						lineWidthMax = lineWidth;
					}
				}
			}
		}
	}
}
