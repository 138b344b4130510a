/*
 * Draws a stacked area chart of how many units of each investment position are held on each date
 * of a time series, and lets the user filter it, search it and regroup it. generateTableData turns
 * the cached account portfolios into CSV text, which is read into a prefuse Table.
 * initVoyagerTable builds the visual groups, filters, layouts and animations for that table, and
 * fillVoyagerPanel places the chart beside its search and combo-box controls. The shared
 * timeSeries vector is filled by generateTableData and then read by initVoyagerTable for its
 * column labels, so the data must be generated first. initVoyagerTable must also run before
 * createVoyagerPanel, because it creates the search bindings the panel uses.
 */
package com.talvefen.invest.ui.visualization;

import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.components.visualization.VoyagerUtils;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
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
import prefuse.data.io.CSVTableReader;
import prefuse.data.io.DataIOException;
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

/**
 * Investments Composition by Type(Asset class) over Time
 * 
 */
public class InvestmentsCompositionVoyager extends Display {
	
	/**
	 * Created once in the constructor and kept across rebuilds, so the listeners on dateRangeList
	 * and queryTypeList are added only once; searchBox and typeGroup are recreated on every fill
	 * because they are bound to the current table's query bindings.
	 */
	DateRangesList dateRangeList;
	ReadOnlyComboBox queryTypeList;
	JSearchPanel searchBox;
	ReadOnlyComboBox typeGroup;
	
	Office2kPanel voyagerPanel; 

	/**
	 * False until the first initVoyagerTable call finishes; it separates first setup (layout,
	 * size, resize listener) from the cleanup a rebuild needs.
	 */
	boolean initialized = false;
	
	// the tooltip and hover controls of the current table, removed again on a rebuild
	VoyagerUtils.TooltipControl tooltipControl;
	HoverActionControl hoverControl;
	
	/**
	 * Column holding each item's float[] polygon; it is added as an interpolated column so
	 * ArrayAnimator can move between start and end shapes.
	 */
	String POLYGON = "_polygon";
	
	/**
	 * Labels for the grouping combo; the index chosen is passed to generateTableData, whose switch
	 * cases 0 to 3 must keep the same order.
	 */
	String[] queryType = new String[4];
	
	/**
	 * Filled by generateTableData, one entry per date point; its labels become the CSV value
	 * columns, the stacked columns and the x-axis ticks.
	 */
	Vector<TimeSeriesSQLHolder> timeSeries = new Vector<TimeSeriesSQLHolder>();
	
	CSVTableReader csvTableReader = new CSVTableReader();
	
	JDialog parent;
	
	private static final String data   = "data";
	private static final String labels = "labels";
	private static final String xaxis  = "xaxis";
	private static final String yaxis  = "yaxis";
	
	private ListQueryBinding searchType;
	private SearchQueryBinding searchName;
   
    /**
     * Initial sizes match the 720x500 size set on first init; the resize listener changes these
     * rectangles in place, giving the chart w-60 by h-20 and leaving 20 pixels for the x-axis
     * strip.
     */
    final Rectangle2D stackBounds  = new Rectangle2D.Double(10,0,660,480);
    final Rectangle2D xaxisBounds  = new Rectangle2D.Double(10,0,660,5);
    final Rectangle2D yaxisBounds  = new Rectangle2D.Double(0,0,720,480);
	
	public InvestmentsCompositionVoyager(JDialog parent) {
		super(new Visualization());

		this.parent = parent;
		
		dateRangeList = new DateRangesList();
		// Starts at ALL to match createVoyagerDataTable, which generates its first data with
		// DateRange.ALL.
		dateRangeList.setSelectedItem(DateRange.ALL);
		
		//only let severe prefuse messages through
		Logger logger  = Logger.getLogger("prefuse");
		logger.setLevel(Level.SEVERE);
		voyagerPanel = new Office2kPanel();
		
		queryType[0] = I18n.getString("voyager.inv.cash.security", "Security Name");
		queryType[1] = I18n.getString("voyager.inv.cash.sectype", "Security Type");
		queryType[2] = I18n.getString("voyager.inv.cash.postype", "Position Type");
		queryType[3] = I18n.getString("voyager.inv.cash.posfunding", "Position Funding");
		
		queryTypeList = new ReadOnlyComboBox(SwingMoneyView.singleInstance);
		queryTypeList.setModel(new DefaultComboBoxModel<String>(queryType));
		queryTypeList.recalcEditorComponentPrefferedSize();
		
		UiUtil.setDialogFormComponentBorder(dateRangeList);
		UiUtil.setDialogFormComponentBorder(queryTypeList);
		
        // set the delay for display of tooltips
        ToolTipManager.sharedInstance().setInitialDelay(10);
	}
	

	
	/**
	 * Expects a table with NAME, TYPE and one numeric column per timeSeries label, as
	 * generateTableData writes it, with timeSeries already holding the matching entries.
	 */
	public void initVoyagerTable(Table dataTable) {
		
		// Later calls tear down the previous build: actions, visual groups, the old x-axis display
		// and the two table-specific controls; without this, actions and controls from the old
		// table would remain next to the new ones.
		if ( !initialized ) {
			setLayout(new java.awt.BorderLayout());
			setSize(720,500);
		
		} else {
			//cleanup
			m_vis.cancel("layout");
			m_vis.cancel("animate");
			m_vis.removeAction("xaxis");
			m_vis.removeAction("yaxis");
			m_vis.removeAction("layout");
			m_vis.removeAction("color");
			m_vis.removeAction("hover");
			
	        // Clears all visual groups so the groups below can be added again under the same
	        // names.
	        m_vis.reset();

	        removeAll();
	        removeControlListener(tooltipControl);
	        removeControlListener(hoverControl);
		}

	    // initialize the visualization
	    
	    // --------------------------------------------------------------------
	    // set up the axis layouts
	    
	    Schema axisSchema = PrefuseLib.getAxisLabelSchema();
	    // Axis labels are not interactive, so hover and tooltip controls ignore them.
	    axisSchema.setDefault(VisualItem.INTERACTIVE, false);
	    axisSchema.setInterpolatedDefault(VisualItem.STROKECOLOR, 
	    		ColorLib.color(ColorUtil.POSTIT_BLUE));
	    axisSchema.setInterpolatedDefault(VisualItem.TEXTCOLOR, 
	    		ColorLib.hex("#666666"));
	    m_vis.addTable(xaxis, axisSchema);
	    m_vis.addTable(yaxis, axisSchema);
	    
	    // --------------------------------------------------------------------
	    // set up the visual data groups

	    Schema dataSchema = PrefuseLib.getVisualItemSchema();
	    dataSchema.addInterpolatedColumn(POLYGON, float[].class);
	    VisualTable table2 = m_vis.addTable(data, dataTable, dataSchema);

	    Schema labelSchema = PrefuseLib.getVisualItemSchema();
	    labelSchema.setDefault(VisualItem.INTERACTIVE, false);
	    labelSchema.setDefault(VisualItem.VISIBLE, false);
	    // Adds one label decorator per data item, rendered from its NAME and hidden at first.
	    m_vis.addDecorators(labels, data, null, labelSchema);
	   
	    // --------------------------------------------------------------------
	    // create search and filter support
	    
	    searchType = new ListQueryBinding(table2, "TYPE");
	    searchName = new SearchQueryBinding(table2, "NAME");
	    
	    AndPredicate filter = new AndPredicate(searchType.getPredicate(),
            searchName.getPredicate());
	    
	    // --------------------------------------------------------------------
	    // set up the renderers
	    
	    DefaultRendererFactory rf = new DefaultRendererFactory();
	    // use the area renderer
	    rf.add("INGROUP('data')", new PolygonRenderer(2));
	    rf.add("INGROUP('labels')", new LabelRenderer("NAME"));
	    // draw axis tick marks
	    rf.add("INGROUP('xaxis')", new AxisRenderer(0, 7));
	    rf.add("INGROUP('yaxis')", new AxisRenderer(1, 3));
	    m_vis.setRendererFactory(rf);

	    // --------------------------------------------------------------------
	    // register the actions
	    
	    // listener to update the layout when the filter changes
	    UpdateListener lstnr = new UpdateListener() {
	    	// On each filter change, tooltips are cleared and any running layout or animation is
	    	// stopped, then the layout is run again after 100 ms.
	    	public void update(Object src) {
	    		
	    		UiUtil.clearToolTips();
	    		
	    		m_vis.cancel("layout");
	    		m_vis.cancel("animate");
	            m_vis.runAfter("layout", 100);
	        }
	    };
	    filter.addExpressionListener(lstnr);
	    
	    // color actions
	    Action color = new VoyagerColorFunctionBySecurityType(
	    		data, TimeSeriesSQLHolder.getLabels(timeSeries));
	    // The same color action also runs in the hover list and at the end of the layout list, so
	    // fill colors are reapplied on hover and after every filter change.
	    m_vis.putAction("color", color);
	    
	    ActionList hover = new ActionList();
	    hover.add(color);
	    hover.add(new RepaintAction());
	    m_vis.putAction("hover", hover);
	    
	    // ------------
	    // layout
	    StackedAreaChart  stack = 
	        new StackedAreaChart(data, POLYGON, 
	                                TimeSeriesSQLHolder.getLabels(timeSeries), 1.5);
	    // Items the filter hides are collapsed by this layout while the stack lays out the visible
	    // ones; both share stackBounds.
	    Layout collapsed = 
	        new CollapsedStackLayout(data, POLYGON);
	    stack.setLayoutBounds(stackBounds);
	    collapsed.setLayoutBounds(stackBounds);
	    
	    // axis x
	    ObjectRangeModel monthModel = new ObjectRangeModel(TimeSeriesSQLHolder.getLabels(timeSeries));
	    AxisLabelLayout x_axis = new AxisLabelLayout(xaxis, 0, 
	            monthModel, xaxisBounds);
	    m_vis.putAction(xaxis, x_axis);
	    
	    // axis y
	    AxisLabelLayout y_axis = new AxisLabelLayout(yaxis, 1, 
	    		stack.getRangeModel(), yaxisBounds);
	    
	    // data layout
	    ActionList layout = new ActionList();
	    layout.add(new VisibilityFilter(data, filter));
	    layout.add(collapsed);
	    layout.add(stack);
	    layout.add(y_axis);
	    layout.add(color);
	    m_vis.putAction("layout", layout);
	    
	    // animate layout changes
	    ActionList animate = new ActionList(1400);
	    animate.setPacingFunction(new SlowInSlowOutPacer());
	    animate.add(new AxisLabelAnimator(yaxis));
	    animate.add(new ArrayAnimator(data, POLYGON));
	    animate.add(new ColorAnimator(data, VisualItem.FILLCOLOR));
	    animate.add(new VoyagerUtils.LabelAction(labels,POLYGON));
	    animate.add(new QualityControlAnimator());
	    animate.add(new RepaintAction());
	    m_vis.putAction("animate", animate);
	    m_vis.alwaysRunAfter("layout", "animate");

	    // --------------------------------------------------------------------
	    // set up the display
	    
	    setPredicate("NOT INGROUP('xaxis')");
	    // draw decorator labels above the data items
	    setItemSorter(new ItemSorter() {
	        @Override
			public int score(VisualItem item) {
	            // Adding 1<<29 to the score puts decorator labels after the data polygons in draw
	            // order, so they appear on top.
	            int score = item instanceof DecoratorItem ? 1<<29 : 0;
	            return super.score(item) + score;
	        }
	    });
	    // Both controls are kept in fields so the next rebuild can remove them.
	    addControlListener(tooltipControl = new VoyagerUtils.TooltipControl(
	    		data, TimeSeriesSQLHolder.getLabels(timeSeries), false));
	    addControlListener(hoverControl = new HoverActionControl("hover"));
	    
	    // --------------------------------------------------------------------
	    // create the x-axis component, and add to the display
	    Display xd = new Display(m_vis,"INGROUP('xaxis')");
	    xd.setFocusable(false);
	    xd.setSize(720,20);
	    this.add(xd, BorderLayout.SOUTH);

	    // --------------------------------------------------------------------
	    // set up a component listener to adjust layout on resize
	    if ( !initialized ) {
		    // Registered once; it runs the actions by name, so after a rebuild it drives the newly
		    // registered xaxis and layout actions.
		    addComponentListener(new ComponentAdapter() {
		        @Override
				public void componentResized(ComponentEvent e) {
		            int w = InvestmentsCompositionVoyager.this.getWidth();
		            int h = InvestmentsCompositionVoyager.this.getHeight();
		            stackBounds.setRect(10,0,w-60,h-20);
		            xaxisBounds.setRect(10,0,w-60,5);
		            yaxisBounds.setRect(0,0,w,h-20);
		            m_vis.run("xaxis");
		            m_vis.run("layout");
		        }
		    });
	    }

	    // --------------------------------------------------------------------
	    // run the pipeline
	    
	    m_vis.run("color");
	    m_vis.run("xaxis");
	    m_vis.run("layout");
	    
	    initialized = true;
	 }
	
	/**
	 * initVoyagerTable must have run before this, since the search box is built from
	 * getSearchName().
	 */
	public JPanel createVoyagerPanel() {

		voyagerPanel.setLayout(new JideBoxLayout(voyagerPanel, JideBoxLayout.Y_AXIS, 2));		
		
		fillVoyagerPanel(true);		
		
		return voyagerPanel;
	}
	
	/**
	 * A reload replaces the query bindings, so the panel is refilled with controls bound to the
	 * new table and the dialog is packed to its new size.
	 */
	public void updateVoyagerPanel() {

		voyagerPanel.removeAll();

		fillVoyagerPanel(false);		

		parent.pack();
		
	}
	
	/**
	 * With firstRun false, only the controls tied to the current bindings are rebuilt; listeners
	 * on the persistent components are not added again.
	 */
	public void fillVoyagerPanel(boolean firstRun) {
	       
		//search Field initialized
		searchBox = getSearchName().createSearchPanel();
		searchBox.setLabelText(I18n.getString("button.name", "Name"));
		searchBox.setShowResultCount(true);
		searchBox.setShowCancel(true);
		searchBox.setShowBorder(true);
		UiUtil.setJSearchPanelOpaque(searchBox);

		if ( firstRun ) {
		    // Clicking a band puts its NAME in the search box, narrowing the chart to that name;
		    // it reads the searchBox field, so after a rebuild it targets the newest box.
		    addControlListener(new ControlAdapter() {
		        @Override
				public void itemClicked(VisualItem item, MouseEvent evt) {
		            searchBox.setQuery(item.getString("NAME"));
		        }
		    });
		}
		//------------------------------
		
		//SearchComboBox with Labels is initialized
		ListQueryBinding dynQuery = getSearchType();
		// Replaces the first entry of the binding's list model with the localized "Show All" text.
		dynQuery.getListModel().removeElementAt(0);
		dynQuery.getListModel().insertElementAt(I18n.getString("voyager.showall", "Show All"), 0);
		
		typeGroup = new ReadOnlyComboBox(SwingMoneyView.singleInstance);
		typeGroup.setModel(dynQuery.getListModel());
		//init after this setModel
		typeGroup.setSelectedIndex(0);
			
		//------------------------------
		//Data Ranges init
		if ( firstRun ) {
			dateRangeList.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					// Reloads with the grouping currently chosen in queryTypeList.
					if("comboBoxChanged".equalsIgnoreCase(e.getActionCommand())) {
						
				        DateRangesList cb = (DateRangesList)e.getSource();
				        Object newItem = cb.getSelectedItem();
				        
				        reloadVoyagerDataTable(queryTypeList.getSelectedIndex(), (DateRange)newItem, timeSeries);
				        
			        }
					
				}
			
			});
		}
		//------------------------------
		
		//------------------------------
		//queryType init		
		if ( firstRun ) {
			queryTypeList.addItemListener(new ItemListener() {
				
				@Override
				public void itemStateChanged(ItemEvent e) {
					
					// Item listeners also fire DESELECTED for the previous item; only the SELECTED
					// event reloads, so each change reloads once.
					if(e.getStateChange() == ItemEvent.SELECTED) {
						
						reloadVoyagerDataTable(
								queryTypeList.getSelectedIndex(),
								(DateRange)dateRangeList.getSelectedItem(), 
								timeSeries);
						
					}
					
				}
				
			});
		}
		//------------------------------
		       
		//Search / Group-By boxes panel
		Box box = UILib.getBox(new JComponent[]
		    {searchBox, typeGroup, dateRangeList, queryTypeList}, true, 10, 50, 10);
		
		// The chart takes the varying space; the rigid areas are fixed 10-pixel gaps around the
		// control box.
		voyagerPanel.add(this, "vary");	    
		voyagerPanel.add(Box.createRigidArea(new Dimension(1, 10)), "fix");	    
		voyagerPanel.add(box, "flexible");	    
		voyagerPanel.add(Box.createRigidArea(new Dimension(1, 10)), "fix");	    
		
	}	
	
	/**
	 * Builds the first data with grouping 0 (security name) over all dates; if reading fails, an
	 * error is shown and null is returned.
	 */
	public Table createVoyagerDataTable(MoneyView moneyView) {

		Table voyagerTable = null;
		
        try {
        	InputStream autos = generateTableData(moneyView, 0, DateRange.ALL, timeSeries);
        	
        	voyagerTable = csvTableReader.readTable(autos);
            
	    } catch (DataIOException e) {
			
			ExceptionDialog.showException(e);
		}

		return voyagerTable;
	}

	/**
	 * Regenerates the CSV, rebuilds the chart and refills the panel; on a read failure the error
	 * is shown and the old chart is left as it was.
	 */
	public void reloadVoyagerDataTable(int queryType, DateRange dateRange, 
			Vector<TimeSeriesSQLHolder> timeSeries) {
		
		Table voyagerTable = null;
		
        try {
        	InputStream autos = generateTableData(SwingMoneyView.singleInstance, 
        			queryType, dateRange, timeSeries);
        	
        	voyagerTable = csvTableReader.readTable(autos);
        	
        	initVoyagerTable(voyagerTable);
        	updateVoyagerPanel();
            
	    } catch (DataIOException e) {
			
			ExceptionDialog.showException(e);
		}
		
	}
	
	public SearchQueryBinding getSearchName() {
		return searchName;
	}

	public ListQueryBinding getSearchType() {
		return searchType;
	}

	public void setSearchType(ListQueryBinding searchType) {
		this.searchType = searchType;
	}
	

	@Override
	public JToolTip createToolTip() {
		
		return new MultilineToolTip();
	}
	
	// ------------------------------------------------------------------------
	
	/**
	 * Procedure to generate time series data source
	 */
	protected InputStream generateTableData(MoneyView moneyView,
			int queryType,
			DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries) {

		// Fills the supplied vector with the date points for dateRange; the header and the
		// per-position values below follow its order.
		SQLUtil.convertToTimeSeries(moneyView,
				dateRange, "", "",
				timeSeries);
		
		String[] labels = TimeSeriesSQLHolder.getLabels(timeSeries);
		
		StringBuffer sb = new StringBuffer();
		
		// For labels L1 and L2 the header becomes "NAME,TYPE,L1,L2".
		sb.append("NAME,").append("TYPE");
		for (String label : labels) {
			sb.append(",");
			sb.append(label);
		}
		sb.append("\n");

		boolean investmentDataPresent = false;
		
		//one CSV row per position
		for (AccountValueModel avm :
				CachedAccounts.getInstance(moneyView).getCachedData()) {
		        	
           // Accounts without portfolios add no rows; any account with a non-empty portfolio list
           // sets the flag, even if none of its positions produce rows.
           if (avm.getPortfolios() != null &&
        		   avm.getPortfolios().size() > 0 ) {
			   
			   investmentDataPresent = true;
			   
			   for (PortfolioValueModel portfolio : 
				   avm.getPortfolios()) {
				  
				   if ( portfolio==null ||
						portfolio.getPositions() == null )
					  continue;
				  
			       for (PositionValueModel position : portfolio.getPositions()) {
			
			          // The first column is the grouping key, which names the band and is what the
			          // search box matches; with queryType 1 it is the security category text.
			          // Commas are replaced by spaces so the value stays one CSV field, e.g. "A,B"
			          // becomes "A B".
			          switch ( queryType ) {
						  case 0 : {
							  //security name
					          sb.append(StringUtils.replace(
					        		  position.getSecurity().getName(), ",", " "));
							  break;
						  }	
						  case 1 : {
							  //security type
					          sb.append(StringUtils.replace(
					        		  position.getSecurity().getCategory().getText(), ",", " "));
							  break;
						  }	
						  case 2 : {
							  //position type
					          sb.append(StringUtils.replace(
					        		  position.getPositionType().getText(), ",", " "));
							  break;
						  }
						  case 3 : {
							  //position funding source
					          sb.append(StringUtils.replace(
					        		  position.getFundingSource().getText(), ",", " "));
							  break;
						  }
						  default :
							  break;
			          }
			          
			          // TYPE is always the security category, whatever the grouping, so colors and
			          // the type filter stay by category.
			          sb.append(",");
			          sb.append(StringUtils.replace(
		        		  position.getSecurity().getCategory().getText(), ",", " "));
			          
			          for (TimeSeriesSQLHolder ts :timeSeries) {

			        	  sb.append(",");
			        	  // Units held at each date point, rounded to three decimals; 12.34567
			        	  // becomes 12.346.
			        	  sb.append(MathUtil.fastRoundDouble(position
				        		.getPositionUnitsByDate(ts.getPrimary()), 3));
			        	  
			          }
			          
			          sb.append("\n");
			          
				}
				  
			  }
			   
		  }
			
	    }
	    
	    // With no investment data at all, a single placeholder row named "-" with zero values is
	    // written.
	    if (!investmentDataPresent) {
	    	
			sb.append("-,-");
	
			for (String label : labels) {
				sb.append(",");
				sb.append(0);
			}

	    }
	    
		return new ByteArrayInputStream(sb.toString().getBytes());
	}
}
