package com.talvefen.mymoney.ui.loanwizard;

import com.talvefen.mymoney.core.calculator.LoanCalculator;

import java.awt.HeadlessException;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Specialized EditLoanWorkoutPage as a SubClass of LoanWorkoutPage creates the
 * UI for editing Existing Loans. Most of the calculator computations remain the
 * same just different UI elements such as payments passed and remaining
 * 
 * @see com.talvefen.mymoney.core.calculator.LoanCalculator
 * @see com.talvefen.mymoney.ui.loanwizard.LoanWorkoutPage
 * 
 */
public abstract class EditLoanWorkoutPage extends LoanWorkoutPage {

	JLabel labelRemainingPayments = new JLabel(), labelMaturityDate = new JLabel();

	/**
	 * Subclasses get a calculator-backed page that is always in edit-existing-loan mode.
	 */
	public EditLoanWorkoutPage(LoanCalculator loanCalc) throws HeadlessException {
		super(loanCalc);

		setEditExistingLoan(true);
	}

	@Override
	public JPanel getContentPanel() {
		// The superclass call builds the panels; this override returns the content field and
		// ignores its return value.
		super.getContentPanel();

		// just draw the panels... the data model is already populated
		return content;
	}
}
