package solmevik.common.graphics.opengl;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import solmevik.common.graphics.frames.GLI;
import solmevik.common.util.ImageManager;
import solmevik.common.util.MathUtil;
import solmevik.common.util.TimeUtil;

/**
 * Holds a BufferedImage as one OpenGL 2D texture, with parallel methods for GLGraphics (raw GL
 * calls) and GLI. GL calls need the context that created the texture to be
 * current. Drawing methods turn off the texturing and blending they enabled before returning, and
 * leave the texture bound.
 */
public class GLImage {
    private BufferedImage bufferedImage;
    private int[] textureId = new int[1];              // OpenGL texture id, assigned by glGenTextures.
    /**
     * Staging buffer for uploads, reused across updates while its byte size stays the same.
     */
    private ByteBuffer textureBuffer;
    /**
     * Holds one row of ARGB pixels from getRGB and is reused while the width stays the same.
     */
    private int[] pixels;
    private int[] pboIds = new int[2];          // Two pixel unpack buffer objects, used alternately.
    /**
     * <code>true</code> if the PBO-related functions and the
     * <code>GL_ARB_pixel_buffer_object</code> extension are available,
     * otherwise <code>false</code>.
     */
    private boolean pboSupported;
    /**
     * 0 - PBO is not used.
     * 1 - a single PBO is used.
     * 2 - two PBOs are used alternately.
     */
    private int pboMode;
    /**
     * Index of the PBO uploaded to the texture on each PBO update.
     */
    private int pboIndex = 0;
    /**
     * Index of the PBO filled with the current image on each PBO update.
     */
    private int pboNextIndex = 0;
    private int pboSize;                                // Size of each PBO in bytes.

    public GLImage(GLGraphics g, String imagePath) {
        this(g, ImageManager.readImageRelativePath(imagePath));
    }

    public GLImage(GLI gl, String imagePath) {
        this(gl, ImageManager.readImageRelativePath(imagePath));
    }

    public GLImage(GLGraphics g, File file) {
        this(g, ImageManager.readImage(file));
    }
    
    public GLImage(GLI gl, File file) {
        this(gl, ImageManager.readImage(file));
    }

    public GLImage(GLGraphics g, BufferedImage bufferedImage) {
        this.bufferedImage = bufferedImage;

        g.gl.glEnable(GL.GL_TEXTURE_2D);                                // Enables two dimensional (2D) texture mapping.

        g.gl.glGenTextures(1, textureId, 0);                            // Generates OpenGL unique texture id(s).
        g.gl.glBindTexture(GL.GL_TEXTURE_2D, textureId[0]);             // Use this texture.

        if (pixels == null || pixels.length != bufferedImage.getWidth()) {
            pixels = new int[bufferedImage.getWidth()];
        }
        // This local shadows the field, so the field stays null after construction until
        // updateImage or drawImagePixels allocates it.
        ByteBuffer textureBuffer = ByteBuffer.allocateDirect(bufferedImage.getWidth() * bufferedImage.getHeight() * 4); // Four components: red, green, blue and alpha.
        for (int yt = 0; yt < bufferedImage.getHeight(); yt++) {
            bufferedImage.getRGB(0, yt, bufferedImage.getWidth(), 1, pixels, 0, bufferedImage.getWidth()); // 1 y row of ARGB pixels.
            for (int j = 0; j < bufferedImage.getWidth(); j++) {
                textureBuffer.put((byte) (pixels[j]       & 0xFF));      // put B to the buffer.
                textureBuffer.put((byte) (pixels[j] >>  8 & 0xFF));      // put G to the buffer.
                textureBuffer.put((byte) (pixels[j] >> 16 & 0xFF));      // put R to the buffer.
                textureBuffer.put((byte) (pixels[j] >> 24 & 0xFF));      // put A to the buffer.
            }
        }
        textureBuffer.rewind();                                         // Move cursor to the beginning of the buffer.

        g.gl.glTexImage2D(GL.GL_TEXTURE_2D,                 // A 2D texture target.
                          0,                                // Level-of-detail number. Level 0 is the base image level.
                          GL.GL_RGBA,                       // Internal format.
                          bufferedImage.getWidth(),         // Texture image width, in pixels.
                          bufferedImage.getHeight(),        // Texture image height, in pixels.
                          0,                                // Border width.
                          GL.GL_BGRA,                       // Format of the pixel data.
                          GL.GL_UNSIGNED_BYTE,              // Data type of the pixel data.
                          textureBuffer);

        // Only level 0 is uploaded, so a mipmapped minification filter would leave the texture
        // incomplete; GL_NEAREST needs no mipmaps.
        g.gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST); // Default: GL_NEAREST_MIPMAP_LINEAR.
        g.gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);

        // Clamping keeps coordinates 0 and 1 on the edge texels instead of wrapping to the
        // opposite edge.
        g.gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
        g.gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);

        // With GL_REPLACE the current colour does not tint the texture. paintV2BadVersion and
        // paintV3 change the mode and leave it changed; overloads that do not set the mode draw
        // with whatever mode was set last.
        g.gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);

        g.gl.glDisable(GL.GL_TEXTURE_2D);                               // We don't use texture now, so disable.
    }
    
    public GLImage(GLI gl, BufferedImage bufferedImage) {
        this.bufferedImage = bufferedImage;
        final int w = bufferedImage.getWidth();
        final int h = bufferedImage.getHeight();

        gl.enableTexture2D(true);
        gl.genTextures(1, textureId, 0);
        gl.bindTexture2D(textureId[0]);

        if (pixels == null || pixels.length != w) {
            pixels = new int[w];
        }
        // This local also shadows the field; the field is first allocated by updateImage.
        ByteBuffer textureBuffer = ByteBuffer.allocateDirect(w * h * 4);    // Four components: red, green, blue and alpha.
        // The int view has its own position, so puts through it leave textureBuffer's position at
        // 0.
        final IntBuffer textureIntBuffer = textureBuffer.asIntBuffer();
        for (int yt = 0; yt < h; yt++) {
            bufferedImage.getRGB(0, yt, w, 1, pixels, 0, w);                // 1 y row of ARGB pixels.
            for (int j = 0; j < w; j++) {
                // A new ByteBuffer and its int view are big-endian, so each int is stored as bytes
                // R, G, B, A. Example: ARGB 0x80112233 becomes 0x11223380. The & 0xFF drops the
                // sign bits that >> copies in when alpha is 0x80 or more.
                textureIntBuffer.put(
                        (pixels[j] & 0x00FFFFFF) << 8                    // ARGB repacked as RGBA.
                        | (pixels[j] >> 24 & 0xFF)
                        );
            }
        }
        textureBuffer.rewind();

        gl.texImage2D(w,
                      h,
                      textureBuffer);

        // Nearest filtering is needed here too, since only level 0 exists.
        gl.texParameterTexture2DMinFilterNearest();
        gl.texParameterTexture2DMagFilterNearest();

        gl.texParameterTexture2DWrapSClampToEdge();
        gl.texParameterTexture2DWrapTClampToEdge();

        gl.texEnvTextureEnvModeReplace();
        
        gl.enableTexture2D(false);
        
        // This is probed after the texture exists. generatePBOs sizes its buffers from
        // bufferedImage, which is already set.
        pboSupported = checkForPBOSupport(gl);
        System.out.println("pboSupported = " + pboSupported + ".");
        if (pboSupported) {
            generatePBOs(gl);
        }
    }
    
    /**
     * All eight ARB buffer entry points and the extension must be present. As a side effect this
     * sets pboMode to 2 on success and 0 otherwise.
     */
    private boolean checkForPBOSupport(GLI gl) {
        boolean functionAvailability  = gl.isFunctionAvailable("glGenBuffersARB")
                                        && gl.isFunctionAvailable("glBindBufferARB")
                                        && gl.isFunctionAvailable("glBufferDataARB")
                                        && gl.isFunctionAvailable("glBufferSubDataARB")
                                        && gl.isFunctionAvailable("glDeleteBuffersARB")
                                        && gl.isFunctionAvailable("glGetBufferParameterivARB")
                                        && gl.isFunctionAvailable("glMapBufferARB")
                                        && gl.isFunctionAvailable("glUnmapBufferARB");
        boolean wglExtSwapAvailability = true;
        boolean glArbPBOAvailability   = gl.isExtensionAvailable("GL_ARB_pixel_buffer_object");
        if (functionAvailability && wglExtSwapAvailability && glArbPBOAvailability) {
            pboMode = 2;
            return true;
        } else {
            pboMode = 0;
            return false;
        }
    }
    
    private void generatePBOs(GLI gl) {
        int bytePerPixel = 4;
        // The PBOs are sized once from the constructor image. Each later updateImage writes w * h
        // * 4 bytes of its own image into them and uploads a w by h region, so that image needs
        // the constructor's dimensions.
        this.pboSize = bufferedImage.getWidth() * bufferedImage.getHeight() * bytePerPixel;
        System.out.println("pboSize = " + pboSize + ".");
        
        // Generates two pixel unpack buffer object ids.
        gl.genBuffers(pboIds);
        System.out.println("gl.genBuffers(pboIds);");
        System.out.println("pboIds.length = " + pboIds.length + ", pboIds = { " + pboIds[0] + ", " + pboIds[1] + " }.");

        // Allocates the same size for both buffers.
        gl.bindBufferPixelUnpackBuffer(pboIds[0]);
        gl.bufferDataPixelUnpackBufferStreamDraw(pboSize);
        
        gl.bindBufferPixelUnpackBuffer(pboIds[1]);
        gl.bufferDataPixelUnpackBufferStreamDraw(pboSize);
        
        // Leaving the unpack target empty lets later texImage2D and texSubImage2D calls with a
        // ByteBuffer read client memory. Otherwise they would take the argument as an offset into
        // a PBO.
        gl.bindBufferPixelUnpackBuffer(0);
    }

    public void setAsTexture(GLGraphics g) {
        // This only binds the texture. Drawing methods disable GL_TEXTURE_2D before returning, so
        // a caller drawing with this texture must enable texturing itself.
        g.gl.glBindTexture(GL.GL_TEXTURE_2D, textureId[0]); // Use this texture only.
    }
    
    public void setAsTexture(GLI gl) {
        gl.bindTexture2D(textureId[0]); // Use this texture only.
    }

    public void updateImage(GLGraphics g, BufferedImage bufferedImage) {
        this.bufferedImage = bufferedImage;

        g.gl.glEnable(GL.GL_TEXTURE_2D);                                    // Enables two dimensional (2D) texture mapping.
        g.gl.glBindTexture(GL.GL_TEXTURE_2D, textureId[0]);                 // Use this texture (textureId[0]).

        if (pixels == null || pixels.length != bufferedImage.getWidth()) {
            pixels = new int[bufferedImage.getWidth()];
        }
        final int bufferSize = bufferedImage.getWidth() * bufferedImage.getHeight() * 4; // Four components: red, green, blue and alpha.
        // The buffer is shared with drawImagePixels and reallocated only when the byte size
        // changes. The rewind after filling puts the position back to 0 for the upload and for the
        // next fill.
        if (textureBuffer == null || textureBuffer.capacity() != bufferSize) {
            textureBuffer = ByteBuffer.allocateDirect(bufferSize);
            System.out.println("ByteBuffer.allocateDirect(" + bufferSize + ").");
        }
        for (int yt = 0; yt < bufferedImage.getHeight(); yt++) {
            bufferedImage.getRGB(0, yt, bufferedImage.getWidth(), 1, pixels, 0, bufferedImage.getWidth()); // 1 y row of ARGB pixels.
            for (int j = 0; j < bufferedImage.getWidth(); j++) {
                // Writing B, G, R, A one byte at a time matches GL_BGRA with GL_UNSIGNED_BYTE
                // below, whatever the platform byte order.
                textureBuffer.put((byte) (pixels[j]       & 0xFF));      // put B to the buffer.
                textureBuffer.put((byte) (pixels[j] >>  8 & 0xFF));      // put G to the buffer.
                textureBuffer.put((byte) (pixels[j] >> 16 & 0xFF));      // put R to the buffer.
                textureBuffer.put((byte) (pixels[j] >> 24 & 0xFF));      // put A to the buffer.
            }
        }
        textureBuffer.rewind();

        // Replaces the contents of the existing texture.
        g.gl.glTexSubImage2D(GL.GL_TEXTURE_2D,             // target.
                             0,                            // level.
                             0,                            // xoffset.
                             0,                            // yoffset.
                             bufferedImage.getWidth(),     // width. // Specifies the width of the texture subimage.
                             bufferedImage.getHeight(),    // height. // Specifies the height of the texture subimage.
                             GL.GL_BGRA,                   // format.
                             GL.GL_UNSIGNED_BYTE,          // type.
                             textureBuffer);               // pixels.
        
        g.gl.glDisable(GL.GL_TEXTURE_2D);                                 // We don't use texture now, so disable.
    }
    
    /**
     * Without PBO support, the image is converted and uploaded directly. With PBOs, the previously
     * filled PBO is uploaded and the other is filled from this image. texSubImage2D needs the
     * region to fit the texture created in the constructor, so w and h must not exceed its size.
     */
    public void updateImage(GLI gl, BufferedImage bufferedImage) {
        this.bufferedImage = bufferedImage;
        final int w = bufferedImage.getWidth();
        final int h = bufferedImage.getHeight();
        
        if (!pboSupported) {
            gl.enableTexture2D(true);
            gl.bindTexture2D(textureId[0]);
            
            if (pixels == null || pixels.length != w) {
                pixels = new int[w];
            }
            // w * h * 4 is an int product, so it stays exact only below 2^29 pixels; 16384 x 16384
            // gives 2^30 bytes.
            final int bufferSize = w * h * 4;        // Four components: red, green, blue and alpha.
            if (textureBuffer == null || textureBuffer.capacity() != bufferSize) {
                textureBuffer = ByteBuffer.allocateDirect(bufferSize);
                System.out.println("textureBuffer = ByteBuffer.allocateDirect(" + bufferSize + ").");
            }
            
            // A fresh view is taken on every call, so writing always starts at byte 0 of the
            // reused buffer.
            final IntBuffer textureIntBuffer = textureBuffer.asIntBuffer();
            for (int yt = 0; yt < h; yt++) {
                bufferedImage.getRGB(0, yt, w, 1, pixels, 0, w); // 1 y row of ARGB pixels.
                for (int j = 0; j < w; j++) {
                    // Same repacking as the constructor: with the big-endian view, bytes land as
                    // R, G, B, A.
                    textureIntBuffer.put(
                            (pixels[j] & 0x00FFFFFF) << 8            // ARGB repacked as RGBA.
                            | (pixels[j] >> 24 & 0xFF)
                            );
                }
            }
            textureBuffer.rewind();

            gl.texSubImage2D(bufferedImage.getWidth(),     // width.
                             bufferedImage.getHeight(),   // height.
                             textureBuffer);      // pixels.
            
            gl.enableTexture2D(false);
            return;
        }
        
        // PixelBufferObjects are used.
        // increment pbo index used for glTexSubImage call
        if (pboMode == 1) {
            // Mode 1 uploads PBO 0 and then refills that same PBO, so the texture also shows the
            // pixels written on the previous call.
            pboNextIndex = 0;
            pboIndex = 0;
        }
        else if (pboMode == 2) {
            // For a single instance, the texture is fed from the PBO filled on the previous call,
            // and then the other PBO is refilled, so the texture lags one call behind. Example:
            // pboIndex 0 becomes 1, PBO 1 is uploaded and PBO 0 is refilled; the next call uploads
            // PBO 0.
            pboIndex = (pboIndex + 1) % 2;              // 1 -> 0; 0 -> 1.
            pboNextIndex = (pboIndex + 1) % 2;          // 1 -> 0; 0 -> 1.
        } else
            throw new RuntimeException("Unknown pboMode = " + pboMode + ".");

        // The upload needs only the binding; whether GL_TEXTURE_2D is enabled matters only for
        // drawing.
        gl.bindTexture2D(textureId[0]);
        
        // copy pixels from PBO to texture object
        gl.bindBufferPixelUnpackBuffer(pboIds[pboIndex]);
        
        // This upload has to run while pboIds[pboIndex] is bound. The pixels written into that PBO
        // earlier supply all w * h * 4 bytes.
        gl.texSubImage2D(w,
                         h,
                         0L);                                        // Offset into the bound PBO.

        // bind PBO to update pixel values
        gl.bindBufferPixelUnpackBuffer(pboIds[pboNextIndex]);
        
        // Storage is re-specified before mapping so the map need not wait for the upload just
        // issued. In mode 1 that upload reads this same PBO.
        gl.bufferDataPixelUnpackBufferStreamDraw(pboSize);         // Discards the old PBO data.
        
        // map the buffer object into client's memory
        ByteBuffer byteBuffer = gl.glMapBufferPixelUnpackBufferWriteOnly();
        // If mapping fails, nothing is written or unmapped, and the next call uploads the storage
        // just re-specified.
        if(byteBuffer != null) {
            this.updatePixels(byteBuffer);
            // The buffer must be unmapped before GL uses it again, including for the upload on the
            // next call.
            gl.glUnmapBufferPixelUnpackBuffer();
        }
        // Unbinds the PBO.
        gl.bindBufferPixelUnpackBuffer(0);
    }
    
    /**
     * Writes w * h ints, row 0 first, starting at the mapped buffer's current position.
     */
    private void updatePixels(ByteBuffer byteBuffer) {
        final int w = bufferedImage.getWidth();
        final int h = bufferedImage.getHeight();
        final int version = 2;
        
        if (version == 1) {
            final IntBuffer intBuffer = byteBuffer.asIntBuffer();
            
            // Fills the buffer with random opaque pixels.
            for (int i = 0; i < h; i++)
                for (int j = 0; j < w; j++) {
                    intBuffer.put(MathUtil.getRandom(Integer.MAX_VALUE) | 0xFF000000);
                }
            return;
        }
        if (version == 2) {
            final IntBuffer intBuffer = byteBuffer.asIntBuffer();
            if (pixels == null || pixels.length != w)
                pixels = new int[w];

            for (int yt = 0; yt < h; yt++) {
                bufferedImage.getRGB(0, yt, w, 1, pixels, 0, w); // 1 y row of ARGB pixels.
                // ARGB becomes ABGR, for example 0x80112233 becomes 0x80332211. Masking before the
                // shift by 16 keeps the alpha sign bit out of the low byte.
                for(int j = 0; j < w; j++) {
                    // Swaps red and blue, keeps green and alpha.
                    intBuffer.put((pixels[j] & 0x00FF0000) >> 16
                                  | pixels[j] & 0x0000FF00
                                  | (pixels[j] & 0x000000FF) << 16
                                  | pixels[j] & ~0x00FFFFFF);
                }
            }
            return;
        }
        throw new RuntimeException("Unsupported version = " + version + ".");
    }

    public void drawImagePixels(GLGraphics g, BufferedImage bufferedImage) {
        this.bufferedImage = bufferedImage;

        if (pixels == null || pixels.length != bufferedImage.getWidth()) {
            pixels = new int[bufferedImage.getWidth()];
        }
        final int bufferSize = bufferedImage.getWidth() * bufferedImage.getHeight() * 4; // Four components: red, green, blue and alpha.
        if (textureBuffer == null || textureBuffer.capacity() != bufferSize) {
            textureBuffer = ByteBuffer.allocateDirect(bufferSize);
            System.out.println("ByteBuffer.allocateDirect(" + bufferSize + ").");
        }

        // The measured time covers the conversion loop and the glDrawPixels call, and it is
        // printed on every call.
        long t1 = System.nanoTime();
        for (int yt = 0; yt < bufferedImage.getHeight(); yt++) {
            bufferedImage.getRGB(0, yt, bufferedImage.getWidth(), 1, pixels, 0, bufferedImage.getWidth()); // 1 y row of ARGB pixels.
            for (int j = 0; j < bufferedImage.getWidth(); j++) {
                // R, G, B, A bytes match GL_RGBA with GL_UNSIGNED_BYTE below.
                textureBuffer.put((byte) (pixels[j] >> 16 & 0xFF));      // Red   // put R to the buffer.
                textureBuffer.put((byte) (pixels[j] >>  8 & 0xFF));      // Green // put G to the buffer.
                textureBuffer.put((byte) (pixels[j]       & 0xFF));      // Blue  // put B to the buffer.
                textureBuffer.put((byte) (pixels[j] >> 24 & 0xFF));      // Alpha // put A to the buffer.
            }
        }
        textureBuffer.rewind();

        g.gl.glRasterPos2i(0, bufferedImage.getHeight() - 1);

        g.gl.glDrawPixels(bufferedImage.getWidth(),
                          bufferedImage.getHeight(),
                          GL.GL_RGBA,
                          GL.GL_UNSIGNED_BYTE,
                          textureBuffer);

        long t2 = System.nanoTime();
        System.out.println(TimeUtil.timeNanosecondsToString(t2 - t1));
    }

    public void paint(GLGraphics g, final int x, final int y) {
        g.gl.glEnable(GL.GL_TEXTURE_2D);                                          // Enables two dimensional (2D) texture mapping.
        g.gl.glBindTexture(GL.GL_TEXTURE_2D, textureId[0]);                       // Use this texture (textureId[0]).

        g.gl.glEnable(GL.GL_BLEND);                                      // Needed for image transparent PNG pixels to be transparent, not black.
        g.gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

        g.gl.glBegin(GL2.GL_QUADS);                                              // Start drawing four sided (quad) polygon.
        // The same offset on every corner shifts the quad by 0.375 pixel without changing its
        // size. Example: x = 10 with width 32 puts the edges at 9.625 and 41.625.
        float dx = -0.375f;                                                     // Hack for non blurry textures.
        float dy = -0.375f;                                                     // Hack for non blurry texture's borders.
        // Image row 0 is uploaded first, so t = 0 is its top row; it is placed at y, and the last
        // row at y + height.
        g.gl.glTexCoord2f(0f, 0f);  g.gl.glVertex2f(x + dx,                      y + dy);
        g.gl.glTexCoord2f(0f, 1f);  g.gl.glVertex2f(x + dx,                      y + bufferedImage.getHeight() + dy);
        g.gl.glTexCoord2f(1f, 1f);  g.gl.glVertex2f(x + bufferedImage.getWidth() + dx, y + bufferedImage.getHeight() + dy);
        g.gl.glTexCoord2f(1f, 0f);  g.gl.glVertex2f(x + bufferedImage.getWidth() + dx, y + dy);
        g.gl.glEnd();                                                            // Done drawing the polygon.

        g.gl.glDisable(GL.GL_BLEND);
        g.gl.glDisable(GL.GL_TEXTURE_2D);
    }
    
    public void paint(GLI gl, final int x, final int y) {
        gl.enableTexture2D(true);                                          // Enables two dimensional (2D) texture mapping.
        gl.bindTexture2D(textureId[0]);                       // Use this texture (textureId[0]).

        gl.enableBlend(true);                                      // Enables blending. // Needed for image transparent PNG pixels to be transparent, not black.
        gl.blendFunc_SrcAlpha_OneMinusSrcAlpha();

        gl.beginQuads();                                                  // Start drawing four sided (quad) polygon.
        float dx = -0.375f;                                                     // Hack for non blurry textures.
        float dy = -0.375f;                                                     // Hack for non blurry texture's borders.
        gl.texCoord2F(0f, 0f); gl.vertex2F(x + dx,                      y + dy);
        gl.texCoord2F(0f, 1f); gl.vertex2F(x + dx,                      y + bufferedImage.getHeight() + dy);
        gl.texCoord2F(1f, 1f); gl.vertex2F(x + bufferedImage.getWidth() + dx, y + bufferedImage.getHeight() + dy);
        gl.texCoord2F(1f, 0f); gl.vertex2F(x + bufferedImage.getWidth() + dx, y + dy);
        gl.end();                                                            // Done drawing the polygon.

        gl.enableBlend(false);
        gl.enableTexture2D(false);
    }

    // Draws the image, then darkens it with a black quad of alpha (100 - brightness) / 100.
    public void paint(GLGraphics g, final int x, final int y, final int brightness) {
        final int w = bufferedImage.getWidth();
        final int h = bufferedImage.getHeight();
        
        g.gl.glEnable(GL.GL_BLEND);                                      // Needed for image transparent PNG pixels to be transparent, not black.
        g.gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        
        g.gl.glEnable(GL.GL_TEXTURE_2D);                                          // Enables two dimensional (2D) texture mapping.
        g.gl.glBindTexture(GL.GL_TEXTURE_2D, textureId[0]);                       // Use this texture (textureId[0]).

        g.gl.glBegin(GL2.GL_QUADS);                                              // Start drawing four sided (quad) polygon.
        float dx = -0.375f; // Hack for non blurry textures.
        float dy = -0.375f; // Hack for non blurry texture's borders.
        g.gl.glTexCoord2f(0f, 0f); g.gl.glVertex2f(x + dx, y + dy);
        g.gl.glTexCoord2f(0f, 1f); g.gl.glVertex2f(x + dx, y + h + dy);
        g.gl.glTexCoord2f(1f, 1f); g.gl.glVertex2f(x + w + dx, y + h + dy);
        g.gl.glTexCoord2f(1f, 0f); g.gl.glVertex2f(x + w + dx, y + dy);
        g.gl.glEnd();                                                            // Done drawing the polygon.

        // Texturing must be off for the black quad; otherwise it would be drawn with the texture
        // at the last coordinate set, (1, 0).
        g.gl.glDisable(GL.GL_TEXTURE_2D);
        
        // Brightness 100 gives alpha 0 (no change), 75 gives 0.25, and 0 gives opaque black. The
        // quad covers the whole rectangle, including where the image is transparent. The current
        // colour stays this black after return.
        g.gl.glColor4fv(new float[] {0.0f, 0.0f, 0.0f, (100.0f - brightness)/100.0f}, 0);
        g.gl.glBegin(GL2.GL_QUADS);
        g.gl.glVertex2i(x, y);
        g.gl.glVertex2i(x + w, y);
        g.gl.glVertex2i(x + w, y + h);
        g.gl.glVertex2i(x, y + h);
        g.gl.glEnd();
        
        g.gl.glDisable(GL.GL_BLEND);
    }
    
    // Draws the image, then darkens it with a black quad of alpha (100 - brightness) / 100.
    public void paint(GLI gl, final int x, final int y, final int brightness) {
        final int w = bufferedImage.getWidth();
        final int h = bufferedImage.getHeight();
        
        gl.enableBlend(true);
        gl.blendFunc_SrcAlpha_OneMinusSrcAlpha();
        
        gl.enableTexture2D(true);
        gl.bindTexture2D(textureId[0]);

        gl.beginQuads();
        float dx = -0.375f; // Hack for non blurry textures.
        float dy = -0.375f; // Hack for non blurry texture's borders.
        gl.texCoord2F(0f, 0f); gl.vertex2F(x + dx, y + dy);
        gl.texCoord2F(0f, 1f); gl.vertex2F(x + dx, y + h + dy);
        gl.texCoord2F(1f, 1f); gl.vertex2F(x + w + dx, y + h + dy);
        gl.texCoord2F(1f, 0f); gl.vertex2F(x + w + dx, y + dy);
        gl.end();
        
        gl.enableTexture2D(false);
        
        // Same darkening alpha as the GLGraphics overload; the current colour is left at this
        // black.
        gl.color4Fv(new float[] {0.0f, 0.0f, 0.0f, (100.0f - brightness)/100.0f}, 0);
        gl.beginQuads();
        gl.vertex2I(x, y);
        gl.vertex2I(x + w, y);
        gl.vertex2I(x + w, y + h);
        gl.vertex2I(x, y + h);
        gl.end();
        
        gl.enableBlend(false);
    }
    
    // Adjusts brightness with the GL_COMBINE texture environment: adds the primary color to the texture
    // for brightness >= 100%, subtracts it otherwise.
    public void paintV2BadVersion(GLGraphics g, final int x, final int y, final int brightness) {
        final int w = bufferedImage.getWidth();
        final int h = bufferedImage.getHeight();
        
        g.gl.glEnable(GL.GL_BLEND);                                      // Needed for image transparent PNG pixels to be transparent, not black.
        g.gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        
        g.gl.glEnable(GL.GL_TEXTURE_2D);                                          // Enables two dimensional (2D) texture mapping.
        g.gl.glBindTexture(GL.GL_TEXTURE_2D, textureId[0]);                       // Use this texture (textureId[0]).

        g.gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_COMBINE);
        // Example: 150 adds 0.5 to each texture RGB component, and 60 subtracts 0.4; combine
        // results are clamped to [0, 1]. Alpha comes from the texture alone, so the colour's alpha
        // is not used.
        float brightnessF = (brightness / 100f); // Converting percentages to float.
        if (brightnessF >= 1f) {
            g.gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_COMBINE_RGB, GL2.GL_ADD);
            g.gl.glColor4f(brightnessF - 1f,
                           brightnessF - 1f,
                           brightnessF - 1f,
                           brightnessF - 1f);
        } else {
            g.gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_COMBINE_RGB, GL2.GL_SUBTRACT);
            g.gl.glColor4f(1f - brightnessF,
                           1f - brightnessF,
                           1f - brightnessF,
                           1f - brightnessF);
        }
        
        g.gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_SOURCE0_RGB, GL.GL_TEXTURE);
        g.gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_SOURCE1_RGB, GL2.GL_PRIMARY_COLOR);
        g.gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_COMBINE_ALPHA, GL.GL_REPLACE);
        g.gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_SOURCE0_ALPHA, GL.GL_TEXTURE);

        g.gl.glBegin(GL2.GL_QUADS);                                              // Start drawing four sided (quad) polygon.
        float dx = -0.375f;                                                     // Hack for non blurry textures.
        float dy = -0.375f;                                                     // Hack for non blurry texture's borders.
        g.gl.glTexCoord2f(0f, 0f); g.gl.glVertex2f(x + dx, y + dy);
        g.gl.glTexCoord2f(0f, 1f); g.gl.glVertex2f(x + dx, y + h + dy);
        g.gl.glTexCoord2f(1f, 1f); g.gl.glVertex2f(x + w + dx, y + h + dy);
        g.gl.glTexCoord2f(1f, 0f); g.gl.glVertex2f(x + w + dx, y + dy);
        g.gl.glEnd();                                                            // Done drawing the polygon.
        
        g.gl.glDisable(GL.GL_TEXTURE_2D);
        g.gl.glDisable(GL.GL_BLEND);
    }
    
    // Modulates the texture with a grey color of intensity brightness / 100.
    public void paintV3(GLGraphics g, final int x, final int y, final int brightness, final boolean needAlphaBlending) {
        final int w = bufferedImage.getWidth();
        final int h = bufferedImage.getHeight();
        
        // When false, blending is neither enabled nor disabled, so it stays as the caller left it.
        if (needAlphaBlending) {
            g.gl.glEnable(GL.GL_BLEND);                                      // Needed for image transparent PNG pixels to be transparent, not black.
            g.gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        }
        
        g.gl.glEnable(GL.GL_TEXTURE_2D);                                          // Enables two dimensional (2D) texture mapping.
        g.gl.glBindTexture(GL.GL_TEXTURE_2D, textureId[0]);                       // Use this texture (textureId[0]).

        g.gl.glTexEnvi(GL2.GL_TEXTURE_ENV,
                       GL2.GL_TEXTURE_ENV_MODE,
                       GL2.GL_MODULATE); // Texture color values and the interpolated color values are multiplied.

        // Brightness 50 halves each RGB component of the texture, and alpha 1 keeps the texture
        // alpha. The mode stays GL_MODULATE and the colour stays grey after return.
        float brightnessF = brightness / 100f;
        g.gl.glColor4f(brightnessF,
                       brightnessF,
                       brightnessF,
                       1f);

        g.gl.glBegin(GL2.GL_QUADS);                                              // Start drawing four sided (quad) polygon.
        float dx = -0.375f; // Hack for non blurry textures.
        float dy = -0.375f; // Hack for non blurry texture's borders.
        g.gl.glTexCoord2f(0f, 0f); g.gl.glVertex2f(x + dx, y + dy);
        g.gl.glTexCoord2f(0f, 1f); g.gl.glVertex2f(x + dx, y + h + dy);
        g.gl.glTexCoord2f(1f, 1f); g.gl.glVertex2f(x + w + dx, y + h + dy);
        g.gl.glTexCoord2f(1f, 0f); g.gl.glVertex2f(x + w + dx, y + dy);
        g.gl.glEnd();                                                            // Done drawing the polygon.

        g.gl.glDisable(GL.GL_TEXTURE_2D);
        if (needAlphaBlending)
            g.gl.glDisable(GL.GL_BLEND);
    }
    
    // Modulates the texture with a grey color of intensity brightness / 100.
    public void paintV3(GLI gl, final int x, final int y, final int brightness, final boolean needAlphaBlending) {
        final int w = bufferedImage.getWidth();
        final int h = bufferedImage.getHeight();
        
        if (needAlphaBlending) {
            gl.enableBlend(true);                                      // Enables blending. // Needed for image transparent PNG pixels to be transparent, not black.
            gl.blendFunc_SrcAlpha_OneMinusSrcAlpha();
        }
        
        gl.enableTexture2D(true);                                          // Enables two dimensional (2D) texture mapping.
        gl.bindTexture2D(textureId[0]);                       // Use this texture (textureId[0]).

        gl.texEnvTextureEnvModeModulate();

        // Same as the GLGraphics overload; the mode and the grey colour persist after return.
        float brightnessF = brightness / 100f;
        gl.color4F(brightnessF,
                   brightnessF,
                   brightnessF,
                   1f);

        gl.beginQuads();                                                  // Start drawing four sided (quad) polygon.
        float dx = -0.375f; // Hack for non blurry textures.
        float dy = -0.375f; // Hack for non blurry texture's borders.
        gl.texCoord2F(0f, 0f); gl.vertex2F(x + dx, y + dy);
        gl.texCoord2F(0f, 1f); gl.vertex2F(x + dx, y + h + dy);
        gl.texCoord2F(1f, 1f); gl.vertex2F(x + w + dx, y + h + dy);
        gl.texCoord2F(1f, 0f); gl.vertex2F(x + w + dx, y + dy);
        gl.end();                                                            // Done drawing the polygon.

        gl.enableTexture2D(false);
        if (needAlphaBlending)
            gl.enableBlend(false);
    }

    public void paint(GLGraphics g, final int x, final int y, final int w, final int h) {
        g.gl.glEnable(GL.GL_TEXTURE_2D);                                  // Enables two dimensional (2D) texture mapping.
        g.gl.glBindTexture(GL.GL_TEXTURE_2D, textureId[0]);               // Use this texture (textureId[0]).

        g.gl.glEnable(GL.GL_BLEND);                                      // Needed for image transparent PNG pixels to be transparent, not black.
        g.gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        
        g.gl.glBegin(GL2.GL_QUADS);                                      // Start drawing four sided (quad) polygon.
        // These are integer vertices without the -0.375 offset, and the whole texture is stretched
        // to w by h. Example: a 32 x 32 image with w = 64 shows each texel across two pixels.
        g.gl.glTexCoord2f(0f, 0f);  g.gl.glVertex2i(x,     y);
        g.gl.glTexCoord2f(0f, 1f);  g.gl.glVertex2i(x,     y + h);
        g.gl.glTexCoord2f(1f, 1f);  g.gl.glVertex2i(x + w, y + h);
        g.gl.glTexCoord2f(1f, 0f);  g.gl.glVertex2i(x + w, y);
        g.gl.glEnd();                                                // Done drawing the polygon.

        g.gl.glDisable(GL.GL_BLEND);
        g.gl.glDisable(GL.GL_TEXTURE_2D);
    }
    
    public void paint(GLI gl, final int x, final int y, final int w, final int h) {
        gl.enableTexture2D(true);                                  // Enables two dimensional (2D) texture mapping.
        gl.bindTexture2D(textureId[0]);               // Use this texture (textureId[0]).

        gl.enableBlend(true);                                      // Enables blending. // Needed for image transparent PNG pixels to be transparent, not black.
        gl.blendFunc_SrcAlpha_OneMinusSrcAlpha();
        
        gl.beginQuads();                                          // Start drawing four sided (quad) polygon.
        gl.texCoord2F(0f, 0f);  gl.vertex2I(x,     y);
        gl.texCoord2F(0f, 1f);  gl.vertex2I(x,     y + h);
        gl.texCoord2F(1f, 1f);  gl.vertex2I(x + w, y + h);
        gl.texCoord2F(1f, 0f);  gl.vertex2I(x + w, y);
        gl.end();                                                // Done drawing the polygon.

        gl.enableBlend(false);
        gl.enableTexture2D(false);
    }

    public void paintFragment(GLGraphics g, final int xScreen, final int yScreen, final int xImage, final int yImage, final int w, final int h) {
        g.gl.glEnable(GL.GL_TEXTURE_2D);                                  // Enables two dimensional (2D) texture mapping.
        g.gl.glBindTexture(GL.GL_TEXTURE_2D, textureId[0]);               // Use this texture (textureId[0]).

        g.gl.glEnable(GL.GL_BLEND);
        g.gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

        g.gl.glBegin(GL2.GL_QUADS);                                              // Start drawing four sided (quad) polygon.
        float dx = -0.375f;                                                     // Hack for non blurry textures.
        float dy = -0.375f;                                                     // Hack for non blurry texture's borders.
        // Float sizes keep the division from truncating to 0. Example: xImage 16 and w 16 on a
        // 64-pixel-wide image give s from 0.25 to 0.5.
        final float imageW = bufferedImage.getWidth();
        final float imageH = bufferedImage.getHeight();
        g.gl.glTexCoord2f(xImage      / imageW, yImage      / imageH); g.gl.glVertex2f(xScreen + dx,     yScreen + dy);
        g.gl.glTexCoord2f(xImage      / imageW, (yImage + h) / imageH); g.gl.glVertex2f(xScreen + dx,     yScreen + h + dy);
        g.gl.glTexCoord2f((xImage + w) / imageW, (yImage + h) / imageH); g.gl.glVertex2f(xScreen + w + dx, yScreen + h + dy);
        g.gl.glTexCoord2f((xImage + w) / imageW, yImage      / imageH); g.gl.glVertex2f(xScreen + w + dx, yScreen + dy);
        g.gl.glEnd();                                                            // Done drawing the polygon.

        g.gl.glDisable(GL.GL_BLEND);
        g.gl.glDisable(GL.GL_TEXTURE_2D);
    }
    
    public void paintFragment(GLI gl, final int xScreen, final int yScreen, final int xImage, final int yImage, final int w, final int h) {
        gl.enableTexture2D(true);                                  // Enables two dimensional (2D) texture mapping.
        gl.bindTexture2D(textureId[0]);               // Use this texture (textureId[0]).
        // The mode is reset here, so this overload is not affected by the modulate or combine
        // modes left by other methods.
        gl.texEnvTextureEnvModeReplace();

        gl.enableBlend(true);
        gl.blendFunc_SrcAlpha_OneMinusSrcAlpha();

        gl.beginQuads();                                                  // Start drawing four sided (quad) polygon.
        float dx = -0.375f;                                                     // Hack for non blurry textures.
        float dy = -0.375f;                                                     // Hack for non blurry texture's borders.
        final float imageW = bufferedImage.getWidth();
        final float imageH = bufferedImage.getHeight();
        gl.texCoord2F(xImage      / imageW, yImage      / imageH); gl.vertex2F(xScreen + dx,     yScreen + dy);
        gl.texCoord2F(xImage      / imageW, (yImage + h) / imageH); gl.vertex2F(xScreen + dx,     yScreen + h + dy);
        gl.texCoord2F((xImage + w) / imageW, (yImage + h) / imageH); gl.vertex2F(xScreen + w + dx, yScreen + h + dy);
        gl.texCoord2F((xImage + w) / imageW, yImage      / imageH); gl.vertex2F(xScreen + w + dx, yScreen + dy);
        gl.end();                                                            // Done drawing the polygon.

        gl.enableBlend(false);
        gl.enableTexture2D(false);
    }

    public void paintFragment(GLI gl, final int xImage, final int yImage, final int wImage, final int hImage,
                                      final int xScreen, final int yScreen, final int wScreen, final int hScreen) {
        gl.enableTexture2D(true);                                  // Enables two dimensional (2D) texture mapping.
        gl.bindTexture2D(textureId[0]);               // Use this texture (textureId[0]).
        gl.texEnvTextureEnvModeReplace();

        gl.enableBlend(true);
        gl.blendFunc_SrcAlpha_OneMinusSrcAlpha();

        gl.beginQuads();                                                  // Start drawing four sided (quad) polygon.
        float dx = -0.375f;                                                     // Hack for non blurry textures.
        float dy = -0.375f;                                                     // Hack for non blurry texture's borders.
        final float imageW = bufferedImage.getWidth();
        final float imageH = bufferedImage.getHeight();

        // The image rectangle is stretched to the screen rectangle; wImage 16 with wScreen 48
        // triples each texel's width.
        gl.texCoord2F(xImage         / imageW, yImage         / imageH); gl.vertex2F(xScreen + dx,               yScreen + dy);
        gl.texCoord2F(xImage         / imageW, (yImage + hImage) / imageH); gl.vertex2F(xScreen + dx,               yScreen + hScreen + dy);
        gl.texCoord2F((xImage + wImage) / imageW, (yImage + hImage) / imageH); gl.vertex2F(xScreen + wScreen + dx, yScreen + hScreen + dy);
        gl.texCoord2F((xImage + wImage) / imageW, yImage         / imageH); gl.vertex2F(xScreen + wScreen + dx, yScreen + dy);
        gl.end();                                                            // Done drawing the polygon.

        gl.enableBlend(false);
        gl.enableTexture2D(false);
    }
    
    public int getWidth() {
        return bufferedImage.getWidth();
    }
    
    public int getHeight() {
        return bufferedImage.getHeight();
    }
    
    public String getSizeToString() {
        return bufferedImage.getWidth() + "x" + bufferedImage.getHeight();
    }

    public void delete(GLGraphics g) {
        g.gl.glDeleteTextures(1, textureId, 0);
    }
    
    public void delete(GLI gl) {
        // clear() only resets position and limit; the direct buffer's memory is released when the
        // object is garbage-collected.
        if (textureBuffer != null) {
            textureBuffer.clear();
        }
        gl.deleteTextures(1, textureId, 0);
        if (pboSupported) {
            gl.deleteBuffers(pboIds);
        }
    }
}
