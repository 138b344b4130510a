/*
 * Builds SQL text for investment cash-flow reports. Each query sums mmy_invtransaction.total per
 * grouping key and per year, and optionally per month and day. createVoyagerQuery maps a
 * query-type code to one of five builders, and every builder follows the same steps. It passes the
 * date range and the caller's time-series vector to SQLUtil.convertToTimeSeries, then emits the
 * name, TOTAL and TYPE columns followed by each holder's range SQL. It then joins transactions to
 * positions and securities, filters by date unless the range is ALL, groups, and drops groups that
 * net to zero. The builders differ only in the grouping key and in how that key becomes the name
 * column, and none of them keeps state between calls.
 */
package com.talvefen.invest.shared.datatypes.domain.dao;

import com.talvefen.invest.shared.datatypes.InvestmentAccountFundingSourceType;
import com.talvefen.invest.shared.datatypes.PositionType;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Date;
import java.util.Vector;

public class InvestmentsCashFlowVoyagerDAO {

    /**
     * Selector codes accepted by createVoyagerQuery. Each one picks the column that feeds the name
     * column and becomes the first GROUP BY key.
     */
    public static final int QUERY_SECURITY_NAME = 0;
    public static final int QUERY_SECURITY_TYPE = 1;
    public static final int QUERY_POSITION_TYPE = 2;
    public static final int QUERY_POSITION_FUNDING = 3;
    public static final int QUERY_PORTFOLIO_NAME = 4;

    /**
     * Trade-date and amount columns. Both are handed to SQLUtil.convertToTimeSeries, and the date
     * column also drives the date filter and the year, month and day grouping.
     */
    public static final String dateColumn = "mmy_invtransaction.datetrade";
    public static final String totalColumn = "mmy_invtransaction.total";

    /**
     * Returns the SQL for the given selector code, or null for any code outside 0 to 4, so callers
     * must check the result before running it. The range and vector go to the chosen builder
     * unchanged.
     */
    public static String createVoyagerQuery(int queryType, DateRange range, Vector<TimeSeriesSQLHolder> time_series) {
        switch (queryType) {
            case QUERY_SECURITY_NAME:
                return createVoyagerSecurityNameQuery(range, time_series);
            case QUERY_SECURITY_TYPE:
                return createVoyagerSecurityTypeQuery(range, time_series);
            case QUERY_POSITION_TYPE:
                return createVoyagerPositionTypeNameQuery(range, time_series);
            case QUERY_POSITION_FUNDING:
                return createVoyagerPositionFundingQuery(range, time_series);
            case QUERY_PORTFOLIO_NAME:
                return createVoyagerPortfolioNameQuery(range, time_series);
            default:
                break;
        }
        return null;
    }

    /**
     * Groups by security name. The result columns are name, TOTAL, TYPE, then one column per
     * time-series holder in vector order.
     */
    public static String createVoyagerSecurityNameQuery(DateRange range, Vector<TimeSeriesSQLHolder> time_series) {
        boolean group_byday = false;
        boolean group_bymonth = false;
        // This call comes before the vector is read below, so the range columns and the grouping
        // flags come from whatever the vector holds after it returns.
        SQLUtil.convertToTimeSeries(range, InvestmentsCashFlowVoyagerDAO.dateColumn, InvestmentsCashFlowVoyagerDAO.totalColumn, time_series);

        StringBuffer sqlStatement = new StringBuffer();
        sqlStatement.append(" select mmy_security.sname as name, ");
        sqlStatement.append(" SUM( mmy_invtransaction.total) as TOTAL, ");
        // A positive net total gets the inflow label and any other total gets the outflow label.
        // Because HAVING removes zero sums, outflow in practice means a negative sum: totals of
        // +150 and -200 in one group net to -50 and are labelled outflows. Both labels come from
        // I18n, with English fallbacks.
        sqlStatement.append(" CASE WHEN SUM(mmy_invtransaction.total) > 0 THEN '")
            .append(I18n.getString("voyager.inv.cash.showiflow", "Inflows (Sells,Income ..)")).append("'  ELSE '")
            .append(I18n.getString("voyager.inv.cash.showoutflow", "Outflows (Buys, Expense,..)")).append("' END AS TYPE, ");
        // add the time series range columns
        for (int i = 0; i < time_series.size(); i++) {
            // A comma is written only between holders, because the last range column is followed
            // directly by FROM.
            sqlStatement.append(time_series.get(i).getRangeSQL());
            if (i < time_series.size() - 1) {
                sqlStatement.append(",");
            }
            // Each pass overwrites both flags, so after the loop they carry the settings of the
            // last holder in the vector.
            group_byday = time_series.get(i).isGroupByDay();
            group_bymonth = time_series.get(i).isGroupByMonth();
        }

        sqlStatement.append(" FROM  mmy_security, mmy_position, mmy_invtransaction ");
        // The joins are written as WHERE conditions, so a transaction is left out when its
        // position or its security has no matching row.
        sqlStatement.append(" WHERE mmy_invtransaction.positionid=mmy_position.id ");
        sqlStatement.append(" AND mmy_position.secid=mmy_security.id");
        // The range is compared by reference with the ALL constant. Any other range adds the
        // filter from SQLUtil, which receives the current time as its reference point when the SQL
        // is generated.
        if (range != DateRange.ALL) {
            sqlStatement.append(" AND ");
            sqlStatement.append(SQLUtil.parseDateRanges(new Date(), InvestmentsCashFlowVoyagerDAO.dateColumn, range));
        }
        // Year is always a grouping key. Month and day are added only when the flags ask for them,
        // so finer settings give more rows per name.
        sqlStatement.append(" GROUP BY mmy_security.sname, year(mmy_invtransaction.datetrade) ");
        if (group_bymonth) {
            sqlStatement.append(", month(mmy_invtransaction.datetrade) ");
        }
        if (group_byday) {
            sqlStatement.append(", day(mmy_invtransaction.datetrade) ");
        }
        // Removes groups whose transactions net to exactly zero, for example a buy of -100 and a
        // sell of +100 in the same year.
        sqlStatement.append(" HAVING SUM(mmy_invtransaction.total)!=0");

        return sqlStatement.toString();
    }

    /**
     * Groups by security category and turns each stored category code into its display text
     * through a nested SQL CASE built from the SecurityCategory values.
     */
    public static String createVoyagerSecurityTypeQuery(DateRange range, Vector<TimeSeriesSQLHolder> time_series) {
        boolean group_byday = false;
        boolean group_bymonth = false;

        SQLUtil.convertToTimeSeries(range, InvestmentsCashFlowVoyagerDAO.dateColumn, InvestmentsCashFlowVoyagerDAO.totalColumn, time_series);

        StringBuffer sqlStatement = new StringBuffer();

        sqlStatement.append(" select ");
        // BOND opens the outermost CASE, and the loop below skips it so its branch is not written
        // twice.
        sqlStatement.append("  CASE WHEN(mmy_security.category=").append(SecurityCategory.BOND.getState()).append(") then '"
            + SecurityCategory.BOND.getText() + "'");
        int closingParentnesis = 0;
        for (SecurityCategory category : SecurityCategory.values()) {
            if (category == SecurityCategory.BOND) {
                continue;
            }
            // Categories without valid text get no branch. A security in such a category, or with
            // a code that no enum value has, gets a NULL name, because a CASE with no matching
            // WHEN and no final ELSE yields NULL.
            if (StringUtils.isValid(category.getText())) {
                closingParentnesis++;
                sqlStatement.append(" ELSE ").append(" CASE WHEN(mmy_security.category=").append(category.getState()).append(") then '").append(category.getText()).append("'");
            }
        }
        // Each branch added in the loop opened an inner CASE, so one END per count closes those,
        // and the END before "as name" closes the outer one. With two extra categories the text
        // reads CASE WHEN(c=b) then 'B' ELSE CASE WHEN(c=x) then 'X' ELSE CASE WHEN(c=y) then 'Y'
        // END END END as name.
        for (int i = 0; i < closingParentnesis; i++) {
            sqlStatement.append(" END ");
        }

        sqlStatement.append(" END as name,");
        sqlStatement.append(" SUM( mmy_invtransaction.total) as TOTAL, ");
        sqlStatement.append(" CASE WHEN SUM(mmy_invtransaction.total) > 0 THEN '")
            .append(I18n.getString("voyager.inv.cash.showiflow", "Inflows (Sells,Income ..)")).append("'  ELSE '")
            .append(I18n.getString("voyager.inv.cash.showoutflow", "Outflows (Buys, Expense,..)")).append("' END AS TYPE, ");
        // add the time series range columns
        for (int i = 0; i < time_series.size(); i++) {
            sqlStatement.append(time_series.get(i).getRangeSQL());
            if (i < time_series.size() - 1) {
                sqlStatement.append(",");
            }
            group_byday = time_series.get(i).isGroupByDay();
            group_bymonth = time_series.get(i).isGroupByMonth();
        }

        sqlStatement.append(" FROM  mmy_security, mmy_position, mmy_invtransaction ");
        sqlStatement.append(" WHERE mmy_invtransaction.positionid=mmy_position.id ");
        sqlStatement.append(" AND mmy_position.secid=mmy_security.id");
        if (range != DateRange.ALL) {
            sqlStatement.append(" AND ");
            sqlStatement.append(SQLUtil.parseDateRanges(new Date(), InvestmentsCashFlowVoyagerDAO.dateColumn, range));
        }
        // Groups by the category code rather than by the name expression. The CASE maps each code
        // to a single label, so the name is the same for every row of a group.
        sqlStatement.append(" GROUP BY mmy_security.category, year(mmy_invtransaction.datetrade) ");
        if (group_bymonth) {
            sqlStatement.append(", month(mmy_invtransaction.datetrade) ");
        }
        if (group_byday) {
            sqlStatement.append(", day(mmy_invtransaction.datetrade) ");
        }
        sqlStatement.append(" HAVING SUM(mmy_invtransaction.total)!=0");

        return sqlStatement.toString();
    }

    /**
     * Groups by portfolio name. This builder differs from the security-name query only in the
     * extra mmy_portfolio table.
     */
    private static String createVoyagerPortfolioNameQuery(DateRange range, Vector<TimeSeriesSQLHolder> time_series) {
        boolean group_byday = false;
        boolean group_bymonth = false;
        SQLUtil.convertToTimeSeries(range, InvestmentsCashFlowVoyagerDAO.dateColumn, InvestmentsCashFlowVoyagerDAO.totalColumn, time_series);

        StringBuffer sqlStatement = new StringBuffer();
        sqlStatement.append(" select mmy_portfolio.pname as name, ");
        sqlStatement.append(" SUM( mmy_invtransaction.total) as TOTAL, ");
        sqlStatement.append(" CASE WHEN SUM(mmy_invtransaction.total) > 0 THEN '")
            .append(I18n.getString("voyager.inv.cash.showiflow", "Inflows (Sells,Income ..)")).append("'  ELSE '")
            .append(I18n.getString("voyager.inv.cash.showoutflow", "Outflows (Buys, Expense,..)")).append("' END AS TYPE, ");
        // add the time series range columns
        for (int i = 0; i < time_series.size(); i++) {
            sqlStatement.append(time_series.get(i).getRangeSQL());
            if (i < time_series.size() - 1) {
                sqlStatement.append(",");
            }
            group_byday = time_series.get(i).isGroupByDay();
            group_bymonth = time_series.get(i).isGroupByMonth();
        }

        sqlStatement.append(" FROM  mmy_security, mmy_position, mmy_invtransaction, mmy_portfolio ");
        sqlStatement.append(" WHERE mmy_invtransaction.positionid=mmy_position.id ");
        sqlStatement.append(" AND mmy_position.secid=mmy_security.id");
        // This condition links each position to its portfolio, so positions without a matching
        // portfolio row drop out.
        sqlStatement.append(" AND mmy_position.portfolioid=mmy_portfolio.id");
        if (range != DateRange.ALL) {
            sqlStatement.append(" AND ");
            sqlStatement.append(SQLUtil.parseDateRanges(new Date(), InvestmentsCashFlowVoyagerDAO.dateColumn, range));
        }
        // Grouping is on pname rather than on the portfolio id, so portfolios that share a name
        // are summed into one row.
        sqlStatement.append(" GROUP BY mmy_portfolio.pname, year(mmy_invtransaction.datetrade) ");
        if (group_bymonth) {
            sqlStatement.append(", month(mmy_invtransaction.datetrade) ");
        }
        if (group_byday) {
            sqlStatement.append(", day(mmy_invtransaction.datetrade) ");
        }
        sqlStatement.append(" HAVING SUM(mmy_invtransaction.total)!=0");

        return sqlStatement.toString();
    }

    /**
     * Groups by the position's funding source. It uses the same nested CASE pattern as the
     * category query, with AFTERTAX as the outermost branch.
     */
    private static String createVoyagerPositionFundingQuery(DateRange range, Vector<TimeSeriesSQLHolder> time_series) {
        boolean group_byday = false;
        boolean group_bymonth = false;

        SQLUtil.convertToTimeSeries(range, InvestmentsCashFlowVoyagerDAO.dateColumn, InvestmentsCashFlowVoyagerDAO.totalColumn, time_series);

        StringBuffer sqlStatement = new StringBuffer();
        sqlStatement.append(" select ");
        sqlStatement.append("  CASE WHEN(mmy_position.fundingsource=").append(InvestmentAccountFundingSourceType.AFTERTAX.getState())
            .append(") then '" + InvestmentAccountFundingSourceType.AFTERTAX.getText() + "'");
        int closingParentnesis = 0;
        for (InvestmentAccountFundingSourceType category : InvestmentAccountFundingSourceType.values()) {
            if (category == InvestmentAccountFundingSourceType.AFTERTAX) {
                continue;
            }
            // Funding sources without valid text get no branch, so positions with those codes come
            // out with a NULL name.
            if (StringUtils.isValid(category.getText())) {
                closingParentnesis++;
                sqlStatement.append(" ELSE ").append(" CASE WHEN(mmy_position.fundingsource=").append(category.getState()).append(") then '").append(category.getText()).append("'");
            }
        }
        // Closes the inner CASEs opened in the loop; the END before "as name" then closes the
        // AFTERTAX CASE.
        for (int i = 0; i < closingParentnesis; i++) {
            sqlStatement.append(" END ");
        }

        sqlStatement.append(" END as name,");
        sqlStatement.append(" SUM( mmy_invtransaction.total) as TOTAL, ");
        sqlStatement.append(" CASE WHEN SUM(mmy_invtransaction.total) > 0 THEN '")
            .append(I18n.getString("voyager.inv.cash.showiflow", "Inflows (Sells,Income ..)")).append("'  ELSE '")
            .append(I18n.getString("voyager.inv.cash.showoutflow", "Outflows (Buys, Expense,..)")).append("' END AS TYPE, ");
        // add the time series range columns
        for (int i = 0; i < time_series.size(); i++) {
            sqlStatement.append(time_series.get(i).getRangeSQL());
            if (i < time_series.size() - 1) {
                sqlStatement.append(",");
            }
            group_byday = time_series.get(i).isGroupByDay();
            group_bymonth = time_series.get(i).isGroupByMonth();
        }

        // No mmy_security column is selected here, yet the table is still joined, so positions
        // whose security row is missing are excluded just as in the other queries.
        sqlStatement.append(" FROM  mmy_security, mmy_position, mmy_invtransaction ");
        sqlStatement.append(" WHERE mmy_invtransaction.positionid=mmy_position.id ");
        sqlStatement.append(" AND mmy_position.secid=mmy_security.id");
        if (range != DateRange.ALL) {
            sqlStatement.append(" AND ");
            sqlStatement.append(SQLUtil.parseDateRanges(new Date(), InvestmentsCashFlowVoyagerDAO.dateColumn, range));
        }

        // Grouping on the raw funding-source code keeps one row per code per period, even for
        // codes whose name came out NULL.
        sqlStatement.append(" GROUP BY mmy_position.fundingsource, year(mmy_invtransaction.datetrade) ");
        if (group_bymonth) {
            sqlStatement.append(", month(mmy_invtransaction.datetrade) ");
        }
        if (group_byday) {
            sqlStatement.append(", day(mmy_invtransaction.datetrade) ");
        }
        sqlStatement.append(" HAVING SUM(mmy_invtransaction.total)!=0");

        return sqlStatement.toString();
    }

    /**
     * Groups by position type, with LONG as the outermost CASE branch and every other PositionType
     * with valid text nested inside it.
     */
    private static String createVoyagerPositionTypeNameQuery(DateRange range, Vector<TimeSeriesSQLHolder> time_series) {
        boolean group_byday = false;
        boolean group_bymonth = false;

        SQLUtil.convertToTimeSeries(range, InvestmentsCashFlowVoyagerDAO.dateColumn, InvestmentsCashFlowVoyagerDAO.totalColumn, time_series);

        StringBuffer sqlStatement = new StringBuffer();
        // positiontype
        sqlStatement.append(" select ");
        sqlStatement.append("  CASE WHEN(mmy_position.positiontype=").append(PositionType.LONG.getState()).append(") then '" + PositionType.LONG.getText() + "'");
        int closingParentnesis = 0;
        for (PositionType category : PositionType.values()) {
            if (category == PositionType.LONG) {
                continue;
            }
            // Types without valid text are skipped and their positions get a NULL name; only the
            // types that add a branch raise the END count.
            if (StringUtils.isValid(category.getText())) {
                closingParentnesis++;
                sqlStatement.append(" ELSE ").append(" CASE WHEN(mmy_position.positiontype=").append(category.getState()).append(") then '").append(category.getText()).append("'");
            }
        }
        // One END per inner CASE; together with the END before "as name", every CASE opened above
        // is closed.
        for (int i = 0; i < closingParentnesis; i++) {
            sqlStatement.append(" END ");
        }

        sqlStatement.append(" END as name,");
        sqlStatement.append(" SUM( mmy_invtransaction.total) as TOTAL, ");
        sqlStatement.append(" CASE WHEN SUM(mmy_invtransaction.total) > 0 THEN '")
            .append(I18n.getString("voyager.inv.cash.showiflow", "Inflows (Sells,Income ..)")).append("'  ELSE '")
            .append(I18n.getString("voyager.inv.cash.showoutflow", "Outflows (Buys, Expense,..)")).append("' END AS TYPE, ");
        // add the time series range columns
        for (int i = 0; i < time_series.size(); i++) {
            sqlStatement.append(time_series.get(i).getRangeSQL());
            if (i < time_series.size() - 1) {
                sqlStatement.append(",");
            }
            group_byday = time_series.get(i).isGroupByDay();
            group_bymonth = time_series.get(i).isGroupByMonth();
        }

        sqlStatement.append(" FROM  mmy_security, mmy_position, mmy_invtransaction ");
        sqlStatement.append(" WHERE mmy_invtransaction.positionid=mmy_position.id ");
        sqlStatement.append(" AND mmy_position.secid=mmy_security.id");
        if (range != DateRange.ALL) {
            sqlStatement.append(" AND ");
            sqlStatement.append(SQLUtil.parseDateRanges(new Date(), InvestmentsCashFlowVoyagerDAO.dateColumn, range));
        }

        // Groups on the raw positiontype code. The label is a function of that code, so each row's
        // name stays consistent within its group.
        sqlStatement.append(" GROUP BY mmy_position.positiontype, year(mmy_invtransaction.datetrade) ");
        if (group_bymonth) {
            sqlStatement.append(", month(mmy_invtransaction.datetrade) ");
        }
        if (group_byday) {
            sqlStatement.append(", day(mmy_invtransaction.datetrade) ");
        }
        // As in the other builders, groups whose transactions net to zero are dropped before the
        // rows reach the caller.
        sqlStatement.append(" HAVING SUM(mmy_invtransaction.total)!=0");

        return sqlStatement.toString();
    }
}
