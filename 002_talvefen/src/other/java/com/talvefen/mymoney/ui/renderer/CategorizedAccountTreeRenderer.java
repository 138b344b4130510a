/*
 * Renders nodes of the categorized account tree by starting from DefaultTreeCellRenderer's output
 * and then adjusting icon, font and text. Non-leaf nodes use the selected list font, with the
 * category icon only on the root. Leaves holding an AccountValueModel show the account name with a
 * closed or favorite icon. The account that the subclass returns from getHighlightedEntry is drawn
 * in blue when it is not selected.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer for the Categorized tree mode of the account table.
 */
public abstract class CategorizedAccountTreeRenderer extends DefaultTreeCellRenderer {

	/**
	 * Subclasses supply the account to emphasize, or null for none.
	 */
	public abstract AccountValueModel getHighlightedEntry();

	public static ImageIcon accountIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/textfield_add.png");
	public static ImageIcon favoriteIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/favorites.png");
	public static ImageIcon accountClosedIcon = MIconsFactory
			.getImageIcon("resources/icons/appicons/16x16/textfield_delete.png");

	public static ImageIcon ofxSetupIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit.png");

	public static ImageIcon categoryIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/category.png");
	public static ImageIcon categoryEmptyIcon = MIconsFactory
			.getImageIcon("resources/icons/appicons/16x16/category_delete.png");

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded,
			boolean leaf, int row, boolean hasFocus) {

		super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, leaf, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

		if (!leaf) {
			if (node.getParent() == null){
				// root node
				setIcon(categoryIcon);
			} else {
				setIcon(null);
			}
			setFont(SystemFont.LIST_SELECTED.getFont());
		} else {
			// A leaf that holds no account keeps the text set by the superclass and returns early.
			if (!(node.getUserObject() instanceof AccountValueModel)) {
				setIcon(null);
				setFont(SystemFont.LIST_SELECTED.getFont());
				return this;
			}
			AccountValueModel avm = (AccountValueModel) node.getUserObject();

			// Closed accounts take precedence over favorites
			if (avm.isClosed()) {
				setIcon(accountClosedIcon);
			} else if (avm.isFavorite()) {
				setIcon(favoriteIcon);
			} else {
				setIcon(null);
			}

			setText(avm.getName());
			setFont(SystemFont.LIST_REGULAR.getFont());

			if (getHighlightedEntry() != null) {
				// Accounts are matched by id. The superclass call resets the foreground on every
				// call, so the blue does not carry over to later rows.
				if ((getHighlightedEntry().getId() == avm.getId()) && !isSelected) {
					setForeground(Color.BLUE);
					setFont(SystemFont.LIST_SELECTED.getFont());
				}
			}
		}

		return this;
	}
}
