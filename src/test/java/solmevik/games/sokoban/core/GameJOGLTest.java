/*
 * Plays the game through GameHarness with JOGL on a real display. Menu actions run on the GL
 * thread through onGL, and keys are pressed through a Robot. One test plays the first level, saves
 * a solution, loads it back, and checks a texture's colours while the context is still live. The
 * other switches fullscreen with F11.
 */
package solmevik.games.sokoban.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.GL;
import com.jogamp.opengl.GLContext;

import solmevik.common.graphics.frames.GLApp;
import solmevik.common.graphics.opengl.GLGraphics;
import solmevik.common.graphics.opengl.GLImage;
import solmevik.games.sokoban.model.GameSession;
import solmevik.games.sokoban.model.Solution;

class GameJOGLTest {

	@Test
	void playsTheFirstLevelToTheEndAndSavesTheSolution() throws Exception {
		GameHarness game = new GameHarness(GLApp.LIB_JOGL);
		MenuMain menu = game.render.menuMain;
		// The levels list should hold three levels.
		assertEquals(3, game.render.levels.sizeCurrent);

		game.onGL(() -> menu.actionPerformed(null, MenuMain.ACTION_WINDOW_MAIN_MENU_BUTTON_LEVELS_LIST));
		// Starting with no level selected should not start a game; the state stays at the main
		// menu.
		game.onGL(() -> menu.actionPerformed(null, MenuMain.ACTION_WINDOW_LEVELS_LIST_BUTTON_START_GAME));
		assertEquals(GLRenderSokoban.STATE_MENU_MAIN, game.render.state, "nothing selected: no game");
		// All three actions run in one GL frame: leave the message, select the first level, and
		// start.
		game.onGL(() -> {
			menu.actionPerformed(null, MenuMain.ACTION_WINDOW_MESSAGE_BACK_TO_LEVELS_LIST);
			menu.windowLevelsListGLListLevels.setSelected(0, true);
			menu.actionPerformed(null, MenuMain.ACTION_WINDOW_LEVELS_LIST_BUTTON_START_GAME);
		});
		assertEquals(GLRenderSokoban.STATE_GAME, game.render.state);
		GameSession session = game.render.gameSession;

		game.key(KeyEvent.VK_UP);
		game.key(KeyEvent.VK_COMMA);
		game.key(KeyEvent.VK_DOWN);
		// After up, comma and down, the player's y should be 3.
		assertEquals(3, session.playerCoords.y, "undo then a new move");
		game.key(KeyEvent.VK_COMMA);
		game.key(KeyEvent.VK_RIGHT);
		// After a second comma and a right move, the level should be complete and the
		// save-solution author field shown.
		assertTrue(session.levelCompleted);
		assertTrue(menu.windowSaveSolutionGLTextFieldAuthor.isVisible());

		game.onGL(() -> {
			menu.windowSaveSolutionGLTextFieldAuthor.setText("Tester");
			menu.actionPerformed(null, MenuMain.ACTION_WINDOW_SAVE_SOLUTION_BUTTON_SAVE);
		});
		File file = new File(S.PATH_SOLUTIONS, session.solution.filename);
		try {
			// The loaded solution should hold only the final push, R; the undone moves are not in
			// it.
			Solution saved = Solution.load(session.solution.filename);
			assertEquals("Tester", saved.author);
			assertEquals("R", new String(saved.moves.getValuesChar(), 0, saved.moves.sizeCurrent));
		} finally {
			// The solution file is written into the real solutions folder, so it is removed even
			// if a check fails.
			file.delete();
		}
		// Runs before exit, because the check needs the game's GL context to still be current.
		imagesMadeThroughGLGraphicsKeepTheirColours(game);
		game.exit();
	}

	private static void imagesMadeThroughGLGraphicsKeepTheirColours(GameHarness game) {
		int[] rgba = new int[4];
		game.onGL(() -> {
			GLGraphics g = new GLGraphics();
			g.gl = GLContext.getCurrentGL().getGL2();
			BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
			// 0xFFFF8000 is opaque, with red FF, green 80 and blue 00. Read back as RGBA bytes,
			// that is FF, 80, 00, FF.
			for (int y = 0; y < 2; y++) for (int x = 0; x < 2; x++) image.setRGB(x, y, 0xFFFF8000);
			GLImage glImage = new GLImage(g, image);
			glImage.setAsTexture(g);
			// glGetTexImage writes into a native buffer, which is why this one is a direct buffer.
			ByteBuffer pixels = Buffers.newDirectByteBuffer(2 * 2 * 4);
			g.gl.glGetTexImage(GL.GL_TEXTURE_2D, 0, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, pixels);
			for (int i = 0; i < 4; i++) rgba[i] = pixels.get(i) & 0xFF;
			glImage.delete(g);
		});
		assertArrayEquals(new int[] { 0xFF, 0x80, 0x00, 0xFF }, rgba);
	}

	@Test
	void f11SwitchesToFullscreenAndBackAndDrawingGoesOn() throws Exception {
		GameHarness game = new GameHarness(GLApp.LIB_JOGL);
		game.key(KeyEvent.VK_F11);
		// Thirty frames give the switch time to finish. The frames counting on also shows that
		// drawing goes on after the switch.
		game.waitFrames(30);
		assertTrue(game.app.isFullscreen());
		game.key(KeyEvent.VK_F11);
		game.waitFrames(30);
		assertFalse(game.app.isFullscreen());
	}
}
