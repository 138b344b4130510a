/*
 * Collects transaction search criteria in a modal dialog: free text, a date range preset with
 * editable start and end dates, and payees, categories and accounts picked on three tabs.
 * Listeners on each input rebuild the selection lists kept in fields and re-run
 * inplaceValidateData, which enables the start button only when the text has at least three
 * characters or something is selected. Pressing start runs SearchDAO.deepTransactionSearch on a
 * SwingWorker, then, back on the event thread, opens a results dialog; if that one is affirmed,
 * this dialog closes as affirmed too. createContentPanel registers a keyboard focus listener that
 * dispose removes again.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.SearchStringFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.AccountsTree;
import com.talvefen.mymoney.ui.CategoryTree;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MDateComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MList;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.TabPanelHandler;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingworker.SwingWorker;

public class StartSearchDialog extends Dialog {
	/**
	 * Null until a search has run; the worker's done() passes it to SearchResultsDialog.
	 */
	AccountValueModel avm = null;

	JButton startButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();
	JFormattedTextField editorSearchText = new JFormattedTextField();
	DateRangesList dateRangeList;
	JPanel content;
	ActionEvent actionEvent;
	/**
	 * Kept so dispose can remove the exact listener instance that createContentPanel added to the
	 * global KeyboardFocusManager.
	 */
	FormUtils.FocusChangeHandler focusChangeHandler;
	
	MDateComboBox dateReportFrom = new MDateComboBox();
	MDateComboBox dateReportTo = new MDateComboBox();
	MTabbedPane tabbedPane;
	AccountsTree accountsTree = new AccountsTree(true, false);
	CategoryTree categoryTree = new CategoryTree();
    /**
     * Filled from the payee cache when the dialog object is created, so payees added later are not
     * listed in this instance.
     */
    MList payeesList = new MList(CachedPayees.getInstance().getCachedData());
	
	/**
	 * These four lists mirror the current tab selections, are rebuilt by the listeners in
	 * initComponentActions, and are handed to the search as they stand.
	 */
	ArrayList<PayeeDomainModel> selectedPayees = new ArrayList<PayeeDomainModel>();
	ArrayList<AccountValueModel> selectedAccounts = new ArrayList<AccountValueModel>();
	ArrayList<CategoryDomainModel> selectedCategories = new ArrayList<CategoryDomainModel>();
	ArrayList<CategoryDomainModel> selectedSubCategories = new ArrayList<CategoryDomainModel>();
	
	@Override
	public String getDialogOptionsName() {
		return "StartSearchDialog";
	}
	
	/**
	 * Builds only what the field initializers cannot; the form layout and listeners are set up
	 * later in createContentPanel.
	 */
	public StartSearchDialog(Frame owner, ActionEvent actionEvent)
			throws HeadlessException {
		super(owner, I18n.getString("dialog.find.title", "Find Transactions"), true);
		dateRangeList = new DateRangesList();
		content = new JPanel();
		this.actionEvent = actionEvent;
        UiUtil.setDialogFormComponentBorder(editorSearchText);

    	// Anonymous subclass so the tab titles use the TAB_TITLE font option.
    	tabbedPane = new MTabbedPane() {
			@Override
			public SystemFont getOptionedFont() {
				return SystemFont.TAB_TITLE;
			}
		};
		
        UiUtil.setDialogFormComponentBorder(dateReportFrom);
        UiUtil.setDialogFormComponentBorder(dateReportTo);
	}
	
	private void initComponentAnnotations() {
        editorSearchText.setFormatterFactory(new DefaultFormatterFactory(new SearchStringFormatter(editorSearchText)));
        editorSearchText.setInputVerifier((new StringFormatter(editorSearchText)).new fieldVerifier() );
	}

	public JComponent createBannerPanel() {
		BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.find.title", "Find Transactions")
				, I18n.getString("dialog.find.title.description", "Please enter as much information to search for a transaction as you have. For example, you may enter a payee name or amount or a memo if you remember it.")
				, MIconsFactory.getImageIcon("resources/icons/appicons/64x64/search.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}

	public JComponent createContentPanel() {
		// Formatter and verifier are installed before the field is placed in the layout.
		initComponentAnnotations();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		content.add(UiUtil.createLabeledTextField(editorSearchText
				, I18n.getString("dialog.find.text", "Search Text:"), "", 18));
		// The combo starts on DateRange.ALL, which is why both date fields are disabled below;
		// processDateRangeChanges enables them when another range is picked.
		content.add(UiUtil.createLabeledComboBox(dateRangeList, I18n.getString("dialog.find.daterange", "Date Range:"), DateRange.ALL));

		setInitFocusedComponent(editorSearchText);
		
		dateReportFrom.setEnabled(false);
		dateReportTo.setEnabled(false);
		content.add(UiUtil.createLabeledDateField(dateReportFrom, I18n.getString("dialog.account.download.traninfo.start", "Start date:"),
				null, MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_next.png"), true));
		content.add(UiUtil.createLabeledDateField(dateReportTo, I18n.getString("dialog.account.download.traninfo.end", "End date:"),
				null, MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_previous.png"), true));

        tabbedPane.addTab(I18n.getString("dialog.reportsparam.payee", "Choose Payees"),
                            ReportsParametersPayeesTab.createPayeeChooserTab(payeesList));
        tabbedPane.addTab(I18n.getString("dialog.reportsparam.category", "Choose Categories"),
                            ReportsParametersCategoriesTab.createCategoryChooserTab(categoryTree));
        tabbedPane.addTab(I18n.getString("dialog.reportsparam.account", "Choose Accounts"),
                            ReportsParametersAccountsTab.createAccountsChooserTab(accountsTree));

        // Needed because repaintTabs styles only the selected tab, so each tab is styled when it
        // becomes selected.
        tabbedPane.addChangeListener( new ChangeListener() {
			public void stateChanged( ChangeEvent evt) {
				repaintTabs(tabbedPane);
			}
		});

		// The "vary" constraint lets the tabbed pane take the spare vertical space of the box
		// layout.
		content.add(tabbedPane, "vary");

		initComponentActions();

		FormUtils fu = new FormUtils(content);
        fu.updateComponentTreeMandatoryAndSeverity();
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
        	.addPropertyChangeListener(focusChangeHandler = fu.new FocusChangeHandler() {
        		@Override
        		public void inplaceValidateData() {
        			StartSearchDialog.this.inplaceValidateData();
        		}
        });
		
        // Initial run, so with empty text and no selections the start button starts disabled.
        inplaceValidateData();

		return content;
	}

	/** Every way of closing disposes the dialog, the close button of its title bar too, so the focus listener is removed here. */
	@Override
	public void dispose() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(focusChangeHandler);
		super.dispose();
	}

	public boolean inplaceValidateData() {
		// With this property set, validation is skipped and the start button keeps whatever state
		// it already had.
		if (Environment.getBooleanProperty("DisableDialogValidation", false))
			return true;

		// Example: "ab" fails the length test, so the button stays disabled unless a payee,
		// account or category is selected; "abc" can enable it on its own.
		boolean validText = StringUtils.isValid(editorSearchText.getText()) && (editorSearchText.getText().length() >= 3);

		// Payees are checked through the list's own selected index, while accounts and categories
		// use the lists rebuilt by the tree listeners.
		FormUtils.inplaceValidateData(startButton, validText
				|| payeesList.getSelectedIndex() >= 0
				|| selectedAccounts.size() > 0
				|| selectedCategories.size() > 0
				|| selectedSubCategories.size() > 0
				);
		
		// Returns true on every path; the outcome shows only in the start button's state.
		return true;
	}
	
	private void initComponentActions() {

		editorSearchText.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				inplaceValidateData();
			}
			public void insertUpdate(DocumentEvent e) {
				inplaceValidateData();
			}
			public void removeUpdate(DocumentEvent e) {
				inplaceValidateData();
			}
		});
		
		dateRangeList.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				processDateRangeChanges();
				inplaceValidateData();
			}
		});

		payeesList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skipping adjusting events rebuilds selectedPayees once per completed selection
				// gesture instead of on every drag step.
				if (!e.getValueIsAdjusting()) {
					JList list = (JList)e.getSource();
					Object[] selected = list.getSelectedValues();
					// The list is rebuilt from the full selection each time, not updated
					// incrementally, so deselected payees drop out.
					selectedPayees.clear();
					for (Object o : selected) {
						selectedPayees.add((PayeeDomainModel)o);
					}
					inplaceValidateData();
				}
			}
		});
		
		accountsTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				TreePath[] paths = accountsTree.getSelectionPaths();
				selectedAccounts.clear();
				// JTree returns null when nothing is selected, leaving selectedAccounts empty.
				if (paths != null) {
					for (int i = 0; i < paths.length; i++) {
						Object uo = ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
						// Selected nodes whose user object is not an account are ignored.
						if (uo instanceof AccountValueModel)
							selectedAccounts.add((AccountValueModel)uo);
					}
				}
				inplaceValidateData();
			}
		});

		categoryTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				TreePath[] paths = categoryTree.getSelectionPaths();
				// Both lists are cleared together because every selected category node is sorted
				// into exactly one of them.
				selectedCategories.clear();
				selectedSubCategories.clear();
				if (paths != null) {
					for (int i = 0; i < paths.length; i++) {
						Object uo = ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
						if (uo instanceof CategoryDomainModel) {
							// Top-level categories have parent id -1
							if (((CategoryDomainModel)uo).getParentId() == -1)
								selectedCategories.add((CategoryDomainModel)uo);
							else
								selectedSubCategories.add((CategoryDomainModel)uo);
						}
					}
				}
				inplaceValidateData();
			}
		});
	}
	
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.addButton(startButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

		// Configure action for cancelButton button
		cancelButton.setAction(new AbstractAction(
				I18n.getString("button.cancel", "Cancel")) {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		
		// Configure action for startButton button
		startButton.setAction(new AbstractAction(
				I18n.getString("button.next", "Next >>")) {
			public void actionPerformed(ActionEvent e) {
				// The same action is registered as the dialog's default action, so this check
				// stops it from starting a search while validation has the button disabled.
				if (!startButton.isEnabled()) return;
				// Checked before any waiting cursor or worker is started, so a closed database
				// only shows an error.
				if (!DBConnector.getInstance().isDBOpened()) {
					MessageBox.showError(I18n.getString("error.closeddb",
							"Database is closed"));
					return;
				}

				// Cleared again in done(), whether the search succeeded or failed.
				UiUtil.setWaiting(content, true);

				SwingWorker worker = new SwingWorker() {
					protected Object doInBackground() throws SQLException {
						// The result is written to the field avm so that done() can read it;
						// if the search throws, avm keeps its previous value and get() in
						// done() throws the failure again.
						avm = SearchDAO.deepTransactionSearch(
								editorSearchText.getText(),
								(DateRange)dateRangeList.getSelectedItem(),
								dateReportFrom.getDate(),
								dateReportTo.getDate(),
								selectedPayees,
								selectedAccounts,
								selectedCategories,
								selectedSubCategories);
						return avm;
					}
					// done() runs on the event thread, so the wait cursor is cleared and the
					// results dialog is opened only after the background search has finished;
					// a failed search shows its error instead and leaves this dialog open.
					protected void done() {
			    		UiUtil.setWaiting(content, false);
			    		try {
			    			get();
			    		} catch (Exception e) {
			    			// get() wraps failures from doInBackground in ExecutionException, so
			    			// the cause is unwrapped to show the search's own exception.
			    			ExceptionDialog.showException(e instanceof ExecutionException ? e.getCause() : e);
			    			return;
			    		}
						// The results title joins the search text and the range label with " + ",
						// for example "rent + " followed by the range's text.
						SearchResultsDialog dlg = SearchResultsDialog.createAndShowDialog(
								StartSearchDialog.this.getOwner(), avm,
								editorSearchText.getText() + " + " + ((DateRange)dateRangeList.getSelectedItem()).getText(),
								null, false);
			    		// If the results dialog is not affirmed, this dialog stays open so the
			    		// criteria can be changed and searched again.
			    		if (dlg.getDialogResult() == RESULT_AFFIRMED) {
			    			setDialogResult(RESULT_AFFIRMED);
			    			setVisible(false);
			    			dispose();
			    			return;
			    		}
					}
				};
				worker.execute();
			}

		});

		// The cancel and start buttons share their action objects with these dialog-level
		// bindings, so both paths run the same code.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(startButton.getAction());
		
		getRootPane().setDefaultButton(startButton);

		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

		return buttonPanel;
	}

	/**
	 * Only the selected tab's component tree is recoloured; the others keep their colours until
	 * they are selected.
	 */
	public void repaintTabs(MTabbedPane tabbedPane) {
		Color backgroundColor;
		// With ColoredChecks set, the colour comes from the tab colour provider for the selected
		// index; otherwise the default tab panel background is used.
		if (Environment.getBooleanProperty("ColoredChecks") )
			backgroundColor = tabbedPane.getTabColorProvider()
				.getBackgroundAt(tabbedPane.getSelectedIndex());
		else
			backgroundColor = ColorUtil.getDefaultTabPanelBackgroundColor();
		
		// Customize only currently selected tab		
		JideSwingUtilities.setRecursively(tabbedPane.getSelectedComponent(),
				new TabPanelHandler(backgroundColor));
	}

	/**
	 * A persisted size wins; otherwise 500 by 520 is scaled by the dialog's font through
	 * UiUtil.adjustSizeByFont.
	 */
	public Dimension getPreferredSize() {
		return (getPersistedPreferredSize() != null ?
				getPersistedPreferredSize() :
					new Dimension(UiUtil.adjustSizeByFont(500, this), UiUtil.adjustSizeByFont(520, this)));
	}
	
	/**
	 * Keeps the two date fields in step with the preset: ALL disables and clears them, so the
	 * search receives null dates; any other preset is converted relative to the current time and
	 * its start and end are loaded into fields that stay editable.
	 */
	protected void processDateRangeChanges() {
		
		DateRange selectedRange = (DateRange)dateRangeList.getSelectedItem();
		if (selectedRange == DateRange.ALL) {
			dateReportFrom.setEnabled(false);
			dateReportTo.setEnabled(false);
	        dateReportFrom.setDate(null);
	        dateReportTo.setDate(null);
		} else {
			dateReportFrom.setEnabled(true);
			dateReportTo.setEnabled(true);
			// Primary goes to the start field and secondary to the end field.
			DateRangeHolder rangeHolder = DateUtil.convertDateRange(new Date(), selectedRange);
	        dateReportFrom.setDate(rangeHolder.getPrimary());
	        dateReportTo.setDate(rangeHolder.getSecondary());
		}
	}

	/**
	 * Returns the dialog after showDialog, so callers can read its dialog result; exit is passed
	 * through to showDialog unchanged.
	 */
	public static StartSearchDialog createAndShowDialog(Frame owner, ActionEvent actionEvent, boolean exit) {
		StartSearchDialog dialog = new StartSearchDialog(owner, actionEvent);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	/**
	 * Standalone harness: unlocks the JIDE license, loads strings and test cache data, installs
	 * the look and feel, then opens the dialog with a dummy event.
	 */
	public static void main(String[] args) {
		try
		{
			Money.unlockJideLicense();
			
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData();

			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);

			// Set as a transient property, one that is only set for this run.
			Environment.setTransientProperty("_debug_flag", true);
            
			StartSearchDialog.createAndShowDialog(null
					, new ActionEvent("Search", 0, null)
					, true);
			
		} catch (Exception e) {
			// Any startup failure is shown in an exception dialog instead of being printed.
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}

}
