/*
 * Rotates a 2x1 image with a red left pixel and a blue right pixel. The result is expected to be 1
 * wide, with the blue pixel at (0, 0) and the red one below it.
 */
package solmevik.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImageManagerTest {

	private static final int LEFT = 0xFFFF0000, RIGHT = 0xFF0000FF;

	@Test
	void rotatingAnticlockwiseTurnsTheRightEdgeToTheTop() {
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, LEFT);
		image.setRGB(1, 0, RIGHT);
		BufferedImage rotated = ImageManager.rotateAntiClockwise90(image);
		assertEquals(1, rotated.getWidth());
		assertEquals(RIGHT, rotated.getRGB(0, 0));
		assertEquals(LEFT, rotated.getRGB(0, 1));
	}
}
