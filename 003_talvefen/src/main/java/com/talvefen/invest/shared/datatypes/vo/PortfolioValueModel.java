/*
 * Adds cached portfolio totals and a cash flag to the domain model and manages the positions
 * vector. recalcTotal refreshes every position and sums their figures; the one-argument
 * addPosition and a removePosition that removes something call it, updatePosition does not.
 * Several methods replace a null positions vector with an empty one. compareTo sorts by name,
 * ignoring case, then by the parent ordering.
 */
package com.talvefen.invest.shared.datatypes.vo;

import com.talvefen.invest.shared.datatypes.domain.PortfolioDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

public class PortfolioValueModel extends PortfolioDomainModel implements Comparable<PortfolioValueModel>  {

	private static final long serialVersionUID = 375354201037405570L;

	protected double marketValue;
	
	protected double gain;

	protected double unrealizedGain;
	
	protected double realizedGain;
	
	protected double returnRate;
	
	protected boolean cashPortfolio = false;
	
	public PortfolioValueModel(PortfolioValueModel portfolioValueModel, boolean clone) {
		super(portfolioValueModel, clone);
		// The cached totals and cash flag are copied rather than recomputed, so the copy shows the
		// source's totals even if those were stale.
		if (portfolioValueModel != null) {
			this.cashPortfolio = portfolioValueModel.cashPortfolio;
			this.marketValue = portfolioValueModel.marketValue;
			this.gain = portfolioValueModel.gain;
			this.unrealizedGain = portfolioValueModel.unrealizedGain;
			this.realizedGain = portfolioValueModel.realizedGain;
			this.returnRate = portfolioValueModel.returnRate;
		}
	}

	public PortfolioValueModel(PortfolioDomainModel portfolioValueModel, boolean clone) {
		super(portfolioValueModel, clone);
	}

	public PortfolioValueModel(long l) {
		super(l);
	}

	public void recalcTotal() {				
	  
		this.marketValue = 0;
		this.gain = 0;
		this.unrealizedGain = 0;
		this.realizedGain = 0;
		this.returnRate = 0;
	  
		this.marketValue = 0;
		for (PositionValueModel pvm : this.getPositions()) {
			// Each position recomputes its own totals before they are read, so one call refreshes
			// everything below this portfolio.
			pvm.recalcTotal();
			this.marketValue += pvm.getMarketValue();
			this.gain += pvm.getGain();		  
			this.unrealizedGain += pvm.getUnrealizedGain();
			this.realizedGain += pvm.getRealizedGain();
			this.returnRate += pvm.getReturnRate();
		}
		
		// The return rate is a plain per-position mean: two positions returning 4 and 10 give 7,
		// whatever their market values.
		if (this.getPositions() != null && this.getPositions().size() > 0) {
		  // avg return rate over all positions in the portfolio
		  this.returnRate = this.returnRate / this.getPositions().size();
		}
	}

	public PortfolioValueModel(AccountValueModel parentAccount, long l) {
		super(l);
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
		// Name and code are joined with no separator: id 7, name Growth, code G1, abbreviation GR
		// give "mmyID: 7\n GrowthG1  GR". Each piece is skipped when StringUtils.isValid rejects
		// it.
		StringBuffer sb = new StringBuffer();
		sb.append("mmyID: " + this.getId());
		if (StringUtils.isValid(this.getName())) {
			sb.append("\n");
			sb.append(" ");
			sb.append(StringUtils.makeSafeString(this.getName()));
		}
		if (StringUtils.isValid(this.getPortfolioCode())) {
			sb.append(StringUtils.makeSafeString(this.getPortfolioCode()));
			sb.append(" ");
		}
		if (StringUtils.isValid(this.getPortfolioAbbreviation())) {
			sb.append(" ");
			sb.append(StringUtils.makeSafeString(this.getPortfolioAbbreviation()));
		}
		return sb.toString();
	}

	public boolean isCashPortfolio() {
		return cashPortfolio;
	}

	public void setCashPortfolio(boolean cashPortfolio) {
		this.cashPortfolio = cashPortfolio;
	}

	public PositionValueModel resolvePositionBySecurityName(String name) {
		// The probe security has id -1, so resolvePositionBySecurity never matches on id and
		// relies on SecurityDomainModel.compareTo for each position.
		SecurityDomainModel sdm = new SecurityDomainModel(-1L, name, "", "");
		return resolvePositionBySecurity(sdm);
	}
	
	public PositionValueModel resolvePositionBySecurity(SecurityDomainModel sdm) {
	  
	  // A null vector is replaced by an empty one and null is returned before sdm is checked, so
	  // this lookup finds nothing.
	  if (positions == null) {
	    positions = new Vector<PositionValueModel>();
  	  // vector will be populated on demand
  	  return null;
	  }
	  
	  if (sdm == null) {
		  return null; 
	  }
	
		for (PositionValueModel position: positions) {
			SecurityDomainModel security = position.getSecurity();
			if (security == null) {
				continue;
			}
			// Ids decide only when both sides have a real id, not -1; otherwise compareTo decides.
			// The first match in vector order wins.
			if ((security.getId() != -1) && (sdm.getId() != -1)) {
				if (security.getId() == sdm.getId()) {
					return position;
				}
			} else {
				if (security.compareTo(sdm) == 0) {
					return position;
				}
			}
		}
		
		return null;
	}

	@Override
	public String toString() {
		return getName();
	}

	public void updatePosition(PositionValueModel position) {
	  
	  if (positions == null) {
	    positions = new Vector<PositionValueModel>();
	    positions.add(position);
	  } else {
	    for (PositionValueModel pvm : positions) {
	      // An equal entry is removed and the new one is appended at the end, which moves it in
	      // the order; returning at once means the loop never touches its iterator after the
	      // Vector changed.
	      if (pvm.equals(position)) {
	        positions.remove(pvm);
	        positions.add(position);
	        return;
	      }
	    }
	    // otherwise will add to positions vector
	    positions.add(position);
	  }
	}

	public void removePosition(PositionValueModel position) {

	  if (positions != null) {
	    boolean needToRecalc = false;
	    for (PositionValueModel pvm : positions) {
	      if (pvm.equals(position)) {
	        // Breaking right after the removal keeps the iterator from being used on the changed
	        // Vector; only the first equal entry is removed.
	        positions.remove(pvm);
	        needToRecalc = true;
	        break;
	      }
	    }

	    // recalc total at end
	    if (needToRecalc) {
	      recalcTotal();
	    }
	    
	  } else {
	    positions = new Vector<PositionValueModel>();
	  }
	}

  @Override
	public void addPosition(PositionValueModel ppdm) {
		addPosition(ppdm, true);
	}
  
  /**
   * Passing false lets a caller add several positions and recompute once, since each recalcTotal
   * walks every position.
   */
  public void addPosition(PositionValueModel ppdm, boolean recalc) {
  	super.addPosition(ppdm);
  	if (recalc) {
  	  recalcTotal();
  	}
  }


	public Vector<PositionValueModel> getPositionsWithTransactions() {
	  // The result is a new vector holding the same position objects whose transaction list is
	  // non-empty; a null positions field is first replaced by an empty vector.
	  Vector<PositionValueModel> livePositions = new Vector<PositionValueModel>();
	  
	  if (positions == null) {
	    positions = new Vector<PositionValueModel>();
	  } else {
	    for (PositionValueModel pvm : positions) {
	      if (pvm.getTransactions() != null && pvm.getTransactions().size() > 0) {
    	      livePositions.add(pvm);
	      }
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
    if (o == null) {
      return 1;
    }
    // An account's cash portfolio has no name; unnamed portfolios sort first.
    if (this.getName() == null) {
      return o.getName() == null ? super.compareTo(o) : -1;
    }
    if (o.getName() == null) {
      return 1;
    }
    // Names differing only in case, such as Alpha and alpha, tie and fall through to the parent
    // comparison.
    int result = this.getName().compareToIgnoreCase(o.getName());
    if (result == 0) {
      result = super.compareTo(o);
    }
    return result;
  }
	
}
