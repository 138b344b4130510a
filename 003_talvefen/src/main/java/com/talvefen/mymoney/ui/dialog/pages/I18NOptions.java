/*
 * Builds an options page where the user picks a locale, a translation pack, an optional time zone
 * override and the styles used to show dates and numbers, with live previews of each choice.
 * initComponents creates the shared widgets; createContentPanel calls createI18nPanel, which
 * registers listeners and then lays the page out through createPanel, createDateFormatTab and
 * createNumberFormatTab. Most listeners write a setting back through
 * fireEnvironmentPropertyChange; the number style combo only changes its preview. The fields
 * checkDateStyle, registerDateStyle, numberStyle and selectedLocaleItem hold the current choices,
 * and refreshPanelData recomputes every preview from them. createI18nPanel uses widgets that only
 * initComponents creates, so initComponents must run first. main shows the page on its own in a
 * frame.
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
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.panel.PatternedPanel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.model.SimpleEnvironmentProperty;
import com.talvefen.mymoney.model.StripePropertyTableModel;
import com.talvefen.mymoney.model.TranslatedFileProperty;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.i18n.TimeZoneItem;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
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
 * Options page whose widgets are fields shared between the layout builders and the listeners that
 * keep the previews and environment properties in step.
 */
public class I18NOptions extends AbstractOptionPage {

  JFormattedTextField textCheckDate;
  JFormattedTextField textRegisterDate;
  JFormattedTextField textPositiveNumber;
  JFormattedTextField textNegativeNumber;

  JCheckBox checkboxColorNegativeNumbers;
  JCheckBox checkboxUseCurrencySymbols;

  MTabbedPane tabbedPane;
  PropertyTable tableCurrencyNames;


  AvailableTranslationsList listAvailableTranslations;
  CountryCurrencyList listCountryCurrencyList;

  JList listMonth;
  JList listDays;

  Office2kPanel mainDialogPanel;

  ReadOnlyComboBox comboboxCheckDate;
  ReadOnlyComboBox comboboxRegisterDate;
  ReadOnlyComboBox comboboxNumberFormat;

  /**
   * DateFormat style constant made by LocalizedDataFormatter.stringToDateFormat from the check
   * date combo's string; updateDateFormatText reads it for the check preview.
   */
  private int checkDateStyle;
  /**
   * Same as checkDateStyle, but for the register date combo and preview.
   */
  private int registerDateStyle;
  /**
   * Locale that every preview is built for; refreshPanelData resets it from the country list's
   * selection, replacing the value read from SystemLocale.
   */
  private LocaleItem selectedLocaleItem;
  /**
   * Chooses the formatter in updateNumberFormatText: 0 number, 1 integer, 2 currency, 3 percent,
   * and any other value falls back to number; starts at 0 because no stored setting seeds it.
   */
  protected int numberStyle = 0;

  /**
   * Calls maybeLoad on the view's environment after the superclass constructor; the panel later
   * reads CheckDateFormat, RegisterDateFormat, SystemLocale and other properties from that
   * environment.
   */
  public I18NOptions(String name, Icon icon, MoneyView myView) throws Exception {
    super(name, icon, myView);
    myView.getEnvironment().maybeLoad();
  }

  /**
   * Creates every widget field, then calls super.initComponents last, so anything that step
   * reaches finds the fields already assigned.
   */
  public void initComponents(MoneyView view) {
    moneyView = view;
    textCheckDate = new JFormattedTextField();
    textRegisterDate = new JFormattedTextField();
    textPositiveNumber = new JFormattedTextField();
    textNegativeNumber = new JFormattedTextField();
    checkboxColorNegativeNumbers = new JCheckBox();
    checkboxUseCurrencySymbols = new JCheckBox();
    // Both lists get a DefaultListModel because updateMonthDayNames casts their models to that
    // type in order to clear and refill them.
    listMonth = new JList(new DefaultListModel());
    listDays = new JList(new DefaultListModel());
    mainDialogPanel = new Office2kPanel(new BorderLayout());

    listCountryCurrencyList = new CountryCurrencyList(view);
    tabbedPane = new MTabbedPane(view) {
      public SystemFontEnum getOptionedFont() {
        return SystemFontEnum.TAB_TITLE;
      }
    };

    // The anonymous override reads the field tableCurrencyNames, which is assigned by the time
    // Swing asks for viewport tracking, and returns whatever TableUtil.setFillsViewportHeight
    // gives for it.
    tableCurrencyNames = new PropertyTable() {
      public boolean getScrollableTracksViewportHeight() {
        return TableUtil.setFillsViewportHeight(tableCurrencyNames);
      }
    };
    tableCurrencyNames.setPaintMarginBackground(false);
    
    listAvailableTranslations = new AvailableTranslationsList(view);
    listAvailableTranslations.recalcEditorComponentPrefferedSize();
    
    
    // Both date combos list the same LocalizedDataFormatter.dateStyles strings; their listeners
    // turn the chosen string back into a style constant.
    comboboxCheckDate = new ReadOnlyComboBox(LocalizedDataFormatter.dateStyles, view);
    comboboxNumberFormat = new ReadOnlyComboBox(LocalizedDataFormatter.numberStyles, view);
    comboboxRegisterDate = new ReadOnlyComboBox(LocalizedDataFormatter.dateStyles, view);


    comboboxCheckDate.recalcEditorComponentPrefferedSize();
    comboboxNumberFormat.recalcEditorComponentPrefferedSize();
    comboboxRegisterDate.recalcEditorComponentPrefferedSize();

    super.initComponents(view);

  }

  /**
   * Any exception while building is shown in ExceptionDialog, and an empty Office2kPanel is
   * returned so the dialog still gets a content panel.
   */
  public JComponent createContentPanel() throws HeadlessException {
    try {
      return createI18nPanel(this);
    } catch (Exception e) {
      ExceptionDialog.showException(e);
      return new Office2kPanel();
    }
  }

  /**
   * Reads the stored styles, sets each widget's first value, registers the listeners, builds the
   * layout, fills the previews, and finally fires button event 3302 with "APPLY" on the page when
   * one is given.
   */
  public JComponent createI18nPanel(final AbstractDialogPage page) {

    UiUtil.setDialogFormComponentBorder(textCheckDate);
    UiUtil.setDialogFormComponentBorder(textRegisterDate);
    UiUtil.setDialogFormComponentBorder(textPositiveNumber);
    UiUtil.setDialogFormComponentBorder(textNegativeNumber);
    UiUtil.setDialogFormComponentBorder(comboboxCheckDate, 1, 4);
    UiUtil.setDialogFormComponentBorder(comboboxRegisterDate, 1, 4);
    UiUtil.setDialogFormComponentBorder(comboboxNumberFormat, 1, 4);
    UiUtil.setDialogFormComponentBorder(listCountryCurrencyList, 1, 4);
    UiUtil.setDialogFormComponentBorder(listMonth, 1, 4);
    UiUtil.setDialogFormComponentBorder(listDays, 1, 4);

    // The stored format strings become style constants here so the first preview matches the saved
    // settings.
    checkDateStyle =
        LocalizedDataFormatter.stringToDateFormat(
            moneyView.getEnvironment().getProperty("CheckDateFormat"));
    registerDateStyle =
        LocalizedDataFormatter
            .stringToDateFormat(moneyView.getEnvironment().getProperty("RegisterDateFormat"));
    // Read from SystemLocale, but refreshPanelData near the end overwrites this with the country
    // list's selection.
    selectedLocaleItem =
        new LocaleItem(moneyView
            .getEnvironment().getProperty("SystemLocale"));

    //controls
    checkboxColorNegativeNumbers.setOpaque(false);
    checkboxUseCurrencySymbols.setOpaque(false);

    // The first country comes from the system Swing locale when it has a non-empty country and
    // falls back to the default US locale otherwise, not from the SystemLocale value read above;
    // it is set before the listener is added, so it fires no property change.
    listCountryCurrencyList.setSelectedItem(
        StringUtils.isValid(I18n.getSystemSwingLocale().getCountry()) ? new LocaleItem(I18n
            .getSystemSwingLocale()) : new LocaleItem(I18n.getDefaultUSLocale()));

    // A selection change sends a DESELECTED and a SELECTED event, so acting only on SELECTED runs
    // this once; refreshPanelData must come first because it updates selectedLocaleItem, whose
    // optionString is then saved.
    listCountryCurrencyList.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          refreshPanelData();
          syncupTranlsatedFile();
          fireEnvironmentPropertyChange(page, "SystemLocale",
              selectedLocaleItem.optionString());
        }
      }
    });
    // The selection is set before the listener is added, so restoring the saved value does not
    // fire an action event back into the environment.
    comboboxCheckDate.setSelectedItem(moneyView.getEnvironment().getProperty("CheckDateFormat"));
    comboboxCheckDate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String selected = (String) ((JComboBox) e.getSource()).getSelectedItem();
        checkDateStyle = LocalizedDataFormatter.stringToDateFormat(selected);
        updateDateFormatText();
        fireEnvironmentPropertyChange(page, "CheckDateFormat", selected);
      }
    });
    comboboxRegisterDate
        .setSelectedItem(moneyView.getEnvironment().getProperty("RegisterDateFormat"));
    comboboxRegisterDate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String selected = (String) ((JComboBox) e.getSource()).getSelectedItem();
        registerDateStyle = LocalizedDataFormatter.stringToDateFormat(selected);
        updateDateFormatText();
        fireEnvironmentPropertyChange(page, "RegisterDateFormat", selected);
      }
    });
    // Only the preview changes here; no environment property is written, and this combo is never
    // seeded from a stored value.
    comboboxNumberFormat.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        numberStyle =
            LocalizedDataFormatter.stringToNumberFormat((String) ((JComboBox) e.getSource())
                .getSelectedItem());
        updateNumberFormatText();
      }
    });
    // Seeded before its listener is added, so loading the saved flag does not write it back.
    checkboxColorNegativeNumbers.setSelected(moneyView
        .getEnvironment().getBooleanProperty("HighlightNegatives"));
    checkboxColorNegativeNumbers.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // The boolean is stored as a Y/N string through convertBooleanToYN, the same form used for
        // Use$InRegister and OverrideTZ.
        fireEnvironmentPropertyChange(page, "HighlightNegatives",
            StringUtils.convertBooleanToYN(checkboxColorNegativeNumbers.isSelected()));
      }
    });
    checkboxUseCurrencySymbols.setSelected(moneyView
        .getEnvironment().getBooleanProperty("Use$InRegister"));
    checkboxUseCurrencySymbols.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        fireEnvironmentPropertyChange(page, "Use$InRegister",
            StringUtils.convertBooleanToYN(checkboxUseCurrencySymbols.isSelected()));
      }
    });

    // Writes SelectedLanguagePack and flags a restart only when the stored pack is missing or
    // differs from the chosen name, so picking the current pack again does nothing. Because
    // createPanel and syncupTranlsatedFile select items after this listener is added, their
    // selections also pass through it; for example, with no stored pack, the system pack chosen in
    // createPanel is saved and the restart flag is set.
    listAvailableTranslations.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          TranslatedFileProperty item = (TranslatedFileProperty) ((JComboBox) e.getSource()).getSelectedItem();
          if(!StringUtils.isValid(moneyView.getEnvironment().getProperty("SelectedLanguagePack")) || !moneyView.getEnvironment().getProperty("SelectedLanguagePack").equals(item.getName())){
              fireEnvironmentPropertyChange(page, "SelectedLanguagePack", item.getName());
              moneyView.setNeedApplicationReboot(true);
          }
        }
      }
    });


    //render

    mainDialogPanel.add(createPanel(), BorderLayout.CENTER);

    // Runs after the layout is built so the previews are filled and the locale's orientation
    // reaches every component now inside mainDialogPanel.
    refreshPanelData();

    if (page != null) {
      // page may be null, so the event is only fired when a dialog page is passed in.
      page.fireButtonEvent(3302, "APPLY");
    }
    
    return mainDialogPanel;

  }

  /**
   * Lays out the locale list, translation list with its sample panel, time zone override and the
   * three format tabs in one form.
   */
  public JPanel createPanel() {
    PanelBuilder pb;
    CellConstraints cc;
    MJLabel labelLocale;
    MJLabel labelTranslatedFiles;

    labelLocale = new MJLabel();
    labelTranslatedFiles = new MJLabel();
    final AvailableTimeZoneList timeZoneList = new AvailableTimeZoneList(moneyView);

    // The form has 12 columns and 18 rows; content sits on even rows 2 to 16, odd rows are small
    // gaps, and column 11 and rows 16 to 18 take extra space.
    pb = UiUtil.getFormBuilder(
            "FILL:MIN(6DLU;DEFAULT):NONE,FILL:MIN(10DLU;DEFAULT):NONE,FILL:MAX(20DLU;DEFAULT):NONE,FILL:MAX(30DLU;DEFAULT):NONE,FILL:MIN(4DLU;DEFAULT):NONE,FILL:MAX(30DLU;DEFAULT):NONE,FILL:MAX(10DLU;DEFAULT):NONE,FILL:MAX(10DLU;DEFAULT):NONE,FILL:MIN(10DLU;PREF):NONE,FILL:MIN(10DLU;PREF):NONE,FILL:MAX(10DLU;DEFAULT):GROW(1.0),LEFT:MIN(4DLU;DEFAULT):NONE"
            ,
            "CENTER:MIN(4DLU;PREF):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,TOP:MAX(12DLU;PREF):NONE,CENTER:MIN(4DLU;DEFAULT):NONE,TOP:MAX(12DLU;PREF):NONE,TOP:MAX(12DLU;PREF):NONE,FILL:DEFAULT:GROW(1.0),FILL:MIN(350DLU;DEFAULT):GROW(1.0),CENTER:MIN(4DLU;DEFAULT):GROW(1.0)");

    cc = new CellConstraints();

    // The stored pack name is looked up; a null result, such as an unknown or absent name, falls
    // back to the system translation pack below.
    TranslatedFileProperty prop =
        AvailableTranslationsList.getTranslatedFilePropertyFromPack(moneyView
            .getEnvironment().getProperty("SelectedLanguagePack"));


    listAvailableTranslations
        .setSelectedItem((prop == null) ? AvailableTranslationsList.getSystemTranslatedPack(moneyView) : prop);
    labelLocale
        .setText(I18n.getString("dialog.options.languages.labellocale",
            "Please select your language and country:"));
    // xywh is column, row, column span, row span; here the label starts at column 2, row 2 and
    // spans 10 columns.
    pb.add(labelLocale, cc.xywh(2, 2, 10, 1));
    pb.add(listCountryCurrencyList, cc.xywh(2, 4, 9, 1));

    labelTranslatedFiles
        .setText(I18n
            .getString("dialog.options.languages.labeltranslatedfiles",
                "Please select translated application file:"));

    pb.add(labelTranslatedFiles, cc.xywh(2, 6, 10, 1));
    pb.add(listAvailableTranslations, cc.xywh(2, 8, 8, 1));
    pb.add(listAvailableTranslations.buildSamplePanel(), cc.xywh(3, 10, 7, 1));

    // Toggling the override enables or disables the time zone list and saves OverrideTZ as Y/N.
    final JCheckBox boxOverrideTimeZone = new JCheckBox();
    boxOverrideTimeZone.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        timeZoneList.setEnabled(boxOverrideTimeZone.isSelected());
        fireEnvironmentPropertyChange(I18NOptions.this,
            "OverrideTZ",
            StringUtils.convertBooleanToYN(boxOverrideTimeZone.isSelected()));
      }
    });

    // The box starts checked only when OverrideTZ is true, with false as the default when it is
    // unset.
    JPanel panelTimeZone =
        (JPanel) UiUtil.createLabeledCheckbox(boxOverrideTimeZone, I18n.getString(
            "dialog.options.languages.overridetz", "Override system timezone:"), moneyView
            .getEnvironment().getBooleanProperty("OverrideTZ", false));

    pb.add(panelTimeZone, cc.xywh(2, 12, 10, 1));

    // Saves the chosen zone's ID string, not its display text, and only on SELECTED so each change
    // writes once.
    timeZoneList.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          fireEnvironmentPropertyChange(I18NOptions.this, "UserTZ",
              ((TimeZoneItem) timeZoneList.getSelectedItem()).getTimeZone().getID());
        }
      }
    });

    // The saved zone is restored only when the override is on and UserTZ is non-empty; otherwise
    // the list keeps its default selection.
    if (moneyView.getEnvironment().getBooleanProperty("OverrideTZ", false) && StringUtils.isValid(moneyView.getEnvironment().getProperty("UserTZ"))) {
      timeZoneList.setSelectedItem(moneyView.getEnvironment().getProperty("UserTZ"));
    }

    pb.add(timeZoneList, cc.xywh(2, 14, 10, 1));
    // The list starts disabled unless OverrideTZ is true, matching the checkbox's first state.
    timeZoneList
        .setEnabled(moneyView.getEnvironment().getBooleanProperty("OverrideTZ", false));

    //create tab's
    tabbedPane.addTab(I18n.getString("dialog.options.languages.tab.dateformats", "Date Formats"),
        null, createDateFormatTab());
    tabbedPane.addTab(I18n.getString("dialog.options.languages.tab.numberformats",
        "Number Formats"), null, createNumberFormatTab());
    tabbedPane.addTab(I18n.getString("dialog.options.languages.tab.currencyformats",
        "Currency Formats"), null, TableUtil.wrapTable(tableCurrencyNames));

    // Tabs are repainted on every tab switch and once up front, so the first tab is drawn before
    // any switch happens.
    tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        tabbedPane.repaintTabs();
      }
    });
    tabbedPane.repaintTabs();

    pb.add(tabbedPane, cc.xywh(2, 16, 10, 1));

    // Fills columns 1 to 12 and rows 1 to 14 of the grid through addFillComponents.
    UiUtil
        .addFillComponents(pb.getPanel(), new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14});
    return pb.getPanel();
  }


  /**
   * Builds the date tab: style combos on the left, formatted previews of today's date on the
   * right, and month and weekday name lists below.
   */
  public JPanel createDateFormatTab() {
    PanelBuilder pb;
    CellConstraints cc;
    MJLabel labelCheckDate;
    MJLabel labelCheckRegister;

    labelCheckDate = new MJLabel();
    labelCheckRegister = new MJLabel();

    // 11 columns and 15 rows; combos and the month list use columns 2 to 4, previews use 6 to 10,
    // and the name lists span rows 12 and 13, where row 13 grows.
    pb = UiUtil.getFormBuilder(
            "FILL:MIN(4DLU;DEFAULT):NONE,FILL:MIN(20DLU;PREF):NONE,FILL:MAX(40DLU;PREF):NONE,FILL:MAX(40DLU;PREF):NONE,FILL:DEFAULT:NONE,FILL:MIN(20DLU;PREF):NONE,FILL:MAX(40DLU;PREF):NONE,FILL:MAX(40DLU;PREF):NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:MIN(4DLU;DEFAULT):NONE",
            "CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,TOP:MAX(10DLU;PREF):NONE,FILL:MIN(60DLU;PREF):GROW(1.0),TOP:4DLU,TOP:4DLU",
            new PatternedPanel(false));

    cc = new CellConstraints();

    pb.add(comboboxCheckDate, cc.xywh(2, 4, 3, 1));
    pb.add(comboboxRegisterDate, cc.xywh(2, 8, 3, 1));
    pb.add(textCheckDate, cc.xywh(6, 4, 5, 1));
    pb.add(textRegisterDate, cc.xywh(6, 8, 5, 1));

    labelCheckDate
        .setText(I18n.getString("dialog.options.languages.labelcheckdate",
            "How would you like the dates to be displayed on checks:"));
    pb.add(labelCheckDate, cc.xywh(2, 2, 9, 1));

    labelCheckRegister
        .setText(I18n
            .getString("dialog.options.languages.labelcheckregister",
                "How would you like the dates to be displayed in the check register:"));
    pb.add(labelCheckRegister, cc.xywh(2, 6, 9, 1));

    MJLabel jlabel1 = new MJLabel();
    jlabel1.setText(I18n.getString("dialog.options.languages.labelmonthnames", "Month Names:"));

    pb.add(jlabel1, cc.xywh(2, 10, 3, 1));

    MJLabel jlabel2 = new MJLabel();
    jlabel2.setText("");
    jlabel2.setText(I18n.getString("dialog.options.languages.labeldaynames", "Day Names:"));

    pb.add(jlabel2, cc.xywh(6, 10, 3, 1));

    JScrollPane jscrollpane1 = new JScrollPane();

    jscrollpane1.setViewportView(listMonth);
    jscrollpane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    jscrollpane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    // The scroll pane is handed to IAppWidgetFactory.makeIAppScrollPane after its scroll bar
    // policies are set.
    IAppWidgetFactory.makeIAppScrollPane(jscrollpane1);
    jscrollpane1.setBorder(new LineBorder(Color.gray));

    pb.add(jscrollpane1, cc.xywh(2, 12, 3, 2));

    JScrollPane jscrollpane2 = new JScrollPane();
    jscrollpane2.setViewportView(listDays);
    jscrollpane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    jscrollpane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    IAppWidgetFactory.makeIAppScrollPane(jscrollpane2);
    pb.add(jscrollpane2, cc.xywh(6, 12, 3, 2));

    UiUtil.addFillComponents(pb.getPanel(), new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});

    return pb.getPanel();
  }


  /**
   * Builds the number tab: the style combo, positive and negative previews, and the two checkboxes
   * whose text is set here.
   */
  public JPanel createNumberFormatTab() {
    PanelBuilder pb;
    CellConstraints cc;
    MJLabel labelNumberFormat;
    MJLabel labelPositiveNumber;
    MJLabel labelNegativeNumber;

    labelNumberFormat = new MJLabel();
    labelPositiveNumber = new MJLabel();
    labelNegativeNumber = new MJLabel();

    // 5 columns and 17 rows; content sits on even rows 2 to 16, and the last row and column take
    // extra space.
    pb = UiUtil.getFormBuilder(
            "FILL:DEFAULT:NONE,FILL:MAX(60DLU;DEFAULT):NONE,FILL:MAX(20DLU;PREF):NONE,FILL:MAX(40DLU;DEFAULT):NONE,FILL:DEFAULT:GROW(1.0)",
            "CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):GROW(1.0)",
            new PatternedPanel(false));


    cc = new CellConstraints();

    pb.add(comboboxNumberFormat, cc.xywh(2, 4, 3, 1));

    labelNumberFormat
        .setText(I18n
            .getString("dialog.options.languages.labelnumberformat",
                "How would you like the numbers to be displayed:"));
    pb.add(labelNumberFormat, cc.xywh(2, 2, 4, 1));

    labelPositiveNumber.setText(I18n.getString("dialog.options.languages.labelpositivenumber", "Positive number:"));
    pb.add(labelPositiveNumber, cc.xywh(2, 6, 4, 1));
    pb.add(textPositiveNumber, cc.xywh(2, 8, 3, 1));

    labelNegativeNumber.setText(I18n.getString("dialog.options.languages.labelnegativenumber", "Negative number:"));
    pb.add(labelNegativeNumber, cc.xywh(2, 10, 4, 1));
    pb.add(textNegativeNumber, cc.xywh(2, 12, 3, 1));

    checkboxColorNegativeNumbers.setText(I18n.getString("dialog.options.languages.colornegativenumbers", "Highlight negative numbers with color"));
    pb.add(checkboxColorNegativeNumbers, cc.xywh(2, 14, 4, 1));

    checkboxUseCurrencySymbols.setText(I18n.getString("dialog.options.languages.usecurrencysymbols", "Use currency symbols in the check register"));
    pb.add(checkboxUseCurrencySymbols, cc.xywh(2, 16, 4, 1));

    UiUtil.addFillComponents(pb.getPanel(), new int[]{1, 2, 3, 4, 5}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17});

    return pb.getPanel();
  }

  /**
   * selectedLocaleItem must be refreshed first because every update method below reads it;
   * orientation is applied last to the whole panel, so a right-to-left locale flips the layout.
   */
  private void refreshPanelData() {
    selectedLocaleItem = (LocaleItem) listCountryCurrencyList.getSelectedItem();
    updateMonthDayNames();
    updateDateFormatText();
    updateNumberFormatText();
    updateCurrencyTable();
    mainDialogPanel.applyComponentOrientation(selectedLocaleItem.getOrientation());
  }

  /**
   * Selects the translation pack whose ISO language matches the chosen locale; an empty language
   * code leaves the current pack untouched.
   */
  private void syncupTranlsatedFile(){
    String newLanguage = ((LocaleItem)listCountryCurrencyList.getSelectedItem()).getLocale().getLanguage();
    
    if(!StringUtils.isValid(newLanguage)){
        return;
    }
    
    boolean foundLanguagePack = false;
    
    // Each match calls setSelectedItem, so when several packs share a language the last one wins;
    // for example, a fr_FR locale gives "fr" and selects a pack reporting "fr". Each selection
    // passes through the translation list's listener.
    for(int i=0;i<listAvailableTranslations.getModel().getSize();i++){
        TranslatedFileProperty translatedFile = (TranslatedFileProperty)listAvailableTranslations.getModel().getElementAt(i);
        if(newLanguage.equals(translatedFile.getISOLanguage())){
            foundLanguagePack = true;
            listAvailableTranslations.setSelectedItem(translatedFile);
        }
    }
    
    // With no matching pack, the system pack is selected instead.
    if(!foundLanguagePack){
        listAvailableTranslations.setSelectedItem(AvailableTranslationsList.getSystemTranslatedPack(moneyView));
    }
    
  }
  /**
   * Formats the current date in the selected locale with both chosen styles; called after a locale
   * change and after either date combo changes.
   */
  private void updateDateFormatText() {

    Date d = new Date();
    DateFormat cdf = DateFormat.getDateInstance(checkDateStyle, selectedLocaleItem.getLocale());
    DateFormat rdf = DateFormat.getDateInstance(registerDateStyle, selectedLocaleItem.getLocale());
    textCheckDate.setText(cdf.format(d));
    textRegisterDate.setText(rdf.format(d));

  }

  /**
   * Builds locale-independent sample values by parsing with the US format, then formats them in
   * the selected locale with the chosen style.
   */
  private void updateNumberFormatText() {


    NumberFormat nf = NumberFormat.getNumberInstance(I18n.getDefaultUSLocale());
    Number p = null;
    Number n = null;
    // Parsing with the US format gives 1234567.89 and -1234567.89; for example, style 1 with a
    // German locale shows "1.234.568" because the integer format rounds, and style 3 in US English
    // shows "123,456,789%".
    String num = "1234567.89";

    try {
      p = nf.parse(num);
      n = nf.parse("-" + num);
    } catch (ParseException ignored) {
      System.out.println(StringUtils.getStackTrace(ignored));
    }

    switch (numberStyle) {
      case 0:
        nf = NumberFormat.getNumberInstance(selectedLocaleItem.getLocale());
        break;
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

    textPositiveNumber.setText(nf.format(p));
    textNegativeNumber.setText(nf.format(n));

  }

  /**
   * Refills both lists from the FULL date format's symbols for the selected locale, clearing the
   * old entries first.
   */
  private void updateMonthDayNames() {
    DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, selectedLocaleItem.getLocale());
    DefaultListModel dlm1 = (DefaultListModel) listMonth.getModel();
    DefaultListModel dlm2 = (DefaultListModel) listDays.getModel();
    dlm1.clear();
    dlm2.clear();

    DateFormatSymbols dfs = ((SimpleDateFormat) df).getDateFormatSymbols();
    // getMonths gives 13 entries, the last usually empty, and getWeekdays is indexed from
    // Calendar.SUNDAY with an empty entry at index 0, so both lists include a blank row.
    String month[] = dfs.getMonths();
    String days[] = dfs.getWeekdays();
    for (int i = 0; i < month.length; i++) {
      String s = month[i];
      dlm1.addElement(s);
    }
    for (int i = 0; i < days.length; i++) {
      String s = days[i];
      dlm2.addElement(s);
    }
  }

  /**
   * Rebuilds the currency table for the selected locale: a first row holding the localized
   * "Country" and "Currency Symbol" headings, then one row per available locale.
   */
  private void updateCurrencyTable() {
    ArrayList<SimpleEnvironmentProperty> list = new ArrayList<SimpleEnvironmentProperty>();

    SimpleEnvironmentProperty property =
        new SimpleEnvironmentProperty(moneyView,
            I18n.getString("dialog.options.languages.country", "Country"),
            I18n.getString("dialog.options.languages.currsymbol", "Currency Symbol"), String.class, "Components");

    list.add(property);

    Locale[] locale = Locale.getAvailableLocales();
    // Only locales with a two-letter country code are used; a country shared by several locales,
    // such as Canada for en_CA and fr_CA, gives one row for each.
    for (Locale locale1 : locale)
      if (locale1.getCountry().length() == 2)
        try {
          // Currency.getInstance returns null for a country with no currency and throws
          // IllegalArgumentException for an unsupported code; both cases are skipped.
          Currency c = Currency.getInstance(locale1);
          if (c != null) {
            // Country name and currency symbol are both shown in the selected locale, not the JVM
            // default.
            property =
                new SimpleEnvironmentProperty(moneyView, locale1
                    .getDisplayCountry(selectedLocaleItem.getLocale()), c.getSymbol(selectedLocaleItem
                    .getLocale()), String.class, "Components");
            list.add(property);
          }
        } catch (IllegalArgumentException ignored) {
        }


    // A new model replaces the old one each time, so earlier rows never remain after a locale
    // change.
    StripePropertyTableModel model = new StripePropertyTableModel(list);

    tableCurrencyNames.setModel(model);
    tableCurrencyNames.setPreferredScrollableViewportSize(new Dimension(400, 600));
    tableCurrencyNames.expandFirstLevel();
    PropertyTableSearchable searchable = new PropertyTableSearchable(tableCurrencyNames);
    // Recursive search lets the searchable match rows nested under the expanded first level.
    searchable.setRecursive(true);
  }

  /**
   * Runs the page alone: sets up the view, license, look and feel and colors, then shows the page
   * in a 500 by 450 frame at (100, 100).
   */
  public static void main(String[] args) {


    try {
      MoneyView myView = SwingMoneyView.createEmptyApplicationView();
      Money.unlockJideLicense();
      Money.registerLookAndFeel(myView.getEnvironment());
      Money.reRegisterSystemColors("HomeStead");

      final I18NOptions op =
          new I18NOptions(I18n.getString("dialog.options.languages", "Languages"), MIconsFactory.getImageIcon(
              "resources/icons/appicons/32x32/localisation.png"), myView);

      // Sets the transient property _debug_flag to true on the view's environment.
      myView.getEnvironment().setTransientProperty("_debug_flag", true);

      JFrame frame = new JFrame();
      frame.setSize(500, 450);
      frame.setLocation(100, 100);
      frame.getContentPane().add(op);
      frame.setVisible(true);

      // Closing the frame exits the JVM, since nothing else owns this stand-alone window.
      frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
          System.exit(0);
        }
      });

    } catch (Exception e) {
      // Startup failures are shown in a dialog and also printed as a stack trace.
      ExceptionDialog.showException(e.getMessage(), e);
      System.out.println(StringUtils.getStackTrace(e));
    }

  }

}
