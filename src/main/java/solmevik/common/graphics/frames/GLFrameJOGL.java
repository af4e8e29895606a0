/*
 * Hosts a GL2 canvas in a Swing frame and drives a render object at a fixed frame rate through an
 * FPSAnimator. create() builds the canvas, a dummy drawable whose context the canvas shares, the
 * frame, the input listeners and the animator. animate() then applies the display mode, starts the
 * animator and blocks until stopAnimation(), and destroy() releases everything afterwards. Each
 * display callback refreshes one shared Environment (surface size, display mode, clamped time
 * deltas) and passes it with the GL wrapper to the render. Fullscreen toggles are only flagged by
 * setFullscreen and carried out by the animate loop with the animator stopped.
 */
package solmevik.common.graphics.frames;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.util.FPSAnimator;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Point2I;
import solmevik.common.data._2d.Screen2I;
import solmevik.common.data._2d.Size2I;
import solmevik.common.data.mt.VectorMT;
import solmevik.common.util.SwingUtil;

public class GLFrameJOGL implements GLFrameI
{
	private static final int FPS = 60; // animator's target frames per second
	
	private String title = "JOGL window.";
	private Screen2I sizeFullscreen = new Screen2I(640, 480); // fullscreen display mode (dynamically changeable)
	private Size2I sizeWindowed = new Size2I(640, 480); // window size when not using fullscreen
	private boolean fullscreen = false; // switch between windowed and fullscreen mode
	private boolean resizable;
	private Image iconImage;
	
	/**
	 * Reused for every frame: updateEnvironment changes it in place, so the previous frame's times
	 * carry over, and its keyboard and mouse are the listeners registered in create().
	 */
	private Environment e = new Environment();
	/**
	 * display() rebinds this wrapper to the drawable's GL2 before each paint.
	 */
	private GLI gl = new GLImplJOGL();
	private GLRenderI glRender;
	/**
	 * Volatile because stopAnimation may run on another thread while animate and the animator
	 * thread read it.
	 */
	private volatile boolean animationStop;
	// Set by setFullscreen, which the render calls inside display(); animate() applies the switch.
	private volatile boolean displayModeRequested;
	
	private JFrame frame;
	private GLCanvas glCanvas;
	private GLAutoDrawable sharedDrawable; // for sharing resources (textures, etc) between contexts
	private GLEventListener glEventListener;
	private FPSAnimator fpsAnimator;
	
	/**
	 * Only prints diagnostics; no window exists until create().
	 */
	public GLFrameJOGL()
	{
		System.out.println("JVM version : " + System.getProperty("java.version"));

		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

		System.out.println("Fullscreen exclusive mode supported = " + device.isFullScreenSupported() + ".");
		System.out.println("Display change supported = " + device.isDisplayChangeSupported() + ".");
	}
	@Override
	public void setTitle(String title)
	{
		this.title = title;
		// Before create() only the field is stored; create() reads it when building the frame.
		if (frame != null) frame.setTitle(title);
	}
	@Override
	public String getTitle() {return title;}
	@Override
	public void setSizeFullscreen(int w, int h)
	{
		sizeFullscreen.w = w;
		sizeFullscreen.h = h;
		// updateDisplayMode returns at once while frame is null, so calls before create() only
		// record the size for the first animate(). Once the frame exists it switches on the
		// calling thread, unlike setFullscreen.
		updateDisplayMode();
	}
	@Override
	public void setSizeFullscreen(
		int w, int h, 
		int fullscreenBitsPerPixel, 
		int fullscreenFramesPerSecond)
	{
		sizeFullscreen.w = w;
		sizeFullscreen.h = h;
		
		// A Screen2I.NOT_SET depth or rate accepts any device value in the already-set check of
		// updateDisplayMode.
		sizeFullscreen.bpp = fullscreenBitsPerPixel;
		sizeFullscreen.fps = fullscreenFramesPerSecond;
		updateDisplayMode();
	}
	@Override
	public void setSizeWindowed(int w, int h)
	{
		sizeWindowed.w = w;
		sizeWindowed.h = h;
		updateDisplayMode();
	}
	@Override
	public void setFullscreen(boolean fullscreen)
	{
		this.fullscreen = fullscreen;
		// Before create() no flag is needed, because animate() applies the fullscreen field when
		// it starts.
		displayModeRequested = frame != null;
	}
	@Override
	public boolean isFullscreen() {return fullscreen;}
	@Override
	public void setResizable(boolean resizable)
	{
		this.resizable = resizable;
		// Also reapplied on every switch to windowed mode.
		if (frame != null) frame.setResizable(resizable);
	}
	@Override
	public boolean isResizable() {return resizable;}
	@Override
	public void setGLRender(GLRenderI glRender)
	{
		this.glRender = glRender;
		// Gives the render a reference back to this frame so it can call setters such as
		// setFullscreen.
		glRender.setFrameI(this);
	}
	@Override
	public void requestFocus() {frame.requestFocus();}
	@Override
	public boolean isActive() {return frame.isActive();}
	@Override
	public Point2I getLocationOnScreen()
	{
		// The canvas position, not the frame's, so window decorations are not included.
		Point p = glCanvas.getLocationOnScreen();
		return new Point2I(p.x, p.y);
	}
	@Override
	public void setCursor(Cursor cursor) {frame.setCursor(cursor);}
	@Override
	public void setIconImage(Image iconImage)
	{
		this.iconImage = iconImage;
		if (frame != null) frame.setIconImage(iconImage);
	}
	@Override
	public void create()
	{
		glEventListener = new GLEventListener()
		{
			@Override
			public void init(GLAutoDrawable drawable) {}
			@Override
			public void dispose(GLAutoDrawable drawable) {}
			@Override
			public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {}
			@Override
			public void display(GLAutoDrawable glAutoDrawable)
			{
				// Skips the paint until a render is set, and after a stop is requested.
				if (glRender == null || animationStop == true) return;
				
                if (!glAutoDrawable.getContext().isCurrent())
                    glAutoDrawable.getContext().makeCurrent();
                
                ((GLImplJOGL) gl).setGL((GL2) glAutoDrawable.getGL());
                
				glAutoDrawable.getGL().setSwapInterval(1); // v-sync
                
				// Updated before the paint so the render sees this frame's size and deltas.
				updateEnvironment(e, glAutoDrawable);
				glRender.processPaint(e, gl);
			}
		};

		GLProfile glProfile = GLProfile.get(GLProfile.GL2);
		GLCapabilities glCapabilities = new GLCapabilities(glProfile);
		// configure context of the canvas
		glCapabilities.setDoubleBuffered(true);
		glCapabilities.setHardwareAccelerated(true);

		glCanvas = new GLCanvas(glCapabilities);

		// create shared glAutoDrawable for sharing resources (textures, etc)
		sharedDrawable = GLDrawableFactory.getFactory(glProfile).createDummyAutoDrawable(
				null,
				true, 
				glCapabilities,
				null);
		// Displaying once creates the dummy's context, so it exists before the canvas is told to
		// share it.
		sharedDrawable.display();
		// share context with shared glAutoDrawable
		glCanvas.setSharedContext(sharedDrawable.getContext());
		
		// AWT repaint requests are ignored; the animator alone drives drawing.
		glCanvas.setIgnoreRepaint(true);
		// Keeps keyboard focus on the frame, where the keyboard listener is attached.
		glCanvas.setFocusable(false);
		glCanvas.addGLEventListener(glEventListener);

		frame = new JFrame(title);
		frame.setIconImage(iconImage);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(glCanvas, BorderLayout.CENTER);

		frame.setIgnoreRepaint(true);
		frame.setFocusable(true);
		frame.requestFocus();
		frame.setAutoRequestFocus(true);

		// set windowed size
		glCanvas.setSize(sizeWindowed.w, sizeWindowed.h);
		frame.pack(); 
		// center window
		SwingUtil.setCenteredRelativelyDesktop(frame);
		
		// closing is handled by the render's exit state
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Closing only asks the render to exit; the render is then expected to end the loop
		// through stopAnimation().
		frame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				glRender.setStateExit();
			}
		});
		
		// With OS repeat off, updateEnvironment calls the keyboard's repeat emulator each frame.
		e.keyboard.autoRepeatByOS = false;
		frame.addKeyListener(e.keyboard);
		glCanvas.addMouseListener(e.mouse);
		glCanvas.addMouseMotionListener(e.mouse);
		glCanvas.addMouseWheelListener(e.mouse);

		// The third argument asks for fixed-rate scheduling at FPS frames per second.
		fpsAnimator = new FPSAnimator(glCanvas, FPS, true);
		fpsAnimator.setPrintExceptions(true);
	}
	@Override
	public void animate()
	{
		// apply display mode
		System.out.println("Animating started.");
		// Applies the size and fullscreen settings made before animate().
		updateDisplayMode();
		fpsAnimator.start();
		// This blocks the calling thread, polling every 10 ms until stopAnimation() sets the flag.
		// An interrupt is printed and the loop goes on waiting. A requested fullscreen switch is
		// made here, with the animator stopped, since it disposes and re-shows the frame.
		while (animationStop == false)
		try
		{
			if (displayModeRequested)
			{
				// Cleared before switching, so a request made during the switch is kept for the
				// next pass.
				displayModeRequested = false;
				// With the animator stopped, display() cannot run while the frame is disposed and
				// shown again.
				fpsAnimator.stop();
				updateDisplayMode();
				fpsAnimator.start();
			}
			Thread.sleep(10L);
		}
		catch (InterruptedException e)
		{
		    e.printStackTrace();
		}
		
		fpsAnimator.stop();
		// Leaves exclusive fullscreen so the desktop display mode comes back before destroy().
		if (fullscreen)
		{
			GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			device.setFullScreenWindow(null);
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
		// The listener goes first so no paint runs during teardown; the canvas is destroyed before
		// the dummy drawable whose context it shares. Meant to be called after animate() has
		// returned.
		glCanvas.removeGLEventListener(glEventListener);
		glCanvas.destroy();
		sharedDrawable.destroy();
		
		frame.removeKeyListener(e.keyboard);
		glCanvas.removeMouseListener(e.mouse);
		glCanvas.removeMouseMotionListener(e.mouse);
		glCanvas.removeMouseWheelListener(e.mouse);
		frame.dispose(); // including child components
		
		System.out.println("Application terminated.");
	}
	private void updateDisplayMode()
	{
		// Before create() the settings stay in fields and are applied by animate().
		if (frame == null) return;
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		if (fullscreen)
		{
			// Skips the switch when the frame is already the visible fullscreen window in the
			// requested size; e.g. 800x600 with bpp NOT_SET matches a device at 800x600, 32 bits,
			// 60 Hz.
			if (frame.isVisible() &&
				device.getFullScreenWindow() == frame &&
				device.getDisplayMode().getWidth() == sizeFullscreen.w &&
				device.getDisplayMode().getHeight() == sizeFullscreen.h &&
				(sizeFullscreen.bpp == Screen2I.NOT_SET || device.getDisplayMode().getBitDepth() == sizeFullscreen.bpp) &&
				(sizeFullscreen.fps == Screen2I.NOT_SET || device.getDisplayMode().getRefreshRate() == sizeFullscreen.fps))
			{
				System.out.println("Fullscreen mode already set.");
				return;
			}
		}
		else
		{
			// Compares the canvas size, so after a user resize the next call restores
			// sizeWindowed.
			if (frame.isVisible() &&
				device.getFullScreenWindow() != frame &&
				glCanvas.getWidth() == sizeWindowed.w &&
				glCanvas.getHeight() == sizeWindowed.h)
			{
				System.out.println("Windowed mode already set.");
				return;
			}
		}

		if (fullscreen)
		{
			System.out.println("Switching to fullscreen mode. " + sizeFullscreen + ".");
			if (device.isFullScreenSupported() == false)
			{
				System.out.println("device.isFullScreenSupported() = false.");
				// The frame is left as it was when exclusive fullscreen is unsupported.
				return;
			}
			
			// Decoration can only change while the frame is not displayable, hence dispose first;
			// setVisible(true) makes it displayable again.
			frame.setVisible(false);
			if (frame.isDisplayable()) frame.dispose();
			frame.setUndecorated(true);
			frame.setResizable(false);
			glCanvas.setSize(sizeFullscreen.w, sizeFullscreen.h);
			device.setFullScreenWindow(frame);
			// The mode is changed only after the frame became the fullscreen window; otherwise the
			// current mode is kept.
			if (device.isDisplayChangeSupported()) device.setDisplayMode(findDisplayMode(sizeFullscreen));
			frame.setVisible(true);
		}
		else
		{
			System.out.println("Switching to windowed mode. " + sizeWindowed + ".");

			// Exclusive mode is left first, which restores the desktop display mode before the
			// frame is redecorated.
			device.setFullScreenWindow(null);
			frame.setVisible(false);
			if (frame.isDisplayable()) frame.dispose();
			frame.setUndecorated(false);
			frame.setResizable(resizable);
			glCanvas.setSize(sizeWindowed.w, sizeWindowed.h);
			frame.pack();
			frame.setVisible(true);
		}
	}
	/**
	 * Lists every mode of the default device with its own toString.
	 */
	private void printDisplayModes()
	{
		System.out.println("Available display modes:");
		GraphicsDevice usedDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		for (DisplayMode displayMode : usedDevice.getDisplayModes())
		{
			System.out.println(
				displayMode.getWidth() + "x" + displayMode.getHeight() + ", " +
				displayMode.getBitDepth() + " bits, " + 
				displayMode.getRefreshRate() + " fps, " +
				displayMode.toString());
		}
		System.out.println();
	}
	/**
	 * Collects the distinct width, height, depth and rate combinations as Screen2I, lets
	 * Screen2I.find choose one for the request, then returns the first DisplayMode with exactly
	 * those four values, or null if none has them.
	 */
	private DisplayMode findDisplayMode(Screen2I requested)
	{
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		DisplayMode[] displayModes = device.getDisplayModes();
		// Sized to the mode count, the most distinct entries there can be.
		VectorMT screens = new VectorMT(VectorMT.TYPE_OBJECT, displayModes.length); // vector of objects
		DisplayMode displayMode;
		boolean exists;
		for (int i = 0; i < displayModes.length; i++)
		{
			displayMode = displayModes[i];
			exists = false;
			// Linear scan of the entries collected so far; the first full match marks a duplicate.
			for (int j = 0; j < screens.sizeCurrent; j++)
			if (displayMode.getWidth() == ((Screen2I) screens.getValuesObject()[j]).w &&
				displayMode.getHeight() == ((Screen2I) screens.getValuesObject()[j]).h &&
				displayMode.getBitDepth() == ((Screen2I) screens.getValuesObject()[j]).bpp &&
				displayMode.getRefreshRate() == ((Screen2I) screens.getValuesObject()[j]).fps)
			{
				exists = true;
				break;
			}
			if (exists == false) screens.put(new Screen2I(
				displayMode.getWidth(), 
				displayMode.getHeight(),
				displayMode.getBitDepth(),
				displayMode.getRefreshRate()));
		}
		
		Screen2I founded = Screen2I.find(screens, requested);
		System.out.println("Requested = " + requested + " -----> founded = " + founded + ".");
		
		DisplayMode foundedMode = null;
		// Maps the chosen Screen2I back to a device DisplayMode object for setDisplayMode.
		for (int i = 0; i < displayModes.length; i++)
		{
			displayMode = displayModes[i];
			if (displayMode.getWidth() == founded.w &&
				displayMode.getHeight() == founded.h &&
				displayMode.getBitDepth() == founded.bpp &&
				displayMode.getRefreshRate() == founded.fps)
			{
				foundedMode = displayMode;
				break;
			}
		}
		
		return foundedMode;
	}
	private void updateEnvironment(Environment e, GLAutoDrawable glAutoDrawable)
	{
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		
		// Taken from the drawable surface each frame, so the render sees resizes and fullscreen
		// sizes.
		e.screen.w = glAutoDrawable.getSurfaceWidth();
		e.screen.h = glAutoDrawable.getSurfaceHeight();
		e.screen.bpp = device.getDisplayMode().getBitDepth();
		e.screen.fps = device.getDisplayMode().getRefreshRate();
		
		// Example: previous 1000 ms, current 1016 ms gives delta 16; a 3000 ms pause is clamped to
		// 1000.
		e.timeAbsolutePrevious = e.timeAbsoluteCurrent;
		e.timeAbsoluteCurrent = System.currentTimeMillis();
		e.delta = e.timeAbsoluteCurrent - e.timeAbsolutePrevious;
		if (e.delta > 1000L) e.delta = 1000L; // limit delta to one second
		
		e.timeNanoAbsolutePrevious = e.timeNanoAbsoluteCurrent;
		e.timeNanoAbsoluteCurrent = System.nanoTime();
		e.timeNanoDelta = e.timeNanoAbsoluteCurrent - e.timeNanoAbsolutePrevious;
		// Same one-second cap in nanoseconds.
		if (e.timeNanoDelta > 1000000000L) e.timeNanoDelta = 1000000000L;
		
		// Runs once per frame only when OS auto-repeat is off, as create() sets it.
		if (e.keyboard.autoRepeatByOS == false) e.keyboard.autoRepeatEmulator();
	}
}
