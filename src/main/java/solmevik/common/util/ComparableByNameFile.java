/*
 * Wraps a File so that sorted collections order it by the bare file name, ignoring case; the
 * directory part of the path plays no role.
 */
package solmevik.common.util;

import java.io.File;

public class ComparableByNameFile  implements Comparable<ComparableByNameFile>
{
    private File file;
    
    public ComparableByNameFile() {
    }
    
    public ComparableByNameFile(File file_) {
        file  = file_;
    }
    
    public int compareTo(ComparableByNameFile comparableByNamefile)
    {
        String name1 = file.getName();
        String name2 = comparableByNamefile.getFile().getName();
        // Names that differ only in case compare as 0.
        return(name1.compareToIgnoreCase(name2));
    }
    
    public File getFile() {
        return(file);
    }
    
    public void setFile(File file_) {
        file = file_;
    }
}
