/*
 * Reports errors to the user. The static showException overloads log the throwable, build an
 * ExceptionDialog with the message and the stack trace as details, and show it later on the event
 * dispatch thread. The create*Panel methods build a header, a bold message label, and Close,
 * Details and optional Submit Bug buttons. The constructor switches KeyEventProcessor off and
 * makes it consume events; preDispose, called before dispose on the Close and Submit Bug paths,
 * switches it back. The static frame is the shared parent, and the exit flag makes Close end the
 * JVM with status -1.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.JideOptionPane;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.util.KeyEventProcessor;
import com.talvefen.mymoney.core.AutomatedBugSubmitter;
import com.talvefen.mymoney.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This is the standard Dialog for reporting errors to the user.
 */
public class ExceptionDialog extends DetailsDialog {

    /**
     * Shared parent for every dialog, set by setParent; when it is null, JideOptionPane's root
     * frame is used instead.
     */
    private static JFrame frame = null;

    private String message;

    /**
     * One submitter instance is shared by all dialogs.
     */
    private static AutomatedBugSubmitter bugSubmitter = new AutomatedBugSubmitter();

    private final static Logger log = Logger.getLogger(Money.class.getPackage().getName());

    protected boolean enableBugSubmission = true;

    protected boolean exitApplication = false;

    static {
        // AWT exception handler
        System.setProperty("sun.awt.exception.handler", ExceptionDialog.class.getName());
    }

    public static void handle(Throwable thr) {
        // A throwable with no localized message passes null here, and createContentPanel then
        // falls back to the first line of the stack trace.
        showException(thr.getLocalizedMessage(), thr, false);
    }

    public ExceptionDialog(String message, String details, boolean exit, boolean enableBugSubmission) {
        super(frame == null ? JideOptionPane.getRootFrame() : frame, I18n.getString("dialog.error.title", "Error"));
        this.details = details;
        this.message = message;
        this.enableBugSubmission = enableBugSubmission;
        this.exitApplication = exit;
        // Key processing stays off and events are consumed until preDispose reverses both
        // settings, so every close path must call it.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        KeyEventProcessor.setEnableEventProcessing(false);
        KeyEventProcessor.setConsumeEvents(true);
    }
    
    public String getDialogOptionsName() {
        return "ExceptionDialog";
    }

    public ExceptionDialog() {
        // Used by the AWT handler mechanism; it sets no message or details, because handle builds
        // a separate dialog through showException.
        Money.registerLookAndFeel();
        System.setProperty("sun.awt.exception.handler", ExceptionDialog.class.getName());
    }

    /**
     * Sets the frame that is the parent for the exception dialogs.
     * 
     * @param jf
     */
    public static void setParent(JFrame jf) {
        frame = jf;
    }

    public JComponent createBannerPanel() {
        BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.error.erroroccured", "Error has occured"),
                I18n
                        .getString(
                                "dialog.error.errordescription",
                                "Error message is printed below. Click the \"Details\" button to view the detailed error description."),
                        MIconsFactory.getImageIcon("resources/icons/os/48x48/stop.png"));
        headerPanel.setTitleIconLocation(SwingConstants.LEADING);
        headerPanel.setBackground(Color.WHITE);
        headerPanel.setOpaque(true);
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return headerPanel;
    }

    public ButtonPanel createButtonPanel() {

        // The detail button must exist before getDetailButton is added to the panel below.
        initDetailButton();

        ButtonPanel buttonPanel = new ButtonPanel();

        final JButton closeButton = ToolboxButton.createPlatformButton();
        final JButton submitBugButton = ToolboxButton.createPlatformButton();
        // Submit Bug is only added when enabled, and it goes into the help slot with its own
        // opposite ordering.
        if (enableBugSubmission) {
            buttonPanel.addButton(submitBugButton, ButtonPanel.HELP_BUTTON);
            buttonPanel.setOppositeButtonOrder("H");
        }
        // Alignment follows the text direction: right for left-to-right, left otherwise.
        if (I18n.isLeftToRight()) {
            buttonPanel.setAlignment(SwingConstants.RIGHT);
        } else {
            buttonPanel.setAlignment(SwingConstants.LEFT);
        }      

        buttonPanel.addButton(closeButton);        
        buttonPanel.addButton(getDetailButton());
       
        if(enableBugSubmission) {
            submitBugButton.setAction(new AbstractAction(I18n.getString("button.submitbug", "Submit Bug")) {
                public void actionPerformed(ActionEvent e) {
                    // Sends the stack-trace details asynchronously, so the dialog closes without
                    // waiting for the submission.
                    bugSubmitter.asyncCreateAndPublishSubmission(details, false);
                    setDialogResult(RESULT_AFFIRMED);
                    setVisible(false);
                    preDispose();
                    dispose();
                }
            });
        }
        
        closeButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
            public void actionPerformed(ActionEvent e) {
                // The exit path ends the JVM at once without calling preDispose or dispose.
                if (exitApplication) {
                    System.exit(-1);
                } else {
                    setDialogResult(RESULT_CANCELLED);
                    setVisible(false);
                    preDispose();
                    dispose();
                }
            }
        });

        // Close serves as both the default and the cancel action, so Enter and the cancel key both
        // close the dialog, or exit when exitApplication is set.
        setDefaultCancelAction(closeButton.getAction());
        setDefaultAction(closeButton.getAction());
        getRootPane().setDefaultButton(closeButton);

        UiUtil.setFormComponentBorder(closeButton);
        UiUtil.setFormComponentBorder(submitBugButton);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPanel.setSizeConstraint(1);
        return buttonPanel;
    }

    public JComponent createContentPanel() {
        PanelBuilder builder = UiUtil.getFormBuilder("10dlu, LEFT:DEFAULT:grow(0.5), 10dlu", "10dlu, CENTER:DEFAULT,10dlu");
        String errorMessage = message;
        // Picks the label text from the message, then from the details, then a fixed fallback. For
        // details of "java.lang.NullPointerException\n\tat ...", split on '\n' makes the label
        // "java.lang.NullPointerException".
        if (!StringUtils.isValid(message)) {
            if (StringUtils.isValid(details)) {
                String[] lines = StringUtils.splitStr(details, '\n');
                errorMessage = lines[0];
            } else {
                errorMessage = "Invalid Message, most likely Null Pointer Exception";
            }
        }
        JLabel label = new JLabel(errorMessage);
        Font f = label.getFont();
        label.setFont(f.deriveFont(f.getStyle() | Font.BOLD));
        label.setForeground(Color.blue);
        // The label sits in the middle cell of the three-by-three form, with 10dlu gaps around it.
        builder.add(label, new CellConstraints(2, 2));
        return builder.getPanel();
    }

    public Dimension getPreferredSize() {
        // Grows from 220 to 420 in height while the details panel shows; both sizes are scaled to
        // the dialog's font.
        if (detailsPanel.isVisible()) {
            return new Dimension(UiUtil.adjustSizeByFont(460, this), UiUtil.adjustSizeByFont(420, this));
        } else {
            return new Dimension(UiUtil.adjustSizeByFont(460, this), UiUtil.adjustSizeByFont(220, this));
        }
    }

    public void preDispose() {
        KeyEventProcessor.setEnableEventProcessing(true);
        KeyEventProcessor.setConsumeEvents(false);
    }

    /**
     * This is used to show any exception in the application and if required exit the program.
     * 
     * @param message
     *            Message to present to the user
     * @param e
     *            Throwable e
     * @param exit
     *            true for exiting
     */
    public static void showException(String message, Throwable e, boolean exit) {
        // Bug submission is enabled by default.
        showException(message, e, exit, true);
    }

    /**
     * This is used to show any exception in the application and if required exit the program.
     * 
     * @param message
     *            Message to present to the user
     * @param e
     *            Throwable e
     * @param exit
     *            true for exiting
     */
    public static void showException(String message, Throwable e, boolean exit, boolean enableBugSubmission) {
        // The dialog is built on the caller's thread but shown via invokeLater, so this method
        // returns before the dialog appears.
        log.log(Level.WARNING, message, e);
        final ExceptionDialog dialog = new ExceptionDialog(message, StringUtils.getStackTrace(e), exit, enableBugSubmission);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.showDialog(frame == null ? JideOptionPane.getRootFrame() : frame, exit);
            }
        });
    }

    /**
     * This is used to show any non-fatal exception in the application.
     * 
     * @param message
     *            Message to present to the user
     * @param e
     *            Throwable e
     */
    public static void showException(String message, Throwable e) {
        // A closed-database SQLException is matched by its localized message and shown with that
        // message and bug submission off.
        if (e instanceof SQLException && I18n.getString("error.closeddb", "Database is closed").equals(e.getMessage())) {
            showException(e.getMessage(), e, false, false);
        } else {
            showException(message, e, false);
        }
    }

    /**
     * This is used to show any non-fatal exception in the application.
     * 
     * @param e
     *            Throwable e
     */
    public static void showException(Throwable e) {
        if (e instanceof SQLException && I18n.getString("error.closeddb", "Database is closed").equals(e.getMessage())) {
            showException(e.getMessage(), e, false, false);
        } else {
            // Any other throwable gets the generic Internal Error text, with bug submission on.
            showException(I18n.getString("error.internalerror", "Internal Error"), e, false, true);
        }      
    }

    /**
     * Same as ExceptionDialog.showException, except if the cause is a Money exception, additional information regarding the incorrect installation
     * directory will be displayed.
     * 
     * @param e
     *            the Exception that caused the application failure.
     */
    public static void showException(Throwable e, boolean exit, boolean enableBugSubmission) {
        // Only MoneyRuntimeException keeps its own message. When exiting, "X" becomes "X\n"
        // followed by the install hint, "\n", and "Current runtime directory:" with the directory.
        if(e instanceof MoneyRuntimeException) {
            String message = e.getMessage();
            if(exit) { //we will quit
                message = message + "\n";
                message = message + I18n.getString("error.installerror", "Required system component is not found or corrupted\nPlease reinstall the application");
                message = message + "\n";
                message = message + "Current runtime directory:" + FileUtil.getRuntimeDirectory();
            }  
            showException(message, e, exit, enableBugSubmission);
        } else {          
            // All other throwables get Internal Error, with the exit and submission flags passed
            // through.
            showException(I18n.getString("error.internalerror", "Internal Error"), e, exit, enableBugSubmission);
        }
    }
    
    
    /**
     * The flag is read when createButtonPanel decides whether to add Submit Bug.
     */
    public boolean isEnableBugSubmission() {
        return enableBugSubmission;
    }
    public void setEnableBugSubmission(boolean enableBugSubmission) {
        this.enableBugSubmission = enableBugSubmission;
    }
   
}
