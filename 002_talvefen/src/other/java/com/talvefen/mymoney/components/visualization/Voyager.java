/*
 * Shows the rows of an SQL query as an animated stacked area chart on a prefuse display, with axis
 * labels, a name search box, TYPE radio buttons and combo boxes for the date range and query kind.
 * createVoyagerDataTable opens the prefuse data source and loads the first table. initVoyagerTable
 * then registers the visual groups, renderers and action lists on m_vis, and createVoyagerPanel
 * places the display and its controls in voyagerPanel. A change in either combo calls
 * reloadVoyagerDataTable, which queries again through the stored dbs, rebuilds the chart, refills
 * the panel and passes the new SQL to onVoyagerUpdated. The labels of the shared timeSeries vector
 * name the time columns used by the stack, x axis, colouring and tooltips.
 */
package com.talvefen.mymoney.components.visualization;

import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;
import com.talvefen.mymoney.shared.datatypes.dao.VoyagerDAO;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolTip;

import prefuse.Constants;
import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.Action;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.animate.ArrayAnimator;
import prefuse.action.animate.AxisLabelAnimator;
import prefuse.action.animate.ColorAnimator;
import prefuse.action.animate.QualityControlAnimator;
import prefuse.action.filter.VisibilityFilter;
import prefuse.action.layout.AxisLabelLayout;
import prefuse.action.layout.CollapsedStackLayout;
import prefuse.action.layout.Layout;
import prefuse.action.layout.StackedAreaChart;
import prefuse.activity.SlowInSlowOutPacer;
import prefuse.controls.ControlAdapter;
import prefuse.controls.HoverActionControl;
import prefuse.data.Schema;
import prefuse.data.Table;
import prefuse.data.expression.AndPredicate;
import prefuse.data.io.DataIOException;
import prefuse.data.io.sql.ConnectionFactory;
import prefuse.data.io.sql.DatabaseDataSource;
import prefuse.data.query.ListQueryBinding;
import prefuse.data.query.ObjectRangeModel;
import prefuse.data.query.SearchQueryBinding;
import prefuse.render.AxisRenderer;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.LabelRenderer;
import prefuse.render.PolygonRenderer;
import prefuse.util.ColorLib;
import prefuse.util.PrefuseLib;
import prefuse.util.UpdateListener;
import prefuse.util.ui.JSearchPanel;
import prefuse.util.ui.JToggleGroup;
import prefuse.util.ui.UILib;
import prefuse.visual.DecoratorItem;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;
import prefuse.visual.sort.ItemSorter;

/**
 * Extending over Prefuse framework feeding MyMoney data
 * into prefuse visualisation
 * 
 */
public abstract class Voyager extends Display {
    /**
     * Stays false until the first initVoyagerTable call ends. It decides whether that call sets up
     * the layout and resize listener, or first tears down the previous table's actions and
     * controls.
     */
    boolean initialized = false;

    /**
     * The tooltip and hover controls of the current table, removed again on a rebuild.
     */
    VoyagerUtils.TooltipControl tooltipControl;

    /**
     * Kept with tooltipControl so the next rebuild can unregister the old hover control.
     */
    HoverActionControl hoverControl;

    /**
     * Assigned only in createVoyagerDataTable; reloadVoyagerDataTable reads it, so a reload needs
     * that call to have run first.
     */
    DatabaseDataSource dbs;

    DateRangesList dateRangeList;

    /**
     * Name of the column holding the stacked area polygon
     */
    String POLYGON = "_polygon";

    /**
     * Currently running SQL query
     */
    String voyagerSQLQuery;
    JSearchPanel searchBox;

    /**
     * Three localized labels for the query-type combo; the selected index, not the text, is passed
     * to VoyagerDAO.createVoyagerQuery.
     */
    String[] queryType = new String[3];

    ReadOnlyComboBox queryTypeList;

    JToggleGroup typeGroup;

    /**
     * Shared with the DAO query builders; its labels serve as the chart's time columns and x-axis
     * values.
     */
    Vector<TimeSeriesSQLHolder> timeSeries = new Vector<>();

    JPanel voyagerPanel;

    private final static String data = "data"; // group name

    private final static String labels = "labels";

    private final static String xaxis = "xaxis";

    private final static String yaxis = "yaxis";

    private ListQueryBinding searchType;

    private SearchQueryBinding searchName;

    /**
     * These rectangles are handed to the layouts by reference. The resize listener rewrites them
     * in place, so the existing layouts pick up the new size without being rebuilt.
     */
    final Rectangle2D stackBounds = new Rectangle2D.Double(10, 0, 660,
	    480);

    final Rectangle2D xaxisBounds = new Rectangle2D.Double(10, 0, 660, 5);

    final Rectangle2D yaxisBounds = new Rectangle2D.Double(0, 0, 720, 480);

    /**
     * Each Voyager gets its own Visualization. The prefuse logger is limited to SEVERE so that
     * lower-level messages stay quiet.
     */
    public Voyager() {
	super(new Visualization());
	dateRangeList = new DateRangesList();
	dateRangeList.setSelectedItem(DateRange.LAST_60DAY);
	Logger log = Logger.getLogger("prefuse"); // $NON-NLS-1$
	log.setLevel(Level.SEVERE);
	
	voyagerPanel = new JPanel();

	queryType[0] = I18n.getString("table.splits.column.payee", "Payee");
	queryType[1] = I18n.getString("table.splits.column.category", "Category");
	queryType[2] = I18n.getString("table.splits.column.subcategory",
		"Sub-Category");
	queryTypeList = new ReadOnlyComboBox();
	queryTypeList.setModel(new DefaultComboBoxModel<>(queryType));
	queryTypeList.recalcEditorComponentPrefferedSize();

	UiUtil.setDialogFormComponentBorder(dateRangeList);
	UiUtil.setDialogFormComponentBorder(queryTypeList);

    }

    public void initVoyagerTable(Table dataTable) {
	if (!initialized) {
	    setLayout(new BorderLayout());
	    setSize(720, 500);
	} else {
	    // The running activities are cancelled before their actions are removed, and reset clears
	    // the old groups so the same group names can be registered again below.
	    m_vis.cancel("layout"); //$NON-NLS-1$
	    m_vis.cancel("animate"); //$NON-NLS-1$

	    m_vis.removeAction(xaxis);
	    m_vis.removeAction(yaxis);
	    m_vis.removeAction("layout"); //$NON-NLS-1$
	    m_vis.removeAction("color"); //$NON-NLS-1$
	    m_vis.removeAction("hover"); //$NON-NLS-1$

	    m_vis.reset();
	    // Drops the x-axis Display added to SOUTH by the previous build, so only one remains.
	    removeAll();
	    removeControlListener(tooltipControl);
	    removeControlListener(hoverControl);
	}

	// -- set up the axis table --
	Schema axisSchema = PrefuseLib.getAxisLabelSchema();
	axisSchema.setDefault(VisualItem.INTERACTIVE, false);
	axisSchema.setInterpolatedDefault(VisualItem.STROKECOLOR, ColorLib
		.color(ColorUtil.POSTIT_BLUE));
	axisSchema.setInterpolatedDefault(VisualItem.TEXTCOLOR, ColorLib
		.hex("#666666")); // $NON-NLS-1$
	m_vis.addTable(xaxis, axisSchema);
	m_vis.addTable(yaxis, axisSchema);

	// -- set up the data table --
	Schema dataSchema = PrefuseLib.getVisualItemSchema();
	// Each data item holds its stacked polygon as a float[] in this column; ArrayAnimator
	// interpolates it between layouts.
	dataSchema.addInterpolatedColumn(POLYGON, float[].class);
	VisualTable table2 = m_vis.addTable(data, dataTable, dataSchema);

	// -- set up labels --
	Schema labelSchema = PrefuseLib.getVisualItemSchema();
	labelSchema.setDefault(VisualItem.INTERACTIVE, false);
	labelSchema.setDefault(VisualItem.VISIBLE, false);
	// Adds one hidden, non-interactive label decorator per data item; LabelAction in the animate
	// list places them on the polygons.
	m_vis.addDecorators(labels, data, null, labelSchema);

	// -- set up the visualization --

	searchType = new ListQueryBinding(table2, "TYPE"); //$NON-NLS-1$
	searchName = new SearchQueryBinding(table2, "NAME"); //$NON-NLS-1$

	AndPredicate filter = new AndPredicate(searchType.getPredicate(),
		searchName.getPredicate());

	// -- set up renderers --
	DefaultRendererFactory rf = new DefaultRendererFactory();
	rf.add("INGROUP('" + data + "')", new PolygonRenderer(2)); //$NON-NLS-1$ //$NON-NLS-2$
	rf.add("INGROUP('" + labels + "')", new LabelRenderer("NAME")); //$NON-NLS-1$ //$NON-NLS-2$
	rf.add("INGROUP('" + xaxis + "')", new AxisRenderer(Constants.LEFT, //$NON-NLS-1$ //$NON-NLS-2$
		Constants.FAR_BOTTOM));
	rf.add("INGROUP('" + yaxis + "')", new AxisRenderer(Constants.RIGHT, //$NON-NLS-1$ //$NON-NLS-2$
		Constants.BOTTOM));
	m_vis.setRendererFactory(rf);

	// -- set up processing actions --
	UpdateListener lstnr = new UpdateListener() {
	    public void update(Object src) {
		UiUtil.clearToolTips();
		m_vis.cancel("layout"); //$NON-NLS-1$
		m_vis.cancel("animate"); //$NON-NLS-1$
		m_vis.runAfter("layout", 100); //$NON-NLS-1$
	    }
	};
	filter.addExpressionListener(lstnr);

	// Colours items by name over the time-series columns, using orange-red for negative and royal
	// blue for positive.
	Action color = new VoyagerColorFunctionByName(data, TimeSeriesSQLHolder.getLabels(timeSeries)) {

	    @Override
	    public Color getNegativeColor() {
		return ColorUtil.ORANGE_RED;
	    }

	    @Override
	    public Color getPositiveColor() {
		return ColorUtil.RoyalBlue;
	    }
	};
	m_vis.putAction("color", color); //$NON-NLS-1$

	// Run by HoverActionControl when the pointer enters or leaves an item, so colours are
	// recomputed and repainted.
	ActionList hover = new ActionList();
	hover.add(color);
	hover.add(new RepaintAction());
	m_vis.putAction("hover", hover); //$NON-NLS-1$

	StackedAreaChart stack = new StackedAreaChart(data, POLYGON,
		TimeSeriesSQLHolder.getLabels(timeSeries), 1.5);
	Layout collapsed = new CollapsedStackLayout(data, POLYGON);
	stack.setLayoutBounds(stackBounds);
	collapsed.setLayoutBounds(stackBounds);

	// The x axis takes its labels from the time-series names. It has its own action that is run on
	// build and resize, not on every filter change.
	ObjectRangeModel monthModel = new ObjectRangeModel(TimeSeriesSQLHolder
		.getLabels(timeSeries));
	AxisLabelLayout x_axis = new AxisLabelLayout(xaxis, Constants.X_AXIS,
		monthModel, xaxisBounds);
	m_vis.putAction(xaxis, x_axis);

	// Reads the stack's range model, so it must run after the stack in the layout list to show the
	// current value range.
	AxisLabelLayout y_axis = new AxisLabelLayout(yaxis, Constants.Y_AXIS,
		stack.getRangeModel(), yaxisBounds);

	// Order matters: visibility is filtered first, then polygons are collapsed and stacked, then
	// the y axis is read from the updated range and colours are set.
	ActionList layout = new ActionList();
	layout.add(new VisibilityFilter(data, filter));
	layout.add(collapsed); // first group
	layout.add(stack); // draws polygons, stacked
	layout.add(y_axis); // draw the y axis
	layout.add(color);
	m_vis.putAction("layout", layout); //$NON-NLS-1$

	// A 1400 ms slow-in/slow-out pass interpolates axis labels, polygons and fill colours, then
	// positions the labels. alwaysRunAfter chains it behind every layout run.
	ActionList animate = new ActionList(1400);
	animate.setPacingFunction(new SlowInSlowOutPacer());
	animate.add(new AxisLabelAnimator(yaxis));
	animate.add(new ArrayAnimator(data, POLYGON));
	animate.add(new ColorAnimator(data, VisualItem.FILLCOLOR));
	animate.add(new VoyagerUtils.LabelAction(labels, POLYGON));
	animate.add(new QualityControlAnimator());
	animate.add(new RepaintAction());
	m_vis.putAction("animate", animate); //$NON-NLS-1$
	m_vis.alwaysRunAfter("layout", "animate"); //$NON-NLS-1$ //$NON-NLS-2$

	// ------------------------------------------------

	// initialize the display
	setPredicate("NOT INGROUP('" + xaxis + "')");
	// Decorators get 1 << 29 (536870912) added to their score, so labels sort after polygons and
	// are drawn on top.
	setItemSorter(new ItemSorter() {
	    public int score(VisualItem item) {
		int score = (item instanceof DecoratorItem ? 1 << 29 : 0);
		return super.score(item) + score;
	    }
	});

	// add some interactive controls
	addControlListener(tooltipControl = new VoyagerUtils.TooltipControl(data, TimeSeriesSQLHolder.getLabels(timeSeries)));
	addControlListener(hoverControl = new HoverActionControl("hover")); //$NON-NLS-1$

	// second display for x-axis
	Display xd = new Display(m_vis, "INGROUP('xaxis')");
	xd.setFocusable(false);
	xd.setSize(720, 20);
	add(xd, BorderLayout.SOUTH);

	// update the main stacked chart size while resizing
	if (!initialized) {
	    addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
		    int w = Voyager.this.getWidth();
		    int h = Voyager.this.getHeight();
		    stackBounds.setRect(10, 0, w - 60, h - 20);
		    xaxisBounds.setRect(10, 0, w - 60, 5);
		    yaxisBounds.setRect(0, 0, w, h - 20);
		    m_vis.run(xaxis);
		    m_vis.run("layout"); //$NON-NLS-1$
		}
	    });
	}

	// ------------------------------------------------

	// assign the colors
	m_vis.run("color"); //$NON-NLS-1$
	m_vis.run(xaxis);
	m_vis.run("layout"); //$NON-NLS-1$

	initialized = true;

    }

    /**
     * Stacks the display and controls vertically with a 2 px gap on the first fill.
     */
    public JPanel createVoyagerPanel() {
	voyagerPanel.setLayout(new JideBoxLayout(voyagerPanel, JideBoxLayout.Y_AXIS, 2));

	fillVoyagerPanel(true);

	return voyagerPanel;
    }

    /**
     * Refilling is needed after a rebuild because searchType and searchName were replaced, so the
     * new search box and radio group bind to the new table.
     */
    public void updateVoyagerPanel() {
	voyagerPanel.removeAll();
	fillVoyagerPanel(false);
    }

    /**
     * Listeners are added only on the first run, because later fills would stack duplicates. The
     * click handler reads the searchBox field at click time, so it always fills the latest search
     * box.
     */
    public void fillVoyagerPanel(boolean firstRun) {
	searchBox = getSearchName().createSearchPanel(); // $NON-NLS-1$
	searchBox.setLabelText(I18n.getString("button.name", "Name"));
	searchBox.setShowResultCount(true);
	searchBox.setShowCancel(true);
	searchBox.setShowBorder(true);

	if (firstRun) {
	    addControlListener(new ControlAdapter() {
		public void itemClicked(VisualItem item, MouseEvent evt) {
		    searchBox.setQuery(item.getString("NAME")); //$NON-NLS-1$
		}
	    });
	}

	// a set of radio buttons for the TYPE data field
	ListQueryBinding dynQuery = getSearchType();
	typeGroup = dynQuery.createRadioGroup();
	typeGroup
	.setLabels(new String[] { I18n.getString("voyager.showall", "Show All"), I18n.getString("voyager.showexpense", "Expense"), I18n.getString("voyager.showincome", "Income") }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	if (firstRun) {
	    dateRangeList.addActionListener(new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
		    // Only the "comboBoxChanged" command reloads, using the current query-type index
		    // together with the new range.
		    if ("comboBoxChanged".equalsIgnoreCase(e.getActionCommand())) {
			DateRangesList cb = (DateRangesList) e.getSource();
			Object newItem = cb.getSelectedItem();
			reloadVoyagerDataTable(queryTypeList.getSelectedIndex(), (DateRange) newItem, timeSeries);
		    }

		}
	    });
	}

	if (firstRun) {
	    queryTypeList.addItemListener(new ItemListener() {

		@Override
		public void itemStateChanged(ItemEvent e) {
		    // Item listeners fire for deselection as well; acting only on SELECTED reloads once
		    // per change.
		    if (e.getStateChange() == ItemEvent.SELECTED) {
			reloadVoyagerDataTable(queryTypeList.getSelectedIndex(),(DateRange) dateRangeList.getSelectedItem(), timeSeries);
		    }
		}
	    });
	}

	// create a new panel with a bit of spacing
	Box box = UILib.getBox(new JComponent[] { searchBox, typeGroup, dateRangeList, queryTypeList }, true, 10, 50, 10);

	// The chart takes the variable space, the control box flexes, and a fixed 10 px spacer sits at
	// the bottom.
	voyagerPanel.add(this, JideBoxLayout.VARY);
	voyagerPanel.add(box, JideBoxLayout.FLEXIBLE);
	voyagerPanel.add(Box.createRigidArea(new Dimension(1, 10)), JideBoxLayout.FIX);

	voyagerPanel.setBackground(Color.WHITE);
	searchBox.setBackground(Color.WHITE);
	UILib.setColor(typeGroup, Color.WHITE, Color.black);
    }

    /**
     * Throws DatabaseClosedException when no database is open. Otherwise it always builds the
     * payee query for the last 60 days, matching the combos' starting selections, and passes a
     * null table so getData creates a new one.
     */
    public Table createVoyagerDataTable() throws InstantiationException,
    IllegalAccessException, ClassNotFoundException, SQLException,
    IOException, DataIOException {

	if (!DBConnector.getInstance().isDBOpened()) {
	    throw new DatabaseClosedException();
	}

	Table voyagerTable = null;
	dbs = ConnectionFactory.getDatabaseConnection(DBConnector
		.getInstance().getConnection());
	voyagerSQLQuery = VoyagerDAO.createVoyagerPayeeQuery(DateRange.LAST_60DAY,
		timeSeries);
	voyagerTable = dbs.getData(voyagerTable, voyagerSQLQuery);
	return voyagerTable;
    }

    /**
     * The queryType parameter hides the field of the same name. If getData throws DataIOException,
     * it is shown in a dialog and the chart is not rebuilt.
     */
    public void reloadVoyagerDataTable(int queryType, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries) {
	Table voyagerTable = null;
	try {
	    voyagerSQLQuery = VoyagerDAO.createVoyagerQuery(queryType, dateRange, timeSeries);
	    voyagerTable = dbs.getData(voyagerTable, voyagerSQLQuery);
	    initVoyagerTable(voyagerTable);
	    updateVoyagerPanel();
	    onVoyagerUpdated(voyagerSQLQuery);
	} catch (DataIOException e) {
	    ExceptionDialog.showException(e);
	}
    }

    /**
     * Called after each successful reload with the SQL just run.
     */
    public abstract void onVoyagerUpdated(String voyagerSQLQuery);

    public SearchQueryBinding getSearchName() {
	return searchName;
    }

    public void setSearchName(SearchQueryBinding searchName) {
	this.searchName = searchName;
    }

    public ListQueryBinding getSearchType() {
	return searchType;
    }

    public void setSearchType(ListQueryBinding searchType) {
	this.searchType = searchType;
    }

    /**
     * Returns a MultilineToolTip so that tooltip text spanning several lines displays.
     */
    public JToolTip createToolTip() {
	return new MultilineToolTip();
    }

    public String getVoyagerSQLQuery() {
	return voyagerSQLQuery;
    }

    public void setVoyagerSQLQuery(String voyagerSQLQuery) {
	this.voyagerSQLQuery = voyagerSQLQuery;
    }

}
