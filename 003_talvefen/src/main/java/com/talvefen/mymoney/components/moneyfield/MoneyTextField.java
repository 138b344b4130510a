/*
 * Swing text field for money amounts that keeps the BigDecimal value in cachedValue, with the text
 * serving only as a rendering of it. Text from setText, setValue or a committed edit is parsed
 * first in the field's locale and then in US notation. cachedValue changes only if one of these
 * parses succeeds. Changes to scale, rounding or locale, and addNotify, all redraw the cached
 * value through setValue. The field also subscribes to font change events on the EventBus and uses
 * the data-input font.
 */
package com.talvefen.mymoney.components.moneyfield;

import com.talvefen.mymoney.adapter.FocusManagedFormattedTextField;
import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.AWTEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Locale;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class MoneyTextField extends FocusManagedFormattedTextField implements EventSubscriber<FontChangeEvent> {
    private static BigDecimal ZERO = BigDecimal.valueOf(0);

    /**
     * The value that getValue returns; the displayed text shows it rounded, so the two can differ
     * in their trailing digits.
     */
    private BigDecimal cachedValue = ZERO;

    private int scale = 2;

    /**
     * Only ever HALF_UP or DOWN, as chosen by setRoundUp.
     */
    private int round = BigDecimal.ROUND_HALF_UP;

    private boolean beepEnabled = true;

    /**
     * Follows the field's locale; its own scale of 2 and half-up rounding also apply whenever it
     * formats.
     */
    protected MoneyFieldFormat formatter = new MoneyFieldFormat();

    /**
     * Its locale is never changed here, so amounts typed in US notation are accepted as a fallback
     * whatever the field's locale.
     */
    protected MoneyFieldFormat defaultFormatter = new MoneyFieldFormat(I18n.getDefaultUSLocale());

    /**
     * Constructor initializing the cached value to zero and setting up the fonts.
     **/
    public MoneyTextField(final boolean delegateFocusProcessing) {
        super(delegateFocusProcessing);
        init(ZERO);
        initializeFonts();
    }

    /**
     * initializes the value and the enabled events
     **/
    protected void init(final BigDecimal newValue) {
        setValue(newValue);
        enableEvents(AWTEvent.ACTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
    }

    /**
     * This method populates the cached value depending on the type of newValue.
     **/
    @Override
    public void setValue(final Object value) {
        BigDecimal newValue = null;
        // Unsupported types, including null, return early and leave both the value and the text
        // unchanged.
        if (value instanceof BigDecimal) {
            newValue = (BigDecimal) value;
        } else if (value instanceof Integer) {
            // A double is converted through its shortest decimal form, so 0.1 stays 0.1 in the
            // cached value.
            newValue = new BigDecimal(((Integer) value).intValue());
        } else if (value instanceof Double) {
            newValue = BigDecimal.valueOf(((Double) value).doubleValue());
        } else if (value instanceof String) {
            try {
                newValue = formatter.parse((String) value);
                // The display uses the field's scale and rounding, while cachedValue keeps the
                // parsed value. If both parsers reject the string, nothing changes.
                super.setText(formatter.format(newValue.setScale(scale, round)));
                cachedValue = newValue;
            } catch (final NumberFormatException pe) {
                try {
                    newValue = defaultFormatter.parse((String) value);
                    super.setText(formatter.format(newValue.setScale(scale, round)));
                    cachedValue = newValue;
                } catch (final NumberFormatException pe2) {
                    return;
                }
            }
            return;
        } else {
            return;
        }
        try {
            cachedValue = newValue;
            // Rounding happens twice: here, and again inside formatter.format at the formatter's
            // own scale. With US symbols and a field scale of 3, the value 1.2345 becomes 1.235
            // and is shown as 1.24, yet getValue still returns 1.2345.
            super.setText(formatter.format(newValue.setScale(scale, round)));
        } catch (final Exception pe) {} // should never reach this

    }

    /**
     * @return the cached value
     **/
    @Override
    public BigDecimal getValue() {
        return cachedValue;
    }

    /**
     * Set the scale
     */
    public void setScale(final int newScale) {
        // Negative scales are ignored; any other change redraws the current value.
        if (newScale < 0) {
            return;
        }
        scale = newScale;

        setValue(cachedValue);
    }

    /**
     * @return the scale
     */
    public int getScale() {
        return scale;
    }

    public void setRoundUp(final boolean newRoundUp) {
        if (newRoundUp) {
            round = BigDecimal.ROUND_HALF_UP;
        } else {
            round = BigDecimal.ROUND_DOWN;
        }
        setValue(cachedValue);
    }

    public boolean getRoundUp() {
        if (round == BigDecimal.ROUND_HALF_UP) {
            return true;
        }
        return false;
    }

    /**
     * sets beep enabling flag
     **/
    public void setBeepEnabled(final boolean newBeepEnabled) {
        beepEnabled = newBeepEnabled;
    }

    /**
     * @return the beep enabling flag
     **/
    public boolean isBeepEnabled() {
        return beepEnabled;
    }

    /**
     * notifies the editor that it has been added to a container
     **/
    @Override
    public void addNotify() {
        try {
            // The locale is read when the field joins a container. If that lookup throws
            // IllegalStateException, the US default is used, and the text is then redrawn in the
            // chosen locale.
            formatter.setLocale(super.getLocale());
        } catch (final IllegalStateException ise) {
            formatter.setLocale(I18n.getDefaultUSLocale());
        }
        setValue(cachedValue);
        super.addNotify();
    }

    /**
     * Set the locale
     */
    @Override
    public void setLocale(final Locale l) {
        super.setLocale(l);
        try {
            formatter.setLocale(l);
        } catch (final IllegalStateException ise) {
            formatter.setLocale(I18n.getDefaultUSLocale());
        }
        setValue(cachedValue);
    }

    /**
     * Get the locale
     */
    @Override
    public Locale getLocale() {
        // If a superclass constructor calls this override, it runs before field initializers and
        // finds formatter null; the field initializer later replaces the instance made here.
        if (formatter == null) {
            formatter = new MoneyFieldFormat();
        }
        return formatter.getLocale();
    }

    @Override
    public void setText(final String s) {
        // A blank text sets the value to zero and clears the displayed text.
        if (!StringUtils.isValid(s)) {
            cachedValue = ZERO;
            super.setText(s);
            return;
        }
        BigDecimal newValue;
        try {
            // Valid text is kept exactly as typed, not reformatted. Text that neither parser
            // accepts is dropped silently, leaving both value and text as they were.
            newValue = formatter.parse(s);
            cachedValue = newValue;
            super.setText(s);
            return;
        } catch (final NumberFormatException pe) {
        }
        try {
            newValue = defaultFormatter.parse(s);
            cachedValue = newValue;
            super.setText(s);
        } catch (final NumberFormatException pe) {
            return;
        }
    }

    @Override
    public void commitEdit() throws ParseException {
        // Works like setText but never touches the text: blank text commits zero, and the US
        // parser is tried only after the locale parser fails.
        final String s = getText();
        if (!StringUtils.isValid(s)) {
            cachedValue = ZERO;
            return;
        }
        BigDecimal newValue;
        try {
            newValue = formatter.parse(s);
            cachedValue = newValue;
            return;
        } catch (final NumberFormatException pe) {
        }
        try {
            newValue = defaultFormatter.parse(s);
            cachedValue = newValue;
        } catch (final NumberFormatException pe) {
            // An unparsable edit is reported and the earlier value is kept.
            throw new ParseException(s, 0);
        }
    }

    @Override
    protected void initializeFonts() {
        setFont(getOptionedFont().getFont());
        // A weak subscription lets this field be collected once nothing else refers to it.
        EventBus.subscribe(FontChangeEvent.class, this);
    }

    @Override
    public SystemFontEnum getOptionedFont() {
        return SystemFontEnum.DATA_INPUT;
    }

    @Override
    public void onEvent(final FontChangeEvent evt) {
        // A null event just reapplies the current data-input font; any other event matters only
        // when it concerns that font.
        if (evt == null) {
            setFont(getOptionedFont().getFont());
            return;
        }
        if (evt.getSystemFont() == getOptionedFont()) {
            setFont(evt.getSystemFont().getFont());
        }
    }

}
