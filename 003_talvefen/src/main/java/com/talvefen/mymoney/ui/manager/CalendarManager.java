/*
 * Builds the calendar tab: a split pane with the calendar navigator beside a gradient panel
 * holding a calendar preview, mirrored for right-to-left languages. The constructor only stores
 * the colour and border; lazyConstructor creates the navigator, the preview, the listeners that
 * save the divider position under Divider_CalendarManager, and a DatabaseLoaderEvent subscription.
 * onEvent uses the stored preview panel to clear or rebuild its activities, depending on the event
 * type. The static helpers process, delete, edit or add memorized transactions by building the
 * matching action objects and firing them with a hand-made ActionEvent. main shows the panel alone
 * in an 800×400 test frame.
 */
package com.talvefen.mymoney.ui.manager;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.panel.LazyPanel;
import com.talvefen.mymoney.components.util.scroll.FlatSplitPaneDivider;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.MemorizedCategory;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.ListsTableActions;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.navigator.CalendarNavigator;
import com.talvefen.mymoney.ui.panel.MigCalendarPreviewPanel;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * The CalendarManager panel: the calendar navigator beside
 * the calendar preview.
 *
 */
public class CalendarManager extends LazyPanel implements EventSubscriber<DatabaseLoaderEvent> {

    CalendarNavigator nav;
    /**
     * Kept so onEvent can reach the preview. It stays null until lazyConstructor runs, and onEvent
     * checks for that.
     */
    MigCalendarPreviewPanel calendarPreviewPanel;
    Color tabColor;

    Vector<InplaceSelectableType> tableSelectionListeners;

    public double defaultVerticalSplit = 0.25;

    public CalendarManager(Color tabColor, MoneyView moneyView) {
        super(new BorderLayout(0, 0), moneyView);

        this.setBorder(new LineBorder(tabColor, 2));
        this.tabColor = tabColor;
    }

    /**
     * Follows the same build sequence as the accounts tab: navigator, gradient right panel with a
     * 10-pixel filler on the divider side, split pane, saved divider, listeners, preview panel,
     * then the event subscription.
     */
    protected void lazyConstructor() {
        nav = new CalendarNavigator(moneyView);

        nav.setForeground(ColorUtil.darker(tabColor, 20));
        nav.setBackground(tabColor);
        Dimension filler = new Dimension(10, 10);

        GradientPanel rightPanel = new GradientPanel(new BorderLayout(0, 0), true, tabColor, ColorUtil.brighter(tabColor, 40));
        rightPanel.setBorder(null);

        if (I18n.isLeftToRight()) {
            rightPanel.add(Box.createRigidArea(filler), BorderLayout.WEST);
        } else {
            rightPanel.add(Box.createRigidArea(filler), BorderLayout.EAST);
        }

        final JSplitPane verticalSplit;

        // Resize weight 0 (left-to-right) or 1 (right-to-left) sends extra width to whichever side
        // holds the preview, so the navigator keeps its width when the window grows.
        if (I18n.isLeftToRight()) {
            verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, nav.createPanels(), rightPanel);
            verticalSplit.setResizeWeight(0.0D);
        } else {
            verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rightPanel, nav.createPanels());
            verticalSplit.setResizeWeight(1.0D);
        }
        verticalSplit.setContinuousLayout(true);
        verticalSplit.setDividerSize(5);

        FlatSplitPaneDivider.flattenSplitPane(verticalSplit, tabColor, ColorUtil.brighter(tabColor, 60));


        // A parsed value of -1 is treated as "no saved position", and the divider falls back to
        // the proportional location 0.25; in an 800-pixel-wide split that puts it at 200 pixels.
        // Any other value is used as a pixel location.
        int verticalSplitLocation = StringUtils.parseInt(moneyView.getEnvironment().getProperty("Divider_CalendarManager"));
        if (verticalSplitLocation != -1) {
            verticalSplit.setDividerLocation(verticalSplitLocation);
        } else {
            verticalSplit.setDividerLocation(0.25);
        }


        // The same saved value is then also given to FormUtils.restoreSplitPaneSplit, together
        // with defaultVerticalSplit.
        FormUtils.restoreSplitPaneSplit(verticalSplit,
                StringUtils.parseInt(moneyView.getEnvironment().getProperty("Divider_CalendarManager")),
                defaultVerticalSplit);

        // The frame-resize listener is registered only when an application instance exists;
        // without one there is no frame to listen to.
        if (moneyView.getAppInstance() != null) {
            moneyView.getAppInstance().addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    if (moneyView.getEnvironment().getBooleanProperty("NavigatorArt")) {
                        FlatSplitPaneDivider.dynamicResize(e, verticalSplit, rightPanel,
                                nav.getDisplayableRibbonSize(1.2D).width);
                    }
                }
            });
        }

        rightPanel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Saving waits until the panel has been shown once, so sizes taken during the
                // first layout do not replace the stored divider location.
                if (isComponentShown) {
                    try {
                        moneyView.getEnvironment().setProperty("Divider_CalendarManager", "" + verticalSplit.getDividerLocation(), true);
                    } catch (Exception ex) {
                    }
                }
            }
        });

        // Sets the inherited isComponentShown flag that the divider-saving listener above checks.
        this.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                isComponentShown = true;
            }
        });

        add(verticalSplit, BorderLayout.CENTER);

        MigCalendarPreviewPanel tablePanel = new MigCalendarPreviewPanel(moneyView);
        calendarPreviewPanel = tablePanel;
        tablePanel.setStartColor(tabColor);
        tablePanel.setEndColor(ColorUtil.brighter(tabColor, 60));
        tablePanel.setVertical(false);

        rightPanel.add(tablePanel.createPanel(), BorderLayout.CENTER);

        EventBus.subscribeStrongly(DatabaseLoaderEvent.class, this);
    }

    @Override
    public void onEvent(DatabaseLoaderEvent e) {
        // Works on a local copy of the field. A null value means the lazy build has not run, and
        // the event is dropped.
        MigCalendarPreviewPanel lp = calendarPreviewPanel;
        if (lp != null) {
            // if the box is showing
            if (e.getEventType() == 1) {
                lp.removeAllActivities();
            }
            if (e.getEventType() == 0) {
                lp.rebuildActivities();
            }
        }
    }

    /*
     * Processes the given memorized transaction right away.
     */
    public static void enterMemorizedTransaction(
            MoneyView moneyView,
            MemorizedObjectDomainModel memorizedObject) {
        // Builds a fresh RegisterTableActions for the given view and fires its inner
        // memorized-transaction action.
        RegisterTableActions actions = new RegisterTableActions(moneyView);

        RegisterTableActions.actionProcessMemorizedTransaction action = actions.
                new actionProcessMemorizedTransaction();

        // The memorized object travels as the event source with id -1 and no command string, so
        // the action must take its input from the source.
        action.actionPerformed(new ActionEvent(memorizedObject, -1, null));
    }

    public static void deleteMemorizedTransaction(
            MoneyView moneyView,
            MemorizedObjectDomainModel memorizedObject) {
        // A null object does nothing. Otherwise the user sees a yes/no/cancel prompt naming the
        // entry, and only YES deletes it; No and Cancel both leave it alone.
        if (memorizedObject != null) {
            int result = MessageBox.showConfirmYNCDialog(
                    I18n.getFormattedString("dialog.deleteentry.msg", "Are you sure you want to permanently delete {0}?",
                            memorizedObject.getName()), SwingMoneyView.singleInstance);
            if (result == JOptionPane.YES_OPTION) {
                MemorizedObjectDAO dao = new MemorizedObjectDAO(moneyView, memorizedObject);
                try {
                    // A SQLException from the delete is shown in an error dialog instead of being
                    // passed to the caller.
                    dao.delete();
                } catch (SQLException e) {
                    ExceptionDialog.showException(
                            I18n.getString("error.unabletosave", "Unable to save data"), e);
                }
            }
        }
    }

    public static void editMemorizedTransaction(
            MoneyView moneyView,
            MemorizedObjectDomainModel memorizedObject)  {
        if (memorizedObject != null) {
            ListsTableActions methods = new ListsTableActions(moneyView);
            // The false argument selects edit mode, in contrast to the true used by
            // addMemorizedTransaction. The blocking call returns only after the action has
            // finished with the object.
            ListsTableActions.actionEditEntry editEntry = methods.new actionEditEntry(false);
            editEntry.blockingActionPerformed(new ActionEvent(memorizedObject, Constants.MenuActions.CMD_LISTS_EDIT, null));
        }
    }

    public static void addMemorizedTransaction(
            MoneyView moneyView, Date date) {
        // Opens the entry action in add mode, with MemorizedCategory.TRANSACTION as the event
        // source and CMD_LISTS_ADD as the id.
        ListsTableActions methods = new ListsTableActions(moneyView);
        ListsTableActions.actionEditEntry editEntry = methods.new actionEditEntry(true);
        // The date is passed as its millisecond value in decimal, so a Date whose getTime() is
        // 86400000 gives the command "86400000". A null date gives a null command.
        editEntry.blockingActionPerformed(
                new ActionEvent(MemorizedCategory.TRANSACTION,
                        Constants.MenuActions.CMD_LISTS_ADD,
                        date != null ? date.getTime() + "" : null));
    }

    /**
     * Create the GUI and show it.
     */
    public static void main(String[] args) {
        try {
            // Prepares a standalone environment with test data before any Swing component is
            // created, then installs the Jide look and feel.
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

            Money.unlockJideLicense();
            I18n.maybeLoad();
            moneyView.getEnvironment().maybeLoad();
            TestDBConnector.initializeCachedData(moneyView);

            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(3);
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
            JFrame frame = new JFrame("test");

            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

            CalendarManager newContentPane = new CalendarManager(Color.GRAY, moneyView);

            frame.setContentPane(newContentPane);
            // The preferred size is set before pack(), so pack sizes the frame to 800×400.
            frame.setPreferredSize(new Dimension(800, 400));

            frame.pack();
            frame.setVisible(true);
        } catch (Exception ex) {
            ExceptionDialog.showException("", ex);
        }
    }
}
