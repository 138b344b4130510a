/*
 * Shows an account's register transactions in a modal, sortable table with a quick-filter bar, and
 * displays the search criteria above it as bold blue text. Double-clicking a row opens that
 * transaction in QtpDialog, and an affirmed edit is written back to the row. A non-null IAmbiguous
 * entry switches on entry history mode, which adds a HistoryBarChart that is rebuilt after each
 * edit. createContentPanel must call createEmptyTable before installFilterBar and
 * adjustTableColumns, because both work on the table field. installFilterBar also swaps the
 * table's model for the filter's display model and sets filterField, which is then given initial
 * focus. The button panel has Finish and Cancel in plain mode, but only a Close button in
 * transaction-find or history mode.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.visualization.HistoryBarChart;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.menu.RegisterFilterMenu;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.RegisterTableMouseActions;
import com.talvefen.mymoney.ui.editor.RegisterTableCellEditor;
import com.talvefen.mymoney.ui.filter.RegisterTableQuickFilter;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Find or Quick find dialog. Supports search by payee, description, transaction amount, transaction date, category.
 */
public class SearchResultsDialog extends Dialog {

	AccountValueModel account = null;
	/**
	 * Non-null switches on entry history mode, changing the label text, disabling tooltips, adding
	 * the chart and reducing the buttons to Close.
	 */
	IAmbiguous entry;
	/**
	 * Created only in history mode, and stays null if building the chart threw SQLException; the
	 * double-click handler checks for null before rebuilding it.
	 */
	HistoryBarChart barChart;
	
	StyledLabel searchText = new StyledLabel();
	RegisterTable table;
	RegisterTableQuickFilter filterField;
	RegisterTableModelSortable registerTableModelSortable;
	StyledLabelBuilder labelBuilder;
	String searchCriteria;	
	JPanel content;
	
	/**
	 * Set only by the boolean constructor; createButtonPanel reads it to decide between
	 * Finish/Cancel and a single Close button.
	 */
	boolean transactionFindMode = false;
	
	public String getDialogOptionsName() {
		return "SearchResultsDialog";
	}
	
	/** Shortcut for Quick Find mode for a given account */
	public SearchResultsDialog(MoneyView moneyView, AccountValueModel accountValue, String searchCriteria, boolean transactionFindMode) throws HeadlessException {
		// Delegates with a null entry, so history mode is off, then records the find-mode flag.
		this(moneyView, accountValue, searchCriteria, null);
		this.transactionFindMode = transactionFindMode;
	}
	
	public SearchResultsDialog(MoneyView moneyView, AccountValueModel accountValue, String searchCriteria, IAmbiguous entry) throws HeadlessException {
		super(moneyView, I18n.getString("dialog.find.title", "Find Transactions"), true);
		this.account = accountValue;
		labelBuilder = new StyledLabelBuilder();
		this.searchCriteria = StringUtils.makeSafeString(searchCriteria);
		content = new JPanel();
		this.entry = entry;
	}

	@Override
	public JComponent createBannerPanel() {
		return null;
	}

	@Override
	public JComponent createContentPanel() {	
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		CollapsiblePane generalPane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.find.general", "Search Payees, Memos, Amounts, Categories, Dates"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/find.png"), "pageSearchGeneral");						
			// The label reads "Search Text:" normally and "Search Entity:" in history mode.
			generalPane.getContentPane().add(UiUtil.createLabeledLabel(searchText, (!isEntryHistoryMode()) ? I18n.getString("dialog.find.text", "Search Text:") : I18n.getString("dialog.find.entity", "Search Entity:"), 40, false));			
			// The criteria pass through labelEscape before being embedded in the
			// StyledLabelBuilder markup, so the whole text is styled blue and bold after a leading
			// space.
			labelBuilder.configure(searchText, " {" + StringUtils.labelEscape(searchCriteria) + ":f:blue,bold}");
			JPanel tablePanel = TableUtil.createTablePanel();
			tablePanel.add(createEmptyTable(), BorderLayout.CENTER);
			// At this point table.getModel() is still the sortable model from createEmptyTable;
			// installFilterBar wraps it and replaces it with the filter's display model.
			tablePanel.add(installFilterBar((RegisterTableModelSortable) table.getModel()), BorderLayout.NORTH);
			adjustTableColumns();
			generalPane.getContentPane().add(tablePanel, JideBoxLayout.VARY);			
		content.add(generalPane);
		
		if (isEntryHistoryMode()) {
			CollapsiblePane historyPane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.find.history", "Operational History"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/chart_curve.png"), "pageSearchCharts");
			try {
				// On SQLException the error is shown and the history pane is left out, so the
				// dialog still opens with just the table.
				barChart = new HistoryBarChart(entry);
				historyPane.getContentPane().add(barChart.getContent());
				content.add(historyPane);				
			} catch (SQLException e) {
				ExceptionDialog.showException(e);
			}			
		}
		
		// filterField exists only after installFilterBar has run above, so this must come after
		// it.
		setInitFocusedComponent(filterField.getTextField());
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
		
		final FormUtils formUtils = new FormUtils(content);
		formUtils.updateComponentTreeMandatoryAndSeverity();
				
		return Office2kPanel.wrap(content);
	}
	
	public JComponent createEmptyTable() {
		RegisterTableModelSortable tModel = new RegisterTableModelSortable(new RegisterTableModel(account));		
		table = new RegisterTable(tModel, false);
		((RegisterTableModelSortable)table.getModel()).sortColumn(1, true, true);
		// Tooltips are on only outside history mode.
		table.setToolTipEnabled(!isEntryHistoryMode());
		table.setPreferredScrollableViewportSize(new Dimension(600, 400));
		return TableUtil.wrapTable(table);
	}
	
	public void adjustTableColumns() {
		RegisterTableCellEditor.getInstance().setEditorInstalled(true);
		table.setAccount(account);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Anchor and lead are placed on row 0 while multiple-interval selection is allowed.
		table.getSelectionModel().setAnchorSelectionIndex(0);
		table.getSelectionModel().setLeadSelectionIndex(0);
		table.setComponentFactory(null);	
		table.adjustColumns(I18n.getSystemSwingLocale());
		table.setOptimized(true);
		// The table is unregistered from the shared DataTipManager, so no data tips appear on it.
		DataTipManager.get().unregister(table);
	}
	
	private JPanel installFilterBar(RegisterTableModelSortable tableModel) {
		final JPanel viewOptionsPanel = new JPanel(new BorderLayout(0, 0));
		UiUtil.setThemedLightBorder(viewOptionsPanel);
		Dimension filler = new Dimension(1, 0);
		filterField = new RegisterTableQuickFilter(tableModel, null);
		filterField.setTable(table);
		table.setClearSelectionOnTableDataChanges(false);
		// From here the table shows the filter's display model; code needing the sortable model
		// must reach it through RegisterTable.rewrapFilteredModel, as the double-click handler
		// does.
		table.setModel(filterField.getDisplayTableModel());
		RegisterFilterMenu filterSplitButton = new RegisterFilterMenu(moneyView, new ActionEvent(table, 0, null), false);
		// Clicks on the table header go to RegisterTableMouseActions together with the filter
		// menu.
		table.getTableHeader().addMouseListener(new RegisterTableMouseActions(new ActionEvent(table, -1, null), filterSplitButton));
		// Double click opens the transaction for editing
		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getClickCount() == 2) {
					if (e.getSource() instanceof RegisterTable) {
						RegisterTable src = (RegisterTable)e.getSource();
						Point p = e.getPoint();
						int pressedRow = src.rowAtPoint(p);
						// rowAtPoint returns -1 outside any row, and the row is translated from
						// the view index into the model index; a result of -1 is ignored.
						int translatedRow = TableUtil.translateRow(src, pressedRow);
						if (translatedRow != -1) {						
							RegisterTableModelSortable rtms = RegisterTable.rewrapFilteredModel(src);
							if (rtms != null) {
								// The transaction is read from the sortable model with the
								// translated index, the same index later used to write the edit
								// back.
								TransactionValueModel tvm = rtms.getSortedCheckAt(translatedRow);
								QtpDialog dialog = QtpDialog.createAndShowDialog(moneyView, tvm, false);
								// Only an affirmed QtpDialog changes the row. In history mode the
								// chart is then rebuilt so it reflects the edit.
								if (dialog.getDialogResult() == Dialog.RESULT_AFFIRMED) {
									src.getActualModel().setValueAt(dialog.getResult(), translatedRow);
									if (isEntryHistoryMode())  {
										if (barChart != null) {
											barChart.rebuildChart();
										}
									}
								}
							}					
						}				
					}
				}
			}			
		});
		// The filters are applied and the menu is refreshed before the bar is laid out, so the
		// table opens already filtered.
		filterSplitButton.applyFilters();
		filterSplitButton.updateMenu(new ActionEvent(table, -1, null));
		viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);
		viewOptionsPanel.add(filterField, BorderLayout.CENTER);
		// Filter menu at the line start, the text field in the centre, and 1-pixel rigid areas at
		// the top and end as spacing.
		viewOptionsPanel.add(filterSplitButton.getMenu(), BorderLayout.BEFORE_LINE_BEGINS);
		viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.AFTER_LINE_ENDS);
		return viewOptionsPanel;
	}
	
	@Override
	public ButtonPanel createButtonPanel() {
		JButton finishButton = ToolboxButton.createPlatformButton();
		JButton cancelButton = ToolboxButton.createPlatformButton();
		// dialogMode is true only when neither transaction-find nor history mode is on. For
		// example, a non-null entry makes it false, which gives one centred Close button.
		boolean dialogMode = !transactionFindMode && !isEntryHistoryMode();
		Office2KButtonPanel buttonPanel = new Office2KButtonPanel(SwingConstants.CENTER);
		if (dialogMode) {
			cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
				public void actionPerformed(ActionEvent e) {
					// Cancel exists only in dialog mode and reports RESULT_CANCELLED.
					setDialogResult(Dialog.RESULT_CANCELLED);
					setVisible(false);
					dispose();
				}
			});
		}
		finishButton.setAction(new AbstractAction((dialogMode) ? I18n.getString("button.finish", "Finish") : I18n.getString("button.close", "Close")) {
			public void actionPerformed(ActionEvent e) {				
				// Finish and Close both report RESULT_AFFIRMED; they differ only in label.
				setDialogResult(Dialog.RESULT_AFFIRMED);
				setVisible(false);
				dispose();
			}
		});
		
		if (dialogMode) {
			buttonPanel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
			buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
		} else {
			buttonPanel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
			finishButton.setHorizontalAlignment(ToolboxButton.CENTER);
		}
		// Without a Cancel button, the default cancel action (such as Escape) falls back to the
		// Close action.
		setDefaultCancelAction((dialogMode) ? cancelButton.getAction() : finishButton.getAction());
		setDefaultAction(finishButton.getAction());
		getRootPane().setDefaultButton(finishButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}
	
	@Override
	public Dimension getPreferredSize() {		
		// A persisted size wins; otherwise the default is 620 by 520 scaled by font.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(620, this), UiUtil.adjustSizeByFont(520, this));
	}
	
	/**
	 * Passing a non-null entry opens the dialog in history mode; the exit flag is handed straight
	 * to showDialog.
	 */
	public static SearchResultsDialog createAndShowDialog(MoneyView moneyView, AccountValueModel accountValue, String searchCriteria, IAmbiguous entry, boolean exit) {
		SearchResultsDialog dialog = new SearchResultsDialog(moneyView, accountValue, searchCriteria, entry);
		dialog.showDialog(moneyView, exit);
		return dialog;
	}
	
	/**
	 * Creates and shows the dialog for transactions search, allowing the user to edit a particular 
	 * transaction directly from the results.
	 * @param moneyView Parent view
	 * @param accountValue Account to search on
	 * @param searchCriteria Particular search expression
	 * @param transactionFindMode Whether the dialog is shown in transaction find mode
	 * @return The dialog instance
	 */
	public static SearchResultsDialog createAndShowDialog(MoneyView moneyView, AccountValueModel accountValue, String searchCriteria, boolean transactionFindMode) {
		SearchResultsDialog dialog = new SearchResultsDialog(moneyView, accountValue, searchCriteria, transactionFindMode);
		// Transaction-find callers always pass false for exit to showDialog.
		dialog.showDialog(moneyView, false);
		return dialog;
	}
	
	/**
	 * History mode is derived purely from entry being non-null, so it cannot change after
	 * construction.
	 */
	protected boolean isEntryHistoryMode() {
		return entry != null;
	}
	
	public static void main(String[] args) {		
		try {
			MoneyView moneyView =  SwingMoneyView.createEmptyApplicationView();
			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			moneyView.getEnvironment().maybeLoad();
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			TestDBConnector.initializeCachedData(moneyView);
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			// Opens the dialog in plain mode for the cached account stored under key 0L, with
			// sample criteria and no entry.
			SearchResultsDialog.createAndShowDialog(moneyView, CachedAccounts.getInstance(moneyView).get(0L), " Some text", null, true);
		}
		catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
	
}
