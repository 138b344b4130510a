package com.solterio.util.repetition;

import java.io.Serializable;

/**
 * A number of repetitions, of which the first that applies to an index is used.
 */
public interface RepetitionSpec extends Serializable
{
	/**
	 * The repetitions in the order getRepetition tries them.
	 */
	public Repetition[] getRepetitions();

	/**
	 * @param index The index.
	 * @param count The number of indexes in the sequence.
	 * @return The first repetition that applies to <code>index</code> or <code>null</code>.
	 */
	public Repetition getRepetition(int index, int count);
}
