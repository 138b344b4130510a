/*
 * Dialog that lists database information in a property table. createContentPanel places the panel
 * from getUIPanel inside a collapsible pane, and createTable loads the rows through
 * DatabaseInfoWrapper.getDBInfoList. When that call throws SQLException, the error is shown,
 * createTable returns null and the pane stays empty. The single OK button marks the dialog
 * affirmed and closes it.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.db.DatabaseInfoWrapper;
import com.talvefen.mymoney.model.SimpleEnvironmentProperty;
import com.talvefen.mymoney.model.StripePropertyTableModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DbPropertiesDialog extends Dialog {

    public DbPropertiesDialog(Frame owner) {
        super(owner, I18n.getString("dialog.dbproperties.title", "Database Properties"), true);
    }

    public String getDialogOptionsName() {
        return "DbPropertiesDialog";
    }

    public JComponent createBannerPanel() {
        // No banner; the dialog opens straight on the property pane.
        return null;
    }

    public JComponent createContentPanel() {
        JPanel content = new JPanel();
	    content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.account.geninfo", "General Information"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), "pageDbGeneralInfo");
        pane1.getContentPane().add(getUIPanel(), BorderLayout.CENTER);
        content.add(pane1, BorderLayout.CENTER);
        // The glue takes the spare height, so the pane keeps its preferred height at the top.
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        return content;
    }

    public ButtonPanel createButtonPanel() {

        // The constructor argument differs between macOS and other platforms.
        ButtonPanel buttonPanel = new ButtonPanel(SystemUtil.isMacOs() ? 4 : 0);

        JButton okButton  = ToolboxButton.createPlatformButton();
        okButton.setHorizontalAlignment(SwingConstants.CENTER);

        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);

        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            public void actionPerformed(ActionEvent e) {
                // OK is the only button and is also the default, so Enter closes the dialog with
                // an affirmed result too.
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        });

        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);

	    buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    public Dimension getPreferredSize() {
        // Persisted size first, otherwise 500 by 520 adjusted to the font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(500, this), UiUtil.adjustSizeByFont(520, this));
    }

	/**
	 * exit is passed to showDialog unchanged, and the dialog is returned once showDialog returns.
	 */
	public static DbPropertiesDialog createAndShowDialog(Frame owner, boolean exit) {
		DbPropertiesDialog dialog = new DbPropertiesDialog(owner);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	private Component getUIPanel() {
		JPanel panel = new JPanel(new BorderLayout());

		PropertyTable table = createTable();
		// createTable returns null after a database error, in which case the panel is left empty.
		if (table != null) {
			PropertyPane propertyPane = new PropertyPane(table);
			panel.add(propertyPane, BorderLayout.CENTER);
		}

		return panel;
	}

	private PropertyTable createTable() {
		List<SimpleEnvironmentProperty> list = new ArrayList<SimpleEnvironmentProperty>();
		try {
			// The empty list created above is replaced by the wrapper's list; if the call throws,
			// no model is built.
			list = DatabaseInfoWrapper.getDBInfoList();

			PropertyTableModel model = new StripePropertyTableModel(list);

			final PropertyTable table = new PropertyTable(model);
			table.setPreferredScrollableViewportSize(new Dimension(400, 600));
			// Opens the first level of the property tree so the top entries show without clicking.
			table.expandFirstLevel();
			table.setPaintMarginBackground(false);
			return table;

		} catch (SQLException e) {
			MessageBox.showError(e.getMessage());
		}
		return null;
	}

}
