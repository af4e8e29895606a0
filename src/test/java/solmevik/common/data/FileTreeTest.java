/*
 * Checks that FileTree.removeChildItem drops items whose files are gone, both from the child list
 * and from the per-file lookup that getChildItemByFile reads.
 */
package solmevik.common.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTreeTest {

	@Test
	void itemsWhoseFilesAreGoneFromTheDiskAreRemovedFromTheTreeAndItsMap(@TempDir Path dir) throws Exception {
		File folder = Files.createDirectory(dir.resolve("folder")).toFile();
		File file = Files.writeString(dir.resolve("file.txt"), "text").toFile();
		FileTree tree = new FileTree();
		FileTreeItem folderItem = new FileTreeItem(tree, tree, folder);
		FileTreeItem fileItem = new FileTreeItem(tree, tree, file);
		tree.addChildItem(folderItem);
		tree.addChildItem(fileItem);

		// Deleting both files first means removal runs against paths that no longer exist on disk.
		assertTrue(folder.delete() && file.delete());
		tree.removeChildItem(folderItem);
		tree.removeChildItem(fileItem);
		assertEquals(0, tree.getChildItemCount());
		assertNull(tree.getChildItemByFile(folder));
		assertNull(tree.getChildItemByFile(file));
	}
}
