/*
 * Checks that Level.load turns level text into a grid and returns null for malformed text; each
 * case goes through loadText, which saves the text as a file and loads it by name.
 */
package solmevik.games.sokoban.model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

import solmevik.common.util.FileSystemUtil;
import solmevik.games.sokoban.core.S;

class LevelTest {

	/**
	 * Every case reuses one fixed file name, and the finally block deletes the file even if load
	 * throws.
	 */
	private static Level loadText(String text) throws Exception {
		String name = "zz test level.txt";
		FileSystemUtil.saveFile(S.PATH_LEVELS + "/" + name, text.getBytes("ISO-8859-1"));
		try {
			return Level.load(name);
		} finally {
			new File(S.PATH_LEVELS, name).delete();
		}
	}

	@Test
	void loadsAGoodLevelWithShortRowsPaddedByFiller() throws Exception {
		Level level = loadText("Loader = Sokojava\nInfo = Test\n11111\n13421\n1111\n");
		assertEquals("Test", level.info);
		assertEquals(5, level.getWidth());
		assertEquals(3, level.getHeight());
		assertEquals(Level.OBJECT_BOX, level.objects[2][1]);
		// objects is indexed [column][row], and the last row "1111" has only four cells, so column
		// 4 of row 2 is filled with OBJECT_FILLER.
		assertEquals(Level.OBJECT_FILLER, level.objects[4][2]);
		assertEquals(1, level.extractPlayer().x);
		assertEquals(Level.OBJECT_FLOOR, level.objects[1][1]);
	}

	@Test
	void rejectsAMissingLoaderTwoPlayersAndMoreBoxesThanGoals() throws Exception {
		assertNull(loadText("Info = No loader\n11111\n13421\n11111\n"));
		assertNull(loadText("Loader = Sokojava\n111111\n134231\n111111\n"));
		assertNull(loadText("Loader = Sokojava\n111111\n134421\n111111\n"));
		assertNull(loadText("Loader = Sokojava\n11111\n13x21\n11111\n"));
	}
}
