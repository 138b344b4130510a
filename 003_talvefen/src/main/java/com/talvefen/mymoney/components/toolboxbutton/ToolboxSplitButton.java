/*
 * Builds JIDE split buttons for toolbars and form toolboxes through three static factories that
 * each configure a fresh button and return it. The two toolbar factories give a transparent icon
 * button, one labelled with text and one with only an icon and a multi-line tooltip. The toolbox
 * factory gives an opaque, focusable button with the shared form border, its content aligned to
 * the reading direction. The InplaceSelectableType callbacks are left empty.
 */
package com.talvefen.mymoney.components.toolboxbutton;

import com.jidesoft.swing.JideSplitButton;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

public class ToolboxSplitButton extends JideSplitButton implements InplaceSelectableType {

    public ToolboxSplitButton() {
    }

    public ToolboxSplitButton(String s) {
        super(s);
    }

    /**
     * Toolbar variant with both a text label and an icon; non-opaque so the toolbar background
     * shows through, and no tooltip is set here.
     */
    public static ToolboxSplitButton createToolbarSplitButton(String buttonText, ImageIcon iconImage) {
        ToolboxSplitButton toolboxSplitButton = new ToolboxSplitButton(buttonText);
        toolboxSplitButton.setIcon(iconImage);
        toolboxSplitButton.setOpaque(false);
        toolboxSplitButton.setAlwaysDropdown(false);
        toolboxSplitButton.setButtonStyle(0);
        return toolboxSplitButton;
    }

    public static ToolboxSplitButton createToolbarSplitButton(Icon iconImage, String tooltip) {
        // An anonymous subclass is used so the tooltip is created as a MultilineToolTip rather
        // than the default single-line one.
        ToolboxSplitButton toolboxSplitButton = new ToolboxSplitButton() {

            @Override
            public JToolTip createToolTip() {
                return new MultilineToolTip();
            }
        };
        toolboxSplitButton.setIcon(iconImage);
        toolboxSplitButton.setOpaque(false);
        // The tooltip text set here is shown through the MultilineToolTip created above; this is
        // the only factory that sets a tooltip.
        toolboxSplitButton.setToolTipText(tooltip);
        toolboxSplitButton.setAlwaysDropdown(false);
        toolboxSplitButton.setButtonStyle(0);
        return toolboxSplitButton;
    }

    /**
     * Form-style variant: opaque, with the shared form border and a painted focus indicator, so it
     * behaves like the other form input fields.
     */
    public static ToolboxSplitButton createToolboxSplitButton(String buttonText) {
        ToolboxSplitButton toolboxSplitButton = new ToolboxSplitButton(buttonText);
        toolboxSplitButton.setOpaque(true);
        toolboxSplitButton.setAlwaysDropdown(false);
        toolboxSplitButton.setButtonStyle(0);
        toolboxSplitButton.setBorder(UiUtil.getFormComponentBorder());
        toolboxSplitButton.setFocusable(true);
        toolboxSplitButton.setFocusPainted(true);
        // Content is aligned to the leading edge for the current reading direction: LEFT for
        // left-to-right locales, RIGHT otherwise.
        if (I18n.isLeftToRight()) {
            toolboxSplitButton.setHorizontalAlignment(SwingConstants.LEFT);
        } else {
            toolboxSplitButton.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return toolboxSplitButton;
    }

    public ActionEvent getButtonActionEvent() {
        return null;
    }

    public void setButtonActionEvent(ActionEvent buttonActionEvent) {
    }

    public void valueChanged(ListSelectionEvent e) {
    }

    public void tableChanged(TableModelEvent e) {
    }
}
