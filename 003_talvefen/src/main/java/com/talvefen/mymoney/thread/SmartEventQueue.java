/*
 * Replaces standard AWT dispatch to add application-wide behaviour. Key events go to the
 * environment's input handler before normal delivery. Popup-trigger mouse events on text
 * components open a cut, copy and paste menu. Some exceptions thrown during dispatch are
 * swallowed.
 */
package com.talvefen.mymoney.thread;

import com.jidesoft.swing.JidePopupMenu;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.actions.SmartTextFieldActions;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class SmartEventQueue extends EventQueue {

	public JidePopupMenu	popup;

	@Override
	protected void dispatchEvent(final AWTEvent event) {
		
		if (event instanceof MouseEvent) {

			// An ArrayIndexOutOfBoundsException from drag handling is dropped, and the drag is
			// marked consumed afterwards.
			if (event.getID()==MouseEvent.MOUSE_DRAGGED) {
				try {
					super.dispatchEvent(event);
				} catch (final ArrayIndexOutOfBoundsException e) {
					// ignored
				}
				((MouseEvent) event).consume();
			} else {
				super.dispatchEvent(event);
				
				// Runs after normal delivery, so the component's own handlers have seen the event
				// before any menu appears.
				dispatchMouseEvent((MouseEvent)event);
			}

		} else if (event instanceof KeyEvent) {
			
			// The input handler sees the key before the focused component does.
			dispatchKeyboardEvent((KeyEvent) event);

			super.dispatchEvent(event);
		} else {
			try {
				super.dispatchEvent(event);
			} catch (final IllegalArgumentException iae) {
				// An IllegalArgumentException ends handling of this event silently.
				return;
			} catch (final NullPointerException e) {
				// NullPointerExceptions from animations are swallowed
				if ( StringUtils.getStackTrace (e).contains("Animation") ) {
				}else{
					// Only exceptions whose stack trace text contains "Animation" are swallowed;
					// any other NullPointerException propagates.
					throw e;
				}

			}
		}

	}
	/**
	 * Shows the text popup menu for a text component.
	 * @param me
	 */
	protected void dispatchMouseEvent ( final MouseEvent me ) {
		// Coordinates are relative to the event source, so this finds the innermost component
		// under the pointer inside that source.
		final Component comp = SwingUtilities.getDeepestComponentAt((Component) me.getSource(), me.getX(), me.getY());
		if (!(comp instanceof JTextComponent)) { return; }
		
		if ( comp.getName() != null) {
			if ( comp.getName().equals ( "NOPOPUP" ) ) {
				// No Textfield Popup with cut copy paste shall be activated
				return;
			}
		}
		
		// Checked last, so non-text components and opted-out fields return before the trigger
		// test.
		if (!me.isPopupTrigger()) { return; }
		
		// A fresh menu is built for every trigger and kept in the public field that showPopup
		// reads, so showPopup needs this assignment first.
		popup = new JidePopupMenu();
		SmartTextFieldActions.createPopupMenu(popup, (JTextComponent) comp);
		showPopup((Component) me.getSource(), me);
	}
	
	/**
	 * Passes key events to the input handler.
	 * 
	 * @param event
	 *            Event
	 */
	protected void dispatchKeyboardEvent( KeyEvent event) {
		

		// Requires SwingMoneyView.singleInstance to be set before the first key event reaches this
		// queue.
		if (SwingMoneyView.singleInstance.getEnvironment().getInputHandler() != null) {
			SwingMoneyView.singleInstance.getEnvironment().getInputHandler().processKeyEvent(event, event.getKeyCode(), true);
		}
			
	}
	
	
	public void showPopup ( Component parent , MouseEvent me ) {
		popup.validate();
		popup.show ( parent , me.getX() , me.getY() );
	}
}
