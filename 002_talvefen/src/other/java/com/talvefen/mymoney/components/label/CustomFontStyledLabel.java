/*
 * Does the same for a StyledLabel as CustomFontLabel does: the font comes from the subclass's
 * SystemFont and is refreshed when a FontChangeEvent arrives from the EventBus.
 */
package com.talvefen.mymoney.components.label;

import com.jidesoft.swing.StyledLabel;
import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.options.SystemFont;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * 自定义样式标签抽象类
 */
public abstract class CustomFontStyledLabel extends StyledLabel implements EventSubscriber<FontChangeEvent> {
	public CustomFontStyledLabel() {
		super();
		init();
	}

	/**
	 * Called from the constructor before subclass fields are assigned, so getOptionedFont must
	 * return its value without them.
	 */
	protected void init() {
		setFont(getOptionedFont().getFont());
		EventBus.subscribe(FontChangeEvent.class, this);
	}

	public abstract SystemFont getOptionedFont();

	@Override
	public void onEvent(FontChangeEvent evt) {
		if (evt == null) {// just update with current font settings...
			setFont(getOptionedFont().getFont());
			return;
		}
		// Events for other SystemFont values are ignored.
		if (evt.getSystemFont() == getOptionedFont()) {
			setFont(evt.getSystemFont().getFont());
		}
	}
}
