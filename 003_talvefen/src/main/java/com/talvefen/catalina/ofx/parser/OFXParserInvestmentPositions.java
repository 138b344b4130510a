/*
 * Merges an OFX investment position list into an existing portfolio. Each entry that has an INVPOS
 * with a SECID is matched to the portfolio's position for that security, or a new position is
 * created and added. The shared INVPOS fields are then copied onto that position, and the concrete
 * position subclass decides the security category and any type-specific fields. Entries without
 * INVPOS or SECID are skipped without notice.
 */
package com.talvefen.catalina.ofx.parser;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.ofx.generated.AbstractPositionBase;
import com.talvefen.catalina.ofx.generated.Currency;
import com.talvefen.catalina.ofx.generated.InvestmentPosition;
import com.talvefen.catalina.ofx.generated.InvestmentPositionList;
import com.talvefen.catalina.ofx.generated.PositionDebt;
import com.talvefen.catalina.ofx.generated.PositionMutualFund;
import com.talvefen.catalina.ofx.generated.PositionOption;
import com.talvefen.catalina.ofx.generated.PositionOther;
import com.talvefen.catalina.ofx.generated.PositionStock;
import com.talvefen.catalina.ofx.generated.PositionTypeEnum;
import com.talvefen.catalina.ofx.generated.SecuredEnum;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.invest.shared.datatypes.InvestmentAccountCashType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionCoverType;
import com.talvefen.invest.shared.datatypes.PositionType;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

public class OFXParserInvestmentPositions {
	public static void parseInvestmentPositions(PortfolioValueModel portfolio,
			InvestmentPositionList tranList, ImportSettings is) {
		for (AbstractPositionBase positionBase : tranList
				.getPOSMFOrPOSSTOCKOrPOSDEBT()) {
			InvestmentPosition investmentPosition = positionBase.getINVPOS();
			if (investmentPosition != null && investmentPosition.getSECID() != null) {
				SecurityDomainModel sdm = ParseUtil.parseOFXSecurity(investmentPosition.getSECID());
				// Looking the position up by security means a repeated security updates the same
				// position instead of adding a second one, and later entries overwrite the numbers
				// set by earlier ones.
				PositionValueModel ppvm = portfolio.resolvePositionBySecurity(sdm);
				if (ppvm == null) {
					ppvm = new PositionValueModel(portfolio, -1L);
					ppvm.setSecurity(sdm);
					portfolio.addPosition(ppvm, false);
				}

				// Price, units and market value are always overwritten. The price date and the
				// memo are replaced only when the incoming string is valid, so an existing date or
				// comment survives an empty field.
				ppvm.setUnitPrice(ParseUtil.parseOfxNumeric(investmentPosition.getUNITPRICE(), is));
				ppvm.setUnits(ParseUtil.parseOfxNumeric(investmentPosition.getUNITS(), is));
				ppvm.setMarketValue(ParseUtil.parseOfxNumeric(investmentPosition.getMKTVAL(), is));
				if (StringUtils.isValid(investmentPosition.getDTPRICEASOF()))
					ppvm.setDatePriceOf(DateUtil.OFXtoDate(investmentPosition
							.getDTPRICEASOF()));

				if (StringUtils.isValid(investmentPosition.getMEMO()))
					ppvm.setComments(StringUtils.xmlUnescape(investmentPosition.getMEMO()));

				// The currency is set on the position's security. Any exception from the lookup,
				// such as one for an unrecognized code or for a missing CURSYM, is swallowed and
				// leaves the security's currency unchanged.
				Currency currency = investmentPosition.getCURRENCY();
				if (currency != null && ppvm.getSecurity() != null) {
					try {
						ppvm.getSecurity()
								.setCurrency(java.util.Currency.getInstance(currency
										.getCURSYM().value()));
					} catch (Exception e) {
						// unknown currency codes are ignored
					}
				}

				// Each of the four sub-account values maps to the margin type of the same name.
				// Any other value leaves the margin type unchanged.
				if (investmentPosition.getHELDINACCT() != null) {
					if (investmentPosition.getHELDINACCT() == SubAccountEnum.CASH)
						ppvm.setMarginType(InvestmentAccountCashType.CASH);
					else if (investmentPosition.getHELDINACCT() == SubAccountEnum.MARGIN)
						ppvm.setMarginType(InvestmentAccountCashType.MARGIN);
					else
						if (investmentPosition.getHELDINACCT() == SubAccountEnum.SHORT)
							ppvm.setMarginType(InvestmentAccountCashType.SHORT);
						else 
							if (investmentPosition.getHELDINACCT() == SubAccountEnum.OTHER)
								ppvm.setMarginType(InvestmentAccountCashType.OTHER);
				}

				// Any position type other than LONG is recorded as SHORT. A missing POSTYPE leaves
				// the position type alone.
				if (investmentPosition.getPOSTYPE() != null)
					ppvm.setPositionType(investmentPosition.getPOSTYPE() == PositionTypeEnum.LONG ? PositionType.LONG
							: PositionType.SHORT);

				// The mutual fund reinvestment flags are parsed from each enum's string value when
				// present. The street and user unit counts are set only when their strings are
				// valid, so earlier values survive empty fields.
				if (positionBase instanceof PositionMutualFund) {
					sdm.setCategory(SecurityCategory.MUTUALFUND);
					if (((PositionMutualFund) positionBase).getREINVCG() != null)
						ppvm.setReinvestCapitalGains(StringUtils
								.parseBoolean(((PositionMutualFund) positionBase)
										.getREINVCG().value()));
					if (((PositionMutualFund) positionBase).getREINVDIV() != null)
						ppvm.setReinvestDividents(StringUtils
								.parseBoolean(((PositionMutualFund) positionBase)
										.getREINVDIV().value()));
					if (StringUtils
							.isValid(((PositionMutualFund) positionBase).getUNITSSTREET()))
						ppvm.setUnitsStreet(ParseUtil.parseOfxNumeric(((PositionMutualFund) positionBase)
								.getUNITSSTREET(), is));
					if (StringUtils
							.isValid(((PositionMutualFund) positionBase).getUNITSUSER()))
						ppvm.setUnitsUser(ParseUtil.parseOfxNumeric(((PositionMutualFund) positionBase)
								.getUNITSUSER(), is));
				} else if (positionBase instanceof PositionDebt) {
					// Debt positions get only a category here, and none of their type-specific
					// fields are read.
					sdm.setCategory(SecurityCategory.BOND);
				} else if (positionBase instanceof PositionOption) {
					sdm.setCategory(SecurityCategory.OPTION);
					// When SECURED is present, an option is COVERED only for the COVERED value and
					// NAKED for any other value. Without SECURED, the cover type is left alone.
					if (((PositionOption) positionBase).getSECURED() != null)
						if (((PositionOption) positionBase).getSECURED() == SecuredEnum.COVERED)
							ppvm.setOptionCoverType(InvestmentOptionCoverType.COVERED);
						else
							ppvm.setOptionCoverType(InvestmentOptionCoverType.NAKED);
				} else if (positionBase instanceof PositionStock) {
					sdm.setCategory(SecurityCategory.STOCK);
					// Stocks carry only the dividend reinvestment flag, not the capital gains one.
					// They have the same optional street and user unit counts as mutual funds.
					if (((PositionStock) positionBase).getREINVDIV() != null)
						ppvm.setReinvestDividents(StringUtils
								.parseBoolean(((PositionStock) positionBase)
										.getREINVDIV().value()));
					if (StringUtils
							.isValid(((PositionStock) positionBase).getUNITSSTREET()))
						ppvm.setUnitsStreet(ParseUtil.parseOfxNumeric(((PositionStock) positionBase)
								.getUNITSSTREET(), is));
					if (StringUtils
							.isValid(((PositionStock) positionBase).getUNITSUSER()))
						ppvm.setUnitsUser(ParseUtil.parseOfxNumeric(((PositionStock) positionBase)
								.getUNITSUSER(), is));
				} else if (positionBase instanceof PositionOther) {
					// Positions of the other kind get only a category. A subclass matching none of
					// these branches leaves the security category as it was.
					sdm.setCategory(SecurityCategory.OTHER);
				}
			}
		}
	}
}
