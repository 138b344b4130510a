package com.talvefen.mymoney.components.util.edit;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Implementations return null on cancel, so callers should keep the previous color in that case.
 */
public interface ColorEditor {
	/*
	 * edit should edit the Color color, and return a
	 * a Color object that represents the new Color of
	 * color, or return null if the operation was canceled.
	 * The parameter source is the JComponent that is being
	 * edited.
	 */
	public Color edit(JComponent source, Color color);
}
