/*
 * Builds the calendar section of the navigator as two collapsible panes: a tools pane with a
 * category tree and action links, and a browser pane with a year spinner above a small month-grid
 * date area. getNavigatorPanels must call initComponents first, because both pane builders
 * configure beans that initComponents creates. A date-range change of type 2 in the date area is
 * republished on the EventBus as a CalendarBrowserEvent. Action buttons listen for
 * CalendarSeriesSelectionEvent. The gated ones enable or disable themselves and store the selected
 * series in the navigator, and every button's action event reports that stored series as its
 * source.
 */
package com.talvefen.mymoney.ui.navigator;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.solterio.beans.CategoryTreeBean;
import com.solterio.beans.DateAreaBean;
import com.solterio.beans.DateGroupConnectorBean;
import com.solterio.beans.DateHeaderBean;
import com.solterio.beans.DateSpinnerBean;
import com.solterio.beans.GridDimensionLayoutBean;
import com.solterio.calendar.category.Category;
import com.solterio.calendar.category.CategoryDepository;
import com.solterio.calendar.header.CellDecorationRow;
import com.solterio.calendar.layout.ActivityLayout;
import com.solterio.calendar.layout.HideLayout;
import com.solterio.util.dates.DateChangeEvent;
import com.solterio.util.dates.DateChangeListener;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.RangeCount;
import com.solterio.util.gfx.ShapeGradientPaint;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.SizeSpec;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.repetition.DefaultRepetition;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.event.CalendarBrowserEvent;
import com.talvefen.mymoney.shared.event.CalendarSeriesSelectionEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.MigCalendarUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 *  Integrates the com.mig-Calendar package into the MyMoney app
 *
 */

@SuppressWarnings("serial")
public class CalendarNavigator extends Navigator
{

	protected DateAreaBean overviewDateArea;
	protected DateHeaderBean overviewWeekdayHeader;
	protected DateHeaderBean overviewWeekNumberHeader;
	protected DateGroupConnectorBean yearConnector;
	protected DateSpinnerBean dateSpinnerBean;
	protected DateHeaderBean overviewMonthHeader;
	protected GridDimensionLayoutBean overviewVerticalLayout;
	protected CategoryTreeBean categoryTree;
	/**
	 * Series chosen through the last CalendarSeriesSelectionEvent handled by a gated button; null
	 * before any selection and after a selection event with state 1. CalendarActivityButton's
	 * action events return this value as their source.
	 */
	MemorizedObjectDomainModel currentlySelectedMemorizedObject;

	public CalendarNavigator(MoneyView view)
	{
		super(view);
		setRibbonImage(4);

		setName("CalendarNavigator");
		// Registers this instance under the same name given to setName.
		UiUtil.registerRunningComponent("CalendarNavigator", this);
	}

	@Override
	public Vector<CollapsiblePane> getNavigatorPanels()
	{
		// Every call creates new beans and overwrites the fields, so panes built by an earlier
		// call keep their own beans while the fields point at the new ones.
		initComponents();
		Vector<CollapsiblePane> v = new Vector<CollapsiblePane>();
		v.add(createCalendarToolsPane());
		v.add(createOverviewDateAreaBrowser());
		return v;
	}

	private void initComponents()
	{
		yearConnector = new DateGroupConnectorBean();

		overviewDateArea = new DateAreaBean()
		{
			@Override
			public Dimension getPreferredSize()
			{
				// Fixed preferred size of 320 by 400, whatever the content, so the browser pane
				// has a stable height inside the navigator.
				return new Dimension(320, 400);
			}
		};
		// Restyles the date area's own scroll pane with the mac-widgets factory, in place; the
		// bean itself is still what gets added to the layout.
		IAppWidgetFactory.makeIAppScrollPane(overviewDateArea.getDateAreaScrollPane());

		dateSpinnerBean = new DateSpinnerBean();

		overviewWeekdayHeader = new DateHeaderBean();

		overviewWeekNumberHeader = new DateHeaderBean();

		overviewVerticalLayout = new GridDimensionLayoutBean();

		overviewMonthHeader = new DateHeaderBean();

		categoryTree = new CategoryTreeBean();
	}

	protected CollapsiblePane createCalendarToolsPane()
	{
		CollapsiblePane rootPane = new CollapsiblePane(I18n.getString("frame.navigator.calendarrecurring", "Recurring Transactions"));
		rootPane.setTitleIcon(MIconsFactory.getImageIcon("resources/icons/appicons/48x48/bills.png"));

		JPanel content = new JPanel();
		content.setOpaque(false);
		// Vertical box layout with a 2-pixel gap between children.
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));

		// Besides building the tree, this registers the calendar categories globally through
		// setupCategories.
		content.add(createCategoryTree());
		content.add(UiUtil.createRigidArea());
		CollapsiblePane navLinksPane = createSubCollpasiblePane(I18n.getString("navigator.tools.calendar", "Calendar Tools"));
		// action ids with bit 0x80 set only become enabled once a series is selected
		navLinksPane.add(new CalendarActivityButton(I18n.getString("frame.navigator.calendar.addseries", "New Bill or Deposit"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_add.png"),
				new ActionEvent(this, 123, null)));
		navLinksPane.add(new CalendarActivityButton(I18n.getString("frame.navigator.calendar.editseries", "Edit TimeSeries"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_edit.png"),
				new ActionEvent(this, 248, null)));
		navLinksPane.add(new CalendarActivityButton(I18n.getString("frame.navigator.calendar.enter", "Enter into register"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/checkmark.png"),
				new ActionEvent(this, 249, null)));
		navLinksPane.add(new CalendarActivityButton(I18n.getString("frame.navigator.calendar.deleteseries", "Delete TimeSeries"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"),
				new ActionEvent(this, 250, null)));
		content.add(navLinksPane, BorderLayout.CENTER);

		content.setBorder(createContentBorder());

		rootPane.setContentPane(content);
		rootPane.setEmphasized(true);

		return rootPane;
	}

	protected CollapsiblePane createOverviewDateAreaBrowser()
	{
		CollapsiblePane pane = new CollapsiblePane(I18n.getString("frame.navigator.calendarbrowser", "Calendar Browser"));

		pane.setTitleIcon(MIconsFactory.getImageIcon("resources/icons/appicons/48x48/calendar.png"));
		pane.setEmphasized(true);
		JPanel content = new JPanel(new BorderLayout(2, 2));
		content.setOpaque(false);
		overviewDateArea.setLicenseKey(Money.getMigCalendarLicenseKey());

		// Only one activity layout is given, a HideLayout.
		overviewDateArea.setActivityLayouts(new ActivityLayout[]
		{ new HideLayout(null, new RangeCount(1, 45), new String[]
				{ "Hide" }) });
		// Fixed row height of 17, the same value used as the weekday header row height, so the
		// header and grid rows line up.
		overviewVerticalLayout.setRowSizeNormal(new SizeSpec(new AtFixed(17), null, null));

		overviewDateArea.setNorthDateHeader(this.overviewWeekdayHeader);
		overviewDateArea.setWestDateHeader(this.overviewMonthHeader);
		overviewDateArea.setEastDateHeader(this.overviewWeekNumberHeader);
		overviewDateArea.setSecondaryDimensionLayout(this.overviewVerticalLayout);
		overviewDateArea.setDesignTimeHelp(false);
		overviewDateArea.setDividerPaint(ColorUtil.ONENOTE_COLOR_BLUE);
		overviewDateArea.setHorizontalGridLinePaintEven(Color.white);
		overviewDateArea.setHorizontalGridLinePaintOdd(Color.white);
		overviewDateArea.setLabelAntiAlias(5);
		overviewDateArea.setLabelDateFormat("d");
		overviewDateArea.setLabelFont(SystemFontEnum.TABLE_REGULAR.getFont());
		overviewDateArea.setLabelForeground(ColorUtil.MigCalendarDateGrey);
		overviewDateArea.setLabelNowForeground(Color.red);
		overviewDateArea.setLabelNowBackground(ColorUtil.ONENOTE_COLOR_YELLOW);
		// The day label area spans the whole cell, with all offsets at 0.
		overviewDateArea.setLabelPlaceRect(new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtEnd(0), null, null, null));
		// Unlike the label, the occupied marker is drawn inside the cell, inset by the start and
		// end offsets given here.
		overviewDateArea.setOccupiedPlaceRect(new AbsRect(new AtStart(6f), new AtEnd(-2f), new AtEnd(-6f), new AtEnd(-1f), null, null, null));
		overviewDateArea.setOccupiedRoundToRangeType(Integer.valueOf(44));
		overviewDateArea.setSelectionBoundaryType(42);
		// The three selection states share one yellow, brightened by 80, 60 and 40, giving
		// mouse-over, pressed and selected three distinct shades.
		overviewDateArea.setSelectionMouseOverPaint(ColorUtil.brighter(ColorUtil.ONENOTE_COLOR_YELLOW, 80D));
		overviewDateArea.setSelectionMousePressedPaint(ColorUtil.brighter(ColorUtil.ONENOTE_COLOR_YELLOW, 60D));
		overviewDateArea.setSelectionPaint(ColorUtil.brighter(ColorUtil.ONENOTE_COLOR_YELLOW, 40D));
		overviewDateArea.setSelectionType(1);
		overviewDateArea.setVerticalGridLinePaintEven(Color.white);
		overviewDateArea.setVerticalGridLinePaintOdd(Color.white);
		// Hands every date change to overviewDateAreaDateRangeChanged, which filters by event
		// type.
		overviewDateArea.addDateChangeListener(new DateChangeListener()
		{
			public void dateRangeChanged(DateChangeEvent evt)
			{
				overviewDateAreaDateRangeChanged(evt);
			}
		});
		overviewDateArea.setBorder(BorderFactory.createLineBorder(ColorUtil.ONENOTE_COLOR_BLUE));
		dateSpinnerBean.setAlignment(11);
		dateSpinnerBean.setArrowColor(ColorUtil.MigCalendarDarkGrey);
		// Field 1 is Calendar.YEAR, matching the "yyyy" format, so each spinner step moves one
		// year.
		dateSpinnerBean.setCalendarField(1);
		dateSpinnerBean.setDateFormatString("yyyy");
		// The spinner drives the date area only through yearConnector, which is wired to the area
		// further down.
		dateSpinnerBean.setDateGroupConnector(yearConnector);
		dateSpinnerBean.setEditorBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));

		// Connects the year spinner to overviewDateArea; the expand count of 1 is passed through
		// to the connector as given.
		yearConnector.setBoundaryType(41);
		yearConnector.setConnectedDateArea(overviewDateArea);
		yearConnector.setExpandCount(1);

		// One header row: format "1E", height 17 and dark grey text. The two AtFraction(0.5)
		// values come last in the row.
		overviewWeekdayHeader.setHeaderRows(new CellDecorationRow[]
		{ new CellDecorationRow(44, new DateFormatList("1E", null), new AtFixed(17.0F), null, (Paint[]) null, new Paint[]
		{ ColorUtil.MigCalendarDarkGrey }, null, new Font[]
		{ SystemFontEnum.TABLE_REGULAR.getFont() }, new Integer[]
				{ null }, new AtFraction(0.5F), new AtFraction(0.5F)) });
		// ColorUtil is instantiated twice only to read its instance field
		// activeCaptionBackgroundColor. The gradient runs from that colour to an 80-brightened
		// version of it.
		overviewWeekdayHeader.setBackgroundPaint(new ShapeGradientPaint(new ColorUtil().activeCaptionBackgroundColor, ColorUtil.brighter(new ColorUtil().activeCaptionBackgroundColor, 80D), 0F, false));
		overviewWeekdayHeader.setExpandToCorner(3);
		overviewWeekdayHeader.setTextAntiAlias(5);
		overviewWeekdayHeader.setInnerBorder(BorderFactory.createLineBorder(ColorUtil.ONENOTE_COLOR_BLUE));

		// West header showing "MMM" month labels on a light yellow background with navy text. The
		// inset rectangle keeps 10 units clear at each end of the label cell.
		overviewMonthHeader.setHeaderRows(new CellDecorationRow[]
		{ new CellDecorationRow(42, new DateFormatList("MMM", null), new AtFixed(16.0F), new AbsRect(new AtStart(-2F), new AtStart(10F), new AtEnd(0.0F), new AtEnd(-10F), null, null,
				null), new Paint[]
		{ ColorUtil.brighter(ColorUtil.ONENOTE_COLOR_YELLOW, 60D) }, new Paint[]
		{ new Color(0x3c468c) }, new DefaultRepetition(0, 1, null, null), new Font[]
				{ SystemFontEnum.TABLE_REGULAR.getFont() }, new Integer[]
				{ null }, new AtFraction(0.5F), new AtFraction(0.5F)) });
		overviewMonthHeader.setLabelRotation(3);
		overviewMonthHeader.setTextAntiAlias(5);
		// East header showing "w" week numbers in a 14-wide column with the DATEPANEL_TIME font.
		overviewWeekNumberHeader.setHeaderRows(new CellDecorationRow[]
		{ new CellDecorationRow(43, new DateFormatList("w", null), new AtFixed(14.0F), null, new Paint[]
		{ ColorUtil.brighter(ColorUtil.ONENOTE_COLOR_YELLOW, 60D) }, new Paint[]
		{ new Color(0x3c468c) }, null, new Font[]
		{ SystemFontEnum.DATEPANEL_TIME.getFont() }, new Integer[]
				{ null }, new AtFraction(0.5F), new AtFraction(0.5F)) });
		overviewWeekNumberHeader.setTextAntiAlias(5);

		// Opens with the current month selected and scrolled into view, so the browser starts on
		// today's month.
		ImmutableDateRange currentMonth = MigCalendarUtil.getCurrentMonthRange().getImmutable();
		overviewDateArea.getDateArea().setDateRangeSelection(currentMonth, 2, true);
		overviewDateArea.scrollToShowRange(currentMonth, 0f, 0f);

		// The spinner sits above the grid; the date area takes the remaining centre space.
		content.add(dateSpinnerBean, BorderLayout.NORTH);

		content.add(overviewDateArea, BorderLayout.CENTER);
		content.setBorder(createContentBorder());
		pane.setContentPane(content);
		return pane;
	}

	private void overviewDateAreaDateRangeChanged(DateChangeEvent evt)
	{
		int type = evt.getType();
		// Every other event type is dropped; only type 2 reaches subscribers.
		if (type == 2)
		{
			new EDTrunner()
			{
				@Override
				public void edtCode()
				{
					// Inside the anonymous EDTrunner, this refers to the runner, not the
					// navigator, so subscribers receive the runner as the event source. The
					// original DateChangeEvent travels inside the new event.
					EventBus.publish(new CalendarBrowserEvent(this, evt));
				}
			}.run();
			
		}
	}

	protected JComponent createCategoryTree()
	{
		// Categories must be registered and the root id set before the tree is styled and shown.
		setupCategories();
		Font font = SystemFontEnum.TABLE_REGULAR.getFont();
		categoryTree.setFont(font);
		categoryTree.setRootVisible(false);
		categoryTree.setShowsRootHandles(true);
		categoryTree.setFolderFont(font);
		categoryTree.setLeafMouseOverUnderline(new Integer(1));
		categoryTree.setFolderLabelSelectable(true);
		categoryTree.setLeafLabelSelectable(true);
		categoryTree.setFolderCheckVisible(false);
		// Folder check boxes are hidden and take no width, so only leaves show a 24-wide check
		// column.
		categoryTree.setFolderCheckWidth(0);
		categoryTree.setFolderIconTextGap(0);
		categoryTree.setBackground(Color.white);
		categoryTree.setLeafCheckWidth(24);
		categoryTree.setLeafForeground(new Color(ColorUtil.RGB_GRAY28));
		categoryTree.setLeafSelectedFont(SystemFontEnum.TABLE_REGULAR.getFont().deriveFont(Font.BOLD));
		categoryTree.setLeafIconTextGap(5);
		categoryTree.setLeafLabelSelectable(true);

		// Leaves and folders share a row height of 23, so mixed rows align.
		categoryTree.setLeafRowHeight(23);
		categoryTree.setFolderRowHeight(23);

		categoryTree.setLeafCheckForeground(new ShapeGradientPaint(new Color(110, 113, 90), new Color(0x9A9A8C), 110f, 0.40f, 0.45f, false));

		categoryTree.setLeafCheckMouseOverForeground(ColorUtil.ONENOTE_COLOR_BLUE);
		categoryTree.setLeafCheckPlaceRect(new AbsRect(new AtStart(1), new AtStart(3), new AtEnd(-1.0F), new AtEnd(-2.0F), null, null, null));

		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add(categoryTree, BorderLayout.CENTER);
		treePanel.setBorder(BorderFactory.createLineBorder(ColorUtil.ONENOTE_COLOR_BLUE, 1));
		return treePanel;
	}

	private void setupCategories()
	{
		// The root has an empty label and no parent. The three categories below it all name the
		// root id as their parent, giving a two-level tree.
		Category catRoot = new Category(MigCalendarUtil.CALENDARS_ROOT_CATEGORY_ID, "", null);
		Category catBills = new Category(MigCalendarUtil.CALENDARS_WITHDRAWAL_CATEGORY_ID, I18n.getString("tab.withdrawal", "Withdrawal"), MigCalendarUtil.CALENDARS_ROOT_CATEGORY_ID);
		Category calDeposits = new Category(MigCalendarUtil.CALENDARS_DEPOSIT_CATEGORY_ID, I18n.getString("tab.deposit", "Deposit"), MigCalendarUtil.CALENDARS_ROOT_CATEGORY_ID);
		Category calTransfers = new Category(MigCalendarUtil.CALENDARS_TRANSFERS_CATEGORY_ID, I18n.getString("tab.transfer", "Transfer"), MigCalendarUtil.CALENDARS_ROOT_CATEGORY_ID);

		// All four categories are registered with this class and 0; each getNavigatorPanels call
		// repeats these registrations.
		CategoryDepository.addBrokedCategory(catRoot, CalendarNavigator.class, 0);
		CategoryDepository.addBrokedCategory(catBills, CalendarNavigator.class, 0);
		CategoryDepository.addBrokedCategory(calDeposits, CalendarNavigator.class, 0);
		CategoryDepository.addBrokedCategory(calTransfers, CalendarNavigator.class, 0);

		// Per-category colour overrides: withdrawals red, deposits green, transfers yellow.
		MigCalendarUtil.setCategoryOverride(MigCalendarUtil.CALENDARS_WITHDRAWAL_CATEGORY_ID, ColorUtil.MigCalendarRed);
		MigCalendarUtil.setCategoryOverride(MigCalendarUtil.CALENDARS_DEPOSIT_CATEGORY_ID, ColorUtil.MigCalendarGreen);
		MigCalendarUtil.setCategoryOverride(MigCalendarUtil.CALENDARS_TRANSFERS_CATEGORY_ID, ColorUtil.MigCalendarYellow);

		// Sets the check-selected property to true on the root with the deep flag, so the tree
		// starts with its categories checked.
		CategoryDepository.getCategory(MigCalendarUtil.CALENDARS_ROOT_CATEGORY_ID).setPropertyDeep(CategoryTreeBean.CHECK_SELECTED_KEY, Boolean.TRUE, true, null);
		// The tree shows the children of this id; the root itself is hidden because
		// setRootVisible(false) was called earlier.
		categoryTree.setRootCategoryId(MigCalendarUtil.CALENDARS_ROOT_CATEGORY_ID);
	}

	public MemorizedObjectDomainModel getCurrentlySelectedMemorizedObject()
	{
		return currentlySelectedMemorizedObject;
	}

	public void setCurrentlySelectedMemorizedObject(MemorizedObjectDomainModel currentlySelectedMemorizedObject)
	{
		this.currentlySelectedMemorizedObject = currentlySelectedMemorizedObject;
	}

	/**
	 * Link button whose enabled state can follow series selection. It is subscribed to
	 * CalendarSeriesSelectionEvent for as long as the EventBus holds it.
	 */
	private class CalendarActivityButton extends NavigatorLinkButton implements EventSubscriber
	{
		boolean contextSensitive = true;

		public CalendarActivityButton(String text, Icon icon, ActionEvent e)
		{
			// Copies the id and command of the given event, but overrides getSource. The source is
			// read when the event is queried, so an action reports the series selected at that
			// moment, or null.
			super(text, icon, new ActionEvent(e.getSource(), e.getID(), e.getActionCommand())
			{
				@Override
				public Object getSource()
				{
					return CalendarNavigator.this.getCurrentlySelectedMemorizedObject();
				}
			}, true);
			// For example, 123 & 0x80 is 0, so "New Bill or Deposit" stays true and is always
			// enabled; 248 & 0x80 is 0x80, so "Edit TimeSeries" gets false and starts disabled.
			contextSensitive = (e.getID() & 0x80) == 0;
			// A strong subscription keeps the EventBus holding a hard reference to each button.
			// The buttons are not released by garbage collection and stay subscribed until
			// unsubscribed.
			EventBus.subscribeStrongly(CalendarSeriesSelectionEvent.class, this);
			if (!contextSensitive) setEnabled(false);
		}

		@Override
		public SystemFontEnum getOptionedFont()
		{
			return SystemFontEnum.NAVIGATOR_LINK;
		}

		public void onEvent(Object evt)
		{
			// The base class handles the event first; the code below only adds the selection
			// gating.
			super.onEvent(evt);
			if (evt instanceof CalendarSeriesSelectionEvent)
			{
				CalendarSeriesSelectionEvent calendarEvent = (CalendarSeriesSelectionEvent) evt;
				// Buttons with contextSensitive true ignore selection events entirely and keep
				// their enabled state.
				if (!contextSensitive)
				{
					// State 1 disables the button and clears the stored series. Any other state
					// enables it and stores the event source, which must be a
					// MemorizedObjectDomainModel or the cast throws. With three gated buttons,
					// each stores the same value in turn.
					if (((CalendarSeriesSelectionEvent) evt).getSelectionState() == 1)
					{
						setEnabled(false);
						setCurrentlySelectedMemorizedObject(null);
					}
					else
					{
						setEnabled(true);
						setCurrentlySelectedMemorizedObject(((MemorizedObjectDomainModel) calendarEvent.getSource()));
					}
				}
			}
		}
	}
}
