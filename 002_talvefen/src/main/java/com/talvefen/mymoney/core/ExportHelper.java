/*
 * Turns an export request into a QIF or CSV file on disk. exportTransactions reads the target file
 * from the event source and the export type from the event ID, and adds a default extension when
 * the name has none. exportAccountToQIF then asks before overwriting an existing file and gathers
 * the accounts to export. Before rendering, prepareForExport fills in double-entry transfer names.
 * QIFProcessor or CSVProcessor render the content, using ImportSettings prepared by
 * ImportSettingsUtil. Any failure shows a message box and stops the export, and success shows an
 * alert.
 */
package com.talvefen.mymoney.core;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.csv.CSVProcessor;
import com.talvefen.catalina.qif.processor.QIFProcessor;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.domain.DoubleEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.ImportSettingsUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.panel.RegisterPanel;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ExportHelper {

	/* export types: 106 = account QIF, 107 = all accounts QIF, 108 = account CSV, 109 = all accounts CSV */
	public static void exportTransactions(final ActionEvent ae) {
		if(ae == null) return;
		
		// The event only carries data: its source is cast to File, so any other source type throws
		// ClassCastException, and its ID is the export type rather than an AWT event id.
		File exportFile = (File) ae.getSource();
		int exportType = ae.getID();
		if(exportType == 106 || 
				exportType == 107)
		{
			// For type 106, "report" becomes "report.qif", while "report.txt" is kept as it is;
			// types outside 106 to 109 never get an extension.
			if(!StringUtils.isValid(FileUtil.getExtension(exportFile)))
				exportFile = new File(exportFile.getAbsolutePath() + "." + "qif");
		}
		else if(exportType == 108 || 
				exportType == 109)
		{
			if(!StringUtils.isValid(FileUtil.getExtension(exportFile)))
				exportFile = new File(exportFile.getAbsolutePath() + "." + "csv");
		}
		if(exportFile != null)
			exportAccountToQIF(MoneyView.getInstance(), exportFile, exportType);
	}
	
	/**
	 * Handles both formats, with the export type choosing QIF (106, 107) or CSV (108, 109).
	 */
	private static void exportAccountToQIF(MoneyView moneyView, File exportFile, int exportType) {
		if(exportFile.exists())
		{
			// Only an existing file triggers the prompt, and any answer other than yes returns
			// before anything is read or written.
			int answer = MessageBox.showConfirmCommitCheck( I18n.getFormattedString("error.fileexists", "File {0} already exists\nWould you like to completely overwrite it ?", exportFile), moneyView);
			// 0 means the overwrite was confirmed
			if(answer != JOptionPane.YES_OPTION) {
				return;
			}
		}
		try {
			// createNewFile only creates the file when it is missing, and an existing file is
			// overwritten by the writer below. An IOException here ends the export before any
			// account is gathered.
			exportFile.createNewFile();
		} catch (IOException e) {
			MessageBox.showError( I18n.getFormattedString("error.unabletocreatefile", 
					"Unable to create a new file:{0}\nPlease check your access rights and file permissions in this directory", exportFile.getName() ), moneyView);
			return;
		}
		
		Vector<AccountValueModel> accountsToExport =  new Vector<AccountValueModel>();
		// Single-account types take the account shown in the register panel, and all-account types
		// take every cached account that is not closed. An unknown type leaves the list empty, so
		// neither processor runs and exportContent stays null.
		switch(exportType) {
		case 106:
		case 108:
			RegisterPanel rp = UiUtil.findRegisterPanel();
			if(rp != null && rp.getAccount() != null) {
				accountsToExport.add(rp.getAccount());
			}
			else {
				MessageBox.showError( I18n.getString("info.export.noselected", "No accounts are selected for export"), moneyView); 
				return;
			}
			break;
		case 107:
		case 109:
			CachedAccounts ca = CachedAccounts.getInstance(moneyView);
			for(AccountValueModel avm: ca.getCachedData())
			{
				if(!avm.isClosed())
					accountsToExport.add(avm);
			}
			break;
		default:
		}
		for(AccountValueModel avm: accountsToExport)
		{
			// The transactions are changed in place, so the processors below see the resolved
			// transfer account names.
			prepareForExport(moneyView, avm);
		}
		final ImportSettings is = new ImportSettings();
		ImportSettingsUtil.initializeFromProperties(is);

		String exportContent = null;
		if(exportType == 106 || 
				exportType == 107)
		{
			QIFProcessor qifProcessor = QIFProcessor.getInstance();
			// One account takes the single-account overload, which includes type 107 when only one
			// cached account is open; two or more take the list overload.
			if(accountsToExport.size() == 1) {
				exportContent = qifProcessor.AccountToQIF(accountsToExport.get(0), is);
			}
			else
				exportContent = qifProcessor.AccountToQIF(accountsToExport, is);
		}
		else if(exportType == 108 || 
				exportType == 109)
		{
			CSVProcessor csvProcessor = CSVProcessor.getInstance();
			// CSV always receives the whole list, whatever its size.
			exportContent = csvProcessor.accountToCSV(accountsToExport, is);
		}

		// A null or empty result writes nothing and shows no completion alert.
		if(StringUtils.isValid(exportContent))
		{
			OutputStreamWriter writer = null;
			try {
				// FileOutputStream truncates any existing content, and with no charset given the
				// writer uses the platform default.
				writer = new OutputStreamWriter(new FileOutputStream(exportFile));
				writer.write(exportContent);
				writer.flush();
				writer.close();
			} 
			catch (FileNotFoundException e) {
				MessageBox.showError( I18n.getFormattedString("error.unabletocreatefile", 
						"Unable to create a new file:{0}\nPlease check your access rights and file permissions in this directory", exportFile.getName() ), moneyView);
				return;
			}
			catch (IOException e) {
				MessageBox.showError( I18n.getFormattedString("error.unabletocreatefile", 
						"Unable to create a new file:{0}\nPlease check your access rights and file permissions in this directory", exportFile.getName() ), moneyView);
				return;
			}
			SimpleAlert sta = new SimpleAlert();
			sta.show(I18n.getFormattedString( "info.export.completed", 
					"Export complete, file {0} created ..", exportFile.getAbsoluteFile() ), AlertTypeOptionsEnum.CRITICAL);
		}
	}
	/**
	 * Only double-entry transactions are touched. For a transfer, the first double entry gets the
	 * resolved right-hand account's name when that account exists and has a valid name.
	 * Split-category transactions are passed to DoubleEntryHelper to resolve their split
	 * transfers.
	 */
	private static void prepareForExport(MoneyView moneyView, AccountValueModel avm) {
		for(TransactionValueModel tvm: avm.getTransactions()) {

			if(DoubleEntryHelper.isDoubleEntryTransaction(moneyView, tvm))
			{
				if(DoubleEntryHelper.isTransferTransaction(tvm))
				{
					AccountValueModel rightAccount = DoubleEntryHelper.resolveTransferRightEntryAccount(moneyView, tvm);
					if(rightAccount != null && StringUtils.isValid(rightAccount.getName())) {
						tvm.getDoubleEntries().get(0).setRightAccountName(rightAccount.getName());
					}
				}
				if(DoubleEntryHelper.isDoubleEntrySplitCategory(moneyView, tvm)) {
					DoubleEntryHelper.resolveDoubleEntrySplitTransfers(moneyView, tvm);
				}
			}
		}
	}
}
