/*
 * Shows a label's text as several lines, with or without an icon on the left. getPreferredSize and
 * paint both split the text with lines(), so they agree on how many lines there are. The preferred
 * width is the widest line plus the icon and the gap, and the height is the larger of the line
 * count times the font height and the icon height. Painting draws the icon at the top left, then
 * places each line by the label's horizontal alignment within the width left beside the icon.
 */
package com.talvefen.mymoney.components.label;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that shows each line of the label's text (split at line breaks) on a line of its own,
 * aligned as the label's horizontal alignment says, under or beside the icon.
 */
public class MultiLineLabelUI extends BasicLabelUI {

    /**
     * CRLF comes first among the alternatives so that it counts as one break, not two. Null or
     * empty text gives no lines, and split drops trailing empty strings, so "a\n" gives one line.
     */
    private static String[] lines(JLabel label) {
        String text = label.getText();
        return text == null || text.length() == 0 ? new String[0] : text.split("\r\n|\n|\r");
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        JLabel label = (JLabel) c;
        FontMetrics fm = label.getFontMetrics(label.getFont());
        String[] lines = lines(label);
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, fm.stringWidth(line));
        }
        int height = lines.length * fm.getHeight();
        Icon icon = label.getIcon();
        if (icon != null) {
            // The gap counts only when there is text beside the icon. For example, a widest line
            // of 80, an icon of 16 and a gap of 4 give 100 before insets.
            width += icon.getIconWidth() + (lines.length > 0 ? label.getIconTextGap() : 0);
            height = Math.max(height, icon.getIconHeight());
        }
        Insets insets = label.getInsets();
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        JLabel label = (JLabel) c;
        Insets insets = label.getInsets();
        int x = insets.left;
        int width = label.getWidth() - insets.left - insets.right;
        Icon icon = label.getIcon();
        if (icon != null) {
            icon.paintIcon(c, g, x, insets.top);
            // The text starts to the right of the icon, and each line's free space is measured
            // from there.
            x += icon.getIconWidth() + label.getIconTextGap();
            width -= icon.getIconWidth() + label.getIconTextGap();
        }
        g.setFont(label.getFont());
        // A disabled label draws its text in a darker shade of its background.
        g.setColor(label.isEnabled() ? label.getForeground() : label.getBackground().darker());
        FontMetrics fm = g.getFontMetrics();
        // The first baseline is the top inset plus the ascent, and each later line moves down one
        // font height.
        int y = insets.top + fm.getAscent();
        for (String line : lines(label)) {
            int lineX = x;
            // This can go negative when a line is wider than the space, and centered or
            // right-aligned lines then start left of x. For example, a width of 100 and a line of
            // 60 give an offset of 20 when centered and 40 when right-aligned.
            int free = width - fm.stringWidth(line);
            if (label.getHorizontalAlignment() == JLabel.CENTER) {
                lineX += free / 2;
            } else if (label.getHorizontalAlignment() == JLabel.RIGHT
                    || label.getHorizontalAlignment() == JLabel.TRAILING && label.getComponentOrientation().isLeftToRight()) {
                // RIGHT, or TRAILING in a left-to-right orientation, puts the line flush right;
                // LEFT, LEADING and every other value leave it at x.
                lineX += free;
            }
            g.drawString(line, lineX, y);
            y += fm.getHeight();
        }
    }
}
