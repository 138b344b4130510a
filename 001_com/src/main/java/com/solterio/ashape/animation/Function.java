package com.solterio.ashape.animation;

import java.io.Serializable;

/**
 * A mathematical function y = f(x), used to map the time of an animation to its progress.
 */
public interface Function extends Serializable
{
	/**
	 * Any function can be evaluated, but solve only works when isSolvable returns true, so callers
	 * should check that first.
	 */
	public double f(double x);

	/**
	 * Returns the x values for which f(x) = y, within the optional bounds.
	 *
	 * @param y The value.
	 * @param min The smallest x or <code>null</code>.
	 * @param max The largest x or <code>null</code>.
	 * @return The x values. Never <code>null</code>.
	 */
	public double[] solve(double y, Double min, Double max);

	/**
	 * @return If {@link #solve(double, Double, Double)} can be used.
	 */
	public boolean isSolvable();

	public Function cloneFunction();
}
