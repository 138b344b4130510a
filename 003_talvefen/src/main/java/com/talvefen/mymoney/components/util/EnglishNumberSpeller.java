package com.talvefen.mymoney.components.util;

/**
 * Spells an amount in English words the way it is written on a check: the whole units in words
 * and the cents as a fraction of 100, for example 1234.5 gives
 * "One thousand two hundred thirty-four and 50/100".
 */
public class EnglishNumberSpeller {
	private static final String[] ONES = { "zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten",
			"eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen" };
	private static final String[] TENS = { "", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety" };
	/**
	 * The largest group is trillion, so whole units must stay below 10^15.
	 */
	private static final String[] GROUPS = { "", " thousand", " million", " billion", " trillion" };

	/**
	 * @param amount
	 *            the amount, rounded to whole cents
	 * @param signed
	 *            true to spell a negative amount with "minus", false to spell its size only (a
	 *            payment of -12.50 is written on the check as twelve)
	 * @return the amount in words, starting with a capital letter.
	 */
	public String convert(double amount, boolean signed) {
		// Rounding to cents comes first, so 0.999 spells "Zero" no longer but "One and 00/100".
		long cents = Math.round(Math.abs(amount) * 100);
		long units = cents / 100;
		StringBuilder sb = new StringBuilder();
		// The cents test keeps an amount that rounds to zero, such as -0.004, from reading "Minus
		// zero".
		if (signed && amount < 0 && cents != 0) {
			sb.append("minus ");
		}
		sb.append(spell(units));
		sb.append(" and ");
		long fraction = cents % 100;
		// Cents below 10 get a leading zero: 5 cents gives "05/100".
		sb.append(fraction < 10 ? "0" : "").append(fraction).append("/100");
		// Capitalizes only the first letter, such as "minus" to "Minus".
		return Character.toUpperCase(sb.charAt(0)) + sb.substring(1);
	}

	/**
	 * @return the whole number in words, for example 2021 gives "two thousand twenty-one".
	 */
	private static String spell(long number) {
		if (number == 0) {
			return ONES[0];
		}
		StringBuilder sb = new StringBuilder();
		int group = 0;
		while (number > 0) {
			int chunk = (int) (number % 1000);
			if (chunk != 0) {
				String words = spellBelowThousand(chunk) + GROUPS[group];
				// Groups are read from the lowest up and put in front. Zero groups are skipped, so
				// 1000001 gives "one million one".
				sb.insert(0, sb.length() > 0 ? words + " " : words);
			}
			number /= 1000;
			group++;
		}
		return sb.toString();
	}

	private static String spellBelowThousand(int n) {
		StringBuilder sb = new StringBuilder();
		if (n >= 100) {
			sb.append(ONES[n / 100]).append(" hundred");
			n %= 100;
			if (n != 0) {
				sb.append(' ');
			}
		}
		if (n >= 20) {
			sb.append(TENS[n / 10]);
			if (n % 10 != 0) {
				sb.append('-').append(ONES[n % 10]);
			}
		} else if (n > 0) {
			sb.append(ONES[n]);
		}
		return sb.toString();
	}
}
