/*
 * Exercises MapMT through its public methods: insertion order, in-place replacement, free keys,
 * ordered removal and writes through the live arrays.
 */
package solmevik.common.data.mt;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MapMTTest {

	@Test
	void keepsInsertionOrderAndReplacesExistingKeyInPlace() {
		// Capacity 1 forces a grow to 10 on the second put. Re-putting "a" keeps the size at 3 and
		// "a" at index 1.
		MapMT map = new MapMT((byte) 9, (byte) 3, 1).put("b", 1).put("a", 2).put("c", 3).put("a", 20);
		assertEquals(3, map.sizeCurrent);
		assertArrayEquals(new Object[] {"b", "a", "c"}, java.util.Arrays.copyOf(map.getKeysObject(), 3));
		assertEquals(20, map.getValueInt("a"));
		assertEquals(1, map.getKeyIndex("a"));
		assertEquals(-1, map.getKeyIndex("z"));
		assertFalse(map.containsKey(null));
	}

	@Test
	void freeKeyIsNotInUseAndRemoveIndexKeepsOrder() {
		MapMT map = new MapMT((byte) 3, (byte) 9, 0);
		// Free keys come out as 0, 1 and 2, and after key 7 the next free key is 8.
		for (String s : new String[] {"x", "y", "z"}) map.put(map.getFreeKey(), s);
		map.put(7, "w");
		assertFalse(map.containsKey(map.getFreeKey()));
		map.removeIndex(1);
		assertArrayEquals(new String[] {"x", "z", "w"}, map.valuesToStringArray());
		// getValueObject looks up by key, and key 1 left with removeIndex(1).
		assertNull(map.getValueObject(1));
		assertEquals("w", map.getValueObject(7));
		assertEquals(2, map.getValueIndex("w"));
		assertFalse(map.containsKey(map.getFreeKey()));
	}

	@Test
	void byteValuesAreWritableThroughTheLiveArray() {
		MapMT selected = new MapMT((byte) 3, (byte) 1, 10);
		// The byte argument widens to int, and setValue narrows it back to byte.
		selected.put(selected.getFreeKey(), (byte) 0).put(selected.getFreeKey(), (byte) 0);
		selected.getValuesByte()[1] = 1;
		assertArrayEquals(new String[] {"0", "1"}, selected.valuesToStringArray());
	}
}
