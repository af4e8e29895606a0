/*
 * Splits each image in Files/Common/TileSetMixer/tileSet, relative to the working directory, into
 * 32×32 tiles with ImageManager.tileSetSplit. A missing folder, an empty folder or a failed
 * listing only prints the start and finish messages.
 */
package solmevik.common.tools;

import java.io.File;

import solmevik.common.util.ImageManager;

/**
 * Splits every tile set image in the tile set directory into 32x32 tiles.
 *
 */
public class TileSetMixer {
	public static void main(String[] args) throws Exception {
		System.out.println("TileSetMixer: started.");

		String pathTileSet = (new File("Files" + File.separatorChar + "Common" + 
				File.separatorChar + "TileSetMixer" + File.separatorChar + "tileSet")).getAbsolutePath();

		File dirTileSet = new File(pathTileSet);
		if (dirTileSet.exists()) {
			File[] files = dirTileSet.listFiles();

			// `listFiles` returns null when the path cannot be read, hence the null check.
			// Subfolders are skipped because only regular files pass `isFile`.
			if (files != null && files.length > 0)
				for (int i = 0; i < files.length; i++)
					if (files[i].isFile())
						ImageManager.tileSetSplit(files[i].getAbsolutePath(), 32, 32);
		}

		System.out.println("TileSetMixer: finished.");
	}
}
