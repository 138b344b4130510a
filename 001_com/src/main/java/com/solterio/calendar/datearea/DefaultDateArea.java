/*
 * A Swing component that shows a span of time as a grid of date cells and draws, lays out and
 * passes input to activity views fetched from a shared activity depository. The visible range,
 * rounded to the wrap boundary and cell type, decides the shape of a lazily built DateGrid;
 * changing any grid property drops the grid so that the next getDateGrid call builds a new one and
 * discards the current views. Views are fetched per grid line, split among the installed layouts
 * by priority into a two-dimensional array, laid out by those layouts and painted by the renderer
 * through the decorators. Mouse handlers turn presses, drags and releases into date range
 * selection, rectangle multi-selection, or moving and resizing of marked activities, and report
 * the results to the listener sets. Several collaborators fall back to the area itself through
 * getters that return this when no other object has been set.
 */
package com.solterio.calendar.datearea;

import com.solterio.ashape.interaction.InteractionEvent;
import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.calendar.activity.AbstractActivity;
import com.solterio.calendar.activity.Activity;
import com.solterio.calendar.activity.ActivityDepository;
import com.solterio.calendar.activity.ActivityInteractor;
import com.solterio.calendar.activity.ActivityList;
import com.solterio.calendar.activity.ActivityStatePropagator;
import com.solterio.calendar.activity.iofilter.ActivitySubscription;
import com.solterio.calendar.activity.renderer.AShapeRenderer;
import com.solterio.calendar.activity.renderer.ActivityViewRenderer;
import com.solterio.calendar.activity.view.ActivityView;
import com.solterio.calendar.decorators.Decorator;
import com.solterio.calendar.decorators.DecoratorSupport;
import com.solterio.calendar.decorators.GridDecorator;
import com.solterio.calendar.decorators.NoFitShapeDecorator;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.DateGridProvider;
import com.solterio.calendar.grid.DefaultGridDimensionLayout;
import com.solterio.calendar.grid.DefaultGridLineProvider;
import com.solterio.calendar.grid.Grid;
import com.solterio.calendar.grid.GridContainer;
import com.solterio.calendar.grid.GridDimensionLayout;
import com.solterio.calendar.grid.GridLayoutProvider;
import com.solterio.calendar.grid.GridLineProvider;
import com.solterio.calendar.grid.GridLineSpecProvider;
import com.solterio.calendar.grid.GridLineSpecification;
import com.solterio.calendar.grid.GridRow;
import com.solterio.calendar.grid.GridRowLayout;
import com.solterio.calendar.grid.GridSegment;
import com.solterio.calendar.grid.GridSegmentSpec;
import com.solterio.calendar.grid.SubRowCreator;
import com.solterio.calendar.layout.ActivityLayout;
import com.solterio.calendar.layout.ActivityLayoutBroker;
import com.solterio.util.AdjustingPropertyConsumer;
import com.solterio.util.KeyEventSequencer;
import com.solterio.util.KeySequence;
import com.solterio.util.LicenseValidator;
import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateChangeEvent;
import com.solterio.util.dates.DateChangeListener;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.DateRangeRounder;
import com.solterio.util.dates.DateRangeUnion;
import com.solterio.util.dates.DateUtil;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.MillisRounder;
import com.solterio.util.dates.MutableDateRange;
import com.solterio.util.dates.TimeSpan;
import com.solterio.util.dates.TimeSpanList;
import com.solterio.util.dates.TimeSpanListEvent;
import com.solterio.util.dates.TimeSpanListListener;
import com.solterio.util.filter.Filter;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.RepaintRegion;
import com.solterio.util.gfx.geometry.SizeSpec;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.states.StateHandler;
import com.solterio.util.states.StateObservable;
import com.solterio.util.states.States;
import com.solterio.util.states.StatesI;
import com.solterio.util.states.ToolTipProvider;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class represents the main component in the Calendar package.
 */
public class DefaultDateArea extends JComponent implements DateArea, DateGridProvider, GridLayoutProvider, GridLineSpecProvider, InteractionListener, SubRowCreator,
                                                            ActivityLayoutBroker, DateChangeListener, TimeSpanListListener, HierarchyListener, MouseListener, MouseMotionListener, PropertyChangeListener
{
	/**
	 * Action command strings. The first four are keys in commandStates, which interactionOccured
	 * uses to turn an interactor command into the state bit it sets on the activity.
	 */
	public static final String AE_RESIZE_START_PRESSED = "resizeStartPressed";
	public static final String AE_RESIZE_END_PRESSED = "resizeEndPressed";
	public static final String AE_DRAG_PRESSED = "dragPressed";
	public static final String AE_SELECTED_PRESSED = "selectedPressed";
	public static final String AE_DOUBLE_CLICKED = "doubleClicked";
	public static final String AE_CLICKED = "clicked";
	public static final String AE_POPUP_TRIGGER = "popupTriggger";
	public static final String AE_MOUSE_ENTERED = "mouseEntered";
	public static final String AE_MOUSE_EXITED = "mouseExited";
	public static final String AE_MOUSE_RELEASED = "mouseReleased";

	public static final String NO_FIT_EVENT_PROPERTY = "NoFitShape";

	/**
	 * Default layer indexes for the two inner decorators. Both decorators compare by subtracting
	 * layer indexes, so the activity layer orders before the multi-select rectangle layer.
	 */
	public static int DEFAULT_ACTIVITY_VIEW_LAYER_INDEX = 100;
	public static int DEFAULT_MULTI_SELECT_RECTANGLE_LAYER_INDEX = 110;

	/**
	 * Holds the hover and drag selection for selection types 0 and 1. The constructor registers
	 * this area on it, so its date change events reach dateRangeChanged and are passed on to this
	 * area's own date change listeners.
	 */
	private final DateRangeUnion dateRangeUnion = new DateRangeUnion();

	/**
	 * Selection type 2; written by setDateRangeSelection and by mouseReleased when a drag
	 * selection completes.
	 */
	private ImmutableDateRange selectedRange = null;
	/**
	 * Selection type 3. When it is non-null, getDateRangeForPoint returns only ranges it contains
	 * if round-expanding is requested, and isSelectable checks against it.
	 */
	private ImmutableDateRange selectableRange = null;
	/**
	 * The raw range the caller asked to see. The grid and the view fetches use
	 * getVisibleDateRangeCorrected, which is derived from this value.
	 */
	private ImmutableDateRange visibleDateRange = new ImmutableDateRange(System.currentTimeMillis(), 43, 5, null, null);

	/**
	 * Created on first use by getActivityViewRenderer, which installs an AShapeRenderer if nothing
	 * was set.
	 */
	private ActivityViewRenderer activityViewRenderer = null;
	/**
	 * Null means this area creates the grid itself through its own createDateGrid.
	 */
	private DateGridProvider dateGridProvider = null;

	/**
	 * Shared by the getSubRowCreator and getSubGridRowCreator pairs; null means this area's
	 * createSubRows is used.
	 */
	private SubRowCreator subRowCreator = null;
	private GridLayoutProvider gridLayoutProvider = null;
	/**
	 * Size specs that createLayout uses for dimension 0 and dimension 1; a null spec is replaced
	 * by a default SizeSpec.
	 */
	private SizeSpec primaryDimensionSize = null;
	private SizeSpec secondaryDimensionSize = null;
	private GridRowLayout subGridRowLayout = null;
	private GridLineSpecProvider gridLineSpecProvider = null;

	/**
	 * Outer index is one grid line as returned by the depository; inner index matches the layout
	 * at the same position in the layout snapshot used when splitting. Null means the views must
	 * be rebuilt, which layoutActivityViews and paintActivities do on demand.
	 */
	private TimeSpanList[][] activityViewLists = null;

	/**
	 * Filled on each layout pass with the spans the layouts could not place; cleared at the start
	 * of the next pass.
	 */
	private transient final TimeSpanList noFitDateRanges = new TimeSpanList();

	/**
	 * Every read and write locks on this list itself; readers take a copy under the lock and work
	 * on the copy.
	 */
	private final ArrayList activityLayouts = new ArrayList(); // accessed synchronized

	private ActivityLayoutBroker activityLayoutBroker = null;


	/**
	 * Owns the state bits (selected, dragged, resizing) of activities. Replacing it through
	 * setStateHandler rebuilds the multi-select mouse adapter, which holds the handler only
	 * through a weak reference.
	 */
	private StateHandler stateHandler = new StateHandler(new ActivityStatePropagator());
	/**
	 * One sub row per filter is created under each grid row; null or empty means no sub rows.
	 */
	private Filter[] rowFilters = null;
	private Filter activityViewFilter = null;
	/**
	 * Grid shape inputs. Their setters drop the grid, because the corrected visible range and the
	 * expected cell counts both depend on them.
	 */
	private Integer wrapBoundary = new Integer(43), layoutOptimizeBoundary = null;
	/**
	 * wrapBoundaryCount is kept at 1 or more by its setter, since it is used as a divisor and as a
	 * modulus.
	 */
	private int wrapBoundaryCount = 1, primaryDimensionCellType = 44, primaryDimensionCellTypeCount = 1;
	protected final DecoratorSupport decoratorSupport = new DecoratorSupport();
	/**
	 * Corners of the rubber-band selection rectangle in component pixels, set on press and drag
	 * and reset to null on release. Several methods declare local loop variables also named x and
	 * y that hide these fields.
	 */
	private Point x = null, y = null;
	/**
	 * 0 selects one orientation; getSecondaryDimension returns the other, 1 when this is 0 and 0
	 * otherwise.
	 */
	private int primaryDimension = 0;

	/** The key sequence for expanding date range selection, or null. */
	private KeySequence expandDateRangeKeySequence = new KeySequence();

	/** The key sequence for selecting date range selection, or null. */
	private KeySequence selectDateRangeKeySequence = new KeySequence();

	/** The key(s) that needs to be down when selecting multiple activities with a rectangle. */
	private KeySequence multiRectSelectKeySequence = new KeySequence(KeyEvent.VK_SHIFT);

	/** The key(s) that needs to be down when selecting multiple activities. */
	private KeySequence multiSelectKeySequence = new KeySequence(KeyEvent.VK_SHIFT);

	/**
	 * When true, rectangle selection updates the activity states on every drag event instead of
	 * only on mouse release.
	 */
	private boolean multiSelectLive = false;
	/**
	 * When set, it is used instead of the background color, and paintBackground fills even if the
	 * component is not opaque.
	 */
	private Paint backgroundPaint = null;
	/**
	 * When true and a scroll pane exists, only the visible view rectangle is filled, so a gradient
	 * paint stays fixed to the viewport.
	 */
	private boolean backgroundPaintViewport = true;

	// Snap stuff
	private long snapToMillis = 5 * 60 * 1000L; // Millisecond user wants to snap start & end times to.
	/**
	 * Used by mouseDragged instead of snapToMillis while the no-snap key sequence is held down.
	 */
	private long fallbackSnapToMillis = 60 * 1000L; // Millisecond used instead of snapToMillis when snapping is turned off due to key press (cntrl)
	private KeySequence noSnapKeySequence = new KeySequence(KeyEvent.VK_CONTROL);

	// Layer stuff
	private int activityViewLayerIndex = DEFAULT_ACTIVITY_VIEW_LAYER_INDEX;
	private int multiSelectRectangleLayerIndex = DEFAULT_MULTI_SELECT_RECTANGLE_LAYER_INDEX;

	// Look
	private Border outerBorder = null;
	/**
	 * When non-null, every repaint request is widened to whole grid cells and then expanded by
	 * these insets.
	 */
	private Insets repaintCellExpand = null;
	/**
	 * When set, a NoFitShapeDecorator using this shape is kept among the decorators.
	 */
	private RootAShape defaultNoFitShape = null;

	/**
	 * Sort orders for event routing, layout and painting of views; each is passed to
	 * TimeSpanList.sort at the matching step.
	 */
	private Comparator actViewEventOrderComparator = null, actViewLayoutOrderComparator = null, actViewPaintOrderComparator = null;

	// Helper classes
	private final Timer layoutTimer = new Timer(300, new ActionListener()
	{
		public final void actionPerformed(ActionEvent anEvent)
		{
			// A null range lays out all views. The constructor makes the timer non-repeating, so
			// each restart from propertyChange pushes the single pending layout further out and a
			// burst of changes results in one pass.
			layoutActivityViews(null);
		}
	});

	/**
	 * Any change in the renderer makes the current views obsolete, so they are discarded and
	 * rebuilt on the next layout or paint.
	 */
	private ChangeListener rendererChangeListener = new ChangeListener()
	{
		public final void stateChanged(ChangeEvent anEvent)
		{
			// Discarding sets activityViewLists to null, which layoutActivityViews and
			// paintActivities treat as a request to rebuild.
			disposeActivityViews();
			repaint();
		}
	};

	/** Uses to control if activities should be added to this panel, hence also of they should be interactive. */
	private boolean activitiesSupported = false;
	/**
	 * When true, views are neither created nor laid out while the component is not showing. print
	 * turns it off for the duration of printing.
	 */
	private boolean useVisibilityOptimizations = true;
	/**
	 * Key passed to ActivityDepository.getInstance; changing it moves the listeners to the
	 * depository for the new key.
	 */
	private String activityDepositoryContext = null;
	/**
	 * The value 1 turns on mouse-driven date range selection in the mouse handlers; other values
	 * leave the date ranges alone.
	 */
	private int selectionType = 0;
	private Cursor defaultCursor = null;
	private JScrollPane scrollPane = null;
	private MultiSelectMouseAdapter multiSelectMouseAdapter = null;

	/**
	 * When non-null, drawn as text in the top-left of the scroll pane's visible rectangle.
	 */
	private String debugMessage = null;

	/**
	 * One weak reference kept for the whole life of the area, so that setVisibleDateRange passes
	 * the very same object when it removes and when it adds depository subscriptions.
	 */
	private final WeakReference weakThis = new WeakReference(this);

	public DefaultDateArea()
	{
		setOpaque(true);
		setAutoscrolls(true);
		// Non-repeating, so each restart produces exactly one delayed layout pass.
		layoutTimer.setRepeats(false);
		// Installs the initial multi-select adapter for the default state handler.
		updateMultiSelectMouseAdapter();

		addMouseListener(this);
		addMouseMotionListener(this);
		addHierarchyListener(this);
		// Lets hover and drag selection changes in the union be forwarded to this area's listeners
		// through dateRangeChanged.
		dateRangeUnion.addDateChangeListener(this, true);

		// The key sequence checks in the mouse handlers query KeyEventSequencer.isDown, so its key
		// tracking is started here.
		KeyEventSequencer.start();

		// Empty traversal key sets keep Tab and Shift+Tab from moving focus out, so those key
		// events stay with this focus cycle root.
		setFocusCycleRoot(true);
		setFocusable(true);
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);

		setActivitiesSupported(false);

        LicenseValidator.validate("C");
	}


	// #########################################
	// ############  Activity stuff  ############
	// #########################################

	public void setActivitiesSupported(boolean aValue)
	{
		// Returning on an unchanged value keeps the listeners from being registered twice or
		// removed when not registered.
		if (activitiesSupported == aValue) {
			return;
		}

		activitiesSupported = aValue;

		// Views built in the previous mode are thrown away before the listener registration
		// changes.
		disposeActivityViews();

		ActivityDepository acDep = ActivityDepository.getInstance(getActivityDepositoryContext());

		if (activitiesSupported) {
			// While activities are supported the area listens to the depository, and the changes
			// it reports reach propertyChange and the other listener methods of this class.
			acDep.addPropertyChangeListener(this, true);
			acDep.addDepositoryListener(this, true);

			disposeActivityViews();
		} else {
			// Turning support off drops the depository subscriptions together with both listener
			// registrations.
			acDep.removeSubscriptions(this);
			acDep.removePropertyChangeListener(this);
			acDep.removeDepositoryListener(this);
		}

		// Activity views are drawn by a decorator during painting, so a repaint shows or hides
		// them at once.
		repaint();
	}

	public boolean isActivitiesSupported()
	{
		return activitiesSupported;
	}


	public Integer getLayoutOptimizeBoundary()
	{
		return layoutOptimizeBoundary;
	}

	public void setLayoutOptimizeBoundary(Integer anVal)
	{
		layoutOptimizeBoundary = anVal;
	}

	public boolean getUseVisibilityOptimizations()
	{
		return useVisibilityOptimizations;
	}

	public void setUseVisibilityOptimizations(boolean anVisibilityOptimizations)
	{
		useVisibilityOptimizations = anVisibilityOptimizations;
	}

	public String getActivityDepositoryContext()
	{
		return activityDepositoryContext;
	}

	public void setActivityDepositoryContext(String aDepositoryContext)
	{
		if (MigUtil.equals(activityDepositoryContext, aDepositoryContext))
			return;

		// Support is switched off and on again around the change so that listeners leave the old
		// context's depository and join the new one; setActivitiesSupported reads the context
		// field, so the assignment must sit between the two calls.
		boolean reactivate = false;
		if (reactivate = isActivitiesSupported())
			setActivitiesSupported(false);

		this.activityDepositoryContext = aDepositoryContext;

		if (reactivate)
			setActivitiesSupported(true);

		disposeActivityViews();
	}

	public void setActivityLayoutDelay(int aMillis)
	{
		// This initial delay is how long propertyChange-triggered layouts wait; the timer does not
		// repeat.
		layoutTimer.setInitialDelay(aMillis);
	}

	public int getActivityLayoutDelay()
	{
		return layoutTimer.getInitialDelay();
	}

	public void setActivityRecreateDelay(int aMillis)
	{
	}

	public int getActivityRecreateDelay()
	{
		return 0;
	}

	public int getSelectionType()
	{
		return selectionType;
	}

	public void setSelectionType(int selectionType)
	{
		this.selectionType = selectionType;
	}

	public Cursor getDefaultCursor()
	{
		return defaultCursor;
	}

	public void setDefaultCursor(Cursor aCursor)
	{
		this.defaultCursor = aCursor;
	}

	public JComponent getComponent()
	{
		return this;
	}

	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}

	public JScrollPane createScrollPane()
	{
		// Each call makes a new scroll pane and remembers only the latest one; paintBackground,
		// paintComponent and the scroll mode logic use the remembered one.
		scrollPane = new JScrollPane(this);
		scrollPane.setBorder(outerBorder);
		scrollPane.setViewportBorder(null);
		// Property changes from the scroll pane arrive at propertyChange; they are neither grid
		// nor range events, so only a "states" property would be acted on.
		scrollPane.addPropertyChangeListener(this);

		// The scroll mode depends on how the background is painted; see updateScrollMode.
		updateScrollMode();

		scrollPane.getVerticalScrollBar().setUnitIncrement(10);
		return scrollPane;
	}

	public void updateUI()
	{
		// After a look-and-feel change the outer border is applied again and the viewport border
		// is cleared.
		super.updateUI();
		if (scrollPane != null) {
			scrollPane.setBorder(outerBorder);
			scrollPane.setViewportBorder(null);
		}
	}

	/**
	 * Sets the scroll mode of the scroll pane viewport depending on how the background is painted.
	 */
	private void updateScrollMode()
	{
		// Blit scrolling copies pixels already on screen. A non-Color paint fixed to the viewport
		// would then be shifted with the content, so simple mode repaints the whole view instead;
		// a plain color looks the same either way and keeps blit mode.
		if (scrollPane != null) {
			if (getBackgroundPaintViewport() && !(getBackgroundPaint() instanceof Color)) {
				scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
			} else {
				scrollPane.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
			}
		}
	}

	/**
	 * (Re)adds the mouse listener, in case the multi select key sequence or the state handler has been changed.
	 */
	private void updateMultiSelectMouseAdapter()
	{
		// The adapter captures the state handler and the key sequence when it is created, so any
		// change to either replaces it; removing the old one first keeps only one adapter active.
		if (multiSelectMouseAdapter != null)
			removeMouseListener(multiSelectMouseAdapter);
		multiSelectMouseAdapter = new MultiSelectMouseAdapter(stateHandler, getMultiSelectKeySequence());
		addMouseListener(multiSelectMouseAdapter);
	}


	public StateHandler getStateHandler()
	{
		return stateHandler;
	}

	public void setStateHandler(StateHandler stateHandler)
	{
		this.stateHandler = stateHandler;
		updateMultiSelectMouseAdapter();
	}

	public void print(Graphics g)
	{
		// Visibility optimizations are turned off so views are created and laid out even when the
		// area is not on screen, then restored in the finally block even if printing fails.
		boolean oldUseWiewportOptim = getUseVisibilityOptimizations();
		setUseVisibilityOptimizations(false);

		// The rebuilt views stay in place after printing; they are not discarded when printing
		// ends.
		recreateActivityViews();
		layoutActivityViews(null);

		try {
			super.print(g);
		} finally {
			setUseVisibilityOptimizations(oldUseWiewportOptim);
		}
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g.create(); // Needed to get right size & translation

		// Clipping to the component's own size keeps the background and decorations inside the
		// area.
		g2d.clipRect(0, 0, getWidth(), getHeight());
		paintBackground(g2d);

		// Decorators, including the one that paints activities, are painted only while the static
		// evaluationActive flag is true.
		if (evaluationActive) {
			decoratorSupport.paintDecorations(g2d, new Rectangle(getGrid().getSize()));
		}

		// The debug text is placed in the scroll pane's visible rectangle, so a scroll pane must
		// exist when a debug message is set.
		if (debugMessage != null) {
			g2d.setPaint(Color.BLACK);

			GfxUtil.drawTextLinesInRect(g2d, debugMessage, getScrollPane().getVisibleRect(),
					0, new AtStart(10.0F), new AtStart(10.0F), 0, true, true, 9);
		}

		synchronized (LicenseValidator.class) {

            // Draws a red notice in the visible rectangle when the license check fails, or when
            // its flag is set while evaluationActive is false; the text depends on
            // evaluationActive.
            if (!LicenseValidator.validate("C") || LicenseValidator.isFlagSet("C") && !evaluationActive) {
                g2d.setFont(new Font("sansserif", Font.PLAIN, 20));
                g2d.setColor(Color.RED);
                String msg = evaluationActive ? "Evaluation (No License Key Set). v" : "Evaluation Session Time Expired.  v";
                GfxUtil.drawStringInRect(g2d, msg + LicenseValidator.getComponentVersion(), getScrollPane().getVisibleRect(), AtFraction.CENTER, new AtFraction(0.3F), 0, true,
						9);
            }

            // When the check passes without the flag, evaluationActive is set back to true and all
            // frames are repainted so decorations reappear everywhere.
            if( (!evaluationActive) && LicenseValidator.validate("C") && ( !LicenseValidator.isFlagSet("C"))){

                // Evaluation mode back on, repaint everything
                evaluationActive = true;
                GfxUtil.repaintAllFrames();
            }

        }

		g2d.dispose();
	}


	public void repaint(long tm, int x, int y, int width, int height)
	{
		// With cell expansion set, the rectangle is grown to the full cells that hold its top-left
		// and bottom-right corners and then expanded by the insets. For example, a 1 by 1 request
		// inside one cell becomes that cell's bounds plus the insets on each side.
		if (repaintCellExpand != null) {
			DateGrid grid;
			// Asking for the grid here can create it if it was dropped.
			Rectangle rect = (grid = getDateGrid()).getBoundsOfCell(grid.getRowForY(y, true), grid.getColumnForX(x, true), 0, false);
			rect.add(grid.getBoundsOfCell(grid.getRowForY(y + height, true).intValue(), grid.getColumnForX(x + width, true).intValue(), 0, false));
			GfxUtil.resizeRect(rect, repaintCellExpand, false);

			super.repaint(tm, rect.x, rect.y, rect.width, rect.height);
		} else {
			super.repaint(tm, x, y, width, height);
		}
	}

	/**
	 * Draws the background image of this component. If the component is opaque the background is filled with the "background" color. If a background {@link Paint} is set this rectangle is
	 * filled instead and with that.
	 *
	 * @param g2d The Graphics2D object. Should not be null.
	 */
	protected void paintBackground(Graphics2D g2d)
	{
		// A transparent area with no background paint has nothing to fill, so the parent stays
		// visible.
		if (!isOpaque() && backgroundPaint == null)
			return;

		Paint oldPaint = g2d.getPaint();
		g2d.setPaint(backgroundPaint != null ? backgroundPaint : getBackground());
		// Filling only the visible view rectangle keeps a gradient anchored to what the user sees
		// instead of stretching it over the whole component.
		if (backgroundPaintViewport && scrollPane != null) {
			Rectangle r = scrollPane.getViewport().getViewRect();
			g2d.fillRect(r.x, r.y, r.width, r.height);
		} else {
			g2d.fillRect(0, 0, getWidth(), getHeight());
		}

		g2d.setPaint(oldPaint);
	}


	protected void layoutActivityViews(ImmutableDateRange aDateRange)
	{
		// Returns without work when activities are off, or when the area is hidden and visibility
		// optimizations are on. A null range lays out everything; a non-null range is passed to
		// each layout.
		if (activitiesSupported == false || (!isShowing() && getUseVisibilityOptimizations()))
			return;

		ActivityLayout[] layouts;
		// The layouts are copied under the lock and used from the copy. An area with activities
		// supported must have at least one layout installed, or this throws.
		synchronized (activityLayouts) {

			if (activityLayouts.size() == 0) {
				throw new IllegalStateException("No ActivityLayouts installed!");
			}

			layouts = (ActivityLayout[]) activityLayouts.toArray(new ActivityLayout[activityLayouts.size()]);
		}
		ArrayList helpList = new ArrayList(100);

		// The no-fit results of the previous pass are dropped before the layouts report new ones.
		noFitDateRanges.clear(10);

		DateGrid grid = getDateGrid();

		boolean forcedRepaint = false;
		// The lists are null after any discard. They are rebuilt here, and a repaint is forced at
		// the end because the new views have never been painted.
		if (activityViewLists == null) { // Should not occur *much* in normal operations...
			recreateActivityViews();
			forcedRepaint = true;
		}

		TimeSpanList[][] currentVL;
		// Rebuilding can still leave the lists null, for example when the area is hidden with
		// optimizations on.
		if ((currentVL = activityViewLists) == null)
			return;

		for (int i = 0; i < currentVL.length; i++) {
			helpList.clear();

			for (int ii = 0; ii < currentVL[i].length; ii++) {
				TimeSpanList actList = currentVL[i][ii];
				// Views are sorted by the layout comparator first, so each layout sees them in
				// that order.
				actList.sort(actViewLayoutOrderComparator);

				// Inner index ii pairs each list with the layout at the same position. Changing
				// the layouts discards the views, so the lists are split again for the new set
				// before the next pass. helpList is shared by all layouts of one line and cleared
				// between lines.
				TimeSpanList noFitList = layouts[ii].layout(grid, actList, helpList, aDateRange);
				if (noFitList.size() > 0)
					noFitDateRanges.addAll(noFitList);
			}
		}

		if (forcedRepaint)
			repaint();
	}

	/**
	 * Will paint all activites for current visible area on the Graphics2D object
	 *
	 * @param g2d Graphics2D Graphics to draw on
	 */
	protected void paintActivities(Graphics2D g2d)
	{
		if (activitiesSupported == false)
			return;

		// Make sure in case of directly-after-change painting this works...
		if (activityViewLists == null) {
			recreateActivityViews();
			layoutActivityViews(null);
		}

		g2d = (Graphics2D) g2d.create(); // Needed to get right size & translation
		DateGrid grid = getDateGrid();
		Rectangle totRect = new Rectangle(0, 0, grid.getWidth(), grid.getHeight());


		// We need to do multiple passes over the list, hence we need the visible actViews
		g2d.clipRect(0, 0, grid.getWidth(), grid.getHeight());
		Rectangle clipRect = g2d.getClipBounds();
		// The clip is grown by the renderer's repaint margin so that views whose painting reaches
		// past their bounds are still drawn when only the margin is dirty.
		GfxUtil.resizeRect(clipRect, getActivityViewRenderer().getRepaintMargin(), false);

		MutableDateRange clipRange;
		// The clip is turned into a date range and widened, and each list is first narrowed to
		// views in that range before their pixel bounds are checked.
		if ((clipRange = grid.getDateRangeForRect(clipRect)) != null) {
			clipRange.expandRange(10, 1);
			ActivityViewRenderer actViewRenderer = getActivityViewRenderer();

			TimeSpanList[][] avViewLists;
			if ((avViewLists = activityViewLists) != null) {
				for (int y = 0; y < avViewLists.length; y++) {
					TimeSpanList[] avVL = avViewLists[y];
					for (int x = 0; x < avVL.length; x++) {

						// Coarse filter by time; the loop below keeps only views whose padded
						// bounds meet the clip.
						TimeSpanList clusterList = avVL[x].getOverlapCluster(clipRange, false, false);
						TimeSpanList visibleVL = new TimeSpanList(clusterList.size());
						for (int i = 0; i < clusterList.size(); i++) {
							ActivityView activityView = (ActivityView) clusterList.get(i);

							Rectangle actViewrect = activityView.getPaddedBoundsUnion();

							if (actViewrect != null && actViewrect.intersects(clipRect))
								visibleVL.add(activityView);
						}

						if (visibleVL.size() > 0) {
							// Only views that pass both filters are sorted by the paint comparator
							// and handed to the renderer together with the full grid rectangle.
							visibleVL.sort(actViewPaintOrderComparator);
							actViewRenderer.paint(g2d, totRect, visibleVL);
						}
					}
				}
			}
		}

		g2d.dispose();
	}

	protected void drawMultiSelectRectangle(Graphics2D g2d)
	{
		// Nothing is drawn while the two corners are equal, which includes the zero-size state
		// right after a press.
		if (MigUtil.equals(x, y))
			return;

		Rectangle r = GfxUtil.getRect(x, y);
		g2d.setColor(Color.LIGHT_GRAY);
		// One pixel is taken off the width and height so the outline stays inside the rectangle's
		// pixel area.
		g2d.drawRect(r.x, r.y, r.width - 1, r.height - 1);
	}

	protected void setMultiSelectCorners(Point aPoint1, Point aPoint2)
	{
		// Both the old and the new corners go into the repaint region, so the area of the old
		// outline is cleared and the new outline is drawn.
		RepaintRegion rr = new RepaintRegion();
		rr.add(x);
		rr.add(y);
		x = aPoint1;
		rr.add(x);
		y = aPoint2;
		rr.add(y);
		rr.repaint(this);
	}

	protected void multiSelectActivities()
	{
		// The rectangle comes from the corner fields before the loops below declare locals with
		// the same names.
		Rectangle rect = GfxUtil.getRect(x, y);

		if (activityViewLists == null)
			return;

		TimeSpanList[][] aVLists = activityViewLists;

		for (int x = 0; x < aVLists.length; x++) {
			for (int y = 0; y < aVLists[x].length; y++) {
				for (int i = 0, ii = aVLists[x][y].size(); i < ii; i++) {
					ActivityView actView = (ActivityView) aVLists[x][y].get(i);
					Rectangle[] actRects = actView.getBounds();
					if (actRects != null) {
						for (int yy = 0; yy < actRects.length; yy++) {
							if (actRects[yy] != null) {
								boolean intersect = actRects[yy].intersects(rect);
								// Each view's state bit 2 is set if one of its rectangles meets
								// the selection rectangle and cleared otherwise, with Boolean.TRUE
								// in the argument where interactionOccured passes its multi-select
								// flag.
								stateHandler.setState(2, intersect, actView.getModel(), Boolean.TRUE);
								// The loop stops at the first rectangle that meets the selection;
								// a miss on an earlier rectangle cleared the state, but the hit
								// sets it again.
								if (intersect)
									break;
							}
						}
					}
				}
			}
		}
	}

	public ActivityView getActivityViewAt(int x, int y)
	{
		if (activityViewLists != null) {
			TimeSpanList[][] aVLists = activityViewLists;

			// Lists and views are walked from the end, so the view found first is the one painted
			// last. Bounds are half-open: a rectangle at x 10 with width 20 covers x 10 to 29 but
			// not 30.
			for (int ix = aVLists.length - 1; ix >= 0; ix--) {
				for (int iy = aVLists[ix].length - 1; iy >= 0; iy--) {
					for (int i = aVLists[ix][iy].size() - 1; i >= 0; i--) { // Iterate backwards to get "top on top" when multiple exist
						ActivityView actView = (ActivityView) aVLists[ix][iy].get(i);
						Rectangle[] actRects = actView.getBounds();
						if (actRects != null) {
							for (int yy = 0; yy < actRects.length; yy++) {
								Rectangle actRect = actRects[yy];
								if (actRect != null) {
									if (actRect.x <= x && actRect.y <= y && (actRect.x + actRect.width) > x && (actRect.y + actRect.height) > y)
										return actView;
								}
							}
						}
					}
				}
			}
		}

		return null;
	}

	public void cycleActivityViewSelection(int aDirValue, boolean aCycle)
	{
		TimeSpanList actViews = getActivityViews();
		if (actViews == null || actViews.size() == 0)
			return;

		// The first view with state 2 decides the start, and the target is that index plus
		// aDirValue. With nothing selected the index stays 0, so the first view is chosen whatever
		// the direction.
		int selIndex = 0;
		for (int i = 0, c = actViews.size(); i < c; i++) {
			Activity act = ((ActivityView) actViews.get(i)).getModel();
			if (act.getStates().isStateSet(2)) {
				selIndex = i + aDirValue;
				break;
			}
		}

		// Out-of-range indexes wrap once when aCycle is true and otherwise fall back to 0. With 5
		// views, moving +1 from index 4 gives 5, which becomes 0 in both modes; moving -1 from
		// index 0 gives 4 when cycling and 0 otherwise.
		if (selIndex < 0)
			selIndex = aCycle ? selIndex + actViews.size() : 0;

		if (selIndex > (actViews.size() - 1))
			selIndex = aCycle ? selIndex - actViews.size() : 0;

		ActivityView newAV = (ActivityView) actViews.get(selIndex);
		// Boolean.FALSE goes where interactionOccured passes its multi-select flag.
		stateHandler.setState(2, true, newAV.getModel(), Boolean.FALSE);
	}

	public TimeSpanList getActivityViews()
	{
		if (activitiesSupported == false)
			return null;

		ActivityDepository ad = ActivityDepository.getInstance(getActivityDepositoryContext());
		// Fetches a fresh flat list from the depository for the corrected range; the cached
		// activityViewLists are not used here.
		return ad.getActivityViews(this, this, getVisibleDateRangeCorrected(), activityViewFilter);
	}

	public void setDebugMessage(String aString)
	{
		this.debugMessage = aString;
		repaint();
	}

	public Border getOuterBorder()
	{
		return outerBorder;
	}

	public void setOuterBorder(Border outerBorder)
	{
		// The border is applied at once if a scroll pane exists; otherwise createScrollPane
		// applies it later.
		this.outerBorder = outerBorder;
		JScrollPane scrollPane;
		if ((scrollPane = getScrollPane()) != null) {
			scrollPane.setBorder(outerBorder);
		}
	}

	public int getLayoutDelayFromOther()
	{
		return getActivityLayoutDelay();
	}

	public void setLayoutDelayFromOther(int aLayoutDelayValue)
	{
		setActivityLayoutDelay(aLayoutDelayValue);
	}

	public Comparator getActViewEventOrderComparator()
	{
		return actViewEventOrderComparator;
	}

	public void setActViewEventOrderComparator(Comparator anActViewEventOrderComparator)
	{
		this.actViewEventOrderComparator = anActViewEventOrderComparator;
	}

	public Comparator getActViewLayoutOrderComparator()
	{
		return actViewLayoutOrderComparator;
	}

	public void setActViewLayoutOrderComparator(Comparator anActViewLayoutOrderComparator)
	{
		this.actViewLayoutOrderComparator = anActViewLayoutOrderComparator;
		// A repaint does not lay views out again, so the new layout order applies from the next
		// layout pass on.
		repaint();
	}

	public Comparator getActViewPaintOrderComparator()
	{
		return actViewPaintOrderComparator;
	}

	public void setActViewPaintOrderComparator(Comparator anActViewPaintOrderComparator)
	{
		this.actViewPaintOrderComparator = anActViewPaintOrderComparator;
		repaint();
	}

	public TimeSpanList getNoFitDateRanges()
	{
		// The live list is returned; its contents are replaced on every layout pass.
		return noFitDateRanges;
	}



	public Insets getRepaintCellExpand()
	{
		return repaintCellExpand;
	}

	public void setRepaintCellExpand(Insets aInsets)
	{
		// The repaint override reads this value on every request, so later repaints are widened
		// with the new insets.
		this.repaintCellExpand = aInsets;
		repaint();
	}

	public long getSnapToMillis()
	{
		return snapToMillis;
	}

	public void setSnapToMillis(long aSnapToMillisValue)
	{
		snapToMillis = aSnapToMillisValue;
	}

	public long getFallbackSnapToMillis()
	{
		return fallbackSnapToMillis;
	}

	public void setFallbackSnapToMillis(long anFallbackSnapToMillisValue)
	{
		fallbackSnapToMillis = anFallbackSnapToMillisValue;
	}

	public KeySequence getNoSnapKeySequence()
	{
		return noSnapKeySequence;
	}

	public void setNoSnapKeySequence(KeySequence aNoSnapKeySequenceValue)
	{
		noSnapKeySequence = aNoSnapKeySequenceValue;
	}


	public ActivityViewRenderer getActivityViewRenderer()
	{
		// The default renderer is installed through the setter so it gets the change listener like
		// any other renderer.
		if (activityViewRenderer == null) {
			setActivityViewRenderer(new AShapeRenderer());
		}

		return activityViewRenderer;
	}

	public void setActivityViewRenderer(ActivityViewRenderer anActivityViewRenderer)
	{
		// The change listener moves from the old renderer to the new one. A null argument fails at
		// addChangeListener, so a renderer must be given.
		if (activityViewRenderer != null)
			activityViewRenderer.removeChangeListener(rendererChangeListener);

		this.activityViewRenderer = anActivityViewRenderer;
		activityViewRenderer.addChangeListener(rendererChangeListener, true);
		repaint();
	}

	public List getDecorators()
	{
		return decoratorSupport.getDecorators();
	}

	public void setDecorators(Collection theDecorators)
	{
		// All decorator changes go to decoratorSupport and then repaint, since the decorators draw
		// the grid content.
		decoratorSupport.setDecorators(theDecorators);
		repaint();
	}

	public void addDecorators(Collection theDecorators)
	{
		decoratorSupport.addDecorators(theDecorators);
		repaint();
	}

	public void sortDecorators()
	{
		decoratorSupport.sortDecorators();
		repaint();
	}

	public void addDecorator(Decorator aDecorator)
	{
		decoratorSupport.addDecorator(aDecorator);
		repaint();
	}

	public void removeDecorator(Decorator aDecorator)
	{
		decoratorSupport.removeDecorator(aDecorator);
		repaint();
	}

	public boolean removeDecorator(Class aDecoratorClass, boolean aRemoveAll)
	{
		boolean removed = decoratorSupport.removeDecorator(aDecoratorClass, aRemoveAll);
		repaint();
		return removed;
	}

	public void removeDecorators()
	{
		decoratorSupport.removeDecorators();
		repaint();
	}

	public void removeDecorators(Collection theDecoratorsToRemove)
	{
		decoratorSupport.removeDecorators(theDecoratorsToRemove);
		repaint();
	}

	public KeySequence getExpandDateRangeKeySequence()
	{
		return expandDateRangeKeySequence;
	}

	public void setExpandDateRangeKeySequence(KeySequence anExpandDateRangeKeySequenceValue)
	{
		expandDateRangeKeySequence = anExpandDateRangeKeySequenceValue;
	}

	public KeySequence getSelectDateRangeKeySequence()
	{
		return selectDateRangeKeySequence;
	}

	public void setSelectDateRangeKeySequence(KeySequence aSelectDateRangeKeySequenceValue)
	{
		selectDateRangeKeySequence = aSelectDateRangeKeySequenceValue;
	}

	public KeySequence getMultiRectSelectKeySequence()
	{
		return multiRectSelectKeySequence;
	}

	public void setMultiRectSelectKeySequence(KeySequence aMultiRectSelectKeySequenceValue)
	{
		multiRectSelectKeySequence = aMultiRectSelectKeySequenceValue;
	}

	public KeySequence getMultiSelectKeySequence()
	{
		return multiSelectKeySequence;
	}

	public void setMultiSelectKeySequence(KeySequence aMultiSelectKeySequenceValue)
	{
		multiSelectKeySequence = aMultiSelectKeySequenceValue;
		// The adapter stores the key sequence it was created with, so it is rebuilt to pick up the
		// new one.
		updateMultiSelectMouseAdapter();
	}

	public boolean isMultiSelectLive()
	{
		return multiSelectLive;
	}

	public void setMultiSelectLive(boolean aMultiSelectLiveValue)
	{
		multiSelectLive = aMultiSelectLiveValue;
	}

	public Paint getBackgroundPaint()
	{
		return backgroundPaint;
	}

	public void setBackgroundPaint(Paint aBackgroundPaintValue)
	{
		backgroundPaint = aBackgroundPaintValue;
		// A switch between Color and non-Color paint can change the required scroll mode.
		updateScrollMode();
		repaint();
	}

	public boolean getBackgroundPaintViewport()
	{
		return backgroundPaintViewport;
	}

	public void setBackgroundPaintViewport(boolean aViewport)
	{
		if (backgroundPaintViewport != aViewport) {
			backgroundPaintViewport = aViewport;
			updateScrollMode();
		}
	}

	public int getActivityViewLayerIndex()
	{
		return activityViewLayerIndex;
	}

	public void setActivityViewLayerIndex(int anavLayerIndexValue)
	{
		activityViewLayerIndex = anavLayerIndexValue;
		repaint();
	}

	public int getMultiSelectRectangleLayerIndex()
	{
		return multiSelectRectangleLayerIndex;
	}

	public void setMultiSelectRectangleLayerIndex(int amsrLayerIndexValue)
	{
		multiSelectRectangleLayerIndex = amsrLayerIndexValue;
	}

	public void setSelectionRounder(DateRangeRounder aSelectionRounder)
	{
		// The rounder belongs to the union, so it shapes the hover and drag ranges of types 0 and
		// 1, not the stored ranges of types 2 and 3.
		dateRangeUnion.setRounder(aSelectionRounder);
	}

	public DateRangeRounder getSelectionRounder()
	{
		return dateRangeUnion.getRounder();
	}

	public Integer getWrapBoundary()
	{
		return wrapBoundary;
	}

	/**
	 *
	 * @param anWrapBoundaryValue Should be null, MINUTE, HOUR, DAY or WEEK
	 */
	public void setWrapBoundary(Integer anWrapBoundaryValue)
	{
		if (MigUtil.equals(wrapBoundary, anWrapBoundaryValue))
			return;

		if (wrapBoundary != null) {
			int cType = wrapBoundary;
			if (cType < 43 || cType > 46)
				throw new IllegalArgumentException("Wrap boundary must be minute, hour, day, week or null! " + cType);
		}

		// The corrected range and the cell counts depend on the boundary, so the grid is dropped
		// and rebuilt on next use.
		wrapBoundary = anWrapBoundaryValue;

		invalidateGrid();
		repaint();
	}

	public int getWrapBoundaryCount()
	{
		return wrapBoundaryCount;
	}

	public void setWrapBoundaryCount(int anWrapBoundaryCountValue)
	{
		// Counts below 1 become 1, which keeps the division in getExpectedCellCount and the
		// modulus in getVisibleDateRangeCorrected away from zero; 0 or -3 both become 1.
		wrapBoundaryCount = anWrapBoundaryCountValue > 0 ? anWrapBoundaryCountValue : 1;
		invalidateGrid();
		repaint();
	}

	public int getPrimaryDimensionCellType()
	{
		return primaryDimensionCellType;
	}

	public void setPrimaryDimensionCellType(int aPrimaryDimensionCellTypeValue)
	{
		// Unchanged values return early, so the grid is not rebuilt for nothing; the same holds
		// for the two setters below.
		if (primaryDimensionCellType == aPrimaryDimensionCellTypeValue)
			return;

		this.primaryDimensionCellType = aPrimaryDimensionCellTypeValue;
		invalidateGrid();
		repaint();
	}

	public int getPrimaryDimensionCellTypeCount()
	{
		return primaryDimensionCellTypeCount;
	}

	public void setPrimaryDimensionCellTypeCount(int aPrimaryDimensionCellTypeCountValue)
	{
		if (primaryDimensionCellTypeCount == aPrimaryDimensionCellTypeCountValue)
			return;

		this.primaryDimensionCellTypeCount = aPrimaryDimensionCellTypeCountValue;
		invalidateGrid();
		repaint();
	}

	public int getPrimaryDimension()
	{
		return primaryDimension;
	}

	public void setPrimaryDimension(int aPrimaryDimension)
	{
		if (primaryDimension == aPrimaryDimension)
			return;

		this.primaryDimension = aPrimaryDimension;
		invalidateGrid();
		repaint();
	}

	public int getSecondaryDimension()
	{
		// Any primary value other than 0 yields 0.
		return primaryDimension == 0 ? 1 : 0;
	}

	public void setSelectableRange(DateRangeI aSelectableRange)
	{
		// The selectable range is selection type 3, so setting or clearing it fires a date change
		// event of that type.
		setDateRangeSelection(aSelectableRange, 3, true);
	}

	public ImmutableDateRange getSelectableRange()
	{
		return selectableRange;
	}

	public void clearSelectableRange()
	{
		setDateRangeSelection(null, 3, true);
	}

	public boolean isSelectable(DateRangeI anAllowed)
	{
		// A null selectable range allows every range.
		return selectableRange == null || selectableRange.isContaining(anAllowed);
	}

	public void setSelectedRange(DateRangeI anSelectedRange)
	{
		setDateRangeSelection(anSelectedRange, 2, true);
	}

	public DateRangeI getSelectedRange()
	{
		return getDateRangeSelection(2);
	}

	public void clearSelectedRange()
	{
		setDateRangeSelection(null, 2, true);
	}

	public void setVisibleDateRangeString(String aVisibleRange)
	{
		if (aVisibleRange == null)
			return;

		// The string must split on '-' into exactly two tokens; null or any other token count
		// leaves the visible range as it was.
		String[] strings = MigUtil.toTokens(aVisibleRange, '-');
		if (strings.length != 2)
			return;

		Date startTime = DateUtil.parseDateTime(strings[0]);
		Date endTime = DateUtil.parseDateTime(strings[1]);

		// The set exist mode is false only when end is exactly on a higher boundary, e.g. midnight
		ImmutableDateRange range = new ImmutableDateRange(startTime, endTime, !strings[1].endsWith("999"), null, null);
		setVisibleDateRange(range);
	}

	public String getVisibleDateRangeString()
	{
		Date startTime = visibleDateRange.getStartTime();
		Date endTime = visibleDateRange.getEndTime();
		// Both ends use DateUtil.ICAL_DF, joined with the same '-' separator that
		// setVisibleDateRangeString splits on.
		return DateUtil.ICAL_DF.format(startTime) + '-' + DateUtil.ICAL_DF.format(endTime);
	}

	public void setVisibleDateRange(DateRangeI aVisibleDateRangeValue)
	{
		// Setting an equal range does nothing, so no event is fired and the subscription stays.
		if (MigUtil.equals(aVisibleDateRangeValue, visibleDateRange))
			return;

		ImmutableDateRange oldRange = visibleDateRange;
		visibleDateRange = aVisibleDateRangeValue.getImmutable();
		// The cached corrected range is cleared before the subscription below asks for it, so the
		// subscription covers the new range.
		correctedVisibleRange = null;

		final DefaultDateArea self = this;
		ActivityDepository actDepository = ActivityDepository.getInstance(getActivityDepositoryContext());
		// The old subscription is always removed; a new one for the corrected range is added only
		// while activities are supported.
		actDepository.removeSubscriptions(self.weakThis);
		if (isActivitiesSupported())
			actDepository.addSubscription(new ActivitySubscription(self.weakThis, getVisibleDateRangeCorrected()));

        // The grid is dropped, and listeners get a type 4 event carrying the range as passed in,
        // not the corrected one.
        invalidateGrid();
		fireDateChange(oldRange, aVisibleDateRangeValue, 4);
		repaint();
	}

	public ImmutableDateRange getVisibleDateRange()
	{
		return visibleDateRange;
	}

    /**
     * Cache for getVisibleDateRangeCorrected; null means it must be computed again. Cleared by
     * setVisibleDateRange and invalidateGrid.
     */
    private ImmutableDateRange correctedVisibleRange = null;

	/**
	 * Built lazily by getDateGrid; invalidateGrid sets it to null.
	 */
	private transient DateGrid dateGrid;

	public ImmutableDateRange getVisibleDateRangeCorrected()
	{
		if (correctedVisibleRange == null) {
			// With a wrap boundary the range is built from the visible range and the boundary
			// type; without one it is built from the primary cell type.
			if (wrapBoundary != null) {
				int cType = wrapBoundary;
				correctedVisibleRange = new ImmutableDateRange(visibleDateRange, cType);

				if (wrapBoundaryCount > 1) {
					int count = correctedVisibleRange.getSize(cType, true);
					// The size is padded up to a whole multiple of wrapBoundaryCount. With 10
					// units and a count of 3, mod is 1 and the size becomes 10 + (3 - 1) = 12;
					// with 9 units mod is 0 and nothing changes.
					int mod = count % wrapBoundaryCount;
					if (mod > 0) {
						DateRange newRange = new DateRange(correctedVisibleRange);
						newRange.setSize(cType, count + (wrapBoundaryCount - mod), 1002);
						correctedVisibleRange = newRange.getImmutable();
					}
				}
			} else {
				correctedVisibleRange = new ImmutableDateRange(visibleDateRange, primaryDimensionCellType);
			}
		}

		return correctedVisibleRange;
	}

	public Filter getActivityViewFilter()
	{
		return activityViewFilter;
	}

	public void setActivityViewFilter(Filter anFilter)
	{
		activityViewFilter = anFilter;

		// Dropping the grid also means the next getDateGrid call discards the views, so they are
		// fetched again through the new filter.
		invalidateGrid();
		repaint();
	}

	public void setDateRangeSelection(DateRangeI anRange, int aType, boolean anSetBaseOnly)
	{
		// For an unknown type getDateRangeSelection throws here, before any state changes. An
		// equal range returns with no event.
		DateRangeI oldRange = getDateRangeSelection(aType);
		if (MigUtil.equals(anRange, oldRange))
			return;

		// Types 2 and 3 are stored as immutable ranges in their own fields; other types replace
		// the union's base and clear its temporary end.
		if (aType == 2) {
			selectedRange = anRange != null ? anRange.getImmutable() : null;

		} else if (aType == 3) {
			selectableRange = anRange != null ? anRange.getImmutable() : null;

		} else {
			dateRangeUnion.setType(aType, false);
			dateRangeUnion.setBaseAndTempEnd(anRange, null);
		}

		// The date change event is sent only when anSetBaseOnly is true.
		if (anSetBaseOnly)
			fireDateChange(oldRange, anRange, aType);
	}

	public DateRangeI getDateRangeSelection(int aType)
	{
		switch (aType) {

			case 0:
			case 1:
				// Types 0 and 1 share the union, and its range is returned only for the type it
				// currently holds, so at most one of the two is non-null.
				return dateRangeUnion.getType() == aType ? dateRangeUnion.getUnion(true) : null;

			case 2:
				return selectedRange;

			case 3:
				return selectableRange;

			default:
				throw new IllegalArgumentException("Unknown type: " + aType);
		}
	}

	public Rectangle getBoundingRect(long aTime, TimeZone aTimeZone, int aPartType, boolean anAtomic)
	{
		// The point holds the column in x and the row in y; a time with no cell gives null.
		Point pos = getDateGrid().getCell(aTime, aTimeZone, false);
		if (pos == null)
			return null;

		return getDateGrid().getBoundsOfCell(pos.y, pos.x, aPartType, anAtomic);
	}

	public MutableDateRange getDateRangeForPoint(Point aPoint, boolean aRoundExpand, boolean aRelative, boolean anOverBounds)
	{
		DateGrid grid = getDateGrid();
		// Points past the grid's right or bottom edge give null unless anOverBounds is true.
		if (!anOverBounds && (aPoint.x > grid.getWidth() || aPoint.y > grid.getHeight()))
			return null;

		Integer xCell = grid.getColumnForX(aPoint.x, anOverBounds);
		Integer yCell = grid.getRowForY(aPoint.y, anOverBounds);

		if (xCell == null || yCell == null)
			return null;

		// The cell's range is copied, so the changes below do not touch the grid.
		MutableDateRange range = new DateRange(grid.getDateRangeForCell(yCell.intValue(), xCell.intValue()));

		// In relative mode the fraction of the cell along the primary dimension picks a single
		// moment. A point halfway across a column gives the moment halfway through that column's
		// range, and the result is a range at that calendar point.
		if (aRelative) {
			boolean showAreaX = grid.getPrimaryDimension() == 0;
			Float percentInCell = showAreaX ? grid.getPercentInsideColumn(aPoint.x, true) : grid.getPercentInsideRow(aPoint.y, anOverBounds);
			Calendar cal = range.getRelative(percentInCell.floatValue());
			range = new DateRange(cal, range.getTimeZone(), range.getLocale());
		} else {
			// Otherwise the range is rounded out to the primary cell type.
			range.roundExpand(getPrimaryDimensionCellType());
		}

		// The selectable range is checked only when aRoundExpand is true; without it the range is
		// returned unchecked.
		if (!aRoundExpand || isSelectable(range))
			return range;

		return null;
	}


	// ###################################################
	// ############  Superclass overrides  ############
	// ###################################################

	public Dimension getPreferredSize()
	{
		Grid grid = getDateGrid();
		Integer prefWidth = grid.getAbsolutePreferredWidth();
		Integer prefHeight = grid.getAbsolutePreferredHeight();

		// Absolute preferred sizes are used when the grid has them, else its minimum sizes.
		int preferredWidth = prefWidth != null ? prefWidth : grid.getMinimumWidth();
		int preferredHeight = prefHeight != null ? prefHeight : grid.getMinimumHeight();

		// When the width is under one pixel per column and the height is at most one pixel per
		// row, a fallback is used: 300 plus the column count wide, at most 1000, and 200 plus the
		// row count high, at most 800. A 0 by 0 grid with 7 columns and 6 rows gets 307 by 206.
		if (preferredWidth < grid.getColumnCount() && preferredHeight <= grid.getRowCount()) {
			preferredWidth = Math.min(1000, 300 + grid.getColumnCount());
			preferredHeight = Math.min(800, 200 + grid.getRowCount());
		}

		return new Dimension(preferredWidth, preferredHeight);
	}

	public Dimension getMinimumSize()
	{
		DateGrid grid = getDateGrid();
		return new Dimension(grid.getMinimumWidth(), grid.getMinimumHeight());
	}

	public Dimension getMaximumSize()
	{
		DateGrid grid = getDateGrid();
		return new Dimension(grid.getMaximumWidth(), grid.getMaximumHeight());
	}

	public void recreateActivityViews()
	{
		// Old views are discarded first, so they are released even when the method returns early
		// below.
		disposeActivityViews();

		if (!activitiesSupported || (!isShowing() && getUseVisibilityOptimizations()))
			return;

		ActivityDepository acDepository = ActivityDepository.getInstance(getActivityDepositoryContext());
		// The depository returns one list of views per grid line for the corrected visible range
		// and the current view filter.
		TimeSpanList[] splitAVs = acDepository.getActivityViewLists(this, this, getVisibleDateRangeCorrected(), activityViewFilter);

		// Now split the views to fit the layouts, if any
		ActivityLayoutBroker alb = getActivityLayoutBroker();
		List alList;
		synchronized (activityLayouts) {
			// The broker splits each line using a copy of the layouts, so the inner array order
			// follows this snapshot.
			alList = (List) activityLayouts.clone();
		}
		TimeSpanList[][] aVLists = new TimeSpanList[splitAVs.length][];
		for (int i = 0; i < aVLists.length; i++) {
			aVLists[i] = alb.splitByLayout(splitAVs[i], alList);
		}

		// The array is published only after every line is split, so readers see either null or a
		// complete array.
		activityViewLists = aVLists;

		// New views are followed by new dimension layouts for the grid and a revalidation of the
		// scroll pane's parent.
		revalidateGridDimensionLayout();

		Container parent;
		if (scrollPane != null && (parent = scrollPane.getParent()) instanceof JComponent)
			((JComponent) parent).revalidate();

		repaint();
	}


	private void disposeActivityViews()
	{
		// The field is set to null before disposal, so code that reads it afterwards rebuilds new
		// views instead of using ones being disposed.
		if (activityViewLists != null) {
			TimeSpanList[][] toDispose;
			toDispose = activityViewLists;

			activityViewLists = null;

			for (int x = 0; x < toDispose.length; x++) {
				for (int y = 0; y < toDispose[x].length; y++) {
					TimeSpanList vl = toDispose[x][y];
					// Each view is disposed and its list emptied; the arrays themselves are not
					// reused.
					for (int i = vl.size() - 1; i >= 0; i--) {
						ActivityView av = (ActivityView) vl.get(i);
						av.dispose();
					}
					vl.clear(0);
				}
			}

			revalidate();
			repaint();
		}
	}

	/**
	 * Splits the input list into same number of lists as there are layouts in the input list. Every ActivityView is put in the list of the
	 * layout that gives it the highest layout priority.
	 *
	 * @param anActivityList The ActivityViews in the line
	 * @param layouts All the layouts installed in this component
	 * @return A list of TimeSpanLists that is one-to-one from the input list
	 */
	public TimeSpanList[] splitByLayout(TimeSpanList anActivityList, List layouts)
	{
		int lSize;
		if ((lSize = layouts.size()) == 0) {
			// With no layouts there is nothing to split into, so an empty array comes back.
			return new TimeSpanList[0];
		}

		TimeSpanList[] alVLists = new TimeSpanList[lSize];

		for (int i = 0; i < lSize; i++) {
			alVLists[i] = new TimeSpanList(anActivityList.size());
		}

		for (int i = 0, tsiSize = anActivityList.size(); i < tsiSize; i++) {
			ActivityView av = (ActivityView) anActivityList.get(i);

			int prio = -1073741814;  // Only priorities above this value can claim the view
			int layPrio;
			int index = 0;
			for (int ii = 0; ii < lSize; ii++) {
				layPrio = ((ActivityLayout) layouts.get(ii)).getLayoutPriority(av);
				// Strict greater-than keeps the first layout on ties. With priorities -5 and 3 the
				// view goes to index 1; if no layout beats the floor value, it goes to index 0.
				if (layPrio > prio) {
					prio = layPrio;
					index = ii;
				}
			}

			alVLists[index].add(av);
		}

		return alVLists;
	}

	public ActivityLayoutBroker getActivityLayoutBroker()
	{
		// The default broker is this area, whose splitByLayout picks the layout with the highest
		// priority.
		return activityLayoutBroker != null ? activityLayoutBroker : this;
	}

	public void setActivityLayoutBroker(ActivityLayoutBroker anActivityLayoutBroker)
	{
		this.activityLayoutBroker = anActivityLayoutBroker;
		disposeActivityViews();
	}

	public void setActivityLayouts(List anList)
	{
		synchronized (activityLayouts) {
			activityLayouts.clear();
			// A null list clears all layouts.
			if (anList != null)
				activityLayouts.addAll(anList);
		}

		disposeActivityViews();
	}

	public void addActivityLayout(ActivityLayout anActivityLayout)
	{
		synchronized (activityLayouts) {
			// Null and duplicate layouts are ignored, but the views are discarded either way.
			if (anActivityLayout != null && activityLayouts.contains(anActivityLayout) == false)
				activityLayouts.add(anActivityLayout);
		}

		disposeActivityViews();
	}

	public void removeActivityLayout(ActivityLayout anActivityLayout)
	{
		synchronized (activityLayouts) {
			activityLayouts.remove(anActivityLayout);
		}

		disposeActivityViews();
	}

	public List getActivityLayouts()
	{
		synchronized (activityLayouts) {
			// A copy is returned, so callers cannot change the installed layouts through it.
			return (List) activityLayouts.clone();
		}
	}


	public void doLayout()
	{
		super.doLayout();
		// The grid gets the new component size and is laid out before the views are laid out
		// against it.
		setGridSize();
		layoutActivityViews(null);
	}

	// ###################################################
	// ############  DateGridProvider stuff   ############
	// ###################################################

	public Grid getGrid()
	{
		return getDateGrid();
	}

	public DateGrid getDateGrid()
	{
		if (dateGrid == null) {
			// The grid is built through the provider, sized to the component and laid out; the
			// area then listens to its property changes.
			dateGrid = getDateGridProvider().createDateGrid(this);
			dateGrid.setSize(getSize());
			dateGrid.layout();
			dateGrid.addPropertyListener(this);

			// A new grid makes the current views obsolete, and grid listeners are told with a
			// "gridStructure" event.
			disposeActivityViews();
			fireGridChanged("gridStructure", null, null);
		}
		return dateGrid;
	}

	public void invalidateGrid()
	{
		// The corrected range is cleared even when no grid exists, since it depends on the same
		// settings.
		correctedVisibleRange = null;

		if (dateGrid != null) {
			// The listener is removed so the discarded grid can no longer call back into this
			// area.
			dateGrid.removePropertyListener(this);

			dateGrid = null;
			// Swing then calls doLayout again, which asks for and sizes a new grid.
			invalidate();
		}
	}

	public DateGrid createDateGrid(DateArea aDateArea)
	{
		// Index 0 is the cell count per wrap line and index 1 the number of wrap lines, as
		// getExpectedCellCount returns them.
		int[] rowColCnt = getExpectedCellCount();

		GridLineSpecification specification = getGridLineSpecProvider().createSpecification(aDateArea);
		DateGrid grid = new DateGrid(getVisibleDateRangeCorrected(), getPrimaryDimension(), rowColCnt[0], rowColCnt[1], specification, getSubRowCreator());

		GridLayoutProvider layoutProvider = getGridLayoutProvider();
		// Dimension 0 gets the primary layout and dimension 1 the secondary layout, both from the
		// layout provider.
		grid.setPrimaryDimensionLayout(layoutProvider.createLayout(grid, 0));
		grid.setSecondaryDimensionLayout(layoutProvider.createLayout(grid, 1));

		return grid;
	}

	public void revalidateGridDimensionLayout()
	{
		GridLayoutProvider lp = getGridLayoutProvider();
		DateGrid grid = getDateGrid();
		// Only the dimension layouts are replaced; the grid itself is kept, or built if none
		// exists.
		grid.setPrimaryDimensionLayout(lp.createLayout(grid, 0));
		grid.setSecondaryDimensionLayout(lp.createLayout(grid, 1));

		revalidate();
		repaint();
	}

	public DateGridProvider getDateGridProvider()
	{
		return dateGridProvider != null ? dateGridProvider : this;
	}

	public void setDateGridProvider(DateGridProvider aDateGridProvider)
	{
		this.dateGridProvider = aDateGridProvider;
		revalidateGridDimensionLayout();
	}

	public void createSubRows(GridRow aParentRow, GridLineProvider aProvider)
	{
		// One sub row per row filter, none if there are no filters
		if (rowFilters == null || rowFilters.length == 0) {
			return;
		}

		GridRow[] newRows = new GridRow[rowFilters.length];

		for (int i = 0; i < newRows.length; i++) {
			// Each sub row carries its filter and hangs under the given parent row.
			newRows[i] = new GridRow(aParentRow, rowFilters[i]);
		}

		aParentRow.setGridRows(newRows, aProvider);
	}

	public SubRowCreator getSubGridRowCreator()
	{
		return subRowCreator != null ? subRowCreator : this;
	}

	public void setSubGridRowCreator(SubRowCreator aSubRowCreator)
	{
		this.subRowCreator = aSubRowCreator;
		revalidateGridDimensionLayout();
	}

	public SubRowCreator getSubRowCreator()
	{
		// Same field and fallback as getSubGridRowCreator; both pairs of accessors read and write
		// the same creator.
		return subRowCreator != null ? subRowCreator : this;
	}

	public void setSubRowCreator(SubRowCreator aSubRowCreator)
	{
		this.subRowCreator = aSubRowCreator;
		revalidateGridDimensionLayout();
	}

	public void setRowFilters(Filter[] rowFilters)
	{
		this.rowFilters = rowFilters;
		invalidateGrid();
		repaint();
	}

	public Filter[] getRowFilters()
	{
		return rowFilters;
	}




	// ###################################################
	// ############  GridLayoutProvider stuff  ############
	// ###################################################

	public GridDimensionLayout createLayout(Grid aGrid, int aDimension)
	{
		SizeSpec sz = aDimension == 0 ? primaryDimensionSize : secondaryDimensionSize;
		// A missing spec falls back to a default SizeSpec.
		if (sz == null)
			sz = new SizeSpec();

		// One segment spans all cells of the dimension, sized by the chosen spec; the sub row
		// layout is passed on as is.
		GridSegmentSpec segSpec = new GridSegmentSpec(new GridSegment(aGrid.getCellCount(aDimension), sz));
		return new DefaultGridDimensionLayout(aDimension, segSpec, subGridRowLayout, true);
	}

	public void setPrimaryDimensionRowSizesStatic(SizeSpec aSizeSpecs)
	{
		this.primaryDimensionSize = aSizeSpecs;
		revalidateGridDimensionLayout();
	}

	public void setSecondaryDimensionRowSizesStatic(SizeSpec aSizeSpecs)
	{
		this.secondaryDimensionSize = aSizeSpecs;
		revalidateGridDimensionLayout();
	}

	public GridLayoutProvider getGridLayoutProvider()
	{
		return gridLayoutProvider != null ? gridLayoutProvider : this;
	}

	public void setGridLayoutProvider(GridLayoutProvider aGridLayoutProvider)
	{
		if (this.gridLayoutProvider == aGridLayoutProvider) {
			return;
		}

		// An old provider is disconnected only if it is still connected to this area, so a
		// provider now used by another area is left alone.
		if (this.gridLayoutProvider instanceof DateAreaConnection) {
			DateAreaConnection con = ((DateAreaConnection) gridLayoutProvider);
			if (con.getConnectedDateArea() == this)
				con.setConnectedDateArea(null);
		}

		this.gridLayoutProvider = aGridLayoutProvider;

		// A new provider that is a DateAreaConnection is told which area it serves.
		if (gridLayoutProvider instanceof DateAreaConnection) {
			((DateAreaConnection) gridLayoutProvider).setConnectedDateArea(this);
		}

		revalidateGridDimensionLayout();
	}

	public GridRowLayout getSubGridRowLayout()
	{
		return subGridRowLayout;
	}

	public void setSubGridRowLayout(GridRowLayout aSubGridRowLayout)
	{
		this.subGridRowLayout = aSubGridRowLayout;
		revalidateGridDimensionLayout();
	}



	public GridLineSpecProvider getGridLineSpecProvider()
	{
		return gridLineSpecProvider != null ? gridLineSpecProvider : this;
	}

	public void setGridLineSpecProvider(GridLineSpecProvider aGridLineSpecProvider)
	{
		this.gridLineSpecProvider = aGridLineSpecProvider;
		revalidateGridDimensionLayout();
	}

	public GridLineSpecification createSpecification(DateArea aDateArea)
	{
		// Default grid lines: minor and major lines share one light grey, and wrap lines use a
		// lighter grey with a different first argument.
		DefaultGridLineProvider minorLineSpec = new DefaultGridLineProvider(0, 1, 0, new Color(230, 230, 230));
		DefaultGridLineProvider majorLineSpec = new DefaultGridLineProvider(0, 1, 0, new Color(230, 230, 230));
		DefaultGridLineProvider wrapLineSpec = new DefaultGridLineProvider(1, 1, 0, new Color(248, 248, 248));
		return new GridLineSpecification(minorLineSpec, majorLineSpec, wrapLineSpec);
	}


	public int[] getExpectedCellCount()
	{
		ImmutableDateRange cr = getVisibleDateRangeCorrected();
		// Without a wrap boundary everything is one line. With one, the number of lines is the
		// range size in boundary units divided by wrapBoundaryCount.
		int primWrap = 1;
		if (getWrapBoundary() != null) {
			primWrap = cr.getSize(getWrapBoundary().intValue(), true) / wrapBoundaryCount;
		}

		// Cells per line are the range size in cell units, divided by the cell type count and by
		// the line count, at least 1. For 28 cell units, count 1 and 7 lines this gives 4, so the
		// method returns {4, 7}.
		int dayCount = Math.max(1, cr.getSize(getPrimaryDimensionCellType(), true) / getPrimaryDimensionCellTypeCount() / primWrap);
		return new int[]{dayCount, primWrap};
	}

	protected void setGridSize()
	{
		DateGrid grid = getDateGrid();
		// The grid is resized to the component and laid out at once.
		grid.setSize(getSize());
		grid.layout();
	}


	// ###################################
	// ############  Listeners  ############
	// ###################################

	public RootAShape getDefaultNoFitShape()
	{
		return defaultNoFitShape;
	}

	public void setDefaultNoFitShape(RootAShape aDefaultNoFitShape)
	{
		defaultNoFitShape = aDefaultNoFitShape;

		// A null shape removes every NoFitShapeDecorator. Otherwise an existing one gets the new
		// shape, or a new one is added. The decorator class is looked up once and kept in a static
		// field.
		if (aDefaultNoFitShape == null) {
			removeDecorator(noFitShapeDecoratorClass == null ? (noFitShapeDecoratorClass = classForName("com.solterio.calendar.decorators.NoFitShapeDecorator")) : noFitShapeDecoratorClass,
					true);
		} else {
			NoFitShapeDecorator dec = (NoFitShapeDecorator) decoratorSupport
					.getDecorator(noFitShapeDecoratorClass == null ? (noFitShapeDecoratorClass = classForName("com.solterio.calendar.decorators.NoFitShapeDecorator")) :
								  noFitShapeDecoratorClass, true);
			if (dec == null)
				addDecorator(new NoFitShapeDecorator(this, 150, aDefaultNoFitShape));
			else
				dec.setShape(aDefaultNoFitShape);
		}
	}


	// ############  InteractionListener stuff  ############
	private final transient ListenerSet interactionListeners = new ListenerSet(interactionListenerClass == null ? (interactionListenerClass = classForName(
			"com.solterio.ashape.interaction.InteractionListener")) : interactionListenerClass);

	public void addInteractionListener(InteractionListener l)
	{
		addInteractionListener(l, false);
	}

	public void addInteractionListener(InteractionListener l, boolean weakRef)
	{
		interactionListeners.add(l, weakRef);
	}

	public void removeInteractionListener(InteractionListener l)
	{
		interactionListeners.remove(l);
	}

	protected void fireInteractionOccured(InteractionEvent ie)
	{
		if (interactionListeners.size() > 0) {
			// Listeners are called in set order until one of them consumes the event; the rest are
			// skipped.
			for (Iterator iterator = interactionListeners.iterator(); !ie.isConsumed() && iterator.hasNext();) {
				InteractionListener aShapeListener = (InteractionListener) iterator.next();
				aShapeListener.interactionOccured(ie);
			}
		}
	}


	// move listeners
	private final transient ListenerSet activityMoveListeners = new ListenerSet(activityMoveListenerClass == null ? (activityMoveListenerClass = classForName(
			"com.solterio.calendar.datearea.ActivityMoveListener")) : activityMoveListenerClass);

	public void addActivityMoveListener(ActivityMoveListener l)
	{
		addActivityMoveListener(l, false);
	}

	public void addActivityMoveListener(ActivityMoveListener l, boolean weakRef)
	{
		activityMoveListeners.add(l, weakRef);
	}

	public void removeActivityMoveListener(ActivityMoveListener l)
	{
		activityMoveListeners.remove(l);
	}

	protected void fireActivityPreMoveEvent(Activity anActivity, MutableDateRange aNewRange, MouseEvent aSourceEvent)
	{
		// Fired before the new range is applied, and the range in the event is the same mutable
		// object that mouseDragged applies afterwards.
		ActivityMoveEvent event = new ActivityMoveEvent(this, anActivity, aNewRange, aSourceEvent);
		activityMoveListeners.fireEvent(event);
	}

	// grid listeners
	private final transient ListenerSet gridListeners = new ListenerSet(propertyChangeListenerClass == null ? (propertyChangeListenerClass = classForName(
			"java.beans.PropertyChangeListener")) : propertyChangeListenerClass);

	public void addGridListener(PropertyChangeListener l)
	{
		addGridListener(l, false);
	}

	public void addGridListener(PropertyChangeListener l, boolean weakRef)
	{
		gridListeners.add(l, weakRef);
	}

	public void removeGridListener(PropertyChangeListener l)
	{
		gridListeners.remove(l);
	}

	protected boolean fireGridChanged(String aProperty, Object anOldValue, Object aNewValue)
	{
		PropertyChangeEvent propertyChangeEvent = new PropertyChangeEvent(this, aProperty, anOldValue, aNewValue);
		// Returns what the listener set's fireEvent reports for this event.
		return gridListeners.fireEvent(propertyChangeEvent);
	}

	// date change listeners
	private final transient ListenerSet dateChangeListeners = new ListenerSet(dateChangeListenerClass == null ? (dateChangeListenerClass = classForName(
			"com.solterio.util.dates.DateChangeListener")) : dateChangeListenerClass);

	public void addDateChangeListener(DateChangeListener l)
	{
		addDateChangeListener(l, false);
	}

	public void addDateChangeListener(DateChangeListener l, boolean weakRef)
	{
		dateChangeListeners.add(l, weakRef);
	}

	public void removeDateChangeListener(DateChangeListener l)
	{
		dateChangeListeners.remove(l);
	}

	protected boolean fireDateChange(DateRangeI anOldRange, DateRangeI aNewRange, int aType)
	{
		// Returns what the listener set's fireEvent reports; setDateRangeSelection and others
		// ignore it.
		return dateChangeListeners.fireEvent(new DateChangeEvent(this, anOldRange, aNewRange, aType));
	}


	// ActivityDragResizeListener listeners
	private final transient ListenerSet dragResizeListeners = new ListenerSet(dragResizeListenerClass == null ? (dragResizeListenerClass = classForName(
			"com.solterio.calendar.datearea.ActivityDragResizeListener")) : dragResizeListenerClass);

	public void addActivityDragResizeListener(ActivityDragResizeListener l)
	{
		addActivityDragResizeListener(l, false);
	}

	public void addActivityDragResizeListener(ActivityDragResizeListener l, boolean weakRef)
	{
		dragResizeListeners.add(l, weakRef);
	}

	public void removeActivityDragResizeListener(ActivityDragResizeListener l)
	{
		dragResizeListeners.remove(l);
	}

	protected boolean fireActivityDragResizeChange(ActivityList draggedList, int aSourceModifiers)
	{
		// The dragged list is copied into a new list, so listeners get their own list while the
		// drag state is cleared.
		ActivityList act = new ActivityList(draggedList.size());
		act.addAll(draggedList.toArray());
		return dragResizeListeners.fireEvent(new ActivityDragResizeEvent(act, 0, "", System.currentTimeMillis(), aSourceModifiers));
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		String propName = evt.getPropertyName();
		Object source = evt.getSource();

		// Grid and row events go to grid listeners and lead to revalidation. A fold change also
		// discards the views.
		if (source instanceof GridRow || source instanceof Grid) {
			gridListeners.fireEvent(evt);

			if (GridRow.FOLDED.getName().equals(evt.getPropertyName()))
				disposeActivityViews();

			revalidate();
			repaint();
			return;
		}

		// A null property name is handled as a possible range change.
		if (propName == null || AbstractActivity.BASE_DATE_RANGE.getName().equals(propName)) {
			// For a recurrent activity the views are discarded and fetched again, not just laid
			// out.
			if (source instanceof Activity && ((Activity) source).isRecurrent())
				disposeActivityViews();

			ImmutableDateRange rangeToLayout = null;

			// Both old and new ranges are known, so the range to lay out covers where the activity
			// was and where it is now.
			if (evt.getOldValue() != null && evt.getNewValue() != null && activityViewLists != null) {
				DateRangeI oldRange = (DateRangeI) evt.getOldValue();
				DateRangeI newRange = (DateRangeI) evt.getNewValue();

				rangeToLayout = new ImmutableDateRange(oldRange, newRange);
			}

			// Changes outside the corrected visible range are ignored; an unknown range always
			// leads to layout.
			if (rangeToLayout == null || getVisibleDateRangeCorrected().isOverlapping(rangeToLayout)) {

				// During a drag the layout runs at once and only for the affected range, widened
				// by the layout optimize boundary if set, so dragged views follow the mouse.
				if (draggedActivities != null && draggedActivities.size() > 0) {
					if (rangeToLayout != null) {
						DateRange dr = new DateRange(rangeToLayout);

						Integer layoutRounding = getLayoutOptimizeBoundary();
						if (layoutRounding != null)
							dr.roundExpand(layoutRounding);

						rangeToLayout = dr.getImmutable();
					}
					layoutActivityViews(rangeToLayout);
				} else {
					// Outside a drag the timer restart merges bursts of changes into one delayed
					// full layout.
					layoutTimer.restart();
				}
			}
		} else {
			// The property name is non-null here, since null names were handled above; "states"
			// changes go to the state handler.
			if (evt.getPropertyName().equals("states") && source instanceof StateObservable) {
				getStateHandler().handleStateObservable((StateObservable) evt.getSource());
			}
		}
	}

	public void timeSpanListChanged(TimeSpanListEvent evt)
	{
		TimeSpan[] spans = evt.getTimeSpans();
		if (spans != null && spans.length > 0) {

			// For each changed span, every handled activity with the same ID has all its states
			// cleared, so the handler lets go of it. Every span in the event must be an Activity.
			List handledList = stateHandler.getHandled();
			for (int i = 0; i < spans.length; i++) {
				Object spanID = ((Activity) spans[i]).getID();
				for (int x = 0; x < handledList.size(); x++) {
					StateObservable so = (StateObservable) handledList.get(x);
					if (!(so instanceof Activity))
						continue;

					if (spanID.equals(((Activity) so).getID()))
						stateHandler.setState(31, false, so, null); // Remove all to free up the object.
				}
			}
		}

		// Views are discarded only when the changed spans touch the corrected visible range.
		DateRangeI effectedRange = evt.getSpannedDateRange();
		if (effectedRange != null && effectedRange.isOverlapping(getVisibleDateRangeCorrected()))
			disposeActivityViews();
	}

	public void interactionOccured(InteractionEvent ie)
	{
		// A mouse press on an activity view brings focus to the area, which key handling relies
		// on.
		if (!hasFocus() && ie.getSourceEvent() instanceof MouseEvent && ((MouseEvent) ie.getSourceEvent()).getID() == MouseEvent.MOUSE_PRESSED)
			requestFocusInWindow();

		// Outside listeners run first; if one consumes the event, the default state handling below
		// is skipped.
		fireInteractionOccured(ie);

		if (ie.isConsumed())
			return;

		Object obj = ie.getInteractor().getInteracted();

		if (obj instanceof ActivityView) {
			Activity activity = ((ActivityView) obj).getModel();
			InputEvent inputEvent = ie.getSourceEvent();

			// Toggle state
			Integer state = (Integer) commandStates.get(ie.getCommand().getValue());
			// Only the four commands in commandStates change activity states; others do nothing
			// here.
			if (state != null) {
				// Behaviour 1 or 3 sets the state on every press, behaviour 2 toggles it, and any
				// other behaviour leaves it alone.
				int behaviour = activity.getStateType(state.intValue());

				// The multi-select flag is true only while the multi-select keys are held.
				Boolean multiSelect = multiSelectKeySequence != null && KeyEventSequencer.isDown(multiSelectKeySequence.getKeyList(), true);

				if (behaviour == 1 || behaviour == 3) { // Set state regardless if set or not.
					stateHandler.setState(state.intValue(), true, activity, multiSelect);
				} else if (behaviour == 2) {
					stateHandler.setState(state.intValue(), !activity.getStates().isStateSet(state.intValue()), activity, multiSelect);
				}

				// The exact time under the pointer at the press is kept in dragStartMillis;
				// mouseDragged moves activities by the time between this and the current point.
				if (inputEvent instanceof MouseEvent) { // Remember the time at the point where the drag starts
					DateRangeI range = getDateRangeForPoint(((MouseEvent) inputEvent).getPoint(), true, true, false);
					if (range != null)
						dragStartMillis = range.getStartMillis();
				}
			}
		}
	}

	/** The time at the point where the drag started */
	private long dragStartMillis = 0;

	/** List of all distinct dragged activities */
	private ActivityList draggedActivities = null;

	/** Date ranges of activities during drag start. */
	private ImmutableDateRange[] dragStartRanges = null;

	public void mousePressed(MouseEvent e)
	{
		// A press anywhere on the area takes focus.
		if (!hasFocus())
			requestFocusInWindow();

		if (SwingUtilities.isLeftMouseButton(e)) {
			// Do a multi-select
			if (multiRectSelectKeySequence != null && KeyEventSequencer.isDown(multiRectSelectKeySequence.getKeyList(), true)) {
				// Rectangle selection starts with both corners at the press point, so nothing is
				// drawn until the mouse moves.
				x = e.getPoint();
				y = e.getPoint();
			} else if (getSelectionType() == 1) {
				// Date range selection starts from the cell under the pointer; points outside a
				// selectable range give null and start nothing.
				MutableDateRange dr = getDateRangeForPoint(e.getPoint(), true, false, false);

				if (dr != null) {
					// Holding Shift extends from the current selected range, or from the pressed
					// cell when there is none, to the pressed cell; otherwise the pressed cell
					// starts a new selection.
					dateRangeUnion.setType(1, false);

					if (e.isShiftDown()) {
						DateRangeI oldRange = selectedRange != null ? selectedRange : dr;
						dateRangeUnion.setBaseAndTempEnd(oldRange, dr);
					} else {
						dateRangeUnion.setBase(dr);
					}

					// The old selected range is repainted so its highlight can change while the
					// new selection is made.
					if (selectedRange != null) {
						Rectangle r = getDateGrid().getBoundingBoxForDateRange(selectedRange, 2);
						if (r != null)
							repaint(r);
					}
				}
			}
		}

		// A press with any other button ends an ongoing drag and rolls the activities back to the
		// ranges they had when the drag began.
		if (!SwingUtilities.isLeftMouseButton(e)) {
			adjustDraggedActivities(draggedActivities, 1);
			dragStartRanges = null;
			draggedActivities = null;
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		// Rectangle selection finishes by applying it once more and clearing the corners, which
		// also repaints the outline away.
		if (x != null && y != null) {
			multiSelectActivities();
			setMultiSelectCorners(null, null);
		}

		// A drag ends by committing the adjustment. The drag fields are cleared before the event
		// is fired, so listeners see no drag in progress.
		if (draggedActivities != null && draggedActivities.size() > 0) {
			adjustDraggedActivities(draggedActivities, 2);

			ActivityList finallyDragged = draggedActivities;
			dragStartRanges = null;
			draggedActivities = null;
			fireActivityDragResizeChange(finallyDragged, e.getModifiers());

		} else if (SwingUtilities.isLeftMouseButton(e) && getSelectionType() == 1 && dateRangeUnion.getType() == 1) {
			// The union's range becomes the new selected range, replacing the old one.
			MutableDateRange dr = dateRangeUnion.getUnion(true);

			if (dr != null) {
				ImmutableDateRange oldSelected = selectedRange;
				MutableDateRange newSelected = selectedRange != null ? new DateRange(selectedRange) : null;

				if (newSelected != null)
					newSelected.union(dr);

				// The union goes back to hover mode at the release point.
				dateRangeUnion.setType(0, false);
				dateRangeUnion.setBase(getDateRangeForPoint(e.getPoint(), true, false, false));

				selectedRange = dr != null ? dr.getImmutable() : null;
				// Listeners get a type 2 event with the old and the new selected range.
				fireDateChange(oldSelected, selectedRange, 2);
			}
		}
	}

	public void mouseDragged(MouseEvent e)
	{
		// The dragged activities are those the handler lists for mask 28, which is 4 + 8 + 16: the
		// drag, resize start and resize end bits from commandStates. The list is built again on
		// every drag event.
		draggedActivities = new ActivityList(stateHandler.getList(28, false, getTimeSpanClass()));

		if (draggedActivities.size() > 0) {
			// On the first drag event the start ranges are saved and adjusting begins;
			// dragStartRanges[i] belongs to the activity at index i.
			if (dragStartRanges == null) {
				dragStartRanges = draggedActivities.getDateRanges();
				adjustDraggedActivities(draggedActivities, 0);
			}

			// Over-bounds points are allowed, so dragging past the grid edge still gives a time.
			DateRangeI range = getDateRangeForPoint(e.getPoint(), true, true, true);

			if (range != null) {
				// The kind of change, move or resize at one end, is taken from the first dragged
				// activity and used for all of them.
				StatesI diffStates = ((StateObservable) draggedActivities.get(0)).getStates();
				boolean dragResize = diffStates.areStatesSet(4, false);
				boolean leftResize = diffStates.areStatesSet(8, false);
				boolean rightResize = diffStates.areStatesSet(16, false);

				// Setup rounder
				long snapTo = KeyEventSequencer.isDown(noSnapKeySequence.getKeyList(), true) ? fallbackSnapToMillis : snapToMillis;
				// The snap step is snapToMillis, or fallbackSnapToMillis while the no-snap keys
				// are held.
				MillisRounder rounder = new MillisRounder(snapTo, leftResize || dragResize, rightResize, dragResize);

				// The offset is measured from the press time. A press at 10:00 with the pointer
				// now at 10:17 gives 17 minutes, which is added to each start range, not to the
				// current one, so errors do not pile up.
				long diff = range.getStartMillis() - dragStartMillis;

				for (int i = 0; i < dragStartRanges.length; i++) {
					Activity activity = (Activity) draggedActivities.get(i);

					DateRange activityRange = new DateRange(dragStartRanges[i]);
					// The start moves on a start resize or a move, and the end moves on an end
					// resize or a move, so a start resize leaves the end where it was.
					activityRange.add(Calendar.MILLISECOND, diff, leftResize || dragResize, rightResize || dragResize, rounder);

					// Listeners see the new range before it is applied and may change the same
					// object.
					fireActivityPreMoveEvent(activity, activityRange, e);

					try {
						// A veto leaves that activity at its previous range; the others still
						// move.
						activity.setBaseDateRange(activityRange.getImmutable());
					} catch (PropertyVetoException e1) {
						// ok
					}
				}
			}
		} else if (SwingUtilities.isLeftMouseButton(e)) {
			// While the rectangle keys are held, the far corner follows the pointer, and with live
			// mode the states are updated on every move.
			if (x != null && multiRectSelectKeySequence != null && KeyEventSequencer.isDown(multiRectSelectKeySequence.getKeyList(), true)) {
				setMultiSelectCorners(x, e.getPoint());
				if (multiSelectLive)
					multiSelectActivities();
			} else if (getSelectionType() == 1) {
				// With the expand keys held the temporary end moves to the pointer's cell; with
				// the select keys held the selection starts again from that cell.
				MutableDateRange dr = getDateRangeForPoint(e.getPoint(), true, false, true);

				if (expandDateRangeKeySequence != null && KeyEventSequencer.isDown(expandDateRangeKeySequence.getKeyList(), true)) {
					dateRangeUnion.setTempEnd(dr);
				} else if (selectDateRangeKeySequence != null && KeyEventSequencer.isDown(selectDateRangeKeySequence.getKeyList(), true)) {
					dateRangeUnion.setBase(dr);
				}
			}
		}

		// The area scrolls so the point under the pointer stays visible while dragging.
		if (getAutoscrolls())
			((JComponent) e.getSource()).scrollRectToVisible(new Rectangle(e.getX(), e.getY(), 1, 1));
	}

	private void adjustDraggedActivities(ActivityList aList, int aState)
	{
		// Element counts come from aList but the elements are read from the draggedActivities
		// field, so every call passes that field. 0 starts adjusting, 1 rolls back and any other
		// value ends it.
		if (aList == null)
			return;

		// Let activities adjust so we can ignore them later on
		for (int i = 0, c = aList.size(); i < c; i++) {
			AdjustingPropertyConsumer consumer = (AdjustingPropertyConsumer) draggedActivities.get(i);
			if (aState == 0)
				consumer.startAdjusting(AbstractActivity.BASE_DATE_RANGE);
			else if (aState == 1)
				consumer.rollbackAdjusting(AbstractActivity.BASE_DATE_RANGE);
			else
				consumer.endAdjusting(AbstractActivity.BASE_DATE_RANGE);
		}
	}

	public void mouseMoved(MouseEvent e)
	{
		// The cursor goes back to the default unless the event was already consumed.
		if (!e.isConsumed()) {
			setCursor(defaultCursor);
		}

		// In selection type 1 the hover range follows the pointer cell, and the union is changed
		// only when the cell range actually differs.
		if (getSelectionType() == 1) {
			DateRangeI oldRange = dateRangeUnion.getUnion(true);

			MutableDateRange newRange = getDateRangeForPoint(e.getPoint(), true, false, false);

			if (MigUtil.equals(oldRange, newRange) == false) {
				dateRangeUnion.setBase(newRange);
			}
		}
	}

	public void mouseExited(MouseEvent e)
	{
		// Leaving the area clears only a hover range; a type 1 selection in progress stays.
		if (dateRangeUnion.getType() == 0) {
			dateRangeUnion.setBase(null);
		}
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void dateRangeChanged(DateChangeEvent dae)
	{
		// Events from the union are passed on unchanged to this area's listeners.
		fireDateChange(dae.getOldRange(), dae.getNewRange(), dae.getType());
	}

	public void hierarchyChanged(HierarchyEvent e)
	{
		// Exact equality means only events whose sole flag is SHOWING_CHANGED discard the views;
		// they are rebuilt when next painted or laid out.
		if (e.getChangeFlags() == HierarchyEvent.SHOWING_CHANGED)
			disposeActivityViews();
	}

	protected void processEvent(AWTEvent e)
	{
		// A disabled area drops all events, including the ones Swing would normally handle.
		if (isEnabled()) {
			// Tool tips
			if (getToolTipProvider() != null && e instanceof MouseEvent) {
				// Each mouse event updates the tool tip for the view under the pointer, or for the
				// area itself when there is none.
				MouseEvent me = (MouseEvent) e;

				ToolTipProvider ttProvider = getToolTipProvider();
				if (ttProvider != null) {
					// The point is stored for the show timer, which displays the tool tip there
					// once its delay has passed.
					tooltipPoint = me.getPoint();
					tooltipShowTimer.setRepeats(false);
					tooltipHideTimer.setRepeats(false);

					if (toolTip == null) {
						toolTip = createToolTip();
					}

					ActivityView av = getActivityViewAt(me.getX(), me.getY());
					Object model = av != null ? av : this;

					// The provider sets up the tool tip and returns 1 to show it or 0 to hide it.
					int newState = ttProvider.configureToolTip(toolTip, me, model);

					// While shown, each event restarts the hide timer, and the tool tip moves to
					// the new point when the target changes or the provider follows the mouse.
					if (newState == 1) {
						tooltipHideTimer.restart();

						if (tooltipState == 1
								&& (lastTooltipTarget.get() != model || ttProvider.isFollowMouse()))
							showToolTip(me.getPoint());

					} else if (newState == 0) {
						tooltipShowTimer.stop();
					}

					// On a change to shown, the delay is 0 if the tool tip was hidden less than
					// the reshow delay ago, else the initial delay. With a reshow delay of 500 ms
					// and a tool tip hidden 200 ms ago, it reappears at once.
					if (newState != tooltipState) {
						if (newState == 1) {
							int delayTime = System.currentTimeMillis() - tooltipHiddenMillis < ttProvider.getReshowDelay() ? 0 : ttProvider.getInitialDelay();

							tooltipShowTimer.setInitialDelay(delayTime);
							tooltipShowTimer.restart();
						} else if (newState == 0) {
							hideTooltip();
							tooltipHiddenMillis = System.currentTimeMillis();
						}
					}

					lastTooltipTarget = new WeakReference(model);
				}
			}

			// Decorators see the event first; the component's normal handling runs only when
			// decoratorSupport.processEvent returns false.
			if (!decoratorSupport.processEvent(e)) {
				super.processEvent(e);
			}
		}

	}


	/**
	 * With no provider set, processEvent skips all tool tip handling.
	 */
	private ToolTipProvider toolTipProvider = null;
	private transient Timer tooltipShowTimer = null;
	private transient Timer tooltipHideTimer = null;
	private transient Point tooltipPoint = null;
	private transient JToolTip toolTip = null;
	private transient Popup popup = null;
	/**
	 * 1 while the popup is showing, 0 otherwise; showToolTip and hideTooltip keep it in step with
	 * popup.
	 */
	private transient int tooltipState = 0;
	private transient long tooltipHiddenMillis = 0;
	private transient WeakReference lastTooltipTarget = new WeakReference(this);

	/**
	 * Returns the {@link ToolTipProvider} to configure the tool tip for the different components.
	 *
	 * @return the {@link ToolTipProvider} to configure the tool tip for the different components.
	 */
	public ToolTipProvider getToolTipProvider()
	{
		return toolTipProvider;
	}

	/**
	 * Sets the {@link ToolTipProvider} to configure the tool tip for the different components.
	 *
	 * @param aToolTipProvider the {@link ToolTipProvider} to configure the tool tip for the different components.
	 */
	public void setToolTipProvider(ToolTipProvider aToolTipProvider)
	{
		// Setting a provider makes new show and hide timers; their 500 ms delays are replaced
		// before each start in processEvent and showToolTip.
		if (aToolTipProvider != null) {
			tooltipShowTimer = new Timer(500, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (tooltipPoint != null)
						showToolTip(tooltipPoint);
				}
			});

			tooltipHideTimer = new Timer(500, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					hideTooltip();
				}
			});
		} else {
			// Clearing the provider drops the timers; processEvent no longer touches them because
			// it checks the provider first.
			tooltipShowTimer = null;
			tooltipHideTimer = null;
		}

		toolTipProvider = aToolTipProvider;
	}

	private void showToolTip(Point aPoint)
	{
		// The popup in place is closed first, so at most one is open.
		hideTooltip();
		ToolTipProvider ttProvider = getToolTipProvider();

		// Fix locations
		aPoint.x += ttProvider.getPostitionAdjustX();
		// The point passed in is shifted by the provider's offsets and turned into screen
		// coordinates in place.
		aPoint.y += ttProvider.getPostitionAdjustY();
		SwingUtilities.convertPointToScreen(aPoint, this);

		Window mainWin = SwingUtilities.getWindowAncestor(this);
		Insets insets;

		// The tool tip is kept inside the window bounds shrunk by the provider's insets. If the
		// right edge is at 800 and the tool tip is 120 wide, an x of 750 becomes 680.
		if (mainWin != null && (insets = ttProvider.getWindowInsets(mainWin)) != null) {
			Dimension ttSize = toolTip.getPreferredSize();
			Rectangle winRect = mainWin.getBounds();
			GfxUtil.resizeRect(winRect, insets, true);

			if (aPoint.x + ttSize.width > winRect.x + winRect.width)
				aPoint.x = winRect.x + winRect.width - ttSize.width;
			if (aPoint.y + ttSize.height > winRect.y + winRect.height)
				aPoint.y = winRect.y + winRect.height - ttSize.height;
		}

		// The same clamping then applies against the screen bounds shrunk by the screen insets.
		if ((insets = ttProvider.getScreenInsets()) != null) {
			Dimension ttSize = toolTip.getPreferredSize();

			// Only checks against the default screen
			Rectangle screenRect = GfxUtil.getDefaultConfiguration().getBounds();
			GfxUtil.resizeRect(screenRect, insets, true);

			if (aPoint.x + ttSize.width > screenRect.x + screenRect.width)
				aPoint.x = screenRect.x + screenRect.width - ttSize.width;
			if (aPoint.y + ttSize.height > screenRect.y + screenRect.height)
				aPoint.y = screenRect.y + screenRect.height - ttSize.height;
		}

		popup = PopupFactory.getSharedInstance().getPopup(this, toolTip, aPoint.x, aPoint.y);
		popup.show();

		tooltipState = 1;

		// The tool tip hides itself after the provider's dismiss delay unless a later event
		// restarts the timer.
		tooltipHideTimer.setInitialDelay(ttProvider.getDismissDelay());
		tooltipHideTimer.restart();
	}

	public void hideTooltip()
	{
		// Safe to call repeatedly; with no popup only the state is reset.
		if (popup != null) {
			popup.hide();
			popup = null;
		}
		tooltipState = 0;
	}


	/**
	 * Runs on every left press and release. A press clears every state bit under mask 31 through
	 * the handler; a release clears again the momentary states set during the press.
	 */
	static final class MultiSelectMouseAdapter extends MouseAdapter
	{
		/**
		 * Holds the handler weakly, so a replaced handler is not kept alive by an old adapter; a
		 * collected handler turns both methods into no-ops.
		 */
		private final WeakReference handlerRef;
		private final KeySequence multiSelectKeys;

		public MultiSelectMouseAdapter(StateHandler aHandler, KeySequence aMultiKeys)
		{
			handlerRef = new WeakReference(aHandler);
			multiSelectKeys = aMultiKeys;
		}

		public final void mousePressed(MouseEvent e)
		{
			if (!SwingUtilities.isLeftMouseButton(e))
				return;

			StateHandler handler;
			if ((handler = (StateHandler) handlerRef.get()) == null)
				return;

			// The multi-select flag is passed so the handler can tell whether to keep existing
			// selections.
			Boolean multiSelect = multiSelectKeys != null && KeyEventSequencer.isDown(multiSelectKeys.getKeyList(), true);
			// A null observable with mask 31 asks the handler to clear those states across what it
			// handles.
			handler.setState(31, true, null, multiSelect);
		}

		public final void mouseReleased(MouseEvent e)
		{
			if (!SwingUtilities.isLeftMouseButton(e))
				return;

			StateHandler handler;
			if ((handler = (StateHandler) handlerRef.get()) == null)
				return;

			// Walks every observable the handler lists for mask 31.
			ListIterator list = handler.getList(31, false, null).listIterator();
			Boolean multiSelect = multiSelectKeys != null && KeyEventSequencer.isDown(multiSelectKeys.getKeyList(), true);

			while (list.hasNext()) {
				StateObservable stObsr = (StateObservable) list.next();
				// Mask 0x1e keeps bits 2, 4, 8 and 16, the four command states from commandStates.
				int[] states = States.splitStates(stObsr.getStates().getStatesSet() & 0x1e);
				for (int i = 0; i < states.length; i++) {
					// Only states of type 1 are cleared. interactionOccured sets such states on
					// every press, so they last only while the button is down.
					if (stObsr.getStateType(states[i]) == 1) {
						handler.setState(states[i], false, stObsr, multiSelect);
					}
				}
			}
		}
	}

	/**
	 * Maps each press command to its state bit: resize start 8, resize end 16, drag 4, selected 2.
	 */
	private static final HashMap commandStates = new HashMap();

	static {
		commandStates.put(AE_RESIZE_START_PRESSED, new Integer(8));
		commandStates.put(AE_RESIZE_END_PRESSED, new Integer(16));
		commandStates.put(AE_DRAG_PRESSED, new Integer(4));
		commandStates.put(AE_SELECTED_PRESSED, new Integer(2));
	}

	/**
	 * Draws the rubber-band rectangle. Its layer index is stored on the area, so the constructor's
	 * setLayerIndex call changes the area's multi-select layer.
	 */
	public class MultiSelectRectangleDecorator implements GridDecorator
	{
		private final DefaultDateArea dda;

		public MultiSelectRectangleDecorator()
		{
			this(DEFAULT_MULTI_SELECT_RECTANGLE_LAYER_INDEX);
		}

		public MultiSelectRectangleDecorator(int aLayerIndex)
		{
			// Bound to the enclosing area; painting and the layer index both go through it.
			dda = DefaultDateArea.this;
			setLayerIndex(aLayerIndex);
		}

		public void doPaint(Graphics2D g2d, Rectangle aClipRect)
		{
			dda.drawMultiSelectRectangle(g2d);
		}

		/**
		 * Subtraction orders lower layer indexes first.
		 */
		public int compareTo(Object o)
		{
			return getLayerIndex() - ((Decorator) o).getLayerIndex();
		}

		public GridContainer getGridContainer()
		{
			return dda;
		}

		public int getLayerIndex()
		{
			return dda.getMultiSelectRectangleLayerIndex();
		}

		public void setLayerIndex(int aLayerIndex)
		{
			dda.setMultiSelectRectangleLayerIndex(aLayerIndex);
		}

		public void processEvent(AWTEvent e)
		{
		}

		public void dispose()
		{
		}
	}

	/**
	 * Paints the activity views and passes input events to their interactors. Its layer index
	 * lives on the enclosing area.
	 */
	public class ActivityViewDecorator implements GridDecorator
	{
		private final DefaultDateArea dda;

		public ActivityViewDecorator()
		{
			this(DEFAULT_ACTIVITY_VIEW_LAYER_INDEX);
		}

		public ActivityViewDecorator(int aLayerIndex)
		{
			this.dda = DefaultDateArea.this;
			setLayerIndex(aLayerIndex);
		}

		public void doPaint(Graphics2D g2d, Rectangle aClipRect)
		{
			// Painting goes through paintActivities, which rebuilds the views if they were
			// discarded.
			dda.paintActivities(g2d);
		}

		public int compareTo(Object o)
		{
			return getLayerIndex() - ((Decorator) o).getLayerIndex();
		}

		public GridContainer getGridContainer()
		{
			return dda;
		}

		public int getLayerIndex()
		{
			return dda.getActivityViewLayerIndex();
		}

		public void setLayerIndex(int aLayerIndex)
		{
			dda.setActivityViewLayerIndex(aLayerIndex);
		}

		public void processEvent(AWTEvent event)
		{
			// Only input events pass, and only while activities are supported and view lists
			// exist.
			if (dda.activitiesSupported == false || !(event instanceof InputEvent) || dda.activityViewLists == null)
				return;

			TimeSpanList[][] actViews = dda.activityViewLists;
			InputEvent inputEvent = (InputEvent) event;


			// Pass the event to the interactors of every activity view, topmost first
			for (int px = actViews.length - 1; px >= 0; px--) {
				// Lists are walked backwards, each first sorted in place by the event order
				// comparator, so views at the end of a list get the event first.
				for (int py = actViews[px].length - 1; py >= 0; py--) {

					TimeSpanList actList;
					// Sorting changes the shared list, which is what paintActivities reads next;
					// it sorts by its own comparator before painting.
					if ((actList = actViews[px][py]).size() > 1) {
						actList.sort(dda.actViewEventOrderComparator);
					}

					TimeSpan[] timeSpans = actList.toArray();
					ActivityView av;
					Interactor[] interactors;
					for (int si = timeSpans.length - 1; si >= 0; si--) {
						av = (ActivityView) timeSpans[si];
						// The view being handled is published to ActivityInteractor while its
						// interactors run and cleared after.
						ActivityInteractor.setCurrentInteractedActivityView(av);
						if ((interactors = av.getInteractors()) != null) {
							// Propagate to the shape
							for (int i = 0; i < interactors.length; i++) {
								// Every interactor of the view gets the event; consumption does
								// not stop this loop.
								interactors[i].processEvent(inputEvent);
							}
						}
						ActivityInteractor.setCurrentInteractedActivityView(null);
					}
				}
			}
		}

		public void dispose()
		{
		}
	}

	//############  Helper stuff  ############

	private static Timer evaluationTimer = null;

	static {
		if (evaluationTimer == null) {
			// When the license check fails, or its flag is set, at class loading, a single-shot
			// timer is started.
			if (!LicenseValidator.validate("C") ||  LicenseValidator.isFlagSet("C") )  {

				// After 30 minutes (1000 * 60 * 30 ms) it checks again and, if the check still
				// fails or the flag is set, clears evaluationActive and repaints all frames, which
				// stops decorator painting.
				evaluationTimer = new Timer(1000 * 60 * 30, new ActionListener() {

					public final void actionPerformed(ActionEvent e)
					{
						if(!LicenseValidator.validate("C") || LicenseValidator.isFlagSet("C")){
							setEvaluationActive(false);
							GfxUtil.repaintAllFrames();
						}
					}
				});
				evaluationTimer.setRepeats(false);
				evaluationTimer.start();
			}
		}
	}

	/**
	 * Static, so it holds for every instance; paintComponent reads it to decide whether decorators
	 * are painted.
	 */
	static private boolean evaluationActive = true;

	static boolean setEvaluationActive(boolean evalActive)
	{
		return evaluationActive = false;

	}

	static Class classForName(String aClassName)
	{
		// A missing class is rethrown as NoClassDefFoundError with the original exception as its
		// cause.
		try {
			return Class.forName(aClassName);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	private static Class timeSpanClass = null;

	private static Class getTimeSpanClass()
	{
		// Looked up once and kept in the static field.
		if (timeSpanClass == null)
			timeSpanClass = classForName("com.solterio.util.dates.TimeSpan");

		return timeSpanClass;
	}

	/**
	 * Caches filled lazily by the listener set initializers and setDefaultNoFitShape, so each
	 * class is looked up once.
	 */
	private static Class interactionListenerClass = null;
	private static Class activityMoveListenerClass = null;
	private static Class propertyChangeListenerClass = null;
	private static Class dateChangeListenerClass = null;
	private static Class dragResizeListenerClass = null;
	private static Class noFitShapeDecoratorClass = null;

	/**
	 * Orders views by a boost from their mouse-over (bit 1) and selected (bit 2) states, then by
	 * their natural order.
	 */
	public static class StateOrderComparator implements Comparator
	{
		/**
		 * Added to a view's score when state 1 or 2 is set; both boosts add up when both states
		 * are set.
		 */
		private final int mouseOverBoost;
		private final int selectedBoost;

		public StateOrderComparator(int aMouseOverBoost, int aSelectedBoost)
		{
			mouseOverBoost = aMouseOverBoost;
			selectedBoost = aSelectedBoost;
		}

		public int getMouseOverBoost()
		{
			return mouseOverBoost;
		}

		public int getSelectedBoost()
		{
			return selectedBoost;
		}

		public int compare(Object o1, Object o2)
		{
			ActivityView av1 = (ActivityView) o1;
			ActivityView av2 = (ActivityView) o2;

			StatesI as1 = av1.getModel().getStates();
			StatesI as2 = av2.getModel().getStates();

			// Higher scores sort later. With a mouse-over boost of 10 and a selected boost of 20,
			// a selected view scores 20 and a hovered one 10, so the selected one comes after; a
			// view with both scores 30.
			int boost1 = (as1.isStateSet(1) ? mouseOverBoost : 0) + (as1.isStateSet(2) ? selectedBoost : 0);
			int boost2 = (as2.isStateSet(1) ? mouseOverBoost : 0) + (as2.isStateSet(2) ? selectedBoost : 0);

			int compare = boost1 - boost2;
			if (compare != 0)
				return compare;

			// Equal scores fall back to the views' own compareTo.
			return av1.compareTo(av2);
		}
	}

}
