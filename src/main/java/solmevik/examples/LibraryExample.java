/*
 * Opens a Swing window whose menus try out the shared library. Settings are loaded first and then
 * handed to the look-and-feel and recent-files helpers, which supply their own menus. Those
 * settings are saved again when the window is closed. Each menu action goes through item, which
 * turns any exception into an error dialog. Opening a file always passes through openFile, whether
 * it comes from the chooser or from the recent list. Other entries walk the Files folder into a
 * FileTree and print it, and open a second window where an animator repaints three wire-frame
 * figures.
 */
package solmevik.examples;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.util.FPSAnimator;

import solmevik.common.data.Environment;
import solmevik.common.data.FileTree;
import solmevik.common.data.FileTreeItem;
import solmevik.common.data.FreezedTime;
import solmevik.common.data._3d.Point3D;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;
import solmevik.common.graphics.opengl.GLRenderer;
import solmevik.common.graphics.opengl.geometric_figures.Cylinder;
import solmevik.common.graphics.opengl.geometric_figures.Pyramid;
import solmevik.common.graphics.opengl.geometric_figures.Sphere;
import solmevik.common.graphics.opengl.interfaces.GLDrawable;
import solmevik.common.util.CustomFileFilter;
import solmevik.common.util.FileSystemUtil;
import solmevik.common.util.LookAndFeelUtil;
import solmevik.common.util.PropertyManager;
import solmevik.common.util.RecentFilesUtil;
import solmevik.common.util.StringUtil;
import solmevik.common.util.SwingUtil;
import solmevik.common.view.dialogs.HtmlFileBrowserDialog;
import solmevik.common.view.dialogs.StringDialog;
import solmevik.common.view.dialogs.TxtFileBrowserDialog;

/**
 * Example of the common library for other programs' code: a Swing window whose menus come from
 * LookAndFeelUtil and RecentFilesUtil through a PropertyManager, the file dialogs, StringDialog,
 * a FileTree filled through CustomFileFilter, FreezedTime, and a JOGL canvas where GLRenderer
 * drives a GLDrawable through GLGraphics to draw Sphere, Pyramid and Cylinder.
 */
public class LibraryExample extends JFrame {

	/**
	 * Both paths are relative to the working folder.
	 */
	private final PropertyManager propertyManager = new PropertyManager() {
		@Override public String getFilenameProperties() { return "Files/Common/LibraryExample.properties"; }
		@Override public String getFilenameMessages() { return "Files/Common/LibraryExample.messages"; }
	};
	private final RecentFilesUtil recentFilesUtil = new RecentFilesUtil();
	private final FreezedTime timeOpen = new FreezedTime();

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> new LibraryExample().setVisible(true));
	}

	public LibraryExample() {
		super("Library example");
		// Loaded before the manager is handed to LookAndFeelUtil and RecentFilesUtil, so they work
		// from the saved settings rather than an empty set.
		propertyManager.loadProperties();
		LookAndFeelUtil lookAndFeelUtil = new LookAndFeelUtil(propertyManager);
		lookAndFeelUtil.addUIListener(this);
		recentFilesUtil.loadRecentFiles(this, propertyManager);
		// Choosing a recent file runs the same openFile path as the Open dialog.
		recentFilesUtil.addListener(this::openFile);

		JMenu menuFile = new JMenu("File");
		menuFile.add(item("Open...", () -> {
			JFileChooser chooser = new JFileChooser(new File("Files"));
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) openFile(chooser.getSelectedFile().getAbsolutePath());
		}));
		menuFile.add(recentFilesUtil.getRecentMenu());
		JMenu menuView = new JMenu("View");
		menuView.add(lookAndFeelUtil.getLAFMenu());
		JMenu menuTools = new JMenu("Tools");
		menuTools.add(item("Enter a string...", () -> {
			// StringDialog centres itself on a Dialog parent and shows itself (modal) in its constructor.
			Dialog parent = new Dialog(this);
			// The helper Dialog only carries the main window's bounds for StringDialog to centre
			// on. It is disposed once the modal dialog has returned, and the result is read
			// afterwards.
			parent.setBounds(getBounds());
			StringDialog dialog = new StringDialog(parent, "String", "OK", "Cancel", "Text:", "Sokoban");
			parent.dispose();
			if (dialog.isDialogOk()) JOptionPane.showMessageDialog(this, dialog.getString());
		}));
		menuTools.add(item("File tree of Files/, three levels", this::showFileTree));
		menuTools.add(item("Time open", () -> JOptionPane.showMessageDialog(this, timeOpen.toString())));
		menuTools.add(item("3D figures", LibraryExample::showFigures));
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menuFile);
		menuBar.add(menuView);
		menuBar.add(menuTools);
		setJMenuBar(menuBar);
		add(new JLabel("Use the menus.", SwingConstants.CENTER), BorderLayout.CENTER);
		// After getLAFMenu: applyLAF ticks the saved look and feel in the menu.
		String lookAndFeel = propertyManager.getProperty("PROP_CURRENT_LOOK_AND_FEEL");
		// With no saved value, the current look and feel stays.
		if (lookAndFeel != null) lookAndFeelUtil.applyLAF(lookAndFeel, false);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// windowClosed fires after DISPOSE_ON_CLOSE has disposed the frame, so recent files and
		// settings are written once, at the very end.
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override public void windowClosed(java.awt.event.WindowEvent e) {
				recentFilesUtil.saveRecentFiles();
				propertyManager.saveProperties();
			}
		});
		setSize(640, 400);
		SwingUtil.setCenteredRelativelyDesktop(this);
	}

	/**
	 * Lets menu actions throw checked exceptions, such as the IOException from loading a file.
	 */
	private interface Action {
		void run() throws Exception;
	}

	private JMenuItem item(String text, Action action) {
		JMenuItem item = new JMenuItem(text);
		// Any exception from the action becomes an error dialog showing its toString, instead of
		// escaping onto the Swing event thread.
		item.addActionListener(e -> {
			try {
				action.run();
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		});
		return item;
	}

	/** HTML files open in HtmlFileBrowserDialog, the rest as text in TxtFileBrowserDialog. */
	private void openFile(String path) throws Exception {
		// The path is recorded before it is opened, so a file that then fails to load still enters
		// the recent list while item shows the error.
		recentFilesUtil.addRecentFile(path);
		// The check is case sensitive, so a name ending in .HTML opens as text. Text files are
		// decoded as UTF-8.
		if (path.endsWith(".html") || path.endsWith(".htm")) {
			new HtmlFileBrowserDialog(this, path).setVisible(true);
		} else {
			new TxtFileBrowserDialog(this, path, new String(FileSystemUtil.loadFile(path), StringUtil.ENCODING_UTF_8), true).setVisible(true);
		}
	}

	private void showFileTree() {
		File root = new File("Files");
		FileTree tree = new FileTree();
		fill(tree, tree, root, new CustomFileFilter(root, "*", "*.txt/*.png", false, 3));
		StringBuilder text = new StringBuilder();
		print(tree, text);
		new TxtFileBrowserDialog(this, "File tree", text.toString(), true).setVisible(true);
	}

	private static void fill(FileTree structure, FileTree parent, File dir, CustomFileFilter filter) {
		// listFiles returns null when dir is not a readable folder, which ends that branch.
		// structure stays the tree root at every depth, while parent follows the recursion.
		File[] files = dir.listFiles(filter);
		if (files == null) return;
		for (File file : files) {
			FileTreeItem item = new FileTreeItem(structure, parent, file);
			parent.addChildItem(item);
			if (file.isDirectory()) fill(structure, item, file, filter);
		}
	}

	private static void print(FileTree node, StringBuilder text) {
		for (int i = 0; i < node.getChildItemCount(); i++) {
			FileTreeItem item = node.getChildItem(i);
			// Indents four spaces for each level above one, so a level-3 item gets eight spaces.
			// Recursing right after the line puts each item's children directly below it.
			text.append("    ".repeat(item.getLevel() - 1)).append(item).append('\n');
			print(item, text);
		}
	}

	private static void showFigures() {
		final Sphere sphere = new Sphere(1.0, 16, 12);
		final Pyramid pyramid = new Pyramid(1.0, 1.5, 5);
		final Cylinder cylinder = new Cylinder(0.8, 1.5, 12, 4);
		GLDrawable figures = new GLDrawable() {
			@Override public void processPaint(GLGraphics g, Environment env) {
				g.set3Dmode(env);
				g.gl.glColor3f(0.4f, 0.9f, 0.4f);
				// The three figures sit side by side at x -2.5, 0 and 2.5, all at z -7.
				sphere.drawWiredFrame(g, new Point3D(-2.5, 0, -7));
				pyramid.drawWiredFrame(g, new Point3D(0, -0.7, -7));
				cylinder.drawWiredFrame(g, new Point3D(2.5, -0.7, -7));
			}
			// The GLI overload draws nothing, so this drawable paints only through GLGraphics.
			@Override public void processPaint(GLI gl, Environment env) {}
		};
		GLCanvas canvas = new GLCanvas(new GLCapabilities(GLProfile.get(GLProfile.GL2)));
		canvas.addGLEventListener(new GLRenderer(new GLGraphics(), new Environment(), figures));
		JFrame frame = new JFrame("3D figures");
		frame.add(canvas);
		frame.setSize(800, 400);
		// Repaints the canvas 30 times a second once started.
		FPSAnimator animator = new FPSAnimator(canvas, 30, true);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			@Override public void windowClosing(java.awt.event.WindowEvent e) {
				// Stops the animator as the window starts closing, so it no longer drives a canvas
				// that is being disposed.
				animator.stop();
			}
		});
		frame.setVisible(true);
		// Started only after the frame is visible.
		animator.start();
	}
}
