/*
 * A JPanel that fills its whole area with a PatternPaint made from its foreground and background
 * colours, and falls back to normal JPanel painting when no pattern is set or striped painting is
 * off. init sets a horizontal pattern and derives both colours from the Office2kPanel dark
 * background. usePatterns is checked again on every paint against the PanelsPaint environment
 * property.
 */
package com.talvefen.mymoney.components.panel;

import com.talvefen.mymoney.components.pattern.PatternPaint;
import com.talvefen.mymoney.components.pattern.PatternPaintOptions;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.options.PanelPaintOptions;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class PatternedPanel extends JPanel {
    protected PatternPaint pattern;

	protected boolean usePatterns = true;

    public PatternedPanel () {
        super();
        init();
    }	

    /**
     * this() runs init first, so the flag is set after the pattern and colours are already in
     * place.
     */
    public PatternedPanel(boolean usePatterns) {
    	this();
        
    	this.usePatterns = usePatterns;
	}


	public PatternedPanel(LayoutManager gb) {
        super(gb);
        init();
    }    
    
    
    
	protected void init() {
        // Set paint color
        setOpaque(true);
        pattern = PatternPaintOptions.PAINT_HORZ;
        
        Color backgroundColor = Office2kPanel.getBackgroundDk();
        // The background is the theme dark colour brightened by 20 and the foreground the same
        // colour brightened by 40, so the pattern is drawn in two related tints.
        setBackground( ColorUtil.brighter(backgroundColor,20));        
        setForeground( ColorUtil.brighter(backgroundColor, 40));        

     }
    public PatternPaint getPattern() {
        return new PatternPaint(
            pattern, getForeground(), getBackground()
        );
    }

    public void setPattern(PatternPaint pattern) {
        this.pattern = pattern;
    }
    
    /**
     * Turns on text antialiasing before the panel, its border and its children paint; any
     * exception thrown while painting is caught and dropped.
     */
    public void paint ( java.awt.Graphics g ) {
        try {
            Graphics2D g2 = (Graphics2D) g;
            UiUtil.setTextAntialiasing(g2);
			super.paint( g2 );
        } catch ( Exception ex ) {
        }
    }

    protected void paintComponent ( java.awt.Graphics gc ) 
    {
    	Graphics2D g = (Graphics2D) gc ;
        int w = getSize().width;
        int h = getSize().height;

        if (pattern!=null && usePatterns()) {

            // The rectangle covers the full component size, so the pattern replaces the usual
            // background fill.
            Rectangle rect = new Rectangle(0, 0, w, h);
            g.setPaint(new PatternPaint(pattern, getForeground(), getBackground()));
            g.fill(rect);
        } else {
            super.paintComponent(g);
        }
    }

	public boolean usePatterns() {
		// Both must hold: the per-instance flag, and the global PanelsPaint setting mapping to
		// STRIPED.
		return usePatterns 
			&& PanelPaintOptions.map( Environment.getProperty("PanelsPaint")) == PanelPaintOptions.STRIPED;
	}        
}
