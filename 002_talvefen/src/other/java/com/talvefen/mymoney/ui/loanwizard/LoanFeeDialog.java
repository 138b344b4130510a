/*
 * Shows a modal dialog for editing a list of loan fee and escrow entries in a sortable table with
 * number, payee, category, subcategory, memo and amount columns. The dialog keeps the caller's
 * vector as given, so double-click row additions and removals change that vector, and the table
 * model is built from it. Each edit gets an editor chosen by column, built from that row's fee
 * object, whose callbacks keep linked fields consistent. An editor listener writes committed
 * values back to the fee and recomputes the payable, receivable and net totals shown under the
 * table. Finish hands back a shallow clone of the vector through getResult, Cancel leaves the
 * result null, and dispose unregisters the focus listener added while the content was built.
 */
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
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.EnvSetupTestUtil;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.LoanFeeTableModel;
import com.talvefen.mymoney.model.LoanFeeTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.LoanFeesDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AutoFillOptions;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.PayeeComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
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
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Modal editor for loan fee rows; content, buttons and size come from overrides of the base Dialog
 * hooks.
 */
public class LoanFeeDialog extends Dialog {
	@Override
	public String getDialogOptionsName() {
		// Identifier string handed to the base Dialog; its spelling differs from the class name,
		// so use this exact value wherever these options are looked up.
		return "LoanFeedDialog";
	}

	/** Current loan fees. */
	private Vector<LoanFeesDomainModel> loanFeeVector = new Vector<LoanFeesDomainModel>();

	/**
	 * Stays null until Finish stores a clone of the fees; Cancel sets it back to null, so a null
	 * result after the dialog closes means nothing was accepted.
	 */
	private Vector<LoanFeesDomainModel> dialogResult = null;
	/**
	 * Account locale used both by the amount column's currency renderer and by the formatting of
	 * the three totals.
	 */
	private Locale accountLocale;

	/**
	 * Plain buttons whose text and behaviour are supplied later by the actions set in
	 * createButtonPanel.
	 */
	JButton finishButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();

	/** Panel label that shows pay amount */
	StyledLabel viewerPayableTotal = new StyledLabel();
	/** Panel label that shows receive amount */
	StyledLabel viewerReceivableTotal = new StyledLabel();
	/** Panel label that shows total running amt */
	StyledLabel viewerTransactionTotal = new StyledLabel();
	/**
	 * Created in createTable; getCellEditor, both listeners and the Finish action all read it, so
	 * createTable must run before any of them.
	 */
	StripedTable table;
	/**
	 * Reused by updateSplitResults to restyle the totals labels on every recomputation.
	 */
	StyledLabelBuilder labelBuilder;
	/**
	 * Registered with the shared keyboard focus manager in createContentPanel and removed again in
	 * dispose.
	 */
	FormUtils.FocusChangeHandler focusHandler;
	/** Current autofill options */
	AutoFillOptions autofill;

	/**
	 * Passes true to the base constructor for a modal dialog, then stores the fees and locale.
	 */
	public LoanFeeDialog(Frame owner, Vector<LoanFeesDomainModel> loanFeeVector, Locale locale) throws HeadlessException {
		super(owner, true);
		init(loanFeeVector, locale);
	}

	/**
	 * Keeps the caller's vector by reference, so later removals and additions act on it directly.
	 */
	protected void init(Vector<LoanFeesDomainModel> loanFeeVector, Locale locale) {

		this.loanFeeVector = loanFeeVector;
		this.accountLocale = locale;
		labelBuilder = new StyledLabelBuilder();
		// Reads the "AutoFill" property, falling back to the ALL option's state as a string when
		// the property is unset, and maps it to an AutoFillOptions value.
		this.autofill = AutoFillOptions.map(Environment.getProperty("AutoFill", AutoFillOptions.ALL.getState() + ""));

	}

	@Override
	public JComponent createBannerPanel() {
		// Only the title is set here; returning null leaves the dialog without a banner.
		setTitle(I18n.getString("dialog.loanFeeDiag.title", "Loan Fee/Escrow"));
		return null;
	}

	@Override
	public JComponent createContentPanel() {
		JPanel content = new JPanel();
		// Stacks the parts vertically with a 2 pixel gap.
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		// Collapsible section whose expanded state is persisted under the key "pageSplitInfo".
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.loanFeeDiag.itemize", "Enter separate categories to Fees and Escrow"), MIconsFactory
				.getImageIcon("resources/icons/appicons/16x16/split.png"), "pageSplitInfo");

		// Styled label markup of the form "{text:f:black}"; labelEscape keeps characters in the
		// translated text from being read as markup.
		StyledLabel insertSplitHelp = StyledLabelBuilder.createStyledLabel("{ - " + StringUtils.labelEscape(I18n.getString("dialog.loanFeeDiag.tablehelpadd", "Double click on an empty space to insert a new split")) + ":f:black}");
		insertSplitHelp.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
		StyledLabel deleteSplitHelp = StyledLabelBuilder.createStyledLabel("{ - " + StringUtils.labelEscape(I18n.getString("dialog.loanFeeDiag.tablehelpremove", "Double click on a number column to remove a split")) + ":f:black}");
		deleteSplitHelp.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"));

		pane1.getContentPane().add(insertSplitHelp);
		pane1.getContentPane().add(deleteSplitHelp);
		pane1.getContentPane().add(UiUtil.createRigidArea());
		JPanel tablePanel = TableUtil.createTablePanel();
		tablePanel.add(createTable(), BorderLayout.CENTER);
		// VARY lets the table panel take the extra height when the dialog grows.
		pane1.getContentPane().add(tablePanel, JideBoxLayout.VARY);

		content.add(pane1, JideBoxLayout.FLEXIBLE);

		// Three columns (preferred, growing gap, right-aligned) and three rows; each total goes in
		// column 3, so the totals line up on the right.
		PanelBuilder infoPanel = UiUtil.getFormBuilder("p,10dlu:grow(1.0),right:p", "fill:p, fill:p, fill:p");
		CellConstraints cc = new CellConstraints();
		infoPanel.add(UiUtil.createLabeledLabel(viewerPayableTotal, I18n.getString("dialog.loanFeeDiag.payabletotal", "Payable Total:"), 40, false), cc.xy(3, 1));
		infoPanel.add(UiUtil.createLabeledLabel(viewerReceivableTotal, I18n.getString("dialog.loanFeeDiag.receivableTotal", "Receivable Total:"), 40, false), cc.xy(3, 2));
		infoPanel.add(UiUtil.createLabeledLabel(viewerTransactionTotal, I18n.getString("dialog.loanFeeDiag.nettotal", "Net:"), 40, false), cc.xy(3, 3));
		pane1.getContentPane().add(infoPanel.getPanel());

		FormUtils fu = new FormUtils(content);

		// Forwards the focus handler's validation call to this dialog's own method.
		focusHandler = fu.new FocusChangeHandler() {
			@Override
			public void inplaceValidateData() {
				LoanFeeDialog.this.inplaceValidateData();
			}
		};
		FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);
		inplaceValidateData();

		setInitFocusedComponent(table);
		// Fills the totals labels once before the dialog is shown; until then they would be empty.
		updateSplitResults();
		return content;
	}

	public void inplaceValidateData() {
	}

	/**
	 * Builds the table and its wrapper; the returned component is what goes into the table panel.
	 */
	public JComponent createTable() {
		LoanFeeTableModelSortable tModel = new LoanFeeTableModelSortable(new LoanFeeTableModel(loanFeeVector));
		// Anonymous subclass so a fresh editor can be chosen for each edited cell according to its
		// column and row.
		this.table = new StripedTable(tModel) {

			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				LoanFeeTableModelSortable lts = (LoanFeeTableModelSortable) LoanFeeDialog.this.table.getModel();
				// Converts the view row to the model row, since the table is sorted and the two
				// can differ.
				int translatedRow = TableUtil.translateRow(LoanFeeDialog.this.table, row);
				final LoanFeesDomainModel loanFeeDMForRow;
				{
					// Rows past the last fee resolve to null and get a placeholder with id -1, the
					// same id used for rows added by double-click.
					LoanFeesDomainModel resolveForRow = lts.getSortedLoanFeedDMAt(translatedRow);
					if (resolveForRow == null) {
						// no fee at this row yet, edit a new one
						resolveForRow = new LoanFeesDomainModel(-1L);
					}
					loanFeeDMForRow = resolveForRow;
				}
				// Effectively final copy so the anonymous editors below can capture the row's fee.
				LoanFeesDomainModel loanFeeDM = loanFeeDMForRow;

				// Column indexes follow the renderers set in setupTable: 0 is the number, 1 payee,
				// 2 category, 3 subcategory, 4 memo, 5 amount.
				if (column == 1) {
					TableCellEditors editors = new TableCellEditors();
					return editors.new PayeeEditor(loanFeeDM) {
						@Override
						public void onEditorPayeeSelectionChanged(PayeeDomainModel newSelection) {
							// Applies the choice when a valid new payee differs from a valid
							// current payee, or when the current payee is missing or invalid.
							// Example: current payee id 7 and new id 7 leaves everything alone;
							// new id 9 replaces it.
							if ((newSelection != null && newSelection.isValid() && loanFeeDM.getPayee() != null && loanFeeDM.getPayee().isValid()
									&& loanFeeDM.getPayee().getId() != newSelection.getId())
									|| loanFeeDM.getPayee() == null || loanFeeDM.getPayee().isValid() == false) {
								loanFeeDM.setPayee(newSelection);

								// also fill in the payee's most recent category
								boolean dataChanged = (CategoryComboBox.resolveMostRecentPayeeCategory(loanFeeDM, autofill));

								// If a new payee is selected (or changed) amount should be prepopulated based on auto-fill settings
								if (autofill == AutoFillOptions.ALL || autofill == AutoFillOptions.AMOUNTS) {
									Double amount;
									try {
										amount = new PayeeDAO(newSelection).getMostRecentAmount();
										if (amount != null) {
											loanFeeDM.setAmount(amount);
										}
										// Marked changed once the lookup returns, even when it
										// found no amount, so the table is refreshed.
										dataChanged = true;
									} catch (SQLException e) {
										// no recent amount, keep the current one
									}
								}
								if (dataChanged) {
									// Refreshes through the sortable model so the view shows the
									// updated payee, category and amount.
									lts.fireTableDataChanged();
								}
							}
						}
					};
				} else if (column == 2) {
					TableCellEditors editors = new TableCellEditors();
					return editors.new TransactionCategoryEditor(loanFeeDM.getCategory()) {

						@Override
						public void onEditorCategorySelectionChanged(CategoryDomainModel newSelection) {
							if (newSelection == null) {
								return;
							}

							// Drops the subcategory when it belongs to another parent. Example:
							// subcategory with parent 12 and new category 15 is cleared; choosing
							// 12 keeps it.
							if (loanFeeDM.getSubCategory() != null && loanFeeDM.getSubCategory().isValid()
									&& newSelection.getId() != loanFeeDM.getSubCategory().getParentId()) {
								// subcategory is no longer appropriate. get rid of it.
								loanFeeDM.setSubCategory(null);
								lts.fireTableDataChanged();
							}
						}
					};
				} else if (column == 3) {
					TableCellEditors editors = new TableCellEditors();
					return editors.new TransactionCategoryEditor(loanFeeDM.getCategory(), loanFeeDM.getSubCategory()) {
						@Override
						public void onEditorCategorySelectionChanged(CategoryDomainModel newSelection) {
							if (newSelection == null) {
								return;
							}
							CategoryDomainModel parentCategory = loanFeeDM.getCategory();
							// A chosen subcategory whose parent differs from the row's category
							// pulls in its own parent. Example: category 12 and subcategory with
							// parentId 15 makes category 15 from the DAO the row's category; with
							// no category set, nothing changes.
							if (parentCategory != null && parentCategory.getId() != newSelection.getParentId()) {
								// found a subcategory that doesn't match the parent category.
								// now we have to change the parent category to the correct parent.
								final CategoryDomainModel newParent;
								{
									CategoryDAO cdao = new CategoryDAO();
									newParent = cdao.findById(newSelection.getParentId());
								}
								loanFeeDM.setCategory(newParent);
								lts.fireTableDataChanged();
							}
						}
					};
				} else if (column == 4) {
					TableCellEditors editors = new TableCellEditors();
					// Memo editor for this view row; the amount editor below is built the same
					// way.
					return editors.new CommentsEditor(row, 1);
				} else if (column == 5) {
					TableCellEditors editor = new TableCellEditors();
					return editor.new NumberEditor(row, 1);
				}
				// Column 0 and any other index get no editor, so the row number cannot be edited.
				return null;
			}

		};

		// Needs this.table already assigned by the line above.
		setupTable();
		return TableUtil.wrapTable(table);

	}

	public void setupTable() {
		this.table.setShowGrid(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Puts the selection anchor and lead at the first row before any selection exists.
		table.getSelectionModel().setAnchorSelectionIndex(0);
		table.getSelectionModel().setLeadSelectionIndex(0);
		table.setComponentFactory(null);
		table.setOptimized(true);
		// Starts sorted ascending on the number column.
		table.sortColumn(0, true);
		// Guarded because JTable.setRowSelectionInterval(0, 0) throws IllegalArgumentException on
		// an empty table.
		if (table.getModel().getRowCount() > 0) {
			table.setRowSelectionInterval(0, 0);
		}

		applyComponentOrientation(I18n.getSystemLocaleItem().getOrientation());
		TableColumn splitNumberColumn = table.getColumnModel().getColumn(0);
		int charSize = UiUtil.getPanelFontPointSize();
		// Width of two characters plus 2 pixels. Example: a 12 point panel font gives 26 pixels.
		splitNumberColumn.setMaxWidth(2 * charSize + 2);
		splitNumberColumn.setPreferredWidth(2 * charSize + 2);
		// Reordering stays off because getCellEditor and the renderers are tied to fixed column
		// indexes.
		table.getTableHeader().setReorderingAllowed(false);

		table.getColumnModel().getColumn(0).setCellRenderer(new MTableCellRenderer().new GenericStringRenderer());
		table.getColumnModel().getColumn(1).setCellRenderer(new MTableCellRenderer().new GenericStringRenderer());
		table.getColumnModel().getColumn(2).setCellRenderer(new MTableCellRenderer().new GenericStringRenderer());
		table.getColumnModel().getColumn(3).setCellRenderer(new MTableCellRenderer().new GenericStringRenderer());
		table.getColumnModel().getColumn(4).setCellRenderer(new MTableCellRenderer().new GenericStringRenderer());
		table.getColumnModel().getColumn(5).setCellRenderer(new MTableCellRenderer().new CurrencyRenderer(this.accountLocale));
		table.setMouseEnabled(false);

		// Writes the value of a finished edit back to the row's fee, chosen by the editor's class,
		// then refreshes the totals.
		table.addCellEditorListener(new JideCellEditorAdapter() {

			@Override
			public void editingStopped(ChangeEvent e) {
				Object src = ((CellChangeEvent) e).getSource();
				LoanFeeTableModelSortable lts = (LoanFeeTableModelSortable) table.getModel();
				// model row of the edited view row
				int translatedRow = TableUtil.translateRow(LoanFeeDialog.this.table, ((CellChangeEvent) e).getRow());

				LoanFeesDomainModel loanFeeDM = lts.getSortedLoanFeedDMAt(translatedRow);

				// Edits on rows with no fee, such as placeholder rows, are ignored and the totals
				// stay as they were.
				if (loanFeeDM == null || e.getSource() == null) {
					return;
				}
				if (src instanceof TableCellEditors.PayeeEditor) {
					@SuppressWarnings("rawtypes")
					PayeeComboBox cb = (PayeeComboBox) ((TableCellEditors.PayeeEditor) src).getComponent();
					IdetifierTypeComboBoxEditor editor = (IdetifierTypeComboBoxEditor) cb.getEditor();
					editor.invalidateOldValue();
					PayeeDomainModel pdm = (PayeeDomainModel) editor.getItem();
					// An empty or invalid payee leaves the fee's payee unchanged.
					if (pdm == null || pdm.isValid() == false) {
						return;
					}
					loanFeeDM.setPayee(pdm);
				} else if (src instanceof TableCellEditors.TransactionCategoryEditor) {
					@SuppressWarnings("rawtypes")
					CategoryComboBox cb = (CategoryComboBox) ((TableCellEditors.TransactionCategoryEditor) src).getComponent();
					CategoryDomainModel subCategory = null;
					// The editor type tells the two category columns apart: a
					// CategoryComboBoxEditor means the category column, anything else the
					// subcategory column.
					if ((BasicComboBoxEditor) cb.getEditor() instanceof CategoryComboBoxEditor) {
						CategoryComboBoxEditor editor = (CategoryComboBoxEditor) cb.getEditor();
						editor.invalidateOldValue();
						CategoryDomainModel cdm = (CategoryDomainModel) editor.getUncommittedItem();
						if (cdm == null || cdm.isValid() == false) {
							return;
						}
						loanFeeDM.setCategory(cdm);
					} else {
						// the sub-category column edits through a SubCategoryComboBoxEditor
						SubCategoryComboBoxEditor subCategoryEditor = (SubCategoryComboBoxEditor) cb.getEditor();
						// the editor resolves sub-categories against the current parent category
						subCategoryEditor.setParentCategory(loanFeeDM.getCategory());
						subCategoryEditor.invalidateOldValue();
						CategoryDomainModel scdm = (CategoryDomainModel) subCategoryEditor.getUncommittedItem();
						// An empty or invalid entry keeps the existing subcategory.
						if (scdm != null && scdm.isValid()) {
							subCategory = scdm;
						} else {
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
					// A cleared amount is stored as 0.
					loanFeeDM.setAmount(newValue == null ? 0 : newValue.doubleValue());
				}

				// Runs after every applied edit so the totals follow the table.
				updateSplitResults();
			}

		});
		this.table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				Point p = e.getPoint();
				int pressedRow = table.rowAtPoint(p);
				int pressedCol = table.columnAtPoint(p);
				// Only double-clicks act; single clicks fall through to normal table handling.
				if (e.getClickCount() == 2) {
					if (pressedCol == 0) {
						// number column: remove the row.
						if (table.getRowCount() <= 1) {
							return;
						}
						int translatedRow = TableUtil.translateRow(LoanFeeDialog.this.table, pressedRow);
						if (translatedRow == -1) {
							return;
						}
						// Removes by model index from the caller's vector, then notifies the
						// underlying model.
						loanFeeVector.remove(translatedRow);
						((LoanFeeTableModel) ((SortableTableModel) table.getModel()).getActualModel()).fireTableDataChanged();
						inplaceValidateData();
						updateSplitResults();
					} else if (pressedRow == -1) {
						// empty space: new row.
						loanFeeVector.add(new LoanFeesDomainModel(-1L));
						((LoanFeeTableModel) ((SortableTableModel) table.getModel()).getActualModel()).fireTableRowsInserted(loanFeeVector.size() - 1, loanFeeVector.size() - 1);
						// The new placeholder is appended at the end and the model is told of a
						// single insert at size - 1. Example: three fees give an insert at index
						// 3.
						inplaceValidateData();
					}
				}
			}
		});
	}

	/**
	 * Sums the amounts of fees that have a category: negatives into payable, zero and positives
	 * into receivable. Example: -100, -25.50, 300 and an uncategorised 50 give payable -125.50,
	 * receivable 300.00, net 174.50. The HighlightNegatives property picks red or blue for payable
	 * and net whatever their sign; receivable is always blue.
	 */
	private void updateSplitResults() {
		double payableRunningBalance = 0;
		double recivableRunningBalance = 0;
		for (LoanFeesDomainModel loanFDM : loanFeeVector) {
			if (loanFDM.getCategory() == null) {
				continue; // fees without a category are not counted
			}
			if (loanFDM.getAmount() < 0) {
				payableRunningBalance += loanFDM.getAmount();
			} else {
				recivableRunningBalance += loanFDM.getAmount();
			}
		}

		viewerTransactionTotal.clearStyleRanges();

		viewerPayableTotal.clearStyleRanges();
		viewerTransactionTotal.clearStyleRanges();
		if (Environment.getBooleanProperty("HighlightNegatives")) {
			labelBuilder.configure(viewerPayableTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound(payableRunningBalance), 2, accountLocale))
					+ ":font:red,bold" + "}");
		} else {
			labelBuilder.configure(viewerPayableTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound(payableRunningBalance), 2, accountLocale))
					+ ":font:blue,bold" + "}");
		}
		labelBuilder.configure(viewerReceivableTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(recivableRunningBalance, 2, accountLocale)) + ":font:blue,bold" + "}");
		if (Environment.getBooleanProperty("HighlightNegatives")) {
			labelBuilder.configure(viewerTransactionTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound(recivableRunningBalance + payableRunningBalance), 2, accountLocale))
					+ ":font:red,bold" + "}");
		} else {
			labelBuilder.configure(viewerTransactionTotal, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound(recivableRunningBalance + payableRunningBalance), 2, accountLocale))
					+ ":font:blue,bold" + "}");
		}

	}

	@Override
	public ButtonPanel createButtonPanel() {
		// Finish is the affirmative button and Cancel the cancel button of the panel.
		ButtonPanel finalPanel = new ButtonPanel();

		// add the buttons
		finalPanel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		finalPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

		cancelButton.setAction(new AbstractAction(//
				I18n.getString("button.cancel", "Cancel")) {
			public void actionPerformed(ActionEvent e) {
				// Clears any result so the caller sees null after a cancel.
				setResult(null);
				setDialogResult(JOptionPane.CLOSED_OPTION);
				setVisible(false);
				dispose();
			}
		});
		finishButton.setAction(new AbstractAction(I18n.getString("button.finish", "Finish")) {
			public void actionPerformed(ActionEvent e) {
				// Moves focus and stops editing so a pending cell edit is committed through the
				// editor listener before the result is taken.
				finishButton.requestFocusInWindow();
				table.stopCellEditing();

				// Deferred to a later event so updates queued by stopping the edit run before the
				// vector is copied.
				SwingUtilities.invokeLater(new Runnable() {
					@SuppressWarnings("unchecked")
					public void run() {

						// Shallow clone: a new Vector holding the same fee objects, which were
						// already edited in place.
						setResult((Vector<LoanFeesDomainModel>) loanFeeVector.clone());
						setDialogResult(JOptionPane.OK_OPTION);
						setVisible(false);
						dispose();
					}
				});
			}
		});

		// Uses the same actions as the dialog's default and cancel actions; the default button
		// lets Enter trigger Finish.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(finishButton.getAction());
		getRootPane().setDefaultButton(finishButton);
		finalPanel.setBorder(UiUtil.getButtonPanelBorder());
		return finalPanel;
	}

	public void setResult(Vector<LoanFeesDomainModel> result) {
		dialogResult = result;
	}

	public Vector<LoanFeesDomainModel> getResult() {
		return dialogResult;
	}

	@Override
	public Dimension getPreferredSize() {
		// Prefers a persisted size; otherwise 540 by 420, scaled by UiUtil to the current font.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : //
				new Dimension(UiUtil.adjustSizeByFont(540, this), //
						UiUtil.adjustSizeByFont(420, this));
	}

	/**
	 * Returns the dialog so the caller can read getResult once showDialog has returned.
	 */
	public static LoanFeeDialog createAndShowDialog(Frame owner, Vector<LoanFeesDomainModel> loanFeeVector, Locale locale, boolean exit) {
		LoanFeeDialog dialog = new LoanFeeDialog(owner, loanFeeVector, locale);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	@Override
	public void dispose() {
		// Unregisters the focus handler added in createContentPanel before the base class disposes
		// the window.
		FormUtils.resetFocusHandling(focusHandler);
		super.dispose();
	}

	/**
	 * Test entry point: sets up the cached test database and environment, opens the dialog on
	 * sample fees and prints the result size.
	 */
	public static void main(String[] args) {

		try {

			EnvSetupTestUtil.configureCahcedDBandEvnforTest();
			Locale testLocale = Locale.US; // default
			// Uses account 0's locale when that account exists, otherwise stays with Locale.US.
			if (CachedAccounts.getInstance().get(0L) != null) {
				// account 0 may be missing
				testLocale = CachedAccounts.getInstance().get(0L).getAccountLocale();
			}

			LoanFeeDialog d = createAndShowDialog((Frame) null, TestDBConnector.createSampleLoanFee(), testLocale, true);
			Vector<LoanFeesDomainModel> tvm = d.getResult();

			System.out.println("Dialog returned result: " + ((tvm != null) ? tvm.size() + " : size " : "It is null."));
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}

	}
}
