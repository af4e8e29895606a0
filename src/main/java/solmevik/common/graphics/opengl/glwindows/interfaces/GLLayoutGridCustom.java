/*
 * Callback for a custom grid layout. It is given the overall size, the default cell size, and the
 * column and row maps.
 */
package solmevik.common.graphics.opengl.glwindows.interfaces;

import solmevik.common.data._2d.Size2I;
import solmevik.common.data.mt.MapMT;

public interface GLLayoutGridCustom {

	public void layoutGridCustom(Size2I size, Size2I cellSizeDefault, final MapMT columns, final MapMT rows);
}
