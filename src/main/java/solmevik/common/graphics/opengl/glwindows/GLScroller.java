/*
 * Implements a scroll bar that draws a track between two end buttons and a draggable runner whose
 * length and position follow the public fields total, visible and camera. Each frame, process
 * tests hover, checks whether the pointer is on the runner, asks the parent container to catch
 * this component on a first left press, and while caught maps the pointer back to a camera value
 * and passes it to every registered listener. Both paint overloads recompute the same geometry
 * from rect and the three fields, then draw buttons, track and runner sprites. Sprite sizes live
 * in static fields shared by all instances and are re-read by every constructor call.
 */
package solmevik.common.graphics.opengl.glwindows;

import static solmevik.common.graphics.opengl.glwindows.util.GLResources.*;

import java.awt.event.MouseEvent;

import solmevik.common.data.Environment;
import solmevik.common.data.mt.MapMT;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;
import solmevik.common.graphics.opengl.glwindows.interfaces.GLScrollerListener;
import solmevik.common.util.input.MouseButton;

public class GLScroller extends GLComponent
{
	/**
	 * Only these two values are handled; any other orientation makes the size methods, process and
	 * both paint methods throw a RuntimeException, though the constructor accepts it without
	 * checking.
	 */
	public static final int ORIENTATION_VERTICAL = 1;
	public static final int ORIENTATION_HORIZONTAL = 2;

	public int orientation = ORIENTATION_VERTICAL;

	/**
	 * Pixel sizes of the vertical sprites, taken from frame 0 of each image; they stay zero until
	 * the first instance is constructed.
	 */
	private static int guiVerticalBackgroundFillerHeight;
	private static int guiVerticalButtonBottomHeight;
	private static int guiVerticalButtonTopWidth;
	private static int guiVerticalButtonTopHeight;
	private static int guiVerticalRunnerBottomHeight;
	private static int guiVerticalRunnerFillerHeight;
	private static int guiVerticalRunnerMiddleHeight;
	private static int guiVerticalRunnerTopHeight;

	private static int guiHorizontalBackgroundFillerWidth;
	private static int guiHorizontalButtonLeftWidth;
	private static int guiHorizontalButtonLeftHeight;
	private static int guiHorizontalButtonRightWidth;
	private static int guiHorizontalRunnerLeftWidth;
	private static int guiHorizontalRunnerFillerWidth;
	private static int guiHorizontalRunnerMiddleWidth;
	private static int guiHorizontalRunnerRightWidth;

	/**
	 * camera is the first visible unit and, after a drag, lies in 0..total-visible; visible/total
	 * sets the runner's share of the track. total is a divisor in every layout step and must not
	 * be zero. The defaults give 100 scroll positions.
	 */
	public int camera = 0;
	public int visible = 1;
	public int total = 101;

	/**
	 * Smallest runner length, so that its two ends plus the larger of the middle mark and one
	 * filler tile always fit.
	 */
	private static int runnerHeightMin;
	private static int runnerWidthMin;

	/**
	 * Listeners are stored under integer keys from getFreeKey, and process walks the value array
	 * up to sizeCurrent.
	 */
	private MapMT scrollerListeners = new MapMT(MapMT.TYPE_INT, MapMT.TYPE_OBJECT, 10);

	/**
	 * Both flags are recomputed by process on each call; onRunner keeps its old value when process
	 * returns early.
	 */
	private boolean isHover = false;
	private boolean onRunner = false;

	/**
	 * Pointer offset inside the runner at the moment it was grabbed, measured from the runner's
	 * leading edge along the scroll axis and from the component's edge across it, so a drag moves
	 * the runner without a jump.
	 */
	public int catchXLocal;
	public int catchYLocal;

	public GLScroller(int orientation)
	{
		// Delegates with zero position and size.
		this(0, 0, 0, 0, orientation);
	}

	public GLScroller(int x, int y, int w, int h, int orientation)
	{
		super(x, y, w, h);
		this.orientation = orientation;

		// These assignments overwrite the shared static values on every construction, so all
		// scrollers use the latest sprite sizes.
		guiVerticalBackgroundFillerHeight = SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_BACKGROUND_FILLER][0]
				.getHeight();
		guiVerticalButtonBottomHeight = SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_BUTTON_BOTTOM][0].getHeight();
		guiVerticalButtonTopWidth = SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_BUTTON_TOP][0].getWidth();
		guiVerticalButtonTopHeight = SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_BUTTON_TOP][0].getHeight();
		guiVerticalRunnerBottomHeight = SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_RUNNER_BOTTOM][0].getHeight();
		guiVerticalRunnerFillerHeight = SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_RUNNER_FILLER][0].getHeight();
		guiVerticalRunnerMiddleHeight = SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_RUNNER_MIDDLE][0].getHeight();
		guiVerticalRunnerTopHeight = SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_RUNNER_TOP][0].getHeight();
		// For example, runner top 4, middle 6, filler 1 and bottom 4 pixels give a minimum of 4 +
		// 6 + 4 = 14.
		runnerHeightMin = guiVerticalRunnerTopHeight +
				Math.max(guiVerticalRunnerMiddleHeight, guiVerticalRunnerFillerHeight) + guiVerticalRunnerBottomHeight;

		guiHorizontalBackgroundFillerWidth = SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_BACKGROUND_FILLER][0]
				.getWidth();
		guiHorizontalButtonLeftWidth = SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_BUTTON_LEFT][0].getWidth();
		guiHorizontalButtonLeftHeight = SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_BUTTON_LEFT][0].getHeight();
		guiHorizontalButtonRightWidth = SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_BUTTON_RIGHT][0].getWidth();
		guiHorizontalRunnerLeftWidth = SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_RUNNER_LEFT][0].getWidth();
		guiHorizontalRunnerFillerWidth = SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_RUNNER_FILLER][0]
				.getWidth();
		guiHorizontalRunnerMiddleWidth = SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_RUNNER_MIDDLE][0]
				.getWidth();
		guiHorizontalRunnerRightWidth = SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_RUNNER_RIGHT][0].getWidth();
		runnerWidthMin = guiHorizontalRunnerLeftWidth +
				Math.max(guiHorizontalRunnerMiddleWidth, guiHorizontalRunnerFillerWidth) +
				guiHorizontalRunnerRightWidth;
	}

	public void addScrollerListener(GLScrollerListener scrollerListener)
	{
		scrollerListeners.put(scrollerListeners.getFreeKey(), scrollerListener);
	}

	/**
	 * Vertical width is just the button width; horizontal width is both buttons plus the larger of
	 * the minimum runner width and one background tile, e.g. 16 + max(14, 8) + 16 = 46.
	 */
	public int getMinWidth()
	{
		if (orientation == ORIENTATION_VERTICAL) return guiVerticalButtonTopWidth;
		else if (orientation == ORIENTATION_HORIZONTAL)
			return guiHorizontalButtonLeftWidth +
					Math.max(guiHorizontalRunnerLeftWidth + Math.max(guiHorizontalRunnerMiddleWidth,
							guiHorizontalRunnerFillerWidth)
							+ guiHorizontalRunnerRightWidth, guiHorizontalBackgroundFillerWidth)
					+ guiHorizontalButtonRightWidth;
		else throw new RuntimeException("Orientation " + orientation + " not supported.");
	}

	/**
	 * Mirror of getMinWidth: vertical height is both buttons plus the larger of the minimum runner
	 * and one background tile, horizontal height is the left button's height.
	 */
	public int getMinHeight()
	{
		if (orientation == ORIENTATION_VERTICAL)
			return guiVerticalButtonTopHeight +
					Math.max(guiVerticalRunnerTopHeight + Math.max(guiVerticalRunnerMiddleHeight,
							guiVerticalRunnerFillerHeight) + guiVerticalRunnerBottomHeight,
							guiVerticalBackgroundFillerHeight) + guiVerticalButtonBottomHeight;
		else if (orientation == ORIENTATION_HORIZONTAL) return guiHorizontalButtonLeftHeight;
		else throw new RuntimeException("Orientation " + orientation + " not supported.");
	}

	public int getMaxWidth()
	{
		return Integer.MAX_VALUE;
	}

	public int getMaxHeight()
	{
		return Integer.MAX_VALUE;
	}

	/**
	 * Only delegates; no layout is cached here, because process and paint derive all geometry from
	 * rect on each call.
	 */
	public void resize(boolean applyAnyway, int newW, int newH)
	{
		super.resize(applyAnyway, newW, newH);
	}

	/**
	 * Must run each frame before or alongside painting, since it alone updates hover, the catch
	 * state and camera during a drag.
	 */
	public void process(Environment e, int offsetX, int offsetY, boolean mouseOnComponent)
	{
		MouseButton lmb = e.mouse.getMouseButton(MouseEvent.BUTTON1);
		// Hover needs the pointer inside the half-open screen rectangle and the caller's
		// mouseOnComponent flag, so a component on top can take hover away.
		if (e.mouse.POINT_LAST.x >= offsetX + rect.x
				&& e.mouse.POINT_LAST.x < offsetX + rect.x + rect.w
				&& e.mouse.POINT_LAST.y >= offsetY + rect.y
				&& e.mouse.POINT_LAST.y < offsetY + rect.y + rect.h) isHover = mouseOnComponent;
		else isHover = false;

		if (orientation == ORIENTATION_VERTICAL)
		{
			// Track length: each button overlaps the track by one pixel. With rect.h 100 and
			// 16-pixel buttons: 100 - 15 - 15 = 70.
			int backgroundHeightPixels = rect.h - (guiVerticalButtonTopHeight - 1) -
					(guiVerticalButtonBottomHeight - 1);

			// Integer division truncates; 70 * 10 / 100 gives 7, which the minimum of 14 then
			// raises to 14.
			int runnerHeightNeededPixels = backgroundHeightPixels * visible / total;
			int runnerHeightActualPixels = Math.max(runnerHeightMin, runnerHeightNeededPixels);

			// Travel is the track left for the runner, 70 - 14 = 56. With camera 45, total 100,
			// visible 10 the offset is 56 * 45 / 90 = 28; when total equals visible the runner is
			// pinned at 0 to avoid dividing by zero.
			int totalActualPixels = backgroundHeightPixels - runnerHeightActualPixels;
			int cameraActualPixels = total - visible == 0 ? 0 : (totalActualPixels * camera) /
					(total - visible);

			// When the runner fills the track there is nowhere to move it; returning here also
			// skips the drag branch, whose division by totalActualPixels would otherwise fail, and
			// an existing catch is left untouched until a frame with room.
			if (totalActualPixels <= 0) return;

			// The runner spans a half-open range starting one pixel inside the top button plus the
			// camera offset.
			onRunner = isHover &&
					e.mouse.POINT_LAST.y >= offsetY + rect.y + (guiVerticalButtonTopHeight - 1)
							+ cameraActualPixels &&
					e.mouse.POINT_LAST.y < offsetY + rect.y + (guiVerticalButtonTopHeight - 1)
							+ cameraActualPixels + runnerHeightActualPixels;
			// A drag starts only on the press edge, so holding the button and moving onto the
			// runner does not grab it, and a runner already caught is not grabbed again.
			if (onRunner && lmb.isFirstPress() && parent != null && !parent.isCatched(this))
			{
				lmb.dropFirstPress();
				parent.doCatch(this, GLContainer.RESIZE_ANCHOR_NONE);
				catchXLocal = e.mouse.POINT_LAST.x - (offsetX + rect.x);
				// The horizontal grab offset is measured from the component's left edge, the
				// vertical one from the runner's top.
				catchYLocal = e.mouse.POINT_LAST.y -
						(offsetY + rect.y + (guiVerticalButtonTopHeight - 1) + cameraActualPixels);
			}

			if (parent != null && parent.isCatched(this))
			{
				// On release the catch is cleared, but this frame still applies the final pointer
				// position below.
				if (!lmb.isPressed()) parent.doCatch(null, GLContainer.RESIZE_ANCHOR_NONE);

				// Subtracting the grab offset yields the new runner top relative to the track
				// start, e.g. pointer 10 pixels into the runner stays 10 pixels into it.
				int dy = e.mouse.POINT_LAST.y -
						(offsetY + rect.y + (guiVerticalButtonTopHeight - 1) + catchYLocal);
				cameraActualPixels = dy;

				// Clamping keeps the runner inside the track, 0..56 in the example.
				if (cameraActualPixels < 0) cameraActualPixels = 0;
				if (cameraActualPixels > totalActualPixels) cameraActualPixels = totalActualPixels;

				// Inverse of the forward mapping: 90 * 28 / 56 = 45; truncation can lose a unit
				// when travel is not a multiple of the range.
				camera = ((total - visible) * cameraActualPixels) / totalActualPixels;

				// Listeners are called on every frame while caught, whether or not camera changed.
				for (int i = 0; i < scrollerListeners.sizeCurrent; i++)
				{
					GLScrollerListener scrollerListener =
							(GLScrollerListener)scrollerListeners.getValuesObject()[i];
					scrollerListener.cameraChanged(camera);
				}
			}
		}
		else if (orientation == ORIENTATION_HORIZONTAL)
		{
			// Horizontal counterpart of the vertical track length, using the left and right button
			// widths.
			int backgroundWidthPixels =
					rect.w - (guiHorizontalButtonLeftWidth - 1) - (guiHorizontalButtonRightWidth - 1);

			// Same proportional runner size as the vertical case, raised to the shared minimum
			// width.
			int runnerWidthNeededPixels = backgroundWidthPixels * visible / total;
			int runnerWidthActualPixels = Math.max(runnerWidthMin, runnerWidthNeededPixels);

			int totalActualPixels = backgroundWidthPixels - runnerWidthActualPixels;
			int cameraActualPixels = total - visible == 0 ? 0 : (totalActualPixels * camera) /
					(total - visible);

			// Same early return as the vertical branch when the runner cannot move.
			if (totalActualPixels <= 0) return;

			onRunner = isHover &&
					e.mouse.POINT_LAST.x >= offsetX + rect.x + (guiHorizontalButtonLeftWidth - 1)
							+ cameraActualPixels &&
					e.mouse.POINT_LAST.x < offsetX + rect.x + (guiHorizontalButtonLeftWidth - 1)
							+ cameraActualPixels + runnerWidthActualPixels;
			// As vertically, only a fresh press on the runner starts a catch.
			if (onRunner && lmb.isFirstPress() && parent != null && !parent.isCatched(this))
			{
				lmb.dropFirstPress();
				parent.doCatch(this, GLContainer.RESIZE_ANCHOR_NONE);
				// Along this axis the offset is taken from the runner's left edge; across it, from
				// the component's top.
				catchXLocal = e.mouse.POINT_LAST.x -
						(offsetX + rect.x + (guiHorizontalButtonLeftWidth - 1)
								+ cameraActualPixels);
				catchYLocal = e.mouse.POINT_LAST.y - (offsetY + rect.y);
			}

			if (parent != null && parent.isCatched(this))
			{
				// Releasing ends the catch after this frame's update.
				if (!lmb.isPressed()) parent.doCatch(null, GLContainer.RESIZE_ANCHOR_NONE);

				// New runner left edge relative to the track start, keeping the grab offset
				// constant.
				int dx = e.mouse.POINT_LAST.x -
						(offsetX + rect.x + (guiHorizontalButtonLeftWidth - 1) +
								catchXLocal);
				cameraActualPixels = dx;

				if (cameraActualPixels < 0) cameraActualPixels = 0;
				if (cameraActualPixels > totalActualPixels) cameraActualPixels = totalActualPixels;

				// Maps pixels back to camera units; listeners are then called each frame while
				// caught, as in the vertical branch.
				camera = ((total - visible) * cameraActualPixels) / totalActualPixels;

				for (int i = 0; i < scrollerListeners.sizeCurrent; i++)
				{
					GLScrollerListener scrollerListener =
							(GLScrollerListener)scrollerListeners.getValuesObject()[i];
					scrollerListener.cameraChanged(camera);
				}
			}
		}
		else throw new RuntimeException("Orientation " + orientation + " not supported.");
	}

	/**
	 * Recomputes the same layout as process from the current fields, so a camera set by code or by
	 * process is reflected on the next paint; there is no early return for a full track here.
	 */
	public void paint(GLGraphics g, Environment e, int offsetX, int offsetY)
	{
		if (orientation == ORIENTATION_VERTICAL)
		{
			int backgroundHeight = rect.h - (guiVerticalButtonTopHeight - 1) -
					(guiVerticalButtonBottomHeight - 1);

			int runnerHeightNeeded = backgroundHeight * visible / total;
			int runnerHeightActual = Math.max(runnerHeightMin, runnerHeightNeeded);

			int totalActual = backgroundHeight - runnerHeightActual;
			int cameraActual = total - visible == 0 ? 0 : (totalActual * camera) / (total - visible);

			// Draw order matters: buttons and the track first, then the runner's ends, filler and
			// middle mark, each over what came before.
			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_BUTTON_TOP][0].paint(g, offsetX + rect.x,
					offsetY + rect.y);

			// The track tile is stretched from below the top button over backgroundHeight pixels
			// and at the button's width.
			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_BACKGROUND_FILLER][0].paint(g, offsetX + rect.x,
					offsetY + rect.y + guiVerticalButtonTopHeight, guiVerticalButtonTopWidth,
					backgroundHeight);

			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_BUTTON_BOTTOM][0].paint(g, offsetX + rect.x,
					offsetY + rect.y + rect.h - guiVerticalButtonBottomHeight);

			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_RUNNER_TOP][0].paint(g, offsetX + rect.x,
					offsetY + rect.y + (guiVerticalButtonTopHeight - 1) +
							cameraActual);

			// The filler is stretched between the runner's top and bottom ends, i.e. runner length
			// minus both end sizes.
			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_RUNNER_FILLER][0].paint(g, offsetX + rect.x,
					offsetY + rect.y + (guiVerticalButtonTopHeight - 1) +
							cameraActual + guiVerticalRunnerTopHeight, guiVerticalButtonTopWidth,
					runnerHeightActual - guiVerticalRunnerTopHeight -
							guiVerticalRunnerBottomHeight);

			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_RUNNER_BOTTOM][0].paint(g, offsetX + rect.x,
					offsetY + rect.y + (guiVerticalButtonTopHeight - 1) +
							cameraActual + runnerHeightActual - guiVerticalRunnerBottomHeight);

			// The middle mark is centred in the filler; with runner 14, ends 4 and 4 and a 6-pixel
			// mark the offset is (14 - 4 - 4 - 6) / 2 = 0.
			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_RUNNER_MIDDLE][0].paint(g, offsetX + rect.x,
					offsetY + rect.y + (guiVerticalButtonTopHeight - 1) +
							cameraActual + guiVerticalRunnerTopHeight +
							(runnerHeightActual - guiVerticalRunnerTopHeight -
									guiVerticalRunnerBottomHeight - guiVerticalRunnerMiddleHeight) / 2);
		}
		else if (orientation == ORIENTATION_HORIZONTAL)
		{
			// Horizontal layout uses the same formulas as process, with widths in place of
			// heights.
			int backgroundWidth =
					rect.w - (guiHorizontalButtonLeftWidth - 1) - (guiHorizontalButtonRightWidth - 1);

			int runnerWidthNeeded = backgroundWidth * visible / total;
			int runnerWidthActual = Math.max(runnerWidthMin, runnerWidthNeeded);

			int totalActual = backgroundWidth - runnerWidthActual;
			int cameraActual = total - visible == 0 ? 0 : (totalActual * camera) / (total - visible);

			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_BUTTON_LEFT][0].paint(g, offsetX + rect.x,
					offsetY + rect.y);

			// Track tile stretched horizontally after the left button, at the left button's
			// height.
			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_BACKGROUND_FILLER][0].paint(g,
					offsetX + rect.x + guiHorizontalButtonLeftWidth, offsetY + rect.y, backgroundWidth,
					guiHorizontalButtonLeftHeight);

			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_BUTTON_RIGHT][0].paint(g, offsetX + rect.x +
					rect.w - guiHorizontalButtonRightWidth, offsetY + rect.y);

			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_RUNNER_LEFT][0].paint(g, offsetX + rect.x +
					(guiHorizontalButtonLeftWidth - 1) +
					cameraActual, offsetY + rect.y);

			// Filler stretched between the runner's left and right ends.
			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_RUNNER_FILLER][0].paint(g,
					offsetX + rect.x + (guiHorizontalButtonLeftWidth - 1) +
							cameraActual + guiHorizontalRunnerLeftWidth, offsetY + rect.y,
					runnerWidthActual - guiHorizontalRunnerLeftWidth -
							guiHorizontalRunnerRightWidth, guiHorizontalButtonLeftHeight);

			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_RUNNER_RIGHT][0].paint(g, offsetX + rect.x +
					(guiHorizontalButtonLeftWidth - 1) +
					cameraActual + runnerWidthActual - guiHorizontalRunnerRightWidth,
					offsetY + rect.y);

			// Middle mark centred horizontally within the filler, as in the vertical case.
			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_RUNNER_MIDDLE][0].paint(g, offsetX + rect.x +
					(guiHorizontalButtonLeftWidth - 1) +
					cameraActual + guiHorizontalRunnerLeftWidth +
					(runnerWidthActual - guiHorizontalRunnerLeftWidth - guiHorizontalRunnerRightWidth -
							guiHorizontalRunnerMiddleWidth) / 2, offsetY + rect.y);
		}
		else throw new RuntimeException("Orientation " + orientation + " not supported.");
	}

	/**
	 * Same layout and draw order as the GLGraphics overload, but drawn through a GLI target; both
	 * must be changed together to stay consistent.
	 */
	public void paint(GLI gl, Environment e, int offsetX, int offsetY)
	{
		if (orientation == ORIENTATION_VERTICAL)
		{
			int backgroundHeight = rect.h - (guiVerticalButtonTopHeight - 1) -
					(guiVerticalButtonBottomHeight - 1);

			// Proportional runner length raised to the shared minimum, identical to the other
			// overload.
			int runnerHeightNeeded = backgroundHeight * visible / total;
			int runnerHeightActual = Math.max(runnerHeightMin, runnerHeightNeeded);

			int totalActual = backgroundHeight - runnerHeightActual;
			int cameraActual = total - visible == 0 ? 0 : (totalActual * camera) / (total - visible);

			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_BUTTON_TOP][0].paint(gl, offsetX + rect.x,
					offsetY + rect.y);

			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_BACKGROUND_FILLER][0].paint(gl, offsetX + rect.x,
					offsetY + rect.y + guiVerticalButtonTopHeight, guiVerticalButtonTopWidth,
					backgroundHeight);

			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_BUTTON_BOTTOM][0].paint(gl, offsetX + rect.x,
					offsetY + rect.y + rect.h - guiVerticalButtonBottomHeight);

			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_RUNNER_TOP][0].paint(gl, offsetX + rect.x,
					offsetY + rect.y + (guiVerticalButtonTopHeight - 1) +
							cameraActual);

			// Filler spans the runner minus its two ends.
			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_RUNNER_FILLER][0].paint(gl, offsetX + rect.x,
					offsetY + rect.y + (guiVerticalButtonTopHeight - 1) +
							cameraActual + guiVerticalRunnerTopHeight, guiVerticalButtonTopWidth,
					runnerHeightActual - guiVerticalRunnerTopHeight -
							guiVerticalRunnerBottomHeight);

			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_RUNNER_BOTTOM][0].paint(gl, offsetX + rect.x,
					offsetY + rect.y + (guiVerticalButtonTopHeight - 1) +
							cameraActual + runnerHeightActual - guiVerticalRunnerBottomHeight);

			// Centres the middle mark in the filler.
			SPRITE_GUI.images[GUI_SCROLLER_VERTICAL_RUNNER_MIDDLE][0].paint(gl, offsetX + rect.x,
					offsetY + rect.y + (guiVerticalButtonTopHeight - 1) +
							cameraActual + guiVerticalRunnerTopHeight +
							(runnerHeightActual - guiVerticalRunnerTopHeight -
									guiVerticalRunnerBottomHeight - guiVerticalRunnerMiddleHeight) / 2);
		}
		else if (orientation == ORIENTATION_HORIZONTAL)
		{
			int backgroundWidth =
					rect.w - (guiHorizontalButtonLeftWidth - 1) - (guiHorizontalButtonRightWidth - 1);

			// Horizontal runner width, same derivation as in process.
			int runnerWidthNeeded = backgroundWidth * visible / total;
			int runnerWidthActual = Math.max(runnerWidthMin, runnerWidthNeeded);

			int totalActual = backgroundWidth - runnerWidthActual;
			int cameraActual = total - visible == 0 ? 0 : (totalActual * camera) / (total - visible);

			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_BUTTON_LEFT][0].paint(gl, offsetX + rect.x,
					offsetY + rect.y);

			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_BACKGROUND_FILLER][0].paint(gl,
					offsetX + rect.x + guiHorizontalButtonLeftWidth, offsetY + rect.y, backgroundWidth,
					guiHorizontalButtonLeftHeight);

			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_BUTTON_RIGHT][0].paint(gl, offsetX + rect.x +
					rect.w - guiHorizontalButtonRightWidth, offsetY + rect.y);

			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_RUNNER_LEFT][0].paint(gl, offsetX + rect.x +
					(guiHorizontalButtonLeftWidth - 1) +
					cameraActual, offsetY + rect.y);

			// Filler stretched between the left and right runner ends at button height.
			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_RUNNER_FILLER][0].paint(gl,
					offsetX + rect.x + (guiHorizontalButtonLeftWidth - 1) +
							cameraActual + guiHorizontalRunnerLeftWidth, offsetY + rect.y,
					runnerWidthActual - guiHorizontalRunnerLeftWidth -
							guiHorizontalRunnerRightWidth, guiHorizontalButtonLeftHeight);

			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_RUNNER_RIGHT][0].paint(gl, offsetX + rect.x +
					(guiHorizontalButtonLeftWidth - 1) +
					cameraActual + runnerWidthActual - guiHorizontalRunnerRightWidth,
					offsetY + rect.y);

			// Middle mark centred horizontally in the filler.
			SPRITE_GUI.images[GUI_SCROLLER_HORIZONTAL_RUNNER_MIDDLE][0].paint(gl, offsetX + rect.x +
					(guiHorizontalButtonLeftWidth - 1) +
					cameraActual + guiHorizontalRunnerLeftWidth +
					(runnerWidthActual - guiHorizontalRunnerLeftWidth - guiHorizontalRunnerRightWidth -
							guiHorizontalRunnerMiddleWidth) / 2, offsetY + rect.y);
		}
		else throw new RuntimeException("Orientation " + orientation + " not supported.");
	}
}
