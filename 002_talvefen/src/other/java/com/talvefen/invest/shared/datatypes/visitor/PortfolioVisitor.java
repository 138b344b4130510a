package com.talvefen.invest.shared.datatypes.visitor;

import com.talvefen.invest.shared.datatypes.domain.PortfolioDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.Visitor;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Validate data before we add it.
 * <p>
 * The PortfolioVisitor is responsible for trimming portfolio data
 * </p>
 */
public class PortfolioVisitor implements Visitor<PortfolioDomainModel>{

	/**
	 * Parse data before we add it.
	 * <ul>
	 * <li>trim name if too long</li>
	 * </ul>
	 */
	@Override
	public void visit(PortfolioDomainModel ppdm) {
		// A null name stays null; only a present name is cut to 100 characters.
		if (ppdm.getName() != null) 
			ppdm.setName(StringUtils.trimStr(ppdm.getName(),100));
	}
	
	
	
}
