/*
 * Mutable double-precision point with public fields. It is saved as three 8-byte doubles in x, y,
 * z order, and load reads them back in that same order. equals checks each axis against
 * EQUALS_PRECISION instead of testing for exact equality.
 */
package solmevik.common.data._3d;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Point3D {
	
	/**
	 * This is a float literal widened to double, so the tolerance is the float nearest 1e-10.
	 */
	public static final double EQUALS_PRECISION = 1e-10f; //10
	
	public double x;
	public double y;
	public double z;
	
	public Point3D() {}
	
	public Point3D(double _x, double _y, double _z) {
		x = _x;
		y = _y;
		z = _z;
	}
	
	public void set(Point3D point) {
		x = point.x;
		y = point.y;
		z = point.z;
	}
	
	public void save(DataOutputStream dos) throws Exception {
		dos.writeDouble(x);
		dos.writeDouble(y);
		dos.writeDouble(z);
	}
	
	public void load(DataInputStream dis) throws Exception {
		x = dis.readDouble();
		y = dis.readDouble();
		z = dis.readDouble();
	
	}
	
	public boolean equals(Point3D point) {
		if (Math.abs(x - point.x) < EQUALS_PRECISION && 
			Math.abs(y - point.y) < EQUALS_PRECISION &&
			Math.abs(z - point.z) < EQUALS_PRECISION) {
			
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		return "Point3D: [x = " + x + ", y = " + y + ", z = " + z + "]";
	}
	
	public void println() {
		System.out.println(toString());
	}
}
