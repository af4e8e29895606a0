/*
 * Draws a GLImage with its top-left corner at the panel's position and keeps a hover flag from the
 * mouse. Its minimum size is the image size, so grid columns and rows grow to at least the image.
 */
package solmevik.common.graphics.opengl.glwindows;

import solmevik.common.data.Environment;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;
import solmevik.common.graphics.opengl.GLImage;

public class GLImagePanel extends GLComponent {
	public GLImage image;
	private boolean isHover = false;

	public GLImagePanel(GLImage image) {
		this(0,0,0,0,image);
	}

	public GLImagePanel(int x, int y, int w, int h, GLImage image) {
		super(x,y,w,h);
		this.image = image;
	}

	@Override
	public int getMinWidth() {
		return image.getWidth();
	}

	@Override
	public int getMinHeight() {
		return image.getHeight();
	}

	@Override
	public int getMaxWidth() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int getMaxHeight() {
		return Integer.MAX_VALUE;
	}

	@Override
	public void resize(boolean applyAnyway, int newW, int newH) {
		super.resize(applyAnyway, newW, newH);
	}

	/**
	 * Hover is set only when the last mouse point is inside the panel and the container passed
	 * mouseOnComponent true, so a panel covered by a higher sibling is not hovered.
	 */
	@Override
	public void process (Environment e, int offsetX, int offsetY, boolean mouseOnComponent) {
		if(e.mouse.POINT_LAST.x >= offsetX+rect.x && e.mouse.POINT_LAST.x < offsetX+rect.x+rect.w
				&& e.mouse.POINT_LAST.y >= offsetY+rect.y && e.mouse.POINT_LAST.y < offsetY+rect.y+rect.h) {
			isHover = mouseOnComponent;
		}
		else isHover = false;
	}

	@Override
	public void paint (GLGraphics g, Environment e, int offsetX, int offsetY) {
		image.paint(g,offsetX+rect.x,offsetY+rect.y);
	}

	@Override
	public void paint (GLI gl, Environment e, int offsetX, int offsetY) {
		image.paint(gl,offsetX+rect.x,offsetY+rect.y);
	}
}
