package com.solterio.calendar.activity;

import com.solterio.ashape.interaction.AbstractInteractor;
import com.solterio.ashape.interaction.Interaction;
import com.solterio.ashape.interaction.InteractionBroker;
import com.solterio.ashape.interaction.OverrideFilter;
import com.solterio.calendar.activity.view.ActivityView;
import com.solterio.calendar.category.CategoryDepository;
import com.solterio.util.HashMapMap;
import com.solterio.util.PropertyKey;
import com.solterio.util.PropertyProvider;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.states.GenericStates;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Resolves "$...$" template variables for an activity view, and runs its property- and
 * state-triggered interactions whenever the activity's properties change.
 */
public class ActivityInteractor extends AbstractInteractor implements PropertyProvider, PropertyChangeListener
{
    // Template variables that can be resolved
    public static final PropertyKey TEMPL_START_TIME = PropertyKey.getKey("$startTime$");
    public static final PropertyKey TEMPL_END_TIME_INCL = PropertyKey.getKey("$endTimeIncl$");
    public static final PropertyKey TEMPL_END_TIME_EXCL = PropertyKey.getKey("$endTimeExcl$");
    public static final PropertyKey TEMPL_DURATION = PropertyKey.getKey("$duration$");
    public static final PropertyKey TEMPL_SUMMARY = PropertyKey.getKey("$" + AbstractActivity.PROP_SUMMARY.getName() + "$");
    public static final PropertyKey TEMPL_DESCRIPTION = PropertyKey.getKey("$" + AbstractActivity.PROP_DESCRIPTION.getName() + "$");
    public static final PropertyKey TEMPL_LOCATION = PropertyKey.getKey("$" + AbstractActivity.PROP_LOCATION.getName() + "$");
    public static final PropertyKey TEMPL_TIME_ZONE_SHORT = PropertyKey.getKey("$timeZoneShort$");
    public static final PropertyKey TEMPL_TIME_ZONE_LONG = PropertyKey.getKey("$timeZoneLong$");

    public static final PropertyKey PROPERTY = PropertyKey.getKey("Property");
    public static final PropertyKey STATE = PropertyKey.getKey("State");

    private static DateFormat defaultDateTimeFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
    private static final HashMapMap staticOverrides = new HashMapMap(32, 0.4f, 4, 0.5f);

    // The pattern used to generate a string of the duration of an activity.
    private static String defaultDurationFormat = "d?'(: day : days )'H?'(: hour : hours )'m?'(: minute, : minutes)'";

    /**
     * Copied from the static default when the instance is created. A later
     * setDefaultDateTimeFormat call only affects instances created after it.
     */
    private DateFormat dateTimeFormat = defaultDateTimeFormat;

    /**
     * Same rule as dateTimeFormat: a later setDefaultDurationFormat call does not reach existing
     * instances.
     */
    private String durationFormat = defaultDurationFormat;

    protected final InteractionBroker broker;

    protected final ActivityView activityView;

    private transient Interaction currentInteraction;
    /**
     * Static, so every interactor shares this one value. getStaticOverride falls back to it when
     * it is passed a null view.
     */
    private static ActivityView currentInteractedActivityView = null;

    public ActivityInteractor(ActivityView activityView, InteractionBroker broker, Collection interactions)
    {
        this.activityView = activityView;
        this.broker = broker;

        // Interactions are added before this object registers as a listener. TRIGGER_ONCE
        // interactions execute right here, inside addInteractions.
        addInteractions(interactions);

        activityView.getModel().addPropertyListener(this, true);

        // Evaluates every stored interaction once against the initial state, because no property
        // change has fired yet.
        checkInteractions();
    }

    public InteractionBroker getInteractionBroker()
    {
        return broker;
    }

    public Object getInteracted()
    {
        return activityView;
    }

    public Object getOverride(String command, PropertyKey key, Object overridden)
    {
        // Precedence: category overrides come first. Static overrides then receive that result and
        // may replace it. Template variables are resolved only when both left the value null.
        Object[] tempCategoryIDs = activityView.getCategoryIDs();
        if(tempCategoryIDs != null)
        {
            overridden = CategoryDepository.getFirstOverriddenObject(tempCategoryIDs, command, key, overridden);
        }
        if(staticOverrides.firstLevelSize() > 0)
        {
            overridden = getStaticOverride(activityView, command, key, overridden);
        }

        if(overridden == null) // Not overridden by category or static override
        {
            if(key.getName().charAt(0) == '$') // The variable is a template variable
            {
                // Keys are compared by identity, which relies on PropertyKey.getKey returning one
                // instance per name.
                if(TEMPL_START_TIME == key)
                {
                    // The view's time zone must be applied before formatting. Otherwise the time
                    // is shown in whatever zone the format last had.
                    applyViewTimeZone();

                    return dateTimeFormat.format(activityView.getViewDateRange().getStartTime());
                }
                if(TEMPL_END_TIME_INCL == key)
                {
                    applyViewTimeZone();

                    return dateTimeFormat.format(activityView.getViewDateRange().getEndTime());
                }
                if(TEMPL_END_TIME_EXCL == key)
                {
                    applyViewTimeZone();

                    return dateTimeFormat.format(activityView.getViewDateRange().getEndTime(true));
                }
                if(TEMPL_SUMMARY == key)
                {
                    return activityView.getModel().getSummary();
                }
                if(TEMPL_DESCRIPTION == key)
                {
                    return activityView.getModel().getDescription();
                }
                if(TEMPL_LOCATION == key)
                {
                    return activityView.getModel().getLocation();
                }
                if(TEMPL_DURATION == key)
                {
                    return activityView.getModel().getDateRangeForReading().getDurationString(durationFormat);
                }
                if(TEMPL_TIME_ZONE_SHORT == key)
                {
                    return getTimeZoneName(TimeZone.SHORT);
                }
                if(TEMPL_TIME_ZONE_LONG == key)
                {
                    return getTimeZoneName(TimeZone.LONG);
                }
                else // A property set on the activity that should be shown?
                {
                    // Any other "$name$" key reads the property "name" from the view. For example,
                    // "$room$" has length 6, so lastCharIX is 5 and the key read is "room".
                    // lastCharIX > 1 needs at least three characters, so "$" and "$$" fall
                    // through. An unterminated key also falls through to super with null.
                    String templVarName = key.getName();
                    int lastCharIX = templVarName.length() - 1;
                    if(lastCharIX > 1 && templVarName.charAt(lastCharIX) == '$')
                    {
                        return activityView.getProperty(PropertyKey.getKey(templVarName.substring(1, lastCharIX)));
                    }
                }
            }
        }

        return super.getOverride(command, key, overridden);
    }

    private String getTimeZoneName(int style)
    {
        DateRangeI dateRange = activityView.getViewDateRange();
        TimeZone tz = dateRange.getTimeZone();
        Locale locale = dateRange.getLocale();
        // A missing locale or time zone falls back to the JVM defaults.
        if(locale == null)
            locale = Locale.getDefault();

        if(tz == null)
            tz = TimeZone.getDefault();
        // Daylight saving is judged at the start of the range. A range that crosses a switch shows
        // the zone name in effect at its start.
        return tz.getDisplayName(tz.inDaylightTime(new Date(dateRange.getStartMillis())), style, locale);
    }

    private void applyViewTimeZone()
    {
        TimeZone viewTimeZone = activityView.getViewDateRange().getTimeZone();
        if(viewTimeZone == null)
            viewTimeZone = TimeZone.getDefault();
        // The calendar is only touched when its zone differs from the view's zone.
        if(!dateTimeFormat.getCalendar().getTimeZone().equals(viewTimeZone))
        {
            if(dateTimeFormat == defaultDateTimeFormat) // Avoid modifying the static default date time format (that would make all instances use same tz)
            {
                dateTimeFormat = (SimpleDateFormat) defaultDateTimeFormat.clone();
            }

            // A format given to setDateTimeFormat is not cloned, so its calendar's time zone is
            // changed in place.
            dateTimeFormat.getCalendar().setTimeZone(viewTimeZone);
        }
    }

    public void addInteraction(Interaction interaction)
    {
        PropertyKey trigger = interaction.getTrigger();
        // Only PROPERTY and STATE triggers are stored. An interaction with any other trigger is
        // dropped without notice.
        if(trigger == TRIGGER_ONCE)
        {
            if(interaction.evaluate(this)) // Run-once interactions are executed directly and never stored
            {
                broker.handleCommands(this, interaction.getCommandSet(), null);
            }
            return;
        }
        else if(trigger != PROPERTY && trigger != STATE)
        {
            return;
        }
        super.addInteraction(interaction);
    }

    protected void checkInteractions()
    {
        ArrayList tempInteractions = getInteractions();
        for(int i = 0; i < tempInteractions.size(); i++)
        {
            // Set before evaluate, because evaluate may call back into getProperty, which reads
            // this field to choose between a property lookup and a state lookup.
            currentInteraction = (Interaction) tempInteractions.get(i);
            if(currentInteraction.evaluate(this))
            {
                // Commands run on every check where the condition holds, not only when it turns
                // true.
                broker.handleCommands(this, currentInteraction.getCommandSet(), null);
            }
        }
    }

    /**
     * Used for triggering interaction when one of the properties
     * set on the activity has changed.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        // Since the interactions for each property change is checked all
        // interaction checks must be made.
        checkInteractions();
    }

    /**
     * Returns the activity property for property triggered interactions, otherwise
     * whether the state bit for the key is set.
     *
     * @param key the property or state key
     * @return the property value
     */
    public Object getProperty(PropertyKey key)
    {
        // A PROPERTY trigger, or no current interaction yet, reads the model's property. Any other
        // trigger treats the key as a state and returns a Boolean for its bit.
        if(currentInteraction == null || currentInteraction.getTrigger() == PROPERTY)
        {
            return activityView.getModel().getProperty(key);
        }
        int singleStateBit = GenericStates.keyToBit(key);
        return activityView.getModel().getStates().isStateSet(singleStateBit);
    }

    public boolean containsProperty(PropertyKey key)
    {
        return activityView.containsProperty(key);
    }


    /**
     * Gets the duration format that previously have been set by the {@link #setDurationFormat(String)} method.
     *
     * @return the current duration format string
     */
    public String getDurationFormat()
    {
        return durationFormat;
    }

    /**
     * Sets the duration format string to be used when generaing a string of the activitys
     * duration.
     * If not set the format used is the one returned by the {@link #getDefaultDurationFormat()}.
     *
     * @param durationFormat the format string
     */
    public void setDurationFormat(String durationFormat)
    {
        this.durationFormat = durationFormat;
    }

    /**
     * Gets the default duration format string that previously have been set by the
     * {@link #setDefaultDurationFormat(String)} method.
     *
     * @return the current duration format string
     */
    public static String getDefaultDurationFormat()
    {
        return defaultDurationFormat;
    }


    /**
     * Sets the default duration format string to be used when generating a string of the activitys
     * duration. The default format will will be used if the {@link #setDurationFormat(String)}
     * method hasn't been called on this instance.
     * <p>
     * Note: This is a static property.
     *
     * @param defaultFormat the format string
     * @throws NullPointerException if <code>defaultFormat</code> is null
     */
    public static void setDefaultDurationFormat(String defaultFormat)
    {
        if(defaultFormat == null)
            throw new NullPointerException();
        ActivityInteractor.defaultDurationFormat = defaultFormat;
    }

    /**
     * Gets the default DateFormat to be used when replacing the time range template property.
     *
     * @return the current default date format
     */
    public static DateFormat getDefaultDateTimeFormat()
    {
        return defaultDateTimeFormat;
    }


    /**
     * Sets the default DateFormat to be used when resolving the activity
     * time range template property. The default format will be used if
     * the {@link #setDateTimeFormat(java.text.DateFormat)} hasn't been
     * called on this instance.
     *
     * @param format the date format
     * @throws NullPointerException if <code>format</code> is null
     */
    public static void setDefaultDateTimeFormat(DateFormat format)
    {
        if(format == null)
            throw new NullPointerException();
        ActivityInteractor.defaultDateTimeFormat = format;
    }

    public DateFormat getDateTimeFormat()
    {
        return dateTimeFormat;
    }

    public void setDateTimeFormat(DateFormat format)
    {
        this.dateTimeFormat = format;
    }

    public ActivityView getActivityView()
    {
        return activityView;
    }

    public static OverrideFilter setStaticOverride(String commandTarget, PropertyKey key, OverrideFilter overrideFilter)
    {
        // Keyed by property key, then by command target. Returns the filter previously stored for
        // that pair, or null.
        return (OverrideFilter)staticOverrides.put(key, commandTarget, overrideFilter);
    }

    public static OverrideFilter removeStaticOverride(String commandTarget, PropertyKey key)
    {
        return (OverrideFilter)staticOverrides.remove(key, commandTarget);
    }

    public static void setCurrentInteractedActivityView(ActivityView av)
    {
        currentInteractedActivityView = av;
    }

    public static Object getStaticOverride(ActivityView activityView, String command, PropertyKey key, Object overridden)
    {
        // A null view falls back to the current interacted view. With neither, the input value
        // passes through unchanged.
        if(activityView == null && (activityView = currentInteractedActivityView) == null)
            return overridden;
        Object filter = staticOverrides.get(key, command);
        // The filter receives the value produced by earlier overrides and returns the value to
        // use.
        if(filter != null)
            overridden = ((OverrideFilter)filter).getOverride(activityView, overridden);
        return overridden;
    }
}
