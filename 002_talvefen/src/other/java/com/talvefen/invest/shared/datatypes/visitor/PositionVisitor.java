package com.talvefen.invest.shared.datatypes.visitor;

import com.talvefen.invest.shared.datatypes.domain.PositionDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.Visitor;

/**
 * Validate data before we add it.
 * <p>
 * no violations are defined yet
 * </p>
 *
 */
public class PositionVisitor implements Visitor<PositionDomainModel>{

	/**
	 * no violation yet
	 */
	@Override
	public void visit(PositionDomainModel ppdm) {
	}
	
	
	
}
