/*
 * A security preset to the STOCK category when built with an id, symbol and contract; the
 * no-argument constructor sets no category, and the symbol accessors use the inherited ticker
 * field.
 */
package com.talvefen.invest.shared.datatypes.vo;

import com.talvefen.invest.shared.dataserver.contract.QuoteDataContract;
import com.talvefen.invest.shared.datatypes.SecurityCategory;

public class StockValueModel extends SecurityValueModel {

    public StockValueModel() {
    }

    public StockValueModel(long id, String symbol, QuoteDataContract quoteContract) {
        super(id,symbol,quoteContract);
        setCategory( SecurityCategory.STOCK );
    }

    public void setSymbol(String symbol) {
        super.setSymbol(symbol);
    }

    public String getSymbol() {
        return ticker;
    }

}
