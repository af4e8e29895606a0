package solmevik.common.graphics.opengl.glwindows;

import solmevik.common.data.Environment;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;
import solmevik.common.graphics.opengl.GLText;
import solmevik.common.graphics.opengl.glwindows.util.GLResources;

/**
 * Text wrapped to the area width by GLText. glText is rebuilt in resize and in setText.
 */
public class GLTextArea extends GLComponent
{
	
	protected String text;
	private GLText glText;
	
	
	
	private boolean isHover;
	
	
	
	public GLTextArea()
	{
		this(0, 0, 0, 0);
	}
	
	
	
	public GLTextArea(int x, int y, int w, int h)
	{
		super(x, y, w, h);
		
		this.text = null;
		this.glText = null;
				
		this.isHover = false;
	}
	
	
	
	public void setText(String text)
	{
		this.text = text;
		// A laid-out area is laid out again at its size, so paint can follow at once. Before the
		// first resize there is no layout, and resize must run before paint.
		if (this.glText != null) resize(true, this.rect.w, this.rect.h);
	}
	
	
	
	@Override
	public int getMinWidth()
	{
		return GLResources.FONT2_GUI_TEXT_AREA.maxCharWidth;
	}

	
	
	@Override
	public int getMinHeight()
	{
		// Reports a single line until a layout exists.
		return GLResources.FONT2_GUI_TEXT_AREA.fontHeight * (this.glText == null ? 1: this.glText.getLineCount());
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
		// Cleared first so any getMinHeight query during super.resize sees one line, not the old
		// layout's count.
		this.glText = null;
		
		super.resize(applyAnyway, newW, newH);
		// Wraps to rect.w only after super.resize has applied the new width.
		this.glText = new GLText(
				GLResources.FONT2_GUI_TEXT_AREA,
				this.text,
				this.rect.w);
	}

	
	
	// ====================================================================================================
	@Override
	public void process(Environment e, int offsetX, int offsetY, boolean mouseOnComponent)
	{
	}

	

	@Override
	public void paint(GLGraphics g, Environment e, int offsetX, int offsetY)
	{
		this.glText.draw(
				g,
				e,
				offsetX + this.rect.x,
				offsetY + this.rect.y);
	}
	
	
	
	@Override
	public void paint(GLI gl, Environment e, int offsetX, int offsetY)
	{
		this.glText.draw(
				gl,
				e,
				offsetX + this.rect.x,
				offsetY + this.rect.y);
	}
	// ====================================================================================================
	
}
