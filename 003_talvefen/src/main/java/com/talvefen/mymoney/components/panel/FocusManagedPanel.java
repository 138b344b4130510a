/*
 * A form panel that acts as its own focus cycle root and sends focus on to a default component.
 * Whenever the panel is shown or gains focus itself, refocus requests focus for that component and
 * selects all its text if it is a text component. The default is kept in the
 * EditableFormFocusTraversalPolicy that both constructors install; if none is set, the panel
 * itself is the default.
 */
package com.talvefen.mymoney.components.panel;

import com.jgoodies.forms.layout.FormLayout;
import com.talvefen.mymoney.components.util.EditableFormFocusTraversalPolicy;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

public class FocusManagedPanel extends PatternedFormDebugPanel {
    EditableFormFocusTraversalPolicy focusPolicy;

    public FocusManagedPanel() {
        initFocusPolicy();
    }

    public FocusManagedPanel(FormLayout layout) {
        super(layout);
        initFocusPolicy();
    }

    /**
     * Both constructors call this. setFocusable lets the panel receive focus, so focusGained can
     * fire, and the cycle root keeps traversal inside the panel under focusPolicy.
     */
    private void initFocusPolicy() {
        setFocusable(true);
        focusPolicy = new EditableFormFocusTraversalPolicy();
        setFocusTraversalPolicy(focusPolicy);
        setFocusCycleRoot(true);
        addComponentListener(new ComponentListener() {
            @Override
            public void componentHidden(ComponentEvent e) {
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentResized(ComponentEvent e) {
            }

            // This only fires when the panel's own visibility changes, not when a parent becomes
            // visible.
            @Override
            public void componentShown(ComponentEvent e) {
                refocus();
            }
        });
        addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                refocus();
            }

            @Override
            public void focusLost(FocusEvent e) {
            }
        });
    }

    /**
     * requestFocusInWindow is only a request and may not take effect at once; the text selection
     * happens either way.
     */
    public void refocus() {
        getDefaultComponent().requestFocusInWindow();
        highlightDefaultComponent();
    }

    public Component getDefaultComponent() {
        if (focusPolicy.getDefaultComponent() != null) {
            return focusPolicy.getDefaultComponent();
        } else {
            // With no default set, the panel itself is returned.
            return this; // current instance defaults to getting the focus
        }
    }

    public void setDefaultComponent(Component defaultComponent) {
        focusPolicy.setDefaultComponent(defaultComponent);
    }

    /**
     * Selecting all text means typing replaces the current value; components that are not text
     * components are left untouched.
     */
    public void highlightDefaultComponent() {
        if (getDefaultComponent() instanceof JTextComponent) {
            JTextComponent tc = (JTextComponent) getDefaultComponent();
            tc.selectAll();
        }
    }

    @Override
    public void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
    }
}
