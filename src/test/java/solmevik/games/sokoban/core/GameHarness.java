package solmevik.games.sokoban.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Robot;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import solmevik.common.data.Environment;
import solmevik.common.graphics.frames.GLApp;
import solmevik.common.graphics.frames.GLI;

/**
 * Starts the game on a display the way GLAppSokoban.main3 joins it (GLApp, GLRenderSokoban, one
 * loop thread running create, animate and destroy) and lets a test act on the GL thread, count
 * frames and press real keys through the X server.
 */
class GameHarness {

	final GLRenderSokoban render = new GLRenderSokoban() {
		@Override
		public void processPaint(Environment env, GLI gl) {
			GameHarness.this.gl = gl;
			for (Runnable action; (action = actions.poll()) != null; ) action.run();
			super.processPaint(env, gl);
			frames.incrementAndGet();
		}
	};
	final AtomicInteger frames = new AtomicInteger();
	/** The game's GL, for actions run through onGL. */
	volatile GLI gl;
	final ConcurrentLinkedQueue<Runnable> actions = new ConcurrentLinkedQueue<>();
	final GLApp app;
	final Thread loop;
	volatile Throwable failure;

	GameHarness(int lib) {
		app = new GLApp(lib);
		app.setTitle("Sokoban test");
		app.setIconImage(S.getIconImage());
		app.setSizeWindowed(800, 600);
		app.setSizeFullscreen(800, 600);
		app.setFullscreen(false);
		app.setResizable(true);
		app.setGLRender(render);
		loop = new Thread(() -> {
			try {
				app.create();
				app.animate();
				app.destroy();
			} catch (Throwable t) {
				failure = t;
			}
		});
		loop.start();
		waitFor("the main menu", () -> render.state == GLRenderSokoban.STATE_MENU_MAIN);
	}

	void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertNull(failure, "game thread failed");
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the action on the GL thread before the next frame and waits for that frame. */
	void onGL(Runnable action) {
		int after = frames.get() + 1;
		actions.add(action);
		waitFor("a frame", () -> frames.get() > after);
	}

	void waitFrames(int count) {
		int after = frames.get() + count;
		waitFor(count + " frames", () -> frames.get() >= after);
	}

	/** A real key press and release through the X server, as a user types it. */
	void key(int keyCode) throws Exception {
		Robot robot = new Robot();
		robot.keyPress(keyCode);
		robot.delay(60);
		robot.keyRelease(keyCode);
		robot.delay(60);
		waitFrames(3);
	}

	void exit() throws InterruptedException {
		render.setStateExit();
		loop.join(20000);
		assertFalse(loop.isAlive(), "the game loop did not end");
		assertNull(failure, "game thread failed");
	}
}
