/*
 * Builds the options page for data import and for matching downloaded transactions, and keeps each
 * choice in the Environment property store. initComponents creates the controls and fills them
 * from an ImportSettings read from properties, with saved Environment values taking precedence
 * over those defaults. createContentPanel then lays the controls out in two collapsible panes and
 * attaches listeners that pass each settings edit to fireEnvironmentPropertyChange under a fixed
 * key. createNGramMatcherPanel builds the second pane, where runNGramMatcher scores a sample payee
 * pair against the chosen similarity threshold. initComponents must run before createContentPanel,
 * because the layout code uses fields that only initComponents creates.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.SimpleTextFieldAdapter;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.comparator.NGramMatcher;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.options.OFXDatesOptions;
import com.talvefen.mymoney.shared.options.StringSimilarityOptions;
import com.talvefen.mymoney.shared.util.ImportSettingsUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;
import com.talvefen.mymoney.util.VectorUtils;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Import and Export settings page
 */
public class ImportExportSettingsPage extends AbstractOptionPage
{

    /**
     * Import defaults, filled from properties in initComponents. Wherever an Environment key is
     * missing, its getters supply the fallback value, so it must exist before any control is given
     * its initial value.
     */
    ImportSettings is;

    // bunch of controls
    protected JCheckBox cbNormalizeStrings;
    /**
     * Created in initComponents but placed and wired in createNGramMatcherPanel. It is greyed out
     * together with the other matching controls when data matching is off.
     */
    protected JCheckBox boxAllowAmountVariances;
    /**
     * Each of the following controls is created in initComponents and laid out in
     * createContentPanel. Every one of them has a listener that writes its value back under a
     * "Catalina-" key.
     */
    protected JTextField datePattern;
    protected JTextField categorySeparator;
    protected JTextField voidCheck;
    protected CountryCurrencyList importLocale;
    protected AutoResizingTextArea transferFrom;
    protected AutoResizingTextArea transferTo;
    /**
     * Holds a whole number of days from 0 to 7. It is stored under "Catalina-DupWindow" as a
     * decimal string.
     */
    protected JSpinner spDuplicateDateWindow;
    /**
     * Its selection is stored as the selected DateRange's integer state, written as text.
     */
    protected DateRangesList dateRangeList;
    /**
     * Its selection is stored as the selected OFXDatesOptions state, written as text, under
     * "Catalina-ofxDates".
     */
    protected ReadOnlyComboBox viewerOFXDatesChoices;

    /**
     * One matcher instance is reused for every test run of runNGramMatcher.
     */
    protected NGramMatcher ngramMatcher = new NGramMatcher();

    /**
     * The selected StringSimilarityOptions state acts as a percentage threshold in runNGramMatcher
     * and is stored under "CatalinaStringSimilarity".
     */
    protected ReadOnlyComboBox viewerSimilarityChoices;
    /**
     * Its selection is stored as "UseMatching". enableNgramMatcherControls uses it to enable or
     * disable the dependent controls.
     */
    protected JCheckBox boxEnableDataMatching = new JCheckBox();
    /**
     * Given its label and action in createNGramMatcherPanel, which replaces whatever the factory
     * set up.
     */
    protected JButton buttonTest = ToolboxButton.createPlatformButton();

    /**
     * Sample raw download text, including trailing padding, that is compared with the payee name
     * below. Neither field has a listener, so edits only affect the test result and are never
     * stored.
     */
    protected JTextField textBankPayee = new JTextField("DUNKIN #334916     Q35               ", 30); //$NON-NLS-1$
    protected JTextField textMyMoneyPayee = new JTextField("Dunkin Donuts", 30); //$NON-NLS-1$
    /**
     * Reconfigures labelResult on each test run using its brace-delimited style markup.
     */
    protected StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
    protected StyledLabel labelResult = new StyledLabel();


    /**
     * The superclass constructor necessarily runs first. Environment.maybeLoad is called
     * afterwards.
     */
    public ImportExportSettingsPage(String oTitle, Icon oIcon, MoneyView moneyView) throws Exception
    {
        super(oTitle, oIcon, moneyView);
        Environment.maybeLoad();
    }

    /**
     * Creates and seeds every control that createContentPanel and createNGramMatcherPanel later
     * use. Only after that does it hand over to the superclass.
     */
    @Override
    public void initComponents(MoneyView moneyView)
    {
        is = new ImportSettings();
        // Populates the defaults from properties before any control reads is, since the text areas
        // and spinner below use its getters as fallbacks.
        ImportSettingsUtil.initializeFromProperties(is);

        cbNormalizeStrings = new JCheckBox();
        boxAllowAmountVariances = new JCheckBox();
        datePattern = new JTextField();
        categorySeparator = new JTextField();
        voidCheck = new JTextField();
        importLocale = new CountryCurrencyList(moneyView);
        transferFrom = new AutoResizingTextArea();
        transferTo = new AutoResizingTextArea();

        // The preferred size is recalculated once the combo's items are set, so the editor is
        // sized to the option texts.
        viewerSimilarityChoices = new ReadOnlyComboBox(StringSimilarityOptions.getAllTypes());
        viewerSimilarityChoices.recalcEditorComponentPrefferedSize();

        viewerOFXDatesChoices = new ReadOnlyComboBox(OFXDatesOptions.values());
        viewerOFXDatesChoices.recalcEditorComponentPrefferedSize();

        // DATES_CURRENT_HISTORIC selects which ranges the list offers. The initial selection is
        // made later, from the saved property.
        dateRangeList = new DateRangesList(DateRangesList.DATES_CURRENT_HISTORIC);

        // set all borders up
        UiUtil.setDialogFormComponentBorder(cbNormalizeStrings);
        UiUtil.setDialogFormComponentBorder(boxAllowAmountVariances);
        UiUtil.setDialogFormComponentBorder(datePattern);
        UiUtil.setDialogFormComponentBorder(categorySeparator);
        UiUtil.setDialogFormComponentBorder(voidCheck);
        UiUtil.setDialogFormComponentBorder(transferFrom);
        UiUtil.setDialogFormComponentBorder(transferTo);
        UiUtil.setDialogFormComponentBorder(dateRangeList);
        // The locale list is given explicit arguments here, unlike the other controls, which use
        // the one-argument form.
        UiUtil.setDialogFormComponentBorder(importLocale, 1, 4);

        // transfer account separator
        transferFrom.setMinRows(1);
        // The area starts at one row and can grow to four. The input hint tells users to press
        // Enter to expand it.
        transferFrom.setMaxRows(4);
        transferFrom.setRows(1);
        transferFrom.setColumns(28);
        // A saved "Catalina-TransferFrom" value wins over the defaults. Otherwise the
        // ImportSettings list is joined into one string by VectorUtils.vectorToString; per the
        // hint, commas separate multiple values.
        transferFrom.setText(Environment.getProperty("Catalina-TransferFrom", VectorUtils.vectorToString(is.getTransferFromString())));

        transferTo.setMinRows(1);
        transferTo.setMaxRows(4);
        transferTo.setRows(1);
        transferTo.setColumns(28);
        // Filled the same way as transferFrom, using the "Catalina-TransferTo" key and the
        // transfer-to list.
        transferTo.setText(Environment.getProperty("Catalina-TransferTo", VectorUtils.vectorToString(is.getTransferToString())));

        // locale
        importLocale.setSelectedItem(LocaleItem.findCachedLocaleItem(I18n.getSystemLocale(), moneyView));

        // quaqua custom ui
        if (SystemUtil.isMacOs())
        {
            // On macOS both transfer areas get QuaquaTextAreaUI, replacing the UI they were built
            // with.
            transferFrom.setUI(new QuaquaTextAreaUI());
            transferTo.setUI(new QuaquaTextAreaUI());
        }

        // duplicate detection window in days
        final Integer DEFAULT_WINDOW = new Integer(1);
        final Integer MAX_RANGE = new Integer(7);
        final Integer MIN_RANGE = new Integer(0);
        final Integer STEP = new Integer(1);
        // The model limits the spinner to 0 through 7 days in steps of 1, starting at 1. Per the
        // hint, 0 turns duplicate detection off.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(DEFAULT_WINDOW, MIN_RANGE, MAX_RANGE, STEP);
        spDuplicateDateWindow = new JSpinner(spinnerModel);
        // Both the saved value and the ImportSettings default are read as strings and parsed, so a
        // number stored as text, such as "3", becomes the spinner value 3.
        spDuplicateDateWindow.setValue(StringUtils.parseInt(Environment.getProperty("Catalina-DupWindow", is.getDateWindowLookup() + ""), 4));

        // Called last so that every field is already built before the superclass continues.
        super.initComponents(moneyView);
    }

    /*
    * Initialize all annotations and help text for controls
    */
    private void initComponentAnnotations()
    {
        // Each hint is a localized string with an English fallback, attached to its control. The
        // help buttons and the form utilities in createContentPanel work with these controls after
        // this has run.
        ValidationComponentUtils.setInputHint(cbNormalizeStrings, I18n.getString("dialog.options.catalina.normalizestrings.help", "This will tell the program to try to make sense of downloaded strings\n" + //$NON-NLS-1$ //$NON-NLS-2$
                        "For example DUNKIN #12DONUTS might be converted into Dunkin Donuts Shop"));   //$NON-NLS-1$

        ValidationComponentUtils.setInputHint(boxAllowAmountVariances, I18n.getString("dialog.options.catalina.allowamountvariances.help", //$NON-NLS-1$
                "You can allow for some small variances (less than 1%) in amounts during transaction matching")); //$NON-NLS-1$

        ValidationComponentUtils.setInputHint(datePattern, I18n.getString("dialog.options.catalina.datepatternhelp", //$NON-NLS-1$
                "By default the program will try to treat imported dates in the North American format (Month/Day/Year) or MM/dd/yyyy.\n" //$NON-NLS-1$
                        + "Use this option to change the dates into more appropriate format.")); //$NON-NLS-1$

        ValidationComponentUtils.setInputHint(categorySeparator, I18n.getString("dialog.options.catalina.categoryseparatorhelp", //$NON-NLS-1$
                "The characters used to separate categories from each other, both MS Money and Quicken use ':' as separators")); //$NON-NLS-1$

        ValidationComponentUtils.setInputHint(voidCheck, I18n.getString("dialog.options.catalina.voidcheckhelp", //$NON-NLS-1$
                "Use this setting to indicate voided checks in the import.\n" //$NON-NLS-1$
                        + "For example, MS Money uses \"**VOID**\" in its generated data.")); //$NON-NLS-1$

        ValidationComponentUtils.setInputHint(transferFrom, I18n.getString("dialog.options.catalina.xferfromhelp", //$NON-NLS-1$
                "This setting marks the transfer accounts in the import file, both Quicken and MS Money normally use \"Transfer From:\" string.\n" //$NON-NLS-1$
                        + "Hit enter to expand the box as needed, use commas to add more values.")); //$NON-NLS-1$

        ValidationComponentUtils.setInputHint(transferTo, I18n.getString("dialog.options.catalina.xfertohelp", //$NON-NLS-1$
                "This setting marks the transfer accounts, both Quicken and MS Money normally use \"Transfer To:\", \"Transfer To Principal Transfer\" " //$NON-NLS-1$
                        + "and \"Credit Card Payment\" strings.")); //$NON-NLS-1$

        ValidationComponentUtils.setInputHint(importLocale, I18n.getString("dialog.options.catalina.localehelp", //$NON-NLS-1$
                "Locale is used for conversions and translations of currency, numbers, time stamps and various strings.\n" //$NON-NLS-1$
                        + "Please note that this is not the application wide locale, this option is used to " //$NON-NLS-1$
                        + "indicate how the imported data was generated.")); //$NON-NLS-1$

        ValidationComponentUtils.setInputHint(boxEnableDataMatching, I18n.getString("dialog.options.catalina.match.help", //$NON-NLS-1$
                "Enable this option to allow My Money to analyze and match downloaded data.")); //$NON-NLS-1$

        ValidationComponentUtils.setInputHint(viewerSimilarityChoices, I18n.getString("dialog.options.catalina.match.confidence.help", //$NON-NLS-1$
                "Confidence level controls the string matching algorythm." //$NON-NLS-1$
                        + "It is a measure of statistical probablity of a match between the strings")); //$NON-NLS-1$

        // This hint describes the 0 to 7 day window used by spDuplicateDateWindow, including 0 as
        // the way to disable matching by date difference.
        ValidationComponentUtils.setInputHint(spDuplicateDateWindow,
                    I18n.getString("dialog.options.catalina.datewindow.desc",
                        "My Money will attempt to detect duplicates within specified number of days." +
                        "For example, if there is an internal transaction that closely matches downloaded transaction and the only " +
                        "difference is within specified number of days then they will be considered matched and will be merged together.\n\n" +
                        "To disable this please set number of days to 0"));

        ValidationComponentUtils.setInputHint(dateRangeList, I18n.getString("dialog.options.catalina.syncstart.help", //$NON-NLS-1$
                "Please specify date ranges for synchronization of data between My Money and a bank. " +
                "Please set this setting to ALL if you want all available data"));

    }

    /**
     * @see com.talvefen.mymoney.ui.dialog.AbstractOptionPage#createContentPanel()
     */
    @Override
    public JComponent createContentPanel() throws HeadlessException
    {
        // Lays out the two settings panes vertically in one panel, then wraps it so it can scroll.
        JPanel content = new JPanel();
        // Hints are attached first, before any control is added to a pane or given a help button.
        initComponentAnnotations();

        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        // Empty border of 8 pixels top and bottom and 10 pixels left and right. Controls are
        // stacked vertically with a gap of 2.
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // The last argument, "pageImport", identifies this pane, separate from the matching pane's
        // "pageMatch".
        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(
                I18n.getString("dialog.options.catalina.import", "Data Import Settings"), //$NON-NLS-1$ //$NON-NLS-2$
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/arrow_in.png"), "pageImport"); //$NON-NLS-1$

        // The saved "Catalina-NormalizeStrings" flag, or the ImportSettings default, sets the
        // checkbox's initial state.
        pane1.getContentPane().add(
                UiUtil.createLabeledCheckbox(cbNormalizeStrings,
                        I18n.getString("dialog.options.catalina.normalizestrings", "Normalize Strings:"), //$NON-NLS-1$ //$NON-NLS-2$
                        Environment.getBooleanProperty("Catalina-NormalizeStrings", is.isNormalizeDownloadedStrings()))); //$NON-NLS-1$
        // Registered after the checkbox is built, so any value the helper applies is not reported
        // as a change. Each toggle stores the new state in Y/N form.
        cbNormalizeStrings.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                fireEnvironmentPropertyChange(ImportExportSettingsPage.this, "Catalina-NormalizeStrings", //$NON-NLS-1$
                        StringUtils.convertBooleanToYN(cbNormalizeStrings.isSelected()));
            }
        });

        pane1.getContentPane().add(
                UiUtil.createLabeledTextField(datePattern,
                        I18n.getString("dialog.options.catalina.datepattern", "Date Pattern:"), //$NON-NLS-1$ //$NON-NLS-2$
                        Environment.getProperty("Catalina-DatePattern", is.getCSVDatePattern()), 20)); //$NON-NLS-1$
        // Stores the raw text on every document change, with no check of the pattern at this
        // point.
        datePattern.getDocument().addDocumentListener(new SimpleTextFieldAdapter()
        {
            @Override
            public void onValueChanged()
            {
                fireEnvironmentPropertyChange(ImportExportSettingsPage.this, "Catalina-DatePattern", datePattern.getText()); //$NON-NLS-1$
            }
        });

        pane1.getContentPane().add(
                UiUtil.createLabeledTextField(categorySeparator,
                        I18n.getString("dialog.options.catalina.categoryseparator", "Category Separator:"), //$NON-NLS-1$ //$NON-NLS-2$
                        StringUtils.stripIllegalSeparators(Environment.getProperty("Catalina-CategorySeparator", is.getCategorySeparatorPattern())), 8)); //$NON-NLS-1$
        categorySeparator.getDocument().addDocumentListener(new SimpleTextFieldAdapter()
        {
            @Override
            public void onValueChanged()
            {
                // Stripping is applied to the stored value only and the field's own text is left
                // as typed. For example, if stripIllegalSeparators drops a character the user
                // typed, the text box still shows it but the property does not.
                String value = StringUtils.stripIllegalSeparators(categorySeparator.getText());
                fireEnvironmentPropertyChange(ImportExportSettingsPage.this, "Catalina-CategorySeparator", value); //$NON-NLS-1$
            }
        });

        pane1.getContentPane().add(
                UiUtil.createLabeledTextField(voidCheck,
                        I18n.getString("dialog.options.catalina.voidcheck", "Voided Check Pattern:"), //$NON-NLS-1$ //$NON-NLS-2$
                        Environment.getProperty("Catalina-voidCheck", is.getVoidCheckString()), 8)); //$NON-NLS-1$
        // Note that the key spells "voidCheck" with mixed case. Reads and writes must use the same
        // spelling.
        voidCheck.getDocument().addDocumentListener(new SimpleTextFieldAdapter()
        {
            @Override
            public void onValueChanged()
            {
                fireEnvironmentPropertyChange(ImportExportSettingsPage.this, "Catalina-voidCheck", voidCheck.getText()); //$NON-NLS-1$
            }
        });

        pane1.getContentPane().add(
                UiUtil.createLabeledComponent(transferFrom,
                        I18n.getString("dialog.options.catalina.xferfrom", "Transfer From Separator:"), true)); //$NON-NLS-1$ //$NON-NLS-2$
        // Stores the whole text, including any commas or line breaks, and leaves splitting to the
        // code that reads the property.
        transferFrom.getDocument().addDocumentListener(new SimpleTextFieldAdapter()
        {
            @Override
            public void onValueChanged()
            {
                fireEnvironmentPropertyChange(ImportExportSettingsPage.this, "Catalina-TransferFrom", transferFrom.getText()); //$NON-NLS-1$
            }
        });

        pane1.getContentPane().add(
                UiUtil.createLabeledComponent(transferTo,
                        I18n.getString("dialog.options.catalina.xferfto", "Transfer To Separator:"), true)); //$NON-NLS-1$ //$NON-NLS-2$
        transferTo.getDocument().addDocumentListener(new SimpleTextFieldAdapter()
        {
            @Override
            public void onValueChanged()
            {
                fireEnvironmentPropertyChange(ImportExportSettingsPage.this, "Catalina-TransferTo", transferTo.getText()); //$NON-NLS-1$
            }
        });

        // The saved "Catalina-ImportLocale" option string decides the initial selection. Without
        // one, the system locale's option string is used, replacing the selection initComponents
        // made.
        LocaleItem locale = new LocaleItem(Environment.getProperty("Catalina-ImportLocale", I18n.getSystemLocaleItem().optionString())); //$NON-NLS-1$
        pane1.getContentPane().add(
                UiUtil.createLabeledComboBox(importLocale,
                        I18n.getString("dialog.options.catalina.locale", "Import File Locale:"), locale)); //$NON-NLS-1$ //$NON-NLS-2$
        importLocale.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // A combo box change fires one DESELECTED and one SELECTED event. Acting only on
                // SELECTED stores the new locale once, and never the one being left.
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    fireEnvironmentPropertyChange(ImportExportSettingsPage.this, "Catalina-ImportLocale", //$NON-NLS-1$
                            ((LocaleItem) importLocale.getSelectedItem()).optionString());
                }
            }
        });

        pane1.getContentPane().add(
            UiUtil.createLabeledComponent(spDuplicateDateWindow,
                    I18n.getString("dialog.options.catalina.datewindow", "Duplicate detection days:"), true)); //$NON-NLS-1$ //$NON-NLS-2$
        // For example, moving the spinner to 3 stores the string "3".
        spDuplicateDateWindow.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                fireEnvironmentPropertyChange(ImportExportSettingsPage.this, "Catalina-DupWindow", //$NON-NLS-1$
                        "" + ((JSpinner) e.getSource()).getValue() + ""); //$NON-NLS-1$ //$NON-NLS-2$
            }
        });

        // DateRange.map turns the stored integer state back into a DateRange. With no saved value,
        // PREV_MONTH's state is used, so that range is selected first.
        pane1.getContentPane().add(
            UiUtil.createLabeledComboBox(dateRangeList,
                    I18n.getString("dialog.options.catalina.syncstart", "Auto-Synchronize data from:"), DateRange.map(Environment.getProperty("Catalina-DownloadStartDt", DateRange.PREV_MONTH.getState() + "")))); //$NON-NLS-1$
        // Each action stores the selection's integer state as text, the form that DateRange.map
        // reads back.
        dateRangeList.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fireEnvironmentPropertyChange(ImportExportSettingsPage.this, "Catalina-DownloadStartDt", //$NON-NLS-1$
                        "" + ((DateRange) dateRangeList.getSelectedItem()).getState());
            }
        });

        // Saved and restored the same way as the date range, using OFXDatesOptions.map and falling
        // back to DATE_BANKPOSTED.
        pane1.getContentPane().add(
                UiUtil.createLabeledComboBox(viewerOFXDatesChoices,
                        I18n.getString("dialog.options.catalina.ofxdates", "OFX Transaction Date:"), OFXDatesOptions.map(Environment.getProperty("Catalina-ofxDates", OFXDatesOptions.DATE_BANKPOSTED.getState() + "")))); //$NON-NLS-1$ //$NON-NLS-2$
        viewerOFXDatesChoices.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fireEnvironmentPropertyChange(ImportExportSettingsPage.this, "Catalina-ofxDates", //$NON-NLS-1$
                        "" + ((OFXDatesOptions) viewerOFXDatesChoices.getSelectedItem()).getState()); //$NON-NLS-1$
            }
        });

        // The rigid area is added before either pane, so it sits at the top of the column.
        content.add(UiUtil.createRigidArea());

        CollapsiblePane pane2 =
                UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.options.catalina.match",
                "Data Matching Settings"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/match.png"), "pageMatch");

        // Receives this page so the matching listeners report changes on its behalf.
        pane2.getContentPane().add(createNGramMatcherPanel(this));

        content.add(pane1, BorderLayout.CENTER);

        pane2.getContentPane().add(Box.createVerticalStrut(6));
        content.add(pane2, BorderLayout.CENTER);
        // The glue is added with the "vary" constraint so it takes up any extra height, which
        // keeps both panes at the top.
        content.add(Box.createVerticalGlue(), "vary");

        // focus handler
        FormUtils fu = new FormUtils(content);
        // Runs after every control has been added, so the tree walk reaches all of them, and the
        // focus handler it returns covers the whole page.
        fu.updateComponentTreeMandatoryAndSeverity();
        focusHandler = fu.initFocusHandling();

        // Returns the scroll wrapper rather than the content panel itself.
        return UiUtil.createScrollablePanel(content);

    }

    /*
    * Encapsulates ngram matcher panel creation process
    */
    public JPanel createNGramMatcherPanel(final AbstractOptionPage page)
    {

        MJLabel labelEnableDataMatching = new MJLabel(I18n.getString("dialog.options.catalina.match.enable", "Enable Data Matching")); //$NON-NLS-1$
        MJLabel labelSampleDownload = new MJLabel(I18n.getString("dialog.options.catalina.match.sample", "Sample Downloaded Text")); //$NON-NLS-1$
        MJLabel labelPayee = new MJLabel(I18n.getString("dialog.options.catalina.match.samplepayee", "Sample Payee Name")); //$NON-NLS-1$
        MJLabel labelMatch = new MJLabel(I18n.getString("dialog.options.catalina.match.confidence", "Match when strings are similar:"));
        MJLabel labelAmountVariance = new MJLabel(I18n.getString("dialog.options.catalina.allowamountvariances", "Allow small Amount variances")); //$NON-NLS-1$

        // The saved flags default to true, so matching and amount variances start enabled when
        // nothing is stored.
        boxEnableDataMatching.setSelected(Environment.getBooleanProperty("UseMatching", true)); //$NON-NLS-1$
        boxAllowAmountVariances.setSelected(Environment.getBooleanProperty("AmountVariance", true)); //$NON-NLS-1$
        viewerSimilarityChoices.setSelectedItem(StringSimilarityOptions.getSelectedStringSimilarityOption(moneyView));
        // The dependent controls are enabled or disabled once to match the loaded state. The item
        // listener is added only later, so setSelected above does not fire it.
        enableNgramMatcherControls(boxEnableDataMatching.isSelected());

        UiUtil.setDialogFormComponentBorder(viewerSimilarityChoices);
        UiUtil.setDialogFormComponentBorder(textBankPayee);
        UiUtil.setDialogFormComponentBorder(textMyMoneyPayee);

        PanelBuilder builder = UiUtil.getFormBuilder(
                "FILL:MIN(1PX;DEFAULT),FILL:MIN(100DLU;DEFAULT):NONE,FILL:MIN(12DLU;DEFAULT):NONE,LEFT:MIN(100DLU;DEFAULT):NONE,FILL:MIN(4DLU;DEFAULT):GROW(1.0)",
                "CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(12DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,FILL:PREF:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");

        CellConstraints cc = new CellConstraints();
        builder.getPanel().add(labelEnableDataMatching, cc.xy(2, 2));
        JPanel boxPanel = new JPanel(new BorderLayout(2, 2));
        boxPanel.add(boxEnableDataMatching, BorderLayout.CENTER);
        boxPanel.add(UiUtil.createHelpButton(boxEnableDataMatching), BorderLayout.EAST);

        builder.getPanel().add(boxPanel, cc.xy(4, 2));

        builder.getPanel().add(labelAmountVariance, cc.xy(2, 4));
        JPanel amountVariancePanel = new JPanel(new BorderLayout(2, 2));
        amountVariancePanel.add(boxAllowAmountVariances, BorderLayout.CENTER);
        amountVariancePanel.add(UiUtil.createHelpButton(boxAllowAmountVariances), BorderLayout.EAST);
        builder.getPanel().add(amountVariancePanel, cc.xy(4, 4));

        builder.getPanel().add(labelSampleDownload, cc.xy(2, 6));
        builder.getPanel().add(labelPayee, cc.xy(4, 6));
        builder.getPanel().add(textBankPayee, cc.xy(2, 8));
        builder.getPanel().add(textMyMoneyPayee, cc.xy(4, 8));
        builder.getPanel().add(labelMatch, cc.xy(2, 10));
        JPanel boxSimilarityChoices = new JPanel(new BorderLayout(2, 2));
        boxSimilarityChoices.add(viewerSimilarityChoices, BorderLayout.CENTER);
        boxSimilarityChoices.add(UiUtil.createHelpButton(viewerSimilarityChoices), BorderLayout.EAST);
        builder.getPanel().add(boxSimilarityChoices, cc.xy(4, 10));

        builder.getPanel().add(buttonTest, cc.xy(4, 12));
        // Row 14 spans columns 2 to 5, giving the coloured result text the full width.
        builder.getPanel().add(labelResult, cc.xywh(2, 14, 4, 1));

        // Receives every column, 1 through 5, and rows 1 through 13. That leaves out row 14, with
        // the result label, and the growing row 15.
        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3, 4, 5}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13});

        // setAction replaces the button's text with the localized "Test" label.
        buttonTest.setAction(new AbstractAction(I18n.getString("button.test", "Test"))
        {
            public void actionPerformed(ActionEvent e)
            {
                runNGramMatcher();
            }
        });

        // control component listeners
        boxEnableDataMatching.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // The controls are updated before the flag is stored, so the screen matches the
                // new state even if storing fails.
                enableNgramMatcherControls(boxEnableDataMatching.isSelected());
                fireEnvironmentPropertyChange(page, "UseMatching", StringUtils.convertBooleanToYN(boxEnableDataMatching.isSelected())); //$NON-NLS-1$
            }
        });

        boxAllowAmountVariances.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                fireEnvironmentPropertyChange(page, "AmountVariance", StringUtils.convertBooleanToYN(boxAllowAmountVariances.isSelected())); //$NON-NLS-1$
            }
        });

        viewerSimilarityChoices.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                fireEnvironmentPropertyChange(page, "CatalinaStringSimilarity", //$NON-NLS-1$
                        "" + ((StringSimilarityOptions) viewerSimilarityChoices.getSelectedItem()).getState()); //$NON-NLS-1$
            }
        });

        // Runs once while building, so the result label already shows the score for the sample
        // pair when the page opens.
        runNGramMatcher();
        return builder.getPanel();
    }

    /*
    * Enables or disables the controls related to n-gram matching
    */
    public void enableNgramMatcherControls(boolean enable)
    {
        // boxEnableDataMatching is left out on purpose here, since disabling it would leave no way
        // to turn matching back on.
        textBankPayee.setEnabled(enable);
        textMyMoneyPayee.setEnabled(enable);
        viewerSimilarityChoices.setEnabled(enable);
        buttonTest.setEnabled(enable);
        boxAllowAmountVariances.setEnabled(enable);
    }

    /*
    * Runs sample test based on selected n-gram matcher levels
    * of confidence
    */
    public void runNGramMatcher()
    {
        // Old colour and bold ranges are removed first so that none carry over into the new
        // message.
        labelResult.clearStyleRanges();
        // The matcher's similarity is rounded and then scaled to a percentage. For example, a
        // rounded similarity of 0.83 gives result 83.0.
        double result = MathUtil.fastMoneyRound(ngramMatcher.getSimilarity(textBankPayee.getText(),
                textMyMoneyPayee.getText())) * 100.0;

        // Identical and completely different strings return early, before any threshold is read,
        // so the selected option does not affect those two messages.
        if (result == 0.0)
        {
            labelBuilder.configure(labelResult,
                    "{" + StringUtils.labelEscape(I18n.getString("dialog.options.catalina.match.confidence.nomatch=", "No match, strings are completely different")) + " :font:red, b}"); //$NON-NLS-1$
            return;
        } else if (result == 100)
        {
            // 100 is the only value reported as a full match. For example, 99.5 still goes on to
            // the threshold comparison.
            labelBuilder.configure(labelResult,
                    "{" + StringUtils.labelEscape(I18n.getString("dialog.options.catalina.match.confidence.fullmatch", "100% - full match")) + " :font:blue, b}"); //$NON-NLS-1$
            return;
        }
        // The selected option's state is read as a percentage threshold, on the same scale as
        // result.
        int threshold = ((StringSimilarityOptions) viewerSimilarityChoices.getSelectedItem()).getState();

        // With result 83.0 and a threshold of 80, this branch reports a match at 83%. With a
        // threshold of 90, the else branch reports both 83% and the required 90%.
        if (result >= threshold)
        {
            // The translated text is escaped before it is placed inside StyledLabelBuilder's
            // braces. The parts after the colon set the colour and style.
            labelBuilder.configure(labelResult,
                    "{" + StringUtils.labelEscape(I18n.getString("dialog.options.catalina.match.confidence.highconfidence", "Strings are matched;")) + //$NON-NLS-1$
                            " :font:blue} " + //$NON-NLS-1$
                            "{ " +
                            StringUtils.labelEscape(I18n.getFormattedString("dialog.options.catalina.match.confidence.actualconfidencelevel",
                                    "confidence level is {0}%", result)) + //$NON-NLS-1$
                            " :font:blue,b,w} ");   //$NON-NLS-1$
        } else
        {
            // Shows the actual level in red and the required level beside it, so the gap between
            // them is visible.
            labelBuilder.configure(labelResult,
                    "{" + StringUtils.labelEscape(I18n.getString("dialog.options.catalina.match.confidence.lowconfidence", "Strings are not matched; ")) +
                            " :font:blue} " + //$NON-NLS-1$
                            "{ " +
                            StringUtils.labelEscape(I18n.getFormattedString("dialog.options.catalina.match.confidence.actualconfidencelevel",
                                    "confidence level is {0}%", result)) + //$NON-NLS-1$
                            " :font:red,b,w} " +
                            "{ " +
                            StringUtils.labelEscape(I18n.getFormattedString("dialog.options.catalina.match.confidence.requiredconfidencelevel",
                                    "required level is {0}%", threshold)) + //$NON-NLS-1$
                            " :font:blue}");
        }
    }

    /**
     * Test harness for off-line testing
     */
    public static void main(String[] args)
    {
        // Opens the page in a plain frame, outside the application, for hands-on testing.
        try
        {
            Money.unlockJideLicense();

            Money.registerLookAndFeel();
            // The license, look and feel, and colours are registered before any component is
            // created, so the page is built with them.
            Money.reRegisterSystemColors("HomeStead");

            Environment.LoadConfigurationFile(Environment.getUserConfigurationFile());
            // The user's configuration is loaded and a transient debug flag is set before the page
            // is constructed, so the page reads these values.
            Environment.setTransientProperty("_debug_flag", true);

            ImportExportSettingsPage op = new ImportExportSettingsPage(
                    I18n.getString("dialog.options.importexport", "Import/Export"), //$NON-NLS-1$  
                    MIconsFactory.getImageIcon("resources/icons/appicons/32x32/import.png"), SwingMoneyView.createEmptyApplicationView());

            JFrame frame = new JFrame();
            frame.setSize(500, 450);
            frame.setLocation(100, 100);
            // The page is added directly to the frame's content pane, which uses BorderLayout.
            frame.getContentPane().add(op);
            frame.setVisible(true);

            frame.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent evt)
                {
                    // Closing the frame ends the whole JVM.
                    System.exit(0);
                }
            });
        }
        catch (Exception e)
        {
            // Any failure during setup is shown in a dialog and also printed with its stack trace.
            ExceptionDialog.showException(e.getMessage(), e);
            System.out.println(StringUtils.getStackTrace(e));

        }
    }
}
