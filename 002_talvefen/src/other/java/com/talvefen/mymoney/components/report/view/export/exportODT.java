/*
 * Adds an Open Document save option to a JasperReports viewer. The file filter accepts directories
 * and names ending in .odt, and save adds the extension when missing, asks before replacing an
 * existing file, then writes the report with the ODT exporter.
 */
package com.talvefen.mymoney.components.report.view.export;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;

import java.io.File;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.oasis.JROdtExporter;
import net.sf.jasperreports.view.JRSaveContributor;

public class exportODT extends JRSaveContributor {
    protected MoneyView moneyView;
    private static final String EXTENSION_ODT = ".odt";

    public exportODT(MoneyView moneyView) {
        super();
        this.moneyView = moneyView;
    }

    public boolean accept(File file) {
        // Directories are accepted so the chooser can still browse into folders.
        if (file.isDirectory()) {
            return true;
        }
        // Lowercasing makes the filter ignore case, so "Report.ODT" is listed.
        String fileName = file.getName().toLowerCase();
        return fileName.endsWith(EXTENSION_ODT);
    }

    public String getDescription() {
        return "Open Document (*.odt)";
    }

    public void save(JasperPrint jasperPrint, File file) throws JRException {
        // This check is case-sensitive, unlike accept, so "Report.ODT" is saved as
        // "Report.ODT.odt".
        if (!file.getName().endsWith(EXTENSION_ODT)) {
            file = new File(file.getAbsolutePath() + EXTENSION_ODT);
        }

        // Existence is checked after the extension is added, so the prompt names the real target
        // file.
        boolean create = !file.exists();
        if (!create) {

            int answer = MessageBox.showConfirmDialog(I18n.getFormattedString("error.fileexists",
                                                                              "File {0} already exists\nWould you like to completely overwrite it ?",
                                                                              file.getName()), //$NON-NLS-1$
                                                      moneyView);
            // Only an answer of 0 allows the export; any other answer returns without writing.
            create = answer == 0;
        }

        if (create) {
            JROdtExporter ooo = new JROdtExporter();
            ooo.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            ooo.setParameter(JRExporterParameter.OUTPUT_FILE, file);
            // Export failures propagate to the caller as JRException.
            ooo.exportReport();
        }
    }
}
