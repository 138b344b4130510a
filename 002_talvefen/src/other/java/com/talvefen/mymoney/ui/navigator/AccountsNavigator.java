/*
 * Builds the "Account Tools" panel that this navigator contributes to the application's navigator
 * area. getNavigatorPanels returns a vector holding only the pane made by createAccountToolsPane.
 * That method creates hyperlink buttons, each carrying an ActionEvent whose source is this
 * navigator and whose id differs per button. It adds them to the inherited navigationButtons list,
 * stacks them vertically in a content panel, and appends a nested "Navigator" sub-pane with a link
 * to the account register. Every label comes from I18n, with an English default passed alongside
 * the key.
 */
package com.talvefen.mymoney.ui.navigator;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.datatypes.InplaceSelectableType;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class AccountsNavigator extends Navigator {
	/**
	 * The view is handed straight to the Navigator constructor; this class keeps no reference of
	 * its own.
	 */
	public AccountsNavigator(MoneyView view) {
		super(view);
		setRibbonImage(1);
	}
	
	@Override
	public Vector<CollapsiblePane> getNavigatorPanels() {
		Vector<CollapsiblePane> panel = new Vector<CollapsiblePane>();
		panel.add(createAccountToolsPane());
		return panel;
	}

	protected CollapsiblePane createAccountToolsPane() {
		CollapsiblePane myExplorerBarPane = new CollapsiblePane(I18n.getString("frame.navigator.tools", "Account Tools"));
		myExplorerBarPane.setTitleIcon(MIconsFactory.getImageIcon("resources/icons/appicons/48x48/account_caliper.png"));
		
		JPanel myContentPane = new JPanel();
		myContentPane.setOpaque(false);
		// The third JideBoxLayout argument is the gap between stacked children: 2 on macOS and 6
		// elsewhere.
		myContentPane.setLayout(new JideBoxLayout(myContentPane, JideBoxLayout.Y_AXIS, (SystemUtil.isMacOs()) ? 2 : 6));
		
		// reconcile account Link
		navigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.reconcileaccount", "Reconcile this Account"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_r.png"), new ActionEvent(this, 135, null)));
		
		// The same empty icon is reused for add, rename and close, presumably so these labels line
		// up with the iconed entries.
		navigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.addaccount", "Add a new Account"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"), new ActionEvent(this, 6, null)));
		navigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.renameaccount", "Rename this Account"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"), new ActionEvent(this, 129, null)));
		navigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.editaccount", "Edit Account details"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), new ActionEvent(this, 133, null)));
		navigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.onlineaccount", "Setup bank connection"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_blue.png"), new ActionEvent(this, 136, null)));
		navigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.favaccount", "Mark Account as favorite"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/fav.png"), new ActionEvent(this, 132, null)));
		navigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.closeaccount", "Close this Account"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"), new ActionEvent(this, 131, null)));
		navigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.deleteaccount", "Permanently delete this Account"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"), new ActionEvent(this, 130, null)));
		
		// Iterates over the whole navigationButtons list, and the cast requires every element to
		// be a ToolboxButton, otherwise a ClassCastException is thrown.
		for (InplaceSelectableType button : navigationButtons) {
			myContentPane.add((ToolboxButton) button, "Center");
		}
		
		// The rigid area separates the tool links from the sub-pane that follows.
		myContentPane.add(UiUtil.createRigidArea());
		
		// The register link goes directly into this sub-pane and is not added to
		// navigationButtons.
		CollapsiblePane navigatorPane = createSubCollpasiblePane(I18n.getString("frame.navigator.navigator", "Navigator"));
		navigatorPane.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.goto.register", "Go to Account register"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/goto.png"), new ActionEvent(this, 30, null)));
		myContentPane.add(navigatorPane, "Center");

		myContentPane.setBorder(createContentBorder());
		myExplorerBarPane.setContentPane(myContentPane);
		// Emphasis is set only after the content pane is attached, just before the pane is
		// returned.
		myExplorerBarPane.setEmphasized(true);
		return myExplorerBarPane;
	}
}
