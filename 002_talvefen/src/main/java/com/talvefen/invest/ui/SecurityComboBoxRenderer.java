/*
 * Renders each security in the combo box list as a label with an icon and its name, and leaves it
 * to subclasses, through getHighlightedEntry, to say which entry is being edited. One JLabel is
 * reused for every cell, so each call resets font, foreground, border, background and icon before
 * styling the row. Icon choice follows one fixed order: resolved with a data contract first, then
 * favorite, then an empty icon.
 */
package com.talvefen.invest.ui;

import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public abstract class SecurityComboBoxRenderer extends JLabel implements ListCellRenderer {

    /**
     * Loaded once per class and shared by all renderer instances.
     */
    static ImageIcon favIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/favorites.png");
    static ImageIcon transmitIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_blue.png");
    static ImageIcon emptyIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png");
    /**
     * Captured once from a plain label; it restores the foreground on rows that were previously
     * painted blue or in selection colours.
     */
    static Color defaultForegroundColor = new JLabel().getForeground();

    public abstract SecurityValueModel getHighlightedEntry();

    public SecurityComboBoxRenderer() {
        setOpaque(true);
        if (I18n.isLeftToRight()) {
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        else {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }
        setVerticalAlignment(SwingConstants.CENTER);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        // Reset first because the label was last styled for another row, possibly with the
        // highlight font and blue text.
        setFont(SystemFont.LIST_REGULAR.getFont());
        setForeground(defaultForegroundColor);

        // A null value returns with only font and colour reset, so the text, icon and background
        // of the previously painted row remain.
        if (value == null) {
            return this;
        }

        SecurityValueModel svm = (SecurityValueModel) value;

        // A 6-pixel gap goes on the leading side: left for left-to-right locales, right otherwise.
        if (I18n.isLeftToRight()) {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 6, 0, 0)));
        }
        else {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 6)));
        }

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());

            // A resolved security with a data contract shows the transmit icon even when it is
            // also a favorite.
            if (svm.isResolved() && svm.getDataContract() != null) {
                setIcon(transmitIcon);
            }
            else if (svm.isFavorite()) {
                setIcon(favIcon);
            }
            else {
                setIcon(emptyIcon);
            }

        }
        else {
            setBackground(list.getBackground());
            setForeground(defaultForegroundColor);

            if (svm.isResolved() && svm.getDataContract() != null) {
                setIcon(transmitIcon);
            }
            else if (svm.isFavorite()) {
                setIcon(favIcon);
            }
            else {
                setIcon(emptyIcon);
            }
        }

        // Entries are matched by id, so a different object for the same security still highlights;
        // a selected row keeps the selection colours instead of the blue highlight.
        if (getHighlightedEntry() != null && getHighlightedEntry().getId() == svm.getId() && !isSelected) {
            setForeground(Color.BLUE);
            setFont(SystemFont.LIST_SELECTED.getFont());
        }

        setText(svm.getName());

        return this;
    }

}
