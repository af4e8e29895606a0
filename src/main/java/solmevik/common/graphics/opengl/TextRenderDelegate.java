/*
 * Implements JOGL's TextRenderer.RenderDelegate so that text is drawn with Java2D as antialiased
 * outlines filled with a TexturePaint. draw transforms the outline by tx, and getBounds for
 * strings returns the caller-supplied rect. setTx and setRect must therefore be called before the
 * renderer uses this delegate.
 */
package solmevik.common.graphics.opengl;

import com.jogamp.opengl.util.awt.TextRenderer;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * This class provides the implementation of the
 * TextRenderer.RenderDelegate interface enabling AA rendering of a
 * text string using Java2D.
 */
public class TextRenderDelegate implements TextRenderer.RenderDelegate
{
	private AffineTransform tx;
	private Rectangle2D rect;

	private TexturePaint texturePaint;

	public void setTx(AffineTransform tx)
	{
		this.tx = tx;
	}

	public void setRect(Rectangle2D rect)
	{
		this.rect = rect;
	}



	/**
	 * Returning false requests full-color rendering, so the texture's colors are kept rather than
	 * only intensity.
	 */
	public boolean intensityOnly()
	{
		return false;
	}

	public TextRenderDelegate(TexturePaint texturePaint)
	{
		this.texturePaint = texturePaint;
	}

	/**
	 * Returns the preset rect whatever the string is, so the caller must size it to fit the text
	 * being drawn.
	 */
	public Rectangle2D getBounds(String str, Font font, FontRenderContext frc)
	{
		return rect;
	}

	public Rectangle2D getBounds(CharSequence str, Font font,
								 FontRenderContext frc)
	{
		return null;
	}

	public Rectangle2D getBounds(GlyphVector gv, FontRenderContext frc)
	{
		return null;
	}

	public void draw(Graphics2D graphics, String str, int x, int y)
	{
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		TextLayout layout = new TextLayout(str, graphics.getFont(),
			graphics.getFontRenderContext());
		// The outline is built at the layout origin and placed only through tx; the x and y
		// arguments are not read.
		Shape outline = layout.getOutline(tx);
		graphics.setPaint(texturePaint);
		graphics.fill(outline);
	}

	public void drawGlyphVector(Graphics2D graphics, GlyphVector str, int x, int y)
	{
		graphics.drawGlyphVector(str, x, y);
	}
}
