package com.talvefen.mymoney.cocoa.io;

import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * A remembered file or folder that the user picked in a file dialog. A sandboxed application may
 * only reach such a resource again between startAccessing and stopAccessing; here the bookmark
 * holds the resource's absolute path, and starting access checks that the resource is still
 * there.
 */
public class MacResourceBookmark {

	private final String path;

	/**
	 * Package-private so the list can rebuild stored paths unchecked; registerBookmark checks that
	 * the resource exists.
	 */
	MacResourceBookmark(String path) {
		this.path = path;
	}

	/** A bookmark for an existing file or folder; a missing one raises an IOException. */
	public static MacResourceBookmark registerBookmark(File file) throws IOException {
		if (file == null || !file.exists())
			throw new IOException("Cannot bookmark a missing resource: " + file);
		// Stored as an absolute path so that findByName, which makes its argument absolute too,
		// can match it.
		return new MacResourceBookmark(file.getAbsolutePath());
	}

	/**
	 * Bookmarks the resource the user picked and keeps it first in the view's bookmark list, so
	 * the resource can be reached again when the program runs next. A resource that cannot be bookmarked
	 * is left out.
	 */
	public static void registerResourceBookmark(MoneyView moneyView, String fileName) {
		try {
			MacResourceBookmarkList bookmarks = moneyView.getEnvironment().safeGetResourceBookmarks();
			// Index 0 keeps the newest first; an existing bookmark of the same path moves to the
			// front.
			bookmarks.insertOrReplace(registerBookmark(new File(fileName)), 0);
			bookmarks.save();
		} catch (IOException e) {
			// Failures are only printed; the caller is not told.
			System.err.println("Unable to bookmark " + fileName + ": " + e.getMessage());
		}
	}

	/** The absolute path of the resource, which the bookmark lists look bookmarks up by. */
	public String getName() {
		return path;
	}

	/**
	 * Only checks that the path still exists; a missing resource throws.
	 */
	public void startAccessing() throws IOException {
		if (!new File(path).exists())
			throw new IOException("Bookmarked resource is gone: " + path);
	}

	/** Ends the access begun by startAccessing; a plain path holds no access to give back. */
	public void stopAccessing() {
	}

	public File getFile() throws IOException {
		File file = new File(path);
		if (!file.exists())
			throw new IOException("Bookmarked resource is gone: " + path);
		return file;
	}

	/**
	 * Goes through getFile, so a missing resource throws here as well.
	 */
	public URL getURL() throws IOException {
		return getFile().toURI().toURL();
	}
}
