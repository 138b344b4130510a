/*
 * Replaces the AWT event queue's dispatch step so that mouse and key events get extra handling
 * around normal dispatch. Mouse events other than drags are dispatched first and then checked for
 * a popup trigger on a text component. A trigger builds a fresh popup menu in the shared popup
 * field and shows it at the event point. Key events go to the environment's input handler, when
 * one is set, before normal dispatch.
 */
package com.talvefen.mymoney.thread;

import com.jidesoft.swing.JidePopupMenu;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.ui.actions.SmartTextFieldActions;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * EventQueue implementation that dispatches EDT events of interest to action instances
 *
 */
public class SmartEventQueue extends EventQueue {

    /**
     * Replaced on each popup trigger; showPopup reads it, so it must be assigned before that
     * method is called.
     */
    public JidePopupMenu popup;

    @Override
    protected void dispatchEvent(AWTEvent event) {
        // check if event is some type of mouse event
        if (event instanceof MouseEvent) {
            if (event.getID() != MouseEvent.MOUSE_DRAGGED) {
                super.dispatchEvent(event);
                dispatchMouseEvent((MouseEvent) event);
            } else {
                // Drag events are dispatched with index errors swallowed and then consumed, and
                // they never reach the popup check.
                try {
                    super.dispatchEvent(event);
                } catch (ArrayIndexOutOfBoundsException ignored) {
                }
                ((MouseEvent) event).consume();
            }
        }
        else if (event instanceof KeyEvent) {
            // The input handler sees the key before the target component does.
            dispatchKeyboardEvent((KeyEvent) event);
            super.dispatchEvent(event);
        } else
            super.dispatchEvent(event);
    }

    protected void dispatchMouseEvent(MouseEvent me) {
        // get the component at that location
        Component comp = SwingUtilities.getDeepestComponentAt((Component) 
                                                                   me.getSource(), me.getX(), me.getY());
        // check if it's a JTextComponent
        if (!(comp instanceof JTextComponent))
            return;
        // A text component named NOPOPUP gets no menu even on a popup trigger.
        if (comp.getName() != null && comp.getName().equals("NOPOPUP"))
            return;
        // check if it's a popup trigger - avoids any platform specifics
        if (!me.isPopupTrigger())
            return;
        // show a popup
        popup = new JidePopupMenu();
        SmartTextFieldActions.createPopupMenu(popup, (JTextComponent) comp);
        showPopup((Component) me.getSource(), me);
    }

    protected void dispatchKeyboardEvent(KeyEvent event) {
        if (Environment.getInputHandler() != null)
           Environment.getInputHandler().processKeyEvent(event, event.getKeyCode(), true);
    }

    public void showPopup(Component parent, MouseEvent me) {
        popup.validate();
        popup.show(parent, me.getX(), me.getY());
    }

}
