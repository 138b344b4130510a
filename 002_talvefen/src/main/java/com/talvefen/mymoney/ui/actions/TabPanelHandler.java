/*
 * A JideSwingUtilities.Handler that restyles a component tree. On the first condition call it
 * derives panel colors from the base background passed to the constructor and reads the text
 * foreground once. condition rejects null, filler and renderer-pane components, and gives input
 * widgets the text foreground instead of panel colors. action then colors only PatternedPanel
 * instances; postAction does nothing.
 */
package com.talvefen.mymoney.ui.actions;

import com.jidesoft.combobox.CalculatorComboBox;
import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.components.panel.PatternedPanel;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

public class TabPanelHandler implements JideSwingUtilities.Handler {

	Color patterenedBackgroundColor;
	Color patternedForegroundColor;
	Color textForegroundColor;
	/**
	 * Set to false after the first derivation, so later skin changes do not update the colors.
	 */
	boolean needToRecalculateColors = true;

	
	public TabPanelHandler(Color background) {
		patterenedBackgroundColor = background;
	}
	
	
	/**
	 * Overwrites the base background. The foreground is brightened by 40 from the
	 * already-brightened background, not from the original color.
	 */
	private void recalculateColors() {
		// *NOTE* This could get a little sticky if the user selects a different skin
		patterenedBackgroundColor = ColorUtil.brighter(patterenedBackgroundColor, 20.0D);
		patternedForegroundColor = ColorUtil.brighter(patterenedBackgroundColor, 40.0D);
		textForegroundColor = ColorUtil.getTextFieldForegroundColor();
		needToRecalculateColors = false;
	}
	
	@Override
    public boolean condition(Component component) {
		
		if (needToRecalculateColors) // do in separate method so it is only called once
			recalculateColors();
		// Null, Box.Filler and CellRendererPane components get no colors at all.
		if (component == null ||
				(component instanceof Box.Filler) || 
				(component instanceof CellRendererPane)) 
			return false;
		// Input widgets, including JIDE date and calculator combos and their editor and renderer
		// parts, keep the panel look out. They get only the text foreground, and returning false
		// keeps action from recoloring them.
		if (component instanceof JComboBox || 
				component instanceof JList || 
				component instanceof JTextComponent || 
				component instanceof JButton ||
				component instanceof DateComboBox || 
				(Object) component instanceof DateComboBox.DateEditorComponent || 
				(Object) component instanceof DateComboBox.DateRendererComponent || 
				component instanceof ComboBoxEditor ||
				component instanceof CalculatorComboBox) {
			component.setForeground(textForegroundColor);
			return false;
		}
		return true;
    }

	@Override
    public void action(Component component) {
		// Components that pass condition but are not PatternedPanel are left unchanged.
		if (component instanceof PatternedPanel) {
			component.setBackground(patterenedBackgroundColor);
			component.setForeground(patternedForegroundColor);
		}
    }
	
	@Override
    public void postAction(Component component) {
	  // do nothing
    }

}
