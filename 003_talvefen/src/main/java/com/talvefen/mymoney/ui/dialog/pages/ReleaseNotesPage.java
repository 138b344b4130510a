/*
 * Shows the product's release notes as an options page. One static method builds the collapsible
 * release-notes pane from the environment's product resources, and both createContentPanel and
 * outside callers use it.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;

public class ReleaseNotesPage extends AbstractOptionPage {

	
	
	public ReleaseNotesPage(String title, Icon icon,MoneyView moneyView) {
		super(title,icon,moneyView);
	}

	/**
	 * Places the release-notes pane, expanded, above a 6-pixel strut that takes up the remaining
	 * height.
	 */
	public JComponent createContentPanel() {

		Office2kPanel content = new Office2kPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		content.add(ReleaseNotesPage.createReleaseNotesPage(false, moneyView), "Center");
		content.add(Box.createVerticalStrut(6),  JideBoxLayout.VARY);
		return content;

	}
	/**
	 * Gets the release notes content from the environment's product resources and wraps it with a
	 * localized title and ledger icon; collapsed sets the pane's starting state.
	 */
	public static CollapsiblePane createReleaseNotesPage(boolean collapsed, MoneyView moneyView) {

		return AbstractOptionPage.createCollapsiblePage(I18n.getString("dialog.about.readme",
			"Release Notes"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/ledger.png"),
			moneyView.getEnvironment().getProduct().getAdaptableSystemResource().getApplicationReleaseNotesPage(),
			collapsed);

	}
	
}
