/*
 * Shows an editable table of loan fee and escrow rows in a wizard page, with totals for the
 * payable, receivable and net amounts below it. The rows live in loanFeeVector, which a
 * LoanFeeTableModel wraps in a sortable model. getCellEditor picks a new editor for each column,
 * and the editingStopped listener writes the edited value back into that row's domain object.
 * Double clicks add or remove entries in the vector directly and then fire model events.
 * updateSplitResults recomputes the totals from the vector. createContentPanel must run before
 * update(), because both setupTable and update use the table field that createTable assigns.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.table.StripedTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.model.LoanFeeTableModel;
import com.talvefen.mymoney.model.LoanFeeTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.LoanFeesDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AutoFillOptionsEnum;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.PayeeComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.IdetifierTypeComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/*** 
 * Wizard page used to collect Loan Fees and Escrow data. 
 */
public class LoanFeeWorkoutPage extends WizardAbstractPage 
{  
    /**
     * The list of rows behind the table. The constructor replaces this initial empty vector, and
     * the mouse handler adds and removes entries here before telling the model to refresh.
     */
    private Vector<LoanFeesDomainModel> loanFeeVector= new Vector<LoanFeesDomainModel>();

    /**
     * Holds the vector last passed to setResult and is returned by getResult. It stays null until
     * setResult is called.
     */
    private Vector<LoanFeesDomainModel> dialogResult = null ;

    //========================================================================
    private Locale accountLocale;

    JButton finishButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    /**
     * These three labels show the totals. updateSplitResults restyles them in place each time it
     * runs, and they are created only once.
     */
    StyledLabel viewerPayableTotal = new StyledLabel();
    StyledLabel viewerReceivableTotal = new StyledLabel();
    StyledLabel viewerTransactionTotal = new StyledLabel();
    /**
     * Assigned in createTable. setupTable, its listeners and update() all read it, so
     * createContentPanel has to have run before any of them.
     */
    StripedTable table;
    /**
     * One builder is reused to apply the styled markup to the three total labels.
     */
    StyledLabelBuilder labelBuilder;

    /**
     * Registered with the shared keyboard focus manager in createContentPanel, so each focus
     * property change calls this page's inplaceValidateData.
     */
    FormUtils.FocusChangeHandler focusHandler;

    /**
     * Chooses whether picking a payee also fills in the row's category and its most recent amount.
     */
    AutoFillOptionsEnum autofill;

    private boolean isInit = false;

    //========================================================================

    public LoanFeeWorkoutPage(Wizard wizard, ImageIcon logo, String title, String description, MoneyView moneyView ) {
        super(wizard, logo, "Center", title, description, moneyView);
        // The table opens with the rows returned by createSampleLoanFee rather than an empty list.
        loanFeeVector = TestDBConnector.createSampleLoanFee();
        this.accountLocale = I18n.getDefaultUSLocale();  // Default for this page until updated from the loan account page
        this.labelBuilder = new StyledLabelBuilder();
        // The AutoFill property is read as a string, defaulting to the state of ALL, and then
        // mapped back to the enum.
        autofill = AutoFillOptionsEnum.map(moneyView.getEnvironment().getProperty("AutoFill", AutoFillOptionsEnum.ALL.getState()+""));
        // The wizard's finish button stays hidden unless this page is the last panel.
        if (!getWizard().onLastPanel()) {
            getWizard().getFinishButton().setVisible(false);
        }
    }

    @Override
    public JComponent createBannerPanel() {
        // Sets the page title as a side effect and supplies no banner component of its own.
        setTitle(I18n.getString("dialog.loanFeeDiag.title", "Loan Fee/Escrow"));
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        JPanel content = new JPanel();

        // The content stacks vertically with a gap of 2 between children.
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        
        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(
                I18n.getString("dialog.loanFeeDiag.itemize", "Enter separate categories to Fees and Escrow"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/split.png"),
                "pageSplitInfo");

        // Each translated help text goes through labelEscape before it is wrapped in the
        // {text:style} markup, so characters in the text are not taken as styling.
        StyledLabel insertSplitHelp = StyledLabelBuilder.createStyledLabel("{ - " + StringUtils.labelEscape(I18n.getString("dialog.loanFeeDiag.tablehelpadd", "Double click on an empty space to insert a new split")) + ":f:black}");
        insertSplitHelp.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
        StyledLabel deleteSplitHelp = StyledLabelBuilder.createStyledLabel("{ - " + StringUtils.labelEscape(I18n.getString("dialog.loanFeeDiag.tablehelpremove", "Double click on a number column to remove a split")) + ":f:black}");
        deleteSplitHelp.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"));

        pane1.getContentPane().add(insertSplitHelp);
        pane1.getContentPane().add(deleteSplitHelp);

        pane1.getContentPane().add(UiUtil.createRigidArea());

        // The table panel is added with VARY so it takes the vertical space left inside the
        // collapsible pane.
        JPanel tablePanel = TableUtil.createTablePanel();
        tablePanel.add(createTable(), BorderLayout.CENTER);
        pane1.getContentPane().add(tablePanel, JideBoxLayout.VARY);

        content.add(pane1, JideBoxLayout.FLEXIBLE);


        // The form has three columns, with the totals placed in the right-aligned third column,
        // and three rows for the payable, receivable and net labels.
        PanelBuilder infoPanel = UiUtil.getFormBuilder("p,10dlu:grow(1.0),right:p","fill:p, fill:p, fill:p");
        CellConstraints cc = new CellConstraints();

        // The same width is passed to each labeled total, so the three caption and value pairs
        // line up.
        int colWidth = 40;
        infoPanel.add(UiUtil.createLabeledLabel(viewerPayableTotal, I18n.getString("dialog.loanFeeDiag.payabletotal", "Payable Total:"), colWidth, false), cc.xy(3, 1));
        infoPanel.add(UiUtil.createLabeledLabel(viewerReceivableTotal, I18n.getString("dialog.loanFeeDiag.receivableTotal", "Receivable Total:"), colWidth, false), cc.xy(3, 2));
        infoPanel.add(UiUtil.createLabeledLabel(viewerTransactionTotal, I18n.getString("dialog.loanFeeDiag.nettotal", "Net:"), colWidth, false), cc.xy(3, 3));



        pane1.getContentPane().add(infoPanel.getPanel());
        
        FormUtils fu = new FormUtils(content);
        // An inner instance of the FormUtils object forwards focus-driven validation to this
        // page's own method.
        focusHandler = fu.new FocusChangeHandler() {

            @Override
            public void inplaceValidateData() {
                LoanFeeWorkoutPage.this.inplaceValidateData();
            }
            
        };
        FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);
        inplaceValidateData();

        // The totals are computed once here, so the labels are filled in the first time the page
        // is shown.
        updateSplitResults();

        return content;
    }
    
    /**
     * Called on focus changes and after a row is added or removed, so any validation put here runs
     * at those points.
     */
    public void inplaceValidateData() {
        // Intentionally empty: nothing to validate on this page.
    }

    public JComponent createTable() {

        // The base model is built from loanFeeVector and wrapped for sorting. Code that edits rows
        // therefore reads them through the sortable wrapper, and code that adds or removes rows
        // fires events on the underlying model.
        LoanFeeTableModelSortable tModel = new LoanFeeTableModelSortable(new LoanFeeTableModel(loanFeeVector));

        // getCellEditor is overridden to build a new editor on each call. The editor is chosen by
        // column and bound to the domain object of the row being edited.
        table = new StripedTable(tModel) {

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                LoanFeeTableModelSortable lts = (LoanFeeTableModelSortable) table.getModel();
                // The view row is mapped to a model row because sorting can reorder what is
                // displayed.
                int translatedRow = TableUtil.translateRow(table, row);
                LoanFeesDomainModel loanFeeDMForRow = lts.getSortedLoanFeedDMAt(translatedRow);

                // When a row has no domain object, the editor is bound to a detached placeholder
                // with id -1, which is not added to loanFeeVector.
                if (loanFeeDMForRow == null) {
                    loanFeeDMForRow = new LoanFeesDomainModel(-1L);
                }

                // A final copy is kept so the anonymous editors below can capture it.
                final LoanFeesDomainModel loanFeeDM = loanFeeDMForRow;

                // Column mapping: 1 is payee, 2 is category, 3 is subcategory, 4 is comments and 5
                // is amount. Column 0 and any other column fall through to null, and JTable then
                // does not start editing.
                if (column == 1) {
                    // Payee
                    return (new TableCellEditors()).                            
                    new PayeeEditor(loanFeeDM) {

                        @Override
                        public void onEditorPayeeSelectionChanged(PayeeDomainModel newSelection) {
                            // The new payee is taken when the current payee is missing or invalid,
                            // or when both are valid with different ids. For example, if the
                            // current id is 7, choosing id 7 does nothing and choosing id 9
                            // updates the row.
                            if ((newSelection != null && newSelection.isValid() && loanFeeDM.getPayee() != null && loanFeeDM.getPayee().isValid() && loanFeeDM.getPayee().getId() != newSelection.getId()) || loanFeeDM.getPayee() == null || !loanFeeDM.getPayee().isValid()) {
                                loanFeeDM.setPayee(newSelection);

                                // Returns whether it changed the row, which starts the dataChanged
                                // flag.
                                boolean dataChanged = CategoryComboBox.resolveMostRecentPayeeCategory(moneyView, loanFeeDM, autofill);

                                // The amount is filled only for the ALL and AMOUNTS options.
                                if (autofill == AutoFillOptionsEnum.ALL || autofill == AutoFillOptionsEnum.AMOUNTS) {
                                    try {
                                        // A null recent amount leaves the row's amount as it was,
                                        // but the flag below is still set. If an SQLException
                                        // occurs, the amount step is skipped and the flag keeps
                                        // the category result.
                                        Double amount = (new PayeeDAO(moneyView, newSelection)).getMostRecentAmount();
                                        if (amount != null) {
                                            loanFeeDM.setAmount(amount);
                                        }
                                        dataChanged = true;
                                    } catch (SQLException e) {
                                    }

                                }

                                // The model is refreshed only when the category or amount step
                                // reported a change.
                                if (dataChanged) {
                                    lts.fireTableDataChanged();
                                }
                            }
                        }

                    };
                } else if (column == 2) {
                    // Category
                    return (new TableCellEditors()).                            
                    new TransactionCategoryEditor(loanFeeDM.getCategory()) {

                        @Override
                        public void onEditorCategorySelectionChanged(CategoryDomainModel newSelection) {
                            // A null selection is ignored.
                            if (newSelection == null)
                                return;
                            // The subcategory is cleared when it belongs to a different parent.
                            // For example, with a subcategory whose parent id is 12, choosing
                            // category 15 clears it, while choosing 12 keeps it.
                            if (loanFeeDM.getSubCategory() != null && loanFeeDM.getSubCategory().isValid() && newSelection.getId() != loanFeeDM.getSubCategory().getParentId()) {
                                // Parent Category changing.  Clear out subcategory.
                                loanFeeDM.setSubCategory( null);
                                lts.fireTableDataChanged();  
                            }
                        }

                    };
                }
                else if (column == 3) {
                    // Subcategory
                    return (new TableCellEditors()).                            
                    new TransactionCategoryEditor(loanFeeDM.getCategory(), loanFeeDM.getSubCategory()) {

                        @Override
                        public void onEditorCategorySelectionChanged(CategoryDomainModel newSelection) {
                            if (newSelection == null)
                                return;
                            // When the chosen subcategory belongs to another parent, that parent
                            // is loaded by id and becomes the row's category. If the row has no
                            // category yet, nothing is changed here.
                            CategoryDomainModel parentCategory = loanFeeDM.getCategory();
                            if (parentCategory != null && parentCategory.getId() != newSelection.getParentId()) {
                                // Parent Category changing.  Find new parent category, and update
                                CategoryDomainModel newParent = (new CategoryDAO(moneyView)).findById(newSelection.getParentId());
                                loanFeeDM.setCategory(newParent );
                                lts.fireTableDataChanged();  
                            }
                        }

                    };
                } 
                else if (column == 4) {
                    // Comments
                    return (new TableCellEditors()).                            
                    new CommentsEditor(row, 1);
                } 
                else if (column == 5) {
                    // Amount
                    return (new TableCellEditors()).                            
                    new NumberEditor(row, 1);
                }
                // Else default, don't edit.
                else 
                    return null;
            }
        };

        // This needs the table field that was just assigned, which is why it runs after
        // construction.
        setupTable();

        return TableUtil.wrapTable(table);

    }


    public void setupTable() {
        table.setShowGrid(true);

        // Several rows can be selected. The anchor and lead are put on the first row.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().setAnchorSelectionIndex(0);
        table.getSelectionModel().setLeadSelectionIndex(0);
        table.setComponentFactory(null);

        table.setOptimized(true);

        // Sort by the first column...
        table.sortColumn(0, true);
        // The first row is selected only when rows exist, because setRowSelectionInterval rejects
        // an index outside the table.
        if (table.getModel().getRowCount() > 0)
            table.setRowSelectionInterval(0, 0);

        TableColumn splitNumberColumn = table.getColumnModel().getColumn(0);
        int charSize = UiUtil.getPanelFontPointSize();
        // The number column is limited to two characters plus 2 pixels. For example, a 12-point
        // panel font gives 2 × 12 + 2 = 26 pixels.
        splitNumberColumn.setMaxWidth((2 * charSize) + 2);
        splitNumberColumn.setPreferredWidth((2 * charSize) + 2);

        // Reordering is turned off so columns stay at the fixed indexes that getCellEditor and the
        // renderers depend on.
        table.getTableHeader().setReorderingAllowed(false); // Can't reorder the column

        // Text columns
        table.getColumnModel().getColumn(0).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
        table.getColumnModel().getColumn(1).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
        table.getColumnModel().getColumn(2).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());

        // Amount
        table.getColumnModel().getColumn(5).setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(accountLocale));


        table.setMouseEnabled(false);


        // When an edit ends, this reads the value from the editor that finished, stores it in the
        // row's domain object and then recomputes the totals.
        table.addCellEditorListener(new JideCellEditorAdapter() {
            @Override
            public void editingStopped(ChangeEvent e) {
                Object src = (((CellChangeEvent)e).getSource());
                LoanFeeTableModelSortable lts = (LoanFeeTableModelSortable) table.getModel();
                // The event's view row is translated to the model row, in the same way as in
                // getCellEditor.
                int translatedRow = TableUtil.translateRow(table, ((CellChangeEvent)e).getRow());
                LoanFeesDomainModel loanFeeDM = lts.getSortedLoanFeedDMAt(translatedRow);

                // Without a domain object or a source, the edit is dropped and the totals are not
                // refreshed.
                if (null == loanFeeDM || null == e.getSource()) {
                    return;
                }
                if (src instanceof TableCellEditors.PayeeEditor) {
                    // invalidateOldValue is called before the item is read. A null or invalid
                    // payee then leaves the row's existing payee in place.
                    IdetifierTypeComboBoxEditor editor = (IdetifierTypeComboBoxEditor) ((PayeeComboBox)((TableCellEditors.PayeeEditor)src).getComponent()).getEditor();
                    editor.invalidateOldValue();
                    PayeeDomainModel pdm = (PayeeDomainModel)editor.getItem();
                    if (null == pdm || !pdm.isValid())
                        return;
                    loanFeeDM.setPayee(pdm);
                } else if (src instanceof TableCellEditors.TransactionCategoryEditor) {
                    // Which editor the combo box holds tells the two category columns apart. A
                    // CategoryComboBoxEditor means the category column, and any other editor is
                    // treated as the subcategory editor.
                    if (((BasicComboBoxEditor) ((CategoryComboBox) ((TableCellEditors.TransactionCategoryEditor)src).getComponent()).getEditor()) instanceof CategoryComboBoxEditor) {
                        CategoryComboBoxEditor editor = (CategoryComboBoxEditor) ((CategoryComboBox) ((TableCellEditors.TransactionCategoryEditor)src).getComponent()).getEditor();
                        editor.invalidateOldValue();
                        // An invalid or missing category returns early and leaves the row
                        // unchanged.
                        CategoryDomainModel cdm = editor.getUncommittedItem();
                        if (cdm == null || !cdm.isValid())
                            return;
                        loanFeeDM.setCategory(cdm);
                    } else {
                        SubCategoryComboBoxEditor subCategoryEditor = (SubCategoryComboBoxEditor) ((CategoryComboBox) ((TableCellEditors.TransactionCategoryEditor)src).getComponent()).getEditor();
                        // The row's current category is given to the editor as the parent before
                        // the value is read, so the typed subcategory is resolved under that
                        // category.
                        subCategoryEditor.setParentCategory(loanFeeDM.getCategory());
                        subCategoryEditor.invalidateOldValue();
                        CategoryDomainModel scdm = subCategoryEditor.getUncommittedItem();
                        // When the typed subcategory is missing or invalid, the row keeps the
                        // subcategory it already had.
                        CategoryDomainModel subCategory = scdm != null && scdm.isValid()
                        ? scdm
                                : loanFeeDM.getSubCategory();
                        loanFeeDM.setSubCategory( subCategory);                                
                    }
                } else if (src instanceof TableCellEditors.CommentsEditor) {
                    TableCellEditors.CommentsEditor editor = (TableCellEditors.CommentsEditor)((CellChangeEvent)e).getSource();
                    String newValue = (String) editor.getCellEditorValue();
                    loanFeeDM.setMemo(newValue);
                } else if (src instanceof TableCellEditors.NumberEditor) {
                    TableCellEditors.NumberEditor editor = (TableCellEditors.NumberEditor)((CellChangeEvent)e).getSource();
                    Double newValue = (Double)editor.getCellEditorValue();
                    // An empty amount is stored as 0, so it counts as receivable in the totals.
                    loanFeeDM.setAmount( newValue == null ? 0 : newValue.doubleValue());
                }
                // Every accepted edit ends here, so the totals follow each change of amount or
                // category.
                updateSplitResults();
            }
        });

        // On a double click, column 0 removes the clicked row, and a click below the last row in
        // any other column appends an empty row.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Point p = e.getPoint();

                int pressedRow = table.rowAtPoint(p);
                int pressedCol = table.columnAtPoint(p);
                // A double click that is not on column 0 and lands on an existing row does
                // nothing.
                if(e.getClickCount() == 2) {
                    if(pressedCol == 0) { // Clicked on the number column: remove row
                        // Should be at least one row
                        if (table.getRowCount() <= 1) return;
                        
                        // Removal is skipped when only one row is left or when the row cannot be
                        // translated. Otherwise the model index is removed from the vector.
                        int translatedRow = TableUtil.translateRow(table, pressedRow);
                        if (translatedRow == -1) {
                            return;
                        }
                        
                        // Remove row from vector
                        loanFeeVector.remove(translatedRow);
                        
                        // The event goes to the model under the sortable wrapper, since that is
                        // the model built over the vector.
                        LoanFeeTableModel lftm = (LoanFeeTableModel)((SortableTableModel)table.getModel()).getActualModel();
                        lftm.fireTableDataChanged();
                        updateSplitResults();

                        inplaceValidateData();
                        
                    } else {
                        // If row = -1 then clicked in empty space: add row
                        if (pressedRow == -1) {

                            // Add row to the loan fee vector
                            loanFeeVector.add(new LoanFeesDomainModel(-1L));
                            
                            LoanFeeTableModel lftm = (LoanFeeTableModel)((SortableTableModel)table.getModel()).getActualModel();
                            // Only the new last index is reported as inserted. For example, a
                            // vector that grows to size 3 reports rows 2 to 2.
                            lftm.fireTableRowsInserted(loanFeeVector.size()-1, loanFeeVector.size()-1);

                            inplaceValidateData();
                        }
                    }
                }
            }
        });

    }

    /**
     * Only rows that have a category are summed, and each amount is split by sign. For example,
     * amounts -100, -50 and 200, plus an uncategorized 30, give payable -150, receivable 200 and
     * net 50. A zero amount is counted as receivable.
     */
    private void updateSplitResults() {
        double payableRunningBalance = 0.0;
        double recivableRunningBalance = 0.0;
        for (LoanFeesDomainModel loanFDM : loanFeeVector) {        	
            if (loanFDM.getCategory() != null) {
                if (loanFDM.getAmount() < 0.0) {
                    payableRunningBalance += loanFDM.getAmount();
                } else {
                    recivableRunningBalance += loanFDM.getAmount();
                }
            }
        }

        // The old style ranges are cleared first, so the markup configured below replaces the
        // previous styling.
        viewerTransactionTotal.clearStyleRanges();
        viewerPayableTotal.clearStyleRanges();
        viewerReceivableTotal.clearStyleRanges();

        // With HighlightNegatives on, the payable total, which is at most zero, is shown in red.
        // Otherwise it is shown in blue.
        if (moneyView.getEnvironment().getBooleanProperty("HighlightNegatives")) {
            labelBuilder.configure(viewerPayableTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound(payableRunningBalance), 2, accountLocale, moneyView)) + ":font:red,bold}");
        }
        else {
            labelBuilder.configure(viewerPayableTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound(payableRunningBalance), 2, accountLocale, moneyView)) + ":font:blue,bold}");
        }
        // The receivable total is formatted to 2 decimals in the account locale and is always
        // blue.
        labelBuilder.configure(viewerReceivableTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(recivableRunningBalance, 2, accountLocale, moneyView)) + ":font:blue,bold}");

        // With HighlightNegatives on, the net total is red whatever its sign. Otherwise it is
        // blue.
        if (moneyView.getEnvironment().getBooleanProperty("HighlightNegatives")) {
            labelBuilder.configure(viewerTransactionTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound((recivableRunningBalance + payableRunningBalance)), 2, accountLocale, moneyView)) + ":font:red,bold}");
        }
        else {
            labelBuilder.configure(viewerTransactionTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound((recivableRunningBalance + payableRunningBalance)), 2, accountLocale, moneyView)) + ":font:blue,bold}");
        }
    }


    /**
     * Stores the given vector as the page result. Nothing else on this page changes it.
     */
    public void setResult(Vector<LoanFeesDomainModel> avm) {
        dialogResult = avm;
    }

    public Vector<LoanFeesDomainModel> getResult() {
        return dialogResult;
    }
    
    /**
     * Returns null and builds no page content panel here. The visible content comes from
     * createContentPanel.
     */
    @Override
    public JComponent createPageContentPanel() {
        return null;
    }

    /*** 
     * Sets the account locale from the loan account page and refreshes the table,
     * so that correct currency information is displayed.
     */
    @Override
    public void update() {
        // Get new locale and set
         AccountValueModel avm = this.getLoanAccountPage().getAddLoanAccountPage().getResult();
         // The amount renderer is replaced with one for the new locale, the table is refreshed
         // and the totals are recomputed, so amounts and totals show the new locale.
         this.accountLocale = avm.getAccountLocale();
         // The amount column gets a new currency renderer for the new locale. Column 5 matches the
         // amount column used in getCellEditor.
         table.getColumnModel().getColumn(5).setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(accountLocale));
        ((LoanFeeTableModelSortable)this.table.getModel()).fireTableDataChanged();   
        updateSplitResults();
    	
    }
    
    /**
     * The wizard's parent is cast to LoanWizard, so this works only when the page is hosted by
     * that wizard.
     */
    private AddLoanAccountWizardPage getLoanAccountPage() {
        return (((LoanWizard)this.getWizard().getParent()).getAddLoanAccountWizardPage());
    }

}
