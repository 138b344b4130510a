/*
 * Shows a compiled report inside an embedded viewer; createPanel must run before runPreview
 * because the preview loads into the viewer it creates. runPreview checks that the database is
 * open, builds parameters (header, a date range resolved from the report's name, style file), lets
 * a parameters dialog replace them for some reports, and recompiles the report when a custom style
 * file is newer. A LongTask then fills the report into a temporary file from the database
 * connection, loads it into the viewer and reports progress through a spinner. The
 * reportParamaters field is shared with that task, which reads it when the fill runs.
 */
package com.talvefen.mymoney.ui.panel;

import com.jidesoft.swing.JideBorderLayout;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.panel.HeaderPanel;
import com.talvefen.mymoney.components.report.view.JasperViewer;
import com.talvefen.mymoney.components.wait.rabbit.SpinningDialWaitIndicator;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.shared.options.JasperReportParameters;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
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

	JasperViewer reportsViewer;
	JasperReportParameters reportParamaters;

	public ReportPreviewPanel() {
		super(new JideBorderLayout(0, 0));
		setName("ReportsPreviewPanel");
		reportParamaters = new JasperReportParameters();
	}

	public Component createPanel() {
		reportsViewer = new JasperViewer(MoneyView.getAppFrame());

		reportsViewer.setBackground(Color.WHITE);
		reportsViewer.setBorder(LineBorder.createBlackLineBorder());

		add(createHeaderPanel(MIconsFactory
				.getImageIcon("resources/icons/appicons/32x32/folder_report.png")), BorderLayout.NORTH);

		add(reportsViewer, BorderLayout.CENTER);
		
		UiUtil.registerRunningComponent(getName(), this);
		
		return this;
	}

	/**
	 * Rows that are null or not files are ignored; stylesFile must be non-null because its path is
	 * read unconditionally.
	 */
	public void runPreview(ReportsNavigator.ReportFileRow reportFileRow, final File precompiledReport, File stylesFile) {
		if (reportFileRow != null && reportFileRow.isFile()) {

			if(!DBConnector.getInstance().isDBOpened()) {
				MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"));
				return;
			}
			
			reportParamaters = null;
			
			reportParamaters = new JasperReportParameters();
			
			reportParamaters.setReportHeader(reportFileRow.getTranslatedName());
			reportParamaters.setReportDateRange(DateRange.resolveDateRangeFromReportName(reportFileRow.getName()));
			reportParamaters.setReportStylesFile(stylesFile.getAbsolutePath());

			// Report names containing "_p200" ask the user for parameters; any dialog result other
			// than 0 abandons the preview, and otherwise the dialog's parameters replace those
			// built above.
			if(reportFileRow.getName().contains("_p200")) {

				ReportParametersDialog d = ReportParametersDialog.showDialog(MoneyView
						.getAppFrame(), reportFileRow.getTranslatedName(), reportFileRow.getFile(),false);

				if (d.getDialogResult() != 0)
					return;
				
				reportParamaters = d.getResult();
			}

			String customStyles = reportParamaters.getReportStylesFile();
			
			if(StringUtils.isValid(customStyles)) {
				File customStyleFile = new File(customStyles);
				
				// Recompiles only when the custom style file exists and was modified after the
				// precompiled report; failures are shown and the preview still continues.
				if(customStyleFile.exists() && new Date(customStyleFile.lastModified()).after(new Date(precompiledReport.lastModified()))) {
					try {
						String precompiledReportsRoot = Environment.getUserReportCompiledHome();
						ReportsManager.rebuildReport(reportFileRow.getFile(),
								FileUtil.replaceExtension(FileUtil
										.terminatePath(precompiledReportsRoot)
										+ reportFileRow.getName(), "jasper"));
					} catch (FileNotFoundException e) {
						ExceptionDialog.showException(e);
					} catch (JRException e) {
						ExceptionDialog
								.showException(
										I18n.getString("error.internalerror",
												"Internal Error") + "\n"
												+ e.getMessage(), e);
					} catch (IOException e) {
						ExceptionDialog.showException(e);
					}
				} 
			}

			setHeaderText(reportFileRow.getTranslatedName());

			final SpinningDialWaitIndicator spinner = UiUtil
					.startWaiting(reportsViewer);

			// The fill runs as a LongTask whose progress steps 10, 20, 80 and 100 out of 100 drive
			// the spinner.
			new LongTask() {
				protected Object executeCode(LongTask longTask) {
					try {
						longTask.setLengthOfTask(100);
						longTask.setSpinner(spinner);
						longTask.setCurrent(10);
						
						File tempReport = FileUtil.createTempFile();
						
						// The filled report goes to a temporary file that is removed when the JVM
						// exits.
						tempReport.deleteOnExit();
						
						longTask.setCurrent(20);
						
						// Uses the reportParamaters field at fill time, together with the shared
						// database connection.
						JasperFillManager.fillReportToFile(
								precompiledReport.getAbsolutePath(), tempReport.getAbsolutePath(),
								reportParamaters, DBConnector.getInstance().getConnection());
						
						longTask.setCurrent(80);
						
		                reportsViewer.loadJasperReport(tempReport.getAbsolutePath());
						
						longTask.setCurrent(100);
						
						longTask.finishTask();
						
						return longTask;
						
					} catch (JRException e) {
						longTask.cancelTask();
						
						// An interrupted fill ends quietly with no dialog.
						if(e.getCause() instanceof JRFillInterruptedException )
							return null;
						else if(e.getCause() instanceof StreamCorruptedException) {
							new SimpleAlert().show(
									I18n.getFormattedString(
											"button.rebuilding",
											"Rebuilding {0} ..",
											reportFileRow.getName()),
									AlertTypeOptions.CRITICAL);
							SystemActionHub.routeCommand(
									70,
									new ActionEvent(
											reportFileRow,
											70,
											null));
							return null;
						}
						else if (e.getCause() instanceof SQLException){
							// Other SQL errors are shown unless their state is one of the two
							// listed codes.
							SQLException se = (SQLException)e.getCause();
							// if the error is not due to a system shutting down
							if(!"XJ001".equals(se.getSQLState()) && !"XSDG9".equals(se.getSQLState())) {
								ExceptionDialog
										.showException(e);
							}
						} else
							ExceptionDialog
									.showException(e);
					}
					catch (Exception e) {
						// Any other failure cancels the task and is shown in the exception dialog.
						longTask.cancelTask();
						ExceptionDialog
								.showException(e);
					}
					return null;
				}
			}.run();
		}
	}
}
