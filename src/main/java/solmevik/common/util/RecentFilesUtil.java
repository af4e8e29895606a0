/*
 * Keeps a most-recent-first list of up to 20 file names, stores it in a PropertyManager under
 * numbered keys, and mirrors it in one Swing menu. loadRecentFiles must run first, because it sets
 * the property manager and the localized texts, reads the list and builds the menu. addRecentFile
 * and the clear-list item change the list and rebuild the same menu. Picking an entry passes its
 * name to every registered listener.
 */
package solmevik.common.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class RecentFilesUtil
{
    private static final int MAX_RECENT_FILES = 20;
    private static final String RECENT_FILE_PREFIX = "RECENT_FILE_";

    private String menuStr = "Recent files";
    private String clearListMenuStr = "Clear list";
    private String youSureYouWantToClearListMsg = "You sure you want to clear list?";
    private String confirmationMsg = "Confirmation";

    private JMenu menu;

    // экземпляр сделан для JOptionPane.showConfirmDialog() 
    private Component parent;
    private PropertyManager propertyManager;

    private Vector<String> recentFiles = new Vector<String>();
    private Vector<RecentFilesListener> listeners = new Vector<RecentFilesListener>();

    public void loadRecentFiles(Component parent, PropertyManager propertyManager)
    {
	this.parent = parent;
	this.propertyManager = propertyManager;

	menuStr = propertyManager.getMessage("MSG_MENU_FILE_RECENT_FILES");
	clearListMenuStr = propertyManager.getMessage("MSG_MENU_FILE_RECENT_FILES_CLEAR_LIST");
	youSureYouWantToClearListMsg = propertyManager.getMessage("MSG_YOU_SURE_YOU_WANT_TO_CLEAR_LIST");
	confirmationMsg = propertyManager.getMessage("MSG_CONFIRMATION");

	recentFiles.clear();

	// Reads RECENT_FILE_1, RECENT_FILE_2 and so on, stopping at the first missing key, so a gap
	// hides all later entries.
	for(int i = 1; ; i++)
	{
	    String recentFile = propertyManager.getProperty(RECENT_FILE_PREFIX + Integer.toString(i));

	    if(recentFile == null)
	    {
		break;
	    }

	    recentFiles.add(recentFile);
	}

	fixRecentFiles();

	// Создание меню.
	getRecentMenu();
    }

    public void saveRecentFiles()
    {
	// First sets each stored key to null, from RECENT_FILE_1 up to the first absent one, then
	// writes the current list under consecutive keys starting at 1.
	for(int i = 1; ; i++)
	{
	    String propName = RECENT_FILE_PREFIX + Integer.toString(i);

	    Object recentFile = propertyManager.getProperty(propName);

	    if(recentFile == null)
	    {
		break;
	    }

	    propertyManager.setProperty(propName, null);
	}

	for(int i = 0; i < recentFiles.size(); i++)
	{
	    String recentFile = recentFiles.get(i);

	    String recentFileKey = RECENT_FILE_PREFIX + Integer.toString(i + 1);

	    propertyManager.setProperty(recentFileKey, recentFile);
	}
    }

    public void addRecentFile(String filename)
    {
	// Loops over a snapshot array so removals don't disturb it. All equal entries are dropped,
	// then the name goes to the front: [a, b, c] plus b gives [b, a, c].
	Object[] objects = recentFiles.toArray();

	for(int i = 0; i < objects.length; i++)
	{
	    Object obj = objects[i];
	    String recentFile = (String) obj;

	    if(filename.equals(recentFile))
	    {
		recentFiles.remove(recentFile);
	    }
	}

	recentFiles.insertElementAt(filename, 0);

	fixRecentFiles();

	// Создание меню.
	getRecentMenu();
    }

    private void fixRecentFiles()
    {
	// Trims from the end, where the oldest entries sit, until at most MAX_RECENT_FILES remain.
	while(recentFiles.size() > MAX_RECENT_FILES)
	{
	    recentFiles.removeElement(recentFiles.lastElement());
	}
    }

    public JMenu getRecentMenu()
    {
	// The same JMenu is refilled, so a reference already placed in a menu bar shows every rebuild.
	// Its title comes from menuStr only when the menu is first created.
	if(menu == null)
	{
	    menu = new JMenu(menuStr);
	}
	else
	{
	    menu.removeAll();
	}

	for(int i = 0; i < recentFiles.size(); i++)
	{
	    String recentFile = recentFiles.get(i);

	    menu.add(getRecentMenuItem(recentFile));
	}

	// The separator and the clear item are added even when the list is empty.
	menu.addSeparator();
	menu.add(getClearAllMenuItem());

	return menu;
    }

    private JMenuItem getRecentMenuItem(final String filename)
    {
	JMenuItem item = new JMenuItem(filename);

	item.addActionListener
	    (
	     new ActionListener()
	     {
		@Override
		public void actionPerformed(ActionEvent event)
		{
		    for(int i = 0; i < listeners.size(); i++)
		    {
			RecentFilesListener listener = listeners.get(i);

			// An exception from one listener is printed, and the remaining listeners are still
			// called.
			try
			{
			    listener.recentFileSelected(filename);
			}
			catch(Exception ex)
			{
			    ex.printStackTrace();
			}
		    }
		}
	    }
	     );

	return item;
    }

    private JMenuItem getClearAllMenuItem()
    {
	JMenuItem item = new JMenuItem(clearListMenuStr);

	item.addActionListener
	    (
	     new ActionListener()
	     {
		@Override
		public void actionPerformed(ActionEvent event)
		{
		    int btn = JOptionPane.showConfirmDialog(
			parent,
			youSureYouWantToClearListMsg, 
			confirmationMsg,
			JOptionPane.YES_NO_OPTION);

		    // Only the in-memory list is cleared; the stored keys change only when saveRecentFiles
		    // runs next.
		    if(btn == JOptionPane.YES_OPTION)
		    {
			recentFiles.clear();

			getRecentMenu();
		    }
		}
	    }
	     );

	return item;
    }

    public void addListener(RecentFilesListener listener)
    {
	// There is no duplicate check, so a listener added twice is notified twice.
	listeners.add(listener);
    }

    public void removeListener(RecentFilesListener listener)
    {
	listeners.remove(listener);
    }

    public void removeListeners()
    {
	listeners.clear();
    }
}
