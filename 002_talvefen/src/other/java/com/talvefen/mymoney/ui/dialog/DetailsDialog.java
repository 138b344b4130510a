/*
 * Adds a collapsible details area below the banner, content and button rows of a JIDE standard
 * dialog. initComponents creates the text area before calling the superclass, because the custom
 * pane's layoutComponents calls createDetailsPanel, which writes the current details string into
 * that text area. So setDetails must run before initComponents for the text to appear. The details
 * panel starts hidden. The action that initDetailButton installs shows or hides it, flips the
 * button label and repacks the window.
 */
package com.talvefen.mymoney.ui.dialog;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.dialog.StandardDialogPane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

/**
 * 详细信息对话框
 */
public abstract class DetailsDialog extends Dialog {

    /**
     * 详细信息布局面板
     */
    protected JComponent detailsPanel;

    /**
     * 详细信息
     */
    protected String details;

    /**
     * 详细信息按钮
     */
    protected JButton detailButton = ToolboxButton.createPlatformButton();

    /**
     * 尺寸自适应的文本区域
     */
    protected AutoResizingTextArea viewerDetails;

    /**
     * 详细信息 SQL 标题
     */
    protected final String sqlDetailsText = "[SQL Query]\n";

    public DetailsDialog() {
    }

    public DetailsDialog(Frame owner, String title) throws HeadlessException {
        super(owner, title);
    }

    public DetailsDialog(Frame owner, String title, boolean modal) throws HeadlessException {
        super(owner, title, modal);
    }

    /**
     * 初始化组件
     */
    public void initComponents() {
        // Must exist before super.initComponents runs: layout reaches createDetailsPanel, which
        // calls setText and wraps this field in a scroll pane, and a null here would throw
        // NullPointerException.
        viewerDetails = new AutoResizingTextArea();
        // Ten rows gives the text area its preferred height. That height decides how much the
        // dialog grows when the details are shown and packed.
        viewerDetails.setRows(10);

        /* 对 Mac 显示效果进行优化 */
        if (SystemUtil.isMacOs()) {
            viewerDetails.setUI(new QuaquaTextAreaUI());
        }

        viewerDetails.setFont(SystemFont.CONSOLE.getFont());

        super.initComponents();
    }

    protected StandardDialogPane createStandardDialogPane() {

        StandardDialogPane dialogPane = new StandardDialog.DefaultStandardDialogPane(this) {
            protected void layoutComponents(Component bannerPanel, Component contentPanel, ButtonPanel buttonPanel) {
                // Components stack vertically. FIX keeps the button panel at its preferred height,
                // and VARY lets the details panel absorb any extra height when the user resizes
                // the dialog.
                setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));
                if (bannerPanel != null) {
                    add(bannerPanel);
                }
                if (contentPanel != null) {
                    add(contentPanel);
                }
                if (buttonPanel != null) {
                    add(buttonPanel, JideBoxLayout.FIX);
                }

                // details is read once here at layout time, so calling setDetails later does not
                // update the text area unless createDetailsPanel is called again.
                detailsPanel = createDetailsPanel(details);
                add(detailsPanel, JideBoxLayout.VARY);
                // Hidden at first, so the first pack sizes the dialog without it; the details
                // button reveals it on demand.
                detailsPanel.setVisible(false);
            }
        };

        return dialogPane;
    }

    /**
     * 创建详细信息面板
     *
     * @param details 详细信息
     */
    public JComponent createDetailsPanel(String details) {
        // 内容
        if (StringUtils.isValid(details)) {
            // Text is only set when details passes StringUtils.isValid; otherwise any earlier text
            // in the shared text area is left as it was.
            viewerDetails.setText(details);
        }

        // 标签
        JLabel label = new JLabel(I18n.getString("dialog.details", "Details:"));

        // 面板
        JPanel panel = new JPanel(new BorderLayout(6, 6));

        JScrollPane jp = new JScrollPane(viewerDetails);
        // The same text area instance goes into a new scroll pane on every call, so the panel
        // built last is the one that holds it.
        IAppWidgetFactory.makeIAppScrollPane(jp);

        jp.setBorder(new LineBorder(Color.gray));
        panel.add(jp);
        panel.add(label, BorderLayout.PAGE_START);
        // Links the label to the text area, so assistive tools can announce the label for that
        // area.
        label.setLabelFor(viewerDetails);
        // A 10-pixel inset on the left, right and bottom and none on top, because the panel sits
        // directly under the button panel.
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        return panel;
    }

    /**
     * 初始化详细信息按钮
     */
    public void initDetailButton() {
        // detailsPanel is read at click time, so it must already be built by the pane layout, or a
        // click throws NullPointerException. Each click flips its visibility and the label between
        // "Details >>" and "<< Details".
        this.detailButton.setAction(new AbstractAction("Details >>") {
            public void actionPerformed(ActionEvent ev) {
                if (detailsPanel.isVisible()) {
                    detailsPanel.setVisible(false);
                    putValue(Action.NAME, "Details >>");
                    // Repacking resizes the window to the new preferred height, so the dialog
                    // shrinks or grows with the panel.
                    pack();
                } else {
                    detailsPanel.setVisible(true);
                    putValue(Action.NAME, "<< Details");
                    pack();
                }
            }
        });

        // 设置按钮边框
        UiUtil.setFormComponentBorder(this.detailButton);
    }

    public JComponent getDetailsPanel() {
        return detailsPanel;
    }

    /**
     * The toggle action reads this field on every click, so it then toggles whichever panel was
     * set here.
     */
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
        // A button set here has no toggle action or form border until initDetailButton runs again.
        this.detailButton = detailButton;
    }

    public AutoResizingTextArea getViewerDetails() {
        return viewerDetails;
    }

    public void setViewerDetails(AutoResizingTextArea viewerDetails) {
        this.viewerDetails = viewerDetails;
    }
}
