/*
 * Builds a bitmap font atlas from a bundled TrueType font and draws text from it through AWT or
 * OpenGL. The constructor loads the font and registers a fixed set of English, Russian, digit and
 * punctuation symbols. It then sizes a square power-of-two image from the largest glyph bounds,
 * paints every symbol into it with an optional outline, and records each symbol's trimmed
 * rectangle in symbolsMap. The GL texture is uploaded lazily by the first GL draw call, so that
 * call needs a current GL context. The drawText variants and getTextWidth read the same
 * rectangles, so the measured width matches the pen advance used while drawing.
 */
package solmevik.common.graphics.opengl;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.ByteBuffer;

import solmevik.common.data.mt.MapMT;
import solmevik.common.graphics.frames.GLI;

public class GLFontTTF
{
    public final static String PATH_FONTS                  = "/solmevik/common/fonts/";
    public final static String FONT_TIMES_NEW_ROMAN        = "Times New Roman.ttf";

    /**
     * Indexes into each int[MAP_COUNT] rectangle stored in symbolsMap.
     */
    public final static byte MAP_ID_X = 0;
    public final static byte MAP_ID_Y = 1;
    public final static byte MAP_ID_WIDTH = 2;
    public final static byte MAP_ID_HEIGHT = 3;
    public final static byte MAP_COUNT = 4;

    public final static boolean DEBUG = false;

    public final static String SYMBOLS_ENG_LOWER_CASE      = "abcdefghijklmnopqrstuvwxyz";
    public final static String SYMBOLS_ENG_UPPER_CASE      = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public final static String SYMBOLS_RUS_LOWER_CASE      = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
    public final static String SYMBOLS_RUS_UPPER_CASE      = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
    public final static String SYMBOLS_NUMERALS            = "0123456789";
    public final static String SYMBOLS_OTHER               = "!@#$%^&()-_+=`~{}[];'., - !№;%()-_-+/:?\"";
    /**
     * Static, so all instances share it. Each new instance resets it in fillSymbols and rebuilds
     * it in registration order, one char per map entry, which lets init walk the string and the
     * map in step.
     */
    public static String symbolsStr = null;

    public MapMT symbolsMap; // key=(char) symbol, value=int[] {x, y, width, height} in the texture

    /**
     * Starts as the requested size, but init overwrites it with the atlas row pitch, and
     * getFontHeight and getSpaceWidth read that overwritten value.
     */
    private int fontHeight;
    /**
     * Outline width in pixels, and also the padding added on each side of every glyph cell.
     */
    private float symbolStrokeSize;
    private float symbolSpaceWidth;
    /**
     * Extra gap added after every symbol when drawing and measuring; it stays 0 in this class.
     */
    private float symbolIndent = 0;
    /**
     * When null, no outline is painted and only the inner color is drawn.
     */
    private Color symbolColorOuter;
    private Color symbolColorInner;
    /**
     * Set after a texture upload succeeds; the GL draw methods check it to upload lazily.
     */
    private boolean initializedGL = false;

    public Font font = null;
    public FontRenderContext fontRenderContext = new FontRenderContext(new AffineTransform(), true, true);
    public LineMetrics lineMetrics;
    public TextLayout textLayout;
    public BufferedImage bufferedImage = null;
    public int[] textureIds = null;

    public GLFontTTF(int fontHeight, Color symbolColorInner, Color symbolColorOuter) {
        this.fontHeight = fontHeight;
        // Integer division runs before the float assignment, so a height of 25 gives a stroke of 2
        // and a space width of 12.
        this.symbolStrokeSize  = fontHeight/10;
        this.symbolSpaceWidth  = fontHeight/2;
        this.symbolColorInner = symbolColorInner;
        this.symbolColorOuter = symbolColorOuter;
        init();
    }

    // ACCESSORS ///////////////////////////////////////////////////////////////////////////////////////////////////////

    public int     getFontHeight()     { return fontHeight; }
    /**
     * Reads fontHeight after init has replaced it with the row pitch, so this can differ from
     * symbolSpaceWidth.
     */
    public int     getSpaceWidth()     { return fontHeight >> 1; }

    // Symbols ////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void fillSymbols() {
        // The null check makes registration run once per instance, so the public checks can call
        // this freely.
        if (symbolsMap == null) {
            symbolsMap = new MapMT(MapMT.TYPE_INT, MapMT.TYPE_OBJECT, 100);
            symbolsStr = "";
            // English
            fillProcess(SYMBOLS_ENG_LOWER_CASE);
            fillProcess(SYMBOLS_ENG_UPPER_CASE);

            // Russian
            fillProcess(SYMBOLS_RUS_LOWER_CASE);
            fillProcess(SYMBOLS_RUS_UPPER_CASE);

            fillProcess(SYMBOLS_NUMERALS);
            fillProcess(SYMBOLS_OTHER);
        }
    }
    private void fillProcess(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Duplicates are skipped (SYMBOLS_OTHER repeats '-', '(' and others), so the map and
            // symbolsStr hold one entry per char; the space in SYMBOLS_OTHER is registered as
            // well.
            if (!symbolsMap.containsKey(c)) {
                symbolsMap.put(c, new int[MAP_COUNT]);
                symbolsStr += c;
            }
        }
    }

    public boolean isSymbolAllowed(char c) {
        fillSymbols();
        return symbolsMap.containsKey(c);
    }

    /**
     * True only when every char is registered; an empty string gives counter 0 equal to length 0,
     * so it is allowed.
     */
    public boolean isStringAllowed(String str) {
        fillSymbols();
        int counter = 0;
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (symbolsMap.containsKey(c)) counter++;
        }
        if (counter == str.length()) return true;
        else                         return false;
    }

    // BUILD FONT /////////////////////////////////////////////////////////////////////////////////////////////////////

    private void init() {
        // Try-with-resources closes the stream, and any failure is rethrown, so the constructor
        // fails rather than leaving font null.
        try (InputStream inputStream = GLFontTTF.class.getResourceAsStream(PATH_FONTS + FONT_TIMES_NEW_ROMAN)) {
            // The size is reduced by twice the stroke so the outline on both sides stays within
            // the requested height.
            font = Font.createFont(Font.TRUETYPE_FONT, inputStream).deriveFont(Font.BOLD, fontHeight - symbolStrokeSize * 2);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        fillSymbols();

        lineMetrics = font.getLineMetrics(symbolsStr, fontRenderContext);
        textLayout = new TextLayout(symbolsStr, font, fontRenderContext);

        // Solving equation by image size
        double symbolCount = symbolsStr.length();
        // Cells use the largest char bounds plus stroke padding on both sides, so every glyph fits
        // one cell.
        double charW = font.getMaxCharBounds(fontRenderContext).getWidth() + symbolStrokeSize * 2;
        double charH = font.getMaxCharBounds(fontRenderContext).getHeight() + symbolStrokeSize * 2;
        // The coefficients encode (S - charW)(S - charH) = symbolCount * charW * charH, giving the
        // side S of a square that holds every symbol with one spare cell per row and column.
        // Example: charW = charH = 10 and 100 symbols give (S - 10)^2 = 10000, so S = 110.
        double qa = 1.0 / charW / charH;
        double qb = (-charW - charH) / (charW * charH);
        double qc = 1.0 - symbolCount;
        double q = qb * qb - 4.0 * qa * qc;
        double a1 = (-qb + Math.sqrt(q)) / (2.0 * qa);
        double a2 = (-qb - Math.sqrt(q)) / (2.0 * qa);
        // With more than one symbol qc is negative, so the roots have opposite signs and the
        // larger one is the only usable side.
        double maxSize = Math.max(a1, a2);
        // In the example both give 11.
        double cols = Math.floor(maxSize / charW);
        double rows = Math.floor(maxSize / charH);

        // Rounds the side up to a power of two, starting from 2; 110 becomes 128.
        int sizeMin = 2;
        while(sizeMin < maxSize) sizeMin *= 2;

        // Init buffered image
        bufferedImage = new BufferedImage(sizeMin, sizeMin, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = (Graphics2D)bufferedImage.getGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Draw symbols to bufferedImage
        int y = 0;
        int col = 0;
        int row = 0;
        // First baseline sits one line height plus a pixel down, so the ascent of the first row
        // stays inside the image.
        y = (int) (lineMetrics.getHeight() + 1);

        int x1 = 0;
        int y1 = y;
        for (int i = 0; i < symbolsStr.length(); i++) {
            String symbol = symbolsStr.substring(i, i + 1);

            GlyphVector gv = font.createGlyphVector(fontRenderContext, symbol);
            // rectG.x is x1 plus the glyph's left bearing.
            Rectangle rectG = gv.getPixelBounds(null, x1, y1);

            textLayout = new TextLayout(symbol, font, fontRenderContext);
            // x1 * 2 - rectG.x equals x1 minus the left bearing, so the leftmost ink lands at x1 +
            // symbolStrokeSize whatever the bearing; x1 = 40 with bearing 3 gives rectG.x = 43 and
            // a pen at 37 + stroke.
            Shape shapeOutline = textLayout.getOutline(AffineTransform.getTranslateInstance(x1 * 2 - rectG.x + symbolStrokeSize, y1 + symbolStrokeSize));

            if (symbolColorOuter != null) {
                g2d.setColor(symbolColorOuter);
                // Stroking then filling the outline leaves a border of the outer color half the
                // stroke wide outside the glyph; the inner string painted next covers the
                // interior.
                g2d.setStroke(new BasicStroke(symbolStrokeSize, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g2d.draw(shapeOutline);
                g2d.fill(shapeOutline);
            }
            g2d.setFont(font);
            g2d.setColor(symbolColorInner);
            g2d.drawString(symbol, x1 * 2 - rectG.x + symbolStrokeSize, y1 + symbolStrokeSize);

            char c = symbolsStr.charAt(i);
            int[] metrics = (int[]) symbolsMap.getValueObject(c);
            metrics[MAP_ID_X] = x1;
            // Top of the cell, found by subtracting the ascent from the baseline.
            metrics[MAP_ID_Y] = y1 - (int)lineMetrics.getAscent();
            // A space has no ink, so its width comes from symbolSpaceWidth instead of pixel
            // bounds.
            metrics[MAP_ID_WIDTH] = c == ' ' ? (int) symbolSpaceWidth : (int)(rectG.width + symbolStrokeSize * 2);
            // Same value on every pass; it becomes the shared cell height for all symbols.
            fontHeight = (int)(y + symbolStrokeSize * 2);
            metrics[MAP_ID_HEIGHT] = fontHeight;

            col++;
            // The compound assignment truncates the double sum back to int.
            x1 += charW;
            // Wraps only once col exceeds cols, so each row holds cols + 1 symbols.
            if (col > cols) {
                col = 0;
                x1 = 0;
                row++;
                y1 += (y + symbolStrokeSize * 2);
            }
        }

        // Trim empty pixel columns on the left and right of each symbol
        for (int i = 0; i < symbolsMap.sizeCurrent; i++) {
            char c = symbolsStr.charAt(i);
            // A space is fully transparent and would trim to zero width.
            if (c == ' ') continue;
            int[] metrics = (int[]) symbolsMap.getValueObject(c);
            int xt = metrics[MAP_ID_X];
            int yt = metrics[MAP_ID_Y];
            int wt = metrics[MAP_ID_WIDTH];
            int ht = metrics[MAP_ID_HEIGHT];
            // A column is empty when every pixel in it is exactly 0; the scan stops at the first
            // column with any painted pixel. xt + wt stays constant while xt grows and wt shrinks,
            // so the bound does not move.
            for (int xs = xt; xs < xt + wt; xs++) {
                int count = 0;
                for (int ys = 0; ys < ht; ys++) {
                    int pixel = bufferedImage.getRGB(xs, yt + ys);
                    if (pixel != 0) break;
                    else count++;
                }
                if (count != ht) break;
                else {
                    xt++;
                    wt--;
                }
            }
            // Same scan from the right edge, shrinking only the width.
            for (int xs = xt + wt - 1; xs >= xt; xs--) {
                int count = 0;
                for (int ys = 0; ys < ht; ys++) {
                    int pixel = bufferedImage.getRGB(xs, yt + ys);
                    if (pixel != 0) break;
                    else count++;
                }
                if (count != ht) break;
                else wt--;
            }
            // Only X and width change; Y and height keep the cell values.
            metrics[MAP_ID_X] = xt;
            metrics[MAP_ID_Y] = yt;
            metrics[MAP_ID_WIDTH] = wt;
            metrics[MAP_ID_HEIGHT] = ht;
        }
    }

    // OGL TEXTURE ////////////////////////////////////////////////////////////////////////////////////////////////////

    public void reinitGL(GLGraphics g)   { initializedGL = false; initGL(g); }
    /**
     * Both overloads clear the flag and upload the current atlas again under a newly generated
     * name, replacing textureIds.
     */
    public void reinitGL(GLI g)           { initializedGL = false; initGL(g); }

    private void initGL(GLGraphics g) {
        int[] pixels;
        try {
            // One row of ARGB ints is reused per scanline; the buffer holds four bytes per pixel.
            pixels = new int[bufferedImage.getWidth()];
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferedImage.getWidth() * bufferedImage.getHeight() * 4);
            // Rows go top first, so texture row t is image row t and the draw code can use yt / h
            // directly; each pixel is written as R, G, B, A bytes.
            for (int yt = 0; yt < bufferedImage.getHeight(); yt++) {
                bufferedImage.getRGB(0, yt, bufferedImage.getWidth(), 1, pixels, 0, bufferedImage.getWidth());
                for (int xt = 0; xt < bufferedImage.getWidth(); xt++) {
                    buffer.put((byte) ((pixels[xt] >> 16) & 0xFF));     // Red component
                    buffer.put((byte) ((pixels[xt] >> 8) & 0xFF));      // Green component
                    buffer.put((byte) (pixels[xt] & 0xFF));             // Blue component
                    buffer.put((byte) ((pixels[xt] >> 24) & 0xFF));     // Alpha component. Only for RGBA
                }
            }
            // Rewind so GL reads from the start after the puts advanced the position.
            buffer.rewind();
            textureIds = new int[1];
            g.gl.glGenTextures(textureIds.length, textureIds, 0);
            g.gl.glBindTexture(GL.GL_TEXTURE_2D, textureIds[0]);
            g.gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGBA, bufferedImage.getWidth(), bufferedImage.getHeight(), 0, GL.GL_RGBA, GL2.GL_UNSIGNED_INT_8_8_8_8_REV, buffer);
            // Nearest filtering, clamp to edge
            g.gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST);
            g.gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
            g.gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
            g.gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
            // Replace mode lets texels override the current color, so vertex colors do not tint
            // the glyphs.
            g.gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("GLFont: error creating texture");
            // Any failure ends the process with status 0, so the flag below is only set after a
            // successful upload.
            System.exit(0);
        }
        initializedGL = true;
    }


    /**
     * Same conversion and upload as the GLGraphics overload, issued through the GLI wrapper calls.
     */
    private void initGL(GLI g) {
        int[] pixels;
        try {
            pixels = new int[bufferedImage.getWidth()];
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferedImage.getWidth() * bufferedImage.getHeight() * 4);
            for (int yt = 0; yt < bufferedImage.getHeight(); yt++) {
                bufferedImage.getRGB(0, yt, bufferedImage.getWidth(), 1, pixels, 0, bufferedImage.getWidth());
                for (int xt = 0; xt < bufferedImage.getWidth(); xt++) {
                    buffer.put((byte) ((pixels[xt] >> 16) & 0xFF));     // Red component
                    buffer.put((byte) ((pixels[xt] >> 8) & 0xFF));      // Green component
                    buffer.put((byte) (pixels[xt] & 0xFF));             // Blue component
                    buffer.put((byte) ((pixels[xt] >> 24) & 0xFF));     // Alpha component. Only for RGBA
                }
            }
            buffer.rewind();
            textureIds = new int[1];
            g.genTextures(textureIds.length, textureIds, 0);
            g.bindTexture2D(textureIds[0]);
            g.texImage2D(bufferedImage.getWidth(), bufferedImage.getHeight(), buffer);
            g.texParameterTexture2DMinFilterNearest();
            g.texParameterTexture2DMagFilterNearest();
            g.texParameterTexture2DWrapSClampToEdge();
            g.texParameterTexture2DWrapTClampToEdge();
            g.texEnvTextureEnvModeReplace();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("GLFont: error creating texture");
            System.exit(0);
        }
        initializedGL = true;
    }

    // DRAW ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void drawText(Graphics g, String text, int x, int y) {
        // Copies each symbol's rectangle from the image to the destination at its natural size
        // with no scaling.
        int dx = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int metrics[] = (int[]) symbolsMap.getValueObject(c);
            int xt = metrics[MAP_ID_X];
            int yt = metrics[MAP_ID_Y];
            int wt = metrics[MAP_ID_WIDTH];
            int ht = metrics[MAP_ID_HEIGHT];
            g.drawImage(bufferedImage, x + dx, y, x + dx + wt, y + ht, xt, yt, xt + wt, yt + ht, null);
            dx += wt + symbolIndent;
        }
    }

    public int drawText(GLGraphics g, String text, int x, int y) {
        // First use uploads the atlas, which needs a current GL context.
        if (!initializedGL) initGL(g);

        g.gl.glEnable(GL.GL_TEXTURE_2D);
        g.gl.glEnable(GL.GL_BLEND);
        // Standard alpha blending, so transparent atlas pixels leave the background visible.
        g.gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        g.gl.glBindTexture(GL.GL_TEXTURE_2D, textureIds[0]);

        int dx = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int metrics[] = (int[]) symbolsMap.getValueObject(c);
            float xt = metrics[MAP_ID_X];
            float yt = metrics[MAP_ID_Y];
            float wt = metrics[MAP_ID_WIDTH];
            float ht = metrics[MAP_ID_HEIGHT];
            g.gl.glBegin(GL2.GL_QUADS);
            float w = bufferedImage.getWidth();
            float h = bufferedImage.getHeight();
            // Texture coordinates are the pixel rectangle divided by atlas size, and the quad has
            // the same pixel size, so with nearest filtering glyphs map one to one.
            g.gl.glTexCoord2f(xt / w, yt / h);
            g.gl.glVertex2f(x + dx, y);
            g.gl.glTexCoord2f((xt + wt) / w, yt / h);
            g.gl.glVertex2f(x + dx + wt, y);
            g.gl.glTexCoord2f((xt + wt) / w, (yt + ht) / h);
            g.gl.glVertex2f(x + dx + wt, y + ht);
            g.gl.glTexCoord2f(xt / w, (yt + ht) / h);
            g.gl.glVertex2f(x + dx, y + ht);
            g.gl.glEnd();
            dx += wt + symbolIndent;
        }
        // Texturing and blending are switched off again; the texture binding is left as is.
        g.gl.glDisable(GL.GL_TEXTURE_2D);
        g.gl.glDisable(GL.GL_BLEND);
        // Returns the x just past the text so a caller can keep drawing on the same line;
        // getTextWidth sums the same advances as dx.
        return x + getTextWidth(text);
    }

    /**
     * Mirrors the GLGraphics overload through the GLI wrapper calls.
     */
    public int drawText(GLI g, String text, int x, int y) {
        if (!initializedGL) initGL(g);

        g.enableTexture2D(true);
        g.enableBlend(true);
        g.blendFunc_SrcAlpha_OneMinusSrcAlpha();
        g.bindTexture2D(textureIds[0]);

        int dx = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int metrics[] = (int[]) symbolsMap.getValueObject(c);
            float xt = metrics[MAP_ID_X];
            float yt = metrics[MAP_ID_Y];
            float wt = metrics[MAP_ID_WIDTH];
            float ht = metrics[MAP_ID_HEIGHT];
            g.beginQuads();
            float w = bufferedImage.getWidth();
            float h = bufferedImage.getHeight();
            g.texCoord2F(xt / w, yt / h);
            g.vertex2F(x + dx, y);
            g.texCoord2F((xt + wt) / w, yt / h);
            g.vertex2F(x + dx + wt, y);
            g.texCoord2F((xt + wt) / w, (yt + ht) / h);
            g.vertex2F(x + dx + wt, y + ht);
            g.texCoord2F(xt / w, (yt + ht) / h);
            g.vertex2F(x + dx, y + ht);
            g.end();
            dx += wt + symbolIndent;
        }
        g.enableTexture2D(false);
        g.enableBlend(false);
        return x + getTextWidth(text);
    }

    /**
     * Draws the whole atlas at native size with its top-left at (x, y), showing the symbol layout.
     */
    public void drawTexture(GLGraphics g, int x, int y) {
        if (!initializedGL) initGL(g);

        g.gl.glEnable(GL.GL_TEXTURE_2D);
        g.gl.glEnable(GL.GL_BLEND);
        g.gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        g.gl.glBindTexture(GL.GL_TEXTURE_2D, textureIds[0]);
        g.gl.glBegin(GL2.GL_QUADS);
        g.gl.glTexCoord2f(0f, 0f);
        g.gl.glVertex2f(x, y);
        g.gl.glTexCoord2f(1f, 0f);
        g.gl.glVertex2f(x + bufferedImage.getWidth(), y);
        g.gl.glTexCoord2f(1f, 1f);
        g.gl.glVertex2f(x + bufferedImage.getWidth(), y + bufferedImage.getHeight());
        g.gl.glTexCoord2f(0f, 1f);
        g.gl.glVertex2f(x, y + bufferedImage.getHeight());
        g.gl.glEnd();
        g.gl.glDisable(GL.GL_TEXTURE_2D);
        g.gl.glDisable(GL.GL_BLEND);
    }

    // FUNCTIONS //////////////////////////////////////////////////////////////////////////////////////////////////////

    public int getTextWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // An unregistered char stops the measurement with an exception naming it.
            if (!symbolsMap.containsKey(c))
                throw new RuntimeException(new StringBuilder("GLFont: symbol <").append(c).append("> not supported.").toString());
            int metrics[] = (int[]) symbolsMap.getValueObject(c);
            int wt = metrics[MAP_ID_WIDTH];
            // Two symbols of widths 10 and 12 with symbolIndent 0 give 22; an empty string gives
            // 0.
            width += wt + symbolIndent;
        }
        return width;
    }
}
