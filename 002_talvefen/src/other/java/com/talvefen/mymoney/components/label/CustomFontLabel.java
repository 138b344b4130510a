/*
 * Sets the label's font from the SystemFont that each subclass returns, then keeps it current by
 * subscribing to FontChangeEvent on the EventBus. Every constructor calls init once, after the
 * superclass constructor, so font setup and subscription happen on every instance.
 */
package com.talvefen.mymoney.components.label;

import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.options.SystemFont;

import javax.swing.Icon;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * 自定义标签组件抽象类
 */
public abstract class CustomFontLabel extends MJLabel implements EventSubscriber<FontChangeEvent> {
	public abstract SystemFont getOptionedFont();

	public CustomFontLabel() {
		super();
		init();
	}

	public CustomFontLabel(Icon image) {
		super(image);
		init();
	}

	public CustomFontLabel(String text, boolean bool) {
		super(text, bool);
		init();
	}

	public CustomFontLabel(String text, Icon icon, boolean bool) {
		super(text, icon, bool);
		init();
	}

	public CustomFontLabel(String text) {
		super(text);
		init();
	}

	public CustomFontLabel(String text, int alignment) {
		super(text);
		setHorizontalAlignment(alignment);
		init();
	}

	/**
	 * Runs during construction, so getOptionedFont must not rely on subclass fields, which are not
	 * yet assigned.
	 */
	protected void init() {
		setFont(getOptionedFont().getFont());
		EventBus.subscribe(FontChangeEvent.class, this);
	}

	@Override
	public void onEvent(FontChangeEvent evt) {
		if (evt == null) {// just update with current font settings...
			setFont(getOptionedFont().getFont());
			return;
		}
		// Reference comparison, so events for any other SystemFont value leave the font unchanged.
		if (evt.getSystemFont() == getOptionedFont()) {
			setFont(evt.getSystemFont().getFont());
		}
	}
}
