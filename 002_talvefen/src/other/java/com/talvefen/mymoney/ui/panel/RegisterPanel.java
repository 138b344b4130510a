/*
 * Displays the transaction register for one account: a sortable, filterable table under a filter
 * bar, plus a header line and an account info panel. createPanel must run first, since it builds
 * the table, the quick filter and the filter menu that rebuildRegisterTable and
 * setTableSelectionListeners use. The table starts on a placeholder account with id -1;
 * rebuildRegisterTable later swaps in a model for a real account, reapplies filters and sort
 * order, refreshes the header, syncs the quick transaction panel and scrolls. The account field is
 * shared by the rebuild, the header refresh and a cached-accounts listener that keeps the header
 * current.
 */
package com.talvefen.mymoney.ui.panel;

import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JideBorderLayout;
import com.talvefen.mymoney.adapter.RegisterTableSelectionAdapter;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.panel.HeaderPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.menu.CustomizeTableViewMenu;
import com.talvefen.mymoney.menu.RegisterFilterMenu;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.InplaceSelectableType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.RegisterTableMouseActions;
import com.talvefen.mymoney.ui.filter.RegisterTableQuickFilter;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Loads the detail - account register.
 * 
 */
public class RegisterPanel extends HeaderPanel {

	RegisterTable registerTable;
	RegisterTableQuickFilter filterField;
	/**
	 * Current account; null or the placeholder when no real account is shown, and read by the
	 * account-change listener to decide whether to refresh.
	 */
	AccountValueModel account;
	RegisterFilterMenu filterSplitButton;
	Vector<InplaceSelectableType> tableSelectionListeners;

	AccountRegisterInfoPanel infoPanel = new AccountRegisterInfoPanel();

	public RegisterPanel() {
		super(new JideBorderLayout(0, 0));
		setName("RegisterPanel");
		UiUtil.registerRunningComponent(getName(), this);
		setOpaque(true);
	}

	@Override
	public JComponent createInfoPanel() {
		return infoPanel.createAccountInfoPanel();
	}

	@Override
	public Component createPanel() {
		JPanel tablePanel = TableUtil.createTablePanel();

		// The table starts with a placeholder model; installFilterBar replaces it with the quick
		// filter's display model, so the filter must be built before any data is shown.
		registerTable = createEmptyTable();
		
		// Built before the filter bar because installFilterBar places this menu's component in the
		// bar.
		filterSplitButton = new RegisterFilterMenu(new ActionEvent(
				registerTable, -1, null));
		tablePanel.add(installFilterBar(filterSplitButton),
				BorderLayout.NORTH);

		tablePanel.add(TableUtil.wrapTable(registerTable),
				BorderLayout.CENTER);

		registerTable.adjustColumns();

        // A saved sort preference is applied only when the property holds a valid string;
        // otherwise the table keeps its default order.
        String sort_order = Environment.getProperty("RegisterSortOrder");

		if(StringUtils.isValid(sort_order))
			TableUtils.setSortableTablePreference(registerTable, sort_order);

        // Filters are applied only after the table and its model are in place, so they act on the
        // filtered display model.
        filterSplitButton.applyFilters();
        filterSplitButton.updateMenu(new ActionEvent(registerTable, -1, null));
        registerTable.getSelectionModel().addListSelectionListener(new RegisterTableSelectionAdapter());
        // Rows and header each get their own mouse-actions instance, both tied to the filter menu.
        registerTable.addMouseListener(new RegisterTableMouseActions(new ActionEvent(registerTable, -1, null), filterSplitButton));
        registerTable.getTableHeader().addMouseListener(new RegisterTableMouseActions(new ActionEvent(registerTable, -1, null), filterSplitButton));

		add(createHeaderPanel(MIconsFactory
				.getImageIcon("resources/icons/appicons/32x32/check.png")),
				BorderLayout.NORTH);

		add(tablePanel, BorderLayout.CENTER);

		return this;
	}

	public Dimension getMinimumSize() {
		return new Dimension(250, 250);
	}

	/**
	 * Creates the table which displays transactions info for a particular
	 * account without loading any data in it.
	 */
	private RegisterTable createEmptyTable() {

		// create a register table with an empty account
		RegisterTable table = new RegisterTable(
				new RegisterTableModelSortable(new RegisterTableModel(
						new AccountValueModel(-1L))), true);

		
		table.setName("RegisterTable");
		UiUtil.registerRunningComponent(table.getName(), table);
			
		// allow multi-select
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setSingleExpansion(true);

		// set the default size of the table
		table.setPreferredScrollableViewportSize(new Dimension(600, 400));

		// add listener for when an account is modified
		CachedAccounts.getInstance().addPropertyChangeListener(new PropertyChangeListener() {
			// Fires for every cached-account change but refreshes only when the new value is an
			// AccountValueModel with the shown account's id; the header is then rebuilt from this
			// panel's account field, not from the event's value, on the EDT.
			public void propertyChange(PropertyChangeEvent evt) {
				if(account != null && account.isValid() && evt.getNewValue() instanceof AccountValueModel)
					if(account.getId()==(((AccountValueModel) evt.getNewValue()).getId()))
						new EDTrunner(){
							public void edtCode() {
								setRegisterHeaderText(
										account.getName(),
										account.getOfxBalanceDate(),
										account.getReconciledBalance(),
										account.getTodaysBalance(),
										new Date(),
										account.getRunningBalance(),
										account.getAccountLocale());
							}
						}.run();
			}
		});

		return table;
	}

	/**
	 * Besides returning an empty model, this points the table at a new placeholder account, so
	 * calling it also resets the table's account.
	 */
	private RegisterTableModelSortable createInitialTableModel() {
		// create a register table by an empty model account
		AccountValueModel avm = new AccountValueModel(-1L);
		registerTable.setAccount(avm);
		return new RegisterTableModelSortable(
				new RegisterTableModel(avm));
	}
	
	private JPanel installFilterBar(RegisterFilterMenu filterSplitButton) {
		JPanel viewOptionsPanel = new JPanel(new BorderLayout(0, 0));
		UiUtil.setThemedLightBorder(viewOptionsPanel);

		Dimension filler = new Dimension(1, 0);

		// The quick filter owns the sortable model and exposes a filtered display model, which is
		// what the table actually shows.
		filterField = new RegisterTableQuickFilter(createInitialTableModel(), null);
		filterField.setTable(registerTable);
		// Selection is kept when table data changes, so refiltering does not drop the user's
		// selection.
		registerTable.setClearSelectionOnTableDataChanges(false);
		registerTable.setModel(filterField.getDisplayTableModel());

		// spaces out the header components
		viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);

		viewOptionsPanel.add(filterField, BorderLayout.CENTER);
		
		viewOptionsPanel.add(filterSplitButton.getMenu(), BorderLayout.BEFORE_LINE_BEGINS);

		CustomizeTableViewMenu customizeMenu = new CustomizeTableViewMenu(
				new ActionEvent(registerTable,
						-1, null));

		viewOptionsPanel.add(customizeMenu.getMenu(), BorderLayout.AFTER_LINE_ENDS);

		return viewOptionsPanel;
	}

	/*
	 * Loads an account view in an existing table or a new table. Filters
	 * transactions based on the selected table on the left.
	 */
	public void rebuildRegisterTable(final AccountValueModel avm) {
		
		// if there is a valid account, rebuild the table
		if(avm != null && avm.getId()!=-1L && filterField != null) {
			// Only a non-null account with an id other than the -1 placeholder, and only after
			// createPanel, takes this branch.
			account = avm;
			// The sort preference is read before the model swap and restored after filtering, so
			// the user's sort survives the new model.
			String sortOrder = TableUtils.getSortableTablePreference(registerTable);
			
			// after successfully initializing the table model, apply the filters
			filterField
					.setTableModel(new RegisterTableModelSortable(
							new RegisterTableModel(account)));

			// set transactions data and reset column widths
			registerTable.setModel(filterField.getDisplayTableModel());
			registerTable.adjustColumns(account.getAccountLocale());
			registerTable.setAccount(account);
			
			// apply filters before showing any data
			filterField.applyFilter();
			filterSplitButton.applyFilters();
			
			// update the sorted-by column in the model
			account.setSortedBy(((RegisterTableModelSortable)filterField.getTableModel()).getPrimarySortedColumn());
			TableUtils.setSortableTablePreference(registerTable, sortOrder);

			setRegisterHeaderText(account.getName(),
					account.getOfxBalanceDate(),
					account.getReconciledBalance(),
					account.getTodaysBalance(),
					new Date(),
					account.getRunningBalance(),
					account.getAccountLocale());
			
			DataTipManager.get().hideTips(registerTable);

			// When the account has rows, the first one is selected so the view never opens with
			// nothing selected.
			if(registerTable.getModel().getRowCount() > 0)
				registerTable.setRowSelectionInterval(0,0);
		}
		else {
			// Null or placeholder accounts land here; the header is cleared with zero balances and
			// the system locale.
			account = avm;
			// The table model is reset only once createPanel has built the filter bar.
			if(filterField != null) {
				TableUtil.resetSelection(registerTable);
				filterField.setTableModel(createInitialTableModel());
				registerTable.setModel(filterField.getDisplayTableModel());
			}
			setRegisterHeaderText(null, null, 0D, 0D, null, 0D, I18n.getSystemLocale());
		}

		// update the quick entry panel (bottom)
		QuickTransactionPanel qtp = UiUtil.findQuickTransactionPanel();

		if(qtp != null){
			// Any pending quick entry is committed before the panel is switched to the new
			// account.
			qtp.getSelectedTab().maybeCommit();
			
			// With no model the code falls through to the update; with status 4 the method
			// returns, skipping both the quick panel update and the scrolling below.
			if(qtp.getSelectedTab().getModel() == null)
				;
			else if(qtp.getSelectedTab().getModel().getTransactionStatus() == 4)
				return;
				
			qtp.setAccount(account);
			qtp.setSelectedTab(null);
		}
		
		// scroll to the last selected record
		if(registerTable != null && registerTable.getRowCount() > 0) {
			// Stays -1 when no account is set, which then triggers the auto-scroll branch.
			int lastSelectedRow = -1;
			
			if(account != null) {
				AccountValueModel cashedAccount = CachedAccounts.getInstance().get(account.getId());
				lastSelectedRow = cashedAccount.getLastSelectedTableRow();
			}
				
			// A stored row of 0 or less counts as none: with 50 rows and AutoScrollToLastEntry
			// unset (default true), the view scrolls to row 49.
			if(lastSelectedRow <= 0) {
				if(Environment.getBooleanProperty("AutoScrollToLastEntry",true))
					TableUtil.scrollToVisible(registerTable,registerTable.getRowCount()-1,0);
			}							
			else if(lastSelectedRow <= registerTable.getRowCount()) {
				TableUtil.scrollToVisible(registerTable, lastSelectedRow, 0);
			}
		}
		
	}

	public void setRegisterHeaderText(String s, Date reconcileDate,
			Double reconciledBalance, Double todaysBalance,
			Date todaysBalanceDate, Double currentBalance, Locale locale) {
		
		// Word order follows text direction: left-to-right gives "Checking transactions",
		// right-to-left puts the translated word first.
		if(I18n.isLeftToRight())
			setHeaderText(StringUtils.makeSafeString(s)
					+ " "
					+ I18n.getString("frame.register.header.transactions",
							"transactions"));	
		else
			setHeaderText(I18n.getString("frame.register.header.transactions",
					"transactions") + " " + StringUtils.makeSafeString(s));	

		// The info panel is fed this panel's account field, not the name argument, plus the given
		// balances and locale.
		infoPanel.updateAccountInfoPanel(account, reconcileDate,
				reconciledBalance, todaysBalance, todaysBalanceDate,
				currentBalance, locale);
	}

    @Override
    public void doLayout() {
        try { super.doLayout(); }catch(StringIndexOutOfBoundsException e) {}
    }
    
	public AccountValueModel getAccount() {
		return account;
	}

	public void setAccount(AccountValueModel selectedAccount) {
		account = selectedAccount;
	}
	
	public Vector<InplaceSelectableType> getTableSelectionListeners() {
		return tableSelectionListeners;
	}

	public void setTableSelectionListeners(
			Vector<InplaceSelectableType> tableSelectionListeners) {
		this.tableSelectionListeners = tableSelectionListeners;
		
		// registerTable is dereferenced here, so createPanel must have run; null entries are
		// skipped.
		for(InplaceSelectableType button : tableSelectionListeners) {
			// Only entries whose button event ID has bit 0x80 set are attached to both selection
			// and model changes.
			if(button != null && (button.getButtonActionEvent().getID() & 0x80) != 0) {
				registerTable.getSelectionModel().addListSelectionListener(button);
				registerTable.getModel().addTableModelListener(button);
			}
		}
	}
}
