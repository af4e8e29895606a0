/*
 * A node in a FileTree that wraps one File and records its root structure, parent and depth. It
 * inherits the child lists, and its add and remove calls register the children in the root's map.
 * Its level is the parent's level plus one, so the root's direct children sit at level 1.
 */
package solmevik.common.data;

import java.io.File;
import java.util.Vector;

public class FileTreeItem extends FileTree {
	private FileTree structure;
	private FileTree parent;
	private File file;
	private Long fileLength;
	private int level;

	public FileTreeItem(FileTree structure, FileTree parent) {
		super(structure);
		this.parent = parent;
		this.level = (parent.getLevel() + 1);
	}

	public FileTreeItem(FileTree structure, FileTree parent, File file) {
		this(structure, parent);
		this.file = file;
	}

	public String toString() {
		return this.file.getName();
	}

	public FileTree getStructure() {
		return this.structure;
	}

	protected void setStructure(FileTree structure) {
		this.structure = structure;
	}

	public FileTree getParent() {
		return this.parent;
	}

	public File getFile() {
		return this.file;
	}

	/**
	 * The result is cached on first call. A file gives its disk length, a directory the sum of its
	 * children's lengths found recursively, and anything else 0. Children added later are not
	 * counted.
	 */
	public Long getFileLength() {
		if (this.fileLength != null) return this.fileLength;
		this.fileLength = 0L;
		if (this.file.isFile()) {
			this.fileLength = this.file.length();
		} else if (this.file.isDirectory()) {
			for (int i = 0; i < getChildItemCount(); ++i) {
				FileTreeItem structureItem = getChildItem(i);
				this.fileLength = this.fileLength + structureItem.getFileLength();
			}
		}
		return this.fileLength;
	}

	public int getLevel() {
		return this.level;
	}

	/**
	 * Walks up from this node to the root, joining names with backslashes, then adds the root's
	 * prefix; for example, "a" and "b.txt" give "\a\b.txt".
	 */
	public String getPath() {
		FileTree node = this;
		String path = "";
		for (; node != this.structure; node = node.getParent()) {
			if (path.length() > 0) {
				path = node.toString() + "\\" + path;
			} else {
				path = node.toString();
			}
		}
		path = this.structure.getPath() + path;
		return path;
	}

	/**
	 * Collects the nodes from leaf to root, then reverses them, so the array starts with the root
	 * and ends with this item.
	 */
	public Object[] getPathObjects() {
		Vector<Object> path = new Vector<Object>();
		for (FileTree node = this; node != null; node = node.getParent()) {
			path.add(node);
		}
		Object[] objs = new Object[path.size()];
		for (int i = 0; i < path.size(); ++i) {
			objs[i] = path.get(path.size() - i - 1);
		}
		return objs;
	}
}
