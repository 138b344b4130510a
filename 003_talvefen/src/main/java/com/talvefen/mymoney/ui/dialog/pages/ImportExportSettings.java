/*
 * Builds the import settings page of the options dialog. The constructor creates the input
 * components, gives them borders and fills the two transfer areas. createContentPanel then places
 * all of them in one collapsible pane and seeds the remaining controls from the stored Environment
 * value for their key. The fallback is an ImportSettings default, or the system locale for the
 * locale list. Every listener reports edits through fireEnvironmentPropertyChange under a
 * "Catalina-" key that matches the key used to read the stored value, so the page itself never
 * stores anything.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.mymoney.adapter.SimpleTextFieldAdapter;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.util.VectorUtils;

import java.awt.HeadlessException;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ImportExportSettings extends AbstractOptionPage {

    /**
     * Used only as a source of default values when the Environment has no stored property; the
     * page calls its getters and never writes to it.
     */
    ImportSettings importSettings = new ImportSettings();

    /**
     * Created in the constructor and only placed and wired in createContentPanel, whose listeners
     * read these fields, so they must be non-null by the time the panel is built.
     */
    protected JCheckBox cbNormalizeStrings;
    protected JTextField datePattern;
    protected JTextField categorySeparator;
    protected JTextField voidCheck;
    protected CountryCurrencyList importLocale;
    protected AutoResizingTextArea transferFrom;
    protected AutoResizingTextArea transferTo;

    public ImportExportSettings(String s, Icon icon, MoneyView moneyView) throws Exception {
        super(s, icon, moneyView);
        // Runs before the transfer areas below are filled from Environment properties.
        Environment.maybeLoad();

        cbNormalizeStrings = new JCheckBox();
        datePattern = new JTextField();
        categorySeparator = new JTextField();
        voidCheck = new JTextField();
        importLocale = new CountryCurrencyList(moneyView);
        transferFrom = new AutoResizingTextArea();
        transferTo = new AutoResizingTextArea();

        cbNormalizeStrings.setBorder(UiUtil.getDialogFormComponentBorder());
        datePattern.setBorder(UiUtil.getDialogFormComponentBorder());
        categorySeparator.setBorder(UiUtil.getDialogFormComponentBorder());
        voidCheck.setBorder(UiUtil.getDialogFormComponentBorder());
        transferFrom.setBorder(UiUtil.getDialogFormComponentBorder());
        transferTo.setBorder(UiUtil.getDialogFormComponentBorder());
        // The locale list uses the two-argument border variant, like the highlighter combo in
        // GeneralOptions, while the other fields share the default form border.
        importLocale.setBorder(UiUtil.getDialogFormComponentBorder(1, 4));

        // The area starts one row high and can grow to at most four rows as lines are added; 28
        // columns fix its preferred width.
        transferFrom.setMinRows(1);
        transferFrom.setMaxRows(4);
        transferFrom.setRows(1);
        transferFrom.setColumns(28);
        // A stored value wins; otherwise the ImportSettings list of transfer-from strings is
        // joined into one string by VectorUtils.vectorToString.
        transferFrom.setText(Environment.getProperty("Catalina-TransferFrom",
                VectorUtils.vectorToString(importSettings.getTransferFromString())));

        transferTo.setMinRows(1);
        transferTo.setMaxRows(4);
        transferTo.setRows(1);
        transferTo.setColumns(28);
        // The text is set here, before createContentPanel attaches its document listener, so this
        // initial fill reports no property change.
        transferTo.setText(Environment.getProperty("Catalina-TransferTo",
                VectorUtils.vectorToString(importSettings.getTransferToString())));

    }

    /**
     * Builds the visible page and connects each control to its Environment key; the resulting
     * panel depends on the fields the constructor created.
     */
    @Override
    public JComponent createContentPanel() throws HeadlessException {

        final JPanel content = new JPanel();
        // A vertical box with a 2-pixel gap stacks the pane above a glue filler, and the empty
        // border pads the page by 8 pixels vertically and 10 horizontally.
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createSubCollpasiblePane(I18n
                .getString("dialog.options.catalina.import", "Data Import Settings"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/arrow_in.png"));

        // Stored "Catalina-NormalizeStrings" wins; otherwise the ImportSettings default decides
        // the starting check state.
        pane1.getContentPane().add(
                UiUtil.createLabeledCheckbox(cbNormalizeStrings,
                        I18n.getString("dialog.options.catalina.normalizestrings", "Normalize Strings:"),
                        Environment.getBooleanProperty("Catalina-NormalizeStrings",
                                importSettings.isNormalizeDownloadedStrings())));

        // Unlike the locale listener, this one does not filter by state change, because a check
        // box toggle needs both the selected and the deselected state reported, as Y or N from
        // convertBooleanToYN.
        cbNormalizeStrings.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                fireEnvironmentPropertyChange(ImportExportSettings.this, "Catalina-NormalizeStrings", StringUtils
                        .convertBooleanToYN(cbNormalizeStrings.isSelected()));
            }
        });

        ValidationComponentUtils
                .setInputHint(
                        cbNormalizeStrings,
                        I18n
                                .getString(
                                        "dialog.options.catalina.normalizestrings.help",
                                        "This will tell the program to try to make sense of downloaded strings\nFor example DUNKIN #12DONUTS might be converted into Dunkin Donuts Shop"));

        // The starting text comes from "Catalina-DatePattern" with the ImportSettings CSV date
        // pattern as fallback, and the listener is attached only after this call.
        pane1.getContentPane().add(
                UiUtil.createLabeledTextField(datePattern, I18n.getString("dialog.options.catalina.datepattern",
                        "Date Pattern:"), Environment.getProperty("Catalina-DatePattern", importSettings
                        .getCSVDatePattern()), 20));
        // onValueChanged sends the whole current text rather than the edit, so whatever the field
        // holds at that moment, even a half-typed pattern, is what gets reported.
        datePattern.getDocument().addDocumentListener(new SimpleTextFieldAdapter() {
            @Override
            public void onValueChanged() {
                // The key must stay identical to the one read in the add call above, or a saved
                // edit would not be shown the next time the page is built.
                fireEnvironmentPropertyChange(ImportExportSettings.this, "Catalina-DatePattern", datePattern.getText());
            }
        });

        ValidationComponentUtils
                .setInputHint(
                        datePattern,
                        I18n
                                .getString(
                                        "dialog.options.catalina.datepatternhelp",
                                        "By default the program will try to treat imported dates in the North American format (Month/Day/Year) or MM/dd/yyyy.\nUse this option to change the dates into more appropriate format."));

        pane1.getContentPane().add(
                UiUtil.createLabeledTextField(categorySeparator, I18n.getString(
                        "dialog.options.catalina.categoryseparator", "Category Separator:"), Environment.getProperty(
                        "Catalina-CategorySeparator", importSettings.getCategorySeparatorPattern()), 8));
        // Reports the current separator characters as one string under the same key that seeded
        // the field.
        categorySeparator.getDocument().addDocumentListener(new SimpleTextFieldAdapter() {
            @Override
            public void onValueChanged() {
                fireEnvironmentPropertyChange(ImportExportSettings.this, "Catalina-CategorySeparator", categorySeparator
                        .getText());
            }
        });

        ValidationComponentUtils
                .setInputHint(
                        categorySeparator,
                        I18n
                                .getString("dialog.options.catalina.categoryseparatorhelp",
                                        "The characters used to separate categories from each other, both MS Money and Quicken use ':[]' as separators"));

        // The key is written "Catalina-voidCheck" with a lower-case v both here and in the
        // listener below, and the two must keep matching.
        pane1.getContentPane().add(
                UiUtil.createLabeledTextField(voidCheck, I18n.getString("dialog.options.catalina.voidcheck",
                        "Voided Check Pattern:"), Environment.getProperty("Catalina-voidCheck", importSettings
                        .getVoidCheckString()), 8));
        voidCheck.getDocument().addDocumentListener(new SimpleTextFieldAdapter() {
            @Override
            public void onValueChanged() {
                fireEnvironmentPropertyChange(ImportExportSettings.this, "Catalina-voidCheck", voidCheck.getText());
            }
        });

        ValidationComponentUtils
                .setInputHint(
                        voidCheck,
                        I18n
                                .getString(
                                        "dialog.options.catalina.voidcheckhelp",
                                        "Use this setting to indicate voided checks in the import.\nFor example, MS Money uses \"**VOID**\" in its generated data."));

        // The transfer areas go through createLabeledComponent with no starting value, because the
        // constructor has already filled their text.
        pane1.getContentPane().add(
                UiUtil.createLabeledComponent(transferFrom, I18n.getString("dialog.options.catalina.xferfrom",
                        "Transfer From Separator:"), true));
        // Sends the raw area text, including any line breaks the user enters while the area
        // expands.
        transferFrom.getDocument().addDocumentListener(new SimpleTextFieldAdapter() {
            @Override
            public void onValueChanged() {
                fireEnvironmentPropertyChange(ImportExportSettings.this, "Catalina-TransferFrom", transferFrom
                        .getText());
            }
        });

        ValidationComponentUtils
                .setInputHint(
                        transferFrom,
                        I18n
                                .getString(
                                        "dialog.options.catalina.xferfromhelp",
                                        "This setting marks the transfer accounts in the import file, both Quicken and MS Money normally use \"Transfer From:\" string.\nHit enter to expand the box as needed, use commas to add more values."));

        pane1.getContentPane().add(
                UiUtil.createLabeledComponent(transferTo, I18n.getString("dialog.options.catalina.xferfto",
                        "Transfer To Separator:"), true));
        // Mirrors the transfer-from listener for the "Catalina-TransferTo" key that the
        // constructor read.
        transferTo.getDocument().addDocumentListener(new SimpleTextFieldAdapter() {
            @Override
            public void onValueChanged() {
                fireEnvironmentPropertyChange(ImportExportSettings.this, "Catalina-TransferTo", transferTo.getText());
            }
        });

        ValidationComponentUtils
                .setInputHint(
                        transferTo,
                        I18n
                                .getString(
                                        "dialog.options.catalina.xfertohelp",
                                        "This setting marks the transfer accounts, both Quicken and MS Money normally use \"Transfer To:\", \"Transfer To Principal Transfer\" and \"Credit Card Payment\" strings."));

        // Built from the stored option string or, when none is stored, from the system locale
        // item's own optionString. LocaleItem therefore has to accept the same form that
        // optionString produces.
        final LocaleItem locale = new LocaleItem(Environment.getProperty("Catalina-ImportLocale", I18n
                .getSystemLocaleItem().optionString()));

        ValidationComponentUtils
                .setInputHint(
                        importLocale,
                        I18n
                                .getString(
                                        "dialog.options.catalina.localehelp",
                                        "Locale is used for conversions and translations of currency, numbers, time stamps and various strings.\nPlease note that this is not the application wide locale, this option is used to indicate how the imported data was generated."));

        // The combo gets locale as its starting choice before its listener exists, so this
        // preselection fires no property change.
        pane1.getContentPane()
                .add(
                        UiUtil
                                .createLabeledComboBox(importLocale, I18n.getString("dialog.options.catalina.locale",
                                        "Import File Locale:"), locale));

        importLocale.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A combo box fires DESELECTED for the old item and SELECTED for the new one, so
                // this filter reports each choice only once.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fireEnvironmentPropertyChange(ImportExportSettings.this, "Catalina-ImportLocale",
                            ((LocaleItem) importLocale.getSelectedItem()).optionString());
                }
            }
        });

        // The glue added with VARY takes all spare height, so the pane stays at the top instead of
        // stretching.
        content.add(pane1, "Center");
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        // Runs after every component has been added, so it can walk the complete tree; its focus
        // handler goes into the inherited focusHandler field.
        FormUtils fu = new FormUtils(content);
        fu.updateComponentTreeMandatoryAndSeverity();
        focusHandler = fu.initFocusHandling();

        // Wrapped so the page can scroll when the dialog is shorter than the expanded pane.
        return UiUtil.createScrollablePanel(content);
    }

}
