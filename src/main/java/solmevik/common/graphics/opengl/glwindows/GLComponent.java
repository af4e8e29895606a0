/*
 * Base for widgets in the GL window layer. It holds bounds, a parent link and visibility, and
 * declares the size limits, input processing and two painting paths each widget supplies. Focus is
 * stored only on the component at the top of the parent chain, which is reached by following
 * parent until it is null.
 */
package solmevik.common.graphics.opengl.glwindows;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Rect2I;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;

public abstract class GLComponent {

    /**
     * Position is relative: process and paint add the offsets they receive to rect.x and rect.y.
     */
    public Rect2I rect;

    public GLContainer parent;
    public GLComponent focusComponent;
    public int focusOffsetX;
    public int focusOffsetY;

    public Rect2I scissorRect;
    public boolean visible;

    public GLComponent(int x, int y, int w, int h) {
        rect = new Rect2I();
        scissorRect = new Rect2I();
        rect.x = x;
        rect.y = y;
        rect.w = w;
        rect.h = h;
        visible = true;
    }

    public void setParent(GLContainer parent) {
        this.parent = parent;
    }

    public abstract int getMinWidth();

    public abstract int getMinHeight();

    public abstract int getMaxWidth();

    public abstract int getMaxHeight();

    public abstract void process(Environment e, int offsetX, int offsetY, boolean mouseOnComponent);

    public abstract void paint(GLGraphics g, Environment e, int offsetX, int offsetY);

    public abstract void paint(GLI gl, Environment e, int offsetX, int offsetY);

    /**
     * Without applyAnyway, each side is raised to its minimum; newW 5 with a minimum of 16 gives
     * 16. Maximums are not applied here.
     */
    public void resize(boolean applyAnyway, int newW, int newH) {
        if (applyAnyway) {
            rect.w = newW;
            rect.h = newH;
        } else {
            rect.w = Math.max(newW, getMinWidth());
            rect.h = Math.max(newH, getMinHeight());
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    // Focus is held by the root component; children forward requests upward.
    public void requestFocus(GLComponent glComponent, int offsetX, int offsetY) {
        if (parent == null) {
            focusComponent = glComponent;
            focusOffsetX = offsetX;
            focusOffsetY = offsetY;
        } else {
            parent.requestFocus(glComponent, offsetX, offsetY);
        }
    }

    /**
     * The root component answers this. Before any focus is set, equals returns false for any
     * non-null argument.
     */
    public boolean isFocusGained(GLComponent glComponent) {
        if (parent == null) {
            return glComponent.equals(focusComponent);
        } else {
            return parent.isFocusGained(glComponent);
        }
    }
}
