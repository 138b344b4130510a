/*
 * Shows a modal dialog that records a keyboard shortcut for one key binding and checks it against
 * the other bindings. While the dialog is open, global key processing is switched off and key
 * events are consumed, so the InputPane field sees raw key events. Each bindable key is translated
 * and appended to the field, comma separated, and the label below names the assigned binding that
 * already owns the typed sequence. Assign runs a duplicate check that may clear another binding's
 * shortcut, then stores a new KeyBinding as the result. Cancel stores null, and callers read
 * getResult after createAndShowDialog returns.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.util.KeyEventProcessor;
import com.talvefen.mymoney.components.util.KeyEventTranslator;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Captures a keystroke as input
 */
public class RecordKeyStrokeDialog extends Dialog {

    /**
     * Field that records keystrokes; it is created in createContentPanel, so it is null until the
     * content panel has been built.
     */
    InputPane inputPaneShortcut;
    /**
     * Names the binding that owns the sequence typed so far; updateAssignedTo rebuilds its styled
     * text after every change.
     */
    StyledLabel assignedTo;
    /**
     * Binding being edited; its shortcut seeds the field, and it is passed into the new KeyBinding
     * built on Assign.
     */
    com.talvefen.mymoney.components.util.KeyBinding binding;
    /**
     * Bindings searched for conflicts; when null, getKeyBinding never finds one.
     */
    Vector<com.talvefen.mymoney.components.util.KeyBinding> allBindings;
    StyledLabelBuilder labelBuilder;

    JButton assignButton = ToolboxButton.createPlatformButton(I18n.getString("button.assign", "Assign"), false);
    JButton cancelButton = ToolboxButton.createPlatformButton(I18n.getString("button.cancel", "Cancel"), false);
    JButton clearButton = ToolboxButton.createPlatformButton(I18n.getString("button.clear", "Clear"), true);
    /**
     * Value returned by getResult: the new binding after a successful Assign, null after Cancel,
     * and still null if the dialog closes any other way.
     */
    com.talvefen.mymoney.components.util.KeyBinding dialogResult;

    @Override
    public String getDialogOptionsName() {
        return "RecordKeyStrokeDialog";
    }

    public RecordKeyStrokeDialog(MoneyView parent, com.talvefen.mymoney.components.util.KeyBinding binding, Vector<com.talvefen.mymoney.components.util.KeyBinding> allBindings) {
        super(parent, I18n.getString("dialog.recordkeystroke.title", "Record a Keyboard shortcut"), true);
        // init runs inside the constructor, so key processing is already disabled before the
        // dialog is first shown.
        init(binding, allBindings);
    }

    /**
     * Global key processing is turned off and events are consumed while the dialog is open, so
     * typed combinations reach the input field instead of firing their actions. It is turned back
     * on in dispose, which every way of closing reaches.
     */
    private void init(com.talvefen.mymoney.components.util.KeyBinding binding, Vector<com.talvefen.mymoney.components.util.KeyBinding> allBindings) {
        this.binding = binding;
        this.allBindings = allBindings;
        // Lets the dialog receive key events itself even though no key listener is registered on
        // it.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        KeyEventProcessor.setEnableEventProcessing(false);
        KeyEventProcessor.setConsumeEvents(true);
    }

    /** Every way of closing disposes the dialog, the close button of its title bar too, so key processing is restored here. */
    @Override
    public void dispose() {
        KeyEventProcessor.setEnableEventProcessing(true);
        KeyEventProcessor.setConsumeEvents(false);
        super.dispose();
    }

    @Override
    public javax.swing.JComponent createBannerPanel() {
        return null;
    }

    @Override
    public javax.swing.JComponent createContentPanel() {

        // Panel that reports no focus management and no traversal keys, so Tab reaches the field
        // as an ordinary key instead of moving focus.
        JPanel content = new JPanel() {
            @Override
            public boolean isManagingFocus() {
                return false;
            }

            @Override
            public boolean getFocusTraversalKeysEnabled() {
                return false;
            }
        };

        inputPaneShortcut = new InputPane();
        inputPaneShortcut.setColumns(20);
        // Starts from the current shortcut in menu form; keys typed afterwards are appended to it
        // after a comma.
        inputPaneShortcut.setText(KeyEventTranslator.keysToMenuString(binding.getShortcut()));

        labelBuilder = new StyledLabelBuilder();
        assignedTo = new StyledLabel();

        // Assign and Cancel get their listeners in createButtonPanel; each button has its own
        // ActionHandler, which tells them apart by event source.
        clearButton.addActionListener(new ActionHandler());

        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.recordkeystroke.title", "Record a Keyboard shortcut"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/keyboard_add.png"), "pageRecordShortcut");
        {
            Office2kPanel entryPanel = new Office2kPanel(new BorderLayout(2, 4));
            entryPanel.add(inputPaneShortcut, BorderLayout.BEFORE_LINE_BEGINS);
            entryPanel.add(clearButton, BorderLayout.AFTER_LINE_ENDS);
            pane1.getContentPane().add(UiUtil.createLabeledComponent(entryPanel,
                    null, false));

            Office2kPanel assignedPanel = new Office2kPanel(new BorderLayout(2, 4));
            assignedPanel.add(assignedTo, BorderLayout.BEFORE_LINE_BEGINS);
            pane1.getContentPane().add(UiUtil.createLabeledComponent(assignedPanel, null, false));

            // Must run after assignedTo and labelBuilder exist; it names whichever assigned
            // binding already has the starting shortcut, or None.
            updateAssignedTo(binding.getShortcut());
        }
        setInitFocusedComponent(inputPaneShortcut);
        content.add(pane1, BorderLayout.CENTER);
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        FormUtils.inplaceValidateData(inputPaneShortcut, assignButton);
        return Office2kPanel.wrap(content);
    }

    @Override
    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
        buttonPanel.addButton(assignButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        assignButton.addActionListener(new ActionHandler());
        cancelButton.addActionListener(new ActionHandler());

        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(assignButton.getAction());
        getRootPane().setDefaultButton(assignButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    /**
     * The dialog also turns off focus management and traversal keys, matching its content panel
     * and input field.
     */
    public boolean isManagingFocus() {
        return false;
    }

    @Override
    public boolean getFocusTraversalKeysEnabled() {
        return false;
    }

    /**
     * Text field that builds the shortcut from key events rather than typed characters, and never
     * passes events to the normal text field handling.
     */
    class InputPane extends javax.swing.JTextField {

        @Override
        public boolean getFocusTraversalKeysEnabled() {
            return false;
        }

        @Override
        protected void processKeyEvent(java.awt.event.KeyEvent keyEvent) {
            // A null result means KeyEventProcessor filtered the event out, so nothing is appended
            // and the event is left as it is.
            java.awt.event.KeyEvent evt = KeyEventProcessor.processKeyEvent(keyEvent);
            if (evt != null) {
                if (KeyEventProcessor.isBindable(evt.getKeyCode())) {
                    KeyEventTranslator.Key key = KeyEventTranslator.translateKeyEvent(evt);
                    // Keys that cannot be translated, or whose name is null, are dropped without
                    // changing the text.
                    if (key == null) {
                        return;
                    }

                    StringBuffer keyString = new StringBuffer(getText());
                    // A comma separates successive keys. If the field holds A and the next key's
                    // name is B, the text becomes A,B.
                    if (getDocument().getLength() != 0) {
                        keyString.append(',');
                    }

                    String symbolicName = key.toString();
                    if (symbolicName == null) {
                        return;
                    }

                    keyString.append(symbolicName);

                    setText(keyString.toString());
                    // The conflict label is refreshed after every key, so it always matches the
                    // whole sequence typed so far.
                    updateAssignedTo(keyString.toString());
                    // Because super.processKeyEvent is never called, the field's own editing never
                    // runs; consuming the event also marks it as handled for the rest of dispatch.
                    evt.consume();
                } else {
                    // Consume the event so it isn't processed by the GUI
                    evt.consume();
                }
            }
        }
    }

    class ActionHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == assignButton) {
                // canClose may show a confirmation and clear another binding's shortcut; if it
                // returns false, the dialog stays open with the typed text unchanged.
                if (canClose()) {
                    String shortcutString = inputPaneShortcut.getText();
                    if (SystemUtil.isMacOs()) {
                        shortcutString = KeyEventTranslator.normalizeMacKeystrokes(shortcutString);
                    }
                    // Any comma marks a multi-key sequence, and that is passed to the new binding
                    // as its prefix flag.
                    boolean isPrefix = shortcutString.contains(",");

                    setResult(new com.talvefen.mymoney.components.util.KeyBinding(binding, shortcutString, isPrefix));
                    setDialogResult(RESULT_AFFIRMED);
                    KeyEventProcessor.setEnableEventProcessing(true);
                    KeyEventProcessor.setConsumeEvents(false);
                    // The input handler is marked dirty only when the environment has one.
                    if (moneyView.getEnvironment().getInputHandler() != null) {
                        moneyView.getEnvironment().getInputHandler().setDirty(true);
                    }
                    dispose();
                }
            } else if (evt.getSource() == cancelButton) {
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                KeyEventProcessor.setEnableEventProcessing(true);
                KeyEventProcessor.setConsumeEvents(false);
                dispose();
            } else if (evt.getSource() == clearButton) {
                // A null text empties the field, and updateAssignedTo(null) resets the label to
                // None.
                inputPaneShortcut.setText(null);
                updateAssignedTo(null);
                // Focus goes back to the field so the next key press is recorded.
                inputPaneShortcut.requestFocus();
            }
        }

        /**
         * Returns true when the text matches no assigned binding, or matches the binding being
         * edited. Otherwise the user is asked whether to take the combination over.
         */
        private boolean canClose() {
            String shortcutString = inputPaneShortcut.getText();

            com.talvefen.mymoney.components.util.KeyBinding other = getKeyBinding(shortcutString);
            if (other == null) {
                // Allow commit
                return true;
            }

            // Check if same binding
            if (binding.equals(other)) {
                // Re-using same binding
                return true;
            }

            int answer = MessageBox.showConfirmCommitCheck(I18n.getString("dialog.recordkeystroke.duplicate-shortcut", "This key combination has been already used.\nWould you like to re-assign it?"), moneyView);
            if (answer == JOptionPane.YES_OPTION) {
                // On Yes, the other binding's shortcut is cleared in place on its entry in the
                // shared list, before this dialog's result is even built.
                other.setShortcut(null);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Builds StyledLabel markup of the form "prefix {name:font:blue,bold}", adding ",waved" when a
     * binding owns the shortcut. labelEscape keeps markup characters in the name from breaking the
     * braces.
     */
    private void updateAssignedTo(String shortcut) {
        String text = I18n.getString("button.none", "None");
        com.talvefen.mymoney.components.util.KeyBinding kb = getKeyBinding(shortcut);
        if (kb != null) {
            text = StringUtils.makeSafeString(kb.label);
        }
        labelBuilder.configure(assignedTo, I18n.getString("dialog.recordkeystroke.assignedto", "This key combination is assigned to:") + ' ' + "{" + StringUtils.labelEscape(text) + ":font:blue,bold" + (kb != null ? ",waved" : "") + "}");
    }

    /**
     * Linear search that returns the first assigned binding whose shortcut equals the text,
     * ignoring case. A null list, or text that StringUtils.isValid rejects, gives null.
     */
    private com.talvefen.mymoney.components.util.KeyBinding getKeyBinding(String shortcut) {
        if (allBindings == null || !StringUtils.isValid(shortcut)) {
            return null;
        }
        for (com.talvefen.mymoney.components.util.KeyBinding kb : allBindings) {
            // Unassigned bindings are skipped, so getShortcut is only read from assigned ones.
            if (!kb.isAssigned()) {
                continue;
            }
            if (kb.getShortcut().equalsIgnoreCase(shortcut)) {
                return kb;
            }
        }
        return null;

    }

    public com.talvefen.mymoney.components.util.KeyBinding getResult() {
        return dialogResult;
    }

    public void setResult(com.talvefen.mymoney.components.util.KeyBinding dialogResult) {
        this.dialogResult = dialogResult;
    }

    /**
     * Displays dialog, and optionally exits application after user closes the dialog
     *
     * @param owner
     * @param binding
     * @param exit indicates whether to exit application
     */
    public static RecordKeyStrokeDialog createAndShowDialog(MoneyView owner, com.talvefen.mymoney.components.util.KeyBinding binding, Vector<com.talvefen.mymoney.components.util.KeyBinding> allBindings, boolean exit) {
        // Builds the dialog, shows it with the exit flag passed to showDialog, and returns it so
        // the caller can read getResult.
        RecordKeyStrokeDialog dialog = new RecordKeyStrokeDialog(owner, binding, allBindings);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * Test method
     */
    public static void main(String[] args) {

        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");

            I18n.maybeLoad();
            TestDBConnector.initializeCachedData(moneyView);

            moneyView.getEnvironment().setTransientProperty("_debug_flag", false);
            // Passing null as allBindings means no conflict can be reported, so Assign always
            // succeeds here.
            RecordKeyStrokeDialog d = RecordKeyStrokeDialog.createAndShowDialog(moneyView, new com.talvefen.mymoney.components.util.KeyBinding("test", "Test", "Ctrl+A", false), null, true);
            System.out.println("Dialog returned result: " + d.getResult());
        } catch (Exception e) {
            com.talvefen.mymoney.ui.dialog.ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
