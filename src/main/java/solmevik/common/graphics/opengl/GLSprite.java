/*
 * Plays frame animations. Each animation is a list of GLImages with its own frame interval, in
 * milliseconds as measured against e.timeAbsoluteCurrent. animationStart must select an animation
 * before any paintAnimation call, because the index starts at -1. Every paintAnimation overload
 * advances the current frame by elapsed time, wrapping to frame 0, and then draws it at x, y.
 * cloneSprite shares the loaded images but gives the copy its own playback state, so each thread
 * can paint its own clone.
 */
package solmevik.common.graphics.opengl;

import solmevik.common.data.Environment;
import solmevik.common.graphics.frames.GLI;

//Нельзя рисовать однин GLSprite сразу из нескольких потоков (клонировать объект).
//Можно только в один момент в одном потоке могут быть отрисованы данные GLSprite объекта
public class GLSprite
{
	public GLImage[][] images;
	/**
	 * intervals[i] is the frame duration for animation i. An interval of 0 holds the current frame
	 * indefinitely.
	 */
	private long[] intervals;

	private int animationIndex = -1;
	private int animationFrameNumber = -1;
	private boolean paused = false;

	/**
	 * The value -1 means no frame time has been recorded yet. Otherwise it is the moment of the
	 * last frame switch, advanced in whole intervals.
	 */
	private long timeFrameSwitchLast = -1;
	public int x;
	public int y;

	//images[animationNumber][0] = interval between frames, the rest are the frame images
	public GLSprite(GLGraphics g, String[][] images)
	{
		this.images = new GLImage[images.length][];
		intervals = new long[images.length];
		for (int i = 0; i < images.length; i++)
		{
			String[] imagesAnimation = images[i];

			// Each row needs an interval and at least one frame. For example, {"100", "a.png",
			// "b.png"} gives interval 100 and two frames. Long.parseLong throws if the first entry
			// is not a number.
			if (imagesAnimation.length < 2)
				throw new RuntimeException("Wrong parameters. Need more data.");

			intervals[i] = Long.parseLong(imagesAnimation[0]);
			this.images[i] = new GLImage[imagesAnimation.length - 1];
			for (int j = 0; j < imagesAnimation.length - 1; j++)
			{
				this.images[i][j] = new GLImage(g, imagesAnimation[j + 1]);
			}
		}
	}
	public GLSprite(GLI gl, String[][] images)
	{
		this.images = new GLImage[images.length][];
		intervals = new long[images.length];
		for (int i = 0; i < images.length; i++)
		{
			String[] imagesAnimation = images[i];

			if (imagesAnimation.length < 2)
				throw new RuntimeException("Wrong parameters. Need more data.");

			intervals[i] = Long.parseLong(imagesAnimation[0]);
			this.images[i] = new GLImage[imagesAnimation.length - 1];
			for (int j = 0; j < imagesAnimation.length - 1; j++)
			{
				this.images[i][j] = new GLImage(gl, imagesAnimation[j + 1]);
			}
		}
	}

	private GLSprite()
	{}

	/**
	 * The copy shares the images and intervals arrays but starts with animation index -1.
	 * animationStart must therefore be called on the clone before painting it.
	 */
	public GLSprite cloneSprite()
	{
		GLSprite cloneSprite = new GLSprite();
		cloneSprite.images = images;
		cloneSprite.intervals = intervals;
		cloneSprite.x = x;
		cloneSprite.y = y;
		return cloneSprite;
	}

	public void animationStart(int animationNumber)
	{
		animationIndex = animationNumber;
		animationFrameNumber = 0;
		paused = false;
	}

	public void paintAnimation(GLGraphics g, Environment e)
	{
		// Timing restarts from now on the first paint, or when more than 200 intervals have
		// passed. For example, with a 50 ms interval and a 12 s gap, 12000 > 10000, so the frame
		// step loop below does not spin through hundreds of switches.
		if (timeFrameSwitchLast == -1 || e.timeAbsoluteCurrent - timeFrameSwitchLast > 200 * intervals[animationIndex])
		{
			timeFrameSwitchLast = e.timeAbsoluteCurrent;
		}

		//Переключение кадра (switch frame). An interval of 0 never switches, so the frame stays.
		while (intervals[animationIndex] > 0 && e.timeAbsoluteCurrent - timeFrameSwitchLast >= intervals[animationIndex])
		{
			// Advancing by the interval rather than jumping to now keeps the timing from drifting.
			// With interval 100, last switch 1000 and now 1250, two frames advance and the last
			// switch becomes 1200.
			timeFrameSwitchLast += intervals[animationIndex];

			animationFrameNumber++;
			if (animationFrameNumber >= images[animationIndex].length)
			{
				animationFrameNumber = 0;
			}
		}

		// This requires a prior animationStart; otherwise animationIndex is -1 and the array
		// access fails.
		images[animationIndex][animationFrameNumber].paint(g, x, y);
	}
	/**
	 * Uses the same time-based frame stepping as the overload above, but draws the frame scaled to
	 * w by h.
	 */
	public void paintAnimation(GLGraphics g, Environment e, int w, int h)
	{
		if (timeFrameSwitchLast == -1 || e.timeAbsoluteCurrent - timeFrameSwitchLast > 200 * intervals[animationIndex])
		{
			timeFrameSwitchLast = e.timeAbsoluteCurrent;
		}

		//Переключение кадра (switch frame)
		while (intervals[animationIndex] > 0 && e.timeAbsoluteCurrent - timeFrameSwitchLast >= intervals[animationIndex])
		{
			timeFrameSwitchLast += intervals[animationIndex];

			animationFrameNumber++;
			if (animationFrameNumber >= images[animationIndex].length)
			{
				animationFrameNumber = 0;
			}
		}

		images[animationIndex][animationFrameNumber].paint(g, x, y, w, h);
	}
	/**
	 * Uses the same frame stepping, but draws through a GLI target instead of GLGraphics.
	 */
	public void paintAnimation(Environment e, GLI gl, int w, int h)
	{
		if (timeFrameSwitchLast == -1 || e.timeAbsoluteCurrent - timeFrameSwitchLast > 200 * intervals[animationIndex])
		{
			timeFrameSwitchLast = e.timeAbsoluteCurrent;
		}

		//Переключение кадра (switch frame)
		while (intervals[animationIndex] > 0 && e.timeAbsoluteCurrent - timeFrameSwitchLast >= intervals[animationIndex])
		{
			timeFrameSwitchLast += intervals[animationIndex];

			animationFrameNumber++;
			if (animationFrameNumber >= images[animationIndex].length)
			{
				animationFrameNumber = 0;
			}
		}

		images[animationIndex][animationFrameNumber].paint(gl, x, y, w, h);
	}
}
