package com.talvefen.mymoney.components.util.scroll;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Both scroll bars are kept as ExtendedScrollBar so that components can be attached to their ends
 * through the extension methods.
 */
public class ExtendedScrollPane extends JScrollPane implements SwingConstants {
	
	/**
	 * These fields must have no initializers. JScrollPane's constructor calls
	 * createVerticalScrollBar and setVerticalScrollBar while super() runs, and an initializer
	 * would run afterwards and overwrite the bars stored then.
	 */
	protected ExtendedScrollBar vert;
	protected ExtendedScrollBar horz;

	/**
	 * Creates an empty (no viewport view) ExtendedScrollPane with 
	 * specified scrollbar policies.
	 */
	public ExtendedScrollPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
	}

	/**
	 * Creates an ExtendedScrollPane that displays the view component in a 
	 * viewport whose view position can be controlled with a pair of 
	 * scrollbars.
	 */
	public ExtendedScrollPane(Component view) {
		super(view);
	}

	/**
	 * Creates an ExtendedScrollPane that displays the view component in a 
	 * viewport whose view position can be controlled with a pair of 
	 * scrollbars.
	 */
	public ExtendedScrollPane(Component view, int vPolicy, int hPolicy) {
		super(view, vPolicy, hPolicy);
	}
	
	/**
	 * Creates an empty (no viewport view) ExtendedScrollPane with the
	 * specified scrollbars, where both scrollbars appear when needed.
	 */
	public ExtendedScrollPane(
		JScrollBar vertical, 
		JScrollBar horizontal
	) {
		// A null view leaves the viewport empty.
		this(null, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED, vertical, horizontal);
	}
	
	/**
	 * Creates an ExtendedScrollPane that displays the contents
	 * of the specified component with the specified scrollbars,
	 * where both scrollbars appear when needed.
	 */
	public ExtendedScrollPane(
		Component view, 
		JScrollBar vertical, 
		JScrollBar horizontal
	) {
		this(view, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED, vertical, horizontal);
	}
	
	/**
	 * Creates an ExtendedScrollPane that displays the contents
	 * of the specified component, where horizontal and vertical 
	 * scrollbar policies can be specified.
	 */
	public ExtendedScrollPane(
		Component view, 
		int vPolicy, 
		int hPolicy, 
		JScrollBar vertical, 
		JScrollBar horizontal
	) {
		super(view, vPolicy, hPolicy);
		// This replaces the bars built during super(), and any bar passed in that is not extended
		// gets wrapped.
		setHorizontalScrollBar(horizontal);
		setVerticalScrollBar(vertical);
	}

	/**
	 * @see javax.swing.JScrollPane#createHorizontalScrollBar
	 */
	public JScrollBar createHorizontalScrollBar() {
		// The bar from super keeps JScrollPane's increment handling and is placed inside the
		// wrapper.
		horz = new ExtendedScrollBar(super.createHorizontalScrollBar());
		return horz;
	}
	
	/**
	 * @see javax.swing.JScrollPane#createVerticalScrollBar
	 */
	public JScrollBar createVerticalScrollBar() {
		vert = new ExtendedScrollBar(super.createVerticalScrollBar());
		return vert;
	}

	/**
	 * @see javax.swing.JScrollPane#setVerticalScrollBar
	 */
	public void setVerticalScrollBar(JScrollBar scrollBar) {
		// vert always ends up as an ExtendedScrollBar, so the north and south methods can use
		// getBefore and getAfter on it.
		if (scrollBar instanceof ExtendedScrollBar) {
			vert = (ExtendedScrollBar) scrollBar;
		} else {
			vert = new ExtendedScrollBar(scrollBar);
		}
		super.setVerticalScrollBar(vert);
	}

	/**
	 * @see javax.swing.JScrollPane#setHorizontalScrollBar
	 */
	public void setHorizontalScrollBar(JScrollBar scrollBar) {
		if (scrollBar instanceof ExtendedScrollBar) {
			horz = (ExtendedScrollBar) scrollBar;
		} else {
			horz = new ExtendedScrollBar(scrollBar);
		}
		super.setHorizontalScrollBar(horz);
	}

	
	/*
	 * The next eight methods are language bindings added beyond JScrollPane.
	 */

	/**
	 * get the JComponent located above the vertical scroll bar.
	 */
	public JComponent getNorthExtension() {
		// North and south belong to the vertical bar, and west and east to the horizontal one.
		// Each bar picks the side from its own orientation.
		return vert.getBefore();
	}

	/**
	 * set the JComponent above the vertical scroll bar.
	 */
	public void setNorthExtension(JComponent component) {
		vert.setBefore(component);
	}

	/**
	 * get the JComponent located below the vertical scroll bar.
	 */
	public JComponent getSouthExtension() {
		return vert.getAfter();
	}

	/**
	 * set the JComponent below the vertical scroll bar.
	 */
	public void setSouthExtension(JComponent component) {
		vert.setAfter(component);
	}

	/**
	 * get the JComponent located to the left of the horizontal 
	 * scroll bar.
	 */
	public JComponent getWestExtension() {
		return horz.getBefore();
	}

	/**
	 * set the JComponent to the left of the horizontal 
	 * scroll bar.
	 */
	public void setWestExtension(JComponent component) {
		horz.setBefore(component);
	}

	/**
	 * get the JComponent located to the right of the horizontal 
	 * scroll bar.
	 */
	public JComponent getEastExtension() {
		return horz.getAfter();
	}

	/**
	 * set the JComponent to the right of the horizontal 
	 * scroll bar.
	 */
	public void setEastExtension(JComponent component) {
		horz.setAfter(component);
	}

}
