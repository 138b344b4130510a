package com.talvefen.mymoney.components.util.scroll;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.AdjustmentListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.plaf.ScrollBarUI;

/**
 * The base class to add buttons to either sides of a JScrollBar.
 */
public class ExtendedScrollBar extends JScrollBar {
	public static final boolean NORMAL = false;
	
	protected JPanel panel;
	protected JComponent before;
	protected JComponent after;
	
	/**
	 * The bar that does the work. The overridden accessors forward to it, so its model and value
	 * are the ones in use, not the inherited JScrollBar state.
	 */
	protected JScrollBar scrollBar;
	
	/**
	 * Build a vertical ExtendedScrollBar with the default
	 * min, max, value, and extended value (extent).
	 */
	public ExtendedScrollBar() {
		// Arguments follow JScrollBar order: value 0, extent 10, min 0, max 100.
		this(VERTICAL, 0, 10, 0, 100, null, null);
	}
	
	/**
	 * Build an ExtendedScrollBar with the specified 
	 * orientation, min, max, value, and extended value (extent).
	 */
	public ExtendedScrollBar(int orientation) {
		this(orientation, 0, 10, 0, 100, null, null);
	}
	
	/**
	 * Build an ExtendedScrollBar with the specified 
	 * orientation, min, max, value, extended value (extent), and Components.
	 */
	public ExtendedScrollBar(JComponent before, JComponent after) {
		this(VERTICAL, 0, 10, 0, 100, before, after);
	}

	/**
	 * Build an ExtendedScrollBar with the specified 
	 * orientation, min, max, value, extended value (extent), and Components.
	 */
	public ExtendedScrollBar(
		int orientation, 
		JComponent before, 
		JComponent after
	) {
		this(orientation, 0, 10, 0, 100, before, after);
	}

	/**
	 * Build an ExtendedScrollBar with the specified 
	 * orientation, min, max, value, and extended value (extent).
	 */
	public ExtendedScrollBar(
		int orientation, 
		int value, 
		int extent, 
		int min, 
		int max
	) {
		this(orientation, value, extent, min, max, null, null);
	}

	/**
	 * Build an ExtendedScrollBar with the specified 
	 * orientation, min, max, value, and extended value (extent).
	 */
	public ExtendedScrollBar(
		int orientation, 
		int value, 
		int extent, 
		int min, 
		int max, 
		JComponent before, 
		JComponent after
	) {
		this(
			new JScrollBar(orientation, value, extent, min, max), 
			before, 
			after
		);
	}
	
	/**
	 * Build an ExtendedScrollBar with the specified contained
	 * JScrollBar.
	 */
	public ExtendedScrollBar(JScrollBar scroll) {
		this(scroll, null, null);
	}
	
	/**
	 * Build an ExtendedScrollBar with the specified contained
	 * JScrollBar and before and after components.
	 */
	public ExtendedScrollBar(
		JScrollBar scroll, 
		JComponent before, 
		JComponent after
	) {
		// Because updateUI is overridden, the outer bar never installs a ScrollBarUI of its own.
		// It only lays out its children.
		super();
		scrollBar = scroll;
		// BorderLayout lets the panel fill the whole outer bar.
		setLayout(new BorderLayout());
		panel = new JPanel(new BorderLayout());
		// The wrapped bar sits in CENTER, so the before and after components take the two ends.
		panel.add(BorderLayout.CENTER, scroll);
		if (before != null) {
			// setBefore and setAfter read scrollBar's orientation, so scrollBar must be assigned
			// before these calls.
			setBefore(before);
		}
		if (after != null) {
			setAfter(after);
		}
		add(BorderLayout.CENTER, panel);
	}

	/**
	 * returns the Component added before the ExtendedScrollBar.
	 */
	public JComponent getBefore() {
		return before;
	}
	
	/**
	 * sets the Component to add before the ExtendedScrollBar.
	 */
	public void setBefore(JComponent before) {
		this.before = before;
		// A horizontal bar puts before on the left and a vertical one puts it on top. WEST is used
		// for any other orientation value. Orientation is read only now, so a later setOrientation
		// does not move a component already placed.
		String prop = BorderLayout.WEST;
		switch(scrollBar.getOrientation()) {
		case HORIZONTAL:
			prop = BorderLayout.WEST;			
			break;
		case VERTICAL:
			prop = BorderLayout.NORTH;			
			break;
		}
		panel.add(prop, before);
	}	

	/**
	 * returns the Component added after the ExtendedScrollBar.
	 */
	public JComponent getAfter() {
		return after;
	}
	
	/**
	 * sets the Component to add after the ExtendedScrollBar.
	 */
	public void setAfter(JComponent after) {
		this.after = after;
		// After goes right on a horizontal bar and below on a vertical one. EAST is used for any
		// other orientation value.
		String prop = BorderLayout.EAST;
		switch(scrollBar.getOrientation()) {
		case HORIZONTAL:
			prop = BorderLayout.EAST;			
			break;
		case VERTICAL:
			prop = BorderLayout.SOUTH;			
			break;
		}
		panel.add(prop, after);
	}	

	/**
	 * @see javax.swing.JScrollBar#addAdjustmentListener
	 */
	public void addAdjustmentListener(AdjustmentListener listener) {
		// Listeners go to the wrapped bar, because only its model changes when the user scrolls.
		scrollBar.addAdjustmentListener(listener);
	}

	/**
	 * @see javax.swing.JComponent#getAccessibleContext
	 */
	public AccessibleContext getAccessibleContext() {
		return scrollBar.getAccessibleContext();
	}


	/**
	 * @see javax.swing.JScrollBar#getBlockIncrement
	 */
	public int getBlockIncrement() {
		return scrollBar.getBlockIncrement();
	}
	
	/**
	 * @see javax.swing.JScrollBar#getBlockIncrement
	 */
	public int getBlockIncrement(int direction) {
		return scrollBar.getBlockIncrement(direction);
	}

	/**
	 * @see javax.swing.JScrollBar#getMaximum
	 */
	public int getMaximum() {
		return scrollBar.getMaximum();
	}

	/**
	 * @see javax.swing.JScrollBar#getMaximumSize
	 */
	public Dimension getMaximumSize() {
		// The maximum and minimum sizes come from the wrapped bar alone and do not include the
		// before and after components.
		return scrollBar.getMaximumSize();
	}

	/**
	 * @see javax.swing.JScrollBar#getMinimum
	 */
	public int getMinimum() {
		return scrollBar.getMinimum();
	}

	/**
	 * @see javax.swing.JScrollBar#getMinimumSize
	 */
	public Dimension getMinimumSize() {
		return scrollBar.getMinimumSize();
	}
	
	/**
	 * @see javax.swing.JScrollBar#getModel
	 */
	public BoundedRangeModel getModel() {
		return scrollBar.getModel();
	}
	
	/**
	 * @see javax.swing.JScrollBar#getOrientation
	 */
	public int getOrientation() {
		return scrollBar.getOrientation();
	}

	/**
	 * @see javax.swing.JScrollBar#getUI
	 */
	public ScrollBarUI getUI() {
		return scrollBar.getUI();
	}

	/**
	 * @see javax.swing.JScrollBar#getUIClassID
	 */
	public String getUIClassID() {
		return scrollBar.getUIClassID();
	}

	/**
	 * @see javax.swing.JScrollBar#getUnitIncrement
	 */
	public int getUnitIncrement() {
		return scrollBar.getUnitIncrement();
	}

	/**
	 * @see javax.swing.JScrollBar#getUnitIncrement
	 */
	public int getUnitIncrement(int direction) {
		return scrollBar.getUnitIncrement(direction);
	}

	/**
	 * @see javax.swing.JScrollBar#getValue
	 */
	public int getValue() {
		return scrollBar.getValue();
	}

	/**
	 * @see javax.swing.JScrollBar#getValueIsAdjusting
	 */
	public boolean getValueIsAdjusting() {
		return scrollBar.getValueIsAdjusting();
	}

	/**
	 * @see javax.swing.JScrollBar#getVisibleAmount
	 */
	public int getVisibleAmount() {
		return scrollBar.getVisibleAmount();
	}
	
	/**
	 * @see javax.swing.JScrollBar#removeAdjustmentListener
	 */
	public void removeAdjustmentListener(AdjustmentListener listener) {
		scrollBar.removeAdjustmentListener(listener);
	}

	/**
	 * @see javax.swing.JScrollBar#setBlockIncrement
	 */
	public void setBlockIncrement(int blockIncrement) {
		scrollBar.setBlockIncrement(blockIncrement);
	}

	/**
	 * @see javax.swing.JScrollBar#setEnabled
	 */
	public void setEnabled(boolean b) {
		// Only the wrapped bar changes state. The before and after components and the outer bar's
		// own enabled flag are left as they are.
		scrollBar.setEnabled(b);
	}

	/**
	 * @see javax.swing.JScrollBar#setMaximum
	 */
	public void setMaximum(int maximum) {
		scrollBar.setMaximum(maximum);
	}

	/**
	 * @see javax.swing.JScrollBar#setMinimum
	 */
	public void setMinimum(int minimum) {
		scrollBar.setMinimum(minimum);
	}

	/**
	 * @see javax.swing.JScrollBar#setModel
	 */
	public void setModel(BoundedRangeModel newModel) {
		scrollBar.setModel(newModel);
	}

	/**
	 * @see javax.swing.JScrollBar#setOrientation
	 */
	public void setOrientation(int orientation) {
		// Components already placed by setBefore or setAfter keep their BorderLayout positions.
		scrollBar.setOrientation(orientation);
	}

	/**
	 * @see javax.swing.JScrollBar#setUnitIncrement
	 */
	public void setUnitIncrement(int unitIncrement) {
		scrollBar.setUnitIncrement(unitIncrement);
	}

	/**
	 * @see javax.swing.JScrollBar#setValue
	 */
	public void setValue(int value) {
		scrollBar.setValue(value);
	}

	/**
	 * @see javax.swing.JScrollBar#setValueIsAdjusting
	 */
	public void setValueIsAdjusting(boolean b) {
		scrollBar.setValueIsAdjusting(b);
	}

	/**
	 * @see javax.swing.JScrollBar#setValues
	 */
	public void setValues(
		int newValue, 
		int newExtent, 
		int newMin, 
		int newMax
	) {
		scrollBar.setValues(newValue, newExtent, newMin, newMax);
	}

	/**
	 * @see javax.swing.JScrollBar#setVisibleAmount
	 */
	public void setVisibleAmount(int extent) {
		scrollBar.setVisibleAmount(extent);
	}

	/**
	 * @see javax.swing.JScrollBar#updateUI
	 */
	public void updateUI() {
		// called from the JScrollBar constructor before scrollBar is assigned
		if (scrollBar != null) {
			scrollBar.updateUI();
		}
	}
	
}
