/*
 * Wizard page where the user itemizes loan fees and escrow as table rows, and where payable,
 * receivable and net totals are shown beneath the table. loanFeeVector holds the rows: the table
 * model is built over it, the mouse listener adds and removes entries in it directly, and
 * updateSplitResults sums it. createContentPanel builds the table through createTable and
 * setupTable, so it must run before update, which reads the table. Editors from getCellEditor
 * adjust related fields of a row while the user picks, and the editingStopped listener commits the
 * final value and refreshes the totals.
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
import com.talvefen.mymoney.config.Environment;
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
import com.talvefen.mymoney.shared.options.AutoFillOptions;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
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
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class LoanFeeWorkoutPage extends WizardAbstractPage {
	private Vector<LoanFeesDomainModel> loanFeeVector = new Vector<>();
	/**
	 * Stays null until setResult is called; getResult hands back exactly what was stored.
	 */
	private Vector<LoanFeesDomainModel> dialogResult = null;

	/**
	 * Starts as the default US locale and is replaced in update() by the loan account's locale; it
	 * formats both the amount column and the totals.
	 */
	private Locale accountLocale;

	JButton finishButton = ToolboxButton.createPlatformButton();

	JButton cancelButton = ToolboxButton.createPlatformButton();

	/**
	 * Text of these three labels is rebuilt by updateSplitResults using StyledLabel markup.
	 */
	StyledLabel viewerPayableTotal = new StyledLabel();
	StyledLabel viewerReceivableTotal = new StyledLabel();

	StyledLabel viewerTransactionTotal = new StyledLabel();
	StripedTable table;

	StyledLabelBuilder labelBuilder;

	FormUtils.FocusChangeHandler focusHandler;

	/**
	 * Decides how much is filled in automatically after a payee is picked: category resolution
	 * gets it, and amounts are filled only for ALL or AMOUNTS.
	 */
	AutoFillOptions autofill;
	private boolean isInit = false;

	public LoanFeeWorkoutPage(Wizard wizard, ImageIcon logo, String title, String description) {
		super(wizard, logo, BorderLayout.CENTER, title, description);

		// Rows are seeded from TestDBConnector.createSampleLoanFee, replacing the empty vector
		// from the field initializer.
		loanFeeVector = TestDBConnector.createSampleLoanFee();
		

		accountLocale = I18n.getDefaultUSLocale();

		labelBuilder = new StyledLabelBuilder();
		// The AutoFill property is read as a string, falling back to the state of ALL, and is then
		// mapped to an option.
		this.autofill = (AutoFillOptions.map(Environment.getProperty("AutoFill", AutoFillOptions.ALL.getState() + "")));
		// Finish stays visible only while the wizard reports it is on its last panel.
		if(!getWizard().onLastPanel()){
			getWizard().getFinishButton().setVisible(false);
		}
	}

	@Override
	public JComponent createBannerPanel() {
		// Only sets the page title; returning null supplies no banner component.
		setTitle(I18n.getString("dialog.loanFeeDiag.title", "Loan Fee/Escrow"));
		return null;
	}

	@Override
	public JComponent createContentPanel() {
		JPanel content = new JPanel();

		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		CollapsiblePane splitPane = UiUtil.createPersistedCollpasiblePane(
				I18n.getString("dialog.loanFeeDiag.itemize", "Enter separate categories to Fees and Escrow"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/split.png"), "pageSplitInfo");

		// Help lines use StyledLabel markup of the form {text:f:black}, and labelEscape keeps
		// characters in translated text from being read as markup.
		StyledLabel insertSplitHelp = StyledLabelBuilder
				.createStyledLabel("{ - " + StringUtils.labelEscape(I18n.getString("dialog.loanFeeDiag.tablehelpadd",
						"Double click on an empty space to insert a new split")) + ":f:black}");
		insertSplitHelp.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
		StyledLabel deleteSplitHelp = StyledLabelBuilder
				.createStyledLabel("{ - " + StringUtils.labelEscape(I18n.getString("dialog.loanFeeDiag.tablehelpremove",
						"Double click on a number column to remove a split")) + ":f:black}");
		deleteSplitHelp.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"));

		splitPane.getContentPane().add(insertSplitHelp);
		splitPane.getContentPane().add(deleteSplitHelp);

		splitPane.getContentPane().add(UiUtil.createRigidArea());

		JPanel tablePanel = TableUtil.createTablePanel();
		tablePanel.add(createTable(), BorderLayout.CENTER);
		// VARY lets the table panel take whatever height the help labels and totals leave over.
		splitPane.getContentPane().add(tablePanel, JideBoxLayout.VARY);

		content.add(splitPane, JideBoxLayout.FLEXIBLE);
		// Three columns with a growing gap, so the three totals sit right-aligned in column 3, one
		// per row.
		PanelBuilder infoPanel = UiUtil.getFormBuilder("p,10dlu:grow(1.0),right:p", "fill:p, fill:p, fill:p");
		CellConstraints cc = new CellConstraints();

		infoPanel.add(UiUtil.createLabeledLabel(viewerPayableTotal,
				I18n.getString("dialog.loanFeeDiag.payabletotal", "Payable Total:"), 40, false), cc.xy(3, 1));
		infoPanel.add(UiUtil.createLabeledLabel(viewerReceivableTotal,
				I18n.getString("dialog.loanFeeDiag.receivableTotal", "Receivable Total:"), 40, false), cc.xy(3, 2));
		infoPanel.add(UiUtil.createLabeledLabel(viewerTransactionTotal,
				I18n.getString("dialog.loanFeeDiag.nettotal", "Net:"), 40, false), cc.xy(3, 3));

		splitPane.getContentPane().add(infoPanel.getPanel());

		FormUtils formUtils = new FormUtils(content);
		// Calls the page's inplaceValidateData on focus changes; the handler is registered on the
		// shared static keyboardFocusManager, not on this panel.
		focusHandler = formUtils.new FocusChangeHandler() {
			@Override
			public void inplaceValidateData() {
				LoanFeeWorkoutPage.this.inplaceValidateData();
			}

		};
		FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);

		// Runs once at build time so the totals labels show values before any edit.
		inplaceValidateData();

		updateSplitResults();
		return content;
	}

	public void inplaceValidateData() {
	}

	public JComponent createTable() {
		// The sortable wrapper means view rows must be translated before the domain object for a
		// row is looked up.
		LoanFeeTableModelSortable tModel = new LoanFeeTableModelSortable(new LoanFeeTableModel(loanFeeVector));

		table = new StripedTable(tModel) {

			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				// A new editor is built on every call and bound to the domain object of that row,
				// so its callbacks change that object directly.
				LoanFeeTableModelSortable lts = (LoanFeeTableModelSortable) table.getModel();
				int translatedRow = TableUtil.translateRow(table, row);
				LoanFeesDomainModel loanFeeDMForRow = lts.getSortedLoanFeedDMAt(translatedRow);

				// A row with no domain object gets a placeholder with id -1; edits made to it are
				// not added to loanFeeVector.
				if (loanFeeDMForRow == null)
					loanFeeDMForRow = new LoanFeesDomainModel(-1L);

				final LoanFeesDomainModel loanFeeDM = loanFeeDMForRow; // hack for nested classes

				// Column map: 1 payee, 2 category, 3 subcategory, 4 memo, 5 amount; column 0 and
				// any other index return null and get no editor from here.
				if (column == 1) {
					return (new TableCellEditors()).new PayeeEditor(loanFeeDM) {
						@Override
						public void onEditorPayeeSelectionChanged(PayeeDomainModel newSelection) {
							// Make sure the selection is valid and has changed
							if (newSelection == null
									|| (!newSelection.isValid()
											|| (loanFeeDM.getPayee() == null || !loanFeeDM.getPayee().isValid())
											|| loanFeeDM.getPayee().getId() == newSelection.getId()))
								if (loanFeeDM.getPayee() != null && loanFeeDM.getPayee().isValid()) {
									return;
								}

							loanFeeDM.setPayee(newSelection);
							// Returns whether it changed the row, which decides below whether the
							// table is refreshed.
							boolean dataChanged = CategoryComboBox.resolveMostRecentPayeeCategory(loanFeeDM,
									LoanFeeWorkoutPage.this.autofill);
							// Fill in the most recent amount of that payee
							if (LoanFeeWorkoutPage.this.autofill == AutoFillOptions.ALL
									|| LoanFeeWorkoutPage.this.autofill == AutoFillOptions.AMOUNTS) {
								// dataChanged becomes true even when the payee has no recent
								// amount; a SQLException leaves the amount alone and keeps the
								// result of the category step.
								try {
									Double amount = new PayeeDAO(newSelection).getMostRecentAmount();
									if (amount != null) {
										loanFeeDM.setAmount(amount.doubleValue());
									}
									dataChanged = true;
								} catch (SQLException e) {
								}
							}
							if (dataChanged) {
								lts.fireTableDataChanged();
							}
						}
					};
				} else if (column == 2) {
					// Picking a category here does not store it (editingStopped does that); it
					// only clears a subcategory whose parent no longer matches. Example:
					// subcategory parent 12 with category 12 is kept, and with category 15 it is
					// cleared.
					return (new TableCellEditors()).new TransactionCategoryEditor(loanFeeDM.getCategory()) {
						@Override
						public void onEditorCategorySelectionChanged(CategoryDomainModel newSelection) {
							// Make sure the selection is a Category and has changed
							if (newSelection == null)
								return;
							// With no valid subcategory there is nothing to reconcile, so nothing
							// is changed.
							if (loanFeeDM.getSubCategory() == null || !loanFeeDM.getSubCategory().isValid()) {
								return;
							}

							if (newSelection.getId() == loanFeeDM.getSubCategory().getParentId())
								return;

							// Clear the subcategory since it doesn't match the category anymore
							loanFeeDM.setSubCategory(null);
							lts.fireTableDataChanged();
						}
					};
				} else if (column == 3) {
					// Picking a subcategory whose parent differs from the row's category loads
					// that parent by id and makes it the row's category; a row without a category
					// is left as it is.
					return (new TableCellEditors()).new TransactionCategoryEditor(loanFeeDM.getCategory(),
							loanFeeDM.getSubCategory()) {
						@Override
						public void onEditorCategorySelectionChanged(CategoryDomainModel newSelection) {
							// Check if the selection is a subcategory and has changed
							if (newSelection == null)
								return;

							CategoryDomainModel parentCategory = loanFeeDM.getCategory();

							if (parentCategory == null || parentCategory.getId() == newSelection.getParentId())
								return;

							// The parent category is out of synch with the subcategory, set it to match
							CategoryDomainModel newParent = new CategoryDAO().findById(newSelection.getParentId());

							loanFeeDM.setCategory(newParent);
							lts.fireTableDataChanged();
						}
					};
				} else if (column == 4)
					return (new TableCellEditors()).new CommentsEditor(row, 1);
				else if (column == 5)
					return (new TableCellEditors()).new NumberEditor(row, 1);
				else
					return null;
			}
		};

		setupTable();
		JComponent c = TableUtil.wrapTable(table);
		return c;
	}

	public void setupTable() {
		table.setShowGrid(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Anchor and lead start on the first row, matching the selection of row 0 made below when
		// rows exist.
		table.getSelectionModel().setAnchorSelectionIndex(0);
		table.getSelectionModel().setLeadSelectionIndex(0);
		table.setComponentFactory(null);
		table.setOptimized(true);
		
		// Sorts ascending on column 0, which is why editors and listeners translate view rows.
		table.sortColumn(0,true);

		if (table.getModel().getRowCount() > 0)
			table.setRowSelectionInterval(0, 0);

		TableColumn splitNumberColumn = table.getColumnModel().getColumn(0);
		int charSize = UiUtil.getPanelFontPointSize();
		// Column 0 width is twice the font point size plus 2; for 12-point text that gives 26.
		splitNumberColumn.setMaxWidth(2 * charSize + 2);
		splitNumberColumn.setPreferredWidth(2 * charSize + 2);

		// Editors and renderers are chosen by column index, so moving columns would attach them to
		// the wrong data.
		table.getTableHeader().setReorderingAllowed(false);

		// Primitive renderers
		table.getColumnModel().getColumn(0).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		table.getColumnModel().getColumn(1).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		table.getColumnModel().getColumn(2).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		table.getColumnModel().getColumn(3).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		table.getColumnModel().getColumn(4).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		// Amounts use a currency renderer for the current accountLocale; update() installs a new
		// one when the locale changes.
		table.getColumnModel().getColumn(5).setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(accountLocale));

		table.setMouseEnabled(false);

		table.addCellEditorListener(new JideCellEditorAdapter() {
			@Override
			public void editingStopped(ChangeEvent e) {
				// Commits the finished edit to the row's domain object according to the editor
				// type; any early return also skips recomputing the totals.
				Object src = ((CellChangeEvent) e).getSource();
				LoanFeeTableModelSortable lts = (LoanFeeTableModelSortable) table.getModel();
				int translatedRow = TableUtil.translateRow(table, ((CellChangeEvent) e).getRow());
				LoanFeesDomainModel loanFeeDM = lts.getSortedLoanFeedDMAt(translatedRow);
				if (loanFeeDM == null || e.getSource() == null)
					return;
				if (src instanceof TableCellEditors.PayeeEditor) {
					@SuppressWarnings("rawtypes")
					IdetifierTypeComboBoxEditor editor = (IdetifierTypeComboBoxEditor) ((PayeeComboBox) ((TableCellEditors.PayeeEditor) src)
							.getComponent())
							.getEditor();
					// A null or invalid payee returns without changing the row.
					editor.invalidateOldValue();

					PayeeDomainModel pdm = (PayeeDomainModel) editor.getItem();
					if (pdm == null || !pdm.isValid()) {
						return;
					} else {
						loanFeeDM.setPayee(pdm);
					}
				} else if (src instanceof TableCellEditors.TransactionCategoryEditor) {
					// The type of the combo's editor tells the two category columns apart:
					// CategoryComboBoxEditor means the category column, and any other editor is
					// treated as the subcategory editor.
					if (((CategoryComboBox) ((TableCellEditors.TransactionCategoryEditor) src).getComponent())
							.getEditor() instanceof CategoryComboBoxEditor) {
						CategoryComboBoxEditor editor = (CategoryComboBoxEditor) ((CategoryComboBox) ((TableCellEditors.TransactionCategoryEditor) src)
								.getComponent()).getEditor();
						editor.invalidateOldValue();
						CategoryDomainModel cdm = editor.getUncommittedItem();
						if (cdm == null || !cdm.isValid()) {
							return;
						} else {
							loanFeeDM.setCategory(cdm);
						}
					} else {
						SubCategoryComboBoxEditor subCategoryEditor = (SubCategoryComboBoxEditor) ((CategoryComboBox) ((TableCellEditors.TransactionCategoryEditor) src)
								.getComponent()).getEditor();
						// The subcategory editor is given the row's current category before its
						// uncommitted item is read.
						subCategoryEditor.setParentCategory(loanFeeDM.getCategory());
						subCategoryEditor.invalidateOldValue();
						CategoryDomainModel scdm = subCategoryEditor.getUncommittedItem();

						// If a valid sub-category can't be found, keep the current one
						CategoryDomainModel subCategory = (scdm == null || !scdm.isValid()) ? loanFeeDM
								.getSubCategory() : scdm;

						loanFeeDM.setSubCategory(subCategory);
					}
				} else if (src instanceof TableCellEditors.CommentsEditor) {
					TableCellEditors.CommentsEditor editor = (TableCellEditors.CommentsEditor) ((CellChangeEvent) e)
							.getSource();
					String newValue = (String) editor.getCellEditorValue();
					loanFeeDM.setMemo(newValue);
				} else if (src instanceof TableCellEditors.NumberEditor) {
					TableCellEditors.NumberEditor editor = (TableCellEditors.NumberEditor) ((CellChangeEvent) e)
							.getSource();
					Double newValue = (Double) editor.getCellEditorValue();
					// A cleared amount is stored as 0.
					loanFeeDM.setAmount((newValue == null) ? 0 : newValue.doubleValue());
				}

				// Runs after every committed edit that reaches this point, so the totals follow
				// category and amount changes.
				updateSplitResults();
			}
		});

		// A double-click in column 0 removes that row, and a double-click below the last row
		// (rowAtPoint gives -1) appends an empty row.
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				Point p = e.getPoint();
				int pressedRow = table.rowAtPoint(p);
				int pressedCol = table.columnAtPoint(p);
				if (e.getClickCount() == 2) {
					if (pressedCol == 0) // delete the table row on the underlying data model
					{
						// At least one row is always kept; with a single row the delete is
						// ignored.
						if (table.getRowCount() <= 1)
							return;
						int translatedRow = TableUtil.translateRow(table, pressedRow);
						if (translatedRow == -1)
							return;
						// Removal uses the model index, and the change event then goes to the
						// underlying LoanFeeTableModel rather than to the sortable wrapper.
						loanFeeVector.remove(translatedRow);
						((LoanFeeTableModel) ((SortableTableModel) table.getModel()).getActualModel())
								.fireTableDataChanged();
						updateSplitResults();
						inplaceValidateData();
					} else if (pressedRow == -1) {
						// Appends a placeholder with id -1 and announces only the new last index;
						// with three rows after the add, rows 2 through 2 are reported as
						// inserted.
						loanFeeVector.add(new LoanFeesDomainModel(-1L));
						((LoanFeeTableModel) ((SortableTableModel) table.getModel()).getActualModel())
								.fireTableRowsInserted(loanFeeVector.size() - 1, loanFeeVector.size() - 1);
						inplaceValidateData();
					}
				}
			}
		});
	}

	/**
	 * Rows without a category are left out; negative amounts add to payable and the rest to
	 * receivable. Example: -100 and 250 with categories plus 40 without one give payable -100,
	 * receivable 250 and net 150.
	 */
	private void updateSplitResults() {
		double payableRunningBalance = 0;
		double recivableRunningBalance = 0;
		for (LoanFeesDomainModel loanFDM : loanFeeVector) {
			if (loanFDM.getCategory() == null) {
				continue;
			}

			// Negative amounts are payable, the rest receivable
			if (loanFDM.getAmount() < 0) {
				payableRunningBalance += loanFDM.getAmount();
			} else {
				recivableRunningBalance += loanFDM.getAmount();
			}
		}

		// Old style ranges are cleared before each label gets new markup.
		viewerTransactionTotal.clearStyleRanges();

		viewerPayableTotal.clearStyleRanges();

		viewerTransactionTotal.clearStyleRanges();

		// With HighlightNegatives set, the payable total is red and bold, otherwise blue and bold;
		// the value is rounded with fastMoneyRound and shown to 2 decimals in accountLocale.
		if (Environment.getBooleanProperty("HighlightNegatives")) {
			labelBuilder.configure(viewerPayableTotal, " {" + StringUtils
					.labelEscape(
							LocalizedDataFormatter.format(MathUtil.fastMoneyRound(payableRunningBalance), 2, accountLocale))
					+ ":font:red,bold" + "}");
		} else {
			labelBuilder.configure(viewerPayableTotal, " {" + StringUtils
					.labelEscape(
							LocalizedDataFormatter.format(MathUtil.fastMoneyRound(payableRunningBalance), 2, accountLocale))
					+ ":font:blue,bold" + "}");
		}

		// The receivable total is always blue and is formatted without fastMoneyRound.
		labelBuilder.configure(viewerReceivableTotal,
				" {" + StringUtils.labelEscape(LocalizedDataFormatter.format(recivableRunningBalance, 2, accountLocale))
				+ ":font:blue,bold" + "}");

		// The net total is payable plus receivable, rounded, and it is red whenever
		// HighlightNegatives is set, whatever its sign.
		if (Environment.getBooleanProperty("HighlightNegatives")) {
			labelBuilder.configure(viewerTransactionTotal, " {" + StringUtils
					.labelEscape(
							LocalizedDataFormatter.format(MathUtil.fastMoneyRound(recivableRunningBalance + payableRunningBalance), 2, accountLocale))
					+ ":font:red,bold" + "}");
		} else {
			labelBuilder.configure(viewerTransactionTotal, " {" + StringUtils
					.labelEscape(
							LocalizedDataFormatter.format(MathUtil.fastMoneyRound(recivableRunningBalance + payableRunningBalance), 2, accountLocale))
					+ ":font:blue,bold" + "}");
		}
	}

	/**
	 * Stores the given vector as is; getResult hands the same one back.
	 */
	public void setResult(Vector<LoanFeesDomainModel> result) {
		this.dialogResult = result;

	}

	public Vector<LoanFeesDomainModel> getResult() {
		return this.dialogResult;
	}

	@Override
	public JComponent createPageContentPanel() {
		return null;
	}

	@Override
	public void update() {
		// Takes the locale from the add-loan-account page's result, replaces the currency renderer
		// and refreshes the table; the totals labels keep their old formatting until
		// updateSplitResults runs again.
		AccountValueModel accountValue = getLoanAccountPage().getAddLoanAccountPage().getResult();
		accountLocale = accountValue.getAccountLocale();
		table.getColumnModel().getColumn(5).setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(accountLocale));
		((LoanFeeTableModelSortable) table.getModel()).fireTableDataChanged();
	}
	
	/**
	 * Expects the wizard's parent to be a LoanWizard, since the cast depends on it.
	 */
	private AddLoanAccountWizardPage getLoanAccountPage(){
		return ((LoanWizard)getWizard().getParent()).getAddLoanAccountWizardPage();
	}

}
