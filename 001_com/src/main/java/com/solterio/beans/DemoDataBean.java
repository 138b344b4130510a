package com.solterio.beans;

import com.solterio.calendar.activity.Activity;
import com.solterio.calendar.activity.ActivityDepository;
import com.solterio.calendar.activity.ActivityList;
import com.solterio.calendar.category.Category;
import com.solterio.calendar.category.CategoryDepository;
import com.solterio.util.ActivityHelper;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.io.IOUtil;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This is a Category that, while enabled, registers itself as the root of a category tree in
 * CategoryDepository and adds random activities to ActivityDepository.
 */
public class DemoDataBean extends Category implements Serializable
{
	/** Holds value of property demoDataCreated. */
	private transient boolean demoDataCreated = false;

	/** Holds value of property activityDepositoryContext. */
	private transient String activityDepositoryContext = null;

	/** Holds value of property categories. */
	private transient String categories = "+Development Crew,+Team A,Mr Smith,Susan,Chris,-+Team B,Mark,Stephen,-+Team C,Mona,Rick,Andy";

	/** Holds value of property activityCategories. */
	private transient String activityCategories = "Mr Smith,Susan,Chris,Mark,Stephen,Mona,Rick,Andy";

	/** Holds value of property summaryTexts. */
	private transient String summaryTexts = "A short summary,A little longer demo summary";

	/** Holds value of property descriptionTexts. */
	private transient String descriptionTexts = "A Description,A longer demo description that take up some more space";

	/** Holds value of property timeZone. */
	private transient TimeZone timeZone = null;

	/** Holds value of property locale. */
	private transient Locale locale = null;

	/** Holds value of property dataDateRange. */
	private transient ImmutableDateRange dataDateRange;

	/** Holds value of property gapMinutesMin. */
	private transient int gapMinutesMin = 0;

	/** Holds value of property gapMinutesMax. */
	private transient int gapMinutesMax = 480;

	/** Holds value of property roundToMinutes. */
	private transient int roundToMinutes = 15;

	/** Holds value of property lengthMinutesMin. */
	private transient int lengthMinutesMin = 120;

	/** Holds value of property lengthMinutesMax. */
	private transient int lengthMinutesMax = 480;

	/** Holds value of property maxActivityCount. */
	private transient int maxActivityCount = 200;

	/** Holds value of property onlyDesignTime. */
	private transient boolean onlyDesignTime = false;

	/** Holds value of property enabled. */
	private transient boolean enabled = true;

	private static final long serialVersionUID = 1L;

	/** Creates a new instance of DemoDataBean */
	public DemoDataBean()
	{
		// The id is random because child category ids and activity category names are built by
		// appending getId(). The depository size is added to the name to help tell instances
		// apart.
		super(new Integer((int) (Math.random() * Integer.MAX_VALUE)), "Demo" + ((int) (Math.random() * 100000)) + ":" + CategoryDepository.size(), null);
		// timeZone and locale are still null at this point, so the default range is built without
		// them.
		dataDateRange = new ImmutableDateRange(System.currentTimeMillis(), 44, 7, timeZone, locale);
	}

	private void resetDemoData()
	{
		// Data is always removed first. createData() does nothing when disabled, so while disabled
		// a reset only removes data.
		removeData(activityDepositoryContext);
		createData(activityDepositoryContext);
	}

	private void createData(String depCtxt)
	{
		if (enabled) {
			// The flag stops a second set of data being added. Data is created at design time, or
			// at any time when onlyDesignTime is false.
			if (demoDataCreated == false && (Beans.isDesignTime() || isOnlyDesignTime() == false)) {

				if (categories != null && categories.trim().length() > 0) {
					// The bean itself is registered as the root category that all created
					// categories hang under.
					CategoryDepository.addBrokedCategory(this, this, 3);
					createCategories(this, MigUtil.toTokens(categories, ','), 0);
				}

				String[] acnArr = null;
				if (activityCategories != null && activityCategories.trim().length() > 0) {
					acnArr = MigUtil.toTokens(activityCategories, ',');
					// The id is appended so these names match the category ids built in
					// createCategories(). With id 123, "Susan" becomes "Susan123".
					for (int i = 0; i < acnArr.length; i++)
						acnArr[i] += getId();
				}

				// Minute values are turned into milliseconds using int arithmetic, for example 480
				// minutes is 28,800,000 ms. Values above 35791 minutes exceed the int range.
				ArrayList<Activity> actList = ActivityHelper.createActivities(dataDateRange, MigUtil.toTokens(summaryTexts, ','), MigUtil.toTokens(descriptionTexts, ','), acnArr, null, roundToMinutes * 60000, gapMinutesMin * 60000, gapMinutesMax * 60000, lengthMinutesMin * 60000, lengthMinutesMax * 60000, maxActivityCount, true, null);
				PropertyKey key = PropertyKey.getKey("DEMO_CREATOR");
				// Each activity is tagged with this instance's identity hash so that removeData()
				// can pick out the activities this bean created.
				Integer value = new Integer(System.identityHashCode(this));
				for (int i = 0, iSz = actList.size(); i < iSz; i++) {
					Activity activity = actList.get(i);
					activity.setPropertySilent(key, value, Boolean.FALSE);
				}

				ActivityDepository.getInstance(depCtxt).addBrokedActivities(actList, this, 3);

				demoDataCreated = true;
			}
		}
	}

	private void removeData(String depCtxt)
	{
		ActivityDepository activityDepository = ActivityDepository.getInstance(depCtxt);
		ActivityList actList = activityDepository.getActivities();
		PropertyKey key = PropertyKey.getKey("DEMO_CREATOR");
		Integer value = new Integer(System.identityHashCode(this));
		for (int i = 0, iSz = actList.size(); i < iSz; i++) {
			Activity activity = (Activity) actList.get(i);
			if (MigUtil.equals(activity.getProperty(key), value))
				activityDepository.removeBrokedActivity(activity);
		}

		// This removes this bean's category together with everything registered beneath it.
		CategoryDepository.removeBrokedCategoryByIdDeep(getId(), this, 4);

		// Clearing the flag lets the next createData() run again.
		demoDataCreated = false;
	}

	/** Creates the categories recursively. A leading '-' steps up one parent level, a leading '+' makes
	 * the created category the parent of the following ones.
	 */
	private void createCategories(Category parent, String[] cats, int index)
	{
		// A null token counts as empty. Empty tokens create nothing, but recursion still continues
		// to the next token.
		String catName = cats[index] != null ? cats[index].trim() : "";
		boolean pushChild = false;
		Category child = null;

		if (catName.length() > 0) {
			// Each leading '-' moves up one parent level but never above this bean. With the
			// default string, "-+Team B" steps from Team A back to Development Crew. Team B is
			// then created there and becomes the new parent.
			while (catName.length() > 0 && catName.charAt(0) == '-') {
				if (parent != this)
					parent = (Category) parent.getParent();
				catName = catName.substring(1);
			}
			// A '+' is read only after the '-' prefixes, so "-+" is valid but "+-" keeps the '-'
			// as part of the name.
			if (catName.length() > 0 && catName.charAt(0) == '+') {
				catName = catName.substring(1);
				pushChild = true;
			}
			if (catName.trim().length() > 0) {
				// The id is the name plus getId(), which is the form that activityCategories
				// entries are turned into.
				child = new Category(catName + getId(), catName, parent.getId());
				CategoryDepository.addBrokedCategory(child, this, 3);
			}
		}

		if (index < cats.length - 1) {
			// A '+' affects only the following tokens, and only if a category was actually created
			// for that token.
			if (pushChild && child != null)
				parent = child;

			// The recursion goes one level deeper per token, so its depth equals the number of
			// tokens.
			createCategories(parent, cats, index + 1);
		}
	}

	/** Getter for property enabled.
	 * @return Value of property enabled.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/** Setter for property enabled.
	 * @param enabled New value of property enabled.
	 */
	public void setEnabled(boolean enabled)
	{
		if (enabled != this.enabled) {
			this.enabled = enabled;

			resetDemoData();
		}
	}

	/** Getter for property demoDataCreated.
	 * @return Value of property demoDataCreated.
	 */
	public boolean isDemoDataCreated()
	{
		return demoDataCreated;
	}

	public void createDemoData()
	{
		resetDemoData();
	}

	public void removeDemoData()
	{
		removeData(activityDepositoryContext);
	}

	/** Getter for property activityDepositoryContext.
	 * @return Value of property activityDepositoryContext.
	 */
	public String getActivityDepositoryContext()
	{
		return activityDepositoryContext;
	}

	/** Setter for property activityDepositoryContext.
	 * @param activityDepositoryContext New value of property activityDepositoryContext.
	 */
	public void setActivityDepositoryContext(String activityDepositoryContext)
	{
		// The data is removed from the old context before the switch, so it is recreated in the
		// new context rather than duplicated.
		removeData(this.activityDepositoryContext);
		this.activityDepositoryContext = activityDepositoryContext;
		createData(this.activityDepositoryContext);
	}

	/** Getter for property categories.
	 * @return Value of property categories.
	 */
	public String getCategories()
	{
		return categories;
	}

	/** Setter for property categories.
	 * @param categories New value of property categories.
	 */
	public void setCategories(String categories)
	{
		removeData(activityDepositoryContext);
		this.categories = categories;
		createData(activityDepositoryContext);
	}

	/** Getter for property activityCategories.
	 * @return Value of property activityCategories.
	 */
	public String getActivityCategories()
	{
		return activityCategories;
	}

	/** Setter for property activityCategories.
	 * @param activityCategories New value of property activityCategories.
	 */
	public void setActivityCategories(String activityCategories)
	{
		removeData(activityDepositoryContext);
		this.activityCategories = activityCategories;
		createData(activityDepositoryContext);
	}

	/** Getter for property summaryTexts.
	 * @return Value of property summaryTexts.
	 */
	public String getSummaryTexts()
	{
		return summaryTexts;
	}

	/** Setter for property summaryTexts.
	 * @param summaryTexts New value of property summaryTexts.
	 */
	public void setSummaryTexts(String summaryTexts)
	{
		// Null is stored as an empty string before the data is regenerated.
		this.summaryTexts = summaryTexts != null ? summaryTexts : "";
		resetDemoData();
	}

	/** Getter for property descriptionTexts.
	 * @return Value of property descriptionTexts.
	 */
	public String getDescriptionTexts()
	{
		return descriptionTexts;
	}

	/** Setter for property descriptionTexts.
	 * @param descriptionTexts New value of property descriptionTexts.
	 */
	public void setDescriptionTexts(String descriptionTexts)
	{
		this.descriptionTexts = descriptionTexts != null ? descriptionTexts : "";
		resetDemoData();
	}

	/** Getter for property timeZone.
	 * @return Value of property timeZone.
	 */
	public TimeZone getTimeZone()
	{
		return timeZone;
	}

	/** Setter for property timeZone.
	 * @param timeZone New value of property timeZone.
	 */
	public void setTimeZone(TimeZone timeZone)
	{
		this.timeZone = timeZone;
		resetDemoData();
	}

	/** Getter for property locale.
	 * @return Value of property locale.
	 */
	public Locale getLocale()
	{
		return locale;
	}

	/** Setter for property locale.
	 * @param locale New value of property locale.
	 */
	public void setLocale(Locale locale)
	{
		this.locale = locale;
		resetDemoData();
	}

	/** Getter for property dataDateRange.
	 * @return Value of property dataDateRange.
	 */
	public ImmutableDateRange geDataDateRange()
	{
		return dataDateRange;
	}

	/** Setter for property dataDateRange.
	 * @param dataDateRange New value of property dataDateRange.
	 */
	public void setDataDateRange(ImmutableDateRange dataDateRange)
	{
		this.dataDateRange = dataDateRange;
		resetDemoData();
	}

	/** Getter for property gapMinutesMin.
	 * @return Value of property gapMinutesMin.
	 */
	public int getGapMinutesMin()
	{
		return gapMinutesMin;
	}

	/** Setter for property gapMinutesMin.
	 * @param minGapMinutes New value of property gapMinutesMin.
	 */
	public void setGapMinutesMin(int minGapMinutes)
	{
		this.gapMinutesMin = minGapMinutes;
		resetDemoData();
	}

	/** Getter for property gapMinutesMax.
	 * @return Value of property gapMinutesMax.
	 */
	public int getGapMinutesMax()
	{
		return gapMinutesMax;
	}

	/** Setter for property gapMinutesMax.
	 * @param maxGapMinutes New value of property gapMinutesMax.
	 */
	public void setGapMinutesMax(int maxGapMinutes)
	{
		// Only the maximum gap is made non-negative; the minimum is stored as given.
		this.gapMinutesMax = Math.abs(maxGapMinutes);
		resetDemoData();
	}

	/** Getter for property roundToMinutes.
	 * @return Value of property roundToMinutes.
	 */
	public int getRoundToMinutes()
	{
		return roundToMinutes;
	}

	/** Setter for property roundToMinutes.
	 * @param roundToMinutes New value of property roundToMinutes.
	 */
	public void setRoundToMinutes(int roundToMinutes)
	{
		this.roundToMinutes = roundToMinutes;
		resetDemoData();
	}

	/** Getter for property lengthMinutesMin.
	 * @return Value of property lengthMinutesMin.
	 */
	public int getLengthMinutesMin()
	{
		return lengthMinutesMin;
	}

	/** Setter for property lengthMinutesMin.
	 * @param activityLengthMinutesMin New value of property lengthMinutesMin.
	 */
	public void setLengthMinutesMin(int activityLengthMinutesMin)
	{
		this.lengthMinutesMin = activityLengthMinutesMin;
		resetDemoData();
	}

	/** Getter for property lengthMinutesMax.
	 * @return Value of property lengthMinutesMax.
	 */
	public int getLengthMinutesMax()
	{
		return lengthMinutesMax;
	}

	/** Setter for property lengthMinutesMax.
	 * @param lengthMinutesMax New value of property lengthMinutesMax.
	 */
	public void setLengthMinutesMax(int lengthMinutesMax)
	{
		this.lengthMinutesMax = lengthMinutesMax;
		resetDemoData();
	}

	/** Getter for property maxActivityCount.
	 * @return Value of property maxActivityCount.
	 */
	public int getMaxActivityCount()
	{
		return maxActivityCount;
	}

	/** Setter for property maxActivityCount.
	 * @param maxActivityCount New value of property maxActivityCount.
	 */
	public void setMaxActivityCount(int maxActivityCount)
	{
		this.maxActivityCount = maxActivityCount;
		resetDemoData();
	}

	public boolean isOnlyDesignTime()
	{
		return onlyDesignTime;
	}

	/** Setter for property onlyDesignTime.
	 * @param onlyDesignTime New value of property onlyDesignTime.
	 */
	public void setOnlyDesignTime(boolean onlyDesignTime)
	{
		this.onlyDesignTime = onlyDesignTime;
		resetDemoData();
	}


	// *********************************************************************
	// **************************** Serializable Support *******************
	// *********************************************************************

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// XML is written only for this exact class. A subclass writes nothing through this method.
		if (getClass() == DemoDataBean.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The XML read here is stored, and readResolve() later returns it in place of this
		// instance.
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
