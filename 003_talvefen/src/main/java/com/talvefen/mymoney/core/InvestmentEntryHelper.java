package com.talvefen.mymoney.core;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.ExternallyLinkedIdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.ImportSettingsUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.sync.ExternalPortfolioSynchronizer;
import com.talvefen.mymoney.sync.OneWayExternalPortfolioSynchronizer;
import com.talvefen.mymoney.thread.LongTask;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Vector;

/**
 * A high level investment transaction helper class.
 * 
 */
public class InvestmentEntryHelper {

	/**
	 * Shared method that checks if a transaction has been marked as a ledger transaction or whether it has
	 * a linked transaction.
	 * 
	 * @param tvm the transaction in question.
	 * @return true if this is an investment transaction, false otherwise.
	 */
	public static boolean isInvestmentLinkedTransaction(TransactionValueModel tvm) {
		if (tvm == null) { return false; }

		if (tvm.getTransactionState() == TransactionState.INVESTMENT_LEDGER_ENTRY) { return true; }
		if (tvm.getLinkedTransactionId() > 0) { return true; }
		return false;
	}

	/**
	 * Retrieve all non-cash investment portfolios in the current database.
	 * 
	 * @param moneyView instance of the data manager.
	 * @return vector of all portfolios represented as a value model container.
	 */
	public static Vector<PortfolioValueModel> getAllInvestmentPortfolios(MoneyView moneyView) {
		Vector<PortfolioValueModel> v = new Vector<PortfolioValueModel>();
		// Scans the cached account list, not the database. Null accounts and accounts without
		// portfolios are skipped, and cash portfolios are never returned.
		for (AccountValueModel avm : CachedAccounts.getInstance(moneyView).getCachedData()) {
			if (avm != null && avm.getPortfolios() != null) {
				for (PortfolioValueModel portfolio : avm.getPortfolios()) {
					if (!portfolio.isCashPortfolio()) {
						v.add(portfolio);
					}
				}
			}
		}
		// Hands back a copy of the collected vector, so callers that add or remove entries never
		// touch the one built here.
		return (Vector<PortfolioValueModel>) v.clone();
	}

	/**
	 * Resolve the passed portfolio against all internal portfolios. If the portfolio is found then the
	 * internal portfolio is returned. If the portfolio can not be resolved then a null pointer is returned.
	 * 
	 * @param moneyView instance of the data manager.
	 * @param portfolio the portfolio to be resolved.
	 * @return null if the portfolio was not found, and the instance if the portfolio was.
	 */
	public static PortfolioValueModel findInternalPortfolio(MoneyView moneyView, PortfolioValueModel portfolio) {
		return findPortfolio(getAllInvestmentPortfolios(moneyView), portfolio);
	}

	/**
	 * Search through the passed account and determine if the passed portfolio exists.
	 * 
	 * @param avm the account to be searched.
	 * @param portfolio the portfolio to be resolved.
	 * @return null if the portfolio was not found, and the instance if the portfolio was.
	 */
	public static PortfolioValueModel findPortfolio(AccountValueModel avm, PortfolioValueModel portfolio) {
		// A null portfolio list means no match; an account with no portfolios gives null rather
		// than an exception.
		if (avm.getPortfolios() != null) {
			return findPortfolio(avm.getPortfolios(), portfolio);
		}
		return null;
	}

	/**
	 * Search through the passed list of portfolios and determine if the passed portfolio exists.
	 * 
	 * @param portfolios the list of all available portfolios.
	 * @param portfolio the portfolio being searched for
	 * @return null if the portfolio was not found, and the instance of the portfolio otherwise.
	 */
	public static PortfolioValueModel findPortfolio(Vector<PortfolioValueModel> portfolios, PortfolioValueModel portfolio) {
		if (portfolios != null) {
			for (PortfolioValueModel pvm : portfolios) {
				// An id of -1 on either side means that portfolio has not been stored yet, so ids
				// cannot be compared and external ids or names are used instead.
				if (pvm.getId() == -1 || portfolio.getId() == -1) { // It's possible that we're sending in
					// a portfolio that hasn't been persisted yet.
					Boolean externalIdCheckResult = ExternallyLinkedIdentifierType.checkExternalIds(pvm, portfolio);
					// A null result means the external ids could not decide either way, so the
					// names are tried next. A definite false skips this candidate without a name
					// check.
					if (externalIdCheckResult == null) {
						if (StringUtils.isValid(pvm.getName()) && pvm.getName().equalsIgnoreCase(portfolio.getName())) {
							return pvm;
						}
						if (StringUtils.isValid(pvm.getPortfolioAbbreviation()) && pvm.getPortfolioAbbreviation().equalsIgnoreCase(portfolio.getPortfolioAbbreviation())) {
							return pvm;
						}
						if (StringUtils.isValid(pvm.getPortfolioCode()) && pvm.getPortfolioCode().equalsIgnoreCase(portfolio.getPortfolioCode())) {
							return pvm;
						}
					} else if (externalIdCheckResult) {
						return pvm;
					}
				} else if (pvm.getId() == portfolio.getId()) {
					return pvm;
				}
			}

			// We should be able to match the portfolio by a comparison with all of the transactions. If
			// the transaction sets match, above and beyond a simple name/id check then we probably have a match.
			Vector<PositionValueModel> positions = portfolio.getPositionsWithTransactions();
			// Both position lists are sorted so that positions at the same index can be compared
			// pairwise. This relies on the natural ordering of PositionValueModel.
			Collections.sort(positions);
			for (PortfolioValueModel pvm : portfolios) {
				Vector<PositionValueModel> livePositions = pvm.getPositionsWithTransactions();
				// Only portfolios holding the same, non-zero number of positions with transactions
				// are considered.
				if (livePositions.size() == positions.size() && positions.size() > 0) {
					Collections.sort(livePositions);
					int i = 0;
					for (; i < livePositions.size(); i++) {
						PositionValueModel pvm1 = livePositions.get(i);
						PositionValueModel pvm2 = positions.get(i);
						// Every index must agree on the security and the transaction count.
						if (pvm1.getSecurity().compareTo(pvm2.getSecurity()) != 0
								|| pvm1.getTransactions().size() != pvm2.getTransactions().size()) {
							break;
						}
					}
					if (i == livePositions.size()) {
						return pvm;
					}
				}
			}
		}
		// Null when the list is null or nothing matched by id, external id, name or position set.
		return null;
	}

	/**
	 * Search for a position based upon an external identifier or security.
	 * 
	 * @param portfolio the instance of the portfolio that is being searched for the position.
	 * @param pvm the position that is being searched for.
	 * @return null if the position was never found
	 */
	public static PositionValueModel findPosition(PortfolioValueModel portfolio, PositionValueModel pvm) {
		if (portfolio != null && pvm != null) {
			// An external id match wins. Otherwise the position is resolved by security, which may
			// itself return null.
			for (PositionValueModel position : portfolio.getPositions()) {
				if (ExternallyLinkedIdentifierType.validExternalResource(position, pvm)) {
					if (ExternallyLinkedIdentifierType.checkExternalIds(position, pvm)) {
						return position;
					}
				}
			}
			return portfolio.resolvePositionBySecurity(pvm.getSecurity());
		}
		return null;
	}

	/**
	 * Merges each downloaded account into the local database. An account with no local counterpart
	 * is created or matched from the cache, and all of its portfolios are stored. An existing
	 * account is merged portfolio by portfolio.
	 */
	public static void mergeInvestmentAccounts(MoneyView moneyView, Vector<AccountValueModel> mergeAccounts, ImportSettings is, LongTask longTask) throws SQLException {
		PortfolioDAO portfolioDAO = new PortfolioDAO(moneyView);
		// Progress counter shared across all accounts. Each account resets the task length, so the
		// counter can run past the length.
		int i = 0;
		for (AccountValueModel leftAccount : mergeAccounts) {

			if (leftAccount.getPortfolios() != null && leftAccount.getPortfolios().size() > 0) {

				AccountDAO leftAccountDAO = new AccountDAO(moneyView, leftAccount.getName());
				leftAccountDAO.setImportSettings(is);
				// The DAO looks the account up by name. A null account means that name is unknown,
				// so the cache is tried next, using the cache's own matching rules.
				if (leftAccountDAO.getAccount() == null) {
					AccountValueModel avm = CachedAccounts.getInstance(moneyView).match(leftAccount);
					Vector<PortfolioValueModel> portfolios = leftAccount.getPortfolios();
					if (avm == null) {

						if (longTask != null) {
							longTask.setStatMessage("Creating a new account: " + leftAccount.getName());
						}
						// Replaces the loop variable with the newly created account so that the
						// downloaded portfolios are attached to it.
						leftAccount = ImportHelper.createAccount(moneyView, leftAccount.getName(), leftAccount.getOpeningBalance(), leftAccount.getAccountLocale(), is);
					} else {
						leftAccount = avm;
						portfolios = leftAccount.getPortfolios();
					}

					leftAccountDAO.setAccount(leftAccount);
					if (portfolios != null) {

						if (longTask != null) {
							longTask.setLengthOfTask(portfolios.size());
						}
						for (PortfolioValueModel pvm : portfolios) {

							// On cancel, returns at once; portfolios already stored are not rolled
							// back.
							if (longTask != null && longTask.isCanceled()) { return; }

							if (longTask != null) {
								longTask.setCurrent(i++);
							}
							pvm.setParentAccount(leftAccount);
							portfolioDAO.persistPortfolio(pvm, is, true);
						}
					}
				} else {
					mergeInvestmentAccounts(moneyView, leftAccountDAO.getAccount(), leftAccount, longTask, is);
				}
			}
		}
	}

	/**
	 * One-way merge. Unmatched downloaded portfolios are added to the existing account, and cash
	 * portfolios among them are left unstored. Matched ones are synchronised into the existing
	 * portfolio.
	 */
	public static void mergeInvestmentAccounts(MoneyView moneyView, AccountValueModel existingAccount, AccountValueModel downloadedAccount, LongTask longTask, ImportSettings is) throws SQLException {
		PortfolioDAO portfolioDAO = new PortfolioDAO(moneyView);
		portfolioDAO.setImportSettings(is);
		ExternalPortfolioSynchronizer synchronizer = new OneWayExternalPortfolioSynchronizer(moneyView);
		int i = 1;
		if (downloadedAccount.getPortfolios() != null && downloadedAccount.getPortfolios().size() > 0) {
			if (longTask != null) {
				longTask.setLengthOfTask(downloadedAccount.getPortfolios().size());
				// Progress starts at 1 here, and each portfolio advances it by one, so the last
				// value is the portfolio count plus one.
				longTask.setCurrent(i++);
				longTask.setStatMessage("Merging Investment Accounts");
			}

			for (PortfolioValueModel pvm : downloadedAccount.getPortfolios()) {

				if (longTask != null && longTask.isCanceled()) { return; }

				PortfolioValueModel matchedPortfolio = findPortfolio(existingAccount, pvm);
				if (matchedPortfolio == null) {
					// The parent is set even for cash portfolios that are not stored.
					pvm.setParentAccount(existingAccount);
					if (!pvm.isCashPortfolio()) {
						portfolioDAO.persistPortfolio(pvm, is, true);
					}
				} else {
					synchronizer.mergePortfolios(matchedPortfolio, pvm, longTask, is, true);
				}
				if (longTask != null) {
					longTask.setCurrent(i++);
				}
			}
		}
	}

	/**
	 * Search through a portfolio position for the transaction
	 * 
	 * @param position the position holder being searched.
	 * @param t2 the transaction that is being searched for.
	 * @param makeGuesses true if to offer non-exact matches
	 * @param is the current import settings
	 * @return transaction if found, otherwise a null pointer.
	 */
	public static InvestmentTransactionValueModel findTransaction(PositionValueModel position, InvestmentTransactionValueModel t2, boolean makeGuesses, ImportSettings is) {
		// Returns the first transaction matching by FITID, then external id, then trade date,
		// type, units and price. The order matters: the first transaction in the position to pass
		// any test wins.
		for (InvestmentTransactionValueModel t1 : position.getTransactions()) {

			// First, try the FITID
			if (ImportSettingsUtil.isUniqueOfxTransactionID(t1, t2) != null) { return t1; }

			// Next try a "close" external identifier comparison
			if (ExternallyLinkedIdentifierType.validExternalResource(t1, t2)) {
				if (ExternallyLinkedIdentifierType.checkExternalIds(t1, t2)) {
					return t1;
				}
			}

			// Finally, try a full comparison check.
			int datesMatch;
			// With guesses, trade dates within the import settings' lookup window count as equal;
			// otherwise an exact business-date comparison is used.
			if (makeGuesses) {
				datesMatch = DateUtil.compareBusinessDate(t1.getDateTrade(), t2.getDateTrade(), is.getDateWindowLookup());
			} else {
				datesMatch = DateUtil.compareBusinessDate(t1.getDateTrade(), t2.getDateTrade());
			}
			if (datesMatch == 0) {
				if (t1.getTransactionType() == t2.getTransactionType()) {
					// Units and price are compared after money rounding, so tiny floating-point
					// differences do not prevent a match.
					if (MathUtil.fastMoneyRound(t1.getUnits()) == MathUtil.fastMoneyRound(t2.getUnits())) {
						if (MathUtil.fastMoneyRound(t1.getUnitPrice()) == MathUtil.fastMoneyRound(t2.getUnitPrice())) {
							return t1;
						}
					}
				}
			}

		}
		return null;
	}

}
