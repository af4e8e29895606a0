/*
 * Pairs one byte value with an occurrence count, and orders instances by count alone, ascending.
 */
package solmevik.common.data;

public class ByteStatistics implements Comparable<ByteStatistics> {
	public byte data;
	public int count;

	public int compareTo(ByteStatistics bs) {
		if (count >  bs.count) return 1;
		if (count < bs.count) return -1;
		return 0;
	}

	public String toString() {
		// Masking with 0xFF prints the byte as 0 to 255 instead of a negative number.
		return (data & 0xFF) + " : " + count;
	}
}
