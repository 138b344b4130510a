package com.talvefen.mymoney.db.derby;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.SampleCategoriesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This bootstraps the database with standard accounting categories
 */
public class SeedDataLoader implements ActionListener {

	public SeedDataLoader() {
		super();

	}

	/**
	 * Shows the category dialog and, only when the user answers YES, loads the chosen seed file
	 * inside a long task.
	 */
	public void actionPerformed(ActionEvent e) {
		final SampleCategoriesDialog d = SampleCategoriesDialog.createAndShowDialog(MoneyView.getAppFrame(), false, false);
		final int result = d.getDialogResult();

		if (result == JOptionPane.YES_OPTION) {
			new LongTask() {
				@Override
				protected Object executeCode(LongTask longTask) {
					try {
						// Progress and cancel state go to the enclosing long task; any failure is
						// shown and the task marked canceled instead of propagating.
						loadSeedData(longTask, d.getResult());
						longTask.finishTask();
						MessageBox.showMessage(I18n.getFormattedString("info.restart",
								"Notice: Please restart {0} to apply the changes", "My Money"));
						return longTask;
					}
					catch (Exception e) {
						MessageBox.showError(I18n.getString("error.internalerror", "Internal Error") + "\n" + e.getMessage());
						longTask.setCanceled(true);
						return null;
					}

				}
			}.run();
		}
	}

	/**
	 * Loads the default categories for the given locale. Falls back to the
	 * default US locale when no locale is given, and to the system locale when
	 * no seed file exists for the chosen locale.
	 * 
	 * @param locale
	 *            the locale of the seed file to load, may be null
	 * @throws SQLException
	 */
	public static void loadSeedData(Locale locale) throws SQLException {

		// A null locale becomes the default US locale, and a locale with no seed file falls back
		// to the system locale, whose file may still be missing.
		Locale l = locale;
		if (l == null)
			l = I18n.getDefaultUSLocale();
		if (!existsLocalizedSeedFile(l))
			l = I18n.getSystemLocale();

		// A task whose own code does nothing, used only to carry progress and the cancel flag.
		loadSeedData(new LongTask() {
			@Override
			protected Object executeCode(LongTask longTask) {
				return null;
			}
		}, l);
	}

	/**
	 * Same as {@link #loadSeedData(Locale)} but reports progress to the given
	 * task
	 * 
	 * @param longTask
	 * @param locale
	 *            the locale of the seed file to load, the system locale is
	 *            used when null
	 * @throws SQLException
	 */
	public static void loadSeedData(LongTask longTask, Locale locale) throws SQLException {
		CategoryDAO dao = new CategoryDAO();
		// A null locale here means the system locale, with no existence check; a missing or
		// unreadable file yields an empty list and nothing is written.
		Vector<CategoryDomainModel> seedCategories = parseLocalizedSpreadsheetContent(((locale == null) ? I18n.getSystemLocale() : locale));

		if (seedCategories == null || seedCategories.size() == 0)
			return;

		longTask.setLengthOfTask(seedCategories.size());

		int i = 1;
		for (CategoryDomainModel cdm : seedCategories) {
			// Cancellation is checked before each row, so rows already persisted stay in the
			// database.
			if (longTask.isCanceled())
				return; // cancel the process if interrupted

			if (cdm != null) {
				// The counter only advances for non-null rows, so it may stop short of the task
				// length set above.
				longTask.setCurrent(i++);
				dao.setCategory(cdm);
				dao.persist(false, false);
			}

		}
	}

	/**
	 * Test if a localized seed data file exists for a given locale
	 * 
	 * @param locale
	 * @return true if file exists, false otherwise
	 */
	public static boolean existsLocalizedSeedFile(Locale locale) {
		return FileUtil.exists(getLocalizedSeedFileName(locale));
	}

	/**
	 * Returns the localized seed file name
	 * 
	 * @param locale
	 * @return generated file name
	 */
	public static String getLocalizedSeedFileName(Locale locale) {
		// The locale's toString forms the suffix, e.g. en_US gives
		// mymoney_localized_categories_en_US.csv under the system config root.
		return Environment.getSystemConfigRoot() + File.separator + "mymoney_localized_categories_" + locale + ".csv";
	}

	/**
	 * Loads the localized spreadsheet and return a vector of categories
	 * 
	 * @return extracted categories from localized spreadsheet
	 */
	public static Vector<CategoryDomainModel> parseLocalizedSpreadsheetContent(Locale locale) {
		Vector<CategoryDomainModel> v = new Vector<CategoryDomainModel>();

		String content;
		try {
			// Read and I/O errors are swallowed and reported as an empty list, the same as an
			// empty file.
			content = StringUtils.readFile(getLocalizedSeedFileName(locale), true);
		}
		catch (FileNotFoundException e) {
			return v;
		}
		catch (IOException e) {
			return v;
		}
		if (!StringUtils.isValid(content))
			return v;

		// Blank lines are skipped by the tokenizer; a trailing carriage return is removed by the
		// trim below.
		StringTokenizer st = new StringTokenizer(content, "\n", false); // each line of the spread sheet
		String token = "";

		// make sure the special categories are properly marked
		boolean expense = false;
		boolean income = false;
		boolean special = false;

		while (st.hasMoreTokens()) {
			token = st.nextToken().trim();
			token = StringUtils.stripToEmpty(token);
			CategoryDomainModel cdm = parseSpreadsheetRow(token);

			// Rows before the first section marker keep whatever category the model defaults to,
			// and still get indent 1.
			if (cdm != null) {
				// rows 905, 904 and 906 start the expense, income and special
				// sections; following rows belong to that section
				if (cdm.getId() == 905L) {
					expense = true;
					income = false;
					special = false;
					cdm.setIndent(0);
				}
				else if (cdm.getId() == 904L) {
					expense = false;
					income = true;
					special = false;
					cdm.setIndent(0);
				}
				else if (cdm.getId() == 906L) {
					expense = false;
					income = false;
					special = true;
					cdm.setIndent(0);
				}
				else {
					cdm.setIndent(1);
				}

				// At most one flag is set at a time, so exactly one category is applied once a
				// section has started.
				if (expense)
					cdm.setCategory(TransactionCategory.EXPENSE);
				if (income)
					cdm.setCategory(TransactionCategory.INCOME);
				if (special)
					cdm.setCategory(TransactionCategory.SPECIAL);

				v.add(cdm);
			}
		}
		return v;
	}

	/**
	 * This is a very naive approach to extract the parent id, category id and
	 * names from spread sheet row
	 * 
	 * Row syntax: parent id, id, top level name, upper level name, leaf level
	 * name
	 * 
	 * @param content
	 * @return category
	 */
	public static CategoryDomainModel parseSpreadsheetRow(String content) {

		String token = "";

		// split the comma separated row into its columns
		String[] row = StringUtils.splitStr(StringUtils.stripToEmpty(content), ',');

		// Fewer than two columns leaves the id at -1 and the row is still returned.
		if (row.length == 0)
			return null;

		CategoryDomainModel cdm = new CategoryDomainModel(-1L);

		for (int i = 0; i < row.length; i++) {
			token = StringUtils.makeString(row[i]);

			switch (i) {
			case 0: // parentid
				cdm.setParentId(StringUtils.parseLong(token));
				break;
			case 1: // ID
				cdm.setId(StringUtils.parseLong(token));
				break;

			case 2:
				// The first non-empty name column wins, so a top level name hides the upper and
				// leaf names.
				if (StringUtils.isValid(token))
					cdm.setName(token); // category top level
				break;
			case 3:
				if (!StringUtils.isValid(cdm.getName()) && StringUtils.isValid(token))
					cdm.setName(token); // category upper level
				break;
			case 4:
				if (!StringUtils.isValid(cdm.getName()) && StringUtils.isValid(token))
					cdm.setName(token); // category leaf level
				break;

			default:
				break;
			}

		}
		return cdm;

	}
}
