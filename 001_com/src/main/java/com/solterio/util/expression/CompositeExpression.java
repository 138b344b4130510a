/*
 * Holds the two operands of a binary expression for subclasses and rejects a null operand at
 * construction. Two composites are equal only when they have the same concrete class and equal
 * operands in the same order.
 */
package com.solterio.util.expression;

/**
 * An expression that combines two expressions.
 */
public abstract class CompositeExpression implements Expression
{
	private static final long serialVersionUID = 1L;

	protected final transient Expression expression1;
	protected final transient Expression expression2;

	protected CompositeExpression(Expression expression1, Expression expression2)
	{
		if (expression1 == null || expression2 == null)
			throw new IllegalArgumentException("Expression is null! expression1: " + expression1 + ", expression2: " + expression2);

		this.expression1 = expression1;
		this.expression2 = expression2;
	}

	public final Expression getExpression1()
	{
		return expression1;
	}

	public final Expression getExpression2()
	{
		return expression2;
	}

	/**
	 * Only the exact class and both operands are compared.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;

		CompositeExpression that = (CompositeExpression) obj;
		return expression1.equals(that.expression1) && expression2.equals(that.expression2);
	}

	public int hashCode()
	{
		// The operands are combined in order, so swapping them usually changes the hash, just as
		// equals treats operand order as significant.
		return expression1.hashCode() * 31 + expression2.hashCode();
	}

	public String toString()
	{
		return getClass().getName() + "[" + expression1 + ", " + expression2 + "]";
	}
}
