/*
 * Hosts GLWindow children only and, on each process call, moves or resizes the window the user has
 * grabbed before handing the rest of the frame to GLContainer's processing. add, doActivate and
 * doCatch reject any other component type with a RuntimeException, and add also links the window
 * back to this manager. process turns the mouse's distance from the grab point into a delta and
 * clamps it per anchor, so the window stays inside the manager and keeps a width and height of at
 * least 1. checkChildBounds applies the same limits after a plain move.
 */
package solmevik.common.graphics.opengl.glwindows;

import java.awt.event.MouseEvent;

import solmevik.common.data.Environment;
import solmevik.common.interfaces.CursorListener;
import solmevik.common.util.input.MouseButton;

public class GLWindowManager extends GLContainer {

	private static final String MSG_SUPPORTED_ONLY_GL_WINDOW = "Supported only GLWindow.";

	/**
	 * Stored and returned here only; process does not read it.
	 */
	private CursorListener cursorListener;

	public GLWindowManager(int x, int y, int w, int h, int layout) {
		super(x, y, w, h, layout);
	}

	public void setCursorListener(CursorListener cursorListener) {
		this.cursorListener = cursorListener;
	}

	public CursorListener getCursorListener() {
		return cursorListener;
	}

	@Override
	public void add(GLComponent glComponent) {
		// The same type check guards add, doActivate and doCatch, so a non-window child can never
		// be grabbed and later cast to GLWindow in process.
		if (!(glComponent instanceof GLWindow)) {
			throw new RuntimeException(MSG_SUPPORTED_ONLY_GL_WINDOW);
		}
		((GLWindow) glComponent).windowManager = this;
		super.add(glComponent);
	}

	@Override
	public void doActivate(GLComponent glComponent) {
		if (!(glComponent instanceof GLWindow)) {
			throw new RuntimeException(MSG_SUPPORTED_ONLY_GL_WINDOW);
		}
		super.doActivate(glComponent);
	}

	@Override
	public void doCatch(GLComponent glComponent, int anchor) {
		if (!(glComponent instanceof GLWindow)) {
			throw new RuntimeException(MSG_SUPPORTED_ONLY_GL_WINDOW);
		}
		super.doCatch(glComponent, anchor);
	}

	@Override
	public void process(Environment e, int offsetX, int offsetY, boolean mouseOnComponent) {
		MouseButton lmb = e.mouse.getMouseButton(MouseEvent.BUTTON1);
		MouseButton mmb = e.mouse.getMouseButton(MouseEvent.BUTTON2);
		MouseButton rmb = e.mouse.getMouseButton(MouseEvent.BUTTON3);
		// Only a manager without a parent runs the focused component first, at its stored offsets
		// and with mouseOnComponent false. The first press of any of the three buttons then clears
		// focus.
		if (parent == null) {
			if (focusComponent != null) {
				focusComponent.process(e, focusOffsetX, focusOffsetY, false);
			}
			if (lmb.isFirstPress() || mmb.isFirstPress() || rmb.isFirstPress()) {
				focusComponent = null;
			}
		}

		// Releasing the left button ends any drag or resize, even if the mouse is still over the
		// window.
		if (!lmb.isPressed()) {
			containerCatchedComponent = null;
		}

		if (containerCatchedComponent != null) {
			GLWindow catchedWindow = (GLWindow) containerCatchedComponent;

			// The drag delta is the mouse's distance from the grab point. Window x 50, catchXLocal
			// 10, offset 0, manager x 0 and mouse x 70 give dx 10.
			int dx = e.mouse.POINT_LAST.x - (offsetX + rect.x + catchedWindow.rect.x + catchedWindow.catchXLocal);
			int dy = e.mouse.POINT_LAST.y - (offsetY + rect.y + catchedWindow.rect.y + catchedWindow.catchYLocal);

			// anchor bits: 1 right, 2 left, 4 top, 8 bottom, 16 move
			if ((containerCatchedAnchor & RESIZE_ANCHOR_RIGHT) == RESIZE_ANCHOR_RIGHT) {
				// Right edge: dxMax stops the right edge at the manager's width and dxMin leaves a
				// width of 1. Manager w 200 and window x 50 w 100 give dxMax 50 and dxMin -99, so
				// a raw dx of 70 becomes 50 and the width becomes 150.
				int dxMax = rect.w - catchedWindow.rect.x - catchedWindow.rect.w;
				int dxMin = 1 - catchedWindow.rect.w;

				if (dx > dxMax) {
					dx = dxMax;
				}

				if (dx < dxMin) {
					dx = dxMin;
				}

				catchedWindow.resize(true, catchedWindow.rect.w + dx, catchedWindow.rect.h);
				// The grab point moves with the edge, so the next frame measures the delta from
				// the new edge and does not apply it twice.
				catchedWindow.catchXLocal += dx;
			}

			if ((containerCatchedAnchor & RESIZE_ANCHOR_LEFT) == RESIZE_ANCHOR_LEFT) {
				// Left edge: x moves by dx and the width shrinks by the same amount, so the right
				// edge stays put. dxMax leaves a width of 1 and dxMin stops x at 0. catchXLocal
				// stays the same because the window origin itself follows the mouse.
				int dxMax = catchedWindow.rect.w - 1;
				int dxMin = -catchedWindow.rect.x;

				if (dx > dxMax) {
					dx = dxMax;
				}

				if (dx < dxMin) {
					dx = dxMin;
				}

				catchedWindow.rect.x += dx;
				catchedWindow.resize(true, catchedWindow.rect.w - dx, catchedWindow.rect.h);
			}

			if ((containerCatchedAnchor & RESIZE_ANCHOR_TOP) == RESIZE_ANCHOR_TOP) {
				// Top edge mirrors the left edge on the y axis: y moves by dy and the height
				// shrinks by dy.
				int dyMax = catchedWindow.rect.h - 1;
				int dyMin = -catchedWindow.rect.y;

				if (dy > dyMax) {
					dy = dyMax;
				}

				if (dy < dyMin) {
					dy = dyMin;
				}

				catchedWindow.rect.y += dy;
				catchedWindow.resize(true, catchedWindow.rect.w, catchedWindow.rect.h - dy);
			}

			if ((containerCatchedAnchor & RESIZE_ANCHOR_BOTTOM) == RESIZE_ANCHOR_BOTTOM) {
				// Bottom edge mirrors the right edge. dyMax keeps the bottom inside the manager's
				// height and dyMin keeps a height of 1, and catchYLocal then follows the edge.
				int dyMax = rect.h - catchedWindow.rect.y - catchedWindow.rect.h;
				int dyMin = 1 - catchedWindow.rect.h;

				if (dy > dyMax) {
					dy = dyMax;
				}

				if (dy < dyMin) {
					dy = dyMin;
				}

				catchedWindow.resize(true, catchedWindow.rect.w, catchedWindow.rect.h + dy);
				catchedWindow.catchYLocal += dy;
			}

			// Equality rather than a bit test, so a move happens only when the anchor holds no
			// resize bits. Limits are applied afterwards by checkChildBounds, not to the delta.
			if (containerCatchedAnchor == RESIZE_ANCHOR_MOVE) {
				catchedWindow.rect.x += dx;
				catchedWindow.rect.y += dy;

				checkChildBounds(catchedWindow);
			}

			// The grabbed window is processed with mouseOnComponent true wherever the cursor is,
			// using the manager's offset as its parent origin.
			catchedWindow.process(e, offsetX + rect.x, offsetY + rect.y, true);
		}
		super.process(e, offsetX, offsetY, mouseOnComponent);
	}

	/**
	 * Width and height are clamped first, so the position limits below use the final size.
	 * Positions are local to the manager: 0..w and 0..h.
	 */
	public void checkChildBounds(GLWindow catchedWindow) {
		// Manager 200x150 and a window w 250 at x -10 give w 200 and then x 0. A window w 80 at x
		// 150 is pulled back to x 120.
		if (catchedWindow.rect.w < 1) {
			catchedWindow.rect.w = 1;
		}

		if (catchedWindow.rect.w > rect.w) {
			catchedWindow.rect.w = rect.w;
		}

		if (catchedWindow.rect.h < 1) {
			catchedWindow.rect.h = 1;
		}

		if (catchedWindow.rect.h > rect.h) {
			catchedWindow.rect.h = rect.h;
		}

		if (catchedWindow.rect.x < 0) {
			catchedWindow.rect.x = 0;
		}

		if (catchedWindow.rect.x > rect.w - catchedWindow.rect.w) {
			catchedWindow.rect.x = rect.w - catchedWindow.rect.w;
		}

		if (catchedWindow.rect.y < 0) {
			catchedWindow.rect.y = 0;
		}

		if (catchedWindow.rect.y > rect.h - catchedWindow.rect.h) {
			catchedWindow.rect.y = rect.h - catchedWindow.rect.h;
		}
	}
}
