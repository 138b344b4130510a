/*
 * Prepares a financial-institution model by passing each non-null text field through trimStr with
 * its own limit. When the configured SynSeparator is not a comma, it also replaces the commas in
 * the synonyms with that separator.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.interfaces.IVisitor;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

public class FiModelVisitor implements IVisitor<FIDomainModel> {

	@Override
	public void visit(MoneyView view, FIDomainModel model) {
		if (model.getName() != null) {
			model.setName(StringUtils.trimStr(model.getName(), 100));
		}

		if (model.getSynonyms() != null) {
			model.setSynonyms(StringUtils.trimStr(model.getSynonyms(), 256));
		}

		// Separator rewriting runs after the 256 limit has been applied to the synonyms. With the
		// default comma separator this step is skipped.
		if (!view.getEnvironment().getProperty("SynSeparator", ",").equals(",")) {
			if (StringUtils.isValid(model.getSynonyms())) {
				model.setSynonyms(StringUtils.replace(model.getSynonyms(), ",",
						view.getEnvironment().getProperty("SynSeparator", ",")));
			}
		}

		if (model.getGuid() != null) {
			model.setGuid(StringUtils.trimStr(model.getGuid(), 100));
		}

		if (model.getOfxUser() != null) {
			model.setOfxUser(StringUtils.trimStr(model.getOfxUser(), 100));
		}

		// The OFX password gets a limit of 170, which is larger than the 100 used for the other
		// OFX identity fields.
		if (model.getOfxPassword() != null) {
			model.setOfxPassword(StringUtils.trimStr(model.getOfxPassword(), 170));
		}

		if (model.getOfxOrg() != null) {
			model.setOfxOrg(StringUtils.trimStr(model.getOfxOrg(), 100));
		}

		if (model.getOfxFID() != null) {
			model.setOfxFID(StringUtils.trimStr(model.getOfxFID(), 100));
		}

		if (model.getOfxURL() != null) {
			model.setOfxURL(StringUtils.trimStr(model.getOfxURL(), 256));
		}

	}
}
