/*
 * Summary page of the loan wizard: it reads what the sibling pages collected and shows it as
 * read-only styled labels. createPageContentPanel builds the label column once and centers it in a
 * three-by-three form grid. update() then refills every label from the start page, the loan
 * account page, the workout page's LoanCalculator and the payment page, all reached through the
 * LoanWizard that is the wizard's parent. update() also sets whether Finish is enabled. goBack()
 * moves back by the step count that the fee and memorized-transaction setup page reports, not by
 * one page.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;

import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoanSummaryWizardPage extends WizardAbstractPage {
    /**
     * Form builder created in createPageContentPanel; its panel is what the page returns.
     */
    PanelBuilder builder;

    JPanel content;

    /**
     * One StyledLabelBuilder reused by update() to restyle each value label from a markup string
     * of the form " {text:style}".
     */
    StyledLabelBuilder labelBuilder;

    /**
     * The value labels are created when the object is built, so update() can configure them
     * whether or not the content panel exists yet.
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

    public LoanSummaryWizardPage(Wizard wizard, ImageIcon logo, String title, String description) {
        super(wizard, logo, "Center", title, description);
        // Finish is hidden unless the wizard is already on its last panel when this page is
        // constructed.
        if (!this.getWizard().onLastPanel()) {
            this.getWizard().getFinishButton().setVisible(false);
        }
        labelBuilder = new StyledLabelBuilder();
    }

    @Override
    public void update() {
        // All inputs come from sibling pages, so update() assumes those pages and the account
        // result are already set; a null account result fails at the locale lookup below.
        AccountValueModel avm = getLoanAccountPage().getAddLoanAccountPage().getResult();
        LoanCalculator loanCalculator = getLoanWorkoutPage().getLoanCalculator();
        CreatePaymentWizardPage loanPaymentPage = getPaymentPage();

        // The loan account's locale drives the number formatting of every amount shown below.
        Locale locale = avm.getAccountLocale();

        // Mortgage is checked only inside the borrowing branch, so a lending loan always shows
        // "Lending Money" and a borrowing loan shows "Mortgage" or "Borrowing Money".
        String viewerTypeValue = "";
        if (getLoanStartPage().isBorrowingType()) {
            if (getLoanStartPage().isMortgageType()) {
                viewerTypeValue = I18n.getString("loan.wizard.type.mortgage", "Mortgage");
            } else {
                viewerTypeValue = I18n.getString("loan.wizard.type.borrowing", "Borrowing Money");
            }
        } else {
            viewerTypeValue = I18n.getString("loan.wizard.type.lending", "Lending Money");
        }
        // Each value is escaped with labelEscape before it is placed inside the braces, so user
        // text such as an account name does not alter the style markup.
        labelBuilder
                .configure(
                        viewerLoanType,
                        " {" + StringUtils.labelEscape(viewerTypeValue) + ":font:blue"
                                + "}");
        labelBuilder.configure(
                viewerAccountName,
                " {" + StringUtils.labelEscape(avm.getName()) + ":font:blue" + "}");

        labelBuilder.configure(viewerLoanAmount, " {"
                + StringUtils.labelEscape(LocalizedDataFormatter.format(loanCalculator.getOrigPrinciple(), 2, locale))
                + ":font:blue" + "}");

        // The length is rounded to the nearest whole number and followed by the unit text, so 29.6
        // with a unit of years shows as "30" plus that unit's text.
        labelBuilder.configure(
                viewerLoanLength,
                " {"
                        + StringUtils.labelEscape(Math.round(loanCalculator.getLoanLength()) + " "
                                + loanCalculator.getLoanLengthType().getText()) + ":font:blue"
                        + "}");

        // Rates above 1.0 are divided by 100 before formatting to 3 decimals, so 5.25 becomes
        // 0.0525. Rates of 1.0 or less, such as 0.05, are passed through unchanged.
        labelBuilder
                .configure(
                        viewerInterestRate,
                        " {"
                                + StringUtils.labelEscape(LocalizedDataFormatter.format(
                                        Double.valueOf((loanCalculator.getAnnualInterestRate().doubleValue() > 1.0 ? loanCalculator
                                                .getAnnualInterestRate().doubleValue() / 100.0D : loanCalculator
                                                .getAnnualInterestRate().doubleValue())), 3, locale)) + ":font:blue"
                                + "}");

        labelBuilder.configure(
                viewerCompounding,
                " {" + StringUtils.labelEscape(loanCalculator.getCompoundingPeriod().getText()) + ":font:blue"
                        + "}");
        labelBuilder.configure(viewerBaloonAmount, " {"
                + StringUtils.labelEscape(LocalizedDataFormatter.format(loanCalculator.getBalloonAmount(), 2, locale))
                + ":font:blue" + "}");

        // The shown payment is getFullPaymentPerPeriod, drawn blue and bold, while the Finish
        // check below reads getPaymentPerPeriod instead.
        labelBuilder.configure(
                viewerPaymentPerPeriod,
                " {"
                        + StringUtils.labelEscape(LocalizedDataFormatter.format(
                                Double.valueOf(loanCalculator.getFullPaymentPerPeriod()), 2, locale)) + ":font:blue,bold,w"
                        + "}");
        // The three payment rows get real values only when the payment page wants payments and the
        // fee setup page has fees and memorized transactions switched on. In every other case all
        // three rows show the skip text in black.
        if (loanPaymentPage.isCreatePayments() && ((LoanWizard) this.getWizard().getParent()).isSetupFeesAndMemTxn()) {
            // The payee name is shown only when the payee is a PayeeDomainModel; a null payee or
            // any other payee type shows the skip text.
            labelBuilder.configure(viewerLoanPayee, " {"
                    + StringUtils.labelEscape((loanPaymentPage.getPayee() != null) ?
                        (loanPaymentPage.getPayee() instanceof PayeeDomainModel ? loanPaymentPage.getPayee().getName() : I18n.getString("loan.wizard.summary.skip", "<skip>")) : I18n.getString("loan.wizard.summary.skip", "<skip>")) + ":font:blue"
                    + "}");

            labelBuilder.configure(
                    viewerLoanPaymentsAccount,
                    " {"
                            + StringUtils.labelEscape((loanPaymentPage.getLoanPaymentsAccount() != null) ? loanPaymentPage
                                    .getLoanPaymentsAccount().getName() : I18n.getString("loan.wizard.summary.skip", "<skip>")) + ":font:blue"
                            + "}");

            // When both are CategoryDomainModel instances, the category and subcategory names are
            // joined with a colon, for example "Loan" and "Interest" give "Loan:Interest". A
            // missing or non-domain subcategory leaves just the category name, and a missing
            // category shows the skip text.
            labelBuilder
                    .configure(
                            viewerLoanPaymentsInterest,
                            " {"
                                    + StringUtils.labelEscape(((loanPaymentPage.getInterestCategory() != null) && loanPaymentPage.getInterestCategory() instanceof CategoryDomainModel ? loanPaymentPage
                                            .getInterestCategory().getName()
                                            + ((loanPaymentPage.getInterestSubCategory() != null) && loanPaymentPage.getInterestSubCategory() instanceof CategoryDomainModel ? ":"
                                            + loanPaymentPage.getInterestSubCategory().getName() : "")
                                            : I18n.getString("loan.wizard.summary.skip", "<skip>")))
                                    + ":font:blue" + "}");
        } else {
            labelBuilder.configure(
                    viewerLoanPayee,
                    " {" + StringUtils.labelEscape(I18n.getString("loan.wizard.summary.skip", "<skip>")) + ":font:black"
                            + "}");

            labelBuilder.configure(
                    viewerLoanPaymentsAccount,
                    " {" + StringUtils.labelEscape(I18n.getString("loan.wizard.summary.skip", "<skip>")) + ":font:black"
                            + "}");

            labelBuilder
                    .configure(
                            viewerLoanPaymentsInterest,
                            " {" + StringUtils.labelEscape(I18n.getString("loan.wizard.summary.skip", "<skip>"))
                                    + ":font:black" + "}");
        }
        // finishing needs a calculated payment and a named account
        getWizard()
                .getFinishButton()
                .setEnabled(
                        (loanCalculator.getPaymentPerPeriod().doubleValue() != 0.0d && StringUtils
                                .isValid(avm.getName())));
    }

    @Override
    public JComponent createPageContentPanel() {
        // The outer columns and rows grow while the middle ones keep their default size, so the
        // content placed in cell (2,2) stays centered.
        builder = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)",
                "CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");

        UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3 }, new int[] { 1, 2, 3 });

        CellConstraints cc = new CellConstraints();
        content = new JPanel();
        // Vertical box layout with a 2-pixel gap stacks one labeled row per value.
        JideBoxLayout boxLayout = new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2);
        content.setLayout(boxLayout);

        // Rows are added in display order; each pairs a localized caption with one of the value
        // labels that update() fills.
        content.add(UiUtil.createLabeledLabel(viewerLoanType,
                I18n.getString("loan.wizard.type", "Loan Type:"), null));
        content.add(UiUtil.createLabeledLabel(viewerAccountName,
                I18n.getString("dialog.account.name", "Account Name:"), null));

        content.add(UiUtil.createLabeledLabel(viewerLoanAmount,
                I18n.getString("loan.wizard.step1.loanAmount", "Loan Amount:"), null));

        content.add(UiUtil.createLabeledLabel(viewerLoanLength,
                I18n.getString("loan.wizard.step1.loanLength", "Loan Length:"), null));

        content.add(UiUtil.createLabeledLabel(viewerInterestRate,
                I18n.getString("loan.wizard.step1.rate", "Annual Interest rate:"), null));

        content.add(UiUtil.createLabeledLabel(viewerCompounding,
                I18n.getString("loan.wizard.step1.compoundingPeriod", "Compounding Period:"), null));

        content.add(UiUtil.createLabeledLabel(viewerBaloonAmount,
                I18n.getString("loan.wizard.step1.balloonAmount", "Balloon Amount:"), null));

        content.add(UiUtil.createLabeledLabel(viewerPaymentPerPeriod,
                I18n.getString("loan.wizard.step1.paymentPerPeriod", "Payment Per Period:"), null));

        content.add(UiUtil.createLabeledLabel(viewerLoanPayee,
                I18n.getString("dialog.loan.memTxn.payee", "Loan Payee or Contraparty:"), null));
        content.add(UiUtil.createLabeledLabel(viewerLoanPaymentsAccount,
                I18n.getString("dialog.loan.memTxn.account", "Loan Payments Account:"), null));

        content.add(UiUtil.createLabeledLabel(viewerLoanPaymentsInterest,
                I18n.getString("dialog.loan.memTxn.category", "Loan Interest Category:"), null));

        // The spacer's text is painted in the background color, so it stays invisible but still
        // gives the column a minimum width.
        JLabel spacer = new JLabel("____________________________________________________");
        spacer.setForeground(content.getBackground());
        content.add(spacer);

        // The stacked rows are wrapped in a scrollable form and placed in the centered middle
        // cell.
        builder.add(UiUtil.createSimpleScrollableForm(content), cc.xy(2, 2));

        return builder.getPanel();
    }

    /**
     * Each of these accessors casts the wizard's parent to LoanWizard, so they work only once
     * LoanWizard.showDialog has set itself as that parent.
     */
    public CreatePaymentWizardPage getPaymentPage() {
        return ((LoanWizard) this.getWizard().getParent()).getCreatePaymentWizardPage();
    }

    public LoanWorkoutWizardPage getLoanWorkoutPage() {
        return ((LoanWizard) this.getWizard().getParent()).getLoanWorkoutWizardPage();
    }

    public AddLoanAccountWizardPage getLoanAccountPage() {
        return ((LoanWizard) this.getWizard().getParent()).getAddLoanAccountWizardPage();
    }

    public StartLoanPage getLoanStartPage() {
        return ((LoanWizard) this.getWizard().getParent()).getStartPage();
    }

    @Override
    protected boolean goBack() {
        // The step count comes from the fee setup page, so Back can jump over more than one page.
        int nextMove = ((LoanWizard) this.getWizard().getParent()).getNextMoveFromFeeMemTxnSetupPage();

        // The move happens only if it stays at index 0 or above. For example, from index 7 with a
        // step of 2 the wizard goes to index 5 and refreshes; a step larger than the current index
        // leaves the page unchanged and returns false.
        if (wizard.getCurrentIndex() - nextMove >= 0) {
            wizard.setCurrentIndex(wizard.getCurrentIndex() - nextMove);
            wizard.updateComponents();
            return true;
        }
        return false;
    }

}
