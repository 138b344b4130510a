// Stand-in for the commercial JIDE combobox package's DateChooserPanel: a month calendar to pick a day, with today and none buttons.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;

public class DateChooserPanel extends PopupPanel {
    private final DateModel dateModel;
    private final boolean showTodayButton;
    private final boolean showNoneButton;
    private final boolean showWeekNumbers;
    private final Locale locale;
    private final Calendar month;
    private boolean timeDisplayed;
    private boolean showOKButton;
    private Date picked;
    private JLabel monthLabel;
    private JSpinner time;
    private boolean built;

    public DateChooserPanel(DateModel dateModel, boolean showTodayButton, boolean showNoneButton, boolean showWeekNumbers, Locale locale) {
        this.dateModel = dateModel;
        this.showTodayButton = showTodayButton;
        this.showNoneButton = showNoneButton;
        this.showWeekNumbers = showWeekNumbers;
        this.locale = locale == null ? Locale.getDefault() : locale;
        this.month = Calendar.getInstance(this.locale);
    }

    public DateModel getDateModel() {
        return dateModel;
    }

    /** Whether a time spinner is shown under the days. */
    public void setTimeDisplayed(boolean timeDisplayed) {
        this.timeDisplayed = timeDisplayed;
    }

    /** With an OK button a click on a day only marks it; OK picks it. */
    public void setShowOKButton(boolean showOKButton) {
        this.showOKButton = showOKButton;
    }

    @Override
    public void setSelectedObject(Object selectedObject) {
        if (!built) {
            // the value the popup opens on: show its month
            picked = selectedObject instanceof Date ? (Date) selectedObject : null;
            month.setTime(picked != null ? picked : new Date());
            build();
            return;
        }
        super.setSelectedObject(selectedObject);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (!built) {
            month.setTime(new Date());
            build();
        }
    }

    private void build() {
        built = true;
        removeAll();
        add(createMonthYearPanel(), BorderLayout.NORTH);
        add(createDaysPanel(), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 2));
        if (timeDisplayed) {
            time = new JSpinner(new SpinnerDateModel());
            time.setEditor(new JSpinner.DateEditor(time, ((SimpleDateFormat) SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, locale)).toPattern()));
            if (picked != null) {
                time.setValue(picked);
            }
            buttons.add(time);
        }
        if (showTodayButton) {
            AbstractButton today = createButton("Today", "T");
            today.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    pick(Calendar.getInstance(locale).getTime(), true);
                }
            });
            buttons.add(today);
        }
        if (showNoneButton) {
            AbstractButton none = createButton("None", "N");
            none.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DateChooserPanel.super.setSelectedObject(null);
                }
            });
            buttons.add(none);
        }
        if (showOKButton) {
            AbstractButton ok = createButton("OK", "O");
            ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (picked != null) {
                        pick(picked, true);
                    }
                }
            });
            buttons.add(ok);
        }
        if (buttons.getComponentCount() > 0) {
            add(buttons, BorderLayout.SOUTH);
        }
        revalidate();
        repaint();
    }

    private void pick(Date day, boolean commit) {
        Calendar c = Calendar.getInstance(locale);
        c.setTime(day);
        if (timeDisplayed && time != null) {
            Calendar t = Calendar.getInstance(locale);
            t.setTime((Date) time.getValue());
            c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
        }
        picked = c.getTime();
        if (commit) {
            super.setSelectedObject(picked);
        } else {
            month.setTime(picked);
            build();
        }
    }

    protected AbstractButton createButton(String text, String mnemonic) {
        JButton button = new JButton(text);
        if (mnemonic != null && mnemonic.length() > 0) {
            button.setMnemonic(mnemonic.charAt(0));
        }
        return button;
    }

    /** The month and year with buttons to the previous and next month. */
    protected Component createMonthYearPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        AbstractButton previous = createButton("<", null);
        AbstractButton next = createButton(">", null);
        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                month.add(Calendar.MONTH, -1);
                build();
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                month.add(Calendar.MONTH, 1);
                build();
            }
        });
        monthLabel = new JLabel(new SimpleDateFormat("MMMM yyyy", locale).format(month.getTime()), SwingConstants.CENTER);
        panel.add(previous, BorderLayout.WEST);
        panel.add(monthLabel, BorderLayout.CENTER);
        panel.add(next, BorderLayout.EAST);
        return panel;
    }

    private JPanel createDaysPanel() {
        int columns = showWeekNumbers ? 8 : 7;
        JPanel days = new JPanel(new GridLayout(0, columns, 1, 1));
        String[] names = new DateFormatSymbols(locale).getShortWeekdays();
        Calendar c = (Calendar) month.clone();
        int first = c.getFirstDayOfWeek();
        if (showWeekNumbers) {
            days.add(new JLabel("", SwingConstants.CENTER));
        }
        for (int i = 0; i < 7; i++) {
            days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        c.set(Calendar.DAY_OF_MONTH, 1);
        int offset = (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, -offset);
        Calendar selected = null;
        if (picked != null) {
            selected = Calendar.getInstance(locale);
            selected.setTime(picked);
        }
        for (int week = 0; week < 6; week++) {
            if (showWeekNumbers) {
                days.add(new JLabel(String.valueOf(c.get(Calendar.WEEK_OF_YEAR)), SwingConstants.CENTER));
            }
            for (int d = 0; d < 7; d++) {
                final Date day = c.getTime();
                JButton b = new JButton(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                b.setMargin(new java.awt.Insets(1, 1, 1, 1));
                b.setEnabled(c.get(Calendar.MONTH) == month.get(Calendar.MONTH));
                if (selected != null && selected.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                        && selected.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                    b.setFont(b.getFont().deriveFont(java.awt.Font.BOLD));
                    b.setForeground(java.awt.Color.blue);
                }
                b.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pick(day, !showOKButton);
                    }
                });
                days.add(b);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return days;
    }
}
