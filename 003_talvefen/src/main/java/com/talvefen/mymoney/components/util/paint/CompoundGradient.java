package com.talvefen.mymoney.components.util.paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to store a CompoundGradient. Instances of this 
 * class simply store a list of CompoundGradientAnchor 
 * objects. Users can build these objects by adding 
 * CompoundGradientAnchor objects with the addAnchor() 
 * method.
 */
public class CompoundGradient {

	/**
	 * Anchors stay in the order they were added; nothing here sorts them or checks their
	 * positions.
	 */
	protected List anchorList;

	/** Creates a new instance of CompoundGradient */
	public CompoundGradient() {
		anchorList = new ArrayList();
	}
	
	/**
	 * returns the number of CompoundGradientAnchor objects
	 */
	public int getAnchorCount() {
		return anchorList.size();
	}
	
	/**
	 * adds CompoundGradientAnchor objects to the list
	 */
	public void addAnchor(CompoundGradientAnchor anchor) {
		anchorList.add(anchor);
	}
	
	/**
	 * returns the CompoundGradientAnchor at index
	 */
	public CompoundGradientAnchor getAnchor(int index) {
		// An index outside 0..getAnchorCount()-1 throws IndexOutOfBoundsException.
		return (CompoundGradientAnchor) anchorList.get(index);	
	}
	
}
