/*
 * Builds an options page that lists keyboard shortcuts grouped by action set and lets the user
 * re-record them. initModels turns each non-empty action set from Environment into a
 * ShortcutsModel and collects every KeyBinding in allBindings. A combo box picks which model the
 * table shows. Clicking a shortcut cell opens a recording dialog, copies the recorded shortcut
 * into the shared KeyBinding, and then saveAllBindings fires a property change for each binding
 * that differs from the stored shortcut. The restore button resets the bindings in Environment and
 * rebuilds the models, the combo and the table.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.action.ActionSet;
import com.talvefen.mymoney.components.border.RegisterTableCellBorder;
import com.talvefen.mymoney.components.table.StripedTable;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.util.KeyBinding;
import com.talvefen.mymoney.components.util.KeyEventTranslator;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.comparator.SmartStringComparator;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.RecordKeyStrokeDialog;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

/**
 *
 * Options page for keyboard shortcuts
 */
public class ShortcutsOptionsPage	extends AbstractOptionPage {
    private StripedTable table;
    /**
     * One model per action set that has at least one action, sorted by the case-insensitive
     * comparator; rebuilt from scratch by initModels.
     */
    private Vector<ShortcutsModel> models;
    private ShortcutsModel currentModel;
    private ReadOnlyComboBox viewerAvailableActions;
    /**
     * Holds the same KeyBinding objects that sit inside the models, so an edit made through any
     * model is seen by saveAllBindings and is passed to the recording dialog.
     */
    private Vector<KeyBinding> allBindings;
    private JButton restoreDefaultShortcutsButton;

    public ShortcutsOptionsPage(String title, Icon icon) throws Exception {
        super(title, icon);
        // initModels later reads action sets and actions from Environment.
        Environment.maybeLoad();
    }

    @Override
    public void initComponents() {
        // Models come first, because the combo and the table below are built from them.
        initModels();

        viewerAvailableActions = new ReadOnlyComboBox();
        UiUtil.setDialogFormComponentBorder(viewerAvailableActions);

        // If no action set has actions, currentModel stays null and the table is created without a
        // model.
        if (models != null && models.size() > 0) {
            currentModel = models.get(0);
        }
        viewerAvailableActions.setModel(new DefaultComboBoxModel<>(models));
        viewerAvailableActions.recalcEditorComponentPrefferedSize();

        table = new StripedTable(currentModel);
        initTable(table);

        // The button is built here and not in createContentPanel so that its listener can reach
        // the fields set above.
        restoreDefaultShortcutsButton = NavigatorLinkButton.createHyperlinkButton(I18n.getString("dialog.options.shortcuts.default", "Restore default Keyboard settings"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/keyboard_add.png"),null);
        restoreDefaultShortcutsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Environment.setDirty(true);
                // Resets the shortcuts in Environment and marks them dirty. The old KeyBinding
                // objects no longer match, so the models are rebuilt right after.
                Environment.initKeyBindings(MoneyView.getInstance(), true);
                initModels();
                if (models != null && models.size() > 0) {
                    currentModel = models.get(0);
                }
                viewerAvailableActions.setModel(new DefaultComboBoxModel<>(models));
                if (currentModel != null) {
                    table.setModel(currentModel);
                    // Swing's setModel recreates the table columns from the new model, which drops
                    // the renderers, so initTable must run again after each model swap.
                    initTable(table);
                }
            }
        });

        // Runs last, because createContentPanel wires listeners to table and
        // viewerAvailableActions, which must already be non-null.
        super.initComponents();
    }

    @Override
    public JComponent createContentPanel() throws HeadlessException {
        initEventHandling(this);

        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10,
                8, 10));

        CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.options.shortcuts.general", "Keyboard Shortcuts and Actions"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/keyboard.png"), "pageShortcutsOptions");
        // The combo opens on currentModel, the first model after sorting.
        pane.getContentPane().add(UiUtil.createLabeledComboBox(viewerAvailableActions, I18n.getString("dialog.options.shortcuts.installedshortcuts", "Available Shortcuts"),
                currentModel, 60, false));
        pane.getContentPane().add(TableUtil.createTablePanel().add(TableUtil.wrapTable(table)));
        pane.getContentPane().add(Box.createVerticalStrut(6));
        pane.getContentPane().add(restoreDefaultShortcutsButton);

        content.add(pane, BorderLayout.CENTER);
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
        return (content);
    }

    private void initEventHandling(final AbstractOptionPage page) {
        viewerAvailableActions.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ShortcutsModel newModel = (ShortcutsModel) viewerAvailableActions.getSelectedItem();
                // Reselecting the shown set does nothing, which avoids rebuilding the columns
                // needlessly.
                if (currentModel != newModel) {
                    currentModel = newModel;
                    table.setModel(currentModel);
                    initTable(table);
                }
            }
        });

        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // The table is sorted, so the view row is mapped through TableUtil.translateRow
                // before it indexes the model. -1 means nothing is selected.
                int row = TableUtil.translateRow(table, table.getSelectedRow());
                int col = table.getSelectedColumn();

                // Column 0 holds the action name and is not editable. Reordering is turned off in
                // initTable, so view column 1 is always the shortcut column.
                if (col == 0 || row == -1) {
                    return;
                }

                RecordKeyStrokeDialog d = RecordKeyStrokeDialog.createAndShowDialog(MoneyView.getAppFrame(), currentModel.getBindingAt(row, col - 1), allBindings, false);
                int result = d.getDialogResult();
                if (result == JOptionPane.OK_OPTION) {
                    // Runs only on OK. setValueAt copies the recorded shortcut into the existing
                    // binding, and saveAllBindings then pushes every changed shortcut, not just
                    // this one.
                    currentModel.setValueAt(d.getResult(), row, col);
                    saveAllBindings();
                }
            }
        });
    }

    private void initTable(StripedTable table) {
        table.setShowGrid(true);
        // Keeps view and model column indices equal, which the mouse handler relies on.
        table.getTableHeader().setReorderingAllowed(false);
        table.getColumnModel().getColumn(0).setCellRenderer(new MTableCellRenderer() .new GenericStringRenderer(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL)));
        table.getColumnModel().getColumn(1).setCellRenderer(new MTableCellRenderer() .new GenericStringRenderer(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.BALANCECELL)));
        // Sorts rows by action name. This is why row indices need translating before the model is
        // read.
        table.sortColumn(0);
    }

    /**
     * Walks all bindings across every set. For a binding whose shortcut differs from the stored
     * property (compared ignoring case), it fires a change for the key "<name>.shortcut". A null
     * shortcut never equals a stored string, so it always fires.
     */
    public void saveAllBindings() {
        for(KeyBinding binding : allBindings) {
            if (!Environment.getShortcutProperty(binding.getName()).equalsIgnoreCase(binding.getShortcut())) {
                fireEnvironmentPropertyChange(this, binding.getName() + ".shortcut", binding.getShortcut());
            }
        }
    }

    private void initModels() {
        // Both vectors are replaced rather than cleared, so the old models and bindings are
        // dropped whole on a restore.
        allBindings = new Vector<KeyBinding>();
        models = new Vector<ShortcutsModel>();
        ActionSet[] actionSets = Environment.getActionSets();

        for (int i=0; i<actionSets.length; i++) {
            ActionSet actionSet = actionSets[i];

            // Action sets with no actions get no model and no entry in the combo.
            if (actionSet.getActionCount() == 0) {
                continue;
            }

            String modelLabel = actionSet.getLabel();
            models.addElement(createModel(modelLabel, actionSet.getActionNames()));
        }

        Collections.sort(models, new SmartStringComparator.StringIgnoreCaseCompare());

        // currentModel becomes the alphabetically first set, or keeps its old value if there are
        // no models.
        if (models != null && models.size() > 0) {
            currentModel = models.elementAt(0);
        }
    }

    private ShortcutsModel createModel(String modelLabel, String[] actions) {
        // One binding per action name, in the order the set returns them, with the action's label
        // and its current shortcut.
        Vector<KeyBinding> bindings = new Vector<KeyBinding>(actions.length);
        String name;
        String label;
        AbstractMoneyAction ea;
        for (int i=0; i<actions.length; i++) {
            name = actions[i];
            ea = Environment.getAction(name);
            label = ea.getLabel();
            bindings.add(createBinding(name, label, ea.getShortcut()));
        }

        return new ShortcutsModel(modelLabel, bindings);
    }

    private KeyBinding createBinding(String name, String label, String shortcut) {
        // An empty shortcut becomes null, so "no shortcut" has a single form when it is compared
        // and displayed.
        if (shortcut != null && shortcut.length() == 0) {
            shortcut = null;
        }
        KeyBinding b = new KeyBinding(name, label, shortcut, false);
        // Every binding created by any model is also recorded here, which is how allBindings spans
        // all sets.
        allBindings.addElement(b);
        return b;
    }

    /**
     * 
     * Table model class for the keyboard shortcuts table.
     *
     */
    class ShortcutsModel extends AbstractTableModel {
        private final Vector<KeyBinding> bindings;
        /**
         * Returned by toString, so it is the text the combo box shows for this set.
         */
        private final String name;

        ShortcutsModel(String name, Vector<KeyBinding> bindings) {
            this.name	= name;
            this.bindings	= bindings;
        }

        @Override
        public int getColumnCount() {
            return (2);
        }

        @Override
        public int getRowCount() {
            return (bindings.size());
        }

        @Override
        public Class getColumnClass(int column) {
            return (SmartStringComparator.class);
        }

        @Override
        public String getColumnName(int index) {
            switch (index) {
            case 0: return (I18n.getString("button.name", "Name"));
            case 1: return (I18n.getString("button.shortcut", "Shortcut"));
            default: return (null);
            }
        }

        @Override
        public Object getValueAt(int row, int col) {
            switch (col) {
            case 0: return (getBindingAt(row, 0).label);
            case 1: return (KeyEventTranslator.keysToMenuString(getBindingAt(row, 0).shortcut));
            default: return (null);
            }
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Edits to the name column are ignored, and so is any value that is not a KeyBinding.
            if (col == 0) return;

            if (!(value instanceof KeyBinding)) return;

            KeyBinding kb = getBindingAt(row, col - 1);
            // Only the shortcut is copied. The KeyBinding object stays the same one held in
            // allBindings.
            kb.setShortcut(((KeyBinding) value).getShortcut());

            // Refreshes every row of the table.
            fireTableDataChanged();
        }

        public KeyBinding getBindingAt(int row, int nr) {
            KeyBinding b = bindings.elementAt(row);
            return (b);
        }

        @Override
        public String toString() {
            return (name);
        }
    }

    /**
     * Standalone launcher for trying the page outside the application. The steps set up the
     * license, look and feel, environment, default actions, plugins and key bindings before the
     * page is built, because the page reads actions and bindings from Environment.
     */
    public static void main(String[] args) {
        try {

            Money.unlockJideLicense();

            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");

            Environment.maybeLoad();
            Environment.loadDefaultActions();
            Environment.setTransientProperty("_debug_flag", true);
            PluginManager.getInstance().initialize();
            Environment.initKeyBindings(null);

            ShortcutsOptionsPage op = new ShortcutsOptionsPage(I18n.getString("dialog.options.shortcuts", "Shortcuts"),
                    MIconsFactory.getImageIcon("resources/icons/appicons/32x32/localisation.png"));

            JFrame frame = new javax.swing.JFrame();
            frame.setSize(500, 450);
            frame.setLocation(100, 100);
            frame.getContentPane().add(op);
            frame.setVisible(true);
            // Closing the window ends the process.
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent evt) {
                    System.exit(0);
                }
            });
        } catch (Exception e) {
            // Any failure during setup is shown in a dialog and its stack trace is printed.
            ExceptionDialog.showException(e.getMessage(), e);
            System.out.println(StringUtils.getStackTrace(e));
        }
    }
}
