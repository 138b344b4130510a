// Stand-in for the commercial JIDE action package's DockableBar: a named tool bar that its DockableBarManager places on a side of a frame.
package com.jidesoft.action;

import java.awt.Graphics;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class DockableBar extends JToolBar {
    private final String key;
    private int initSide = SwingConstants.TOP;
    private int initIndex;
    private int initSubindex;
    private boolean hidable = true;
    private boolean paintBackground = true;
    private boolean stretch;

    public DockableBar(String key) {
        super(key);
        this.key = key;
        setName(key);
    }

    public String getKey() {
        return key;
    }

    /** The side of the frame: SwingConstants TOP, LEFT, BOTTOM or RIGHT. */
    public int getInitSide() {
        return initSide;
    }

    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }

    /** The row (or column) on its side, counted from the frame's edge. */
    public int getInitIndex() {
        return initIndex;
    }

    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    /** The place in its row. */
    public int getInitSubindex() {
        return initSubindex;
    }

    public void setInitSubindex(int initSubindex) {
        this.initSubindex = initSubindex;
    }

    /** Whether the user may hide the bar. */
    public boolean isHidable() {
        return hidable;
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    public void setPaintBackground(boolean paintBackground) {
        this.paintBackground = paintBackground;
        setOpaque(paintBackground);
        repaint();
    }

    /** Whether the bar takes its whole row. */
    public boolean isStretch() {
        return stretch;
    }

    public void setStretch(boolean stretch) {
        this.stretch = stretch;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (paintBackground) {
            super.paintComponent(g);
        }
    }
}
