/*
 * Models a memorized item that may recur, with a name and category for the Ambiguous contract plus
 * a schedule made of a DateFrequency, a start payment date, an optional finite count of remaining
 * payments and auto-entry settings. refreshDateStatus turns the schedule into a DateStatus
 * measured against the current time, and rollToNextDate or rollToDate move the start date forward,
 * counting down a finite series until it collapses to SINGLE. compareTo orders items by that
 * cached status, so refreshDateStatus has to run on each item before sorting or the order reflects
 * stale or default statuses.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.DateStatus;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.MemorizedCategory;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.util.MigCalendarUtil;

import java.awt.Color;
import java.util.Date;

public class MemorizedObjectDomainModel extends IdentifierType
implements Ambiguous<MemorizedObjectDomainModel>,
Comparable<MemorizedObjectDomainModel> {

	/**
	 * Stays -1 until a constructor or setter supplies a value; it is kept apart from the
	 * IdentifierType id passed to super.
	 */
	long memorizedObjectId = -1;

	String name = Constants.UNINIT_STR;

	String synonyms;

	MemorizedCategory category = MemorizedCategory.TRANSACTION;

	/**
	 * SINGLE marks a non-recurring item: refreshDateStatus reports it INVALID and both roll
	 * methods return null for it.
	 */
	DateFrequency seriesFrequency = DateFrequency.SINGLE;

	Date seriesStartPaymentDate;

	boolean seriesFinite = false;

	/**
	 * Read only when seriesFinite is true; -1 is the unset default, and rollToDate clamps it to 0
	 * once the count runs out.
	 */
	int seriesRemainingPayments = -1;

	/**
	 * Derived state left out of serialization; refreshDateStatus recomputes it from the schedule
	 * and the current time.
	 */
	transient DateStatus dateStatus = DateStatus.UPCOMING;

	boolean autoEntry = false;
	int autoEntryDaysBefore = -1;

	/**
	 * Copy constructor: builds the base from the source id only, then copies every field declared
	 * here by assignment, so the start payment Date instance is shared and an in-place change to
	 * it shows in both objects.
	 */
	public MemorizedObjectDomainModel(MemorizedObjectDomainModel memorizedObjectDomainModel) {

		super(memorizedObjectDomainModel.getId());

		this.memorizedObjectId = memorizedObjectDomainModel.memorizedObjectId;
		this.name = memorizedObjectDomainModel.name;
		this.synonyms = memorizedObjectDomainModel.synonyms;
		this.category = memorizedObjectDomainModel.category;
		this.seriesFrequency = memorizedObjectDomainModel.seriesFrequency;
		this.seriesStartPaymentDate = memorizedObjectDomainModel.seriesStartPaymentDate;
		this.seriesFinite = memorizedObjectDomainModel.seriesFinite;
		this.seriesRemainingPayments = memorizedObjectDomainModel.seriesRemainingPayments;
		this.dateStatus = memorizedObjectDomainModel.dateStatus;
		this.autoEntry = memorizedObjectDomainModel.autoEntry;
		this.autoEntryDaysBefore = memorizedObjectDomainModel.autoEntryDaysBefore;
		this.backgroundColor = memorizedObjectDomainModel.backgroundColor;
		this.foregroundColor = memorizedObjectDomainModel.foregroundColor;
	}

	public MemorizedObjectDomainModel(long id) {
		super(id);
	}

	public MemorizedObjectDomainModel(long id, long memorizedObjectId) {

		super(id);

		this.memorizedObjectId = memorizedObjectId;
	}

	public MemorizedObjectDomainModel(long id, long memorizedObjectId, String name) {

		super(id);

		this.memorizedObjectId = memorizedObjectId;
		this.name = name;
	}

	/**
	 * Items that do not recur or have no start date become INVALID. Otherwise the sign of
	 * DateUtil.compareBusinessDate(start, now, 7) picks the status: positive gives UPCOMING,
	 * negative OVERDUE and zero DUE.
	 */
	public void refreshDateStatus() {

		if (seriesFrequency == DateFrequency.SINGLE || seriesStartPaymentDate == null)
			setDateStatus(DateStatus.INVALID);
		else {
			Date now = new Date();
			int week = 7;

			int result = DateUtil.compareBusinessDate(seriesStartPaymentDate, now, week);
			setDateStatus(result > 0 ? DateStatus.UPCOMING : result < 0 ? DateStatus.OVERDUE : DateStatus.DUE);
		}
	}

	/**
	 * Requests one date from MigCalendarUtil.nextDate for the current start and frequency, takes
	 * the first element of the returned list and hands it to rollToDate, which stores it and
	 * counts down a finite series. With no start date, no frequency or SINGLE it returns null and
	 * changes nothing.
	 */
	public Date rollToNextDate() {

		if (getSeriesStartPaymentDate() == null || getSeriesFrequency() == null
				|| getSeriesFrequency() == DateFrequency.SINGLE)
			return (null);

		return (rollToDate((Date) MigCalendarUtil.nextDate(getSeriesStartPaymentDate(),
				getSeriesFrequency(), 1).get(0)));

	}

	/**
	 * Stores the given date as the new start and returns it, but only for a recurring series that
	 * already has a start date; otherwise it returns null and leaves the item untouched.
	 */
	public Date rollToDate(Date newStartPaymentDate) {

		if (getSeriesStartPaymentDate() == null || getSeriesFrequency() == null
				|| getSeriesFrequency() == DateFrequency.SINGLE)
			return (null);

		setSeriesStartPaymentDate(newStartPaymentDate);

		// Each roll of a finite series uses up one payment. Example: 3 remaining becomes 2, while
		// 1 remaining becomes 0, which clamps to 0 and switches the frequency to SINGLE, so later
		// rolls return null and refreshDateStatus reports INVALID. A finite series still at the
		// default -1 skips the decrement and ends at once.
		if (isSeriesFinite()) {

			int remainingPayments = getSeriesRemainingPayments();

			if (remainingPayments > 0) {

				remainingPayments--;
				setSeriesRemainingPayments(remainingPayments);

			}

			if (getSeriesRemainingPayments() <= 0) {

				setSeriesRemainingPayments(0);
				setSeriesFrequency(DateFrequency.SINGLE);

			}

		}

		return (getSeriesStartPaymentDate());

	}

	// ==================================================================
	//
	// Ambiguous Methods
	//
	// ==================================================================
	@Override
	public MemorizedCategory getCategory() {
		return this.category;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Memorized items cannot be favourites: this always returns false and setFavorite ignores its
	 * argument.
	 */
	@Override
	public boolean isFavorite() {
		return false;
	}

	@Override
	public void setFavorite(boolean favorite) {
	}

	@Override
	public String getSynonyms() {
		return this.synonyms;
	}

	@Override
	public void setSynonyms(String synonyms) {
		this.synonyms = synonyms;
	}

	/**
	 * Casts to MemorizedCategory, so passing any other Category type throws ClassCastException.
	 */
	@Override
	public void setCategory(Category<? extends Category> category) {
		this.category = (MemorizedCategory) category;
	}

	// ==================================================================
	//
	// Comparable Methods
	//
	// ==================================================================
	@Override
	public int compareTo(MemorizedObjectDomainModel o) {

		// Ascending order puts SINGLE items first, then items whose status is none of the three
		// checked below, then UPCOMING, DUE and finally OVERDUE; two items in the same group
		// compare as 0 whatever their dates or names. Example: an OVERDUE item against a DUE one
		// returns 1, so it sorts after. The argument must not be null, since its frequency is read
		// straight away.
		if (getSeriesFrequency() == DateFrequency.SINGLE)
			return (o.getSeriesFrequency() == DateFrequency.SINGLE ? 0 : -1);

		if (o.getSeriesFrequency() == DateFrequency.SINGLE)
			return (1);

		if (getDateStatus() == DateStatus.OVERDUE)
			return (o.getDateStatus() == DateStatus.OVERDUE ? 0 : 1);

		if (o.getDateStatus() == DateStatus.OVERDUE)
			return (-1);

		if (getDateStatus() == DateStatus.DUE)
			return (o.getDateStatus() == DateStatus.DUE ? 0 : 1);

		if (o.getDateStatus() == DateStatus.DUE)
			return (-1);

		if (getDateStatus() == DateStatus.UPCOMING)
			return (o.getDateStatus() == DateStatus.UPCOMING ? 0 : 1);

		if (o.getDateStatus() == DateStatus.UPCOMING)
			return (-1);

		return (0);
	}

	// ==================================================================
	//
	// Getters and Setters
	//
	// ==================================================================
	public long getMemorizedObjectId() {
		return memorizedObjectId;
	}

	public void setMemorizedObjectId(long memorizedObjectId) {
		this.memorizedObjectId = memorizedObjectId;
	}

	// ==================================================================
	// Display class
	// ==================================================================
	@Override
	public String toString() {
		return this.name;
	}

	// ==================================================================
	// Model specific methods.
	// ==================================================================
	public DateFrequency getSeriesFrequency() {
		return this.seriesFrequency;
	}

	public void setSeriesFrequency(DateFrequency seriesFrequency) {
		this.seriesFrequency = seriesFrequency;
	}

	public Date getSeriesStartPaymentDate() {
		return this.seriesStartPaymentDate;
	}

	public void setSeriesStartPaymentDate(Date seriesStartPaymentDate) {
		this.seriesStartPaymentDate = seriesStartPaymentDate;
	}

	public boolean isSeriesFinite() {
		return this.seriesFinite;
	}

	public void setSeriesFinite(boolean seriesFinite) {
		this.seriesFinite = seriesFinite;
	}

	public int getSeriesRemainingPayments() {
		return this.seriesRemainingPayments;
	}

	public void setSeriesRemainingPayments(int seriesRemainingPayments) {
		this.seriesRemainingPayments = seriesRemainingPayments;
	}

	public DateStatus getDateStatus() {
		return this.dateStatus;
	}

	public void setDateStatus(DateStatus dateStatus) {
		this.dateStatus = dateStatus;
	}

	// ==================================================================
	// Ambiguous support
	// ==================================================================

	Color backgroundColor;

	Color foregroundColor;

	@Override
	public Color getBackgroundColor() {
		return this.backgroundColor;
	}

	@Override
	public Color getForegroundColor() {
		return this.foregroundColor;
	}

	@Override
	public void setBackgroundColor(Color c) {
		this.backgroundColor = c;
	}

	@Override
	public void setForegroundColor(Color c) {
		this.foregroundColor = c;
	}

	public boolean isAutoEntry() {
		return this.autoEntry;
	}

	public void setAutoEntry(boolean autoEntry) {
		this.autoEntry = autoEntry;
	}

	public int getAutoEntryDaysBefore() {
		return this.autoEntryDaysBefore;
	}

	public void setAutoEntryDaysBefore(int autoEntryDaysBefore) {
		this.autoEntryDaysBefore = autoEntryDaysBefore;
	}
}
