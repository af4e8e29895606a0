/*
 * Loads, converts, transforms and saves raster images through static methods that keep no state.
 * Images come from the classpath, from file paths, or from binary streams in two formats. One
 * format is a length-prefixed PNG block, written by writeImagePNG and read by
 * readImage(DataInputStream). The other is a width, a height and raw ARGB ints, written by
 * writeImageRGBA and read by readImageRGBA, and each writer's layout must stay matched to its
 * reader. The pixel helpers build and return new TYPE_INT_ARGB images instead of changing their
 * input. Tile-sheet helpers join equal-sized files into one PNG or cut a sheet into numbered PNGs
 * through FileSystemUtil, and optimizePNG passes a file to an external OptiPNG executable.
 */
package solmevik.common.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.ImageIcon;

import solmevik.common.data.Align;
import solmevik.common.data._2d.Size2I;

public class ImageManager {
	/**
	 * The leading slash makes Class.getResource resolve this from the classpath root instead of
	 * from this class's package. The IMG_ constants below are names relative to this folder, so
	 * pass them to readImageRelativePathPrefixCommon or readImageIconRelativePath, not to
	 * readImageRelativePath.
	 */
	private static final String IMAGE_PATH_COMMON = "/solmevik/common/images/";
	
	/**
	 * Values are paths below IMAGE_PATH_COMMON, grouped into the folders 16x16, 21x20 and 26x25.
	 */
	public static final String IMG_2DBPP = "16x16/2dbpp.png";
	public static final String IMG_ALIGN_CENTER_1 = "16x16/align_center_1.png";
	public static final String IMG_ALIGN_CENTER_2 = "16x16/align_center_2.png";
	public static final String IMG_ALIGN_LEFT_1 = "16x16/align_left_1.png";
	public static final String IMG_ALIGN_LEFT_2 = "16x16/align_left_2.png";
	public static final String IMG_ALIGN_RIGHT = "16x16/align_right.png";
	public static final String IMG_ALIGN_WIDTH = "16x16/align_width.png";
	public static final String IMG_APPLICATION = "16x16/application.png";
	public static final String IMG_APPLICATION_CASCADE = "16x16/application_cascade.png";
	public static final String IMG_APPLICATION_VIEW_TILE = "16x16/application_view_tile.png";
	public static final String IMG_ARROW_1 = "16x16/arrow_1.png";
	public static final String IMG_ARROW_2 = "16x16/arrow_2.png";
	public static final String IMG_ARROW_DOWN = "16x16/arrow_down.png";
	public static final String IMG_ARROW_RIGHT = "16x16/arrow_right.png";
	public static final String IMG_ARROW_UP = "16x16/arrow_up.png";
	public static final String IMG_BALL_SHOOTER = "16x16/ball_shooter.png";
	public static final String IMG_BOOK = "16x16/book.png";
	public static final String IMG_BOOK_DATE_TIME = "16x16/book_date_time.png";
	public static final String IMG_BOOK_ENGINEER = "16x16/book_engineer.png";
	public static final String IMG_BOOK_FAVORITES = "16x16/book_favorites.png";
	public static final String IMG_BOOK_FINANCE = "16x16/book_finance.png";
	public static final String IMG_BOOK_FONT = "16x16/book_font.png";
	public static final String IMG_BOOK_HELP = "16x16/book_help.png";
	public static final String IMG_BOOK_INFO = "16x16/book_info.png";
	public static final String IMG_BOOK_LOGIC = "16x16/book_logic.png";
	public static final String IMG_BOOK_MATHEMATIC = "16x16/book_mathematic.png";
	public static final String IMG_BOOKS = "16x16/books.png";
	public static final String IMG_BORDER = "16x16/border.png";
	public static final String IMG_BOX_3D_GRAY = "16x16/box_3d_gray.png";
	public static final String IMG_BOX_CLOSED = "16x16/box_closed.png";
	public static final String IMG_BUTTERFLY_1 = "16x16/butterfly_1.png";
	public static final String IMG_BUTTERFLY_2 = "16x16/butterfly_2.png";
	public static final String IMG_CALCULATOR_1 = "16x16/calculator_1.png";
	public static final String IMG_CAMERA = "16x16/camera.png";
	public static final String IMG_CART_1 = "16x16/cart_1.png";
	public static final String IMG_CART_2 = "16x16/cart_2.png";
	public static final String IMG_CART_2_FULL = "16x16/cart_2_full.png";
	public static final String IMG_CATALOG_NEW = "16x16/catalog_new.png";
	public static final String IMG_CHAIN = "16x16/chain.png";
	public static final String IMG_CHAIN_BROKEN = "16x16/chain_broken.png";
	public static final String IMG_CHECKING = "16x16/checking.png";
	public static final String IMG_CONTROLLER_1 = "16x16/controller_1.png";
	public static final String IMG_CONTROLLER_2 = "16x16/controller_2.png";
	public static final String IMG_DELETE = "16x16/delete.png";
	public static final String IMG_DIAGRAM_CIRCULAR = "16x16/diagram_circular.png";
	public static final String IMG_DIAGRAM_LINEAR = "16x16/diagram_linear.png";
	public static final String IMG_DIAGRAM_OTHER = "16x16/diagram_other.png";
	public static final String IMG_DICE_1 = "16x16/dice_1.png";
	public static final String IMG_DICE_2 = "16x16/dice_2.png";
	public static final String IMG_DIRECTORY_CLOSED = "16x16/directory_closed.png";
	public static final String IMG_DIRECTORY_OPENED = "16x16/directory_opened.png";
	public static final String IMG_EDIT_COPY = "16x16/edit_copy.png";
	public static final String IMG_EDIT_CUT = "16x16/edit_cut.png";
	public static final String IMG_EDIT_PASTE = "16x16/edit_paste.png";
	public static final String IMG_EDIT_CLEAR_1 = "16x16/edit_clear_1.png";
	public static final String IMG_EDIT_CLEAR_2 = "16x16/edit_clear_2.png";
	public static final String IMG_EDIT_REDO_1 = "16x16/edit_redo_1.png";
	public static final String IMG_EDIT_REDO_2 = "16x16/edit_redo_2.png";
	public static final String IMG_EDIT_UNDO_1 = "16x16/edit_undo_1.png";
	public static final String IMG_EDIT_UNDO_2 = "16x16/edit_undo_2.png";
	public static final String IMG_EGYPTIAN_PYRAMID = "16x16/egyptian_pyramid.png";
	public static final String IMG_EXIT_1 = "16x16/exit_1.png";
	public static final String IMG_EXIT_2 = "16x16/exit_2.png";
	public static final String IMG_EXIT_3 = "16x16/exit_3.png";
	public static final String IMG_EXPORT_TO = "16x16/export_to.png";
	public static final String IMG_FILE = "16x16/file.png";
	public static final String IMG_FILE_NEW = "16x16/file_new.png";
	public static final String IMG_FILE_OPEN = "16x16/file_open.png";
	public static final String IMG_FILE_SAVE = "16x16/file_save.png";
	public static final String IMG_FILE_SAVE_AS = "16x16/file_save_as.png";
	public static final String IMG_FILE_CLOSE_1 = "16x16/file_close_1.png";
	public static final String IMG_FILE_CLOSE_2 = "16x16/file_close_2.png";
	public static final String IMG_FILE_EXIT = "16x16/file_exit.png";
	public static final String IMG_FILE_PROPERTIES_1 = "16x16/file_properties_1.png";
	public static final String IMG_FILE_PROPERTIES_2 = "16x16/file_properties_2.png";
	public static final String IMG_FILE_PROPERTIES_3 = "16x16/file_properties_3.png";
	public static final String IMG_FILE_PROPERTIES_4 = "16x16/file_properties_4.png";
	public static final String IMG_FILE_PROPERTIES_5 = "16x16/file_properties_5.png";
	public static final String IMG_FONT_TRUETYPE_1 = "16x16/font_truetype_1.png";
	public static final String IMG_FONT_TRUETYPE_2 = "16x16/font_truetype_2.png";
	public static final String IMG_FONT_TRUETYPE_2_BORDER = "16x16/font_truetype_2_border.png";
	public static final String IMG_GEOMETRIC_WALTZ_1_1 = "16x16/geometric_waltz_1_1.png";
	public static final String IMG_GEOMETRIC_WALTZ_1_2 = "16x16/geometric_waltz_1_2.png";
	public static final String IMG_GEOMETRIC_WALTZ_2 = "16x16/geometric_waltz_2.png";
	public static final String IMG_GLOBE_MODEL = "16x16/globe_model.png";
	public static final String IMG_GRID_1 = "16x16/grid_1.png";
	public static final String IMG_GRID_2 = "16x16/grid_2.png";
	public static final String IMG_GRID_3 = "16x16/grid_3.png";
	public static final String IMG_GRID_4 = "16x16/grid_4.png";
	public static final String IMG_GRID_5 = "16x16/grid_5.png";
	public static final String IMG_HTML_1 = "16x16/html_1.png";
	public static final String IMG_HTML_2 = "16x16/html_2.png";
	public static final String IMG_ICON_DATATABLE = "16x16/icon_datatable.png";
	public static final String IMG_IMPORT_FROM_DIR = "16x16/import_from_dir.png";
	public static final String IMG_IMPORT_FROM_FILE = "16x16/import_from_file.png";
	public static final String IMG_INFO = "16x16/info.png";
	public static final String IMG_LCD_TV = "16x16/lcd_tv.png";
	public static final String IMG_MAIN_FRAME_ICON_RFE = "16x16/main_frame_icon_rfe.png";
	public static final String IMG_MEDIA_LOOP = "16x16/media_loop.png";
	public static final String IMG_MEDIA_PLAY = "16x16/media_play.png";
	public static final String IMG_MEDIA_STOP = "16x16/media_stop.png";
	public static final String IMG_MINUS = "16x16/minus.png";
	public static final String IMG_MONITOR_1 = "16x16/monitor_1.png";
	public static final String IMG_MONITOR_2_NORMAL = "16x16/monitor_2_normal.png";
	public static final String IMG_MONITOR_2_WIDE = "16x16/monitor_2_wide.png";
	public static final String IMG_MOVE_ACYCLIC_DOWN = "16x16/move_acyclic_down.png";
	public static final String IMG_MOVE_ACYCLIC_LEFT = "16x16/move_acyclic_left.png";
	public static final String IMG_MOVE_ACYCLIC_RIGHT = "16x16/move_acyclic_right.png";
	public static final String IMG_MOVE_ACYCLIC_UP = "16x16/move_acyclic_up.png";
	public static final String IMG_MOVE_CYCLIC_DOWN = "16x16/move_cyclic_down.png";
	public static final String IMG_MOVE_CYCLIC_LEFT = "16x16/move_cyclic_left.png";
	public static final String IMG_MOVE_CYCLIC_RIGHT = "16x16/move_cyclic_right.png";
	public static final String IMG_MOVE_CYCLIC_UP = "16x16/move_cyclic_up.png";
	public static final String IMG_MOVE_FIRST = "16x16/move_first.png";
	public static final String IMG_MOVE_LAST = "16x16/move_last.png";
	public static final String IMG_MUSIC_1 = "16x16/music_1.png";
	public static final String IMG_MUSIC_2 = "16x16/music_2.png";
	public static final String IMG_NODE_TREE_1 = "16x16/node-tree_1.png";
	public static final String IMG_NODE_TREE_2 = "16x16/node-tree_2.png";
	public static final String IMG_NOTEPAD_ICON = "16x16/notepad_icon.png";
	public static final String IMG_PHOTO = "16x16/photo.png";
	public static final String IMG_PHOTOS = "16x16/photos.png";
	public static final String IMG_PICKAXE_IRON = "16x16/pickaxe_iron.png";
	public static final String IMG_PICKAXE_WOOD = "16x16/pickaxe_wood.png";
	public static final String IMG_PLUS = "16x16/plus.png";
	public static final String IMG_RANDOM_LINES_1 = "16x16/random_lines_1.png";
	public static final String IMG_RANDOM_LINES_2_1 = "16x16/random_lines_2_1.png";
	public static final String IMG_RANDOM_LINES_2_2 = "16x16/random_lines_2_2.png";
	public static final String IMG_RECENT_FILES = "16x16/recent_files.png";
	public static final String IMG_RESIZE = "16x16/resize.png";
	public static final String IMG_RIGHT_DOUBLE = "16x16/right_double.png";
	public static final String IMG_SIZE_HEIGHT_1 = "16x16/size_height_1.png";
	public static final String IMG_SIZE_HEIGHT_1_MINUS = "16x16/size_height_1_minus.png";
	public static final String IMG_SIZE_WIDTH_1 = "16x16/size_width_1.png";
	public static final String IMG_SIZE_WIDTH_1_MINUS = "16x16/size_width_1_minus.png";
	public static final String IMG_SNAIL = "16x16/snail.png";
	public static final String IMG_SOIL_LAYERS = "16x16/soil_layers.png";
	public static final String IMG_SYMBOL_ADD_MULTIPLE_HORIZONTAL = "16x16/symbol_add_multiple_horizontal.png";
	public static final String IMG_SYMBOL_ADD_MULTIPLE_VERTICAL = "16x16/symbol_add_multiple_vertical.png";
	public static final String IMG_SYMBOL_ADD_SINGLE = "16x16/symbol_add_single.png";
	public static final String IMG_SYMBOL_CLEAR = "16x16/symbol_clear.png";
	public static final String IMG_SYMBOL_CLOSE = "16x16/symbol_close.png";
	public static final String IMG_SYMBOL_COPY = "16x16/symbol_copy.png";
	public static final String IMG_SYMBOL_DELETE_1 = "16x16/symbol_delete_1.png";
	public static final String IMG_SYMBOL_DELETE_2 = "16x16/symbol_delete_2.png";
	public static final String IMG_SYMBOL_EDIT = "16x16/symbol_edit.png";
	public static final String IMG_SYMBOL_OPEN = "16x16/symbol_open.png";
	public static final String IMG_SYMBOL_PROPERTIES = "16x16/symbol_properties.png";
	public static final String IMG_SYMBOL_SAVE_1 = "16x16/symbol_save_1.png";
	public static final String IMG_SYMBOL_SAVE_2 = "16x16/symbol_save_2.png";
	public static final String IMG_SYMBOL_SHINE = "16x16/symbol_shine.png";
	public static final String IMG_SYMBOL_SIZE_DECREASE = "16x16/symbol_size_decrease.png";
	public static final String IMG_SYMBOL_SIZE_INCREASE = "16x16/symbol_size_increase.png";
	public static final String IMG_SYMBOL_SIZE_WIDTH = "16x16/symbol_size_width.png";
	public static final String IMG_TABLE_SHEET = "16x16/table_sheet.png";
	public static final String IMG_TETRIS_1 = "16x16/tetris_1.png";
	public static final String IMG_TEXTFIELD_PASSWORD = "16x16/textfield_password.png";
	public static final String IMG_TILES_LARGE = "16x16/tiles_large.png";
	public static final String IMG_TILES_SMALL = "16x16/tiles_small.png";
	public static final String IMG_TOOL_GET = "16x16/tool_get.png";
	public static final String IMG_TOOL_HAND = "16x16/tool_hand.png";
	public static final String IMG_TOOL_LAMP = "16x16/tool_lamp.png";
	public static final String IMG_TOOL_PUT = "16x16/tool_put.png";
	public static final String IMG_TOOL_SELECTION_RECTANGLE = "16x16/tool_selection_rectangle.png";
	public static final String IMG_TOOL_TESAURUS = "16x16/tool_tesaurus.png";
	public static final String IMG_TRANSPARENT = "16x16/transparent.png";
	public static final String IMG_WORLD = "16x16/world.png";
	public static final String IMG_YIN_YANG = "16x16/yin_yang.png";
	public static final String IMG_ZOOM = "16x16/zoom.png";
	public static final String IMG_ZOOM_100 = "16x16/zoom_100%.png";
	public static final String IMG_ZOOM_DECREMENT = "16x16/zoom_decrement.png";
	public static final String IMG_ZOOM_INCREMENT = "16x16/zoom_increment.png";
	/**
	 * These two point at the same files as IMG_BOOK_HELP and IMG_INFO, so replacing one of those
	 * files changes both icons.
	 */
	public static final String IMG_LINK_HELP_HELP_TOPICS = "16x16/book_help.png";
	public static final String IMG_LINK_HELP_ABOUT = "16x16/info.png";
	public static final String IMG_21_20_TOOL_LAYER_ADD = "21x20/tool_layer_add.png";
	public static final String IMG_21_20_TOOL_LAYER_DELETE = "21x20/tool_layer_delete.png";
	public static final String IMG_21_20_TOOL_LAYER_MOVE_DOWN = "21x20/tool_layer_move_down.png";
	public static final String IMG_21_20_TOOL_LAYER_MOVE_UP = "21x20/tool_layer_move_up.png";
	public static final String IMG_26_25_TOOL_DRAW_ON = "26x25/tool_draw_on.png";
	public static final String IMG_26_25_TOOL_DRAW_OFF = "26x25/tool_draw_off.png";
	public static final String IMG_26_25_TOOL_PAINT_ON = "26x25/tool_paint_on.png";
	public static final String IMG_26_25_TOOL_PAINT_OFF = "26x25/tool_paint_off.png";
	public static final String IMG_26_25_TOOL_SELECTION_ON = "26x25/tool_selection_on.png";
	public static final String IMG_26_25_TOOL_SELECTION_OFF = "26x25/tool_selection_off.png";
	public static final String IMG_26_25_TOOL_DELETE_ON = "26x25/tool_delete_on.png";
	public static final String IMG_26_25_TOOL_DELETE_OFF = "26x25/tool_delete_off.png";
	
	/**
	 * Joins the strings with no separator, so fileName must not start with a slash; IMG_ZOOM, for
	 * example, resolves to /solmevik/common/images/16x16/zoom.png.
	 */
	public static BufferedImage readImageRelativePathPrefixCommon(String fileName) {
		return readImageRelativePath(IMAGE_PATH_COMMON + fileName);
	}
	
	/**
	 * Returns null without throwing both when the resource is absent and when decoding fails, in
	 * which case the error is only printed. ImageIO.read also yields null when no installed reader
	 * recognises the data, so callers must check the result.
	 */
	public static BufferedImage readImageRelativePath(String fileName) {
		BufferedImage img = null;
		// A name with a leading slash is looked up from the classpath root; a name without one is
		// resolved against this class's package folder, solmevik/common/util.
		URL imageURL = ImageManager.class.getResource(fileName);
		if (imageURL != null) {
			try {
				img = ImageIO.read(imageURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (img);
	}
	
	/**
	 * A relative path is also accepted and resolves against the working directory, which is why
	 * the message prints getAbsolutePath. Null input returns null and a missing file throws, but a
	 * decode failure is only printed and returns null, unlike readImage(File).
	 */
	public static BufferedImage readImageAbsolutePath(String fileName) {
		if (fileName == null) {
			return (null);
		}
		File file = new File(fileName);
		if (!file.exists()) {
			throw new RuntimeException("Image file not found." + "\n" + "File name = \"" + fileName + "\"" + "\n" + "Absolute path = \"" + (file.getAbsolutePath()) + "\"");
		}
		BufferedImage img = null;
		try {
			img = ImageIO.read(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (img);
	}
	
	/**
	 * Makes the same checks as readImageAbsolutePath, but a decode exception is rethrown as a
	 * RuntimeException carrying the path. A null result therefore comes only from a null file or
	 * from ImageIO finding no reader for the format.
	 */
	public static BufferedImage readImage(File file) {
		if (file == null) {
			return (null);
		}
		if (!file.exists()) {
			throw new RuntimeException("Image file not found." + "\n" + "File = \"" + file + "\"" + "\n" + "Absolute path = \"" + (file.getAbsolutePath()) + "\"");
		}
		BufferedImage img = null;
		try {
			img = ImageIO.read(file);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Error reading image file." + "\n" + "File = \"" + file + "\"" + "\n" + "Absolute path = \"" + (file.getAbsolutePath()) + "\"");
		}
		return (img);
	}
	
	/**
	 * Reads the block written by writeImagePNG: a big-endian int byte count followed by that many
	 * encoded bytes. A count of -1 stands for a null image, and any other negative count throws.
	 */
	public static BufferedImage readImage(DataInputStream dis) throws Exception {
		BufferedImage bi = null;
		int length = dis.readInt();
		if (length == -1) {
			return (null);
		}
		if (length < 0) {
			throw new Exception("Reading bytes error. Length = " + (length) + ".");
		}
		// Both buffers start at no more than 8192 bytes, so a large declared length is not
		// allocated up front; the output stream grows only as bytes actually arrive.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[Math.min(length, 8192)];
		int readedInternal = 0, readed = 0;
		// DataInputStream.read may return fewer bytes than asked, so the loop keeps reading. For a
		// length of 20000 it takes up to 8192, 8192, then 3616 bytes, each request capped by
		// length - readed so no byte past this block is consumed. A length of 0 skips the loop.
		while (readed != length) {
			readedInternal = dis.read(chunk, 0, Math.min(chunk.length, length - readed));
			// A result of -1 means the stream ended before the promised byte count.
			if (readedInternal < 1) {
				throw new Exception("Reading bytes error. Length = " + (length) + ".");
			}
			baos.write(chunk, 0, readedInternal);
			readed += readedInternal;
		}
		byte[] buffer = baos.toByteArray();
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		// Decoding starts only after the whole block is consumed, so the stream stays positioned
		// at the next field even if ImageIO returns null for unrecognised bytes.
		bi = ImageIO.read(bais);
		bais.close();
		return (bi);
	}
	
	/**
	 * Encodes into memory first because the byte count must be written before the data. A null
	 * image is written as the -1 marker, which readImage(DataInputStream) maps back to null.
	 */
	public static void writeImagePNG(DataOutputStream dos, BufferedImage image) throws Exception {
		if (image == null) {
			dos.writeInt(-1);
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(image, "png", baos);
			baos.close();
			byte[] data = baos.toByteArray();
			dos.writeInt(data.length);
			dos.write(data);
		}
	}
	
	/**
	 * Reads the layout written by writeImageRGBA: a width int, a height int, then width*height
	 * ARGB ints in row-major order.
	 */
	public static BufferedImage readImageRGBA(DataInputStream dis) throws Exception {
		int w = dis.readInt();
		int h = dis.readInt();
		// The product is computed as a long so an oversized size is caught instead of wrapping:
		// 50000 x 50000 gives 2,500,000,000, which exceeds Integer.MAX_VALUE and throws.
		long total = (long) w * (long) h;
		if (w < 0 || h < 0 || total > Integer.MAX_VALUE) {
			throw new Exception("Wrong image size. Width = " + (w) + ", height = " + (h) + ".");
		}
		int count = (int) total;
		// Starts at up to 8192 entries and doubles only as pixels are read, capped at count, so a
		// huge declared size cannot allocate memory before the data exists. For a count of 20000
		// the length goes 8192, 16384, 20000, and it ends at exactly count, which setRGB needs
		// with scansize w.
		int[] rgba = new int[Math.min(count, 8192)];
		for (int i = 0; i < count; i++) {
			if (i == rgba.length) {
				rgba = Arrays.copyOf(rgba, (int) Math.min((long) count, 2L * rgba.length));
			}
			rgba[i] = dis.readInt();
		}
		// A zero width or height passes the size check, but the BufferedImage constructor rejects
		// it with IllegalArgumentException.
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		final Graphics imageGraphics = image.getGraphics();
		// Fills the image with fully transparent white; setRGB below then overwrites every pixel
		// with the values read.
		imageGraphics.setColor(new Color(0x00ffffff, true));
		imageGraphics.fillRect(0, 0, w, h);
		image.setRGB(0, 0, w, h, rgba, 0, w);
		return (image);
	}
	
	/**
	 * Writes the block that readImageRGBA reads back: width, height, then the getRGB values row by
	 * row. getRGB gives ARGB in the default sRGB model whatever the image's own type.
	 */
	public static void writeImageRGBA(DataOutputStream dos, BufferedImage image) throws Exception {
		dos.writeInt(image.getWidth());
		dos.writeInt(image.getHeight());
		// width*height is a plain int product here, so it must stay within int range to size the
		// array.
		int[] rgba = new int[image.getWidth() * image.getHeight()];
		image.getRGB(0, 0, image.getWidth(), image.getHeight(), rgba, 0, image.getWidth());
		for (int i = 0; i < rgba.length; i++) {
			dos.writeInt(rgba[i]);
		}
	}
	
	/**
	 * Takes a name relative to IMAGE_PATH_COMMON, such as IMG_ZOOM. Any exception from loading or
	 * wrapping is printed and rethrown as a RuntimeException naming the file.
	 */
	public static ImageIcon readImageIconRelativePath(String fileName) {
		try {
			return (new ImageIcon(readImageRelativePathPrefixCommon(fileName)));
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("readImageIconRelativePath(...): can't read file \"" + (fileName) + "\".");
		}
	}
	
	/**
	 * The output size is height x width. Destination pixel (x2, y2) copies source pixel (y2,
	 * height-1-x2). For a source 3 wide and 2 high, destination (0, 0) takes source (0, 1), so the
	 * bottom-left corner ends up at the top-left.
	 */
	public static BufferedImage rotateClockwise90(BufferedImage image) {
		BufferedImage res = new BufferedImage(image.getHeight(), image.getWidth(), BufferedImage.TYPE_INT_ARGB);
		for (int x2 = 0; x2 < image.getHeight(); x2++) {
			for (int y2 = 0; y2 < image.getWidth(); y2++) {
				res.setRGB(x2, y2, image.getRGB(y2, image.getHeight() - 1 - x2));
			}
		}
		return (res);
	}
	
	/**
	 * Inverse of rotateClockwise90: source pixel (x, y) goes to destination (y, width-1-x). With a
	 * width of 3, the top-right source pixel (2, 0) lands at (0, 0).
	 */
	public static BufferedImage rotateAntiClockwise90(BufferedImage image) {
		BufferedImage res = new BufferedImage(image.getHeight(), image.getWidth(), BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				res.setRGB(y, image.getWidth() - x - 1, image.getRGB(x, y));
			}
		}
		return (res);
	}
	
	/**
	 * Flips the image left to right: column x moves to width-1-x, so with a width of 4, columns 0
	 * and 3 swap, as do columns 1 and 2.
	 */
	public static BufferedImage mirrorX(BufferedImage image) {
		BufferedImage res = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				res.setRGB(image.getWidth() - 1 - x, y, image.getRGB(x, y));
			}
		}
		return (res);
	}
	
	/**
	 * Flips the image top to bottom: row y moves to height-1-y, so with a height of 3, rows 0 and
	 * 2 swap and row 1 stays.
	 */
	public static BufferedImage mirrorY(BufferedImage image) {
		BufferedImage res = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				res.setRGB(x, image.getHeight() - 1 - y, image.getRGB(x, y));
			}
		}
		return (res);
	}
	
	public static BufferedImage transparency50(BufferedImage image) {
		BufferedImage res = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				// Keeps RGB and forces alpha to 0x7f whatever it was, so 0xff123456 and 0x00123456
				// both become 0x7f123456. Fully transparent pixels therefore become half visible.
				res.setRGB(x, y, (image.getRGB(x, y) & 0x00ffffff) | (0x7f << 24));
			}
		}
		return (res);
	}
	
	/**
	 * Reads each path with readImageAbsolutePath and requires every tile to match the first tile's
	 * size. It then draws them into one sheet and saves that sheet as a PNG at tileSetPath.
	 */
	public static void tileSetMix(String[] tilePaths, String tileSetPath) throws Exception {
		if (tilePaths == null || tilePaths.length < 1 || tileSetPath == null) {
			throw new RuntimeException("Wrong input parameters.");
		}
		BufferedImage[] tiles = new BufferedImage[tilePaths.length];
		for (int i = 0; i < tilePaths.length; i++) {
			// A missing file throws here. A file that fails to decode gives null, and the size
			// comparison against it then fails with a NullPointerException.
			tiles[i] = ImageManager.readImageAbsolutePath(tilePaths[i]);
			if (i > 0) {
				if (tiles[0].getWidth() != tiles[i].getWidth() || tiles[0].getHeight() != tiles[i].getHeight()) {
					throw new RuntimeException("Tile size wrong. File \"" + (tilePaths[i]) + "\"");
				}
			}
		}
		// pick the widest row count that leaves the fewest tiles over
		int minWidthTiles = 1;
		// The >= test lets later, wider counts win ties, and widthTiles equal to tiles.length
		// always leaves 0 over, so the loop ends with minWidthTiles == tiles.length. For 6 tiles
		// the remainders are 0, 0, 0, 2, 1, 0, and 6 is chosen.
		int minTilesLost = Integer.MAX_VALUE;
		for (int widthTiles = 1; widthTiles <= tiles.length; widthTiles++) {
			int lost = tiles.length % widthTiles;
			if (minTilesLost >= lost) {
				minTilesLost = lost;
				minWidthTiles = widthTiles;
			}
		}
		// With that choice heightTiles is 1, so the while loop adds nothing; it would raise the
		// count only when the width did not divide the tile total.
		int heightTiles = tiles.length / minWidthTiles;
		while (minWidthTiles * heightTiles < tiles.length) {
			heightTiles++;
		}
		BufferedImage tileSet = new BufferedImage(minWidthTiles * tiles[0].getWidth(), heightTiles * tiles[0].getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < tiles.length; i++) {
			// With a single row, tileX equals i and tileY is 0, so tile i is drawn starting at x =
			// i * tile width.
			int tileX = i % minWidthTiles;
			int tileY = (i - tileX) / heightTiles;
			tileSet.getGraphics().drawImage(tiles[i], tileX * tiles[0].getWidth(), tileY * tiles[0].getHeight(), null);
		}
		// The sheet is encoded as PNG in memory and handed to FileSystemUtil.saveFile as bytes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(tileSet, "png", baos);
		baos.close();
		byte[] dataTo = baos.toByteArray();
		FileSystemUtil.saveFile(tileSetPath, dataTo);
	}
	
	/**
	 * Cuts the sheet into tiles of the given pixel size and writes each one as a PNG beside the
	 * sheet. Integer division drops any partial column or row: a sheet 100 pixels wide with
	 * 32-pixel tiles yields 3 columns, and its last 4 pixel columns are ignored. A zero tile size
	 * throws ArithmeticException.
	 */
	public static void tileSetSplit(String tileSetPath, int tileWidthPixel, int tileHeightPixel) throws Exception {
		final BufferedImage tileSet = ImageManager.readImageAbsolutePath(tileSetPath);
		final int tileSetWidthTile = tileSet.getWidth() / tileWidthPixel;
		final int tileSetHeightTile = tileSet.getHeight() / tileHeightPixel;
		int tileIndex = 0;
		for (int tileY = 0; tileY < tileSetHeightTile; tileY++) {
			for (int tileX = 0; tileX < tileSetWidthTile; tileX++) {
				final BufferedImage tile = new BufferedImage(tileWidthPixel, tileHeightPixel, BufferedImage.TYPE_INT_ARGB);
				
				final Graphics tileGraphics = tile.getGraphics();
				
				tileGraphics.setColor(new Color(0x00ffffff, true));
				tileGraphics.fillRect(0, 0, tile.getWidth(), tile.getHeight());
				
				// Copies the source rectangle at (tileX*tileWidthPixel, tileY*tileHeightPixel)
				// onto the whole tile at 1:1 scale. For tileX 2, tileY 1 and 16x16 tiles, that is
				// source x 32 to 48 and y 16 to 32.
				tile.getGraphics().drawImage(tileSet, 0, 0, tileWidthPixel, tileHeightPixel, tileX * tileWidthPixel, tileY * tileHeightPixel, tileX * tileWidthPixel + tileWidthPixel, tileY * tileHeightPixel + tileHeightPixel, null);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ImageIO.write(tile, "png", baos);
				baos.close();
				byte[] dataTo = baos.toByteArray();
				// The name is the sheet path up to its last dot, an underscore, the index
				// formatted by StringUtil.fitWidth with width 5 and fill '0', then .png. A path
				// without a dot makes lastIndexOf return -1, and substring throws.
				String tilePath = tileSetPath.substring(0, tileSetPath.lastIndexOf(".")) + "_" + (StringUtil.fitWidth(Align.RIGHT, tileIndex, 5, '0')) + ".png";
				
				System.out.println("ImageManager.tileSetSplit(...): saving tile \"" + (tilePath) + "\"");
				FileSystemUtil.saveFile(tilePath, dataTo);
				
				// The index counts across rows, so tile numbers run left to right and then top to
				// bottom.
				tileIndex++;
			}
		}
	}
	
	/**
	 * Builds an argument list for optipng.exe in the given tools folder and runs it through
	 * FileSystemUtil.runNativeExe, reading pathSource and writing pathTarget. logPrefix and the
	 * label OptiPNG are passed on to that helper.
	 */
	public static void optimizePNG(final String DIR_TOOLS_OPTIPNG, final String pathSource, final String pathTarget, final String logPrefix) throws Exception {
		final boolean keyVerbose = true;
		final boolean keyVersion = true;
		final int parameterVersion = 1;
		File fileOptiPNG = new File(DIR_TOOLS_OPTIPNG + File.separatorChar + "optipng.exe");
		File fileSource = new File(pathSource);
		File fileTarget = new File(pathTarget);
		FileSystemUtil.removeFile(pathTarget);
		List<String> optiPngCommands = new ArrayList<>();
		optiPngCommands.add(fileOptiPNG.getAbsolutePath());
		if (keyVerbose) {
			optiPngCommands.add("-verbose");
		}
		if (keyVersion) {
			optiPngCommands.add("-version");
		}
		// With parameterVersion fixed at 1, the flags passed are -verbose, -version and -o7,
		// followed by the source path, -out and the target path.
		if (parameterVersion == 1) {
			optiPngCommands.add("-o7");
		} else if (parameterVersion == 2) {
			optiPngCommands.add("-zc9");
			optiPngCommands.add("-zm9");
			optiPngCommands.add("-zs0-3");
			optiPngCommands.add("-f0-5");
		}
		// Absolute paths are passed so the arguments do not depend on the working directory the
		// executable starts in.
		optiPngCommands.add(fileSource.getAbsolutePath());
		optiPngCommands.add("-out");
		optiPngCommands.add(fileTarget.getAbsolutePath());
		FileSystemUtil.runNativeExe(optiPngCommands, logPrefix, "OptiPNG");
	}
	
	/**
	 * Returns a w x h ARGB image in which every pixel is 0x00000000, fully transparent black;
	 * createShadeTile draws on top of it.
	 */
	public static BufferedImage createEmptyImage(final int w, final int h) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		final Graphics imageGraphics = image.getGraphics();
		imageGraphics.setColor(new Color(0x00000000, true));
		imageGraphics.fillRect(0, 0, w, h);
		return (image);
	}
	
	public static BufferedImage createShadeTile(final int w, final int h) {
		BufferedImage image = ImageManager.createEmptyImage(w, h);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				// A pixel turns opaque black when x+y is odd, giving a checkerboard, when x == y,
				// or when x + y == w. For w = h = 4, (1, 0) is set because its sum is odd, (2, 2)
				// by both other tests, and (3, 1) by x + y == 4, while (2, 0) stays transparent.
				if ((x + y) % 2 == 1 || x == y || (w - 0 - x) == y) {
					image.setRGB(x, y, 0xff000000);
				}
			}
		}
		return (image);
	}
	
	/**
	 * Fills a new ARGB canvas with the colour, then draws the image over it with the default
	 * source-over blend, so translucent pixels mix with the background. With an opaque colour the
	 * result is fully opaque.
	 */
	public static BufferedImage addBackground(BufferedImage image, final Color colorBackground) {
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage newImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = (Graphics2D) newImage.getGraphics();
		g2.setColor(colorBackground);
		g2.fillRect(0, 0, w, h);
		g2.drawImage(image, 0, 0, null);
		return (newImage);
	}
	
	/**
	 * Asks the first ImageReader that matches the file for the first image's width and height.
	 * Returns null when no reader recognises the file or an IOException occurs, which is printed;
	 * a missing file throws a RuntimeException.
	 */
	public static Size2I getImageSize(final File file) {
		Size2I size = null;
		InputStream inputStream;
		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		try {
			ImageInputStream imageInputStream = ImageIO.createImageInputStream(inputStream);
			Iterator<ImageReader> imageReaders = ImageIO.getImageReaders(imageInputStream);
			if (imageReaders.hasNext()) {
				ImageReader imageReader = imageReaders.next();
				imageReader.setInput(imageInputStream);
				int width = imageReader.getWidth(0);
				int height = imageReader.getHeight(0);
				size = new Size2I(width, height);
				// dispose releases the reader; the image input stream and the file stream are
				// closed separately below.
				imageReader.dispose();
			}
			try {
				imageInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached even when reading failed, because IOExceptions from reading are caught above, so
		// the file stream is still closed.
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (size);
	}
	
}
