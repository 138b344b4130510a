/*
 * Shows spending and income over time as an animated stacked-area chart built on prefuse, with
 * controls that filter it by name and by type and reload it for another date range or grouping.
 * createVoyagerDataTable opens the database source and runs the default query, initVoyagerTable
 * builds the visual groups, renderers, layouts and animations from that table, and
 * createVoyagerPanel wraps the display together with a search box, a type radio group and two
 * combo boxes. A change in either combo box calls reloadVoyagerDataTable, which re-queries through
 * the stored dbs, rebuilds the visualization and panel, then calls the abstract onVoyagerUpdated
 * with the new SQL. The search and type bindings are recreated on each rebuild, so the panel
 * controls must be recreated after every initVoyagerTable call.
 */
package com.talvefen.mymoney.components.visualization;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;
import com.talvefen.mymoney.shared.datatypes.dao.VoyagerDAO;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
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
 * Subclasses supply onVoyagerUpdated to react to each successful reload; everything else lives
 * here and runs on the shared Visualization m_vis.
 */
public abstract class Voyager extends Display {

	/**
	 * Set only by createVoyagerDataTable; reloadVoyagerDataTable reuses it, so a reload needs an
	 * earlier successful createVoyagerDataTable with an open database.
	 */
	DatabaseDataSource dbs;

	DateRangesList dateRangeList;

	ReadOnlyComboBox queryTypeList;

	JSearchPanel searchBox;

	JToggleGroup typeGroup;

	Office2kPanel voyagerPanel;

	/**
	 * False until the first initVoyagerTable completes; it picks between first-time display setup
	 * and tearing down the previous build.
	 */
	boolean initialized = false;

	/** The tooltip and hover controls of the current table, removed again on a rebuild. */
	VoyagerUtils.TooltipControl tooltipControl;

	HoverActionControl hoverControl;

	/**
	 * Extra interpolated float[] column on data items that holds each stacked polygon, shared by
	 * the stack layouts, the array animator and the label action.
	 */
	String POLYGON = "_polygon";

	String voyagerSQLQuery;

	/**
	 * Combo box entries; the selected index (0 payee, 1 category, 2 sub-category) is passed
	 * unchanged to VoyagerDAO.createVoyagerQuery.
	 */
	String[] queryType = new String[3];

	/**
	 * Handed to the query builder and later read through TimeSeriesSQLHolder.getLabels for the
	 * chart columns, x-axis scale, color action and tooltips.
	 */
	Vector<TimeSeriesSQLHolder> timeSeries = new Vector<>();

	// --------------------------------------------------------------------
	// Group and Field names

	private static final String data = "data";

	private static final String labels = "labels";

	private static final String xaxis = "xaxis";

	private static final String yaxis = "yaxis";

	// --------------------------------------------------------------------
	// Layout Parameters

	final Rectangle2D stackBounds = new Rectangle2D.Double(10, 0, 660, 480);

	/**
	 * Same left inset and width as stackBounds so x-axis labels line up with the chart columns.
	 */
	final Rectangle2D xaxisBounds = new Rectangle2D.Double(10, 0, 660, 5);

	/**
	 * Wider than the stack area by the right margin, which leaves room for the value labels.
	 */
	final Rectangle2D yaxisBounds = new Rectangle2D.Double(0, 0, 720, 480);

	// --------------------------------------------------------------------
	// Views over Visualization data

	private ListQueryBinding searchType;

	private SearchQueryBinding searchName;

	/**
	 * Defaults the date range to the last 60 days, matching the range createVoyagerDataTable
	 * queries, and lowers prefuse logging to SEVERE only.
	 */
	public Voyager(MoneyView moneyView) {
		super(new Visualization());
		dateRangeList = new DateRangesList();
		dateRangeList.setSelectedItem(DateRange.LAST_60DAY);
		Logger logger = Logger.getLogger("prefuse");
		logger.setLevel(Level.SEVERE);
		voyagerPanel = new Office2kPanel();
		queryType[0] = I18n.getString("table.splits.column.payee", "Payee");
		queryType[1] = I18n.getString("table.splits.column.category", "Category");
		queryType[2] = I18n.getString("table.splits.column.subcategory", "Sub-Category");
		queryTypeList = new ReadOnlyComboBox(moneyView);
		queryTypeList.setModel(new DefaultComboBoxModel<String>(queryType));
		queryTypeList.recalcEditorComponentPrefferedSize();
		UiUtil.setDialogFormComponentBorder(dateRangeList);
		UiUtil.setDialogFormComponentBorder(queryTypeList);
	}

	/**
	 * Safe to call again: later calls first cancel the running layout and animation and remove the
	 * old actions, controls and child display before building on the new table.
	 */
	public void initVoyagerTable(Table dataTable) {
		// setup the visualization & display

		if (!initialized) {
			setLayout(new BorderLayout());
			setSize(720, 500);
		} else {
			// Running activities are cancelled before their actions are removed and the
			// visualization is reset, so no half-finished animation touches the cleared tables.
			m_vis.cancel("layout");
			m_vis.cancel("animate");
			m_vis.removeAction("xaxis");
			m_vis.removeAction("yaxis");
			m_vis.removeAction("layout");
			m_vis.removeAction("color");
			m_vis.removeAction("hover");
			m_vis.reset();
			// Removes the x-axis Display added as a child by the previous build, so the south area
			// never holds two of them.
			this.removeAll();
			removeControlListener(tooltipControl);
			removeControlListener(hoverControl);
		}

		// A null table (no database open) leaves the display empty; searchName then stays unset,
		// and fillVoyagerPanel treats that as nothing to show.
		if (dataTable == null) {
			return;
		}

		Schema axisSchema = PrefuseLib.getAxisLabelSchema();
		axisSchema.setDefault(VisualItem.INTERACTIVE, false);
		axisSchema.setInterpolatedDefault(
				VisualItem.STROKECOLOR, ColorLib.color(ColorUtil.POSTIT_BLUE));
		axisSchema.setInterpolatedDefault(VisualItem.TEXTCOLOR, ColorLib.hex("#666666"));
		m_vis.addTable(xaxis, axisSchema); // add tables for axis labels
		m_vis.addTable(yaxis, axisSchema);

		Schema dataSchema = PrefuseLib.getVisualItemSchema();
		dataSchema.addInterpolatedColumn(POLYGON, float[].class); // polygon storage
		VisualTable table2 = m_vis.addTable(data, dataTable, dataSchema);

		Schema labelSchema = PrefuseLib.getVisualItemSchema();
		labelSchema.setDefault(VisualItem.INTERACTIVE, false);
		labelSchema.setDefault(VisualItem.VISIBLE, false);
		// Adds one label decorator per data item; they start hidden and non-interactive, and
		// LabelAction in the animation positions them from the polygons.
		m_vis.addDecorators(labels, data, null, labelSchema);

		searchType = new ListQueryBinding(table2, "TYPE");
		searchName = new SearchQueryBinding(table2, "NAME");

		// An item is visible only when both its TYPE matches the radio group and its NAME matches
		// the search text.
		AndPredicate filter = new AndPredicate(searchType.getPredicate(),
				searchName.getPredicate());

		DefaultRendererFactory rf = new DefaultRendererFactory();
		// Renderers are chosen by group: polygons for data, NAME text for labels, and separate
		// axis renderers for the x and y axis groups.
		rf.add("INGROUP('" + data + "')", new PolygonRenderer(2));
		rf.add("INGROUP('" + labels + "')", new LabelRenderer("NAME"));
		rf.add("INGROUP('" + xaxis + "')", new AxisRenderer(0, 7));
		rf.add("INGROUP('" + yaxis + "')", new AxisRenderer(1, 3));
		m_vis.setRendererFactory(rf);

		// re-run the layout whenever the search or type filter changes
		UpdateListener lstnr = new UpdateListener() {
			@Override
			public void update(Object src) {
				// Cancels the pending layout and animation, then schedules a new layout 100 ms
				// later, so quick typing in the search box restarts the delay instead of stacking
				// up runs.
				UiUtil.clearToolTips();
				m_vis.cancel("layout");
				m_vis.cancel("animate");
				m_vis.runAfter("layout", 100);
			}
		};

		// The listener sits on the combined predicate, so both the search box and the type radio
		// group trigger it.
		filter.addExpressionListener(lstnr);

		// Negative totals are drawn in orange-red and the rest in royal blue, with saturation
		// scaled by the color action.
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

		m_vis.putAction("color", color);

		// Run by HoverActionControl on entering or leaving an item, so the hovered polygon is
		// recolored at full saturation and repainted.
		ActionList hover = new ActionList();
		hover.add(color);
		hover.add(new RepaintAction());
		m_vis.putAction("hover", hover);

		StackedAreaChart stack = new StackedAreaChart(data, POLYGON, TimeSeriesSQLHolder.getLabels(timeSeries), 1.5);
		Layout collapsed = new CollapsedStackLayout(data, POLYGON);

		stack.setLayoutBounds(stackBounds); // set the layout bounds
		collapsed.setLayoutBounds(stackBounds);

		// create the ordinal scale for the x-axis
		ObjectRangeModel monthModel = new ObjectRangeModel(TimeSeriesSQLHolder.getLabels(timeSeries));

		// create layout operations to create the x- and y-axes
		AxisLabelLayout x_axis = new AxisLabelLayout(xaxis, 0,
				monthModel, xaxisBounds);
		// The x-axis layout is registered on its own and runs separately from "layout", because
		// the months do not depend on the filter; the y-axis instead follows
		// stack.getRangeModel(), so its labels track the stacked value range.
		m_vis.putAction(xaxis, x_axis);
		AxisLabelLayout y_axis = new AxisLabelLayout(yaxis, 1,
				stack.getRangeModel(), yaxisBounds);

		// layout operations for the actual layout

		ActionList layout = new ActionList(); // map data, layout, color
		// The visibility filter runs first so the collapsed and stacked layouts only stack the
		// items that pass the filter.
		layout.add(new VisibilityFilter(data, filter));
		layout.add(collapsed);
		layout.add(stack);
		layout.add(y_axis);
		layout.add(color); // must run after data scale and stack
		m_vis.putAction("layout", layout);

		// ----------------------------------------------------------------
		// Define animations

		ActionList animate = new ActionList(1400);
		// Every layout run is followed by this 1400 ms eased animation (see alwaysRunAfter below),
		// which moves polygon points, axis labels and fill colors to their new values.
		animate.setPacingFunction(new SlowInSlowOutPacer());
		animate.add(new AxisLabelAnimator(yaxis));
		animate.add(new ArrayAnimator(data, POLYGON));
		animate.add(new ColorAnimator(data, VisualItem.FILLCOLOR));
		animate.add(new VoyagerUtils.LabelAction(labels, POLYGON));
		animate.add(new QualityControlAnimator());
		animate.add(new RepaintAction());
		m_vis.putAction("animate", animate);
		m_vis.alwaysRunAfter("layout", "animate");

		// ----------------------------------------------------------------
		// set up the display

		this.setPredicate("NOT INGROUP('" + xaxis + "')");
		// Adds 2^29 to decorator scores so name labels are always drawn above the polygons.
		this.setItemSorter(new ItemSorter() {
			@Override
			public int score(VisualItem item) {
				int score = 0;
				if (item instanceof DecoratorItem) {
					score += 1 << 29;
				}
				return super.score(item) + score;
			}
		});
		// Both controls are held in fields so the next rebuild can remove exactly these instances.
		addControlListener(tooltipControl = new VoyagerUtils.TooltipControl(data, TimeSeriesSQLHolder.getLabels(timeSeries)));
		addControlListener(hoverControl = new HoverActionControl("hover"));
		// The main display hides the x-axis group and this second display shows only that group,
		// in a strip at the bottom.
		Display xd = new Display(m_vis, "INGROUP('" + xaxis + "')");
		xd.setFocusable(false);
		xd.setSize(720, 20);
		add(xd, BorderLayout.SOUTH);

		if (!initialized) {
			// Registered only once because it mutates the persistent bounds rectangles, which the
			// layouts of every later build receive too. Example: a 800x600 display gives stack
			// bounds (10,0,740,580), x-axis (10,0,740,5) and y-axis (0,0,800,580).
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					int w = Voyager.this.getWidth();
					int h = Voyager.this.getHeight();
					stackBounds.setRect(10, 0, w - 60, h - 20);
					xaxisBounds.setRect(10, 0, w - 60, 5);
					yaxisBounds.setRect(0, 0, w, h - 20);
					m_vis.run(xaxis);
					m_vis.run("layout");
				}
			});
		}

		// Initial run order: colors first, then month labels, then the full layout, which chains
		// into the animation.
		m_vis.run("color");
		m_vis.run(xaxis);
		m_vis.run("layout");

		initialized = true;

	}

	/**
	 * Call once, after initVoyagerTable; later refreshes go through updateVoyagerPanel so
	 * listeners are not added twice.
	 */
	public JPanel createVoyagerPanel() {
		voyagerPanel.setLayout(new JideBoxLayout(voyagerPanel, JideBoxLayout.Y_AXIS, 2));
		fillVoyagerPanel(true);
		return voyagerPanel;
	}

	/**
	 * Clears and refills the same panel; the search box and radio group must be rebuilt because
	 * initVoyagerTable replaced the bindings they are made from.
	 */
	public void updateVoyagerPanel() {
		voyagerPanel.removeAll();
		fillVoyagerPanel(false);
	}

	public void fillVoyagerPanel(boolean firstRun) {
		// Null until a table has been loaded, so without data the panel stays empty.
		if (this.getSearchName() == null) {
			return;
		}
		// Initialize search box
		searchBox = this.getSearchName().createSearchPanel();
		searchBox.setLabelText(I18n.getString("button.name", "Name"));
		searchBox.setShowResultCount(true);
		searchBox.setShowCancel(true);
		searchBox.setShowBorder(true);
		UiUtil.setJSearchPanelOpaque(searchBox);
		if (firstRun) {
			// Clicking a polygon puts its NAME into the search box and narrows the chart to that
			// name; it reads the searchBox field, so after rebuilds it still targets the current
			// box.
			addControlListener(new ControlAdapter() {
				@Override
				public void itemClicked(VisualItem item, MouseEvent evt) {
					searchBox.setQuery(item.getString("NAME"));
				}
			});
		}

		ListQueryBinding dynQuery = this.getSearchType();
		typeGroup = dynQuery.createRadioGroup();
		typeGroup.setLabels(new String[] {
				I18n.getString("voyager.showall", "Show All"),
				I18n.getString("voyager.showexpense", "Expense"),
				I18n.getString("voyager.showincome", "Income")
		});
		JideSwingUtilities.setOpaqueRecursively(typeGroup, false);

		if (firstRun) {
			dateRangeList.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// Only the "comboBoxChanged" command reloads; other action commands from the
					// combo box are ignored.
					if ("comboBoxChanged".equalsIgnoreCase(e.getActionCommand())) {
						final DateRangesList cb = (DateRangesList) e.getSource();
						final Object newItem = cb.getSelectedItem();
						reloadVoyagerDataTable(queryTypeList.getSelectedIndex(), (DateRange) newItem, timeSeries);
					}
				}
			});
		}

		if (firstRun) {
			queryTypeList.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Filters out the DESELECTED event that comes with each change, so one choice
					// causes one reload.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						reloadVoyagerDataTable(queryTypeList.getSelectedIndex(), (DateRange) dateRangeList.getSelectedItem(),
								timeSeries);
					}
				}
			});
		}

		Box box = UILib.getBox(new JComponent[] {
				searchBox,
				typeGroup,
				dateRangeList,
				queryTypeList
		}, true, 10, 50, 10);
		// The display takes whatever height remains (VARY), the spacers keep a fixed 10-pixel gap,
		// and the control row sizes to its contents.
		voyagerPanel.add(this, JideBoxLayout.VARY);
		voyagerPanel.add(Box.createRigidArea(new Dimension(1, 10)), JideBoxLayout.FIX);
		voyagerPanel.add(box, JideBoxLayout.FLEXIBLE);
		voyagerPanel.add(Box.createRigidArea(new Dimension(1, 10)), JideBoxLayout.FIX);
	}

	/**
	 * Returns null when no database is open. Otherwise it stores the connection source in dbs and
	 * always starts with the payee query over the last 60 days, whatever the combo boxes show.
	 */
	public Table createVoyagerDataTable() throws InstantiationException, SQLException, IOException, DataIOException {

		if (!SwingMoneyView.singleInstance.getDBView().isDBOpened()) {
			return null;
		}

		Table voyagerTable = null;
		dbs = ConnectionFactory.getDatabaseConnection(SwingMoneyView.singleInstance.getDBView()
				.getConnection());

		/*
		 * Create a Payee query by default.
		 */
		this.voyagerSQLQuery = VoyagerDAO.createVoyagerPayeeQuery(SwingMoneyView.singleInstance,
				DateRange.LAST_60DAY, timeSeries);

		voyagerTable = dbs.getData(voyagerTable, this.voyagerSQLQuery);
		return voyagerTable;
	}

	/**
	 * Order matters: query, fetch, rebuild the visualization, rebuild the panel (new bindings),
	 * then notify. A DataIOException is shown to the user and stops the rest, so the previous
	 * chart and panel are kept.
	 */
	public void reloadVoyagerDataTable(
			int queryType, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries) {
		Table voyagerTable = null;
		try {
			this.voyagerSQLQuery = VoyagerDAO.createVoyagerQuery(
					SwingMoneyView.singleInstance, queryType, dateRange, timeSeries);
			voyagerTable = dbs.getData(voyagerTable, this.voyagerSQLQuery);
			initVoyagerTable(voyagerTable);
			updateVoyagerPanel();
			onVoyagerUpdated(this.voyagerSQLQuery);
		} catch (DataIOException e) {
			ExceptionDialog.showException(e);
			return;
		}
	}

	// ------------------------------------------------------------------------

	public abstract void onVoyagerUpdated(String voyagerSQLQuery);

	// ------------------------------------------------------------------------

	public SearchQueryBinding getSearchName() {
		return this.searchName;
	}

	public void setSearchName(SearchQueryBinding searchName) {
		this.searchName = searchName;
	}

	public ListQueryBinding getSearchType() {
		return this.searchType;
	}

	public void setSearchType(ListQueryBinding searchType) {
		this.searchType = searchType;
	}

	/**
	 * Uses a multi-line tooltip so tooltips containing line breaks are shown on several lines.
	 */
	public JToolTip createToolTip() {
		return new MultilineToolTip();
	}

	public String getVoyagerSQLQuery() {
		return this.voyagerSQLQuery;
	}

	public void setVoyagerSQLQuery(String voyagerSQLQuery) {
		this.voyagerSQLQuery = voyagerSQLQuery;
	}

}
