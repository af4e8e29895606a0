package solmevik.common.data.mt;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Растущий типизированный список на одном массиве.
 * Тип задаётся кодом: 3 - int, 6 - char, 9 - Object.
 * Массивы, возвращаемые getValues*(), живые: значения действительны до sizeCurrent, и запись
 * в них меняет сам список.
 */
public class VectorMT {

	public static final byte TYPE_INT = 3;
	public static final byte TYPE_CHAR = 6;
	public static final byte TYPE_OBJECT = 9;

	/** Число занятых элементов. */
	public int sizeCurrent;

	private final byte type;
	private int[] valuesInt;
	private char[] valuesChar;
	private Object[] valuesObject;

	public VectorMT(byte type, int capacity) {
		this.type = type;
		if (type == TYPE_INT) valuesInt = new int[capacity];
		else if (type == TYPE_CHAR) valuesChar = new char[capacity];
		else if (type == TYPE_OBJECT) valuesObject = new Object[capacity];
		else throw new IllegalArgumentException("Unknown VectorMT type " + type);
	}

	/** На char-списке значение сохраняется как char. */
	public VectorMT put(int value) {
		ensureCapacity();
		if (type == TYPE_CHAR) valuesChar[sizeCurrent] = (char) value;
		else valuesInt[sizeCurrent] = value;
		sizeCurrent++;
		return this;
	}

	public VectorMT put(char value) {
		return put((int) value);
	}

	public VectorMT put(Object value) {
		ensureCapacity();
		valuesObject[sizeCurrent++] = value;
		return this;
	}

	public int[] getValuesInt() {
		return valuesInt;
	}

	public char[] getValuesChar() {
		return valuesChar;
	}

	public Object[] getValuesObject() {
		return valuesObject;
	}

	public void clear() {
		if (valuesObject != null) Arrays.fill(valuesObject, 0, sizeCurrent, null);
		sizeCurrent = 0;
	}

	/** Удаляет элемент, сдвигая остальные вниз с сохранением порядка. */
	public void removeIndex(int index) {
		Object array = array();
		System.arraycopy(array, index + 1, array, index, sizeCurrent - index - 1);
		sizeCurrent--;
		if (valuesObject != null) valuesObject[sizeCurrent] = null;
	}

	/** Удаляет первое равное значение; если его нет, ничего не делает. */
	public void removeValue(Object value) {
		for (int i = 0; i < sizeCurrent; i++) {
			if (value == null ? valuesObject[i] == null : value.equals(valuesObject[i])) {
				removeIndex(i);
				return;
			}
		}
	}

	private Object array() {
		return type == TYPE_INT ? valuesInt : type == TYPE_CHAR ? valuesChar : valuesObject;
	}

	private void ensureCapacity() {
		Object array = array();
		int length = Array.getLength(array);
		if (sizeCurrent < length) return;
		int newLength = Math.max(10, length * 2);
		if (type == TYPE_INT) valuesInt = Arrays.copyOf(valuesInt, newLength);
		else if (type == TYPE_CHAR) valuesChar = Arrays.copyOf(valuesChar, newLength);
		else valuesObject = Arrays.copyOf(valuesObject, newLength);
	}
}
