/*
 * Runs a modal dialog for reconciling one account against its downloaded statement balance, which
 * is rounded and frozen when the dialog is built. The constructor registers a listener on the
 * account cache, and createContentPanel builds a register table whose only editable column is the
 * transaction state, plus a quick-filter bar. Three events recalculate the account balances and
 * refresh the labels that show the difference against the frozen statement figure: a state edit, a
 * new transaction, or a cache change for this account. Finish, Postpone and Cancel each unregister
 * the listener and dispose the dialog, with result codes 0, -3 and -1.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.menu.RegisterFilterMenu;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.RegisterTableMouseActions;
import com.talvefen.mymoney.ui.editor.RegisterTableCellEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.ui.filter.RegisterTableQuickFilter;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class ReconcileDialog extends Dialog {
  /**
   * The account being reconciled; every balance, label and transaction list in the dialog is read
   * from it.
   */
  AccountValueModel account = null;
  /**
   * Set by the button actions: the account on Finish or Postpone, null on Cancel. Read back
   * through getResult.
   */
  AccountValueModel dialogResult = null;
  JButton finishButton = ToolboxButton.createPlatformButton();
  JButton postponeButton = ToolboxButton.createPlatformButton();
  JButton cancelButton = ToolboxButton.createPlatformButton();
  StyledLabel viewerReconcileDate = new StyledLabel();
  StyledLabel viewerStartingBalance = new StyledLabel();
  StyledLabel viewerEndingBalance = new StyledLabel();
  StyledLabel viewerDifference = new StyledLabel();
  /**
   * Assigned in createEmptyTable. installFilterBar and adjustTableColumns dereference it, so they
   * must run after that method.
   */
  RegisterTable table;
  /**
   * Created in installFilterBar. createContentPanel later uses its text field as the initially
   * focused component.
   */
  RegisterTableQuickFilter filterField;
  
  /**
   * Refreshed from the table on each state edit through rewrapFilteredModel, so that rows can be
   * looked up after sorting and filtering.
   */
  RegisterTableModelSortable registerTableModelSortable;
  /**
   * Last transaction whose state was changed inline; only the editingStopped listener writes it.
   */
  TransactionValueModel currentlySelectedTransaction;
  
  StyledLabelBuilder labelBuilder;
  /**
   * Guards the beginning and ending balance labels so they are styled once. resolveDataChanges
   * clears it when this account changes in the cache.
   */
  boolean staticLabelsProcessed = false;
  double roundedStatementBalance; //this is 'frozen' locally to ensure that bank difference only works off of FROZEN OFX number
  /**
   * Listener on the account cache. It is added in the constructor and removed only by the three
   * button actions.
   */
  inlineEditingPropertyChangeListener checkEditListener;

  @Override
  public String getDialogOptionsName() {
    return "ReconcileDialog";
  }
  
  /**
   * Freezes the rounded statement balance before any UI exists, so the displayed ending balance
   * and the Finish check compare against the same number.
   */
  public ReconcileDialog(Frame owner, AccountValueModel accountModel) throws HeadlessException {
    super(owner, true);
    account = accountModel;
    labelBuilder = new StyledLabelBuilder();
    roundedStatementBalance = MathUtil.fastMoneyRound(account.getOfxBalance());
    checkEditListener = new inlineEditingPropertyChangeListener();
    // From here on, cache changes for any account reach resolveDataChanges, even before the dialog
    // is shown.
    CachedAccounts.getInstance().addPropertyChangeListener(checkEditListener);
  }

  public JComponent createBannerPanel() {
    // The formatted title is reused for the window title and the banner.
    String title = I18n.getFormattedString("dialog.reconcile.title", "Reconcile {0} account", account.getName());
    setTitle(title);
    BannerPanel headerPanel = new BannerPanel(title,
        I18n.getString("dialog.reconcile.title.description", "Please enter as much information from the bank as you have. The bank balances could be obtained online or from mailed monthly statements."),
        MIconsFactory.getImageIcon("resources/icons/appicons/64x64/reconcile.png"));
    headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
    return Office2kPanel.wrap(headerPanel);
  }

  public JComponent createContentPanel() {
    JPanel content = new JPanel();
    content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
    content.setBorder(
        BorderFactory.createEmptyBorder(8, 10, 8, 10));
    // Uses the current date when the account has no statement date, so the pane header always
    // shows a date.
    Date d=account.getOfxBalanceDate() == null ? new Date() : account.getOfxBalanceDate();
    CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(
        I18n.getFormattedString("dialog.reconcile.statement", "Reconciling statement from: {0}", LocalizedDataFormatter.formatRegisterDate(d)),
        MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_go.png"),
    "pageReconcileDialogDates");

    // The three labeled labels are empty here; updateReconciliationResults fills them in at the
    // end of this method.
    pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerStartingBalance, I18n.getString("dialog.reconcile.start", "Beginning Balance:"), null));
    pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerEndingBalance, I18n.getString("dialog.reconcile.end", "Ending Balance:"), null));
    pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerDifference, I18n.getString("dialog.reconcile.diff", "Analyzed difference:"), null, null, false));
    ToolboxButton addNewTransaction = NavigatorLinkButton.createHyperlinkButton( 
        I18n.getString("navigator.tools.addnewtransaction", "Add New Transaction"),
        MIconsFactory.getImageIcon("resources/icons/appicons/16x16/application_form_add.png"), null);
    addNewTransaction.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {createNewTransaction();}
    });

    pane1.getContentPane().add(UiUtil.createLabeledComponent(addNewTransaction, I18n.getString("frame.navigator.tools", "Account Tools"), true));

    JPanel tablePanel = TableUtil.createTablePanel();
    
    // Order matters: createEmptyTable assigns the table field that the next two calls read, and
    // installFilterBar swaps the table model for the filter's display model before
    // adjustTableColumns works on the columns.
    tablePanel.add(createEmptyTable(), BorderLayout.CENTER);
    
    tablePanel.add(installFilterBar((RegisterTableModelSortable) table.getModel()), BorderLayout.NORTH);
    adjustTableColumns();
    pane1.getContentPane().add(tablePanel, "vary");

    // filterField exists only after installFilterBar has run.
    setInitFocusedComponent(filterField.getTextField());

    content.add(pane1, "flexible");
    FormUtils fu = new FormUtils(content);
    fu.updateComponentTreeMandatoryAndSeverity();
    // Balances are recalculated before the first label update, so the initial difference reflects
    // the current transaction states.
    account.recalculateBalances(); //ensure all balances are updated
    updateReconciliationResults();

    return content;
  }

  public JComponent createEmptyTable() {

    // Wraps a register model for this account in a sortable model; the filter bar later wraps this
    // one again.
    RegisterTableModelSortable tModel = new RegisterTableModelSortable(new RegisterTableModel(account, true));
    table = new RegisterTable(tModel, false) {
      @Override
      public TableCellEditor getCellEditor(int row, int column) {
        TableColumnType col = RegisterTableModel.getTableCurrentColumns(this).get(column);
        if (col != null) {
          TableColumnType editColumn = col;
          if (editColumn.getId() == 4) {
            return new TableCellEditors().new TransactionStateReconciler();
          }
        }
        return null;
      }
    };

    ((RegisterTableModelSortable) table.getModel()).sortColumn(1, true);
    // The wrapped component is what createContentPanel places in the table panel.
    return TableUtil.wrapTable(table);
  }

  public void adjustTableColumns() {
    // Switches on the shared register cell editor singleton before the table's columns are
    // adjusted.
    RegisterTableCellEditor.getInstance().setEditorInstalled(true);
    table.setAccount(account);
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Anchor and lead start at the first row, so keyboard navigation has a starting point.
    table.getSelectionModel().setAnchorSelectionIndex(0);
    table.getSelectionModel().setLeadSelectionIndex(0);

    table.setComponentFactory(null);
    table.adjustColumns(I18n.getSystemLocale());
    table.setOptimized(true);

    // Turns a finished state edit into a model update. Edits from other editors, and null or
    // INVALID values, are ignored. The view row is mapped through the filter and sort to the model
    // transaction, its state is set, and the balances and difference label are recomputed.
    table.addCellEditorListener(new JideCellEditorAdapter() {
      public void editingStopped(ChangeEvent e) {
        Object src = ((CellChangeEvent) e).getSource();
        if (src instanceof TableCellEditors.TransactionStateReconciler ) {
          TableCellEditors.TransactionStateReconciler editor = (TableCellEditors.TransactionStateReconciler ) ((CellChangeEvent) e).getSource();
          TransactionState newValue = (TransactionState) editor.getCellEditorValue();
          if (newValue == null || newValue == TransactionState.INVALID) {
            return;
          }
          int row = ((CellChangeEvent) e).getRow();

          // The table's own model is the filter's display model, so the sortable model underneath
          // has to be recovered to look up transactions.
          registerTableModelSortable = RegisterTable.rewrapFilteredModel(table);
          // Converts the edited view row into the row index used by getSortedCheckAt. If the
          // lookup gives no transaction, the edit is dropped with no state change.
          int translatedRow = TableUtil.translateRow(table, row);
          currentlySelectedTransaction = registerTableModelSortable.getSortedCheckAt(translatedRow);
          if (currentlySelectedTransaction == null) {
            return;
          }
          currentlySelectedTransaction.setTransactionState(newValue);

          account.recalculateBalances(); //ensure all balances are updated
          updateReconciliationResults();

        }
      }
    });

    TableColumn column = null;

    // Walks the current column definitions to attach the state renderer. The view column is found
    // by the definition's order, not by the loop index.
    Vector<TableColumnType> columns = RegisterTableModel.getTableCurrentColumns(table);
    if (columns != null && columns.size() > 0) {
      for (int i = 0; i < table.getColumnCount(); i++) {
        TableColumnType columnType = columns.get(i);
        // Column ids are longs; they are narrowed to int to compare with the state column id 4.
        int id = new Long(columnType.getId()).intValue();

        column = table.getColumnModel().getColumn(columnType.getOrder());

        if (id == 4) { //state column
          column.setCellRenderer(new MTableCellRenderer().new TransactionStateRenderer(1));
        }
      }
    }
    // Tooltips are turned off for this register table.
    DataTipManager.get().unregister(table);
  }
  
  // <editor-fold defaultstate="collapsed" desc=" Install Filter and Menu">  
  private JPanel installFilterBar(RegisterTableModelSortable tableModel) {
    JPanel viewOptionsPanel = new JPanel(new BorderLayout(0, 0));
    UiUtil.setThemedLightBorder(viewOptionsPanel);
    Dimension filler = new Dimension(1, 0);
    filterField = new RegisterTableQuickFilter(tableModel, null);
    filterField.setTable(table);

    // Selection is kept across data changes, so refilters and edits do not clear the user's
    // selected rows.
    table.setClearSelectionOnTableDataChanges(false);
    table.setModel(filterField.getDisplayTableModel()); // the table shows the filter's model
    
    // The menu is bound to the table through the event source. The same menu drives both the
    // header mouse actions and the menu component added to the bar.
    RegisterFilterMenu filterSplitButton = new RegisterFilterMenu(new ActionEvent(table, 0, null), false);

    table.getTableHeader().addMouseListener(new RegisterTableMouseActions(new ActionEvent(table, -1, null), filterSplitButton));
    // double click opens the transaction for editing
    table.addMouseListener(new MouseAdapter() {

      @Override
      public void mousePressed(MouseEvent e) {
        // Only double presses on a RegisterTable open the editor dialog; single clicks fall
        // through to normal selection.
        if (e.getClickCount() == 2 && e.getSource() instanceof RegisterTable) {
          RegisterTable src = (RegisterTable) e.getSource();
          Point p = e.getPoint();
          int pressedRow = src.rowAtPoint(p);
          int translatedRow = TableUtil.translateRow(src, pressedRow);
          // -1 means the press did not map to any model row, for example below the last row.
          if (translatedRow != -1) {
            RegisterTableModelSortable rtms = RegisterTable.rewrapFilteredModel(src);            
            if (rtms != null) {
              TransactionValueModel tvm = rtms.getSortedCheckAt(translatedRow);
              QtpDialog dialog = QtpDialog.createAndShowDialog(ReconcileDialog.this.getOwner(), tvm, false);
              // Result 0 means the edit dialog was confirmed. The edited transaction is written
              // back at the same translated row of the underlying model.
              if (dialog.getDialogResult() == 0) {
                src.getActualModel().setValueAt(dialog.getResult(), translatedRow);
              }
            }
          }
        }
      }
    });
    
    // Filters are applied and the menu state synchronised once, before the bar is shown.
    filterSplitButton.applyFilters();
    filterSplitButton.updateMenu(new ActionEvent(table, -1, null));
    viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);

    viewOptionsPanel.add(filterField, BorderLayout.CENTER);
    viewOptionsPanel.add(filterSplitButton.getMenu(), BorderLayout.BEFORE_LINE_BEGINS);
    viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.AFTER_LINE_ENDS);
    return viewOptionsPanel;
  }
  // </editor-fold>

  private void updateReconciliationResults() {
    // The beginning balance is the account's already-reconciled balance and the ending balance is
    // the frozen statement figure; neither changes while transactions are ticked, so both are
    // styled only once.
    if (!staticLabelsProcessed) {
      staticLabelsProcessed = true;

      //use static beginning balances for reconcile calculations
      labelBuilder.configure(viewerStartingBalance, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(account.getReconciledBalance(), 2, account.getAccountLocale())) + ":font:blue,bold" + "}");
      labelBuilder.configure(viewerEndingBalance, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(roundedStatementBalance, 2, account.getAccountLocale())) + ":font:blue,bold" + "}");

    }

    double difference = MathUtil.fastMoneyRound(account.getReconciledPendingBalance()) - roundedStatementBalance;

    String highlightDifference;
    // Negatives are red only when the HighlightNegatives setting is on; otherwise they stay blue
    // like any other amount.
    if (Environment.getBooleanProperty("HighlightNegatives") && difference < 0) {
      highlightDifference = ":font:red,bold";
    } else {
      highlightDifference = ":font:blue,bold";
    }

    String reconciledString = "";

    // Any nonzero difference, even 0.01 after rounding, gets a wavy red underline. Only an exact
    // zero appends the success text with the statement date, or today if there is none.
    if (difference != 0) {
      highlightDifference += ",line:red,waved"; 
    } else { //success
      reconciledString = " - {"
          + StringUtils.labelEscape(I18n.getFormattedString("dialog.reconcile.success", "{0} has been reconciled to: {1}", account.getName(), LocalizedDataFormatter.formatRegisterDate((account.getOfxBalanceDate() != null) ? account.getOfxBalanceDate() : new Date())))
          + " :font:blue,bold,line:blue,u " + "}"
          ;
    }

    // Old style ranges are cleared first so the styles from an earlier difference do not linger on
    // the new text.
    viewerDifference.clearStyleRanges();
    labelBuilder.configure(viewerDifference,
        " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(difference, 2, account.getAccountLocale())) + highlightDifference + "}"
        + reconciledString
    );
  }

  public ButtonPanel createButtonPanel() {
    ButtonPanel buttonPanel = new ButtonPanel();
    buttonPanel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
    buttonPanel.addButton(postponeButton, ButtonPanel.ALTERNATIVE_BUTTON);
    buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

    cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Cancel returns null with code -1.
        setResult(null);
        setDialogResult(-1);
        setVisible(false);
        CachedAccounts.getInstance().removePropertyChangeListener(checkEditListener);
        //now revert any reconciled pending transactions to entered
        for (TransactionValueModel tvm : account.getTransactions()) {
          if (tvm.getTransactionState() == TransactionState.RECONCILED_PENDING) {
            tvm.setTransactionState(TransactionState.ENTERED);
          }
        }
        dispose();
      }
    });

    postponeButton.setAction(new AbstractAction(I18n.getString("button.postpone", "Postpone")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Postpone returns the account with code -3 and leaves pending states as they are, so a
        // later session can continue from them.
        setResult(account);
        setDialogResult(-3);
        CachedAccounts.getInstance().removePropertyChangeListener(checkEditListener);
        setVisible(false);
        dispose();
      }
    });

    finishButton.setAction(new AbstractAction(I18n.getString("button.finish", "Finish")) {
      @Override
      public void actionPerformed(ActionEvent e) {

        // Recomputed rather than read from the label, so the check uses the current balances
        // against the frozen statement figure.
        double difference = MathUtil.fastMoneyRound(account.getReconciledPendingBalance()) - roundedStatementBalance;

        if (difference != 0) { //offer adjustments for the remaining difference
          // A nonzero difference opens the adjustments dialog with that amount. Unless it returns
          // 0, Finish is abandoned and this dialog stays open.
          ReconcileAdjustmentsDialog adjustmentsDialog = ReconcileAdjustmentsDialog.createAndShowDialog(getOwner(), account, difference, false);
          if (adjustmentsDialog.getDialogResult() != 0) {
            return;
          }
        }
        setResult(account);
        setDialogResult(0);
        CachedAccounts.getInstance().removePropertyChangeListener(checkEditListener);
        setVisible(false);
        dispose();
      }
    });

    // Escape runs Cancel and Enter runs Finish, including the adjustments check.
    setDefaultCancelAction(cancelButton.getAction());
    setDefaultAction(finishButton.getAction());
    getRootPane().setDefaultButton(finishButton);

    buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
    return buttonPanel;
  }

  public void setResult(AccountValueModel avm) {
    dialogResult = avm;
  }

  public AccountValueModel getResult() {
    return dialogResult;
  }

  @Override
  public Dimension getPreferredSize() {
    // A saved size wins; otherwise the default is 660 by 540, scaled to the current font.
    return (getPersistedPreferredSize() != null
        ? getPersistedPreferredSize()
        : new Dimension(UiUtil.adjustSizeByFont(660, this), UiUtil.adjustSizeByFont(540, this)));
  }

  /**
   * Reacts to cache changes only when the old or new value has this account's id. It refreshes the
   * table, lets the static labels be rebuilt with the new reconciled balance, and recomputes the
   * difference.
   */
  protected void resolveDataChanges(AccountValueModel oldValue, AccountValueModel newValue) {
    if (account != null && (
        (oldValue != null && oldValue.getId() == account.getId()) ||
        (newValue != null && newValue.getId() == account.getId()))) {
      staticLabelsProcessed = false;
      RegisterTableModelSortable tm = RegisterTable.rewrapFilteredModel(table); //with filters, table.getModel() is not used here

      tm.fireTableDataChanged(); // Fires a table data changed event for all rows.

      account.recalculateBalances(); //ensure all balances are updated
      updateReconciliationResults();
    }
  }

  /**
   * Opens the transaction dialog on a new withdrawal for this account. Only a confirmed (result 0)
   * and valid transaction is added to the underlying model. The model is then refreshed and
   * resorted so the new row lands in order, and the balances and difference label are recomputed.
   */
  protected void createNewTransaction() {
    TransactionValueModel tvm = new TransactionValueModel(TransactionType.WITHDRAWAL, account.getId());
    tvm.setTransactionStatus(2);
    QtpDialog dialog = QtpDialog.createAndShowDialog(getOwner(), tvm, false);

    if (dialog.getDialogResult() == 0) {
      tvm = dialog.getResult();
      if (tvm.isValid()) {
        RegisterTableModelSortable tm = RegisterTable.rewrapFilteredModel(table);
        ((RegisterTableModel) tm.getActualModel()).addTransaction(tvm);
        tm.fireTableDataChanged(); // Fires a table data changed event for all rows.
        tm.resort();

        account.recalculateBalances(); //ensure all balances are updated
        updateReconciliationResults();
      }
    }
  }

  /**
   * Builds and shows the dialog. Because the dialog is modal, the caller can read getResult and
   * getDialogResult from the returned instance once it closes.
   */
  public static ReconcileDialog createAndShowDialog(Frame owner, AccountValueModel accountModel,
      boolean exit) {
    ReconcileDialog dialog;
    dialog = new ReconcileDialog(owner, accountModel);
    dialog.showDialog(owner, exit);
    return dialog;
  }

  /**
   * Forwards cache property changes to resolveDataChanges. An old or new value that is not an
   * account is passed as null, so it never matches this account's id.
   */
  public class inlineEditingPropertyChangeListener implements PropertyChangeListener {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      resolveDataChanges(evt.getOldValue() instanceof AccountValueModel ? (AccountValueModel) evt.getOldValue() : null,
          evt.getNewValue() instanceof AccountValueModel ? (AccountValueModel) evt.getNewValue() : null);
    }
  }

  /**
   * Standalone entry point: it sets up the look and feel, localisation, settings and test cache
   * data, reconciles the cached account with id 0 and prints the result. Any exception is shown in
   * an exception dialog.
   */
  public static void main(String[] args) {
    try {
      Money.unlockJideLicense();
      Money.registerLookAndFeel();
      Money.reRegisterSystemColors("HomeStead");

      I18n.maybeLoad();
      Environment.maybeLoad();
      TestDBConnector.initializeCachedData();
      Environment.setTransientProperty("_debug_flag", true);
      ReconcileDialog d = createAndShowDialog(null, CachedAccounts.getInstance().get(0L), true);
      System.out.println("Dialog returned result: " + d.getResult());
    } catch (Exception e) {
      ExceptionDialog.showException(e.getMessage(), e, false);
    }
  }
}
