package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.table.StripedTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.SplitTransactionTabeModelSortable;
import com.talvefen.mymoney.model.SplitTransactionTableModel;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.PayeeComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SplitPayeeComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.ui.editor.TableCellEditors.CommentsEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors.NumberEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors.PayeeEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors.TransactionCategoryEditor;
import com.talvefen.mymoney.ui.renderer.TableCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Implementation of a dialog which allows the user to itemize (split) a
 * transaction into different categories.
 * 
 */
public class SplitTransactionDialog extends Dialog
{

    TransactionValueModel transaction = null;
    TransactionValueModel dialogResult = null;
    Locale accountLocale;
    double roundedOriginalTransactionAmount = 0;

    ToolboxButton finishButton = new ToolboxButton();
    ToolboxButton cancelButton = new ToolboxButton();

    StyledLabel viewerSplitTotal = new StyledLabel();
    StyledLabel viewerSplitRemainder = new StyledLabel();
    StyledLabel viewerTransactionTotal = new StyledLabel();

    StripedTable table;

    StyledLabelBuilder labelBuilder;

    double splitRunningBalance = 0;
    double splitRemainder = 0;

    FormUtils.FocusChangeHandler focusHandler;

    /**
     * Creates an instance of the split transaction dialog for the given
     * transaction.
     * 
     * @param owner Parent frame owning the dialog
     * @param sourceTransaction The transaction being itemized
     * @param locale The locale which should be used to format monetary values
     *            when displaying them
     */
    public SplitTransactionDialog(MoneyView owner, TransactionValueModel sourceTransaction, Locale locale)
        throws HeadlessException
    {
        // The dialog is modal, so the caller waits until it closes before reading the result.
        super(owner, true /* yes, this is modal */ );
        // Work on a new TransactionValueModel built from the source, so edits made here reach the
        // caller only through getResult() after Finish.
        this.transaction = new TransactionValueModel(sourceTransaction);
        this.accountLocale = locale;
        this.labelBuilder = new StyledLabelBuilder();
        // The original amount is rounded and kept before the split transfers are resolved below.
        // The remainder is always measured against this figure, not against whatever the
        // transaction amount becomes later.
        roundedOriginalTransactionAmount = MathUtil.fastMoneyRound(transaction.getAmount());
        DoubleEntryHelper.resolveDoubleEntrySplitTransfers(moneyView, this.transaction);
    }

    //#################################################################
    // implement content area
    //#################################################################

    /**
     * Implementation of abstract method to create the dialog's banner panel.
     * Only the dialog title is set here.
     * 
     * @return null, as the dialog has no banner
     */
    @Override
	public JComponent createBannerPanel()
    {
        setTitle(I18n.getString("dialog.splits.title", "Split Transaction"));
        return null;
    }

    /**
     * Implementation of the abstract method to create the actual content area
     * of the dialog in between its header area and its buttons.
     * 
     * @return A JComponent which will be used as the body of the dialog
     */
    @Override
	public JComponent createContentPanel()
    {

        // create the outer border panel
        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createSubCollpasiblePane(I18n.getString("dialog.splits.itemize",
            "Enter separate categories to split this transaction"),
            MIconsFactory.getImageIcon("resources/icons/appicons/16x16/split.png"));
        JPanel tablePanel = TableUtil.createTablePanel();
        tablePanel.add(createEmptyTable(), BorderLayout.CENTER);
        pane1.getContentPane().add(tablePanel, JideBoxLayout.VARY);
        content.add(pane1, JideBoxLayout.FLEXIBLE);

        pane1.getContentPane().add(
            UiUtil.createLabeledLabel(this.viewerSplitTotal,
                I18n.getString("dialog.splits.splittotal", "Split Total:"), null));
        pane1.getContentPane().add(
            UiUtil.createLabeledLabel(this.viewerSplitRemainder,
                I18n.getString("dialog.splits.remainder", "Remainder:"), null));
        pane1.getContentPane().add(
            UiUtil.createLabeledLabel(this.viewerTransactionTotal,
                I18n.getString("dialog.splits.total", "Transaction Total:"), null));

        FormUtils fu = new FormUtils(content);
        this.focusHandler = fu.new FocusChangeHandler() {

            @Override
            public void inplaceValidateData()
            {
                SplitTransactionDialog.this.inplaceValidateData();
            }
        };
        // The handler is registered on the shared keyboard focus manager, so it outlives this
        // dialog unless it is reset in dispose().
        FormUtils.keyboardFocusManager.addPropertyChangeListener(this.focusHandler);

        // set initial state
        inplaceValidateData();
        // The table is focused first, so keyboard entry starts in the splits.
        setInitFocusedComponent(this.table);
        // The totals labels are filled before the dialog is first shown.
        updateSplitResults();

        return content;
    }

    /**
     * This runs whenever focus changes and after every split is added or removed. It enables or
     * disables the Finish button.
     */
    public void inplaceValidateData()
    {
        /*
         * The finish button needs a category on the first split and at least
         * one row; a payee is required too unless this is the left entry of a
         * split transfer.
         */
        if (DoubleEntryHelper.isLeftEntrySplitTransfer(moneyView, this.transaction))
        {
            // The left entry of a split transfer is checked without a payee; only a first-split
            // category and at least one row are required.
            FormUtils.inplaceValidateData(this.finishButton,
                this.transaction.getFirstSplitCategory() != null,
                this.table.getRowCount() > 0);
        }
        else
        {
            // All other transactions also need a payee on the first split.
            FormUtils.inplaceValidateData(this.finishButton,
                this.transaction.getFirstSplitPayee() != null,
                this.transaction.getFirstSplitCategory() != null,
                this.table.getRowCount() > 0);
        }
    }

    /**
     * Creates the split table, configured to work with a
     * SplitTransactionTableModel and wrapped in an overlay showing help
     * messages.
     * 
     * @return A JComponent whose viewable area is a table.
     */
    public JComponent createEmptyTable()
    {
        SplitTransactionTabeModelSortable tModel =
            new SplitTransactionTabeModelSortable(new SplitTransactionTableModel(transaction));
        this.table = new StripedTable(tModel)
            {

                @Override
                public TableCellEditor getCellEditor(int row, int column)
                {

                    SplitTransactionTabeModelSortable lts =
                        (SplitTransactionTabeModelSortable)SplitTransactionDialog.this.table.getModel();
                    // The table is sortable, so the view row is mapped to a model row before the
                    // split is looked up.
                    int translatedRow = TableUtil.translateRow(SplitTransactionDialog.this.table, row);
                    SplitEntryDomainModel lt = lts.getSortedSplitAt(translatedRow);

                    // Columns map as follows: 1 payee, 2 category, 3 sub category, 4 memo, 5
                    // amount. Column 0, the split number, gets no editor, so it is never editable.
                    if (column == 1)
                    {
                        return new TableCellEditors().new PayeeEditor(lt, row, 1);
                    }
                    else if (column == 2)
                    {
                        return new TableCellEditors().new TransactionCategoryEditor(lt.getCategory(), row, 1);
                    }
                    else if (column == 3)
                    {
                        // The sub category editor also receives the current category so that its
                        // choices can depend on it.
                        return new TableCellEditors().new TransactionCategoryEditor(lt.getCategory(),
                            lt.getSubCategory(), row, 1);
                    }
                    else if (column == 4)
                    {
                        return new TableCellEditors().new CommentsEditor(row, 1);
                    }
                    else if (column == 5)
                    {
                        return new TableCellEditors().new NumberEditor(row, 1);
                    }

                    return null;

                }
            };

        setupTable();

        // now we create an overlayed panel which is used to display help
        // messages 
        final DefaultOverlayable overlayTable = new DefaultOverlayable(new JScrollPane(
            this.table));
        JPanel overlayedPanel = new JPanel(new BorderLayout(0, 2));
        overlayedPanel.setOpaque(false);
        StyledLabel insertSplitHelp = StyledLabelBuilder.createStyledLabel("{"
            + StringUtils.labelEscape(I18n.getString("dialog.splits.tablehelpadd",
                "Double click on an empty space to insert a new split")) + ":f:gray}");
        insertSplitHelp.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
        StyledLabel deleteSplitHelp = StyledLabelBuilder.createStyledLabel("{"
            + StringUtils.labelEscape(I18n.getString("dialog.splits.tablehelpremove",
                "Double click on a number column to remove a split")) + ":f:gray}");
        deleteSplitHelp.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"));
        overlayedPanel.add(insertSplitHelp, BorderLayout.NORTH);
        overlayedPanel.add(deleteSplitHelp, BorderLayout.CENTER);
        overlayTable.addOverlayComponent(overlayedPanel, 0);

        // The help overlay starts hidden when there are already several splits.
        if (this.table.getModel().getRowCount() > 2)
        {
            overlayTable.setOverlayVisible(false);
        }

        /*
         * We need to toggle the overlay visibility whenever a row event occurs
         * in the table
         */
        this.table.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e)
            {
                // The overlay is shown again while fewer than two rows remain, after any model
                // change, including adds and removes.
                overlayTable.setOverlayVisible(SplitTransactionDialog.this.table.getModel().getRowCount() < 2);
            }
        });

        return overlayTable;
    }

    /**
     * Install any needed configurations for the installed table.
     */
    public void setupTable()
    {
        this.table.setShowGrid(true);
        this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.table.setExpandableColumn(-1);
        // The anchor and lead are set to row 0, so the keyboard selection has a starting point
        // even on an empty table.
        this.table.getSelectionModel().setAnchorSelectionIndex(0);
        this.table.getSelectionModel().setLeadSelectionIndex(0);
        this.table.setComponentFactory(null);
        this.table.setOptimized(true);
        // Selecting row 0 is only attempted when it exists; setRowSelectionInterval would throw on
        // an empty table.
        if (this.table.getModel().getRowCount() > 0)
        {
            this.table.setRowSelectionInterval(0, 0);
        }
        applyComponentOrientation(I18n.getSystemLocaleItem().getOrientation());

        // adjust some formatting settings to tweak the view a bit
        TableColumn splitNumberColumn = this.table.getColumnModel().getColumn(0);
        int charSize = UiUtil.getPanelFontPointSize();
        // The number column is sized for two characters plus 2 pixels. For example, a 12-point
        // font gives 2*12+2 = 26 pixels.
        splitNumberColumn.setMaxWidth(2 * charSize + 2);
        splitNumberColumn.setPreferredWidth(2 * charSize + 2);
        // Column order is fixed because the renderers, editors and the column-0 delete rule all
        // depend on the column index.
        this.table.getTableHeader().setReorderingAllowed(false);

        this.table.getColumnModel().getColumn(0).setCellRenderer(new TableCellRenderer().new GenericStringRenderer());
        this.table.getColumnModel().getColumn(1).setCellRenderer(new TableCellRenderer().new GenericStringRenderer());
        this.table.getColumnModel().getColumn(2).setCellRenderer(new TableCellRenderer().new GenericStringRenderer());
        this.table.getColumnModel().getColumn(3).setCellRenderer(new TableCellRenderer().new GenericStringRenderer());
        this.table.getColumnModel().getColumn(4).setCellRenderer(new TableCellRenderer().new GenericStringRenderer());
        this.table.getColumnModel().getColumn(5).setCellRenderer(
            new TableCellRenderer().new CurrencyRenderer(this.accountLocale));

        // Mouse-driven selection is turned off, so double clicks can be used for adding and
        // removing splits.
        this.table.setMouseEnabled(false);

        this.table.addCellEditorListener(new JideCellEditorAdapter() {

            @Override
            public void editingStopped(ChangeEvent e)
            {

                Object src = ((CellChangeEvent)e).getSource();
                SplitTransactionTabeModelSortable lts =
                    (SplitTransactionTabeModelSortable)SplitTransactionDialog.this.table.getModel();
                int translatedRow =
                    TableUtil.translateRow(SplitTransactionDialog.this.table, ((CellChangeEvent)e).getRow());
                SplitEntryDomainModel split = lts.getSortedSplitAt(translatedRow);

                // If the row no longer maps to a split, the edit is ignored.
                if (split == null || e.getSource() == null) { return; }

                if (src instanceof PayeeEditor)
                {
                    SplitPayeeComboBoxEditor editor = (SplitPayeeComboBoxEditor)((PayeeComboBox)((PayeeEditor)src).getComponent()).getEditor();
                    editor.invalidateOldValue();
                    PayeeDomainModel pdm = (PayeeDomainModel)editor.getItem();
                    // An empty or invalid payee entry keeps the split's previous payee.
                    if (pdm == null || !pdm.isValid()) { return; }
                    split.setPayee(pdm);
                }
                else if (src instanceof TransactionCategoryEditor)
                {
                    // the top-level category editor updates the category,
                    // otherwise the sub category editor is in use
                    if (((BasicComboBoxEditor)((CategoryComboBox)((TransactionCategoryEditor)src).getComponent()).getEditor()) instanceof CategoryComboBoxEditor)
                    {
                        CategoryComboBoxEditor editor = (CategoryComboBoxEditor)((CategoryComboBox)((TransactionCategoryEditor)src).getComponent()).getEditor();
                        editor.invalidateOldValue();
                        CategoryDomainModel cdm = editor.getUncommittedItem();
                        // An invalid category entry likewise keeps the existing category.
                        if (cdm == null || !cdm.isValid()) { return; }
                        split.setCategory(cdm);
                    }
                    else
                    {
                        SubCategoryComboBoxEditor subCategoryEditor =
                            (SubCategoryComboBoxEditor)((CategoryComboBox)((TransactionCategoryEditor)src).getComponent()).getEditor();
                        // The parent category is set before the typed value is read, so the sub
                        // category is resolved against the split's current category.
                        subCategoryEditor.setParentCategory(split.getCategory());
                        subCategoryEditor.invalidateOldValue();
                        CategoryDomainModel scdm = subCategoryEditor.getUncommittedItem();
                        // If the typed sub category cannot be resolved, the existing sub category
                        // is kept.
                        CategoryDomainModel subCategory = scdm != null && scdm.isValid() ? scdm : split.getSubCategory();
                        split.setSubCategory(subCategory);
                    }
                }
                else if (src instanceof CommentsEditor)
                {
                    CommentsEditor editor = (CommentsEditor)((CellChangeEvent)e).getSource();
                    String newValue = (String)editor.getCellEditorValue();
                    split.setMemo(newValue);
                }
                else if (src instanceof NumberEditor)
                {
                    NumberEditor editor = (NumberEditor)((CellChangeEvent)e).getSource();
                    Double newValue = (Double)editor.getCellEditorValue();
                    // A cleared amount field is stored as 0, so the split still counts toward the
                    // totals if it has a category.
                    split.setAmount(newValue == null ? 0 : newValue.doubleValue());
                }

                // The totals are recomputed after every committed edit, so the remainder that
                // Finish checks is current.
                updateSplitResults();
                return;
            }
        });

        /*
         * Add additional functionality so that double-clicking on a split
         * either removes that split, if it is in column 0, or if the row index
         * is beyond the last row in the table, we add a split. Note that since
         * the table is not using clicks to signal row selection this binding is
         * perfectly safe on columns 1-5.
         */
        this.table.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e)
            {
                Point p = e.getPoint();
                int pressedRow = SplitTransactionDialog.this.table.rowAtPoint(p);
                int pressedCol = SplitTransactionDialog.this.table.columnAtPoint(p);

                // Only double clicks act; single presses are ignored.
                if (e.getClickCount() == 2)
                {
                    if (pressedCol == 0)
                    {
                        // remove the associated split
                        if (SplitTransactionDialog.this.table.getRowCount() <= 1)
                        {
                            // keep at least one split - no removal allowed
                            return;
                        }
                        int translatedRow =
                            TableUtil.translateRow(SplitTransactionDialog.this.table, pressedRow);
                        if (translatedRow == -1)
                        {
                            // no matching split - no removal allowed
                            return;
                        }
                        // The split is removed by model index, and the change is fired on the
                        // underlying model so the sortable wrapper resorts and the overlay
                        // listener runs.
                        SplitTransactionDialog.this.transaction.getSplits().remove(translatedRow);
                        ((SplitTransactionTableModel)((SortableTableModel)SplitTransactionDialog.this.table.getModel()).getActualModel()).fireTableDataChanged();
                        SplitTransactionDialog.this.updateSplitResults();
                        SplitTransactionDialog.this.inplaceValidateData();
                    }
                    else if (pressedRow == -1)
                    {
                        // add a split
                        SplitTransactionDialog.this.transaction.addEmptySplit(SplitTransactionDialog.this.transaction.getFirstSplitPayee());
                        ((SplitTransactionTableModel)((SortableTableModel)SplitTransactionDialog.this.table.getModel()).getActualModel()).fireTableDataChanged();
                        SplitTransactionDialog.this.inplaceValidateData();
                    }
                }
            }
        });
    }

    private void updateSplitResults()
    {

        // compute running balance for the split totals and compute
        // how much we are off everything
        splitRunningBalance = 0;
        splitRemainder = 0;

        for (SplitEntryDomainModel split : transaction.getSplits())
        {
            // Splits without a category are left out of the running balance, so they do not affect
            // the remainder or the Finish check.
            if (split.getCategory() == null)
            {
                // splits without a category are not counted
                continue;
            }
            splitRunningBalance += split.getAmount();
        }
        // The remainder is the rounded difference between the categorised splits and the original
        // amount. For example, splits of 30.00 and 12.50 against an original of 40.00 give a
        // remainder of 2.50, and a negative remainder means the splits fall short.
        splitRemainder = MathUtil.fastMoneyRound(splitRunningBalance - roundedOriginalTransactionAmount);

        viewerTransactionTotal.clearStyleRanges();
        viewerSplitTotal.clearStyleRanges();
        viewerSplitRemainder.clearStyleRanges();

        // populate the split running balance info
        StringBuilder highlightData =
            new StringBuilder(" {").append(StringUtils.labelEscape(LocalizedDataFormatter.format(
                new Double(MathUtil.fastMoneyRound(splitRunningBalance)),
                2,
                this.accountLocale, moneyView))).append(":font:blue,bold").append("}");
        this.labelBuilder.configure(this.viewerSplitTotal, highlightData.toString());

        // populate the split remainder info and highlight it as needed
        String highlightDifference = ":font:blue,bold";

        // a remaining difference gets a red wavy line, no difference is
        // struck through
        if (splitRemainder != 0)
        {
            // A non-zero remainder gets a red wavy underline.
            highlightDifference = highlightDifference + ",line:red,waved";
        }
        else
        {
            // A zero remainder is struck through.
            highlightDifference = highlightDifference + ",strike";
        }
        this.labelBuilder.configure(this.viewerSplitRemainder, " {"
            + StringUtils.labelEscape(LocalizedDataFormatter.format(new Double(splitRemainder),
                2,
                this.accountLocale, moneyView)) + highlightDifference + "}");

        // populate the transaction total data
        highlightData =
            new StringBuilder(" {").append(StringUtils.labelEscape(LocalizedDataFormatter.format(
                new Double(
                    MathUtil.fastMoneyRound(splitRunningBalance - splitRemainder)),
                2,
                this.accountLocale, moneyView))).append(":font:blue,bold")
                    .append("}");
        this.labelBuilder.configure(this.viewerTransactionTotal, highlightData.toString());
    }

    /**
     * The button panel which installs the binding for closing out the dialog.
     * 
     * @return the button panel which should be used for the dialog.
     */
    @Override
	public ButtonPanel createButtonPanel()
    {
        ButtonPanel buttonPanel = new ButtonPanel();

        buttonPanel.addButton(this.finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(this.cancelButton, ButtonPanel.CANCEL_BUTTON);

        this.cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {

            public void actionPerformed(ActionEvent e)
            {
                // A null result together with dialog result -1 is what marks a cancel to callers.
                SplitTransactionDialog.this.setResult(null);
                SplitTransactionDialog.this.setDialogResult(RESULT_CANCELLED);
                SplitTransactionDialog.this.setVisible(false);
                SplitTransactionDialog.this.dispose();
            }
        });

        this.finishButton.setAction(new AbstractAction(I18n.getString("button.finish", "Finish")) {

            public void actionPerformed(ActionEvent e)
            {
                // Focus moves to the button and any open editor is stopped first. This fires
                // editingStopped, which commits the pending value and recomputes splitRemainder
                // before the check below reads it.
                SplitTransactionDialog.this.finishButton.requestFocusInWindow();

                SplitTransactionDialog.this.table.stopCellEditing();

                // ensure that the focus change is done before we perform our
                // finish/close cycle
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        // if the remainder didn't match the transaction total, ask
                        // whether they
                        // want to override it
                        if (SplitTransactionDialog.this.splitRemainder != 0)
                        {
                            int result =
                                MessageBox.showConfirmDialog(I18n.getString("dialog.splits.adjusttotal",
                                    "The total transaction amount is different from the sum of the splits.\n"
                                    + " Would you like to adjust the total transaction amount so it matches with the sum of the splits?"), moneyView);
                            // Any answer other than Yes leaves the dialog open with the splits
                            // unchanged, so the user can keep editing.
                            if (result != JOptionPane.YES_OPTION) { return; }
                        }

                        // process the finish to this dialog
                        Vector<SplitEntryDomainModel> validSplits = new Vector<SplitEntryDomainModel>();
                        for (SplitEntryDomainModel split : SplitTransactionDialog.this.transaction.getSplits())
                        {
                            // Splits that report themselves invalid are dropped from the result
                            // rather than rejected.
                            if (split.isInvalidSplit(moneyView))
                            {
                                continue;
                            }

                            // The sign of the amount decides the split type: a negative amount is
                            // a withdrawal, and zero or positive is a deposit.
                            if (split.getAmount() < 0)
                            {
                                split.setTransactionType(TransactionType.WITHDRAWAL);
                            }
                            else
                            {
                                split.setTransactionType(TransactionType.DEPOSIT);
                            }

                            validSplits.add(split);
                        }

                        // The transaction becomes a SPLIT whose splits are only the valid ones
                        // collected above.
                        SplitTransactionDialog.this.transaction.setTransactionType(TransactionType.SPLIT);
                        SplitTransactionDialog.this.transaction.setSplits(validSplits);
                        SplitTransactionDialog.this.setResult(SplitTransactionDialog.this.transaction);
                        // Dialog result 0 together with a non-null result marks a completed split.
                        SplitTransactionDialog.this.setDialogResult(RESULT_AFFIRMED);
                        SplitTransactionDialog.this.setVisible(false);
                        SplitTransactionDialog.this.dispose();
                    }
                });
            }
        });

        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(finishButton.getAction());
        this.getRootPane().setDefaultButton(this.finishButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    /**
     * Sets the result of the dialog to the given transaction value model
     * instance.
     * 
     * @param result The result generated by this dialog. If the result is
     *            null, it indicates a canceled operation.
     */
    public void setResult(TransactionValueModel result)
    {
        this.dialogResult = result;
    }

    /**
     * Gets the result of the dialog.
     * 
     * @return the TransactionValueModel which resulted from the dialog. If the
     *         transaction is null, the operation should have been canceled.
     */
    public TransactionValueModel getResult()
    {
        return this.dialogResult;
    }

    @Override
	public Dimension getPreferredSize()
    {
        // The dialog always asks for a fixed size of 520x320, whatever its content.
        return new Dimension(520, 320);
    }

    @Override
    public String getDialogOptionsName()
    {
        return "SplitTransactionDialog";
    }

    /**
     * Creates and shows a split transaction dialog, returning the resulting
     * dialog once it is displayed.
     * 
     * @param owner The parent frame which owns the dialog
     * @param sourceTransaction The transaction to itemize
     * @param locale The locale which should be used to format monetary values
     *            when displaying them
     * @param exit Flag passed on to showDialog
     * @return The dialog which was just shown
     */
    public static SplitTransactionDialog createAndShowDialog(MoneyView owner, TransactionValueModel sourceTransaction,
        Locale locale, boolean exit)
    {

        SplitTransactionDialog dialog = new SplitTransactionDialog(owner, sourceTransaction, locale);
        // The returned dialog is used by callers to read getResult(), which is null after a
        // cancel.
        dialog.showDialog(owner, exit);
        return dialog;
    }

    @Override
    public void dispose()
    {
        // This undoes the focus listener added in createContentPanel, so validation stops running
        // for a dialog that is already closed.
        FormUtils.resetFocusHandling(this.focusHandler);
        super.dispose();
    }

    /**
     * Main codes to test things
     * 
     * @param args Not used
     */
    public static void main(String[] args)
    {
        try
        {
            I18n.maybeLoad();
            Environment.maybeLoad();
            MoneyView view = SwingMoneyView.createEmptyApplicationView();
            TestDBConnector.initializeCachedData(view);
            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(3);
            Environment.setTransientProperty("_debug_flag", false);
            // This loads the first transaction of account 0 from the cached test data and formats
            // it with that account's locale.
            SplitTransactionDialog d =
                createAndShowDialog(view, CachedAccounts.getInstance(view)
                    .get(0L)
                    .getTransactions()
                    .get(0), CachedAccounts.getInstance(view)
                    .get(0L)
                    .getAccountLocale(), true);
            TransactionValueModel tvm = d.getResult();
            System.out
                .println("Dialog returned result: "
                    + (tvm != null ? "" + tvm.getAmount() : " splits "
                        + (tvm != null ? "" + new Integer(tvm.getSplits().size()) : "")));
        }
        catch (Exception e)
        {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
