/*
 * Plays moves on the Level 02 file through GameSession, with no display. It checks walking,
 * pushing, blocked moves, undo and redo. The move record uses lower case for a walk and upper case
 * for a push, so the expected strings can be traced step by step.
 */
package solmevik.games.sokoban.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The move rules as MenuMain starts a session on a loaded level; no display is needed before completion. */
class GameSessionTest {

	/**
	 * Sets up a session the way a game starts: a copy of the loaded level, an empty solution, and
	 * the player taken out of the level's objects.
	 */
	private static GameSession start(String levelFilename) {
		GameSession session = new GameSession();
		session.level = new Level(Level.load(levelFilename));
		session.solution = new Solution();
		session.playerCoords = session.level.extractPlayer();
		return session;
	}

	private static String moves(GameSession session) {
		// Only the first sizeCurrent chars of the array hold recorded moves.
		return new String(session.solution.moves.getValuesChar(), 0, session.solution.moves.sizeCurrent);
	}

	@Test
	void walksPushesAndIsBlockedByWallsAndBoxRows() {
		// Level 02: player (2,2), boxes (3,2) and (3,3), goals (4,2) and (3,4).
		GameSession session = start("Level 02.txt");
		// North to (2,2)->(2,1) as u, then east to (3,1) as r. South from there would push the box
		// at (3,2) into the box at (3,3), so checkStep refuses it.
		session.makeStep(null, GameSession.DIRECTION_NORTH, true);
		session.makeStep(null, GameSession.DIRECTION_EAST, true);
		assertFalse(session.checkStep(GameSession.DIRECTION_SOUTH), "two boxes in a row");
		for (int direction : new int[] {GameSession.DIRECTION_EAST, GameSession.DIRECTION_SOUTH, GameSession.DIRECTION_SOUTH,
				GameSession.DIRECTION_WEST, GameSession.DIRECTION_WEST}) {
			// Moves r to (4,1), d to (4,2) and d to (4,3). Then L pushes the box from (3,3) to
			// (2,3), and a second L pushes it on to (1,3), which leaves the player at (2,3).
			session.makeStep(null, direction, true);
		}
		assertEquals(Level.OBJECT_BOX, session.level.objects[1][3]);
		assertEquals(2, session.playerCoords.x);
		assertEquals("urrddLL", moves(session));
		// The box at (1,3) has the wall beyond it, so a third push west is refused.
		assertFalse(session.checkStep(GameSession.DIRECTION_WEST), "box against the wall");
		session.makeStep(null, GameSession.DIRECTION_WEST, true);
		assertEquals("urrddLL", moves(session), "a blocked move is not recorded");
	}

	@Test
	void undoPullsTheBoxBackAndRedoPushesItAgain() {
		GameSession session = start("Level 02.txt");
		// Moves l to (1,2), then r back to (2,2). Then R pushes the box from (3,2) onto the goal
		// at (4,2).
		session.makeStep(null, GameSession.DIRECTION_WEST, true);
		session.makeStep(null, GameSession.DIRECTION_EAST, true);
		session.makeStep(null, GameSession.DIRECTION_EAST, true);
		assertEquals(Level.OBJECT_DESTINATION_AND_BOX, session.level.objects[4][2]);

		assertTrue(session.solution.previousStep());
		// Undoing the push puts the player back at x 2, the box back at (3,2), and leaves the goal
		// empty.
		session.undoStep('R', 'r');
		assertEquals(2, session.playerCoords.x);
		assertEquals(Level.OBJECT_BOX, session.level.objects[3][2]);
		assertEquals(Level.OBJECT_DESTINATION, session.level.objects[4][2]);

		assertTrue(session.solution.nextStep());
		session.redoStep(null, 'R');
		assertEquals(Level.OBJECT_DESTINATION_AND_BOX, session.level.objects[4][2]);
		// Redo leaves the record as lrR and moves its position to the end, so there is no next
		// step.
		assertFalse(session.solution.nextStep(), "nothing left to redo");
		assertEquals("lrR", moves(session));
	}
}
