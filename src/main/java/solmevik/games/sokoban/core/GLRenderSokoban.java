package solmevik.games.sokoban.core;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

import solmevik.common.data.Environment;
import solmevik.common.data.mt.MapMT;
import solmevik.common.data.mt.VectorMT;
import solmevik.common.graphics.frames.GLFrameI;
import solmevik.common.graphics.frames.GLI;
import solmevik.common.graphics.frames.GLRenderI;
import solmevik.common.graphics.opengl.GLColor;
import solmevik.common.graphics.opengl.GLFont2;
import solmevik.common.graphics.opengl.GLImage;
import solmevik.common.graphics.opengl.glwindows.util.GLResources;
import solmevik.common.util.StringUtil;
import solmevik.common.util.input.Key;
import solmevik.games.sokoban.model.GameSession;
import solmevik.games.sokoban.model.Level;
import solmevik.games.sokoban.model.Skin;
import solmevik.games.sokoban.model.Solution;

/**
 * Runs the app as a state machine: one loading step per frame, then the menu or the game. It also
 * holds the levels, solutions and skins.
 */
public class GLRenderSokoban implements GLRenderI
{
	// ПОЛЯ
	private GLFrameI frameI;
	private boolean fullscreen = false;
	// состояние
	private static int iterator = 0;
	/**
	 * iterator assigns values in declaration order, 0 to 13. processPaint tests the loading range
	 * numerically, so the loading constants must stay consecutive and in this order.
	 */
	public static final int STATE_LOADING_00 = iterator++;
	public static final int STATE_LOADING_01 = iterator++;
	public static final int STATE_LOADING_02 = iterator++;
	public static final int STATE_LOADING_03 = iterator++;
	public static final int STATE_LOADING_04 = iterator++;
	public static final int STATE_LOADING_05 = iterator++;
	public static final int STATE_LOADING_06 = iterator++;
	public static final int STATE_LOADING_07 = iterator++;
	public static final int STATE_LOADING_08 = iterator++;
	public static final int STATE_LOADING_09 = iterator++;
	public static final int STATE_LOADING_10 = iterator++;
	public static final int STATE_MENU_MAIN  = iterator++;
	public static final int STATE_GAME       = iterator++;
	public static final int STATE_EXIT       = iterator++;
	public int state;
	// окна
	public MenuMain menuMain = new MenuMain();
	public GameSession gameSession;
	// шрифты
	public GLFont2 FONT2_BLACK = new GLFont2("Verdana_10_bold_black.font2");
	public GLFont2 FONT2_WHITE = new GLFont2("Verdana_10_bold_white.font2");
	// изображения
	public GLImage imageBackgroundMenu;
	public GLImage imageBackgroundGame;
	// ресурсы
	// уровни
	public boolean levelsLoaded = false;
	public VectorMT              levels    = new VectorMT(VectorMT.TYPE_OBJECT, 10);
	/**
	 * Keyed by level filename with extension. Each value is a VectorMT of Solution.
	 */
	public MapMT          solutions = new MapMT(MapMT.TYPE_OBJECT, MapMT.TYPE_OBJECT, 10);
	/**
	 * Keyed by skin folder name. Each value is a MapMT from size folder name to Skin.
	 */
	public MapMT                  skins     = new MapMT(MapMT.TYPE_OBJECT, MapMT.TYPE_OBJECT, 10);
	// конструктор
	public GLRenderSokoban()
	{
		setState(STATE_LOADING_00);
	}
	// НАСТРОЙКА
	/**
	 * Устанавливает ссылку на основной фрейм, в котором отрисовывается графика.
	 */
	@Override
	public void setFrameI(GLFrameI frameI)
	{
		this.frameI = frameI;
	}
	// СОСТОЯНИЯ
	@Override
	public void setState(int state)
	{
		this.state = state;
	}
	@Override
	public void setStateExit()
	{
		state = STATE_EXIT;
	}
	// ОТРИСОВКА ПРИЛОЖЕНИЯ
	/**
	 * Выполняет обработку событий и отрисовку.
	 */
	@Override
	public void processPaint(Environment env, GLI gl)
	{
		gl.set2Dmode(env);
		// This is checked before the branch below advances the state. The STATE_LOADING_00 frame
		// draws no bar, and every later loading frame clears the screen and draws the outline
		// before the fill.
		if(state >= STATE_LOADING_01 && state <= STATE_LOADING_10)
		{
			// отрисовка загрузочной полосы
			gl.color4Fv(GLColor.BLACK, 0);
			gl.fillRect2D(0, 0, env.screen.w, env.screen.h);
			gl.color4Fv(GLColor.WHITE, 0);
			gl.drawRect2D(0, env.screen.h * 45 / 100, env.screen.w, env.screen.h * 10 / 100);
		}
		// Each loading step runs in its own frame, so the bar updates between slow loads. This
		// first step only advances, so one frame completes before any resource work.
		if(state == STATE_LOADING_00) // запуск загрузки
		{
			// просто переключаем состояние, чтобы повторил цикл рисования
			setState(STATE_LOADING_01);
		}
		else if(state == STATE_LOADING_01) // инициализация ресурсов
		{
			// инициализируем ресурсы
			GLResources.init(gl);
			// рисуем полосу загрузки
			drawProgressBar(env, gl, 10);
			// переключаем состояние
			setState(STATE_LOADING_02);
		}
		else if(state == STATE_LOADING_02) // загрузка фона меню
		{
			// загружаем фон главного меню
			imageBackgroundMenu = new GLImage(gl, S.PATH_IMAGES + "00009589_1280x720.jpg");
			// рисуем полосу загрузки
			drawProgressBar(env, gl, 20);
			// переключаем состояние
			setState(STATE_LOADING_03);
		}
		else if(state == STATE_LOADING_03) // загрузка фона игры
		{
			imageBackgroundGame = new GLImage(gl, S.PATH_IMAGES + "00009050_1280x720.jpg");
			// рисуем полосу загрузки
			drawProgressBar(env, gl, 30);
			// переключаем состояние
			setState(STATE_LOADING_04);
		}
		else if(state == STATE_LOADING_04) // шаг загрузки
		{
			// рисуем полосу загрузки
			drawProgressBar(env, gl, 40);
			// переключаем состояние
			setState(STATE_LOADING_05);
		}
		else if(state == STATE_LOADING_05) // настройка шрифтов
		{
			// настраиваем стандартные шрифты окон
			FONT2_BLACK.reinitGL(gl);
			FONT2_WHITE.reinitGL(gl);
			// рисуем полосу загрузки
			drawProgressBar(env, gl, 50);
			// переключаем состояние
			setState(STATE_LOADING_06);
		}
		else if(state == STATE_LOADING_06) // загрузка скинов
		{
			// загружаем скины
			loadSkins(gl);
			// рисуем полосу загрузки
			drawProgressBar(env, gl, 60);
			// переключаем состояние
			setState(STATE_LOADING_07);
		}
		else if(state == STATE_LOADING_07) // инициализация главного меню
		{
			// инициализируем меню
			menuMain.init(env, frameI, this, gl);
			// рисуем полосу загрузки
			drawProgressBar(env, gl, 70);
			// переключаем состояние
			setState(STATE_LOADING_08);
		}
		else if(state == STATE_LOADING_08) // шаг загрузки
		{
			// рисуем полосу загрузки
			drawProgressBar(env, gl, 80);
			// переключаем состояние
			setState(STATE_LOADING_09);
		}
		else if(state == STATE_LOADING_09) // шаг загрузки
		{
			// рисуем полосу загрузки
			drawProgressBar(env, gl, 90);
			// переключаем состояние
			setState(STATE_LOADING_10);
		}
		else if(state == STATE_LOADING_10) // завершение загрузки
		{
			// рисуем полосу загрузки
			drawProgressBar(env, gl, 100);
			// переключаем состояние
			setState(STATE_MENU_MAIN);
		}
		else if(state == STATE_MENU_MAIN)
		{
			Key key;
			// включить/выключить полноэкранный режим
			key = env.keyboard.getKey(KeyEvent.VK_F11);
			if(key.isPressed())
			{
				// The key state is dropped after the toggle, so one press switches the mode only
				// once.
				key.dropAll();
				fullscreen = !fullscreen;
				frameI.setFullscreen(fullscreen);
			}
			// запускаем менеджер главного меню
			menuMain.windowManagerMainMenu.process(env, 0, 0, true);
			// рисуем фон
			imageBackgroundMenu.paint(gl, 0, 0, env.screen.w, env.screen.h);
			// рисуем главное меню
			menuMain.windowManagerMainMenu.paint(gl, env, 0, 0);
		}
		else if(state == STATE_GAME)
		{
			Key key;
			// НАЧАЛО ПРОВЕРОК СОБЫТИЙ
			// переключение между главным меню и игрой
			key = env.keyboard.getKey(KeyEvent.VK_ESCAPE);
			if(key.isFirstPress())
			{
				// gameSession is not cleared here.
				key.dropFirstPress();
				menuMain.showWindowMainMenu();
				setState(STATE_MENU_MAIN);
			}
			// включить/выключить полноэкранный режим
			key = env.keyboard.getKey(KeyEvent.VK_F11);
			if(key.isPressed())
			{
				key.dropAll();
				fullscreen = !fullscreen;
				frameI.setFullscreen(fullscreen);
			}
			// ОКОНЧАНИЕ ПРОВЕРОК СОБЫТИЙ
			// рисуем фон
			imageBackgroundGame.paint(gl, 0, 0, env.screen.w, env.screen.h);
			// рисуем игру
			gameSession.processPaint(env, this, gl);
		}
		else if(state == STATE_EXIT)
		{
			// This only asks the frame to stop. The overlay below is still drawn this frame.
			frameI.stopAnimation();
		}
		// It is drawn last in every state, so the info overlay stays on top of the scene.
		gl.showFPSMouseKeyboard(env, FONT2_WHITE, S.SHOW_FPS, S.SHOW_MOUSE_INFO, S.SHOW_KEYS_INFO);
	}
	
	/**
	 * Fills from the left edge to percent of the screen width, inside the outlined band. For a
	 * 1280x720 screen at 30%: y 324, height 72, width 384. Multiplying before dividing keeps the
	 * result from truncating to zero.
	 */
	private void drawProgressBar(Environment env, GLI gl, int percent)
	{
		// рисуем полосу загрузки
		gl.color4Fv(GLColor.WHITE, 0);
		gl.fillRect2D(0, env.screen.h * 45 / 100, env.screen.w * percent / 100, env.screen.h * 10 / 100);
	}

	// РАБОТА С УРОВНЯМИ
	public void updateLevels()
	{
		// очищаем карту
		levels.clear();
		// заходим в папку с уровнями
		final File dirLevels = new File(S.PATH_LEVELS);
		final File dirSolutions = new File(S.PATH_SOLUTIONS);
		// levelsLoaded becomes true only when the folder exists. A missing folder leaves levels
		// empty.
		if(dirLevels.exists() && dirLevels.isDirectory())
		{
			// список входящих файлов
			String[] levelFilenames = dirLevels.list(new FilenameFilter()
			{
				@Override
				public boolean accept(File dir, String name)
				{
					// имя файла должно оканчиваться на .txt
					return name.endsWith(".txt");
				}
			});
			System.out.println("Directory \"" + S.PATH_LEVELS + "\" contain " + levelFilenames.length + " files.");
			// сортируем список файлов
			Arrays.sort(levelFilenames);
			// пытаемся загрузить уровни из файлов
			for(int i=0; i<levelFilenames.length; i++)
			{
				// Names follow plain string order, so "level10.txt" comes before "level2.txt".
				String levelFilename = levelFilenames[i];
				// загружаем уровень
				Level level = Level.load(levelFilename);
				// A file that fails to load is skipped, but its solutions are still read under the
				// same filename.
				if(level != null)
				{
					// добавляем загруженный уровень
					levels.put(level);
					// выводим сообщение
					System.out.println("Level \"" + level.filename + "\" loaded." + " Size = (" + level.getWidth() + ", " + level.getHeight() + ")." + " Info = \"" + level.info + "\".");
				}
				// загружаем все решения для данного уровня
				updateSolutions(levelFilename);
			}
			levelsLoaded = true;
		}
		else
		{
			System.out.println("Directory \"" + S.PATH_LEVELS + "\" not found.");
			return;
		}
	}

	// РАБОТА С РЕШЕНИЯМИ
	public void updateSolutions(final String levelFilename)
	{
		// заходим в папку с решениями
		File dirSolutions = new File(S.PATH_SOLUTIONS);
		if(dirSolutions.exists() && dirSolutions.isDirectory())
		{
			String[] solutionFilenames = dirSolutions.list(new FilenameFilter()
			{
				@Override
				public boolean accept(File dir, String name)
				{
					// A file matches when its name starts with the level filename minus its
					// extension, not followed by a letter or digit, and ends in .txt. For "a.txt",
					// "a_1.txt" matches, and for "a1.txt", "a10 (...).txt" does not.
					String levelName = StringUtil.removeFileExtension(levelFilename);
					if(name.startsWith(levelName) && name.endsWith(".txt") && !Character.isLetterOrDigit(name.charAt(levelName.length())))
						return true;
					return false;
				}
			});
			// The vector is cleared before loading, so a refresh replaces earlier solutions
			// instead of duplicating them. If the folder is missing, the existing entry is left
			// untouched.
			VectorMT solutionsVector = getSolutionsForLevel(levelFilename);
			solutionsVector.clear();
			// если найден хотябы один файл
			if(solutionFilenames.length > 0)
			{
				System.out.println("Founded " + solutionFilenames.length + " solutions for level \"" + levelFilename + "\".");
				// перебираем все файлы и пытаемся из них загрузить решеения
				for(int j=0; j<solutionFilenames.length; j++)
				{
					String solutionFilename = solutionFilenames[j];
					// пробуем загрузить решение
					Solution solution = Solution.load(solutionFilename);
					// Unreadable files are skipped. The level's vector stays registered even if it
					// ends up empty.
					if(solution != null) // если удалось загрузить решенние
					{
						// добавляем решение в список решений
						solutionsVector.put(solution);
					}
				}
			}
		}
		else
		{
			return;
		}
	}
	/**
	 * Never returns null. On the first request an empty vector is created and stored under the
	 * exact filename given.
	 */
	public VectorMT getSolutionsForLevel(String levelFilename)
	{
		VectorMT solutionsVector;
		if(solutions.containsKey(levelFilename))
		{
			solutionsVector = (VectorMT)solutions.getValueObject(levelFilename);
		}
		else
		{
			solutionsVector = new VectorMT(VectorMT.TYPE_OBJECT, 5);
			solutions.put(levelFilename, solutionsVector);
		}
		return solutionsVector;
	}
	/**
	 * Counts loaded levels that have at least one solution. A level with no entry or an empty
	 * vector counts as unsolved.
	 */
	public int getSolvedLevelCount()
	{
		int solvedLevelCount = 0;
		// проходим все уровни и ищем для них решения
		for(int i=0; i<levels.sizeCurrent; i++)
		{
			Level level = (Level)levels.getValuesObject()[i];
			VectorMT levelSolutions = null;
			// получаем коллекцию решений для текущего уровня
			if(solutions.containsKey(level.filename))
			{
				levelSolutions = (VectorMT)solutions.getValueObject(level.filename);
			}
			if(levelSolutions != null && levelSolutions.sizeCurrent > 0) // если были найдены решения
			{
				solvedLevelCount++; // решенный уровень был найден
			}
		}
		return solvedLevelCount;
	}
	/**
	 * Returns 0 when the level has no entry or no solutions. Unlike getSolutionsForLevel, it never
	 * creates an entry.
	 */
	public int getSolutionCount(String levelFilename)
	{
		int solutionCount = 0;
		VectorMT levelSolutions = null;
		// получаем коллекцию решений для данного  уровня
		if(solutions.containsKey(levelFilename))
		{
			levelSolutions = (VectorMT)solutions.getValueObject(levelFilename);
		}
		if(levelSolutions != null && levelSolutions.sizeCurrent > 0) // если были найдены решения
		{
			solutionCount = levelSolutions.sizeCurrent;
		}
		return solutionCount;
	}

	// РАБОТА С ТЕКСТУРНЫМИ НАБОРАМИ
	public void loadSkins(GLI gl)
	{
		// очищаем карту
		skins.clear();
		// заходим в папку со скинами
		File dirSkins = new File(S.PATH_SKINS);
		// The map has already been emptied, so a missing folder leaves no skins at all.
		if(dirSkins.exists() && dirSkins.isDirectory())
		{
			// перечисляем папки скинов
			File skinDirectories[] = dirSkins.listFiles(File::isDirectory);
			// сортируем папки скинов по алфавиту
			Arrays.sort(skinDirectories);
			// проходим все скины
			for(int i=0; i<skinDirectories.length; i++)
			{
				// Every folder here is taken as a skin folder, sorted by path. Each of its entries
				// is taken as a size folder.
				File skinDirectory = skinDirectories[i];
				String skinName = skinDirectory.getName();
				System.out.println("Loading skin \"" + skinName + "\":");
				// перечисляем папки с размерами скина
				File skinSizeDirectories[] = skinDirectory.listFiles();
				// сортируем папки размеров по алфавиту
				Arrays.sort(skinSizeDirectories);
				// проходим все размеры данного скина
				for(int j=0; j<skinSizeDirectories.length; j++)
				{
					File skinSizeDirectory = skinSizeDirectories[j];
					String skinSizeName = skinSizeDirectory.getName();
					System.out.println("    Skin size \"" + skinSizeName + "\".");
					// загружаем скин
					Skin skin = Skin.load(gl, skinName, skinSizeName);
					if(skin != null)
					{
						// The inner map is created only when the skin's first size loads, so a
						// skin with no loadable size never appears in skins.
						MapMT skinSizes = null;
						// ищем существует ли коллекция скинов, чтоб добавить туда загруженный скин
						if(skins.containsKey(skinName))
						{
							skinSizes = (MapMT)skins.getValueObject(skinName);
						}
						else
						{
							// создаём коллекцию размеров скина
							skinSizes = new MapMT(MapMT.TYPE_OBJECT, MapMT.TYPE_OBJECT, 5);
							// добавляем в Map коллекцию для данного скина
							skins.put(skinName, skinSizes);
						}
						// добавляем текстуры в набор
						skinSizes.put(skinSizeName, skin);
						// выводим сообщение
						System.out.println("Skin \"" + skinName + "\" / \"" + skinSizeName + "\" loaded.");
					}
				}
			}
		}
		else
		{
			System.out.println("Directory \"" + S.PATH_SKINS + "\" not found.");
			return;
		}
	}
}
