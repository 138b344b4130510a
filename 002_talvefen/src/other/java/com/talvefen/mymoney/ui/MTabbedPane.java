/*
 * Provides an abstract tabbed pane that applies a fixed tab style and keeps its font in step with
 * a system font chosen by each subclass. The constructor runs init, which sets the style and the
 * font and then subscribes the pane to FontChangeEvent on the EventBus. onEvent then updates the
 * font whenever the subclass's font changes. On macOS and Linux a property listener puts
 * AppleTabbedPaneUI back whenever the UI is replaced.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.swing.JideTabbedPane;
import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.laf.apple.AppleTabbedPaneUI;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public abstract class MTabbedPane extends JideTabbedPane implements EventSubscriber<FontChangeEvent> {
	/**
	 * Called from the constructor through init, so an implementation must not depend on the
	 * subclass's own instance fields, which are not yet initialised at that point.
	 */
	public abstract SystemFont getOptionedFont();
	
	public MTabbedPane() {
		init();
	}
	
	public void init() {
		setTabPlacement(JideTabbedPane.TOP);
		setColorTheme(2);
		setTabShape(4);
		setTabColorProvider(new ExtendedOneNoteColorProvider());
		setTabResizeMode(0);
		setShowTabButtons(false);
		setHideOneTab(false);
		setShowTabArea(true);
		setShowIconsOnTab(true);
		setBoldActiveTab(true);
		setTabEditingAllowed(false);
		setOpaque(true);
		if(SystemUtil.isMacOs() || SystemUtil.isLinux())
    		setUI(new AppleTabbedPaneUI());
		
    	// A look-and-feel update can install a different UI. This listener switches back to
    	// AppleTabbedPaneUI on macOS and Linux, and the instanceof check stops the listener from
    	// re-triggering itself endlessly.
    	addPropertyChangeListener("UI", new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
		    		if(SystemUtil.isMacOs() || SystemUtil.isLinux()) {
						if(!(getUI() instanceof AppleTabbedPaneUI))
							setUI(new AppleTabbedPaneUI());
		    		}
		    	}
			});
    	
		setFont(getOptionedFont().getFont());
		setSelectedTabFont(getOptionedFont().getFont());
		// A strong subscription keeps the EventBus holding this pane until it is unsubscribed.
		EventBus.subscribeStrongly(FontChangeEvent.class, this);
}
	
	@Override
	public void onEvent(FontChangeEvent evt) {
		// if event is null (called explicitly), then just set fonts to current value. Otherwise, test if errant event
		if(evt == null) {
			setFont(getOptionedFont().getFont());
			setSelectedTabFont(getOptionedFont().getFont());
			return;
		}
			
		// The event is applied only when its SystemFont is the same instance as this pane's font,
		// so changes to other fonts are ignored.
		if(evt.getSystemFont() == getOptionedFont()) {
			setFont(evt.getSystemFont().getFont());
			setSelectedTabFont(evt.getSystemFont().getFont());
		}
	}
	
    private static Color[] ONENOTE_COLORS = new Color[]{
        new Color(138, 168, 228),
        new Color(238, 149, 151),
        new Color(180, 158, 222),
        new Color(145, 186, 174),
        new Color(246, 176, 120),
        new Color(183, 201, 151),
        new Color(255, 216, 105)
    };
    
	/**
	 * Tab backgrounds cycle through the seven-color palette by index. For example, tab 9 gives 9 %
	 * 7 = 2, which is the third color. Every tab has black text and a gradient ratio of 0.86.
	 */
	private static class ExtendedOneNoteColorProvider implements ColorProvider {
        public Color getBackgroundAt(int index) {
        	return ONENOTE_COLORS[index % ONENOTE_COLORS.length];
        }

        public Color getForegroudAt(int index) {
        	return Color.BLACK;
         }

        public float getGradientRatio(int tabIndex) {
        	return 0.86f;
        }
	}
}
