/*
 * Opens a 1280×720 Swing window that previews text rendered by GLFontTTF through plain AWT
 * painting. The constructor builds the font, registers a listener that repaints on every resize,
 * move, show or hide, and then centres and shows the frame. paint then draws either sample text
 * lines or the font's bitmap with an outline around each glyph's recorded rectangle, depending on
 * mode.
 */
package solmevik.common.graphics.opengl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JFrame;

import solmevik.common.util.SwingUtil;

public class GLFontTTFViewer extends JFrame {

	/**
	 * Selects what paint draws: 1 for sample text lines, 2 for the glyph bitmap with its glyph
	 * rectangles; any other value draws only the white background.
	 */
	private final byte mode;
	private GLFontTTF glFontTTF;

	public static void main(String[] args) throws Exception {

		new GLFontTTFViewer();
	}

	public GLFontTTFViewer() throws Exception {
		super("GLFontTTFViewer");

		mode = 1;

		setDefaultCloseOperation(EXIT_ON_CLOSE);

		setBackground(Color.GRAY);

		glFontTTF = new GLFontTTF(20, Color.WHITE, Color.BLACK);

		addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(final ComponentEvent e) {
				repaint();
			}

			@Override
			public void componentMoved(final ComponentEvent e) {
				repaint();
			}

			@Override
			public void componentShown(final ComponentEvent e) {
				repaint();
			}

			@Override
			public void componentHidden(final ComponentEvent e) {
				repaint();
			}
		});

		setSize(1280, 720);
		SwingUtil.setCenteredRelativelyDesktop(this);
		setVisible(true);

		repaint();
	}

	@Override
	public void paint(final Graphics g) {
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		// Nothing but the white background is drawn until the font's bitmap exists.
		if (glFontTTF.bufferedImage != null) {
			if (mode == 1) {
				final int x = 50;
				// The same 50 serves as left margin, first line position and line spacing, so
				// successive lines are drawn at y = 50, 100, 150 and so on.
				int y = x;
				try {
					glFontTTF.drawText(g, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", x, y);
					y += x;
					glFontTTF.drawText(g, "абвгдеёжзийклмнопрстуфхцчшщъыьэюяАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ", x, y);
					y += x;
					glFontTTF.drawText(g, "0123456789!@#$%^&()-_+=`~{}[];'., - !№;%()-_-+/:?\"", x, y);
					y += x;
					glFontTTF.drawText(g, "На дворе трава,", x, y);
					y += x;
					glFontTTF.drawText(g, "на траве братва,", x, y);
					y += x;
					glFontTTF.drawText(g, "у братвы трава,", x, y);
					y += x;
					glFontTTF.drawText(g, "вся братва в дрова.", x, y);
					y += x;
					glFontTTF.drawText(g, "A B C D E F G H", x, y);
					y += x;
					glFontTTF.drawText(g, "Новая игра", x, y);
					y += x;
					glFontTTF.drawText(g, "Менеджер профилей", x, y);
					y += x;
					glFontTTF.drawText(g, "Глобальные опции", x, y);
					y += x;
					glFontTTF.drawText(g, "Опции профиля", x, y);
					y += x;
					glFontTTF.drawText(g, "Лучшие результаты", x, y);
					y += x;
					glFontTTF.drawText(g, "Выход", x, y);
					y += x;
					glFontTTF.drawText(g, "", x, y);
				} catch (final Exception e) {
					e.printStackTrace();
				}
			} else if (mode == 2) {
				try {
					final int dx = 50;
					final int dy = 50;
					g.drawImage(glFontTTF.bufferedImage, dx, dy, glFontTTF.bufferedImage.getWidth(),
							glFontTTF.bufferedImage.getHeight(), null);

					// Scans every char code from 0 up to 65529 and outlines the bitmap region of
					// each one present in symbolsMap, offset by the same 50-pixel origin as the
					// bitmap.
					for (char symbol = 0; symbol < 65530; symbol++) {
						if (glFontTTF.symbolsMap.containsKey(symbol)) {
							final int[] map = (int[]) glFontTTF.symbolsMap.getValueObject(symbol);
							final int xt = map[GLFontTTF.MAP_ID_X];
							final int yt = map[GLFontTTF.MAP_ID_Y];
							final int wt = map[GLFontTTF.MAP_ID_WIDTH];
							final int ht = map[GLFontTTF.MAP_ID_HEIGHT];

							g.drawRect(dx + xt, dy + yt, wt, ht);
						}
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
