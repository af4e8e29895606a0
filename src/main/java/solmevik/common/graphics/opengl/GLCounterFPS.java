/*
 * Measures frame rate by writing the time of each paint call into a 128-slot ring buffer and
 * dividing the frames counted by the milliseconds they span. Both paint methods call calculateFPS
 * first, so the rate advances once per painted frame. Each then draws the text from getFPS over a
 * half-transparent blue box. getFPS formats the latest rate with at most one fraction digit.
 */
package solmevik.common.graphics.opengl;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.util.gl2.GLUT;

import java.text.NumberFormat;

import solmevik.common.data.Environment;
import solmevik.common.graphics.frames.GLI;

public class GLCounterFPS {
	/**
	 * Ring of millisecond timestamps. fpsPreviousIndex is the next slot to write, and once the
	 * ring is full that slot also holds the oldest time.
	 */
	public long[] fpsPreviousTimes = new long[128];
	public int fpsPreviousIndex;
	public boolean fpsPreviousFilled;
	public double fps;
	public NumberFormat fpsNumberFormat;
	
	public GLCounterFPS() {
		// Seeds slot 0 with the creation time so the first calculation has a start point.
		fpsPreviousTimes[0] = System.currentTimeMillis();
		fpsPreviousIndex = 1;
		fpsPreviousFilled = false;
		fpsNumberFormat = NumberFormat.getInstance();
		fpsNumberFormat.setMaximumFractionDigits(1);
	}

	public void calculateFPS() {
		long now = System.currentTimeMillis();
		int msgFPSNumberOfFrames = fpsPreviousTimes.length;
		double newRate;

		if (fpsPreviousFilled) {
			// The slot about to be overwritten was written 128 calls ago; for example, 128 frames
			// over 2000 ms gives 64.0.
			newRate = msgFPSNumberOfFrames / (double) (now - fpsPreviousTimes[fpsPreviousIndex]) * 1000.0;
		} else {
			// Before the ring wraps, the rate counts frames since the creation time in slot 0; for
			// example, index 10 after 500 ms gives 20. A zero span gives Infinity because the
			// division is done in double.
			newRate= fpsPreviousIndex / (double) (now - fpsPreviousTimes[0]) * 1000.0;
		}

		fps = newRate;
		fpsPreviousTimes[fpsPreviousIndex] = now;
		fpsPreviousIndex++;
		if (fpsPreviousIndex >= msgFPSNumberOfFrames) {
			fpsPreviousIndex = 0;
			fpsPreviousFilled = true;
		}
	}

	public String getFPS() {
		StringBuilder sb = new StringBuilder("FPS: ");
		sb.append(fpsNumberFormat.format(fps));
		return sb.toString();
	}
	
	public void paint(GLGraphics gl, Environment env) {
		calculateFPS();
	    int textX = 5, textY = env.screen.h - 20;
	    
	    gl.gl.glEnable(GL.GL_BLEND);
        gl.gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        gl.gl.glColor4fv(GLColor.BLUE_ALPHA_50, 0);
        gl.fillRect2D(textX, textY - 12, 60, 17);
        gl.gl.glDisable(GL.GL_BLEND);
        
	    gl.gl.glColor3f(1,1,1);
	    gl.gl.glRasterPos2i(textX, textY);
	    gl.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, getFPS());
	}

	public void paint(GLI gl, int x, int y, Environment env, GLFont2 font2) {
		calculateFPS();
		// The padding spaces widen the box by two spaceWidth, and the box fits the text exactly
		// because it uses the font's own measured width and height.
		String fps = new StringBuilder(" ").append(getFPS()).append(" ").toString();

		gl.enableBlend(true);
		gl.blendFunc_SrcAlpha_OneMinusSrcAlpha();
		gl.color4Fv(GLColor.BLUE_ALPHA_50, 0);
		gl.fillRect2D(x, y, font2.getStringWidth(fps), font2.fontHeight);
		gl.enableBlend(false);

		font2.drawString(gl, fps, x, y);
	}
}
