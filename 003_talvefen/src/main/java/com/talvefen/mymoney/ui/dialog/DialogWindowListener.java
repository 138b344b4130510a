/*
 * Window and component listener for one JDialog that decides what closing does and records the
 * dialog's size. Closing either ends the process or disposes the dialog, depending on closeOnExit.
 * Each resize writes the new width and height through Dialog.saveDialogDimensions under the name
 * the subclass supplies.
 */
package com.talvefen.mymoney.ui.dialog;

import com.talvefen.mymoney.shared.view.MoneyView;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public abstract class DialogWindowListener extends WindowAdapter
        implements ComponentListener
{
    private boolean closeOnExit = false;
    private final JDialog dialog;
    private final MoneyView owner;

    /**
     * Key under which the size is saved; it must match the name used when sizes are read back.
     */
    public abstract String getDialogName();

    public DialogWindowListener(JDialog dialog, MoneyView owner)
    {
        this.dialog = dialog;
        this.owner = owner;
    }

    public DialogWindowListener(JDialog dialog, MoneyView owner, boolean closeOnExit)
    {
        this.closeOnExit = closeOnExit;
        this.dialog = dialog;
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e)
    {
        // System.exit(0) stops the JVM at once, so other open windows are not disposed first.
        if (closeOnExit)
        {
            System.exit(0);
        }
        else
        {
            dialog.dispose();
        }
    }

    public void componentResized(ComponentEvent e)
    {
        // Uses the bounds of the component that fired the event, which here is the dialog the
        // listener was added to. Every resize, including those caused by pack, overwrites the
        // stored size.
        Rectangle bounds = null != e.getSource() ? ((Component)e.getSource()).getBounds() : null;
        if (null != bounds)
        {
            Dialog.saveDialogDimensions(getDialogName(), bounds, owner);
        }
    }

    public void componentMoved(ComponentEvent e) {

    }

    public void componentShown(ComponentEvent e)
    {
    }

    public void componentHidden(ComponentEvent e)
    {
    }

    public boolean isCloseOnExit()
    {
        return closeOnExit;
    }

    public void setCloseOnExit(boolean closeOnExit)
    {
        this.closeOnExit = closeOnExit;
    }

}
