/*
 * Shows investment cash flows as an animated prefuse stacked area chart, with one band per row of
 * a database query, and places a name search box, a type list, a date-range combo box and a
 * grouping combo box beneath it. createVoyagerDataTable must run first, because it opens the data
 * source that later reloads reuse and loads the default query. initVoyagerTable builds or rebuilds
 * the visual tables, renderers and named actions, and it must precede createVoyagerPanel because
 * the panel's search controls come from the query bindings it creates. Changing either combo box
 * reloads the data for the chosen grouping and date range, rebuilds the chart and panel, and then
 * calls the subclass hook onVoyagerUpdated.
 */
package com.talvefen.invest.ui.visualization;

import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.invest.shared.datatypes.domain.dao.InvestmentsCashFlowVoyagerDAO;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.components.visualization.VoyagerColorFunctionByName;
import com.talvefen.mymoney.components.visualization.VoyagerUtils;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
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
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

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
import prefuse.util.ui.UILib;
import prefuse.visual.DecoratorItem;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;
import prefuse.visual.sort.ItemSorter;

public abstract class InvestmentsCashFlowVoyager extends Display {
   
    /**
     * Opened by createVoyagerDataTable and reused by every reload; a reload before that call has
     * no data source.
     */
    DatabaseDataSource dbs;
    DateRangesList dateRangeList; 
    ReadOnlyComboBox queryTypeList; 
    
	/**
	 * Tells initVoyagerTable whether it is doing a first build or must first tear down the
	 * previous table's actions and controls.
	 */
	boolean initialized = false;

	// the tooltip and hover controls of the current table, removed again on a rebuild
	VoyagerUtils.TooltipControl tooltipControl;
	HoverActionControl hoverControl;

	/**
	 * Name of the interpolated float[] column that holds each item's polygon points, shared by the
	 * renderer, both stack layouts and the animators.
	 */
	String POLYGON = "_polygon";
	
	
	JSearchPanel searchBox; 
	ReadOnlyComboBox typeGroup;
	
	String voyagerSQLQuery; 
	
	/**
	 * Its order matches the selected index of queryTypeList, which is passed to the DAO as the
	 * grouping choice.
	 */
	String[] queryType = new String[5]; 
	
	Office2kPanel voyagerPanel;
	
	/**
	 * Passed to the DAO with each query, and read through getLabels for the x-axis, the stack
	 * columns, the color function and the tooltips.
	 */
	Vector<TimeSeriesSQLHolder> timeSeries = new Vector<TimeSeriesSQLHolder>(); 
	private static final String data = "data";
	private static final String labels = "labels";
	private static final String xaxis = "xaxis";
	private static final String yaxis = "yaxis";
	
	private ListQueryBinding searchType;
	private SearchQueryBinding searchName;

	
    /**
     * These rectangles are handed to the layouts once; the resize listener rewrites them in place,
     * so the layouts see the new size without being recreated.
     */
    final Rectangle2D stackBounds = new Rectangle2D.Double(10,0,660,480);
    final Rectangle2D xaxisBounds = new Rectangle2D.Double(10,0,660,5);
    final Rectangle2D yaxisBounds = new Rectangle2D.Double(0,0,720,480);
    
	public InvestmentsCashFlowVoyager() {
		super(new Visualization());
		dateRangeList = new DateRangesList(); 
		dateRangeList.setSelectedItem(DateRange.ALL);
		
		Logger logger = Logger.getLogger("prefuse");
		// Keeps prefuse from logging anything below SEVERE.
		logger.setLevel(Level.SEVERE); 
		
		voyagerPanel = new Office2kPanel();
		
		queryType[0] = I18n.getString("voyager.inv.cash.security", "Security Name");
		queryType[1] = I18n.getString("voyager.inv.cash.sectype", "Security Type");
		queryType[2] = I18n.getString("voyager.inv.cash.postype", "Position Type");
		queryType[3] = I18n.getString("voyager.inv.cash.posfunding", "Position Funding");
		queryType[4] = I18n.getString("voyager.inv.cash.portfolio", "Portfolio Name");
		
	    queryTypeList = new ReadOnlyComboBox (SwingMoneyView.singleInstance);
		queryTypeList.setModel(new DefaultComboBoxModel<String>(queryType));
		queryTypeList.recalcEditorComponentPrefferedSize(); 
		
		UiUtil.setDialogFormComponentBorder (dateRangeList);
		UiUtil.setDialogFormComponentBorder (queryTypeList);
		
		// Changes the shared tooltip manager, so the 10 ms delay applies to every component in the
		// application, not just this chart.
		ToolTipManager.sharedInstance().setInitialDelay(10);
	}
	
	
	public  void initVoyagerTable(Table dataTable) {
		if(!initialized) {
		    this.setLayout(new java.awt.BorderLayout());
		    this.setSize(720, 500);
		} else {
			 // Running actions are cancelled and named actions removed before reset, so no old
			 // action keeps working on tables that reset discards.
			 m_vis.cancel("layout");
			 m_vis.cancel("animate");
			 m_vis.removeAction("xaxis");
			 m_vis.removeAction("yaxis");
			 m_vis.removeAction("layout");
			 m_vis.removeAction("color"); 
			 m_vis.removeAction("hover");
			 
			 m_vis.reset();
			 // Drops the x-axis display added below; without this each rebuild would stack another
			 // one.
			 this.removeAll();
			 // The saved controls are removed, because the new table gets fresh ones and the old
			 // ones would otherwise fire as well.
			 this.removeControlListener(tooltipControl);
			 this.removeControlListener(hoverControl);

		}
		
        Schema axisSchema = PrefuseLib.getAxisLabelSchema();
        axisSchema.setDefault(VisualItem.INTERACTIVE, false); 
        axisSchema.setInterpolatedDefault(VisualItem.STROKECOLOR, ColorLib.color(ColorUtil.POSTIT_BLUE));
        axisSchema.setInterpolatedDefault(VisualItem.TEXTCOLOR,
        		ColorLib.hex("#666666"));
        m_vis.addTable(xaxis, axisSchema);
        m_vis.addTable(yaxis, axisSchema);
       
        
        Schema dataSchema = PrefuseLib.getVisualItemSchema();
        // Interpolated so ArrayAnimator can tween each polygon from its start to its end shape.
        dataSchema.addInterpolatedColumn(POLYGON, float[].class);
        VisualTable table2 = m_vis.addTable(data, dataTable, dataSchema);
        
        	
        Schema labelSchema = PrefuseLib.getVisualItemSchema();
        labelSchema.setDefault(VisualItem.INTERACTIVE, false);
        labelSchema.setDefault(VisualItem.VISIBLE, false);
        // Label decorators for each data item, hidden and non-interactive by default.
        m_vis.addDecorators(labels, data, null, labelSchema);
        
       // query bindings editing in ui
        searchType = new ListQueryBinding(table2, "TYPE");
        searchName = new SearchQueryBinding(table2, "NAME");
        
        
        // An item passes only when it matches both the type selection and the name search.
        AndPredicate filter = new AndPredicate(searchType.getPredicate(),
                                               searchName.getPredicate());
            

        // create renderers
        DefaultRendererFactory rf = new DefaultRendererFactory();
        rf.add("INGROUP('data')", new PolygonRenderer(2));
        
        rf.add("INGROUP('labels')", new LabelRenderer("NAME"));
        
        
        rf.add("INGROUP('xaxis')", new AxisRenderer(0, 7));
        rf.add("INGROUP('yaxis')", new AxisRenderer(1, 3));
        m_vis.setRendererFactory(rf);
        
        // listen for changes in the searchable data
        UpdateListener lstnr = new UpdateListener() {
            // Any change to the type or name filter clears open tooltips, stops the current layout
            // and animation, and reruns the layout 100 ms later; animate follows it automatically.
            public void update(Object src) {
            	UiUtil.clearToolTips();
                m_vis.cancel("layout");
                m_vis.cancel("animate");
                m_vis.runAfter("layout", 100);
            }
        };
        filter.addExpressionListener(lstnr);
        
        // A function to color items
        Action color = new VoyagerColorFunctionByName(data,TimeSeriesSQLHolder.getLabels(timeSeries)) {

			// Gain and loss colors are fixed here and do not follow the investment chart themes.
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
        
        // A hover color change
        ActionList hover = new ActionList();
        // Hovering reruns the color action and repaints, through the HoverActionControl registered
        // under "hover".
        hover.add(color);
        hover.add(new RepaintAction());
        m_vis.putAction("hover", hover);
        
        // The stacked area layout also supplies the range model for the y-axis.
        StackedAreaChart stack = new StackedAreaChart(data, POLYGON, TimeSeriesSQLHolder.getLabels(timeSeries), 1.5);
        

        // Placed in the layout list before the stack, so the stack's polygons are the ones in
        // effect after both have run.
        Layout collapsed = new CollapsedStackLayout(data, POLYGON);
        
        stack.setLayoutBounds(stackBounds);
        collapsed.setLayoutBounds(stackBounds);
        
        
     // Layout for the x-axis, labelled with the time series
        ObjectRangeModel monthModel = new ObjectRangeModel(TimeSeriesSQLHolder.getLabels(timeSeries));

        AxisLabelLayout x_axis = new AxisLabelLayout(xaxis, 
                                                     0, monthModel, xaxisBounds);
        
        // Kept out of the "layout" list, so filter changes leave the x-axis alone; it runs only at
        // setup and on resize.
        m_vis.putAction(xaxis, x_axis); 
        
        // Layout for the y-axis. Shows range in values over whole collection.
        AxisLabelLayout y_axis = new AxisLabelLayout(yaxis,
                                                     1, stack.getRangeModel(), yaxisBounds);
        
        
        // An action list for updating the main stacked visualization
        ActionList layout = new ActionList();
        // The visibility filter runs first so the stack counts only visible items; y_axis comes
        // after the stack because it reads the stack's range model.
        layout.add(new VisibilityFilter(data, filter));
        layout.add(collapsed);
        layout.add(stack);
        layout.add(y_axis);
        
        layout.add(color);
        m_vis.putAction("layout", layout);
        
        // An action list for animating the previous update
        ActionList animate = new ActionList(1400);
        animate.setPacingFunction(new SlowInSlowOutPacer());
        animate.add(new AxisLabelAnimator(yaxis));
        animate.add(new ArrayAnimator(data, POLYGON));
        
        
        
        animate.add(new ColorAnimator(data, VisualItem.FILLCOLOR));
        
        animate.add(new VoyagerUtils.LabelAction(labels, POLYGON));
        animate.add(new QualityControlAnimator());
        animate.add(new RepaintAction());
        m_vis.putAction("animate", animate);
        m_vis.alwaysRunAfter("layout", "animate");
        
        // the x-axis is drawn by its own display below
        this.setPredicate("NOT INGROUP('xaxis')");
        
        // place labels in front of the data items in depth ordering
        this.setItemSorter(new ItemSorter() {
            public int score(VisualItem item) {
                // Decorator items get 1<<29 added to their score, so labels sort after data items
                // and are drawn on top.
                int score = item instanceof DecoratorItem ? 1<<29 : 0;
                return super.score(item) + score;
            }
        });
        
        // add mouse controls
        this.addControlListener(tooltipControl = new VoyagerUtils.TooltipControl(data, TimeSeriesSQLHolder.getLabels(timeSeries)));
        
        this.addControlListener(hoverControl = new HoverActionControl("hover"));
        
        // create a second display, sharing the same Visualization,
        // that will show the x-axis
        Display xd = new Display(m_vis, "INGROUP('xaxis')");
        xd.setFocusable(false);
        xd.setSize(720, 20);
        this.add(xd, BorderLayout.SOUTH);
        
        // re-layout on component resizing
        if(!initialized) { 
            // Added only on the first build so resizes do not trigger duplicate listeners; at 720
            // by 500 it yields the initial stack bounds 10,0,660,480.
            this.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    int w = InvestmentsCashFlowVoyager.this.getWidth();
                    int h = InvestmentsCashFlowVoyager.this.getHeight();
                    stackBounds.setRect(10,0,w-60,h-20);
                    xaxisBounds.setRect(10,0,w-60,5);
                    yaxisBounds.setRect(0,0,w,h-20);
                    m_vis.run(xaxis);
                    m_vis.run("layout");
                }
            });
        }
        // do the initial setup and layout
        m_vis.run("color");
        m_vis.run(xaxis);
        m_vis.run("layout");
        
        initialized = true;
    }
	
	
	public Office2kPanel createVoyagerPanel() {
		// Sets the panel's layout once; later refills only replace its children.
		voyagerPanel.setLayout(new JideBoxLayout(voyagerPanel,JideBoxLayout.Y_AXIS,2));
		
		fillVoyagerPanel(true);
		return voyagerPanel;
	}
	
	public void updateVoyagerPanel() {
		voyagerPanel.removeAll();
		// Refills without re-adding the listeners that the first fill registered.
		fillVoyagerPanel(false);
	}
	

	public void fillVoyagerPanel(boolean firstRun) { 
		// A new search panel is built on every fill, because each initVoyagerTable creates a new
		// name binding.
		searchBox = getSearchName().createSearchPanel();

		searchBox.setLabelText(I18n.getString("button.name","Name"));
		searchBox.setShowResultCount(true);
		searchBox.setShowCancel(true);
		searchBox.setShowBorder(true);
		
		UiUtil.setJSearchPanelOpaque (searchBox);
		
	    if(firstRun) { 
		    this.addControlListener(new ControlAdapter() {
				@Override
				public void itemClicked(VisualItem item, MouseEvent evt) {
					// Uses the searchBox field at click time, so after a refill the click reaches
					// the current search panel.
					searchBox.setQuery(item.getString("NAME"));
					
				}		
		    });
		}
		ListQueryBinding dynQuery = getSearchType();
		// Replaces the label of the binding's first list entry with the localized "Show All" text,
		// which typeGroup then selects.
		dynQuery.getListModel().removeElementAt(0);
		dynQuery.getListModel().insertElementAt(I18n.getString("voyager.showall","Show All"), 0);
		
		typeGroup= new ReadOnlyComboBox(SwingMoneyView.singleInstance);
		typeGroup.setModel(dynQuery.getListModel());
		typeGroup.setSelectedIndex(0);
		 
	    if(firstRun) { 
	    	
			 dateRangeList.addActionListener(new ActionListener(){
				 public void actionPerformed(ActionEvent e) {
		            // Only the "comboBoxChanged" action command triggers a reload.
		            if("comboBoxChanged".equalsIgnoreCase(e.getActionCommand())) {
		                DateRangesList cb = (DateRangesList)e.getSource();
		                Object newItem = cb.getSelectedItem();
		                reloadVoyagerDataTable(queryTypeList.getSelectedIndex(),(DateRange)newItem,timeSeries);
		            }
		        }
		    });
	    } 
		if(firstRun) { 
			queryTypeList.addItemListener(new ItemListener(){
				@Override
				public void itemStateChanged(ItemEvent e) {
					 // A selection change also fires a DESELECTED event for the old item; reacting
					 // only to SELECTED reloads once per change.
					 if(e.getStateChange() == ItemEvent.SELECTED) {
						 reloadVoyagerDataTable(queryTypeList.getSelectedIndex(),(DateRange)dateRangeList.getSelectedItem(),timeSeries); 
			         }	
				}			
			});
		}
		Box box = UILib.getBox(new JComponent[] { searchBox, typeGroup,
				dateRangeList, queryTypeList }, true, 10, 50, 10);
		// The chart takes the space that varies with the panel size; the controls and spacers stay
		// at their fixed or flexible sizes.
		voyagerPanel.add(this,JideBoxLayout.VARY);
		voyagerPanel.add(Box.createRigidArea(new Dimension(1, 10)),JideBoxLayout.FIX);
		
		voyagerPanel.add(box,JideBoxLayout.FLEXIBLE);
		voyagerPanel.add(Box.createRigidArea(new Dimension(1, 10)),JideBoxLayout.FIX);
	}
	
	public Table createVoyagerDataTable() throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException, IOException, DataIOException {
		// Fails with DatabaseClosedException before touching the connection when no database is
		// open.
		if(!SwingMoneyView.singleInstance.getDBView().isDBOpened()) { 
			throw new DatabaseClosedException();
		}
		Table voyagerTable = null;
		dbs = ConnectionFactory.getDatabaseConnection(
				SwingMoneyView.singleInstance.getDBView().getConnection());
		
		// Always loads the security-name grouping over all dates, whatever the combo boxes show.
		voyagerSQLQuery = InvestmentsCashFlowVoyagerDAO.createVoyagerSecurityNameQuery(
				SwingMoneyView.singleInstance, DateRange.ALL, timeSeries);
		
		voyagerTable = dbs.getData(voyagerTable, voyagerSQLQuery);
		
		return voyagerTable;
	}

	public void reloadVoyagerDataTable(int queryType,DateRange dateRange,
			Vector<TimeSeriesSQLHolder> timeSeries)  {
		
		Table voyagerTable = null;
		try {

			voyagerSQLQuery = InvestmentsCashFlowVoyagerDAO.createVoyagerQuery(
					SwingMoneyView.singleInstance, queryType, dateRange,
					timeSeries);

			// Uses the data source opened by createVoyagerDataTable; the returned table is new
			// because null is passed in.
			voyagerTable = dbs.getData(voyagerTable, voyagerSQLQuery);

			// The table is rebuilt before the panel because the panel's search controls come from
			// the bindings that initVoyagerTable creates.
			initVoyagerTable(voyagerTable);
			updateVoyagerPanel();
			
			this.onVoyagerUpdated(voyagerSQLQuery);
		} catch (DataIOException e) {
			// Only DataIOException is caught and shown in a dialog; other runtime exceptions
			// propagate to the listener that called this.
			ExceptionDialog.showException(e);
		}
	}


	/**
	 * Called after every successful reload with the query that produced the new table.
	 */
	public abstract void onVoyagerUpdated(final String query);


	public SearchQueryBinding getSearchName() {
		return searchName;
	}


	/**
	 * A binding set here is replaced by the next initVoyagerTable.
	 */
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
	 * Gives this display multi-line tooltips.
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
