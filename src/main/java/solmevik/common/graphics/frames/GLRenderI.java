/*
 * Contract for a renderer bound to a frame, switched between states and painted each frame.
 */
package solmevik.common.graphics.frames;

import solmevik.common.data.Environment;

public interface GLRenderI {
	public void setFrameI(GLFrameI frameAWT);
	public void setState(int state);	
	public void setStateExit();
	
	public void processPaint(Environment e, GLI gl);
}
