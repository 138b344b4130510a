/*
 * Builds the "Lists and Categories" navigation panel. It is one root pane holding a stack of
 * collapsible sub-panes, one per list kind: payees, financial institutions, transaction
 * categories, memorized transactions, tags, and securities when the license enables investments.
 * createListOptionsPane creates each sub-pane, and createEntryLinks fills it with hyperlink
 * buttons whose ActionEvent source is a category object naming the list; it also records the
 * buttons in the inherited navigationButtons and the pane in systemLists. Expanding any sub-pane
 * runs toggleExpandLogic, which routes a go-to-lists command for that pane and collapses the rest,
 * so the sub-panes act like an accordion.
 */
package com.talvefen.mymoney.ui.navigator;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.AccountCategoryEnum;
import com.talvefen.mymoney.shared.datatypes.MemorizedCategory;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JPanel;

public class ListNavigator extends Navigator {
	
	/**
	 * Localized titles resolved once in the constructor. They serve both as sub-pane titles and as
	 * pane names, and toggleExpandLogic maps an expanding pane back to its category by comparing
	 * its name with these strings.
	 */
	String sListPayeesName;
	String sListFIName;
	String sTransactionCategoriesName;
	String sMemorizedTransacionsName;
	String sListTags;
	String sListSecurities;
		
	/**
	 * Every sub-pane passed to createEntryLinks, in creation order; toggleExpandLogic walks it to
	 * collapse the siblings of an expanding pane.
	 */
	Vector<CollapsiblePane> systemLists = new Vector<CollapsiblePane>();
	
	public ListNavigator(MoneyView moneyView) {
		super(moneyView);
		// The base class appends this index to the art pack location, so the image loaded is the
		// pack's "2.png".
		setRibbonImage(RIBBON_TYPE_LISTS);
		sListPayeesName= I18n.getString("frame.navigator.payees","List of Payees");
		sListFIName= I18n.getString("frame.navigator.fi","Financial Institutions");
		sTransactionCategoriesName= I18n.getString("frame.navigator.categories","Transaction Categories");
		sMemorizedTransacionsName= I18n.getString("frame.navigator.memorized","Memorized Transactions");
		sListTags= I18n.getString("frame.navigator.tags","List of Tags");
		sListSecurities= I18n.getString("frame.navigator.securities","List of Securities");
    }
    
    
    @Override
    public Vector<CollapsiblePane> getNavigatorPanels() {
        // Each call builds a fresh pane tree, and each build appends its buttons to
        // navigationButtons and its sub-panes to systemLists.
        Vector<CollapsiblePane> v = new Vector<CollapsiblePane>();
        v.add(createListOptionsPane());
        return v;
    }

	protected CollapsiblePane createListOptionsPane() {
        CollapsiblePane rootPane = new CollapsiblePane(I18n.getString("frame.navigator.lists","Lists and Categories"));
        rootPane.setTitleIcon(MIconsFactory.getImageIcon("resources/icons/appicons/48x48/archive.png"));
        
        JPanel content = new JPanel();
		content.setOpaque(false);
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS,2));

        // Only the payees pane starts expanded. The two-argument overload also sets the pane name
        // to the title, which toggleExpandLogic depends on.
        CollapsiblePane payeesPane= createSubCollpasiblePane(sListPayeesName,true);
        navigationButtons.addAll( createEntryLinks(payeesPane,PayeeCategory.INVALID) );
		content.add(payeesPane);
		content.add(UiUtil.createRigidArea());

        CollapsiblePane fiPane= createSubCollpasiblePane(sListFIName,false);
        navigationButtons.addAll( createEntryLinks(fiPane,AccountCategoryEnum.INVALID) );
		content.add(fiPane);
		content.add(UiUtil.createRigidArea());
        
        CollapsiblePane tranPane= createSubCollpasiblePane(sTransactionCategoriesName,false);
        navigationButtons.addAll( createEntryLinks(tranPane,TransactionCategory.INVALID) );
		content.add(tranPane);
		content.add(UiUtil.createRigidArea());

        CollapsiblePane templatesPane= createSubCollpasiblePane(sMemorizedTransacionsName,false);
        navigationButtons.addAll( createEntryLinks(templatesPane,MemorizedCategory.INVALID) );
		content.add(templatesPane);
		content.add(UiUtil.createRigidArea());
        
        CollapsiblePane tagsPane= createSubCollpasiblePane(sListTags,false);
        navigationButtons.addAll( createEntryLinks(tagsPane,TagCategory.INVALID) );
		content.add(tagsPane);
		content.add(UiUtil.createRigidArea());

        // The securities pane is tagged with SecurityCategory.STOCK rather than an INVALID
        // constant, and that tag also selects its Update Prices link.
        if ( moneyView.getAppInstance().getLicenseContent().isInvestmentsEnabled(moneyView)){
            CollapsiblePane securitiesPane= createSubCollpasiblePane(sListSecurities,false);
            navigationButtons.addAll( createEntryLinks(securitiesPane,SecurityCategory.STOCK) );
            content.add(securitiesPane);
            content.add(UiUtil.createRigidArea());
		}
		
		// Trailing filler with the "vary" constraint takes the leftover height, so the sub-panes
		// stay packed at the top.
		content.add(UiUtil.createRigidArea(),"vary");
		
	    content.setBorder(createContentBorder());
	    rootPane.setContentPane(content);
	    rootPane.setEmphasized(true);
	    
	    return rootPane;
	}


	
	/**
	 * The category becomes the source of every button's event, so the handler learns which list a
	 * command targets, and the event id carries the command. Categories are compared by reference.
	 * Payees and transaction categories get Add, Edit, Favorite, Delete, Merge and History.
	 * Financial institutions get the first five of these. Memorized transactions get Add, Edit and
	 * Delete. Tags get Add, Edit, Delete, Merge and History. Securities get Add, Edit, Favorite,
	 * Delete, Merge and Update Prices.
	 */
	protected Vector<ToolboxButton> createEntryLinks(final CollapsiblePane pane, Object category) {
		Vector<ToolboxButton> v= new Vector<ToolboxButton>();
		
		v.add(NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("navigator.tools.addnew","Add new"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"),
				new ActionEvent(category, Constants.MenuActions.CMD_LISTS_ADD,null))
		);	
		v.add(NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("navigator.tools.edit","Edit"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"),
				new ActionEvent(category, 152,null))
		);
		
		if ( category!=MemorizedCategory.INVALID && category!=TagCategory.INVALID) {
			v.add(NavigatorLinkButton.createHyperlinkButton(
					I18n.getString("navigator.tools.fav","Mark as favorite"),
					MIconsFactory.getImageIcon("resources/icons/appicons/16x16/favorites.png"),
					new ActionEvent(category, 151,null))
			);
		}
			
		v.add(NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("navigator.tools.delete","Delete"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"),
				new ActionEvent(category, 150,null))
		);

		if ( category!=MemorizedCategory.INVALID) {
			v.add(NavigatorLinkButton.createHyperlinkButton(
					I18n.getString("navigator.tools.merge","Merge .."),
					MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"),
					new ActionEvent(category, 156,null))
			);
		}
		if ( category==PayeeCategory.INVALID || category==TransactionCategory.INVALID || category==TagCategory.INVALID) {
			v.add(NavigatorLinkButton.createHyperlinkButton(
					I18n.getString("navigator.tools.history","History"),
					MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"),
					new ActionEvent(category, 157,null))
			);
		}
		if ( category==SecurityCategory.STOCK) {
			v.add(NavigatorLinkButton.createHyperlinkButton(
					I18n.getString("navigator.tools.quotes.update","Update Prices"),
					MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"),
					new ActionEvent(category, 89,null))
			);
		}

		// All buttons share the CENTER constraint, so the order built above is the display order.
		for ( ToolboxButton button : v ) {
			pane.add(button, BorderLayout.CENTER);
		}
		
		// Only paneExpanding acts, so the siblings collapse and the list command is routed as this
		// pane starts to expand.
		pane.addCollapsiblePaneListener( new CollapsiblePaneListener() {
			public void paneExpanding(CollapsiblePaneEvent event) { toggleExpandLogic(pane); }
			public void paneExpanded(CollapsiblePaneEvent event) {}
			public void paneCollapsing(CollapsiblePaneEvent event) {}
			public void paneCollapsed(CollapsiblePaneEvent event) {}
		});
		
		systemLists.add(pane);
		
		return v;
		
	}
	
	
	// Shows the list belonging to the expanding pane and collapses all the others
	void toggleExpandLogic(CollapsiblePane expandingPane) {
		// Exactly the pane equal to expandingPane gets its category resolved and routed, and every
		// other registered pane is collapsed. Example: expanding the tags pane routes an event
		// whose source is TagCategory.INVALID and collapses the payees, institutions, categories,
		// memorized and, if present, securities panes.
		for ( CollapsiblePane pane : systemLists) {
			if ( pane.equals(expandingPane)) {
				Object category=null;
				// Names are matched in this order, so if two localized titles were identical the
				// earlier branch would win. A name that matches none leaves category null.
				if ( pane.getName().equals(sListPayeesName ) )
					category=PayeeCategory.GENERAL;
				else if ( pane.getName().equals(sListFIName))
					category=AccountCategoryEnum.BANK;
				else if ( pane.getName().equals(sTransactionCategoriesName))
					category=TransactionCategory.INCOME;
				else if ( pane.getName().equals(sMemorizedTransacionsName))
					category=MemorizedCategory.TRANSACTION;
				else if ( pane.getName().equals(sListTags))
					category=TagCategory.INVALID;
				else if ( pane.getName().equals(sListSecurities))
					category=SecurityCategory.STOCK;
				
				// CMD_NAV_GOTOLISTS is routed once, for the expanding pane only.
				SystemActionHub.routeCommand(Constants.MenuActions.CMD_NAV_GOTOLISTS, new ActionEvent(category, Constants.MenuActions.CMD_NAV_GOTOLISTS,null) );
			} else {
				// A veto leaves that pane expanded, and the loop still goes on to the remaining
				// panes.
				try {
					pane.setCollapsed(true);
				} catch (PropertyVetoException ignored) {}
			}
		}
	}
	
}
