/*
 * Runs a modal two-page wizard that adds a category, or reuses an existing one with the same name.
 * The constructor builds a CategoryDomainModel with ids of -1, sets its name only when the given
 * name is valid, and registers that object as the wizard result. showDialog adds the start and
 * finish pages and then lets the base dialog show itself. On Finish, the name in the result is
 * looked up: an existing category needs the user's confirmation, and a new one is persisted. The
 * chosen category is then stored as a copy in the dialog result, and the dialog is disposed.
 */
package com.talvefen.mymoney.ui.dialog.wizard;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.wizard.common.FinishAction;
import com.talvefen.mymoney.ui.dialog.wizard.common.Wizard97Dialog;
import com.talvefen.mymoney.ui.dialog.wizard.pages.AddNewCategoryFinishPage;
import com.talvefen.mymoney.ui.dialog.wizard.pages.AddNewCategoryStartPage;

import java.awt.Dimension;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Description: Wizard for entering category information.
 */
public class AddCategoryWizard extends Wizard97Dialog {

	CategoryDomainModel newCategory;
	MoneyView moneyView;
	String newCategoryName = null;

	/**
	 * The base constructor calls setFinishAction before moneyView is assigned, so the finish
	 * action must read moneyView only when it runs, not when it is built.
	 */
	public AddCategoryWizard(MoneyView owner, String title, ImageIcon logo, String categoryName) {
		super(owner, title, logo, true);
		this.moneyView = owner;
		newCategory = new CategoryDomainModel(-1L, -1L, null);
		this.newCategoryName = categoryName;
		if (StringUtils.isValid(newCategoryName)) {
			newCategory.setName(newCategoryName);
		}
		// The finish action reads this same object back through getWizardResult.
		getWizard().setWizardResult(newCategory);
	}

	@Override
	public void showDialog(MoneyView owner, boolean exit) {
		AddNewCategoryStartPage startPage = new AddNewCategoryStartPage(getWizard(),
				I18n.getString("dialog.category.newname.step1", "Add a new category to the file: step 1 of 2"),
				I18n.getString("dialog.category.description1", "Please select a type so you can accurately categorize your future transactions."));
		AddNewCategoryFinishPage finishPage = new AddNewCategoryFinishPage(getWizard(),
				I18n.getString("dialog.category.newname.step2", "Add a new category to the file: step 2 of 2"),
				I18n.getString("dialog.category.description2",
						"Please provide a descriptive name so you can easily identify it later. You can also flag this sub category for tax tracking purposes."));

		getWizard().addWizardPanel(startPage);
		getWizard().addWizardPanel(finishPage);
		// Both pages must be added before the base showDialog runs, because that call refreshes
		// the wizard and then makes the modal dialog visible.
		super.showDialog(owner, exit);
	}

	public static AddCategoryWizard showWizard(MoneyView owner, String categoryName, boolean exit) {
		AddCategoryWizard dialog = new AddCategoryWizard(owner, I18n.getString("dialog.category.title", "Add a new Category"), MIconsFactory.getImageIcon("resources/icons/appicons/128x128/archive.png"),
				categoryName);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(520, 420);
	}

	@Override
	public void setFinishAction() {
		getWizard().setFinishAction(new FinishAction(getWizard()) {

			@Override
			public void performAction() {
				getWizard().updateComponents();
				CategoryDomainModel cdm = (CategoryDomainModel) getWizard().getWizardResult();
				// A null, empty or whitespace-only name returns without closing, so the dialog
				// stays open for correction.
				if (!StringUtils.isValid(StringUtils.stripToNull(cdm.getName()))) {
					return;
				}
				// cdm now holds the stored category with that name, or null when there is none.
				cdm = new CategoryDAO(moneyView).findByName(cdm.getName());
				if (cdm != null) {
					// Answering no, or closing the prompt, returns and leaves the wizard open.
					int result = MessageBox.showConfirmDialog(I18n.getFormattedString("dialog.category.categoryexists", "Category {0} already exists, would you like to use it ?", cdm.getName()), moneyView);
					// answered "no" or closed the dialog
					if ((result == JOptionPane.NO_OPTION) || (result == JOptionPane.CLOSED_OPTION)) {
						return;
					}
				} else {
					// cdm is null on this branch, so the entered model is read again from the
					// wizard result.
					cdm = (CategoryDomainModel) getWizard().getWizardResult();
					CategoryDAO dao = new CategoryDAO(moneyView, cdm);
					try {
						// The value returned by persist replaces cdm; an SQLException shows the
						// error and keeps the dialog open.
						cdm = dao.persist();
					} catch (SQLException e) {
						MessageBox.showError(e.getLocalizedMessage(), moneyView);
						return;
					}
				}
				// The result is built with the copy constructor from cdm, whether cdm came from
				// the lookup or from persist.
				AddCategoryWizard.this.setResult(new CategoryDomainModel(cdm));
				AddCategoryWizard.this.setVisible(false);
				AddCategoryWizard.this.dispose();
			}

		});
	}

	/**
	 * Standalone run: loads i18n, test database data and the look and feel, then prints the result
	 * after the modal wizard closes.
	 */
	public static void main(String[] args) {
		try {
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData();
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			Environment.setTransientProperty("_debug_flag", false);
			AddCategoryWizard d = showWizard(null, "test", true);
			CategoryDomainModel cvm = (CategoryDomainModel) d.getResult();
			System.out.println("Result of the wizard: " + cvm);
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}

}
