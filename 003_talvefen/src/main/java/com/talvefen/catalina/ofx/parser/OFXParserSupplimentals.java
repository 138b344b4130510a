/*
 * Builds security records from the security lists in parsed OFX responses and merges them into the
 * securities of positions the given accounts already hold. parseSupplimentals gathers the output
 * of parseSecurityList for each response that carries a security-list message set. It then walks
 * every account, portfolio and parsed security, asking each portfolio to resolve a matching
 * position. parseSecurityList fills one SecurityDomainModel per list entry, first from the common
 * SECINFO block and then from the fields of the concrete info subtype. Failures leave
 * parseSupplimentals either as one of four specific OFX exceptions or as a wrapping
 * CatalinaOFXException.
 */
package com.talvefen.catalina.ofx.parser;

import com.talvefen.catalina.CatalinaConstants;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.exception.CatalinaOFXAccountUpToDateException;
import com.talvefen.catalina.exception.CatalinaOFXCorruptException;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaOFXNotSupported;
import com.talvefen.catalina.exception.CatalinaOFXSignUpException;
import com.talvefen.catalina.ofx.generated.AbstractSecurityInfo;
import com.talvefen.catalina.ofx.generated.DebtInfo;
import com.talvefen.catalina.ofx.generated.MutualFundInfo;
import com.talvefen.catalina.ofx.generated.OFX;
import com.talvefen.catalina.ofx.generated.OptionInfo;
import com.talvefen.catalina.ofx.generated.OptionTypeEnum;
import com.talvefen.catalina.ofx.generated.OtherInfo;
import com.talvefen.catalina.ofx.generated.SecurityList;
import com.talvefen.catalina.ofx.generated.StockInfo;
import com.talvefen.invest.shared.datatypes.InvestmentBondCallType;
import com.talvefen.invest.shared.datatypes.InvestmentBondCouponType;
import com.talvefen.invest.shared.datatypes.InvestmentBondType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionType;
import com.talvefen.invest.shared.datatypes.MutualFundType;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.StockType;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Currency;
import java.util.Vector;

public class OFXParserSupplimentals {

	/**
	 * No accounts are created from the responses; only the securities of existing positions are
	 * enriched, so the accounts must already carry their portfolios when this runs. A null or
	 * empty response vector is rejected before any work.
	 */
	public static void parseSupplimentals(Vector<AccountValueModel> accounts, Vector<OFX> parsedOfx, ImportSettings is)
			throws CatalinaOFXException {
		try {

			if (parsedOfx == null || parsedOfx.size() == 0) {
				throw new CatalinaOFXException("Unable to parse OFX data");
			}

			Vector<SecurityDomainModel> securities = new Vector<SecurityDomainModel>();
			// If several responses carry a security list, the entries of all lists are combined
			// before merging.
			for (OFX ofx : parsedOfx) {
				// A response without a security-list message set contributes nothing. If no
				// response has one, the merge below is skipped and the accounts are left as they
				// were.
				if (ofx.getSECLISTMSGSRSV1() != null) {
					securities.addAll(parseSecurityList(ofx.getSECLISTMSGSRSV1().getSECLIST(), is));
				}
			}

			if (securities != null && securities.size() > 0) {
				// now merge securities together
				for (AccountValueModel account : accounts) {
					if (account.getPortfolios() != null) {
						for (PortfolioValueModel portfolio : account.getPortfolios()) {
							for (SecurityDomainModel sdm : securities) {
								// Each parsed security is tried against every portfolio
								// independently, so one security can update positions in several
								// accounts. For example, with 3 parsed securities and a portfolio
								// holding 2 of them, merge runs twice for that portfolio and the
								// third security is ignored. A security repeated across responses
								// is merged again, with later copies applied after earlier ones.
								PositionValueModel ppvm = portfolio.resolvePositionBySecurity(sdm);
								if (ppvm != null) {
									ppvm.getSecurity().merge(sdm);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// The four specific OFX exceptions pass through unchanged, so callers can still tell
			// them apart. Any other exception, including runtime failures raised while parsing, is
			// replaced by a CatalinaOFXException whose message is
			// CatalinaConstants.exceptionString followed by the original stack trace as text.
			if (e instanceof CatalinaOFXSignUpException) {
				throw (CatalinaOFXSignUpException) e;
			} else if (e instanceof CatalinaOFXAccountUpToDateException) {
				throw (CatalinaOFXAccountUpToDateException) e;
			} else if (e instanceof CatalinaOFXNotSupported) {
				throw (CatalinaOFXNotSupported) e;
			} else if (e instanceof CatalinaOFXCorruptException) {
				throw (CatalinaOFXCorruptException) e;
			} else {
				throw new CatalinaOFXException(CatalinaConstants.exceptionString + StringUtils.getStackTrace(e));
			}
		}
	}

	/**
	 * Returns one model per list entry, in list order. An entry of a type not handled below still
	 * yields a model that carries only its SECINFO fields and has no category set here. The import
	 * settings are used only for numeric parsing.
	 */
	public static Vector<SecurityDomainModel> parseSecurityList(SecurityList seclist, ImportSettings is) {
		Vector<SecurityDomainModel> v = new Vector<SecurityDomainModel>();
		for (AbstractSecurityInfo securityInfo : seclist.getMFINFOOrSTOCKINFOOrOPTINFO()) {

			SecurityDomainModel sdm = new SecurityDomainModel(-1L);
			// SECINFO is optional. Without it the model gets no name, ticker, memo, currency or
			// identifier, only the subtype fields below.
			if (securityInfo.getSECINFO() != null) {
				sdm.setFIID(securityInfo.getSECINFO().getFIID());
				sdm.setName(StringUtils.xmlUnescape(securityInfo.getSECINFO().getSECNAME()));
				sdm.setTicker(StringUtils.xmlUnescape(securityInfo.getSECINFO().getTICKER()));
				sdm.setComments(StringUtils.xmlUnescape(securityInfo.getSECINFO().getMEMO()));
				if (securityInfo.getSECINFO().getCURRENCY() != null
						&& securityInfo.getSECINFO().getCURRENCY().getCURSYM() != null) {
					// The currency symbol's enum value goes to java.util.Currency.getInstance,
					// which throws IllegalArgumentException for a code it does not recognise.
					// Under parseSupplimentals that failure surfaces as a wrapped
					// CatalinaOFXException.
					sdm.setCurrency(Currency.getInstance(securityInfo.getSECINFO().getCURRENCY().getCURSYM().value()));
				}
				if (securityInfo.getSECINFO().getSECID() != null) {
					ParseUtil.parseOFXSecurity(sdm, securityInfo.getSECINFO().getSECID());
				}
			}

			// The subtype branches run after the SECINFO block, so their fields are added on top
			// of the common ones. For OtherInfo the category depends on the input and stays unset
			// when ASSETCLASS is missing. The option, mutual fund, stock and bond branches always
			// set a fixed category.
			if (securityInfo instanceof OtherInfo) {
				if (((OtherInfo) securityInfo).getASSETCLASS() != null) {
					sdm.setCategory(SecurityCategory.map(((OtherInfo) securityInfo).getASSETCLASS().value()));
				}
				sdm.setMarketSector(((OtherInfo) securityInfo).getFIASSETCLASS());
			} else if (securityInfo instanceof OptionInfo) {

				sdm.setCategory(SecurityCategory.OPTION);
				sdm.setMarketSector(((OptionInfo) securityInfo).getFIASSETCLASS());

				if (((OptionInfo) securityInfo).getOPTTYPE() != null) {
					// Only PUT maps to PUT, and any other non-null option type becomes CALL. A
					// missing type leaves the option type unset.
					sdm.setOptionType(((OptionInfo) securityInfo).getOPTTYPE() == OptionTypeEnum.PUT
							? InvestmentOptionType.PUT
							: InvestmentOptionType.CALL);
				}

				// Numeric fields pass through ParseUtil.parseOfxNumeric with the import settings,
				// and dates pass through DateUtil.OFXtoDate. These calls run even when the element
				// is absent, so the stored result for a missing value is whatever those helpers
				// return.
				sdm.setOptionSharesPerContract(
						ParseUtil.parseOfxNumeric(((OptionInfo) securityInfo).getSHPERCTRCT(), is));
				sdm.setOptionExpirationDate(DateUtil.OFXtoDate(((OptionInfo) securityInfo).getDTEXPIRE()));
				sdm.setOptionStikePrice(ParseUtil.parseOfxNumeric(((OptionInfo) securityInfo).getSTRIKEPRICE(), is));
			} else if (securityInfo instanceof MutualFundInfo) {

				sdm.setCategory(SecurityCategory.MUTUALFUND);

				// Enumerated fields are converted with the target type's map on the enum value,
				// and only when present. An absent field leaves that property untouched.
				if (((MutualFundInfo) securityInfo).getMFTYPE() != null) {
					sdm.setMutualFundType(MutualFundType.map(((MutualFundInfo) securityInfo).getMFTYPE().value()));
				}

				sdm.setYield(ParseUtil.parseOfxNumeric(((MutualFundInfo) securityInfo).getYIELD(), is));
			} else if (securityInfo instanceof StockInfo) {

				sdm.setCategory(SecurityCategory.STOCK);

				if (((StockInfo) securityInfo).getSTOCKTYPE() != null) {
					sdm.setStockType(StockType.map(((StockInfo) securityInfo).getSTOCKTYPE().value()));
				}

				sdm.setMarketSector(((StockInfo) securityInfo).getFIASSETCLASS());
				sdm.setYield(ParseUtil.parseOfxNumeric(((StockInfo) securityInfo).getYIELD(), is));
			} else if (securityInfo instanceof DebtInfo) {

				// For a bond, four enumerated fields are mapped when present. Five numeric values
				// and three dates are then parsed unconditionally.
				sdm.setCategory(SecurityCategory.BOND);

				if (((DebtInfo) securityInfo).getDEBTCLASS() != null) {
					sdm.setBondType(InvestmentBondType.map(((DebtInfo) securityInfo).getDEBTCLASS().value()));
				}
				if (((DebtInfo) securityInfo).getDEBTTYPE() != null) {
					sdm.setBondCouponType(
							InvestmentBondCouponType.map(((DebtInfo) securityInfo).getDEBTTYPE().value()));
				}
				if (((DebtInfo) securityInfo).getCALLTYPE() != null) {
					sdm.setBondCallType(InvestmentBondCallType.map(((DebtInfo) securityInfo).getCALLTYPE().value()));
				}

				if (((DebtInfo) securityInfo).getCOUPONFREQ() != null) {
					sdm.setBondCouponFrequency(
							DateFrequency.map(((DebtInfo) securityInfo).getCOUPONFREQ().value()));
				}

				sdm.setBondParValue(ParseUtil.parseOfxNumeric(((DebtInfo) securityInfo).getPARVALUE(), is));
				sdm.setBondCouponRate(ParseUtil.parseOfxNumeric(((DebtInfo) securityInfo).getCOUPONRT(), is));
				sdm.setBondCallPrice(ParseUtil.parseOfxNumeric(((DebtInfo) securityInfo).getCALLPRICE(), is));
				sdm.setBondYieldToCall(ParseUtil.parseOfxNumeric(((DebtInfo) securityInfo).getYIELDTOCALL(), is));
				sdm.setBondYieldToMaturity(ParseUtil.parseOfxNumeric(((DebtInfo) securityInfo).getYIELDTOMAT(), is));
				sdm.setBondCouponMaturityDate(DateUtil.OFXtoDate(((DebtInfo) securityInfo).getDTCOUPON()));
				sdm.setBondNextCallDate(DateUtil.OFXtoDate(((DebtInfo) securityInfo).getDTCALL()));
				sdm.setBondMaturityDate(DateUtil.OFXtoDate(((DebtInfo) securityInfo).getDTMAT()));
			}

			v.add(sdm);
		}

		return v;
	}

}
