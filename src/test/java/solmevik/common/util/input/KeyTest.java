/*
 * Steps Keyboard's own auto-repeat by calling autoRepeatEmulator by hand and sleeping between
 * calls. Key 37 should get its wm-key-down flag again only after timeBeforeFirstRepeat, then once
 * per timeBetweenRepeats, and never after the key is released.
 */
package solmevik.common.util.input;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class KeyTest {

	@Test
	void autoRepeatRaisesTheHeldKeyAfterTheFirstDelayOnly() throws InterruptedException {
		Keyboard keyboard = new Keyboard();
		// With autoRepeatByOS false, the repeats are expected to come from autoRepeatEmulator.
		keyboard.autoRepeatByOS = false;
		keyboard.keyPressed(37);
		Key key = keyboard.getKey(37);
		assertTrue(key.isWmKeyDown());
		key.dropWmKeyDown();

		keyboard.autoRepeatEmulator();
		assertFalse(key.isWmKeyDown(), "no repeat before the first delay");

		// The extra 10 ms makes sure the delay has passed when the emulator runs.
		Thread.sleep(keyboard.timeBeforeFirstRepeat + 10);
		keyboard.autoRepeatEmulator();
		assertTrue(key.isWmKeyDown(), "repeat after the first delay");
		key.dropWmKeyDown();
		// A second call right after dropping the flag, with no new interval passed, must not raise
		// it again.
		keyboard.autoRepeatEmulator();
		assertFalse(key.isWmKeyDown(), "one repeat per interval");

		Thread.sleep(keyboard.timeBetweenRepeats + 10);
		keyboard.autoRepeatEmulator();
		assertTrue(key.isWmKeyDown(), "repeat again after the interval");

		// After release, a full interval passes, yet pressed, first press and wm-key-down must all
		// stay false.
		keyboard.keyReleased(37);
		Thread.sleep(keyboard.timeBetweenRepeats + 10);
		keyboard.autoRepeatEmulator();
		assertFalse(key.isWmKeyDown() || key.isPressed() || key.isFirstPress(), "nothing after release");
	}
}
