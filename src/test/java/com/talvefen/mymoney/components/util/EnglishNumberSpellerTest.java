/*
 * Checks that the speller writes check amounts in words, with the cents as a two-digit fraction
 * over 100. Negative amounts are spelled by their size unless signing is asked for, and cents
 * round to the nearest cent.
 */
package com.talvefen.mymoney.components.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnglishNumberSpellerTest {

    private final EnglishNumberSpeller speller = new EnglishNumberSpeller();

    @Test
    public void checkAmountIsSpelledInWordsWithCentsAsFraction() {
        assertEquals("One thousand two hundred thirty-four and 50/100", speller.convert(1234.5, false));
        // Five cents are written with a leading zero as 05.
        assertEquals("Two million seventeen and 05/100", speller.convert(2000017.05, false));
    }

    @Test
    public void paymentsAreSpelledBySizeUnlessSigned() {
        // A check for a payment of -12.50 reads twelve dollars and fifty cents.
        assertEquals("Twelve and 50/100", speller.convert(-12.5, false));
        assertEquals("Minus twelve and 50/100", speller.convert(-12.5, true));
    }

    @Test
    public void centsRoundToTheNearestCent() {
        assertEquals("Zero and 99/100", speller.convert(0.994, false));
        // 0.996 rounds up to a whole cent total of 100, which carries into the dollars: one and
        // 00/100.
        assertEquals("One and 00/100", speller.convert(0.996, false));
        assertEquals("One hundred and 00/100", speller.convert(100, false));
    }
}
