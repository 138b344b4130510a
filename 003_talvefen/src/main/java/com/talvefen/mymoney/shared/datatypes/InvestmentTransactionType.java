package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.util.MathUtil;

/**
 * InvestmentTransactionType defines the various state of any given investment transaction.
 */
public enum InvestmentTransactionType
{
	/**
	 * INVALID has a null display text, so toString and getText return null for it.
	 */
	INVALID(-1),

	DEPOSIT(0),
	/**
	 * CREDIT shares state 0 with DEPOSIT, so map(0) always returns DEPOSIT and never CREDIT; the
	 * same holds for DEBIT and ATM.
	 */
	CREDIT(DEPOSIT.getState()),

	WITHDRAWAL(1),
	DEBIT(WITHDRAWAL.getState()),

	TRANSFER(2),

	CASH(3),
	ATM(CASH.getState()),

	INTEREST(4),
	DIVIDENT(5),
	FEE(6),
	SERVICECHARGE(7),
	EPAY(8),
	DIRECTDEPOSIT(9),
	DIRECTDEBIT(10),
	REPEATPMT(11),
	OTHER(12),

	VOID(13);

	private final int state;

	transient private String displayText;

	/**
	 * Display text is chosen by the numeric state, so aliases with the same state show the same
	 * letters as their originals.
	 */
	InvestmentTransactionType( int state )
	{
		this.state = state;

		switch ( state )
		{
			case -1:
			{
				displayText = null;
				break;
			}
			case 0:
			{
				displayText = "D";
				break;
			}
			case 1:
			{
				displayText = "W";
				break;
			}
			case 2:
			{
				displayText = "T";
				break;
			}
			case 3:
			{
				displayText = "C";
				break;
			}
			case 4:
			{
				displayText = "I";
				break;
			}
			case 5:
			{
				displayText = "dDt";
				break;
			}
			case 6:
			{
				displayText = "F";
				break;
			}
			case 7:
			{
				displayText = "Sv";
				break;
			}
			case 8:
			{
				displayText = "eP";
				break;
			}
			case 9:
			{
				displayText = "dP";
				break;
			}
			case 10:
			{
				displayText = "dD";
				break;
			}
			case 11:
			{
				displayText = "rpt";
				break;
			}
			case 12:
			{
				displayText = "O";
				break;
			}
			case 13:
			{
				displayText = "V";
				break;
			}
		}
	}

	/**
	 * getState returns the integer value associated with the enum type.
	 *
	 * @return integer value of the transaction type.
	 */
	public final int getState()
	{
		return state;
	}

	/**
	 * getText returns the text representation of the transaction type.
	 *
	 * @return String representation of the transaction type.
	 */
	public String getText()
	{
		return displayText;
	}

	/**
	 * toString implements the Object.toString() method returning the text value of
	 * the transaction type.
	 *
	 * @return String representation of the transaction type.
	 */
	@Override
	public String toString()
	{
		return displayText;
	}

	/**
	 * map translates the integer value passed in to a InvestmentTransactionType.
	 *
	 * @param i Integer value of the transaction type.
	 *
	 * @return InvestmentTransactionType of the integer value.
	 */
	public static InvestmentTransactionType map( int i )
	{
		// Values below -1 or above 13 fall back to INVALID; -1 itself passes this check and
		// reaches the final return.
		if ( ( i < INVALID.getState() ) || ( i > VOID.getState() ) )
		{
			return INVALID;
		}

		switch ( i )
		{
			case 0:
			{
				return DEPOSIT;
			}

			case 1:
			{
				return WITHDRAWAL;
			}

			case 2:
			{
				return TRANSFER;
			}

			case 3:
			{
				return CASH;
			}

			case 4:
			{
				return INTEREST;
			}
			case 5:
			{
				return DIVIDENT;
			}
			case 6:
			{
				return FEE;
			}
			case 7:
			{
				return SERVICECHARGE;
			}
			case 8:
			{
				return EPAY;
			}
			case 9:
			{
				return DIRECTDEPOSIT;
			}
			case 10:
			{
				return DIRECTDEBIT;
			}
			case 11:
			{
				return REPEATPMT;
			}
			case 12:
			{
				return OTHER;
			}

			case 13:
			{
				return VOID;
			}

		}

		return INVALID;
	}

	/**
	 * nextRandomInt( 4 ) is passed straight to map, so only the low states are produced, never
	 * INTEREST or later.
	 */
	public static InvestmentTransactionType _testGetRandomType()
	{
		return map( MathUtil.nextRandomInt( 4 ) );
	}
}
