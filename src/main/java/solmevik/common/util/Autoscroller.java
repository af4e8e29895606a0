/*
 * Scrolls a JPanel in steps while the mouse lies outside its visible area, driven by one shared
 * Swing Timer. All state is static: scrollProcessStart records the panel and the latest mouse
 * event and starts the timer, each tick in actionPerformed nudges the visible rectangle toward
 * that mouse position, and scrollProcessStop clears the panel and halts the timer. Callers pass
 * each fresh mouse event to scrollProcessStart so that ticks use the current position.
 */
package solmevik.common.util;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.Timer;

public class Autoscroller implements ActionListener
{
    /**
     * Pixels moved per axis on each 100 ms tick.
     */
    private static final int SCROLL_STEP_PIXELS = 20;
    
    private static final Autoscroller instance;
    private static Timer timer;
    private static Component component;
    private static MouseEvent mouseEvent;
    
    static {
        instance = new Autoscroller();
        timer = null;
    }
    
    public static void scrollProcessStart(Component component_, MouseEvent mouseEvent_)
    {
        // Any other component type throws before the shared state is touched.
        if (component_ instanceof JPanel)
        {
            component = component_;
            mouseEvent = mouseEvent_;
            // Created on first use and reused afterwards, and started only when idle, so repeated
            // starts never stack timers.
            if (timer == null) {
                timer = new Timer(100, instance);
            }
            if (!timer.isRunning()) {
                timer.start();
            }
        }
        else {
            System.out.println("Not supported yet.");
            throw new RuntimeException("Not supported yet.");
        }
    }
    
    public static void scrollProcessStop()
    {
        if (timer != null)
        {
            component = null;
            timer.stop();
        }
    }
    
    public void actionPerformed(ActionEvent e)
    {
        if (component instanceof JPanel)
        {
            JPanel panel = (JPanel) component;
            Rectangle r = panel.getVisibleRect();
            
            // Example: with visible x 100 and width 200, a mouse x of 320 is at or past 300, so x
            // becomes 120 and the panel is asked to show 120 to 320.
            if (mouseEvent.getX() < r.x) {
                r.x -= SCROLL_STEP_PIXELS;
            }
            if (mouseEvent.getX() >= r.x + r.width) {
                r.x += SCROLL_STEP_PIXELS;
            }
            if (mouseEvent.getY() < r.y) {
                r.y -= SCROLL_STEP_PIXELS;
            }
            if (mouseEvent.getY() >= r.y + r.height) {
                r.y += SCROLL_STEP_PIXELS;
            }

            panel.scrollRectToVisible(r);
        }
        else {
            System.out.println("Not supported yet.");
            throw new RuntimeException("Not supported yet.");
        }
    }
}
