/*
 * Callback that is passed a new integer offset when a scroller's camera changes.
 */
package solmevik.common.graphics.opengl.glwindows.interfaces;

public interface GLScrollerListener {

	public void cameraChanged(int valueOffset);
}
