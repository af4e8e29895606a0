package solmevik.common.util;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import solmevik.common.data._2d.Size2I;

/**
 * Файловые операции общего назначения. Пути - обычные пути java.io.File (относительные
 * считаются от рабочей папки).
 */
public class FileSystemUtil {

	/** Типы изображений, которые понимают сортировка и показ размеров. */
	public static final String MASK_IMAGES = "*.bmp/*.png/*.jpg/*.gif";

	public static byte[] loadFile(String path) throws IOException {
		return Files.readAllBytes(new File(path).toPath());
	}

	public static void saveFile(String path, byte[] data) throws IOException {
		Files.write(new File(path).toPath(), data);
	}

	/** Удаляет файл; отсутствующий файл - не ошибка. */
	public static void removeFile(String path) {
		new File(path).delete();
	}

	/** Удаляет папку со всем содержимым; отсутствующая папка - не ошибка. */
	public static void removeDir(String path) {
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) removeDir(child.getPath());
				else child.delete();
			}
		}
		new File(path).delete();
	}

	/** Создаёт папку вместе с недостающими родительскими. */
	public static void createDir(String path) {
		new File(path).mkdirs();
	}

	/**
	 * Запускает внешнюю программу, печатает её вывод построчно с префиксом logPrefix и ждёт её
	 * завершения. Ненулевой код выхода - исключение.
	 */
	public static void runNativeExe(List<String> command, String logPrefix, String name) throws IOException, InterruptedException {
		System.out.print(logPrefix); System.out.println(new StringBuilder("Running ").append(name).append(": ").append(command).toString());
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			for (String line; (line = reader.readLine()) != null; ) {
				System.out.print(logPrefix); System.out.println(line);
			}
		}
		int exitCode = process.waitFor();
		if (exitCode != 0) {
			throw new IOException(new StringBuilder(name).append(" exited with code ").append(exitCode).toString());
		}
	}

	/** Каждое изображение из from пересохраняется в to как 32-битный PNG (ARGB) с тем же именем. */
	public static void convertDirImagesToPNG32(String from, String to) throws IOException {
		for (File file : listFiles(from)) {
			BufferedImage image = ImageManager.readImage(file);
			if (image == null) {
				System.out.println(new StringBuilder("Skipped, not an image: \"").append(file).append("\"").toString());
				continue;
			}
			BufferedImage image32 = ImageManager.addBackground(image, new java.awt.Color(0, true));
			ImageIO.write(image32, "png", new File(to, StringUtil.removeFileExtension(file.getName()) + ".png"));
		}
	}

	/** Каждый файл из from перекодируется из encodingFrom в encodingTo и пишется в to. */
	public static void convertDirEncoding(String from, String to, String encodingFrom, String encodingTo) throws IOException {
		for (File file : listFiles(from)) {
			String text = new String(loadFile(file.getPath()), encodingFrom);
			saveFile(new File(to, file.getName()).getPath(), text.getBytes(encodingTo));
		}
	}

	/** Переносит изображения из dir во вложенные папки с именами "WIDTHxHEIGHT". */
	public static void sortImagesBySize(String dir) {
		for (File file : listImages(dir)) {
			Size2I size = ImageManager.getImageSize(file);
			if (size == null) continue;
			File sizeDir = new File(dir, size.w + "x" + size.h);
			sizeDir.mkdirs();
			File target = new File(sizeDir, file.getName());
			System.out.println(new StringBuilder("\"").append(file.getName()).append("\" -> \"").append(sizeDir.getName()).append("\"").toString());
			if (!file.renameTo(target)) {
				System.out.println(new StringBuilder("Failed to move \"").append(file).append("\"").toString());
			}
		}
	}

	/** Печатает размеры изображений из dir. */
	public static void showSizesOfImages(String dir) {
		for (File file : listImages(dir)) {
			Size2I size = ImageManager.getImageSize(file);
			System.out.println(new StringBuilder(file.getName()).append(": ").append(size == null ? "unknown" : size.w + "x" + size.h).toString());
		}
	}

	/** Файлы папки (без вложенных папок) по имени; для отсутствующей папки - пусто. */
	private static File[] listFiles(String dir) {
		File[] files = new File(dir).listFiles(File::isFile);
		if (files == null) {
			System.out.println(new StringBuilder("Folder not found: \"").append(dir).append("\"").toString());
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	private static File[] listImages(String dir) {
		return Arrays.stream(listFiles(dir))
				.filter(file -> WildcardMaskChecker.checkStringMultimask(file.getName(), MASK_IMAGES, false))
				.toArray(File[]::new);
	}
}
