/*
 * Holds one row of a loan amortization schedule as boxed numbers plus a date: the payment split
 * into its parts, running totals, and the balance left after the period. Each row also supplies
 * localized column headers through I18n, so a table can ask any row for its headings. It also
 * formats its date for display through DateUtil.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

public class AmortizationData implements Serializable{
	/**
	 * With the no-argument constructor, every number starts at zero.
	 */
	private Integer period = new Integer(0);
	private Double payment = new Double(0);
	private Double principle = new Double(0);
	private Double interest = new Double(0);
	private Double cummPrinciple = new Double(0);
	private Double cummIntPayment = new Double(0);
	private Double princBal = new Double(0);
	/**
	 * This field is null until it is set, unlike the numeric fields, which start at zero.
	 */
	private Date periodDate = null;

	public AmortizationData(){
		
	}
	/**
	 * Stores each argument as given, without checks, so a null argument leaves that field null
	 * instead of zero.
	 */
	public AmortizationData(Integer pPeriod, Double pPayment, Double pPrinciple, Double pInterest, Double pCummPrinciple, Double pCummIntPayment, Double pPrincBal, Date pPeriodDate){
		this.period = pPeriod;
		this.payment = pPayment;
		this.principle = pPrinciple;
		this.interest = pInterest;
		this.cummPrinciple = pCummPrinciple;
		this.cummIntPayment = pCummIntPayment;
		this.princBal = pPrincBal;
		this.periodDate = pPeriodDate;
	}

	/**
	 * The header getters ignore the row's values; each returns the I18n text for its key, passing
	 * the English text as the default.
	 */
	public String getPeriodHeaderLebel(){
		return I18n.getString("table.amort.column.period", "Period");
	}
	
	public String getPaymentHeaderLabel(){
		return I18n.getString("table.amort.column.payment", "Payment");
	}
	
	public String getPrincipleHeaderLabel(){
		return I18n.getString("table.amort.column.principal", "Principal");
	}

	public String getInterestHeaderLabel(){
		return I18n.getString("table.amort.column.interestFees", "Interest/Fees");
	}

	public String getCummPrincipleHeaderLabel(){
		return I18n.getString("table.amort.column.totalPrinciplePaid", "Total Principle Paid");
	}

	public String getCummIntPaymentHeaderLabel(){
		return I18n.getString("table.amort.column.totalIntFeePaid", "Total Int/Fee Paid");
	}

	public String getPrincBalHeaderLabel(){
		return I18n.getString("table.amort.column.principalBalance", "Principal Balance");
	}

	public String getPeriodDateHeaderLebel(){
		return I18n.getString("table.amort.column.periodDate", "Date");
	}
	
	
	
	
	public Integer getPeriod() {
		return this.period;
	}
	public void setPeriod(Integer period) {
		this.period = period;
	}
	public Double getPayment() {
		return this.payment;
	}
	public void setPayment(Double payment) {
		this.payment = payment;
	}
	public Double getPrinciple() {
		return this.principle;
	}
	public void setPrinciple(Double pricinple) {
		this.principle = pricinple;
	}
	
	public Double getInterest() {
		return this.interest;
	}
	public void setInterest(Double interest) {
		this.interest = interest;
	}
	
	public Double getCummPrinciple() {
		return this.cummPrinciple;
	}
	public void setCummPrinciple(Double cummPrinciple) {
		this.cummPrinciple = cummPrinciple;
	}
	
	public Double getCummIntPayment() {
		return this.cummIntPayment;
	}
	public void setCummIntPayment(Double cummIntPayment) {
		this.cummIntPayment = cummIntPayment;
	}
	
	public Double getPrincBal() {
		return this.princBal;
	}
	public void setPrincBal(Double princBal) {
		this.princBal = princBal;
	}
	
	public Date getPeriodDate() {
		return this.periodDate;
	}
	public void setPeriodDate(Date periodDate) {
		this.periodDate = periodDate;
	}
	/**
	 * Formats periodDate with DateUtil.convertToSqlString, the same conversion DateRangeHolder
	 * uses for its bounds.
	 */
	public String getFormatedDate() {
		return DateUtil.convertToSqlString(periodDate);
	} 
	
}
