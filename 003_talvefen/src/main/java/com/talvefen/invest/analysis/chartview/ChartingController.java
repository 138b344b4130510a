package com.talvefen.invest.analysis.chartview;

import com.talvefen.invest.math.timeseries.MasterSeries;
import com.talvefen.invest.math.timeseries.TimeSeriesChangeEvent;
import com.talvefen.invest.shared.timeseries.TimeSeriesChangeListener;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the views of one master series share: the bar width, the row shown at the right
 * side, the reference cursor and the mouse cursor. The views are laid out on the rows (indices)
 * of the master series; every change here is passed on to all of them.
 */
public class ChartingController {

	/**
	 * Bar widths are pixels per row; growWBar and setWBar keep them within MIN_WBAR and MAX_WBAR.
	 */
	public static final int DEFAULT_WBAR = 6;
	public static final int MIN_WBAR = 1;
	public static final int MAX_WBAR = 32;

	private final MasterSeries masterSeries;
	private final AnalysisContents contents;
	private final List<ChartView> views = new ArrayList<ChartView>();
	private final List<CursorChangeListener> cursorListeners = new ArrayList<CursorChangeListener>();

	private int wBar = DEFAULT_WBAR;
	private int rightSideRow;
	private int referCursorRow;
	/**
	 * -1 until the mouse first moves over a view; mouse rows are not clamped to the series.
	 */
	private int mouseCursorRow = -1;
	/**
	 * Last value from computeNBars; getLeftSideRow and page scrolling depend on it being kept
	 * current.
	 */
	private int nBars = 1;
	private boolean cursorCrossLineVisible = true;
	private boolean autoScrollToLast = true;

	public ChartingController(MasterSeries masterSeries, AnalysisContents contents) {
		this.masterSeries = masterSeries;
		// without saved contents the analysis starts from empty ones, to which picks are added
		this.contents = contents != null ? contents : new AnalysisContents(masterSeries.getShortDescription());
		toLastRow();
		// Once the series is (re)loaded, the views follow its last row.
		masterSeries.addSeriesChangeListener(new TimeSeriesChangeListener() {
			@Override
			public void seriesChanged(TimeSeriesChangeEvent event) {
				if (autoScrollToLast) {
					toLastRow();
				}
				updateViews();
			}
		});
	}

	private void toLastRow() {
		// An empty series gives row 0 rather than -1.
		rightSideRow = Math.max(masterSeries.size() - 1, 0);
		referCursorRow = rightSideRow;
	}

	public MasterSeries getMasterSeries() {
		return masterSeries;
	}

	public AnalysisContents getContents() {
		return contents;
	}

	/**
	 * Creates a view container of the given class on this controller; focusableParent is the
	 * component that takes the keys for the views.
	 */
	public <T extends ChartViewContainer> T createChartViewContainer(Class<T> clazz, Component focusableParent) {
		try {
			// The class needs a public no-argument constructor; any failure to create it is
			// rethrown as IllegalStateException.
			T container = clazz.getDeclaredConstructor().newInstance();
			container.init(focusableParent, this);
			return container;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	void registerView(ChartView view) {
		if (!views.contains(view)) {
			views.add(view);
			// Every registered view also hears cursor changes, and unregisterView drops it from
			// both lists.
			cursorListeners.add(view);
		}
	}

	void unregisterView(ChartView view) {
		views.remove(view);
		cursorListeners.remove(view);
	}

	protected void fireCursorChangeEvent(CursorChangeEvent.Type type, int row, MouseEvent e) {
		CursorChangeEvent event = new CursorChangeEvent(this, type, masterSeries.timeOfIndex(row), e);
		event.setNewPosition(row);
		// Copies of the lists let a listener register or unregister views while the event is being
		// delivered.
		for (CursorChangeListener listener : new ArrayList<CursorChangeListener>(cursorListeners)) {
			listener.cursorChanged(event);
		}
	}

	/**
	 * Redraws every view with the current settings.
	 */
	public void updateViews() {
		for (ChartView view : new ArrayList<ChartView>(views)) {
			view.updateView();
		}
	}

	public int getWBar() {
		return wBar;
	}

	public void defaultWBar() {
		setWBar(DEFAULT_WBAR);
	}

	/**
	 * Widens the bars by the given number of steps (narrows them for a negative number); each
	 * step doubles or halves the width, within its limits.
	 */
	public void growWBar(int increment) {
		int w = wBar;
		for (int i = 0; i < Math.abs(increment); i++) {
			// Halving is integer division: from 6, down goes 3, then 1, then 0 held at 1; up goes
			// 12, 24, then 48 held at 32.
			w = increment > 0 ? w * 2 : w / 2;
		}
		setWBar(w);
	}

	private void setWBar(int w) {
		wBar = Math.max(MIN_WBAR, Math.min(MAX_WBAR, w));
		updateViews();
	}

	/**
	 * The number of bars that fit in the width at the current bar width.
	 */
	public int computeNBars(int width) {
		// At least one bar even when the width is narrower than a bar: width 600 at bar width 6
		// gives 100.
		nBars = Math.max(width / wBar, 1);
		return nBars;
	}

	public int getRightSideRow() {
		return rightSideRow;
	}

	public int getLeftSideRow() {
		// Can be negative when the series has fewer rows than fit on screen; getLeftSideTime holds
		// it at 0.
		return rightSideRow - nBars + 1;
	}

	/**
	 * Moves the view by the number of rows; a negative number moves back in time. Moving to the
	 * last row makes the view follow new quotes again.
	 */
	public void scrollChartsHorizontallyByBar(int nBarsToMove) {
		int last = Math.max(masterSeries.size() - 1, 0);
		rightSideRow = Math.max(0, Math.min(last, rightSideRow + nBarsToMove));
		// Following new quotes stays on only while the right side is the last row.
		autoScrollToLast = rightSideRow == last;
		updateViews();
	}

	public long getLeftSideTime() {
		return masterSeries.timeOfIndex(Math.max(getLeftSideRow(), 0));
	}

	public long getRightCursorTime() {
		return masterSeries.timeOfIndex(rightSideRow);
	}

	public int getReferCursorRow() {
		return referCursorRow;
	}

	/**
	 * Moves the reference cursor to the row, scrolling the view so that it stays visible.
	 */
	public void setReferCursorRow(int row, MouseEvent e) {
		int last = Math.max(masterSeries.size() - 1, 0);
		referCursorRow = Math.max(0, Math.min(last, row));
		if (referCursorRow > rightSideRow) {
			// Scrolls by just enough to bring the cursor back on screen at the near edge.
			scrollChartsHorizontallyByBar(referCursorRow - rightSideRow);
		} else if (referCursorRow < getLeftSideRow()) {
			scrollChartsHorizontallyByBar(referCursorRow - getLeftSideRow());
		}
		fireCursorChangeEvent(CursorChangeEvent.Type.ReferCursor, referCursorRow, e);
	}

	public int getMouseCursorRow() {
		return mouseCursorRow;
	}

	public void setMouseCursorRow(int row, MouseEvent e) {
		mouseCursorRow = row;
		fireCursorChangeEvent(CursorChangeEvent.Type.MouseCursor, row, e);
	}

	public boolean isCursorCrossLineVisible() {
		return cursorCrossLineVisible;
	}

	public void setCursorCrossLineVisible(boolean b) {
		cursorCrossLineVisible = b;
	}

	/**
	 * Keys of the chart views: left and right move the reference cursor, with shift they scroll
	 * a whole page; up and down zoom in and out.
	 */
	public class ViewKeyAdapter extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_LEFT:
				if (e.isShiftDown()) {
					// Shift scrolls a whole screen of bars, as last computed by computeNBars.
					scrollChartsHorizontallyByBar(-nBars);
				} else {
					setReferCursorRow(referCursorRow - 1, null);
				}
				break;
			case KeyEvent.VK_RIGHT:
				if (e.isShiftDown()) {
					scrollChartsHorizontallyByBar(nBars);
				} else {
					setReferCursorRow(referCursorRow + 1, null);
				}
				break;
			case KeyEvent.VK_UP:
				growWBar(1);
				break;
			case KeyEvent.VK_DOWN:
				growWBar(-1);
				break;
			default:
				break;
			}
		}
	}
}
