package com.talvefen.mymoney.components.html;

import java.awt.Cursor;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens the links of an HTML pane in the system's web browser, with a hand cursor over a link.
 */
public class SimpleLinkListener implements HyperlinkListener {
    private final JEditorPane pane;

    public SimpleLinkListener(JEditorPane pane) {
        this.pane = pane;
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
            pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
            pane.setCursor(Cursor.getDefaultCursor());
        } else if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // getURL is null when the href could not be made into a URL, so the raw href text is
            // passed instead.
            String link = e.getURL() != null ? e.getURL().toExternalForm() : e.getDescription();
            try {
                BrowserLauncher.openURL(link);
            } catch (IOException ex) {
                // No browser could be started: the page stays as it is.
                pane.getToolkit().beep();
            }
        }
    }
}
