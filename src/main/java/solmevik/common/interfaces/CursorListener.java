/*
 * Callback through which a component is asked to switch the displayed AWT cursor.
 */
package solmevik.common.interfaces;

import java.awt.Cursor;

/**
 * Слушатель, изменяющий курсор
 *
 */
public interface CursorListener {
	public void setCursor(Cursor cursor);
}
