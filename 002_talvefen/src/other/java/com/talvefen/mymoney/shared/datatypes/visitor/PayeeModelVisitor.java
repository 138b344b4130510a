package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Provides validation for Payee fields
 * 		lengths
 * 		synonym separator
 */
public class PayeeModelVisitor implements Visitor<PayeeDomainModel> {

	/**
	 * In this visitor the separator swap sits inside the null check on synonyms.
	 */
	@Override
	public void visit(PayeeDomainModel model) {
	
		if(model.getName() != null) {
			model.setName(StringUtils.trimStr(model.getName(), 100));
		}
		if(model.getSynonyms() != null) {
			model.setSynonyms(StringUtils.trimStr(model.getSynonyms(), 256));
		
		//If separator isn't the default AND the string is valid change it
		if(!Environment.getProperty("SynSeparator", ",").equals(",")
				&& (StringUtils.isValid(model.getSynonyms()))) {
			// The value is cut to 256 before commas are replaced, so a longer separator can push
			// it past 256.
			model.setSynonyms(StringUtils.replace(model.getSynonyms(), ",", Environment.getProperty("SynSeparator", ",")));
		}
		}
	}
}
