/*
 * Paints a theme-defined shape beside each sub-row of a grid header and routes input events to
 * per-row interactors attached to those shapes. doPaint walks the deep rows of each secondary row
 * of the tracked GridContainer's grid. For each row it picks the first SubRowLevel whose
 * applies-to code and level spec match, computes the row span and level span, then lays out and
 * paints that level's shape. ShapeEntry objects are cached per row in shapeEntries and kept until
 * gridChanged clears them. entryList is rebuilt on every paint, holds only the entries actually
 * painted, and is what processEvent feeds events to.
 */
package com.solterio.calendar.decorators;

import com.solterio.ashape.interaction.Interactor;
import com.solterio.ashape.interaction.MouseKeyInteractor;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.calendar.activity.view.GridRowInteractionBroker;
import com.solterio.calendar.grid.Grid;
import com.solterio.calendar.grid.GridContainer;
import com.solterio.calendar.grid.GridLine;
import com.solterio.calendar.grid.GridRow;
import com.solterio.calendar.grid.GridRowInteractor;
import com.solterio.calendar.header.AbstractGridHeader;
import com.solterio.calendar.header.HeaderGrid;
import com.solterio.calendar.header.SubRowLevel;
import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;

import java.awt.AWTEvent;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import javax.swing.JComponent;

public class SubRowHeaderDecorator extends AbstractGridDecorator implements PropertyChangeListener
{
	private final SubRowLevel[] levels;
	/**
	 * Keyed by GridRow identity rather than equals, so each row instance keeps its own entry and
	 * interactors; cleared by gridChanged and dispose.
	 */
	private final IdentityHashMap shapeEntries = new IdentityHashMap(64);
	private final ArrayList entryList = new ArrayList(64);    // ShapeEntry
	/**
	 * When true, a non-leaf row's shape also spans every following row with a deeper level.
	 */
	private final boolean skipDeeperRows;
	private PropertyChangeListener gridListener = null;

	public SubRowHeaderDecorator(AbstractGridHeader aGridContainer, SubRowLevel level, int aPriority, boolean skipDeeperRows)
	{
		this(aGridContainer, new SubRowLevel[]{level}, aPriority, skipDeeperRows);
	}

	public SubRowHeaderDecorator(AbstractGridHeader aGridContainer, SubRowLevel[] levels, int aPriority, boolean skipDeeperRows)
	{
		super(aGridContainer, aPriority);
		this.levels = levels;
		this.skipDeeperRows = skipDeeperRows;
		aGridContainer.setCacheWithBackBuffer(false);
		JComponent comp = aGridContainer.getTrackedComponent();
		if (comp instanceof GridContainer) {
			// Any change of the tracked grid repaints the whole header so the shapes follow the
			// new row layout.
			gridListener = new PropertyChangeListener() {
				public final void propertyChange(PropertyChangeEvent e) {
					AbstractGridHeader aGridContainer = (AbstractGridHeader) getGridContainer();
					if (aGridContainer != null)
						aGridContainer.repaint();
				}
			};
			((GridContainer) comp).addGridListener(gridListener, true);
		}
	}

	public void dispose()
	{
		super.dispose();
		AbstractGridHeader gc = (AbstractGridHeader) getGridContainer();
		if (gridListener != null && gc != null)
			((GridContainer) gc.getTrackedComponent()).removeGridListener(gridListener);
		shapeEntries.clear();
		entryList.clear();
	}

	public void doPaint(Graphics2D g, Rectangle paintedArea)
	{
		AbstractGridHeader aGridContainer = (AbstractGridHeader) getGridContainer();
		HeaderGrid grid = (HeaderGrid) getGrid();

		if (aGridContainer == null || grid == null)
			return;

		int offS = grid.getPrimaryDimOffset();
		Grid divGrid = ((GridContainer) aGridContainer.getTrackedComponent()).getGrid();

		// Secondary rows are dimension 1 of the tracked grid; each one's deep rows and grid lines
		// are indexed in parallel by k below.
		GridRow[] secRows = divGrid.getGridRows(1);
		// Rebuilt on every paint so processEvent only reaches shapes painted in the latest pass.
		entryList.clear();

		// dim is the cross dimension, 1 when the header's primary dimension is 0 and else 0; it
		// decides whether the row span goes along x or y.
		int dim = (grid.getPrimaryDimension() == 0) ? 1 : 0;
		for (int i = 0; i < secRows.length; i++) {

			GridRow[] secRowsDeep = secRows[i].getGridRowsDeep();
			GridLine[] secLines = secRows[i].getGridLines();
			// An empty or missing row is skipped, so later secondary rows are still painted.
			if (secRowsDeep == null || secRowsDeep.length == 0 || secLines == null)
				continue;

			for (int k = 0; k < secRowsDeep.length; k++) {
				GridRow theRow = secRowsDeep[k];

				// lvl is one less than the row level, e.g. level 1 gives 0; it is checked against
				// the level spec and used as a header line index.
				int lvl = theRow.getLevel() - 1;
				SubRowLevel subLevel = null;
				// The first matching level wins, so array order sets precedence; appliesTo 0
				// matches every row, 1 non-leaf, 2 expanded non-leaf, 3 folded non-leaf, 4 leaf,
				// any other value none.
				for (int l = 0; l < levels.length; l++) {
					int appliesTo = levels[l].getAppliesTo();
					boolean doesApply;
					switch (appliesTo) {
						case 0 :
							doesApply = true;
							break;
						case 1 :
							doesApply = !theRow.isLeaf();
							break;
						case 2 :
							doesApply = !theRow.isLeaf() && !theRow.isFolded();
							break;
						case 3 :
							doesApply = !theRow.isLeaf() && theRow.isFolded();
							break;
						case 4 :
							doesApply = theRow.isLeaf();
							break;
						default :
							doesApply = false;
					}
					if (doesApply && levels[l].getLevels().appliesTo(lvl, levels.length)) {
						subLevel = levels[l];
						break;
					}
				}

				if (subLevel != null) {
					RootAShape shape = subLevel.getShape();
					if (shape != null) {

						// The span starts at the middle of the row's low line plus the header
						// offset, one pixel earlier for the first row, e.g. middleLo 10 and offS 5
						// give 14 when k is 0.
						int pos = secLines[k].getMiddleLo() + offS;
						if (k == 0) pos += -1;

						int endRow = k + 1;
						// endRow moves past every following row whose level is greater than this
						// row's, stopping at the first row at the same or a shallower level.
						if (this.skipDeeperRows && !theRow.isLeaf()) {
							int rowLvl = theRow.getLevel();
							while (endRow < secRowsDeep.length) {
								if (secRowsDeep[endRow].getLevel() > rowLvl)
									endRow++;
								else
									break;
							}
						}

						// Also absorbs following rows whose line and row both have size 0, so the
						// span does not end on a collapsed row.
						while (endRow < secRowsDeep.length && secLines[endRow].getSize() == 0 && secRowsDeep[endRow].getSize() == 0)
							endRow++;

						// The size reaches the middle of endRow's high line, e.g. middleHi 40, pos
						// 14 and offS 5 give 31; the last row gets one extra pixel.
						int size = secLines[endRow].getMiddleHi() - pos + offS;

						if (k == secRowsDeep.length - 1)
							size++;

						// A new entry builds its interactors once per row; later paints reuse
						// them, so interactor state carries over between repaints.
						ShapeEntry shEntr;

						// Try and find the old (cached) ShapeEntry
						if ((shEntr = (ShapeEntry) shapeEntries.get(theRow)) == null) {
							shEntr = new ShapeEntry(shape);
							ShapeEntry.setInteractors(shEntr, createInteractors(theRow, shape.getInteractions()));
							shapeEntries.put(theRow, shEntr);
						}

						// The shape is shared between rows so its interactors must be set for this row.
						shape.setInteractors(ShapeEntry.getInteractors(shEntr));

						GridLine[] gLines = grid.getGridLines(1);
						// The level span starts at header line lvl, capped to the last line, and
						// ends at the end of the line after the index MigUtil.toBounds returns for
						// lvl plus getExpandLevels with bounds lvl and the last cell index.
						int lvlPos = gLines[Math.min(lvl, gLines.length - 1)].getPosition();
						int lvlSize = gLines[MigUtil.toBounds(lvl + subLevel.getExpandLevels(), lvl,
								grid.getCellCount(1) - 1) + 1].getEnd() - lvlPos;

						if (dim != 0)
							ShapeEntry.getBounds(shEntr).setBounds(pos, lvlPos, size, lvlSize);
						else
							ShapeEntry.getBounds(shEntr).setBounds(lvlPos, pos, lvlSize, size);

						// Shapes one pixel or less wide or high are neither painted nor added to
						// entryList, so they receive no events.
						if (ShapeEntry.getBounds(shEntr).width > 1 && ShapeEntry.getBounds(shEntr).height > 1) {
							shape.setReferenceBounds(ShapeEntry.getBounds(shEntr));
							shape.layout();
							shape.paint(g, paintedArea);
							// Hit shapes are read after layout and paint so they match the bounds
							// just painted.
							ShapeEntry.setHitShapes(shEntr, shape.getHitShapes());
							entryList.add(shEntr);
						}
					}
				}

			}
		}
	}

	/**
	 * Event processing.
	 *
	 * @param e
	 *            input event
	 */
	public void processEvent(AWTEvent e)
	{
		if (e instanceof InputEvent) {
			InputEvent iEvt = (InputEvent) e;

			// Do the interaction
			for (int i = entryList.size() - 1; i >= 0; i--) {
				Interactor[] ints;
				if ((ints = ShapeEntry.getInteractors((ShapeEntry) entryList.get(i))) != null)
					for (int k = 0; k < ints.length; k++)
						ints[k].processEvent(iEvt);
			}

			if (iEvt.isConsumed())
				return;

		}

		// Non-input events and unconsumed input events go on to the superclass.
		super.processEvent(e);
	}

	/**
	 * Both interactors share one broker for the row, and the MouseKeyInteractor reports override
	 * events to this decorator's propertyChange.
	 */
	protected Interactor[] createInteractors(GridRow aRow, Collection aLinksList)
	{
		AbstractGridHeader aGridCont = (AbstractGridHeader) getGridContainer();
		GridRowInteractionBroker broker = new GridRowInteractionBroker(aRow, aGridCont, aGridCont);

		MouseKeyInteractor mKIntr = new MouseKeyInteractor(aRow, broker, aLinksList);
		mKIntr.addOverrideListener(this, true);
		return new Interactor[]{mKIntr, new GridRowInteractor(aRow, broker, aLinksList)};
	}

	public void gridChanged(PropertyChangeEvent e)
	{
		// Dropping the cache gives rows of the new grid fresh entries and interactors on the next
		// paint.
		shapeEntries.clear();
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		Object src;
		// Only events from a MouseKeyInteractor are handled; its interacted object is the GridRow
		// it was built for, which is the cache key.
		if ((src = e.getSource()) instanceof MouseKeyInteractor) {
			GridRow intrObj = (GridRow) ((MouseKeyInteractor) src).getInteracted();
			ShapeEntry shEntr;
			if ((shEntr = (ShapeEntry) shapeEntries.get(intrObj)) != null)
				ShapeEntry.repaintBounds(shEntr);
		}
	}

	/**
	 * Per-row record of the shared shape, its last painted bounds, its interactors and the owning
	 * decorator, reached through static helpers.
	 */
	private final class ShapeEntry
	{
		private final RootAShape shape;
		private final Rectangle bounds = new Rectangle();
		private Interactor[] interactors;
		private final SubRowHeaderDecorator owner = SubRowHeaderDecorator.this;

		public ShapeEntry(RootAShape aShape)
		{
			shape = aShape;
		}

		static Rectangle getBounds(ShapeEntry e)
		{
			return e.bounds;
		}

		static void setHitShapes(ShapeEntry entr, ArrayList shapes)
		{
			// Only MouseKeyInteractors get hit areas, together with the shape's mouse interaction
			// listeners.
			for (int i = 0; i < entr.interactors.length; i++) {
				if (entr.interactors[i] instanceof MouseKeyInteractor)
					((MouseKeyInteractor) entr.interactors[i]).setHitAreas(shapes, entr.shape.getMouseInteractionListeners());
			}
		}

		static Interactor[] setInteractors(ShapeEntry e, Interactor[] inters)
		{
			e.interactors = inters;
			return inters;
		}

		static Interactor[] getInteractors(ShapeEntry e)
		{
			return e.interactors;
		}

		static void repaintBounds(ShapeEntry e)
		{
			AbstractGridHeader container = (AbstractGridHeader) e.owner.getGridContainer();
			// Repaints the last painted bounds enlarged by the shape's repaint padding.
			if (container != null && e.bounds != null)
				container.repaint(GfxUtil.getResizedRect(e.bounds, e.shape.getRepaintPadding(), false));
		}
	}
}
