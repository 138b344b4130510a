// Stand-in for the commercial JIDE grid's CellStyle: border, colour and alignment that a table gives a cell's renderer.
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.border.Border;

public class CellStyle {
    private Border border;
    private Color foreground;
    private Color background;
    private int horizontalAlignment = -1;

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    /** A SwingConstants alignment, or -1 to leave the renderer's own. */
    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }
}
