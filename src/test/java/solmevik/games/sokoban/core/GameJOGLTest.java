package solmevik.games.sokoban.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.jupiter.api.Test;

import solmevik.common.graphics.frames.GLApp;
import solmevik.games.sokoban.model.GameSession;
import solmevik.games.sokoban.model.Solution;

class GameJOGLTest {

	@Test
	void playsTheFirstLevelToTheEndAndSavesTheSolution() throws Exception {
		GameHarness game = new GameHarness(GLApp.LIB_JOGL);
		MenuMain menu = game.render.menuMain;
		assertEquals(3, game.render.levels.sizeCurrent);

		game.onGL(() -> menu.actionPerformed(null, MenuMain.ACTION_WINDOW_MAIN_MENU_BUTTON_LEVELS_LIST));
		game.onGL(() -> menu.actionPerformed(null, MenuMain.ACTION_WINDOW_LEVELS_LIST_BUTTON_START_GAME));
		assertEquals(GLRenderSokoban.STATE_MENU_MAIN, game.render.state, "nothing selected: no game");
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
		assertEquals(3, session.playerCoords.y, "undo then a new move");
		game.key(KeyEvent.VK_COMMA);
		game.key(KeyEvent.VK_RIGHT);
		assertTrue(session.levelCompleted);
		assertTrue(menu.windowSaveSolutionGLTextFieldAuthor.isVisible());

		game.onGL(() -> {
			menu.windowSaveSolutionGLTextFieldAuthor.setText("Tester");
			menu.actionPerformed(null, MenuMain.ACTION_WINDOW_SAVE_SOLUTION_BUTTON_SAVE);
		});
		File file = new File(S.PATH_SOLUTIONS, session.solution.filename);
		try {
			Solution saved = Solution.load(session.solution.filename);
			assertEquals("Tester", saved.author);
			assertEquals("R", new String(saved.moves.getValuesChar(), 0, saved.moves.sizeCurrent));
		} finally {
			file.delete();
		}
		game.exit();
	}

	@Test
	void f11SwitchesToFullscreenAndBackAndDrawingGoesOn() throws Exception {
		GameHarness game = new GameHarness(GLApp.LIB_JOGL);
		game.key(KeyEvent.VK_F11);
		game.waitFrames(30);
		assertTrue(game.app.isFullscreen());
		game.key(KeyEvent.VK_F11);
		game.waitFrames(30);
		assertFalse(game.app.isFullscreen());
	}
}
