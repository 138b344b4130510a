package com.solterio.calendar.header;

import com.solterio.ashape.interaction.InteractionEvent;
import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.calendar.decorators.Decorator;
import com.solterio.calendar.decorators.DecoratorSupport;
import com.solterio.calendar.decorators.GridDecorator;
import com.solterio.calendar.grid.Grid;
import com.solterio.calendar.grid.GridContainer;
import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * The base class for the GridHeader.
 */
public abstract class AbstractGridHeader extends JComponent implements InteractionListener, GridContainer, Header,
        PropertyChangeListener, Scrollable {
	protected static final int VER = 1;
	protected static final int HOR = 0;

	/**
	 * NOTE!
	 * ======
	 * This object will be serialized. Change to non volatile fields with care.
	 */
	protected final DecoratorSupport decoratorSupport = new DecoratorSupport();
	private final GridContainer gridContainer;
	private final JComponent trackedComponent;

	private final boolean vertical;

	private final transient JScrollPane scrollPane;


	private transient boolean backBufferDirty = true;


	private transient Image backBuffer = null;
	private boolean cacheWithBackBuffer = false;


	private Integer preferredSecondarySize = null;

	private final int edge;
	private boolean beforeGrid;   // True is the header should be placed on the before grid edge meaning top for horizontal headers and left for vertical ones.

	private Boolean useStartDate = null;

	/**
	 * What dimension the grid nodes are built from.
	 * 0 for horizontal and 1 for vertical.
	 */
	private int primDim;
	private Paint backgroundPaint = null;

	private boolean printing = false;


	/**
	 * Listens to all component events on tracked component,
	 * so that the back buffer can be marked as dirty.
	 */
	private final ComponentAdapter componentListener = new ComponentAdapter() {
		public final void componentResized(ComponentEvent e) {
			backBufferDirty = true;
			revalidate();
			repaint();
		}

		// The header's viewport scrolls opposite to the tracked component's movement, so headers
		// stay aligned with the scrolled grid. A vertical header follows x and a horizontal header
		// follows y.
		public final void componentMoved(ComponentEvent e) {
			Point p = vertical ? new Point(-e.getComponent().getX(), 0) : new Point(0, -e.getComponent().getY());
			scrollPane.getViewport().setViewPosition(p);

			backBufferDirty = true;
			revalidate();
			repaint();
		}
	};

	/**
	 * Listeners that listen to interactions in this Calendar.
	 */
	private transient final ListenerSet interactionListeners = new ListenerSet(InteractionListener.class);

	/**
	 * Listeners that all listen to changes in the model. Even SwingComponentDecorators.
	 */
	private transient final ListenerSet gridListeners = new ListenerSet(PropertyChangeListener.class);


	/**
	 * Constructor
	 *
	 * @param gridContainer  The grids that we are tracking.
	 * @param trackedComp    The component that we get our bounds etc from. This is
	 *                       normally the central grid.
	 * @param edge           The edge that this grid header is placed on.
	 */
	protected AbstractGridHeader(GridContainer gridContainer, JComponent trackedComp, int edge) {
		this.gridContainer = gridContainer;
		this.trackedComponent = trackedComp;
		this.edge = edge;
		// Edges 1 and 3 are vertical, while edges 2 and 1 count as before the grid. primDim is 1
		// only for edges 2 and 4.
		vertical = (edge == 1 || edge == 3);

		// The scroll pane reports the header's own sizes so that the layout of the enclosing panel
		// follows the header, not the viewport.
		scrollPane = new JScrollPane(this, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {
			public final Dimension getMinimumSize() {
				return AbstractGridHeader.this.getMinimumSize();
			}

			public final Dimension getPreferredSize() {
				return AbstractGridHeader.this.getPreferredSize();
			}

			public final Dimension getMaximumSize() {
				return AbstractGridHeader.this.getMaximumSize();
			}
		};
		scrollPane.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
		scrollPane.getViewport().setBackground(getBackground());
		scrollPane.setBorder(null);

		beforeGrid = edge == 2 || edge == 1;
		primDim = (edge == 2 || edge == 4) ? 1 : 0;


		enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

		this.trackedComponent.addComponentListener(componentListener);
		gridContainer.addGridListener(this, true);
	}

	public void addNotify() {
		super.addNotify();
		// The listener is removed before being added again, so repeated addNotify calls never
		// register it twice.
		trackedComponent.removeComponentListener(componentListener);
		trackedComponent.addComponentListener(componentListener);
		gridContainer.addGridListener(this, true);
	}

	public void removeNotify() {
		super.removeNotify();
		trackedComponent.removeComponentListener(componentListener);
		gridContainer.removeGridListener(this);
	}

	public void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();

		// Very large sizes skip the back buffer, so no image of 4096 pixels or more on a side is
		// allocated.
		if (!isCacheWithBackBuffer() || w >= 4096 || h >= 4096) {
			super.paint(g);
			return;
		}

		int bbW = (backBuffer != null) ? backBuffer.getWidth(null) : -1;
		int bbH = (backBuffer != null) ? backBuffer.getHeight(null) : -1;

		// The buffer is re-rendered when it is marked dirty or the size changed. It is only
		// reallocated on a size change; otherwise it is reused.
		if (backBufferDirty || bbW != w || bbH != h) {
			backBufferDirty = false;

			if (bbW != w || bbH != h) {
				if (backBuffer != null)
					backBuffer.flush();

				backBuffer = GfxUtil.getDefaultConfiguration().createCompatibleImage(w, h);
			}

			Graphics2D graphics = (Graphics2D) backBuffer.getGraphics();
			super.paint(graphics);

			graphics.dispose();
		}

		// When the buffer is clean, this blit is the only painting done, so content changes stay
		// invisible until clearBackBuffer is called.
		g.drawImage(backBuffer, 0, 0, null);
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;

		Paint oldPaint = g2d.getPaint();
		g2d.setPaint((backgroundPaint != null) ? backgroundPaint : getBackground());
		g2d.fillRect(0, 0, getWidth(), getHeight());
		g2d.setPaint(oldPaint);

		decoratorSupport.paintDecorations((Graphics2D) g, new Rectangle(getComponent().getSize()));
	}

	public void setBackground(Color bg) {
		super.setBackground(bg);
		// This method can run from the superclass constructor before scrollPane is assigned, hence
		// the null check.
		if (scrollPane != null)
			scrollPane.getViewport().setBackground(bg);
	}

	public void setBackgroundPaint(Paint backgroundPaint) {
		this.backgroundPaint = backgroundPaint;
	}

	public Paint getBackgroundPaint() {
		return backgroundPaint;
	}

	public void print(Graphics g) {
		// Printing bypasses the back buffer; see isCacheWithBackBuffer. The finally block restores
		// the flag even if printing fails.
		printing = true;
		try {
			super.print(g);
		} finally {
			printing = false;
		}
	}

	public int getPrimDim() {
		return primDim;
	}

	public int getPrimaryDimension() {
		return primDim;
	}

	/**
	 * Returns the edge flag set in the constructor. One of the EDGE_XXX constants.
	 *
	 * @see DefaultGridHeader
	 */
	public int getEdge() {
		return edge;
	}

	/**
	 * An explicit setting wins. Otherwise headers before the grid use the start date.
	 */
	public boolean shouldUseStartDate() {
		if (useStartDate != null)
			return useStartDate;
		return beforeGrid;
	}

	public Boolean getUseStartDate() {
		return useStartDate;
	}

	public void setUseStartDate(Boolean useStartDate) {
		this.useStartDate = useStartDate;
	}

	public boolean isBeforeGrid() {
		return beforeGrid;
	}

	protected void processEvent(final AWTEvent event) {
		if (!decoratorSupport.processEvent(event)) {
			// A mouse move not consumed by decorators resets the cursor that a decorator may have
			// set.
			if (event instanceof MouseEvent && event.getID() == MouseEvent.MOUSE_MOVED)
				setCursor(null);
			super.processEvent(event);
		}
	}

	public void clearBackBuffer() {
		backBufferDirty = true;
	}

	/**
	 * If back buffer caching is turned on the content of the header will
	 * be cached in the back buffer and only updated if clearBackBuffer()
	 * has been called since last repaint. Caching is never used while printing.
	 *
	 * @return <code>true</code> if back buffer caching is enabled.
	 * @see #clearBackBuffer()
	 */
	public boolean isCacheWithBackBuffer() {
		if (!cacheWithBackBuffer || printing)
			return false;

		return true;
	}

	/**
	 * Turning on a back buffer will keep a bitmap image of the header so it
	 * will not have to draw its cells etc. This will save a lot of resources
	 * but uses a lot of memory instead.
	 * <p/>
	 * You must call clearBackBuffer() each time the header should repaint
	 * the back buffer.
	 * <p/>
	 * Default is false.
	 *
	 * @param cacheWithBackBuffer If back buffer caching is to be used.
	 * @see #clearBackBuffer()
	 * @see #setPreferredSecondarySize(Integer)
	 */
	public void setCacheWithBackBuffer(boolean cacheWithBackBuffer) {
		this.cacheWithBackBuffer = cacheWithBackBuffer;
	}

	public Dimension getPreferredSize() {
		int prefSecSize = getPreferredSecondarySize();

		Dimension trackedPrefSize = trackedComponent.getPreferredSize();
		if (vertical)
			return new Dimension(trackedPrefSize.width, prefSecSize);

		return new Dimension(prefSecSize, trackedPrefSize.height);
	}

	public Dimension getMinimumSize() {
		int prefSecSize = getPreferredSecondarySize();

		if (vertical)
			return new Dimension(0, prefSecSize);
		return new Dimension(prefSecSize, 0);
	}

	public Dimension getMaximumSize() {
		int prefSecSize = getPreferredSecondarySize();

		// 999999 acts as an unbounded size along the tracking axis.
		if (vertical)
			return new Dimension(999999, prefSecSize);
		return new Dimension(prefSecSize, 999999);
	}

    /**
     * Returns the tracked component, in most cases the central grid.
     * @return the tracked component, in most cases the central grid.
     */
    public JComponent getTrackedComponent()
    {
        return trackedComponent;
    }
    public int getPreferredSecondarySize() {
		if (preferredSecondarySize != null)
			return preferredSecondarySize;

        Integer prefH = (primDim == HOR) ? getGrid().getAbsolutePreferredHeight() : getGrid().getAbsolutePreferredWidth();
        // Without an explicit size or a grid preference, 30 is used, plus the scroll pane insets.
        // For example, 30 plus insets of 1 and 1 gives 32.
        return ((prefH != null) ? prefH : 30) + getSecondaryInsets();
	}

	public void setPreferredSecondarySize(Integer preferredSecondarySize) {
		// Setting the same value skips revalidating and repainting.
		if (MigUtil.equals(preferredSecondarySize, this.preferredSecondarySize))
			return;
		this.preferredSecondarySize = preferredSecondarySize;
		revalidate();
		repaint();
	}

	public int getSecondaryInsets() {
		Insets ins = getScrollPane().getInsets();
		return primDim == HOR ? ins.top + ins.bottom : ins.left + ins.right;
	}

	public int getPrimaryInsets() {
		Insets ins = getScrollPane().getInsets();
		return (primDim == HOR) ? ins.left + ins.right : ins.top + ins.bottom;
	}

	public Grid getGrid() {
		return getHeaderGrid();
	}

	public abstract HeaderGrid getHeaderGrid();

	public JComponent getComponent() {
		return this;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public void doLayout() {
		super.doLayout();
		setGridBoundsAndLayout(getHeaderGrid());
	}

	protected void setGridBoundsAndLayout(HeaderGrid grid) {
		grid.setSize(getSize());

		// The header grid is offset by the tracked component's position along the primary axis, so
		// header cells line up with it.
		Point xy = SwingUtilities.convertPoint(getTrackedComponent(), 0, 0, this);
		grid.setPrimaryDimOffset(getPrimaryDimension() == 0 ? xy.x : xy.y);

		grid.layout();
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public boolean getScrollableTracksViewportHeight() {
		// The header stops tracking the viewport, and so allows scrolling, once the viewport is
		// smaller than the grid's minimum.
		if (scrollPane.getViewport().getHeight() < getHeaderGrid().getMinimumHeight())
			return false;
		return true;
	}

	public boolean getScrollableTracksViewportWidth() {
		if (scrollPane.getViewport().getWidth() < getHeaderGrid().getMinimumWidth())
			return false;
		return true;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 0;
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 0;
	}

	public void addDecorators(Collection decorators) {
		decoratorSupport.addDecorators(decorators);
	}

	public void addDecorator(GridDecorator decorator) {
		decoratorSupport.addDecorator(decorator);
	}

	public void removeDecorator(GridDecorator decorator) {
		decoratorSupport.removeDecorator(decorator);
	}

	public void removeDecorators() {
		decoratorSupport.removeDecorators();
	}

	public void removeDecorators(Collection decorators) {
		decoratorSupport.removeDecorators(decorators);
	}

	public List getDecorators() {
		return decoratorSupport.getDecorators();
	}

	public Decorator getDecorator(final Class type, final boolean strictType) {
		return decoratorSupport.getDecorator(type, strictType);
	}

	/**
	 * Adds a listener to listen to any interactions.
	 *
	 * @param listener The listener to add.
	 * @see #removeInteractionListener(InteractionListener)
	 */
	public void addInteractionListener(InteractionListener listener) {
		addInteractionListener(listener, false);
	}

	/**
	 * Adds a listener to listen to any interactions.
	 *
	 * @param listener The listener to add.
	 * @param on_top   If the listener should be added on top of all other listeners if not already added.
	 * @see #removeInteractionListener(InteractionListener)
	 */
	public void addInteractionListener(InteractionListener listener, boolean on_top) {
		interactionListeners.add(listener, on_top);
	}

	/**
	 * Removes the specified listener.
	 *
	 * @param listener The listener to remove.
	 * @see #addInteractionListener(InteractionListener)
	 */
	public void removeInteractionListener(InteractionListener listener) {
		interactionListeners.remove(listener);
	}

	protected void fireInteractionOccured(InteractionEvent ie) {
		interactionListeners.fireEvent(ie);
	}

	public void interactionOccured(InteractionEvent ie) {
		fireInteractionOccured(ie);
	}

	public void addGridListener(PropertyChangeListener listener) {
		addGridListener(listener, false);
	}

	public void addGridListener(PropertyChangeListener listener, boolean on_top) {
		gridListeners.add(listener, on_top);
	}

	public void removeGridListener(PropertyChangeListener listener) {
		gridListeners.remove(listener);
	}

	protected boolean fireStructureChanged(String name, Object oldStructure, Object newStructure) {
		return gridListeners.fireEvent(new PropertyChangeEvent(this, name, oldStructure, newStructure));
	}

	/**
	 * Any grid change invalidates the cached image and the layout.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		clearBackBuffer();
		revalidate();
		repaint();
	}


}
