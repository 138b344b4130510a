/*
 * Renders nodes of a tree of accounts grouped under categories. Inner nodes use the LIST_SELECTED
 * font, and only the root gets the category icon. Leaves that hold an account show its name with a
 * closed or favourite icon, in the regular list font. Subclasses supply one account through
 * getHighlightedEntry; when its leaf is not selected it is drawn in blue with the LIST_SELECTED
 * font.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer for the accounts tree
 *
 */
public abstract class CategorizedAccountTreeRenderer extends DefaultTreeCellRenderer {
	/**
	 * Static icons shared by every renderer instance, loaded once when the class is initialised.
	 */
	public static ImageIcon accountIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/textfield_add.png");
	public static ImageIcon favoriteIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/fav.png");
	public static ImageIcon accountClosedIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/textfield_delete.png");
	public static ImageIcon ofxSetupIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit.png");
	public static ImageIcon categoryIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/category.png");
	public static ImageIcon categoryEmptyIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/category_delete.png");

	@Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean isSelected, boolean isExpanded, boolean leaf, int row,
			boolean hasFocus) {

		// The superclass sets the default text, colours and icon first; the code below only
		// overrides them.
		super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, leaf, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

		if (!leaf) {
			if (node.getParent() == null) { // root node
				setIcon(categoryIcon);
			} else {
				setIcon(null);
			}

			setFont(SystemFontEnum.LIST_SELECTED.getFont());
		} else { // leaf
			// A leaf without an account keeps the text from the superclass and gets no icon.
			if (!(node.getUserObject() instanceof AccountValueModel)) {
				setIcon(null); // leaf node but ref modelitem is not an account?
				setFont(SystemFontEnum.LIST_SELECTED.getFont());
				return this;
			}

			AccountValueModel avm = (AccountValueModel) node.getUserObject();
			// A closed account shows the closed icon even if it is also a favourite.
			if (avm.isClosed()) {
				setIcon(accountClosedIcon);
			} else if (avm.isFavorite()) {
				setIcon(favoriteIcon);
			} else {
				setIcon(null);
			}

			setText(avm.getName());
			setFont(SystemFontEnum.LIST_REGULAR.getFont());

			// Accounts are matched by id, and selected rows are skipped so that selection colours
			// stay visible.
			if (getHighlightedEntry() != null && getHighlightedEntry().getId() == avm.getId() && !isSelected) {
				setForeground(Color.BLUE);
				setFont(SystemFontEnum.LIST_SELECTED.getFont());
			}
		}

		return this;
	}

	/**
	 * Returns the account to emphasise, or null when there is none.
	 */
	public abstract AccountValueModel getHighlightedEntry();
}
