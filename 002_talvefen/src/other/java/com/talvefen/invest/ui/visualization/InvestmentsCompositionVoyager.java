/*
 * Builds a prefuse stacked area chart of how investment position units are made up over time.
 * generateTableData turns the cached accounts' positions into CSV text: a NAME grouping column, a
 * TYPE category column, and one units column per time-series label. createVoyagerDataTable and
 * reloadVoyagerDataTable parse that text into a Table, and initVoyagerTable builds the visual
 * groups, renderers, filter, layout and animation on the shared Visualization. initVoyagerTable
 * must run before createVoyagerPanel, because the panel reads the search bindings it creates. The
 * timeSeries vector is shared state: it is passed to SQLUtil.convertToTimeSeries while the data is
 * generated, and its labels are read again when the chart columns and axis are built.
 */
package com.talvefen.invest.ui.visualization;

import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.components.visualization.VoyagerUtils;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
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

public class InvestmentsCompositionVoyager extends Display {
	
	/**
	 * Starts at DateRange.ALL; once the first panel fill adds its listener, each new selection
	 * reloads the chart for that range.
	 */
	DateRangesList dateRangeList;
	/**
	 * The selected index picks the position attribute written to the NAME column, so the order of
	 * queryType must match the switch cases in generateTableData.
	 */
	ReadOnlyComboBox queryTypeList;	
	JSearchPanel searchBox;
	/**
	 * Recreated on every panel fill over the list model of the current type binding.
	 */
	ReadOnlyComboBox typeGroup;
	JPanel voyagerPanel;
	/**
	 * False until the first initVoyagerTable call finishes; it decides between first-time setup
	 * and teardown of the old chart, and whether the resize listener is added.
	 */
	boolean initialized = false;
	// the tooltip and hover controls of the current table, removed again on a rebuild
	VoyagerUtils.TooltipControl tooltipControl;
	HoverActionControl hoverControl;
    /**
     * Column holding each series' float[] polygon, which the stack layout fills and the array
     * animator interpolates.
     */
    String POLYGON = "_polygon";
	String[] queryType = new String[4];
	/**
	 * Refilled for each data generation; its labels name both the CSV value columns and the x-axis
	 * ticks, so both must come from the same fill.
	 */
	Vector<TimeSeriesSQLHolder> timeSeries = new Vector<TimeSeriesSQLHolder>();
	
    /**
     * Reused for every load; it takes the CSV header line as column names.
     */
    CSVTableReader csvTableReader = new CSVTableReader();
    
    private static final String data = "data";
    private static final String labels = "labels";
    private static final String xaxis = "xaxis";
    private static final String yaxis = "yaxis";

    /**
     * Both bindings are recreated on each initVoyagerTable call, so the getters return the ones
     * bound to the current data table.
     */
    private ListQueryBinding searchType;
    private SearchQueryBinding searchName;
    
    /**
     * The layouts keep these rectangles, and the resize listener changes them in place with
     * setRect instead of replacing them, so the next layout run picks up the new size.
     */
    final Rectangle2D stackBounds = new Rectangle2D.Double(10,0,660,480);
    final Rectangle2D xaxisBounds = new Rectangle2D.Double(10,0,660,5);
    final Rectangle2D yaxisBounds = new Rectangle2D.Double(0,0,720,480);
    
    JDialog parent;
	
	public InvestmentsCompositionVoyager(JDialog parent){
		super(new Visualization());
		this.parent = parent;
		dateRangeList = new DateRangesList(); 	
		dateRangeList.setSelectedItem(DateRange.ALL);   		
		// Raises the prefuse logger threshold so only severe messages are logged.
		Logger logger = Logger.getLogger("prefuse");
		logger.setLevel(Level.SEVERE);
		voyagerPanel = new JPanel();
		// Index order is 0 security name, 1 security type, 2 position type, 3 funding source,
		// matching the generateTableData switch.
		queryType[0] = I18n.getString("voyager.inv.cash.security","Security Name");
		queryType[1] = I18n.getString("voyager.inv.cash.sectype","Security Type");
		queryType[2] = I18n.getString("voyager.inv.cash.postype","Position Type");
		queryType[3] = I18n.getString("voyager.inv.cash.posfunding","Position Funding");
		queryTypeList = new ReadOnlyComboBox();	
		queryTypeList.setModel(new DefaultComboBoxModel<String>(queryType));
		queryTypeList.recalcEditorComponentPrefferedSize();
    	UiUtil.setDialogFormComponentBorder(dateRangeList);
    	UiUtil.setDialogFormComponentBorder(queryTypeList);	    
    	
    	// make tooltips show up faster
        ToolTipManager.sharedInstance().setInitialDelay(10);  
	}

	/**
	 * Any earlier state is torn down first, so the method can be called again with a freshly
	 * loaded table, as reloadVoyagerDataTable does.
	 */
	public void initVoyagerTable(Table dataTable){	    
	    if ( !initialized ){
	    	setLayout(new BorderLayout());
	    	setSize(720, 500);
	    } else {
	    	// tear down the previous visualization before rebuilding it
	    	m_vis.cancel("layout");
	    	m_vis.cancel("animate");
	    	m_vis.removeAction(xaxis);
	    	m_vis.removeAction(yaxis);
	    	m_vis.removeAction("layout");
	    	m_vis.removeAction("color");
	    	m_vis.removeAction("hover");
	    	// Clearing the groups lets the data, label and axis tables be added again under the
	    	// same names.
	    	m_vis.reset();
	    	removeAll();
	    	// Without these removals, every rebuild would stack one more tooltip and hover control
	    	// on the display.
	    	removeControlListener(tooltipControl);
	    	removeControlListener(hoverControl);
	    }

	    // --------------------------------------------------------------------
	    // set up the visualized labels

	    // set up the label schema
	    Schema axisSchema = PrefuseLib.getAxisLabelSchema();
	    axisSchema.setDefault(VisualItem.INTERACTIVE, false);
	    axisSchema.setInterpolatedDefault(VisualItem.STROKECOLOR,
	                                      ColorLib.color(ColorUtil.POSTIT_BLUE));
	    axisSchema.setInterpolatedDefault(VisualItem.TEXTCOLOR, 
	                                      ColorLib.hex("#666666"));

	    // the visual table for our labels
	    m_vis.addTable(xaxis, axisSchema);
	    m_vis.addTable(yaxis, axisSchema);

	    // --------------------------------------------------------------------
	    // load the data and set up the visualization
	    
	    // set up visual algorithms
	    Schema dataSchema = PrefuseLib.getVisualItemSchema();
	    // Declared as interpolated so each polygon keeps start and end values that the
	    // ArrayAnimator can blend between.
	    dataSchema.addInterpolatedColumn(POLYGON, float[].class);
	    
	    VisualTable dataVisualTable = m_vis.addTable(data, dataTable, dataSchema);
	    
	    // decorators to make sure labels are added to the visualization
	    Schema labelSchema = PrefuseLib.getVisualItemSchema();
	    labelSchema.setDefault(VisualItem.INTERACTIVE, false);
	    labelSchema.setDefault(VisualItem.VISIBLE, false);
	    // Adds one hidden, non-interactive label item per data item, rendered with its NAME.
	    m_vis.addDecorators(labels, data, null, labelSchema);

	    // filter on type and name
	    searchType = new ListQueryBinding(dataVisualTable, "TYPE");
	    searchName = new SearchQueryBinding(dataVisualTable, "NAME");
	    // An item stays visible only when it matches both the selected TYPE and the typed name
	    // search.
	    AndPredicate filter = new AndPredicate(searchType.getPredicate(), searchName.getPredicate());
	    	    	    
	    // set up renderers and  renderer factory  
	    DefaultRendererFactory rf = new DefaultRendererFactory();
	    rf.add("INGROUP('data')", new PolygonRenderer(2));
	    rf.add("INGROUP('labels')", new LabelRenderer("NAME"));    
	    rf.add("INGROUP('xaxis')", new AxisRenderer(0, 7));
	    rf.add("INGROUP('yaxis')", new AxisRenderer(1, 3));
	    m_vis.setRendererFactory(rf);
	    
	    // attach listener
	    UpdateListener lstnr = new UpdateListener() {
	        // On any change to either filter, running passes are cancelled and layout is restarted
	        // after 100 ms, so quick successive edits end in a single fresh run.
	        public void update(Object src) {
	        	UiUtil.clearToolTips();
	            m_vis.cancel("layout");
	            m_vis.cancel("animate");
	            m_vis.runAfter("layout", 100);
	        }        
	    };
	    filter.addExpressionListener(lstnr);

	    // --------------------------------------------------------------------
	    // color settings
	    
	    // construct our color map
	    Action color = new VoyagerColorFunctionBySecurityType(data,TimeSeriesSQLHolder.getLabels(timeSeries));
	    // Kept under its own key so it can be run once on its own before the first layout.
	    m_vis.putAction("color", color);

	    // fix selected focus colors for  items
	    ActionList hover = new ActionList();
	    hover.add(color);
	    hover.add(new RepaintAction());
	    m_vis.putAction("hover", hover);
	    
	    
        // --------------------------------------------------------------------        
        // perform layout
	    
	    // construct the main layout for our time series data
	    StackedAreaChart stack = new StackedAreaChart(data, POLYGON, 
	                                       TimeSeriesSQLHolder.getLabels(timeSeries), 1.5);
	    // Runs before the stack layout in the action list.
	    Layout collapsed = new CollapsedStackLayout(data, POLYGON);
	    stack.setLayoutBounds(stackBounds);
	    collapsed.setLayoutBounds(stackBounds);
	    
	    // construct the x-axis layout
	    ObjectRangeModel monthModel = new ObjectRangeModel(TimeSeriesSQLHolder.getLabels(timeSeries));
	    AxisLabelLayout x_axis = new AxisLabelLayout(xaxis, 0, monthModel, xaxisBounds);
	    m_vis.putAction(xaxis, x_axis);
	    
	    // construct the y-axis layout
	    AxisLabelLayout y_axis = new AxisLabelLayout(yaxis, 1,
	            stack.getRangeModel(), yaxisBounds);

	    
	    
	    // construct the complete chart layout
	    ActionList layout = new ActionList();
	    // Comes first so the collapsed and stack layouts act on the visibility this filter sets.
	    layout.add(new VisibilityFilter(data, filter));
	    layout.add(collapsed);
	    layout.add(stack);
	    layout.add(y_axis);
	    layout.add(color);
	    m_vis.putAction("layout", layout);
	        
	    // define an animator for smooth transitions
	    ActionList animate = new ActionList(1400);
	    animate.setPacingFunction(new SlowInSlowOutPacer());
	    animate.add(new AxisLabelAnimator(yaxis));
	    animate.add(new ArrayAnimator(data, POLYGON));
	    animate.add(new ColorAnimator(data, VisualItem.FILLCOLOR));
	    animate.add(new VoyagerUtils.LabelAction(labels, POLYGON));
	    animate.add(new QualityControlAnimator());
	    animate.add(new RepaintAction());
	    m_vis.putAction("animate", animate);
	    // Every layout run, including the filter-triggered ones, is followed by the 1400 ms
	    // animation.
	    m_vis.alwaysRunAfter("layout", "animate");

	    // --------------------------------------------------------------------
	    // add the actions to connect to the display as prefuse components

	    setPredicate("NOT INGROUP('" + xaxis + "')");
	    setItemSorter(new ItemSorter() {
	        public int score(VisualItem item) {
	            // Decorator labels get a score offset of 1<<29, which puts them after the polygons
	            // in render order, so they are painted on top.
	            int score = item instanceof DecoratorItem ? 1<<29 : 0;
	            return score + super.score(item);
	        }
	    });
	    // The references are kept so the next rebuild can remove exactly these two controls.
	    addControlListener(tooltipControl = new VoyagerUtils.TooltipControl(data, TimeSeriesSQLHolder.getLabels(timeSeries),false));
	    addControlListener(hoverControl = new HoverActionControl("hover")); 
	    
	    // create x-axis display
	    Display xd = new Display(m_vis, "INGROUP('"+xaxis+"')");
	    xd.setFocusable(false);
	    xd.setSize(720,20);
	    add(xd, BorderLayout.SOUTH);
	    
	    if ( !initialized ){	    	
		    // Added only once because this display object lives on across rebuilds; it works
		    // through the shared bounds rectangles, so it stays valid for later layouts.
		    addComponentListener(new ComponentAdapter() {
		    	public void componentResized(ComponentEvent e) {
		    	    //Get the new width and height
		    	      int w = getWidth();
		    	      int h = getHeight();
	
		    	      // update all the layout bounds
		    	      stackBounds.setRect(10,0,w-60,h-20);
		    	      xaxisBounds.setRect(10,0,w-60,5);
		    	      yaxisBounds.setRect(0,0,w,h-20);
	
		    	      m_vis.run(xaxis);
		    	      m_vis.run("layout");
	            }
	        });
	    } 

	   	// Colors are assigned once up front; then the axis and the full layout run, and the layout
	   	// run triggers the animation.
	   	m_vis.run("color"); 
        m_vis.run(xaxis);
        m_vis.run("layout"); 
        
        initialized = true;	    
	  }
	
	/**
	 * Must follow initVoyagerTable, because fillVoyagerPanel uses the bindings created there.
	 */
	public JPanel createVoyagerPanel(){

        voyagerPanel.setLayout(new JideBoxLayout(voyagerPanel, JideBoxLayout.Y_AXIS,2));
        fillVoyagerPanel(true);

        return voyagerPanel;
    }
	
	public void updateVoyagerPanel(){
		// Clears the old controls and refills the panel with widgets bound to the new bindings,
		// then repacks the parent dialog to fit them.
		voyagerPanel.removeAll();
		fillVoyagerPanel(false);
		parent.pack();
	}
	
	/**
	 * The firstRun flag keeps the listeners on this display and the two combo boxes from being
	 * added again on every refill, since those objects outlive a rebuild.
	 */
	public void fillVoyagerPanel(boolean firstRun)
	{ 
		// A new search panel is made each time because searchName is replaced whenever the chart
		// is rebuilt.
		searchBox = getSearchName().createSearchPanel();
        searchBox.setLabelText(I18n.getString("button.name","Name"));
        searchBox.setShowResultCount(true);
        searchBox.setShowCancel(true);
        searchBox.setShowBorder(true);
        
        if ( firstRun )
        {
	        addControlListener(new ControlAdapter() 
			  {
			        public void itemClicked(VisualItem item, MouseEvent evt) 
			        {
			        	// Clicking a series puts its NAME into the search box, which filters the
			        	// chart down to matching names.
			        	searchBox.setQuery(item.getString("NAME"));
			        }
			  });
        }

        ListQueryBinding dynQuery = getSearchType();
        // The entry at index 0 is swapped for the localized Show All text and selected below.
        dynQuery.getListModel().removeElementAt(0);
        dynQuery.getListModel().insertElementAt(I18n.getString("voyager.showall","Show All"),0);
        typeGroup = new ReadOnlyComboBox();
        typeGroup.setModel(dynQuery.getListModel());
        typeGroup.setSelectedIndex(0);
        
        if ( firstRun )
        {
			dateRangeList.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only combo selection changes trigger a reload.
					if ( "comboBoxChanged".equalsIgnoreCase(e.getActionCommand()) ){
						DateRangesList cb = (DateRangesList)e.getSource();
						Object newItem = cb.getSelectedItem();

						// Keeps the current grouping and applies the newly chosen date range.
						reloadVoyagerDataTable(queryTypeList.getSelectedIndex(),(DateRange)newItem,timeSeries);
					}
				}
			});	
        }
        
        if ( firstRun )
        {
        	queryTypeList.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {	
					// A selection change also fires a DESELECTED event for the old item; acting
					// only on SELECTED reloads once per change.
					if ( e.getStateChange() == ItemEvent.SELECTED ) {
						reloadVoyagerDataTable(queryTypeList.getSelectedIndex(),(DateRange)dateRangeList.getSelectedItem(),timeSeries);
					}				
				}
			});
        }

        Box box = UILib.getBox(new JComponent[]{searchBox,typeGroup,dateRangeList,queryTypeList}, true, 10, 50, 10);
        // The chart takes the flexible space, and the control row and spacer keep their sizes.
        voyagerPanel.add(this, JideBoxLayout.VARY);
        voyagerPanel.add(box, JideBoxLayout.FLEXIBLE);
        voyagerPanel.add(Box.createRigidArea(new Dimension(1, 10)), JideBoxLayout.FIX);

        voyagerPanel.setBackground(Color.WHITE);
        searchBox.setBackground(Color.WHITE);
        UILib.setColor(typeGroup, Color.WHITE, Color.black);
		
	}
	
	/**
	 * Always loads grouping 0 (security name) over DateRange.ALL; if reading fails it shows the
	 * exception and returns null.
	 */
	public Table createVoyagerDataTable(){
		Table voyagerTable = null;
		try {
				InputStream is = generateTableData(0,DateRange.ALL,timeSeries);
				voyagerTable = csvTableReader.readTable(is);
        } catch ( DataIOException e ){
            ExceptionDialog.showException(e);
        }
        return voyagerTable;
	}
	
	/**
	 * The queryType parameter shadows the field of the same name. When the CSV cannot be read, the
	 * dialog is shown and both the rebuild and the panel refill are skipped.
	 */
	public void reloadVoyagerDataTable(int queryType,DateRange dateRange,Vector<TimeSeriesSQLHolder> timeSeries)
	{
		Table voyagerTable = null;
		try {
				InputStream is = generateTableData(queryType,dateRange,timeSeries);
				voyagerTable = csvTableReader.readTable(is);
				initVoyagerTable(voyagerTable); 
				updateVoyagerPanel(); 
			} catch ( DataIOException e ){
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

    /**
     * Lets tooltips on this display show text over several lines.
     */
    public JToolTip createToolTip() {
    	return new MultilineToolTip();        
    }
    
    /**
     * Returns the data as CSV bytes: a header NAME,TYPE followed by one column per label (for
     * example NAME,TYPE,Jan,Feb), then one row per position.
     */
    protected InputStream generateTableData(int queryType,DateRange dateRange,Vector<TimeSeriesSQLHolder> timeSeries)
    {
    	SQLUtil.convertToTimeSeries(dateRange, "", "", timeSeries);
    	   	
    	String[] labels = TimeSeriesSQLHolder.getLabels(timeSeries);	
    	    			    			    		
		StringBuffer sb = new StringBuffer();
		
		sb.append("NAME,").append("TYPE");
					    		
		// lets add headers first
		for (String label: labels) {
			sb.append(",");
			sb.append(label);
		}
		sb.append("\n");
				
		// Set as soon as any account has a non-empty portfolio list, even if those portfolios hold
		// no positions.
		boolean investmentDataPresent = false;
		for ( AccountValueModel avm : CachedAccounts.getInstance().getCachedData()){ // Iterate through all accounts	
			if ( avm.getPortfolios() != null && avm.getPortfolios().size()>0 ){
				investmentDataPresent = true;
				for ( PortfolioValueModel portfolio : avm.getPortfolios() ){
					for ( PositionValueModel position : portfolio.getPositions() ){
						switch ( queryType ) {
							case 0: {
								// Commas inside names are replaced with spaces because a comma
								// would otherwise split the CSV column.
								sb.append(StringUtils.replace(position.getSecurity().getName(),",", " "));
								break;
							}
							case 1: {
								sb.append(StringUtils.replace(position.getSecurity().getCategory().getText(),",", " "));
								break;
							}
						    case 2: {
						    	sb.append(StringUtils.replace(position.getPositionType().getText(),",", " "));
								break;
							}
						    case 3: {
						    	sb.append(StringUtils.replace(position.getFundingSource().getText(),",", " "));
								break;
							}						    
						}					
						sb.append(",");
						// TYPE is always the security category, whatever the grouping, so the type
						// filter works the same in every view.
						sb.append(StringUtils.replace(position.getSecurity().getCategory().getText(),",", " "));
						
						for (TimeSeriesSQLHolder ts : timeSeries) {
							sb.append(",");
							// One value per time-series entry, in the same order as the header
							// labels: the position's units at that entry's primary date, passed
							// through fastRoundDouble with 3 digits.
							sb.append(MathUtil.fastRoundDouble(position.getPositionUnitsByDate(ts.getPrimary()),3));
						}
						sb.append("\n");								
					}			
				}
			}
		}
		
		// if investments data is not yet present just create a single dummy record with zero values.
		if ( !investmentDataPresent)
		{
			// With two labels this single row reads -,-,0,0, so the reader still gets a table with
			// the expected columns.
			sb.append("-,-");
			for (String label: labels) {
				sb.append(",");
				sb.append(0);
			}
		}		
		// Encoded with the platform default charset.
		return new ByteArrayInputStream(sb.toString().getBytes());
    }


}
