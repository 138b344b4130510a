/*
 * Builds a JIDE status bar holding a cancellable progress item, a message label, a selection count
 * label, writable and locked icons, and a heap view. startProgressBar ties the progress item to a
 * LongTask and polls it with a Swing timer every 250 ms. Each tick copies the task's current and
 * total counts into the bar and its text. Cancel stops the polling and sets the task's canceled
 * flag, and stopProgressBar resets the bar so a new run can start.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.status.StatusBar;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.swing.HeapView;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

public class MoneyStatusBar {

	/**
	 * Replaced on each startProgressBar call and null until the first one; the cancel callback and
	 * stopProgressBar both stop it.
	 */
	private Timer timer;

	protected StatusBar statusBar;

	protected ProgressStatusBarItem progressBar;

	protected LabelStatusBarItem messageLabel;

	protected LabelStatusBarItem selectionStatusIndicator;

	protected LabelStatusBarItem writableStatus;

	protected LabelStatusBarItem lockedStatus;

	protected int progressCounter = 0;

	/**
	 * The task being polled; the timer reads its counts and message, and the cancel callback sets
	 * its canceled flag.
	 */
	protected LongTask longTask;

	protected HeapView heapView;

	public MoneyStatusBar() {
		// Must exist before createStatusBar runs, since that method sets its cancel callback and
		// adds it to the bar.
		progressBar = new ProgressStatusBarItem() {
			protected AbstractButton createCancelButton() {
				final JButton nullbutton = ToolboxButton.createPlatformFormButton(I18n.getString("button.cancel", "Cancel"));
				nullbutton.setOpaque(false);
				nullbutton.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
				// The custom Cancel button passes each click on to the callback installed in
				// createStatusBar.
				nullbutton.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						getCancelCallback().cancelPerformed();
						}

				});
				return nullbutton;
			}

			protected void paintComponent(Graphics g) {
				// Everywhere but macOS this is plain default painting; on macOS the theme painter,
				// when present, then paints the status bar background over the whole item.
				if (!SystemUtil.isMacOs()) {
					super.paintComponent(g);
					return;
				}

				ThemePainter painter = (ThemePainter) UIManager.get("Theme.painter");
				if (painter != null) {
					super.paintComponent(g);
					painter.paintStatusBarBackground(this, g, new Rectangle(0, 0, getWidth(), getHeight()), 0, 0);
				} else {
					super.paintComponent(g);
				}
			}
		};
		// The status bar is built only after the progress item exists, because createStatusBar
		// wires and adds that item.
		setStatusBar(createStatusBar());
	}

	private StatusBar createStatusBar() {
		StatusBar statusBar = new StatusBar() {
			protected void paintComponent(Graphics g) {
				if (!SystemUtil.isMacOs()) {
					super.paintComponent(g);
					return;
				}

				ThemePainter painter = (ThemePainter) UIManager.get("Theme.painter");
				if (painter != null) {
					super.paintComponent(g);
					painter.paintStatusBarBackground(this, g, new Rectangle(0, 0, getWidth(), getHeight()), 0, 0);
				} else {
					super.paintComponent(g);
				}
			}
		};
		statusBar.setOpaque(true);

		// Cancel stops the polling and switches the item back to its status view; the task only
		// sees the canceled flag, so it must check that flag itself to stop.
		progressBar.setCancelCallback(new ProgressStatusBarItem.CancelCallback() {
			public void cancelPerformed() {
				timer.stop();
				progressBar.showStatus();
				longTask.setCanceled(true);

				}
		});

		progressBar.getProgressBar().setBorder(BorderFactoryEx.createLineBorder(ColorUtil.POSTIT_BLUE));
		progressBar.getProgressBar().setBackground(Color.WHITE);
		statusBar.add(progressBar, "vary");

		messageLabel = new LabelStatusBarItem();
		messageLabel.setAlignment(SwingConstants.CENTER);
		statusBar.add(messageLabel, "flexible");

		selectionStatusIndicator = new LabelStatusBarItem();
		selectionStatusIndicator.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/10x10/records.png"));
		selectionStatusIndicator.setAlignment(SwingConstants.RIGHT);
		statusBar.add(selectionStatusIndicator, "flexible");

		writableStatus = new LabelStatusBarItem();
		writableStatus.setAlignment(SwingConstants.RIGHT);
		statusBar.add(writableStatus, "flexible");

		lockedStatus = new LabelStatusBarItem();
		lockedStatus.setAlignment(SwingConstants.RIGHT);
		statusBar.add(lockedStatus, "flexible");

		// The argument is true only on Windows or Linux.
		heapView = new HeapView(SystemUtil.isWindows() || SystemUtil.isLinux());
		statusBar.add(heapView, "flexible");
		return statusBar;
	}

	public void startProgressBar(final LongTask longTask) {
		// Stops and resets any earlier run first, so an old timer cannot keep polling the previous
		// task.
		stopProgressBar();
		this.longTask = longTask;
		progressBar.getProgressBar().setMinimum(0);
		progressBar.getProgressBar().setMaximum(longTask.getLengthOfTask());
		timer = null;
		// A Swing timer polls every 250 ms, starting immediately. Updates therefore run on the
		// event thread.
		timer = new Timer(250, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				timerActionPerformed();
				}
		});
		// A zero initial delay makes the first update run at once instead of 250 ms later.
		timer.setInitialDelay(0);
		timer.start();
	}

	public void stopProgressBar() {
		if (timer != null) timer.stop();
		progressCounter = 0;

		// Puts the item back in status mode and zeroes the range and value, so the bar shows as
		// empty.
		progressBar.showStatus();
		progressBar.getProgressBar().setMaximum(0);
		progressBar.getProgressBar().setValue(0);
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);

	}

	public void setProgress(String message, int progress) {
		String theMessage = message;
		// The progress value is set before the message label is updated.
		setProgress(progress);
		setMessage(theMessage);

	}

	public void timerActionPerformed() {
		// The maximum is read again on every tick so a task whose length grows still fills
		// correctly. Example: length 200 and current 50 give a quarter-full bar and "50 of 200"
		// with the default pattern, prefixed by the task message when that is valid.
		progressBar.getProgressBar().setMaximum(longTask.getLengthOfTask());
		progressBar.getProgressBar().setValue(longTask.getCurrent());

		String runningTask = I18n.getFormattedString("button.running", "{0} of {1}", longTask.getCurrent(), longTask.getLengthOfTask());

		if (StringUtils.isValid(longTask.getMessage())) {
			progressBar.setProgressStatus(longTask.getMessage() + " " + runningTask);
		} else {
			progressBar.setProgressStatus(runningTask);
		}
	}

	public StatusBar getStatusBar() {
		return statusBar;
	}

	public void setStatusBar(StatusBar statusBar) {
		this.statusBar = statusBar;
	}

	public void setMessage(String message) {
		messageLabel.setText(message);

	}

	public void setSelectionStatusIndicator(String text) {
		selectionStatusIndicator.setText(text);
	}

	public HeapView getHeapView() {
		return heapView;
	}

	public void setHeapView(HeapView heapView) {
		this.heapView = heapView;
	}

	public void setWritableStatus(boolean writeable) {
		// Only the tooltip and icon change; the label shows no text for either state.
		if (writeable) {
			writableStatus.setToolTipText(I18n.getString("info.writeable", "Writeable"));
			writableStatus.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/10x10/floppy.png"));
		} else {
			writableStatus.setToolTipText(I18n.getString("info.readonly", "Read-only"));
			writableStatus.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/10x10/warning.png"));
		}
	}

	public void setLockedStatus(boolean locked) {
		// As with the writable status, the lock state is shown through an icon and a localized
		// tooltip only.
		if (locked) {
			lockedStatus.setToolTipText(I18n.getString("info.locked", "Locked"));
			lockedStatus.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/10x10/locked.png"));
		} else {
			lockedStatus.setToolTipText(I18n.getString("info.unlocked", "Unlocked"));
			lockedStatus.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/10x10/unlocked.png"));
		}
	}
}
