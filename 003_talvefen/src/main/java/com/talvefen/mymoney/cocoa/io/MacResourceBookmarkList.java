package com.talvefen.mymoney.cocoa.io;

import com.talvefen.mymoney.config.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's resource bookmarks, most recent first, kept in the user's configuration folder as
 * one path a line.
 */
public class MacResourceBookmarkList {

	public static final String BOOKMARKS_FILE = "bookmarks.txt";

	/**
	 * Created on first use by getDefault, which does not load the stored list.
	 */
	private static MacResourceBookmarkList defaultList;

	private final List<MacResourceBookmark> bookmarks = new ArrayList<MacResourceBookmark>();

	/** The list of this user, shared by the whole program. */
	public static synchronized MacResourceBookmarkList getDefault() {
		if (defaultList == null)
			defaultList = new MacResourceBookmarkList();
		return defaultList;
	}

	private static File getStorageFile() throws IOException {
		// The file is bookmarks.txt in the config folder under the user's application home.
		return new File(Environment.getUserApplicationHome() + File.separator + "config", BOOKMARKS_FILE);
	}

	/** Replaces the list with the stored one; no stored list gives an empty list. */
	public synchronized void load() throws IOException {
		// Cleared first: no file gives an empty list, and a read error leaves the lines read
		// before it.
		bookmarks.clear();
		File file = getStorageFile();
		if (!file.exists())
			return;
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				// Blank lines are skipped, and surrounding spaces are dropped from each path.
				if (line.trim().length() > 0)
					bookmarks.add(new MacResourceBookmark(line.trim()));
			}
		} finally {
			in.close();
		}
	}

	public synchronized void save() throws IOException {
		File file = getStorageFile();
		// Creates the config folder on the first save. The whole file is rewritten, one path a
		// line, in list order.
		file.getParentFile().mkdirs();
		Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			for (MacResourceBookmark bookmark : bookmarks)
				out.write(bookmark.getName() + "\n");
		} finally {
			out.close();
		}
	}

	/** Puts the bookmark at the index, removing any bookmark of the same resource first. */
	public synchronized void insertOrReplace(MacResourceBookmark bookmark, int index) {
		MacResourceBookmark old = findByName(bookmark.getName());
		if (old != null)
			bookmarks.remove(old);
		// The index is capped at the size, so index 5 in a list of 2 appends at 2. A negative
		// index makes ArrayList throw.
		bookmarks.add(Math.min(index, bookmarks.size()), bookmark);
	}

	public synchronized List<MacResourceBookmark> getBookmarks() {
		// A copy, so callers cannot change the stored list.
		return new ArrayList<MacResourceBookmark>(bookmarks);
	}

	/** The bookmark of the resource with that path, or null. */
	public synchronized MacResourceBookmark findByName(String name) {
		if (name == null)
			return null;
		// A relative name is resolved against the working directory, then compared exactly and
		// case-sensitively with the stored paths.
		String path = new File(name).getAbsolutePath();
		for (MacResourceBookmark bookmark : bookmarks) {
			if (bookmark.getName().equals(path))
				return bookmark;
		}
		return null;
	}
}
