/*
 * Callback that receives the component that fired an action, along with an integer action id.
 */
package solmevik.common.graphics.opengl.glwindows.interfaces;

import solmevik.common.graphics.opengl.glwindows.GLComponent;

public interface GLActionListener {

	public void actionPerformed(GLComponent glComponent, int actionId);
}
