package com.solterio.util.gfx;

import com.solterio.util.io.IOUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Used to layout components in a grid, witout regard to overall size and
 * delivering equal distribution between all columns and rows in the grid. I.e.
 * as opposed to GridLayout, same width and height is delivered to all cells.
 * 
 * Note that when the container has one or more dimensions larger than preferred
 * size, the final component layout size is the best reached while maintaining
 * equal width and height, maintaining picture ratio, while allocating all
 * available space for all components.<br>
 * Example usage:<br>
 * <code>
 * for(int i = 0; i < 20; i++)<br>
 *   picturesPanel.add(new JLabel(pictures.get(i)));<br>
 * picturesPanel.setLayout(new GridARLayout(4, 0, 4));<br>
 * </code> <code>
 * // The following creates no gaps horizontally and a vertical gap of 5:<br>
 * GridARLayout gridArLayout = new GridARLayout(-1, 0, 5);<br>
 * gridArLayout.setFlowPages(true);<br>
 * picturesPanel.add(new JLabel(pictures.get(i)));<br>
 * picturesPanel.setLayout(gridArLayout);<br>
 * </code> <br>
 *<br>
 * 
 * Note that this class is NOT thread safe.<br>
 */
public class GridARLayout implements LayoutManager2, Serializable
{
	/**
	 * The horizontal gap between components.
	 * 
	 * @serial
	 */
	private int gapX;

	/**
	 * The vertical gap between components.
	 * 
	 * @serial
	 */
	private int gapY;

	/**
	 * The number of columns to use.
	 */
	private int columns;

	/**
	 * The alignment of the components in the x direction.
	 */
	private float layoutAlignmentX;

	/**
	 * The alignment of the components in the y direction.
	 */
	private float layoutAlignmentY;

	/**
	 * Use <code>getFlowPages()</code> and <code>setFlowPages(...)</code> to guide what is done when
	 * the container gets bigger than will fit the grid. If false, the grid will keep optimals gap
	 * and fill the visual size of the container. If true, the components are flowed into rows
	 * that fit the width of the container.
	 */
	private boolean flowPages = false;

	private static final long serialVersionUID = 1L;

	/**
	 * Create a grid layout with one column and zero gaps.
	 */
	public GridARLayout()
	{
		this(1, 0, 0);
	}

	/**
	 * Create a grid layout with zero gaps.
	 * 
	 * @param columns
	 *            the number of columns in the layout.
	 */
	public GridARLayout(int columns)
	{
		this(columns, 0, 0);
	}

	/**
	 * Create a grid layout with the given number of columns and gaps.
	 * 
	 * @param columns
	 *            the number of columns in the layout.
	 * @param gapX
	 *            the horizontal gaps between columns. 0 means no gap.
	 * @param gapY
	 *            the vertical gaps between rows. 0 means no gap.
	 */
	public GridARLayout(int columns, int gapX, int gapY)
	{
		this.columns = columns;
		this.gapX = gapX;
		this.gapY = gapY;
	}

	/**
	 * Get the number of columns to use.
	 * 
	 * @return the number of columns
	 */
	public int getColumns()
	{
		return columns;
	}

	/**
	 * Set the number of columns to use.
	 * 
	 * @param columns
	 *            the number of columns
	 */
	public void setColumns(int columns)
	{
		this.columns = columns;
	}

	/**
	 * Get the horizontal gap between components.
	 * 
	 * @return the gap between components horizontally
	 */
	public int getGapX()
	{
		return gapX;
	}

	/**
	 * Set the horizontal gap between components.
	 * 
	 * @param gapX
	 *            the gap between components horizontally
	 */
	public void setGapX(int gapX)
	{
		this.gapX = gapX;
	}

	/**
	 * Get the vertical gap between components.
	 * 
	 * @return the gap between components vertically
	 */
	public int getGapY()
	{
		return gapY;
	}

	/**
	 * Set the vertical gap between components.
	 * 
	 * @param gapY
	 *            the gap between components vertically
	 */
	public void setGapY(int gapY)
	{
		this.gapY = gapY;
	}

	/**
	 * Not used by this class.
	 * 
	 * @param comp
	 *            the component
	 * @param constraints
	 *            the constraints
	 */
	public void addLayoutComponent(Component comp, Object constraints)
	{
	}

	/**
	 * Change the layout alignment for the components in the x direction.
	 * 
	 * @param ax
	 *            The new alignment, normally between 0 and 1.
	 */
	public void setLayoutAlignmentX(float ax)
	{
		layoutAlignmentX = ax;
	}

	/**
	 * Get the layout alignment for the components in the x direction.
	 * 
	 * @return The layout alignment in the x direction.
	 */
	public float getLayoutAlignmentX(Container parent)
	{
		return layoutAlignmentX;
	}

	/**
	 * Change the layout alignment for the components in the y direction.
	 * 
	 * @param ay
	 *            The new alignment, normally between 0 and 1.
	 */
	public void setLayoutAlignmentY(float ay)
	{
		layoutAlignmentY = ay;
	}

	/**
	 * Get the layout alignment for the components in the y direction.
	 * 
	 * @return The layout alignment in the y direction.
	 */
	public float getLayoutAlignmentY(Container parent)
	{
		return layoutAlignmentY;
	}

	/**
	 * Use <code>getFlowPages()</code> and <code>setFlowPages(...)</code> to guide what is done when
	 * the container gets bigger than will fit the grid. If false, the grid will keep optimals gap
	 * and fill the visual size of the container. If true, the components are flowed into rows
	 * that fit the width of the container.
	 */
	public boolean getFlowPages()
	{
		return flowPages;
	}

	/**
	 * Use <code>getFlowPages()</code> and <code>setFlowPages(...)</code> to guide what is done when
	 * the container gets bigger than will fit the grid. If false, the grid will keep optimals gap
	 * and fill the visual size of the container. If true, the components are flowed into rows
	 * that fit the width of the container.
	 */
	public void setFlowPages(boolean flowPages)
	{
		this.flowPages = flowPages;
	}

	public void invalidateLayout(Container target)
	{
	}

	/**
	 * Not used by this class.
	 * 
	 * @param name
	 *            the name of the component
	 * @param comp
	 *            the component
	 */
	public void addLayoutComponent(String name, Component comp)
	{
	}

	/**
	 * Removes the specified component from the layout. Not used by this class.
	 * 
	 * @param comp
	 *            the component to remove
	 */
	public void removeLayoutComponent(Component comp)
	{
	}

	/**
	 * Determines the minimum size of the <code>target</code> container using this grid layout
	 * manager.
	 * <p>
	 * The minimum width of a grid layout is the minimum width of the first component in the
	 * container times the number of columns, plus the horizontal gap times the number of
	 * columns minus one, plus the left and right insets of the target container.
	 * <p>
	 * 
	 * @param target
	 *            the container in which to do the layout
	 * @return the minimum dimensions to lay out the subcomponents of the specified container
	 * @see java.awt.Container
	 * @see GridARLayout#preferredLayoutSize
	 * @see java.awt.Container#doLayout
	 */
	public Dimension minimumLayoutSize(Container target)
	{
		return layoutSize(target, 0);
	}

	/**
	 * Determines the preferred size of the <code>target</code> container using this grid
	 * layout manager.
	 * 
	 * @param target
	 *            the container in which to do the layout
	 * @return the preferred dimensions to lay out the subcomponents of the specified
	 *         container
	 * @see java.awt.Container
	 * @see GridARLayout#minimumLayoutSize(Container)
	 */
	public Dimension preferredLayoutSize(Container target)
	{
		return layoutSize(target, 1);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return layoutSize(target, 2);
	}

	/**
	 * Determines the minimum/preferred/maximum size of the <code>target</code> container using this
	 * layout.
	 * 
	 * @param target
	 *            The target container
	 * @param type
	 *            0 for minimum, 1 for preferred, 2 for maximum.
	 * @return the dimension to lay out the subcomponents of the specified container
	 * @see java.awt.Container
	 */
	private Dimension layoutSize(Container target, int type)
	{
		// Sizes are read under the AWT tree lock so the component count and the first child cannot
		// change while the result is computed.
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int extra_width = insets.left + insets.right;
			int extra_height = insets.top + insets.bottom;
			// With no children only the insets are reported, which also keeps getComponent(0)
			// below from being reached on an empty container.
			if (target.getComponentCount() == 0)
				return new Dimension(extra_width, extra_height);

			// The grid for the current component count
			Dimension grid = gridSize(target, getColumns());

			// Only the first child's size is consulted; every cell is assumed to be that size. For
			// 5 children, 2 columns, a 40x30 first child, gaps 4 and 2 and no insets: 2*40+4 by
			// 3*30+2*2, giving 84x94.
			Component comp0 = target.getComponent(0);
			Dimension size0R = type == 1 ? comp0.getPreferredSize() : type == 2 ? comp0
					.getMaximumSize() : comp0.getMinimumSize();

			return new Dimension(extra_width + (grid.width * size0R.width) + (grid.width - 1)
					* gapX, extra_height + (grid.height * size0R.height) + (grid.height - 1) * gapY);
		}
	}

	/**
	 * Lays out the container in the specified container.
	 * 
	 * @param target
	 *            the container which needs to be laid out
	 */
	public void layoutContainer(Container target)
	{
		// Both layout paths read getComponent(0), so an empty container must return here first.
		if (target.getComponentCount() == 0)
			return;

		if (getFlowPages()) {
			layoutContainerFlow(target);
		} else {
			layoutContainerGrid(target);
		}
	}

	/**
	 * Layout when flow pages is not wanted. The components will be laid out after the gaps will be
	 * kept. Any remaining space will be used to fill the screen.
	 * 
	 * @param target
	 *            The container to do the layout for.
	 */
	public void layoutContainerGrid(Container target)
	{
		synchronized (target.getTreeLock()) {
			Insets ins = target.getInsets();
			int numComps = target.getComponentCount();

			int startX = ins.left;
			int startY = ins.top;

			// The grid for the current component count
			Dimension grid = gridSize(target, getColumns());

			// The total gap size in the x and y.
			Dimension totGapSize = new Dimension((grid.width - 1) * getGapX(),
					(grid.height - 1) * getGapY());

			// The area available to the components, gaps excluded.
			Dimension compSize = new Dimension(target.getWidth() - ins.left - ins.right
					- totGapSize.width, target.getHeight() - ins.top - ins.bottom - totGapSize.height);

			// The first child's preferred size supplies the aspect ratio for every cell; a zero
			// height gives an infinite or NaN ratio.
			Dimension sizeR = target.getComponent(0).getPreferredSize();
			float compAr = (float) sizeR.width / sizeR.height;

			// Check if the container is to wide or to high (or neither) and calculate the
			// width and the height of the components.
			boolean isContHigher = (float) compSize.width / compSize.height > (compAr
					* grid.width / grid.height);
			if (isContHigher) {
				// Integer division drops the remainder, so a few pixels can be left over; the
				// alignment step below places them.
				sizeR.height = compSize.height / grid.height;
				sizeR.width = (int) (sizeR.height * compAr);
			} else {
				sizeR.width = compSize.width / grid.width;
				sizeR.height = (int) (sizeR.width / compAr);
			}

			// Clamping can set the cell size back to the first child's minimum or maximum, so the
			// grid may overflow or underfill the container.
			clampSize(target, sizeR);

			// The leftover space is split by the alignment: 0 puts it all after the grid, 1 all
			// before, 0.5 half on each side. A leftover of 30 with alignment 0.5 shifts the grid
			// by 15.
			int extraAlX = Math.round((target.getWidth() - ins.left - ins.right - totGapSize.width -
					sizeR.width * grid.width)
					* getLayoutAlignmentX(target));
			int extraAlY = Math.round((target.getHeight() - ins.top - ins.bottom - totGapSize.height -
					sizeR.height * grid.height)
					* getLayoutAlignmentY(target));

			startX += extraAlX;
			startY += extraAlY;

			int curX = startX;
			int curY = startY;

			for (int i = 0; i < numComps; i++) {
				Component c = target.getComponent(i);

				c.setBounds(curX, curY, sizeR.width, sizeR.height);

				curX += sizeR.width + getGapX();

				// A new row starts after every grid.width children, so the last row may be partly
				// filled.
				if ((i + 1) % grid.width == 0) {
					curY += sizeR.height + getGapY();
					curX = startX;
				}
			}
		}
	}

	/**
	 * Layout when flow pages are wanted. The components will be made bigger if the container is
	 * bigger, but only to the point where a new page could be used. From that point the page size
	 * and gap will be kept.
	 * 
	 * @param target
	 *            The container to do the layout for.
	 */
	public void layoutContainerFlow(Container target)
	{
		synchronized (target.getTreeLock()) {
			Insets ins = target.getInsets();
			int numComps = target.getComponentCount();

			int startX = ins.left;
			int startY = ins.top;

			// The area inside the insets of the container.
			Dimension compSize = new Dimension(target.getWidth() - ins.left - ins.right, target
					.getHeight()
					- ins.top - ins.bottom);

			// The preferred ratio of the current component
			Dimension sizeR = target.getComponent(0).getPreferredSize();
			// A container with zero inner height gives an infinite ratio here, and the loop then
			// falls through to its last pass.
			float contAr = (float) compSize.width / compSize.height;
			float compAr = (float) sizeR.width / sizeR.height;

			// The total gap size in the x and y.
			Dimension totGapSize = null;

			Dimension grid = null;

			// Tries column counts 1 to numComps and stops at the first whose grid is relatively
			// wider than the container, or at the last count.
			for (int compCount = 1; compCount <= numComps; compCount++) {
				// The grid for the current component count
				grid = gridSize(target, compCount);

				// The total gap size in the x and y.
				totGapSize = new Dimension((grid.width - 1) * getGapX(), (grid.height - 1)
						* getGapY());

				// The aspect ration if the components where to be fitted.
				float totAr = (compAr * grid.width + totGapSize.width)
						/ (grid.height + totGapSize.height);

				// If the aspect ratio went over the visual ratio, then we will have to add another
				// page or just make the components equally big as the container.
				if (totAr > contAr) {
					// The grid became too wide, so width limits the cell size at this column
					// count.
					sizeR.width = (compSize.width - totGapSize.width) / grid.width;
					sizeR.height = (int) (sizeR.width / compAr);
					break;
				} else if (compCount == numComps) {
					// Every column count still fits the ratio, so height limits the cell size
					// instead.
					sizeR.height = (compSize.height - totGapSize.height) / grid.height;
					sizeR.width = (int) (sizeR.height * compAr);
					break;
				}
			}

			// Reaching this line needs at least one loop pass, so grid and totGapSize are set
			// here.
			clampSize(target, sizeR);

			int extraAlX = Math.round((target.getWidth() - ins.left - ins.right - totGapSize.width -
					sizeR.width * grid.width)
					* getLayoutAlignmentX(target));
			int extraAlY = Math.round((target.getHeight() - ins.top - ins.bottom - totGapSize.height -
					sizeR.height * grid.height)
					* getLayoutAlignmentY(target));

			startX += extraAlX;
			startY += extraAlY;

			int curX = startX;
			int curY = startY;

			for (int i = 0; i < numComps; i++) {
				Component c = target.getComponent(i);

				c.setBounds(curX, curY, sizeR.width, sizeR.height);

				curX += sizeR.width + getGapX();

				// Wrapping uses the actual container width rather than grid.width, so after
				// clamping the row length can differ from the computed grid.
				if (curX + sizeR.width > target.getWidth() - ins.right) {
					curY += sizeR.height + getGapY();
					curX = startX;
				}
			}
		}
	}

	/**
	 * Make sure the size requested is not bigger or smaller than the components minimum or maximum
	 * size.
	 * 
	 * @param target
	 *            The container
	 * @param size
	 *            The size that should be clamped to the min/max information. This will be edited
	 *            directly.
	 */
	private static void clampSize(Container target, Dimension size)
	{
		Component comp0 = target.getComponent(0);
		Dimension sizeO = comp0.getMinimumSize();
		// Minimum and maximum are each applied as a whole size when either side is out of range.
		// The maximum check runs last, so it wins when the two conflict.
		if (sizeO != null && (size.width < sizeO.width || size.height < sizeO.height))
			size.setSize(sizeO);

		sizeO = comp0.getMaximumSize();
		if (sizeO != null && (size.width > sizeO.width || size.height > sizeO.height))
			size.setSize(sizeO);
	}

	/**
	 * Get the number of horizontal and vertical cells the container needs for this many columns.
	 * 
	 * @param container
	 *            The container
	 * @param dimCount
	 *            The number of columns
	 * @return The grid size
	 */
	private static Dimension gridSize(Container container, int dimCount)
	{
		// Width is capped at the component count, so 3 children with 5 columns give a 3x1 grid; 7
		// with 3 give 3x3.
		int numComponents = container.getComponentCount();

		int componentCount = (numComponents < dimCount) ? numComponents : dimCount;

		// A dimCount of 0 would make the division infinite, and the int cast then yields
		// Integer.MAX_VALUE rows.
		return new Dimension(componentCount, (int) Math.ceil((double) numComponents / dimCount));
	}

	/**
	 * Returns the hash code for this <code>GridARLayout</code>. The result is always 0 and is
	 * not affected by the state of the object.
	 * 
	 * @return A hash code for this GridARLayout
	 */
	public int hashCode()
	{
		// A constant hash keeps hashCode consistent with equals, since the fields in equals are
		// mutable.
		return 0; // Indicate that we have no identifying characteristics
	}

	/**
	 * Returns true if the two grid layouts have the same number of columns and the same horizontal
	 * and vertical gap values, false otherwise.
	 * 
	 * @param obj
	 *            the other GridARLayout object
	 * @return true if the two grid layouts have the same number of columns and the same horizontal
	 *         and vertical gap values, false otherwise.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		GridARLayout other = (GridARLayout) obj;
		// Alignments and flowPages are not compared, so layouts differing only in those are equal.
		if (columns == other.columns && gapX == other.gapX && gapY == other.gapY)
			return true;
		else
			return false;
	}

	/**
	 * Returns a string representation of this grid layout's values.
	 * 
	 * @return a string representation of this grid layout.
	 */
	public String toString()
	{
		return getClass().getName() + "[hgap=" + this.gapX + ",vgap=" + this.gapY + ",cols="
				+ this.columns + "]";
	}

	// -- Serialization / Persistentce delegate stuff BEGIN --

	private Object readResolve() throws ObjectStreamException
	{
		// Deserialization returns the object that IOUtil stored for this instance in readObject.
		return IOUtil.getSerializedObject(this);
	}

	/**
	 * Cached class reference.
	 */
	private static Class cachedClass;

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		Class cl = cachedClass != null ? cachedClass
				: (cachedClass = classForName("com.solterio.util.gfx.GridARLayout"));
		// Only an exact GridARLayout is written as XML; a subclass writes nothing here and must
		// handle its own state.
		if (this.getClass() == cl) {
			IOUtil.writeAsXML(out, this);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

	/**
	 * Get the Class object that represents the class with this name. A missing class is
	 * rethrown as a <code>NoClassDefFoundError</code>.
	 *
	 * @param name
	 *            Name of the class to look up.
	 * @return Class instance.
	 */
	static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe));
		}
	}

	// -- Serialization / Persistentce delegate stuff END --

}
