/*
 * Holds shared RGBA colour constants as four-float arrays in the 0..1 range, in the form that
 * calls like glColor4fv take, plus palettes built from those same constants. Each palette entry is
 * the constant array itself, not a copy, so writing into a palette element also changes the named
 * colour.
 */
package solmevik.common.graphics.opengl;

public class GLColor {
	/**
	 * Components are red, green, blue, alpha in that order; alpha 1 is opaque, and the _ALPHA_50
	 * variants use 0.5 for half transparency.
	 */
	public static final float WHITE[] = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
	public static final float WHITE_ALPHA_50[] = new float[]{1.0f, 1.0f, 1.0f, 0.5f};
	/**
	 * Gray levels are byte values scaled by 255: 0xC0 = 192 gives about 0.753, 0x80 = 128 about
	 * 0.502, and 0x40 = 64 about 0.251.
	 */
	public static final float GRAY_LIGHT[] = new float[]{(float)0xC0 / 255, (float)0xC0 / 255, (float)0xC0 / 255, 1.0f};
	public static final float GRAY[] = new float[]{(float)0x80 / 255, (float)0x80 / 255, (float)0x80 / 255, 1.0f};
	public static final float GRAY_DARK[] = new float[]{(float)0x40 / 255, (float)0x40 / 255, (float)0x40 / 255, 1.0f};
	public static final float BLACK[] = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
	public static final float BLACK_ALPHA_50[] = new float[]{0.0f, 0.0f, 0.0f, 0.5f};
	public static final float RED[] = new float[]{1.0f, 0.0f, 0.0f, 1.0f};
	public static final float RED_ALPHA_50[] = new float[]{1.0f, 0.0f, 0.0f, 0.5f};
	/**
	 * 0xAF = 175 gives about 0.686 for green and blue, a light red.
	 */
	public static final float PINK[] = new float[]{1.0f, 0xAF / 255f, 0xAF / 255f, 1.0f};
	public static final float ORANGE[] = new float[]{1.0f, 0xC8 / 255f, 0.0f, 1.0f};
	public static final float YELLOW[] = new float[]{1.0f, 1.0f, 0.0f, 1.0f};
	public static final float YELLOW_ALPHA_50[] = new float[]{1.0f, 1.0f, 0.0f, 0.5f};
	public static final float GREEN[] = new float[]{0.0f, 1.0f, 0.0f, 1.0f};
	public static final float GREEN_ALPHA_50[] = new float[]{0.0f, 1.0f, 0.0f, 0.5f};
	public static final float MAGENTA[] = new float[]{1.0f, 0.0f, 1.0f, 1.0f};
	public static final float MAGENTA_ALPHA_50[] = new float[]{1.0f, 0.0f, 1.0f, 0.5f};
	public static final float CYAN[] = new float[]{0.0f, 1.0f, 1.0f, 1.0f};
	public static final float CYAN_ALPHA_50[] = new float[]{0.0f, 1.0f, 1.0f, 0.5f};
	public static final float BLUE[] = new float[]{0.0f, 0.0f, 1.0f, 1.0f};
	public static final float BLUE_ALPHA_50[] = new float[]{0.0f, 0.0f, 1.0f, 0.5f};
	public static final float BLUE_LIGHT[] = new float[]{0.2f, 0.6f, 1.0f, 1.0f};
	public static final float BLUE_DARK[] = new float[]{0.0f, 0.0f, (float)0x40 / 255, 1.0f};

	/**
	 * The index picks the colour by its bits: bit 0 adds blue, bit 1 red and bit 2 green. So index
	 * 3 is red plus blue (magenta), and 6 is red plus green (yellow).
	 */
	public static final float COLOR_MULTI_ZX_BW[][] = new float[][]{BLACK, BLUE, RED, MAGENTA, GREEN, CYAN, YELLOW, WHITE};
	/**
	 * There are fifteen entries, rising to white at index 7 and falling back to black at 14.
	 * Stepping an index through 0..14 therefore ramps up and down without a jump.
	 */
	public static final float COLOR_MULTI_ZX_BWB[][] = new float[][]{BLACK, BLUE, RED, MAGENTA, GREEN, CYAN, YELLOW, WHITE, YELLOW, CYAN, GREEN, MAGENTA, RED, BLUE, BLACK};
	public static final float COLOR_MULTI_ZX_BWB_ALPHA_50[][] = new float[][]{BLACK_ALPHA_50, BLUE_ALPHA_50, RED_ALPHA_50, MAGENTA_ALPHA_50, GREEN_ALPHA_50, CYAN_ALPHA_50, YELLOW_ALPHA_50, WHITE_ALPHA_50, YELLOW_ALPHA_50, CYAN_ALPHA_50, GREEN_ALPHA_50, MAGENTA_ALPHA_50, RED_ALPHA_50, BLUE_ALPHA_50, BLACK_ALPHA_50};
}
