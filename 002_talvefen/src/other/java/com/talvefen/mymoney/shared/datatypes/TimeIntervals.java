/*
 * Lists interval choices, each pairing a persisted integer state with a count per year used for
 * compounding and a localized label. The label is looked up once, when the constants are created.
 * map turns a stored integer back into a constant, and the static builders return subsets for
 * selection lists. getLoanLenghtFromPaymentPeriodTypes converts a payment frequency into the
 * matching loan-length unit.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
* Controls the input and display of compounding periods.
**/
public enum TimeIntervals
{

	/**
	 * INVALID has a count of 1 but a null label, so toString and getText return null for it.
	 */
	INVALID( -1, 1 ),
	DAILY( 0, 365 ),
	WEEKLY( 1, 52 ),
	TWICE_A_MONTH( 2, 24 ),
	MONTHLY( 3, 12 ),
	QUARTERLY( 4, 4 ),
	TWICE_A_YEAR( 5, 2 ),
	YEARLY( 6, 1 ),
	/**
	 * SECONDS, MINUTES, HOURS and ALL carry a count of zero, so dividing by getCompoundingPeriod
	 * for any of them would divide by zero.
	 */
	SECONDS( 7, 0 ),
	MINUTES( 8, 0 ),
	HOURS( 9, 0 ),
	DAYS( 10, 365 ),
	WEEKS( 11, 52 ),
	MONTHS( 12, 12 ),
	QUARTERS( 13, 4 ),
	YEARS( 14, 1 ),
	ALL( 15, 0 );

	private final int state;

	private final int compoundingPeriod;

	/**
	 * Filled once per constant at class initialization, so later changes in what I18n returns are
	 * not reflected here.
	 */
	private transient String displayText;


	TimeIntervals( final int state, final int cp )
	{
		this.state = state;
		this.compoundingPeriod = cp;

		// The switch keys on the state number rather than the constant, so a new constant whose
		// state is not listed keeps a null label.
		switch ( state )
		{
			case -1:
				this.displayText = null;
				break;
			case 0:
				this.displayText = I18n.getString( "compounding.date.daily", "Daily" );
				break;
			case 1:
				this.displayText = I18n.getString( "compounding.date.week", "Weekly" );
				break;
			case 2:
				this.displayText = I18n.getString( "compounding.date.tmonth", "Twice a Month" );
				break;
			case 3:
				this.displayText = I18n.getString( "compounding.date.monthly", "Monthly" );
				break;
			case 4:
				this.displayText = I18n.getString( "compounding.date.quarterly", "Quarterly" );
				break;
			case 5:
				this.displayText = I18n.getString( "compounding.date.tyear", "Twice a Year" );
				break;
			case 6:
				this.displayText = I18n.getString( "compounding.date.yearly", "Yearly" );
				break;
			case 7:
				this.displayText = I18n.getString( "compounding.date.seconds", "Seconds" );
				break;
			case 8:
				this.displayText = I18n.getString( "compounding.date.minutes", "Minutes" );
				break;
			case 9:
				this.displayText = I18n.getString( "compounding.date.hours", "Hours" );
				break;
			case 10:
				this.displayText = I18n.getString( "compounding.date.days", "Days" );
				break;
			case 11:
				this.displayText = I18n.getString( "compounding.date.weeks", "Weeks" );
				break;
			case 12:
				this.displayText = I18n.getString( "compounding.date.months", "Months" );
				break;
			case 13:
				this.displayText = I18n.getString( "compounding.date.quarters", "Quarters" );
				break;
			case 14:
				this.displayText =  I18n.getString( "compounding.date.years", "Years" );
				break;
			case 15:
				this.displayText = I18n.getString( "compounding.date.all", "All Dates" );
				break;
		}
	}


	public final int getState()
	{
		return this.state;
	}


	public int getCompoundingPeriod()
	{
		return this.compoundingPeriod;
	}


	public String getText()
	{
		return this.displayText;
	}


	@Override
	public String toString()
	{
		return this.displayText;
	}


	public static TimeIntervals map( final int i )
	{
		// Every negative input, e.g. -5, gives INVALID here, and values above 15 reach the default
		// branch, which also gives INVALID.
		if ( i <= INVALID.getState() )
		{
			return INVALID;
		}
		switch ( i )
		{
			case 0:
				return DAILY;
			case 1:
				return WEEKLY;
			case 2:
				return TWICE_A_MONTH;
			case 3:
				return MONTHLY;
			case 4:
				return QUARTERLY;
			case 5:
				return TWICE_A_YEAR;
			case 6:
				return YEARLY;
			case 7:
				return SECONDS;
			case 8:
				return MINUTES;
			case 9:
				return HOURS;
			case 10:
				return DAYS;
			case 11:
				return WEEKS;
			case 12:
				return MONTHS;
			case 13:
				return QUARTERS;
			case 14:
				return YEARS;
			case 15:
				return ALL;
			default:
				return INVALID;
		}
	}


	public static java.util.Vector<TimeIntervals> getCurrentAndHistoricTypes()
	{
		final java.util.Vector<TimeIntervals> allTypes = new java.util.Vector<TimeIntervals>();
		// Walks states 0 through 15, giving sixteen constants in state order with INVALID left
		// out.
		for ( int i = 0; i <= ALL.getState(); i++ )
		{
			allTypes.add( TimeIntervals.map( i ) );
		}
		return allTypes;
	}


	public static java.util.Vector<TimeIntervals> getCompoundingRangeTypes()
	{
		final java.util.Vector<TimeIntervals> allTypes = new java.util.Vector<TimeIntervals>();
		// Each call builds a new Vector, and insertion order is the returned order, so MONTHLY
		// comes first.
		allTypes.add( MONTHLY );
		allTypes.add( DAILY );
		allTypes.add( QUARTERLY );
		allTypes.add( YEARLY );
		return allTypes;
	}


	public static java.util.Vector<TimeIntervals> getPaymentPeriodTypes()
	{
		final java.util.Vector<TimeIntervals> allTypes = new java.util.Vector<TimeIntervals>();
		allTypes.add( MONTHLY );
		allTypes.add( WEEKLY );
		allTypes.add( TWICE_A_MONTH );
		allTypes.add( QUARTERLY );
		allTypes.add( TWICE_A_YEAR );
		allTypes.add( YEARLY );
		return allTypes;
	}


	/**
	 * Example: QUARTERLY gives QUARTERS and YEARLY gives YEARS, while TWICE_A_MONTH and
	 * TWICE_A_YEAR have no plural unit and come back unchanged. A null argument throws
	 * NullPointerException on the first equals call.
	 */
	public static TimeIntervals getLoanLenghtFromPaymentPeriodTypes( final TimeIntervals paymentsPerPeriodType )
	{
		if ( paymentsPerPeriodType.equals( MONTHLY ) )
		{
			return MONTHS;
		}
		else if ( paymentsPerPeriodType.equals( WEEKLY ) )
		{
			return WEEKS;
		}
		else if ( paymentsPerPeriodType.equals( TWICE_A_MONTH ) )
		{
			return TWICE_A_MONTH;
		}
		else if ( paymentsPerPeriodType.equals( QUARTERLY ) )
		{
			return QUARTERS;
		}
		else if ( paymentsPerPeriodType.equals( TWICE_A_YEAR ) )
		{
			return TWICE_A_YEAR;
		}
		else if ( paymentsPerPeriodType.equals( YEARLY ) )
		{
			return YEARS;
		}
		// Any other input, e.g. DAILY or DAYS, is returned as it was passed.
		return paymentsPerPeriodType;
	}


	public static java.util.Vector<TimeIntervals> getLoanLengthTypes()
	{
		final java.util.Vector<TimeIntervals> allTypes = new java.util.Vector<TimeIntervals>();
		// These four are the conversion results for MONTHLY, WEEKLY, QUARTERLY and YEARLY; the two
		// twice-per units returned by that conversion are not in this list.
		allTypes.add( MONTHS );
		allTypes.add( WEEKS );
		allTypes.add( QUARTERS );
		allTypes.add( YEARS );
		return allTypes;
	}
}
