/*
 * Loads a TrueType font from the classpath, rasterizes it through RasterTTFBasedFont, and shows
 * every rasterized glyph in a window as a wrapped grid of white cells with a vertical scrollbar.
 * The constructor first builds the panels in initGUI, then loads and rasterizes the font, and only
 * then hands it to the panel, which triggers layout and repaint. The inner viewer lays glyphs out
 * twice with the same walk and wrapping rule: init does it without drawing to find the total
 * content height for the scrollbar, and paintComponent does it again while drawing, shifted up by
 * the scrollbar value. Any change to spacing or wrapping must be made in both places, or the
 * scroll range will stop matching what is drawn.
 */
package solmevik.common.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import solmevik.common.util.SwingUtil;

public class RasterTTFBasedFontViewer extends JFrame {
	/**
	 * Resource name appended to RasterTTFBasedFont.PATH_FONTS when loading; FONT_STYLE and
	 * FONT_SIZE are then applied through deriveFont, replacing the style and size of the loaded
	 * font.
	 */
	public static final String FONT_FILENAME = "Times New Roman bold.ttf";
	public static final int FONT_STYLE = Font.PLAIN;
	public static final float FONT_SIZE = 11.0f;
	/**
	 * Passed to RasterTTFBasedFont.init as its antialiasing flag.
	 */
	public static final boolean FONT_ANTIALIASING = false;
	
	/**
	 * Background of the whole viewer; each glyph cell is painted white on top, so cell bounds
	 * stand out against it.
	 */
	public final static Color COLOR_LIGHT_GRAY = new Color(0xEEEEEE);
	
	// ********************************************************************************
	// ********************************************************************************
	// ********************************************************************************

	public static void main(String[] args) {
		// The constructor builds, sizes and shows the window itself, so no reference needs to be
		// kept.
		new RasterTTFBasedFontViewer();
	}
	
	// ********************************************************************************
	// ********************************************************************************
	// ********************************************************************************
	
	private JPanel panelContent;
	private RasterTTFBasedFontPanel rasterTTFBasedFontPanel;
	
	// ********************************************************************************
	// ********************************************************************************
	// ********************************************************************************
	
	public RasterTTFBasedFontViewer() {
		super("RasterTTFBasedFontViewer");
        
        // Closing the window ends the JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        setBackground(Color.GRAY);
        
        // When fullscreening and unfullscreening - CANVAS IS TO BE REPAINTED !!!
        this.addComponentListener(
        		new ComponentListener() {
					@Override
					public void componentResized(ComponentEvent e) {
						repaint();
					}
					@Override
					public void componentMoved(ComponentEvent e) {
						repaint();
					}
					@Override
					public void componentShown(ComponentEvent e) {
						repaint();
					}
					@Override
					public void componentHidden(ComponentEvent e) {
						repaint();
					}
				}
        );
        
        // Must run before setFont below, because it creates rasterTTFBasedFontPanel.
        initGUI();
		
		// ********************************************************************************
		// ********************************************************************************
		// ********************************************************************************
        
		Font font = null;
		// The resource is resolved relative to RasterTTFBasedFont's class, and try-with-resources
		// closes the stream once the font is created.
		try (InputStream is = RasterTTFBasedFont.class.getResourceAsStream(RasterTTFBasedFont.PATH_FONTS + FONT_FILENAME)) {
			font = Font.createFont(Font.TRUETYPE_FONT, is).deriveFont(FONT_STYLE, FONT_SIZE);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		// ********************************************************************************
		// ********************************************************************************
		// ********************************************************************************
		
		RasterTTFBasedFont rasterTTFBasedFont = new RasterTTFBasedFont();
		// Rasterizes the glyphs in black; the panel later reads height and symbols from this
		// object.
		rasterTTFBasedFont.init(font, FONT_ANTIALIASING, Color.BLACK);
		System.out.println("rasterTTFBasedFont.height = " + rasterTTFBasedFont.height + ".");
		
		// ********************************************************************************
		// ********************************************************************************
		// ********************************************************************************
		
		rasterTTFBasedFontPanel.setFont(rasterTTFBasedFont);
		
		// The frame is sized before it is centred and made visible last.
		setSize(1280, 720);
		SwingUtil.setCenteredRelativelyDesktop(this);
		setVisible(true);
	}
	
	/**
	 * Replaces the content pane with a one-cell GridBagLayout whose only child, the font panel,
	 * takes all space (weights 1,1 and fill BOTH).
	 */
	public void initGUI() {
		panelContent = new JPanel(new GridBagLayout());
		setContentPane(panelContent);
		
		GridBagConstraints gbc;
		
		// ********************************************************************************
		// ********************************************************************************
		// ********************************************************************************
		
		gbc = new GridBagConstraints(
				0, 0,
				1, 1,
				1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0, 0
		);
		
		rasterTTFBasedFontPanel = new RasterTTFBasedFontPanel();
		panelContent.add(rasterTTFBasedFontPanel, gbc);
	}
	
	// ********************************************************************************
	// ********************************************************************************
	// ********************************************************************************
	
	public class RasterTTFBasedFontPanel extends JPanel implements ComponentListener {
		/**
		 * Margin between the panel edges and the glyph grid.
		 */
		public static final int INDENT_X_OUTER = 20;
		public static final int INDENT_Y_OUTER = 20;
		/**
		 * Horizontal gap between neighbouring glyph cells.
		 */
		public static final int INDENT_X_INNER = 1;
		/**
		 * Vertical gap between rows.
		 */
		public static final int INDENT_Y_INNER = 5;
		
		private InnerPanelSymbolsViewer innerPanelSymbolsViewer;
		private JScrollBar scrollBarVertical;
		private RasterTTFBasedFont rasterTTFBasedFont;
		
		public RasterTTFBasedFontPanel() {
			super();
			
			this.setLayout(new GridBagLayout());
			
			GridBagConstraints gbc;
			
			// ********************************************************************************
			// ********************************************************************************
			// ********************************************************************************
			
			innerPanelSymbolsViewer = new InnerPanelSymbolsViewer();
			gbc = new GridBagConstraints(
					0, 0,
					1, 1,
					1, 1,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0),
					0, 0
			);
			add(innerPanelSymbolsViewer, gbc);
			
			scrollBarVertical = new JScrollBar(JScrollBar.VERTICAL);
			// Column 1 with weightx 0 keeps the scrollbar at its preferred width while it
			// stretches vertically; the viewer in column 0 takes all extra width.
			gbc = new GridBagConstraints(
					1, 0,
					1, 1,
					0, 1,
					GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
					new Insets(0, 0, 0, 0),
					0, 0
			);
			add(scrollBarVertical, gbc);
			
			// Scrolling only changes the offset read in paintComponent, so a repaint is enough and
			// init is not rerun.
			scrollBarVertical.addAdjustmentListener(
				new AdjustmentListener() {
					@Override
					public void adjustmentValueChanged(AdjustmentEvent e) {
						innerPanelSymbolsViewer.repaint();
					}
				}
			);
			
			// The panel listens to its own resizes so it can recompute the content height for the
			// new width.
			addComponentListener(this);
		}
		
		/**
		 * Overloads rather than overrides Component.setFont, since it takes a RasterTTFBasedFont.
		 * It stores the font, then recomputes the scroll range and repaints if the viewer already
		 * exists.
		 */
		public void setFont(RasterTTFBasedFont rasterTTFBasedFont) {
			this.rasterTTFBasedFont = rasterTTFBasedFont;
			if (innerPanelSymbolsViewer != null) {
				innerPanelSymbolsViewer.init(false);
				innerPanelSymbolsViewer.repaint();
			}
		}
		
		@Override
		public void componentResized(ComponentEvent e) {
			try {
				// Rewrapping depends on width, so every resize recomputes the scroll range;
				// exceptions are only printed, so they stay inside the listener.
				innerPanelSymbolsViewer.init(false);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void componentMoved(ComponentEvent e) {}
		@Override
		public void componentShown(ComponentEvent e) {}
		@Override
		public void componentHidden(ComponentEvent e) {}
		
		// **********************************************************************************
		// **********************************************************************************
		// **********************************************************************************
		
		public class InnerPanelSymbolsViewer extends JPanel {
			public InnerPanelSymbolsViewer() {
				super();
				setBackground(Color.WHITE);
				init(true);
			}
			
			/**
			 * Dry run of paintComponent's layout that sets y to the total content height and uses
			 * it to configure the scrollbar. Here y tracks the top of the current row.
			 */
			public void init(boolean forceReinit) {
				
				// ********************************************************************************
				// Calculate current panel (this) size (image) :
				// ********************************************************************************
				
				int w = getWidth();
				int h = getHeight();
				int x = INDENT_X_OUTER;
				int y = INDENT_Y_OUTER;
				int symIndex;
				char[] chars;
				RasterSymbol rasterSymbol;
				
				if (rasterTTFBasedFont != null) {
					x = INDENT_X_OUTER;
					y = INDENT_Y_OUTER;
					
					chars = new char[1];
					// Visits every 16-bit char value and indexes the symbols value array directly
					// by char code, so that array must have at least 65536 entries.
					for (int i = 0; i <= 65535; i++) {
						symIndex = i;
						chars[0] = (char)symIndex;
						rasterSymbol = (RasterSymbol)rasterTTFBasedFont.symbols.getValuesObject()[symIndex];
						if (rasterSymbol != null) {
							// Wraps when the glyph would pass w-1-INDENT_X_OUTER: with w=200 and a
							// glyph 8 wide, it wraps once x > 171.
							if (x > w - 1 - INDENT_X_OUTER - rasterSymbol.rect.w) {
								x = INDENT_X_OUTER;
								y += rasterTTFBasedFont.height + INDENT_Y_INNER;
							}
							// Advances by the cell width plus the gap: a glyph 8 wide moves x by
							// 9.
							x += rasterSymbol.rect.w + INDENT_X_INNER;
						}
					}
					
					// Adds the last row and the bottom margin. With height 12 and three rows: 20 +
					// 2*(12+5) + 12 + 20 = 86.
					y += rasterTTFBasedFont.height + INDENT_Y_OUTER;
				}
				
				// ********************************************************************************
				// Update panel (this) + scrollbar :
				// ********************************************************************************
				
				if (scrollBarVertical != null) {
					scrollBarVertical.setMinimum(0);
					scrollBarVertical.setMaximum(y);
					scrollBarVertical.setVisibleAmount(h);
					// Keeps the view from passing the end after a resize: with a maximum of 86 and
					// h=50, the value is limited to 36.
					if (scrollBarVertical.getValue() > scrollBarVertical.getMaximum() - scrollBarVertical.getVisibleAmount()) {
						scrollBarVertical.setValue(scrollBarVertical.getMaximum() - scrollBarVertical.getVisibleAmount());
					}
					// Page up and page down move by one panel height.
					scrollBarVertical.setBlockIncrement(h);
				}

			}
			
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				Graphics2D g2 = (Graphics2D)g;
				
				// ********************************************************************************
				
				int w = getWidth();
				int h = getHeight();
				// Every drawn y is shifted up by this scroll offset.
				int viewY = scrollBarVertical.getValue();
				int x;
				int y;
				int symIndex;
				char[] chars;
				RasterSymbol rasterSymbol;
				
				// ********************************************************************************
				
				g.setColor(COLOR_LIGHT_GRAY);
				g.fillRect(0, 0, w, h);
				
				x = INDENT_X_OUTER;
				y = INDENT_Y_OUTER;
				// Unlike init, y here tracks the bottom of the current row (top + height). Both
				// versions advance by the same amounts, so the rows land where init counted them.
				y += rasterTTFBasedFont.height;
				
				chars = new char[1];
				for (int i = 0; i <= 65535; i++) {
					symIndex = i;
					chars[0] = (char)symIndex;
					rasterSymbol = (RasterSymbol)rasterTTFBasedFont.symbols.getValuesObject()[symIndex];
					if (rasterSymbol != null) {
						if (x > w - 1 - INDENT_X_OUTER - rasterSymbol.rect.w) {
							x = INDENT_X_OUTER;
							y += rasterTTFBasedFont.height + INDENT_Y_INNER;
						}
						g2.setColor(Color.WHITE);
						// The cell starts one pixel below the row top (y - height + 1) and is the
						// glyph width by the font height: with y=32 and height 12, its top is 21 -
						// viewY.
						g2.fillRect(
								x, y - rasterTTFBasedFont.height + 1 - viewY,
								rasterSymbol.rect.w, rasterTTFBasedFont.height
						);
						// The image is placed at the row top plus rect.y, so rect.y is the glyph's
						// vertical offset within the row.
						g2.drawImage(
								rasterSymbol.image,
								x, y - rasterTTFBasedFont.height + rasterSymbol.rect.y - viewY, null
						);
						// Same advance as in init, which keeps the two layouts in step.
						x += rasterSymbol.rect.w + INDENT_X_INNER;
					}
				}
				
				// ********************************************************************************
			}
		}
	}
}
