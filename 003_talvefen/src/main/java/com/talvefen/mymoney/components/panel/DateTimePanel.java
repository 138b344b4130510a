/*
 * Shows a live date and time in the trailing area of the main tabbed pane, through one shared
 * instance. The constructor creates two centered labels with fixed font options. It builds the
 * layout from the "DateTimePanel" environment property, which defaults to TWOLINE, and starts a
 * one-second Swing timer. On each tick, while the panel's own enabled flag is set,
 * drawDateTimeFormatText reads the property again, calls rebuildPanel if the option changed, and
 * refreshes both label texts. currentPanelOption records the layout in use; rebuildPanel and
 * getPreferredSize both branch on it.
 */
package com.talvefen.mymoney.components.panel;

import com.jidesoft.swing.JideBorderLayout;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.label.CustomFontLabel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.DateTimePanelOptionsEnum;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.thread.EDTrunner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.plaf.UIResource;

public class DateTimePanel extends JPanel implements UIResource {
   /**
    * The label texts start empty and the constructor never formats them, so both labels stay blank
    * until the first timer tick, about a second after construction.
    */
   protected String dateText = "";
    protected String timeText = "";
    private final CustomFontLabel dateLabel;
    private final CustomFontLabel timeLabel;
    private final Timer dateTimeTimer;
    /**
     * The flag only gates the timer work; setEnabled below never calls super, so the child labels'
     * enabled state is not changed.
     */
    private boolean enabled = true;
    private static DateTimePanel instance;

    /**
     * This stays null until the first rebuildPanel call, so the constructor's comparison always
     * differs for any non-null mapped option.
     */
    DateTimePanelOptionsEnum currentPanelOption;

    /**
     * The panel is created on first call, and later calls return that same object.
     */
    public static DateTimePanel getInstance() {
        if (instance == null) {
            synchronized (DateTimePanel.class) {
                instance = new DateTimePanel();
            }
        }
        return instance;
    }

    /**
     * Precondition: SwingMoneyView.singleInstance must already provide its environment and the
     * app's main tabbed pane, because the first rebuildPanel attaches this panel to that pane.
     */
    private DateTimePanel() {
        super(new JideBorderLayout(2, 2));
        setOpaque(false);
        dateLabel = new CustomFontLabel(dateText, JLabel.CENTER) {
            @Override
            public SystemFontEnum getOptionedFont() {
                return SystemFontEnum.DATEPANEL_DATE;
            }
        };
        timeLabel = new CustomFontLabel(timeText, JLabel.CENTER) {
            @Override
            public SystemFontEnum getOptionedFont() {
                return SystemFontEnum.DATEPANEL_TIME;
            }
        };
        dateLabel.setOpaque(false);
        timeLabel.setOpaque(false);
        // build the initial layout from the configured panel option
        DateTimePanelOptionsEnum newOption = DateTimePanelOptionsEnum.map(SwingMoneyView.singleInstance.getEnvironment().getProperty("DateTimePanel", "" + DateTimePanelOptionsEnum.TWOLINE));
        if (newOption != currentPanelOption) {
            rebuildPanel(newOption);
        }
        // update the date/time text every second
        dateTimeTimer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                new EDTrunner() {
                    @Override
                    public void edtCode() {
                        // While disabled, a tick changes neither the texts nor the layout.
                        if (enabled) {
                            drawDateTimeFormatText();
                        }
                    }
                }.run();
            }
        });
        dateTimeTimer.start();
    }

    /**
     * rebuilds the panel layout for the given date/time panel option
     */
    protected void rebuildPanel(DateTimePanelOptionsEnum option) {
        if (currentPanelOption == option) {
            return;
        }
        currentPanelOption = option;
        removeAll();
        if (currentPanelOption == DateTimePanelOptionsEnum.TWOLINE) {
            if (I18n.isLeftToRight()) {
                timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                dateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                // The spacer keeps the right-aligned labels off the edge: it is 4 px wide on macOS
                // and 2 px elsewhere, with a 4 px height. The right-to-left branch mirrors this on
                // the west side.
                add(Box.createRigidArea(new Dimension(SystemUtil.isMacOs() ? 4 : 2, 4)), BorderLayout.EAST);
            } else {
                timeLabel.setHorizontalAlignment(SwingConstants.LEFT);
                dateLabel.setHorizontalAlignment(SwingConstants.LEFT);
                add(Box.createRigidArea(new Dimension(SystemUtil.isMacOs() ? 4 : 2, 4)), BorderLayout.WEST);
            }
            add(dateLabel, BorderLayout.NORTH);
            add(timeLabel, BorderLayout.CENTER);
        } else if (currentPanelOption == DateTimePanelOptionsEnum.ONELINE) {
            // The line-start and line-end slots follow the component orientation, so date and time
            // swap sides in right-to-left layouts.
            add(dateLabel, BorderLayout.BEFORE_LINE_BEGINS);
            add(Box.createRigidArea(new Dimension(2, 2)), BorderLayout.CENTER);
            add(timeLabel, BorderLayout.AFTER_LINE_ENDS);
            add(Box.createRigidArea(new Dimension(2, 2)), BorderLayout.SOUTH);
        }
        // Re-registered after every rebuild, including the constructor's first build, so the pane
        // always carries this panel.
        SwingMoneyView.singleInstance.getAppInstance().getMainTabbedPane().setTabTrailingComponent(this);

        // HIDDEN hides the trailing component; every other option makes it visible again.
        if (currentPanelOption == DateTimePanelOptionsEnum.HIDDEN) {
            SwingMoneyView.singleInstance.getAppInstance().getMainTabbedPane().getTabTrailingComponent().setVisible(false);
        } else {
            SwingMoneyView.singleInstance.getAppInstance().getMainTabbedPane().getTabTrailingComponent().setVisible(true);
        }
    }

    private void drawDateTimeFormatText() {
        // related to hacky rebuild to reflect (potentially) immediate changes in panel option
        DateTimePanelOptionsEnum newOption = DateTimePanelOptionsEnum.map(SwingMoneyView.singleInstance.getEnvironment().getProperty("DateTimePanel", "" + DateTimePanelOptionsEnum.TWOLINE));
        if (newOption != currentPanelOption) {
            rebuildPanel(newOption);
        }

        // One Date instance feeds both texts, so date and time come from the same instant.
        Date d = new Date();
        dateText = LocalizedDataFormatter.format(d, 8, SwingMoneyView.singleInstance);
        // With OverrideTZ false, only the time uses the explicit default US locale from I18n. The
        // date always uses the overload without a locale argument.
        if (SwingMoneyView.singleInstance.getEnvironment().getBooleanProperty("OverrideTZ", false)) {
            timeText = LocalizedDataFormatter.format(d, 7, SwingMoneyView.singleInstance);
        } else {
            timeText = LocalizedDataFormatter.format(d, 7, I18n.getDefaultUSLocale(), SwingMoneyView.singleInstance);
        }
        // The padding is two trailing spaces after the date on macOS only, and three after the
        // time on every platform.
        dateLabel.setText(new StringBuffer(dateText).append(SystemUtil.isMacOs() ? "  " : "").toString());
        timeLabel.setText(new StringBuffer(timeText).append("   ").toString());
    }

    /**
     * The size comes from freshly formatted strings, not the padded label texts. Example: a date
     * string 80 px wide and a font height of 15 give TWOLINE (80+10)+10 = 100 wide and 15+15+6 =
     * 36 high. ONELINE adds the time string width and uses one line height plus 6. Any other
     * option gives 10 by 0.
     */
    @Override
    public Dimension getPreferredSize() {
        int w = 0;
        int h = 0;
        if (currentPanelOption == DateTimePanelOptionsEnum.TWOLINE) {
            w = dateLabel.getFontMetrics(dateLabel.getFont())
                    .stringWidth(LocalizedDataFormatter.format(new Date(), 8, SwingMoneyView.singleInstance)) + 10;
            h = dateLabel.getFontMetrics(dateLabel.getFont()).getHeight() + timeLabel.getFontMetrics(dateLabel.getFont()).getHeight() + 6;
        } else if (currentPanelOption == DateTimePanelOptionsEnum.ONELINE) {
            w = dateLabel.getFontMetrics(dateLabel.getFont())
                    .stringWidth(LocalizedDataFormatter.format(new Date(), 8, SwingMoneyView.singleInstance)) + 10
                    + timeLabel.getFontMetrics(dateLabel.getFont()).stringWidth(LocalizedDataFormatter.format(new Date(), 7, SwingMoneyView.singleInstance));
            h = dateLabel.getFontMetrics(dateLabel.getFont()).getHeight() + 6;
        }
        return new Dimension(w + 10, h);
    }

    /**
     * This reports the timer gate that setEnabled sets.
     */
    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
