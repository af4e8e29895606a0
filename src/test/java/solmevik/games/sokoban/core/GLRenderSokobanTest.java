/*
 * Checks GLRenderSokoban against the game's real solutions and skins folders. Each test writes its
 * own files there and deletes them in a finally block.
 */
package solmevik.games.sokoban.core;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import solmevik.common.graphics.frames.NoGL;

class GLRenderSokobanTest {

	@Test
	void aLevelGetsOnlyItsOwnSolutionsAndNotThoseOfALevelWhoseNameItBegins() throws Exception {
		File own = new File(S.PATH_SOLUTIONS, "Level 7 (2026.01.01 10;00;00).txt");
		// The name starts with the same "Level 7" prefix, so prefix matching alone would wrongly
		// count it for level 7.
		File longer = new File(S.PATH_SOLUTIONS, "Level 70 (2026.01.01 10;00;00).txt");
		try {
			Files.writeString(own.toPath(), "Moves=R\r\n");
			Files.writeString(longer.toPath(), "Moves=L\r\n");
			GLRenderSokoban render = new GLRenderSokoban();
			render.updateSolutions("Level 7.txt");
			// Exactly one solution should be found for Level 7.txt; the Level 70 file must not
			// count.
			assertEquals(1, render.getSolutionsForLevel("Level 7.txt").sizeCurrent);
		} finally {
			own.delete();
			longer.delete();
		}
	}

	@Test
	void skinsLoadWithAPlainFileBesideTheSkinFolders() throws Exception {
		// A plain file in the skins folder next to the skin folders. Loading must not fail, and
		// the Plain skin must still be loaded.
		File note = new File(S.PATH_SKINS, "notes.txt");
		try {
			Files.writeString(note.toPath(), "not a skin");
			GLRenderSokoban render = new GLRenderSokoban();
			render.loadSkins(NoGL.create());
			assertTrue(render.skins.containsKey("Plain"));
		} finally {
			note.delete();
		}
	}
}
