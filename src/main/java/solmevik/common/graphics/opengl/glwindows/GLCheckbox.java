/*
 * Implements a checkbox that draws an on or off sprite centered in its bounds and flips its state
 * on a completed click. It uses the button's catch protocol: a first press inside the bounds makes
 * the parent container catch it. When the mouse button is up, the catch is cleared and, if the
 * release is also inside, the state is toggled before the listener runs. Each process call also
 * recomputes whether the pointer hovers over it.
 */
package solmevik.common.graphics.opengl.glwindows;

import java.awt.event.MouseEvent;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Point2I;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;
import solmevik.common.graphics.opengl.glwindows.interfaces.GLActionListener;
import solmevik.common.graphics.opengl.glwindows.util.GLResources;
import solmevik.common.util.input.MouseButton;

public class GLCheckbox extends GLComponent {

    private boolean selected;
    private boolean isHover;

    private GLActionListener actionListener;
    private int actionId;

    /**
     * The size comes from the off sprite, is shared by all checkboxes, and is rewritten by each
     * constructor. The on sprite is centered with these same numbers.
     */
    private static int guiCheckboxWidth;
    private static int guiCheckboxHeight;

    public GLCheckbox() {
        this(0, 0, 0, 0);
    }

    public GLCheckbox(int x, int y, int w, int h) {
        super(x, y, w, h);
        selected = false;
        isHover = false;
        actionId = -1;

        guiCheckboxWidth = GLResources.SPRITE_GUI.images[GLResources.GUI_CHECKBOX_OFF][0].getWidth();
        guiCheckboxHeight = GLResources.SPRITE_GUI.images[GLResources.GUI_CHECKBOX_OFF][0].getHeight();
    }

    public void setActionListener(GLActionListener actionListener, int actionId) {
        this.actionListener = actionListener;
        this.actionId = actionId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Allows one pixel of margin on each side of the sprite; a 12-wide sprite needs 14.
     */
    @Override
    public int getMinWidth() {
        return guiCheckboxWidth + 2;
    }

    @Override
    public int getMinHeight() {
        return guiCheckboxHeight + 2;
    }

    @Override
    public int getMaxWidth() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMaxHeight() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void resize(boolean applyAnyway, int newW, int newH) {
        super.resize(applyAnyway, newW, newH);
    }

    @Override
    public void process(Environment e, int offsetX, int offsetY, boolean mouseOnComponent) {
        MouseButton lmb = e.mouse.getMouseButton(MouseEvent.BUTTON1);
        Point2I p1 = lmb.getPointPressed();
        Point2I p2 = lmb.getPointReleased();

        if (lmb.isFirstPress() && parent != null && !parent.isCatched(this) && mouseOnComponent
                && p1 != null && p1.x >= offsetX + rect.x && p1.x < offsetX + rect.x + rect.w && p1.y >= offsetY + rect.y && p1.y < offsetY + rect.y + rect.h) {
            lmb.dropFirstPress();
            parent.doCatch(this, GLContainer.RESIZE_ANCHOR_NONE);
            System.out.println("Button catched: " + this);
        }

        if (parent != null && parent.isCatched(this) && !lmb.isPressed()) {
            parent.doCatch(null, GLContainer.RESIZE_ANCHOR_NONE);
            System.out.println("Button uncatched: " + this);
            if (mouseOnComponent
                    && p2 != null && p2.x >= offsetX + rect.x && p2.x < offsetX + rect.x + rect.w && p2.y >= offsetY + rect.y && p2.y < offsetY + rect.y + rect.h) {
                // The state is toggled before the listener call, so actionPerformed already sees
                // the new value through isSelected. The toggle also happens when no listener is
                // set.
                selected = !selected;
                if (actionListener != null && actionId != -1) {
                    actionListener.actionPerformed(this, actionId);
                }
            }
        }

        // Hover requires both the last known mouse point inside the offset bounds and
        // mouseOnComponent; if either fails, hover is cleared.
        if (e.mouse.POINT_LAST.x >= offsetX + rect.x && e.mouse.POINT_LAST.x < offsetX + rect.x + rect.w
                && e.mouse.POINT_LAST.y >= offsetY + rect.y && e.mouse.POINT_LAST.y < offsetY + rect.y + rect.h) {
            isHover = mouseOnComponent;
        } else {
            isHover = false;
        }
    }

    @Override
    public void paint(GLGraphics g, Environment e, int offsetX, int offsetY) {
        // Integer division truncates, so rect.w 21 with a 12-wide sprite gives dx 4, and the odd
        // leftover pixel falls on the right.
        int dx = ((rect.w - guiCheckboxWidth) / 2);
        int dy = ((rect.h - guiCheckboxHeight) / 2);

        GLResources.SPRITE_GUI.images[(selected) ? (GLResources.GUI_CHECKBOX_ON) : (GLResources.GUI_CHECKBOX_OFF)][0].paint(g, offsetX + rect.x + dx, offsetY + rect.y + dy);
    }

    /**
     * Uses the same centering as the GLGraphics overload, drawn through GLI.
     */
    @Override
    public void paint(GLI gl, Environment e, int offsetX, int offsetY) {
        int dx = ((rect.w - guiCheckboxWidth) / 2);
        int dy = ((rect.h - guiCheckboxHeight) / 2);

        GLResources.SPRITE_GUI.images[(selected) ? (GLResources.GUI_CHECKBOX_ON) : (GLResources.GUI_CHECKBOX_OFF)][0].paint(gl, offsetX + rect.x + dx, offsetY + rect.y + dy);
    }
}
