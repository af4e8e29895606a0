package solmevik.common.util.input;

import solmevik.common.data._2d.Point2I;

/**
 * Класс абстракции объектной информации о кнопке мыши.
 * Имеет:
 * <ul>
 * <li>Два состояния логического характера: 1. Первое нажатие. 2. Статус кнопки нажат.</li>
 * <li>Две точки для нажатия и освобождения кнопки.</li>
 * <li>Объект, зарегистрированный на клик при первом нажатии.</li>
 * </ul>
 * */
public class MouseButton {

   //****************************************ПОЛЯ***********************************//

   public static final int BUTTON_LEFT   = 1;
   /**
    * These values match the AWT MouseEvent BUTTON1 to BUTTON3 codes returned by getButton().
    */
   public static final int BUTTON_MIDDLE = 2;
   public static final int BUTTON_RIGHT  = 3;

   private boolean firstPress;
   private boolean pressed;

   private Point2I pointPressed;
   private Point2I pointReleased;

   /** Объект, на котором зарегистрирован клик при первом нажатии кнопки.
    *
    * @see #registerClickObject(java.lang.Object) */
   private Object clickObject;

   //****************************************ПОЛЯ***********************************//

   /** Позволяет дополнить состояние класса обрабатываемым дополнительным клик объектом.
    * Обрабатываемость происходит на момент подтверждения, что первое нажатие
    * <b>только что</b> произошло. При удовлетворении, регистрируемая ссылка
    * на объект будет сохранена.
    *
    * @param o - полученное значение должен содержать Object, дополняющим состояние обрабатываемый
    * данным классом, за первое нажатие. */
   public void registerClickObject(Object o) {
      // Registration works only during the first press and only once. A later registration is
      // ignored until the object is cleared.
      if (clickObject == null &&
            firstPress) {
         this.clickObject = o;
      }
   }

   /**
    * <pre>
    * 1. Если хранимый экземпляр <u>clickObject</u> == <code>null</code>,
    *    формально — возвращает <code>true</code>.
    * 2. В противном случае возвращается абстрагированная проверка на
    *    одно и тоже.
    * </pre>
    *
    * @param o - ожидаемый Object.
    * @return - удостоверение на то, что ожидаемый Object
    * удовлетворяет условиям зарегистрированного состояния, или же
    * его отсутствия. */
   public boolean checkClickObject(Object o) {
      // With nothing registered, any object passes, including null.
      if (clickObject != null  && !clickObject.equals(o)) {
         return false;
      } else {
         return true;
      }
   }

   /** Сбрасывает в <code>null</code> хранимый экземпляр
    * <u>clickObject</u>, установленный ранее, в момент нажатия
    * (методом {@link #registerClickObject(java.lang.Object)}),
    * если в данный момент кнопка не нажата и НЕ первое нажатие.
    * */
   public void dropClickObjectChecked() {
      // The object survives while either flag is up. It lasts from the first press until both
      // flags are dropped, which normally happens on release.
      if (!firstPress  &&  !pressed) {
         this.clickObject = null;
      }
   }

   /** @return - хранимый экземпляр <u>clickObject</u>. */
   public Object getClickObject() {
      return clickObject;
   }

   /** Сброс флага первого нажатия. */
   public void dropFirstPress() {
      // pressed is still true while the button is held, so this alone does not clear the click
      // object.
      this.firstPress = false;
      dropClickObjectChecked();
   }

   /** Сброс всех флагов и точек. */
   public void dropAll() {
      dropFlags();
      dropPoints();
   }

   /** Сброс флагов. */
   public void dropFlags() {
      this.firstPress = false;
      this.pressed = false;
      dropClickObjectChecked();
   }

   /** Сброс точек. */
   public void dropPoints() {
      this.pointPressed = null;
      this.pointReleased = null;
      // The object is cleared here only if both flags were already down.
      dropClickObjectChecked();
   }

   public boolean isFirstPress() {
      return firstPress;
   }

   public void setFirstPress(boolean firstPress) {
      this.firstPress = firstPress;
      // Called with true on press, the object is kept. Called with false while pressed is also
      // false, it is cleared.
      dropClickObjectChecked(); // Сеттер флага заодно проверяет сброс clickObject, геттеры этого не делают.
   }

   public boolean isPressed() {
      return pressed;
   }

   public void setPressed(boolean pressed) {
      this.pressed = pressed;
      dropClickObjectChecked(); // Сеттер флага заодно проверяет сброс clickObject.
   }

   public Point2I getPointPressed() {
      return pointPressed;
   }

   public void setPointPressed(Point2I pointPressed) {
      this.pointPressed = pointPressed;
   }

   public Point2I getPointReleased() {
      return pointReleased;
   }

   public void setPointReleased(Point2I pointReleased) {
      this.pointReleased = pointReleased;
   }

}
