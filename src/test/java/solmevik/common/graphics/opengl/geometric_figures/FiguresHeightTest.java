/*
 * Records the line ends that Pyramid and Cylinder draw around a centre raised off the origin. It
 * then checks that every vertex stays within half the height of the centre's y. It also checks
 * that corner points land on the expected base or caps. The recorder stands in for GLGraphics, so
 * nothing is rendered.
 */
package solmevik.common.graphics.opengl.geometric_figures;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import solmevik.common.data._3d.Point3D;
import solmevik.common.graphics.opengl.GLGraphics;

class FiguresHeightTest {

	/**
	 * A centre y of 2 is off the origin, so a figure that ignored it would fail. Every vertex must
	 * fall between 1.25 and 2.75.
	 */
	private static final double Y = 2.0, HEIGHT = 1.5;
	private static final Point3D CENTER = new Point3D(0, Y, -5);

	/** A GLGraphics that records the ends of the lines it is given. */
	private static GLGraphics recorder(List<double[]> vertices) {
		// Overrides only drawLine3D, so the figures draw into the list without any GL context.
		return new GLGraphics() {
			@Override public void drawLine3D(Point3D p1, Point3D p2) {
				vertices.add(new double[] { p1.x, p1.y, p1.z });
				vertices.add(new double[] { p2.x, p2.y, p2.z });
			}
		};
	}

	/** Returns the heights of the points off the axis (the corners). */
	private static List<Double> checkHeights(List<double[]> vertices) {
		// An empty list would pass every check below, so a figure that draws nothing fails here.
		assertFalse(vertices.isEmpty());
		List<Double> cornerHeights = new ArrayList<>();
		for (double[] v : vertices) {
			assertTrue(v[1] >= Y - HEIGHT / 2 - 1e-9 && v[1] <= Y + HEIGHT / 2 + 1e-9, "y " + v[1]);
			// Points off the vertical line through x 0 and z -5 count as corners. Points on that
			// line are skipped.
			if (Math.abs(v[0] - CENTER.x) > 1e-9 || Math.abs(v[2] - CENTER.z) > 1e-9) cornerHeights.add(v[1]);
		}
		return cornerHeights;
	}

	@Test
	void pyramidAndCylinderStayWithinTheirHeightAtACenterOffTheOrigin() {
		List<double[]> vertices = new ArrayList<>();
		new Pyramid(1.0, HEIGHT, 5).drawWiredFrame(recorder(vertices), CENTER);
		// Every off-axis pyramid point must lie on the base at 1.25.
		for (double y : checkHeights(vertices)) assertEquals(Y - HEIGHT / 2, y, 1e-9, "pyramid base corner");

		vertices.clear();
		new Cylinder(0.8, HEIGHT, 12, 4).drawWiredFrame(recorder(vertices), CENTER);
		List<Double> cornerHeights = checkHeights(vertices);
		// The cylinder must have corners on both caps, at 2.75 and 1.25. These sums are exact in
		// binary, so contains can compare them directly.
		assertTrue(cornerHeights.contains(Y + HEIGHT / 2), "cylinder top cap corners");
		assertTrue(cornerHeights.contains(Y - HEIGHT / 2), "cylinder bottom cap corners");
	}
}
