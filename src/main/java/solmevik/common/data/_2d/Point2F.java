/*
 * A mutable float 2D point that is saved and loaded as two consecutive floats, x then y, and
 * compared with a small tolerance.
 */
package solmevik.common.data._2d;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Point2F {
	/**
	 * An absolute tolerance for each coordinate; equals needs both differences to be strictly
	 * below it.
	 */
	public static final float EQUALS_PRECISION = 1E-10f;
	
	
	public float x, y;
	
	
	public Point2F() {
	}
	
	public Point2F(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	
	public void set(Point2F point) {
		this.x = point.x;
		this.y = point.y;
	}
	
	public void save(DataOutputStream dos) throws Exception {
		dos.writeFloat(x);
		dos.writeFloat(y);
	}
	
	/**
	 * Must read in the same x-then-y order that save writes, or the coordinates come back swapped.
	 */
	public void load(DataInputStream dis) throws Exception {
		x = dis.readFloat();
		y = dis.readFloat();
	}
	
	/**
	 * This is an overload, not an override of equals(Object), so code that compares through Object
	 * uses identity instead.
	 */
	public boolean equals(Point2F point) {
		if(Math.abs(x-point.x) < EQUALS_PRECISION && Math.abs(y-point.y) < EQUALS_PRECISION) return true;
		return false;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Point2F: [x = ").append(this.x);
		sb.append(", y = ").append(this.y);
		sb.append("]");
		return sb.toString();
	}
	
	public void println() {
		System.out.println(toString());
	}
}
