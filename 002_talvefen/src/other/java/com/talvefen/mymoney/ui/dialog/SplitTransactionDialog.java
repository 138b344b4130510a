/*
 * Modal dialog for itemizing one transaction into splits, each with a payee, category,
 * subcategory, memo and amount. init works on a separate TransactionValueModel built from the
 * caller's one, and the sortable table model reads and edits that copy. The per-column editors and
 * the editingStopped listener write edits back into the copy's splits and then call
 * updateSplitResults, which refreshes the three total labels and the remainder. Double clicks add
 * or remove splits. The finish action filters out invalid splits, types each kept split by its
 * sign and stores the copy as the result; cancel stores null, and callers read getResult after
 * showDialog returns.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.table.StripedTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.SplitTransactionTabeModelSortable;
import com.talvefen.mymoney.model.SplitTransactionTableModel;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AutoFillOptions;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.PayeeComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.IdetifierTypeComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class SplitTransactionDialog extends Dialog {
	/**
	 * Working copy built from the caller's transaction in init; the table model, every editor and
	 * every listener read and change this object.
	 */
	TransactionValueModel transaction = null;

	/**
	 * Value handed back by getResult: null after cancel, the edited working copy after finish.
	 */
	TransactionValueModel dialogResult = null;

	Locale accountLocale;

	/**
	 * Amount of the transaction as it was opened, rounded once in init, so the remainder is always
	 * measured against the starting total however the splits change.
	 */
	double roundedOriginalTransactionAmount = 0;

	JButton finishButton = ToolboxButton.createPlatformButton();

	JButton cancelButton = ToolboxButton.createPlatformButton();

	StyledLabel viewerSplitTotal = new StyledLabel();

	StyledLabel viewerSplitRemainder = new StyledLabel();

	StyledLabel viewerTransactionTotal = new StyledLabel();

	StripedTable table; // table listing the splits of the transaction

	StyledLabelBuilder labelBuilder;

	/**
	 * Both totals are recomputed from zero in updateSplitResults; the finish action also reads
	 * splitRemainder to decide whether to ask for confirmation.
	 */
	double splitRunningBalance = 0;

	double splitRemainder = 0;

	/**
	 * Registered with the shared keyboard focus manager in createContentPanel and removed again in
	 * dispose.
	 */
	FormUtils.FocusChangeHandler focusHandler;

	/**
	 * Parsed from the "AutoFill" property; the payee editor checks it before filling in a split's
	 * amount from the payee's most recent one.
	 */
	AutoFillOptions autofill;

	public SplitTransactionDialog(Frame owner, TransactionValueModel tvm, Locale locale)
			throws HeadlessException {
		super(owner, true);
		init(tvm, locale);
	}

	@Override
	public String getDialogOptionsName() {
		return "SplitTransactionsDialog";
	}

	/**
	 * The copy is made first, so the double-entry resolution on the next lines changes only the
	 * working copy. The original amount is rounded before that resolution runs.
	 */
	protected void init(TransactionValueModel tvm, Locale locale) {
		this.transaction = new TransactionValueModel(tvm);
		this.accountLocale = locale;
		this.labelBuilder = new StyledLabelBuilder();
		this.roundedOriginalTransactionAmount = MathUtil.fastMoneyRound(transaction.getAmount());
		DoubleEntryHelper.resolveDoubleEntrySplitTransfers(this.transaction);
		// Appending "" turns the default state of ALL into the String default that getProperty
		// expects.
		this.autofill = AutoFillOptions.map(Environment.getProperty("AutoFill",
				AutoFillOptions.ALL.getState() + ""));
	}

	/**
	 * Only sets the title; returning null leaves the dialog without a banner.
	 */
	public JComponent createBannerPanel() {
		setTitle(I18n.getString("dialog.splits.title", "Split Transaction"));
		return null;
	}

	public JComponent createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		CollapsiblePane pane = UiUtil
				.createPersistedCollpasiblePane(
						I18n.getString("dialog.splits.itemize",
								"Enter separate categories to split this transaction"),
						MIconsFactory.getImageIcon("resources/icons/appicons/16x16/split.png"),
						"pageSplitInfo");
		// The text goes inside "{...:f:black}" styled-label markup; labelEscape keeps characters
		// in the translated text from being read as markup.
		StyledLabel insertSplitHelp = StyledLabelBuilder.createStyledLabel("{ - "
				+ StringUtils.labelEscape(I18n.getString("dialog.splits.tablehelpadd",
						"Double click on an empty space to insert a new split")) + ":f:black}");
		insertSplitHelp.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
		StyledLabel deleteSplitHelp = StyledLabelBuilder
				.createStyledLabel("{ - "
						+ StringUtils.labelEscape(I18n.getString("dialog.splits.tablehelpremove",
								"Double click on a number column to remove a split"))
						+ ":f:black}");
		deleteSplitHelp.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"));
		pane.getContentPane().add(insertSplitHelp);
		pane.getContentPane().add(deleteSplitHelp);
		pane.getContentPane().add(UiUtil.createRigidArea());
		JPanel tablePanel = TableUtil.createTablePanel();

		// The table is created here, before inplaceValidateData and updateSplitResults run below,
		// because inplaceValidateData reads table.getRowCount().
		tablePanel.add(createEmptyTable(), BorderLayout.CENTER);
		pane.getContentPane().add(tablePanel, JideBoxLayout.VARY);
		content.add(pane, JideBoxLayout.FLEXIBLE);
		// Three columns, with column 3 right-aligned and holding the labels, and one row each for
		// split total, remainder and transaction total.
		PanelBuilder infoPanel = UiUtil.getFormBuilder("p,10dlu:grow(1.0),right:p",
				"fill:p, fill:p, fill:p");
		CellConstraints cc = new CellConstraints();
		infoPanel.add(
				UiUtil.createLabeledLabel(viewerSplitTotal,
						I18n.getString("dialog.splits.splittotal", "Split Total:"), 40, false), cc.xy(
						3, 1));
		infoPanel.add(
				UiUtil.createLabeledLabel(viewerSplitRemainder,
						I18n.getString("dialog.splits.remainder", "Remainder:"), 40, false), cc
						.xy(3, 2));
		infoPanel.add(
				UiUtil.createLabeledLabel(viewerTransactionTotal,
						I18n.getString("dialog.splits.total", "Transaction Total:"), 40, false), cc
						.xy(3, 3));
		pane.getContentPane().add(infoPanel.getPanel());
		FormUtils fu = new FormUtils(content);
		// Inner handler bound to fu that forwards to this dialog's own validation, so the finish
		// button state is recomputed whenever focus changes.
		focusHandler = fu.new FocusChangeHandler() {
			public void inplaceValidateData() {
				SplitTransactionDialog.this.inplaceValidateData();
			}
		};
		FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);
		// Sets the initial enabled state of the finish button and fills the total labels before
		// the dialog is first shown.
		inplaceValidateData();
		setInitFocusedComponent(table);
		updateSplitResults();
		return content;
	}

	/**
	 * Picks one of three rules for enabling finish: disabled outright for an invalid double-entry
	 * split, a category plus at least one row for a left-entry transfer, otherwise payee, category
	 * and at least one row.
	 */
	public void inplaceValidateData() {
		if (DoubleEntryHelper.isInvalidDoubleEntrySplitTransaction(transaction)) { // if
			// transaction
			// has
			// from
			// and
			// to
			// account
			// and
			// one
			// of
			// them
			// is
			// invalid
			// then
			// disable
			// finish
			// button
			FormUtils.inplaceValidateData(finishButton, false);
		} else if (DoubleEntryHelper.isLeftEntrySplitTransfer(transaction)) { // if
			// it
			// is
			// a
			// left
			// entry
			// transaction
			FormUtils.inplaceValidateData(finishButton, transaction.getFirstSplitCategory() != null,
					table.getRowCount() > 0);
		} else {
			// Normal case: the first split needs a payee and a category, and the table must hold
			// at least one row.
			FormUtils.inplaceValidateData(finishButton, transaction.getFirstSplitPayee() != null,
					transaction.getFirstSplitCategory() != null, table.getRowCount() > 0);
		}
	}

	/**
	 * Create a table showing the splits of the transaction.
	 * 
	 * @return The wrapped table to be embedded into the panel.
	 */
	public JComponent createEmptyTable() {
		// Sortable wrapper over a model of the working copy; editors find their split through the
		// sorted index, not the view row.
		SplitTransactionTabeModelSortable tModel = new SplitTransactionTabeModelSortable(
				new SplitTransactionTableModel(transaction));
		table = new StripedTable(tModel) {
			// Builds a new editor on each call, bound to the split under the edited cell after the
			// view row is translated to the model row.
			public TableCellEditor getCellEditor(int row, int column) {
				SplitTransactionTabeModelSortable lts = (SplitTransactionTabeModelSortable) table.getModel();
				int translatedRow = TableUtil.translateRow(table, row);
				final SplitEntryDomainModel split = lts.getSortedSplitAt(translatedRow);
				if (column == 1) {
					TableCellEditors editors = new TableCellEditors();
					return editors.new PayeeEditor(split) {
						public void onEditorPayeeSelectionChanged(PayeeDomainModel newSelection) {
							// Because && binds tighter than ||, this branch runs when a valid new
							// payee has a different id from a valid current payee, or whenever the
							// current payee is null or invalid.
							if (newSelection != null && newSelection.isValid() && split.getPayee() != null
									&& split.getPayee().isValid() && (split.getPayee().getId() != newSelection
											.getId()) || (split.getPayee() == null || !split.getPayee().isValid())) {
								split.setPayee(newSelection);
								// insert monetary value and new parentSplit tranasction
								boolean dataChanged = CategoryComboBox.resolveMostRecentPayeeCategory(split,
										autofill, 0);
								if (autofill == AutoFillOptions.ALL || autofill == AutoFillOptions.AMOUNTS) {
									try {
										// When the payee has no recorded amount the split keeps
										// its amount, yet dataChanged is still set true; an
										// SQLException leaves the amount unchanged.
										Double amount = new PayeeDAO(newSelection).getMostRecentAmount();
										if (amount != null) {
											split.setAmount(amount);
										}
										dataChanged = true;
									} catch (SQLException e) {
									}
								}
								if (dataChanged) {
									// Redraws every row so the autofilled category and amount
									// appear at once.
									lts.fireTableDataChanged();
								}
							}
						}
					};
				} else if (column == 2) {
					TableCellEditors editors = new TableCellEditors();
					// Category column: if the split's subcategory belongs to another parent, it is
					// cleared. Example: subcategory parent id 7 and new category id 9 means the
					// subcategory is dropped.
					return editors.new TransactionCategoryEditor(split.getCategory()) {
						@Override
						public void onEditorCategorySelectionChanged(CategoryDomainModel newSelection) {
							if ((newSelection != null
									&& split.getSubCategory() != null && split.getSubCategory().isValid() && (newSelection.getId() != split
									.getSubCategory().getParentId()))) {
								split.setSubCategory(null);
								lts.fireTableDataChanged();
							}
						}
					};
				} else if (column == 3) {
					TableCellEditors editors = new TableCellEditors();
					// Subcategory column: picking a subcategory whose parent differs from the
					// split's category replaces the category with that parent, loaded through
					// CategoryDAO. Nothing changes when the split has no category yet.
					return editors.new TransactionCategoryEditor(split.getCategory(),
							split.getSubCategory()) {
						@Override
						public void onEditorCategorySelectionChanged(CategoryDomainModel newSelection) {
							if (newSelection != null) {
								CategoryDomainModel parentCategory = split
										.getCategory();
								if ((parentCategory != null && (parentCategory.getId() != newSelection
										.getParentId()))) {
									CategoryDomainModel newParent = new CategoryDAO()
											.findById(newSelection.getParentId());
									split.setCategory(newParent);
									lts.fireTableDataChanged();
								}
							}
						}
					};
				} else if (column == 4) {
					return (new TableCellEditors()).new CommentsEditor(row, 1);
				} else if (column == 5) {
					return (new TableCellEditors()).new NumberEditor(row, 1);
				} else {
					// Column 0, the split number, and any column past 5 get no editor from this
					// method.
					return null;
				}
			}
		};
		// setupTable reads the table field, so it must run after the assignment above.
		setupTable();
		return TableUtil.wrapTable(table);
	}

	/**
	 * setup table listing the transaction splits
	 */

	public void setupTable() {
		table.setShowGrid(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getSelectionModel().setAnchorSelectionIndex(0);
		table.getSelectionModel().setLeadSelectionIndex(0);
		table.setComponentFactory(null);
		table.setOptimized(true);
		// Rows are sorted ascending by split number; the selection on the next lines is set only
		// when rows exist.
		table.sortColumn(0, true);
		if (table.getModel().getRowCount() > 0) { // if it is empty then do not try
			// to make a selection, because it
			// will error
			table.setRowSelectionInterval(0, 0);
		}

		this.applyComponentOrientation(I18n.getSystemLocaleItem().getOrientation());
		TableColumn splitNumberColumn = table.getColumnModel().getColumn(0);
		int charSize = UiUtil.getPanelFontPointSize();
		// Number column is capped at twice the font point size plus 2, e.g. a 12 pt font gives 26
		// pixels.
		splitNumberColumn.setMaxWidth(2 * charSize + 2);
		splitNumberColumn.setPreferredWidth(2 * charSize + 2);
		table.getTableHeader().setReorderingAllowed(false); // user cannot
		// dragndrop the
		// columns to
		// reorder them
		table.getColumnModel().getColumn(0).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		table.getColumnModel().getColumn(1).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		table.getColumnModel().getColumn(2).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		table.getColumnModel().getColumn(3).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		table.getColumnModel().getColumn(4).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		// Amounts are formatted as currency in the account's locale, not the system locale.
		table.getColumnModel().getColumn(5).setCellRenderer(
				(new MTableCellRenderer()).new CurrencyRenderer(accountLocale));
		table.setMouseEnabled(false);
		// Copies the committed editor value into the split. The editor class picks the field; each
		// early return skips the total refresh at the end.
		table.addCellEditorListener(new JideCellEditorAdapter() {
			public void editingStopped(ChangeEvent e) {

				// The event arrives typed as ChangeEvent, so the cast to CellChangeEvent goes
				// through Object to reach getRow.
				Object src = ((CellChangeEvent) (Object) e).getSource();
				SplitTransactionTabeModelSortable lts = (SplitTransactionTabeModelSortable) table.getModel();
				// transform view to model
				int translatedRow = TableUtil.translateRow(table,
						((CellChangeEvent) (Object) e).getRow());
				SplitEntryDomainModel split = lts.getSortedSplitAt(translatedRow);
				if (split == null || e.getSource() == null) {
					return;
				}

				if (src instanceof TableCellEditors.PayeeEditor) {
					IdetifierTypeComboBoxEditor editor = (IdetifierTypeComboBoxEditor) ((PayeeComboBox) ((TableCellEditors.PayeeEditor) src)
							.getComponent()).getEditor();
					// The old value is invalidated before the item is read; a missing or invalid
					// payee leaves the split unchanged.
					editor.invalidateOldValue();
					PayeeDomainModel pdm = (PayeeDomainModel) editor.getItem();
					if (!(pdm != null && pdm.isValid())) {
						return;
					}
					split.setPayee(pdm);
				} else if (src instanceof TableCellEditors.TransactionCategoryEditor) {
					// Columns 2 and 3 share the TransactionCategoryEditor class, so the combo
					// box's editor type tells them apart: CategoryComboBoxEditor means category,
					// anything else means subcategory.
					if ((((CategoryComboBox) ((TableCellEditors.TransactionCategoryEditor) src).getComponent()).getEditor() instanceof CategoryComboBoxEditor)) {
						CategoryComboBoxEditor editor = (CategoryComboBoxEditor) ((CategoryComboBox) ((TableCellEditors.TransactionCategoryEditor) src)
								.getComponent()).getEditor();
						editor.invalidateOldValue();
						CategoryDomainModel cdm = editor.getUncommittedItem();
						if (cdm == null || !cdm.isValid()) {
							return;
						}
						split.setCategory(cdm);
					} else {
						SubCategoryComboBoxEditor subCategoryEditor = (SubCategoryComboBoxEditor) ((CategoryComboBox) ((TableCellEditors.TransactionCategoryEditor) src)
								.getComponent()).getEditor();
						// The split's current category is set as parent first, so the subcategory
						// choice is resolved against it.
						subCategoryEditor.setParentCategory(split.getCategory()); // set
						// the
						// parent
						// category
						// to
						// the
						// sub
						// category
						// selector
						subCategoryEditor.invalidateOldValue();
						CategoryDomainModel scdm = (CategoryDomainModel) subCategoryEditor.getUncommittedItem();
						CategoryDomainModel subCategory;
						if (scdm != null && scdm.isValid()) {
							// propagate
							// category
							// change to
							// split
							subCategory = scdm;
						} else {
							// No valid subcategory chosen, so the current one is written back
							// unchanged.
							subCategory = split.getSubCategory(); // no valid
							// sub category selected,
							// keep the current one
						}
						split.setSubCategory(subCategory);
					}
				} else if (src instanceof TableCellEditors.CommentsEditor) {
					TableCellEditors.CommentsEditor editor = ((TableCellEditors.CommentsEditor) ((CellChangeEvent) (Object) e).getSource());
					String newValue = (String) editor.getCellEditorValue();
					split.setMemo(newValue);
				} else if (src instanceof TableCellEditors.NumberEditor) {
					TableCellEditors.NumberEditor editor = ((TableCellEditors.NumberEditor) ((CellChangeEvent) (Object) e).getSource());
					Double newValue = (Double) editor.getCellEditorValue();
					// A cleared amount cell yields null, which is stored as 0.0.
					split.setAmount((newValue == null) ? 0.0 : newValue);
				}
				// Any accepted edit refreshes the split total, remainder and transaction total
				// labels.
				updateSplitResults();
			}
		});

		// Double clicks on column 0 remove the clicked split; double clicks below the last row add
		// a split.
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				Point p = e.getPoint();
				int pressedRow = table.rowAtPoint(p);
				int pressedCol = table.columnAtPoint(p);
				if (e.getClickCount() == 2) { // was double clicked to add a row
					// or delete a row
					if (pressedCol == 0) { // pressed on number column
						// At least one split always remains: with a single row, removal is
						// refused.
						if (table.getRowCount() <= 1) {// cannot remove any rows
							return;
						}
						int translatedRow = TableUtil.translateRow(table, pressedRow);
						if (translatedRow == -1)
							return;

						// The translated model index is removed from the working copy's list, and
						// the change is fired on the underlying model beneath the sort wrapper.
						transaction.getSplits().remove(translatedRow);
						((SplitTransactionTableModel) ((SortableTableModel) table.getModel())
								.getActualModel()).fireTableDataChanged();
						updateSplitResults();
						inplaceValidateData();
					} else {
						if (pressedRow == -1) { //pressed on empty space
							// The new split starts with the first split's payee. With 3 splits,
							// the list size becomes 4 and row index 3 is reported as inserted.
							transaction.addEmptySplit(transaction.getFirstSplitPayee());
							((SplitTransactionTableModel) ((SortableTableModel) table.getModel())
									.getActualModel()).fireTableRowsInserted(transaction.getSplits()
									.size() - 1, transaction.getSplits().size() - 1);
							inplaceValidateData();
						}
					}
				}
			}
		});
	}

	/**
	 * Sums the amounts of splits that have a category; splits without one count for nothing.
	 * Example: original 100.00, categorized splits 60 and 30 give a total of 90 and a remainder of
	 * -10.00, and the transaction total label shows 90 - (-10) = 100.
	 */
	private void updateSplitResults() {
		this.splitRunningBalance = 0;
		this.splitRemainder = 0;
		for (SplitEntryDomainModel split : transaction.getSplits()) {
			if (split.getCategory() != null) {
				splitRunningBalance = splitRunningBalance + split.getAmount();
			}
		}
		splitRemainder = MathUtil.fastMoneyRound(splitRunningBalance
				- roundedOriginalTransactionAmount);
		viewerTransactionTotal.clearStyleRanges();
		viewerSplitTotal.clearStyleRanges();
		viewerTransactionTotal.clearStyleRanges();
		// When HighlightNegatives is set the split total is red whatever its sign; otherwise it is
		// blue.
		if (Environment.getBooleanProperty("HighlightNegatives")) {
			labelBuilder.configure(viewerSplitTotal, " {"
					+ StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(MathUtil
							.fastMoneyRound(splitRunningBalance)), 2, accountLocale)) + ":font:red,bold"
					+ "}");
		} else {
			labelBuilder.configure(viewerSplitTotal, " {"
					+ StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(MathUtil
							.fastMoneyRound(splitRunningBalance)), 2, accountLocale)) + ":font:blue,bold"
					+ "}");
		}
		String highlightDifference = ":font:blue,bold";
		// A zero remainder is shown struck through; any other value gets a red wavy underline.
		if (splitRemainder != 0.0) {
			highlightDifference += ",line:red,waved";
		} else {
			highlightDifference += ",strike";
		}
		labelBuilder.configure(viewerSplitRemainder, " {"
				+ StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(splitRemainder), 2,
						accountLocale)) + highlightDifference + "}");
		// The transaction total is derived as split total minus remainder, which gives back the
		// rounded original amount.
		if (Environment.getBooleanProperty("HighlightNegatives")) {
			labelBuilder.configure(viewerTransactionTotal, " {"
					+ StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(MathUtil
							.fastMoneyRound(splitRunningBalance - splitRemainder)), 2, accountLocale))
					+ ":font:red,bold" + "}");
		} else {
			labelBuilder.configure(viewerTransactionTotal, " {"
					+ StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(MathUtil
							.fastMoneyRound(splitRunningBalance - splitRemainder)), 2, accountLocale))
					+ ":font:blue,bold" + "}");
		}
	}

	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
		// Cancel stores a null result and dialog result -1, then hides and disposes the dialog.
		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
			public void actionPerformed(final ActionEvent e) {
				SplitTransactionDialog.this.setResult(null);
				SplitTransactionDialog.this.setDialogResult(-1);
				SplitTransactionDialog.this.setVisible(false);
				SplitTransactionDialog.this.dispose();
			}
		});
		finishButton.setAction(new AbstractAction(I18n.getString("button.finish", "Finish")) {
			public void actionPerformed(final ActionEvent e) {
				// Taking focus and stopping the edit first lets any open cell commit through the
				// editingStopped listener. invokeLater then runs the rest after events already
				// queued, so the remainder includes that last edit.
				finishButton.requestFocusInWindow(); //make finish the target of the focus.
				table.stopCellEditing();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// ask for confirmation when the split total differs from the transaction total
						if (splitRemainder != 0.0) {
							int result = MessageBox
									.showConfirmDialog(I18n
											.getString(
													"dialog.splits.adjusttotal",
													"The total transaction amount is different from the sum of the splits.\n Would you like to adjust the total transaction amount so it matches with the sum of the splits?"));
							if (result != JOptionPane.YES_OPTION) {
								return;
							}

						}
						// remove invalid splits
						Vector<SplitEntryDomainModel> validSplits = new Vector<SplitEntryDomainModel>();
						// Only splits that are not invalid are kept; a negative amount makes a
						// split a withdrawal, zero or positive a deposit.
						for (SplitEntryDomainModel split : transaction.getSplits()) {
							if (!split.isInvalidSplit()) {
								if (split.getAmount() < 0.0) {
									split.setTransactionType(TransactionType.WITHDRAWAL);
								} else {
									split.setTransactionType(TransactionType.DEPOSIT);
								}
								validSplits.add(split);
							}
						}
						// The working copy becomes a SPLIT transaction holding only the kept
						// splits and is stored as the result with dialog result 0.
						transaction.setTransactionType(TransactionType.SPLIT);
						transaction.setSplits(validSplits);
						setResult(transaction);
						setDialogResult(0);
						setVisible(false);
						dispose();
					}
				});
			}
		});
		// Finish is also the root pane's default button, so Enter triggers it.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(finishButton.getAction());
		getRootPane().setDefaultButton(finishButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}

	public void setResult(TransactionValueModel avm) {
		dialogResult = avm;
	}

	public TransactionValueModel getResult() {
		return dialogResult;
	}

	@Override
	public Dimension getPreferredSize() {
		// A persisted size wins; otherwise 540 by 420 is used, scaled to the font.
		return ((getPersistedPreferredSize() != null) ? getPersistedPreferredSize() : new Dimension(
				UiUtil.adjustSizeByFont(540, this), UiUtil.adjustSizeByFont(420, this)));
	}

	/**
	 * Creates and shows the split transaction dialog
	 * 
	 * @return the dialog object, the caller can then get the resulting transaction, which is null if
	 *         the user canceled
	 */
	public static SplitTransactionDialog createAndShowDialog(Frame owner, TransactionValueModel tvm,
			Locale locale, boolean exit) {
		// Callers read the result from the returned dialog once showDialog has returned.
		SplitTransactionDialog dialog = new SplitTransactionDialog(owner, tvm, locale);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	/**
	 * Both buttons end in dispose, so the focus handler is always removed from the shared focus
	 * manager when the dialog closes.
	 */
	public void dispose() {
		FormUtils.resetFocusHandling(focusHandler);
		super.dispose();
	}

	/**
	 * Stand-alone run: sets up look and feel, translations and cached test data, then opens the
	 * dialog on the first transaction of account 0.
	 */
	public static void main(String[] args) {
		try {
			Money.unlockJideLicense();
			
			Money.registerLookAndFeel();
			
			Money.reRegisterSystemColors("HomeStead");
			
			I18n.maybeLoad();
			
			TestDBConnector.initializeCachedData();
			
			Environment.setTransientProperty("_debug_flag", true);
			
			SplitTransactionDialog d = SplitTransactionDialog
					.createAndShowDialog(
							null,
							(TransactionValueModel) CachedAccounts.getInstance().get(0L).getTransactions().get(0),
							CachedAccounts
									.getInstance()
									.get(0L)
									.getAccountLocale(), true);
			TransactionValueModel tvm = d.getResult();
			System.out.println("Dialog returned result: "
					+ (tvm != null ? tvm.getAmount() + ""
							: " splits " + (tvm != null ? new Integer(tvm.getSplits().size()) + "" : "")));
		} catch (Exception e) {
			// Any failure during setup or display is shown in an exception dialog.
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
