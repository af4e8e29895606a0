/*
 * Wraps a JOGL GL2 context in immediate-mode drawing helpers for a screen described by
 * Environment. The public gl field must be set before any call; set2Dmode or set3Dmode then fixes
 * viewport, scissor, projection and blending, and the draw methods rely on that state and on the
 * current GL colour. Layout values are kept as fractions of the screen size and turned into pixels
 * through Environment.screen, while getTextShape builds a Java2D text outline that drawShape
 * traces with GL lines. The scissor helpers translate between top-left and GL's bottom-left
 * origins, and the paint methods draw debug overlays of input state.
 */
package solmevik.common.graphics.opengl;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.util.gl2.GLUT;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.nio.FloatBuffer;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Point2I;
import solmevik.common.data._2d.Rect2I;
import solmevik.common.data._3d.Point3D;
import solmevik.common.util.input.Key;
import solmevik.common.util.input.MouseButton;

public class GLGraphics {

	public boolean isGLClear = true;

	/**
	 * Vertical field of view in degrees passed to setView by set3Dmode.
	 */
	public static final float FIELD_OF_VIEW_Y = 60.0f;

	/**
	 * Must refer to the current context before any method that draws or changes GL state is
	 * called.
	 */
	public GL2 gl;
	public final GLU glu = new GLU();
	public final GLUT glut = new GLUT();

	// ============================================================================================================================

	public void set2Dmode(final Environment environment) {
		gl.glClearColor(0, 0, 0, 1);

		gl.glViewport(0, 0, environment.screen.w, environment.screen.h);
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom and top are given as screen height and 0, so y grows downward from the top-left
		// corner, matching AWT and the Rect2I coordinates used by setClip.
		gl.glOrtho(0, environment.screen.w, environment.screen.h, 0, -1, 1);
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();
		// Shifts everything by a fraction of a pixel so integer vertex coordinates of points and
		// lines fall inside pixel centres rather than on pixel edges.
		gl.glTranslatef(0.375f, 0.375f, 0.0f);

		// Scissoring stays on with the whole screen as its box; setClip narrows it later.
		gl.glEnable(GL2.GL_SCISSOR_TEST);
		gl.glScissor(0, 0, environment.screen.w, environment.screen.h);

		// Depth, lighting and culling are off so 2D primitives draw in call order whatever their
		// winding, and alpha blending makes translucent colours work.
		gl.glDisable(GL.GL_DEPTH_TEST);
		gl.glDisable(GL2.GL_LIGHTING);
		gl.glDisable(GL.GL_CULL_FACE);
		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
	}

	// ============================================================================================================================

	public void set3Dmode(final Environment environment) {
		gl.glClearColor(0, 0, 0, 1.0f);

		setView(environment, FIELD_OF_VIEW_Y, 0.1f, 500.0f);

		// LEQUAL lets a fragment at equal depth pass, so geometry drawn again at the same depth
		// still shows.
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glDepthFunc(GL.GL_LEQUAL);
		gl.glHint(GL2.GL_POINT_SMOOTH_HINT, GL.GL_NICEST);
		gl.glHint(GL2.GL_LINE_SMOOTH_HINT, GL.GL_NICEST);
		gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_FASTEST);
		gl.glShadeModel(GL2.GL_SMOOTH);
		gl.glDisable(GL2.GL_NORMALIZE);
		gl.glDisable(GL.GL_DITHER);
		gl.glDisable(GL2.GL_LINE_SMOOTH);
		// Counter-clockwise faces are front faces and back faces are culled, so triangles must be
		// wound counter-clockwise as seen from the camera.
		gl.glFrontFace(GL.GL_CCW);
		gl.glEnable(GL.GL_CULL_FACE);
		gl.glCullFace(GL.GL_BACK);

		// Blending stays off in 3D; set2Dmode turns it back on.
		gl.glDisable(GL.GL_BLEND);
	}

	private void setView(final Environment environment, final float fovy, final float near, final float far) {
		// The modelview matrix is reset here, so each call starts from an identity camera.
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glViewport(0, 0, environment.screen.w, environment.screen.h);
		gl.glEnable(GL2.GL_SCISSOR_TEST);
		gl.glScissor(0, 0, environment.screen.w, environment.screen.h);

		final float aspectRatio = (float) environment.screen.w / (float) environment.screen.h;

		// fovy * PI / 360 is half the field of view in radians. With fovy 60, near 0.1 and a
		// 1280×720 screen, top = 0.1 × tan(30°) ≈ 0.0577 and right ≈ 0.0577 × 1.778 ≈ 0.1026.
		final float top = near * (float) Math.tan(fovy * Math.PI / 360.0f);
		final float bottom = -top;
		final float left = bottom * aspectRatio;
		final float right = top * aspectRatio;

		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustumf(left, right, bottom, top, near, far);
	}

	// ============================================================================================================================

	public void drawLine2D(final int x, final int y, final int x2, final int y2) {
		// Draws the segment and then plots its end point separately, since GL line rasterization
		// can leave out the final pixel of a segment.
		gl.glBegin(GL.GL_LINES);
		gl.glVertex2i(x, y);
		gl.glVertex2i(x2, y2);
		gl.glEnd();

		gl.glBegin(GL.GL_POINTS);
		gl.glVertex2i(x2, y2);
		gl.glEnd();
	}

	/**
	 * Under smooth shading the colour runs from the first array to the second along the line; each
	 * array needs at least four floats.
	 */
	public void drawLine2D(final int x, final int y, final int x2, final int y2, final float[] crgb1RGBA, final float[] crgb2RGBA) {
		gl.glBegin(GL.GL_LINES);
		gl.glColor4fv(crgb1RGBA, 0);
		gl.glVertex2i(x, y);
		gl.glColor4fv(crgb2RGBA, 0);
		gl.glVertex2i(x2, y2);
		gl.glEnd();

		// The end point is drawn in crgb2RGBA, which stays the current colour after this method
		// returns.
		gl.glBegin(GL.GL_POINTS);
		gl.glVertex2i(x2, y2);
		gl.glEnd();
	}

	// ============================================================================================================================

	public void drawBox3D(final float x, final float y, final float z, final float w, final float h, final float d) {
		// Emits the twelve edges of an axis-aligned box with one corner at (x, y, z): four at
		// height y, four at y + h and four verticals joining them.
		gl.glBegin(GL.GL_LINES);
		gl.glVertex3f(x, y, z);
		gl.glVertex3f(x + w, y, z);

		gl.glVertex3f(x, y, z);
		gl.glVertex3f(x, y, z + d);

		gl.glVertex3f(x + w, y, z);
		gl.glVertex3f(x + w, y, z + d);

		gl.glVertex3f(x, y, z + d);
		gl.glVertex3f(x + w, y, z + d);

		gl.glVertex3f(x, y + h, z);
		gl.glVertex3f(x + w, y + h, z);

		gl.glVertex3f(x, y + h, z);
		gl.glVertex3f(x, y + h, z + d);

		gl.glVertex3f(x + w, y + h, z);
		gl.glVertex3f(x + w, y + h, z + d);

		gl.glVertex3f(x, y + h, z + d);
		gl.glVertex3f(x + w, y + h, z + d);

		gl.glVertex3f(x, y, z);
		gl.glVertex3f(x, y + h, z);

		gl.glVertex3f(x + w, y, z);
		gl.glVertex3f(x + w, y + h, z);

		gl.glVertex3f(x, y, z + d);
		gl.glVertex3f(x, y + h, z + d);

		gl.glVertex3f(x + w, y, z + d);
		gl.glVertex3f(x + w, y + h, z + d);
		gl.glEnd();
	}

	public void drawPoint3D(final float x, final float y, final float z) {
		gl.glBegin(GL.GL_POINTS);
		gl.glVertex3f(x, y, z);
		gl.glEnd();
	}

	public void drawLine3D(final float x1, final float y1, final float z1, final float x2, final float y2, final float z2) {
		gl.glBegin(GL.GL_LINES);
		gl.glVertex3f(x1, y1, z1);
		gl.glVertex3f(x2, y2, z2);
		gl.glEnd();
	}

	public void drawLine3D(final Point3D p1, final Point3D p2) {
		gl.glBegin(GL2.GL_LINES);
		gl.glVertex3d(p1.x, p1.y, p1.z);
		gl.glVertex3d(p2.x, p2.y, p2.z);
		gl.glEnd();
	}

	// ============================================================================================================================

	public void drawRect2D(final int x, final int y, int w, int h) {
		// Turns sizes into offsets of the last covered pixel, so a 10×4 rectangle at (0,0) has
		// edges on columns 0 and 9 and rows 0 and 3, covering w × h pixels like fillRect2D.
		w--;
		h--;
		// A 1×1 rectangle reduces to a single point; any other size draws four edges.
		if ((w == 0) && (h == 0)) {
			gl.glBegin(GL.GL_POINTS);
			gl.glVertex2i(x, y);
			gl.glEnd();
		} else {
			gl.glBegin(GL.GL_LINES);
			gl.glVertex2i(x, y);
			gl.glVertex2i(x + w, y);

			gl.glVertex2i(x + w, y);
			gl.glVertex2i(x + w, y + h);

			gl.glVertex2i(x + w, y + h);
			gl.glVertex2i(x, y + h);

			gl.glVertex2i(x, y + h);
			gl.glVertex2i(x, y);
			gl.glEnd();

			// Plots the far corner separately, as drawLine2D does for end points.
			gl.glBegin(GL.GL_POINTS);
			gl.glVertex2i(x + w, y + h);
			gl.glEnd();
		}
	}

	// ============================================================================================================================

	public void fillRect2D(final int x, final int y, final int w, final int h) {
		// Covers w × h pixels with no size adjustment and uses whatever colour is current.
		gl.glBegin(GL2.GL_QUADS);
		gl.glVertex2i(x, y);
		gl.glVertex2i(x + w, y);
		gl.glVertex2i(x + w, y + h);
		gl.glVertex2i(x, y + h);
		gl.glEnd();
	}

	/**
	 * Scratch colour shared by every fillRectFadeOut2D call; its contents are overwritten each
	 * time.
	 */
	private float[] colorTemp = new float[4];

	public void fillRectFadeOut2D(final int x, final int y, final int w, final int h, final float[] colorCenter,
			final float colorFadeOutPercent) {
		// Halves use a shift, so odd sizes round down: w = 11 puts the centre 5 pixels in from x.
		final int centerX = x + (w >> 1);
		final int centerY = y + (h >> 1);

		// Corners get the centre RGB scaled by the percent with the centre's alpha; centre {1,
		// 0.5, 0, 1} at 0.25 gives corners {0.25, 0.125, 0, 1}.
		colorTemp[0] = colorCenter[0] * colorFadeOutPercent;
		colorTemp[1] = colorCenter[1] * colorFadeOutPercent;
		colorTemp[2] = colorCenter[2] * colorFadeOutPercent;
		colorTemp[3] = colorCenter[3];

		// A fan around the centre; repeating the first corner closes the fourth triangle. Colours
		// blend from centre to edges, and the corner colour remains current afterwards.
		gl.glBegin(GL.GL_TRIANGLE_FAN);
		gl.glColor4fv(colorCenter, 0);
		gl.glVertex2i(centerX, centerY);
		gl.glColor4fv(colorTemp, 0);
		gl.glVertex2i(x, y);
		gl.glVertex2i(x + w, y);
		gl.glVertex2i(x + w, y + h);
		gl.glVertex2i(x, y + h);
		gl.glVertex2i(x, y);
		gl.glEnd();
	}

	// ============================================================================================================================

	public static final int ALIGN_CENTER = 0;
	/**
	 * Alignment codes for getTextShape, telling whether floatAlign marks the centre, the left edge
	 * or the right edge of the text.
	 */
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 2;

	// ============================================================================================================================

	public Shape getTextShape(final Environment e, final String text, final Font font, final double floatY,
			final double floatHeight, final double floatAlign, final int align) throws Exception {
		// Measures with an identity transform, antialiasing and fractional metrics, so sizes are
		// at the font's own point size.
		final FontRenderContext frc = new FontRenderContext(new AffineTransform(), true, true);
		final TextLayout layout = new TextLayout(text, font, frc);
		final LineMetrics lm = font.getLineMetrics(text, frc);

		final double sourcePixelWidth = layout.getBounds().getWidth();
		// Only the ascent is used as the source height, so descenders reach below the requested
		// height.
		final double sourcePixelHeight = lm.getAscent();

		// The text is scaled uniformly to the requested height and its width follows. On a
		// 1280×720 screen, floatHeight 0.05 gives 36 px; an ascent of 18 gives a factor of 2, so
		// 100 px of text becomes 200 px, or 0.15625 of the width. ALIGN_CENTER at floatAlign 0.5
		// then starts it at 0.421875.
		final double requiredPixelHeight = e.screen.h * floatHeight;
		final double sy = requiredPixelHeight / sourcePixelHeight;
		final double requiredPixelWidth = sourcePixelWidth * sy;
		final double requiredFloatWidth = requiredPixelWidth / e.screen.w;
		double requiredFloatX;
		if (align == ALIGN_CENTER) {
			requiredFloatX = floatAlign - requiredFloatWidth / 2;
		} else if (align == ALIGN_LEFT) {
			requiredFloatX = floatAlign;
		} else if (align == ALIGN_RIGHT) {
			requiredFloatX = floatAlign - requiredFloatWidth;
		} else {
			// Any code other than the three ALIGN constants throws.
			throw new Exception("Align not supported");
		}
		final AffineTransform tx = getTxHeight(e, requiredFloatX, floatY, floatHeight, sourcePixelHeight);

		// A TextLayout outline has its origin on the baseline, so floatY sets where the baseline
		// lands; the shape is in screen pixels.
		return layout.getOutline(tx);
	}

	/**
	 * Screen fractions map linearly to pixels, with 0 and 1 at the screen edges; getFloatX and
	 * getFloatY invert these.
	 */
	public double getPixelX(final Environment e, final double floatX) {
		return floatX * e.screen.w;
	}

	public double getPixelY(final Environment e, final double floatY) {
		return floatY * e.screen.h;
	}

	public double getFloatX(final Environment e, final double pixelX) {
		return pixelX / e.screen.w;
	}

	public double getFloatY(final Environment e, final double pixelY) {
		return pixelY / e.screen.h;
	}

	/**
	 * Translates and then scales, so source coordinates are scaled first and then moved to the
	 * target. x and y scale independently and may distort: a 1280 px screen, width 0.5 and a
	 * source width of 320 give sx = 2.
	 */
	public static AffineTransform getTx(final Environment e, final double requiredFloatX, final double requiredFloatY, final double requiredFloatWidth,
			final double requiredFloatHeight, final double sourcePixelWidth, final double sourcePixelHeight) {
		final double requiredPixelX = requiredFloatX * e.screen.w;
		final double requiredPixelY = requiredFloatY * e.screen.h;
		final AffineTransform tx = AffineTransform.getTranslateInstance(requiredPixelX, requiredPixelY);
		final double requiredPixelWidth = e.screen.w * requiredFloatWidth;
		final double requiredPixelHeight = e.screen.h * requiredFloatHeight;
		final double sx = requiredPixelWidth / sourcePixelWidth;
		final double sy = requiredPixelHeight / sourcePixelHeight;
		tx.scale(sx, sy);

		return tx;
	}

	/**
	 * Same placement, but one scale factor taken from the width keeps the source's proportions.
	 */
	public AffineTransform getTxWidth(final Environment e, final double requiredFloatX, final double requiredFloatY, final double requiredFloatWidth,
			final double sourcePixelWidth) {
		final double requiredPixelX = requiredFloatX * e.screen.w;
		final double requiredPixelY = requiredFloatY * e.screen.h;

		final AffineTransform tx = AffineTransform.getTranslateInstance(requiredPixelX, requiredPixelY);
		final double requiredPixelWidth = e.screen.w * requiredFloatWidth;
		final double sx = requiredPixelWidth / sourcePixelWidth;
		tx.scale(sx, sx);

		return tx;
	}

	/**
	 * Uniform scale taken from the height; getTextShape uses this one.
	 */
	public AffineTransform getTxHeight(final Environment e, final double requiredFloatX, final double requiredFloatY, final double requiredFloatHeight,
			final double sourcePixelHeight) {
		final double requiredPixelX = requiredFloatX * e.screen.w;
		final double requiredPixelY = requiredFloatY * e.screen.h;

		final AffineTransform tx = AffineTransform.getTranslateInstance(requiredPixelX, requiredPixelY);
		final double requiredPixelHeight = e.screen.h * requiredFloatHeight;
		final double sy = requiredPixelHeight / sourcePixelHeight;
		tx.scale(sy, sy);

		return tx;
	}

	// ============================================================================================================================

	public boolean isMouseInRectangle(final Environment e, final Rectangle2D rect) {
		// Uses the last recorded mouse position; a null position counts as outside.
		final Point2I p = e.mouse.POINT_LAST;
		// Strict comparisons treat points on the border as outside.
		if ((p != null) && (p.x > rect.getX()) && (p.x < (rect.getX() + rect.getWidth())) && (p.y > rect.getY())
				&& (p.y < (rect.getY() + rect.getHeight()))) {
			return true;
		}
		return false;
	}

	/**
	 * Same strict border test as isMouseInRectangle, for any point.
	 */
	public boolean isPointInRectangle(final Point2I point, final Rectangle2D rect) {
		if ((point != null) && (point.x > rect.getX()) && (point.x < (rect.getX() + rect.getWidth())) && (point.y > rect.getY())
				&& (point.y < (rect.getY() + rect.getHeight()))) {
			return true;
		}
		return false;
	}

	// ============================================================================================================================

	public double getFloatYofScrollArrowHeight() {
		return HEIGHT_OF_SCROLL_ARROW;
	}

	// ============================================================================================================================

	private static final double HEIGHT_OF_SCROLL_ARROW = 0.03;
	/**
	 * Scroll arrow size as fractions of the screen height and width.
	 */
	private static final double WIDTH_OF_SCROLL_ARROW = 0.07;

	public double getFloatXofScrollArrowWidth() {
		return WIDTH_OF_SCROLL_ARROW;
	}

	// ============================================================================================================================

	private static final double HEIGHT_OF_MENU_ITEM = 0.04;

	public double getFloatYofMenuItemHeight() {
		return HEIGHT_OF_MENU_ITEM;
	}

	public double getFloatYofMenuGroupTitle(final int lineNumber) {
		return 0.35 + lineNumber * getFloatYofMenuItemHeight();
	}

	/**
	 * Centres a block of lineCount items on 70% of the height by starting half the block's height
	 * above it: 5 items start at 0.6.
	 */
	public double getFloatYofMenuGroupItems(final int lineCount) {
		return 0.7 - getFloatYofMenuItemHeight() * lineCount / 2;
	}

	// ============================================================================================================================

	public void drawShape(final Shape shape) {
		// Walks the outline with an identity transform, so coordinates stay in the shape's pixel
		// space. Move, line, quadratic and close segments are drawn in white.
		final PathIterator pathIterator = shape.getPathIterator(new AffineTransform());

		// The subpath start is kept for SEG_CLOSE, and the last point starts each line or curve.
		float lastMoveToX = 0.0f, lastMoveToY = 0.0f;
		float lastPointX = 0.0f, lastPointY = 0.0f;
		final float[] coords = new float[6];
		boolean repeat = true;

		gl.glColor3f(1.0f, 1.0f, 1.0f);

		while (repeat) {
			repeat = false;
			try {
				final int type = pathIterator.currentSegment(coords);

				if (type == PathIterator.SEG_MOVETO) {
					lastMoveToX = coords[0];
					lastMoveToY = coords[1];
					lastPointX = coords[0];
					lastPointY = coords[1];
				} else if (type == PathIterator.SEG_LINETO) {
					// Coordinates are truncated to int before drawing.
					drawLine2D((int) lastPointX, (int) lastPointY, (int) coords[0], (int) coords[1]);

					lastPointX = coords[0];
					lastPointY = coords[1];
				} else if (type == PathIterator.SEG_QUADTO) {
					// The three control points of the quadratic bezier curve
					final float controlpoints[][] = {
							{ lastPointX, lastPointY, 0.0f },
							{ coords[0], coords[1], 0.0f }, { coords[2], coords[3], 0.0f },
					};

					// Packs three control points of three floats each, read by glMap1f with stride
					// 3 and order 3. The previous point is the curve's first control point, and z
					// is fixed at 0.
					final FloatBuffer floatBuffer = FloatBuffer.allocate(controlpoints[0].length * controlpoints.length);
					for (int i = 0; i < controlpoints.length; i++) {
						for (int j = 0; j < controlpoints[0].length; j++) {
							floatBuffer.put(controlpoints[i][j]); // Convert our control points into a 1D float array
						}
					}
					floatBuffer.rewind();

					gl.glMap1f(GL2.GL_MAP1_VERTEX_3, 0.0f, 1.0f, controlpoints[0].length, controlpoints.length, floatBuffer);
					gl.glEnable(GL2.GL_MAP1_VERTEX_3); // Enable this evaluator to generate vertices
					gl.glBegin(GL.GL_LINE_STRIP);
					// Evaluates the curve at 31 parameters from 0 to 1, drawing 30 straight
					// pieces.
					final int steps = 30;
					for (int i = 0; i <= steps; i++) {
						gl.glEvalCoord1f(i / (float) steps); // Ask our evaluator to use the previously specified data to calculate and draw the spline
					}
					gl.glEnd();
					gl.glDisable(GL2.GL_MAP1_VERTEX_3); // Disable this evaluator
					gl.glFlush(); // Make sure all the spline drawing routines have been called and executed

					lastPointX = coords[2];
					lastPointY = coords[3];
				} else if (type == PathIterator.SEG_CLOSE) {
					drawLine2D((int) lastPointX, (int) lastPointY, (int) lastMoveToX, (int) lastMoveToY);
				}

				// repeat is cleared at the top of each pass, so the loop ends when isDone is
				// reached after a segment or when any exception is thrown; exceptions are dropped
				// silently.
				if (!pathIterator.isDone()) {
					pathIterator.next();
					repeat = true;
				}
			} catch (final Exception e) {
			}
		}
	}

	// ============================================================================================================================

	public void setClip(final Environment environment, final Rect2I rect) {
		// Converts a top-left-origin rectangle to GL's bottom-left scissor box: on a 720 px tall
		// screen, y = 100 with h = 50 becomes a box starting at 570.
		gl.glScissor(rect.x, environment.screen.h - rect.y - rect.h, rect.w, rect.h);
	}

	/**
	 * Scratch buffer reused by every getClip call.
	 */
	private int[] getClipTemp = new int[4];

	public void getClip(final Environment environment, final Rect2I rect) {
		gl.glGetIntegerv(GL.GL_SCISSOR_BOX, getClipTemp, 0);
		rect.x = getClipTemp[0];
		// Reverses setClip's flip, turning GL's bottom edge back into a top-left y.
		rect.y = environment.screen.h - getClipTemp[1] - getClipTemp[3];
		rect.w = getClipTemp[2];
		rect.h = getClipTemp[3];
	}

	// ============================================================================================================================

	public void paintKeyboard(final GLGraphics g, final Environment e) {
		// Draws through the passed g rather than this object: a half-transparent blue bar, then
		// white bitmap text listing the index of every pressed key. Blending is left disabled and
		// the colour white.
		final int TEXT_X = 100;
		final int TEXT_Y = e.screen.h - 20;

		g.gl.glEnable(GL.GL_BLEND);
		g.gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
		g.gl.glColor4fv(GLColor.BLUE_ALPHA_50, 0);

		// The bar runs from 12 px above the text baseline to 5 px below it, behind the 12-point
		// text.
		g.fillRect2D(TEXT_X, TEXT_Y - 12, 150, 17);

		g.gl.glDisable(GL.GL_BLEND);
		g.gl.glColor3f(1, 1, 1);

		g.gl.glRasterPos2i(TEXT_X, TEXT_Y);

		String keyboard = "Keyboard: ";
		for (int i = 0; i < e.keyboard.keys.length; i++) {
			final Key key = e.keyboard.getKey(i);
			if (key.isPressed()) {
				keyboard += i + " ";
			}
		}

		g.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, keyboard);
	}

	public void paintMouse(final GLGraphics g, final Environment e) {
		// Builds the same kind of overlay near the bottom-left corner, 400 px wide. It lists each
		// mouse button as <key, 1 or 0 for pressed, click object>, then the last pointer position
		// if one is known.
		final int TEXT_X = 5;
		final int TEXT_Y = e.screen.h - 5;

		g.gl.glEnable(GL.GL_BLEND);
		g.gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
		g.gl.glColor4fv(GLColor.BLUE_ALPHA_50, 0);

		g.fillRect2D(TEXT_X, TEXT_Y - 12, 400, 17);

		g.gl.glDisable(GL.GL_BLEND);
		g.gl.glColor3f(1, 1, 1);

		g.gl.glRasterPos2i(TEXT_X, TEXT_Y);

		String str = "Mouse: ";

		for (int i = 0; i < e.mouse.BUTTONS.sizeCurrent; i++) {
			// Keys come from the first sizeCurrent entries of the map's key array, and each value
			// is cast to MouseButton.
			final int key = e.mouse.BUTTONS.getKeysInt()[i];
			final MouseButton mouseButton = (MouseButton) e.mouse.BUTTONS.getValueObject(key);
			str += "<" + key + ", " + (mouseButton.isPressed() ? 1 : 0) + ", " + mouseButton.getClickObject() + "> ";
		}

		final Point2I mousePointLast = e.mouse.POINT_LAST;
		if (mousePointLast != null) {
			str += ", Coords: <" + mousePointLast.x + ", " + mousePointLast.y + ">";
		}

		g.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, str);
	}
}
