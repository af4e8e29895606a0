/*
 * Adapts the GLI drawing interface onto a JOGL GL2 context, mostly by forwarding each method to
 * one fixed-function OpenGL call with its enum arguments fixed. Every GL method uses the stored
 * context, so setGL must run before any of them; until then the field is null and calls throw
 * NullPointerException. Helper methods combine several raw calls: pixel-exact 2D outlines and
 * fills, 3D wireframes, an on-screen overlay of FPS and input state, and set2Dmode/set3Dmode,
 * which reset projection, viewport, scissor, depth, cull and blend state for each kind of drawing.
 * Clip rectangles are converted between top-left screen coordinates and OpenGL's bottom-left
 * scissor coordinates.
 */
package solmevik.common.graphics.frames;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.GLU;

import java.nio.ByteBuffer;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Rect2I;
import solmevik.common.data._3d.Camera3D;
import solmevik.common.data._3d.Point3D;
import solmevik.common.graphics.opengl.GLColor;
import solmevik.common.graphics.opengl.GLCounterFPS;
import solmevik.common.graphics.opengl.GLFont2;
import solmevik.common.util.input.Key;
import solmevik.common.util.input.MouseButton;

public class GLImplJOGL implements GLI {
	/**
	 * Context that every GL call goes through; replaced by setGL and null until the first call.
	 */
	private GL2 gl;

	/**
	 * GLU helper, used only by gluPerspective.
	 */
	private final GLU glu = new GLU();

	/**
	 * One FPS counter per adapter, painted by showFPSMouseKeyboard.
	 */
	private final GLCounterFPS glCounterFPS = new GLCounterFPS();
	
	public GLImplJOGL() {
		super();
	}
	
	public void setGL(GL2 gl) {
		// Compares references rather than equals, so a repeated call with the same context stays
		// silent and only a changed context is reported.
		if (this.gl != gl) {
			System.out.println("New GL object: " + gl + ".");
		}
		this.gl = gl;
	}
	
	// Matrix
	@Override
	public void glViewport(int x, int y, int width, int height) {
		gl.glViewport(x, y, width, height);
	}
	@Override
	public void matrixModeProjection() {
		gl.glMatrixMode(GL2.GL_PROJECTION);
	}
	@Override
	public void matrixModeModelview() {
		gl.glMatrixMode(GL2.GL_MODELVIEW);
	}
	@Override
	public void loadIdentity() {
		gl.glLoadIdentity();
	}
	@Override
	public void pushMatrix() {
		gl.glPushMatrix();
	}
	@Override
	public void popMatrix() {
		gl.glPopMatrix();
	}
	
	// GLU
	@Override
	public void gluPerspective(float fovY, float aspectRatio, float zNear, float zFar) {
		glu.gluPerspective(fovY, aspectRatio, zNear, zFar);
	}

	// Others
	@Override
	public void shadeModelSmooth() {
		gl.glShadeModel(GL2.GL_SMOOTH);
	}
	@Override
	public void clearColor(float red, float green, float blue, float alpha) {
		gl.glClearColor(red, green, blue, alpha);
	}
	@Override
	public void clearDepth(double depth) {
		gl.glClearDepth(depth);
	}
	@Override
	public void enableDepthTest(boolean enable) {
		if (enable) {
			gl.glEnable(GL.GL_DEPTH_TEST);
		} else {
			gl.glDisable(GL.GL_DEPTH_TEST);
		}
	}
	@Override
	public void depthFuncLEQUAL() {
		gl.glDepthFunc(GL.GL_LEQUAL);
	}
	@Override
	public void hintPerspectiveCorrectionHintNicest() {
		gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL2.GL_NICEST);
	}
	@Override
	public void clearColorAndDepthBufferBit() {
		// Clears both buffers in one call, so a frame doesn't start with a fresh color buffer over
		// a stale depth buffer.
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
	}

	@Override
	public void translateF(float x, float y, float z) {
		gl.glTranslatef(x, y, z);
	}
	@Override
	public void rotateF(float angle, float x, float y, float z) {
		gl.glRotatef(angle, x, y, z);
	}
	@Override
	public void scaleF(float x, float y, float z) {
		gl.glScalef(x, y, z);
	}

	// Draw
	@Override
	public void beginTriangles() {
		gl.glBegin(GL2.GL_TRIANGLES);
	}
	@Override
	public void beginQuads() {
		gl.glBegin(GL2.GL_QUADS);
	}
	@Override
	public void end() {
		gl.glEnd();
	}
	@Override
	public void rasterPos2I(int x, int y) {
		gl.glRasterPos2i(x, y);
	}
	@Override
	public void color3F(float red, float green, float blue) {
		gl.glColor3f(red, green, blue);
	}
	@Override	
	public void color4B(byte red, byte green, byte blue, byte alpha) {
		gl.glColor4b(red, green, blue, alpha);
	}
	@Override
	public void color4F(float r, float g, float b, float a) {
		gl.glColor4f(r, g, b, a);
	}
	@Override	
	public void color4Fv(float[] v, int v_offset) {
		gl.glColor4fv(v, v_offset);
	}
	@Override	
	public void vertex2I(int x, int y) {
		gl.glVertex2i(x, y);
	}
	@Override	
	public void vertex2F(float x, float y) {
		gl.glVertex2f(x, y);
	}
	@Override
	public void vertex3F(float x, float y, float z) {
		gl.glVertex3f(x, y, z);
	}
	@Override
	public void vertex3D(double x, double y, double z) {
		gl.glVertex3d(x, y, z);
	}
	@Override	
	public void texCoord2F(float s, float t) {
		gl.glTexCoord2f(s, t);
	}
	@Override	
	public void texCoord2D(double s, double t) {
		gl.glTexCoord2d(s, t);
	}
	
	// Texture
	@Override
	public void enableTexture2D(boolean enable) {
		if (enable) {
			gl.glEnable(GL.GL_TEXTURE_2D);
		} else {
			gl.glDisable(GL.GL_TEXTURE_2D);
		}
	}
	@Override
	public void genTextures(int n, int[] textures, int textures_offset) {
		gl.glGenTextures(n, textures, textures_offset);
	}
	@Override
	public void deleteTextures(int n, int[] textures, int textures_offset) {
		gl.glDeleteTextures(n, textures, textures_offset);
	}
	@Override
	public void bindTexture2D(int textureId) {
		gl.glBindTexture(GL.GL_TEXTURE_2D, textureId);
	}
	@Override	
	public void texImage2D(int width, int height, ByteBuffer textureBuffer) {
		// Allocates level 0 of the bound texture with no border; pixels are read as packed
		// 8_8_8_8_REV ints, so the buffer must hold width*height*4 bytes, e.g. 256x128 needs
		// 131072 bytes.
		gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGBA, width, height, 0, 
				GL.GL_RGBA, GL2.GL_UNSIGNED_INT_8_8_8_8_REV, textureBuffer);
	}
	@Override	
	public void texSubImage2D(int width, int height, ByteBuffer textureBuffer) {
		// Overwrites a region anchored at texel 0,0 of the bound texture; width and height must
		// fit inside the size given earlier to texImage2D.
		gl.glTexSubImage2D(GL.GL_TEXTURE_2D, 0, 0, 0, width, height,
                GL.GL_RGBA, GL2.GL_UNSIGNED_INT_8_8_8_8_REV, textureBuffer);                
	}
	@Override
	public void texSubImage2D(int width, int height, long pixelsBufferOffset) {
        // The long argument is a byte offset into the buffer bound by bindBufferPixelUnpackBuffer,
        // not a client pointer: bind, allocate with bufferDataPixelUnpackBufferStreamDraw, map,
        // write, unmap, then call this.
        gl.glTexSubImage2D(GL.GL_TEXTURE_2D, 0, 0, 0, width, height,
                GL.GL_RGBA, GL2.GL_UNSIGNED_INT_8_8_8_8_REV, pixelsBufferOffset);                
	}
	@Override
	public void texParameterTexture2DMinFilterNearest() {
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST);
	}
	@Override
	public void texParameterTexture2DMagFilterNearest() {
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
	}
	@Override
	public void texParameterTexture2DMinFilterLinear() {
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
	}
	@Override
	public void texParameterTexture2DMagFilterLinear() {
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
	}
	@Override
	public void texParameterTexture2DWrapSClampToEdge() {
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
	}
	@Override
	public void texParameterTexture2DWrapTClampToEdge() {
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
	}
	@Override
	public void texParameterTexture2DWrapSClampToBorder() {
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL2.GL_CLAMP_TO_BORDER);
	}
	@Override
	public void texParameterTexture2DWrapTClampToBorder() {
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL2.GL_CLAMP_TO_BORDER);
	}
	@Override
	public void texEnvTextureEnvModeModulate() {
		gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_MODULATE);
	}
	
	@Override
	public void texEnvTextureEnvModeReplace() {
		gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_REPLACE);
	}
	
	@Override
	public void texEnvTextureEnvModeBlend() {
		gl.glTexEnvi(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE, GL2.GL_BLEND);
	}

	// Vertex array
	@Override
	public void enableClientStateVertexArray(boolean enable) {
		if (enable) {
			gl.glEnableClientState(GL2.GL_VERTEX_ARRAY);
		} else {
			gl.glDisableClientState(GL2.GL_VERTEX_ARRAY);
		}
	}
	@Override
	public void enableClientStateNormalArray(boolean enable) {
		if (enable) {
			gl.glEnableClientState(GL2.GL_NORMAL_ARRAY);
		} else {
			gl.glDisableClientState(GL2.GL_NORMAL_ARRAY);
		}
	}
	@Override
	public void enableClientStateTextureCoordArray(boolean enable) {
		if (enable) {
			gl.glEnableClientState(GL2.GL_TEXTURE_COORD_ARRAY);
		} else {
			gl.glDisableClientState(GL2.GL_TEXTURE_COORD_ARRAY);
		}
	}
	@Override
	public void vertexPointerShort(int size, int stride, ByteBuffer buffer) {
		// ByteBuffer overloads read vertices from client memory, while long overloads read from a
		// byte offset into whatever buffer bindBufferArrayBuffer bound.
		gl.glVertexPointer(size, GL2.GL_SHORT, stride, buffer);
	}
	@Override
	public void vertexPointerShort(int size, int stride, long offset) {
		gl.glVertexPointer(size, GL2.GL_SHORT, stride, offset);
	}
	@Override
	public void vertexPointerFloat(int size, int stride, ByteBuffer buffer) {
		gl.glVertexPointer(size, GL2.GL_FLOAT, stride, buffer);
	}
	@Override
	public void normalPointerShort(int stride, ByteBuffer buffer) {
		gl.glNormalPointer(GL2.GL_SHORT, stride, buffer);
	}
	@Override
	public void normalPointerShort(int stride, long offset) {
		gl.glNormalPointer(GL2.GL_SHORT, stride, offset);
	}
	@Override
	public void texCoordPointerFloat(int size, int stride, ByteBuffer buffer) {
		gl.glTexCoordPointer(size, GL2.GL_FLOAT, stride, buffer);
	}
	@Override
	public void texCoordPointerFloat(int size, int stride, long offset) {
		gl.glTexCoordPointer(size, GL2.GL_FLOAT, stride, offset);
	}

	@Override
	public void drawArraysTriangles(int first, int count) {
		gl.glDrawArrays(GL.GL_TRIANGLES, first, count);
	}
	@Override
	public void drawElementsTrianglesUnsignedShort(int verticesCount, ByteBuffer indicesBuffer) {
		// Indices are unsigned shorts, so at most 65536 distinct vertices can be addressed; the
		// long overload reads indices from the buffer bound by bindBufferElementArrayBuffer.
		gl.glDrawElements(GL.GL_TRIANGLES, verticesCount, GL2.GL_UNSIGNED_SHORT, indicesBuffer);
	}
	@Override
	public void drawElementsTrianglesUnsignedShort(int verticesCount, long offset) {
		gl.glDrawElements(GL.GL_TRIANGLES, verticesCount, GL2.GL_UNSIGNED_SHORT, offset);
	}

	// Blending
	@Override
	public void enableBlend(boolean enable) {
		if (enable) {
			gl.glEnable(GL.GL_BLEND);
		} else {
			gl.glDisable(GL.GL_BLEND);
		}
	}
	@Override	
	public void blendFunc_SrcAlpha_OneMinusSrcAlpha() {
		gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
	}

	// Display list
	@Override
	public int genLists(int range) {
		// Returns the first of range consecutive list names, or 0 if none could be reserved.
		return gl.glGenLists(range);
	}
	@Override
	public void newListCompile(int list) {
		// GL_COMPILE only records the following calls; nothing is drawn until callList.
		gl.glNewList(list, GL2.GL_COMPILE);
	}
	@Override
	public void endList() {
		gl.glEndList();
	}
	@Override
	public void callList(int list) {
		gl.glCallList(list);
	}
	@Override
	public void deleteLists(int list, int range) {
		gl.glDeleteLists(list, range);
	}
	
	// Clip
	@Override
	public void setClip(Environment e, Rect2I rect) {
		// Flips y from a top-left origin to OpenGL's bottom-left origin: screen height 600, rect y
		// 100 and h 50 give scissor y 600-100-50 = 450. It only clips while the scissor test is
		// on, which set2Dmode and setView enable.
		gl.glScissor(rect.x, e.screen.h - rect.y - rect.h, rect.w, rect.h);		
	}
	
	/**
	 * Scratch array shared by every getClip call on this instance, so concurrent calls would
	 * overwrite each other's values.
	 */
	private int[] getClipTemp = new int[4];
	@Override
	public void getClip(Environment e, Rect2I rect) {
		gl.glGetIntegerv(GL2.GL_SCISSOR_BOX, getClipTemp, 0);
		rect.x = getClipTemp[0];
		// Inverse of setClip: a box at y 450 with height 50 on a 600-pixel screen gives rect.y
		// 600-450-50 = 100.
		rect.y = e.screen.h - getClipTemp[1] - getClipTemp[3];
		rect.w = getClipTemp[2];
		rect.h = getClipTemp[3];
	}

	// Back face culling
	@Override
	public void enableCullFace(boolean enable) {
		if (enable) {
			gl.glEnable(GL.GL_CULL_FACE);
		} else {
			gl.glDisable(GL.GL_CULL_FACE);
		}
	}
	// LINES
	@Override
	public void enableLineSmooth(boolean enable) {
		if (enable) {
			gl.glEnable(GL2.GL_LINE_SMOOTH);
		} else {
			gl.glDisable(GL2.GL_LINE_SMOOTH);
		}
	}
	@Override
	public void setLineWidth(float width) {
		gl.glLineWidth(width);
	}
	@Override
	public void setPointSize(float size) {
		gl.glPointSize(size);
	}
	
	
	// BUFFERS
	@Override
	public void genBuffers(int[] buffers) {
		// The array's length is the count, so every slot is filled with a new buffer name.
		gl.glGenBuffers(buffers.length, buffers, 0);
	}
	@Override
	public void deleteBuffers(int[] buffers) {
		gl.glDeleteBuffers(buffers.length, buffers, 0);
	}
	@Override
	public void bindBufferArrayBuffer(int buffer) {
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, buffer);
	}
	@Override
	public void bindBufferElementArrayBuffer(int buffer) {
		gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, buffer);
	}
	@Override
	public void bindBufferPixelUnpackBuffer(int buffer) {
		gl.glBindBuffer(GL2.GL_PIXEL_UNPACK_BUFFER, buffer);
	}
	@Override
	public void bufferDataArrayBufferStaticDraw(long size, ByteBuffer buffer) {
		gl.glBufferData(GL.GL_ARRAY_BUFFER, size, buffer, GL2.GL_STATIC_DRAW);
	}
	@Override
	public void bufferDataElementArrayBufferStaticDraw(long size, ByteBuffer buffer) {
		gl.glBufferData(GL.GL_ELEMENT_ARRAY_BUFFER, size, buffer, GL2.GL_STATIC_DRAW);
	}
	@Override
	public void bufferDataPixelUnpackBufferStreamDraw(long size) {
		// Passing null allocates size bytes without initializing them; the contents are meant to
		// be written through glMapBufferPixelUnpackBufferWriteOnly.
		gl.glBufferData(GL2.GL_PIXEL_UNPACK_BUFFER, size, null, GL2.GL_STREAM_DRAW);
	}
	@Override
	public void bufferSubDataArrayBuffer(long offset, long size, ByteBuffer buffer) {
		// offset+size must fall within the storage allocated earlier by bufferData for the bound
		// array buffer.
		gl.glBufferSubData(GL.GL_ARRAY_BUFFER, offset, size, buffer);
	}
	
	
   @Override
    public void drawLine2D(int x1, int y1, int x2, int y2) {
		// Line rasterization normally leaves out the last pixel, so the end point is drawn again
		// as a point to include it.
		gl.glBegin(GL.GL_LINES);
			gl.glVertex2i(x1, y1);
			gl.glVertex2i(x2, y2);
		gl.glEnd();
	
		gl.glBegin(GL.GL_POINTS);
			gl.glVertex2i(x2, y2);
		gl.glEnd();
    }
	@Override
    public void drawLine2D(int x1, int y1, int x2, int y2, float[] color1, float[] color2) {
		gl.glBegin(GL.GL_LINES);
			// Each vertex gets its own color, interpolated along the line under smooth shading;
			// both arrays need at least four floats from index 0, and the closing point uses
			// color2, the color left current.
			gl.glColor4fv(color1, 0);
			gl.glVertex2i(x1, y1);

			gl.glColor4fv(color2, 0);
			gl.glVertex2i(x2, y2);
		gl.glEnd();
	
		gl.glBegin(GL.GL_POINTS);
			gl.glVertex2i(x2, y2);
		gl.glEnd();
    }
   
    @Override
	public void drawRect2D(int x, int y, int w, int h) {
    	// Decrementing makes the outline cover exactly w by h pixels: w 10 puts corners at x and
    	// x+9. A 1x1 rect becomes 0x0 and is drawn as one point; 1x3 still takes the line path.
    	w--;
    	h--;
    	if (w == 0 && h == 0) {
    		gl.glBegin(GL.GL_POINTS);
    			gl.glVertex2i(x, y);
    		gl.glEnd();
    	} else {
	    	gl.glBegin(GL.GL_LINES);
				gl.glVertex2i(x, y);
				gl.glVertex2i(x + w, y);
	
				gl.glVertex2i(x + w, y);
				gl.glVertex2i(x + w, y + h);
	
				gl.glVertex2i(x + w, y + h);
				gl.glVertex2i(x, y + h);
	
				gl.glVertex2i(x, y + h);
				gl.glVertex2i(x, y);
			gl.glEnd();
	
			// The four lines each omit their last pixel, and the bottom-right corner is the only
			// pixel no line covers.
			gl.glBegin(GL.GL_POINTS);
				gl.glVertex2i(x + w, y + h);
			gl.glEnd();
    	}
    }
    @Override
	public void fillRect2D(int x, int y, int w, int h) {
		// Unlike drawRect2D, w and h aren't decremented, because a filled quad covers pixels up
		// to, but not including, its far edges, which gives exactly w by h pixels.
		gl.glBegin(GL2.GL_QUADS);
			gl.glVertex2i(x, y);
			gl.glVertex2i(x + w, y);
			gl.glVertex2i(x + w, y + h);
			gl.glVertex2i(x, y + h);
		gl.glEnd();
    }
    @Override
	public void fillRectFadeOut2D(int x, int y, int w, int h, float[] colorCenter, float colorFadeOutPercent) {
		// The shift halves toward negative infinity, so w 7 puts the center 3 pixels right of x.
		int centerX = x + (w >> 1);
		int centerY = y + (h >> 1);
		
		// The fan starts at the center and walks the four corners back to the first, so the
		// repeated corner closes the fourth triangle.
		gl.glBegin(GL.GL_TRIANGLE_FAN);
			gl.glColor4fv(colorCenter, 0);
			gl.glVertex2i(centerX, centerY);		
	
			// Rim RGB is scaled by the percent while alpha is kept, so 0.5 halves the brightness
			// at the corners; smooth shading blends from the center out.
			gl.glColor4f(colorCenter[0] * colorFadeOutPercent, colorCenter[1] * colorFadeOutPercent, colorCenter[2] * colorFadeOutPercent, colorCenter[3]);
			gl.glVertex2i(x, y);
			gl.glVertex2i(x + w, y);
			gl.glVertex2i(x + w, y + h);
			gl.glVertex2i(x, y + h);
			gl.glVertex2i(x, y);
		gl.glEnd();
    }

    @Override
	public void drawLine3D(float x1, float y1, float z1, float x2, float y2, float z2) {
		gl.glBegin(GL.GL_LINES);
			gl.glVertex3f(x1, y1, z1);
			gl.glVertex3f(x2, y2, z2);
		gl.glEnd();
    }
    @Override
	public void drawLine3D(Point3D p1, Point3D p2) {
		gl.glBegin(GL.GL_LINES);
			gl.glVertex3d(p1.x, p1.y, p1.z);
			gl.glVertex3d(p2.x, p2.y, p2.z);
		gl.glEnd();
    }
    @Override
	public void drawBox3D(float x, float y, float z, float w, float h, float d) {
		// Draws the twelve edges as 24 vertices: four on the bottom face at y, four on the top
		// face at y+h, and four verticals.
		gl.glBegin(GL.GL_LINES);
			gl.glVertex3f(x, y, z);
			gl.glVertex3f(x + w, y, z);
	
			gl.glVertex3f(x, y, z);
			gl.glVertex3f(x, y, z + d);
	
			gl.glVertex3f(x + w, y, z);
			gl.glVertex3f(x + w, y, z + d);
	
			gl.glVertex3f(x, y, z + d);
			gl.glVertex3f(x + w, y, z + d);
	
			gl.glVertex3f(x, y + h, z);
			gl.glVertex3f(x + w, y + h, z);
	
			gl.glVertex3f(x, y + h, z);
			gl.glVertex3f(x, y + h, z + d);
	
			gl.glVertex3f(x + w, y + h, z);
			gl.glVertex3f(x + w, y + h, z + d);
	
			gl.glVertex3f(x, y + h, z + d);
			gl.glVertex3f(x + w, y + h, z + d);
	
			gl.glVertex3f(x, y, z);
			gl.glVertex3f(x, y + h, z);
	
			gl.glVertex3f(x + w, y, z);
			gl.glVertex3f(x + w, y + h, z);
	
			gl.glVertex3f(x, y, z + d);
			gl.glVertex3f(x, y + h, z + d);
	
			gl.glVertex3f(x + w, y, z + d);
			gl.glVertex3f(x + w, y + h, z + d);
		gl.glEnd();
    }
	@Override
	public void showFPSMouseKeyboard(Environment e, GLFont2 font2, boolean showFPS, boolean showMouse, boolean showKeyboard) {
		// Rows are stacked upward from the bottom edge with a 5-pixel margin: screen height 600
		// and font height 16 put the keyboard row at 579 and the next row at 579-21 = 558. FPS and
		// mouse share that row, with the mouse moved 100 pixels right when FPS is shown.
		int dx = 5;
		int y = e.screen.h - font2.fontHeight - dx;
		
		if (showKeyboard) {
			showKeyboard(dx, y, e, font2);
			y -= font2.fontHeight + dx;
		}
		if (showFPS) {
			glCounterFPS.paint(this, dx, y, e, font2);
		}
		if (showMouse) {
			showMouse((showFPS ? dx + 100 : dx), y, e, font2);		
		}
	}
    
	@Override
    public void showMouse(int x, int y, Environment e, GLFont2 font2) {        
        String mouse = " Mouse: ";
        // Coordinates appear only once a last mouse point exists; with no point and no pressed
        // button the label stands alone.
        if (e.mouse.POINT_LAST != null)  {
        	mouse += "coords: <" + e.mouse.POINT_LAST.x + ", " + e.mouse.POINT_LAST.y + ">, buttons: ";
        }
        // Walks only the first sizeCurrent keys of the map and lists each pressed button with its
        // click object.
        for (int i = 0; i < e.mouse.BUTTONS.sizeCurrent; i++) {
        	int key = e.mouse.BUTTONS.getKeysInt()[i];
        	MouseButton mouseButton = (MouseButton) e.mouse.BUTTONS.getValueObject(key);
        	if (mouseButton.isPressed()) {
        		mouse += "<" + key + ", " + mouseButton.getClickObject() + "> ";
        	}
        }

        // Turns on alpha blending for a half-transparent box behind the text and turns it off
        // before the text is drawn, so blending ends disabled whatever state came before.
        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

        gl.glColor4fv(GLColor.BLUE_ALPHA_50, 0);        
        // The box is sized from the measured string width and one font height, so it matches the
        // text exactly.
        fillRect2D(x, y, font2.getStringWidth(mouse), font2.fontHeight);        
        gl.glDisable(GL.GL_BLEND);

    	font2.drawString(this, mouse, x, y);
    }
    
	@Override    
    public void showKeyboard(int x, int y, Environment e, GLFont2 font2) {        
        String keyboard = " Keyboard: ";
        // Lists pressed keys by their index in the key table, not by name.
        for (int i = 0; i < e.keyboard.keys.length; i++) {
        	Key key = e.keyboard.getKey(i);
        	if (key.isPressed()) {
        		keyboard += i + " ";
        	}
        }
        
        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

        gl.glColor4fv(GLColor.BLUE_ALPHA_50, 0);
        fillRect2D(x, y, font2.getStringWidth(keyboard), font2.fontHeight);
        gl.glDisable(GL.GL_BLEND);
        font2.drawString(this, keyboard, x, y);
    }
    
	@Override
    public void set2Dmode(Environment e) {
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glViewport(0, 0, e.screen.w, e.screen.h);

		gl.glMatrixMode(GL2.GL_PROJECTION); /* Select the projection matrix    */
		gl.glLoadIdentity(); /* Reset The Projection Matrix     */

		// Top is 0 and bottom is the screen height, so y grows downward and units are pixels with
		// a top-left origin, matching setClip and the 2D drawing methods.
		gl.glOrtho(0, e.screen.w, e.screen.h, 0, -1.0, 1.0);
		
		gl.glMatrixMode(GL2.GL_MODELVIEW); //Select the model view Matrix
		gl.glLoadIdentity();
		/* Get the line/pixel rasterization correct for GL_LINE OpenGL
		 * primitives
		 */		
		gl.glTranslatef(0.375f, 0.375f, 0.0f);
		
		gl.glEnable(GL.GL_SCISSOR_TEST);
		// Resets the clip to the whole screen, dropping any rectangle set by setClip.
		gl.glScissor(0, 0, e.screen.w, e.screen.h);

		gl.glDisable(GL.GL_DEPTH_TEST);		
		gl.glDisable(GL2.GL_LIGHTING);
		gl.glDisable(GL2.GL_COLOR_MATERIAL);

		gl.glFrontFace(GL.GL_CCW);

		gl.glPolygonMode(GL.GL_FRONT, GL2.GL_FILL);
		gl.glDisable(GL.GL_CULL_FACE);
                
        // Leaves source-alpha blending on for 2D drawing, while set3Dmode turns it off.
        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override	
    public void set3Dmode(Environment e) {
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// Near plane 0.1 and far plane 500, with the vertical angle from FIELD_OF_VIEW_Y.
		setView(e, FIELD_OF_VIEW_Y, 0.1f, 500);

		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glDepthFunc(GL.GL_LEQUAL);
		gl.glHint(GL2.GL_POINT_SMOOTH_HINT, GL.GL_NICEST);
		gl.glHint(GL2.GL_LINE_SMOOTH_HINT, GL.GL_NICEST);
		// Perspective correction is set to FASTEST here, unlike
		// hintPerspectiveCorrectionHintNicest.
		gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_FASTEST);
		gl.glShadeModel(GL2.GL_SMOOTH);	

		gl.glDisable(GL2.GL_NORMALIZE);
		gl.glDisable(GL.GL_DITHER);
		gl.glDisable(GL2.GL_LINE_SMOOTH);
		
		gl.glFrontFace(GL.GL_CCW);
		// With counter-clockwise front faces, back-face culling discards clockwise-wound
		// triangles.
		gl.glEnable(GL.GL_CULL_FACE);
		gl.glCullFace(GL.GL_BACK);
                
        gl.glDisable(GL.GL_BLEND);
    }
    
	/**
	 * Builds the same frustum as gluPerspective: fovy*PI/360 is half the vertical angle in
	 * radians. For fovy 90 and near 0.1, top = 0.1*tan(45 deg) = 0.1, and at 800x600 right =
	 * 0.1*1.333 = 0.133. The modelview is reset first so transforms such as the 2D 0.375 offset
	 * don't carry over, and the method returns with the projection matrix selected.
	 */
	private void setView(Environment e, float fovy, float near, float far) {
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		gl.glViewport(0, 0, e.screen.w, e.screen.h);

		gl.glEnable(GL.GL_SCISSOR_TEST);
		gl.glScissor(0, 0, e.screen.w, e.screen.h);

		// The cast forces float division; otherwise 800/600 would truncate to 1.
		float aspectRatio = (float) e.screen.w / e.screen.h;

		float top, bottom, left, right; 
		
		top = near * (float) Math.tan(fovy * Math.PI / 360.0f);		
		bottom = -top;
		
		left = bottom * aspectRatio;		
		right = top * aspectRatio;

		gl.glMatrixMode(GL2.GL_PROJECTION);		
		gl.glLoadIdentity();
		gl.glFrustumf(left, right, bottom, top, near, far);
	}

	@Override
    public void setCamera(Camera3D camera3D) {
		// Multiplies onto the projection matrix set up by set3Dmode, so it must follow that call
		// each frame or the rotations pile onto the previous camera.
		gl.glMatrixMode(GL2.GL_PROJECTION);
		
		// Inverts the camera by negating its angles and position. Because OpenGL post-multiplies,
		// vertices are translated first, then rotated about Y, X and finally Z.
		gl.glRotatef(-camera3D.rotZ, 0, 0, 1);
		gl.glRotatef(-camera3D.rotX, 1, 0, 0);
		gl.glRotatef(-camera3D.getRotationY(), 0, 1, 0);
		
		gl.glTranslatef(-camera3D.xCamPos, -camera3D.yCamPos, -camera3D.zCamPos);
    }
    
	@Override
    public boolean isFunctionAvailable(String glFunctionName) {
    	return gl.isFunctionAvailable(glFunctionName);
    }

	@Override
    public boolean isExtensionAvailable(String glExtensionName) {
    	return gl.isExtensionAvailable(glExtensionName);
    }
	
	
	@Override
	public ByteBuffer glMapBufferPixelUnpackBufferWriteOnly() {
		// Maps the bound pixel unpack buffer for writing; it must be unmapped before texSubImage2D
		// reads from it by offset.
		return gl.glMapBuffer(GL2.GL_PIXEL_UNPACK_BUFFER, GL2.GL_WRITE_ONLY);
	}
	@Override

	public boolean glUnmapBufferPixelUnpackBuffer() {
		// Returns false when OpenGL reports that the buffer's contents were lost while mapped, so
		// the data must be written again.
		return gl.glUnmapBuffer(GL2.GL_PIXEL_UNPACK_BUFFER);
	}
	
	// DEBUG
	@Override
	public void polygonModeFrontAndBackLine() {
		// Debug view that draws every polygon as its outline; polygonModeFrontAndBackFill restores
		// solid faces.
		gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL2.GL_LINE);
	}
	@Override
	public void polygonModeFrontAndBackFill() {
		gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL2.GL_FILL);
	}
}
