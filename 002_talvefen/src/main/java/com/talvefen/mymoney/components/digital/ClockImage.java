package com.talvefen.mymoney.components.digital;

import java.util.Calendar;

/**
 * A DigitalImage showing a time as HH:MM:SS in the digits of PatternImage, with one dark column
 * between characters.
 */
public class ClockImage extends DigitalImage {

    private static final int DIGIT_WIDTH = PatternImage.DIGIT[0].getColumns();

    private static final int COLON_WIDTH = PatternImage.COLON.getColumns();

    public ClockImage() {
        // Six digits, two colons and seven dark columns between the eight characters, e.g. 6 * 5 +
        // 2 * 1 + 7 = 39.
        super(6 * DIGIT_WIDTH + 2 * COLON_WIDTH + 7, PatternImage.DIGIT[0].getRows());
        setTime(System.currentTimeMillis());
    }

    /**
     * Shows the local time of the given moment.
     */
    public void setTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int[] parts = { calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND) };
        int column = 0;
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                PatternImage.COLON.copyTo(this, column, 0);
                column += COLON_WIDTH + 1;
            }
            // Hours are 0 to 23 and minutes and seconds 0 to 59, so the tens digit always indexes
            // DIGIT.
            PatternImage.DIGIT[parts[i] / 10].copyTo(this, column, 0);
            column += DIGIT_WIDTH + 1;
            PatternImage.DIGIT[parts[i] % 10].copyTo(this, column, 0);
            column += DIGIT_WIDTH + 1;
        }
        // Listeners hear one change, only after all cells are written.
        fireStateChanged();
    }
}
