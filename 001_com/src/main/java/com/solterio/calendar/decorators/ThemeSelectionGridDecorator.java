/*
 * Feeds a selection grid decorator with paints, strokes and stroke paints read from a theme, one
 * entry per selection sub key, plus two selection feel flags. The decorator listens to its theme
 * key and reloads everything when a selection property or the multiKey property changes.
 * setThemeContext moves that listener to another key and then reloads, and every reload repaints
 * the whole date area component.
 */
package com.solterio.calendar.decorators;

import com.solterio.calendar.datearea.DateArea;
import com.solterio.calendar.theme.CalendarTheme;
import com.solterio.theme.Theme;
import com.solterio.theme.Themes;

import java.awt.Paint;
import java.awt.Stroke;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ThemeSelectionGridDecorator extends SelectionGridDecorator implements PropertyChangeListener
{
	private String themeKey;

	public ThemeSelectionGridDecorator(DateArea dateAreaContainer, int priority, String themeKey)
	{
		super(dateAreaContainer, priority);
		this.themeKey = themeKey;
		Themes.getTheme(themeKey).addPropertyChangeListener(this, true);
		reloadFromTheme();
	}

	protected void reloadFromTheme()
	{
		Theme theme = Themes.getTheme(themeKey);
		// The three arrays run in parallel, index i belonging to
		// CalendarTheme.ALL_SEL_SUB_KEYS[i].
		Paint[] paints = new Paint[CalendarTheme.ALL_SEL_SUB_KEYS.length];
		Stroke[] strokes = new Stroke[CalendarTheme.ALL_SEL_SUB_KEYS.length];
		Paint[] strokePaints = new Paint[CalendarTheme.ALL_SEL_SUB_KEYS.length];

		for (int i = 0; i < CalendarTheme.ALL_SEL_SUB_KEYS.length; i++) {
			String key = CalendarTheme.ALL_SEL_SUB_KEYS[i];
			paints[i] = theme.getPaint("Decorators/Selection/Paint/" + key);
			strokes[i] = theme.getStroke("Decorators/Selection/Stroke/" + key);
			strokePaints[i] = theme.getPaint("Decorators/Selection/StrokePaint/" + key);
		}

		setPaints(paints);
		setStrokes(strokes);
		setStrokePaints(strokePaints);

		setShowSelectionWhenSelecting(theme.getBool("Feel/Selection/showSelectedWhenSelecting"));
		setHideWhenNotExactCellDateRange(theme.getBool("Feel/Selection/hideWhenNotExactCellDateRange"));

		DateArea dateArea;
		if ((dateArea = getDateArea()) != null)
			dateArea.getComponent().repaint();
	}

	public void setThemeContext(String theKey)
	{
		// Unregisters from the old key first so changes to the previous theme stop arriving.
		Theme.removePropertyChangeListener(this.themeKey, this);
		this.themeKey = theKey;
		Themes.getTheme(themeKey).addPropertyChangeListener(this, true);
		reloadFromTheme();
	}

	public void dispose()
	{
		super.dispose();
		Theme.removePropertyChangeListener(themeKey, this);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		String key = evt.getPropertyName();
		// A null property name is skipped; only multiKey and the selection prefix trigger a
		// reload.
		if (key != null && (key.equals("multiKey") || key.startsWith("Decorators/Selection/"))) {
			reloadFromTheme();
		}
	}
}
