package com.talvefen.mymoney.components.toolboxbutton;

import com.jidesoft.swing.JideSplitButton;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.shared.datatypes.InplaceSelectableType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

/**
 * This is a split button that satisfies InplaceSelectableType without reacting to selection or
 * table changes and without carrying an action event.
 */
public class ToolboxSplitButton extends JideSplitButton implements InplaceSelectableType {

	/**
	 * Create a basic split button, no properties.
	 */
	public ToolboxSplitButton() {
		super();
	}
	
	/**
	 * Create a basic split button with a text.
	 */
	public ToolboxSplitButton(String text) {
		super(text);
	}
	
	/**
	 * Create a light-weight split button for the toolbar of the main menu (i.e. the Toolbox)
	 * @param text		text
	 * @param icon		icon
	 * @return a formatted splitbutton
	 */
	public static ToolboxSplitButton createToolbarSplitButton(String text, ImageIcon icon) {
		ToolboxSplitButton button = new ToolboxSplitButton(text);
		button.setIcon(icon);
		button.setOpaque(false);
		// Turning off always-dropdown lets clicks on the main part act as a button, while the
		// arrow opens the menu.
		button.setAlwaysDropdown(false);
		button.setButtonStyle(0);
		return button;
	}
	
    /**
     * Create a split button in the correct size compatible with this application's toolbar.
     * 
     * @param icon
     * @param toolTip
     * @return a formatted splitbutton
     */
	public static ToolboxSplitButton createToolbarSplitButton(Icon icon, String toolTip) {
       ToolboxSplitButton button = new ToolboxSplitButton() {
    	   public JToolTip createToolTip() {
    		   return new MultilineToolTip();
    	   }       
       };
       
       button.setIcon(icon);
       button.setOpaque(false);
       button.setToolTipText(toolTip);
       button.setAlwaysDropdown(false);
       button.setButtonStyle(0);
       
       return button;		
	}

	/**
	 * Create a split button for use on a form.
	 * @param text
	 * @return a formatted splitbutton
	 */
	public static ToolboxSplitButton createToolboxSplitButton(String text) {
		ToolboxSplitButton button = new ToolboxSplitButton(text);
		button.setOpaque(true);
		button.setAlwaysDropdown(false);
        button.setButtonStyle(0);
       
		button.setBorder(UiUtil.getFormComponentBorder());
		
        button.setFocusable(true);
        button.setFocusPainted(true);
		if (I18n.isLeftToRight()) {
			button.setHorizontalAlignment(SwingConstants.LEFT);	
		} else {
			button.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		
		return button;
	}
	
	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.shared.datatypes.InplaceSelectableType#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
	}

	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.shared.datatypes.InplaceSelectableType#tableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
	}

	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.shared.datatypes.InplaceSelectableType#getButtonActionEvent()
	 */
	@Override
	public ActionEvent getButtonActionEvent() {
		// This button never carries an action event, and setButtonActionEvent ignores its
		// argument.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.shared.datatypes.InplaceSelectableType#setButtonActionEvent(java.awt.event.ActionEvent)
	 */
	@Override
	public void setButtonActionEvent(ActionEvent e) {
	}

}
