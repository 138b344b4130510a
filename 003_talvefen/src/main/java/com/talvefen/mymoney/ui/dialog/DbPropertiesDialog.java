/*
 * Shows a modal dialog listing database information in a property table, with a single OK button.
 * createContentPanel places a persisted collapsible pane around getUIPanel, which gets its table
 * from createTable, built from DatabaseInfoWrapper.getDBInfoList. If that query throws
 * SQLException, the message is shown in a message box and the pane stays empty instead of the
 * dialog failing.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.db.DatabaseInfoWrapper;
import com.talvefen.mymoney.model.SimpleEnvironmentProperty;
import com.talvefen.mymoney.model.StripePropertyTableModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Database properties dialog
 */
public class DbPropertiesDialog extends Dialog {

	@Override
	public String getDialogOptionsName() {
		return "DbPropertiesDialog";
	}
	
    /**
     * Initializes database properties dialog
     * @param v   the parent frame
     */
    public DbPropertiesDialog(MoneyView v) {
        super(v, I18n.getString("dialog.dbproperties.title", "Database Properties"), true);
    }

    /**
     * Creates banner panel
     */
	public JComponent createBannerPanel() { 
		// No banner is supplied for this dialog.
		return null;
	}
	/**
     * Creates editor component panel
     */
	public JComponent createContentPanel() {
		 final Office2kPanel content = new Office2kPanel();
	        /* lay out the content panel */
	        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
	        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
	        
	        
	        /* Create basic information pane */
	        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.account.geninfo", "General Information"),
	        		 MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), "pageDbGeneralInfo");

	        /* Create top info pane */
	        pane1.getContentPane().add(getUIPanel(), BorderLayout.CENTER);

	        /* Add pane to the content panel */
	        content.add(pane1, BorderLayout.CENTER);

	        /* fill remaining space with empty block */
	        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

	        // Below the pane, vertical glue takes the VARY slot so any extra height goes to empty
	        // space.
	        return content;
	}

	
	/**
     * Creates button panel
     */
	public ButtonPanel createButtonPanel() {
		Office2KButtonPanel buttonPanel = new Office2KButtonPanel(SystemUtil.isMacOs() ? 4 : 0);
        JButton okButton = ToolboxButton.createPlatformButton();
        
        okButton.setHorizontalAlignment(JButton.CENTER);

        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);

        // The only button: it records OK_OPTION, hides the dialog and disposes it, so closing
        // through it always gives OK.
        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                setDialogResult(JOptionPane.OK_OPTION);
                DbPropertiesDialog.this.setVisible(false);
                dispose();
            }
        });

        // OK is also the default action and the root pane's default button, so Enter closes the
        // dialog.
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        
        return buttonPanel;
    }

    /**
     * Gets preferred size for dialog
     */
	@Override
    public Dimension getPreferredSize() {
        // A persisted size wins; otherwise the size is 500 by 520, scaled by
        // UiUtil.adjustSizeByFont for this dialog's font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() :
                new Dimension(UiUtil.adjustSizeByFont(500, this), UiUtil.adjustSizeByFont(520, this));
    }
    /**
     * Static dialog launcher
     * @param v  the parent frame
     * @param exit  passed on to showDialog
     */
    public static DbPropertiesDialog createAndShowDialog(MoneyView v, boolean exit) {
    	// Builds and shows the dialog, then returns it to the caller.
    	DbPropertiesDialog dialog = new DbPropertiesDialog(v);
        dialog.showDialog(v, exit);
        return dialog;
    }
    
    private Component getUIPanel() {
        JPanel panel = new JPanel(new BorderLayout());

	        PropertyTable table = createTable();
	        // A null table means the information query failed, and the panel is then returned
	        // empty.
	        if(table != null) {
	        	PropertyPane propertyPane = new PropertyPane(table);
	        	panel.add(propertyPane, BorderLayout.CENTER);
	        }
        return panel;
    }
	
	private PropertyTable createTable() {
		List<SimpleEnvironmentProperty> list = new ArrayList<SimpleEnvironmentProperty>();
		try {
			// The empty list created above is replaced by the query result.
			list = DatabaseInfoWrapper.getDBInfoList(moneyView);
			PropertyTableModel model = new StripePropertyTableModel(list);
			PropertyTable table = new PropertyTable(model);
			// Requests a scrollable viewport of 400 by 600 pixels for the table.
			table.setPreferredScrollableViewportSize(new Dimension(400, 600));
			// Expands the first level of rows so properties are visible when the dialog opens.
			table.expandFirstLevel();
			table.setPaintMarginBackground(false);
			return table;
		} catch (SQLException e) {
			 // Shows the SQL error message and returns null, which getUIPanel treats as no table.
			 MessageBox.showError(e.getMessage(), moneyView);
			return null;
		}
	}
 }
