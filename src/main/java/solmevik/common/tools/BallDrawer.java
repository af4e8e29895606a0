/*
 * Opens a maximized Swing window that shows a grid of shaded balls, one per palette colour, and
 * also offers a static way to render one ball into an image. The panel's constructor overwrites
 * part of the palette with random colours and prints each as a Java `Color` literal. Painting lays
 * the balls out in rows. Each ball is shaded pixel by pixel from two distances: one to its centre
 * and one to a highlight point up and to the left. Colours along the way are mixed by linear
 * interpolation.
 */
package solmevik.common.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import solmevik.common.util.ImageManager;
import solmevik.common.util.MathUtil;
import solmevik.common.util.SwingUtil;

/**
 * Ball drawer.
 *
 */
public class BallDrawer extends JFrame {
	/**
	 * Set by the constructor to the frame being built, so the last frame created is the one passed
	 * to `SwingUtil.maximize`.
	 */
	private static BallDrawer instance;

	public static void main(String[] args) {
		new BallDrawer();
	}

	public BallDrawer() {
		instance = this;
		this.setContentPane(new InnerPanel());
		// Closing is left to the listener below, which disposes the frame and then ends the JVM.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				BallDrawer.this.dispose();
				System.exit(0);
			}});
		this.setTitle("Ball drawer");
		SwingUtil.maximize(instance);
		this.setVisible(true);
	}

	private class InnerPanel extends JPanel {
		private final int radius = 19;

		/**
		 * 50 entries; the literals from index 20 on are overwritten in the constructor, so only
		 * the first 20 are drawn as written.
		 */
		private final Color[] colors = new Color[] {
				Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
				Color.MAGENTA, Color.CYAN, Color.ORANGE, new Color(0xFF8000),

				new Color(0x000000), new Color(0xF0F0F0), new Color(0xF00000), new Color(0x00F000), new Color(0x0000F0),
				new Color(0xF0F000), new Color(0xF000F0), new Color(0x00F0F0), new Color(0xFF8000), new Color(0xFF0080),
				new Color(0xF27D1D), new Color(0x8F221B), new Color(0xAC8194), new Color(0x4D7C76), new Color(0xEFCB6D),
				new Color(0xFA8C38), new Color(0xCC3000), new Color(0x05C5EC), new Color(0x016BD9), new Color(0xE2F0F9),

				new Color(0x539824), new Color(0x64A62A), new Color(0xE89BC5), new Color(0xB88FD5), new Color(0xA385CF),
				new Color(0xCCB3F4), new Color(0xDA1E05), new Color(0xFFEB2A), new Color(0xFCF159), new Color(0xFFF814),
				new Color(0x36CC22), new Color(0x2EBC18), new Color(0xF5800F), new Color(0xFFB70A), new Color(0xA9AEAA),
				new Color(0x29BA17), new Color(0x7D3703), new Color(0xD87EA1), new Color(0x561579), new Color(0x8A3DBF)
		};

		private InnerPanel() {
			// Colors from index 20 on are replaced with random ones and printed out
			for (int i = 20; i < colors.length; i++) {
				int cr, cg, cb;

				cr = MathUtil.getRandom(256);
				cg = MathUtil.getRandom(256);
				cb = MathUtil.getRandom(256);

				// Packs the channels as 0xRRGGBB, e.g. 255, 128, 0 gives 0xFF8000;
				// `Integer.toString` prints no leading zeros, so a red value below 16 yields fewer
				// than six hex digits.
				int color = (cr << 16) | (cg << 8) | cb;
				colors[i] = new Color(color);

				System.out.println(i + " new Color(0x" +
						(Integer.toString(color, 16)).toUpperCase() + "),");
			}
		}

		public void paint (Graphics g) {
			super.paint(g);
			int w = getWidth();
			int h = getHeight();

			g.setColor(Color.WHITE);
			g.fillRect(0, 0, w, h);

			// Each ball is 38 px wide (radius 19) plus a 5 px gap. With a width of 200, balls go
			// at x = 5, 48, 91 and 134; the next x is 177, and 177 + 43 > 200, so the row wraps.
			int indent = 5;
			int x = indent, y = indent;
			int radius2 = radius * 2;
			for (int i = 0; i < colors.length; i++) {
				BallDrawer.drawBall(g, x, y, radius, colors[i]);
				x += radius2 + indent;
				if (x + radius2 + indent > w) {
					x = indent;
					y += radius2 + indent;
				}
			}
		}
	}

	/**
	 * The image side is 2r+1 because `drawOval` with width 2r touches pixel x+2r, one past the
	 * 2r-pixel fill square.
	 */
	public static BufferedImage getBallImage(int radius, Color color) {
		BufferedImage image = ImageManager.createEmptyImage(radius * 2 + 1, radius * 2 + 1);

		BallDrawer.drawBall(image.getGraphics(), 0, 0, radius, color);

		return image;	
	}

	/**
	 * Scans the 2r square and paints only pixels closer than r to the centre. The highlight sits
	 * at (x + 2r/3, y + 2r/3) in integer division, which is offset 12 for r = 19. Within r/4 of it
	 * (4.75) the colour runs from white to the base colour. Beyond that it darkens towards black
	 * by (d − r/4)/(2r). The farthest inside pixel is about 9.9 + 19 ≈ 28.9 from the highlight, so
	 * the factor peaks near 0.64 and never reaches pure black.
	 */
	private static void drawBall(Graphics g, int x, int y, int radius, Color color) {
		int radius2 = radius * 2;
		double radiusDouble = radius;
		double radiusWhiteLight = radiusDouble/4.0;

		double lengthToCenter, lengthToMaxLight, coef, inner;
		double dx1, dy1, dx2, dy2;
		double r, gr, b;
		int centerX = x + radius;
		int centerY = y + radius;
		int maxLightX = x + radius2/3;
		int maxLightY = y + radius2/3;

		for (int i = x; i < x + radius2; i++)
			for (int j = y; j < y + radius2; j++) {
				dx1 = i - centerX;
				dy1 = j - centerY;
				lengthToCenter = Math.sqrt(dx1*dx1 + dy1*dy1);

				dx2 = i - maxLightX;
				dy2 = j - maxLightY;
				lengthToMaxLight = Math.sqrt(dx2*dx2 + dy2*dy2);

				coef = lengthToCenter/radiusDouble;
				inner = 1 - coef;
				if (lengthToCenter < radius) {
					r = color.getRed()*inner;
					gr = color.getGreen()*inner;
					b = color.getBlue()*inner;

					Color colorPoint = new Color((int)r, (int)gr, (int)b);

					if (lengthToMaxLight < radiusWhiteLight)
						colorPoint = BallDrawer.interpolate(Color.WHITE, color, lengthToMaxLight/radiusWhiteLight);
					else
						colorPoint = BallDrawer.interpolate(color, Color.BLACK, 
								(lengthToMaxLight - radiusWhiteLight)/radius/2.0);

					g.setColor(colorPoint);
					// A zero-length line sets exactly one pixel.
					g.drawLine(i, j, i, j);
				}
			}
		// Outline drawn last so the shaded pixels cannot cover it.
		g.setColor(Color.BLACK);
		g.drawOval(x, y, radius2, radius2);
	}

	/**
	 * Linear mix channel by channel: coef 0 returns color1, coef 1 returns color2, and fractions
	 * are truncated. A coef outside 0..1 can push a channel past 0..255, and `Color` then throws
	 * IllegalArgumentException.
	 */
	private static Color interpolate(Color color1, Color color2, double coef) {
		double r = color1.getRed() + coef*(color2.getRed() - color1.getRed());
		double g = color1.getGreen() + coef*(color2.getGreen() - color1.getGreen());
		double b = color1.getBlue() + coef*(color2.getBlue() - color1.getBlue());

		return new Color((int)r, (int)g, (int)b);
	}
}
