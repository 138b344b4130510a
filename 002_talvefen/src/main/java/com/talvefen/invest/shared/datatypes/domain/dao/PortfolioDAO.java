/*
 * Stores investment portfolios in the MMY_PORTFOLIO table, loads them back, and keeps the
 * in-memory account cache in step with what was written. A caller first binds a portfolio through
 * the constructor or setPortfolio; persist, insert, update, delete and deleteConstrained() all
 * work on that shared field. persist picks insert or update, then pushes the result into the
 * parent account and CachedAccounts, and can also recalculate balances or re-save every
 * transaction in a background task. loadAll builds portfolios with their positions and attaches
 * them to accounts. findById, findByName and the recalculation methods then search those cached
 * accounts, not the database.
 */
package com.talvefen.invest.shared.datatypes.domain.dao;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.invest.shared.datatypes.domain.PortfolioDomainModel;
import com.talvefen.invest.shared.datatypes.visitor.PortfolioVisitor;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.core.GoogleSyncHandler;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.IdentifiableDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.IFindable;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Database access object for storing/retrieving Portfolios.
 */
public class PortfolioDAO extends IdentifiableDAO implements IBaseDAO, IFindable {
	/**
	 * The portfolio that the instance-level persist, insert, update, delete and
	 * deleteConstrained() calls act on. It stays null until the constructor or setPortfolio sets
	 * it, and persist rejects null with an SQLException.
	 */
	PortfolioValueModel portfolio;
	/**
	 * Runs over the portfolio just before insert and update bind its fields, so whatever it
	 * changes ends up in the stored row.
	 */
	PortfolioVisitor visitor = new PortfolioVisitor();

	/**
	 * Returned by getTableName and concatenated into every INSERT, UPDATE and SELECT built here,
	 * except the position count in deleteConstrained.
	 */
	static String TABLENAME = "MMY_PORTFOLIO";
	/**
	 * Static, so one flag serves every instance. rebuildPositionsIfNeeded re-saves the cached
	 * positions only while this is true, and this class only reads it.
	 */
	public static boolean needToRebuildPositions = false;

	/**
	 * Static map from column index to column name, shared by all instances. The result-set reads
	 * in loadAll and findAndLoadPortfolioById use these keys plus one; for example, key 4
	 * ACCOUNTID is read as rs.getLong(5).
	 */
	static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();

	/**
	 * Delegates to the view constructor so the column map gets filled, then binds the portfolio
	 * that later calls will act on.
	 */
	public PortfolioDAO(MoneyView view, PortfolioValueModel pvm) {
		this(view);
		portfolio = pvm;
	}

	public PortfolioDAO(MoneyView view) {
		super(view);
		// Every construction puts the same fourteen keys again, and a put on an existing key
		// replaces its value, so the map keeps fourteen entries.
		columns.put(0, "ID");
		columns.put(1, "CDATE");
		columns.put(2, "MDATE");
		columns.put(3, "PNAME");
		columns.put(4, "ACCOUNTID");
		columns.put(5, "FAVORITE");
		columns.put(6, "BGCOLOR");
		columns.put(7, "FGCOLOR");
		columns.put(8, "COMMENTS");
		columns.put(9, "WATCH");
		columns.put(10, "ABBREV");
		columns.put(11, "CODE");
		columns.put(12, "EXTERNALID");
		columns.put(13, "EXTERNALENTITYTAG");
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}

	@Override
	public Hashtable<Integer, String> getTableColumns() {
		return columns;
	}

	/**
	 * Store this portfolio to database.
	 * 
	 * @throws SQLException
	 */
	@Override
	public PortfolioValueModel persist() throws SQLException {
		return persist(false, false);
	}

	/**
	 * 
	 * Store this portfolio to database.
	 * 
	 * @param updateDependencies
	 * @return PortfolioValueModel
	 * @throws SQLException
	 */
	@Override
	public PortfolioValueModel persist(boolean updateDependencies) throws SQLException {
		return persist(updateDependencies, false);
	}

	/**
	 * Store this portfolio to database.
	 * 
	 * @param updateDependencies
	 * @param watchStatusChanged
	 * @return PortfolioValueModel
	 * @throws SQLException
	 */
	public PortfolioValueModel persist(boolean updateDependencies, boolean watchStatusChanged) throws SQLException {
		// Guards run in order: the database is open, a portfolio is bound, and it has a valid
		// parent account. The last is needed because ACCOUNTID is bound from that account and the
		// steps after the write call methods on it.
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		if (portfolio == null) {
			throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
		}

		if ((portfolio.getParentAccount() == null) || (!portfolio.getParentAccount().isValid())) {
			throw new SQLException(I18n.getString("error.invalidaccount",
				"Invalid account: Please setup an account before entering transactions"));
		}

		// A cash portfolio comes back untouched: no row is written, the dirty flag is not cleared
		// and no cache is updated.
		if (portfolio.isCashPortfolio()) // don't save this
			return portfolio;

		// An id of -1 means the portfolio was never stored. A set id with no matching row is also
		// inserted, and insert replaces it with the newly generated key.
		if (portfolio.getId() == -1) {
			insert();
		} else {
			if (recordExistsById(portfolio.getId())) {
				update();
			} else {
				insert();
			}
		}

		// Once written, the portfolio is marked clean and handed to its parent account and to
		// AccountDAO, so in-memory copies match the stored row.
		portfolio.setDirty(false);
		portfolio.getParentAccount().updatePortfolio(portfolio);
		AccountDAO.updatePortfolios(moneyView, portfolio);
		// When the watch flag changed, every transaction of every position is saved again in a
		// background task.
		if (watchStatusChanged) {
			changePortfolioWatchStatusInLongTask();
		}
		// With updateDependencies, the account's balances are recomputed, the account is stored
		// again in CachedAccounts and the cache is re-sorted.
		if (updateDependencies) {
			portfolio.getParentAccount().recalculateBalances();
			CachedAccounts.getInstance(moneyView).set(portfolio.getParentAccount());
			CachedAccounts.getInstance(moneyView).resort();
		}

		return portfolio;
	}

	/**
	 * Change the position watch status for positions in a long task
	 * 
	 * @throws SQLException
	 */
	public void changePortfolioWatchStatusInLongTask() throws SQLException {
		// With no position vector, no task is created and nothing happens.
		if (portfolio.getPositions() != null) {
			new LongTask(moneyView) {
				@Override
				protected Object executeCode(LongTask task) {
					// Any exception is shown in a dialog and the task is marked canceled, so
					// executeCode returns null instead of the task.
					try {
						changePortfolioWatchStatus(task);
						task.finishTask();
						return task;
					} catch (Exception e) {
						ExceptionDialog.showException(e);
						task.setCanceled(true);
						return null;
					}
				}

				@Override
				public void finishTask() {
					CachedAccounts.getInstance(moneyView).set(portfolio.getParentAccount());
					super.finishTask();
				}
			}.run();
		}
	}

	/**
	 * Change the position watch status for a position's transactions
	 * 
	 * @param task
	 * @throws SQLException
	 */
	public void changePortfolioWatchStatus(LongTask task) throws SQLException {
		// Loops over clones of the position and transaction vectors, so changes to the live
		// vectors during the loop do not alter which items are visited. A null task runs the same
		// loop with no progress reports and no way to cancel.
		if (portfolio.getPositions() != null) {
			InvestmentTransactionDAO investmentTransactionDAO = new InvestmentTransactionDAO(moneyView);

			for (PositionValueModel position : (Vector<PositionValueModel>) portfolio.getPositions().clone()) {
				// Progress restarts for each position. For instance, a position with 5
				// transactions sets the task length to 5 and reports 1 through 5.
				int counter = 0;
				if (task != null && task.isCanceled()) {
					return;
				}
				if (task != null) {
					task.setLengthOfTask(position.getTransactions().size());
				}
				// Parent links are set again before saving, so each transaction is stored against
				// this portfolio object and position.
				position.setParentPortfolio(portfolio);
				for (InvestmentTransactionValueModel itvm : (Vector<InvestmentTransactionValueModel>) position
					.getTransactions().clone()) {
					if (task != null && task.isCanceled()) {
						return;
					}
					itvm.setParentPosition(position);
					investmentTransactionDAO.setInvestmentTransaction(itvm);
					// Passes true for updateDependencies on every transaction save.
					investmentTransactionDAO.persist(true);
					if (task != null) {
						counter++;
						task.setCurrent(counter);
					}
				}
			}
			if (task != null) {
				task.finishTask();
			}
		}
	}

	/**
	 * Insert this portfolio into the database
	 * 
	 * @return PortfolioValueModel
	 * @throws SQLException
	 */
	public PortfolioValueModel insert() throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}

		LoggableStatement ps = null;
		try {
			// CDATE is filled by the database's CURRENT_TIMESTAMP, so 13 columns take only 12
			// placeholders. Placeholder 10 is MDATE, and 11 and 12 are the external fields.
			String stmnt = "INSERT INTO " + getTableName();
			stmnt += " (PNAME,ACCOUNTID,FAVORITE,BGCOLOR,FGCOLOR,COMMENTS,WATCH,ABBREV,CODE,CDATE,MDATE,EXTERNALID,EXTERNALENTITYTAG)";
			stmnt += " values (?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,?,?,? )";
			// RETURN_GENERATED_KEYS is needed to read back the ID the database assigns to the new
			// row.
			ps = new LoggableStatement(moneyView, stmnt, Statement.RETURN_GENERATED_KEYS);
			visitor.visit(moneyView, portfolio);
			ps.setString(1, portfolio.getName());
			SQLUtil.safeIDSet(ps, 2, portfolio.getParentAccount());
			// Booleans are stored as Y/N strings through convertBooleanToYN, and loadAll turns
			// them back with parseBoolean.
			ps.setString(3, StringUtils.convertBooleanToYN(portfolio.isFavorite()));
			SQLUtil.safeColorSet(ps, 4, portfolio.getBackgroundColor());
			SQLUtil.safeColorSet(ps, 5, portfolio.getForegroundColor());
			ps.setString(6, portfolio.getComments());
			ps.setString(7, StringUtils.convertBooleanToYN(portfolio.isWatchPortfolio()));
			ps.setString(8, portfolio.getPortfolioAbbreviation());
			ps.setString(9, portfolio.getPortfolioCode());
			SQLUtil.safeDateSet(ps, 10, portfolio.getModifiedDate());
			ps.setString(11, portfolio.getExternalId());
			ps.setString(12, portfolio.getExternalEntityTag());
			int rowsInserted = ps.executeUpdate();

			// The commit happens before the row count is checked, so the commit has already run
			// when a count other than one raises the error.
			moneyView.getDBView().getConnection().commit();
			if (rowsInserted != 1) {
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			} else {
				// Get ID
				long id = -1;
				// If the driver returns no key, id stays at -1 and the save is reported as failed;
				// otherwise the new key becomes the portfolio's id.
				ResultSet rs = ps.getGeneratedKeys();
				if (rs != null && rs.next()) {
					id = rs.getLong(1);
				}
				if (id == -1) {
					throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
				} else {
					portfolio.setId(id);
				}

			}
		} catch (SQLException sqe) {
			// SQL errors from building, running or reading the statement are passed to the
			// inherited rethrowException.
			rethrowException(sqe);
		}

		return portfolio;
	}

	/**
	 * Update this portfolio in the database
	 * 
	 * @return PortfolioValueModel
	 * @throws SQLException
	 */
	public PortfolioValueModel update() throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		LoggableStatement ps = null;
		try {
			// Sets the same fields as insert except CDATE, so the creation date keeps the value
			// written at insert. The row id is bound last, as parameter 13.
			String stmnt = "UPDATE " + getTableName();
			stmnt += " SET PNAME=?,ACCOUNTID=?,FAVORITE=?,BGCOLOR=?,FGCOLOR=?,COMMENTS=?,WATCH=?,ABBREV=?,CODE=?,MDATE=?,EXTERNALID=?,EXTERNALENTITYTAG=?";
			stmnt += " WHERE id=?";
			ps = new LoggableStatement(moneyView, stmnt);
			visitor.visit(moneyView, portfolio);
			ps.setString(1, portfolio.getName());
			SQLUtil.safeIDSet(ps, 2, portfolio.getParentAccount());
			ps.setString(3, StringUtils.convertBooleanToYN(portfolio.isFavorite()));
			SQLUtil.safeColorSet(ps, 4, portfolio.getBackgroundColor());
			SQLUtil.safeColorSet(ps, 5, portfolio.getForegroundColor());
			ps.setString(6, portfolio.getComments());
			ps.setString(7, StringUtils.convertBooleanToYN(portfolio.isWatchPortfolio()));
			ps.setString(8, portfolio.getPortfolioAbbreviation());
			ps.setString(9, portfolio.getPortfolioCode());
			SQLUtil.safeDateSet(ps, 10, portfolio.getModifiedDate());
			ps.setString(11, portfolio.getExternalId());
			ps.setString(12, portfolio.getExternalEntityTag());
			ps.setLong(13, portfolio.getId());
			// A count other than one, including zero when no row has the id, raises an error after
			// the commit.
			long rowsInserted = ps.executeUpdate();
			moneyView.getDBView().getConnection().commit();
			if (rowsInserted != 1) {
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
		} catch (SQLException sqe) {
			rethrowException(sqe);
		}

		return portfolio;
	}

	/*
	 * Retrieve all Portfolios and attach them to their accounts
	 */
	public void loadAll() throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}

		ResultSet rs = null;
		LoggableStatement ls = null;
		try {
			// Uses the base class to read every row. Each row's values are then read by position 1
			// to 14 below.
			rs = loadAllRecords(false);
			PositionDAO positionDAO = new PositionDAO(moneyView);
			if (rs != null) {
				while (rs.next()) {

					PortfolioDomainModel pdm = new PortfolioDomainModel(rs.getLong(1));
					pdm.setCreatedDate(rs.getDate(2));
					pdm.setModifiedDate(rs.getDate(3));
					pdm.setName(StringUtils.makeSafeString(rs.getString(4)));
					// The parent account is looked up through AccountDAO.findById using the id
					// that SQLUtil.RSResultToID derives from the raw column. The result can be
					// null.
					AccountValueModel account = new AccountDAO(moneyView)
						.findById(SQLUtil.RSResultToID(rs.getLong(5)));
					pdm.setParentAccount(account);
					pdm.setFavorite(StringUtils.parseBoolean(rs.getString(6)));
					pdm.setBackgroundColor(ColorUtil.fromRGBString(rs.getString(7)));
					pdm.setForegroundColor(ColorUtil.fromRGBString(rs.getString(8)));
					pdm.setComments(StringUtils.makeSafeString(rs.getString(9)));
					pdm.setWatchPortfolio(StringUtils.parseBoolean(rs.getString(10)));
					pdm.setPortfolioAbbreviation(StringUtils.makeSafeString(rs.getString(11)));
					pdm.setPortfolioCode(StringUtils.makeSafeString(rs.getString(12)));
					pdm.setExternalId(StringUtils.makeSafeString(rs.getString(13)));
					pdm.setExternalEntityTag(StringUtils.makeSafeString(rs.getString(14)));

					// Positions are loaded with a separate PositionDAO query for each portfolio
					// row.
					PortfolioValueModel pvm = new PortfolioValueModel(pdm, false);

					pvm.setPositions(positionDAO.loadPortfolioPositions(pvm));
					// A portfolio whose account was not found is built but not attached, so
					// cache-based lookups such as findById do not see it. For an attached one,
					// addCashPortfolio runs after each portfolio is added.
					if (account != null) {
						account.addPortfolio(pvm);
						account.addCashPortfolio();
					}

				}
			}
		} catch (SQLException sqe) {
			rethrowException(sqe);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ignore) {
				}
			}
			if (ls != null) {
				ls.close();
			}
		}
	}

	/**
	 * Delete this portfolio from the database if it has no positions.
	 * 
	 * @throws SQLException
	 */
	@Override
	public void delete() throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}

		if (portfolio != null) {
			// Only a valid portfolio can be deleted; when no portfolio is bound, the method does
			// nothing.
			if (!portfolio.isValid()) {
				throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
			}

			// The row is removed only when no position references it. If positions remain, the
			// call returns without deleting or reporting anything.
			if (deleteConstrained() == 0) {
				deleteRecord(portfolio);
				// After the row is deleted, the account's balances are recalculated, the portfolio
				// is removed from the account and the account is stored again in the cache.
				portfolio.getParentAccount().recalculateBalances();
				portfolio.getParentAccount().removePortfolio(portfolio);
				CachedAccounts.getInstance(moneyView).set(portfolio.getParentAccount());
				// if this is a google portfolio that has been synced before,
				// delete it from google
				if (StringUtils.isValid(portfolio.getExternalId())) {
					GoogleSyncHandler.maybeRemovePortfolio(moneyView, portfolio);
				}
			}
		}
	}

	/**
	 * Delete all portfolios and positions/lots/transactions on an account.
	 * 
	 * @param account
	 * @throws SQLException
	 */
	public void deletePortfoliosOnAccount(AccountValueModel account) throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		// A null or invalid account returns quietly without touching the database.
		if (account == null || !account.isValid()) {
			return;
		}
		String stmt = null;
		ResultSet rs = null;
		LoggableStatement ps = null;
		ArrayList<Long> portfolioIds = new ArrayList<Long>();
		try {
			// All matching ids are collected, and the result set closed, before any delete runs.
			stmt = "SELECT ID FROM " + getTableName();
			stmt += " WHERE ACCOUNTID=?";
			ps = new LoggableStatement(moneyView, stmt);
			ps.setLong(1, account.getId());
			ps.executeQuery();
			rs = ps.getResultSet();
			if (rs != null) {
				while (rs.next()) {
					portfolioIds.add(rs.getLong(1));
				}
			}
		} catch (SQLException sqe) {
			rethrowException(sqe, ps);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ignore) {
				}
			}
		}
		// now iterate through portfolios and delete all positions then
		// portfolios
		for (Long portfolioId : portfolioIds) {
			// Each portfolio's positions are deleted before its own row, so no position row is
			// left pointing at a missing portfolio.
			PositionDAO positionDAO = new PositionDAO(moneyView);
			positionDAO.deletePositions(portfolioId);
			deleteRecord(portfolioId);
		}
	}

	/**
	 * Count the positions that depend on this portfolio.
	 * 
	 * @return dependent count
	 * @throws SQLException
	 */
	@Override
	public int deleteConstrained() throws SQLException {
		// Boxes the bound portfolio's id and counts the positions that reference it.
		return deleteConstrained(Long.valueOf(portfolio.getId()));
	}

	/**
	 * Count the positions that depend on the given portfolio.
	 * 
	 * @param id
	 * @return dependent count
	 * @throws SQLException
	 */
	public int deleteConstrained(Long id) throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		String stmt = null;
		ResultSet rs = null;
		LoggableStatement ps = null;

		int dependentRecords = 0;

		try {
			// Counts rows in PositionDAO's table whose portfolioId matches. Zero means delete()
			// may remove the portfolio.
			stmt = "SELECT COUNT(ID) FROM " + (new PositionDAO(moneyView)).getTableName();
			stmt += " WHERE portfolioId=?";
			ps = new LoggableStatement(moneyView, stmt);
			ps.setLong(1, id);
			ps.executeQuery();
			rs = ps.getResultSet();
			// COUNT yields one row, so dependentRecords becomes that count; it stays 0 only if no
			// row comes back.
			if (rs.next()) {
				dependentRecords = rs.getInt(1);
			}

		} catch (SQLException sqe) {
			rethrowException(sqe, ps);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ignore) {
				}
			}
		}

		return dependentRecords;
	}

	/**
	 * Get the portfolio object for this DAO.
	 * 
	 * @return portfolio
	 */
	public PortfolioValueModel getPortfolio() {
		return portfolio;
	}

	/**
	 * Set the portfolio object for this DAO.
	 * 
	 * @param portfolio
	 */
	public void setPortfolio(PortfolioValueModel portfolio) {
		this.portfolio = portfolio;
	}

	@Override
	public PortfolioValueModel findById(long id) {
		// Searches only the cached accounts, in order, and returns the first portfolio with a
		// matching id. A portfolio that is not loaded into the cache gives null.
		for (AccountValueModel avm : CachedAccounts.getInstance(moneyView).getCachedData()) {
			if (avm.getPortfolios() != null) {
				for (PortfolioValueModel p : avm.getPortfolios()) {
					if (p.getId() == id) {
						return p;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Finds a portfolio in the cached accounts, or reads it from the database without its
	 * positions when it is not cached.
	 * 
	 * @param id
	 * @return the portfolio, null if the id is unset or not stored
	 * @throws SQLException
	 */
	public PortfolioValueModel findAndLoadPortfolioById(Long id) throws SQLException {
		// A null id or -1 means no portfolio is set, so no lookup is done.
		if (id == null || id == -1L) {
			return null;
		}
		// Cached portfolios are returned straight away, so the database-open check applies only
		// when a query is needed.
		PortfolioValueModel cached = findById(id);
		if (cached != null) {
			return cached;
		}
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		LoggableStatement ls = null;
		ResultSet rs = null;
		try {
			// Reads one row by ID. Unlike loadAll, it loads no positions.
			ls = new LoggableStatement(moneyView, "SELECT " + getAllColumnNames() + " FROM " + getTableName() + " WHERE ID=?");
			ls.setLong(1, id);
			rs = ls.executeQuery();
			if (rs.next()) {
				PortfolioDomainModel pdm = new PortfolioDomainModel(rs.getLong(1));
				pdm.setCreatedDate(rs.getDate(2));
				pdm.setModifiedDate(rs.getDate(3));
				pdm.setName(StringUtils.makeSafeString(rs.getString(4)));
				pdm.setParentAccount(new AccountDAO(moneyView).findById(SQLUtil.RSResultToID(rs.getLong(5))));
				pdm.setFavorite(StringUtils.parseBoolean(rs.getString(6)));
				pdm.setBackgroundColor(ColorUtil.fromRGBString(rs.getString(7)));
				pdm.setForegroundColor(ColorUtil.fromRGBString(rs.getString(8)));
				pdm.setComments(StringUtils.makeSafeString(rs.getString(9)));
				pdm.setWatchPortfolio(StringUtils.parseBoolean(rs.getString(10)));
				pdm.setPortfolioAbbreviation(StringUtils.makeSafeString(rs.getString(11)));
				pdm.setPortfolioCode(StringUtils.makeSafeString(rs.getString(12)));
				pdm.setExternalId(StringUtils.makeSafeString(rs.getString(13)));
				pdm.setExternalEntityTag(StringUtils.makeSafeString(rs.getString(14)));
				// The result is not attached to its account or the cache, so asking again for the
				// same id queries again.
				return new PortfolioValueModel(pdm, false);
			}
		} catch (SQLException sqe) {
			rethrowException(sqe, ls);
		} finally {
			SQLUtil.safeCloseDBResources(rs, ls);
		}
		return null;
	}

	@Override
	public PortfolioValueModel findByName(String name) {
		for (AccountValueModel avm : CachedAccounts.getInstance(moneyView).getCachedData()) {
			if (avm.getPortfolios() != null) {
				for (PortfolioValueModel p : avm.getPortfolios()) {
					// The match ignores case and the first one found wins. A portfolio with a null
					// name never matches, and equalsIgnoreCase returns false when name is null.
					if (p.getName() != null && p.getName().equalsIgnoreCase(name)) {
						return p;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Recalculate portfolios in memory
	 */
	public void recalculateAllPortfolios() {
		// Each portfolio's total is recalculated first; then the account's cash portfolio is
		// updated once per account.
		for (AccountValueModel avm : CachedAccounts.getInstance(moneyView).getCachedData()) {
			if (avm.getPortfolios() != null) {
				for (PortfolioValueModel p : avm.getPortfolios()) {
					p.recalcTotal();
				}
				avm.updateCashPortfolio();
			}
		}
	}

	/**
	 * Rebuild all positions if necessary
	 */
	public void rebuildPositionsIfNeeded() {
		// For each cached portfolio, every position (taken from a cloned vector) is bound to one
		// shared PositionDAO and saved without updating dependencies.
		if (needToRebuildPositions) {
			PositionDAO positionDAO = new PositionDAO(moneyView);
			for (AccountValueModel avm : CachedAccounts.getInstance(moneyView).getCachedData()) {
				if (avm.getPortfolios() != null) {
					for (PortfolioValueModel p : avm.getPortfolios()) {
						for (PositionValueModel pvm : (Vector<PositionValueModel>) p.getPositions().clone()) {
							positionDAO.setPosition(pvm);
							try {
								positionDAO.persist(false);
							} catch (SQLException e) {
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Persist an entire portfolio
	 * 
	 * @param pvm
	 * @param is
	 * @param storePositions
	 * @throws SQLException
	 */
	public void persistPortfolio(PortfolioValueModel pvm, ImportSettings is, boolean storePositions) throws SQLException {
		// Binds the portfolio and import settings, saves it with updateDependencies set, then
		// optionally saves each position with its parent link and the same settings. The parent
		// account is refreshed after each position, and every cached portfolio is recalculated at
		// the end.
		PositionDAO positionDAO = new PositionDAO(moneyView);
		setPortfolio(pvm);
		setImportSettings(is);
		pvm = persist(true, false);
		if (storePositions) {
			for (PositionValueModel position : (Vector<PositionValueModel>) pvm.getPositions().clone()) {
				position.setParentPortfolio(pvm);
				positionDAO.setPosition(position);
				positionDAO.setImportSettings(is);
				positionDAO.persistPosition(position, is, true);
				pvm.getParentAccount().updatePortfolio(pvm);
			}
		}
		recalculateAllPortfolios();
	}

	/**
	 * Nothing is cleared here; the lookups in this DAO read CachedAccounts instead of a cache of
	 * their own.
	 */
	@Override
	public void clearInMemoryCaches() {
	}

}
