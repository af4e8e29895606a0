/*
 * Builds a clickable text button from three sprite pieces: a fixed left cap, a stretched filler
 * and a fixed right cap, with the text centered over them. process turns a left-button press and
 * release into a click. A press inside the bounds makes the parent container catch the button, and
 * the catch is released once the mouse button is up. The listener runs only when the release also
 * lands inside. Both paint overloads draw the same layout, one through GLGraphics and one through
 * GLI.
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

public class GLButton extends GLComponent {

    private String text;
    private boolean isHover;

    private GLActionListener actionListener;
    private int actionId;

    /**
     * These sizes are shared by every button. Each constructor call reads them again from the GUI
     * sprite sheet, so GLResources.SPRITE_GUI must already be populated when a button is created.
     */
    private static int guiButtonFillerWidth;
    private static int guiButtonLeftWidth;
    private static int guiButtonLeftHeight;
    private static int guiButtonRightWidth;

    public GLButton() {
        this(0, 0, 0, 0);
    }

    public GLButton(int x, int y, int w, int h) {
        super(x, y, w, h);
        text = "";
        isHover = false;
        // -1 means no action; process calls the listener only when some other id has been set.
        actionId = -1;

        guiButtonFillerWidth = GLResources.SPRITE_GUI.images[GLResources.GUI_BUTTON_FILLER][0].getWidth();
        guiButtonLeftWidth = GLResources.SPRITE_GUI.images[GLResources.GUI_BUTTON_LEFT][0].getWidth();
        guiButtonLeftHeight = GLResources.SPRITE_GUI.images[GLResources.GUI_BUTTON_LEFT][0].getHeight();
        guiButtonRightWidth = GLResources.SPRITE_GUI.images[GLResources.GUI_BUTTON_RIGHT][0].getWidth();
    }

    public void setActionListener(GLActionListener actionListener, int actionId) {
        this.actionListener = actionListener;
        this.actionId = actionId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * The wider of the text and the filler decides the middle part. For example, caps of 4 and 4
     * with filler 8 and text 30 give 38, while empty text still gives 4+8+4=16.
     */
    @Override
    public int getMinWidth() {
        int textW = GLResources.FONT2_GUI_BUTTON.getStringWidth(text);
        return guiButtonLeftWidth + ((textW > guiButtonFillerWidth) ? textW : guiButtonFillerWidth) + guiButtonRightWidth;
    }

    /**
     * The minimum height is the left cap's height, and paint draws the filler at that same height
     * whatever rect.h is.
     */
    @Override
    public int getMinHeight() {
        return guiButtonLeftHeight;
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

        // A click starts only on the first frame of a press, while the parent has not already
        // caught this button, and when the press point is inside the offset bounds. The bounds are
        // half-open: rect.x 10, w 100 and offsetX 5 accept x from 15 to 114.
        if (lmb.isFirstPress() && parent != null && !parent.isCatched(this) && mouseOnComponent
                && p1 != null && p1.x >= offsetX + rect.x && p1.x < offsetX + rect.x + rect.w && p1.y >= offsetY + rect.y && p1.y < offsetY + rect.y + rect.h) {
            lmb.dropFirstPress();
            parent.doCatch(this, GLContainer.RESIZE_ANCHOR_NONE);
            System.out.println("Button catched: " + this);
        }

        // Once the button is caught, the first call with the mouse button up ends the catch,
        // whether or not the pointer is still over the button.
        if (parent != null && parent.isCatched(this) && !lmb.isPressed()) {
            parent.doCatch(null, GLContainer.RESIZE_ANCHOR_NONE);
            System.out.println("Button uncatched: " + this);
            // The click fires only if the release point is also inside, so pressing here and
            // releasing elsewhere cancels it. A null listener or actionId -1 also suppresses it.
            if (mouseOnComponent
                    && p2 != null && p2.x >= offsetX + rect.x && p2.x < offsetX + rect.x + rect.w && p2.y >= offsetY + rect.y && p2.y < offsetY + rect.y + rect.h
                    && (actionListener != null && actionId != -1)
                    ) {
                actionListener.actionPerformed(this, actionId);
            }
        }
    }

    @Override
    public void paint(GLGraphics g, Environment e, int offsetX, int offsetY) {

        // Draw button's left image:
        GLResources.SPRITE_GUI.images[GLResources.GUI_BUTTON_LEFT][0].paint(g, offsetX + rect.x, offsetY + rect.y);

        // Draw button's filler image:
        GLResources.SPRITE_GUI.images[GLResources.GUI_BUTTON_FILLER][0].paint(g, offsetX + rect.x + guiButtonLeftWidth, offsetY + rect.y, rect.w - guiButtonLeftWidth - guiButtonRightWidth, guiButtonLeftHeight);

        // Draw button's right image:
        GLResources.SPRITE_GUI.images[GLResources.GUI_BUTTON_RIGHT][0].paint(g, offsetX + rect.x + rect.w - guiButtonRightWidth, offsetY + rect.y);

        int textW = GLResources.FONT2_GUI_BUTTON.getStringWidth(text);
        int textH = GLResources.FONT2_GUI_BUTTON.fontHeight;

        // Text is centered across rect.w but vertically within the left cap height, not rect.h.
        // For example, rect.w 100 and text width 40 put the text 30 pixels in. Because >>1 rounds
        // down, text wider than the button starts left of rect.x.
        GLResources.FONT2_GUI_BUTTON.drawString(g, text, offsetX + rect.x + (((rect.w - textW) >> 1)), offsetY + rect.y + (((guiButtonLeftHeight - textH) >> 1)));
    }

    /**
     * Draws the same pieces as the GLGraphics overload, so layout changes must be made in both.
     */
    @Override
    public void paint(GLI gl, Environment e, int offsetX, int offsetY) {

        // Draw button's left image:
        GLResources.SPRITE_GUI.images[GLResources.GUI_BUTTON_LEFT][0].paint(gl, offsetX + rect.x, offsetY + rect.y);

        // Draw button's filler image:
        GLResources.SPRITE_GUI.images[GLResources.GUI_BUTTON_FILLER][0].paint(gl, offsetX + rect.x + guiButtonLeftWidth, offsetY + rect.y, rect.w - guiButtonLeftWidth - guiButtonRightWidth, guiButtonLeftHeight);

        // Draw button's right image:
        GLResources.SPRITE_GUI.images[GLResources.GUI_BUTTON_RIGHT][0].paint(gl, offsetX + rect.x + rect.w - guiButtonRightWidth, offsetY + rect.y);

        int textW = GLResources.FONT2_GUI_BUTTON.getStringWidth(text);
        int textH = GLResources.FONT2_GUI_BUTTON.fontHeight;

        GLResources.FONT2_GUI_BUTTON.drawString(gl, text, offsetX + rect.x + (((rect.w - textW) >> 1)), offsetY + rect.y + (((guiButtonLeftHeight - textH) >> 1)));
    }
}
