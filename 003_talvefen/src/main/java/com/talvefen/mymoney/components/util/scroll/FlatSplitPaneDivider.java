/*
 * Two JSplitPane helpers: one installs a colored split-pane UI without a border and keeps it
 * installed, the other derives a component's minimum width from a resized component.
 */
package com.talvefen.mymoney.components.util.scroll;

import com.talvefen.mymoney.ui.laf.common.CommonSplitPanelUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

@SuppressWarnings("all")
public class FlatSplitPaneDivider {

    public static void flattenSplitPane(final JSplitPane jSplitPane, final Color startColor, final Color endColor){
        jSplitPane.setUI(new CommonSplitPanelUI(startColor, endColor));
        jSplitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // A look-and-feel switch replaces the UI and fires "UI"; the listener restores the custom
        // UI and border. The instanceof check stops the listener's own setUI from looping.
        jSplitPane.addPropertyChangeListener("UI", new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent evt){
                if (!(jSplitPane.getUI() instanceof CommonSplitPanelUI)){
                   jSplitPane.setUI(new CommonSplitPanelUI(startColor, endColor));//uninstall and re-install
                   jSplitPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
                }
            }
        });
    }//flattenSplitPane

    /**
 	 * Sets the minimum width of comp1 to the width of the event source minus maximumRange.
 	 */
	public static void dynamicResize(ComponentEvent e, JSplitPane split, java.awt.Component comp1, int maximumRange){
        // Example: source width 800 and maximumRange 200 give minimum width 600. A null source,
        // zero width or zero range give 0.
        int delta = 0;
        Rectangle b = (e.getSource() != null) ? ((Component) e.getSource()).getBounds() : new Rectangle(0,0,0,0);
		if (maximumRange != 0 && b.getWidth() !=0)
			delta = new Double(b.getWidth()).intValue() -maximumRange;
		comp1.setMinimumSize(new Dimension(delta,0)); 
	}//dynamicResize
	
}//class
