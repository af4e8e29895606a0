/*
 * Holds one cropped glyph image and its placement rectangle within the staging image.
 */
package solmevik.common.graphics;

import java.awt.image.BufferedImage;

import solmevik.common.data._2d.Rect2I;

public class RasterSymbol
	{
	public Rect2I rect = new Rect2I();
	public BufferedImage image;

	public RasterSymbol()
		{
		}
	}
