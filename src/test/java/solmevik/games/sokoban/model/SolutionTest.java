/*
 * Checks that a Solution saved to the solutions directory loads back with the same author,
 * timestamp and recorded moves.
 */
package solmevik.games.sokoban.model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

import solmevik.games.sokoban.core.S;

class SolutionTest {

	@Test
	void savedSolutionLoadsBackWithItsMoves() {
		Solution solution = new Solution();
		solution.filename = "zz test (2026.01.01 10;00;00).txt";
		solution.datetime = "2026.01.01 10:00:00";
		solution.author = "Пётр";
		for (char c : "rrL".toCharArray()) solution.recordStep(c);
		// previousStep steps back over 'L', and the next recordStep replaces it, so the moves read
		// back up to sizeCurrent are "rrU".
		solution.previousStep();
		solution.recordStep('U');
		try {
			solution.save();
			Solution loaded = Solution.load(solution.filename);
			assertEquals("Пётр", loaded.author);
			assertEquals(solution.datetime, loaded.datetime);
			assertEquals("rrU", new String(loaded.moves.getValuesChar(), 0, loaded.moves.sizeCurrent));
		} finally {
			new File(S.PATH_SOLUTIONS, solution.filename).delete();
		}
		assertNull(Solution.load(solution.filename), "a missing file loads as null");
	}
}
