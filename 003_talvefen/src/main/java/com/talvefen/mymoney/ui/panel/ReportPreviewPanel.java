/*
 * Previews a report in a viewer placed under a header. createPanel builds the viewer and must run
 * before runPreview, which uses it. runPreview checks the selected row and the database, builds
 * report parameters (from a dialog for some reports), and recompiles the report when its styles
 * file is newer than the compiled file. It then fills the report into a temporary file on a
 * LongTask and loads that file into the viewer. The reportParamaters field carries the parameters
 * from runPreview to the task body.
 */
package com.talvefen.mymoney.ui.panel;

import com.jidesoft.swing.JideBorderLayout;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.panel.HeaderPanel;
import com.talvefen.mymoney.components.report.view.JasperViewer;
import com.talvefen.mymoney.components.wait.rabbit.SpinningDialWaitIndicator;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.options.JasperReportParameters;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.ReportParametersDialog;
import com.talvefen.mymoney.ui.manager.ReportsManager;
import com.talvefen.mymoney.ui.navigator.ReportsNavigator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.border.LineBorder;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.fill.JRFillInterruptedException;

public class ReportPreviewPanel extends HeaderPanel {


    /**
     * Set only by createPanel; runPreview's spinner and the background task both use it, so it is
     * null until createPanel has run.
     */
    JasperViewer reportsViewer;

    /**
     * Replaced on each runPreview; the task reads it through ReportPreviewPanel.this when it fills
     * the report, so it holds the latest preview's parameters.
     */
    JasperReportParameters reportParamaters;

    public ReportPreviewPanel(MoneyView moneyView) {
        super(new JideBorderLayout(0,0), moneyView);
        setName("ReportsPreviewPanel");


        reportParamaters = new JasperReportParameters(moneyView);
    }



    @Override
    public Component createPanel() {
        // The viewer is parented to the application's main frame taken from the SwingMoneyView
        // single instance, not from the moneyView passed to this panel.
        reportsViewer = new JasperViewer(SwingMoneyView.singleInstance.getAppJFrame(), moneyView);
        reportsViewer.setBackground(Color.WHITE);
        reportsViewer.setBorder(LineBorder.createBlackLineBorder());
        add(createHeaderPanel(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/folder_report.png")), BorderLayout.NORTH);
        add(reportsViewer, BorderLayout.CENTER);
        UiUtil.registerRunningComponent("ReportsPreviewPanel",this);
        return this;
    }

    /**
     * Returns without change for a null or non-file row, and shows an error when the database is
     * closed; stylesFile must be non-null because its absolute path is read before any dialog.
     */
    public void runPreview(ReportsNavigator.ReportFileRow reportFileRow, File precompiledReport, File stylesFile, MoneyView moneyView) {
        if(reportFileRow==null || !reportFileRow.isFile()) {// leaf is not selected
            return;
        }
        //is DB opened do not run reports
        if(!moneyView.getDBView().isDBOpened()) {
            MessageBox.showError(I18n.getString("error.closeddb","Database is closed"),moneyView);
            return;
        }
        reportParamaters = null;
        reportParamaters = new JasperReportParameters(moneyView);
        reportParamaters.setReportHeader(reportFileRow.getTranslatedName());
        // The default date range is derived from the report's file name.
        reportParamaters.setReportDateRange(DateRange.resolveDateRangeFromReportName(reportFileRow.getName()));
        reportParamaters.setReportStylesFile(stylesFile.getAbsolutePath());
        // Report names containing "_p200" ask the user for parameters; any result other than
        // affirmed cancels the preview, and the dialog's result replaces all defaults set above,
        // including the styles file.
        if(reportFileRow.getName().contains("_p200")) {
            ReportParametersDialog d=ReportParametersDialog.showDialog(SwingMoneyView.singleInstance,reportFileRow.getTranslatedName(),reportFileRow.getFile(),false);
            if(d.getDialogResult()!= Dialog.RESULT_AFFIRMED) {
                return;
            }
            reportParamaters = d.getResult();
        }
        // Read after the dialog, so a styles file chosen there is the one checked for a rebuild.
        String customStyles= reportParamaters.getReportStylesFile();

        if (StringUtils.isValid(customStyles)) {
            File customStyleFile = new File(customStyles);
            if(customStyleFile.exists()){
                // A rebuild happens only when the styles file exists and was modified after the
                // compiled report; for example, styles saved after the .jasper file was written
                // trigger it, while older styles leave the compiled file as is.
                if(new Date(customStyleFile.lastModified()).after(new Date(precompiledReport.lastModified()))){
                    //rebuild report

                    try {
                        String precompiledReportsRoot=moneyView.getEnvironment().getSystemReportsCompiledHome();
                        // The target path is the compiled-reports home plus the row's name with
                        // its extension replaced by "jasper"; a failure only shows a dialog, and
                        // the preview then goes on with the compiled report it was given.
                        ReportsManager.rebuildReport(reportFileRow.getFile(), FileUtil.replaceExtension(FileUtil.terminatePath(precompiledReportsRoot)+reportFileRow.getName(),"jasper"));
                    } catch(FileNotFoundException e){
                        ExceptionDialog.showException(e);
                    } catch(NullPointerException e){
                        ExceptionDialog.showException(I18n.getString("error.internalerror","Internal Error"),e,false,false);
                    } catch(JRException e){
                        ExceptionDialog.showException(I18n.getString("error.internalerror","Internal Error") +"\n"+e.getMessage(),e);
                    } catch(IOException e){
                        ExceptionDialog.showException(e);
                    }

                }
            }
        }


        setHeaderText(reportFileRow.getTranslatedName());
        // The spinner is handed to the task so its progress (10, 20, 80, then 100 out of 100) is
        // shown over the viewer.
        final SpinningDialWaitIndicator spinner =
                UiUtil.startWaiting(reportsViewer);
        LongTask longTask = new LongTask(moneyView) {
            @Override
            protected Object executeCode(final LongTask longTask) {
                try {
                    longTask.setLengthOfTask(100);
                    longTask.setSpinner(spinner);
                    longTask.setCurrent(10);
                    File tempReport = FileUtil.createTempFile();
                    // The temporary filled report is removed when the JVM exits, not after
                    // loading.
                    tempReport.deleteOnExit();
                    longTask.setCurrent(20);

                    // Uses the database connection of the view held by the task, and the
                    // parameters current when this line runs.
                    JasperFillManager.fillReportToFile(precompiledReport.getAbsolutePath(),tempReport.getAbsolutePath(),ReportPreviewPanel.this.reportParamaters, this.moneyView.getDBView().getConnection());

                    longTask.setCurrent(80);

                    ReportPreviewPanel.this.reportsViewer.loadJasperReport(tempReport.getAbsolutePath());

                    longTask.setCurrent(100);
                    longTask.finishTask();
                    return longTask;
                }




                catch(JRException e){
                    // Each failure path cancels the task first and returns null; only success
                    // returns the task itself.
                    longTask.cancelTask();
                    // An interrupted fill ends quietly, with no dialog.
                    if(e.getCause() instanceof JRFillInterruptedException){
                        return null;
                    }
                    // A corrupted stream shows a critical alert and routes the rebuild command
                    // with the report row as the event source.
                    if(e.getCause() instanceof StreamCorruptedException){
                        new SimpleAlert().show(I18n.getFormattedString("button.rebuilding","Rebuilding {0} ..",reportFileRow.getName()), AlertTypeOptionsEnum.CRITICAL);
                        SystemActionHub.routeCommand(Constants.MenuActions.CMD_REPORTS_REBUILD,new ActionEvent(reportFileRow,Constants.MenuActions.CMD_REPORTS_REBUILD,null));
                        return null;
                    }
                    if(e.getCause() instanceof SQLException){
                        SQLException se=(SQLException)e.getCause();
                        // These two SQL states end silently; any other SQL cause falls through to
                        // the exception dialog.
                        if("XJ001".equals(se.getSQLState()) || "XSDG9".equals(se.getSQLState()) ) {
                            return null;
                        }
                    }
                    ExceptionDialog.showException(e);
                    return null;
                } catch(Exception e){
                    longTask.cancelTask();
                    ExceptionDialog.showException(e);
                    return null;
                }


            }
        };

        longTask.run();

    }
}
