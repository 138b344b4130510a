/*
 * Builds a menu from a bookmark list once, at construction, with one item per bookmark titled by
 * its file name; choosing an item passes that bookmark to every registered listener. Listeners may
 * be added after the menu is built, because the listener list is read only when an item fires.
 */
package com.talvefen.mymoney.cocoa.ui;

import com.talvefen.mymoney.cocoa.io.MacResourceBookmark;
import com.talvefen.mymoney.cocoa.io.MacResourceBookmarkList;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;

/**
 * Example of how to dynamically build a menu based on the bookmarks saved in the bookmark list.
 * 
 */
public class BookmarksMenu extends JMenu 
{
	private MacResourceBookmarkList bookmarks;

	public static interface Listener
	{
		public void bookmarkSelected(MacResourceBookmark b);
	}

    List<Listener> listeners = new ArrayList<>();
	/**
	 * Notifies listeners in registration order on the calling thread; a listener added twice is
	 * called twice.
	 */
	protected void fireBookmarkSelected(MacResourceBookmark b)
	{
        for(Listener l : listeners) {
            l.bookmarkSelected(b);
        }
	}
	public void addBookmarkListener(Listener l)
	{
		listeners.add(l);
	}
	public void removeBookmarkListener(Listener l)
	{
		listeners.remove(l);
	}
	public BookmarksMenu(String title, MacResourceBookmarkList bookmarks)
	{
		super(title);
		this.bookmarks = bookmarks;
		build();
	}

	protected Action createAction(final MacResourceBookmark bookmark) throws IOException
	{
        File f = bookmark.getFile();
        return new AbstractAction(f.getName()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                fireBookmarkSelected(bookmark);
            }
        };
	}
	private final void build()
	{
        // A bookmark whose file cannot be resolved is reported and skipped, so one bad entry
        // leaves the rest of the menu intact.
        for (MacResourceBookmark bookmark : bookmarks.getBookmarks()) {
            try {
                add(createAction(bookmark));
            } catch (Exception ex) {
                System.err.println("Failed to add bookmark to menu: "+ex.getMessage());
            }
        }
	}
}
