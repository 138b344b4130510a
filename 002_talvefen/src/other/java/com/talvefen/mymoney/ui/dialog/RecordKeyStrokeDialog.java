package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.util.KeyBinding;
import com.talvefen.mymoney.components.util.KeyEventProcessor;
import com.talvefen.mymoney.components.util.KeyEventTranslator;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Simple {@link Dialog} for recording keyboard shortcuts
 * 
 */
public class RecordKeyStrokeDialog extends Dialog {
    /**
     * Shortcut KeyStroke Input Pane
     */
    InputPane inputPaneShortcut;
    /**
     * RichText Label that updates & displays what shortcut is it assigned to
     */
    StyledLabel assignedTo;

    // =========================
    // Internally Managed
    // =========================

    /** Binding with which dialog was called to edit */
    KeyBinding binding;
    /** List of all key bindings. Useful for checking conflicts and re-assignment */
    Vector<KeyBinding> allBindings;

    /**
     * Styled Label Builder
     */
    StyledLabelBuilder labelBuilder;

    /**
     * Assign Button
     */
    JButton assignButton = ToolboxButton.createPlatformButton(I18n.getString("button.assign", "Assign"), false);
    /** Cancel Button */
    JButton cancelButton = ToolboxButton.createPlatformButton(I18n.getString("button.cancel", "Cancel"), false);
    /** Clear Button */
    JButton clearButton = ToolboxButton.createPlatformButton(I18n.getString("button.clear", "Clear"), false);

    /** Object describing the result binding created */
    KeyBinding dialogResult;

    @Override
    public String getDialogOptionsName() {
        return "RecordKeyStrokeDialog";
    }

    /**
     * Creates a new {@link RecordKeyStrokeDialog} instance.
     */
    public RecordKeyStrokeDialog(Frame parent, KeyBinding binding, Vector<KeyBinding> allBindings) {
        // Modal dialog: the constructor only stores state and turns off global key handling; the
        // components themselves are built later by the createXxxPanel callbacks.
        super(parent, I18n.getString("dialog.recordkeystroke.title", "Record a Keyboard shortcut"), true);
        init(binding, allBindings);
    }

    /**
     * Initializes with selected {@link KeyBinding} and other keybindings
     * Disables Global KeyEvent Processing
     */
    private void init(KeyBinding binding, Vector<KeyBinding> allBindings) {
        this.binding = binding;
        this.allBindings = allBindings;

        // Key events must reach this window so shortcuts can be recorded even when no component
        // has focus.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        // Global shortcut processing stays off while recording so pressing a combination records
        // it instead of running its action; dispose, which every way of closing reaches, switches
        // it back on.
        KeyEventProcessor.setEnableEventProcessing(false);
        // Consuming events stops recorded keystrokes from also reaching other listeners.
        KeyEventProcessor.setConsumeEvents(true);
    }

    /** Every way of closing disposes the dialog, the close button of its title bar too, so key processing is restored here. */
    @Override
    public void dispose() {
        KeyEventProcessor.setEnableEventProcessing(true);
        KeyEventProcessor.setConsumeEvents(false);
        super.dispose();
    }

    public JComponent createBannerPanel() {
        return null;
    }

    /**
     * Creates visual components for content pane. KeyStroke Entry: represented by {@link InputPane} (a modified Text
     * Field). Assigned To: represented by a StyledLabel (as a Message Area).
     */
    public JComponent createContentPanel() {
        // Focus management and traversal keys are disabled so that Tab and Shift+Tab arrive at the
        // input field as recordable keys instead of moving focus.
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
        // Starts from the binding's current shortcut, so each new keystroke is appended to it as a
        // further comma-separated step unless Clear is pressed first.
        inputPaneShortcut.setText(KeyEventTranslator.keysToMenuString(binding.getShortcut()));
        labelBuilder = new StyledLabelBuilder();
        assignedTo = new StyledLabel();

        clearButton.addActionListener(new ActionHandler());

        // build panel
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 =
                UiUtil.createPersistedCollpasiblePane(
                        I18n.getString("dialog.recordkeystroke.title", "Record a Keyboard shortcut"),
                        MIconsFactory.getImageIcon("resources/icons/appicons/16x16/keyboard_add.png"),
                        "pageRecordShortcut");

        JPanel entryPanel = new JPanel(new BorderLayout(2, 4));
        entryPanel.add(inputPaneShortcut, BorderLayout.BEFORE_LINE_BEGINS);
        entryPanel.add(clearButton, BorderLayout.AFTER_LINE_ENDS);
        pane1.getContentPane().add(
                UiUtil.createLabeledComponent(entryPanel, null, false));

        // add assigned to:
        JPanel assignedPanel = new JPanel(new BorderLayout(2, 4));
        assignedPanel.add(assignedTo, BorderLayout.BEFORE_LINE_BEGINS);
        pane1.getContentPane().add(UiUtil.createLabeledComponent(assignedPanel, null, false));
        // Shows the owner of the initial shortcut at once, before the user types anything.
        updateAssignedTo(binding.getShortcut());

        setInitFocusedComponent(inputPaneShortcut);

        content.add(pane1, BorderLayout.CENTER);
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        // Ties the Assign button's enabled state to validation of the input field.
        FormUtils.inplaceValidateData(inputPaneShortcut, assignButton);

        return content;
    }

    /**
     * Adds assign, cancel buttons to dialog.
     */
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();

        buttonPanel.addButton(assignButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        assignButton.addActionListener(new ActionHandler());
        cancelButton.addActionListener(new ActionHandler());

        // Escape and Enter map to the Cancel and Assign actions.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(assignButton.getAction());
        getRootPane().setDefaultButton(assignButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

        return buttonPanel;
    }

    /**
     * Same as the content panel: focus traversal keys are disabled at the dialog level too, so Tab
     * is recorded.
     */
    public boolean isManagingFocus() {
        return false;
    }

    @Override
    public boolean getFocusTraversalKeysEnabled() {
        return false;
    }

    /**
     * Shortcut Input Pane triggered method to Update {@link #assignedTo} to represent which Shortcut is it assigned to.
     * 
     */
    private void updateAssignedTo(String shortcut) {
        String text = I18n.getString("button.none", "None");
        // The first binding that matches the shortcut without regard to case; null when nothing
        // matches, when the list is null or when the shortcut is invalid.
        KeyBinding kb = getKeyBinding(shortcut);
        if (kb != null) {
            // The label is escaped here because it is inserted into StyledLabel markup, where
            // special characters would otherwise break the style annotation.
            text = StringUtils.makeSafeString(kb.label);
        }
        labelBuilder.configure(
                assignedTo,
                I18n.getString("dialog.recordkeystroke.assignedto", "This key combination is assigned to:")
                        + " {"
                        + StringUtils.labelEscape(text) + ":font:blue,bold"
                        + (kb != null ? ",waved" : "") + "}");
    }

    /**
     * Compares the parsed shortcut by the Text Field with the assigned shortcuts.
     * 
     * @return first found KeyBinding assigned to the input shortcut.
     */
    private KeyBinding getKeyBinding(String shortcut) {
        // A null bindings list, as passed by main, means a conflict is never found.
        if (allBindings != null && StringUtils.isValid(shortcut)) {
            for (KeyBinding kb : allBindings) {
                // Unassigned bindings are skipped so that empty shortcuts never count as a
                // conflict.
                if (kb.isAssigned() && kb.getShortcut().equalsIgnoreCase(shortcut)) {
                    return kb;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns the result this dialog returned.
     */
    public KeyBinding getResult() {
        return dialogResult;
    }

    /**
     * Sets the result for this dialog.
     */
    public void setResult(KeyBinding result) {
        dialogResult = result;
    }

    /**
     * Utility method that creates and displays dialog with the specified attributes.
     * 
     * @param owner Parent (Owner) frame for this dialog.
     * @param binding Binding to be edited/assigned.
     * @param allBindings Vector of all available keybindings.
     * @param exit passed on to {@code showDialog}
     * @return the dialog that was shown.
     */
    public static RecordKeyStrokeDialog createAndShowDialog(Frame owner, KeyBinding binding,
            Vector<KeyBinding> allBindings, boolean exit) {
        RecordKeyStrokeDialog dialog = new RecordKeyStrokeDialog(owner, binding, allBindings);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * JTextField extension to handle shortcut capture.
     * 
     */
    class InputPane extends JTextField {
        @Override
        public boolean getFocusTraversalKeysEnabled() {
            return false;
        }

        /**
         * Intercept ALL keyStrokes that the OS offers and we'll construct a shortcut for it.
         * 
         * @param keyEvent KeyEvent.
         */
        @Override
        protected void processKeyEvent(KeyEvent keyEvent) {
            // The processor can return null to mean the event should be ignored entirely.
            KeyEvent evt = KeyEventProcessor.processKeyEvent(keyEvent);

            // Only bindable key codes are recorded; all other non-null events are consumed further
            // down so they never type text into the field.
            if (evt != null && KeyEventProcessor.isBindable(evt.getKeyCode())) {
                // Translate this KeyEvent into a KeyStroke
                KeyEventTranslator.Key key = KeyEventTranslator.translateKeyEvent(evt);

                // If it is legal, add it to this field
                if (key != null) {
                    // Multi-stroke shortcuts accumulate: "Ctrl+X" followed by "Ctrl+S" becomes
                    // "Ctrl+X,Ctrl+S".
                    StringBuffer keyString = new StringBuffer(getText());

                    // prepend a comma if needed
                    if (getDocument().getLength() != 0) {
                        // The comma separator is added only when the field already holds text, so
                        // the first stroke has no leading comma.
                        keyString.append(',');
                    }

                    // Are we allowing this one?
                    String symbolicName = key.toString();
                    if (symbolicName != null) {
                        keyString.append(symbolicName);
                        setText(keyString.toString());
                        updateAssignedTo(keyString.toString());
                    } else {
                        // Returning without consuming lets the event through unhandled when there
                        // is no symbolic name.
                        return;
                    }
                    evt.consume();

                } else {
                    return;
                }
            } else if (evt != null) {
                evt.consume();
            }
        }
    }

    /**
     * Event Handler to handle events from buttons.
     * 
     */
    class ActionHandler implements ActionListener {
        /**
         * Fired when the 'Assign', 'Cancel' or 'Clear' button is pressed.
         */
        @Override
        public void actionPerformed(ActionEvent evt) {
            // ASSIGN action selected
            if (evt.getSource() == assignButton) {
                // Checks for a conflict with another binding first; if the user refuses to
                // reassign it, the dialog stays open.
                if (canClose()) {

                    String shortcutString = inputPaneShortcut.getText();
                    if (SystemUtil.isMacOs()) {
                        // Mac keystroke names are normalized before storing so the same
                        // combination compares equal across platforms.
                        shortcutString = KeyEventTranslator.normalizeMacKeystrokes(shortcutString);
                    }

                    // Do we have a prefixKey?
                    boolean isPrefix = shortcutString.contains(",");
                    setResult(new KeyBinding(binding, shortcutString, isPrefix));
                    setDialogResult(RESULT_AFFIRMED);

                    // re-enable processing
                    KeyEventProcessor.setEnableEventProcessing(true);
                    KeyEventProcessor.setConsumeEvents(false);

                    // Marks the input handler as changed so the new bindings are picked up.
                    if (Environment.getInputHandler() != null) {
                        Environment.getInputHandler().setDirty(true);
                    }

                    dispose();
                }
            } else if (evt.getSource() == cancelButton) {
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                // re-enable processing
                KeyEventProcessor.setEnableEventProcessing(true);
                KeyEventProcessor.setConsumeEvents(false);

                dispose();
            } else if (evt.getSource() == clearButton) {
                // Clears the accumulated sequence so recording starts again from scratch.
                inputPaneShortcut.setText(null);
                updateAssignedTo(null);
                // Gives focus back to the field so the next keystroke is captured without
                // clicking.
                inputPaneShortcut.requestFocus();
            }
        }

        /**
         * Verify/Checks for the shortcut if already assigned to some other binding. If it is already assigned ask user
         * whether it should be re-assigned to binding.
         * 
         */
        private boolean canClose() {
            String shortcutString = inputPaneShortcut.getText();
            KeyBinding other = getKeyBinding(shortcutString);
            if (other == null) {
                return true;

            } else if (binding.equals(other)) {
                return true;

            } else {
                int answer =
                        MessageBox.showConfirmCommitCheck(I18n.getString("dialog.recordkeystroke.duplicate-shortcut",
                                "This key combination has been already used.\n"
                                        + "Would you like to re-assign it?"));

                if (answer == JOptionPane.YES_OPTION) {
                    // Side effect on confirmation: the other binding loses its shortcut before the
                    // new result exists, and it is not restored if the dialog is later cancelled.
                    other.setShortcut(null);
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Main method for executing a test run of this {@link Dialog} instance.
     * 
     * @param args the command-line arguments, ignored
     */
    public static void main(String[] args) {
        try {
            I18n.maybeLoad();
            TestDBConnector.initializeCachedData();
            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(3);

            // A false debug flag suppresses debug behaviour during the test run.
            Environment.setTransientProperty("_debug_flag", false);

            KeyBinding binding = new KeyBinding("test", "Test", "Ctrl+A", false);

            RecordKeyStrokeDialog d = createAndShowDialog(null, binding, null, true);
            System.out.println("Dialog returned result: " + d.getResult());

        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
