/*
 * Highlights a group of text fields together: when the mouse enters any field, every enabled field
 * gets COLOR_ACTIVE, and when it leaves, every enabled field turns white. The constructor
 * registers one listener per field, and nothing here removes them.
 */
package solmevik.common.util;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JTextField;

public class TextFieldMouseColorer 
{
    private static final Color COLOR_ACTIVE = new Color(100, 255, 100);
    private static final Color COLOR_INACTIVE = Color.WHITE;

    /**
     * Own copy of the fields, so later changes to the caller's vector don't change the group.
     */
    private Vector<JTextField> textFieldsCopy = new Vector<JTextField>();

    public TextFieldMouseColorer(Vector<JTextField> textFields)
    {
        textFieldsCopy.addAll(textFields);

        for(final JTextField textFieldOuter : textFieldsCopy)
        {
            textFieldOuter.addMouseListener(new MouseListener()
            {
                public void mouseClicked(MouseEvent e) { }

                public void mousePressed(MouseEvent e) { }

                public void mouseReleased(MouseEvent e) { }

                public void mouseEntered(MouseEvent e)
                {
                    for(JTextField textFieldInner : textFieldsCopy)
                    {
                        // Disabled fields are skipped and keep their current background.
                        if(textFieldInner.isEnabled())
                        {
                            textFieldInner.setBackground(COLOR_ACTIVE);
                        }
                    }
                }

                public void mouseExited(MouseEvent e)
                {
                    for(JTextField textFieldInner : textFieldsCopy)
                    {
                        if(textFieldInner.isEnabled())
                        {
                            textFieldInner.setBackground(COLOR_INACTIVE);
                        }
                    }
                }
            });
        }
    }
}
