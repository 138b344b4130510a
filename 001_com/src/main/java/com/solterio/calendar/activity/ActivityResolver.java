package com.solterio.calendar.activity;

/**
 * Decides which activity is kept when an activity is added with the id of one that is there.
 */
public interface ActivityResolver
{
	/**
	 * @param current The activity that is there.
	 * @param adding The activity that is added.
	 * @param adder The object that adds.
	 * @return The activity to keep.
	 */
	public Activity resolve(Activity current, Activity adding, Object adder);
}
