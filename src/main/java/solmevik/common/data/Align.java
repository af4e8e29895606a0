/*
 * Integer constants for horizontal alignment, passed as the first argument to StringUtil.fitWidth.
 */
package solmevik.common.data;

public class Align {
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;
}
