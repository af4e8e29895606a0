/*
 * Re-encodes every text file in one folder from Windows-1251 to UTF-8 into a second folder, using
 * FileSystemUtil. Both folders are fixed under Files/Common, relative to the working directory.
 */
package solmevik.common.tools;

import java.io.File;

import solmevik.common.util.FileSystemUtil;
import solmevik.common.util.StringUtil;

public class ConvertTxtEncoding {
	public static void main(String[] args) throws Exception {
		String DIR_FILES_COMMON = (new File("Files" + File.separatorChar + "Common")).getAbsolutePath();
		String pathFrom = DIR_FILES_COMMON + File.separatorChar + "ConvertTxtEncoding" + File.separatorChar + "dirFrom";
		String pathTo = DIR_FILES_COMMON + File.separatorChar + "ConvertTxtEncoding" + File.separatorChar + "dirTo";
		// Source and target charsets come from StringUtil constants; swapping the two would
		// convert in the opposite direction.
		String encodingFrom = StringUtil.ENCODING_WINDOWS_1251, encodingTo = StringUtil.ENCODING_UTF_8;
		
		System.out.println("ConvertTxtEncoding: started.");
		// Wiping and recreating the target first means the output holds only files from this run.
		FileSystemUtil.removeDir(pathTo);
		FileSystemUtil.createDir(pathTo);
		FileSystemUtil.convertDirEncoding(pathFrom, pathTo, encodingFrom, encodingTo);
		System.out.println("ConvertTxtEncoding: finished.");
	}
}
