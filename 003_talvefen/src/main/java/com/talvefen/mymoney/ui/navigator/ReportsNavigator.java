/*
 * Builds the reports navigator: a sortable one-column tree of the entries under the application's
 * reports folder, plus links to run a report or rebuild all reports. getNavigatorPanels asks
 * createListOptionsPane for one root pane, which nests the tree panel from
 * getInstalledReportsPanel and the tool links from createEntryLinks. fireReportsTableChanged
 * rebuilds the tree model: top-level entries are read from disk at once, and each ReportFileRow
 * lists its own folder only when its children are first requested. Double-clicking a file row
 * routes a run-report command, and type-ahead search matches the localized names that
 * ReportFileRow produces.
 */
package com.talvefen.mymoney.ui.navigator;

import com.jidesoft.grid.AbstractExpandableRow;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.TableSearchable;
import com.talvefen.mymoney.comparator.AlphanumComparator;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.renderer.TableCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableCellRenderer;

public class ReportsNavigator extends Navigator {

    protected TreeTable reportsTable;
    protected SortableTreeTableModel reportsTableModel;
    /**
     * One renderer instance is kept for the navigator's lifetime and is reattached to column 0 on
     * every model rebuild.
     */
    protected DefaultTableCellRenderer reportRowRenderer = new TableCellRenderer().new ReportRowCellRenderer();
    /**
     * Collects every pane passed to createEntryLinks; a pane is appended on each call, so repeated
     * calls add it again.
     */
    protected Vector<CollapsiblePane> systemLists = new Vector<CollapsiblePane>();

    public ReportsNavigator(MoneyView moneyView) {
        super(moneyView);
        setRibbonImage(3);
        setName("ReportsNavigator");
        UiUtil.registerRunningComponent("ReportsNavigator", this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Vector<CollapsiblePane> getNavigatorPanels() {
        // A FileNotFoundException while building the tree is reported in a dialog rather than
        // thrown, and the vector is then returned with no pane in it.
        Vector<CollapsiblePane> v = new Vector<CollapsiblePane>();

        try {
            v.add(createListOptionsPane());
        } catch (FileNotFoundException e) {
            ExceptionDialog.showException(I18n.getString("error.installerror",
                    "Required system component is not found or corrupted\nPlease reinstall the application"), e);
        }

        return (v);
    }

    /**
     * Creates reports options collapsible pane
     *
     * @return - collapsible pane
     */
    protected CollapsiblePane createListOptionsPane() throws FileNotFoundException {
        // main options pane
        CollapsiblePane rootPane = new CollapsiblePane(I18n.getString("frame.reportsmanager.title", "Reports and Charts"));
        rootPane.setTitleIcon(MIconsFactory.getImageIcon("resources/icons/appicons/48x48/reports.png"));

        JPanel content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        
        // installed reports
        CollapsiblePane installedReportsPane = createSubCollpasiblePane(I18n.getString("frame.navigator.reports", "Available Reports"), true);
        // Must run before createEntryLinks below, because the run link uses reportsTable as its
        // event source and that field is only assigned here.
        installedReportsPane.add(getInstalledReportsPanel());
        
        // report tools
        CollapsiblePane reportToolsPane = createSubCollpasiblePane(I18n.getString("navigator.tools.reports", "Report Tools"), true);        
        // The returned buttons are also added to the inherited navigationButtons list;
        // PayeeCategory.INVALID becomes the source of the rebuild event.
        navigationButtons.addAll(createEntryLinks(reportToolsPane, PayeeCategory.INVALID));        
        
        // add to content pane
        content.add(installedReportsPane);
        // VARY lets the tools pane take the space left over in the vertical box.
        content.add(reportToolsPane, JideBoxLayout.VARY);        

        content.setBorder(createContentBorder());
        rootPane.setContentPane(content);
        rootPane.setEmphasized(true);
        return (rootPane);
    }

    /**
     * Creates report tool links (run report and rebuild all reports)
     *
     * @return - list of hyperlinks
     */
    protected Vector<ToolboxButton> createEntryLinks(CollapsiblePane pane, ICategory category) {
        Vector<ToolboxButton> v = new Vector<ToolboxButton>();
        // The run event's source is the reportsTable object as it exists now; later rebuilds only
        // replace its model, so the reference stays valid.
        v.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.reports.run", "Run this Report"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/run.png"),
                new ActionEvent(reportsTable, Constants.MenuActions.CMD_REPORTS_RUN, null)));

        // The rebuild event carries the category passed in as its source, not the table.
        v.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.reports.rebuild", "Rebuild all Reports"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"),
                new ActionEvent(category, Constants.MenuActions.CMD_REPORTS_REBUILD, null)));
        

        for (ToolboxButton button : v) {
            // Each button is added straight into the pane passed in, so the caller only has to
            // place the pane.
            pane.add(button,BorderLayout.CENTER);
        }
        systemLists.add(pane);
        return (v);
    }

    /**
     * Gets installed reports panel
     *
     * @return - panel (localized)
     */
    public Component getInstalledReportsPanel() throws FileNotFoundException {
        // A new TreeTable is created on each call; fireReportsTableChanged depends on this field
        // being set and would fail on a null table.
        reportsTable = new TreeTable();
        fireReportsTableChanged();
        // double click on a report file runs it
        reportsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    Point p = e.getPoint();
                    // rowAtPoint gives -1 when the click is below the last row, and the -1 check
                    // below then skips the click.
                    int pressedRow = reportsTable.rowAtPoint(p);
                    int translatedRow = TableUtil.translateRow(reportsTable, pressedRow);
                    if (translatedRow != -1) {
                        // The index is looked up in the actual TreeTableModel beneath the sorting
                        // wrapper, so it must already be translated from the sorted view order.
                        ReportFileRow row = (ReportFileRow) ((TreeTableModel) ((SortableTreeTableModel) reportsTable.getModel()).getActualModel()).getRowAt(translatedRow);
                        // Double-clicking a folder row does nothing here, so only report files are
                        // sent to the run command.
                        if (row.isFile()) {
                            SystemActionHub.routeCommand(Constants.MenuActions.CMD_NAV_RUNREPORT,
                                    new ActionEvent(row, Constants.MenuActions.CMD_NAV_RUNREPORT, null));
                        }
                    }
                }
            }
        });
        // search by localized report name
        TableSearchable searchable = new TableSearchable(reportsTable) {
            @Override
            protected String convertElementToString(Object item) {
                // Rows are searched by the same localized text that toString shows, not by the raw
                // file name.
                if (item instanceof ReportFileRow) {
                    return ((ReportFileRow) item).getTranslatedName();
                }
                return super.convertElementToString(item);
            }
        };
        // Column 0 is the tree's only column, so search always works on it.
        searchable.setMainIndex(0);

        JPanel panel = new JPanel(new BorderLayout(2, 2));
        panel.setBackground(Color.white);
        panel.setOpaque(true);
        panel.add(reportsTable);
        panel.setBorder(UiUtil.getDialogFormComponentBorder());

        return (panel);
    }

    /**
     * Creates jasper reports tree model
     *
     * @return - tree model
     */
    private TreeTableModel createReportTableModel() throws FileNotFoundException {
        String reportsRoot = FileUtil.terminatePath(Environment.getApplicationRoot()) + Constants.SYS_REPORTS_FOLDER;
        // The top level is listed with no filter, so any file type placed directly in the reports
        // folder shows up, unlike in sub-folders.
        File[] roots = FileUtil.listFiles(new File(reportsRoot).getAbsolutePath(), (FilenameFilter) null);
        ArrayList<ReportFileRow> rootList = new ArrayList<ReportFileRow>();
        for (File file : roots) {
            rootList.add(new ReportFileRow(file));
        }
        // The null test never fails because the list was just created; sorting only happens when
        // there are at least two entries.
        if (rootList != null && rootList.size() > 1) {
            Collections.sort(rootList, new AlphanumComparator());
        }

        // Only one column is exposed, and getValueAt returns the row itself for that column, so
        // the single cell carries the whole ReportFileRow.
        return new TreeTableModel(rootList) {
            @Override
            public int getColumnCount() {
                return 1;
            }
        };
    }

    /**
     * Represents a report tree row (file or folder)
     *
     */
    public class ReportFileRow extends AbstractExpandableRow implements Comparable {

        /**
         * Fixed for the row's life; every name, icon and child listing is derived from this path.
         */
        private final File reportFile;
        /**
         * Stays null for files and for folders that held no matching entries, so an empty folder
         * is listed again on each getChildren call.
         */
        private List folderChildren;

        public ReportFileRow(File file) {
            super();
            reportFile = file;
        }

        /**
         * Checks if file is a file
         */
        public boolean isFile() {
            // A path that is neither a regular file nor present on disk counts as not a file, so
            // hasChildren reports it as expandable.
            return reportFile.isFile();
        }

        public Object getValueAt(int columnIndex) {
            // Any column other than 0 yields null.
            switch (columnIndex) {
                case 0:
                    return this;
            }
            return null;
        }

        @Override
        public void setChildren(List children) {
            folderChildren = children;
            // Each child is given this row as its parent; every element must be a Row or the cast
            // throws ClassCastException.
            if (folderChildren != null) {
                for (int i = 0; i < folderChildren.size(); i++) {
                    Row row = (Row) folderChildren.get(i);
                    row.setParent(this);
                }
            }
        }

        @Override
        public boolean hasChildren() {
            return !isFile();
        }

        @Override
        public List getChildren() {
            // Once loaded, the cached list is reused and the disk is not read again until the
            // whole model is rebuilt.
            if (folderChildren != null) {
                return folderChildren;
            }
            if (!isFile()) {
                // Folder contents are read lazily, on the first call only. The filter keeps
                // sub-folders and the report designs (.jrxml) that runReport compiles, and the
                // loop separates sub-folders from report files.
                File[] files = FileUtil.listFiles(reportFile.getAbsolutePath(), (FileFilter) file -> file.isDirectory()
                        || file.getName().toLowerCase().endsWith("." + Constants.REPORT_FILE_SRC));
                // Sub-folders are collected first and report files are appended after them; the
                // later sort is applied to the whole list, so the final order is whatever
                // AlphanumComparator yields.
                ArrayList<ReportFileRow> children = new ArrayList<ReportFileRow>();
                ArrayList<ReportFileRow> fileChildren = new ArrayList<ReportFileRow>();
                for (int i = 0; i < files.length; i++) {
                    File childFile = files[i];
                    ReportFileRow fileRow = new ReportFileRow(childFile);
                    if (fileRow.isFile()) {
                        fileChildren.add(fileRow);
                    } else {
                        children.add(fileRow);
                    }
                }
                if (fileChildren.size() > 0) {
                    children.addAll(fileChildren);
                }
                // An empty result leaves folderChildren null, so the method returns null for an
                // empty folder.
                if (children.size() > 0) {
                    setChildren(children);
                }
            }
            // sort the list
            if (folderChildren != null && folderChildren.size() > 1) {
                // The sort runs on every call, including calls that return the cached list.
                Collections.sort(folderChildren, new AlphanumComparator());
            }
            return folderChildren;
        }

        /**
         * Gets report file
         */
        public File getFile() {
            return reportFile;
        }

        /**
         * Gets row name (file name)
         */
        public String getName() {
            return reportFile.getName();
        }

        /**
         * Gets icon for the associated file
         */
        public Icon getIcon() {
            // Only real directories get the folder icon; every other path, including a missing
            // one, gets the report icon.
            if (reportFile.isDirectory()) {
                return MIconsFactory.getImageIcon("resources/icons/appicons/16x16/folder_report.png");
            }

            return MIconsFactory.getImageIcon("resources/icons/appicons/16x16/report.png");
        }

        /**
         * Gets report localized name
         *
         * @return - localized name
         */
        public String getTranslatedName() {
            // The folder named "built-in" in any letter case is shown under the localized system
            // reports title, and no range suffix is added to it.
            if (getName().equalsIgnoreCase("built-in")) {
                return I18n.getString("reports.system.name", "System Reports");
            }
            String reportName = "";
            // Checks run in order and the first name fragment found wins; for example
            // "all_taxes_p102.jrxml" matches "all_taxes" and becomes "All Taxes" with the default
            // strings.
            if (getName().contains("all_transactions")) {
                reportName = I18n.getString("reports.system.alltran", "All Transactions");
            } else if (getName().contains("reimbursable")) {
                reportName = I18n.getString("reports.system.reimbursable", "Reimbursable");
            } else if (getName().contains("all_taxes")) {
                reportName = I18n.getString("reports.system.alltaxes", "All Taxes");
            } else if (getName().contains("all_vattaxes")) {
                reportName = I18n.getString("reports.system.vattaxes", "VAT Taxes");
            } else if (getName().contains("all_ptaxes")) {
                reportName = I18n.getString("reports.system.ptaxes", "Personal Taxes");
            } else if (getName().contains("all_btaxes")) {
                reportName = I18n.getString("reports.system.btaxes", "Business Taxes");
            } else if (getName().contains("top20w")) {
                reportName = I18n.getString("reports.system.top20e", "Top 20: Where Money Goes");
            } else if (getName().contains("networth")) {
                reportName = I18n.getString("reports.system.networth", "NetWorth over time");
            } else if (getName().contains("balancechart")) {
                reportName = I18n.getString("reports.system.balancechart", "Balances over time");
            } else {
                // Any other name is turned into a base name by FileUtil.replaceExtension with a
                // null extension.
                reportName = FileUtil.replaceExtension(getFile().getName(), null);
            }
            // ranged reports
            if (getName().contains("_p100")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.all", "All Dates")));
            }
            if (getName().contains("_p101")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.cweek", "Current Week")));
            }
            if (getName().contains("_p102")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.cmonth", "Current Month")));
            }
            if (getName().contains("_p103")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.cquarter", "Current Quarter")));
            }
            if (getName().contains("_p104")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.cyear", "Current Year")));
            }
            if (getName().contains("_p105")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.pweek", "Previous Week")));
            }
            if (getName().contains("_p106")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.pmonth", "Previous Month")));
            }
            if (getName().contains("_p107")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.pquarter", "Previous Quarter")));
            }
            if (getName().contains("_p108")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.pyear", "Previous Year")));
            }
            if (getName().contains("_p109")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.last30", "Last 30 days")));
            }
            if (getName().contains("_p110")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.last60", "Last 60 Days")));
            }
            if (getName().contains("_p111")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.last3mth", "Last 3 month")));
            }
            if (getName().contains("_p112")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.last12mth", "Last 12 month")));
            }
            if (getName().contains("_p114")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.last24mth", "Last 24 month")));
            }
            if (getName().contains("_p200")) {
                return (I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName, I18n.getString("range.date.custom", "Custom")));
            }
            // A name with none of the range markers falls through to the plain file name,
            // extension included.
            return getName();
        }

        /**
         * Compares object
         */
        public int compareTo(Object o) {
            // Rows are ordered by raw file name ignoring case, not by translated name; any other
            // object compares as equal.
            if (o instanceof ReportFileRow) {
                ReportFileRow fileRow = (ReportFileRow) o;
                return (getName().compareToIgnoreCase(fileRow.getName()));
            }
            return (0);
        }

        /**
         * Gets tree row string representation
         */
        @Override
        public String toString() {
            // The tree cell text and the search text both come from this localized name.
            return getTranslatedName();
        }
    }

    /**
     * Gets reports table
     */
    public TreeTable getReportsTable() {
        return (reportsTable);
    }

    /**
     * Reports table was changed
     */
    public void fireReportsTableChanged() throws FileNotFoundException {
        // Each call wraps a fresh model that lists the reports folder from disk again, so earlier
        // row objects and their cached children are discarded.
        reportsTableModel = new SortableTreeTableModel(createReportTableModel());
        reportsTableModel.setDefaultSortableOption(2);
        // setModel rebuilds the columns, which is why column 0's width and renderer are set again
        // after it on every rebuild.
        reportsTable.setModel(reportsTableModel);
        reportsTable.setSortable(true);
        reportsTable.setExpandAllAllowed(true);

        reportsTable.setRowHeight(18);
        reportsTable.setShowTreeLines(true);
        reportsTable.setShowGrid(false);
        reportsTable.setIntercellSpacing(new Dimension(0, 0));
        reportsTable.setBackground(Color.white);
        reportsTable.setExpandIconVisible(true);
        reportsTable.setOpaque(true);
        // Expanding or collapsing a folder leaves the current selection unchanged.
        reportsTable.setSelectRowWhenToggling(false);

        reportsTable.getColumnModel().getColumn(0).setPreferredWidth(300);
        reportsTable.getColumnModel().getColumn(0).setCellRenderer(reportRowRenderer);
        // Opening the first level makes each top-level folder list its own contents straight away
        // through getChildren.
        reportsTable.expandFirstLevel();
    }
}
