/*
 * Callback that receives the name of a recent-file menu entry the user picks.
 */
package solmevik.common.util;

public interface RecentFilesListener
{
    void recentFileSelected(String filename) throws Exception;
}
