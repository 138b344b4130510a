package com.talvefen.mymoney.components.pattern;

import java.awt.Color;

/**
 * The patterns panels can be painted with.
 */
public class PatternPaintOptions {
    /** Thin horizontal lines, one every other row. */
    public static final PatternPaint PAINT_HORZ = new PatternPaint(new int[] { 0xFF, 0x00 }, Color.black, Color.white);

    /** Diagonal lines rising to the right. */
    public static final PatternPaint PAINT_SLASH = new PatternPaint(new int[] { 0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, 0x80 }, Color.black,
            Color.white);

    /**
     * A holder of constants only, so it is never instantiated.
     */
    private PatternPaintOptions() {
    }
}
