/*
 * Lets the user choose one transaction from a supplied list as the target of a merge, and returns
 * that choice to the caller. The constructor creates the combo box for the owner view, loads the
 * transactions into it, and installs a renderer whose highlighted entry tracks the selection. The
 * content and button panels are built from the same parts as the entry-merge dialog. Merge stores
 * the selected transaction in result and records RESULT_AFFIRMED, while cancel records
 * RESULT_CANCELLED and leaves result unset.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.renderer.TransactionListRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MergeTransactionsDialog extends Dialog {
    JButton mergeButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    JTextField editorName = new JTextField();
    /**
     * Assigned in the constructor from the owner view, so it is null until the constructor has
     * run.
     */
    ReadOnlyComboBox viewerEntries;

    /**
     * Written only by the merge action or by setResult, so it remains null after a cancel on a
     * fresh dialog.
     */
    TransactionValueModel result;

    @Override
    public String getDialogOptionsName() {
        return "MergeTransactionsDialog";
    }

    public MergeTransactionsDialog(MoneyView owner, java.util.Vector<TransactionValueModel> entries) throws HeadlessException {
        super(owner, I18n.getString("dialog.merge.title", "Merge Entries"), true);

        viewerEntries = new ReadOnlyComboBox(owner);
        UiUtil.setDialogFormComponentBorder(viewerEntries, 1, 0);

        // When entries is null there is no model, listener or custom renderer, and selection
        // changes are never validated.
        if (entries != null) {
            // A non-empty vector makes the model preselect its first transaction; an empty one
            // leaves the selection null.
            viewerEntries.setModel(new DefaultComboBoxModel<>(entries));
            viewerEntries.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    inplaceValidateData();
                }
            });

            // The renderer's highlighted entry is the current selection when it is a
            // TransactionValueModel, and null otherwise, including when nothing is selected.
            viewerEntries.setRenderer(new TransactionListRenderer() {
                public TransactionValueModel getHighlightedEntry() {
                    return viewerEntries.getSelectedItem() instanceof TransactionValueModel ? (TransactionValueModel) viewerEntries.getSelectedItem() : null;
                }
            });
        }
    }

    @Override
    public JComponent createBannerPanel() {
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        // Create a panel that represents the dialog's body.
        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        com.jidesoft.pane.CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.merge.title.description", "Please select destination entry"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/arrow_in.png"), "pageMergeTransactionInfo");

        pane1.getContentPane().add(UiUtil.createLabeledComboBox(viewerEntries, I18n.getString("dialog.merge.mergeto", "Merge to:"), null, 40, false));

        setInitFocusedComponent(viewerEntries);
        content.add(pane1, BorderLayout.CENTER);
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        // Runs once during construction of the body so the merge button reflects the initial
        // selection before any item event.
        inplaceValidateData();

        return UiUtil.createSimpleScrollableDialogForm(content);
    }

    /**
     * Create the button panel.
     */
    @Override
    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
        // The affirmative and cancel roles set where the panel places each button.
        buttonPanel.addButton(mergeButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                // Cancelling sets only the dialog result and leaves result untouched.
                MergeTransactionsDialog.this.setDialogResult(RESULT_CANCELLED);
                dispose();
            }
        });

        mergeButton.setAction(new AbstractAction(I18n.getString("button.merge", "Merge")) {
            public void actionPerformed(ActionEvent e) {
                //create result object
                MergeTransactionsDialog.this.setResult((TransactionValueModel) MergeTransactionsDialog.this.viewerEntries.getSelectedItem());

                MergeTransactionsDialog.this.setDialogResult(RESULT_AFFIRMED);
                dispose();
            }
        });

        // Both actions become dialog defaults and merge becomes the root pane's default button, so
        // the keyboard can trigger either without a click.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(mergeButton.getAction());
        getRootPane().setDefaultButton(mergeButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

        return buttonPanel;
    }

    public boolean inplaceValidateData() {
        // The flag is true only when a transaction is selected; FormUtils gets it together with
        // the merge button, and its outcome is returned.
        return FormUtils.inplaceValidateData(mergeButton, viewerEntries.getSelectedItem() != null);
    }

    public TransactionValueModel getResult() {
        return result;
    }

    public void setResult(TransactionValueModel result) {
        this.result = result;
    }

    @Override
    public Dimension getPreferredSize() {
        // A persisted size wins; otherwise the size is 300 by 160, scaled to the font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(300, this), UiUtil.adjustSizeByFont(160, this));
    }

    /**
     * Builds and shows the dialog, then returns it so the caller can read getResult and the dialog
     * result once it closes.
     */
    public static MergeTransactionsDialog showDialog(MoneyView owner, Vector<TransactionValueModel> entries, boolean closeOnExit){
        MergeTransactionsDialog dialog = new MergeTransactionsDialog(owner, entries);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }

}
