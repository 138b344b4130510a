/*
 * Draws category combo box entries with a single opaque JLabel that is reused for every entry. A
 * null value yields a blank label. Entry id -2 is drawn as the split entry. Entries with indent 0
 * are top-level rows that get an icon by transaction category, a selected font and no selection
 * colors. Indented rows get a 16-pixel inset on the side where reading starts, and a transfer icon
 * when their id is below -1000. The entry returned by getHighlightedEntry is shown blue and bold
 * when not selected.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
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

/** Renderer for the Category comboBox list objects */
public abstract class CategoryComboBoxRenderer extends JLabel implements ListCellRenderer {

	public abstract CategoryDomainModel getHighlightedEntry();

	public static ImageIcon incomeIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/money_add.png");
	public static ImageIcon expenseIcon = MIconsFactory
			.getImageIcon("resources/icons/appicons/16x16/money_delete.png");
	public static ImageIcon specialIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/money.png");
	public static ImageIcon splitIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/split.png");
	public static ImageIcon xferIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/bank_go.png");
	/**
	 * Captured once from a fresh JLabel and used to reset the foreground on each call, because the
	 * same label renders every row.
	 */
	static Color defaultForegroundColor = new JLabel().getForeground();

	public CategoryComboBoxRenderer() {
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {

		// A null entry returns the renderer with no text and no icon.
		if (value == null) {
			setText("");
			setIcon(null);
			return this;
		}
		// The text alignment follows the reading direction reported by I18n.
		if (I18n.isLeftToRight()) {
			setHorizontalAlignment(SwingConstants.LEFT);
		} else {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}

		setVerticalAlignment(SwingConstants.CENTER);
		setFont(SystemFont.LIST_REGULAR.getFont());
		setForeground(defaultForegroundColor);

		// Any non-null value that is not a CategoryDomainModel throws ClassCastException here.
		CategoryDomainModel cdm = (CategoryDomainModel) value;

		// Split entry
		if (cdm.getId() == -2L) {
			// Returns before the selection colors and the highlight are applied, so the split
			// entry always uses the default foreground.
			setIcon(splitIcon);
			setText(cdm.getName());
			setBorder(BorderFactoryEx.createEmptyBorder());

			return this;
		}

		// set a different border and indent depending on category.
		if (cdm.getIndent() == 0) {
			setBorder(BorderFactoryEx.createEmptyBorder());
		} else {
			// Any nonzero indent gives the same 16-pixel inset: indent 1 and indent 2 look alike.
			if (I18n.isLeftToRight()) {
				setBorder(BorderFactory.createCompoundBorder(BorderFactoryEx.createEmptyBorder(),
						BorderFactory.createEmptyBorder(0, 16, 0, 0)));
			} else {
				setBorder(BorderFactory.createCompoundBorder(BorderFactoryEx.createEmptyBorder(),
						BorderFactory.createEmptyBorder(0, 0, 0, 16)));
			}

		}

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());

			// top-level categories never show the selection colors
			if (cdm.getIndent() == 0) {
				setBackground(list.getBackground());
				setForeground(defaultForegroundColor);
			}
		} else {
			setBackground(list.getBackground());
			setForeground(defaultForegroundColor);
		}

		// Format specifically for a category
		if (cdm.getIndent() == 0) {
			// income category
			if (cdm.getCategory() == TransactionCategory.INCOME) {
				setIcon(incomeIcon);
			}
			// expense category
			if (cdm.getCategory() == TransactionCategory.EXPENSE) {
				setIcon(expenseIcon);
			}
			// special category
			if (cdm.getCategory() == TransactionCategory.SPECIAL) {
				setIcon(specialIcon);
			}

			setFont(SystemFont.LIST_SELECTED.getFont());
		}// Format specifically for an account
		else {
			// For example, id -1001 gets the transfer icon, while id -5 gets no icon.
			if (cdm.getId() < -1000) {
				setIcon(xferIcon);
			} else {
				setIcon(null);
			}
		}

		// Highlight selected category
		try {
			// note the null condition on the right of the if
			if (getHighlightedEntry() != null) {
				// getHighlightedEntry is called twice and matched by id. Any exception it throws
				// is swallowed and the label is returned as built so far.
				if ((cdm != null) && (getHighlightedEntry().getId() == cdm.getId()) && !isSelected) {
					setForeground(Color.BLUE);
					setFont(SystemFont.LIST_SELECTED.getFont());
				}
			}
		} catch (Exception e) {
			// ignore failures while looking up the highlighted entry
			return this;
		}

		// The name is set last, after the icon, border, colors and font.
		setText(cdm.getName());
		return this;
	}

}
