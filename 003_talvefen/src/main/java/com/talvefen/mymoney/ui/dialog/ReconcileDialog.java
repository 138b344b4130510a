/*
 * Shows a modal dialog that reconciles one account against its statement balance and reports back
 * the account, or null when cancelled. The constructor rounds the statement balance once.
 * createContentPanel then builds the balance labels and a register table wrapped by a quick filter
 * field. Editing the state column (column 3) updates that transaction, recalculates the account's
 * balances and refreshes the difference label. Finish checks the same rounded difference; if it is
 * nonzero, the dialog closes only after the user affirms an adjustment in
 * ReconcileAdjustmentsDialog.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.menu.RegisterFilterMenu;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.RegisterTableMouseActions;
import com.talvefen.mymoney.ui.editor.RegisterTableCellEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.ui.renderer.TableCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class ReconcileDialog extends Dialog {

	/**
	 * The account being reconciled; its balances are recalculated in place each time a transaction
	 * state is edited in the table.
	 */
	AccountValueModel account = null;
	// modified in dialog or as passed in ctor
	AccountValueModel dialogResult = null;

	/**
	 * Finish is also made the root pane's default button in createButtonPanel.
	 */
	ToolboxButton finishButton = new ToolboxButton();
	ToolboxButton cancelButton = new ToolboxButton();
	
	// statement header
	StyledLabel viewerReconcileDate = new StyledLabel();
	/**
	 * Starting and ending labels are filled only once, while the difference label is rebuilt on
	 * every updateReconciliationResults call.
	 */
	StyledLabel viewerStartingBalance = new StyledLabel();
	StyledLabel viewerEndingBalance = new StyledLabel();
	StyledLabel viewerDifference = new StyledLabel();

	/**
	 * Created in createEmptyTable; its model is later replaced by the filter field's display model
	 * in installFilterBar.
	 */
	RegisterTable table;
	QuickTableFilterField filterField;
	RegisterTableModelSortable registerTableModelSortable;
	/**
	 * Holds the transaction whose state was last changed through the editor.
	 */
	TransactionValueModel currentlySelectedTransaction;

	StyledLabelBuilder labelBuilder;
	/**
	 * Guards the one-time formatting of the starting and ending balance labels.
	 */
	boolean staticFiledProcessed = false;
	/**
	 * Rounded once here so that the displayed difference and the Finish check compare against
	 * exactly the same value.
	 */
	double roundedStatementBalance;

	public ReconcileDialog(MoneyView owner, AccountValueModel selectedAccount) throws HeadlessException {
		super(owner, true);

		this.account = selectedAccount;
		this.labelBuilder = new StyledLabelBuilder();
		// selectedAccount must be non-null, since its statement balance is read immediately.
		this.roundedStatementBalance = MathUtil.fastMoneyRound(account.getOfxBalance());
	}

	@Override
	public JComponent createBannerPanel() {
		// The same formatted string serves as both the window title and the banner heading.
		String title = I18n.getFormattedString("dialog.reconcile.title", "Reconcile {0} account", account.getName());
		this.setTitle(title);
		BannerPanel headerPanel = new BannerPanel(title, I18n.getString("dialog.reconcile.title.description", "Please enter as much information from the bank as you have. The bank balances could be obtained online or from mailed monthly statements."), MIconsFactory
				.getImageIcon("resources/icons/appicons/64x64/reconcile.png"));

		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}

	@Override
	public JComponent createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		// With no statement date on the account, today's date is shown in the pane heading
		// instead.
		Date d = account.getOfxBalanceDate() == null ? new Date() : account.getOfxBalanceDate();
		CollapsiblePane statementPane = UiUtil.createSubCollpasiblePane(I18n.getFormattedString("dialog.reconcile.statement", "Reconciling statement from: {0}", LocalizedDataFormatter.formatRegisterDate(d, moneyView)), MIconsFactory
				.getImageIcon("resources/icons/appicons/16x16/date_go.png"));

		statementPane.getContentPane().add(UiUtil.createLabeledLabel(this.viewerStartingBalance, I18n.getString("dialog.reconcile.start", "Beginning Balance:"), null));
		statementPane.getContentPane().add(UiUtil.createLabeledLabel(this.viewerEndingBalance, I18n.getString("dialog.reconcile.end", "Ending Balance:"), null));
		statementPane.getContentPane().add(UiUtil.createLabeledLabel(this.viewerDifference, I18n.getString("dialog.reconcile.diff", "Analyzed difference:"), null));

		JPanel tablePanel = TableUtil.createTablePanel();
		// createEmptyTable must run first: the next line reads this.table, whose model is still
		// the RegisterTableModelSortable until installFilterBar swaps it.
		tablePanel.add(createEmptyTable(), BorderLayout.CENTER);
		tablePanel.add(installFilterBar((RegisterTableModelSortable) this.table.getModel()), BorderLayout.NORTH);

		// Runs after the filter is installed, so columns, editors and renderers apply to the table
		// with its final display model.
		adjustTableColumns();

		statementPane.getContentPane().add(tablePanel, JideBoxLayout.VARY);

		// filterField only exists after installFilterBar has run.
		this.setInitFocusedComponent(this.filterField.getTextField());
		content.add(statementPane, JideBoxLayout.FLEXIBLE);

		FormUtils formUtils = new FormUtils(content);
		formUtils.updateComponentTreeMandatoryAndSeverity();

		// initial update
		updateReconciliationResults();

		return content;
	}

	public JComponent createEmptyTable() {
		// The sortable model wraps a register model for this dialog's account.
		RegisterTableModelSortable tableModel = new RegisterTableModelSortable(new RegisterTableModel(this.account, true));
		this.table = new RegisterTable(tableModel, false) {

			// editing transaction state
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				// Only the transaction state column gets an editor, a fresh
				// TransactionStateReconciler per call; every other column returns no editor.
				if (column == 3) {
					return new TableCellEditors().new TransactionStateReconciler();
				} else {
					return null;
				}
			}

		};

		((RegisterTableModelSortable) this.table.getModel()).sortColumn(1, true);

		// The scroll pane, not the table, goes into the table panel's center.
		return new JScrollPane(this.table);

	}

	public void adjustTableColumns() {
		// Sets a flag on the shared RegisterTableCellEditor instance, so the change is not local
		// to this table.
		RegisterTableCellEditor.getInstance().setEditorInstalled(true);

		this.table.setAccount(this.account);
		this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		this.table.setExpandableColumn(-1);
		// Anchor and lead both start on the first row.
		this.table.getSelectionModel().setAnchorSelectionIndex(0);
		this.table.getSelectionModel().setLeadSelectionIndex(0);
		this.table.setComponentFactory(null);
		this.table.adjustColumns(I18n.getSystemLocale());
		this.table.setOptimized(true);

		// add cell editor action listener for proper update after adjustment
		this.table.addCellEditorListener(new JideCellEditorAdapter() {
			// Only edits from the state reconciler are handled; editing stops on other editors
			// fall through with no effect.
			public void editingStopped(ChangeEvent e) {
				Object src = e.getSource();
				if (src instanceof TableCellEditors.TransactionStateReconciler) {
					TableCellEditors.TransactionStateReconciler editor = (TableCellEditors.TransactionStateReconciler) e.getSource();

					TransactionState newValue = (TransactionState) editor.getCellEditorValue();
					// A null or INVALID value leaves the transaction and balances untouched.
					if (newValue != null && newValue != TransactionState.INVALID) {
						// we have new value and need to pass it back to registerModel
						int row = ((CellChangeEvent) e).getRow();

						// The table's model is now the filter display model, so the sortable model
						// underneath is fetched again and the view row is translated into its row
						// space. For example, with two rows hidden by the filter, view row 2 may
						// map to model row 4.
						registerTableModelSortable = RegisterTable.rewrapFilteredModel(table);
						int translatedRow = TableUtil.translateRow(table, row);
						currentlySelectedTransaction = registerTableModelSortable.getSortedCheckAt(translatedRow);
						// A row without a transaction returns before any balance recalculation.
						if (currentlySelectedTransaction == null) {
							// no transaction at this row
							return;
						}
						// The state is set first, then balances recalculated, and only then the
						// labels refreshed, so the difference reflects the new reconciled balance.
						currentlySelectedTransaction.setTransactionState(newValue);

						// update reconciled & working balances
						account.recalculateBalances();

						updateReconciliationResults();
					}
				}
			}

		});

		// Column 3 gets the state renderer, matching the only column that gets an editor.
		this.table.getColumnModel().getColumn(3)
				.setCellRenderer(new TableCellRenderer().new TransactionStateRenderer(1));
		// ignore all DataTip events for register table/cells
		DataTipManager.get().unregister(this.table);
	}

	/**
	 * Connects a quick filter field to the table, swaps the table's model for the filtered view
	 * and adds a filter menu plus header mouse actions.
	 */
	private JPanel installFilterBar(RegisterTableModelSortable tableModel) {

		JPanel viewOptionsPanel = new JPanel(new BorderLayout(1, 1));
		Dimension filler = new Dimension(1, 0);

		this.filterField = new QuickTableFilterField(tableModel, null);
		// Tells the Substance look and feel to skip its watermark on this field.
		this.filterField.putClientProperty("substancelaf.watermark.toignore", Boolean.TRUE);
		this.filterField.setTable(this.table);
		// Keeps the user's selection when filtering changes the displayed rows.
		this.table.setClearSelectionOnTableDataChanges(false);
		// From here on table.getModel() returns the filter's display model, which is why the edit
		// listener rewraps it before looking up transactions.
		this.table.setModel(this.filterField.getDisplayTableModel());

        // The filter menu and the header mouse actions are both bound to this table through the
        // event source.
        RegisterFilterMenu filterSplitButton = new RegisterFilterMenu(moneyView, new ActionEvent(this.table, 0, null),false);
        this.table.getTableHeader().addMouseListener(new RegisterTableMouseActions(new ActionEvent(this.table, -1, null),filterSplitButton));
       
		// Filters are applied before the menu is refreshed, so the menu shows the active state.
		filterSplitButton.applyFilters();
		filterSplitButton.updateMenu(new ActionEvent(this.table, -1, null));


		viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);
		viewOptionsPanel.add(this.filterField, BorderLayout.CENTER);
		// The menu sits before the filter field, and 1-pixel rigid areas act as spacers.
		viewOptionsPanel.add(filterSplitButton.getMenu(), BorderLayout.BEFORE_LINE_BEGINS);
		viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.AFTER_LINE_ENDS);
		
		return viewOptionsPanel;
	}

	//
	// update reconciliation results
	//
	private void updateReconciliationResults() {

		// display static data
		if (!this.staticFiledProcessed) {
			// The first call happens in createContentPanel before any edit, so the starting label
			// shows the reconciled balance as it was when the dialog opened.
			this.staticFiledProcessed = true;

			this.labelBuilder.configure(this.viewerStartingBalance,
					" {" + StringUtils.labelEscape(LocalizedDataFormatter.format(account.getReconciledBalance(), 2, this.account.getAccountLocale(), moneyView)) + ":font:blue,bold" + "}");
			this.labelBuilder.configure(this.viewerEndingBalance,
					" {" + StringUtils.labelEscape(LocalizedDataFormatter.format(this.roundedStatementBalance, 2, this.account.getAccountLocale(), moneyView)) + ":font:blue,bold" + "}");
		}

		// Styled label markup: text inside braces followed by ":font:..." styles, with escaping
		// applied to the formatted values.
		String highlightDifference = ":font:blue,bold";
		String reconciledString = "";
		// Both operands are rounded, so the exact comparison with zero below is meaningful. For
		// example, reconciled 1250.00 and statement 1300.00 give -50.00, which is shown with a red
		// waved underline; 0.00 instead appends the success text with the account name and
		// statement date.
		double diff = MathUtil.fastMoneyRound(account.getReconciledBalance()) - this.roundedStatementBalance;
		if (diff != 0.00) {
			highlightDifference += ",line:red,waved";
		} else {
			reconciledString = " - {" + StringUtils.labelEscape(I18n.getFormattedString("dialog.reconcile.success", "{0} has been reconciled to: {1}", account.getName(), LocalizedDataFormatter.formatRegisterDate(account.getOfxBalanceDate(), moneyView))) + " :font:blue,bold,line:blue,u }";
		}
		// Old style ranges are cleared because the label is reconfigured on every update.
		this.viewerDifference.clearStyleRanges();
		this.labelBuilder.configure(this.viewerDifference,
				" {" + StringUtils.labelEscape(LocalizedDataFormatter.format(diff, 2, this.account.getAccountLocale(), moneyView)) + highlightDifference + "}" + reconciledString);
	}

	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();

		buttonPanel.addButton(this.finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(this.cancelButton, ButtonPanel.CANCEL_BUTTON);

		this.cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
			public void actionPerformed(ActionEvent e) {
				// Cancel clears the result, marks the dialog cancelled and closes it.
				setResult(null);
				setDialogResult(RESULT_CANCELLED);
				// ui
				setVisible(false);
				dispose();
			}
		});

		this.finishButton.setAction(new AbstractAction(I18n.getString("button.finish", "Finish")) {
			public void actionPerformed(ActionEvent e) {

				// Same rounded difference as shown in the dialog; when nonzero the user must
				// accept an adjustment of the opposite amount, which brings the reconciled balance
				// to the statement's, and any other result keeps this dialog open.
				double diff = MathUtil.fastMoneyRound(account.getReconciledBalance()) - roundedStatementBalance;
				if (diff != 0.00) {
					// The adjustment passed on is the opposite of the difference. For example, a
					// diff of -50.00 asks for an adjustment of 50.00.
					ReconcileAdjustmentsDialog adjustmentsDialog = ReconcileAdjustmentsDialog.createAndShowDialog(moneyView,account, MathUtil.fastMoneyRound(-diff), false);
					
					// Any result other than affirmed returns early and leaves this dialog open.
					if (adjustmentsDialog.getDialogResult() != RESULT_AFFIRMED) {
						return;
					} else {
						setDialogResult(RESULT_AFFIRMED);
						setResult(adjustmentsDialog.getResult());
					}
				}

				// result
				setResult(account);
				// On every path that reaches this point the final result is the reconciled account
				// and the dialog is affirmed.
				setDialogResult(RESULT_AFFIRMED);
				// ui
				setVisible(false);
				dispose();

			}
		});

		// The dialog's default cancel and default actions share the button actions, so keyboard
		// triggers behave exactly like clicking the buttons.
		setDefaultCancelAction(this.cancelButton.getAction());
		setDefaultAction(this.finishButton.getAction());
		this.getRootPane().setDefaultButton(this.finishButton);

		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}

	/**
	 * @param result
	 *            the dialogResult to set
	 */
	public void setResult(AccountValueModel result) {
		// Stores the value that getResult hands back to callers after the dialog closes.
		this.dialogResult = result;
	}

	/**
	 * @return the dialogResult
	 */
	public AccountValueModel getResult() {
		return this.dialogResult;
	}

	public Dimension getPreferredSize() {
		// Fixed preferred size of 660 by 540 pixels.
		return new Dimension(660, 540);
	}

	//
	// factory
	//

	public static ReconcileDialog createAndShowDialog(MoneyView owner, AccountValueModel selectedAccount, boolean exit) {
		// main reads getResult right after this method returns.
		ReconcileDialog dialog = new ReconcileDialog(owner, selectedAccount);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	/**
	 * Standalone harness: loads localization, environment and test database data, installs the
	 * look and feel, then reconciles the cached account stored under key 0L.
	 */
	public static void main(String[] args) {
		try {
			I18n.maybeLoad();
			Environment.maybeLoad();
			MoneyView view = SwingMoneyView.createEmptyApplicationView();
			TestDBConnector.initializeCachedData(view);
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			Environment.setTransientProperty("_debug_flag", false);

			ReconcileDialog dialog = ReconcileDialog.createAndShowDialog(view, CachedAccounts.getInstance(view).get(0L), true);
			System.out.println("Dialog returned result: " + dialog.getResult());
		} catch (Exception e) {
			// Any failure during setup or display is shown in an exception dialog.
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}

	@Override
	public String getDialogOptionsName() {
		// Key under which this dialog's options are stored.
		return "ReconcileDialog";
	}
}
