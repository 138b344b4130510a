package com.talvefen.mymoney.components.digital;

import java.awt.Color;

/**
 * A DigitalImage drawn from text rows, where '#' lights a cell. DIGIT holds the ten digits and
 * COLON the time separator, 5x7 and 1x7 cells.
 */
public class PatternImage extends DigitalImage {

    public static final Color LIT = Color.red;

    public static final PatternImage[] DIGIT = {
            new PatternImage(" ### ", "#   #", "#  ##", "# # #", "##  #", "#   #", " ### "),
            new PatternImage("  #  ", " ##  ", "  #  ", "  #  ", "  #  ", "  #  ", " ### "),
            new PatternImage(" ### ", "#   #", "    #", "   # ", "  #  ", " #   ", "#####"),
            new PatternImage("#####", "   # ", "  #  ", "   # ", "    #", "#   #", " ### "),
            new PatternImage("   # ", "  ## ", " # # ", "#  # ", "#####", "   # ", "   # "),
            new PatternImage("#####", "#    ", "#### ", "    #", "    #", "#   #", " ### "),
            new PatternImage("  ## ", " #   ", "#    ", "#### ", "#   #", "#   #", " ### "),
            new PatternImage("#####", "    #", "   # ", "  #  ", " #   ", " #   ", " #   "),
            new PatternImage(" ### ", "#   #", "#   #", " ### ", "#   #", "#   #", " ### "),
            new PatternImage(" ### ", "#   #", "#   #", " ####", "    #", "   # ", " ##  ") };

    /**
     * Seven rows like the digits, so it can be copied into the same rows.
     */
    public static final PatternImage COLON = new PatternImage(" ", " ", "#", " ", "#", " ", " ");

    public PatternImage(String... lines) {
        // The width comes from the first line. Shorter later lines make charAt throw.
        super(lines[0].length(), lines.length);
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // Any character but '#' is dark, not only spaces.
                setCell(col, row, lines[row].charAt(col) == '#' ? LIT : null);
            }
        }
    }

    /**
     * Copies this pattern into another image with its top-left corner at the given cell.
     */
    public void copyTo(DigitalImage target, int column, int row) {
        // Dark cells are copied too, so the target area is overwritten completely, not overlaid.
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                target.setCell(column + c, row + r, getCell(c, r));
            }
        }
    }
}
