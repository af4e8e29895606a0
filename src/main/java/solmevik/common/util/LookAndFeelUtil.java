/*
 * Builds a Swing menu of the installed look-and-feels and switches the whole UI between them.
 * getLAFMenu creates one check-box item per installed look-and-feel, once, and records each
 * display name with its class name. Choosing an item calls applyLAF. It sets the look-and-feel,
 * refreshes the component tree of each registered listener, stores the class name under
 * PROP_CURRENT_LOOK_AND_FEEL and re-ticks the items from that property.
 */
package solmevik.common.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import solmevik.common.data.mt.MapMT;
import solmevik.common.data.mt.VectorMT;

public class LookAndFeelUtil
{
    private PropertyManager propertyManager;
    private JMenu menu;
    
    /**
     * Maps display name to class name and is filled only while the menu is built. updateCheckBoxes
     * looks items up by their text, and isLAFAvailable searches its values.
     */
    private MapMT lafNameAndClassName = new MapMT(MapMT.TYPE_OBJECT, MapMT.TYPE_OBJECT, 10);
    private VectorMT listeners = new VectorMT(VectorMT.TYPE_OBJECT, 10);
    
    public LookAndFeelUtil(PropertyManager propertyManager) {
        this.propertyManager = propertyManager;
    }
    
    public void addUIListener(Component listener) {
        listeners.put(listener);
    }
    
    public void removeUIListener(Component listener) {
        listeners.removeValue(listener);
    }
    
    public void removeUIListeners() {
        listeners.clear();
    }
    
    public JMenu getLAFMenu()
    {
        // Built once and cached; later calls return the same menu and do not pick up
        // look-and-feels installed afterwards.
        if (menu == null)
        {
            menu = new JMenu(propertyManager.getMessage("MSG_MENU_VIEW_LOOK_AND_FEEL"));
            
            UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();
            
            for (int i = 0; i < lafs.length; i++) {
                UIManager.LookAndFeelInfo laf = lafs[i];
                menu.add(getLAFMenuItem(laf.getName(), laf.getClassName()));
            }
        }
        
        return(menu);
    }
    
    private JMenuItem getLAFMenuItem(String name, final String className)
    {
        lafNameAndClassName.put(name, className);
        JMenuItem item = new JCheckBoxMenuItem(name);
        // The initial tick marks the cross-platform look-and-feel, not the stored property; the
        // first applyLAF resyncs all items.
        boolean selected = className.equals(UIManager.getCrossPlatformLookAndFeelClassName());
        item.setSelected(selected);
        
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                applyLAF(className, true);
            }
        });
        
        return(item);
    }
    
    private void updateCheckBoxes()
    {
        // Needs getLAFMenu to have run first, since it reads the cached menu; the catch in
        // applyLAF reports any failure here.
        for (int i = 0; i < menu.getItemCount(); i++)
        {
            JMenuItem item = menu.getItem(i);
            if (item != null)
            {
                String className = (String) lafNameAndClassName.getValueObject(item.getText());
                String propertyCurrentLookAndFeel = propertyManager.getProperty("PROP_CURRENT_LOOK_AND_FEEL");
                item.setSelected(propertyCurrentLookAndFeel.equals(className));
            }
        }
    }
    
    public void applyLAF(String className, boolean needRepaint) {
        try {
            UIManager.setLookAndFeel(className);
            
            for (int i = 0; i < listeners.sizeCurrent; i++)
            {
                Component listener = (Component) listeners.getValuesObject()[i];
                SwingUtilities.updateComponentTreeUI(listener);
                // With needRepaint set, each listener must be a JFrame, because it is cast to one.
                if (needRepaint) {
                    ((JFrame) listener).repaint();
                }
            }
            
            // Reached only if setLookAndFeel and the tree updates succeeded, so a failing class
            // name leaves the property and the tick marks unchanged.
            propertyManager.setProperty("PROP_CURRENT_LOOK_AND_FEEL", className);
            updateCheckBoxes();
        }
        catch (Exception e) {
            e.printStackTrace();
            SwingUtil.showExceptionMessage(null, "Error.", "Exception while changing LAF:\n", e);
        }
    }
    
    public boolean isLAFAvailable(String className) {
        return(lafNameAndClassName.containsValue(className));
    }
}
