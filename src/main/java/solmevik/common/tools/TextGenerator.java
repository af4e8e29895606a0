/*
 * Makes pseudo-words from tables of two-letter syllables. A consonant–vowel table is built for
 * Russian or English; for Russian, each consonant is also paired with the hard and soft signs.
 * Each word joins a random number of syllables, and every syllable may get a random consonant in
 * front. `main` chooses the language, builds the table and then prints ten words. The word
 * builders read the table only through `getValuesObject` and `sizeCurrent`, so any VectorMT of
 * strings can serve as input.
 */
package solmevik.common.tools;

import solmevik.common.data.mt.VectorMT;
import solmevik.common.util.MathUtil;

/**
 * Генератор текста.
 *
 */
public class TextGenerator {
	public static void main(String[] args) {
		// 1 selects the Russian branch and 2 the English one; any other value prints nothing.
		int lang = 1;

		if (lang == 1) {
			VectorMT syllable2 = generateRussianSyllable2();
			VectorMT words = generateRussianWords(syllable2, 10);

			// Only the first `sizeCurrent` slots of the value array are read.
			for (int i = 0; i < words.sizeCurrent; i++)
				System.out.println(words.getValuesObject()[i]);

			return;
		}

		if (lang == 2) {
			VectorMT syllable2 = generateEnglishSyllable2();
			VectorMT words = generateEnglishWords(syllable2, 10);

			for (int i = 0; i < words.sizeCurrent; i++)
				System.out.println(words.getValuesObject()[i]);

			return;
		}
	}

	// Syllable2.
	public static VectorMT generateRussianSyllable2() {
		String consonants = "бвгджзйклмнпрстфхцчшщ";		// The consonants in Russian phonetic system. Without "ёъь".
		int consonantCount = consonants.length();

		String vowels = "аеёиоуыэюя";						// The vowels in Russian phonetic system.
		int vowelCount = vowels.length();

		String others = "ъь";								// The hard and soft signs.
		int otherCount = others.length();

		// 21 consonants × (10 vowels + 2 signs) gives 252 entries in total.
		VectorMT syllable = new VectorMT(VectorMT.TYPE_OBJECT, 100);
		for (int i = 0; i < consonantCount; i++) {
			char consonant = consonants.charAt(i);

			for (int j = 0; j < vowelCount; j++) {
				char vowel = vowels.charAt(j);
				syllable.put("" + consonant + vowel);
			}

			// Pairs such as "бь" or "къ" are added for every consonant, so a word may end in a
			// sign.
			for (int k = 0; k < otherCount; k++) {
				char other = others.charAt(k);
				syllable.put("" + consonant + other);
			}
		}

		return syllable;
	}

	/**
	 * Each piece of a word is either just a table pair or a consonant followed by a pair; for
	 * example, "к" + "ра" then "ть" gives "кратъ"-like strings such as "кральть".
	 */
	public static VectorMT generateRussianWords(VectorMT syllable2, int wordCount) {
		VectorMT words = new VectorMT(VectorMT.TYPE_OBJECT, wordCount);

		String consonants = "бвгджзйклмнпрстфхцчшщ";		// The consonants in Russian phonetic system. Without "ёъь".
		int consonantCount = consonants.length();

		for (int i = 0; i < wordCount; i++) {
			StringBuilder sb = new StringBuilder();

			int syllableCount = MathUtil.getRandom(1, 3);
			for (int j = 0; j < syllableCount; j++) {
				int syllableLength = MathUtil.getRandom(2, 3);
				// `getRandom(2, 3)` decides per syllable whether the extra consonant is added.
				if (syllableLength == 3) {			// Leading consonant before the two-letter syllable.
					char consonant = consonants.charAt(MathUtil.getRandom(consonantCount));
					sb.append(consonant);
				}

				// Any entry, including a consonant-plus-sign pair, can be picked, and the same
				// pair may repeat within a word.
				sb.append(syllable2.getValuesObject()[MathUtil.getRandom(syllable2.sizeCurrent)]);
			}

			words.put(sb.toString());
		}

		return words;
	}

	/**
	 * 20 consonants × 6 vowels (y counted as a vowel) gives 120 pairs, with no sign pairs.
	 */
	public static VectorMT generateEnglishSyllable2() {
		String consonants = "bcdfghjklmnpqrstvwxz";		// The consonants in English phonetic system.
		int consonantCount = consonants.length();

		String vowels = "aeiouy";							// The vowels in English phonetic system.
		int vowelCount = vowels.length();

		VectorMT syllable = new VectorMT(VectorMT.TYPE_OBJECT, 100);
		for (int i = 0; i < consonantCount; i++) {
			char consonant = consonants.charAt(i);

			for (int j = 0; j < vowelCount; j++) {
				char vowel = vowels.charAt(j);
				syllable.put("" + consonant + vowel);
			}
		}

		return syllable;
	}

	/**
	 * Same assembly as the Russian builder, drawing the optional leading consonant from the
	 * English consonant list.
	 */
	public static VectorMT generateEnglishWords(VectorMT syllable2, int wordCount) {
		VectorMT words = new VectorMT(VectorMT.TYPE_OBJECT, wordCount);

		String consonants = "bcdfghjklmnpqrstvwxz";		// The consonants in English phonetic system.
		int consonantCount = consonants.length();

		for (int i = 0; i < wordCount; i++) {
			StringBuilder sb = new StringBuilder();

			int syllableCount = MathUtil.getRandom(1, 3);
			for (int j = 0; j < syllableCount; j++) {
				int syllableLength = MathUtil.getRandom(2, 3);
				if (syllableLength == 3) {			// Leading consonant before the two-letter syllable.
					char consonant = consonants.charAt(MathUtil.getRandom(consonantCount));
					sb.append(consonant);
				}

				sb.append(syllable2.getValuesObject()[MathUtil.getRandom(syllable2.sizeCurrent)]);
			}

			words.put(sb.toString());
		}

		return words;
	}
}
