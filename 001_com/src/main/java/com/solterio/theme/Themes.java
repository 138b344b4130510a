package com.solterio.theme;

import com.solterio.util.io.IOUtil;

import java.beans.ExceptionListener;
import java.beans.PropertyChangeEvent;
import java.beans.XMLDecoder;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Themes
{
	private static final HashMap themes = new HashMap();

	private Themes() {}

	public static synchronized Theme getTheme(String context) {
		Theme theme = (Theme)themes.get(context);
		if(theme == null)
			throw new IllegalArgumentException("Unknown Context: " + context);
		return theme;
	}

	/** Sets a theme and returns the one with the specified context that it replaces
	 * @param context The context
	 * @param theme The new theme
	 * @return The old theme or null if it didn't exist
	 */
	public static synchronized Theme setTheme(String context, Theme theme) {
		return (Theme)themes.put(context, theme);
	}

	public static synchronized boolean hasTheme(String context) {
		return themes.containsKey(context);
	}

	/** Loads a theme from a file
	 * @param jarFile The file. Can't be null!
	 * @param context The context to use.
	 * @param validate Set to true to validate the theme first.
	 * @return The Theme. Never null.
	 * @throws IOException On trouble.
	 */
	public static Theme loadTheme(String jarFile, String context, boolean validate) throws IOException {
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(jarFile);
			return loadTheme(inputStream, context, validate, true);
		} finally {
			if(inputStream != null)
				inputStream.close();
		}
	}

	public static Theme loadTheme(URL jarFile, String context, boolean validate) throws IOException {
		InputStream inputStream = null;
		try {
			inputStream = jarFile.openStream();
			return loadTheme(inputStream, context, validate, true);
		} finally {
			if(inputStream != null)
				inputStream.close();
		}
	}

	/** Loads a theme from a stream
	 * @param stream The stream. Can't be null!
	 * @param context The context to use.
	 * @param validate Set to true to validate the theme first.
	 * @return The Theme. Never null.
	 * @throws IOException On trouble.
	 */
	public static Theme loadTheme(InputStream stream, String context, boolean validate, boolean closeAfterLoad) throws IOException {
		FilterInputStream is = IOUtil.bufferInputStream(stream, 16384);

		try {
			if(IOUtil.isZippedStream(is, closeAfterLoad)) {
				is = IOUtil.getZipEntryStream(is, "ThemeXML");
				if(is == null)
					throw new IOException("Theme does't contain an entry 'ThemeXML'");
			}
		} catch (IOException e) {
			throw new IOException("Theme file not found!");
		}

		XMLDecoder xmlIn = new XMLDecoder(IOUtil.checkXMLObject(is), null, new ExceptionListener() {
			public final void exceptionThrown(Exception e) {
				System.err.println(e.getLocalizedMessage());
				e.printStackTrace();
			}
		});
		Object bean = xmlIn.readObject();

		if(bean == null)
			throw new IOException("XMLDecoder error!");
		Theme theme = (Theme)bean;
		if(validate)
			theme.validateTheme(false);

		Themes.setTheme(context, theme);
		theme.firePropertyChangeEvent(new PropertyChangeEvent(theme, "multiKey", null, null));
		return theme;
	}

	public static void saveTheme(Theme theme, String fileName, boolean zipOutputStream) throws IOException {
		saveTheme(theme, new FileOutputStream(fileName), zipOutputStream);
	}

	public static void saveTheme(Theme theme, OutputStream outputStream, boolean zipOutputStream) throws IOException {

		FilterOutputStream out = IOUtil.bufferOutputStream(outputStream, 16384);

		if(zipOutputStream) {
			ZipOutputStream zos = new ZipOutputStream(out);
			zos.setLevel(9);
			zos.putNextEntry(new ZipEntry("ThemeXML"));
			out = zos;
		}

		IOUtil.writeXMLObject(out, theme);
	}
}
