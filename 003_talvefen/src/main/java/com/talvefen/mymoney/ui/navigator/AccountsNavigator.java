/*
 * Builds the account tools side panel for a navigator: one collapsible pane that holds a vertical
 * column of hyperlink buttons, each firing an ActionEvent whose id selects an account command,
 * followed by a nested "Navigator" group that links to the account register. The constructor hands
 * the view to the superclass and picks a ribbon image, and getNavigatorPanels builds a new pane on
 * each call. Tool buttons are first appended to the inherited navigationButtons list and then
 * moved into the content panel in list order. On Mac OS the pane's title styling and the row
 * spacing differ from other systems.
 */
package com.talvefen.mymoney.ui.navigator;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;

public class AccountsNavigator extends Navigator {

    /**
	 * @param backRef
	 */
	public AccountsNavigator(MoneyView backRef) {
		super(backRef);
        setRibbonImage(1);
   }

	@Override
	public Vector<CollapsiblePane> getNavigatorPanels() {
        // Holds exactly one pane; the whole tool pane is rebuilt on each call rather than cached
        // here.
        Vector<CollapsiblePane> v = new Vector<CollapsiblePane>();
        v.add(createAccountToolsPane());
		return v;
	}
	
	/**
	 * Create the Account Tool Pane
	 */
    protected CollapsiblePane createAccountToolsPane() {
    	
        CollapsiblePane accountManipulationPane = new CollapsiblePane(I18n.getString("frame.navigator.tools", "Account Tools"));
        accountManipulationPane.setTitleIcon(MIconsFactory.getImageIcon("resources/icons/appicons/48x48/account_caliper.png"));
        // The three Mac-only settings give an emphasized title, no expand button and white title
        // text; other systems get emphasis only at the end of the method.
        if (SystemUtil.isMacOs()) accountManipulationPane.setEmphasized(true);
        if (SystemUtil.isMacOs()) accountManipulationPane.setShowExpandButton(false);
        if (SystemUtil.isMacOs()) accountManipulationPane.setForeground(Color.white);
        JPanel content = new JPanel();
        // Left transparent so the collapsible pane's own background shows behind the buttons.
        content.setOpaque(false);
        // Stacks children top to bottom, with a gap of 2 between them on Mac OS and 6 elsewhere.
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, SystemUtil.isMacOs() ? 2 : 6));
        
        /**
         * Reconcile Account
         */
        navigationButtons.add(
        		NavigatorLinkButton.createHyperlinkButton(
               		  	I18n.getString("navigator.tools.reconcileaccount", "Reconcile this Account"), 
               		  	MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_r.png"), 
               		  	new ActionEvent(this, 135, null)
               		));     
        
        /**
         * Add new Account
         */
        navigationButtons.add(
        		NavigatorLinkButton.createHyperlinkButton(
               		  	I18n.getString("navigator.tools.addaccount", "Add a new Account"), 
               		  	MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"), 
               		  	new ActionEvent(this, Constants.MenuActions.CMD_ACNT_ADD, null)
               		));        
        
        /**
         * Rename Account
         */
        navigationButtons.add(
        		NavigatorLinkButton.createHyperlinkButton(
               		  	I18n.getString("navigator.tools.renameaccount", "Rename this Account"), 
               		  	MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"), 
               		  	new ActionEvent(this, 129, null)
               		));        
        
        /**
         * Edit Account
         */
        navigationButtons.add(
        		NavigatorLinkButton.createHyperlinkButton(
               		  	I18n.getString("navigator.tools.editaccount", "Edit Account details"), 
               		  	MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), 
               		  	new ActionEvent(this, 133, null)
               		));
        
        /**
         * Online Banking
         */
        navigationButtons.add(
        		NavigatorLinkButton.createHyperlinkButton(
               		  	I18n.getString("navigator.tools.onlineaccount", "Setup bank connection"), 
               		  	MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_blue.png"), 
               		  	new ActionEvent(this, 136, null)
               		));        


        /**
         * Favorite Account
         */
        navigationButtons.add(
        		NavigatorLinkButton.createHyperlinkButton(
               		  	I18n.getString("navigator.tools.favaccount", "Mark Account as favorite"), 
               		  	MIconsFactory.getImageIcon("resources/icons/appicons/16x16/fav.png"), 
               		  	new ActionEvent(this, 132, null)
               		));        
        
        /**
         * Close Account
         */
        navigationButtons.add(
        		NavigatorLinkButton.createHyperlinkButton(
               		  	I18n.getString("navigator.tools.closeaccount", "Close this Account"), 
               		  	MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"), 
               		  	new ActionEvent(this, 131, null)
               		));
        
        /**
         * Delete Account
         */
        navigationButtons.add(
        		NavigatorLinkButton.createHyperlinkButton(
               		  	I18n.getString("navigator.tools.deleteaccount", "Permanently delete this Account"), 
               		  	MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"), 
               		  	new ActionEvent(this, 130, null)
               		));        

        // Walks every entry in the inherited navigationButtons list, so the buttons appear in the
        // order they were added above, from Reconcile down to Delete. Each entry is cast to
        // ToolboxButton, so an entry of any other InplaceSelectableType would throw a
        // ClassCastException here.
        for (InplaceSelectableType button : navigationButtons) {
        	content.add((ToolboxButton)button, BorderLayout.CENTER);
        }
		// Adds a fixed spacer so the tool links are set apart from the navigator group that
		// follows.
		content.add(UiUtil.createRigidArea());

		// Create navigator links group
		CollapsiblePane navLinksPane = createSubCollpasiblePane(I18n.getString("frame.navigator.navigator", "Navigator"));
        // This link goes straight into the sub-pane and is not added to navigationButtons, so the
        // loop above never places it among the tool buttons.
        navLinksPane.add(NavigatorLinkButton.createHyperlinkButton(
                		  	I18n.getString("navigator.goto.register","Go to Account register"), 
                		  	MIconsFactory.getImageIcon("resources/icons/appicons/16x16/goto.png"), 
                		  	new ActionEvent(this, Constants.MenuActions.CMD_NAV_GOTOREGISTER, null)
                		));
        // The nested group is added after the spacer, so it sits below all the tool buttons.
        content.add(navLinksPane, BorderLayout.CENTER);

		// The border is set once the content panel holds all of its children; it uses the
		// superclass's shared content border.
		content.setBorder(createContentBorder());  
		// Only now does the filled panel become the pane's content, so everything added above is
		// shown when the pane expands.
		accountManipulationPane.setContentPane(content);
        // Non-Mac systems get the emphasized title here, so both platforms end up emphasized, with
        // Mac OS having set it earlier.
        if (!SystemUtil.isMacOs()) accountManipulationPane.setEmphasized(true);
        return accountManipulationPane;
    }
}
