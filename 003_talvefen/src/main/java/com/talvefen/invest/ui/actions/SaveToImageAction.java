/*
 * Exports the charts of an AnalysisChartViewWindow as a PNG file that the user chooses. On macOS a
 * NativeFileDialog asks for the name; elsewhere a JFileChooser does, limited to files, filtered to
 * PNG and refusing database folders. Either path passes the chosen file to saveFile. saveFile
 * reads the time range from the window's controller and the window height, asks the charts
 * container to write the image, and reports success with a SimpleAlert or failure with an
 * ExceptionDialog.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.ui.UnifiedMoneyAction;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.cocoa.ui.NativeFileDialog;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.menu.MoneyFileSystemView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class SaveToImageAction extends UnifiedMoneyAction{


	@Override
	public void actionPerformed(ActionEvent e) {
	if (e == null || !(e.getSource() instanceof AnalysisChartViewWindow)){
			return;
		}
		
		AnalysisChartViewWindow chartWindow = (AnalysisChartViewWindow)e.getSource();
		
		File selectedFile = null;
		
		if (SystemUtil.isMacOs()) {
			NativeFileDialog folderChooser = new NativeFileDialog(I18n.getString("button.save", "Save"), FileDialog.SAVE);
		    
		    folderChooser.setCanCreateDirectories(true);
		    folderChooser.setExtensionHidden(false);
		    folderChooser.setTreatsFilePackagesAsDirectories(false);
		    folderChooser.setAllowsOtherFileTypes(true);
		    folderChooser.setPrompt(I18n.getString("button.export", "Export"));
		    folderChooser.setVisible(true);
		    
		   //file chosen to save to
		    String selectedFileName = folderChooser.getFile();
		    
		    // Saving happens only when StringUtils.isValid accepts the name the dialog returned.
		    if (StringUtils.isValid(selectedFileName)){
			    selectedFile = new File(selectedFileName);
				saveFile(chartWindow, selectedFile);
			}
		    
			
		}else {
			JFileChooser folderChooser = new JFileChooser(){
				@Override
				public void approveSelection() {
					File selected = getSelectedFile();
					if (DBView.isValidDBFolder(SwingMoneyView.singleInstance, selected.getAbsolutePath())) {
						// a database folder is not accepted as target
						return;
					}
					super.approveSelection();
				}
			};
			
			folderChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		    folderChooser.setFileHidingEnabled(true);

		    folderChooser.setDialogTitle(I18n.getString("button.save", "Save"));
		    // With this filter the list shows directories plus files ending in png, in any letter
		    // case.
		    folderChooser.setFileFilter(getExportFileFilter());
		    
		    folderChooser.setFileView(new MoneyFileSystemView());
		    
		    folderChooser.setApproveButtonText(I18n.getString("button.save", "Save"));
		    folderChooser.setDialogType(JFileChooser.SAVE_DIALOG);
	
		    int r = folderChooser.showDialog(SwingMoneyView.singleInstance.getAppInstance().getLayeredPane(),I18n.getString("button.save", "Save"));
		    // r is APPROVE_OPTION only after the overridden approveSelection called super, so a
		    // refused database folder never reaches saveFile.
		    if (r == JFileChooser.APPROVE_OPTION) {
		    	selectedFile = folderChooser.getSelectedFile();
		    	if (selectedFile != null){
		    		saveFile(chartWindow, selectedFile);
		    	}
		    }
		}
		
	}
	
	/**
	 * The image spans from the controller's left side time to its right cursor time and is as tall
	 * as the window. The confirmation names the file returned by saveToCustomSizeImage, not
	 * selectedFile.
	 */
	private void saveFile(AnalysisChartViewWindow chartWindow, File selectedFile){
		
		long fromTime = chartWindow.getController().getLeftSideTime();
		long toTime = chartWindow.getController().getRightCursorTime();
		int imageHeight = chartWindow.getHeight();
		
		try {
			
			File createdFile = chartWindow.getChartsViewContainer().saveToCustomSizeImage(selectedFile, "png", fromTime, toTime, imageHeight);
			String msg = I18n.getFormattedString("info.export.completed",
					"Export complete, file {0} created ..", createdFile);

			SimpleAlert dlg = new SimpleAlert();
			dlg.show(msg, AlertTypeOptionsEnum.CONFIRMATIONAL);
		} catch (Exception e) {
			ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
		}
	}
	
	/**
	 * Directories are accepted so the user can move through folders; other files pass only with a
	 * png extension, so chart.PNG is shown and chart.jpg is not.
	 */
	public FileFilter getExportFileFilter(){
		return new FileFilter(){

			@Override
			public boolean accept(File f) {
				//always accept directories, regardless of their extension
				if (f.isDirectory()) {
					return true;
				}
		        String extension = FileUtil.getExtension(f);
		        if(StringUtils.isValid(extension) && extension.equalsIgnoreCase("png")) {
		        	return true;
		        }

		        //other file types are invalid
		        return false;
			}

			@Override
			public String getDescription() {
				return "PNG Image (*.png)";
			}

		};
	
	}
	
	/**
	 * Builds a new one-element list holding "png" on each call.
	 */
	public List<String> getExportFileNameFilter(){
		List<String> filter = new ArrayList<String>();
		filter.add("png");
		
		return filter;
	}
	

	@Override
	public void performAction() {
		
	}

	@Override
	public String getName() {
		return I18n.getString("button.save", "Save");
	}

	@Override
	public String iconResource() {
		return "resources/icons/appicons/16x16/disk.png";
	}

}
