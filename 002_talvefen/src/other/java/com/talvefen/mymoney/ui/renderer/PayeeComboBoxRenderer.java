/*
 * Draws payee entries in a list or combo box popup with a single reused JLabel. Each call first
 * resets font and foreground, because the previous cell may have left the highlight color or font
 * behind. A null value gives an empty cell, the split entry with id -2 gets the split icon and no
 * padding, and every other payee gets a 6-pixel inset on the reading side, selection colors, a
 * favorite icon when flagged, and blue text when it matches the subclass's getHighlightedEntry.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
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

/**
 * A JList cell renderer for payee entries.
 * 
 */
public abstract class PayeeComboBoxRenderer extends JLabel implements ListCellRenderer {

	static ImageIcon favIcon    = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/favorites.png");
	static ImageIcon splitIcon  = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/split.png");
	/**
	 * Captured once from a fresh JLabel at class load and used as the unselected text color
	 * instead of the list's own foreground.
	 */
	static Color defaultForegroundColor = new JLabel().getForeground();
	abstract public PayeeDomainModel getHighlightedEntry();

	/**
     * Constructor
     */
    public PayeeComboBoxRenderer() {
        // Without opacity the label would not paint the backgrounds set in
        // getListCellRendererComponent.
        setOpaque(true);
        if (I18n.isLeftToRight()) {
            setHorizontalAlignment(LEFT);
        } else {
            setHorizontalAlignment(RIGHT);
        }
        setVerticalAlignment(CENTER);
    }

	public Component getListCellRendererComponent(
		                JList list,
		                Object value,
		                int index,
		                boolean isSelected,
		                boolean hasFocus) {

		setFont(SystemFont.LIST_REGULAR.getFont());
		setForeground(defaultForegroundColor);
		// A null value shows an empty cell.
		if (value == null) {
			setText("");
			setIcon(null);
			return this;
		}
		
		PayeeDomainModel pvm = (PayeeDomainModel) value;
		
		// The split transaction entry (id -2) is shown with the split icon and no padding.
		if (pvm != null && pvm.getId() == -2L) {
			// The split entry takes its colors here and returns early, so the favorite icon and
			// highlight logic below never apply to it.
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : defaultForegroundColor);
			setIcon(splitIcon);
			setText(pvm.getName());
			// Replaces the padded border that an earlier cell may have left on the shared label.
			setBorder(BorderFactoryEx.createEmptyBorder());
			return this;
		}
		
        if (I18n.isLeftToRight()) {
            // Pads 6 pixels on the leading side: on the left for left-to-right text, and on the
            // right otherwise.
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 6, 0, 0)));
        } else {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 6)));
        }
		
        if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());

		}
		else {
			setBackground(list.getBackground());
			setForeground(defaultForegroundColor);
		}
		
		if (pvm.isFavorite()) {
			setIcon(favIcon);
		} else {
			setIcon(null);
		}
		
		// The highlight applies only to an unselected row whose id matches, and it overrides the
		// foreground set just above.
		if (getHighlightedEntry() != null && getHighlightedEntry().getId() == pvm.getId() 
													&& !isSelected) { 
			setForeground(Color.BLUE);	
			setFont(SystemFont.LIST_SELECTED.getFont());
		}
	
		setText(pvm.getName());
		return this;
	}

}
