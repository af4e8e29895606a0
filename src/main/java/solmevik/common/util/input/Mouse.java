package solmevik.common.util.input;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import solmevik.common.data._2d.Point2I;
import solmevik.common.data.mt.MapMT;

/**
 * Класс, отслеживающий статусы всех кнопок мыши.
 */
public class Mouse
implements MouseListener,
MouseMotionListener,
MouseWheelListener {

   /** Предыдущая точка, на которой находился указатель мыши. */
   public final Point2I POINT_PREV = new Point2I(-1,-1);
   /** Текущая точка, на которой находится указатель мыши.
    * Перед её обновлением метод {@link #mousePointEqualize()}
    * переносит её значение в предыдущую точку.
    */
   public final Point2I POINT_LAST = new Point2I(-1,-1);
   /** Точка, соответствующая колёсику мыши.
    * В свойстве Y хранится последнее значение вращения колёсика;
    * ноль означает отсутствие непрочитанных данных.
    * */
   public final Point2I WHEEL = new Point2I(0,0);

   /** Ссылочная база всех клавиш, которая содержит по паровое соответствие код клавиши,
    * в виде int значения, и его связанного с ним в парочку класса {@link MouseButton},
    * который в индикативной форме возвращает данные о состоянии кнопки мыши. */
   public final MapMT BUTTONS = new MapMT(MapMT.TYPE_INT, MapMT.TYPE_OBJECT, 3);

   /** Метод приравнивает предыдыщуюю точку курсора мыши, равной текущий. */
   public void mousePointEqualize() {
	   // This must run before POINT_LAST is overwritten, or the previous position is lost.
	   this.POINT_PREV.x = this.POINT_LAST.x;
	   this.POINT_PREV.y = this.POINT_LAST.y;
   }

   /** Метод проверяет, сместился ли курсор мыши.
    * @return - <code>true</code>, если предыдущая и текущая точки курсора различаются. */
   public boolean isMousePointMove() {
      // Both points start at (-1,-1), so this is false until the first event. An event at the same
      // position as the previous one also gives false.
      return POINT_PREV.x == POINT_LAST.x  &&  POINT_PREV.y == POINT_LAST.y? false: true;
   }

   /** @param button - клавиша мыши, за которой нужно взять ссылку в массиве.
    * @return - указанную кнопку мыши; при отсутствии она создаётся. */
   public MouseButton getMouseButton(int button) {
      // Buttons are created lazily, so this never returns null.
      if (!BUTTONS.containsKey(button)) {
         BUTTONS.put(button, new MouseButton());
      }
      return (MouseButton) BUTTONS.getValueObject(button);
   }

   /**
    * @param code - код понятийного определения клавиши мыши.
    * @param button - объект мыши, содержащий всю информацию, об этой кнопке.
    * <br>Обратите внимание, что для переладки информации о кнопке,
    * поиспользуйте метод {@link #getMouseButton(int)}.
    */
   public void setMouseButton(int code, MouseButton button) {
	   BUTTONS.put(code, button);
   }

   /**
    * Метод, для получения и, одновременно, сброса данных о вращении колёсика мыши.
    * @return - значение, обозначающее, величину, на коториую произошло прокрутка по вертикале.
    */
   public int getAndDropWheelRotation() {
	   // Read and clear: a second call with no wheel event in between returns 0.
	   int temp = WHEEL.y;
	   WHEEL.y = 0;
	   return temp;
   }

	// ********************************************************ИНТЕРФЕЙСНЫЕ МЕТОДЫ********************************************************//

	@Override public void mouseClicked(MouseEvent e) {
	}

	@Override public void mousePressed(MouseEvent e) {
    	  int code = e.getButton();
    	  MouseButton button = getMouseButton(code);
    	  button.setPointPressed(
    			  new Point2I(
    					  e.getPoint().x
    					  , e.getPoint().y
    					  )
    			  );
    	  // Clears the release point of the previous click, so only the press point is set while
    	  // the button is held.
    	  button.setPointReleased(null);
          // firstPress is raised only on the transition to pressed. Whoever reads it is expected
          // to drop it.
          if (!button.isPressed()) {
        	  button.setFirstPress(true);
        	  button.setPressed(true);
          }
    	  // The equalize step comes before the update so POINT_PREV keeps the position before this
    	  // event.
    	  mousePointEqualize();
    	  POINT_LAST.x = e.getPoint().x;
    	  POINT_LAST.y = e.getPoint().y;
	}

	@Override public void mouseReleased(MouseEvent e) {
    	  int code = e.getButton();
    	  MouseButton button = getMouseButton(code);
    	  // dropFlags lowers both flags, which also clears the registered click object.
    	  button.dropFlags();
    	  button.setPointPressed(null);
    	  button.setPointReleased(new Point2I(e.getPoint().x, e.getPoint().y));
          mousePointEqualize();
          POINT_LAST.x = e.getPoint().x;
          POINT_LAST.y = e.getPoint().y;
	}

	/**
	 * Состояние клавиши неизменяемо и определяется методом {@link #mousePressed(java.awt.event.MouseEvent)}.
	 * {@inheritDoc }
	 */
	@Override public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Состояние клавиши неизменяемо и определяется методом {@link #mouseReleased(java.awt.event.MouseEvent)}.
	 * {@inheritDoc }
	 */
	@Override public void mouseExited(MouseEvent e) {
	}

	@Override public void mouseDragged(MouseEvent e) {
	    mousePointEqualize();
        POINT_LAST.x = e.getX();
        POINT_LAST.y = e.getY();
	}

	@Override public void mouseMoved(MouseEvent e) {
        mousePointEqualize();
        POINT_LAST.x = e.getX();
        POINT_LAST.y = e.getY();
	}

	@Override public void mouseWheelMoved(MouseWheelEvent e) {
		// Only the latest rotation is kept. An unread earlier value is overwritten, not added to.
		WHEEL.y = e.getWheelRotation();
	}

}
