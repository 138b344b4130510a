/*
 * Builds the reports tab and compiles and runs JasperReports reports. The panel builds its UI
 * lazily: a split pane with the report navigator on one side and a gradient panel holding the
 * report preview on the other, ordered by text direction, with the divider position saved in
 * environment properties. Static methods compile .jrxml sources into .jasper files under the
 * compiled-reports home, either one file on demand or every file under the reports folder in a
 * long task. They also run a compiled report in the preview panel, recompiling it first when it is
 * missing or older than its source or the shared styles file. The static precompiledReportsRoot is
 * refreshed by runReport and rebuildReports and resolved lazily by the styles helpers. Font change
 * events regenerate the styles file, and database loader events reset the Jasper viewer.
 */
package com.talvefen.mymoney.ui.manager;

import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.panel.LazyPanel;
import com.talvefen.mymoney.components.report.view.JasperViewer;
import com.talvefen.mymoney.components.util.scroll.FlatSplitPaneDivider;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.navigator.ReportsNavigator;
import com.talvefen.mymoney.ui.panel.ReportPreviewPanel;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.util.JRProperties;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Reports tab panel and event subscriber; its instance state is only the navigator and tab colour,
 * while compiling and running go through static methods shared by every caller.
 */
public class ReportsManager extends LazyPanel implements EventSubscriber<EventObject> {

    /**
     * Null until lazyConstructor runs; the resize listener reads it for the ribbon width.
     */
    ReportsNavigator nav;

    /**
     * Base colour from which the border, gradients, divider and navigator foreground are derived.
     */
    Color tabColor;
    /**
     * Static, so it holds the navigation buttons of whichever instance most recently ran
     * lazyConstructor.
     */
    static Vector<InplaceSelectableType> tableSelectionListeners;


    static boolean listenersInitialized = false;


    /**
     * Compiled-reports directory; the empty string means it has not been resolved yet, which the
     * styles helpers detect with StringUtils.isValid before asking the environment.
     */
    static String precompiledReportsRoot = "";


    // The vertical divider location as a fraction (for resolution
    // independence)
    public double defaultVerticalSplit = .25;


    /**
     * Subscribes strongly to font changes here, not in lazyConstructor, so the styles file is
     * regenerated even if the tab was never shown; a strong subscription keeps this panel
     * referenced by the bus.
     */
    public ReportsManager(Color tabColor, MoneyView moneyView) {
        super(new BorderLayout(0, 0), moneyView);
        setBorder(new LineBorder(tabColor, 2)); // border around the navigator
        // and right panels
        this.tabColor = tabColor;
        EventBus.subscribeStrongly(FontChangeEvent.class, this);
    }


    /**
     * Builds the navigator, the right panel and the split pane, wires the resize listeners that
     * save the divider, and subscribes to database loader events only once this UI exists.
     */
    @Override
    protected void lazyConstructor() {

        nav = new ReportsNavigator(moneyView);

        // The navigator text is the tab colour darkened by 20, drawn on the tab colour itself.
        nav.setForeground(ColorUtil.darker(tabColor, 20.0));
        nav.setBackground(tabColor);

        // The rigid area is placed on the side of the right panel that faces the navigator,
        // leaving a 10-pixel gap.
        final Dimension filler = new Dimension(10, 10); // space between navigator
        // and panels
        final GradientPanel rightPanel = new GradientPanel(new BorderLayout(0, 0), true, tabColor, ColorUtil.brighter(
                tabColor, 40.0));
        rightPanel.setBorder(null);

        @SuppressWarnings("serial")
        JSplitPane verticalSplit;

        boolean leftToRight = I18n.isLeftToRight();

        // Left-to-right puts the navigator first with resize weight 0, so extra width goes to the
        // right panel; right-to-left swaps the components and uses weight 1, which again sends
        // extra width to the right panel, now the left component, and keeps the navigator's width.
        if (leftToRight) {
            rightPanel.add(Box.createRigidArea(filler), BorderLayout.WEST);
            verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, nav.createPanels(), rightPanel);
            verticalSplit.setResizeWeight(0d);
        } else {
            rightPanel.add(Box.createRigidArea(filler), BorderLayout.EAST);
            verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rightPanel, nav.createPanels());
            verticalSplit.setResizeWeight(1d);

        }

        verticalSplit.setContinuousLayout(true);

        verticalSplit.setDividerSize(5);
        // The flattened divider is drawn with the tab colour and that colour brightened by 60.
        FlatSplitPaneDivider.flattenSplitPane(verticalSplit, tabColor, ColorUtil.brighter(tabColor, 60.0));
        // Restore the saved divider position
        FormUtils.restoreSplitPaneSplit(verticalSplit,
                StringUtils.parseInt(moneyView.getEnvironment().getProperty("Divider_ReportsManager")),
                defaultVerticalSplit);

        // Resize the divider along with the application window
        // when navigator art is enabled.
        if (moneyView.getAppInstance() != null) {
            // Only added when an application window exists; the setting is read on every resize,
            // so toggling NavigatorArt takes effect at the next window resize, sizing the split
            // from the navigator ribbon width at a factor of 1.2.
            moneyView.getAppInstance().addComponentListener(new ComponentAdapter() {

                @Override
                public void componentResized(ComponentEvent e) {
                    if (moneyView.getEnvironment().getBooleanProperty("NavigatorArt")) {
                        FlatSplitPaneDivider.dynamicResize(e, verticalSplit, rightPanel, nav.getDisplayableRibbonSize(
                                1.2).width);
                    }

                }
            });
        }

        // Store the divider position when the right panel is resized
        rightPanel.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                // Resizes caused by the first layout and the restored divider position happen
                // before the panel is shown and must not overwrite the saved value.
                if (isComponentShown != true) {
                    return; // only record user-resizes, after initial setting on
                    // visible
                }
                try {
                    // Stores the divider location in pixels as a string under the same key that
                    // lazyConstructor reads back; any failure is swallowed so resizing continues.
                    moneyView.getEnvironment().setProperty("Divider_ReportsManager",
                            "" + verticalSplit.getDividerLocation(),
                            true);
                } catch (Exception ignore) {
                }
            }
        });

        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent ce) {
                // Once set, every later resize of the right panel is saved.
                isComponentShown = true; // only record user-resizes
            }
        });

        add(verticalSplit, BorderLayout.CENTER);


        // The navigator's buttons become the shared static selection listener list.
        tableSelectionListeners = nav.getNavigationButtons();

        @SuppressWarnings("serial")
        final ReportPreviewPanel tablePanel = new ReportPreviewPanel(moneyView);
        tablePanel.setStartColor(tabColor);
        tablePanel.setEndColor(ColorUtil.brighter(tabColor, 60.0));
        tablePanel.setVertical(false);

        rightPanel.add(tablePanel.createPanel(), BorderLayout.CENTER);

        // Registered here rather than in the constructor, so database reloads only reach panels
        // whose UI has been built.
        EventBus.subscribeStrongly(DatabaseLoaderEvent.class, this);
    }



    /**
     * Refuses to run with a closed database, then dispatches by event source: a ReportFileRow runs
     * directly, a TreeTable runs its selected file row, and any other source does nothing.
     */
    public static void runReport(ActionEvent ae, MoneyView moneyView) {
        if (!moneyView.getDBView().isDBOpened()) {
            MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"), moneyView);
            return;
        }
        if (ae.getSource() instanceof ReportsNavigator.ReportFileRow) {
            runReport((ReportsNavigator.ReportFileRow) ae.getSource(), moneyView);
        } else if (ae.getSource() instanceof TreeTable) {
            TreeTable reportsTable = (TreeTable) ae.getSource();
            int selectedRow = reportsTable.getSelectedRow();
            // The selected view row is mapped to a row of the underlying model, since sorting can
            // reorder rows; -1 comes back when nothing is selected.
            int translatedRow = TableUtil.translateTreeTableRow(reportsTable, selectedRow);
            if (translatedRow == -1) {
                return; // null selection
            }
            // The table model is a sortable wrapper, so the row is fetched from the actual model
            // with the translated index; folder rows are ignored by the isFile check.
            ReportsNavigator.ReportFileRow row = (ReportsNavigator.ReportFileRow) ((TreeTableModel) ((SortableTreeTableModel) reportsTable.getModel())
                    .getActualModel()).getRowAt(translatedRow);
            if (row.isFile()) {
                runReport(row, moneyView);
            }
        }
    }


    /**
     * Null or folder rows return quietly before the database check, so only a real file can raise
     * the closed-database error.
     */
    public static void runReport(ReportsNavigator.ReportFileRow reportFileRow, MoneyView moneyView) {
        if (reportFileRow == null || !reportFileRow.isFile()) {
            return; // non selection
        }
        if (!moneyView.getDBView().isDBOpened()) {
            MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"), moneyView);
            return;
        }

        try {
            // Re-read on every run; if the environment cannot supply the directory its message is
            // shown and nothing is compiled.
            precompiledReportsRoot = moneyView.getEnvironment().getSystemReportsCompiledHome();
        } catch (IOException e) {
            MessageBox.showError(e.getMessage(), moneyView);
            return;
        }

        // Without a preview panel the method does nothing at all, not even compiling.
        ReportPreviewPanel preview = UiUtil.findReportsPreviewPanel();
        if (preview != null) {

            // rebuild system_styles
            File stylesFile = getReportStylesSystemFile(moneyView);
            // The styles file is only created here when missing; font change events are what
            // rewrite an existing one.
            if (!stylesFile.exists()) {
                rebuildSystemReportsStylesFile(moneyView);
            }

            // Rebuild the report if the compiled file is missing, unreadable,
            // or older than its source or the styles file
            File precompiledReport = new File(precompiledReportsRoot + File.separator
                    + FileUtil.replaceExtension(reportFileRow.getName(), "jasper"));
            // Recompiles when the .jasper is missing or unreadable, or when the source or styles
            // file is newer; for example a source saved at 10:05 against a .jasper from 10:00
            // forces a rebuild.
            if (!precompiledReport.exists()
                    || !precompiledReport.canRead()
                    // check if up to date
                    || new Date(reportFileRow.getFile().lastModified()).after(new Date(precompiledReport
                    .lastModified())) || new Date(stylesFile.lastModified()).after(new Date(precompiledReport
                    .lastModified()))) {
                try {
                    // Compile errors are reported in a dialog instead of stopping the method, so
                    // control still reaches the readability check below.
                    rebuildReport(reportFileRow.getFile(),
                            FileUtil.replaceExtension(FileUtil.terminatePath(precompiledReportsRoot)
                                    + reportFileRow.getName(), "jasper"));
                } catch (FileNotFoundException e) {
                    ExceptionDialog.showException(e);
                } catch (JRException e) {
                    ExceptionDialog.showException(I18n.getString("error.internalerror", "Internal Error") + "\n"
                            + e.getMessage(), e);
                }
            }

            // Checked again because compilation may just have created the file or failed; only a
            // readable compiled file is handed to the preview with the styles file.
            if (precompiledReport.exists() && precompiledReport.canRead()) {
                preview.runPreview(reportFileRow, precompiledReport, stylesFile, moneyView);
            }
        }
    }


    /**
     * A File event source compiles that one file at once; any other source compiles all .jrxml
     * files under the reports folder inside a LongTask with progress and cancel support.
     */
    public static void rebuildReports(ActionEvent ae, final MoneyView moneyView) {
        try {
            precompiledReportsRoot = moneyView.getEnvironment().getSystemReportsCompiledHome();
        } catch (IOException e) {
            MessageBox.showError(e.getMessage(), moneyView);
            return;
        }

        if (ae.getSource() instanceof File) {
            try {
                File srcFile = (File) ae.getSource();
                if (srcFile != null && srcFile.exists()) {
                    rebuildReport(srcFile,
                            FileUtil.replaceExtension(
                                    FileUtil.terminatePath(precompiledReportsRoot) + srcFile.getName(), "jasper"));
                }
            } catch (JRException e) {
                ExceptionDialog.showException(e);
            } catch (FileNotFoundException e) {
                ExceptionDialog.showException(e);
            }

        } else {

            // The task reports each file name as its status message and returns false on cancel,
            // the task itself on success and null on error.
            LongTask longTask = new LongTask(moneyView) {

                @Override
                protected Object executeCode(LongTask longTask) {

                    try {
                        String reportsRoot = Constants.REPORTS_FOLDER;
                        File[] roots = FileUtil.recursiveListFiles(new File(reportsRoot), "jrxml");

                        // Progress runs from 1 to the number of sources, one step per file, with
                        // 100 set when the task finishes or is cancelled.
                        longTask.setLengthOfTask(roots.length);
                        int i = 1;
                        for (File srcFile : roots) {

                            longTask.setCurrent(i++);
                            longTask.setStatMessage(srcFile.getName());

                            rebuildReport(srcFile,
                                    FileUtil.replaceExtension(
                                            FileUtil.terminatePath(precompiledReportsRoot) + srcFile.getName(),
                                            "jasper"));
                            // Cancel is checked after each compile, so the file in progress is
                            // always completed before the loop stops.
                            if (longTask.isCanceled()) {
                                longTask.setCurrent(100);
                                longTask.finishTask();

                                return false;
                            }
                        }
                        // Update UI Navigator
                        ReportsNavigator nav = UiUtil.findReportsNavigator();
                        if (nav != null) {
                            // Tells the navigator its reports table changed once all files have
                            // compiled.
                            nav.fireReportsTableChanged();
                        }
                        longTask.setCurrent(100);
                        longTask.finishTask();
                        return longTask;

                    } catch (Exception e) {
                        ExceptionDialog.showException(e);
                        longTask.setCanceled(true);
                        return null;
                    }
                }
            };
            longTask.run();

        }
    }


    /**
     * Compiles one .jrxml into the .jasper at destinationFile, replacing an existing file; the
     * caller builds that path from the compiled root and the source name with its extension
     * replaced.
     */
    public static void rebuildReport(File sourceFile, String destinationFile) throws JRException,
            FileNotFoundException {
        // Compile with the BeanShell report compiler
        JRProperties.setProperty("net.sf.jasperreports.compiler.class",
                "net.sf.jasperreports.compilers.JRBshCompiler");
        // The compiler property set just above is a global JasperReports setting, so it applies to
        // every later compile in the process, not just this call.
        JasperCompileManager.compileReportToFile(sourceFile.getAbsolutePath(), destinationFile);

    }



    // ################## LISTENERS ################ //
    private void rebuildSystemReportsStylesFile(FontChangeEvent eo, MoneyView moneyView) {
        // only when the event asks for the report styles to be rebuilt
        if (!eo.isRebuildReportStyles()) {
            return;
        }
        // Delegates to the static writer, which needs no instance state.
        rebuildSystemReportsStylesFile(moneyView);

    }


    /**
     * Regenerates the whole styles file from the current system fonts, overwriting its content; it
     * resolves the compiled root first when it is still empty.
     */
    protected static void rebuildSystemReportsStylesFile(MoneyView moneyView) {
        if (!StringUtils.isValid(precompiledReportsRoot)) {
            try {
                precompiledReportsRoot = moneyView.getEnvironment().getSystemReportsCompiledHome();
            } catch (IOException e) {
                MessageBox.showError(e.getMessage(), moneyView);
                return;
            }
        }

        String reportStyles = SystemFontEnum.generateReportStyles();
        OutputStreamWriter writer = null;
        File reportStylesSystemFile = getReportStylesSystemFile(moneyView);
        // Null means the compiled root could not be resolved and its error has already been shown.
        if (reportStylesSystemFile == null) {
            return;
        }

        if (!reportStylesSystemFile.exists()) {
            try {
                reportStylesSystemFile.createNewFile();
            } catch (IOException ignore) {
            }
        }

        try {
            // OutputStreamWriter without a charset writes with the platform default encoding;
            // write errors are swallowed, so callers cannot tell whether the file was updated.
            writer = new OutputStreamWriter(new FileOutputStream(reportStylesSystemFile));
            writer.write(reportStyles);
            writer.flush();
        } catch (FileNotFoundException ignore) {
        } catch (IOException e) {
        } finally {
            // Closing in finally releases the file handle even when writing failed.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignore) {
                }
            }
        }
    }


    /**
     * Returns system_styles.jrtx inside the compiled root without checking that it exists; null
     * only when the root lookup fails.
     */
    protected static File getReportStylesSystemFile(MoneyView moneyView) {
        if (!StringUtils.isValid(precompiledReportsRoot)) {
            try {
                precompiledReportsRoot = moneyView.getEnvironment().getSystemReportsCompiledHome();
            } catch (IOException e) {
                MessageBox.showError(e.getMessage(), moneyView);
                return null;
            }
        }
        return new File(precompiledReportsRoot + File.separator + "system_styles.jrtx");
    }


    /**
     * Clears the viewer's loaded flag before refreshing the page; does nothing when no viewer is
     * on screen.
     */
    public static void rebuildReportPreviewPanel() {
        JasperViewer viewer = UiUtil.findReportsJasperViewerPanel();
        if (viewer != null) {
            viewer.setReportLoaded(false);
            viewer.refreshPage();
        }
    }


    // ################## LISTENERS ################ //
    @Override
    public void onEvent(EventObject eo) {

        // The two type checks are independent, so each event is routed only by its class.
        if (eo instanceof DatabaseLoaderEvent) {
            rebuildReportPreviewPanel();
        }
        if (eo instanceof FontChangeEvent) {
            rebuildSystemReportsStylesFile((FontChangeEvent) eo, moneyView);
        }
    }


    /**
     * Opens this panel alone in an 800 by 400 window, using an empty application view with cached
     * data loaded from TestDBConnector, the JIDE look and feel and the debug flag set; any startup
     * error goes to an exception dialog.
     */
    public static void main(String[] args) {
        JFrame frame;
        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

            Money.unlockJideLicense();
            I18n.maybeLoad();

            moneyView.getEnvironment().maybeLoad();
            TestDBConnector.initializeCachedData(moneyView);

            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(3);
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
            // Create and set up the window.
            frame = new JFrame("test");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

            // Create and set up the content pane.
            ReportsManager newContentPane = new ReportsManager(Color.GRAY, moneyView);
            frame.setContentPane(newContentPane);

            frame.setPreferredSize(new Dimension(800, 400));

            // Display the window.
            frame.pack();
            frame.setVisible(true);

        } catch (Exception e) {
            ExceptionDialog.showException("", e);
        }
    }
}
