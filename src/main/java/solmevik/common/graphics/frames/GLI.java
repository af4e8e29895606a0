package solmevik.common.graphics.frames;

import java.nio.ByteBuffer;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Rect2I;
import solmevik.common.data._3d.Camera3D;
import solmevik.common.data._3d.Point3D;
import solmevik.common.graphics.opengl.GLFont2;

/**
 * <b>OpenGL command analog for Java.</b>
 */
public interface GLI
{
	/**
	 * Vertical field of view in degrees, the unit gluPerspective expects.
	 */
	public static final float FIELD_OF_VIEW_Y = 60.0f;

	public void glViewport(int x, int y, int width, int height);

	/**
	 * Following matrix calls act on the selected stack until the mode changes.
	 */
	public void matrixModeProjection();

	public void matrixModeModelview();

	public void loadIdentity();

	/**
	 * Each push must be matched by a popMatrix on the same matrix stack.
	 */
	public void pushMatrix();

	public void popMatrix();

	/** Note: Uses GLU. */
	public void gluPerspective(float fieldOfViewY, float aspect, float zNear, float zFar);

	public void shadeModelSmooth();

	public void clearColor(float red, float green, float blue, float alpha);

	public void clearDepth(double depth);

	public void enableDepthTest(boolean enable);

	public void depthFuncLEQUAL();

	public void hintPerspectiveCorrectionHintNicest();

	public void clearColorAndDepthBufferBit();

	public void translateF(float x, float y, float z);

	public void rotateF(float angle, float x, float y, float z);

	public void scaleF(float x, float y, float z);

	public void beginTriangles();

	public void beginQuads();

	/**
	 * Closes beginTriangles or beginQuads; vertex, color and texCoord calls belong between the
	 * two.
	 */
	public void end();

	public void rasterPos2I(int x, int y);

	public void color3F(float red, float green, float blue);

	public void color4B(byte red, byte green, byte blue, byte alpha);

	public void color4F(float red, float green, float blue, float alpha);

	public void color4Fv(float[] v, int vOffset);

	public void vertex2I(int x, int y);

	public void vertex2F(float x, float y);

	public void vertex3F(float x, float y, float z);

	public void vertex3D(double x, double y, double z);

	public void texCoord2F(float s, float t);

	public void texCoord2D(double s, double t);

	public void enableTexture2D(boolean enable);

	/**
	 * Writes n names into r starting at rOffset, so r needs at least rOffset + n slots.
	 */
	public void genTextures(int n, int[] r, int rOffset);

	public void deleteTextures(int n, int[] r, int rOffset);

	public void bindTexture2D(int r);

	/** To use 'null' for pixels. */
	public void texImage2D(int textureTarget, int level, ByteBuffer pixels);

	public void texSubImage2D(int textureTarget, int level, ByteBuffer pixels);

	/**
	 * The long offset variants read from the buffer bound to the matching target, counting the
	 * offset in bytes from its start.
	 */
	public void texSubImage2D(int textureTarget, int level, long offset);

	public void texParameterTexture2DMinFilterNearest();

	public void texParameterTexture2DMagFilterNearest();

	public void texParameterTexture2DMinFilterLinear();

	public void texParameterTexture2DMagFilterLinear();

	public void texParameterTexture2DWrapSClampToEdge();

	public void texParameterTexture2DWrapTClampToEdge();

	public void texParameterTexture2DWrapSClampToBorder();

	public void texParameterTexture2DWrapTClampToBorder();

	public void texEnvTextureEnvModeModulate();

	public void texEnvTextureEnvModeReplace();

	public void texEnvTextureEnvModeBlend();

	public void enableClientStateVertexArray(boolean enable);

	public void enableClientStateNormalArray(boolean enable);

	public void enableClientStateTextureCoordArray(boolean enable);

	public void vertexPointerShort(int size, int stride, ByteBuffer pointer);

	public void vertexPointerShort(int size, int stride, long offset);

	public void vertexPointerFloat(int size, int stride, ByteBuffer pointer);

	public void normalPointerShort(int stride, ByteBuffer pointer);

	public void normalPointerShort(int stride, long offset);

	public void texCoordPointerFloat(int size, int stride, ByteBuffer pointer);

	public void texCoordPointerFloat(int size, int stride, long offset);

	/**
	 * count is a vertex count, three per triangle.
	 */
	public void drawArraysTriangles(int first, int count);

	public void drawElementsTrianglesUnsignedShort(int count, ByteBuffer indices);

	public void drawElementsTrianglesUnsignedShort(int count, long offset);

	public void enableBlend(boolean enable);

	/**
	 * Standard alpha blending computes source * alpha + destination * (1 - alpha). With alpha
	 * 0.25, a pixel takes 25% of the new color and keeps 75% of what was there.
	 */
	public void blendFunc_SrcAlpha_OneMinusSrcAlpha();

	/**
	 * Returns the first of range consecutive list names, or 0 if they could not be allocated.
	 */
	public int genLists(int range);

	/**
	 * Commands issued until endList are recorded into the list, not executed.
	 */
	public void newListCompile(int list);

	public void endList();

	public void callList(int list);

	public void deleteLists(int list, int range);

	public void setClip(Environment e, Rect2I c);

	public void getClip(Environment e, Rect2I c);

	public void enableCullFace(boolean enable);

	public void enableLineSmooth(boolean enable);

	public void setLineWidth(float width);

	public void setPointSize(float size);

	public void genBuffers(int[] values);

	public void deleteBuffers(int[] values);

	public void bindBufferArrayBuffer(int buffer);

	public void bindBufferElementArrayBuffer(int buffer);

	public void bindBufferPixelUnpackBuffer(int buffer);

	public void bufferDataArrayBufferStaticDraw(long size, ByteBuffer data);

	public void bufferDataElementArrayBufferStaticDraw(long size, ByteBuffer data);

	// Mostly used for streaming(changing) data to texture.
	public void bufferDataPixelUnpackBufferStreamDraw(long size);

	public void bufferSubDataArrayBuffer(long offset, long size, ByteBuffer data);

	/** Transforms to 2D mode, draws line, and transforms back to 3D mode. */
	public void drawLine2D(int x1, int y1, int x2, int y2);

	/** Transforms to 2D mode, draws line, and transforms back to 3D mode. */
	public void drawLine2D(int x1, int y1, int x2, int y2, float[] startC, float[] endC);

	/** Transforms to 2D mode, draws rectangle, and transforms back to 3D mode. */
	public void drawRect2D(int x, int y, int w, int h);

	/** Transforms to 2D mode, fills rectangle, and transforms back to 3D mode. */
	public void fillRect2D(int x, int y, int w, int h);

	/** Transforms to 2D mode, draws vertical Fade out rectangle, and transforms back to 3D mode. */
	public void fillRectFadeOut2D(int x, int y, int w, int h, float[] startColor, float alphaChangePercent);

	/** Must be surrounded in set3Dmode ... and set2Dmode ... methods. */
	public void drawLine3D(float startX, float startY, float startZ, final float endX, final float endY,
	        final float endZ);

	/** Must be surrounded in set3Dmode ... and set2Dmode ... methods. */
	public void drawLine3D(Point3D start, Point3D end);

	public void drawBox3D(float x, float y, float z, float rx, float ry, float rz);

	/** Must be surrounded in set3Dmode() and set2Dmode() methods. */
	public void showFPSMouseKeyboard(Environment environment, GLFont2 gl_font, boolean showFps, boolean showMouse,
	        boolean showKeyboard);

	/** Must be surrounded in set3Dmode() and set2Dmode() methods. */
	public void showMouse(int x, int y, Environment environment, GLFont2 gl_font);

	/** Must be surrounded in set3Dmode() and set2Dmode() methods. */
	public void showKeyboard(int x, int y, Environment environment, GLFont2 gl_font);

	/** Note: Also to enable Depth Test, and to disable Fog manually. */
	public void set2Dmode(Environment environment);

	/** Note: Also to disable Depth Test. */
	public void set3Dmode(Environment environment);

	public void setCamera(Camera3D camera);

	public boolean isFunctionAvailable(String functionName);

	public boolean isExtensionAvailable(String extensionName);

	/**
	 * The returned buffer may only be written, and only until glUnmapBufferPixelUnpackBuffer is
	 * called.
	 */
	public ByteBuffer glMapBufferPixelUnpackBufferWriteOnly();

	/**
	 * Returns false when the mapped data became corrupt while mapped, in which case the upload
	 * must be repeated.
	 */
	public boolean glUnmapBufferPixelUnpackBuffer();

	/** GL_LINE. only FRONT_AND_BACK is accepted value on mode. */
	public void polygonModeFrontAndBackLine();

	/** GL_FILL. only FRONT_AND_BACK is accepted value on mode. */
	public void polygonModeFrontAndBackFill();
}
