/*
 * Implements the GLI rendering interface on LWJGL 2's fixed-function OpenGL bindings. Most methods
 * forward to one GL11, GL12, GL13, GL15 or GL21 call with fixed constants. Beyond that, it copies
 * Java int arrays into native-order direct IntBuffers for texture and buffer names, and converts
 * between top-left-origin rectangles and OpenGL's bottom-left scissor box. It also draws 2D and 3D
 * outlines in immediate mode and paints an overlay of FPS, mouse and keyboard state. set2Dmode and
 * set3Dmode each reset projection, viewport, scissor, depth, culling and blending, and setCamera
 * multiplies onto the projection matrix that set3Dmode has just reloaded. Every call needs a
 * current LWJGL OpenGL context on the calling thread.
 */
package solmevik.common.graphics.frames;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Rect2I;
import solmevik.common.data._3d.Camera3D;
import solmevik.common.data._3d.Point3D;
import solmevik.common.graphics.opengl.GLColor;
import solmevik.common.graphics.opengl.GLCounterFPS;
import solmevik.common.graphics.opengl.GLFont2;
import solmevik.common.util.input.Key;
import solmevik.common.util.input.MouseButton;

import org.lwjgl.opengl.ContextCapabilities;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL21;
import org.lwjgl.opengl.GLContext;
import org.lwjgl.util.glu.GLU;

public class GLImplLWJGL2 implements GLI{
	
	/**
	 * Frame counter kept for the whole lifetime of this object; showFPSMouseKeyboard asks it to
	 * paint itself through this instance.
	 */
	private final GLCounterFPS glCounterFPS=new GLCounterFPS();
	//MEMORY
	private IntBuffer getClipTemp;
	
	
	@Override
	public void glViewport(int x, int y, int width, int height) {
		GL11.glViewport(x, y, width, height);
	}
	@Override
	public void matrixModeProjection() {
		GL11.glMatrixMode(GL11.GL_PROJECTION);
	}
	@Override
	public void matrixModeModelview() {
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
	}	
	@Override
	public void loadIdentity() {
		GL11.glLoadIdentity();
	}
	@Override
	public void pushMatrix() {
		GL11.glPushMatrix();
	}
	@Override
	public void popMatrix() {
		GL11.glPopMatrix();
	}	
	@Override
	public void gluPerspective(float fovY, float aspectRatio, float zNear, float zFar) {
		// Multiplies the current matrix rather than replacing it, so callers load identity on the
		// projection matrix first.
		GLU.gluPerspective(fovY, aspectRatio, zNear, zFar);
	}
	@Override
	public void shadeModelSmooth() {
		GL11.glShadeModel(GL11.GL_SMOOTH);
	}
	@Override
	public void clearColor(float red, float green, float blue, float alpha) {
		GL11.glClearColor(red, green, blue, alpha);
	}
	@Override
	public void clearDepth(double depth) {
		GL11.glClearDepth(depth);
	}	
	@Override
	public void enableDepthTest(boolean enable){
		if (enable) { GL11.glEnable(GL11.GL_DEPTH_TEST); }
		 else { GL11.glDisable(GL11.GL_DEPTH_TEST); }
	}
	@Override
	public void depthFuncLEQUAL() {
		GL11.glDepthFunc(GL11.GL_LEQUAL);
	}
	@Override
	public void hintPerspectiveCorrectionHintNicest() {
		GL11.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT, GL11.GL_NICEST);
	}
	@Override
	public void clearColorAndDepthBufferBit() {
		GL11.glClear( GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT );
	}	
	@Override
	public void translateF(float x, float y, float z) {
		GL11.glTranslatef(x,y,z);			
	}
	@Override
	public void rotateF(float angle, float x, float y, float z) {
		GL11.glRotatef(angle, x, y, z);
	}
	@Override
	public void scaleF(float x, float y, float z){
		GL11.glScalef(x, y, z);
	}
	@Override
	public void beginTriangles() {
		GL11.glBegin(GL11.GL_TRIANGLES);
	}
	@Override
	public void beginQuads() {
		GL11.glBegin(GL11.GL_QUADS);
	}
	@Override
	public void end() {
		GL11.glEnd();
	}
	@Override
	public void rasterPos2I(int x, int y) {
		GL11.glRasterPos2i(x, y);
	}
	@Override
	public void color3F(float red, float green, float blue) {
		GL11.glColor3f(red, green, blue);
	}
	@Override
	public void color4B(byte red, byte green, byte blue, byte alpha) {
		GL11.glColor4b(red, green, blue, alpha);		
	}
	@Override
	public void color4F(float r, float g, float b, float a) {
		GL11.glColor4f(r, g, b, a);
	}
	@Override
	public void color4Fv(float[] v, int v_offset) {
		// Reads four consecutive floats starting at v_offset, so the array needs at least v_offset
		// + 4 elements or an ArrayIndexOutOfBoundsException is thrown.
		GL11.glColor4f(v[v_offset], v[v_offset + 1], v[v_offset + 2], v[v_offset + 3]);
	}
	@Override
	public void vertex2I(int x, int y) {
		GL11.glVertex2i(x, y);
	}
	@Override
	public void vertex2F(float x, float y) {
		GL11.glVertex2f(x, y);
	}
	@Override
	public void vertex3F(float x, float y, float z) {
		GL11.glVertex3f(x, y, z);
	}
	@Override
	public void vertex3D(double x, double y, double z) {
		GL11.glVertex3d(x, y, z);
	}
	@Override
	public void texCoord2F(float s, float t) {
		GL11.glTexCoord2f(s, t);
	}
	@Override
	public void texCoord2D(double s, double t) {
		GL11.glTexCoord2d(s, t);
	}	
	@Override
	public void enableTexture2D(boolean enable){
		if(enable){	GL11.glEnable(GL11.GL_TEXTURE_2D); }
		else {	GL11.glDisable(GL11.GL_TEXTURE_2D); }	
	}
	@Override
	public void genTextures(int n, int[] textures, int textures_offset) {
		// The number of names generated is the array length: LWJGL uses the buffer's remaining
		// ints. The buffer is direct and in native order because the native call reads it straight
		// from memory.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * textures.length);
		byteBuffer.order(ByteOrder.nativeOrder());
		IntBuffer intBuffer = byteBuffer.asIntBuffer();
		intBuffer.put(textures);
		// put leaves the position at the end; without the rewind the buffer would have no
		// remaining ints and no names would be generated.
		intBuffer.rewind();
		GL11.glGenTextures(intBuffer);
		for (int i = 0; i < textures.length; i++) {
			// Absolute get(i) reads each generated name regardless of the buffer position and
			// writes it back into the caller's array.
			textures[i] = intBuffer.get(i);
		}
	}
	@Override
	public void deleteTextures(int n, int[] textures, int textures_offset) {
		// Same copy as genTextures; every entry of the array is deleted, and the rewind makes all
		// of them remaining.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * textures.length);
		byteBuffer.order(ByteOrder.nativeOrder());
		IntBuffer intBuffer = byteBuffer.asIntBuffer();
		intBuffer.put(textures);
		intBuffer.rewind();
		GL11.glDeleteTextures(intBuffer);
	}
	@Override
	public void bindTexture2D(int textureId) {
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
	}	
	@Override
	public void texImage2D(int width, int height, ByteBuffer textureBuffer) {
		// Defines level 0 of the bound 2D texture with no border; each pixel is one packed 32-bit
		// int whose lowest byte is red, so the buffer must hold width * height * 4 bytes.
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, textureBuffer);
	}
	@Override
	public void texSubImage2D(int width, int height, ByteBuffer textureBuffer) {
		// Overwrites the region from (0,0) of level 0, so the texture must already be at least
		// width by height, as set by texImage2D.
		GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, width, height, GL11.GL_RGBA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, textureBuffer);			
	}
	@Override
	public void texSubImage2D(int width, int height, long pixelsBufferOffset) {
		// The long overload reads pixels from the currently bound pixel unpack buffer at that byte
		// offset, so bindBufferPixelUnpackBuffer must be called first.
		GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, width, height, GL11.GL_RGBA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixelsBufferOffset);		
	}	
	@Override
	public void texParameterTexture2DMinFilterNearest() {
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
	}
	@Override
	public void texParameterTexture2DMagFilterNearest() {
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
	}

	@Override
	public void texParameterTexture2DMinFilterLinear() {
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
	}
	@Override
	public void texParameterTexture2DMagFilterLinear() {
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
	}	
	@Override
	public void texParameterTexture2DWrapSClampToEdge() {
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
	}
	@Override
	public void texParameterTexture2DWrapTClampToEdge() {
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
	}
	@Override
	public void texParameterTexture2DWrapSClampToBorder() {
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL13.GL_CLAMP_TO_BORDER);
	}
	@Override
	public void texParameterTexture2DWrapTClampToBorder() {
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL13.GL_CLAMP_TO_BORDER);
	}	
	@Override
	public void texEnvTextureEnvModeModulate() {
		GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
	}
	@Override
	public void texEnvTextureEnvModeReplace() {
		GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_REPLACE );
	}
	@Override
	public void texEnvTextureEnvModeBlend() {
		GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_BLEND);
	}
	@Override
	public void enableClientStateVertexArray(boolean enable) {
		if (enable) { GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY); }
		 else { GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY); }
	}
	@Override
	public void enableClientStateNormalArray(boolean enable) {
		if (enable) { GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY); }
		 else { GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY); }
	}
	@Override
	public void enableClientStateTextureCoordArray(boolean enable) {
		if (enable) { GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY); }
		 else { GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY); }		
	}
	@Override
	public void vertexPointerShort(int size, int stride, ByteBuffer buffer) {
		// The ByteBuffer overload points at client memory; the long overload below is a byte
		// offset into the bound array buffer.
		GL11.glVertexPointer(size, GL11.GL_SHORT, stride, buffer);
	}
	@Override
	public void vertexPointerShort(int size, int stride, long offset) {
		GL11.glVertexPointer(size, GL11.GL_SHORT, stride, offset);
	}
	@Override
	public void vertexPointerFloat(int size, int stride, ByteBuffer buffer) {
		GL11.glVertexPointer(size, GL11.GL_FLOAT, stride, buffer);
	}
	@Override
	public void normalPointerShort(int stride, ByteBuffer buffer) {
		GL11.glNormalPointer(GL11.GL_SHORT, stride, buffer);
	}
	@Override
	public void normalPointerShort(int stride, long offset) {
		GL11.glNormalPointer(GL11.GL_SHORT, stride, offset);
	}
	@Override
	public void texCoordPointerFloat(int size, int stride, ByteBuffer buffer) {
		GL11.glTexCoordPointer(size, GL11.GL_FLOAT, stride, buffer);
	}
	@Override
	public void texCoordPointerFloat(int size, int stride, long offset) {
		GL11.glTexCoordPointer(size, GL11.GL_FLOAT, stride, offset);
	}
	@Override
	public void drawArraysTriangles(int first, int count) {
		GL11.glDrawArrays(GL11.GL_TRIANGLES,first, count);
	}
	@Override
	public void drawElementsTrianglesUnsignedShort(int verticesCount, ByteBuffer indicesBuffer) {
		// Indices are 16-bit unsigned, so a mesh drawn this way can address at most 65536
		// vertices.
		GL11.glDrawElements(GL11.GL_TRIANGLES, verticesCount, GL11.GL_UNSIGNED_SHORT, indicesBuffer);
	}
	@Override
	public void drawElementsTrianglesUnsignedShort(int verticesCount, long offset) {
		// Offset is in bytes into the bound element array buffer.
		GL11.glDrawElements(GL11.GL_TRIANGLES, verticesCount, GL11.GL_UNSIGNED_SHORT, offset);
	}
	@Override
	public void enableBlend(boolean enable) {
		if(enable){ GL11.glEnable(GL11.GL_BLEND); }
		 else{ GL11.glDisable(GL11.GL_BLEND); }
	}
	@Override
	public void blendFunc_SrcAlpha_OneMinusSrcAlpha() {
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);	
	}
	@Override
	public int genLists(int range) {
		// Returns the first of range consecutive list names, or 0 when GL cannot allocate them.
		return GL11.glGenLists(range);		
	}
	@Override
	public void newListCompile(int list) {
		// Records the following calls into the list without executing them; each call must be
		// closed by endList.
		GL11.glNewList(list, GL11.GL_COMPILE);
	}
	@Override
	public void endList() {
		GL11.glEndList();
	}
	@Override
	public void callList(int list) {
		GL11.glCallList(list);		
	}
	@Override
	public void deleteLists(int list,int range){
		GL11.glDeleteLists(list, range);
	}
	@Override
	public void setClip(Environment e,Rect2I rect) {
		// Flips from top-left origin to GL's bottom-left scissor origin: with screen height 600
		// and rect y=100, h=50 the scissor box starts at 600-100-50 = 450. It has no effect unless
		// the scissor test is on, as set2Dmode and setView leave it.
		GL11.glScissor(rect.x, e.screen.h - rect.y - rect.h, rect.w, rect.h);
	}
	@Override
	public void getClip(Environment e, Rect2I rect) {
		// The temporary buffer is allocated once and reused on later calls; it holds 16 ints
		// though the scissor box fills only the first four.
		if(getClipTemp==null){
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * 16);
			byteBuffer.order(ByteOrder.nativeOrder());
			getClipTemp = byteBuffer.asIntBuffer();
		}
		GL11.glGetInteger(GL11.GL_SCISSOR_BOX, getClipTemp);
		rect.x = getClipTemp.get(0);		
		// Inverse of setClip: a GL box at y=450 with height 50 on a 600-pixel screen gives rect.y
		// = 600-450-50 = 100.
		rect.y = e.screen.h- getClipTemp.get(1) -getClipTemp.get(3);
		rect.w = getClipTemp.get(2);
		rect.h = getClipTemp.get(3);
	}
	@Override
	public void enableCullFace(boolean enable) {
		if(enable){ GL11.glEnable(GL11.GL_CULL_FACE); }
		 else{ GL11.glDisable(GL11.GL_CULL_FACE); }
	}	
	@Override
	public void enableLineSmooth(boolean enable) {
		if(enable){ GL11.glEnable(GL11.GL_LINE_SMOOTH); }
		 else{ GL11.glDisable(GL11.GL_LINE_SMOOTH); }
	}
	@Override
	public void setLineWidth(float width) {
		GL11.glLineWidth(width);
	}
	@Override
	public void setPointSize(float size) {
		GL11.glPointSize(size);
	}
	@Override
	public void genBuffers(int[] buffers){
		// Nothing is copied in because the array only receives output; the fresh buffer's
		// remaining count equals buffers.length.
		IntBuffer intBuffer = ByteBuffer.allocateDirect(buffers.length*4).order(ByteOrder.nativeOrder()).asIntBuffer();
		GL15.glGenBuffers(intBuffer);		
		for (int i = 0; i < buffers.length; i++) {
			buffers[i]=intBuffer.get(i);
		}		
	}	
	@Override
	public void deleteBuffers(int[] buffers){
		IntBuffer intBuffer = ByteBuffer.allocateDirect(buffers.length*4).order(ByteOrder.nativeOrder()).asIntBuffer();
		// put advances the position, so rewind is needed for all entries to be remaining when GL
		// reads them.
		intBuffer.put(buffers).rewind();
		GL15.glDeleteBuffers(intBuffer);
	}
	@Override
	public void bindBufferArrayBuffer(int buffer){
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, buffer);
	}
	@Override
	public void bindBufferElementArrayBuffer(int buffer) {
		GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, buffer);
	}
	@Override
	public void bindBufferPixelUnpackBuffer(int buffer) {
		// The pixel unpack target is a GL 2.1 constant passed through the GL 1.5 bind call.
		GL15.glBindBuffer(GL21.GL_PIXEL_UNPACK_BUFFER, buffer);
	}
	@Override
	public void bufferDataArrayBufferStaticDraw(long size, ByteBuffer buffer) {
		// The byte count GL uses comes from the buffer's remaining bytes, position to limit, so
		// callers must set those before the call.
		GL15.glBufferData(GL15.GL_ARRAY_BUFFER, buffer, GL15.GL_STATIC_DRAW);
	}
	@Override
	public void bufferDataElementArrayBufferStaticDraw(long size, ByteBuffer buffer) {
		GL15.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, buffer, GL15.GL_STATIC_DRAW);
	}
	@Override
	public void bufferDataPixelUnpackBufferStreamDraw(long size) {
		// Allocates size bytes with no initial data for the bound pixel unpack buffer; contents
		// are then written through glMapBufferPixelUnpackBufferWriteOnly.
		GL15.glBufferData(GL21.GL_PIXEL_UNPACK_BUFFER, size, GL15.GL_STREAM_DRAW);		
	}
	@Override
	public void bufferSubDataArrayBuffer(long offset,long size,ByteBuffer buffer) {
		// Writes the buffer's remaining bytes starting at the given byte offset in the bound array
		// buffer.
		GL15.glBufferSubData(GL15.GL_ARRAY_BUFFER, offset, buffer);
	}	
	
	
	
	@Override
	public void drawLine2D(int x1, int y1, int x2, int y2) {
		// Line rasterization may leave out the final pixel of a segment, so the end point is drawn
		// again as a separate point.
		GL11.glBegin(GL11.GL_LINES);
		GL11.glVertex2i(x1, y1);
		GL11.glVertex2i(x2, y2);
		GL11.glEnd();
		
		GL11.glBegin(GL11.GL_POINTS);
		GL11.glVertex2i(x2, y2);
		GL11.glEnd();
	}
	@Override
	public void drawLine2D(int x1, int y1, int x2, int y2, float[] color1, float[] color2) {
		// Each vertex gets its own color, so with smooth shading the line fades from color1 to
		// color2; the end point drawn afterwards uses color2, which is still current.
		GL11.glBegin(GL11.GL_LINES);
		GL11.glColor4f(color1[0], color1[1], color1[2], color1[3]);
		GL11.glVertex2i(x1, y1);
		GL11.glColor4f(color2[0], color2[1], color2[2], color2[3]);
		GL11.glVertex2i(x2, y2);		GL11.glEnd();
		
		GL11.glBegin(GL11.GL_POINTS);
		GL11.glVertex2i(x2, y2);
		GL11.glEnd();
	}
	@Override
	public void drawRect2D (int x, int y, int w, int h) {
		// Shrinks the size by one so the outline covers pixels x to x+w-1: x=10, w=5 gives corners
		// at 10 and 14, five pixels across. A 1 by 1 rectangle becomes a single point; if only one
		// side is 1 the lines collapse onto a single row or column.
		w--;
		h--;
		if (w == 0 && h == 0) {
			GL11.glBegin(GL11.GL_POINTS);
			GL11.glVertex2i(x, y);
			GL11.glEnd();
		} else {
			// Four separate segments, each listed as two vertices: top, right, bottom, left.
			GL11.glBegin(GL11.GL_LINES);
			GL11.glVertex2i(x, y);
			GL11.glVertex2i(x + w, y);
			GL11.glVertex2i(x + w, y);
			GL11.glVertex2i(x + w, y + h);
			GL11.glVertex2i(x + w, y + h);
			GL11.glVertex2i(x, y + h);
			GL11.glVertex2i(x, y + h);
			GL11.glVertex2i(x, y);
			GL11.glEnd();

			// Adds the bottom-right corner as a point, as drawLine2D does for its end point.
			GL11.glBegin(GL11.GL_POINTS);
			GL11.glVertex2i(x + w, y + h);
			GL11.glEnd();
		}	
	}
	@Override
	public void fillRect2D(int x, int y, int w, int h) {
		// No decrement here: a filled quad spanning x to x+w covers w pixel columns, while an
		// outline with the same corners would span w+1.
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2i(x, y);
		GL11.glVertex2i(x + w, y);
		GL11.glVertex2i(x + w, y + h);
		GL11.glVertex2i(x, y + h);
		GL11.glEnd();	
	}
	@Override
	public void fillRectFadeOut2D(int x, int y, int w, int h, float[] colorCenter,float colorFadeOutPercent) {
		// Integer halving rounds down: w=7 puts the center 3 pixels from x.
		int centerX=x+(w>>1);
		int centerY=y+(h>>1);
		GL11.glBegin(GL11.GL_TRIANGLE_FAN);
		GL11.glColor4f(colorCenter[0], colorCenter[1], colorCenter[2], colorCenter[3]);		
		GL11.glVertex2i(centerX, centerY);
		// The rim scales red, green and blue by the percentage but keeps alpha, so 0 gives opaque
		// black edges and 1 gives a uniform fill.
		GL11.glColor4f(colorCenter[0]*colorFadeOutPercent, colorCenter[1]*colorFadeOutPercent, colorCenter[2]*colorFadeOutPercent, colorCenter[3]);
		// The fan has the center plus five rim vertices, the last repeating the first to close it,
		// giving four triangles.
		GL11.glVertex2i(x, y);
		GL11.glVertex2i(x+w, y);
		GL11.glVertex2i(x+w, y+h);
		GL11.glVertex2i(x, y+h);
		GL11.glVertex2i(x, y);
		GL11.glEnd();
	}
	@Override
	public void drawLine3D(float x1, float y1, float z1, float x2, float y2, float z2){
		GL11.glBegin(GL11.GL_LINES);
		GL11.glVertex3f(x1, y1, z1);
		GL11.glVertex3f(x2, y2, z2);
		GL11.glEnd();
	}
	@Override
	public void drawLine3D(Point3D p1, Point3D p2){		
		GL11.glBegin(GL11.GL_LINES);
		// Point3D coordinates are passed with the double-precision vertex call.
		GL11.glVertex3d(p1.x, p1.y, p1.z);
		GL11.glVertex3d(p2.x, p2.y, p2.z);
		GL11.glEnd();
	}
	@Override
	public void drawBox3D(float x, float y, float z, float w, float h, float d) {
		// Twelve edges as 24 vertices in pairs: four edges on the plane at y, four on the plane at
		// y+h, then the four edges joining the two planes along y.
		GL11.glBegin(GL11.GL_LINES);
		GL11.glVertex3f(x, y, z);
		GL11.glVertex3f(x + w, y, z);
		GL11.glVertex3f(x, y, z);
		GL11.glVertex3f(x, y, z + d);
		GL11.glVertex3f(x + w, y, z);
		GL11.glVertex3f(x + w, y, z + d);
		GL11.glVertex3f(x, y, z + d);
		GL11.glVertex3f(x + w, y, z + d);
		GL11.glVertex3f(x, y + h, z);
		GL11.glVertex3f(x + w, y + h, z);
		GL11.glVertex3f(x, y + h, z);
		GL11.glVertex3f(x, y + h, z + d);
		GL11.glVertex3f(x + w, y + h, z);
		GL11.glVertex3f(x + w, y + h, z + d);
		GL11.glVertex3f(x, y + h, z + d);
		GL11.glVertex3f(x + w, y + h, z + d);
		GL11.glVertex3f(x, y, z);
		GL11.glVertex3f(x, y + h, z);
		GL11.glVertex3f(x + w, y, z);
		GL11.glVertex3f(x + w, y + h, z);
		GL11.glVertex3f(x, y, z + d);
		GL11.glVertex3f(x, y + h, z + d);
		GL11.glVertex3f(x + w, y, z + d);
		GL11.glVertex3f(x + w, y + h, z + d);
		GL11.glEnd();
	}
	@Override
	public void showFPSMouseKeyboard(Environment e, GLFont2 font2, boolean showFPS, boolean showMouse,boolean showKeyboard) {
		// In set2Dmode coordinates, where y grows downward, rows stack upward from the bottom edge
		// with a 5-pixel margin. With height 600 and font height 12, the keyboard row sits at
		// y=583 and the FPS and mouse row at y=566. The mouse text moves 100 pixels right when FPS
		// is shown on the same row.
		final int dx=5;
		int y=e.screen.h - font2.fontHeight - dx;
		if(showKeyboard){
			showKeyboard(dx,y,e, font2);
			y-=font2.fontHeight+dx;
		}
		if(showFPS){
			glCounterFPS.paint(this,dx,y,e, font2);
		}
		if(showMouse){
			showMouse(showFPS?dx+100:dx,y,e, font2);			
		}
	}
	@Override
	public void showMouse(int x, int y, Environment e, GLFont2 font2) {
		String mouse = " Mouse: ";
		// Coordinates are appended only when a last mouse point exists.
		if(e.mouse.POINT_LAST!=null){
			mouse +="coords: <"+e.mouse.POINT_LAST.x+", "+e.mouse.POINT_LAST.y+">, buttons: ";
		}
		// Walks the first sizeCurrent keys of the button map and lists only pressed buttons with
		// their click object.
		for (int i = 0; i < e.mouse.BUTTONS.sizeCurrent; i++) {
			int key=e.mouse.BUTTONS.getKeysInt()[i];
			MouseButton mouseButton=(MouseButton)e.mouse.BUTTONS.getValueObject(key);
			if (mouseButton.isPressed()) {			
				mouse +="<"+key+", "+mouseButton.getClickObject()+"> ";
			}
		}
		// Draws a GLColor.BLUE_ALPHA_50 background as wide as the text, then turns blending off
		// before the string is drawn. Blending stays off afterwards even if set2Dmode had enabled
		// it.
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glColor4f(GLColor.BLUE_ALPHA_50[0], GLColor.BLUE_ALPHA_50[1], GLColor.BLUE_ALPHA_50[2], GLColor.BLUE_ALPHA_50[3]);
		fillRect2D(x, y, font2.getStringWidth(mouse), font2.fontHeight);
		GL11.glDisable(GL11.GL_BLEND);
		font2.drawString(this, mouse, x, y);
	}
	@Override
	public void showKeyboard(int x, int y, Environment e, GLFont2 font2) {
		String keyboard = " Keyboard: ";
		// Each pressed key is listed by its index in the keys array.
		for (int i = 0; i < e.keyboard.keys.length; i++) {
			Key key = e.keyboard.getKey(i);
			if (key.isPressed()) {
				keyboard += i+" ";
			}
		}
		// Same background-then-text sequence as showMouse, also leaving blending disabled.
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glColor4f(GLColor.BLUE_ALPHA_50[0], GLColor.BLUE_ALPHA_50[1], GLColor.BLUE_ALPHA_50[2], GLColor.BLUE_ALPHA_50[3]);
		fillRect2D(x, y, font2.getStringWidth(keyboard), font2.fontHeight);
		GL11.glDisable(GL11.GL_BLEND);
		font2.drawString(this, keyboard, x, y);
	}


	
	
	
	@Override
	public void set2Dmode(Environment e) {
		//Color
		GL11.glClearColor(0,0,0,1);
		//Eje
		GL11.glViewport(0, 0, e.screen.w,e.screen.h);
		//Matriz proyeccion
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		// The projection is reset before glOrtho because glOrtho multiplies the current matrix.
		GL11.glLoadIdentity();
		// Top is 0 and bottom is the screen height, so the origin is top-left with y growing
		// downward, matching Rect2I, setClip and the overlay layout.
		GL11.glOrtho(0.0f, e.screen.w, e.screen.h, 0.0f, -1, 1);
		//Matriz modelo-vista
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		// The 0.375 pixel offset moves integer coordinates off pixel boundaries so points and
		// lines land on the intended pixels.
		GL11.glTranslatef(0.375f, 0.375f, 0f);
		
		// Scissor is enabled over the full screen so that later setClip calls narrow from a known
		// state.
		GL11.glEnable(GL11.GL_SCISSOR_TEST);
		GL11.glScissor(0, 0, e.screen.w, e.screen.h);
		
		
		// With depth, lighting and culling off, 2D shapes are drawn in call order whatever their
		// winding; blending is on for alpha.
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		
		
	}	
	@Override
	public void set3Dmode(Environment e) {
		// Clears to opaque black. setView resets the modelview and projection matrices before the
		// 3D state below is set.
		GL11.glClearColor(0,0,0,1);
		//Proyeccion en perspectiva
		setView(e,FIELD_OF_VIEW_Y,0.1f, 500.0F);
		//Test profunidad
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		// LEQUAL lets fragments at equal depth pass, so geometry drawn again at the same depth
		// still shows.
		GL11.glDepthFunc(GL11.GL_LEQUAL);
		//Renderizado
		GL11.glHint(GL11.GL_POINT_SMOOTH_HINT, GL11.GL_NICEST);
		GL11.glHint(GL11.GL_LINE_SMOOTH_HINT, GL11.GL_NICEST);
		// Perspective correction is set to FASTEST here, unlike
		// hintPerspectiveCorrectionHintNicest.
		GL11.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT,GL11.GL_FASTEST);
		GL11.glShadeModel(GL11.GL_SMOOTH);
		// With NORMALIZE off, normals are used as given, so they must be unit length and the
		// modelview must not scale.
		GL11.glDisable(GL11.GL_NORMALIZE);
		GL11.glDisable(GL11.GL_DITHER);
		//Suavizado de lineas
		GL11.glDisable(GL11.GL_LINE_SMOOTH);
		//Ocultado
		GL11.glFrontFace(GL11.GL_CCW);		
		// Front faces are counter-clockwise and back faces are culled, so triangles wound
		// clockwise as seen by the camera disappear.
		GL11.glEnable(GL11.GL_CULL_FACE);
		GL11.glCullFace(GL11.GL_BACK);
		//Mezclados desactivados
		GL11.glDisable(GL11.GL_BLEND);
	}
	/**
	 * Resets the modelview matrix, sets the viewport and scissor to the full screen, and builds a
	 * symmetric frustum equivalent to a perspective of fovy degrees.
	 */
	private void setView(Environment e,float fovy,float near, float far) {
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();	
		
		GL11.glViewport(0, 0, e.screen.w,e.screen.h); 		
		GL11.glEnable(GL11.GL_SCISSOR_TEST);
		GL11.glScissor(0, 0, e.screen.w, e.screen.h);
		
		//Calculamos el ratio de aspecto
		final float ratio = (float) e.screen.w / e.screen.h;
		//Calculamos las coordenadas
		final float yMax = near * (float) Math.tan(fovy * Math.PI / 360.0);
		// fovy * PI / 360 is half the vertical angle in radians. For fovy 60 and near 0.1, yMax =
		// 0.1 * tan(30°) ≈ 0.0577; on an 800x600 screen the ratio is 1.333, so xMax ≈ 0.077. A
		// screen height of 0 makes the ratio infinite.
		final float yMin = -yMax;
		final float xMin = yMin * ratio;
		final float xMax = yMax * ratio;
		//Matriz proyeccion
		GL11.glMatrixMode(GL11.GL_PROJECTION);	
		GL11.glLoadIdentity();
		GL11.glFrustum(xMin, xMax, yMin, yMax, near, far);	
	}
	@Override
	public void setCamera(Camera3D camera3D) {
		//Matriz proyeccion
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		// Applies the camera's inverse on the projection matrix: negated rotations and a negated
		// position move the world opposite the camera. GL post-multiplies, so vertices are
		// translated first, then rotated about Y, X and finally Z. Calling it twice without
		// set3Dmode in between accumulates both transforms.
		GL11.glRotatef(-camera3D.rotZ, 0, 0, 1);
		GL11.glRotatef(-camera3D.rotX, 1, 0, 0);
		GL11.glRotatef(-camera3D.getRotationY(), 0, 1, 0);
		GL11.glTranslatef(-camera3D.xCamPos,-camera3D.yCamPos,-camera3D.zCamPos);
	}
	
	
	
	@Override
	public boolean isFunctionAvailable(String glFunctionName) {
		ContextCapabilities capabilities = GLContext.getCapabilities();
		// Only the eight ARB buffer-object function names are recognized. They report true when
		// the context has OpenGL 2.1 or either pixel buffer object extension, and every other name
		// gives false.
		if (glFunctionName.equals("glGenBuffersARB") || glFunctionName.equals("glBindBufferARB")
				|| glFunctionName.equals("glBufferDataARB") || glFunctionName.equals("glBufferSubDataARB")
				|| glFunctionName.equals("glDeleteBuffersARB") || glFunctionName.equals("glGetBufferParameterivARB")
				|| glFunctionName.equals("glMapBufferARB") || glFunctionName.equals("glUnmapBufferARB")) {
			// VBO's
			if (capabilities.OpenGL21 || capabilities.GL_ARB_pixel_buffer_object || capabilities.GL_EXT_pixel_buffer_object) { return true; }
			return false;
		}		
		return false;
	}
	@Override
	public boolean isExtensionAvailable(String glExtensionName) {
		ContextCapabilities capabilities = GLContext.getCapabilities();
		// Only GL_ARB_pixel_buffer_object is actually queried; every other name, including
		// WGL_EXT_swap_control, reports false.
		if (glExtensionName.equals("GL_ARB_pixel_buffer_object")) { return capabilities.GL_ARB_pixel_buffer_object; }		
		if (glExtensionName.equals("WGL_EXT_swap_control")) { return false; }
		return false;
	}
	
	
	@Override
	public ByteBuffer glMapBufferPixelUnpackBufferWriteOnly() {
		// Maps the bound pixel unpack buffer for writing; passing null makes LWJGL return a new
		// ByteBuffer view. The buffer must be unmapped before texSubImage2D reads from it.
		return GL15.glMapBuffer(GL21.GL_PIXEL_UNPACK_BUFFER,GL15.GL_WRITE_ONLY,null);
	}
	@Override
	public boolean glUnmapBufferPixelUnpackBuffer() {
		// Returns false when GL reports the mapped contents were lost, in which case the data must
		// be written again.
		return GL15.glUnmapBuffer(GL21.GL_PIXEL_UNPACK_BUFFER);
	}
	
	
	
	@Override
	public void polygonModeFrontAndBackLine() {
		// Applies to both faces and stays in effect, drawing every later polygon as outlines until
		// polygonModeFrontAndBackFill is called.
		GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK,GL11.GL_LINE);
	}
	@Override
	public void polygonModeFrontAndBackFill() {
		GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK,GL11.GL_FILL);
	}	
	
}
