/*
 * Supplies a JLabel that turns on text antialiasing before it paints, unless that is switched off.
 */
package com.talvefen.mymoney.components.label;

import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * JLabel with anti-aliasing enabled (by default)
 */
public class MJLabel extends JLabel {

    /**
     * Defaults to true; it turns off only through the two constructors that take a flag or through
     * setAntiAliased.
     */
    private boolean antiAliased = true;

    public MJLabel() {
        super();
    }

    public MJLabel(String text) {
        super(text);
    }

    public MJLabel(String text, boolean antiAliased) {
        super(text);
        setAntiAliased(antiAliased);
    }
    
    /**
     * Sets the text first and the icon only when it is not null, so a null icon leaves a text-only
     * label.
     */
    public MJLabel(String text, Icon icon, boolean antiAliased) {
        super(text);
        setAntiAliased(antiAliased);
        if (icon != null) setIcon(icon); 
    }

    public MJLabel(Icon icon) {
        super(icon);
    }

    public boolean isAntiAliased() {
        return antiAliased;
    }

    @Override
    public void paintComponent(Graphics g) {
        if (isAntiAliased()) {
            UiUtil.setTextAntialiasing((Graphics2D) g);
        }
        super.paintComponent(g);
    }

    public void setAntiAliased(boolean antiAliased) {
        this.antiAliased = antiAliased;
    }
}
