/*
 * Holds compile-time debug switches: one per widget type, plus one for text area console output.
 * All of them are false here, and because they are static final boolean constants, code guarded by
 * them can be dropped by the compiler.
 */
package solmevik.common.graphics.opengl.glwindows.debug;

public class GLDebug {

	public static final boolean GL_BUTTON_HOVER_ENABLED = false;
	public static final boolean GL_CHECKBOX_HOVER_ENABLED = false;
	public static final boolean GL_IMAGE_PANEL_HOVER_ENABLED = false;
	public static final boolean GL_LABEL_HOVER_ENABLED = false;
	public static final boolean GL_LIST_HOVER_ENABLED = false;
	public static final boolean GL_SCROLLER_HOVER_ENABLED = false;
	public static final boolean GL_SCROLL_PANE_HOVER_ENABLED = false;
	public static final boolean GL_TEXT_AREA_CONSOLE_OUTPUT = false;
	public static final boolean GL_TEXT_FIELD_HOVER_ENABLED = false;
	public static final boolean GL_WINDOW_HOVER_ENABLED = false;
}
