package com.talvefen.mymoney.components.report.view.export;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRHtmlExporter;

/**
 * File filter for the report save dialog and save contributor that writes a filled report as an
 * HTML file.
 */
public class exportHTML extends FileFilter implements MoneyReportSaveContributor {

  private static final String EXTENSION_HTML = ".html";

  protected MoneyView moneyView;

  public exportHTML(MoneyView moneyView) {
    this.moneyView = moneyView;
  }

  /**
   * Indicates if the file is accepted by this Contributor on save operation
   *
   * @param file the File being checked
   *
   * @return true if the file is a directory or has extension exportHTML.EXTENSION_HTML
   */
  public boolean accept(File file) {
    // Directories must pass or the file chooser could not be used to browse into folders.
    if (file.isDirectory()) {
      return true;
    }
    // The match ignores case, so "Report.HTML" passes too.
    return file.getName().toLowerCase().endsWith(EXTENSION_HTML);
  }

  @Override
  public boolean accept(String fileName) {
    // A null or invalid name counts as accepted, which lets the caller go on before any name has
    // been typed.
    if (!StringUtils.isValid(fileName)) {
      return true;
    }
    return fileName.toLowerCase().endsWith(EXTENSION_HTML);
  }

  /**
   * Answer the description of the kind of files managed by this Contributor.
   *
   * @return what this contributor manages
   */
  public String getDescription() {
    return "HTML (*.html)";
  }

  /**
   * {@inheritDoc}
   */
  public void save(JasperPrint print, File reportFile) throws JRException {
    String fileName = "";
    // The check ignores case, so "a.HTML" is kept as it is, while "report" becomes "report.html"
    // under its absolute path.
    if (!reportFile.getName().toLowerCase().endsWith(EXTENSION_HTML)) {
      fileName = reportFile.getAbsolutePath() + EXTENSION_HTML;
      reportFile = new File(fileName);
    }
    // The overwrite prompt is shown only after the extension is added, so it checks the final
    // target. If the user declines, nothing is written and the caller is not told.
    if (!reportFile.exists() || MessageBox.showConfirmDialog(
        I18n.getFormattedString("error.fileexists", "File {0} already exists\nWould you like to completely overwrite it ?", reportFile.getName()), moneyView) == JOptionPane.OK_OPTION) {
      JRHtmlExporter exporter = new JRHtmlExporter();
      exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
      exporter.setParameter(JRExporterParameter.OUTPUT_FILE, reportFile);
      // A JRException from the export goes to the caller unchanged.
      exporter.exportReport();
    }
  }

  @Override
  public String getAllowedFileType() {
    // The type name carries no leading dot, unlike EXTENSION_HTML.
    return "html";
  }

}
