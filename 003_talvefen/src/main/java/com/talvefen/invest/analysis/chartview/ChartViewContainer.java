package com.talvefen.invest.analysis.chartview;

import com.talvefen.invest.analysis.descriptor.IndicatorDescriptor;
import com.talvefen.invest.indicator.Indicator;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Stacks the views of one controller: the master view on top and, below it, a view for each
 * indicator that has a pane of its own. Each shown indicator is kept with the view that draws it;
 * overlapping indicators are kept with the master view.
 */
public abstract class ChartViewContainer extends JPanel {

	private static final long serialVersionUID = 3146203582140532740L;

	/** Share of the height the master view takes against one slave view. */
	protected static final double MASTER_WEIGHT = 3.0;

	protected ChartingController controller;
	protected Component focusableParent;
	protected ChartView masterView;
	protected ChartView selectedView;
	protected final Map<IndicatorDescriptor, ChartView> descriptorViews = new LinkedHashMap<IndicatorDescriptor, ChartView>();
	protected final List<ChartView> slaveViews = new ArrayList<ChartView>();

	public ChartViewContainer() {
		// The layout is fixed here; setMasterView and addSlaveView place views by GridBag rows,
		// with row 0 for the master view.
		super(new GridBagLayout());
	}

	/**
	 * Binds the container to its controller and builds its views.
	 */
	public void init(Component focusableParent, ChartingController controller) {
		// Both fields are set before initComponents, which builds the views and so runs with them
		// already in place.
		this.focusableParent = focusableParent;
		this.controller = controller;
		initComponents();
	}

	protected abstract void initComponents();

	public ChartingController getController() {
		return controller;
	}

	public ChartView getMasterView() {
		return masterView;
	}

	protected void setMasterView(ChartView view) {
		this.masterView = view;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		// GridBag shares out extra height by weight: with two slave views the master gets 3 of 5
		// shares.
		gbc.weighty = MASTER_WEIGHT;
		add(view, gbc);
	}

	/**
	 * Keeps the view for the descriptor; a view other than the master view is added below the
	 * others with the given constraints.
	 */
	public void addSlaveView(IndicatorDescriptor descriptor, ChartView view, GridBagConstraints gbc) {
		// The descriptor is kept even for the master view, which is how overlapping indicators are
		// tracked.
		descriptorViews.put(descriptor, view);
		// Several descriptors may share one view, so a view already stacked is not added again.
		if (view != masterView && !slaveViews.contains(view)) {
			slaveViews.add(view);
			// The caller's constraints are cloned so that setting row and weights here leaves them
			// unchanged.
			GridBagConstraints c = gbc != null ? (GridBagConstraints) gbc.clone() : new GridBagConstraints();
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			// Row 0 is the master view, so the first slave view goes on row 1, the second on row
			// 2.
			c.gridy = slaveViews.size();
			c.weightx = 1.0;
			c.weighty = 1.0;
			add(view, c);
			revalidate();
			view.updateView();
		}
	}

	/**
	 * The view drawing the indicator of the descriptor, or null when it is not shown.
	 */
	public ChartView lookupChartView(IndicatorDescriptor descriptor) {
		return descriptorViews.get(descriptor);
	}

	/**
	 * The descriptor of the indicator the view draws, or null.
	 */
	public IndicatorDescriptor lookupIndicatorDescriptor(ChartView view) {
		// Linear scan in insertion order; when several descriptors share the view, the first kept
		// one is returned.
		for (Map.Entry<IndicatorDescriptor, ChartView> entry : descriptorViews.entrySet()) {
			if (entry.getValue() == view) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Takes a slave view away; for the master view, the overlapping indicators kept with it are
	 * taken off the chart instead.
	 */
	public void removeView(ChartView view) {
		// Keys are gathered first and removed afterwards; removing while iterating the entry set
		// would throw ConcurrentModificationException.
		List<IndicatorDescriptor> removed = new ArrayList<IndicatorDescriptor>();
		for (Map.Entry<IndicatorDescriptor, ChartView> entry : descriptorViews.entrySet()) {
			if (entry.getValue() == view) {
				removed.add(entry.getKey());
			}
		}
		for (IndicatorDescriptor descriptor : removed) {
			descriptorViews.remove(descriptor);
			if (view == masterView) {
				Indicator indicator = descriptor.getServiceInstance();
				if (indicator != null) {
					masterView.removeOverlappingCharts(indicator);
				}
			}
		}
		// The master view itself is never removed, only the overlapping indicators drawn on it.
		if (view != masterView) {
			slaveViews.remove(view);
			remove(view);
			controller.unregisterView(view);
			if (selectedView == view) {
				selectedView = null;
			}
			// Renumbers the remaining slave rows, so the removed view leaves no gap.
			adjustViewsHeight(0);
		}
		revalidate();
		repaint();
	}

	/**
	 * Sets the heights of the views: the master view takes MASTER_WEIGHT shares and each slave
	 * one share, the slave at the index (when in range) taking the given extra shares.
	 */
	public void adjustViewsHeight(int increment) {
		GridBagLayout layout = (GridBagLayout) getLayout();
		int row = 1;
		for (ChartView view : slaveViews) {
			// GridBagLayout.getConstraints returns a copy, so changes take effect only through
			// setConstraints.
			GridBagConstraints c = layout.getConstraints(view);
			c.gridy = row++;
			c.weighty = 1.0;
			layout.setConstraints(view, c);
		}
		if (increment != 0 && selectedView != null && slaveViews.contains(selectedView)) {
			GridBagConstraints c = layout.getConstraints(selectedView);
			// Each step adds half a share: 2 gives 2.0, -1 gives 0.5, and -2 or less is held at
			// 0.2 so the view never collapses.
			c.weighty = Math.max(0.2, 1.0 + increment * 0.5);
			layout.setConstraints(selectedView, c);
		}
		revalidate();
		controller.updateViews();
	}

	public ChartView getSelectedView() {
		return selectedView;
	}

	/**
	 * Marks the view as the selected one with a border.
	 */
	public void setSelectedView(ChartView view) {
		if (selectedView != null) {
			// A one-pixel empty border keeps the unselected view the same size as the one-pixel
			// line border.
			selectedView.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		}
		selectedView = view;
		if (view != null) {
			view.setBorder(BorderFactory.createLineBorder(
				com.talvefen.invest.core.InvestmentsOptionsManager.getColorTheme().referCursorTextBgColor));
		}
		repaint();
	}

	/**
	 * Writes the views between the two times as an image of the given height to the file, its
	 * width set by the bar width; the format's extension is added to the file name when it is
	 * missing. Returns the file written.
	 */
	public File saveToCustomSizeImage(File file, String format, long fromTime, long toTime, int height) throws IOException {
		// A time before the first row gives -1, held at 0; toRow is kept no lower than fromRow.
		int fromRow = Math.max(rowOfTime(fromTime), 0);
		int toRow = Math.max(rowOfTime(toTime), fromRow);
		// One bar width per row plus a fixed 60 pixels: rows 10 to 19 at a bar width of 6 give 10
		// * 6 + 60 = 120.
		int width = (toRow - fromRow + 1) * controller.getWBar() + 60;
		List<ChartView> views = new ArrayList<ChartView>();
		views.add(masterView);
		views.addAll(slaveViews);
		double shares = MASTER_WEIGHT + slaveViews.size();
		BufferedImage image = new BufferedImage(width, Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		int y = 0;
		for (ChartView view : views) {
			// Height is split by the same shares as on screen: height 500 with two slaves gives
			// 300 for the master and 100 for each slave.
			int h = (int) Math.round(height * (view == masterView ? MASTER_WEIGHT : 1.0) / shares);
			view.drawRows(g2, new Rectangle(0, y, width, h), fromRow, toRow);
			y += h;
		}
		g2.dispose();
		File target = file;
		// The extension check ignores case, so "chart.PNG" with format "png" is written under that
		// name.
		if (!file.getName().toLowerCase().endsWith("." + format.toLowerCase())) {
			target = new File(file.getParentFile(), file.getName() + "." + format);
		}
		ImageIO.write(image, format, target);
		return target;
	}

	/**
	 * The row of the time, or of the last time before it.
	 */
	private int rowOfTime(long time) {
		int row = controller.getMasterSeries().indexOfTime(time);
		if (row < 0) {
			// headSet holds only the earlier times, so its size minus one is the row of the last
			// time before; before the first time this is -1.
			row = controller.getMasterSeries().timeSet().headSet(time).size() - 1;
		}
		return row;
	}
}
