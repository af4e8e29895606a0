/*
 * Builds an in-memory tree of files and directories. A plain FileTree acts as the root and alone
 * owns a map from File to item for the whole tree. Each FileTreeItem node has no map of its own
 * and reaches the root's map through getStructure. Every node keeps directory children and file
 * children in separate lists, each sorted by name ignoring case. Methods that take a combined
 * index count directories first, then files. Paths use backslash separators, and the root prints
 * as a single backslash.
 */
package solmevik.common.data;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import solmevik.common.data.mt.VectorMT;
import solmevik.common.util.StringUtil;

public class FileTree {
	private Vector<FileTreeItem> childDirItems = new Vector<FileTreeItem>();
	private Vector<FileTreeItem> childFileItems = new Vector<FileTreeItem>();
	private HashMap<File, FileTreeItem> map = null;

	/**
	 * Only the root gets a map; items leave it null and go through their structure's map for every
	 * lookup and update.
	 */
	public FileTree() {
		if (this instanceof FileTreeItem) map = null;
		else
			map = new HashMap<File, FileTreeItem>();
	}

	/**
	 * Called only through FileTreeItem's constructor, so the cast holds; the structure is set
	 * before the subclass assigns its parent.
	 */
	protected FileTree(FileTree structure) {
		this();
		FileTreeItem structureItem = (FileTreeItem) this;
		structureItem.setStructure(structure);
	}

	/**
	 * Returns null for the root, and also for the last child, because getChildItem gives null past
	 * the end.
	 */
	public FileTreeItem getNextSibling() {
		FileTreeItem nextSibling = null;

		if (((this instanceof FileTreeItem)))
		{
			FileTree parent = getParent();
			int index = parent.getChildItemIndex((FileTreeItem)this);
			if (index != -1) {
				nextSibling = parent.getChildItem(index + 1);
			}
		}

		return nextSibling;
	}

	/**
	 * Looks in the root's map, so it finds an item registered anywhere in the tree, not only a
	 * direct child of this node.
	 */
	public FileTreeItem getChildItemByFile(File file) {
		FileTree structure;
		if ((this instanceof FileTreeItem)) structure = ((FileTreeItem)this).getStructure(); else
			structure = this;
		return structure.map.get(file);
	}

	public FileTreeItem getChildItemByName(String name) {
		FileTreeItem item = getChildDirItemByName(name);
		if (item != null) return item;
		return getChildFileItemByName(name);
	}

	/**
	 * Always starts from the root, whichever node it is called on. Each backslash token is matched
	 * by name among the current node's children. For example, "a\b.txt" finds root child "a", then
	 * its child "b.txt". The first name with no match gives null.
	 */
	public FileTreeItem getChildItemByPath(String path) {
		FileTree node;
		if ((this instanceof FileTreeItem)) node = ((FileTreeItem)this).getStructure(); else {
			node = this;
		}
		VectorMT tokens = StringUtil.tokenizeString(path, "\\");
		while (tokens.sizeCurrent > 0) {
			node = node.getChildItemByName((String)tokens.getValuesObject()[0]);
			if (node == null) break;
			tokens.removeIndex(0);
		}
		return (FileTreeItem)node;
	}

	public void addChildItem(FileTreeItem item) {
		int i;
		// The disk is checked at call time, so a path that does not exist is filed as a file, not
		// a directory.
		if (item.getFile().isDirectory()) {
			for (i = 0; i < this.childDirItems.size(); ++i) {
				FileTreeItem child = this.childDirItems.get(i);
				// The item goes before the first name that is equal or greater ignoring case, so a
				// duplicate name lands ahead of the existing one.
				if (child.toString().compareToIgnoreCase(item.toString()) >= 0) break;
			}
			this.childDirItems.add(i, item);
		} else {
			for (i = 0; i < this.childFileItems.size(); ++i) {
				FileTreeItem child = this.childFileItems.get(i);
				if (child.toString().compareToIgnoreCase(item.toString()) >= 0) break;
			}
			this.childFileItems.add(i, item);
		}
		// Registration is keyed by File, so adding a second item for the same File replaces the
		// map entry while both items stay in the lists.
		FileTree structure;
		if ((this instanceof FileTreeItem)) {
			FileTreeItem structureItem = (FileTreeItem)this;
			structure = structureItem.getStructure();
			structure.map.put(item.getFile(), item);
		} else {
			this.map.put(item.getFile(), item);
		}
	}

	/**
	 * The combined index counts directories first, so with 3 directories, index 4 is file number
	 * 1.
	 */
	public FileTreeItem removeChildItem(int index)
	{
		int dirs = this.childDirItems.size();
		FileTreeItem item;
		if (index < dirs)
			item = this.childDirItems.get(index); else
			item = this.childFileItems.get(index - dirs);
		return removeChildItem(item);
	}

	public FileTreeItem removeChildItem(FileTreeItem item)
	{
		FileTree structure;
		// The item is looked up in both lists, since its file may be gone from the disk.
		if (!this.childDirItems.remove(item)) {
			this.childFileItems.remove(item);
		}
		if ((this instanceof FileTreeItem)) {
			FileTreeItem structureItem = (FileTreeItem)this;
			structure = structureItem.getStructure();
			// The item is dropped from the whole-tree map by its File, even if its own children
			// are still mapped.
			structure.map.remove(item.getFile());
		} else {
			this.map.remove(item.getFile());
		}
		return item;
	}

	public boolean hasChildren() {
		if (getChildItemCount() > 0) return true;
		return false;
	}

	public int getChildItemCount() {
		return this.childDirItems.size() + this.childFileItems.size();
	}

	/**
	 * An index out of range gives null here, whereas the dir-only and file-only getters throw
	 * instead.
	 */
	public FileTreeItem getChildItem(int index)	{
		FileTreeItem file = null;
		int dirs = this.childDirItems.size();
		if ((index >= 0) && (index < dirs)) {
			file = this.childDirItems.get(index);
		}
		else if ((index >= dirs) && (index < getChildItemCount())) {
			file = this.childFileItems.get(index - dirs);
		}
		return file;
	}

	/**
	 * Uses equals and returns -1 when the child is absent; a match among the files is shifted by
	 * the directory count.
	 */
	public int getChildItemIndex(FileTreeItem child)	{
		int i;
		int index = -1;
		int dirs = this.childDirItems.size();
		for (i = 0; i < this.childDirItems.size(); ++i) {
			if (!this.childDirItems.get(i).equals(child)) continue;
			index = i;
			break;
		}
		if (index == -1) {
			for (i = 0; i < this.childFileItems.size(); ++i) {
				if (!this.childFileItems.get(i).equals(child)) continue;
				index = i;
				break;
			}
			if (index != -1)
				index += dirs;
		}
		return index;
	}

	/**
	 * The index counts directories only; the item is also taken out of the root's map.
	 */
	public FileTreeItem removeChildDirItem(int index) {
		FileTree structure;
		FileTreeItem item = this.childDirItems.get(index);
		this.childDirItems.remove(item);
		if ((this instanceof FileTreeItem)) {
			FileTreeItem structureItem = (FileTreeItem)this;
			structure = structureItem.getStructure();
			structure.map.remove(item.getFile());
		} else {
			this.map.remove(item.getFile());
		}
		return item;
	}

	public boolean hasDirChildren() {
		if (getChildDirItemCount() > 0) return true;
		return false;
	}

	public int getChildDirItemCount() {
		return this.childDirItems.size();
	}

	/**
	 * Returns the live list, so changes made through it skip the sorted insert and the map.
	 */
	public Vector<FileTreeItem> getChildDirItems() {
		return this.childDirItems;
	}

	public FileTreeItem getChildDirItem(int index) {
		return this.childDirItems.get(index);
	}

	/**
	 * The name must match exactly, with case, even though the ordering ignores case.
	 */
	public FileTreeItem getChildDirItemByName(String name) {
		FileTreeItem dir = null;
		for (FileTreeItem file : this.childDirItems)
			if (file.toString().equals(name)) {
				dir = file;
				break;
			}
		return dir;
	}

	public FileTreeItem removeChildFileItem(int index) {
		FileTree structure;
		FileTreeItem item = this.childFileItems.get(index);
		this.childFileItems.remove(item);
		if ((this instanceof FileTreeItem)) {
			FileTreeItem structureItem = (FileTreeItem)this;
			structure = structureItem.getStructure();
			structure.map.remove(item.getFile());
		} else {
			this.map.remove(item.getFile());
		}
		return item;
	}

	public boolean hasFileChildren() {
		if (getChildFileItemCount() > 0) return true;
		return false;
	}

	public int getChildFileItemCount() {
		return this.childFileItems.size();
	}

	public Vector<FileTreeItem> getChildFileItems() {
		return this.childFileItems;
	}

	public FileTreeItem getChildFileItem(int index) {
		return this.childFileItems.get(index);
	}

	public FileTreeItem getChildFileItemByName(String name)
	{
		FileTreeItem file = null;
		for (FileTreeItem item : this.childFileItems)
			if (item.toString().equals(name)) {
				file = item;
				break;
			}
		return file;
	}

	/**
	 * The root's path is a single backslash; FileTreeItem.getPath adds it as the prefix.
	 */
	public String getPath() {
		return toString();
	}

	/**
	 * For the root the path is just the root itself.
	 */
	public Object[] getPathObjects() {
		Object[] objs = new Object[1];
		objs[0] = this;
		return objs;
	}

	public String toString() {
		return "\\";
	}

	public FileTree getParent() {
		return null;
	}

	public int getLevel()
	{
		return 0;
	}

	/**
	 * Scans every mapped item. The result is 0 for an empty tree and 1 when only the root's direct
	 * children exist.
	 */
	public int getMaxLevel() {
		FileTree structure;
		if ((this instanceof FileTreeItem))
			structure = ((FileTreeItem)this).getStructure();
		else {
			structure = this;
		}
		int maxLevel = 0;
		for (FileTreeItem item : structure.map.values()) {
			if (item.getLevel() <= maxLevel) continue; maxLevel = item.getLevel();
		}
		return maxLevel;
	}

	/**
	 * Counts the items registered across the whole tree, not the children of this node.
	 */
	public int getMapSize() {
		FileTree structure;
		if ((this instanceof FileTreeItem))
			structure = ((FileTreeItem)this).getStructure();
		else {
			structure = this;
		}
		return structure.map.size();
	}
}
