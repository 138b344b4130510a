/*
 * Holds one row of a loan amortization table as boxed numbers plus a date, and also supplies the
 * localized column titles for that table. Callers fill a row through the full constructor or the
 * setters and read it back through the getters. Any instance, even an empty one, can supply the
 * header labels, because those depend only on I18n keys and not on the row's values.
 * getFormatedDate renders periodDate through DateUtil.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * This class represents one period of an amortization schedule, together with the header labels of its columns
 */
public class AmortizationData   implements Serializable{

    /**
     * Numeric fields start as boxed zeros, so a row built with the no-argument constructor reads 0
     * or 0.0 rather than null; only periodDate starts null.
     */
    private Integer period = new Integer(0);
    private Double payment = new Double(0.0);
    private Double principle = new Double(0.0);
    private Double interest = new Double(0.0);
    private Double cummPrinciple = new Double(0.0);
    private Double cummIntPayment = new Double(0.0);
    private Double princBal = new Double(0.0);
    private Date periodDate = null;

    public AmortizationData() {}

    /**
     * Assigns every argument as given with no checks, so passing null replaces a zero default with
     * null, and unboxing that getter's result later would throw NullPointerException.
     */
    public AmortizationData(final Integer period, final Double payment, final Double principle, final Double interest, final Double cummPrinciple, final Double cummIntPayment, final Double princBal, final Date periodDate)
    {
        this.period = period;
        this.payment = payment;
        this.principle = principle;
        this.interest = interest;
        this.cummPrinciple = cummPrinciple;
        this.cummIntPayment = cummIntPayment;
        this.princBal = princBal;
        this.periodDate = periodDate;
    }


    /**
     * Each label getter passes a property key and an English default text to I18n.getString, and
     * the pairs differ only in the column they name; for example, the interest column uses
     * table.amort.column.interestFees with Interest/Fees.
     */
    public String getPeriodHeaderLebel() {
        return I18n.getString("table.amort.column.period", "Period");
    }

    public String getPaymentHeaderLabel() {
        return I18n.getString("table.amort.column.payment", "Payment");
    }

    public String getPrincipleHeaderLabel() {
        return I18n.getString("table.amort.column.principal", "Principal");
    }

    public String getInterestHeaderLabel() {
        return I18n.getString("table.amort.column.interestFees", "Interest/Fees");
    }

    public String getCummPrincipleHeaderLabel() {
        return I18n.getString("table.amort.column.totalPrinciplePaid", "Total Principle Paid");
    }

    public String getCummIntPaymentHeaderLabel() {
        return I18n.getString("table.amort.column.totalIntFeePaid", "Total Int/Fee Paid");
    }

    public String getPrincBalHeaderLabel() {
        return I18n.getString("table.amort.column.principalBalance", "Principal Balance");
    }

    public String getPeriodDateHeaderLebel() {
        return I18n.getString("table.amort.column.periodDate", "Date");
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(final Integer period) {
        this.period = period;
    }

    public Double getPayment() {
        return payment;
    }

    public void setPayment(final Double payment) {
        this.payment = payment;
    }

    public Double getPrinciple() {
        return principle;
    }

    public void setPrinciple(final Double principle) {
        this.principle = principle;
    }

    public Double getInterest() {
        return interest;
    }

    public void setInterest(final Double interest) {
        this.interest = interest;
    }

    public Double getCummPrinciple() {
        return cummPrinciple;
    }

    public void setCummPrinciple(final Double cummPrinciple) {
        this.cummPrinciple = cummPrinciple;
    }

    public Double getCummIntPayment() {
        return cummIntPayment;
    }

    public void setCummIntPayment(final Double cummIntPayment) {
        this.cummIntPayment = cummIntPayment;
    }

    public Double getPrincBal() {
        return princBal;
    }

    public void setPrincBal(final Double princBal) {
        this.princBal = princBal;
    }

     public Date getPeriodDate() {
        return periodDate;
    }

    public void setPeriodDate( final Date periodDate) {
        this.periodDate = periodDate;
    }

    /**
     * Formats periodDate with DateUtil.convertToSQLString; for a row made with the no-argument
     * constructor, that date is still null here unless setPeriodDate was called.
     */
    public String getFormatedDate(){
           return DateUtil.convertToSQLString(this.periodDate);
    }

}
