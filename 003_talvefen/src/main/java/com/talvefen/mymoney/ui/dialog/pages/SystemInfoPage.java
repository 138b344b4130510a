/*
 * Builds an option page with one persisted collapsible pane that holds the system information
 * panel made by MSystemInfo for the current view. If building that panel throws, the page still
 * shows the pane, just without the information.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.shared.view.MoneyView;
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

/**
 * Panel which show all system properties and other useful info
 */
public class SystemInfoPage extends AbstractOptionPage {

	public SystemInfoPage(String pageName, Icon icon, MoneyView moneyView) {
	    super(pageName, icon, moneyView);
	}

	@Override
	public JComponent createContentPanel() {
		// main panel 
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content,JideBoxLayout.Y_AXIS,2));
		content.setBorder(BorderFactory.createEmptyBorder(8,10,8,10));

		// create collapsible pane instances
		CollapsiblePane  pane1 = UiUtil.createPersistedCollpasiblePane( 
				getTitle(),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/ledger.png"), 
				"pageSytemInfo"
		);

		// The spacer and the information panel are added inside the same try, so a failure from
		// MSystemInfo doesn't stop the page from being built.
		try {			
			pane1.getContentPane().add(UiUtil.createRigidArea());
			pane1.getContentPane().add(new MSystemInfo().getUIPanel(moneyView),BorderLayout.CENTER);
		} catch ( Exception e ) {
			// ignored, the page is shown without system info
		}

		content.add(pane1,BorderLayout.CENTER);
		// The strut uses the "vary" constraint so it takes the leftover height and the pane stays
		// at the top.
		content.add(Box.createVerticalStrut(6),"vary");
	
		return content;
	}
}
