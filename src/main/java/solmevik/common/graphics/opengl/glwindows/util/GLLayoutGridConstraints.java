/*
 * Describes where one component sits in a grid: starting cell, span in cells, alignment bits and
 * fill bits, all as public mutable fields.
 */
package solmevik.common.graphics.opengl.glwindows.util;

public class GLLayoutGridConstraints {

	/**
	 * Horizontal alignment uses bits 0–1 and vertical alignment uses bits 2–3, read back with
	 * these masks. Centre sets both bits of an axis, so ALIGN_H_CENTER_V_CENTER is 3 | 12 = 15,
	 * and masking with ALIGN_HORIZONTAL_MASK gives 3.
	 */
	public static final int ALIGN_HORIZONTAL_MASK = 3;
	public static final int ALIGN_VERTICAL_MASK = 12;
	public static final int ALIGN_HORIZONTAL_LEFT = 1;
	public static final int ALIGN_HORIZONTAL_RIGHT = 2;
	public static final int ALIGN_HORIZONTAL_CENTER = ALIGN_HORIZONTAL_LEFT | ALIGN_HORIZONTAL_RIGHT;
	public static final int ALIGN_VERTICAL_TOP = 4;
	public static final int ALIGN_VERTICAL_BOTTOM = 8;
	public static final int ALIGN_VERTICAL_CENTER = ALIGN_VERTICAL_TOP | ALIGN_VERTICAL_BOTTOM;
	public static final int ALIGN_H_LEFT_V_TOP = ALIGN_HORIZONTAL_LEFT | ALIGN_VERTICAL_TOP;
	public static final int ALIGN_H_LEFT_V_CENTER = ALIGN_HORIZONTAL_LEFT | ALIGN_VERTICAL_CENTER;
	public static final int ALIGN_H_CENTER_V_TOP = ALIGN_HORIZONTAL_CENTER | ALIGN_VERTICAL_TOP;
	public static final int ALIGN_H_CENTER_V_CENTER = ALIGN_HORIZONTAL_CENTER | ALIGN_VERTICAL_CENTER;
	public static final int ALIGN_H_RIGHT_V_TOP = ALIGN_HORIZONTAL_RIGHT | ALIGN_VERTICAL_TOP;
	/**
	 * Fill flags are independent bits; FILL_BOTH is 1 | 2 = 3, and FILL_NONE (0) sets neither.
	 */
	public static final int FILL_NONE = 0;
	public static final int FILL_HORIZONTAL = 1;
	public static final int FILL_VERTICAL = 2;
	public static final int FILL_BOTH = FILL_HORIZONTAL | FILL_VERTICAL;
	public int cellX;
	public int cellY;
	public int cellW;
	public int cellH;
	public int align;
	public int fill;

	public GLLayoutGridConstraints() {
		// The default is a single cell at 0,0, centred on both axes, with no fill.
		this(0, 0, 1, 1, ALIGN_H_CENTER_V_CENTER, FILL_NONE);
	}

	public GLLayoutGridConstraints(int cellX, int cellY, int cellW, int cellH, int align, int fill) {
		this.cellX = cellX;
		this.cellY = cellY;
		this.cellW = cellW;
		this.cellH = cellH;
		this.align = align;
		this.fill = fill;
	}
}
