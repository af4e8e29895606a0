/*
 * A mutable integer 2D point with exact comparison; it is stored as two ints through
 * DataOutputStream.
 */
package solmevik.common.data._2d;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Point2I {
	public int x;
	public int y;

	
	public Point2I() {
	}
	
	public Point2I(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	
	/**
	 * Copies the values, so later changes to the source point do not affect this one.
	 */
	public void set(Point2I point) {
		this.x = point.x;
		this.y = point.y;
	}
	
	/**
	 * Writes 8 bytes, x then y, and load must read them back in the same order.
	 */
	public void save(DataOutputStream dos) throws Exception {
		dos.writeInt(x);
		dos.writeInt(y);
	}
	
	public void load(DataInputStream dis) throws Exception {
		x = dis.readInt();
		y = dis.readInt();
	}
	
	/**
	 * Compares exactly; as an overload of equals, hash-based collections will not call it.
	 */
	public boolean equals(Point2I point) {
		if(x != point.x) return false;
		if(y != point.y) return false;
		return true;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Point2I: [x = ").append(this.x);
		sb.append(", y = ").append(this.y);
		sb.append("]");
		return sb.toString();
	}
	
	public void println() {
		System.out.println(toString());
	}
}
