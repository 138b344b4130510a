/*
 * Normalises the string fields of an AccountDomainModel in place. Each non-null field is passed
 * through StringUtils.trimStr with its own length limit, then through StringUtils.stripToEmpty,
 * and the result is written back with the matching setter. A null model is ignored, and null
 * fields stay null.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Provides validation for Account fields
 * 		lengths
 * 		surrounding whitespace
 */
public class AccountModelVisitor implements Visitor<AccountDomainModel> {

	@Override
	public void visit(AccountDomainModel model) {
	
		if(model != null) {
			
			if(model.getName() != null) {
				// trimStr runs before stripToEmpty, so the limit of 100 is applied to the raw
				// value, surrounding whitespace included; every field below follows the same
				// order.
				model.setName(StringUtils.stripToEmpty(StringUtils.trimStr(model.getName(), 100)));
			}
			if(model.getComments() != null) {
				model.setComments(StringUtils.stripToEmpty(StringUtils.trimStr(model.getComments(), 1024)));
			}
			if(model.getAccountNumber() != null) {
				model.setAccountNumber(StringUtils.stripToEmpty(StringUtils.trimStr(model.getAccountNumber(), 60)));
			}
			if(model.getAccountCode() != null) {
				model.setAccountCode(StringUtils.stripToEmpty(StringUtils.trimStr(model.getAccountCode(), 60)));
			}
			if(model.getAccountAbbreviation() != null) {
				// The abbreviation here and the account key below share the smallest limit, 20.
				model.setAccountAbbreviation(StringUtils.stripToEmpty(StringUtils.trimStr(model.getAccountAbbreviation(), 20)));
			}
			if(model.getSynonyms() != null) {
				model.setSynonyms(StringUtils.stripToEmpty(StringUtils.trimStr(model.getSynonyms(), 256)));
			}
			if(model.getBankId() != null) {
				model.setBankId(StringUtils.stripToEmpty(StringUtils.trimStr(model.getBankId(), 40)));
			}
			if(model.getBranchId() != null) {
				model.setBranchId(StringUtils.stripToEmpty(StringUtils.trimStr(model.getBranchId(), 40)));
			}
			if(model.getAccountKey() != null) {
				model.setAccountKey(StringUtils.stripToEmpty(StringUtils.trimStr(model.getAccountKey(), 20)));
			}
		}
	}
}
