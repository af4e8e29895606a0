/*
 * Draws a titled window frame from sprite pieces around an inner GLContainer that holds the child
 * components, and turns mouse input into activation, cursor shapes and move or resize catches. The
 * constructor measures the frame sprites once, and updateContainerSize uses those sizes to inset
 * the container inside the frame; the resize override reruns it so the two rectangles stay in
 * step. On each frame, process registers presses, tracks hover, picks a cursor anchor from the
 * pointer and a catch anchor from the press point, and hands a caught anchor to the parent through
 * doCatch before passing input on to the container. Both paint overloads draw frame, title and
 * client background, then paint the container clipped to its own area.
 */
package solmevik.common.graphics.opengl.glwindows;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import solmevik.common.data.Environment;
import solmevik.common.data._2d.Rect2I;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.opengl.GLGraphics;
import solmevik.common.graphics.opengl.glwindows.interfaces.GLLayoutGridCustom;
import solmevik.common.graphics.opengl.glwindows.util.GLLayoutGridConstraints;
import solmevik.common.graphics.opengl.glwindows.util.GLResources;
import solmevik.common.util.input.MouseButton;

public class GLWindow extends GLComponent {
    /**
     * Channels are written as 0..255 values divided by 255, giving the 0..1 floats that glColor4fv
     * and color4Fv read, in red, green, blue, alpha order.
     */
    public static final float[] COLOR_RGBA_BACKGROUND_FOR_WINDOWS
        = new float[] {224f/255f, 223f/255f, 227f/255f, 255f/255f};
    public static final float[] COLOR_RGBA_BACKGROUND_CLIENT
        = new float[] {50f/255f, 50f/255f, 50f/255f, 255f/255f};
    public static final float[] COLOR_RGBA_BACKGROUND_TITLE
        = new float[] {255f/255f, 255f/255f, 255f/255f, 255f/255f};
    public static final float[] COLOR_BORDER =
        new float[] {255f/255f, 255f/255f, 255f/255f, 255f/255f};
    
    /**
     * Must be non-null before process runs with the pointer over or leaving the window, because
     * the cursor listener is fetched from it directly.
     */
    public GLWindowManager windowManager;
    /**
     * paint measures and draws this string, and process only lets the window be caught while it is
     * non-null.
     */
    public String title = "";
    
    /**
     * Press position relative to the window's top-left corner, in the same coordinates as the
     * mouse points. It is written only when a catch starts in process.
     */
    public int catchXLocal;
    public int catchYLocal;
    
    public GLContainer container;
    
    /**
     * True only while the last pointer position is inside the window and the caller reports the
     * mouse on this component. Moving from true to false restores the default cursor once.
     */
    private boolean isHover = false;
    
    /**
     * Frame sprite sizes, cached by the constructor. Corner sizes place the corner pieces, and
     * filler thicknesses set the border inset, the title band height and the minimum size.
     */
    private int guiTopLeftWidth;
    private int guiTopLeftHeight;
    private int guiTopRightWidth;
    private int guiTopRightHeight;
    private int guiTopFillerHeight;
    private int guiLeftFillerWidth;
    private int guiRightFillerWidth;
    private int guiBottomLeftWidth;
    private int guiBottomLeftHeight;
    private int guiBottomRightWidth;
    private int guiBottomRightHeight;
    private int guiBottomFillerHeight; 
    
    /**
     * GLResources.SPRITE_GUI must already hold every window frame sprite, because each one is read
     * here. The layout value is passed unchanged to the inner container.
     */
    public GLWindow(int x, int y, int w, int h, int layout) {
        super(x, y, w, h);
        this.container = new GLContainer(layout);
        
        this.guiTopLeftWidth = GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_TOP_LEFT][0].getWidth();
        this.guiTopLeftHeight = GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_TOP_LEFT][0].getHeight();
        this.guiTopRightWidth = GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_TOP_RIGHT][0].getWidth();
        this.guiTopRightHeight = GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_TOP_RIGHT][0].getHeight();
        this.guiTopFillerHeight = GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_TOP_FILLER][0].getHeight();
        this.guiLeftFillerWidth = GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_LEFT_FILLER][0].getWidth();
        this.guiRightFillerWidth = GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_RIGHT_FILLER][0].getWidth();
        this.guiBottomLeftWidth = GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_BOTTOM_LEFT][0].getWidth();
        this.guiBottomLeftHeight = GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_BOTTOM_LEFT][0].getHeight();
        this.guiBottomRightWidth = GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_BOTTOM_RIGHT][0].getWidth();
        this.guiBottomRightHeight = GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_BOTTOM_RIGHT][0].getHeight();
        this.guiBottomFillerHeight = GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_BOTTOM_FILLER][0].getHeight();
        
        // Runs after the sprite sizes are cached, because the container inset and size are derived
        // from them.
        updateContainerSize();
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    @Override
    public int getMinWidth() {
        // Frame thickness plus the container's own minimum. For example, left and right fillers of
        // 4 and a container minimum of 100 give 108.
        return guiLeftFillerWidth + guiRightFillerWidth + container.getMinWidth();
    }

    @Override
    public int getMinHeight() {
        return guiTopFillerHeight + guiBottomFillerHeight + container.getMinHeight();
    }

    @Override
    public int getMaxWidth() {
        // No upper bound, so only the minimum constrains resizing.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMaxHeight() {
        return Integer.MAX_VALUE;
    }
    
    public void clear() {
        container.clear();
    }
    
    /**
     * Children go into the inner container rather than the window itself, so they are laid out and
     * painted inside the frame.
     */
    public void add(GLComponent glComponent) {
        this.container.add(glComponent);
    }
    
    public void add(GLComponent glComponent, GLLayoutGridConstraints lgc) {
        this.container.add(glComponent, lgc);
    }
    
    public void setLayoutGridCustom(GLLayoutGridCustom layoutGridCustom) {
        this.container.setLayoutGridCustom(layoutGridCustom);
    }
    
    @Override
    public void process(Environment e, int offsetX, int offsetY, boolean mouseOnComponent) {
        // Buttons 1, 2 and 3 are AWT's left, middle and right mouse buttons.
        MouseButton lmb = e.mouse.getMouseButton(MouseEvent.BUTTON1);
        MouseButton mmb = e.mouse.getMouseButton(MouseEvent.BUTTON2);
        MouseButton rmb = e.mouse.getMouseButton(MouseEvent.BUTTON3);
        
        // A first press of any button inside the window registers this window as the click object.
        // Bounds are half-open: with offsetX 0, rect.x 100 and rect.w 200, x = 299 is inside and
        // 300 is outside.
        if (lmb.isFirstPress()) {
            if (lmb.getPointPressed().x >= offsetX + rect.x && lmb.getPointPressed().x < offsetX + rect.x + rect.w
                    && lmb.getPointPressed().y >= offsetY + rect.y && lmb.getPointPressed().y < offsetY + rect.y + rect.h) {
                lmb.registerClickObject(this);
            }
        }
        if (mmb.isFirstPress()) {
            if (mmb.getPointPressed().x >= offsetX + rect.x && mmb.getPointPressed().x < offsetX + rect.x + rect.w
                    && mmb.getPointPressed().y >= offsetY + rect.y && mmb.getPointPressed().y < offsetY + rect.y + rect.h) {
                mmb.registerClickObject(this);
            }
        }
        if (rmb.isFirstPress()) {
            if (rmb.getPointPressed().x >= offsetX + rect.x && rmb.getPointPressed().x < offsetX + rect.x + rect.w
                    && rmb.getPointPressed().y >= offsetY + rect.y && rmb.getPointPressed().y < offsetY + rect.y + rect.h) {
                rmb.registerClickObject(this);
            }
        }
        
        // Hover needs both the pointer inside this rectangle and mouseOnComponent, so a window
        // covered by another one reports no hover even when the pointer is over it.
        if (e.mouse.POINT_LAST.x >= offsetX + rect.x && e.mouse.POINT_LAST.x < offsetX + rect.x + rect.w
                && e.mouse.POINT_LAST.y >= offsetY + rect.y && e.mouse.POINT_LAST.y < offsetY + rect.y + rect.h) {
            isHover = mouseOnComponent;
        } else {
            if (isHover) {
                windowManager.getCursorListener().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            isHover = false;
        }
        
        boolean wasCatched = false;
        boolean wasActivated = false;
        
        // A first left press on a hovered window asks the parent to make it active.
        if (lmb.isFirstPress() && isHover) {
            wasActivated = this.setActive();
        }
        
        // Anchor bits: 0x01 right, 0x02 left, 0x04 top, 0x08 bottom edge; 0x10 title bar
        int anchorCursor = GLContainer.RESIZE_ANCHOR_NONE;
        // anchorCursor comes from the current pointer position and only shapes the cursor.
        // anchorCatch comes from where the left button was pressed and decides what gets caught.
        int anchorCatch = GLContainer.RESIZE_ANCHOR_NONE;
        
        if (isHover) {
            // Each edge band is RESIZE_CATCH_RADIUS + 1 pixels deep. With rect.x 100, w 200,
            // offset 0 and radius 3, the right band is x 296..299 and the left band is 100..103.
            // Right is tested before left and bottom before top, so a window narrower than two
            // bands favours right and bottom.
            if (e.mouse.POINT_LAST.x >= offsetX + rect.x + rect.w - 1 - GLContainer.RESIZE_CATCH_RADIUS && e.mouse.POINT_LAST.x <= offsetX + rect.x + rect.w - 1) {
                anchorCursor |= GLContainer.RESIZE_ANCHOR_RIGHT;
            } else if (e.mouse.POINT_LAST.x >= offsetX + rect.x && e.mouse.POINT_LAST.x <= offsetX + rect.x + GLContainer.RESIZE_CATCH_RADIUS) {
                anchorCursor |= GLContainer.RESIZE_ANCHOR_LEFT;
            }
            if (e.mouse.POINT_LAST.y >= offsetY + rect.y + rect.h - 1 - GLContainer.RESIZE_CATCH_RADIUS && e.mouse.POINT_LAST.y <= offsetY + rect.y + rect.h - 1) {
                anchorCursor |= GLContainer.RESIZE_ANCHOR_BOTTOM;
            } else if (e.mouse.POINT_LAST.y >= offsetY + rect.y && e.mouse.POINT_LAST.y <= offsetY + rect.y + GLContainer.RESIZE_CATCH_RADIUS) {
                anchorCursor |= GLContainer.RESIZE_ANCHOR_TOP;
            }
            // The title band, which is guiTopFillerHeight tall, counts as move only when no edge
            // matched. The top edge band therefore wins where the two overlap.
            if (anchorCursor == GLContainer.RESIZE_ANCHOR_NONE) {
                if (e.mouse.POINT_LAST.x >= offsetX + rect.x && e.mouse.POINT_LAST.x < offsetX + rect.x + rect.w
                        && e.mouse.POINT_LAST.y >= offsetY + rect.y && e.mouse.POINT_LAST.y < offsetY + rect.y + guiTopFillerHeight) {
                    anchorCursor = GLContainer.RESIZE_ANCHOR_MOVE;
                }
            }
        }
        
        if (isHover) {
            // The press point can be null if the left button has never been pressed, so each test
            // checks it first. The bands and the precedence are the same as for anchorCursor.
            if (lmb.getPointPressed() != null && lmb.getPointPressed().x >= offsetX + rect.x + rect.w - 1 - GLContainer.RESIZE_CATCH_RADIUS
                    && lmb.getPointPressed().x <= offsetX + rect.x + rect.w - 1) {
                anchorCatch = GLContainer.RESIZE_ANCHOR_RIGHT;
            } else if (lmb.getPointPressed() != null && lmb.getPointPressed().x >= offsetX + rect.x
                    && lmb.getPointPressed().x <= offsetX + rect.x + GLContainer.RESIZE_CATCH_RADIUS) {
                anchorCatch = GLContainer.RESIZE_ANCHOR_LEFT;
            }
            if (lmb.getPointPressed() != null && lmb.getPointPressed().y >= offsetY + rect.y + rect.h - 1 - GLContainer.RESIZE_CATCH_RADIUS
                    && lmb.getPointPressed().y <= offsetY + rect.y + rect.h - 1) {
                anchorCatch |= GLContainer.RESIZE_ANCHOR_BOTTOM;
            } else if (lmb.getPointPressed() != null && lmb.getPointPressed().y >= offsetY + rect.y
                    && lmb.getPointPressed().y <= offsetY + rect.y + GLContainer.RESIZE_CATCH_RADIUS) {
                anchorCatch |= GLContainer.RESIZE_ANCHOR_TOP;
            }
            if (anchorCatch == GLContainer.RESIZE_ANCHOR_NONE && lmb.getPointPressed() != null) {
                if (lmb.getPointPressed().x >= offsetX + rect.x && lmb.getPointPressed().x < offsetX + rect.x + rect.w
                        && lmb.getPointPressed().y >= offsetY + rect.y && lmb.getPointPressed().y < offsetY + rect.y + guiTopFillerHeight) {
                    anchorCatch = GLContainer.RESIZE_ANCHOR_MOVE;
                }
            }
        }
        
        if (isHover) {
            // Maps the anchor bit combination to the matching AWT cursor: a single edge gives N,
            // E, S or W, two bits give a diagonal, for example TOP|RIGHT gives NE, and the title
            // band gives MOVE. Anything else resets to the default cursor.
            if (anchorCursor == GLContainer.RESIZE_ANCHOR_TOP) {
                windowManager.getCursorListener().setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
            } else if (anchorCursor == (GLContainer.RESIZE_ANCHOR_TOP | GLContainer.RESIZE_ANCHOR_RIGHT)) {
                windowManager.getCursorListener().setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
            } else if (anchorCursor == GLContainer.RESIZE_ANCHOR_RIGHT) {
                windowManager.getCursorListener().setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
            } else if (anchorCursor == (GLContainer.RESIZE_ANCHOR_BOTTOM | GLContainer.RESIZE_ANCHOR_RIGHT)) {
                windowManager.getCursorListener().setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
            } else if (anchorCursor == GLContainer.RESIZE_ANCHOR_BOTTOM) {
                windowManager.getCursorListener().setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
            } else if (anchorCursor == (GLContainer.RESIZE_ANCHOR_BOTTOM | GLContainer.RESIZE_ANCHOR_LEFT)) {
                windowManager.getCursorListener().setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
            } else if (anchorCursor == GLContainer.RESIZE_ANCHOR_LEFT) {
                windowManager.getCursorListener().setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
            } else if (anchorCursor == (GLContainer.RESIZE_ANCHOR_TOP | GLContainer.RESIZE_ANCHOR_LEFT)) {
                windowManager.getCursorListener().setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
            } else if (anchorCursor == GLContainer.RESIZE_ANCHOR_MOVE) {
                windowManager.getCursorListener().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            } else {
                windowManager.getCursorListener().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
        // A catch starts only on the first left press, with a non-null title, a parent present and
        // this window not already caught. For example, a press at (130, 210) with offset 0 and
        // rect at (100, 200) records catchXLocal 30 and catchYLocal 10.
        if (lmb.isFirstPress() && title != null && parent != null && !parent.isCatched(this)) {
            if (anchorCatch != GLContainer.RESIZE_ANCHOR_NONE) {
                wasCatched = true;
                parent.doCatch(this, anchorCatch);
                catchXLocal = lmb.getPointPressed().x - (offsetX + rect.x);
                catchYLocal = lmb.getPointPressed().y - (offsetY + rect.y);
                System.out.println("Catched, anchor = " + anchorCatch
                        + ", catchXLocal = " + catchXLocal + ", catchYLocal = " + catchYLocal);
            }
        }
        
        // Runs before container.process, so the container handles input after the catching press
        // has been dropped.
        if (wasCatched) {
            lmb.dropFirstPress();
        }
        
        // The container's rect is relative to this window, so its children receive an offset
        // shifted by this window's position.
        container.process(e, offsetX + rect.x, offsetY + rect.y, mouseOnComponent);
    }
    
    @Override
    public void paint(GLGraphics g, Environment e, int offsetX, int offsetY) {
        // Centres the title with >> 1. With w 200 and a title 60 wide it starts 70 pixels in. A
        // title wider than the window gets a negative shift and overhangs on both sides.
        int titleW = GLResources.FONT2_GUI_WINDOW.getStringWidth(title);
        int titleH = GLResources.FONT2_GUI_WINDOW.fontHeight;
        
        // Top left
        // -----------------------------------------------------------
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_TOP_LEFT][0]
                .paint(g, offsetX + rect.x, offsetY + rect.y);
        // Corners are drawn at their natural size, and fillers are stretched to span the gap. For
        // example, the top filler width is w minus both top corner widths.
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_TOP_RIGHT][0]
                .paint(g, offsetX + rect.x + rect.w - guiTopRightWidth, offsetY + rect.y);
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_TOP_FILLER][0]
                .paint(g, offsetX + rect.x + guiTopLeftWidth, offsetY + rect.y,
                rect.w - guiTopLeftWidth - guiTopRightWidth, guiTopFillerHeight);
        // Title
        GLResources.FONT2_GUI_WINDOW.drawString(g, title,
                offsetX + rect.x + ((rect.w - titleW) >> 1),
                offsetY + rect.y + ((guiTopFillerHeight - titleH) >> 1));
        
        // The side fillers run between the top and bottom corners, so their height is rect.h minus
        // both corner heights on that side.
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_LEFT_FILLER][0]
                .paint(g, offsetX + rect.x, offsetY + rect.y + guiTopLeftHeight,
                guiLeftFillerWidth, rect.h - guiTopLeftHeight - guiBottomLeftHeight);
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_BOTTOM_LEFT][0]
                .paint(g, offsetX + rect.x, offsetY + rect.y + rect.h - guiBottomLeftHeight);
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_BOTTOM_FILLER][0]
                .paint(g, offsetX + rect.x + guiBottomLeftWidth, offsetY + rect.y + rect.h - guiBottomFillerHeight,
                rect.w - guiBottomLeftWidth - guiBottomRightWidth, guiBottomFillerHeight);
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_BOTTOM_RIGHT][0]
                .paint(g, offsetX + rect.x + rect.w - guiBottomRightWidth, offsetY + rect.y + rect.h - guiBottomRightHeight);
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_RIGHT_FILLER][0]
                .paint(g, offsetX + rect.x + rect.w - guiRightFillerWidth, offsetY + rect.y + guiTopRightHeight,
                guiRightFillerWidth, rect.h - guiTopRightHeight - guiBottomRightHeight);
        
        // Fills the client area before the container paints, so children draw over this
        // background.
        g.gl.glColor4fv(COLOR_RGBA_BACKGROUND_CLIENT, 0);
        g.fillRect2D(offsetX + rect.x + container.rect.x, offsetY + rect.y + container.rect.y,
                container.rect.w, container.rect.h);

        // scissorRect keeps the caller's clip. The container is clipped to the intersection of
        // that clip and its own area, with width and height capped at the window's size, so
        // children cannot draw over the frame. The saved clip is then restored for whatever is
        // painted next.
        g.getClip(e, scissorRect);
        Rect2I containerRect = new Rect2I();
        Rect2I rectRes = new Rect2I();
        containerRect.x = offsetX + rect.x + container.rect.x;
        containerRect.y = offsetY + rect.y + container.rect.y;
        containerRect.w = Math.min(container.rect.w, rect.w);
        containerRect.h = Math.min(container.rect.h, rect.h);
        Rect2I.getCrossOfRectangles(scissorRect, containerRect, rectRes);
        g.setClip(e, rectRes);
        container.paint(g, e, offsetX + rect.x, offsetY + rect.y);
        g.setClip(e, scissorRect);
    }

    @Override
    public void paint(GLI gl, Environment e, int offsetX, int offsetY) {
        // Same drawing and clipping steps as the GLGraphics overload, issued through the GLI
        // interface instead. A change to one must be made to both.
        int titleW = GLResources.FONT2_GUI_WINDOW.getStringWidth(title);
        int titleH = GLResources.FONT2_GUI_WINDOW.fontHeight;
        
        // Top left
        // -----------------------------------------------------------
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_TOP_LEFT][0]
                .paint(gl, offsetX + rect.x, offsetY + rect.y);
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_TOP_RIGHT][0]
                .paint(gl, offsetX + rect.x + rect.w - guiTopRightWidth, offsetY + rect.y);
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_TOP_FILLER][0]
                .paint(gl, offsetX + rect.x + guiTopLeftWidth, offsetY + rect.y,
                rect.w - guiTopLeftWidth - guiTopRightWidth, guiTopFillerHeight);
        // Title
        GLResources.FONT2_GUI_WINDOW.drawString(gl, title,
                offsetX + rect.x + ((rect.w - titleW) >> 1),
                offsetY + rect.y + ((guiTopFillerHeight - titleH) >> 1));
        
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_LEFT_FILLER][0]
                .paint(gl, offsetX + rect.x, offsetY + rect.y + guiTopLeftHeight,
                guiLeftFillerWidth, rect.h - guiTopLeftHeight - guiBottomLeftHeight);
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_BOTTOM_LEFT][0]
                .paint(gl, offsetX + rect.x, offsetY + rect.y + rect.h - guiBottomLeftHeight);
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_BOTTOM_FILLER][0]
                .paint(gl, offsetX + rect.x + guiBottomLeftWidth, offsetY + rect.y + rect.h - guiBottomFillerHeight,
                rect.w - guiBottomLeftWidth - guiBottomRightWidth, guiBottomFillerHeight);
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_BOTTOM_RIGHT][0]
                .paint(gl, offsetX + rect.x + rect.w - guiBottomRightWidth, offsetY + rect.y + rect.h - guiBottomRightHeight);
        GLResources.SPRITE_GUI.images[GLResources.GUI_WINDOW_RIGHT_FILLER][0]
                .paint(gl, offsetX + rect.x + rect.w - guiRightFillerWidth, offsetY + rect.y + guiTopRightHeight,
                guiRightFillerWidth, rect.h - guiTopRightHeight - guiBottomRightHeight);
        
        gl.color4Fv(COLOR_RGBA_BACKGROUND_CLIENT, 0);
        gl.fillRect2D(offsetX + rect.x + container.rect.x, offsetY + rect.y + container.rect.y,
                container.rect.w, container.rect.h);

        gl.getClip(e, scissorRect);
        Rect2I containerRect = new Rect2I();
        Rect2I rectRes = new Rect2I();
        containerRect.x = offsetX + rect.x + container.rect.x;
        containerRect.y = offsetY + rect.y + container.rect.y;
        containerRect.w = Math.min(container.rect.w, rect.w);
        containerRect.h = Math.min(container.rect.h, rect.h);
        Rect2I.getCrossOfRectangles(scissorRect, containerRect, rectRes);
        gl.setClip(e, rectRes);
        container.paint(gl, e, offsetX + rect.x, offsetY + rect.y);
        gl.setClip(e, scissorRect);
    }
    
    @Override
    public void resize(boolean applyAnyway, int newW, int newH) {
        // updateContainerSize runs after super.resize, so it reads the window's new size when it
        // recomputes the container.
        super.resize(applyAnyway, newW, newH);
        updateContainerSize();
    }
    
    /**
     * Places the container at the inset (left filler width, top filler height) and gives it the
     * window size minus both filler thicknesses. For example, w 300 with fillers of 4 and 4 gives
     * a container 292 wide.
     */
    private void updateContainerSize() {
        this.container.rect.x = this.guiLeftFillerWidth;
        this.container.rect.y = this.guiTopFillerHeight;
        this.container.resize(false, rect.w - guiLeftFillerWidth - guiRightFillerWidth,
                rect.h - guiTopFillerHeight - guiBottomFillerHeight);
    }
    
    /**
     * Clamps a child window into this window's container rectangle, in the same coordinates as
     * container.rect. Size is clamped first to the range 1..container size, then position, so the
     * right and bottom limits use the clamped size. For example, container x 4 and w 292 with a
     * child w 100 at x 250 moves the child to x 196.
     */
    public void checkChildBounds(GLWindow catchedWindow) {
        if (catchedWindow.rect.w < 1) {
            catchedWindow.rect.w = 1;
        }
        if (catchedWindow.rect.w > container.rect.w) {
            catchedWindow.rect.w = container.rect.w;
        }
        if (catchedWindow.rect.h < 1) {
            catchedWindow.rect.h = 1;
        }
        if (catchedWindow.rect.h > container.rect.h) {
            catchedWindow.rect.h = container.rect.h;
        }
        if (catchedWindow.rect.x < container.rect.x) {
            catchedWindow.rect.x = container.rect.x;
        }
        if (catchedWindow.rect.x > container.rect.x + container.rect.w - catchedWindow.rect.w) {
            catchedWindow.rect.x = container.rect.x + container.rect.w - catchedWindow.rect.w;
        }
        if (catchedWindow.rect.y < container.rect.y) {
            catchedWindow.rect.y = container.rect.y;
        }
        if (catchedWindow.rect.y > container.rect.y + container.rect.h - catchedWindow.rect.h) {
            catchedWindow.rect.y = container.rect.y + container.rect.h - catchedWindow.rect.h;
        }
    }
    
    public void setCenteredRelativelyParent() {
        // Adds parent.rect.x and parent.rect.y, so the result is in the same frame as the parent's
        // own rect. A parent 800 wide at x 0 and a window 300 wide give x 250. A window larger
        // than its parent lands before the parent's origin.
        this.rect.x = this.parent.rect.x + ((this.parent.rect.w - this.rect.w) >> 1);
        this.rect.y = this.parent.rect.y + ((this.parent.rect.h - this.rect.h) >> 1);
    }
    
    public void moveToTopRelativelyParent() {
        // This and the placement helpers below need a non-null parent. Each sets only one axis, so
        // they can be combined, for example top and then right.
        this.rect.y = this.parent.rect.y;
    }
    
    public void moveToBottomRelativelyParent() {
        this.rect.y = this.parent.rect.y + this.parent.rect.h - this.rect.h;
    }
    
    public void moveToLeftRelativelyParent() {
        this.rect.x = this.parent.rect.x;
    }
    
    public void moveToRightRelativelyParent() {
        this.rect.x = this.parent.rect.x + this.parent.rect.w - this.rect.w;
    }
    
    public void moveToMiddleXRelativelyParent() {
        this.rect.x = this.parent.rect.x + ((this.parent.rect.w - this.rect.w) >> 1);
    }
    
    public void moveToMiddleYRelativelyParent() {
        this.rect.y = this.parent.rect.y + ((this.parent.rect.h - this.rect.h) >> 1);
    }
    
    public void moveToYRelativelyParent(int y) {
        // y is an offset from the parent's top edge.
        this.rect.y = this.parent.rect.y + y;
    }
    
    /**
     * Returns true only when the parent's activation actually changes. It returns false without a
     * parent or when this window is already active.
     */
    public boolean setActive() {
        if (this.parent != null) {
            if (!this.parent.isActivated(this)) {
                this.parent.doActivate(this);
                System.out.println("Window activated");
                return true;
            }
        }
        return false;
    }
    
    public void pack() {
        // The layout is calculated first, so container.getMinWidth and getMinHeight reflect the
        // current children before the window takes its minimum size.
        this.container.calculateLayout();
        this.resize(false, this.getMinWidth(), this.getMinHeight());
    }
    
    /**
     * A value of -1 means no lower bound for that axis. Otherwise the larger of the computed
     * minimum and the given value is used: with a computed width of 108, minWidth 200 gives 200
     * and minWidth 50 gives 108.
     */
    public void pack(int minWidth, int minHeight) {
        this.container.calculateLayout();
        int newW = this.getMinWidth();
        int newH = this.getMinHeight();
        if (minWidth != -1) {
            if (newW < minWidth) {
                newW = minWidth;
            }
        }
        if (minHeight != -1) {
            if (newH < minHeight) {
                newH = minHeight;
            }
        }
        this.resize(false, newW, newH);
    }
}
