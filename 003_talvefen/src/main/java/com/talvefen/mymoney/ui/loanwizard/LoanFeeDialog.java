package com.talvefen.mymoney.ui.loanwizard;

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
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.table.StripedTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.model.LoanFeeTableModel;
import com.talvefen.mymoney.model.LoanFeeTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.LoanFeesDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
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
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.IdetifierTypeComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * A dialog for itemizing a loan fees.
 * 
 */
public class LoanFeeDialog extends Dialog {
	/**
	 * The list for fees items in the dialog.
	 */
	private Vector<LoanFeesDomainModel> loanFeeVector = new Vector<LoanFeesDomainModel>();

	/**
	 * The list for fees items returned from this dialog.
	 */
	private Vector<LoanFeesDomainModel> dialogResult = null;

	/**
	 * The account locale so that we can render the amount correctly in the split dialog
	 */
	private Locale accountLocale;

	/**
	 * The "Finish" button
	 */
	JButton finishButton = ToolboxButton.createPlatformButton();

	/**
	 * The "Cancel" buton
	 */
	JButton cancelButton = ToolboxButton.createPlatformButton();

	/**
	 * The label to out the total amount of payable fees items.
	 */
	StyledLabel viewerPayableTotal = new StyledLabel();

	/**
	 * The label to out the total amount of receivable fees items.
	 */
	StyledLabel viewerReceivableTotal = new StyledLabel();

	/**
	 * The label to out the net amount of fees items.
	 */
	StyledLabel viewerTransactionTotal = new StyledLabel();

	/**
	 * The table to show the fees items.
	 */
	StripedTable table;

	/**
	 * The label builder for labels in this dialog.
	 */
	StyledLabelBuilder labelBuilder;

	/**
	 * The focus change handler for tracking the current focused component.
	 */
	FormUtils.FocusChangeHandler focusHandler;

	/**
	 * Flag for populating the transaction information for the Payee
	 */
	AutoFillOptionsEnum autofill;

	@Override
	public String getDialogOptionsName() {
		return "LoanFeedDialog";
	}

	/**
	 * Construct a LoanFeeDialog dialog.
	 * @param owner The owner of the dialog
	 * @param loanFeeVector The vector of fees for a loan transaction
	 * @param locale The locale of the loan transaction account
	 * @throws HeadlessException The environment cannot support a user interface
	 */
	public LoanFeeDialog(MoneyView owner, Vector<LoanFeesDomainModel> loanFeeVector, Locale locale) throws HeadlessException {
		super(owner, true);
		init(loanFeeVector,locale);
	}

	/**
	 * This function initializes the dialog's state: the fee items,
	 * the account locale, the label builder and the autofill option.
	 * @param lFeeVector The vector of fees for a loan transaction
	 * @param locale The locale of the loan transaction account
	 */
	protected void init(Vector<LoanFeesDomainModel> lFeeVector, Locale locale) {
		loanFeeVector = lFeeVector;
		accountLocale = locale;
		labelBuilder = new StyledLabelBuilder();
		// A missing AutoFill property falls back to ALL, so payee selection fills both category
		// and amount.
		this.autofill = AutoFillOptionsEnum.map(moneyView.getEnvironment().getProperty("AutoFill", AutoFillOptionsEnum.ALL.getState() + ""));
	}

	/**
	 * Create the dialog's banner panel.
	 * This function only sets the dialog title; no banner is shown.
	 * @return null
	 */
	@Override
	public JComponent createBannerPanel() {
		setTitle(I18n.getString("dialog.loanFeeDiag.title", "Loan Fee/Escrow"));
		return null;
	}

	/**
	 * Create the panel for the dialog's contents.
	 * This function creates the contents (all items except for the buttons).
	 * @return The newly created content panel for this dialog
	 */
	@Override
	public JComponent createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout (content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.loanFeeDiag.itemize", "Enter separate categories to Fees and Escrow"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/split.png"), "pageSplitInfo");

		StyledLabel insertSplitHelp = StyledLabelBuilder.createStyledLabel("{ - " + StringUtils.labelEscape(I18n.getString("dialog.loanFeeDiag.tablehelpadd", "Double click on an empty space to insert a new split"))+":f:black}");
		insertSplitHelp.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));

		StyledLabel deleteSplitHelp = StyledLabelBuilder.createStyledLabel("{ - " + StringUtils.labelEscape(I18n.getString("dialog.loanFeeDiag.tablehelpremove", "Double click on a number column to remove a split"))+":f:black}");
		deleteSplitHelp.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"));

		pane1.getContentPane().add(insertSplitHelp);
		pane1.getContentPane().add(deleteSplitHelp);
		pane1.getContentPane().add(UiUtil.createRigidArea());
		
		JPanel tablePanel = TableUtil.createTablePanel();
		tablePanel.add(createTable(), BorderLayout.CENTER);
		pane1.getContentPane().add(tablePanel, "vary");
		content.add(pane1, "flexible");
		PanelBuilder infoPanel = UiUtil.getFormBuilder("p,10dlu:grow(1.0),right:p",
				"fill:p, fill:p, fill:p");
		CellConstraints cc = new CellConstraints();
		infoPanel.add(UiUtil.createLabeledLabel(viewerPayableTotal,
				I18n.getString("dialog.loanFeeDiag.payabletotal", "Payable Total:"), 
				40, false), cc.xy(3,1));
		infoPanel.add(UiUtil.createLabeledLabel(viewerReceivableTotal,
				I18n.getString("dialog.loanFeeDiag.receivableTotal", "Receivable Total:"), 
				40, false), cc.xy(3,2));
		infoPanel.add(UiUtil.createLabeledLabel(viewerTransactionTotal,
				I18n.getString("dialog.loanFeeDiag.nettotal", "Net:"), 
				40, false), cc.xy(3,3));
		pane1.getContentPane().add(infoPanel.getPanel());
		FormUtils formUtils = new FormUtils(content);
		focusHandler = formUtils.new FocusChangeHandler() {
			public void inplaceValidateData() {
				LoanFeeDialog.this.inplaceValidateData();
			}
		};
		FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);
		// The focus handler added above is removed again in dispose.
		inplaceValidateData();
		setInitFocusedComponent(table);
		// Totals are computed once at build time; after that they update only when a cell edit
		// stops.
		updateSplitResults();
		return content;
	}

	/**
	 * Hook run after the data within the table has been changed;
	 * this dialog has nothing to validate.
	 */
	public void inplaceValidateData() {
	}

	/**
	 * Create the fees item table.
	 * This function creates the table that will display
	 * the fee items of the loan.
	 * @return The newly created table
	 */
	public JComponent createTable() {
		LoanFeeTableModelSortable tModel = new LoanFeeTableModelSortable(
										new LoanFeeTableModel(loanFeeVector));
	
		table = new StripedTable(tModel) {
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				LoanFeeTableModelSortable lts = (LoanFeeTableModelSortable) table.getModel();
				final int translatedRow = TableUtil.translateRow(table, row);
				LoanFeesDomainModel loanFeeDMForRow = lts
						.getSortedLoanFeedDMAt(translatedRow);

				// A row with no fee item still needs an editor; a throwaway item with id -1 takes
				// the edits, and it is not added to the fee list.
				if (loanFeeDMForRow == null)
					loanFeeDMForRow = new LoanFeesDomainModel(-1L);
				final LoanFeesDomainModel loanFeeDM = loanFeeDMForRow;
				if (column == 1 ) {
					return (new TableCellEditors() ).new PayeeEditor(loanFeeDM ) {

						@Override
						public void onEditorPayeeSelectionChanged(
								PayeeDomainModel newSelection) {

							// The new payee is taken when it differs from a valid current payee,
							// or when the row has no payee or an invalid one; the AND clauses bind
							// tighter than the ORs, so the last two tests apply on their own.
							if ((newSelection != null && newSelection.isValid()) && (loanFeeDM.getPayee() != null && loanFeeDM
									.getPayee().isValid()) && (loanFeeDM.getPayee().getId() != newSelection.getId()) 
									|| (loanFeeDM.getPayee() == null) || (!loanFeeDM.getPayee().isValid())) {

								loanFeeDM.setPayee(newSelection);
								// This may fill the category from the payee's most recent use,
								// depending on the autofill option, and reports whether it changed
								// anything.
								boolean dataChanged = CategoryComboBox
										.resolveMostRecentPayeeCategory(
												moneyView, loanFeeDM, autofill);
								// Populate the transaction into detail
								if ((autofill == AutoFillOptionsEnum.ALL)
										|| (autofill == AutoFillOptionsEnum.AMOUNTS)) {
									try {
										PayeeDAO payee = new PayeeDAO(moneyView, newSelection);
										Double amount = payee.getMostRecentAmount();
										if (amount != null) {
											loanFeeDM.setAmount(amount);
										}
										// The table is refreshed even when no recent amount
										// exists, because the payee itself was just set.
										dataChanged = true;
									} catch (SQLException e) {
										//ignore here
									}
								}

								if (dataChanged) {
									// Firing on the sortable model repaints the row so the
									// filled-in payee, category and amount show at once.
									lts.fireTableDataChanged();
								}
							}
						}
					};
				} else if (column == 2) {
					return (new TableCellEditors()).new TransactionCategoryEditor(loanFeeDM.getCategory()) {
						@Override
						public void onEditorCategorySelectionChanged(
								CategoryDomainModel newSelection) {
							if (newSelection != null) {
								// A chosen category that is not the parent of the row's valid
								// subcategory clears the subcategory, so a row never pairs a
								// subcategory with a foreign parent.
								if ((loanFeeDM.getSubCategory() != null && loanFeeDM
										.getSubCategory().isValid())
										&& (newSelection.getId() != loanFeeDM
												.getSubCategory()
												.getParentId())) {
									loanFeeDM.setSubCategory(null);
									lts.fireTableDataChanged();
								}
							}
						}
					};
				} else if (column == 3) {
					return (new TableCellEditors() )
							.new TransactionCategoryEditor(
									loanFeeDM.getCategory(), 
									loanFeeDM.getSubCategory() ) {

						@Override
						public void onEditorCategorySelectionChanged(
								CategoryDomainModel newSelection) {
							if (newSelection != null) {
								CategoryDomainModel parentCategory = loanFeeDM.getCategory();
								// Choosing a subcategory from another parent moves the row's
								// category to that parent; a row with no category keeps none here.
								if (parentCategory != null && parentCategory.getId() != newSelection.getParentId()) {
									CategoryDomainModel newParent = new CategoryDAO (moneyView).findById(newSelection.getParentId());
									loanFeeDM.setCategory(newParent);
									lts.fireTableDataChanged();
								}
							}
						}
					};
				} else if (column == 4) {
					// Comment and amount editors are built with the view row, not the translated
					// model row.
					return (new TableCellEditors() ).new CommentsEditor(row, 1);
				} else if (column == 5) {
					return (new TableCellEditors() ).new NumberEditor(row, 1);
				} else {
					return null;
				}
			}
		};
		setupTable();
		return TableUtil.wrapTable(table);}

	/**
	 * This function performs all of the necessary initialization
	 * on the split table. This includes setting the table size,
	 * creating it with gridlines, adding listeners, etc.
	 */
	public void setupTable() {
	
		// Build the table of costs
		table.setShowGrid(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getSelectionModel().setAnchorSelectionIndex(0);
		table.getSelectionModel().setLeadSelectionIndex(0);
		table.setComponentFactory(null);
		table.setOptimized(true);

		// Sorting by the number column gives the first display order; later row translation
		// depends on this sort.
		table.sortColumn(0, true);
		if (table.getModel().getRowCount() > 0) {
			table.setRowSelectionInterval(0, 0);
		}
	
		applyComponentOrientation(I18n.getSystemSwingLocaleItem().getOrientation());
	
		// Size the split number column by the font size
		TableColumn loanSplitNumberColumn = table.getColumnModel().getColumn(0);
		int charSize = UiUtil.getPanelFontPointSize();
		// The number column is capped at two characters of the panel font plus 2 pixels; a
		// 12-point font gives 26 pixels.
		loanSplitNumberColumn.setMaxWidth(2 * charSize + 2);
		loanSplitNumberColumn.setPreferredWidth(2 * charSize + 2);
		// Column reordering is disabled because editors and renderers are chosen by fixed column
		// index.
		table.getTableHeader().setReorderingAllowed(false);

		table.getColumnModel().getColumn(0).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		table.getColumnModel().getColumn(1).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		table.getColumnModel().getColumn(2).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		table.getColumnModel().getColumn(3).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		table.getColumnModel().getColumn(4).setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
		table.getColumnModel().getColumn(5).setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(accountLocale));
		table.setMouseEnabled(false);
		table.addCellEditorListener(new JideCellEditorAdapter() {
            @Override
            public void editingStopped(ChangeEvent e) {
            	Object src = ((CellChangeEvent) e).getSource();
				LoanFeeTableModelSortable lts = (LoanFeeTableModelSortable) table.getModel();
				// The edited view row is translated to the model row, since the table may be
				// sorted differently from the fee list.
				int translatedRow = TableUtil.translateRow(table, ((CellChangeEvent) e).getRow());
				LoanFeesDomainModel loanFeeDM = lts.getSortedLoanFeedDMAt(translatedRow);
				// A stop with no fee item for the row or no source is ignored, and the totals are
				// not refreshed.
				if (loanFeeDM == null || e.getSource() == null) return;
				if (src instanceof TableCellEditors.PayeeEditor) {
					IdetifierTypeComboBoxEditor editor = (IdetifierTypeComboBoxEditor) ((PayeeComboBox) ((TableCellEditors.PayeeEditor) src).getComponent()).getEditor();
					editor.invalidateOldValue();
					PayeeDomainModel pdm = (PayeeDomainModel) editor.getItem();
					if (pdm != null && pdm.isValid()) { 
						loanFeeDM.setPayee(pdm);
					} else {
						// An invalid or empty payee entry is dropped without touching the fee
						// item, and the totals are not recomputed.
						return;
					}
				} else if (src instanceof TableCellEditors.TransactionCategoryEditor) {
					// A category editor holds either a category combo editor or a subcategory
					// editor; the type of the combo's editor tells which column was edited.
					if (((CategoryComboBox) ((TableCellEditors.TransactionCategoryEditor) src).getComponent()).getEditor() instanceof CategoryComboBoxEditor) {
						CategoryComboBoxEditor editor = (CategoryComboBoxEditor) ((CategoryComboBox) ((TableCellEditors.TransactionCategoryEditor) src).getComponent()).getEditor();
						editor.invalidateOldValue();
						CategoryDomainModel cdm = editor.getUncommittedItem();
						if (cdm != null && cdm.isValid()) {
							loanFeeDM.setCategory(cdm);
						} else {
							return;
						}
					} else {
						SubCategoryComboBoxEditor subCategoryEditor = (SubCategoryComboBoxEditor) ((CategoryComboBox) ((TableCellEditors.TransactionCategoryEditor) src).getComponent()).getEditor();
						// The parent is set before reading the item so the subcategory lookup is
						// limited to the row's current category.
						subCategoryEditor.setParentCategory(loanFeeDM.getCategory());
						subCategoryEditor.invalidateOldValue();
						CategoryDomainModel scdm = subCategoryEditor.getUncommittedItem();
						CategoryDomainModel subCategory;
						if (scdm != null && scdm.isValid()) {
							subCategory = scdm;
						} else {
							// An invalid subcategory entry keeps the row's existing subcategory
							// instead of clearing it.
							subCategory = loanFeeDM.getSubCategory();
						}
						loanFeeDM.setSubCategory(subCategory);
					}
				} else if (src instanceof TableCellEditors.CommentsEditor) {
					TableCellEditors.CommentsEditor editor = (TableCellEditors.CommentsEditor) ((CellChangeEvent) e).getSource();
					String newValue = (String) editor.getCellEditorValue();
					loanFeeDM.setMemo(newValue);
				} else if (src instanceof TableCellEditors.NumberEditor) {
					TableCellEditors.NumberEditor editor = (TableCellEditors.NumberEditor) ((CellChangeEvent) e).getSource();
					Double newValue = (Double) editor.getCellEditorValue();
					// A cleared amount cell is stored as zero, so the totals never see a null
					// amount.
					loanFeeDM.setAmount(newValue == null? 0D : newValue);
				}
				updateSplitResults();
            }
        });
		table.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				Point p = e.getPoint();
				int pressedRow = table.rowAtPoint(p);
				int pressedCol = table.columnAtPoint(p);

				// Need to check which column was double-clicked.
				// If over the row number column then delete;
				// a double click outside of any row inserts a new one.
				
				if (e.getClickCount() == 2) {
					if (pressedCol == 0) {
						// The last remaining row is never deleted, so the table always keeps at
						// least one fee item.
						if (table.getRowCount() <= 1) return;
						// deleting a row
						int translatedRow = TableUtil.translateRow(table, pressedRow);
						// A click whose row cannot be translated deletes nothing.
						if (translatedRow == -1) return;
						// The fee list is the table model's own data, so removing from it and then
						// firing a change keeps the two in step.
						loanFeeVector.remove(translatedRow);
						((LoanFeeTableModel) ((SortableTableModel) table.getModel()).getActualModel()).fireTableDataChanged();
						inplaceValidateData();
					} else if (pressedRow == -1) {
						// inserting a row
						loanFeeVector.add(new LoanFeesDomainModel(-1L));
						((LoanFeeTableModel) ((SortableTableModel) table.getModel()).getActualModel()).fireTableRowsInserted(loanFeeVector.size()-1, loanFeeVector.size()-1);
						inplaceValidateData();
					}
				}
			}
		});
	}

	/**
	 * This function updates the totals shown below the table.
	 * It iterates through the fee items and calculates the payable,
	 * receivable and net totals.
	 */
	private void updateSplitResults() {
	    double payableRunningBalance = 0.0;
	    double recivableRunningBalance = 0.0;

	    for (LoanFeesDomainModel loanFDM : loanFeeVector) {
		// Items without a category are left out of all three totals, whatever their amount.
		if (loanFDM.getCategory() != null) {
		    // Negative amounts count as payable and zero or positive as receivable; for example,
		    // -50 and 120 give payable -50, receivable 120 and net 70.
		    if (loanFDM.getAmount() < 0.0) {
			payableRunningBalance += loanFDM.getAmount();
		    } else {
			recivableRunningBalance += loanFDM.getAmount();
		    }
		}
	    }
	    viewerTransactionTotal.clearStyleRanges();
	    viewerPayableTotal.clearStyleRanges();
	    // The receivable label's styles are not cleared here; configure is relied on to replace
	    // its text and style.
	    viewerTransactionTotal.clearStyleRanges();

	    // With HighlightNegatives on, the payable total is always red, since it can only be zero
	    // or negative.
	    if (moneyView.getEnvironment().getBooleanProperty("HighlightNegatives")) {
		labelBuilder.configure(viewerPayableTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(
			MathUtil.fastMoneyRound(payableRunningBalance), 2, accountLocale, moneyView)) + ":font:red,bold" + "}");
	    } else {
		labelBuilder.configure(viewerPayableTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(
			MathUtil.fastMoneyRound(payableRunningBalance), 2, accountLocale, moneyView)) + ":font:blue,bold" + "}");
	    }

	    labelBuilder.configure(viewerReceivableTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(
		    recivableRunningBalance, 2, accountLocale, moneyView)) + ":font:blue,bold" + "}");

	    // The net total turns red for any value once HighlightNegatives is on, not only when it is
	    // negative.
	    if (moneyView.getEnvironment().getBooleanProperty("HighlightNegatives")) {
		labelBuilder.configure(viewerTransactionTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(
			MathUtil.fastMoneyRound(recivableRunningBalance + payableRunningBalance), 2, accountLocale, moneyView))
			+ ":font:red,bold" + "}");
	    } else {
		labelBuilder.configure(viewerTransactionTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(
			MathUtil.fastMoneyRound((recivableRunningBalance + payableRunningBalance)), 2, accountLocale, moneyView)) + ":font:blue,bold" + "}");
	    }
	}

	/**
	 * Create the panel for the Finish and Cancel buttons.
	 * This function creates the Finish and Cancel buttons and adds them
	 * to a button panel that is placed at the bottom of the dialog.
	 * @return the panel for the Finish and Cancel buttons
	 */
	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel"))
		{
			public void actionPerformed(ActionEvent e) {
				// Cancel leaves a null result and dialog result -1; Finish gives 0 and a copy of
				// the list.
				setResult(null);
				setDialogResult(RESULT_CANCELLED);
				setVisible(false);
				dispose();
			}
		});
		finishButton.setAction(new AbstractAction(I18n.getString("button.finish", "Finish"))
		{
			public void actionPerformed(ActionEvent e) {
				// Moving focus to the button first lets a focused combo box or text editor give up
				// its pending value before editing is stopped.
				finishButton.requestFocusInWindow();
				// Editing is stopped before the result is taken so that an open cell's value
				// reaches the fee item through the editor listener; the result itself is deferred
				// with invokeLater so it runs after that listener.
				table.stopCellEditing();
				final LoanFeeDialog dialog = LoanFeeDialog.this;
                SwingUtilities.invokeLater(new Runnable()
				{
					public void run() {
                        // The copy is taken only after the deferred stop-editing work has run, so
                        // the last edited cell is already written into the fee items; the clone is
                        // a new list but holds the same fee objects the table edited.
                        dialog.setResult((Vector) loanFeeVector.clone());
						dialog.setDialogResult(RESULT_AFFIRMED);
						dialog.setVisible(false);
						dialog.dispose();
					}
				});
			}
		});
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(finishButton.getAction());
		getRootPane().setDefaultButton(finishButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}

	/**
	 * Set the result of the dialog.
	 * This is the vector result of the loan fee dialog
	 * @param result The vector result of the loan fee dialog.
	 */
	public void setResult(Vector<LoanFeesDomainModel> result) {
		dialogResult = result;
	}

	/**
	 * Get the result of the dialog.
	 * This stores the fees items entered by the
	 * user in the table
	 * @return The result of the dialog
	 */
	public Vector<LoanFeesDomainModel> getResult() {
		return dialogResult;
	}

	/**
	 * Get the preferred size of the dialog.
	 * This function returns the persisted size, or else 540x420
	 * adjusted by the font size.
	 * @return The preferred size for the dialog
	 */
	@Override
	public Dimension getPreferredSize() {
		// Without a persisted size, the size is 540 by 420 scaled by the font.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(540, this),
				UiUtil.adjustSizeByFont(420, this));
	}

	/**
	 * Create and show the dialog box
	 * @param owner The owner of the dialog
	 * @param loanFeeVector The vector of fees for a loan transaction
	 * @param locale The locale of the loan transaction account
	 * @param exit The flag passed on to showDialog
	 * @return The dialog newly created dialog
	 */
	public static LoanFeeDialog createAndShowDialog(MoneyView owner, Vector<LoanFeesDomainModel> loanFeeVector, Locale locale,boolean exit) {
		LoanFeeDialog dialog = new LoanFeeDialog(owner, loanFeeVector,locale);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	@Override
	public void dispose() {
		// The focus listener is removed before disposing so the shared keyboard focus manager does
		// not keep this dialog alive.
		FormUtils.resetFocusHandling(focusHandler);
		super.dispose();
	}
}
