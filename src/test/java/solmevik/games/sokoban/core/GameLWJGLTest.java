package solmevik.games.sokoban.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import solmevik.common.graphics.frames.GLApp;

class GameLWJGLTest {

	@Test
	void keysReachTheGameInAWindowAndTheWindowClosesCleanly() throws Exception {
		GameHarness game = new GameHarness(GLApp.LIB_LWJGL_2);
		MenuMain menu = game.render.menuMain;
		game.onGL(() -> {
			menu.actionPerformed(null, MenuMain.ACTION_WINDOW_MAIN_MENU_BUTTON_LEVELS_LIST);
			menu.windowLevelsListGLListLevels.setSelected(0, true);
			menu.actionPerformed(null, MenuMain.ACTION_WINDOW_LEVELS_LIST_BUTTON_START_GAME);
		});
		game.key(KeyEvent.VK_RIGHT);
		assertTrue(game.render.gameSession.levelCompleted);
		game.exit();
	}
}
