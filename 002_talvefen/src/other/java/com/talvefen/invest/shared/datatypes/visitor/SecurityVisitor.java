package com.talvefen.invest.shared.datatypes.visitor;

import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.Visitor;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Validate data before we add it.
 * <p>
 * The SecurityVisitor is responsible for parsing and trimming data
 * </p>
 */
public class SecurityVisitor implements Visitor<SecurityDomainModel>{
	
	/**
	 * These limits are public and non-final, so a caller can change them per instance before
	 * calling visit.
	 */
	public int SECURITY_NAME_LTH = 30;
	public int XCHANGE_NAME_LTH = 40;
	public int MARKET_SECTOR_NAME_LTH = 20;
	
	/**
	 * Parse data before we add it.
	 * <ul>
	 * <li>trim FIID if too long</li>
	 * <li>default Locale and Category if null</li>
	 * <li>trim the security ids, exchange and market sector if too long</li>
	 * </ul>
	 */
	@Override
	public void visit(SecurityDomainModel pdm) {
	
		// The FIID limit is 99, separate from the per-instance limits below.
		if(pdm.getFIID() != null)
			pdm.setFIID(StringUtils.trimStr(pdm.getFIID(),99));
		// Null locale and category are filled with defaults, so after visit neither is null.
		if(pdm.getLocale() == null)
			pdm.setLocale(I18n.getSystemLocale());
		if(pdm.getCategory() == null)
			pdm.setCategory(SecurityCategory.STOCK);
		// All identifier fields share SECURITY_NAME_LTH; null fields are skipped and stay null.
		if((pdm.getTicker() != null))
			pdm.setTicker(StringUtils.trimStr(pdm.getTicker(), SECURITY_NAME_LTH));
		if((pdm.getCUSIP() != null))
			pdm.setCUSIP(StringUtils.trimStr(pdm.getCUSIP(), SECURITY_NAME_LTH));
		if((pdm.getSEDOL() != null))
			pdm.setSEDOL(StringUtils.trimStr(pdm.getSEDOL(), SECURITY_NAME_LTH));
		if((pdm.getRIC() != null))
			pdm.setRIC(StringUtils.trimStr(pdm.getRIC(), SECURITY_NAME_LTH));
		if((pdm.getOptionsTicker() != null))
			pdm.setOptionsTicker(StringUtils.trimStr(pdm.getOptionsTicker(), SECURITY_NAME_LTH));
		if((pdm.getBBID() != null))
			pdm.setBBID(StringUtils.trimStr(pdm.getBBID(), SECURITY_NAME_LTH));
		if((pdm.getVALOREN() != null))
			pdm.setVALOREN(StringUtils.trimStr(pdm.getVALOREN(), SECURITY_NAME_LTH));
		if((pdm.getWPK() != null))
			pdm.setWPK(StringUtils.trimStr(pdm.getWPK(), SECURITY_NAME_LTH));
		if((pdm.getStockExchange() != null))
			pdm.setStockExchange(StringUtils.trimStr(pdm.getStockExchange(), XCHANGE_NAME_LTH));
		if((pdm.getMarketSector() != null))
			pdm.setMarketSector(StringUtils.trimStr(pdm.getMarketSector(), MARKET_SECTOR_NAME_LTH));

	}
	
	
	
}
