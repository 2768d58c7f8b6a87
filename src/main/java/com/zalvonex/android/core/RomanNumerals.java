/*
 * Converts the integers 1 to 3999 to Roman numerals by greedy subtraction. The recursive helper
 * appends the largest entry of PARTS that fits, then recurses on the remainder until it reaches
 * zero.
 */
package com.zalvonex.android.core;

/**
 * Roman numeral converter.
 */
public final class RomanNumerals {
    private RomanNumerals() {
    }

    /**
     * Converts integer to roman numerals. Examples: 1 - I; 1000 - M; 400 - CD.
     *
     * @param number value to convert, from 1 to 3999
     * @return roman numerals in capital letters
     */
    public static String from(final int number) {
        Check.that(number >= 1 && number <= 3999);

        StringBuilder result = new StringBuilder();

        if (!from(result, number)) {
            throw new NumberFormatException("Cannot convert to roman numerals: " + number);
        }

        return result.toString();
    }

    private static boolean from(StringBuilder result, int number) {
        Check.notNull(result);
        Check.notNegative(number);

        boolean ok;

        if (number == 0) {
            ok = true;
        } else {
            ok = false;
            // PARTS runs from largest to smallest and includes the subtractive pairs, so the first
            // match is the correct symbol. For 1994 this picks M, CM, XC and IV, giving "MCMXCIV".
            for (Part part : PARTS) {
                if (number >= part.value) {
                    result.append(part.roman);
                    ok = from(result, number - part.value);
                    break;
                }
            }
        }

        return ok;
    }

    /**
     * Must stay in descending order of value for the greedy search to produce canonical numerals.
     */
    private static final Part[] PARTS = new Part[] { new Part("M", 1000), new Part("CM", 900), new Part("D", 500),
            new Part("CD", 400), new Part("C", 100), new Part("XC", 90), new Part("L", 50), new Part("XL", 40),
            new Part("X", 10), new Part("IX", 9), new Part("V", 5), new Part("IV", 4), new Part("I", 1) };

    private static class Part {
        public final String roman;
        public final int value;

        public Part(final String roman, final int value) {
            this.roman = roman;
            this.value = value;
        }
    }
}
