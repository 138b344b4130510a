package com.solterio.beans;

import com.solterio.ashape.AShapeUtil;
import com.solterio.ashape.DefaultAShapeProvider;
import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.calendar.activity.renderer.AShapeRenderer;
import com.solterio.calendar.activity.renderer.ActivityViewRenderer;
import com.solterio.calendar.category.Category;
import com.solterio.calendar.category.CategoryDepository;
import com.solterio.calendar.category.CategoryStructureEvent;
import com.solterio.calendar.category.CategoryStructureListener;
import com.solterio.calendar.category.CategorySubRowCreator;
import com.solterio.calendar.datearea.ActivityDragResizeListener;
import com.solterio.calendar.datearea.ActivityMoveListener;
import com.solterio.calendar.datearea.DateArea;
import com.solterio.calendar.datearea.DateAreaConnection;
import com.solterio.calendar.datearea.DateAreaContainer;
import com.solterio.calendar.datearea.DefaultDateArea;
import com.solterio.calendar.decorators.CellLabelDecorator;
import com.solterio.calendar.decorators.DateSeparatorDecorator;
import com.solterio.calendar.decorators.EvenFieldFillDecorator;
import com.solterio.calendar.decorators.GridLineDecorator;
import com.solterio.calendar.decorators.ImageDecorator;
import com.solterio.calendar.decorators.OccupiedDecorator;
import com.solterio.calendar.decorators.OddRowFillDecorator;
import com.solterio.calendar.decorators.SelectionGridDecorator;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.DefaultGridDimensionLayout;
import com.solterio.calendar.grid.DefaultGridLineProvider;
import com.solterio.calendar.grid.Grid;
import com.solterio.calendar.grid.GridDimensionLayout;
import com.solterio.calendar.grid.GridLayoutProvider;
import com.solterio.calendar.grid.GridLine;
import com.solterio.calendar.grid.GridLineException;
import com.solterio.calendar.grid.GridLineSpecProvider;
import com.solterio.calendar.grid.GridLineSpecification;
import com.solterio.calendar.grid.GridSegmentSpec;
import com.solterio.calendar.grid.SubRowCreator;
import com.solterio.calendar.grid.SubRowGridLineProvider;
import com.solterio.calendar.header.Header;
import com.solterio.calendar.layout.ActivityLayout;
import com.solterio.calendar.layout.TimeBoundsLayout;
import com.solterio.util.LicenseValidator;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.BoundaryRounder;
import com.solterio.util.dates.DateChangeEvent;
import com.solterio.util.dates.DateChangeListener;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.DateRangeRounder;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.XtdImage;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is a convenience class that encapsulates many functions to make it easier to use the functionality of
 * the underlying DateArea view.<br>
 * <br>
 * It creates a DefaultDateArea with a default set of decorators and exposes their settings as bean properties.
 */
public class DateAreaBean extends DateAreaContainer implements GridLayoutProvider, GridLineSpecProvider {

	// Private instance fields

	protected static final Color DEF_GL_COLOR = new Color(225, 225, 225);
	/**
	 * DEF_LIGHT_GL_COLOR is the default sub-row line paint and DEF_GL_COLOR the default for the
	 * horizontal and vertical lines.
	 */
	protected static final Color DEF_LIGHT_GL_COLOR = new Color(240, 240, 240);

	private final CellLabelDecorator labelDecorator;
	private final SelectionGridDecorator selectionDecorator;
	private final EvenFieldFillDecorator evenFillDecorator;
	private final OddRowFillDecorator oddFillDecorator;
	private final DateSeparatorDecorator dividerDecorator;
	private final GridLineDecorator gridLineDecorator;
	private final DefaultDateArea.ActivityViewDecorator activityViewDecorator;
	private final DefaultDateArea.MultiSelectRectangleDecorator multiSelectDecorator;
	private final OccupiedDecorator occupiedDecorator;
	private final ImageDecorator imageDecorator;

	private Paint occupiedBackgroundPaint = null;
	private Paint occupiedNotBackgroundPaint = null;
	private Paint occupiedOutlinePaint = null;
	private Paint occupiedNotOutlinePaint = null;
	private PlaceRect occupiedPlaceRect = null;

	private boolean noExpandedFolderGridLine = false;

	private Paint horizontalGridLinePaintEven = DEF_GL_COLOR;
	private Paint horizontalGridLinePaintOdd = DEF_GL_COLOR;
	private boolean horizontalGridLineShowFirst = false;
	private boolean horizontalGridLineShowLast = false;

	private Paint verticalGridLinePaintEven = DEF_GL_COLOR;
	private Paint verticalGridLinePaintOdd = DEF_GL_COLOR;
	private boolean verticalGridLineShowFirst = false;
	private boolean verticalGridLineShowLast = false;

	private Paint subRowGridLinePaint = DEF_LIGHT_GL_COLOR;

	private DemoDataBean demoDataBean = null;

	/**
	 * The four slots are, in order, NORTH, WEST, SOUTH and EAST. The edge value each setter passes
	 * is the slot index plus one.
	 */
	private DateHeaderBean[] dateHeaderBeans = new DateHeaderBean[4];
	private CategoryHeaderBean categoryHeaderBean = null;

	/**
	 * createLayout indexes this array directly by dimension.
	 */
	private GridLayoutProvider[] gridLayoutProviders = new GridLayoutProvider[2]; // Primary/secondary dimension

	private Object[] categoryRootIDs = null;
	private boolean categoryAutoRevalidate = true;
	private boolean categoryShowRoot = false;

	/**
	 * Kept non-null: the setters replace null with an empty array.
	 */
	private GridLineException[] horizontalGridLineExceptions = new GridLineException[0];
	private GridLineException[] verticalGridLineExceptions = new GridLineException[0];

	private boolean designTimeHelp = true;
	/**
	 * Null until setLicenseKey is first called.
	 */
	private Boolean licenseValid = null;
	private SubRowCreator subRowCreator = null;

	// Constants

	public static final int CAT_HDR_ORDER = 4; // Header order used for the category header

	// Listeners

	private final PropertyChangeListener gridLayoutListener = new PropertyChangeListener() {
		// A grid layout provider that is a bean calls this on any property change, so edits to its
		// settings re-lay out the grid without re-setting the provider.
		public final void propertyChange(PropertyChangeEvent evt) {
			getDateArea().revalidateGridDimensionLayout();
		}
	};

	private final CategoryStructureListener categoryStructureListener = new CategoryStructureListener() {
		// Fires for every category structure change while categoryAutoRevalidate is on.
		public final void categoryStructureChanged(CategoryStructureEvent evt) {
			revalidateGrid();
		}
	};

	private final PropertyChangeListener categoryPropertyListener = new PropertyChangeListener() {
		// Registered for the lifetime of the bean. setCategoryAutoRevalidate does not touch it.
		public final void propertyChange(PropertyChangeEvent evt) {
			revalidateGrid();
		}
	};

	private transient ChangeListener designTimeChangeListener = null;
	private transient DateChangeListener demoDataDateChangeListener = null;

    /**
     * Constructor. Creates a default DefaultDateArea and sets some fairly known properties.
     */
    public DateAreaBean() {
    	super();

	    DefaultDateArea dateArea = getDefaultDateArea();
	    
	    dateArea.setPrimaryDimension(0);
	    dateArea.setPrimaryDimensionCellType(44);
	    dateArea.setPrimaryDimensionCellTypeCount(1);
	    dateArea.setWrapBoundary(new Integer(43));

	    // The initial visible range is computed from the system clock at construction, so it
	    // differs from run to run.
	    dateArea.setVisibleDateRange(new DateRange(System.currentTimeMillis(), 43, 5, null, null));
	    // This bean answers grid-line and grid-layout requests itself, through createSpecification
	    // and createLayout.
	    dateArea.setGridLineSpecProvider(this);
	    dateArea.setGridLayoutProvider(this);

	    AbsRect cellLabelMaxSize = new AbsRect(1, new Integer(15));
	    DateFormatList labelDateFormat = new DateFormatList("d'/'M");

	    // The layer indices given to the decorators here are the defaults that the getLayerFor...
	    // properties report.
	    labelDecorator = new CellLabelDecorator(dateArea, 100, cellLabelMaxSize, labelDateFormat, null, Color.BLACK,
	            AtFraction.CENTER, AtFraction.CENTER, 0, 9, null);
	    selectionDecorator = new SelectionGridDecorator(dateArea, 90);
	    // The even fill repeats on that same range type, 44.
	    evenFillDecorator = new EvenFieldFillDecorator(dateArea, 80, 44, null);
	    oddFillDecorator = new OddRowFillDecorator(dateArea, 70, null, null);
	    dividerDecorator = new DateSeparatorDecorator(dateArea, 110, 42, null);
	    activityViewDecorator = dateArea.new ActivityViewDecorator(130);
	    multiSelectDecorator = dateArea.new MultiSelectRectangleDecorator(140);
	    gridLineDecorator = new GridLineDecorator(dateArea, 105);
	    occupiedDecorator = new OccupiedDecorator(dateArea, 120, null, null, true);
	    imageDecorator = new ImageDecorator(50, null, null, false);
		
	    // Selections round to the same range type (44) as the primary dimension cells set above,
	    // so a selection covers whole cells.
	    dateArea.setSelectionRounder(new BoundaryRounder(44));
	    // This layout is also the fallback used by setActivityLayouts for null or empty input.
	    dateArea.addActivityLayout(new TimeBoundsLayout(new AtFraction(-0.5f), new AtStart(2.0f), new AtEnd(-2.0f), 2));

	    dateArea.addDecorator(labelDecorator);
	    dateArea.addDecorator(selectionDecorator);
	    dateArea.addDecorator(evenFillDecorator);
	    dateArea.addDecorator(oddFillDecorator);
	    dateArea.addDecorator(dividerDecorator);
	    dateArea.addDecorator(activityViewDecorator);
	    dateArea.addDecorator(gridLineDecorator);
	    dateArea.addDecorator(occupiedDecorator);
	    dateArea.addDecorator(imageDecorator);
	    dateArea.addDecorator(multiSelectDecorator);

	    // Activities are switched on by default. setActivitiesSupported can turn them off.
	    dateArea.setActivitiesSupported(true);

	    // Both listeners revalidate the whole grid. The structure listener can later be removed
	    // and re-added through setCategoryAutoRevalidate.
	    CategoryDepository.addCategoryStructureListener(categoryStructureListener, true);
	    CategoryDepository.addPropertyChangeListener(categoryPropertyListener, true);
    }

    public void addNotify() {
    	// The change listener exists only at design time. It rebuilds the activity views whenever
    	// DefaultAShapeProvider fires a static change.
    	if (Beans.isDesignTime()) {
    		designTimeChangeListener = new ChangeListener() {
	            public final void stateChanged(ChangeEvent evt) {
		            getDateArea().recreateActivityViews();
	            }
            };

    		DefaultAShapeProvider.addStaticChangeListener(designTimeChangeListener, true);
	    }

    	super.addNotify();
    }

    public void removeNotify() {
    	// This is non-null only if addNotify ran at design time.
    	if (designTimeChangeListener != null)
    		DefaultAShapeProvider.removeStaticChangeListener(designTimeChangeListener);

    	// demoDataBean stays set here. Only its data is removed, so the demoDataBean property is
    	// unchanged after removal from the hierarchy.
    	if (demoDataBean != null)
    		demoDataBean.removeDemoData();

	    super.removeNotify();
    }

    /**
     * This method is called when the layout for the specified dimension needs to be created.
     *
     * @param grid The grid to create the layout for.
     * @param dim The dimension to create the layout for.
     * @return A new GridDimensionLayout instance. Never <code>null</code>.
     */
    public GridDimensionLayout createLayout(Grid grid, int dim) {
    	// A custom provider is used only for DateGrid instances. Other grids, and dimensions with
    	// no provider set, get one default segment spec covering all cells of that dimension.
    	if (grid instanceof DateGrid && gridLayoutProviders[dim] != null)
			return gridLayoutProviders[dim].createLayout(grid, dim);

	    // Example: a grid with 7 cells in this dimension gets a single GridSegmentSpec of 7 cells.
	    return new DefaultGridDimensionLayout(dim, new GridSegmentSpec(grid.getCellCount(dim)), true);
    }

	/**
	 * Returns the underlying DefaultDateArea. This is provided as convenience.
     * @return The underlying DateArea. Never <code>null</code>.
     */
    public DefaultDateArea getDefaultDateArea() {
	    return getDateArea();
    }

	/**
	 * Creates the grid line configuration that tells the DateArea which grid lines to draw.
	 * @param activityDateArea The DateArea to create the configuration for.
	 * @return The configuration instance for specified DateArea.
	 */
	public GridLineSpecification createSpecification(DateArea activityDateArea) {
		// Every grid-line field of this bean is read only here, when a specification is requested.
		// That is why each grid-line setter revalidates the grid instead of updating a decorator.
		boolean primaryRows = getDateArea().getPrimaryDimension() == 0;
		// A null paint turns this kind of line off, since its count becomes 0 and the paint is
		// passed along as null. With the DEF_GL_COLOR defaults both counts are 1.
		int primaryEven = horizontalGridLinePaintEven != null ? 1 : 0;
		int primaryOdd = horizontalGridLinePaintOdd != null ? 1 : 0;
		// First and last lines are off unless the matching ShowFirst/ShowLast flag is set, which
		// gives a count of 1.
		int primaryFirst = horizontalGridLineShowFirst ? 1 : 0;
		int primaryLast = horizontalGridLineShowLast ? 1 : 0;

		DefaultGridLineProvider rowGlp;
		rowGlp = new DefaultGridLineProvider(primaryFirst, primaryEven, primaryOdd, primaryLast, horizontalGridLinePaintEven,
		        horizontalGridLinePaintOdd, horizontalGridLineExceptions);

		int secondaryEven = verticalGridLinePaintEven != null ? 1 : 0;
		int secondaryOdd = verticalGridLinePaintOdd != null ? 1 : 0;
		int secondaryFirst = verticalGridLineShowFirst ? 1 : 0;
		int secondaryLast = verticalGridLineShowLast ? 1 : 0;

		DefaultGridLineProvider colGlp;
		colGlp = new DefaultGridLineProvider(secondaryFirst, secondaryEven, secondaryOdd, secondaryLast, verticalGridLinePaintEven,
		        verticalGridLinePaintOdd, verticalGridLineExceptions);

		// Sub-row lines always use one GridLine in subRowGridLinePaint. The
		// noExpandedFolderGridLine flag is passed through unchanged.
		SubRowGridLineProvider subRowGlp = new SubRowGridLineProvider(false, false, new GridLine(0, 1, subRowGridLinePaint),
				noExpandedFolderGridLine);

		// The two providers swap places with the primary dimension. The horizontal settings always
		// build rowGlp and the vertical ones always build colGlp; only their position in the
		// specification changes, so the "horizontal"/"vertical" properties keep their on-screen
		// meaning when the primary dimension flips.
		return new GridLineSpecification(primaryRows ? colGlp : rowGlp, primaryRows ? rowGlp : colGlp, subRowGlp);
	}

    /**
     * Paints a set of lines used for design time help.
     *
     * @param g The Graphics instance to paint with.
     */
    public void paint(Graphics g) {
    	super.paint(g);

    	if (isDesignTimeHelp() && Beans.isDesignTime()) {
	    	// The design-time overlay is drawn after the normal paint so that it sits on top of
	    	// the date area.
	    	Graphics2D g2d = (Graphics2D) g;
		    DefaultDateArea dateArea = getDateArea();
		    ImmutableDateRange dr = dateArea.getVisibleDateRange();

		    String str = "(Remove this text with the \"designTimeHelp\" property)";
		    str += "\nVisible Date Range: " + dr.toString("yyyy-MM-dd HH:mm", false, false);
		    // Only dimension 1 is shown as VERTICAL; every other value is shown as HORIZONTAL.
		    str += "\nPrimary Dimension (primary time flow): " + (dateArea.getPrimaryDimension() == 1 ? "VERTICAL" : "HORIZONTAL");
		    // DATE_RANGE_NAMES is indexed by the range type minus 40. The default cell type 44
		    // reads index 4, and a cell type below 40 would throw ArrayIndexOutOfBoundsException
		    // while painting the design-time help.
		    str += "\nPrimary Dimension cell size: " + dateArea.getPrimaryDimensionCellTypeCount() + " " + DateRangeI.DATE_RANGE_NAMES[dateArea.getPrimaryDimensionCellType() - 40] + "(s)";
		    str += "\nWrap to Next Row/Column at: ";

		    if (dateArea.getWrapBoundary() != null) {
			    // Same offset as the cell type: the default wrap boundary 43 reads index 3. A null
			    // boundary is handled on its own branch because unboxing it would throw.
			    str += dateArea.getWrapBoundaryCount() + " " + DateRangeI.DATE_RANGE_NAMES[dateArea.getWrapBoundary().intValue() - 40] + "(s)";
		    } else {
			    str += "null (Never)";
		    }

		    str += "\nDate/Category Header Count. North: " + getHeaders("North").size() + ", West: " + getHeaders("West").size() + ", South: " + getHeaders("South").size() + ", East: " + getHeaders("East").size();
		    str += "\nCategory Header: " + getCategoryHeader();
		    str += "\nDemo Data: " + getDemoDataBean();
		    str += "\nCategory Root: " + ((getCategoryRoot() != null) ? getCategoryRoot().getName() : "None (categories disabled)");
		    str += "\nPrimary Dimension Layout (row sizes): " + ((getPrimaryDimensionLayout() == null) ? "null (fit size)" : getPrimaryDimensionLayout());
		    str += "\nSecontary Dimension Layout (row sizes): " + ((getSecondaryDimensionLayout() == null) ? "null (fit size)" : getSecondaryDimensionLayout());

		    // The same text and layout arguments are passed twice. This first call is used for its
		    // returned bounds, which size the backdrop drawn before the text.
		    Rectangle rect = GfxUtil.drawTextLinesInRect(g2d, str, dateArea.getScrollPane().getBounds(), 0,
				    new AtStart(7.0f), new AtStart(7.0f), 0, true,
				    false, 9);
		    // The box grows 3 px to the left and 1 px to the right and moves up 1 px. Example:
		    // (10, 10, 100, 50) becomes (7, 9, 104, 50).
		    rect.setBounds(rect.x - 3, rect.y - 1, rect.width + 4, rect.height);

		    g2d.setColor(new Color(255, 255, 255, 220));
		    g2d.fill(rect);
		    g2d.setColor(new Color(150, 150, 150));
		    g2d.draw(rect);

		    g2d.setColor(new Color(100, 100, 100));
		    // Second pass with the text color set; it draws over the translucent backdrop.
		    GfxUtil.drawTextLinesInRect(g2d, str, dateArea.getScrollPane().getBounds(), 0,
				    new AtStart(7.0f), new AtStart(7.0f), 0, true,
				    true, 9);
	    }
    }

    /**
     * Validates headers before the layout is re-laid out.
     */
    public void doLayout() {
    	// Headers are installed before laying out, so super.doLayout sees the current header
    	// beans.
    	validateHeaders();
	    super.doLayout();
    }

	/**
	 * This method invalidate the grid and make sure that everything is recreated before the next paint.
	 * <p>
	 * Often used to tell the DateArea that the underlying data has changed.
	 * <p>
	 * This method is only here as a convenience and is equivalent to calling these three methods after each other:<br>
	 * <code>getDefaultDateArea().invalidateGrid();</code><br>
	 * <code>getDefaultDateArea().revalidate();</code><br>
	 * <code>getDefaultDateArea().repaint();</code><br>
	 */
	public void revalidateGrid() {
    	DefaultDateArea dateArea = getDefaultDateArea();
		dateArea.invalidateGrid();
		// Invalidate, revalidate, then repaint: the grid is rebuilt before the next paint uses it.
		dateArea.revalidate();

		dateArea.repaint();
    }

    public void setEnabled(boolean enabled) {
	    // The inner date area is enabled or disabled first, so the container and the area it wraps
	    // always end up in the same state.
	    getDateArea().setEnabled(enabled);
	    super.setEnabled(enabled);
    }

	/**
     * Gets whether design time help is shown.
     *
     * @return <code>true</code> if design time help is shown.
     */
    public boolean isDesignTimeHelp() {
        return designTimeHelp;
    }

    /**
     * Sets whether design time help is to be shown.
     *
     * @param designTimeHelp <code>true</code> if design time help is shown.
     */
    public void setDesignTimeHelp(boolean designTimeHelp) {
        this.designTimeHelp = designTimeHelp;
        repaint();
    }

    /**
     * Sets the license key to validate in the {@link LicenseValidator}.<br>
     * When the license key is valid, the {@link #getLicenseKey()} method will return "License Key Correct".
     *
     * @param licenseKey License key to validate.
     */
    public void setLicenseKey(String licenseKey) {
    	// The property values are status texts, not the key itself, so no key text ever appears in
    	// a property change event.
    	String old = getLicenseKey();

    	// licenseValid is three-state: null means never set, TRUE means the validator accepted the
    	// key, and FALSE means it threw IllegalAccessError.
    	try {
		    LicenseValidator.setLicenseKey(licenseKey);
		    licenseValid = Boolean.TRUE;
	    } catch (IllegalAccessError ex) {
		    licenseValid = Boolean.FALSE;
	    }

		String newS = getLicenseKey();
	    // The event fires only when the status text changes. Setting a second valid key with the
	    // same status fires nothing.
	    if (!newS.equals(old)) {
	    	firePropertyChange("licenseKey", old, newS);
	    }
    }

	/**
	 * Returns a text describing the state of the license key validated with the {@link LicenseValidator}.
	 *
	 * @return A text describing the state of the license key.
	 */
	public String getLicenseKey() {
		// The null check must come before the test below, which unboxes the Boolean and would
		// throw NullPointerException on null.
		if (licenseValid == null)
			return "License Key Not Set";

		if (licenseValid) {
			if (LicenseValidator.isFlagSet("C")) {
				return "Demo License Key";
			}
			return "License Key Correct";
		}

	    return "License Key Incorrect";
	}

	/**
	 * This is equivalent to calling <code>getDefaultDateArea().getVisibleDateRangeString()</code><br>
	 * <br>
	 * Returns the visible date range, but as a String and not as a DateRange object.
	 *
	 * @return A String representation of the visible date range.
	 */
	public String getVisibleDateRangeString() {
		return getDefaultDateArea().getVisibleDateRangeString();
	}

	/**
	 * This is equivalent to calling <code>getDefaultDateArea().setVisibleDateRangeString(String)</code><br>
	 * <br>
	 * Sets the visible date range using a String instead of a DateRange object.
	 *
	 * @param rangeStrings The string of date ranges to set as the visible date range.
	 */
	public void setVisibleDateRangeString(String rangeStrings) {
		String oldRange = getVisibleDateRangeString();
		// No change when the requested string already matches the current one. The event carries
		// the requested string, not a value re-read after setting.
		if (!oldRange.equals(rangeStrings)) {
	        getDefaultDateArea().setVisibleDateRangeString(rangeStrings);
			firePropertyChange("visibleDateRangeString", oldRange, rangeStrings);
		}
	}

    /**
     * Returns the root node in the category structure. This category will not be part of the rows in the DateArea
     * unless the property "CategoryShowRoot" is set to <code>true</code>.<br>
     * If <code>null</code> is returned, categories will not be supported (same as setting root to <code>null</code>).
     *
     * @return The root node in the category structure, or <code>null</code> if no root node is set.
     */
    public Category getCategoryRoot() {
        // Only the first ID is looked up. Any further IDs are ignored here, and an empty array
        // throws ArrayIndexOutOfBoundsException.
        if (categoryRootIDs != null) {
            return CategoryDepository.getCategory(categoryRootIDs[0]);
        }

        return null;
    }

    /**
     * Sets the root category in the category hierarchy to use when laying out the DateArea rows. If this node does
     * not exist in the {@link com.solterio.calendar.category.CategoryDepository}, a warning is printed.<br>
     * The root will not be part of the rows in the DateArea unless the property "CategoryShowRoot" is set to <code>true</code>.<br>
     * If <code>categoryRoot</code> is set to <code>null</code>, categories will not be supported.
     *
     * @param categoryRoot The category root to use, or <code>null</code> to disable categories.
     */
    public void setCategoryRoot(Category categoryRoot) {
    	Category old = getCategoryRoot();
        // Identity comparison: setting an equal but distinct Category instance still replaces the
        // IDs and fires.
        if (old != categoryRoot) {
            // A category missing from the depository is only warned about. It is still stored, and
            // getCategoryRoot then looks up its ID in the depository.
            if (categoryRoot != null && CategoryDepository.getCategory(categoryRoot.getId()) == null) {
                System.err.println("Warning! Setting Category root that is not in the CategoryDepository.");
            }

            // Only the ID is kept, never the Category object. getCategoryRoot resolves it through
            // CategoryDepository on each call.
            categoryRootIDs = (categoryRoot != null) ? new Object[] {categoryRoot.getId()} : null;
            revalidateCategoryRoot();
            firePropertyChange("categoryRoot", old, categoryRoot);
        }
    }

    /**
     * Gets the category root ids used in the category hierarchy.
     *
     * @return The category root ids used in the category hierarchy. May be <code>null</code>.
     */
    public Object[] getCategoryRootIDs() {
        return categoryRootIDs;
    }

    /**
     * Sets the category root ids.
     *
     * @param categoryRootIDs The categoryRootIDs to use (may be null).
     */
    public void setCategoryRootIDs(Object[] categoryRootIDs) {
    	Category old = getCategoryRoot();
        if (!MigUtil.equals(old, categoryRootIDs)) {
            this.categoryRootIDs = categoryRootIDs;
            revalidateCategoryRoot();
            firePropertyChange("categoryRoots", old, categoryRootIDs);
        }
    }

    /**
     * Returns whether a <code>CategoryStructureEvent</code> will automatically force a new calculation of the
     * DateArea grid.
     *
     * @return true if a <code>CategoryStructureEvent</code> will automatically force a new calculation of the
     *         DateArea grid.
     */
    public boolean getCategoryAutoRevalidate() {
        return categoryAutoRevalidate;
    }

    /**
     * Sets whether a <code>CategoryStructureEvent</code> will automatically force a new calculation of the
     * DateArea grid.
     *
     * @param categoryAutoRevalidate Whether the grid is recalculated on category structure changes.
     */
    public void setCategoryAutoRevalidate(boolean categoryAutoRevalidate) {
        if (this.categoryAutoRevalidate != categoryAutoRevalidate) {
            this.categoryAutoRevalidate = categoryAutoRevalidate;

            // Only the structure listener is toggled. categoryPropertyListener stays registered
            // from the constructor, so category property changes always revalidate the grid.
            if (categoryAutoRevalidate) {
                CategoryDepository.addCategoryStructureListener(categoryStructureListener, true);
            } else {
                CategoryDepository.removeCategoryStructureListener(categoryStructureListener);
            }
            firePropertyChange("categoryAutoRevalidate", !categoryAutoRevalidate, categoryAutoRevalidate);
        }
    }

	/**
	 * Gets the sub row creator used in this DateAreaBean.
	 * <p>
	 * Default is <code>null</code> which means that a {@link CategorySubRowCreator} is created from the category
	 * root ids.
	 *
	 * @return The sub row creator used in this DateAreaBean. May be <code>null</code>.
	 */
	public SubRowCreator getSubRowCreator() {
		return subRowCreator;
	}

	/**
	 * Sets the sub row creator used in this DateAreaBean.
	 * <p>
	 * If <code>null</code>, a {@link CategorySubRowCreator} is created from the category root ids.
	 *
	 * @param subRowCreator The sub row creator used in this DateAreaBean. May be <code>null</code>.
	 */
	public void setSubRowCreator(SubRowCreator subRowCreator) {
		// The creator is only stored here. It is consulted the next time revalidateCategoryRoot
		// runs, for example from setCategoryRoot, setCategoryShowRoot or setDemoDataBean.
		this.subRowCreator = subRowCreator;
	}

	/**
     * Gets whether the root category specified by <code>setCategoryRoot(Category)</code> will be part of the rows
     * in the DateArea.
     *
     * @return Whether a specified root category will be part of the rows in the DateArea.
     */
    public boolean getCategoryShowRoot() {
        return categoryShowRoot;
    }

    /**
     * Sets whether the root category specified by <code>setCategoryRoot(Category)</code> will be part of the rows
     * in the DateArea.
     *
     * @param categoryShowRoot Whether a specified root category will be part of the rows in the DateArea.
     */
    public void setCategoryShowRoot(boolean categoryShowRoot) {
        if (this.categoryShowRoot != categoryShowRoot) {
            this.categoryShowRoot = categoryShowRoot;
            // The show-root flag is passed to a new CategorySubRowCreator, unless a custom sub row
            // creator is set.
            revalidateCategoryRoot();
            firePropertyChange("categoryShowRoot", !categoryShowRoot, categoryShowRoot);
        }
    }

    /**
     * Updates the sub row creator of the date area from the category roots (unless a custom one is set)
     * and revalidates the grid.
     */
    private void revalidateCategoryRoot() {

    	// A sub row creator set through setSubRowCreator is never overwritten here. Category roots
    	// then have no effect on sub rows, but the grid is still revalidated.
    	if (subRowCreator == null) {
	        Object[] roots = getCategoryRootIDs();

	        DefaultDateArea dateArea = getDefaultDateArea();
	        // Null roots remove the sub row creator, which disables categories in the date area.
	        if (roots != null) {
	            dateArea.setSubRowCreator(new CategorySubRowCreator(roots, getCategoryShowRoot()));
	        } else {
	            dateArea.setSubRowCreator(null);
	        }
        }

        revalidateGrid();
    }

    /**
     * Gets the layer index that activities are painted in. Default is 130.
     *
     * @return The layer index that activities are painted in.
     */
    public int getLayerForActivities() {
        return activityViewDecorator.getLayerIndex();
    }

    /**
     * Sets the layer index that activities will be painted in by the
     * ActivityViewDecorator.
     *
     * @param activityLayer The layer index that activities should be painted in.
     */
    public void setLayerForActivities(int activityLayer) {
        int old = getLayerForActivities();
        // The decorator list is re-sorted after every layer change, so drawing order follows the
        // new index and not the order of addDecorator calls.
        activityViewDecorator.setLayerIndex(activityLayer);
        getDefaultDateArea().sortDecorators();

        firePropertyChange("layerForActivities", old, activityLayer);
    }

    /**
     * Gets the layer index that the multi select box is painted in, if used. Default is 140.
     *
     * @return The layer index that the multi select box is painted in.
     */
    public int getLayerForMultiSelectRectangle() {
        return multiSelectDecorator.getLayerIndex();
    }

    /**
     * Sets the layer index that the MultiSelectRectangleDecorator will paint the multi select box in,
     * if used.
     *
     * @param rectangleLayer The layer index that the MultiSelectRectangleDecorator should paint the multi
     * select box in.
     */
    public void setLayerForMultiSelectRectangle(int rectangleLayer) {
        int old = getLayerForMultiSelectRectangle();
        multiSelectDecorator.setLayerIndex(rectangleLayer);
        getDefaultDateArea().sortDecorators();

        firePropertyChange("layerForMultiSelectRectangle", old, rectangleLayer);
    }

    /**
     * Gets the layer index that the grid lines will be painted in.
     *
     * @return The layer index that the grid lines will be painted in.
     */
    public int getLayerForGridLines() {
        return gridLineDecorator.getLayerIndex();
    }

    /**
     * Sets the layer index that the grid lines are painted in (if used). Default
     * is 105.
     *
     * @param gridLineLayer The layer index that the grid lines should be painted in.
     */
    public void setLayerForGridLines(int gridLineLayer) {
        int old = getLayerForGridLines();
        gridLineDecorator.setLayerIndex(gridLineLayer);
        getDefaultDateArea().sortDecorators();

        firePropertyChange("layerForGridLines", old, gridLineLayer);
    }

    /**
     * Gets the layer index that the date separators will be painted in.
     *
     * @return The layer index that the date separators will be painted in.
     */
    public int getLayerForDividers() {
        return dividerDecorator.getLayerIndex();
    }

    /**
     * Sets the layer index that the date separators will use if used.
     * Default is 110.
     *
     * @param dividerLayer The layer index that the date separators should use if used.
     */
    public void setLayerForDividers(int dividerLayer) {
        int old = getLayerForDividers();
        dividerDecorator.setLayerIndex(dividerLayer);
        getDefaultDateArea().sortDecorators();

        firePropertyChange("layerForDividers", old, dividerLayer);
    }

    /**
     * Gets the layer index that the marking for selected cells will be painted in.
     *
     * @return The layer index that the marking for selected cells will be painted in.
     */
    public int getLayerForSelections() {
        return selectionDecorator.getLayerIndex();
    }

    /**
     * Sets the layer index that the marking for selected cells will use. Default is
     * 90.
     *
     * @param selectionLayer The layer index that the marking for selected cells should use.
     */
    public void setLayerForSelections(int selectionLayer) {
        int old = getLayerForSelections();
        selectionDecorator.setLayerIndex(selectionLayer);
        getDefaultDateArea().sortDecorators();

        firePropertyChange("layerForSelections", old, selectionLayer);
    }

    /**
     * Gets the layer index that labels for each cell will be painted in.
     *
     * @return The layer index that labels for each cell will be painted in.
     */
    public int getLayerForLabels() {
        return labelDecorator.getLayerIndex();
    }

    /**
     * Sets the layer index that labels for each cell will use. Default is 100.
     *
     * @param labelLayer The layer index that labels for each cell should use.
     */
    public void setLayerForLabels(int labelLayer) {
        int old = getLayerForLabels();
        labelDecorator.setLayerIndex(labelLayer);
        getDefaultDateArea().sortDecorators();

        firePropertyChange("layerForLabels", old, labelLayer);
    }

    /**
     * Gets the layer index that even field fill is painted in. Default is 80.
     *
     * @return The layer index that even field fill is painted in.
     */
    public int getLayerForEvenFieldFill() {
        return evenFillDecorator.getLayerIndex();
    }

    /**
     * Sets the layer index that even field fill will use. Default is 80.
     *
     * @param evenLayer The layer index that even field fill should use.
     */
    public void setLayerForEvenFieldFill(int evenLayer) {
        int old = getLayerForEvenFieldFill();
        evenFillDecorator.setLayerIndex(evenLayer);
        getDefaultDateArea().sortDecorators();

        firePropertyChange("layerForEvenFieldFill", old, evenLayer);
    }

    /**
     * Gets the layer index that fill of occupied cells are painted in. Default is 120.
     *
     * @return The layer index that fill of occupied cells are painted in.
     */
    public int getLayerForOccupied() {
        return occupiedDecorator.getLayerIndex();
    }

    /**
     * Sets the layer index that the fill of occupied cells will be painted in. Default is 120.
     *
     * @param occupiedLayer The layer index that the fill of occupied cells should be painted in..
     */
    public void setLayerForOccupied(int occupiedLayer) {
        int old = getLayerForOccupied();
        this.occupiedDecorator.setLayerIndex(occupiedLayer);
        getDefaultDateArea().sortDecorators();

        firePropertyChange("layerForOccupied", old, occupiedLayer);
    }

    /**
     * Gets the layer index that images are painted in. Default is 50.
     *
     * @return The layer index that images are painted in.
     */
    public int getLayerForImage() {
        return imageDecorator.getLayerIndex();
    }

    /**
     * Sets the layer index that images will use. Default is 50.
     *
     * @param imageLayer The layer index that images should be painted in.
     */
    public void setLayerForImage(int imageLayer) {
        int old = getLayerForImage();
        imageDecorator.setLayerIndex(imageLayer);
        getDefaultDateArea().sortDecorators();

        firePropertyChange("layerForImage", old, imageLayer);
    }

    /**
     * Gets the layer index that the fill for every other row/column is painted in. Default is 70.
     *
     * @return The layer index that the fill for every other row/column is painted in.
     */
    public int getLayerForOddFill() {
        return oddFillDecorator.getLayerIndex();
    }

    /**
     * Sets the layer index that the fill for every other row/column will use. Default is 70.
     *
     * @param oddLayer The layer index that the fill for every other row/column should be painted in.
     */
    public void setLayerForOddFill(int oddLayer) {
        int old = getLayerForOddFill();
        oddFillDecorator.setLayerIndex(oddLayer);
        getDefaultDateArea().sortDecorators();

        firePropertyChange("layerForOddFill", old, oddLayer);
    }

    /**
     * Gets the DemoDataBean that creates demo data. <code>null</code> means no demo data is shown.
     *
     * @return The DemoDataBean that creates demo data. May be <code>null</code>.
     */
    public DemoDataBean getDemoDataBean() {
        return demoDataBean;
    }

    /**
     * Sets the DemoDataBean that creates demo data. <code>null</code> means no demo data is shown.
     *
     * @param demoDataBean The DemoDataBean that creates demo data. May be <code>null</code>.
     */
    public void setDemoDataBean(DemoDataBean demoDataBean) {
        DemoDataBean old = getDemoDataBean();
        
        // Demo data of the previous bean is removed before the new one is installed, even when the
        // same bean is set again.
        if (old != null) old.removeDemoData();
        
        this.demoDataBean = demoDataBean;

        if (this.demoDataBean != null) {
        	// Context and date range must be set before createDemoData, or the data would be
        	// created in the wrong depository context or for the wrong range.
        	this.demoDataBean.setActivityDepositoryContext(getActivityDepositoryContext());
        	this.demoDataBean.setDataDateRange(getDateArea().getVisibleDateRange());

        	this.demoDataBean.createDemoData();

            // The date change listener is created once and reused for later beans. It reads the
            // current demoDataBean field, so it always regenerates data for whichever bean is set
            // now.
            if (demoDataDateChangeListener == null) {
                demoDataDateChangeListener = new DateChangeListener() {
                    public final void dateRangeChanged(DateChangeEvent evt) {
                        // Recreate the demo data when the visible date range changes
                        if (evt.getType() == 4 && DateAreaBean.this.demoDataBean != null) {
	                        DateAreaBean.this.demoDataBean.createDemoData();
                        }
                    }
                };
            }
            getDateArea().addDateChangeListener(demoDataDateChangeListener);
        } else if (demoDataDateChangeListener != null) {
            // With no bean set, the listener is detached so date changes no longer reach it.
            getDateArea().removeDateChangeListener(demoDataDateChangeListener);
        }

	    // Revalidation makes the grid pick up the new (or removed) demo data and any custom sub
	    // row creator.
	    revalidateCategoryRoot();
        firePropertyChange("demoDataBean", old, demoDataBean);
    }

    /**
     * Returns the XtdImage painted on this DateArea. <code>null</code> means no image will be painted.
     *
     * @return The XtdImage painted on this DateArea. May be <code>null</code>.
     */
    public XtdImage getImage() {
        return imageDecorator.getXtdImage();
    }

    /**
     * Sets the XtdImage painted on this DateArea. <code>null</code> means no image will be painted.
     *
     * @param xtdImage The XtdImage painted on this DateArea. May be <code>null</code>.
     */
    public void setImage(XtdImage xtdImage) {
    	XtdImage old = getImage();
        imageDecorator.setXtdImage(xtdImage);
        firePropertyChange("image", old, xtdImage);
    }

    /**
     * Gets the PlaceRect used to place images in the grid.
     *
     * @return The PlaceRect used to place images in the grid.
     */
    public PlaceRect getImagePlaceRect() {
        return imageDecorator.getPlaceRect();
    }

    /**
     * Sets the PlaceRect used to place images in the grid.
     *
     * @param placeRect The PlaceRect used to place images in the grid.
     */
    public void setImagePlaceRect(PlaceRect placeRect) {
    	PlaceRect old = getImagePlaceRect();
        imageDecorator.setPlaceRect(placeRect);
        firePropertyChange("imagePlaceRect", old, placeRect);
    }

    /**
     * Gets whether images are to be tiled over the whole DateArea.
     *
     * @return Whether images are to be tiled over the whole DateArea.
     */
    public boolean getImageTiling() {
        return imageDecorator.getTiling();
    }

    /**
     * Sets whether images are to be tiled over the whole DateArea.
     *
     * @param imageTiling Whether images are to be tiled over the whole DateArea
     */
    public void setImageTiling(boolean imageTiling) {
    	boolean old = getImageTiling();
        imageDecorator.setTiling(imageTiling);
        firePropertyChange("imageTiling", old, imageTiling);
    }

    /**
     * Gets the paint used by the OccupiedDecorator to paint the occupied background.
     *
     * @return The paint used to paint the occupied background.
     * @see OccupiedDecorator
     */
    public Paint getOccupiedBackgroundPaint() {
        return occupiedBackgroundPaint;
    }

    /**
     * Sets the paint used by the OccupiedDecorator to paint the occupied background.
     *
     * @param occupiedBackgroundPaint The paint used to paint the occupied background.
     */
    public void setOccupiedBackgroundPaint(Paint occupiedBackgroundPaint) {
        Paint old = getOccupiedBackgroundPaint();
        this.occupiedBackgroundPaint = occupiedBackgroundPaint;
        updateOccupiedShape();

        firePropertyChange("occupiedBackgroundPaint", old, occupiedBackgroundPaint);
    }

    /**
     * Gets the paint used by the OccupiedDecorator to paint the occupied outline.
     *
     * @return The paint used to paint the occupied outline.
     */
    public Paint getOccupiedOutlinePaint() {
        return occupiedOutlinePaint;
    }

    /**
     * Sets the paint used by the OccupiedDecorator to paint the occupied outline.
     *
     * @param occupiedOutlinePaint The paint used to paint the occupied outline.
     */
    public void setOccupiedOutlinePaint(Paint occupiedOutlinePaint) {
        Paint old = getOccupiedOutlinePaint();
        this.occupiedOutlinePaint = occupiedOutlinePaint;
        updateOccupiedShape();

        firePropertyChange("occupiedOutlinePaint", old, occupiedOutlinePaint);
    }

    /**
     * Gets the paint used by the OccupiedDecorator to paint the not occupied background.
     *
     * @return The paint used to paint the not occupied background.
     */
    public Paint getOccupiedNotBackgroundPaint() {
        return occupiedNotBackgroundPaint;
    }

    /**
     * Sets the paint used by the OccupiedDecorator to paint the not occupied background.
     *
     * @param occupiedNotBackgroundPaint The paint used to paint the not occupied background.
     */
    public void setOccupiedNotBackgroundPaint(Paint occupiedNotBackgroundPaint) {
        Paint old = getOccupiedNotBackgroundPaint();
        this.occupiedNotBackgroundPaint = occupiedNotBackgroundPaint;
        updateNotOccupiedShape();

        firePropertyChange("occupiedNotBackgroundPaint", old, occupiedNotBackgroundPaint);
    }

    /**
     * Gets the paint used by the OccupiedDecorator to paint the not occupied outline.
     *
     * @return The paint used to paint the not occupied outline.
     */
    public Paint getOccupiedNotOutlinePaint() {
        return occupiedNotOutlinePaint;
    }

    /**
     * Sets the paint used by the OccupiedDecorator to paint the not occupied outline.
     *
     * @param occupiedNotOutlinePaint The paint used to paint the not occupied outline.
     */
    public void setOccupiedNotOutlinePaint(Paint occupiedNotOutlinePaint) {
        Paint old = getOccupiedNotOutlinePaint();
        this.occupiedNotOutlinePaint = occupiedNotOutlinePaint;
        updateNotOccupiedShape();

        firePropertyChange("occupiedNotOutlinePaint", old, occupiedNotOutlinePaint);
    }

    /**
     * Gets the PlaceRect used to place background and outline paint of the occupied area(s).
     *
     * @return The PlaceRect used to place background and outline paint of the occupied area(s).
     */
    public PlaceRect getOccupiedPlaceRect() {
        return occupiedPlaceRect;
    }

    /**
     * Sets the PlaceRect used to place background and outline paint of the occupied area(s).
     *
     * @param occupiedPlaceRect The PlaceRect used to place background and outline paint of the occupied area(s).
     */
    public void setOccupiedPlaceRect(PlaceRect occupiedPlaceRect) {
        PlaceRect old = getOccupiedPlaceRect();
        this.occupiedPlaceRect = occupiedPlaceRect;
        // The place rect is used by both shapes, so both are rebuilt.
        updateOccupiedShape();
        updateNotOccupiedShape();

        firePropertyChange("occupiedPlaceRect", old, occupiedPlaceRect);
    }

    /**
     * Gets whether occupied range rectangles that are very close and thus will not be visible as gaps
     * should be merged into one occupied area in the DateArea.
     *
     * @return Whether occupied range rectangles that are very close and thus will not be visible as gaps
     * should be merged into one occupied area in the DateArea.
     */
    public boolean getOccupiedMergeOverlapping() {
        return occupiedDecorator.getMergeOverlapping();
    }

    /**
     * Sets whether occupied range rectangles that are very close and
     * thus will not be visible as gaps should be merged into one occupied area in the DateArea.
     *
     * @param occupiedMergeOverlapping Whether occupied range rectangles that are very close and thus will not be visible as gaps
     * should be merged into one occupied area in the DateArea.
     */
    public void setOccupiedMergeOverlapping(boolean occupiedMergeOverlapping) {
    	boolean old = getOccupiedMergeOverlapping();
        occupiedDecorator.setMergeOverlapping(occupiedMergeOverlapping);

        firePropertyChange("occupiedMergeOverlapping", old, occupiedMergeOverlapping);
    }

	/**
	 * Gets the range type that the ranges used to determine if a cell is occupied are rounded to.
	 *
	 * @return The range type to round to. <code>null</code> means no rounding will be done.
	 */
    public Integer getOccupiedRoundToRangeType() {
	    return occupiedDecorator.getRoundToRangeType();
    }

	/**
	 * Sets the range type that the ranges used to determine if a cell is occupied are rounded to.
	 *
	 * @param occupiedRoundToRangeType The range type to round to. <code>null</code> means no rounding will be done.
	 */
    public void setOccupiedRoundToRangeType(Integer occupiedRoundToRangeType) {
    	Integer old = getOccupiedRoundToRangeType();
    	occupiedDecorator.setRoundToRangeType(occupiedRoundToRangeType);

        firePropertyChange("occupiedRoundToRangeType", old, occupiedRoundToRangeType);
    }

    /**
     * Creates the default occupied shape from the current occupied paints and sets it on the OccupiedDecorator.
     */
    private final void updateOccupiedShape() {
        // The secondary dimension is read when the shape is built, and the place rect is shared
        // with the not-occupied shape.
        RootAShape occupiedShape = OccupiedDecorator.createDefaultOccupiedShape(getDateArea().getSecondaryDimension(),
                occupiedBackgroundPaint, occupiedOutlinePaint,
                occupiedPlaceRect);
        occupiedDecorator.setOccupiedShape(occupiedShape);
        updateRepaintCellExpand();
    }

    /**
     * Creates the default not occupied shape from the current not occupied paints and sets it on the OccupiedDecorator.
     */
    private final void updateNotOccupiedShape() {
        RootAShape notOccupiedShape = OccupiedDecorator.createDefaultNotOccupiedShape(getDateArea().getSecondaryDimension(),
                occupiedNotBackgroundPaint,
                occupiedNotOutlinePaint,
                occupiedPlaceRect);
        occupiedDecorator.setNotOccupiedShape(notOccupiedShape);

        updateRepaintCellExpand();
    }

    /**
     * Sets empty repaint cell insets on the date area when an occupied or not occupied shape is set,
     * and <code>null</code> otherwise.
     */
    private void updateRepaintCellExpand() {
    	// The date area gets zero insets when either shape is present and null when both are
    	// absent. Each shape update re-evaluates this, since either paint change can add or remove
    	// a shape.
    	Insets insets = null;
    	// The date area gets expand insets only while at least one occupied shape is set.
    	if (occupiedDecorator.getOccupiedShape() != null || occupiedDecorator.getNotOccupiedShape() != null) {
    		insets = new Insets(0, 0, 0, 0);
	    }
    
	    getDefaultDateArea().setRepaintCellExpand(insets);
    }

    /**
     * Gets the default paint context of the activity view renderer, if it is an {@link AShapeRenderer}.
     *
     * @return The activity paint context. May be <code>null</code>.
     * @see #setActivityPaintContext(String)
     */
    public String getActivityPaintContext() {
    	ActivityViewRenderer renderer = getDateArea().getActivityViewRenderer();

		if (renderer instanceof AShapeRenderer) {
			return ((AShapeRenderer) renderer).getDefaultPaintContext();
		}

    	return null;
    }

    /**
     * Sets the default paint context of the activity view renderer, if it is an {@link AShapeRenderer}.
     * Otherwise nothing is done.
     *
     * @param activityDefaultPaintContext The activity paint context. May be <code>null</code>.
     * @see #getActivityPaintContext()
     */
    public void setActivityPaintContext(String activityDefaultPaintContext) {
    	String old = getActivityPaintContext();

		ActivityViewRenderer renderer = getDateArea().getActivityViewRenderer();

		// With any other renderer the value is silently dropped and no event fires, so
		// getActivityPaintContext keeps returning null.
		if (renderer instanceof AShapeRenderer) {
			((AShapeRenderer) renderer).setDefaultPaintContext(activityDefaultPaintContext);
			firePropertyChange("activityPaintContext", old, activityDefaultPaintContext);
		}
    }

    /**
     * Gets the GridLayoutProvider that lays out the primary dimension in the DateArea.
     *
     * @return The GridLayoutProvider that lays out the primary dimension in the DateArea.
     */
    public GridLayoutProvider getPrimaryDimensionLayout() {
        // Index 0 is the primary dimension and index 1 the secondary, matching the dim argument of
        // createLayout.
        return gridLayoutProviders[0];
    }

    /**
     * Sets the GridLayoutProvider that lays out the primary dimension in the DateArea.
     *
     * @param gridLayoutProvider The GridLayoutProvider that lays out the primary dimension in the DateArea.
     */
    public void setPrimaryDimensionLayout(GridLayoutProvider gridLayoutProvider) {
        setGridLayoutProvider(gridLayoutProvider, 0, "primaryDimensionLayout");
    }

    /**
     * Gets the GridLayoutProvider that lays out the secondary dimension in the DateArea.
     *
     * @return The GridLayoutProvider that lays out the secondary dimension in the DateArea.
     */
    public GridLayoutProvider getSecondaryDimensionLayout() {
        return gridLayoutProviders[1];
    }

    /**
     * Sets the GridLayoutProvider that lays out the secondary dimension in the DateArea.
     *
     * @param gridLayoutProvider The GridLayoutProvider that lays out the secondary dimension in the DateArea.
     */
    public void setSecondaryDimensionLayout(GridLayoutProvider gridLayoutProvider) {
        setGridLayoutProvider(gridLayoutProvider, 1, "secondaryDimensionLayout");
    }

    /**
     * The steps must stay in this order. The old provider is unhooked and disconnected before the
     * slot is overwritten, and the new one is stored before revalidateGridDimensionLayout, because
     * createLayout reads gridLayoutProviders during that revalidation.
     */
    private void setGridLayoutProvider(GridLayoutProvider gridLayoutProvider, int dim, String propertyName) {
        // dim is 0 for primary and 1 for secondary. Any other value throws
        // ArrayIndexOutOfBoundsException.
        GridLayoutProvider old = gridLayoutProviders[dim];
        if (old != gridLayoutProvider) {
            if (old instanceof AbstractBean)
            	((AbstractBean) old).removePropertyChangeListener(gridLayoutListener);

            // The old provider is disconnected only if it is still connected to this date area. A
            // provider that has since been connected to another date area keeps that connection.
            if (old instanceof DateAreaConnection && ((DateAreaConnection) old).getConnectedDateArea() == getDateArea())
            	((DateAreaConnection) old).setConnectedDateArea(null);

            gridLayoutProviders[dim] = gridLayoutProvider;

            if (gridLayoutProvider instanceof DateAreaConnection)
            	((DateAreaConnection) gridLayoutProvider).setConnectedDateArea(getDateArea());

            getDateArea().revalidateGridDimensionLayout();
            firePropertyChange(propertyName, old, gridLayoutProvider);

            // The property listener is added last, so changes the new provider makes while being
            // connected and laid out do not trigger an extra revalidation through
            // gridLayoutListener.
            if (gridLayoutProvider instanceof AbstractBean)
            	((AbstractBean) gridLayoutProvider).addPropertyChangeListener(gridLayoutListener, true);
        }
    }

    /**
     * Gets the type of range after which the date area visually is wrapped.
     *
     * @return The type of range after which the date area visually is wrapped.
     */
    public Integer getWrapBoundary() {
    	return getDefaultDateArea().getWrapBoundary();
    }

    /**
     * Sets the type of range after which the date area visually is wrapped.
     *
     * @param wrapBoundary The wrap boundary. Use <code>null</code> to disallow wrapping.
     * @see #setWrapBoundaryCount(int)
     */
    public void setWrapBoundary(Integer wrapBoundary) {
    	Integer old = getWrapBoundary();
        // A null wrap boundary disables wrapping, and the comparison treats null on either side as
        // a value.
        if (!MigUtil.equals(old, wrapBoundary)) {
            getDefaultDateArea().setWrapBoundary(wrapBoundary);
            firePropertyChange("wrapBoundary", old, wrapBoundary);
        }
    }

    /**
     * Gets the number of wrap boundary range(s) where the date area is wrapped.
     *
     * @return The number of wrap boundary range(s) at which the date area is wrapped.
     */
    public int getWrapBoundaryCount() {
	    return getDefaultDateArea().getWrapBoundaryCount();
    }

    /**
     * Sets the number of wrap boundary range(s) where the date area is wrapped.
     *
     * @param wrapBoundaryCount The number of wrap boundary range(s) where the date area is wrapped.
     */
    public void setWrapBoundaryCount(int wrapBoundaryCount) {
    	int old = getWrapBoundaryCount();
        // No event and no date area call when the count is unchanged.
        if (old != wrapBoundaryCount) {
	        getDefaultDateArea().setWrapBoundaryCount(wrapBoundaryCount);
	        firePropertyChange("wrapBoundaryCount", old, wrapBoundaryCount);
        }
    }

	/**
	 * Returns the number of consequent range types (see {@link #getPrimaryDimensionCellType()}) that makes up the size
	 * of the primary dimension cells.
	 *
	 * @return The number of consequent range types used in this grid.
	 */
	public int getPrimaryDimensionCellTypeCount() {
		return getDefaultDateArea().getPrimaryDimensionCellTypeCount();
	}

	/**
	 * Sets the number of consequent range types (see {@link #getPrimaryDimensionCellType()}) that makes up the size
	 * of the primary dimension cells.
	 * <p>
	 * Default is 1.
	 *
	 * @param primaryDimensionCellTypeCount The number of consequent range types used in this grid.
	 */
	public void setPrimaryDimensionCellTypeCount(int primaryDimensionCellTypeCount) {
		int old = getPrimaryDimensionCellTypeCount();
		// No event and no date area call when the count is unchanged.
		if (old != primaryDimensionCellTypeCount) {
			getDefaultDateArea().setPrimaryDimensionCellTypeCount(primaryDimensionCellTypeCount);
			firePropertyChange("primaryDimensionCellTypeCount", old, primaryDimensionCellTypeCount);
		}
	}

    /**
     * Gets the type of range that defines the size of the cells in the primary dimension. Together with
     * {@link #getPrimaryDimensionCellTypeCount()}, the cell size will be determined.
     *
     * @return The range type used by cells in the primary dimension cells.
     * @see #setPrimaryDimensionCellType(int)
     * @see #getPrimaryDimensionCellTypeCount()
     */
    public int getPrimaryDimensionCellType() {
        return getDefaultDateArea().getPrimaryDimensionCellType();
    }

    /**
     * Sets the type of range that defines the size of the cells in the primary dimension. Use
     * {@link #setPrimaryDimensionCellTypeCount(int)} to set how many of this range each cell should
     * be high/wide.
     *
     * @param primaryDimensionCellType The range type to use as primary dimension cell type in the grid.
     * @see #setPrimaryDimension(int)
     * @see #setPrimaryDimensionCellTypeCount(int)
     * @see DateRangeI
     */
    public void setPrimaryDimensionCellType(int primaryDimensionCellType) {
    	int old = getPrimaryDimensionCellType();
        // No event and no date area call when the type is unchanged.
        if (old != primaryDimensionCellType) {
	        getDefaultDateArea().setPrimaryDimensionCellType(primaryDimensionCellType);
	        firePropertyChange("primaryDimensionCellType", old, primaryDimensionCellType);
        }
    }

    /**
     * Gets the dimension in which the primary time value flows the DateArea.
     *
     * @return The dimension which primary time value flows the DateArea.
     */
    public int getPrimaryDimension() {
        return getDefaultDateArea().getPrimaryDimension();
    }

    /**
     * Sets the dimension in which the primary time value flows the DateArea. The category header, if any,
     * is moved to the edge that matches the new primary dimension.
     *
     * @param primaryDimension The dimension in which the primary time value flows the DateArea.
     */
    public void setPrimaryDimension(int primaryDimension) {
    	int old = getPrimaryDimension();
        if (old != primaryDimension) {
            // The date area must get the new dimension first: getCategoryHeaderEdge reads it from
            // there, and the header is moved to the edge that matches the new value.
            getDefaultDateArea().setPrimaryDimension(primaryDimension);

	        DateAreaBean dateAreaBean = this;
	        
	        if (dateAreaBean.categoryHeaderBean != null) {
		        Header header = dateAreaBean.categoryHeaderBean.getHeader();
		        int edge = dateAreaBean.getCategoryHeaderEdge();
				// The edge is stored on the bean only when it actually has a header to move.
				if (header != null) {
					// Edges are 1-based (1 = NORTH ... 4 = EAST) while headerSide takes a 0-based
					// index, hence edge - 1. Example: primary dimension 0 gives edge 2, so index 1
					// is used.
					dateAreaBean.moveHeader(header, headerSide(edge - 1, dateAreaBean.categoryHeaderBean), CAT_HDR_ORDER);
					dateAreaBean.categoryHeaderBean.setEdge(edge);
				}
			}

	        firePropertyChange("primaryDimension", old, primaryDimension);
        }
    }

    /**
     * Returns a array of the activity layouts used by Activity views.
     *
     * @return A array of the activity layouts used by Activity views.
     */
    public ActivityLayout[] getActivityLayouts() {
    	List<ActivityLayout> layouts = getDefaultDateArea().getActivityLayouts();
    	// A new array each call: changes to it do not reach the date area's list.
    	return layouts.toArray(new ActivityLayout[layouts.size()]);
    }

    /**
     * Sets the array of Activity layouts for the visual ActivityViews.
     *
     * @param layouts The array of layouts to use. If <code>null</code> or empty, a default TimeBoundsLayout is used.
     */
    public void setActivityLayouts(ActivityLayout[] layouts) {
    	ActivityLayout[] old = getActivityLayouts();
        if (layouts != null) {
        	// Null entries are stripped first, so an array containing only nulls also falls back
        	// to the default.
        	layouts = (ActivityLayout[]) MigUtil.removeNullArrayElements(layouts);
        }

        if (layouts == null || layouts.length == 0) {
        	// This is the same layout the constructor installs. Keep the two in step so clearing
        	// the layouts restores the initial look.
        	layouts = new ActivityLayout[] { new TimeBoundsLayout(new AtFraction(-.5f), new AtStart(2.0f), new AtEnd(-2.0f), 2) };
        }

        getDefaultDateArea().setActivityLayouts(Arrays.asList(layouts));
        // The event carries the cleaned array, so listeners see the fallback layout and not the
        // null or empty input.
        firePropertyChange("activityLayouts", old, layouts);
    }

    /**
     * Gets the one point in time that all non exact Activity time values are rounded/snapped to.
     *
     * @return All non exact Activity time values are rounded to this date.
     * @see DefaultDateArea#getSnapToMillis()
     */
    public long getSnapToMillis() {
	    return getDateArea().getSnapToMillis();
    }

    /**
     * Sets the one point in time that all non exact Activity time values are rounded/snapped to.
     *
     * @param snapToMillis The snap to millis value.
     * @see DefaultDateArea#setSnapToMillis(long)
     */
    public void setSnapToMillis(long snapToMillis) {
	    long old = getSnapToMillis();
		getDateArea().setSnapToMillis(snapToMillis);
		firePropertyChange("snapToMillis", old, snapToMillis);
    }

	/**
	 * Gets the category header bean.
	 *
	 * @return The category header bean.
	 */
	public CategoryHeaderBean getCategoryHeader() {
		return categoryHeaderBean;
	}

	/**
	 * Sets a category header bean to use. <code>null</code> means no category header will be created and displayed.
	 *
	 * @param categoryHeaderBean A category header bean to use or <code>null</code> to remove any category header.
	 */
	public void setCategoryHeader(CategoryHeaderBean categoryHeaderBean) {
		this.categoryHeaderBean = categoryHeaderBean;
		// The field is set before setHeaderBean, because setHeaderBean calls validateHeaders,
		// which reads categoryHeaderBean.
		setHeaderBean(categoryHeaderBean, getCategoryHeaderEdge(), "categoryHeader", CAT_HDR_ORDER);
	}

	/**
	 * Gets the edge that the category header should be drawn on.
	 * @return The edge to draw category header on. WEST (2) when the primary dimension is 0, otherwise NORTH (1).
	 */
	private int getCategoryHeaderEdge() {
		// The category header goes on edge 2 (WEST) when the primary dimension is 0, and on edge 1
		// (NORTH) for any other value.
		if (getDefaultDateArea().getPrimaryDimension() == 0)
			return 2;

		return 1;
	}

	/**
	 * Gets the NORTH DateHeaderBean used by this DateAreaBean.
	 * @return The NORTH DateHeaderBean used by this DateAreaBean. May be <code>null</code>.
	 */
	public DateHeaderBean getNorthDateHeader() {
    	return dateHeaderBeans[0];
	}

	/**
	 * Sets the NORTH DateHeaderBean used by this DateAreaBean.
	 * @param dateHeaderBean The NORTH DateHeaderBean used by this DateAreaBean. May be <code>null</code>.
	 */
	public void setNorthDateHeader(DateHeaderBean dateHeaderBean) {
    	// The slot is filled before setHeaderBean for the same reason: validateHeaders reads
    	// dateHeaderBeans.
    	dateHeaderBeans[0] = dateHeaderBean;
		setHeaderBean(dateHeaderBean, 1, "northDateHeader", 3);
	}

	/**
	 * Gets the WEST DateHeaderBean used by this DateAreaBean.
	 * @return The WEST DateHeaderBean used by this DateAreaBean. May be <code>null</code>.
	 */
	public DateHeaderBean getWestDateHeader() {
    	return dateHeaderBeans[1];
	}

	/**
	 * Sets the WEST DateHeaderBean used by this DateAreaBean.
	 * @param dateHeaderBean The WEST DateHeaderBean used by this DateAreaBean. May be <code>null</code>.
	 */
	public void setWestDateHeader(DateHeaderBean dateHeaderBean) {
    	dateHeaderBeans[1] = dateHeaderBean;
		setHeaderBean(dateHeaderBean, 2, "westDateHeader", 3);
	}

	/**
	 * Gets the SOUTH DateHeaderBean used by this DateAreaBean.
	 * @return The SOUTH DateHeaderBean used by this DateAreaBean. May be <code>null</code>.
	 */
	public DateHeaderBean getSouthDateHeader() {
    	return dateHeaderBeans[2];
	}

	/**
	 * Sets the SOUTH DateHeaderBean used by this DateAreaBean.
	 * @param dateHeaderBean The SOUTH DateHeaderBean used by this DateAreaBean. May be <code>null</code>.
	 */
	public void setSouthDateHeader(DateHeaderBean dateHeaderBean) {
    	dateHeaderBeans[2] = dateHeaderBean;
		setHeaderBean(dateHeaderBean, 3, "southDateHeader", 3);
	}

	/**
	 * Gets the EAST DateHeaderBean used by this DateAreaBean.
	 * @return The EAST DateHeaderBean used by this DateAreaBean. May be <code>null</code>.
	 */
	public DateHeaderBean getEastDateHeader() {
    	return dateHeaderBeans[3];
	}

	/**
	 * Sets the EAST DateHeaderBean used by this DateAreaBean.
	 * @param dateHeaderBean The EAST DateHeaderBean used by this DateAreaBean. May be <code>null</code>.
	 */
	public void setEastDateHeader(DateHeaderBean dateHeaderBean) {
    	dateHeaderBeans[3] = dateHeaderBean;
		setHeaderBean(dateHeaderBean, 4, "eastDateHeader", 3);
	}

	private void setHeaderBean(AbstractHeaderBean dateHeaderBean, int edge, String propertyName, int order) {
    	// The existing header is looked up with the same 0-based side (edge - 1) and order that
    	// this setter is given. Example: setSouthDateHeader passes edge 3, so side index 2 and
    	// order 3 are used.
    	Header old = getHeader(headerSide(edge - 1, dateHeaderBean), order);
    	// The previous header is detached from this container only when it is itself a header
    	// bean. Other Header implementations are left as they are.
    	if (old instanceof AbstractHeaderBean)
    		((AbstractHeaderBean) old).setDateAreaContainer(null);

    	// A null bean only detaches the old one. validateHeaders then clears the slot, because it
    	// passes a null header for a null bean.
    	if (dateHeaderBean != null) {
    		dateHeaderBean.setDateAreaContainer(this);
    		dateHeaderBean.setEdge(edge);
	    }

		// The header component is installed by validateHeaders and not here, so the four date
		// header slots and the category header are always placed by one shared routine.
		validateHeaders();

		firePropertyChange(propertyName, old, dateHeaderBean);
    }

	/**
	 * Sets the headers of the date header beans for the NORTH, WEST, SOUTH and EAST edge and the category header.
	 */
	public void validateHeaders() {
    	// The array index is already the 0-based edge: 0 = NORTH, 1 = WEST, 2 = SOUTH, 3 = EAST,
    	// one less than the edge values passed to setHeaderBean.
    	for (int edge = 0; edge < dateHeaderBeans.length; edge++) {
		    DateHeaderBean dhb = dateHeaderBeans[edge];

		    setHeader(dhb != null ? dhb.getHeader() : null, headerSide(edge, dhb), 3);
	    }

		// The category header is placed after the date headers with CAT_HDR_ORDER. Its edge
		// follows the current primary dimension on every validation.
		setHeader(categoryHeaderBean != null ? categoryHeaderBean.getHeader() : null,
				headerSide(getCategoryHeaderEdge() - 1, categoryHeaderBean), CAT_HDR_ORDER);
    }

	private static String headerSide(int edge, AbstractHeaderBean headerBean) {
		// The first index is the 0-based edge. The second is the bean's expand-to-corner setting,
		// or 0 when there is no bean, so an empty slot still resolves to a side string.
		return SIDES[edge][headerBean != null ? headerBean.getExpandToCorner() : 0];
	}

    /**
     * Gets the font used when painting the labels in each cell.
     *
     * @return The font used when painting the labels in each cell.
     */
    public Font getLabelFont() {
        return labelDecorator.getFont();
    }

    /**
     * Sets the font used when painting the labels in each cell.
     *
     * @param labelFont The font used when painting the labels in each cell.
     */
    public void setLabelFont(Font labelFont) {
        Font old = getLabelFont();
        labelDecorator.setFont(labelFont);

        firePropertyChange("labelFont", old, labelFont);
    }

    /**
     * Gets the font used when painting the label in cells containing the current time.
     *
     * @return The font used when painting the label in cells containing the current time.
     */
    public Font getLabelNowFont() {
        return labelDecorator.getNowFont();
    }

    /**
     * Sets the font used when painting the label in cells containing the current time.
     *
     * @param labelNowFont The font used when painting the label in cells containing the current time.
     */
    public void setLabelNowFont(Font labelNowFont) {
        Font old = getLabelNowFont();
        labelDecorator.setNowFont(labelNowFont);

        // The event carries the requested font, not a value re-read from the decorator.
        firePropertyChange("labelNowFont", old, labelNowFont);
    }

    /**
     * Gets the anti aliasing mode of the label texts.
     *
     * @return The anti aliasing mode of the label texts.
     */
    public int getLabelAntiAlias() {
        return labelDecorator.getTextAntiAlias();
    }

    /**
     * Sets the anti aliasing mode of the label texts.
     * @param labelAntiAlias The anti aliasing mode of the label texts.
     */
    public void setLabelAntiAlias(int labelAntiAlias) {
        int old = getLabelAntiAlias();
        labelDecorator.setTextAntiAlias(labelAntiAlias);

        firePropertyChange("labelAntiAlias", old, labelAntiAlias);
    }

    /**
     * Gets the paint used as background behind labels in each cell.
     *
     * @return The paint used as background.
     */
    public Paint getLabelBackground() {
        return labelDecorator.getBackground();
    }

    /**
     * Sets the paint to use as background behind labels in each cell. Should be set to null
     * if no background should be painted.
     *
     * @param labelBackground The paint to use or null if no background should be painted.
     */
    public void setLabelBackground(Paint labelBackground) {
        Paint old = getLabelBackground();
        labelDecorator.setBackground(labelBackground);

        firePropertyChange("labelBackground", old, labelBackground);
    }

    /**
     * Gets the paint to use as background behind labels in cells containing the current time.
     *
     * @return The paint to use or null if no background should be painted.
     */
    public Paint getLabelNowBackground() {
        return labelDecorator.getNowBackground();
    }

    /**
     * Sets the paint to use as background behind labels in cells containing the current time.
     * Should be set to null if no background should be painted.
     *
     * @param labelNowBackground The paint to use or null if no background should be painted.
     */
    public void setLabelNowBackground(Paint labelNowBackground) {
        Paint old = getLabelNowBackground();
        labelDecorator.setNowBackground(labelNowBackground);

        firePropertyChange("labelNowBackground", old, labelNowBackground);
    }

    /**
     * Gets the border (if any) drawn around each cell label.
     *
     * @return The border to draw or <code>null</code> if no border should be drawn at all.
     */
    public Border getLabelBorder() {
        return labelDecorator.getBorder();
    }

    /**
     * Sets the border (if any) drawn around each cell label. Can be set to null
     * if no border should be drawn at all.
     *
     * @param labelBorder The border to draw or null if no border should be drawn at all.
     */
    public void setLabelBorder(Border labelBorder) {
        Border old = getLabelBorder();
        labelDecorator.setBorder(labelBorder);

        firePropertyChange("labelBorder", old, labelBorder);
    }

    /**
     * Gets the border (if any) drawn around labels in cells containing the current time.
     *
     * @return The border to draw or null if no border should be drawn at all.
     */
    public Border getLabelNowBorder() {
        return labelDecorator.getNowBorder();
    }

    /**
     * Sets the border (if any) drawn around labels in cells containing the current time.
     * Can be set to null if no border should be drawn at all.
     *
     * @param labelNowBorder The border to draw or null if no border should be drawn at all.
     */
    public void setLabelNowBorder(Border labelNowBorder) {
        Border old = getLabelNowBorder();
        labelDecorator.setNowBorder(labelNowBorder);

        firePropertyChange("labelNowBorder", old, labelNowBorder);
    }

    /**
     * Gets the default paint for cell labels.
     *
     * @return The default paint for cell labels.
     */
    public Color getLabelForeground() {
        // The decorator's foreground is cast to Color. A non-Color Paint placed on the decorator
        // by other means would make this getter throw ClassCastException.
        return (Color) labelDecorator.getForeground();
    }

    /**
     * Sets the default paint for cell labels.
     *
     * @param labelForeground The default paint to use.
     */
    public void setLabelForeground(Color labelForeground) {
        Color old = getLabelForeground();
        labelDecorator.setForeground(labelForeground);

        firePropertyChange("labelForeground", old, labelForeground);
    }

    /**
     * Gets the paint that the shadow in each label is painted with.
     * @return The paint that the shadow in each label is painted with.
     */
    public Color getLabelShadowForeground() {
        // Same Color cast as for getLabelForeground.
        return (Color) labelDecorator.getShadowForeground();
    }

    /**
     * Sets the paint that the shadow in each label should be painted with.
     *
     * @param labelShadowForeground The paint that the shadow in each label should be painted with.
     */
    public void setLabelShadowForeground(Color labelShadowForeground) {
        Color old = getLabelShadowForeground();
        labelDecorator.setShadowForeground(labelShadowForeground);

        firePropertyChange("labelShadowForeground", old, labelShadowForeground);
    }

    /**
     * Gets the offset of the shadow in each label.
     *
     * @return Ths offset of the shadow in each label.
     */
    public Point getLabelShadowOffset() {
        return labelDecorator.getShadowOffset();
    }

    /**
     * Sets the offset of the shadow in each label.
     *
     * @param labelShadowOffset The offset of the shadow in each label.
     */
    public void setLabelShadowOffset(Point labelShadowOffset) {
        Point old = getLabelShadowOffset();
        labelDecorator.setShadowOffset(labelShadowOffset);

        firePropertyChange("labelShadowOffset", old, labelShadowOffset);
    }

    /**
     * Gets the paint that the shadow in labels in cells containing the current time should be painted with.
     * @return The paint that the shadow in labels in cells containing the current time should be painted with.
     */
    public Color getLabelNowShadowForeground() {
        // Same Color cast as for getLabelForeground.
        return (Color) labelDecorator.getNowShadowForeground();
    }

    /**
     * Sets the paint that the shadow in labels in cells containing the current time should be painted with.
     *
     * @param nowShadowForeground The paint that the shadow in each label should be painted with.
     */
    public void setLabelNowShadowForeground(Color nowShadowForeground) {
        Color old = getLabelNowShadowForeground();
        labelDecorator.setNowShadowForeground(nowShadowForeground);

        firePropertyChange("labelNowShadowForeground", old, nowShadowForeground);
    }

    /**
     * Gets the shadow offset of the label in the cell that contains the current time.
     *
     * @return The shadow offset of the label in the cell that contains the current time.
     */
    public Point getLabelNowShadowOffset() {
        return labelDecorator.getNowShadowOffset();
    }

    /**
     * Sets the shadow offset of the label in the cell that contains the current time.
     *
     * @param labelNowShadowOffset The shadow offset of the label in the cell that contains the current time.
     */
    public void setLabelNowShadowOffset(Point labelNowShadowOffset) {
        Point old = getLabelNowShadowOffset();
        labelDecorator.setNowShadowOffset(labelNowShadowOffset);

        firePropertyChange("labelNowShadowOffset", old, labelNowShadowOffset);
    }

    /**
     * Gets the paint that label texts in cells containing the current time should be painted with.
     *
     * @return The paint that label texts in cells containing the current time should be painted with.
     */
    public Color getLabelNowForeground() {
        // Same Color cast as for getLabelForeground.
        return (Color) labelDecorator.getNowForeground();
    }

    /**
     * Sets the paint that label texts in cells containing the current time should be painted with.
     *
     * @param labelNowForeground The paint that label texts in cells containing the current time should be painted with.
     */
    public void setLabelNowForeground(Color labelNowForeground) {
        Color old = getLabelNowForeground();
        labelDecorator.setNowForeground(labelNowForeground);

        firePropertyChange("labelNowForeground", old, labelNowForeground);
    }

    /**
     * Sets the PlaceRect that defines the size and location of the label in cells containing the current time,
     * relative to the grid cells.
     *
     * @param labelNowBoundsPlaceRect The PlaceRect that defines the size and location of the cells label
     * related to the grid cells.
     */
    public void setLabelNowPlaceRect(PlaceRect labelNowBoundsPlaceRect) {
    	PlaceRect old = getLabelNowPlaceRect();
        labelDecorator.setNowPlaceRect(labelNowBoundsPlaceRect);

        firePropertyChange("labelNowPlaceRect", old, labelNowBoundsPlaceRect);
    }

    /**
     * Gets the PlaceRect that defines the size and location of the label in cells containing the current time,
     * relative to the grid cells.
     *
     * @return The PlaceRect that defines the size and location of the cells label
     * related to the grid cells.
     */
    public PlaceRect getLabelNowPlaceRect() {
        return labelDecorator.getNowPlaceRect();
    }

    /**
     * Sets the PlaceRect that defines the size and location of the cells label related to the grid cells.
     *
     * @param labelBoundsPlaceRect The PlaceRect that defines the size and location of the cells label
     * related to the grid cells.
     */
    public void setLabelPlaceRect(PlaceRect labelBoundsPlaceRect) {
    	PlaceRect old = getLabelPlaceRect();
        labelDecorator.setPlaceRect(labelBoundsPlaceRect);

        firePropertyChange("labelPlaceRect", old, labelBoundsPlaceRect);
    }

    /**
     * Gets the PlaceRect that defines the size and location of the cells label related to the grid cells.
     *
     * @return The PlaceRect that defines the size and location of the cells label
     * related to the grid cells.
     */
    public PlaceRect getLabelPlaceRect() {
        return labelDecorator.getPlaceRect();
    }

    /**
     * Gets the X alignment of the cell label within a cell.
     *
     * @return The X alignment of the cell label within a cell.
     */
    public AtRefRangeNumber getLabelAlignX() {
        return labelDecorator.getAlignX();
    }

    /**
     * Sets the X alignment of the cell label within a cell.
     *
     * @param labelAlignX The AtRefRangeNumber specifying the X alignment of the cell label within a cell.
     */
    public void setLabelAlignX(AtRefRangeNumber labelAlignX) {
        AtRefRangeNumber old = getLabelAlignX();
        labelDecorator.setAlignX(labelAlignX);

        firePropertyChange("labelAlignX", old, labelAlignX);
    }

    /**
     * Gets the Y alignment of the cell label within a cell.
     *
     * @return The Y alignment of the cell label within a cell.
     */
    public AtRefRangeNumber getLabelAlignY() {
        return labelDecorator.getAlignY();
    }

    /**
     * Sets the Y alignment of the cell label within a cell.
     *
     * @param labelAlignY The AtRefRangeNumber specifying the y alignment of the cell label within a cell.
     */
    public void setLabelAlignY(AtRefRangeNumber labelAlignY) {
        AtRefRangeNumber old = getLabelAlignY();
        labelDecorator.setAlignY(labelAlignY);

        firePropertyChange("labelAlignY", old, labelAlignY);
    }

    /**
     * Gets the format used to create the labels in all cells.
     *
     * @return The date format pattern used to create the label texts, or an empty string if none is set.
     */
    public String getLabelDateFormat() {
    	// An empty string stands for "no format set", so the property never returns null.
    	String s = "";
        DateFormatList labelDateFormat = labelDecorator.getDateFormat();

        if (labelDateFormat != null)
	        s = labelDateFormat.getPattern();

        return s;
    }

    /**
     * Sets the format to use when creating the labels in all cells in the DateArea.
     *
     * @param labelDateFormat The date format pattern to use when creating the labels in cells.
     */
    public void setLabelDateFormat(String labelDateFormat) {
    	String old = getLabelDateFormat();
        // A new DateFormatList is built from the pattern with the component's current locale each
        // time. The constructor's initial format has no explicit locale.
        labelDecorator.setDateFormat(new DateFormatList(labelDateFormat, getLocale()));

        firePropertyChange("labelDateFormat", old, labelDateFormat);
    }

    /**
     * Gets the format used to create the labels in cells containing the current time.
     *
     * @return The format used to create the labels in cells containing the current time, or an empty string.
     */
    public String getLabelNowDateFormat() {
    	// An empty string stands for "no format set".
    	String s = "";
        DateFormatList labelNowDateFormat = labelDecorator.getNowDateFormat();

        if (labelNowDateFormat != null)
	        s = labelNowDateFormat.getPattern();

        return s;
    }

    /**
     * Sets the format to use when creating the labels in cells containing the current time.
     *
     * @param labelNowDateFormat The date format pattern to use when creating the labels in cells containing the current time.
     */
    public void setLabelNowDateFormat(String labelNowDateFormat) {
    	String old = getLabelNowDateFormat();
        // Built with the current locale, like setLabelDateFormat.
        labelDecorator.setNowDateFormat(new DateFormatList(labelNowDateFormat, getLocale()));

        firePropertyChange("labelNowDateFormat", old, labelNowDateFormat);
    }

	/**
	 * Gets what type of cell range should contain the current time for the labels in cells containing the current
	 * time.
	 *
	 * @return The type of cell range. May be <code>null</code>.
	 */
	public Integer getLabelNowRangeType() {
	    return labelDecorator.getNowRangeType();
	}

	/**
	 * Sets what type of cell range should contain the current time for the labels in cells containing the current
	 * time.
	 *
	 * @param labelNowRangeType The type of cell range. May be <code>null</code>.
	 */
	public void setLabelNowRangeType(Integer labelNowRangeType) {
    	Integer old = getLabelNowRangeType();
        labelDecorator.setNowRangeType(labelNowRangeType);

        firePropertyChange("labelNowRangeType", old, labelNowRangeType);
    }

	/**
	 * Gets the format used to create the labels in the first cell.
	 *
	 * @return The format used to create the labels in the first cell, or an empty string if none is set.
	 */
	public String getLabelFirstDateFormat() {
		// An empty string stands for "no format set".
		String s = "";
		DateFormatList labelFirstDateFormat = labelDecorator.getFirstDateFormat();

		if (labelFirstDateFormat != null)
			s = labelFirstDateFormat.getPattern();

		return s;
	}

	/**
	 * Sets the format used to create the labels in the first cell.
	 *
	 * @param labelFirstDateFormat The date format pattern to use when creating the labels in the first cell.
	 */
	public void setLabelFirstDateFormat(String labelFirstDateFormat) {
    	String old = getLabelFirstDateFormat();
        // Built with the current locale, like setLabelDateFormat.
        labelDecorator.setFirstDateFormat(new DateFormatList(labelFirstDateFormat, getLocale()));

        firePropertyChange("labelFirstDateFormat", old, labelFirstDateFormat);
    }

	/**
	 * Gets which cell index that the first date format is used for.
	 *
	 * @return Which cell index that the first date format is used for.
	 */
	public int getLabelFirstInField() {
	    return labelDecorator.getFirstInField();
	}

	/**
	 * Sets which cell index that the first date format is used for.
	 *
	 * @param labelFirstInField Which cell index that the first date format is used for.
	 */
	public void setLabelFirstInField(int labelFirstInField) {
    	int old = getLabelFirstInField();
        labelDecorator.setFirstInField(labelFirstInField);

        firePropertyChange("labelFirstInField", old, labelFirstInField);
    }

    /**
     * Gets which cells to paint labels for.
     *
     * @return The modulo used to filter which cells should be drawn.
     */
    public int getLabelCellModulo() {
        return labelDecorator.getCellModulo();
    }

    /**
     * Sets which cells to paint labels for.
     *
     * @param labelCellModulo The modulo to use when deciding what cells to paint labels for. 1 = all labels will be drawn.
     * 2 = every other label will be drawn, etc.
     */
    public void setLabelCellModulo(int labelCellModulo) {
    	int old = getLabelCellModulo();
        labelDecorator.setCellModulo(labelCellModulo);

        firePropertyChange("labelCellModulo", old, labelCellModulo);
    }

    /**
     * Gets the smallest size that labels will be painted into.
     *
     * @return The smallest size that labels will be painted into.
     */
    public Dimension getLabelMinimumCellSize() {
        return labelDecorator.getMinimumCellSize();
    }

    /**
     * Sets the smallest size that labels will be painted into.
     *
     * @param labelMinimumCellSize the smallest size that labels will be painted into.
     */
    public void setLabelMinimumCellSize(Dimension labelMinimumCellSize) {
    	Dimension old = getLabelMinimumCellSize();
        labelDecorator.setMinimumCellSize(labelMinimumCellSize);

        firePropertyChange("labelMinimumCellSize", old, labelMinimumCellSize);
    }

    /**
     * Returns the flag passed to the sub row grid line provider that controls grid lines for expanded folders.
     *
     * @return The no expanded folder grid line flag.
     */
    public boolean getNoExpandedFolderGridLine() {
        return noExpandedFolderGridLine;
    }

    /**
     * A noExpandedFolderGridLine change must rebuild the grid, since the flag is read only when
     * createSpecification builds the sub-row line provider.
     */
    public void setNoExpandedFolderGridLine(boolean noExpandedFolderGridLine) {
    	if (this.noExpandedFolderGridLine != noExpandedFolderGridLine) {
	        this.noExpandedFolderGridLine = noExpandedFolderGridLine;
	        revalidateGrid();
			firePropertyChange("noExpandedFolderGridLine", Boolean.valueOf(!noExpandedFolderGridLine), Boolean.valueOf(noExpandedFolderGridLine));
        }
    }

    /**
     * Gets the paint that horizontal grid lines are drawn with in even cells.
     *
     * @return The paint that horizontal grid lines are drawn with in even cells. <code>null</code> = no lines.
     */
    public Paint getHorizontalGridLinePaintEven() {
        return horizontalGridLinePaintEven;
    }

    /**
     * Sets the paint that horizontal grid lines should be drawn with in even cells.
     *
     * @param horizontalGridLinePaintEven The paint that horizontal grid lines are drawn with in even cells.
     * Set it to <code>null</code> to turn off these lines.
     */
    public void setHorizontalGridLinePaintEven(Paint horizontalGridLinePaintEven) {
    	// Revalidating the grid is what applies the change. The paint is read only in
    	// createSpecification.
    	Paint old = getHorizontalGridLinePaintEven();
        this.horizontalGridLinePaintEven = horizontalGridLinePaintEven;
        revalidateGrid();

        firePropertyChange("horizontalGridLinePaintEven", old, horizontalGridLinePaintEven);
    }

    /**
     * Gets the paint that horizontal grid lines are drawn with in odd cells.
     *
     * @return The paint that horizontal grid lines are drawn with in odd cells. <code>null</code> = no lines.
     */
    public Paint getHorizontalGridLinePaintOdd() {
        return horizontalGridLinePaintOdd;
    }

    /**
     * Sets the paint that horizontal grid lines should be drawn with in odd cells.
     *
     * @param horizontalGridLinePaintOdd The paint that horizontal grid lines are drawn with in odd cells.
     * Set it to <code>null</code> to turn off these lines.
     */
    public void setHorizontalGridLinePaintOdd(Paint horizontalGridLinePaintOdd) {
    	Paint old = getHorizontalGridLinePaintOdd();
        this.horizontalGridLinePaintOdd = horizontalGridLinePaintOdd;
        revalidateGrid();

        firePropertyChange("horizontalGridLinePaintOdd", old, horizontalGridLinePaintOdd);
    }

    /**
     * Returns if the first horizontal grid line should be drawn.
     *
     * @return If the first horizontal grid line should be drawn.
     */
    public boolean getHorizontalGridLineShowFirst() {
        return horizontalGridLineShowFirst;
    }

    /**
     * Sets if the first horizontal grid line should be drawn.
     *
     * @param horizontalGridLineShowFirst If the first horizontal grid line should be drawn.
     */
    public void setHorizontalGridLineShowFirst(boolean horizontalGridLineShowFirst) {
    	// Revalidation is required here too, because the flag is read only in createSpecification.
    	boolean old = getHorizontalGridLineShowFirst();
        this.horizontalGridLineShowFirst = horizontalGridLineShowFirst;
        revalidateGrid();

        firePropertyChange("horizontalGridLineShowFirst", old, horizontalGridLineShowFirst);
    }

    /**
     * Returns if the last horizontal grid line should be drawn.
     *
     * @return If the last horizontal grid line should be drawn.
     */
    public boolean getHorizontalGridLineShowLast() {
        return horizontalGridLineShowLast;
    }

    /**
     * Sets if the last horizontal grid line should be drawn.
     *
     * @param horizontalGridLineShowLast If the last horizontal grid line should be drawn.
     */
    public void setHorizontalGridLineShowLast(boolean horizontalGridLineShowLast) {
    	boolean old = getHorizontalGridLineShowLast();
        this.horizontalGridLineShowLast = horizontalGridLineShowLast;
        revalidateGrid();

        firePropertyChange("horizontalGridLineShowLast", old, horizontalGridLineShowLast);
    }

    /**
     * Gets the paint that vertical grid lines are drawn with in even cells.
     *
     * @return The paint that vertical grid lines are drawn with in even cells. <code>null</code> = no lines.
     */
    public Paint getVerticalGridLinePaintEven() {
        return verticalGridLinePaintEven;
    }

    /**
     * Sets the paint that vertical grid lines should be drawn with in even cells.
     *
     * @param verticalGridLinePaintEven The paint that vertical grid lines are drawn with in even cells.
     * Set it to <code>null</code> to turn off these lines.
     */
    public void setVerticalGridLinePaintEven(Paint verticalGridLinePaintEven) {
    	Paint old = getVerticalGridLinePaintEven();
        this.verticalGridLinePaintEven = verticalGridLinePaintEven;
        revalidateGrid();

        firePropertyChange("verticalGridLinePaintEven", old, verticalGridLinePaintEven);
    }

    /**
     * Gets the paint that vertical grid lines are drawn with in odd cells.
     *
     * @return The paint that vertical grid lines are drawn with in odd cells. <code>null</code> = no lines.
     */
    public Paint getVerticalGridLinePaintOdd() {
        return verticalGridLinePaintOdd;
    }

    /**
     * Sets the paint that vertical grid lines should be drawn with in odd cells.
     *
     * @param verticalGridLinePaintOdd The paint that vertical grid lines are drawn with in odd cells.
     * Set it to <code>null</code> to turn off these lines.
     */
    public void setVerticalGridLinePaintOdd(Paint verticalGridLinePaintOdd) {
    	Paint old = getVerticalGridLinePaintOdd();
        this.verticalGridLinePaintOdd = verticalGridLinePaintOdd;
        revalidateGrid();

        firePropertyChange("verticalGridLinePaintOdd", old, verticalGridLinePaintOdd);
    }

    /**
     * Returns if the first vertical grid line should be drawn.
     *
     * @return If the first vertical grid line should be drawn.
     */
    public boolean getVerticalGridLineShowFirst() {
        return verticalGridLineShowFirst;
    }

    /**
     * Sets if the first vertical grid line should be drawn.
     *
     * @param verticalGridLineShowFirst If the first vertical grid line should be drawn.
     */
    public void setVerticalGridLineShowFirst(boolean verticalGridLineShowFirst) {
    	boolean old = getVerticalGridLineShowFirst();
        this.verticalGridLineShowFirst = verticalGridLineShowFirst;
        revalidateGrid();

        firePropertyChange("verticalGridLineShowFirst", old, verticalGridLineShowFirst);
    }

    /**
     * Returns if the last vertical grid line should be drawn.
     *
     * @return If the last vertical grid line should be drawn.
     */
    public boolean getVerticalGridLineShowLast() {
        return verticalGridLineShowLast;
    }

    /**
     * Sets if the last vertical grid line should be drawn.
     *
     * @param verticalGridLineShowLast If the last vertical grid line should be drawn.
     */
    public void setVerticalGridLineShowLast(boolean verticalGridLineShowLast) {
    	boolean old = getVerticalGridLineShowLast();
        this.verticalGridLineShowLast = verticalGridLineShowLast;
        revalidateGrid();

        firePropertyChange("verticalGridLineShowLast", old, verticalGridLineShowLast);
    }

    /**
     * Gets the paint that grid lines among sub rows are drawn with.
     *
     * @return The paint that grid lines among sub rows are drawn with.
     */
    public Paint getSubRowGridLinePaint() {
        return subRowGridLinePaint;
    }

    /**
     * Sets the paint that grid lines among sub rows should be drawn with.
     *
     * @param subRowGridLinePaint The paint that grid lines among sub rows should be drawn with.
     */
    public void setSubRowGridLinePaint(Paint subRowGridLinePaint) {
    	Paint old = getSubRowGridLinePaint();
        // The sub-row line paint is read only in createSpecification, so revalidating the grid
        // applies it.
        this.subRowGridLinePaint = subRowGridLinePaint;
        revalidateGrid();

        firePropertyChange("subRowGridLinePaint", old, subRowGridLinePaint);
    }

    /**
     * Gets the horizontal grid line exceptions.
     *
     * @return The horizontal grid line exceptions. Never <code>null</code>, empty if there are none.
     */
    public GridLineException[] getHorizontalGridLineExceptions() {
        return horizontalGridLineExceptions;
    }

    /**
     * Sets the horizontal grid line exceptions. May be null, which is the same as an empty array.
     *
     * @param horizontalGridLineExceptions The horizontal grid line exceptions.
     */
    public void setHorizontalGridLineExceptions(GridLineException[] horizontalGridLineExceptions) {
    	GridLineException[] old = getHorizontalGridLineExceptions();
        // Null is stored as an empty array, so getHorizontalGridLineExceptions and
        // createSpecification never see null.
        this.horizontalGridLineExceptions = horizontalGridLineExceptions != null ? horizontalGridLineExceptions : new GridLineException[0];
        revalidateGrid();

        // The event carries the stored array, so a null argument is reported as an empty array.
        firePropertyChange("horizontalGridLineExceptions", old, this.horizontalGridLineExceptions);
    }

    /**
     * Gets the vertical grid line exceptions.
     *
     * @return The vertical grid line exceptions. Never <code>null</code>, empty if there are none.
     */
    public GridLineException[] getVerticalGridLineExceptions() {
        return verticalGridLineExceptions;
    }

    /**
     * Sets the vertical grid line exceptions. May be null, which is the same as an empty array.
     *
     * @param verticalGridLineExceptions The vertical grid line exceptions.
     */
    public void setVerticalGridLineExceptions(GridLineException[] verticalGridLineExceptions) {
    	GridLineException[] old = getVerticalGridLineExceptions();
        // Same null-to-empty rule as for the horizontal exceptions.
        this.verticalGridLineExceptions = verticalGridLineExceptions != null ? verticalGridLineExceptions : new GridLineException[0];
        revalidateGrid();

        firePropertyChange("verticalGridLineExceptions", old, this.verticalGridLineExceptions);
    }

    /**
     * Gets the paint to fill the mouse over area with.
     *
     * @return The paint to fill the mouse over area with.
     */
    public Paint getSelectionMouseOverPaint() {
        return selectionDecorator.getPaint(0);
    }

    /**
     * Sets the paint to fill the mouse over area with.
     *
     * @param selectionMouseOverPaint The paint to fill the mouse over area with. May be null.
     */
    public void setSelectionMouseOverPaint(Paint selectionMouseOverPaint) {
    	Paint old = getSelectionMouseOverPaint();
        // Selection paints are kept in decorator slots 0 to 3: mouse-over, mouse-pressed, selected
        // and selectable, in the order of these four properties.
        selectionDecorator.setPaint(0, selectionMouseOverPaint);

        firePropertyChange("selectionMouseOverPaint", old, selectionMouseOverPaint);
    }

    /**
     * Gets the paint used to fill the mouse pressed range with.
     *
     * @return The paint used to fill the mouse pressed range with. May be null.
     */
    public Paint getSelectionMousePressedPaint() {
        return selectionDecorator.getPaint(1);
    }

    /**
     * Sets the paint used to fill the mouse pressed range with.
     *
     * @param selectionMousePressedPaint The paint to fill the mouse pressed range with. May be null.
     */
    public void setSelectionMousePressedPaint(Paint selectionMousePressedPaint) {
    	Paint old = getSelectionMousePressedPaint();
        selectionDecorator.setPaint(1, selectionMousePressedPaint);

        firePropertyChange("selectionMousePressedPaint", old, selectionMousePressedPaint);
    }

    /**
     * Gets the paint used to fill selected cells with.
     *
     * @return The paint used to fill selected cells with.
     */
    public Paint getSelectionPaint() {
        return selectionDecorator.getPaint(2);
    }

    /**
     * Sets the paint used to fill selected cells with.
     *
     * @param selectionPaint The paint used to fill selected cells with. May be null.
     */
    public void setSelectionPaint(Paint selectionPaint) {
    	Paint old = getSelectionPaint();
        selectionDecorator.setPaint(2, selectionPaint);

        firePropertyChange("selectionPaint", old, selectionPaint);
    }

    /**
     * Gets the paint used to fill all cells with that are currently selectable.
     *
     * @return The paint used to fill all cells with that are currently selectable.
     */
    public Paint getSelectablePaint() {
        return selectionDecorator.getPaint(3);
    }

    /**
     * Sets the paint used to fill all cells with that are currently selectable.
     *
     * @param selectablePaint The paint used to fill all cells with that are currently selectable. May be null.
     */
    public void setSelectablePaint(Paint selectablePaint) {
    	Paint old = getSelectablePaint();
        selectionDecorator.setPaint(3, selectablePaint);

        firePropertyChange("selectablePaint", old, selectablePaint);
    }

    /**
     * Gets the boundary type that selections are rounded to (see {@link BoundaryRounder}).
     *
     * @return The boundary type of the selection rounder, or 48 if the selection rounder is not a BoundaryRounder.
     */
    public int getSelectionBoundaryType() {
    	DateRangeRounder selectionRounder = getDefaultDateArea().getSelectionRounder();
	    if (selectionRounder instanceof BoundaryRounder) {
			return ((BoundaryRounder)selectionRounder).getBoundaryType();
		}

	    // 48 is reported for any rounder that is not a BoundaryRounder, including no rounder at
	    // all.
	    return 48;
    }

    /**
     * Sets the boundary type that selections are rounded to (see {@link BoundaryRounder}).
     * The value 48 leaves the current selection rounder unchanged.
     *
     * @param selectionBoundaryType The boundary type to round selections to.
     */
    public void setSelectionBoundaryType(int selectionBoundaryType) {
    	int old = getSelectionBoundaryType();

	    // 48 acts as a "no change" value here, matching what getSelectionBoundaryType reports for
	    // a rounder that is not a BoundaryRounder. The event fires in every case.
	    if (selectionBoundaryType != 48) {
	        getDefaultDateArea().setSelectionRounder(new BoundaryRounder(selectionBoundaryType));
	    }
	    
		firePropertyChange("selectionBoundaryType", old, selectionBoundaryType);
    }

    /**
     * Gets the paint used to paint the fill for every other row in the DateArea.
     *
     * @return The paint used to paint the fill for every other row in the DateArea.
     */
    public Paint getOddRowPaint() {
        return oddFillDecorator.getRowPaint();
    }

    /**
     * Sets the paint used to paint the fill for every other row in the DateArea.
     *
     * @param oddRowPaint The paint to use to paint the fill for every other row in the DateArea.
     */
    public void setOddRowPaint(Paint oddRowPaint) {
    	Paint old = getOddRowPaint();
        oddFillDecorator.setRowPaint(oddRowPaint);

        firePropertyChange("oddRowPaint", old, oddRowPaint);
    }

    /**
     * Gets the paint used to paint the fill for every other column in the DateArea.
     *
     * @return The paint used to paint the fill for every other column in the DateArea.
     */
    public Paint getOddColumnPaint() {
        return oddFillDecorator.getColumnPaint();
    }

    /**
     * Sets the paint used to paint the fill for every other column in the DateArea.
     *
     * @param oddColumnPaint The paint to use to paint the fill for every other column in the DateArea.
     */
    public void setOddColumnPaint(Paint oddColumnPaint) {
        Paint old = getOddColumnPaint();
    	oddFillDecorator.setColumnPaint(oddColumnPaint);

        firePropertyChange("oddColumnPaint", old, oddColumnPaint);
    }

    /**
     * Gets the paint used to paint the background behind every other range.
     *
     * @return The paint used to paint the background behind every other range. May be null.
     */
    public Paint getEvenBoundaryPaint() {
        return evenFillDecorator.getPaint();
    }

    /**
     * Sets the paint used to paint the background behind every other range.
     *
     * @param evenBoundaryPaint The paint used to paint the background behind every other range.
     * @see EvenFieldFillDecorator
     */
    public void setEvenBoundaryPaint(Paint evenBoundaryPaint) {
    	Paint old = getEvenBoundaryPaint();
        evenFillDecorator.setPaint(evenBoundaryPaint);

        firePropertyChange("evenBoundaryPaint", old, evenBoundaryPaint);
    }

    /**
     * Gets the range type that the background fill pattern (see {@link #setEvenBoundaryPaint(Paint)})
     * will repeat itself on.
     *
     * @return The range type that the background fill pattern will repeat itself on.
     */
    public int getEvenRangeType() {
        return evenFillDecorator.getRangeType();
    }

    /**
     * Sets the range type that the background fill pattern (see {@link #setEvenBoundaryPaint(Paint)})
     * will repeat itself on.
     *
     * @param evenRangeType The range type that the background fill pattern should repeat itself on.
     */
    public void setEvenRangeType(int evenRangeType) {
    	int old = getEvenRangeType();
        evenFillDecorator.setRangeType(evenRangeType);

        firePropertyChange("evenRangeType", old, evenRangeType);
    }

    /**
     * Gets the range count that the background fill pattern (see {@link #setEvenBoundaryPaint(Paint)})
     * will repeat itself on.
     *
     * @return The range count that the background fill pattern will repeat itself on.
     */
    public int getEvenRangeTypeCount() {
        return evenFillDecorator.getRangeTypeCount();
    }

    /**
     * Sets the range count that the background fill pattern (see {@link #setEvenBoundaryPaint(Paint)})
     * will repeat itself on.
     *
     * @param evenRangeTypeCount The range count that the background fill pattern should repeat itself on.
     */
    public void setEvenRangeTypeCount(int evenRangeTypeCount) {
    	int old = getEvenRangeTypeCount();
        evenFillDecorator.setRangeTypeCount(evenRangeTypeCount);

        firePropertyChange("evenRangeTypeCount", old, evenRangeTypeCount);
    }

    /**
     * Gets the paint used to paint the date separator areas in the DateArea.
     *
     * @return The paint used to paint the date separator areas in the DateArea.
     */
    public Paint getDividerPaint() {
        return dividerDecorator.getPaint();
    }

    /**
     * Sets the paint used to paint the date separator areas in the DateArea.
     *
     * @param dividerPaint The paint to use, or null if no paint should be used.
     */
    public void setDividerPaint(Paint dividerPaint) {
    	Paint old = getDividerPaint();
        dividerDecorator.setPaint(dividerPaint);

        firePropertyChange("dividerPaint", old, dividerPaint);
    }

    /**
     * Gets the range type the date separators will be placed on.
     *
     * @return The range type the date separators will be placed on.
     */
    public int getDividerRangeType() {
        return dividerDecorator.getRangeType();
    }

    /**
     * Sets the range type the date separators should be placed on.
     *
     * @param dividerRangeType The range type to place date separators on.
     */
    public void setDividerRangeType(int dividerRangeType) {
    	int old = getDividerRangeType();
        dividerDecorator.setRangeType(dividerRangeType);

        firePropertyChange("dividerRangeType", old, dividerRangeType);
    }

    /**
     * Returns if Activities are supported by this DateArea at this time.
     *
     * @return If Activities are supported by this DateArea at this time.
     */
    public boolean isActivitiesSupported() {
        return getDateArea().isActivitiesSupported();
    }

    /**
     * Sets whether Activities are to be supported.
     *
     * @param activitiesSupported Whether Activities are to be supported.
     */
    public void setActivitiesSupported(boolean activitiesSupported) {
		boolean old = isActivitiesSupported();

		// The event fires only when the value actually changes.
		if (old != activitiesSupported) {
	        getDateArea().setActivitiesSupported(activitiesSupported);
	        firePropertyChange("activitiesSupported", old, activitiesSupported);
        }
    }

	/**
	 * Gets the layout optimize boundary of the underlying date area.
	 *
	 * @return The layout optimize boundary. May be <code>null</code>.
	 */
	public Integer getLayoutOptimizeBoundary() {
		return getDateArea().getLayoutOptimizeBoundary();
	}

	/**
	 * Sets the layout optimize boundary of the underlying date area.
	 *
	 * @param layoutOptimizeBoundary The layout optimize boundary. May be <code>null</code>.
	 */
	public void setLayoutOptimizeBoundary(Integer layoutOptimizeBoundary) {
		Integer old = getLayoutOptimizeBoundary();
		// MigUtil.equals is used so that null values compare without throwing.
		if (!MigUtil.equals(old, layoutOptimizeBoundary)) {
			getDateArea().setLayoutOptimizeBoundary(layoutOptimizeBoundary);
			firePropertyChange("layoutOptimizeBoundary", old, layoutOptimizeBoundary);
		}
	}

    /**
     * Returns whether activities under the mouse cursor are painted on top of other activities.
     *
     * @return Whether activities under the mouse cursor are painted on top of other activities.
     */
	public boolean getMouseOverActivitiesOntop() {
		Comparator comparator = getDateArea().getActViewPaintOrderComparator();
		// This reports false for any comparator that is not a StateOrderComparator. The first set
		// call therefore replaces such a comparator with a StateOrderComparator.
		return (comparator instanceof DefaultDateArea.StateOrderComparator && ((DefaultDateArea.StateOrderComparator)comparator).getMouseOverBoost() > 0);
	}

    /**
     * Sets whether activities under the mouse cursor are painted on top of other activities.
     *
     * @param mouseOverActivitiesOnTop Whether activities under the mouse cursor are painted on top of other activities.
     */
	public void setMouseOverActivitiesOntop(boolean mouseOverActivitiesOnTop) {
		if (getMouseOverActivitiesOntop() != mouseOverActivitiesOnTop) {
			boolean oldS = getSelectedActivitiesOntop();
			// StateOrderComparator gets the mouse-over setting first and the selected setting
			// second, as both setters pass them. The other flag is read before replacing the
			// comparator so it is kept. Example: with both on, (2, 1); turning mouse-over off
			// gives (0, 1).
			setActivityOrderComparator(new DefaultDateArea.StateOrderComparator(mouseOverActivitiesOnTop ? 2 : 0,
							oldS ? 1 : 0));

			firePropertyChange("mouseOverActivitiesOntop", !mouseOverActivitiesOnTop, mouseOverActivitiesOnTop);
		}
	}

    /**
     * Returns whether selected activities are painted on top of other activities.
     *
     * @return Whether selected activities are painted on top of other activities.
     */
	public boolean getSelectedActivitiesOntop() {
		Comparator comparator = getDateArea().getActViewPaintOrderComparator();
		return (comparator instanceof DefaultDateArea.StateOrderComparator && ((DefaultDateArea.StateOrderComparator)comparator).getSelectedBoost() > 0);
	}

    /**
     * Sets whether selected activities are painted on top of other activities.
     *
     * @param selectedActivitiesOnTop Whether selected activities are painted on top of other activities.
     */
	public void setSelectedActivitiesOntop(boolean selectedActivitiesOnTop) {
		if (getSelectedActivitiesOntop() != selectedActivitiesOnTop) {
			boolean oldM = getMouseOverActivitiesOntop();
			// Mirrors setMouseOverActivitiesOntop. The mouse-over boost of 2 is kept only when it
			// is currently active.
			setActivityOrderComparator(new DefaultDateArea.StateOrderComparator(oldM ? 2 : 0,
							selectedActivitiesOnTop ? 1 : 0));

			firePropertyChange("selectedActivitiesOntop", !selectedActivitiesOnTop, selectedActivitiesOnTop);
		}
	}

    /**
     * Sets the comparator used for both the paint order and the event order of activity views.
     *
     * @param c The comparator to use.
     */
	private void setActivityOrderComparator(Comparator c) {
		DefaultDateArea da = getDateArea();

		// One comparator drives both paint order and event order, so the activity drawn on top is
		// also the one that receives mouse events first.
		da.setActViewPaintOrderComparator(c);
		da.setActViewEventOrderComparator(c);
	}

	/**
	 * Gets the activity depository context that this DateArea uses.
	 *
	 * @return The activity depository context that this DateArea uses.
	 */
	public String getActivityDepositoryContext() {
		return getDefaultDateArea().getActivityDepositoryContext();
	}

	/**
	 * Sets the activity depository context that this DateArea uses. The demo data bean, if any, gets the same context.
	 *
	 * @param activityDepositoryContext The activity depository context to use.
	 */
	public void setActivityDepositoryContext(String activityDepositoryContext) {
		String old = getActivityDepositoryContext();

		if (!MigUtil.equals(old, activityDepositoryContext)) {
			getDefaultDateArea().setActivityDepositoryContext(activityDepositoryContext);

			// The demo data bean is kept in the same depository context as the date area.
			if (demoDataBean != null)
				demoDataBean.setActivityDepositoryContext(activityDepositoryContext);

	        firePropertyChange("activityDepositoryContext", old, activityDepositoryContext);
        }
	}

    /**
     * Returns if a default no-fit shape is set on the date area.
     *
     * @return If a default no-fit shape is set on the date area.
     */
    public boolean isShowNoFitIcon() {
        // Being shown is defined as having any default no-fit shape, not only the one created by
        // setShowNoFitIcon.
        if (getDefaultDateArea().getDefaultNoFitShape() != null) {
            return true;
        }

        return false;
    }

    /**
     * Sets if a default no-fit shape should be set on the date area.
     *
     * @param showNoFitIcon If a default no-fit shape should be used.
     */
    public void setShowNoFitIcon(boolean showNoFitIcon) {
		boolean old = isShowNoFitIcon();
    	// A new no-fit shape is created on each call with true, even when one is already set.
    	getDefaultDateArea().setDefaultNoFitShape(showNoFitIcon ? AShapeUtil.createDefaultNoFitShape("NoFitShape") : null);

        firePropertyChange("showNoFitIcon", old, showNoFitIcon);
    }

	/**
	 * Returns the date range selection type set on the underlying date area.
	 * @return The date range selection type set on the date area.
	 */
	public int getSelectionType() {
		return getDefaultDateArea().getSelectionType();
	}

	/**
	 * Sets the date range selection type on the underlying date area.
	 * @param stype The date range selection type to set on the underlying date area.
	 */
	public void setSelectionType(int stype) {
		int old = getSelectionType();

		// Compared by value; no event when the selection type is unchanged.
		if (old != stype) {
			getDefaultDateArea().setSelectionType(stype);
			firePropertyChange("selectionType", old, stype);
		}
	}

	/**
	 * Gets the Paint used to paint the background of the DateArea.
	 *
	 * @return the kind of Paint that will be used. null means nothing will be painted.
	 * @see #setBackgroundPaintViewport(boolean)
	 */
    public Paint getBackgroundPaint() {
        return getDefaultDateArea().getBackgroundPaint();
    }

    /**
     * Sets the Paint used to paint the background of the DateArea.
     *
     * @param backgroundPaint If painted, this is the Paint that will be used.
	 *
	 * @see #setBackgroundPaintViewport(boolean)
	 */
    public void setBackgroundPaint(Paint backgroundPaint) {
    	Paint old = getBackgroundPaint();
        getDefaultDateArea().setBackgroundPaint(backgroundPaint);

        firePropertyChange("backgroundPaint", old, backgroundPaint);
    }

	/**
	 * Gets if background will be painted over the visible date range or over the scroll pane viewport (visible area).
	 *
	 * @return If background will be painted over the scroll pane viewport.
	 * @see #setBackgroundPaint(Paint)
	 */
	public boolean getBackgroundPaintViewport() {
		return getDefaultDateArea().getBackgroundPaintViewport();
	}

	/**
	 * Sets if background will be painted over the visible date range or over the scroll pane viewport (visible area).
	 *
	 * @param backgroundPaintViewport If background will be painted over the scroll pane viewport.
	 * @see #setBackgroundPaint(Paint)
	 */
	public void setBackgroundPaintViewport(boolean backgroundPaintViewport) {
		boolean old = getBackgroundPaintViewport();
		getDefaultDateArea().setBackgroundPaintViewport(backgroundPaintViewport);

		firePropertyChange("backgroundPaintViewport", old, backgroundPaintViewport);
	}

	/**
	 * Gets the border used on the DateArea.
	 *
	 * @return The border used on the DateArea. May be null.
	 */
	public Border getDateAreaInnerBorder() {
		return getDateArea().getBorder();
	}

	/**
	 * Sets the border to use on the underlying DateArea.
	 *
	 * @param dateAreaInnerBorder The border to use on the DateArea.
	 */
	public void setDateAreaInnerBorder(Border dateAreaInnerBorder) {
		Border old = getDateAreaInnerBorder();
		getDateArea().setBorder(dateAreaInnerBorder);

        firePropertyChange("dateAreaInnerBorder", old, dateAreaInnerBorder);
	}

	/**
	 * Gets the outer border used on the DateArea.
	 *
	 * @return The outer border used on the DateArea. May be null.
	 */
	public Border getDateAreaOuterBorder() {
		return getDateArea().getOuterBorder();
	}

	/**
	 * Sets the outer border to use on the DateArea.
	 *
	 * @param dateAreaOuterBorder The outer border to use on the DateArea.
	 */
	public void setDateAreaOuterBorder(Border dateAreaOuterBorder) {
		Border old = getDateAreaOuterBorder();
		getDateArea().setOuterBorder(dateAreaOuterBorder);

        firePropertyChange("dateAreaOuterBorder", old, dateAreaOuterBorder);
	}

    /**
     * Adds a ActivityDragResizeListener specified by <code>listener</code>.
     *
     * @param listener The ActivityDragResizeListener to add.
     * @see ActivityDragResizeListener
     */
    public void addActivityDragResizeListener(ActivityDragResizeListener listener) {
    	addActivityDragResizeListener(listener, false);
    }

    /**
     * Adds a ActivityDragResizeListener specified by <code>listener</code> and notifies it after, or first among
     * similar listeners depending upon the <code>first</code> argument.
     *
     * @param listener The ActivityDragResizeListener to add.
	 * @param first If <code>true</code>, <code>listener</code> will receive notifications before similar
	 * listeners even if these were added first.
     * @see ActivityDragResizeListener
     */
    public void addActivityDragResizeListener(ActivityDragResizeListener listener, boolean first) {
        getDateArea().addActivityDragResizeListener(listener, first);
    }

    /**
     * Removes a ActivityDragResizeListener specified by <code>listener</code>.
     *
     * @param listener The ActivityDragResizeListener to remove.
     */
    public void removeActivityDragResizeListener(ActivityDragResizeListener listener) {
        getDateArea().removeActivityDragResizeListener(listener);
    }

    /**
     * Adds a DateChangeListener specified by <code>listener</code>.
     *
     * @param listener The DateChangeListener to add.
     */
    public void addDateChangeListener(DateChangeListener listener) {
    	addDateChangeListener(listener, false);
    }

    /**
     * Adds a DateChangeListener specified by <code>listener</code> and notifies it after, or first among
     * similar listeners depending upon the <code>first</code> argument.
     *
     * @param listener The DateChangeListener to add.
	 * @param first If <code>true</code>, <code>listener</code> will receive notifications before similar
	 * listeners even if these were added first.
     */
    public void addDateChangeListener(DateChangeListener listener, boolean first) {
        getDateArea().addDateChangeListener(listener, first);
    }

    /**
     * Removes a DateChangeListener specified by <code>listener</code>.
     *
     * @param listener The DateChangeListener to remove.
     */
    public void removeDateChangeListener(DateChangeListener listener) {
        getDateArea().removeDateChangeListener(listener);
    }

	/**
	 * Registers an interaction listener on the underlying date area.
	 *
	 * @param l The interaction listener to register.
	 * @see InteractionListener
	 */
	public void addInteractionListener(InteractionListener l) {
		getDefaultDateArea().addInteractionListener(l);
	}

	/**
	 * Registers an interaction listener on the underlying date area.
	 *
	 * @param l The interaction listener to register.
	 * @param first If <code>true</code>, <code>l</code> will be called before other
	 * equal types of listeners.
	 * @see InteractionListener
	 */
	public void addInteractionListener(InteractionListener l, boolean first) {
		getDefaultDateArea().addInteractionListener(l, first);
	}

	/**
	 * Removes an interaction listener, if present.
	 *
	 * @param l The interaction listener to remove.
	 * @see InteractionListener
	 */
	public void removeInteractionListener(InteractionListener l) {
		getDefaultDateArea().removeInteractionListener(l);
	}

    /**
     * Adds an ActivityMoveListener specified by <code>listener</code>.
     *
     * @param listener The ActivityMoveListener to add.
     */
    public void addActivityMoveListener(ActivityMoveListener listener) {
    	addActivityMoveListener(listener, false);
    }

    /**
     * Adds an ActivityMoveListener specified by <code>listener</code> and notifies it after, or first among
     * similar listeners depending upon the <code>first</code> argument.
     *
     * @param listener The ActivityMoveListener to add.
	 * @param first If <code>true</code>, <code>listener</code> will receive notifications before similar
	 * listeners even if these were added first.
     */
    public void addActivityMoveListener(ActivityMoveListener listener, boolean first) {
        getDateArea().addActivityMoveListener(listener, first);
    }

    /**
     * Removes an ActivityMoveListener specified by <code>listener</code>.
     *
     * @param listener The ActivityMoveListener to remove.
     */
    public void removeActivityMoveListener(ActivityMoveListener listener) {
        getDateArea().removeActivityMoveListener(listener);
    }

	/**
	 * Adds a MouseListener.
	 *
	 * @param l The listener to add.
	 */
	public synchronized void addMouseListener(MouseListener l) {
		// Mouse, motion, wheel and key listeners are registered on the inner date area, not on
		// this container, so the date area is the source of the events they receive.
		getDateArea().addMouseListener(l);
	}

	/**
	 * Adds a MouseMotionListener.
	 *
	 * @param l The listener to add.
	 */
	public synchronized void addMouseMotionListener(MouseMotionListener l) {
		getDateArea().addMouseMotionListener(l);
	}

	/**
	 * Adds a MouseWheelListener.
	 *
	 * @param l The listener to add.
	 */
	public synchronized void addMouseWheelListener(MouseWheelListener l) {
		getDateArea().addMouseWheelListener(l);
	}

	/**
	 * Adds a KeyListener.
	 *
	 * @param l The listener to add.
	 */
	public synchronized void addKeyListener(KeyListener l) {
		getDateArea().addKeyListener(l);
	}

    /**
     * Removes a KeyListener.
     *
     * @param l The listener to remove.
     */
	public synchronized void removeKeyListener(KeyListener l) {
		// Removal also goes to the date area, matching the add methods, so a listener added
		// through this bean must be removed through it.
		getDateArea().removeKeyListener(l);
	}

    /**
     * Removes a MouseListener.
     *
     * @param l The listener to remove.
     */
	public synchronized void removeMouseListener(MouseListener l) {
		getDateArea().removeMouseListener(l);
	}

    /**
     * Removes a MouseMotionListener.
     *
     * @param l The listener to remove.
     */
	public synchronized void removeMouseMotionListener(MouseMotionListener l) {
		getDateArea().removeMouseMotionListener(l);
	}

    /**
     * Removes a MouseWheelListener.
     *
     * @param l The listener to remove.
     */
	public synchronized void removeMouseWheelListener(MouseWheelListener l) {
		getDateArea().removeMouseWheelListener(l);
	}
}
