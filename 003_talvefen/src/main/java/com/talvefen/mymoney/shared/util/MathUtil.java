/*
 * Static helpers that pick random values, round doubles, and turn doubles into money strings. The
 * random methods scale Math.random() by a bound, and the rounding methods scale by powers of ten.
 * The formatting methods return "Error" for null, infinite or NaN input, and fall back to the US
 * locale from I18n when a formatter for the given locale cannot be obtained. getCents builds on
 * fastMoneyRound, and the class keeps no state.
 */
package com.talvefen.mymoney.shared.util;

import com.talvefen.mymoney.shared.i18n.I18n;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class MathUtil {

    public static int nextRandomInt(int n)
    {
        if (n > 0) {
            // Math.random() lies in [0,1) and the cast truncates, so n=3 yields 0, 1 or 2.
            return (int)(Math.random() * n);
        } else {
            throw new IllegalArgumentException("Upper bound for nextInt must be positive");
        }
    }

    public static double nextRandomDouble(double n)
    {
        if (n > 0.0d) {
            return Math.random() * n;
        } else {
            throw new IllegalArgumentException("Upper bound for nextInt must be positive");
        }
    }

    public static double nextRandomDouble(int low, int high)
    {
        // With low=5 and high=2 the result lies in [2,5); equal bounds pass 0.0 on, which throws.
        return Math.min(low, high) + nextRandomDouble(Math.abs(high - low));
    }


    //fast rounding for a wider range of values. for example for 1.00000000001
    public static final double fastRoundDouble(double d, int places) {
        // For d=1.23456 and places=2, 123.456 rounds to 123, then 123/100 gives 1.23.
        return Math.round(d * Math.pow(10, (double) places)) / (Math.pow(10,(double) places));
    }

    public static final double fastMoneyRound(double d) {
        return fastRoundDouble(d,2);
    }

    //use this when dealing with precise params
    public static final BigDecimal preciseRoundDoubleUp(double d) {
        BigDecimal bd = BigDecimal.valueOf(d);
        // ROUND_UP moves away from zero, so 1.231 gives 1.24 and -1.231 gives -1.24.
        bd = bd.setScale(2, BigDecimal.ROUND_UP);
        return bd;
    }

    public static final String roundDouble2Digits(Double d) {
        if ((d == null) || (d.isInfinite()) || (d.isNaN())) {
            return "Error";
        } else {
            // Uses the JVM default locale's separators and grouping.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);
            df.setDecimalSeparatorAlwaysShown(true);
            df.setGroupingUsed(true);

            return df.format(d.doubleValue());
        }
    }

    public static final String roundDouble2Digits(Double d,
                                                  Locale locale) {
        return roundDoubleDigits(d, 2, locale);
    }

    public static final String roundDoubleDigits(Double d, int digits,
                                                 Locale locale) {
        if ((d == null) || (d.isInfinite()) || (d.isNaN())) {
            return "Error";
        } else {
            DecimalFormat df = new DecimalFormat();

            try {
                // If getting or casting the locale's formatter throws, the US locale is used
                // instead.
                df = (DecimalFormat) DecimalFormat.getInstance(locale);
            } catch (Exception e) {
                df = (DecimalFormat) DecimalFormat.getInstance(I18n.getDefaultUSLocale());
            }
           df.setMaximumFractionDigits(digits);
           df.setMinimumFractionDigits(digits);
           df.setDecimalSeparatorAlwaysShown(true);
           df.setGroupingUsed(true);

           return df.format(d.doubleValue());
        }
    }

    public static final String roundCurrencyDoubleDigits(Double d, Locale locale) {

        return roundCurrencyToDigits(d, 2, locale);
    }

    public static final String currencyToDigits(Double d, Locale locale) {

        return roundCurrencyToDigits(d, 4, locale);
    }

    public static final String roundCurrencyToDigits(Double d, int digits, Locale locale) {
        if ((d == null) || (d.isInfinite()) || (d.isNaN())) {
            return "Error";
        } else {
            NumberFormat nf = null;
            try {
                nf = NumberFormat.getNumberInstance(locale);
            } catch (Exception e) {
                nf = NumberFormat.getNumberInstance(I18n.getDefaultUSLocale());
            }
            // Setting the minimum to 2 also raises a smaller maximum to 2. With digits=4, 1.5
            // gives "1.50" and 1.23456 gives "1.2346".
            nf.setMaximumFractionDigits(digits);
            nf.setMinimumFractionDigits(2);
            nf.setGroupingUsed(true);
            return nf.format(d.doubleValue());
        }

    }

    /**
     * Returns the two fraction digits of val rounded to cents as an int, signed like val: 12.34
     * gives 34, -12.34 gives -34, 0 gives 0, and 12.999 gives 0 (its whole part rounds to 13).
     */
    public static int getCents(double val) {
        // The "00" pattern rounds to a whole number, so 0.34*100, stored as 33.999..., still
        // prints "34".
        DecimalFormat formatter = new DecimalFormat("00");

        int fractionsSuck = 0;
        val = fastMoneyRound(val);

        if (val > 0) {
            fractionsSuck = new Integer(formatter.format(
                        (val - Math.floor(val)) * 100));
        } else if (val < 0) {
            // For negatives the ceiling is the whole part: -12.34 - (-12) gives -0.34, which
            // formats as "-34".
            fractionsSuck = new Integer(formatter.format(
                        (val - Math.ceil(val)) * 100));
        }

        return fractionsSuck;
    }

    public static String nextRandomString(String [] values){
        // An empty array makes nextRandomInt(0) throw IllegalArgumentException.
        int i = nextRandomInt(values.length);
        return values[i];

    }


}
