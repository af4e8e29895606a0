/*
 * Converts every image in an input folder to 32-bit PNG in an output folder via FileSystemUtil.
 * Both folders are fixed under Files/Common relative to the working directory.
 */
package solmevik.common.tools;

import java.io.File;

import solmevik.common.util.FileSystemUtil;

public class ConvertImagesToPNG32 {
	public static void main(String[] args) throws Exception {
		// Resolved against the current working directory, so the tool must be started from the
		// folder that contains Files.
		String DIR_FILES_COMMON = (new File("Files" + File.separatorChar + "Common")).getAbsolutePath();
		String pathFrom = DIR_FILES_COMMON + File.separatorChar + "ConvertImagesToPNG32" + File.separatorChar + "dirFrom";
		String pathTo = DIR_FILES_COMMON + File.separatorChar + "ConvertImagesToPNG32" + File.separatorChar + "dirTo";
		
		System.out.println("ConvertImagesToPNG32: started.");
		// The output folder is deleted and recreated first, so results from earlier runs never mix
		// with the new ones.
		FileSystemUtil.removeDir(pathTo);
		FileSystemUtil.createDir(pathTo);
		FileSystemUtil.convertDirImagesToPNG32(pathFrom, pathTo);
		System.out.println("ConvertImagesToPNG32: finished.");
	}
}
