/*
 * Draws a cylinder as a wire mesh whose axis runs along y through a given center, with end caps at
 * center.y plus and minus half the height. The constructor fixes and checks the dimensions. Both
 * drawWiredFrame overloads walk the same sector-by-layer grid and recompute every point from the
 * four fields on each call; they differ only in whether segments go to a GLGraphics or a GLI.
 */
package solmevik.common.graphics.opengl.geometric_figures;

import solmevik.common.data._3d.Point3D;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;

public class Cylinder {
    private double radius;
    private double height;
    private int sectors;
    private int layers;

    /**
     * Fields are set before the checks, but a failed check throws RuntimeException, so no instance
     * is returned; at least three sectors and one layer are required.
     */
    public Cylinder(double radius, double height, int sectors, int layers){
        this.radius = radius;
        this.height = height;
        this.sectors = sectors;
        this.layers = layers;

        if(radius  < 0) throw new RuntimeException("Radius < 0.");
        if(height  < 0) throw new RuntimeException("Height < 0.");
        if(sectors < 3) throw new RuntimeException("Sectors < 3.");
        if(layers  < 1) throw new RuntimeException("Layers < 1.");
    }

    public void drawWiredFrame(final GLGraphics g, Point3D center){
        double heightHalf = height / 2;
        Point3D northPole = new Point3D(center.x, center.y + heightHalf, center.z);
        Point3D southPole = new Point3D(center.x, center.y - heightHalf, center.z);

        Point3D p1 = new Point3D();
        Point3D p2 = new Point3D();
        Point3D p3 = new Point3D();
        Point3D p4 = new Point3D();

        // Each sector spans 2π/sectors; nextS wraps the last sector back to 0 so the ring closes,
        // e.g. with 6 sectors, s = 5 pairs angle 5π/3 with 0.
        for(int s = 0; s < sectors; s++) {
            double angleH1 = 2 * Math.PI * s / sectors;
            int nextS = (s + 1 < sectors) ? s + 1 : 0;
            double angleH2 = 2 * Math.PI * nextS / sectors;

            // p1 and p2 are the sector's two rim corners in the x-z plane, placed first on the top
            // cap for its spokes and then moved to the bottom cap for the same spokes there.
            p1.x = center.x + radius * Math.cos(angleH1);
            p1.y = northPole.y;
            p1.z = center.z + radius * Math.sin(angleH1);

            p2.x = center.x + radius * Math.cos(angleH2);
            p2.y = northPole.y;
            p2.z = center.z + radius * Math.sin(angleH2);

            g.drawLine3D(northPole, p1);
            g.drawLine3D(northPole, p2);

            p1.y = southPole.y;
            p2.y = southPole.y;

            g.drawLine3D(southPole, p1);
            g.drawLine3D(southPole, p2);

            // Layers split the height evenly from top to bottom: for height 2, layers 4 and
            // center.y 0, layer 0 spans y 1 to 0.5 and layer 3 spans -0.5 to -1, ending on the
            // bottom cap.
            for (int layer = 0; layer < layers; layer++) {
                double y1 = northPole.y - height * (layer) / (layers + 0);
                double y2 = northPole.y - height * (layer + 1) / (layers + 0);

                p1.y = y1;
                p2.y = y1;

                // p3 and p4 sit straight below p1 and p2, so only their y changes to the lower
                // boundary y2.
                p3.x = p1.x;
                p3.y = y2;
                p3.z = p1.z;

                p4.x = p2.x;
                p4.y = y2;
                p4.z = p2.z;

                g.drawLine3D(p1, p2);
                g.drawLine3D(p1, p3);
                g.drawLine3D(p2, p3);
                g.drawLine3D(p3, p4);
            }
        }
    }

    /**
     * Traces the same points in the same line order as the GLGraphics overload, through GLI, so
     * geometry changes belong in both.
     */
    public void drawWiredFrame(final GLI gl, Point3D center){
        double heightHalf = height / 2;
        Point3D northPole = new Point3D(center.x, center.y + heightHalf, center.z);
        Point3D southPole = new Point3D(center.x, center.y - heightHalf, center.z);

        Point3D p1 = new Point3D();
        Point3D p2 = new Point3D();
        Point3D p3 = new Point3D();
        Point3D p4 = new Point3D();

        for(int s = 0; s < sectors; s++) {
            double angleH1 = 2 * Math.PI * s / sectors;
            int nextS = (s + 1 < sectors) ? s + 1 : 0;
            double angleH2 = 2 * Math.PI * nextS / sectors;

            p1.x = center.x + radius * Math.cos(angleH1);
            p1.y = northPole.y;
            p1.z = center.z + radius * Math.sin(angleH1);

            p2.x = center.x + radius * Math.cos(angleH2);
            p2.y = northPole.y;
            p2.z = center.z + radius * Math.sin(angleH2);

            gl.drawLine3D(northPole, p1);
            gl.drawLine3D(northPole, p2);

            p1.y = southPole.y;
            p2.y = southPole.y;

            gl.drawLine3D(southPole, p1);
            gl.drawLine3D(southPole, p2);

            for (int layer = 0; layer < layers; layer++) {
                double y1 = northPole.y - height * (layer) / (layers + 0);
                double y2 = northPole.y - height * (layer + 1) / (layers + 0);

                p1.y = y1;
                p2.y = y1;

                p3.x = p1.x;
                p3.y = y2;
                p3.z = p1.z;

                p4.x = p2.x;
                p4.y = y2;
                p4.z = p2.z;

                gl.drawLine3D(p1, p2);
                gl.drawLine3D(p1, p3);
                gl.drawLine3D(p2, p3);
                gl.drawLine3D(p3, p4);
            }
        }
    }
}
