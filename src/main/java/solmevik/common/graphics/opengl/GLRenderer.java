/*
 * Connects JOGL's GLEventListener callbacks to a GLDrawable through a shared GLGraphics and
 * Environment. Each callback stores the drawable's current GL2 object in g.gl before using it.
 * display also writes the surface size and clamped frame-time deltas into the Environment. It then
 * saves both matrix stacks, sets a pixel-space projection, and calls processPaint with scissoring
 * enabled. Afterwards it restores the matrices, so the callee's drawing does not change matrix
 * state across frames.
 */
package solmevik.common.graphics.opengl;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;

import solmevik.common.data.Environment;
import solmevik.common.graphics.opengl.interfaces.GLDrawable;

public class GLRenderer implements GLEventListener
{
	private GLGraphics g;
	private Environment e;
	private GLDrawable glDrawable;



	public GLRenderer(GLGraphics g, Environment e, GLDrawable glDrawable)
	{
		this.g = g;
		this.e = e;
		this.glDrawable = glDrawable;
	}

	public void init(GLAutoDrawable glAutoDrawable)
	{
		// The GL object is fetched again in every callback, so g.gl always holds the one that
		// belongs to the drawable being serviced.
		g.gl = (GL2) glAutoDrawable.getGL();
		g.gl.glShadeModel(GL2.GL_SMOOTH);  //== GLLightingFunc; default value
		g.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		g.gl.glClearDepth(1.0d);
	    g.gl.glLineWidth(1.0f);
	    g.gl.glDisable(GL2.GL_LINE_SMOOTH);
	    g.gl.glEnable(GL2.GL_DEPTH_TEST);
		g.gl.glDepthFunc(GL2.GL_LEQUAL);

		g.gl.glDisable(GL2.GL_LIGHTING);
		g.gl.glBindTexture(GL2.GL_TEXTURE_2D, 0);
		g.gl.glDisable(GL2.GL_COLOR_MATERIAL);
	}

	public void display(final GLAutoDrawable glAutoDrawable)
	{
		g.gl = (GL2) glAutoDrawable.getGL();
		e.screen.w = glAutoDrawable.getSurfaceWidth();
		e.screen.h = glAutoDrawable.getSurfaceHeight();

		e.timeAbsolutePrevious = e.timeAbsoluteCurrent;
		e.timeAbsoluteCurrent = System.currentTimeMillis();
		// Delta is capped at one second. For example, after a 5000 ms stall delta becomes 1000, so
		// time-driven logic never advances more than one second in a single frame.
		e.delta = e.timeAbsoluteCurrent - e.timeAbsolutePrevious;
		if (e.delta > 1000)
			e.delta = 1000;

		e.timeNanoAbsolutePrevious = e.timeNanoAbsoluteCurrent;
		e.timeNanoAbsoluteCurrent = System.nanoTime();
		// This is the same one-second cap, expressed in nanoseconds, for the high-resolution
		// delta.
		e.timeNanoDelta = e.timeNanoAbsoluteCurrent - e.timeNanoAbsolutePrevious;
		if (e.timeNanoDelta > 1000000000l)
			e.timeNanoDelta = 1000000000l;

		try
		{
			if (g.isGLClear)
			{
				g.gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
			}
			g.gl.glMatrixMode(GL2.GL_MODELVIEW);
			g.gl.glPushMatrix();
			g.gl.glMatrixMode(GL2.GL_PROJECTION);
			g.gl.glPushMatrix();
			g.gl.glViewport(0, 0, e.screen.w, e.screen.h);
			g.gl.glMatrixMode(GL2.GL_PROJECTION);
			g.gl.glLoadIdentity();
			// Bottom and top are swapped, which puts the origin at the top-left with y growing
			// downward. A unit in drawing coordinates is one pixel of the surface.
			g.gl.glOrtho(0, e.screen.w, e.screen.h, 0, -1, 1);
			g.gl.glMatrixMode(GL2.GL_MODELVIEW);
			g.gl.glLoadIdentity();

			//Improve image
			g.gl.glTranslatef(0.375f, 0.375f, 0.0f);

			g.gl.glEnable(GL2.GL_SCISSOR_TEST);
			glDrawable.processPaint(g, e);
			g.gl.glDisable(GL2.GL_SCISSOR_TEST);

			// Pops happen in the reverse order of the pushes, so both stacks return to their state
			// from before this frame.
			g.gl.glMatrixMode(GL2.GL_PROJECTION);
			g.gl.glPopMatrix();
			g.gl.glMatrixMode(GL2.GL_MODELVIEW);
			g.gl.glPopMatrix();


			g.gl.glFlush();
		} catch (final Exception ex)
		{
			ex.printStackTrace();
			// The exception is wrapped so that it propagates out of the unchecked callback after
			// its stack trace is printed.
			throw new RuntimeException(ex);
		}
	}

	public void dispose(GLAutoDrawable glAutoDrawable)
	{

	}

	public void reshape(GLAutoDrawable glAutoDrawable, int x, int y, int w, int h)
	{
		g.gl = (GL2) glAutoDrawable.getGL();
		// Sizes are clamped to at least 1 so the aspect ratio below never divides by zero.
		if (w <= 0)
		w = 1;
		if (h <= 0)
			h = 1;
		g.gl.glViewport(0, 0, w, h);

		g.gl.glMatrixMode(GL2.GL_PROJECTION);
		g.gl.glLoadIdentity();
		float aspectRatio = (float)w / (float)h;
		// display reloads the projection on every frame, so this perspective only lasts until the
		// next display call.
		g.glu.gluPerspective(45f, aspectRatio, 1.0f, 20f);

		g.gl.glMatrixMode(GL2.GL_MODELVIEW);
		g.gl.glLoadIdentity();
	}

	public void displayChanged(GLAutoDrawable glAutoDrawable, boolean modeChanged, boolean deviceChanged)
	{
		g.gl = (GL2) glAutoDrawable.getGL();
	}
}
