/*
 * Builds an options page that shows installed plug-ins in a tabbed property table, with an
 * "Available" tab next to it. initComponents builds the tabbed pane and both tables and fills the
 * installed table from PluginManager through initModels. createContentPanel then wires the tab
 * change listener and puts the tabbed pane inside a persisted collapsible pane, so initComponents
 * must run first. A small table model for key-binding shortcuts is nested here, and main opens the
 * page in a frame after loading configuration, actions, plug-ins and key bindings.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.util.KeyBinding;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.model.SimpleEnvironmentProperty;
import com.talvefen.mymoney.model.StripePropertyTableModel;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.comparator.SmartStringComparator;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.plugin.PluginJAR;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.table.AbstractTableModel;

/**
 * Options page that holds information about
 * available and installed plug-ins/extensions.
 *
 */
public class ExtensionsOptionsPage extends AbstractOptionPage {

    private MTabbedPane tabbedPane;
    private PropertyTable tableInstalledPlugins;
    private PropertyTable tableAvailablePlugins;

    /**
     * Constructor
     */
    public ExtensionsOptionsPage(String name, javax.swing.Icon icon) throws Exception {
        super(name, icon);
        // After the superclass is built, Environment.maybeLoad runs, and its exceptions pass to
        // the caller through the declared throws Exception.
        Environment.maybeLoad();
    }


    /**
     * Initializes the components used by the page.
     * Make sure <code>:super</code> is invoked at the end
     * of the overriden function.
     */
    public void initComponents() {

        tabbedPane = new MTabbedPane() {

            // Tab titles use the TAB_TITLE option font rather than the default one.
            public SystemFont getOptionedFont() {
                return SystemFont.TAB_TITLE;
            }
        };
        tableInstalledPlugins = new com.jidesoft.grid.PropertyTable() {
            // The viewport-height tracking is decided by TableUtil.setFillsViewportHeight for this
            // same table.
            public boolean getScrollableTracksViewportHeight() {
                return TableUtil.setFillsViewportHeight(tableInstalledPlugins);
            }
        };
        tableInstalledPlugins.setPaintMarginBackground(false);

        tableAvailablePlugins = new com.jidesoft.grid.PropertyTable() {
            public boolean getScrollableTracksViewportHeight() {
                return TableUtil.setFillsViewportHeight(tableAvailablePlugins);
            }
        };
        tableAvailablePlugins.setPaintMarginBackground(false);

        // init models for tables
        initModels();

        // A preferred width of 40 leaves the width to the layout, while 250 sets the starting
        // height of the tab area.
        tabbedPane.setPreferredSize(new Dimension(40, 250));

        tabbedPane.addTab(
                I18n.getString("dialog.options.extensions.installed", "Installed"),
                null, TableUtil.wrapTable(tableInstalledPlugins));
        tabbedPane.addTab(
                I18n.getString("dialog.options.extensions.available", "Available"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_blue.png"),
                new javax.swing.JScrollPane(tableAvailablePlugins));

        repaintTabs(tabbedPane);

        // Must be called last, as the method's own comment requires, after every field the page
        // uses has been set.
        super.initComponents();
    }


    /**
     * Override <code>:createContentPanel</code> to
     * provide content for you page
     */
    public javax.swing.JComponent createContentPanel() throws HeadlessException {

        /**
         * Init page's event handling here
         */
        initEventHandling(this);

        javax.swing.JPanel content = new javax.swing.JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pluginsPane = UiUtil.createPersistedCollpasiblePane(
                I18n.getString("dialog.options.extensions.general", "Extensions and Plugins"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/plugin.png"),
                "pageExtensions"
        );
        pluginsPane.getContentPane().add(tabbedPane);
        // VARY lets the plug-ins pane take the page's spare vertical space.
        content.add(pluginsPane, JideBoxLayout.VARY);

        return content;
    }

    private void initEventHandling(AbstractOptionPage page) {

        // Each tab switch calls repaintTabs again, the same call made once at the end of
        // initComponents.
        tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                repaintTabs(tabbedPane);
            }
        });
    }

    private void initModels() {
        PropertyTableModel model;

        ArrayList<SimpleEnvironmentProperty> installedList = new ArrayList<SimpleEnvironmentProperty>();

        final String category = "Components";

        SimpleEnvironmentProperty property = null;

        // With no PluginManager instance or no plug-in list, installedList stays empty and the
        // table gets an empty model.
        if (PluginManager.getInstance() != null) {
            if (PluginManager.getInstance().getPlugins() != null) {

                for (PluginJAR pluginJar : PluginManager.getInstance().getPlugins()) {
                    // Each plug-in becomes one row: the plug-in name is the label, the jar path is
                    // the String value, and all rows share the "Components" category.
                    property = new SimpleEnvironmentProperty(
                            pluginJar.getPlugin().getPluginName(),
                            pluginJar.getPath(),
                            String.class,
                            category);

                    installedList.add(property);
                }
            }
        }

        model = new StripePropertyTableModel(installedList);
        tableInstalledPlugins.setModel(model);
        // Expands the category level, so the "Components" group opens with its rows showing.
        tableInstalledPlugins.expandFirstLevel();
    }

    /**
     * Adapts a Vector of KeyBinding to a two-column table of label and shortcut; it holds the
     * vector it was given, so row count and values follow later changes to it.
     */
    class ShortcutsModel extends AbstractTableModel {

        private final String name;
        private final Vector<KeyBinding> bindings;

        ShortcutsModel(String name, Vector<KeyBinding> bindings) {
            this.name = name;
            this.bindings = bindings;
        }

        public int getColumnCount() {
            return 2;
        }

        public int getRowCount() {
            return bindings.size();
        }

        public Class getColumnClass(int column) {
            return SmartStringComparator.class;
        }

        public String getColumnName(int i) {
            switch (i) {
                case 0:
                    return I18n.getString("button.name", "Name");
                case 1:
                    return I18n.getString("button.shortcut", "Shortcut");
            }
            // A column index other than 0 or 1 gives a null header.
            return null;
        }

        public Object getValueAt(int row, int col) {
            switch (col) {
                case 0:
                    return getBindingAt(row, 0).label;
                case 1:
                    return getBindingAt(row, 0).shortcut;
            }
            return null;
        }

        /**
         * Only the shortcut column can be edited, and only with a KeyBinding value; its shortcut
         * is copied into the row's binding and the whole table is told to refresh, while any other
         * input is dropped.
         */
        public void setValueAt(Object value, int row, int col) {
            if (col == 0) {
                return;
            }
            if (!(value instanceof KeyBinding)) {
                return;
            }
            KeyBinding kb = getBindingAt(row, col - 1);
            kb.setShortcut(((KeyBinding) value).getShortcut());
            fireTableDataChanged();
        }

        public KeyBinding getBindingAt(int row, int nr) {
            KeyBinding binding = bindings.elementAt(row);
            return binding;
        }

        /**
         * The given name is what shows wherever the model is printed as text.
         */
        public String toString() {
            return name;
        }
    }

    /**
     * Runs the page alone in a 500 by 450 frame at 100,100: the setup order is look and feel, JIDE
     * extension, default configuration, default actions, plug-in initialisation and key bindings,
     * before the page is built.
     */
    public static void main(String[] args) {
        try {

            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(3);

            // load config file
            Environment.LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
            Environment.loadDefaultActions();

            // init plugins
            PluginManager.getInstance().initialize();

            Environment.initKeyBindings(null);

            ExtensionsOptionsPage op = new ExtensionsOptionsPage(
                    I18n.getString("dialog.options.shortcuts", "Shortcuts"),
                    MIconsFactory.getImageIcon("resources/icons/appicons/32x32/localisation.png"));

            Environment.setTransientProperty("_debug_flag", false);

            javax.swing.JFrame frame = new javax.swing.JFrame();
            frame.setSize(500, 450);
            frame.setLocation(100, 100);
            frame.getContentPane().add(op);
            frame.setVisible(true);
            // Closing the frame ends the JVM with status 0.
            frame.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent evt) {
                    System.exit(0);
                }
            });

        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
            // Besides the dialog, the full stack trace is printed to standard output.
            System.out.println(StringUtils.getStackTrace(e));
        }
    }


}
