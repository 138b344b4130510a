package com.solterio.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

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
				// Copies the defaults into the theme, so title reads "Title" until it is changed.
				transferDefaultsToTheme();
			}
		};
	}

	@Test
	public void listCanBeEditedAfterSetList()
	{
		Theme theme = createTheme();
		theme.setList("names#", new Object[] {"b", "c"});

		theme.addToList("names#", "d");
		// The list goes from b, c to b, c, d; removing index 0 leaves c, d.
		theme.removeFromList("names#", 0);

		assertEquals(Arrays.asList(new Object[] {"c", "d"}), theme.getValue("names#"));
		theme.validateTheme(false);
	}

	@Test
	public void invalidValueIsRejected()
	{
		Theme theme = createTheme();
		try {
			// An Integer for a CAP_STRING key must throw ValidateException.
			theme.putValue("title", new Integer(5));
			fail("An Integer was accepted for a String key");
		} catch (ValidateException e) {
			// expected
		}
		// A rejected put leaves the earlier value in place.
		assertEquals("Title", theme.getValue("title"));
	}
}
