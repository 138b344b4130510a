/*
 * Shows the current date and time in two labels placed as the trailing component of the main
 * tabbed pane, laid out by the "DateTimePanel" environment property as TWOLINE, ONELINE or HIDDEN.
 * One shared instance comes from getInstance; its constructor builds the layout through
 * rebuildPanel and starts a one-second Swing Timer. On each tick, while enabled,
 * drawDateTimeFormatText rereads the option, rebuilds if it changed, and sets fresh label texts.
 * getPreferredSize measures the formatted strings for the current layout so the tabbed pane
 * reserves matching space.
 */
package com.talvefen.mymoney.components.panel;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBorderLayout;
import com.jidesoft.swing.JideTabbedPane;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.label.CustomFontLabel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.DateTimePanelOptions;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.laf.apple.AppleTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.plaf.UIResource;

/**
 * Displays a Date and Time with panel and horizontal tabbed pane safe
 * constraints.
 *
 * Installed as the trailing component of the main tabbed pane.
 */
public class DateTimePanel extends JPanel implements UIResource {

    /**
     * Labels start with these empty strings; real text appears on the first timer tick, about one
     * second after construction.
     */
    protected String dateText = "";
    protected String timeText = "";
    private final CustomFontLabel dateLabel;
    private final CustomFontLabel timeLabel;
    private final Timer dateTimeTimer;
    /**
     * isEnabled and setEnabled read and write only this flag, which the timer checks before
     * redrawing.
     */
    private boolean enabled = true;
    /*
     * Implement Singleton
     */
    private static DateTimePanel instance;
    /**
     * Starts null; rebuildPanel compares against it and returns early when the option is
     * unchanged.
     */
    DateTimePanelOptions currentPanelOption;

    /**
     * Creates the panel on the first call and returns that same object afterwards.
     */
    public static DateTimePanel getInstance() {
        if (instance == null) {
            synchronized (DateTimePanel.class) {
                instance = new DateTimePanel();
            }
        }
        return instance;
    }

	private DateTimePanel() {
		super(new JideBorderLayout(2, 2));
		setOpaque(false);

            // The anonymous subclasses fix each label to its own system font, DATEPANEL_DATE here
            // and DATEPANEL_TIME for the time label.
            dateLabel = new CustomFontLabel(dateText, SwingConstants.CENTER) {
                @Override
                public SystemFont getOptionedFont() {
                    return SystemFont.DATEPANEL_DATE;
                }
            };
            timeLabel = new CustomFontLabel(timeText, SwingConstants.CENTER) {
                @Override
                public SystemFont getOptionedFont() {
                    return SystemFont.DATEPANEL_TIME;
                }
            };

		dateLabel.setOpaque(false);
		timeLabel.setOpaque(false);

        // Read the configured layout of the date and time labels.
        DateTimePanelOptions newOption =
                DateTimePanelOptions.map(Environment.getProperty(
                        "DateTimePanel",
                        "" + DateTimePanelOptions.TWOLINE));

        // rebuildPanel installs this panel on the application's main tabbed pane, so getInstance
        // must not first be called before that pane exists.
        if (newOption != currentPanelOption) {
            rebuildPanel(newOption);
        }

        // Setup a timer to automatically update the time.
        this.dateTimeTimer = new Timer(1000, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                new EDTrunner() {

                    @Override
                    public void edtCode() {
                        // While disabled, ticks still fire but neither the labels nor the layout
                        // are touched.
                        if (DateTimePanel.this.enabled) {
                            drawDateTimeFormatText();
                        }
                    }
                }.run();
            }
        });

        this.dateTimeTimer.start();
    }

    /**
     * The early return keeps the per-tick call cheap; otherwise all children are removed and
     * re-added for the new option, and HIDDEN adds none.
     */
    protected void rebuildPanel(DateTimePanelOptions option) {
        if (currentPanelOption == option) {
            return;
        }

        this.currentPanelOption = option;

        removeAll();

        if (currentPanelOption == DateTimePanelOptions.TWOLINE) {

            // For left-to-right text both labels align right with a 2x4 spacer on the east edge;
            // right-to-left mirrors this to the left and west.
            if (I18n.isLeftToRight()) {
                timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                dateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                add(Box.createRigidArea(new Dimension(2, 4)), BorderLayout.EAST);
            } else {
                timeLabel.setHorizontalAlignment(SwingConstants.LEFT);
                dateLabel.setHorizontalAlignment(SwingConstants.LEFT);
                add(Box.createRigidArea(new Dimension(2, 4)), BorderLayout.WEST);
            }

            add(dateLabel, BorderLayout.NORTH);
            add(timeLabel, BorderLayout.CENTER);
            add(Box.createRigidArea(new Dimension(2, 2)), BorderLayout.SOUTH);

        } else if (currentPanelOption == DateTimePanelOptions.ONELINE) {
            // ONELINE puts the date before the line start and the time after the line end, with a
            // 2x2 spacer between.
            add(dateLabel, BorderLayout.BEFORE_LINE_BEGINS);
            add(Box.createRigidArea(new Dimension(2, 2)), BorderLayout.CENTER);

            add(timeLabel, BorderLayout.AFTER_LINE_ENDS);
            add(Box.createRigidArea(new Dimension(2, 2)), BorderLayout.SOUTH);
        }


        
        // The size of the DateTimePanel may have changed, so set it again on the
        // MainTabbedPane.  Alignment and positioning of ONELINE|TWOLINE depend
        // on this setTabTrailingComponent() call.
        Money.getInstance().getMainTabbedPane().setTabTrailingComponent(this);
        
        // Hide the panel when the HIDDEN option is set.
        if(currentPanelOption == DateTimePanelOptions.HIDDEN){
            // getTabTrailingComponent returns the panel just installed, so this hides or shows
            // this panel itself.
            Money.getInstance().getMainTabbedPane().getTabTrailingComponent().setVisible(false);
        } else {
            Money.getInstance().getMainTabbedPane().getTabTrailingComponent().setVisible(true);
        }
        
        
    }

    /**
     * Runs once a second from the timer, so a changed preference takes effect within about a
     * second.
     */
    private void drawDateTimeFormatText() {
        //Do it again to provide changing with "Preferences"
        DateTimePanelOptions newOption =
                DateTimePanelOptions.map(Environment.getProperty(
                        "DateTimePanel",
                        "" + DateTimePanelOptions.TWOLINE));

        if (newOption != currentPanelOption) {
            rebuildPanel(newOption);
        }

        // Build up the full date String.
        Date d = new Date();
        // Format codes 8 for the date and 7 for the time match the ones getPreferredSize measures,
        // so the reserved width fits the shown text.
        dateText = LocalizedDataFormatter.format(d,
                8);
        
        // With OverrideTZ true the formatter's own locale is used; otherwise the time is formatted
        // with I18n's default US locale.
        if (Environment.getBooleanProperty("OverrideTZ",
                false)) {
            timeText = LocalizedDataFormatter.format(d,
                    7);
        } else {
            //Use US_LOCALE always.
            timeText = LocalizedDataFormatter.format(d,
                    7, I18n.getDefaultUSLocale());
        }

        // Add in space to match the not-used minutes.

        dateLabel.setText(dateText);
        // The time label therefore ends with three spaces, which the ONELINE width measurement
        // does not include.
        timeLabel.setText(new StringBuffer(timeText).append("   ").toString());
    }

    /**
     * Computes the size needed for the labels in the current
     * DateTimePanelOptions layout.
     */
    @Override
    public Dimension getPreferredSize() {
        int w = 0, h = 0;
        if (currentPanelOption == DateTimePanelOptions.TWOLINE) {
            w = dateLabel.getFontMetrics(dateLabel.getFont()).stringWidth(LocalizedDataFormatter.format(new Date(),
                    8)) + 10;
            h = dateLabel.getFontMetrics(dateLabel.getFont()).getHeight() +
                    timeLabel.getFontMetrics(dateLabel.getFont()).getHeight() + 6;
        } else if (currentPanelOption == DateTimePanelOptions.ONELINE) {
            // ONELINE sums date width, 10 px and time width on a single line; both heights are
            // taken with the date label's font.
            w = dateLabel.getFontMetrics(dateLabel.getFont()).stringWidth(LocalizedDataFormatter.format(new Date(),
                    8)) + 10
                    + timeLabel.getFontMetrics(dateLabel.getFont()).stringWidth(LocalizedDataFormatter.format(new Date(),
                    7));
            h = dateLabel.getFontMetrics(dateLabel.getFont()).getHeight() + 6;
        }

        return new Dimension(w, h);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stand-alone harness that installs the JIDE look and feel, styles a tabbed pane and places
     * the panel as its trailing component, or leading component for right-to-left text.
     */
    public static void main(String[] args) {

        LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
        LookAndFeelFactory.installJideExtension(3);
        Money.reRegisterSystemColors("Homestead");

        JFrame f = new JFrame("Test");
        // The frame is shown before its content is added and is sized to 400x400 only at the end.
        f.show();
        f.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent we) {
                // Closing the window ends the JVM.
                System.exit(0);
            }
        });

        
        JideTabbedPane mainTabbedPane =  new JideTabbedPane();
        mainTabbedPane.setTabPlacement(JideTabbedPane.TOP);
        mainTabbedPane.setColorTheme(2);
        mainTabbedPane.setTabShape(4);
        mainTabbedPane.setTabColorProvider(JideTabbedPane.ONENOTE_COLOR_PROVIDER);
        mainTabbedPane.setTabResizeMode(0);
        mainTabbedPane.setShowTabButtons(false);
        mainTabbedPane.setHideOneTab(false);
        mainTabbedPane.setShowTabArea(true);
        mainTabbedPane.setShowIconsOnTab(true);
        mainTabbedPane.setBoldActiveTab(true);
        mainTabbedPane.setTabEditingAllowed(false);

        // Add in some custom fixes.
        if (SystemUtil.isMacOs() || SystemUtil.isLinux()) {
            mainTabbedPane.setUI(new AppleTabbedPaneUI());
        }

        mainTabbedPane.setOpaque(true);

        mainTabbedPane.addTab("Tab1", new JPanel());
        mainTabbedPane.addTab("Tab2", new JPanel());

        if (I18n.isLeftToRight()) {
            mainTabbedPane.setTabTrailingComponent(DateTimePanel.getInstance());
        } else {
            mainTabbedPane.setTabLeadingComponent(DateTimePanel.getInstance());
        }

        
        f.getContentPane().add(mainTabbedPane,BorderLayout.CENTER);
        
        f.setSize(400, 400);
    }
}
