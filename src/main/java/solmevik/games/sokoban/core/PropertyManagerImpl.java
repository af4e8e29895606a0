package solmevik.games.sokoban.core;

import solmevik.common.util.PropertyManager;

/**
 * Supplies the message and property file names. Each key's value equals its constant name, and
 * that string identifies the property.
 */
public class PropertyManagerImpl extends PropertyManager
{
	// ПОЛЯ
	// параметры вывода графики
	public static final String PROPERTY_GRAPHIC_LIBRARY = "PROPERTY_GRAPHIC_LIBRARY";
	
	// размеры окна в оконном режиме
	public static final String PROPERTY_WINDOW_SIZE = "PROPERTY_WINDOW_SIZE";
	// размеры окна в полноэкранном режиме
	public static final String PROPERTY_FULLSCREEN_SIZE = "PROPERTY_FULLSCREEN_SIZE";
	
	// МЕТОДЫ
	/** Возвращает имя файла с сообщениями. */
	@Override
	public String getFilenameMessages()
	{
		return "Sokoban.messages";
	}
	/** Возвращает имя файла с настройками. */
	@Override
	public String getFilenameProperties()
	{
		return "Sokoban.properties";
	}
}
