/*
 * Renders payees in a combo box list with one reused JLabel. A null value gives an empty cell. The
 * entry with id -2 gets the split icon, its own border and no further styling. Every other payee
 * gets leading padding, selection or base colors, an icon for favorite or recently used, and its
 * name. The entry returned by the subclass's getHighlightedEntry, matched by id, turns blue with
 * the LIST_SELECTED font when it is not selected.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public abstract class PayeeComboBoxRenderer extends JLabel implements	ListCellRenderer {

	static ImageIcon favIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/fav.png");
	static ImageIcon pinIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/pin.png");
	static ImageIcon splitIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/split.png");
	
	/**
	 * Taken from a fresh JLabel when the class loads, so it is the look-and-feel default at that
	 * moment.
	 */
	static Color defaultForegroundColor = (new JLabel()).getForeground();

	/**
	 * Supplied by the subclass; null turns off highlighting.
	 */
	abstract public PayeeDomainModel getHighlightedEntry();
	
    public PayeeComboBoxRenderer() {

        setOpaque(true);
        if (I18n.isLeftToRight()) {
            this.setHorizontalAlignment(LEFT);
		}
		else {
			this.setHorizontalAlignment(RIGHT);
		}
        setVerticalAlignment(CENTER);
    }

	/**
	 * This is an overload that takes the list, separate from JComponent.getBackground(). On macOS
	 * it always returns white; elsewhere it returns the given component's background.
	 */
	public Color getBackground(Component c) {
		if (SystemUtil.isMacOs()) {
			return Color.white;
		} else {
			return c.getBackground();
		}
	}
	
    @Override
	public Component getListCellRendererComponent(
                                       JList list,
                                       Object value,
                                       int index,
                                       boolean isSelected,
                                       boolean cellHasFocus) {

        // The label is reused for every row, so the font and foreground are reset first; otherwise
        // one row's blue and bold highlight would leak into the rows drawn after it.
        setFont(SystemFontEnum.LIST_REGULAR.getFont());
        setForeground(defaultForegroundColor);
        
    	// A null value shows an empty cell.
    	if (value == null) {
    		setText("");
    		setIcon(null);
    		return this;
		}
    	
        // Any value that is not a PayeeDomainModel throws ClassCastException here.
        PayeeDomainModel pdm = (PayeeDomainModel)value;
		if (pdm != null) {
			// -2 marks the split entry
			if (pdm.getId() == -2L) {
				// The split entry returns early, so it never gets the favorite or pin icon or the
				// highlight.
				setBackground(isSelected ? list.getSelectionBackground() : getBackground(list));
				setForeground(isSelected ? list.getSelectionForeground() : defaultForegroundColor);
				setIcon(splitIcon);
				setText(pdm.getName());
				if (SystemUtil.isMacOs()) {
					setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 0));
				} else {
					setBorder(BorderFactoryEx.createEmptyBorder());
				}
				return this;
			}

		}

		// Inner padding on the side where the text starts
		if (I18n.isLeftToRight()) {
			// Set on every regular row so the border left by a split entry does not stay on later
			// rows. The 6-pixel gap goes on the left for left-to-right text and on the right
			// otherwise.
			setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(),
					BorderFactory.createEmptyBorder(0, 6, 0,  0)));
		} else {
			setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(),
					BorderFactory.createEmptyBorder(0, 0, 0,  6)));
		}
		
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(getBackground(list));
            setForeground(defaultForegroundColor);
        }

		// Favorite takes priority: a payee that is both favorite and recently used shows only the
		// favorite icon.
		if (pdm.isFavorite()) {
			setIcon(favIcon);
		} else if (pdm.isRecentlyUsed()) {
			setIcon(pinIcon);
		} else {
			setIcon(null);
		}


		if (getHighlightedEntry() != null) {
			if (getHighlightedEntry().getId() == pdm.getId()) {
				if(!isSelected){
					setForeground(Color.BLUE);
					setFont(SystemFontEnum.LIST_SELECTED.getFont());
				}
			}
		}
		
		setText(pdm.getName());

        return this;
    }
}
