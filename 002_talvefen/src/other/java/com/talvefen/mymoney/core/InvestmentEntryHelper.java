/*
 * Merges downloaded investment data into stored accounts at three levels: accounts, portfolios and
 * position transactions. The list overload of mergeInvestmentAccounts persists portfolios directly
 * when AccountDAO has no account for a name. Otherwise it hands the pair to the single-account
 * overload. That overload pairs each downloaded portfolio with a stored one through findPortfolio.
 * A matched pair goes to PortfolioDAO.mergePortfolios, and an unmatched portfolio is persisted.
 * mergePositions applies the same match-or-add rule to transactions, finding matches with
 * isUniqueDownloadedTransaction and copying fields with mergeTransactions. When a LongTask is
 * given, it receives progress and is polled for cancellation before each item.
 */
package com.talvefen.mymoney.core;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PositionDAO;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.ImportSettingsUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.thread.LongTask;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Vector;

public class InvestmentEntryHelper {

	/**
	 * Returns true when the state marks an investment ledger entry or when the linked transaction
	 * id is positive; a null transaction, or an id of zero or below, gives false.
	 */
	public static boolean isInvestmentLinkedTransaction(TransactionValueModel tvm)
	{
		if(tvm == null)
			return false;
		
		if(tvm.getTransactionState() == TransactionState.INVESTMENT_LEDGER_ENTRY)
			return true;

		if(tvm.getLinkedTransactionId() > 0)
			return true;
		
		return false;
	}

	/**
	 * Matching runs in two passes and returns null when the account has no portfolio list. The
	 * first pass checks the candidates in order. An unsaved portfolio (id -1) matches on name,
	 * then abbreviation, then code, all compared without case; a saved one matches on id alone.
	 * The second pass runs only when the first finds nothing.
	 */
	public static PortfolioValueModel findPortfolio(AccountValueModel avm, PortfolioValueModel portfolio)
	{
		if(avm.getPortfolios() != null)
		{
			for(PortfolioValueModel pvm: avm.getPortfolios())
			{
				// -1 marks a portfolio that was never saved
				if(portfolio.getId() == -1L)
				{
					if( StringUtils.isValid(pvm.getName()) && pvm.getName().equalsIgnoreCase(portfolio.getName()))
						return pvm;
					// This compares the candidate's abbreviation against the downloaded
					// abbreviation. The code-based match on the next test works the same way.
					if( StringUtils.isValid(pvm.getPortfolioAbbreviation()) && pvm.getPortfolioAbbreviation().equalsIgnoreCase(portfolio.getPortfolioAbbreviation()))
						return pvm;
					if( StringUtils.isValid(pvm.getPortfolioCode()) && pvm.getPortfolioCode().equalsIgnoreCase(portfolio.getPortfolioCode()))
						return pvm;
				}
				else if(pvm.getId() == portfolio.getId())
					return pvm;
			}
			// Both sides are sorted by the positions' natural order so they can be compared index
			// by index.
			Vector<PositionValueModel> downloadedPositions = portfolio.getPositionsWithTransactions();
			Collections.sort(downloadedPositions);
			
			// match is reset for each candidate portfolio of equal size.
			boolean match = true;
			
			for(PortfolioValueModel pvm: avm.getPortfolios())
			{
				Vector<PositionValueModel> livePositions = pvm.getPositionsWithTransactions();
				// A candidate must have the same number of positions with transactions. Each pair
				// at the same index must then have equal securities and equal transaction counts.
				// Downloaded [A with 3, B with 1] matches live [A with 3, B with 1] but not [A
				// with 2, B with 1]. Two empty lists count as equal, so an empty downloaded
				// portfolio matches the first candidate that has no positions with transactions.
				if(livePositions.size() != downloadedPositions.size())
					continue;
				match = true;
				Collections.sort(livePositions);
				for(int i=0;i<livePositions.size();i++)
				{
					PositionValueModel pvm1 = livePositions.get(i);
					PositionValueModel pvm2 = downloadedPositions.get(i);
					if(pvm1.getSecurity().compareTo(pvm2.getSecurity()) != 0 ||
							pvm1.getTransactions().size() != pvm2.getTransactions().size()) {
						match = false;
					}
					else if(match) {
						// This branch keeps match as it was, so one unequal pair fails the whole
						// candidate.
						match = true;
					}
				}
				if(match)
					return pvm;
			}
		}
		return null;
	}

	/**
	 * Looks up by security only, and returns null when either argument is null.
	 */
	public static PositionValueModel findPosition(PortfolioValueModel portfolio, PositionValueModel pvm) 
	{
		if(portfolio == null || pvm == null)
			return null;
		return portfolio.resolvePositionBySecurity(pvm.getSecurity());
	}


	/**
	 * Merges two set of accounts together. 
	 * @param existingAccount - the existing account
	 * @param downloadedAccount  - the downloaded account
	 */
	public static void mergeInvestmentAccounts(AccountValueModel existingAccount, 
			AccountValueModel downloadedAccount, LongTask longTask, ImportSettings is) throws SQLException 
	{
		// This DAO carries the import settings for every persist and merge call in the loop.
		PortfolioDAO portfolioDAO = new PortfolioDAO();
		portfolioDAO.setImportSettings(is);
		
		/* update the accounts */
		int i=1;
		if(downloadedAccount.getPortfolios() != null && downloadedAccount.getPortfolios().size() > 0) 
		{
			// i starts at 1 and is advanced once before the loop and once after each portfolio.
			if(longTask != null) { 
				longTask.setLengthOfTask(downloadedAccount.getPortfolios().size());
				longTask.setCurrent(i++);
				longTask.setStatMessage( "Merging Investment Accounts");
			}
			for(PortfolioValueModel pvm: downloadedAccount.getPortfolios()) 
			{
				// Cancelling returns at once and leaves every portfolio that was already persisted
				// or merged in place.
				if(longTask != null && longTask.isCanceled())
					return;
				
				PortfolioValueModel matchedPortfolio = findPortfolio(existingAccount, pvm);
				// An unmatched portfolio is reparented to the existing account before it is
				// persisted, so it is stored under that account.
				if(matchedPortfolio == null) {
					pvm.setParentAccount(existingAccount);
					portfolioDAO.persistPortfolio(pvm, is, true);
				}
				else 
				{
					portfolioDAO.mergePortfolios(matchedPortfolio, pvm, longTask, is);
				}

				if(longTask != null) { 
					longTask.setCurrent(i++);
				}
			}
		}
	}

	/**
	 * Merges two set of accounts together. 
	 * @param mergeAccounts
	 * @throws SQLException 
	 */
	public static void mergeInvestmentAccounts(Vector<AccountValueModel> mergeAccounts, 
			ImportSettings is, LongTask longTask) throws SQLException 
	{
		// i runs across every account, so the progress value keeps rising while the task length is
		// reset for each account.
		int i=0;
		
		PortfolioDAO portfolioDAO = new PortfolioDAO();
		for(AccountValueModel leftAccount: mergeAccounts) 
		{
			// Accounts with a null or empty portfolio list are skipped.
			if(leftAccount.getPortfolios() != null && leftAccount.getPortfolios().size() > 0) 
			{
				AccountDAO leftAccountDAO = new AccountDAO(leftAccount.getName());
				leftAccountDAO.setImportSettings(is);
				// When AccountDAO finds no account by name, the cached accounts are searched and
				// the portfolios are persisted directly. When it does find one, the downloaded
				// account is merged into it through the single-account overload.
				if(leftAccountDAO.getAccount() == null) {
					AccountValueModel existingAccount = CachedAccounts.getInstance().match(leftAccount);
					Vector<PortfolioValueModel> portfolios = leftAccount.getPortfolios();
					if( existingAccount == null ) 
					{    /* this is a new account ... lets create it */
						if(longTask != null) { 
							longTask.setStatMessage( "Creating a new account: " + leftAccount.getName());
						}
						// After this point leftAccount refers to the created account, and the
						// loop below persists the downloaded portfolios into it.
						leftAccount = ImportHelper.createAccount(leftAccount.getName(), leftAccount.getOpeningBalance(), is);
					}
					else {
						// With a cached match, portfolios switches to the cached account's own
						// list, so the loop persists those rather than the downloaded ones.
						leftAccount = existingAccount;
						portfolios = leftAccount.getPortfolios();
					}
					leftAccountDAO.setAccount(leftAccount);
					if(portfolios != null) 
					{
						if(longTask != null) { 
							longTask.setLengthOfTask(portfolios.size());
						}
						for(PortfolioValueModel pvm: portfolios) 
						{
							if(longTask != null && longTask.isCanceled())
								return;

							if(longTask != null) { 
								longTask.setCurrent(i++);
							}
							pvm.setParentAccount(leftAccount);
							portfolioDAO.persistPortfolio(pvm, is, true);
						}
					}
				}
				else
					InvestmentEntryHelper.mergeInvestmentAccounts(leftAccountDAO.getAccount(), leftAccount, longTask, is);
			}
		}
	}

	public static void mergePositions(PositionValueModel src, PositionValueModel dest, 
			LongTask longTask, ImportSettings is) throws SQLException 
	{
		PositionDAO positionDAO = new PositionDAO();
		
		int i=1;
		if(longTask != null) { 
			longTask.setLengthOfTask(src.getTransactions().size());
			longTask.setCurrent(i++);
			longTask.setStatMessage( dest.getSecurity() != null ? "Merging Positions " + dest.getSecurity().getName() :"Merging Positions"); 
		}
		// Iterating over a clone keeps the loop unaffected by changes to src's vector during the
		// merge.
		for( InvestmentTransactionValueModel srcTransaction: (Vector<InvestmentTransactionValueModel>) src.getTransactions().clone()) 
		{
			if(longTask != null && longTask.isCanceled())
				return;

			if(longTask != null) { 
				longTask.setCurrent(i++);
			}

			// Passing true lets trade dates that fall within the settings' date window count as
			// the same date.
			InvestmentTransactionValueModel matchedTransaction = isUniqueDownloadedTransaction(dest, srcTransaction, true, is);
			if(matchedTransaction == null)
			{
				// A new transaction is added to dest and persisted, while a matched one is
				// persisted only when mergeTransactions reports a change.
				dest.addTransaction(srcTransaction);
				positionDAO.persistTransaction(dest, srcTransaction, is);
			}
			else {
				if(mergeTransactions(matchedTransaction, srcTransaction)) {
					dest.updateTransaction(matchedTransaction);
					positionDAO.persistTransaction(dest, matchedTransaction, is);
				}
			}
		}
	}

	/**
	 * Returns the first transaction in the position that matches t2, or null when none does. A
	 * matching OFX transaction id returns at once. Otherwise the business dates, the transaction
	 * type, the rounded units and the rounded unit price must all be equal.
	 */
	public static InvestmentTransactionValueModel isUniqueDownloadedTransaction(PositionValueModel position, InvestmentTransactionValueModel t2, boolean makeGuesses, ImportSettings is) 
	{
		for(InvestmentTransactionValueModel t1: position.getTransactions()) {
			if(ImportSettingsUtil.isUniqueOfxTransactionID(t1, t2) != null)
				return t1;
			
			int datesMatch;
			if(makeGuesses) {
				datesMatch = DateUtil.compareBusinessDate(t1.getDateTrade(), t2.getDateTrade(), is.getDateWindowLookup());
			}
			else {
				datesMatch = DateUtil.compareBusinessDate(t1.getDateTrade(), t2.getDateTrade());
			}
			if(datesMatch == 0) {
				if(t1.getTransactionType() == t2.getTransactionType()) {
					// Rounding with fastMoneyRound keeps differences below its precision from
					// blocking a match.
					if(MathUtil.fastMoneyRound(t1.getUnits()) == MathUtil.fastMoneyRound(t2.getUnits())) {
						if(MathUtil.fastMoneyRound(t1.getUnitPrice()) == MathUtil.fastMoneyRound(t2.getUnitPrice())) {
							return t1;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Copies from src into dest. Each valid FITID is cut to 99 characters. The trade and settle
	 * dates are copied when both sides have them and their business dates differ. Comments are
	 * copied only when dest has none. The return is true whenever src has any valid FITID, even
	 * one equal to dest's. When src has no FITID, the same dates and existing comments give false.
	 */
	public static boolean mergeTransactions(InvestmentTransactionValueModel dest, InvestmentTransactionValueModel src)
	{
		boolean ret = false;

		if(dest == null && src == null)
			return false;
		
		if(StringUtils.isValid(src.getOfxFITID())) {
			dest.setOfxFITID(StringUtils.truncate(src.getOfxFITID(), 99));
			ret = true;
		}
		if(StringUtils.isValid(src.getOfxReversalFITID())) {
			dest.setOfxReversalFITID(StringUtils.truncate(src.getOfxReversalFITID(), 99));
			ret = true;
		}
		if(StringUtils.isValid(src.getOfxRelatedFITID())) {
			dest.setOfxRelatedFITID(StringUtils.truncate(src.getOfxRelatedFITID(), 99));
			ret = true;
		}
		if(dest.getDateTrade() != null && src.getDateTrade() != null) {
			if(DateUtil.compareBusinessDate(dest.getDateTrade(), src.getDateTrade()) != 0)
			{
				dest.setDateTrade(src.getDateTrade());
				ret = true;
			}
		}
		if(dest.getDateSettle() != null && src.getDateSettle() != null) {
			if(DateUtil.compareBusinessDate(dest.getDateSettle(), src.getDateSettle()) != 0)
			{
				dest.setDateSettle(src.getDateSettle());
				ret = true;
			}
		}
		if(!StringUtils.isValid(dest.getComments()) && StringUtils.isValid(src.getComments()))
		{
			// stripToEmpty trims the surrounding whitespace before the comments are stored.
			String newMemo = StringUtils.stripToEmpty(src.getComments());
			dest.setComments(newMemo);
			ret = true;
		}
		return ret;
	}

}
