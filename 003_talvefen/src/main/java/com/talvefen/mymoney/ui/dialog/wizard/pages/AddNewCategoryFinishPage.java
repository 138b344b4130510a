/*
 * Serves as the last page of the category wizard, letting the user enter a name and tax flags for
 * the new category through an embedded AddSubCategoryDialog. The constructor seeds the dialog with
 * the name already held in the wizard's CategoryDomainModel result. update() copies the dialog's
 * buffered values back into that same result, but only when the name is non-blank.
 */
package com.talvefen.mymoney.ui.dialog.wizard.pages;

import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.dialog.AddSubCategoryDialog;
import com.talvefen.mymoney.ui.dialog.wizard.common.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.common.WizardAbstractPage;

import javax.swing.JComponent;

public class AddNewCategoryFinishPage extends WizardAbstractPage {

	CategoryDomainModel newCategory;
	AddSubCategoryDialog subCategoryDialog;

	public AddNewCategoryFinishPage(Wizard wizard, String title, String description) {
		super(wizard, title, description);

		if (!getWizard().onLastPanel()) {
			getWizard().getFinishButton().setVisible(false);
		}

		// The wizard result must already be a CategoryDomainModel when this page is built, or this
		// cast fails.
		subCategoryDialog = new AddSubCategoryDialog(null, ((CategoryDomainModel) wizard.getWizardResult())
		        .getName(), null);

		// Validate the entered data in place against the finish button
		subCategoryDialog.inplaceValidateData(getWizard().getFinishButton());

	}

	@Override
    public JComponent createContentPanel() {
		add(subCategoryDialog.createContentPanel());
		return this;
	}

	@Override
    public void update() {
		newCategory = (CategoryDomainModel) getWizard().getWizardResult();
		CategoryDomainModel temp = subCategoryDialog.getBufferedCategory();

		// A blank name such as "   " strips to null and disables Finish, leaving the wizard result
		// unchanged.
		if (!StringUtils.isValid(StringUtils.stripToNull(temp.getName()))) {
			getWizard().getFinishButton().setEnabled(false);
		}
		else {
			getWizard().getFinishButton().setEnabled(true);

			newCategory.setName(temp.getName());
			newCategory.setTaxP(temp.isTaxP());
			newCategory.setTaxB(temp.isTaxB());
			newCategory.setTaxVAT(temp.isTaxVAT());

			getWizard().setWizardResult(newCategory);
		}

	}

}
