/*
 * A FileFilter that accepts directories and files by separate wildcard mask lists, matched against
 * the bare name only. It can also reject anything nested too deep below a source directory. The
 * constructor computes the source path's level once, and accept compares each candidate's level
 * against it before any mask check.
 */
package solmevik.common.util;

import java.io.File;
import java.io.FileFilter;

import solmevik.common.data.mt.VectorMT;

public class CustomFileFilter implements FileFilter
{
    private File srcCatalog;
    private String wildcardMasksCatalogs;
    private String wildcardMasksFiles;
    private boolean wildcardMasksCaseSensitive;
    /**
     * Null disables the depth limit; otherwise it is the largest allowed level difference from the
     * source.
     */
    private Integer limitNestingDepth;
    private int srcLevel;
    
    public CustomFileFilter(File srcCatalog_,
                            String wildcardMasksCatalogs_, String wildcardMasksFiles_,
                            boolean wildcardMasksCaseSensitive_,
                            Integer limitNestingDepth_)
    {
        srcCatalog = srcCatalog_;
        wildcardMasksCatalogs = wildcardMasksCatalogs_;
        wildcardMasksFiles = wildcardMasksFiles_;
        wildcardMasksCaseSensitive = wildcardMasksCaseSensitive_;
        limitNestingDepth = limitNestingDepth_;
        
        initialization();
    }
    
    private void initialization()
    {
        // Computed once in the constructor, since the source path never changes after
        // construction.
        VectorMT vectorMT = StringUtil.tokenizeString(srcCatalog.getPath(), "\\/");
        srcLevel = vectorMT.sizeCurrent;
    }
    
    public boolean accept(File f)
    {
        boolean accept = false;
        boolean mayContinue = true;
        
        // Depth is the difference in sizeCurrent of the paths tokenized on backslash and slash, so
        // Windows and Linux paths both count, and a null
        // limit means no depth cut. Past the limit nothing is accepted, directories included.
        if (limitNestingDepth != null)
        {
            VectorMT vectorMT = StringUtil.tokenizeString(f.getPath(), "\\/");
            int level = vectorMT.sizeCurrent;
            
            // With a limit of 0, only paths whose level equals the source's pass; one extra level
            // already fails.
            if ((level - srcLevel) > limitNestingDepth.intValue()) {
                mayContinue = false;
            }
        }
        
        if (mayContinue)
        {
            // A path that is neither a directory nor a regular file, such as one that no longer
            // exists, stays rejected.
            if (f.isDirectory()) {
                accept = WildcardMaskChecker.checkStringMultimask(f.getName(), wildcardMasksCatalogs, wildcardMasksCaseSensitive);
            }
            else if (f.isFile()) {
                accept = WildcardMaskChecker.checkStringMultimask(f.getName(), wildcardMasksFiles, wildcardMasksCaseSensitive);
            }
        }
        
        return(accept);
    }
}
