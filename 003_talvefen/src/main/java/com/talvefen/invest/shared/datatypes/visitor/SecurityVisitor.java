/*
 * Normalizes a security in place: a missing locale is filled from the view's system locale, a
 * missing category becomes STOCK, and each non-null text field is passed through
 * StringUtils.trimStr with a length bound. Null text fields stay null.
 */
package com.talvefen.invest.shared.datatypes.visitor;

import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.mymoney.shared.interfaces.IVisitor;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

public class SecurityVisitor implements IVisitor<SecurityDomainModel> {

	/**
	 * These bounds are public, non-final instance fields, so a caller can change them on one
	 * visitor before calling visit; FIID uses a fixed 99 instead.
	 */
	public int SECURITY_NAME_LTH = 100;
	public int TICKER_LTH = 30;
	public int XCHANGE_NAME_LTH = 40;
	public int MARKET_SECTOR_NAME_LTH = 20;
	
	public SecurityVisitor() {
		super();
	}
	
	@Override
	public void visit(MoneyView moneyView, SecurityDomainModel t) {
		
	  if  (t.getFIID() != null) {
		  t.setFIID(StringUtils.trimStr(t.getFIID(), 99));
	  }
		
	  // moneyView is dereferenced only in this branch, so it may be null when the security already
	  // has a locale.
	  if  (t.getLocale() == null) {
		  t.setLocale(moneyView.getSystemLocale());
	  }
		
	  if  (t.getCategory() == null) {
		  t.setCategory(SecurityCategory.STOCK);
	  } 
		
	  if  (t.getName() != null) {
		  t.setName(StringUtils.trimStr(t.getName(), SECURITY_NAME_LTH));
	  } 

	  if  (t.getTicker() != null) {
		  t.setTicker(StringUtils.trimStr(t.getTicker(), TICKER_LTH));
	  }

	  // Every identifier code from CUSIP through WPK shares TICKER_LTH, 30 by default.
	  if  (t.getCUSIP() != null) {
		  t.setCUSIP(StringUtils.trimStr(t.getCUSIP(), TICKER_LTH));
	  }

	  if  (t.getSEDOL() != null) {
		  t.setSEDOL(StringUtils.trimStr(t.getSEDOL(), TICKER_LTH));
	  }

	  if  (t.getRIC() != null) {
		  t.setRIC(StringUtils.trimStr(t.getRIC(), TICKER_LTH));
	  }
  
	  if  (t.getOptionsTicker() != null) {
		  t.setOptionsTicker(StringUtils.trimStr(t.getOptionsTicker(), TICKER_LTH));
	  }

	  if  (t.getBBID() != null) {
		  t.setBBID(StringUtils.trimStr(t.getBBID(), TICKER_LTH));
	  }

	  if  (t.getVALOREN() != null) {
		  t.setVALOREN(StringUtils.trimStr(t.getVALOREN(), TICKER_LTH));
	  }

	  if  (t.getWPK() != null) {
		  t.setWPK(StringUtils.trimStr(t.getWPK(), TICKER_LTH));
	  }

	  if  (t.getStockExchange() != null) {
		  t.setStockExchange(StringUtils.trimStr(t.getStockExchange(), XCHANGE_NAME_LTH));
	  }

	  if  (t.getMarketSector() != null) {
		  t.setMarketSector(StringUtils.trimStr(t.getMarketSector(), MARKET_SECTOR_NAME_LTH));
	  }
		
	}

}
