package com.talvefen.mymoney.components.report.view.export;

import java.io.File;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Contract for one export format in the report save dialog. Implementations pair a file filter
 * with the exporter that writes that format, so the two accept methods and getAllowedFileType
 * should name the same extension.
 */
public interface MoneyReportSaveContributor {

    /**
     * Indicates if the file is accepted by this Contributor on save operation
     *
     * @param file the File being checked
     *
     * @return true if the file is accepted
     */
    public boolean accept(File file);

    /**
     * Indicates if the file is accepted by this Contributor on save operation
     *
     * @param fileName the File name being checked
     *
     * @return true if the file name is accepted
     */
    public boolean accept(String fileName);

    /**
     * Answer the description of the kind of files managed by this Contributor.
     *
     * @return what this contributor manages
     */
    public String getDescription();

    /**
     * The save operation
     *
     * @param file the file where to save the report to
     *
     * @exception JRException thrown in case any JasperReport generation error occurs
     */
    public void save(JasperPrint print, File file) throws JRException;

    /**
     * Answer the file type allowed by this contributor.
     *
     * @return the string representing the extension of the file associated with this contributor
     */
    public String getAllowedFileType();
}
