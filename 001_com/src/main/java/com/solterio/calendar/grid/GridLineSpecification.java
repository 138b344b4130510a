package com.solterio.calendar.grid;

import java.awt.Paint;

/**
 * <p>The <code>GridLineSpecification</code> is a {@link com.solterio.calendar.grid.GridLineProvider GridLineProvider} that
 * handles the styles of the grid lines in the three dimensions. This is in particular useful to
 * control the styles of grid lines in the time dimension (sub-grid) of <code>Cal</code> instances.
 * For the two primary dimensions this class is used to determine which <code>GridLineProvider</code> that
 * will have responsibility over the calculation of the grid lines for the content of the grid.
 * </p>
 * <p>
 * Currently the <code>GridLineSpecification</code> has a limitation of two primary dimensions
 * and one sub-dimension.
 * </p>
 */
public class GridLineSpecification implements GridLineProvider
{
	private final GridLineProvider primary;
	private final GridLineProvider secondary;
	private final GridLineProvider subDimension;

	/**
	 * Creates a new instance with grid lines of specified size and paint
	 * @param defaultGridLineSize gap size to use for all grid lines in the primary and secondary dimensions
     * @param paint             color to use for all grid lines in the primary and secondary dimensions. Can be <code>null</code>.
     */
    public GridLineSpecification(int defaultGridLineSize, Paint paint)
	{
		this(new DefaultGridLineProvider(defaultGridLineSize, paint), new DefaultGridLineProvider(defaultGridLineSize, paint), null);
	}

	/**
	 * Creates a new instance with the specified grid line providers
	 * @param primaryProvider provider of grid lines in the primary dimension
	 * @param secondaryProvider provider of grid lines in the secondary dimension 
	 */
	public GridLineSpecification(GridLineProvider primaryProvider, GridLineProvider secondaryProvider)
	{
		this(primaryProvider, secondaryProvider, null);
	}

	/**
	 * Creates a new instance with the specified grid line providers
	 * @param primaryProvider provider of grid lines in the primary dimension
	 * @param secondaryProvider provider of grid lines in the secondary dimension
	 * @param subDimensionProvider provider of grid lines for the sub dimensions (time)
	 */
	public GridLineSpecification(GridLineProvider primaryProvider, GridLineProvider secondaryProvider, GridLineProvider subDimensionProvider)
	{
		// A null provider falls back to this instance, whose methods produce zero-size lines, so
		// getters never return null.
		primary = primaryProvider != null ? primaryProvider : this;
		secondary = secondaryProvider != null ? secondaryProvider : this;
		subDimension = subDimensionProvider != null ? subDimensionProvider : this;
	}

	/**
	 * @param dim <code>0</code> for the primary dimension, otherwise the cross dimension (sub dimensions are handled through {@link #getSubDimensionProvider() getSubDimensionProvider()}).
	 * @return The provider. Never <code>null</code>.
	 */
	public GridLineProvider getProvider(int dim)
	{
		// Any dimension other than 0 maps to the secondary provider.
		return dim == 0 ? getPrimaryDimensionProvider() : getSecondaryDimensionProvider();
	}

	/**
	 * @return The provider for the primary dimension. Never <code>null</code>.
	 */
	public GridLineProvider getPrimaryDimensionProvider()
	{
		return primary;
	}

	/**
	 * @return The provider for the secondary dimension. Never <code>null</code>.
	 */
	public GridLineProvider getSecondaryDimensionProvider() 
	{
		return secondary;
	}

	/**
	 * @return The provider for the sub dimension (if any). Never <code>null</code>.
	 */
	public GridLineProvider getSubDimensionProvider() {
		return subDimension;
	}

	/**
	 * Dummy method as the actual grid lines from the primary & secondary providers are fetched directly.
	 * @param rows rows, only their count is used
	 * @return <code>rows.length + 1</code> grid lines of zero size.
	 */
	public GridLine[] createGridLines(GridRow[] rows)
	{
		// One line more than rows, one before each row plus one after the last; for 3 rows that is
		// 4 lines.
		GridLine[] gl = new GridLine[rows.length+1];
		for (int i = 0; i < gl.length; i++) {
			gl[i] = new GridLine(0,0, null);
		}
		return gl;
	}

	/**
	 * Dummy method as the actual grid lines from the primary & secondary providers are fetched directly.
	 * @param rows rows (not used)
	 * @param lines grid lines (not used)
	 * @return 0
	 */
	public int configureGridLines(GridRow[] rows, GridLine[] lines) {
		// Reports zero line space so the layout gives the full size to the rows.
		return 0;
	}

	/**
	 * Dummy method as the actual grid lines from the primary & secondary providers are fetched directly.
	 * @param rows rows (not used)
	 * @return 0
	 */
	public int getGridLinesSize(GridRow[] rows) {
		return 0;
	}

}
