package com.solterio.calendar.datearea;

import com.solterio.calendar.header.Header;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.print.PrintSpecification;
import com.solterio.util.print.PrintUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Holds a date area, in its scroll pane, in the center and headers on its four sides. Several headers can be on one
 * side; they are stacked outwards from the date area in ascending order. A header can expand into
 * the corners beside it. Components can also be put in the four corners.
 */
public class DateAreaContainer extends JComponent
{
	/**
	 * The corner names are part of the side strings and covers() finds them by substring, so no
	 * corner name may contain another.
	 */
	private static final String TOP_LEFT = "TopLeft";
	private static final String TOP_RIGHT = "TopRight";
	private static final String BOTTOM_LEFT = "BottomLeft";
	private static final String BOTTOM_RIGHT = "BottomRight";

	/**
	 * The header sides, indexed by the edge (0 = North, 1 = West, 2 = South, 3 = East) and how the
	 * header expands into the corners (0 none, 1 the top/left corner, 2 the bottom/right corner, 3 both).
	 * A side is the name of the edge followed by the corners it covers.
	 */
	public static final String[][] SIDES = new String[][] {
		{"North", "North " + TOP_LEFT, "North " + TOP_RIGHT, "North " + TOP_LEFT + " " + TOP_RIGHT},
		{"West", "West " + TOP_LEFT, "West " + BOTTOM_LEFT, "West " + TOP_LEFT + " " + BOTTOM_LEFT},
		{"South", "South " + BOTTOM_LEFT, "South " + BOTTOM_RIGHT, "South " + BOTTOM_LEFT + " " + BOTTOM_RIGHT},
		{"East", "East " + TOP_RIGHT, "East " + BOTTOM_RIGHT, "East " + TOP_RIGHT + " " + BOTTOM_RIGHT},
	};

	/** The corners, in the order of the theme's corner keys. */
	public static final String[] CORNERS = new String[] {TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT};

	/**
	 * Same order as the first index of SIDES; the layout relies on 0 to 3 meaning North, West,
	 * South, East.
	 */
	private static final String[] EDGES = new String[] {"North", "West", "South", "East"};

	private final DefaultDateArea dateArea;
	private final JScrollPane dateAreaScrollPane;

	/** The installed headers, in the order they were set. */
	private final ArrayList<HeaderSlot> headers = new ArrayList<HeaderSlot>();

	/**
	 * One entry per CORNERS entry, same index; null means no component in that corner.
	 */
	private final JComponent[] cornerComponents = new JComponent[CORNERS.length];

	/**
	 * Starts as a default specification, not null; print also accepts a null specification.
	 */
	private PrintSpecification printSpecification = new PrintSpecification();

	/**
	 * Creates a container with a new, empty date area.
	 */
	public DateAreaContainer()
	{
		this(new DefaultDateArea());
	}

	public DateAreaContainer(DefaultDateArea dateArea)
	{
		if (dateArea == null)
			throw new IllegalArgumentException("dateArea is null!");

		this.dateArea = dateArea;
		// Made once; the layout always gives it the center bounds.
		this.dateAreaScrollPane = dateArea.createScrollPane();
		setLayout(new ContainerLayout());
		// Headers are inserted at index 0 and corner components appended after this, which fixes
		// the paint order.
		add(dateAreaScrollPane);
	}

	public DefaultDateArea getDateArea()
	{
		return dateArea;
	}

	/**
	 * @return The scroll pane that the date area is shown in.
	 */
	public JScrollPane getDateAreaScrollPane()
	{
		return dateAreaScrollPane;
	}

	// ---------------------------------------------------------------------- Headers

	/**
	 * Sets the header of order 0 on a side.
	 *
	 * @param header The header or <code>null</code> to remove the one that is there.
	 * @param side One of the {@link #SIDES}.
	 */
	public void setHeader(Header header, String side)
	{
		setHeader(header, side, 0);
	}

	/**
	 * Sets a header on a side, replacing the header with the same order on that edge.
	 *
	 * @param header The header or <code>null</code> to remove the one that is there.
	 * @param side One of the {@link #SIDES}.
	 * @param order Where the header is stacked, 0 next to the date area.
	 */
	public void setHeader(Header header, String side, int order)
	{
		// Throws for a null or unknown side before anything changes.
		String edge = getEdge(side);
		// Slots are keyed by edge and order only, so a header with other corners on the same edge
		// and order replaces the old one.
		HeaderSlot old = findSlot(edge, order);
		if (old == null && header == null)
			return;

		if (old != null) {
			// Same header, side and order is a no-op with no relayout.
			if (old.header == header && old.side.equals(side))
				return;
			headers.remove(old);
			// The pane stays when only the corners change; remove() is overridden and also drops
			// every slot that holds the pane.
			if (old.header != header)
				remove(old.header.getScrollPane());
		}

		if (header != null) {
			// A header is in at most one slot, so its slot at any other edge or order is dropped
			// first.
			removeSlot(header);
			headers.add(new HeaderSlot(header, side, order));
			// A header moved from another slot already has its pane here and must not be added
			// twice.
			if (header.getScrollPane().getParent() != this)
				add(header.getScrollPane(), 0); // First, so it is painted over the corner components
		}

		revalidate();
		repaint();
	}

	/**
	 * Moves a header that is in this container to another side or order.
	 */
	public void moveHeader(Header header, String side, int order)
	{
		// Dropping the own slot first means setHeader never takes its no-op path; another header
		// at the target slot is replaced.
		removeSlot(header);
		setHeader(header, side, order);
	}

	/**
	 * @param side One of the {@link #SIDES} or an edge name, e.g. "North".
	 * @param order The order.
	 * @return The header or <code>null</code>.
	 */
	public Header getHeader(String side, int order)
	{
		// Only the edge part of the side is used, so any side of that edge gives the same result.
		HeaderSlot slot = findSlot(getEdge(side), order);
		return slot != null ? slot.header : null;
	}

	/**
	 * @param side One of the {@link #SIDES} or an edge name, e.g. "North".
	 * @return The headers on the edge of the side, in ascending order. Never <code>null</code>.
	 */
	public List getHeaders(String side)
	{
		// A new list on each call, so changing it does not change the container.
		return getSlots(getEdge(side), false);
	}

	/**
	 * Puts a component in a corner, e.g. a background panel. The headers that expand into the
	 * corner are shown over it.
	 *
	 * @param comp The component or <code>null</code> to remove the one there.
	 * @param corner One of the {@link #CORNERS}.
	 */
	public void addComponent(JComponent comp, String corner)
	{
		// The corner must match a CORNERS entry exactly; null or an unknown name throws.
		int ix = indexOf(CORNERS, corner);
		if (ix == -1)
			throw new IllegalArgumentException("Unknown corner: " + corner);

		// Goes through the overridden remove(), which also clears this array entry before it is
		// set again.
		if (cornerComponents[ix] != null)
			remove(cornerComponents[ix]);

		cornerComponents[ix] = comp;
		if (comp != null)
			add(comp); // Last, so it is painted under the headers

		revalidate();
		repaint();
	}

	/**
	 * Overridden so a component removed by any path also leaves the corner array and the header
	 * slots, which the layout would otherwise still size and place.
	 */
	public void remove(Component comp)
	{
		for (int i = 0; i < cornerComponents.length; i++) {
			if (cornerComponents[i] == comp)
				cornerComponents[i] = null;
		}
		// Walks backwards so removing an entry does not skip the next one.
		for (int i = headers.size() - 1; i >= 0; i--) {
			if (headers.get(i).header.getScrollPane() == comp)
				headers.remove(i);
		}

		super.remove(comp);
	}

	// ---------------------------------------------------------------------- Scrolling

	/**
	 * Scrolls the date area, if it is in a scroll pane, so that the range is shown.
	 *
	 * @param range The range to show.
	 * @param startOffset A fraction of the size of the range to show before it.
	 * @param endOffset A fraction of the size of the range to show after it.
	 */
	public void scrollToShowRange(DateRangeI range, float startOffset, float endOffset)
	{
		// Does nothing without a range or a date grid, or when the grid gives no box.
		if (range == null || dateArea.getDateGrid() == null)
			return;

		Rectangle r = dateArea.getDateGrid().getBoundingBoxForDateRange(range, 0);
		if (r == null)
			return;

		if (dateArea.getPrimaryDimension() == 0) {
			// Offsets are fractions of the box: width 200, startOffset 0.25 and endOffset 0.5 move
			// x back by 50 and make the width 200 + 50 + 100 = 350.
			int before = Math.round(r.width * startOffset);
			r.x -= before;
			r.width += before + Math.round(r.width * endOffset);
		} else {
			int before = Math.round(r.height * startOffset);
			r.y -= before;
			r.height += before + Math.round(r.height * endOffset);
		}

		dateArea.scrollRectToVisible(r);
	}

	// ---------------------------------------------------------------------- Printing

	public PrintSpecification getPrintSpecification()
	{
		return printSpecification;
	}

	public void setPrintSpecification(PrintSpecification printSpecification)
	{
		PrintSpecification old = this.printSpecification;
		this.printSpecification = printSpecification;
		firePropertyChange("printSpecification", old, printSpecification);
	}

	/**
	 * @return The size the container is printed with, its preferred size.
	 */
	public Dimension getPrintablePreferredSize()
	{
		return getPreferredSize();
	}

	/**
	 * @param pf The page format.
	 * @param spec The specification or <code>null</code>.
	 * @return The bounds on a page that are printed on, the imageable area placed by the page place rectangle.
	 */
	public Rectangle2D getPrintablePageBounds(PageFormat pf, PrintSpecification spec)
	{
		// In page format units, 1/72 inch.
		Rectangle2D.Double imageable = new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(), pf.getImageableWidth(), pf.getImageableHeight());

		PlaceRect pagePlace = spec != null ? spec.getPagePlaceRectangle() : null;
		if (pagePlace == null)
			return imageable;

		// The place rectangle sets the printed bounds relative to the imageable area.
		return pagePlace.getRect(GfxUtil.getRoundedRect(imageable, true));
	}

	/**
	 * Prints one page. The container is scaled to the printable bounds of all pages together and
	 * the part of the page is printed.
	 *
	 * @param g2 The graphics of the page, in the units of the page format.
	 * @param pf The page format.
	 * @param pageIndex The index of the page, row by row.
	 * @param spec The specification or <code>null</code> for one page.
	 * @throws PrinterException If the page does not exist.
	 */
	public void print(Graphics2D g2, PageFormat pf, int pageIndex, PrintSpecification spec) throws PrinterException
	{
		Rectangle2D pageBounds = getPrintablePageBounds(pf, spec);

		// A container that was never shown has zero size; it is then sized and laid out here,
		// which changes its real size too.
		Dimension compSize = getSize();
		if (compSize.width <= 0 || compSize.height <= 0) {
			// Not shown, so the container is laid out here at its printable size.
			compSize = getPrintablePreferredSize();
			setSize(compSize);
			// Laid out directly, parent before children, so every child has bounds before it is
			// printed.
			layoutTree(this);
		}

		// Width over height, e.g. 800 x 400 gives 2.0; a printable aspect ratio in the
		// specification overrides it.
		double compAspect = compSize.height > 0 ? (double) compSize.width / compSize.height : 1;
		if (spec != null && spec.getPrintableAspectRatio() != null)
			compAspect = spec.getPrintableAspectRatio().doubleValue();

		Dimension pageCount = spec != null ?
				PrintUtil.getPageCount(spec.getPageCountX(), spec.getPageCountY(), compAspect, pageBounds.getWidth() / pageBounds.getHeight()) :
				new Dimension(1, 1);

		// Valid indices run from 0 to columns x rows - 1, e.g. 0 to 5 for 3 x 2 pages.
		if (pageIndex < 0 || pageIndex >= pageCount.width * pageCount.height)
			throw new PrinterException("No page with index " + pageIndex);

		// Pages run row by row: with 3 columns index 4 is column 1, row 1.
		Point pagePoint = new Point(pageIndex % pageCount.width, pageIndex / pageCount.width);

		// All pages together make up one area that the container is fitted in.
		double totW = pageBounds.getWidth() * pageCount.width;
		double totH = pageBounds.getHeight() * pageCount.height;

		PlaceRect placeRect = spec != null ? spec.getPlaceRectangle() : null;
		Rectangle2D area = new Rectangle2D.Double(0, 0, totW, totH);
		// The place rectangle positions the container inside the joined area of all pages.
		if (placeRect != null)
			area = placeRect.getRect(GfxUtil.getRoundedRect(area, true));

		double scaleX = area.getWidth() / compSize.width;
		double scaleY = area.getHeight() / compSize.height;
		double offX = area.getX(), offY = area.getY();

		// Without stretching one scale keeps the aspect ratio: area 1000 x 500 and container 500 x
		// 500 give scale min(2, 1) = 1 and 500 free in x, placed by alignX, else at the left.
		if (spec == null || !spec.getStretchToFit()) {
			double scale = Math.min(scaleX, scaleY);
			AtRefRangeNumber alignX = spec != null ? spec.getAlignX() : null;
			AtRefRangeNumber alignY = spec != null ? spec.getAlignY() : null;
			double freeX = area.getWidth() - compSize.width * scale;
			double freeY = area.getHeight() - compSize.height * scale;
			offX += alignX != null ? alignX.getValue(0, (float) freeX) : 0;
			offY += alignY != null ? alignY.getValue(0, (float) freeY) : 0;
			scaleX = scale;
			scaleY = scale;
		}

		// Drawn on a copy so the clip, translate and scale never reach g2, which the later painter
		// call uses.
		Graphics2D g = (Graphics2D) g2.create();
		try {
			// The painter call with true is made before the container is printed and before the
			// clip is set.
			if (spec != null)
				spec.invokePainters(g, pf, pageBounds, pagePoint, pageCount, true);

			g.clip(pageBounds);
			// Shifts the joined area so this page's part lands in pageBounds: page column 2 with a
			// page width of 500 moves it left by 1000.
			g.translate(pageBounds.getX() - pagePoint.x * pageBounds.getWidth() + offX,
			            pageBounds.getY() - pagePoint.y * pageBounds.getHeight() + offY);
			g.scale(scaleX, scaleY);
			PrintUtil.printComponent(g, this, compSize);
		} finally {
			g.dispose();
		}

		// Called on g2 after the copy is disposed, so it has none of the container's clip or
		// transform.
		if (spec != null)
			spec.invokePainters(g2, pf, pageBounds, pagePoint, pageCount, false);
	}

	// ---------------------------------------------------------------------- Private

	private static String getEdge(String side)
	{
		if (side == null)
			throw new IllegalArgumentException("side is null!");

		// The edge is the text before the first space: "North TopLeft" gives "North".
		int space = side.indexOf(' ');
		String edge = space != -1 ? side.substring(0, space) : side;
		if (indexOf(EDGES, edge) == -1)
			throw new IllegalArgumentException("Unknown side: " + side);

		return edge;
	}

	private static void layoutTree(Component c)
	{
		// Parent first, so children are laid out within the bounds their parent just gave them.
		c.doLayout();
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				layoutTree(children[i]);
		}
	}

	private static int indexOf(String[] arr, String s)
	{
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].equals(s))
				return i;
		}
		return -1;
	}

	private HeaderSlot findSlot(String edge, int order)
	{
		for (int i = 0; i < headers.size(); i++) {
			HeaderSlot slot = headers.get(i);
			// Matches by edge and order; the corners a side covers are ignored.
			if (slot.order == order && getEdge(slot.side).equals(edge))
				return slot;
		}
		return null;
	}

	private void removeSlot(Header header)
	{
		for (int i = headers.size() - 1; i >= 0; i--) {
			if (headers.get(i).header == header)
				headers.remove(i);
		}
	}

	/**
	 * @return The headers, or the slots if <code>slots</code>, of the edge in ascending order.
	 */
	private List getSlots(String edge, boolean slots)
	{
		ArrayList<HeaderSlot> list = new ArrayList<HeaderSlot>();
		for (int i = 0; i < headers.size(); i++) {
			HeaderSlot slot = headers.get(i);
			if (getEdge(slot.side).equals(edge)) {
				// Insertion sort by order; stepping past equal orders keeps equal orders in the
				// order they were set.
				int ix = 0;
				while (ix < list.size() && list.get(ix).order <= slot.order)
					ix++;
				list.add(ix, slot);
			}
		}

		if (slots)
			return list;

		ArrayList<Header> res = new ArrayList<Header>(list.size());
		for (int i = 0; i < list.size(); i++)
			res.add(list.get(i).header);
		return res;
	}

	private static boolean covers(HeaderSlot slot, String corner)
	{
		// A corner counts only if its name appears in the side string.
		return slot.side.indexOf(corner) != -1;
	}

	/**
	 * Sums the visible headers of an edge: heights when horizontal (North, South), widths
	 * otherwise (West, East).
	 */
	private int getThickness(String edge, boolean horizontal)
	{
		int size = 0;
		List slots = getSlots(edge, true);
		for (int i = 0; i < slots.size(); i++) {
			Component c = ((HeaderSlot) slots.get(i)).header.getScrollPane();
			// Hidden headers take no space, and the layout skips them the same way.
			if (c.isVisible()) {
				Dimension pref = c.getPreferredSize();
				size += horizontal ? pref.height : pref.width;
			}
		}
		return size;
	}

	/**
	 * A header's place; side keeps the full side string for the corner test, while order and the
	 * edge part key the slot.
	 */
	private static final class HeaderSlot
	{
		private final Header header;
		private final String side;
		private final int order;

		private HeaderSlot(Header header, String side, int order)
		{
			this.header = header;
			this.side = side;
			this.order = order;
		}
	}

	/**
	 * Lays out the date area in the center, the headers around it and the corner components.
	 */
	private final class ContainerLayout implements LayoutManager
	{
		/**
		 * Components are tracked in the slots and the corner array, not by constraint, so nothing
		 * is done here.
		 */
		public void addLayoutComponent(String name, Component comp)
		{
		}

		public void removeLayoutComponent(Component comp)
		{
		}

		public Dimension preferredLayoutSize(Container parent)
		{
			return layoutSize(dateAreaScrollPane.getPreferredSize());
		}

		public Dimension minimumLayoutSize(Container parent)
		{
			return layoutSize(dateAreaScrollPane.getMinimumSize());
		}

		private Dimension layoutSize(Dimension center)
		{
			Insets ins = getInsets();
			// E.g. a center 400 wide with West and East headers 50 and 30 wide and insets 2 + 2
			// gives 484.
			int w = center.width + getThickness(EDGES[1], false) + getThickness(EDGES[3], false) + ins.left + ins.right;
			int h = center.height + getThickness(EDGES[0], true) + getThickness(EDGES[2], true) + ins.top + ins.bottom;
			return new Dimension(w, h);
		}

		public void layoutContainer(Container parent)
		{
			Insets ins = getInsets();
			int x0 = ins.left, y0 = ins.top;
			int x1 = getWidth() - ins.right, y1 = getHeight() - ins.bottom;

			int north = getThickness(EDGES[0], true), south = getThickness(EDGES[2], true);
			int west = getThickness(EDGES[1], false), east = getThickness(EDGES[3], false);

			// The center gets what is left after all header thickness and is clamped at 0 when the
			// container is too small.
			Rectangle center = new Rectangle(x0 + west, y0 + north, Math.max(0, x1 - x0 - west - east), Math.max(0, y1 - y0 - north - south));
			dateAreaScrollPane.setBounds(center);

			for (int e = 0; e < EDGES.length; e++) {
				List slots = getSlots(EDGES[e], true);
				int pos = 0;
				for (int i = 0; i < slots.size(); i++) {
					HeaderSlot slot = (HeaderSlot) slots.get(i);
					Component c = slot.header.getScrollPane();
					if (!c.isVisible())
						continue;

					Dimension pref = c.getPreferredSize();
					switch (e) {
						// pos grows before placing, so order 0 sits right against the center and
						// higher orders further out.
						case 0: { // North, stacked upwards
							pos += pref.height;
							// Covering a corner stretches the header to the inner edge of the
							// container instead of the center's edge.
							int l = covers(slot, TOP_LEFT) ? x0 : center.x;
							int r = covers(slot, TOP_RIGHT) ? x1 : center.x + center.width;
							c.setBounds(l, center.y - pos, r - l, pref.height);
							break;
						}
						case 1: { // West, stacked leftwards
							pos += pref.width;
							int t = covers(slot, TOP_LEFT) ? y0 : center.y;
							int b = covers(slot, BOTTOM_LEFT) ? y1 : center.y + center.height;
							c.setBounds(center.x - pos, t, pref.width, b - t);
							break;
						}
						// South and East place first and then grow pos, since they stack outwards
						// from the center's far side.
						case 2: { // South, stacked downwards
							int l = covers(slot, BOTTOM_LEFT) ? x0 : center.x;
							int r = covers(slot, BOTTOM_RIGHT) ? x1 : center.x + center.width;
							c.setBounds(l, center.y + center.height + pos, r - l, pref.height);
							pos += pref.height;
							break;
						}
						default: { // East, stacked rightwards
							int t = covers(slot, TOP_RIGHT) ? y0 : center.y;
							int b = covers(slot, BOTTOM_RIGHT) ? y1 : center.y + center.height;
							c.setBounds(center.x + center.width + pos, t, pref.width, b - t);
							pos += pref.width;
							break;
						}
					}
				}
			}

			// In CORNERS order; each box spans the full thickness of the two edges that meet
			// there.
			Rectangle[] corners = new Rectangle[] {
				new Rectangle(x0, y0, west, north),
				new Rectangle(center.x + center.width, y0, east, north),
				new Rectangle(x0, center.y + center.height, west, south),
				new Rectangle(center.x + center.width, center.y + center.height, east, south),
			};
			for (int i = 0; i < cornerComponents.length; i++) {
				if (cornerComponents[i] != null)
					cornerComponents[i].setBounds(corners[i]);
			}
		}
	}
}
