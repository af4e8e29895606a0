/*
 * Holds an integer width and height, gives w * h as the cell count, and saves or loads them as two
 * ints with w first.
 */
package solmevik.common.data._2d;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Size2I {
	public int w;
	public int h;
	public Size2I() {}
	public Size2I(int w, int h) {
		this.w = w;
		this.h = h;
	}
	public Size2I(Size2I size) {
		this.w = size.w;
		this.h = size.h;
	}
	public int getCapacity() {
		return w * h;
	}
	/**
	 * load reads the ints back in this same order. DataOutputStream writes each int as four
	 * big-endian bytes, so a saved size takes eight bytes.
	 */
	public void save(DataOutputStream dos) throws Exception {
		dos.writeInt(w);
		dos.writeInt(h);
	}
	public void load(DataInputStream dis) throws Exception {
		this.w = dis.readInt();
		this.h = dis.readInt();
	}
	@Override
	public String toString() {
		return "Size2I(w = " + w + ", h = " + h + ")";
	}
	public void println() {
		System.out.println(toString());
	}
}
