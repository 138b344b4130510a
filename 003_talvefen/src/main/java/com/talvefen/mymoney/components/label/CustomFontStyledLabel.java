package com.talvefen.mymoney.components.label;

import com.jidesoft.swing.StyledLabel;
import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.options.SystemFontEnum;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * A smart font label which preserves the font as set by the user rather than by UIManager
 */
public abstract class CustomFontStyledLabel extends StyledLabel
    implements EventSubscriber<FontChangeEvent> {

    public CustomFontStyledLabel() {
        super();
        init();
    }

    /**
     * Same pattern as CustomFontLabel: the font is set and the subscription made from the
     * constructor.
     */
    protected void init() {
        setFont(getOptionedFont().getFont());
        EventBus.subscribe(FontChangeEvent.class, this);
    }

    /**
     * Runs during construction, so it must not use subclass fields.
     */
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
