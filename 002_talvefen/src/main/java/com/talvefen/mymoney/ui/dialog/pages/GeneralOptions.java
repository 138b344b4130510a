/*
 * Builds the general page of the options dialog as a scrollable column of three persisted
 * collapsible panes. The panes hold register, confirmation and miscellaneous settings, plus a live
 * preview register table. Each control starts from an Environment property and reports every edit
 * through fireEnvironmentPropertyChange under the same key. Booleans go through
 * StringUtils.convertBooleanToYN, and option combos send the selected option's getState as a
 * string. createContentPanel calls createGeneralPage, which calls buildSampleTable to fill the
 * sampleRegisterTable field that several listeners then refresh, so highlighter, alignment and
 * transaction-state changes show at once in the preview.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.adapter.SimpleTextFieldAdapter;
import com.talvefen.mymoney.components.panel.FolderChooserPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.shared.options.AutoFillOptions;
import com.talvefen.mymoney.shared.options.AutomatedDialogEntryOptions;
import com.talvefen.mymoney.shared.options.CheckDateOptions;
import com.talvefen.mymoney.shared.options.DateTimePanelOptions;
import com.talvefen.mymoney.shared.options.RunningBalanceOptions;
import com.talvefen.mymoney.shared.options.SelectedCheckOptions;
import com.talvefen.mymoney.shared.options.TextAlignmentOptions;
import com.talvefen.mymoney.shared.options.TextAlignmentOptionsEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.ui.renderer.TableRowHighlighter;
import com.talvefen.mymoney.ui.renderer.TextAlignedCellStyle;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

/**
 * General options page - register, confirmation and miscellaneous settings.
 */
public class GeneralOptions extends AbstractOptionPage {
	/**
	 * Sample register table used to preview the register settings
	 */
 	RegisterTable sampleRegisterTable;
	/**
	 * Predefined check number if one is enabled in preferences
	 */
	JTextField predefinedCheckNumbers = new JTextField();
	/**
	 * Characters used as synonym separator
	 */
	JTextField synonymSeparator = new JTextField();
	
	/**
	 * Constructs the general options page
	 * 
	 * @throws Exception
	 */
	public GeneralOptions(String string, Icon icon, MoneyView moneyView) throws Exception {
		// The moneyView handed to the superclass is the one buildSampleTable later passes to
		// TestDBConnector when it builds the preview account.
		super(string, icon, moneyView);
		// Runs in the constructor, so it has run before createContentPanel builds the controls
		// that read their starting values from Environment properties.
		Environment.maybeLoad();
	}

	/**
	 * Creates main content panel
	 * 
	 * @throws java.awt.HeadlessException
	 */
	public JComponent createContentPanel() throws HeadlessException {
		// createContentPanel may only throw HeadlessException, so any exception from building the
		// page is caught here and rethrown in that form.
		try {
			return createGeneralPage(this);
		} catch (Exception e) {
			// The new exception keeps only the original stack trace text as its message; the
			// original exception type and cause are not attached.
			throw new java.awt.HeadlessException(StringUtils.getStackTrace(e));
		}
	}

	/**
	 * Creates the General Page
	 * 
	 * @return Component
	 * @throws Exception
	 */
	private JComponent createGeneralPage(final AbstractDialogPage page) throws Exception {
		JPanel content = new JPanel();
		// A vertical JideBoxLayout with a 2 pixel gap stacks the three panes and their spacer
		// struts top to bottom.
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		// The two text fields are created with the object, so their borders are styled here,
		// before they are placed in labeled rows further down.
		UiUtil.setDialogFormComponentBorder(predefinedCheckNumbers);
		UiUtil.setDialogFormComponentBorder(synonymSeparator);
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		// Each of the three panes is created with its own persistence key: "pageGeneral",
		// "pageConfirmations" or "pageMisc".
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.options.general.registerborder", "Register and checks"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/ledger.png"), "pageGeneral");
		final JCheckBox cb3 = new JCheckBox();
		// The checkbox gets the stored ColoredTState value before its listener is attached, so
		// placing it does not itself report a change.
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(cb3, I18n.getString("dialog.options.general.checkbox.highlightstate", "Highlight Transaction State:"), Environment.getBooleanProperty("ColoredTState")));
		cb3.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// The property is reported first; the preview refresh below runs only if
				// buildSampleTable has already set sampleRegisterTable.
				fireEnvironmentPropertyChange(page, "ColoredTState", StringUtils.convertBooleanToYN(cb3.isSelected()));

				if (sampleRegisterTable != null) {
					RegisterTableModelSortable tm = (RegisterTableModelSortable) sampleRegisterTable.getModel();
					// A structure change can make the JTable rebuild its TableColumn objects and
					// drop custom renderers, so the state renderer is set again after this call,
					// never before.
					tm.fireTableStructureChanged();

					// After the structure change, adjustColumns is called with the system locale,
					// and then the current column list is read back from the table.
					sampleRegisterTable.adjustColumns(I18n.getSystemLocale());
					Vector<TableColumnType> columns = RegisterTableModel.getTableCurrentColumns(sampleRegisterTable);
					TableColumn column = null;
					// If no column types come back, the preview keeps whatever renderers the
					// rebuild left.
					if ((columns != null) && (columns.size() > 0))
						for (int i = 0; i < sampleRegisterTable.getColumnCount(); i++) {

							TableColumnType columnType = columns.get(i);
							// The column type id is narrowed to int so it can be compared with the
							// literal below.
							int id = new Long((columnType).getId()).intValue();
							// Columns are found by the type's getOrder value, not by the loop
							// index. For example, a type with order 2 updates view column 2 even
							// when it sits at position 0 of the list.
							column = sampleRegisterTable.getColumnModel().getColumn(columnType.getOrder());
							if (id == 4) {
								// Only the column whose type id equals 4 gets a new
								// TransactionStateRenderer, built with the checkbox's current
								// selection. All other columns are left untouched.
								column.setCellRenderer((new MTableCellRenderer()).new TransactionStateRenderer(cb3.isSelected()));
							}
						}
				}
			}
		});
		final JCheckBox cb4 = new JCheckBox();
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(cb4, I18n.getString("dialog.options.general.checkbox.usesounds", "Use sounds for feedback:"), Environment.getBooleanProperty("UseSounds")));
		cb4.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				fireEnvironmentPropertyChange(page, "UseSounds", StringUtils.convertBooleanToYN(cb4.isSelected()));
			}
		});
		final JCheckBox cb8 = new JCheckBox();
		// Unlike ColoredTState and UseSounds, this read passes an explicit default (true), so auto
		// scroll is on when the property is absent.
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(cb8, I18n.getString("dialog.options.general.checkbox.autoscroll", "Auto scroll to the last ledger entry:"), Environment.getBooleanProperty("AutoScrollToLastEntry", true)));
		cb8.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				fireEnvironmentPropertyChange(page, "AutoScrollToLastEntry", StringUtils.convertBooleanToYN(cb8.isSelected()));
			}
		});
		final JCheckBox popupsEnabled = new JCheckBox();
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(popupsEnabled, I18n.getString("dialog.options.general.popups", "Track mouse with 'Popups' in tables:"), Environment.getBooleanProperty("TablePopupsEnabled", false)));
		popupsEnabled.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				fireEnvironmentPropertyChange(page, "TablePopupsEnabled", StringUtils.convertBooleanToYN(popupsEnabled.isSelected()));
			}
		});

		// Option combos are filled from the option type's getAllTypes list. The initial selection
		// comes from the option type's map of the stored string.
		final ReadOnlyComboBox viewerRunningBalance = new ReadOnlyComboBox(RunningBalanceOptions.getAllTypes());
		viewerRunningBalance.recalcEditorComponentPrefferedSize();
		UiUtil.setDialogFormComponentBorder(viewerRunningBalance);
		pane1.getContentPane().add(UiUtil.createLabeledComboBox(viewerRunningBalance, I18n.getString("dialog.options.general.balance", "Calculate running balance:"), RunningBalanceOptions.map(Environment.getProperty("RunningBalance"))));
		viewerRunningBalance.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {				
				// A JComboBox item listener hears both the deselect of the old item and the select
				// of the new one, so one change reports the property twice. Both reports carry the
				// newly selected item's state.
				fireEnvironmentPropertyChange(page, "RunningBalance", "" + ((RunningBalanceOptions) viewerRunningBalance.getSelectedItem()).getState());
			}		
		});
		final ReadOnlyComboBox viewerSelectedCheckOptions = new ReadOnlyComboBox(SelectedCheckOptions.getAllTypes());
		viewerSelectedCheckOptions.recalcEditorComponentPrefferedSize();
		UiUtil.setDialogFormComponentBorder(viewerSelectedCheckOptions);
		pane1.getContentPane().add(UiUtil.createLabeledComboBox(viewerSelectedCheckOptions, I18n.getString("dialog.options.general.checkpreselect", "When Check is edited, pre-select:"), SelectedCheckOptions.map(Environment.getProperty("PreselectedCheckField"))));
		viewerSelectedCheckOptions.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				
				fireEnvironmentPropertyChange(page, "PreselectedCheckField", "" + ((SelectedCheckOptions) viewerSelectedCheckOptions.getSelectedItem()).getState());
			}		
		});		

		final JCheckBox cbCaseSensitive = new JCheckBox();
		// CaseSensitive defaults to true when the property is missing.
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(cbCaseSensitive, I18n.getString("dialog.options.general.checkbox.case", "AutoFill is Case-Sensitive:"), Environment.getBooleanProperty("CaseSensitive", true)));
		cbCaseSensitive.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				fireEnvironmentPropertyChange(page, "CaseSensitive", StringUtils.convertBooleanToYN(cbCaseSensitive.isSelected()));
			}		
		});				
		// A 6 pixel strut separates the option rows from the preview panel.
		pane1.getContentPane().add(Box.createVerticalStrut(6));
		// buildSampleTable assigns sampleRegisterTable, which is why the ColoredTState listener
		// above checks it for null.
		pane1.getContentPane().add(buildSampleTable(page));
		CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.options.general.confirm", "Dialog Confirmations"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/warning.png"), "pageConfirmations");
		final JCheckBox cb5 = new JCheckBox();
		// AccountClosingConfirm is read without a default, as are the other rows that read with a
		// single argument.
		pane2.getContentPane().add(UiUtil.createLabeledCheckbox(cb5, I18n.getString("dialog.options.general.confirmaccountclosing", "Confirm Account Closing:"), Environment.getBooleanProperty("AccountClosingConfirm")));
		cb5.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				fireEnvironmentPropertyChange(page, "AccountClosingConfirm", StringUtils.convertBooleanToYN(cb5.isSelected()));
			}
		});

		final ReadOnlyComboBox viewerSelectedAutomatedDialogEntryOptions = new ReadOnlyComboBox(AutomatedDialogEntryOptions.getAllTypes());
		viewerSelectedAutomatedDialogEntryOptions.recalcEditorComponentPrefferedSize();
		UiUtil.setDialogFormComponentBorder(viewerSelectedAutomatedDialogEntryOptions);
		pane2.getContentPane().add(UiUtil.createLabeledComboBox(viewerSelectedAutomatedDialogEntryOptions, I18n.getString("dialog.options.general.automatedentry", "Automatic data entry:"), AutomatedDialogEntryOptions.map(Environment.getProperty("AutomatedDataEntry"))));
		viewerSelectedAutomatedDialogEntryOptions.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
								
				// The automatic data entry mode is stored as the numeric state of the selected
				// AutomatedDialogEntryOptions, turned into a string.
				fireEnvironmentPropertyChange(page, "AutomatedDataEntry", "" + ((AutomatedDialogEntryOptions) viewerSelectedAutomatedDialogEntryOptions.getSelectedItem()).getState());
			}		
		});
		
		final ReadOnlyComboBox viewerAlertType = new ReadOnlyComboBox(AlertTypeOptions.getAllTypes());
		viewerAlertType.recalcEditorComponentPrefferedSize();
		UiUtil.setDialogFormComponentBorder(viewerAlertType);
		pane2.getContentPane().add(UiUtil.createLabeledComboBox(viewerAlertType, I18n.getString("dialog.options.general.alert", "Enable system alerts and messages:"), AlertTypeOptions.map(Environment.getProperty("SystemAlerts"))));
		viewerAlertType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {				
				// SystemAlerts stores the selected AlertTypeOptions state as a string, in the same
				// way as the other option combos.
				fireEnvironmentPropertyChange(page, "SystemAlerts", "" + ((AlertTypeOptions) viewerAlertType.getSelectedItem()).getState());
			}		
		});
		
		pane2.getContentPane().add(Box.createVerticalStrut(6));
		CollapsiblePane pane3 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.options.general.misc", "Miscellaneous"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/application_form.png"), "pageMisc");
		final JCheckBox cb6 = new JCheckBox();
		// CoAFavAccountsOnly defaults to false and CoASparklines to true when they are absent.
		pane3.getContentPane().add(UiUtil.createLabeledCheckbox(cb6, I18n.getString("dialog.options.general.coa.fav", "Only favorites are shown on Chart of Accounts:"), Environment.getBooleanProperty("CoAFavAccountsOnly", false)));
		cb6.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				fireEnvironmentPropertyChange(page, "CoAFavAccountsOnly", StringUtils.convertBooleanToYN(cb6.isSelected()));
			}
		});

		final JCheckBox cb9 = new JCheckBox();
		pane3.getContentPane().add(UiUtil.createLabeledCheckbox(cb9, I18n.getString("dialog.options.general.coa.sparklines", "Show sparklines in Chart of Accounts:"), Environment.getBooleanProperty("CoASparklines", true)));
		cb9.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				fireEnvironmentPropertyChange(page, "CoASparklines", StringUtils.convertBooleanToYN(cb9.isSelected()));
			}
		});		

		final ReadOnlyComboBox viewerDateTimePanel = new ReadOnlyComboBox(DateTimePanelOptions.getAllTypes());
		viewerDateTimePanel.recalcEditorComponentPrefferedSize();
		UiUtil.setDialogFormComponentBorder(viewerDateTimePanel);
		pane3.getContentPane().add(UiUtil.createLabeledComboBox(viewerDateTimePanel, I18n.getString("dialog.options.general.datetimepanel", "DateTime Panel is:"), DateTimePanelOptions.map(Environment.getProperty("DateTimePanel"))));
		viewerDateTimePanel.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {				
				// DateTimePanel stores the selected DateTimePanelOptions state; its starting value
				// is mapped from the stored property without a default.
				fireEnvironmentPropertyChange(page, "DateTimePanel", "" + ((DateTimePanelOptions) viewerDateTimePanel.getSelectedItem()).getState());
			}		
		});		

		
		final JCheckBox cbAutoBackup = new JCheckBox();
		pane3.getContentPane().add(UiUtil.createLabeledCheckbox(cbAutoBackup, I18n.getString("dialog.options.general.backup.auto", "Backup data on exit"), Environment.getBooleanProperty("AutomaticBackup", false)));
		cbAutoBackup.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {				
				// The backup-on-exit flag is stored separately from the backup folder and count
				// below.
				fireEnvironmentPropertyChange(page, "AutomaticBackup", StringUtils.convertBooleanToYN(cbAutoBackup.isSelected()));
			}		
		});		

		// auto backup path
		ArrayList<String> recentList = new ArrayList<String>();
		// The folder chooser's recent list is seeded with the single stored backup folder.
		recentList.add(Environment.getProperty("AutomaticBackupFolder"));	
		// The anonymous subclass overrides onFolderSelectionChanged so that every folder choice is
		// stored under AutomaticBackupFolder.
		FolderChooserPanel folderChooserPanel = new FolderChooserPanel(recentList) {			
			public void onFolderSelectionChanged(String selectedFolderPath) {
				fireEnvironmentPropertyChange(page, "AutomaticBackupFolder", selectedFolderPath);
			}
		};
		pane3.getContentPane().add(
				UiUtil.createLabeledComponent(folderChooserPanel.getFolderChooserPanel(), 					
				I18n.getString("dialog.options.general.backup.to", "Backup up to folder:"), true));

		// auto backup number
		Integer value = new Integer(1);
		// The spinner allows whole numbers from 1 to 99 in steps of 1, starting at 1 until the
		// stored value is applied.
		Integer min = new Integer(1);
		Integer max = new Integer(99);
		Integer step = new Integer(1);
		SpinnerNumberModel spinnerModel = new SpinnerNumberModel(value, min, max, step);
		final JSpinner spDuplicateDateWindow = new JSpinner(spinnerModel);
		// The stored count is parsed with 7 as the fallback, so a missing property gives 7
		// backups. This happens before the change listener is added, so loading the value reports
		// nothing.
		spDuplicateDateWindow.setValue(StringUtils.parseInt(Environment.getProperty("AutomaticBackupNumber", ""), 7));
		pane3.getContentPane().add(
				UiUtil.createLabeledComponent(spDuplicateDateWindow, 
				I18n.getString("dialog.options.general.backup.number", "Number of automatically maintained backups:"), true));
		spDuplicateDateWindow.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The value is read from the event's source spinner and stored as its string form,
				// for example "7".
				fireEnvironmentPropertyChange(page, "AutomaticBackupNumber", "" + ((JSpinner) e.getSource()).getValue());
			}
		});
		
		pane3.getContentPane().add(
				UiUtil.createLabeledTextField(synonymSeparator,
				I18n.getString("dialog.options.general.synseparator", "Synonym separation character:"),
				Environment.getProperty("SynSeparator", ","), 1));
		synonymSeparator.getDocument().addDocumentListener(new SimpleTextFieldAdapter() {
			public void onValueChanged() {
				// A document listener fires on every edit, so each keystroke stores the current
				// text. Whenever StringUtils.isValid rejects the text, "," is stored instead.
				fireEnvironmentPropertyChange(page, "SynSeparator", (StringUtils.isValid(synonymSeparator.getText())) ? synonymSeparator.getText() : ",");
			}
		});		

		// auto version check
		final JCheckBox cb7 = new JCheckBox();		
		// AutomaticVersionCheck is off unless the property says otherwise.
		pane3.getContentPane().add(UiUtil.createLabeledCheckbox(cb7, I18n.getString("dialog.options.general.checkbox.autoversioncheck", "Check for newer version of software on program startup:"), Environment.getBooleanProperty("AutomaticVersionCheck", false)));
		cb7.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// The version-check flag follows the same Y/N conversion as the other checkboxes.
				fireEnvironmentPropertyChange(page, "AutomaticVersionCheck", StringUtils.convertBooleanToYN(cb7.isSelected()));
			}
		});
		
		// create main content panel
		content.add(pane1, BorderLayout.CENTER);
		content.add(Box.createVerticalStrut(6));
		content.add(pane2, BorderLayout.CENTER);
		content.add(Box.createVerticalStrut(6));		
		content.add(pane3, BorderLayout.CENTER);
		// The VARY glue takes all leftover height, so the panes stay packed at the top when the
		// dialog is taller than its content.
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
		// The APPLY button event is fired once, after every control and listener on the page has
		// been built.
		page.fireButtonEvent(3302, "APPLY");

		// return content result
		return UiUtil.createScrollablePanel(content);
	}

	/**
	 * Builds sample table with actions
	 */
	public JComponent buildSampleTable(final AbstractDialogPage page) {
		// The preview table is built from a dummy account with id -1 and so shows sample rows, not
		// a real ledger.
		sampleRegisterTable = TableUtil.createSampleRegisterTable(TestDBConnector.getDummyAccount(-1L, moneyView));
		
		// show used highlighters
		ArrayList<TableRowHighlighter> highlighters = TableRowHighlighter.getDefinedHighlighters();
		Vector<String> lnf = new Vector<String>();
		for (int i = 0; i < highlighters.size(); i++) {
			lnf.add(highlighters.get(i).getDescription());
		}
		final ReadOnlyComboBox viewerTableHighlighters = new ReadOnlyComboBox(lnf);
		viewerTableHighlighters.recalcEditorComponentPrefferedSize();
		UiUtil.setDialogFormComponentBorder(viewerTableHighlighters);
		viewerTableHighlighters.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only the SELECTED half of a combo change is handled, so the preview and the
				// default are updated once per choice.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Object value = viewerTableHighlighters.getSelectedItem();
					TableRowHighlighter trh = TableRowHighlighter.getByString((String) value);
					sampleRegisterTable.setTableRowHighlighter(trh);
					// The static default highlighter changes as soon as a description is picked,
					// not only when the dialog is applied.
					TableRowHighlighter.setDefaultHighlighter(trh);
					RegisterTableModelSortable tm = (RegisterTableModelSortable) sampleRegisterTable.getModel();
					// The data-changed event repaints the preview rows under the new highlighter.
					tm.fireTableDataChanged();

					// The first row is selected so the preview shows a selected row under the new
					// highlighter.
					sampleRegisterTable.getSelectionModel().setSelectionInterval(0, 0);
					fireEnvironmentPropertyChange(page, "TableHighlighter", (String) value);
				}
			}
		});

		// numeric values alignment
		final ReadOnlyComboBox viewerNumericAlignment = new ReadOnlyComboBox(TextAlignmentOptions.getAllTypes());
		viewerNumericAlignment.recalcEditorComponentPrefferedSize();
		UiUtil.setDialogFormComponentBorder(viewerNumericAlignment);
		viewerNumericAlignment.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// The alignment is pushed into TextAlignedCellStyle's static numeric styles first,
				// then the model is told to repaint so the preview picks them up.
				TextAlignedCellStyle.setNumericCellStyles(TextAlignmentOptionsEnum.map(((TextAlignmentOptions) viewerNumericAlignment.getSelectedItem()).getState()));

				// update table model elements
				RegisterTableModelSortable tm = (RegisterTableModelSortable) sampleRegisterTable.getModel();
				tm.fireTableDataChanged();
				
				// The alignment property is reported after the preview has been updated.
				fireEnvironmentPropertyChange(page, "NumericAlignment", "" + ((TextAlignmentOptions) viewerNumericAlignment.getSelectedItem()).getState());
			}
		});

		final ReadOnlyComboBox viewerAutoFillOptions = new ReadOnlyComboBox(AutoFillOptions.getAllTypes());
		viewerAutoFillOptions.recalcEditorComponentPrefferedSize();
		UiUtil.setDialogFormComponentBorder(viewerAutoFillOptions);		
		viewerAutoFillOptions.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// AutoFill stores the selected option's state; its starting value defaults to
				// AutoFillOptions.ALL when the property is unset.
				fireEnvironmentPropertyChange(page, "AutoFill", "" + ((AutoFillOptions) viewerAutoFillOptions.getSelectedItem()).getState());						
			}
		});

		// CheckDateOptions is filled from its values array, unlike the other combos, which use
		// getAllTypes.
		final ReadOnlyComboBox viewerNewCheckDate = new ReadOnlyComboBox(CheckDateOptions.values());
		viewerNewCheckDate.recalcEditorComponentPrefferedSize();
		UiUtil.setDialogFormComponentBorder(viewerNewCheckDate);
		viewerNewCheckDate.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// The check date entry mode is stored as the state of the selected
				// CheckDateOptions.
				fireEnvironmentPropertyChange(page, "CheckDateEntry", "" + ((CheckDateOptions) viewerNewCheckDate.getSelectedItem()).getState());
			}
		});
					
		// The form has two columns and eleven rows: odd rows hold content and even rows are 2dlu
		// gaps. The table spans both columns in row 1, and the labeled rows sit in column 1 at
		// rows 3, 5, 7, 9 and 11.
		PanelBuilder builder = UiUtil.getFormBuilder("left:pref,left:pref:grow", "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref,2dlu,pref,2dlu,pref");
		CellConstraints cc = new CellConstraints();
		JScrollPane jp = TableUtil.wrapTable(sampleRegisterTable);
		builder.add(jp, cc.xyw(1, 1, 2));
		// The listeners in this method are attached before the combos are placed with their stored
		// values here.
		builder.add(UiUtil.createLabeledComboBox(viewerTableHighlighters, I18n.getString("dialog.options.general.labelrowhighlighter", "Table Highlighter:"), Environment.getProperty("TableHighlighter")), cc.xy(1, 3));
		builder.add(UiUtil.createLabeledComboBox(viewerNumericAlignment, I18n.getString("dialog.options.general.align", "Numeric values in tables are:"), TextAlignmentOptions.map(Environment.getProperty("NumericAlignment"))), cc.xy(1, 5));		
		builder.add(UiUtil.createLabeledComboBox(viewerAutoFillOptions, I18n.getString("dialog.options.general.autofill", "Enable form AutoFill:"), AutoFillOptions.map(Environment.getProperty("AutoFill", AutoFillOptions.ALL.getState()+""))), cc.xy(1, 7));		
		// The predefined check number is stored exactly as typed on every edit, an empty field
		// included.
		builder.add(UiUtil.createLabeledTextField(predefinedCheckNumbers, I18n.getString("dialog.options.general.predefined", "Predefined Check #:"), Environment.getProperty("PredefinedCheckNumber"), 15), cc.xy(1, 9));
		predefinedCheckNumbers.getDocument().addDocumentListener(new SimpleTextFieldAdapter() {			
			public void onValueChanged() {
				fireEnvironmentPropertyChange(page, "PredefinedCheckNumber", predefinedCheckNumbers.getText());
			}
		});
		// The new-check date combo falls back to TODAY_DATE's state when CheckDateEntry is not
		// set.
		builder.add(UiUtil.createLabeledComboBox(viewerNewCheckDate, I18n.getString("dialog.options.general.checkentry", "Default Date on new checks:"), CheckDateOptions.map(Environment.getProperty("CheckDateEntry", CheckDateOptions.TODAY_DATE.getState()+""))), cc.xy(1, 11));				
		return builder.getPanel();
	}
}
