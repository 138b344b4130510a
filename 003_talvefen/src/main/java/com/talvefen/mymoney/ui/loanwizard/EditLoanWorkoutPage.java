package com.talvefen.mymoney.ui.loanwizard;

import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.awt.HeadlessException;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class EditLoanWorkoutPage extends LoanWorkoutPage {
	
	JLabel labelRemainingPayments = new JLabel();
	JLabel labelMaturityDate = new JLabel();
			
	/**
	 * Constructor to create EditLoanWorkoutPage
	 * 
	 * @param moneyView
	 * @param loanCalc
	 * @throws HeadlessException
	 */
	public EditLoanWorkoutPage(MoneyView moneyView, LoanCalculator loanCalc)
			throws HeadlessException {
		// The superclass takes the calculator first and the view second, the reverse of this
		// constructor's order.
		super(loanCalc, moneyView);
		// Marks the workout as editing an existing loan rather than creating one.
		this.setEditExistingLoan(true);
	}	
	
	@Override
	/**
	 * Create the main content panel of the LoanWorkoutPage
	 */
	public JPanel getContentPanel() {
		// The call builds content as a side effect, and that field is what is returned.
		super.getContentPanel();
		return content;
		
	}
	
	

}
