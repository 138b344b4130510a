/*
 * Shows each recurring memorized transaction as a repeating activity in a month calendar, and lets
 * the user edit, enter, skip, delete or drag a series from that calendar. createPanel registers
 * the activity shape and its static paint and visibility overrides, fills the shared
 * ActivityDepository from the memorized object cache, and then builds and wires the date area. Bus
 * events keep the calendar current: change events add, remove or rebuild single activities, and
 * browser events move the visible month. Each activity stores the memorized id as a property, and
 * resolveMemorizedObjectFromActivity uses it to find the data behind a view. Changes made from the
 * calendar are written back through one shared DAO.
 */
package com.talvefen.mymoney.ui.panel;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jidesoft.swing.JideBorderLayout;
import com.jidesoft.swing.JidePopupMenu;
import com.solterio.ashape.Visibility;
import com.solterio.ashape.interaction.InteractionEvent;
import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.ashape.interaction.OverrideFilter;
import com.solterio.ashape.shapes.AShape;
import com.solterio.ashape.shapes.DrawAShape;
import com.solterio.ashape.shapes.FillAShape;
import com.solterio.beans.ActivityAShapeBean;
import com.solterio.beans.CategoryTreeBean;
import com.solterio.beans.DateAreaBean;
import com.solterio.beans.DateHeaderBean;
import com.solterio.calendar.activity.Activity;
import com.solterio.calendar.activity.ActivityDepository;
import com.solterio.calendar.activity.ActivityInteractor;
import com.solterio.calendar.activity.ActivityList;
import com.solterio.calendar.activity.DefaultActivity;
import com.solterio.calendar.activity.recurrence.CompositeRecurrence;
import com.solterio.calendar.activity.recurrence.RecurrenceRule;
import com.solterio.calendar.activity.view.ActivityView;
import com.solterio.calendar.category.Categorizable;
import com.solterio.calendar.category.Category;
import com.solterio.calendar.category.CategoryDepository;
import com.solterio.calendar.datearea.ActivityMoveEvent;
import com.solterio.calendar.datearea.ActivityMoveListener;
import com.solterio.calendar.decorators.DateRangeDecorator;
import com.solterio.calendar.header.CellDecorationRow;
import com.solterio.calendar.layout.ActivityLayout;
import com.solterio.calendar.layout.FlexGridLayout;
import com.solterio.calendar.layout.TimeBoundsLayout;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.BoundaryRounder;
import com.solterio.util.dates.DateChangeEvent;
import com.solterio.util.dates.DateChangeListener;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.DateUtil;
import com.solterio.util.dates.DefaultDateStringProvider;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.MutableDateRange;
import com.solterio.util.dates.TimeSpan;
import com.solterio.util.filter.Filter;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.repetition.DefaultRepetition;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.panel.GraphitePanel;
import com.talvefen.mymoney.components.panel.HeaderPanel;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.event.CalendarBrowserEvent;
import com.talvefen.mymoney.shared.event.CalendarSeriesSelectionEvent;
import com.talvefen.mymoney.shared.event.MemorizedObjectChangeEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.manager.CalendarManager;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.MigCalendarUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Implements the EventBus subscriber interface; createPanel subscribes it to two event types, and
 * onEvent(Object) routes each event to its typed overload.
 */
public class MigCalendarPreviewPanel extends HeaderPanel implements EventSubscriber
  {
  protected JPanel southPanel;
  protected JPanel eastPanel;
  protected JPanel westPanel;
  protected JPanel northPanel;
  
  protected JPanel contentPanel;
  protected JPanel headerPanel;
  
  /**
   * initComponents creates the header and the date area, and configureActivitiesView creates the
   * activity shape, so all three are null until createPanel has run those steps.
   */
  protected DateHeaderBean monthDateHeader;
  protected DateAreaBean monthDateArea;
  protected ActivityAShapeBean activityMonthAShape;

  /**
   * addActivity gives this layout context to every activity, and initComponents passes the same
   * string to the TimeBoundsLayout, so the layout and the activities share a context.
   */
  private final String calendarLayoutContext = "flexgrid";
  /**
   * Paint context of the activity shape; initComponents sets the date area's activity paint
   * context with the same literal "week", so the two must change together.
   */
  private final String activityPaintContext = "week";

  /**
   * The drag handler and skipMemorizedTransaction share this DAO; each loads it with
   * setMemorizedObject and only then calls persist, and that order must be kept.
   */
  private final MemorizedObjectDAO memorizedObjectDAO;
  
  public MigCalendarPreviewPanel( MoneyView moneyView )
    {
    super( new JideBorderLayout( 0, 0 ), moneyView );
    setName( "CalendarPreviewPanel" );

    memorizedObjectDAO = new MemorizedObjectDAO( moneyView );
    }
  
  @Override
  public Component createPanel()
    {
    contentPanel = new GraphitePanel( new BorderLayout( 0, 0 ) );
    contentPanel.setOpaque( true );
    contentPanel.setBorder( LineBorder.createBlackLineBorder() );

    headerPanel = (JPanel)createHeaderPanel( null );
    add( headerPanel, BorderLayout.NORTH );
    add( contentPanel, BorderLayout.CENTER );

    UiUtil.registerRunningComponent( "CalendarPreviewPanel", this );
    
    // subscribeStrongly makes the bus hold a strong reference, so the panel keeps receiving both
    // event types until it is unsubscribed.
    EventBus.subscribeStrongly( CalendarBrowserEvent.class, this );
    EventBus.subscribeStrongly( MemorizedObjectChangeEvent.class, this );
    
    // Order matters: the overrides are registered and the depository is filled before
    // initComponents builds the date area, and configureComponents must come after initComponents
    // because it dereferences monthDateArea.
    configureActivitiesView( );
    
    rebuildActivities( );
    
    initComponents();
    configureComponents();

    return this;
    }
  
  public JPanel getContentPanel()
    {
    return contentPanel;
    }
  
  public JPanel getHeaderPanel()
    {
    return headerPanel;
    }
  
  private void configureComponents()
    {
    // Hides an activity when any of its categories has a CHECK_SELECTED_KEY property that is not
    // true. Activities that are not Categorizable, that have no category IDs, or whose IDs
    // CategoryDepository does not know stay visible. For example, an activity in the withdrawal
    // category disappears once that category's check property is cleared.
    monthDateArea.getDateArea().setActivityViewFilter( new Filter()
    {
    public boolean accept( Object o )
      {
      if( o instanceof Categorizable )
        {
        Object[] catIDs = ( (Categorizable)o ).getCategoryIDs( );
        if( catIDs != null )
          {
          for( int c = 0; c < catIDs.length; c++ )
            {
            Category cat = CategoryDepository.getCategory( catIDs[c] );
            // One unchecked category is enough to reject, so the loop returns at the first one it
            // finds.
            if( cat != null && !MigUtil.isTrue( cat.getProperty( CategoryTreeBean.CHECK_SELECTED_KEY ) ) )
              return false;
            }
          }
        }
      return true;
      }
    public String getName( )
      {
      return "CatCheckedFilter";
      }
    } );
    
    // Turns activity state changes into series selection events on the bus. The new value must be
    // an Integer. A value of 0 publishes with argument 1; a value of 7 publishes with argument 0,
    // but only while state 2 is also set on the activity. An activity with no memorized object
    // behind it publishes nothing.
    monthDateArea.getDateArea().getStateHandler().addStateListener( new PropertyChangeListener()
    {
    public void propertyChange( PropertyChangeEvent evt )
      {
      if( evt != null && evt.getSource() instanceof DefaultActivity && evt.getNewValue() != null)
        {
        DefaultActivity activity = (DefaultActivity)evt.getSource();
        MemorizedObjectDomainModel memorized = resolveMemorizedObjectFromActivity(activity);
        if(memorized != null)
          {
          if(((Integer)evt.getNewValue()).intValue() == 0)
            {
            EventBus.publish(new CalendarSeriesSelectionEvent(memorized, 1 ));
            }
          else if(((Integer)evt.getNewValue()).intValue() == 7 && activity.getStates().isStateSet( 2 ) )
            {
            EventBus.publish(new CalendarSeriesSelectionEvent(memorized, 0 ));
            }
          }
        }
      }
    } );

    // Drag handler. The range the grid proposes is first reset to the activity's base range. The
    // start is shifted only when the drop target is not in the same unit (DateUtil.isInSame with
    // 44) as the old start, and in that case the new start is also written to the memorized object
    // and persisted.
    monthDateArea.getDateArea().addActivityMoveListener( new ActivityMoveListener()
    {
    public void activityMoved( ActivityMoveEvent e )
      {
      Activity act = e.getActivity( );
      if(act == null)
        return;
      
      ImmutableDateRange oldDR = act.getBaseDateRange( );
      MutableDateRange newDR = e.getNewRange( );
      newDR.setToRange( oldDR );

      // The hit point comes from the triggering event, which must be a MouseEvent. If no grid
      // range lies under the point, the range reset above stands.
      Rectangle hitPoint = new Rectangle( ( (MouseEvent)e.getEvent() ).getPoint( ) );
      MutableDateRange hitRange = monthDateArea.getDateArea().getDateGrid().getDateRangeForRect( hitPoint );
      if( hitRange == null)
        return;

      Calendar newStart = hitRange.getStart( );
      if( !DateUtil.isInSame( oldDR.getStart( ), newStart, 44 ) )
        {
        // move the series to the dropped day while keeping its original span
        int year = newStart.get( Calendar.YEAR );
        int day = newStart.get( Calendar.DAY_OF_YEAR );

        // The span is measured before the range is rebuilt and applied again afterwards, and only
        // the YEAR and DAY_OF_YEAR start fields come from the drop target. So a one-day occurrence
        // dropped three days later starts three days later and still spans one day.
        long spanMillis = oldDR.getMillisSpanned( true, false );
        newDR.setToRange( oldDR );
        newDR.setStartField( Calendar.YEAR, year );
        newDR.setStartField( Calendar.DAY_OF_YEAR, day );
        newDR.setMillisSpanned( spanMillis, true, false );

        MemorizedObjectDomainModel memorizedObject = resolveMemorizedObjectFromActivity( act );
        if(memorizedObject != null)
          {
          // The series start is taken from the drop target's start, not from the rebuilt newDR.
          memorizedObject.setSeriesStartPaymentDate( newStart.getTime() );
          memorizedObjectDAO.setMemorizedObject( memorizedObject );
          try
            {
            memorizedObjectDAO.persist( false );
            }
          catch( SQLException ex )
            {
            }
          }
        }
      }
    } );

    monthDateArea.addInteractionListener( new ActivityInteractionListener() );

    // A double click anywhere in the date area starts a new memorized transaction dated at the
    // start of the range under the pointer.
    monthDateArea.getDateArea().addMouseListener( new MouseAdapter()
    {
    @Override
    public void mouseClicked( MouseEvent e )
      {
      if( e.getClickCount() == 2 )
        {
        Point p = e.getPoint();
        MutableDateRange dr = monthDateArea.getDateArea().getDateRangeForPoint( p, false, true, true );
        // An ImmutableDateRange is built from the start millis alone, and only its start time is
        // passed on as the new transaction's date.
        ImmutableDateRange iDR = new ImmutableDateRange( dr.getStartMillis(), 44, 1, null, null );
        CalendarManager.addMemorizedTransaction( moneyView, iDR.getStart().getTime() );
        }
      }
    } );
    }
  
  /**
   * Clears every activity in the shared depository and then adds one for each cached memorized
   * object whose frequency state is above SINGLE's. One-off entries never appear, and addActivity
   * also skips SINGLE.
   */
  public void rebuildActivities( )
    {
    removeAllActivities();
    
    CachedMemorizedObjects cm = CachedMemorizedObjects.getInstance( moneyView );
    
    for(MemorizedObjectDomainModel memorized : cm.getCachedData())
      {
      if(memorized.getSeriesFrequency().getState() > DateFrequency.SINGLE.getState())
        addActivity(memorized);
      }
    }
  
  public void removeAllActivities( )
    {
    // The depository is a singleton, so this removes all of its activities, including any not
    // added here. A null list means there is nothing to remove.
    ActivityList alist = ActivityDepository.getInstance().getActivities();
    if( alist != null )
      {
      TimeSpan[] activities = alist.toArray();
      for( int i = 0; i < activities.length; i++ )
        ActivityDepository.getInstance().removeBrokedActivity( (Activity)activities[i] );
      }
    }

  /**
   * Builds one recurring activity from a memorized series and adds it to the shared depository. A
   * missing series start is first set to now on the memorized object itself. The activity spans a
   * single day at the series start, takes memorized.getId() as its id (removeActivity relies on
   * this), and carries the recurrence converted from the series frequency.
   */
  public void addActivity( MemorizedObjectDomainModel memorized )
    {
    if(memorized != null && memorized.getSeriesFrequency() != DateFrequency.SINGLE)
      {
      if(memorized.getSeriesStartPaymentDate() == null)
        {
        memorized.setSeriesStartPaymentDate( new Date() );
        }

      Activity act = new DefaultActivity( MigCalendarUtil.createSingleDayRange( memorized.getSeriesStartPaymentDate().getTime() ).getImmutable(), memorized.getId() );
      CompositeRecurrence cr = MigCalendarUtil.convertToRFC2445RecurrenceRule(memorized.getSeriesFrequency());
      // For a finite series, the repetition count of the first including rule is set to the
      // remaining payment count; for example, 4 remaining payments give a count of 4.
      if(memorized.isSeriesFinite())
        ((RecurrenceRule)cr.getIncludingRecurrencies().get( 0 )).setRepetitionCount( memorized.getSeriesRemainingPayments() );
      act.setRecurrence( cr );
      
      // If no transaction is found for the memorized object id, nothing is added, though a start
      // date defaulted above stays set on the object.
      TransactionValueModel tvm = SearchDAO.fastTransactionSearch( moneyView, memorized.getMemorizedObjectId() );
      if(tvm == null)
        return;
      AccountValueModel avm = LedgerEntry.resolveLeftEntryAccount( moneyView, tvm );
      
      try
        {
        // These properties link the activity back to its data. resolveMemorizedObjectFromActivity
        // reads memorizedIdProperty, findActivityByMemorizedObject reads transactionIdProperty,
        // and the auto_entry_icon override reads AutoEntryIconProperty. A vetoed change is ignored
        // and the activity is still added.
        act.setProperty( MigCalendarUtil.memorizedIdProperty, memorized.getId(), false );
        act.setProperty( MigCalendarUtil.accountIdProperty, avm.getId(), false );
        act.setProperty( MigCalendarUtil.transactionIdProperty, tvm.getId(), false );
        act.setProperty( MigCalendarUtil.AutoEntryIconProperty, memorized.isAutoEntry(), false );
        }
      catch( PropertyVetoException e )
        {
        }
      
      // Exactly one category is assigned: transfers first (direct, or split from the left entry),
      // then withdrawal for a negative amount, otherwise deposit, so a zero amount counts as a
      // deposit. The category value is the memorized id narrowed by Long.intValue, which keeps
      // only its low 32 bits.
      if( DoubleEntryHelper.isTransferTransaction( tvm ) || DoubleEntryHelper.isLeftEntrySplitTransfer( moneyView, tvm ) )
        act.addCategoryID( MigCalendarUtil.CALENDARS_TRANSFERS_CATEGORY_ID, new Long(memorized.getId()).intValue() );
      else
        if( tvm.getAmount() < 0.0 )
          act.addCategoryID( MigCalendarUtil.CALENDARS_WITHDRAWAL_CATEGORY_ID, new Long(memorized.getId()).intValue() );
        else
          act.addCategoryID( MigCalendarUtil.CALENDARS_DEPOSIT_CATEGORY_ID, new Long(memorized.getId()).intValue() );
      
      String amount;
      // When the Use$InRegister option is set, the amount is formatted with two decimals in the
      // account's locale through LocalizedDataFormatter; otherwise it is only rounded to two
      // digits for that locale.
      if( moneyView.getEnvironment().getBooleanProperty( "Use$InRegister" ) == true )
        amount = LocalizedDataFormatter.format( Double.valueOf( tvm.getAmount() ), 2, avm.getAccountLocale(), moneyView );
      else
        amount = MathUtil.roundDouble2Digits( new Double(tvm.getAmount()), avm.getAccountLocale() );
        
      // Summary and description fill the "$summary$" and "$description$" templates set in
      // configureActivitiesView. The description is the amount line, followed by the account name
      // and the frequency's string form in brackets, separated by a colon.
      act.setSummary( memorized.getName() );
      act.setDescription( new StringBuffer().append( amount )
                                            .append( "\n" )
                                            .append( "[" )
                                            .append( avm.getName() )
                                            .append( ":" )
                                            .append( memorized.getSeriesFrequency() )
                                            .append( "]" )
                                            .toString() );

      act.setLayoutContext( calendarLayoutContext );
      // The activity is registered under this panel's class; the removal paths look it up again
      // through its id.
      ActivityDepository.getInstance().addBrokedActivity( act, MigCalendarPreviewPanel.class, 3 );
      }
    }
  
  /**
   * Finds the activity by memorized.getId(), the id set in addActivity, and returns the
   * depository's removal result, or false when there is no such activity. The memorized object
   * must not be null.
   */
  public boolean removeActivity( MemorizedObjectDomainModel memorized )
    {
    Activity act = ActivityDepository.getInstance().getActivity( memorized.getId() );
    if( act != null )  
      return ActivityDepository.getInstance().removeBrokedActivity( act );
    return false;
    }
  
  /**
  * Configures activities and activity shape to be later displayed 
  * in dateArea
  */
  private void configureActivitiesView( )
    {
    // Shape names get the "month_" prefix set below, and the override keys further down start with
    // the same prefix, so the two must stay in step.
    activityMonthAShape = new ActivityAShapeBean();
    activityMonthAShape.setMouseOverSummaryUnderline( 1 );
    activityMonthAShape.setCornerRadius( 12 );
    activityMonthAShape.setPaintContext( activityPaintContext );
    activityMonthAShape.setResizeHandles( 0 );
    activityMonthAShape.setShapeNamePrefix( "month_" );
    // The title and text templates read the activity's summary and description, which addActivity
    // fills.
    activityMonthAShape.setTitleTemplate( "$summary$" );
    activityMonthAShape.setTextTemplate( "$description$" );
    activityMonthAShape.setTitleAlignX( new AtStart( 5 ) );
    activityMonthAShape.setTitleAlignY( new AtStart( 0 ) );
    activityMonthAShape.setTitleFont( SystemFontEnum.TABLE_REGULAR.getFont() );
    activityMonthAShape.setTitleForeground( new Color( ColorUtil.RGB_GRAY32 ) );
    activityMonthAShape.setTitlePlaceRect( new AbsRect( new AtStart( 5 ), new AtStart( 0 ), new AtEnd( 2 ), new AtEnd( 0 ), null, null, null ) );
    activityMonthAShape.setTextFont( SystemFontEnum.DATEPANEL_TIME.getFont() );
    activityMonthAShape.setTextForeground( new Color( ColorUtil.RGB_GRAY27 ) );
    activityMonthAShape.setTextPlaceRect( new AbsRect( new AtStart( 8 ), new AtStart( 12 ), new AtEnd( 2 ), new AtEnd( 0 ), null, null, null ) );
    MigCalendarUtil.configureSelectedActivityChanges( "" );
    MigCalendarUtil.configureSelectedActivityChanges( "top_" );
    // The recurrence shape is named auto_entry_icon so the visibility override below can target
    // it.
    AShape autoEntryIcon = MigCalendarUtil.createRecurrenceShape();
    autoEntryIcon.setName( "auto_entry_icon" );
    activityMonthAShape.addSubShape( autoEntryIcon );

    // The overrides are registered statically on ActivityInteractor, so they apply to any activity
    // view whose shapes carry these names. A selected activity gets its default background passed
    // through GfxUtil.alphaColor with 235.
    ActivityInteractor.setStaticOverride( "month_defaultBackground", AShape.A_PAINT, new OverrideFilter()
    {
    public Object getOverride( Object subject, Object defaultObject )
      {
      if( MigCalendarUtil.isSelected( (ActivityView)subject ) )
        defaultObject = GfxUtil.alphaColor( (Color)defaultObject, 235 );
      return defaultObject;
      }
    } );
    
    // Title and main text are black at rest and white while the activity is being interacted with
    // or is selected. The subject must be an ActivityView.
    ActivityInteractor.setStaticOverride( "month_defaultTitleText", AShape.A_PAINT, new OverrideFilter()
    {
    public Object getOverride( Object subject, Object defaultObject )
      {
      return ( !MigCalendarUtil.isInteracting( (ActivityView)subject ) && !MigCalendarUtil.isSelected( (ActivityView)subject ) ) ? Color.BLACK : Color.WHITE;
      }
    } );

    ActivityInteractor.setStaticOverride( "month_defaultMainText", AShape.A_PAINT, new OverrideFilter()
    {
    public Object getOverride( Object subject, Object defaultObject )
      {
      return ( !MigCalendarUtil.isInteracting( (ActivityView)subject ) && !MigCalendarUtil.isSelected( (ActivityView)subject ) ) ? Color.BLACK : Color.WHITE;
      }
    } );

    // Main text is always visible, whatever its default visibility.
    ActivityInteractor.setStaticOverride( "month_defaultMainText", AShape.A_VISIBILITY, new OverrideFilter()
    {
    public Object getOverride( Object subject, Object defaultObject )
      {
      return Visibility.TRUE;
      }
    } );
    
    // The identity test matches when the property was stored by autoboxing a primitive true, since
    // autoboxing yields the canonical Boolean.TRUE. Any other value, including null, hides the
    // icon.
    ActivityInteractor.setStaticOverride( "auto_entry_icon" , AShape.A_VISIBILITY, new OverrideFilter()
    {
    public Object getOverride( Object subject, Object defaultObject )
      {
      Activity activity = ( (ActivityView)subject ).getModel();
      
      if( activity.getProperty( MigCalendarUtil.AutoEntryIconProperty ) == Boolean.TRUE )
        return Visibility.TRUE;
      
      return Visibility.FALSE;
      }
    } );
    }
  
  public static void createRecurrenceShape( Shape shape )
    {
    PlaceRect r = new AbsRect( new AtEnd( -13 ), new AtStart( 2 ), new AtEnd( -4 ), new AtStart( 11 ) );
    DrawAShape circle = new DrawAShape( "recur_circle", new Ellipse2D.Float( 0, 0, 1, 1 ), r, Color.WHITE, new BasicStroke(1), 3 );

    final int unit = 100;

    Polygon polyUp = new Polygon();
    polyUp.addPoint( 0, 0 );
    polyUp.addPoint( unit, -(int)(unit * Math.sqrt( 2 )) );
    polyUp.addPoint( 2 * unit, 0 );

    r = new AbsRect( new AtFraction( -0.2f ), new AtFraction( 0.2f ), new AtFraction( 0.45f ), new AtFraction( 0.7f ) );
    FillAShape arrowUp = new FillAShape( "recur_arr_up", polyUp, r, Color.WHITE, 3 );

    Polygon polyDown = new Polygon();
    polyDown.addPoint( 0, -(int)(unit * Math.sqrt( 2 )) );
    polyDown.addPoint( unit, 0 );
    polyDown.addPoint( 2 * unit, -(int)(unit * Math.sqrt( 2 )) );

    r = new AbsRect( new AtFraction( 0.55f ), new AtFraction( 0.3f ), new AtFraction( 1.2f ), new AtFraction( 0.8f ) );
    FillAShape arrowDown = new FillAShape( "recur_arr_down", polyDown, r, Color.WHITE, 3 );

    circle.addSubShape( arrowUp );
    circle.addSubShape( arrowDown );
    }

    /**
     * Builds context menus for mouse interactions on activity views and ignores every other
     * interacted object or non-mouse source event. Each menu action turns the saved click point
     * into the date under it, so entering or skipping acts on the clicked occurrence rather than
     * on the series start.
     */
    private class ActivityInteractionListener implements InteractionListener
      {
      public void interactionOccured( InteractionEvent e )
        {
        Object o = e.getInteractor().getInteracted();
        if( !(o instanceof ActivityView && e.getSourceEvent() instanceof MouseEvent) )
          return;

        final ActivityView actView = (ActivityView)o;

        final Point p = ( (MouseEvent)e.getSourceEvent() ).getPoint();
        Object commandValue = e.getCommand().getValue();
        // "popupTriggger" opens the full menu with edit, enter, skip including, skip excluding and
        // delete, while "doubleClicked" opens a shorter one with edit and enter. Any other command
        // does nothing.
        if( "popupTriggger".equals( commandValue ))
          {
          JidePopupMenu pop = new JidePopupMenu();

          JMenuItem menuItem = new JMenuItem( I18n.getString("frame.navigator.calendar.editseries", "Edit TimeSeries"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png") );
          menuItem.addActionListener(new ActionListener()
            {
            @Override
            public void actionPerformed( ActionEvent e )
              {
              Activity act = ((ActivityView)o).getModel();
              editMemorizedObjectDomainModel( act );
              }
            });
          pop.add( menuItem );
  
          pop.addSeparator();
          
          menuItem = new JMenuItem( I18n.getString("frame.navigator.calendar.enter", "Enter into register"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/checkmark.png") );
          menuItem.addActionListener( new ActionListener()
            {
            @Override
            public void actionPerformed( ActionEvent e )
              {
              Activity act = ((ActivityView)o).getModel();
              // The date is looked up when the item is chosen, from the point saved at click time;
              // if no range lies there, the action does nothing.
              MutableDateRange dr = monthDateArea.getDateArea().getDateRangeForPoint( p, false, false, false );
              if(dr == null)
                return;
              enterMemorizedTransaction(act, dr.getStartTime( ) );
              }
            } );

          pop.add( menuItem );

          menuItem = new JMenuItem( I18n.getString("frame.navigator.calendar.skipincluding", "Skip this and prior occurences"), SystemUtil.isMacOs() ? MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png") : null );
          menuItem.addActionListener( new ActionListener()
            {
            @Override
            public void actionPerformed( ActionEvent e )
              {
              Activity act = ((ActivityView)o).getModel();
              MutableDateRange dr = monthDateArea.getDateArea().getDateRangeForPoint( p, false, false, false );
              if(dr == null)
                return;
              // Passing true skips the clicked occurrence as well as the earlier ones.
              skipMemorizedTransaction(act, dr.getStartTime( ), true );
              }
            } );

          pop.add( menuItem );

          menuItem = new JMenuItem( I18n.getString("frame.navigator.calendar.skipexcluding", "Skip prior occurences only"), SystemUtil.isMacOs() ? MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png") : null );
          menuItem.addActionListener( new ActionListener()
            {
            @Override
            public void actionPerformed( ActionEvent e )
              {
              Activity act = ((ActivityView)o).getModel();
              MutableDateRange dr = monthDateArea.getDateArea().getDateRangeForPoint( p, false, false, false );
              if(dr == null)
                return;
              // Passing false skips only the earlier occurrences and leaves the clicked one
              // pending.
              skipMemorizedTransaction(act, dr.getStartTime( ), false );
              }
            } );

          pop.add( menuItem );

          menuItem = new JMenuItem( I18n.getString("frame.navigator.calendar.deleteseries", "Delete TimeSeries"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png") );
          menuItem.addActionListener(new ActionListener()
            {
            @Override
            public void actionPerformed( ActionEvent e )
              {
              Activity act = ((ActivityView)o).getModel();
              deleteMemorizedObjectDomainModel( act );
              }
            });
          pop.add( menuItem );

          // The menu opens in the view's container at the click point.
          pop.show( actView.getContainer(), p.x, p.y );
          }
        else if( "doubleClicked".equals( commandValue ) )
          {
          JidePopupMenu pop = new JidePopupMenu();

          JMenuItem menuItem = new JMenuItem( I18n.getString("frame.navigator.calendar.editseries", "Edit TimeSeries"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png") );
          menuItem.addActionListener(new ActionListener()
            {
            @Override
            public void actionPerformed( ActionEvent e )
              {
              Activity act = ((ActivityView)o).getModel();
              editMemorizedObjectDomainModel( act );
              }
            });
          pop.add( menuItem );
  
          pop.addSeparator();
          
          menuItem = new JMenuItem( I18n.getString("frame.navigator.calendar.enter", "Enter into register"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/checkmark.png") );
          menuItem.addActionListener( new ActionListener()
            {
            @Override
            public void actionPerformed( ActionEvent e )
              {
              Activity act = ((ActivityView)o).getModel();
              MutableDateRange dr = monthDateArea.getDateArea().getDateRangeForPoint( p, false, false, false );
              if(dr == null)
                return;
              enterMemorizedTransaction(act, dr.getStartTime( ) );
              }
            } );
          
          pop.add( menuItem );
          
          pop.show( actView.getContainer(), p.x, p.y );
          }
        }
      }
    
    /**
     * Resolves the series through the activity's memorized id property and hands it to
     * CalendarManager for editing.
     */
    public void editMemorizedObjectDomainModel( Activity act )
      {
      MemorizedObjectDomainModel memorizedObject = resolveMemorizedObjectFromActivity(act);
      CalendarManager.editMemorizedTransaction( moneyView, memorizedObject );
      }
    
    /**
     * Enters the series' pending transaction. If the series start is earlier than the clicked
     * date, the user is asked whether to skip the earlier pending entries. Yes rolls the series to
     * the clicked date, leaving that occurrence pending, and then enters it; no or cancel enters
     * nothing. A series starting on the clicked day or later is entered without a prompt.
     */
    public void enterMemorizedTransaction( Activity act, Date enterDate )
      {
      MemorizedObjectDomainModel memorizedObject = resolveMemorizedObjectFromActivity(act);
      if(memorizedObject == null )
        return;
      
      if( com.talvefen.mymoney.shared.util.DateUtil.compareBusinessDate( memorizedObject.getSeriesStartPaymentDate(), enterDate ) < 0 )
        {
        int result = MessageBox.showConfirmYNCDialog( I18n.getFormattedString( "frame.navigator.calendar.skipconfirm", "The first occurence of this transaction is on:{0}\nWould you like to skip all prior pending transactions?", 
                                                                               com.talvefen.mymoney.shared.util.DateUtil.convertToSQLString( memorizedObject.getSeriesStartPaymentDate() ) ), moneyView );
        if( result == JOptionPane.YES_OPTION )
          skipMemorizedTransaction( act, enterDate, false );      
        else
          return;
        }
      CalendarManager.enterMemorizedTransaction( moneyView, memorizedObject );
      }

    /**
     * Resolves the series in the same way and hands it to CalendarManager for deletion.
     */
    public void deleteMemorizedObjectDomainModel( Activity act )
      {
      MemorizedObjectDomainModel memorizedObject = resolveMemorizedObjectFromActivity(act);
      CalendarManager.deleteMemorizedTransaction( moneyView, memorizedObject );
      }
    
    /**
     * Rolls the series to skipToDate and, when including is set, one date further so that
     * occurrence is skipped too. It then stores the result through the shared DAO with
     * persist(true). Nothing happens when the activity has no memorized object.
     */
    public void skipMemorizedTransaction(Activity act, Date skipToDate, boolean including )
      {
      MemorizedObjectDomainModel memorizedObject = resolveMemorizedObjectFromActivity(act);
      if(memorizedObject != null )
        {
        memorizedObject.rollToDate( skipToDate );
        if( including )
          memorizedObject.rollToNextDate();
        memorizedObjectDAO.setMemorizedObject( memorizedObject );
        try
          {
          memorizedObjectDAO.persist( true );
          }
        catch( SQLException e )
          {
          }
        }
      }
    
    /**
     * Scans every activity in the shared depository and compares its transactionIdProperty with
     * the transaction's id. It returns true at the first match and false when nothing matches or
     * the list is null. The property must be the Long stored by addActivity, or the cast fails.
     */
    public boolean findActivityByMemorizedObject( TransactionValueModel tvm )
      {
      ActivityList alist = ActivityDepository.getInstance().getActivities( );
      if( alist != null )
        {
        TimeSpan[] activities = alist.toArray( );
        for( int i = 0; i < activities.length; i++ )
          {
          Activity existing = (Activity)activities[i];
          
          Long prop = (Long)existing.getProperty( MigCalendarUtil.transactionIdProperty );
          if( prop != null && prop.longValue() == tvm.getId()  )
            return true;
          }
        }
      
      return false;
      }
    
    /**
     * The memorizedIdProperty is the link from an activity to the memorized object cache. A null
     * activity, a missing property or the value -1 all return null, and a cache miss can too.
     */
    public MemorizedObjectDomainModel resolveMemorizedObjectFromActivity( Activity act )
      {
      if( act == null )
        return null;
      
      Long prop = (Long)act.getProperty( MigCalendarUtil.memorizedIdProperty );
      if( prop != null && prop.longValue() != -1 )
        {
        return CachedMemorizedObjects.getInstance( moneyView ).get( prop.longValue( ) );
        }
      
      return null;
    }

  /**
   * The bus delivers every event as an Object; this routes it by runtime type, and events of other
   * types are ignored.
   */
  public void onEvent(Object o)
    {
    if(o instanceof CalendarBrowserEvent)
      onEvent( (CalendarBrowserEvent)o );
    else if(o instanceof MemorizedObjectChangeEvent)
      onEvent( (MemorizedObjectChangeEvent)o );
    }

  /**
   * Code 3 adds the series' activity, 4 removes it, and 5 removes it and then adds it again from
   * the changed object. Other codes are ignored.
   */
  public void onEvent(MemorizedObjectChangeEvent memorizedChangeEvent)
    {
    if( memorizedChangeEvent.getEvent( ) == 3 )
      addActivity(memorizedChangeEvent.getMemorizedObject() );
    else if( memorizedChangeEvent.getEvent( ) == 4 )
      removeActivity( memorizedChangeEvent.getMemorizedObject() );
    else if( memorizedChangeEvent.getEvent( ) == 5 )
      {
      removeActivity( memorizedChangeEvent.getMemorizedObject() );
      addActivity( memorizedChangeEvent.getMemorizedObject() );
      }
    }
  
  /**
   * The browser's new range becomes both the visible range and the selection, and revalidate lays
   * the area out again.
   */
  public void onEvent(CalendarBrowserEvent evt)
    {
    monthDateArea.getDateArea( ).setVisibleDateRange( evt.getContent().getNewRange() );
    monthDateArea.getDateArea( ).setDateRangeSelection( evt.getContent().getNewRange(), 2, true );
    monthDateArea.revalidate();
    }
  
  /**
   * Builds and styles the date area and its header, installs the activity layout, shows and
   * selects the current month, marks today, and places the area inside four spacer panels in the
   * content panel.
   */
  private void initComponents()
    {
    southPanel = new JPanel();
    eastPanel = new JPanel();
    westPanel = new JPanel();
    northPanel = new JPanel();
    monthDateArea = new DateAreaBean();
    monthDateHeader = new DateHeaderBean();

    IAppWidgetFactory.makeIAppScrollPane( monthDateArea.getDateAreaScrollPane() );
    
    Color rgb_gray80 = new Color( ColorUtil.RGB_GRAY80 );
    AbsRect dayLabelRect = new AbsRect( new AtStart( 0F ), new AtStart( 2F ), new AtEnd( -3F ), new AtStart( 15F ), null, null, null );
    monthDateArea.setLabelFont( SystemFontEnum.TABLE_REGULAR.getFont() );
    
    FlexGridLayout flexGrid = new FlexGridLayout( new AtStart( 0f ), new AtStart( 1f ), true, true, 1, 
                                                null, 48, 1, 0, 
                                                new AbsRect( new AtStart( 0f ), new AtStart( 14f ), new AtEnd( 0f ), new AtEnd( 0f ), null, null, null ),
                                                new String[] { calendarLayoutContext } );
    // This is the only activity layout installed; its context array holds calendarLayoutContext,
    // the same context that addActivity gives each activity.
    TimeBoundsLayout overlappingLayout = new TimeBoundsLayout( new AtFraction( -0.1f ), new AtStart( 1f ), new AtEnd( 0f ), new AtStart( 0f ), new AtEnd( 0f ), 1, 
                                                               new AtFixed( 48f ), null, null, 
                                                               new String[] { calendarLayoutContext }, new BoundaryRounder( 44 ) );
    
    monthDateArea.setActivityLayouts( new ActivityLayout[] { overlappingLayout } );  
    
    // Two header rows: a month-and-year row using "MMMM yyyy" in bold 16-point SansSerif, and a
    // weekday-name row using "EEEE".
    monthDateHeader.setHeaderRows( new CellDecorationRow[] {
        new CellDecorationRow( 48, new DateFormatList( "MMMM yyyy", null ), new AtFixed( 25F ),
                               new AbsRect( new AtStart( 0f ), new AtStart( 0f ), new AtEnd( 0f ), new AtEnd( 0f ), null, null, null ),
                               (Paint[])null, new Paint[] { new Color( ColorUtil.RGB_GRAY32 ) }, null,
                               new Font[] { new Font( "SansSerif", Font.BOLD, 16 ) }, new Integer[] { null },
                               new AtFraction( 0.5f ), new AtFraction( 0.5f ) ),
        new CellDecorationRow( 44, new DateFormatList( "EEEE", null ), new AtFixed( 21F ),
                               new AbsRect( new AtStart( 0f ), new AtStart( 0f ), new AtEnd( 0f ), new AtEnd( 0f ), null, null, null ),
                               (Paint[])null, new Paint[] { new Color( ColorUtil.RGB_GRAY46 ) }, new DefaultRepetition( 0, 1, null, null ),
                               new Font[] { SystemFontEnum.TABLE_GROUPING.getFont() }, null,
                               new AtFraction( 0.5f ), new AtFraction( 0.5f ) ) } );
    monthDateHeader.setBackgroundPaint( Color.white );
    monthDateHeader.setTextAntiAlias( 5 );

    monthDateArea.setActivityPaintContext( "week" );
    monthDateArea.setNorthDateHeader( monthDateHeader );
    
    monthDateArea.setDesignTimeHelp( false );
    monthDateArea.setVerticalGridLinePaintEven( rgb_gray80 );
    monthDateArea.setVerticalGridLinePaintOdd( rgb_gray80 );
    monthDateArea.setHorizontalGridLinePaintEven( rgb_gray80 );
    monthDateArea.setHorizontalGridLinePaintOdd( rgb_gray80 );
    monthDateArea.setHorizontalGridLineShowFirst( true );
    // Each day cell is labeled with its day of month, using format "d", aligned at x fraction 1
    // and at the top within dayLabelRect.
    monthDateArea.setLabelAlignX( new AtFraction( 1f ) );
    monthDateArea.setLabelAlignY( new AtStart( 0f ) );
    monthDateArea.setLabelAntiAlias( 5 );
    monthDateArea.setLabelDateFormat( "d" );
    monthDateArea.setLabelFirstDateFormat( "d" );
    monthDateArea.setLabelFont( SystemFontEnum.TABLE_REGULAR.getFont() );
    monthDateArea.setLabelForeground( new Color( ColorUtil.RGB_GRAY18 ) );
    monthDateArea.setLabelPlaceRect( dayLabelRect );
    monthDateArea.setSelectionType( 1 );
    monthDateArea.addDateChangeListener( new DateChangeListener()
    {
    public void dateRangeChanged( DateChangeEvent evt )
      {
      monthDateAreaDateRangeChanged( evt );
      }
    } );
    monthDateArea.setOccupiedRoundToRangeType( 44 );
    monthDateArea.setSelectionBoundaryType( 44 );
    monthDateArea.setSelectionPaint( ColorUtil.brighter( ColorUtil.ONENOTE_COLOR_YELLOW, 80D ) );
    monthDateArea.setSelectionMousePressedPaint( ColorUtil.brighter( ColorUtil.ONENOTE_COLOR_YELLOW, 60D ) );
    monthDateArea.setDividerPaint( ColorUtil.ONENOTE_COLOR_BLUE );
    // Both the selection and the visible range start at the current month from MigCalendarUtil.
    monthDateArea.getDateArea().setDateRangeSelection( MigCalendarUtil.getCurrentMonthRange().getImmutable(), 2, true );
    monthDateArea.getDateArea().setVisibleDateRange( MigCalendarUtil.getCurrentMonthRange() );
    
    monthDateArea.setSelectionMouseOverPaint( ColorUtil.brighter( ColorUtil.ONENOTE_COLOR_YELLOW, 60D ) );
    
    // highlights today's cell
    DateRangeDecorator drd = new DateRangeDecorator( monthDateArea.getDateArea(), 100,  MigCalendarUtil.createSingleDayRange( new Date().getTime() ).getImmutable(), ColorUtil.brighter( ColorUtil.ONENOTE_COLOR_YELLOW, 40D ), 0, 100);
    // The decorator copies the area's label paint, anti-alias hint, font and place rect, so
    // today's label sits where a normal day label does but reads like "7 - Monday" under the "d -
    // EEEE" format.
    drd.setTextPaint( monthDateArea.getLabelForeground() );
    drd.setStrokePaint( Color.white );
    drd.setDateStringProvider( new DefaultDateStringProvider( new SimpleDateFormat( "d - EEEE" ) ) );
    drd.setTextAntiAliasHint( monthDateArea.getLabelAntiAlias() );
    drd.setFont( monthDateArea.getLabelFont() );
    drd.setTextPlaceRect( monthDateArea.getLabelPlaceRect() );
    monthDateArea.getDateArea().addDecorator( drd );

    monthDateArea.setBorder( LineBorder.createBlackLineBorder() );
    
    // The four side panels are transparent spacers; BorderLayout uses the preferred height of the
    // north and south panels and the preferred width of the east and west ones, giving a 10-pixel
    // margin around the date area.
    southPanel.setLayout( new BorderLayout( 0, 0 ) );
    southPanel.setPreferredSize( new Dimension( 10, 10 ) );
    southPanel.setOpaque( false );


    northPanel.setLayout( new BorderLayout( 0, 0 ) );
    northPanel.setPreferredSize( new Dimension( 10, 10 ) );
    northPanel.setOpaque( false );

    eastPanel.setLayout( new BorderLayout( 0, 0 ) );
    eastPanel.setPreferredSize( new Dimension( 10, 10 ) );
    eastPanel.setOpaque( false );

    westPanel.setLayout( new BorderLayout( 0, 0 ) );
    westPanel.setPreferredSize( new Dimension( 10, 10 ) );
    westPanel.setOpaque( false );

    getContentPanel().add( monthDateArea, BorderLayout.CENTER );
    getContentPanel().add( northPanel, BorderLayout.NORTH );
    getContentPanel().add( southPanel, BorderLayout.SOUTH );
    getContentPanel().add( eastPanel, BorderLayout.EAST );
    getContentPanel().add( westPanel, BorderLayout.WEST );
    }
  
  private void monthDateAreaDateRangeChanged( DateChangeEvent evt )
    {
    }
  }
