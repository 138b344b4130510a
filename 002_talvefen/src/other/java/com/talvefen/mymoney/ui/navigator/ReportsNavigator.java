/*
 * Builds the reports side panel: a collapsible pane holding a one-column tree table of the report
 * folders and jrxml files under the application's reports directory, plus a pane of two link
 * buttons. The tree nodes are ReportFileRow objects, each wrapping a File; a folder lists its
 * children only when they are first requested, and rows are sorted with compareTo.
 * fireReportsTableChanged rebuilds the model from disk and needs reportsTable to exist already,
 * which getInstalledReportsPanel ensures. A double click on a file row routes command 34 with that
 * row as the event source. Rows display the text from getTranslatedName, which maps known file
 * names to localized titles with a date-range label.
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
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.comparator.AlphanumComparator;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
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
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableCellRenderer;

public class ReportsNavigator extends Navigator
{

    /**
     * Created in getInstalledReportsPanel and null until then, so fireReportsTableChanged and the
     * run link in createEntryLinks depend on that call coming first.
     */
    protected TreeTable reportsTable;
    /**
     * Replaced with a new wrapper each time fireReportsTableChanged rereads the reports directory.
     */
    protected SortableTreeTableModel reportsTableModel;
    protected DefaultTableCellRenderer reportRowRenderer = new MTableCellRenderer().new ReportRowCellRenderer();

    /**
     * Every pane passed to createEntryLinks is appended here.
     */
    protected Vector<CollapsiblePane> systemLists = new Vector<CollapsiblePane>();


    public ReportsNavigator()
    {
        super();
        setRibbonImage(3);
        setName("ReportsNavigator");
        UiUtil.registerRunningComponent("ReportsNavigator", this);
    }


    @Override
    public Vector<CollapsiblePane> getNavigatorPanels()
    {
        Vector<CollapsiblePane> v = new Vector<CollapsiblePane>();
        try
        {
            v.add(createListOptionsPane());
        }
        catch (FileNotFoundException e)
        {
            ExceptionDialog.showException(I18n.getString("error.installerror",
                    "Required system component is not found or corrupted\nPlease reinstall the application"), e);
        }
        return v;
    }


    protected CollapsiblePane createListOptionsPane() throws FileNotFoundException
    {
        CollapsiblePane rootPane = new CollapsiblePane(I18n.getString("frame.reportsmanager.title",
                "Reports and Charts"));
        rootPane.setTitleIcon(MIconsFactory.getImageIcon("resources/icons/appicons/48x48/reports.png"));

        JPanel content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));

        CollapsiblePane installedReportsPane = createSubCollpasiblePane(I18n.getString("frame.navigator.reports",
                "Available Reports"));
        // Must stay before createEntryLinks below: it creates reportsTable, which the run link
        // uses as its event source, and ActionEvent rejects a null source with
        // IllegalArgumentException.
        installedReportsPane.add(getInstalledReportsPanel());

        CollapsiblePane reportToolsPane = createSubCollpasiblePane(I18n.getString("navigator.tools.reports",
                "Report Tools"));
        navigationButtons.addAll(createEntryLinks(reportToolsPane, PayeeCategory.INVALID));

        content.add(installedReportsPane);
        // The "vary" constraint of JideBoxLayout gives this pane the leftover height while the
        // reports pane keeps its preferred size.
        content.add(reportToolsPane, "vary");

        content.setBorder(createContentBorder());
        rootPane.setContentPane(content);
        rootPane.setEmphasized(true);

        return rootPane;
    }


    /**
     * Builds the run and rebuild links, adds them to pane and records pane in systemLists; the
     * caller also keeps the returned buttons in navigationButtons. The run link's event has
     * reportsTable as its source and id 71, the rebuild link has category as its source and id 70;
     * the event source is the only place category is used.
     */
    protected Vector<ToolboxButton> createEntryLinks(CollapsiblePane pane, Category category)
    {
        Vector<ToolboxButton> v = new Vector<ToolboxButton>();

        v.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.reports.run", "Run this Report"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/run.png"),
                new ActionEvent(reportsTable, 71, null)));

        v.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.reports.rebuild",
                "Rebuild all Reports"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"), new ActionEvent(category, 70, null)));

        for (ToolboxButton button : v)
        {
            pane.add(button, BorderLayout.CENTER);
        }

        systemLists.add(pane);
        return v;
    }


    /**
     * Creates a fresh table on each call, so a second call replaces the table and leaves the
     * listeners and model of the previous one behind. FileNotFoundException comes from building
     * the model.
     */
    public Component getInstalledReportsPanel() throws FileNotFoundException
    {
        reportsTable = new TreeTable();
        fireReportsTableChanged();
        reportsTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // Only double clicks act; single clicks just select.
                if (e.getClickCount() == 2)
                {
                    Point p = e.getPoint();
                    // rowAtPoint gives a view row; with sorting on, it must be mapped to the model
                    // row before the lookup, or another report would open. -1 means the click hit
                    // no row.
                    int pressedRow = TableUtil.translateTreeTableRow(reportsTable, reportsTable.rowAtPoint(p));
                    if (pressedRow != -1)
                    {
                        // getModel returns the sortable wrapper, so the row is read from the
                        // wrapped model, which matches the translated index.
                        ReportFileRow row = (ReportFileRow) ((TreeTableModel) ((SortableTreeTableModel) reportsTable.getModel()).getActualModel()).getRowAt(pressedRow);
                        // Folder rows are ignored; only a report file is routed, with the row
                        // itself as the event source.
                        if (row.isFile())
                        {
                            SystemActionHub.routeCommand(34, new ActionEvent(row, 34, null));
                        }
                    }
                }
            }
        });

        // Type-ahead search matches the shown title, not the file name: typing "Bal" finds the row
        // titled "Balance Sheet" for a file whose name contains balancesheet. setMainIndex(0)
        // searches the only column.
        TableSearchable searchable = new TableSearchable(reportsTable) {
            @Override
            protected String convertElementToString(Object item)
            {
                if (item instanceof ReportFileRow)
                {
                    return ((ReportFileRow)item).getTranslatedName();
                }

                return super.convertElementToString(item);
            }
        };
        searchable.setMainIndex(0);

        JPanel panel = new JPanel(new BorderLayout(2, 2));
        panel.setBackground(Color.white);
        panel.setOpaque(true);
        panel.add(reportsTable);
        panel.setBorder(UiUtil.getDialogFormComponentBorder());
        return panel;
    }


    /**
     * The top level of the tree holds only the directories directly under the reports folder;
     * their files appear when each one is expanded. Example: folders charts and built-in become
     * two root rows, ordered by AlphanumComparator as built-in, then charts.
     */
    private TreeTableModel createReportTableModel() throws FileNotFoundException
    {
        String reportsRoot = FileUtil.terminatePath(Environment.getApplicationRoot()) + Constants.SYS_REPORTS_FOLDER;
        File[] roots = FileUtil.listFiles(new File(reportsRoot).getAbsolutePath(), new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String name)
            {
                // The filter receives the parent directory and a bare name, so the full path is
                // rebuilt to test whether the entry is a directory.
                File file = new File(FileUtil.terminatePath(dir.getAbsolutePath()) + name);
                return file.exists() && file.isDirectory();
            }
        });

        final ArrayList<ReportFileRow> rootList = new ArrayList<ReportFileRow>();
        for (File file : roots)
        {
            rootList.add(new ReportFileRow(file));
        }

        // Sorting is skipped for zero or one folder.
        if (rootList != null && rootList.size() > 1)
        {
            Collections.sort(rootList);
        }

        // The column count is forced to 1; that column holds the row object itself, drawn by
        // reportRowRenderer.
        return new TreeTableModel(rootList)
        {
            @Override
            public int getColumnCount()
            {
                return 1;
            }
        };
    }


    /**
     * One tree node per file or folder. A node counts as a folder whenever its File is not a
     * regular file, so a path that no longer exists is also treated as a folder.
     */
    public class ReportFileRow extends AbstractExpandableRow implements Comparable
    {
        private final File reportFile;
        private List folderChildren;

        /**
         * Each row holds its own comparator, used only by compareTo.
         */
        private AlphanumComparator comparator = new AlphanumComparator();

        public ReportFileRow(File file)
        {
            this.reportFile = file;
        }


        public boolean isFile()
        {
            return reportFile.isFile();
        }


        /**
         * Column 0 returns the row itself, so the renderer and toString can show
         * getTranslatedName; any other column yields null.
         */
        public Object getValueAt(int column)
        {
            switch (column)
            {
                case 0:
                    return this;
                default:
                    return null;
            }
        }


        /**
         * A null list clears the children; every element must be a Row or the cast throws
         * ClassCastException.
         */
        public void setChildren(List children)
        {
            this.folderChildren = children;
            if (this.folderChildren != null)
            {
                for (int i = 0; i < folderChildren.size(); i++)
                {
                    Row row = (Row) folderChildren.get(i);
                    row.setParent(this); // this is important
                }
            }
        }


        /**
         * True for every folder, even one that turns out empty, so folders always show an expand
         * handle.
         */
        public boolean hasChildren()
        {
            return !isFile();
        }


        /**
         * Loads once and caches: the first call on a folder lists the entries the jrxml suffix
         * filter accepts, wraps them in rows and stores them through setChildren, so later calls
         * return the same list. Files return null. A folder with no matching entries also returns
         * null and is listed again on the next call, because nothing is cached for it.
         */
        public List getChildren()
        {
            if (folderChildren != null)
            {
                return folderChildren;
            }

            // load folder children
            if (!isFile())
            {
                File[] files = FileUtil.listFiles(reportFile.getAbsolutePath(), new FileUtil.FileSuffixFilter("jrxml"));
                ArrayList<ReportFileRow> children = new ArrayList<ReportFileRow>();
                // Folders and files are collected separately and joined with the folders first.
                ArrayList<ReportFileRow> fileChildren = new ArrayList<ReportFileRow>();
                for (int i = 0; i < files.length; i++)
                {
                    File childFile = files[i];
                    ReportFileRow fileRow = new ReportFileRow(childFile);
                    if (fileRow.isFile())
                    {
                        fileChildren.add(fileRow); // adding files later after folders
                    }
                    else
                    {
                        children.add(fileRow);
                    }
                }
                if (fileChildren.size() > 0)
                {
                    children.addAll(fileChildren);
                }
                if (children.size() > 0)
                {
                    setChildren(children);
                }
            }

            // The sort then reorders by compareTo, which ranks a folder after a file, so with two
            // or more children the files come before the folders and each group is in alphanumeric
            // name order. It runs on every call, also on a cached list.
            if (this.folderChildren != null && this.folderChildren.size() > 1)
            {
                Collections.sort(this.folderChildren);
            }

            return folderChildren;
        }


        public File getFile()
        {
            return reportFile;
        }


        /**
         * Raw file name with its extension, used for sorting and as the last fallback display
         * text.
         */
        public String getName()
        {
            return reportFile.getName();
        }


        public Icon getIcon()
        {
            if (reportFile.isDirectory())
            {
                return MIconsFactory.getImageIcon("resources/icons/appicons/16x16/folder_report.png");
            }

            return MIconsFactory.getImageIcon("resources/icons/appicons/16x16/report.png");
        }


        /**
         * Resolves the display text in three steps. An exact, case-insensitive match on a known
         * folder name returns at once. Otherwise the first contained key picks the report title,
         * falling back to the file name without its extension. Then the first _pNNN suffix found
         * appends a localized date-range label. Example with the default texts:
         * profit_and_loss_p103.jrxml gives "Profit and Loss", then "Profit and Loss (Current
         * Quarter)".
         */
        public String getTranslatedName()
        {
            String shortName = getName();

            // do short replacement
            if (shortName.equalsIgnoreCase("built-in"))
            {
                return I18n.getString("reports.system.name", "System Reports");
            }

            if (shortName.equalsIgnoreCase("investments"))
            {
                return I18n.getString("dialog.options.investments", "Investments");
            }

            if (shortName.equalsIgnoreCase("operations"))
            {
                return I18n.getString("reports.system.operations", "Operations");
            }

            if (shortName.equalsIgnoreCase("taxes"))
            {
                return I18n.getString("reports.system.taxes", "Taxes");
            }

            if (shortName.equalsIgnoreCase("charts"))
            {
                return I18n.getString("reports.system.charts", "Charts");
            }

            String reportName = "";

            // Checks run in order and the first contained key wins, so a name holding two keys
            // takes the earlier title.
            if (shortName.contains("all_transactions"))
            {
                reportName = I18n.getString("reports.system.alltran", "All Transactions");
            }
            else if (shortName.contains("reimbursable"))
            {
                reportName = I18n.getString("reports.system.reimbursable", "Reimbursable");
            }
            else if (shortName.contains("all_taxes"))
            {
                reportName = I18n.getString("reports.system.alltaxes", "All Taxes");
            }
            else if (shortName.contains("all_vattaxes"))
            {
                reportName = I18n.getString("reports.system.vattaxes", "VAT Taxes");
            }
            else if (shortName.contains("all_ptaxes"))
            {
                reportName = I18n.getString("reports.system.ptaxes", "Personal Taxes");
            }
            else if (shortName.contains("all_btaxes"))
            {
                reportName = I18n.getString("reports.system.btaxes", "Business Taxes");
            }
            else if (shortName.contains("top20w"))
            {
                reportName = I18n.getString("reports.system.top20e", "Top 20: Where Money Goes");
            }
            else if (shortName.contains("networth"))
            {
                reportName = I18n.getString("reports.system.networth", "NetWorth over time");
            }
            else if (shortName.contains("balancechart"))
            {
                reportName = I18n.getString("reports.system.balancechart", "Balances over time");
            }
            else if (shortName.contains("categorized"))
            {
                reportName = I18n.getString("reports.system.categorized", "Categorized transactions");
            }
            else if (shortName.contains("profit_and_loss"))
            {
                reportName = I18n.getString("reports.system.pl", "Profit and Loss");
            }
            else if (shortName.contains("crosstab_pl"))
            {
                reportName = I18n.getString("reports.system.crosstab.pl", "Comparative Profit and Loss");
            }
            else if (shortName.contains("balancesheet"))
            {
                reportName = I18n.getString("reports.system.balancesheet", "Balance Sheet");
            }
            else if (shortName.contains("portfsummary"))
            {
                reportName = I18n.getString("reports.system.portfoliosummary", "Portfolio Summary");
            }
            else
            {
                // No known key matched, so the file name minus its extension is the title.
                reportName = FileUtil.replaceExtension(getFile().getName(), null);
            }

            // Only the first matching suffix in this order is applied; a name with no suffix keeps
            // the title unchanged.
            if (shortName.contains("_p100"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.all", "All Dates"));
            }
            if (shortName.contains("_p101"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.cweek", "Current Week"));
            }
            if (shortName.contains("_p102"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.cmonth", "Current Month"));
            }
            if (shortName.contains("_p103"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.cquarter", "Current Quarter"));
            }
            if (shortName.contains("_p104"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.cyear", "Current Year"));
            }
            if (shortName.contains("_p105"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.pweek", "Previous Week"));
            }
            if (shortName.contains("_p106"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.pmonth", "Previous Month"));
            }
            if (shortName.contains("_p107"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.pquarter", "Previous Quarter"));
            }
            if (shortName.contains("_p108"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.pyear", "Previous Year"));
            }
            if (shortName.contains("_p109"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.last30", "Last 30 days"));
            }
            if (shortName.contains("_p110"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.last60", "Last 60 Days"));
            }
            if (shortName.contains("_p111"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.last3mth", "Last 3 month"));
            }
            if (shortName.contains("_p112"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.last12mth", "Last 12 month"));
            }

            if (shortName.contains("_p114"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.last24mth", "Last 24 month"));
            }
            
            if (shortName.contains("_p200"))
            {
                return I18n.getFormattedString("reports.system.rangedname", "{0} ({1})", reportName,
                        I18n.getString("range.date.custom", "Custom"));
            }

            // Reached only without a range suffix; a title that StringUtils.isValid rejects falls
            // back to the raw name.
            return StringUtils.isValid(reportName) ? reportName : shortName;
        }


        /**
         * Rows of the same kind compare by name with AlphanumComparator, so report2 sorts before
         * report10. A folder compared with a file returns 1, which places folders after files. An
         * argument that is not a ReportFileRow compares as equal.
         */
        @Override
        public int compareTo(Object o)
        {
            if (o instanceof ReportFileRow)
            {
                ReportFileRow fileRow = (ReportFileRow) o;
                if (fileRow.hasChildren() && hasChildren())
                {
                    return comparator.compare(this.getName(), fileRow.getName());
                }
                else if (!fileRow.hasChildren() && !hasChildren())
                {
                    return comparator.compare(this.getName(), fileRow.getName());
                }
                else if (!fileRow.hasChildren() && hasChildren())
                {
                    return 1;
                }
                else if (fileRow.hasChildren() && !hasChildren())
                {
                    return -1;
                }
            }

            return 0;
        }


        /**
         * Makes the row's text form its translated title, so anything that prints the row shows
         * that title.
         */
        @Override
        public String toString()
        {
            return getTranslatedName();
        }
    }

    /**
     * Null until getInstalledReportsPanel has run.
     */
    public TreeTable getReportsTable()
    {
        return reportsTable;
    }

    /**
     * Rereads the reports directory into a new model and reapplies every table setting on each
     * call, so it can refresh the tree after reports change on disk. reportsTable must already
     * exist or this throws NullPointerException. Expansion state is lost, and only the first level
     * is opened again.
     */
    public void fireReportsTableChanged() throws FileNotFoundException
    {
        reportsTableModel = new SortableTreeTableModel(createReportTableModel());
        reportsTableModel.setDefaultSortableOption(2);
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
        reportsTable.setSelectRowWhenToggling(false);
        // Column settings follow setModel because JTable rebuilds its columns from a new model by
        // default, which would drop the width and renderer.
        reportsTable.getColumnModel().getColumn(0).setPreferredWidth(300);
        reportsTable.getColumnModel().getColumn(0).setCellRenderer(reportRowRenderer);
        // Opens each root folder so its reports show, loading them through getChildren.
        reportsTable.expandFirstLevel();
    }
}
