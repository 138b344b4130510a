/*
 * Renders the nodes of a JTree of memorized transactions, using one shared label for every cell as
 * DefaultTreeCellRenderer does. The super call resets text, colors and icon for each cell, and
 * then this code overrides them: branch nodes are drawn as category headers, and leaves holding a
 * MemorizedObjectDomainModel get a label and a colored tag icon based on frequency and date
 * status. Subclasses supply getHighlightedEntry, whose id is compared with each leaf's id to
 * emphasize one entry.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.DateStatus;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A tree cell renderer for memorized transactions.
 * 
 */
public abstract class MemorizedTransactionTreeRenderer extends DefaultTreeCellRenderer {
	
	// The icons associated for each category/entry type.
	public static ImageIcon categoryIcon     = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/category.png");
	public static ImageIcon taggedManualIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_purple.png");
	public static ImageIcon taggedOverdueIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_red.png");
	public static ImageIcon taggedDueIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_orange.png");
	public static ImageIcon taggedUpcomingIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_green.png");
	
	/**
	 * Entry to emphasize in the tree, or null for none; it is called up to twice for each leaf
	 * that is drawn.
	 */
	abstract public MemorizedObjectDomainModel getHighlightedEntry();
	
	public Component getTreeCellRendererComponent(
		                JTree tree,
		                Object value,
		                boolean selected,
		                boolean expanded,
		                boolean leaf,
		                int row,
		                boolean hasFocus) {

		// Obtain the renderer for the value to obtain a JLabel
		super.getTreeCellRendererComponent(
		              tree, value, selected,
		              expanded, leaf, row, hasFocus);
		
		// Every node passed in must be a DefaultMutableTreeNode, or this cast throws
		// ClassCastException.
		DefaultMutableTreeNode userObj = (DefaultMutableTreeNode) value;
		
		if (!leaf) {
			// This is a category entry. The root gets the category icon,
			// all other category nodes get no icon.
			if (userObj.getParent() == null ) {
				// Only the root gets an icon here, and it keeps the text the super call derived
				// from the node.
				setIcon(categoryIcon);
			} else {
				setIcon(null);
				setText(userObj.toString());
				
			}
			setFont(SystemFont.LIST_SELECTED.getFont());
		} else {
			// A leaf is expected to carry a MemorizedObjectDomainModel object.
			if (userObj.getUserObject() == null || 
					!(userObj.getUserObject() instanceof MemorizedObjectDomainModel)) {
				// Returns before the font is set, so a malformed leaf keeps the super call's text
				// and font.
				setIcon(categoryIcon);  // Fall thru, In case of any.
				return this;
			}
			MemorizedObjectDomainModel memorizedObj = (MemorizedObjectDomainModel)userObj.getUserObject();
			
			// An INVALID date status is shown like a one-off entry, for example "Rent-Single or
			// Manual Entry" with the purple tag.
			if (memorizedObj.getSeriesFrequency() == DateFrequency.SINGLE || memorizedObj.getDateStatus() == DateStatus.INVALID) {
				setText(new StringBuffer().append(memorizedObj.getName()).
						append("-").
						append(I18n.getString("range.frequency.single", "Single or Manual Entry")).toString());
				setIcon(taggedManualIcon);
			} else {
				if (memorizedObj.getDateStatus() == DateStatus.DUE)
				{
					setIcon(taggedDueIcon);
				} else if (memorizedObj.getDateStatus() == DateStatus.OVERDUE) {
					// Red stays on an overdue entry unless the highlight below replaces it with
					// blue.
					setForeground(Color.RED);
					setIcon(taggedOverdueIcon);
				} else if (memorizedObj.getDateStatus() == DateStatus.UPCOMING) {
					setIcon(taggedUpcomingIcon);;
				}
				// Any status other than the three above keeps the icon from the super call; the
				// text reads status, name and short start date, for example "DUE-Rent-" followed
				// by the date.
				setText(new StringBuffer().append(memorizedObj.getDateStatus()).append("-")
					.append(memorizedObj.getName()).append("-")
					.append(LocalizedDataFormatter.dateToShortDateString(memorizedObj.getSeriesStartPaymentDate())).toString());
			}
			setFont(SystemFont.LIST_REGULAR.getFont());
			// The nested if/else below belongs to this unbraced if, so the font change applies
			// only to the highlighted entry.
			if (getHighlightedEntry() != null && getHighlightedEntry().getId() == memorizedObj.getId())
				if (!selected) {
					// Blue is applied only when the row is unselected, so a selected row keeps its
					// selection colors.
					setForeground(Color.BLUE);	
					setFont(SystemFont.LIST_SELECTED.getFont());
				} else {
					setFont(SystemFont.LIST_REGULAR.getFont());
				}
		}
		return this;
	}
	

}
