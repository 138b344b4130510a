/*
 * Shows a dialog where the user sets a report's header, date format, date range, payees,
 * categories, accounts and fonts, and gathers them in one JasperReportParameters object. The
 * constructor seeds that object and loads the properties stored for the report file.
 * createContentPanel then builds the form, attaches listeners that copy each selection change into
 * the object, and restores the stored selections, which fires those listeners. Each change reruns
 * inplaceValidateData to enable or disable OK. OK checks the date pattern, fills defaults and
 * writes the properties back to the report file, while Cancel sets the result to null.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.JasperReportParameters;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.AccountsTree;
import com.talvefen.mymoney.ui.CategoryTree;
import com.talvefen.mymoney.ui.MDateComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MList;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.TabPanelHandler;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.ConsoleUtil;
import com.talvefen.mymoney.util.TreeUtil;
import com.talvefen.mymoney.util.VectorUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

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

public class ReportParametersDialog extends Dialog {

	JButton okButton = ToolboxButton.createPlatformButton();

	JButton cancelButton = ToolboxButton.createPlatformButton();

	MTabbedPane tabbedPane;

	AccountsTree accountsTree = new AccountsTree(true, false);

	CategoryTree categoryTree = new CategoryTree();

	/**
	 * Filled from the payee cache once, when the dialog is constructed; stored payee ids are
	 * matched against these entries by id.
	 */
	MList payeesList = new MList(CachedPayees.getInstance().getCachedData());

	DateRangesList dateRangeList = new DateRangesList();

	JFormattedTextField editorReportHeader = new JFormattedTextField();

	JFormattedTextField editorReportDateFormat = new JFormattedTextField();

	ReportsParametersFontsTab reportsParametersFontsTab;

	File reportFile;

	/**
	 * Shared state of the dialog: the listeners write into it, validation reads it, the fonts tab
	 * reaches it through getReportParameters, and OK saves it.
	 */
	JasperReportParameters dialogResult = new JasperReportParameters();

	/**
	 * Disabled and empty while the selected range is ALL; processDateRangeChanges sets their state
	 * and dates.
	 */
	MDateComboBox dateReportFrom = new MDateComboBox();

	MDateComboBox dateReportTo = new MDateComboBox();

	@Override
	public String getDialogOptionsName() {
		return "ReportsParameterDialog";
	}

	public ReportParametersDialog(Frame owner, String reportHeader, File reportFile) throws HeadlessException {
		super(owner, I18n.getString("dialog.reportsparam.title", "Customize Report Parameters"), true); //$NON-NLS-1$ //$NON-NLS-2$
		// Tab titles use the TAB_TITLE system font.
		tabbedPane = new MTabbedPane() {
			@Override
			public SystemFont getOptionedFont() {
				return SystemFont.TAB_TITLE;
			}
		};
		this.reportFile = reportFile;
		// The header and the ALL range are set before loading, so values stored for the report
		// file may replace them.
		this.dialogResult.setReportHeader(reportHeader);
		this.dialogResult.setReportDateRange(DateRange.ALL);
		// load configuration file
		this.dialogResult.loadCustomizedReportProperties(reportFile);
		UiUtil.setDialogFormComponentBorder(editorReportHeader);
		UiUtil.setDialogFormComponentBorder(editorReportDateFormat);
		// Each text field gets one StringFormatter for display and a second instance whose
		// verifier is used as the field's input verifier.
		editorReportHeader.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorReportHeader)));
		editorReportDateFormat.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorReportDateFormat)));
		editorReportHeader.setInputVerifier(new StringFormatter(editorReportHeader).new fieldVerifier());
		editorReportDateFormat.setInputVerifier(new StringFormatter(editorReportDateFormat).new fieldVerifier());

		UiUtil.setDialogFormComponentBorder(dateReportFrom);
		UiUtil.setDialogFormComponentBorder(dateReportTo);

		// The fonts tab reads the dialogResult field on every call, so it sees the same object the
		// other tabs write into, including one set later through setResult.
		reportsParametersFontsTab = new ReportsParametersFontsTab() {

			@Override
			JasperReportParameters getReportParameters() {
				return dialogResult;
			}

		};
	}

	public JComponent createBannerPanel() {
		// No banner is shown.
		return null;
	}

	public JComponent createContentPanel() {
		JPanel content = new JPanel();
		// Vertical box layout with 2-pixel gaps between children.
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(
				I18n.getString("dialog.reportsparam.title", "Change Report Parameters"), MIconsFactory
						.getImageIcon("resources/icons/appicons/16x16/edit.png"), "pageReportParameters");

		// Initial text comes from dialogResult as the constructor left it; reapplySavedProperties
		// sets it again only when the stored value is valid.
		pane1.add(UiUtil.createLabeledTextField(editorReportHeader,
				I18n.getString("dialog.reportsparam.header", "Report Header:"), this.dialogResult.getReportHeader(), 20));
		pane1.add(UiUtil
				.createLabeledTextField(editorReportDateFormat, I18n.getString("dialog.reportsparam.dateformat",
						"Report Date Format:"), this.dialogResult.getReportDateFormat(), 20));
		pane1.add(UiUtil.createLabeledComboBox(dateRangeList, I18n.getString("dialog.find.daterange", "Date Range:"),
				DateRange.ALL));

		// Disabled to match the initial ALL range; the last step of reapplySavedProperties enables
		// them if the restored range needs dates.
		dateReportFrom.setEnabled(false);
		dateReportTo.setEnabled(false);
		pane1.add(UiUtil.createLabeledDateField(dateReportFrom,
				I18n.getString("dialog.account.download.traninfo.start", "Start date:"), null, MIconsFactory
						.getImageIcon("resources/icons/appicons/16x16/date_next.png"), true));
		pane1.add(UiUtil.createLabeledDateField(dateReportTo,
				I18n.getString("dialog.account.download.traninfo.end", "End date:"), null, MIconsFactory
						.getImageIcon("resources/icons/appicons/16x16/date_previous.png"), true));

		// add payees + categories + accounts + fonts panel
		tabbedPane.addTab(I18n.getString("dialog.reportsparam.payee", "Choose Payees"), ReportsParametersPayeesTab
				.createPayeeChooserTab(payeesList));
		tabbedPane.addTab(I18n.getString("dialog.reportsparam.category", "Choose Categories"),
				ReportsParametersCategoriesTab.createCategoryChooserTab(categoryTree));
		tabbedPane.addTab(I18n.getString("dialog.reportsparam.account", "Choose Accounts"), ReportsParametersAccountsTab
				.createAccountsChooserTab(accountsTree));
		tabbedPane.addTab(I18n.getString("dialog.options.colors.fonts.report", "Report Fonts"), reportsParametersFontsTab
				.createFontsChooserTab());

		content.add(pane1, "Center");

		// repaintTabs recolors only the selected tab's content, so it runs on every tab switch and
		// once now for the first tab.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				repaintTabs(tabbedPane);
			}
		});
		repaintTabs(tabbedPane);
		pane1.add(tabbedPane, JideBoxLayout.VARY);

		// initialize component actions
		initComponentActions();
		// Listeners are attached before reapplySavedProperties so that restoring selections copies
		// them into dialogResult. Validation runs before the restore so OK starts in the right
		// state, and each restored selection revalidates through its listener.
		inplaceValidateData(okButton);
		reapplySavedProperties();
		return content;
	}

	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();

		okButton.setName("OK"); //$NON-NLS-1$
		cancelButton.setName("CANCEL"); //$NON-NLS-1$
		buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) { //$NON-NLS-1$ //$NON-NLS-2$
					public void actionPerformed(ActionEvent e) {
						// Setting the result to null makes getResult return null after a cancelled
						// dialog.
						setResult(null);
						setDialogResult(RESULT_CANCELLED);
						dispose();
					}
				});
		okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
			public void actionPerformed(ActionEvent e) {
				// OK proceeds only if validation passes; otherwise inplaceValidateData has already
				// disabled the button.
				if (inplaceValidateData(okButton)) {
					// set reports parameters
					dialogResult.setReportDateRange(""
							+ ((DateRange) dateRangeList.getSelectedItem()).getState());
					// The range is stored first as the DateRange state number, then with the
					// concrete dates; for ALL both dates are null, as processDateRangeChanges
					// leaves them.
					dialogResult.setReportDateRange(dateReportFrom.getDate(), dateReportTo.getDate());
					
					// Validation needs only one of categories or subcategories, so an empty one is
					// stored as -1 before saving.
					if (!StringUtils.isValid(dialogResult.getReportCategories())) {
						dialogResult.setReportCategories("-1");
					}
					if (!StringUtils.isValid(dialogResult.getReportSubCategories())) {
						dialogResult.setReportSubCategories("-1");
					}
					// check date pattern
					try {
						// Building the format and formatting the current date raises on an illegal
						// pattern; the error box is then shown and the dialog stays open without
						// saving anything.
						DateFormat df = new SimpleDateFormat(editorReportDateFormat.getText());
						df.format(new Date());
					} catch (Exception e1) {
						MessageBox
								.showError(I18n
										.getFormattedString(
												"error.invaliddatepattern", "Invalid date pattern:{0}, please reenter\nYou may use yyyy for years, MM for month, dd for days and HH:mm for hours and minutes", editorReportDateFormat.getText())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
						return;
					}
					// Saved only after the pattern passes; the resolved fonts from the fonts tab
					// are written to the same report file.
					dialogResult.setReportDateFormat(editorReportDateFormat.getText());
					// save ui properties in file
					dialogResult.saveReportProperties(reportFile, reportsParametersFontsTab.getResolvedReportFonts());
					// With validation disabled, the saved parameters are also echoed to the
					// console.
					if (Environment.getBooleanProperty("DisableDialogValidation", false))
						ConsoleUtil.out(dialogResult.toString());
					setDialogResult(RESULT_AFFIRMED);
					dispose();
				}
			}
		});
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(okButton.getAction());
		getRootPane().setDefaultButton(okButton);

		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}

	private void initComponentActions() {
		// Each of the three document events copies the whole header text, so inserts, removals and
		// attribute changes all keep dialogResult in step.
		editorReportHeader.getDocument().addDocumentListener(new DocumentListener() {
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
		// Choosing a range refreshes the date fields before revalidating.
		dateRangeList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processDateRangeChanges();
				inplaceValidateData(okButton);
			}
		});
		payeesList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events while the selection is still adjusting are skipped; only the
				// settled selection is stored.
				if (!e.getValueIsAdjusting()) {
					@SuppressWarnings("unchecked")
					JList<Object> list = (JList<Object>) e.getSource();
					// All selected entries are passed at once, so the stored payees always reflect
					// the full current selection rather than the last change.
					Object[] selected = list.getSelectedValues();
					dialogResult.setReportPayees(selected);
					inplaceValidateData(okButton);
				}
			}
		});
		accountsTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				// get selected accounts
				TreePath[] paths = accountsTree.getSelectionPaths();
				ArrayList<AccountValueModel> selected = new ArrayList<AccountValueModel>();
				// getSelectionPaths is null when nothing is selected, which leaves an empty array;
				// nodes whose user object is not an account are skipped.
				if (paths != null)
					for (int i = 0; i < paths.length; i++) {
						Object uo = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
						if (uo instanceof AccountValueModel) {
							selected.add((AccountValueModel) uo);
						}
					}
				dialogResult.setReportAccounts(selected.toArray());
				inplaceValidateData(okButton);
			}
		});
		categoryTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				// get selected categories
				TreePath[] paths = categoryTree.getSelectionPaths();
				ArrayList<CategoryDomainModel> selectedCategories = new ArrayList<CategoryDomainModel>();
				ArrayList<CategoryDomainModel> selectedSubCategories = new ArrayList<CategoryDomainModel>();

				if (paths != null)
					for (int i = 0; i < paths.length; i++) {
						Object uo = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
						if (uo instanceof CategoryDomainModel) {
							// A parent id of -1 marks a top-level category; any other value makes
							// the node a subcategory, stored in the separate list.
							if (((CategoryDomainModel) uo).getParentId() == -1)
								selectedCategories.add((CategoryDomainModel) uo);
							else
								selectedSubCategories.add((CategoryDomainModel) uo);
						}
					}
				dialogResult.setReportCategories(selectedCategories.toArray());
				dialogResult.setReportSubCategories(selectedSubCategories.toArray());
				inplaceValidateData(okButton);
			}
		});
	}

	/**
	 * Returns true at once when the DisableDialogValidation property is set, without touching the
	 * component. Otherwise the data is valid only when payees, header, date format and accounts
	 * are all present, plus categories or subcategories, and the given component is enabled or
	 * disabled to match.
	 */
	public boolean inplaceValidateData(JComponent component) {
		if (Environment.getBooleanProperty("DisableDialogValidation", false))
			return true;
		boolean valid = StringUtils.isValid(this.dialogResult.getReportPayees())
				&& StringUtils.isValid(this.dialogResult.getReportHeader())
				&& StringUtils.isValid(this.dialogResult.getReportDateFormat())
				&& StringUtils.isValid(this.dialogResult.getReportAccounts())
				&& (StringUtils.isValid(this.dialogResult.getReportCategories()) || StringUtils
						.isValid(this.dialogResult.getReportSubCategories()));
		component.setEnabled(valid);
		return valid;
	}

	public void repaintTabs(MTabbedPane tabbedPane) {
		Color backgroundColor;
		// With ColoredChecks on, the selected tab's own color is used; otherwise the common
		// default tab background.
		if (Environment.getBooleanProperty("ColoredChecks"))// check if user
		// uses global
		// color
		// enabled
		{
			backgroundColor = tabbedPane.getTabColorProvider().getBackgroundAt(tabbedPane.getSelectedIndex());
		} else
			backgroundColor = ColorUtil.getDefaultTabPanelBackgroundColor();
		// Applied recursively to the component tree of the selected tab only.
		JideSwingUtilities.setRecursively(tabbedPane.getSelectedComponent(), new TabPanelHandler(
				backgroundColor));
	}

	@SuppressWarnings("serial")
	private void reapplySavedProperties() {
		// Each stored value is applied only when valid, so a missing property leaves the value set
		// in createContentPanel.
		if (StringUtils.isValid(this.dialogResult.getReportHeader()))
			this.editorReportHeader.setText(this.dialogResult.getReportHeader());
		if (StringUtils.isValid(this.dialogResult.getReportDateFormat()))
			this.editorReportDateFormat.setText(this.dialogResult.getReportDateFormat());
		// The stored range is a number; an unparsable one becomes 0 before DateRange.map.
		if (StringUtils.isValid(this.dialogResult.getReportDateRange()))
			this.dateRangeList.setSelectedItem(DateRange.map(StringUtils.parseInt(
					this.dialogResult.getReportDateRange(), 0)));
		// initalize tabs
		if (StringUtils.isValid(this.dialogResult.getReportPayees())) {
			// The tokens are read before any selection is made, since each addSelectionInterval
			// fires the payee listener that rewrites getReportPayees. Every list entry whose id
			// equals a token is selected, so the work grows with the number of tokens times the
			// list size.
			Vector<String> tokens = VectorUtils.stringToVector(this.dialogResult.getReportPayees());
			for (String id : tokens) {
				for (int i = 0; i < payeesList.getModel().getSize(); i++) {
					Object o = payeesList.getModel().getElementAt(i);
					if ((o instanceof PayeeDomainModel)
							&& ((PayeeDomainModel) o).getId() == StringUtils.parseLong(id))
						payeesList.addSelectionInterval(i, i);
				}
			}
		}
		// Subcategories are read with the categories, before the first restored selection makes the
		// tree listener rewrite them.
		if (StringUtils.isValid(this.dialogResult.getReportCategories()) || StringUtils.isValid(this.dialogResult.getReportSubCategories())) {
			// Categories and subcategories are merged into one id list; each id gets a full tree
			// walk that selects matching nodes, and the tree listener then splits them again by
			// parent id.
			Vector<String> tokens = VectorUtils.stringToVector(this.dialogResult.getReportCategories());
			tokens.addAll(VectorUtils.stringToVector(this.dialogResult.getReportSubCategories()));
			for (String id : tokens) {
				new TreeUtil().new SimpleTreeSelector() {

					@Override
					public boolean selectionCriteria(Object uo) {
						return ((uo != null) && (uo instanceof CategoryDomainModel) && (((CategoryDomainModel) uo)
								.getId() == StringUtils.parseLong(id)));
					}

				}.visitAllNodes(categoryTree);
			}
		}
		if (StringUtils.isValid(this.dialogResult.getReportAccounts())) {
			// Same approach for accounts: one full tree walk per stored id, each selection firing
			// the account listener.
			Vector<String> tokens = VectorUtils.stringToVector(this.dialogResult.getReportAccounts());
			for (String id : tokens) {
				new TreeUtil().new SimpleTreeSelector() {

					@Override
					public boolean selectionCriteria(Object uo) {
						return ((uo != null) && (uo instanceof AccountValueModel) && (((AccountValueModel) uo).getId() == StringUtils
								.parseLong(id)));
					}

				}.visitAllNodes(accountsTree);
			}
		}
		// Run last so the date fields follow the restored range.
		processDateRangeChanges();
	}

	protected void processDateRangeChanges() {
		DateRange selectedRange = (DateRange) dateRangeList.getSelectedItem();
		// ALL means no bounds: both dates are cleared and the fields locked.
		if (selectedRange == DateRange.ALL) {
			dateReportFrom.setEnabled(false);
			dateReportTo.setEnabled(false);
			dateReportFrom.setDate(null);
			dateReportTo.setDate(null);
		} else {
			dateReportFrom.setEnabled(true);
			dateReportTo.setEnabled(true);
			// Any other range is converted relative to the current date; the primary date becomes
			// the start and the secondary the end, and the fields stay editable.
			DateRangeHolder rangeHolder = DateUtil.convertDateRange(new Date(), selectedRange);
			dateReportFrom.setDate(rangeHolder.getPrimary());
			dateReportTo.setDate(rangeHolder.getSecondary());
		}
	}

	/**
	 * Replaces the shared parameters object; the fonts tab and the OK action then work on whatever
	 * object is set here.
	 */
	public void setResult(JasperReportParameters dialogResult) {
		this.dialogResult = dialogResult;
	}

	public JasperReportParameters getResult() {
		return this.dialogResult;
	}

	@Override
	public Dimension getPreferredSize() {
		// A persisted size wins; otherwise 500 by 520, each scaled by adjustSizeByFont.
		return (getPersistedPreferredSize() != null) ? getPersistedPreferredSize() : new Dimension(UiUtil
				.adjustSizeByFont(500, this), UiUtil.adjustSizeByFont(520, this));
	}

	// ************************************
	// Utility way of displaying dialogs
	// ************************************

	public static ReportParametersDialog showDialog(Frame owner, String reportHeader, File reportFile,
			boolean closeOnExit) {
		// Callers read getDialogResult and getResult on the returned dialog, as main does.
		ReportParametersDialog dialog = new ReportParametersDialog(owner, reportHeader, reportFile);
		dialog.showDialog(owner, closeOnExit);
		return dialog;
	}

	/**
	 * Stand-alone run: sets up the look and feel, cached test data and the default configuration,
	 * shows the dialog for all_transactions_p200.jasper in the user's compiled report folder and
	 * prints the chosen parameters when OK was pressed.
	 */
	public static void main(String[] args) {
		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");
			TestDBConnector.initializeCachedData();
			Environment.LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
			Environment.setTransientProperty("_debug_flag", true);
			ReportParametersDialog d = showDialog(
					null,
					"All Transactions (Custom)",
					new File(Environment.getUserReportCompiledHome() + File.separator + "all_transactions_p200.jasper"),
					true);
			if (d.getDialogResult() == RESULT_AFFIRMED) {
				System.out.println("Dialog returned payees: " + d.getResult().getReportPayees());
				System.out.println("Dialog returned accounts: " + d.getResult().getReportAccounts());
				System.out.println("Dialog returned categories: " + d.getResult().getReportCategories());
				System.out.println("Dialog returned subcategories: " + d.getResult().getReportSubCategories());
				System.out.println("Report Dates are: " + d.getResult().getReportDateFrom() + " to "
						+ d.getResult().getReportDateTo());
			}
		} catch (Exception e) {
			// Any failure during setup or display is shown in an exception dialog.
			ExceptionDialog.showException(e.getMessage(), e);
		}
	}

	public AccountsTree getAccountsTree() {
		return accountsTree;
	}

}
