/*
 * Hosts an LWJGL2 OpenGL display inside the canvas of a Swing JFrame and runs the render loop on
 * the calling thread. create builds the frame and canvas, shows them, parents the Display to the
 * canvas and creates it. animate then loops until stopAnimation: each pass refills the one shared
 * Environment with screen size, clamped frame times and translated key and mouse events, hands it
 * with the GL wrapper to the renderer, then calls Display.update. The setters store settings and,
 * once the Display exists, reapply them through updateDisplayMode, setDisplayMode and
 * findDisplayMode. The window close handler and the close check in animate call the renderer given
 * to setGLRender, and destroy removes the Display before the frame.
 */
package solmevik.common.graphics.frames;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Point2I;
import solmevik.common.data._2d.Screen2I;
import solmevik.common.data.mt.MapMT;
import solmevik.common.data.mt.VectorMT;
import solmevik.common.util.SwingUtil;

import org.lwjgl.LWJGLException;
import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

/**
 * Window backed by LWJGL2, with the GL display embedded in a Swing frame.
 */
public class GLFrameLWJGL2 implements GLFrameI
{
	/** LWJGL key codes mapped to AWT key codes. */
	private static final MapMT KEY_MAP = new MapMT(MapMT.TYPE_INT, MapMT.TYPE_INT, 100).put(Keyboard.KEY_BACK, KeyEvent.VK_BACK_SPACE).put(Keyboard.KEY_RETURN, KeyEvent.VK_ENTER)
			        .put(Keyboard.KEY_LSHIFT, KeyEvent.VK_SHIFT) // Left shift.
			        .put(Keyboard.KEY_RSHIFT, KeyEvent.VK_SHIFT) // Right shift.
			        .put(Keyboard.KEY_LCONTROL, KeyEvent.VK_CONTROL) // Left Ctrl.
			        .put(Keyboard.KEY_RCONTROL, KeyEvent.VK_CONTROL) // Right Ctrl.
			        .put(Keyboard.KEY_LMENU, KeyEvent.VK_ALT) // Left Alt.
			        .put(Keyboard.KEY_RMENU, KeyEvent.VK_ALT) // Right Alt.
			        .put(Keyboard.KEY_PAUSE, KeyEvent.VK_PAUSE) // Pause.
			        .put(Keyboard.KEY_ESCAPE, KeyEvent.VK_ESCAPE)
			        .put(Keyboard.KEY_SPACE, KeyEvent.VK_SPACE)
			        .put(Keyboard.KEY_PRIOR, KeyEvent.VK_PAGE_UP)
			        .put(Keyboard.KEY_NEXT, KeyEvent.VK_PAGE_DOWN)
			        .put(Keyboard.KEY_END, KeyEvent.VK_END)
			        .put(Keyboard.KEY_HOME, KeyEvent.VK_HOME)
			        .put(Keyboard.KEY_LEFT, KeyEvent.VK_LEFT)
			        .put(Keyboard.KEY_UP, KeyEvent.VK_UP)
			        .put(Keyboard.KEY_RIGHT, KeyEvent.VK_RIGHT)
			        .put(Keyboard.KEY_DOWN, KeyEvent.VK_DOWN)
			        .put(Keyboard.KEY_COMMA, KeyEvent.VK_COMMA)
			        .put(Keyboard.KEY_MINUS, KeyEvent.VK_MINUS)
			        .put(Keyboard.KEY_PERIOD, KeyEvent.VK_PERIOD)
			        .put(Keyboard.KEY_0, KeyEvent.VK_0)
			        .put(Keyboard.KEY_1, KeyEvent.VK_1)
			        .put(Keyboard.KEY_2, KeyEvent.VK_2)
			        .put(Keyboard.KEY_3, KeyEvent.VK_3)
			        .put(Keyboard.KEY_4, KeyEvent.VK_4)
			        .put(Keyboard.KEY_5, KeyEvent.VK_5)
			        .put(Keyboard.KEY_6, KeyEvent.VK_6)
			        .put(Keyboard.KEY_7, KeyEvent.VK_7)
			        .put(Keyboard.KEY_8, KeyEvent.VK_8)
			        .put(Keyboard.KEY_9, KeyEvent.VK_9)
			        .put(Keyboard.KEY_EQUALS, KeyEvent.VK_EQUALS)
			        .put(Keyboard.KEY_A, KeyEvent.VK_A)
			        .put(Keyboard.KEY_B, KeyEvent.VK_B)
			        .put(Keyboard.KEY_C, KeyEvent.VK_C)
			        .put(Keyboard.KEY_D, KeyEvent.VK_D)
			        .put(Keyboard.KEY_E, KeyEvent.VK_E)
			        .put(Keyboard.KEY_F, KeyEvent.VK_F)
			        .put(Keyboard.KEY_G, KeyEvent.VK_G)
			        .put(Keyboard.KEY_H, KeyEvent.VK_H)
			        .put(Keyboard.KEY_I, KeyEvent.VK_I)
			        .put(Keyboard.KEY_J, KeyEvent.VK_J)
			        .put(Keyboard.KEY_K, KeyEvent.VK_K)
			        .put(Keyboard.KEY_L, KeyEvent.VK_L)
			        .put(Keyboard.KEY_M, KeyEvent.VK_M)
			        .put(Keyboard.KEY_N, KeyEvent.VK_N)
			        .put(Keyboard.KEY_O, KeyEvent.VK_O)
			        .put(Keyboard.KEY_P, KeyEvent.VK_P)
			        .put(Keyboard.KEY_Q, KeyEvent.VK_Q)
			        .put(Keyboard.KEY_R, KeyEvent.VK_R)
			        .put(Keyboard.KEY_S, KeyEvent.VK_S)
			        .put(Keyboard.KEY_T, KeyEvent.VK_T)
			        .put(Keyboard.KEY_U, KeyEvent.VK_U)
			        .put(Keyboard.KEY_V, KeyEvent.VK_V)
			        .put(Keyboard.KEY_W, KeyEvent.VK_W)
			        .put(Keyboard.KEY_X, KeyEvent.VK_X)
			        .put(Keyboard.KEY_Y, KeyEvent.VK_Y)
			        .put(Keyboard.KEY_Z, KeyEvent.VK_Z)
			        .put(Keyboard.KEY_NUMPAD0, KeyEvent.VK_NUMPAD0)
			        .put(Keyboard.KEY_NUMPAD1, KeyEvent.VK_NUMPAD1)
			        .put(Keyboard.KEY_NUMPAD2, KeyEvent.VK_NUMPAD2)
			        .put(Keyboard.KEY_NUMPAD3, KeyEvent.VK_NUMPAD3)
			        .put(Keyboard.KEY_NUMPAD4, KeyEvent.VK_NUMPAD4)
			        .put(Keyboard.KEY_NUMPAD5, KeyEvent.VK_NUMPAD5)
			        .put(Keyboard.KEY_NUMPAD6, KeyEvent.VK_NUMPAD6)
			        .put(Keyboard.KEY_NUMPAD7, KeyEvent.VK_NUMPAD7)
			        .put(Keyboard.KEY_NUMPAD8, KeyEvent.VK_NUMPAD8)
			        .put(Keyboard.KEY_NUMPAD9, KeyEvent.VK_NUMPAD9)
			        .put(Keyboard.KEY_F1, KeyEvent.VK_F1)
			        .put(Keyboard.KEY_F2, KeyEvent.VK_F2)
			        .put(Keyboard.KEY_F3, KeyEvent.VK_F3)
			        .put(Keyboard.KEY_F4, KeyEvent.VK_F4)
			        .put(Keyboard.KEY_F5, KeyEvent.VK_F5)
			        .put(Keyboard.KEY_F6, KeyEvent.VK_F6)
			        .put(Keyboard.KEY_F7, KeyEvent.VK_F7)
			        .put(Keyboard.KEY_F8, KeyEvent.VK_F8)
			        .put(Keyboard.KEY_F9, KeyEvent.VK_F9)
			        .put(Keyboard.KEY_F10, KeyEvent.VK_F10)
			        .put(Keyboard.KEY_F11, KeyEvent.VK_F11)
			        .put(Keyboard.KEY_F12, KeyEvent.VK_F12)
			        .put(Keyboard.KEY_DELETE, KeyEvent.VK_DELETE);

	/** LWJGL mouse buttons mapped to AWT mouse buttons. */
	private static final MapMT MOUSE_MAP = new MapMT(MapMT.TYPE_INT, MapMT.TYPE_INT, 10)
			        .put(0, MouseEvent.BUTTON1)
			        .put(1, MouseEvent.BUTTON3)
			        .put(2, MouseEvent.BUTTON2);

	private String title = "LWJGL2 window.";
	/**
	 * Requested fullscreen mode; its bpp and fps take part in matching only in fullscreen, where
	 * Screen2I.NOT_SET lets any value match.
	 */
	private Screen2I sizeFullscreen = new Screen2I(640, 480);
	/**
	 * Requested windowed size; only w and h are used, since windowed modes are built directly
	 * rather than looked up.
	 */
	private Screen2I sizeWindowed = new Screen2I(640, 480);
	/**
	 * Requested mode, which can differ from Display.isFullscreen() when switching fails;
	 * updateDisplayMode and isActive read this flag.
	 */
	private boolean fullscreen = false;
	private boolean resizable;
	private Image iconImage;

	/**
	 * Single Environment reused every frame; updateEnvironment overwrites its screen and time
	 * fields and feeds its keyboard and mouse state.
	 */
	private Environment e = new Environment();
	private GLI gl = new GLImplLWJGL2();
	private GLRenderI glRender;
	/**
	 * Read once per pass of the animate loop, so the loop ends only after the pass in progress
	 * finishes.
	 */
	private boolean animationStop;

	private JFrame frame;

	private Canvas canvas;

	@Override
	public void setTitle(final String title)
	{
		// Kept so that create can use it when the Display and frame do not exist yet.
		this.title = title;
		if (Display.isCreated())
			Display.setTitle(title);
		if (frame != null)
			frame.setTitle(title);
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public void setSizeFullscreen(final int w, final int h)
	{
		sizeFullscreen.w = w;
		sizeFullscreen.h = h;
		// Applied at once only while the Display is actually fullscreen; otherwise the size waits
		// for a later switch to fullscreen.
		if (Display.isCreated() && Display.isFullscreen())
			updateDisplayMode();
	}

	@Override
	public void setSizeFullscreen(final int w, final int h, final int bpp, final int fps)
	{
		sizeFullscreen.w = w;
		sizeFullscreen.h = h;
		sizeFullscreen.bpp = bpp;
		sizeFullscreen.fps = fps;
		if (Display.isCreated() && Display.isFullscreen())
			updateDisplayMode();
	}

	@Override
	public void setSizeWindowed(final int w, final int h)
	{
		sizeWindowed.w = w;
		sizeWindowed.h = h;
		// Applied at once only while the Display is windowed.
		if (Display.isCreated() && !Display.isFullscreen())
			updateDisplayMode();
	}

	@Override
	public void setFullscreen(final boolean fullscreen)
	{
		this.fullscreen = fullscreen;
		// updateDisplayMode picks the fullscreen or windowed size according to the new flag.
		if (Display.isCreated())
			updateDisplayMode();
	}

	@Override
	public boolean isFullscreen()
	{
		return fullscreen;
	}

	@Override
	public void setResizable(final boolean resizable)
	{
		this.resizable = resizable;
		// Passed to Display whether or not it is created yet, unlike the frame, which may not
		// exist.
		Display.setResizable(resizable);
		if (frame != null)
		{
			frame.setResizable(resizable);
		}
	}

	@Override
	public boolean isResizable()
	{
		return resizable;
	}

	@Override
	public void setGLRender(final GLRenderI glRender)
	{
		this.glRender = glRender;
		// Gives the renderer a back reference to this window.
		glRender.setFrameI(this);
	}

	@Override
	public void requestFocus()
	{
		frame.requestFocus();
	}

	@Override
	public boolean isActive()
	{
		// Fullscreen asks the Display itself; windowed needs the frame to pass all five visibility
		// and focus checks.
		if (fullscreen)
		{
			return Display.isFullscreen();
		}
		else
		{
			if (frame.isVisible() && frame.isShowing() && frame.isActive() && frame.isFocused()
			        && frame.isFocusOwner())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	@Override
	public Point2I getLocationOnScreen()
	{
		// Uses the Display's real state, not the requested flag; in windowed mode the canvas, not
		// the frame, is measured because the GL image is drawn there.
		if (Display.isFullscreen())
		{
			return new Point2I(0, 0);
		}
		else
		{
			Point p = canvas.getLocationOnScreen();
			return new Point2I(p.x, p.y);
		}
	}

	@Override
	public void setCursor(final Cursor cursor)
	{
		frame.setCursor(cursor);
	}

	@Override
	public void setIconImage(final Image iconImage)
	{
		this.iconImage = iconImage;
		if (frame != null)
			frame.setIconImage(iconImage);
	}

	@Override
	public void create()
	{
		// A second call is a no-op once the Display exists.
		if (Display.isCreated())
			return;
		try
		{
			// With OS repeat off, updateEnvironment runs the keyboard repeat emulator every frame.
			e.keyboard.autoRepeatByOS = false;

			// MouseEvent's static initializer takes the AWT lock. Run first by this thread in
			// updateEnvironment, it deadlocks with the AWT thread that holds that lock while it
			// makes a MouseEvent for the pointer entering the frame, so it runs here, before the
			// frame is shown.
			MouseEvent.getMouseModifiersText(0);

			canvas = new Canvas();
			// Stops AWT repainting the area that the GL display draws over.
			canvas.setIgnoreRepaint(true);
			// LWJGL gives its window, parented to the canvas, the input focus only while the canvas
			// owns the AWT focus. isActive checks the frame's focus.
			canvas.setFocusable(true);

			frame = new JFrame(title);
			frame.setIconImage(iconImage);

			frame.getContentPane().setLayout(new BorderLayout());
			frame.getContentPane().add(canvas, BorderLayout.CENTER);
			frame.setIgnoreRepaint(true);
			frame.setFocusable(true);
			frame.requestFocus();

			// Closing the window does not dispose it; it only asks the renderer to exit, and the
			// frame stays until destroy.
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(final WindowEvent e)
				{
					glRender.setStateExit();
				}
			});

			// Fullscreen uses the closest available mode found by findDisplayMode; windowed takes
			// any width and height as given.
			if (fullscreen)
			{
				Display.setDisplayMode(findDisplayMode(sizeFullscreen));
				canvas.setSize(sizeFullscreen.w, sizeFullscreen.h);
			}
			else
			{
				Display.setDisplayMode(new DisplayMode(sizeWindowed.w, sizeWindowed.h));
				canvas.setSize(sizeWindowed.w, sizeWindowed.h);
			}
			frame.setResizable(resizable);
			// Lays out the frame around the sized canvas before it is centered and shown.
			frame.pack();
			SwingUtil.setCenteredRelativelyDesktop(frame);
			frame.setVisible(true);
			canvas.requestFocus();

			// The canvas must already be displayable when the Display is parented to it, so this
			// follows setVisible; Display.create comes last, after every setting is in place.
			Display.setParent(canvas);
			Display.setVSyncEnabled(true);
			Display.setTitle(title);
			Display.setFullscreen(fullscreen);
			Display.setResizable(resizable);
			Display.create();
		}
		catch (LWJGLException e)
		{
			// Any LWJGL failure during setup shows an alert and ends the process with status 0.
			Sys.alert("Error", "Initialization failed!\n\n" + e.getMessage());
			System.exit(0);
		}
	}

	@Override
	public void animate()
	{
		System.out.println("Animating started.");
		// Blocks the calling thread; until a renderer is set, passes only pump the Display.
		while (!animationStop)
		{
			if (glRender != null)
			{
				updateEnvironment(e);
				glRender.processPaint(e, gl);
			}
			// Swaps buffers and collects new native input, which the next pass's updateEnvironment
			// drains from the Keyboard and Mouse queues.
			Display.update();
			if (Display.isCloseRequested())
				glRender.setStateExit();
		}
		System.out.println("Animating finished.");
	}

	@Override
	public void stopAnimation()
	{
		animationStop = true;
	}

	@Override
	public void destroy()
	{
		// The display lives in the frame's canvas, so it goes first.
		Display.destroy();
		frame.setVisible(false);
		frame.dispose();
		System.out.println("Application terminated.");
	}

	private void updateDisplayMode()
	{
		// Chooses the size by the requested flag, not by the Display's current state.
		if (fullscreen)
			setDisplayMode(sizeFullscreen, fullscreen);
		else
			setDisplayMode(sizeWindowed, fullscreen);
	}

	/**
	 * The early return skips work when width, height and fullscreen state already match and, in
	 * fullscreen only, bpp and fps match or are NOT_SET; for example a fullscreen 1024x768 request
	 * with bpp NOT_SET matches a current 1024x768 fullscreen mode of any depth.
	 */
	private void setDisplayMode(final Screen2I requested, final boolean fullscreen)
	{
		// return if requested DisplayMode is already set.
		if ((Display.getDisplayMode().getWidth() == requested.w)
		        && (Display.getDisplayMode().getHeight() == requested.h)
		        && (!fullscreen || requested.bpp == Screen2I.NOT_SET || Display.getDisplayMode().getBitsPerPixel() == requested.bpp)
		        && (!fullscreen || requested.fps == Screen2I.NOT_SET || Display.getDisplayMode().getFrequency() == requested.fps)
		        && (Display.isFullscreen() == fullscreen))
		{
			return;
		}
		try
		{
			DisplayMode targetDisplayMode = null;
			if (fullscreen)
			{
				targetDisplayMode = findDisplayMode(requested);
			}
			else
			{
				targetDisplayMode = new DisplayMode(requested.w, requested.h);
			}

			// Only the fullscreen lookup can yield null; the user is told and the current mode
			// stays.
			if (targetDisplayMode == null)
			{
				String msg = "Failed to find display mode: " + requested + ", fullscreen = " + fullscreen + ".";
				System.out.println(msg);
				JOptionPane.showMessageDialog(null, msg, "Error.", JOptionPane.ERROR_MESSAGE);
				return;
			}
			Display.setDisplayMode(targetDisplayMode);
			Display.setFullscreen(fullscreen);

			// The Swing frame is shown only in windowed mode.
			frame.setVisible(!fullscreen);
			if (!fullscreen)
			{
				// LWJGL's child window only gets keys while the canvas owns the AWT focus, so
				// focus is restored after leaving fullscreen.
				canvas.requestFocus();
				frame.toFront();
			}
		}
		catch (LWJGLException e)
		{
			e.printStackTrace();
			System.out.println("Unable to setup mode: " + requested + ", fullscreen=" + fullscreen + ", " + e + ".");
		}
	}

	private DisplayMode findDisplayMode(final Screen2I requested)
	{
		// Extracting all available display modes.
		DisplayMode[] displayModes = null;
		try
		{
			displayModes = Display.getAvailableDisplayModes();
		}
		catch (LWJGLException e)
		{
			e.printStackTrace();
		}
		// Collects each distinct combination of width, height, bpp and frequency once, since LWJGL
		// can report the same values more than once.
		VectorMT screens = new VectorMT(VectorMT.TYPE_OBJECT, displayModes.length);
		for (int i = 0; i < displayModes.length; i++)
		{
			DisplayMode displayMode = displayModes[i];
			boolean exists = false;
			for (int j = 0; j < screens.sizeCurrent; j++)
			{
				Screen2I screen = (Screen2I) screens.getValuesObject()[j];
				if (displayMode.getWidth() == screen.w && displayMode.getHeight() == screen.h
				        && displayMode.getBitsPerPixel() == screen.bpp && displayMode.getFrequency() == screen.fps)
				{
					exists = true;
					break;
				}
			}
			if (!exists)
				screens.put(new Screen2I(displayMode.getWidth(), displayMode.getHeight(),
				        displayMode.getBitsPerPixel(), displayMode.getFrequency()));
		}
		// Screen2I.find chooses among the distinct combinations; the loop below maps that choice
		// back to the first LWJGL mode with all four values equal, leaving null if none matches.
		Screen2I founded = Screen2I.find(screens, requested);
		System.out.println("Requested = " + requested + " -----> founded = " + founded + ".");
		DisplayMode foundedMode = null;
		for (int i = 0; i < displayModes.length; i++)
		{
			DisplayMode displayMode = displayModes[i];
			if (displayMode.getWidth() == founded.w && displayMode.getHeight() == founded.h
			        && displayMode.getBitsPerPixel() == founded.bpp && displayMode.getFrequency() == founded.fps)
			{
				foundedMode = displayMode;
				break;
			}
		}
		return foundedMode;
	}

	private void updateEnvironment(final Environment e)
	{
		// Screen
		e.screen.w = Display.getWidth();
		e.screen.h = Display.getHeight();
		e.screen.bpp = Display.getDisplayMode().getBitsPerPixel();
		e.screen.fps = Display.getDisplayMode().getFrequency();

		// Time
		e.timeAbsolutePrevious = e.timeAbsoluteCurrent;
		e.timeAbsoluteCurrent = System.currentTimeMillis();
		// Gaps are clamped to one second, so a 2500 ms stall reports a delta of 1000.
		e.delta = e.timeAbsoluteCurrent - e.timeAbsolutePrevious;
		if (e.delta > 1000)
			e.delta = 1000;
		e.timeNanoAbsolutePrevious = e.timeNanoAbsoluteCurrent;
		e.timeNanoAbsoluteCurrent = System.nanoTime();
		e.timeNanoDelta = e.timeNanoAbsoluteCurrent - e.timeNanoAbsolutePrevious;
		// Same one-second clamp, in nanoseconds.
		if (e.timeNanoDelta > 1000000000L)
			e.timeNanoDelta = 1000000000L;

		// Keyboard
		while (Keyboard.next())
		{
			int keyCode = Keyboard.getEventKey();
			boolean keyPressed = Keyboard.getEventKeyState();
			// Keys absent from KEY_MAP stay at -1 and are dropped.
			int awtKeyCode = -1;
			int valueIndex = KEY_MAP.getKeyIndex(keyCode);
			if (valueIndex != -1)
				awtKeyCode = KEY_MAP.getValuesInt()[valueIndex];
			if (awtKeyCode != -1)
			{
				// Left and right modifier keys share one AWT code, so the state comes from whether
				// either physical key is still down rather than from the event; holding right
				// Shift while releasing left Shift leaves Shift pressed.
				if (awtKeyCode == KeyEvent.VK_CONTROL)
				{
					if (!Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && !Keyboard.isKeyDown(Keyboard.KEY_RCONTROL))
					{
						e.keyboard.keyReleased(KeyEvent.VK_CONTROL);
					}
					else
					{
						e.keyboard.keyPressed(KeyEvent.VK_CONTROL);
					}
				}
				else if (awtKeyCode == KeyEvent.VK_SHIFT)
				{
					if (!Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) && !Keyboard.isKeyDown(Keyboard.KEY_RSHIFT))
					{
						e.keyboard.keyReleased(KeyEvent.VK_SHIFT);
					}
					else
					{
						e.keyboard.keyPressed(KeyEvent.VK_SHIFT);
					}
				}
				else if (awtKeyCode == KeyEvent.VK_ALT)
				{
					if (!Keyboard.isKeyDown(Keyboard.KEY_LMENU) && !Keyboard.isKeyDown(Keyboard.KEY_RMENU))
					{
						e.keyboard.keyReleased(KeyEvent.VK_ALT);
					}
					else
					{
						e.keyboard.keyPressed(KeyEvent.VK_ALT);
					}
				}
				else
				{
					if (keyPressed)
						e.keyboard.keyPressed(awtKeyCode);
					else
						e.keyboard.keyReleased(awtKeyCode);
				}
			}
		}
		// Emulated repeat runs after this frame's key events have been applied.
		if (!e.keyboard.autoRepeatByOS)
		{
			e.keyboard.autoRepeatEmulator();
		}

		// Mouse
		while (Mouse.next())
		{
			// Events without a button report -1 here, which MOUSE_MAP lacks, so they take the move
			// branch.
			int button = Mouse.getEventButton();
			boolean buttonPressed = Mouse.getEventButtonState();
			int awtButton = -1;
			// LWJGL buttons 0, 1 and 2 map to AWT BUTTON1, BUTTON3 and BUTTON2, so LWJGL's second
			// button becomes AWT's third.
			int valueIndex = MOUSE_MAP.getKeyIndex(button);
			if (valueIndex != -1)
				awtButton = MOUSE_MAP.getValuesInt()[valueIndex];
			if (awtButton != -1)
			{
				// LWJGL counts Y up from the bottom and AWT down from the top; with a height of
				// 480, LWJGL y 0 becomes 479 and y 479 becomes 0.
				MouseEvent mouseEvent = new MouseEvent(canvas, -1, -1, -1, Mouse.getEventX(), e.screen.h - 1
				        - Mouse.getEventY(), -1, false, awtButton);
				if (buttonPressed)
				{
					e.mouse.mousePressed(mouseEvent);
				}
				else
				{
					e.mouse.mouseReleased(mouseEvent);
				}
			}
			else
			{
				// Any event without a mapped button, including plain motion and higher buttons, is
				// passed on as a move at the flipped position.
				MouseEvent mouseEvent = new MouseEvent(canvas, -1, -1, -1, Mouse.getEventX(), e.screen.h - 1
				        - Mouse.getEventY(), -1, false, MouseEvent.NOBUTTON);
				e.mouse.mouseMoved(mouseEvent);
			}
		}
	}

}
