/*
 * Builds the register screen's navigation side panel as two collapsible panes: a tools pane of
 * link buttons and a chart-of-accounts pane, both returned by getNavigatorPanels. The constructor
 * subscribes to the shared account cache, and each cache event is passed through an EDTrunner to
 * updateChartOfAccountsPane. That method either patches one chart entry in place or rebuilds the
 * whole chart view inside the stored scroll pane. The constructor also listens for a
 * "MyMoneyMemorizedTransaction" property on this component and forwards the id to the register
 * table actions. Chart updates land in wrappedCOAcontent, which exists only after
 * getNavigatorPanels has run.
 */
package com.talvefen.mymoney.ui.navigator;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.SimpleScrollPane;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Navigation Panel for the Register Main screen
 * 
 */
@SuppressWarnings("serial")
public class RegisterNavigator extends Navigator {

	protected CollapsiblePane chartOfAccountsPane;
	protected SimpleScrollPane wrappedCOAcontent;
	protected SimpleScrollPane wrappedToolsContent;

	/**
	 * Shared cache singleton; the listener added in the constructor is the only way account
	 * changes reach the chart.
	 */
	protected CachedAccounts ca = CachedAccounts.getInstance();
	/**
	 * Owns the chart entries and the selection, so the selection getters work even before any pane
	 * is built.
	 */
	protected ChartOfAccounts coa = new ChartOfAccounts();
	
	public RegisterNavigator(){
		setRibbonImage(0);
		// The event is final so the anonymous EDTrunner can capture it; the pane change runs
		// inside that runner's edtCode rather than directly in the cache listener.
		ca.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				new EDTrunner(){
					@Override
					public void edtCode(){
						updateChartOfAccountsPane(evt);
					}
				}.run();
			}
		});
		setName("RegisterNavigator");
		// Registered under the same string passed to setName just above.
		UiUtil.registerRunningComponent("RegisterNavigator", this);
		
		// A null value or -1 is ignored; any other value is cast to Long and becomes the source of
		// an ActionEvent with id -1 handed to a fresh actionProcessMemorizedTransaction.
		addPropertyChangeListener("MyMoneyMemorizedTransaction", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				if (evt.getNewValue()!=null){
					if ((Long)evt.getNewValue()==-1){
						return;
					}
					(new RegisterTableActions()).new actionProcessMemorizedTransaction().actionPerformed(new ActionEvent(evt.getNewValue(), -1, null));
					
				}
			}
		});
		
	}
	
	
	/**
	 * Each call builds both panes anew, tools first and chart second, which replaces
	 * wrappedToolsContent, wrappedCOAcontent and chartOfAccountsPane.
	 */
	public Vector<CollapsiblePane> getNavigatorPanels(){
		
		Vector<CollapsiblePane> v = new Vector<CollapsiblePane>();
		v.add(createAccountToolsPane());
		chartOfAccountsPane = createChartOfAccountsPane();
		v.add(chartOfAccountsPane);
		return v;
	}
	
	
	protected CollapsiblePane createAccountToolsPane() {
		CollapsiblePane pane = new CollapsiblePane(I18n.getString("frame.navigator.tools","Account Tools"));
		pane.setTitleIcon(MIconsFactory.getImageIcon("resources/icons/appicons/48x48/accounttools.png"));
		pane.setEmphasized(true);
		
		wrappedToolsContent = UiUtil.createSimpleScrollableForm(rebuildAccountToolsPane());
		pane.setContentPane(wrappedToolsContent);

		return pane;
	}
	
	
	/**
	 * The shared navigationButtons list is emptied first, so repeated rebuilds do not pile up
	 * stale buttons. The layout gap is 2 on macOS and 6 elsewhere.
	 */
	protected JPanel rebuildAccountToolsPane(){
		JPanel content = new JPanel();
		content.setOpaque(false);
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, SystemUtil.isMacOs()?2:6));
		
		ToolboxButton btn;
		navigationButtons.removeAllElements();

		// The event ids given to each link distinguish the commands; these three use the navigator
		// itself as the event source.
		btn = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("navigator.tools.reconcileaccount","Reconcile this Account"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_r.png"),
				new ActionEvent(this,7,"RegisterNavigator"));
		navigationButtons.add(btn);
		content.add(btn,"Center");

		btn = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("navigator.tools.editaccount","Edit Account details"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"),
				new ActionEvent(this,5,"RegisterNavigator"));
		navigationButtons.add(btn);
		content.add(btn,"Center");

		btn = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("navigator.tools.onlineaccount","Setup bank connection"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_blue.png"),
				new ActionEvent(this,8,"RegisterNavigator"));
		navigationButtons.add(btn);
		content.add(btn,"Center");

		
		content.add(createSeparator());
		
		// The Context menu items 'as links'
		ToolboxButton ctxMenuLink;
		
		ctxMenuLink = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("menu.popup.copyto", "Copy Transaction To .."),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/arrow_divide.png"), null);
		// The button must exist before it can be the event's source, so it is created with a null
		// event and given one afterwards. Copy, move, analytics, quick edit and mark links are
		// built this way, while merge, delete and tag use the navigator as source.
		ctxMenuLink.setActionEvent(new ActionEvent(ctxMenuLink, 173, "RegisterNavigator"));
		navigationButtons.add(ctxMenuLink);
		content.add(ctxMenuLink, "Center");
		
		ctxMenuLink = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("menu.popup.moveto", "Move Transaction To .."),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"), null);
		ctxMenuLink.setActionEvent(new ActionEvent(ctxMenuLink, 175, "RegisterNavigator"));
		navigationButtons.add(ctxMenuLink);
		content.add(ctxMenuLink, "Center");
		
		ctxMenuLink = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("menu.popup.mergetransaction", "Merge Transactions"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"),
				new ActionEvent(this,181,"RegisterNavigator"));
		navigationButtons.add(ctxMenuLink);
		content.add(ctxMenuLink, "Center");

		ctxMenuLink = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("menu.popup.delete", "Delete Transaction"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"), 
				new ActionEvent(this,174,"RegisterNavigator"));
		navigationButtons.add(ctxMenuLink);
		content.add(ctxMenuLink, "Center");

		ctxMenuLink = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("menu.popup.tagtransaction", "Tag Transactions"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_label.png"), 
				new ActionEvent(this,179,"RegisterNavigator"));
		navigationButtons.add(ctxMenuLink);
		content.add(ctxMenuLink, "Center");

		
		// ------------------------------------
		content.add(createSeparator());
		
		// Links that share the down-arrow bullet icon are also given their own button as the event
		// source.
		ctxMenuLink = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("menu.popup.analytics", "Quick Analytics .."),
				MIconsFactory.getImageIcon("resources/icons/appicons/13x13/bullet_arrow_down.png"), null);
		ctxMenuLink.setActionEvent(new ActionEvent(ctxMenuLink,177, "RegisterNavigator"));
		navigationButtons.add(ctxMenuLink);
		content.add(ctxMenuLink, "Center");
		
		ctxMenuLink = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("menu.popup.edit", "Quick Edit .."),
				MIconsFactory.getImageIcon("resources/icons/appicons/13x13/bullet_arrow_down.png"), null);
		ctxMenuLink.setActionEvent(new ActionEvent(ctxMenuLink,176, "RegisterNavigator"));
		navigationButtons.add(ctxMenuLink);
		content.add(ctxMenuLink, "Center");
		
		ctxMenuLink = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("menu.popup.marktransaction", "Mark Transaction As:"),
				MIconsFactory.getImageIcon("resources/icons/appicons/13x13/bullet_arrow_down.png"), null);
		ctxMenuLink.setActionEvent(new ActionEvent(ctxMenuLink,171, "RegisterNavigator"));
		navigationButtons.add(ctxMenuLink);
		content.add(ctxMenuLink, "Center");
		
		content.setBorder(createContentBorder());
		return content;
	}
	
	
	protected CollapsiblePane createChartOfAccountsPane() {
		// The pane is persisted under the key "pageChartOfAccounts", and the final true argument
		// is passed through to UiUtil.
		CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(I18n.getString("frame.navigator.coa","Chart of Accounts"), null, "pageChartOfAccounts", true);
		pane.setStyle(0);
		pane.setTitleIcon(MIconsFactory.getImageIcon("resources/icons/appicons/48x48/compass.png"));
		pane.setEmphasized(true);

		// The scroll pane is kept so later updates can swap its viewport view instead of
		// rebuilding the collapsible pane.
		wrappedCOAcontent = UiUtil.createSimpleScrollableForm(coa.rebuildChartOfAccountsPane());
		pane.setContentPane(wrappedCOAcontent);
		
		return pane;
	}
	
	
	
	/**
	 * Updates the Chart of Accounts
	 * @param evt
	 */
	public void updateChartOfAccountsPane(PropertyChangeEvent evt) {
		
        // Old and new values both null means the whole account list was reloaded, so the chart is
        // rebuilt when its scroll pane exists.
        if (evt == null) return;
        
        // Check if the Chart of Accounts got all accounts at once
        if ((evt.getOldValue()==null)&&(evt.getNewValue()==null)){
        	if (wrappedCOAcontent!=null)
        		wrappedCOAcontent.setViewportView(coa.rebuildChartOfAccountsPane());
        	return;
        }
        
        // Single account was added or modified
        if ((evt.getNewValue()!=null)&&(evt.getNewValue() instanceof AccountValueModel)){
        	// Rebuilding is needed only when the entry's visibility could change; otherwise the
        	// existing entry is patched.
        	AccountValueModel updatedAccount = (AccountValueModel)evt.getNewValue();
        	ChartOfAccounts.ChartOfAccountsEntry entry = coa.findAccount(updatedAccount);
        	// Example: an existing entry goes from open to open, so its visible state is unchanged
        	// and this branch is taken. Going from open to closed, or an account with no entry
        	// yet, falls to the else branch.
        	if (entry != null && (
        			(entry.getAccount().isClosed() && updatedAccount.isClosed() ) || // still closed
        			(!entry.getAccount().isClosed() && !updatedAccount.isClosed() )  // or still open
        		)){
        		// still the same visible state, just 'copy' content
        		boolean needToRebuild = false;
        		
        		// When only favorites are shown, flipping the favorite flag adds or removes the
        		// account from view, so a rebuild is forced.
        		if (Environment.getBooleanProperty("CoAFavAccountsOnly") && 
        			((entry.getAccount().isFavorite() && !updatedAccount.isFavorite()) || 
        		   	 (!entry.getAccount().isFavorite() && updatedAccount.isFavorite()) )
        		   ){
        			needToRebuild = true;
        		}
        		// A changed category also forces a rebuild.
        		if (entry.getAccount().getCategory() != updatedAccount.getCategory()){
        			needToRebuild = true;
        		}
        		
        		// The entry gets the new account before either path, so both the rebuild and
        		// updateAccountEntry see current data.
        		entry.setAccount(updatedAccount);
        		
        		if (needToRebuild)
        			wrappedCOAcontent.setViewportView(coa.rebuildChartOfAccountsPane());
        		else
        			coa.updateAccountEntry(entry);
        		
        	} else {
        		// new entry or visible state change, rebuild pane
        		if (entry!=null)
        			entry.setAccount(updatedAccount);
        		// Here the account is new or its closed state flipped.
        		if (wrappedCOAcontent!=null){
        			// With the favorites-only filter, a non-favorite stays hidden, so an existing
        			// entry is only patched and a new non-favorite causes no view change.
        			if (Environment.getBooleanProperty("CoAFavAccountsOnly")){
        				if (updatedAccount.isFavorite())
                			wrappedCOAcontent.setViewportView(coa.rebuildChartOfAccountsPane());
                		else{
                			if (entry!=null)
                				coa.updateAccountEntry(entry);
                		}
        				
        			} else {
        				wrappedCOAcontent.setViewportView(coa.rebuildChartOfAccountsPane());
        			}        			
        		}
        			
        	}
        // account was removed
        }else if (evt.getNewValue()==null && evt.getOldValue()!=null){
        	// A null new value with a non-null old value is treated as a removed account, and the
        	// whole chart is rebuilt.
        	wrappedCOAcontent.setViewportView(coa.rebuildChartOfAccountsPane());
        }
	}
	
	
	/**
	 * Selection is held by the chart model, not by this panel.
	 */
	public AccountValueModel getSelectedAccount(){
		return coa.getSelectedAccount();
	}
	
	public void setSelectedAccount(AccountValueModel selectedAccount) {
		coa.setSelectedAccount(selectedAccount);
	}

	public ChartOfAccounts getCoa() {
		return coa;
	}

	/**
	 * Replacing the model does not change the view already in wrappedCOAcontent; the new model is
	 * shown only after the next rebuild.
	 */
	public void setCoa(ChartOfAccounts coa) {
		this.coa = coa;
	}

}
