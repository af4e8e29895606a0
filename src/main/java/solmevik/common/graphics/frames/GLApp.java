/*
 * Picks one of two GL window backends from an integer id at construction and forwards every
 * GLFrameI call to it unchanged. GLApp keeps no state of its own besides that choice, so window
 * behaviour and any needed lifecycle order (create, animate, stopAnimation, destroy) come from the
 * chosen backend.
 */
package solmevik.common.graphics.frames;

import java.awt.Cursor;
import java.awt.Image;

import solmevik.common.data._2d.Point2I;

public class GLApp implements GLFrameI {
	/**
	 * Backend ids accepted by the constructor.
	 */
	public static final int LIB_JOGL = 0;
	public static final int LIB_LWJGL_2 = 1;
	
	/**
	 * One more than the highest id, which is the number of supported backends.
	 */
	public static final int LIB_COUNT = 2;
	
	// ********************************************************************************
	// ********************************************************************************
	// ********************************************************************************
	
	private int lib;
	/**
	 * Never null once construction finishes, since unknown ids throw.
	 */
	private GLFrameI frame;
	
	// ********************************************************************************
	// ********************************************************************************
	// ********************************************************************************
	
	public GLApp(int lib) {
		// Any id other than LIB_JOGL or LIB_LWJGL_2 throws a RuntimeException, so no GLApp exists
		// without a backend.
		this.lib = lib;
		if (this.lib == LIB_JOGL) {
			frame = new GLFrameJOGL();
		}
		else if (this.lib == LIB_LWJGL_2) {
			frame = new GLFrameLWJGL2();
		}
		else {
			throw new RuntimeException("Unsupported GL library.");
		}
	}
	
	// ********************************************************************************
	// ********************************************************************************
	// ********************************************************************************
	
	@Override
	public void setTitle(String title) {
		// Each method below is a one-line pass-through to frame.
		frame.setTitle(title);
	}
	
	@Override
	public String getTitle() {
		return frame.getTitle();
	}
	
	@Override
	public void setSizeFullscreen(int w, int h) {
		frame.setSizeFullscreen(w, h);
	}
	
	@Override
	public void setSizeFullscreen(int w, int h, int bpp, int fps) {
		frame.setSizeFullscreen(w, h, bpp, fps);
	}
	
	@Override
	public void setSizeWindowed(int w, int h) {
		frame.setSizeWindowed(w, h);
	}
	
	@Override
	public void setFullscreen(boolean fullscreen) {
		frame.setFullscreen(fullscreen);
	}
	
	@Override
	public boolean isFullscreen() {
		return frame.isFullscreen();
	}
	
	@Override
	public void setResizable(boolean resizable) {
		frame.setResizable(resizable);
	}
	
	@Override
	public boolean isResizable() {
		return frame.isResizable();
	}
	
	@Override
	public void setGLRender(GLRenderI glRender) {
		frame.setGLRender(glRender);
	}
	
	@Override
	public void requestFocus() {
		frame.requestFocus();
	}
	
	@Override
	public boolean isActive() {
		return frame.isActive();
	}
	
	@Override
	public Point2I getLocationOnScreen() {
		return frame.getLocationOnScreen();
	}
	
	@Override
	public void setCursor(Cursor cursor) {
		frame.setCursor(cursor);
	}
	
	@Override
	public void setIconImage(Image iconImage) {
		frame.setIconImage(iconImage);
	}
	
	@Override
	public void create() {
		frame.create();
	}
	
	@Override
	public void animate() {
		frame.animate();
	}
	
	@Override
	public void stopAnimation() {
		frame.stopAnimation();
	}
	
	@Override
	public void destroy() {
		frame.destroy();
	}
}
