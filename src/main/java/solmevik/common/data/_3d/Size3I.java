/*
 * Integer width, height and depth of a 3D box, saved and loaded as three 4-byte ints in w, h, d
 * order.
 */
package solmevik.common.data._3d;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Size3I {
	public int w;
	public int h;
	public int d;
	
	public Size3I() {}
	
	public Size3I(int _w, int _h, int _d) {
		w = _w;
		h = _h;
		d = _d;
	}
	
	public Size3I(Size3I size) {
		w = size.w;
		h = size.h;
		d = size.d;
	}
	
	public void set(Size3I size) {
		w = size.w;
		h = size.h;
		d = size.d;
	}
	
	/**
	 * Cell count: 4 x 3 x 2 gives 24, and the int product wraps silently on overflow.
	 */
	public int getCapacity() { return w * h * d; }
	
	public void save(DataOutputStream dos) throws Exception {
		dos.writeInt(w);
		dos.writeInt(h);
		dos.writeInt(d);
	}
	
	public void load(DataInputStream dis) throws Exception {
		w = dis.readInt();
		h = dis.readInt();
		d = dis.readInt();
	}
	
}
