/*
 * Builds the language and region options page, which has a locale chooser, a translation-pack
 * chooser, a time zone override, and three tabs previewing date formats, number formats and
 * per-country currency symbols. initComponents creates the shared widgets, createPanel and the two
 * tab builders lay them out, and createI18nPanel wires listeners that report each edit through
 * fireEnvironmentPropertyChange under a named environment key. Every preview is computed from
 * shared state: selectedLocaleItem, checkDateStyle, registerDateStyle and numberStyle.
 * refreshPanelData recomputes all previews from the locale list's selection. createI18nPanel
 * dereferences the fields that initComponents creates, so it must run after initComponents.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableSearchable;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.list.AvailableTimeZoneList;
import com.talvefen.mymoney.components.list.AvailableTranslationsList;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.components.panel.PatternedPanel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.model.SimpleEnvironmentProperty;
import com.talvefen.mymoney.model.StripePropertyTableModel;
import com.talvefen.mymoney.model.TranslatedFileProperty;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.i18n.TimeZoneItem;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Option page whose content comes from createContentPanel. Its widgets are fields so that the
 * layout builders and the refresh methods can reach the same instances.
 */
public class I18NOptions extends AbstractOptionPage {

    /**
     * Preview fields. updateDateFormatText and updateNumberFormatText overwrite their text
     * whenever the locale or a style changes.
     */
    JFormattedTextField textCheckDate;
    JFormattedTextField textRegisterDate;
    JFormattedTextField textPositiveNumber;
    JFormattedTextField textNegativeNumber;
    /**
     * Backs the HighlightNegatives and Use$InRegister environment keys, as Y/N values.
     */
    JCheckBox checkboxColorNegativeNumbers;
    JCheckBox checkboxUseCurrencySymbols;
    MTabbedPane tabbedPane;
    /**
     * Rows of country name and currency symbol, rebuilt from scratch by updateCurrencyTable on
     * every locale change.
     */
    PropertyTable tableCurrencyNames;
    AvailableTranslationsList listAvailableTranslations;
    CountryCurrencyList listCountryCurrencyList;
    /**
     * updateMonthDayNames casts these models to DefaultListModel, so both lists must keep the
     * models given in initComponents.
     */
    JList listMonth;
    JList listDays;
    JPanel mainDialogPanel;
    ReadOnlyComboBox comboboxCheckDate;
    ReadOnlyComboBox comboboxRegisterDate;
    ReadOnlyComboBox comboboxNumberFormat;
    /**
     * DateFormat style constants produced by LocalizedDataFormatter.stringToDateFormat and passed
     * straight to DateFormat.getDateInstance.
     */
    private int checkDateStyle;
    private int registerDateStyle;
    /**
     * Locale used by every preview. It is first read from SystemLocale, then replaced by the
     * locale list's selection in refreshPanelData.
     */
    private LocaleItem selectedLocaleItem;

    // 0 = number, 1 = integer, 2 = currency, 3 = percent
    protected int numberStyle = 0;

    /**
     * Propagates whatever the superclass constructor or Environment.maybeLoad throws; main wraps
     * construction in a try block for that reason.
     */
    public I18NOptions(String title, Icon icon)
            throws Exception {
        super(title, icon);
        Environment.maybeLoad();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initComponents() {
        // All widgets are created here, before super.initComponents, so the later build steps
        // never see a null field.
        textCheckDate               = new JFormattedTextField();
        textRegisterDate            = new JFormattedTextField();
        textPositiveNumber          = new JFormattedTextField();
        textNegativeNumber          = new JFormattedTextField();
        checkboxColorNegativeNumbers= new JCheckBox();
        checkboxUseCurrencySymbols  = new JCheckBox();
        listMonth                   = new JList(new DefaultListModel());
        listDays                    = new JList(new DefaultListModel());
        mainDialogPanel             = new JPanel(new BorderLayout());
        listCountryCurrencyList     = new CountryCurrencyList();
        // Tab titles use the SystemFont.TAB_TITLE option font instead of the pane's default.
        tabbedPane                  = new MTabbedPane() {
            @Override
            public SystemFont getOptionedFont() {
                return SystemFont.TAB_TITLE;
            }
        };
        // The override reads the tableCurrencyNames field. That field is assigned as soon as this
        // constructor returns, before Swing can ask for scrolling behaviour, and
        // TableUtil.setFillsViewportHeight supplies the answer.
        tableCurrencyNames         = new PropertyTable() {
            @Override
            public boolean getScrollableTracksViewportHeight() {
                return TableUtil.setFillsViewportHeight(tableCurrencyNames);
            }
        };
        tableCurrencyNames.setPaintMarginBackground(false);

        listAvailableTranslations = new AvailableTranslationsList();
        listAvailableTranslations.recalcEditorComponentPrefferedSize();

        // Both date combos share the dateStyles entries, so a selected string always round-trips
        // through stringToDateFormat to a style constant.
        comboboxCheckDate    = new ReadOnlyComboBox(LocalizedDataFormatter.dateStyles);
        comboboxNumberFormat = new ReadOnlyComboBox(LocalizedDataFormatter.numberStyles);
        comboboxRegisterDate = new ReadOnlyComboBox(LocalizedDataFormatter.dateStyles);

        comboboxCheckDate.recalcEditorComponentPrefferedSize();
        comboboxNumberFormat.recalcEditorComponentPrefferedSize();
        comboboxRegisterDate.recalcEditorComponentPrefferedSize();

        // Runs last so that any superclass setup sees fully created fields.
        super.initComponents();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JComponent createContentPanel() throws HeadlessException {
        // Any failure while building is shown in an ExceptionDialog, and an empty panel is
        // returned so the dialog can still open.
        try {
            return createI18nPanel(this);
        } catch (Exception e) {
            ExceptionDialog.showException(e);
            return new JPanel();
        }
    }

    /**
     * page receives the property-change notifications; only the final button event is guarded
     * against a null page. Listeners are attached here, before createPanel runs, so selections
     * that createPanel makes can reach them.
     */
    public JComponent createI18nPanel(final AbstractDialogPage page) {
        UiUtil.setDialogFormComponentBorder(textCheckDate);
        UiUtil.setDialogFormComponentBorder(textRegisterDate);
        UiUtil.setDialogFormComponentBorder(textPositiveNumber);
        UiUtil.setDialogFormComponentBorder(textNegativeNumber);

        UiUtil.setDialogFormComponentBorder(comboboxCheckDate,   1, 4);
        UiUtil.setDialogFormComponentBorder(comboboxRegisterDate,1, 4);
        UiUtil.setDialogFormComponentBorder(comboboxNumberFormat,1, 4);
        UiUtil.setDialogFormComponentBorder(listCountryCurrencyList,   1, 4);
        UiUtil.setDialogFormComponentBorder(listMonth,           1, 4);
        UiUtil.setDialogFormComponentBorder(listDays,            1, 4);
        // Styles are read before any listener or preview exists, so the first refreshPanelData has
        // valid styles to format with.
        checkDateStyle = LocalizedDataFormatter.stringToDateFormat(Environment.getProperty("CheckDateFormat"));
        registerDateStyle = LocalizedDataFormatter.stringToDateFormat(Environment.getProperty("RegisterDateFormat"));
        // Provisional value: refreshPanelData overwrites it with the locale list's selection
        // before any preview is drawn.
        selectedLocaleItem = new LocaleItem(Environment.getProperty("SystemLocale"));
        /*
            ***********************************************************************************************************
            *   CREATE COMPONENT LISTENERS
            ***********************************************************************************************************
         */
        checkboxColorNegativeNumbers.setOpaque(false);
        checkboxUseCurrencySymbols.setOpaque(false);
        // Preselects the system locale when StringUtils.isValid accepts its country code, and
        // otherwise the default US locale. This runs before the listener is added, so it fires no
        // SystemLocale change.
        listCountryCurrencyList.setSelectedItem(StringUtils.isValid(I18n.getSystemLocale().getCountry()) ? new LocaleItem(I18n.getSystemLocale()) : new LocaleItem(I18n.getDefaultUSLocale()));
        // ItemListener also receives DESELECTED for the old item, so the SELECTED filter makes
        // each change run once. refreshPanelData must come first because it updates
        // selectedLocaleItem, which makes the fired SystemLocale value the new one.
        // syncupTranlsatedFile may then switch the translation list and trigger that list's own
        // listener.
        listCountryCurrencyList.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    refreshPanelData();
                    syncupTranlsatedFile();
                    fireEnvironmentPropertyChange(page, "SystemLocale", selectedLocaleItem.optionString());
                }
            }
        });
        // The stored value is selected before the listener is attached, so restoring it does not
        // echo a CheckDateFormat change back to the page.
        comboboxCheckDate.setSelectedItem(Environment.getProperty("CheckDateFormat"));
        comboboxCheckDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String selected = (String)((JComboBox)e.getSource()).getSelectedItem();
                // Recomputes the style from the chosen label, then redraws both date previews,
                // because updateDateFormatText always formats both fields.
                checkDateStyle = LocalizedDataFormatter.stringToDateFormat(selected);
                updateDateFormatText();
                fireEnvironmentPropertyChange(page, "CheckDateFormat", selected);
            }
        });
        // Same ordering as the check-date combo: restore first, then listen, so the initial
        // selection fires nothing.
        comboboxRegisterDate.setSelectedItem(Environment.getProperty("RegisterDateFormat"));
        comboboxRegisterDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String selected = (String)((JComboBox)e.getSource()).getSelectedItem();
                registerDateStyle = LocalizedDataFormatter.stringToDateFormat(selected);
                updateDateFormatText();
                fireEnvironmentPropertyChange(page, "RegisterDateFormat", selected);
            }
        });
        // Number style only drives the preview. No environment key is fired, and the combo is not
        // preset, so numberStyle starts at 0 (plain number).
        comboboxNumberFormat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // stringToNumberFormat maps the label to 0 to 3 with the meanings listed on
                // numberStyle, and updateNumberFormatText switches on that value.
                numberStyle = LocalizedDataFormatter.stringToNumberFormat((String)((JComboBox)e.getSource()).getSelectedItem());
                updateNumberFormatText();
            }
        });
        // Preset before the listener is attached, so the stored value is not re-fired on build.
        checkboxColorNegativeNumbers.setSelected(Environment.getBooleanProperty("HighlightNegatives"));
        checkboxColorNegativeNumbers.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Fires on both check and uncheck, sending the current state converted by
                // convertBooleanToYN.
                fireEnvironmentPropertyChange(page, "HighlightNegatives", StringUtils.convertBooleanToYN(checkboxColorNegativeNumbers.isSelected()));
            }
        });
        // Same restore-then-listen order as the negatives checkbox, for the Use$InRegister key.
        checkboxUseCurrencySymbols.setSelected(Environment.getBooleanProperty("Use$InRegister"));
        checkboxUseCurrencySymbols.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                fireEnvironmentPropertyChange(page, "Use$InRegister", StringUtils.convertBooleanToYN(checkboxUseCurrencySymbols.isSelected()));
            }
        });
        // Reacts only to the newly selected pack. A property change, plus a flag on MoneyView
        // saying the application must reboot, is raised only when the pack's name differs from the
        // stored SelectedLanguagePack or no valid name is stored. Re-selecting the current pack
        // therefore costs nothing.
        listAvailableTranslations.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    TranslatedFileProperty properties = (TranslatedFileProperty)((JComboBox)evt.getSource()).getSelectedItem();
                    if (!StringUtils.isValid(Environment.getProperty("SelectedLanguagePack")) ||
                            !Environment.getProperty("SelectedLanguagePack").equals(properties.getName())) {
                        fireEnvironmentPropertyChange(page, "SelectedLanguagePack", properties.getName());
                        MoneyView.getInstance().setNeedApplicationReboot(true);
                    }
                }
            }
        });
        /*
            ***********************************************************************************************************
            *   END CREATE COMPONENT LISTENERS
            ***********************************************************************************************************
         */
        mainDialogPanel.add(createPanel(), BorderLayout.CENTER);
        // Runs after the panel is added, so the month, day, format and currency widgets are filled
        // in their final place. It also sets the panel's component orientation from the locale.
        refreshPanelData();
        if (page != null) {
            // Sends the page an APPLY button event once building is done; skipped when no page was
            // passed.
            page.fireButtonEvent(3302, "APPLY");
        }
        return mainDialogPanel;
    }

    /**
     * Lays out a 12-column by 18-row form in which odd rows are 4DLU spacers. currentRow starts at
     * 2 and steps by 2, giving: locale label row 2, locale list 4, translations label 6,
     * translations list 8, sample panel 10, override checkbox 12, time zone list 14. The tab pane
     * is placed at the fixed row 16.
     */
    public JPanel createPanel() {
        MJLabel      labelLocale           = new MJLabel();
        MJLabel      labelTranslatedFiles   = new MJLabel();
        // Local rather than a field, and final so that the two listeners below can reach it.
        final AvailableTimeZoneList timeZoneList = new AvailableTimeZoneList();

        PanelBuilder builder = UiUtil.getFormBuilder("FILL:MIN(6DLU;DEFAULT):NONE,FILL:MIN(10DLU;DEFAULT):NONE,FILL:MAX(20DLU;DEFAULT):NONE,FILL:MAX(30DLU;DEFAULT):NONE,FILL:MIN(4DLU;DEFAULT):NONE,FILL:MAX(30DLU;DEFAULT):NONE,FILL:MAX(10DLU;DEFAULT):NONE,FILL:MAX(10DLU;DEFAULT):NONE,FILL:MIN(10DLU;PREF):NONE,FILL:MIN(10DLU;PREF):NONE,FILL:MAX(10DLU;DEFAULT):GROW(1.0),LEFT:MIN(4DLU;DEFAULT):NONE"
                ,"CENTER:MIN(4DLU;PREF):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,TOP:MAX(12DLU;PREF):NONE,CENTER:MIN(4DLU;DEFAULT):NONE,TOP:MAX(12DLU;PREF):NONE,TOP:MAX(12DLU;PREF):NONE,FILL:DEFAULT::GROW(1.0),FILL:MIN(350DLU;DEFAULT):GROW(1.0),CENTER:MIN(4DLU;DEFAULT):GROW(1.0)"
        );

        CellConstraints cc = new CellConstraints();
        int currentRow = 2;

        // createI18nPanel calls this after attaching the translation listener, so this selection
        // can reach it. A pack matching the stored name fires nothing. When no pack matches
        // (null), the system pack is selected instead, and this fires a change if its name differs
        // from the stored one.
        TranslatedFileProperty translatedFileProperty = AvailableTranslationsList.getTranslatedFilePropertyFromPack(Environment.getProperty("SelectedLanguagePack"));
        listAvailableTranslations.setSelectedItem(translatedFileProperty == null ? AvailableTranslationsList.getSystemTranslatedPack() : translatedFileProperty);

        labelLocale.setText(I18n.getString("dialog.options.languages.labellocale",      "Please select your language and country:"));        builder.add(labelLocale, cc.xywh(2, currentRow, 10, 1));
        builder.add(listCountryCurrencyList,     cc.xywh(2, currentRow += 2, 9, 1));
        labelTranslatedFiles.setText(I18n.getString("dialog.options.languages.labeltranslatedfiles", "Please select translated application file:"));       builder.add(labelTranslatedFiles, cc.xywh(2, currentRow += 2, 10, 1));
        builder.add(listAvailableTranslations,   cc.xywh(2, currentRow += 2, 8, 1));
        builder.add(listAvailableTranslations.buildSamplePanel(),        cc.xywh(3, currentRow += 2, 7, 1));
        //  timezone options
        final JCheckBox boxOverrideTimeZone     = new JCheckBox();
        // Toggling the override enables or disables the zone list and reports OverrideTZ as Y or
        // N.
        boxOverrideTimeZone.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                timeZoneList.setEnabled(boxOverrideTimeZone.isSelected());
                fireEnvironmentPropertyChange(I18NOptions.this, "OverrideTZ", StringUtils.convertBooleanToYN(boxOverrideTimeZone.isSelected()));
            }
        });
        builder.add(UiUtil.createLabeledCheckbox(boxOverrideTimeZone, I18n.getString("dialog.options.languages.overridetz", "Override system timezone:"), Environment.getBooleanProperty("OverrideTZ", false)), cc.xywh(2, currentRow += 2, 10, 1));
        // Reports the selected zone's ID string (for example "Europe/Paris") as UserTZ, only for
        // the SELECTED half of a change.
        timeZoneList.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    TimeZoneItem timeZoneItem = (TimeZoneItem)timeZoneList.getSelectedItem();
                    fireEnvironmentPropertyChange(I18NOptions.this, "UserTZ", timeZoneItem.getTimeZone().getID());
                }
            }
        });
        // The stored zone is restored only when the override is on and UserTZ is valid. The
        // listener above is already attached, so restoring can re-fire UserTZ with the same ID.
        if (Environment.getBooleanProperty("OverrideTZ", false) && StringUtils.isValid(Environment.getProperty("UserTZ"))) {
            timeZoneList.setSelectedItem(Environment.getProperty("UserTZ"));
        }
        builder.add(timeZoneList,            cc.xywh(2, currentRow += 2, 10, 1));
        // Enablement is set directly from the stored flag, so it does not depend on whether the
        // checkbox listener fired during setup.
        timeZoneList.setEnabled(Environment.getBooleanProperty("OverrideTZ", false));

        // The third tab wraps the currency table through TableUtil rather than a panel builder.
        tabbedPane.addTab(I18n.getString("dialog.options.languages.tab.dateformats", "Date Formats"),          null, createDateFormatTab());
        tabbedPane.addTab(I18n.getString("dialog.options.languages.tab.numberformats", "Number Formats"),       null, createNumberFormatTab());
        tabbedPane.addTab(I18n.getString("dialog.options.languages.tab.currencyformats", "Currency Formats"),     null, TableUtil.wrapTable(tableCurrencyNames));
        // listener
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                repaintTabs(tabbedPane);
            }
        });
        repaintTabs(tabbedPane);

        // Fixed row 16, which follows the time zone list at row 14 and its spacer row 15.
        builder.add(tabbedPane,               cc.xywh(2, 16, 10, 1));

        // Applies fill components to columns 1 to 12 and rows 1 to 14 of the form.
        UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 });

        return builder.getPanel();
    }

    /**
     * Trace of the rows: the combos sit at rows 4 and 8 (currentRow 4, then +4), with previews
     * beside them in column 6. currentRow is then reset to 2 for the check label, and +4 steps put
     * the register label at row 6 and the month and day labels at row 10. The two lists start at
     * row 12 and span rows 12 to 13; row 13 is the growing 60DLU row, so the lists take the spare
     * height.
     */
    public JPanel createDateFormatTab() {
        MJLabel labelCheckDate           = new MJLabel();
        MJLabel labelCheckRegister       = new MJLabel();

        //  Create Panel Object
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:MIN(4DLU;DEFAULT):NONE,FILL:MIN(20DLU;PREF):NONE,FILL:MAX(40DLU;PREF):NONE,FILL:MAX(40DLU;PREF):NONE,FILL:DEFAULT:NONE,FILL:MIN(20DLU;PREF):NONE,FILL:MAX(40DLU;PREF):NONE,FILL:MAX(40DLU;PREF):NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:MIN(4DLU;DEFAULT):NONE",
                "CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,TOP:MAX(10DLU;PREF):NONE,FILL:MIN(60DLU;PREF):GROW(1.0),TOP:4DLU,TOP:4DLU",
                new PatternedPanel(false)
        );

        CellConstraints cc = new CellConstraints();

        //  Create Layout Constraints
        int currentRow = 4;
        builder.add(comboboxCheckDate,           cc.xywh(2, currentRow, 3, 1));
        builder.add(comboboxRegisterDate,        cc.xywh(2, currentRow += 4, 3, 1));
        builder.add(textCheckDate,               cc.xywh(6, 4, 5, 1));
        builder.add(textRegisterDate,            cc.xywh(6, 8, 5, 1));
        labelCheckDate.setText(I18n.getString("dialog.options.languages.labelcheckdate",    "How would you like the dates to be displayed on checks:"));                        builder.add(labelCheckDate, cc.xywh(2, currentRow = 2, 9, 1));
        labelCheckRegister.setText(I18n.getString("dialog.options.languages.labelcheckregister",    "How would you like the dates to be displayed in the check register:"));    builder.add(labelCheckRegister, cc.xywh(2, currentRow+=4, 9, 1));

        MJLabel labelMonth = new MJLabel();
        labelMonth.setText(I18n.getString("dialog.options.languages.labelmonthnames", "Month Names:"));                                      builder.add(labelMonth, cc.xywh(2, currentRow+=4, 3, 1));
        MJLabel labelDay = new MJLabel();
        labelDay.setText("");
        labelDay.setText(I18n.getString("dialog.options.languages.labeldaynames", "Day Names:"));                                          builder.add(labelDay, cc.xywh(6, currentRow, 3, 1));
        JScrollPane scrollPaneMonth = new JScrollPane();
        scrollPaneMonth.setViewportView(listMonth);
        scrollPaneMonth.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPaneMonth.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Applies the Mac Widgets iApp scroll bar look to this pane.
        IAppWidgetFactory.makeIAppScrollPane(scrollPaneMonth);
        scrollPaneMonth.setBorder(new LineBorder(Color.gray));
        builder.add(scrollPaneMonth, cc.xywh(2, currentRow+=2, 3, 2 ));
        JScrollPane scrollPaneDay = new JScrollPane();
        scrollPaneDay.setViewportView(listDays);
        scrollPaneDay.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPaneDay.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        IAppWidgetFactory.makeIAppScrollPane(scrollPaneDay);
        // Day list shares the month list's rows 12 to 13 but sits in column 6, beside it.
        builder.add(scrollPaneDay, cc.xywh(6, currentRow, 3, 2));

        UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 });

        return builder.getPanel();
    }

    /**
     * Rows step by 2 from 4: format combo row 4, with its label placed at the fixed row 2. Then
     * positive label 6, positive field 8, negative label 10, negative field 12, highlight checkbox
     * 14, currency-symbol checkbox 16. Row 17 grows to absorb spare height.
     */
    public JPanel createNumberFormatTab() {
        MJLabel labelNumberFormat        = new MJLabel();
        MJLabel labelPositiveNumber      = new MJLabel();
        MJLabel labelNegativeNumber      = new MJLabel();

        PanelBuilder builder = UiUtil.getFormBuilder("FILL:DEFAULT:NONE,FILL:MAX(60DLU;DEFAULT):NONE,FILL:MAX(20DLU;PREF):NONE,FILL:MAX(40DLU;DEFAULT):NONE,FILL:DEFAULT:GROW(1.0)"
                ,"CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):GROW(1.0)",new PatternedPanel(false)
        );

        CellConstraints cc = new CellConstraints();
        int currentRow = 4;

        builder.add(comboboxNumberFormat, cc.xywh(2, currentRow, 3, 1));
        labelNumberFormat.setText(I18n.getString("dialog.options.languages.labelnumberformat",    "How would you like the dates to be displayed in the check register:"));        builder.add(labelNumberFormat, cc.xywh(2, 2, 4, 1));
        labelPositiveNumber.setText(I18n.getString("dialog.options.languages.labelpositivenumber",    "Positive number:"));                                                                                   builder.add(labelPositiveNumber, cc.xywh(2, currentRow+=2, 4, 1));
        builder.add(textPositiveNumber, cc.xywh(2, currentRow+=2, 3, 1));
        labelNegativeNumber.setText(I18n.getString("dialog.options.languages.labelnegativenumber",    "Negative number:"));                                                                                   builder.add(labelNegativeNumber, cc.xywh(2, currentRow+=2, 4, 1));
        builder.add(textNegativeNumber, cc.xywh(2, currentRow+=2, 3, 1));
        checkboxColorNegativeNumbers.setText(I18n.getString("dialog.options.languages.colornegativenumbers",    "Highlight negative numbers with color"));                                              builder.add(checkboxColorNegativeNumbers, cc.xywh(2, currentRow+=2, 4, 1));
        checkboxUseCurrencySymbols.setText(I18n.getString("dialog.options.languages.usecurrencysymbols",    "Use currency symbols in the check register"));                                             builder.add(checkboxUseCurrencySymbols, cc.xywh(2, currentRow+=2, 4, 1));

        UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17 });

        return builder.getPanel();
    }

    /**
     * The locale must be read first, because each update method formats with selectedLocaleItem.
     * Orientation is applied last, to the whole panel, so right-to-left locales mirror every
     * widget at once.
     */
    private void refreshPanelData() {
        selectedLocaleItem = (LocaleItem)listCountryCurrencyList.getSelectedItem();
        updateMonthDayNames();
        updateDateFormatText();
        updateNumberFormatText();
        updateCurrencyTable();
        mainDialogPanel.applyComponentOrientation(selectedLocaleItem.getOrientation());
    }

    /**
     * Matches the selected locale's language code against each pack's ISO language; for example, a
     * locale with language "de" selects the pack reporting "de". An invalid code leaves the
     * translation list untouched. The loop does not break, so if several packs share a language
     * the last one stays selected. If none matches, the system pack is selected.
     */
    private void syncupTranlsatedFile() {
        String newLanguage = ((LocaleItem)listCountryCurrencyList.getSelectedItem()).getLocale().getLanguage();
        if (!StringUtils.isValid(newLanguage)) {
            return ;
        }
        boolean foundLanguagePack = false;
        for (int i = 0;i < listAvailableTranslations.getModel().getSize();i ++) {
            TranslatedFileProperty translatedFileProperty = (TranslatedFileProperty)listAvailableTranslations.getModel().getElementAt(i);
            if (newLanguage.equals(translatedFileProperty.getISOLanguage())) {
                foundLanguagePack = true;
                listAvailableTranslations.setSelectedItem(translatedFileProperty);
            }
        }
        if (!foundLanguagePack) {
            listAvailableTranslations.setSelectedItem(AvailableTranslationsList.getSystemTranslatedPack());
        }
    }

    /**
     * Formats the current moment with both stored styles in the selected locale. For example,
     * DateFormat.SHORT gives a numeric form and DateFormat.LONG spells out the month name.
     */
    private void updateDateFormatText() {
        Date d = new Date();
        DateFormat checkFormat = DateFormat.getDateInstance(checkDateStyle, selectedLocaleItem.getLocale());
        DateFormat registerFormat = DateFormat.getDateInstance(registerDateStyle, selectedLocaleItem.getLocale());
        textCheckDate.setText(checkFormat.format(d));
        textRegisterDate.setText(registerFormat.format(d));
    }

    /**
     * The sample is parsed with the US number format so that '.' is always read as the decimal
     * separator, whatever locale was chosen. It is then re-formatted in the selected locale and
     * style.
     */
    private void updateNumberFormatText() {
        NumberFormat nf = NumberFormat.getNumberInstance(I18n.getDefaultUSLocale());
        Number positiveNumber = null, negativeNumber = null;
        String num = "1234567.89";
        try {
            positiveNumber = nf.parse(num);
            negativeNumber = nf.parse("-" + num);
        } catch (ParseException ignored) {
            System.out.println(StringUtils.getStackTrace(ignored));
        }
        // Worked cases for 1234567.89 in the US locale. Style 0 gives 1,234,567.89. Style 1 rounds
        // to 1,234,568. Style 2 gives $1,234,567.89. Style 3 multiplies by 100, giving
        // 123,456,789%. A German locale with style 0 gives 1.234.567,89.
        switch (numberStyle) {
            case 1:
                nf = NumberFormat.getIntegerInstance(selectedLocaleItem.getLocale());
                    break;
            case 2:
                nf = NumberFormat.getCurrencyInstance(selectedLocaleItem.getLocale());
                    break;
            case 3:
                nf = NumberFormat.getPercentInstance(selectedLocaleItem.getLocale());
                    break;
            default:
                    nf = NumberFormat.getNumberInstance(selectedLocaleItem.getLocale());
                        break;
        }
        textPositiveNumber.setText(nf.format(positiveNumber));
        textNegativeNumber.setText(nf.format(negativeNumber));
    }

    private void updateMonthDayNames() {
        // FULL style is requested only as a route to the locale's DateFormatSymbols, reached
        // through the SimpleDateFormat cast.
        DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, selectedLocaleItem.getLocale());

        DefaultListModel monthModel = (DefaultListModel)listMonth.getModel();
        DefaultListModel dayModel   = (DefaultListModel)listDays.getModel();

        // Cleared first, so a locale switch replaces the names instead of appending a second set.
        monthModel.clear();
        dayModel.clear();

        DateFormatSymbols dfs = ((SimpleDateFormat)df).getDateFormatSymbols();
        // getMonths yields 13 entries, the 13th empty for the Gregorian calendar. getWeekdays
        // yields 8, with an empty entry at index 0 because Calendar.SUNDAY is 1. Every entry is
        // added, including the blank ones.
        String month[] = dfs.getMonths();
        String days[]  = dfs.getWeekdays();
        for(String s : month) {
            monthModel.addElement(s);
        }
        for (String s : days) {
            dayModel.addElement(s);
        }
    }

    /**
     * The first property carries the localized "Country" and "Currency Symbol" captions, then one
     * row is added per available locale that has a two-letter country. Locales sharing a country,
     * such as en_CA and fr_CA, each add a row, so a country can appear more than once.
     */
    private void updateCurrencyTable() {
        ArrayList<SimpleEnvironmentProperty> list = new ArrayList<SimpleEnvironmentProperty>();
        SimpleEnvironmentProperty property = new SimpleEnvironmentProperty(I18n.getString("dialog.options.languages.country",     "Country"),
                I18n.getString("dialog.options.languages.currsymbol",  "Currency Symbol"), String.class, "Components");
        list.add(property);

        Locale [] locales = Locale.getAvailableLocales();
        for (Locale locale : locales) {
            if (locale.getCountry().length() == 2) {
                try {
                    // Currency.getInstance throws IllegalArgumentException for an unsupported
                    // country, and that locale is skipped. It can return null for a territory
                    // without a currency, which the null check also skips.
                    Currency c = Currency.getInstance(locale);
                    if (c != null) {
                        // Both the country name and the currency symbol are rendered in the
                        // selected locale, so switching locale re-translates the whole table.
                        property = new SimpleEnvironmentProperty(locale.getDisplayCountry(selectedLocaleItem.getLocale()), c.getSymbol(selectedLocaleItem.getLocale()), String.class, "Components");
                        list.add(property);
                    }
                } catch (IllegalArgumentException ignored) {}
            }
        }
        // A new model replaces the old one on each refresh, so no rows carry over between locales.
        StripePropertyTableModel model = new StripePropertyTableModel(list);
        tableCurrencyNames.setModel(model);
        tableCurrencyNames.setPreferredScrollableViewportSize(new Dimension(400, 600));
        tableCurrencyNames.expandFirstLevel();
        // Constructing PropertyTableSearchable attaches search to the table, so the object need
        // not be kept. setRecursive lets a search reach rows nested below the first level.
        PropertyTableSearchable searchable = new PropertyTableSearchable(tableCurrencyNames);
        searchable.setRecursive(true);
    }

    /**
     * Standalone harness that shows the page in a 500x450 frame. The process exits when the window
     * closes. Any failure is both shown in an ExceptionDialog and printed to standard output.
     */
    public static void main(String[] args) {
        try {
            // Library registration and look-and-feel setup happen before the page is constructed,
            // so its widgets are created under that look and feel.
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            I18NOptions op = new I18NOptions(I18n.getString("dialog.options.languages", "Languages"), MIconsFactory.getImageIcon("resources/icons/appicons/32x32/localisation.png"));
            // Set after the page's constructor has run, so only reads made later see this
            // transient flag.
            Environment.setTransientProperty("_debug_flag", true);

            JFrame frame = new JFrame();
            frame.setSize(500, 450);
            frame.setLocation(100, 100);
            frame.getContentPane().add(op);
            frame.setVisible(true);
            frame.addWindowListener(
                    new WindowAdapter() {
                        public void windowClosing(WindowEvent evt) {
                            System.exit(0);
                        }
                    }
            );
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
            System.out.println(StringUtils.getStackTrace(e));
        }
    }
}
