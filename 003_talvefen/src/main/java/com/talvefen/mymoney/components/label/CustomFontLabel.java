/*
 * Defines a label whose font comes from a system font option that each subclass picks, and that
 * follows later changes to that option. Every constructor calls init after the superclass setup;
 * init applies the option's font and subscribes the label to FontChangeEvent on the EventBus.
 * onEvent then re-applies the font when an event names this label's option, or when the event is
 * null.
 */
package com.talvefen.mymoney.components.label;

import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.options.SystemFontEnum;

import javax.swing.Icon;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * A smart font label which preserves the font as set by the user rather than by UIManager
 */
public abstract class CustomFontLabel extends MJLabel
        implements EventSubscriber<FontChangeEvent> {

    public CustomFontLabel() {
        super();
        init();
    }

    public CustomFontLabel(Icon icon) {
        super(icon);
        init();
    }

    public CustomFontLabel(String text, boolean antiAliasing) {
        super(text, antiAliasing);
        init();
    }

    public CustomFontLabel(String text, Icon icon, boolean antiAliasing) {
        super(text, icon, antiAliasing);
        init();
    }

    public CustomFontLabel(String text) {
        super(text);
        init();
    }

    public CustomFontLabel(String text, int horizontalAlignment) {
        super(text);
        setHorizontalAlignment(horizontalAlignment);
        init();
    }

    /**
     * Runs during construction, so a subclass's getOptionedFont must not rely on fields its own
     * constructor assigns, since they are still unset here.
     */
    protected void init() {
        setFont(getOptionedFont().getFont());
        EventBus.subscribe(FontChangeEvent.class, this);
    }

    public abstract SystemFontEnum getOptionedFont();

    @Override
    public void onEvent(final FontChangeEvent evt) {
        if (evt == null) {
            setFont(getOptionedFont().getFont());    // for setting default init values
            return;
        }

        if (evt.getSystemFont() == getOptionedFont()) {
            setFont(evt.getSystemFont().getFont());
        }
    }
}
