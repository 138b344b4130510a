/*
 * Edits an existing loan account in a dialog. The account fields are edited on a page built from a
 * copy of the account, while the loan terms are edited through the account's loan calculator,
 * which the workout page, the payment page and the amortization popup all share. Each change on
 * the workout page calls updateLoanInformation, which refreshes the payment, remaining-payments
 * and payoff-date labels from that calculator. On OK, updateLoanAndPaymentInformation saves the
 * loan and its linked asset, then creates or updates the memorized loan payment, and the dialog
 * closes only if that succeeds. Cancel resets the calculator, and getResult merges the edited
 * account with the calculator's loan domain model.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.LoanCalculationType;
import com.talvefen.mymoney.shared.datatypes.domain.LoanDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.LoanException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.loanwizard.AddLoanAccountPage;
import com.talvefen.mymoney.ui.loanwizard.AmortizationTablePopView;
import com.talvefen.mymoney.ui.loanwizard.CreatePaymentWizardPage;
import com.talvefen.mymoney.ui.loanwizard.EditLoanWorkoutPage;
import com.talvefen.mymoney.ui.loanwizard.LoanWorkoutPage;
import com.talvefen.mymoney.ui.viewer.SimplePopupViewer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class EditLoanAccountDialog extends Dialog implements AccountEditorDialog {
	
	/**
	 * The OK action treats the enabled state of this button as its final validity check; both
	 * buttons get their actions and labels in createButtonPanel.
	 */
	protected JButton okButton = ToolboxButton.createPlatformButton();
    protected JButton cancelButton = ToolboxButton.createPlatformButton();
    
    protected JPanel content = new JPanel();
    
	/**
	 * Holds the asset account linked to the loan. It is preselected from the loan being edited and
	 * compared with the calculator's linked asset when saving.
	 */
	protected AccountComboBox listLinkedAssetAccounts;
	protected LoanWorkoutPage loanWorkoutPage;
	protected AddLoanAccountPage addLoanAccountPage;
	
	/**
	 * These labels are read-only; updateLoanInformation rebuilds their styled text from the
	 * calculator.
	 */
	protected StyledLabel viewerPaymentPerPeriod = new StyledLabel();
	protected StyledLabel viewerRemainingPayments = new StyledLabel();
	protected StyledLabel viewerLoanPayoffDate = new StyledLabel();
	protected StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
	
	/**
	 * Helper class for creating scheduleable loan payments
	 */
	protected CreatePaymentWizardPage createPaymentWizardPage;
	
	/**
	 * updateLoanAndPaymentInformation resets this to false at the start of each attempt and sets
	 * it when saving throws. The OK action reads it right after that call and keeps the dialog
	 * open when it is true.
	 */
	private boolean updateFailed;
	
	/**
	 * Constructor for new dialog.
	 */
	public EditLoanAccountDialog(final MoneyView owner, final AccountValueModel avm) {
		
		super(owner, I18n.getFormattedString("dialog.account.title.edit", "Edit {0} Account information", avm.getName()), true);
		
		this.listLinkedAssetAccounts = new AccountComboBox();
		this.listLinkedAssetAccounts.setEnabled(true);
		
		// Without an associated loan, the combo keeps its default selection.
		if(avm.getAssociatedLoan() != null)
			this.listLinkedAssetAccounts.setSelectedItem(avm.getAssociatedLoan().getLinkedAsset());
		
		// The account page edits a copy built from avm, and getResult later returns the page's
		// model.
		AccountValueModel clonedAVM = new AccountValueModel(avm, false);
		this.addLoanAccountPage = new AddLoanAccountPage(clonedAVM, true, owner);
		
		// The calculator comes from the original avm but is pointed at the copy. Every page
		// created below receives this same instance.
		final LoanCalculator calculator = avm.getLoanCalculator();
		// The calculation type is fixed before recalculateAll, so the recalculation uses the
		// CALC_LOANLENGTH mode.
		calculator.setCalcType(LoanCalculationType.CALC_LOANLENGTH);
		try {
			calculator.setAccount(clonedAVM);
			calculator.recalculateAll();
		} catch (LoanException le) {
			// loan may not be initialized yet, so leave the calculator as it is
		}
		
		// This anonymous subclass hooks in-place validation, so each edit on the workout page
		// refreshes this dialog's summary labels.
		loanWorkoutPage = new EditLoanWorkoutPage(owner, calculator) {
			@Override
			public void inplaceValidation() {
				EditLoanAccountDialog.this.updateLoanInformation();
			}
		};
		
		// No OK button is passed here. If the memorized payment dialog is affirmed, this page is
		// replaced by the one it returns.
		createPaymentWizardPage = new CreatePaymentWizardPage(owner, null, calculator, moneyView);
    }
	
	@Override
	public String getDialogOptionsName() {
		return "EditLoanAccountDialog";
	}
	
	/**
	 * Builds the form from top to bottom: general loan terms, collapsed calculation options, three
	 * summary labels, the linked asset choice, then links to the amortization table and the
	 * memorized payment editor.
	 */
	public JComponent createContentPanel() {
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 3));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		
		setInitFocusedComponent(addLoanAccountPage.getEditorAccountName());
		
		loanWorkoutPage.getContentPanel();
		content.add(loanWorkoutPage.getCalcGeneralPane(), BorderLayout.CENTER);
		
		CollapsiblePane calcOptionsPane = loanWorkoutPage.getCalcOptionsPane();
		
		// The options start collapsed. If the collapse is vetoed, the pane stays as it is and the
		// form still builds.
		try {
			calcOptionsPane.setCollapsed(true);
		} catch (PropertyVetoException e) {
			//do nothing
		}		
		content.add(calcOptionsPane, BorderLayout.CENTER);
		
		/** Initialize our Content pane members with static defaults to fill space
		 *  updateLoanInformation method will change values to reflect actual data
		 */
		content.add(UiUtil.createLabeledLabel(
				viewerPaymentPerPeriod, I18n.getString("loan.wizard.step1.paymentPerPeriod","Payment Per Period:"),null));
		content.add(UiUtil.createLabeledLabel(
				viewerRemainingPayments, I18n.getString("loan.wizard.step1.remainingPayments","Remaining Payments"),null));					
		content.add(UiUtil.createLabeledLabel(
				viewerLoanPayoffDate, I18n.getString("loan.wizard.step1.maturityDate", "Loan Payoff Date"),null));

		content.add(UiUtil.createLabeledComponent(
				listLinkedAssetAccounts, 
				I18n.getString("loan.wizard.step1.linkedAsset", "Linked Asset Account:"), true));
		content.add(UiUtil.createRigidArea());
		
		UiUtil.setDialogFormComponentBorder(listLinkedAssetAccounts);
		
		final ToolboxButton viewAmortizationTable = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("loan.wizard.step1.loanInfo.amortizationTable", "Amortization Table"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/table.png"), null);
		
		viewAmortizationTable.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The popup builds its table only when opened, so it uses the calculator's
				// amortization table and the account page's locale as they are at click time.
				SimplePopupViewer viewer = new SimplePopupViewer() {
					@Override
					public JComponent createContentComponent() {
						return TableUtil.wrapTable(
								new AmortizationTablePopView().createAmortizationTable(
										EditLoanAccountDialog.this.loanWorkoutPage.getAmortizationTable(), 
										EditLoanAccountDialog.this.addLoanAccountPage.getEditorAccountLocale().getLocale(),
										EditLoanAccountDialog.this.content
									)
								);
					}
				};
				viewer.showViewer(EditLoanAccountDialog.this);
			}
		});
		
		content.add(viewAmortizationTable);
		
		final ToolboxButton editMemorizedPayment = NavigatorLinkButton.createHyperlinkButton(
				I18n.getFormattedString(
						"dialog.loan.memTxn.create.edit", "Edit Memorized Payment for {0}", 
						addLoanAccountPage.getResult().getName()),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_edit.png"), null);
		
		editMemorizedPayment.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The payment dialog works on the same calculator. Only an affirmed result
				// replaces createPaymentWizardPage, so a cancelled edit leaves the earlier page in
				// use when OK saves here.
				EditLoanPaymentDialog dialog = 
					EditLoanPaymentDialog.createAndShowDialog(moneyView, loanWorkoutPage.getLoanCalculator(), false);
				
				if(dialog.getDialogResult() == RESULT_AFFIRMED){
					EditLoanAccountDialog.this.createPaymentWizardPage = dialog.getResult();
					updateLoanInformation();
				}
			}
		});
		
		content.add(editMemorizedPayment);
		
		// glue takes up the remaining vertical space below the components
		content.add(Box.createVerticalGlue(), "vary");
		
		// Fills the labels once with calculator values, replacing the empty text they were created
		// with.
		updateLoanInformation();
		
		return UiUtil.createSimpleScrollableDialogForm(content);
	}
	
	/**
	 * Rebuilds the three labels as StyledLabelBuilder markup of the form " {text:font:blue}",
	 * escaping each value with StringUtils.labelEscape before placing it inside the braces. The
	 * payment is shown as an absolute value, so a calculator payment of -512.30 appears as 512.30.
	 * Amounts and dates are formatted in the locale chosen on the account page.
	 */
	protected void updateLoanInformation() {
		labelBuilder.configure(
				viewerPaymentPerPeriod, 
				" {" + StringUtils.labelEscape(
						LocalizedDataFormatter.format(
								new Double(Math.abs(loanWorkoutPage.getLoanCalculator().getFullPaymentPerPeriod())), 
								2, addLoanAccountPage.getEditorAccountLocale().getLocale(), moneyView))
				+ ":font:blue,bold,w" + "}"
			);
		// Remaining payments is the raw number turned into a string by concatenation, with no
		// locale formatting.
		labelBuilder.configure(
				viewerRemainingPayments, 
				" {" + StringUtils.labelEscape( ""+loanWorkoutPage.getLoanCalculator().getRemainingPayments())
			+ ":font:blue" + "}"
		);
		
		labelBuilder.configure(
				viewerLoanPayoffDate,
				" {" + StringUtils.labelEscape(
						LocalizedDataFormatter.format(
								loanWorkoutPage.getLoanCalculator().getMaturityDate(), 
								8, addLoanAccountPage.getEditorAccountLocale().getLocale(), moneyView))
				+ ":font:blue" + "}"
		);
	}

	public ButtonPanel createButtonPanel() {
		final Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
        
        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        
        buttonPanel.addButton(okButton, "AFFIRMATIVE");
        buttonPanel.addButton(cancelButton, "CANCEL");
        
        cancelButton.setAction(
        		new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
                    public void actionPerformed(final ActionEvent e) {
                    	// Edits made through the shared calculator are rolled back before closing,
                    	// and setResult(null) clears the page's result.
                    	loanWorkoutPage.resetLoanCalculator();
                    	
                        setResult(null);
                        setDialogResult(RESULT_CANCELLED);
                        setVisible(false);
                        dispose();
                    }
                }
        );
        
        okButton.setAction(
        		new AbstractAction(I18n.getString("button.ok", "Ok")) {
                    public void actionPerformed(final ActionEvent e) {
                    	// 1st do a final validation
                        final boolean valid = okButton.isEnabled();
                        if (!valid) {
                            return;
                        }
                        
                        // Persistence runs before the dialog closes. On failure its error is shown
                        // and the dialog stays open without a result.
                        updateLoanAndPaymentInformation();
                        if (updateFailed) {
                            return;
                        }
                        
                        setDialogResult(RESULT_AFFIRMED);
                        setVisible(false);
                        dispose();
                    }
                }
        );
        
        // These are registered as the dialog's default actions and default button, so confirming
        // or cancelling from the keyboard runs the same save or reset path.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
	}

	public void setResult(final AccountValueModel avm) {
		addLoanAccountPage.setResult(avm);
	}

	@Override
	public AccountValueModel getResult() {
		// Each call writes the calculator's current loan domain model into the page's account
		// model. The returned account therefore carries the loan terms as they stand after
		// editing.
		final AccountValueModel updatedAVM = addLoanAccountPage.getResult();
		final LoanDomainModel updatedLDM = loanWorkoutPage.getLoanCalculator().getDomainModel();
		
		updatedAVM.setAssociatedLoan(updatedLDM);
		
		return updatedAVM;
	}
	
    @Override
	public Dimension getPreferredSize() {
        // A persisted size wins; otherwise the size is 520 by 480, scaled for the current font by
        // UiUtil.adjustSizeByFont.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(520, this), UiUtil.adjustSizeByFont(480, this));
    }
	
    public JComponent createBannerPanel() {
        final String title = super.getTitle();
        final BannerPanel headerPanel = new BannerPanel(title,
        	I18n.getString("loan.wizard.title.description", "Based on the items that you enter, My Money can figure out the "
        			+ " monthly payments, the amount that you need to finance, and the interest rates. This calculator can "
        			+ "also break down the monthly payments so you know how much goes towards the mortgage's interest and the "
        			+ "mortgage's principal."),
        	MIconsFactory.getImageIcon("resources/icons/appicons/64x64/loan.png")
        ); 
        
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }
	
	/**
	 * Create and show the <code>EditLoanAccountDialog</code>.
	 * 
	 * @param owner		The owner of this dialog.
	 * @param avm		The result of this dialog.
	 * @param exit		Whether the application will exit when this dialog
	 * 					is closed.
	 * @return			The resulting <code>EditLoanAccountDialog</code>
	 * 					object.
	 */
	public static EditLoanAccountDialog createAndShowDialog(final MoneyView owner, 
				final AccountValueModel avm, final boolean exit) {
		
		// The dialog itself is returned so the caller can read getDialogResult and getResult, as
		// main does after showDialog returns.
		final EditLoanAccountDialog dialog = new EditLoanAccountDialog(owner, avm);
		
		dialog.showDialog(owner, exit);
		return dialog;
	}
	
	/**
	 * Saves in two steps: first the loan, then its memorized payment. A recalculated loan is saved
	 * in full with the selected linked asset and a flag for a negative opening balance; otherwise
	 * only the linked asset is updated. Any exception sets updateFailed. An SQLException shows an
	 * exception dialog naming the account, and any other exception shows the
	 * insufficient-principal-payment message.
	 */
	private void updateLoanAndPaymentInformation() {
		updateFailed = false;
		try {
			if(loanWorkoutPage.isLoanRecalculated()) {
				loanWorkoutPage.persistLoan(loanWorkoutPage.getLoanCalculator().getAccount(), 
						loanWorkoutPage.getLoanCalculator().getAccount().getOpeningBalance() < 0, 
						listLinkedAssetAccounts.getSelectedAccount());
			} else {
				final LoanCalculator loanCalc = loanWorkoutPage.getLoanCalculator();
				final AccountValueModel linkedAsset = loanCalc.getLinkedAsset();
				final AccountValueModel linkedAssetSelected = (AccountValueModel)listLinkedAssetAccounts.getSelectedItem();
				
				// If either side is null, even both, this counts as a change and updateLoanInfo
				// runs. Ids 7 and 7 skip the update, while ids 7 and 9 run it.
				if((linkedAsset == null) || (linkedAssetSelected == null) ||
						(linkedAsset.getId() != linkedAssetSelected.getId())) {
					loanWorkoutPage.updateLoanInfo(loanWorkoutPage.getLoanCalculator().getAccount(), 
							linkedAssetSelected);
				}
			}
			
			
			// The memorized payment is handled by four cases of existing payment and page
			// validity. None and valid creates a payment. Existing and invalid updates it from the
			// calculator only if the loan was recalculated, passing no page or payments account.
			// Existing and valid updates it with the page's values. None and invalid does nothing.
			MemorizedObjectDomainModel memorizedLoanPayment = 
				loanWorkoutPage.getLoanCalculator().findMemorizedObject();
			
			if(memorizedLoanPayment == null && createPaymentWizardPage.isValid()) 
			{
				createPaymentWizardPage.createLoanPaymentTransaction(
						moneyView, loanWorkoutPage.getLoanCalculator().getAccount(), 
						createPaymentWizardPage.getLoanPaymentsAccount(), loanWorkoutPage.getLoanCalculator());
				
			} else if(memorizedLoanPayment != null && !createPaymentWizardPage.isValid()) {
				if(loanWorkoutPage != null && loanWorkoutPage.isLoanRecalculated())
					createPaymentWizardPage.updateLoanPaymentTransaction(
						null, memorizedLoanPayment,	loanWorkoutPage.getLoanCalculator().getAccount(), 
						null, loanWorkoutPage.getLoanCalculator());
						
			} else if(memorizedLoanPayment != null && createPaymentWizardPage.isValid()) {
				createPaymentWizardPage.updateLoanPaymentTransaction(
						createPaymentWizardPage, memorizedLoanPayment, loanWorkoutPage.getLoanCalculator().getAccount(),
						createPaymentWizardPage.getLoanPaymentsAccount(), loanWorkoutPage.getLoanCalculator());
			}
			
		} catch (Exception e) {
			updateFailed = true;
			if(e instanceof SQLException) {
				ExceptionDialog.showException(
						I18n.getFormattedString("loan.wizard.loanpayementcreateerror", "Unable to create scheduled payment for loan {0}: {1}", 
							loanWorkoutPage.getLoanCalculator().getAccount().getName(),e.getMessage()), e);
			} else {
				MessageBox.showMessage(
					I18n.getString("loan.wizard.loanCalcNumPaymentError", "Loan Calculation Error: Unable to calculate this Loan "
							+ "due to insufficient principal payment\nPlease either increase the payment or chose the option "
							+ "to recalculate the payment for you."),
					moneyView);	
			}
		}
	}
	
	/** Main for testing
	 */
	public static void main(final String args[]) {
		// Builds an empty application view with look and feel, strings and cached test data. It
		// then edits a fresh account with id -1 that carries a new loan with id -1, and prints the
		// merged result.
		try	{
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			
			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());

			Money.reRegisterSystemColors("HomeStead");
			
			I18n.maybeLoad();
			
			TestDBConnector.initializeCachedData(moneyView);
			moneyView.getEnvironment().setTransientProperty("_debug_flag", false);
			
			final AccountValueModel testAVM = new AccountValueModel(-1L, moneyView);
			testAVM.setAssociatedLoan(new LoanDomainModel(-1L));

			final EditLoanAccountDialog d = 
				EditLoanAccountDialog.createAndShowDialog(moneyView, testAVM, true);
			System.out.println("Dialog returned result: " + d.getResult());
		}	catch	(Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
