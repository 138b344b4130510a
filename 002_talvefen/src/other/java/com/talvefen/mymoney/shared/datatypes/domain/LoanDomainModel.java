package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;

import java.awt.Color;
import java.util.Date;

/**
 * Loan terms kept alongside the account that carries the loan balance. The Ambiguous methods are
 * empty stubs, so a loan has no name, category, colors or favorite flag.
 */
public class LoanDomainModel extends IdentifierType implements Ambiguous<LoanDomainModel>, Comparable<LoanDomainModel> {

    private static final long serialVersionUID = 6841245409456186163L;

    protected AccountValueModel           account            = null; // the account that stores the loan status (balance = face value of the loan)

    protected double                      originalPrinciple   = 0;    // what was the amount of the loan when it was taken out
    protected double                      currentFace         = 0;    // what is the face value of the loan at this moment in time.
    protected double                      apr                 = 0;    // what is the current apr of the loan
    /**
     * Together with remainingPayments this count is stored, not derived. Neither setter checks
     * that remaining stays at or below total.
     */
    protected int                         totalNumberPayments = 0;    // what is the total number of payments (includes past payments)
    protected int                         remainingPayments   = 0;    // what is the remaining number of payments
    protected int                         paymentPeriodType   = 0;    // what is the "type" of payment (i.e. weekly, monthly, quarterly, yearly)
    protected int                         compoundingType     = 0;    // when compounding interest, does the loan compound daily, quarterly, monthly, etc.
    protected double                      ballonPayment       = 0;    // what is the ballon payment at the end of the loan (if any, default = 0).
    protected Date                        maturityDate        = null; // what is the maturity date of the loan, payments can be calculated int number of payments.
    protected AccountValueModel           linkedAsset         = null; // the asset account linked to the loan to cancel it upon loan payment.
    protected int                         paymentPerPeriodType = 0;    // the type for breaking up periods (such as switching from monthly to biweekly)
    protected int                         numPaymentsMade      = 0;    // number of payments made as of last loan edit.

    public LoanDomainModel(long id) {
        super(id);
    }

    // ==================================================================
    //
    // Comparability and Ambiguity
    //
    // ==================================================================
    @Override
    public int compareTo(LoanDomainModel o) {

        // An id of 0 always sorts first, even against another id of 0, so two unsaved loans each
        // compare as less than the other.
        if (getId() == 0)
            return (-1);

        if (o == null || o.getId() == 0)
            return (1);

        // Start with id comparison.
        int result = Long.valueOf(getId()).compareTo(Long.valueOf(o.getId()));

        // Finish with key comparison if id compare is zero.
        if (result == 0)
            result = super.compareTo(o);

        return result;
    }

    // ==================================================================
    //
    // Ambiguous implementation - unused for this object.
    //
    // ==================================================================
    @Override
    public Color getBackgroundColor() {
        return null;
    }

    @Override
    public Category<? extends Category> getCategory() {
        return null;
    }

    @Override
    public Color getForegroundColor() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getSynonyms() {
        return null;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public void setFavorite(boolean favorite) {
    }

    @Override
    public void setBackgroundColor(Color c) {
    }

    @Override
    public void setCategory(Category<? extends Category> category) {
    }

    @Override
    public void setForegroundColor(Color c) {
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public void setSynonyms(String commaSeparatedString) {
    }

    public double getOriginalPrinciple() {
        return (originalPrinciple);
    }

    public void setOriginalPrinciple(double originalPrinciple) {
        this.originalPrinciple = originalPrinciple;
    }

    public double getCurrentFace() {
        return (currentFace);
    }

    public void setCurrentFace(double currentFace) {
        this.currentFace = currentFace;
    }

    public double getApr() {
        return (apr);
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public int getTotalNumberPayments() {
        return (totalNumberPayments);
    }

    public void setTotalNumberPayments(int totalNumberPayments) {
        this.totalNumberPayments = totalNumberPayments;
    }

    public int getRemainingPayments() {
        return (remainingPayments);
    }

    public void setRemainingPayments(int remainingPayments) {
        this.remainingPayments = remainingPayments;
    }

    public int getPaymentPeriodType() {
        return (paymentPeriodType);
    }

    public void setPaymentPeriodType(int paymentPeriodType) {
        this.paymentPeriodType = paymentPeriodType;
    }

    public int getCompoundingType() {
        return (compoundingType);
    }

    public void setCompoundingType(int compoundingType) {
        this.compoundingType = compoundingType;
    }

    public double getBallonPayment() {
        return (ballonPayment);
    }

    public void setBallonPayment(double ballonPayment) {
        this.ballonPayment = ballonPayment;
    }

    public Date getMaturityDate() {
        return (maturityDate);
    }

    public void setMaturityDate(Date maturityDate) {
        this.maturityDate = maturityDate;
    }

    public AccountValueModel getLinkedAsset() {
        return (linkedAsset);
    }

    public void setLinkedAsset(AccountValueModel inputlinkedAsset) {
        linkedAsset = inputlinkedAsset;
    }

    public AccountValueModel getAccount() {
        return (account);
    }

    public void setAccount(AccountValueModel inputaccount) {
        account = inputaccount;
    }

    public int getPaymentPerPeriodType() {
        return paymentPerPeriodType;
    }

    public void setPaymentPerPeriodType(int paymentPerPeriodType) {
        this.paymentPerPeriodType = paymentPerPeriodType;
    }

    public int getNumPaymentsMade() {
        return numPaymentsMade;
    }

    public void setNumPaymentsMade(int numPaymentsMade) {
        this.numPaymentsMade = numPaymentsMade;
    }

}
