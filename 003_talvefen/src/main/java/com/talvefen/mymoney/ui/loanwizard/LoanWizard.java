/*
 * Builds a modal multi-page wizard that collects a loan account, an optional linked asset account,
 * the loan terms, fees and scheduled payments, then saves the loan when Finish is pressed. The
 * constructor only records the account passed in and its linked asset. showDialog creates the
 * eight pages and adds them in a fixed order, and that order sets the page indices the pages step
 * through. Pages call back into the wizard through the accessors near the end to read the start
 * page's loan type and the step counts chosen on the asset and fee pages. The Finish action checks
 * the input, saves through the workout page, can create scheduled payments, and then closes the
 * dialog.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.wizard.FinishAction;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard97Dialog;

import java.awt.Dimension;
import java.sql.SQLException;

/**
 * This wizard will walk user through setting up loan account.
 * In addition to basic account info it will also capture loan specific information,
 * an optional associated asset account, fees and scheduled loan payments.
 * This class basically instantiates a bunch of wizard pages and puts them together
 * in the wizard to be presented.
 */
public class LoanWizard extends Wizard97Dialog {

	/**
	 * Page fields are null until showDialog runs, and each showDialog call replaces them with new
	 * instances.
	 */
	protected StartLoanPage startPage;
	protected LoanAssetSetupPage assetSetupPage;
	protected LoanWorkoutWizardPage loanWorkoutWizardPage;
	protected AddLoanAccountWizardPage addLoanAccountWizardPage;
	/**
	 * Same page class as the loan account page, built with false and with the linked asset account
	 * instead of the loan account.
	 */
	protected AddLoanAccountWizardPage addAssetAccountWizardPage;
	protected LoanSummaryWizardPage loanSummaryWizardPage;
	protected CreatePaymentWizardPage createPaymentWizardPage;
	protected LoanFeeMemTxnSetupPage feeMemTxnSetup;

	/**
	 * When true, onDialogClose ends the whole JVM after disposing, as the standalone main run
	 * needs.
	 */
	protected boolean exitOnClose = false;

	/**
	 * Account passed in by the caller, which may be null; it fills the loan account page.
	 */
	protected AccountValueModel inputAccount;
	/**
	 * Set only when inputAccount has an associated loan; otherwise it stays null and the asset
	 * page starts empty.
	 */
	protected AccountValueModel inputAssetAccount;

	/**
	 * Default constructor
	 * @param owner
	 * @param title
	 * @param existingAccount
	 * @param exit
	 */
	public LoanWizard(MoneyView owner, String title,AccountValueModel existingAccount,boolean exit) {
		super(owner, title, true);
		this.exitOnClose = exit;
		this.inputAccount = existingAccount;
		// Both checks are needed: a null account, or an account with no associated loan, would
		// throw on the chained getLinkedAsset call.
		if((this.inputAccount!=null)&&(this.inputAccount.getAssociatedLoan()!=null)){
			this.inputAssetAccount = existingAccount.getAssociatedLoan().getLinkedAsset();
		}

	}

	/**
	 * Dialog Options Name to use for persistence
	 * @return
	 */
	public String getDialogOptionsName() {
		// Key under which the dialog's options, such as the persisted size read in
		// getPreferredSize, are stored.
		return "LoanWizard";
	}	

	/**
	 * Show a dialog. Creates and adds the wizard specific pages and then asks the parent
	 * (non-wizard specific) dialog to show itself
	 * @param owner
	 * @param exit
	 */
	@Override
	public void showDialog(MoneyView owner, boolean exit){
		// Pages reach this LoanWizard through getWizard().getParent(), as
		// LoanWorkoutWizardPage.goBack does, so the parent must be set before any page is created.
		this.getWizard().setParent(this);
		this.getWizard().setParentOwner(owner);
		startPage = new StartLoanPage(getWizard(),  
				MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"),
				I18n.getString("loan.wizard.title.","New Loan Wizard"),
				I18n.getString("loan.wizard.title.description","Based on the items that you enter, My Money can figure out the  monthly payments, the amount that you need to finance, and the interest rates. This calculator can also break down the monthly payments so you know how much goes towards the mortgage's interest and the mortgage's principal."),
				this.moneyView);
		assetSetupPage = new LoanAssetSetupPage(getWizard(),  
				MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"),
				I18n.getString("loan.wizard.title.AssetSetup","Add an Associated Asset Account Page"),
				I18n.getString("loan.wizard.title.AssetSetup.description","Please provide a descriptive Asset Account name so you can easily identify it later. This is the only required field on this form."),
				this.moneyView);

		addLoanAccountWizardPage = new AddLoanAccountWizardPage(getWizard(),  
				MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"),
				this.inputAccount,
				I18n.getString("loan.wizard.step2.title","Add a Loan Account Page"),
				I18n.getString("loan.wizard.step2.desc","Please provide a descriptive Loan Account name so you can easily identify it later. This is the only required field on this form."),
				true,
				this.moneyView);
		addAssetAccountWizardPage = new AddLoanAccountWizardPage(getWizard(),  
				MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"),
				this.inputAssetAccount,
				I18n.getString("loan.wizard.title.AddAssetAccount","Add an Associated Asset Account Page"),
				I18n.getString("loan.wizard.title.AddAssetAccount.desc","Please provide a descriptive Asset Account name so you can easily identify it later. This is the only required field on this form."),
				false,
				this.moneyView);
		loanWorkoutWizardPage = new LoanWorkoutWizardPage(getWizard(),  
				MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"),
				I18n.getString("loan.wizard.step1.title","Loan Workout Page"),
				I18n.getString("loan.wizard.step1.desc","Please fill as much information as you have from original loan papers or monthly statements." +
						"Based on information you provide My Money will calculate monthly payments, the amount that you need to finance or the interest rates"),
				this.moneyView);
		createPaymentWizardPage= new CreatePaymentWizardPage(getWizard(),  
				MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"),
				I18n.getString("dialog.loan.memTxn.title","Manage Loan Payments"),
				I18n.getString("dialog.loan.memTxn.title.desc","My Money can help you schedule loan payments. Please enter appropriate Contraparty or a Payee for this loan as well as category to keep track of interest portion of loan payments."),
				this.moneyView);
		loanSummaryWizardPage= new LoanSummaryWizardPage(getWizard(),  
				MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"),
				I18n.getString("loan.wizard.summary","Loan Summary"),
				I18n.getString("loan.wizard.summary.desc","Please verify that the loan information is correct, you can press Back button to return to previos screen to amend the data. Please Press Finish button to create the loan"),
				this.moneyView);
		feeMemTxnSetup= new LoanFeeMemTxnSetupPage(getWizard(), 
				MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"),
				I18n.getString("loan.wizard.title.addFeeMemTxnSetup","Add Fees and Memorized Payment"),
				I18n.getString("loan.wizard.title.addFeeMemTxnSetup.description","My Money can help you schedule loan payments and capture fees. Please enter appropriate Contraparty or a Payee for this loan as well as category to keep track of interest and fees of loan payments."),
				this.moneyView);

		// Add order fixes the indices: start 0, loan account 1, asset setup 2, asset account 3,
		// workout 4, fees 5, payments 6, summary 7. Step counts such as the 3 in
		// LoanWorkoutWizardPage.goBack depend on this order.
		this.getWizard().addWizardPanel(startPage);
		this.getWizard().addWizardPanel(addLoanAccountWizardPage);
		this.getWizard().addWizardPanel(assetSetupPage);
		this.getWizard().addWizardPanel(addAssetAccountWizardPage);
		this.getWizard().addWizardPanel(loanWorkoutWizardPage);
		this.getWizard().addWizardPanel(feeMemTxnSetup);
		this.getWizard().addWizardPanel(createPaymentWizardPage);
		this.getWizard().addWizardPanel(loanSummaryWizardPage);

		// finish starts disabled
		this.getWizard().getFinishButton().setEnabled(false);

		// The base dialog is shown only after every page is in place, because the wizard's first
		// panel must already exist.
		super.showDialog(owner, exit);

	}

	/**
	 * Preferred size
	 * @return
	 */
	@Override
	public Dimension getPreferredSize(){

		// A size saved under getDialogOptionsName wins; otherwise 580 by 500, each scaled to the
		// current font by UiUtil.adjustSizeByFont.
		return this.getPersistedPreferredSize()!=null?this.getPersistedPreferredSize():new Dimension(UiUtil.adjustSizeByFont(580,this),UiUtil.adjustSizeByFont(500,this));


	}

	/**
	 * Show Wizard
	 * @param owner
	 * @param exitOnClose
	 * @return
	 */
	public static LoanWizard showWizard(MoneyView owner,AccountValueModel inputAccount,boolean exitOnClose){

		// create a wizard and show it
		LoanWizard dialog = new LoanWizard(owner, I18n.getString("loan.wizard.title","New Loan Wizard"),inputAccount,exitOnClose);
		// The wizard is built and shown in one step; the returned dialog can be used to read its
		// result once it closes.
		dialog.showDialog(owner, exitOnClose);
		return dialog;
	}

	@Override
	public void setFinishAction() {
		// Pages are copied into final locals so the anonymous FinishAction reads the instances in
		// place at the time it is set.
		final LoanWorkoutWizardPage lwPage = this.loanWorkoutWizardPage;
		final AddLoanAccountWizardPage alaPage = this.addLoanAccountWizardPage;
		final StartLoanPage slp = this.startPage;
		final AddLoanAccountWizardPage addAssetAcctPage = this.addAssetAccountWizardPage;
		this.getWizard().setFinishAction(new FinishAction(this.getWizard()) {

			public void performAction() {
				try{
					// Account check comes first, so a missing name is reported before the loan
					// figures are checked; each failed check shows a message and leaves the wizard
					// open.
					if(!validateAccountResult(alaPage.getResult())){
						MessageBox.showMessage(I18n.getString("loan.wizard.accountmissing", "Loan Account information is missing, please fill out required items"), LoanWizard.this.moneyView);
						return;
					}
					if(!validateLoanInformation(lwPage)){
						MessageBox.showMessage(I18n.getString("loan.wizard.loancalcincorrect", "Loan Calculation appears to be incorrect"), LoanWizard.this.moneyView);
						return;
					}
					AccountValueModel avm =alaPage.getResult(); 

					AccountValueModel assetAccount = addAssetAcctPage.getResult();

					// persistLoan may throw; a false return leaves the wizard open with no
					// message.
					if(lwPage.persistLoan(avm,slp.isBorrowingType(),assetAccount)){
						// create scheduled payments if requested
						if(createPaymentWizardPage.isCreatePayments()){
							try {
								// A failure creating the scheduled payment is reported on its own
								// and does not undo the saved loan, so the success alert and close
								// still follow.
								createPaymentWizardPage.createLoanPaymentTransaction(LoanWizard.this.moneyView,avm,createPaymentWizardPage.getLoanPaymentsAccount(),lwPage.getLoanCalculator());
							} catch (SQLException e) {
								ExceptionDialog.showException(I18n.getFormattedString("loan.wizard.loanpayementcreateerror","Unable to create scheduled payment for loan {0}: {1}",avm.getName(),e.getMessage()),e);
							}
						}

						new SimpleAlert().show((char)0xf0b1,I18n.getFormattedString("loan.wizard.loancreated", "Loan {0} has been created", avm.getName()), AlertTypeOptionsEnum.INFORMATIONAL);
						// The dialog closes only after a successful save. Every earlier return
						// keeps the wizard open so the user can correct the input.
						onDialogClose(0);
					}
				}catch(Exception e){
					// Any exception from validation, saving or payment setup ends here and is
					// reported with the insufficient principal payment message, whatever its
					// cause.
					MessageBox.showMessage(I18n.getString("loan.wizard.loanCalcNumPaymentError", "Loan Calculation Error: Unable to calculate this Loan due to insufficient principal payment\nPlease either increase the payment or chose the option to recalculate the payment for you."), LoanWizard.this.moneyView);

				}			
			}	
		});
	}

	/**
	 * Returns false for a null account or for a name that fails StringUtils.isValid; no other
	 * field is checked.
	 */
	public boolean validateAccountResult(AccountValueModel avm){
		if ((avm==null)||!StringUtils.isValid(avm.getName())){
			return false;
		} else {
			return true;
		}

	}


	/**
	 * Delegates to the workout page, which checks the calculator input of the shared
	 * LoanWorkoutPage.
	 */
	public boolean validateLoanInformation(LoanWorkoutWizardPage lwPage) {
		return lwPage.validateInputData();
	}


	/**
	 * Dispose dialog
	 */
	public void onDialogClose(int res){
		// Result is recorded before hiding and disposing, so a caller waiting on the modal dialog
		// can read it afterwards.
		setDialogResult(res);
		this.setVisible(false);
		this.dispose();
		// Runs after dispose, so an exitOnClose run stops the process once the window is gone.
		if(this.exitOnClose)
			System.exit(0);

	}

	public StartLoanPage getStartPage() {
		return startPage;
	}

	public void setStartPage(StartLoanPage startPage) {
		this.startPage = startPage;
	}

	public AddLoanAccountWizardPage getAddLoanAccountWizardPage() {
		return addLoanAccountWizardPage;
	}

	public void setAddLoanAccountWizardPage(
			AddLoanAccountWizardPage addLoanAccountWizardPage) {
		this.addLoanAccountWizardPage = addLoanAccountWizardPage;
	}

	public LoanSummaryWizardPage getLoanSummaryWizardPage() {
		return loanSummaryWizardPage;
	}

	public void setLoanSummaryWizardPage(
			LoanSummaryWizardPage loanSummaryWizardPage) {
		this.loanSummaryWizardPage = loanSummaryWizardPage;
	}

	public LoanWorkoutWizardPage getLoanWorkoutWizardPage() {
		return loanWorkoutWizardPage;
	}

	public void setLoanWorkoutWizardPage(LoanWorkoutWizardPage loanWorkoutWizardPage) {
		this.loanWorkoutWizardPage = loanWorkoutWizardPage;
	}

	public CreatePaymentWizardPage getCreatePaymentWizardPage() {
		return this.createPaymentWizardPage;
	}

	public void setCreatePaymentWizardPage(
			CreatePaymentWizardPage createPaymentWizardPage) {
		this.createPaymentWizardPage = createPaymentWizardPage;
	}

	/**
	 * LoanWorkoutWizardPage.goBack uses this value as the number of pages to step back for
	 * mortgage loans.
	 */
	public int getNextMoveFromLoanAssetSetupPage(){
		return this.assetSetupPage.getNextMove();
	}

	/**
	 * Read from the start page's current selection, so the answer changes if the user goes back
	 * and changes the loan type.
	 */
	public boolean isLoanMortgageType(){
		return this.startPage.isMortgageType();
	}

	/**
	 * Answers with the fee setup page's current setting, so the answer follows later edits on that
	 * page.
	 */
	public boolean isSetupFeesAndMemTxn(){
		return this.feeMemTxnSetup.isSetupFees();
	}

	/**
	 * Number of pages to move as decided by the fee setup page, for pages that navigate past it.
	 */
	public int getNextMoveFromFeeMemTxnSetupPage(){		
		return this.feeMemTxnSetup.getNextMove();
	}

	/**
	 * Main entry point for test running
	 */
	public static void main (String[] args) {
		try{
			// Standalone test launch: builds an empty application view, registers the UI look and
			// strings, loads cached data through TestDBConnector, then opens the wizard.
			MoneyView moneyview = SwingMoneyView.createEmptyApplicationView();
			Money.unlockJideLicense();
			// register UI stuff
			Money.registerLookAndFeel(moneyview.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData(moneyview);

			// Debug flag is switched off for this launch; the LoanWorkoutDialog launch sets the
			// same property to true.
			moneyview.getEnvironment().setTransientProperty("_debug_flag",false);
			// Null account means every page starts empty, and false keeps the JVM running after
			// the wizard closes.
			showWizard(moneyview,null,false);
		}catch(Exception e){
			ExceptionDialog.showException(e.getMessage(),e,false);
		}

	}


}
