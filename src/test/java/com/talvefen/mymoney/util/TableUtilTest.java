package com.talvefen.mymoney.util;

import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Test;

public class TableUtilTest {

    /** A register scrolled to its last row and sent back to an earlier row shows that row. */
    @Test
    public void scrollingBackToARowShowsIt() {
        JTable table = new JTable(60, 3);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(300, 200));
        JFrame frame = new JFrame();
        frame.add(scrollPane);
        // Packing lays out the 200-pixel-high viewport, so the 60-row table overflows it and
        // scrolling can move the view.
        frame.pack();
        try {
            TableUtil.scrollToVisible(table, 59, 0);
            TableUtil.scrollToVisible(table, 5, 0);
            // Row 5 is above the view left at row 59, so this passes only if scrolling also moves
            // up.
            assertTrue(table.getVisibleRect().contains(table.getCellRect(5, 0, true)));
        } finally {
            // Disposing in finally frees the window even when the assertion fails.
            frame.dispose();
        }
    }
}
