/*
 * Builds SQL text that sums investment transaction totals per grouping dimension (security name,
 * security category, position type, funding source or portfolio) and spreads them over time-series
 * columns for charting. createVoyagerQuery picks one builder from an int selector, and every
 * builder follows the same order: hand the caller's timeSeries vector and the two column constants
 * to SQLUtil.convertToTimeSeries, emit name, TOTAL and a localized inflow/outflow TYPE label,
 * append each holder's range SQL, join the tables, optionally filter by date, group by the
 * dimension plus year/month/day, and keep only non-zero sums.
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
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Date;
import java.util.Vector;

/**
 * Has no fields besides constants, so each builder's output depends only on its arguments, these
 * constants and the shared helpers it calls.
 */
public class InvestmentsCashFlowVoyagerDAO {

	/**
	 * Selector values accepted by createVoyagerQuery; each maps to one builder and thus to one
	 * GROUP BY dimension.
	 */
	public static final int QUERY_SECURITY_NAME = 0;
	public static final int QUERY_SECURITY_TYPE = 1;
	public static final int QUERY_POSITION_TYPE = 2;
	public static final int QUERY_POSITION_FUNDING = 3;
	public static final int QUERY_PORTFOLIO_NAME = 4;
	
	/**
	 * Shared by every builder, both as the column passed to SQLUtil and as the column summed,
	 * filtered and grouped on, so renaming one place without the other breaks the generated SQL.
	 */
	public final static String dateColumn = "mmy_invtransaction.datetrade";
	public final static String totalColumn = "mmy_invtransaction.total";

	/**
	 * Dispatches on queryType to the matching builder; the five selectors match the five cases one
	 * to one.
	 */
	public static String createVoyagerQuery(MoneyView moneyView, int queryType, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries) {
		switch (queryType) {
		case QUERY_SECURITY_NAME:
			return createVoyagerSecurityNameQuery(moneyView, dateRange, timeSeries);
		case QUERY_SECURITY_TYPE:
			return createVoyagerSecurityTypeQuery(moneyView, dateRange, timeSeries);
		case QUERY_POSITION_TYPE:
			return createVoyagerPositionTypeNameQuery(moneyView, dateRange, timeSeries);
		case QUERY_POSITION_FUNDING:
			return createVoyagerPositionFundingQuery(moneyView, dateRange, timeSeries);
		case QUERY_PORTFOLIO_NAME:
			return createVoyagerPortfolioNameQuery(moneyView, dateRange, timeSeries);
		// Any selector outside 0..4 yields null instead of SQL, so callers must check the result
		// before running it.
		default:
			return null;
		}
	}

	/**
	 * Groups by mmy_security.sname, giving one row per security name per year (and per month/day
	 * when the time series asks for it).
	 */
	public static String createVoyagerSecurityNameQuery(MoneyView moneyView, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries) 
	{
		// Set from the time-series holders in the loop below and read afterwards to extend the
		// GROUP BY; when the vector is empty both stay false and rows group by year only.
		boolean groupByDay = false;
		boolean groupByMonth = false;
		// Runs before the vector is read, so whatever it leaves in timeSeries is what the select
		// list below emits as range columns.
		SQLUtil.convertToTimeSeries(moneyView, dateRange, dateColumn, totalColumn, timeSeries);
	
		StringBuffer sqlStatement = new StringBuffer();
	
		sqlStatement.append(" select mmy_security.sname as name, ");
		sqlStatement.append(" SUM( ").append(totalColumn).append (") as TOTAL, ");
		// Labels the group by the sign of its net total: a positive sum gets the inflow text,
		// anything else the outflow text; zero sums never reach output because of the HAVING
		// clause. Both texts come from I18n with English fallbacks and are escaped before being
		// put inside the quotes.
		sqlStatement.append(" CASE WHEN SUM("+totalColumn+") > 0 THEN '")
		.append(StringUtils.sqlEscape(I18n.getString("voyager.inv.cash.showiflow",
				"Inflows (Sells,Income ..)")))
		.append("'  ELSE '")
		.append(StringUtils.sqlEscape(I18n.getString("voyager.inv.cash.showoutflow",
				"Outflows (Buys, Expense,..)")))
		.append("' END AS TYPE, ");
		
		// Emits each holder's range SQL comma-separated, with no comma after the last, so FROM
		// follows the final column directly.
		for (int i = 0; i < timeSeries.size(); i++) {
			sqlStatement.append(timeSeries.get(i).getRangeSQL());
			if (i < timeSeries.size() - 1) {
				sqlStatement.append(",");
			}
			// Overwritten on each pass, so only the last holder's day/month flags decide the
			// grouping.
			groupByDay = timeSeries.get(i).isGroupByDay();
			groupByMonth = timeSeries.get(i).isGroupByMonth();
		}
		
		sqlStatement.append(" FROM  mmy_security, mmy_position, mmy_invtransaction ");
		sqlStatement.append(" WHERE mmy_invtransaction.positionid=mmy_position.id ");
		sqlStatement.append(" AND mmy_position.secid=mmy_security.id");
		
		// DateRange.ALL adds no filter; any other range adds a condition built against the current
		// date, so the same range gives different rows on different days.
		if (dateRange != DateRange.ALL)
			sqlStatement.append(" AND ").append(SQLUtil.parseDateRanges(new Date(), dateColumn, dateRange));

		// Year is always part of the grouping; month and day are added below only when flagged,
		// giving year, year+month or year+month+day buckets.
		sqlStatement.append(" GROUP BY mmy_security.sname, year(mmy_invtransaction.datetrade) ");
			
		if (groupByMonth) {
			sqlStatement.append(", month(mmy_invtransaction.datetrade) ");
		}
		
		if (groupByDay) {
			sqlStatement.append(", day(mmy_invtransaction.datetrade) ");
		}

		// Drops groups whose transactions net to exactly zero, e.g. a buy of -500 and a sell of
		// +500 in the same bucket.
		sqlStatement.append(" HAVING SUM(").append(totalColumn).append(")!=0");
		return sqlStatement.toString();
	}

	/**
	 * Groups by mmy_security.category and shows each category's text through a nested CASE instead
	 * of a join to a lookup table.
	 */
	public static String createVoyagerSecurityTypeQuery(MoneyView moneyView, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries) 
	{
		boolean groupByDay = false;
		boolean groupByMonth = false;
		SQLUtil.convertToTimeSeries(moneyView, dateRange, dateColumn, totalColumn, timeSeries);
	
		StringBuffer sqlStatement = new StringBuffer();
	
		sqlStatement.append(" select ");
		// BOND is emitted as the outermost CASE, so the loop below skips it to avoid a duplicate
		// branch.
		sqlStatement.append("  CASE WHEN(mmy_security.category=").append(SecurityCategory.BOND.getState());
		sqlStatement.append(") then '").append(StringUtils.sqlEscape(SecurityCategory.BOND.getText())).append("'");
		
		// one nested CASE per further category, each closed by an END below
		int closingParentnesis = 0;
		for (SecurityCategory category : SecurityCategory.values()) {
			// Categories with text that StringUtils.isValid rejects get no branch; rows holding
			// such a category match no WHEN, and because the chain has no final ELSE their name is
			// NULL.
			if (category == SecurityCategory.BOND || !StringUtils.isValid(category.getText()))
				continue;
			closingParentnesis ++;
			sqlStatement.append(" ELSE ");
			sqlStatement.append(" CASE WHEN(mmy_security.category=").append(category.getState());
			sqlStatement.append(") then '").append(StringUtils.sqlEscape(category.getText())).append("'");
		}
		// Closes the nested CASEs opened in the loop; the END on the next line closes the BOND
		// CASE. With three further valid categories, the count is 3, so 3 + 1 = 4 ENDs match the 4
		// CASEs.
		for (int i=0; i<closingParentnesis; i++)
			sqlStatement.append(" END ");
	
		sqlStatement.append(" END as name,");
		sqlStatement.append(" SUM( ").append(totalColumn).append (") as TOTAL, ");
		sqlStatement.append(" CASE WHEN SUM("+totalColumn+") > 0 THEN '")
		.append(StringUtils.sqlEscape(I18n.getString("voyager.inv.cash.showiflow",
				"Inflows (Sells,Income ..)")))
		.append("'  ELSE '")
		.append(StringUtils.sqlEscape(I18n.getString("voyager.inv.cash.showoutflow",
				"Outflows (Buys, Expense,..)")))
		.append("' END AS TYPE, ");
		
		for (int i = 0; i < timeSeries.size(); i++) {
			sqlStatement.append(timeSeries.get(i).getRangeSQL());
			if (i < timeSeries.size() - 1) {
				sqlStatement.append(",");
			}
			groupByDay = timeSeries.get(i).isGroupByDay();
			groupByMonth = timeSeries.get(i).isGroupByMonth();
		}
		
		sqlStatement.append(" FROM  mmy_security, mmy_position, mmy_invtransaction ");
		sqlStatement.append(" WHERE mmy_invtransaction.positionid=mmy_position.id ");
		sqlStatement.append(" AND mmy_position.secid=mmy_security.id");
		
		if (dateRange != DateRange.ALL)
			sqlStatement.append(" AND ").append(SQLUtil.parseDateRanges(new Date(), dateColumn, dateRange));

		// Groups by the raw category code rather than the CASE text, so two codes sharing one
		// label still form separate rows.
		sqlStatement.append(" GROUP BY mmy_security.category, year(mmy_invtransaction.datetrade) ");
			
		if (groupByMonth) {
			sqlStatement.append(", month(mmy_invtransaction.datetrade) ");
		}
		
		if (groupByDay) {
			sqlStatement.append(", day(mmy_invtransaction.datetrade) ");
		}
	
		sqlStatement.append(" HAVING SUM(").append(totalColumn).append(")!=0");
		return sqlStatement.toString();
	}

	/**
	 * Same shape as the security-name query but adds mmy_portfolio and groups by its pname.
	 */
	private static String createVoyagerPortfolioNameQuery(MoneyView moneyView, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries) 
	{
		boolean groupByDay = false;
		boolean groupByMonth = false;
		SQLUtil.convertToTimeSeries(moneyView, dateRange, dateColumn, totalColumn, timeSeries);
	
		StringBuffer sqlStatement = new StringBuffer();
	
		sqlStatement.append(" select mmy_portfolio.pname as name, ");
		sqlStatement.append(" SUM( ").append(totalColumn).append (") as TOTAL, ");
		sqlStatement.append(" CASE WHEN SUM("+totalColumn+") > 0 THEN '")
		.append(StringUtils.sqlEscape(I18n.getString("voyager.inv.cash.showiflow",
				"Inflows (Sells,Income ..)")))
		.append("'  ELSE '")
		.append(StringUtils.sqlEscape(I18n.getString("voyager.inv.cash.showoutflow",
				"Outflows (Buys, Expense,..)")))
		.append("' END AS TYPE, ");
		
		for (int i = 0; i < timeSeries.size(); i++) {
			sqlStatement.append(timeSeries.get(i).getRangeSQL());
			if (i < timeSeries.size() - 1) {
				sqlStatement.append(",");
			}
			groupByDay = timeSeries.get(i).isGroupByDay();
			groupByMonth = timeSeries.get(i).isGroupByMonth();
		}
		
		// Inner joins, so transactions whose position has no matching security or portfolio row
		// are left out of every total.
		sqlStatement.append(" FROM  mmy_security, mmy_position, mmy_invtransaction, mmy_portfolio ");
		sqlStatement.append(" WHERE mmy_invtransaction.positionid=mmy_position.id ");
		sqlStatement.append(" AND mmy_position.secid=mmy_security.id");
		sqlStatement.append(" AND mmy_position.portfolioid=mmy_portfolio.id");
		
		if (dateRange != DateRange.ALL)
			sqlStatement.append(" AND ").append(SQLUtil.parseDateRanges(new Date(), dateColumn, dateRange));

		sqlStatement.append(" GROUP BY mmy_portfolio.pname, year(mmy_invtransaction.datetrade) ");
			
		if (groupByMonth) {
			sqlStatement.append(", month(mmy_invtransaction.datetrade) ");
		}
		
		if (groupByDay) {
			sqlStatement.append(", day(mmy_invtransaction.datetrade) ");
		}
	
		sqlStatement.append(" HAVING SUM(").append(totalColumn).append(")!=0");
		return sqlStatement.toString();
	}

	/**
	 * Groups by mmy_position.fundingsource, labeling each code with its funding-source text
	 * through the same nested CASE pattern.
	 */
	private static String createVoyagerPositionFundingQuery(MoneyView moneyView, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries) 
	{
		boolean groupByDay = false;
		boolean groupByMonth = false;
		SQLUtil.convertToTimeSeries(moneyView, dateRange, dateColumn, totalColumn, timeSeries);
	
		StringBuffer sqlStatement = new StringBuffer();
	
		sqlStatement.append(" select ");
		// AFTERTAX is the outermost branch and is therefore skipped in the loop below.
		sqlStatement.append("  CASE WHEN(mmy_position.fundingsource=").append(InvestmentAccountFundingSourceType.AFTERTAX.getState());
		sqlStatement.append(") then '").append(StringUtils.sqlEscape(InvestmentAccountFundingSourceType.AFTERTAX.getText())).append("'");
		
		// one nested CASE per further funding source, each closed by an END below
		int closingParentnesis = 0;
		// Mirrors the category loop: one ELSE CASE per further source with valid text, counted so
		// the matching ENDs can be appended.
		for (InvestmentAccountFundingSourceType category : InvestmentAccountFundingSourceType.values()) {
			if (category == InvestmentAccountFundingSourceType.AFTERTAX || !StringUtils.isValid(category.getText()))
				continue;
			closingParentnesis ++;
			sqlStatement.append(" ELSE ");
			sqlStatement.append(" CASE WHEN(mmy_position.fundingsource=").append(category.getState());
			sqlStatement.append(") then '").append(StringUtils.sqlEscape(category.getText())).append("'");
		}
		for (int i=0; i<closingParentnesis; i++)
			sqlStatement.append(" END ");
	
		sqlStatement.append(" END as name,");
		sqlStatement.append(" SUM( ").append(totalColumn).append (") as TOTAL, ");
		sqlStatement.append(" CASE WHEN SUM("+totalColumn+") > 0 THEN '")
		.append(StringUtils.sqlEscape(I18n.getString("voyager.inv.cash.showiflow",
				"Inflows (Sells,Income ..)")))
		.append("'  ELSE '")
		.append(StringUtils.sqlEscape(I18n.getString("voyager.inv.cash.showoutflow",
				"Outflows (Buys, Expense,..)")))
		.append("' END AS TYPE, ");
		
		for (int i = 0; i < timeSeries.size(); i++) {
			sqlStatement.append(timeSeries.get(i).getRangeSQL());
			if (i < timeSeries.size() - 1) {
				sqlStatement.append(",");
			}
			groupByDay = timeSeries.get(i).isGroupByDay();
			groupByMonth = timeSeries.get(i).isGroupByMonth();
		}
		
		// mmy_security is joined though none of its columns are selected, so only transactions
		// whose position links to an existing security are counted.
		sqlStatement.append(" FROM  mmy_security, mmy_position, mmy_invtransaction ");
		sqlStatement.append(" WHERE mmy_invtransaction.positionid=mmy_position.id ");
		sqlStatement.append(" AND mmy_position.secid=mmy_security.id");
		
		if (dateRange != DateRange.ALL)
			sqlStatement.append(" AND ").append(SQLUtil.parseDateRanges(new Date(), dateColumn, dateRange));

		// Grouping is on the stored code, so the CASE label in the select list is computed per
		// group.
		sqlStatement.append(" GROUP BY mmy_position.fundingsource, year(mmy_invtransaction.datetrade) ");
			
		if (groupByMonth) {
			sqlStatement.append(", month(mmy_invtransaction.datetrade) ");
		}
		
		if (groupByDay) {
			sqlStatement.append(", day(mmy_invtransaction.datetrade) ");
		}
	
		sqlStatement.append(" HAVING SUM(").append(totalColumn).append(")!=0");
		return sqlStatement.toString();
	}

	/**
	 * Groups by mmy_position.positiontype, labeling each type with its text through a nested CASE
	 * led by LONG.
	 */
	private static String createVoyagerPositionTypeNameQuery(MoneyView moneyView, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries) 
	{
		boolean groupByDay = false;
		boolean groupByMonth = false;
		SQLUtil.convertToTimeSeries(moneyView, dateRange, dateColumn, totalColumn, timeSeries);
	
		StringBuffer sqlStatement = new StringBuffer();
	
		sqlStatement.append(" select ");
		// LONG opens the outer CASE and is skipped in the loop, so each position type with valid
		// text appears exactly once.
		sqlStatement.append("  CASE WHEN(mmy_position.positiontype=").append(PositionType.LONG.getState());
		sqlStatement.append(") then '").append(StringUtils.sqlEscape(PositionType.LONG.getText())).append("'");
		
		// one nested CASE per further position type, each closed by an END below
		int closingParentnesis = 0;
		// Each further valid type adds one ELSE CASE and bumps the counter used for the closing
		// ENDs; types with invalid text fall through to NULL.
		for (PositionType category : PositionType.values()) {
			if (category == PositionType.LONG || !StringUtils.isValid(category.getText()))
				continue;
			closingParentnesis ++;
			sqlStatement.append(" ELSE ");
			sqlStatement.append(" CASE WHEN(mmy_position.positiontype=").append(category.getState());
			sqlStatement.append(") then '").append(StringUtils.sqlEscape(category.getText())).append("'");
		}
		for (int i=0; i<closingParentnesis; i++)
			sqlStatement.append(" END ");
	
		sqlStatement.append(" END as name,");
		sqlStatement.append(" SUM( ").append(totalColumn).append (") as TOTAL, ");
		sqlStatement.append(" CASE WHEN SUM("+totalColumn+") > 0 THEN '")
		.append(StringUtils.sqlEscape(I18n.getString("voyager.inv.cash.showiflow",
				"Inflows (Sells,Income ..)")))
		.append("'  ELSE '")
		.append(StringUtils.sqlEscape(I18n.getString("voyager.inv.cash.showoutflow",
				"Outflows (Buys, Expense,..)")))
		.append("' END AS TYPE, ");
		
		for (int i = 0; i < timeSeries.size(); i++) {
			sqlStatement.append(timeSeries.get(i).getRangeSQL());
			if (i < timeSeries.size() - 1) {
				sqlStatement.append(",");
			}
			groupByDay = timeSeries.get(i).isGroupByDay();
			groupByMonth = timeSeries.get(i).isGroupByMonth();
		}
		
		sqlStatement.append(" FROM  mmy_security, mmy_position, mmy_invtransaction ");
		sqlStatement.append(" WHERE mmy_invtransaction.positionid=mmy_position.id ");
		sqlStatement.append(" AND mmy_position.secid=mmy_security.id");
		
		if (dateRange != DateRange.ALL)
			sqlStatement.append(" AND ").append(SQLUtil.parseDateRanges(new Date(), dateColumn, dateRange));

		// Same bucket rules as the other builders: year always, month and day only when the last
		// time-series holder flags them.
		sqlStatement.append(" GROUP BY mmy_position.positiontype, year(mmy_invtransaction.datetrade) ");
			
		if (groupByMonth) {
			sqlStatement.append(", month(mmy_invtransaction.datetrade) ");
		}
		
		if (groupByDay) {
			sqlStatement.append(", day(mmy_invtransaction.datetrade) ");
		}
	
		// Same zero-sum filter as the other builders, so a type whose flows cancel in a bucket
		// produces no row there.
		sqlStatement.append(" HAVING SUM(").append(totalColumn).append(")!=0");
		return sqlStatement.toString();
	}
}
