package solmevik.common.interfaces;

/**
 * Слушатель команды "выход"
 *
 */
public interface ExitListener {
	/**
	 * Called when the exit command is given; takes no arguments.
	 */
	public void exit();
}
