/*
 * Tool tip that paints plain text one line per line break, measuring and drawing the lines itself.
 * getLines splits the tip text, getPreferredSize sizes the tip to the widest line and the line
 * count, and paintComponent fills the background and draws each line below the last. Text starting
 * with <html>, in any case, is handed to the regular tool tip painting and sizing.
 */
package com.talvefen.mymoney.components.swing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToolTip;

/**
 * Tool tip that shows each line of its text (split at line breaks) on a line of its own.
 */
public class MultilineToolTip extends JToolTip {

    private String[] getLines() {
        String text = getTipText();
        // "\r\n" is tried first so it counts as one break; a null tip gives no lines.
        return text == null ? new String[0] : text.split("\r\n|\n|\r");
    }

    @Override
    public Dimension getPreferredSize() {
        String text = getTipText();
        // HTML text is laid out by the regular tool tip UI.
        if (text != null && text.regionMatches(true, 0, "<html>", 0, 6)) {
            return super.getPreferredSize();
        }
        FontMetrics fm = getFontMetrics(getFont());
        Insets insets = getInsets();
        int width = 0;
        String[] lines = getLines();
        for (String line : lines) {
            width = Math.max(width, fm.stringWidth(line));
        }
        // At least one line high even with no text; the +6 and +2 give the padding matching the x
        // offset of 3 and y offset of 1 used in paint.
        return new Dimension(width + insets.left + insets.right + 6, fm.getHeight() * Math.max(1, lines.length) + insets.top + insets.bottom + 2);
    }

    @Override
    protected void paintComponent(Graphics g) {
        String text = getTipText();
        if (text != null && text.regionMatches(true, 0, "<html>", 0, 6)) {
            super.paintComponent(g);
            return;
        }
        // The background is filled here because the regular painting is bypassed for plain text.
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(getForeground());
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        Insets insets = getInsets();
        // The first baseline sits one pixel below the top inset plus the font ascent; each further
        // line adds one font height.
        int y = insets.top + 1 + fm.getAscent();
        for (String line : getLines()) {
            g.drawString(line, insets.left + 3, y);
            y += fm.getHeight();
        }
    }
}
