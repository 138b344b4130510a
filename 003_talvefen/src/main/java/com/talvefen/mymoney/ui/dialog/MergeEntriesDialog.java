/*
 * Lets the user pick one entry from a supplied list as the target of a merge, and hands that pick
 * back to the caller. The constructor loads the entries into a read-only combo box.
 * createContentPanel and createButtonPanel build the body and the merge and cancel buttons.
 * inplaceValidateData links the merge button to whether anything is selected. Pressing merge
 * stores the selected entry in result and records RESULT_AFFIRMED, while cancel records
 * RESULT_CANCELLED and leaves result as it was.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;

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

public class MergeEntriesDialog extends Dialog {
    JButton mergeButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    JTextField editorName = new JTextField();
    /**
     * Holds the candidate entries, and its selection is what the merge action returns as the
     * result.
     */
    ReadOnlyComboBox viewerEntries = new ReadOnlyComboBox(moneyView);

    /**
     * Set only by the merge action or by setResult, so on a fresh dialog it stays null when the
     * user cancels.
     */
    IAmbiguous result;

    @Override
    public String getDialogOptionsName() {
        return "MergeEntriesDialog";
    }

    public MergeEntriesDialog(MoneyView owner, java.util.Vector<IAmbiguous> entries) throws HeadlessException {
        super(owner, I18n.getString("dialog.merge.title", "Merge Entries"), true);

        UiUtil.setDialogFormComponentBorder(viewerEntries, 1, 0);

        // With a null list the combo box keeps its default model and gets no item listener, so
        // selection changes never trigger validation.
        if (entries != null) {
            // A DefaultComboBoxModel built from a non-empty vector preselects its first element,
            // for example Payee 1 in main, so merge is possible at once; an empty vector leaves
            // nothing selected.
            viewerEntries.setModel(new DefaultComboBoxModel<>(entries));
            viewerEntries.recalcEditorComponentPrefferedSize();
            // Re-runs validation on each selection change so the merge button keeps pace with
            // whether an item is selected.
            viewerEntries.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    inplaceValidateData();
                }
            });
        }
    }

    @Override
    public JComponent createBannerPanel() {
        // Returning null leaves the dialog without a banner area above the content.
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        // Create a panel that represents the dialog's body.
        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        com.jidesoft.pane.CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.merge.title.description", "Please select destination entry"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/arrow_in.png"), "pageMergeInfo");

        pane1.getContentPane().add(UiUtil.createLabeledComboBox(viewerEntries, I18n.getString("dialog.merge.mergeto", "Merge to:"), null, 40, false));

        setInitFocusedComponent(viewerEntries);
        content.add(pane1, BorderLayout.CENTER);
        // Glue added with VARY takes up extra height, which keeps the pane at the top when the
        // dialog is enlarged.
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        // Validates once while the body is built, so the merge button matches the initial
        // selection before any item event fires.
        inplaceValidateData();

        return UiUtil.createSimpleScrollableForm(content);
    }

    /**
     * Create the button panel.
     */
    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addButton(mergeButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                // Cancelling records RESULT_CANCELLED and does not touch result.
                MergeEntriesDialog.this.setDialogResult(RESULT_CANCELLED);
                dispose();
            }
        });

        mergeButton.setAction(new AbstractAction(I18n.getString("button.merge", "Merge")) {
            public void actionPerformed(ActionEvent e) {
                //create result object
                MergeEntriesDialog.this.setResult((IAmbiguous) MergeEntriesDialog.this.viewerEntries.getSelectedItem());

                MergeEntriesDialog.this.setDialogResult(RESULT_AFFIRMED);
                dispose();
            }
        });

        // Registering both actions as dialog defaults, and merge as the root pane's default
        // button, lets the keyboard trigger them without a click.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(mergeButton.getAction());
        getRootPane().setDefaultButton(mergeButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

        return buttonPanel;
    }

    public boolean inplaceValidateData() {
        // The flag is true only when an item is selected; FormUtils gets it together with the
        // merge button, and its outcome is returned.
        return FormUtils.inplaceValidateData(mergeButton, viewerEntries.getSelectedItem() != null);
    }

    public IAmbiguous getResult() {
        return result;
    }

    public void setResult(IAmbiguous result) {
        this.result = result;
    }

    @Override
    public Dimension getPreferredSize() {
        // A persisted size wins; otherwise the size is 400 by 160, scaled by
        // UiUtil.adjustSizeByFont to match the font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(400, this), UiUtil.adjustSizeByFont(160, this));
    }

    /**
     * Builds and shows the dialog, then returns the instance so the caller can read getResult and
     * the dialog result afterwards.
     */
    public static MergeEntriesDialog showDialog(MoneyView owner, Vector<IAmbiguous> entries, boolean closeOnExit){
        MergeEntriesDialog dialog = new MergeEntriesDialog(owner, entries);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }

    /**
     * Demo entry point: it prepares an empty application view, the look and feel and cached test
     * data, then offers three payees and prints whichever one is chosen.
     */
    public static void main(String[] args) {
        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            TestDBConnector.initializeCachedData(moneyView);
            moneyView.getEnvironment().setTransientProperty("_debug_flag", false);

            PayeeDomainModel p1 = new PayeeDomainModel(1L, false, "Payee 1");
            PayeeDomainModel p2 = new PayeeDomainModel(2L, false, "Payee 2");
            PayeeDomainModel p3 = new PayeeDomainModel(3L, false, "Payee 3");

            Vector<IAmbiguous> v = new Vector<>();
            v.add(p1);
            v.add(p2);
            v.add(p3);

            // The printed result is null when the dialog is cancelled.
            MergeEntriesDialog d = MergeEntriesDialog.showDialog(null, v, true);
            System.out.println("Dialog returned result: " + d.getResult());
        } catch (Exception e) {
            // Any failure during setup or display is shown in an exception dialog rather than
            // thrown further.
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }

}
