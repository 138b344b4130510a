/*
 * Converts between BigDecimal amounts and locale-styled text by building and reading strings by
 * hand, not by calling NumberFormat's format or parse. setLocale copies the sign affixes, grouping
 * size and separators out of the locale's DecimalFormat into fields. format and parse read those
 * fields and apply the same scale and rounding mode. isFormatCharacter checks single characters
 * against the same symbols, which lets an editor test keystrokes.
 */
package com.talvefen.mymoney.components.moneyfield;

import com.talvefen.mymoney.shared.i18n.I18n;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/* Formats and parses money values similar to NumberFormat and DecimalFormat. It takes the sign
 * prefixes and suffixes, the grouping size and the separators from the locale, and rounds values
 * to the configured scale (two decimal places by default).
*/
public class MoneyFieldFormat {
    private static final String ILLEGAL_CHARACTER = "Illegal Character";
    private static final String ILLEGAL_GROUPINGSIZE = "Illegal Grouping Size";
    private static final String CONVERSION_ERROR = "Conversion Error";
    private NumberFormat nf;
    /**
     * A value of -1 or below turns rounding off in both format and parse; the constructors set it
     * to 2 by default.
     */
    private int scale = -1;
    /**
     * True rounds half up and false truncates toward zero, so at scale 2 the value 1.235 becomes
     * 1.24 or 1.23.
     */
    private boolean roundUp = true;
    private Locale locale;
    private DecimalFormat df;
    /**
     * These defaults stay in effect only if the locale's NumberFormat is not a DecimalFormat;
     * otherwise setLocale overwrites every one of them.
     */
    private String negativePrefix = "-";
    private String negativeSuffix = "";
    private String positivePrefix = "+";
    private String positiveSuffix = "";
    private char decimalSeparator = '.';
    private char groupingSeparator = ',';
    private int groupingSize = 3;
    private String symbolList;

    /**
     * Some locales group digits with a non-breaking space; in that case parse and
     * isFormatCharacter also accept an ordinary space in its place.
     */
    private static char nonBreakingSpace = '\u00a0';

    public MoneyFieldFormat() {
        this(null, 2, true);
    }

    public MoneyFieldFormat(final Locale loc) {
        this(loc, 2, true);
    }

    public MoneyFieldFormat(final Locale loc, final int scale, final boolean roundUp) {
        setLocale(loc != null ? loc : I18n.getDefaultUSLocale());
        this.scale = scale;
        this.roundUp = roundUp;
    }

    /**
     * Prints the unsigned digits with BigDecimal.toString, swaps in the locale's separators, then
     * wraps the result in the sign affixes. With US symbols, scale 2 and half-up rounding,
     * -1234567.891 rounds to -1234567.89 and its magnitude prints as 1234567.89. The point at
     * index 7 becomes the decimal separator and commas go in at 4 and then 1, which gives
     * -1,234,567.89.
     */
    public String format(final BigDecimal value) {

        BigDecimal bd = value;
        // Round to the configured scale, if one is set
        if (scale > -1) {
            bd = value.setScale(scale, roundUp ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN);
        }

        final boolean negative;
        if (bd.signum() == -1) {
            bd = bd.negate();
            negative = true;
        } else {
            negative = false;
        }

        final StringBuffer buf = new StringBuffer(bd.toString());
        int index = buf.length();
        if (bd.scale() != 0) {
            index = index - bd.scale() - 1;
            buf.setCharAt(index, decimalSeparator);
        }

        // Separators are inserted from right to left, so each insertion leaves the higher
        // positions still to be used unchanged. The loop stops before position 0, so no separator
        // can lead the number.
        for (int i = index - groupingSize; i > 0; i -= groupingSize) {
            buf.insert(i, groupingSeparator);
        }

        if (negative) {
            buf.insert(0, negativePrefix);
            buf.append(negativeSuffix);
        } else {
            buf.insert(0, positivePrefix);
            buf.append(positiveSuffix);
        }

        return buf.toString();
    }

    /**
     * The value must not be null. Any broken rule throws NumberFormatException.
     */
    public BigDecimal parse(final String value) throws NumberFormatException {
        BigDecimal bd = BigDecimal.valueOf(0);
        final boolean negative;
        int offset = 0;
        int endIndex;
        String integerPart = null;
        String fractionPart = null;
        String s = value.trim();

        endIndex = s.length() - 1;

        // The negative form is tested first because a positive prefix and suffix that are both
        // empty would match any string. After this, offset and endIndex mark the text between the
        // affixes.
        if (s.startsWith(negativePrefix) && s.endsWith(negativeSuffix)) {
            negative = true;
            offset += negativePrefix.length();
            endIndex -= negativeSuffix.length();
        } else if (s.startsWith(positivePrefix) && s.endsWith(positiveSuffix)) {
            negative = false;
            offset += positivePrefix.length();
            endIndex -= positiveSuffix.length();
        } else {
            throw (new NumberFormatException("Illegal sign"));
        }

        final int decimalLocation = s.lastIndexOf(decimalSeparator);
        if (decimalLocation == -1) {
            integerPart = s.substring(offset, endIndex + 1);
        } else {
            integerPart = s.substring(offset, decimalLocation);
            fractionPart = s.substring(decimalLocation + 1, endIndex + 1);
        }
        final StringBuffer buf = new StringBuffer(s.length());

        if (groupingSeparator == nonBreakingSpace) {
            integerPart = integerPart.replace(' ', nonBreakingSpace);
        }

        // The first group must hold from 1 to groupingSize digits, and each later group must hold
        // exactly groupingSize. With US symbols, 1,234.50 splits into the groups 1 and 234 and is
        // rebuilt as 1234.50. The text 12,34 fails with the grouping size error.
        endIndex = integerPart.indexOf(groupingSeparator);
        if (endIndex == -1) { // no grouping separators
            for (int i = 0; i < integerPart.length(); i++) {
                if (!Character.isDigit(integerPart.charAt(i))) {
                    throw (new NumberFormatException(ILLEGAL_CHARACTER));
                }
                buf.append(integerPart.charAt(i));
            }
        } else if (endIndex == 0 || endIndex > groupingSize) {
            throw (new NumberFormatException(ILLEGAL_GROUPINGSIZE));
        } else {
            for (int i = 0; i < endIndex; i++) {
                if (!Character.isDigit(integerPart.charAt(i))) {
                    throw (new NumberFormatException(ILLEGAL_CHARACTER));
                }
                buf.append(integerPart.charAt(i));
            }
            while (true) {
                offset = endIndex + 1;
                endIndex = integerPart.indexOf(groupingSeparator, offset);

                if (endIndex == -1) {
                    endIndex = integerPart.length();// did not find the separator
                }
                if (endIndex - offset != groupingSize) {
                    throw (new NumberFormatException(ILLEGAL_GROUPINGSIZE));
                }
                for (int i = offset; i < endIndex; i++) {
                    if (!Character.isDigit(integerPart.charAt(i))) {
                        throw (new NumberFormatException(ILLEGAL_CHARACTER));
                    }
                    buf.append(integerPart.charAt(i));
                }
                if (endIndex >= integerPart.length()) {
                    break; // we are now at the end of the integer part
                }
            }
        }
        // A plain '.' is appended because the BigDecimal constructor expects it in every locale;
        // the fraction digits are never grouped.
        if (fractionPart != null) {
            buf.append(".");
            for (int i = 0; i < fractionPart.length(); i++) {
                if (!Character.isDigit(fractionPart.charAt(i))) {
                    throw (new NumberFormatException(ILLEGAL_CHARACTER));
                }
                buf.append(fractionPart.charAt(i));
            }
        }

        bd = BigDecimal.valueOf(0);
        // Text with no digits, such as a bare sign, leaves an empty or '.' string here, which is
        // reported as a conversion error.
        try {
            bd = new BigDecimal(buf.toString());
        } catch (final NumberFormatException ne) {
            throw (new NumberFormatException(CONVERSION_ERROR));
        }

        if (negative) {
            bd = bd.negate();
        }
        if (scale > -1) {
            return bd.setScale(scale, roundUp ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN);
        } else {
            return bd;
        }
    }

    /**
     * Set the scale
     */
    public void setScale(final int scale) {
        this.scale = scale;
    }

    /**
     * @return the scale
     */
    public int getScale() {
        return scale;
    }

    public void setRoundUp(final boolean roundUp) {
        this.roundUp = roundUp;
    }

    public boolean getRoundUp() {
        return roundUp;
    }

    // Reads the sign, grouping and separator symbols of the given locale
    public void setLocale(final Locale locale) {
        this.locale = (locale == null ? I18n.getDefaultUSLocale() : locale);

        nf = NumberFormat.getInstance(this.locale);
        // Only a DecimalFormat exposes affixes and symbols; for any other NumberFormat, all symbol
        // fields and symbolList keep their previous values.
        if (nf instanceof DecimalFormat) {
            df = (DecimalFormat) nf;
            negativePrefix = df.getNegativePrefix();
            negativeSuffix = df.getNegativeSuffix();
            positivePrefix = df.getPositivePrefix();
            positiveSuffix = df.getPositiveSuffix();
            groupingSize = df.getGroupingSize();
            final DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
            groupingSeparator = dfs.getGroupingSeparator();
            decimalSeparator = dfs.getDecimalSeparator();

            final StringBuffer buf = new StringBuffer(10);
            buf.append(decimalSeparator);
            buf.append(groupingSeparator);
            buf.append(negativePrefix + negativeSuffix + positivePrefix + positiveSuffix);
            symbolList = buf.toString();

        }
    }

    public Locale getLocale() {
        return (locale);
    }

    /**
     * Digits return false. Any separator or sign-affix character of the current locale returns
     * true, and so does an ordinary space when grouping uses a non-breaking space.
     */
    public boolean isFormatCharacter(final char ch) {
        if ((symbolList.indexOf(ch) == -1)
                && !(ch == ' ' && groupingSeparator == nonBreakingSpace)) {
            return (false);
        }
        return (true);
    }

}
