/*
 * Reports errors in a dialog that shows a bold message, a stack-trace details section and, when
 * enabled, a button that submits the trace as a bug. The static showException overloads pick the
 * message and the bug-button setting, log at WARNING, build the dialog and queue showDialog on the
 * event thread. The static block registers the class under the AWT exception-handler property, and
 * handle passes uncaught throwables to showException. Every dialog uses the shared static parent
 * set by setParent. The constructor turns off global key processing, and preDispose, called on
 * every closing path that does not exit, turns it back on.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.auth.AuthException;
import com.talvefen.mymoney.components.html.BrowserLauncher;
import com.talvefen.mymoney.components.label.MultiLineLabelUI;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.util.KeyEventProcessor;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.AutomatedBugSubmitter;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.exception.FreeVersionDatabaseLimitationException;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MyMoneyResourceFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ExceptionDialog extends DetailsDialog {
  /**
   * Shared by all instances and all static helpers; while it is null the dialogs are shown with no
   * owner and the default stop icon is used.
   */
  private static MoneyView moneyView = null;
  private String message;
  /**
   * Created lazily on the first Submit Bug click and reused afterwards.
   */
  private AutomatedBugSubmitter bugSubmitter;
  private static final Logger log = Logger.getLogger(Money.class.getPackage().getName());

  protected boolean enableBugSubmission = true;
  protected boolean exitApplication = false;


  static {
    // Runs once at class load, so the handler is registered as soon as any static showException is
    // first used.
    System.setProperty("sun.awt.exception.handler", ExceptionDialog.class.getName());
  }

  /**
   * AWT event loop calls this method if an unhandled exception slips to the level of EventQueue.dispatchEvent.
   * The exception is shown in an error dialog.
   *
   * @param thr Throwable
   */
  public static void handle(Throwable thr) {
    // IllegalArgumentExceptions on macOS are ignored
    if (SystemUtil.isMacOs() && thr instanceof IllegalArgumentException) {
      return;
    }
    // Every other throwable, and this one off macOS, is shown without exiting and with bug
    // submission enabled.
    showException(thr.getLocalizedMessage(), thr, false);
  }



  /**
   * The details go into the inherited field that the Details button and bug submission both read.
   * The key processing turned off here stays off until preDispose runs.
   */
  public ExceptionDialog(String message, String details, boolean exit, boolean enableBugSubmission) {
    super(moneyView == null ? null : moneyView, I18n.getString("dialog.error.title", "Error"));
    this.details = details;
    this.message = message;
    this.enableBugSubmission = enableBugSubmission;
    this.exitApplication = exit;
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    // block global key handling while the dialog is shown
    KeyEventProcessor.setEnableEventProcessing(false);
    KeyEventProcessor.setConsumeEvents(true);
  }

  public String getDialogOptionsName() {
    return "ExceptionDialog";
  }

  /**
   * Only registers the look and feel and the handler property; message and details stay unset.
   */
  public ExceptionDialog(Environment environment) {
    Money.registerLookAndFeel(environment);
    System.setProperty("sun.awt.exception.handler", ExceptionDialog.class.getName());
  }

  public static void setParent(MoneyView mv) {
    moneyView = mv;
  }


  public JComponent createBannerPanel() {
    // Takes the stop icon from the product's resources when a parent is set, and otherwise from a
    // new MyMoneyResourceFactory.
    BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.error.erroroccured", "Error has occured"), I18n.getString("dialog.error.errordescription", "Error message is printed below. Click the \"Details\" button to view the detailed error description."), moneyView != null ? moneyView.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageStopIcon() : new MyMoneyResourceFactory().getSystemMessageStopIcon());
    headerPanel.setTitleIconLocation(10);
    headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
    return Office2kPanel.wrap(headerPanel);
  }


  public ButtonPanel createButtonPanel() {

    // Must run before getDetailButton below returns the Details button.
    initDetailButton();

    Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
    final JButton closeButton = ToolboxButton.createPlatformButton();
    final JButton submitBugButton = ToolboxButton.createPlatformButton(I18n.getString("button.submitbug", "Submit Bug"));

    if (enableBugSubmission) {
      buttonPanel.addButton(submitBugButton, ButtonPanel.HELP_BUTTON);
      buttonPanel.setOppositeButtonOrder("H"); //have help button first
    }

    if (I18n.isLeftToRight()) {
      buttonPanel.setAlignment(SwingConstants.RIGHT);
    } else {
      buttonPanel.setAlignment(SwingConstants.LEFT);
    }

    buttonPanel.addButton(closeButton);

    buttonPanel.addButton(getDetailButton());


    if (enableBugSubmission) {
      submitBugButton.setAction(new AbstractAction(I18n.getString("button.submitbug", "Submit Bug")) {
        public void actionPerformed(ActionEvent e) {
          if (bugSubmitter == null) {
            bugSubmitter = new AutomatedBugSubmitter(SwingMoneyView.singleInstance);
          }
          // Submission is asynchronous and sends the stack-trace details; the dialog closes
          // without waiting for it to finish.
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
        // With exitApplication set, the process ends with status -1 and preDispose is not needed.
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

    // Close is both the default and the cancel action, so either trigger runs the same
    // close-or-exit logic.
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
    // A single content cell at column 2, row 2, with 10dlu margins around it.
    PanelBuilder builder = UiUtil.getFormBuilder("10dlu, LEFT:DEFAULT:grow(0.5), 10dlu", "10dlu, CENTER:DEFAULT,10dlu");
    String errorMessage;
    // An invalid message falls back to the first line of the details, so details of
    // "java.lang.NullPointerException\n\tat ..." give "java.lang.NullPointerException".
    if (!StringUtils.isValid(message)) {
      if (StringUtils.isValid(details)) {
        String[] a = StringUtils.splitStr(details, '\n');
        errorMessage = a[0];
      } else {
        errorMessage = "Invalid Message, most likely Null Pointer Exception";
      }
    } else {
      errorMessage = message;
    }

    JLabel label = new JLabel(errorMessage);
    Font f = label.getFont();
    label.setFont(f.deriveFont(f.getStyle() | Font.BOLD));
    label.setForeground(Color.blue);
    builder.add(label, new CellConstraints(2, 2));
    return Office2kPanel.wrap(builder.getPanel());
  }

  public Dimension getPreferredSize() {
    // The height is 420 with the details panel open and 220 with it closed, and both sizes are
    // scaled by the font.
    if (detailsPanel.isVisible()) {
      return new Dimension(UiUtil.adjustSizeByFont(460, this), UiUtil.adjustSizeByFont(420, this));
    } else {
      return new Dimension(UiUtil.adjustSizeByFont(460, this), UiUtil.adjustSizeByFont(220, this));
    }
  }

  /**
   * Undoes the key-processing changes made in the constructor.
   */
  public void preDispose() {
    KeyEventProcessor.setEnableEventProcessing(true);
    KeyEventProcessor.setConsumeEvents(false);
  }


  /**
   * Logs the exception and displays an error dialog with the stack trace as details.
   * If "exit" is set, closing the dialog exits the application.
   *
   * @param e         Exception
   * @param message   String
   * @param exit      boolean
   */
  public static void showException(final String message, final Throwable e, final boolean exit) {
    showException(message, e, exit, true);
  }

  public static void showException(final String message, final Throwable e, final boolean exit, final boolean enableBugSubmission) {
    log.log(Level.WARNING, message, e);
    // The dialog is built on the calling thread but shown later through invokeLater, so this
    // method returns before the dialog appears.
    final ExceptionDialog dialog = new ExceptionDialog(message, StringUtils.getStackTrace(e), exit, enableBugSubmission);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        dialog.showDialog(moneyView == null ? null : moneyView, exit);
      }
    });
  }


  /**
   * Shows the exception with the given message; a closed database error is shown without bug submission.
   * @param message String
   * @param e Throwable
   */
  public static void showException(String message, Throwable e) {
    // When the closed-database text matches, the message argument is ignored; the exception's own
    // message is shown with no bug button.
    if (e != null && e instanceof SQLException && I18n.getString("error.closeddb", "Database is closed").equals(e.getMessage())) {
      showException(e.getMessage(), e, false, false);
    } else {
      showException(message, e, false);
    }
  }

  /**
   * Used for ad-hoc throwables that might or might not reflect database errors.
   * @param e Throwable
   */
  public static void showException(Throwable e) {
    // Same closed-database check as above; all other throwables get the generic internal-error
    // message.
    if (e instanceof SQLException && (I18n.getString("error.closeddb", "Database is closed").equals(e.getMessage()))) {
      showException(e.getMessage(), e, false, false);
    } else {
      showException(I18n.getString("error.internalerror", "Internal Error"), e, false);
    }
  }

  public static void showException(Throwable e, boolean exit, boolean enableBugSubmission) {
    if (e instanceof MoneyRuntimeException) {
      String message = e.getMessage();
      // Only on exit does the message gain the reinstall hint and the runtime directory: "X"
      // becomes "X\n<reinstall text>\nCurrent runtime directory:<dir>".
      if (exit) {
        message = message + "\n";
        message = message + I18n.getString("error.installerror", "Required system component is not found or corrupted\nPlease reinstall the application");
        message = message + "\n";
        message = message + "Current runtime directory:" + FileUtil.getRuntimeDirectory();
      }
      showException(message, e, exit, enableBugSubmission);
    } else {
      showException(I18n.getString("error.internalerror", "Internal Error"), e, exit, enableBugSubmission);
    }
  }

  /**
   * Shows a sign-in or licence service failure with the message meant for the user; such a
   * failure is not a bug, so the dialog has no bug button.
   */
  public static void showAuthExceptionDialog(AuthException e) {
    // Uses the client message when it is valid, and the exception's message otherwise.
    String message = StringUtils.isValid(e.getClientMessage()) ? e.getClientMessage() : e.getMessage();
    showException(message, e, false, false);
  }

  public boolean isEnableBugSubmission() {
    return enableBugSubmission;
  }

  public void setEnableBugSubmission(boolean enableBugSubmission) {
    this.enableBugSubmission = enableBugSubmission;
  }

  public static void showFreeVersionUnlockDialog(FreeVersionDatabaseLimitationException e) {
    // Here the details are the message itself rather than a stack trace, and the dialog neither
    // exits nor offers bug submission.
    final ExceptionDialog dialog = new ExceptionDialog(e.getMessage(), e.getMessage(), false, false) {
      public JComponent createBannerPanel() {
        // Dereferences moneyView, so setParent must have been called before this banner is built.
        BannerPanel headerPanel = new BannerPanel(moneyView.getEnvironment().getProduct().getDisplayText(), I18n.getString("license.freeversion", "*** Free Version ***"), moneyView.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageInformationIcon());
        headerPanel.setTitleIconLocation(10);
        return Office2kPanel.wrap(headerPanel);
      }

      public JComponent createContentPanel() {

        final JButton buttonPurchaseLicense = NavigatorLinkButton.createHyperlinkButton(I18n.getString("license.purchase.appstore", "Purchase or upgrade licenses from App Store"), MIconsFactory.getImageIcon("resources/icons/appicons/32x32/appstore.png"), null);

        buttonPurchaseLicense.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // An IOException from launching the browser is ignored, so a failed launch leaves the
            // dialog as it is.
            try {
              BrowserLauncher.openURL("http://appstore.com/mac/MyMoney");
            } catch (IOException ignored) {
            }
          }
        });

        JPanel panel = new JPanel();
        panel.setLayout(new JideBoxLayout(panel, 1, 1));
        panel.setOpaque(false);
        JLabel label = new JLabel(e.getMessage());
        label.setUI(new MultiLineLabelUI());
        Font f = label.getFont();
        label.setFont(f.deriveFont(f.getStyle() | Font.BOLD));
        label.setForeground(Color.blue);
        panel.add(label);
        panel.add(UiUtil.createRigidArea());
        panel.add(buttonPurchaseLicense);

        // The growing outer rows and columns center the message panel in cell (2,2).
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)", "CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
        CellConstraints cc = new CellConstraints();
        builder.add(panel, cc.xy(2, 2));
        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3}, new int[]{1, 2, 3});
        // Making every child non-opaque lets the background of the wrapping Office2kPanel show
        // through.
        JideSwingUtilities.setOpaqueRecursively(builder.getPanel(), false);
        return Office2kPanel.wrap(builder.getPanel());
      }
    };
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        dialog.showDialog(moneyView == null ? null : moneyView, false);
      }
    });
  }


  /**
   * Demo harness that sets the parent before queuing two dialogs, a generic error and a
   * free-version notice, which appear in that order after main returns.
   */
  public static void main(String[] args) {
    MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
    Money.unlockJideLicense();
    Money.registerLookAndFeel(moneyView.getEnvironment());
    Money.reRegisterSystemColors("HomeStead");
    setParent(moneyView);
    showException(new MoneyRuntimeException("after colors"));
    showFreeVersionUnlockDialog(new FreeVersionDatabaseLimitationException());
  }
}
