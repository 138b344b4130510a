package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.VectorUtils;

/**
* The types of transaction states possible.
* The lowest transaction state would be a entered value.
* REMEMBER the state will be persisted so it should only ADD to existing
* list.
**/
public enum TransactionState
		implements Comparable<TransactionState>, PersistedEnum
{
	INVALID( -1 ),
	ENTERED( 0 ),  // User entered transaction
	/**
	 * UNRECONCILED shares state 0 with ENTERED, so map(0) and map("") both return ENTERED and
	 * never UNRECONCILED.
	 */
	UNRECONCILED( ENTERED.getState() ),  // synonymous with ENTERED
	CLEARED( 1 ),
	RECONCILED( 2 ),
	ELECTRONIC( 3 ), // online/electronic loaded transaction
	IMPORTED( 4 ), // imported transactions
	VOID( 5 ), // voided transaction
	PENDING( 6 ),
	TEMPLATE( 7 ), // transaction is a template
	PRINTING( 8 ), // transaction is a printing
	WARNING( 9 ), // transaction is flagged a suspect - possible double entry
	FRESHBOOKS( 10 ), // transaction is from Freshbooks
	INVESTMENT_LEDGER_ENTRY( 11 ), //transaction is for investment ledger
	RECONCILED_PENDING( 12 ); // transaction is partially reconciled on an investment account

	private int state;

	private String displayText;

	/**
	 * allTypes is never filled in this class. userEditableTypes is filled lazily by
	 * getUserEditableTypes().
	 */
	static java.util.Vector<TransactionState> allTypes = new java.util.Vector<TransactionState>();
	static java.util.Vector<TransactionState> userEditableTypes = new java.util.Vector<TransactionState>();


	TransactionState( int state )
	{
		this.state = state;

		switch ( this.state )
		{
			// INVALID and ENTERED both show the empty string. Because of this, map("") gives
			// ENTERED and can never give INVALID.
			case -1: // invalid values
			case 0:
			{
				this.displayText = "";
				break;
			}
			case 1:
			{
				this.displayText = "C";
				break;
			}
			case 2:
			{
				this.displayText = "R";
				break;
			}
			case 3:
			{
				this.displayText = "E";
				break;
			}
			case 4:
			{
				this.displayText = "I";
				break;
			}
			case 5:
			{
				this.displayText = "V";
				break;
			}
			case 6:
			{
				this.displayText = "P";
				break;
			}
			case 7:
			{
				this.displayText = "T";
				break;
			}
			case 8:
			{
				this.displayText = "TP";
				break;
			}
			case 9:
			{
				this.displayText = "!";
				break;
			}
			case 10:
			{
				this.displayText = "fB";
				break;
			}
			case 11:
			{
				this.displayText = "inv";
				break;
			}
			case 12:
			{
				this.displayText = "pR";
				break;
			}
		}		
	}


	@Override
	public final int getState()
	{
		return this.state;
	}


	@Override
	public String getText()
	{
		return this.displayText;
	}


	/**
	 * makeSafeString is applied to the display text here, while getText() returns the raw field.
	 */
	@Override
	public String toString()
	{
		return StringUtils.makeSafeString( this.displayText );
	}


	public static TransactionState map( int i )
	{
		// The range test rejects any code above RECONCILED_PENDING, so the upper bound must move
		// when a constant is added.
		if ( i <= INVALID.getState() || i > RECONCILED_PENDING.getState() )
		{
			return INVALID;
		}
		switch ( i )
		{
			case 0:
				return ENTERED;
			case 1:
				return CLEARED;
			case 2:
				return RECONCILED;
			case 3:
				return ELECTRONIC;
			case 4:
				return IMPORTED;
			case 5:
				return VOID;
			case 6:
				return PENDING;
			case 7:
				return TEMPLATE;
			case 8:
				return PRINTING;
			case 9:
				return WARNING;
			case 10:
				return FRESHBOOKS;
			case 11:
				return INVESTMENT_LEDGER_ENTRY;
			case 12:
				return RECONCILED_PENDING;
			default:
				return INVALID;
		}
	}


	/**
	 * The text "pR" maps back to RECONCILED_PENDING, and unknown text comes back as INVALID.
	 * A null argument throws NullPointerException.
	 */
	public static TransactionState map( String s )
	{
		if ( s.equals( "C" ) )
		{
			return CLEARED;
		}
		else if ( s.equals( "" ) )
		{
			return ENTERED;
		}
		else if ( s.equals( "R" ) )
		{
			return RECONCILED;
		}
		else if ( s.equals( "E" ) )
		{
			return ELECTRONIC;
		}
		else if ( s.equals( "I" ) )
		{
			return IMPORTED;
		}
		else if ( s.equals( "V" ) )
		{
			return VOID;
		}
		else if ( s.equals( "P" ) )
		{
			return PENDING;
		}
		else if ( s.equals( "T" ) )
		{
			return TEMPLATE;
		}
		else if ( s.equals( "TP" ) )
		{
			return PRINTING;
		}
		else if ( s.equals( "!" ) )
		{
			return WARNING;
		}
		else if ( s.equals( "fB" ) )
		{
			return FRESHBOOKS;
		}
		else if ( s.equals( "inv" ) )
		{
			return INVESTMENT_LEDGER_ENTRY;
		}
		else if ( s.equals( "pR" ) )
		{
			return RECONCILED_PENDING;
		}
		return INVALID;
	}


	public static boolean calculatableTransaction( TransactionState state )
	{
		return ( state != INVALID && state != VOID && state != TEMPLATE );
	}


	/**
	 * The list is built on first use and then shared, and callers get the live Vector, not a copy.
	 * The size check and the fill are not synchronized.
	 */
	public static java.util.Vector<TransactionState> getUserEditableTypes()
	{
		if ( userEditableTypes.size() == 0 )
		{
			userEditableTypes.addAll( VectorUtils.arrayToVector( TransactionState.values() ) );
			userEditableTypes.remove( TransactionState.INVALID );
			userEditableTypes.remove( TransactionState.UNRECONCILED );
			userEditableTypes.remove( TransactionState.ELECTRONIC );
			userEditableTypes.remove( TransactionState.IMPORTED );
			userEditableTypes.remove( TransactionState.TEMPLATE );
			userEditableTypes.remove( TransactionState.WARNING );
			userEditableTypes.remove( TransactionState.INVESTMENT_LEDGER_ENTRY );
			userEditableTypes.remove( TransactionState.RECONCILED_PENDING );
		}
		return userEditableTypes;
	}


	/**
	 * nextRandomInt(7) is passed straight to map(), so the states that can come back depend on the
	 * range that nextRandomInt returns.
	 */
	public static TransactionState _testGetRandomState()
	{
		return TransactionState.map( MathUtil.nextRandomInt( 7 ) );
	}
}
