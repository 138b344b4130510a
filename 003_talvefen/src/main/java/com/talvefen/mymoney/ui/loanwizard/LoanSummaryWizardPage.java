/*
 * Final summary page of a loan wizard. It gathers results from the sibling pages through the
 * parent LoanWizard: the loan kind from the start page, the account model from the add-account
 * page, the LoanCalculator from the workout page, and payee, account and category choices from the
 * payment page. update() writes these values into styled labels and enables Finish only when the
 * payment is non-zero and the account name is valid. createPageContentPanel() lays those same
 * label instances out in a centred form. goBack() jumps back by a step count that the parent
 * supplies.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;

import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoanSummaryWizardPage extends WizardAbstractPage {
    JPanel content;
    /**
     * Every label is created when the page is built, so update() and createPageContentPanel() work
     * on the same instances whichever runs first.
     */
    StyledLabel viewerLoanType = new StyledLabel();
    StyledLabel viewerAccountName = new StyledLabel();
    StyledLabel viewerLoanAmount = new StyledLabel();
    StyledLabel viewerInterestRate = new StyledLabel();
    StyledLabel viewerLoanLength = new StyledLabel();
    StyledLabel viewerPaymentPerPeriod = new StyledLabel();
    StyledLabel viewerCompounding = new StyledLabel();
    StyledLabel viewerBaloonAmount = new StyledLabel();
    StyledLabel viewerLoanPayee = new StyledLabel();
    StyledLabel viewerLoanPaymentsAccount = new StyledLabel();
    StyledLabel viewerLoanPaymentsInterest = new StyledLabel();
    PanelBuilder builder;
    StyledLabelBuilder labelBuilder;

    public LoanSummaryWizardPage(Wizard wizard, ImageIcon logo, String pageTitle, String instructions, MoneyView moneyView) {
        // The Finish check runs only once, at construction, so the button stays visible only if
        // the wizard was already on its last panel at that moment.
        super(wizard, logo, "Center", pageTitle, instructions, moneyView);
        //remove the finish button when this wizard appears:
        if (!getWizard().onLastPanel())
            getWizard().getFinishButton().setVisible(false);
        // One builder is reused by every update() call, and each configure call replaces the
        // label's whole text and style.
        labelBuilder = new StyledLabelBuilder();
    }

    /**
     * Rebuilds every summary value from the current state of the other pages, so it must run after
     * those pages hold their results.
     */
    public void update() {
        AccountValueModel avm = getLoanAccountPage().getAddLoanAccountPage().getResult();
        LoanCalculator loanCalculator = getLoanWorkoutPage().getLoanCalculator();
        CreatePaymentWizardPage loanPaymentPage = getPaymentPage();
        // The account's locale drives the formatting of each amount and rate shown below.
        Locale locale = avm.getAccountLocale();
        String viewerTypeValue = "";
        // Mortgage is checked only inside the borrowing case, so a non-borrowing loan always shows
        // as lending.
        if (getLoanStartPage().isBorrowingType()) {
            if (getLoanStartPage().isMortgageType()) {
                viewerTypeValue = I18n.getString("loan.wizard.type.mortgage", "Mortgage");
            } else {
                viewerTypeValue = I18n.getString("loan.wizard.type.borrowing", "Borrowing Money");
            }
        } else {
            viewerTypeValue = I18n.getString("loan.wizard.type.lending", "Lending Money");
        }
        // Each value goes through StringUtils.labelEscape and is then wrapped in the "
        // {text:style}" markup that StyledLabelBuilder parses.
        labelBuilder.configure(viewerLoanType,
                " {" + StringUtils.labelEscape(viewerTypeValue) + ":font:blue}");
        labelBuilder.configure(viewerAccountName,
                " {" + StringUtils.labelEscape(avm.getName()) + ":font:blue}");
        labelBuilder.configure(viewerLoanAmount,
                " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(loanCalculator.getOrigPrinciple(), 2, locale,moneyView)) + ":font:blue}");
        // The length is rounded to a whole number before its unit text is added, so a length of
        // 29.6 shows as 30.
        labelBuilder.configure(viewerLoanLength,
                " {" + StringUtils.labelEscape(Math.round(loanCalculator.getLoanLength()) +" "+ loanCalculator.getLoanLengthType().getText()) + ":font:blue}");
        // A rate above 1 is read as a percentage and divided by 100, so 5.25 becomes 0.0525. A
        // rate of 0.05 is kept as is. A rate of exactly 1 is not divided. The result is formatted
        // to three decimals.
        labelBuilder.configure(viewerInterestRate,
                " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(loanCalculator.getAnnualInterestRate()>1?loanCalculator.getAnnualInterestRate()/100:loanCalculator.getAnnualInterestRate(), 3, locale,moneyView)) + ":font:blue}");
        labelBuilder.configure(viewerCompounding,
                " {" + StringUtils.labelEscape( loanCalculator.getCompoundingPeriod().getText()) + ":font:blue}");
        labelBuilder.configure(viewerBaloonAmount,
                " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(loanCalculator.getBalloonAmount(), 2, locale,moneyView)) + ":font:blue}");

        // This label shows the full payment per period in bold, unlike the other blue values.
        labelBuilder.configure(viewerPaymentPerPeriod,
                " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(loanCalculator.getFullPaymentPerPeriod(), 2, locale,moneyView)) + ":font:blue,bold,w}");

        // Payment details appear only when payment creation is chosen and the parent wizard's fee
        // and memorized-transaction flag is set. The cast assumes the parent is a LoanWizard.
        if(loanPaymentPage.isCreatePayments() && ((LoanWizard)getWizard().getParent()).isSetupFeesAndMemTxn()){
            // The payee name is shown only when the payee is a PayeeDomainModel. Any other value,
            // including null, shows the localized skip text.
            labelBuilder.configure(viewerLoanPayee,
                    " {" + StringUtils.labelEscape(loanPaymentPage.getPayee() != null && loanPaymentPage.getPayee() instanceof PayeeDomainModel ? loanPaymentPage.getPayee().getName() : I18n.getString("loan.wizard.summary.skip", "<skip>")) + ":font:blue}");
            labelBuilder.configure(viewerLoanPaymentsAccount,
                    " {" + StringUtils.labelEscape(loanPaymentPage.getLoanPaymentsAccount() != null ? loanPaymentPage.getLoanPaymentsAccount().getName() : I18n.getString("loan.wizard.summary.skip", "<skip>")) + ":font:blue}");
            // A subcategory is appended after a colon only when both category and subcategory are
            // CategoryDomainModel instances, so "Interest" with subcategory "Loan" shows
            // "Interest:Loan". A missing category shows skip even if a subcategory is set.
            labelBuilder.configure(viewerLoanPaymentsInterest,
                    " {" + StringUtils.labelEscape(loanPaymentPage.getInterestCategory() != null && loanPaymentPage.getInterestCategory() instanceof CategoryDomainModel ? loanPaymentPage.getInterestCategory().getName() + (loanPaymentPage.getInterestSubCategory() != null && loanPaymentPage.getInterestSubCategory() instanceof CategoryDomainModel ? ":" + loanPaymentPage.getInterestSubCategory().getName() : "") : I18n.getString("loan.wizard.summary.skip", "<skip>")) + ":font:blue}");
        }else{
            // When payment details are off, all three payment rows show the skip text in black
            // instead of blue.
            labelBuilder.configure(viewerLoanPayee,
                    " {" + StringUtils.labelEscape(I18n.getString("loan.wizard.summary.skip", "<skip>")) + ":font:black}");
            labelBuilder.configure(viewerLoanPaymentsAccount,
                     " {" + StringUtils.labelEscape(I18n.getString("loan.wizard.summary.skip", "<skip>")) + ":font:black}");
            labelBuilder.configure(viewerLoanPaymentsInterest,
                     " {" + StringUtils.labelEscape(I18n.getString("loan.wizard.summary.skip", "<skip>")) + ":font:black}");
        }


        // The enable test uses getPaymentPerPeriod, while the label above shows
        // getFullPaymentPerPeriod.
        getWizard().getFinishButton().setEnabled(loanCalculator.getPaymentPerPeriod() != 0 && StringUtils.isValid(avm.getName()));
    }

    public JComponent createPageContentPanel() {
        // A 3x3 grid whose outer rows and columns grow equally around a fixed-size middle cell,
        // which keeps the content centred.
        builder = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)",
                "CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
        // Filler components are added to rows and columns 1 to 3 of the builder's panel.
        UiUtil.addFillComponents(builder.getPanel(),
                new int[]{1, 2, 3},
                new int[]{1, 2, 3});

        CellConstraints cc = new CellConstraints();
        content = new JPanel();
        // A vertical box with a gap of 2 between rows.
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));

        // Rows appear in the order they are added here, each row being one summary label paired
        // with its caption.
        content.add(UiUtil.createLabeledLabel(viewerLoanType, I18n.getString("loan.wizard.type", "Loan Type:"), null));
        content.add(UiUtil.createLabeledLabel(viewerAccountName, I18n.getString("dialog.account.name", "Account Name:"), null));
        content.add(UiUtil.createLabeledLabel(viewerLoanAmount, I18n.getString("loan.wizard.step1.loanAmount", "Loan Amount:"), null));
        content.add(UiUtil.createLabeledLabel(viewerLoanLength, I18n.getString("loan.wizard.step1.loanLength", "Loan Length:"), null));
        content.add(UiUtil.createLabeledLabel(viewerInterestRate, I18n.getString("loan.wizard.step1.rate", "Annual Interest rate:"), null));
        content.add(UiUtil.createLabeledLabel(viewerCompounding, I18n.getString("loan.wizard.step1.compoundingPeriod", "Compounding Period:"), null));
        content.add(UiUtil.createLabeledLabel(viewerBaloonAmount, I18n.getString("loan.wizard.step1.balloonAmount", "Balloon Amount:"), null));
        content.add(UiUtil.createLabeledLabel(viewerPaymentPerPeriod, I18n.getString("loan.wizard.step1.paymentPerPeriod", "Payment Per Period:"), null));

        // These three payment rows are always present, and update() shows skip in them when
        // payments are not set up.
        content.add(UiUtil.createLabeledLabel(viewerLoanPayee, I18n.getString("dialog.loan.memTxn.payee", "Loan Payee or Contraparty:"), null));
        content.add(UiUtil.createLabeledLabel(viewerLoanPaymentsAccount, I18n.getString("dialog.loan.memTxn.account", "Loan Payments Account:"), null));
        content.add(UiUtil.createLabeledLabel(viewerLoanPaymentsInterest, I18n.getString("dialog.loan.memTxn.category", "Loan Interest Category:"), null));

        // The underscore text sets a minimum width for the column. Painting it in the background
        // colour hides it while it still takes that space.
        JLabel spacer = new JLabel("____________________________________________________");
        spacer.setForeground(content.getBackground());
        content.add(spacer);
        // The scrollable form goes in the middle cell, the only fixed-size cell of the grid.
        builder.add(UiUtil.createSimpleScrollableForm(content), cc.xy(2, 2));

        // The panels are made non-opaque so the wizard's own background shows through.
        JideSwingUtilities.setOpaqueRecursively(builder.getPanel(), false);
        return builder.getPanel();
    }

    /**
     * Each page accessor casts the wizard's parent to LoanWizard and asks it for the sibling page.
     */
    public CreatePaymentWizardPage getPaymentPage() {
        return ((LoanWizard) getWizard().getParent()).getCreatePaymentWizardPage();
    }

    public LoanWorkoutWizardPage getLoanWorkoutPage() {
        return ((LoanWizard) getWizard().getParent()).getLoanWorkoutWizardPage();
    }

    public AddLoanAccountWizardPage getLoanAccountPage() {
        return ((LoanWizard) getWizard().getParent()).getAddLoanAccountWizardPage();
    }

    public StartLoanPage getLoanStartPage() {
        return ((LoanWizard) getWizard().getParent()).getStartPage();
    }

    /**
     * Steps back by the count the parent gives for leaving the fee and memorized-transaction page.
     * From index 5 with a count of 2 it moves to 3 and refreshes the components. From index 1 with
     * a count of 2 the result would be -1, so the index is left unchanged and the method returns
     * false.
     */
    protected boolean goBack() {
        int nextMove = ((LoanWizard) getWizard().getParent()).getNextMoveFromFeeMemTxnSetupPage();
        if (wizard.getCurrentIndex() - nextMove >= 0) {
            wizard.setCurrentIndex(wizard.getCurrentIndex() - nextMove);
            wizard.updateComponents();
            return true;
        }
        return false;
    }

}
