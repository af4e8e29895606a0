/*
 * Shows one line of text centred in the label's rectangle, with the same drawing on the GLGraphics
 * and GLI paths. The minimum size is the label font's width for the current text by the font
 * height, and the maximum is unbounded, so a layout may stretch the label. process only keeps
 * track of whether the cursor is over the label.
 */
package solmevik.common.graphics.opengl.glwindows;

import solmevik.common.data.Environment;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;
import solmevik.common.graphics.opengl.glwindows.util.GLResources;

public class GLLabel extends GLComponent
{
	
	/**
	 * Read directly by getMinWidth and both paint methods, so a new value takes effect on the next
	 * paint or layout query.
	 */
	public String text;
	
	
	
	/**
	 * Written by process; nothing in this class reads it.
	 */
	private boolean isHover;
	
	
	
	public GLLabel()
	{
		this(0, 0, 0, 0);
	}
	
	
	
	public GLLabel(int x, int y, int w, int h)
	{
		super(x, y, w, h);
		
		this.text = "";
		
		this.isHover = false;
	}
	
	
	
	/**
	 * Only assigns the text; no relayout runs, so a container sees the new minimum width only when
	 * it next asks for it.
	 */
	public void setText(String text)
	{
		this.text = text;
	}
	
	
	
	@Override
	public int getMinWidth()
	{
		return GLResources.FONT2_GUI_LABEL.getStringWidth(this.text);
	}

	
	
	@Override
	public int getMinHeight()
	{
		return GLResources.FONT2_GUI_LABEL.fontHeight;
	}

	
	
	@Override
	public int getMaxWidth()
	{
		return Integer.MAX_VALUE;
	}

	
	
	@Override
	public int getMaxHeight()
	{
		return Integer.MAX_VALUE;
	}

	

	@Override
	public void resize(boolean applyAnyway, int newW, int newH)
	{
		super.resize(applyAnyway, newW, newH);
	}

	
	
	// ====================================================================================================
	@Override
	public void process(Environment e, int offsetX, int offsetY, boolean mouseOnComponent)
	{
		// находится ли курсор над компонентом
		if (e.mouse.POINT_LAST.x >= offsetX + this.rect.x &&
			e.mouse.POINT_LAST.x < offsetX + this.rect.x + this.rect.w &&
			e.mouse.POINT_LAST.y >= offsetY + this.rect.y &&
			e.mouse.POINT_LAST.y < offsetY + this.rect.y + this.rect.h)
		{
			// The cursor being inside the rectangle is not enough; the caller must also pass
			// mouseOnComponent as true.
			this.isHover = mouseOnComponent;
		}
		
		else
		{
			this.isHover = false;
		}
	}

	

	@Override
	public void paint(GLGraphics g, Environment e, int offsetX, int offsetY)
	{
		final int textW = GLResources.FONT2_GUI_LABEL.getStringWidth(this.text);
		final int textH = GLResources.FONT2_GUI_LABEL.fontHeight;
		
		// Centring example: rect.w 100 and textW 40 give (100 - 40) >> 1 = 30. Text wider than the
		// rectangle gets a negative offset and spills over both sides about equally.
		GLResources.FONT2_GUI_LABEL.drawString(
			g,
			this.text,
			offsetX + this.rect.x + ((this.rect.w - textW) >> 1),
			offsetY + this.rect.y + ((this.rect.h - textH) >> 1));
	}

	
	
	@Override
	public void paint(GLI gl, Environment e, int offsetX, int offsetY)
	{
		final int textW = GLResources.FONT2_GUI_LABEL.getStringWidth(this.text);
		final int textH = GLResources.FONT2_GUI_LABEL.fontHeight;
		
		// Same centring as the GLGraphics path, drawn through GLI.
		GLResources.FONT2_GUI_LABEL.drawString(
			gl,
			this.text,
			offsetX + this.rect.x + ((this.rect.w - textW) >> 1),
			offsetY + this.rect.y + ((this.rect.h - textH) >> 1));
	}
	// ====================================================================================================
	
}
