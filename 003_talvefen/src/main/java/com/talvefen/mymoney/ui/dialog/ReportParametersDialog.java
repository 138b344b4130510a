/*
 * Builds a modal dialog where the user picks the header, date format, date range, payees,
 * categories, accounts and fonts for a Jasper report, and keeps one JasperReportParameters object
 * in step with every widget. The constructor seeds that object with the given header and the ALL
 * range, then loads the customized properties for the report file. createContentPanel lays out the
 * widgets, registers listeners, validates, and then pushes the loaded values back into the
 * widgets, so that their listeners rebuild the model from what is actually selected. Each listener
 * writes its part of the shared dialogResult and re-runs inplaceValidateData, which enables OK
 * only while every required part passes StringUtils.isValid. OK stores the date range and format
 * and saves the properties against the report file; Cancel replaces the result with null.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.panel.PatternedPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.options.JasperReportParameters;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.AccountsTree;
import com.talvefen.mymoney.ui.CategoryTree;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MList;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.TabPanelHandler;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TreeUtil;
import com.talvefen.mymoney.util.VectorUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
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

/**
 * Every widget below is created with the instance, before createContentPanel places it, so the
 * listeners and the restore step can reach them as fields.
 */
public class ReportParametersDialog extends Dialog {
	ToolboxButton okButton = new ToolboxButton();
	ToolboxButton cancelButton = new ToolboxButton();
	/**
	 * Anonymous subclass whose only change is to draw its tab titles with the TAB_TITLE font
	 * option.
	 */
	MTabbedPane tabbedPane = new MTabbedPane(moneyView) {
		public SystemFontEnum getOptionedFont() {
			return SystemFontEnum.TAB_TITLE;
		}
	};
	AccountsTree accountsTree = new AccountsTree(true, false);
	CategoryTree categoryTree = new CategoryTree();
	DateRangesList dateRangeList = new DateRangesList();
	JFormattedTextField editorReportHeader = new JFormattedTextField();
	JFormattedTextField editorReportDateFormat = new JFormattedTextField();
	/**
	 * The list model is taken from the payee cache of moneyView at construction time, so the cache
	 * must already be filled when the dialog is built.
	 */
	MList payeesList = new MList(CachedPayees.getInstance(moneyView).getCachedData());

	/**
	 * The report file whose customized properties are loaded in the constructor and saved again
	 * when OK is accepted.
	 */
	File reportFile;
	/**
	 * The shared model that every listener writes into and inplaceValidateData reads; Cancel sets
	 * it to null through setResult.
	 */
	JasperReportParameters dialogResult;
	/**
	 * Created in the constructor as an anonymous subclass that hands back dialogResult; it
	 * supplies both the fonts tab and the resolved fonts that OK saves.
	 */
	ReportsParametersFontsTab reportsParametersFontsTab;

	public ReportParametersDialog(MoneyView owner, String reportHeader, File reportFile) throws HeadlessException {
		super(owner, I18n.getString("dialog.reportsparam.title", "Customize Report Parameters"), true);
		this.dialogResult = new JasperReportParameters(owner);
		this.reportFile = reportFile;

		// Important Ensures Report Header is set to default value  
		dialogResult.setReportHeader(reportHeader);
		// Important Ensures Report DateRange is set to default 'ALL' value   
		dialogResult.setReportDateRange(DateRange.ALL);

		// This runs after the two defaults are set, so any value it stores replaces them.
		dialogResult.loadCustomizedReportProperties(owner, reportFile);

		editorReportHeader.setBorder(UiUtil.getDialogFormComponentBorder());
		editorReportDateFormat.setBorder(UiUtil.getDialogFormComponentBorder());

		// Each editor gets a formatter factory built on a StringFormatter for that same field,
		// plus an input verifier taken from a second StringFormatter instance.
		editorReportHeader.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorReportHeader)));
		editorReportDateFormat.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorReportDateFormat)));
		editorReportHeader.setInputVerifier((new StringFormatter(editorReportHeader)).new fieldVerifier());
		editorReportDateFormat.setInputVerifier((new StringFormatter(editorReportDateFormat)).new fieldVerifier());

		// getReportParameters reads the dialogResult field at call time, so the fonts tab follows
		// any later setResult.
		reportsParametersFontsTab = new ReportsParametersFontsTab() {
			@Override
			JasperReportParameters getReportParameters() {
				return dialogResult;
			}
		};
	}

	/**
	 * No banner is shown above the content.
	 */
	public JComponent createBannerPanel() {
		return null;
	}

	/**
	 * The calls at the end run in a fixed order: listeners are registered before
	 * reapplySavedProperties, so each widget it sets fires its listener and rewrites its part of
	 * dialogResult. Validation runs once in between so the OK button starts with a state that
	 * matches the loaded model.
	 */
	public JComponent createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		// Empty border of 8 pixels top and bottom and 10 pixels left and right around the whole
		// content.
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		// Create First pane (Header + DateRange)  
		
		CollapsiblePane pane1 = UiUtil.createSubCollpasiblePane(I18n.getString("dialog.reportsparam.title", "Change Report Parameters"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
		// Both text fields start with the header and date format currently held in dialogResult,
		// each 20 columns wide.
		pane1.add(UiUtil.createLabeledTextField(editorReportHeader, I18n.getString("dialog.reportsparam.header", "Report Header:"), dialogResult.getReportHeader(), 20));
		pane1.add(UiUtil.createLabeledTextField(editorReportDateFormat, I18n.getString("dialog.reportsparam.dateformat", "Report Date Format:"), dialogResult.getReportDateFormat(), 20));

		// The combo starts at ALL, the same default the constructor puts into the model.
		pane1.add(UiUtil.createLabeledComboBox(dateRangeList, I18n.getString("dialog.find.daterange", "Date Range:"), DateRange.ALL));

		// Tabs are added in this order: payees, categories, accounts, fonts; the tab indices used
		// for colouring follow this order.
		tabbedPane.addTab(I18n.getString("dialog.reportsparam.payee", "Choose Payees"), createPayeeChooserTab());
		tabbedPane.addTab(I18n.getString("dialog.reportsparam.category", "Choose Categories"), createCategoryChooserTab());
		tabbedPane.addTab(I18n.getString("dialog.reportsparam.account", "Choose Accounts"), ReportsParametersAccountsTab.createAccountsChooserTab(accountsTree));
		tabbedPane.addTab(I18n.getString("dialog.options.colors.fonts.report", "Report Fonts"), reportsParametersFontsTab.createFontsChooserTab(moneyView));

		content.add(pane1, BorderLayout.CENTER);

		// Each tab switch recolours only the newly selected tab's components.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				repaintTabs(tabbedPane);
			}
		});

		// Colours the tab that is selected first, since no change event fires for it.
		this.repaintTabs(tabbedPane);

		pane1.add(tabbedPane, "vary");

		// Register listeners that keep 'dialogResult' in sync with the components
		this.initComponentActions();

		// Inplace validate data to disable 'okAction' 
		this.inplaceValidateData(okButton);

		//Restores saved mappings/properties To GUI
		this.reapplySavedProperties();

		return content;
	}

	/**
	 * Wires OK and Cancel, and registers both as the dialog's keyboard defaults.
	 */
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();

		this.okButton.setName("OK");
		this.cancelButton.setName("CANCEL");

		buttonPanel.addButton(this.okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(this.cancelButton, ButtonPanel.CANCEL_BUTTON);

		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {

			public void actionPerformed(ActionEvent e) {
				// Clearing the result means getResult returns null after a cancel, and the dialog
				// result tells callers not to use it.
				setResult(null);
				setDialogResult(RESULT_CANCELLED);
				dispose();
			}
		});

		okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {

			public void actionPerformed(ActionEvent e) {
				// Retest data before 'acceptance'
				if (inplaceValidateData(okButton)) {
					// The range is stored as its getState() number turned into text with + "", the
					// same form reapplySavedProperties later parses back with parseInt and
					// DateRange.map.
					dialogResult.setReportDateRange(((DateRange) dateRangeList.getSelectedItem()).getState() + "");
					// The date-format editor has no document listener, so its typed text reaches
					// the model only at this point.
					dialogResult.setReportDateFormat(editorReportDateFormat.getText());
					// Saves the parameters for reportFile together with the fonts resolved by the
					// fonts tab, before the dialog is marked affirmed and closed.
					dialogResult.saveReportProperties(reportFile, reportsParametersFontsTab.getResolvedReportFonts());
					setDialogResult(RESULT_AFFIRMED);
					dispose();
				}
			}
		});

		// Registers the two actions as the dialog's default cancel and default actions, and makes
		// OK the root pane's default button.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(okButton.getAction());

		getRootPane().setDefaultButton(okButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

		return buttonPanel;
	}

	/**
	 * Each listener overwrites its part of dialogResult from the widget's whole current state, not
	 * just the change, and then re-validates so OK follows every edit.
	 */
	private void initComponentActions() {
		// All three document events copy the full text, so typing, deleting or an attribute change
		// all leave the model header equal to the field.
		editorReportHeader.getDocument().addDocumentListener(new DocumentListener() {
			// Update model information + inplace validate data 
			public void changedUpdate(DocumentEvent e) {
				dialogResult.setReportHeader(editorReportHeader.getText());
				inplaceValidateData(okButton);
			}

			public void insertUpdate(DocumentEvent e) {
				dialogResult.setReportHeader(editorReportHeader.getText());
				inplaceValidateData(okButton);
			}

			public void removeUpdate(DocumentEvent e) {
				dialogResult.setReportHeader(editorReportHeader.getText());
				inplaceValidateData(okButton);
			}
		});

		// Stores the selected DateRange object in the model.
		dateRangeList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialogResult.setReportDateRange((DateRange) dateRangeList.getSelectedItem());
				inplaceValidateData(okButton);

			}
		});

		payeesList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Events fired while a drag-selection is still adjusting are ignored, so the model
				// is rewritten once when the gesture ends.
				if (!e.getValueIsAdjusting()) {
					JList list = (JList) e.getSource();
					Object[] selected = list.getSelectedValues();
					// An empty selection stores an empty array, which then fails validation and
					// disables OK.
					dialogResult.setReportPayees(selected);

					// Inplace validate data to disable 'okAction' 
					inplaceValidateData(okButton);
				}

			}
		});

		// The account list is rebuilt from all selected paths on every change; a null path array
		// (nothing selected) gives an empty array.
		accountsTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				TreePath[] paths = accountsTree.getSelectionPaths();
				ArrayList<AccountValueModel> selected = new ArrayList<AccountValueModel>();

				if (paths != null) {
					for (int i = 0; i < paths.length; i++) {

						// Get reference from last node pointed 
						Object uo = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();

						// Process 'USER OBJECT' if instance of 'AccountValueModel' 
						if (uo instanceof AccountValueModel) {
							selected.add((AccountValueModel) uo);
						}

					}
				}

				dialogResult.setReportAccounts(selected.toArray());

				// Inplace validate data to disable 'okAction' 
				inplaceValidateData(okButton);
			}
		});

		// Selected category models are split into two arrays by their parent id and both are
		// stored on every change.
		categoryTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				TreePath[] paths = categoryTree.getSelectionPaths();
				ArrayList<CategoryDomainModel> selectedCategories = new ArrayList<CategoryDomainModel>();
				ArrayList<CategoryDomainModel> selectedSubCategories = new ArrayList<CategoryDomainModel>();

				if (paths != null) {
					for (int i = 0; i < paths.length; i++) {

						// Get reference from last node pointed 
						Object uo = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();

						// Process 'USER OBJECT' if instance of 'CategoryDomainModel' 
						if (uo instanceof CategoryDomainModel) {
							// A parent id of -1 sends the model to the categories array and any
							// other value to the subcategories array; selecting a node with parent
							// -1 and one with parent 5 stores one entry in each.
							if (((CategoryDomainModel) uo).getParentId() == -1) {
								selectedCategories.add((CategoryDomainModel) uo);
							}
							else {
								selectedSubCategories.add((CategoryDomainModel) uo);
							}
						}
					}
				}

				dialogResult.setReportCategories(selectedCategories.toArray());
				dialogResult.setReportSubCategories(selectedSubCategories.toArray());

				// Inplace validate data to disable 'okAction' 
				inplaceValidateData(okButton);
			}
		});
	}

	/**
	 * Valid requires payees, header, date format and accounts all to pass StringUtils.isValid, and
	 * at least one of categories or subcategories; with only subcategories chosen and the rest
	 * set, the result is still true. The same flag enables the given button and is returned, so OK
	 * can use it as a guard.
	 */
	public boolean inplaceValidateData(JComponent button) {
		boolean valid = StringUtils.isValid(dialogResult.getReportPayees()) && StringUtils.isValid(dialogResult.getReportHeader()) && StringUtils.isValid(dialogResult.getReportDateFormat())  && StringUtils.isValid(dialogResult.getReportAccounts()) && (StringUtils.isValid(dialogResult.getReportCategories()) || StringUtils.isValid(dialogResult.getReportSubCategories()));

		button.setEnabled(valid);
		return valid;
	}

	/**
	 * Picks one background colour and applies it through a TabPanelHandler to every component
	 * inside the selected tab only.
	 */
	public void repaintTabs(MTabbedPane tabbedPane) {
		Color backgroundColor;

		// Check if 'ColoredChecks' should be used, 
		// else used default
		if (Environment.getBooleanProperty("ColoredChecks")) {
			// With the ColoredChecks property on, the colour comes from the tab colour provider
			// for the selected index; otherwise the default tab panel background is used.
			backgroundColor = tabbedPane.getTabColorProvider().getBackgroundAt(tabbedPane.getSelectedIndex());
		}
		else {
			backgroundColor = ColorUtil.getDefaultTabPanelBackgroundColor();
		}

		JideSwingUtilities.setRecursively(tabbedPane.getSelectedComponent(), new TabPanelHandler(backgroundColor));
	}

	/**
	 * Creates a tabPanel with a MList showing available 'payees'
	 * 
	 * @return the payee chooser panel
	 */
	private Component createPayeeChooserTab() {
		// Create buttons
		ToolboxButton buttonSelectNone = new ToolboxButton(I18n.getString("button.selectnone", "Select None"));
		ToolboxButton buttonSelectAll = new ToolboxButton(I18n.getString("button.selectall", "Select All"));

		// Create builder + layout
		PanelBuilder builder = UiUtil.getFormBuilder("FILL:MIN(10DLU;DEFAULT):NONE,FILL:PREF:GROW(1.0),FILL:MIN(10DLU;DEFAULT):NONE,FILL:DEFAULT:NONE,FILL:MIN(10DLU;DEFAULT):NONE", "CENTER:MIN(10DLU;DEFAULT):NONE,FILL:PREF:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:MIN(10DLU;DEFAULT):NONE", new PatternedPanel(true));
		CellConstraints cc = new CellConstraints();

		buttonSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int start = 0;
				// The interval ends at size minus one; for 3 payees it selects 0 to 2, and an
				// empty list gives -1, which the check skips.
				int end = payeesList.getModel().getSize() - 1;
				if (end >= 0) {
					// Selecting through the list fires its selection listener, which stores the
					// payees and re-validates.
					payeesList.setSelectionInterval(start, end);
				}
			}
		});

		buttonSelectNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing the selection fires the same listener, which stores an empty array and
				// so disables OK.
				payeesList.clearSelection();
			}
		});

		// Add all content + buttons
		builder.add(buttonSelectAll, cc.xy(4, 3));
		builder.add(buttonSelectNone, cc.xy(4, 5));

		JScrollPane scrollPane = new JScrollPane(payeesList);
		scrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// The list's scroll pane fills column 2 across rows 2 to 5, beside both buttons.
		builder.add(scrollPane, cc.xywh(2, 2, 1, 4));

		// Every column index 1 to 5 and row index 1 to 7 is passed to UiUtil.addFillComponents for
		// this panel.
		UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5, 6, 7 });
		return builder.getPanel();

	}

	/**
	 * Creates a tabPanel with a MTree showing available 'accounts'
	 * 
	 * @return the account chooser panel
	 */
	private Component createAccountsChooserTab() {
		// Create buttons
		ToolboxButton buttonSelectNone = new ToolboxButton(I18n.getString("button.selectnone", "Select None"));
		ToolboxButton buttonSelectAll = new ToolboxButton(I18n.getString("button.selectall", "Select All"));
		ToolboxButton buttonSelectFav = new ToolboxButton(I18n.getString("button.selectfav", "Select Favorites"));

		ToolboxButton buttonSelectOpen = new ToolboxButton(I18n.getString("button.selectopen", "Select Open"));
		ToolboxButton buttonSelectClosed = new ToolboxButton(I18n.getString("button.selectclosed", "Select Closed"));

		// Create builder + layout
		PanelBuilder builder = UiUtil.getFormBuilder("FILL:MIN(10DLU;DEFAULT):NONE,FILL:PREF:GROW(1.0),FILL:MIN(10DLU;DEFAULT):NONE,FILL:DEFAULT:NONE,FILL:MIN(10DLU;DEFAULT):NONE", "CENTER:MIN(10DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,FILL:MIN(30DLU;DEFAULT):GROW(1.0),CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:MIN(10DLU;DEFAULT):NONE", new PatternedPanel(true));
		CellConstraints cc = new CellConstraints();

		buttonSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Select all nodes that meet selectionCriteria
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						return ((uo != null) && (uo instanceof AccountValueModel));
					}

				}.visitAllNodes(accountsTree);
			}
		});

		buttonSelectFav.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Select all nodes that meet selectionCriteria
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						return ((uo != null) && (uo instanceof AccountValueModel) && (((AccountValueModel) uo).isFavorite()));
					}

				}.visitAllNodes(accountsTree);
			}
		});

		buttonSelectOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Select all nodes that meet selectionCriteria
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						return ((uo != null) && (uo instanceof AccountValueModel) && !((AccountValueModel) uo).isClosed());
					}

				}.visitAllNodes(accountsTree);
			}
		});

		buttonSelectClosed.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Select all nodes that meet selectionCriteria
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						return ((uo != null) && (uo instanceof AccountValueModel) && ((AccountValueModel) uo).isClosed());
					}

				}.visitAllNodes(accountsTree);
			}
		});

		buttonSelectNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				accountsTree.clearSelection();
			}
		});

		// Add buttons
		builder.add(buttonSelectFav, cc.xy(4, 2));
		builder.add(buttonSelectOpen, cc.xy(4, 4));
		builder.add(buttonSelectClosed, cc.xy(4, 6));

		builder.add(buttonSelectAll, cc.xy(4, 8));
		builder.add(buttonSelectNone, cc.xy(4, 10));

		JScrollPane scrollPane = new JScrollPane(accountsTree);
		scrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		builder.add(scrollPane, cc.xywh(2, 2, 1, 9));

		UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
		return builder.getPanel();

	}

	/**
	 * Creates a tabPanel with a MTree showing available 'categories'
	 * 
	 * @return the category chooser panel
	 */
	private Component createCategoryChooserTab() {
		// Create buttons
		ToolboxButton buttonSelectNone = new ToolboxButton(I18n.getString("button.selectnone", "Select None"));
		ToolboxButton buttonSelectAll = new ToolboxButton(I18n.getString("button.selectall", "Select All"));
		ToolboxButton buttonSelectFav = new ToolboxButton(I18n.getString("button.selectfav", "Select Favorites"));

		ToolboxButton buttonSelectExpense = new ToolboxButton(I18n.getString("button.selectexpense", "Select Expense"));
		ToolboxButton buttonSelectIncome = new ToolboxButton(I18n.getString("button.selectincome", "Select Income"));
		ToolboxButton buttonSelectBTax = new ToolboxButton(I18n.getString("button.selectbtax", "Select Business Tax"));
		ToolboxButton buttonSelectPTax = new ToolboxButton(I18n.getString("button.selectptax", "Select Personal Tax"));

		// VAT
		ToolboxButton buttonSelectVAT = new ToolboxButton(I18n.getString("button.selectvat", "Select VAT"));

		// Create builder + layout
		PanelBuilder builder = UiUtil.getFormBuilder("FILL:MIN(10DLU;DEFAULT):NONE,FILL:PREF:GROW(1.0),FILL:MIN(10DLU;DEFAULT):NONE,FILL:PREF:NONE,FILL:MIN(10DLU;DEFAULT):NONE", "CENTER:MIN(10DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,FILL:MIN(30DLU;DEFAULT):GROW(1.0),CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:MIN(10DLU;DEFAULT):NONE", new PatternedPanel(true));
		CellConstraints cc = new CellConstraints();

		// Each selector button walks the whole category tree and tests every node's user object
		// against its own selectionCriteria.
		buttonSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Select all nodes that meet selectionCriteria
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						return ((uo != null) && (uo instanceof CategoryDomainModel));
					}

				}.visitAllNodes(categoryTree);
			}
		});

		buttonSelectFav.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Select all nodes that meet selectionCriteria
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						return ((uo != null) && (uo instanceof CategoryDomainModel) && (((CategoryDomainModel) uo).isFavorite()));
					}

				}.visitAllNodes(categoryTree);
			}
		});

		buttonSelectExpense.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Select all nodes that meet selectionCriteria
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						// Matches only nodes whose category is EXPENSE; a node with no category is
						// not matched.
						return ((uo != null) && (uo instanceof CategoryDomainModel) && (((CategoryDomainModel) uo).getCategory() != null && ((CategoryDomainModel) uo).getCategory() == TransactionCategory.EXPENSE));
					}

				}.visitAllNodes(categoryTree);
			}
		});

		buttonSelectIncome.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Select all nodes that meet selectionCriteria
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						return ((uo != null) && (uo instanceof CategoryDomainModel) && (((CategoryDomainModel) uo).getCategory() != null && ((CategoryDomainModel) uo).getCategory() == TransactionCategory.INCOME));
					}

				}.visitAllNodes(categoryTree);
			}
		});

		buttonSelectBTax.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Select all nodes that meet selectionCriteria
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						// Matches nodes whose isTaxB flag is set.
						return ((uo != null) && (uo instanceof CategoryDomainModel) && ((CategoryDomainModel) uo).isTaxB());
					}

				}.visitAllNodes(categoryTree);
			}
		});

		buttonSelectPTax.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Select all nodes that meet selectionCriteria
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						// Matches nodes whose isTaxP flag is set.
						return ((uo != null) && (uo instanceof CategoryDomainModel) && ((CategoryDomainModel) uo).isTaxP());
					}

				}.visitAllNodes(categoryTree);
			}
		});

		buttonSelectVAT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Select all nodes that meet selectionCriteria
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						// Matches nodes whose isTaxVAT flag is set.
						return ((uo != null) && (uo instanceof CategoryDomainModel) && ((CategoryDomainModel) uo).isTaxVAT());
					}

				}.visitAllNodes(categoryTree);
			}
		});

		buttonSelectNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// When something was selected, clearing fires the tree listener, which finds no
				// paths and stores empty category and subcategory arrays.
				categoryTree.clearSelection();
			}
		});

		// Add buttons
		builder.add(buttonSelectFav, cc.xy(4, 2));
		builder.add(buttonSelectIncome, cc.xy(4, 4));
		builder.add(buttonSelectExpense, cc.xy(4, 6));
		builder.add(buttonSelectPTax, cc.xy(4, 8));
		builder.add(buttonSelectBTax, cc.xy(4, 10));

		builder.add(buttonSelectAll, cc.xy(4, 14));
		builder.add(buttonSelectVAT, cc.xy(4, 12));

		builder.add(buttonSelectAll, cc.xy(4, 14));
		builder.add(buttonSelectNone, cc.xy(4, 16));

		JScrollPane scrollPane = new JScrollPane(categoryTree);
		scrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// The tree's scroll pane fills column 2 from row 2 to row 16, the full height of the
		// button column.
		builder.add(scrollPane, cc.xywh(2, 2, 1, 15));

		UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18 });
		return builder.getPanel();

	}

	/**
	 * Pushes the loaded model back into the widgets; each change fires the listeners registered
	 * earlier, so the model ends up rebuilt from what the widgets could actually match.
	 */
	private void reapplySavedProperties() {
		// Restore Header
		if (StringUtils.isValid(dialogResult.getReportHeader())) {
			// setText fires the header's document listener, which writes the same text back and
			// re-validates.
			editorReportHeader.setText(dialogResult.getReportHeader());
		}

		// Restore DateFormat
		if (StringUtils.isValid(dialogResult.getReportDateFormat())) {
			editorReportDateFormat.setText(dialogResult.getReportDateFormat());
		}

		// Restore dateRange
		if (StringUtils.isValid(dialogResult.getReportDateRange())) {
			// Text that is not a number parses to the fallback 0 before DateRange.map; setting the
			// item fires the combo's action listener, which stores the DateRange object.
			dateRangeList.setSelectedItem(DateRange.map(StringUtils.parseInt(dialogResult.getReportDateRange(), 0)));
		}

		// Restore payees
		if (StringUtils.isValid(dialogResult.getReportPayees())) {
			// The saved id list is split once before the loop, so the list listener rewriting the
			// payee model on each added row does not change what is still to be restored.
			for (String id : VectorUtils.stringToVector(dialogResult.getReportPayees())) {
				for (int i = 0; i < payeesList.getModel().getSize(); i++) {
					Object o = payeesList.getModel().getElementAt(i);
					// Ids are compared as longs, so a saved id matches a payee whose getId() has
					// the same numeric value.
					if ((o instanceof PayeeDomainModel) && ((PayeeDomainModel) o).getId() == StringUtils.parseLong(id)) {
						// Each match adds a one-row interval, keeping the rows selected earlier in
						// this loop.
						payeesList.addSelectionInterval(i, i);

					}
				}
			}
		}

		// Restore Categories
		String savedSubCategories = dialogResult.getReportSubCategories();
		if (StringUtils.isValid(dialogResult.getReportCategories())) {
			for (final String id : VectorUtils.stringToVector(dialogResult.getReportCategories())) {

				// Select the category node whose id matches
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						// The id must be final to be used in the anonymous selector; it is parsed
						// again for each node visited.
						return ((uo != null) && (uo instanceof CategoryDomainModel) && (((CategoryDomainModel) uo).getId() == StringUtils.parseLong(id)));
					}

				}.visitAllNodes(categoryTree);
			}
		}

		// Restore SubCategories
		if (StringUtils.isValid(savedSubCategories)) {
			for (final String id : VectorUtils.stringToVector(savedSubCategories)) {

				// Select the subcategory node whose id matches
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						// Same test as for top-level categories, applied to the subcategory ids
						// saved before the category pass.
						return ((uo != null) && (uo instanceof CategoryDomainModel) && (((CategoryDomainModel) uo).getId() == StringUtils.parseLong(id)));
					}

				}.visitAllNodes(categoryTree);
			}
		}

		// Restore Accounts
		if (StringUtils.isValid(dialogResult.getReportAccounts())) {
			for (final String id : VectorUtils.stringToVector(dialogResult.getReportAccounts())) {

				// Select the account node whose id matches
				TreeUtil util = new TreeUtil();
				util.new SimpleTreeSelector() {

					public boolean selectionCriteria(Object uo) {
						// Matches account nodes by numeric id; user objects that are not
						// AccountValueModel instances are never selected.
						return ((uo != null) && (uo instanceof AccountValueModel) && (((AccountValueModel) uo).getId() == StringUtils.parseLong(id)));
					}

				}.visitAllNodes(accountsTree);
			}
		}

	}

	/**
	 * Replaces the model that every listener, the validator and the fonts tab read, because all of
	 * them go through the dialogResult field.
	 */
	public void setResult(JasperReportParameters result) {
		this.dialogResult = result;
	}

	/**
	 * Returns null after Cancel, otherwise the model as last updated by the widgets and by OK.
	 */
	public JasperReportParameters getResult() {
		return this.dialogResult;
	}

	public Dimension getPreferredSize() {
		// Fixed preferred size of 500 by 520 pixels.
		return new Dimension(500, 520);
	}

	/**
	 * Opens the dialog on its own with cached data and the default configuration, then prints the
	 * chosen values when the user confirms.
	 */
	public static void main(String[] args) {
		try {

			Money.unlockJideLicense();
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();

			// Initiate cached test data
			TestDBConnector.initializeCachedData();

			LookAndFeelFactory.installJideExtension(3);
			
			Environment.LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
			Environment.setTransientProperty("_debug_flag", false);

			ReportParametersDialog d = ReportParametersDialog.showDialog(null, "All Transactions (Custom)", new File(Constants.SYS_REPORTS_BUILTIN + File.separator + "all_transactions_p200.jasper"), true);

			// Test values returned
			if (d.getDialogResult() == RESULT_AFFIRMED) {
				System.out.println("Dialog returned payees: " + d.getResult().getReportPayees());
				System.out.println("Dialog returned accounts: " + d.getResult().getReportAccounts());
				System.out.println("Dialog returned categories: " + d.getResult().getReportCategories());
				System.out.println("Dialog returned subcategories: " + d.getResult().getReportSubCategories());

				System.out.println("Report Dates are: " + d.getResult().getReportDateFrom() + " to " + d.getResult().getReportDateTo());
			}
		}
		catch (Exception e) {
			// Any exception during setup or display is shown to the user in an exception dialog.
			ExceptionDialog.showException(e.getMessage(), e);
		}

	}

	/**
	 * Shows a modal dialog for the given report file
	 */
	public static ReportParametersDialog showDialog(MoneyView owner, String reportHeader, File file, boolean closeOnExit) {
		// The caller gets back the same instance and reads getDialogResult and getResult from it,
		// as main does.
		ReportParametersDialog dialog = new ReportParametersDialog(owner, reportHeader, file);

		dialog.showDialog(owner, closeOnExit);
		return dialog;
	}

	@Override
	public String getDialogOptionsName() {
		// The fixed name this dialog reports through getDialogOptionsName.
		return "ReportParametersDialog";
	}
}
