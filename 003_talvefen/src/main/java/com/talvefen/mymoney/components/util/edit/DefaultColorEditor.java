package com.talvefen.mymoney.components.util.edit;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JComponent;

/**
 * Edits a color with the standard color chooser dialog.
 */
public class DefaultColorEditor implements ColorEditor {
    /**
     * Shows the color chooser dialog for color selection.
     * @param parent    the parent component.
     * @param oldColor   the original color.
     * @return  the new color or null if cancel.
     */
    public Color edit(JComponent parent, Color oldColor) {
        // Returns null when the user cancels the dialog.
        return JColorChooser.showDialog(parent, "Change Palette Color", oldColor);
    }
}
