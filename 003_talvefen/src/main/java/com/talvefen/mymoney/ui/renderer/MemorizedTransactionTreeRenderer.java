/*
 * Renders the nodes of a tree of memorized transactions. Root non-leaf nodes get the category
 * icon; other non-leaf nodes show their text with no icon; both use the LIST_SELECTED font. Leaves
 * that hold a MemorizedObjectDomainModel get a tag icon and a text chosen by the entry's frequency
 * and date status. The entry returned by the subclass's getHighlightedEntry, matched by id, is
 * shown in blue with the LIST_SELECTED font unless the row is selected.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.DateStatus;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public abstract class MemorizedTransactionTreeRenderer extends DefaultTreeCellRenderer {

	public static ImageIcon categoryIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/category.png");
	public static ImageIcon taggedManualIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_purple.png");
	public static ImageIcon taggedOverdueIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_red.png");
	public static ImageIcon taggedDueIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_orange.png");
	public static ImageIcon taggedUpcomingIcon = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_green.png");

	/**
	 * Supplied by the subclass; null means no entry is emphasized.
	 */
	abstract public MemorizedObjectDomainModel getHighlightedEntry();
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean isSelected, boolean isExpanded, boolean leaf, int row, boolean hasFocus) {
		// The superclass call resets the text, selection colors and default icon on each call, so
		// a red or blue foreground set for an earlier row does not carry over to this one.
		super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, leaf, row, hasFocus);

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		if (!leaf) {
			// A node with no parent is the root.
			if (node.getParent() == null) {
				setIcon(categoryIcon);
			} else {
				setIcon(null);
				setText(node.toString());
			}
			setFont(SystemFontEnum.LIST_SELECTED.getFont());
		}
		else {
			// A leaf without a memorized model keeps the superclass text and only swaps in the
			// category icon.
			if(node.getUserObject()==null || !(node.getUserObject() instanceof MemorizedObjectDomainModel)){
				setIcon(categoryIcon);
				return this;
			}
			MemorizedObjectDomainModel memorizedObj = (MemorizedObjectDomainModel) node.getUserObject();
			// Single-frequency entries and entries with an INVALID date status are both shown as
			// manual, for example "Rent-" followed by the localized single-frequency label.
			if ((memorizedObj.getSeriesFrequency()== DateFrequency.SINGLE) || 
					memorizedObj.getDateStatus()==DateStatus.INVALID){
				setText(	new StringBuffer()
							.append(memorizedObj.getName())
							.append("-")
							.append(I18n.getString("range.frequency.single", "Single or Manual Entry"))
							.toString());
				setIcon(taggedManualIcon);
			} else {
					// A status other than DUE, OVERDUE or UPCOMING keeps the icon the superclass
					// chose. The text is the status's string form, the name and the short start
					// date joined by "-".
					if (memorizedObj.getDateStatus() == DateStatus.DUE) {
						setIcon(taggedDueIcon);
					} else if (memorizedObj.getDateStatus() == DateStatus.OVERDUE) {
						// The red foreground replaces the superclass color even on a selected row.
						setForeground(Color.RED);
						setIcon(taggedOverdueIcon);
					} else if (memorizedObj.getDateStatus() == DateStatus.UPCOMING) {
						setIcon(taggedUpcomingIcon);
					}
					setText(new StringBuffer()
									.append(memorizedObj.getDateStatus())
									.append("-")
									.append(memorizedObj.getName())
									.append("-")
									.append(LocalizedDataFormatter.dateToShortDateString(memorizedObj.getSeriesStartPaymentDate()))
									.toString());
			}
			setFont(SystemFontEnum.LIST_REGULAR.getFont());
			if (getHighlightedEntry() != null) {
				if (getHighlightedEntry().getId() == memorizedObj.getId()) {
					// A selected row keeps its selection foreground and the regular font, so the
					// emphasis shows only on unselected rows.
					if (!isSelected) {
						setForeground(Color.BLUE);
						setFont(SystemFontEnum.LIST_SELECTED.getFont());
					}
					else{
						setFont(SystemFontEnum.LIST_REGULAR.getFont());
					}
				}
			}
		}

		return this;
	}

}
