/*
 * Builds an options page for theme, panel art, panel painting, colored checks, font smoothing and
 * a table of editable system fonts. initComponents creates the controls, fills their combo models
 * and builds the font table, then calls the superclass. createContentPanel reads stored
 * Environment values into those controls, lays them out in two collapsible panes and attaches
 * listeners. Each listener passes a changed setting to the page as an environment property change.
 * Font edits stay in systemFontsList until persistSystemFontsList writes them back to SystemFont.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableSearchable;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.office2003.Office2003Painter;
import com.jidesoft.plaf.office2003.Office2003Theme;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.model.SimpleEnvironmentProperty;
import com.talvefen.mymoney.model.StripePropertyTableModel;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.PanelArtPack;
import com.talvefen.mymoney.shared.options.PanelPaintOptions;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.dialog.PrintCheckDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.bushe.swing.event.EventBus;

public class ThemesOptions extends AbstractOptionPage {

    ReadOnlyComboBox viewerThemes;
    ReadOnlyComboBox viewerInstalledArt;
    ReadOnlyComboBox viewerPanelPaintOptions;
    JCheckBox boxUseNavigatorArt;
    JCheckBox boxUseColoredChecks;
    JCheckBox antiAliasing;
    PropertyTable tableFonts;
    JButton restoreDefaultFontsButton;
    /**
     * Holds one property per SystemFont and is the list given to the table model.
     * rebuildFontsTable refills it and persistSystemFontsList reads the edited values from it.
     */
    ArrayList<SimpleEnvironmentProperty> systemFontsList = new ArrayList<SimpleEnvironmentProperty>();

    /**
     * Environment.maybeLoad runs before any control is built, so the stored settings read later in
     * createContentPanel are available.
     */
    public ThemesOptions(String name, Icon icon) throws Exception {
        super(name, icon);
        Environment.maybeLoad();
    }

    /**
     * Every field that createContentPanel and initEventHandling use is created here, so this must
     * run first. initEventHandling, for example, calls setEnabled on viewerInstalledArt directly.
     */
    public void initComponents() {

        viewerThemes = new ReadOnlyComboBox();
        viewerInstalledArt = new ReadOnlyComboBox();
        viewerPanelPaintOptions = new ReadOnlyComboBox();
        boxUseNavigatorArt = new JCheckBox();
        boxUseColoredChecks = new JCheckBox();
        antiAliasing = new JCheckBox();

        UiUtil.setDialogFormComponentBorder(viewerThemes, 1, 4);
        UiUtil.setDialogFormComponentBorder(viewerInstalledArt, 1, 4);
        UiUtil.setDialogFormComponentBorder(viewerPanelPaintOptions, 1, 4);

        UiUtil.setDialogFormComponentBorder(boxUseNavigatorArt);
        UiUtil.setDialogFormComponentBorder(boxUseColoredChecks);

        // Only theme names are put in the model, so the theme combo's selected item is a String,
        // which the theme listener casts back.
        Collection themes = ((Office2003Painter) Office2003Painter.getInstance()).getAvailableThemes();

        Vector<String> v = new Vector<String>();

        for (Iterator iterator = themes.iterator(); iterator.hasNext();)
            v.add(((Office2003Theme) iterator.next()).getThemeName());

        viewerThemes.setModel(new javax.swing.DefaultComboBoxModel(v));
        viewerInstalledArt.setModel(new DefaultComboBoxModel(PanelArtPack.getAllInstalled()));
        viewerPanelPaintOptions.setModel(new DefaultComboBoxModel(PanelPaintOptions.getAllTypes()));

        // This runs after setModel so each combo measures the items it now holds.
        viewerThemes.recalcEditorComponentPrefferedSize();
        viewerInstalledArt.recalcEditorComponentPrefferedSize();
        viewerPanelPaintOptions.recalcEditorComponentPrefferedSize();

        // The font table is built here because createContentPanel later wraps it in a scroll
        // container.
        createFontsTable(this);

        restoreDefaultFontsButton = NavigatorLinkButton.createHyperlinkButton(I18n.getString("dialog.options.colors.fonts.rebuild", "Restore default Font settings"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/font_go.png"), null);

        // The superclass is called last so that all fields above are already set when it runs.
        super.initComponents();
    }

    /**
     * Each control is preselected from its stored Environment property before initEventHandling
     * runs. Because of that order, loading the initial values does not reach the listeners and
     * sends no property changes.
     */
    public JComponent createContentPanel() throws HeadlessException {

        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.options.colors.general", "Application Look and Feel options"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/color_swatch.png"), "pageThemesInfo");

        // With no stored Theme, the combo starts on Constants.DEFAULT_OFFICE2K_THEME.
        pane1.getContentPane().add(UiUtil.createLabeledComboBox(viewerThemes,
                I18n.getString("dialog.options.colors.installedthemes", "Installed Color Themes"),
                Environment.getProperty("Theme", Constants.DEFAULT_OFFICE2K_THEME)));

        pane1.getContentPane().add(UiUtil.createLabeledCheckbox(boxUseNavigatorArt,
                I18n.getString("dialog.options.colors.navart", "Show Art on panels:"),
                Environment.getBooleanProperty("NavigatorArt")));

        // The stored art collection id is turned back into a PanelArtPack, which is the item type
        // the art combo holds.
        pane1.getContentPane().add(UiUtil.createLabeledComboBox(viewerInstalledArt,
                I18n.getString("dialog.options.colors.navartcolls", "Installed Art Collections:"),
                PanelArtPack.resolveItemById(Environment.getProperty("SelNavArt"))));

        pane1.getContentPane().add(UiUtil.createLabeledComboBox(viewerPanelPaintOptions,
                I18n.getString("dialog.options.colors.panelspaint", "Panels are painted with:"),
                PanelPaintOptions.map(Environment.getProperty("PanelsPaint"))));

        pane1.getContentPane().add(UiUtil.createLabeledCheckbox(boxUseColoredChecks,
                I18n.getString("dialog.options.colors.coloredchecks", "Colored checks:"),
                Environment.getBooleanProperty("ColoredChecks")));

        pane1.getContentPane().add(Box.createVerticalStrut(6));

        CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.options.colors.fonts", "Fonts"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/font.png"), "pageThemesFonts");

        pane2.getContentPane().add(Box.createVerticalStrut(2));

        // On macOS the smoothing checkbox is never added, and no listener is attached to it below,
        // so this page leaves AntiAlias unchanged there. Elsewhere AntiAlias defaults to true when
        // it has not been stored.
        if (!SystemUtil.isMacOs())
            pane2.getContentPane().add(UiUtil.createLabeledCheckbox(antiAliasing,
                    I18n.getString("dialog.options.colors.antialias", "Smooth fonts on LCD monitors:"),
                    Environment.getBooleanProperty("AntiAlias", true)));

        pane2.getContentPane().add(TableUtil.wrapTable(tableFonts));
        pane2.getContentPane().add(Box.createVerticalStrut(6));
        pane2.getContentPane().add(restoreDefaultFontsButton);

        content.add(pane1, BorderLayout.CENTER);
        // The "vary" constraint lets the fonts pane take the extra height in the vertical
        // JideBoxLayout.
        content.add(pane2, "vary");

        initEventHandling(this);

        return content;
    }

    /**
     * Every listener writes its value under a fixed Environment key through
     * fireEnvironmentPropertyChange on the given page.
     */
    private void initEventHandling(final AbstractOptionPage page) {

        // The art collection combo starts enabled only when panel art is on, the same rule the
        // checkbox listener applies later.
        viewerInstalledArt.setEnabled(boxUseNavigatorArt.isSelected());

        // A combo change fires both a deselect and a select event, and both read the current
        // selection, so the same id string may be sent twice. The empty-string prefix turns the
        // numeric id into text.
        viewerInstalledArt.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                fireEnvironmentPropertyChange(page, "SelNavArt", "" + ((PanelArtPack) viewerInstalledArt.getSelectedItem()).getId());
            }
        });

        boxUseNavigatorArt.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // The boolean is stored in Y/N form, and the art combo is enabled or disabled to
                // match the box.
                fireEnvironmentPropertyChange(page, "NavigatorArt", StringUtils.convertBooleanToYN(boxUseNavigatorArt.isSelected()));
                viewerInstalledArt.setEnabled(boxUseNavigatorArt.isSelected());
            }
        });

        viewerThemes.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                fireEnvironmentPropertyChange(page, "Theme", (String) viewerThemes.getSelectedItem());
                // Besides storing the theme name, the view is flagged as needing a theme reboot.
                MoneyView.getInstance().setNeedThemeReboot(true);
            }
        });

        viewerPanelPaintOptions.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // The paint option is stored by its state value turned into text, the same value
                // PanelPaintOptions.map reads back when the page is built.
                fireEnvironmentPropertyChange(page, "PanelsPaint", "" + ((PanelPaintOptions) viewerPanelPaintOptions.getSelectedItem()).getState());
            }
        });

        boxUseColoredChecks.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                fireEnvironmentPropertyChange(page, "ColoredChecks", StringUtils.convertBooleanToYN(boxUseColoredChecks.isSelected()));
            }
        });

        if (!SystemUtil.isMacOs())
            antiAliasing.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    fireEnvironmentPropertyChange(page, "AntiAlias", StringUtils.convertBooleanToYN(antiAliasing.isSelected()));
                }
            });

        // Defaults are restored first and the table is rebuilt from them. The list is then saved
        // with force set to true, so every font is written whatever its dirty flag.
        restoreDefaultFontsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SystemFont.restoreDefaults();
                rebuildFontsTable(page);
                persistSystemFontsList(true);
            }
        });
    }

    /**
     * The anonymous subclass hands its viewport height tracking to TableUtil so the table can fill
     * the visible area.
     */
    private void createFontsTable(final AbstractOptionPage page) {

        tableFonts = new PropertyTable() {
            public boolean getScrollableTracksViewportHeight() {
                return TableUtil.setFillsViewportHeight(tableFonts);
            }
        };

        tableFonts.setPaintMarginBackground(false);
        rebuildFontsTable(page);

        PropertyTableSearchable searchable = new PropertyTableSearchable(tableFonts);
        // Recursive search lets the search reach font rows nested under their category rows.
        searchable.setRecursive(true);
    }

    /**
     * The model and every property are rebuilt from SystemFont's current fonts, so any edits not
     * yet saved are lost.
     */
    private void rebuildFontsTable(final AbstractOptionPage page) {
        SimpleEnvironmentProperty property = null;

        // The list is cleared so that calling this again, as the restore button does, does not
        // duplicate rows.
        systemFontsList.clear();

        for (SystemFont systemFont : SystemFont.getAllTypes()) {

            // Each property is named by the font's display text and grouped under its category.
            // The override reports every later value change to the page as button event 3301
            // "APPLY".
            property = new SimpleEnvironmentProperty(systemFont.getDisplayText(), "" + systemFont.getState(), SystemFont.class, systemFont.getCategoryString()) {
                public void setValue(Object value) {
                    super.setValue(value);
                    page.fireButtonEvent(3301, "APPLY");
                }
            };

            // The two-argument setValue sets the starting Font and is a different method from the
            // one-argument setValue overridden above.
            property.setValue(systemFont.getFont(), false);
            systemFontsList.add(property);
        }

        StripePropertyTableModel model = new StripePropertyTableModel(systemFontsList);
        tableFonts.setModel(model);
        // The top level, the categories, is expanded so each font row shows without the user
        // opening a group.
        tableFonts.expandFirstLevel();
        tableFonts.setToolTipText(null);
    }

    /**
     * With force false, only properties marked dirty are saved. With force true, every entry
     * holding a Font is saved.
     */
    public void persistSystemFontsList(boolean force) {

        boolean rebuildReportStyles = false;
        boolean rebuildCheckStyles = false;

        for (SimpleEnvironmentProperty tableElement : systemFontsList) {

            if (!force && !tableElement.isDirty())
                continue;

            // An entry whose value is not a Font is skipped, so it is neither saved nor announced.
            if (!(tableElement.getValue() instanceof Font))
                continue;

            // The SystemFont is found again from the property's description, so the description
            // must map back to a known SystemFont.
            SystemFont systemFont = SystemFont.map(tableElement.getDescription());
            systemFont.setFont((Font) tableElement.getValue());
            systemFont.saveCustomizedFontString();

            // Each saved font gets its own FontChangeEvent. The category checks below only set
            // flags, so follow-up work runs at most once per call.
            EventBus.publish(new FontChangeEvent(this, systemFont));

            if (systemFont.getCategoryString().equals(systemFont.REPORTS_CATEGORY)) {
                rebuildReportStyles = true;
            }
            if (systemFont.getCategoryString().equals(systemFont.CHECKS_CATEGORY)) {
                rebuildCheckStyles = true;
            }
        }

        if (rebuildReportStyles) {
            // For example, if two report fonts are saved, two per-font events go out in the loop
            // but only this single report rebuild event follows.
            EventBus.publish(new FontChangeEvent(this, rebuildReportStyles));
        }

        if (rebuildCheckStyles) {
            // The check styles file is rebuilt once, and only when at least one saved font was in
            // the checks category.
            PrintCheckDialog.rebuildCheckStylesFile();
        }
    }
}
