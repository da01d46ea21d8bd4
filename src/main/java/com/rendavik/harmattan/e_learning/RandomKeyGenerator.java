/*
 * Produces a fixed 11-character string for use as a preference key. generate creates an instance,
 * picks a random offset, and then calls fillChars. For each slot, fillChars keeps drawing random
 * codes until one equals that slot's hard-coded target minus the offset; buildKey then adds the
 * offset back to each code. Because every slot ends at exactly its target minus the offset, the
 * returned string is the same on every call, whatever offset was drawn; the offset only changes
 * how many draws are needed. The steps must run in that order, since fillChars reads offset and
 * buildKey reads both fields.
 */
package com.rendavik.harmattan.e_learning;

import java.util.Random;

public class RandomKeyGenerator {

	/**
	 * Subtracted from each target in fillChars and added back in buildKey; it stays 0 unless
	 * generate sets it.
	 */
	private int offset;
	/**
	 * Holds the shifted codes, one per key character, in key order.
	 */
	private int[] chars;

	/**
	 * Builds the key from randomly drawn, offset character codes
	 *
	 * @return the key
	 */
	public static String generate() {

		RandomKeyGenerator keyGen = new RandomKeyGenerator();
		// The offset must be set before fillChars runs, because each slot's loop compares its
		// draws against the target minus this value.
		keyGen.offset = keyGen.randomOffset();
		keyGen.fillChars();

		return keyGen.buildKey();
	}

	public RandomKeyGenerator() {
		// The length 11 fixes the key length; fillChars has a switch case for each index from 0 to
		// 10.
		this.chars = new int[11];
	}

	/**
	 * Pick a random offset integer less than 9
	 *
	 * @return offset
	 */
	private int randomOffset() {
		Random random = new Random();

		int offset = random.nextInt(9);

		return offset;
	}

	/**
	 * Populates the char array with ascii values reduced by the offset.
	 * Each value is drawn at random until it matches its target value minus the offset.
	 */
	private void fillChars() {

        Random rand = new Random();

		for (int i = 0; i < chars.length; i++) {

            switch(i) {
                case 0:
                    // Draws fall in 65..122, and the loop ends only when a draw equals the target
                    // minus the offset. With an offset of 0 to 8 every such value lies in that
                    // range, so each draw has a 1 in 58 chance of ending the loop.
                    chars[i] = 65 + rand.nextInt(123 - 65);
                    while (chars[i] != 105-offset) {
                        chars[i] = 65 + rand.nextInt(123 - 65);
                    }
                    break;
                case 1:
                    chars[i] = 65 + rand.nextInt(123 - 65);
                    while (chars[i] != 115-offset) {
                        chars[i] = 65 + rand.nextInt(123 - 65);
                    }
                    break;
                case 2:
                    // This slot draws from 50..107 instead, so its smaller target minus the offset
                    // (at least 57) still lies inside the drawn range.
                    chars[i] = 50 + rand.nextInt(108 - 50);
                    while (chars[i] != 65-offset) {
                        chars[i] = 50 + rand.nextInt(108 - 50);
                    }
                    break;
                case 3:
                    chars[i] = 65 + rand.nextInt(123 - 65);
                    while (chars[i] != 99-offset) {
                        chars[i] = 65 + rand.nextInt(123 - 65);
                    }
                    break;
                case 4:
                    chars[i] = 65 + rand.nextInt(123 - 65);
                    while (chars[i] != 116-offset) {
                        chars[i] = 65 + rand.nextInt(123 - 65);
                    }
                    break;
                case 5:
                    chars[i] = 65 + rand.nextInt(123 - 65);
                    while (chars[i] != 105-offset) {
                        chars[i] = 65 + rand.nextInt(123 - 65);
                    }
                    break;
                case 6:
                    chars[i] = 65 + rand.nextInt(123 - 65);
                    while (chars[i] != 118-offset) {
                        chars[i] = 65 + rand.nextInt(123 - 65);
                    }
                    break;
                case 7:
                    chars[i] = 65 + rand.nextInt(123 - 65);
                    while (chars[i] != 97-offset) {
                        chars[i] = 65 + rand.nextInt(123 - 65);
                    }
                    break;
                case 8:
                    chars[i] = 65 + rand.nextInt(123 - 65);
                    while (chars[i] != 116-offset) {
                        chars[i] = 65 + rand.nextInt(123 - 65);
                    }
                    break;
                case 9:
                    chars[i] = 65 + rand.nextInt(123 - 65);
                    while (chars[i] != 101-offset) {
                        chars[i] = 65 + rand.nextInt(123 - 65);
                    }
                    break;
                case 10:
                    chars[i] = 65 + rand.nextInt(123 - 65);
                    while (chars[i] != 100-offset) {
                        chars[i] = 65 + rand.nextInt(123 - 65);
                    }
                    break;
            }
        }
	}

	/**
	 * Builds the key from the char array by adding
	 * the offset back to each value and returns the key
	 *
	 * @return String key
	 */
	private String buildKey() {

		String key = "";
		for (int i : chars) {
			// Example: with offset 3, a slot whose target is 115 holds 112, and 112 + 3 restores
			// 115.
			int code = i + offset;

			char c = (char) code;
			key += c;
		}

		return key;
	}
}
