package solmevik.games.sokoban.core;

import solmevik.common.graphics.frames.GLApp;

/**
 * Launches the game window and keeps at most one running app per graphics library slot in
 * INSTANCE.
 */
public class GLAppSokoban
{
	// ПОЛЯ
	// константы
	public static final String NAME_VERSION = "Sokoban v1.0";
	// приложение
	/**
	 * OpenGL приложения (0 - JOGL, 1 - LWJGL2).<br>
	 * Доступ к ним синхронизируется по NAME_VERSION.
	 */
	private static GLApp INSTANCE[] = new GLApp[GLApp.LIB_COUNT];
	
	// МЕТОДЫ
	// точка входа в приложение
	/**
	 * Точка входа в приложение.
	 */
	public static void main(String[] args)
	{
		// False selects slot 1 (LWJGL2). True selects slot 0 (JOGL).
		boolean bJOGL = false;
		// создаём основное окно приложения
		if(bJOGL)
			main2(GLApp.LIB_JOGL);
		else
			main2(GLApp.LIB_LWJGL_2);
	}
	
	// обработчик создания окна
	/**
	 * Создаёт приложение, устанавливает его параметры и запускает в отдельном потоке.
	 */
	public static void main2(final int lib)
	{
		main3(lib, 1280, 720, 1280, 720);
	}
	
	// обработчик создания окна
	/**
	 * Создаёт приложение с заданными размерами окна, устанавливает его параметры и запускает в отдельном потоке.
	 */
	public static void main3(final int lib, int sizeWindowWidth, int sizeWindowHeight, int sizeFullscreenWidth, int sizeFullscreenHeight)
	{
		// lib must be 0 or 1, the two slots of INSTANCE. The null check and the assignment share
		// one lock, so two concurrent calls cannot both create an app for the same slot.
		synchronized(NAME_VERSION) // Синхронизируем обработку создания фрейма. Так чтоб одновременно не создавалось более одного фрейма.
		{
			if(INSTANCE[lib] != null)// Если приложение уже запущено, то выводим его на передний план.
			{
				INSTANCE[lib].requestFocus();
				return;
			}
			if(lib == GLApp.LIB_JOGL)
			{
				INSTANCE[lib] = new GLApp(GLApp.LIB_JOGL);
				INSTANCE[lib].setTitle(NAME_VERSION + " (JOGL).");
			}
			else if(lib == GLApp.LIB_LWJGL_2)
			{
				INSTANCE[lib] = new GLApp(GLApp.LIB_LWJGL_2);
				INSTANCE[lib].setTitle(NAME_VERSION + " (LWJGL2).");
			}
			else
			{
				throw new RuntimeException("Unsupported graphic library. Lib = " + lib + ".");
			}
		}
		// All settings are applied before the thread starts, so they are in place when create()
		// runs on the loop thread.
		INSTANCE[lib].setIconImage(S.getIconImage());
		INSTANCE[lib].setSizeWindowed(sizeWindowWidth, sizeWindowHeight);
		INSTANCE[lib].setSizeFullscreen(sizeFullscreenWidth, sizeFullscreenHeight);
		// The app always starts windowed, even when fullscreen sizes are passed in.
		INSTANCE[lib].setFullscreen(false);
		INSTANCE[lib].setResizable(true);
		INSTANCE[lib].setGLRender(new GLRenderSokoban());
		Thread loop = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// create, animate and destroy run in this order on one thread.
				// The slot is cleared even if the graphics setup or the loop throws.
				try
				{
					INSTANCE[lib].create(); // иницилизируем OpenGL приложение
					INSTANCE[lib].animate(); // запускаем цикл анимации
					INSTANCE[lib].destroy(); // после выхода потока анимации, уничтожаем приложение
				}
				finally
				{
					synchronized(NAME_VERSION) // Синхронизируем обработку потери фокуса фрейма. Так чтоб одновременно не создавалось более одного фрейма
					{
						// The slot is cleared under the same lock, so a later main2 or main3 call
						// creates a fresh app instead of only refocusing the old one.
						INSTANCE[lib] = null;
					}
				}
			}
		});
		loop.setPriority(Thread.MIN_PRIORITY); // минимальный приоритет
		loop.start(); // запускаем цикл анимации
	}
}
