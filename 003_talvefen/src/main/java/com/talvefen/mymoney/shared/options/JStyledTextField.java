/*
 * Keeps a text field's font in step with the data input font option: set once on the event thread
 * after construction, and again whenever a FontChangeEvent for that option reaches the bus.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.event.FontChangeEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class JStyledTextField extends JTextField implements EventSubscriber<FontChangeEvent>
{
	public JStyledTextField()
	{
		initializeFonts();
	}
	
	public JStyledTextField(String text, int columns) 
	{
		super(text, columns);
		initializeFonts();
	}
	
	protected void initializeFonts()
	{
	 
		SwingUtilities.invokeLater(new Runnable()
		{

			@Override
			public void run()
			{
				JStyledTextField.this.setFont(JStyledTextField.this.getOptionedFont().getFont());
			}
		});

		// A weak subscription lets the bus drop this field once nothing else holds it.
		EventBus.subscribe(FontChangeEvent.class, this);
	}

	/**
	 * Overriding this changes which font option both the initial font and the event filtering use.
	 */
	public SystemFontEnum getOptionedFont() 
	{
		return SystemFontEnum.DATA_INPUT;
	}

	@Override
	public void onEvent(FontChangeEvent evt)
	{
		// A null event reapplies the field's own option font.
		if (evt == null)
		{
			setFont(getOptionedFont().getFont());
			return;
		}

		if (evt.getSystemFont() == getOptionedFont())
		{
			setFont(evt.getSystemFont().getFont());
		}
	}
	

}
