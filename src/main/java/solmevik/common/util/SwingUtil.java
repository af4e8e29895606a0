/*
 * Static helpers that size and place AWT windows, plus an error dialog that shows an exception's
 * stack trace. Placement relative to the desktop uses the work area, which is the screen size
 * minus the screen insets reported for the window's graphics configuration. Each method reads the
 * current size or location, computes new values and applies them with setSize or setLocation.
 */
package solmevik.common.util;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JOptionPane;

public class SwingUtil
{
    public static void incWidth(Window window, double coef)
    {
        Dimension size = window.getSize();
        // The int cast truncates the product: width 801 with coef 1.5 gives 1201. Height is kept.
        window.setSize((int)(coef * size.width), size.height);
    }

    public static void setDoubleWidth(Window window)
    {
        Dimension size = window.getSize();
        window.setSize(2 * size.width, size.height);
    }

    public static void setWidth(Window window, int width)
    {
        Dimension size = window.getSize();
        window.setSize(width, size.height);
    }

    public static void incHeight(Window window, double coef)
    {
        Dimension size = window.getSize();
        window.setSize(size.width, (int)(coef * size.height));
    }

    public static void setDoubleHeight(Window window)
    {
        Dimension size = window.getSize();
        window.setSize(size.width, 2 * size.height);
    }

    public static void setHeight(Window window, int height)
    {
        Dimension size = window.getSize();
        window.setSize(size.width, height);
    }

    /**
     * Устанавливает окно по центру рабочего стола.
     */
    public static void setCenteredRelativelyDesktop(Window window)
    {
        Dimension scr = window.getToolkit().getScreenSize();
        Dimension wnd = window.getSize();
        Insets insets = window.getToolkit().getScreenInsets(window.getGraphicsConfiguration());

        // Centers within the work area, then adds the left and top insets back to get screen
        // coordinates: a 1920x1080 screen with a 40-pixel bottom inset and an 800x600 window gives
        // (560, 220). A window larger than the work area gets a negative offset.
        int x = (scr.width - insets.left - insets.right - wnd.width) / 2;
        int y = (scr.height - insets.top - insets.bottom - wnd.height) / 2;

        window.setLocation(insets.left + x, insets.top + y);
    }

    /**
     * Устанавливает положение окна относительно рабочего стола.
     */
    public static void setLocationRelativelyDesktop(Window window, int x, int y)
    {
        Insets insets = window.getToolkit().getScreenInsets(window.getGraphicsConfiguration());
        
        // x and y are offsets from the top-left corner of the work area, not from the screen's
        // corner.
        window.setLocation(insets.left + x, insets.top + y);
    }

    /**
     * Устанавливает дочернее окно по центру относительно родительского.
     */
    public static void setCenteredRelativelyParent(Window parentWindow, Window childWindow)
    {
        Dimension scr = parentWindow.getSize();
        Dimension wnd = childWindow.getSize();

        // Uses only the parent's bounds and ignores the screen, so the child can land off screen:
        // a 1000x800 parent at (100, 50) and a 400x300 child give (400, 300).
        int x = (scr.width - wnd.width) / 2;
        int y = (scr.height - wnd.height) / 2;

        Point p = parentWindow.getLocation();

        childWindow.setLocation(p.x + x, p.y + y);
    }

    /**
     * Перемещает окно к верхнему краю рабочей области экрана.
     */
    public static void moveToTop(Window window)
    {
        Insets insets = window.getToolkit().getScreenInsets(window.getGraphicsConfiguration());
        
        // Keeps the horizontal position.
        window.setLocation(window.getLocation().x, insets.top);
    }

    public static void maximize(Window window)
    {
        Dimension scr = window.getToolkit().getScreenSize();
        Insets insets = window.getToolkit().getScreenInsets(window.getGraphicsConfiguration());

        // Fills the work area by setting location and size directly, not by changing the window's
        // extended state.
        window.setLocation(insets.left, insets.top);
        window.setSize(scr.width - insets.left - insets.right,
                scr.height - insets.top - insets.bottom);
    }

    /**
     * На полный размер влево-вправо.
     * 
     * @param window Окно для разворачивания.
     */
    public static void maximizeWidth(Window window)
    {
        Dimension scr = window.getToolkit().getScreenSize();
        Insets insets = window.getToolkit().getScreenInsets(window.getGraphicsConfiguration());

        // Keeps the vertical position and the height.
        window.setLocation(insets.left, window.getLocation().y);
        window.setSize(scr.width - insets.left - insets.right, window.getHeight());
    }

    /**
     * На полный размер вверх-вниз.
     * 
     * @param window Окно для разворачивания.
     */
    public static void maximizeHeight(Window window)
    {
        Dimension scr = window.getToolkit().getScreenSize();
        Insets insets = window.getToolkit().getScreenInsets(window.getGraphicsConfiguration());

        // Keeps the horizontal position and the width.
        window.setLocation(window.getLocation().x, insets.top);
        window.setSize(window.getWidth(), scr.height - insets.top - insets.bottom);
    }


    public static void showExceptionMessage(Window parentWindow, String title, String messagePrefix, Exception e)
    {
        // The text is the prefix as given, then the exception's toString, then one line per stack
        // frame of this exception only; causes are not listed.
        StringBuilder sb = new StringBuilder();
        sb.append(messagePrefix);
        sb.append(e.toString()).append( "\n");

        StackTraceElement[] ste = e.getStackTrace();

        for(int i = 0; i < ste.length; i++)
        {
            sb.append(ste[i]).append("\n");
        }
        
        JOptionPane.showMessageDialog(parentWindow,
                sb.toString(),
                title,
                JOptionPane.ERROR_MESSAGE);
    }    
}
