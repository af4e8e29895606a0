/*
 * Checks VectorMT growth past its initial capacity, int-to-char storage with ordered removal, and
 * removal of only the first equal object.
 */
package solmevik.common.data.mt;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VectorMTTest {

	@Test
	void growsPastItsCapacity() {
		// Capacity 0 grows to 10, then 20, then 40 over the 25 puts.
		VectorMT ints = new VectorMT((byte) 3, 0);
		for (int i = 0; i < 25; i++) ints.put(i);
		assertEquals(25, ints.sizeCurrent);
		assertEquals(24, ints.getValuesInt()[24]);
	}

	@Test
	void charVectorStoresIntsAsCharsAndRemovesKeepingOrder() {
		// Capacity 2 forces growth on the third put, and the int 'b' is stored as a char.
		VectorMT chars = new VectorMT((byte) 6, 2).put('a').put((int) 'b').put('c');
		chars.removeIndex(0);
		assertEquals("bc", new String(chars.getValuesChar(), 0, chars.sizeCurrent));
	}

	@Test
	void removeValueRemovesTheFirstEqualOne() {
		VectorMT objects = new VectorMT((byte) 9, 10).put("a").put(null).put("b").put("a");
		objects.removeValue("a");
		assertArrayEquals(new Object[] {null, "b", "a"}, java.util.Arrays.copyOf(objects.getValuesObject(), objects.sizeCurrent));
	}
}
