/*
 * Shows how a set of flags can be packed into one int: main combines power-of-two constants with
 * OR, then sets, toggles, clears and tests single bits, printing the results.
 */
package com.talvefen.mymoney.util;

public class BitwiseUtil
{
	static final int	DIRTY	= 1;
	static final int	OPEN	= 2;
	static final int	VERBOSE	= 4;
	static final int	RED		= 8;
	static final int	SEASICK	= 16;

	public static void main(String[] args)
	{
		// RED is 8 and VERBOSE is 4, so flag starts at 12.
		int flag = RED | VERBOSE;
		System.out.println(" Bitwise operators: before setting the bit, flag is " + flag);

		flag |= DIRTY; // Set the DIRTY bit
		flag ^= VERBOSE; // toggle the VERBOSE bit
		// The toggle took flag from 13 to 9. This puts VERBOSE back, giving 13, and clearing OPEN
		// leaves 13 because that bit was never set.
		flag |= VERBOSE;
		flag &= ~OPEN; // clear the OPEN bit
		System.out.println(" Bitwise operators: after setting the bit, flag is " + flag);

		if ((flag & DIRTY) != 0)
		{
			System.out.println(" Bitwise operators: Dirty has been set");
		}

		flag &= ~DIRTY; // Clear the DIRTY bit if it was set
		// With DIRTY cleared, flag is 12, so the else branch runs.
		if ((flag & DIRTY) != 0)
		{
			System.out.println(" Bitwise operators: Dirty hasn't been cleared");
		}
		else
		{
			System.out.println(" Bitwise operators: Dirty has been cleared");
		}

		if ((flag & VERBOSE) != 0)
		{
			System.out.println(" Bitwise operators: Verbose has been set");
		}
		else
		{
			System.out.println(" Bitwise operators: Verbose has been cleared");
		}
		flag &= ~VERBOSE; // Clear the VERBOSE bit
		if ((flag & VERBOSE) != 0)
		{
			System.out.println(" Bitwise operators: Verbose has been set");
		}
		else
		{
			System.out.println(" Bitwise operators: Verbose has been cleared");
		}
	}
}
