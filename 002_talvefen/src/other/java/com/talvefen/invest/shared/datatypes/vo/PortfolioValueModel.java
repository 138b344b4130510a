/*
 * Keeps a portfolio's positions together with totals summed from them: recalcTotal asks each
 * position to recalculate, then adds up market value, gains and return rate and averages the
 * return rate over the position count. addPosition(ppdm) and a successful removePosition trigger
 * that recalculation, while updatePosition and addPosition with recalc false leave the totals
 * unchanged until recalcTotal is called. Positions are matched by id when replaced or removed, and
 * by id or by security comparison when looked up by security. Several methods create an empty
 * positions list when none exists yet.
 */
package com.talvefen.invest.shared.datatypes.vo;

import com.talvefen.invest.shared.datatypes.domain.PortfolioDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

/**
 * Value model of a portfolio.
 * 
 * <ul>
 * <li>Holds the totals calculated over the portfolio's positions.</li>
 * </ul>
 */
public class PortfolioValueModel extends PortfolioDomainModel implements Comparable<PortfolioValueModel> {


	/**
	 * Totals are filled by recalcTotal or the setters; the copy constructor from another value
	 * model carries them over, the other constructors leave them at zero.
	 */
	protected double marketValue;  
	protected double gain; 
	protected double unrealizedGain; 
	protected double realizedGain; 
	protected double returnRate;
	protected boolean cashPortfolio = false;
	
	public PortfolioValueModel(PortfolioValueModel ppdm, boolean clone) {
		super(ppdm, clone);
		// With a null source the totals and cash flag keep their defaults.
		if(ppdm != null){
			cashPortfolio = ppdm.cashPortfolio;
			marketValue = ppdm.marketValue;
			gain = ppdm.gain;
			unrealizedGain = ppdm.unrealizedGain; 
			realizedGain = ppdm.realizedGain; 
			returnRate = ppdm.returnRate;
		}
	}

	public PortfolioValueModel(PortfolioDomainModel ppdm, boolean clone) {
		super(ppdm, clone);
	}
	
	public PortfolioValueModel(long id) {
		super(id);
	}
	
	public void recalcTotal(){
		marketValue = 0;  
		gain = 0;
		unrealizedGain = 0;  
		realizedGain = 0; 
		returnRate = 0;
		marketValue =0;

		for(PositionValueModel pvm : getPositions()){
				// Each position recalculates itself first, so the sums use its current values
				// rather than stale ones.
				pvm.recalcTotal();
				marketValue += pvm.getMarketValue();
				gain += pvm.getGain();
				unrealizedGain += pvm.getUnrealizedGain();
				realizedGain += pvm.getRealizedGain(); 
				returnRate += pvm.getReturnRate();
		}
		// The return rate is a plain mean, not weighted by value: positions at 0.10 and 0.30 give
		// 0.20 whatever their size.
		if(getPositions() != null && getPositions().size() > 0)
			returnRate = returnRate / getPositions().size();
	}
	
	public PortfolioValueModel(AccountValueModel parentAccount, long id) {
		super(id);
		this.parentAccount = parentAccount;
	}

	public double getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}

	public double getGain() {
		return gain;
	}

	public void setGain(double gain) {
		this.gain = gain;
	}

	
	public String getTooltipText() {
		StringBuffer sb = new StringBuffer();
		sb.append("mmyID: " + getId());
		// The name goes on a new line after the id with a leading space; the code is followed by a
		// space and the abbreviation preceded by one.
		if(StringUtils.isValid(getName())) {
			sb.append("\n");
			sb.append(" ");
			sb.append(StringUtils.makeSafeString(getName()));
		}
		if(StringUtils.isValid(getPortfolioCode())) {
			sb.append(StringUtils.makeSafeString(getPortfolioCode()));
			sb.append(" ");
		}
		if(StringUtils.isValid(getPortfolioAbbreviation())){
			sb.append(" ");
			sb.append(StringUtils.makeSafeString(getPortfolioAbbreviation()));
		}
		return sb.toString();
	}

	public boolean isCashPortfolio() {
		return cashPortfolio;
	}

	public void setCashPortfolio(boolean cashPortfolio) {
		this.cashPortfolio = cashPortfolio;
	}
	
	/**
	 * Answers the position of this portfolio that holds the given security
	 * @param sdm
	 * @return The position object which contains the searched security
	 */
	public PositionValueModel resolvePositionBySecurity(SecurityDomainModel sdm) {
		// With no list yet an empty one is created and nothing can match, so null is returned.
		if(positions == null){
			positions = new Vector<PositionValueModel>();
			return null;
		}
		if(sdm == null) return null;
		for(java.util.Iterator<PositionValueModel> itr = positions.iterator();itr.hasNext();){
			PositionValueModel position = (PositionValueModel)itr.next();
			SecurityDomainModel security = position.getSecurity();
			// Ids decide only when neither is -1; otherwise the security's own compareTo decides
			// whether it is the same one.
			if(security.getId() != -1L && sdm.getId() != -1L){
				if(security.getId() == sdm.getId())
					return position;
			}else{
				if(security.compareTo(sdm) == 0){
					return position;
				}
			}
		}
		return null;
	}
	
	public String toString() {
		return getName();
	}

	public void updatePosition(PositionValueModel position) {
		if(positions == null){
			positions = new Vector<PositionValueModel>();
			positions.add(position);
		}else{
			for(java.util.Iterator<PositionValueModel> itr = positions.iterator(); itr.hasNext();){
				PositionValueModel pvm = (PositionValueModel)itr.next();
				if(pvm.getId() == position.getId()){
					// The return right after the removal means the iterator is never advanced over
					// the changed list; the replacement is appended, so the position moves to the
					// end and totals are not recalculated.
					positions.remove(pvm);
					positions.add(position);
					return;
				}
			}
			positions.add(position);
		}
		
	}

	public void removePosition(PositionValueModel position) {
		if(null != positions){
			boolean needToRecalc = false;
			for(java.util.Iterator<PositionValueModel> itr = positions.iterator(); itr.hasNext();){
				PositionValueModel pvm = (PositionValueModel)itr.next();
				if(pvm.getId() == position.getId()){
					// Only the first position with a matching id is removed, and break stops the
					// loop before the iterator sees the changed list; totals are recalculated only
					// when something was removed.
					positions.remove(pvm);
					needToRecalc = true;
					break;
				}
			}
			if(needToRecalc)
				recalcTotal();
		}else{
			positions = new Vector<PositionValueModel>();
		}
	}

	@Override
	public void addPosition(PositionValueModel ppdm) {
		addPosition(ppdm, true);
	}
	
	/**
	 * Passing false lets a caller add several positions and run recalcTotal once afterwards.
	 */
	public void addPosition(PositionValueModel ppdm, boolean recalc) {
		super.addPosition(ppdm);
		if(recalc)
			recalcTotal();
	}

	public Vector<PositionValueModel> getPositionsWithTransactions(){
		Vector<PositionValueModel> livePositions = new Vector<PositionValueModel>();
		if(positions == null){
			positions = new Vector<PositionValueModel>();
		}else{
			for(java.util.Iterator<PositionValueModel> itr = positions.iterator(); itr.hasNext();){
				PositionValueModel pvm = (PositionValueModel)itr.next();
				// Positions with a null or empty transaction list are left out; the vector
				// returned is new, but the positions in it are the same objects.
				if(pvm.getTransactions() != null && pvm.getTransactions().size() > 0)
					livePositions.add(pvm);
			}
		}
		return livePositions;
	}
	
	
	public double getUnrealizedGain() {
		return unrealizedGain;
	}

	
	public void setUnrealizedGain(double unrealizedGain) {
		this.unrealizedGain = unrealizedGain;
	}

	
	public double getRealizedGain() {
		return realizedGain;
	}

	
	public void setRealizedGain(double realizedGain) {
		this.realizedGain = realizedGain;
	}

	
	public double getReturnRate() {
		return returnRate;
	}

	
	public void setReturnRate(double returnRate) {
		this.returnRate = returnRate;
	}

	@Override
	public int compareTo(PortfolioValueModel o) {
		if(o == null)
			return 1;
		if(o.getName() == null)
			return 1;
		// Names compare ignoring case, so "Growth" and "growth" tie and fall through to the parent
		// class comparison.
		int result = getName().compareToIgnoreCase(o.getName());
		if(result == 0)
			result = super.compareTo(o);
		return result;
	}

}
