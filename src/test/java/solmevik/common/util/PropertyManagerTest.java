/*
 * Checks PropertyManager with both of its file names pointed into a temporary folder. Values
 * should survive a save and a load in a new instance, setting null should remove a key, and
 * messages should be read from their own file.
 */
package solmevik.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertyManagerTest {

	@TempDir
	Path dir;

	/**
	 * Overrides both file name methods, so the tests below read and write only inside the
	 * temporary folder.
	 */
	private PropertyManager manager() {
		return new PropertyManager() {
			@Override public String getFilenameProperties() { return dir.resolve("test.properties").toString(); }
			@Override public String getFilenameMessages() { return dir.resolve("test.messages").toString(); }
		};
	}

	@Test
	void savesLoadsAndRemovesOnNull() throws Exception {
		PropertyManager first = manager();
		first.loadProperties();
		// Loads before any file exists; this should give an empty set with no exception.
		assertNull(first.getProperty("A"), "a missing file loads as empty");
		first.setProperty("A", "Окно 1280x720");
		first.setProperty("B", "b");
		// Setting null removes B, so the saved file should not contain it.
		first.setProperty("B", null);
		first.saveProperties();

		PropertyManager second = manager();
		second.loadProperties();
		// A second instance reads the saved file back, and the Cyrillic text must come through
		// unchanged.
		assertEquals("Окно 1280x720", second.getProperty("A"));
		assertNull(second.getProperty("B"));
	}

	@Test
	void readsMessagesFromTheMessagesFile() throws Exception {
		FileSystemUtil.saveFile(dir.resolve("test.messages").toString(), "MSG_CONFIRMATION=Подтверждение\n".getBytes("UTF-8"));
		assertEquals("Подтверждение", manager().getMessage("MSG_CONFIRMATION"));
		// Reading a message must not create the properties file.
		assertFalse(new File(manager().getFilenameProperties()).exists());
	}
}
