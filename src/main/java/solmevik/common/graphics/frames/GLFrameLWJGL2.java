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
	private static final MapMT KEY_MAP = new MapMT((byte) 3, (byte) 3, 100).put(14, 8).put(28, 10)
			        .put(42, 16) // Left shift.
			        .put(54, 16) // Right shift.
			        .put(29, 17) // Left Ctrl.
			        .put(157, 17) // Right Ctrl.
			        .put(56, 18) // Left Alt.
			        .put(184, 18) // Right Alt.
			        .put(197, 19) // Pause.
			        .put(1, 27)
			        .put(57, 32)
			        .put(201, 33)
			        .put(209, 34)
			        .put(207, 35)
			        .put(199, 36)
			        .put(203, 37)
			        .put(200, 38)
			        .put(205, 39)
			        .put(208, 40)
			        .put(51, 44)
			        .put(12, 45)
			        .put(52, 46)
			        .put(11, 48)
			        .put(2, 49)
			        .put(3, 50)
			        .put(4, 51)
			        .put(5, 52)
			        .put(6, 53)
			        .put(7, 54)
			        .put(8, 55)
			        .put(9, 56)
			        .put(10, 57)
			        .put(13, 61)
			        .put(30, 65)
			        .put(48, 66)
			        .put(46, 67)
			        .put(32, 68)
			        .put(18, 69)
			        .put(33, 70)
			        .put(34, 71)
			        .put(35, 72)
			        .put(23, 73)
			        .put(36, 74)
			        .put(37, 75)
			        .put(38, 76)
			        .put(50, 77)
			        .put(49, 78)
			        .put(24, 79)
			        .put(25, 80)
			        .put(16, 81)
			        .put(19, 82)
			        .put(31, 83)
			        .put(20, 84)
			        .put(22, 85)
			        .put(47, 86)
			        .put(17, 87)
			        .put(45, 88)
			        .put(21, 89)
			        .put(44, 90)
			        .put(82, 96)
			        .put(79, 97)
			        .put(80, 98)
			        .put(81, 99)
			        .put(75, 100)
			        .put(76, 101)
			        .put(77, 102)
			        .put(71, 103)
			        .put(72, 104)
			        .put(73, 105)
			        .put(59, 112)
			        .put(60, 113)
			        .put(61, 114)
			        .put(62, 115)
			        .put(63, 116)
			        .put(64, 117)
			        .put(65, 118)
			        .put(66, 119)
			        .put(67, 120)
			        .put(68, 121)
			        .put(87, 122)
			        .put(88, 123)
			        .put(211, 127);

	/** LWJGL mouse buttons mapped to AWT mouse buttons. */
	private static final MapMT MOUSE_MAP = new MapMT((byte) 3, (byte) 3, 10)
			        .put(0, MouseEvent.BUTTON1)
			        .put(1, MouseEvent.BUTTON3)
			        .put(2, MouseEvent.BUTTON2);

	private String title = "LWJGL2 window.";
	private Screen2I sizeFullscreen = new Screen2I(640, 480);
	private Screen2I sizeWindowed = new Screen2I(640, 480);
	/**
	 * This is the requested mode; Display.isFullscreen reports the mode actually in effect.
	 */
	private boolean fullscreen = false;
	private boolean resizable;
	private java.awt.Image iconImage;

	private Environment e = new Environment();
	private GLI gl = new GLImplLWJGL2();
	private GLRenderI glRender;
	private boolean animationStop;

	private JFrame frame;

	private Canvas canvas;

	@Override
	public void setTitle(final String title)
	{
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
		// While the display is in the other mode, the size is only stored and applies on the next
		// switch.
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
		if (Display.isCreated() && !Display.isFullscreen())
			updateDisplayMode();
	}

	@Override
	public void setFullscreen(final boolean fullscreen)
	{
		this.fullscreen = fullscreen;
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
		// In fullscreen the window counts as active when the display really is fullscreen. In
		// windowed mode every focus check on the frame must pass.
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
		if (Display.isFullscreen())
		{
			return new Point2I(0, 0);
		}
		else
		{
			// Uses the canvas origin, so the frame's borders and title bar are excluded.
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
	public void setIconImage(final java.awt.Image iconImage)
	{
		this.iconImage = iconImage;
		if (frame != null)
			frame.setIconImage(iconImage);
	}

	@Override
	public void create()
	{
		// Repeated calls do nothing once the display exists.
		if (Display.isCreated())
			return;
		try
		{
			// With OS auto repeat off, autoRepeatEmulator runs once per frame in
			// updateEnvironment.
			e.keyboard.autoRepeatByOS = false;

			// MouseEvent's static initializer takes the AWT lock. Run first by this thread in
			// updateEnvironment, it deadlocks with the AWT thread that holds that lock while it
			// makes a MouseEvent for the pointer entering the frame, so it runs here, before the
			// frame is shown.
			MouseEvent.getMouseModifiersText(0);

			canvas = new Canvas();
			canvas.setIgnoreRepaint(true);
			// LWJGL gives its window, parented to the canvas, the input focus only while the canvas
			// owns the AWT focus. isActive checks the frame's focus.
			canvas.setFocusable(true);

			frame = new JFrame(title);
			frame.setIconImage(iconImage);

			frame.getContentPane().setLayout(new BorderLayout());
			frame.getContentPane().add(canvas, "Center");
			frame.setIgnoreRepaint(true);
			frame.setFocusable(true);
			frame.requestFocus();

			// Closing the window only asks the renderer to exit. The frame itself is released
			// later by destroy.
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(final WindowEvent e)
				{
					glRender.setStateExit();
				}
			});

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
			frame.pack();
			SwingUtil.setCenteredRelativelyDesktop(frame);
			frame.setVisible(true);
			canvas.requestFocus();

			// The frame is packed and shown before this point, so the canvas is displayable when
			// the GL display is created inside it.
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
		while (!animationStop)
		{
			if (glRender != null)
			{
				updateEnvironment(e);
				glRender.processPaint(e, gl);
			}
			// Runs on every pass even without a renderer, so the window keeps processing input and
			// swapping buffers. With vsync on, this also paces the loop.
			Display.update();
			// A close request only flags exit; the loop ends only after stopAnimation.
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
		if (fullscreen)
			setDisplayMode(sizeFullscreen, fullscreen);
		else
			setDisplayMode(sizeWindowed, fullscreen);
	}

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
		VectorMT screens = new VectorMT((byte) 9, displayModes.length);
		for (int i = 0; i < displayModes.length; i++)
		{
			DisplayMode displayMode = displayModes[i];
			boolean exists = false;
			// Modes are deduplicated on width, height, bpp and frequency taken together.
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
		Screen2I founded = Screen2I.find(screens, requested);
		System.out.println("Requested = " + requested + " -----> founded = " + founded + ".");
		DisplayMode founded2 = null;
		// Maps the chosen Screen2I back to the first DisplayMode with the same four values. If
		// none matches, null is returned.
		for (int i = 0; i < displayModes.length; i++)
		{
			DisplayMode displayMode = displayModes[i];
			if (displayMode.getWidth() == founded.w && displayMode.getHeight() == founded.h
			        && displayMode.getBitsPerPixel() == founded.bpp && displayMode.getFrequency() == founded.fps)
			{
				founded2 = displayMode;
				break;
			}
		}
		return founded2;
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
		e.delta = e.timeAbsoluteCurrent - e.timeAbsolutePrevious;
		// Caps the step at one second, so after a five second stall the frame advances by 1000 ms
		// instead of 5000. The nanosecond delta below is capped the same way.
		if (e.delta > 1000)
			e.delta = 1000;
		e.timeNanoAbsolutePrevious = e.timeNanoAbsoluteCurrent;
		e.timeNanoAbsoluteCurrent = System.nanoTime();
		e.timeNanoDelta = e.timeNanoAbsoluteCurrent - e.timeNanoAbsolutePrevious;
		if (e.timeNanoDelta > 1000000000L)
			e.timeNanoDelta = 1000000000L;

		// Keyboard
		while (Keyboard.next())
		{
			int keyCode = Keyboard.getEventKey();
			boolean keyPressed = Keyboard.getEventKeyState();
			int keyCode2 = -1;
			// Keys absent from KEY_MAP are dropped.
			int valueIndex = KEY_MAP.getKeyIndex(keyCode);
			if (valueIndex != -1)
				keyCode2 = KEY_MAP.getValuesInt()[valueIndex];
			if (keyCode2 != -1)
			{
				// Left and right modifiers share one AWT code, so the state comes from both
				// physical keys rather than from the event. Releasing left Shift while right Shift
				// is still held keeps VK_SHIFT pressed.
				if (keyCode2 == KeyEvent.VK_CONTROL)
				{
					if (!Keyboard.isKeyDown(29) && !Keyboard.isKeyDown(157))
					{
						e.keyboard.keyReleased(KeyEvent.VK_CONTROL);
					}
					else
					{
						e.keyboard.keyPressed(KeyEvent.VK_CONTROL);
					}
				}
				else if (keyCode2 == KeyEvent.VK_SHIFT)
				{
					if (!Keyboard.isKeyDown(42) && !Keyboard.isKeyDown(54))
					{
						e.keyboard.keyReleased(KeyEvent.VK_SHIFT);
					}
					else
					{
						e.keyboard.keyPressed(KeyEvent.VK_SHIFT);
					}
				}
				else if (keyCode2 == KeyEvent.VK_ALT)
				{
					if (!Keyboard.isKeyDown(56) && !Keyboard.isKeyDown(184))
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
						e.keyboard.keyPressed(keyCode2);
					else
						e.keyboard.keyReleased(keyCode2);
				}
			}
		}
		if (!e.keyboard.autoRepeatByOS)
		{
			e.keyboard.autoRepeatEmulator();
		}

		// Mouse
		while (Mouse.next())
		{
			int keyCode = Mouse.getEventButton();
			boolean keyPressed = Mouse.getEventButtonState();
			int keyCode2 = -1;
			int valueIndex = MOUSE_MAP.getKeyIndex(keyCode);
			if (valueIndex != -1)
				keyCode2 = MOUSE_MAP.getValuesInt()[valueIndex];
			if (keyCode2 != -1)
			{
				// LWJGL counts mouse Y upward from the bottom edge, and this flips it to top-down
				// rows. With a screen height of 480, an event at Y 0 becomes row 479 and Y 479
				// becomes row 0.
				MouseEvent mouseEvent = new MouseEvent(canvas, -1, -1, -1, Mouse.getEventX(), e.screen.h - 1
				        - Mouse.getEventY(), -1, false, keyCode2);
				if (keyPressed)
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
				// Events without a mapped button are passed on as moves with button 0. This
				// includes plain motion, where LWJGL reports button -1.
				MouseEvent mouseEvent = new MouseEvent(canvas, -1, -1, -1, Mouse.getEventX(), e.screen.h - 1
				        - Mouse.getEventY(), -1, false, 0);
				e.mouse.mouseMoved(mouseEvent);
			}
		}
	}

}
