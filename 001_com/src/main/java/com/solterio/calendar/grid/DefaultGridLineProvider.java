/*
 * Decides the size, paint and secondary start and end of every grid line between the cell rows of
 * one dimension. Repetition rules held by DefaultRepetitionSpec supply the default for each line
 * index, and any GridLineException that returns a non-null result for a line overrides them. The
 * class also serializes itself as XML through IOUtil and registers a bean persistence delegate
 * whose property names match the two-argument constructor.
 */
package com.solterio.calendar.grid;

import com.solterio.util.io.IOUtil;
import com.solterio.util.repetition.DefaultRepetitionSpec;

import java.awt.Paint;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * A grid line provider that takes the grid line sizes and paints from repetitions, optionally overridden by exceptions.
 */
public class DefaultGridLineProvider extends DefaultRepetitionSpec implements GridLineProvider {

	private final GridLineException[] exceptions;
	private static final long serialVersionUID = 1;
	/**
	 * Lazily cached Class object for this type, filled on first use by the static block or
	 * writeObject.
	 */
	private static Class providerClass;

	static {
		// Register PersistenceDelegate
		IOUtil.setDelegate(
				providerClass == null ? (providerClass = classForName("com.solterio.calendar.grid.DefaultGridLineProvider")) : providerClass,
				new DefaultPersistenceDelegate(new String[] { "repetitions", "exceptions" }));
	}

	public DefaultGridLineProvider(int gridLineSize, Paint gridLinePaint)
	{
		// A single repetition built from gridLineSize; which line indexes it covers is decided by
		// DefaultRepetitionSpec.
		this(new GridLineRepetition[] { new GridLineRepetition(0, 1, gridLineSize, gridLinePaint) });
	}

	public DefaultGridLineProvider(int gridLineSize, int firstGridLineSize, int lastGridLineSize, Paint gridLinePaint)
	{
		this(new GridLineRepetition[] {
				new GridLineRepetition(0, Integer.MAX_VALUE, gridLineSize, gridLinePaint),
				new GridLineRepetition(Integer.MAX_VALUE, 1, lastGridLineSize, gridLinePaint),
				new GridLineRepetition(0, 1, firstGridLineSize, gridLinePaint)});
	}

	public DefaultGridLineProvider(int gridLineSize, int gridEvenLineSize, int gridOddLineSize, int firstGridLineSize, Paint evenGridLinePaint, Paint oddGridLinePaint)
	{
		this(gridLineSize, gridEvenLineSize, gridOddLineSize, firstGridLineSize, evenGridLinePaint, oddGridLinePaint, null);
	}

	public DefaultGridLineProvider(int gridLineSize, int gridEvenLineSize, int gridOddLineSize, int firstGridLineSize,
								   Paint evenGridLinePaint, Paint oddGridLinePaint, GridLineException[] exceptions)
	{
		this(new GridLineRepetition[] {
				new GridLineRepetition(0, Integer.MAX_VALUE, gridLineSize, evenGridLinePaint),
				new GridLineRepetition(Integer.MAX_VALUE, 1, firstGridLineSize, oddGridLinePaint),
				new GridLineRepetition(0, 2, gridEvenLineSize, evenGridLinePaint),
				new GridLineRepetition(1, 2, gridOddLineSize, oddGridLinePaint)}, exceptions);
	}

	public DefaultGridLineProvider(GridLineRepetition[] repetitions)
	{
		this(repetitions, null);
	}

	public DefaultGridLineProvider(GridLineRepetition[] repetitions, GridLineException[] exceptions)
	{
		super(repetitions);

		this.exceptions = exceptions;
	}

	public GridLine[] createGridLines(GridRow[] cellRows)
	{
		// There is one more line than there are rows, with a line before each row and one after
		// the last, so 3 rows give 4 lines.
		GridLine[] gl = new GridLine[cellRows.length + 1];

		for (int i = 0; i < gl.length; i++)
			gl[i] = new GridLine();

		return gl;
	}

	public int configureGridLines(GridRow[] cellRows, GridLine[] gridLines)
	{
		int totalSize = 0;

		// This expects gridLines.length to equal cellRows.length + 1, as createGridLines produces;
		// a longer array would index past cellRows when finding the previous row.
		for (int i = 0; i < gridLines.length; i++) {
			GridLine gl = gridLines[i];

			GridLineRepetition glc = null;

			if (exceptions != null) {
				// Exceptions are tried in array order, and the first non-null result wins; the
				// loop stops as soon as glc is set.
				for (int e = 0; e < exceptions.length && glc == null; e++) {
					GridRow prevCellRow = i > 0 ? cellRows[i - 1] : null;
					// The last line has no following row.
					GridRow afterCellRow = i < cellRows.length ? cellRows[i] : null;

					glc = exceptions[e].getException(prevCellRow, afterCellRow, i, gridLines.length);
				}
			}

			if (glc == null)
				glc = (GridLineRepetition) getRepetition(i, gridLines.length);

			int gapSize = glc != null ? glc.getGridLineSize() : 0;

			// When neither an exception nor a repetition matches, the line gets size 0 and its
			// paint and secondary start and end are left as they were.
			if (glc != null) {
				gl.setPaint(glc.getPaint());
				gl.setSecondaryStart(glc.getLineStart());
				gl.setSecondaryEnd(glc.getLineEnd());
			}

			gl.setSize(gapSize);
			// For example, with 3 rows and every line resolving to size 1, the returned total is
			// 4.
			totalSize += gapSize;
		}

		return totalSize;
	}

	public int getGridLinesSize(GridRow[] cellRows)
	{
		int totalSize = 0;

		int glCount = cellRows.length + 1;

		for (int i = 0; i < glCount; i++) {
			// Only the repetitions are consulted here, not the exceptions, so this total can
			// differ from the one configureGridLines returns when an exception changes a line's
			// size.
			GridLineRepetition glc = (GridLineRepetition) getRepetition(i, glCount);

			if (glc != null)
				totalSize += glc.getGridLineSize();
		}

		return totalSize;
	}

	public GridLineException[] getExceptions()
	{
		return exceptions;
	}

	private Object readResolve() throws ObjectStreamException {
		// The instance built by deserialization is swapped for the object IOUtil holds for it,
		// which readObject stored from the decoded XML.
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Only an instance whose runtime class is exactly this class writes its XML here; a
		// subclass instance writes nothing in this method.
		if (getClass() == (providerClass == null ? (providerClass = classForName("com.solterio.calendar.grid.DefaultGridLineProvider")) : providerClass))
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

	// Loads a class by name, turning a missing class into a NoClassDefFoundError.
	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// A ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError, with the
			// original exception kept as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
