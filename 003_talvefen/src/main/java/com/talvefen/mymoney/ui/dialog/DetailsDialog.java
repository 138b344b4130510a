/*
 * Adds a collapsible details area under a dialog's buttons: a console-font text area in a
 * labelled, scrolled panel that a toggle button shows or hides. initComponents creates the text
 * area before handing over to the base setup. The overridden pane layout stacks banner, content
 * and buttons, then appends the details panel hidden, filled from the details field as it stands
 * at that moment. Text given to setDetails reaches the panel only if it is set before the pane is
 * laid out. initDetailButton wires the toggle, which repacks the window on each click.
 */
package com.talvefen.mymoney.ui.dialog;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.dialog.StandardDialogPane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

public abstract class DetailsDialog extends Dialog {
    /**
     * Null until the pane's layoutComponents builds it; the toggle action and getDetailsPanel read
     * it after that.
     */
    protected JComponent detailsPanel;
    /**
     * Read once, when layoutComponents builds the details panel; changing it later does not update
     * the text area.
     */
    protected String details;
    /**
     * initDetailButton replaces this button's action, keeping the same starting label.
     */
    protected JButton detailButton = ToolboxButton.createPlatformButton("Details >>");
    protected AutoResizingTextArea viewerDetails;
    protected final String sqlDetailsText = "[SQL Query]\n";

    public DetailsDialog() {
    }

    public DetailsDialog(MoneyView owner, String title) throws HeadlessException {
        super(owner, title);
    }

    public DetailsDialog(MoneyView owner, String title, boolean modal) throws HeadlessException {
        super(owner, title, modal);
    }


    @Override
    public void initComponents() {
        // Must exist before the pane layout calls createDetailsPanel, which writes into and wraps
        // this text area; creating it ahead of super.initComponents keeps that order.
        viewerDetails = new AutoResizingTextArea();
        // Ten rows give the details area its starting height when it is revealed.
        viewerDetails.setRows(10);
        if (SystemUtil.isMacOs()) {
            viewerDetails.setBorder(UiUtil.getDialogFormComponentBorder());
        }
        viewerDetails.setFont(SystemFontEnum.CONSOLE.getFont());
        super.initComponents();
    }

    protected StandardDialogPane createStandardDialogPane() {
        StandardDialog.DefaultStandardDialogPane dialogPane =
                new DefaultStandardDialogPane() {
                    // Lays the pane out top to bottom. The button panel is added with FIX so it
                    // keeps its size, while the details panel, added last with VARY, takes the
                    // extra height when shown.
                    protected void layoutComponents(Component bannerPanel, Component contentPanel, ButtonPanel buttonPanel) {
                        setLayout(new JideBoxLayout(this,JideBoxLayout.Y_AXIS));
                        if (bannerPanel != null) {
                            add(bannerPanel);
                        }
                        if (contentPanel != null) {
                            add(contentPanel);
                        }
                        if (buttonPanel != null) {
                            add(buttonPanel, JideBoxLayout.FIX);
                        }
                        // the details panel is added below the buttons and starts hidden
                        detailsPanel = createDetailsPanel(details);
                        add(detailsPanel, JideBoxLayout.VARY);
                        // Starts hidden so the first pack sizes the dialog without it; the toggle
                        // in initDetailButton reveals it.
                        detailsPanel.setVisible(false);
                    }
                };
        return dialogPane;
    }

    public  JComponent createDetailsPanel(String text) {
        // Null, empty or otherwise invalid text leaves whatever the text area already holds.
        if (StringUtils.isValid(text)) {
            viewerDetails.setText(text);
        }
        JLabel label = new JLabel(I18n.getString("dialog.details", "Details:"));

        Office2kPanel panel = new Office2kPanel(new BorderLayout(6, 6));

        JScrollPane scrollPane = new JScrollPane(viewerDetails);
        IAppWidgetFactory.makeIAppScrollPane(scrollPane);
        scrollPane.setBorder(new LineBorder(Color.gray));

        panel.add(scrollPane);
        panel.add(label, BorderLayout.PAGE_START);
        // Links the label to the text area, so assistive tools and mnemonics on the label reach
        // it.
        label.setLabelFor(viewerDetails);

        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        return panel;
    }

    public void initDetailButton() {
        detailButton.setAction(new AbstractAction("Details >>") {
            public void actionPerformed(ActionEvent e) {
                // Each click flips the panel's visibility and the button label between the two
                // arrow forms, then calls pack() so the window grows or shrinks by the panel's
                // height.
                if (detailsPanel.isVisible()) {
                    detailsPanel.setVisible(false);
                    this.putValue(NAME, "Details >>");
                    pack();
                } else {
                    detailsPanel.setVisible(true);
                    this.putValue(NAME, "<< Details");
                    pack();
                }
            }
        });
        UiUtil.setFormComponentBorder(detailButton);
    }

    public JComponent getDetailsPanel() {
        return detailsPanel;
    }

    public void setDetailsPanel(JComponent detailsPanel) {
        this.detailsPanel = detailsPanel;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public JButton getDetailButton() {
        return detailButton;
    }

    public void setDetailButton(ToolboxButton detailButton) {
        this.detailButton = detailButton;
    }

    public AutoResizingTextArea getViewerDetails() {
        return viewerDetails;
    }

    public void setViewerDetails(AutoResizingTextArea viewerDetails) {
        this.viewerDetails = viewerDetails;
    }
}
