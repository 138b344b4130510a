/*
 * Exports the visible span of an analysis chart window to a PNG file. On macOS the target is
 * picked with an AWT FileDialog filtered by file name. Elsewhere a Swing save chooser filtered to
 * PNG is used, and it refuses a database folder as a target. Either way the chosen file goes to
 * saveFile, which asks the chart container for an image of the controller's time span at the
 * window's height, then reports the created file or the error.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.ui.UnifiedMoneyAction;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.menu.MoneyFileSystemView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class SaveToImageAction extends UnifiedMoneyAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        if ((e != null) && (e.getSource() instanceof AnalysisChartViewWindow)) {
            AnalysisChartViewWindow chartWindow = (AnalysisChartViewWindow) e.getSource();
            // The native AWT dialog's show returns once the dialog closes, and getFile is null
            // when it was cancelled.
            if (SystemUtil.isMacOs()) {
                FileDialog folderChooser = new FileDialog(MoneyView.getAppFrame(), I18n.getString("button.save", "Save"),
                        FileDialog.SAVE);
                folderChooser.setFilenameFilter(getExportFileNameFilter());
                folderChooser.show();
                String selectedFile = folderChooser.getFile();
                if (selectedFile != null) {
                    // The dialog returns the directory and the name separately, so they are joined
                    // here.
                    saveFile(chartWindow, new File(folderChooser.getDirectory(), selectedFile));
                }
            } else {
                JFileChooser folderChooser = new JFileChooser() {
                    // database folders are not accepted as a target
                    @Override
                    public void approveSelection() {
                        File selectedFile = getSelectedFile();
                        // Returning without calling super keeps the chooser open, so another file
                        // has to be picked.
                        if (DBConnector.isValidDBFolder(selectedFile.getAbsolutePath())) {
                            return;
                        }
                        super.approveSelection();
                    }
                };
                // Files only, hidden files not shown, the PNG filter and the application's file
                // view, with Save as both title and approve button.
                folderChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                folderChooser.setFileHidingEnabled(true);
                folderChooser.setDialogTitle(I18n.getString("button.save", "Save"));
                folderChooser.setFileFilter(getExportFileFilter());
                folderChooser.setFileView(new MoneyFileSystemView());
                folderChooser.setApproveButtonText(I18n.getString("button.save", "Save"));
                folderChooser.setDialogType(JFileChooser.SAVE_DIALOG);
                int result = folderChooser.showDialog(Money.getInstance().getLayeredPane(),
                        I18n.getString("button.save", "Save"));
                // Only an approved choice with a selected file is saved; cancelling or closing
                // does nothing.
                if (result == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = folderChooser.getSelectedFile();
                    if (selectedFile != null) {
                        saveFile(chartWindow, selectedFile);
                    }
                }
            }
        }
    }

    private void saveFile(AnalysisChartViewWindow chartWindow, File file) {
        // The image spans from the chart's left side time to the right cursor time, and the
        // window's current height is used as the image height.
        long fromTime = chartWindow.getController().getLeftSideTime();
        long toTime = chartWindow.getController().getRightCursorTime();
        int imageHeight = chartWindow.getHeight();
        try {
            // The container returns the file it wrote, and that is the file the alert names. Any
            // exception, not only an I/O one, is shown in an error dialog.
            File savedFile = chartWindow.getChartsViewContainer().saveToCustomSizeImage(file, "png", fromTime, toTime,
                    imageHeight);
            SimpleAlert alert = new SimpleAlert();
            alert.show(I18n.getFormattedString("info.export.completed", "Export complete, file {0} created ..",
                    savedFile), AlertTypeOptions.CONFIRMATIONAL);
        } catch (Exception e) {
            ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
        }
    }

    /**
     ******************************************************************************************************************************
     * Returns the file filter applied to the "Export to Images" menu item.
     * 
     * @return filter accepting directories and png files
     ******************************************************************************************************************************
     */

    public FileFilter getExportFileFilter() {
        return (new FileFilter() {
            @Override
            public boolean accept(File f) {
                // Directories are accepted so the chooser can navigate into them.
                if (f.isDirectory()) {
                    return true;
                }
                String extension = FileUtil.getExtension(f);

                // The extension must be present and equal png ignoring case, so a.PNG passes while
                // a.jpg or a name with no extension fails.
                if (StringUtils.isValid(extension) && extension.equalsIgnoreCase("png")) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public String getDescription() {
                return "PNG Image (*.png)";
            }
        });
    }

    /**
     ******************************************************************************************************************************
     * Returns the file name filter applied to the "Export to Images" menu item.
     * 
     * @return filter accepting names ending in png
     ******************************************************************************************************************************
     */

    public FilenameFilter getExportFileNameFilter() {
        return (new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Checks only the end of the lowercased name and needs no dot, so image.PNG passes
                // and so does a name like mypng; a name that is not valid is rejected.
                if (StringUtils.isValid(name)) {
                    String s = name.toLowerCase();
                    if (s.endsWith("png")) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void performAction() {
    }

    @Override
    public String getName() {
        // Label and icon path used when this action is shown as a button.
        return I18n.getString("button.save", "Save");
    }

    @Override
    public String iconResource() {
        return "resources/icons/appicons/16x16/disk.png";
    }

}
