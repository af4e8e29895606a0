/*
 * Stores an insertion-ordered map in parallel arrays, where position i holds one key and its
 * value. Keys are int or Object, and values are byte, int or Object. Every put goes through
 * indexForPut, which reuses the index of an existing key or appends a new one after
 * ensureCapacity. Lookups are linear scans over the first sizeCurrent entries. removeIndex and
 * clear keep every allocated array aligned, and the getters hand out those same arrays, so callers
 * read and write them only up to sizeCurrent.
 */
package solmevik.common.data.mt;

import java.util.Arrays;

/**
 * Отображение с порядком вставки на параллельных массивах ключей и значений: индекс i - одна
 * пара во всех геттерах.
 * Типы ключей: 3 - int, 9 - Object. Типы значений: 1 - byte, 3 - int, 9 - Object.
 * Массивы, возвращаемые getKeys*() и getValues*(), живые и действительны до sizeCurrent.
 */
public class MapMT {

	/**
	 * Type codes for the constructor. Any key code other than TYPE_INT selects Object keys, and
	 * any value code other than TYPE_BYTE or TYPE_INT selects Object values.
	 */
	public static final byte TYPE_BYTE = 1;
	public static final byte TYPE_INT = 3;
	public static final byte TYPE_OBJECT = 9;

	/** Число пар. */
	public int sizeCurrent;

	private final byte keyType;
	private final byte valueType;
	/**
	 * Only the arrays that match keyType and valueType are allocated, and the rest stay null.
	 * removeIndex, clear and ensureCapacity test for null to decide which arrays to touch.
	 */
	private int[] keysInt;
	private Object[] keysObject;
	private byte[] valuesByte;
	private int[] valuesInt;
	private Object[] valuesObject;

	public MapMT(byte keyType, byte valueType, int capacity) {
		this.keyType = keyType;
		this.valueType = valueType;
		if (keyType == TYPE_INT) keysInt = new int[capacity];
		else keysObject = new Object[capacity];
		if (valueType == TYPE_BYTE) valuesByte = new byte[capacity];
		else if (valueType == TYPE_INT) valuesInt = new int[capacity];
		else valuesObject = new Object[capacity];
	}

	// ДОБАВЛЕНИЕ: существующий ключ получает новое значение на своём месте, новый - в конец.

	public MapMT put(int key, int value) {
		// On a byte map setValue narrows the value to byte, so put(k, 300) stores 44.
		setValue(indexForPut(key), value);
		return this;
	}

	public MapMT put(int key, Object value) {
		int index = indexForPut(key);
		valuesObject[index] = value;
		return this;
	}

	public MapMT put(Object key, int value) {
		setValue(indexForPut(key), value);
		return this;
	}

	public MapMT put(Object key, Object value) {
		int index = indexForPut(key);
		valuesObject[index] = value;
		return this;
	}

	/** Ключ int, которого нет в отображении: на единицу больше наибольшего. */
	public int getFreeKey() {
		// Starting at 0 means an empty map yields 0. With keys 0, 1, 2 and 7 in any order, the
		// loop ends at 8.
		int key = 0;
		for (int i = 0; i < sizeCurrent; i++) {
			if (keysInt[i] >= key) key = keysInt[i] + 1;
		}
		return key;
	}

	// ПОИСК: -1, если ключа или значения нет.

	public int getKeyIndex(int key) {
		for (int i = 0; i < sizeCurrent; i++) {
			if (keysInt[i] == key) return i;
		}
		return -1;
	}

	public int getKeyIndex(Object key) {
		// A null key is never found, so containsKey(null) is false and every put with a null key
		// appends a new pair.
		if (key == null) return -1;
		for (int i = 0; i < sizeCurrent; i++) {
			if (key.equals(keysObject[i])) return i;
		}
		return -1;
	}

	public int getValueIndex(Object value) {
		for (int i = 0; i < sizeCurrent; i++) {
			if (value == null ? valuesObject[i] == null : value.equals(valuesObject[i])) return i;
		}
		return -1;
	}

	public boolean containsKey(int key) {
		return getKeyIndex(key) != -1;
	}

	public boolean containsKey(Object key) {
		return getKeyIndex(key) != -1;
	}

	public boolean containsValue(Object value) {
		return getValueIndex(value) != -1;
	}

	public Object getValueObject(int key) {
		int index = getKeyIndex(key);
		return index == -1 ? null : valuesObject[index];
	}

	public Object getValueObject(Object key) {
		int index = getKeyIndex(key);
		return index == -1 ? null : valuesObject[index];
	}

	public int getValueInt(int key) {
		// The key must be present: an absent key gives index -1, and the array access throws
		// ArrayIndexOutOfBoundsException.
		return valuesInt[getKeyIndex(key)];
	}

	public int getValueInt(Object key) {
		return valuesInt[getKeyIndex(key)];
	}

	public int[] getKeysInt() {
		return keysInt;
	}

	public Object[] getKeysObject() {
		return keysObject;
	}

	public byte[] getValuesByte() {
		return valuesByte;
	}

	public int[] getValuesInt() {
		return valuesInt;
	}

	public Object[] getValuesObject() {
		return valuesObject;
	}

	/** Удаляет пару, сдвигая остальные вниз с сохранением порядка. */
	public void removeIndex(int index) {
		// Example: with size 4 and index 1, tail is 2, so entries 2 and 3 move to 1 and 2 in each
		// allocated array, and the pairs stay aligned.
		int tail = sizeCurrent - index - 1;
		for (Object array : new Object[] {keysInt, keysObject, valuesByte, valuesInt, valuesObject}) {
			if (array != null) System.arraycopy(array, index + 1, array, index, tail);
		}
		sizeCurrent--;
		// Clears the vacated Object slots so the arrays keep no reference past sizeCurrent.
		if (keysObject != null) keysObject[sizeCurrent] = null;
		if (valuesObject != null) valuesObject[sizeCurrent] = null;
	}

	public void clear() {
		// Only Object slots are cleared. Primitive arrays keep their old values beyond
		// sizeCurrent, and readers must ignore them.
		if (keysObject != null) Arrays.fill(keysObject, 0, sizeCurrent, null);
		if (valuesObject != null) Arrays.fill(valuesObject, 0, sizeCurrent, null);
		sizeCurrent = 0;
	}

	/** Значения по порядку, каждое через String.valueOf. */
	public String[] valuesToStringArray() {
		String[] strings = new String[sizeCurrent];
		for (int i = 0; i < sizeCurrent; i++) {
			strings[i] = valueType == TYPE_BYTE ? String.valueOf(valuesByte[i])
					: valueType == TYPE_INT ? String.valueOf(valuesInt[i]) : String.valueOf(valuesObject[i]);
		}
		return strings;
	}

	private void setValue(int index, int value) {
		if (valueType == TYPE_BYTE) valuesByte[index] = (byte) value;
		else valuesInt[index] = value;
	}

	private int indexForPut(int key) {
		int index = getKeyIndex(key);
		if (index != -1) return index;
		ensureCapacity();
		keysInt[sizeCurrent] = key;
		// Returns the old size as the new pair's index, then counts the pair.
		return sizeCurrent++;
	}

	private int indexForPut(Object key) {
		int index = getKeyIndex(key);
		if (index != -1) return index;
		ensureCapacity();
		keysObject[sizeCurrent] = key;
		return sizeCurrent++;
	}

	private void ensureCapacity() {
		int length = keyType == TYPE_INT ? keysInt.length : keysObject.length;
		if (sizeCurrent < length) return;
		// Grows only when full: capacity 0 or 1 becomes 10, and 10 becomes 20. Every allocated
		// array gets the same length, so index i still names one pair.
		int newLength = Math.max(10, length * 2);
		if (keysInt != null) keysInt = Arrays.copyOf(keysInt, newLength);
		if (keysObject != null) keysObject = Arrays.copyOf(keysObject, newLength);
		if (valuesByte != null) valuesByte = Arrays.copyOf(valuesByte, newLength);
		if (valuesInt != null) valuesInt = Arrays.copyOf(valuesInt, newLength);
		if (valuesObject != null) valuesObject = Arrays.copyOf(valuesObject, newLength);
	}
}
