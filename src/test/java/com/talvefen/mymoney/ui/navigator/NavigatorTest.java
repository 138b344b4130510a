package com.talvefen.mymoney.ui.navigator;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.jidesoft.pane.CollapsiblePane;

public class NavigatorTest {

    /** Before any ribbon image has been resolved, the selected art pack counts as a change. */
    @Test
    public void artPackIsReloadedBeforeAnyImageWasResolved() {
        // The panels are overridden to an empty Vector, so the navigator is made without building
        // any.
        Navigator navigator = new Navigator() {
            @Override
            public Vector<CollapsiblePane> getNavigatorPanels() {
                return new Vector<CollapsiblePane>();
            }
        };
        // No image has been resolved yet, so the selected art pack must count as changed.
        assertTrue(navigator.needToReloadImages());
    }
}
