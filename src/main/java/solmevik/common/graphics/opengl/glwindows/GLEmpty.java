/*
 * An invisible filler that matters only through its minimum size, which a grid GLContainer uses
 * when sizing columns and rows; its maximum is unbounded, and it ignores input and draws nothing.
 */
package solmevik.common.graphics.opengl.glwindows;

import solmevik.common.data.Environment;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;

public class GLEmpty extends GLComponent {
	/**
	 * Both constructors overwrite these, so the 10 x 10 defaults never take effect.
	 */
	private int minWidth = 10, minHeight = 10;

	public GLEmpty(int minWidth, int minHeight) {
		this(0,0,0,0,minWidth, minHeight);
	}

	public GLEmpty(int x, int y, int w, int h, int minWidth, int minHeight) {
		super(x,y,w,h);
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}

	@Override
	public int getMinWidth() {
		return minWidth;
	}

	@Override
	public int getMinHeight() {
		return minHeight;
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
	public void process (Environment e, int offsetX, int offsetY, boolean mouseOnComponent) {}

	@Override
	public void paint (GLGraphics g, Environment e, int offsetX, int offsetY) {}

	@Override
	public void paint (GLI gl, Environment e, int offsetX, int offsetY) {}
}
