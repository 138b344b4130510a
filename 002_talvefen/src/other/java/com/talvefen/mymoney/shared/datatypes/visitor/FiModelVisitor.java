/*
 * Applies per-field length limits with StringUtils.trimStr to a FIDomainModel's name, synonyms and
 * OFX connection fields, writing each result back in place. Between the synonym limit and the OFX
 * fields, it swaps commas in the synonyms for the SynSeparator property when that value differs
 * from ','. A null model is not accepted.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Provides validation for financial institution fields
 * 		lengths
 * 		synonym separator
 */
public class FiModelVisitor implements Visitor<FIDomainModel> {

	@Override
	public void visit(FIDomainModel model) {

		if(model.getName() != null) {
			model.setName(StringUtils.trimStr(model.getName(),100));
		}
		if(model.getSynonyms() != null) {
			model.setSynonyms(StringUtils.trimStr(model.getSynonyms(),256));
		}
		// The separator is read twice, once for this test and once for the replacement, and both
		// reads pass ',' as the fallback argument.
		if(!Environment.getProperty("SynSeparator", ",").equals(",")
				&& (StringUtils.isValid(model.getSynonyms()))) {
			model.setSynonyms(StringUtils.replace(model.getSynonyms(), ",", Environment.getProperty("SynSeparator", ",")));
		}
		if(model.getGuid() != null) {
			model.setGuid(StringUtils.trimStr(model.getGuid(),100));
		}
		if(model.getOfxUser() != null) {
			model.setOfxUser(StringUtils.trimStr(model.getOfxUser(),100));
		}
		if(model.getOfxPassword() != null) {
			model.setOfxPassword(StringUtils.trimStr(model.getOfxPassword(),170));
		}
		if(model.getOfxOrg() != null) {
			model.setOfxOrg(StringUtils.trimStr(model.getOfxOrg(),100));
		}
		if(model.getOfxFID() != null) {
			model.setOfxFID(StringUtils.trimStr(model.getOfxFID(),100));
		}
		if(model.getOfxURL() != null) {
			model.setOfxURL(StringUtils.trimStr(model.getOfxURL(),256));
		}
	}
}
