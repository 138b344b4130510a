/*
 * Paints each entry of a check-number list as a styled label with a cancel icon, using the
 * locale's text direction for alignment and padding. The constructor fixes alignment and creates
 * the style builder shared by all instances. Each render call then resets font, border, colors,
 * styled text and icon on this same label, which it returns for every row.
 */
package com.talvefen.mymoney.ui.renderer;

import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * 
 * show the used (cached) check numbers in the checknumber choicelist
 * 
 */
public class UsedCheckNumberListRenderer extends StyledLabel implements ListCellRenderer {

	/**
	 * Created by the first constructor call and reused by every instance afterwards.
	 */
	static StyledLabelBuilder labelBuilder;
	/**
	 * Loaded once, when the class initializes, and set on every non-null row.
	 */
	static ImageIcon cancelIcon = MIconsFactory.getImageIcon("resources/icons/appicons/13x13/cancel.png");

	public UsedCheckNumberListRenderer() {
		setOpaque(true);
		if (I18n.isLeftToRight()) {
			setHorizontalAlignment(LEFT);
		} else {
			setHorizontalAlignment(RIGHT);
		}
		setVerticalAlignment(CENTER);
		if (labelBuilder == null)
			labelBuilder = new StyledLabelBuilder();
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// A null entry, as a box with nothing selected paints, shows an empty label.
		if (value == null) {
			setText("");
			setIcon(null);
			return this;
		}
		setFont(MComboBox.plainFont);

		if (I18n.isLeftToRight()) {
			// Adds four pixels of inner padding on the leading side: the left here, and the right
			// in the right-to-left branch.
			setBorder(BorderFactory.createCompoundBorder(BorderFactoryEx.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 4, 0, 0)));
		} else {
			setBorder(BorderFactory.createCompoundBorder(BorderFactoryEx.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 4)));
		}

		if (isSelected) {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		} else {

			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		// Escapes the value so that its characters are not read as builder markup, then wraps it
		// in braces with the style suffix.
		labelBuilder.configure(this, " {" + StringUtils.labelEscape(value.toString()) + ":font:blue,bold,s,l:red" + "}");

		setIcon(cancelIcon);

		return this;
	}

}
