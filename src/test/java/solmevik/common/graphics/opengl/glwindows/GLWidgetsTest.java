/*
 * Runs GL widget code against a GLI made by NoGL.create, with GLResources loaded from it once
 * before any test. Each test builds widgets, sets left-button state through press and moveHeld,
 * and then calls process or paint so the widget reads that state. The calls must come in the order
 * a real frame loop gives them: press, process, moveHeld, process. JUnit makes a new instance for
 * each test method by default, so e and lmb start fresh in every test.
 */
package solmevik.common.graphics.opengl.glwindows;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Point2I;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.frames.NoGL;
import solmevik.common.graphics.opengl.glwindows.util.GLResources;
import solmevik.common.util.input.MouseButton;

class GLWidgetsTest {

	private static final GLI GL = NoGL.create();
	private final Environment e = new Environment();
	/**
	 * The BUTTON1 button of e.mouse. Both helpers below change this one object.
	 */
	private final MouseButton lmb = e.mouse.getMouseButton(MouseEvent.BUTTON1);

	@BeforeAll
	static void loadSpritesAndFonts() {
		GLResources.init(GL);
	}

	/**
	 * Builds the frame in which the button goes down. It sets the last pointer position, the press
	 * point, pressed and first press, all at (x, y).
	 */
	private void press(int x, int y) {
		e.mouse.POINT_LAST.x = x;
		e.mouse.POINT_LAST.y = y;
		lmb.setPointPressed(new Point2I(x, y));
		lmb.setPressed(true);
		lmb.setFirstPress(true);
	}

	/**
	 * Builds a later frame of the same hold. It clears first press and moves only the pointer, so
	 * the press point stays where press left it.
	 */
	private void moveHeld(int x, int y) {
		lmb.setFirstPress(false);
		e.mouse.POINT_LAST.x = x;
		e.mouse.POINT_LAST.y = y;
	}

	@Test
	void scrollPaneKeepsContentSmallerThanTheViewportAtItsOrigin() {
		GLEmpty content = new GLEmpty(50, 30) {
			@Override
			public void resize(boolean applyAnyway, int newW, int newH) {
				// The content ignores any larger size it is given and always stays within 50x30,
				// which is smaller than the 300x200 viewport set below.
				super.resize(true, Math.min(newW, 50), Math.min(newH, 30));
			}
		};
		GLScrollPane pane = new GLScrollPane(content);
		pane.resize(false, 300, 200);
		// Expects the small content at the viewport's origin, not moved or centred.
		assertEquals(0, content.rect.x);
		assertEquals(0, content.rect.y);
	}

	@Test
	void scrollersDraggedBackToTheStartTellListenersAndWorkWithoutAParent() {
		for (int orientation : new int[] { GLScroller.ORIENTATION_VERTICAL, GLScroller.ORIENTATION_HORIZONTAL }) {
			boolean vertical = orientation == GLScroller.ORIENTATION_VERTICAL;
			// This scroller has no container. The test only needs process to run on it without
			// throwing.
			GLScroller alone = new GLScroller(0, 0, vertical ? 16 : 200, vertical ? 200 : 16, orientation);
			press(5, 5);
			alone.process(e, 0, 0, true);

			GLScroller scroller = new GLScroller(0, 0, vertical ? 16 : 200, vertical ? 200 : 16, orientation);
			// A total of 10000 with 100 visible leaves room to scroll, so a 40-pixel drag moves
			// the camera.
			scroller.total = 10000;
			scroller.visible = 100;
			new GLContainer(0, 0, 300, 300, 0).add(scroller);
			// A one-element array lets the lambda keep the last camera it was told; -1 means it
			// was never told.
			int[] told = { -1 };
			scroller.addScrollerListener(camera -> told[0] = camera);
			// The runner starts right after the first button; the press lands two pixels into it.
			int start = vertical ? GLResources.SPRITE_GUI.images[GLResources.GUI_SCROLLER_VERTICAL_BUTTON_TOP][0].getHeight() + 1
					: GLResources.SPRITE_GUI.images[GLResources.GUI_SCROLLER_HORIZONTAL_BUTTON_LEFT][0].getWidth() + 1;
			press(vertical ? 5 : start, vertical ? start : 5);
			scroller.process(e, 0, 0, true);
			// Drags 40 pixels along the scroller's axis from the press point.
			moveHeld(vertical ? 5 : start + 40, vertical ? start + 40 : 5);
			scroller.process(e, 0, 0, true);
			assertTrue(told[0] > 0, "dragged away from the start");
			// Moves back to the press point. The camera should return to 0, and the listener
			// should be told 0 as well.
			moveHeld(vertical ? 5 : start, vertical ? start : 5);
			scroller.process(e, 0, 0, true);
			assertEquals(0, scroller.camera);
			assertEquals(0, told[0], "listener told of the return to the start");
		}
	}

	@Test
	void textAreaPaintsRightAfterItsTextChanges() {
		GLTextArea area = new GLTextArea();
		area.setText("first text");
		area.resize(false, 200, 50);
		area.setText("second, longer text");
		// Paints at once after the longer text replaces the shorter one. The test passes if paint
		// does not throw.
		area.paint(GL, e, 0, 0);
	}

	@Test
	void windowsDragInAManagerOffTheOriginAndResizeFromTheEdgeThatWasPressed() {
		// The manager sits at (20, 10), so every absolute pointer position below adds 20 and 10 to
		// a position inside the manager.
		GLWindowManager manager = new GLWindowManager(20, 10, 600, 400, 0);
		manager.setCursorListener(cursor -> {});
		GLWindow window = new GLWindow(100, 100, 200, 150, 0);
		window.setTitle("Window");
		manager.add(window);

		// Held still on the title bar, the window stays where it is.
		press(20 + 150, 10 + 110);
		// The press is at (150, 110) inside the manager, which is (50, 10) inside the window at
		// (100, 100).
		manager.process(e, 0, 0, true);
		moveHeld(20 + 150, 10 + 110);
		manager.process(e, 0, 0, true);
		// Two frames with no movement must leave the window at (100, 100).
		manager.process(e, 0, 0, true);
		assertEquals(100, window.rect.x);
		assertEquals(100, window.rect.y);
		// Dragged far up and left, it stops at the manager's own top-left corner.
		moveHeld(0, 0);
		// Absolute (0, 0) is (-20, -10) inside the manager, so the window is expected to stop at
		// (0, 0).
		manager.process(e, 0, 0, true);
		assertEquals(0, window.rect.x);
		assertEquals(0, window.rect.y);
		// Releasing the button for one frame ends the drag before the resize part begins.
		lmb.setPressed(false);
		manager.process(e, 0, 0, true);

		// Pressed on the right edge, with the pointer already moved inside before the frame: the
		// press point's edge is caught.
		press(20 + 199, 10 + 75);
		// The window is now at x 0 and 200 wide. Manager x 199 is its last column, and the pointer
		// then moves to manager x 100.
		moveHeld(20 + 100, 10 + 75);
		// moveHeld cleared first press, so it is set again. The first process then sees the press
		// with the pointer already inside.
		lmb.setFirstPress(true);
		manager.process(e, 0, 0, true);
		lmb.setFirstPress(false);
		manager.process(e, 0, 0, true);
		// The right edge follows the pointer to x 100, so the width spans columns 0 to 100: 101.
		assertEquals(101, window.rect.w);
	}
}
