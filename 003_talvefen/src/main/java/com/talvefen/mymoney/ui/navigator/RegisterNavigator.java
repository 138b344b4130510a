package com.talvefen.mymoney.ui.navigator;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.SimpleScrollPane;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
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
 * @description 
 * Default Navigator for use in activity views. Provides shortcuts 
 * to accounts and transaction options (depending on the view)
 * 
 *
 */
public class RegisterNavigator extends Navigator {

	protected CollapsiblePane chartOfAccounts;
	protected SimpleScrollPane wrappedCOAcontent; 
	protected SimpleScrollPane wrappedToolsContent; 

	/**
	 * Shared account cache; its change events drive updateChartOfAccountsPane.
	 */
	protected CachedAccounts ca = CachedAccounts.getInstance(moneyView);
	protected ChartOfAccounts coa = new ChartOfAccounts();
	
	
	/**
	 * Default Contructor
	 */
	public RegisterNavigator(MoneyView moneyView) {
		super(moneyView);
		
		// Set before anything else so the art pack and sizes are known by the first paint.
		setRibbonImage(Navigator.RIBBON_TYPE_CHECKBOOK);
		
		ca.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				(new EDTrunner() {
					public void edtCode() {
						updateChartOfAccountsPane(evt);
					}
				}).run();
				
			}
		});
		
		this.setName("RegisterNavigator");
		// Registered under the same name set on the component, which lets other code look this
		// navigator up.
		UiUtil.registerRunningComponent("RegisterNavigator", this);

		// The memorized transactions list, shown from this navigator, reports the entry picked
		// with Enter here; -1 means none was picked.
		addPropertyChangeListener("MyMoneyMemorizedTransaction", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				if (evt.getNewValue() != null && (Long) evt.getNewValue() != -1) {
					(new RegisterTableActions()).new actionProcessMemorizedTransaction().actionPerformed(new ActionEvent(evt.getNewValue(), -1, null));
				}
			}
		});
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.talvefen.mymoney.ui.navigator.Navigator#getNavigatorPanels()
	 */
	@Override
	public Vector<CollapsiblePane> getNavigatorPanels() {
		Vector<CollapsiblePane> v = new Vector<CollapsiblePane>();
		
		v.add(createAccountToolsPane());
		// remember new CoA so we can update it at a later stage
		chartOfAccounts = createChartOfAccountsPane();
		v.add(chartOfAccounts);
		return v;
	}
	
	
	/**
	 * Create account tools pane
	 * 
	 * @return
	 */
	protected CollapsiblePane createAccountToolsPane() {
		CollapsiblePane pane = new CollapsiblePane(
				I18n.getString("frame.navigator.tools", "Account Tools"));
		pane.setTitleIcon(MIconsFactory.getImageIcon(
						"resources/icons/appicons/48x48/accounttools.png"));
		pane.setEmphasized(true);
		
		wrappedToolsContent = UiUtil.createSimpleScrollableForm(
									rebuildAccountToolsPane());
		pane.setContentPane(wrappedToolsContent);
				
		return pane;
	}
	
	
	/**
	 * Build Account Tools Pane tools
	 * 
	 * @return
	 */
	protected JPanel rebuildAccountToolsPane() {
		JPanel content = new JPanel();
		content.setOpaque( false );
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		ToolboxButton reconcileAccount;
		ToolboxButton editAccount;
		ToolboxButton voyager;
		
		// The list is cleared before rebuilding, so it only ever holds the buttons of the latest
		// build.
		navigationButtons.removeAllElements();

		reconcileAccount = NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.reconcileaccount",
														"Reconcile this Account"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_r.png"),
				new ActionEvent(this,
									Constants.MenuActions.CMD_ACNT_BALANCE,
									RegisterNavigator.class.getSimpleName()));
				
		
		navigationButtons.add(reconcileAccount);
		content.add(reconcileAccount, "Center");

		editAccount = NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.editaccount",
														"Edit Account details"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"),
				new ActionEvent(this,
									Constants.MenuActions.CMD_ACNT_EDIT,
									RegisterNavigator.class.getSimpleName()));
		
		navigationButtons.add(editAccount);
		content.add(editAccount, "Center");

		
		/*
		 * Copy, Move, Delete Transaction section
		 */
		content.add(createSeparator());
		ToolboxButton copyTransaction = NavigatorLinkButton.createHyperlinkButton(I18n.getString("menu.popup.copyto",
															"Copy Transaction To .."),
			MIconsFactory.getImageIcon("resources/icons/appicons/16x16/arrow_divide.png"), null
				);
			copyTransaction.setActionEvent(new ActionEvent(copyTransaction,
					173,
					RegisterNavigator.class.getSimpleName()));
		
			navigationButtons.add(copyTransaction);
			content.add(copyTransaction, "Center");
			
			
		ToolboxButton moveTransaction = NavigatorLinkButton.createHyperlinkButton(I18n.getString("menu.popup.moveto",
															"Move Transaction To .."),
			MIconsFactory.getImageIcon("resources/icons/appicons/16x16/arrow_merge.png"), null
				);
			moveTransaction.setActionEvent(new ActionEvent(moveTransaction,
					175,
					RegisterNavigator.class.getSimpleName()));
			
		
			navigationButtons.add(moveTransaction);
			content.add(moveTransaction, "Center");
			
		ToolboxButton deleteTransaction = NavigatorLinkButton.createHyperlinkButton(I18n.getString("menu.popup.delete",
															"Delete Transaction"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"),
				new ActionEvent(this,
						174,
						RegisterNavigator.class.getSimpleName()));
		
			navigationButtons.add(deleteTransaction);
			content.add(deleteTransaction, "Center");
			
		content.add(createSeparator());
		/*
		 * Analytics
		 */
		voyager = NavigatorLinkButton.createHyperlinkButton(I18n.getString("menu.popup.analytics",
															"Quick Analytics .."),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/chart_curve.png"),
				null);
		voyager.setActionEvent(new ActionEvent(voyager,
							Constants.MenuActions.CMD_WINDOW_VOYAGER,
							RegisterNavigator.class.getSimpleName()));
		
			navigationButtons.add(voyager);
			content.add(voyager, "Center");
			
			
		/*
		 * Quick Edit
		 */
		ToolboxButton quickEdit = NavigatorLinkButton.createHyperlinkButton(I18n.getString("menu.popup.edit",
														"Quick Edit .."),
		MIconsFactory.getImageIcon("resources/icons/appicons/16x16/bullet_arrow_down.png"),
		null);
		quickEdit.setActionEvent(new ActionEvent(quickEdit,
					176,
					RegisterNavigator.class.getSimpleName()));
		
		navigationButtons.add(quickEdit);
		content.add(quickEdit, "Center");
		
		/*
		 * Change Transaction state
		 */
		ToolboxButton changeState = NavigatorLinkButton.createHyperlinkButton(I18n.getString("menu.popup.marktransaction","Mark Transaction As:"),
					MIconsFactory.getImageIcon("resources/icons/appicons/16x16/bullet_arrow_down.png"),
					null);
		changeState.setActionEvent(new ActionEvent(changeState,
					171,
					RegisterNavigator.class.getSimpleName()));
		
		navigationButtons.add(changeState);
		content.add(changeState, "Center");
		
		
		// Final border for content
		content.setBorder(createContentBorder());
		return content; 
	}
	

	/**
	 * Create Chart of Accounts Pane
	 * 
	 * @return collapsible pane
	 */
	protected CollapsiblePane createChartOfAccountsPane() {
		CollapsiblePane pane = new CollapsiblePane(
				I18n.getString("frame.navigator.coa", "Chart of Accounts"));
		pane.setTitleIcon(MIconsFactory.getImageIcon(
		"resources/icons/appicons/48x48/compass.png"));
		pane.setEmphasized(true);
		
		wrappedCOAcontent = UiUtil.createSimpleScrollableForm(
				coa.rebuildChartOfAccountsPane());
		pane.setContentPane(wrappedCOAcontent);
		
		return pane;
	}
	/**
	 * Method that updates the {@link ChartOfAccounts} navigator pane
	 * when cached accounts have changed.
	 * 
	 * @param evt
	 */
	public void updateChartOfAccountsPane(final PropertyChangeEvent evt) {

		if(evt == null) {
			return;
		}
		
		// A change with no old and no new value means the whole cache changed, so the whole chart
		// is rebuilt.
		if( (evt.getOldValue() == null) && (evt.getNewValue() == null) ) {
			if(wrappedCOAcontent != null) {
				/* 
				 * We're always kind of wrapped, as the rebuild method
				 * re-initializes the CoA be creating a new JPanel object.
				 * So we have to set the Viewport here again.
				 */
				wrappedCOAcontent.setViewportView(coa.rebuildChartOfAccountsPane());
			}

		} else if ( (evt.getNewValue() != null) &&
				evt.getNewValue() instanceof AccountValueModel) {
			AccountValueModel updatedAccount = (AccountValueModel) evt.getNewValue();
			/* 
			 * Look up the cached entry. If it is missing or its closed state
			 * changed, the tree view has to be rebuilt as the hierarchy
			 * may have changed, too
			 */
			ChartOfAccounts.ChartOfAccountsEntry entry = coa.findAccount(updatedAccount);
			// cached and closed state unchanged
			if(	entry != null &&
				(!entry.getAccount().isClosed() || updatedAccount.isClosed()) &&
				(entry.getAccount().isClosed() || !updatedAccount.isClosed()) )
			    {
				
				boolean needToRebuild = false;
				/* if favorite-settings are used, we update if needed */
				if( Environment.getBooleanProperty("CoAFavAccountsOnly")) {
					// The favorite flag flipped; with favorites-only display this changes which
					// accounts appear.
					if( ( entry.getAccount().isFavorite() &&
								(!updatedAccount.isFavorite()) )||
								(!entry.getAccount().isFavorite() &&
								updatedAccount.isFavorite()) ) {
						needToRebuild = true;
					}
				}

				// A category change moves the account to another branch of the tree, so a simple
				// update is not enough.
				if(entry.getAccount().getCategory() != 
					updatedAccount.getCategory()) {
					needToRebuild = true;
				}
				
				// The cached entry is updated before either path so that a rebuild or an in-place
				// update reads the new values.
				entry.setAccount(updatedAccount);
				if(needToRebuild) {
					wrappedCOAcontent.setViewportView(coa.rebuildChartOfAccountsPane());
				} else {
					/* we just update the view, not the model! */
					coa.updateAccountEntry(entry);
				}
				
			} else {
				// The account is new to the chart, or its closed state changed, so the hierarchy
				// may differ and is rebuilt unless only a non-favorite changed.
				if(entry!=null) {
					entry.setAccount(updatedAccount);
				}
				if(wrappedCOAcontent != null) {
					if( Environment.getBooleanProperty("CoAFavAccountsOnly")) {
						/* If account is set to fav, we rebuild the whole
						 * view, if not and we have the item already cached
						 * we just update it
						 */
						if( updatedAccount.isFavorite()) {
							wrappedCOAcontent.setViewportView(coa.rebuildChartOfAccountsPane());
						} else {
							if(entry != null) {
								coa.updateAccountEntry(entry);
							}
						}
					} else {
						wrappedCOAcontent.setViewportView(coa.rebuildChartOfAccountsPane());
					}
				}
			}
		} else if ((evt.getNewValue() == null) && 
							(evt.getOldValue() != null)) {
			// A removed account, shown by an old value with no new one, always forces a rebuild.
			wrappedCOAcontent.setViewportView(coa.rebuildChartOfAccountsPane());
		} else if ( (!(evt.getNewValue() instanceof AccountValueModel))) {
			// Any other kind of new value is handled by rebuilding the whole chart.
			wrappedCOAcontent.setViewportView(coa.rebuildChartOfAccountsPane());
		}
	}

	/**
	 * Getter for currently selected Account 
	 * 
	 * @return the selectedAccount
	 */
	public AccountValueModel getSelectedAccount() {
		return coa.getSelectedAccount();
	}

	/**
	 * @param selectedAccount the selectedAccount to set
	 */
	public void setSelectedAccount(AccountValueModel selectedAccount) {
		coa.setSelectedAccount(selectedAccount);
		// the account the register shows is the one the view's other screens act on
		moneyView.setSelectedAccount(selectedAccount);
	}

	/**
	 * @return the coa
	 */
	public ChartOfAccounts getCoa() {
		return coa;
	}

	/**
	 * @param coa the coa to set
	 */
	public void setCoa(ChartOfAccounts coa) {
		this.coa = coa;
	}
}
