/*
 * Rounds doubles to a set number of decimal places, formats them as grouped, locale-aware strings
 * with fixed fraction digits, and draws pseudo-random numbers and array elements from Math.random.
 * The formatting methods return "Error" instead of a number for null, infinite or NaN input. The
 * money helpers round to two places, either fast by scaling with a power of ten or exactly with
 * BigDecimal.
 */
package com.talvefen.mymoney.shared.util;

import com.talvefen.mymoney.shared.i18n.I18n;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class MathUtil {
    /**
     * One formatter built with the default locale, reconfigured and reused by every
     * roundDouble2Digits(Double) call.
     */
    private static DecimalFormat df = new DecimalFormat();

    public static int nextRandomInt(int n) {
        if (n <= 0)
            throw new IllegalArgumentException("Upper bound for nextInt must be positive");
        // Math.random is in [0, 1), so the truncated result runs from 0 to n-1; for n = 3 it is 0,
        // 1 or 2.
        return (int) (Math.random() * n);
    }

    public static double nextRandomDouble(double n) {
        if (n <= 0)
            throw new IllegalArgumentException("Upper bound for nextInt must be positive");
        return (Math.random() * n);
    }

    public static double nextRandomDouble(int low, int high) {
        // The result lies in [min, max) whichever bound comes first; low = 5, high = 2 gives 2
        // plus up to 3. Equal bounds pass 0 and throw.
        return Math.min(low, high) + nextRandomDouble(Math.abs(high - low));
    }

    /**
     *
     * @param d The double value to be rounded
     * @param places the number of digits after the decimal point to preserve
     * @return the rounded value
     */
    public static final double fastRoundDouble(double d, int places) {
        // Scales, rounds to a whole number, then scales back; d = 3.14159, places = 2 gives
        // 314.159, then 314, then 3.14.
        return Math.round(d * Math.pow(10.0, (double) places)) / Math.pow(10.0, (double) places);
    }

    public static final double fastMoneyRound(double d) {
        return fastRoundDouble(d, 2);
    }

    /**
     *
     * @param d the value to be rounded
     * @return the value rounded to 2 decimal places
     */
    public static final BigDecimal preciseRoundDouble(double d) {
        BigDecimal bd = BigDecimal.valueOf(d);

        // valueOf goes through the double's shortest decimal string, so 2.345 stays 2.345 and
        // half-even rounding gives 2.34, while 2.355 gives 2.36.
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);

        return bd;
    }

    /**
     * Format to 2 decimal places
     *
     * @param d the value to be rounded
     * @return a string containing the rounded value
     */
    public static final String roundDouble2Digits(Double d) {
        if ((d == null) || d.isInfinite() || d.isNaN()) {
            return "Error";
        } else {
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);
            df.setDecimalSeparatorAlwaysShown(true);
            df.setGroupingUsed(true);
            return df.format(d.doubleValue());
        }
    }

    public static final String roundDouble2Digits(Double d, Locale loc) {
        return roundDoubleDigits(d, 2, loc);
    }

    public static final String roundDoubleDigits(Double d, int digits, Locale loc) {
        if ((d == null) || d.isInfinite() || d.isNaN()) {
            return "Error";
        } else {
            DecimalFormat df1 = new DecimalFormat();
            try {
                // If the locale lookup or cast fails, the default US locale is used instead.
                df1 = (DecimalFormat) DecimalFormat.getInstance(loc);
            } catch (Exception ex) {
                df1 = (DecimalFormat) DecimalFormat.getInstance(I18n.getDefaultUSLocale());
            }
            df1.setMaximumFractionDigits(digits);
            df1.setMinimumFractionDigits(digits);
            df1.setDecimalSeparatorAlwaysShown(true);
            df1.setGroupingUsed(true);
            return df1.format(d.doubleValue());
        }
    }

    /** Round a currency to 2 digits using NumberFormat instead of DecimalFormat */
    public static final String roundCurrencyDoubleDigits(Double d, Locale loc) {
        return roundCurrencyToDigits(d, 2, loc);
    }

    public static final String currencyToDigits(Double d, Locale loc) {
        return roundCurrencyToDigits(d, 4, loc);
    }

    public static final String roundCurrencyToDigits(Double d, int digits, Locale loc) {
        if ((d == null) || d.isInfinite() || d.isNaN()) {
            return "Error";
        } else {
            NumberFormat nf = null;
            try {

                nf = NumberFormat.getNumberInstance(loc);


            } catch (Exception ex) {

                nf = NumberFormat.getNumberInstance(I18n.getDefaultUSLocale());

            }
            nf.setMaximumFractionDigits(digits);
            // The minimum stays 2 while the maximum follows digits, so currencyToDigits in a US
            // locale turns 1.5 into "1.50" and 1.23456 into "1.2346".
            nf.setMinimumFractionDigits(2);

            nf.setGroupingUsed(true);

            return nf.format(d.doubleValue());
        }
    }

    /**
     *
     * @param d the source
     * @return the fractional remainder
     */
    public static double getFraction(double d) {
        if (d >= 0.0f) {
            // For negatives ceil keeps the sign: -2.75 gives -0.75, as 2.75 gives 0.75.
            return d - Math.floor(d);
        }
        return d - Math.ceil(d);
    }

    public static String nextRandomString(String[] values) {
        // An empty array passes 0, which throws IllegalArgumentException.
        int i = MathUtil.nextRandomInt(values.length);
        return values[i];
    }
}
