/*
 * Computes the size of each grid row in one dimension from how many activities in that row must be
 * stacked, and exposes the sizing settings as bound bean properties. createLayout asks the weakly
 * held connected date area for its activity views and packs each row's overlapping activities into
 * layers that do not overlap. sizeFor then turns each row's layer count into a size. The per-row
 * flags decide whether each segment's minimum, preferred and maximum size use that row's own size
 * or the size of the row with the most layers. Setters fire a property change only when the value
 * differs, and serialization goes through IOUtil's XML form.
 */
package com.solterio.beans;

import com.solterio.calendar.datearea.DateAreaConnection;
import com.solterio.calendar.datearea.DefaultDateArea;
import com.solterio.calendar.grid.DefaultGridDimensionLayout;
import com.solterio.calendar.grid.Grid;
import com.solterio.calendar.grid.GridDimensionLayout;
import com.solterio.calendar.grid.GridLayoutProvider;
import com.solterio.calendar.grid.GridRow;
import com.solterio.calendar.grid.GridSegment;
import com.solterio.calendar.grid.GridSegmentSpec;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.MutableDateRange;
import com.solterio.util.dates.TimeSpanList;
import com.solterio.util.gfx.geometry.SizeSpec;
import com.solterio.util.io.IOUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ActivityGridLayoutBean extends AbstractBean implements DateAreaConnection, GridLayoutProvider
{
	/**
	 * Size of the first stacked activity in a row; activitySize is added once for each activity
	 * after it.
	 */
	private int activitySizeFirst = 16;
	private int activitySize = 16;
	private int rowPadding = 0;
	private int minimumRowSize = 0;
	/**
	 * Upper clamp applied by sizeFor; minimumRowSize is the lower clamp, and rowPadding is added
	 * before either clamp is applied.
	 */
	private int maximumRowSize = 1073741813;
	/**
	 * When non-null, each activity range is widened with roundExpand before layering, which can
	 * make nearby activities overlap and so raise a row's layer count.
	 */
	private Integer roundActivityTo = null;
	/**
	 * Each of these three flags picks, for one size bound, between the row's own size and the
	 * common size taken from the row with the most layers.
	 */
	private boolean perRowMinimumSize = false;
	private boolean perRowPreferredSize = false;
	private boolean perRowMaximumSize = false;
	/**
	 * Weak and transient, so it is null after deserialization or once the date area is collected;
	 * createLayout then finds no activities and every row gets sizeFor(0).
	 */
	private transient WeakReference connectedDateAreaRef = null;

	public ActivityGridLayoutBean()
	{
		MigUtil.checkComponentVersion(600);
	}


	public final GridDimensionLayout createLayout(Grid grid, int dimIndex)
	{
		GridRow[] rows = grid.getGridRows(dimIndex);

		DefaultDateArea dateArea = getConnectedDateArea();
		TimeSpanList tsDef = dateArea != null ? dateArea.getActivityViews() : null;

		int[] counts = new int[rows.length];

		for(int i = 0; i < rows.length; i++)
		{
			// Only activities overlapping this row's date range count; a cluster of zero or one
			// needs no layering.
			TimeSpanList tsl = tsDef != null ? tsDef.getOverlapCluster(rows[i].getDateRange(), false, false) : null;

			// Greedy first fit: each range joins the first layer it does not overlap, or else
			// opens a new layer. Example: 9:00-10:00, 9:30-11:00 and 10:30-12:00 give layer 0 for
			// the first, a new layer 1 for the second, and layer 0 again for the third, so the
			// count is 2.
			if(tsl != null && tsl.size() >= 2)
			{
				ArrayList vert = new ArrayList(10);

				for(int j = 0; j < tsl.size(); j++)
				{
					MutableDateRange dr = tsl.get(j).getDateRangeClone();

					if(roundActivityTo != null)
						dr.roundExpand(roundActivityTo);

					for(int k = 0; k < vert.size(); k++)
					{
						TimeSpanList layer = (TimeSpanList) vert.get(k);

						if(layer.hasOverlapping(dr) == false)
						{
							layer.add(dr);
							// Nulling dr marks it as placed, so the check below opens a new layer
							// only for a range that fit nowhere.
							dr = null;
							break;
						}
					}

					if(dr != null)
					{
						// Must create a new layer
						TimeSpanList layer = new TimeSpanList(8);
						layer.add(dr);
						vert.add(layer);
					}
				}

				counts[i] = vert.size();
			}
			else
			{
				// A null cluster, with no date area or no activity views, counts as 0.
				counts[i] = tsl != null ? tsl.size() : 0;
			}
		}

		// The largest count across the rows drives commonSize, which every bound whose per-row
		// flag is off uses.
		int maxCount = counts[0];

		for(int i = 1; i < counts.length; i++)
			if(counts[i] > maxCount)
				maxCount = counts[i];

		int commonSize = sizeFor(maxCount);

		GridSegment[] segArr = new GridSegment[rows.length];

		for(int i = 0; i < rows.length; i++)
		{
			int size = sizeFor(counts[i]);

			segArr[i] = new GridSegment(1, new SizeSpec(
					new Integer(perRowMinimumSize ? size : commonSize),
					new Integer(perRowPreferredSize ? size : commonSize),
					new Integer(perRowMaximumSize ? size : commonSize)
			));
		}

		return new DefaultGridDimensionLayout(dimIndex, new GridSegmentSpec(segArr, rows.length), false);
	}

	/**
	 * Adds activitySizeFirst for the first activity and activitySize for each further one to
	 * rowPadding, then clamps the sum. With the defaults, 3 activities give 0+16+2*16=48 and 0
	 * activities give 0. The minimum is checked first, so it wins whenever val is below it.
	 */
	private int sizeFor(int count)
	{
		int val = rowPadding;

		if(count > 0)
		{
			val += activitySizeFirst;

			if(count > 1)
				val += (count - 1) * activitySize;
		}

		if(val < minimumRowSize)
			return minimumRowSize;

		if(val > maximumRowSize)
			return maximumRowSize;

		return val;
	}

	public final DefaultDateArea getConnectedDateArea()
	{
		return connectedDateAreaRef != null ? (DefaultDateArea) connectedDateAreaRef.get() : null;
	}

	public final void setConnectedDateArea(DefaultDateArea connectedDateArea)
	{
		connectedDateAreaRef = connectedDateArea != null ? new WeakReference(connectedDateArea) : null;
	}

	public final Integer getRoundActivityTo()
	{
		return roundActivityTo;
	}

	public final void setRoundActivityTo(Integer roundActivityTo)
	{
		if(!MigUtil.equals(this.roundActivityTo, roundActivityTo))
		{
			Integer old = this.roundActivityTo;
			this.roundActivityTo = roundActivityTo;
			firePropertyChange("roundActivityTo", old, roundActivityTo);
		}
	}

	public final int getActivitySizeFirst()
	{
		return activitySizeFirst;
	}

	/**
	 * This setter and the int and boolean setters below fire their change only when the new value
	 * differs, so setting the same value again is silent.
	 */
	public final void setActivitySizeFirst(int activitySizeFirst)
	{
		if(this.activitySizeFirst != activitySizeFirst)
		{
			int old = this.activitySizeFirst;
			this.activitySizeFirst = activitySizeFirst;
			firePropertyChange("activitySizeFirst", old, activitySizeFirst);
		}
	}

	public final int getActivitySize()
	{
		return activitySize;
	}

	public final void setActivitySize(int activitySize)
	{
		if(this.activitySize != activitySize)
		{
			int old = this.activitySize;
			this.activitySize = activitySize;
			firePropertyChange("activitySize", old, activitySize);
		}
	}

	public final int getRowPadding()
	{
		return rowPadding;
	}

	public final void setRowPadding(int rowPadding)
	{
		if(this.rowPadding != rowPadding)
		{
			int old = this.rowPadding;
			this.rowPadding = rowPadding;
			firePropertyChange("rowPadding", old, rowPadding);
		}
	}

	public final int getMinimumRowSize()
	{
		return minimumRowSize;
	}

	public final void setMinimumRowSize(int minimumRowSize)
	{
		if(this.minimumRowSize != minimumRowSize)
		{
			int old = this.minimumRowSize;
			this.minimumRowSize = minimumRowSize;
			firePropertyChange("minimumRowSize", old, minimumRowSize);
		}
	}

	public final int getMaximumRowSize()
	{
		return maximumRowSize;
	}

	public final void setMaximumRowSize(int maximumRowSize)
	{
		if(this.maximumRowSize != maximumRowSize)
		{
			int old = this.maximumRowSize;
			this.maximumRowSize = maximumRowSize;
			firePropertyChange("maximumRowSize", old, maximumRowSize);
		}
	}

	public final boolean getPerRowMinimumSize()
	{
		return perRowMinimumSize;
	}

	public final void setPerRowMinimumSize(boolean perRowMinimumSize)
	{
		if(this.perRowMinimumSize != perRowMinimumSize)
		{
			boolean old = this.perRowMinimumSize;
			this.perRowMinimumSize = perRowMinimumSize;
			firePropertyChange("perRowMinimumSize", old, perRowMinimumSize);
		}
	}

	public final boolean getPerRowPreferredSize()
	{
		return perRowPreferredSize;
	}

	public final void setPerRowPreferredSize(boolean perRowPreferredSize)
	{
		if(this.perRowPreferredSize != perRowPreferredSize)
		{
			boolean old = this.perRowPreferredSize;
			this.perRowPreferredSize = perRowPreferredSize;
			firePropertyChange("perRowPreferredSize", old, perRowPreferredSize);
		}
	}

	public final boolean getPerRowMaximumSize()
	{
		return perRowMaximumSize;
	}

	public final void setPerRowMaximumSize(boolean perRowMaximumSize)
	{
		if(this.perRowMaximumSize != perRowMaximumSize)
		{
			boolean old = this.perRowMaximumSize;
			this.perRowMaximumSize = perRowMaximumSize;
			firePropertyChange("perRowMaximumSize", old, perRowMaximumSize);
		}
	}

	/**
	 * Returns what IOUtil holds for this instance after readObject, and deserialization uses that
	 * object in place of this one.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

    private void writeObject(ObjectOutputStream stream) throws IOException
	{
        // Only the XML form is written, because defaultWriteObject is never called; readObject
        // reads back that same XML.
        if(getClass() == ActivityGridLayoutBean.class)
		IOUtil.writeAsXML(stream, this);
	}

	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(stream));
	}


	// -----------------------------------------------------------------------------------------------
	//							Constants
	// -----------------------------------------------------------------------------------------------


	private static final long serialVersionUID = 1L;

}
