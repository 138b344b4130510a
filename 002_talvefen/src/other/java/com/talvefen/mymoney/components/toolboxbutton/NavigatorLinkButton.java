/*
 * Builds a hyperlink-style toolbox button that turns blue while the mouse is over it and restores
 * its earlier foreground on exit. The constructor and the font-change handler both read the
 * subclass's getOptionedFont() to choose the font. The static factories supply that font through
 * anonymous subclasses.
 */
package com.talvefen.mymoney.components.toolboxbutton;

import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.options.SystemFont;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * A button that looks like a hyperlink. It turns blue while the mouse is over
 * it and follows font changes published on the event bus.
 */
public abstract class NavigatorLinkButton extends ToolboxButton implements EventSubscriber {

	Color textForegroundColor;
	public void NavigatorLinkButton1(String text, Icon icon, ActionEvent ae) {
		
	}
	
	public NavigatorLinkButton(String text, Icon icon, ActionEvent ae) {
		super(text, icon);
		
		setButtonStyle(3);
		setOpaque(false);
		setHorizontalAlignment(SwingConstants.LEADING);
		setRequestFocusEnabled(true);
		setFocusable(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setFont(getOptionedFont().getFont());
		setBorder(null);

		// A null event leaves the button without an action event, as the COA factory always does.
		if (ae != null)
			setActionEvent(ae);
		
		setRolloverEnabled(true);

		initEvents();
		// Captured after setup, so mouseExited restores this value and overwrites any foreground
		// set later by callers.
		textForegroundColor = getForeground();
           
           addMouseListener(new MouseAdapter() {

               @Override
               public void mouseEntered(MouseEvent e) {
                   setForeground(Color.blue);
               }
               
               @Override
               public void mouseExited(MouseEvent e) {
                   setForeground(textForegroundColor);
               }

           });
	}
	
	protected void initEvents(){
		setFont(getOptionedFont().getFont());
		
		EventBus.subscribe(FontChangeEvent.class, this);
		
	}
	
	public abstract SystemFont getOptionedFont();
	
        @Override
	public void onEvent(Object evt) {
		// Other event types reaching this subscriber are ignored.
		if(evt instanceof FontChangeEvent)
			onEvent((FontChangeEvent)evt);
	}
	
	/**
	 * A null event just refreshes from this button's own font. Otherwise the font changes only
	 * when the event names this button's font, so a COA_REGULAR change leaves NAVIGATOR_LINK
	 * buttons unchanged.
	 */
	public void onEvent(FontChangeEvent evt) {		
		if(evt == null) {
			setFont(getOptionedFont().getFont());
			return;
		}
		
		if(evt.getSystemFont() == getOptionedFont())
			setFont(evt.getSystemFont().getFont());
	}
	

	public static NavigatorLinkButton createHyperlinkButton(String text, Icon icon, ActionEvent ae){
		NavigatorLinkButton button = new NavigatorLinkButton(text, icon, ae){

			@Override
			public SystemFont getOptionedFont() {
				return SystemFont.NAVIGATOR_LINK;
			}
		};
		return button;
	}
	
	public static NavigatorLinkButton createHyperlink(String text, Icon icon, ActionEvent ae){
		NavigatorLinkButton link = new NavigatorLinkButton(text, icon, ae){

			@Override
			public SystemFont getOptionedFont() {
				return SystemFont.NAVIGATOR_LINK;
			}
		};
		
		// Clearing the preferred size lets Swing compute it from the text and icon, which is the
		// one way this factory differs from createHyperlinkButton.
		link.setPreferredSize(null);
		
		return link;
	}
	
	public static NavigatorLinkButton createCOAHyperlinkButton(String text){
		NavigatorLinkButton button = new NavigatorLinkButton(text, null, null){

			@Override
			public SystemFont getOptionedFont() {
				return SystemFont.COA_REGULAR;
			}
		};
		return button;
	}
	
	
}
