package solmevik.common.util.input;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Класс, отслеживающий статусы всех клавиш клавиатуры.
 * Для правильной работы, нужно зарегистрировать объект с классом Keyboard
 * как слушатель - KeyListener.
 * <br>Дополнительно:
 * <ul>
 * <li>Есть эмулятор автоповтора при долгом удержании клавиши (метод autoRepeatEmulator()).</li>
 * </ul>
 */
public class Keyboard
implements KeyListener {

   //****************************************** ПОЛЯ ******************************************/

   public Key[] keys = new Key[156]; // Значение индекса в массиве берётся по константам клавиатуры.
   /**
    * Each keyTyped appends one character. Nothing in this class clears the string, so callers
    * empty it after reading.
    */
   public String keyString = ""; // Накопленные символы из keyTyped.

   /**
    * Режим обработки повторных нажатий.
    * <p/>
    * Если указано true, метод keyPressed({@link java.awt.event.KeyEvent}) помечает клавишу
    * как <u>wmKeyDown</u> при каждом системном событии нажатия.
    * <p/>
    * Если указано false, флаги клавиши выставляются только при первом нажатии,
    * пока клавиша не будет отпущена.
    */
   public boolean autoRepeatByOS = true;

   /**
    * Время до срабатывания первой эмулируемой повторной отработки нажатия клавиши.
    */
   public int timeBeforeFirstRepeat = 250;

   /**
    * Время между периодами повторной отработки нажатия клавиши.
    */
   public int timeBetweenRepeats = 50;

   //****************************************** ПОЛЯ ******************************************/

   @Override public void keyPressed(KeyEvent keyEvent) {
      // Here every repeated OS press event sets wmKeyDown again. firstPress and pressed are raised
      // only on the transition from released.
      if (autoRepeatByOS) {
    	  int keyCode = keyEvent.getKeyCode(); // Получение числового кода указанной клавиши.
    	  // This must run before indexing keys, because it grows the array and creates the Key for
    	  // a new code. Codes must be non-negative; a negative code throws
    	  // ArrayIndexOutOfBoundsException.
    	  checkKeyIndex(keyCode);
    	  keys[keyCode].setWmKeyDown(true); // Пометка, что соответствующая клавиша WM keyDown'иться.
    	  // Повторное нажатие клавиши обрабатываем вручную в этом случае.
          if (!keys[keyCode].isPressed()) {
        	  keys[keyCode].setFirstPress(true);
        	  keys[keyCode].setPressed(true);
          }
      }
      else { // Все флаги ставятся только при первом нажатии.
    	  // In this mode, repeated OS events for a held key change nothing until keyReleased
    	  // resets it.
    	  int keyCode = keyEvent.getKeyCode(); // Получение числового кода указанной клавиши.
    	  checkKeyIndex(keyCode);
          if (!keys[keyCode].isPressed()) {
        	  keys[keyCode].setWmKeyDown(true);
              keys[keyCode].setFirstPress(true);
              keys[keyCode].setPressed(true);
          }
      }
   }

   @Override public void keyReleased(KeyEvent keyEvent) {
	  int keyCode = keyEvent.getKeyCode();
	  checkKeyIndex(keyCode);
	  keys[keyCode].dropAll(); // Полный сброс состояния отпущенной клавиши.
   }

   @Override public void keyTyped(KeyEvent keyEvent) {
	   keyString += keyEvent.getKeyChar();
   }

   /**
    * Помечает клавишу как WM KEY DOWN, а при первом нажатии
    * поднимает флаги FIRST PRESS и PRESSED.
    *
    * @param keyCode - номер нажатой клавиши по доктрине имплементации KeyEvent-a, Java.
    */
   public void keyPressed(int keyCode) {
	   // This sets the same flags as keyPressed(KeyEvent) in auto-repeat mode, whatever
	   // autoRepeatByOS is.
	   checkKeyIndex(keyCode);
	   keys[keyCode].setWmKeyDown(true);
	   // Повторное нажатие клавиши обрабатываем вручную в этом случае.
       if (!keys[keyCode].isPressed()) {
    	   keys[keyCode].setFirstPress(true);
    	   keys[keyCode].setPressed(true);
       }
   }

   /**
    * Полностью сброс всех флагов и меток нажатой клавиши, по номеру keyCode.
    *
    * @param keyCode - номер поднятой клавиши по доктрине имплементации KeyEvent-a, Java.
    */
   public void keyReleased(int keyCode) {
	   checkKeyIndex(keyCode);
	   keys[keyCode].dropAll();
   }

   /**
    * Метод периодического вызова эмулятора для всех созданных клавиш.<br>
    * Использует свойства <u>timeBeforeFirstRepeat</u> и <u>timeBetweenRepeats</u>.<br>
    * Подсказки по использованию в описании метода <u>autoRepeatEmulator</u> класса {@link Key}.
    */
   public void autoRepeatEmulator() {
      // Slots stay null until a key is first touched, so only keys seen at least once are
      // emulated.
      for (int i = 0; i < keys.length; i++) {
         if (keys[i] != null) {
            keys[i].autoRepeatEmulator(timeBeforeFirstRepeat, timeBetweenRepeats);
         }
      }
   }

   /**
    * Открытая проверка существования индекса массива, с возможным расширением массива
    * в случае нехватки элементов.
    * @param index - значение индекса для данного массива кнопок.
    */
   public void checkKeyIndex(int index) {
	   // The array grows to exactly index+1 slots: code 200 on a 156-slot array gives 201 slots.
	   if (index > keys.length-1) { // Если индекс больше длинны массива кнопок, расширить в размере до нужных размеров.
		   resizeKeysArray(index+1);
	   }
	   if (keys[index] == null) { // Проверяем готовность экземпляра кнопки, к работе, при вызоны.
		   keys[index] = new Key();
	   }
   }

   /**
    * Безопасное возвращение кнопки. Метод, по умолчанию опредён с осторожностью, и учитывает ситуации,
    * когда длинна массива кнопок мала для индекса,
    * а так же когда индекс попал в зону <code>null</code> значения, за неопределённостью,
    * далее он расширяет массив и присваивает кнопку.
    * @param index - значение индекса для данного массива кнопок.
    * @return - готовую кнопку из массива, в соответствии с индексом. <br>Не будет равна <code>null</code>.
    */
   public Key getKey(int index) {
	   // Same growth and lazy creation as checkKeyIndex, so the returned key is never null for a
	   // non-negative index.
	   if (index > keys.length-1) { // Если индекс больше длинны массива кнопок, расширить в размере до нужных размеров.
		   resizeKeysArray(index+1);
	   }
	   Key key = keys[index];
	   if (key == null) { // Проверяем готовность экземпляра кнопки, к работе, при вызоны.
		   key = new Key();
		   keys[index] = key;
	   }
	   return key;
   }

   /**
    * Расширяет массив кнопок до необходимой длины. Новые элементы остаются
    * равными <code>null</code>, уже существующие кнопки сохраняются.
    * @param newLength - новое значение длинны массива кнопок.
    */
   public void resizeKeysArray(int newLength) {
      // An equal length is allowed and only copies the array. A shorter one would drop existing
      // keys, so it is rejected.
      if (newLength < keys.length) {
         throw new RuntimeException("New length can't be less than old length of keys array.");
      }
      Key[] keysNew = new Key[newLength];
      for (int i = 0; i < keys.length; i++) { // Копируем старые кнопки в новый массив.
         keysNew[i] = keys[i];
      }
      // A Key[] reference taken from the field before this point does not see the new slots.
      keys = keysNew;
   }

}
