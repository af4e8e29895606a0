/*
 * Declares two ways for an object to paint itself with OpenGL: one receives a GLGraphics wrapper
 * and the other a GLI frame, both with the current Environment.
 */
package solmevik.common.graphics.opengl.interfaces;

import solmevik.common.data.Environment;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;

/**
 * Объект, умеющий отрисовывать себя средствами OpenGL
 *
 */
public interface GLDrawable {
	public void processPaint(GLGraphics gl, Environment env); 
	public void processPaint(GLI frame, Environment env); 
}
