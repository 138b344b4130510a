package com.solterio.util.repetition;

import java.io.Serializable;

/**
 * Decides which indexes of a sequence something is repeated on, e.g. every second grid line.
 */
public interface Repetition extends Serializable
{
	/**
	 * @param index The index.
	 * @param count The number of indexes in the sequence.
	 * @return If the repetition applies to <code>index</code>.
	 */
	public boolean appliesTo(int index, int count);
}
