/*
 * Sets focus order on editable forms so that only fields a user can type into, plus other
 * components the layout policy accepts, take focus, and names a fixed component to receive focus
 * by default.
 */
package com.talvefen.mymoney.components.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.text.JTextComponent;

public class EditableFormFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

    /**
     * Public, so callers may set it directly as well as through the setter or constructor; null
     * means no default is set.
     */
    public Component defaultComponent;

    public EditableFormFocusTraversalPolicy() {
    }

    public EditableFormFocusTraversalPolicy(Component defaultComponent) {
        this();
        this.defaultComponent = defaultComponent;
    }

    // Only editable text components take focus; scroll bars and root panes are skipped.
    protected boolean accept(Component c) {
        // A read-only text component is rejected here without consulting the parent policy.
        if (c instanceof JTextComponent) {
            JTextComponent textComponent = (JTextComponent) c;
            return textComponent.isEditable();
        }
        if (c instanceof JScrollBar) {
            return false;
        }
        if (c instanceof JRootPane) {
            return false;
        }
        // Components not handled above fall back to LayoutFocusTraversalPolicy's own rules.
        if (!super.accept(c)) {
            return false;
        }
        return true;
    }

    /**
     * The container argument is not used; the same stored component, or null, is returned for
     * every container.
     */
    public Component getDefaultComponent(Container cont) {
        if (defaultComponent != null) {
            return defaultComponent;
        }
        return null;
    }

    public Component getDefaultComponent() {
        return defaultComponent;
    }

    public void setDefaultComponent(Component defaultComponent) {
        this.defaultComponent = defaultComponent;
    }
}
