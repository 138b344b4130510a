package com.talvefen.invest.shared.datatypes.domain;

import com.talvefen.invest.shared.dataserver.contract.QuoteDataContractType;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * One investment data provider of the system feed file: its contract type, display name and the
 * address formats used for the latest quote and for historical quotes.
 */
public class InvestmentDataSourceDomainModel extends IdentifierType {

	private static final long serialVersionUID = -2871339436416153207L;

	/**
	 * Only the contract type has a default; the other fields stay null until set.
	 */
	protected QuoteDataContractType contractType = QuoteDataContractType.YAHOO;
	protected String name;
	protected String quoteUpdateAddress;
	protected String quoteHistoricalDataAddress;
	protected String token;

	public InvestmentDataSourceDomainModel(long id) {
		super(id);
	}

	public QuoteDataContractType getContractType() {
		return contractType;
	}

	public void setContractType(QuoteDataContractType contractType) {
		this.contractType = contractType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Format string taking the ticker, used to fetch the most recent quote.
	 */
	public String getQuoteUpdateAddress() {
		return quoteUpdateAddress;
	}

	public void setQuoteUpdateAddress(String quoteUpdateAddress) {
		this.quoteUpdateAddress = quoteUpdateAddress;
	}

	/**
	 * Format string taking the ticker and the date range, used to fetch historical quotes.
	 */
	public String getQuoteHistoricalDataAddress() {
		return quoteHistoricalDataAddress;
	}

	public void setQuoteHistoricalDataAddress(String quoteHistoricalDataAddress) {
		this.quoteHistoricalDataAddress = quoteHistoricalDataAddress;
	}

	/**
	 * Access token sent with each request to the provider; null when the provider needs none.
	 */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Override toString for jCombobox usage.
	 */
	@Override
	public String toString() {
		// name is null until setName is called; the label shown is what makeSafeString returns for
		// it.
		return StringUtils.makeSafeString(name);
	}
}
