/*
 * Renders entries in the category combo box. Entries with indent 0 act as headers: they get an
 * income, expense or special icon and the LIST_SELECTED font, and keep unselected colours even
 * when selected. Indented entries are padded on the leading side, by 16 pixels or by 24 on macOS,
 * and ids below -1000 get the transfer icon. The entry with id -2 is drawn with the split icon and
 * returns before the rest of the styling. Subclasses supply one entry through getHighlightedEntry,
 * which is drawn in blue when not selected.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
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
import javax.swing.SwingConstants;

/**
 * Render the items in the category combobox.
 *
 */
public abstract class CategoryComboBoxRenderer extends JLabel implements ListCellRenderer {


	public static ImageIcon incomeIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/money_add.png");
	public static ImageIcon expenseIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/money_delete.png");
	public static ImageIcon specialIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/money.png");
	public static ImageIcon splitIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/split.png");
	public static ImageIcon xferIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/bank_go.png");

	/**
	 * Captured once from a fresh JLabel when the class loads, and used to reset the foreground on
	 * each call.
	 */
	static Color defaultForegroundColor = new JLabel().getForeground();

	public CategoryComboBoxRenderer() {
		setOpaque(true);
	}

	/**
	 * Background color for the cells; always white on macOS.
	 * @param c
	 * @return background color
	 */
	public Color getBackground(Component c) {
		if (SystemUtil.isMacOs()){
			return Color.white;
		}
		return c.getBackground();
	}

	@Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// A null value returns the renderer with no text and no icon.
		if (value == null) {
            setText("");
            setIcon(null);
            return this;
        }

		if (I18n.isLeftToRight()) {
            setHorizontalAlignment(SwingConstants.LEFT);
        } else {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }
		setVerticalAlignment(SwingConstants.CENTER);
		setFont(SystemFontEnum.LIST_REGULAR.getFont());
		setForeground(defaultForegroundColor);

		// Casts without a check, so every non-null item in the list must be a CategoryDomainModel.
		CategoryDomainModel cdm = (CategoryDomainModel) value;

		// special case for split
		if (cdm.getId() == -2L) {
			setIcon(splitIcon );
			setText( cdm.getName() );
			setBorder(BorderFactoryEx.createEmptyBorder());
			return this;
		}

		if (cdm.getIndent() == 0) {
			if (SystemUtil.isMacOs()) {
                setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 0));
            } else {
                setBorder(BorderFactoryEx.createEmptyBorder());
            }
		} else {
			// The padding goes on the side where text starts: left for left-to-right layouts,
			// right for right-to-left ones.
			if (I18n.isLeftToRight()) {
                setBorder(BorderFactory.createCompoundBorder(BorderFactoryEx.createEmptyBorder(),
						BorderFactory.createEmptyBorder(0, SystemUtil.isMacOs() ?24: 16, 0, 0)));
            } else {
                setBorder(BorderFactory.createCompoundBorder(BorderFactoryEx.createEmptyBorder(),
						BorderFactory.createEmptyBorder(0, 0, 0, SystemUtil.isMacOs()?24:16)));
            }
		}

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());

			// Headers undo the selection colours, so a selected header looks the same as an
			// unselected one.
			if (cdm.getIndent() == 0) {
				setBackground(getBackground(list));
				setForeground(defaultForegroundColor);
			}
		} else {
			setBackground(getBackground(list));
			setForeground(defaultForegroundColor);
		}

		// The header check comes first, so an entry with indent 0 never gets the transfer icon,
		// whatever its id.
		if (cdm.getIndent() == 0) {
			if (cdm.getCategory() == TransactionCategory.INCOME) {
                setIcon(incomeIcon);
            }
			if (cdm.getCategory() == TransactionCategory.EXPENSE) {
                setIcon(expenseIcon);
            }
			if (cdm.getCategory() == TransactionCategory.SPECIAL) {
                setIcon(specialIcon);
            }
			setFont( SystemFontEnum.LIST_SELECTED.getFont() );
		} else if (cdm.getId() < -1000L ) { //transfer categories
			setIcon(xferIcon );
		} else {
			setIcon( null );
		}

		// If the highlight lookup throws, the renderer returns at once without setting the entry's
		// name.
		try {
            if (getHighlightedEntry() != null &&
                    cdm != null && getHighlightedEntry().getId() == cdm.getId() && !isSelected) {
				setForeground( Color.BLUE );
				setFont(SystemFontEnum.LIST_SELECTED.getFont());
			}
		} catch (Exception e) {
			return this;
		}
		// The name is set last, after the icon, font and colours have been settled.
		setText(cdm.getName());

		return this;
	}

	public abstract CategoryDomainModel getHighlightedEntry();
}
