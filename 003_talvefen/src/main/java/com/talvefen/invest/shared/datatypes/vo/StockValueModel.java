/*
 * Specializes the security value model for stocks: the full constructor passes the symbol and
 * contract to the parent and marks the category as stock, and the symbol accessors use the
 * inherited ticker field.
 */
package com.talvefen.invest.shared.datatypes.vo;

import com.talvefen.invest.shared.dataserver.contract.QuoteDataContract;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.mymoney.shared.view.MoneyView;

public class StockValueModel extends SecurityValueModel {
	
	public StockValueModel(MoneyView moneyView) {
		super(moneyView);
	}
	
	/**
	 * @param moneyView
	 * @param id
	 * @param symbol
	 * @param quoteContract
	 */
	public StockValueModel(MoneyView moneyView, long id, String symbol, QuoteDataContract quoteContract) {
		super(moneyView, id, symbol, quoteContract);
		// Runs after the parent has stored the ticker, derived the name and added the
		// default-frequency series.
		this.setCategory(SecurityCategory.STOCK);
	}
	
	@Override
	public void setSymbol(String symbol) {
		super.setSymbol(symbol);
	}
	
	@Override
	public String getSymbol() {
		return this.ticker;
	}
}
