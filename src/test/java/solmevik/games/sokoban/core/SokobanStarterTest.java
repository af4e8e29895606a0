/*
 * Runs SokobanStarter's launcher on the Swing event thread, using the game's real properties file.
 * The file is backed up first and restored or deleted at the end. A saved LWJGL choice should
 * appear in the first combo box. Closing the window should save the new library choice and the
 * second combo box's value as the window size.
 */
package solmevik.games.sokoban.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SokobanStarterTest {

	/**
	 * Collects every JComboBox under the container. It goes into sub-containers only when a
	 * component is not a combo box itself.
	 */
	private static void findComboBoxes(Container container, List<JComboBox<?>> found) {
		for (java.awt.Component component : container.getComponents()) {
			if (component instanceof JComboBox) found.add((JComboBox<?>) component);
			else if (component instanceof Container) findComboBoxes((Container) component, found);
		}
	}

	@Test
	void launcherRestoresTheSavedLibraryAndSavesTheChoiceOnClose() throws Exception {
		File file = new File(S.propertyManager.getFilenameProperties());
		// null means no file existed, so the finally block deletes the file instead of restoring
		// it.
		byte[] backup = file.exists() ? Files.readAllBytes(file.toPath()) : null;
		try {
			S.propertyManager.setProperty("PROPERTY_GRAPHIC_LIBRARY", SokobanStarter.LIB_LWJGL);
			S.propertyManager.saveProperties();
			// The in-memory entry is cleared after saving, yet the launcher is still expected to
			// show LWJGL.
			S.propertyManager.setProperty("PROPERTY_GRAPHIC_LIBRARY", null);

			SwingUtilities.invokeAndWait(() -> SokobanStarter.main(new String[0]));
			Frame launcher = null;
			// Picks a visible SokobanStarter among all frames in the process; earlier frames may
			// still be there.
			for (Frame frame : Frame.getFrames()) if (frame instanceof SokobanStarter && frame.isVisible()) launcher = frame;
			List<JComboBox<?>> comboBoxes = new ArrayList<>();
			findComboBoxes(launcher, comboBoxes);
			assertEquals(3, comboBoxes.size());
			assertEquals(SokobanStarter.LIB_LWJGL, comboBoxes.get(0).getSelectedItem());

			final Frame closing = launcher;
			// The selection change and the close both run on the event thread, in that order, so
			// the close sees JOGL selected.
			SwingUtilities.invokeAndWait(() -> {
				comboBoxes.get(0).setSelectedItem(SokobanStarter.LIB_JOGL);
				closing.dispatchEvent(new WindowEvent(closing, WindowEvent.WINDOW_CLOSING));
			});
			// A frame that is no longer displayable has been disposed by the close.
			assertFalse(launcher.isDisplayable());
			S.propertyManager.loadProperties();
			assertEquals(SokobanStarter.LIB_JOGL, S.propertyManager.getProperty("PROPERTY_GRAPHIC_LIBRARY"));
			// The second combo box's selection is expected to be saved as the window size.
			assertEquals(comboBoxes.get(1).getSelectedItem(), S.propertyManager.getProperty("PROPERTY_WINDOW_SIZE"));
		} finally {
			if (backup != null) Files.write(file.toPath(), backup);
			else file.delete();
		}
	}
}
