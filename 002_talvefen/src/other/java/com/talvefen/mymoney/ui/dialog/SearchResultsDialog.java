/*
 * Shows the transactions of one account model in a sortable, filterable register table headed by a
 * styled label with the search criteria. It has three modes: a plain search with Finish and
 * Cancel, a transaction-find mode, and a history mode used whenever an Ambiguous entry is given.
 * The last two offer only Close, and history mode also adds a bar chart. createContentPanel builds
 * the table in createEmptyTable and then swaps the table's model for the quick filter's display
 * model in installFilterBar. adjustTableColumns configures the table after that. A double-click
 * opens QtpDialog on a transaction, writes an accepted edit back into the model and rebuilds the
 * chart.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.visualization.HistoryBarChart;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.menu.RegisterFilterMenu;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.RegisterTableMouseActions;
import com.talvefen.mymoney.ui.editor.RegisterTableCellEditor;
import com.talvefen.mymoney.ui.filter.RegisterTableQuickFilter;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class SearchResultsDialog extends Dialog {
    /**
     * The account whose transactions fill the register model; it is also set on the table in
     * adjustTableColumns.
     */
    AccountValueModel account = null;
    /**
     * Non-null only in history mode; it selects the history mode and feeds HistoryBarChart.
     */
    Ambiguous entry;

    HistoryBarChart barChart;

    StyledLabel searchText = new StyledLabel();
    RegisterTable table;
    RegisterTableQuickFilter filterField;
    RegisterTableModelSortable registerTableModelSortable;

    StyledLabelBuilder labelBuilder;
    String searchCriteria;
    JPanel content;
    /**
     * Set by the four-argument constructor after the delegated constructor has run; it only
     * affects which buttons createButtonPanel builds.
     */
    boolean transactionFindMode = false;

    public String getDialogOptionsName() {
        return "SearchResultsDialog";
    }

    /**
     * Delegates with a null entry, so a dialog built this way is never in history mode.
     */
    public SearchResultsDialog(Frame owner, AccountValueModel accountValueModel,
                               String searchCriteria, boolean transactionFindMode)
            throws HeadlessException {
        this(owner, accountValueModel, searchCriteria, null);
        this.transactionFindMode = transactionFindMode;
    }

    public SearchResultsDialog(Frame owner, AccountValueModel accountValueModel,
                               String searchCriteria, Ambiguous entry)
            throws HeadlessException {
        super(owner, I18n.getString("dialog.find.title", "Find Transactions"), true);
        this.account = accountValueModel;
        this.labelBuilder = new StyledLabelBuilder();
        this.searchCriteria = StringUtils.makeSafeString(searchCriteria);
        this.content = new JPanel();
        this.entry = entry;
    }

    public JComponent createBannerPanel() {
        return null;
    }

    public JComponent createContentPanel() {
        content.setLayout(new JideBoxLayout(
                content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(
                I18n.getString("dialog.find.general",
                        "Search Payees, Memos, Amounts, Categories, Dates"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/find.png"), "pageSearchGeneral");
        pane1.getContentPane().add(UiUtil.createLabeledLabel(searchText,
                !isEntryHistoryMode() ? I18n.getString("dialog.find.text", "Search Text:") : I18n.getString("dialog.find.entity", "Search Entity:"), 40, false));

        // The criteria are wrapped in StyledLabelBuilder markup for blue bold text, and
        // labelEscape keeps characters in the criteria from being read as markup.
        labelBuilder.configure(searchText, " {" +
                StringUtils.labelEscape(searchCriteria) + ":f:blue,bold}");

        JPanel tablePanel = TableUtil.createTablePanel();
        // createEmptyTable must run before installFilterBar, because the next line reads
        // table.getModel() and expects the sortable model it created.
        tablePanel.add(createEmptyTable(), BorderLayout.CENTER);
        tablePanel.add(installFilterBar(
                (RegisterTableModelSortable) table.getModel()), BorderLayout.NORTH);

        adjustTableColumns();

        pane1.getContentPane().add(tablePanel, "vary");
        content.add(pane1);

        // If HistoryBarChart throws SQLException, the error is shown and the chart pane is left
        // out, but the rest of the dialog still builds.
        if (isEntryHistoryMode()) {
            CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(
                    I18n.getString("dialog.find.history", "Operational History"),
                    MIconsFactory.getImageIcon("resources/icons/appicons/16x16/chart_curve.png"), "pageSearchCharts");
            try {
                barChart = new HistoryBarChart(entry);
                pane2.getContentPane().add(barChart.getContent());
                content.add(pane2);
            } catch (SQLException e) {
                ExceptionDialog.showException(e);
            }
        }
        // filterField is assigned in installFilterBar above, so this line depends on that call
        // having run first.
        setInitFocusedComponent(filterField.getTextField());

        content.add(Box.createVerticalGlue(), "vary");

        FormUtils fu = new FormUtils(content);
        fu.updateComponentTreeMandatoryAndSeverity();

        return content;
    }

    public JComponent createEmptyTable() {

        RegisterTableModelSortable tModel =
                new RegisterTableModelSortable(new RegisterTableModel(account));

        table = new RegisterTable(tModel, false);

        ((RegisterTableModelSortable) table.getModel()).sortColumn(1, true, true);

        // Tooltips are turned on only outside history mode.
        table.setToolTipEnabled(!isEntryHistoryMode());

        table.setPreferredScrollableViewportSize(new Dimension(600, 400));

        return TableUtil.wrapTable(table);
    }

    public void adjustTableColumns() {
        // The cell editor is reached through getInstance(), so this flag is set on that shared
        // instance rather than on this table.
        RegisterTableCellEditor.getInstance().setEditorInstalled(true);
        table.setAccount(account);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Anchor and lead are set to row 0 so that keyboard selection starts from the first row.
        table.getSelectionModel().setAnchorSelectionIndex(0);
        table.getSelectionModel().setLeadSelectionIndex(0);
        table.setComponentFactory(null);
        table.adjustColumns(I18n.getSystemLocale());
        table.setOptimized(true);
        DataTipManager.get().unregister(table);
    }

    /**
     * Builds the filter bar and replaces the table's model with the quick filter's display model.
     * After this, the double-click handler recovers the sortable model through
     * RegisterTable.rewrapFilteredModel.
     */
    private JPanel installFilterBar(RegisterTableModelSortable tableModel) {

        JPanel viewOptionsPanel = new JPanel(new BorderLayout(0, 0));
        UiUtil.setThemedLightBorder(viewOptionsPanel);

        Dimension filler = new Dimension(1, 0);

        this.filterField = new RegisterTableQuickFilter(tableModel, null);
        this.filterField.setTable(table);

        // Selection is kept when the filter changes the rows, so narrowing the list does not drop
        // what the user picked.
        table.setClearSelectionOnTableDataChanges(false);
        table.setModel(this.filterField.getDisplayTableModel());

        final RegisterFilterMenu registerFilterMenu = new RegisterFilterMenu(new ActionEvent(table, 0, null), false);
        table.getTableHeader().addMouseListener(new RegisterTableMouseActions(new ActionEvent(table, -1, null), registerFilterMenu));
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // React to all double-clicks.
                if (e.getClickCount() == 2 && e.getSource() instanceof RegisterTable) {
                    RegisterTable src = (RegisterTable) e.getSource();
                    Point p = e.getPoint();
                    int pressedRow = src.rowAtPoint(p);
                    // rowAtPoint gives a view row; the translated row is used for both the read
                    // and the write-back, and -1 skips everything.
                    int translatedRow = TableUtil.translateRow(src, pressedRow);
                    if (translatedRow != -1) {
                        RegisterTableModelSortable rtms = RegisterTable.rewrapFilteredModel(src);
                        if (rtms != null) {
                            TransactionValueModel tvm = rtms.getSortedCheckAt(translatedRow);

                            QtpDialog dialog = QtpDialog.createAndShowDialog(SearchResultsDialog.this.getOwner(), tvm, false);
                            // Only a result of 0 from the edit dialog writes its result back to
                            // the actual model. In history mode the chart is then rebuilt so it
                            // matches the edited transaction.
                            if (dialog.getDialogResult() == 0) {
                                src.getActualModel().setValueAt(dialog.getResult(), translatedRow);

                                if (isEntryHistoryMode() && barChart != null) {
                                    barChart.rebuildChart();
                                }
                            }
                        }
                    }
                }
            }
        });
        // Filters are applied only after the filter's display model and the mouse listeners are in
        // place.
        registerFilterMenu.applyFilters();
        registerFilterMenu.updateMenu(new ActionEvent(table, -1, null));

        viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);
        viewOptionsPanel.add(this.filterField, BorderLayout.CENTER);
        viewOptionsPanel.add(registerFilterMenu.getMenu(), BorderLayout.LINE_START);
        viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.LINE_END);

        return viewOptionsPanel;

    }

    public ButtonPanel createButtonPanel() {

        JButton finishButton = ToolboxButton.createPlatformButton();
        JButton cancelButton = ToolboxButton.createPlatformButton();
        // Only a plain search shows both Finish and Cancel; find and history modes just offer Close
        boolean dialogMode = !transactionFindMode && !isEntryHistoryMode();

        ButtonPanel buttonPanel = new ButtonPanel((SystemUtil.isMacOs() || dialogMode) ? SwingConstants.RIGHT : SwingConstants.CENTER);
        if (dialogMode) {
            cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
                public void actionPerformed(ActionEvent e) {
                    // Cancel reports -1, while Finish and Close both report 0, which is the value
                    // callers compare against.
                    setDialogResult(-1);
                    setVisible(false);
                    dispose();
                }
            });
        }

        finishButton.setAction(new AbstractAction(dialogMode ? I18n.getString("button.finish", "Finish") : I18n.getString("button.close", "Close")) {
            public void actionPerformed(ActionEvent e) {
                setDialogResult(0);
                setVisible(false);
                dispose();
            }
        });

        if (dialogMode) {
            buttonPanel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
            buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
        } else {
            buttonPanel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
            finishButton.setHorizontalAlignment(JButton.CENTER);
        }
        // In the single-button modes Escape maps to Close, so it also ends with result 0.
        setDefaultCancelAction(dialogMode ? cancelButton.getAction() : finishButton.getAction());
        setDefaultAction(finishButton.getAction());
        getRootPane().setDefaultButton(finishButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    /**
     * A persisted size takes precedence; otherwise 620 by 520 is scaled to the current font.
     */
    public Dimension getPreferredSize() {
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize()
                : new Dimension(UiUtil.adjustSizeByFont(620, this),
                UiUtil.adjustSizeByFont(520, this)
        );
    }

    /**
     * Uses history mode whenever entry is non-null and passes the caller's exit flag through to
     * showDialog.
     */
    public static SearchResultsDialog createAndShowDialog(
            Frame owner, AccountValueModel accountValueModel,
            String searchCriteria, Ambiguous entry, boolean exit) {
        SearchResultsDialog dialog = new SearchResultsDialog(
                owner, accountValueModel, searchCriteria, entry);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * Never uses history mode and always shows with exit false.
     */
    public static SearchResultsDialog createAndShowDialog(
            Frame owner, AccountValueModel accountValueModel,
            String searchCriteria, boolean transactionFindMode) {
        SearchResultsDialog dialog = new SearchResultsDialog(
                owner, accountValueModel, searchCriteria, transactionFindMode);
        dialog.showDialog(owner, false);
        return dialog;
    }

    protected boolean isEntryHistoryMode() {
        return entry != null;
    }

    /**
     * Opens the dialog with test cached data, the cached account with id 0, no owner and exit set
     * to true.
     */
    public static void main(String[] args) {
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();
            Environment.maybeLoad();
            Environment.setTransientProperty("_debug_flag", true);
            TestDBConnector.initializeCachedData();

            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(3);

            createAndShowDialog(null, CachedAccounts.getInstance().get(0L), " Some text", null, true);
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
