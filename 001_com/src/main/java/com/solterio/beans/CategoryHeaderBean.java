/*
 * Abstract header bean that lazily builds a sub-row grid header for the category tree of its date
 * area container and keeps the header's look in cached bean properties. Most setters go through
 * the reflective applyField, which disposes the current header so that the next getHeader builds a
 * fresh one. Before each build the cached fields are copied onto every header level. While the
 * bean is attached, a grid listener keeps the live header's row level count equal to the category
 * depth. Interaction events from the header are relayed to this bean's own listeners until one of
 * them consumes the event.
 */
package com.solterio.beans;

import com.solterio.ashape.interaction.InteractionEvent;
import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.calendar.category.Category;
import com.solterio.calendar.category.CategoryDepository;
import com.solterio.calendar.decorators.GridLineDecorator;
import com.solterio.calendar.decorators.SubRowHeaderDecorator;
import com.solterio.calendar.header.DefaultSubRowLevel;
import com.solterio.calendar.header.Header;
import com.solterio.calendar.header.SubRowGridHeader;
import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.gfx.XtdImage;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.repetition.Repetition;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.util.Iterator;

import javax.swing.border.Border;

/**
 * JavaBean wrapper class for a SubRowGridHeader instance
 */
public abstract class CategoryHeaderBean extends AbstractHeaderBean implements InteractionListener
{
	/**
	 * Set by getHeader and cleared by recreateHeader; volatile, so a reference written on one
	 * thread is seen on others.
	 */
	private transient volatile SubRowGridHeader gridHeader = null;

	// Cached values to keep across header replacements
	private transient boolean labelFoldOnPress = true;
	private transient boolean knobFoldOnPress = true;
	protected transient Boolean folderOverlapChildren = Boolean.FALSE;


	protected transient Integer forcedHeaderSize = null;
	/**
	 * Never null, since setHeaderLevels replaces null with an empty array; getHeaderLevels returns
	 * this same array.
	 */
	protected transient DefaultSubRowLevel[] headerLevels = new DefaultSubRowLevel[0];

	// Following field replicated from SubRowLevelInfo, but transfered to all levels in the header

	protected transient Border cellBorder = null;
	protected transient XtdImage knobExpandedImage = null;
	protected transient XtdImage knobFoldedImage = null;
	protected transient AtRefRangeNumber knobImageAlignX = AtStart.START0;
	protected transient AtRefRangeNumber knobImageAlignY = AtFraction.CENTER;
	protected transient AtRefRangeNumber rowImageAlignX = AtFraction.CENTER;
	protected transient AtRefRangeNumber rowImageAlignY = AtFraction.CENTER;
	protected transient Integer textAntiAlias = new Integer(9);
	protected transient Cursor labelCursor = null;
	protected transient Cursor cellCursor = null;
	protected transient Cursor knobCursor = null;
	protected transient XtdImage rowFolderImage = null;
	protected transient XtdImage rowLeafImage = null;

	/**
	 * Re-derives the live header's row level count from the category tree whenever the grid
	 * reports a change; before a header exists there is nothing to update.
	 */
	private final PropertyChangeListener gridListener = new PropertyChangeListener()
	{
		public final void propertyChange(PropertyChangeEvent evt)
		{
			if(gridHeader != null)
				gridHeader.setRowLevelCount(getCategoryDepth());
		}
	};

	/**
	 * oldBean is read before super swaps the container so the grid listener can still be removed
	 * from it on detach. Attaching gives a container without a category root the depository root
	 * and then listens to its grid.
	 */
	public boolean setDateAreaContainer(DateAreaBean dateAreaBean)
	{
		DateAreaBean oldBean = getContainer();
		boolean ok = super.setDateAreaContainer(dateAreaBean);

		if(ok)
		{
			if(dateAreaBean != null)
			{
				if(dateAreaBean.getCategoryRoot() == null)
					dateAreaBean.setCategoryRoot(CategoryDepository.getRoot());

				dateAreaBean.getDateArea().addGridListener(gridListener);
			}
			else if(oldBean != null)
				oldBean.getDateArea().removeGridListener(gridListener);
		}

		return ok;
	}

	/**
	 * Creates and returns a header for this Bean. If called multiple times, it should return the cached header instance.
	 * @return The header this bean represent and wraps around, or null if not visible or there is no category root.
	 */
	public Header getHeader()
	{
		DateAreaBean dateAreaBean = getContainer();

		if(gridHeader == null && isVisible())
		{
			// Without a root, null is returned and nothing is cached, so a later call tries again;
			// when the bean is not visible, gridHeader stays null.
			Category root = dateAreaBean.getCategoryRoot();

			if(root == null)
				return null;

			// The levels must carry the cached properties before they go to the
			// SubRowHeaderDecorator below.
			transferPropertiesToHeadersLevels();

			int rowLevelCount = getCategoryDepth();
			int[] rowHeights = new int[rowLevelCount];
			DefaultSubRowLevel[] levels = headerLevels;

			// Each row level i takes its height from the first header level whose label repetition
			// is null or applies to i, or 6 if none match. Example: three rows, level A applying
			// only to row 0 and level B with no repetition give row 0 A's size and rows 1 and 2
			// B's. With no header levels the inner loop never runs, so heights stay 0.
			for(int i = 0; i < rowLevelCount; i++)
			{
				for(int j = 0; j < levels.length; j++)
				{
					Repetition rep = levels[j].getLabelRepetition();

					if(rep == null || rep.appliesTo(i, rowLevelCount))
					{
						rowHeights[i] = levels[j].getSize().getIntValue(20.0F);
						break;
					}
					else
					{
						if(j == levels.length - 1)    // Last iteration
							rowHeights[i] = 6;
					}
				}
			}

			SubRowGridHeader header = new SubRowGridHeader(dateAreaBean.getDateArea(), 1, null, rowHeights, rowLevelCount, getEdge());
			header.setBackgroundPaint(bgPaint);
			header.setPreferredSecondarySize(forcedHeaderSize);
			header.addDecorator(new SubRowHeaderDecorator(header, headerLevels, 100, isFolderOverlapChildren()));
			header.addDecorator(new GridLineDecorator(header, 110));
			// Registering this bean with first set lets interactionOccured receive the header's
			// events and relay them.
			header.addInteractionListener(this, true);

			gridHeader = header;
		}

		return gridHeader;
	}

	/**
	 * Requires a container. The root's max depth loses one when the root row is hidden, and the
	 * result never drops below 1: depth 3 hidden gives 2, depth 1 hidden gives 0 and then 1, and
	 * no root gives 1.
	 */
	public int getCategoryDepth()
	{
		Category root = getContainer().getCategoryRoot();

		if(root == null)
			return 1;

		int rowLevelCount = root.getMaxDepth();

		if(getContainer().getCategoryShowRoot() == false)
			rowLevelCount--;

		return Math.max(1, rowLevelCount);
	}

	/**
	 * Detaches and disposes the old header before dropping it, so the stale header stops reporting
	 * to this bean. The instanceof test also rules out a null container before validateHeaders
	 * lets the container pick up the header that is rebuilt lazily.
	 */
	protected void recreateHeader()
	{
		if(gridHeader != null)
		{
			gridHeader.removeInteractionListener(this);
			gridHeader.dispose();
		}

		gridHeader = null;

		DateAreaBean dateAreaBean = getContainer();

		if(dateAreaBean instanceof DateAreaBean)
			dateAreaBean.validateHeaders();

		revalidateRepaintContainer();
	}

	/**
	 * Writes the cached values straight onto each level object, so they also show on the array
	 * that getHeaderLevels returned.
	 */
	protected void transferPropertiesToHeadersLevels()
	{
		for(int j = 0; j < headerLevels.length; j++)
		{
			DefaultSubRowLevel level = headerLevels[j];
			level.setKnobFoldOnPress(knobFoldOnPress);
			level.setLabelFoldOnPress(labelFoldOnPress);
			level.setCellCursor(cellCursor);
			level.setKnobCursor(knobCursor);
			level.setLabelCursor(labelCursor);
			level.setRowLeafImage(rowLeafImage);
			level.setRowFolderImage(rowFolderImage);
			level.setCellBorder(cellBorder);
			level.setKnobExpandedImage(knobExpandedImage);
			level.setKnobFoldedImage(knobFoldedImage);
			level.setKnobImageAlignX(knobImageAlignX);
			level.setKnobImageAlignY(knobImageAlignY);
			level.setRowImageAlignX(rowImageAlignX);
			level.setRowImageAlignY(rowImageAlignY);
			level.setTextAntiAlias(textAntiAlias);
		}
	}


	public boolean getNoExpandedFolderGridLine()
	{
		return false;
	}

	public void setNoExpandedFolderGridLine(boolean noExpandedFolderGridLine)
	{
	}

	public boolean getLabelFoldOnPress()
	{
		return labelFoldOnPress;
	}

	/**
	 * Unlike the applyField setters, this setter does not rebuild the header; the value reaches
	 * the levels at the next header build. The old value can be given as the negation because the
	 * event only fires on a real change.
	 */
	public void setLabelFoldOnPress(boolean labelFoldOnPress)
	{
		if(this.labelFoldOnPress != labelFoldOnPress)
		{
			this.labelFoldOnPress = labelFoldOnPress;
			firePropertyChange("labelFoldOnPress", Boolean.valueOf(!labelFoldOnPress), Boolean.valueOf(labelFoldOnPress));
		}
	}

	public Cursor getLabelCursor()
	{
		return labelCursor;
	}

	public void setLabelCursor(Cursor labelCursor)
	{
		applyField(labelCursor, "labelCursor");
	}

	public Cursor getCellCursor()
	{
		return cellCursor;
	}

	public void setCellCursor(Cursor cellCursor)
	{
		applyField(cellCursor, "cellCursor");
	}

	public boolean getKnobFoldOnPress()
	{
		return knobFoldOnPress;
	}

	public void setKnobFoldOnPress(boolean knobFoldOnPress)
	{
		if(this.knobFoldOnPress != knobFoldOnPress)
		{
			this.knobFoldOnPress = knobFoldOnPress;
			firePropertyChange("knobFoldOnPress", Boolean.valueOf(!knobFoldOnPress), Boolean.valueOf(knobFoldOnPress));
		}
	}

	public Cursor getKnobCursor()
	{
		return knobCursor;
	}

	public void setKnobCursor(Cursor knobCursor)
	{
		applyField(knobCursor, "knobCursor");
	}

	public XtdImage getRowFolderImage()
	{
		return rowFolderImage;
	}

	public void setRowFolderImage(XtdImage rowFolderImage)
	{
		applyField(rowFolderImage, "rowFolderImage");
	}

	public XtdImage getRowLeafImage()
	{
		return rowLeafImage;
	}

	public void setRowLeafImage(XtdImage rowLeafImage)
	{
		applyField(rowLeafImage, "rowLeafImage");
	}

	public Integer getForcedHeaderSize()
	{
		return forcedHeaderSize;
	}

	public void setForcedHeaderSize(Integer forcedHeaderSize)
	{
		applyField(forcedHeaderSize, "forcedHeaderSize");
	}

	public DefaultSubRowLevel[] getHeaderLevels()
	{
		return headerLevels;
	}

	public void setHeaderLevels(DefaultSubRowLevel[] headerLevels)
	{
		if(headerLevels == null)
			headerLevels = new DefaultSubRowLevel[0];

		applyField(headerLevels, "headerLevels");
	}

	public boolean isFolderOverlapChildren()
	{
		// A null field reads as false.
		return folderOverlapChildren != null ? folderOverlapChildren.booleanValue() : false;
	}

	public void setFolderOverlapChildren(boolean folderOverlapChildren)
	{
		applyField(Boolean.valueOf(folderOverlapChildren), "folderOverlapChildren");
	}

	public Border getCellBorder()
	{
		return cellBorder;
	}

	public void setCellBorder(Border cellBorder)
	{
		applyField(cellBorder, "cellBorder");
	}

	public XtdImage getKnobExpandedImage()
	{
		return knobExpandedImage;
	}

	public void setKnobExpandedImage(XtdImage knobExpandedImage)
	{
		applyField(knobExpandedImage, "knobExpandedImage");
	}

	public XtdImage getKnobFoldedImage()
	{
		return knobFoldedImage;
	}

	public void setKnobFoldedImage(XtdImage knobFoldedImage)
	{
		applyField(knobFoldedImage, "knobFoldedImage");
	}

	public AtRefRangeNumber getKnobImageAlignX()
	{
		return knobImageAlignX;
	}

	public void setKnobImageAlignX(AtRefRangeNumber knobImageAlignX)
	{
		applyField(knobImageAlignX, "knobImageAlignX");
	}

	public AtRefRangeNumber getKnobImageAlignY()
	{
		return knobImageAlignY;
	}

	public void setKnobImageAlignY(AtRefRangeNumber knobImageAlignY)
	{
		applyField(knobImageAlignY, "knobImageAlignY");
	}

	public AtRefRangeNumber getRowImageAlignX()
	{
		return rowImageAlignX;
	}

	public void setRowImageAlignX(AtRefRangeNumber rowImageAlignX)
	{
		applyField(rowImageAlignX, "rowImageAlignX");
	}

	public AtRefRangeNumber getRowImageAlignY()
	{
		return rowImageAlignY;
	}

	public void setRowImageAlignY(AtRefRangeNumber rowImageAlignY)
	{
		applyField(rowImageAlignY, "rowImageAlignY");
	}

	/**
	 * Unboxes without a null check; the field starts non-null and is only replaced through
	 * applyField with a new Integer.
	 */
	public int getTextAntiAlias()
	{
		return textAntiAlias.intValue();
	}

	public void setTextAntiAlias(int textAntiAlias)
	{
		applyField(new Integer(textAntiAlias), "textAntiAlias");
	}

	/**
	 * fieldName must name a field declared in this class, and val must be assignable to it.
	 * Otherwise the exception is printed and swallowed, and nothing changes.
	 */
	private void applyField(Object val, String fieldName)
	{
		try
		{
			Field f = CategoryHeaderBean.class.getDeclaredField(fieldName);
			Object oldVal = f.get(this);

			// The field is set and the header discarded before the event fires, so listeners that
			// query the bean see the new value and no stale header.
			if(MigUtil.equals(oldVal, val) == false)
			{
				f.set(this, val);
				recreateHeader();

				firePropertyChange(fieldName, oldVal, val);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	// -----------------------------------------------------------------------------------------------
	//							INTERACTION LISTENERS
	// -----------------------------------------------------------------------------------------------

	private final transient ListenerSet interactionListeners = new ListenerSet(InteractionListener.class);

	/**
	 * HeaderBean implements InteractionListener in order to have a event handler to attach itself to the DateArea
	 * grid (header's) interaction, and then fire the event to categoryBean listeners
	 */
	public void interactionOccured(InteractionEvent e)
	{
		fireInteractionOccured(e);
	}

	public void addInteractionListener(InteractionListener l)
	{
		addInteractionListener(l, false);
	}

	/**
	 * The first flag is passed through to the ListenerSet.
	 */
	public void addInteractionListener(InteractionListener l, boolean first)
	{
		interactionListeners.add(l, first);
	}

	public void removeInteractionListener(InteractionListener l)
	{
		interactionListeners.remove(l);
	}

	/**
	 * Stops as soon as a listener consumes the event, so later listeners never see it.
	 */
	protected void fireInteractionOccured(InteractionEvent e)
	{
		if(interactionListeners.size() > 0)
		{
			for(Iterator it = interactionListeners.iterator(); e.isConsumed() == false && it.hasNext(); )
			{
				InteractionListener lis = (InteractionListener) it.next();
				lis.interactionOccured(e);
			}
		}
	}

	private static final long serialVersionUID = 1L;

}
