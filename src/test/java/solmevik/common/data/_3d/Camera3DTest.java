/*
 * Checks, on a fresh camera, that the right vector from updateRightDir matches where
 * glideRight(1.0) moves the camera, with no vertical part.
 */
package solmevik.common.data._3d;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Camera3DTest {

	@Test
	void theRightDirectionIsTheWayGlideRightMoves() {
		Camera3D camera = new Camera3D();
		float[] right = new float[3];
		camera.updateRightDir(right);
		camera.glideRight(1.0);
		assertEquals(camera.xCamPos, right[0], 1e-6);
		assertEquals(0, right[1], 1e-6);
		assertEquals(camera.zCamPos, right[2], 1e-6);
	}
}
