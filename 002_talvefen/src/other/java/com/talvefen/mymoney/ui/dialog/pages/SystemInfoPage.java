/*
 * Shows system information in one collapsible section of an option page. The section's state is
 * persisted under its own key. The information panel is added inside a try block, so if building
 * it fails the page still shows the section, with only the spacing added before it.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.util.MSystemInfo;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SystemInfoPage		extends AbstractOptionPage {

	public SystemInfoPage(String title, Icon icon) {
		super(title, icon);
	}

	@Override
	public JComponent createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 
				10, 8, 10));
		
		// The last argument is the key used to persist this pane's state. The title comes from the
		// page's own title.
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(getTitle(), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/ledger.png"), "pageSytemInfo");
		
		try {
			// Spacing goes in before the info panel, so it stays in the pane even if building the
			// panel throws.
			pane1.getContentPane().add(UiUtil.createRigidArea());
			pane1.getContentPane().add(new MSystemInfo().getUIPanel(), BorderLayout.CENTER);
		} catch (Exception e) {
			// system info is optional; show the page without it
		}
		
		content.add(pane1, BorderLayout.CENTER);
		// The strut takes the VARY constraint, so it is the part that stretches.
		content.add(Box.createVerticalStrut(6), JideBoxLayout.VARY);
				
		return content;
	}
}
