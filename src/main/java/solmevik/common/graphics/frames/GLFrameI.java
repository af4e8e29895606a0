/*
 * Contract for a GL window backend: title, windowed and fullscreen sizing, the render callback,
 * focus, cursor and icon, plus lifecycle calls.
 */
package solmevik.common.graphics.frames;

import java.awt.Cursor;
import java.awt.Image;

import solmevik.common.data._2d.Point2I;

public interface GLFrameI {
	public void setTitle(String title);
	public String getTitle();
	
	public void setSizeFullscreen(int w, int h);
	public void setSizeFullscreen(int w, int h, int bpp, int fps);
	public void setSizeWindowed(int w, int h);
	public void setFullscreen(boolean fullscreen);
	public boolean isFullscreen();
	public void setResizable(boolean resizable);
	public boolean isResizable();
	public void setGLRender(GLRenderI glRender);
	public void requestFocus();
	public boolean isActive();
	public Point2I getLocationOnScreen();
	public void setCursor(Cursor cursor);
	public void setIconImage(Image iconImage);
	
	/**
	 * Lifecycle calls; any required order between them is set by each implementation.
	 */
	public void create();
	public void animate();
	public void stopAnimation();
	public void destroy();
}
