/*
 * Mutable single-precision point laid out like Point3D. It is saved as three 4-byte floats, 12
 * bytes in x, y, z order, and load reads them back in that order.
 */
package solmevik.common.data._3d;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Point3F {
	
	public static final float EQUALS_PRECISION = 1e-10f; //10
	
	public float x;
	public float y;
	public float z;
	
	public Point3F() {}
	
	public Point3F(float _x, float _y, float _z) {
		x = _x;
		y = _y;
		z = _z;
	}
	
	public void set(Point3F point) {
		x = point.x;
		y = point.y;
		z = point.z;
	}
	
	public void save(DataOutputStream dos) throws Exception {
		dos.writeFloat(x);
		dos.writeFloat(y);
		dos.writeFloat(z);
	}
	
	public void load(DataInputStream dis) throws Exception {
		x = dis.readFloat();
		y = dis.readFloat();
		z = dis.readFloat();
	
	}
	
	/**
	 * Equal only when every axis differs by strictly less than EQUALS_PRECISION.
	 */
	public boolean equals(Point3F point) {
		if (Math.abs(x - point.x) < EQUALS_PRECISION && 
			Math.abs(y - point.y) < EQUALS_PRECISION &&
			Math.abs(z - point.z) < EQUALS_PRECISION) {
			
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		return "Point3F: [x = " + x + ", y = " + y + ", z = " + z + "]";
	}
	
	public void println() {
		System.out.println(toString());
	}
	
}
