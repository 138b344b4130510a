package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.DateStatus;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.MemorizedCategory;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.JSONDateSerializer;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.MigCalendarUtil;

import java.awt.Color;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Serialized with Jackson's NON_DEFAULT inclusion, and unknown properties are ignored when
 * reading. The JSON names EventId, Title, StartDate and Duration are fixed by the annotations, so
 * renaming these fields does not change the wire format.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MemorizedObjectDomainModel extends IdentifierType implements IAmbiguous<MemorizedCategory>, Comparable<MemorizedObjectDomainModel>
{
    /**
     * Serialized as "EventId". The constructors never assign this field: they pass the id to
     * IdentifierType, so this one stays at -1.
     */
    @JsonProperty("EventId")
    long id = -1;

	@JsonIgnore
    long memorizedObjectId = -1;

	@JsonProperty("Title")
    String name = Constants.UNINIT_STR;
    
	@JsonIgnore
	String synonyms;

	@JsonIgnore
	MemorizedCategory category = MemorizedCategory.TRANSACTION;

    DateFrequency seriesFrequency = DateFrequency.SINGLE;

    @JsonSerialize(using = JSONDateSerializer.class)
    @JsonProperty("StartDate")
    Date seriesStartPaymentDate;

    boolean seriesFinite = false;

    @JsonProperty("Duration")
    int seriesRemainingPayments = -1;

	@JsonIgnore
    boolean autoEntry = false;

	@JsonIgnore
    int autoEntryDaysBefore = -1;

	@JsonIgnore
	Color backgroundColor;

	@JsonIgnore
	Color foregroundColor;
    
	/**
	 * Transient and ignored by JSON, so it is not stored. Call refreshDateStatus() after loading
	 * or after changing the start date.
	 */
	@JsonIgnore
	transient DateStatus dateStatus = DateStatus.UPCOMING;

	String RRule = Constants.UNINIT_STR;

	String calendarId = Constants.UNINIT_STR;

	String notes = Constants.UNINIT_STR;
	
    TransactionValueModel resolvedTransaction = null;

    public MemorizedObjectDomainModel()
    {
        super(-1);
    }

    /**
     * Copy constructor. The Date, Colors and resolvedTransaction are shared references, not
     * copies, so changing a shared Date in place affects both objects. This field id is not
     * copied.
     */
    public MemorizedObjectDomainModel(MemorizedObjectDomainModel memorizedObjectDomainModel)
    {
        super(memorizedObjectDomainModel.getId());
        memorizedObjectId = memorizedObjectDomainModel.memorizedObjectId;
        name = memorizedObjectDomainModel.name;
        synonyms = memorizedObjectDomainModel.synonyms;
        category = memorizedObjectDomainModel.category;
        seriesFrequency = memorizedObjectDomainModel.seriesFrequency;
        seriesStartPaymentDate = memorizedObjectDomainModel.seriesStartPaymentDate;
        seriesFinite = memorizedObjectDomainModel.seriesFinite;
        seriesRemainingPayments = memorizedObjectDomainModel.seriesRemainingPayments;
        dateStatus = memorizedObjectDomainModel.dateStatus;
        autoEntry = memorizedObjectDomainModel.autoEntry;
        autoEntryDaysBefore = memorizedObjectDomainModel.autoEntryDaysBefore;
        backgroundColor = memorizedObjectDomainModel.backgroundColor;
        foregroundColor = memorizedObjectDomainModel.foregroundColor;
        RRule = memorizedObjectDomainModel.RRule;
        calendarId = memorizedObjectDomainModel.calendarId;
        notes = memorizedObjectDomainModel.notes;
        resolvedTransaction = memorizedObjectDomainModel.resolvedTransaction;
    }

    public MemorizedObjectDomainModel(long id)
    {
        super(id);
    }

    public MemorizedObjectDomainModel(long id, long memorizedObjectId)
    {
        super(id);
        this.memorizedObjectId = memorizedObjectId;
    }

	public MemorizedObjectDomainModel(long id, long memorizedObjectId, String name)
	{
		super(id);
		this.memorizedObjectId = memorizedObjectId;
		this.name = name;
	}

	/**
	 * A SINGLE frequency or a missing start date gives INVALID. Otherwise the start date is
	 * compared with today through DateUtil.compareBusinessDate, using a 7-day window. A positive
	 * result means UPCOMING, a negative one OVERDUE, and zero DUE.
	 */
	public void refreshDateStatus()
	{
		if (seriesFrequency == DateFrequency.SINGLE
				|| seriesStartPaymentDate == null)
		{
			setDateStatus(DateStatus.INVALID);
		}
		else
		{
			// Figure out date status
			Date now = new Date();
        	int week = 7;

			int result = DateUtil.compareBusinessDate(seriesStartPaymentDate, now, week);
			setDateStatus(result > 0 ? DateStatus.UPCOMING : (result < 0 ? DateStatus.OVERDUE : DateStatus.DUE));
		}
	}

    public Date rollToNextDate()
	{
    		return rollToNextDate(false);
	}
	
	/**
	 * Returns null, without changing anything, when there is no start date or the series is
	 * SINGLE. Otherwise it takes the first date returned by MigCalendarUtil.nextDate and passes it
	 * to rollToDate. That call can decrement a finite series' count.
	 */
	public Date rollToNextDate(boolean includeFirstReccuringDate)
	{
		// Check required vars
		if (getSeriesStartPaymentDate() == null
				|| getSeriesFrequency() == null
				|| getSeriesFrequency() == DateFrequency.SINGLE)
		{
			// Invalid
			return null;
		}

		// Roll to next date
		return rollToDate(MigCalendarUtil.nextDate(getSeriesStartPaymentDate(), getSeriesFrequency(), includeFirstReccuringDate).get(0));

	}

	// Moves the series to the given start date and counts down the remaining payments of a finite series
	public Date rollToDate(Date newStartPaymentDate)
	{
		// Check required vars
		if (getSeriesStartPaymentDate() == null
				|| getSeriesFrequency() == null
				|| getSeriesFrequency() == DateFrequency.SINGLE)
		{
			// Invalid
			return null;
		}

        // Set the new start payment date
        setSeriesStartPaymentDate(newStartPaymentDate);

        // Check if finite
        if (isSeriesFinite())
        {
            // Get remaining
            int remainingPayments = getSeriesRemainingPayments();
            // The count is only decremented while it is positive, so it never goes below zero
            // here.
            if (remainingPayments > 0)
            {
                // Deduct from remaining
                remainingPayments--;
                setSeriesRemainingPayments(remainingPayments);
            }

            // Validate the payments left
            if (getSeriesRemainingPayments() <= 0)
            {
                // No payments left, use defaults
                setSeriesRemainingPayments(0);
                // Once the last payment is used up, the series becomes SINGLE. Later rolls then
                // return null, and refreshDateStatus reports INVALID. For example, a finite series
                // with 1 payment left rolls once, ends at 0 and becomes SINGLE.
                setSeriesFrequency(DateFrequency.SINGLE);
            }
        }

        // Return the new start date
        return getSeriesStartPaymentDate();
	}

    /**
     * This is just a helper to centralize the is/getCategory()
     */
    @Override
    public MemorizedCategory getCategory()
    {
        return category;
    }

    /**
     * The name
     * 
     * @return
     *      The name
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Set the name
     * 
     * @param name
     *      String representing the name
     */
    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * This is just a placeholder for the IAmbiguous interface
     */
    @Override
    public boolean isFavorite()
    {
        return false;
    }

    /**
     * This is just a placeholder for the IAmbiguous interface
     */
    @Override
    public void setFavorite(boolean favorite)
    {
    }

    /**
     * This is for search and keyword mappings
     * @return synonyms to help us find this object in a search
     */
    @Override
    public String getSynonyms()
    {
        return synonyms;
    }

    /**
     * This is for search and keyword mappings
     * @param synonyms
     */
    @Override
    public void setSynonyms(String synonyms)
    {
        this.synonyms = synonyms;
    }

    /**
     * This is just a helper to centralize the is/setCategory()
     * @param category
     */
    @Override
    public void setCategory(MemorizedCategory category)
    {
        this.category = category;
    }

    /**
     * Sort it - first one-time objects, then by date status
     */
    @Override
    public int compareTo(MemorizedObjectDomainModel o)
    {
		// Compare one time
        if (getSeriesFrequency() == DateFrequency.SINGLE) return o.getSeriesFrequency() == DateFrequency.SINGLE ? 0 : -1;
        if (o.getSeriesFrequency() == DateFrequency.SINGLE) return 1;
        // Two objects of the same status compare equal.
        if (getDateStatus() == DateStatus.OVERDUE) return o.getDateStatus() == DateStatus.OVERDUE ? 0 : 1;
        if (o.getDateStatus() == DateStatus.OVERDUE) return -1;
		if (getDateStatus() == DateStatus.DUE) return o.getDateStatus() == DateStatus.DUE ? 0 : 1;
        if (o.getDateStatus() == DateStatus.DUE) return -1;
		if (getDateStatus() == DateStatus.UPCOMING) return o.getDateStatus() == DateStatus.UPCOMING ? 0 : 1;
        if (o.getDateStatus() == DateStatus.UPCOMING) return -1;
        return 0;
    }

    /**
     * @return ID of the memorized object if available
     */
    public long getMemorizedObjectId()
    {
        return memorizedObjectId;
    }

    /**
     * @param memorizedObjectId
     *            ID of the memorized object if available
     */
    public void setMemorizedObjectId(long memorizedObjectId)
    {
        this.memorizedObjectId = memorizedObjectId;
    }

    /**
     * Returns the name of this object for display purposes
     */
    @Override
    public String toString()
    {
        // makeSafeString guards display against a null name.
        return StringUtils.makeSafeString(name);
    }

    public DateFrequency getSeriesFrequency()
    {
        return seriesFrequency;
    }

    public void setSeriesFrequency(DateFrequency seriesFrequency)
    {
        this.seriesFrequency = seriesFrequency;
    }

    /** For one-time events, the date when the event is posted.  For recurring events, the date 
	 *  the series starts.
     *
     * @return the start date
     */
    public Date getSeriesStartPaymentDate()
    {
        return seriesStartPaymentDate;
    }

    /**
     * See {@link #getSeriesStartPaymentDate()}
     * @param seriesStartPaymentDate
     */
    public void setSeriesStartPaymentDate(Date seriesStartPaymentDate)
    {
        this.seriesStartPaymentDate = seriesStartPaymentDate;
    }

	/**
    * If this flag is true then there is a finite number of recurring events.
    */
	public boolean isSeriesFinite()
	{
		return seriesFinite;
	}

	/** If this flag is true then there is a finite number of recurring events.
	* @param seriesFinite
	*/
	public void setSeriesFinite(boolean seriesFinite)
	{
		this.seriesFinite = seriesFinite;
	}

    /** If the type of this transaction is recurring then this is the remaining number of events beyond <startDate>
     *
     * @return the remaining number of events
     */
    public int getSeriesRemainingPayments()
    {
        return seriesRemainingPayments;
    }

    /**
     * See {@link #getSeriesRemainingPayments()}
     * @param seriesRemainingPayments
     */
    public void setSeriesRemainingPayments(int seriesRemainingPayments)
    {
        this.seriesRemainingPayments = seriesRemainingPayments;
    }

    public DateStatus getDateStatus()
    {
        return dateStatus;
    }

    public void setDateStatus(DateStatus dateStatus)
    {
		this.dateStatus = dateStatus;
    }

    /**
	 * The background color of the object
	 * 
	 * @return
	 */
	@Override
	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	/**
	 * The foreground color of the object
	 * 
	 * @return
	 */
	@Override
	public Color getForegroundColor()
	{
		return foregroundColor;
	}

	/**
	 * Set the background color of the object
	 * 
	 * @param c
	 */
	@Override
	public void setBackgroundColor(Color c)
	{
		backgroundColor = c;
	}

	/**
	 * Set the foreground color of the object
	 * 
	 * @param c
	 */
	@Override
	public void setForegroundColor(Color c)
	{
		foregroundColor = c;
	}

	/**
	 * @return whether events are entered automatically
	 */
	public boolean isAutoEntry() {
		return this.autoEntry;
	}

	/**
	 * @param autoEntry set whether events are entered automatically
	 */
	public void setAutoEntry(boolean autoEntry) {
		this.autoEntry = autoEntry;
	}

	/**
	 * @return number of days before posting date to automatically enter events
	 */
	public int getAutoEntryDaysBefore() {
		return autoEntryDaysBefore;
	}

	/**
	 * @param autoEntryDaysBefore set number of days before posting date to automatically enter events
	 */
	public void setAutoEntryDaysBefore(int autoEntryDaysBefore) {
		this.autoEntryDaysBefore = autoEntryDaysBefore;
	}

	/**
	 * @return the recurrence rule
	 */
	public String getRRule()
	{
		return RRule;
	}

	/**
	 * @param recurRule set the recurrence rule
	 */
	public void setRRule(String recurRule)
	{
		this.RRule = recurRule;
	}

	public String getCalendarId()
	{
		return calendarId;
	}

	/**
	 * @param calID set the calendar id
	 */
	public void setCalendarId(String calID)
	{
		this.calendarId = calID;
	}
	
	/**
	 * @return user notes
	 */
	public String getNotes()
	{
		return notes;
	}

	/**
	 * @param notes set user notes
	 */
	public void setNotes(String notes)
	{
		this.notes = notes;
	}
	
	/** @return the resolved transaction
	 */
	public TransactionValueModel getResolvedTransaction()
	{
		return resolvedTransaction;
	}
	/** @param resolvedTransaction set the resolved transaction
	 */
	public void setResolvedTransaction(TransactionValueModel resolvedTransaction)
	{
		this.resolvedTransaction = resolvedTransaction;
	}
}
