package com.talvefen.mymoney.ui.dialog.wizard;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Card layout whose preferred size is that of the card showing, not of the largest card, so a
 * wizard sizes itself to its current page.
 */
public class RXCardLayout extends CardLayout {

	/**
	 * @return the card showing in the container, or null when none is.
	 */
	public Component getCurrentCard(Container parent) {
		// CardLayout keeps only the shown card visible, so the first visible child is the current
		// card.
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				return c;
			}
		}
		return null;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Component current = getCurrentCard(parent);
		if (current == null) {
			// With no visible card, as in an empty container, CardLayout's own size applies, which
			// is that of the largest card.
			return super.preferredLayoutSize(parent);
		}
		Insets insets = parent.getInsets();
		Dimension pref = current.getPreferredSize();
		// This adds the same padding CardLayout adds: insets plus the gap on both sides. For
		// example, a 300 wide card with insets 5 + 5 and hgap 4 gives 318.
		pref.width += insets.left + insets.right + getHgap() * 2;
		pref.height += insets.top + insets.bottom + getVgap() * 2;
		return pref;
	}
}
