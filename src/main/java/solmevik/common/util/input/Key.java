package solmevik.common.util.input;

/**
 * Класс абстракции состояния клавиши клавиатуры, по образцу флагов {@link MouseButton}.
 * Имеет три флага: 1. Нажата. 2. Первое нажатие. 3. WM KEY DOWN (сообщение о нажатии,
 * которое снимает тот, кто его обработал).
 */
public class Key {

   //****************************************ПОЛЯ***********************************//

   private boolean pressed;
   private boolean firstPress;
   private boolean wmKeyDown;

   /** Момент нажатия (мс) и число уже выданных эмулятором повторов. */
   private long timePressed;
   private int repeats;

   //****************************************ПОЛЯ***********************************//

   /**
    * Эмулятор автоповтора: пока клавиша нажата, снова поднимает WM KEY DOWN через
    * timeBeforeFirstRepeat мс после нажатия, а затем каждые timeBetweenRepeats мс.
    * Вызывается периодически (каждый кадр).
    */
   public void autoRepeatEmulator(int timeBeforeFirstRepeat, int timeBetweenRepeats) {
      if (!pressed) {
         return;
      }
      long held = System.currentTimeMillis() - timePressed;
      if (held >= timeBeforeFirstRepeat) {
         int due = 1 + (int) ((held - timeBeforeFirstRepeat) / timeBetweenRepeats);
         if (due > repeats) {
            repeats = due;
            wmKeyDown = true;
         }
      }
   }

   /** Сброс всех флагов. */
   public void dropAll() {
      pressed = false;
      firstPress = false;
      wmKeyDown = false;
   }

   public boolean isPressed() {
      return pressed;
   }

   /** Переход из отпущенного состояния в нажатое запускает отсчёт автоповтора заново. */
   public void setPressed(boolean pressed) {
      if (pressed && !this.pressed) {
         timePressed = System.currentTimeMillis();
         repeats = 0;
      }
      this.pressed = pressed;
   }

   public boolean isFirstPress() {
      return firstPress;
   }

   public void setFirstPress(boolean firstPress) {
      this.firstPress = firstPress;
   }

   /** Сброс флага первого нажатия. */
   public void dropFirstPress() {
      firstPress = false;
   }

   public boolean isWmKeyDown() {
      return wmKeyDown;
   }

   public void setWmKeyDown(boolean wmKeyDown) {
      this.wmKeyDown = wmKeyDown;
   }

   /** Сброс флага WM KEY DOWN. */
   public void dropWmKeyDown() {
      wmKeyDown = false;
   }
}
