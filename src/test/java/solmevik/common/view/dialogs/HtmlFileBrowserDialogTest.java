/*
 * Saves an HTML page to a temporary folder, opens HtmlFileBrowserDialog on its absolute path, and
 * waits until the dialog's editor pane shows the page text.
 */
package solmevik.common.view.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;

import javax.swing.JEditorPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solmevik.common.util.FileSystemUtil;

class HtmlFileBrowserDialogTest {

	@TempDir
	Path dir;

	/**
	 * Searches the component tree depth first and returns the first JEditorPane it finds, or null
	 * if there is none.
	 */
	private static JEditorPane findEditor(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JEditorPane) return (JEditorPane) component;
			if (component instanceof Container) {
				JEditorPane found = findEditor((Container) component);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	void loadsThePageAtAnAbsolutePath() throws Exception {
		String page = dir.resolve("page.html").toAbsolutePath().toString();
		FileSystemUtil.saveFile(page, "<html><body><p>Hello page</p></body></html>".getBytes("UTF-8"));
		HtmlFileBrowserDialog dialog = new HtmlFileBrowserDialog(new java.awt.Frame(), page);
		JEditorPane editor = findEditor(dialog.getContentPane());
		// The text may arrive after the constructor returns. The test checks every 20 ms for up to
		// 10 seconds, and the assertion below fails if the time runs out.
		long end = System.currentTimeMillis() + 10000;
		while (!editor.getText().contains("Hello page") && System.currentTimeMillis() < end) Thread.sleep(20);
		assertTrue(editor.getText().contains("Hello page"));
		dialog.dispose();
	}
}
