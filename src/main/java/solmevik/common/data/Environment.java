/*
 * Public, mutable holder for current and previous timestamps in milliseconds and nanoseconds with
 * their deltas, plus screen, keyboard and mouse state objects. Nothing here updates them; the
 * callers fill each field in.
 */
package solmevik.common.data;

import solmevik.common.data._2d.Screen2I;
import solmevik.common.util.input.Keyboard;
import solmevik.common.util.input.Mouse;

public class Environment {
	public long timeAbsoluteCurrent = 0L;
	public long timeAbsolutePrevious = timeAbsoluteCurrent;
	public long delta = 0L;

	public long timeNanoAbsoluteCurrent = 0L;
	public long timeNanoAbsolutePrevious = timeNanoAbsoluteCurrent;
	public long timeNanoDelta = 0L;

	public Screen2I screen = new Screen2I();
	public Keyboard keyboard = new Keyboard();
	public Mouse mouse = new Mouse();
}
