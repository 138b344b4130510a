/*
 * Builds the toolbar of a report preview: save, print, page navigation, zoom and fit controls, all
 * acting on a JasperViewer that holds the current print, page index and real zoom. Each action
 * handler first calls isReportLoaded, which shows an error box and stops the action when there is
 * nothing to act on. The zoom percentage is kept in the zoom field and mirrored as text in the
 * combo editor, and setZoomRatio converts it to the viewer's real zoom using screen DPI over
 * report DPI. Export uses a list of save contributors, filled during construction, which act as
 * file-chooser filters and also write the file. The buttons exist only after createToolBar has
 * run, so enableAll and the button getters need that call first.
 */
package com.talvefen.mymoney.components.report.view;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;
import com.jidesoft.action.DockableBar;
import com.talvefen.mymoney.adapter.IntegerFormatter;
import com.talvefen.mymoney.cocoa.ui.NativeFileDialog;
import com.talvefen.mymoney.components.report.view.export.MoneyReportSaveContributor;
import com.talvefen.mymoney.components.report.view.export.exportCSV;
import com.talvefen.mymoney.components.report.view.export.exportExcelMultiSheet;
import com.talvefen.mymoney.components.report.view.export.exportExcelSingleSheet;
import com.talvefen.mymoney.components.report.view.export.exportHTML;
import com.talvefen.mymoney.components.report.view.export.exportODT;
import com.talvefen.mymoney.components.report.view.export.exportPDF;
import com.talvefen.mymoney.components.report.view.export.exportRTF;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.DefaultFormatterFactory;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrintManager;

public class ReportViewerToolbar extends CommandBarFactory {

    protected ToolboxButton btnFirst;
    protected ToolboxButton btnLast;
    protected ToolboxButton btnNext;
    protected ToolboxButton btnPrevious;
    protected ToolboxButton btnPrint;
    protected ToolboxButton btnSave;
    protected ToolboxButton btnZoomIn;
    protected ToolboxButton btnZoomOut;
    protected ToolboxButton btnActualSize;
    protected ToolboxButton btnFitPage;
    protected ToolboxButton btnFitWidth;
    protected ReadOnlyComboBox cmbZoom;
    protected JFormattedTextField txtGoTo;
    CellConstraints cc = new CellConstraints();
    /**
     * Must stay sorted ascending, because zoom in and zoom out use binary search on it. The combo
     * model is built from it in the same order, so combo index i matches zooms[i].
     */
    protected int zooms[] = {10, 20, 35, 50, 75, 100, 125, 150, 175, 200, 250};
    /**
     * Ratio where 1 means 100%. The starting 0 never equals a real ratio, so the first positive
     * value passed to setZoomRatio is always applied to the viewer.
     */
    protected float zoom = 0;
    /**
     * Shows at most two decimals, so a ratio of 0.75 is shown as "75" and 0.33333 as "33.33". On
     * parsing, it reads the leading number and stops at a trailing '%'.
     */
    private final DecimalFormat zoomDecimalFormat = new DecimalFormat("#.##");
    /**
     * Order matters: the first entry becomes the chooser's default filter and is the first one
     * tried when picking a contributor by file name.
     */
    protected ArrayList<MoneyReportSaveContributor> saveContributors = new ArrayList<>();
    /**
     * Fit modes passed to btnFitActionPerformed by the three fit buttons.
     */
    final static int FIT_ACTUALSIZE = 0;
    final static int FIT_PAGE = 1;
    final static int FIT_WIDTH = 2;
    /**
     * Screen dots per inch, read once in the constructor and used in both directions of the zoom
     * conversion.
     */
    private final int screenResolution;
    private JasperViewer jasperViewer;

    /**
     * Creates the page field and zoom combo here, unlike the buttons, and registers the export
     * formats. The combo is filled with "10%" through "250%" from zooms.
     */
    public ReportViewerToolbar(JasperViewer jasperViewer, MoneyView moneyView) {
        this.jasperViewer = jasperViewer;
        txtGoTo = new JFormattedTextField();
        cmbZoom = new ReadOnlyComboBox(moneyView);

        txtGoTo.setColumns(3);
        // Two separate IntegerFormatter instances are used: one supplies the field's formatter,
        // the other only provides its inner verifier.
        txtGoTo.setFormatterFactory(new DefaultFormatterFactory(new IntegerFormatter(txtGoTo, moneyView)));
        txtGoTo.setInputVerifier((new IntegerFormatter(txtGoTo, moneyView)).new fieldVerifier());

        initSaveContributors();

        screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();

        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
        for (int i = 0; i < zooms.length; i++) {
            model.addElement(zooms[i] + "%");
        }
        cmbZoom.setModel(model);
        ((JTextField) cmbZoom.getEditor().getEditorComponent()).setColumns(5);

        UiUtil.setDialogFormComponentBorder(txtGoTo);
        UiUtil.setDialogFormComponentBorder(cmbZoom, 1, 0);
    }

    /**
     * Adds controls left to right in the order they appear. Each control also gets the viewer's
     * keyNavigationListener, so key events on any toolbar control reach that listener.
     */
    public DockableBar createToolBar(CommandBar commandBar) {
        commandBar.setInitIndex(0);
        commandBar.setInitSubindex(0);
        commandBar.setPaintBackground(true);// paint background color, otherwise, the toolbar is transparent
        commandBar.setStretch(false);// do not stretch
        commandBar.setFloatable(true);// set it floatable
        commandBar.setHidable(false);// make the toolbar always visible

        btnSave = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/save.png"),
                I18n.getString("button.save", "Save"));
        btnSave.addActionListener(this::btnSaveActionPerformed);
        btnSave.addKeyListener(jasperViewer.keyNavigationListener);
        commandBar.add(btnSave);

        btnPrint = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/print.png"),
                I18n.getString("button.print", "Print"));
        btnPrint.addActionListener(this::btnPrintActionPerformed);
        btnPrint.addKeyListener(jasperViewer.keyNavigationListener);
        commandBar.add(btnPrint);
        commandBar.add(Box.createRigidArea(new Dimension(10, 10)));

        btnFirst = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/go-first.png"),
                I18n.getString("reports.firstpage", "Go to First Page"));
        btnFirst.addActionListener(this::btnFirstActionPerformed);
        btnFirst.addKeyListener(jasperViewer.keyNavigationListener);
        commandBar.add(btnFirst);

        btnPrevious = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/go-previous.png"),
                I18n.getString("reports.prevpage", "Go to Previous Page"));
        btnPrevious.addActionListener(this::btnPreviousActionPerformed);
        btnPrevious.addKeyListener(jasperViewer.keyNavigationListener);
        commandBar.add(btnPrevious);

        txtGoTo.setToolTipText(I18n.getString("reports.gotopage", "Go to Page"));
        txtGoTo.addActionListener(this::txtGoToActionPerformed);
        txtGoTo.addKeyListener(jasperViewer.keyNavigationListener);
        // Wraps the page field in a three-by-three form whose 2dlu outer rows and columns grow
        // equally, which centers the field inside the bar.
        PanelBuilder pb = UiUtil.getFormBuilder("2dlu:grow(1.0),p,2dlu:grow(1.0)", "2dlu:grow(1.0),p,2dlu:grow(1.0)");
        pb.add(txtGoTo, cc.xy(2, 2));
        pb.getPanel().setOpaque(false);
        commandBar.add(pb.getPanel());

        btnNext = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/go-next.png"),
                I18n.getString("reports.nextpage", "Go to Next Page"));
        btnNext.addActionListener(this::btnNextActionPerformed);
        btnNext.addKeyListener(jasperViewer.keyNavigationListener);
        commandBar.add(btnNext);

        btnLast = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/go-last.png"),
                I18n.getString("reports.lastpage", "Go to Last Page"));
        btnLast.addActionListener(this::btnLastActionPerformed);
        btnLast.addKeyListener(jasperViewer.keyNavigationListener);
        commandBar.add(btnLast);
        commandBar.add(Box.createRigidArea(new Dimension(20, 10)));

        btnZoomIn = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/zoom-in.png"),
                I18n.getString("reports.zoomin", "Zoom In"));
        btnZoomIn.addActionListener(this::btnZoomInActionPerformed);
        btnZoomIn.addKeyListener(jasperViewer.keyNavigationListener);
        commandBar.add(btnZoomIn);

        cmbZoom.setEditable(true);
        cmbZoom.setToolTipText(I18n.getString("reports.zoomratio", "Zoom Ratio"));
        // Selects index 4 ("75%") before the action listener is attached, so setup fires no zoom
        // action and the zoom field stays 0.
        cmbZoom.setSelectedIndex(4);
        cmbZoom.addActionListener(this::cmbZoomActionPerformed);
        cmbZoom.addKeyListener(jasperViewer.keyNavigationListener);
        commandBar.add(cmbZoom);

        // A Swing component has only one parent, so adding the combo to this panel takes it out of
        // the command bar, and it ends up inside the padded panel.
        pb = UiUtil.getFormBuilder("2dlu:grow(1.0),p,2dlu:grow(1.0)", "2dlu:grow(1.0),p,2dlu:grow(1.0)");
        pb.add(cmbZoom, cc.xy(2, 2));
        pb.getPanel().setOpaque(false);
        commandBar.add(pb.getPanel());

        btnZoomOut = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/zoom-out.png"),
                I18n.getString("reports.zoomout", "Zoom Out"));
        btnZoomOut.addActionListener(this::btnZoomOutActionPerformed);
        btnZoomOut.addKeyListener(jasperViewer.keyNavigationListener);
        commandBar.add(btnZoomOut);
        commandBar.add(Box.createRigidArea(new Dimension(20, 10)));

        btnActualSize = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/actualsize.png"),
                I18n.getString("reports.actualsize", "Actual Size"));
        // Each fit button passes its own mode constant to the shared fit handler.
        btnActualSize.addActionListener(e -> btnFitActionPerformed(FIT_ACTUALSIZE, e));
        btnActualSize.addKeyListener(jasperViewer.keyNavigationListener);
        commandBar.add(btnActualSize);

        btnFitPage = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/fitpage.png"),
                I18n.getString("reports.fitpage", "Fit Page"));
        btnFitPage.addActionListener(e -> btnFitActionPerformed(FIT_PAGE, e));
        btnFitPage.addKeyListener(jasperViewer.keyNavigationListener);
        commandBar.add(btnFitPage);

        btnFitWidth = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/fitwidth.png"),
                I18n.getString("reports.fitwidth", "Fit Width"));
        btnFitWidth.addActionListener(e -> btnFitActionPerformed(FIT_WIDTH, e));
        btnFitWidth.addKeyListener(jasperViewer.keyNavigationListener);
        commandBar.add(btnFitWidth);

        return commandBar;
    }

    /**
     * Toggles every control together. The combo's editor component is set explicitly as well as
     * the combo.
     */
    protected void enableAll(boolean enable) {
        btnFirst.setEnabled(enable);
        btnLast.setEnabled(enable);
        btnNext.setEnabled(enable);
        btnPrevious.setEnabled(enable);
        btnPrint.setEnabled(enable);
        btnSave.setEnabled(enable);
        btnZoomIn.setEnabled(enable);
        btnZoomOut.setEnabled(enable);
        cmbZoom.setEnabled(enable);
        cmbZoom.getEditor().getEditorComponent().setEnabled(enable);
        txtGoTo.setEnabled(enable);
        btnActualSize.setEnabled(enable);
        btnFitPage.setEnabled(enable);
        btnFitWidth.setEnabled(enable);
    }

    /**
     * Requires both the viewer's loaded flag and a non-null print. Otherwise it shows the error
     * box and returns false, so callers only need to return.
     */
    public boolean isReportLoaded() {
        if (!jasperViewer.isReportLoaded() || jasperViewer.getJasperPrint() == null) {
            MessageBox.showError(I18n.getString("reports.run", "Please select and run a report for a preview"), SwingMoneyView.singleInstance);
            return false;
        }
        return true;
    }

    /**
     * The typed number is 1-based and the viewer index is 0-based. For example, typing 3 in a
     * 10-page report while on the first page sets index 2. Out-of-range numbers, the current page
     * and non-numeric text change nothing.
     */
    void txtGoToActionPerformed(java.awt.event.ActionEvent evt) {
        if (!isReportLoaded()) {
            return;
        }
        try {
            int pageNumber = Integer.parseInt(getTxtGoTo().getText());
            if ((pageNumber != (getJasperViewer().getPageIndex() + 1)) && (pageNumber > 0) && (pageNumber <= jasperViewer.getJasperPrint().getPages().size())) {
                getJasperViewer().setPageIndex(pageNumber - 1);
                getJasperViewer().refreshPage();
            }
        }catch (NumberFormatException ignored){

        }

    }

    /**
     * On macOS a native dialog returns only a file name, which is passed with no contributor so
     * runReportExportFile picks one by name. On other systems a JFileChooser returns a file and
     * the filter chosen in it.
     */
    public void btnSaveActionPerformed(ActionEvent evt) {
        if (!isReportLoaded()) {
            return;
        }
        if (SystemUtil.isMacOs()) {
            NativeFileDialog folderChooser = new NativeFileDialog(I18n.getString("button.save", "Save"), 1);
            folderChooser.setCanCreateDirectories(true);
            folderChooser.setExtensionHidden(false);
            folderChooser.setTreatsFilePackagesAsDirectories(false);
            folderChooser.setAllowsOtherFileTypes(true);
            // The native dialog is limited to the types the registered contributors report.
            ArrayList<String> allowedFileTypes = new ArrayList<>();
            for (int i = 0; i < saveContributors.size(); i++) {
                allowedFileTypes.add(saveContributors.get(i).getAllowedFileType());
            }
            folderChooser.setAllowedFileTypes(allowedFileTypes);
            folderChooser.setPrompt(I18n.getString("button.export", "Export"));
            folderChooser.setVisible(true);
            String selectedFileName = folderChooser.getFile();
            if (StringUtils.isValid(selectedFileName)) {
                runReportExportFile(null, null, selectedFileName);
            }
        } else {
            JFileChooser fileChooser = new JFileChooser();
            // updateUI reinstalls the look-and-feel delegate after the locale change.
            fileChooser.setLocale(com.talvefen.mymoney.shared.i18n.I18n.getSystemSwingLocale());
            fileChooser.updateUI();
            for (int i = 0; i < saveContributors.size(); i++) {
                // Each contributor is cast to FileFilter, so every registered contributor has to
                // be one.
                fileChooser.addChoosableFileFilter((FileFilter) saveContributors.get(i));
            }
            // With no contributors, no default filter is set and the chooser keeps its own.
            if (saveContributors.size() > 0) {
                fileChooser.setFileFilter((FileFilter) saveContributors.get(0));
            }
            int retValue = fileChooser.showSaveDialog(getJasperViewer());
            if (retValue == JFileChooser.APPROVE_OPTION) {
                FileFilter fileFilter = fileChooser.getFileFilter();
                File file = fileChooser.getSelectedFile();
                MoneyReportSaveContributor contributor = null;
                // A filter that is not a contributor, such as the chooser's all-files filter,
                // leaves contributor null, and a format is then picked from the file.
                if (fileFilter instanceof MoneyReportSaveContributor) {
                    contributor = (MoneyReportSaveContributor) fileFilter;
                }
                runReportExportFile(contributor, file, null);

            }
        }
    }

    /**
     * Callers pass either a file or a file name, and the file wins when both are present. Only
     * JRException is caught and shown in a dialog. Other exceptions reach the caller.
     */
    public void runReportExportFile(MoneyReportSaveContributor contributor, File file, String fileName) {
        // Without an explicit contributor, pick the first one accepting the target file
        if (contributor == null) {
            // Tries the contributors in list order and keeps the first whose accept returns true
            // for the given file or name.
            int i = 0;
            while ((contributor == null) && (i < saveContributors.size())) {
                contributor = saveContributors.get(i++);
                if ((file != null)) {
                    if (!contributor.accept(file)) {
                        contributor = null;
                    }
                }
                if ((fileName != null)) {
                    if (!contributor.accept(fileName)) {
                        contributor = null;
                    }
                }
            }
        }
        // When no contributor accepts the target, PDF is used and the file keeps the name the user
        // gave.
        if (contributor == null) {
            contributor = new exportPDF(SwingMoneyView.singleInstance);
        }
        try {
            contributor.save(jasperViewer.getJasperPrint(), ((file != null) ? file : new File(fileName)));
        } catch (JRException e1) {
            ExceptionDialog.showException(e1);
        }
    }

    /**
     * Prints inside a LongTask with coarse progress: 20 before printing, 100 after.
     */
    void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {
        if (!isReportLoaded()) {
            return;
        }

        new LongTask(SwingMoneyView.singleInstance) {
            @Override
            protected Object executeCode(LongTask longTask) {
                try {
                    //set tasks length
                    longTask.setLengthOfTask(100);
                    longTask.setCurrent(20);

                    // The true argument makes JasperReports show the print dialog before printing.
                    JasperPrintManager.printReport(jasperViewer.getJasperPrint(), true);

                    longTask.setCurrent(100);
                    longTask.finishTask();
                } catch (Exception ex) {
                    ExceptionDialog.showException(ex);
                    longTask.setCanceled(true);
                    return null;
                }
                return longTask;
            }
        }.run();

    }

    void btnLastActionPerformed(java.awt.event.ActionEvent evt) {
        if (!isReportLoaded()) {
            return;
        }

        // The last page is at index page count minus one.
        getJasperViewer().setPageIndex(jasperViewer.getJasperPrint().getPages().size() - 1);
        getJasperViewer().refreshPage();
    }

    void btnNextActionPerformed(java.awt.event.ActionEvent evt) {
          if (!isReportLoaded()) {
            return;
        }

        // Moves one page forward from the viewer's current index. No bound is checked in this
        // method.
        getJasperViewer().setPageIndex(getJasperViewer().getPageIndex() + 1);
        getJasperViewer().refreshPage();
    }

    void btnPreviousActionPerformed(java.awt.event.ActionEvent evt) {
          if (!isReportLoaded()) {
            return;
        }

        // Moves one page back from the viewer's current index. No bound is checked in this method.
        getJasperViewer().setPageIndex(getJasperViewer().getPageIndex() - 1);
        getJasperViewer().refreshPage();
    }

    void btnFirstActionPerformed(java.awt.event.ActionEvent evt) {
        if (!isReportLoaded()) {
            return;
        }
        getJasperViewer().setPageIndex(0);
        getJasperViewer().refreshPage();
    }

    void btnZoomInActionPerformed(java.awt.event.ActionEvent evt) {
        if (!isReportLoaded()) {
            return;
        }

        // Step to the next preset zoom level above the current one
        int newZoomInt = (int) (100 * getZoomRatio());
        // A hit gives the preset's index. A miss gives -(insertion point)-1.
        int index = Arrays.binarySearch(zooms, newZoomInt);
        if (index < 0) {
            // Unlisted value: the insertion point is the next larger preset. For example, 80 gives
            // -6, so zooms[5] = 100. At 300 the insertion point is 11, past the end, so nothing
            // changes.
            if (-index - 1 < zooms.length) {
                setZoomRatio(zooms[-index - 1] / 100f);
            }
        } else if (index < (getCmbZoom().getModel().getSize() - 1)) {
            setZoomRatio(zooms[index + 1] / 100f);
        }
    }

    void btnZoomOutActionPerformed(java.awt.event.ActionEvent evt) {
        if (!isReportLoaded()) {
            return;
        }

        // Step to the next preset zoom level below the current one
        int newZoomInt = (int) (100 * getZoomRatio());
        int index = Arrays.binarySearch(zooms, newZoomInt);
        // A preset above the first steps one lower. For example, 75 at index 4 goes to 50. At 10%,
        // index 0, nothing changes.
        if (index > 0) {
            setZoomRatio(zooms[index - 1] / 100f);
        } else if (index < -1) {
            setZoomRatio(zooms[-index - 2] / 100f);
        }
    }

    /**
     * Runs on selection or typed entry. It reads the editor text, clamps it to the viewer's
     * MIN_ZOOM and MAX_ZOOM, then applies it.
     */
    void cmbZoomActionPerformed(java.awt.event.ActionEvent evt) {
        if (!isReportLoaded()) {
            return;
        }

        float newZoom = getZoomRatio();
        if (newZoom < getJasperViewer().MIN_ZOOM) {
            newZoom = getJasperViewer().MIN_ZOOM;
        }

        if (newZoom > getJasperViewer().MAX_ZOOM) {
            newZoom = getJasperViewer().MAX_ZOOM;
        }
        setZoomRatio(newZoom);
    }

    /**
     * Converts the editor text to a ratio, so "125%" becomes 1.25. Text that does not start with a
     * number keeps the current zoom.
     */
    private float getZoomRatio() {
        float newZoom = this.zoom;
        try {
            newZoom = zoomDecimalFormat.parse(String.valueOf(getCmbZoom().getEditor().getItem())).floatValue() / 100f;
        } catch (ParseException ex) {

        }
        return newZoom;
    }

    /**
     * Ignores zero and negative ratios. It always rewrites the editor text, so "75.0%" is shown as
     * "75%", but it changes the viewer only when the ratio differs.
     */
    public void setZoomRatio(float newZoom) {
          if (!isReportLoaded()) {
            return;
        }

        if (newZoom > 0) {
            getCmbZoom().getEditor().setItem(zoomDecimalFormat.format(newZoom * 100) + "%");
            if (zoom != newZoom) {
                zoom = newZoom;
                // The real zoom scales for the screen. With a 96 dpi screen and a report
                // resolution of 72, 100% becomes 1.333.
                getJasperViewer().setRealZoom(zoom * screenResolution / getJasperViewer().getReportDPIResolution());
                getJasperViewer().refreshPage();
            }
        }
    }

    /**
     * Inverse of setZoomRatio, driven by a real zoom. Using the 96 and 72 figures, a real zoom of
     * 1.0 stores a zoom of 0.75 and shows "75%". It is skipped when the value is non-positive or
     * equal to the current real zoom, and it does not check for a loaded report.
     */
    public void setRealZoomRatio(float newRealZoom) {
        if ((newRealZoom > 0) && (getJasperViewer().getRealZoom() != newRealZoom)) {
            zoom = (newRealZoom * getJasperViewer().getReportDPIResolution()) / screenResolution;
            getJasperViewer().setRealZoom(newRealZoom);
            cmbZoom.getEditor().setItem(zoomDecimalFormat.format(zoom * 100) + "%");
            getJasperViewer().refreshPage();
        }
    }

    protected void btnFitActionPerformed(int fitMode, ActionEvent evt) {
        if (!isReportLoaded()) {
            return;
        }

        // Clears the selection so no preset appears chosen while a fit is in effect.
        cmbZoom.setSelectedIndex(-1);
        switch (fitMode) {
            case FIT_ACTUALSIZE:
                setZoomRatio(1f);
                break;
            case FIT_PAGE:
                getJasperViewer().fitPage();
                break;
            case FIT_WIDTH:
                // Width fit leaves a 20 pixel margin. For example, a 632 pixel visible area and a
                // 612 point page width give a real zoom of 1.0.
                setRealZoomRatio(((float) getJasperViewer().getScrollableReport().getVisibleRect().getWidth() - 20f) / getJasperViewer().getJasperPrint().getPageWidth());
                break;
        }
    }

    /**
     * Registration order sets the chooser's filter order and makes PDF the default. An exception
     * while building any contributor stops the remaining registrations silently, and those already
     * added stay.
     */
    protected void initSaveContributors() {
        try {
            addSaveContributor(new exportPDF(SwingMoneyView.singleInstance));
            addSaveContributor(new exportRTF(SwingMoneyView.singleInstance));
            addSaveContributor(new exportODT(SwingMoneyView.singleInstance));
            addSaveContributor(new exportHTML(SwingMoneyView.singleInstance));
            addSaveContributor(new exportExcelSingleSheet(SwingMoneyView.singleInstance));
            addSaveContributor(new exportExcelMultiSheet(SwingMoneyView.singleInstance));
            addSaveContributor(new exportCSV(SwingMoneyView.singleInstance));

        } catch (Exception ignored) {
        }

    }

    /**
     * Appends after the defaults, so a contributor added here is tried last when a format is
     * picked by name.
     */
    public void addSaveContributor(MoneyReportSaveContributor contributor) {
        saveContributors.add(contributor);
    }

    public ToolboxButton getBtnFirst() {
        return btnFirst;
    }

    public ToolboxButton getBtnLast() {
        return btnLast;
    }

    public ToolboxButton getBtnNext() {
        return btnNext;
    }

    public ToolboxButton getBtnPrevious() {
        return btnPrevious;
    }

    public ToolboxButton getBtnPrint() {
        return btnPrint;
    }

    public ToolboxButton getBtnSave() {
        return btnSave;
    }

    public ToolboxButton getBtnZoomIn() {
        return btnZoomIn;
    }

    public ToolboxButton getBtnZoomOut() {
        return btnZoomOut;
    }

    public ReadOnlyComboBox getCmbZoom() {
        return cmbZoom;
    }

    public JFormattedTextField getTxtGoTo() {
        return txtGoTo;
    }

    public JasperViewer getJasperViewer() {
        return jasperViewer;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Sets the stored ratio only. The combo text and the viewer's real zoom are not updated.
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

}
