/*
 * Holds the game's shared settings: debug overlay flags, resource locations for images, levels,
 * solutions and skins, the properties manager, a window icon and the interface text tables. The
 * launcher and renderer read these statics directly, and the icon is loaded on the first request
 * and then cached.
 */
package solmevik.games.sokoban.core;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import solmevik.common.util.ImageManager;
import solmevik.common.util.PropertyManager;

public class S
{
	// КОНСТАНТЫ
	public static final boolean SHOW_FPS = true;
	/**
	 * These three flags are passed every frame to the overlay that prints frame rate, mouse and
	 * key details.
	 */
	public static final boolean SHOW_KEYS_INFO = false;
	public static final boolean SHOW_MOUSE_INFO = false;
	
	/**
	 * Image filenames are appended directly to this prefix, so the trailing slash is required.
	 */
	public static final String PATH_IMAGES = "/solmevik/games/sokoban/images/";
	/**
	 * Relative paths, which java.io.File resolves against the working directory; if a folder is
	 * absent, levels and skins only log it and solutions are skipped.
	 */
	public static final String PATH_LEVELS = "Files/Games/Sokoban/Levels";
	public static final String PATH_SOLUTIONS = "Files/Games/Sokoban/Solutions";
	public static final String PATH_SKINS = "Files/Games/Sokoban/Skins";
	// менеджеры
	public static final PropertyManager propertyManager = new PropertyManagerImpl();

	// ПОЛЯ
	private static BufferedImage iconImage;

	// МЕТОДЫ
	/**
	 * Получить изображение иконки приложения.
	 */
	public static BufferedImage getIconImage()
	{
		// A null result leaves the field null, so the next call tries to load the image again.
		if(iconImage == null)
			iconImage = ImageManager.readImageRelativePathPrefixCommon(ImageManager.IMG_CART_2_FULL);
		return iconImage;
	}
	public static Icon getIcon()
	{
		// Each call wraps the cached image in a new icon object.
		return new ImageIcon(getIconImage());
	}
	
	// Локализованные строки приложения
	public static String[] ABOUT_STRINGS = new String[]
	{
		"Sokoban v1.0.",
		"4 июля 2016.",
		"(c) Иванов Пётр."
	};
	
	// Настраиваемые строки приложения
	public static String[] TEXTS = new String[]
	{
		/*0*/"Главное меню",
		/*1*/"Список уровней",
		/*2*/"О программе",
		/*3*/"Выход",
		/*4*/"Хотите выйти?",
		/*5*/"Сообщение",
		/*6*/"Подтверждение",
		/*7*/"Закрыть",
		/*8*/"Применить",
		/*9*/"Отменить",
		/*10*/"Назад",
		/*11*/"Начать игру",
		/*12*/"Решено",
		/*13*/"Список решений",
		/*14*/"Обновить",
		/*15*/"Решений",
		/*16*/"Уровень не выбран",
		/*17*/"Уровень пройден",
		/*18*/"Сохранить решение",
		/*19*/"Имя файла",
		/*20*/"Дата и время",
		/*21*/"Автор",
		/*22*/"Количество ходов",
		/*23*/"Сохранить",
		/*24*/"Просмотреть решение",
		/*25*/"Уровень",
		/*26*/"Решение не выбрано",
		/*27*/"Ходов",
		/*28*/"F1 - показать справку",
		/*29*/"F1 - скрыть справку",
		/*30*/"",
		/*31*/"",
		/*32*/"",
		/*33*/"",
		/*34*/"",
		/*35*/"",
		/*36*/"",
		/*37*/"",
		/*38*/"",
		/*39*/"",
		/*40*/"",
		/*41*/"",
		/*42*/"",
		/*43*/"",
		/*44*/"",
		/*45*/"",
		/*46*/"",
		/*47*/"",
		/*48*/"",
		/*49*/"",
		/*50*/"",
		/*51*/"",
		/*52*/"",
		/*53*/"",
		/*54*/"",
		/*55*/"",
		/*56*/"",
		/*57*/"",
		/*58*/"",
		/*59*/"",
		/*60*/"",
		/*61*/"",
		/*62*/"",
		/*63*/"",
		/*64*/"",
		/*65*/"",
		/*66*/"",
		/*67*/"",
		/*68*/"",
		/*69*/"",
		/*70*/"",
	};
}
