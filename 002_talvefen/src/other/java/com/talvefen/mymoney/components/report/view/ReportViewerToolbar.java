/*
 * Builds the report preview's command bar and turns its controls into calls on a JasperViewer for
 * page navigation, zoom, printing and saving through a list of export contributors. The
 * constructor prepares the page field, the zoom combo and the contributor list, but the buttons
 * exist only after createToolBar has run, so enableAll and the button getters need that call
 * first. Most handlers start with isReportLoaded, which shows an error box and stops the action
 * when no printed report is present. Zoom is held twice: the zoom field is the ratio shown in the
 * combo, while the viewer holds a real zoom scaled by screen and report resolution, and
 * setZoomRatio and setRealZoomRatio convert between the two.
 */
package com.talvefen.mymoney.components.report.view;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;
import com.jidesoft.action.DockableBar;
import com.talvefen.mymoney.adapter.IntegerFormatter;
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
import java.awt.event.ActionListener;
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
import net.sf.jasperreports.view.JRSaveContributor;

/**
 * A factory whose instance also owns the controls it adds, so the handlers below can read and
 * update them after createToolBar has filled the command bar.
 */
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
    /**
     * Editable combo whose editor text, not its selected index, is the source of the zoom value
     * read by getZoomRatio.
     */
    protected ReadOnlyComboBox cmbZoom;
    /**
     * One-based page number typed by the user and read by txtGoToActionPerformed.
     */
    protected JFormattedTextField txtGoTo;

    private final JasperViewer jasperViewer;

    CellConstraints cc = new CellConstraints();

    /**
     * Preset zoom percentages; they must stay in ascending order because the zoom buttons step
     * through them with Arrays.binarySearch, and the combo model is built from this array in the
     * same order.
     */
    protected int[] zooms = new int[]{10, 20, 35, 50, 75, 100, 125, 150, 175, 200, 250};
    /**
     * Starts at 0 so the first positive ratio passed to setZoomRatio always counts as a change and
     * reaches the viewer.
     */
    protected float zoom = 0f; // the current zoom ratio
    /**
     * Used both to parse the combo text and to format it back, so "75%" parses as 75 (parsing
     * stops at the percent sign) and 0.755 is shown as "75.5%".
     */
    private final DecimalFormat zoomDecimalFormat = new DecimalFormat("#.##");
    /**
     * Holds JRSaveContributor objects; their order is the order of the file filters in the save
     * dialog and of the fallback search by file name.
     */
    protected ArrayList saveContributors = new ArrayList();

    /**
     * Fit modes passed by the three fit buttons to btnFitActionPerformed.
     */
    static final int FIT_ACTUALSIZE = 0;
    static final int FIT_PAGE = 1;
    static final int FIT_WIDTH = 2;

    /**
     * Read once at construction, in dots per inch, and used to convert between the shown zoom and
     * the viewer's real zoom.
     */
    private final int screenResolution;

    public ReportViewerToolbar(JasperViewer jrViewer, MoneyView moneyView) {
        this.jasperViewer = jrViewer;
        txtGoTo = new JFormattedTextField();
        cmbZoom = new ReadOnlyComboBox(moneyView);

        txtGoTo.setColumns(3);
        // Two separate IntegerFormatter instances bound to the same field, one to format values
        // and one to supply the input verifier.
        txtGoTo.setFormatterFactory(new DefaultFormatterFactory(new IntegerFormatter(txtGoTo, moneyView)));
        txtGoTo.setInputVerifier((new IntegerFormatter(txtGoTo, moneyView)).new fieldVerifier());
        // Runs before createToolBar so the contributors are in place when the save dialog first
        // opens.
        initSaveContributors();

        screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();

        // Fills the model with one "N%" string per preset, so the model holds exactly zooms.length
        // entries, which btnZoomInActionPerformed relies on.
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (int i = 0; i < zooms.length; i++) {
            model.addElement(zooms[i] + "%");
        }
        cmbZoom.setModel(model);
        ((JTextField)cmbZoom.getEditor().getEditorComponent()).setColumns(5);

        UiUtil.setDialogFormComponentBorder(txtGoTo);
        UiUtil.setDialogFormComponentBorder(cmbZoom,1,0);
    }

    /**
     * Configures the bar, then creates and adds each control in display order: save and print,
     * page navigation around the page field, zoom in and out around the combo, then the three fit
     * buttons; it returns the same bar it was given.
     */
    public DockableBar createToolBar(CommandBar toolbar_report) {
        toolbar_report.setInitIndex(0);
        toolbar_report.setInitSubindex(0);
        toolbar_report.setPaintBackground(true);
        toolbar_report.setStretch(false);
        toolbar_report.setFloatable(true);
        toolbar_report.setHidable(false);
        btnSave = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/save.png"), I18n.getString("button.save","Save"));
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        // Each control gets the viewer's keyNavigationListener, so key presses on a focused
        // toolbar control are also passed to that listener.
        btnSave.addKeyListener(jasperViewer.keyNavigationListener);
        toolbar_report.add(btnSave);

        btnPrint = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/print.png"), I18n.getString("button.print","Print"));
        btnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        btnPrint.addKeyListener(jasperViewer.keyNavigationListener);
        toolbar_report.add(btnPrint);

        // Rigid areas only add fixed spacing between the groups of controls.
        toolbar_report.add(Box.createRigidArea(new Dimension(10, 10)));

        btnFirst = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/go-first.png"), I18n.getString("reports.firstpage","Go to First Page"));
        btnFirst.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFirstActionPerformed(evt);
            }
        });
        btnFirst.addKeyListener(jasperViewer.keyNavigationListener);
        toolbar_report.add(btnFirst);

        btnPrevious = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/go-previous.png"), I18n.getString("reports.prevpage","Go to Previous Page"));
        btnPrevious.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPreviousActionPerformed(evt);
            }
        });
        btnPrevious.addKeyListener(jasperViewer.keyNavigationListener);
        toolbar_report.add(btnPrevious);

        txtGoTo.setToolTipText(I18n.getString("reports.gotopage","Go to Page"));
        txtGoTo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtGoToActionPerformed(evt);
            }
        });
        txtGoTo.addKeyListener(jasperViewer.keyNavigationListener);

        // Centre the page field in a padded form panel
        final PanelBuilder textWrapper = UiUtil.getFormBuilder(  "2dlu:grow(1.0),p,2dlu:grow(1.0)",
                "2dlu:grow(1.0),p,2dlu:grow(1.0)");
        textWrapper.add(txtGoTo, cc.xy(2,2));
        PanelBuilder pb = textWrapper;
        // A non-opaque wrapper lets the toolbar background show through around the field.
        textWrapper.getPanel().setOpaque(false);

        toolbar_report.add(pb.getPanel());

        btnNext = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/go-next.png"), I18n.getString("reports.nextpage","Go to Next Page"));
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });
        btnNext.addKeyListener(jasperViewer.keyNavigationListener);
        toolbar_report.add(btnNext);

        btnLast = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/go-last.png"), I18n.getString("reports.lastpage","Go to Last Page"));
        btnLast.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLastActionPerformed(evt);
            }
        });
        btnLast.addKeyListener(jasperViewer.keyNavigationListener);
        toolbar_report.add(btnLast);

        toolbar_report.add(Box.createRigidArea(new Dimension(20, 10)));


        btnZoomIn = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/zoom-in.png"), I18n.getString("reports.zoomin","Zoom In"));
        btnZoomIn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnZoomInActionPerformed(evt);
            }
        });
        btnZoomIn.addKeyListener(jasperViewer.keyNavigationListener);
        toolbar_report.add(btnZoomIn);

        cmbZoom.setEditable(true);
        cmbZoom.setToolTipText(I18n.getString("reports.zoomratio","Zoom Ratio"));
        // Selects "75%" before the action listener is attached, so this initial choice never calls
        // cmbZoomActionPerformed or the no-report error.
        cmbZoom.setSelectedIndex(4);
        cmbZoom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbZoomActionPerformed(evt);
            }
        });
        cmbZoom.addKeyListener(jasperViewer.keyNavigationListener);

        toolbar_report.add(cmbZoom);

        // Centre the zoom combo in a padded form panel
        final PanelBuilder zoomWrapper = UiUtil.getFormBuilder(  "2dlu:grow(1.0),p,2dlu:grow(1.0)",
                "2dlu:grow(1.0),p,2dlu:grow(1.0)");
        zoomWrapper.add(cmbZoom, cc.xy(2,2));
        pb = zoomWrapper;
        zoomWrapper.getPanel().setOpaque(false);

        toolbar_report.add(pb.getPanel());

        btnZoomOut = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/zoom-out.png"), I18n.getString("reports.zoomout","Zoom Out"));
        btnZoomOut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnZoomOutActionPerformed(evt);
            }
        });
        btnZoomOut.addKeyListener(jasperViewer.keyNavigationListener);
        toolbar_report.add(btnZoomOut);

        toolbar_report.add(Box.createRigidArea(new Dimension(20, 10)));

        btnActualSize = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/actualsize.png"), I18n.getString("reports.actualsize","Actual Size"));
        btnActualSize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFitActionPerformed(FIT_ACTUALSIZE,evt);
            }
        });
        btnActualSize.addKeyListener(jasperViewer.keyNavigationListener);
        toolbar_report.add(btnActualSize);

        btnFitPage = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/fitpage.png"), I18n.getString("reports.fitpage","Fit Page"));
        btnFitPage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFitActionPerformed(FIT_PAGE,evt);
            }
        });
        btnFitPage.addKeyListener(jasperViewer.keyNavigationListener);
        toolbar_report.add(btnFitPage);

        btnFitWidth = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/fitwidth.png"), I18n.getString("reports.fitwidth","Fit Width"));
        btnFitWidth.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFitActionPerformed(FIT_WIDTH,evt);
            }
        });
        btnFitWidth.addKeyListener(jasperViewer.keyNavigationListener);
        toolbar_report.add(btnFitWidth);
        return toolbar_report;
    }

    /**
     * Switches every control at once; the combo's editor component is set separately because the
     * editable combo's text field is its own component.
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
     * Needs both the viewer's loaded flag and a non-null printed report; in the other case it
     * shows the error message as a side effect and returns false, so callers only return.
     */
    public boolean isReportLoaded() {
        if (jasperViewer.isReportLoaded()  && jasperViewer.getJasperPrint() != null) {
            return true;
        }
        else {
            MessageBox.showError(I18n.getString("reports.run","Please select and run a report for a preview"),SwingMoneyView.singleInstance);
            return false;
        }
    }
    /**
     * Converts the typed one-based number to a zero-based page index; with a three-page report,
     * typing 3 gives index 2.
     */
    void txtGoToActionPerformed(ActionEvent evt) {
        if(!isReportLoaded()) return;
        try {
            int pageNumber = Integer.parseInt(getTxtGoTo().getText());

            // Does nothing when the number is the current page, below 1 or beyond the page count,
            // so no refresh happens for such input.
            if ((pageNumber != (getJasperViewer().getPageIndex() + 1)) &&
                    (pageNumber > 0) &&
                    (pageNumber <= jasperViewer.getJasperPrint().getPages().size())) {
                getJasperViewer().setPageIndex(pageNumber - 1);
                getJasperViewer().refreshPage();
            }

        } catch (NumberFormatException e) {
        }
    }

    /**
     * Offers every contributor as a file filter, preselecting the first one, then saves the
     * printed report to the chosen file with the matching contributor.
     */
    public void btnSaveActionPerformed(ActionEvent evt) {
        if(!isReportLoaded()) return;

        JFileChooser fileChooser = new JFileChooser();
        // updateUI after setLocale makes the chooser rebuild its texts in the application's Swing
        // locale.
        fileChooser.setLocale(I18n.getSystemSwingLocale());
        fileChooser.updateUI();
        int i = 0;
        JRSaveContributor contributor = null;

        for (i = 0; i < saveContributors.size(); i++) {
            fileChooser.addChoosableFileFilter((JRSaveContributor) saveContributors.get(i));
        }

        if (saveContributors.size() > 0) {
            fileChooser.setFileFilter((JRSaveContributor) saveContributors.get(0));
        }

        int retValue = fileChooser.showSaveDialog(getJasperViewer());

        if (retValue == JFileChooser.APPROVE_OPTION) {
            FileFilter fileFilter = fileChooser.getFileFilter();
            File file = fileChooser.getSelectedFile();
            // When the chosen filter is a contributor, it decides the format whatever the file
            // name is.
            if (fileFilter instanceof JRSaveContributor) {
                contributor = (JRSaveContributor) fileFilter;
            } else {
                // For any other filter, such as the chooser's accept-all filter, the first
                // contributor whose accept returns true for the selected file is used, in list
                // order.
                i = 0;

                while ((contributor == null) && (i < saveContributors.size())) {
                    contributor = (JRSaveContributor) saveContributors.get(i++);
                    if (!contributor.accept(file)) {
                        contributor = null;
                    }
                }

                // No contributor matched the file, so the PDF exporter is the fallback.
                if (contributor == null) {
                    contributor = new exportPDF(SwingMoneyView.singleInstance);
                }
            }

            // Export errors are shown in the exception dialog; nothing is retried and the dialog
            // does not reopen.
            try {
                contributor.save(jasperViewer.getJasperPrint(), file);
            } catch (JRException e) {
                ExceptionDialog.showException(e);
            }
        }
    }

    /**
     * Prints through a LongTask so progress can be shown; printReport with true opens the system
     * print dialog before printing.
     */
    void btnPrintActionPerformed(ActionEvent evt) {
        if(!isReportLoaded()) return;
        LongTask longTask = new LongTask(SwingMoneyView.singleInstance) {
            @Override
            protected Object executeCode(LongTask task) {
                try {
                    // Progress runs on a scale of 100: 20 before printing starts and 100 once
                    // printReport returns.
                    task.setLengthOfTask(100);
                    task.setCurrent(20);
                    JasperPrintManager.printReport(jasperViewer.getJasperPrint(), true);
                    task.setCurrent(100);
                    task.finishTask();
                    return task;
                } catch (Exception e) {
                    ExceptionDialog.showException(e);
                    task.setCanceled(true);
                }
                return null;
            }
        };
        longTask.run();
    }

    void btnLastActionPerformed(ActionEvent evt) {
        if(!isReportLoaded()) return;
        // The last page index is the page count minus one; with five pages it is 4.
        getJasperViewer().setPageIndex(jasperViewer.getJasperPrint().getPages().size() - 1);
        getJasperViewer().refreshPage();
    }

    /**
     * Moves one page forward by index and refreshes.
     */
    void btnNextActionPerformed(ActionEvent evt) {
        if(!isReportLoaded()) return;
        getJasperViewer().setPageIndex(getJasperViewer().getPageIndex() + 1);
        getJasperViewer().refreshPage();
    }

    /**
     * Moves one page back by index and refreshes.
     */
    void btnPreviousActionPerformed(ActionEvent evt) {
        if(!isReportLoaded()) return;
        getJasperViewer().setPageIndex(getJasperViewer().getPageIndex() - 1);
        getJasperViewer().refreshPage();
    }

    void btnFirstActionPerformed(ActionEvent evt) {
        if(!isReportLoaded()) return;
        getJasperViewer().setPageIndex(0);
        getJasperViewer().refreshPage();
    }

    /**
     * Steps to the next larger preset than the current shown zoom; a value between presets jumps
     * to the preset just above it.
     */
    void btnZoomInActionPerformed(ActionEvent evt) {
        if(!isReportLoaded()) return;
        // The cast truncates, so a ratio of 0.755 becomes 75 and is found exactly at the 75
        // preset.
        int newZoomInt = (int) (100f * getZoomRatio());
        int index = Arrays.binarySearch(zooms, newZoomInt);

        if (index < 0) {
            // insertion point past the last preset means there is no larger preset
            if (-index - 1 < zooms.length) {
                setZoomRatio(zooms[-index - 1] / 100f);
            }
        } else if (index < getCmbZoom().getModel().getSize() - 1) {
            setZoomRatio(zooms[index + 1] / 100f);
        }
    }

    /**
     * Steps to the next smaller preset, mirroring btnZoomInActionPerformed.
     */
    void btnZoomOutActionPerformed(ActionEvent evt) {
        if(!isReportLoaded()) return;
        int newZoomInt = (int) (100f * getZoomRatio());
        int index = Arrays.binarySearch(zooms, newZoomInt);

        // An exact match above the first preset steps down one; at 100 (index 5) zoom becomes 75,
        // and at 10 (index 0) nothing changes.
        if (index > 0) {
            setZoomRatio(zooms[index - 1] / 100f);
        } else if (index < -1) {
            setZoomRatio(zooms[-index - 2] / 100f);
        }
    }

    /**
     * Runs when a preset is picked or text is entered; it reads the editor text, keeps it inside
     * the viewer's MIN_ZOOM to MAX_ZOOM range, then applies it.
     */
    void cmbZoomActionPerformed(ActionEvent evt) {
        if(!isReportLoaded()) return;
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
     * Returns the combo text as a ratio, so "150%" gives 1.5; text that cannot be parsed from its
     * start keeps the current zoom.
     */
    private float getZoomRatio() {
        float newZoom = zoom;

        try {
            newZoom = zoomDecimalFormat.parse(String.valueOf(getCmbZoom().getEditor().getItem())).floatValue() / 100f;
        } catch (ParseException e) {
        }

        return newZoom;
    }

    /**
     * Writes the formatted percentage back into the combo even when the ratio is unchanged, then
     * passes the viewer a real zoom scaled by screen over report resolution.
     */
    public void setZoomRatio(float newZoom) {
        if(!isReportLoaded()) return;
        // Zero or negative ratios are ignored entirely.
        if (newZoom > 0f) {
            getCmbZoom().getEditor().setItem(zoomDecimalFormat.format(newZoom * 100) + "%");

            if (zoom != newZoom) {
                zoom = newZoom;
                // With a 96 dpi screen and a 72 dpi report, a shown zoom of 1.0 becomes a real
                // zoom of about 1.333.
                getJasperViewer().setRealZoom((zoom * screenResolution) / getJasperViewer().getReportDPIResolution());
                getJasperViewer().refreshPage();
            }
        }
    }

    /**
     * Does the inverse of setZoomRatio: it takes a real zoom, derives the shown ratio from it and
     * updates the combo. It does not call isReportLoaded itself.
     */
    public void setRealZoomRatio(float newZoom) {
        if (newZoom > 0f) {
            if (getJasperViewer().getRealZoom() != newZoom) {
                // With a 96 dpi screen and a 72 dpi report, a real zoom of 1.333 gives a shown
                // zoom of about 1.0, displayed as "100%".
                zoom = (newZoom * getJasperViewer().getReportDPIResolution()) / screenResolution;
                getJasperViewer().setRealZoom(newZoom);
                cmbZoom.getEditor().setItem(zoomDecimalFormat.format(zoom * 100) + "%");
                getJasperViewer().refreshPage();
            }
        }
    }

    protected void btnFitActionPerformed(int fitMode, ActionEvent evt) {
        if(!isReportLoaded()) return;
        // Clears the combo selection before the fit mode sets a new value.
        cmbZoom.setSelectedIndex(-1);

        switch (fitMode) {
            case FIT_ACTUALSIZE:
                setZoomRatio(1f);
                break;
            case FIT_PAGE:
                getJasperViewer().fitPage();
                break;
            case FIT_WIDTH:
                // Takes the visible width of the report area minus 20 and divides it by the page
                // width; a visible width of 820 and a page width of 600 give a real zoom of about
                // 1.333.
                setRealZoomRatio(((float)getJasperViewer().getScrollableReport().getVisibleRect().getWidth() - 20f) / getJasperViewer().getJasperPrint().getPageWidth());
                break;
        }
    }

    /**
     * Registers the exporters in the order they appear in the save dialog, with PDF first so it is
     * the default filter.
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
        } catch (Exception ignored) {}
    }

    public void addSaveContributor(JRSaveContributor contributor) {
        saveContributors.add(contributor);
    }

    public void removeSaveContributor(JRSaveContributor contributor) {
        saveContributors.remove(contributor);
    }

    /**
     * Returns a new array holding the current contributors, in list order.
     */
    public JRSaveContributor[] getSaveContributors() {
        return (JRSaveContributor[]) saveContributors.toArray(new JRSaveContributor[saveContributors.size()]);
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
     * Only changes the stored ratio; the viewer and the combo are not updated.
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
