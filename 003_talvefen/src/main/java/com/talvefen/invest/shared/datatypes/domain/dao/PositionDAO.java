/*
 * Persists investment positions to and from the MMY_POSITION table and keeps the in-memory
 * portfolio, account and security quote models in step with each change. Most instance methods act
 * on the single position held in the position field, so setPosition (or the two-argument
 * constructor) must be called before persist, insert, update, delete or the quote methods. persist
 * chooses insert or update by the position's ID, and with updateDependencies it also recalculates
 * and re-caches the owning account. Loading builds PositionDomainModel objects from result set
 * rows and wraps them in PositionValueModel, resolving the security and parent portfolio through
 * the cache before the database.
 */
package com.talvefen.invest.shared.datatypes.domain.dao;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.invest.shared.datatypes.InvestmentAccountCashType;
import com.talvefen.invest.shared.datatypes.InvestmentAccountFundingSourceType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionCoverType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.PositionType;
import com.talvefen.invest.shared.datatypes.domain.PositionDomainModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.visitor.PositionVisitor;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.dao.IdentifiableDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.IFindable;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.ColorUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class PositionDAO extends IdentifiableDAO implements IBaseDAO, IFindable {
	/**
	 * The position that persist, insert, update, delete, deleteConstrained and the quote methods
	 * read and write; most of these dereference it without a null check.
	 */
	PositionValueModel position;

	/**
	 * Used by persistPosition to save the position's security before the position itself.
	 */
	SecurityDAO securityDAO;
	/**
	 * Used by updateSecurityQuote and removeSecurityQuote, which set a quote on it before each
	 * persist or delete.
	 */
	QuoteDAO quoteDAO;

	/**
	 * Shared by all instances; run on the position before its values are bound in insert and
	 * update, so any changes it makes are what get written.
	 */
	static PositionVisitor visitor = new PositionVisitor();

	static String TABLENAME = "MMY_POSITION";
	/**
	 * Static map from zero-based index to column name, shared by every instance. The constructor
	 * refills it with the same 26 entries each time, so repeated construction leaves it unchanged.
	 * loadRS reads result set column n+1 for entry n (ID at 1 through EXTERNALENTITYTAG at 26), so
	 * any SELECT that feeds loadRS must list the columns in this order.
	 */
	static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();

	/**
	 * Binds the position that the instance methods will act on.
	 */
	public PositionDAO(MoneyView moneyView, PositionValueModel pvm) {
		this(moneyView);
		this.position = pvm;
	}

	public PositionDAO(MoneyView moneyView) {
		super(moneyView);
		columns.put(0, "ID");
		columns.put(1, "CDATE");
		columns.put(2, "MDATE");
		columns.put(3, "MARGINTYPE");
		columns.put(4, "SECID");
		columns.put(5, "PORTFOLIOID");
		columns.put(6, "COMMENTS");
		columns.put(7, "POSITIONTYPE");
		columns.put(8, "BGCOLOR");
		columns.put(9, "FGCOLOR");
		columns.put(10, "OPTIONCOVERTYPE");
		columns.put(11, "FUNDINGSOURCE");
		columns.put(12, "UNITS");
		columns.put(13, "UNITPRICE");
		columns.put(14, "UNITSSTREET");
		columns.put(15, "UNITSUSER");
		columns.put(16, "MARKETVALUE");
		columns.put(17, "DATEPRICEOF");
		columns.put(18, "GAIN");
		columns.put(19, "UNREALIZEDGAIN");
		columns.put(20, "REALIZEDGAIN");
		columns.put(21, "RUNNINGBALANCE");
		columns.put(22, "RETURNRATE");
		columns.put(23, "AVERAGECOSTBASIS");
		columns.put(24, "EXTERNALID");
		columns.put(25, "EXTERNALENTITYTAG");
		securityDAO = new SecurityDAO(moneyView);
		quoteDAO = new QuoteDAO(moneyView);
	}

	/**
	 * @return the table name for this object
	 */
	@Override
	public String getTableName() {
		return TABLENAME;
	}

	@Override
	public Hashtable<Integer, String> getTableColumns() {
		return columns;
	}

	/**
	 * persists the position to the database. The security is not persisted along with the
	 * position, it has to be persisted already.
	 */
	@Override
	public PositionValueModel persist() throws SQLException {
		return persist(false);
	}

	@Override
	public PositionValueModel persist(boolean updateDependencies)
		throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		if (position == null) {
			throw new SQLException(I18n.getString("error.internalerror",
				"Internal Error"));
		}
		else if (position.getParentPortfolio() == null
			|| !position.getParentPortfolio().isValid()) {
			throw new SQLException(I18n.getString("error.invalidportfolio",
				"Invalid Investment Portfolio"));
		}
		else if (position.getSecurity() == null
			|| !position.getSecurity().isValid()) {
			throw new SQLException(I18n.getString("error.invalidsecurity",
				"Invalid Financial Instrument (Security)"));
		}

		// in case the position changed without the recalc being called
		position.recalcTotal();

		// -1 marks a position that has never been saved. An ID that is not found in the table is
		// inserted as a new row, and insert then replaces the position's ID with the generated
		// key.
		if (position.getId() == -1L) {
			insert();
		}
		else if (recordExistsById(position.getId())) {
			update();
		}
		else {
			// save it as a new record
			insert();
		}
		position.setDirty(false);

		// either way, update the position in the parent portfolio model
		position.getParentPortfolio().updatePosition(position);
		
		// Only when requested: the account balances are recomputed from the updated portfolio and
		// the account is written back into the account cache.
		if (updateDependencies) {
			position.getParentPortfolio().getParentAccount()
				.recalculateBalances();
			CachedAccounts.getInstance(moneyView).set(
				position.getParentPortfolio().getParentAccount());
		}
		return position;
	}

	/**
	 * inserts a row into the table for this business object
	 * 
	 * @return the position, with the ID of the inserted row set
	 */
	public PositionValueModel insert() throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		LoggableStatement ps = null;

		try {
			// The column list has 25 names but only 24 parameters, because CDATE takes
			// CURRENT_TIMESTAMP; this places MDATE at parameter 22, EXTERNALID at 23 and
			// EXTERNALENTITYTAG at 24.
			String stmnt = "INSERT INTO " + getTableName();
			stmnt += " (MARGINTYPE,SECID,PORTFOLIOID,COMMENTS,POSITIONTYPE,BGCOLOR,FGCOLOR,OPTIONCOVERTYPE,FUNDINGSOURCE,UNITS,UNITPRICE,UNITSSTREET,UNITSUSER,MARKETVALUE,DATEPRICEOF,GAIN,UNREALIZEDGAIN,REALIZEDGAIN,RUNNINGBALANCE,RETURNRATE,AVERAGECOSTBASIS,CDATE,MDATE,EXTERNALID,EXTERNALENTITYTAG)";
			stmnt += " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,?,?,? )";

			// RETURN_GENERATED_KEYS is needed so that the database-assigned ID can be read back
			// after the insert.
			ps = new LoggableStatement(moneyView, stmnt,
				Statement.RETURN_GENERATED_KEYS);
			visitor.visit(moneyView, this.position);
			SQLUtil.safePersistEnumSet(ps, 1,
				position.getMarginType());
			SQLUtil.safeIDSet(ps, 2, position.getSecurity());
			SQLUtil.safeIDSet(ps, 3,
				position.getParentPortfolio());
			ps.setString(4, position.getComments());
			SQLUtil.safePersistEnumSet(ps, 5,
				position.getPositionType());
			SQLUtil.safeColorSet(ps, 6,
				position.getBackgroundColor());
			SQLUtil.safeColorSet(ps, 7,
				position.getForegroundColor());
			SQLUtil.safePersistEnumSet(ps, 8,
				position.getOptionCoverType());
			SQLUtil.safePersistEnumSet(ps, 9,
				position.getFundingSource());
			ps.setDouble(10, position.getUnits());
			ps.setDouble(11, position.getUnitPrice());
			ps.setDouble(12,
				position.getUnitsStreet());
			ps.setDouble(13, position.getUnitsUser());
			ps.setDouble(14,
				position.getMarketValue());
			SQLUtil.safeDateSet(ps, 15,
				position.getDatePriceOf());
			ps.setDouble(16, position.getGain());
			ps.setDouble(17,
				position.getUnrealizedGain());
			ps.setDouble(18,
				position.getRealizedGain());
			ps.setDouble(19,
				position.getRunningBalance());
			ps.setDouble(20, position.getReturnRate());
			ps.setDouble(21,
				position.getAverageCostBasis());
			SQLUtil.safeDateSet(ps, 22,
				position.getModifiedDate());
			ps.setString(23, position.getExternalId());
			ps.setString(24,
				position.getExternalEntityTag());

			int rowsInserted = ps.executeUpdate();
			// The insert is committed straight after execution, before the row count is checked.
			moneyView.getDBView().getConnection().commit();
			if (rowsInserted != 1) {
				throw new SQLException(I18n.getString("error.unabletosave",
					"Unable to save data"));
			}

			// Pull Back the autogenerated primary key
			long id = -1;
			ResultSet rs = ps.getGeneratedKeys();
			if (rs != null && rs.next()) {
				id = rs.getLong(1);
			}

			// Raised when the driver returns no generated key, so a position is never left with
			// the -1 ID after a successful insert.
			if (id == -1) {
				throw new SQLException(I18n.getString("error.unabletosave",
					"Unable to save data"));
			}
			position.setId(id);
		}
		catch (SQLException e) {
			// Any SQLException from binding, executing or reading the key goes through
			// rethrowException; the statement is closed in finally whether or not it fails.
			rethrowException(e);
		}
		finally {
			if (ps != null) {
				try {
					ps.close();
				}
				catch (SQLException e) {
				}
			}
		}

		return position;
	}

	/**
	 * updates a row in the table for this business object
	 * 
	 * @return the updated position
	 */
	public PositionValueModel update() throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}

		LoggableStatement ps = null;

		try {
			String stmnt = "UPDATE " + getTableName();
			// Sets the same 24 values in the same order as insert, except that CDATE is left
			// unchanged, so the parameter index of each field matches insert.
			stmnt += " SET MARGINTYPE=?,SECID=?,PORTFOLIOID=?,COMMENTS=?,POSITIONTYPE=?,BGCOLOR=?,FGCOLOR=?,OPTIONCOVERTYPE=?,FUNDINGSOURCE=?,UNITS=?,UNITPRICE=?,UNITSSTREET=?,UNITSUSER=?,MARKETVALUE=?,DATEPRICEOF=?,GAIN=?,UNREALIZEDGAIN=?,REALIZEDGAIN=?,RUNNINGBALANCE=?,RETURNRATE=?,AVERAGECOSTBASIS=?,MDATE=?,EXTERNALID=?,EXTERNALENTITYTAG=?";

			stmnt += " WHERE id=?";

			ps = new LoggableStatement(moneyView, stmnt);

			visitor.visit(moneyView, this.position);
			SQLUtil.safePersistEnumSet(ps, 1,
				position.getMarginType());
			SQLUtil.safeIDSet(ps, 2, position.getSecurity());
			SQLUtil.safeIDSet(ps, 3,
				position.getParentPortfolio());
			ps.setString(4, position.getComments());
			SQLUtil.safePersistEnumSet(ps, 5,
				position.getPositionType());
			SQLUtil.safeColorSet(ps, 6,
				position.getBackgroundColor());
			SQLUtil.safeColorSet(ps, 7,
				position.getForegroundColor());
			SQLUtil.safePersistEnumSet(ps, 8,
				position.getOptionCoverType());
			SQLUtil.safePersistEnumSet(ps, 9,
				position.getFundingSource());
			ps.setDouble(10, position.getUnits());
			ps.setDouble(11, position.getUnitPrice());
			ps.setDouble(12,
				position.getUnitsStreet());
			ps.setDouble(13, position.getUnitsUser());
			ps.setDouble(14,
				position.getMarketValue());
			SQLUtil.safeDateSet(ps, 15,
				position.getDatePriceOf());
			ps.setDouble(16, position.getGain());
			ps.setDouble(17,
				position.getUnrealizedGain());
			ps.setDouble(18,
				position.getRealizedGain());
			ps.setDouble(19,
				position.getRunningBalance());
			ps.setDouble(20, position.getReturnRate());
			ps.setDouble(21,
				position.getAverageCostBasis());
			SQLUtil.safeDateSet(ps, 22,
				position.getModifiedDate());
			ps.setString(23, position.getExternalId());
			ps.setString(24,
				position.getExternalEntityTag());

			// where clause
			ps.setLong(25, position.getId());

			long rowsInserted = ps.executeUpdate();
			moneyView.getDBView().getConnection().commit();
			// Exactly one row must match the ID; persist only calls update after recordExistsById
			// has confirmed the row, so a count of zero means the row was removed in between.
			if (rowsInserted != 1) {
				throw new SQLException(I18n.getString("error.unabletosave",
					"Unable to save data"));
			}
		}
		catch (SQLException e) {
			rethrowException(e);
		}
		finally {
			if (ps != null) {
				try {
					ps.close();
				}
				catch (SQLException e) {
				}
			}
		}

		return position;
	}

	/**
	 * loads the data from the current row of the result set into a new domain object. Takes a
	 * portfolio value model as a parameter to avoid reloading the parent portfolio.
	 */
	public PositionDomainModel loadRS(PortfolioValueModel pvm, ResultSet rs)
		throws SQLException {
		// if the row is null, just return null
		if (rs == null) {
			return null;
		}
		PositionDomainModel pdm = new PositionDomainModel(rs.getLong(1));
		pdm.setCreatedDate(rs.getDate(2));
		pdm.setModifiedDate(rs.getDate(3));
		pdm.setMarginType(InvestmentAccountCashType.map(rs
			.getInt(4)));
		// SQLUtil.RSResultToID turns the raw long read from the row into the ID used by the
		// lookups below.
		Long securityID = SQLUtil
			.RSResultToID(rs.getLong(5));

		// look in the cache first, load from the database otherwise
		SecurityValueModel svm = new SecurityDAO(moneyView).findById(securityID);
		if (svm != null) {
			pdm.setSecurity(svm);
		}
		else {
			pdm.setSecurity(new SecurityDAO(moneyView)
				.findAndLoadById(securityID));
		}

		if (pvm != null) {
			pdm.setParentPortfolio(pvm);
		}
		else {
			pdm.setParentPortfolio(new PortfolioDAO(moneyView)
				.findAndLoadPortfolioById(SQLUtil
					.RSResultToID(rs.getLong(6))));
		}
		// StringUtils.makeSafeString is applied to comments, external ID and entity tag as they
		// come from the result set.
		pdm
			.setComments(StringUtils.makeSafeString(rs
				.getString(7)));
		pdm.setPositionType(PositionType.map(rs.getInt(8)));
		// Colors are stored as RGB strings and turned back into color objects by
		// ColorUtil.fromRGBString.
		pdm.setBackgroundColor(ColorUtil.fromRGBString(rs
			.getString(9)));
		pdm.setForegroundColor(ColorUtil.fromRGBString(rs
			.getString(10)));
		pdm.setOptionCoverType(InvestmentOptionCoverType.map(rs
			.getInt(11)));
		pdm.setFundingSource(InvestmentAccountFundingSourceType.map(rs
			.getInt(12)));
		pdm.setUnits(rs.getDouble(13));
		pdm.setUnitPrice(rs.getDouble(14));
		pdm.setUnitsStreet(rs.getDouble(15));
		pdm.setUnitsUser(rs.getDouble(16));
		pdm.setMarketValue(rs.getDouble(17));
		// SQLUtil.toJavaDate converts the SQL date for the price date; the created and modified
		// dates are passed as read.
		pdm.setDatePriceOf(SQLUtil.toJavaDate(rs
			.getDate(18)));
		pdm.setGain(rs.getDouble(19));
		pdm.setUnrealizedGain(rs.getDouble(20));
		pdm.setRealizedGain(rs.getDouble(21));
		pdm.setRunningBalance(rs.getDouble(22));
		pdm.setReturnRate(rs.getDouble(23));
		pdm.setAverageCostBasis(rs.getDouble(24));
		pdm.setExternalId(StringUtils.makeSafeString(rs
			.getString(25)));
		pdm.setExternalEntityTag(StringUtils.makeSafeString(rs
			.getString(26)));
		return pdm;
	}

	/**
	 * delete current position from all cached structures and other dependent collections in the
	 * system
	 */
	@Override
	public void delete() throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		if (position != null) {
			// A position that was never saved has no row to delete, which is treated as an
			// internal error.
			if (!position.isValid()) {
				throw new SQLException(I18n.getString("error.internalerror",
					"Internal Error"));
			}
			if (deleteConstrained() == 0) {
				deleteRecord(position);
				// The order of these steps matters. The position is removed from the portfolio's
				// in-memory list before the totals and balances are recomputed, and the account is
				// then re-cached.
				position.getParentPortfolio().removePosition(position);
				position.getParentPortfolio().recalcTotal();
				position.getParentPortfolio().getParentAccount()
					.recalculateBalances();
				CachedAccounts.getInstance(moneyView).set(
					position.getParentPortfolio().getParentAccount());
			}
		}
	}

	/**
	 * counts the records that depend on the current position
	 */
	@Override
	public int deleteConstrained() throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		// for positions, I check the transactions
		String stmt = null;
		java.sql.ResultSet rs = null;
		LoggableStatement ps = null;
		int dependentRecords = 0;
		try {
			stmt = "SELECT COUNT(ID) FROM " + (new InvestmentTransactionDAO(moneyView)).getTableName();
			stmt += " WHERE positionId=?";
			ps = new LoggableStatement(moneyView, stmt
				);
			ps.setLong(1, position.getId());
			ps.executeQuery();
			rs = ps.getResultSet();
			// COUNT always returns one row, so next() is true; dependentRecords stays 0 only if
			// that count is zero.
			if (rs.next()) {
				dependentRecords = rs.getInt(1);
			}
		}
		catch (SQLException sqe) {
			rethrowException(sqe, ps);
		}
		finally {
			if (rs != null) {
				try {
					rs.close();
				}
				catch (SQLException e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				}
				catch (SQLException e) {
				}
			}
		}
		return dependentRecords;
	}

	public PositionValueModel getPosition() {
		return position;
	}

	public void setPosition(PositionValueModel position) {
		this.position = position;
	}

	@Override
	public PositionValueModel findById(long id) {
		for (AccountValueModel avm : CachedAccounts.getInstance(moneyView)
			.getCachedData()) {
			// Accounts without portfolios are skipped, while each portfolio's position list is
			// iterated without a null check.
			if (avm.getPortfolios() != null) {
				for (PortfolioValueModel p : avm.getPortfolios()) {
					for (PositionValueModel pp : p.getPositions()) {
						if (pp.getId() == id) {
							return pp;
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public PositionValueModel findByName(String name) {
		return null;
	}

	/**
	 * loads positions for a given portfolio
	 */
	public Vector<PositionValueModel> loadPortfolioPositions(
		PortfolioValueModel portfolio) throws SQLException {
		Vector<PositionValueModel> positions = new Vector<PositionValueModel>();
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		// Returns no positions for an unsaved portfolio and raises an exception instead, because
		// the query needs the portfolio's database ID.
		if (portfolio == null || !portfolio.isValid()) {
			throw new SQLException(I18n.getString("error.invalidportfolio",
				"Invalid Investment Portfolio"));
		}

		String stmt = null;
		java.sql.ResultSet rs = null;
		LoggableStatement ps = null;
		try {
			stmt = "SELECT " + getAllColumnNames() + " FROM " + getTableName();
			stmt += " WHERE PORTFOLIOID=?";
			ps = new LoggableStatement(moneyView, stmt
				);
			ps.setLong(1, portfolio.getId());
			ps.executeQuery();
			rs = ps.getResultSet();
			while (rs.next()) {
				PositionDomainModel pdm = loadRS(portfolio, rs);
				// Rows that do not load into a valid domain model are left out of the result
				// instead of raising an exception.
				if (pdm != null && pdm.isValid()) {
					// Each loaded domain model is wrapped in a value model with its parent set to
					// the portfolio passed in, so the returned positions share that portfolio
					// instance.
					PositionValueModel pvm = new PositionValueModel(pdm, false);
					pvm.setParentPortfolio(portfolio);
					positions.add(pvm);
				}
			}
		}
		catch (SQLException sqe) {
			SQLUtil.rethrowException(sqe, ps);
		}
		finally {
			if (rs != null) {
				try {
					rs.close();
				}
				catch (SQLException e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				}
				catch (SQLException e) {
				}
			}
		}
		return positions;
	}

	/**
	 * update the price of the security on this position from the unit price of the given
	 * transaction, moving or adding the quote for the trade date as needed. Cash transactions
	 * have no price and are skipped.
	 */
	public void updateSecurityQuote(
		InvestmentTransactionValueModel investmentTransaction)
		throws SQLException {
		// Cash transaction types carry no unit price, so they leave the quotes untouched.
		if (!InvestmentTransactionType
			.isInvestmentCashTransactionType(investmentTransaction
				.getTransactionType())) {

			// Worked out before any quote changes: if the security had no quote at all, the
			// position's values were computed without a price and must be saved again once a quote
			// exists.
			boolean needToRecalcPosition = position.getSecurity()
				.getLatestQuote() == null;

			// When the transaction had recorded its quote on a business date other than the trade
			// date (for example after the trade date was edited), the old quote is deleted and the
			// quote date follows the trade date.
			if (investmentTransaction.getDateQuote() != null
				&& DateUtil.compareBusinessDate(investmentTransaction
					.getDateQuote(), investmentTransaction.getDateTrade()) != 0) {
				removeSecurityQuote(investmentTransaction.getDateQuote());
				investmentTransaction.setDateQuote(investmentTransaction
					.getDateTrade());
			}
			QuoteDomainModel latestQuote = position.getSecurity()
				.getLatestQuoteByDay(investmentTransaction.getDateTrade());

			// no quote for the trade date yet, create a new one
			if (latestQuote == null) {
				// The new quote has ID -1 and the trade date; it is only persisted below if its
				// close differs from the transaction's unit price.
				latestQuote = new QuoteDomainModel(position.getSecurity(), -1L);
				latestQuote.setDate(investmentTransaction.getDateTrade());
			}

			if (latestQuote != null) {
				if (latestQuote.getSecurity() == null) {
					latestQuote.setSecurity(position.getSecurity());
				}

				// only save the quote if the price differs from the transaction's
				if (MathUtil.fastMoneyRound(latestQuote.getDayClose()) != MathUtil
					.fastMoneyRound(investmentTransaction.getUnitPrice())) {
					latestQuote.setDayClose(new Float(investmentTransaction
						.getUnitPrice()));
					latestQuote.setDayOpen(new Float(investmentTransaction
						.getUnitPrice()));
					quoteDAO.setQuote(latestQuote);
					quoteDAO.persist(true);
					position.getSecurity().recalculateTickerValues();
				}

				if (needToRecalcPosition) {
					// the security had no quote before, so the position has
					// to be recalculated with the new one
					persist(true);
				}
			}
		}
	}

	/**
	 * remove the security quote for the given day and recalculate the security's ticker values.
	 */
	public void removeSecurityQuote(Date date) throws SQLException {
		QuoteDomainModel latestQuote = position.getSecurity()
			.getLatestQuoteByDay(date);
		if (latestQuote == null) {
			return;
		}
		else {
			quoteDAO.setQuote(latestQuote);
			quoteDAO.delete();
			position.getSecurity().recalculateTickerValues();
		}
	}

	/**
	 * The position parameter shadows the field; setPosition then copies it into the field, which
	 * persist and persistTransaction use. Saves the security, then the position, then optionally
	 * each of its transactions.
	 */
	public void persistPosition(PositionValueModel position, ImportSettings is,
		boolean persistTransactions) throws SQLException {

		// if the security is invalid or not a favorite, persist it as a
		// favorite first
		if (!position.getSecurity().isValid()
			|| !position.getSecurity().isFavorite()) {
			securityDAO.setSecurity(position.getSecurity());
			securityDAO.setImportSettings(is);
			securityDAO.getSecurity().setFavorite(true);
			position.setSecurity((SecurityValueModel) securityDAO.persist());
		}
		setPosition(position);
		setImportSettings(is);
		// Saving the position here gives it an ID before any transaction is saved with it as
		// parent.
		position = persist(true);

		// now add in the transactions for this
		if (persistTransactions) {
			for (InvestmentTransactionValueModel itvm : position
				.getTransactions()) {
				persistTransaction(position, itvm, is);
			}
			// Each transaction is saved with persist(false), so the position is saved once more
			// after the loop to recompute the account balances once for all of them.
			persist(true);
		}
	}

	private void persistTransaction(PositionValueModel position,
		InvestmentTransactionValueModel itvm, ImportSettings is)
		throws SQLException {
		InvestmentTransactionDAO investmentTransactionDAO = new InvestmentTransactionDAO(
			moneyView);
		// The transaction is pointed at the position first, because the linked-transaction step
		// below reads the account through it.
		itvm.setParentPosition(position);

		if (itvm.getLinkedTransaction() != null) {
			// A linked transaction takes the ID of the account that owns this position's portfolio
			// as its left account.
			itvm.getLinkedTransaction().setLeftAccount(
				itvm.getParentPosition().getParentPortfolio()
					.getParentAccount().getId());
		}

		investmentTransactionDAO.setInvestmentTransaction(itvm);
		investmentTransactionDAO.setImportSettings(is);
		investmentTransactionDAO.persist(false);
	}

	/**
	 * merges the security passed in to 'src' to the security passed in to 'dest'
	 */
	public int mergeSecurities(SecurityValueModel src, SecurityValueModel dest)
		throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		int rowsInserted = 0;
		LoggableStatement ps = null;
		String stmnt = "UPDATE " + new PositionDAO(moneyView).getTableName();
		stmnt += " SET secid=?, MDATE=CURRENT_TIMESTAMP";
		stmnt += " WHERE secid=?";
		ps = new LoggableStatement(moneyView, stmnt
			);
		ps.setLong(1, dest.getId());
		ps.setLong(2, src.getId());
		rowsInserted = ps.executeUpdate();
		moneyView.getDBView().getConnection().commit();
		return rowsInserted;
	}

	/**
	 * moves positions from one investment portfolio to another
	 */
	public int movePositions(PortfolioValueModel src, PortfolioValueModel dest,
		PositionValueModel pvm) throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		if (src == null || dest == null || pvm == null) {
			return 0;
		}
		int rowsInserted = 0;
		LoggableStatement ps = null;
		String stmnt = "UPDATE " + new PositionDAO(moneyView).getTableName();
		stmnt += " SET PORTFOLIOID=?, MDATE=CURRENT_TIMESTAMP";
		stmnt += " WHERE PORTFOLIOID=? and id=?";
		ps = new LoggableStatement(moneyView, stmnt
			);
		ps.setLong(1, dest.getId());
		ps.setLong(2, src.getId());
		ps.setLong(3, pvm.getId());
		rowsInserted = ps.executeUpdate();
		moneyView.getDBView().getConnection().commit();

		// update the in-memory portfolios to agree with the move
		src.removePosition(pvm);
		dest.addPosition(pvm);
		pvm.setParentPortfolio(dest);

		// only update the cached account of the dest.
		CachedAccounts.getInstance(moneyView).set(dest.getParentAccount());

		return rowsInserted;
	}

	@Override
	public void clearInMemoryCaches() {
	}

	/**
	 * Deletes the position's transactions, its security and then the position itself, in that
	 * order, so that the dependent-transaction check in delete can find none.
	 */
	public void deletePosition(PositionValueModel position) throws SQLException {
		InvestmentTransactionDAO investmentTransactionDAO = new InvestmentTransactionDAO(
			moneyView);
		// Delete the transactions.
		for (InvestmentTransactionValueModel itvm : (Vector<InvestmentTransactionValueModel>) position
			.getTransactions().clone()) {
			if (itvm.isValid()) {
				investmentTransactionDAO.setInvestmentTransaction(itvm);
				investmentTransactionDAO.delete();
			}
		}

		// This deletes the security record itself, not just the link to it.
		if (position.getSecurity().isValid()) {
			SecurityDAO securityDAO = new SecurityDAO(moneyView, position.getSecurity());
			securityDAO.delete();
		}

		// delete() still performs the dependent-transaction count, so the row stays when any
		// stored transaction of the position remains.
		if (position.isValid()) {
			setPosition(position);
			delete();
		}
	}

	/**
	 * Deletes every position row of the portfolio together with its transactions, by ID, without
	 * going through the in-memory models, recalculation or the account cache. A null portfolio ID
	 * does nothing.
	 */
	public void deletePositions(Long portfolioId) throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		if (portfolioId == null) {
			return;
		}
		String stmt = null;
		java.sql.ResultSet rs = null;
		LoggableStatement ps = null;
		ArrayList<Long> positionIds = new ArrayList<Long>();
		// The IDs are all collected first, and the result set is closed before any delete is run.
		try {
			// collect the ids of all positions in the portfolio
			stmt = "SELECT ID FROM " + getTableName();
			stmt += " WHERE PORTFOLIOID=?";
			ps = new LoggableStatement(moneyView, stmt
				);
			ps.setLong(1, portfolioId);
			ps.executeQuery();
			rs = ps.getResultSet();
			if (rs != null) {
				while (rs.next()) {
					positionIds.add(rs.getLong(1));
				}
			}
		}
		catch (SQLException sqe) {
			rethrowException(sqe, ps);
		}
		finally {
			if (rs != null) {
				try {
					rs.close();
				}
				catch (SQLException e) {
				}
			}
		}
		// For each position, its transactions are removed before its row, so no transaction is
		// left pointing at a deleted position.
		for (Long positionId : positionIds) {
			InvestmentTransactionDAO investmentTransactionDAO = new InvestmentTransactionDAO(
				moneyView);
			investmentTransactionDAO.deleteTransactions(positionId);
			deleteRecord(positionId);
		}
	}

	public PositionValueModel findAndLoadPositionById(Long parentPositionId)
		throws SQLException {
		// Null and -1 (the unsaved marker) return null before the database state is even checked.
		if (parentPositionId == null || parentPositionId == -1L) {
			return null;
		}
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		java.sql.ResultSet rs = null;
		StringBuffer stmt = new StringBuffer();
		LoggableStatement ls = null;
		try {
			// The ID is a Long, so appending it puts only a number into the SQL text. The column
			// order comes from getAllColumnNames, which loadRS relies on.
			stmt.append(" select ").append(getAllColumnNames())
				.append("  from ").append(getTableName()).append(
					" WHERE id=").append(parentPositionId);
			ls = new LoggableStatement(moneyView, stmt.toString()
				);
			ls.executeQuery();
			rs = ls.getResultSet();
			if (rs != null && rs.next()) {
				// Passing null to loadRS makes it load the parent portfolio from the database.
				// Only the first row is used, and null is returned when no row has that ID.
				return new PositionValueModel(loadRS(null, rs), false);
			}
		}
		catch (SQLException sqle) {
			SQLUtil.rethrowException(sqle);
		}
		finally {
			if (rs != null) {
				try {
					rs.close();
				}
				catch (SQLException e) {
				}
			}
			if (ls != null) {
				try {
					ls.close();
				}
				catch (SQLException e) {
				}
			}
		}
		return null;
	}
}
