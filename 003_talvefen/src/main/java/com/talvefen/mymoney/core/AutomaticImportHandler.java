/*
 * Reacts to a file reported by a directory watcher by importing it according to its extension.
 * OFX-type and QIF-type files open an ImportTransactionsDialog and, if the user affirms it with a
 * result, that result is routed through SystemActionHub. CSV files are routed straight away, and
 * any other file is deleted.
 */
package com.talvefen.mymoney.core;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.DirWatcher;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ImportTransactionsDialog;

import java.awt.event.ActionEvent;
import java.io.File;

public class AutomaticImportHandler 
{
	/*
	 * Single place to handle automated import calls
	 */
	public static void onChange(MoneyView moneyView,File current, String action) 
	{
		// An invalid action, or a file that is null, missing or unreadable, ends the call without
		// deleting anything.
		if (!StringUtils.isValid(action) 
				||  (current == null) 
				|| !current.exists() 
				|| !current.canRead() ) 
		{
			return; 
		}	
		
		// Delete events are ignored.
		if ( action.equals(DirWatcher.EVNT_DEL) ) 
		{
			return; 				
		}
			
		//get the extension 
		String ext = FileUtil.getExtension(current);
		ImportTransactionsDialog dlg = null; 
		// A file without a usable extension is deleted without any import.
		if (!StringUtils.isValid(ext) ) 
		{
			FileUtil.deleteFile(current); 
			return; 
		}
		else if ( (ext.equalsIgnoreCase("ofx")) 
				|| (ext.equalsIgnoreCase("qfx")) 
				|| (ext.equalsIgnoreCase("off")))
		{
			// The file is deleted whether the dialog is affirmed or cancelled; only an affirmed
			// dialog with a non-null result routes that result as the event source. The last
			// argument is false here and true in the QIF branch.
			dlg = ImportTransactionsDialog.createAndShowDialog(moneyView,current.getAbsolutePath(), Constants.MenuActions.CMD_DOWNLOAD_OFX,false); 
			if ( dlg.getDialogResult() == Dialog.RESULT_AFFIRMED && (dlg.getResult() != null) ) 
			{
				SystemActionHub.routeCommand(Constants.MenuActions.CMD_DOWNLOAD_OFX, 
						new ActionEvent(dlg.getResult(), Constants.MenuActions.CMD_DOWNLOAD_OFX, null));
			} 
			
			FileUtil.deleteFile(current);					
		}
		else if ( (ext.equalsIgnoreCase("qif")) 
				|| (ext.equalsIgnoreCase("qfo")) ) 
		{
			dlg = ImportTransactionsDialog.createAndShowDialog(moneyView,current.getAbsolutePath(), Constants.MenuActions.CMD_DOWNLOAD_QIF,true); 
			if ( dlg.getDialogResult() == Dialog.RESULT_AFFIRMED && (dlg.getResult() != null)){									
				SystemActionHub.routeCommand(Constants.MenuActions.CMD_DOWNLOAD_QIF, 
						new ActionEvent(dlg.getResult(), Constants.MenuActions.CMD_DOWNLOAD_QIF, null));						
			}
			
			FileUtil.deleteFile(current);				
		}
		else if (ext.equalsIgnoreCase("csv"))
		{
			// Here the File itself is the event source, and the file goes to deleteFileOnExit
			// instead of deleteFile, unlike every other branch.
			SystemActionHub.routeCommand(Constants.MenuActions.CMD_DOWNLOAD_CSVBATCH,
					new ActionEvent(current,Constants.MenuActions.CMD_DOWNLOAD_CSVBATCH,null)); 
			
			FileUtil.deleteFileOnExit(current);
		}
		else
		{
			FileUtil.deleteFile(current); 
		}
	}
}
