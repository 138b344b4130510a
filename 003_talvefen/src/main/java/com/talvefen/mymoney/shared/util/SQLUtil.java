package com.talvefen.mymoney.shared.util;

import com.talvefen.invest.shared.datatypes.domain.dao.InvestmentTransactionDAO;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;
import com.talvefen.mymoney.shared.datatypes.dao.TransactionDAO;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Currency;
import java.util.Date;
import java.util.Vector;

public class SQLUtil {

    /**
     * Dumps the whole result set as pipe-separated text with a header row, moving the cursor to
     * the end; callers cannot read the rows again afterwards.
     */
    public static String ResultSetToString(ResultSet rs) throws SQLException {
        StringBuffer sb = new StringBuffer();
        ResultSetMetaData rsmd = rs.getMetaData();
        int numCols = rsmd.getColumnCount();
        sb.append("\n");
        int i;

        //get columnlables
        for (i=1; i<=numCols; i++) {
            if (i > 1) sb.append("|");
            sb.append(rsmd.getColumnLabel(i));
        }
        sb.append("\n");
        sb.append("--------------------------------------------------");
        sb.append("\n");
        while (rs.next()) {
            for (i=1; i<=numCols; i++) {
                if (i > 1) sb.append("|");
                sb.append(rs.getString(i));
            }
            sb.append("\n");
            sb.append("--------------------------------------------------");
            sb.append("\n");
        }
        return sb.toString();
    }

    public static Long RSResultToID(long result) {
        Long id = -1L;

            // 0 and -1 both map to the -1 "no id" value; any other result is returned as the id.
            if ((result == 0) || (result == -1)) return id;

            return result;

    }

    public static void safeIDSet(PreparedStatement ps, int column, Identifiable obj) throws SQLException {
        if (obj != null && obj.isValid()) {
            ps.setLong(column, obj.getId());
        } else {
            ps.setNull(column, java.sql.Types.BIGINT);
        }
    }

    /** Check if this ID should be deleted or updated, and if not, use a prepared statement to set the ID into the SQL.
     *
     * @param ps
     * @param column Which column to update
     * @param id ID of the object that we want to check. If not valid (-1), then set the value as null
     */
    public static void safeIDSet(PreparedStatement ps, int column, Long id) throws SQLException {
        // -1 is the invalid-id marker and is written as SQL NULL, the same as null.
        if (id != null && id != -1) {
            ps.setLong(column, id);
        } else {
            ps.setNull(column, java.sql.Types.BIGINT);
        }
    }

    public static void safeColorSet(PreparedStatement ps, int column, Color c) throws SQLException {
        if (c != null) {
            ps.setString(column, ColorUtil.toRGBString(c));
        } else {
            ps.setNull(column, java.sql.Types.VARCHAR);
        }
    }

    public static void safeCurrencySet(PreparedStatement ps, int column, Currency c) throws SQLException {
        if (c != null) {
            ps.setString(column, c.getCurrencyCode());
        } else {
            ps.setNull(column, java.sql.Types.VARCHAR);
        }
    }

    public static void safePersistEnumSet(PreparedStatement ps, int column, PersistedEnum c) throws SQLException {
        if (c != null) {
            // getState() is narrowed to short, so values outside the short range wrap.
            ps.setShort(column, new Integer(c.getState()).shortValue());
        } else {
            ps.setNull(column, java.sql.Types.SMALLINT);
        }
    }

    public static void safeRangedIDSet(PreparedStatement ps, int column, Identifiable obj, int offset) throws SQLException {
        // Ids at or below offset are written as NULL, just like a missing or invalid object.
        if (obj != null && obj.isValid() && obj.getId() > offset) {
            ps.setLong(column, obj.getId());
        } else {
            ps.setNull(column, java.sql.Types.BIGINT);
        }
    }

    public static String printSQLWarnings(SQLWarning warn) throws SQLException {
        StringBuffer sb = new StringBuffer();

        if (warn != null) {
            sb.append("\n *** SQL Warning ***\n");

            while (warn != null) {
                // No separator between fields, so the three parts run together on one line per
                // warning.
                sb.append("SQLState: " + warn.getSQLState());
                sb.append("Message:  " + warn.getMessage());
                sb.append("ErrorCode:   " + warn.getErrorCode());
                sb.append("\n");

                warn = warn.getNextWarning();
            }
        }

        return sb.toString();
    }

    public static String printSQLExceptions(SQLException ex) {
        StringBuffer sb = new StringBuffer();

        if (ex != null) {
            sb.append("\n*** SQL Exception ***\n");

            while (ex != null) {
                sb.append("SQLState: " + ex.getSQLState());
                sb.append("Message:  " + ex.getMessage());
                sb.append("ErrorCode:   " + ex.getErrorCode());
                sb.append("\n");

                ex = ex.getNextException();
            }
        }

        return sb.toString();
    }

    public static String printDriverInfo(Connection con) throws SQLException {
        DatabaseMetaData dma = con.getMetaData();

        StringBuffer sb = new StringBuffer();
        sb.append("Database\t" + dma.getDatabaseProductVersion() + "\n");
        sb.append("Driver\t\t" + dma.getDriverVersion() + "\n");
        sb.append("URL\t\t" + dma.getURL() + ", " + "user '" + dma.getUserName() + "'");
        return sb.toString();
    }

    public static java.sql.Date toSqlDate(Date javaDate) {
        if (javaDate == null) {
            return null;
        } else {
            return new java.sql.Date(javaDate.getTime());

        }

    }

    public static Date toJavaDate(java.sql.Date sqlDate) {
        if (sqlDate == null) {
            return null;
        } else {
            return new Date(sqlDate.getTime());

        }

    }

    public static void safeDateSet(LoggableStatement ps, int column, Date javaDate) throws SQLException {
        if (javaDate != null) {
            ps.setDate(column, toSqlDate(javaDate));
        } else {
            ps.setNull(column, java.sql.Types.DATE);
        }

    }

    public static void safeTimeStampSet(LoggableStatement ps, int column, Date javaDate) throws SQLException {
        if (javaDate != null) {
            ps.setTimestamp(column, new Timestamp(javaDate.getTime()));
        } else {
            ps.setNull(column, java.sql.Types.TIMESTAMP);
        }

    }

    /**
     * Rethrow the exception that is passed
     * @param ex The exception that is catched
     * @throws java.sql.SQLException With the message that the exception has
     */
    public static void rethrowException(Throwable ex) throws SQLException {
        rethrowException(ex, (LoggableStatement) null);
    }

    public static void rethrowException(final Throwable ex, final LoggableStatement ps) throws SQLException {
        // When the cause is already a MoneyRuntimeException, it is rethrown with the original
        // trace and no further wrapping.
        if (ex.getCause() instanceof MoneyRuntimeException){
            SQLException sqlException = new SQLException(ex.getMessage());
            sqlException.setStackTrace(ex.getStackTrace());
            throw sqlException;
        }

        // Built only to take a stack trace from this point; the query text or message it holds is
        // not put in the thrown exception.
        final MoneyRuntimeException runtimeE =
                new MoneyRuntimeException((ps != null ? ps.getQueryString() : ex.getMessage()), ex);

        SQLException sqlException = new SQLException(ex.getMessage());
        // The trace points here, not at the original failure, and the original is not attached as
        // a cause.
        sqlException.setStackTrace(runtimeE.getStackTrace());
        throw sqlException;

    }

    /**
     * Rethrow the exception that is passed
     *
     * @param ex The exception that is catched
     * @param s  A String that give more info on what went wrong
     * @throws java.sql.SQLException Using the stackTrace from ex with the message from s
     */
    public static void rethrowException(Throwable ex, String s) throws SQLException {
        SQLException sqlException = new SQLException(s);
        sqlException.setStackTrace(ex.getStackTrace());
        
        throw sqlException;

    }

    /**
     * Rethrow the exception that is passed over
     * @param sql A String that give more info on what went wrong
     * @param ex  The exception that is catched
     * @throws java.sql.SQLException Using the stackTrace from ex with the message from sql
     */
    public static void rethrowException(String sql, Throwable ex) throws SQLException {
        SQLException sqlException = new SQLException(sql);
        sqlException.setStackTrace(ex.getStackTrace());

        throw sqlException;

    }

    /**
     * Throw a new exception describing what went wrong
     * @param sql     A String that give more info on what went wrong
     * @param details The details whose stack trace is appended to the message
     * @throws java.sql.SQLException With the message from sql followed by a stack trace carrying details
     */
    public static void rethrowException(String sql, String details) throws SQLException {
        MoneyRuntimeException runtimeE = new MoneyRuntimeException(details);
        // The trace is put into the message text, because no cause is set on the SQLException.
        runtimeE.fillInStackTrace();

        throw new SQLException(sql + "\n" + StringUtils.getStackTrace(runtimeE));
    }

    /**
     * Closes all the resources used to call a SQL statement.
     * The Connection param is not closed. Only ResultSet and Statement are closed.
     * The close is safe meaning it has it will not throw any exception.
     * The caller should throw the exception if thought to be necessary
     *
     * @param rs   The ResultSet to be closed
     * @param stmt The Statement to be closed
     */
    public static void safeCloseDBResources(ResultSet rs, Statement stmt,
            Connection con) {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e) {
                //if happens then it won't throw an exception so ignore it
            }
        }

        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e) {
                //if happens then it won't throw an exception so ignore it
            }
        }
    }

    /**
     * Closes all the resources used to call a SQL statement.
     * The close is safe meaning it has it will not throw any exception.
     * The caller should throw the exception if thought to be necessary
     *
     * @param rs   The ResultSet to be closed
     * @param stmt The Statement to be closed
     */
    public static void safeCloseDBResources(ResultSet rs, Statement stmt) {
        safeCloseDBResources(rs, stmt, null);
    }

    /**
     * Closes all the resources used to call a SQL statement.
     * The close is safe meaning it has it will not throw any exception.
     * The caller should throw the exception if thought to be necessary
     *
     * @param stmt The Statement to be closed
     */
    public static void safeCloseDBResources(Statement stmt) {
        safeCloseDBResources(null, stmt, null);
    }

    /**
     * Parse the DateRange and add it as a SQL part of the WHERE statement
     * @param date The reference date of the range
     * @param dateColumnName The column the range is applied to
     * @param dateRange The range to convert
     * @return the SQL condition, or an empty string for DateRange.ALL
     */
    public static String parseDateRanges(Date date, String dateColumnName, DateRange dateRange) {
        // Returns an empty string for ALL, so callers must add the AND or WHERE themselves only
        // when it is not empty.
        String range = "";
        if (!dateRange.equals(DateRange.ALL)) {
            DateRangeHolder rangeHolder = DateUtil.convertDateRange(date, dateRange);
            // Start and end are inserted as their string form between quotes, with both bounds
            // inclusive.
            range += dateColumnName + ">='" + rangeHolder.getRangeStart() + "'";
            range += " AND ";
            range += dateColumnName + " <='" + rangeHolder.getRangeEnd() + "' ";
        }
        return range;
    }

    /**
     * When null is passed, a local vector is filled and lost, so callers must pass their own
     * vector to get the result. The contents are always cleared first.
     */
    public static void convertToTimeSeries(MoneyView moneyView, DateRange dateRange, String dateColumnName, String totalColumnName, Vector<TimeSeriesSQLHolder> timeSeries) {
        if (timeSeries == null) {
            timeSeries = new Vector<TimeSeriesSQLHolder>();
        }
        timeSeries.removeAllElements();
        DateRangeHolder rangeHolder = null;
        //in the cases where we need to use all the order
        if (dateRange == DateRange.ALL) {
            try {
                // the span of the table whose dates are charted: the checkbook's or the investments'
                rangeHolder = dateColumnName.startsWith("mmy_transaction.") ? TransactionDAO.getTransactionDateRanges(moneyView)
                        : InvestmentTransactionDAO.getTransactionDateRanges(moneyView);
            } catch (SQLException sqle) {
                try {
                    // Used when the transaction date query fails, as a span wide enough to hold
                    // any stored date; if parsing also fails, rangeHolder stays null and the next
                    // line throws.
                    rangeHolder = new DateRangeHolder(DateUtil.convertFromExcelString("19010101"), DateUtil.convertFromExcelString("29010101"));
                } catch (ParseException pe) {
                    //ignore
                }
            }
        } else {
            rangeHolder = DateUtil.convertDateRange(new Date(), dateRange);
        }
        Date start = DateUtil.getBeginOfMonth(rangeHolder.getPrimary(), DateUtil.getMonthOfTheYear(rangeHolder.getPrimary()));
        Date end = DateUtil.getEndOfMonth(rangeHolder.getSecondary(), DateUtil.getMonthOfTheYear(rangeHolder.getSecondary()));
        //we care to know how many months we have
        int daysBetween = DateUtil.daysBetween(start, end);
        // Months are counted by calendar month, from the month of start to that of end inclusive. The
        // setScale result below is thrown away, so no rounding happens there.
        BigDecimal bd = BigDecimal.valueOf((DateUtil.getYearOfDate(end) - DateUtil.getYearOfDate(start)) * 12L + DateUtil.getMonthOfTheYear(end) - DateUtil.getMonthOfTheYear(start) + 1);
        bd.setScale(2, BigDecimal.ROUND_UP);
        long months = bd.longValue();

        //now check if the days are only 30 then we replace by days
        if (months <= 1) {
            splitSeriesByDays(start, daysBetween, dateColumnName, totalColumnName, timeSeries);
        } else if (months <= 24) {
            splitSeriesByMonth(start, months, dateColumnName, totalColumnName, timeSeries);
        } else {
            splitSeriesByYears(start, months, dateColumnName, totalColumnName, timeSeries);
        }

    }

    private static void splitSeriesByYears(Date start, long months, String dateColumnName, String totalColumnName, Vector<TimeSeriesSQLHolder> timeSeries) {
        //first get the number of years
        BigDecimal bd = BigDecimal.valueOf(DateUtil.getYearOfDate(DateUtil.getRelativeMonth(start, (int) (months - 1))) - DateUtil.getYearOfDate(start) + 1);
        bd.setScale(2, BigDecimal.ROUND_UP);
        long years = bd.longValue();
        //now we calculate group by years
        for (int i = 0; i < years; i++) {
            Date series = DateUtil.getRelativeYear(start, i);
            int year = DateUtil.getYearOfDate(series);
            String label = "" + year;
            StringBuffer sb = new StringBuffer();
            // Each column sums the absolute totals only for its year and gives 0 otherwise, with
            // the column named by its label.
            sb.append(" CASE WHEN YEAR(").append(dateColumnName).append(")=");
            sb.append(year);
            sb.append(" THEN SUM(ABS(").append(totalColumnName);
            sb.append(")) ELSE ");
           sb.append(" 0 ");
            sb.append(" END AS \"");
            sb.append(label);
            sb.append("\"");

            TimeSeriesSQLHolder tsql = new TimeSeriesSQLHolder(series, sb.toString(), label);
            tsql.setGroupByYear(true);
            timeSeries.add(tsql);

        }

    }

    private static void splitSeriesByMonth(Date start, long months, String dateColumnName, String totalColumnName, Vector<TimeSeriesSQLHolder> timeSeries) {
        //now we calculate group by months
        for (int i = 0; i < months; i++) {
            Date series = DateUtil.getRelativeMonth(start, i);
            int year = DateUtil.getYearOfDate(series);
            // The month from the date helper counts from zero here, while SQL MONTH() counts from
            // 1.
            int month = DateUtil.getMonthOfTheYear(series) + 1;// add one for the label
            String label = year + "-" + month;
            StringBuffer sb = new StringBuffer();
            sb.append(" CASE WHEN YEAR(").append(dateColumnName).append(")=");
            sb.append(year);
            sb.append(" AND MONTH(").append(dateColumnName).append(")=");
            sb.append(month);
            sb.append(" THEN SUM(ABS(").append(totalColumnName).append(")) ELSE 0 END AS \"");
            sb.append(label);
            sb.append("\"");

            TimeSeriesSQLHolder tsql = new TimeSeriesSQLHolder(series, sb.toString(), label);
            tsql.setGroupByMonth(true);
            timeSeries.add(tsql);

        }

    }

    private static void splitSeriesByDays(Date start, int days, String dateColumnName, String totalColumnName, Vector<TimeSeriesSQLHolder> timeSeries) {
        //now we calculate group by days
        for (int i = 0; i < days; i++) {
            Date series = DateUtil.getRelativeDay(start, i);
            int year = DateUtil.getYearOfDate(series);
            int month = DateUtil.getMonthOfTheYear(series) + 1;// add one for the label
            int day = DateUtil.getDayOfTheMonth(series);
            String label = year + "-" + month + "-" + day;
            StringBuffer sb = new StringBuffer();
            sb.append(" CASE WHEN YEAR(").append(dateColumnName).append(")=");
            sb.append(year);
            sb.append(" AND MONTH(").append(dateColumnName).append(")=");
            sb.append(month);
            sb.append(" AND DAY(").append(dateColumnName).append(")=");
            sb.append(day);
            sb.append(" THEN SUM(ABS(").append(totalColumnName).append(")) ELSE 0 END AS \"");
            sb.append(label);
            sb.append("\"");

            TimeSeriesSQLHolder tsql = new TimeSeriesSQLHolder(series, sb.toString(), label);
            // Day series are flagged as month groups as well as day groups.
            tsql.setGroupByMonth(true);
            tsql.setGroupByDay(true);
            timeSeries.add(tsql);
        }

    }

}
