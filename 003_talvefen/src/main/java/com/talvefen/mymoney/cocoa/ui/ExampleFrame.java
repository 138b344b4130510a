/*
 * Shows a text pane with a File menu that opens, reopens and saves plain text through native
 * dialogs and stored bookmarks. Each open by path or save registers a bookmark for the file, puts
 * it first in the list and saves the list, while the Open Recent submenu shows the list as loaded
 * at startup. Bookmarked files are read between startAccessing and stopAccessing, and
 * currentBookmark records the last one opened so its access can be stopped before the next.
 */
package com.talvefen.mymoney.cocoa.ui;

import com.talvefen.mymoney.cocoa.io.MacResourceBookmark;
import com.talvefen.mymoney.cocoa.io.MacResourceBookmarkList;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Scanner;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTextPane;

public class ExampleFrame extends JFrame
{
	JTextPane textPane = new JTextPane();
	MacResourceBookmarkList bookmarks;
	MacResourceBookmark currentBookmark = null;

    public static String convertStreamToString(InputStream is) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream yields an empty string.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

	public ExampleFrame()
	{
		super("Mac Sandbox Examples");		
		try {
			// Failures while loading bookmarks or building menus are only printed, so the frame
			// may show with an incomplete menu or none.
			build();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private final void build() throws IOException
	{
		bookmarks = MacResourceBookmarkList.getDefault();
		bookmarks.load();
		
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(new AbstractAction("Open...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog is opened in a later event, after the menu action returns; a null
				// path means nothing is opened.
				EventQueue.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        // mode 0: open dialog
                        NativeFileDialog dlg = new NativeFileDialog("Select file to open", 0);
                        dlg.setVisible(true);
                        String f = dlg.getFile();
                        if (f != null) {
                            openFile(new File(f));
                        }
                    }
                });
			}
		});
		BookmarksMenu recentMenu = new BookmarksMenu("Open Recent File", bookmarks);
		recentMenu.addBookmarkListener(new BookmarksMenu.Listener()
		{
			@Override
			public void bookmarkSelected(MacResourceBookmark b) {
				openBookmark(b);
			}
		});
		fileMenu.add(recentMenu);

		fileMenu.add(new AbstractAction("Save as...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						// mode 1: save dialog
						NativeFileDialog dlg = new NativeFileDialog("Save as...", 1);
						dlg.setMessage("Will save only as .txt file");
						dlg.setExtensionHidden(true);
						dlg.setAllowedFileTypes(Arrays.asList("txt") );
						dlg.setVisible(true);
						String f = dlg.getFile();
						if (f==null) return;

						File file = new File(f);
						saveFile(file);
					}
				});
			}
		});
		
		menuBar.add(fileMenu);
		setJMenuBar(menuBar);
		textPane.setPreferredSize(new Dimension(640, 480));
		getContentPane().add("Center", textPane);
		pack();
	}

    public void openBookmark(MacResourceBookmark b) {
        try {
            if (currentBookmark != null) currentBookmark.stopAccessing();

            b.startAccessing();
            // openFile runs while access is granted and also re-registers the file, moving its
            // bookmark to the head of the list.
            openFile(b.getFile());
            b.stopAccessing();
            currentBookmark = b;
        } catch (IOException ex) {
            textPane.setText(ex.getMessage());
            ex.printStackTrace();
        }
    }

    public void openBookmarkThroughURL(MacResourceBookmark b) {
        try {
            if (currentBookmark != null) currentBookmark.stopAccessing();

            b.startAccessing();
            // Unlike openBookmark, access is left started here and is stopped only when a later
            // openBookmark or openBookmarkThroughURL call releases it.
            String text = convertStreamToString(b.getURL().openStream());
            textPane.setText(text);
            bookmarks.insertOrReplace(b, 0);
            bookmarks.save();
            currentBookmark = b;
        } catch (IOException ex) {
            textPane.setText(ex.getMessage());
            ex.printStackTrace();
        }
    }

    public void openFile(File f) {
        try {
            String text = convertStreamToString(new FileInputStream(f));
            textPane.setText(text);
            // A failure to register or save the bookmark replaces the freshly loaded text with the
            // error message; a missing file leaves the pane unchanged.
            try {
                MacResourceBookmark bookmark = MacResourceBookmark.registerBookmark( f );
                bookmarks.insertOrReplace(bookmark, 0);
                bookmarks.save();
            } catch (IOException ex) {
                textPane.setText(ex.getMessage());
            }

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public void saveFile(File f) {
        String text = textPane.getText();
        try {
            PrintStream out = new PrintStream(new FileOutputStream(f));
            out.print(text);
            out.close();
            // The file is written and closed before its bookmark is registered and moved to the
            // front of the saved list.
            MacResourceBookmark bookmark = MacResourceBookmark.registerBookmark(f);
            bookmarks.insertOrReplace(bookmark, 0);
            bookmarks.save();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
