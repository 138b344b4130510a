/*
 * Declares a wait indicator that can be started and stopped and given a message, hands out the
 * Swing component that shows it, and takes cancel action listeners to add or remove.
 */
package com.talvefen.mymoney.components.wait.glasspane;

import java.awt.event.ActionListener;

import javax.swing.JComponent;

public interface CancelableAdaptee {

    public abstract void start();

    public abstract void stop();

    public abstract void setText(String text);

    public abstract JComponent getComponent();

    public abstract void addCancelListener(ActionListener cancelActionListener);

    public abstract void removeCancelListener(ActionListener cancelActionListener);
}
