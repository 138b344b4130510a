package com.talvefen.mymoney.db.derby;

import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.SampleCategoriesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Loads localized sample categories from a CSV file into the category table, either interactively
 * from a menu action or directly at first setup.
 */
public class SeedDataLoader implements ActionListener {
	
	/**
	 * MoneyView type for reference.
	 */
	protected MoneyView moneyView;
	
	/**
	 * Constructor for SeedDataLoader.
	 * 
	 * @param	moneyView MoneyView
	 */
	public SeedDataLoader(MoneyView moneyView) {
		this.moneyView = moneyView;
	}
	
	/**
	 * Loads sample categories into database
	 * 
	 * @param e	ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		
		// show dialog to select certain country sample categories
		final SampleCategoriesDialog d = SampleCategoriesDialog.createAndShowDialog(this.moneyView, false, false);
		int result = d.getDialogResult();
		// Any result other than 0 means the dialog was dismissed without choosing a set of sample
		// categories.
		if (result != Dialog.RESULT_AFFIRMED) {
			// user canceled, do nothing
			return;
		}
		
		// Inserting categories can take a while, so it runs inside a LongTask that reports
		// progress and can be canceled.
		new LongTask(this.moneyView) {
			
			// @overridden
			@Override
            protected Object executeCode(final LongTask longTask) {
				try {
					SeedDataLoader.loadSeedData(moneyView, longTask, d.getResult());
					// The task is finished before the notice is shown, so the progress display is
					// closed while the message box is up.
					longTask.finishTask();
					MessageBox.showMessage(I18n.getFormattedString("info.restart", // ns:seeddataloader 
							"Notice: Please restart {0} to apply the changes", moneyView.getEnvironment().getProductName()), moneyView);
					return longTask;
				} catch (Exception e) {
					MessageBox.showError(I18n.getString("error.internalerror", "Internal Error") + "\n" + e.getMessage(), moneyView);
					// Marking the task canceled and returning null signals failure to LongTask;
					// the partial insert is not rolled back.
					longTask.setCanceled(true);
					return null;
				}
            }
        }.run();
	}
	
	/**
	 * Loads seed data to an initial set of categories.
	 * 
	 * @param moneyView	MoneyView
	 * @param locale	Locale
	 * @throws	SQLException	
	 */
	public static void loadSeedData(MoneyView moneyView, Locale locale) throws SQLException {
		Locale l = locale;
		// A null locale falls back to the US default before the file lookup, because the file name
		// is built from the locale.
		if (l == null) {
			l = I18n.getDefaultUSLocale();
		}
		
		// check if localized seed data is available
		if (!SeedDataLoader.existsLocalizedSeedFile(moneyView, l)) {
			// not found for provided locale, attempt system default
			l = moneyView.getSystemLocale();
		}
		
		// A do-nothing LongTask is passed only to satisfy the progress and cancel calls, so this
		// variant runs synchronously in the caller's thread.
		loadSeedData(moneyView, new LongTask(moneyView) {
			
			// @overridden
			@Override
            protected Object executeCode(final LongTask longTask) {
				return null;
            }
        }, l);
	}
	
	/**
	 * Loads seed data to an initial set of categories.
	 * 
	 * @param moneyView	MoneyView
	 * @param longTask	LongTask
	 * @param locale	Locale
	 * @throws	SQLException	
	 */
	public static void loadSeedData(MoneyView moneyView, LongTask longTask, Locale locale) throws SQLException {
		CategoryDAO dao = new CategoryDAO(moneyView);
		Vector<CategoryDomainModel> seedCategories = SeedDataLoader.parseLocalizedSpreadsheetContent(moneyView, (locale == null) ? moneyView.getSystemLocale() : locale);
		// Empty input (missing file, read error or blank content) leaves the database untouched.
		if (seedCategories == null || seedCategories.size() == 0) {
			return;
		}
		
		CategoryDomainModel cdm;
		longTask.setLengthOfTask(seedCategories.size());
		int i = 1;
		for (Iterator<CategoryDomainModel> iterator = seedCategories.iterator(); iterator.hasNext();) {
			// Cancellation is checked before each row, so rows persisted earlier stay in the
			// database.
			if (longTask.isCanceled()) {
				return;
			}
			cdm = iterator.next();
			// Progress counts only non-null rows, so the last value can be below the task length
			// when rows are skipped.
			if (cdm != null) {
				longTask.setCurrent(i++);
				dao.setCategory(cdm);
				dao.persist(false, false);
			}
		}
		
		return;
	}
	
	/**
	 * Checks if localized seed file exists.
	 * 
	 * @param	moneyView MoneyView
	 * @param	locale Locale
	 * @return	boolean
	 */
	public static boolean existsLocalizedSeedFile(MoneyView moneyView, Locale locale) {
		return FileUtil.exists(SeedDataLoader.getLocalizedSeedFileName(moneyView, locale));
	}
	
	/**
	 * Returns sample categories localized filename.
	 * 
	 * @param	moneyView MoneyView
	 * @param	locale Locale
	 * @return	String
	 */
	public static String getLocalizedSeedFileName(MoneyView moneyView, Locale locale) {
		// check if user configuration exists
		String s = moneyView.getEnvironment().getSystemConfigRoot() + File.separator + "mymoney_localized_categories_" + locale + ".csv";
		// A copy in the user configuration root takes precedence; otherwise the path points to the
		// config folder beside the application root. For example, locale de_DE gives
		// "mymoney_localized_categories_de_DE.csv". The fallback path is returned even if that
		// file does not exist either.
		if (!FileUtil.exists(s)) {
			s = moneyView.getEnvironment().getApplicationRoot() + File.separator + ".." + File.separator + "config" + File.separator + "mymoney_localized_categories_" + locale + ".csv";
		}
		return s;
	}
	
	/**
	 * Parses localized spread sheet content and returns a category seed list.
	 * 
	 * @param	moneyView MoneyView
	 * @param	locale Locale
	 * @return	Vector of parsed categories
	 */
	public static Vector<CategoryDomainModel> parseLocalizedSpreadsheetContent(MoneyView moneyView, Locale locale) {
		Vector<CategoryDomainModel> v = new Vector<CategoryDomainModel>();
		
		String content;
		try {
			content = StringUtils.readFile(SeedDataLoader.getLocalizedSeedFileName(moneyView, locale), true);
		} catch (FileNotFoundException e) {
			System.out.println(e.getMessage());
			// Read failures are printed rather than thrown, so callers only see an empty list.
			return v;	// return empty set
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return v;	// return empty set
		}
		
		if (!StringUtils.isValid(content)) {
			return v;
		}
		
		StringTokenizer st = new StringTokenizer(content, "\n", false); // $NON-NLS-1$
		String token = "";	// $NON-NLS-1$
		CategoryDomainModel cdm;
		boolean expense = false;
		boolean income = false;
		boolean special = false;
		// Rows must list a top-level category before its children. Each of the ids 0x389, 0x388
		// and 0x38a starts a section, and every following row inherits that section's
		// TransactionCategory until the next such id appears.
		while (st.hasMoreTokens()) {
			token = StringUtils.stripToEmpty(st.nextToken().trim());
			cdm = SeedDataLoader.parseSpreadsheetRow(token);
			if (cdm != null) {
				if (cdm.getId() == 0x389) { // expense
					expense = true;
					income = false;
					special = false;
					cdm.setIndent(0);
				} else if (cdm.getId() == 0x388) { // income
					expense = false;
					income = true;
					special = false;
					cdm.setIndent(0);
				} else if (cdm.getId() == 0x38a) { // special
					expense = false;
					income = false;
					special = true;
					cdm.setIndent(0);
				} else {
					// Any id other than the three section ids becomes an indent-1 child. Rows that
					// come before the first section row get no category at all.
					cdm.setIndent(1);
				}
				
				if (expense) {
					cdm.setCategory(TransactionCategory.EXPENSE);
				}
				if (income) {
					cdm.setCategory(TransactionCategory.INCOME);
				}
				if (special) {
					cdm.setCategory(TransactionCategory.SPECIAL);
				}
				v.add(cdm);
			}
		}
		
		return v;
	}
	
	/**
	 * Parses spread sheet row which is a comma delimited String.
	 * 
	 * @param content
	 * @return	CategoryDomainModel
	 */
	public static CategoryDomainModel parseSpreadsheetRow(String content) {
		String token = "";	// $NON-NLS-1$
		String[] row = StringUtils.splitStr(StringUtils.stripToEmpty(content), ',');
		// With the current split, an empty line reaches this point only if splitStr returns no
		// fields, which is the only case where null is returned.
		if (row.length == 0) {
			return null;
		}
		
		// The id passed here is overwritten by column 1; a row with only one column keeps the -1
		// id.
		CategoryDomainModel cdm = new CategoryDomainModel(-1L);
		for (int i = 0; i < row.length; i++) {
			token = StringUtils.makeString(row[i]);
			switch (i)
			{
			case 0:
			{
				// get parent category ID
				cdm.setParentId(StringUtils.parseLong(token));
				break;
			}
			case 1:
			{
				// get category ID
				cdm.setId(StringUtils.parseLong(token));
				break;
			}
			case 2:
			{
				if (StringUtils.isValid(token)) {
					// get category name
					cdm.setName(token);
				}
				break;
			}
			case 3:
			{
				// Columns 2 to 4 hold alternative names: the first non-blank one wins and the
				// later ones are ignored. Columns past index 4 are ignored too.
				if (!StringUtils.isValid(cdm.getName()) && StringUtils.isValid(token)) {
					// get category name
					cdm.setName(token);
				}
				break;
			}
			case 4:
			{
				if (!StringUtils.isValid(cdm.getName()) && StringUtils.isValid(token)) {
					// get category name
					cdm.setName(token);
				}
				break;
			}
			}
		}
		return cdm;
	}
}
