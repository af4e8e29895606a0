/*
 * Runs the game with LWJGL 2 through GameHarness, finishes the first level with one right push,
 * and then checks GL details on the game thread. Two texture wrap modes should read back as set.
 * Two images updated in turn should each show their own data from one update earlier. The pixel
 * buffers of deleted images should be gone.
 */
package solmevik.games.sokoban.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;

import solmevik.common.graphics.frames.GLApp;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLImage;

class GameLWJGLTest {

	/** One game a run: LWJGL 2 keeps one Display a process. */
	@Test
	void keysReachTheGameInAWindowAndTheWindowClosesCleanly() throws Exception {
		GameHarness game = new GameHarness(GLApp.LIB_LWJGL_2);
		MenuMain menu = game.render.menuMain;
		game.onGL(() -> {
			menu.actionPerformed(null, MenuMain.ACTION_WINDOW_MAIN_MENU_BUTTON_LEVELS_LIST);
			menu.windowLevelsListGLListLevels.setSelected(0, true);
			menu.actionPerformed(null, MenuMain.ACTION_WINDOW_LEVELS_LIST_BUTTON_START_GAME);
		});
		// One push to the right should complete the first level.
		game.key(KeyEvent.VK_RIGHT);
		assertTrue(game.render.gameSession.levelCompleted);
		texturesClampAsAskedAndImageBuffersStayWithTheirImage(game);
		game.exit();
	}

	private static BufferedImage grey(int level) {
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		// Multiplying by 0x010101 copies the level into red, green and blue, so any one byte shows
		// it.
		for (int y = 0; y < 4; y++) for (int x = 0; x < 4; x++) image.setRGB(x, y, 0xFF000000 | level * 0x010101);
		return image;
	}

	private static void texturesClampAsAskedAndImageBuffersStayWithTheirImage(GameHarness game) {
		int[] wrap = new int[2];
		int[] shown = new int[2];
		boolean[] buffersLeft = new boolean[1];
		game.onGL(() -> {
			GLI gl = game.gl;
			int[] texture = new int[1];
			gl.genTextures(1, texture, 0);
			gl.bindTexture2D(texture[0]);
			gl.texParameterTexture2DWrapSClampToEdge();
			gl.texParameterTexture2DWrapTClampToBorder();
			// Reads both wrap modes back straight from GL, to compare with what the GLI calls set.
			wrap[0] = GL11.glGetTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S);
			wrap[1] = GL11.glGetTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T);
			gl.deleteTextures(1, texture, 0);

			// Two images updated in turn, as two animated images are each frame: each texture
			// shows its own image of the update before.
			GLImage first = new GLImage(gl, grey(1)), second = new GLImage(gl, grey(2));
			// first receives 0x10, 0x20 and 0x30, and second receives 0x20, 0x40 and 0x60. After k
			// = 3 they are expected to show the k = 2 values, 0x20 and 0x40.
			for (int k = 1; k <= 3; k++) {
				first.updateImage(gl, grey(0x10 * k));
				second.updateImage(gl, grey(0x20 * k));
			}
			ByteBuffer pixels = BufferUtils.createByteBuffer(4 * 4 * 4);
			first.setAsTexture(gl);
			GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
			shown[0] = pixels.get(0) & 0xFF;
			second.setAsTexture(gl);
			GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
			shown[1] = pixels.get(0) & 0xFF;
			try {
				// Reads the private pboIds before delete, so the ids can be checked with
				// glIsBuffer afterwards.
				Field field = GLImage.class.getDeclaredField("pboIds");
				field.setAccessible(true);
				int[] buffers = (int[]) field.get(first);
				first.delete(gl);
				second.delete(gl);
				// Neither buffer id of first should still name a GL buffer after both images are
				// deleted.
				buffersLeft[0] = GL15.glIsBuffer(buffers[0]) || GL15.glIsBuffer(buffers[1]);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals(GL12.GL_CLAMP_TO_EDGE, wrap[0]);
		assertEquals(GL13.GL_CLAMP_TO_BORDER, wrap[1]);
		assertEquals(0x20, shown[0]);
		assertEquals(0x40, shown[1]);
		assertFalse(buffersLeft[0], "pixel buffers of deleted images");
	}
}
