/*
 * Provides the first step of the category wizard, where the user picks whether the new category is
 * income, expense or special. Each radio button's listener writes its TransactionCategory into the
 * wizard's shared CategoryDomainModel result as soon as it is selected. update() applies the
 * current selection again and sets the indent, so the chosen type reaches the result even when no
 * selection event has fired.
 */
package com.talvefen.mymoney.ui.dialog.wizard.pages;

import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.wizard.common.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.common.WizardAbstractPage;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AddNewCategoryStartPage extends WizardAbstractPage {

	private JRadioButton radioIncomeCategory;
	private JRadioButton radioExpenseCategory;
	private JRadioButton radioSpecialCategory;

	CategoryDomainModel newCategory;

	public AddNewCategoryStartPage(Wizard wizard, String title, String description) {
		super(wizard, title, description);

		if (!getWizard().onLastPanel()) {
			getWizard().getFinishButton().setVisible(false);
		}

		// The wizard result must already hold a CategoryDomainModel when this page is built,
		// because the listeners below modify this object.
		newCategory = (CategoryDomainModel) getWizard().getWizardResult();
	}

	@Override
    public void next() {
		super.next();
	}

	@Override
    public void back() {
		super.back();
	}

	@Override
    public JComponent createContentPanel() {
		add(createSelectCategoryTypePanel(), "fix");
		addVStrut(40);
		addText("  " + I18n.getString("button.tocontinue", "To continue, click Next"));
		return this;
	}

	public JPanel createSelectCategoryTypePanel() {
		radioIncomeCategory = new JRadioButton(I18n.getString("category.income", "Income Categories"));
		radioExpenseCategory = new JRadioButton(I18n.getString("category.expense", "Expense Categories"));
		radioSpecialCategory = new JRadioButton(I18n.getString("category.special", "Special Categories"));

		// Income is selected before its listener is attached, so this initial choice fires no
		// event and reaches the model only through update().
		radioIncomeCategory.setSelected(true);
		radioIncomeCategory.requestFocus();

		radioIncomeCategory.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				// A change of selection also fires an event on the button being deselected, so
				// only SELECTED events are acted on, which stops that button from overwriting the
				// new choice.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setNextButtonEnabled(true);
					newCategory.setCategory(TransactionCategory.INCOME);
					getWizard().setWizardResult(newCategory);
				}
			}

		});

		radioExpenseCategory.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setNextButtonEnabled(true);
					newCategory.setCategory(TransactionCategory.EXPENSE);
					getWizard().setWizardResult(newCategory);
				}
			}

		});

		radioSpecialCategory.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setNextButtonEnabled(true);
					newCategory.setCategory(TransactionCategory.SPECIAL);
					getWizard().setWizardResult(newCategory);
				}
			}

		});

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(3, 1));

		panel.add(radioIncomeCategory);
		panel.add(radioExpenseCategory);
		panel.add(radioSpecialCategory);

		ButtonGroup group = new ButtonGroup();
		group.add(radioIncomeCategory);
		group.add(radioExpenseCategory);
		group.add(radioSpecialCategory);

		panel.setBorder(UiUtil.createRoundCornerBorder(I18n.getString("dialog.category.type", "Category Type")));

		return panel;
	}

	@Override
    public void update() {

		newCategory = (CategoryDomainModel) getWizard().getWizardResult();

		// The ButtonGroup allows only one selected button, so at most one of these branches sets
		// the category; if none is selected, the model keeps its existing category.
		if (radioIncomeCategory.isSelected()) {
			newCategory.setCategory(TransactionCategory.INCOME);
		}
		if (radioExpenseCategory.isSelected()) {
			newCategory.setCategory(TransactionCategory.EXPENSE);
		}
		if (radioSpecialCategory.isSelected()) {
			newCategory.setCategory(TransactionCategory.SPECIAL);
		}

		// Every category created through this page gets indent 1, whatever its type.
		newCategory.setIndent(1);

		// Storing the model back lets later pages, such as the finish page, read the chosen type
		// from the wizard result.
		getWizard().setWizardResult(newCategory);
	}

}
