/*
 * Gathers shared GUI resources: frame indices into one GUI sprite, the table of image paths that
 * sprite is built from, and a set of fonts. The fonts are created when the class loads, but
 * SPRITE_GUI stays null until init runs. The two init overloads do the same work, one for a
 * GLGraphics context and one for a GLI context: each builds the sprite from SPRITE_GUI_NAMES and
 * re-initialises every font against that context. Calling init again replaces SPRITE_GUI with a
 * new sprite.
 */
package solmevik.common.graphics.opengl.glwindows.util;

import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLFont2;
import solmevik.common.graphics.opengl.GLGraphics;
import solmevik.common.graphics.opengl.GLSprite;

public class GLResources {
	
	public static final String PATH_OPENGL_GUI = "/solmevik/common/images/OpenGL_GUI";
	
	/**
	 * The counter starts at -1 and each constant below pre-increments it in textual order. Indices
	 * therefore run from 0 (GUI_BUTTON_FILLER) to 29 (GUI_WINDOW_TOP_RIGHT), and the counter is
	 * left at 29.
	 */
	public static int spriteGuiIterator = -1;
	public static final int GUI_BUTTON_FILLER = ++spriteGuiIterator;
	public static final int GUI_BUTTON_LEFT = ++spriteGuiIterator;
	public static final int GUI_BUTTON_RIGHT = ++spriteGuiIterator;
	public static final int GUI_CHECKBOX_OFF = ++spriteGuiIterator;
	public static final int GUI_CHECKBOX_ON = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_HORIZONTAL_BACKGROUND_FILLER = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_HORIZONTAL_BUTTON_LEFT = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_HORIZONTAL_BUTTON_RIGHT = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_HORIZONTAL_RUNNER_FILLER = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_HORIZONTAL_RUNNER_LEFT = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_HORIZONTAL_RUNNER_MIDDLE = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_HORIZONTAL_RUNNER_RIGHT = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_VERTICAL_BACKGROUND_FILLER = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_VERTICAL_BUTTON_BOTTOM = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_VERTICAL_BUTTON_TOP = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_VERTICAL_RUNNER_BOTTOM = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_VERTICAL_RUNNER_FILLER = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_VERTICAL_RUNNER_MIDDLE = ++spriteGuiIterator;
	public static final int GUI_SCROLLER_VERTICAL_RUNNER_TOP = ++spriteGuiIterator;
	public static final int GUI_WINDOW_BOTTOM_FILLER = ++spriteGuiIterator;
	public static final int GUI_WINDOW_BOTTOM_LEFT = ++spriteGuiIterator;
	public static final int GUI_WINDOW_BOTTOM_RIGHT = ++spriteGuiIterator;
	public static final int GUI_WINDOW_BUTTON_CLOSE = ++spriteGuiIterator;
	public static final int GUI_WINDOW_BUTTON_MAXIMIZE = ++spriteGuiIterator;
	public static final int GUI_WINDOW_BUTTON_MINIMIZE = ++spriteGuiIterator;
	public static final int GUI_WINDOW_LEFT_FILLER = ++spriteGuiIterator;
	public static final int GUI_WINDOW_RIGHT_FILLER = ++spriteGuiIterator;
	public static final int GUI_WINDOW_TOP_FILLER = ++spriteGuiIterator;
	public static final int GUI_WINDOW_TOP_LEFT = ++spriteGuiIterator;
	public static final int GUI_WINDOW_TOP_RIGHT = ++spriteGuiIterator;
	/**
	 * Row i is used for the frame whose index constant is i, so rows must stay in the same order
	 * as the constants; a new constant needs a row at the same position. Each row holds the string
	 * "100" and a resource path under PATH_OPENGL_GUI.
	 */
	public static final String SPRITE_GUI_NAMES[][] = {
		{"100", PATH_OPENGL_GUI + "/button_filler.png"},
		{"100", PATH_OPENGL_GUI + "/button_left.png"},
		{"100", PATH_OPENGL_GUI + "/button_right.png"},
		{"100", PATH_OPENGL_GUI + "/checkbox_off.png"},
		{"100", PATH_OPENGL_GUI + "/checkbox_on.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_horizontal_background_filler.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_horizontal_button_left.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_horizontal_button_right.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_horizontal_runner_filler.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_horizontal_runner_left.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_horizontal_runner_middle.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_horizontal_runner_right.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_vertical_background_filler.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_vertical_button_bottom.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_vertical_button_top.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_vertical_runner_bottom.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_vertical_runner_filler.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_vertical_runner_middle.png"},
		{"100", PATH_OPENGL_GUI + "/scroller_vertical_runner_top.png"},
		{"100", PATH_OPENGL_GUI + "/window_bottom_filler.png"},
		{"100", PATH_OPENGL_GUI + "/window_bottom_left.png"},
		{"100", PATH_OPENGL_GUI + "/window_bottom_right.png"},
		{"100", PATH_OPENGL_GUI + "/window_button_close.png"},
		{"100", PATH_OPENGL_GUI + "/window_button_maximize.png"},
		{"100", PATH_OPENGL_GUI + "/window_button_minimize.png"},
		{"100", PATH_OPENGL_GUI + "/window_left_filler.png"},
		{"100", PATH_OPENGL_GUI + "/window_right_filler.png"},
		{"100", PATH_OPENGL_GUI + "/window_top_filler.png"},
		{"100", PATH_OPENGL_GUI + "/window_top_left.png"},
		{"100", PATH_OPENGL_GUI + "/window_top_right.png"}
	};
	/**
	 * Stays null until one of the init methods has run.
	 */
	public static GLSprite SPRITE_GUI;

	/**
	 * Several fonts load the same file but are separate objects, and each one is re-initialised in
	 * init.
	 */
	public static final GLFont2 FONT2_GUI_WINDOW = new GLFont2("Verdana_10_bold_white.font2");
	public static final GLFont2 FONT2_GUI_BUTTON = new GLFont2("Verdana_10_bold_black.font2");
	public static final GLFont2 FONT2_GUI_LABEL = new GLFont2("Verdana_10_bold_white.font2");
	public static final GLFont2 FONT2_GUI_TEXT_FIELD = new GLFont2("Verdana_10_bold_white.font2");
	public static final GLFont2 FONT2_GUI_TEXT_AREA = new GLFont2("Verdana_10_bold_white.font2");
	public static final GLFont2 FONT2_GUI_LIST_WHITE = new GLFont2("Verdana_10_bold_white.font2");
	public static final GLFont2 FONT2_GUI_LIST_BLACK = new GLFont2("Verdana_10_bold_black.font2");

	public static void init(GLGraphics g) {
		// The sprite must be built before the fonts are re-initialised, in the same order as the
		// GLI overload below.
		SPRITE_GUI = new GLSprite(g, SPRITE_GUI_NAMES);

		FONT2_GUI_WINDOW.reinitGL(g);
		FONT2_GUI_BUTTON.reinitGL(g);
		FONT2_GUI_LABEL.reinitGL(g);
		FONT2_GUI_TEXT_FIELD.reinitGL(g);
		FONT2_GUI_TEXT_AREA.reinitGL(g);
		FONT2_GUI_LIST_WHITE.reinitGL(g);
		FONT2_GUI_LIST_BLACK.reinitGL(g);
	}

	public static void init(GLI gl) {
		// Same steps as the GLGraphics overload, using a GLI context.
		SPRITE_GUI = new GLSprite(gl, SPRITE_GUI_NAMES);

		FONT2_GUI_WINDOW.reinitGL(gl);
		FONT2_GUI_BUTTON.reinitGL(gl);
		FONT2_GUI_LABEL.reinitGL(gl);
		FONT2_GUI_TEXT_FIELD.reinitGL(gl);
		FONT2_GUI_TEXT_AREA.reinitGL(gl);
		FONT2_GUI_LIST_WHITE.reinitGL(gl);
		FONT2_GUI_LIST_BLACK.reinitGL(gl);
	}
}
