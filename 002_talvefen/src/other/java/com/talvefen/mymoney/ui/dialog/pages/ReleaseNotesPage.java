/*
 * Shows the release notes as a single collapsible section inside an option page. The page and
 * other callers both get that section from the static factory, which loads it from a bundled HTML
 * resource.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 
 * Page showing the release notes.
 *
 */
public class ReleaseNotesPage	extends AbstractOptionPage {

	public ReleaseNotesPage(String title, Icon icon) {
		super(title, icon);
	}

	@Override
	public JComponent createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 
				10, 8, 10));

		// The section is created collapsed. The vertical strut added after it takes the VARY
		// constraint, so it is the part that stretches.
		content.add(createReleaseNotesPage(false), BorderLayout.CENTER);
		content.add(Box.createVerticalStrut(6), JideBoxLayout.VARY);
				
		return (content);
	} 
	
	/**
	 * Static so code outside this page can build the same section. isExpanded is passed straight
	 * through, so callers choose the initial state; this page passes false.
	 */
	public static CollapsiblePane createReleaseNotesPage(boolean isExpanded) {
		return (createCollapsiblePage(I18n.getString("dialog.about.readme", "Release Notes"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/ledger.png"), "resources/html/releasenotes.html", isExpanded));
	}
}
