/*
 * Stores one investment position in the MMY_POSITION table and reads positions back, keeping the
 * in-memory portfolio, the account and the CachedAccounts copy in step. An instance works on the
 * position held in its field: persist validates it, recalculates totals, then inserts or updates
 * the row and refreshes the parent portfolio and, optionally, the account balances. Prepared
 * statements are kept in a static table keyed by integer slots, so every instance shares them
 * until clearCachedPrecompiledStatements closes and drops them. findById searches only the cached
 * account tree. Static helpers repoint position rows to another security or portfolio in bulk, and
 * the quote helpers make the security's quote for a trade day match a transaction's unit price.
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
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.dao.BaseDao;
import com.talvefen.mymoney.shared.datatypes.dao.IdentifiableDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.ColorUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PositionDAO extends IdentifiableDAO implements BaseDao,
        Findable {

    /**
     * The position that persist, insert, update, delete, deleteConstrained and the quote methods
     * act on. It is set through the one-argument constructor or setPosition and must be set before
     * those calls. When it is null, persist throws and delete returns without doing anything.
     */
    PositionValueModel position;

    /**
     * Used by persistPosition to save a security that is not yet valid or not a favorite.
     */
    SecurityDAO securityDAO;
    /**
     * Writes and deletes the daily quotes changed by updateSecurityQuote and removeSecurityQuote.
     */
    QuoteDAO quoteDAO;

    /**
     * A single visitor shared by all instances. It is applied to the position just before its
     * values are bound in insert and update, so any change it makes is what gets stored.
     */
    static PositionVisitor visitor = new PositionVisitor();

    static String TABLENAME = "MMY_POSITION";

    /*
     * Column names from the table MMY_POSITION
     */
    static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();

    /*
     * The prepared statements are cached. This way the structural elements of
     * the query do not need to be parsed every time the statement is executed
     */
    static Hashtable<Integer, LoggableStatement> precompiledStatements = new Hashtable<Integer, LoggableStatement>();

    /**
     * Calls the no-argument constructor first, so the column map and helper DAOs are ready before
     * the position is attached.
     */
    public PositionDAO(PositionValueModel pvm) {
        this();
        this.position = pvm;
    }

    /**
     * Every construction puts the same 24 entries back into the shared static map under keys 0 to
     * 23. loadRS reads the same fields, in this order, at offset+1 through offset+24.
     */
    public PositionDAO() {
        // columns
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

        // Each instance gets its own helper DAOs. Only the statement cache and column map are
        // static.
        securityDAO = new SecurityDAO();
        quoteDAO = new QuoteDAO();
    }

    public String getTableName() {
        return TABLENAME;
    }

    @Override
    public Hashtable<Integer, String> getTableColumns() {
        // Returns the static map itself, so a caller that changes it affects every instance.
        return PositionDAO.columns;
    }

    public Hashtable<Integer, LoggableStatement> getPrecompiledStatements() {
        // Slots in use here are 2 for insert, 3 for update, 39 for the dependency count, 41 for
        // the portfolio load, 45 for the security merge and 46 for the portfolio move.
        return PositionDAO.precompiledStatements;
    }

    public PositionValueModel persist() throws SQLException {
        // With false, the parent account's balances are neither recalculated nor written back to
        // CachedAccounts.
        return persist(false);
    }

    /**
     * This method "persists" the current Position value object using the instance
     * variable.
     * 
     * @returns PositionValueModel
     */
    public PositionValueModel persist(boolean updateDependencies) throws SQLException {
        // The checks run in this order: database open, position present, valid parent portfolio,
        // valid security. Each failure throws before anything is written.
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        if (position == null) {
            throw new SQLException(I18n
                    .getString("error.internalerror", "Internal Error"));
        }

        if (position.getParentPortfolio() == null
                || !position.getParentPortfolio().isValid()) {
            throw new SQLException(I18n.getString("error.invalidportfolio",
                    "Invalid Investment Portfolio"));
        }

        if (position.getSecurity() == null || !position.getSecurity().isValid()) {
            throw new SQLException(I18n.getString("error.invalidsecurity",
                    "Invalid Financial Instrument (Security)"));
        }
        
        // Totals are recalculated before the row is written, so the stored market value, gain and
        // balance columns reflect the current transactions.
        position.recalcTotal();
        

        // An id of -1 means the position was never stored. A positive id whose row no longer
        // exists is also inserted, and insert then replaces it with the new generated key. For
        // example, a position with id 57 and no row 57 ends up with whatever key the database
        // hands out.
        if (position.getId() == -1) {
            insert();
        } else {
            if (this.recordExistsById(position.getId())) {
                update();
            }
            else {
                insert();
            }
        }

        // make sure that we update the cache, especially as one of the position value
        // models have been updated
        position.getParentPortfolio().updatePosition(position);

        // Only when dependencies are requested is the account's balance recalculated and the
        // account put back into CachedAccounts. Callers such as delete and movePositions do this
        // themselves.
        if (updateDependencies) {
            position.getParentPortfolio().getParentAccount().recalculateBalances();

            CachedAccounts.getInstance().set(position.getParentPortfolio().getParentAccount());
        }

        // This is the same object that was passed in, with its id replaced if a new row was
        // inserted.
        return position;
    }

    /**
     * This method inserts the current Position value object onto the database.
     * 
     * @returns PositionValueModel
     */
    public PositionValueModel insert() throws SQLException {
        // insert does not check position for null or validity. persist performs those checks
        // before calling it.
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        LoggableStatement ps = null;
        ResultSet rs = null;

        try {
            // Slot 2 is prepared once with RETURN_GENERATED_KEYS so the new ID can be read back.
            // CDATE and MDATE take CURRENT_TIMESTAMP in SQL, leaving 21 bound parameters.
            ps = (LoggableStatement) PositionDAO.precompiledStatements.get(2);
            if (ps == null) {
                String stmnt = "INSERT INTO " + getTableName();
                stmnt += " (MARGINTYPE,SECID,PORTFOLIOID,COMMENTS,POSITIONTYPE,BGCOLOR,FGCOLOR,OPTIONCOVERTYPE,FUNDINGSOURCE,UNITS,UNITPRICE,UNITSSTREET,UNITSUSER,MARKETVALUE,DATEPRICEOF,GAIN,UNREALIZEDGAIN,REALIZEDGAIN,RUNNINGBALANCE,RETURNRATE,AVERAGECOSTBASIS,CDATE,MDATE)";
                stmnt += " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";

                ps = new LoggableStatement(
                        DBConnector.getInstance().getConnection(), stmnt,
                        Statement.RETURN_GENERATED_KEYS);
                PositionDAO.precompiledStatements.put(2, ps);
            }

            visitor.visit(position);

            // Parameter indexes 1 to 21 follow the column list of the INSERT exactly. The SQLUtil
            // setters bind enums, referenced ids, colors and dates.
            SQLUtil.safePersistEnumSet(ps, 1, position.getMarginType());
            SQLUtil.safeIDSet(ps, 2, position.getSecurity());
            SQLUtil.safeIDSet(ps, 3, position.getParentPortfolio());
            ps.setString(4, position.getComments());
            SQLUtil.safePersistEnumSet(ps, 5, position.getPositionType());
            SQLUtil.safeColorSet(ps, 6, position.getBackgroundColor());
            SQLUtil.safeColorSet(ps, 7, position.getForegroundColor());
            SQLUtil.safePersistEnumSet(ps, 8, position.getOptionCoverType());
            SQLUtil.safePersistEnumSet(ps, 9, position.getFundingSource());
            ps.setDouble(10, position.getUnits());
            ps.setDouble(11, position.getUnitPrice());
            ps.setDouble(12, position.getUnitsStreet());
            ps.setDouble(13, position.getUnitsUser());
            ps.setDouble(14, position.getMarketValue());
            SQLUtil.safeDateSet(ps, 15, position.getDatePriceOf());
            ps.setDouble(16, position.getGain());
            ps.setDouble(17, position.getUnrealizedGain());
            ps.setDouble(18, position.getRealizedGain());
            ps.setDouble(19, position.getRunningBalance());
            ps.setDouble(20, position.getReturnRate());
            ps.setDouble(21, position.getAverageCostBasis());

            // The commit on the next line runs before the row count is checked. A count other than
            // 1 is therefore reported only after the data is committed.
            int rowsInserted = ps.executeUpdate();

            // Commit the data
            DBConnector.getInstance().getConnection().commit();

            // Make sure there is only one record inserted. Not more, not less
            if (rowsInserted != 1) {
                throw new SQLException(I18n.getString("error.unabletosave",
                        "Unable to save data"));
            }

            // -1 stays as the marker for "no key returned". It is treated as a failed save, just
            // like a wrong row count.
            long id = -1;
            rs = ps.getGeneratedKeys();

            if (rs != null && rs.next()) {
                id = rs.getLong(1);
            }

            if (id == -1) {
                throw new SQLException(I18n.getString("error.unabletosave",
                        "Unable to save data"));
            }

            // The id is set only after a key was read. persist and any later update therefore
            // address the new row.
            position.setId(id);
        } catch (SQLException sqe) {

            rethrowException(sqe);
        }

        return position;
    }

    /**
     * This method updates the Position record using the variable in memory
     * 
     * @returns PositionValueModel
     */
    public PositionValueModel update() throws SQLException {
        // update binds the same 21 values in the same order as insert, then adds the id as
        // parameter 22 for the WHERE clause.
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        LoggableStatement ps = null;
        try {
            // Slot 3 refreshes MDATE but never touches CDATE, so the creation time set by insert
            // is kept.
            ps = (LoggableStatement) PositionDAO.precompiledStatements.get(3);
            if (ps == null) {
                String stmnt = "UPDATE " + getTableName();
                stmnt += " SET MARGINTYPE=?,SECID=?,PORTFOLIOID=?,COMMENTS=?,POSITIONTYPE=?,BGCOLOR=?,FGCOLOR=?,OPTIONCOVERTYPE=?,FUNDINGSOURCE=?,UNITS=?,UNITPRICE=?,UNITSSTREET=?,UNITSUSER=?,MARKETVALUE=?,DATEPRICEOF=?,GAIN=?,UNREALIZEDGAIN=?,REALIZEDGAIN=?,RUNNINGBALANCE=?,RETURNRATE=?,AVERAGECOSTBASIS=?,MDATE=CURRENT_TIMESTAMP";

                stmnt += " WHERE id=?";

                ps = new LoggableStatement(
                        DBConnector.getInstance().getConnection(), stmnt);
                PositionDAO.precompiledStatements.put(3, ps);
            }

            visitor.visit(position);

            SQLUtil.safePersistEnumSet(ps, 1, position.getMarginType());
            SQLUtil.safeIDSet(ps, 2, position.getSecurity());
            SQLUtil.safeIDSet(ps, 3, position.getParentPortfolio());
            ps.setString(4, position.getComments());
            SQLUtil.safePersistEnumSet(ps, 5, position.getPositionType());
            SQLUtil.safeColorSet(ps, 6, position.getBackgroundColor());
            SQLUtil.safeColorSet(ps, 7, position.getForegroundColor());
            SQLUtil.safePersistEnumSet(ps, 8, position.getOptionCoverType());
            SQLUtil.safePersistEnumSet(ps, 9, position.getFundingSource());
            ps.setDouble(10, position.getUnits());
            ps.setDouble(11, position.getUnitPrice());
            ps.setDouble(12, position.getUnitsStreet());
            ps.setDouble(13, position.getUnitsUser());
            ps.setDouble(14, position.getMarketValue());
            SQLUtil.safeDateSet(ps, 15, position.getDatePriceOf());
            ps.setDouble(16, position.getGain());
            ps.setDouble(17, position.getUnrealizedGain());
            ps.setDouble(18, position.getRealizedGain());
            ps.setDouble(19, position.getRunningBalance());
            ps.setDouble(20, position.getReturnRate());
            ps.setDouble(21, position.getAverageCostBasis());
            ps.setLong(22, position.getId());

            // The update matches at most one row by id. A result of 0, for example when the row
            // was deleted meanwhile, is turned into the "unable to save" error after the commit.
            long rowsInserted = ps.executeUpdate();
            DBConnector.getInstance().getConnection().commit();

            if (rowsInserted != 1) {
                throw new SQLException(I18n.getString("error.unabletosave",
                        "Unable to save data"));
            }

        } catch (SQLException sqe) {

            rethrowException(sqe);
        }

        return position;
    }

    /**
     * Builds a domain model from the current row, reading position columns starting after offset,
     * so the same code can read a row whose position fields begin at any column. With offset 0, ID
     * is column 1 and AVERAGECOSTBASIS is column 24. It returns null for a null result set.
     */
    public static PositionDomainModel loadRS(int offset, ResultSet rs) throws SQLException {
        if (rs == null) {
            return null;
        }
        PositionDomainModel pdm = new PositionDomainModel(
                rs.getLong(offset + 1));
        pdm.setCreatedDate(rs.getDate(offset + 2));
        pdm.setModifiedDate(rs.getDate(offset + 3));

        pdm.setMarginType(InvestmentAccountCashType
                .map(rs.getInt(offset + 4)));
        // Each row triggers fresh SecurityDAO and PortfolioDAO lookups by id to attach the
        // referenced security and parent portfolio objects.
        SecurityValueModel svm = new SecurityDAO()
                .findById(SQLUtil.RSResultToID(rs.getLong(offset + 5)));
        pdm.setSecurity(svm);
        PortfolioValueModel pvm = new PortfolioDAO()
                .findById(SQLUtil.RSResultToID(rs.getLong(offset + 6)));
        pdm.setParentPortfolio(pvm);
        // Comments pass through makeSafeString, and the two color columns are parsed from RGB
        // strings.
        pdm.setComments(StringUtils.makeSafeString(rs.getString(offset + 7)));
        pdm.setPositionType(PositionType.map(rs.getInt(offset + 8)));
        pdm.setBackgroundColor(ColorUtil.fromRGBString(rs.getString(offset + 9)));
        pdm.setForegroundColor(ColorUtil.fromRGBString(rs.getString(offset + 10)));
        pdm.setOptionCoverType(InvestmentOptionCoverType.map(rs.getInt(offset + 11)));
        pdm.setFundingSource(InvestmentAccountFundingSourceType.map(rs.getInt(offset + 12)));
        pdm.setUnits(rs.getDouble(offset + 13));
        pdm.setUnitPrice(rs.getDouble(offset + 14));
        pdm.setUnitsStreet(rs.getDouble(offset + 15));
        pdm.setUnitsUser(rs.getDouble(offset + 16));
        pdm.setMarketValue(rs.getDouble(offset + 17));
        // The price date is converted from the SQL date type to a java.util.Date before it is
        // stored on the model.
        pdm.setDatePriceOf(SQLUtil.toJavaDate(rs.getDate(offset + 18)));
        pdm.setGain(rs.getDouble(offset + 19));
        pdm.setUnrealizedGain(rs.getDouble(offset + 20));
        pdm.setRealizedGain(rs.getDouble(offset + 21));
        pdm.setRunningBalance(rs.getDouble(offset + 22));
        pdm.setReturnRate(rs.getDouble(offset + 23));
        pdm.setAverageCostBasis(rs.getDouble(offset + 24));

        return pdm;
    }

    /**
     * This method deletes the current Position object if no transactions
     * depend on it.
     */
    @Override
    public void delete() throws SQLException {
        // Deletion goes through the shared validity rules: a closed database throws, a missing
        // position is a silent no-op, and an invalid position throws an internal error.
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        if (position == null) {
            return;
        }

        if (!position.isValid()) {
            throw new SQLException(I18n
                    .getString("error.internalerror", "Internal Error"));
        }

        // check child records for constraints
        if (deleteConstrained() == 0) {
            // This point is reached only when no investment transaction references the position.
            // Otherwise delete returns without removing anything or reporting it. After the row is
            // removed, the position leaves the portfolio's list, and the portfolio total, the
            // account balances and the CachedAccounts entry are refreshed in that order.
            deleteRecord(position);

            PortfolioValueModel portfolio = position.getParentPortfolio();
            portfolio.removePosition(this.position);

            portfolio.recalcTotal();
            portfolio.getParentAccount().recalculateBalances();

            CachedAccounts.getInstance().set(
                    portfolio.getParentAccount());
        }
    }

    /**
     * Counts the rows in the investment transaction table whose positionId equals the current
     * position's id, using cached slot 39. It returns 0 when the query yields no row, and delete
     * treats that as permission to remove.
     */
    public int deleteConstrained() throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        String stmt = null;
        ResultSet rs = null;
        LoggableStatement ps = null;
        int dependentRecords = 0;

        try {
            ps = (LoggableStatement) PositionDAO.precompiledStatements.get(39);
            if (ps == null) {
                stmt = "SELECT COUNT(ID) FROM "
                        + new InvestmentTransactionDAO().getTableName();
                stmt += " WHERE positionId=?";

                ps = new LoggableStatement(
                        DBConnector.getInstance().getConnection(), stmt);
                PositionDAO.precompiledStatements.put(39, ps);
            }

            ps.setLong(1, position.getId());
            ps.executeQuery();

            rs = ps.getResultSet();
            if (rs.next()) {
                dependentRecords = rs.getInt(1);
            }

        } catch (SQLException sqe) {
            // Simply hand this off to the error handler
            rethrowException(sqe, ps);
        } finally {
            // Only the result set is closed here. The prepared statement stays open in the cache
            // for the next call.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqe2) {
                }
            }
        }

        return dependentRecords;
    }

    /**
     * @return Returns the position.
     */
    public PositionValueModel getPosition() {
        return position;
    }

    /**
     * @param position The position to set.
     */
    public void setPosition(PositionValueModel position) {
        this.position = position;
    }

    @Override
    public PositionValueModel findById(long id) {
        // Searches only the in-memory account tree from CachedAccounts, never the database, and
        // returns the first position with a matching id. Accounts without a portfolio list are
        // skipped. A position that is not cached gives null.
        for (AccountValueModel avm : CachedAccounts.getInstance().getCachedData()) {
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

    @Override
    public void clearCachedPrecompiledStatements() {
        LoggableStatement ls;
        // Closes every cached statement and then empties the map, so the next call of any method
        // here prepares its statement again. Close failures are ignored so that one bad statement
        // does not stop the others from closing.
        Enumeration<Integer> keys = PositionDAO.precompiledStatements.keys();

        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            ls = PositionDAO.precompiledStatements.get(key);
            try {
                if (ls != null && !ls.isClosed()) {
                    ls.close();
                }
            } catch (SQLException sqe) {
            }
            ls = null;
        }

        PositionDAO.precompiledStatements.clear();
    }

    /**
     * @return This method returns a vector of PositionValueModel objects for
     *         the specified portfolio.
     */
    public Vector<PositionValueModel> loadPortfolioPositions(PortfolioValueModel portfolio) throws SQLException {
        // The vector stays empty when the portfolio has no position rows.
        Vector<PositionValueModel> positions = new Vector<PositionValueModel>();

        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        // The portfolio must be valid, because its id is the only filter of the query.
        if (portfolio == null || !portfolio.isValid()) {
            throw new SQLException(I18n.getString("error.invalidportfolio",
                    "Invalid Investment Portfolio"));
        }

        String stmt = null;
        ResultSet rs = null;
        LoggableStatement ps = null;

        try {
            // Slot 41 selects all columns, and loadRS reads them from offset 0.
            ps = (LoggableStatement) PositionDAO.precompiledStatements.get(41);

            if (ps == null) {
                stmt = "SELECT " + getAllColumnNames() + " FROM "
                        + this.getTableName();
                stmt += " WHERE PORTFOLIOID=?";

                ps = new LoggableStatement(
                        DBConnector.getInstance().getConnection(), stmt);
                PositionDAO.precompiledStatements.put(41, ps);
            }

            ps.setLong(1, portfolio.getId());
            ps.executeQuery();

            rs = ps.getResultSet();
            // Rows whose domain model is not valid are skipped. Each kept row is wrapped in a
            // value model whose parent is the portfolio object passed in rather than the one
            // loadRS looked up, and its totals are recalculated before it is added.
            while (rs.next()) {
                PositionDomainModel pdm = PositionDAO.loadRS(0, rs);
                if (pdm != null && pdm.isValid()) {
                    PositionValueModel pvm = new PositionValueModel(pdm, false);
                    pvm.setParentPortfolio(portfolio);
                    pvm.recalcTotal();

                    positions.add(pvm);
                }
            }

        } catch (SQLException sqe) {
            // Simply hand this off to the error handler
            SQLUtil.rethrowException(sqe, ps);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqe2) {
                }
            }
        }

        return positions;
    }

    public void updateSecurityQuote(InvestmentTransactionValueModel investmentTransaction) throws SQLException {
        // Cash-type transactions carry no security price, so they leave quotes untouched.
        if (InvestmentTransactionType.isInvestmentCashTransactionType(investmentTransaction
                .getTransactionType())) {
            return;
        }

        boolean needToRecalcPosition = false;

        // When the security had no quote at all, the position is persisted again at the end so its
        // stored values pick up the newly written price.
        if (position.getSecurity().getLatestQuote() == null) {
            needToRecalcPosition = true;
        }

        // drop a quote stored for a date other than the trade date
        if (investmentTransaction.getDateQuote() != null
                && DateUtil.compareBusinessDate(investmentTransaction
                        .getDateQuote(), investmentTransaction.getDateTrade()) != 0) {

            // A quote stored for a business date other than the trade date is deleted, and the
            // transaction's quote date is moved to the trade date. For example, a quote date of 3
            // March with a trade on 5 March removes the 3 March quote and sets the quote date to 5
            // March.
            removeSecurityQuote(investmentTransaction.getDateQuote());
            investmentTransaction.setDateQuote(investmentTransaction
                    .getDateTrade());
        }

        QuoteDomainModel latestQuote = position.getSecurity()
                .getLatestQuoteByDay(investmentTransaction.getDateTrade());
        if (latestQuote == null) {
            // When no quote exists for the trade day, a new quote is built with id -1 and dated on
            // the trade day, so the later persist stores it as a new record.
            latestQuote = new QuoteDomainModel(position.getSecurity(), -1L);
            latestQuote.setDate(investmentTransaction.getDateTrade());
        }

        if (latestQuote != null) {
            if (latestQuote.getSecurity() == null) {
                latestQuote.setSecurity(position.getSecurity());
            }

            // Both prices are compared after money rounding, so a difference that vanishes in
            // rounding writes nothing. Otherwise the day's open and close are both set to the
            // transaction's unit price, the quote is persisted, and the security's ticker values
            // are recomputed.
            if (MathUtil.fastMoneyRound(latestQuote.getDayClose()) != MathUtil
                    .fastMoneyRound(investmentTransaction.getUnitPrice())) {
                latestQuote.setDayClose(
                        new Float(investmentTransaction.getUnitPrice()));
                latestQuote.setDayOpen(
                        new Float(investmentTransaction.getUnitPrice()));
                quoteDAO.setQuote(latestQuote);
                quoteDAO.persist(true);

                position.getSecurity().recalculateTickerValues();
            }

            if (needToRecalcPosition) {
               // persist(true) also recalculates the account balances and refreshes the cached
               // account.
               this.persist(true); 
            }
        }
    }

    public void removeSecurityQuote(Date date) throws SQLException {
        // Deletes the security's quote returned for the given day, if there is one, and recomputes
        // the ticker values. When there is no quote it does nothing.
        QuoteDomainModel latestQuote = position.getSecurity()
                .getLatestQuoteByDay(date);

        if (latestQuote == null) {
            return;
        }

        quoteDAO.setQuote(latestQuote);
        quoteDAO.delete();

        position.getSecurity().recalculateTickerValues();
    }

    public void persistPosition(PositionValueModel position, ImportSettings is, boolean persistTransactions)
            throws SQLException {
        // The parameter hides the field of the same name. A security that is invalid or not a
        // favorite is marked favorite and saved with the import settings, and the position then
        // refers to the saved security.
        if (!position.getSecurity().isValid()
                || !position.getSecurity().isFavorite()) {
            // if the security is invalid or not a favorite, then save it
            // and attach it to the position
            securityDAO.setSecurity(position.getSecurity());
            securityDAO.setImportSettings(is);
            securityDAO.getSecurity().setFavorite(true);

            position.setSecurity((SecurityValueModel) securityDAO.persist());
        }

        setPosition(position);
        setImportSettings(is);
        // The position is written with dependencies before its transactions, so it has a stored id
        // for them to reference.
        position = this.persist(true);

        if (persistTransactions) {
            for (InvestmentTransactionValueModel itvm : position.getTransactions()) {
                persistTransaction(position, itvm, is);
            }

            // The position is persisted again after all transactions, so recalcTotal and the
            // account balances include them.
            this.persist(true);
        }

    }
    
    public void persistTransaction(PositionValueModel position, InvestmentTransactionValueModel itvm, ImportSettings is)
            throws SQLException {
        // A new transaction DAO is created per call, and the transaction is persisted without
        // dependency updates. Callers such as persistPosition refresh the position afterwards.
        InvestmentTransactionDAO investmentTransactionDAO = new InvestmentTransactionDAO();

        itvm.setParentPosition(position);
        // A linked transaction gets the id of the account that owns this position as its left
        // account.
        if (itvm.getLinkedTransaction() != null) {
            itvm.getLinkedTransaction().setLeftAccount(
                    itvm.getParentPosition().getParentPortfolio()
                            .getParentAccount().getId());
        }

        investmentTransactionDAO.setInvestmentTransaction(itvm);
        investmentTransactionDAO.setImportSettings(is);
        investmentTransactionDAO.persist(false);        
    }

    /**
     * Repoints every position row that references the src security to dest in one statement, and
     * returns the number of rows changed. In-memory position models and caches are not touched
     * here.
     */
    public static int mergeSecurities(SecurityValueModel src, SecurityValueModel dest)
            throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        int rowsInserted = 0;

        LoggableStatement ps = null;

        ps = (LoggableStatement) PositionDAO.precompiledStatements.get(45);
        if (ps == null) {
            // A throwaway PositionDAO supplies the table name. Constructing it also refills the
            // column map and creates its helper DAOs.
            String stmnt = "UPDATE " + new PositionDAO().getTableName();
            stmnt += " SET secid=?, MDATE=CURRENT_TIMESTAMP";
            stmnt += " WHERE secid=?";

            ps = new LoggableStatement(
                    DBConnector.getInstance().getConnection(), stmnt);
            PositionDAO.precompiledStatements.put(45, ps);
        }

        ps.setLong(1, dest.getId());
        ps.setLong(2, src.getId());

        rowsInserted = ps.executeUpdate();

        // Commit the data
        DBConnector.getInstance().getConnection().commit();

        return rowsInserted;
    }

    /**
     * Moves one position by changing its portfolio id. The WHERE clause matches only while the row
     * still belongs to src, and any null argument returns 0 without touching the database.
     */
    public static int movePositions(PortfolioValueModel src, PortfolioValueModel dest,
            PositionValueModel pvm) throws SQLException {
        // A move is actually an update of the portfolio ID

        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        if (src == null || dest == null || pvm == null) {
            return 0;
        }

        int rowsInserted = 0;

        LoggableStatement ps = null;

        ps = (LoggableStatement) PositionDAO.precompiledStatements.get(46);
        if (ps == null) {
            String stmnt = "UPDATE " + new PositionDAO().getTableName();
            stmnt += " SET PORTFOLIOID=?, MDATE=CURRENT_TIMESTAMP";
            stmnt += " WHERE PORTFOLIOID=? and id=?";

            ps = new LoggableStatement(
                    DBConnector.getInstance().getConnection(), stmnt);
            PositionDAO.precompiledStatements.put(46, ps);
        }

        ps.setLong(1, dest.getId());
        ps.setLong(2, src.getId());
        ps.setLong(3, pvm.getId());

        rowsInserted = ps.executeUpdate();

        // Commit the data
        DBConnector.getInstance().getConnection().commit();

        // The in-memory lists and the parent link are updated after the commit, whatever count the
        // update returned. That count is what the caller receives.
        src.removePosition(pvm);
        dest.addPosition(pvm);
        pvm.setParentPortfolio(dest);

        // Only the destination account is written back to CachedAccounts.
        CachedAccounts.getInstance().set(dest.getParentAccount());

        return rowsInserted;
    }

    @Override
    public void clearInMemoryCaches() {
        // This class keeps no in-memory data cache of its own. Prepared statements are released
        // through clearCachedPrecompiledStatements instead.
        return;
    }
}
