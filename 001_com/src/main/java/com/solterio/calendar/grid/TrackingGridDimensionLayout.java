package com.solterio.calendar.grid;

import java.awt.Component;
import java.awt.Point;
import java.lang.ref.WeakReference;

import javax.swing.SwingUtilities;

/**
 * The purpose of this class is to make lay out component sync with another component. Example the column header
 * and the CentralGrid.
 */
public class TrackingGridDimensionLayout implements GridDimensionLayout {

	private final int dimension;
	private final int sourceDimension;
	/**
	 * Weak references stop this layout from keeping the source grid and components alive.
	 */
	private final WeakReference targetRef;
	private final WeakReference sourceRef;
	private final WeakReference gridRef;

	/**
	 *
	 * @param dimension The dimension of this component
	 * @param sourceDimension The source dimension that the dimension should sync.
	 * @param gridContainer The DateGrid that is the source grid.
	 * @param target The Component that should follow the source.
	 * @param source The Component that has the source grid.
	 */
	public TrackingGridDimensionLayout(int dimension, int sourceDimension, DateGrid gridContainer, Component target, Component source) {
		this.dimension = dimension;
		this.sourceDimension = sourceDimension;
		this.gridRef = new WeakReference(gridContainer);
		this.targetRef = new WeakReference(target);
		this.sourceRef = new WeakReference(source);
	}

	/**
	 * Sizes come from the source grid's layout so that both dimensions agree. If the grid has been
	 * collected, 0 or null is returned.
	 */
	public int getMinimumSize(Grid grid) {
		GridDimensionLayout sourceLayout = getSourceLayout();
		if (sourceLayout != null)
			return sourceLayout.getMinimumSize(grid);
		return 0;
	}

	public Integer getPreferredSize(Grid grid) {
		GridDimensionLayout sourceLayout = getSourceLayout();
		if (sourceLayout != null)
			return sourceLayout.getPreferredSize(grid);
		return null;
	}

	public Integer getMaximumSize(Grid grid) {
		GridDimensionLayout sourceLayout = getSourceLayout();
		if (sourceLayout != null)
			return sourceLayout.getMaximumSize(grid);
		return null;
	}

	public int getDimension() {
		return dimension;
	}

	private GridDimensionLayout getSourceLayout() {
		DateGrid dateGrid = (DateGrid) gridRef.get();
		if (dateGrid == null)
			return null;

		// A sourceDimension of 0 selects the primary layout. Any other value selects the secondary
		// layout.
		return (sourceDimension == 0) ? dateGrid.getPrimaryDimensionLayout() : dateGrid.getSecondaryDimensionLayout();
	}

	public void layout(Grid grid) {
		DateGrid sourceGridContainer = (DateGrid) gridRef.get();
		Component sourceComp = (Component) sourceRef.get();
		Component targetComp = (Component) targetRef.get();
		// All three are weakly held. If any has been collected, layout does nothing and the
		// previous positions stay.
		if (sourceGridContainer == null || sourceComp == null || targetComp == null)
			return;

		int offsetInTarget;
		// The offset converts source coordinates into target coordinates so that lines match up on
		// screen even though the two components sit at different places.
		Point xy = SwingUtilities.convertPoint(sourceComp, 0, 0, targetComp);
		offsetInTarget = ((dimension == 0) == (grid.getPrimaryDimension() == 0)) ? xy.x : xy.y;

		GridRow[] rows = grid.getGridRows(dimension);
		GridLineProvider lineSpec = grid.getGridLineSpecification().getProvider(dimension);

		GridLine[] srcGridLines = sourceGridContainer.getGridLines(sourceDimension);
		GridLine[] tarGridLines = grid.getGridLines(dimension);
		lineSpec.configureGridLines(rows, tarGridLines);

		// The source and target must have the same number of grid lines, because source lines are
		// read with the target's indexes.
		int lastIx = tarGridLines.length - 1;
		tarGridLines[0].setPosition(srcGridLines[0].getPosition() + offsetInTarget);
		// The last target line ends where the last source line ends, so its position is the source
		// end, shifted by the offset, minus its own size.
		tarGridLines[lastIx].setPosition(srcGridLines[lastIx].getEnd() + offsetInTarget - tarGridLines[lastIx].getSize());

		for (int i = 1; i < lastIx; i++) {
			GridLine tgl = tarGridLines[i];
			// Inner lines are centred on the source line's middle. For example, a source middle of
			// 120, an offset of 10 and a size of 4 give a position of 120 + 10 - 2 = 128.
			tgl.setPosition(srcGridLines[i].getMiddleLo() + offsetInTarget - (tgl.getSize() >> 1));
		}

		// Each row spans from the end of the line before it to the start of the line after it.
		// This needs tarGridLines.length to be rows.length + 1.
		for (int i = 0, iSz = rows.length; i < iSz; i++) {
			GridRow row = rows[i];
			int pos = tarGridLines[i].getEnd();
			row.setStart(pos);
			row.setSize(tarGridLines[i+1].getPosition() - pos);
		}
	}

}
