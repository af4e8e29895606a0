/*
 * Draws a sphere around a center either as a wire mesh or as textured triangles, built on a grid
 * of latitude bands and longtitude slices. Polar angle runs from 0 at the top (y = center.y +
 * radius) to π at the bottom, and each band is cut into longtitude quads around the y axis. Every
 * drawing method recomputes the same four corner points per quad. The GLGraphics versions call
 * OpenGL directly through g.gl, while the GLI versions issue the matching steps through that
 * interface.
 */
package solmevik.common.graphics.opengl.geometric_figures;

import com.jogamp.opengl.GL;

import solmevik.common.data._3d.Point3D;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;

public class Sphere {
    private double radius;
    private int longtitude;
    private int latitude;

    /**
     * Throws RuntimeException for a negative radius, fewer than two longtitude slices or fewer
     * than three latitude bands; fields are set first, but no instance is returned when a check
     * fails.
     */
    public Sphere(double radius, int longtitude, int latitude){
        this.radius = radius;
        this.longtitude = longtitude;
        this.latitude = latitude;

        if(radius < 0) throw new RuntimeException("Radius < 0.");
        if(longtitude < 2) throw new RuntimeException("Longtitude < 2.");
        if(latitude < 3) throw new RuntimeException("Latitude < 3.");
    }

    public void drawWiredFrame(final GLGraphics g, Point3D center){
        Point3D p1 = new Point3D();
        Point3D p2 = new Point3D();
        Point3D p3 = new Point3D();
        Point3D p4 = new Point3D();

        // Band v covers polar angles πv/latitude to π(v+1)/latitude; the sine scales the ring
        // radius and the cosine sets the height. With latitude 3, the rings sit at polar 0, π/3,
        // 2π/3 and π, i.e. y offsets radius, radius/2, -radius/2 and -radius.
        for(int v = 0; v < latitude; v++){
            double angleV1 = Math.PI * v / latitude;
            double angleV2 = Math.PI * (v + 1) / latitude;
            double sinV1 = Math.sin(angleV1);
            double cosV1 = Math.cos(angleV1);
            double sinV2 = Math.sin(angleV2);
            double cosV2 = Math.cos(angleV2);

            // nextH wraps the last slice back to angle 0 so each ring closes; with longtitude 4, h
            // = 3 pairs 3π/2 with 0.
            for(int h = 0; h < longtitude; h++){
                double angleH1 = 2 * Math.PI * h / longtitude;
                int nextH = (h + 1 < longtitude) ? h + 1 : 0;
                double angleH2 = 2 * Math.PI * nextH / longtitude;

                // p1 and p2 lie on the band's upper ring and p3 and p4 on its lower ring, at the
                // slice's two angles; in the first band sinV1 is 0, so p1 and p2 both collapse
                // onto the north pole.
                p1.x = center.x + radius * Math.cos(angleH1) * sinV1;
                p1.y = center.y + radius * cosV1;
                p1.z = center.z + radius * Math.sin(angleH1) * sinV1;

                p2.x = center.x + radius * Math.cos(angleH2) * sinV1;
                p2.y = center.y + radius * cosV1;
                p2.z = center.z + radius * Math.sin(angleH2) * sinV1;

                p3.x = center.x + radius * Math.cos(angleH1) * sinV2;
                p3.y = center.y + radius * cosV2;
                p3.z = center.z + radius * Math.sin(angleH1) * sinV2;

                p4.x = center.x + radius * Math.cos(angleH2) * sinV2;
                p4.y = center.y + radius * cosV2;
                p4.z = center.z + radius * Math.sin(angleH2) * sinV2;

                // Each quad draws only its upper ring edge, its left meridian edge and the p1-p4
                // diagonal. The next slice supplies the right edge and the band below supplies the
                // lower ring, so the full loops cover every side.
                g.drawLine3D(p1, p2);
                g.drawLine3D(p1, p3);
                g.drawLine3D(p1, p4);
            }
        }
    }

    /**
     * Same points and line order as the GLGraphics wireframe, drawn through GLI.
     */
    public void drawWiredFrame(final GLI gl, Point3D center){
        Point3D p1 = new Point3D();
        Point3D p2 = new Point3D();
        Point3D p3 = new Point3D();
        Point3D p4 = new Point3D();

        for(int v = 0; v < latitude; v++){
            double angleV1 = Math.PI * v / latitude;
            double angleV2 = Math.PI * (v + 1) / latitude;
            double sinV1 = Math.sin(angleV1);
            double cosV1 = Math.cos(angleV1);
            double sinV2 = Math.sin(angleV2);
            double cosV2 = Math.cos(angleV2);

            for(int h = 0; h < longtitude; h++){
                double angleH1 = 2 * Math.PI * h / longtitude;
                int nextH = (h + 1 < longtitude) ? h + 1 : 0;
                double angleH2 = 2 * Math.PI * nextH / longtitude;

                p1.x = center.x + radius * Math.cos(angleH1) * sinV1;
                p1.y = center.y + radius * cosV1;
                p1.z = center.z + radius * Math.sin(angleH1) * sinV1;

                p2.x = center.x + radius * Math.cos(angleH2) * sinV1;
                p2.y = center.y + radius * cosV1;
                p2.z = center.z + radius * Math.sin(angleH2) * sinV1;

                p3.x = center.x + radius * Math.cos(angleH1) * sinV2;
                p3.y = center.y + radius * cosV2;
                p3.z = center.z + radius * Math.sin(angleH1) * sinV2;

                p4.x = center.x + radius * Math.cos(angleH2) * sinV2;
                p4.y = center.y + radius * cosV2;
                p4.z = center.z + radius * Math.sin(angleH2) * sinV2;

                gl.drawLine3D(p1, p2);
                gl.drawLine3D(p1, p3);
                gl.drawLine3D(p1, p4);
            }
        }
    }

    public void drawTextured(final GLGraphics g, Point3D center){
        // Texturing is switched on for the whole mesh and off at the end, so it is left disabled
        // afterwards whatever its earlier state; the image is whichever 2D texture is bound when
        // this runs.
        g.gl.glEnable(GL.GL_TEXTURE_2D);
        Point3D p1 = new Point3D();
        Point3D p2 = new Point3D();
        Point3D p3 = new Point3D();
        Point3D p4 = new Point3D();

        // t1 to t4 carry texture coordinates in x and y only; their z stays 0.
        Point3D t1 = new Point3D();
        Point3D t2 = new Point3D();
        Point3D t3 = new Point3D();
        Point3D t4 = new Point3D();

        for(int v = 0; v < latitude; v++){
            double angleV1 = Math.PI * v / latitude;
            double angleV2 = Math.PI * (v + 1) / latitude;
            double sinV1 = Math.sin(angleV1);
            double cosV1 = Math.cos(angleV1);
            double sinV2 = Math.sin(angleV2);
            double cosV2 = Math.cos(angleV2);

            for(int h = 0; h < longtitude; h++){
                double angleH1 = 2 * Math.PI * h / longtitude;
                int nextH = (h + 1 < longtitude) ? h + 1 : 0;
                double angleH2 = 2 * Math.PI * nextH / longtitude;

                p1.x = center.x + radius * Math.cos(angleH1) * sinV1;
                p1.y = center.y + radius * cosV1;
                p1.z = center.z + radius * Math.sin(angleH1) * sinV1;

                p2.x = center.x + radius * Math.cos(angleH2) * sinV1;
                p2.y = center.y + radius * cosV1;
                p2.z = center.z + radius * Math.sin(angleH2) * sinV1;

                p3.x = center.x + radius * Math.cos(angleH1) * sinV2;
                p3.y = center.y + radius * cosV2;
                p3.z = center.z + radius * Math.sin(angleH1) * sinV2;

                p4.x = center.x + radius * Math.cos(angleH2) * sinV2;
                p4.y = center.y + radius * cosV2;
                p4.z = center.z + radius * Math.sin(angleH2) * sinV2;

                // Texture coordinates use h + 1 instead of the wrapped nextH, so u falls from 1 to
                // 0 across the slices without jumping back at the seam. With longtitude 4, the
                // last slice (h = 3) gets u 0.25 and 0, even though p2 and p4 wrap to angle 0. The
                // second coordinate runs from 0 at the top pole to 1 at the bottom.
                t1.x = 1 - (double)(h + 0) / longtitude; t1.y = (double)v / latitude;
                t2.x = 1 - (double)(h + 1) / longtitude; t2.y = (double)v / latitude;
                t3.x = 1 - (double)(h + 0) / longtitude; t3.y = (double)(v + 1) / latitude;
                t4.x = 1 - (double)(h + 1) / longtitude; t4.y = (double)(v + 1) / latitude;

                // Each glTexCoord2d comes before its glVertex3d because OpenGL attaches the
                // current texture coordinate to a vertex when the vertex is issued; the two
                // triangles p1-p2-p3 and p2-p4-p3 share the p2-p3 diagonal.
                g.gl.glBegin(GL.GL_TRIANGLES);                              // Quad as two triangles
                    g.gl.glTexCoord2d(t1.x, t1.y); g.gl.glVertex3d(p1.x, p1.y, p1.z); // Top right
                    g.gl.glTexCoord2d(t2.x, t2.y); g.gl.glVertex3d(p2.x, p2.y, p2.z); // Top left
                    g.gl.glTexCoord2d(t3.x, t3.y); g.gl.glVertex3d(p3.x, p3.y, p3.z); // Bottom right
                    g.gl.glTexCoord2d(t2.x, t2.y); g.gl.glVertex3d(p2.x, p2.y, p2.z); // Top left
                    g.gl.glTexCoord2d(t4.x, t4.y); g.gl.glVertex3d(p4.x, p4.y, p4.z); // Bottom left
                    g.gl.glTexCoord2d(t3.x, t3.y); g.gl.glVertex3d(p3.x, p3.y, p3.z); // Bottom right
                g.gl.glEnd();
            }
        }
        g.gl.glDisable(GL.GL_TEXTURE_2D);
    }

    /**
     * Mirrors the GLGraphics textured path with the same points, texture coordinates and triangle
     * order. Texturing is toggled through enableTexture2D, and each quad is framed by
     * beginTriangles and end.
     */
    public void drawTextured(final GLI gl, Point3D center){
        gl.enableTexture2D(true);

        Point3D p1 = new Point3D();
        Point3D p2 = new Point3D();
        Point3D p3 = new Point3D();
        Point3D p4 = new Point3D();

        Point3D t1 = new Point3D();
        Point3D t2 = new Point3D();
        Point3D t3 = new Point3D();
        Point3D t4 = new Point3D();

        for(int v = 0; v < latitude; v++){
            double angleV1 = Math.PI * v / latitude;
            double angleV2 = Math.PI * (v + 1) / latitude;
            double sinV1 = Math.sin(angleV1);
            double cosV1 = Math.cos(angleV1);
            double sinV2 = Math.sin(angleV2);
            double cosV2 = Math.cos(angleV2);

            for(int h = 0; h < longtitude; h++){
                double angleH1 = 2 * Math.PI * h / longtitude;
                int nextH = (h + 1 < longtitude) ? h + 1 : 0;
                double angleH2 = 2 * Math.PI * nextH / longtitude;

                p1.x = center.x + radius * Math.cos(angleH1) * sinV1;
                p1.y = center.y + radius * cosV1;
                p1.z = center.z + radius * Math.sin(angleH1) * sinV1;

                p2.x = center.x + radius * Math.cos(angleH2) * sinV1;
                p2.y = center.y + radius * cosV1;
                p2.z = center.z + radius * Math.sin(angleH2) * sinV1;

                p3.x = center.x + radius * Math.cos(angleH1) * sinV2;
                p3.y = center.y + radius * cosV2;
                p3.z = center.z + radius * Math.sin(angleH1) * sinV2;

                p4.x = center.x + radius * Math.cos(angleH2) * sinV2;
                p4.y = center.y + radius * cosV2;
                p4.z = center.z + radius * Math.sin(angleH2) * sinV2;

                t1.x = 1 - (double)(h + 0) / longtitude; t1.y = (double)v / latitude;
                t2.x = 1 - (double)(h + 1) / longtitude; t2.y = (double)v / latitude;
                t3.x = 1 - (double)(h + 0) / longtitude; t3.y = (double)(v + 1) / latitude;
                t4.x = 1 - (double)(h + 1) / longtitude; t4.y = (double)(v + 1) / latitude;

                gl.beginTriangles();
                    gl.texCoord2D(t1.x, t1.y); gl.vertex3D(p1.x, p1.y, p1.z); // Top right
                    gl.texCoord2D(t2.x, t2.y); gl.vertex3D(p2.x, p2.y, p2.z); // Top left
                    gl.texCoord2D(t3.x, t3.y); gl.vertex3D(p3.x, p3.y, p3.z); // Bottom right
                    gl.texCoord2D(t2.x, t2.y); gl.vertex3D(p2.x, p2.y, p2.z); // Top left
                    gl.texCoord2D(t4.x, t4.y); gl.vertex3D(p4.x, p4.y, p4.z); // Bottom left
                    gl.texCoord2D(t3.x, t3.y); gl.vertex3D(p3.x, p3.y, p3.z); // Bottom right
                gl.end();
            }
        }
        gl.enableTexture2D(false);
    }
}
