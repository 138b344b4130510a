/*
 * Tests Theme list editing, value validation, refusal of foreign classes and XML save and load.
 * createTheme builds an anonymous Theme whose initializer declares a list key "names#" defaulting
 * to ["a"] and a String key "title" defaulting to "Title", then calls transferDefaultsToTheme. The
 * round trip uses a CalendarTheme holding a color, a dimension and a font.
 */
package com.solterio.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.solterio.calendar.theme.CalendarTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class ThemeTest
{
	private static Theme createTheme()
	{
		return new Theme()
		{
			{
				setPropertyCapabilities("names#", CAP_STRING);
				setDefaultValueAsList("names#", new Object[] {"a"});
				setPropertyCapabilities("title", CAP_STRING);
				setDefaultValue("title", "Title");
				transferDefaultsToTheme();
			}
		};
	}

	@Test
	public void listCanBeEditedAfterSetList()
	{
		Theme theme = createTheme();
		// setList replaces ["a"] with ["b", "c"], then adding "d" and removing index 0 must leave
		// ["c", "d"], and validateTheme must accept the result without throwing.
		theme.setList("names#", new Object[] {"b", "c"});

		theme.addToList("names#", "d");
		theme.removeFromList("names#", 0);

		assertEquals(Arrays.asList(new Object[] {"c", "d"}), theme.getValue("names#"));
		theme.validateTheme(false);
	}

	@Test
	public void invalidValueIsRejected()
	{
		Theme theme = createTheme();
		try {
			// An Integer for a CAP_STRING key must throw ValidateException, and the assertion
			// after the catch shows that a rejected put leaves "Title" in place.
			theme.putValue("title", new Integer(5));
			fail("An Integer was accepted for a String key");
		} catch (ValidateException e) {
			// expected
		}
		assertEquals("Title", theme.getValue("title"));
	}

	@Test
	public void themeNamingAnotherClassIsRefused() throws IOException
	{
		// This XMLDecoder document holds only a java.lang.ProcessBuilder, and loadTheme must fail
		// with an IOException instead of building it.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<java version=\"17\" class=\"java.beans.XMLDecoder\">\n"
				+ " <object class=\"java.lang.ProcessBuilder\">\n  <array class=\"java.lang.String\" length=\"0\"/>\n </object>\n</java>\n";
		try {
			Themes.loadTheme(new ByteArrayInputStream(xml.getBytes("UTF-8")), "test", false, true);
			fail("A theme naming java.lang.ProcessBuilder was loaded");
		} catch (IOException e) {
			// expected
		}
	}

	@Test
	public void savedThemeLoadsAgain() throws IOException
	{
		CalendarTheme theme = new CalendarTheme();
		theme.putValue("Generic/background", Color.red);
		theme.putValue("Combo/Popup/Size/max", new Dimension(300, 400));
		theme.putValue("Decorators/CellLabel/Font/default", new Font("Dialog", Font.BOLD, 14));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Themes.saveTheme(theme, out, true);
		// The loaded theme must equal the saved one under Theme.equals, so the color, the
		// dimension and the font must all survive the XML.
		Theme loaded = Themes.loadTheme(new ByteArrayInputStream(out.toByteArray()), "test", true, true);

		assertEquals(theme, loaded);
	}
}
