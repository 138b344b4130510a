/*
 * Shows an account's transaction register in a dialog, headed by the search text in blue bold,
 * with a quick filter field and a filter menu above the table. The constructor only stores the
 * account and search text; createContentPanel builds the table first, then wraps its model in the
 * filter field, then sets up the columns. Double-clicking a row opens a transaction dialog and
 * writes an affirmed edit back to the same row. Finish and Cancel both close and dispose the
 * dialog, differing only in the dialog result they set.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.menu.RegisterFilterMenu;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.RegisterTableMouseActions;
import com.talvefen.mymoney.ui.editor.RegisterTableCellEditor;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Find/Search dialog
 *
 */
public class SearchResults extends Dialog {

    /**
     * Source of the register rows and the account handed to the table; set once in the
     * constructor.
     */
    AccountValueModel account = null;
    ToolboxButton finishButton = new ToolboxButton();
    ToolboxButton cancelButton = new ToolboxButton();
    StyledLabel searchText = new StyledLabel();
    /**
     * Created by createEmptyTable; installFilterBar later swaps its model for the filter field's
     * display model, so getModel() is only a RegisterTableModelSortable until then.
     */
    RegisterTable table;
    /**
     * Only assigned in installFilterBar, so anything that reads it, such as the initial focus in
     * createContentPanel, has to run after the filter bar is built.
     */
    QuickTableFilterField filterField;
    RegisterTableModelSortable registerTableModelSortable;
    StyledLabelBuilder labelBuilder;
    /**
     * Used only for the label text; escaped before it goes into StyledLabel markup.
     */
    String searchCriteria;
    JPanel content;

    public SearchResults(MoneyView owner, AccountValueModel account, String searchCriteria) throws HeadlessException {
        super(owner, true);
        this.account = account;
        this.labelBuilder = new StyledLabelBuilder();
        this.searchCriteria = searchCriteria;
        this.content = new JPanel();
    }

    @Override
    public JComponent createBannerPanel() {
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        // Vertical box layout with a 2 pixel gap; the "flexible" and "vary" constraints added
        // below let the pane and table take the extra height when the dialog grows.
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        CollapsiblePane pane1 = UiUtil.createSubCollpasiblePane(I18n.getString("dialog.find.general",
                "Search Payees, Memos, Amounts, Categories, Dates"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/find.png"));
        pane1.getContentPane().add(
                UiUtil.createLabeledLabel(
                        searchText,
                        I18n.getString("dialog.find.text", "Search Text:"),
                        null,
                        null,
                        false));
        // Escaping keeps characters in the criteria, such as a colon in "a:b", from being read as
        // StyledLabel annotation syntax; the suffix styles the whole text blue and bold.
        labelBuilder.configure(searchText, " {" + StringUtils.labelEscape(searchCriteria) + ":f:blue,bold}");

        JPanel tablePanel = TableUtil.createTablePanel();
        // Order matters: createEmptyTable must assign table before the next line casts
        // table.getModel(), and that cast is evaluated before installFilterBar replaces the model.
        tablePanel.add(createEmptyTable(), BorderLayout.CENTER);
        tablePanel.add(installFilterBar((RegisterTableModelSortable) table.getModel()), BorderLayout.NORTH);
        // Runs after the filter bar so the column settings apply to the table as it is finally
        // shown.
        adjustTableColumns();
        pane1.getContentPane().add(tablePanel, "vary");

        setInitFocusedComponent(filterField.getTextField());
        content.add(pane1, "flexible");
        FormUtils fu = new FormUtils(content);
        // Runs last, over the full component tree, once every child has been added.
        fu.updateComponentTreeMandatoryAndSeverity();

        return content;
    }

    /**
     * Creates the register table for the account, wrapped in a scroll pane
     */
    public JComponent createEmptyTable() {
        // The sortable wrapper sits over the account's register model; the filter field wraps this
        // wrapper again later.
        RegisterTableModelSortable tModel = new RegisterTableModelSortable(new RegisterTableModel(account));
        table = new RegisterTable(tModel, false);
        ((RegisterTableModelSortable) table.getModel()).sortColumn(1, true, true);
        // Sorts on column index 1 before the filter field wraps the model.
        table.setToolTipEnabled(true);
        return new JScrollPane(table);
    }

    /**
     * Requires table to exist, so it is only valid after createEmptyTable.
     */
    public void adjustTableColumns() {
        RegisterTableCellEditor.getInstance().setEditorInstalled(true);
        table.setAccount(account);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setExpandableColumn(-1);
        // Anchor and lead both start at row 0, so keyboard selection begins at the first row.
        table.getSelectionModel().setAnchorSelectionIndex(0);
        table.getSelectionModel().setLeadSelectionIndex(0);
        table.setComponentFactory(null);
        table.adjustColumns(I18n.getSystemLocale());
        table.setOptimized(true);
        // Data tips are removed from this table while plain tooltips stay enabled.
        DataTipManager.get().unregister(table);
    }

    private JPanel installFilterBar(RegisterTableModelSortable tableModel) {
        JPanel viewOptionsPanel = new JPanel(new BorderLayout(1, 1));
        Dimension filler = new Dimension(1, 0);
        filterField = new QuickTableFilterField(tableModel, null);
        filterField.putClientProperty("substancelaf.watermark.toignore", Boolean.TRUE);
        filterField.setTable(table);
        // Keeps the user's selection when typing in the filter field changes the displayed rows.
        table.setClearSelectionOnTableDataChanges(false);
        // From here on the table shows filtered rows, so code needing the sortable model must
        // unwrap it, as the double-click handler does with rewrapFilteredModel.
        table.setModel(filterField.getDisplayTableModel());

        RegisterFilterMenu filterSplitButton = new RegisterFilterMenu(moneyView, new ActionEvent(table,
                0,
                null), false);
        // Header clicks are routed through the same filter menu, with the table as the event
        // source.
        table.getTableHeader()
                .addMouseListener(
                        new RegisterTableMouseActions(new ActionEvent(table, -1, null), filterSplitButton));
        table.addMouseListener(new MouseAdapter() {
            @SuppressWarnings("synthetic-access")
            @Override
            public void mousePressed(MouseEvent e) {
                // Only double clicks are handled; single clicks fall through to the table's normal
                // selection.
                if ((e.getClickCount() == 2) && (e.getSource() instanceof RegisterTable)) {
                    RegisterTable src = (RegisterTable) e.getSource();
                    Point p = e.getPoint(); // get the coordinates of the mouse click
                    int pressedRow = src.rowAtPoint(p); // get the row index that contains that coordinate
                    // The clicked view row is mapped to a model row, because filtering and sorting
                    // change row positions; a result of -1 means no row is opened.
                    int translatedRow = TableUtil.translateRow(src, pressedRow);
                    if (translatedRow != -1) {
                        RegisterTableModelSortable rtms = RegisterTable.rewrapFilteredModel(src);
                        if (rtms != null) {
                            // The translated row is read through the sortable model, so the
                            // transaction matches the row the user clicked.
                            TransactionValueModel tvm = rtms.getSortedCheckAt(translatedRow);
                            QtpDialog dialog = QtpDialog.createAndShowDialog(moneyView, tvm, false);
                            // Only an affirmed edit is written back, at the same translated row of
                            // the table's actual model; a cancelled dialog leaves the row
                            // unchanged.
                            if (dialog.getDialogResult() == Dialog.RESULT_AFFIRMED) {
                                src.getActualModel().setValueAt(dialog.getResult(), translatedRow);
                            }
                        }
                    }
                }
            }
        });
        // Filters are applied after the listeners are installed, and the menu is then refreshed to
        // match them.
        filterSplitButton.applyFilters();
        filterSplitButton.updateMenu(new ActionEvent(table, -1, null));
        // One-pixel rigid areas pad the top and the trailing edge; the menu sits at the leading
        // edge and the filter field takes the middle.
        viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);
        viewOptionsPanel.add(filterField, BorderLayout.CENTER);
        viewOptionsPanel.add(filterSplitButton.getMenu(), BorderLayout.BEFORE_LINE_BEGINS);
        viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.AFTER_LINE_ENDS);
        return viewOptionsPanel;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        // Finish is registered as the affirmative button and Cancel as the cancel button of the
        // panel.
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                setDialogResult(RESULT_CANCELLED);
                setVisible(false);
                dispose();
            }
        });
        finishButton.setAction(new AbstractAction(I18n.getString("button.finish", "Finish")) {
            public void actionPerformed(ActionEvent e) {
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        });
        // Cancel is also the dialog's default cancel action, and Finish is both the default action
        // and the root pane's default button, so Enter triggers Finish.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(finishButton.getAction());
        getRootPane().setDefaultButton(finishButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    @Override
    public Dimension getPreferredSize() {
        // Fixed at 660 by 540 whatever the table holds.
        return new Dimension(660, 540);
    }

    /**
     * Returns the dialog so the caller can read its dialog result.
     */
    public static SearchResults createAndShowDialog(
            MoneyView owner,
            AccountValueModel account,
            String searchCriteria,
            boolean exit) {
        SearchResults dialog = new SearchResults(owner, account, searchCriteria);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * Runs the dialog on its own against the test database: the license, strings and environment
     * load first, then cached test data, then the look and feel, all before any dialog component
     * is built.
     */
    public static void main(String[] args) {
        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            I18n.maybeLoad();
            moneyView.getEnvironment().maybeLoad();
            moneyView.getEnvironment().setTransientProperty("_debug_flag", false);
            TestDBConnector.initializeCachedData(moneyView);
            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(3);
            SearchResults.createAndShowDialog(
                    moneyView,
                    CachedAccounts.getInstance(moneyView).get(0L),
                    " Some text",
                    true);
        } catch (Exception e) {
            // Any failure during setup or display is reported in an exception dialog using the
            // exception's message.
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }

	@Override
	public String getDialogOptionsName() {
		// A fixed name, independent of the account or search text.
		return "SearchResults";
	}
}
