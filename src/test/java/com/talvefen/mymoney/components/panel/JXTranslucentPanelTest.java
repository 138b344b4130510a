/*
 * Checks that building a translucent panel with a layout swaps the global repaint manager for the
 * extension one, restoring the previous manager afterwards so other tests keep theirs.
 */
package com.talvefen.mymoney.components.panel;

import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;

import javax.swing.RepaintManager;

import org.junit.Test;

public class JXTranslucentPanelTest {

	@Test
	public void layoutConstructorInstallsTheExtensionRepaintManager() {
		RepaintManager before = RepaintManager.currentManager(null);
		RepaintManager.setCurrentManager(new RepaintManager());
		try {
			new JXTranslucentPanel(new BorderLayout(), 0.5f);
			assertTrue(RepaintManager.currentManager(null) instanceof ExtensionRepaintManager);
		} finally {
			RepaintManager.setCurrentManager(before);
		}
	}
}
