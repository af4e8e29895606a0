/*
 * Draws a wire pyramid whose regular polygon base lies in the x-z plane at center.y minus half the
 * height, with its apex at center.y plus half the height. The constructor checks the dimensions,
 * and the two drawWiredFrame overloads emit identical segments, one to a GLGraphics and one to a
 * GLI.
 */
package solmevik.common.graphics.opengl.geometric_figures;

import solmevik.common.data._3d.Point3D;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;

public class Pyramid {
    private double radius;
    private double height;
    private int sectors;

    /**
     * Throws RuntimeException for a negative radius or height, or for fewer than three base
     * corners; a height of 0 is accepted and puts apex and base in one plane.
     */
    public Pyramid(double radius, double height, int sectors){
        this.radius = radius;
        this.height = height;
        this.sectors = sectors;

        if(radius  < 0) throw new RuntimeException("Radius < 0.");
        if(height  < 0) throw new RuntimeException("Height < 0.");
        if(sectors < 3) throw new RuntimeException("Sectors < 3.");
    }

    public void drawWiredFrame(final GLGraphics g, Point3D center){
        double heightHalf = height / 2;
        Point3D northPole = new Point3D(center.x, center.y + heightHalf, center.z);
        Point3D southPole = new Point3D(center.x, center.y - heightHalf, center.z);

        Point3D p1 = new Point3D();
        Point3D p2 = new Point3D();

        // sectors sets the base shape: 4 gives corners at angles 0, π/2, π and 3π/2, i.e. offsets
        // (±radius, 0) and (0, ±radius) in x and z. Each sector draws both slant edges to the
        // apex, its base edge and both spokes from the base centre, with nextS wrapping the last
        // corner to the first.
        for(int s = 0; s < sectors; s++) {
            double angleH1 = 2 * Math.PI * s / sectors;
            int nextS = (s + 1 < sectors) ? s + 1 : 0;
            double angleH2 = 2 * Math.PI * nextS / sectors;

            p1.x = center.x + radius * Math.cos(angleH1);
            p1.y = southPole.y;
            p1.z = center.z + radius * Math.sin(angleH1);

            p2.x = center.x + radius * Math.cos(angleH2);
            p2.y = southPole.y;
            p2.z = center.z + radius * Math.sin(angleH2);

            g.drawLine3D(northPole, p1);
            g.drawLine3D(northPole, p2);
            g.drawLine3D(p1, p2);
            g.drawLine3D(southPole, p1);
            g.drawLine3D(southPole, p2);
        }
    }

    /**
     * Same geometry and line order as the GLGraphics overload, sent through GLI.
     */
    public void drawWiredFrame(final GLI gl, Point3D center){
        double heightHalf = height / 2;
        Point3D northPole = new Point3D(center.x, center.y + heightHalf, center.z);
        Point3D southPole = new Point3D(center.x, center.y - heightHalf, center.z);

        Point3D p1 = new Point3D();
        Point3D p2 = new Point3D();

        for(int s = 0; s < sectors; s++) {
            double angleH1 = 2 * Math.PI * s / sectors;
            int nextS = (s + 1 < sectors) ? s + 1 : 0;
            double angleH2 = 2 * Math.PI * nextS / sectors;

            p1.x = center.x + radius * Math.cos(angleH1);
            p1.y = southPole.y;
            p1.z = center.z + radius * Math.sin(angleH1);

            p2.x = center.x + radius * Math.cos(angleH2);
            p2.y = southPole.y;
            p2.z = center.z + radius * Math.sin(angleH2);

            gl.drawLine3D(northPole, p1);
            gl.drawLine3D(northPole, p2);
            gl.drawLine3D(p1, p2);
            gl.drawLine3D(southPole, p1);
            gl.drawLine3D(southPole, p2);
        }
    }
}
