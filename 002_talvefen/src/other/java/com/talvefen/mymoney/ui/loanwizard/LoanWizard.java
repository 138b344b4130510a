/*
 * Modal Wizard97 dialog that builds the loan wizard's eight pages, registers them in a fixed order
 * and creates the loan when Finish is pressed. showDialog sets this dialog as the wizard's parent
 * so the pages can reach one another through the getters here. It then builds and adds the pages
 * and disables Finish until a page enables it. The finish action checks the loan account and the
 * workout data, saves the loan with the asset account result, optionally schedules payments, and
 * closes the dialog, ending the process when exitOnClose is set.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.db.EnvSetupTestUtil;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.wizard.FinishAction;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard97Dialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class LoanWizard extends Wizard97Dialog {

    // Wizard internal panels
    protected StartLoanPage startPage;

    /**
     * Page read through getNextMoveFromLoanAssetSetupPage for its next-move step count.
     */
    protected LoanAssetSetupPage assetSetupPage;

    protected LoanWorkoutWizardPage loanWorkoutWizardPage;

    protected AddLoanAccountWizardPage addLoanAccountWizardPage;

    /**
     * Same page class as the loan account page, built with the asset account and false as its last
     * argument; its result is passed to persistLoan as the asset account.
     */
    protected AddLoanAccountWizardPage addAssetAccountWizardPage;

    protected LoanSummaryWizardPage loanSummaryWizardPage;

    protected CreatePaymentWizardPage createPaymentWizardPage;

    protected LoanFeeMemTxnSetupPage feeMemTxnSetup;

    /**
     * When true, onDialogClose ends the JVM after disposing the dialog; main sets it.
     */
    protected boolean exitOnClose = false;

    /**
     * Existing account handed to the loan account page; null for a new loan, as main passes.
     */
    protected AccountValueModel inputAccount;

    /**
     * Set only when the existing account has an associated loan, from that loan's linked asset;
     * otherwise it stays null.
     */
    protected AccountValueModel inputAssetAccount;

    public LoanWizard(Frame owner, String title, AccountValueModel existingAccount, boolean exit) {
        super(owner, title, true);
        this.exitOnClose = exit;
        this.inputAccount = existingAccount;

        // Both the account and its associated loan are null-checked, so a plain account without a
        // loan leaves the asset account unset.
        if (existingAccount != null && existingAccount.getAssociatedLoan() != null) {
            inputAssetAccount = existingAccount.getAssociatedLoan().getLinkedAsset();
        }
    }

    @Override
    public String getDialogOptionsName() {
        return "LoanWizard";
    }

    @Override
    public void showDialog(Frame owner, boolean exit) {

        // Pages cast getWizard().getParent() to LoanWizard to reach sibling pages, so the parent
        // is set before any page is built.
        getWizard().setParent(this);
        getWizard().setParentOwner(owner);
        startPage = new StartLoanPage(getWizard(), MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"),
                I18n.getString("loan.wizard.title.", "New Loan Wizard"), I18n.getString(
                        "loan.wizard.title.description",
                        "Based on the items that you enter, My Money can figure out the "
                                + " monthly payments, the amount that you need to finance, "
                                + "and the interest rates. This calculator can also break "
                                + "down the monthly payments so you know how much goes towards the "
                                + "mortgage's interest and the mortgage's principal."));

        assetSetupPage = new LoanAssetSetupPage(getWizard(), MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"),
                I18n.getString("loan.wizard.title.AssetSetup", "Add an Associated Asset Account Page"), I18n.getString(
                        "loan.wizard.title.AssetSetup.description",
                        "Please provide a descriptive Asset Account name so you can easily identify it later. "
                                + "This is the only required field on this form."));

        addLoanAccountWizardPage = new AddLoanAccountWizardPage(getWizard(),
                MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"), inputAccount, I18n.getString(
                        "loan.wizard.step2.title", "Add a Loan Account Page"), I18n.getString("loan.wizard.step2.desc",
                        "Please provide a descriptive Loan Account name so you can easily identify it later."
                                + " This is the only required field on this form."), true);

        addAssetAccountWizardPage = new AddLoanAccountWizardPage(getWizard(),
                MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"), inputAssetAccount, I18n.getString(
                        "loan.wizard.title.AddAssetAccount", "Add an Associated Asset Account Page"), I18n.getString(
                        "loan.wizard.title.AddAssetAccount.desc",
                        "Please provide a descriptive Asset Account name so you can easily identify it later. "
                                + "This is the only required field on this form."), false);

        loanWorkoutWizardPage = new LoanWorkoutWizardPage(getWizard(),
                MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"), I18n.getString(
                        "loan.wizard.step1.title", "Loan Workout Page"), I18n.getString("loan.wizard.step1.desc",
                        "Please fill as much information as you have from original loan papers "
                                + "or monthly statements." + "Based on information you provide My Money will calculate"
                                + " monthly payments, the amount that you need to finance "
                                + "or the interest rates"));

        createPaymentWizardPage = new CreatePaymentWizardPage(getWizard(),
                MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"), I18n.getString(
                        "dialog.loan.memTxn.title", "Manage Loan Payments"), I18n.getString(
                        "dialog.loan.memTxn.title.desc",
                        "My Money can help you schedule loan payments. Please enter appropriate Contraparty or a Payee "
                                + "for this loan as well as category to keep track of interest portion of loan payments."));

        loanSummaryWizardPage = new LoanSummaryWizardPage(getWizard(),
                MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"), I18n.getString("loan.wizard.summary",
                        "Loan Summary"), I18n.getString("loan.wizard.summary.desc",
                        "Please verify that the loan information is correct, you can press Back button to return to previos screen to amend the data. "
                                + "Please Press Finish button to create the loan"));

        feeMemTxnSetup = new LoanFeeMemTxnSetupPage(
                getWizard(),
                MIconsFactory.getImageIcon("resources/icons/appicons/128x128/loan.png"),
                I18n.getString("loan.wizard.title.addFeeMemTxnSetup", "Add Fees and Memorized Payment"),
                I18n.getString(
                        "loan.wizard.title.addFeeMemTxnSetup.description",
                        "My Money can help you schedule loan payments and capture fees. Please enter appropriate Contraparty or a Payee for this loan as well as category to keep track of interest and fees of loan payments."));

        // Registration order fixes the page sequence. The summary page's Back moves by a numeric
        // step count, so reordering these calls changes which page that step lands on.
        getWizard().addWizardPanel(startPage);
        getWizard().addWizardPanel(addLoanAccountWizardPage);
        getWizard().addWizardPanel(assetSetupPage);
        getWizard().addWizardPanel(addAssetAccountWizardPage);
        getWizard().addWizardPanel(loanWorkoutWizardPage);
        getWizard().addWizardPanel(feeMemTxnSetup);
        getWizard().addWizardPanel(createPaymentWizardPage);
        getWizard().addWizardPanel(loanSummaryWizardPage);

        // Finish starts disabled; the summary page's update() enables it once a payment is
        // calculated and the account has a name.
        getWizard().getFinishButton().setEnabled(false);

        super.showDialog(owner, exit);
    }

    @Override
    public Dimension getPreferredSize() {
        // Uses the persisted size when one exists; otherwise 580 by 500, each scaled to the
        // dialog's font.
        return (getPersistedPreferredSize() != null) ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(580,
                this), UiUtil.adjustSizeByFont(500, this));
    }

    /**
     * Builds the dialog with the localized title and shows it, returning the dialog after
     * showDialog returns.
     */
    public static LoanWizard showWizard(Frame owner, AccountValueModel account, boolean exit) {
        LoanWizard dialog = new LoanWizard(owner, I18n.getString("loan.wizard.title", "New Loan Wizard"), account, exit);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    @Override
    public void setFinishAction() {
        // create loan here
        final LoanWorkoutWizardPage lwPage = this.loanWorkoutWizardPage;
        final AddLoanAccountWizardPage alaPage = this.addLoanAccountWizardPage;
        final StartLoanPage slp = this.startPage;
        final AddLoanAccountWizardPage addAssetAcctPage = this.addAssetAccountWizardPage;
        getWizard().setFinishAction(new FinishAction(getWizard()) {
            @Override
            public void performAction() {
                try {
                    // The account check runs before the loan check, and each failure shows a
                    // message and keeps the dialog open.
                    if (!validateAccountResult(alaPage.getResult())) {
                        // we are missing a loan account, can't create the loan
                        MessageBox.showMessage(I18n.getString("loan.wizard.accountmissing",
                                "Loan Account information is missing, please fill out required items"));
                        return;
                    }

                    if (!validateLoanInformation(lwPage)) {
                        // loan information is invalid, can't create the loan
                        MessageBox.showMessage(I18n.getString("loan.wizard.loancalcincorrect",
                                "Loan Calculation appears to be incorrect"));
                        return;
                    }

                    AccountValueModel avm = alaPage.getResult();
                    AccountValueModel assetAccount = addAssetAcctPage.getResult();
                    // If persistLoan returns false, no message is shown and the dialog stays open.
                    if (lwPage.persistLoan(avm, slp.isBorrowingType(), assetAccount)) {
                        // Payments are scheduled only after the loan is saved. A SQLException here
                        // is reported, but the success alert and close still follow.
                        if (createPaymentWizardPage.isCreatePayments()) {
                            try {
                                // add scheduled payments
                                createPaymentWizardPage.createLoanPaymentTransaction(avm,
                                        createPaymentWizardPage.getLoanPaymentsAccount(), lwPage.getLoanCalculator());
                            } catch (SQLException e) {
                                ExceptionDialog
                                        .showException(
                                                I18n.getFormattedString("loan.wizard.loanpayementcreateerror",
                                                        "Unable to create scheduled payment for loan {0}: {1}", avm.getName(),
                                                        e.getMessage()), e);
                            }
                        }
                        new SimpleAlert().show(
                                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/drawer-plus.png"),
                                I18n.getFormattedString("loan.wizard.loancreated", "Loan {0} has been created", avm.getName()),
                                AlertTypeOptions.INFORMATIONAL);
                        // Closing with YES_OPTION records success as the dialog result.
                        onDialogClose(JOptionPane.YES_OPTION);
                    }
                } catch (Exception e) {
                    // Any other exception from validation, saving or the alert ends here and
                    // always shows the insufficient-principal message, whatever the actual cause.
                    MessageBox
                            .showMessage(I18n
                                    .getString("loan.wizard.loanCalcNumPaymentError",
                                            "Loan Calculation Error: Unable to calculate this Loan due to insufficient principal payment\nPlease either increase the payment or chose the option to recalculate the payment for you."));
                }
            }
        });

    }

    public boolean validateAccountResult(AccountValueModel avm) {
        // Fails on a null account or on a name that StringUtils.isValid rejects.
        return (avm != null && StringUtils.isValid(avm.getName()));
    }

    public boolean validateLoanInformation(LoanWorkoutWizardPage lwPage) {
        return lwPage.validateInputData();
    }

    /**
     * Records the result, then hides and disposes the dialog before the optional exit, so the
     * result is set even when the process ends.
     */
    public void onDialogClose(int result) {
        setDialogResult(result);
        this.setVisible(false);
        this.dispose();
        if (exitOnClose) {
            System.exit(0);
        }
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

    public void setAddLoanAccountWizardPage(AddLoanAccountWizardPage addLoanAccountWizardPage) {
        this.addLoanAccountWizardPage = addLoanAccountWizardPage;
    }

    public LoanSummaryWizardPage getLoanSummaryWizardPage() {
        return loanSummaryWizardPage;
    }

    public void setLoanSummaryWizardPage(LoanSummaryWizardPage loanSummaryWizardPage) {
        this.loanSummaryWizardPage = loanSummaryWizardPage;
    }

    public LoanWorkoutWizardPage getLoanWorkoutWizardPage() {
        return loanWorkoutWizardPage;
    }

    public void setLoanWorkoutWizardPage(LoanWorkoutWizardPage loanWorkoutWizardPage) {
        this.loanWorkoutWizardPage = loanWorkoutWizardPage;
    }

    public CreatePaymentWizardPage getCreatePaymentWizardPage() {
        return createPaymentWizardPage;
    }

    public void setCreatePaymentWizardPage(CreatePaymentWizardPage createPaymentWizardPage) {
        this.createPaymentWizardPage = createPaymentWizardPage;
    }

    public int getNextMoveFromLoanAssetSetupPage() {
        return assetSetupPage.getNextMove();
    }

    public boolean isLoanMortgageType() {
        return startPage.isMortgageType();
    }

    /**
     * Read by the summary page to decide whether its payment rows show real values.
     */
    public boolean isSetupFeesAndMemTxn() {
        return feeMemTxnSetup.isSetupFees();
    }

    /**
     * Step count used by the summary page's goBack.
     */
    public int getNextMoveFromFeeMemTxnSetupPage() {
        return feeMemTxnSetup.getNextMove();
    }

    /**
     * Runs the EnvSetupTestUtil setup and then opens the wizard with no owner and no account, with
     * exit on close enabled so closing ends the process.
     */
    public static void main(String[] args) {
        try {
            EnvSetupTestUtil.configureCahcedDBandEvnforTest();
            LoanWizard.showWizard(null, null, true);
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }

}
