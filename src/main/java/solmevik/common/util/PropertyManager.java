package solmevik.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * Менеджер настроек и сообщений программы. Наследник называет два файла (пути от рабочей
 * папки): файл настроек, который читается и пишется, и файл сообщений, который только читается.
 * Оба в UTF-8, в формате java.util.Properties. Ошибки ввода-вывода печатаются, а не бросаются.
 */
public abstract class PropertyManager {

	private final Properties properties = new Properties();
	private Properties messages;

	/** Возвращает имя файла с настройками. */
	public abstract String getFilenameProperties();

	/** Возвращает имя файла с сообщениями. */
	public abstract String getFilenameMessages();

	/** Загружает настройки; отсутствие файла - обычное дело (первый запуск). */
	public void loadProperties() {
		properties.clear();
		load(properties, getFilenameProperties());
	}

	public void saveProperties() {
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(getFilenameProperties()), StringUtil.ENCODING_UTF_8)) {
			properties.store(writer, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** null, если настройки нет. */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	/** Значение null удаляет настройку. */
	public void setProperty(String key, String value) {
		if (value == null) properties.remove(key);
		else properties.setProperty(key, value);
	}

	/** Сообщение из файла сообщений (читается при первом вызове); null, если его нет. */
	public String getMessage(String key) {
		if (messages == null) {
			messages = new Properties();
			load(messages, getFilenameMessages());
		}
		return messages.getProperty(key);
	}

	private static void load(Properties target, String filename) {
		if (!new File(filename).isFile()) return;
		try (Reader reader = new InputStreamReader(new FileInputStream(filename), StringUtil.ENCODING_UTF_8)) {
			target.load(reader);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
